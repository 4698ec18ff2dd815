/*
 * Connects a tap on btn_confirm to ExtractSuccessActivity.doConfirm through a debouncing listener,
 * and removes that listener again in unbind. No view fields are bound.
 */
package com.soldania.shop.ui.act.more;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class ExtractSuccessActivity_ViewBinding implements Unbinder {
  private ExtractSuccessActivity target;

  private View viewConfirm;

  @UiThread
  public ExtractSuccessActivity_ViewBinding(final ExtractSuccessActivity target, View source) {
    this.target = target;

    View view;
    // The description names only the method because no field takes this view.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'doConfirm'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doConfirm(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Dropping the listener releases the captured activity. Because of the guard above, unbind
    // throws if it is called a second time.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
