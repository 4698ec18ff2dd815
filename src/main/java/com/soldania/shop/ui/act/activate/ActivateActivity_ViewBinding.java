/*
 * Connects ActivateActivity's 13 view fields to the inflated layout and releases them. The
 * constructor finds each view by its ID in source and casts it to the field's type. Butter Knife's
 * findRequiredViewAsType throws if an ID is missing or the type does not match, and uses the field
 * description in the message. unbind nulls the same fields so the screen stops holding views.
 */
package com.soldania.shop.ui.act.activate;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.CheckSwitchButton;
import com.soldania.shop.ui.widget.InputEditText;

public class ActivateActivity_ViewBinding implements Unbinder {
  /**
   * Holds the screen while its views are bound. It is nulled in unbind and serves as the
   * already-unbound marker.
   */
  private ActivateActivity target;

  @UiThread
  public ActivateActivity_ViewBinding(ActivateActivity target, View source) {
    this.target = target;

    // The order here only affects which missing view is reported first. Each lookup is
    // independent.
    target.mChangeLayout = Utils.findRequiredViewAsType(source, R.id.change_layout, "field 'mChangeLayout'", LinearLayout.class);
    target.mRgMachine = Utils.findRequiredViewAsType(source, R.id.rg_machine, "field 'mRgMachine'", RadioGroup.class);
    target.mRbChild = Utils.findRequiredViewAsType(source, R.id.rb_child, "field 'mRbChild'", RadioButton.class);
    target.mRbParent = Utils.findRequiredViewAsType(source, R.id.rb_parent, "field 'mRbParent'", RadioButton.class);
    target.mEdtDeviceName = Utils.findRequiredViewAsType(source, R.id.edt_device_name, "field 'mEdtDeviceName'", InputEditText.class);
    target.mLlScan = Utils.findRequiredViewAsType(source, R.id.ll_scan, "field 'mLlScan'", LinearLayout.class);
    target.mTvActivateCode = Utils.findRequiredViewAsType(source, R.id.tv_activate_code, "field 'mTvActivateCode'", TextView.class);
    target.mEtActivateCode = Utils.findRequiredViewAsType(source, R.id.et_activate_code, "field 'mEtActivateCode'", EditText.class);
    target.mIvRescan = Utils.findRequiredViewAsType(source, R.id.iv_rescan, "field 'mIvRescan'", ImageView.class);
    target.mRlPrinterSwitch = Utils.findRequiredViewAsType(source, R.id.rl_printer_switch, "field 'mRlPrinterSwitch'", RelativeLayout.class);
    target.mCheckSwitchButton = Utils.findRequiredViewAsType(source, R.id.chk_switch_btn, "field 'mCheckSwitchButton'", CheckSwitchButton.class);
    target.mBtnActivate = Utils.findRequiredViewAsType(source, R.id.btn_activate, "field 'mBtnActivate'", Button.class);
    target.mTvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'mTvCompany'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivateActivity target = this.target;
    // The reference is cleared before the fields, so a second unbind call always reaches this
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field that the constructor filled.
    target.mChangeLayout = null;
    target.mRgMachine = null;
    target.mRbChild = null;
    target.mRbParent = null;
    target.mEdtDeviceName = null;
    target.mLlScan = null;
    target.mTvActivateCode = null;
    target.mEtActivateCode = null;
    target.mIvRescan = null;
    target.mRlPrinterSwitch = null;
    target.mCheckSwitchButton = null;
    target.mBtnActivate = null;
    target.mTvCompany = null;
  }
}
