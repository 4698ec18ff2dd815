/*
 * Connects the duty staff screen's views to DutyStaffActivity fields and routes taps on the update
 * button to its doUpdateData method. The constructor looks each view up by id in source and fails
 * if one is absent or of the wrong type. unbind reverses every assignment and may run only once.
 */
package com.soldania.shop.ui.act.duty;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DutyStaffActivity_ViewBinding implements Unbinder {
  private DutyStaffActivity target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View btnUpdate;

  @UiThread
  public DutyStaffActivity_ViewBinding(final DutyStaffActivity target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRvStaff = Utils.findRequiredViewAsType(source, R.id.rv_staff, "field 'mRvStaff'", RecyclerView.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.tv_staff = Utils.findRequiredViewAsType(source, R.id.tv_staff, "field 'tv_staff'", TextView.class);
    btnUpdate = Utils.findRequiredView(source, R.id.btn_update, "method 'doUpdateData'");
    // The debouncing listener drops taps that arrive in quick succession, so a double tap does not
    // run doUpdateData twice.
    btnUpdate.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.doUpdateData();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DutyStaffActivity target = this.target;
    // A second unbind lands here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRvStaff = null;
    target.mIvEmpty = null;
    target.tv_staff = null;

    btnUpdate.setOnClickListener(null);
    btnUpdate = null;
  }
}
