/*
 * Wires the views of a fast-pay layout into a FastPayFragment and releases them again under the
 * ButterKnife Unbinder contract. The constructor looks up each required view by id and stores it,
 * cast, in the matching fragment field, and unbind later nulls those same fields, so unbind must
 * follow the constructor and may run only once.
 */
package com.soldania.shop.ui.fragment.checkcoupon;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class FastPayFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the fragment, and set to null by the first unbind, which is how a
   * repeated call is detected.
   */
  private FastPayFragment target;

  @UiThread
  public FastPayFragment_ViewBinding(FastPayFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from the inflated view or has
    // another type, so all eight views must exist in the layout.
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_use_coupon_root, "field 'mLlRoot'", LinearLayout.class);
    target.mEtAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'mEtAmount'", EditText.class);
    target.mLayoutPayway = Utils.findRequiredViewAsType(source, R.id.layout_payway, "field 'mLayoutPayway'", LinearLayout.class);
    target.mLlOnlinePay = Utils.findRequiredViewAsType(source, R.id.ll_online_pay, "field 'mLlOnlinePay'", LinearLayout.class);
    target.mLlWechatPay = Utils.findRequiredViewAsType(source, R.id.ll_wechat_pay, "field 'mLlWechatPay'", LinearLayout.class);
    target.mLlAlipay = Utils.findRequiredViewAsType(source, R.id.ll_alipay, "field 'mLlAlipay'", LinearLayout.class);
    target.mLlOfflinePay = Utils.findRequiredViewAsType(source, R.id.ll_offline_pay, "field 'mLlOfflinePay'", LinearLayout.class);
    target.mBtnCard = Utils.findRequiredViewAsType(source, R.id.btn_card, "field 'mBtnCard'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FastPayFragment target = this.target;
    // A second unbind fails loudly here instead of working on a fragment that has already been
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlRoot = null;
    target.mEtAmount = null;
    target.mLayoutPayway = null;
    target.mLlOnlinePay = null;
    target.mLlWechatPay = null;
    target.mLlAlipay = null;
    target.mLlOfflinePay = null;
    target.mBtnCard = null;
  }
}
