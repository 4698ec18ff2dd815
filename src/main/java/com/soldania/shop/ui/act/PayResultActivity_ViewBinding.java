/*
 * Wires PayResultActivity's two panels and three buttons from the given root view. Both re-query
 * buttons call reQueryPayResult and the give-up button calls giveUpOrder, each through a
 * DebouncingOnClickListener. unbind clears the fields, removes the three listeners, and throws if
 * called twice.
 */
package com.soldania.shop.ui.act;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class PayResultActivity_ViewBinding implements Unbinder {
  private PayResultActivity target;

  /**
   * The three button views are kept so unbind can detach their listeners.
   */
  private View viewQueryPayResult;

  private View viewRequeryPayResult;

  private View viewGiveUp;

  @UiThread
  public PayResultActivity_ViewBinding(final PayResultActivity target, View source) {
    this.target = target;

    View view;
    target.mLlPayResultOne = Utils.findRequiredViewAsType(source, R.id.ll_pay_result_one, "field 'mLlPayResultOne'", LinearLayout.class);
    target.mLlPayResultTwo = Utils.findRequiredViewAsType(source, R.id.ll_pay_result_two, "field 'mLlPayResultTwo'", LinearLayout.class);
    // findRequiredView throws when the id is absent, so the layout must contain both re-query
    // button ids and the give-up id.
    view = Utils.findRequiredView(source, R.id.btn_re_query_pay_one, "method 'reQueryPayResult'");
    viewQueryPayResult = view;
    // The debouncing listener drops a second tap that arrives before the first click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reQueryPayResult(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_re_query_pay_two, "method 'reQueryPayResult'");
    viewRequeryPayResult = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reQueryPayResult(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_give_up_order, "method 'giveUpOrder'");
    viewGiveUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.giveUpOrder(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlPayResultOne = null;
    target.mLlPayResultTwo = null;

    // Removing the listeners stops the buttons from calling into the released activity.
    viewQueryPayResult.setOnClickListener(null);
    viewQueryPayResult = null;
    viewRequeryPayResult.setOnClickListener(null);
    viewRequeryPayResult = null;
    viewGiveUp.setOnClickListener(null);
    viewGiveUp = null;
  }
}
