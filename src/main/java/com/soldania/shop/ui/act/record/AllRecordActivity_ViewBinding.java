/*
 * Binds the record list RecyclerView from source into AllRecordActivity.mRcvRecord, failing if it
 * is missing or not a RecyclerView. unbind clears the field and throws if called a second time.
 */
package com.soldania.shop.ui.act.record;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class AllRecordActivity_ViewBinding implements Unbinder {
  private AllRecordActivity target;

  @UiThread
  public AllRecordActivity_ViewBinding(AllRecordActivity target, View source) {
    this.target = target;

    target.mRcvRecord = Utils.findRequiredViewAsType(source, R.id.rcv_record, "field 'mRcvRecord'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes any later unbind fail fast.
    this.target = null;

    target.mRcvRecord = null;
  }
}
