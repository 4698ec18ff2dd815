/*
 * Fills RefundDialog's fourteen bound view fields from a view tree and clears them on unbind. The
 * one-argument constructor searches the dialog window's decor view, and the two-argument form
 * takes any root view.
 */
package com.soldania.shop.ui.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class RefundDialog_ViewBinding implements Unbinder {
  private RefundDialog target;

  @UiThread
  public RefundDialog_ViewBinding(RefundDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundDialog_ViewBinding(RefundDialog target, View source) {
    this.target = target;

    // The lookups cover the scroll root and data container, the close icon, the three option rows
    // with their check boxes, the amount row and text, the reason field and the refund button.
    // findRequiredViewAsType casts each view to its listed class and throws, using the quoted
    // field description, if an id is missing from the source tree.
    target.mLlRefund = Utils.findRequiredViewAsType(source, R.id.ll_refund, "field 'mLlRefund'", LinearLayout.class);
    target.mTvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'mTvOrderNo'", TextView.class);
    target.mLlRefundData = Utils.findRequiredViewAsType(source, R.id.ll_refund_data, "field 'mLlRefundData'", LinearLayout.class);
    target.mIvCloseDialog = Utils.findRequiredViewAsType(source, R.id.iv_close_dialog, "field 'mIvCloseDialog'", ImageView.class);
    target.mLlPoint = Utils.findRequiredViewAsType(source, R.id.ll_point, "field 'mLlPoint'", LinearLayout.class);
    target.mCbPoint = Utils.findRequiredViewAsType(source, R.id.cb_point, "field 'mCbPoint'", CheckBox.class);
    target.mLlCoupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'mLlCoupon'", LinearLayout.class);
    target.mCbCoupon = Utils.findRequiredViewAsType(source, R.id.cb_coupon, "field 'mCbCoupon'", CheckBox.class);
    target.mLlReward = Utils.findRequiredViewAsType(source, R.id.ll_reward, "field 'mLlReward'", LinearLayout.class);
    target.mCbReward = Utils.findRequiredViewAsType(source, R.id.cb_reward, "field 'mCbReward'", CheckBox.class);
    target.mLlAmount = Utils.findRequiredViewAsType(source, R.id.ll_amount, "field 'mLlAmount'", LinearLayout.class);
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
    target.mEtReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'mEtReason'", EditText.class);
    target.mBtnRefund = Utils.findRequiredViewAsType(source, R.id.btn_refund, "field 'mBtnRefund'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundDialog target = this.target;
    // Unbinding twice fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here. A dialog method that touches one of
    // them after unbind would throw a NullPointerException.
    target.mLlRefund = null;
    target.mTvOrderNo = null;
    target.mLlRefundData = null;
    target.mIvCloseDialog = null;
    target.mLlPoint = null;
    target.mCbPoint = null;
    target.mLlCoupon = null;
    target.mCbCoupon = null;
    target.mLlReward = null;
    target.mCbReward = null;
    target.mLlAmount = null;
    target.mTvAmount = null;
    target.mEtReason = null;
    target.mBtnRefund = null;
  }
}
