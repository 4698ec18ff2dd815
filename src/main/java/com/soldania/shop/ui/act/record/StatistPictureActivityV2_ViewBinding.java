/*
 * Binds StatistPictureActivityV2's views from a source view: the scroll view, root layout and
 * button are looked up by id and stored in the activity's fields. The button gets a debounced
 * click listener that calls doMakePicture, and unbind reverses all of this once.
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

public class StatistPictureActivityV2_ViewBinding implements Unbinder {
  private StatistPictureActivityV2 target;

  /**
   * Kept so unbind can still reach the button and detach its listener after the activity's field
   * is cleared.
   */
  private View makePictureView;

  @UiThread
  public StatistPictureActivityV2_ViewBinding(final StatistPictureActivityV2 target, View source) {
    this.target = target;

    View view;
    target.mSvCheckContent = Utils.findRequiredViewAsType(source, R.id.sv_check_content, "field 'mSvCheckContent'", ScrollView.class);
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
    // Fetched as a plain View first so one reference serves both the typed field and the listener.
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
    StatistPictureActivityV2 target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSvCheckContent = null;
    target.mLlRoot = null;
    target.mBtnMakePicture = null;

    makePictureView.setOnClickListener(null);
    makePictureView = null;
  }
}
