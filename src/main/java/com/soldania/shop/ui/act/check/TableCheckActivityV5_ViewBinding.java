/*
 * Connects TableCheckActivityV5's view fields to views found by id under a source view and wires
 * its click handlers. The title's right button calls selectTimePeriod, the clear-coupon text calls
 * doClearCoupon, and twelve keypad keys (digits 0 to 9, the point key and an extra key) all call
 * onNumberClick. Because the keys share one handler, onNumberClick receives the pressed view and
 * must tell the keys apart from it. unbind clears the fields and listeners, and it may run only
 * once.
 */
package com.soldania.shop.ui.act.check;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class TableCheckActivityV5_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which nulls it first so that a repeated unbind
   * throws.
   */
  private TableCheckActivityV5 target;

  /**
   * The title button and the clear-coupon text are stored both on the target and here. These
   * copies are what unbind uses to remove listeners, since the target's fields are nulled first.
   */
  private View viewTitleRight;

  private View viewClearCoupon;

  /**
   * The keypad keys have no field on the target, so these references are the only way unbind can
   * reach them to remove their listeners. Each key gets its own field even though all of them
   * share one handler.
   */
  private View viewNumber1;

  private View viewNumber2;

  private View viewNumber3;

  private View viewNumber4;

  private View viewNumber5;

  private View viewNumber6;

  private View viewNumber7;

  private View viewNumber8;

  private View viewNumber9;

  private View viewNumber0;

  private View viewPoint;

  private View viewExtraKey;

  /**
   * Must run on the UI thread, since it reads views and sets listeners on them.
   */
  @UiThread
  public TableCheckActivityV5_ViewBinding(final TableCheckActivityV5 target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain view and then cast for the field, so the same object gets the
    // debouncing listener, which drops repeat clicks arriving in quick succession.
    view = Utils.findRequiredView(source, R.id.btn_title_right, "field 'mBtnTitleRight' and method 'selectTimePeriod'");
    target.mBtnTitleRight = Utils.castView(view, R.id.btn_title_right, "field 'mBtnTitleRight'", Button.class);
    viewTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectTimePeriod(v);
      }
    });
    // Each typed lookup throws if the id is missing under source or the view has another class;
    // the quoted text names the field in that error.
    target.cl_content = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'cl_content'", ConstraintLayout.class);
    target.mTvTableNo = Utils.findRequiredViewAsType(source, R.id.tv_table_no, "field 'mTvTableNo'", TextView.class);
    target.mEtCheckAmount = Utils.findRequiredViewAsType(source, R.id.et_check_amount, "field 'mEtCheckAmount'", EditText.class);
    // line is bound as a plain View with no type check.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tv_nonpart_amount = Utils.findRequiredViewAsType(source, R.id.tv_nonpart_amount, "field 'tv_nonpart_amount'", TextView.class);
    target.mEtNonpartAmount = Utils.findRequiredViewAsType(source, R.id.et_nonpart_amount, "field 'mEtNonpartAmount'", EditText.class);
    target.cl_coupon = Utils.findRequiredViewAsType(source, R.id.cl_coupon, "field 'cl_coupon'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_clear_coupon, "field 'tv_clear_coupon' and method 'doClearCoupon'");
    target.tv_clear_coupon = Utils.castView(view, R.id.tv_clear_coupon, "field 'tv_clear_coupon'", TextView.class);
    viewClearCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClearCoupon(v);
      }
    });
    target.tv_use_coupon = Utils.findRequiredViewAsType(source, R.id.tv_use_coupon, "field 'tv_use_coupon'", TextView.class);
    target.tv_reduce_amount = Utils.findRequiredViewAsType(source, R.id.tv_reduce_amount, "field 'tv_reduce_amount'", TextView.class);
    target.tv_flush_difire_amount = Utils.findRequiredViewAsType(source, R.id.tv_flush_difire_amount, "field 'tv_flush_difire_amount'", TextView.class);
    target.rl_member_info = Utils.findRequiredViewAsType(source, R.id.rl_member_info, "field 'rl_member_info'", RelativeLayout.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_nick_name = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_nick_name'", TextView.class);
    target.tv_submit_amount = Utils.findRequiredViewAsType(source, R.id.tv_submit_amount, "field 'tv_submit_amount'", TextView.class);
    target.cl_special = Utils.findRequiredViewAsType(source, R.id.cl_special, "field 'cl_special'", ConstraintLayout.class);
    // No click handler is attached to either check box here; they are only assigned to the
    // target's fields.
    target.cb_special = Utils.findRequiredViewAsType(source, R.id.cb_special, "field 'cb_special'", CheckBox.class);
    target.cb_setmeal = Utils.findRequiredViewAsType(source, R.id.cb_setmeal, "field 'cb_setmeal'", CheckBox.class);
    // Keypad keys are looked up without a cast because only the listener is needed; the error text
    // therefore names the method instead of a field.
    view = Utils.findRequiredView(source, R.id.tv_number_1, "method 'onNumberClick'");
    viewNumber1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNumberClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_number_2, "method 'onNumberClick'");
    viewNumber2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNumberClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_number_3, "method 'onNumberClick'");
    viewNumber3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNumberClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_number_4, "method 'onNumberClick'");
    viewNumber4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNumberClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_number_5, "method 'onNumberClick'");
    viewNumber5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNumberClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_number_6, "method 'onNumberClick'");
    viewNumber6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNumberClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_number_7, "method 'onNumberClick'");
    viewNumber7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNumberClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_number_8, "method 'onNumberClick'");
    viewNumber8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNumberClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_number_9, "method 'onNumberClick'");
    viewNumber9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNumberClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_number_0, "method 'onNumberClick'");
    viewNumber0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNumberClick(v);
      }
    });
    // The point key shares onNumberClick with the digits, so decimal input goes through the same
    // method as digit input.
    view = Utils.findRequiredView(source, R.id.tv_point, "method 'onNumberClick'");
    viewPoint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNumberClick(v);
      }
    });
    // The extra key also goes to onNumberClick; what it does depends entirely on how that method
    // reads the passed view.
    view = Utils.findRequiredView(source, R.id.btn_extra_key, "method 'onNumberClick'");
    viewExtraKey = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNumberClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TableCheckActivityV5 target = this.target;
    // A second call throws rather than returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared so the activity no longer holds any views after unbinding.
    target.mBtnTitleRight = null;
    target.cl_content = null;
    target.mTvTableNo = null;
    target.mEtCheckAmount = null;
    target.line = null;
    target.tv_nonpart_amount = null;
    target.mEtNonpartAmount = null;
    target.cl_coupon = null;
    target.tv_clear_coupon = null;
    target.tv_use_coupon = null;
    target.tv_reduce_amount = null;
    target.tv_flush_difire_amount = null;
    target.rl_member_info = null;
    target.tv_phone = null;
    target.tv_nick_name = null;
    target.tv_submit_amount = null;
    target.cl_special = null;
    target.cb_special = null;
    target.cb_setmeal = null;

    // Every stored clickable view has its listener removed, because each anonymous listener holds
    // the activity through target.
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
    viewClearCoupon.setOnClickListener(null);
    viewClearCoupon = null;
    // The twelve keypad keys are released in the same order in which they were bound.
    viewNumber1.setOnClickListener(null);
    viewNumber1 = null;
    viewNumber2.setOnClickListener(null);
    viewNumber2 = null;
    viewNumber3.setOnClickListener(null);
    viewNumber3 = null;
    viewNumber4.setOnClickListener(null);
    viewNumber4 = null;
    viewNumber5.setOnClickListener(null);
    viewNumber5 = null;
    viewNumber6.setOnClickListener(null);
    viewNumber6 = null;
    viewNumber7.setOnClickListener(null);
    viewNumber7 = null;
    viewNumber8.setOnClickListener(null);
    viewNumber8 = null;
    viewNumber9.setOnClickListener(null);
    viewNumber9 = null;
    viewNumber0.setOnClickListener(null);
    viewNumber0 = null;
    viewPoint.setOnClickListener(null);
    viewPoint = null;
    // After this line, every reference this binding held is null.
    viewExtraKey.setOnClickListener(null);
    viewExtraKey = null;
  }
}
