/*
 * Binds the five annotated view fields of TablerManagerActivity from source by id, with a type
 * check, and clears them in unbind. unbind nulls the stored target before nulling the fields, so a
 * second call throws IllegalStateException rather than running again. The quoted field names
 * appear only in the error message raised when a view is missing or has the wrong type.
 */
package com.soldania.shop.ui.act.more;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class TablerManagerActivity_ViewBinding implements Unbinder {
  private TablerManagerActivity target;

  @UiThread
  public TablerManagerActivity_ViewBinding(TablerManagerActivity target, View source) {
    this.target = target;

    target.mRvTable = Utils.findRequiredViewAsType(source, R.id.rv_table, "field 'mRvTable'", RecyclerView.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.mCbCheck = Utils.findRequiredViewAsType(source, R.id.cb_check, "field 'mCbCheck'", CheckBox.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TablerManagerActivity target = this.target;
    // Stops a second unbind, by which time every field below is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvTable = null;
    target.mIvEmpty = null;
    target.mLlBottom = null;
    target.mCbCheck = null;
    target.mBtnSave = null;
  }
}
