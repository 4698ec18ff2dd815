/*
 * Binds the three views of the order-query layout to the fields of OrderQueryActivity, and clears
 * them again in unbind. A second call to unbind throws.
 */
package com.soldania.shop.ui.act.record;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.ClearEditText;

public class OrderQueryActivity_ViewBinding implements Unbinder {
  private OrderQueryActivity target;

  @UiThread
  public OrderQueryActivity_ViewBinding(OrderQueryActivity target, View source) {
    this.target = target;

    // Each lookup is required, so the layout must contain all three ids, each with a compatible
    // view class, or construction fails with an exception.
    target.mLlHideKeyboard = Utils.findRequiredViewAsType(source, R.id.ll_hide_keyboard, "field 'mLlHideKeyboard'", LinearLayout.class);
    target.mEtOrderNo = Utils.findRequiredViewAsType(source, R.id.et_order_no, "field 'mEtOrderNo'", ClearEditText.class);
    target.mBtnQuery = Utils.findRequiredViewAsType(source, R.id.btn_query, "field 'mBtnQuery'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderQueryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlHideKeyboard = null;
    target.mEtOrderNo = null;
    target.mBtnQuery = null;
  }
}
