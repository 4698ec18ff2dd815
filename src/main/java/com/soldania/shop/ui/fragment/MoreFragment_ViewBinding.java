/*
 * Connects a MoreFragment to its settings-style layout: the constructor looks up each required
 * child view by id, casts it to the requested type and writes it straight onto the fragment, and
 * for eight rows also installs a click listener that forwards to a fragment method. Those eight
 * views are also kept in fields here, because unbind clears the fragment's fields before it
 * detaches the listeners. Construction needs an existing view tree, and unbind is the matching
 * teardown; it may run only once, after which this object holds no views.
 */
package com.soldania.shop.ui.fragment;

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
import com.soldania.shop.ui.widget.CheckSwitchButton;
import com.soldania.shop.ui.widget.CircleImageViewOld;

public class MoreFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled on unbind; a null value marks the binding as already
   * cleared.
   */
  private MoreFragment target;

  /**
   * This and the seven view fields below duplicate fragment fields for the same views, so unbind
   * can still reach each view to remove its listener after the fragment's fields are nulled.
   */
  private View viewBindWechat;

  private View viewUnbindWechat;

  private View viewCashier;

  private View viewSyncDishes;

  private View viewDuty;

  private View viewOpenStaff;

  private View viewAddStaff;

  private View viewOpenActivateCode;

  /**
   * Must run on the main thread because it reads and changes views; target is captured by every
   * click listener below, so each of those views keeps the fragment reachable until unbind removes
   * its listener.
   */
  @UiThread
  public MoreFragment_ViewBinding(final MoreFragment target, View source) {
    this.target = target;

    // Reused for each row that needs both a field and a click handler: the view is found once,
    // then cast, cached and given a listener.
    View view;
    // Each lookup throws an exception quoting the given description if the id is absent from
    // source or the view is not of the requested class, so a layout change that drops or retypes a
    // view fails here at bind time rather than later at use.
    target.mLlShopInfo = Utils.findRequiredViewAsType(source, R.id.ll_shopinfo, "field 'mLlShopInfo'", LinearLayout.class);
    target.mTvShopCode = Utils.findRequiredViewAsType(source, R.id.tv_shop_code, "field 'mTvShopCode'", TextView.class);
    target.mTvBrandName = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field 'mTvBrandName'", TextView.class);
    target.mTvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'mTvShopName'", TextView.class);
    // The fragment's fields are assigned directly, so they must stay visible to this class, which
    // lives in the same package.
    target.tv_version_name = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tv_version_name'", TextView.class);
    target.mIvStaffIcon = Utils.findRequiredViewAsType(source, R.id.iv_staff_icon, "field 'mIvStaffIcon'", CircleImageViewOld.class);
    target.mTvSwitchWaiter = Utils.findRequiredViewAsType(source, R.id.tv_switch_waiter, "field 'mTvSwitchWaiter'", TextView.class);
    target.mBtnSettle = Utils.findRequiredViewAsType(source, R.id.btn_settle, "field 'mBtnSettle'", Button.class);
    target.mRlGoodsManager = Utils.findRequiredViewAsType(source, R.id.rl_goods_manager, "field 'mRlGoodsManager'", RelativeLayout.class);
    target.mRlSwitchShop = Utils.findRequiredViewAsType(source, R.id.rl_switch_shop, "field 'mRlSwitchShop'", RelativeLayout.class);
    target.mRlSystemMessage = Utils.findRequiredViewAsType(source, R.id.rl_system_message, "field 'mRlSystemMessage'", RelativeLayout.class);
    target.mRlHeartbeat = Utils.findRequiredViewAsType(source, R.id.rl_heartbeat, "field 'mRlHeartbeat'", RelativeLayout.class);
    // Unlike the plain lookups, the description names the click method too, so an error message
    // points at both bindings for this id.
    view = Utils.findRequiredView(source, R.id.rl_bind_wechat, "field 'mRlBindWechat' and method 'doBindWechat'");
    // castView only checks and casts the view already found; the id and description are passed
    // again just to build its error message.
    target.mRlBindWechat = Utils.castView(view, R.id.rl_bind_wechat, "field 'mRlBindWechat'", RelativeLayout.class);
    viewBindWechat = view;
    // The debouncing listener ignores a click that arrives before its posted re-enable has run on
    // the main thread, so a fast double tap reaches the fragment only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Runs synchronously inside the click dispatch, so doBindWechat executes on the main
        // thread with the clicked row passed in as v.
        target.doBindWechat(v);
      }
    });
    target.mTvWechatName = Utils.findRequiredViewAsType(source, R.id.tv_wechat_name, "field 'mTvWechatName'", TextView.class);
    // Bound the same way as the row above but to doDisbindWechat; each of the two rows has its own
    // cached view so each listener can be removed separately.
    view = Utils.findRequiredView(source, R.id.tv_unbind_wechat, "field 'mTvUnbindWechat' and method 'doDisbindWechat'");
    target.mTvUnbindWechat = Utils.castView(view, R.id.tv_unbind_wechat, "field 'mTvUnbindWechat'", TextView.class);
    viewUnbindWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doDisbindWechat(v);
      }
    });
    target.mRlMyBonus = Utils.findRequiredViewAsType(source, R.id.rl_my_bonus, "field 'mRlMyBonus'", RelativeLayout.class);
    target.mRlRewardRecevie = Utils.findRequiredViewAsType(source, R.id.rl_reward_recevie, "field 'mRlRewardRecevie'", RelativeLayout.class);
    target.mRlPlayerManager = Utils.findRequiredViewAsType(source, R.id.rl_player_manager, "field 'mRlPlayerManager'", RelativeLayout.class);
    // Divider lines are fetched without a cast, so they only need to exist and may be any kind of
    // View.
    target.mLinePlayerManager = Utils.findRequiredView(source, R.id.line_player_manager, "field 'mLinePlayerManager'");
    target.mRlPrintManager = Utils.findRequiredViewAsType(source, R.id.rl_print_manager, "field 'mRlPrintManager'", RelativeLayout.class);
    target.mLinePrintManager = Utils.findRequiredView(source, R.id.line_print_manager, "field 'mLinePrintManager'");
    target.mRlLocalOrderPrint = Utils.findRequiredViewAsType(source, R.id.rl_local_order_print, "field 'mRlLocalOrderPrint'", RelativeLayout.class);
    target.mTvLocalOrderPrint = Utils.findRequiredViewAsType(source, R.id.tv_local_order_print, "field 'mTvLocalOrderPrint'", TextView.class);
    target.mCsbtnLocalOrderPrint = Utils.findRequiredViewAsType(source, R.id.csbtn_local_order_print, "field 'mCsbtnLocalOrderPrint'", CheckSwitchButton.class);
    target.mLineLocalOrderPrint = Utils.findRequiredView(source, R.id.line_local_order_print, "field 'mLineLocalOrderPrint'");
    target.mRlOpenAudio = Utils.findRequiredViewAsType(source, R.id.rl_open_audio, "field 'mRlOpenAudio'", RelativeLayout.class);
    target.mCsbtnOpenAudio = Utils.findRequiredViewAsType(source, R.id.csbtn_open_audio, "field 'mCsbtnOpenAudio'", CheckSwitchButton.class);
    target.mLineOpenAudio = Utils.findRequiredView(source, R.id.line_open_audio, "field 'mLineOpenAudio'");
    target.mRlClearAudioCache = Utils.findRequiredViewAsType(source, R.id.rl_clear_audio_cache, "field 'mRlClearAudioCache'", RelativeLayout.class);
    target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'mTvCacheSize'", TextView.class);
    target.mLlShopManager = Utils.findRequiredViewAsType(source, R.id.ll_shop_manager, "field 'mLlShopManager'", LinearLayout.class);
    // The cashier row follows the same find, cast, cache and listen sequence; its text view and
    // divider below are plain lookups with no handler.
    view = Utils.findRequiredView(source, R.id.rl_cashier, "field 'mRlCashier' and method 'doBindCashier'");
    target.mRlCashier = Utils.castView(view, R.id.rl_cashier, "field 'mRlCashier'", RelativeLayout.class);
    viewCashier = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doBindCashier(v);
      }
    });
    target.mTvCashier = Utils.findRequiredViewAsType(source, R.id.tv_cashier, "field 'mTvCashier'", TextView.class);
    target.mLineCashier = Utils.findRequiredView(source, R.id.line_cashier, "field 'mLineCashier'");
    view = Utils.findRequiredView(source, R.id.rl_sync_dishes, "field 'mRlSyncDishes' and method 'doSyncDishes'");
    target.mRlSyncDishes = Utils.castView(view, R.id.rl_sync_dishes, "field 'mRlSyncDishes'", RelativeLayout.class);
    viewSyncDishes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doSyncDishes(v);
      }
    });
    target.mTvSyncDishes = Utils.findRequiredViewAsType(source, R.id.tv_sync_dishes, "field 'mTvSyncDishes'", TextView.class);
    target.mLineSyncDishes = Utils.findRequiredView(source, R.id.line_sync_dishes, "field 'mLineSyncDishes'");
    // The duty row has no text view of its own, only the row and a divider, so only those two
    // fields are filled for it.
    view = Utils.findRequiredView(source, R.id.rl_duty, "field 'mRlDuty' and method 'doDuty'");
    target.mRlDuty = Utils.castView(view, R.id.rl_duty, "field 'mRlDuty'", RelativeLayout.class);
    viewDuty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doDuty(v);
      }
    });
    target.mLineDuty = Utils.findRequiredView(source, R.id.line_duty, "field 'mLineDuty'");
    view = Utils.findRequiredView(source, R.id.rl_open_staff, "field 'mRlOpenStaff' and method 'doOpenStaff'");
    target.mRlOpenStaff = Utils.castView(view, R.id.rl_open_staff, "field 'mRlOpenStaff'", RelativeLayout.class);
    viewOpenStaff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doOpenStaff(v);
      }
    });
    target.mLineOpenStaff = Utils.findRequiredView(source, R.id.line_open_staff, "field 'mLineOpenStaff'");
    view = Utils.findRequiredView(source, R.id.rl_add_staff, "field 'mRlAddStaff' and method 'doAddStaff'");
    target.mRlAddStaff = Utils.castView(view, R.id.rl_add_staff, "field 'mRlAddStaff'", RelativeLayout.class);
    viewAddStaff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doAddStaff(v);
      }
    });
    target.mLineAddStaff = Utils.findRequiredView(source, R.id.line_add_staff, "field 'mLineAddStaff'");
    // Last of the eight clickable rows; everything bound after this point is a plain lookup.
    view = Utils.findRequiredView(source, R.id.rl_open_activate_code, "field 'mRlOpenActivateCode' and method 'doOpenActivateCode'");
    target.mRlOpenActivateCode = Utils.castView(view, R.id.rl_open_activate_code, "field 'mRlOpenActivateCode'", RelativeLayout.class);
    viewOpenActivateCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doOpenActivateCode(v);
      }
    });
    // Each toggle row binds a container, a CheckSwitchButton and a divider; none of the three gets
    // a listener in this class.
    target.mRlOpenPolling = Utils.findRequiredViewAsType(source, R.id.rl_open_polling, "field 'mRlOpenPolling'", RelativeLayout.class);
    target.mCsbtnOpenPolling = Utils.findRequiredViewAsType(source, R.id.csbtn_open_polling, "field 'mCsbtnOpenPolling'", CheckSwitchButton.class);
    target.mLineOpenPolling = Utils.findRequiredView(source, R.id.line_open_polling, "field 'mLineOpenPolling'");
    target.mRlCardRefund = Utils.findRequiredViewAsType(source, R.id.rl_card_refund, "field 'mRlCardRefund'", RelativeLayout.class);
    target.mCsbtnCardRefund = Utils.findRequiredViewAsType(source, R.id.csbtn_card_refund, "field 'mCsbtnCardRefund'", CheckSwitchButton.class);
    target.mLineCardRefund = Utils.findRequiredView(source, R.id.line_card_refund, "field 'mLineCardRefund'");
    target.mRlPrintable = Utils.findRequiredViewAsType(source, R.id.rl_printable, "field 'mRlPrintable'", RelativeLayout.class);
    target.mTvPrintable = Utils.findRequiredViewAsType(source, R.id.tv_printable, "field 'mTvPrintable'", TextView.class);
    target.mCsbtnPrintable = Utils.findRequiredViewAsType(source, R.id.csbtn_printable, "field 'mCsbtnPrintable'", CheckSwitchButton.class);
    target.mLinePrintable = Utils.findRequiredView(source, R.id.line_printable, "field 'mLinePrintable'");
    target.mRlOpenVibrator = Utils.findRequiredViewAsType(source, R.id.rl_open_vibrator, "field 'mRlOpenVibrator'", RelativeLayout.class);
    target.mCsbtnOpenVibrator = Utils.findRequiredViewAsType(source, R.id.csbtn_open_vibrator, "field 'mCsbtnOpenVibrator'", CheckSwitchButton.class);
    target.mLineOpenVibrator = Utils.findRequiredView(source, R.id.line_open_vibrator, "field 'mLineOpenVibrator'");
    target.mRlOpenPrint = Utils.findRequiredViewAsType(source, R.id.rl_open_print, "field 'mRlOpenPrint'", RelativeLayout.class);
    target.mCsbtnOpenPrint = Utils.findRequiredViewAsType(source, R.id.csbtn_open_print, "field 'mCsbtnOpenPrint'", CheckSwitchButton.class);
    target.mLineOpenPrint = Utils.findRequiredView(source, R.id.line_open_print, "field 'mLineOpenPrint'");
    target.mRlAutoPrintCheck = Utils.findRequiredViewAsType(source, R.id.rl_auto_print_check, "field 'mRlAutoPrintCheck'", RelativeLayout.class);
    target.mCsbtnAutoPrintCheck = Utils.findRequiredViewAsType(source, R.id.csbtn_auto_print_check, "field 'mCsbtnAutoPrintCheck'", CheckSwitchButton.class);
    target.mLineAutoPrintCheck = Utils.findRequiredView(source, R.id.line_auto_print_check, "field 'mLineAutoPrintCheck'");
    target.mRlVersionUpdate = Utils.findRequiredViewAsType(source, R.id.rl_version_update, "field 'mRlVersionUpdate'", RelativeLayout.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    target.mRlAboutUs = Utils.findRequiredViewAsType(source, R.id.rl_about_us, "field 'mRlAboutUs'", RelativeLayout.class);
    // The exit and settle buttons are bound as fields only; no click handler is attached to them
    // here.
    target.mBtnExitApp = Utils.findRequiredViewAsType(source, R.id.btn_exit_app, "field 'mBtnExitApp'", Button.class);
    target.mTvVersionNo = Utils.findRequiredViewAsType(source, R.id.tv_version_no, "field 'mTvVersionNo'", TextView.class);
    // Final lookup; if any earlier one threw, the constructor stops there, the fragment keeps the
    // fields set so far and no binding object exists to call unbind on.
    target.mTvInstallTime = Utils.findRequiredViewAsType(source, R.id.tv_install_time, "field 'mTvInstallTime'", TextView.class);
  }

  /**
   * Subclasses that override this must call super, since only this method clears these fields and
   * listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    MoreFragment target = this.target;
    // A second call throws instead of running again, because the cached views below are already
    // null and would otherwise fail with a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so even if a later step throws, a repeat call still sees the
    // binding as cleared.
    this.target = null;

    // Dropping every view reference lets the fragment outlive its layout without holding the old
    // view tree; afterwards its view fields read null until a new binding is made.
    target.mLlShopInfo = null;
    target.mTvShopCode = null;
    target.mTvBrandName = null;
    target.mTvShopName = null;
    target.tv_version_name = null;
    target.mIvStaffIcon = null;
    target.mTvSwitchWaiter = null;
    target.mBtnSettle = null;
    target.mRlGoodsManager = null;
    target.mRlSwitchShop = null;
    target.mRlSystemMessage = null;
    target.mRlHeartbeat = null;
    target.mRlBindWechat = null;
    target.mTvWechatName = null;
    target.mTvUnbindWechat = null;
    target.mRlMyBonus = null;
    target.mRlRewardRecevie = null;
    target.mRlPlayerManager = null;
    target.mLinePlayerManager = null;
    target.mRlPrintManager = null;
    target.mLinePrintManager = null;
    target.mRlLocalOrderPrint = null;
    target.mTvLocalOrderPrint = null;
    target.mCsbtnLocalOrderPrint = null;
    target.mLineLocalOrderPrint = null;
    target.mRlOpenAudio = null;
    target.mCsbtnOpenAudio = null;
    target.mLineOpenAudio = null;
    target.mRlClearAudioCache = null;
    target.mTvCacheSize = null;
    target.mLlShopManager = null;
    target.mRlCashier = null;
    target.mTvCashier = null;
    target.mLineCashier = null;
    target.mRlSyncDishes = null;
    target.mTvSyncDishes = null;
    target.mLineSyncDishes = null;
    target.mRlDuty = null;
    target.mLineDuty = null;
    target.mRlOpenStaff = null;
    target.mLineOpenStaff = null;
    target.mRlAddStaff = null;
    target.mLineAddStaff = null;
    target.mRlOpenActivateCode = null;
    target.mRlOpenPolling = null;
    target.mCsbtnOpenPolling = null;
    target.mLineOpenPolling = null;
    target.mRlCardRefund = null;
    target.mCsbtnCardRefund = null;
    target.mLineCardRefund = null;
    target.mRlPrintable = null;
    target.mTvPrintable = null;
    target.mCsbtnPrintable = null;
    target.mLinePrintable = null;
    target.mRlOpenVibrator = null;
    target.mCsbtnOpenVibrator = null;
    target.mLineOpenVibrator = null;
    target.mRlOpenPrint = null;
    target.mCsbtnOpenPrint = null;
    target.mLineOpenPrint = null;
    target.mRlAutoPrintCheck = null;
    target.mCsbtnAutoPrintCheck = null;
    target.mLineAutoPrintCheck = null;
    target.mRlVersionUpdate = null;
    target.mTvVersion = null;
    target.mRlAboutUs = null;
    target.mBtnExitApp = null;
    target.mTvVersionNo = null;
    target.mTvInstallTime = null;

    // Each cached view loses its listener, which breaks the link from the view back to the
    // captured fragment; the cached fields are used because the fragment's matching fields were
    // already nulled above.
    viewBindWechat.setOnClickListener(null);
    viewBindWechat = null;
    viewUnbindWechat.setOnClickListener(null);
    viewUnbindWechat = null;
    viewCashier.setOnClickListener(null);
    viewCashier = null;
    viewSyncDishes.setOnClickListener(null);
    viewSyncDishes = null;
    viewDuty.setOnClickListener(null);
    viewDuty = null;
    viewOpenStaff.setOnClickListener(null);
    viewOpenStaff = null;
    viewAddStaff.setOnClickListener(null);
    viewAddStaff = null;
    // Order among these eight pairs does not matter, but each listener must be removed before its
    // cached field is nulled, since that field is this class's only remaining reference to the
    // view.
    viewOpenActivateCode.setOnClickListener(null);
    viewOpenActivateCode = null;
  }
}
