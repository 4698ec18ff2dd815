/*
 * Shows an activation code as a 240 by 240 pixel QR image, together with the code as text. The
 * Activity constructor builds a centered, full-width dialog and hooks up the close icon. Nothing
 * is shown until setData is called, which fills both views and then shows the dialog.
 */
package com.soldania.shop.ui.dialog;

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

/**
 * 激活码对话框
 */
public class DialogActivateCode extends Dialog implements View.OnClickListener {
    private ImageView iv_close_dialog;
    private ImageView iv_activate_code;
    private TextView tv_activate_code;
    private Activity mActivity;

    public DialogActivateCode(Activity context) {
        // The theme constructor only applies the theme; views and listeners are set up here, so
        // setData needs a dialog made through this constructor.
        this(context, R.style.PayResultDialog);
        this.mActivity = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_activate_code);
        // Back closes the dialog; a touch outside does not.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        initViews(this);
        setListeners();

    }

    public DialogActivateCode(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void initViews(Dialog dialog) {
        iv_close_dialog = (ImageView) dialog.findViewById(R.id.iv_close_dialog);
        iv_activate_code = (ImageView) dialog.findViewById(R.id.iv_activate_code);
        tv_activate_code = (TextView) dialog.findViewById(R.id.tv_activate_code);
    }

    public void setListeners() {
        iv_close_dialog.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The close icon is the only view registered, so this is the one case.
        switch (v.getId()) {
            case R.id.iv_close_dialog:
                dismiss();
                break;
        }
    }


    public void setData(String activation) {
        float codeW = 240;
        // The float size is cast to int, giving a square 240 by 240 bitmap.
        Bitmap bitmap = EncodingUtils.createQRCode( activation
                , (int) codeW, (int) codeW);
        iv_activate_code.setImageBitmap(bitmap);
        tv_activate_code.setText(String.format("激活码:%s", activation));
        show();
    }
}
