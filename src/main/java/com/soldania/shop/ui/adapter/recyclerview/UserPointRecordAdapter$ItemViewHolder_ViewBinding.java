/*
 * Connects an UserPointRecordAdapter.ItemViewHolder to the five text views of one point-record row
 * and clears them again on unbind. A lookup fails with an IllegalStateException naming the field
 * if the row lacks an id or holds another view type. A second unbind throws because the holder
 * reference is already null.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class UserPointRecordAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private UserPointRecordAdapter.ItemViewHolder target;

  @UiThread
  public UserPointRecordAdapter$ItemViewHolder_ViewBinding(UserPointRecordAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_cause = Utils.findRequiredViewAsType(source, R.id.tv_cause, "field 'tv_cause'", TextView.class);
    target.tv_point = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tv_point'", TextView.class);
    target.tv_order_no = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tv_order_no'", TextView.class);
    target.tv_shoop_name = Utils.findRequiredViewAsType(source, R.id.tv_shoop_name, "field 'tv_shoop_name'", TextView.class);
  }

  /**
   * Nulls the holder reference first and then each view field, so the row views are no longer
   * reachable through the holder.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserPointRecordAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_time = null;
    target.tv_cause = null;
    target.tv_point = null;
    target.tv_order_no = null;
    target.tv_shoop_name = null;
  }
}
