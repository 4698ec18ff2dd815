/*
 * Listens for package broadcasts and logs each intent's data, package and type. For
 * ACTION_PACKAGE_ADDED it compares the added package name with this app's own package name. When
 * they match, it sends a message with what=200 to the Handler given at construction. Replaced and
 * removed packages are only logged. getAppPackageInfo never returns null, so the comparison never
 * meets a null PackageInfo.
 */
package com.soldania.shop.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.soldania.shop.util.LogUtil;

public class InstalledReceiver extends BroadcastReceiver {

    private Handler mHandler;

    public InstalledReceiver() {
    }

    /**
     * The Handler passed here is the only target of the install message; the no-argument
     * constructor leaves it unset.
     */
    public InstalledReceiver(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.log("InstalledReceiver---getDataString---" + intent.getDataString());
        LogUtil.log("InstalledReceiver---toString---" + intent.toString());
        LogUtil.log("InstalledReceiver---getPackage---" + intent.getPackage());
        LogUtil.log("InstalledReceiver---getType---" + intent.getType());
        PackageManager packageManager = context.getPackageManager();
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)) {
            String packageName = intent.getData().getSchemeSpecificPart();
            LogUtil.log("InstalledReceiver---安装成功---" + packageName);
            // Reads this app's own package name for the comparison below. The scheme-specific part
            // is the bare package name, without the "package:" of getDataString.
            PackageInfo packageInfo = getAppPackageInfo(context, packageManager);
            // The empty check runs first. A failed self-lookup leaves packageInfo.packageName
            // null, and equals(null) is false, so no message is sent.
            if (!TextUtils.isEmpty(packageName) && packageName.equals(packageInfo.packageName))
            {
                // The message carries no payload, only what=200, and is handled on the Handler's
                // own thread.
                mHandler.obtainMessage(200).sendToTarget();
            }
        } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REPLACED)) {
            LogUtil.log("InstalledReceiver---替换成功---" + intent.getData().getSchemeSpecificPart());
        } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REMOVED)) {
            LogUtil.log("InstalledReceiver---卸载成功---" + intent.getData().getSchemeSpecificPart());
        }
    }

    /**
     * On NameNotFoundException the stack trace is printed and a new, empty PackageInfo is returned
     * instead of null.
     */
    public PackageInfo getAppPackageInfo(Context context, PackageManager packageManager) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            packageInfo = new PackageInfo();
        }
        return packageInfo;
    }
}
