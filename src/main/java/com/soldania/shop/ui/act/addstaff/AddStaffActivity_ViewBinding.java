/*
 * Attaches the add-staff form's eight views from a source view to the activity's fields, and sets
 * them back to null on unbind. The three radio buttons are bound the same way as the text fields
 * and the button.
 */
package com.soldania.shop.ui.act.addstaff;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.InputEditText;

public class AddStaffActivity_ViewBinding implements Unbinder {
  private AddStaffActivity target;

  @UiThread
  public AddStaffActivity_ViewBinding(AddStaffActivity target, View source) {
    this.target = target;

    // Every lookup is required; a missing id or a view of another type throws with the field name
    // in the message.
    target.mLlCloseKeyboard = Utils.findRequiredViewAsType(source, R.id.ll_close_keyboard, "field 'mLlCloseKeyboard'", LinearLayout.class);
    target.mEtNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'mEtNickname'", InputEditText.class);
    // The radio fields are bound under their own underscore names, as the activity declares them.
    target.rbtn_man = Utils.findRequiredViewAsType(source, R.id.rbtn_man, "field 'rbtn_man'", RadioButton.class);
    target.rbtn_women = Utils.findRequiredViewAsType(source, R.id.rbtn_women, "field 'rbtn_women'", RadioButton.class);
    target.rbtn_secrecy = Utils.findRequiredViewAsType(source, R.id.rbtn_secrecy, "field 'rbtn_secrecy'", RadioButton.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", InputEditText.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", InputEditText.class);
    target.mBtnAddStaff = Utils.findRequiredViewAsType(source, R.id.btn_add_staff, "field 'mBtnAddStaff'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddStaffActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the eight fields are reset, so this binding no longer refers to the activity.
    this.target = null;

    // After this point the activity's view fields are null, so code that runs later must not use
    // them.
    target.mLlCloseKeyboard = null;
    target.mEtNickname = null;
    target.rbtn_man = null;
    target.rbtn_women = null;
    target.rbtn_secrecy = null;
    target.mEtName = null;
    target.mEtPwd = null;
    target.mBtnAddStaff = null;
  }
}
