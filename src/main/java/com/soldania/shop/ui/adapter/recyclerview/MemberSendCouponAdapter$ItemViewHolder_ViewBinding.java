/*
 * Wires the four TextView fields of a MemberSendCouponAdapter item holder to views found by id in
 * the row, and unbind clears them again. The holder's fields are usable only after this
 * constructor runs. unbind works once: it nulls target first, so a second call throws
 * IllegalStateException.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class MemberSendCouponAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private MemberSendCouponAdapter.ItemViewHolder target;

  @UiThread
  public MemberSendCouponAdapter$ItemViewHolder_ViewBinding(MemberSendCouponAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws, naming the field, when the id is missing from
    // the layout, so a bad layout fails here rather than on first use.
    target.tv_coupon_name = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'tv_coupon_name'", TextView.class);
    target.tv_alias = Utils.findRequiredViewAsType(source, R.id.tv_alias, "field 'tv_alias'", TextView.class);
    target.tv_additional = Utils.findRequiredViewAsType(source, R.id.tv_additional, "field 'tv_additional'", TextView.class);
    target.tv_send_coupon = Utils.findRequiredViewAsType(source, R.id.tv_send_coupon, "field 'tv_send_coupon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberSendCouponAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_coupon_name = null;
    target.tv_alias = null;
    target.tv_additional = null;
    target.tv_send_coupon = null;
  }
}
