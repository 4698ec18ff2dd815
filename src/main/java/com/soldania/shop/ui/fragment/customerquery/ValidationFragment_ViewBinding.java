/*
 * Connects ValidationFragment to its layout. Each required view is found by id and cast into its
 * fragment field. Views with click methods also get a DebouncingOnClickListener that forwards taps
 * to the fragment. Those views are kept in private fields, because unbind must detach their
 * listeners as well as null the fragment fields. Headers bound to two methods always run
 * doHideSoftKeyboard first. unbind may run only once per binding.
 */
package com.soldania.shop.ui.fragment.customerquery;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class ValidationFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private ValidationFragment target;

  /**
   * These fields are used only by unbind, which detaches each listener so the views stop referring
   * to the fragment.
   */
  private View llCheckCouponView;
  private View ivHideValidateCouponView;
  private View llScanCouponCodeView;
  private View btnValidateCouponView;
  private View llInputPhoneView;
  private View ivHideInputPhoneView;
  private View btnValidatePhoneView;
  private View llContainView;

  @UiThread
  public ValidationFragment_ViewBinding(final ValidationFragment target, View source) {
    this.target = target;

    View view;
    // The message names the field and both methods, so a missing id reports everything that
    // depends on it.
    view = Utils.findRequiredView(source, R.id.ll_check_coupon, "field 'mLlCheckCoupon', method 'doHideSoftKeyboard', and method 'doScanCouponCode'");
    target.mLlCheckCoupon = Utils.castView(view, R.id.ll_check_coupon, "field 'mLlCheckCoupon'", LinearLayout.class);
    llCheckCouponView = view;
    // A debouncing listener drops a click that arrives while the previous one is still being
    // debounced, so a quick double tap runs the handlers once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Order matters: the keyboard is hidden first and the panel opened second. For the phone
        // header the reverse would hide the keyboard that doInputPhone just showed.
        target.doHideSoftKeyboard(clicked);
        target.doScanCouponCode(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hide_validate_coupon, "field 'mIvHideValidateCoupon' and method 'doHideScanCouponCode'");
    target.mIvHideValidateCoupon = Utils.castView(view, R.id.iv_hide_validate_coupon, "field 'mIvHideValidateCoupon'", ImageView.class);
    ivHideValidateCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.doHideScanCouponCode(clicked);
      }
    });
    // This view has no click method, so it gets no listener and no saved reference.
    target.mLlShowCoupon = Utils.findRequiredViewAsType(source, R.id.ll_show_coupon, "field 'mLlShowCoupon'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_scan_coupon_code, "field 'mLlScanCouponCode', method 'doHideSoftKeyboard', and method 'doQueryCouponByQrCode'");
    target.mLlScanCouponCode = Utils.castView(view, R.id.ll_scan_coupon_code, "field 'mLlScanCouponCode'", LinearLayout.class);
    llScanCouponCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.doHideSoftKeyboard(clicked);
        target.doQueryCouponByQrCode(clicked);
      }
    });
    // The fragment field is a plain View, so no cast is needed.
    target.mVBorderStroke = Utils.findRequiredView(source, R.id.v_border_stroke, "field 'mVBorderStroke'");
    target.mEtCouponCode = Utils.findRequiredViewAsType(source, R.id.et_coupon_code, "field 'mEtCouponCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_validate_coupon, "field 'mBtnValidateCoupon' and method 'doQueryCouponByCode'");
    target.mBtnValidateCoupon = Utils.castView(view, R.id.btn_validate_coupon, "field 'mBtnValidateCoupon'", Button.class);
    btnValidateCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.doQueryCouponByCode(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_input_phone, "field 'mLlInputPhone', method 'doHideSoftKeyboard', and method 'doInputPhone'");
    target.mLlInputPhone = Utils.castView(view, R.id.ll_input_phone, "field 'mLlInputPhone'", LinearLayout.class);
    llInputPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.doHideSoftKeyboard(clicked);
        target.doInputPhone(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hide_input_phone, "field 'mIvHideInputPhone' and method 'doHideInputPhone'");
    target.mIvHideInputPhone = Utils.castView(view, R.id.iv_hide_input_phone, "field 'mIvHideInputPhone'", ImageView.class);
    ivHideInputPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.doHideInputPhone(clicked);
      }
    });
    target.mEtInputPhone = Utils.findRequiredViewAsType(source, R.id.et_input_phone, "field 'mEtInputPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_validate_phone, "field 'mBtnValidatePhone' and method 'doQueryCustomerByPhone'");
    target.mBtnValidatePhone = Utils.castView(view, R.id.btn_validate_phone, "field 'mBtnValidatePhone'", Button.class);
    btnValidatePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.doQueryCustomerByPhone(clicked);
      }
    });
    // ll_contain has a click method but no fragment field, so only the listener is set and the
    // view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.ll_contain, "method 'doHideSoftKeyboard'");
    llContainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.doHideSoftKeyboard(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ValidationFragment target = this.target;
    // A repeated call throws instead of touching the released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlCheckCoupon = null;
    target.mIvHideValidateCoupon = null;
    target.mLlShowCoupon = null;
    target.mLlScanCouponCode = null;
    target.mVBorderStroke = null;
    target.mEtCouponCode = null;
    target.mBtnValidateCoupon = null;
    target.mLlInputPhone = null;
    target.mIvHideInputPhone = null;
    target.mEtInputPhone = null;
    target.mBtnValidatePhone = null;

    // After the fields are nulled, each saved view loses its listener and is dropped, so the
    // binding holds no views once unbind returns.
    llCheckCouponView.setOnClickListener(null);
    llCheckCouponView = null;
    ivHideValidateCouponView.setOnClickListener(null);
    ivHideValidateCouponView = null;
    llScanCouponCodeView.setOnClickListener(null);
    llScanCouponCodeView = null;
    btnValidateCouponView.setOnClickListener(null);
    btnValidateCouponView = null;
    llInputPhoneView.setOnClickListener(null);
    llInputPhoneView = null;
    ivHideInputPhoneView.setOnClickListener(null);
    ivHideInputPhoneView = null;
    btnValidatePhoneView.setOnClickListener(null);
    btnValidatePhoneView = null;
    llContainView.setOnClickListener(null);
    llContainView = null;
  }
}
