/*
 * Connects the views of one staff row to the fields of StaffAdapter.ItemViewHolder and disconnects
 * them again. The constructor looks up six views by ID in the row view and stores each one, cast
 * to its class, in the matching holder field. unbind forgets the target and sets those fields back
 * to null. The holder's constructor starts the binding through ButterKnife.bind.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.CheckSwitchButton;

public class StaffAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private StaffAdapter.ItemViewHolder target;

  @UiThread
  public StaffAdapter$ItemViewHolder_ViewBinding(StaffAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: it throws if the ID is missing or the view is of another class, and
    // the quoted field name goes into the error message.
    target.mTvStaffNickname = Utils.findRequiredViewAsType(source, R.id.tv_staff_nickname, "field 'mTvStaffNickname'", TextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvStaffUsername = Utils.findRequiredViewAsType(source, R.id.tv_staff_username, "field 'mTvStaffUsername'", TextView.class);
    target.tv_partner_name = Utils.findRequiredViewAsType(source, R.id.tv_partner_name, "field 'tv_partner_name'", TextView.class);
    target.mTvStaffType = Utils.findRequiredViewAsType(source, R.id.tv_staff_type, "field 'mTvStaffType'", TextView.class);
    target.csbtn_open = Utils.findRequiredViewAsType(source, R.id.csbtn_open, "field 'csbtn_open'", CheckSwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StaffAdapter.ItemViewHolder target = this.target;
    // unbind may run only once, because the first call clears target and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvStaffNickname = null;
    target.mIvIcon = null;
    target.mTvStaffUsername = null;
    target.tv_partner_name = null;
    target.mTvStaffType = null;
    target.csbtn_open = null;
  }
}
