/*
 * Shows a full-screen password entry dialog whose layout scrolls its input block above the soft
 * keyboard. Each call to show or showKeyBoard installs one global layout listener on the outer
 * layout. On every layout pass, that listener compares the visible window frame with the screen
 * height and scrolls the layout up or back to the top. Closing clears the entry and hides the
 * keyboard, and the caller supplies the submit button's click handling through setListener.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.base.ScaledDialog;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.ui.widget.ClearEditText;

public class SignRewardPwdDialog extends ScaledDialog implements View.OnClickListener {
    private int scrollToPosition = 0;
    /**
     * Kept so autoScrollView can remove the previous listener before adding a new one, which
     * leaves at most one listener active.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mScrollListener;
    @BindView(R.id.ll_refund_pwd)
    LinearLayout mLlRefundPwd;
    @BindView(R.id.ll_refund_pwd_data)
    LinearLayout mLlRefundPwdData;
    @BindView(R.id.iv_close_dialog)
    ImageView mIvCloseDialog;
    @BindView(R.id.et_refund_pwd)
    ClearEditText mEtRefundPwd;
    @BindView(R.id.btn_refund_pwd)
    Button mBtnRefundPwd;

    public SignRewardPwdDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle, R.layout.dialog_sign_reward_pwd, 1.0, 1.0);
        // Asks the window to show the soft keyboard whenever the dialog gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Binding must come before setListener, which uses the close button.
        ButterKnife.bind(this);
        setListener();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
    }

    /**
     * Each call replaces the earlier global layout listener with one on root. Every layout pass rechecks whether
     * the keyboard is open.
     */
    protected void autoScrollView(final View root, final View scrollToView) {
        if (mScrollListener != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(mScrollListener);
        }
        mScrollListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                //Get root view visible window.
                root.getWindowVisibleDisplayFrame(rect);
                // Height of the screen that the visible frame does not cover; more than a quarter
                // of the screen counts as an open keyboard. Example: a 1920 px screen with a frame
                // bottom of 1100 px gives 820, which is above 480.
                int rootInvisibleHeight = CmppApp.screenHeight - rect.bottom;
                //To check if root view has input method open or not.
                if (rootInvisibleHeight > (CmppApp.screenHeight / 4)) {
                    // 弹出软键盘
                    int[] location = new int[2];
                    //Get scrollToView's absolute position on the screen.
                    scrollToView.getLocationInWindow(location);
                    //The scroll view has bigger height than scrollToView's bottom position. We should make the scrollToView's bottom visible on the window.
                    int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                    // Continuing the example, an input block ending at 1300 px scrolls the layout
                    // up by 200 px; a block that already ends above the frame bottom is left
                    // alone.
                    if (srollHeight > 0) {
                        // 滑动布局
                        root.scrollTo(0, srollHeight);
                    }

                } else {
                    // With the keyboard closed, the layout returns to its unscrolled position.
                    root.scrollTo(0, 0);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(mScrollListener);
    }

    public ClearEditText getEtRefundPwd() {
        return mEtRefundPwd;
    }

    @Override
    public void onClick(View v) {
        // Closing clears the typed password and hides the keyboard before dismissing, so the next
        // show starts empty.
        if (v.getId() == R.id.iv_close_dialog) {
            // 重置内容
            mEtRefundPwd.setText(null);
            // 重置键盘
            KeyboardUtils.hideKeyboard(this);
            dismiss();
        }
    }

    @Override
    protected void setListener() {
        mIvCloseDialog.setOnClickListener(this);
    }

    /**
     * The entry is cleared and the keyboard hidden at the moment a listener is registered, and
     * then the listener is stored as usual.
     */
    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // 重置内容
        mEtRefundPwd.setText(null);
        KeyboardUtils.hideKeyboard(this);
        super.setOnDismissListener(listener);
    }

    @Override
    public void show() {
        super.show();
        // The listener is attached after super.show, once the dialog's views are in a window.
        autoScrollView(mLlRefundPwd, mLlRefundPwdData);
    }

    public void showKeyBoard() {
        // Turning off horizontal scrolling lets the entry text wrap, and then the scroll listener
        // is reinstalled.
        mEtRefundPwd.setHorizontallyScrolling(false);
        autoScrollView(mLlRefundPwd, mLlRefundPwdData);
    }

    /**
     * Only the submit button takes this listener; the close button keeps the dialog's own handler.
     */
    public void setListener(View.OnClickListener listener) {
        mBtnRefundPwd.setOnClickListener(listener);
    }
}
