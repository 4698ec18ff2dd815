/*
 * Copies PhoneUpdateDialog's seven bound views into its fields and nulls them on unbind. The
 * constructor searches under a root view, by default the dialog window's decor view, and throws if
 * any id is absent or of the wrong class, leaving the later fields unset. unbind first drops its
 * hold on the dialog, so a second call throws.
 */
package com.soldania.shop.ui.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class PhoneUpdateDialog_ViewBinding implements Unbinder {
  private PhoneUpdateDialog target;

  @UiThread
  public PhoneUpdateDialog_ViewBinding(PhoneUpdateDialog target) {
    // The decor view only contains the dialog's views once its layout is in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneUpdateDialog_ViewBinding(PhoneUpdateDialog target, View source) {
    this.target = target;

    target.mLlBindPhone = Utils.findRequiredViewAsType(source, R.id.ll_bind_phone, "field 'mLlBindPhone'", LinearLayout.class);
    target.mLlBindPhoneData = Utils.findRequiredViewAsType(source, R.id.ll_bind_phone_data, "field 'mLlBindPhoneData'", LinearLayout.class);
    target.mIvCloseDialog = Utils.findRequiredViewAsType(source, R.id.iv_close_dialog, "field 'mIvCloseDialog'", ImageView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    // mEtCode is typed as EditText, so any EditText subclass in the layout also binds.
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    target.mTvSendCode = Utils.findRequiredViewAsType(source, R.id.tv_send_code, "field 'mTvSendCode'", TextView.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneUpdateDialog target = this.target;
    // Guards against double unbind, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlBindPhone = null;
    target.mLlBindPhoneData = null;
    target.mIvCloseDialog = null;
    target.mTvPhone = null;
    target.mEtCode = null;
    target.mTvSendCode = null;
    target.mBtnSubmit = null;
  }
}
