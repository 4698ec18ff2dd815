/*
 * Binds the views of CheckCouponInfoActivity's layout to its annotated fields and routes two
 * clickable views to selectTimePeriod and doCouponBind. The constructor must run before the
 * activity touches those fields. unbind reverses the binding by nulling the fields and detaching
 * both listeners, and a second call to unbind throws.
 */
package com.soldania.shop.ui.act.check;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class CheckCouponInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so null here marks the bindings as already released.
   */
  private CheckCouponInfoActivity target;

  /**
   * These two views are kept only so unbind can remove their click listeners.
   */
  private View viewTitleRight;

  private View viewCouponBind;

  @UiThread
  public CheckCouponInfoActivity_ViewBinding(final CheckCouponInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field and method text if the id is absent from the
    // layout, and castView then checks that the view is a Button.
    view = Utils.findRequiredView(source, R.id.btn_title_right, "field 'mBtnTitleRight' and method 'selectTimePeriod'");
    target.mBtnTitleRight = Utils.castView(view, R.id.btn_title_right, "field 'mBtnTitleRight'", Button.class);
    viewTitleRight = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, then
    // forwards the click to selectTimePeriod.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectTimePeriod(v);
      }
    });
    // Display-only views are looked up and type-checked in a single call, with no listener.
    target.mTvCouponNo = Utils.findRequiredViewAsType(source, R.id.tv_coupon_no, "field 'mTvCouponNo'", TextView.class);
    target.mTvTableNo = Utils.findRequiredViewAsType(source, R.id.tv_table_no, "field 'mTvTableNo'", TextView.class);
    target.mTvCouponName = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'mTvCouponName'", TextView.class);
    target.mTvCouponCurrentAmount = Utils.findRequiredViewAsType(source, R.id.tv_coupon_current_amount, "field 'mTvCouponCurrentAmount'", TextView.class);
    target.mTvCouponOldAmount = Utils.findRequiredViewAsType(source, R.id.tv_coupon_old_amount, "field 'mTvCouponOldAmount'", TextView.class);
    target.mLvCouponRule = Utils.findRequiredViewAsType(source, R.id.lv_coupon_rule, "field 'mLvCouponRule'", ListView.class);
    target.et_amount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'et_amount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_coupon_bind, "field 'tv_coupon_bind' and method 'doCouponBind'");
    target.tv_coupon_bind = Utils.castView(view, R.id.tv_coupon_bind, "field 'tv_coupon_bind'", TextView.class);
    viewCouponBind = view;
    // The same debouncing applies to the bind button, which routes to doCouponBind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doCouponBind(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckCouponInfoActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each view reference so the activity stops holding the views.
    target.mBtnTitleRight = null;
    target.mTvCouponNo = null;
    target.mTvTableNo = null;
    target.mTvCouponName = null;
    target.mTvCouponCurrentAmount = null;
    target.mTvCouponOldAmount = null;
    target.mLvCouponRule = null;
    target.et_amount = null;
    target.tv_coupon_bind = null;

    // The listeners are removed through the saved views, because the activity fields above are
    // already null.
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
    viewCouponBind.setOnClickListener(null);
    viewCouponBind = null;
  }
}
