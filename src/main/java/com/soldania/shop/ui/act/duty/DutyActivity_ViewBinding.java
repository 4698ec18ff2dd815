/*
 * Assigns DutyActivity's two @BindView fields, the TabLayout and the ViewPager, from the given
 * root view, and clears them in unbind. A second unbind throws IllegalStateException because
 * target is already null.
 */
package com.soldania.shop.ui.act.duty;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class DutyActivity_ViewBinding implements Unbinder {
  private DutyActivity target;

  @UiThread
  public DutyActivity_ViewBinding(DutyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or has the wrong type, and the quoted
    // field name appears in that error.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_duty, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_duty, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DutyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
