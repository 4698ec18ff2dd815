/*
 * Connects the iv_icon and tv_name fields of RewardStaffAdapter.ItemViewHolder to views in the
 * row, throwing if either id is missing or has the wrong type. unbind sets both fields back to
 * null.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.CircleImageViewOld;

public class RewardStaffAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private RewardStaffAdapter.ItemViewHolder target;

  @UiThread
  public RewardStaffAdapter$ItemViewHolder_ViewBinding(RewardStaffAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", CircleImageViewOld.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardStaffAdapter.ItemViewHolder target = this.target;
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_icon = null;
    target.tv_name = null;
  }
}
