/*
 * Binds the activity's six view fields to views found by id under the given root, using
 * Butterknife's required lookups, which fail when a view is absent or of the wrong type; unbind
 * clears those fields again. The target is held only until unbind.
 */
package com.soldania.shop.ui.act.more;

import com.soldania.shop.R;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UpdateTimesActivity_ViewBinding implements Unbinder {
  private UpdateTimesActivity target;

  @UiThread
  public UpdateTimesActivity_ViewBinding(UpdateTimesActivity target, View source) {
    this.target = target;
    // The description string names the field in the error raised when the lookup fails.
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    target.tv_last_order_time = Utils.findRequiredViewAsType(source, R.id.tv_last_order_time, "field 'tv_last_order_time'", TextView.class);
    target.tv_update_time = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'tv_update_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateTimesActivity target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw at the check above instead of
    // clearing them again.
    this.target = null;
    target.ll_root = null;
    target.et_name = null;
    target.tv_start_time = null;
    target.tv_end_time = null;
    target.tv_last_order_time = null;
    target.tv_update_time = null;
  }
}
