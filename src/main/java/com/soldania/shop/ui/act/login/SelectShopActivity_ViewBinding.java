/*
 * Binds the shop-selection screen's six views by id from the inflated source view into the
 * activity's fields, each cast to its class, and nulls them in unbind(). A second unbind() throws
 * because the stored target is cleared on the first call.
 */
package com.soldania.shop.ui.act.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SelectShopActivity_ViewBinding implements Unbinder {
  private SelectShopActivity target;

  @UiThread
  public SelectShopActivity_ViewBinding(SelectShopActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or of another class, naming the field in the
    // message.
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    target.tv_add_shop = Utils.findRequiredViewAsType(source, R.id.tv_add_shop, "field 'tv_add_shop'", TextView.class);
    target.ll_last_shop = Utils.findRequiredViewAsType(source, R.id.ll_last_shop, "field 'll_last_shop'", LinearLayout.class);
    target.tv_last_shop_name = Utils.findRequiredViewAsType(source, R.id.tv_last_shop_name, "field 'tv_last_shop_name'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRvShop = Utils.findRequiredViewAsType(source, R.id.mRvShop, "field 'mRvShop'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling the stored target before clearing fields is what makes a repeated unbind() fail at
    // the check.
    SelectShopActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_root = null;
    target.tv_add_shop = null;
    target.ll_last_shop = null;
    target.tv_last_shop_name = null;
    target.mRefreshLayout = null;
    target.mRvShop = null;
  }
}
