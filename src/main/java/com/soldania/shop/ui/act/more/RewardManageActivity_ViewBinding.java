/*
 * Binds RewardManageActivity's TabLayout and ViewPager fields from the layout root, and nulls them
 * in unbind.
 */
package com.soldania.shop.ui.act.more;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.soldania.shop.R;

public class RewardManageActivity_ViewBinding implements Unbinder {
  private RewardManageActivity target;

  @UiThread
  public RewardManageActivity_ViewBinding(RewardManageActivity target, View source) {
    this.target = target;

    // Throws at bind time if either id is missing or has an unexpected type.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat unbind hit the exception above.
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
