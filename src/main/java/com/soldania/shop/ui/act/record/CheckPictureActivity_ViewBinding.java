/*
 * Wires the views of the CheckPictureActivity layout into the activity's fields, hooks the picture
 * button to the activity's doMakePicture handler, and undoes that wiring on demand. The
 * constructor looks up each view by id under the given source view, casts it to the field's type
 * and stores it on the activity, keeping the button view so its listener can be detached later.
 * unbind nulls every field the constructor set and removes the listener; a second call throws
 * because the activity reference is already cleared.
 */
package com.soldania.shop.ui.act.record;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.NoFocusListView;

public class CheckPictureActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind treats its null value as the marker
   * that bindings are already cleared.
   */
  private CheckPictureActivity activity;

  /**
   * Same view as the activity's mBtnMakePicture, kept here so unbind can remove the click listener
   * after the activity field is nulled.
   */
  private View makePictureView;

  @UiThread
  public CheckPictureActivity_ViewBinding(CheckPictureActivity activity, View source) {
    this.activity = activity;

    // Each lookup is required: a missing id, or a view of a different class, makes the call throw,
    // with the quoted field name in the message. So the activity never holds a null or mistyped
    // view after construction.
    activity.mSvCheckContent = Utils.findRequiredViewAsType(source, R.id.sv_check_content, "field 'mSvCheckContent'", ScrollView.class);
    activity.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    activity.tv_order_no = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tv_order_no'", TextView.class);
    activity.tv_staff_name = Utils.findRequiredViewAsType(source, R.id.tv_staff_name, "field 'tv_staff_name'", TextView.class);
    activity.tv_order_time = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tv_order_time'", TextView.class);
    activity.tv_userno = Utils.findRequiredViewAsType(source, R.id.tv_userno, "field 'tv_userno'", TextView.class);
    activity.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    // Plain View lookup with no cast, so any widget class at this id is accepted, unlike the typed
    // lookups around it.
    activity.title_line = Utils.findRequiredView(source, R.id.title_line, "field 'title_line'");
    activity.ll_original_amount = Utils.findRequiredViewAsType(source, R.id.ll_original_amount, "field 'll_original_amount'", LinearLayout.class);
    activity.tv_original_amount = Utils.findRequiredViewAsType(source, R.id.tv_original_amount, "field 'tv_original_amount'", TextView.class);
    activity.mLlCharge = Utils.findRequiredViewAsType(source, R.id.ll_charge, "field 'mLlCharge'", LinearLayout.class);
    activity.mTvChargeAmount = Utils.findRequiredViewAsType(source, R.id.tv_charge_amount, "field 'mTvChargeAmount'", TextView.class);
    activity.mRlGive = Utils.findRequiredViewAsType(source, R.id.rl_give, "field 'mRlGive'", RelativeLayout.class);
    // The cast targets the app's NoFocusListView, so the layout must declare that class at this
    // id; a plain ListView would make the lookup throw.
    activity.mLvCharge = Utils.findRequiredViewAsType(source, R.id.lv_charge, "field 'mLvCharge'", NoFocusListView.class);
    activity.ll_gain_benefit = Utils.findRequiredViewAsType(source, R.id.ll_gain_benefit, "field 'll_gain_benefit'", LinearLayout.class);
    activity.tv_coupon_name = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'tv_coupon_name'", TextView.class);
    activity.tv_coupon_count = Utils.findRequiredViewAsType(source, R.id.tv_coupon_count, "field 'tv_coupon_count'", TextView.class);
    activity.reduce_line_3 = Utils.findRequiredView(source, R.id.reduce_line_3, "field 'reduce_line_3'");
    activity.tv_reduce_tip = Utils.findRequiredViewAsType(source, R.id.tv_reduce_tip, "field 'tv_reduce_tip'", TextView.class);
    activity.tv_reduce = Utils.findRequiredViewAsType(source, R.id.tv_reduce, "field 'tv_reduce'", TextView.class);
    activity.ll_use_benefit = Utils.findRequiredViewAsType(source, R.id.ll_use_benefit, "field 'll_use_benefit'", LinearLayout.class);
    activity.ll_use_benefit_type_other = Utils.findRequiredViewAsType(source, R.id.ll_use_benefit_type_other, "field 'll_use_benefit_type_other'", LinearLayout.class);
    activity.tv_use_benefit_name = Utils.findRequiredViewAsType(source, R.id.tv_use_benefit_name, "field 'tv_use_benefit_name'", TextView.class);
    activity.tv_use_benefit_amount = Utils.findRequiredViewAsType(source, R.id.tv_use_benefit_amount, "field 'tv_use_benefit_amount'", TextView.class);
    activity.ll_use_benefit_type_charge = Utils.findRequiredViewAsType(source, R.id.ll_use_benefit_type_charge, "field 'll_use_benefit_type_charge'", LinearLayout.class);
    activity.tv_charge_name = Utils.findRequiredViewAsType(source, R.id.tv_charge_name, "field 'tv_charge_name'", TextView.class);
    activity.tv_used_charge_amount = Utils.findRequiredViewAsType(source, R.id.tv_used_charge_amount, "field 'tv_used_charge_amount'", TextView.class);
    activity.ll_charge_principal = Utils.findRequiredViewAsType(source, R.id.ll_charge_principal, "field 'll_charge_principal'", LinearLayout.class);
    activity.tv_charge_principal_tip = Utils.findRequiredViewAsType(source, R.id.tv_charge_principal_tip, "field 'tv_charge_principal_tip'", TextView.class);
    activity.tv_charge_principal = Utils.findRequiredViewAsType(source, R.id.tv_charge_principal, "field 'tv_charge_principal'", TextView.class);
    activity.ll_allocate = Utils.findRequiredViewAsType(source, R.id.ll_allocate, "field 'll_allocate'", LinearLayout.class);
    activity.tv_allocate_tip = Utils.findRequiredViewAsType(source, R.id.tv_allocate_tip, "field 'tv_allocate_tip'", TextView.class);
    activity.tv_allocate = Utils.findRequiredViewAsType(source, R.id.tv_allocate, "field 'tv_allocate'", TextView.class);
    activity.ll_non_part = Utils.findRequiredViewAsType(source, R.id.ll_non_part, "field 'll_non_part'", LinearLayout.class);
    activity.tv_non_part_name = Utils.findRequiredViewAsType(source, R.id.tv_non_part_name, "field 'tv_non_part_name'", TextView.class);
    activity.tv_non_part_amount = Utils.findRequiredViewAsType(source, R.id.tv_non_part_amount, "field 'tv_non_part_amount'", TextView.class);
    activity.tv_project_name = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'tv_project_name'", TextView.class);
    activity.tv_final_amount = Utils.findRequiredViewAsType(source, R.id.tv_final_amount, "field 'tv_final_amount'", TextView.class);
    activity.tv_payment = Utils.findRequiredViewAsType(source, R.id.tv_payment, "field 'tv_payment'", TextView.class);
    activity.tv_settle_way = Utils.findRequiredViewAsType(source, R.id.tv_settle_way, "field 'tv_settle_way'", TextView.class);
    activity.tv_table_no = Utils.findRequiredViewAsType(source, R.id.tv_table_no, "field 'tv_table_no'", TextView.class);
    activity.tv_order_state = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'tv_order_state'", TextView.class);
    View view;
    // The button is looked up once as a plain View so that one reference can be cast for the
    // field, saved in makePictureView and given the listener. The description names both the field
    // and the method for the error message.
    view = Utils.findRequiredView(source, R.id.btn_make_picture, "field 'mBtnMakePicture' and method 'doMakePicture'");
    activity.mBtnMakePicture = Utils.castView(view, R.id.btn_make_picture, "field 'mBtnMakePicture'", Button.class);
    makePictureView = view;
    // The debouncing listener drops a further click that arrives before the main thread re-enables
    // clicks, so a quick double tap reaches doMakePicture once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Reads the constructor's activity parameter captured by the anonymous class, not the
        // field, so clearing the field in unbind does not by itself stop clicks; only removing the
        // listener does.
        activity.doMakePicture(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckPictureActivity activity = this.activity;
    // A second call throws IllegalStateException here instead of silently repeating the clearing.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled so that any later call trips the guard above; the rest
    // of the method works through the local copy.
    this.activity = null;

    // Nulling the fields drops the activity's references to its views; activity code that reads
    // these fields after unbind will get null.
    activity.mSvCheckContent = null;
    activity.tvShopName = null;
    activity.tv_order_no = null;
    activity.tv_staff_name = null;
    activity.tv_order_time = null;
    activity.tv_userno = null;
    activity.tv_nickname = null;
    activity.title_line = null;
    activity.ll_original_amount = null;
    activity.tv_original_amount = null;
    activity.mLlCharge = null;
    activity.mTvChargeAmount = null;
    activity.mRlGive = null;
    activity.mLvCharge = null;
    activity.ll_gain_benefit = null;
    activity.tv_coupon_name = null;
    activity.tv_coupon_count = null;
    activity.reduce_line_3 = null;
    activity.tv_reduce_tip = null;
    activity.tv_reduce = null;
    activity.ll_use_benefit = null;
    activity.ll_use_benefit_type_other = null;
    activity.tv_use_benefit_name = null;
    activity.tv_use_benefit_amount = null;
    activity.ll_use_benefit_type_charge = null;
    activity.tv_charge_name = null;
    activity.tv_used_charge_amount = null;
    activity.ll_charge_principal = null;
    activity.tv_charge_principal_tip = null;
    activity.tv_charge_principal = null;
    activity.ll_allocate = null;
    activity.tv_allocate_tip = null;
    activity.tv_allocate = null;
    activity.ll_non_part = null;
    activity.tv_non_part_name = null;
    activity.tv_non_part_amount = null;
    activity.tv_project_name = null;
    activity.tv_final_amount = null;
    activity.tv_payment = null;
    activity.tv_settle_way = null;
    activity.tv_table_no = null;
    activity.tv_order_state = null;
    activity.mBtnMakePicture = null;

    // Removing the listener cuts the path from the button back to the activity through the
    // anonymous class, then the saved view reference is dropped too.
    makePictureView.setOnClickListener(null);
    makePictureView = null;
  }
}
