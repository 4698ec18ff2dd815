/*
 * Wires the member-info screen's layout to the MemberInfoActivityV2 instance: the constructor
 * looks up nineteen views by id and stores them in the activity's fields. It then attaches a click
 * handler to each of ten controls, and each handler forwards to a matching activity method. The
 * binding keeps the activity and the ten clickable views so that unbind() can later undo exactly
 * what the constructor did. The constructor must run on the UI thread with an inflated view tree,
 * and unbind() may run only once.
 */
package com.soldania.shop.ui.act.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Owns the link between one activity instance and its views, from construction until unbind(); a
 * new binding is needed to reconnect after unbinding.
 */
public class MemberInfoActivityV2_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind() sets it to null and uses that to reject a second call.
   */
  private MemberInfoActivityV2 target;

  /**
   * These view fields exist only so unbind() can reach the clicked views again and remove their
   * listeners; nothing else reads them.
   */
  private View phoneView;

  private View pointView;

  private View chargeView;

  private View couponView;

  private View sendCouponView;

  private View gradeView;

  private View consumerRecordView;

  private View userChargeRecordView;

  private View userUpgradeView;

  private View userPointRecordView;

  @UiThread
  public MemberInfoActivityV2_ViewBinding(MemberInfoActivityV2 target, View source) {
    this.target = target;

    // Reused scratch slot for each clickable view before it is copied into its own field.
    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRlHideKeyboard = Utils.findRequiredViewAsType(source, R.id.rl_hide_keyboard, "field 'mRlHideKeyboard'", RelativeLayout.class);
    target.mSvMemberInfo = Utils.findRequiredViewAsType(source, R.id.sv_member_info, "field 'mSvMemberInfo'", ScrollView.class);
    target.cl_bind_phone = Utils.findRequiredViewAsType(source, R.id.cl_bind_phone, "field 'cl_bind_phone'", ConstraintLayout.class);
    target.tv_bind_phone = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone, "field 'tv_bind_phone'", TextView.class);
    target.mRlMemberInfo = Utils.findRequiredViewAsType(source, R.id.rl_member_info, "field 'mRlMemberInfo'", RelativeLayout.class);
    target.mIvMemberAvatar = Utils.findRequiredViewAsType(source, R.id.iv_member_avatar, "field 'mIvMemberAvatar'", ImageView.class);
    target.mTvMemberNickname = Utils.findRequiredViewAsType(source, R.id.tv_member_nickname, "field 'mTvMemberNickname'", TextView.class);
    target.mTvMemberGrade = Utils.findRequiredViewAsType(source, R.id.tv_member_grade, "field 'mTvMemberGrade'", TextView.class);
    target.mTvMemberPhone = Utils.findRequiredViewAsType(source, R.id.tv_member_phone, "field 'mTvMemberPhone'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mTvMemberCardNo = Utils.findRequiredViewAsType(source, R.id.tv_member_card_no, "field 'mTvMemberCardNo'", TextView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'mTvPoint'", TextView.class);
    target.mTvCharge = Utils.findRequiredViewAsType(source, R.id.tv_charge, "field 'mTvCharge'", TextView.class);
    target.mTvPrincipal = Utils.findRequiredViewAsType(source, R.id.tv_principal, "field 'mTvPrincipal'", TextView.class);
    target.mTvGive = Utils.findRequiredViewAsType(source, R.id.tv_give, "field 'mTvGive'", TextView.class);
    target.mTvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'mTvCoupon'", TextView.class);
    target.mTvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'mTvGrade'", TextView.class);
    // Only the plain View type is needed here because the view is used just to attach a listener.
    view = Utils.findRequiredView(source, R.id.bt_phone, "method 'onPhone'");
    phoneView = view;
    // The debouncing listener ignores a click that comes while an earlier click from such a
    // listener is still pending, so a quick double tap calls onPhone once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler receives the view that was tapped, here the bt_phone view.
        target.onPhone(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_point, "method 'onPoint'");
    pointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPoint(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_charge, "method 'onCharge'");
    chargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_coupon, "method 'onCoupon'");
    couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCoupon(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_send_coupon, "method 'onSendCoupon'");
    sendCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendCoupon(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_grade, "method 'onGrade'");
    gradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGrade(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_consumer_record, "method 'onConsumerRecord'");
    consumerRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConsumerRecord(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_user_charge_record, "method 'onUserChargeRecord'");
    userChargeRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserChargeRecord(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_user_upgrade, "method 'onUserUpgrade'");
    userUpgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserUpgrade(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_user_point_record, "method 'onUserPointRecord'");
    userPointRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserPointRecord(v);
      }
    });
  }

  /**
   * Callers of an override must keep calling this version, because it detaches the listeners and
   * releases the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and cleared before the work starts, so a second call finds
    // null and throws instead of clearing the views twice.
    MemberInfoActivityV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null, so activity code that runs after
    // unbinding must not use them.
    target.mRefreshLayout = null;
    target.mRlHideKeyboard = null;
    target.mSvMemberInfo = null;
    target.cl_bind_phone = null;
    target.tv_bind_phone = null;
    target.mRlMemberInfo = null;
    target.mIvMemberAvatar = null;
    target.mTvMemberNickname = null;
    target.mTvMemberGrade = null;
    target.mTvMemberPhone = null;
    target.mTvPhone = null;
    target.mTvMemberCardNo = null;
    target.mTvUserName = null;
    target.mTvPoint = null;
    target.mTvCharge = null;
    target.mTvPrincipal = null;
    target.mTvGive = null;
    target.mTvCoupon = null;
    target.mTvGrade = null;

    // Each listener holds the constructor's target parameter, not the field, so clearing
    // this.target alone would still let a tap reach the activity; removing the listener breaks
    // that path.
    phoneView.setOnClickListener(null);
    phoneView = null;
    pointView.setOnClickListener(null);
    pointView = null;
    chargeView.setOnClickListener(null);
    chargeView = null;
    couponView.setOnClickListener(null);
    couponView = null;
    sendCouponView.setOnClickListener(null);
    sendCouponView = null;
    gradeView.setOnClickListener(null);
    gradeView = null;
    consumerRecordView.setOnClickListener(null);
    consumerRecordView = null;
    userChargeRecordView.setOnClickListener(null);
    userChargeRecordView = null;
    userUpgradeView.setOnClickListener(null);
    userUpgradeView = null;
    userPointRecordView.setOnClickListener(null);
    userPointRecordView = null;
  }
}
