/*
 * Binds the activity's views by id and routes clicks on three of them to its methods through
 * ButterKnife's debouncing listener, which drops a click that comes too soon after another. The
 * clickable views are also kept here, so unbind can clear their listeners after nulling the
 * activity's fields. A second unbind throws.
 */
package com.soldania.shop.ui.act.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.ClearEditText;

public class SalerCardActivity_ViewBinding implements Unbinder {
  private SalerCardActivity target;

  /**
   * Kept only so unbind can remove the click listener; ll_keyboard's view likewise has no field on
   * the activity.
   */
  private View scanCardView;

  private View searchView;

  private View hideKeyboardView;

  @UiThread
  public SalerCardActivity_ViewBinding(final SalerCardActivity target, View source) {
    this.target = target;

    View view;
    target.cv_saler_card_no = Utils.findRequiredViewAsType(source, R.id.cv_saler_card_no, "field 'cv_saler_card_no'", CardView.class);
    // One lookup serves both the field and the click binding, so the message names both for the
    // case where the view is missing.
    view = Utils.findRequiredView(source, R.id.ll_scan_card, "field 'll_scan_card' and method 'doScanSalerCard'");
    target.ll_scan_card = Utils.castView(view, R.id.ll_scan_card, "field 'll_scan_card'", LinearLayout.class);
    scanCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.doScanSalerCard(clicked);
      }
    });
    target.et_card_no = Utils.findRequiredViewAsType(source, R.id.et_card_no, "field 'et_card_no'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'doSearchSalerCard'");
    target.iv_search = Utils.castView(view, R.id.iv_search, "field 'iv_search'", ImageView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.doSearchSalerCard(clicked);
      }
    });
    // ll_keyboard is bound only for its click, which hides the keyboard when the user taps outside
    // the field.
    view = Utils.findRequiredView(source, R.id.ll_keyboard, "method 'onHideKeyBoard'");
    hideKeyboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onHideKeyBoard(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SalerCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cv_saler_card_no = null;
    target.ll_scan_card = null;
    target.et_card_no = null;
    target.iv_search = null;

    // The listeners hold target, so clearing them keeps a later click from calling into an unbound
    // activity.
    scanCardView.setOnClickListener(null);
    scanCardView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    hideKeyboardView.setOnClickListener(null);
    hideKeyboardView = null;
  }
}
