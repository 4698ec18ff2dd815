/*
 * Connects an UpdatePhoneActivity to its layout. The constructor finds the four views the activity
 * declares with BindView and assigns them to its fields, and unbind nulls them again, throwing if
 * called a second time.
 */
package com.soldania.shop.ui.act.member;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.ClearEditText;

public class UpdatePhoneActivity_ViewBinding implements Unbinder {
  private UpdatePhoneActivity target;

  @UiThread
  public UpdatePhoneActivity_ViewBinding(UpdatePhoneActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, so all
    // four fields are non-null after construction, which initViews and onAfterCreate rely on.
    target.mLlHideKeyboard = Utils.findRequiredViewAsType(source, R.id.ll_hide_keyboard, "field 'mLlHideKeyboard'", LinearLayout.class);
    target.tv_original_phone = Utils.findRequiredViewAsType(source, R.id.tv_original_phone, "field 'tv_original_phone'", TextView.class);
    target.mEtNewPhone = Utils.findRequiredViewAsType(source, R.id.et_new_phone, "field 'mEtNewPhone'", ClearEditText.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlHideKeyboard = null;
    target.tv_original_phone = null;
    target.mEtNewPhone = null;
    target.mBtnConfirm = null;
  }
}
