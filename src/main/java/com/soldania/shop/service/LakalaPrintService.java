/*
 * Connects to the terminal's device service and keeps PrintQueue informed of the printer's state,
 * restarting the connection through CmppApp.startConfiguredService when it fails. A start command
 * resolves the service action to one component and binds to it. On connection the printer is
 * published through CmppApp.setCloudposPrinter and polled once immediately. A merchant/terminal
 * lookup is then requested, and a non-blank terminal id is stored in Hawk under "terminalid".
 * Later polls run on each onNextState tick while the queue is not ready. A disconnect, a null
 * printer, or any exception while polling sets the queue to not ready with copies 2, clears
 * CmppApp's printer and restarts the configured service.
 */
package com.soldania.shop.service;

import com.orhanobut.hawk.Hawk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;

import com.soldania.shop.app.CmppApp;
import com.soldania.shop.print2.PrintQueue;
import com.soldania.shop.util.ToastUtils;
import com.soldania.shop.util.AppLogger;
import com.soldania.shop.util.StringUtils;
import com.lkl.cloudpos.aidl.AidlDeviceService;
import com.lkl.cloudpos.aidl.printer.AidlPrinter;
import com.lkl.cloudpos.aidl.system.AidlMerListener;
import com.lkl.cloudpos.aidl.system.AidlSystem;

import java.util.List;

public class LakalaPrintService extends BasePrintService {

