/*
 * Shows a centered custom toast built from R.layout.toast_layout. The static methods log and skip
 * blank text, and lazily create one shared instance bound to the application context. They then
 * store the text and build a new Toast with short or long duration and show it.
 */
package com.soldania.shop.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;

public class ToastUtils {

    /**
     * Created on the first show with the application context and reused afterwards.
     */
    static ToastUtils instance;
    Toast toast;
    Context context;
    String message;

    public ToastUtils(Context context) {
        this.context = context;
    }

    public static void showShortToast(String text) {

        // Blank text is logged and nothing is shown.
        if (StringUtils.isBlank(text)) {
            AppLogger.logMessage("ToastUtil---shortShow():msg is empty");
            return;
        }

        if (instance == null) {
            instance = new ToastUtils(CmppApp.getInstance().getApplicationContext());
        }

        // The message must be set first, because makeShortToast reads the message field when
        // filling the text view.
        instance.setMessage(text);
        instance.makeShortToast().show();
    }

    public static void show(String text) {
        showShortToast(text);
    }

    public static void showLongToast(String text) {

        if (StringUtils.isBlank(text)) {
            AppLogger.logMessage("ToastUtil---shortShow():msg is empty");
            return;
        }

        if (instance == null) {
            instance = new ToastUtils(CmppApp.getInstance().getApplicationContext());
        }

        instance.setMessage(text);
        instance.makeLongToast().show();
    }

    public Toast makeLongToast() {
        // A new view and Toast are built on every call, and the toast field keeps only the latest
        // one.
        View toastRoot = View.inflate(context, R.layout.toast_layout, null);
        TextView textView = (TextView) toastRoot.findViewById(R.id.custom_toast_txt);
        toast = new Toast(context);
        toast.setView(toastRoot);
        // 自定义展示位置
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        textView.setText(message);
        return toast;
    }

    public Toast makeShortToast() {
        View toastRoot = View.inflate(context, R.layout.toast_layout, null);
        TextView textView = (TextView) toastRoot.findViewById(R.id.custom_toast_txt);
        toast = new Toast(context);
        toast.setView(toastRoot);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        textView.setText(message);
        return toast;
    }

    public void setMessage(String text) {
        this.message = text;
    }
}
