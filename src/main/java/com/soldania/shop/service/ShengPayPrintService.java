/*
 * Binds to a fixed package and class that provides the print service and publishes the printer
 * through CmppApp.setShengPayPrinter. Binding and receiver registration happen once, in onCreate,
 * so repeated start commands do not rebind. A broadcast receiver is registered for the print
 * status action, with the binding, on that same path.
 */
package com.soldania.shop.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.soldania.shop.app.CmppApp;
import com.soldania.shop.util.AppLogger;

/**
 * 盛付通打印
 */
public class ShengPayPrintService extends BaseService {

    /**
     * Created and registered inside bindService.
     */
    private PrinterStatusReceiver printerStatusReceiver;

    /**
     * A null binder is ignored, so CmppApp keeps whatever printer it held before. A disconnect sets it
     * to null.
     */
    private ServiceConnection mShengPayPrintService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            if (iBinder != null) {// 绑定成功
                shengpay.printer.service.aidl.ShengPayPrintService printer = shengpay.printer.service.aidl.ShengPayPrintService.Stub.asInterface(iBinder);//获取打印机实例
                CmppApp.getInstance().setShengPayPrinter(printer);
                AppLogger.logInfo("PRINT", ShengPayPrintService.class.getSimpleName(), "onServiceConnected", "service of shengPay printer has connected");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            AppLogger.logError("PRINT", ShengPayPrintService.class.getSimpleName(), "onServiceDisconnected", "service of shengPay  printer had Disconnected");
            CmppApp.getInstance().setShengPayPrinter(null);
        }
    };

    /**
     * setClassName makes the intent explicit, so no PackageManager lookup is needed. The receiver
     * is registered after the bind call whatever its result, so status broadcasts can arrive even
     * when the bind failed.
     */
    private void bindService() {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.shengpay.smartpos.shengpaysdk",
                    "com.shengpay.smartpos.shengpaysdk.Service.TerminalService");
            boolean bindResult = bindService(intent, mShengPayPrintService, BIND_AUTO_CREATE);
            // Matches broadcasts with this exact action string only.
            IntentFilter filter = new IntentFilter("com.shengpaysdk.print.status");
            printerStatusReceiver = new PrinterStatusReceiver();
            registerReceiver(printerStatusReceiver, filter);
            if (bindResult) {
                AppLogger.logInfo("PRINT", ShengPayPrintService.class.getSimpleName(), "bindService", "服务绑定成功");
            } else {
                AppLogger.logError("PRINT", ShengPayPrintService.class.getSimpleName(), "bindService", "服务绑定失败");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.logInfo("PRINT", ShengPayPrintService.class.getSimpleName(), "onCreate", "");
        // Binding here ties the connection to the service instance's lifetime; onDestroy releases
        // it.
        bindService();
    }

    @Override
    public void onDestroy() {
        AppLogger.logInfo("PRINT", ShengPayPrintService.class.getSimpleName(), "onDestroy", "");
        unbindService(mShengPayPrintService);
        super.onDestroy();
    }


    /**
     * Only logs; the bind already happened in onCreate.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.logInfo("PRINT", ShengPayPrintService.class.getSimpleName(), "onStartCommand", "");
        return super.onStartCommand(intent, flags, startId);
    }

    class PrinterStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String result = intent.getStringExtra("result");
            }
        }
    }
}
