/*
 * Binds the ten views of a take-out record row to the fields of
 * TakeOutRecordAdapter.ItemViewHolder and clears them again on unbind. These are nine TextViews
 * for date, type, amount, order number, customer name, phone, delivery time and address, plus a
 * print Button and a refund-state ImageView. ButterKnife.bind in the holder's constructor finds
 * this class by its name.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class TakeOutRecordAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private TakeOutRecordAdapter.ItemViewHolder target;

  @UiThread
  public TakeOutRecordAdapter$ItemViewHolder_ViewBinding(TakeOutRecordAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup checks both that the id exists in the row layout and that the view has the
    // expected class, and it fails as soon as the holder is built if either check does not hold.
    // For example, btn_print must be a Button and iv_refund_state must be an ImageView.
    target.tv_date_time = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field 'tv_date_time'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_consumer_amount = Utils.findRequiredViewAsType(source, R.id.tv_consumer_amount, "field 'tv_consumer_amount'", TextView.class);
    target.tv_orderno = Utils.findRequiredViewAsType(source, R.id.tv_orderno, "field 'tv_orderno'", TextView.class);
    target.tv_customer_name = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tv_customer_name'", TextView.class);
    target.tv_customer_phone = Utils.findRequiredViewAsType(source, R.id.tv_customer_phone, "field 'tv_customer_phone'", TextView.class);
    target.btn_print = Utils.findRequiredViewAsType(source, R.id.btn_print, "field 'btn_print'", Button.class);
    target.tv_deliver_time = Utils.findRequiredViewAsType(source, R.id.tv_deliver_time, "field 'tv_deliver_time'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.iv_refund_state = Utils.findRequiredViewAsType(source, R.id.iv_refund_state, "field 'iv_refund_state'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TakeOutRecordAdapter.ItemViewHolder target = this.target;
    // Clearing target first makes any later unbind throw, so the fields are nulled once only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_date_time = null;
    target.tv_type = null;
    target.tv_consumer_amount = null;
    target.tv_orderno = null;
    target.tv_customer_name = null;
    target.tv_customer_phone = null;
    target.btn_print = null;
    target.tv_deliver_time = null;
    target.tv_address = null;
    target.iv_refund_state = null;
  }
}
