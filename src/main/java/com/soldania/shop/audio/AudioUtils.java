/*
 * Turns a table number and a status key into text to be spoken, names a per-table checkout wav
 * file, and maps status keys to android.resource URIs of bundled raw sounds. All methods are
 * static and share no state, and buildResourceUri is the URI builder that the resource-backed
 * players in this package also call.
 */
package com.soldania.shop.audio;

import android.text.TextUtils;

import com.soldania.shop.R;

public class AudioUtils {

    /**
     * Any key not listed gives an empty string, and a null url makes the string switch throw
     * NullPointerException. For example, tableNo "8" with url "request" gives "8号买单了。", while a
     * null or empty tableNo falls to the second switch.
     */
    public static String buildAnnouncement(String tableNo, String url) {
        String announcement = "";
        if (!TextUtils.isEmpty(tableNo)) {
            switch (url) {
                case "request":
                    announcement = String.format("%s号%s", tableNo, "买单了。");
                    break;
                case "settle":
                    announcement = String.format("%s号%s", tableNo, "收银了。");
                    break;
                case "finish":
                    // Here the table number follows the literal tag [p1000], for example
                    // "[p1000]8号".
                    announcement = String.format("[p1000]%s号", tableNo);
                    break;
                case "reward_v1":
                    announcement = String.format("%s桌收到小红花奖励", tableNo);
                    break;
                case "saler":
                    announcement = "现金可领取，请向服务员索取";
                    break;
            }
        } else {
            // Without a table number, request, settle and finish stay empty, and only reward_v1
            // and saler still give text.
            switch (url) {
                case "request":
                    announcement = "";
                    break;
                case "settle":
                    announcement = "";
                    break;
                case "finish":
                    announcement = "";
                    break;
                case "reward_v1":
                    announcement = "收到小红花奖励";
                    break;
                case "saler":
                    announcement = "现金可领取，请向服务员索取";
                    break;
            }
        }

        return announcement;
    }

    /**
     * For example, table "12" and method "现金" give "check_12_现金.wav", and a null argument is
     * written as the text null.
     */
    public static String buildCheckSoundName(String tableNO, String payMethod) {
        return String.format("check_%s_%s.wav", tableNO, payMethod);
    }

    /**
     * Unlisted keys, reward_v1 and saler included, return an empty string, and a null url throws
     * NullPointerException.
     */
    public static String resourceUriForStatus(String url, String packageName) {
        String announcement = "";
        switch (url) {
            case "request":
                announcement = buildResourceUri(packageName, R.raw.sound_call);
                break;
            case "settle":
                announcement = buildResourceUri(packageName, R.raw.sound_checkout);
                break;
            case "finish":
                announcement = buildResourceUri(packageName, R.raw.sound_success);
                break;
            case "request_new_order":
                announcement = buildResourceUri(packageName, R.raw.sound_new_order);
                break;
        }

        return announcement;
    }

    public static String buildResourceUri(String packageName, int resourceId) {
        return String.format("android.resource://%s/%d", packageName, resourceId);
    }
}
