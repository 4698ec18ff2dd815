/*
 * Connects the seven view fields of a PromoterChargeActivity to views found by id under a given
 * root, and clears them again. The constructor fails when any id is absent or its view has another
 * class. unbind clears the stored target before nulling each field, so a second call throws
 * IllegalStateException.
 */
package com.soldania.shop.ui.act.member;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class PromoterChargeActivity_ViewBinding implements Unbinder {
  private PromoterChargeActivity target;

  @UiThread
  public PromoterChargeActivity_ViewBinding(PromoterChargeActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when this id is missing or the view has
    // the wrong class.
    target.tv_use_wxchat = Utils.findRequiredViewAsType(source, R.id.tv_use_wxchat, "field 'tv_use_wxchat'", TextView.class);
    target.mVpPay = Utils.findRequiredViewAsType(source, R.id.mVpPay, "field 'mVpPay'", ViewPager.class);
    target.tv_use_alipay = Utils.findRequiredViewAsType(source, R.id.tv_use_alipay, "field 'tv_use_alipay'", TextView.class);
    target.ll_charge = Utils.findRequiredViewAsType(source, R.id.ll_charge, "field 'll_charge'", LinearLayout.class);
    target.rv_charge = Utils.findRequiredViewAsType(source, R.id.rv_charge, "field 'rv_charge'", RecyclerView.class);
    target.ll_charge_rule = Utils.findRequiredViewAsType(source, R.id.ll_charge_rule, "field 'll_charge_rule'", LinearLayout.class);
    target.tv_rule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tv_rule'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before the fields are nulled, so a repeated unbind reaches the check above
    // and throws instead of running twice.
    PromoterChargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_use_wxchat = null;
    target.mVpPay = null;
    target.tv_use_alipay = null;
    target.ll_charge = null;
    target.rv_charge = null;
    target.ll_charge_rule = null;
    target.tv_rule = null;
  }
}
