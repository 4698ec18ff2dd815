/*
 * Binds the twelve annotated views of UsedSalerCardPictureActivity by id from a source view and
 * wires the make-picture button to the activity's doMakePicture. All lookups run in the
 * constructor. unbind clears the same twelve fields and the button's listener, and it may run only
 * once. The field set must match the activity's @BindView fields: a field added there needs a
 * lookup here and a matching null in unbind.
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

public class UsedSalerCardPictureActivity_ViewBinding implements Unbinder {
  private UsedSalerCardPictureActivity target;

  private View btnMakePictureView;

  @UiThread
  public UsedSalerCardPictureActivity_ViewBinding(final UsedSalerCardPictureActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, naming the field in the
    // message, so a layout change shows up as soon as the screen binds.
    target.mSvCheckContent = Utils.findRequiredViewAsType(source, R.id.sv_check_content, "field 'mSvCheckContent'", ScrollView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tvShopName, "field 'tvShopName'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    // Both divider lines are bound as plain View, since the activity only changes their layer
    // type.
    target.mTitleLine = Utils.findRequiredView(source, R.id.title_line, "field 'mTitleLine'");
    target.mTvCouponName = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'mTvCouponName'", TextView.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    target.tv_saler_card_no = Utils.findRequiredViewAsType(source, R.id.tv_saler_card_no, "field 'tv_saler_card_no'", TextView.class);
    target.mTvUserno = Utils.findRequiredViewAsType(source, R.id.tv_userno, "field 'mTvUserno'", TextView.class);
    target.title_line2 = Utils.findRequiredView(source, R.id.title_line2, "field 'title_line2'");
    target.tv_staff_name = Utils.findRequiredViewAsType(source, R.id.tv_staff_name, "field 'tv_staff_name'", TextView.class);
    // The description names both the field and the method, since this single view serves both.
    view = Utils.findRequiredView(source, R.id.btn_make_picture, "field 'mBtnMakePicture' and method 'doMakePicture'");
    target.mBtnMakePicture = Utils.castView(view, R.id.btn_make_picture, "field 'mBtnMakePicture'", Button.class);
    btnMakePictureView = view;
    // The debouncing listener drops further clicks until the main thread's next pass, so a double
    // tap saves one picture.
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
    UsedSalerCardPictureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSvCheckContent = null;
    target.tvShopName = null;
    target.mTvTime = null;
    target.mTvAddress = null;
    target.mTitleLine = null;
    target.mTvCouponName = null;
    target.tv_amount = null;
    target.tv_saler_card_no = null;
    target.mTvUserno = null;
    target.title_line2 = null;
    target.tv_staff_name = null;
    target.mBtnMakePicture = null;

    // btnMakePictureView still holds the button after the target's field has been nulled, which is
    // why the listener is removed through it.
    btnMakePictureView.setOnClickListener(null);
    btnMakePictureView = null;
  }
}
