/*
 * Dialog that shows an activation code as a QR image with the same code written beneath it. The
 * Activity constructor builds the whole window, meaning a title-less centred full-width layout
 * with a slide animation, then finds the views and wires the close icon. setData renders the code
 * and shows the dialog itself, so callers do not call show separately. Closing happens through the
 * close icon or the back key.
 */
package com.soldania.shop.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldania.shop.R;
import com.zxing.encoding.EncodingUtils;

public class DialogActivateCode extends Dialog implements View.OnClickListener {

    private ImageView iv_close_dialog;
    private ImageView iv_activate_code;
    private TextView tv_activate_code;

    private Activity mActivity;

    public DialogActivateCode(Activity activity) {
        // Chaining to the two-argument constructor applies the transparent theme first.
        // requestWindowFeature then has to run before setContentView, or the platform rejects it.
        this(activity, R.style.transparent_theme_dialog);
        mActivity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_activate_code_img);
        // Touches outside the dialog are ignored, while the back key still cancels it.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialog_slide_down_up);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is centred, spans the full screen width and is as tall as its content.
        lp.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        initViews(this);
        setListeners();
    }

    /**
     * Only applies the theme. It sets no layout and finds no views, so the view fields stay null
     * when this constructor is used on its own.
     */
    public DialogActivateCode(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void initViews(Dialog dialog) {
        iv_close_dialog = (ImageView) dialog.findViewById(R.id.iv_close_dialog);
        iv_activate_code = (ImageView) dialog.findViewById(R.id.iv_activate_code);
        tv_activate_code = (TextView) dialog.findViewById(R.id.tv_activate_code);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close_dialog) {
            dismiss();
        }
    }

    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(String data) {
        // Renders a 240 by 240 pixel QR code of the raw string. The label then shows the same
        // string after a fixed prefix, and the dialog is displayed last.
        Bitmap qrImg = EncodingUtils.createQRCode(data, 240, 240);
        iv_activate_code.setImageBitmap(qrImg);
        tv_activate_code.setText(String.format("激活码:%s", data));
        show();
    }


    public void setListeners() {
        // Only the close icon gets a listener, and onClick dismisses when the click comes from
        // that icon's id.
        iv_close_dialog.setOnClickListener(this);
    }
}
