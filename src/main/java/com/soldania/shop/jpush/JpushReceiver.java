/*
 * Receives JPush SDK broadcasts and routes them by action string. Custom messages go to
 * JpushPresenter.processPushMessage, received notifications go to recordNotification, and tapped
 * notifications go to handleNotificationOpened. Registration, rich-push and connection broadcasts
 * are only logged. An intent without extras is logged and dropped before any routing.
 */
package com.soldania.shop.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.soldania.shop.util.AppLogger;

/**
 * 功能：极光推送接收器
 */

public class JpushReceiver extends BroadcastReceiver {

    /**
     * Created lazily on the first intent that has extras, then reused by later calls on the same
     * receiver instance.
     */
    private JpushPresenter pushListener = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (pushListener == null) {
                pushListener = new JpushPresenter();
            }
            // Refreshed on every broadcast, so handleNotificationOpened starts activities from
            // this broadcast's context.
            pushListener.setContext(context);

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                AppLogger.logMessage2(JpushReceiver.class.getSimpleName() + "-Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                // Despite the local name, this is the MESSAGE extra: the JSON payload that
                // processPushMessage parses.
                String title = bundle.getString("cn.jpush.android.MESSAGE");
                AppLogger.logMessage2("推送消息: " + title);
                pushListener.processPushMessage(title);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                String title = bundle.getString("cn.jpush.android.ALERT");
                // The EXTRA value carries the JSON payload; the alert text is only logged.
                String result = bundle.getString("cn.jpush.android.EXTRA");
                AppLogger.logMessage2("推送通知: alert---" + title + "---result---" + result);
                pushListener.recordNotification(result);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                String title = bundle.getString("cn.jpush.android.ALERT");
                String result = bundle.getString("cn.jpush.android.EXTRA");
                AppLogger.logMessage2("点击推送通知: alert---" + title + "---result---" + result);
                pushListener.handleNotificationOpened(result);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                AppLogger.logMessage2("-用户收到到RICH PUSH CALLBACK: " + extra);
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Falls back to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                AppLogger.logMessage2(JpushReceiver.class.getSimpleName() + "-" + intent.getAction() +
                        " connected state change to " + connected);
            } else {
                AppLogger.logMessage2(JpushReceiver.class.getSimpleName() + "-Unhandled intent - " + intent.getAction());
            }
        } else {
            AppLogger.logMessage("bundle==null");
        }
    }

}
