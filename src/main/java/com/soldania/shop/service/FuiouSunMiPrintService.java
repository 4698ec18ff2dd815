/*
 * Binds to an external PrintInterface service and mirrors the printer's state code into
 * PrintQueue's ready flag, copies value and tag. The connection callback stores and publishes the
 * proxy, then queries once; onNextState repeats the query no more than every five seconds while
 * the queue is not ready. Lost connections, a missing proxy and query exceptions all leave the
 * queue not ready with copies 2, clear CmppApp's interface and ask CmppApp to restart its
 * configured service. onStartCommand binds and onDestroy unbinds using the same connection object.
 */
package com.soldania.shop.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.fuyousf.android.fuious.service.PrintInterface;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.print2.PrintQueue;
import com.soldania.shop.util.AppLogger;
import com.soldania.shop.util.ToastUtils;

/**
 * Print service that binds to the Fuiou PrintInterface and copies the printer's state into
 * PrintQueue. It logs under the FuiouPrintService tag.
 */
public class FuiouSunMiPrintService extends BasePrintService {

    private static final long DEFAULT_TIME_MILLIS = 1000L;
    private static final long DEFAULT_DIFF_TIME_MILLIS = 4L;
    /**
     * Starts at 0, so the first not-ready tick always passes the interval check.
     */
    private long mLastGetPrintStateTime;
    /**
     * Set only from a non-null binder and kept across disconnects, so later polls reuse the last
     * proxy stored.
     */
    private PrintInterface mFuiouAidlPrinterDev;

