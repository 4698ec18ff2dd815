/*
 * Assigns each of the five @BindView fields of a NonpartAmountDialog by looking up its id under a
 * source view, which defaults to the dialog window's decor view. findRequiredViewAsType throws,
 * naming the field, if a view is absent or has another type. unbind() nulls the same fields and
 * clears target, so a second unbind throws IllegalStateException.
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

public class NonpartAmountDialog_ViewBinding implements Unbinder {
	private NonpartAmountDialog target;

	@UiThread
	public NonpartAmountDialog_ViewBinding(NonpartAmountDialog target) {
		// The decor view holds the whole dialog hierarchy, so every id set by the dialog's layout
		// can be found from it.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public NonpartAmountDialog_ViewBinding(NonpartAmountDialog target, View source) {
		this.target = target;

		target.mLlRefundPwd = Utils.findRequiredViewAsType(source, R.id.ll_refund_pwd, "field 'mLlRefundPwd'", LinearLayout.class);
		target.mLlRefundPwdData = Utils.findRequiredViewAsType(source, R.id.ll_refund_pwd_data, "field 'mLlRefundPwdData'", LinearLayout.class);
		target.mIvCloseDialog = Utils.findRequiredViewAsType(source, R.id.iv_close_dialog, "field 'mIvCloseDialog'", ImageView.class);
		target.mEtNonpartAmount = Utils.findRequiredViewAsType(source, R.id.et_nonpart_amount, "field 'mEtNonpartAmount'", ClearEditText.class);
		target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		NonpartAmountDialog target = this.target;
		// Copying target to a local and then clearing the field makes unbinding a one-time
		// operation.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mLlRefundPwd = null;
		target.mLlRefundPwdData = null;
		target.mIvCloseDialog = null;
		target.mEtNonpartAmount = null;
		target.mBtnSubmit = null;
	}
}
