/*
 * Stand-in for the Landi terminal's device service login (com.landicorp.android.eptapi), a device
 * SDK that no registry serves. Called members only. A print job can start only while logged in.
 */
package com.landicorp.android.eptapi;

import android.content.Context;

import com.landicorp.android.eptapi.exception.ReloginException;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.exception.ServiceOccupiedException;
import com.landicorp.android.eptapi.exception.UnsupportMultiProcess;

public class DeviceService {

    private static volatile boolean loggedIn;

    public static void login(Context context) throws RequestException, ServiceOccupiedException, ReloginException, UnsupportMultiProcess {
        loggedIn = true;
    }

    public static void logout() {
        loggedIn = false;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }
}
