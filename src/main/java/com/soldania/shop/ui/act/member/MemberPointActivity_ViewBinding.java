/*
 * Binds MemberPointActivity's annotated views and its confirm-button handler to a layout, and
 * releases them again. The constructor looks up each view by id through Butterknife's Utils, which
 * fails when a view is missing or of the wrong type. It assigns each result straight into the
 * activity's package-visible fields. The confirm button gets a DebouncingOnClickListener that
 * forwards to onConfirmUse. unbind reverses all of this once: it nulls every bound field and
 * removes the button listener.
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

public class MemberPointActivity_ViewBinding implements Unbinder {
    private MemberPointActivity target;

    /**
     * Kept so that unbind can remove the listener it installed.
     */
    private View confirmUseView;

    @UiThread
    public MemberPointActivity_ViewBinding(final MemberPointActivity target, View source) {
        this.target = target;

        View view;
        target.mRlHideKeyboard = Utils.findRequiredViewAsType(source, R.id.rl_hide_keyboard, "field 'mRlHideKeyboard'", RelativeLayout.class);
        target.mRlMemberInfo = Utils.findRequiredViewAsType(source, R.id.rl_member_info, "field 'mRlMemberInfo'", RelativeLayout.class);
        target.mIvMemberAvatar = Utils.findRequiredViewAsType(source, R.id.iv_member_avatar, "field 'mIvMemberAvatar'", ImageView.class);
        target.mTvMemberGrade = Utils.findRequiredViewAsType(source, R.id.tv_member_grade, "field 'mTvMemberGrade'", TextView.class);
        target.mTvMemberPhone = Utils.findRequiredViewAsType(source, R.id.tv_member_phone, "field 'mTvMemberPhone'", TextView.class);
        target.mTvMemberCardNo = Utils.findRequiredViewAsType(source, R.id.tv_member_card_no, "field 'mTvMemberCardNo'", TextView.class);
        target.mTvMemberBenefit = Utils.findRequiredViewAsType(source, R.id.tv_member_benefit, "field 'mTvMemberBenefit'", TextView.class);
        target.mTvBenefit = Utils.findRequiredViewAsType(source, R.id.tv_benefit, "field 'mTvBenefit'", TextView.class);
        target.mLlUpdateBenefit = Utils.findRequiredViewAsType(source, R.id.ll_update_benefit, "field 'mLlUpdateBenefit'", LinearLayout.class);
        target.mRgBenefit = Utils.findRequiredViewAsType(source, R.id.rg_benefit, "field 'mRgBenefit'", RadioGroup.class);
        target.mRbUse = Utils.findRequiredViewAsType(source, R.id.rb_use, "field 'mRbUse'", RadioButton.class);
        target.mRbSend = Utils.findRequiredViewAsType(source, R.id.rb_send, "field 'mRbSend'", RadioButton.class);
        target.mEtUseAmount = Utils.findRequiredViewAsType(source, R.id.et_use_amount, "field 'mEtUseAmount'", EditText.class);
        // The description string names the handler method in the error raised when the button is
        // absent from the layout.
        view = Utils.findRequiredView(source, R.id.btn_confirm_use, "method 'onConfirmUse'");
        confirmUseView = view;
        // Debouncing ignores clicks that arrive too close together, in addition to the activity's
        // own validation.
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
        MemberPointActivity target = this.target;
        // target is cleared before the fields are nulled, so a second call fails here instead of
        // touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlHideKeyboard = null;
        target.mRlMemberInfo = null;
        target.mIvMemberAvatar = null;
        target.mTvMemberGrade = null;
        target.mTvMemberPhone = null;
        target.mTvMemberCardNo = null;
        target.mTvMemberBenefit = null;
        target.mTvBenefit = null;
        target.mLlUpdateBenefit = null;
        target.mRgBenefit = null;
        target.mRbUse = null;
        target.mRbSend = null;
        target.mEtUseAmount = null;

        // The anonymous listener captures target, so removing it drops that reference from the
        // button.
        confirmUseView.setOnClickListener(null);
        confirmUseView = null;
    }
}
