/*
 * Collects an amount in a ClearEditText with the soft keyboard kept visible, and scrolls the
 * content so the input block stays above the keyboard. After the base constructor,
 * ButterKnife.bind fills the @BindView fields, and setListener routes close-icon clicks to
 * onClick, which clears the field, hides the keyboard and dismisses. The submit button's handler
 * comes from the caller through setListener(View.OnClickListener), and getEtNonpartAmount lets the
 * caller read the text. show() and showKeyBoard install the keyboard-aware scroll listener.
 */
package com.soldania.shop.ui.widget.dialog;

import android.content.Context;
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

public class NonpartAmountDialog extends ScaledDialog implements View.OnClickListener {

	@BindView(R.id.ll_refund_pwd) LinearLayout mLlRefundPwd;
	@BindView(R.id.ll_refund_pwd_data) LinearLayout mLlRefundPwdData;
	@BindView(R.id.iv_close_dialog) ImageView mIvCloseDialog;
	@BindView(R.id.et_nonpart_amount) ClearEditText mEtNonpartAmount;
	@BindView(R.id.btn_submit) Button mBtnSubmit;

	private int scrollToPosition = 0;

	private ViewTreeObserver.OnGlobalLayoutListener mScrollListener;


	public NonpartAmountDialog(Context context) {
		super(context, R.style.MaterialStyleDialog, R.layout.layout_nonpart_amount_dialog, 1.0, 1.0);

		// ALWAYS_VISIBLE asks the system to show the keyboard whenever this window takes focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		// Binding has to come before setListener, because the view fields are null until they are
		// bound.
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
	 * Each call replaces the previous layout listener, so repeated show() or showKeyBoard calls do
	 * not stack listeners on root. Example: screenHeight 1920 and rect.bottom 1100 leave 820
	 * hidden, which is more than 480. If scrollToView's top is at 900 and its height is 300,
	 * scrollHeight is 1200 − 1100 = 100, so root scrolls up 100 px.
	 */
	protected void autoScrollView(final View root, final View scrollToView) {
		if (mScrollListener != null) {
			root.getViewTreeObserver().removeOnGlobalLayoutListener(mScrollListener);
		}
		mScrollListener =
			new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override public void onGlobalLayout() {
					Rect rect = new Rect();
					//获取root在窗体的可视区域
					root.getWindowVisibleDisplayFrame(rect);
					//获取root在窗体的不可视区域高度(被遮挡的高度)
					int rootInvisibleHeight = CmppApp.screenHeight - rect.bottom;
					//若不可视区域高度大于1/4屏幕高度，则键盘显示
					if (rootInvisibleHeight > CmppApp.screenHeight / 4) {
						//获取scrollToView在窗体的坐标
						int[] location = new int[2];
						scrollToView.getLocationInWindow(location);
						//计算root滚动高度，使scrollToView在可见区域的底部
						int scrollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
						// A value of zero or less means the block's bottom is already visible, so
						// the current scroll is left alone.
						if (scrollHeight > 0) {
							root.scrollTo(0, scrollHeight);
						}
					} else {
						//键盘隐藏
						root.scrollTo(0, 0);
					}
				}
			};
		root.getViewTreeObserver().addOnGlobalLayoutListener(mScrollListener);
	}

	public ClearEditText getEtNonpartAmount() {
		return mEtNonpartAmount;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_close_dialog:
				// Clearing before dismissing means the field is empty the next time the dialog
				// opens.
				mEtNonpartAmount.setText(null);
				KeyboardUtils.hideKeyboard(this);
				dismiss();
				break;
			default:
				break;
		}
	}

	@Override protected void setListener() {
		mIvCloseDialog.setOnClickListener(this);
	}

	/**
	 * The field is cleared and the keyboard hidden at the moment a dismiss listener is registered,
	 * and only then is the listener handed to the base class.
	 */
	@Override public void setOnDismissListener(@Nullable OnDismissListener listener) {
		mEtNonpartAmount.setText(null);
		KeyboardUtils.hideKeyboard(this);
		super.setOnDismissListener(listener);
	}

	@Override
	public void show() {
		super.show();
		autoScrollView(mLlRefundPwd, mLlRefundPwdData);
	}

	public void showKeyBoard() {
		mEtNonpartAmount.setHorizontallyScrolling(false);
		autoScrollView(mLlRefundPwd, mLlRefundPwdData);
	}

	/**
	 * Overloads the no-argument setListener and sets only the submit button's handler.
	 */
	public void setListener(View.OnClickListener mOnClickListener) {
		mBtnSubmit.setOnClickListener(mOnClickListener);
	}
}
