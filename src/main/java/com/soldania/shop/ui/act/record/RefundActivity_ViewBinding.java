/*
 * Binds the views of the refund screen to the fields of RefundActivity, and wires its two action
 * buttons to the activity's doRepeal and doRefund methods. The constructor looks up every view,
 * keeps the two button views in its own fields, and gives each one a debounced click listener that
 * passes the clicked view on to the activity. unbind clears the activity's fields, removes both
 * click listeners and drops the kept button views, so it must follow the constructor and can
 * succeed only once.
 */
package com.soldania.shop.ui.act.record;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.ClearEditText;

public class RefundActivity_ViewBinding implements Unbinder {
  private RefundActivity target;

  /**
   * Kept so that unbind can remove the listener set on this view; the activity's own button field
   * is nulled before that step, so it cannot be used for this.
   */
  private View repealButtonView;

  private View refundButtonView;

  @UiThread
  public RefundActivity_ViewBinding(final RefundActivity target, View source) {
    this.target = target;

    target.mTvCheckTime = Utils.findRequiredViewAsType(source, R.id.tv_check_time, "field 'mTvCheckTime'", TextView.class);
    target.mTvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'mTvOrderNo'", TextView.class);
    target.mTvConsumerType = Utils.findRequiredViewAsType(source, R.id.tv_consumer_type, "field 'mTvConsumerType'", TextView.class);
    target.mTvStaffName = Utils.findRequiredViewAsType(source, R.id.tv_staff_name, "field 'mTvStaffName'", TextView.class);
    target.mTvTerminalId = Utils.findRequiredViewAsType(source, R.id.tv_terminal_id, "field 'mTvTerminalId'", TextView.class);
    target.mTvTraceNo = Utils.findRequiredViewAsType(source, R.id.tv_trace_no, "field 'mTvTraceNo'", TextView.class);
    target.mTvReferenceNo = Utils.findRequiredViewAsType(source, R.id.tv_reference_no, "field 'mTvReferenceNo'", TextView.class);
    target.mTvTransDate = Utils.findRequiredViewAsType(source, R.id.tv_trans_date, "field 'mTvTransDate'", TextView.class);
    target.mLlPoint = Utils.findRequiredViewAsType(source, R.id.ll_point, "field 'mLlPoint'", LinearLayout.class);
    target.mCbPoint = Utils.findRequiredViewAsType(source, R.id.cb_point, "field 'mCbPoint'", CheckBox.class);
    // The separator lines are bound as a plain View with no cast, so any view class is accepted
    // for these ids.
    target.mLinePoint = Utils.findRequiredView(source, R.id.line_point, "field 'mLinePoint'");
    target.mLlCoupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'mLlCoupon'", LinearLayout.class);
    target.mCbCoupon = Utils.findRequiredViewAsType(source, R.id.cb_coupon, "field 'mCbCoupon'", CheckBox.class);
    target.mLineCoupon = Utils.findRequiredView(source, R.id.line_coupon, "field 'mLineCoupon'");
    target.mLlReward = Utils.findRequiredViewAsType(source, R.id.ll_reward, "field 'mLlReward'", LinearLayout.class);
    target.mCbReward = Utils.findRequiredViewAsType(source, R.id.cb_reward, "field 'mCbReward'", CheckBox.class);
    target.mLineReward = Utils.findRequiredView(source, R.id.line_reward, "field 'mLineReward'");
    target.mLlAmount = Utils.findRequiredViewAsType(source, R.id.ll_amount, "field 'mLlAmount'", LinearLayout.class);
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
    target.mLineAmount = Utils.findRequiredView(source, R.id.line_amount, "field 'mLineAmount'");
    target.mLlPayment = Utils.findRequiredViewAsType(source, R.id.ll_payment, "field 'mLlPayment'", LinearLayout.class);
    target.mTvPayment = Utils.findRequiredViewAsType(source, R.id.tv_payment, "field 'mTvPayment'", TextView.class);
    target.mLinePayment = Utils.findRequiredView(source, R.id.line_payment, "field 'mLinePayment'");
    target.mEtReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'mEtReason'", ClearEditText.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    // The description names both the field and the method, so a missing btn_repeal reports both in
    // its failure message.
    View view = Utils.findRequiredView(source, R.id.btn_repeal, "field 'mBtnRepeal' and method 'doRepeal'");
    target.mBtnRepeal = Utils.castView(view, R.id.btn_repeal, "field 'mBtnRepeal'", Button.class);
    // The raw view is stored before the listener is attached, which gives unbind a handle to it
    // that does not depend on the activity's field.
    repealButtonView = view;
    // DebouncingOnClickListener drops further clicks on any debounced listener until the main
    // thread has handled the re-enable it posts. This keeps a double tap from calling doRepeal
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doRepeal(v);
      }
    });
    // The same local variable is reused for the refund button; refundButtonView keeps its own copy
    // of the reference, so both listeners can be removed later.
    view = Utils.findRequiredView(source, R.id.btn_refund, "field 'mBtnRefund' and method 'doRefund'");
    target.mBtnRefund = Utils.castView(view, R.id.btn_refund, "field 'mBtnRefund'", Button.class);
    refundButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doRefund(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCheckTime = null;
    target.mTvOrderNo = null;
    target.mTvConsumerType = null;
    target.mTvStaffName = null;
    target.mTvTerminalId = null;
    target.mTvTraceNo = null;
    target.mTvReferenceNo = null;
    target.mTvTransDate = null;
    target.mLlPoint = null;
    target.mCbPoint = null;
    target.mLinePoint = null;
    target.mLlCoupon = null;
    target.mCbCoupon = null;
    target.mLineCoupon = null;
    target.mLlReward = null;
    target.mCbReward = null;
    target.mLineReward = null;
    target.mLlAmount = null;
    target.mTvAmount = null;
    target.mLineAmount = null;
    target.mLlPayment = null;
    target.mTvPayment = null;
    target.mLinePayment = null;
    target.mEtReason = null;
    target.mTvTip = null;
    target.mBtnRepeal = null;
    target.mBtnRefund = null;

    // Listeners are removed last. Each anonymous listener holds the activity, so leaving them on
    // the views would keep the activity reachable through those views.
    repealButtonView.setOnClickListener(null);
    repealButtonView = null;
    refundButtonView.setOnClickListener(null);
    refundButtonView = null;
  }
}
