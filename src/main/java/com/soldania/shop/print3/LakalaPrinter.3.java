package com.soldania.shop.print3;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.soldania.shop.app.CmppApp;
import com.soldania.shop.print2.PrintQueue;
import com.soldania.shop.print2.PrintRecord;
import com.soldania.shop.print2.RecordListener;
import com.soldania.shop.print2.RecordPairListener;
import com.soldania.shop.printer.TextLayout;
import com.soldania.shop.util.AppLogger;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.print.LineCell;
import com.lkl.cloudpos.aidl.printer.AidlPrinter;
import com.lkl.cloudpos.aidl.printer.PrintItemObj;
import com.zxing.encoding.EncodingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Prints cashback receipts and summaries on the AidlPrinter. On a bad state or an exception, it
 * updates PrintQueue and hands the record back through callback.
 */
public class LakalaPrinter implements RecordPairListener {

    private static volatile LakalaPrinter instance;

    private PrintListener listener;
    private PrintStateListener couponListener;

    private RecordListener callback;

    private void printCashbackReceipt(AidlPrinter printer, PrintRecord print) {
        AppLogger.logInfo("PRINT", "LakalaPrinter", "printSaler", "start lakala print Saler :" + print.getName());

        // The text is split into content and tail because the QR bitmap has to print between the
        // two parts.
        List<PrintItemObj> content = new ArrayList();
        List<PrintItemObj> tail = new ArrayList();
        String brandName = print.getBrandName();
        String shopName = print.getShopName();
        String amount = print.getAmount();
        String url = print.getUrl();
        String times = print.getTimes();
        // 生成二维码
        Bitmap qrcode = EncodingUtils.createQRCode(url, 240, 240);
        // If the QR code cannot be built, nothing is printed and the record is never handed to
        // callback. The queue flags are also left as they were.
        if (qrcode == null) {
            AppLogger.logError("PRINT", "LakalaPrinter", "printSaler", "二维码生成失败");
            return;
        }
        //标题及门店名称
        content.add(new PrintItemObj("买单返现金！！！", TextPadding.getFontWidth(4), false, PrintItemObj.ALIGN.CENTER, false, true));
        content.add(new PrintItemObj(String.format("%s(%s)", print.getBrandName(), print.getShopName()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
        content.addAll(createBlankLines(1));
        content.add(new PrintItemObj(TextPadding.repeat32("*"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
        content.addAll(createBlankLines(1));
        //金额（需进行规则处理，补位处理）
        String tmp = String.format("现金￥%s", StringUtils.isNotBlank(amount) ? amount : "0");
        // Pad to an even length so that halving it for the border count loses nothing. For
        // example, a length of 7 becomes 8, and the top and bottom borders each get 4 "═"
        // characters.
        if (TextLayout.blankSafeGbkLength(tmp) % 2 != 0) {
            tmp = tmp + " ";
        }
        // The top, middle and bottom rows must all come from the same padded tmp, or the box
        // corners will not line up.
        content.add(new PrintItemObj("╔" + TextPadding.repeat("═", TextLayout.blankSafeGbkLength(tmp) / 2) + "╗", TextPadding.getFontWidth(4), false, PrintItemObj.ALIGN.CENTER, false, true));
        content.add(new PrintItemObj("║" + tmp + "║", TextPadding.getFontWidth(4), false, PrintItemObj.ALIGN.CENTER, false, true));
        content.add(new PrintItemObj("╚" + TextPadding.repeat("═", TextLayout.blankSafeGbkLength(tmp) / 2) + "╝", TextPadding.getFontWidth(4), false, PrintItemObj.ALIGN.CENTER, false, true));
        //二维码
        content.addAll(createBlankLines(2));
        content.add(new PrintItemObj("扫一扫领取到微信钱包", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
        tail.add(new PrintItemObj(String.format("※ %s前领取有效！！", times), TextPadding.getFontWidth(2), true, PrintItemObj.ALIGN.CENTER, false, true));
        tail.addAll(createBlankLines(1));
        tail.add(new PrintItemObj(TextPadding.repeat32("*"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
        tail.addAll(createBlankLines(1));

        tail.add(new PrintItemObj(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")), TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));
        tail.add(new PrintItemObj(String.format("本技术由示例科技提供  %s", "联系电话：010-55501234"), TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));
        tail.addAll(createBlankLines(5));

        try {
            AppLogger.logInfo("PRINT", "LakalaPrinter", "printSaler", "开始打印新人礼");
            int i = printer.getPrinterState();
            // The gray level is set here even when the state is not 0. printStatistics sets it
            // only after the ready check.
            printer.setPrinterGray(1);
            // Only state 0 prints. Any other state goes to handlePrintState with the record and
            // the described error.
            if (i == 0) {
                // The queue is marked ready with copies reset to 0 before any print call. The
                // catch blocks below set copies to 2 and ready to false.
                PrintQueue.getInstance().setReady(true);
                PrintQueue.getInstance().setCopies(0);
                // Cashback receipts report through couponListener, while statistics use listener.
                printer.printText(content, couponListener);
                if (null != qrcode) {
                    printer.printBmp(75, qrcode.getWidth(), qrcode.getHeight(), qrcode, couponListener);
                    if (qrcode != null && !qrcode.isRecycled()) {
                        qrcode.recycle();
                    }
                }
                printer.printText(tail, couponListener);
            } else { //打印机状态不正常
                String errMsg = describeStatus(i);
                AppLogger.logError("PRINT", "LakalaPrinter", "(Error)printSaler", String.format("转介绍打印失败status(%d),errMsg(%s)", i, errMsg));
                handlePrintState(i, print, errMsg);
            }
        } catch (RemoteException remoteExcep) {
            // RemoteException and any other exception run the same recovery. Only the log tag and
            // the message shown to the user differ.
            remoteExcep.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            // The failed record goes back through callback before the printer handle is cleared.
            callback.accept(print);
            // The cached printer is dropped and the service restarted, so later prints do not
            // reuse this handle.
            CmppApp.getInstance().setChinapnrPrinter((AidlPrinter) null);
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError("PRINT", "LakalaPrinter", "(RemoteException)printSaler", "error occured while lakala print Saler ," + remoteExcep.getMessage());
            postErrorMessage("正在连接打印机请稍等...");
        } catch (Exception ex) {
            ex.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            callback.accept(print);
            CmppApp.getInstance().setChinapnrPrinter((AidlPrinter) null);
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError("PRINT", "LakalaPrinter", "(Exception)printSaler", "error occured while lakala print Saler ," + ex.getMessage());
            postErrorMessage(String.format("打印转介绍,异常(Exception)：(%s)", ex.getMessage()));
        }
    }

    /**
     * 打印汇总
     */
    private void printStatistics(AidlPrinter printer, PrintRecord print) {
        // All lines are built before the printer state is checked. Null or empty cells still lead
        // to a print call with an empty list when the state is 0.
        ArrayList<PrintItemObj> items = new ArrayList();
        List<LineCell> cells = print.getCells();
        if (CollectionUtils.isNotEmpty(cells)) {
            for (LineCell cell : cells) {
                // Null entries are skipped, so a single bad cell does not stop the summary.
                if (null == cell) {
                    continue;
                }
                // Codes 19 and 20 render the same way. Any code not listed, including 21 and 22,
                // adds nothing.
                switch (cell.getAlign()) {
                    case 16:
                        addLeftText(items, cell.getLeft(), cell.getTextSize());
                        break;
                    case 17:
                        addCenteredText(items, cell.getLeft(), cell.getTextSize());
                        break;
                    case 18:
                        addFormattedText(items, cell.getLeft(), cell.getRight(), cell.getTextSize());
                        break;
                    case 19:
                    case 20:
                        addCenteredRepeatedText(items, cell.getLeft(), cell.getTextSize());
                        break;
                    case 23:
                        addBlankLine(items);
                        break;
                    default:
                        break;
                }
            }
        }

        try {
            int state = printer.getPrinterState();
            if (state == 0) {
                PrintQueue.getInstance().setReady(true);
                PrintQueue.getInstance().setCopies(0);
                AppLogger.logInfo("PRINT", "LakalaPrinter", "printStatistV2", "开始打印汇总");
                printer.setPrinterGray(1);

                printer.printText(items, listener);
            } else {
                String error = describeStatus(state);
                AppLogger.logInfo("PRINT", "LakalaPrinter", "printStatistV2", String.format("汇总打印失败status(%d),errMsg(%s)", state, error));
                handlePrintState(state, print, error);
            }
        } catch (RemoteException remoteExcep) {
            remoteExcep.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            callback.accept(print);
            CmppApp.getInstance().setChinapnrPrinter((AidlPrinter) null);
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError("PRINT", "LakalaPrinter", "(RemoteException)printStatistV2", "error occured while lakala print StatistV2 ," + remoteExcep.getMessage());
            postErrorMessage("正在连接打印机请稍等...");
        } catch (Exception e1) {
            e1.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            callback.accept(print);
            CmppApp.getInstance().setChinapnrPrinter((AidlPrinter) null);
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError("PRINT", "LakalaPrinter", "(Exception)printStatistV2", "error occured while lakala print StatistV2 ," + e1.getMessage());

            postErrorMessage(String.format("打印汇总,异常(Exception)：(%s)", e1.getMessage()));
        }
    }
}
