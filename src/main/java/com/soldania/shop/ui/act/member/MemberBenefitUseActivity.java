/*
 * Screen for spending or gifting a member's points (type 16) or spending stored-value balance
 * (type 18) for the member passed in the launching Intent. getTitleText reads the type and shapes
 * the layout, and initListeners fills in member details and builds the password dialog.
 * initListeners also asks the presenter for permissions, and the answer decides whether a password
 * is requested. Confirming runs initTitleLayout to validate the amount, then a confirm dialog,
 * then optionally the password dialog, and finally submitUse calls the presenter. The presenter
 * answers through the view callbacks, where the success paths post the new balance through
 * EventBusHelper and close the screen.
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
import com.soldania.shop.models.event.EvenUseCharge;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.ui.widget.dialog.DialogMsg;
import com.soldania.shop.ui.widget.dialog.RefundPwdDialog;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.Md5Util;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

public class MemberBenefitUseActivity extends BaseOrderTipActivity implements View.OnClickListener, PermissionView2, RadioGroup.OnCheckedChangeListener {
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
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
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
    @BindView(R.id.tv_use_tip)
    TextView mTvUseTip;
    @BindView(R.id.et_use_amount)
    EditText mEtUseAmount;

    /**
     * Created in initListeners and null until then, which is why onDestroy checks it.
     */
    private MemberBenefitUsePresenter2 presenter;

    private String relationId;
    /**
     * Read from the Intent in getTitleText: 16 edits points, 18 uses stored value, and 19 only
     * sets a title. It stays 0 until getTitleText runs, and 0 matches no case in any switch.
     */
    private int intentType;
    /**
     * 16 means spend points and 17 means gift points. It is read only when intentType is 16, and
     * it is set by getTitleText and onCheckedChanged.
     */
    private int benefitMode;
    private String point; //积分
    private String charge;  //储值卡余额
    /**
     * Amount from the last validation pass; the success callbacks add it to or subtract it from
     * the opening balance to show the new one.
     */
    private double useAmount;
    private double pointBalance; //积分余额
    private double chargeBalance; //储值卡余额
    /**
     * Trimmed text as entered; it is passed to the presenter as a string, not as the parsed
     * number.
     */
    private String inputText;
    private RefundPwdDialog refundPwdDialog;
    /**
     * MD5 of the password typed in the password dialog, or empty when no password is required.
     */
    private String refundPwd;
    /**
     * When true, confirming opens the password dialog before submitting. It is set from the
     * permission result and forced true by the password-related error callbacks, so the next
     * attempt asks for a password.
     */
    private boolean pwdVerified;

    @Override
    public int getLayoutResId() {
        return R.layout.layout_member_benefit_use_activity;
    }

    @Override
    protected void initViews() {
        //弹出软键盘
        KeyboardUtils.showKeyboard(context, mEtUseAmount);
    }

    @Override
    protected void initListeners() {
        // Permissions are requested before the member data is read; the answer arrives later in
        // showPermissions.
        presenter = new MemberBenefitUsePresenter2(this);
        presenter.setView(this);
        presenter.loadStaffPermission();

        Intent intent = getIntent();
        // Missing member data ends the screen at once; nothing below runs, so the password dialog
        // is never built.
        MemberResult info = (MemberResult) intent.getSerializableExtra("memberResult");
        if (null == info) {
            showMsg("会员信息不能为空");
            finish();
            return;
        }
        info.getId();
        relationId = info.getRelationId();
        String memberGradeName = info.getMemberGradeName();
        String phone = info.getPhone();
        String memberCardNo = info.getMemberCardNo();
        point = info.getPoint();
        charge = info.getCharge();
        // The parsed balances are what validation and the success callbacks compute with; the raw
        // strings are only displayed.
        pointBalance = NumberUtils.parseDoubleOrZero(point);
        chargeBalance = NumberUtils.parseDoubleOrZero(charge);

        if (StringUtils.isNotBlank(memberGradeName)) {
            mTvMemberGrade.setText(memberGradeName);
        } else {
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

        // Relies on getTitleText having already set intentType; with the default 0 neither case
        // matches and the benefit text is left as laid out.
        switch (intentType) {
            case 16: //修改积分
                if (StringUtils.isNotBlank(point)) {
                    mTvBenefit.setText(String.format("%s分", point));
                } else {
                    mTvBenefit.setText("0分");
                }
                break;
            case 18: //使用储值卡
                if (StringUtils.isNotBlank(charge)) {
                    mTvBenefit.setText(String.format("%s元", charge));
                } else {
                    mTvBenefit.setText("0元");
                }
                break;
        }

        mEtUseAmount.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-up is handled, so one Enter press validates once rather than on both
                // down and up. Returning false leaves the event to the EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    initTitleLayout();
                }
                return false;
            }
        });

        // Built once and reused; its confirm handler is the only path that stores a real password
        // digest before submitUse.
        refundPwdDialog = new RefundPwdDialog(context);
        refundPwdDialog.setCanceledOnTouchOutside(false);
        refundPwdDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_refund_confirm:
                        EditText etRefundPwd = refundPwdDialog.getEtRefundPwd();
                        String pwd = getTrimmedText(etRefundPwd);
                        // Blank input keeps the dialog open and shows a prompt.
                        if (!StringUtils.isNotBlank(pwd)) {
                            showMsg("请输入退款密码");
                            return;
                        }
                        // Cleared so the field starts empty the next time the dialog opens.
                        etRefundPwd.setText(null);

                        refundPwdDialog.dismiss();

                        // Only the MD5 digest is kept and passed on; the plain text is not stored
                        // in a field.
                        refundPwd = Md5Util.md5(pwd);

                        submitUse();
                        break;
                }
            }
        });
    }

    @Override
    protected void onAfterCreate() {
        mRlHideKeyboard.setOnClickListener(this);
        mRgBenefit.setOnCheckedChangeListener(this);
        mRbUse.setOnClickListener(this);
        mRbSend.setOnClickListener(this);
    }

    @Override
    public String getTitleText() {
        // Reading intentType here primes the state that every later switch uses. Because this
        // method touches views, it must run after the views are bound.
        intentType = getIntent().getIntExtra("intentType", -1);
        String titleName = "使用其他";
        // The use/gift toggle is hidden unless type 16 shows it again below.
        mLlUpdateBenefit.setVisibility(View.GONE);
        switch (intentType) {
            case 16: //修改积分
                titleName = "修改积分";
                mTvUseTip.setVisibility(View.GONE);
                mTvMemberBenefit.setText("积分：");
                mLlUpdateBenefit.setVisibility(View.VISIBLE);

                //默认使用积分
                benefitMode = 16;
                // Type 16 starts in spend mode, with the use button styled as checked.
                mRbUse.setChecked(true);
                mRbUse.setBackgroundResource(R.drawable.bg_benefit_use_checked);
                mRbSend.setChecked(false);
                mRbSend.setBackgroundDrawable(null);
                break;
            case 18: //使用储值卡
                titleName = "使用储值卡";
                mTvUseTip.setVisibility(View.VISIBLE);
                mTvMemberBenefit.setText("储值卡：");
                break;
            case 19: //使用代用币
                titleName = "使用代用币";
                mTvUseTip.setVisibility(View.VISIBLE);
                mTvMemberBenefit.setText("代用币：");
                break;
        }
        return titleName;
    }

    @Override
    public void showPermissions(PermissionResult result) {
        if (result != null) {
            // A null result or a missing benefit leaves pwdVerified as it was.
            PermissionResult.BenefitResult benefit = result.getBenefit();
            if (benefit != null) {
                //使用退款密码
                pwdVerified = benefit.isAuthorized();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both buttons are restyled on each change so exactly one looks selected; benefitMode is
        // what validation and submitUse read.
        switch (checkedId) {
            case R.id.rb_use:
                benefitMode = 16;
                //使用
                mRbUse.setChecked(true);
                mRbSend.setChecked(false);
                mRbUse.setBackgroundResource(R.drawable.bg_benefit_use_checked);
                mRbUse.setTextColor(getResources().getColor(R.color.color_01f1));
                mRbSend.setBackgroundResource(R.color.bg_benefit_mode_unchecked);
                mRbSend.setTextColor(getResources().getColor(R.color.color_006c));
                break;
            case R.id.rb_send:
                benefitMode = 17;
                //赠送
                mRbUse.setChecked(false);
                mRbSend.setChecked(true);
                mRbUse.setBackgroundResource(R.color.bg_benefit_mode_unchecked);
                mRbUse.setTextColor(getResources().getColor(R.color.color_006c));
                mRbSend.setBackgroundResource(R.drawable.bg_benefit_send_checked);
                mRbSend.setTextColor(getResources().getColor(R.color.color_01f1));
                break;
        }
    }

    /**
     * These extra keys must match the ones read in initListeners and getTitleText.
     */
    public static Intent newIntent(Context context, MemberResult result, int intentType) {
        Intent intent = new Intent(context, MemberBenefitUseActivity.class);
        intent.putExtra("memberResult", result);
        intent.putExtra("intentType", intentType);
        return intent;
    }

    @Override
    public void onClick(View view) {
        // Returns early for taps that ReceiptBuilder.isRapidRepeat flags as repeats.
        if (ReceiptBuilder.isRapidRepeat())
            return;

        switch (view.getId()) {
            case R.id.rl_hide_keyboard: //隐藏键盘
                KeyboardUtils.hideKeyboard(this);
                break;
        }
    }

    /**
     * 立即使用
     *
     * @param view
     */
    @OnClick(R.id.tv_confirm)
    public void onConfirmUse(View view) {
        initTitleLayout();
    }

    /**
     * 校验输入并弹出确认提示框
     */
    private void initTitleLayout() {
        inputText = getTrimmedText(mEtUseAmount);
        useAmount = NumberUtils.parseDoubleOrZero(inputText);
        // Types other than 16 and 18 match no case, so confirming does nothing for them.
        switch (intentType) {
            case 16: //修改积分
                if (StringUtils.isBlank(inputText)) {
                    showMsg("请输入积分");
                    return;
                }
                // Example in spend mode with 120 points: input 30 passes both checks and opens the
                // confirm dialog. Input 200 stops at the balance check. Input 0 passes the balance
                // check but fails the 0.01 to 50,000 range.
                if (16 == benefitMode) { //使用
                    if (useAmount > pointBalance) {
                        showMsg("顾客积分余额不足");
                        return;
                    }

                    if (useAmount < 0.01 || useAmount > 50000) {
                        showMsg("请输入0.01~50,000之间的数字");
                        return;
                    }
                } else { //赠送
                    // Gifts skip the balance check and only need to be in range.
                    if (useAmount < 0.01 || useAmount > 50000) {
                        showMsg("请输入0.01~50,000之间的数字");
                        return;
                    }
                }
                showConfirmDialog();
                break;
            case 18: //使用储值卡
                if (StringUtils.isBlank(inputText)) {
                    showMsg("请输入储值卡");
                    return;
                }

                // The balance is checked before the range, so an over-balance amount shows the
                // balance message even when it also exceeds 50,000.
                if (useAmount > chargeBalance) {
                    showMsg("顾客储值卡不足");
                    return;
                }

                if (useAmount < 0.01 || useAmount > 50000) {
                    showMsg("请输入0.01~50,000之间的数字");
                    return;
                }

                showConfirmDialog();
                break;
        }
    }

    /**
     * 弹出确认提示框
     */
    private void showConfirmDialog() {
        String msg = "是否确认？";
        String posStr = "确认";
        // The default text is kept for types without a case.
        switch (intentType) {
            case 16: //修改积分
                if (16 == benefitMode) { //使用
                    msg = "是否使用积分？";
                    posStr = "立即使用";
                } else { //赠送
                    msg = "是否赠送积分？";
                    posStr = "立即赠送";
                }
                break;
            case 18: //使用储值卡
                msg = "是否使用储值卡？";
                posStr = "立即使用";
                break;
        }

        final DialogMsg dialog = new DialogMsg(context, "提示", msg, "取消", posStr);
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // btn_ok only dismisses; btn_right carries on toward submission.
                    case R.id.btn_ok:
                        dialog.dismiss();
                        break;
                    case R.id.btn_right:
                        // When a password is required, submission waits for the password dialog's
                        // confirm. Otherwise refundPwd is reset to empty so a digest from an
                        // earlier attempt is not resent.
                        if (pwdVerified) {
                            refundPwdDialog.showKeyBoard();
                            refundPwdDialog.show();
                        } else {
                            refundPwd = "";
                            submitUse();
                        }
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    private void submitUse() {
        // Dispatches on the same intentType and benefitMode checks used in validation, passing
        // relationId from the member info.
        switch (intentType) {
            case 16: //修改积分
                if (16 == benefitMode) { //使用
                    presenter.usePoints(relationId, inputText, refundPwd);
                } else { //赠送
                    presenter.rechargePoints(relationId, inputText, refundPwd);
                }
                break;
            case 18: //使用储值卡
                presenter.useStoredValue(relationId, inputText, refundPwd);
                break;
        }
    }

    @Override
    public void showRoleError(String message) {
        // Setting pwdVerified makes the next confirm open the password dialog.
        pwdVerified = true;
        showTipDialog(StringUtils.isBlank(message) ? "您正在进行的操作需要验证密码，请输入正确的密码，详情请咨询本店店长" : message);
    }

    @Override
    public void showPermissionEmpty() {
        // Gift success: 120 points plus 30 shows and posts 150.00. The total is computed locally
        // from the opening balance, then the screen closes.
        double resultPoint = pointBalance + useAmount;
        EventBusHelper.getInstance().post(new EvenUpdatePoint(NumberUtils.formatTwoDecimals(resultPoint)));
        showMsg("积分赠送成功");
        mTvBenefit.setText(String.format("%.2f分", resultPoint));
        finish();
    }

    @Override
    public void showPermissionError(String message) {
        // Same effect as showRoleError: the next confirm asks for a password.
        pwdVerified = true;
        showTipDialog(StringUtils.isBlank(message) ? "您正在进行的操作需要验证密码，请输入正确的密码，详情请咨询本店店长" : message);
    }

    @Override
    public void showPermissionDenied(String message) {
        // Unlike the password errors, this failure and the next two leave pwdVerified unchanged
        // and only show a tip, with fallback text when the message is blank.
        showTipDialog(StringUtils.isBlank(message) ? "积分使用失败" : message);
    }

    @Override
    public void showAuthExpired(String message) {
        showTipDialog(StringUtils.isBlank(message) ? "储值卡使用失败" : message);
    }

    @Override
    public void showSaveError(String message) {
        // Forces the password step on the next attempt, like the other password errors.
        pwdVerified = true;
        showTipDialog(StringUtils.isBlank(message) ? "您正在进行的操作需要验证密码，请输入正确的密码，详情请咨询本店店长" : message);
    }

    @Override
    public void showSyncError(String message) {
        showTipDialog(StringUtils.isBlank(message) ? "积分赠送失败" : message);
    }

    @Override
    public void showRetry() {
        // Spend success: 120 minus 30 gives 90.00, which is posted as EvenUpdatePoint before the
        // screen closes.
        double resultPoint = pointBalance - useAmount;
        EventBusHelper.getInstance().post(new EvenUpdatePoint(NumberUtils.formatTwoDecimals(resultPoint)));
        showMsg("积分使用成功");
        mTvBenefit.setText(String.format("%.2f分", resultPoint));
        finish();
    }

    @Override
    public void showAccessError(String message) {

    }

    @Override
    public void showLoadingPermissions() {
        // Stored-value success uses the same local arithmetic, for example 80.50 minus 20 gives
        // 60.50, posted as EvenUseCharge.
        double resultCharge = chargeBalance - useAmount;
        EventBusHelper.getInstance().post(new EvenUseCharge(NumberUtils.formatTwoDecimals(resultCharge)));
        showMsg("储值卡使用成功");
        mTvBenefit.setText(String.format("%.2f元", resultCharge));
        finish();
    }

    @Override
    public void loadMandatoryUpdate(String message) {
        // The message argument is not used; only the event is posted.
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The presenter is null only if initListeners never ran.
        if (presenter != null)
            presenter.detachView();
    }
}
