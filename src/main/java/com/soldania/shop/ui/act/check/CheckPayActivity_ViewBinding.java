/*
 * Binds the views of CheckPayActivity's layout to that activity's fields and routes seven
 * clickable views to its handler methods. The constructor looks up each view by id with a type
 * check. For each clickable view it also keeps the view in a private field and attaches a
 * DebouncingOnClickListener that forwards to the matching method on target. unbind reverses this
 * by clearing target, nulling every bound field and removing each saved listener, and a second
 * call throws.
 */
package com.soldania.shop.ui.act.check;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.CustomListView;
import com.soldania.shop.ui.widget.FastScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CheckPayActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private CheckPayActivity target;

  /**
   * One saved view per click handler, kept only so unbind can detach its listener.
   */
  private View viewExpandStrategy;

  private View viewOnlinePay;

  private View viewWechatPay;

  private View viewAlipay;

  private View viewCash;

  private View viewCard;

  private View viewGiveupCheck;

  @UiThread
  public CheckPayActivity_ViewBinding(final CheckPayActivity target, View source) {
    this.target = target;

    View view;
    // Each plain lookup finds a required view by id and casts it to the field's type, failing with
    // the quoted field name if the view is missing or of another class.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mSvContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'mSvContent'", FastScrollView.class);
    target.rl_member_info = Utils.findRequiredViewAsType(source, R.id.rl_member_info, "field 'rl_member_info'", RelativeLayout.class);
    target.tv_nick_name = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_nick_name'", TextView.class);
    target.tv_grade_name = Utils.findRequiredViewAsType(source, R.id.tv_grade_name, "field 'tv_grade_name'", TextView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.mLlSettleAmount = Utils.findRequiredViewAsType(source, R.id.ll_settle_amount, "field 'mLlSettleAmount'", LinearLayout.class);
    target.mTvFinalAmount = Utils.findRequiredViewAsType(source, R.id.tv_final_amount, "field 'mTvFinalAmount'", TextView.class);
    target.mTvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'mTvLine'", TextView.class);
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
    target.mTvStrategyEmptyMsg = Utils.findRequiredViewAsType(source, R.id.tv_strategy_empty_msg, "field 'mTvStrategyEmptyMsg'", TextView.class);
    target.tv_update_pay = Utils.findRequiredViewAsType(source, R.id.tv_update_pay, "field 'tv_update_pay'", TextView.class);
    target.mTvUseSpecialSetmeal = Utils.findRequiredViewAsType(source, R.id.tv_use_special_setmeal, "field 'mTvUseSpecialSetmeal'", TextView.class);
    // The cast only checks the class, including for the custom widget types.
    target.mLvStrategy = Utils.findRequiredViewAsType(source, R.id.lv_strategy, "field 'mLvStrategy'", CustomListView.class);
    // Clickable views use findRequiredView followed by castView because the same View is also kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.ll_expand_strategy, "field 'mLlExpandStrategy' and method 'doExpandStrategy'");
    target.mLlExpandStrategy = Utils.castView(view, R.id.ll_expand_strategy, "field 'mLlExpandStrategy'", LinearLayout.class);
    viewExpandStrategy = view;
    // The debounced listener forwards to doExpandStrategy; each later clickable view repeats this
    // pattern with its own handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doExpandStrategy(v);
      }
    });
    target.mTvStrategyCount = Utils.findRequiredViewAsType(source, R.id.tv_strategy_count, "field 'mTvStrategyCount'", TextView.class);
    target.mLlPayWay = Utils.findRequiredViewAsType(source, R.id.ll_pay_way, "field 'mLlPayWay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_online_pay, "field 'mLlOnlinePay' and method 'doOnLinePay'");
    target.mLlOnlinePay = Utils.castView(view, R.id.ll_online_pay, "field 'mLlOnlinePay'", LinearLayout.class);
    viewOnlinePay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doOnLinePay(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wechat_pay, "field 'mLlWechatPay' and method 'doWechatPay'");
    target.mLlWechatPay = Utils.castView(view, R.id.ll_wechat_pay, "field 'mLlWechatPay'", LinearLayout.class);
    viewWechatPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doWechatPay(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_alipay, "field 'mLlAlipay' and method 'doAliPay'");
    target.mLlAlipay = Utils.castView(view, R.id.ll_alipay, "field 'mLlAlipay'", LinearLayout.class);
    viewAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doAliPay(v);
      }
    });
    target.mLlOfflinePay = Utils.findRequiredViewAsType(source, R.id.ll_offline_pay, "field 'mLlOfflinePay'", LinearLayout.class);
    // Bound as a plain View, so no cast is needed.
    target.mVBlack = Utils.findRequiredView(source, R.id.v_black, "field 'mVBlack'");
    view = Utils.findRequiredView(source, R.id.btn_cash, "field 'mBtnCash' and method 'doCashPay'");
    target.mBtnCash = Utils.castView(view, R.id.btn_cash, "field 'mBtnCash'", Button.class);
    viewCash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doCashPay(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_card, "field 'mBtnCard' and method 'doCardPay'");
    target.mBtnCard = Utils.castView(view, R.id.btn_card, "field 'mBtnCard'", Button.class);
    viewCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doCardPay(v);
      }
    });
    // This button has a handler but no activity field, so only the listener is attached and unbind
    // has no field to clear for it.
    view = Utils.findRequiredView(source, R.id.btn_giveup_check, "method 'doGiveupCheck'");
    viewGiveupCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doGiveupCheck(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, so the activity no longer references these views.
    target.mRefreshLayout = null;
    target.mSvContent = null;
    target.rl_member_info = null;
    target.tv_nick_name = null;
    target.tv_grade_name = null;
    target.tv_user_name = null;
    target.tv_phone = null;
    target.mLlSettleAmount = null;
    target.mTvFinalAmount = null;
    target.mTvLine = null;
    target.mTvAmount = null;
    target.mTvStrategyEmptyMsg = null;
    target.tv_update_pay = null;
    target.mTvUseSpecialSetmeal = null;
    target.mLvStrategy = null;
    target.mLlExpandStrategy = null;
    target.mTvStrategyCount = null;
    target.mLlPayWay = null;
    target.mLlOnlinePay = null;
    target.mLlWechatPay = null;
    target.mLlAlipay = null;
    target.mLlOfflinePay = null;
    target.mVBlack = null;
    target.mBtnCash = null;
    target.mBtnCard = null;

    // Each saved view set in the constructor loses its listener and is then released.
    viewExpandStrategy.setOnClickListener(null);
    viewExpandStrategy = null;
    viewOnlinePay.setOnClickListener(null);
    viewOnlinePay = null;
    viewWechatPay.setOnClickListener(null);
    viewWechatPay = null;
    viewAlipay.setOnClickListener(null);
    viewAlipay = null;
    viewCash.setOnClickListener(null);
    viewCash = null;
    viewCard.setOnClickListener(null);
    viewCard = null;
    // The give-up button is reached only through viewGiveupCheck, since the activity holds no
    // field for it.
    viewGiveupCheck.setOnClickListener(null);
    viewGiveupCheck = null;
  }
}
