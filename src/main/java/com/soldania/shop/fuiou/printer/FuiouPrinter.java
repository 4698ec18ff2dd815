/*
 * Routes each print record to a bound print service and keeps a shared PrintQueue in step with the
 * result. handle stores the caller's listener, looks up the service interface from the app, stores
 * the record on the one shared PrintCallback, and then dispatches on the record's print type. Each
 * print method asks for the printer state first. On 0 it marks the queue ready, sends a JSON
 * string built by ReceiptFormatter or inline, and registers the callback. Otherwise, or when a
 * call throws, the record goes back to the listener and an error event is posted. The callback's
 * actionPerformed later feeds the service's result code through the same handlePrintError.
 */
package com.soldania.shop.fuiou.printer;

import android.os.RemoteException;

import com.fuyousf.android.fuious.service.ITaskCallback;
import com.fuyousf.android.fuious.service.PrintInterface;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.event.EventPrintErrorMsg;
import com.soldania.shop.models.event.EventPrintRecordError;
import com.soldania.shop.print2.PrintRecord;
import com.soldania.shop.print2.PrintQueue;
import com.soldania.shop.print2.RecordListener;
import com.soldania.shop.print2.RecordPairListener;
import com.soldania.shop.printer.TextLayout;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that sends each PrintRecord to the Fuiou print service by print type. One
 * PrintCallback is shared by every job, and the listener field is replaced on each handle call.
 * Failure paths hand the record back to that listener and set PrintQueue: ready flag, a
 * code passed to setCopies, and a tag.
 */
public class FuiouPrinter implements RecordPairListener {
    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * half-built instance.
     */
    private static volatile FuiouPrinter instance;
    /**
     * Replaced on every handle call, including one with a null record. Every failure path and the
     * async callback hand records to whatever listener was stored last, not to the one passed with
     * that record.
     */
    private RecordListener listener;

    /**
     * The one callback object registered with the service after every successful print call; its
     * record field is overwritten per job.
     */
    private PrintCallback callback;

    /**
     * Creates the callback eagerly; handle still rebuilds it if it is ever null.
     */
    private FuiouPrinter() {
        LogUtil.logInfo("PRINT", "FuiouPrinter", "FuiouPrinter", "FuiouPrinter 初始化");
        callback = new PrintCallback();
    }

    /**
     * Lazy singleton. The first null check avoids taking the lock once the instance exists, and
     * the second check inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static FuiouPrinter getInstance() {
        if (instance == null) {
            synchronized (FuiouPrinter.class) {
                if (instance == null) {
                    instance = new FuiouPrinter();
                }
            }
        }
        return instance;
    }

    /**
     * Entry point for one job. It returns after a null record or a missing service, and otherwise
     * dispatches on the print type. Nothing is returned; results reach the caller only through
     * PrintQueue, listener.accept and posted events.
     */
    @Override
    public void handle(PrintRecord record, RecordListener listener) {
        // Stored before the null check, so even an ignored call replaces the listener used by
        // later failure paths and callbacks.
        this.listener = listener;
        // A null record is only logged: PrintQueue is left as it was and the listener is not
        // called.
        if (record == null) {
            LogUtil.logError("PRINT", "FuiouPrinter", "print", "printCell == null");
            return;
        }
        // The service interface lives on the app object; a null here means no service is bound at
        // the moment.
        PrintInterface printInterface = CmppApp.getInstance().getPrintInterface();
        // Connection-loss path, the same steps used by every catch block below. The queue is
        // marked not ready with code 2 and the connection tag, and the record goes back to the
        // listener.
        if (printInterface == null) {
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            listener.accept(record);
            // Clearing the stored interface first means later handle calls keep taking this branch
            // until something sets it again. Then the configured service is started.
            CmppApp.getInstance().setPrintInterface(null);
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "FuiouPrinter", "print", "fuiou print service has not on working");
            // Posted through showError, which leaves PrintQueue and the listener alone because
            // they were set just above.
            showError("正在连接打印机请稍等【print()】...");
            return;
        }
        // Recreates the shared callback if it is missing, so setRecord below always has an object
        // to write to.
        if (callback == null) {
            callback = new PrintCallback();
        }
        // Set before dispatch so a later actionPerformed refers to this record. If another handle
        // call runs first, the result is attributed to the newer record.
        callback.setRecord(record);

