/*
 * Copies PhoneValidateDialog's nine bound views into its fields and clears them on unbind. The
 * constructor searches under a root view, by default the dialog window's decor view, and throws on
 * the first id that is absent or of the wrong class, leaving the later fields unset. unbind nulls
 * the same nine fields after dropping its reference to the dialog, so it can succeed only once.
 */
package com.soldania.shop.ui.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class PhoneValidateDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; its null state marks the binding as spent.
   */
  private PhoneValidateDialog target;

  @UiThread
  public PhoneValidateDialog_ViewBinding(PhoneValidateDialog target) {
    // Using the decor view requires the dialog's layout to be in its window already, or the first
    // lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneValidateDialog_ViewBinding(PhoneValidateDialog target, View source) {
    this.target = target;

    target.mLlBindPhone = Utils.findRequiredViewAsType(source, R.id.ll_bind_phone, "field 'mLlBindPhone'", LinearLayout.class);
    target.mLlBindPhoneData = Utils.findRequiredViewAsType(source, R.id.ll_bind_phone_data, "field 'mLlBindPhoneData'", LinearLayout.class);
    target.mIvCloseDialog = Utils.findRequiredViewAsType(source, R.id.iv_close_dialog, "field 'mIvCloseDialog'", ImageView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    // mTvUpdatePhone and mTvSkip must be TextView instances, and the dialog's constructor relies
    // on both to set underline paint.
    target.mTvUpdatePhone = Utils.findRequiredViewAsType(source, R.id.tv_update_phone, "field 'mTvUpdatePhone'", TextView.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    target.mTvSendCode = Utils.findRequiredViewAsType(source, R.id.tv_send_code, "field 'mTvSendCode'", TextView.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    target.mTvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'mTvSkip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared first while the dialog's views are still
    // reachable for nulling.
    PhoneValidateDialog target = this.target;
    // A second unbind reaches this with target already null and throws rather than clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlBindPhone = null;
    target.mLlBindPhoneData = null;
    target.mIvCloseDialog = null;
    target.mTvPhone = null;
    target.mTvUpdatePhone = null;
    target.mEtCode = null;
    target.mTvSendCode = null;
    target.mBtnSubmit = null;
    target.mTvSkip = null;
  }
}
