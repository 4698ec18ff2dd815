/*
 * Connects the eight view fields of a PromoterCardActivity to views found by id under a given
 * root, and clears them again. The constructor looks up each id and checks its class, failing when
 * a view is absent or of another type. unbind nulls the stored target and then each field; a
 * second unbind throws IllegalStateException. The fields are only usable between construction and
 * unbind.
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

public class PromoterCardActivity_ViewBinding implements Unbinder {
  private PromoterCardActivity target;

  @UiThread
  public PromoterCardActivity_ViewBinding(PromoterCardActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when this id is missing or the view has
    // the wrong class.
    target.tv_use_wxchat = Utils.findRequiredViewAsType(source, R.id.tv_use_wxchat, "field 'tv_use_wxchat'", TextView.class);
    target.mVpPay = Utils.findRequiredViewAsType(source, R.id.mVpPay, "field 'mVpPay'", ViewPager.class);
    target.tv_use_alipay = Utils.findRequiredViewAsType(source, R.id.tv_use_alipay, "field 'tv_use_alipay'", TextView.class);
    target.ll_card = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'll_card'", LinearLayout.class);
    target.ll_card_benefit = Utils.findRequiredViewAsType(source, R.id.ll_card_benefit, "field 'll_card_benefit'", LinearLayout.class);
    target.rv_card_benefit = Utils.findRequiredViewAsType(source, R.id.rv_card_benefit, "field 'rv_card_benefit'", RecyclerView.class);
    target.ll_card_give = Utils.findRequiredViewAsType(source, R.id.ll_card_give, "field 'll_card_give'", LinearLayout.class);
    target.rv_card_give = Utils.findRequiredViewAsType(source, R.id.rv_card_give, "field 'rv_card_give'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before the fields are nulled, so a repeated unbind reaches the check above
    // and throws instead of running twice.
    PromoterCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_use_wxchat = null;
    target.mVpPay = null;
    target.tv_use_alipay = null;
    target.ll_card = null;
    target.ll_card_benefit = null;
    target.rv_card_benefit = null;
    target.ll_card_give = null;
    target.rv_card_give = null;
  }
}
