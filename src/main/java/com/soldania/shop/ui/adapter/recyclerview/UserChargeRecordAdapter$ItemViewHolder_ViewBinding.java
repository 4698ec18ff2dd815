/*
 * Connects an UserChargeRecordAdapter.ItemViewHolder to the views of one inflated charge-record
 * row, and later releases them. The constructor looks up each of the eighteen holder fields by its
 * resource id inside the given row view and stores the view on the holder. unbind clears the same
 * fields and the stored holder reference. Binding must run before any holder field is read. unbind
 * may run at most once per instance, because a second call throws.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class UserChargeRecordAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, and that null is how a repeated unbind is
   * detected.
   */
  private UserChargeRecordAdapter.ItemViewHolder target;

  /**
   * Must be called on the UI thread with a row view that contains every id below. If an id is
   * missing or its view has another type, ButterKnife throws an IllegalStateException that names
   * the field from the description string.
   */
  @UiThread
  public UserChargeRecordAdapter$ItemViewHolder_ViewBinding(UserChargeRecordAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches source and its descendants by id and casts the result to the given
    // class. The layout ids and view types must therefore match the fields declared in
    // ItemViewHolder.
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.cl_charge = Utils.findRequiredViewAsType(source, R.id.cl_charge, "field 'cl_charge'", ConstraintLayout.class);
    target.tv_charge_principal_title = Utils.findRequiredViewAsType(source, R.id.tv_charge_principal_title, "field 'tv_charge_principal_title'", TextView.class);
    target.tv_charge_principal_amount = Utils.findRequiredViewAsType(source, R.id.tv_charge_principal_amount, "field 'tv_charge_principal_amount'", TextView.class);
    target.tv_charge_give_title = Utils.findRequiredViewAsType(source, R.id.tv_charge_give_title, "field 'tv_charge_give_title'", TextView.class);
    target.tv_charge_given_amount = Utils.findRequiredViewAsType(source, R.id.tv_charge_given_amount, "field 'tv_charge_given_amount'", TextView.class);
    target.cl_use_charge = Utils.findRequiredViewAsType(source, R.id.cl_use_charge, "field 'cl_use_charge'", ConstraintLayout.class);
    target.tv_use_charge_title = Utils.findRequiredViewAsType(source, R.id.tv_use_charge_title, "field 'tv_use_charge_title'", TextView.class);
    target.tv_use_charge_amount = Utils.findRequiredViewAsType(source, R.id.tv_use_charge_amount, "field 'tv_use_charge_amount'", TextView.class);
    target.tv_use_charge_principal_title = Utils.findRequiredViewAsType(source, R.id.tv_use_charge_principal_title, "field 'tv_use_charge_principal_title'", TextView.class);
    target.tv_use_charge_principal_amount = Utils.findRequiredViewAsType(source, R.id.tv_use_charge_principal_amount, "field 'tv_use_charge_principal_amount'", TextView.class);
    target.tv_use_charge_give_title = Utils.findRequiredViewAsType(source, R.id.tv_use_charge_give_title, "field 'tv_use_charge_give_title'", TextView.class);
    target.tv_use_charge_give_amount = Utils.findRequiredViewAsType(source, R.id.tv_use_charge_give_amount, "field 'tv_use_charge_give_amount'", TextView.class);
    target.tv_reason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tv_reason'", TextView.class);
    target.tv_order_no = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tv_order_no'", TextView.class);
    target.tv_shoop_name = Utils.findRequiredViewAsType(source, R.id.tv_shoop_name, "field 'tv_shoop_name'", TextView.class);
    target.btn_refund = Utils.findRequiredViewAsType(source, R.id.btn_refund, "field 'btn_refund'", Button.class);
    target.btn_print = Utils.findRequiredViewAsType(source, R.id.btn_print, "field 'btn_print'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserChargeRecordAdapter.ItemViewHolder target = this.target;
    // A null target means unbind already ran for this instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the holder even if the caller
    // keeps the binding object.
    this.target = null;

    target.tv_time = null;
    target.cl_charge = null;
    target.tv_charge_principal_title = null;
    target.tv_charge_principal_amount = null;
    target.tv_charge_give_title = null;
    target.tv_charge_given_amount = null;
    target.cl_use_charge = null;
    target.tv_use_charge_title = null;
    target.tv_use_charge_amount = null;
    target.tv_use_charge_principal_title = null;
    target.tv_use_charge_principal_amount = null;
    target.tv_use_charge_give_title = null;
    target.tv_use_charge_give_amount = null;
    target.tv_reason = null;
    target.tv_order_no = null;
    target.tv_shoop_name = null;
    target.btn_refund = null;
    target.btn_print = null;
  }
}
