/*
 * Binds to the terminal printer service and passes the resulting printer to CmppApp, and shows a
 * toast on success or failure. Each start command triggers a bind, and onDestroy unbinds the same
 * connection. A disconnect is only logged; CmppApp keeps the last printer it was given.
 */
package com.soldania.shop.service;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.soldania.shop.app.CmppApp;
import com.soldania.shop.util.ToastUtils;
import com.soldania.shop.util.AppLogger;

import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * Binds the printer service by package and action and publishes the printer to CmppApp through
 * setSunmiPrinter. It publishes null when the binder is null.
 */
public class SunmiPrintService extends BaseService {
    /**
     * Setting both the package and the action makes the intent specific enough for bindService,
     * which rejects purely implicit service intents.
     */
    private static final String SUNMI_SERVICE_PACKAGE = "woyou.aidlservice.jiuiv5";
    private static final String SUNMI_SERVICE_ACTION = "woyou.aidlservice.jiuiv5.IWoyouService";
    /**
     * Shared between bindService and onDestroy so unbindService matches the bind.
     */
    private ServiceConnection mSunmiPrintService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            AppLogger.logDebug("PRINT", SunmiPrintService.class.getSimpleName(), "onServiceConnected", "行业SDK服务连接成功");
            if (iBinder != null) {
                IWoyouService sunmiPrinter = IWoyouService.Stub.asInterface(iBinder);
                CmppApp.getInstance().setSunmiPrinter(sunmiPrinter);
                ToastUtils.showShortToast("绑定打印服务成功");
            } else {
                CmppApp.getInstance().setSunmiPrinter(null);
                AppLogger.logError("PRINT", SunmiPrintService.class.getSimpleName(), "onServiceConnected", "serviceBinder == null");
                ToastUtils.showShortToast("绑定打印服务失败");
            }
        }

        // Only logs; nothing is reset, so callers still hold the previously published printer
        // after a disconnect.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            AppLogger.logDebug("PRINT", SunmiPrintService.class.getSimpleName(), "onServiceDisconnected", "行业SDK服务断开了:" + componentName);
        }
    };

    /**
     * Called from every onStartCommand. A false result means no service matched the package and
     * action, and the connection callbacks will not run.
     */
    public void bindService() {
        try {
            Intent intent = new Intent();
            intent.setPackage(SUNMI_SERVICE_PACKAGE);
            intent.setAction(SUNMI_SERVICE_ACTION);
            boolean bindResult = bindService(intent, mSunmiPrintService, BIND_AUTO_CREATE);
            if (bindResult) {
                AppLogger.logInfo("PRINT", SunmiPrintService.class.getSimpleName(), "bindService", "服务绑定成功");
            } else {
                AppLogger.logError("PRINT", SunmiPrintService.class.getSimpleName(), "bindService", "服务绑定失败");
            }
        } catch (Exception e) {
            AppLogger.logError("PRINT", SunmiPrintService.class.getSimpleName(), "bindService", "服务绑定失败---" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        AppLogger.logInfo("PRINT", SunmiPrintService.class.getSimpleName(), "onDestroy", "");
        // Not guarded: if the connection was never registered, unbindService throws
        // IllegalArgumentException here before super.onDestroy runs.
        unbindService(mSunmiPrintService);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.logInfo("PRINT", SunmiPrintService.class.getSimpleName(), "onStartCommand", "");
        bindService();
        return super.onStartCommand(intent, flags, startId);
    }
}
