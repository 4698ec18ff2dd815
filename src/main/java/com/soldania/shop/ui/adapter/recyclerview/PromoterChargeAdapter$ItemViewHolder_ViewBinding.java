/*
 * Binds the amount, bonus-amount and nested-list views of a PromoterChargeAdapter item holder by
 * id from the row view, and unbind clears all three. The fields are usable only after
 * construction. unbind nulls target first, so a second call throws IllegalStateException.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class PromoterChargeAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private PromoterChargeAdapter.ItemViewHolder target;

  @UiThread
  public PromoterChargeAdapter$ItemViewHolder_ViewBinding(PromoterChargeAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if its id is missing from the layout.
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    target.tv_give_amount = Utils.findRequiredViewAsType(source, R.id.tv_give_amount, "field 'tv_give_amount'", TextView.class);
    target.rv_charge_give = Utils.findRequiredViewAsType(source, R.id.rv_charge_give, "field 'rv_charge_give'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromoterChargeAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_amount = null;
    target.tv_give_amount = null;
    target.rv_charge_give = null;
  }
}
