/*
 * Wires the item holder's two view fields to views looked up by id in the inflated row, and clears
 * them again on unbind. The constructor fills tv_grade_name and rv_grade_give, and unbind can run
 * only once, because a second call finds target already null and throws.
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

public class PromoterGradeGiveTitleAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private PromoterGradeGiveTitleAdapter.ItemViewHolder target;

  @UiThread
  public PromoterGradeGiveTitleAdapter$ItemViewHolder_ViewBinding(
      PromoterGradeGiveTitleAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source lacks the id or the view is not of the given class,
    // so the row layout must contain both ids.
    target.tv_grade_name = Utils.findRequiredViewAsType(source, R.id.tv_grade_name, "field 'tv_grade_name'", TextView.class);
    target.rv_grade_give = Utils.findRequiredViewAsType(source, R.id.rv_grade_give, "field 'rv_grade_give'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromoterGradeGiveTitleAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_grade_name = null;
    target.rv_grade_give = null;
  }
}
