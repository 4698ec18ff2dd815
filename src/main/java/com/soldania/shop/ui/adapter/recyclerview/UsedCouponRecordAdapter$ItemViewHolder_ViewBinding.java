/*
 * Binds the views of one used-coupon row to the fields of UsedCouponRecordAdapter.ItemViewHolder,
 * following the ButterKnife binding pattern. The constructor looks up each view by id in the
 * inflated row and assigns it to the matching holder field. unbind() later sets every field back
 * to null. The constructor must run first, and unbind() may succeed only once for each binding
 * object.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class UsedCouponRecordAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind() runs; null afterwards, which is how a second unbind call is
   * detected.
   */
  private UsedCouponRecordAdapter.ItemViewHolder target;

  @UiThread
  public UsedCouponRecordAdapter$ItemViewHolder_ViewBinding(
      UsedCouponRecordAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view is not of the
    // requested class, so the layout must contain every id bound here.
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_coupon_no = Utils.findRequiredViewAsType(source, R.id.tv_coupon_no, "field 'tv_coupon_no'", TextView.class);
    target.tv_coupon_name = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'tv_coupon_name'", TextView.class);
    target.tv_coupon_count = Utils.findRequiredViewAsType(source, R.id.tv_coupon_count, "field 'tv_coupon_count'", TextView.class);
    target.tv_count_char = Utils.findRequiredViewAsType(source, R.id.tv_count_char, "field 'tv_count_char'", TextView.class);
    target.tv_staff_name = Utils.findRequiredViewAsType(source, R.id.tv_staff_name, "field 'tv_staff_name'", TextView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.btn_print = Utils.findRequiredViewAsType(source, R.id.btn_print, "field 'btn_print'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UsedCouponRecordAdapter.ItemViewHolder target = this.target;
    // Reading into a local and clearing the field before nulling the views makes a repeated call
    // fail fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_time = null;
    target.tv_coupon_no = null;
    target.tv_coupon_name = null;
    target.tv_coupon_count = null;
    target.tv_count_char = null;
    target.tv_staff_name = null;
    target.tv_user_name = null;
    target.btn_print = null;
  }
}
