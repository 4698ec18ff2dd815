/*
 * Keeps the terminal's device-service session open through the DeviceService login API. It logs in
 * once on create and again on each EventLanDiPrint event, and logs out on destroy. It does not
 * publish a printer to CmppApp or touch PrintQueue.
 */
package com.soldania.shop.service;

import android.content.Intent;

import com.soldania.shop.util.AppLogger;
import com.soldania.shop.models.event.EventLanDiPrint;
import com.landicorp.android.eptapi.DeviceService;
import com.landicorp.android.eptapi.exception.ReloginException;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.exception.ServiceOccupiedException;
import com.landicorp.android.eptapi.exception.UnsupportMultiProcess;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class LandiPrintService extends BaseService {
    /**
     * Each of the four login exceptions is only printed, so a failed login leaves no trace in
     * state and the caller cannot tell it failed.
     */
    public void bindDeviceService() {
        try {
            DeviceService.login(this);
        } catch (RequestException e) {
            e.printStackTrace();
        } catch (ServiceOccupiedException e) {
            e.printStackTrace();
        } catch (ReloginException e) {
            e.printStackTrace();
        } catch (UnsupportMultiProcess e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.logInfo("PRINT", LandiPrintService.class.getSimpleName(), "onCreate", "");
        bindDeviceService();
    }

    @Override
    public void onDestroy() {
        AppLogger.logInfo("PRINT", LandiPrintService.class.getSimpleName(), "onDestroy", "");
        unbindDeviceService();
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because of ThreadMode.MAIN. Each event repeats the login, and
     * whether a repeat is accepted is up to DeviceService.login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLanDiPrint(EventLanDiPrint eventLanDiPrint) {
        bindDeviceService();
    }

    /**
     * Only logs; unlike bindDeviceService it does not log in, so repeated starts do not open new
     * sessions.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.logInfo("PRINT", LandiPrintService.class.getSimpleName(), "onStartCommand", "");
        return super.onStartCommand(intent, flags, startId);
    }

    public void unbindDeviceService() {
        DeviceService.logout();
    }

}
