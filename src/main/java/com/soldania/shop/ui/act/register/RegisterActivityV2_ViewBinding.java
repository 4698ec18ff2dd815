/*
 * Binds RegisterActivityV2's annotated fields to views in the inflated layout and clears them
 * again. The constructor looks up each id in source and assigns the result to the matching field,
 * failing with an exception that names the field if a view is missing or of another type. unbind
 * nulls the same fields so the activity no longer holds its views, and it can succeed only once.
 */
package com.soldania.shop.ui.act.register;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.ClearEditText;

public class RegisterActivityV2_ViewBinding implements Unbinder {
  private RegisterActivityV2 target;

  @UiThread
  public RegisterActivityV2_ViewBinding(RegisterActivityV2 target, View source) {
    // Kept so unbind knows which activity to clear; a null value marks the bindings as already
    // released.
    this.target = target;

    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
    target.mLlCloseKeyboard = Utils.findRequiredViewAsType(source, R.id.ll_close_keyboard, "field 'mLlCloseKeyboard'", LinearLayout.class);
    target.et_nickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'et_nickname'", ClearEditText.class);
    target.rbtn_man = Utils.findRequiredViewAsType(source, R.id.rbtn_man, "field 'rbtn_man'", RadioButton.class);
    target.rbtn_women = Utils.findRequiredViewAsType(source, R.id.rbtn_women, "field 'rbtn_women'", RadioButton.class);
    target.rbtn_secrecy = Utils.findRequiredViewAsType(source, R.id.rbtn_secrecy, "field 'rbtn_secrecy'", RadioButton.class);
    target.et_user_name = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'et_user_name'", ClearEditText.class);
    target.et_user_pwd = Utils.findRequiredViewAsType(source, R.id.et_user_pwd, "field 'et_user_pwd'", ClearEditText.class);
    target.mBtnRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'mBtnRegister'", Button.class);
    target.mTvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'mTvCompany'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivityV2 target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, which makes any later unbind call fail the check above.
    this.target = null;

    target.tv_back = null;
    target.mLlCloseKeyboard = null;
    target.et_nickname = null;
    target.rbtn_man = null;
    target.rbtn_women = null;
    target.rbtn_secrecy = null;
    target.et_user_name = null;
    target.et_user_pwd = null;
    target.mBtnRegister = null;
    target.mTvCompany = null;
  }
}