    /**
     * The same instance goes to bindService and unbindService; unbinding with another object would
     * leave this binding in place.
     */
    private ServiceConnection mFuiouPrintService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder serviceBinder) {
            AppLogger.logInfo("PRINT", "FuiouPrintService", "onServiceConnected", "行业SDK服务连接成功");
            if (serviceBinder != null) {
                // asInterface wraps the binder so getPrinterState is forwarded to the remote
                // process.
                mFuiouAidlPrinterDev = PrintInterface.Stub.asInterface(serviceBinder);
                CmppApp.getInstance().setPrintInterface(mFuiouAidlPrinterDev);
                ToastUtils.showShortToast("绑定打印服务成功");
                updatePrintState();
            } else {
                AppLogger.logError("PRINT", "FuiouPrintService", "onServiceConnected", "serviceBinder == null");
                CmppApp.getInstance().setPrintInterface(null);
                ToastUtils.showShortToast("绑定打印服务失败");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppLogger.logDebug("PRINT", "FuiouPrintService", "onServiceDisconnected", "行业SDK服务断开了:" + name);
            // Puts the queue into the same not-ready state as the other failure paths before the
            // restart is requested.
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("正在连接打印机请稍等【onServiceDisconnected()】...");
            CmppApp.getInstance().setPrintInterface(null);
            CmppApp.getInstance().startConfiguredService();
        }
    };

    /**
     * A zero code makes the queue ready with copies 0 and publishes the proxy again; 240 gives
     * copies 1, any other nonzero code copies 2, each with ready false and the mapped message as
     * tag. Only the null-proxy and exception branches clear the interface and request a restart.
     */
    private void updatePrintState() {
        try {
            if (mFuiouAidlPrinterDev != null) {
                int printerStateCode = mFuiouAidlPrinterDev.getPrinterState();
                String printerStateMsg = getErrorMsg(printerStateCode);
                AppLogger.logInfo("PRINT", "FuiouPrintService", "onNextState", String.format("printerStateCode(%d),printerStateMsg(%s)", printerStateCode, printerStateMsg));
                if (printerStateCode == 0) {
                    CmppApp.getInstance().setPrintInterface(mFuiouAidlPrinterDev);
                    PrintQueue.getInstance().setReady(true);
                    PrintQueue.getInstance().setCopies(0);
                } else {
                    // Same value as 0xF0 in getErrorMsg, whose message is the out-of-paper one.
                    if (printerStateCode == 240) {
                        //打印缺纸
                        PrintQueue.getInstance().setCopies(1);
                    } else {
                        PrintQueue.getInstance().setCopies(2);
                    }
                    PrintQueue.getInstance().setReady(false);
                    PrintQueue.getInstance().setTag(printerStateMsg);
                }
            } else {
                // Reached when no non-null binder has ever connected; handled like a lost
                // connection.
                AppLogger.logError("PRINT", "FuiouPrintService", "onNextState", "mFuiouAidlPrinterDev == null");
                PrintQueue.getInstance().setReady(false);
                PrintQueue.getInstance().setCopies(2);
                PrintQueue.getInstance().setTag("打印机异常，正在连接打印机请稍等【updatePrintState()】...");
                CmppApp.getInstance().setPrintInterface(null);
                CmppApp.getInstance().startConfiguredService();
            }
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
            AppLogger.logError("PRINT", "FuiouPrintService", "onNextState", "富友绑定打印服务失败(RemoteException):" + remoteException.getMessage());
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("正在连接打印机请稍等【RemoteException】...");
            CmppApp.getInstance().setPrintInterface(null);
            CmppApp.getInstance().startConfiguredService();
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logError("PRINT", "FuiouPrintService", "onNextState", "富友绑定打印服务失败(Exception):" + e.getMessage());
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("获取打印机状态异常(Exception)：" + e.getMessage());
            CmppApp.getInstance().setPrintInterface(null);
            CmppApp.getInstance().startConfiguredService();
        }
    }

    @Override
    protected void bindService() {
        // An exception here is only logged; no state changes and no retry follow.
        try {
            Intent intent = new Intent();
            intent.setAction("com.fuyousf.android.fuious" + ".service.PrintInterface");
            intent.setPackage("com.fuyousf.android.fuious");
            // A false result means the service could not be found or bound; onServiceConnected
            // will not run in that case.
            boolean boolbindService = bindService(intent, mFuiouPrintService, Context.BIND_AUTO_CREATE);
            if (boolbindService) {
                AppLogger.logInfo("PRINT", "FuiouPrintService", "bindService", "服务绑定成功");
            } else {
                AppLogger.logError("PRINT", "FuiouPrintService", "bindService", "服务绑定失败");
            }
        } catch (Exception ex) {
            AppLogger.logError("PRINT", "FuiouPrintService", "bindService", "服务绑定失败---" + ex.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        AppLogger.logInfo("PRINT", "FuiouPrintService", "onDestroy", "");
        unbindService(mFuiouPrintService);
        super.onDestroy();
    }

    @Override
    protected void onNextState(Long n) {
        // The n argument is ignored; polling stops once the queue is ready.
        if (!PrintQueue.getInstance().isReady()) {
            // Integer seconds, so 5000 ms elapsed is the first value that passes.
            if ((System.currentTimeMillis() - mLastGetPrintStateTime) / DEFAULT_TIME_MILLIS > DEFAULT_DIFF_TIME_MILLIS) {
                mLastGetPrintStateTime = System.currentTimeMillis();
                updatePrintState();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.logInfo("PRINT", "FuiouPrintService", "onStartCommand", "");
        // Each start command binds again with the same connection.
        bindService();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Unlisted codes fall through to a generic message, so callers always receive non-null text.
     */
    private String getErrorMsg(int code) {
        String result = null;
        switch (code) {
            case 0:
                result = "正常";
                break;
            case 0xE0:
                result = "打印头抬起";
                break;
            case 0xE1:
                result = "低压保护(电量低)";
                break;
            case 0xE2:
                result = "切纸刀不在原位";
                break;
            case 0xE3:
                result = "低温保护或 AD出错";
                break;
            case 0xE5:
                result = "手座机状态正常，但通讯失败";
                break;
            case 0xE6:
                result = "打印机电源处于打开状态";
                break;
            case 0xEE:
                result = "卡纸";
                break;
            case 0xF0:
                result = "打印机缺纸";
                break;
            case 0xFB:
                result = "打印机芯故障";
                break;
            case 0xFC:
                result = "自动定位没有找到对齐位置,纸张回到原来位置";
                break;
            case 0xF2:
                result = "打印机硬件错误";
                break;
            case 0xF3:
                result = "打印头过热";
                break;
            case 0xF4:
                result = "纸张将要用尽";
                break;
            case 0xF5:
                result = "缓冲模式下所操作的位置超出范围";
                break;
            case 0xF6:
                result = "没有找到黑标";
                break;
            case 0xF7:
                result = "打印机处于忙状态";
                break;
            case 0xF8:
                result = "黑标探测器检测到黑色信号";
                break;
            default:
                result = "打印机其它异常";
                break;
        }
        return result;
    }
}
