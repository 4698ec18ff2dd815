/*
 * Copies the views of a BuyUpgradeActivity layout into that activity's fields and routes taps on
 * the send button to the activity's doSendCode. The constructor finds each view by id under the
 * root view and assigns it to the target. For the send button it also keeps the View in viewSend
 * and attaches a debouncing click listener that calls back into the activity. unbind nulls every
 * bound field and then removes that listener, so the button no longer leads back to the activity.
 * Construct once after the layout is in place, and unbind at most once.
 */
package com.soldania.shop.ui.act.member;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.ClearEditText;

public class BuyUpgradeActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity while bindings are live. It is null after unbind, which makes a repeat call
   * throw.
   */
  private BuyUpgradeActivity target;

  /**
   * Kept only so unbind can detach the click listener. The activity's own mBtnSend field is
   * cleared separately.
   */
  private View viewSend;

  @UiThread
  public BuyUpgradeActivity_ViewBinding(final BuyUpgradeActivity target, View source) {
    this.target = target;

    // Holder for a view that needs both a field and a listener; in this class that is only the
    // send button.
    View view;
    target.mRlMemberInfo = Utils.findRequiredViewAsType(source, R.id.rl_member_info, "field 'mRlMemberInfo'", RelativeLayout.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mTvNickName'", TextView.class);
    target.mTvMemberGrade = Utils.findRequiredViewAsType(source, R.id.tv_member_grade, "field 'mTvMemberGrade'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mLlSendCode = Utils.findRequiredViewAsType(source, R.id.ll_send_code, "field 'mLlSendCode'", LinearLayout.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", ClearEditText.class);
    // The button is found once as a plain View and then cast, so a single lookup serves both the
    // field and the listener. The message names both the field and doSendCode, so a missing id
    // reports both.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'doSendCode'");
    target.mBtnSend = Utils.castView(view, R.id.btn_send, "field 'mBtnSend'", Button.class);
    viewSend = view;
    // A DebouncingOnClickListener drops a click that arrives before its shared enable flag is
    // reset on the main thread. A quick double tap therefore reaches doSendCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is the final constructor parameter captured by this listener, so the activity
        // stays reachable from the button until unbind removes the listener.
        target.doSendCode(v);
      }
    });
    target.mSvUpgrade = Utils.findRequiredViewAsType(source, R.id.sv_upgrade, "field 'mSvUpgrade'", ScrollView.class);
    target.mLlUpgrade = Utils.findRequiredViewAsType(source, R.id.ll_upgrade, "field 'mLlUpgrade'", LinearLayout.class);
    target.mRvUpgrade = Utils.findRequiredViewAsType(source, R.id.rv_upgrade, "field 'mRvUpgrade'", RecyclerView.class);
    target.mLlUpgradeGifts = Utils.findRequiredViewAsType(source, R.id.ll_upgrade_gifts, "field 'mLlUpgradeGifts'", LinearLayout.class);
    target.mTvBuyUpgradeGifs = Utils.findRequiredViewAsType(source, R.id.tv_buy_upgrade_gifs, "field 'mTvBuyUpgradeGifs'", TextView.class);
    target.mLlPay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'mLlPay'", LinearLayout.class);
    target.mBtnScanPay = Utils.findRequiredViewAsType(source, R.id.btn_scan_pay, "field 'mBtnScanPay'", Button.class);
    target.mLlCardCashPay = Utils.findRequiredViewAsType(source, R.id.ll_card_cash_pay, "field 'mLlCardCashPay'", LinearLayout.class);
    target.mBtnCashPay = Utils.findRequiredViewAsType(source, R.id.btn_cash_pay, "field 'mBtnCashPay'", Button.class);
    target.mVLine = Utils.findRequiredView(source, R.id.v_line, "field 'mVLine'");
    target.mBtnCardPay = Utils.findRequiredViewAsType(source, R.id.btn_card_pay, "field 'mBtnCardPay'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyUpgradeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlMemberInfo = null;
    target.mTvNickName = null;
    target.mTvMemberGrade = null;
    target.mTvPhone = null;
    target.mLlSendCode = null;
    target.mEtCode = null;
    target.mBtnSend = null;
    target.mSvUpgrade = null;
    target.mLlUpgrade = null;
    target.mRvUpgrade = null;
    target.mLlUpgradeGifts = null;
    target.mTvBuyUpgradeGifs = null;
    target.mLlPay = null;
    target.mBtnScanPay = null;
    target.mLlCardCashPay = null;
    target.mBtnCashPay = null;
    target.mVLine = null;
    target.mBtnCardPay = null;

    // This runs only after the null check has passed, so viewSend is still set here. Removing the
    // listener drops the captured activity reference.
    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
