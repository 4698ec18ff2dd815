/*
 * Connects GainPayResultActivity's two TextView fields to the views with ids tv_number and tv_msg
 * in the given root, and clears them again on unbind.
 */
package com.soldania.shop.ui.act;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class GainPayResultActivity_ViewBinding implements Unbinder {
  private GainPayResultActivity target;

  @UiThread
  public GainPayResultActivity_ViewBinding(GainPayResultActivity target, View source) {
    this.target = target;

    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mTvMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GainPayResultActivity target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNumber = null;
    target.mTvMsg = null;
  }
}
