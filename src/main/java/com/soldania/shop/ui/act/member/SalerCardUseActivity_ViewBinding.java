/*
 * Connects SalerCardUseActivity's annotated fields and click handlers to the views under a layout
 * root, using ButterKnife's Utils lookups. The constructor assigns each view field, failing when a
 * required id is missing or has the wrong type, then attaches debouncing click listeners that
 * forward to the activity's four handler methods. The clicked views are held so unbind can detach
 * their listeners; unbind may run only once and clears every field the constructor set.
 */
package com.soldania.shop.ui.act.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.ClearEditText;

public class SalerCardUseActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets this to null, which marks the binding as
   * cleared.
   */
  private SalerCardUseActivity target;

  /**
   * This and the next three views are kept only so unbind can remove their click listeners.
   */
  private View hideKeyboardView;

  private View useRuleView;

  private View useRecordView;

  private View useCardView;

  @UiThread
  public SalerCardUseActivity_ViewBinding(final SalerCardUseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", com.scwang.smartrefresh.layout.api.RefreshLayout.class);
    target.iv_card_bg = Utils.findRequiredViewAsType(source, R.id.iv_card_bg, "field 'iv_card_bg'", ImageView.class);
    target.tv_nick_name = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_nick_name'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_card_name = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'tv_card_name'", TextView.class);
    target.tv_card_amount = Utils.findRequiredViewAsType(source, R.id.tv_card_amount, "field 'tv_card_amount'", TextView.class);
    target.tv_use_rule = Utils.findRequiredViewAsType(source, R.id.tv_use_rule, "field 'tv_use_rule'", TextView.class);
    // The underline views are only needed as View, so no cast is checked for them.
    target.line_use_rule = Utils.findRequiredView(source, R.id.line_use_rule, "field 'line_use_rule'");
    target.tv_use_record = Utils.findRequiredViewAsType(source, R.id.tv_use_record, "field 'tv_use_record'", TextView.class);
    target.line_use_record = Utils.findRequiredView(source, R.id.line_use_record, "field 'line_use_record'");
    target.et_amount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'et_amount'", ClearEditText.class);
    target.tv_use_record_content = Utils.findRequiredViewAsType(source, R.id.tv_use_record_content, "field 'tv_use_record_content'", TextView.class);
    target.rv_user_record = Utils.findRequiredViewAsType(source, R.id.rv_user_record, "field 'rv_user_record'", RecyclerView.class);
    target.iv_empty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'iv_empty'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_card_use_hide_keyboard, "method 'onHideKeyBoard'");
    hideKeyboardView = view;
    // DebouncingOnClickListener suppresses clicks arriving in quick succession, so a fast double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHideKeyBoard(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_use_rule, "method 'onShowUseRule'");
    useRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowUseRule(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_use_record, "method 'onShowUseRecord'");
    useRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowUseRecord(v);
      }
    });
    // The use button's handler validates the amount and opens the confirm dialog.
    view = Utils.findRequiredView(source, R.id.btn_use_card, "method 'doUseCard'");
    useCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doUseCard(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SalerCardUseActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // View references are dropped so the activity does not keep the views after unbinding.
    target.mRefreshLayout = null;
    target.iv_card_bg = null;
    target.tv_nick_name = null;
    target.tv_phone = null;
    target.tv_card_name = null;
    target.tv_card_amount = null;
    target.tv_use_rule = null;
    target.line_use_rule = null;
    target.tv_use_record = null;
    target.line_use_record = null;
    target.et_amount = null;
    target.tv_use_record_content = null;
    target.rv_user_record = null;
    target.iv_empty = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds target.
    hideKeyboardView.setOnClickListener(null);
    hideKeyboardView = null;
    useRuleView.setOnClickListener(null);
    useRuleView = null;
    useRecordView.setOnClickListener(null);
    useRecordView = null;
    useCardView.setOnClickListener(null);
    useCardView = null;
  }
}
