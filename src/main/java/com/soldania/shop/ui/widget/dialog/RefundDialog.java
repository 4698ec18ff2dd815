/*
 * Shows a refund dialog with the order number, point, coupon and reward check boxes, a reward
 * amount, a reason field and a refund button. The constructor binds the views and wires the close
 * icon. setConsumerType fills the display and installs a layout listener that scrolls mLlRefund so
 * mLlRefundData stays above the soft keyboard, tracking the offset in scrollToPosition. Callers
 * read the check boxes and the reason through the getters and handle the refund button through
 * setListener(View.OnClickListener). Closing the dialog clears the reason text.
 */
package com.soldania.shop.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldania.shop.R;
import com.soldania.shop.base.ScaledDialog;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.KeyboardUtils;

public class RefundDialog extends ScaledDialog implements View.OnClickListener {


    /**
     * These fields are package-private so RefundDialog_ViewBinding can assign them when
     * ButterKnife.bind runs.
     */
    @BindView(R.id.ll_refund)
    LinearLayout mLlRefund;
    @BindView(R.id.tv_order_no)
    TextView mTvOrderNo;
    @BindView(R.id.ll_refund_data)
    LinearLayout mLlRefundData;
    @BindView(R.id.iv_close_dialog)
    ImageView mIvCloseDialog;
    @BindView(R.id.ll_point)
    LinearLayout mLlPoint;
    @BindView(R.id.cb_point)
    CheckBox mCbPoint;
    @BindView(R.id.ll_coupon)
    LinearLayout mLlCoupon;
    @BindView(R.id.cb_coupon)
    CheckBox mCbCoupon;
    @BindView(R.id.ll_reward)
    LinearLayout mLlReward;
    @BindView(R.id.cb_reward)
    CheckBox mCbReward;
    @BindView(R.id.ll_amount)
    LinearLayout mLlAmount;
    @BindView(R.id.tv_amount)
    TextView mTvAmount;
    @BindView(R.id.et_reason)
    EditText mEtReason;
    @BindView(R.id.btn_refund)
    Button mBtnRefund;
    /**
     * Running scroll offset. Each layout pass while the keyboard is judged open adds that pass's
     * shortfall to it, and a closed-keyboard pass resets it to 0.
     */
    private int scrollToPosition = 0;
    private ViewTreeObserver.OnGlobalLayoutListener mScrollListener;

    public RefundDialog(Context context) {
        super(context, R.style.CommonDialogStyle, R.layout.dialog_refund, 1f,1f);
        // The keyboard starts hidden, and the window resizes when it appears, which shrinks the
        // visible frame read by the listener.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ButterKnife.bind(this);
        // setListener needs the bound close icon, so it must follow bind.
        setListener();
    }

    /**
     * Unlike the other dialogs here, keyboard detection compares against the root view's height
     * with a fixed 150-pixel threshold. Example: a root height of 1920 and rect.bottom of 1100
     * give 820, so that pass counts as keyboard-open.
     */
    private void autoScrollView(final View root, final View scrollToView) {
        if (mScrollListener != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(mScrollListener);
        }
        mScrollListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                //获取root在窗体的可视区域
                root.getWindowVisibleDisplayFrame(rect);
                //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                //若不可视区域高度大于150，则键盘显示
                if (rootInvisibleHeight > 150) {
                    //获取scrollToView在窗体的坐标,location[0]为x坐标，location[1]为y坐标
                    int[] location = new int[2];
                    scrollToView.getLocationInWindow(location);
                    //计算root滚动高度，使scrollToView在可见区域的底部
                    int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                    // The shortfall is added to the previous offset rather than replacing it, and
                    // a negative shortfall lowers it. Example: a pass reporting 200 scrolls to
                    // 200, and a later pass reporting -50 brings it to 150.
                    scrollToPosition += srollHeight;
                } else {
                    //键盘隐藏
                    scrollToPosition = 0;
                }
                // scrollTo runs on every pass, including the reset to 0.
                root.scrollTo(0, scrollToPosition);
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(mScrollListener);
    }

    public CheckBox getCbCoupon() {
        return mCbCoupon;
    }

    public CheckBox getCbPoint() {
        return mCbPoint;
    }

    public CheckBox getCbReward() {
        return mCbReward;
    }

    public EditText getEtReason() {
        return mEtReason;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close_dialog) {
            KeyboardUtils.hideKeyboard(this);
            // The reason is cleared so the next opening starts empty.
            mEtReason.setText("");
            dismiss();
        }
    }

    @Override
    protected void setListener() {
        mIvCloseDialog.setOnClickListener(this);
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // The listener is stored first, then the keyboard is hidden and the reason cleared, all
        // when the listener is registered.
        super.setOnDismissListener(listener);
        KeyboardUtils.hideKeyboard(this);
        mEtReason.setText("");
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Makes the three option rows visible, sets the order-number label and shows rewardAmount with
     * two decimals. For example, a parsed 12.5 is shown as ¥12.50.
     */
    public void setConsumerType(int pointCounts, String orderNo, String amount,
                                String rewardAmount) {
        mLlPoint.setVisibility(View.VISIBLE);
        mLlCoupon.setVisibility(View.VISIBLE);
        mLlReward.setVisibility(View.VISIBLE);
        mTvOrderNo.setText(String.format("订单号：%s", orderNo));
        mTvAmount.setText(String.format("¥%.2f", NumberUtils.parseDoubleOrZero(rewardAmount)));
        // Lets the reason text wrap onto new lines instead of scrolling sideways.
        mEtReason.setHorizontallyScrolling(false);
        // Each call replaces the layout listener on mLlRefund.
        autoScrollView(mLlRefund, mLlRefundData);
    }

    /**
     * Distinct from the no-argument setListener. This one attaches the caller's handler to the
     * refund button.
     */
    public void setListener(View.OnClickListener listener) {
        mBtnRefund.setOnClickListener(listener);
    }
}
