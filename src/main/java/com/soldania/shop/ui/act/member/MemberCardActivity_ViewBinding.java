/*
 * Connects MemberCardActivity to its layout. The constructor looks up each required view by id and
 * stores it in the activity's field, and the ButterKnife helpers throw with the named field if a
 * view is missing or of the wrong type. The send-code button also gets a debouncing listener that
 * calls doSendCode. unbind undoes all of this, nulling every field and removing that listener, and
 * may run only once.
 */
package com.soldania.shop.ui.act.member;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.ClearEditText;

public class MemberCardActivity_ViewBinding implements Unbinder {
  private MemberCardActivity target;

  /**
   * Kept so that unbind can remove the click listener it was given.
   */
  private View sendButtonView;

  @UiThread
  public MemberCardActivity_ViewBinding(final MemberCardActivity target, View source) {
    this.target = target;

    target.mRlHideKeyboard = Utils.findRequiredViewAsType(source, R.id.rl_hide_keyboard, "field 'mRlHideKeyboard'", RelativeLayout.class);
    target.mRlMemberInfo = Utils.findRequiredViewAsType(source, R.id.rl_member_info, "field 'mRlMemberInfo'", RelativeLayout.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'mTvNickName'", TextView.class);
    target.mTvMemberGrade = Utils.findRequiredViewAsType(source, R.id.tv_member_grade, "field 'mTvMemberGrade'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mLlSendCode = Utils.findRequiredViewAsType(source, R.id.ll_send_code, "field 'mLlSendCode'", LinearLayout.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", ClearEditText.class);
    // One lookup serves both the field and the click method, so the error text names both.
    View view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'doSendCode'");
    target.mBtnSend = Utils.castView(view, R.id.btn_send, "field 'mBtnSend'", Button.class);
    sendButtonView = view;
    // The debouncing listener collapses rapid repeated clicks into one call of doSendCode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doSendCode(clickedView);
      }
    });
    target.mSvMemberCard = Utils.findRequiredViewAsType(source, R.id.sv_member_card, "field 'mSvMemberCard'", ScrollView.class);
    target.mLlMemberCard = Utils.findRequiredViewAsType(source, R.id.ll_member_card, "field 'mLlMemberCard'", LinearLayout.class);
    target.mRvMemberCard = Utils.findRequiredViewAsType(source, R.id.rv_member_card, "field 'mRvMemberCard'", RecyclerView.class);
    target.mBtnMemberCard = Utils.findRequiredViewAsType(source, R.id.btn_member_card, "field 'mBtnMemberCard'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberCardActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlHideKeyboard = null;
    target.mRlMemberInfo = null;
    target.mTvNickName = null;
    target.mTvMemberGrade = null;
    target.mTvPhone = null;
    target.mLlSendCode = null;
    target.mEtCode = null;
    target.mBtnSend = null;
    target.mSvMemberCard = null;
    target.mLlMemberCard = null;
    target.mRvMemberCard = null;
    target.mBtnMemberCard = null;

    // Removing the listener drops its reference to the activity held through target.
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
