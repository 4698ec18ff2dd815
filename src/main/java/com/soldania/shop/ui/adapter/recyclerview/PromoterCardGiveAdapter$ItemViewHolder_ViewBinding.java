/*
 * Binds the nested RecyclerView of a PromoterCardGiveAdapter item holder to the view with id
 * rv_card_give, and unbind releases it. unbind works once; a second call finds target null and
 * throws IllegalStateException.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class PromoterCardGiveAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private PromoterCardGiveAdapter.ItemViewHolder target;

  @UiThread
  public PromoterCardGiveAdapter$ItemViewHolder_ViewBinding(PromoterCardGiveAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Throws, naming the field, if the row layout lacks rv_card_give.
    target.rv_card_give = Utils.findRequiredViewAsType(source, R.id.rv_card_give, "field 'rv_card_give'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromoterCardGiveAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_card_give = null;
  }
}
