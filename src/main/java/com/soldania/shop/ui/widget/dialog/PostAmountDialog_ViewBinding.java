/*
 * Fills PostAmountDialog's six bound view fields from a view tree and clears them again on unbind.
 * The one-argument constructor searches the dialog window's decor view, and the two-argument form
 * takes any root view.
 */
package com.soldania.shop.ui.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldania.shop.R;
import com.soldania.shop.ui.widget.ClearEditText;

public class PostAmountDialog_ViewBinding implements Unbinder {
  private PostAmountDialog target;

  @UiThread
  public PostAmountDialog_ViewBinding(PostAmountDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostAmountDialog_ViewBinding(PostAmountDialog target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given class. ButterKnife's
    // findRequiredViewAsType throws if the id is absent, using the quoted field description in its
    // message.
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.ll_content_data = Utils.findRequiredViewAsType(source, R.id.ll_content_data, "field 'll_content_data'", LinearLayout.class);
    target.mIvCloseDialog = Utils.findRequiredViewAsType(source, R.id.iv_close_dialog, "field 'mIvCloseDialog'", ImageView.class);
    target.et_amount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'et_amount'", ClearEditText.class);
    target.et_nonpart_amount = Utils.findRequiredViewAsType(source, R.id.et_nonpart_amount, "field 'et_nonpart_amount'", ClearEditText.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostAmountDialog target = this.target;
    // A second unbind fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the dialog's references to its views. Any later use of them inside
    // the dialog would throw a NullPointerException.
    target.ll_content = null;
    target.ll_content_data = null;
    target.mIvCloseDialog = null;
    target.et_amount = null;
    target.et_nonpart_amount = null;
    target.btn_submit = null;
  }
}
