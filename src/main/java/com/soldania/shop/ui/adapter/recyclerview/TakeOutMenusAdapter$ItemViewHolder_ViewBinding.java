/*
 * Binds the three text views of a take-out menu row to the fields of
 * TakeOutMenusAdapter.ItemViewHolder and later clears them. ButterKnife.bind in the holder's
 * constructor finds this class by its name, and the constructor then fills the fields.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class TakeOutMenusAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It is set to null by unbind, which is how a second unbind is
   * detected.
   */
  private TakeOutMenusAdapter.ItemViewHolder target;

  @UiThread
  public TakeOutMenusAdapter$ItemViewHolder_ViewBinding(TakeOutMenusAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the layout has no view with that id or the view is not a
    // TextView, so a missing view shows up when the holder is created rather than when the row is
    // bound.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TakeOutMenusAdapter.ItemViewHolder target = this.target;
    // unbind may run only once; a second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_num = null;
    target.tv_price = null;
  }
}
