/*
 * Finds the views of a checkout screen under a root view and stores them in fields of
 * TableCheckActivityV7. These include a staff display area, a coupon row, a ViewPager and six
 * clickable controls, each tied to a handler method on the activity. The constructor looks up and
 * wires everything in layout order. unbind() then nulls the activity's fields and removes the six
 * listeners through the View references held here. That release may happen once.
 */
package com.soldania.shop.ui.act.check;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cpiz.android.bubbleview.BubbleTextView;
import com.soldania.shop.R;
import com.soldania.shop.ui.widget.CircleImageView;

public class TableCheckActivityV7_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind(). unbind() treats null as already
   * released.
   */
  private TableCheckActivityV7 target;

  /**
   * Kept alongside the activity's own fields because unbind() nulls those first and still has to
   * reach these views to detach their listeners.
   */
  private View titleRightView;

  private View clearCouponView;

  private View memberView;

  private View scanCouponView;

  private View scanView;

  private View cardView;

  @UiThread
  public TableCheckActivityV7_ViewBinding(final TableCheckActivityV7 target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException when the id is absent under source. The description string
    // names the field and handler, so the failure identifies what required the view.
    view = Utils.findRequiredView(source, R.id.btn_title_right, "field 'mBtnTitleRight' and method 'selectTimePeriod'");
    target.mBtnTitleRight = Utils.castView(view, R.id.btn_title_right, "field 'mBtnTitleRight'", Button.class);
    titleRightView = view;
    // Clicks arriving in the same main-thread pass as one already taken by any debouncing listener
    // are dropped. selectTimePeriod therefore runs at most once per pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectTimePeriod(v);
      }
    });
    // Looked up and cast in one call. If the view under this id is not a CircleImageView, the call
    // fails with an error naming iv_staff_icon.
    target.iv_staff_icon = Utils.findRequiredViewAsType(source, R.id.iv_staff_icon, "field 'iv_staff_icon'", CircleImageView.class);
    target.tv_staff_name = Utils.findRequiredViewAsType(source, R.id.tv_staff_name, "field 'tv_staff_name'", TextView.class);
    target.tv_switch_staff = Utils.findRequiredViewAsType(source, R.id.tv_switch_staff, "field 'tv_switch_staff'", TextView.class);
    // BubbleTextView comes from an outside library. Like the others, it must be present under
    // source or construction fails here.
    target.btv_triangle = Utils.findRequiredViewAsType(source, R.id.btv_triangle, "field 'btv_triangle'", BubbleTextView.class);
    target.iv_triangle = Utils.findRequiredViewAsType(source, R.id.iv_triangle, "field 'iv_triangle'", ImageView.class);
    target.ll_coupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'll_coupon'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_clear_coupon, "field 'tv_clear_coupon' and method 'doClearCoupon'");
    target.tv_clear_coupon = Utils.castView(view, R.id.tv_clear_coupon, "field 'tv_clear_coupon'", TextView.class);
    clearCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClearCoupon(v);
      }
    });
    target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
    // The lookup uses only the id clParent. The result goes into the field cl_content, so renaming
    // the field does not change which view is found.
    target.cl_content = Utils.findRequiredViewAsType(source, R.id.clParent, "field 'cl_content'", ConstraintLayout.class);
    target.mVpPay = Utils.findRequiredViewAsType(source, R.id.vp_pay, "field 'mVpPay'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_member, "field 'tv_member' and method 'doPhonePay'");
    target.tv_member = Utils.castView(view, R.id.tv_member, "field 'tv_member'", TextView.class);
    memberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doPhonePay(v);
      }
    });
    // tv_scan_coupon calls doScanCode while tv_scan below calls doScanPay. Each id is wired
    // separately, so swapping ids in the layout would swap which handler runs.
    view = Utils.findRequiredView(source, R.id.tv_scan_coupon, "field 'tv_scan_coupon' and method 'doScanCode'");
    target.tv_scan_coupon = Utils.castView(view, R.id.tv_scan_coupon, "field 'tv_scan_coupon'", TextView.class);
    scanCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doScanCode(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scan, "field 'tv_scan' and method 'doScanPay'");
    target.tv_scan = Utils.castView(view, R.id.tv_scan, "field 'tv_scan'", TextView.class);
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doScanPay(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_card, "field 'tv_card' and method 'doCardPay'");
    target.tv_card = Utils.castView(view, R.id.tv_card, "field 'tv_card'", TextView.class);
    cardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doCardPay(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TableCheckActivityV7 target = this.target;
    // A repeated call is refused here. Otherwise it would reach scanCouponView and the other view
    // fields, which were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnTitleRight = null;
    target.iv_staff_icon = null;
    target.tv_staff_name = null;
    target.tv_switch_staff = null;
    target.btv_triangle = null;
    target.iv_triangle = null;
    target.ll_coupon = null;
    target.tv_clear_coupon = null;
    target.tv_coupon = null;
    target.cl_content = null;
    target.mVpPay = null;
    target.tv_member = null;
    target.tv_scan_coupon = null;
    target.tv_scan = null;
    target.tv_card = null;

    // Each listener holds the captured target. Detaching all six lets the activity be collected
    // even if one of these views lives on.
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    clearCouponView.setOnClickListener(null);
    clearCouponView = null;
    memberView.setOnClickListener(null);
    memberView = null;
    scanCouponView.setOnClickListener(null);
    scanCouponView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    cardView.setOnClickListener(null);
    cardView = null;
  }
}
