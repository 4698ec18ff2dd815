/*
 * A borderless dialog that shows one block of text from the dialog_message layout; the constructor
 * inflates the layout and caches its TextView, and showMessage either fills and shows that view or
 * hides it when the text is blank.
 */
package com.soldania.shop.app;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.util.StringUtils;

public class MessageDialog extends Dialog {
    private TextView messageView;

    public MessageDialog(Context context) {
        super(context, R.style.Dialog_No_Border);
        setContentView(R.layout.dialog_message);
        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
        messageView = (TextView) findViewById(R.id.message);
    }

    public void showMessage(String message) {
        if (StringUtils.isNotBlank(message)) {
            if (messageView == null) {
                messageView = (TextView) findViewById(R.id.message);
            }
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }
}
