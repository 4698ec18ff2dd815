/*
 * Connects StatisticalActivityV2's annotated fields and click methods to the views in its layout.
 * The constructor looks up each view by id and assigns it to the matching activity field. For the
 * eight clickable views it also attaches a debounced listener that forwards to the activity's
 * handler, while the other five views are only assigned. Clickable views are kept in this object's
 * own fields so unbind can remove their listeners after the activity's references are cleared.
 * unbind may run only once; a second call throws.
 */
package com.soldania.shop.ui.act.record;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.CheckSwitchButton;

public class StatisticalActivityV2_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value is what marks the bindings as
     * cleared.
     */
    private StatisticalActivityV2 target;

    /**
     * References to the eight clickable views, held so unbind can detach their listeners even
     * after the activity's fields are nulled.
     */
    private View viewStartTime;
    private View viewStartToday;
    private View viewStartYestoday;
    private View viewEndTime;
    private View viewEndToday;
    private View viewEndYestoday;
    private View viewPrintShopNew;
    private View viewPrintBrandNew;

    @UiThread
    public StatisticalActivityV2_ViewBinding(final StatisticalActivityV2 target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent from source, and the description string
        // names the field and method in that error. castView checks that the view is a TextView.
        view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'mTvStartTime' and method 'selectStartTime'");
        target.mTvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
        viewStartTime = view;
        // Each listener calls through the target captured at construction.
        // DebouncingOnClickListener drops clicks that arrive too soon after one it has already
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectStartTime(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_start_today, "field 'mTvStartToday' and method 'selectStartToday'");
        target.mTvStartToday = Utils.castView(view, R.id.tv_start_today, "field 'mTvStartToday'", TextView.class);
        viewStartToday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectStartToday(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_start_yestoday, "field 'mTvStartYestoday' and method 'selectStartYestoday'");
        target.mTvStartYestoday = Utils.castView(view, R.id.tv_start_yestoday, "field 'mTvStartYestoday'", TextView.class);
        viewStartYestoday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectStartYestoday(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'mTvEndTime' and method 'selectEndTime'");
        target.mTvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
        viewEndTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectEndTime(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_end_today, "field 'mTvEndToday' and method 'selectEndToday'");
        target.mTvEndToday = Utils.castView(view, R.id.tv_end_today, "field 'mTvEndToday'", TextView.class);
        viewEndToday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectEndToday(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_end_yestoday, "field 'mTvEndYestoday' and method 'selectEndYestoday'");
        target.mTvEndYestoday = Utils.castView(view, R.id.tv_end_yestoday, "field 'mTvEndYestoday'", TextView.class);
        viewEndYestoday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectEndYestoday(v);
            }
        });
        // The two print buttons are cast to Button, and their handlers run the date checks before
        // any query.
        view = Utils.findRequiredView(source, R.id.btn_print_shop_new, "field 'mBtnPrintShopNew' and method 'printShopData'");
        target.mBtnPrintShopNew = Utils.castView(view, R.id.btn_print_shop_new, "field 'mBtnPrintShopNew'", Button.class);
        viewPrintShopNew = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.printShopData(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_print_brand_new, "field 'mBtnPrintBrandNew' and method 'printBrandData'");
        target.mBtnPrintBrandNew = Utils.castView(view, R.id.btn_print_brand_new, "field 'mBtnPrintBrandNew'", Button.class);
        viewPrintBrandNew = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.printBrandData(v);
            }
        });

        // These five views have no click methods, so each is found and typed in one call and gets
        // no listener.
        target.mRlPrintAllStatist = Utils.findRequiredViewAsType(source, R.id.rl_print_all_statist, "field 'mRlPrintAllStatist'", RelativeLayout.class);
        target.mTvPrintAllStatist = Utils.findRequiredViewAsType(source, R.id.tv_print_all_statist, "field 'mTvPrintAllStatist'", TextView.class);
        target.mCsbtnPrintAllStatist = Utils.findRequiredViewAsType(source, R.id.csbtn_print_all_statist, "field 'mCsbtnPrintAllStatist'", CheckSwitchButton.class);
        target.mLlHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'mLlHistory'", LinearLayout.class);
        target.mRvDateTime = Utils.findRequiredViewAsType(source, R.id.rv_date_time, "field 'mRvDateTime'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local, checking it and then nulling the field makes a repeated
        // unbind throw instead of clearing twice.
        StatisticalActivityV2 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Activity references are cleared first. Then each clickable view drops its listener, so
        // the view no longer holds the anonymous listener that captures the activity.
        target.mTvStartTime = null;
        target.mTvStartToday = null;
        target.mTvStartYestoday = null;
        target.mTvEndTime = null;
        target.mTvEndToday = null;
        target.mTvEndYestoday = null;
        target.mBtnPrintShopNew = null;
        target.mBtnPrintBrandNew = null;

        target.mRlPrintAllStatist = null;
        target.mTvPrintAllStatist = null;
        target.mCsbtnPrintAllStatist = null;

        target.mLlHistory = null;
        target.mRvDateTime = null;

        viewStartTime.setOnClickListener(null);
        viewStartTime = null;
        viewStartToday.setOnClickListener(null);
        viewStartToday = null;
        viewStartYestoday.setOnClickListener(null);
        viewStartYestoday = null;
        viewEndTime.setOnClickListener(null);
        viewEndTime = null;
        viewEndToday.setOnClickListener(null);
        viewEndToday = null;
        viewEndYestoday.setOnClickListener(null);
        viewEndYestoday = null;
        viewPrintShopNew.setOnClickListener(null);
        viewPrintShopNew = null;
        viewPrintBrandNew.setOnClickListener(null);
        viewPrintBrandNew = null;
    }
}
