/*
 * Binds AddStaffActivity's eight view fields by id and requires each view to exist with the stated
 * type. unbind nulls the same eight fields and works only once. The requested types match the
 * field types, so each ClearEditText field must be a ClearEditText view in the layout.
 */
package com.soldania.shop.ui.act.more;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.ClearEditText;

public class AddStaffActivity_ViewBinding implements Unbinder {
    private AddStaffActivity target;

    @UiThread
    public AddStaffActivity_ViewBinding(AddStaffActivity target, View source) {
        this.target = target;

        // The order of these lookups does not matter; each writes a separate field.
        target.mLlCloseKeyboard = Utils.findRequiredViewAsType(source, R.id.mLlCloseKeyboard, "field 'mLlCloseKeyboard'", LinearLayout.class);
        target.et_nickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'et_nickname'", ClearEditText.class);
        target.rbtn_man = Utils.findRequiredViewAsType(source, R.id.rbtn_man, "field 'rbtn_man'", RadioButton.class);
        target.rbtn_women = Utils.findRequiredViewAsType(source, R.id.rbtn_women, "field 'rbtn_women'", RadioButton.class);
        target.rbtn_secrecy = Utils.findRequiredViewAsType(source, R.id.rbtn_secrecy, "field 'rbtn_secrecy'", RadioButton.class);
        target.et_user_name = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'et_user_name'", ClearEditText.class);
        target.et_user_pwd = Utils.findRequiredViewAsType(source, R.id.et_user_pwd, "field 'et_user_pwd'", ClearEditText.class);
        target.mBtnAddStaff = Utils.findRequiredViewAsType(source, R.id.mBtnAddStaff, "field 'mBtnAddStaff'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddStaffActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field set in the constructor, so the activity no longer holds the views.
        target.mLlCloseKeyboard = null;
        target.et_nickname = null;
        target.rbtn_man = null;
        target.rbtn_women = null;
        target.rbtn_secrecy = null;
        target.et_user_name = null;
        target.et_user_pwd = null;
        target.mBtnAddStaff = null;
    }
}
