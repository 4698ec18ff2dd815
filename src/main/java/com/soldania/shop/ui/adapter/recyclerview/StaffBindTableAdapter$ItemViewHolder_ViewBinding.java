/*
 * Attaches the avatar view and the name view of a staff row to the fields of
 * StaffBindTableAdapter.ItemViewHolder, and clears them again. The constructor looks up each view
 * by ID and casts it, throwing if the view is absent or of another class. unbind nulls both fields
 * and throws if it is called a second time.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.CircleImageView;

public class StaffBindTableAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private StaffBindTableAdapter.ItemViewHolder target;

  @UiThread
  public StaffBindTableAdapter$ItemViewHolder_ViewBinding(StaffBindTableAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StaffBindTableAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_icon = null;
    target.tv_name = null;
  }
}
