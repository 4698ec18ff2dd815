/*
 * Binds the views of UsedCouponPictureActivity by id from a source view into the activity's fields
 * and wires the make-picture button to doMakePicture. Constructing the binding performs every
 * lookup at once. unbind reverses it by nulling each field and removing the click listener, and it
 * may run only once.
 */
package com.soldania.shop.ui.act.record;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class UsedCouponPictureActivity_ViewBinding implements Unbinder {
  private UsedCouponPictureActivity target;

  private View btnMakePictureView;

  @UiThread
  public UsedCouponPictureActivity_ViewBinding(final UsedCouponPictureActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing from the layout or the view has another
    // type, so a layout without one of these ids fails as soon as the binding is made.
    target.mSvCheckContent = Utils.findRequiredViewAsType(source, R.id.sv_check_content, "field 'mSvCheckContent'", ScrollView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tvShopName, "field 'tvShopName'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTitleLine = Utils.findRequiredView(source, R.id.title_line, "field 'mTitleLine'");
    target.mTvUserno = Utils.findRequiredViewAsType(source, R.id.tv_userno, "field 'mTvUserno'", TextView.class);
    target.mTvCouponName = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'mTvCouponName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_make_picture, "field 'mBtnMakePicture' and method 'doMakePicture'");
    target.mBtnMakePicture = Utils.castView(view, R.id.btn_make_picture, "field 'mBtnMakePicture'", Button.class);
    // Kept so unbind can still remove the listener after the target's button field has been
    // nulled.
    btnMakePictureView = view;
    // The debouncing listener drops further clicks until the main thread's next pass, so a fast
    // double tap runs doMakePicture once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doMakePicture(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UsedCouponPictureActivity target = this.target;
    // A second unbind throws instead of quietly nulling an activity that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSvCheckContent = null;
    target.tvShopName = null;
    target.mTvTime = null;
    target.mTvAddress = null;
    target.mTitleLine = null;
    target.mTvUserno = null;
    target.mTvCouponName = null;
    target.mBtnMakePicture = null;

    btnMakePictureView.setOnClickListener(null);
    btnMakePictureView = null;
  }
}
