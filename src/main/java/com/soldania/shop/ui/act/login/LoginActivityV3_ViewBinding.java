/*
 * Looks up each login-screen view by its id in the inflated source view and assigns it, cast to
 * its widget type, straight into the matching field of the target activity; unbind() later sets
 * every one of those fields back to null. The binding keeps the target so that unbind() can reach
 * it, and clears that reference first, so a second unbind() call throws instead of running again.
 */
package com.soldania.shop.ui.act.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

public class LoginActivityV3_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind(); unbind() uses null here to detect that
   * the bindings were already cleared.
   */
  private LoginActivityV3 target;

  /**
   * Must run on the UI thread after the layout holding all these ids has been inflated into
   * source.
   */
  @UiThread
  public LoginActivityV3_ViewBinding(LoginActivityV3 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, and puts the quoted field description in the error so the failing field can be
    // found.
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    target.ll_switch_build = Utils.findRequiredViewAsType(source, R.id.ll_switch_build, "field 'll_switch_build'", LinearLayout.class);
    target.ll_device_type = Utils.findRequiredViewAsType(source, R.id.ll_device_type, "field 'll_device_type'", LinearLayout.class);
    target.mRgMachine = Utils.findRequiredViewAsType(source, R.id.rg_machine, "field 'mRgMachine'", RadioGroup.class);
    target.mRbChild = Utils.findRequiredViewAsType(source, R.id.rb_child, "field 'mRbChild'", RadioButton.class);
    target.mRbParent = Utils.findRequiredViewAsType(source, R.id.rb_parent, "field 'mRbParent'", RadioButton.class);
    target.tv_current_device_type = Utils.findRequiredViewAsType(source, R.id.tv_current_device_type, "field 'tv_current_device_type'", TextView.class);
    target.ll_wechat_scan = Utils.findRequiredViewAsType(source, R.id.ll_wechat_scan, "field 'll_wechat_scan'", LinearLayout.class);
    target.iv_login_qrcode = Utils.findRequiredViewAsType(source, R.id.iv_login_qrcode, "field 'iv_login_qrcode'", ImageView.class);
    target.iv_qrcode_success = Utils.findRequiredViewAsType(source, R.id.iv_qrcode_success, "field 'iv_qrcode_success'", ImageView.class);
    target.tv_flush_qrcode = Utils.findRequiredViewAsType(source, R.id.tv_flush_qrcode, "field 'tv_flush_qrcode'", TextView.class);
    target.ll_account = Utils.findRequiredViewAsType(source, R.id.ll_account, "field 'll_account'", LinearLayout.class);
    target.tv_switch_waiter = Utils.findRequiredViewAsType(source, R.id.tv_switch_waiter, "field 'tv_switch_waiter'", TextView.class);
    // The three text inputs are the project's ClearEditText widget, so the layout must declare
    // that class for these ids or binding fails.
    target.et_shop_no = Utils.findRequiredViewAsType(source, R.id.et_shop_no, "field 'et_shop_no'", ClearEditText.class);
    target.et_user_name = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'et_user_name'", ClearEditText.class);
    target.et_user_pwd = Utils.findRequiredViewAsType(source, R.id.et_user_pwd, "field 'et_user_pwd'", ClearEditText.class);
    target.tv_wechat_auth = Utils.findRequiredViewAsType(source, R.id.tv_wechat_auth, "field 'tv_wechat_auth'", TextView.class);
    target.tv_account = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tv_account'", TextView.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    target.mTvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'mTvCompany'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before the views are cleared, so a
    // repeated call fails at the check rather than partly clearing again.
    LoginActivityV3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the view tree so it does not outlive
    // the screen.
    target.ll_root = null;
    target.ll_switch_build = null;
    target.ll_device_type = null;
    target.mRgMachine = null;
    target.mRbChild = null;
    target.mRbParent = null;
    target.tv_current_device_type = null;
    target.ll_wechat_scan = null;
    target.iv_login_qrcode = null;
    target.iv_qrcode_success = null;
    target.tv_flush_qrcode = null;
    target.ll_account = null;
    target.tv_switch_waiter = null;
    target.et_shop_no = null;
    target.et_user_name = null;
    target.et_user_pwd = null;
    target.tv_wechat_auth = null;
    target.tv_account = null;
    target.mBtnLogin = null;
    target.mTvCompany = null;
  }
}
