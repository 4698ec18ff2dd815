/*
 * Binds the older login screen's views by id from the inflated source view into the target
 * activity's fields, each cast to its widget type, and nulls them all again in unbind(). A second
 * unbind() throws IllegalStateException because the first call clears the stored target.
 */
package com.soldania.shop.ui.act.login;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.InputEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * UI-thread only; every id below must exist in source with the stated class, or
   * findRequiredViewAsType throws with the quoted field name in its message.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'mRlParent'", RelativeLayout.class);
    target.mSvLoginContain = Utils.findRequiredViewAsType(source, R.id.sv_login_contain, "field 'mSvLoginContain'", ScrollView.class);
    target.mLlCloseKeyboard = Utils.findRequiredViewAsType(source, R.id.ll_close_keyboard, "field 'mLlCloseKeyboard'", LinearLayout.class);
    target.mTvDeviceInfo = Utils.findRequiredViewAsType(source, R.id.tv_device_info, "field 'mTvDeviceInfo'", TextView.class);
    target.mTvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'mTvShopName'", TextView.class);
    target.mTvReactivate = Utils.findRequiredViewAsType(source, R.id.tv_reactivate, "field 'mTvReactivate'", TextView.class);
    // The name and password inputs must be the project's InputEditText in the layout, or the typed
    // lookup fails.
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", InputEditText.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", InputEditText.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    target.mBtnRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'mBtnRegister'", Button.class);
    target.mTvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'mTvCompany'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target before nulling the fields makes the null check above the guard against
    // a double unbind.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlParent = null;
    target.mSvLoginContain = null;
    target.mLlCloseKeyboard = null;
    target.mTvDeviceInfo = null;
    target.mTvShopName = null;
    target.mTvReactivate = null;
    target.mEtName = null;
    target.mEtPwd = null;
    target.mBtnLogin = null;
    target.mBtnRegister = null;
    target.mTvCompany = null;
  }
}
