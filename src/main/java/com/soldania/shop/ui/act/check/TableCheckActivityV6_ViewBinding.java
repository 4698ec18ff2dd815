/*
 * Finds the views of a checkout screen under a given root view, stores them in fields of
 * TableCheckActivityV6, and wires five of them to click handlers on that activity. The constructor
 * does every lookup and listener setup in a single pass. unbind() reverses that work by nulling
 * the activity's fields and then detaching each listener through the View references kept here. A
 * second call to unbind() is rejected.
 */
package com.soldania.shop.ui.act.check;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.sunfusheng.marqueeview.MarqueeView;

public class TableCheckActivityV6_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(). A null value means the bindings were already
   * released, which is how unbind() spots a repeated call.
   */
  private TableCheckActivityV6 target;

  /**
   * Each view that gets a click listener is also kept in a field of its own. unbind() clears the
   * activity's fields first and still needs these references to remove the listeners.
   */
  private View titleRightView;

  private View clearCouponView;

  private View scanView;

  private View memberView;

  private View cardView;

  @UiThread
  public TableCheckActivityV6_ViewBinding(final TableCheckActivityV6 target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if no view with this id exists under source. The text names the
    // field and method that needed it, so the error message points at them.
    view = Utils.findRequiredView(source, R.id.btn_title_right, "field 'mBtnTitleRight' and method 'selectTimePeriod'");
    target.mBtnTitleRight = Utils.castView(view, R.id.btn_title_right, "field 'mBtnTitleRight'", Button.class);
    titleRightView = view;
    // DebouncingOnClickListener drops a click when another click from any such listener was
    // already taken in the same main-thread pass. A fast double tap therefore reaches
    // selectTimePeriod only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectTimePeriod(v);
      }
    });
    // findRequiredViewAsType looks up and casts in one step. A view of the wrong class fails at
    // once with an error naming the field, rather than with a ClassCastException later.
    target.llNewGifts = Utils.findRequiredViewAsType(source, R.id.ll_new_gifts, "field 'llNewGifts'", LinearLayout.class);
    target.tvNewGiftsContent = Utils.findRequiredViewAsType(source, R.id.tv_new_gifts_content, "field 'tvNewGiftsContent'", MarqueeView.class);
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
    target.cl_content = Utils.findRequiredViewAsType(source, R.id.clParent, "field 'cl_content'", ConstraintLayout.class);
    target.mVpPay = Utils.findRequiredViewAsType(source, R.id.vp_pay, "field 'mVpPay'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_scan, "field 'tv_scan' and method 'doScanPay'");
    target.tv_scan = Utils.castView(view, R.id.tv_scan, "field 'tv_scan'", TextView.class);
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doScanPay(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_member, "field 'tv_member' and method 'doPhonePay'");
    target.tv_member = Utils.castView(view, R.id.tv_member, "field 'tv_member'", TextView.class);
    memberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doPhonePay(v);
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
    TableCheckActivityV6 target = this.target;
    // A second unbind() stops here, before it reaches the view fields below, which were nulled on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above rejects any later call even if a step below
    // throws.
    this.target = null;

    target.mBtnTitleRight = null;
    target.llNewGifts = null;
    target.tvNewGiftsContent = null;
    target.ll_coupon = null;
    target.tv_clear_coupon = null;
    target.tv_coupon = null;
    target.cl_content = null;
    target.mVpPay = null;
    target.tv_scan = null;
    target.tv_member = null;
    target.tv_card = null;

    // Each anonymous listener captured target. Leaving it attached would keep the activity
    // reachable for as long as the view itself is.
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    clearCouponView.setOnClickListener(null);
    clearCouponView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    memberView.setOnClickListener(null);
    memberView = null;
    cardView.setOnClickListener(null);
    cardView = null;
  }
}
