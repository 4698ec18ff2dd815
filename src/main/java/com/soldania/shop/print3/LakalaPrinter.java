package com.soldania.shop.print3;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.soldania.shop.app.CmppApp;
import com.soldania.shop.print2.PrintQueue;
import com.soldania.shop.print2.PrintRecord;
import com.soldania.shop.print2.RecordListener;
import com.soldania.shop.print2.RecordPairListener;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.StringUtils;
import com.lkl.cloudpos.aidl.printer.AidlPrinter;
import com.lkl.cloudpos.aidl.printer.PrintItemObj;
import com.zxing.encoding.EncodingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton printer front end that lays out receipts for the AidlPrinter and reports failed
 * records back through the RecordListener callback.
 */
public class LakalaPrinter implements RecordPairListener {

    private static volatile LakalaPrinter instance;

    private RecordListener callback;
    private PrintListener listener;
    private PrintStateListener couponListener;

    /**
     * Private so instances come only from inside the class; both status listeners are created once
     * here and reused for every print call.
     */
    private LakalaPrinter() {
        LogUtil.logInfo("PRINT", "LakalaPrinter", "LakalaPrinter", "LakalaPrinter 初始化");
        listener = new PrintListener();
        couponListener = new PrintStateListener();
    }

    /**
     * 新人有礼
     *
     * @param printer lakala
     * @param record 待打印的新人礼记录
     */
    private void printNewGifts(AidlPrinter printer, PrintRecord record) {
        LogUtil.logInfo("PRINT", "LakalaPrinter", "printNewGifts", "start lakala print NewGifts :" + record.getName());
        List<PrintItemObj> list = new ArrayList<PrintItemObj>();
        List<PrintItemObj> body = new ArrayList<PrintItemObj>();
        String header = record.getBrandName();
        String shopName = record.getShopName();
        String title = record.getNewGiftsName();
        String url = record.getUrl();
        String additional = record.getAdditional();

        // The 240x240 QR bitmap is built before any layout so that a failed encode returns early
        // and nothing at all reaches the printer.
        Bitmap qrCode = EncodingUtils.createQRCode(url, 240, 240);
        if (qrCode == null) {
            LogUtil.logError("PRINT", "LakalaPrinter", "printNewGifts", "二维码生成失败");
            return;
        }
        // Items in list print above the QR code, and items in body print below it.
        list.add(new PrintItemObj(String.format("%s(%s)", header, shopName), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
        list.addAll(createBlankLines(1));
        list.add(new PrintItemObj(TextPadding.repeat32("*"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
        list.addAll(createBlankLines(1));
        list.add(new PrintItemObj(title, TextPadding.getFontWidth(4), false, PrintItemObj.ALIGN.CENTER, false, true));
        list.addAll(createBlankLines(2));
        list.add(new PrintItemObj("微信扫一扫", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
        // This line goes into body, so on paper it appears under the QR code even though it is
        // added between header lines.
        body.add(new PrintItemObj("仅限新人领取", TextPadding.getFontWidth(4), true, PrintItemObj.ALIGN.CENTER, false, true));
        list.add(new PrintItemObj("New customers only", TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));
        // The extra WeChat-only lines are printed only when the record sets the follow limit.
        if (record.isFollowLimit()) {
            list.add(new PrintItemObj("仅限微信扫一扫", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
            list.add(new PrintItemObj("Only WeChat scan code to receive coupons", TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));
        }
        if (StringUtils.isNotBlank(additional)) {
            body.add(new PrintItemObj(additional, TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
        }
        body.addAll(createBlankLines(1));
        body.add(new PrintItemObj(TextPadding.repeat32("*"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
        body.addAll(createBlankLines(1));
        body.add(new PrintItemObj(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")), TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));
        body.add(new PrintItemObj(String.format("本技术由示例公司提供  %s", "联系电话：000-55501234"), TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));
        body.addAll(createBlankLines(5));
        try {
            LogUtil.logInfo("PRINT", "LakalaPrinter", "printNewGifts", "开始打印新人礼");
            int p_status = printer.getPrinterState();
            printer.setPrinterGray(1);
            // Printing happens only when the state is 0; any other state is logged and passed to
            // handlePrintState with its description.
            if (p_status == 0) {
                PrintQueue.getInstance().setReady(true);
                // The queue is marked ready with no copies before the three print calls are sent.
                PrintQueue.getInstance().setCopies(0);
                printer.printText(list, couponListener);
                if (qrCode != null) {
                    printer.printBmp(75, qrCode.getWidth(), qrCode.getHeight(), qrCode, couponListener);
                    // The bitmap is recycled right after printBmp and is not used again in this
                    // method.
                    if (qrCode != null && !qrCode.isRecycled()) {
                        qrCode.recycle();
                    }
                }
                printer.printText(body, couponListener);
            } else {
                String errMsg = describeStatus(p_status);
                LogUtil.logError("PRINT", "LakalaPrinter", "(Error)printNewGifts", String.format("新人礼打印失败status(%d),errMsg(%s)", Integer.valueOf(p_status), errMsg));
                handlePrintState(p_status, record, errMsg);
            }
        } catch (RemoteException e) {
            // On any failure the queue is marked not ready with 2 copies, the record goes back
            // through the callback, the stored printer is cleared and the service is restarted.
            e.printStackTrace();
            //设置打印机状态队列
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            callback.accept(record);
            CmppApp.getInstance().setChinapnrPrinter((AidlPrinter) null);
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "LakalaPrinter", "(RemoteException)printNewGifts", "error occured while lakala print coupon ," + e.getMessage());
            postErrorMessage("正在连接打印机请稍等...");
        } catch (Exception e) {
            e.printStackTrace();
            //设置打印机状态队列
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            callback.accept(record);
            CmppApp.getInstance().setChinapnrPrinter((AidlPrinter) null);
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "LakalaPrinter", "(Exception)printNewGifts", "error occured while lakala print NewGifts ," + e.getMessage());
            postErrorMessage(String.format("打印新人礼,异常(Exception)：(%s)", e.getMessage()));
        }
    }

}
