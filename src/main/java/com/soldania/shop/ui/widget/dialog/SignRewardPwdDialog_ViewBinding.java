/*
 * Connects the password dialog's annotated view fields to the views in its layout and clears them
 * again on unbind. The constructor looks up each of the five views by id, and unbind sets the same
 * five fields to null.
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

public class SignRewardPwdDialog_ViewBinding implements Unbinder {
  private SignRewardPwdDialog target;

  @UiThread
  public SignRewardPwdDialog_ViewBinding(SignRewardPwdDialog target) {
    // Without an explicit root, views are searched for under the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignRewardPwdDialog_ViewBinding(SignRewardPwdDialog target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes the binding fail
    // instead of leaving a null field.
    target.mLlRefundPwd = Utils.findRequiredViewAsType(source, R.id.ll_refund_pwd, "field 'mLlRefundPwd'", LinearLayout.class);
    target.mLlRefundPwdData = Utils.findRequiredViewAsType(source, R.id.ll_refund_pwd_data, "field 'mLlRefundPwdData'", LinearLayout.class);
    target.mIvCloseDialog = Utils.findRequiredViewAsType(source, R.id.iv_close_dialog, "field 'mIvCloseDialog'", ImageView.class);
    target.mEtRefundPwd = Utils.findRequiredViewAsType(source, R.id.et_refund_pwd, "field 'mEtRefundPwd'", ClearEditText.class);
    target.mBtnRefundPwd = Utils.findRequiredViewAsType(source, R.id.btn_refund_pwd, "field 'mBtnRefundPwd'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignRewardPwdDialog target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlRefundPwd = null;
    target.mLlRefundPwdData = null;
    target.mIvCloseDialog = null;
    target.mEtRefundPwd = null;
    target.mBtnRefundPwd = null;
  }
}
