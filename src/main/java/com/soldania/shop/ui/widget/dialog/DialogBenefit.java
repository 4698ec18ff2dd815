/*
 * Dialog that shows a titled block of scrollable text with a single acknowledge button. The
 * constructor builds a title-less centred full-width window that the back key and outside touches
 * cannot close, and it wires the button to dismiss. The caller fills the texts with setData and
 * then shows the dialog. Replacing the button listener through setListeners removes the built-in
 * dismiss.
 */
package com.soldania.shop.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.soldania.shop.R;

public class DialogBenefit extends Dialog {

    private TextView mTvTitle;
    private TextView mTvContent;
    private Button btn_know;

    private Context mContext;

    public DialogBenefit(Context context) {
        this(context, R.style.transparent_theme_dialog);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_benefit);
        setCanceledOnTouchOutside(false);
        // The button is the only exit, so it must keep a listener that dismisses.
        setCancelable(false);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialog_slide_down_up);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        initViews(this);
    }

    public DialogBenefit(Context context, int themeResId) {
        super(context, themeResId);
    }


    public void initViews(Dialog dialog) {
        mTvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        mTvContent = (TextView) dialog.findViewById(R.id.tv_content);
        // A scrolling movement method lets the content TextView scroll through long text itself.
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        btn_know = (Button) dialog.findViewById(R.id.btn_know);
        // This default listener only dismisses, and it stays until setListeners replaces it.
        btn_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(String title, String data) {
        // Only sets the texts and does not show the dialog.
        mTvTitle.setText(title);
        mTvContent.setText(data);
    }


    /**
     * A button holds one click listener, so this replaces the built-in dismiss, and the caller's
     * listener must dismiss for itself.
     */
    public void setListeners(View.OnClickListener onClickListener) {
        btn_know.setOnClickListener(onClickListener);
    }
}
