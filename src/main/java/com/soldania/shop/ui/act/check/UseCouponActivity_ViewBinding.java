/*
 * Binds the views of a UseCouponActivity layout into that activity's fields, and sends five
 * clickable views to its handler methods. The constructor looks up each view by id in the given
 * root view, casts it, and stores it on the target. For the title-right button, the used-coupon
 * text, the charge-pay button, the bind-table text and the check button, it also attaches a
 * debounced click listener. unbind() reverses this once: it nulls every field on the target and
 * removes the five listeners, so the activity and its views can be released.
 */
package com.soldania.shop.ui.act.check;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.CircleImageView;

public class UseCouponActivity_ViewBinding implements Unbinder {
  private UseCouponActivity target;

  /**
   * The five clickable views are kept here, apart from the target's fields, so unbind() can still
   * reach them to remove their listeners after it has nulled the target's references.
   */
  private View titleRightView;

  private View usedCouponView;

  private View chargePayView;

  private View bindTableView;

  private View checkView;

  /**
   * Must run on the UI thread with a source view whose hierarchy holds every id below.
   * Utils.findRequiredView throws IllegalStateException, quoting the description string, when an
   * id is missing. Utils.castView and findRequiredViewAsType throw when a view is not of the
   * expected class.
   */
  @UiThread
  public UseCouponActivity_ViewBinding(final UseCouponActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and then used twice: once cast into the target's field, and once
    // kept in titleRightView for the listener. The description string names both, so a lookup
    // failure reports both.
    view = Utils.findRequiredView(source, R.id.btn_title_right, "field 'mBtnTitleRight' and method 'selectTimePeriod'");
    target.mBtnTitleRight = Utils.castView(view, R.id.btn_title_right, "field 'mBtnTitleRight'", Button.class);
    titleRightView = view;
    // ButterKnife's DebouncingOnClickListener calls doClick only for the first of several rapid
    // clicks. A quick double tap therefore reaches selectTimePeriod once, with the clicked view
    // passed through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTimePeriod(p0);
      }
    });
    // Display-only views use the single-call findRequiredViewAsType, because no listener needs the
    // raw View. Each one is nulled again in unbind().
    target.cl_user = Utils.findRequiredViewAsType(source, R.id.cl_user, "field 'cl_user'", ConstraintLayout.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", CircleImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_user_phone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tv_user_phone'", TextView.class);
    target.cl_coupon = Utils.findRequiredViewAsType(source, R.id.cl_coupon, "field 'cl_coupon'", ConstraintLayout.class);
    target.tv_coupon_name = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'tv_coupon_name'", TextView.class);
    target.tv_coupon_current_amount = Utils.findRequiredViewAsType(source, R.id.tv_coupon_current_amount, "field 'tv_coupon_current_amount'", TextView.class);
    target.tv_coupon_origin_amount = Utils.findRequiredViewAsType(source, R.id.tv_coupon_origin_amount, "field 'tv_coupon_origin_amount'", TextView.class);
    target.cl_card = Utils.findRequiredViewAsType(source, R.id.cl_card, "field 'cl_card'", ConstraintLayout.class);
    target.tv_card_name = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'tv_card_name'", TextView.class);
    target.ll_coupn_no = Utils.findRequiredViewAsType(source, R.id.ll_coupn_no, "field 'll_coupn_no'", LinearLayout.class);
    target.tv_coupon_no = Utils.findRequiredViewAsType(source, R.id.tv_coupon_no, "field 'tv_coupon_no'", TextView.class);
    target.ll_coupn_name = Utils.findRequiredViewAsType(source, R.id.ll_coupn_name, "field 'll_coupn_name'", LinearLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.ll_use_strategy = Utils.findRequiredViewAsType(source, R.id.ll_use_strategy, "field 'll_use_strategy'", LinearLayout.class);
    target.tv_use_strategy = Utils.findRequiredViewAsType(source, R.id.tv_use_strategy, "field 'tv_use_strategy'", TextView.class);
    target.ll_remarks = Utils.findRequiredViewAsType(source, R.id.ll_remarks, "field 'll_remarks'", LinearLayout.class);
    target.tv_remarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tv_remarks'", TextView.class);
    target.ll_coupon_consume_amount = Utils.findRequiredViewAsType(source, R.id.ll_coupon_consume_amount, "field 'll_coupon_consume_amount'", LinearLayout.class);
    target.tv_coupon_consume_amount_tip = Utils.findRequiredViewAsType(source, R.id.tv_coupon_consume_amount_tip, "field 'tv_coupon_consume_amount_tip'", TextView.class);
    target.et_coupon_consume_amount = Utils.findRequiredViewAsType(source, R.id.et_coupon_consume_amount, "field 'et_coupon_consume_amount'", EditText.class);
    target.ll_used_coupon = Utils.findRequiredViewAsType(source, R.id.ll_used_coupon, "field 'll_used_coupon'", LinearLayout.class);
    // Same two-step pattern as the title button: the view is kept in usedCouponView so unbind()
    // can clear its listener.
    view = Utils.findRequiredView(source, R.id.tv_used_coupon, "field 'tv_used_coupon' and method 'onUsedCoupon'");
    target.tv_used_coupon = Utils.castView(view, R.id.tv_used_coupon, "field 'tv_used_coupon'", TextView.class);
    usedCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUsedCoupon(p0);
      }
    });
    target.ll_charge_pay = Utils.findRequiredViewAsType(source, R.id.ll_charge_pay, "field 'll_charge_pay'", LinearLayout.class);
    target.et_charge_amount = Utils.findRequiredViewAsType(source, R.id.et_charge_amount, "field 'et_charge_amount'", EditText.class);
    // Clicks on the charge-pay button go to onCardPay, not to a method named after the button.
    view = Utils.findRequiredView(source, R.id.btn_charge_pay, "field 'btn_charge_pay' and method 'onCardPay'");
    target.btn_charge_pay = Utils.castView(view, R.id.btn_charge_pay, "field 'btn_charge_pay'", Button.class);
    chargePayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardPay(p0);
      }
    });
    // The bind-table text view is clickable and routes to onBindTable.
    view = Utils.findRequiredView(source, R.id.tv_bind_table, "field 'tv_bind_table' and method 'onBindTable'");
    target.tv_bind_table = Utils.castView(view, R.id.tv_bind_table, "field 'tv_bind_table'", TextView.class);
    bindTableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindTable(p0);
      }
    });
    target.ll_check = Utils.findRequiredViewAsType(source, R.id.ll_check, "field 'll_check'", LinearLayout.class);
    target.ll_consume_amount = Utils.findRequiredViewAsType(source, R.id.ll_consume_amount, "field 'll_consume_amount'", LinearLayout.class);
    target.et_consume_amount = Utils.findRequiredViewAsType(source, R.id.et_consume_amount, "field 'et_consume_amount'", EditText.class);
    target.ll_nonpart_amount = Utils.findRequiredViewAsType(source, R.id.ll_nonpart_amount, "field 'll_nonpart_amount'", LinearLayout.class);
    target.et_nonpart_amount = Utils.findRequiredViewAsType(source, R.id.et_nonpart_amount, "field 'et_nonpart_amount'", EditText.class);
    // Last clickable view. After this, all five listener fields are non-null, which unbind()
    // depends on.
    view = Utils.findRequiredView(source, R.id.btn_check, "field 'btn_check' and method 'onCheck'");
    target.btn_check = Utils.castView(view, R.id.btn_check, "field 'btn_check'", Button.class);
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheck(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UseCouponActivity target = this.target;
    // A second unbind() finds target already null and throws IllegalStateException("Bindings
    // already cleared.") rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is copied into a local first because the field is nulled here, before the
    // activity's view fields are cleared through that local.
    this.target = null;

    target.mBtnTitleRight = null;
    target.cl_user = null;
    target.iv_icon = null;
    target.tv_user_name = null;
    target.tv_user_phone = null;
    target.cl_coupon = null;
    target.tv_coupon_name = null;
    target.tv_coupon_current_amount = null;
    target.tv_coupon_origin_amount = null;
    target.cl_card = null;
    target.tv_card_name = null;
    target.ll_coupn_no = null;
    target.tv_coupon_no = null;
    target.ll_coupn_name = null;
    target.tv_name = null;
    target.ll_use_strategy = null;
    target.tv_use_strategy = null;
    target.ll_remarks = null;
    target.tv_remarks = null;
    target.ll_coupon_consume_amount = null;
    target.tv_coupon_consume_amount_tip = null;
    target.et_coupon_consume_amount = null;
    target.ll_used_coupon = null;
    target.tv_used_coupon = null;
    target.ll_charge_pay = null;
    target.et_charge_amount = null;
    target.btn_charge_pay = null;
    target.tv_bind_table = null;
    target.ll_check = null;
    target.ll_consume_amount = null;
    target.et_consume_amount = null;
    target.ll_nonpart_amount = null;
    target.et_nonpart_amount = null;
    target.btn_check = null;

    // Listeners are removed from the views as well as dropping the references. Otherwise a view
    // that outlives the activity would still hold a listener that refers to the old target.
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    usedCouponView.setOnClickListener(null);
    usedCouponView = null;
    chargePayView.setOnClickListener(null);
    chargePayView = null;
    bindTableView.setOnClickListener(null);
    bindTableView = null;
    checkView.setOnClickListener(null);
    checkView = null;
  }
}