    /**
     * Implicit action resolved to one explicit component by getExplicitIntent, because bindService
     * needs an explicit intent.
     */
    private static final String LKL_SERVICE_ACTION = "lkl_cloudpos_mid_service";
    /**
     * A null binder publishes a null printer and shows a failure toast. A disconnect resets the
     * queue to the waiting state and restarts the service through CmppApp rather than rebinding
     * here.
     */
    private ServiceConnection mLakalaPrintService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            AppLogger.logDebug("PRINT", LakalaPrintService.class.getSimpleName(), "onServiceConnected", "行业SDK服务连接成功");
            if (iBinder != null) {
                AidlDeviceService deviceService = AidlDeviceService.Stub.asInterface(iBinder);
                onDeviceConnected(deviceService);
            } else {
                AppLogger.logError("PRINT", LakalaPrintService.class.getSimpleName(), "onServiceConnected", "serviceBinder == null");
                CmppApp.getInstance().setCloudposPrinter(null);
                ToastUtils.showShortToast("绑定打印服务失败");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            AppLogger.logDebug("PRINT", LakalaPrintService.class.getSimpleName(), "onServiceDisconnected", "行业SDK服务断开了:" + componentName);
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("正在连接打印机请稍等...");
            CmppApp.getInstance().setCloudposPrinter(null);
            CmppApp.getInstance().startConfiguredService();
        }
    };
    /**
     * Printer handle set by onDeviceConnected and read by updatePrintState. The disconnect
     * callback clears CmppApp's reference but not this field, so polling keeps using the last
     * handle until a call on it fails.
     */
    private AidlPrinter mLakalaAidlPrinterDev;

    /**
     * Returns null unless PackageManager finds exactly one service for the intent. Otherwise it
     * copies the intent and sets that service's package and class as its component.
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
            intent.setAction(LKL_SERVICE_ACTION);
            // A null result from getExplicitIntent makes this copy constructor fail. The catch
            // then logs it and the method returns without binding.
            Intent explicitIntent = new Intent(getExplicitIntent(this, intent));
            boolean bindResult = bindService(explicitIntent, mLakalaPrintService, BIND_AUTO_CREATE);
            if (bindResult) {
                AppLogger.logInfo("PRINT", LakalaPrintService.class.getSimpleName(), "bindService", "服务绑定成功");
            } else {
                AppLogger.logError("PRINT", LakalaPrintService.class.getSimpleName(), "bindService", "服务绑定失败");
            }
        } catch (Exception e) {
            AppLogger.logError("PRINT", LakalaPrintService.class.getSimpleName(), "bindService", "服务绑定失败---" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        AppLogger.logInfo("PRINT", LakalaPrintService.class.getSimpleName(), "onDestroy", "");
        try {
            // unbindService throws IllegalArgumentException if the connection was never
            // registered, for example after a failed bind. The catch keeps super.onDestroy
            // reachable.
            unbindService(mLakalaPrintService);
        } catch (IllegalArgumentException e) {
            AppLogger.logError("PRINT", LakalaPrintService.class.getSimpleName(), "onDestroy", "服务未绑定---" + e.getMessage());
        }
        super.onDestroy();
    }

    /**
     * Publishes the printer, then polls once so the queue reflects the real state without waiting
     * for a tick. After that it asks the system service for merchant and terminal ids; the answer
     * arrives later through the listener. updatePrintState catches its own failures, so the
     * RemoteException handled here can only come from getPrinter, getSystemService or getMerMsg.
     * Those failures get the same reset and restart as a disconnect.
     */
    public void onDeviceConnected(AidlDeviceService deviceService) {
        try {
            mLakalaAidlPrinterDev = AidlPrinter.Stub.asInterface(deviceService.getPrinter());
            CmppApp.getInstance().setCloudposPrinter(mLakalaAidlPrinterDev);
            ToastUtils.showShortToast("绑定打印服务成功");
            updatePrintState();

            AidlSystem aidlSystem = AidlSystem.Stub.asInterface(deviceService.getSystemService());
            aidlSystem.getMerMsg(new AidlMerListener.Stub() {
                @Override
                public void onFail(int code) throws RemoteException {
                    ToastUtils.showShortToast("读取商户号失败，错误代码" + code);
                }

                @Override
                public void onSuccess(String merId, String termId) throws RemoteException {
                    // A blank terminal id leaves any value already stored under "terminalid"
                    // unchanged.
                    if (StringUtils.isNotBlank(termId)) {
                        Hawk.put("terminalid", termId);
                    }
                    AppLogger.logInfo("PRINT", LakalaPrintService.class.getSimpleName(), "onSuccess", "商户号---" + merId);
                    AppLogger.logInfo("PRINT", LakalaPrintService.class.getSimpleName(), "onSuccess", "终端号---" + termId);
                }
            });

        } catch (RemoteException e) {
            e.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("正在连接打印机请稍等...");
            CmppApp.getInstance().setCloudposPrinter(null);
            CmppApp.getInstance().startConfiguredService();
            ToastUtils.showShortToast("绑定打印服务失败：" + e.getMessage());
        }
    }

    /**
     * Polls only while the queue is not ready. After state 0 sets ready, ticks are skipped until
     * something clears the flag.
     */
    @Override
    protected void onNextState(Long aLong) {
        if (!PrintQueue.getInstance().isReady()) {
            updatePrintState();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.logInfo("PRINT", LakalaPrintService.class.getSimpleName(), "onStartCommand", "");
        bindService();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Maps printer state codes 0 to 11 to display text; codes 5 and 6 share a text, and any other
     * value gets a generic text. Every branch overwrites the initial value, so that value is never
     * returned.
     */
    private String getErrorMsg(int errorNum) {
        String msg = "打印机:设备忙";

        switch (errorNum) {
            case 0:
                msg = "正常";
                break;
            case 1:
                msg = "打印机:缺纸";
                break;
            case 2:
                msg = "打印机:高温";
                break;
            case 3:
                msg = "打印机:未知错误";
                break;
            case 4:
                msg = "打印机:设备未打开";
                break;
            case 5:
                msg = "打印机:设备忙";
                break;
            case 6:
                msg = "打印机:设备忙";
                break;
            case 7:
                msg = "打印机:打印位图宽度溢出";
                break;
            case 8:
                msg = "打印机:打印条码错误";
                break;
            case 9:
                msg = "打印机:参数错误";
                break;
            case 10:
                msg = "打印机:打印文本错误";
                break;
            case 11:
                msg = "打印机:mac校验错误";
                break;
            default:
                msg = "打印机其它异常";
                break;
        }
        return msg;
    }

    /**
     * One status read decides the queue state. State 0 gives ready with copies 0 and re-publishes
     * the handle to CmppApp, which restores a reference that a disconnect had cleared. State 1
     * gives copies 1 and any other state gives copies 2, both not ready and with getErrorMsg's
     * text as tag. Example: state 7 gives ready=false, copies=2 and the code-7 text.
     */
    private void updatePrintState() {
        try {
            if (mLakalaAidlPrinterDev != null) {
                int printerStateMsg = mLakalaAidlPrinterDev.getPrinterState();

                AppLogger.logInfo(
                        "PRINT", LakalaPrintService.class.getSimpleName(), "onNextState", String.format("printerStateCode(%d),printerStateMsg(%s)", printerStateMsg, getErrorMsg(printerStateMsg)));
                if (printerStateMsg == 0) {
                    CmppApp.getInstance().setCloudposPrinter(mLakalaAidlPrinterDev);
                    PrintQueue.getInstance().setReady(true);
                    PrintQueue.getInstance().setCopies(0);
                } else {
                    if (printerStateMsg == 1) {
                        PrintQueue.getInstance().setCopies(1);
                    } else {
                        PrintQueue.getInstance().setCopies(2);
                    }
                    PrintQueue.getInstance().setReady(false);
                    PrintQueue.getInstance().setTag(getErrorMsg(printerStateMsg));
                }
            } else {
                AppLogger.logError("PRINT", LakalaPrintService.class.getSimpleName(), "onNextState", "mLakalaAidlPrinterDev == null");
                PrintQueue.getInstance().setReady(false);
                PrintQueue.getInstance().setCopies(2);
                PrintQueue.getInstance().setTag("mLakalaAidlPrinterDev == null");
                CmppApp.getInstance().setCloudposPrinter(null);
                CmppApp.getInstance().startConfiguredService();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            AppLogger.logError("PRINT", LakalaPrintService.class.getSimpleName(), "onNextState", "拉卡拉绑定打印服务失败(RemoteException):" + e.getMessage());
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("正在连接打印机请稍等...");
            CmppApp.getInstance().setCloudposPrinter(null);
            CmppApp.getInstance().startConfiguredService();
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logError("PRINT", LakalaPrintService.class.getSimpleName(), "onNextState", "拉卡拉绑定打印服务失败(Exception):" + e.getMessage());
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("绑定打印服务失败(Exception)：" + e.getMessage());
            CmppApp.getInstance().setCloudposPrinter(null);
            CmppApp.getInstance().startConfiguredService();
        }
    }
}
