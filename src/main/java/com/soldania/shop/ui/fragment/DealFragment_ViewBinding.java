/*
 * Looks up two required image views by id in the given root view and stores them on a
 * DealFragment; unbind later clears those fields again and may be called only once per binding.
 */
package com.soldania.shop.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class DealFragment_ViewBinding implements Unbinder {
    private DealFragment target;

    @UiThread
    public DealFragment_ViewBinding(DealFragment target, View source) {
        this.target = target;

        target.mIcDealMember = Utils.findRequiredViewAsType(source, R.id.ic_deal_member, "field 'mIcDealMember'", ImageView.class);
        target.mIcDealUseCoupon = Utils.findRequiredViewAsType(source, R.id.ic_deal_coupon, "field 'mIcDealUseCoupon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DealFragment target = this.target;
        // The local copy lets the binding mark itself cleared first, so a second unbind call fails
        // here instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIcDealMember = null;
        target.mIcDealUseCoupon = null;
    }
}
