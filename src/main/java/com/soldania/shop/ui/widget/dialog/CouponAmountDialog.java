/*
 * Full-screen input dialog for entering a coupon amount, with the soft keyboard kept visible. The
 * constructor binds the annotated views through ButterKnife and wires the close icon. The caller
 * attaches the submit handler through setListener(View.OnClickListener) and reads the amount
 * through getEtCouponAmount. On show and showKeyBoard, a global-layout listener on the outer
 * container scrolls it so that the inner data block sits just above the keyboard. It scrolls back
 * to the top once the keyboard is gone.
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

public class CouponAmountDialog extends ScaledDialog implements View.OnClickListener {

    @BindView(R.id.ll_refund_pwd)
    LinearLayout mLlRefundPwd;
    @BindView(R.id.ll_refund_pwd_data)
    LinearLayout mLlRefundPwdData;
    @BindView(R.id.iv_close_dialog)
    ImageView mIvCloseDialog;
    @BindView(R.id.et_coupon_amount)
    ClearEditText mEtCouponAmount;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;

    private int scrollToPosition = 0;

    private ViewTreeObserver.OnGlobalLayoutListener mScrollLayoutListener;

    public CouponAmountDialog(Context context) {
        // Scale factors of 1 and 1 leave the layout at its unscaled size.
        super(context, R.style.skeleton_full_screen_input_dialog, R.layout.layout_coupon_amount_dialog, 1, 1);
        // 始终显示软键盘
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Binding has to come before setListener, because setListener touches mIvCloseDialog,
        // which is null until ButterKnife fills it.
        ButterKnife.bind(this);
        setListener();
    }


    @Override
    protected void initData() {

    }

    /**
     * Each call replaces the layout listener registered on root by the previous call.
     */
    protected void autoScrollView(final View root, final View scrollToView) {
        // Removing the old listener first stops repeated show and showKeyBoard calls from stacking
        // several scroll listeners on the same tree.
        if (mScrollLayoutListener != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(mScrollLayoutListener);
        }
        mScrollLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                //获取root在窗体的可视区域
                root.getWindowVisibleDisplayFrame(rect);
                //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                int rootInvisibleHeight = CmppApp.screenHeight - rect.bottom;
                //若不可视区域高度大于1/4屏幕高度集合已经弹出了键盘(根据软件盘高度适配进行修改)
                if (rootInvisibleHeight > CmppApp.screenHeight / 4) {
                    //获取scrollToView在窗体的坐标
                    int[] location = new int[2];
                    scrollToView.getLocationInWindow(location);
                    //计算root滚动高度，使scrollToView在可见区域的底部
                    int distance = location[1] + scrollToView.getHeight() - rect.bottom;
                    // If the data block is at window y 900 and 300 tall, the distance is 900 + 300
                    // - 1000 = 200 and the root scrolls up by 200. When the block already fits,
                    // the distance is 0 or less and the earlier scroll offset stays as it is.
                    if (distance > 0) {
                        root.scrollTo(0, distance);
                    }
                } else {
                    //不可视区域高度小于1/4屏幕高度结合已经完全隐藏了键盘，滚动高度设置为0
                    root.scrollTo(0, 0);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(mScrollLayoutListener);
    }

    @Override
    protected void setListener() {
        mIvCloseDialog.setOnClickListener(this);
    }

    /**
     * Overload of the no-argument setListener. It only attaches the caller's handler to the submit
     * button, and that handler decides whether to dismiss.
     */
    public void setListener(View.OnClickListener listener) {
        mBtnSubmit.setOnClickListener(listener);
    }

    public ClearEditText getEtCouponAmount() {
        return mEtCouponAmount;
    }


    @Override
    public void show() {
        super.show();
        // The scroll listener is registered after super.show, so that layout passes of the
        // now-attached window trigger it.
        autoScrollView(mLlRefundPwd, mLlRefundPwdData);
    }

    public void showKeyBoard() {
        // Turning off horizontal scrolling lets the amount text wrap. The scroll listener is then
        // registered again, replacing the previous one.
        mEtCouponAmount.setHorizontallyScrolling(false);
        autoScrollView(mLlRefundPwd, mLlRefundPwdData);
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close_dialog) {
            // Clearing the field before dismissing means the next show starts with an empty
            // amount.
            mEtCouponAmount.setText(null);
            KeyboardUtils.hideKeyboard(this);
            dismiss();
        }
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // The text is cleared and the keyboard hidden at the moment a dismiss listener is set, not
        // when the dialog is later dismissed.
        mEtCouponAmount.setText(null);
        KeyboardUtils.hideKeyboard(this);
        super.setOnDismissListener(listener);
    }
}
