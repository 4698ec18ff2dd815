/*
 * Connects a SearchMemberActivity to its layout by finding three required views in source and
 * assigning them to the target's fields; unbind nulls those fields and throws if called a second
 * time.
 */
package com.soldania.shop.ui.act.member;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.ClearEditText;

public class SearchMemberActivity_ViewBinding implements Unbinder {
  private SearchMemberActivity target;

  @UiThread
  public SearchMemberActivity_ViewBinding(SearchMemberActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, with the message naming
    // the field.
    target.mLlHideKeyboard = Utils.findRequiredViewAsType(source, R.id.ll_hide_keyboard, "field 'mLlHideKeyboard'", LinearLayout.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", ClearEditText.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchMemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlHideKeyboard = null;
    target.mEtPhone = null;
    target.mBtnConfirm = null;
  }
}
