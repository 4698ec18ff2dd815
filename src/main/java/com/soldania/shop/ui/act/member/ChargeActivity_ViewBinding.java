/*
 * Copies the views of a ChargeActivity layout into that activity's fields and routes taps on the
 * send button to the activity's doSendCode. The constructor looks up each view by id under the
 * root view and assigns it to the target. The send button is also stored in viewSend and given a
 * debouncing click listener that calls back into the activity. unbind clears every field and then
 * removes that listener, breaking the path from the button back to the activity. Construct once
 * after the layout is in place, and call unbind at most once.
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

/**
 * 会员储值
 */
public class ChargeActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity while bindings are live. It becomes null in unbind, and a repeat call then
   * throws IllegalStateException.
   */
  private ChargeActivity target;

  /**
   * Kept only so unbind can reach the send button and remove its listener once the activity's
   * fields are gone.
   */
  private View viewSend;

  /**
   * Runs on the UI thread. A missing id or wrong view class throws IllegalStateException and
   * leaves only the fields before that point assigned. If this happens before the send button, no
   * listener is attached.
   */
  @UiThread
  public ChargeActivity_ViewBinding(final ChargeActivity target, View source) {
    this.target = target;

    View view;
    target.mRlMemberInfo = Utils.findRequiredViewAsType(source, R.id.rl_member_info, "field 'mRlMemberInfo'", RelativeLayout.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mTvNickName'", TextView.class);
    target.mTvMemberGrade = Utils.findRequiredViewAsType(source, R.id.tv_member_grade, "field 'mTvMemberGrade'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mLlSendCode = Utils.findRequiredViewAsType(source, R.id.ll_send_code, "field 'mLlSendCode'", LinearLayout.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", ClearEditText.class);
    // A single lookup provides both the field and the listener target. The message names both, so
    // a missing id reports both.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'doSendCode'");
    target.mBtnSend = Utils.castView(view, R.id.btn_send, "field 'mBtnSend'", Button.class);
    viewSend = view;
    // A DebouncingOnClickListener ignores a click that comes before its shared enable flag is
    // reset on the main thread. A rapid double tap therefore calls doSendCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener captures the final target parameter, so it keeps the activity reachable
        // until unbind removes it.
        target.doSendCode(v);
      }
    });
    target.mLlUserCharge = Utils.findRequiredViewAsType(source, R.id.ll_user_charge, "field 'mLlUserCharge'", LinearLayout.class);
    target.mTvCharge = Utils.findRequiredViewAsType(source, R.id.tv_charge, "field 'mTvCharge'", TextView.class);
    target.mSvCharge = Utils.findRequiredViewAsType(source, R.id.sv_charge, "field 'mSvCharge'", ScrollView.class);
    target.mLlCharge = Utils.findRequiredViewAsType(source, R.id.ll_charge, "field 'mLlCharge'", LinearLayout.class);
    target.mRvCharge = Utils.findRequiredViewAsType(source, R.id.rv_charge, "field 'mRvCharge'", RecyclerView.class);
    target.mLlChargeGifts = Utils.findRequiredViewAsType(source, R.id.ll_charge_gifts, "field 'mLlChargeGifts'", LinearLayout.class);
    target.mTvChargeGifs = Utils.findRequiredViewAsType(source, R.id.tv_charge_gifs, "field 'mTvChargeGifs'", TextView.class);
    target.mLlPay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'mLlPay'", LinearLayout.class);
    target.mBtnScanPay = Utils.findRequiredViewAsType(source, R.id.btn_scan_pay, "field 'mBtnScanPay'", Button.class);
    target.mLlCardCashPay = Utils.findRequiredViewAsType(source, R.id.ll_card_cash_pay, "field 'mLlCardCashPay'", LinearLayout.class);
    target.mBtnCashPay = Utils.findRequiredViewAsType(source, R.id.btn_cash_pay, "field 'mBtnCashPay'", Button.class);
    // The divider is bound as a plain View, so its class is not checked.
    target.mVLine = Utils.findRequiredView(source, R.id.v_line, "field 'mVLine'");
    target.mBtnCardPay = Utils.findRequiredViewAsType(source, R.id.btn_card_pay, "field 'mBtnCardPay'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field into a local and nulls the field before clearing the views, so a second
    // call stops at the null check.
    ChargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlMemberInfo = null;
    target.mTvNickName = null;
    target.mTvMemberGrade = null;
    target.mTvPhone = null;
    target.mLlSendCode = null;
    target.mEtCode = null;
    target.mBtnSend = null;
    target.mLlUserCharge = null;
    target.mTvCharge = null;
    target.mSvCharge = null;
    target.mLlCharge = null;
    target.mRvCharge = null;
    target.mLlChargeGifts = null;
    target.mTvChargeGifs = null;
    target.mLlPay = null;
    target.mBtnScanPay = null;
    target.mLlCardCashPay = null;
    target.mBtnCashPay = null;
    target.mVLine = null;
    target.mBtnCardPay = null;

    // Only reached after the null check, so viewSend is non-null here. Detaching the listener
    // drops its captured activity reference.
    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
