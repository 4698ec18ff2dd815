/*
 * A full-size dialog that collects a phone number. The constructor keeps the soft keyboard
 * visible, binds the layout's views into the annotated fields and hooks the close icon to this
 * dialog's onClick. The caller hands in the submit handler through
 * setListener(View.OnClickListener) and reads the number through getEtPhone. show and showKeyBoard
 * install, through autoScrollView, a layout listener that scrolls the outer layout so the inner
 * data layout stays above the keyboard.
 */
package com.soldania.shop.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.base.ScaledDialog;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.ui.widget.ClearEditText;

public class PhoneCheckDialog extends ScaledDialog implements View.OnClickListener {
  @BindView(R.id.ll_refund_pwd)
  LinearLayout mLlRefundPwd;
  @BindView(R.id.ll_refund_pwd_data)
  LinearLayout mLlRefundPwdData;
  @BindView(R.id.iv_close_dialog)
  ImageView mIvCloseDialog;
  @BindView(R.id.et_phone)
  ClearEditText et_phone;
  @BindView(R.id.btn_submit)
  Button btn_submit;

  private int scrollToPosition = 0;
  /**
   * The listener autoScrollView last registered, kept so the next call can unregister it before
   * adding a replacement.
   */
  private ViewTreeObserver.OnGlobalLayoutListener mScrollListener;

  public PhoneCheckDialog(Context context) {
    super(context, R.style.MaterialStyleDialog, R.layout.layout_phone_check_dialog, 1.0, 1.0);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    // Must run before setListener, which dereferences mIvCloseDialog and would fail on an unbound
    // field.
    ButterKnife.bind(this);
    setListener();
  }

  @Override
  protected void initView() {
  }

  @Override
  protected void initData() {
  }

  /**
   * On every layout pass, treats the keyboard as open when the screen area below the visible frame
   * exceeds a quarter of CmppApp.screenHeight, then scrolls root up by how far the bottom of
   * scrollToView lies below that frame. Example: screenHeight 2000 and frame bottom 1200 give 800
   * hidden, above 500, so the keyboard counts as open; if scrollToView spans 1100 to 1400 in the
   * window, root scrolls to 200. Otherwise root goes back to 0.
   */
  protected void autoScrollView(final View root, final View scrollToView) {
    if (mScrollListener != null) {
      // Removing the earlier listener keeps repeated show and showKeyBoard calls from stacking
      // scroll handlers on the same observer.
      root.getViewTreeObserver().removeOnGlobalLayoutListener(mScrollListener);
    }
    mScrollListener = new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        Rect rect = new Rect();
        // 获取root在窗体的可视区域
        root.getWindowVisibleDisplayFrame(rect);
        // 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
        int rootInvisibleHeight = CmppApp.screenHeight - rect.bottom;
        // 若不可视区域高度大于屏幕高度1/4，则说明键盘显示

        if (rootInvisibleHeight > CmppApp.screenHeight / 4) {
          // 获取View的原始位置

          int[] location = new int[2];
          // 获取scrollToView在窗体的坐标
          scrollToView.getLocationInWindow(location);
          // 计算root滚动高度，使scrollToView在可见区域
          int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
          // Zero or less means scrollToView already ends inside the visible frame, so the current
          // scroll is kept.
          if (srollHeight > 0) {
            root.scrollTo(0, srollHeight);
          }
        } else {
          // 键盘隐藏
          root.scrollTo(0, 0);
        }
      }
    };
    root.getViewTreeObserver().addOnGlobalLayoutListener(mScrollListener);

  }

  public ClearEditText getEtPhone() {
    return et_phone;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.iv_close_dialog) {
      // The number is cleared before dismissing, so the field is empty the next time the dialog is
      // shown.
      et_phone.setText(null);
      KeyboardUtils.hideKeyboard(PhoneCheckDialog.this);
      dismiss();
    }
  }
  @Override
  protected void setListener() {
    mIvCloseDialog.setOnClickListener(this);
  }

  @Override
  public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
    // These steps run at the moment a listener is set, not when the dialog later closes.
    et_phone.setText(null);
    KeyboardUtils.hideKeyboard(PhoneCheckDialog.this);
    super.setOnDismissListener(listener);
  }

  @Override
  public void show() {
    super.show();
    autoScrollView(mLlRefundPwd, mLlRefundPwdData);
  }

  public void showKeyBoard() {
    et_phone.setHorizontallyScrolling(false);
    autoScrollView(mLlRefundPwd, mLlRefundPwdData);
  }
  /**
   * Only the submit button gets this handler; the close icon keeps this dialog's own onClick.
   */
  public void setListener(View.OnClickListener listener) { btn_submit.setOnClickListener(listener);
  }
}
