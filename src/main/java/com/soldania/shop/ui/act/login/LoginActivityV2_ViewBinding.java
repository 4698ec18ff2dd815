/*
 * Binds each of the 14 annotated view fields of LoginActivityV2 from the given root view, and
 * clears them again on unbind. The constructor must run before the activity touches any of these
 * fields. unbind may be called only once.
 */
package com.soldania.shop.ui.act.login;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.ClearEditText;

public class LoginActivityV2_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity; it is nulled on unbind and also acts as the already-unbound marker.
   */
  private LoginActivityV2 target;

  @UiThread
  public LoginActivityV2_ViewBinding(LoginActivityV2 target, View source) {
    this.target = target;

    // Each lookup finds the view by ID and casts it to the stated type; a missing or mistyped view
    // fails here, and the quoted field name appears in the error.
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    target.ll_switch_build = Utils.findRequiredViewAsType(source, R.id.ll_switch_build, "field 'll_switch_build'", LinearLayout.class);
    target.ll_device_type = Utils.findRequiredViewAsType(source, R.id.ll_device_type, "field 'll_device_type'", LinearLayout.class);
    target.mRgMachine = Utils.findRequiredViewAsType(source, R.id.mRgMachine, "field 'mRgMachine'", RadioGroup.class);
    target.mRbChild = Utils.findRequiredViewAsType(source, R.id.mRbChild, "field 'mRbChild'", RadioButton.class);
    target.mRbParent = Utils.findRequiredViewAsType(source, R.id.mRbParent, "field 'mRbParent'", RadioButton.class);
    target.tv_current_device_type = Utils.findRequiredViewAsType(source, R.id.tv_current_device_type, "field 'tv_current_device_type'", TextView.class);
    target.et_shop_no = Utils.findRequiredViewAsType(source, R.id.et_shop_no, "field 'et_shop_no'", ClearEditText.class);
    target.et_user_name = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'et_user_name'", ClearEditText.class);
    target.et_user_pwd = Utils.findRequiredViewAsType(source, R.id.et_user_pwd, "field 'et_user_pwd'", ClearEditText.class);
    target.tv_switch_waiter = Utils.findRequiredViewAsType(source, R.id.tv_switch_waiter, "field 'tv_switch_waiter'", TextView.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.mBtnLogin, "field 'mBtnLogin'", Button.class);
    target.mBtnRegister = Utils.findRequiredViewAsType(source, R.id.mBtnRegister, "field 'mBtnRegister'", Button.class);
    target.mTvCompany = Utils.findRequiredViewAsType(source, R.id.mTvCompany, "field 'mTvCompany'", TextView.class);
  }

    @Override
    @CallSuper
  public void unbind() {
    LoginActivityV2 target = this.target;
    // A second unbind call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the views after unbind.
    target.ll_root = null;
    target.ll_switch_build = null;
    target.ll_device_type = null;
    target.mRgMachine = null;
    target.mRbChild = null;
    target.mRbParent = null;
    target.tv_current_device_type = null;
    target.et_shop_no = null;
    target.et_user_name = null;
    target.et_user_pwd = null;
    target.tv_switch_waiter = null;
    target.mBtnLogin = null;
    target.mBtnRegister = null;
    target.mTvCompany = null;
  }
}
