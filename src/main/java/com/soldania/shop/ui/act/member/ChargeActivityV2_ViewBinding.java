/*
 * Copies the views of a ChargeActivityV2 layout into that activity's fields and clears them again.
 * The constructor finds thirty-four views by id under the root view, checks each one's class, and
 * assigns it to the matching field. unbind nulls the same thirty-four fields. No click or text
 * listeners are set here, so whatever the views do is left to the activity, which may read and
 * change them only between construction and unbind. Construct once after a layout holding every
 * listed id is in place, and call unbind at most once.
 */
package com.soldania.shop.ui.act.member;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class ChargeActivityV2_ViewBinding implements Unbinder {
  /**
   * The bound activity while bindings are live. unbind sets it to null, and any later call to
   * unbind then throws instead of touching the fields again.
   */
  private ChargeActivityV2 target;

  /**
   * Must run on the UI thread. Lookups run top to bottom, so if one id is missing or one view has
   * the wrong class, the IllegalStateException thrown there leaves every earlier field assigned
   * and every later field unset. The quoted text in each call names the field in that error
   * message.
   */
  @UiThread
  public ChargeActivityV2_ViewBinding(ChargeActivityV2 target, View source) {
    this.target = target;

    // The class check is a Java class cast, so any view whose class is RelativeLayout or a
    // subclass of it passes.
    target.rl_hide_keyboard = Utils.findRequiredViewAsType(source, R.id.rl_hide_keyboard, "field 'rl_hide_keyboard'", RelativeLayout.class);
    target.cl_bind_phone = Utils.findRequiredViewAsType(source, R.id.cl_bind_phone, "field 'cl_bind_phone'", ConstraintLayout.class);
    target.tv_bind_phone = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone, "field 'tv_bind_phone'", TextView.class);
    target.mRlMemberInfo = Utils.findRequiredViewAsType(source, R.id.rl_member_info, "field 'mRlMemberInfo'", RelativeLayout.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mTvNickName'", TextView.class);
    target.mTvMemberGrade = Utils.findRequiredViewAsType(source, R.id.tv_member_grade, "field 'mTvMemberGrade'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.ll_charge_amount = Utils.findRequiredViewAsType(source, R.id.ll_charge_amount, "field 'll_charge_amount'", LinearLayout.class);
    target.tv_charge = Utils.findRequiredViewAsType(source, R.id.tv_charge, "field 'tv_charge'", TextView.class);
    target.iv_show = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'iv_show'", ImageView.class);
    target.ll_send_charge = Utils.findRequiredViewAsType(source, R.id.ll_send_charge, "field 'll_send_charge'", LinearLayout.class);
    target.iv_check = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'iv_check'", ImageView.class);
    target.ll_charge_principal_content = Utils.findRequiredViewAsType(source, R.id.ll_charge_principal_content, "field 'll_charge_principal_content'", LinearLayout.class);
    target.ll_charge_principal = Utils.findRequiredViewAsType(source, R.id.ll_charge_principal, "field 'll_charge_principal'", LinearLayout.class);
    // The two amount inputs are bound as EditText, so the activity sees only EditText methods
    // through these fields, whatever subclass the layout declares.
    target.et_charge_principal = Utils.findRequiredViewAsType(source, R.id.et_charge_principal, "field 'et_charge_principal'", EditText.class);
    target.tv_charge_principal_unit = Utils.findRequiredViewAsType(source, R.id.tv_charge_principal_unit, "field 'tv_charge_principal_unit'", TextView.class);
    target.ll_charge_give = Utils.findRequiredViewAsType(source, R.id.ll_charge_give, "field 'll_charge_give'", LinearLayout.class);
    target.et_charge_give = Utils.findRequiredViewAsType(source, R.id.et_charge_give, "field 'et_charge_give'", EditText.class);
    target.tv_charge_give_unit = Utils.findRequiredViewAsType(source, R.id.tv_charge_give_unit, "field 'tv_charge_give_unit'", TextView.class);
    target.ll_reason = Utils.findRequiredViewAsType(source, R.id.ll_reason, "field 'll_reason'", LinearLayout.class);
    // mEtReason uses a different naming pattern from the fields around it, but it binds the same
    // way: the name only has to match the activity's field.
    target.mEtReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'mEtReason'", EditText.class);
    target.mSvCharge = Utils.findRequiredViewAsType(source, R.id.sv_charge, "field 'mSvCharge'", ScrollView.class);
    target.mLlCharge = Utils.findRequiredViewAsType(source, R.id.ll_charge, "field 'mLlCharge'", LinearLayout.class);
    target.mRvCharge = Utils.findRequiredViewAsType(source, R.id.rv_charge, "field 'mRvCharge'", RecyclerView.class);
    target.mLlChargeGifts = Utils.findRequiredViewAsType(source, R.id.ll_charge_gifts, "field 'mLlChargeGifts'", LinearLayout.class);
    target.mTvChargeGifs = Utils.findRequiredViewAsType(source, R.id.tv_charge_gifs, "field 'mTvChargeGifs'", TextView.class);
    target.mLlPay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'mLlPay'", LinearLayout.class);
    target.mBtnScanPay = Utils.findRequiredViewAsType(source, R.id.btn_scan_pay, "field 'mBtnScanPay'", Button.class);
    target.mLlCardCashPay = Utils.findRequiredViewAsType(source, R.id.ll_card_cash_pay, "field 'mLlCardCashPay'", LinearLayout.class);
    target.mBtnCashPay = Utils.findRequiredViewAsType(source, R.id.btn_cash_pay, "field 'mBtnCashPay'", Button.class);
    target.tv_cash_tip = Utils.findRequiredViewAsType(source, R.id.tv_cash_tip, "field 'tv_cash_tip'", TextView.class);
    // The divider is kept as a plain View and goes through findRequiredView without a cast, so
    // only its presence is checked.
    target.mVLine = Utils.findRequiredView(source, R.id.v_line, "field 'mVLine'");
    target.mBtnCardPay = Utils.findRequiredViewAsType(source, R.id.btn_card_pay, "field 'mBtnCardPay'", Button.class);
    // This is the last lookup. If it succeeds, all thirty-four fields are set, and unbind can
    // later clear them as one set.
    target.mBtnSendCharge = Utils.findRequiredViewAsType(source, R.id.btn_send_charge, "field 'mBtnSendCharge'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeActivityV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in the order they were bound. No listener or other state links them, so
    // the order itself has no effect.
    target.rl_hide_keyboard = null;
    target.cl_bind_phone = null;
    target.tv_bind_phone = null;
    target.mRlMemberInfo = null;
    target.mTvNickName = null;
    target.mTvMemberGrade = null;
    target.mTvPhone = null;
    target.ll_charge_amount = null;
    target.tv_charge = null;
    target.iv_show = null;
    target.ll_send_charge = null;
    target.iv_check = null;
    target.ll_charge_principal_content = null;
    target.ll_charge_principal = null;
    target.et_charge_principal = null;
    target.tv_charge_principal_unit = null;
    target.ll_charge_give = null;
    target.et_charge_give = null;
    target.tv_charge_give_unit = null;
    target.ll_reason = null;
    target.mEtReason = null;
    target.mSvCharge = null;
    target.mLlCharge = null;
    target.mRvCharge = null;
    target.mLlChargeGifts = null;
    target.mTvChargeGifs = null;
    target.mLlPay = null;
    target.mBtnScanPay = null;
    target.mLlCardCashPay = null;
    target.mBtnCashPay = null;
    target.tv_cash_tip = null;
    target.mVLine = null;
    target.mBtnCardPay = null;
    target.mBtnSendCharge = null;
  }
}
