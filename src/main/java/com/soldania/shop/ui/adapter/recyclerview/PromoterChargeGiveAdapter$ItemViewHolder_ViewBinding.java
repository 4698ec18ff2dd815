/*
 * Connects the four TextViews of PromoterChargeGiveAdapter.ItemViewHolder to the views in a row,
 * and later disconnects them. ButterKnife.bind in the holder's constructor creates this binder,
 * which looks up each view by id and writes it straight into the holder's fields. unbind nulls
 * those fields and its own target, so a second call finds no target and throws.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class PromoterChargeGiveAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private PromoterChargeGiveAdapter.ItemViewHolder target;

    @UiThread
    public PromoterChargeGiveAdapter$ItemViewHolder_ViewBinding(PromoterChargeGiveAdapter.ItemViewHolder itemViewHolder, View view) {
        this.target = itemViewHolder;
        // findRequiredViewAsType throws if the id is missing from the row or the view is not a
        // TextView, and the quoted field name appears in that error.
        itemViewHolder.tv_value = Utils.findRequiredViewAsType(view, R.id.tv_value, "field 'tv_value'", TextView.class);
        itemViewHolder.tv_name = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tv_name'", TextView.class);
        itemViewHolder.tv_today_usable = Utils.findRequiredViewAsType(view, R.id.tv_today_usable, "field 'tv_today_usable'", TextView.class);
        itemViewHolder.tv_rule = Utils.findRequiredViewAsType(view, R.id.tv_rule, "field 'tv_rule'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PromoterChargeGiveAdapter.ItemViewHolder itemViewHolder = this.target;
        if (itemViewHolder != null) {
            this.target = null;
            itemViewHolder.tv_value = null;
            itemViewHolder.tv_name = null;
            itemViewHolder.tv_today_usable = null;
            itemViewHolder.tv_rule = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
