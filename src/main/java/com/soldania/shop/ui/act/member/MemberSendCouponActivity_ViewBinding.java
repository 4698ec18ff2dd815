/*
 * Connects MemberSendCouponActivity's annotated fields to views in its layout and clears them
 * again. The constructor finds each required id under source and assigns it to the matching
 * package-private field, failing if a view is missing or has another type. unbind sets the same
 * fields to null so the views can be released.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MemberSendCouponActivity_ViewBinding implements Unbinder {
    private MemberSendCouponActivity target;

    @UiThread
    public MemberSendCouponActivity_ViewBinding(MemberSendCouponActivity target, View source) {
        this.target = target;

        // The string names the field in the error raised when the id is absent or the view has the
        // wrong class.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_refresh_coupons, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", LinearLayout.class);
        target.mRvMemberCoupon = Utils.findRequiredViewAsType(source, R.id.rv_member_coupon, "field 'mRvMemberCoupon'", RecyclerView.class);
        target.mLlNetworkNo = Utils.findRequiredViewAsType(source, R.id.layout_network_no, "field 'mLlNetworkNo'", LinearLayout.class);
        target.mBtnReload = Utils.findRequiredViewAsType(source, R.id.btn_reload, "field 'mBtnReload'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MemberSendCouponActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mLayoutEmpty = null;
        target.mRvMemberCoupon = null;
        target.mLlNetworkNo = null;
        target.mBtnReload = null;
    }
}
