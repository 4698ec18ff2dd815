/*
 * Binds and releases the three TextViews of UserUsedSalerCardRecordAdapter.ItemViewHolder. The
 * constructor runs when ButterKnife.bind is called for a holder and fills the holder's fields from
 * the row view. unbind sets those fields back to null and drops its reference to the holder.
 */
package com.soldania.shop.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class UserUsedSalerCardRecordAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private UserUsedSalerCardRecordAdapter.ItemViewHolder target;

  @UiThread
  public UserUsedSalerCardRecordAdapter$ItemViewHolder_ViewBinding(
      UserUsedSalerCardRecordAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the row layout lacks this id
    // or the view there is not a TextView.
    target.item_name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'item_name'", TextView.class);
    target.item_time = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'item_time'", TextView.class);
    target.item_amount = Utils.findRequiredViewAsType(source, R.id.item_amount, "field 'item_amount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserUsedSalerCardRecordAdapter.ItemViewHolder target = this.target;
    // target also records whether unbind has already run, so a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_name = null;
    target.item_time = null;
    target.item_amount = null;
  }
}
