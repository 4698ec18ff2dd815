/*
 * Connects RegisterActivity's fourteen annotated view fields to views found by id in the inflated
 * layout, and releases them later. The constructor assigns every field at once, and unbind sets
 * each one back to null. RegisterActivity reads these fields directly, so they hold views only
 * between construction and unbind.
 */
package com.soldania.shop.ui.act.register;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.InputEditText;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent from source or
    // the view has another type, so a layout lacking any one of these fourteen ids stops the whole
    // screen from binding.
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'mRlParent'", RelativeLayout.class);
    target.mSvRegisterContain = Utils.findRequiredViewAsType(source, R.id.sv_register_contain, "field 'mSvRegisterContain'", ScrollView.class);
    target.mLlCloseKeyboard = Utils.findRequiredViewAsType(source, R.id.ll_close_keyboard, "field 'mLlCloseKeyboard'", LinearLayout.class);
    target.mTvDeviceInfo = Utils.findRequiredViewAsType(source, R.id.tv_device_info, "field 'mTvDeviceInfo'", TextView.class);
    target.mTvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'mTvShopName'", TextView.class);
    target.mEtNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'mEtNickname'", InputEditText.class);
    target.rbtn_man = Utils.findRequiredViewAsType(source, R.id.rbtn_man, "field 'rbtn_man'", RadioButton.class);
    target.rbtn_women = Utils.findRequiredViewAsType(source, R.id.rbtn_women, "field 'rbtn_women'", RadioButton.class);
    target.rbtn_secrecy = Utils.findRequiredViewAsType(source, R.id.rbtn_secrecy, "field 'rbtn_secrecy'", RadioButton.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", InputEditText.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", InputEditText.class);
    target.mBtnRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'mBtnRegister'", Button.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    target.mTvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'mTvCompany'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets this.target be nulled first; a second unbind then sees null and throws
    // IllegalStateException.
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity keeps no references to its views.
    target.mRlParent = null;
    target.mSvRegisterContain = null;
    target.mLlCloseKeyboard = null;
    target.mTvDeviceInfo = null;
    target.mTvShopName = null;
    target.mEtNickname = null;
    target.rbtn_man = null;
    target.rbtn_women = null;
    target.rbtn_secrecy = null;
    target.mEtName = null;
    target.mEtPwd = null;
    target.mBtnRegister = null;
    target.mBtnLogin = null;
    target.mTvCompany = null;
  }
}
