/*
 * Attaches the four views of a system message row to the fields of
 * SystemMessageAdapter.ItemViewHolder, and clears them on unbind. Each lookup by ID throws if the
 * view is missing. The red dot is kept as a plain View, while title, content and time are also
 * checked and cast to TextView. A second unbind throws because the target is already cleared.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class SystemMessageAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private SystemMessageAdapter.ItemViewHolder target;

  @UiThread
  public SystemMessageAdapter$ItemViewHolder_ViewBinding(SystemMessageAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.v_red_dot = Utils.findRequiredView(source, R.id.v_red_dot, "field 'v_red_dot'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemMessageAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.v_red_dot = null;
    target.tv_title = null;
    target.tv_content = null;
    target.tv_time = null;
  }
}
