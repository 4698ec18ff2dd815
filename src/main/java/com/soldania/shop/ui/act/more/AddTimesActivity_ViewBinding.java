/*
 * Butter Knife binding for AddTimesActivity: the constructor looks up each of the six annotated
 * views by id in the source view and assigns it to the target's field. unbind clears the stored
 * target first and then nulls every bound field. findRequiredViewAsType throws if an id is missing
 * or the view has the wrong type, and the field description names the field in that error.
 */
package com.soldania.shop.ui.act.more;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class AddTimesActivity_ViewBinding implements Unbinder {
  private AddTimesActivity target;

  @UiThread
  public AddTimesActivity_ViewBinding(AddTimesActivity target, View source) {
    this.target = target;

    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    target.tv_last_order_time = Utils.findRequiredViewAsType(source, R.id.tv_last_order_time, "field 'tv_last_order_time'", TextView.class);
    target.tv_add_time = Utils.findRequiredViewAsType(source, R.id.tv_add_time, "field 'tv_add_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddTimesActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_root = null;
    target.et_name = null;
    target.tv_start_time = null;
    target.tv_end_time = null;
    target.tv_last_order_time = null;
    target.tv_add_time = null;
  }
}
