/*
 * Copies the views of a BuyUpgradeActivityV2 layout into that activity's fields and later clears
 * them. The constructor looks up each view by id under the given root view, checks its class, and
 * assigns it straight into the target's field. unbind nulls the same nineteen fields. No listeners
 * are attached, so the only state this object keeps is the target reference, which also records
 * whether the bindings are still live. The constructor runs once, after a layout holding every
 * listed id is in place, and unbind may follow at most once.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class BuyUpgradeActivityV2_ViewBinding implements Unbinder {
  /**
   * The bound activity while bindings are live. It is set to null by unbind, and that null is how
   * a second unbind is detected.
   */
  private BuyUpgradeActivityV2 target;

  /**
   * Must run on the UI thread. If an id is missing or the view is not of the named class, binding
   * stops with an IllegalStateException whose message includes the quoted field text. Fields
   * assigned before that point stay set.
   */
  @UiThread
  public BuyUpgradeActivityV2_ViewBinding(BuyUpgradeActivityV2 target, View source) {
    this.target = target;

    target.cl_bind_phone = Utils.findRequiredViewAsType(source, R.id.cl_bind_phone, "field 'cl_bind_phone'", ConstraintLayout.class);
    target.tv_bind_phone = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone, "field 'tv_bind_phone'", TextView.class);
    target.mRlMemberInfo = Utils.findRequiredViewAsType(source, R.id.rl_member_info, "field 'mRlMemberInfo'", RelativeLayout.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mTvNickName'", TextView.class);
    target.mTvMemberGrade = Utils.findRequiredViewAsType(source, R.id.tv_member_grade, "field 'mTvMemberGrade'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mSvUpgrade = Utils.findRequiredViewAsType(source, R.id.sv_upgrade, "field 'mSvUpgrade'", ScrollView.class);
    target.mLlUpgrade = Utils.findRequiredViewAsType(source, R.id.ll_upgrade, "field 'mLlUpgrade'", LinearLayout.class);
    target.mRvUpgrade = Utils.findRequiredViewAsType(source, R.id.rv_upgrade, "field 'mRvUpgrade'", RecyclerView.class);
    target.mLlUpgradeGifts = Utils.findRequiredViewAsType(source, R.id.ll_upgrade_gifts, "field 'mLlUpgradeGifts'", LinearLayout.class);
    target.mTvBuyUpgradeGifs = Utils.findRequiredViewAsType(source, R.id.tv_buy_upgrade_gifs, "field 'mTvBuyUpgradeGifs'", TextView.class);
    target.mLlPay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'mLlPay'", LinearLayout.class);
    target.mBtnScanPay = Utils.findRequiredViewAsType(source, R.id.btn_scan_pay, "field 'mBtnScanPay'", Button.class);
    target.mLlCardCashPay = Utils.findRequiredViewAsType(source, R.id.ll_card_cash_pay, "field 'mLlCardCashPay'", LinearLayout.class);
    target.mBtnCashPay = Utils.findRequiredViewAsType(source, R.id.btn_cash_pay, "field 'mBtnCashPay'", Button.class);
    target.tv_cash_tip = Utils.findRequiredViewAsType(source, R.id.tv_cash_tip, "field 'tv_cash_tip'", TextView.class);
    // The divider is kept as a plain View, so no class check is made for it.
    target.mVLine = Utils.findRequiredView(source, R.id.v_line, "field 'mVLine'");
    target.mBtnCardPay = Utils.findRequiredViewAsType(source, R.id.btn_card_pay, "field 'mBtnCardPay'", Button.class);
    target.mBtnSendGrade = Utils.findRequiredViewAsType(source, R.id.btn_send_grade, "field 'mBtnSendGrade'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyUpgradeActivityV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cl_bind_phone = null;
    target.tv_bind_phone = null;
    target.mRlMemberInfo = null;
    target.mTvNickName = null;
    target.mTvMemberGrade = null;
    target.mTvPhone = null;
    target.mSvUpgrade = null;
    target.mLlUpgrade = null;
    target.mRvUpgrade = null;
    target.mLlUpgradeGifts = null;
    target.mTvBuyUpgradeGifs = null;
    target.mLlPay = null;
    target.mBtnScanPay = null;
    target.mLlCardCashPay = null;
    target.mBtnCashPay = null;
    target.tv_cash_tip = null;
    target.mVLine = null;
    target.mBtnCardPay = null;
    target.mBtnSendGrade = null;
  }
}
