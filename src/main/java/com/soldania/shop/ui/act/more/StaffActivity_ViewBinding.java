/*
 * Binds StaffActivity's five annotated view fields to views found under a given root, and nulls
 * them again on unbind. The constructor assigns all of the fields at once, and unbind may run only
 * once per instance.
 */
package com.soldania.shop.ui.act.more;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StaffActivity_ViewBinding implements Unbinder {
  private StaffActivity target;

  @UiThread
  public StaffActivity_ViewBinding(StaffActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRvStaff = Utils.findRequiredViewAsType(source, R.id.rv_staff, "field 'mRvStaff'", RecyclerView.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.mLlNetworkNo = Utils.findRequiredViewAsType(source, R.id.ll_network_no, "field 'mLlNetworkNo'", LinearLayout.class);
    target.mBtnReload = Utils.findRequiredViewAsType(source, R.id.btn_reload, "field 'mBtnReload'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StaffActivity target = this.target;
    // A second unbind throws here, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRvStaff = null;
    target.mIvEmpty = null;
    target.mLlNetworkNo = null;
    target.mBtnReload = null;
  }
}
