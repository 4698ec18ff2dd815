/*
 * Connects to the terminal's device service and keeps PrintQueue informed of whether its printer
 * can print. Each start command resolves the service action to a single component and binds to it.
 * On connection the printer binder is wrapped and published through CmppApp.setChinapnrPrinter.
 * After that, readiness comes only from polling: while PrintQueue is not ready, each onNextState
 * tick reads the printer status and writes the ready flag, a 0/1/2 value through setCopies and a
 * status text through setTag. A disconnect clears both printer references and marks the queue not
 * ready, which restarts the polling.
 */
package com.soldania.shop.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;

import com.chinapnr.aidl.deviceService.AidlDeviceService;
import com.chinapnr.aidl.printer.AidlPrinter;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.print2.PrintQueue;
import com.soldania.shop.util.ToastUtils;
import com.soldania.shop.util.AppLogger;

import java.util.List;

/**
 * Binds the terminal's device service by action, publishes its printer to CmppApp and turns
 * printer status codes into PrintQueue state.
 */
public class HuiFuPrintService extends BasePrintService {

    /**
     * Implicit action for the device service. bindService needs an explicit intent, so
     * getExplicitIntent resolves this action to one component before binding.
     */
    private static final String HUIFU_SERVICE_ACTION = "com.chinapnr.DeviceService";
    /**
     * Shared by bindService and onDestroy; the same instance must be passed to unbindService for
     * the unbind to match the bind.
     */
    private ServiceConnection mHuiFuPrintService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            AppLogger.logDebug("PRINT", HuiFuPrintService.class.getSimpleName(), "onServiceConnected", "行业SDK服务连接成功");
            // A null binder is only logged. No printer is published and PrintQueue is left as it
            // was.
            if (iBinder != null) {
                AidlDeviceService deviceService = AidlDeviceService.Stub.asInterface(iBinder);
                onDeviceConnected(deviceService);
            } else {
                AppLogger.logError("PRINT", HuiFuPrintService.class.getSimpleName(), "onServiceConnected", "serviceBinder == null");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            AppLogger.logDebug("PRINT", HuiFuPrintService.class.getSimpleName(), "onServiceDisconnected", "行业SDK服务断开了:" + componentName);
            // Clearing the handle matters: the next poll takes the null branch of updatePrintState
            // and reports the printer as missing instead of calling a dead binder. This method
            // does not rebind.
            mHuiFuAidlPrinterDev = null;
            CmppApp.getInstance().setChinapnrPrinter(null);
            PrintQueue.getInstance().setReady(false);
        }
    };
    /**
     * Printer handle read by updatePrintState. It stays null until onDeviceConnected succeeds and
     * is reset to null on disconnect.
     */
    private AidlPrinter mHuiFuAidlPrinterDev;


    /**
     * Turns an implicit service intent into an explicit one by asking PackageManager which
     * services match it. It returns null unless exactly one service matches, so both zero matches
     * and two or more give null. Otherwise it copies the intent, which keeps the action, and sets
     * the matched package and class as its component.
     */
    public static Intent getExplicitIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }
        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
    }

    @Override
    protected void bindService() {
        try {
            Intent intent = new Intent();
            intent.setAction(HUIFU_SERVICE_ACTION);
            // If getExplicitIntent returns null, the Intent copy constructor fails on the null
            // argument. The catch below then logs the failure and no bind is attempted.
            Intent explicitIntent = new Intent(getExplicitIntent(this, intent));
            // BIND_AUTO_CREATE starts the remote service if it is not running. A false result
            // means the system found nothing to bind to, and the connection callbacks will not
            // fire.
            boolean bindResult = bindService(explicitIntent, mHuiFuPrintService, BIND_AUTO_CREATE);
            if (bindResult) {
                AppLogger.logInfo("PRINT", HuiFuPrintService.class.getSimpleName(), "bindService", "服务绑定成功");
            } else {
                AppLogger.logError("PRINT", HuiFuPrintService.class.getSimpleName(), "bindService", "服务绑定失败");
            }
        } catch (Exception e) {
            AppLogger.logError("PRINT", HuiFuPrintService.class.getSimpleName(), "bindService", "服务绑定失败---" + e.getMessage());
        }
    }

    /**
     * unbindService throws IllegalArgumentException when the connection was never registered, for
     * example after a failed bind. Catching it lets super.onDestroy still run.
     */
    @Override
    public void onDestroy() {
        AppLogger.logInfo("PRINT", HuiFuPrintService.class.getSimpleName(), "onDestroy", "");
        try {
            unbindService(mHuiFuPrintService);
        } catch (IllegalArgumentException e) {
            AppLogger.logError("PRINT", HuiFuPrintService.class.getSimpleName(), "onDestroy", "unbindService---" + e.getMessage());
        }
        super.onDestroy();
    }

    /**
     * Only obtains and publishes the printer; it does not mark the queue ready. The first
     * successful status poll in updatePrintState does that. On RemoteException, CmppApp receives
     * null so callers do not see a half-connected printer.
     */
    public void onDeviceConnected(AidlDeviceService deviceService) {
        try {
            mHuiFuAidlPrinterDev = AidlPrinter.Stub.asInterface(deviceService.getPrinter());
            CmppApp.getInstance().setChinapnrPrinter(mHuiFuAidlPrinterDev);
            ToastUtils.showShortToast("绑定打印服务成功");
        } catch (RemoteException e) {
            e.printStackTrace();
            CmppApp.getInstance().setChinapnrPrinter(null);
            ToastUtils.showShortToast("绑定打印服务失败：" + e.getMessage());
        }
    }

    /**
     * Polls only while the queue is not ready. Once status code 1 sets ready, ticks do nothing
     * until a disconnect or another component clears the flag.
     */
    @Override
    protected void onNextState(Long aLong) {
        if (!PrintQueue.getInstance().isReady()) {
            AppLogger.logError("PRINT", HuiFuPrintService.class.getSimpleName(), "onNextState", "打印机状态的轮训---" + aLong);
            updatePrintState();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.logInfo("PRINT", HuiFuPrintService.class.getSimpleName(), "onStartCommand", "");
        // Runs on every start command, so each start asks for a fresh bind using the same
        // connection object.
        bindService();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Maps printer status codes 1 to 6 to display text and any other value to a generic text. The
     * result is used both in the log line and as the PrintQueue tag.
     */
    private String getErrorMsg(int printerStateMsg) {
        String printerStateMsgStr = "";
        switch (printerStateMsg) {
            case 1:
                printerStateMsgStr = "正常";
                break;
            case 2:
                printerStateMsgStr = "打印机缺纸";
                break;
            case 3:
                printerStateMsgStr = "打印机超温";
                break;
            case 4:
                printerStateMsgStr = "打印机闪存读写错误";
                break;
            case 5:
                printerStateMsgStr = "打印机忙";
                break;
            case 6:
                printerStateMsgStr = "未知错误";
                break;
            default:
                printerStateMsgStr = "打印机其它异常";
                break;
        }
        return printerStateMsgStr;
    }

    /**
     * Turns one status read into queue state. Code 1 gives ready with copies 0. Code 2 gives not
     * ready with copies 1. Any other code gives not ready with copies 2. Both not-ready cases set
     * the tag to getErrorMsg's text. Example: a status of 3 gives ready=false, copies=2 and the
     * code-3 text as tag.
     */
    private void updatePrintState() {
        try {
            if (mHuiFuAidlPrinterDev != null) {
                int printerStatus = mHuiFuAidlPrinterDev.getStatus();
                AppLogger.logInfo(
                        "PRINT", HuiFuPrintService.class.getSimpleName(), "onNextState", String.format("printerStateCode(%d),printerStateMsg(%s)", printerStatus, getErrorMsg(printerStatus)));
                if (printerStatus == 1) {
                    PrintQueue.getInstance().setReady(true);
                    PrintQueue.getInstance().setCopies(0);
                } else {
                    if (2 == printerStatus) {
                        PrintQueue.getInstance().setCopies(1);
                    } else {
                        PrintQueue.getInstance().setCopies(2);
                    }
                    PrintQueue.getInstance().setReady(false);
                    PrintQueue.getInstance().setTag(getErrorMsg(printerStatus));
                }
            } else {
                AppLogger.logError("PRINT", HuiFuPrintService.class.getSimpleName(), "onNextState", "mHuiFuAidlPrinterDev == null");
                PrintQueue.getInstance().setReady(false);
                PrintQueue.getInstance().setCopies(2);
                PrintQueue.getInstance().setTag("mHuiFuAidlPrinterDev == null");
                CmppApp.getInstance().setChinapnrPrinter(null);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            AppLogger.logError("PRINT", HuiFuPrintService.class.getSimpleName(), "onNextState", "汇付绑定打印服务失败");
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("汇付绑定打印服务失败");
        }
    }
}
