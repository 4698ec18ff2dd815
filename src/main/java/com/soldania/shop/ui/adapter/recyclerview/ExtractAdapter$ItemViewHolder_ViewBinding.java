/*
 * Wires the five TextViews of an ExtractAdapter row holder to their layout ids, and clears them
 * again on unbind. The constructor looks up each view in the source row and fails if a required
 * one is missing or has the wrong type. unbind may run only once per binding.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class ExtractAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ExtractAdapter.ItemViewHolder target;

  @UiThread
  public ExtractAdapter$ItemViewHolder_ViewBinding(ExtractAdapter.ItemViewHolder target, View source) {
    // The target is kept so that unbind can null the same holder's fields later.
    this.target = target;

    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    target.tv_create_time = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tv_create_time'", TextView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.tv_click = Utils.findRequiredViewAsType(source, R.id.tv_click, "field 'tv_click'", TextView.class);
    target.tv_reason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tv_reason'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExtractAdapter.ItemViewHolder target = this.target;
    // A second unbind throws, because the target reference was already dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes any later call detect the cleared state.
    this.target = null;

    target.tv_amount = null;
    target.tv_create_time = null;
    target.tv_state = null;
    target.tv_click = null;
    target.tv_reason = null;
  }
}
