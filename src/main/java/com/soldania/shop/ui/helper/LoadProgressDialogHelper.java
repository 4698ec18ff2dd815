/*
 * Wraps one progress dialog per helper instance, created at construction for the given context
 * with touch-outside cancelling off. The show methods set the message and show the dialog only
 * when the context is a live Activity and the dialog is not already up, so repeated calls do not
 * stack. loadingDismiss hides the dialog.
 */
package com.soldania.shop.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.soldania.shop.util.StringUtils;
import com.soldania.shop.ui.widget.LoadProgressDialog;

/**
 * 进度对话框
 *
 */
public class LoadProgressDialogHelper {

    /**
     * Kept only to cast back to an Activity for the lifecycle checks before show and dismiss.
     */
    private Context mContext;
    private LoadProgressDialog mLoadProgressDialog;

    public LoadProgressDialogHelper(Context context) {
        mLoadProgressDialog = new LoadProgressDialog(context);
        mLoadProgressDialog.setCanceledOnTouchOutside(false);
        this.mContext = context;
    }

    /**
     * 展示进度条
     */
    public void loadingShow() {
        // A context that is not an Activity throws ClassCastException. The exception is caught, activity
        // stays null and nothing is shown.
        Activity activity = null;
        try {
            activity = (Activity) this.mContext;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // While the dialog is visible a second call does nothing, and the first message stays.
        if (activity != null && !activity.isFinishing() && mLoadProgressDialog != null
                && !mLoadProgressDialog.isShowing()) {
            TextView tv = mLoadProgressDialog.getTvMessage();
            if (tv != null) {
                tv.setText("正在加载...");
            }
            mLoadProgressDialog.show();
        }
    }

    /**
     * 展示进度条
     */
    public void loadingShow(String text) {
        Activity activity = null;
        try {
            activity = (Activity) this.mContext;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity != null && !activity.isFinishing() && mLoadProgressDialog != null
                && !mLoadProgressDialog.isShowing()) {
            // An empty or null text clears the message; it does not fall back to the default text
            // of the no-argument overload.
            if (StringUtils.isNotEmpty(text)) {
                mLoadProgressDialog.getTvMessage().setText(text);
            } else {
                mLoadProgressDialog.getTvMessage().setText("");
            }
            mLoadProgressDialog.show();
        }
    }

    /**
     * 取消进度条
     */
    public void loadingDismiss() {
        Activity activity = null;
        try {
            activity = (Activity) this.mContext;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dismiss also runs while the Activity is finishing; it is skipped once it is destroyed.
        if (activity != null && !activity.isDestroyed() && mLoadProgressDialog != null) {
            mLoadProgressDialog.dismiss();
        }
    }
}
