/*
 * Connects AddGoodsActivity's view fields to the views of an inflated layout and clears them
 * again. The constructor looks up each field's view by id in source, requires it to exist with the
 * given type, and writes it straight into the activity's package-private field. unbind sets those
 * same fields to null. A binding can be cleared only once: unbind drops its target, and a second
 * call throws.
 */
package com.soldania.shop.ui.act.more;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class AddGoodsActivity_ViewBinding implements Unbinder {
    private AddGoodsActivity target;

    @UiThread
    public AddGoodsActivity_ViewBinding(AddGoodsActivity target, View source) {
        this.target = target;

        // The quoted field name goes into the error raised when the view is missing or has the
        // wrong type.
        target.iv_goods_image = Utils.findRequiredViewAsType(source, R.id.iv_goods_image, "field 'iv_goods_image'", ImageView.class);
        target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
        target.tv_goods_kind_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_kind_name, "field 'tv_goods_kind_name'", TextView.class);
        target.tv_goods_price = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tv_goods_price'", TextView.class);
        target.rv_times = Utils.findRequiredViewAsType(source, R.id.rv_times, "field 'rv_times'", RecyclerView.class);
        target.tv_add_times = Utils.findRequiredViewAsType(source, R.id.tv_add_times, "field 'tv_add_times'", TextView.class);
        target.rg_goods = Utils.findRequiredViewAsType(source, R.id.rg_goods, "field 'rg_goods'", RadioGroup.class);
        target.rbtn_goods_up = Utils.findRequiredViewAsType(source, R.id.rbtn_goods_up, "field 'rbtn_goods_up'", RadioButton.class);
        target.rbtn_goods_down = Utils.findRequiredViewAsType(source, R.id.rbtn_goods_down, "field 'rbtn_goods_down'", RadioButton.class);
        target.et_description = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'et_description'", EditText.class);
        target.tv_add_goods = Utils.findRequiredViewAsType(source, R.id.tv_add_goods, "field 'tv_add_goods'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddGoodsActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every view field set in the constructor, so the activity no longer holds the
        // views.
        target.iv_goods_image = null;
        target.tv_goods_name = null;
        target.tv_goods_kind_name = null;
        target.tv_goods_price = null;
        target.rv_times = null;
        target.tv_add_times = null;
        target.rg_goods = null;
        target.rbtn_goods_up = null;
        target.rbtn_goods_down = null;
        target.et_description = null;
        target.tv_add_goods = null;
    }
}
