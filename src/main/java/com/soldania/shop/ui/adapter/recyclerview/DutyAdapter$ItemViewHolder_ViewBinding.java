/*
 * Binds the iv_bg, tv_period and tv_staff fields of DutyAdapter.ItemViewHolder to the views with
 * those ids under source, and unbind clears them; ButterKnife.bind in the holder's constructor
 * finds this class by name and calls this constructor.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class DutyAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private DutyAdapter.ItemViewHolder target;

  @UiThread
  public DutyAdapter$ItemViewHolder_ViewBinding(DutyAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // description string names the field in that error.
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    target.tv_period = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'tv_period'", TextView.class);
    target.tv_staff = Utils.findRequiredViewAsType(source, R.id.tv_staff, "field 'tv_staff'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DutyAdapter.ItemViewHolder target = this.target;
    // unbind works once, because clearing target first makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_bg = null;
    target.tv_period = null;
    target.tv_staff = null;
  }
}
