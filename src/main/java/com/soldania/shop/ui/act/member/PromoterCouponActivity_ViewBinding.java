/*
 * Connects the activity's six annotated view fields to views found by id, and clears them again.
 * The constructor looks up each id in the source view as a required view of the given type. unbind
 * nulls the same six fields and then the target. A second unbind call throws instead of clearing
 * twice.
 */
package com.soldania.shop.ui.act.member;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PromoterCouponActivity_ViewBinding implements Unbinder {
  private PromoterCouponActivity target;

  @UiThread
  public PromoterCouponActivity_ViewBinding(PromoterCouponActivity target, View source) {
    // The target is kept so unbind can later clear the same object's fields.
    this.target = target;

    // The quoted field names only serve as the description used when a required view is missing or
    // of the wrong type.
    target.tv_use_wxchat = Utils.findRequiredViewAsType(source, R.id.tv_use_wxchat, "field 'tv_use_wxchat'", TextView.class);
    target.mVpPay = Utils.findRequiredViewAsType(source, R.id.vp_pay, "field 'mVpPay'", ViewPager.class);
    target.tv_use_alipay = Utils.findRequiredViewAsType(source, R.id.tv_use_alipay, "field 'tv_use_alipay'", TextView.class);
    target.magic_rule = Utils.findRequiredViewAsType(source, R.id.magic_rule, "field 'magic_rule'", MagicIndicator.class);
    target.magic_indicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magic_indicator'", MagicIndicator.class);
    target.vp_rule = Utils.findRequiredViewAsType(source, R.id.vp_rule, "field 'vp_rule'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromoterCouponActivity target = this.target;
    // The target is nulled before the fields, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_use_wxchat = null;
    target.mVpPay = null;
    target.tv_use_alipay = null;
    target.magic_rule = null;
    target.magic_indicator = null;
    target.vp_rule = null;
  }
}
