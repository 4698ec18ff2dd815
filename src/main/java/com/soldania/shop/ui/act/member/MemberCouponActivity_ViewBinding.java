/*
 * Binds MemberCouponActivity's coupon list, offline panel and reload button from a source view
 * into the activity's fields, and clears them again in unbind. The constructor fills the three
 * fields, and unbind sets them back to null.
 */
package com.soldania.shop.ui.act.member;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class MemberCouponActivity_ViewBinding implements Unbinder {
    private MemberCouponActivity target;

    @UiThread
    public MemberCouponActivity_ViewBinding(MemberCouponActivity target, View source) {
        this.target = target;

        // Each lookup fails, naming the quoted field, if the id is missing under source or the
        // view is not of the requested class.
        target.mRvMemberCoupon = Utils.findRequiredViewAsType(source, R.id.rv_member_coupon, "field 'mRvMemberCoupon'", RecyclerView.class);
        target.mLlNetworkNo = Utils.findRequiredViewAsType(source, R.id.ll_network_no, "field 'mLlNetworkNo'", LinearLayout.class);
        target.mBtnReload = Utils.findRequiredViewAsType(source, R.id.btn_reload, "field 'mBtnReload'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MemberCouponActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvMemberCoupon = null;
        target.mLlNetworkNo = null;
        target.mBtnReload = null;
    }
}
