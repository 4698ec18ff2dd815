/*
 * Connects StatisticalActivity to its layout. The constructor looks up each required view by id,
 * stores the typed views in the activity's fields, and routes clicks on five views to the matching
 * activity methods. The clicked views are also kept here so that unbind can clear their listeners
 * along with the activity's fields.
 */
package com.soldania.shop.ui.act.statis;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.CheckSwitchButton;

public class StatisticalActivity_ViewBinding implements Unbinder {
  private StatisticalActivity target;

  /**
   * Views that carry click listeners, kept only so that unbind can remove them.
   */
  private View startTimeView;
  private View endTimeView;
  private View printShopView;
  private View printBrandView;
  private View curTimeView;

  @UiThread
  public StatisticalActivity_ViewBinding(StatisticalActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout, so
    // each view bound here must exist in it.
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'mTvStartTime' and method 'selectStartTime'");
    target.mTvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    startTimeView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just passed on,
    // so a quick double tap does not start two loads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectStartTime(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'mTvEndTime' and method 'selectEndTime'");
    target.mTvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectEndTime(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_print_shop, "field 'mBtnPrintShop' and method 'printShopData'");
    target.mBtnPrintShop = Utils.castView(view, R.id.btn_print_shop, "field 'mBtnPrintShop'", Button.class);
    printShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.printShopData(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_print_brand, "field 'mBtnPrintBrand' and method 'printBrandData'");
    target.mBtnPrintBrand = Utils.castView(view, R.id.btn_print_brand, "field 'mBtnPrintBrand'", Button.class);
    printBrandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.printBrandData(v);
      }
    });
    // These three views get fields only; the switch's behaviour is set up in the activity's
    // initViews.
    target.mRlPrintAllStatist = Utils.findRequiredViewAsType(source, R.id.rl_print_all_statist, "field 'mRlPrintAllStatist'", RelativeLayout.class);
    target.mTvPrintAllStatist = Utils.findRequiredViewAsType(source, R.id.tv_print_all_statist, "field 'mTvPrintAllStatist'", TextView.class);
    target.mCsbtnPrintAllStatist = Utils.findRequiredViewAsType(source, R.id.csbtn_print_all_statist, "field 'mCsbtnPrintAllStatist'", CheckSwitchButton.class);
    // The current-time button has no field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.btn_curTime, "method 'curTime'");
    curTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.curTime(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticalActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvStartTime = null;
    target.mTvEndTime = null;
    target.mBtnPrintShop = null;
    target.mBtnPrintBrand = null;
    target.mRlPrintAllStatist = null;
    target.mTvPrintAllStatist = null;
    target.mCsbtnPrintAllStatist = null;

    // Listeners are removed so the views no longer reach the activity through their click
    // callbacks.
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    printShopView.setOnClickListener(null);
    printShopView = null;
    printBrandView.setOnClickListener(null);
    printBrandView = null;
    curTimeView.setOnClickListener(null);
    curTimeView = null;
  }
}
