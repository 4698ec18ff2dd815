/*
 * Butter Knife binder for SearchMemberActivityV2: it looks up the three required views in the
 * source view by id and assigns them to the activity's fields, and unbind clears those fields.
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

public class SearchMemberActivityV2_ViewBinding implements Unbinder {
  private SearchMemberActivityV2 target;

  @UiThread
  public SearchMemberActivityV2_ViewBinding(SearchMemberActivityV2 target, View source) {
    this.target = target;

    target.mLlHideKeyboard = Utils.findRequiredViewAsType(source, R.id.ll_hide_keyboard_area, "field 'mLlHideKeyboard'", LinearLayout.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_member_phone, "field 'mEtPhone'", ClearEditText.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.id_0062, "field 'mBtnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchMemberActivityV2 target = this.target;
    // The target is set to null after the first call, so calling unbind a second time throws
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlHideKeyboard = null;
    target.mEtPhone = null;
    target.mBtnConfirm = null;
  }
}
