/*
 * Fills every @BindView field of a RecordAdapter.ItemViewHolder from the row view it was built
 * with, and clears those fields again on unbind. The constructor runs once per holder when
 * ButterKnife.bind is called on it. It looks each view up by resource id under source and casts it
 * to the field's widget type. A missing view or a wrong type stops the constructor with an
 * exception that names the field. unbind clears the same field list in the same order and drops
 * the holder reference, so it can succeed only once per binding object.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

public class RecordAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are written. It is set in the constructor and set to null by unbind,
   * which is how a repeated unbind is detected.
   */
  private RecordAdapter.ItemViewHolder target;

  @UiThread
  public RecordAdapter$ItemViewHolder_ViewBinding(RecordAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Views of the collapsed summary row. RecordAdapter shows ll_record_title and hides
    // ll_record_detail when the record is not open, and the reverse when it is.
    target.ll_record_title = Utils.findRequiredViewAsType(source, R.id.ll_record_title, "field 'll_record_title'", LinearLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_payment = Utils.findRequiredViewAsType(source, R.id.tv_payment, "field 'tv_payment'", TextView.class);
    target.tv_table_no = Utils.findRequiredViewAsType(source, R.id.tv_table_no, "field 'tv_table_no'", TextView.class);
    target.tv_consumer_type = Utils.findRequiredViewAsType(source, R.id.tv_consumer_type, "field 'tv_consumer_type'", TextView.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    target.tv_order_no = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tv_order_no'", TextView.class);
    target.tv_staff_name = Utils.findRequiredViewAsType(source, R.id.tv_staff_name, "field 'tv_staff_name'", TextView.class);
    // Settlement-mode strip of the summary row; the adapter makes it visible only for consumer
    // type 17.
    target.ll_update_cashier = Utils.findRequiredViewAsType(source, R.id.ll_update_cashier, "field 'll_update_cashier'", LinearLayout.class);
    target.tv_update_cashier = Utils.findRequiredViewAsType(source, R.id.tv_update_cashier, "field 'tv_update_cashier'", TextView.class);
    target.btn_update_cashier = Utils.findRequiredViewAsType(source, R.id.btn_update_cashier, "field 'btn_update_cashier'", Button.class);
    // Member block of the summary row, hidden by the adapter when the member number is blank;
    // btn_user_data reports its row through onShowUser.
    target.ll_user = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'll_user'", LinearLayout.class);
    target.tv_userno = Utils.findRequiredViewAsType(source, R.id.tv_userno, "field 'tv_userno'", TextView.class);
    target.btn_user_data = Utils.findRequiredViewAsType(source, R.id.btn_user_data, "field 'btn_user_data'", Button.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.iv_expand = Utils.findRequiredViewAsType(source, R.id.iv_expand, "field 'iv_expand'", ImageView.class);
    // Refund label of the summary row, paired with tv_detail_refund_state below; the adapter sets
    // both from the same record state.
    target.tv_refund_state = Utils.findRequiredViewAsType(source, R.id.tv_refund_state, "field 'tv_refund_state'", TextView.class);
    // Expanded detail panel. Most fields repeat a summary field with a tv_detail_ prefix so both
    // layouts can show the same record.
    target.ll_record_detail = Utils.findRequiredViewAsType(source, R.id.ll_record_detail, "field 'll_record_detail'", LinearLayout.class);
    target.tv_detail_time = Utils.findRequiredViewAsType(source, R.id.tv_detail_time, "field 'tv_detail_time'", TextView.class);
    target.tv_detail_table_no = Utils.findRequiredViewAsType(source, R.id.tv_detail_table_no, "field 'tv_detail_table_no'", TextView.class);
    target.tv_detail_order_no = Utils.findRequiredViewAsType(source, R.id.tv_detail_order_no, "field 'tv_detail_order_no'", TextView.class);
    // Tapping this view copies the current text of tv_detail_order_no to the clipboard.
    target.tv_copy_order_no = Utils.findRequiredViewAsType(source, R.id.tv_copy_order_no, "field 'tv_copy_order_no'", TextView.class);
    target.tv_detail_staff_name = Utils.findRequiredViewAsType(source, R.id.tv_detail_staff_name, "field 'tv_detail_staff_name'", TextView.class);
    target.ll_detail_user = Utils.findRequiredViewAsType(source, R.id.ll_detail_user, "field 'll_detail_user'", LinearLayout.class);
    target.tv_detail_userno = Utils.findRequiredViewAsType(source, R.id.tv_detail_userno, "field 'tv_detail_userno'", TextView.class);
    target.btn_detail_user_data = Utils.findRequiredViewAsType(source, R.id.btn_detail_user_data, "field 'btn_detail_user_data'", Button.class);
    target.tv_detail_nickname = Utils.findRequiredViewAsType(source, R.id.tv_detail_nickname, "field 'tv_detail_nickname'", TextView.class);
    // Action buttons of the detail panel: receipt print or save, purchase-order print, and the
    // button whose handler calls onPrintSaler.
    target.btn_detail_print = Utils.findRequiredViewAsType(source, R.id.btn_detail_print, "field 'btn_detail_print'", Button.class);
    target.btn_print_purchase_order = Utils.findRequiredViewAsType(source, R.id.btn_print_purchase_order, "field 'btn_print_purchase_order'", Button.class);
    target.btn_saler = Utils.findRequiredViewAsType(source, R.id.btn_saler, "field 'btn_saler'", Button.class);
    // Amount breakdown of the detail panel. The adapter hides these groups on every bind and shows
    // ll_original_amount again only for consumer type 17; the groups after it also need a strategy
    // on the record.
    target.ll_original_amount = Utils.findRequiredViewAsType(source, R.id.ll_original_amount, "field 'll_original_amount'", LinearLayout.class);
    target.tv_original_amount = Utils.findRequiredViewAsType(source, R.id.tv_original_amount, "field 'tv_original_amount'", TextView.class);
    target.ll_charge = Utils.findRequiredViewAsType(source, R.id.ll_charge, "field 'll_charge'", LinearLayout.class);
    target.tv_charge_amount = Utils.findRequiredViewAsType(source, R.id.tv_charge_amount, "field 'tv_charge_amount'", TextView.class);
    target.rl_give = Utils.findRequiredViewAsType(source, R.id.rl_give, "field 'rl_give'", RelativeLayout.class);
    // lv_charge receives a ChargeAdapter built from the extra charge entries and upgrades; the
    // lookup type must be NoFocusListView to match the field.
    target.lv_charge = Utils.findRequiredViewAsType(source, R.id.lv_charge, "field 'lv_charge'", NoFocusListView.class);
    target.ll_get = Utils.findRequiredViewAsType(source, R.id.ll_get, "field 'll_get'", LinearLayout.class);
    // lv_get and lv_used are BenefitListView widgets that receive a GotAdapter and a
    // BenefitUsedAdapter respectively.
    target.lv_get = Utils.findRequiredViewAsType(source, R.id.lv_get, "field 'lv_get'", BenefitListView.class);
    target.rl_points = Utils.findRequiredViewAsType(source, R.id.rl_points, "field 'rl_points'", RelativeLayout.class);
    target.tv_points = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'tv_points'", TextView.class);
    target.ll_non_part = Utils.findRequiredViewAsType(source, R.id.ll_non_part, "field 'll_non_part'", LinearLayout.class);
    target.tv_non_part_content = Utils.findRequiredViewAsType(source, R.id.tv_non_part_content, "field 'tv_non_part_content'", TextView.class);
    target.tv_non_part_amount = Utils.findRequiredViewAsType(source, R.id.tv_non_part_amount, "field 'tv_non_part_amount'", TextView.class);
    // Dotted divider, made visible only when the record carries a strategy.
    target.line_detail = Utils.findRequiredViewAsType(source, R.id.line_detail, "field 'line_detail'", DottedLineView.class);
    target.tv_reduce_tip = Utils.findRequiredViewAsType(source, R.id.tv_reduce_tip, "field 'tv_reduce_tip'", TextView.class);
    target.tv_reduce = Utils.findRequiredViewAsType(source, R.id.tv_reduce, "field 'tv_reduce'", TextView.class);
    target.ll_used = Utils.findRequiredViewAsType(source, R.id.ll_used, "field 'll_used'", LinearLayout.class);
    target.lv_used = Utils.findRequiredViewAsType(source, R.id.lv_used, "field 'lv_used'", BenefitListView.class);
    // Principal-part row, shown only for real-income records with a charge principal above zero.
    target.ll_charge_principal = Utils.findRequiredViewAsType(source, R.id.ll_charge_principal, "field 'll_charge_principal'", LinearLayout.class);
    target.tv_charge_principal_tip = Utils.findRequiredViewAsType(source, R.id.tv_charge_principal_tip, "field 'tv_charge_principal_tip'", TextView.class);
    target.tv_charge_principal = Utils.findRequiredViewAsType(source, R.id.tv_charge_principal, "field 'tv_charge_principal'", TextView.class);
    // Allocation row. tv_allocate_tip and tv_allocate hold matching newline-separated columns of
    // labels and amounts.
    target.ll_allocate = Utils.findRequiredViewAsType(source, R.id.ll_allocate, "field 'll_allocate'", LinearLayout.class);
    target.tv_allocate_tip = Utils.findRequiredViewAsType(source, R.id.tv_allocate_tip, "field 'tv_allocate_tip'", TextView.class);
    target.tv_allocate = Utils.findRequiredViewAsType(source, R.id.tv_allocate, "field 'tv_allocate'", TextView.class);
    // tv_final_amount receives the amount less the unadjusted reduce amount, and tv_detail_payment
    // is emptied when that result is zero.
    target.rl_pay = Utils.findRequiredViewAsType(source, R.id.rl_pay, "field 'rl_pay'", RelativeLayout.class);
    target.tv_final_amount = Utils.findRequiredViewAsType(source, R.id.tv_final_amount, "field 'tv_final_amount'", TextView.class);
    target.tv_detail_payment = Utils.findRequiredViewAsType(source, R.id.tv_detail_payment, "field 'tv_detail_payment'", TextView.class);
    target.ll_detail_update_cashier = Utils.findRequiredViewAsType(source, R.id.ll_detail_update_cashier, "field 'll_detail_update_cashier'", LinearLayout.class);
    target.tv_detail_update_cashier = Utils.findRequiredViewAsType(source, R.id.tv_detail_update_cashier, "field 'tv_detail_update_cashier'", TextView.class);
    target.btn_detail_update_cashier = Utils.findRequiredViewAsType(source, R.id.btn_detail_update_cashier, "field 'btn_detail_update_cashier'", Button.class);
    // Refund button. It is visible only when the state is 909 and the category is in the adapter's
    // refundable set, excluding 907.
    target.btn_refund = Utils.findRequiredViewAsType(source, R.id.btn_refund, "field 'btn_refund'", Button.class);
    target.tv_detail_refund_state = Utils.findRequiredViewAsType(source, R.id.tv_detail_refund_state, "field 'tv_detail_refund_state'", TextView.class);
    target.iv_collapse = Utils.findRequiredViewAsType(source, R.id.iv_collapse, "field 'iv_collapse'", ImageView.class);
  }

  /**
   * Clears every field assigned by the constructor so the holder no longer references the row's
   * views; subclasses overriding it must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local before the field is nulled, so the clears below still reach
    // the holder.
    RecordAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the field first makes any later unbind hit the check above.
    this.target = null;

    // Same field order as the constructor. A field added there needs a matching null here, or it
    // keeps its view after unbind.
    target.ll_record_title = null;
    target.tv_time = null;
    target.tv_payment = null;
    target.tv_table_no = null;
    target.tv_consumer_type = null;
    target.tv_amount = null;
    target.tv_order_no = null;
    target.tv_staff_name = null;
    target.ll_update_cashier = null;
    target.tv_update_cashier = null;
    target.btn_update_cashier = null;
    target.ll_user = null;
    target.tv_userno = null;
    target.btn_user_data = null;
    target.tv_nickname = null;
    target.iv_expand = null;
    target.tv_refund_state = null;
    target.ll_record_detail = null;
    target.tv_detail_time = null;
    target.tv_detail_table_no = null;
    target.tv_detail_order_no = null;
    target.tv_copy_order_no = null;
    target.tv_detail_staff_name = null;
    target.ll_detail_user = null;
    target.tv_detail_userno = null;
    target.btn_detail_user_data = null;
    target.tv_detail_nickname = null;
    target.btn_detail_print = null;
    target.btn_print_purchase_order = null;
    target.btn_saler = null;
    target.ll_original_amount = null;
    target.tv_original_amount = null;
    target.ll_charge = null;
    target.tv_charge_amount = null;
    target.rl_give = null;
    target.lv_charge = null;
    target.ll_get = null;
    target.lv_get = null;
    target.rl_points = null;
    target.tv_points = null;
    target.ll_non_part = null;
    target.tv_non_part_content = null;
    target.tv_non_part_amount = null;
    target.line_detail = null;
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
    target.tv_final_amount = null;
    target.tv_detail_payment = null;
    target.ll_detail_update_cashier = null;
    target.tv_detail_update_cashier = null;
    target.btn_detail_update_cashier = null;
    target.btn_refund = null;
    target.tv_detail_refund_state = null;
    target.iv_collapse = null;
  }
}
