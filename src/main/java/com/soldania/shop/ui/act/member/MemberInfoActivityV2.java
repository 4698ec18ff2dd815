/*
 * Displays a member loaded by customer relation id through MemberPresenterImpl. The activity
 * attaches to the presenter as its MemberInfoView and detaches in onDestroy. initViews reads the
 * id from the Intent and starts the first load. The presenter answers through showMemberInfo or
 * one of the error callbacks, and pull-to-refresh and several EventBus events request the same
 * reload. Until showMemberInfo runs, memberResult and the ids taken from it are null, and button
 * handlers read whatever they hold at click time. Members in the unvalidated state get a prompt
 * that opens a phone validation dialog, which sends a code and submits a six-digit code through
 * the presenter.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.MemberResult;
import com.soldania.shop.models.event.EvenBuyGrade;
import com.soldania.shop.models.event.EvenCharge;
import com.soldania.shop.models.event.EvenUpdatePoint;
import com.soldania.shop.models.event.EvenUseCharge;
import com.soldania.shop.models.event.EvenUseCoupon;
import com.soldania.shop.models.event.EvenValidatePhone;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.ui.widget.PpwCharge;
import com.soldania.shop.ui.widget.dialog.PhoneValidateDialog;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberInfoActivityV2 extends BaseOrderTipActivity implements View.OnClickListener
        ,MemberInfoView {
    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rl_member_info)
    RelativeLayout mRlMemberInfo;
    @BindView(R.id.iv_member_avatar)
    ImageView mIvMemberAvatar;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_member_nickname)
    TextView mTvMemberNickname;
    @BindView(R.id.tv_member_phone)
    TextView mTvMemberPhone;
    @BindView(R.id.tv_member_card_no)
    TextView mTvMemberCardNo;
    @BindView(R.id.tv_grade)
    TextView mTvGrade;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_charge)
    TextView mTvCharge;
    @BindView(R.id.tv_give)
    TextView mTvGive;
    @BindView(R.id.tv_principal)
    TextView mTvPrincipal;
    @BindView(R.id.tv_member_grade)
    TextView mTvMemberGrade;
    @BindView(R.id.tv_point)
    TextView mTvPoint;
    @BindView(R.id.tv_coupon)
    TextView mTvCoupon;
    @BindView(R.id.sv_member_info)
    ScrollView mSvMemberInfo;
    @BindView(R.id.rl_hide_keyboard)
    RelativeLayout mRlHideKeyboard;
    @BindView(R.id.cl_bind_phone)
    ConstraintLayout cl_bind_phone;
    @BindView(R.id.tv_bind_phone)
    TextView tv_bind_phone;

    private MemberResult memberResult;
    private MemberPresenterImpl presenter;
    /**
     * memberId, customerRelationId, memberCardNo, phone and memberState are overwritten from each
     * MemberResult that reaches showMemberInfo.
     */
    private String memberId;
    private String customerRelationId;
    private String memberCardNo;
    private String phone;
    /**
     * Every reload uses this id from the Intent. customerRelationId, by contrast, comes from the
     * loaded member and feeds validation and the record screens.
     */
    private String intentRelationId;
    private String memberState;
    /**
     * chargePopup and phoneValidateDialog are built once in initListeners and reused for every
     * show.
     */
    private PpwCharge chargePopup;
    private PhoneValidateDialog phoneValidateDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.act_member_info_v2;
    }

    @Override
    protected void initViews() {
        // The view is attached before the first load. The extra "customerRelationId" written by
        // newIntent is kept for every later reload.
        intentRelationId = getIntent().getStringExtra("customerRelationId");
        presenter = new MemberPresenterImpl(context);
        presenter.attachView(this);
        presenter.loadMemberInfo(intentRelationId);
    }

    @Override
    protected void initListeners() {
        chargePopup = new PpwCharge(activity, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first closes the popup whichever button was pressed, including ids
                // that match neither branch.
                chargePopup.dismiss();
                int viewId = view.getId();
                if (viewId == R.id.btn_charge) {
                    startActivity(ChargeActivityV2.newIntent(context, memberResult));
                } else if (viewId == R.id.btn_deductions) {
                    startActivity(MemberChargeActivity.newIntent(context, memberResult));
                }
            }
        });
        phoneValidateDialog = new PhoneValidateDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int viewId = view.getId();
                if (viewId == R.id.btn_submit) {
                    // Submission needs a non-blank code of exactly six characters. For example,
                    // "12345" is rejected with a message and never reaches the presenter, while
                    // "123456" hides the keyboard and is sent with the loaded customerRelationId
                    // and phone.
                    String code = getTrimmedText(phoneValidateDialog.getEtCode());
                    if (StringUtils.isBlank(code)) {
                        showMsg("请输入验证码");
                        return;
                    } else if (code.length() != 6) {
                        showMsg("验证码长度不足6位");
                        return;
                    } else {
                        KeyboardUtils.hideSoftKeyboard(phoneValidateDialog);
                        presenter.validateMemberPhone(customerRelationId, phone, code);
                    }
                } else if (viewId == R.id.tv_send_code) {
                    KeyboardUtils.hideSoftKeyboard(phoneValidateDialog);
                    // Sending a code uses the relation id and phone from the last loaded member,
                    // not intentRelationId.
                    presenter.sendValidateCode(customerRelationId, phone);
                } else if (viewId == R.id.iv_close_dialog) {
                    phoneValidateDialog.dismiss();
                }
            }
        });
        phoneValidateDialog.onCanShowUpdatePhone(false);
    }

    @Override
    protected void onAfterCreate() {
        mRlHideKeyboard.setOnClickListener(this);
        // Load-more is marked finished, which leaves pull-to-refresh as the only gesture on this
        // layout.
        mRefreshLayout.setLoadmoreFinished(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // After 1500 ms the refresh indicator is closed first and the reload is requested
                // next, so the indicator does not wait for the presenter's answer.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        presenter.loadMemberInfo(intentRelationId);
                    }
                }, 1500);
            }
        });
    }

    @Override
    public String getTitleText() {
        return "顾客信息";
    }

    @Override
    public void showLoadError(String errorMsg) {
        showMsg(errorMsg);
    }

    @Override
    public void loadMandatoryUpdate(String errorMsg) {
        // The message text is not displayed here; only an EventMandatoryUpdateApp is posted on the
        // EventBus.
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void onClick(View v) {
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.rl_hide_keyboard) {
            KeyboardUtils.hideSoftKeyboard(this);
        }
    }

    @OnClick(R.id.bt_charge)
    public void onCharge(View view) {
        // The popup is anchored on the charge text view's window at bottom centre with no offset.
        chargePopup.showAtLocation(mTvCharge, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @OnClick(R.id.bt_phone)
    public void onPhone(View view) {

    }

    @OnClick(R.id.bt_grade)
    public void onGrade(View view) {
        // These screens receive memberResult as last set by showMemberInfo or by the event
        // handlers below.
        startActivity(BuyUpgradeActivityV2.createIntent(context, memberResult));
    }

    @OnClick(R.id.bt_point)
    public void onPoint(View view) {
        startActivity(MemberPointActivity.getStartIntent(context, memberResult));
    }

    @OnClick(R.id.bt_coupon)
    public void onCoupon(View view) {
        startActivity(MemberCouponActivity.newIntent(context, memberResult));
    }

    @OnClick(R.id.bt_send_coupon)
    public void onSendCoupon(View view) {
        startActivity(MemberSendCouponActivity.newIntent(context, memberResult));
    }

    @OnClick(R.id.bt_consumer_record)
    public void onConsumerRecord(View view) {
        // The consumer record uses memberId, and the point, charge and upgrade records use
        // customerRelationId from the loaded member. All pass the card number and a code from 16
        // to 19.
        startActivity(UserRecordActivity.newIntent(context,
                memberId, memberCardNo,
                16));
    }

    @OnClick(R.id.bt_user_point_record)
    public void onUserPointRecord(View view) {
        startActivity(UserRecordActivity.newIntent(context,
                customerRelationId, memberCardNo,
                17));
    }

    @OnClick(R.id.bt_user_charge_record)
    public void onUserChargeRecord(View view) {
        startActivity(UserRecordActivity.newIntent(context,
                customerRelationId, memberCardNo,
                18));
    }

    @OnClick(R.id.bt_user_upgrade)
    public void onUserUpgrade(View view) {
        startActivity(UserRecordActivity.newIntent(context,
                customerRelationId, memberCardNo,
                19));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUsePoint(EvenUpdatePoint usePoint) {
        // Only points are patched locally. Balance use, grade purchase and charge events instead
        // reload the whole member through the presenter.
        String memberPoint = usePoint.getAmount();
        mTvPoint.setText(String.format("积分：%s", memberPoint));
        memberResult.setPoint(memberPoint);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUseCharge(EvenUseCharge useCharge) {
        // The event's amount is ignored; the new balance arrives with the reloaded member.
        presenter.loadMemberInfo(intentRelationId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenValidatePhone(EvenValidatePhone validatePhone) {
        // phone validated: member state becomes "306" and the bind prompt is hidden
        memberState = MemberResult.STATE_VALIDATED;
        memberResult.setState(memberState);
        cl_bind_phone.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUseCoupon(EvenUseCoupon useCoupon) {
        int memberCouponCount = useCoupon.getCouponCount();
        // The event's count replaces both the label and memberResult's count; for example, 4 shows
        // "优惠券：4张".
        mTvCoupon.setText(String.format("优惠券：%d张", memberCouponCount));
        memberResult.setCouponCount(memberCouponCount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenBuyGrade(EvenBuyGrade buyGrade) {
        presenter.loadMemberInfo(intentRelationId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenCharge(EvenCharge charge) {
        presenter.loadMemberInfo(intentRelationId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both calls are null-guarded, so onDestroy tolerates a presenter or dialog that was never
        // created.
        if (presenter != null) {
            presenter.detachView();
        }
        if (phoneValidateDialog != null) {
            phoneValidateDialog.dismiss();
        }
    }

    /**
     * Callers pass only the relation id; the member itself is fetched by the presenter in
     * initViews.
     */
    public static Intent newIntent(Context context, String customerRelationId) {
        Intent intent = new Intent(context, MemberInfoActivityV2.class);
        intent.putExtra("customerRelationId", customerRelationId);
        return intent;
    }

    @Override
    public void dismissLoading() {
        // Serves as the validation success path: it shows a message, closes the dialog, and marks
        // the member validated and hides the prompt, the same three steps as onEvenValidatePhone.
        showMsg("验证成功");
        phoneValidateDialog.dismiss();
        memberState = MemberResult.STATE_VALIDATED;
        memberResult.setState(memberState);
        cl_bind_phone.setVisibility(View.GONE);
    }

    @Override
    public void showBalanceError(String errorMsg) {
        // Balance errors go to a tip dialog, and member errors to a short message.
        showTipDialog(errorMsg);
    }

    @Override
    public void showMemberError(String errorMsg) {
        showMsg(errorMsg);
    }

    @Override
    public void showCardError(String errorMsg) {
        // The validation dialog is closed before the one-button alert appears, so the alert is not
        // covered by it.
        phoneValidateDialog.dismiss();
        showAlertWithButton("提示", errorMsg, "我知道了");
    }

    @Override
    public void showMemberFailure(String errorMsg) {
        // On failure the dialog's onSendCode is called before the error message is shown.
        phoneValidateDialog.onSendCode();
        showMsg(errorMsg);
    }

    @Override
    public void showMemberInfo(MemberResult result) {
        // A null result only shows a message; the held member, ids and views keep their previous
        // values.
        if (result == null) {
            showMsg("memberResult is null");
            return;
        }
        // Each load overwrites the held member and every derived id, so later clicks, validation
        // and events use the newest values.
        this.memberResult = result;
        memberId = memberResult.getId();
        customerRelationId = memberResult.getCustomerRelationId();
        memberCardNo = memberResult.getMemberCardNo();
        phone = memberResult.getPhone();
        memberState = memberResult.getState();
        String memberNickname = memberResult.getNickname();
        String memberGradeName = memberResult.getMemberGradeName();
        String memberCharge = memberResult.getCharge();
        String memberPoint = memberResult.getPoint();
        int memberCouponCount = memberResult.getCouponCount();

        // state "308": phone not yet validated, offer the bind prompt
        if (MemberResult.STATE_NO_VALIDATED.equals(memberState)) {
            cl_bind_phone.setVisibility(View.VISIBLE);
            // The listener is reassigned on each load and reads the field phone when clicked, so
            // the dialog gets the most recently loaded number.
            tv_bind_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phoneValidateDialog.setData(phone);
                    phoneValidateDialog.show();
                }
            });
        } else {
            // Any other state hides the prompt, and so does a null state, since equals on the
            // constant returns false for null.
            cl_bind_phone.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(memberNickname)) {
            mTvMemberNickname.setText(memberNickname);
        } else {
            mTvMemberNickname.setText("昵称：暂无");
        }
        // With a grade name, the badge is shown and the row reads "等级：" plus the name. Without
        // one, the badge is hidden and the row shows its placeholder.
        if (StringUtils.isNotBlank(memberGradeName)) {
            mTvMemberGrade.setVisibility(View.VISIBLE);
            mTvMemberGrade.setText(memberGradeName);
            mTvGrade.setText(String.format("等级：%s", memberGradeName));
        } else {
            mTvMemberGrade.setVisibility(View.GONE);
            mTvMemberGrade.setText("暂无");
            mTvGrade.setText("等级：暂无");
        }
        if (StringUtils.isNotBlank(phone)) {
            mTvMemberPhone.setText(phone);
            mTvPhone.setText(String.format("手机号：%s", phone));
        } else {
            // A blank phone sets both views to "暂无"; the detail row then lacks the "手机号：" label
            // that the other rows keep.
            mTvMemberPhone.setText("暂无");
            mTvPhone.setText("暂无");
        }
        if (StringUtils.isNotBlank(memberCardNo)) {
            mTvMemberCardNo.setText(memberCardNo);
        } else {
            mTvMemberCardNo.setText("暂无");
        }
        // Blank points or balance fall back to zero after their label; for example, a blank charge
        // gives "储值卡：0".
        if (StringUtils.isNotBlank(memberPoint)) {
            mTvPoint.setText(String.format("积分：%s", memberPoint));
        } else {
            mTvPoint.setText("积分：0");
        }
        if (StringUtils.isNotBlank(memberCharge)) {
            mTvCharge.setText(String.format("储值卡：%s", memberCharge));
        } else {
            mTvCharge.setText("储值卡：0");
        }
        // The coupon count is an int, so it is always formatted; 0 shows "优惠券：0张".
        mTvCoupon.setText(String.format("优惠券：%d张", memberCouponCount));
    }


}
