/*
 * Wires BindWechatActivity's annotated fields to its layout and connects two views to its
 * handlers: tv_bind_state calls doUnbind and btn_make_picture calls doMakePicture. The six other
 * views are bound without listeners. unbind clears every field and both listeners, and it may run
 * only once.
 */
package com.soldania.shop.ui.act.more;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class BindWechatActivity_ViewBinding implements Unbinder {
  private BindWechatActivity target;
  /**
   * Held here because unbind sets target.tv_bind_state to null before it removes the listener.
   */
  private View bindStateView;
  private View makePictureView;

  @UiThread
  public BindWechatActivity_ViewBinding(BindWechatActivity target, View source) {
    this.target = target;

    // Each required lookup throws when the id is missing or the view's class does not match the
    // field.
    target.tv_wechat_name = Utils.findRequiredViewAsType(source, R.id.tv_wechat_name, "field 'tv_wechat_name'", TextView.class);
    // tv_bind_state is a TextView, yet it is made clickable and routed to doUnbind through a
    // debouncing listener that drops rapid repeated taps.
    View view = Utils.findRequiredView(source, R.id.tv_bind_state, "field 'tv_bind_state' and method 'doUnbind'");
    target.tv_bind_state = Utils.castView(view, R.id.tv_bind_state, "field 'tv_bind_state'", TextView.class);
    bindStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doUnbind(v);
      }
    });
    target.ll_qrcode = Utils.findRequiredViewAsType(source, R.id.ll_qrcode, "field 'll_qrcode'", LinearLayout.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.iv_qrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'iv_qrcode'", ImageView.class);
    target.tv_expired_time = Utils.findRequiredViewAsType(source, R.id.tv_expired_time, "field 'tv_expired_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_make_picture, "field 'btn_make_picture' and method 'doMakePicture'");
    target.btn_make_picture = Utils.castView(view, R.id.btn_make_picture, "field 'btn_make_picture'", Button.class);
    makePictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doMakePicture(v);
      }
    });
    // iv_bind_wechat_tip gets no handler; it is only made available to the activity.
    target.iv_bind_wechat_tip = Utils.findRequiredViewAsType(source, R.id.iv_bind_wechat_tip, "field 'iv_bind_wechat_tip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindWechatActivity target = this.target;
    // Guards against a second call, which would find target already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_wechat_name = null;
    target.tv_bind_state = null;
    target.ll_qrcode = null;
    target.tv_phone = null;
    target.iv_qrcode = null;
    target.tv_expired_time = null;
    target.btn_make_picture = null;
    target.iv_bind_wechat_tip = null;

    // The listeners are removed last, through the saved views, after every activity field has been
    // set to null.
    bindStateView.setOnClickListener(null);
    bindStateView = null;
    makePictureView.setOnClickListener(null);
    makePictureView = null;
  }
}
