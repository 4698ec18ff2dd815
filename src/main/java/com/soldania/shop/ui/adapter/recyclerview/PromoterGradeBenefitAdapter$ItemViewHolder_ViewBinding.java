/*
 * Attaches item_icon, item_benefit and item_benefit_content of
 * PromoterGradeBenefitAdapter.ItemViewHolder to the row's views, and detaches them again.
 * ButterKnife.bind in the holder constructor builds this binder. unbind clears the three fields
 * and the target, and a repeated unbind throws because the target is already null.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class PromoterGradeBenefitAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private PromoterGradeBenefitAdapter.ItemViewHolder target;

    @UiThread
    public PromoterGradeBenefitAdapter$ItemViewHolder_ViewBinding(PromoterGradeBenefitAdapter.ItemViewHolder itemViewHolder, View view) {
        this.target = itemViewHolder;
        // item_icon must be an ImageView and the other two must be TextViews. A missing id or a
        // wrong type makes the lookup throw while the holder is built.
        itemViewHolder.item_icon = Utils.findRequiredViewAsType(view, R.id.item_icon, "field 'item_icon'", ImageView.class);
        itemViewHolder.item_benefit = Utils.findRequiredViewAsType(view, R.id.item_benefit, "field 'item_benefit'", TextView.class);
        itemViewHolder.item_benefit_content = Utils.findRequiredViewAsType(view, R.id.item_benefit_content, "field 'item_benefit_content'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PromoterGradeBenefitAdapter.ItemViewHolder itemViewHolder = this.target;
        if (itemViewHolder != null) {
            this.target = null;
            itemViewHolder.item_icon = null;
            itemViewHolder.item_benefit = null;
            itemViewHolder.item_benefit_content = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
