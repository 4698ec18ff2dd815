/*
 * Binds and releases the six views of an ActivateCodeAdapter.ItemViewHolder under ButterKnife's
 * Unbinder contract. The constructor finds each view by id inside the row and assigns it to the
 * matching holder field. unbind clears those fields and drops the target, so it may be called only
 * once.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class ActivateCodeAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ActivateCodeAdapter.ItemViewHolder target;

  @UiThread
  public ActivateCodeAdapter$ItemViewHolder_ViewBinding(ActivateCodeAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is missing or the view is not of
    // the given class; the quoted field name is used in that error message.
    target.mIvActivateCode = Utils.findRequiredViewAsType(source, R.id.iv_activate_code, "field 'mIvActivateCode'", ImageView.class);
    target.mTvActivateCode = Utils.findRequiredViewAsType(source, R.id.tv_activate_code, "field 'mTvActivateCode'", TextView.class);
    target.mTvActivateType = Utils.findRequiredViewAsType(source, R.id.tv_activate_type, "field 'mTvActivateType'", TextView.class);
    target.mTvActivateName = Utils.findRequiredViewAsType(source, R.id.tv_activate_name, "field 'mTvActivateName'", TextView.class);
    target.mTvActivateTime = Utils.findRequiredViewAsType(source, R.id.tv_activate_time, "field 'mTvActivateTime'", TextView.class);
    target.mTvActivateCodeStatus = Utils.findRequiredViewAsType(source, R.id.tv_activate_code_status, "field 'mTvActivateCodeStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivateCodeAdapter.ItemViewHolder target = this.target;
    // The target is cleared on the first unbind, so a second call throws here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvActivateCode = null;
    target.mTvActivateCode = null;
    target.mTvActivateType = null;
    target.mTvActivateName = null;
    target.mTvActivateTime = null;
    target.mTvActivateCodeStatus = null;
  }
}
