/*
 * Binds HeartbeatActivity's two view fields to the views with matching ids in the given root, and
 * clears them again in unbind. unbind may run only once, because it nulls target and a second call
 * throws.
 */
package com.soldania.shop.ui.act.more;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class HeartbeatActivity_ViewBinding implements Unbinder {
  private HeartbeatActivity target;

  @UiThread
  public HeartbeatActivity_ViewBinding(HeartbeatActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change fails here at bind time.
    target.mRvHeartbeat = Utils.findRequiredViewAsType(source, R.id.rv_heartbeat, "field 'mRvHeartbeat'", RecyclerView.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeartbeatActivity target = this.target;
    // Guards against a double unbind. After the first call target is null, so a repeat fails
    // loudly instead of silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvHeartbeat = null;
    target.mIvEmpty = null;
  }
}
