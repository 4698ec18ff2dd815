/*
 * Connects each view field of UserRecordAdapter.ItemViewHolder to the matching view in a row
 * layout, and later drops those links. ButterKnife.bind in the holder's constructor creates this
 * binder with the holder and its item view. The constructor looks up all forty views by id and
 * stores them in the holder's package-visible fields, which the adapter then reads when it fills a
 * row. The binder keeps the holder in target until unbind, which nulls target and every field;
 * unbind can run only once per binder.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.BenefitListView;
import com.soldania.shop.ui.widget.DottedLineView;
import com.soldania.shop.ui.widget.NoFocusListView;

public class UserRecordAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. It becomes null after unbind, which is also how unbind
   * detects a second call.
   */
  private UserRecordAdapter.ItemViewHolder target;

  /**
   * Runs on the UI thread, with source being the inflated row. A failed lookup stops the
   * constructor with an exception, so the fields after it stay unset.
   */
  @UiThread
  public UserRecordAdapter$ItemViewHolder_ViewBinding(UserRecordAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. If the id is
    // absent or the view has another type, ButterKnife throws an IllegalStateException whose
    // message uses the quoted field text, so that text should match the field name.
    target.tv_detail_time = Utils.findRequiredViewAsType(source, R.id.tv_detail_time, "field 'tv_detail_time'", TextView.class);
    target.tv_detail_table_no = Utils.findRequiredViewAsType(source, R.id.tv_detail_table_no, "field 'tv_detail_table_no'", TextView.class);
    target.tv_detail_order_no = Utils.findRequiredViewAsType(source, R.id.tv_detail_order_no, "field 'tv_detail_order_no'", TextView.class);
    target.tv_shop_name = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tv_shop_name'", TextView.class);
    target.tv_detail_staff_name = Utils.findRequiredViewAsType(source, R.id.tv_detail_staff_name, "field 'tv_detail_staff_name'", TextView.class);
    target.tv_detail_userno = Utils.findRequiredViewAsType(source, R.id.tv_detail_userno, "field 'tv_detail_userno'", TextView.class);
    target.tv_detail_nickname = Utils.findRequiredViewAsType(source, R.id.tv_detail_nickname, "field 'tv_detail_nickname'", TextView.class);
    // btn_detail_print and btn_refund are the buttons the adapter changes: it shows the print
    // button on every row and toggles the refund button by record state.
    target.btn_detail_print = Utils.findRequiredViewAsType(source, R.id.btn_detail_print, "field 'btn_detail_print'", Button.class);
    target.btn_print_purchase_order = Utils.findRequiredViewAsType(source, R.id.btn_print_purchase_order, "field 'btn_print_purchase_order'", Button.class);
    target.ll_original_amount = Utils.findRequiredViewAsType(source, R.id.ll_original_amount, "field 'll_original_amount'", LinearLayout.class);
    target.tv_original_amount = Utils.findRequiredViewAsType(source, R.id.tv_original_amount, "field 'tv_original_amount'", TextView.class);
    target.ll_charge = Utils.findRequiredViewAsType(source, R.id.ll_charge, "field 'll_charge'", LinearLayout.class);
    target.tv_charge_amount = Utils.findRequiredViewAsType(source, R.id.tv_charge_amount, "field 'tv_charge_amount'", TextView.class);
    target.rl_give = Utils.findRequiredViewAsType(source, R.id.rl_give, "field 'rl_give'", RelativeLayout.class);
    // The class passed must match the widget declared in the layout, or the cast check fails. Here
    // that is NoFocusListView, and BenefitListView for lv_get and lv_used.
    target.lv_charge = Utils.findRequiredViewAsType(source, R.id.lv_charge, "field 'lv_charge'", NoFocusListView.class);
    target.rl_points = Utils.findRequiredViewAsType(source, R.id.rl_points, "field 'rl_points'", RelativeLayout.class);
    target.tv_points = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'tv_points'", TextView.class);
    target.ll_non_part = Utils.findRequiredViewAsType(source, R.id.ll_non_part, "field 'll_non_part'", LinearLayout.class);
    target.tv_non_part_content = Utils.findRequiredViewAsType(source, R.id.tv_non_part_content, "field 'tv_non_part_content'", TextView.class);
    target.tv_non_part_amount = Utils.findRequiredViewAsType(source, R.id.tv_non_part_amount, "field 'tv_non_part_amount'", TextView.class);
    target.line_detail = Utils.findRequiredViewAsType(source, R.id.line_detail, "field 'line_detail'", DottedLineView.class);
    target.ll_get = Utils.findRequiredViewAsType(source, R.id.ll_get, "field 'll_get'", LinearLayout.class);
    target.lv_get = Utils.findRequiredViewAsType(source, R.id.lv_get, "field 'lv_get'", BenefitListView.class);
    target.tv_reduce_tip = Utils.findRequiredViewAsType(source, R.id.tv_reduce_tip, "field 'tv_reduce_tip'", TextView.class);
    target.tv_reduce = Utils.findRequiredViewAsType(source, R.id.tv_reduce, "field 'tv_reduce'", TextView.class);
    target.ll_used = Utils.findRequiredViewAsType(source, R.id.ll_used, "field 'll_used'", LinearLayout.class);
    target.lv_used = Utils.findRequiredViewAsType(source, R.id.lv_used, "field 'lv_used'", BenefitListView.class);
    target.ll_charge_principal = Utils.findRequiredViewAsType(source, R.id.ll_charge_principal, "field 'll_charge_principal'", LinearLayout.class);
    target.tv_charge_principal_tip = Utils.findRequiredViewAsType(source, R.id.tv_charge_principal_tip, "field 'tv_charge_principal_tip'", TextView.class);
    target.tv_charge_principal = Utils.findRequiredViewAsType(source, R.id.tv_charge_principal, "field 'tv_charge_principal'", TextView.class);
    target.ll_allocate = Utils.findRequiredViewAsType(source, R.id.ll_allocate, "field 'll_allocate'", LinearLayout.class);
    target.tv_allocate_tip = Utils.findRequiredViewAsType(source, R.id.tv_allocate_tip, "field 'tv_allocate_tip'", TextView.class);
    target.tv_allocate = Utils.findRequiredViewAsType(source, R.id.tv_allocate, "field 'tv_allocate'", TextView.class);
    target.rl_pay = Utils.findRequiredViewAsType(source, R.id.rl_pay, "field 'rl_pay'", RelativeLayout.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_final_amount = Utils.findRequiredViewAsType(source, R.id.tv_final_amount, "field 'tv_final_amount'", TextView.class);
    target.tv_detail_payment = Utils.findRequiredViewAsType(source, R.id.tv_detail_payment, "field 'tv_detail_payment'", TextView.class);
    target.btn_refund = Utils.findRequiredViewAsType(source, R.id.btn_refund, "field 'btn_refund'", Button.class);
    target.tv_detail_refund_state = Utils.findRequiredViewAsType(source, R.id.tv_detail_refund_state, "field 'tv_detail_refund_state'", TextView.class);
    // rl_refund is the block the adapter shows only for category "901" rows; on other rows it
    // hides it together with btn_refund and tv_detail_refund_state.
    target.rl_refund = Utils.findRequiredViewAsType(source, R.id.rl_refund, "field 'rl_refund'", RelativeLayout.class);
  }

  /**
   * Subclasses that override unbind must call this version so the holder's fields still get
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before clearing it, so the field writes below still have the
    // holder to act on.
    UserRecordAdapter.ItemViewHolder target = this.target;
    // A second call finds target already null and fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views; any code that reads
    // them afterwards sees null.
    target.tv_detail_time = null;
    target.tv_detail_table_no = null;
    target.tv_detail_order_no = null;
    target.tv_shop_name = null;
    target.tv_detail_staff_name = null;
    target.tv_detail_userno = null;
    target.tv_detail_nickname = null;
    target.btn_detail_print = null;
    target.btn_print_purchase_order = null;
    target.ll_original_amount = null;
    target.tv_original_amount = null;
    target.ll_charge = null;
    target.tv_charge_amount = null;
    target.rl_give = null;
    target.lv_charge = null;
    target.rl_points = null;
    target.tv_points = null;
    target.ll_non_part = null;
    target.tv_non_part_content = null;
    target.tv_non_part_amount = null;
    target.line_detail = null;
    target.ll_get = null;
    target.lv_get = null;
    target.tv_reduce_tip = null;
    target.tv_reduce = null;
    target.ll_used = null;
    target.lv_used = null;
    target.ll_charge_principal = null;
    target.tv_charge_principal_tip = null;
    target.tv_charge_principal = null;
    target.ll_allocate = null;
    target.tv_allocate_tip = null;
    target.tv_allocate = null;
    target.rl_pay = null;
    target.tv_type = null;
    target.tv_final_amount = null;
    target.tv_detail_payment = null;
    target.btn_refund = null;
    target.tv_detail_refund_state = null;
    target.rl_refund = null;
  }
}
