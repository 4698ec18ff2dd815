/*
 * Binds the @BindView fields of CouponAmountDialog to views found by id under a root view, and
 * sets them back to null on unbind. One instance holds its target from construction until unbind,
 * and unbind may run only once.
 */
package com.soldania.shop.ui.widget.dialog;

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

public class CouponAmountDialog_ViewBinding implements Unbinder {
  private CouponAmountDialog target;

  @UiThread
  public CouponAmountDialog_ViewBinding(CouponAmountDialog target) {
    // With no explicit root, the dialog window's decor view is searched, so every id in the
    // dialog's content is reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponAmountDialog_ViewBinding(CouponAmountDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is absent or the view has another
    // type. The quoted field name is used in that error message.
    target.mLlRefundPwd = Utils.findRequiredViewAsType(source, R.id.ll_refund_pwd, "field 'mLlRefundPwd'", LinearLayout.class);
    target.mLlRefundPwdData = Utils.findRequiredViewAsType(source, R.id.ll_refund_pwd_data, "field 'mLlRefundPwdData'", LinearLayout.class);
    target.mIvCloseDialog = Utils.findRequiredViewAsType(source, R.id.iv_close_dialog, "field 'mIvCloseDialog'", ImageView.class);
    target.mEtCouponAmount = Utils.findRequiredViewAsType(source, R.id.et_coupon_amount, "field 'mEtCouponAmount'", ClearEditText.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponAmountDialog target = this.target;
    // A second unbind throws, because target was cleared to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlRefundPwd = null;
    target.mLlRefundPwdData = null;
    target.mIvCloseDialog = null;
    target.mEtCouponAmount = null;
    target.mBtnSubmit = null;
  }
}
