/*
 * Shows a full-size dialog with two amount fields, a submit button and a close icon, and keeps its
 * content scrolled above the soft keyboard. The constructor binds the views, wires the close icon
 * and gives both fields an amount filter and a text watcher. Callers prefill the fields through
 * initData(String, String), read them through the getters and handle submit through
 * setListener(View.OnClickListener). show() focuses the first field and installs a layout listener
 * that scrolls ll_content while the visible window is shorter than the screen by more than a
 * quarter.
 */
package com.soldania.shop.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.InputFilter;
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
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.input.AmountInputFilter;
import com.soldania.shop.util.input.AmountTextWatcher;
import com.soldania.shop.ui.widget.ClearEditText;

public class PostAmountDialog extends ScaledDialog implements View.OnClickListener {

    /**
     * These fields are package-private so PostAmountDialog_ViewBinding can assign them. They stay
     * null until ButterKnife.bind runs in the constructor.
     */
    @BindView(R.id.et_amount)
    ClearEditText et_amount;
    @BindView(R.id.et_nonpart_amount)
    ClearEditText et_nonpart_amount;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.ll_content_data)
    LinearLayout ll_content_data;
    @BindView(R.id.iv_close_dialog)
    ImageView mIvCloseDialog;

    private int scrollToPosition = 0;
    /**
     * Holds the listener currently registered on the scrolled root, so autoScrollView can remove
     * it before adding a new one. It is null until the first show() or showKeyBoard().
     */
    private ViewTreeObserver.OnGlobalLayoutListener mScrollListener;

    public PostAmountDialog(Context context) {
        super(context, R.style.CommonDialogStyle, R.layout.dialog_post_amount, 1f,1f);
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks the platform to show the keyboard whenever this
        // window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Binding must come before setListener and the field setup below, because they all use
        // bound views.
        ButterKnife.bind(this);
        setListener();
        // Both amount fields share this single filter array.
        InputFilter[] new_inputFilters = new InputFilter[] {
                new AmountInputFilter()
        };
        // Moves the cursor to the end of any existing text before the filter and the watcher are
        // attached.
        et_amount.setSelection(getTextOfEditText(et_amount).length());
        et_amount.setFilters(new_inputFilters);
        // Each field gets its own watcher instance, built around that field.
        et_amount.addTextChangedListener(new AmountTextWatcher(et_amount));
        et_nonpart_amount.setSelection(getTextOfEditText(et_nonpart_amount).length());
        et_nonpart_amount.setFilters(new_inputFilters);
        et_nonpart_amount.addTextChangedListener(new AmountTextWatcher(et_nonpart_amount));
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Keeps the bottom of scrollToView at the bottom of the visible window while that window is
     * more than a quarter of the screen height short. Any earlier listener is removed first, so
     * repeated calls from show() and showKeyBoard() do not pile up listeners on root.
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
                // Example: with CmppApp.screenHeight at 1920 and rect.bottom at 1000, offscreenHeight is 920.
                // That is above 1920 / 4 = 480, so the content scrolls; otherwise it returns to 0.
                int offscreenHeight = CmppApp.screenHeight - rect.bottom;
                if (offscreenHeight > CmppApp.screenHeight / 4) {
                    //获取scrollToView在窗体的坐标,location[0]为x坐标，location[1]为y坐标
                    int[] location = new int[2];
                    scrollToView.getLocationInWindow(location);
                    //计算root滚动高度，使scrollToView在可见区域的底部
                    int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                    // Example: location[1] 900, height 300 and rect.bottom 1000 give 200, so root
                    // scrolls to y=200. A result of 0 or less leaves the current scroll as it is.
                    if (srollHeight > 0) {
                        root.scrollTo(0, srollHeight);
                    }
                } else {
                    // Once the shortfall is a quarter of the screen or less, the content returns
                    // to its unscrolled position.
                    root.scrollTo(0, 0);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(mScrollListener);
    }

    public ClearEditText getEtAmount() {
        return et_amount;
    }

    public ClearEditText getEtNonpartAmount() {
        return et_nonpart_amount;
    }

    /**
     * Overload of the no-argument initData. A value that StringUtils.isNotBlank rejects leaves
     * that field's current text in place, and each field that is set gets its cursor moved to the
     * end.
     */
    public void initData(String amount, String nonPartAmount) {
        if (StringUtils.isNotBlank(amount)) {
            et_amount.setText(amount);
            et_amount.setSelection(getTextOfEditText(et_amount).length());
        }
        if (StringUtils.isNotBlank(nonPartAmount)) {
            et_nonpart_amount.setText(nonPartAmount);
            et_nonpart_amount.setSelection(getTextOfEditText(et_nonpart_amount).length());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is routed here. Submit clicks go to the listener passed to
        // setListener(View.OnClickListener).
        if (v.getId() == R.id.iv_close_dialog) {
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
        KeyboardUtils.hideKeyboard(this);
        super.setOnDismissListener(listener);
    }

    @Override
    public void show() {
        // super.show() comes first, so the window is showing before focus is requested and the
        // scroll listener is installed.
        super.show();
        et_amount.requestFocus();
        autoScrollView(ll_content, ll_content_data);
    }

    /**
     * Lets the first field wrap its text instead of scrolling sideways, and reinstalls the scroll
     * listener.
     */
    public void showKeyBoard() {
        et_amount.setHorizontallyScrolling(false);
        autoScrollView(ll_content, ll_content_data);
    }

    public void setListener(View.OnClickListener listener) {
        btn_submit.setOnClickListener(listener);
    }

}
