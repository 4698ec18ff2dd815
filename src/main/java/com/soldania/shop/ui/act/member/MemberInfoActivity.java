/*
 * Shows a member passed in the launching Intent as a serializable MemberResult. It fills grade,
 * phone, card number, points, coupon count, stored balance and reward into text views, with
 * placeholders for blank values. Buttons open follow-up screens for using balance, points or
 * coupons, sending coupons and viewing four kinds of record; each receives the same MemberResult,
 * or its ids plus a numeric type code. EventBus events update the shown point, balance and coupon
 * figures and write them back into the held MemberResult, so screens opened afterwards receive the
 * new values.
 */
package com.soldania.shop.ui.act.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.models.entity.MemberResult;
import com.soldania.shop.models.event.EvenUpdatePoint;
import com.soldania.shop.models.event.EvenUseCharge;
import com.soldania.shop.models.event.EvenUseCoupon;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberInfoActivity extends BaseOrderTipActivity implements View.OnClickListener {

    @BindView(R.id.rl_member_info)
    RelativeLayout mRlMemberInfo;
    @BindView(R.id.iv_member_avatar)
    ImageView mIvMemberAvatar;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.sv_member_info)
    ScrollView mSvMemberInfo;
    @BindView(R.id.tv_member_grade)
    TextView mTvMemberGrade;
    @BindView(R.id.tv_member_phone)
    TextView mTvMemberPhone;
    @BindView(R.id.tv_member_card_no)
    TextView mTvMemberCardNo;
    @BindView(R.id.tv_point)
    TextView mTvPoint;
    @BindView(R.id.tv_coupon_count)
    TextView mTvCouponCount;
    @BindView(R.id.tv_charge)
    TextView mTvCharge;
    @BindView(R.id.tv_reward)
    TextView mTvReward;
    @BindView(R.id.rl_hide_keyboard)
    RelativeLayout mRlHideKeyboard;

    /**
     * Set once in initListeners from the Intent; memberId keys the consumer record, and relationId
     * keys the point, charge and upgrade records.
     */
    private MemberResult memberResult;
    private String memberId;
    private String memberCardNo;
    private String relationId;

    @Override
    public int getLayoutResId() {
        return R.layout.act_member_info;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        // The member comes only from the Intent extra "memberResult". Without it the screen shows
        // a message and finishes, and the early return keeps the null away from the getters below.
        memberResult = (MemberResult) getIntent().getSerializableExtra("memberResult");
        if (memberResult == null) {
            showMsg("会员信息不能为空");
            finish();
            return;
        }
        memberId = memberResult.getId();
        memberCardNo = memberResult.getMemberCardNo();
        relationId = memberResult.getRelationId();
        String memberGradeName = memberResult.getMemberGradeName();
        String memberPhone = memberResult.getPhone();
        String memberPoint = memberResult.getPoint();
        int memberCouponCount = memberResult.getCouponCount();
        String memberCharge = memberResult.getCharge();
        String memberReward = memberResult.getReward();
        // Each blank string (per StringUtils.isNotBlank) falls back to a placeholder. Point,
        // charge and reward fall back to zero with their unit, so a blank point shows "0分" while
        // "120" shows "120分".
        if (StringUtils.isNotBlank(memberGradeName)) {
            mTvMemberGrade.setText(memberGradeName);
        } else {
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
        if (StringUtils.isNotBlank(memberPoint)) {
            mTvPoint.setText(String.format("%s分", memberPoint));
        } else {
            mTvPoint.setText("0分");
        }
        // The count is an int, so there is no blank case; a count of 3 renders as "3张".
        mTvCouponCount.setText(String.format("%d张", memberCouponCount));
        if (StringUtils.isNotBlank(memberCharge)) {
            mTvCharge.setText(String.format("%s元", memberCharge));
        } else {
            mTvCharge.setText("0元");
        }
        if (StringUtils.isNotBlank(memberReward)) {
            mTvReward.setText(String.format("%s元", memberReward));
        } else {
            mTvReward.setText("0元");
        }
    }

    @Override
    protected void onAfterCreate() {
        // Only the hide-keyboard area goes through onClick below; the other buttons are bound with
        // @OnClick annotations.
        mRlHideKeyboard.setOnClickListener(this);
    }

    @Override
    public String getTitleText() {
        return "顾客信息";
    }

    @Override
    public void onClick(View v) {
        // When isRapidRepeat reports true, the click is dropped before the view id is checked.
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.rl_hide_keyboard) {
            KeyboardUtils.hideSoftKeyboard(this);
        }
    }

    @OnClick(R.id.tv_use_charge)
    public void onUseCharge(View view) {
        // The benefit screen gets the same memberResult plus a type code: 18 here, 16 for points.
        startActivity(MemberBenefitUseActivity.newIntent(context, memberResult, 18));
    }

    @OnClick(R.id.tv_use_point)
    public void onUsePoint(View view) {
        startActivity(MemberBenefitUseActivity.newIntent(context, memberResult, 16));
    }

    @OnClick(R.id.tv_use_coupon)
    public void onUseCoupon(View view) {
        startActivity(MemberCouponActivity.newIntent(context, memberResult));
    }

    @OnClick(R.id.tv_send_coupon)
    public void onSendCoupon(View view) {
        startActivity(MemberSendCouponActivity.newIntent(context, memberResult));
    }

    @OnClick(R.id.tv_user_consumer)
    public void onUserConsumer(View view) {
        // The consumer record is keyed by memberId, while the three record screens below use
        // relationId. Each screen gets the card number and its own code from 16 to 19.
        startActivity(UserRecordActivity.newIntent(context,
                memberId, memberCardNo,
                16));
    }

    @OnClick(R.id.tv_user_point_record)
    public void onUserPointRecord(View view) {
        startActivity(UserRecordActivity.newIntent(context,
                relationId, memberCardNo,
                17));
    }

    @OnClick(R.id.tv_user_charge_record)
    public void onUserChargeRecord(View view) {
        startActivity(UserRecordActivity.newIntent(context,
                relationId, memberCardNo,
                18));
    }

    @OnClick(R.id.tv_user_upgrade)
    public void onUserUpgrade(View view) {
        startActivity(UserRecordActivity.newIntent(context,
                relationId, memberCardNo,
                19));
    }

    /**
     * Delivered on the main thread, so the text view can be set directly. Saving the amount into
     * memberResult means later screens opened from here get the updated points.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUsePoint(EvenUpdatePoint usePoint) {
        String memberPoint = usePoint.getAmount();
        mTvPoint.setText(String.format("%s分", memberPoint));
        memberResult.setPoint(memberPoint);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUseCharge(EvenUseCharge useCharge) {
        String memberCharge = useCharge.getAmount();
        mTvCharge.setText(String.format("%s元", memberCharge));
        memberResult.setCharge(memberCharge);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUseCoupon(EvenUseCoupon useCoupon) {
        // The event's count replaces both the label and memberResult's count; for example, 2 shows
        // "2张".
        int memberCouponCount = useCoupon.getCouponCount();
        mTvCouponCount.setText(String.format("%d张", memberCouponCount));
        memberResult.setCouponCount(memberCouponCount);
    }
}
