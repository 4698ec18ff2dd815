package com.soldania.shop.ui.act.login;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.ClearEditText;

/**
 * Connects BindShopActivity's four bound view fields to views under the given root, and clears
 * them again on unbind. The constructor looks up each id with ButterKnife's
 * findRequiredViewAsType, which fails when a view is absent or has another type. Unbind nulls the
 * same fields and the stored target.
 */
public class BindShopActivity_ViewBinding implements Unbinder {
  private BindShopActivity target;

  @UiThread
  public BindShopActivity_ViewBinding(BindShopActivity target, View source) {
    this.target = target;

    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    target.mEtShopNo = Utils.findRequiredViewAsType(source, R.id.mEtShopNo, "field 'mEtShopNo'", ClearEditText.class);
    target.tv_shop_name = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tv_shop_name'", TextView.class);
    target.btn_bind_shop = Utils.findRequiredViewAsType(source, R.id.btn_bind_shop, "field 'btn_bind_shop'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindShopActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_root = null;
    target.mEtShopNo = null;
    target.tv_shop_name = null;
    target.btn_bind_shop = null;
  }
}
