/*
 * Fills the activity's six view fields from the inflated layout by id. Each lookup is required, so
 * ButterKnife throws if a view is missing or has the wrong type. unbind sets the same fields back
 * to null and can only run once.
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

public class PromoterShareCardActivity_ViewBinding implements Unbinder {
  private PromoterShareCardActivity target;

  /**
   * Each field is filled before the constructor returns, so the activity's init methods can use
   * any of them.
   */
  @UiThread
  public PromoterShareCardActivity_ViewBinding(PromoterShareCardActivity target, View source) {
    this.target = target;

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
    PromoterShareCardActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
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
