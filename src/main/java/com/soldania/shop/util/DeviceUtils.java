/*
 * Converts dp values to pixels and derives a device identifier, falling back to the Wi-Fi MAC
 * address when no other id is obtained.
 */
package com.soldania.shop.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

public class DeviceUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10 dp at
        // density 2.75 is 27.5 + 0.5, giving 28.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static String getMacAddress(Context context) {
        return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
                .getConnectionInfo()
                .getMacAddress();
    }

    public static String getDeviceId(Context context) {
        String deviceId = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // From Android Q the ANDROID_ID setting is read. Older versions need READ_PHONE_STATE
            // for the telephony id and return null without it, skipping the MAC fallback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                deviceId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                int readPhoneStateResult = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
                if (readPhoneStateResult != PackageManager.PERMISSION_GRANTED) {
                    return null;
                } else {
                    deviceId = telephonyManager.getDeviceId();
                }
            }
            if (deviceId == null || "".equals(deviceId)) {
                deviceId = getMacAddress(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (deviceId == null || "".equals(deviceId)) {
                deviceId = getMacAddress(context);
            }
        }
        return deviceId;
    }

}
