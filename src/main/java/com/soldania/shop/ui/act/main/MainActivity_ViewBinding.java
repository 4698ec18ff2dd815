/*
 * Binds MainActivity's system-message views and switch-user click handler to a layout, in the
 * Butter Knife binder form. The constructor looks each view up in source by id and stores it in
 * the activity's fields. It also hooks a debounced listener that calls target.switchUser. unbind
 * reverses all of it.
 */
package com.soldania.shop.ui.act.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;

/**
* 实现类
*
*/

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept so unbind can remove its click listener.
   */
  private View viewSwitchUser;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

      // Each lookup throws if the id is missing or the view has another type, and the quoted text
      // names the field in that error.
      target.mRlSystemMsg = Utils.findRequiredViewAsType(source, R.id.rlSystemMsg, "field 'mRlSystemMsg'", RelativeLayout.class);
      target.mIvSystemMsg = Utils.findRequiredViewAsType(source, R.id.ivSystemMsg, "field 'mIvSystemMsg'", ImageView.class);
      target.mTvSystemMsg = Utils.findRequiredViewAsType(source, R.id.tvSystemMsg, "field 'mTvSystemMsg'", TextView.class);
      target.mTvSystemMsgInfo = Utils.findRequiredViewAsType(source, R.id.tvSystemMsgInfo, "field 'mTvSystemMsgInfo'", TextView.class);
      target.mSmallRedDot = Utils.findRequiredView(source, R.id.v_redDotMsg, "field 'mSmallRedDot'");
    View view;
    view = Utils.findRequiredView(source, R.id.tv_switchUser, "method 'switchUser'");
    viewSwitchUser = view;
    // Debouncing drops further clicks until the main thread has handled the first one, so a quick
    // double tap calls switchUser once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchUser(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind call fails here, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

      target.mRlSystemMsg = null;
      target.mIvSystemMsg = null;
      target.mTvSystemMsg = null;
      target.mTvSystemMsgInfo = null;
      target.mSmallRedDot = null;

    // Removing the listener keeps the view from holding on to the activity after unbind.
    viewSwitchUser.setOnClickListener(null);
    viewSwitchUser = null;
  }
}
