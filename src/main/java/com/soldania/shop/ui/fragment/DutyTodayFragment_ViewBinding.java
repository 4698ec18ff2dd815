/*
 * Attaches the three views this fragment needs by id and then releases them. The constructor looks
 * up each id in source and writes the cast view into the matching field of target;
 * findRequiredViewAsType throws if a view is absent or of the wrong type. unbind nulls those
 * fields and clears target, so a second unbind throws IllegalStateException.
 */
package com.soldania.shop.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DutyTodayFragment_ViewBinding implements Unbinder {
  private DutyTodayFragment target;

  @UiThread
  public DutyTodayFragment_ViewBinding(DutyTodayFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRvDutyArea = Utils.findRequiredViewAsType(source, R.id.rv_duty_area, "field 'mRvDutyArea'", RecyclerView.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DutyTodayFragment target = this.target;
    // Clearing target first makes this check reject a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRvDutyArea = null;
    target.mIvEmpty = null;
  }
}
