/*
 * Reports connectivity through the application context held by CmppApp, so callers need no Context
 * of their own; isConnected is an alias of isNetworkAvailable.
 */
package com.soldania.shop.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.soldania.shop.app.CmppApp;

public class NetworkUtil {

    /**
     * Asks the ConnectivityManager whether the active network is connected. False before the
     * application context exists.
     */
    public static boolean isNetworkAvailable() {
        Context context = CmppApp.getAppContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network this info is null, which counts as offline; a network that exists
        // but is still connecting also reads false.
        return info != null && info.isConnected();
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }
}