        // One case per supported print type, each calling its own method with the same interface
        // and record.
        switch (record.getPrintType()) {
            case PrintRecord.TYPE_COUPON:
                printCoupon(printInterface, record);
                break;
            case PrintRecord.TYPE_NEWGIFTS:
                printNewGifts(printInterface, record);
                break;
            case PrintRecord.TYPE_SALER:
                printSaler(printInterface, record);
                break;
            case PrintRecord.TYPE_STATISTIC_V2:
                printStatistV2(printInterface, record);
                break;
            case PrintRecord.TYPE_TAKEOUT:
                printTakeout(printInterface, record);
                break;
            case PrintRecord.TYPE_USED_COUPON:
                printUsedCoupon(printInterface, record);
                break;
            case PrintRecord.TYPE_USER_CHECK_QECODE:
                printUserCheckQrcode(printInterface, record);
                break;
            case PrintRecord.TYPE_USER_USED_CHARGE_RECORD:
                printUserUsedChargeRecord(printInterface, record);
                break;
            case PrintRecord.TYPE_USED_SALER_CARD:
                printUsedSalerCard(printInterface, record);
                break;
            case PrintRecord.TYPE_RECORDDETAIL:
                printRecordDetail(printInterface, record);
                break;
            // An unlisted type prints nothing and leaves PrintQueue and the listener untouched, so
            // the caller gets no signal either way.
            default:
                break;
        }

    }

    /**
     * Prints through ReceiptFormatter's coupon formatter. It follows the same pattern as the other
     * ReceiptFormatter-based methods: check state, print and register the callback on 0, otherwise
     * report through handlePrintError.
     */
    private void printNewGifts(PrintInterface printInterface, PrintRecord record) {
        //打印新人礼
        LogUtil.logInfo("PRINT", "FuiouPrinter", "printNewGifts", "start fuiou print NewGifts :" + record.getName());
        try {
            LogUtil.logInfo("PRINT", "FuiouPrinter", "printNewGifts", "开始打印新人礼");
            // A remote call; a dead binder surfaces as RemoteException and falls into the
            // connection-loss catch below.
            int status = printInterface.getPrinterState();
            // Only state 0 prints. The queue is marked ready before sending, so a later non-zero
            // code from actionPerformed overrides it.
            if (status == 0) {
                PrintQueue.getInstance().setReady(true);
                // PrintQueue codes in this class: 0 when ready, 1 for status 240, 2 for
                // every other failure and for connection loss.
                PrintQueue.getInstance().setCopies(0);
                // The JSON is sent first and the shared callback is registered right after. A
                // formatter exception thrown here skips both steps and lands in the generic catch.
                printInterface.print(ReceiptFormatter.getInstance().formatCouponReceipt(record).toString());
                //注册回调接口
                printInterface.registerCallback(callback);//注册回调
            } else {
                // Any non-zero state gets a text from getStateMessage; an unlisted code gets the
                // generic message rather than an empty one.
                String errMsg = getStateMessage(status);
                LogUtil.logError("PRINT", "FuiouPrinter", "printNewGiftsError", String.format("新人礼打印失败status(%d),errMsg(%s)", status, errMsg));
                // Sets the queue code (1 for 240, otherwise 2), returns the record to the listener
                // and posts the message.
                handlePrintError(status, record, errMsg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            listener.accept(record);
            CmppApp.getInstance().setPrintInterface(null);
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "FuiouPrinter", "(RemoteException)printNewGifts", "error occured while fuiou print coupon ," + e.getMessage());
            showError("正在连接打印机请稍等【printNewGifts()】...");
        } catch (Exception ex) {
            ex.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            listener.accept(record);
            CmppApp.getInstance().setPrintInterface(null);
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "FuiouPrinter", "(Exception)printNewGifts", "error occured while fuiou print coupon ," + ex.getMessage());
            String error = String.format("打印新人礼,异常(Exception)：(%s)", ex.getMessage());
            showError(error);
        }
    }


    /**
     * Bill receipt. Same flow as the other formatter-based methods, plus an extra order-level
     * event when the printer state is bad.
     */
    private void printRecordDetail(PrintInterface printInterface, PrintRecord record) {
        //打印买单
        LogUtil.logInfo("PRINT", "FuiouPrinter", "printRecordDetail", "start fuiou print recordDetail 订单号:" + record.getNo());
        try {
            LogUtil.logInfo("PRINT", "FuiouPrinter", "printRecordDetail", "开始打印买单");
            int status = printInterface.getPrinterState();
            if (status == 0) {
                PrintQueue.getInstance().setReady(true);
                PrintQueue.getInstance().setCopies(0);
                // Built by ReceiptFormatter's bill formatter from the record.
                printInterface.print(ReceiptFormatter.getInstance().formatBillReceipt(record).toString());
                //注册回调接口
                printInterface.registerCallback(callback);//注册回调
            } else {
                String errMsg = getStateMessage(status);
                LogUtil.logError("PRINT", "FuiouPrinter", "printRecordDetailError", String.format("买单打印失败status(%d),errMsg(%s)", status, errMsg));
                handlePrintError(status, record, errMsg);
                // Only for records not flagged as history: an extra event carries the order
                // number, the status as a string and the message, in addition to the one
                // handlePrintError posts. The exception branches below do not post it.
                if (!record.isHistory()){
                    String orderNo = record.getNo() ;
                    EventPrintRecordError recordError = new EventPrintRecordError(orderNo,String.valueOf(status),errMsg) ;
                    EventBusHelper.getInstance().post(recordError);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            listener.accept(record);
            CmppApp.getInstance().setPrintInterface(null);
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "FuiouPrinter", "(RemoteException)printRecordDetail", "error occured while fuiou print recordDetail ," + e.getMessage());
            showError("正在连接打印机请稍等【printRecordDetail()】...");
        } catch (Exception ex) {
            ex.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            listener.accept(record);
            CmppApp.getInstance().setPrintInterface(null);
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "FuiouPrinter", "(Exception)printRecordDetail", "error occured while fuiou print recordDetail ," + ex.getMessage());
            String error = String.format("打印买单,异常(Exception)：(%s)", ex.getMessage());
            showError(error);
        }
    }


    /**
     * The only method that builds its JSON inline: a list of text and QR items under the key spos,
     * sent as one string.
     */
    private void printSaler(PrintInterface printInterface, PrintRecord record) {
        //打印转介绍
        LogUtil.logInfo("PRINT", "FuiouPrinter", "printSaler", "start fuiou print Saler :" + record.getName());
        try {
            LogUtil.logInfo("PRINT", "FuiouPrinter", "printSaler", "开始打印转介绍");

            int status = printInterface.getPrinterState();
            if (status == 0) {
                PrintQueue.getInstance().setReady(true);
                PrintQueue.getInstance().setCopies(0);

                // Read before the inner try; blank or null values are handled per field below.
                String brandName = record.getBrandName();
                String shopName = record.getShopName();
                String amountVal = record.getAmount();//金额
                String qrUrlVal = record.getUrl();//二维码
                String times = record.getTimes();//时间

                // root receives the item array only at the end of the inner try.
                JSONObject root = new JSONObject();
                JSONArray jsonArray = new JSONArray();

                // A JSONException is printed and swallowed here. Control still reaches the print
                // call below with root as it stands, and root gets spos only if every put before
                // it succeeded.
                try {
                    jsonArray.put(PrintJsonItems.buildTextItem("买单返现金！！！", 2, 3, false));
                    jsonArray.put(PrintJsonItems.buildTextItem(String.format("%s(%s)", brandName, shopName), 2, 2, false));
                    jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));

                    // Separator line made by PrintJsonItems.repeat32 from the asterisk.
                    jsonArray.put(PrintJsonItems.buildTextItem(PrintJsonItems.repeat32("*"), 2, 2, false));

                    jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));

                    // A blank amount shows as 0, and the value is prefixed with the cash label.
                    // For example, 12.5 becomes the label plus ￥12.5.
                    amountVal = String.format("现金￥%s", StringUtils.isNotBlank(amountVal) ? amountVal : "0");

                    // pad to an even width so the box border lines up
                    if (TextLayout.blankSafeGbkLength(amountVal) % 2 != 0) {
                        // If blankSafeGbkLength gives 9, one space is appended and the length
                        // becomes 10.
                        amountVal += " ";
                    }

                    // The top border repeats ═ length/2 times, so a length of 10 gives 5
                    // characters between the corners.
                    jsonArray.put(PrintJsonItems.buildTextItem("╔" + PrintJsonItems.repeat("═", TextLayout.blankSafeGbkLength(amountVal) / 2) + "╗", 2, 3, false));

                    // The amount sits between vertical bars, on the same line settings as its
                    // borders.
                    jsonArray.put(PrintJsonItems.buildTextItem("║" + amountVal + "║", 2, 3, false));

                    // Uses the same padded amountVal as the top border, so both borders always
                    // have the same count.
                    jsonArray.put(PrintJsonItems.buildTextItem("╚" + PrintJsonItems.repeat("═", TextLayout.blankSafeGbkLength(amountVal) / 2) + "╝", 2, 3, false));

                    jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));

                    jsonArray.put(PrintJsonItems.buildTextItem("扫一扫领取到微信钱包", 2, 3, false));

                    // The QR item is skipped for a blank URL; the text lines around it are still
                    // printed.
                    if (StringUtils.isNotBlank(qrUrlVal)) {
                        jsonArray.put(PrintJsonItems.buildQrItem(qrUrlVal, 2, 2));
                    }

                    // String.format renders a null times as the text null.
                    jsonArray.put(PrintJsonItems.buildTextItem(String.format("※ %s前领取有效！！", times), 2, 2, false));

                    jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));

                    jsonArray.put(PrintJsonItems.buildTextItem(PrintJsonItems.repeat32("*"), 2, 2, false));

                    // Current time from DateUtils, with / as the date separator.
                    jsonArray.put(PrintJsonItems.buildTextItem(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")), 2, 1, false));

                    jsonArray.put(PrintJsonItems.buildTextItem(String.format("本技术由示例科技提供  %s", "联系电话：021-00000000"), 2, 1, false));

                    jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));

                    jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));

                    // The only place root is filled; every item above must succeed for this line
                    // to run.
                    root.put("spos", jsonArray);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                // Runs even when JSON building failed above, since the inner catch does not
                // rethrow.
                printInterface.print(root.toString());
                //注册回调接口
                printInterface.registerCallback(callback);//注册回调
            } else {
                // Same non-zero handling as the other print methods; there is no extra order event
                // here.
                String errMsg = getStateMessage(status);
                LogUtil.logError("PRINT", "FuiouPrinter", "printSalerError", String.format("转介绍打印失败status(%d),errMsg(%s)", status, errMsg));
                handlePrintError(status, record, errMsg);
            }
        } catch (RemoteException e) {
            // Connection-loss reset, identical to the one in handle apart from the log and message
            // text.
            e.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            listener.accept(record);
            CmppApp.getInstance().setPrintInterface(null);
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "FuiouPrinter", "(RemoteException)printSaler", "error occured while fuiou print coupon ," + e.getMessage());
            showError("正在连接打印机请稍等【printSaler()】...");
        } catch (Exception ex) {
            // Anything else, such as a null from StringUtils or PrintJsonItems, gets the same
            // reset with the exception text posted.
            ex.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            listener.accept(record);
            CmppApp.getInstance().setPrintInterface(null);
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "FuiouPrinter", "(Exception)printSaler", "error occured while fuiou print coupon ," + ex.getMessage());
            String error = String.format("打印转介绍,异常(Exception)：(%s)", ex.getMessage());
            showError(error);
        }
    }


    /**
     * Summary print, with the body formatted by ReceiptFormatter.formatCells.
     */
    private void printStatistV2(PrintInterface printInterface, PrintRecord record) {
        //打印汇总
        LogUtil.logInfo("PRINT", "FuiouPrinter", "printStatistV2", "start fuiou print StatistV2 ");
        try {
            LogUtil.logInfo("PRINT", "FuiouPrinter", "printStatistV2", "开始打印汇总");
            int status = printInterface.getPrinterState();
            if (status == 0) {
                PrintQueue.getInstance().setReady(true);
                PrintQueue.getInstance().setCopies(0);
                // The same formatCells call that printTakeout uses, so both types produce the same
                // kind of JSON.
                printInterface.print(ReceiptFormatter.getInstance().formatCells(record).toString());
                //注册回调接口
                printInterface.registerCallback(callback);//注册回调
            } else {
                String errMsg = getStateMessage(status);
                LogUtil.logError("PRINT", "FuiouPrinter", "printStatistV2", String.format("汇总打印失败status(%d),errMsg(%s)", status, errMsg));
                // Reports through the shared status handling.
                handlePrintError(status, record, errMsg);
            }

        } catch (RemoteException e) {
            // Connection-loss reset.
            e.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            listener.accept(record);
            CmppApp.getInstance().setPrintInterface(null);
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "FuiouPrinter", "(RemoteException)printStatistV2", "error occured while fuiou print StatistV2 ," + e.getMessage());
            showError("正在连接打印机请稍等【printStatistV2()】...");
        } catch (Exception ex) {
            // Generic failure reset with the exception text.
            ex.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            listener.accept(record);
            CmppApp.getInstance().setPrintInterface(null);
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "FuiouPrinter", "(Exception)printStatistV2", "error occured while fuiou print StatistV2 ," + ex.getMessage());
            String error = String.format("打印汇总,异常(Exception)：(%s)", ex.getMessage());
            showError(error);
        }
    }


    /**
     * Pickup or delivery record, formatted with formatCells like the summary.
     */
    private void printTakeout(PrintInterface printInterface, PrintRecord record) {
        //打印自提/外卖交易记录
        LogUtil.logInfo("PRINT", "FuiouPrinter", "printTakeout", "start fuiou print Takeout ");
        try {
            LogUtil.logInfo("PRINT", "FuiouPrinter", "printTakeout", "开始打印");
            int status = printInterface.getPrinterState();
            if (status == 0) {
                PrintQueue.getInstance().setReady(true);
                PrintQueue.getInstance().setCopies(0);
                // Sent only after the state check returned 0.
                printInterface.print(ReceiptFormatter.getInstance().formatCells(record).toString());
                //注册回调接口
                printInterface.registerCallback(callback);//注册回调
            } else {
                String errMsg = getStateMessage(status);
                LogUtil.logError("PRINT", "FuiouPrinter", "printTakeout", String.format("自提/外卖打印失败status(%d),errMsg(%s)", status, errMsg));
                // Non-zero state handling, shared with the other print types.
                handlePrintError(status, record, errMsg);
            }
        } catch (RemoteException e) {
            // Connection-loss reset; its log and message text match printStatistV2's.
            e.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            listener.accept(record);
            CmppApp.getInstance().setPrintInterface(null);
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "FuiouPrinter", "(RemoteException)printStatistV2", "error occured while fuiou print StatistV2 ," + e.getMessage());
            showError("正在连接打印机请稍等【printStatistV2()】...");
        } catch (Exception ex) {
            // Generic failure reset with the exception text.
            ex.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            listener.accept(record);
            CmppApp.getInstance().setPrintInterface(null);
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "FuiouPrinter", "(Exception)printStatistV2", "error occured while fuiou print StatistV2 ," + ex.getMessage());
            String error = String.format("打印汇总,异常(Exception)：(%s)", ex.getMessage());
            showError(error);
        }
    }


    /**
     * Coupon redemption, formatted by ReceiptFormatter.formatVerifyReceipt.
     */
    private void printUsedCoupon(PrintInterface printInterface, PrintRecord record) {
        //打印券核销
        LogUtil.logInfo("PRINT", "FuiouPrinter", "printUsedCoupon", "start fuiou print usedCoupon ");
        try {
            LogUtil.logInfo("PRINT", "FuiouPrinter", "printUsedCoupon", "开始打印券核销");
            int status = printInterface.getPrinterState();
            if (status == 0) {
                PrintQueue.getInstance().setReady(true);
                PrintQueue.getInstance().setCopies(0);
                // Sent, then the shared callback is registered for the result.
                printInterface.print(ReceiptFormatter.getInstance().formatVerifyReceipt(record).toString());
                //注册回调接口
                printInterface.registerCallback(callback);//注册回调
            } else {
                String errMsg = getStateMessage(status);
                LogUtil.logError("PRINT", "FuiouPrinter", "printUsedCouponError", String.format("券核销打印失败status(%d),errMsg(%s)", status, errMsg));
                // Non-zero state handling.
                handlePrintError(status, record, errMsg);
            }
        } catch (RemoteException e) {
            // Connection-loss reset.
            e.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            listener.accept(record);
            CmppApp.getInstance().setPrintInterface(null);
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "FuiouPrinter", "(RemoteException)printUsedCoupon", "error occured while fuiou print usedCoupon ," + e.getMessage());
            showError("正在连接打印机请稍等【printUsedCoupon()】...");
        } catch (Exception ex) {
            // Generic failure reset.
            ex.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            listener.accept(record);
            CmppApp.getInstance().setPrintInterface(null);
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "FuiouPrinter", "(Exception)printUsedCoupon", "error occured while fuiou print usedCoupon ," + ex.getMessage());
            String error = String.format("打印券核销,异常(Exception)：(%s)", ex.getMessage());
            showError(error);
        }
    }


    /**
     * Card redemption, formatted by ReceiptFormatter.formatRedeemReceipt.
     */
    private void printUsedSalerCard(PrintInterface printInterface, PrintRecord record) {
        //打印探长探店卡核销
        LogUtil.logInfo("PRINT", "FuiouPrinter", "printUsedSalerCard", "start fuiou print usedSalerCard ");
        try {
            LogUtil.logInfo("PRINT", "FuiouPrinter", "printUsedSalerCard", "开始打印探长探店卡核销");
            int status = printInterface.getPrinterState();
            if (status == 0) {
                PrintQueue.getInstance().setReady(true);
                PrintQueue.getInstance().setCopies(0);
                // Sent only after the state check returned 0.
                printInterface.print(ReceiptFormatter.getInstance().formatRedeemReceipt(record).toString());
                //注册回调接口
                printInterface.registerCallback(callback);//注册回调
            } else {
                String errMsg = getStateMessage(status);
                LogUtil.logError("PRINT", "FuiouPrinter", "printUsedSalerCardError", String.format("探长探店卡核销打印失败status(%d),errMsg(%s)", status, errMsg));
                // Non-zero state handling.
                handlePrintError(status, record, errMsg);
            }
        } catch (RemoteException e) {
            // Connection-loss reset.
            e.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            listener.accept(record);
            CmppApp.getInstance().setPrintInterface(null);
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "FuiouPrinter", "(RemoteException)printUsedSalerCard", "error occured while fuiou print usedCoupon ," + e.getMessage());
            showError("正在连接打印机请稍等【printUsedSalerCard()】...");
        } catch (Exception ex) {
            // Generic failure reset.
            ex.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            listener.accept(record);
            CmppApp.getInstance().setPrintInterface(null);
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "FuiouPrinter", "(Exception)printUsedSalerCard", "error occured while fuiou print use saler card ," + ex.getMessage());
            String error = String.format("打印探长探店卡核销,异常(Exception)：(%s)", ex.getMessage());
            showError(error);
        }
    }


    /**
     * Customer bill QR code, formatted by ReceiptFormatter.formatMenuReceipt.
     */
    private void printUserCheckQrcode(PrintInterface printInterface, PrintRecord record) {
        //打印顾客买单二维码
        LogUtil.logInfo("PRINT", "FuiouPrinter", "printUserCheckQrcode", "start fuiou print UserUsedChargeRecord ");
        try {
            LogUtil.logInfo("PRINT", "FuiouPrinter", "printUserCheckQrcode", "开始打印顾客买单二维码");
            int status = printInterface.getPrinterState();
            if (status == 0) {
                PrintQueue.getInstance().setReady(true);
                PrintQueue.getInstance().setCopies(0);
                // Sent only after the state check returned 0.
                printInterface.print(ReceiptFormatter.getInstance().formatMenuReceipt(record).toString());
                //注册回调接口
                printInterface.registerCallback(callback);//注册回调
            } else {
                String errMsg = getStateMessage(status);
                LogUtil.logError("PRINT", "FuiouPrinter", "printUserCheckQrcodeError", String.format("顾客买单二维码打印失败status(%d),errMsg(%s)", status, errMsg));
                // Non-zero state handling.
                handlePrintError(status, record, errMsg);
            }
        } catch (RemoteException e) {
            // Connection-loss reset.
            e.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            listener.accept(record);
            CmppApp.getInstance().setPrintInterface(null);
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "FuiouPrinter", "(RemoteException)printUserCheckQrcode", "error occured while fuiou print UserCheckQrcode ," + e.getMessage());
            showError("正在连接打印机请稍等【printUserCheckQrcode()】...");
        } catch (Exception ex) {
            // Generic failure reset.
            ex.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            listener.accept(record);
            CmppApp.getInstance().setPrintInterface(null);
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "FuiouPrinter", "(Exception)printUserCheckQrcode", "error occured while fuiou print UserCheckQrcode ," + ex.getMessage());
            String error = String.format("打印顾客买单二维码,异常(Exception)：(%s)", ex.getMessage());
            showError(error);
        }
    }


    /**
     * Stored-value card usage record, formatted by ReceiptFormatter.formatBalanceReceipt.
     */
    private void printUserUsedChargeRecord(PrintInterface printInterface, PrintRecord record) {
        //打印使用充值卡记录
        LogUtil.logInfo("PRINT", "FuiouPrinter", "printUserUsedChargeRecord", "start fuiou print UserUsedChargeRecord ");
        try {
            LogUtil.logInfo("PRINT", "FuiouPrinter", "printUserUsedChargeRecord", "开始打印顾客使用充值卡记录");
            int status = printInterface.getPrinterState();
            if (status == 0) {
                PrintQueue.getInstance().setReady(true);
                PrintQueue.getInstance().setCopies(0);
                // Sent only after the state check returned 0.
                printInterface.print(ReceiptFormatter.getInstance().formatBalanceReceipt(record).toString());
                //注册回调接口
                printInterface.registerCallback(callback);//注册回调
            } else {
                String errMsg = getStateMessage(status);
                LogUtil.logError("PRINT", "FuiouPrinter", "printUserUsedChargeRecordError", String.format("顾客使用充值卡记录打印失败status(%d),errMsg(%s)", status, errMsg));
                // Non-zero state handling.
                handlePrintError(status, record, errMsg);
            }
        } catch (RemoteException e) {
            // Connection-loss reset.
            e.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            listener.accept(record);
            CmppApp.getInstance().setPrintInterface(null);
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "FuiouPrinter", "(RemoteException)printUserUsedChargeRecord", "error occured while fuiou print UserUsedChargeRecord ," + e.getMessage());
            showError("正在连接打印机请稍等【printUserUsedChargeRecord()】...");
        } catch (Exception ex) {
            // Generic failure reset.
            ex.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            listener.accept(record);
            CmppApp.getInstance().setPrintInterface(null);
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "FuiouPrinter", "(Exception)printUserUsedChargeRecord", "error occured while fuiou print user used charge record ," + ex.getMessage());
            String error = String.format("打印顾客使用充值卡记录,异常(Exception)：(%s)", ex.getMessage());
            showError(error);
        }
    }


    /**
     * Voucher print; the log line shows the name when present, otherwise the record's value.
     */
    private void printCoupon(PrintInterface printInterface, PrintRecord record) {
        //打印券
        if (StringUtils.isNotBlank(record.getName())) {
            LogUtil.logInfo("PRINT", "FuiouPrinter", "printCoupon", "start fuiou print coupon :" + record.getName());
        } else {
            LogUtil.logInfo("PRINT", "FuiouPrinter", "printCoupon", "start fuiou print point :" + record.getValue());
        }
        try {
            LogUtil.logInfo("PRINT", "FuiouPrinter", "printCoupon", "开始打印券");
            int status = printInterface.getPrinterState();
            if (status == 0) {
                PrintQueue.getInstance().setReady(true);
                PrintQueue.getInstance().setCopies(0);
                // Formatted by ReceiptFormatter.formatVoucherReceipt.
                printInterface.print(ReceiptFormatter.getInstance().formatVoucherReceipt(record).toString());
                //注册回调接口
                printInterface.registerCallback(callback);//注册回调
            } else {
                String errMsg = getStateMessage(status);
                LogUtil.logError("PRINT", "FuiouPrinter", "printCouponError", String.format("券打印失败status(%d),errMsg(%s)", status, errMsg));
                // Non-zero state handling.
                handlePrintError(status, record, errMsg);
            }
        } catch (RemoteException e) {
            // Connection-loss reset.
            e.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            listener.accept(record);
            CmppApp.getInstance().setPrintInterface(null);
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "FuiouPrinter", "(RemoteException)printCoupon", "error occured while fuiou print coupon ," + e.getMessage());
            showError("正在连接打印机请稍等【printCoupon()】...");
        } catch (Exception ex) {
            // Generic failure reset.
            ex.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            listener.accept(record);
            CmppApp.getInstance().setPrintInterface(null);
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "FuiouPrinter", "(Exception)printCoupon", "error occured while fuiou print coupon ," + ex.getMessage());
            String error = String.format("打印券,异常(Exception)：(%s)", ex.getMessage());
            showError(error);
        }
    }

    /**
     * Maps a status to queue state: 0 means ready with code 0, 240 means code 1, and anything else
     * means code 2. Every non-zero status also returns the record to the stored listener and posts
     * errMsg. The print methods call this only with non-zero states, so the 0 branch serves
     * results from actionPerformed.
     */
    private void handlePrintError(int status, PrintRecord record, String errMsg) {
        // A success code from the callback lands here and marks the queue ready without calling
        // the listener.
        if (status == 0) {
            PrintQueue.getInstance().setReady(true);
            PrintQueue.getInstance().setCopies(0);
        } else if (240 == status) {
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(1);
            PrintQueue.getInstance().setTag(errMsg);
            // The record is returned before the event is posted.
            listener.accept(record);
            EventPrintErrorMsg errorMsg = new EventPrintErrorMsg(errMsg);
            EventBusHelper.getInstance().post(errorMsg);
        } else {
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            // The tag is set before the blank fallback below, so it keeps errMsg as passed while
            // only the event gets the fallback text.
            PrintQueue.getInstance().setTag(errMsg);
            listener.accept(record);
            // With the messages from getStateMessage, errMsg is blank only for status 0, which
            // never reaches this branch.
            if (StringUtils.isBlank(errMsg)) {
                errMsg = "其他异常";
            }
            EventPrintErrorMsg errorMsg = new EventPrintErrorMsg(errMsg);
            EventBusHelper.getInstance().post(errorMsg);
        }
    }

    /**
     * Posts a free-text message for the connection and exception paths. Unlike handlePrintError,
     * it does not touch PrintQueue or the listener; the caller has already done that.
     */
    private void showError(String errMsg) {
        // Posted on the shared event bus; whoever subscribes decides how it is shown.
        EventPrintErrorMsg msg = new EventPrintErrorMsg(errMsg);
        EventBusHelper.getInstance().post(msg);
    }

    /**
     * Turns a printer state into text: 0 gives an empty string, the listed codes between 224 and
     * 252 give their own messages, and any other value gives the generic message. For example, 231
     * is not listed, so it gets the generic text.
     */
    private String getStateMessage(int state) {
        String msg;
        switch (state) {
            case 0:
                msg = "";
                break;
            case 224:
                msg = "打印头抬起";
                break;
            case 225:
                msg = "低压保护(电量低)";
                break;
            case 226:
                msg = "切纸刀不在原位";
                break;
            case 227:
                msg = "低温保护或 AD出错";
                break;
            case 229:
                msg = "手座机状态正常，但通讯失败";
                break;
            case 230:
                msg = "打印机电源处于打开状态";
                break;
            case 238:
                msg = "卡纸";
                break;
            case 240:
                msg = "打印机缺纸";
                break;
            case 242:
                msg = "打印机硬件错误";
                break;
            case 243:
                msg = "打印头过热";
                break;
            case 244:
                msg = "纸张将要用尽";
                break;
            case 245:
                msg = "缓冲模式下所操作的位置超出范围";
                break;
            case 246:
                msg = "没有找到黑标";
                break;
            case 247:
                msg = "打印机处于忙状态";
                break;
            case 248:
                msg = "黑标探测器检测到黑色信号";
                break;
            case 251:
                msg = "打印机芯故障";
                break;
            case 252:
                msg = "自动定位没有找到对齐位置,纸张回到原来位置";
                break;
            default:
                msg = "打印机其它异常";
                break;
        }
        return msg;
    }

    /**
     * Binder callback from the print service, shared across all jobs. record is overwritten by
     * each handle call, so a result always refers to the most recently set record.
     */
    public class PrintCallback extends ITaskCallback.Stub {
        /**
         * Public and unsynchronized: written by handle and read when the service calls back.
         */
        public PrintRecord record;

        /**
         * Called by handle before each dispatch; no other method shown calls it.
         */
        public void setRecord(PrintRecord record) {
            this.record = record;
        }

        /**
         * Called by the service with the job result as a numeric string. Integer.parseInt throws
         * NumberFormatException for a non-numeric code before any state changes.
         */
        @Override
        public void actionPerformed(String code) throws RemoteException {
            int status = Integer.parseInt(code);
            // The same mapping the print methods use, so 0 gives an empty message.
            String errMsg = getStateMessage(status);
            // No record has been set yet: the code is only logged and the queue is left as it was.
            if (record == null) {
                LogUtil.logError("PRINT", "FuiouPrinter", "actionPerformed", String.format("回调打印失败code(%d),errMsg(%s)，printCell == null", status, errMsg));
            } else {
                // Runs before the logging switch, so queue state and the listener call happen for
                // any code, including 0, which marks the queue ready.
                handlePrintError(status, record, errMsg);
                // Only chooses the log text; each branch logs the code at error level, whatever
                // its value.
                switch (record.getPrintType()) {
                    case PrintRecord.TYPE_COUPON:
                        LogUtil.logError("PRINT", "FuiouPrinter", "actionPerformed", String.format("回调券打印失败code(%d),errMsg(%s)", status, errMsg));
                        break;
                    case PrintRecord.TYPE_USED_COUPON:
                        LogUtil.logError("PRINT", "FuiouPrinter", "actionPerformed", String.format("回调券核销打印失败code(%d),errMsg(%s)", status, errMsg));
                        break;
                    case PrintRecord.TYPE_USED_SALER_CARD:
                        LogUtil.logError("PRINT", "FuiouPrinter", "actionPerformed", String.format("回调探长探店卡核销打印失败code(%d),errMsg(%s)", status, errMsg));
                        break;
                    case PrintRecord.TYPE_TAKEOUT:
                    case PrintRecord.TYPE_STATISTIC_V2:
                        LogUtil.logError("PRINT", "FuiouPrinter", "actionPerformed", String.format("回调汇总打印失败code(%d),errMsg(%s)", status, errMsg));
                        break;
                    case PrintRecord.TYPE_TABULATESTATISTICS:
                    case PrintRecord.TYPE_TABULATESTATISTIC_NEW:
                        LogUtil.logError("PRINT", "FuiouPrinter", "actionPerformed", String.format("回调今日汇总打印失败code(%d),errMsg(%s)", status, errMsg));
                        break;
                    case PrintRecord.TYPE_RECORDDETAIL:
                        LogUtil.logError("PRINT", "FuiouPrinter", "actionPerformed", String.format("回调买单打印code(%d),errMsg(%s)", status, errMsg));
                        break;
                    case PrintRecord.TYPE_NEWGIFTS:
                        LogUtil.logError("PRINT", "FuiouPrinter", "actionPerformed", String.format("回调新人礼打印失败code(%d),errMsg(%s)", status, errMsg));
                        break;
                    // Types without a case of their own here, such as the sales and QR types,
                    // share this generic log line.
                    default:
                        LogUtil.logError("PRINT", "FuiouPrinter", "actionPerformed", String.format("回调打印失败code(%d),errMsg(%s)", status, errMsg));
                        break;
                }
            }
        }
    }
}
