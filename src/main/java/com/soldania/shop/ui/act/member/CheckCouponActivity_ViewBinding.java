/*
 * Binds the four views of CheckCouponActivity from the layout into its fields, and sets them back
 * to null on unbind.
 */
package com.soldania.shop.ui.act.member;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.ClearEditText;

public class CheckCouponActivity_ViewBinding implements Unbinder {
  private CheckCouponActivity target;

  @UiThread
  public CheckCouponActivity_ViewBinding(CheckCouponActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view id is missing or has another type; the quoted field
    // name appears in that error.
    target.mLlHideKeyboard = Utils.findRequiredViewAsType(source, R.id.ll_hide_keyboard, "field 'mLlHideKeyboard'", LinearLayout.class);
    target.mEtCouponCode = Utils.findRequiredViewAsType(source, R.id.et_coupon_code, "field 'mEtCouponCode'", ClearEditText.class);
    target.mIvScanCoupon = Utils.findRequiredViewAsType(source, R.id.iv_scan_coupon, "field 'mIvScanCoupon'", ImageView.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckCouponActivity target = this.target;
    // A second unbind call throws, because the first call clears the target reference before
    // nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlHideKeyboard = null;
    target.mEtCouponCode = null;
    target.mIvScanCoupon = null;
    target.mBtnConfirm = null;
  }
}
