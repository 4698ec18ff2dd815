/*
 * Binds TakeOutDetailActivity's sixteen annotated view fields to the views in the inflated layout
 * and clears them again on unbind. No click listeners are set here, so the binding holds only the
 * target and unbind only nulls fields.
 */
package com.soldania.shop.ui.act.record;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

/**
 * The constructor must run on the UI thread after the activity's layout exists.
 */
public class TakeOutDetailActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind detects this and throws.
     */
    private TakeOutDetailActivity target;

    @UiThread
    public TakeOutDetailActivity_ViewBinding(TakeOutDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the requested
        // type, so a layout mismatch fails at bind time rather than at first use.
        target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
        target.tv_date_time = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field 'tv_date_time'", TextView.class);
        // rv_dish must be an androidx RecyclerView; the activity later sets its layout manager and
        // adapter.
        target.rv_dish = Utils.findRequiredViewAsType(source, R.id.rv_dish, "field 'rv_dish'", RecyclerView.class);
        target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
        target.tv_order_amount = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'tv_order_amount'", TextView.class);
        target.tv_packing_charge = Utils.findRequiredViewAsType(source, R.id.tv_packing_charge, "field 'tv_packing_charge'", TextView.class);
        target.tv_deliver_amount_tip = Utils.findRequiredViewAsType(source, R.id.tv_deliver_amount_tip, "field 'tv_deliver_amount_tip'", TextView.class);
        target.tv_deliver_amount = Utils.findRequiredViewAsType(source, R.id.tv_deliver_amount, "field 'tv_deliver_amount'", TextView.class);
        target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
        target.tv_deliver_name = Utils.findRequiredViewAsType(source, R.id.tv_deliver_name, "field 'tv_deliver_name'", TextView.class);
        target.tv_deliver_phone = Utils.findRequiredViewAsType(source, R.id.tv_deliver_phone, "field 'tv_deliver_phone'", TextView.class);
        target.tv_deliver_time = Utils.findRequiredViewAsType(source, R.id.tv_deliver_time, "field 'tv_deliver_time'", TextView.class);
        target.tv_deliver_address = Utils.findRequiredViewAsType(source, R.id.tv_deliver_address, "field 'tv_deliver_address'", TextView.class);
        target.tv_order_no = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tv_order_no'", TextView.class);
        target.tv_print = Utils.findRequiredViewAsType(source, R.id.tv_print, "field 'tv_print'", TextView.class);
        target.tv_refund_takeout = Utils.findRequiredViewAsType(source, R.id.tv_refund_takeout, "field 'tv_refund_takeout'", TextView.class);
    }


    /**
     * Overriding subclasses must call this implementation so the activity's fields are still
     * cleared.
     */
    @CallSuper
    @Override
    public void unbind() {
        TakeOutDetailActivity target = this.target;
        // Guards against clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the activity's references to the inflated views; no listeners
        // need removing because none were set.
        target.tv_type = null;
        target.tv_date_time = null;
        target.rv_dish = null;
        target.tv_remark = null;
        target.tv_order_amount = null;
        target.tv_packing_charge = null;
        target.tv_deliver_amount_tip = null;
        target.tv_deliver_amount = null;
        target.tv_amount = null;
        target.tv_deliver_name = null;
        target.tv_deliver_phone = null;
        target.tv_deliver_time = null;
        target.tv_deliver_address = null;
        target.tv_order_no = null;
        target.tv_print = null;
        target.tv_refund_takeout = null;
    }
}
