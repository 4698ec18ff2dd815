/*
 * Looks up the extract screen's views in a source view, stores them in ExtractActivity's fields
 * and routes taps on five of them to the activity's handler methods. The constructor does all of
 * the binding at once. Later, unbind nulls every field and removes the five listeners, and it may
 * run only once.
 */
package com.soldania.shop.ui.act.more;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ExtractActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value means the bindings are gone, and a
   * second unbind then throws.
   */
  private ExtractActivity target;

  /**
   * Each of the five clickable views is kept here as well as in the activity's field, so unbind
   * can still reach it to drop its listener after the activity fields are nulled.
   */
  private View viewAddCard;

  private View viewBindWechat;

  private View viewUnbindWechat;

  private View viewExtractAllAmount;

  private View viewConfirmExtract;

  @UiThread
  public ExtractActivity_ViewBinding(final ExtractActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception thrown when the id is absent from the
    // layout, naming both the field and the handler.
    view = Utils.findRequiredView(source, R.id.rl_add_card, "field 'mRlAddCard' and method 'doAddCard'");
    // Throws if the found view is not a RelativeLayout, naming the field in the message.
    target.mRlAddCard = Utils.castView(view, R.id.rl_add_card, "field 'mRlAddCard'", RelativeLayout.class);
    viewAddCard = view;
    // The debouncing listener drops taps that follow in quick succession. The anonymous class
    // captures the final target and holds it until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doAddCard(v);
      }
    });
    // Views without a handler use the combined find-and-cast call and get no listener.
    target.mTvCardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'mTvCardNo'", TextView.class);
    target.mTvCardUpdate = Utils.findRequiredViewAsType(source, R.id.tv_card_update, "field 'mTvCardUpdate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_bind_wechat, "field 'mRlBindWechat' and method 'doBindWechat'");
    target.mRlBindWechat = Utils.castView(view, R.id.rl_bind_wechat, "field 'mRlBindWechat'", RelativeLayout.class);
    viewBindWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doBindWechat(v);
      }
    });
    target.mTvWechatName = Utils.findRequiredViewAsType(source, R.id.tv_wechat_name, "field 'mTvWechatName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_unbind_wechat, "field 'mTvUnbindWechat' and method 'doDisbindWechat'");
    target.mTvUnbindWechat = Utils.castView(view, R.id.tv_unbind_wechat, "field 'mTvUnbindWechat'", TextView.class);
    viewUnbindWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doDisbindWechat(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_extract_all_amount, "field 'mTvExtractAllAmount' and method 'doAllAmount'");
    target.mTvExtractAllAmount = Utils.castView(view, R.id.tv_extract_all_amount, "field 'mTvExtractAllAmount'", TextView.class);
    viewExtractAllAmount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doAllAmount(v);
      }
    });
    // The amount input is bound only as a field; reading its text is left to the activity's
    // handlers.
    target.mEtExtractAmount = Utils.findRequiredViewAsType(source, R.id.et_extract_amount, "field 'mEtExtractAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm_extract, "field 'mBtnConfirmExtract' and method 'doConfirmExtract'");
    target.mBtnConfirmExtract = Utils.castView(view, R.id.btn_confirm_extract, "field 'mBtnConfirmExtract'", Button.class);
    viewConfirmExtract = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doConfirmExtract(v);
      }
    });
    // The refresh, record list, empty and error views are bound only as fields, and the activity
    // drives them.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRvExtractRecord = Utils.findRequiredViewAsType(source, R.id.rv_extractRecord, "field 'mRvExtractRecord'", RecyclerView.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.mLlNetworkNo = Utils.findRequiredViewAsType(source, R.id.ll_network_no, "field 'mLlNetworkNo'", LinearLayout.class);
    target.mTvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'mTvErrorMsg'", TextView.class);
    target.mBtnReload = Utils.findRequiredViewAsType(source, R.id.btn_reload, "field 'mBtnReload'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be cleared right after the guard while the activity's fields
    // are still being nulled through it.
    ExtractActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlAddCard = null;
    target.mTvCardNo = null;
    target.mTvCardUpdate = null;
    target.mRlBindWechat = null;
    target.mTvWechatName = null;
    target.mTvUnbindWechat = null;
    target.mTvExtractAllAmount = null;
    target.mEtExtractAmount = null;
    target.mBtnConfirmExtract = null;
    target.mRefreshLayout = null;
    target.mRvExtractRecord = null;
    target.mIvEmpty = null;
    target.mLlNetworkNo = null;
    target.mTvErrorMsg = null;
    target.mBtnReload = null;

    // Clearing the listeners releases the anonymous classes that capture the activity, and each
    // view field is dropped after its listener.
    viewAddCard.setOnClickListener(null);
    viewAddCard = null;
    viewBindWechat.setOnClickListener(null);
    viewBindWechat = null;
    viewUnbindWechat.setOnClickListener(null);
    viewUnbindWechat = null;
    viewExtractAllAmount.setOnClickListener(null);
    viewExtractAllAmount = null;
    viewConfirmExtract.setOnClickListener(null);
    viewConfirmExtract = null;
  }
}
