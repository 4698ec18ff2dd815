/*
 * Connects the MemberInfoActivity instance to its layout: the constructor puts twelve looked-up
 * views into the activity's fields. It then hooks eight clickable views to activity methods
 * through debounced listeners. unbind() reverses both steps and marks the binding cleared, so a
 * second call throws. As in the V2 binding, the constructor runs on the UI thread with an inflated
 * layout as source.
 */
package com.soldania.shop.ui.act.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;

/**
 * Holds the activity and the eight click views between binding and unbind().
 */
public class MemberInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which marks this binding as used up.
   */
  private MemberInfoActivity target;

  /**
   * Kept only so unbind() can detach the listener; the same holds for the other seven view fields.
   */
  private View userConsumerView;

  private View userChargeRecordView;

  private View userUpgradeView;

  private View userPointRecordView;

  private View usePointView;

  private View useCouponView;

  private View sendCouponView;

  private View useChargeView;

  @UiThread
  public MemberInfoActivity_ViewBinding(final MemberInfoActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view class throws immediately with the quoted field name, so layout
    // mistakes surface while binding.
    target.mRlHideKeyboard = Utils.findRequiredViewAsType(source, R.id.rl_hide_keyboard, "field 'mRlHideKeyboard'", RelativeLayout.class);
    target.mSvMemberInfo = Utils.findRequiredViewAsType(source, R.id.sv_member_info, "field 'mSvMemberInfo'", ScrollView.class);
    target.mRlMemberInfo = Utils.findRequiredViewAsType(source, R.id.rl_member_info, "field 'mRlMemberInfo'", RelativeLayout.class);
    target.mIvMemberAvatar = Utils.findRequiredViewAsType(source, R.id.iv_member_avatar, "field 'mIvMemberAvatar'", ImageView.class);
    target.mTvMemberGrade = Utils.findRequiredViewAsType(source, R.id.tv_member_grade, "field 'mTvMemberGrade'", TextView.class);
    target.mTvMemberPhone = Utils.findRequiredViewAsType(source, R.id.tv_member_phone, "field 'mTvMemberPhone'", TextView.class);
    target.mTvMemberCardNo = Utils.findRequiredViewAsType(source, R.id.tv_member_card_no, "field 'mTvMemberCardNo'", TextView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'mTvPoint'", TextView.class);
    target.mTvCouponCount = Utils.findRequiredViewAsType(source, R.id.tv_coupon_count, "field 'mTvCouponCount'", TextView.class);
    target.mTvCharge = Utils.findRequiredViewAsType(source, R.id.tv_charge, "field 'mTvCharge'", TextView.class);
    target.mTvReward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'mTvReward'", TextView.class);
    // Click targets include plain ids such as tv_member_consumer_record as well as buttons, since
    // any View accepts a click listener.
    view = Utils.findRequiredView(source, R.id.tv_member_consumer_record, "method 'onUserConsumer'");
    userConsumerView = view;
    // Debouncing drops a repeat tap that arrives before the earlier click has finished, so
    // onUserConsumer is not started twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserConsumer(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_member_charge_record, "method 'onUserChargeRecord'");
    userChargeRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserChargeRecord(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_member_upgrade, "method 'onUserUpgrade'");
    userUpgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserUpgrade(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_member_point_record, "method 'onUserPointRecord'");
    userPointRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserPointRecord(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_use_point, "method 'onUsePoint'");
    usePointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUsePoint(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_use_coupon, "method 'onUseCoupon'");
    useCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUseCoupon(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_coupon, "method 'onSendCoupon'");
    sendCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendCoupon(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_use_charge, "method 'onUseCharge'");
    useChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUseCharge(v);
      }
    });
  }

  /**
   * Subclass overrides must call this version so that the listeners and view references are
   * released.
   */
  @Override
  @CallSuper
  public void unbind() {
    MemberInfoActivity target = this.target;
    // Fails on a second call, because the first call has already cleared the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields lets the activity stop holding views; code that reads them after
    // unbinding gets null.
    target.mRlHideKeyboard = null;
    target.mSvMemberInfo = null;
    target.mRlMemberInfo = null;
    target.mIvMemberAvatar = null;
    target.mTvMemberGrade = null;
    target.mTvMemberPhone = null;
    target.mTvMemberCardNo = null;
    target.mTvUserName = null;
    target.mTvPoint = null;
    target.mTvCouponCount = null;
    target.mTvCharge = null;
    target.mTvReward = null;

    // Removing each listener drops the captured activity reference from the view, so a tap after
    // unbinding no longer reaches the activity.
    userConsumerView.setOnClickListener(null);
    userConsumerView = null;
    userChargeRecordView.setOnClickListener(null);
    userChargeRecordView = null;
    userUpgradeView.setOnClickListener(null);
    userUpgradeView = null;
    userPointRecordView.setOnClickListener(null);
    userPointRecordView = null;
    usePointView.setOnClickListener(null);
    usePointView = null;
    useCouponView.setOnClickListener(null);
    useCouponView = null;
    sendCouponView.setOnClickListener(null);
    sendCouponView = null;
    useChargeView.setOnClickListener(null);
    useChargeView = null;
  }
}
