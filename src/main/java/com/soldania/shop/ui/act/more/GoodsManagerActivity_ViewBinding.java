/*
 * Fills the ten view fields of GoodsManagerActivity from a source view and nulls them again in
 * unbind. No click listeners are set here; the activity registers its own in onAfterCreate.
 */
package com.soldania.shop.ui.act.more;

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

public class GoodsManagerActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and a second unbind then throws IllegalStateException.
   */
  private GoodsManagerActivity target;

  @UiThread
  public GoodsManagerActivity_ViewBinding(GoodsManagerActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type. A layout lacking any
    // of these views therefore fails at bind time rather than on later use.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.rv_goods_category = Utils.findRequiredViewAsType(source, R.id.rv_goods_category, "field 'rv_goods_category'", RecyclerView.class);
    target.rv_goods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rv_goods'", RecyclerView.class);
    target.ll_goods_title = Utils.findRequiredViewAsType(source, R.id.ll_goods_title, "field 'll_goods_title'", LinearLayout.class);
    target.tv_goods_title = Utils.findRequiredViewAsType(source, R.id.tv_goods_title, "field 'tv_goods_title'", TextView.class);
    target.ll_goods = Utils.findRequiredViewAsType(source, R.id.ll_goods, "field 'll_goods'", LinearLayout.class);
    target.tv_goods_empty = Utils.findRequiredViewAsType(source, R.id.tv_goods_empty, "field 'tv_goods_empty'", TextView.class);
    target.tv_clean = Utils.findRequiredViewAsType(source, R.id.tv_clean, "field 'tv_clean'", TextView.class);
    target.tv_add_times = Utils.findRequiredViewAsType(source, R.id.tv_add_times, "field 'tv_add_times'", TextView.class);
    target.tv_add_goods = Utils.findRequiredViewAsType(source, R.id.tv_add_goods, "field 'tv_add_goods'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the activity reachable after the field is cleared, so its view fields
    // can still be nulled below.
    GoodsManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these views in the activity meets null references.
    target.mRefreshLayout = null;
    target.rv_goods_category = null;
    target.rv_goods = null;
    target.ll_goods_title = null;
    target.tv_goods_title = null;
    target.ll_goods = null;
    target.tv_goods_empty = null;
    target.tv_clean = null;
    target.tv_add_times = null;
    target.tv_add_goods = null;
  }
}
