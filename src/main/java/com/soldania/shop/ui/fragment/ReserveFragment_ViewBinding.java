/*
 * Connects the fragment's annotated fields and tab clicks to the inflated layout. The constructor
 * looks up each required view by id, casts it and stores it in the fragment. The five period tabs
 * also get debouncing click listeners that forward to onViewClicked. unbind clears those fields
 * and listeners, and calling it a second time throws.
 */
package com.soldania.shop.ui.fragment;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class ReserveFragment_ViewBinding implements Unbinder {
  private ReserveFragment target;

  /**
   * Tab views are kept here so unbind can detach their listeners after the fragment's fields have
   * been cleared.
   */
  private View viewMorn;

  private View viewNoon;

  private View viewTea;

  private View viewEvening;

  private View viewNight;

  @UiThread
  public ReserveFragment_ViewBinding(final ReserveFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has a different type, and
    // the description string is used in that error.
    target.mHsTabDate = Utils.findRequiredViewAsType(source, R.id.hs_tab_date, "field 'mHsTabDate'", HorizontalScrollView.class);
    target.mLlItemDate = Utils.findRequiredViewAsType(source, R.id.ll_item_date, "field 'mLlItemDate'", LinearLayout.class);
    target.mLlCursor = Utils.findRequiredViewAsType(source, R.id.ll_cursor, "field 'mLlCursor'", LinearLayout.class);
    // One lookup serves both the field and the click binding, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.tv_morn, "field 'mTvMorn' and method 'onViewClicked'");
    target.mTvMorn = Utils.castView(view, R.id.tv_morn, "field 'mTvMorn'", TextView.class);
    viewMorn = view;
    // DebouncingOnClickListener ignores further debounced clicks until the current one has been
    // handled and a reset has run on the main thread, so rapid taps on the tabs trigger a single
    // reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_noon, "field 'mTvNoon' and method 'onViewClicked'");
    target.mTvNoon = Utils.castView(view, R.id.tv_noon, "field 'mTvNoon'", TextView.class);
    viewNoon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tea, "field 'mTvTea' and method 'onViewClicked'");
    target.mTvTea = Utils.castView(view, R.id.tv_tea, "field 'mTvTea'", TextView.class);
    viewTea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_evening, "field 'mTvEvening' and method 'onViewClicked'");
    target.mTvEvening = Utils.castView(view, R.id.tv_evening, "field 'mTvEvening'", TextView.class);
    viewEvening = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_night, "field 'mTvNight' and method 'onViewClicked'");
    target.mTvNight = Utils.castView(view, R.id.tv_night, "field 'mTvNight'", TextView.class);
    viewNight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRvReserve = Utils.findRequiredViewAsType(source, R.id.rv_reserve, "field 'mRvReserve'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReserveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call fails at the check above.
    this.target = null;

    target.mHsTabDate = null;
    target.mLlItemDate = null;
    target.mLlCursor = null;
    target.mTvMorn = null;
    target.mTvNoon = null;
    target.mTvTea = null;
    target.mTvEvening = null;
    target.mTvNight = null;
    target.mRvReserve = null;

    // Removing the listeners stops them from calling back into a fragment whose views are gone.
    viewMorn.setOnClickListener(null);
    viewMorn = null;
    viewNoon.setOnClickListener(null);
    viewNoon = null;
    viewTea.setOnClickListener(null);
    viewTea = null;
    viewEvening.setOnClickListener(null);
    viewEvening = null;
    viewNight.setOnClickListener(null);
    viewNight = null;
  }
}
