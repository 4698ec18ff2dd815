/*
 * Lets staff deduct an amount from a member's stored-value balance. The member passed in the
 * intent fills the header and sets the balance, and the presenter's permission result decides
 * whether a password is needed. Tapping confirm validates the amount and reason. A confirmation
 * dialog then either calls the presenter directly or first opens the password dialog, whose
 * listener hashes the password and calls the presenter. Results come back through the
 * PermissionView callbacks: hidePermissionDialog computes the new balance, posts it on the event
 * bus and closes the screen, while the error callbacks show tip dialogs.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.MemberResult;
import com.soldania.shop.models.entity.PermissionResult;
import com.soldania.shop.models.event.EvenUseCharge;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.ui.widget.PpwHideKeyboard;
import com.soldania.shop.ui.widget.dialog.DialogMsg;
import com.soldania.shop.ui.widget.dialog.RefundPwdDialog;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.Md5Util;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

public class MemberChargeActivity extends BaseOrderTipActivity implements View.OnClickListener, PermissionView {
    @BindView(R.id.et_use_amount)
    EditText mEtUseAmount;
    @BindView(R.id.et_reason)
    EditText mEtReason;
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
    @BindView(R.id.rl_hide_keyboard)
    RelativeLayout rl_hide_keyboard;
    @BindView(R.id.tv_member_benefit)
    TextView mTvMemberBenefit;
    @BindView(R.id.tv_benefit)
    TextView mTvBenefit;

    /**
     * Member id taken from the intent's MemberResult and sent with every deduction request.
     */
    private String relationId;
    /**
     * Raw balance string from the member; it is shown as received and parsed into balance.
     */
    private String charge;
    /**
     * Bar with a hide-keyboard action, shown and dismissed by the global layout listener set up in
     * initListeners.
     */
    private PpwHideKeyboard keyboardPopup;
    /**
     * Built once in initListeners and reused; its confirm button hashes the entered password and
     * triggers deductCharge.
     */
    private RefundPwdDialog refundPwdDialog;

    private MemberBenefitUsePresenter presenter;
    /**
     * MD5 hash of the entered password, or an empty string when no password is asked for; passed
     * to the presenter with each deduction.
     */
    private String refundPwd;
    /**
     * True when the permission result marks the benefit as authorized or after
     * showPermissionError; decides whether the confirm button opens the password dialog.
     */
    private boolean pwdRequired;

    /**
     * Checks run in a fixed order and the first failure wins, focusing the offending field and
     * showing a message; only when all pass is the confirmation dialog built. Balance is checked
     * before the range, so with a balance of 100 an input of 120 reports insufficient balance,
     * while with a balance of 60000 an input of 55000 passes that check and then fails the 0.01 to
     * 50,000 range. The parsed values stay in fields for deductCharge and hidePermissionDialog.
     */
    private void validateAndConfirm() {
        amountText = getTrimmedText(mEtUseAmount);
        reasonText = getTrimmedText(mEtReason);
        useAmount = NumberUtils.parseDoubleOrZero(amountText);
        // Tested on the text rather than the parsed number, so a blank field gets its own message
        // before any numeric check.
        if (StringUtils.isBlank(amountText)) {
            mEtUseAmount.requestFocus();
            showMsg("请输入储值卡额度");
        } else if (useAmount > balance) {
            mEtUseAmount.requestFocus();
            showMsg("顾客储值卡额度不足");
        } else if (useAmount < 0.01 || useAmount > 50000) {
            mEtUseAmount.requestFocus();
            showMsg("请输入0.01~50,000之间的数字");
        } else if (StringUtils.isBlank(reasonText)) {
            showMsg("请输入扣减原因");
            mEtReason.requestFocus();
        } else {
            showConfirmDialog();
        }
    }

    /**
     * Sends the values captured by the last validateAndConfirm together with the current
     * refundPwd, so refundPwd has to be set just before this is called.
     */
    private void deductCharge() {
        presenter.useStoredValue(relationId, amountText, reasonText, refundPwd);
    }
    /**
     * The left button only dismisses; the right button either opens the password dialog, leaving
     * the deduction to that dialog's listener, or clears refundPwd and deducts at once.
     */
    private void showConfirmDialog() {
        final DialogMsg dialog = new DialogMsg(context, "提示", "确认扣减储值卡？", "取消", "立即扣减");

        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_ok:
                        dialog.dismiss();
                        break;
                    case R.id.btn_right:
                        if (pwdRequired) {
                            refundPwdDialog.showKeyBoard();
                            refundPwdDialog.show();
                        } else {
                            // Resets any hash left from an earlier attempt before deducting
                            // without a password.
                            refundPwd = "";
                            deductCharge();
                        }
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Set by validateAndConfirm and read later by hidePermissionDialog to compute the remaining
     * balance.
     */
    private double useAmount;
    /**
     * Parsed from charge in initListeners; upper bound that validateAndConfirm checks the amount
     * against.
     */
    private double balance;
    private String reasonText;
    private String amountText;

    /**
     * Switches to password mode, so the next confirmation asks for the password, and shows the
     * server message or a default password prompt.
     */
    @Override
    public void showPermissionError(String apiMsg) {
        pwdRequired = true;
        showTipDialog(StringUtils.isBlank(apiMsg) ? "您正在进行的操作需要验证密码，请输入正确的密码，详情请咨询本店店长" : apiMsg);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_member_charge;
    }

    @Override
    public void showPermissionMessage(String apiMsg) {

    }

    @Override
    protected void initViews() {
        // Opens the soft keyboard on the amount field so entry can start at once.
        KeyboardUtils.showSoftInput(context, mEtUseAmount);
    }

    /**
     * Creates the presenter and requests permissions before reading the member, then fills the
     * header, builds the password dialog and wires the keyboard popup. With no member in the
     * intent it shows a message, finishes and returns, so none of the later setup runs.
     */
    @Override
    protected void initListeners() {
        presenter = new MemberBenefitUsePresenter(this);
        presenter.setView(this);
        presenter.loadPermission();
        MemberResult memberResult = (MemberResult) getIntent().getSerializableExtra("memberResult");
        if (memberResult == null) {
            showMsg("会员信息不能为空");
            finish();
            return;
        }
        relationId = memberResult.getRelationId();
        String memberGradeName = memberResult.getMemberGradeName();
        String memberPhone = memberResult.getPhone();
        String memberCardNo = memberResult.getMemberCardNo();
        charge = memberResult.getCharge();
        balance = NumberUtils.parseDoubleOrZero(charge);

        // The grade view is hidden when blank, so its placeholder is not seen; phone and card
        // number stay visible with the placeholder.
        if (StringUtils.isNotBlank(memberGradeName)) {
            mTvMemberGrade.setVisibility(View.VISIBLE);
            mTvMemberGrade.setText(memberGradeName);
        } else {
            mTvMemberGrade.setVisibility(View.GONE);
            mTvMemberGrade.setText("暂无");
        }

        if (StringUtils.isNotBlank(memberPhone)) {
            mTvMemberPhone.setText(memberPhone);
        } else {
            mTvMemberPhone.setText("暂无");
        }

        if (StringUtils.isNotBlank(memberCardNo)) {
            mTvMemberCardNo.setText(memberCardNo);
        } else {
            mTvMemberCardNo.setText("暂无");
        }
		
        // Shown exactly as received with a currency suffix, not reformatted; for example "88.5"
        // displays as "88.5元".
        if (StringUtils.isNotBlank(charge)) {
            mTvBenefit.setText(String.format("%s元", charge));
        } else {
            mTvBenefit.setText("0元");
        }

        refundPwdDialog = new RefundPwdDialog(context);
        refundPwdDialog.setCanceledOnTouchOutside(false);
        refundPwdDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_refund_pwd:
                        EditText editText = refundPwdDialog.getEtRefundPwd();
                        // This local holds the plain text and shadows the refundPwd field; the
                        // field only receives the MD5 hash below.
                        String refundPwd = getTrimmedText(editText);
                        if (StringUtils.isNotBlank(refundPwd)) {
                            // Clearing the field before dismissing means the dialog opens empty on
                            // the next attempt.
                            editText.setText(null);
                            refundPwdDialog.dismiss();
                            MemberChargeActivity.this.refundPwd = Md5Util.md5(refundPwd);
                            deductCharge();
                        } else {
                            showMsg("请输入退款密码");
                        }
                        break;
                }
            }
        });

        keyboardPopup = new PpwHideKeyboard(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(activity);
                keyboardPopup.dismiss();
            }
        });
        // Shows the hide-keyboard bar while the soft keyboard covers more than a quarter of the screen
        rl_hide_keyboard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rl_hide_keyboard.getWindowVisibleDisplayFrame(r);
                int screenHeight = CmppApp.screenHeight;
                // r.bottom is the lowest visible pixel of the window, so the difference is the
                // height the keyboard takes: with a screen height of 1920 and a visible bottom of
                // 1000 it is 920, above 480, and the bar is placed 920 pixels up from the bottom;
                // with a visible bottom of 1920 it is 0 and the bar is dismissed.
                int heightDifference = screenHeight - (r.bottom);
                if (heightDifference > screenHeight / 4) {
                    // Extra 50dp offset from API 24 on
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        keyboardPopup.showAtLocation(rl_hide_keyboard, Gravity.BOTTOM, 0, heightDifference + CmppApp.dpToPx(50.0F));
                    } else {
                        keyboardPopup.showAtLocation(rl_hide_keyboard, Gravity.BOTTOM, 0, heightDifference);
                    }
                } else {
                    keyboardPopup.dismiss();
                }
            }
        });
    }

    @Override
    protected void onAfterCreate() {
        // Routes taps on the hide-keyboard area through this class's onClick.
        rl_hide_keyboard.setOnClickListener(this);
    }

    /**
     * Also sets the benefit label as a side effect, so the views have to be bound by the time this
     * runs.
     */
    @Override
    public String getTitleText() {
        mTvMemberBenefit.setText("储值卡：");
        return "扣减";
    }

    /**
     * Shows the server message, or a default deduction-failed text when it is blank.
     */
    @Override
    public void showPermissionFailure(String apiMsg) {
        showTipDialog(StringUtils.isBlank(apiMsg) ? "储值卡扣减失败" : apiMsg);
    }

    @Override
    public void loadMandatoryUpdate(String apiMsg) {
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    /**
     * isRapidRepeat is checked first, so a click it reports as repeated is dropped. Only the
     * hide-keyboard area is handled here; the confirm button goes through onConfirmUse.
     */
    @Override
    public void onClick(View v) {
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_hide_keyboard:
                KeyboardUtils.hideSoftInput(this);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.btn_confirm_use)
    public void onConfirmUse(View view) {
        validateAndConfirm();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Reached after a deduction. The remaining balance is the loaded balance minus the validated
     * amount: 100 minus 30.5 gives 69.5, which is posted on the event bus as a two-decimal string
     * and shown as 69.50元 before the screen finishes.
     */
    @Override
    public void hidePermissionDialog() {
        double balanceValue = balance - useAmount;
        EventBusHelper.getInstance().post(new EvenUseCharge(NumberUtils.formatTwoDecimals(balanceValue)));
        showMsg("储值卡扣减成功");
        mTvBenefit.setText(String.format("%.2f元", balanceValue));
        finish();
    }

    /**
     * Stores the member under the "memberResult" key that initListeners reads back.
     */
    public static Intent newIntent(Context context, MemberResult memberResult) {
        Intent intent = new Intent(context, MemberChargeActivity.class);
        intent.putExtra("memberResult", memberResult);
        return intent;
    }

    /**
     * A null result or null benefit leaves pwdRequired unchanged; otherwise the benefit's
     * authorized flag decides whether a password is asked for.
     */
    @Override
    public void showPermissionResult(PermissionResult permissionResult) {
        if (permissionResult != null) {
            PermissionResult.BenefitResult benefit = permissionResult.getBenefit();
            if (benefit != null) {
                pwdRequired = benefit.isAuthorized();
            }
        }
    }
}
