/*
 * Binds the views of a CheckPictureActivity layout to the activity's fields and connects the
 * make-picture button to the activity's handler, then undoes both on unbind. The constructor looks
 * up each view by resource id under the given source view and fails at once if a view is absent or
 * has the wrong type. unbind nulls the same fields and detaches the click listener. The
 * constructor must run before the activity reads these fields, and each binding can be unbound
 * only once.
 */
package com.soldania.shop.ui.act.statis;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.NoFocusListView;

public class CheckPictureActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind, so a null value also marks the binding as
   * already released.
   */
  private CheckPictureActivity target;

  /**
   * Keeps its own reference to the button so the listener can still be removed after unbind has
   * nulled the activity's mBtnMakePicture field.
   */
  private View makePictureView;

  /**
   * source is the view tree searched for every id below, and the work must happen on the UI
   * thread.
   */
  @UiThread
  public CheckPictureActivity_ViewBinding(final CheckPictureActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found or the view is not of the given class.
    // The quoted description names the field in that error message.
    target.mSvCheckContent = Utils.findRequiredViewAsType(source, R.id.sv_check_content, "field 'mSvCheckContent'", ScrollView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.tv_order_no = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tv_order_no'", TextView.class);
    target.tv_staff_name = Utils.findRequiredViewAsType(source, R.id.tv_staff_name, "field 'tv_staff_name'", TextView.class);
    target.tv_order_time = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tv_order_time'", TextView.class);
    target.tv_userno = Utils.findRequiredViewAsType(source, R.id.tv_userno, "field 'tv_userno'", TextView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    // title_line is kept as a plain View, so no type check is applied to it.
    target.title_line = Utils.findRequiredView(source, R.id.title_line, "field 'title_line'");
    target.tv_original_amount = Utils.findRequiredViewAsType(source, R.id.tv_original_amount, "field 'tv_original_amount'", TextView.class);
    target.mLlCharge = Utils.findRequiredViewAsType(source, R.id.ll_charge, "field 'mLlCharge'", LinearLayout.class);
    target.mTvChargeAmount = Utils.findRequiredViewAsType(source, R.id.tv_charge_amount, "field 'mTvChargeAmount'", TextView.class);
    target.mRlGive = Utils.findRequiredViewAsType(source, R.id.rl_give, "field 'mRlGive'", RelativeLayout.class);
    target.mLvCharge = Utils.findRequiredViewAsType(source, R.id.lv_charge, "field 'mLvCharge'", NoFocusListView.class);
    target.ll_use_benefit = Utils.findRequiredViewAsType(source, R.id.ll_use_benefit, "field 'll_use_benefit'", LinearLayout.class);
    target.ll_use_benefit_type_other = Utils.findRequiredViewAsType(source, R.id.ll_use_benefit_type_other, "field 'll_use_benefit_type_other'", LinearLayout.class);
    target.tv_use_benefit_name = Utils.findRequiredViewAsType(source, R.id.tv_use_benefit_name, "field 'tv_use_benefit_name'", TextView.class);
    target.tv_use_benefit_amount = Utils.findRequiredViewAsType(source, R.id.tv_use_benefit_amount, "field 'tv_use_benefit_amount'", TextView.class);
    target.ll_use_benefit_type_charge = Utils.findRequiredViewAsType(source, R.id.ll_use_benefit_type_charge, "field 'll_use_benefit_type_charge'", LinearLayout.class);
    target.tv_charge_name = Utils.findRequiredViewAsType(source, R.id.tv_charge_name, "field 'tv_charge_name'", TextView.class);
    target.tv_used_charge_amount = Utils.findRequiredViewAsType(source, R.id.tv_used_charge_amount, "field 'tv_used_charge_amount'", TextView.class);
    target.ll_gain_benefit = Utils.findRequiredViewAsType(source, R.id.ll_gain_benefit, "field 'll_gain_benefit'", LinearLayout.class);
    target.tv_coupon_name = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'tv_coupon_name'", TextView.class);
    target.tv_coupon_count = Utils.findRequiredViewAsType(source, R.id.tv_coupon_count, "field 'tv_coupon_count'", TextView.class);
    target.ll_non_part = Utils.findRequiredViewAsType(source, R.id.ll_non_part, "field 'll_non_part'", LinearLayout.class);
    target.tv_non_part_name = Utils.findRequiredViewAsType(source, R.id.tv_non_part_name, "field 'tv_non_part_name'", TextView.class);
    target.tv_non_part_amount = Utils.findRequiredViewAsType(source, R.id.tv_non_part_amount, "field 'tv_non_part_amount'", TextView.class);
    target.tv_project_name = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'tv_project_name'", TextView.class);
    target.tv_real_total_amount = Utils.findRequiredViewAsType(source, R.id.tv_real_total_amount, "field 'tv_real_total_amount'", TextView.class);
    target.tv_payway = Utils.findRequiredViewAsType(source, R.id.tv_payway, "field 'tv_payway'", TextView.class);
    target.tv_discount_amount = Utils.findRequiredViewAsType(source, R.id.tv_discount_amount, "field 'tv_discount_amount'", TextView.class);
    target.tv_table_no = Utils.findRequiredViewAsType(source, R.id.tv_table_no, "field 'tv_table_no'", TextView.class);
    // A single lookup serves both the field and the click binding. That is why the description
    // names both, so an error for a missing button mentions the field and the method.
    View view = Utils.findRequiredView(source, R.id.btn_make_picture, "field 'mBtnMakePicture' and method 'doMakePicture'");
    // castView checks the type of the view that was already found, so a view of the wrong class
    // fails here and not at first use.
    target.mBtnMakePicture = Utils.castView(view, R.id.btn_make_picture, "field 'mBtnMakePicture'", Button.class);
    makePictureView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables clicks, so a
    // quick double tap calls doMakePicture only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Uses the constructor's final target parameter, not this.target, so the captured activity
        // stays reachable for as long as the listener is attached.
        target.doMakePicture(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fields be cleared after this.target has been nulled.
    CheckPictureActivity target = this.target;
    // A second call to unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the activity from holding on to the old view tree. After
    // unbind, any code that reads these fields gets null.
    target.mSvCheckContent = null;
    target.tvShopName = null;
    target.tv_order_no = null;
    target.tv_staff_name = null;
    target.tv_order_time = null;
    target.tv_userno = null;
    target.tv_nickname = null;
    target.title_line = null;
    target.tv_original_amount = null;
    target.mLlCharge = null;
    target.mTvChargeAmount = null;
    target.mRlGive = null;
    target.mLvCharge = null;
    target.ll_use_benefit = null;
    target.ll_use_benefit_type_other = null;
    target.tv_use_benefit_name = null;
    target.tv_use_benefit_amount = null;
    target.ll_use_benefit_type_charge = null;
    target.tv_charge_name = null;
    target.tv_used_charge_amount = null;
    target.ll_gain_benefit = null;
    target.tv_coupon_name = null;
    target.tv_coupon_count = null;
    target.ll_non_part = null;
    target.tv_non_part_name = null;
    target.tv_non_part_amount = null;
    target.tv_project_name = null;
    target.tv_real_total_amount = null;
    target.tv_payway = null;
    target.tv_discount_amount = null;
    target.tv_table_no = null;
    target.mBtnMakePicture = null;

    // The anonymous listener captures the activity, so leaving it attached would keep the activity
    // reachable from the view.
    makePictureView.setOnClickListener(null);
    makePictureView = null;
  }
}
