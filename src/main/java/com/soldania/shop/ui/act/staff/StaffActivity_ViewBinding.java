/*
 * ButterKnife view binder for StaffActivity. The constructor looks up the refresh layout, the list
 * and the empty image by id, and findRequiredViewAsType throws if any is missing or has the wrong
 * type. unbind nulls those fields and forgets the target.
 */
package com.soldania.shop.ui.act.staff;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StaffActivity_ViewBinding implements Unbinder {
  private StaffActivity target;

  @UiThread
  public StaffActivity_ViewBinding(StaffActivity target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRvStaff = Utils.findRequiredViewAsType(source, R.id.rv_staff, "field 'mRvStaff'", RecyclerView.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StaffActivity target = this.target;
    // A second unbind call throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRvStaff = null;
    target.mIvEmpty = null;
  }
}
