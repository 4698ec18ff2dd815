/*
 * Connects MemberChargeActivity to its layout through ButterKnife. The constructor looks up each
 * required view in the source view, stores it in the activity's package-visible fields and
 * attaches a debounced click listener to the confirm button that forwards to onConfirmUse. unbind
 * reverses this by clearing the fields and the listener, and can run only once per binding.
 */
package com.soldania.shop.ui.act.member;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class MemberChargeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MemberChargeActivity target;

  /**
   * Kept so unbind can remove the click listener it attached.
   */
  private View confirmUseView;

  @UiThread
  public MemberChargeActivity_ViewBinding(final MemberChargeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the quoted field if the id is missing or the view
    // has another type, so layout and fields must stay in step.
    target.rl_hide_keyboard = Utils.findRequiredViewAsType(source, R.id.rl_hide_keyboard, "field 'rl_hide_keyboard'", RelativeLayout.class);
    target.mRlMemberInfo = Utils.findRequiredViewAsType(source, R.id.rl_member_info, "field 'mRlMemberInfo'", RelativeLayout.class);
    target.mIvMemberAvatar = Utils.findRequiredViewAsType(source, R.id.iv_member_avatar, "field 'mIvMemberAvatar'", ImageView.class);
    target.mTvMemberGrade = Utils.findRequiredViewAsType(source, R.id.tv_member_grade, "field 'mTvMemberGrade'", TextView.class);
    target.mTvMemberPhone = Utils.findRequiredViewAsType(source, R.id.tv_member_phone, "field 'mTvMemberPhone'", TextView.class);
    target.mTvMemberCardNo = Utils.findRequiredViewAsType(source, R.id.tv_member_card_no, "field 'mTvMemberCardNo'", TextView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvMemberBenefit = Utils.findRequiredViewAsType(source, R.id.tv_member_benefit, "field 'mTvMemberBenefit'", TextView.class);
    target.mTvBenefit = Utils.findRequiredViewAsType(source, R.id.tv_benefit, "field 'mTvBenefit'", TextView.class);
    target.mEtUseAmount = Utils.findRequiredViewAsType(source, R.id.et_use_amount, "field 'mEtUseAmount'", EditText.class);
    target.mEtReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'mEtReason'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm_use, "method 'onConfirmUse'");
    confirmUseView = view;
    // DebouncingOnClickListener ignores clicks that come right after one it has just handled, so a
    // double tap does not run onConfirmUse twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmUse(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberChargeActivity target = this.target;
    // A second unbind throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_hide_keyboard = null;
    target.mRlMemberInfo = null;
    target.mIvMemberAvatar = null;
    target.mTvMemberGrade = null;
    target.mTvMemberPhone = null;
    target.mTvMemberCardNo = null;
    target.mTvUserName = null;
    target.mTvMemberBenefit = null;
    target.mTvBenefit = null;
    target.mEtUseAmount = null;
    target.mEtReason = null;

    // Removing the listener drops the activity reference held by the anonymous listener.
    confirmUseView.setOnClickListener(null);
    confirmUseView = null;
  }
}
