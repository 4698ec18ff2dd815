/*
 * Binds MedberBenefitUseActivity's views. The constructor looks up each annotated view in the
 * given root by id, checks its type and assigns it to the activity's field. It also wires
 * tv_confirm to onConfirmUse through a debouncing click listener. unbind reverses all of this,
 * nulling every field and removing that listener; it may be called at most once per binding.
 */
package com.soldania.shop.ui.act.member;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class MemberBenefitUseActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; its null state is how a second unbind is detected.
   */
  private MemberBenefitUseActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View confirmUseView;

  @UiThread
  public MemberBenefitUseActivity_ViewBinding(final MemberBenefitUseActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different type; the quoted field
    // name appears in that error.
    target.mRlHideKeyboard = Utils.findRequiredViewAsType(source, R.id.rl_hide_keyboard, "field 'mRlHideKeyboard'", RelativeLayout.class);
    target.mRlMemberInfo = Utils.findRequiredViewAsType(source, R.id.rl_member_info, "field 'mRlMemberInfo'", RelativeLayout.class);
    target.mIvMemberAvatar = Utils.findRequiredViewAsType(source, R.id.iv_member_avatar, "field 'mIvMemberAvatar'", ImageView.class);
    target.mTvMemberGrade = Utils.findRequiredViewAsType(source, R.id.tv_member_grade, "field 'mTvMemberGrade'", TextView.class);
    target.mTvMemberPhone = Utils.findRequiredViewAsType(source, R.id.tv_member_phone, "field 'mTvMemberPhone'", TextView.class);
    target.mTvMemberCardNo = Utils.findRequiredViewAsType(source, R.id.tv_member_card_no, "field 'mTvMemberCardNo'", TextView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvMemberBenefit = Utils.findRequiredViewAsType(source, R.id.tv_member_benefit, "field 'mTvMemberBenefit'", TextView.class);
    target.mTvBenefit = Utils.findRequiredViewAsType(source, R.id.tv_benefit, "field 'mTvBenefit'", TextView.class);
    target.mLlUpdateBenefit = Utils.findRequiredViewAsType(source, R.id.ll_update_benefit, "field 'mLlUpdateBenefit'", LinearLayout.class);
    target.mRgBenefit = Utils.findRequiredViewAsType(source, R.id.rg_benefit, "field 'mRgBenefit'", RadioGroup.class);
    target.mRbUse = Utils.findRequiredViewAsType(source, R.id.rb_use, "field 'mRbUse'", RadioButton.class);
    target.mRbSend = Utils.findRequiredViewAsType(source, R.id.rb_send, "field 'mRbSend'", RadioButton.class);
    target.mTvUseTip = Utils.findRequiredViewAsType(source, R.id.tv_use_tip, "field 'mTvUseTip'", TextView.class);
    target.mEtUseAmount = Utils.findRequiredViewAsType(source, R.id.et_use_amount, "field 'mEtUseAmount'", EditText.class);
    // tv_confirm has no field; it is looked up only to attach the onConfirmUse listener.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onConfirmUse'");
    confirmUseView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so one burst
    // of taps triggers onConfirmUse once.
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
    MemberBenefitUseActivity target = this.target;
    // A second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the bound views.
    target.mRlHideKeyboard = null;
    target.mRlMemberInfo = null;
    target.mIvMemberAvatar = null;
    target.mTvMemberGrade = null;
    target.mTvMemberPhone = null;
    target.mTvMemberCardNo = null;
    target.mTvUserName = null;
    target.mTvMemberBenefit = null;
    target.mTvBenefit = null;
    target.mLlUpdateBenefit = null;
    target.mRgBenefit = null;
    target.mRbUse = null;
    target.mRbSend = null;
    target.mTvUseTip = null;
    target.mEtUseAmount = null;

    // Removing the listener stops the confirm view from calling into the activity after unbinding.
    confirmUseView.setOnClickListener(null);
    confirmUseView = null;
  }
}
