/*
 * Connects BindWechatActivityV2's annotated fields to the views in its layout and routes the save
 * and finish buttons to doMakePicture and doBindFinish. The constructor does every lookup at once
 * and unbind reverses them. The two clickable views are also kept here, so their listeners can be
 * removed after the activity's fields are cleared.
 */
package com.soldania.shop.ui.act.more;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class BindWechatActivityV2_ViewBinding implements Unbinder {
  private BindWechatActivityV2 target;
  /**
   * Kept apart from target.btn_save_qrcode so unbind can still reach the view after that field has
   * been set to null.
   */
  private View saveQrcodeView;
  private View bindFinishView;

  @UiThread
  public BindWechatActivityV2_ViewBinding(BindWechatActivityV2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type. A layout
    // missing any of these views therefore fails at bind time rather than later.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
    target.iv_qrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'iv_qrcode'", ImageView.class);
    target.tv_expired_time = Utils.findRequiredViewAsType(source, R.id.tv_expired_time, "field 'tv_expired_time'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.btn_save_qrcode, "field 'btn_save_qrcode' and method 'doMakePicture'");
    target.btn_save_qrcode = Utils.castView(view, R.id.btn_save_qrcode, "field 'btn_save_qrcode'", Button.class);
    saveQrcodeView = view;
    // DebouncingOnClickListener drops rapid repeated taps, so a burst of taps reaches
    // doMakePicture once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doMakePicture(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bind_finish, "field 'btn_bind_finish' and method 'doBindFinish'");
    target.btn_bind_finish = Utils.castView(view, R.id.btn_bind_finish, "field 'btn_bind_finish'", Button.class);
    bindFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doBindFinish(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindWechatActivityV2 target = this.target;
    // A second call to unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.iv_qrcode = null;
    target.tv_expired_time = null;
    target.btn_save_qrcode = null;
    target.btn_bind_finish = null;

    // Removing the listeners drops the references they hold to the activity.
    saveQrcodeView.setOnClickListener(null);
    saveQrcodeView = null;
    bindFinishView.setOnClickListener(null);
    bindFinishView = null;
  }
}
