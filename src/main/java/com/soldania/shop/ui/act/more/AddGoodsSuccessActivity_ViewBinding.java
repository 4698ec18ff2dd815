/*
 * Binds and later clears the two button fields of AddGoodsSuccessActivity. It uses the same lookup
 * by id with a required type and the same one-time unbind as the other bindings here.
 */
package com.soldania.shop.ui.act.more;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class AddGoodsSuccessActivity_ViewBinding implements Unbinder {
    private AddGoodsSuccessActivity target;

    @UiThread
    public AddGoodsSuccessActivity_ViewBinding(AddGoodsSuccessActivity target, View source) {
        this.target = target;

        target.tv_continue_add_goods = Utils.findRequiredViewAsType(source, R.id.tv_continue_add_goods, "field 'tv_continue_add_goods'", TextView.class);
        target.tv_shop_goods = Utils.findRequiredViewAsType(source, R.id.tv_shop_goods, "field 'tv_shop_goods'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddGoodsSuccessActivity target = this.target;
        // Unbinding twice throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_continue_add_goods = null;
        target.tv_shop_goods = null;
    }
}
