/*
 * Binds SalerCardUseResultActivity's two text fields and two buttons to the views under a layout
 * root. The constructor fails on a missing or wrongly typed id, then routes debounced clicks to
 * doBack and doContinueUse. unbind, allowed only once, clears both fields and detaches both
 * listeners.
 */
package com.soldania.shop.ui.act.member;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class SalerCardUseResultActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind call throws.
   */
  private SalerCardUseResultActivity target;

  private View backView;

  private View continueUseView;

  @UiThread
  public SalerCardUseResultActivity_ViewBinding(final SalerCardUseResultActivity target,
      View source) {
    this.target = target;

    View view;
    target.tv_consume_amount = Utils.findRequiredViewAsType(source, R.id.tv_consume_amount, "field 'tv_consume_amount'", TextView.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_card_use_back, "method 'doBack'");
    backView = view;
    // Debounced, so a fast double tap on back calls doBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_card_use_continue, "method 'doContinueUse'");
    continueUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doContinueUse(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SalerCardUseResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_consume_amount = null;
    target.tv_balance = null;

    // Listeners are detached before the view references are dropped, so the views no longer reach
    // the activity through the listener objects.
    backView.setOnClickListener(null);
    backView = null;
    continueUseView.setOnClickListener(null);
    continueUseView = null;
  }
}
