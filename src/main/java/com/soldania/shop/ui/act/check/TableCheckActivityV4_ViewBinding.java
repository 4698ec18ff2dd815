/*
 * Connects TableCheckActivityV4's view fields to views found by id under a source view and wires
 * two click handlers. The title's right button calls selectTimePeriod, and the clear-coupon text
 * calls doClearCoupon. unbind clears the fields and both listeners, and it may run only once.
 */
package com.soldania.shop.ui.act.check;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.CircleImageView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TableCheckActivityV4_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared at the start of unbind; a null here means the bindings
     * were already cleared.
     */
    private TableCheckActivityV4 target;

    /**
     * The two clickable views are held here instead of being read back from the target, because
     * unbind nulls the target's fields before it removes the listeners.
     */
    private View viewTitleRight;
    private View viewClearCoupon;

    @UiThread
    public TableCheckActivityV4_ViewBinding(final TableCheckActivityV4 target, View source) {
        this.target = target;

        View view;
        // Found as a plain view first, so the same reference can be cast for the field and also
        // given the listener. The debouncing listener ignores clicks that follow one another too
        // closely.
        view = Utils.findRequiredView(source, R.id.btn_title_right, "field 'mBtnTitleRight' and method 'selectTimePeriod'");
        target.mBtnTitleRight = Utils.castView(view, R.id.btn_title_right, "field 'mBtnTitleRight'", Button.class);
        viewTitleRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectTimePeriod(v);
            }
        });
        // v_line is bound as a plain View, with no type check.
        target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
        // Typed lookups throw when the id is missing or the view is of a different class, so a
        // layout without these ids fails at bind time rather than on first use.
        target.ll_coupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'll_coupon'", LinearLayout.class);
        target.hs_coupon = Utils.findRequiredViewAsType(source, R.id.hs_coupon, "field 'hs_coupon'", HorizontalScrollView.class);
        target.ll_coupon_name = Utils.findRequiredViewAsType(source, R.id.ll_coupon_name, "field 'll_coupon_name'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_clear_coupon, "field 'tv_clear_coupon' and method 'doClearCoupon'");
        target.tv_clear_coupon = Utils.castView(view, R.id.tv_clear_coupon, "field 'tv_clear_coupon'", TextView.class);
        viewClearCoupon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doClearCoupon(v);
            }
        });
        target.cl_content = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'cl_content'", ConstraintLayout.class);
        // The pay indicator and the pager are bound here as two separate fields; nothing in this
        // class connects them.
        target.mMagicPay = Utils.findRequiredViewAsType(source, R.id.mi_pay, "field 'mMagicPay'", MagicIndicator.class);
        target.mVpPay = Utils.findRequiredViewAsType(source, R.id.vp_pay, "field 'mVpPay'", ViewPager.class);
        target.ll_bind_staff = Utils.findRequiredViewAsType(source, R.id.ll_bind_staff, "field 'll_bind_staff'", LinearLayout.class);
        target.tv_staff_tip = Utils.findRequiredViewAsType(source, R.id.tv_staff_tip, "field 'tv_staff_tip'", TextView.class);
        target.iv_staff_icon = Utils.findRequiredViewAsType(source, R.id.iv_staff_icon, "field 'iv_staff_icon'", CircleImageView.class);
        target.tv_staff_name = Utils.findRequiredViewAsType(source, R.id.tv_staff_name, "field 'tv_staff_name'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TableCheckActivityV4 target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnTitleRight = null;
        target.v_line = null;
        target.ll_coupon = null;
        target.hs_coupon = null;
        target.ll_coupon_name = null;
        target.tv_clear_coupon = null;
        target.cl_content = null;
        target.mMagicPay = null;
        target.mVpPay = null;
        target.ll_bind_staff = null;
        target.tv_staff_tip = null;
        target.iv_staff_icon = null;
        target.tv_staff_name = null;

        // Listeners are removed so the views stop referencing the anonymous classes that hold the
        // activity.
        viewTitleRight.setOnClickListener(null);
        viewTitleRight = null;
        viewClearCoupon.setOnClickListener(null);
        viewClearCoupon = null;
    }
}
