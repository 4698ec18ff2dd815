/*
 * Binds SalerImgActivity's view fields to the views in its layout and routes clicks on the
 * make-picture button to doMakePicture. The constructor looks up each field by id and fails at
 * once if a required view is missing or has the wrong type. unbind reverses this by clearing each
 * field and the button's listener. The target reference marks the bound state: unbind nulls it
 * first, so a second call throws instead of running again.
 */
package com.soldania.shop.ui.act.member;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class SalerImgActivity_ViewBinding implements Unbinder {
  private SalerImgActivity target;

  /**
   * Kept so unbind can still reach the button to remove its listener after the target's own field
   * has been cleared.
   */
  private View makePictureView;

  @UiThread
  public SalerImgActivity_ViewBinding(final SalerImgActivity target, View source) {
    this.target = target;

    View view;
    target.mSvSaler = Utils.findRequiredViewAsType(source, R.id.sv_saler, "field 'mSvSaler'", ScrollView.class);
    target.tv_brand_name = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field 'tv_brand_name'", TextView.class);
    target.mTitleLine = Utils.findRequiredView(source, R.id.title_line, "field 'mTitleLine'");
    target.mTvSaler = Utils.findRequiredViewAsType(source, R.id.tv_saler, "field 'mTvSaler'", TextView.class);
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQrCode'", ImageView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mBottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'mBottomLine'");
    target.mTvPrintTime = Utils.findRequiredViewAsType(source, R.id.tv_printTime, "field 'mTvPrintTime'", TextView.class);
    target.mTvCompanyContact = Utils.findRequiredViewAsType(source, R.id.tv_company_contact, "field 'mTvCompanyContact'", TextView.class);
    // The button is looked up once as a plain View, so the same instance serves both the field,
    // after the cast to Button, and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_make_picture, "field 'mBtnMakePicture' and method 'doMakePicture'");
    target.mBtnMakePicture = Utils.castView(view, R.id.btn_make_picture, "field 'mBtnMakePicture'", Button.class);
    makePictureView = view;
    // The debouncing listener drops a click that arrives while a previous one is still pending, so
    // a double tap does not run doMakePicture twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doMakePicture(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SalerImgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSvSaler = null;
    target.tv_brand_name = null;
    target.mTitleLine = null;
    target.mTvSaler = null;
    target.mIvQrCode = null;
    target.mTvTime = null;
    target.mBottomLine = null;
    target.mTvPrintTime = null;
    target.mTvCompanyContact = null;
    target.mBtnMakePicture = null;

    // makePictureView is still set here because only the target's fields were cleared above;
    // removing the listener stops the button from calling back into an unbound activity.
    makePictureView.setOnClickListener(null);
    makePictureView = null;
  }
}
