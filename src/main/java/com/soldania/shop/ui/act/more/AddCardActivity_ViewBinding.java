/*
 * Wires AddCardActivity's views by resource id and forwards clicks on the two photo images, the
 * two delete icons and the confirm button to the activity's handler methods. The constructor fills
 * the target's fields and keeps each clickable view so that unbind can later remove its listener.
 * unbind clears all of it and may run only once.
 */
package com.soldania.shop.ui.act.more;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class AddCardActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind fails the check at its start and throws.
   */
  private AddCardActivity target;

  private View idCardView;

  private View deleteIdCardView;

  private View bankCardView;

  private View deleteBankCardView;

  private View confirmView;

  @UiThread
  public AddCardActivity_ViewBinding(final AddCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type, and names the field in the message.
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtIdCardNo = Utils.findRequiredViewAsType(source, R.id.et_id_card_no, "field 'mEtIdCardNo'", EditText.class);
    // A clickable view is looked up once, cast into the target's field, kept for unbind and then
    // given its listener.
    view = Utils.findRequiredView(source, R.id.iv_id_card, "field 'mIvIdCard' and method 'doSelectIdCard'");
    target.mIvIdCard = Utils.castView(view, R.id.iv_id_card, "field 'mIvIdCard'", ImageView.class);
    idCardView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the current click has been
    // handled and the main thread has run again, so a double tap does not open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doSelectIdCard(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_id_card, "field 'mIvDeleteIdCard' and method 'doDeleteIdCard'");
    target.mIvDeleteIdCard = Utils.castView(view, R.id.iv_delete_id_card, "field 'mIvDeleteIdCard'", ImageView.class);
    deleteIdCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doDeleteIdCard(v);
      }
    });
    target.mEtBankCardNo = Utils.findRequiredViewAsType(source, R.id.et_bank_card_no, "field 'mEtBankCardNo'", EditText.class);
    target.mEtBankName = Utils.findRequiredViewAsType(source, R.id.et_bank_name, "field 'mEtBankName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_bank_card, "field 'mIvBankCard' and method 'doSelectBankCard'");
    target.mIvBankCard = Utils.castView(view, R.id.iv_bank_card, "field 'mIvBankCard'", ImageView.class);
    bankCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doSelectBankCard(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_bank_card, "field 'mIvDeleteBankCard' and method 'doDeleteBankCard'");
    target.mIvDeleteBankCard = Utils.castView(view, R.id.iv_delete_bank_card, "field 'mIvDeleteBankCard'", ImageView.class);
    deleteBankCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doDeleteBankCard(v);
      }
    });
    // Confirm leads to validation and the dialog in doSubmitData.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'doSubmitData'");
    target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doSubmitData(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCardActivity target = this.target;
    // target is cleared first, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once unbound, the activity's view fields are null, and any later use of them in the activity
    // would meet null.
    target.mEtName = null;
    target.mEtPhone = null;
    target.mEtIdCardNo = null;
    target.mIvIdCard = null;
    target.mIvDeleteIdCard = null;
    target.mEtBankCardNo = null;
    target.mEtBankName = null;
    target.mIvBankCard = null;
    target.mIvDeleteBankCard = null;
    target.mBtnConfirm = null;

    // Listeners are removed before the stored views are dropped, so the views no longer hold the
    // anonymous classes that reference target.
    idCardView.setOnClickListener(null);
    idCardView = null;
    deleteIdCardView.setOnClickListener(null);
    deleteIdCardView = null;
    bankCardView.setOnClickListener(null);
    bankCardView = null;
    deleteBankCardView.setOnClickListener(null);
    deleteBankCardView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
