/*
 * Assigns DutyPeriodActivity's three @BindView fields, the refresh layout, the recycler view and
 * the empty image, from the given root view, and nulls them in unbind. A second unbind throws
 * IllegalStateException because target has already been cleared.
 */
package com.soldania.shop.ui.act.duty;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DutyPeriodActivity_ViewBinding implements Unbinder {
  private DutyPeriodActivity target;

  @UiThread
  public DutyPeriodActivity_ViewBinding(DutyPeriodActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name when the id is missing from the layout or has a
    // different type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRvDutyArea = Utils.findRequiredViewAsType(source, R.id.rv_duty_area, "field 'mRvDutyArea'", RecyclerView.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DutyPeriodActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRvDutyArea = null;
    target.mIvEmpty = null;
  }
}
