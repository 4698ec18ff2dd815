/*
 * Binds the three views of a DutyStaffAdapter.ItemViewHolder for Butter Knife. The constructor
 * looks up each view by id in the item view and stores it in the holder, and fails if a view is
 * missing or has another type. unbind clears the fields again.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class DutyStaffAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private DutyStaffAdapter.ItemViewHolder target;

  @UiThread
  public DutyStaffAdapter$ItemViewHolder_ViewBinding(DutyStaffAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.mTvStaffNickname = Utils.findRequiredViewAsType(source, R.id.tv_staff_nickname, "field 'mTvStaffNickname'", TextView.class);
    target.mTvStaffDuty = Utils.findRequiredViewAsType(source, R.id.tv_staff_duty, "field 'mTvStaffDuty'", TextView.class);
    target.mCbCheck = Utils.findRequiredViewAsType(source, R.id.cb_check, "field 'mCbCheck'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DutyStaffAdapter.ItemViewHolder target = this.target;
    // A second unbind call throws, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvStaffNickname = null;
    target.mTvStaffDuty = null;
    target.mCbCheck = null;
  }
}
