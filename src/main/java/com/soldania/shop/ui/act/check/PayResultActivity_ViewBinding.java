/*
 * Connects PayResultActivity to its layout. It looks up four views by id and stores them in the
 * activity's fields, and gives three buttons click listeners that call the activity's handlers.
 * unbind reverses this, and a second call throws.
 */
package com.soldania.shop.ui.act.check;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class PayResultActivity_ViewBinding implements Unbinder {
    private PayResultActivity target;

    private View viewReQueryPayOne;
    private View viewReQueryPayTwo;
    private View viewGiveUpOrder;

    @UiThread
    public PayResultActivity_ViewBinding(final PayResultActivity target, View source) {
        this.target = target;

        View view;
        // Butter Knife's findRequiredViewAsType fails when the id is absent from the layout or the
        // view has a different type, so the layout must contain all four ids.
        target.mLlPayResultOne = Utils.findRequiredViewAsType(source, R.id.ll_pay_result_one, "field 'mLlPayResultOne'", LinearLayout.class);
        target.mLlPayResultTwo = Utils.findRequiredViewAsType(source, R.id.ll_pay_result_two, "field 'mLlPayResultTwo'", LinearLayout.class);
        target.mTvResultCode = Utils.findRequiredViewAsType(source, R.id.tv_result_code, "field 'mTvResultCode'", TextView.class);
        target.mTvResultMsg = Utils.findRequiredViewAsType(source, R.id.tv_result_msg, "field 'mTvResultMsg'", TextView.class);
        // Both re-query buttons, one in each result layout, call the same handler, so re-querying
        // works whichever layout initViews made visible.
        view = Utils.findRequiredView(source, R.id.btn_re_query_pay_one, "method 'reQueryPayResult'");
        viewReQueryPayOne = view;
        // Butter Knife's DebouncingOnClickListener drops clicks that arrive too quickly after one
        // it has just handled. This keeps a double tap from starting two re-query screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.reQueryPayResult(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_re_query_pay_two, "method 'reQueryPayResult'");
        viewReQueryPayTwo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.reQueryPayResult(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_give_up_order, "method 'giveUpOrder'");
        viewGiveUpOrder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.giveUpOrder(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied and then cleared, so a second unbind finds null and throws
        // IllegalStateException.
        PayResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlPayResultOne = null;
        target.mLlPayResultTwo = null;
        target.mTvResultCode = null;
        target.mTvResultMsg = null;

        // Each listener holds the final target, so it is removed before the view reference is
        // dropped. This keeps the views from calling into an unbound activity.
        viewReQueryPayOne.setOnClickListener(null);
        viewReQueryPayOne = null;
        viewReQueryPayTwo.setOnClickListener(null);
        viewReQueryPayTwo = null;
        viewGiveUpOrder.setOnClickListener(null);
        viewGiveUpOrder = null;
    }
}
