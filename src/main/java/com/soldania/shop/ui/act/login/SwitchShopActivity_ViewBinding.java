/*
 * Looks up the four views of SwitchShopActivity by id in the constructor and stores them in its
 * fields. unbind clears them again and drops the activity reference.
 */
package com.soldania.shop.ui.act.login;

import com.soldania.shop.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SwitchShopActivity_ViewBinding implements Unbinder {
  private SwitchShopActivity activity;

  @UiThread
  public SwitchShopActivity_ViewBinding(SwitchShopActivity target, View source) {
    this.activity = target;

    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    target.tv_add_shop = Utils.findRequiredViewAsType(source, R.id.tv_add_shop, "field 'tv_add_shop'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRvShop = Utils.findRequiredViewAsType(source, R.id.mRvShop, "field 'mRvShop'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchShopActivity target = this.activity;
    // A second unbind throws because the first call nulls the activity reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.ll_root = null;
    target.tv_add_shop = null;
    target.mRefreshLayout = null;
    target.mRvShop = null;
  }
}
