/*
 * Looks up each view of an upgrade-record row by its resource id inside the source view and stores
 * it in the matching field of the ItemViewHolder. The constructor fills those fields, and unbind
 * clears them again. Call unbind at most once, because a second call finds target already null and
 * throws.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class UserUpgradeRecordAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this object fills; it becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private UserUpgradeRecordAdapter.ItemViewHolder target;

  @UiThread
  public UserUpgradeRecordAdapter$ItemViewHolder_ViewBinding(
      UserUpgradeRecordAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from source or the view is not of the
    // given class, and the quoted text names the field in that error.
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_cause = Utils.findRequiredViewAsType(source, R.id.tv_cause, "field 'tv_cause'", TextView.class);
    target.tv_original = Utils.findRequiredViewAsType(source, R.id.tv_original, "field 'tv_original'", TextView.class);
    target.tv_line = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tv_line'", TextView.class);
    target.tv_current = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tv_current'", TextView.class);
    target.ll_payment = Utils.findRequiredViewAsType(source, R.id.ll_payment, "field 'll_payment'", LinearLayout.class);
    target.tv_payment = Utils.findRequiredViewAsType(source, R.id.tv_payment, "field 'tv_payment'", TextView.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    target.tv_order_no = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tv_order_no'", TextView.class);
    target.tv_shoop_name = Utils.findRequiredViewAsType(source, R.id.tv_shoop_name, "field 'tv_shoop_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the resets below still reach the holder.
    UserUpgradeRecordAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset here, so the two lists must change together when
    // a view is added or removed.
    target.tv_time = null;
    target.tv_cause = null;
    target.tv_original = null;
    target.tv_line = null;
    target.tv_current = null;
    target.ll_payment = null;
    target.tv_payment = null;
    target.tv_amount = null;
    target.tv_order_no = null;
    target.tv_shoop_name = null;
  }
}
