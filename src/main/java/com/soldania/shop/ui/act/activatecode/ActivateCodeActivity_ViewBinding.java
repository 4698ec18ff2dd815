/*
 * Attaches the activation-code screen's refresh layout, list and empty image from a source view to
 * the activity's fields, and sets them back to null on unbind.
 */
package com.soldania.shop.ui.act.activatecode;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivateCodeActivity_ViewBinding implements Unbinder {
  private ActivateCodeActivity target;

  @UiThread
  public ActivateCodeActivity_ViewBinding(ActivateCodeActivity target, View source) {
    this.target = target;

    // Each lookup is required; a missing id or a view of another type throws instead of leaving
    // the field null.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRvActivateCode = Utils.findRequiredViewAsType(source, R.id.rv_activate_code, "field 'mRvActivateCode'", RecyclerView.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivateCodeActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so this binding no longer refers to the activity.
    this.target = null;

    target.mRefreshLayout = null;
    target.mRvActivateCode = null;
    target.mIvEmpty = null;
  }
}
