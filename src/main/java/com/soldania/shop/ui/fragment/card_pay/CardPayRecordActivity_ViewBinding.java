/*
 * Connects the activity's refresh layout, record list and empty image to their @BindView fields,
 * and later disconnects them. The constructor finds each id in source with findRequiredViewAsType,
 * which throws if a view is missing or is not the expected type. unbind nulls the three fields and
 * drops target, so calling it twice throws IllegalStateException.
 */
package com.soldania.shop.ui.fragment.card_pay;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CardPayRecordActivity_ViewBinding implements Unbinder {
  private CardPayRecordActivity target;

  @UiThread
  public CardPayRecordActivity_ViewBinding(CardPayRecordActivity target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRvCardPayRecord = Utils.findRequiredViewAsType(source, R.id.rv_card_pay_record, "field 'mRvCardPayRecord'", RecyclerView.class);
    target.mIvRecordEmpty = Utils.findRequiredViewAsType(source, R.id.iv_record_empty, "field 'mIvRecordEmpty'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardPayRecordActivity target = this.target;
    // Because target was nulled by the first unbind, any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRvCardPayRecord = null;
    target.mIvRecordEmpty = null;
  }
}
