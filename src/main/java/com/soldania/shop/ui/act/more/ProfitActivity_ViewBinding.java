/*
 * Binds ProfitActivity's nine view fields from the layout root and routes clicks on tv_profit to
 * doProfits. unbind nulls every field and removes that click listener, and it may be called only
 * once.
 */
package com.soldania.shop.ui.act.more;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ProfitActivity_ViewBinding implements Unbinder {
  private ProfitActivity target;

  /**
   * Kept so unbind can detach the click listener it installed.
   */
  private View profitView;

  @UiThread
  public ProfitActivity_ViewBinding(final ProfitActivity target, View source) {
    this.target = target;

    target.mTvProfitAmount = Utils.findRequiredViewAsType(source, R.id.tv_profit_amount, "field 'mTvProfitAmount'", TextView.class);
    View view;
    // One lookup serves both the mTvProfit field and the click binding. The description string
    // names both, so an error message points to each use.
    view = Utils.findRequiredView(source, R.id.tv_profit, "field 'mTvProfit' and method 'doProfits'");
    target.mTvProfit = Utils.castView(view, R.id.tv_profit, "field 'mTvProfit'", TextView.class);
    profitView = view;
    // DebouncingOnClickListener, ButterKnife's click wrapper, drops rapid repeat taps, so one
    // burst opens ExtractActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doProfits(clickedView);
      }
    });
    target.mTvTotalProfit = Utils.findRequiredViewAsType(source, R.id.tv_total_profit, "field 'mTvTotalProfit'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRvProfitsRecord = Utils.findRequiredViewAsType(source, R.id.rv_profits_record, "field 'mRvProfitsRecord'", RecyclerView.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.mLlNetworkNo = Utils.findRequiredViewAsType(source, R.id.ll_network_no, "field 'mLlNetworkNo'", LinearLayout.class);
    target.mTvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'mTvErrorMsg'", TextView.class);
    target.mBtnReload = Utils.findRequiredViewAsType(source, R.id.btn_reload, "field 'mBtnReload'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfitActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvProfitAmount = null;
    target.mTvProfit = null;
    target.mTvTotalProfit = null;
    target.mRefreshLayout = null;
    target.mRvProfitsRecord = null;
    target.mIvEmpty = null;
    target.mLlNetworkNo = null;
    target.mTvErrorMsg = null;
    target.mBtnReload = null;

    // The listener holds a reference to target, so it is removed here along with the view
    // reference.
    profitView.setOnClickListener(null);
    profitView = null;
  }
}
