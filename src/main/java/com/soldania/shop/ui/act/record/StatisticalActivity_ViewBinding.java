/*
 * Binds the statistics screen's views to StatisticalActivity's fields and connects its clicks to
 * the activity's handler methods. The six start/end date text views and the two print buttons each
 * get a field and a debounced click listener that calls the matching target method. Five more
 * views are only looked up and cast. The click-wired views are also kept in this binding's own
 * fields so that unbind can detach their listeners. The constructor runs on the UI thread once the
 * layout exists, and unbind may be called only once.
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

//数据统计——ViewBinding
public class StatisticalActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the bound views; set to null by unbind, which is how a second unbind
     * call is detected.
     */
    private StatisticalActivity target;

    /**
     * Only views that get a click listener are kept here, so unbind can remove each listener
     * later.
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
    public StatisticalActivity_ViewBinding(final StatisticalActivity target, View source) {
        this.target = target;

        // Reused for each lookup; the description strings name the field and method so that a
        // missing or mistyped view produces a readable error.
        View view;
        // findRequiredView throws if the id is absent from source, so the inflated layout must
        // contain every id bound below.
        view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'mTvStartTime' and method 'selectStartTime'");
        // castView throws if the found view is not a TextView, which catches a layout/field type
        // mismatch at bind time.
        target.mTvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
        viewStartTime = view;
        // The debouncing listener suppresses rapid repeat clicks before forwarding to the
        // activity, so a double tap opens only one date picker.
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

        // The two print buttons are bound the same way as the date views, but are cast to Button.
        view = Utils.findRequiredView(source, R.id.btn_print_shop_new, "field 'mBtnPrintShopNew' and method 'printShopDataNew'");
        target.mBtnPrintShopNew = Utils.castView(view, R.id.btn_print_shop_new, "field 'mBtnPrintShopNew'", Button.class);
        viewPrintShopNew = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.printShopDataNew(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_print_brand_new, "field 'mBtnPrintBrandNew' and method 'printBrandDataNew'");
        target.mBtnPrintBrandNew = Utils.castView(view, R.id.btn_print_brand_new, "field 'mBtnPrintBrandNew'", Button.class);
        viewPrintBrandNew = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.printBrandDataNew(v);
            }
        });
        // Views without click handlers use findRequiredViewAsType, which does the lookup and the
        // cast in one step; they need no field in this class because there is no listener to
        // remove.
        target.mRlPrintAllStatist = Utils.findRequiredViewAsType(source, R.id.rl_print_all_statist, "field 'mRlPrintAllStatist'", RelativeLayout.class);
        target.mTvPrintAllStatist = Utils.findRequiredViewAsType(source, R.id.tv_print_all_statist, "field 'mTvPrintAllStatist'", TextView.class);
        // CheckSwitchButton is the app's own widget class, so the cast fails if the layout uses a
        // different view type for this id.
        target.mCsbtnPrintAllStatist = Utils.findRequiredViewAsType(source, R.id.csBtn_print_all_statist, "field 'mCsbtnPrintAllStatist'", CheckSwitchButton.class);
        target.mLlHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'mLlHistory'", LinearLayout.class);
        target.mRvDateTime = Utils.findRequiredViewAsType(source, R.id.rv_date_time, "field 'mRvDateTime'", RecyclerView.class);
    }


    /**
     * Subclasses that override unbind must call this implementation so the activity fields and
     * listeners are still cleared.
     */
    @CallSuper
    @Override
    public void unbind() {
        StatisticalActivity target = this.target;
        // A second unbind finds target already null and throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The stored target is cleared first, so any later unbind fails at the guard even though
        // the local copy is still used below.
        this.target = null;

        // Nulling the activity's view fields drops its references to the inflated views.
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

        // Each anonymous listener refers to target, so removing it from the view breaks that link
        // before the stored view reference is dropped.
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
