/*
 * Fills RefundPwdDialog's five bound view fields from a view tree and clears them on unbind. With
 * no source given, the dialog window's decor view is searched.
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

public class RefundPwdDialog_ViewBinding implements Unbinder {
  private RefundPwdDialog target;

  @UiThread
  public RefundPwdDialog_ViewBinding(RefundPwdDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundPwdDialog_ViewBinding(RefundPwdDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType casts each view to the listed class and throws, using the quoted
    // field description, if the id is missing.
    target.mLlRefundPwd = Utils.findRequiredViewAsType(source, R.id.ll_refund_pwd, "field 'mLlRefundPwd'", LinearLayout.class);
    target.mLlRefundPwdData = Utils.findRequiredViewAsType(source, R.id.ll_refund_pwd_data, "field 'mLlRefundPwdData'", LinearLayout.class);
    target.mIvCloseDialog = Utils.findRequiredViewAsType(source, R.id.iv_close_dialog, "field 'mIvCloseDialog'", ImageView.class);
    target.mEtRefundPwd = Utils.findRequiredViewAsType(source, R.id.et_refund_pwd, "field 'mEtRefundPwd'", ClearEditText.class);
    target.mBtnRefundPwd = Utils.findRequiredViewAsType(source, R.id.btn_refund_pwd, "field 'mBtnRefundPwd'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundPwdDialog target = this.target;
    // A repeated unbind fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, the dialog's own methods would throw a NullPointerException on
    // these fields.
    target.mLlRefundPwd = null;
    target.mLlRefundPwdData = null;
    target.mIvCloseDialog = null;
    target.mEtRefundPwd = null;
    target.mBtnRefundPwd = null;
  }
}
