/*
 * Shows a full-size dialog that collects a refund password, with a confirm button and a close
 * icon. The constructor binds the views and wires the close icon. show() and showKeyBoard()
 * install a layout listener that scrolls mLlRefundPwd so mLlRefundPwdData stays above the keyboard
 * once the visible window is shorter than the screen by more than a quarter. The password is
 * cleared when the close icon is tapped and when a dismiss listener is registered.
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

public class RefundPwdDialog extends ScaledDialog implements View.OnClickListener {

    /**
     * These fields are package-private so RefundPwdDialog_ViewBinding can assign them during
     * ButterKnife.bind.
     */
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
    private int scrollToPosition = 0;
    /**
     * The listener currently registered on mLlRefundPwd's observer, kept so the next
     * autoScrollView call can remove it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mScrollListener;

    public RefundPwdDialog(Context context) {
        super(context, R.style.CommonDialogStyle, R.layout.dialog_refund_pwd,1f,1f);
        // Asks the platform to show the keyboard whenever this window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        ButterKnife.bind(this);
        // setListener needs the bound close icon, so it must follow bind.
        setListener();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Each scroll sets an absolute offset from the current layout. Before registering, any
     * previous listener is removed from root's observer, so only the newest one runs.
     */
    protected void autoScrollView(final View root, final View scrollToView) {
        if (mScrollListener != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(mScrollListener);
        }
        mScrollListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                //获取root在窗体的可视区域
                root.getWindowVisibleDisplayFrame(rect);
                int offscreenHeight = CmppApp.screenHeight - rect.bottom;
                // Example: with CmppApp.screenHeight at 1920, the content scrolls only when rect.bottom is
                // below 1440, since that makes offscreenHeight exceed 480.
                if (offscreenHeight > CmppApp.screenHeight / 4) {
                    //获取scrollToView在窗体的坐标,location[0]为x坐标，location[1]为y坐标
                    int[] location = new int[2];
                    scrollToView.getLocationInWindow(location);
                    //计算root滚动高度，使scrollToView在可见区域的底部
                    int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                    // Example: location[1] 1300, height 200 and rect.bottom 1400 give 100, so the
                    // root scrolls to 100. A result of 0 or less keeps the current scroll.
                    if (srollHeight > 0) {
                        root.scrollTo(0, srollHeight);
                    }
                } else {
                    // A short shortfall means the keyboard is treated as hidden, and the content
                    // returns to the top.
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
        if (v.getId() == R.id.iv_close_dialog) {
            // Passing null empties the field, so a reopened dialog starts without the old
            // password.
            mEtRefundPwd.setText(null);
            KeyboardUtils.hideKeyboard(this);
            dismiss();
        }
    }

    @Override
    protected void setListener() {
        mIvCloseDialog.setOnClickListener(this);
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // The password is cleared and the keyboard hidden when the listener is registered, before
        // it is stored.
        mEtRefundPwd.setText(null);
        KeyboardUtils.hideKeyboard(this);
        super.setOnDismissListener(listener);
    }

    @Override
    public void show() {
        super.show();
        // Each call to show() or showKeyBoard() replaces the layout listener.
        autoScrollView(mLlRefundPwd, mLlRefundPwdData);
    }

    public void showKeyBoard() {
        // Lets the password text wrap instead of scrolling sideways, then reinstalls the scroll
        // listener.
        mEtRefundPwd.setHorizontallyScrolling(false);
        autoScrollView(mLlRefundPwd, mLlRefundPwdData);
    }

    /**
     * Distinct from the no-argument setListener. This one attaches the caller's handler to the
     * confirm button.
     */
    public void setListener(View.OnClickListener listener) {
        mBtnRefundPwd.setOnClickListener(listener);
    }
}
