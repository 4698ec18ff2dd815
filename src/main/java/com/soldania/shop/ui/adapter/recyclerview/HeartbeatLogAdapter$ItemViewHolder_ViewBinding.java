/*
 * Connects the text view of a heartbeat log row holder to its field by id, and nulls that field on
 * unbind. Binding happens once in the constructor. A second unbind throws IllegalStateException
 * because the target has already been cleared.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class HeartbeatLogAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private HeartbeatLogAdapter.ItemViewHolder target;

  @UiThread
  public HeartbeatLogAdapter$ItemViewHolder_ViewBinding(HeartbeatLogAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Fails with an exception naming the field when the layout lacks this id or the view is not a
    // TextView.
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeartbeatLogAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the field, so any later unbind call hits the check above.
    this.target = null;

    target.tv_content = null;
  }
}
