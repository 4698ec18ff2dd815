/*
 * Coupon-code entry dialog where the user types a code or taps a scan row; one caller-supplied
 * listener handles both the scan row and the validate button. Closing through the close icon, or
 * any dismissal once setOnDismissListener has been called, hides the keyboard and empties the code
 * field so the next opening starts blank.
 */
package com.soldania.shop.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.soldania.shop.R;
import com.soldania.shop.base.ScaledDialog;
import com.soldania.shop.util.KeyboardUtils;

public class UseCouponDialog extends ScaledDialog implements View.OnClickListener {
    private LinearLayout ll_use_coupon_root;
    private ImageView iv_close_dialog;
    private LinearLayout ll_scan_coupon_code;
    private EditText et_coupon_code;
    private Button btn_validate_coupon_code;

    public UseCouponDialog(Context context) {
        super(context, R.style.MaterialStyleDialog, R.layout.layout_use_coupon_dialog, 1.0, 1.0);
        initView();
        initData();
        setListener();

    }

    /**
     * Looks the field up again only while it is still null, so callers get the bound view even if
     * this runs before initView has stored it.
     */
    public EditText getEt_coupon_code() {
        if (et_coupon_code == null) {
            et_coupon_code = findViewById(R.id.et_use_coupon_code);
        }
        return et_coupon_code;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ll_use_coupon_root = findViewById(R.id.ll_use_coupon_dialog_root);
        iv_close_dialog = findViewById(R.id.iv_close_coupon_dialog);
        ll_scan_coupon_code = findViewById(R.id.ll_dialog_scan_coupon_code);
        et_coupon_code = findViewById(R.id.et_use_coupon_code);
        btn_validate_coupon_code = findViewById(R.id.btn_validate_coupon_code);

    }

    @Override
    protected void setListener() {
        iv_close_dialog.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Only the close icon is routed here; the other clickable views use the listener given to
        // setListener(View.OnClickListener).
        if (v.getId() == R.id.iv_close_coupon_dialog) {
            KeyboardUtils.hideSoftInput(UseCouponDialog.this);
            et_coupon_code.setText("");
            this.dismiss();

        }
    }

    /**
     * The same listener serves both views, so it must branch on the clicked view's id. Calling
     * this again replaces the earlier listener on both.
     */
    public void setListener(View.OnClickListener listener) {
        btn_validate_coupon_code.setOnClickListener(listener);
        ll_scan_coupon_code.setOnClickListener(listener);
    }

    @Override
    public void setOnDismissListener(@Nullable final DialogInterface.OnDismissListener listener) {
        // Wraps the caller's listener so the cleanup runs on every dismissal before forwarding. A
        // null listener still installs the cleanup.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                KeyboardUtils.hideSoftInput(UseCouponDialog.this);
                et_coupon_code.setText("");
                if (listener != null) {
                    listener.onDismiss(dialog);
                }
            }
        });
    }
}
