/*
 * Finds the views of a table checkout screen under a root view and stores them in fields of
 * TableCheckActivity. These cover amount inputs, coupon and reduction text, member lookup panels,
 * two checkboxes and a submit control. Eight of the views get click handlers that call methods on
 * the activity. The constructor performs every lookup and wiring step in layout order. unbind()
 * releases everything once: it nulls the 27 activity fields set here and then removes the eight
 * listeners through the View references stored in this class.
 */
package com.soldania.shop.ui.act.check;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.ClearEditText;

public class TableCheckActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind(). A null value signals that the bindings were already released and makes a
   * further unbind() throw.
   */
  private TableCheckActivity target;

  /**
   * One field per view given a listener. unbind() nulls the activity's copies first, so these are
   * its only way back to the views whose listeners must be removed.
   */
  private View titleRightView;

  private View clearCouponView;

  private View scanPayView;

  private View cardPayView;

  private View checkPhonePayView;

  private View memberCheckView;

  private View addMemberView;

  private View submitOrderView;

  @UiThread
  public TableCheckActivity_ViewBinding(final TableCheckActivity target, View source) {
    this.target = target;

    View view;
    // Fails with IllegalStateException if btn_title_right is missing under source. The message
    // names both mBtnTitleRight and selectTimePeriod.
    view = Utils.findRequiredView(source, R.id.btn_title_right, "field 'mBtnTitleRight' and method 'selectTimePeriod'");
    target.mBtnTitleRight = Utils.castView(view, R.id.btn_title_right, "field 'mBtnTitleRight'", Button.class);
    titleRightView = view;
    // The debouncing listener ignores a click if any debouncing listener already took one in the
    // current main-thread pass. Pressing two bound controls at once therefore fires only the first
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectTimePeriod(v);
      }
    });
    target.mTvCheckAmount = Utils.findRequiredViewAsType(source, R.id.tv_check_amount, "field 'mTvCheckAmount'", TextView.class);
    target.mEtCheckAmount = Utils.findRequiredViewAsType(source, R.id.et_check_amount, "field 'mEtCheckAmount'", EditText.class);
    // Looked up without a type, so line may be any View subclass and no cast can fail for it. The
    // same holds for bottom further down.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tv_nonpart_amount = Utils.findRequiredViewAsType(source, R.id.tv_nonpart_amount, "field 'tv_nonpart_amount'", TextView.class);
    target.mEtNonpartAmount = Utils.findRequiredViewAsType(source, R.id.et_nonpart_amount, "field 'mEtNonpartAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_clear_coupon, "field 'tv_clear_coupon' and method 'doClearCoupon'");
    target.tv_clear_coupon = Utils.castView(view, R.id.tv_clear_coupon, "field 'tv_clear_coupon'", TextView.class);
    clearCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClearCoupon(v);
      }
    });
    target.tv_use_coupon = Utils.findRequiredViewAsType(source, R.id.tv_use_coupon, "field 'tv_use_coupon'", TextView.class);
    target.tv_reduce_amount = Utils.findRequiredViewAsType(source, R.id.tv_reduce_amount, "field 'tv_reduce_amount'", TextView.class);
    // A ConstraintLayout serves as the tap target here. Both the field and the click handler are
    // attached to the container, not to a child text view.
    view = Utils.findRequiredView(source, R.id.cl_scan_pay, "field 'cl_scan_pay' and method 'doFastPayScan'");
    target.cl_scan_pay = Utils.castView(view, R.id.cl_scan_pay, "field 'cl_scan_pay'", ConstraintLayout.class);
    scanPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doFastPayScan(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_card_pay, "field 'cl_card_pay' and method 'doFastPayCard'");
    target.cl_card_pay = Utils.castView(view, R.id.cl_card_pay, "field 'cl_card_pay'", ConstraintLayout.class);
    cardPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doFastPayCard(v);
      }
    });
    // The lookup casts to ClearEditText from the app's widget package. A plain EditText under
    // et_phone would fail here.
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_check_phone_pay, "field 'tv_check_phone_pay' and method 'doPhonePay'");
    target.tv_check_phone_pay = Utils.castView(view, R.id.tv_check_phone_pay, "field 'tv_check_phone_pay'", TextView.class);
    checkPhonePayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doPhonePay(v);
      }
    });
    target.tv_flush_difire_amount = Utils.findRequiredViewAsType(source, R.id.tv_flush_difire_amount, "field 'tv_flush_difire_amount'", TextView.class);
    target.line_height = Utils.findRequiredViewAsType(source, R.id.line_height, "field 'line_height'", ImageView.class);
    target.cl_reduce_check = Utils.findRequiredViewAsType(source, R.id.cl_reduce_check, "field 'cl_reduce_check'", ConstraintLayout.class);
    // cl_member_check calls doShowQrcode and cl_add_member below calls doShowAddMemberQrcode.
    // These two containers have separate listeners that call different methods.
    view = Utils.findRequiredView(source, R.id.cl_member_check, "field 'cl_member_check' and method 'doShowQrcode'");
    target.cl_member_check = Utils.castView(view, R.id.cl_member_check, "field 'cl_member_check'", ConstraintLayout.class);
    memberCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doShowQrcode(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_add_member, "field 'cl_add_member' and method 'doShowAddMemberQrcode'");
    target.cl_add_member = Utils.castView(view, R.id.cl_add_member, "field 'cl_add_member'", ConstraintLayout.class);
    addMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doShowAddMemberQrcode(v);
      }
    });
    target.cl_phone_pay = Utils.findRequiredViewAsType(source, R.id.cl_phone_pay, "field 'cl_phone_pay'", ConstraintLayout.class);
    target.cl_no_reduce_check = Utils.findRequiredViewAsType(source, R.id.cl_no_reduce_check, "field 'cl_no_reduce_check'", ConstraintLayout.class);
    target.rl_member_info = Utils.findRequiredViewAsType(source, R.id.rl_member_info, "field 'rl_member_info'", RelativeLayout.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_nick_name = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_nick_name'", TextView.class);
    // tv_submit_order is wired to doReceiveOrder, so the handler name differs from the view id.
    view = Utils.findRequiredView(source, R.id.tv_submit_order, "field 'tv_submit_order' and method 'doReceiveOrder'");
    target.tv_submit_order = Utils.castView(view, R.id.tv_submit_order, "field 'tv_submit_order'", TextView.class);
    submitOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doReceiveOrder(v);
      }
    });
    target.bottom = Utils.findRequiredView(source, R.id.bottom, "field 'bottom'");
    // If any lookup in this constructor throws, execution stops at that point. Fields after it
    // stay unset and no binding object is returned on which unbind() could be called.
    target.cb_special = Utils.findRequiredViewAsType(source, R.id.cb_special, "field 'cb_special'", CheckBox.class);
    target.cb_setmeal = Utils.findRequiredViewAsType(source, R.id.cb_setmeal, "field 'cb_setmeal'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TableCheckActivity target = this.target;
    // The guard prevents a second pass. That pass would call setOnClickListener on titleRightView
    // after it was set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnTitleRight = null;
    target.mTvCheckAmount = null;
    target.mEtCheckAmount = null;
    target.line = null;
    target.tv_nonpart_amount = null;
    target.mEtNonpartAmount = null;
    target.tv_clear_coupon = null;
    target.tv_use_coupon = null;
    target.tv_reduce_amount = null;
    target.cl_scan_pay = null;
    target.cl_card_pay = null;
    target.mEtPhone = null;
    target.tv_check_phone_pay = null;
    target.tv_flush_difire_amount = null;
    target.line_height = null;
    target.cl_reduce_check = null;
    target.cl_member_check = null;
    target.cl_add_member = null;
    target.cl_phone_pay = null;
    target.cl_no_reduce_check = null;
    target.rl_member_info = null;
    target.tv_phone = null;
    target.tv_nick_name = null;
    target.tv_submit_order = null;
    target.bottom = null;
    target.cb_special = null;
    target.cb_setmeal = null;

    // Every listener still references the captured activity. Clearing all eight cuts those links
    // so the activity is not kept alive through its views.
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    clearCouponView.setOnClickListener(null);
    clearCouponView = null;
    scanPayView.setOnClickListener(null);
    scanPayView = null;
    cardPayView.setOnClickListener(null);
    cardPayView = null;
    checkPhonePayView.setOnClickListener(null);
    checkPhonePayView = null;
    memberCheckView.setOnClickListener(null);
    memberCheckView = null;
    addMemberView.setOnClickListener(null);
    addMemberView = null;
    submitOrderView.setOnClickListener(null);
    submitOrderView = null;
  }
}
