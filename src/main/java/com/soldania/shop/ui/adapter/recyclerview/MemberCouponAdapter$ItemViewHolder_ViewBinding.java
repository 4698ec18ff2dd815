/*
 * Connects the seven view fields of a member coupon row holder to their ids, and nulls them all on
 * unbind. Binding happens once in the constructor. A second unbind throws IllegalStateException
 * because the target is already cleared.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class MemberCouponAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private MemberCouponAdapter.ItemViewHolder target;

  @UiThread
  public MemberCouponAdapter$ItemViewHolder_ViewBinding(MemberCouponAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the layout or
    // the view has another type, so one bad id stops the whole binding.
    target.mIvCouponUsable = Utils.findRequiredViewAsType(source, R.id.iv_coupon_usable, "field 'mIvCouponUsable'", ImageView.class);
    target.mTvCouponName = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'mTvCouponName'", TextView.class);
    target.mTvCurrentAmount = Utils.findRequiredViewAsType(source, R.id.tv_current_amount, "field 'mTvCurrentAmount'", TextView.class);
    target.mTvOriginalAmount = Utils.findRequiredViewAsType(source, R.id.tv_original_amount, "field 'mTvOriginalAmount'", TextView.class);
    target.mTvCouponUseStrategy = Utils.findRequiredViewAsType(source, R.id.tv_coupon_use_strategy, "field 'mTvCouponUseStrategy'", TextView.class);
    target.mTvCouponTimes = Utils.findRequiredViewAsType(source, R.id.tv_coupon_times, "field 'mTvCouponTimes'", TextView.class);
    target.mTvUseCoupon = Utils.findRequiredViewAsType(source, R.id.tv_use_coupon, "field 'mTvUseCoupon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberCouponAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any repeated unbind fail at the check above instead of
    // nulling the fields again.
    this.target = null;

    target.mIvCouponUsable = null;
    target.mTvCouponName = null;
    target.mTvCurrentAmount = null;
    target.mTvOriginalAmount = null;
    target.mTvCouponUseStrategy = null;
    target.mTvCouponTimes = null;
    target.mTvUseCoupon = null;
  }
}
