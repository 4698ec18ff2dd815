/*
 * Builds the whole dialog in the constructor: a vertical box with a rounded, translucent black
 * background, holding a default ProgressBar above a white message TextView. The window title is
 * removed and the window background made transparent, so only the box shows. Callers set the
 * message through getTvMessage.
 */
package com.soldania.shop.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small dark box with a spinner and a message line, shown while a request runs.
 */
public class LoadProgressDialog extends Dialog {

    private final TextView tvMessage;

    public LoadProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sizes are in dp converted to px; at density 2.0 the padding is 32 px, the corner radius
        // 16 px, and the message sits 16 px below the spinner.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // The alpha byte 0xCC makes the black about 80% opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        content.setBackground(background);

        content.addView(new ProgressBar(context));
        tvMessage = new TextView(context);
        tvMessage.setTextColor(Color.WHITE);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvMessage.setPadding(0, padding / 2, 0, 0);
        content.addView(tvMessage);
        setContentView(content);
        // Clears the window's own background so only the rounded box is drawn; the check guards a
        // null window.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * The message starts empty; set its text here before or while the dialog is showing.
     */
    public TextView getTvMessage() {
        return tvMessage;
    }
}
