/*
 * Looks up the two header TextViews by id in the inflated row and assigns them into a
 * RecordAdapter.HeaderViewHolder. unbind clears them and the held target, and a second unbind
 * throws IllegalStateException.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class RecordAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private RecordAdapter.HeaderViewHolder target;

  @UiThread
  public RecordAdapter$HeaderViewHolder_ViewBinding(RecordAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.mTvCheckDate = Utils.findRequiredViewAsType(source, R.id.tv_check_date, "field 'mTvCheckDate'", TextView.class);
    target.mTvSuccCount = Utils.findRequiredViewAsType(source, R.id.tv_succ_count, "field 'mTvSuccCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordAdapter.HeaderViewHolder target = this.target;
    // A null target means unbind already ran, so a repeat call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCheckDate = null;
    target.mTvSuccCount = null;
  }
}
