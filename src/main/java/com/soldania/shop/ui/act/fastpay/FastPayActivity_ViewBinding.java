/*
 * Wires the fast-pay screen's views to its activity, and later removes that wiring. The
 * constructor looks up the amount field, the pay layout, a divider line and two pay buttons, and
 * stores them in the activity's fields. It also attaches a debounced click listener to both pay
 * buttons and to thirteen number keys. All fifteen listeners call the activity's onNumberClick
 * with the clicked view, so the activity must tell them apart by id. unbind reverses this exactly
 * once, clearing the activity's fields and every listener; a second call throws.
 */
package com.soldania.shop.ui.act.fastpay;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class FastPayActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null is also how a repeated unbind
   * is detected.
   */
  private FastPayActivity target;

  /**
   * The keys and buttons are kept here only so unbind can remove their listeners; the number keys
   * have no field on the activity at all.
   */
  private View btnCardPay;

  private View btnScanPay;

  private View numberKey1;

  private View numberKey2;

  private View numberKey3;

  private View numberKey4;

  private View numberKey5;

  private View numberKey6;

  private View numberKey7;

  private View numberKey8;

  private View numberKey9;

  private View numberKey10;

  private View numberKey11;

  private View numberKey12;

  private View numberKey13;

  @UiThread
  public FastPayActivity_ViewBinding(FastPayActivity target, View source) {
    // Must run on the UI thread, after a layout containing every id looked up below has been
    // inflated into source.
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not an EditText, and the
    // quoted text names the field in that error.
    target.mEtAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'mEtAmount'", EditText.class);
    target.mLlPay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'mLlPay'", LinearLayout.class);
    // Looked up once as a plain View, so the same instance serves both the typed activity field
    // and the listener registration below.
    view = Utils.findRequiredView(source, R.id.btn_card_pay, "field 'mBtnCardPay' and method 'onNumberClick'");
    target.mBtnCardPay = Utils.castView(view, R.id.btn_card_pay, "field 'mBtnCardPay'", Button.class);
    btnCardPay = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later pass
    // of the main thread, so a rapid double tap reaches doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The card and scan buttons share the digit keys' handler, so onNumberClick must branch on
        // the view's id.
        target.onNumberClick(p0);
      }
    });
    // The divider is bound as a plain View with no listener, so unbind only nulls it.
    target.mVLine = Utils.findRequiredView(source, R.id.v_line, "field 'mVLine'");
    view = Utils.findRequiredView(source, R.id.btn_scan_pay, "field 'mBtnScanPay' and method 'onNumberClick'");
    target.mBtnScanPay = Utils.castView(view, R.id.btn_scan_pay, "field 'mBtnScanPay'", Button.class);
    btnScanPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumberClick(p0);
      }
    });
    // Number keys are required to exist in the layout but are not exposed to the activity; only
    // their listener is bound.
    view = Utils.findRequiredView(source, R.id.number_key_1, "method 'onNumberClick'");
    numberKey1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumberClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.number_key_2, "method 'onNumberClick'");
    numberKey2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumberClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.number_key_3, "method 'onNumberClick'");
    numberKey3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumberClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.number_key_4, "method 'onNumberClick'");
    numberKey4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumberClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.number_key_5, "method 'onNumberClick'");
    numberKey5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumberClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.number_key_6, "method 'onNumberClick'");
    numberKey6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumberClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.number_key_7, "method 'onNumberClick'");
    numberKey7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumberClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.number_key_8, "method 'onNumberClick'");
    numberKey8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumberClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.number_key_9, "method 'onNumberClick'");
    numberKey9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumberClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.number_key_10, "method 'onNumberClick'");
    numberKey10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumberClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.number_key_11, "method 'onNumberClick'");
    numberKey11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumberClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.number_key_12, "method 'onNumberClick'");
    numberKey12 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumberClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.number_key_13, "method 'onNumberClick'");
    numberKey13 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumberClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and then clearing the field means any later unbind call hits the
    // exception on the next line.
    FastPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the views that were bound into its fields.
    target.mEtAmount = null;
    target.mLlPay = null;
    target.mBtnCardPay = null;
    target.mVLine = null;
    target.mBtnScanPay = null;

    // Each stored view loses its listener before its reference is dropped, because every listener
    // captures the activity.
    btnCardPay.setOnClickListener(null);
    btnCardPay = null;
    btnScanPay.setOnClickListener(null);
    btnScanPay = null;
    numberKey1.setOnClickListener(null);
    numberKey1 = null;
    numberKey2.setOnClickListener(null);
    numberKey2 = null;
    numberKey3.setOnClickListener(null);
    numberKey3 = null;
    numberKey4.setOnClickListener(null);
    numberKey4 = null;
    numberKey5.setOnClickListener(null);
    numberKey5 = null;
    numberKey6.setOnClickListener(null);
    numberKey6 = null;
    numberKey7.setOnClickListener(null);
    numberKey7 = null;
    numberKey8.setOnClickListener(null);
    numberKey8 = null;
    numberKey9.setOnClickListener(null);
    numberKey9 = null;
    numberKey10.setOnClickListener(null);
    numberKey10 = null;
    numberKey11.setOnClickListener(null);
    numberKey11 = null;
    numberKey12.setOnClickListener(null);
    numberKey12 = null;
    numberKey13.setOnClickListener(null);
    numberKey13 = null;
  }
}
