/*
 * Binds StatistPictureNewActivity's fields mSvCheckContent, mLlRoot and mBtnMakePicture to views
 * found by id in a source view. It routes button clicks through a debounced listener to
 * doMakePicture, and unbind nulls those fields and detaches the listener, allowed only once.
 */
package com.soldania.shop.ui.act.record;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;

public class StatistPictureNewActivity_ViewBinding implements Unbinder {
  private StatistPictureNewActivity target;

  /**
   * Holds the button view separately so its listener can be removed in unbind after the target's
   * field is nulled.
   */
  private View makePictureView;

  @UiThread
  public StatistPictureNewActivity_ViewBinding(final StatistPictureNewActivity target, View source) {
    this.target = target;

    View view;
    target.mSvCheckContent = Utils.findRequiredViewAsType(source, R.id.sv_check_content, "field 'mSvCheckContent'", ScrollView.class);
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
    // A single lookup provides the view used for the cast field and for the click listener.
    view = Utils.findRequiredView(source, R.id.btn_make_picture, "field 'mBtnMakePicture' and method 'doMakePicture'");
    target.mBtnMakePicture = Utils.castView(view, R.id.btn_make_picture, "field 'mBtnMakePicture'", Button.class);
    makePictureView = view;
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
    StatistPictureNewActivity target = this.target;
    // The binding can be cleared only once; a repeat call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSvCheckContent = null;
    target.mLlRoot = null;
    target.mBtnMakePicture = null;

    makePictureView.setOnClickListener(null);
    makePictureView = null;
  }
}
