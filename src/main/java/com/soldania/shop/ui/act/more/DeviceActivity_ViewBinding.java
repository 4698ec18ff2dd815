/*
 * Binds DeviceActivity's five annotated view fields to its layout by id and clears them in unbind.
 * No click handlers are wired here, because the activity sets its own listeners.
 */
package com.soldania.shop.ui.act.more;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class DeviceActivity_ViewBinding implements Unbinder {
  private DeviceActivity target;

  @UiThread
  public DeviceActivity_ViewBinding(DeviceActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class.
    target.mRvDevice = Utils.findRequiredViewAsType(source, R.id.mRvDevice, "field 'mRvDevice'", RecyclerView.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.mIvEmpty, "field 'mIvEmpty'", ImageView.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.mLlBottom, "field 'mLlBottom'", LinearLayout.class);
    target.mCbCheck = Utils.findRequiredViewAsType(source, R.id.mCbCheck, "field 'mCbCheck'", CheckBox.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.mBtnSave, "field 'mBtnSave'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvDevice = null;
    target.mIvEmpty = null;
    target.mLlBottom = null;
    target.mCbCheck = null;
    target.mBtnSave = null;
  }
}
