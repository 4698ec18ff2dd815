/*
 * Screen for deducting or granting a member's points: it reads a serialized MemberResult from the
 * launching intent and shows the member's grade, phone, card number and balance. A radio group
 * picks deduct (operationType 16) or grant (17). Pressing the confirm button or Enter runs
 * initTitleLayout, which validates the amount and opens a confirmation dialog. Confirming either
 * submits at once or, when pwdRequired is set, first collects a password in refundPwdDialog and
 * sends its MD5 hash. The presenter answers through the show* methods, and on success the new
 * balance is posted on the event bus before the screen finishes.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.MemberResult;
import com.soldania.shop.models.entity.PermissionResult;
import com.soldania.shop.models.event.EvenUpdatePoint;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.ui.widget.dialog.DialogMsg;
import com.soldania.shop.ui.widget.dialog.RefundPwdDialog;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.Md5Util;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

public class MemberPointActivity extends BaseOrderTipActivity implements View.OnClickListener, MemberBenefitUseView,
        RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.rl_hide_keyboard)
    RelativeLayout mRlHideKeyboard;
    @BindView(R.id.rl_member_info)
    RelativeLayout mRlMemberInfo;
    @BindView(R.id.iv_member_avatar)
    ImageView mIvMemberAvatar;
    @BindView(R.id.tv_member_grade)
    TextView mTvMemberGrade;
    @BindView(R.id.tv_member_phone)
    TextView mTvMemberPhone;
    @BindView(R.id.tv_member_card_no)
    TextView mTvMemberCardNo;
    @BindView(R.id.tv_member_benefit)
    TextView mTvMemberBenefit;
    @BindView(R.id.tv_benefit)
    TextView mTvBenefit;
    @BindView(R.id.ll_update_benefit)
    LinearLayout mLlUpdateBenefit;
    @BindView(R.id.rg_benefit)
    RadioGroup mRgBenefit;
    @BindView(R.id.rb_use)
    RadioButton mRbUse;
    @BindView(R.id.rb_send)
    RadioButton mRbSend;
    @BindView(R.id.et_use_amount)
    EditText mEtUseAmount;

    //更新积分的人id
    private String relationId;
    //积分操作类型：16 扣减积分，17 赠送积分
    private int operationType;
    //输入的积分数值
    private double useAmount;
    /**
     * Balance parsed from pointText at startup. Deduct validation compares against it, and the
     * success handlers add useAmount to it or subtract useAmount from it; it is not refreshed
     * between submissions.
     */
    private double availablePoints;
    //积分值
    private String pointText;
    /**
     * Created in initListeners and detached in onDestroy.
     */
    private MemberBenefitUsePresenterImpl presenter;
    /**
     * Trimmed input text, sent unchanged to the presenter. useAmount is used only locally, for
     * validation and for the new balance shown after success.
     */
    private String useAmountText;
    private String memberCardNo;
    private RefundPwdDialog refundPwdDialog;
    /**
     * MD5 of the entered password, or an empty string when no password is needed; both submit
     * paths pass it along.
     */
    private String refundPwdEncrypted;
    /**
     * Starts false. It is set from the staff permission response and forced true when the server
     * reports a conflict, so the next confirmation asks for a password.
     */
    private boolean pwdRequired;

    /**
     * Validates the entered amount and opens the confirmation dialog. Blank input is rejected
     * before any range check. For a deduction the balance check runs first, so with 30 points
     * available an input of 60000 reports insufficient points rather than out of range. Both types
     * then require 0.01 to 50000 inclusive: 0.005 is rejected and 50000 is accepted.
     */
    private void initTitleLayout() {
        useAmountText = getTrimmedText(mEtUseAmount);
        // Non-blank text that parses below 0.01 fails the range check below.
        useAmount = NumberUtils.parseDoubleOrZero(useAmountText);
        if (StringUtils.isBlank(useAmountText)) {
            showMsg("请输入积分");
            return;
        }
        if (16 == operationType) {
            if (useAmount > availablePoints) {
                showMsg("顾客积分不足");
                return;
            }
            if (useAmount < 0.01 || useAmount > 50000.0) {
                showMsg("请输入0.01~50,000之间的数字");
                return;
            }
            showConfirmDialog();
        } else {
            if (useAmount < 0.01 || useAmount > 50000.0) {
                showMsg("请输入0.01~50,000之间的数字");
                return;
            }
            showConfirmDialog();
        }
    }

    /**
     * Sends the deduct or grant request with the raw text amount. relationId is set in
     * initListeners, and refundPwdEncrypted is set by whichever dialog path leads here.
     */
    private void submitPointChange() {
        if (16 == operationType) {
            presenter.usePoints(relationId, useAmountText, refundPwdEncrypted);
        } else {
            presenter.sendPoints(relationId, useAmountText, refundPwdEncrypted);
        }
    }

    /**
     * Message and action-button text follow the current operationType, so switching the radio
     * before confirming changes both.
     */
    private void showConfirmDialog() {
        String title = "提示";
        String msg;
        String buttonText;
        if (16 == operationType) {
            msg = "确认扣减积分？";
            buttonText = "立即扣减";
        } else {
            msg = "确认赠送积分？";
            buttonText = "立即赠送";
        }

        final DialogMsg dialog = new DialogMsg(context, title, msg, "取消", buttonText);
        dialog.setListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            // The action button either opens the password dialog, whose own
                            // listener submits later, or submits at once. The confirmation dialog
                            // is dismissed in both cases.
                            case R.id.btn_right:
                                if (pwdRequired) {
                                    refundPwdDialog.showKeyBoard();
                                    refundPwdDialog.show();
                                } else {
                                    // Clearing here stops a hash from an earlier password entry
                                    // being sent when no password is needed.
                                    refundPwdEncrypted = "";
                                    submitPointChange();
                                }

                                dialog.dismiss();
                                break;

                            // Only closes the dialog; nothing is submitted.
                            case R.id.btn_ok:
                                dialog.dismiss();
                                break;
                        }
                    }
                }
        );
    }

    @Override
    protected void initViews() {
        // Opens the soft keyboard on the amount field so the operator can type immediately.
        KeyboardUtils.showKeyboard(context, mEtUseAmount);
    }

    @Override
    protected void initListeners() {
        presenter = new MemberBenefitUsePresenterImpl(this);
        presenter.setView(this);
        // The result arrives through showPermission or showPermissionError and may set
        // pwdRequired.
        presenter.loadStaffPermission();
        // The extra key must match the one written in getStartIntent. Without a member the screen
        // shows a message and finishes before any field is filled.
        MemberResult memberResult = (MemberResult) getIntent().getSerializableExtra("memberResult");
        if (memberResult == null) {
            showMsg("会员信息不能为空");
            finish();
            return;
        }

        relationId = memberResult.getRelationId();
        String memberGradeName = memberResult.getMemberGradeName();
        String phone = memberResult.getPhone();
        memberCardNo = memberResult.getMemberCardNo();
        pointText = memberResult.getPoint();
        availablePoints = NumberUtils.parseDoubleOrZero(pointText);
        if (StringUtils.isNotBlank(memberGradeName)) {
            mTvMemberGrade.setVisibility(View.VISIBLE);
            mTvMemberGrade.setText(memberGradeName);
        } else {
            mTvMemberGrade.setVisibility(View.GONE);
            mTvMemberGrade.setText("暂无");
        }
        if (StringUtils.isNotBlank(phone)) {
            mTvMemberPhone.setText(phone);
        } else {
            mTvMemberPhone.setText("暂无");
        }
        if (StringUtils.isNotBlank(memberCardNo)) {
            mTvMemberCardNo.setText(memberCardNo);
        } else {
            mTvMemberCardNo.setText("暂无");
        }
        if (StringUtils.isNotBlank(pointText)) {
            // The balance is shown as received, so "120.5" becomes "120.5分"; a blank balance shows
            // "0分".
            mTvBenefit.setText(String.format("%s分", pointText));
        } else {
            mTvBenefit.setText("0分");
        }

        mEtUseAmount.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Validation runs only on ACTION_UP, so one Enter press triggers it once even
                // though down and up are both delivered. Returning false leaves the key's default
                // handling in place.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        initTitleLayout();
                    }
                }
                return false;
            }
        });
        refundPwdDialog = new RefundPwdDialog(context);
        // The password dialog can only be closed through its own controls, not by touching outside
        // it.
        refundPwdDialog.setCanceledOnTouchOutside(false);
        refundPwdDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank password keeps the dialog open with a prompt. Otherwise the field is
                // cleared, the dialog is closed, and the MD5 hash is stored and submitted.
                if (view.getId() == R.id.btn_refund_pwd) {
                    EditText etRefundPwd = refundPwdDialog.getEtRefundPwd();
                    String refundPwd = getTrimmedText(etRefundPwd);
                    if (StringUtils.isNotBlank(refundPwd)) {
                        etRefundPwd.setText(null);
                        refundPwdDialog.dismiss();
                        refundPwdEncrypted = Md5Util.md5(refundPwd);
                        submitPointChange();
                    } else {
                        showMsg("请输入退款密码");
                    }

                }
            }
        });
    }

    @Override
    public void showPointUseError(String errorMsg) {
        // The server message is shown when present, otherwise a generic deduction-failure text.
        showTipDialog(StringUtils.isBlank(errorMsg) ? "积分扣减失败" : errorMsg);
    }

    @Override
    protected void onAfterCreate() {
        mRlHideKeyboard.setOnClickListener(this);
        mRgBenefit.setOnCheckedChangeListener(this);
        mRbUse.setOnClickListener(this);
        mRbSend.setOnClickListener(this);
    }

    /**
     * Besides returning the initial title, this resets the screen to deduction mode. operationType
     * becomes 16, the use button is checked and highlighted, and the send button's background is
     * cleared. Hiding and then showing mLlUpdateBenefit leaves it visible.
     */
    @Override
    public String getTitleText() {
        mLlUpdateBenefit.setVisibility(View.GONE);
        mTvMemberBenefit.setText(String.format("%s%s", "积分", "："));
        mLlUpdateBenefit.setVisibility(View.VISIBLE);
        operationType = 16;
        mRbUse.setChecked(true);
        mRbUse.setBackgroundResource(R.drawable.radio_button_left_bg_blue);
        mRbSend.setChecked(false);
        mRbSend.setBackgroundDrawable(null);
        return "扣减积分";
    }

    @Override
    public void showPointSendConflict(String errorMsg) {
        // After this, the next confirmation opens the password dialog instead of submitting
        // directly.
        pwdRequired = true;
        showTipDialog(StringUtils.isBlank(errorMsg) ? "您正在进行的操作需要验证密码，请输入正确的密码，详情请咨询本店店长" : errorMsg);
    }

    @Override
    public void loadMandatoryUpdate(String errorMsg) {
        // errorMsg is not used; only the mandatory-update event is posted.
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    /**
     * Keeps operationType, the title and the button colours in step with the selection. This is
     * the only place operationType becomes 17.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.rb_use:
                //积分使用
                operationType = 16;
                titleText.setText("扣减积分");
                mRbUse.setChecked(true);
                mRbSend.setChecked(false);
                mRbUse.setBackgroundResource(R.drawable.radio_button_left_bg_blue);
                mRbUse.setTextColor(getResources().getColor(R.color.white));
                mRbSend.setBackgroundResource(R.color.transparent);
                mRbSend.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;

            case R.id.rb_send:
                //积分赠送
                operationType = 17;
                titleText.setText("赠送积分");
                mRbUse.setChecked(false);
                mRbSend.setChecked(true);
                mRbUse.setBackgroundResource(R.color.transparent);
                mRbUse.setTextColor(getResources().getColor(R.color.colorPrimary));
                mRbSend.setBackgroundResource(R.drawable.radio_button_right_bg_blue);
                mRbSend.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that ReceiptBuilder reports as a rapid repeat are dropped.
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_hide_keyboard:
                //隐藏软键盘
                KeyboardUtils.hideKeyboard(this);
                break;
        }
    }

    @OnClick(R.id.btn_confirm_use)
    public void onConfirmUse(View view) {
        // Reached through the debounced listener set up in the view binding.
        initTitleLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void showPointSendSuccess() {
        // With 100 available and 25.5 granted, 125.5 is posted as a two-decimal string and shown
        // as "125.50分" just before the screen finishes.
        double currentAvailablePoints = availablePoints + useAmount;
        EventBusHelper.getInstance().post(new EvenUpdatePoint(NumberUtils.formatTwoDecimals(currentAvailablePoints)));
        showMsg("积分赠送成功");
        mTvBenefit.setText(String.format("%.2f分", currentAvailablePoints));
        finish();
    }

    @Override
    public void showPointUseSuccess() {
        // With 100 available and 25.5 deducted, 74.5 is posted and shown as "74.50分".
        double currentAvailablePoints = availablePoints - useAmount;
        EventBusHelper.getInstance().post(new EvenUpdatePoint(NumberUtils.formatTwoDecimals(currentAvailablePoints)));
        showMsg("积分扣减成功");
        mTvBenefit.setText(String.format("%.2f分", currentAvailablePoints));
        finish();
    }

    @Override
    public void showPointUseConflict(String errorMsg) {
        // Same handling as a send conflict: the next attempt asks for a password.
        pwdRequired = true;
        showTipDialog(StringUtils.isBlank(errorMsg) ? "您正在进行的操作需要验证密码，请输入正确的密码，详情请咨询本店店长" : errorMsg);
    }

    @Override
    public void showPointSendError(String errorMsg) {
        showTipDialog(StringUtils.isBlank(errorMsg) ? "积分赠送失败" : errorMsg);
    }

    @Override
    public void showPermission(PermissionResult permissionResult) {
        if (permissionResult != null) {
            PermissionResult.BenefitResult benefit = permissionResult.getBenefit();
            if (benefit != null) {
                // pwdRequired follows isAuthorized. A null result or a null benefit leaves the
                // current value unchanged.
                pwdRequired = benefit.isAuthorized();
            }
        }
    }

    @Override
    public void showPermissionError(String errorMsg) {
        //权限加载失败时不做处理
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_member_point;
    }

    /**
     * Builds the launch intent. The extra key must match the one read in initListeners.
     */
    public static Intent getStartIntent(Context context, MemberResult memberResult) {
        Intent intent = new Intent(context, MemberPointActivity.class);
        intent.putExtra("memberResult", memberResult);
        return intent;
    }
}
