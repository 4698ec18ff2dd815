/*
 * Connects CheckUseCouponsActivity to its layout. The constructor stores the RecyclerView found
 * under rv_coupon in mRvCoupon and routes clicks on scan_coupon_button through a
 * DebouncingOnClickListener, which drops rapid repeat clicks, to doCheckScanCoupon. unbind undoes
 * both.
 */
package com.soldania.shop.ui.act.check;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class CheckUseCouponsActivity_ViewBinding implements Unbinder {
    private CheckUseCouponsActivity target;
    /**
     * Kept only so unbind can detach the click listener.
     */
    private View scanCouponView;

    @UiThread
    public CheckUseCouponsActivity_ViewBinding(final CheckUseCouponsActivity target, View source) {
        this.target = target;

        View view;
        target.mRvCoupon = Utils.findRequiredViewAsType(source, R.id.rv_coupon, "field 'mRvCoupon'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.scan_coupon_button, "method 'doCheckScanCoupon'");
        scanCouponView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doCheckScanCoupon(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckUseCouponsActivity target = this.target;
        // A second unbind throws, because the first call sets target to null before clearing the
        // bindings.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvCoupon = null;

        scanCouponView.setOnClickListener(null);
        scanCouponView = null;
    }
}
