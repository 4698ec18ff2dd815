/*
 * Copies PhoneCheckDialog's five bound views into its fields and clears them on unbind. The root
 * defaults to the dialog window's decor view; an absent or wrongly typed view makes construction
 * throw, and a second unbind throws too.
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

public class PhoneCheckDialog_ViewBinding implements Unbinder {
  private PhoneCheckDialog target;

  @UiThread
  public PhoneCheckDialog_ViewBinding(PhoneCheckDialog target) {
    // The decor view is the search root, so the dialog's layout must already be in its window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneCheckDialog_ViewBinding(PhoneCheckDialog target, View source) {
    this.target = target;

    target.mLlRefundPwd = Utils.findRequiredViewAsType(source, R.id.ll_refund_pwd, "field 'mLlRefundPwd'", LinearLayout.class);
    target.mLlRefundPwdData = Utils.findRequiredViewAsType(source, R.id.ll_refund_pwd_data, "field 'mLlRefundPwdData'", LinearLayout.class);
    target.mIvCloseDialog = Utils.findRequiredViewAsType(source, R.id.iv_close_dialog, "field 'mIvCloseDialog'", ImageView.class);
    // et_phone is looked up as ClearEditText, so the layout's et_phone view has to be that class
    // or binding throws.
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", ClearEditText.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);

  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneCheckDialog target = this.target;
    // target is null after the first unbind, so calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlRefundPwd = null;
    target.mLlRefundPwdData = null;
    target.mIvCloseDialog = null;
    target.et_phone = null;
    target.btn_submit = null;
  }
}
