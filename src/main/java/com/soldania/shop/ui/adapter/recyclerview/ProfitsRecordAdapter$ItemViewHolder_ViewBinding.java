/*
 * Wires the reason, time and amount TextViews of a ProfitsRecordAdapter item holder to views found
 * by id in the row, and unbind clears them again. The fields are usable only after construction.
 * unbind works once; after target is nulled, a second call throws IllegalStateException.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class ProfitsRecordAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ProfitsRecordAdapter.ItemViewHolder target;

  @UiThread
  public ProfitsRecordAdapter$ItemViewHolder_ViewBinding(ProfitsRecordAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // A missing id makes ButterKnife throw here, with the field name in the message.
    target.tv_reason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tv_reason'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfitsRecordAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_reason = null;
    target.tv_time = null;
    target.tv_amount = null;
  }
}
