/*
 * Connects CardPayRecordActivity's three @BindView fields to their views when created, and sets
 * them back to null in unbind.
 */
package com.soldania.shop.ui.act.record;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CardPayRecordActivity_ViewBinding implements Unbinder {
  private CardPayRecordActivity target;

  @UiThread
  public CardPayRecordActivity_ViewBinding(CardPayRecordActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the ID is missing or the view has a different type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRvCardPayRecord = Utils.findRequiredViewAsType(source, R.id.rv_card_pay_record, "field 'mRvCardPayRecord'", RecyclerView.class);
    target.mIvRecordEmpty = Utils.findRequiredViewAsType(source, R.id.iv_record_empty, "field 'mIvRecordEmpty'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardPayRecordActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of quietly repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRvCardPayRecord = null;
    target.mIvRecordEmpty = null;
  }
}
