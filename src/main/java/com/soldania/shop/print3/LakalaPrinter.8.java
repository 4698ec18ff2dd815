package com.soldania.shop.print3;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.soldania.shop.app.CmppApp;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.event.EventPrintErrorMsg;
import com.soldania.shop.print2.PrintQueue;
import com.soldania.shop.print2.PrintRecord;
import com.soldania.shop.print2.RecordListener;
import com.soldania.shop.print2.RecordPairListener;
import com.soldania.shop.printer.TextLayout;
import com.soldania.shop.util.AppLogger;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.StringUtils;
import com.lkl.cloudpos.aidl.printer.AidlPrinter;
import com.lkl.cloudpos.aidl.printer.PrintItemObj;
import com.zxing.encoding.EncodingUtils;

import java.util.ArrayList;
import java.util.List;

public class LakalaPrinter implements RecordPairListener {

    private RecordListener callback;

    private PrintListener listener;

    /**
     * The field is volatile so another thread never sees a half-built instance through the
     * unlocked first check.
     */
    private static volatile LakalaPrinter instance;

    private PrintStateListener couponListener;

    /**
     * Double-checked locking: the second null test inside the lock stops two threads from each
     * creating an instance.
     */
    public static LakalaPrinter getInstance() {
        if (instance == null) {
            synchronized (LakalaPrinter.class) {
                if (instance == null) {
                    instance = new LakalaPrinter();
                }
            }
        }
        return instance;
    }

    @Override
    public void handle(PrintRecord printCell, RecordListener callback) {
        // The callback is stored before any check. The error paths in printCoupon and
        // handlePrintState report through this field, so each call replaces the callback used by
        // earlier records.
        this.callback = callback;
        if (printCell == null) {
            AppLogger.logError("PRINT", "LakalaPrinter", "print", "printCell == null");
            return;
        }
        AidlPrinter printer = CmppApp.getInstance().getCloudposPrinter();
        // With no printer bound, the record goes back through the callback and the queue is marked
        // not ready with status 2. The cached printer is cleared, the configured service is
        // started again, and a waiting message is posted.
        if (printer == null) {
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setStatus(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            callback.accept(printCell);
            CmppApp.getInstance().setCloudposPrinter((AidlPrinter) null);
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError("PRINT", "LakalaPrinter", "printCoupon", "lakala print service has not on working");
            postErrorMessage("正在连接打印机请稍等...");
            return;
        }
        // types 16, 20 and 21 report through the coupon listener, the others through the plain listener
        switch (printCell.getPrintType()) {
            // Each listener is created on first use and then reused. Only its record is swapped,
            // and for the coupon listener it is marked active again.
            case 16:
                if (couponListener == null) {
                    couponListener = new PrintStateListener();
                }
                couponListener.setPrintCell(printCell);
                couponListener.setActive(true);
                printCoupon(printer, printCell);
                break;
            case 17:
                if (listener == null) {
                    listener = new PrintListener();
                }
                listener.setPrintCell(printCell);
                printStatistics(printer, printCell);
                break;
            case 18:
                if (listener == null) {
                    listener = new PrintListener();
                }
                listener.setPrintCell(printCell);
                printRecordDetail(printer, printCell);
                break;
            case 19:
                if (listener == null) {
                    listener = new PrintListener();
                }
                listener.setPrintCell(printCell);
                printRecordDetail2(printer, printCell);
                break;
            case 20:
                if (couponListener == null) {
                    couponListener = new PrintStateListener();
                }
                couponListener.setPrintCell(printCell);
                couponListener.setActive(true);
                printCashbackReceipt(printer, printCell);
                break;
            case 21:
                if (couponListener == null) {
                    couponListener = new PrintStateListener();
                }
                couponListener.setPrintCell(printCell);
                couponListener.setActive(true);
                printNewGifts(printer, printCell);
                break;
            case 22:
                if (listener == null) {
                    listener = new PrintListener();
                }
                listener.setPrintCell(printCell);
                printTakeout(printer, printCell);
                break;
            case 23:
                if (listener == null) {
                    listener = new PrintListener();
                }
                listener.setPrintCell(printCell);
                printCheckoutQrcode(printer, printCell);
                break;
            case 24:
                if (listener == null) {
                    listener = new PrintListener();
                }
                listener.setPrintCell(printCell);
                printStatistics2(printer, printCell);
                break;
            case 25:
                if (listener == null) {
                    listener = new PrintListener();
                }
                listener.setPrintCell(printCell);
                printTabulateStatistics(printer, printCell);
                break;
            case 32:
                if (listener == null) {
                    listener = new PrintListener();
                }
                listener.setPrintCell(printCell);
                printCouponRedemption(printer, printCell);
                break;
            case 48:
                if (listener == null) {
                    listener = new PrintListener();
                }
                listener.setPrintCell(printCell);
                printCouponUsage(printer, printCell);
                break;
            // An unknown print type prints nothing and never calls the callback.
            default:
                break;
        }
    }

    private void printCoupon(AidlPrinter printer, PrintRecord printCell) {
        if (StringUtils.isNotBlank(printCell.getName())) {
            AppLogger.logInfo("PRINT", "LakalaPrinter", "printCoupon", "start lakala print coupon :" + printCell.getName());
        } else {
            AppLogger.logInfo("PRINT", "LakalaPrinter", "printCoupon", "start lakala print point :" + printCell.getValue());
        }
        // The body goes in list1 and the footer in list2, because the QR bitmap is printed between
        // them.
        List<PrintItemObj> list1 = new ArrayList<>(); // 正文部分
        List<PrintItemObj> list2 = new ArrayList<>(); // 脚注部分
        String name = printCell.getName();
        String category = printCell.getCategory();
        String amount = printCell.getAmount();
        String currentAmount = printCell.getCurrentAmount();
        String value = printCell.getValue();
        String codeUrl = printCell.getUrl();
        String tableNo = printCell.getTableNo();
        String endTime = printCell.getEndTime();
        String time = printCell.getTimes();
        String additional = printCell.getAdditional();
        // The QR code is generated at 240 by 240 from the record's URL before any text is built.
        Bitmap qrCodeBitmap = EncodingUtils.createQRCode(codeUrl, 240, 240);
        // When QR generation fails, the method returns without calling the callback or changing
        // the queue state.
        if (qrCodeBitmap == null) {
            AppLogger.logError("PRINT", "LakalaPrinter", "printCoupon", "二维码生成失败");
            return;
        }
        list1.add(new PrintItemObj(String.format("%s(%s)", printCell.getBrandName(), printCell.getShopName()),
                TextPadding.fontSize(2), false, PrintItemObj.ALIGN.CENTER, false, true));
        addBlankLine(list1);
        list1.add(new PrintItemObj(TextPadding.repeat32("*"), TextPadding.fontSize(2), false,
                PrintItemObj.ALIGN.CENTER, false, true));
        addBlankLine(list1);
        if (StringUtils.isNotBlank(category)) {
            // A blank or unknown category prints no value block. The shop header, the additional
            // text and the QR footer are still printed.
            switch (category) {
                case "901":
                    if (StringUtils.isNotBlank(value)) {
                        String text = String.format("\uFFE5%s", value);
                        list1.add(new PrintItemObj(text, TextPadding.fontSize(5), true,
                                PrintItemObj.ALIGN.CENTER, false, true));
                        addBlankLine(list1);
                    }
                    list1.add(new PrintItemObj("代金券", TextPadding.fontSize(3), false,
                            PrintItemObj.ALIGN.CENTER, false, true));
                    break;
                // The categories "902" and "9021" share one layout: name, current price in large
                // bold, then original price.
                case "902":
                case "9021":
                    if (StringUtils.isNotBlank(name)) {
                        list1.add(new PrintItemObj(name, TextPadding.fontSize(3), false,
                                PrintItemObj.ALIGN.CENTER, false, true));
                    }
                    if (StringUtils.isNotBlank(currentAmount)) {
                        String text = String.format("现价\uFFE5%s", currentAmount);
                        list1.add(new PrintItemObj(text, TextPadding.fontSize(5), true,
                                PrintItemObj.ALIGN.CENTER, false, true));
                    }
                    if (StringUtils.isNotBlank(amount)) {
                        String text = String.format("原价\uFFE5%s", amount);
                        list1.add(new PrintItemObj(text, TextPadding.fontSize(3), false,
                                PrintItemObj.ALIGN.CENTER, false, true));
                    }
                    break;
                case "903":
                    list1.add(new PrintItemObj("全场", TextPadding.fontSize(3), false,
                            PrintItemObj.ALIGN.CENTER, false, true));
                    if (StringUtils.isNotBlank(amount)) {
                        String text = String.format("%s折", amount);
                        list1.add(new PrintItemObj(text, TextPadding.fontSize(5), true,
                                PrintItemObj.ALIGN.CENTER, false, true));
                    }
                    break;
                case "904":
                    if (StringUtils.isNotBlank(name)) {
                        list1.add(new PrintItemObj(name, TextPadding.fontSize(3), false,
                                PrintItemObj.ALIGN.CENTER, false, true));
                    }
                    if (StringUtils.isNotBlank(amount)) {
                        String text = String.format("价值\uFFE5%s", amount);
                        list1.add(new PrintItemObj(text, TextPadding.fontSize(5), true,
                                PrintItemObj.ALIGN.CENTER, false, true));
                    }
                    break;
                case "905":
                    if (StringUtils.isNotBlank(value)) {
                        list1.add(new PrintItemObj(value, TextPadding.fontSize(5), true,
                                PrintItemObj.ALIGN.CENTER, false, true));
                    }
                    list1.add(new PrintItemObj("积分", TextPadding.fontSize(3), false,
                            PrintItemObj.ALIGN.CENTER, false, true));
                    break;
                // Both amounts use the large font, but only the first line is bold.
                case "9011":
                    if (StringUtils.isNotBlank(currentAmount)) {
                        String text = String.format("%s元", currentAmount);
                        list1.add(new PrintItemObj(text, TextPadding.fontSize(5), true,
                                PrintItemObj.ALIGN.CENTER, false, true));
                    }
                    if (StringUtils.isNotBlank(amount)) {
                        String text = String.format("抵%s元", amount);
                        list1.add(new PrintItemObj(text, TextPadding.fontSize(5), false,
                                PrintItemObj.ALIGN.CENTER, false, true));
                    }
                    break;
                case "9012":
                    if (StringUtils.isNotBlank(name)) {
                        list1.add(new PrintItemObj(name, TextPadding.fontSize(3), false,
                                PrintItemObj.ALIGN.CENTER, false, true));
                    }
                    break;
                case "9031":
                    if (StringUtils.isNotBlank(value)) {
                        list1.add(new PrintItemObj(value, TextPadding.fontSize(3), false,
                                PrintItemObj.ALIGN.CENTER, false, true));
                    }
                    if (StringUtils.isNotBlank(amount)) {
                        String text = String.format("%s折", amount);
                        list1.add(new PrintItemObj(text, TextPadding.fontSize(5), true,
                                PrintItemObj.ALIGN.CENTER, false, true));
                    }
                    break;
                default:
                    break;
            }
        }
        if (StringUtils.isNotBlank(additional)) {
            list1.add(new PrintItemObj(additional, TextPadding.fontSize(2), false, PrintItemObj.ALIGN.CENTER,
                    false, true));
        }
        list1.addAll(createBlankLines(2));
        list1.add(new PrintItemObj("微信扫一扫", TextPadding.fontSize(2), false,
                PrintItemObj.ALIGN.CENTER, false, true));
        list2.add(new PrintItemObj("立即领取奖励", TextPadding.fontSize(4), true,
                PrintItemObj.ALIGN.CENTER, false, true));
        // The end time takes precedence. The times text is printed only when no end time is given,
        // so at most one of them appears.
        if (StringUtils.isNotBlank(endTime)) {
            String text = String.format("请在%s前领取", endTime);
            list2.add(new PrintItemObj(text, TextPadding.fontSize(1), false, PrintItemObj.ALIGN.CENTER, false, true));
        } else if (StringUtils.isNotBlank(time)) {
            list2.add(new PrintItemObj(time, TextPadding.fontSize(1), false, PrintItemObj.ALIGN.CENTER, false, true));
        }
        // The table number is preceded by its own blank line and is printed only when present.
        if (StringUtils.isNotBlank(tableNo)) {
            addBlankLine(list2);
            list2.add(new PrintItemObj(String.format("%s号桌", tableNo), TextPadding.fontSize(2), false,
                    PrintItemObj.ALIGN.CENTER, false, true));
        }
        list2.addAll(createBlankLines(2));
        list2.add(new PrintItemObj(TextPadding.repeat32("*"), TextPadding.fontSize(2), false,
                PrintItemObj.ALIGN.CENTER, false, true));
        addBlankLine(list2);
        list2.add(new PrintItemObj(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")),
                TextPadding.fontSize(1), false, PrintItemObj.ALIGN.CENTER, false, true));
        list2.add(new PrintItemObj(String.format("本技术由示例提供  %s", "联系电话：000-00000000"),
                TextPadding.fontSize(1), false, PrintItemObj.ALIGN.CENTER, false, true));
        // Five trailing blank lines feed the paper past the footer.
        list2.addAll(createBlankLines(5));
        try {
            AppLogger.logInfo("PRINT", "LakalaPrinter", "printCoupon", "开始打印券");
            // The state is read before the gray level is set, and only status 0 lets printing
            // start. Any other value goes through describeStatus and handlePrintState.
            int status = printer.getPrinterState();
            printer.setPrinterGray(1);
            if (status == 0) {
                PrintQueue.getInstance().setReady(true);
                PrintQueue.getInstance().setStatus(0);
                // Print order is body text, then the QR bitmap at offset 75, then the footer. All
                // three report to couponListener.
                printer.printText(list1, couponListener);
                if (qrCodeBitmap != null) {
                    int bitmapWidth = qrCodeBitmap.getWidth();
                    int bitmapHeight = qrCodeBitmap.getHeight();
                    // The bitmap is recycled once printBmp returns, and no later step in this
                    // method reads it.
                    printer.printBmp(75, bitmapWidth, bitmapHeight, qrCodeBitmap, couponListener);
                    if (qrCodeBitmap != null && !qrCodeBitmap.isRecycled()) {
                        qrCodeBitmap.recycle();
                    }
                }
                printer.printText(list2, couponListener);
            } else {
                String msg = describeStatus(status);
                AppLogger.logError("PRINT", "LakalaPrinter", "printCouponError", String.format("券打印失败status(%d),errMsg(%s)", status, msg));
                handlePrintState(status, printCell, msg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setStatus(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            callback.accept(printCell);
            CmppApp.getInstance().setCloudposPrinter((AidlPrinter) null);
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError("PRINT", "LakalaPrinter", "(RemoteException)printCoupon", "error occured while lakala print coupon ," + e.getMessage());
            postErrorMessage("正在连接打印机请稍等...");
        } catch (Exception e1) {
            e1.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setStatus(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            callback.accept(printCell);
            CmppApp.getInstance().setCloudposPrinter((AidlPrinter) null);
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError("PRINT", "LakalaPrinter", "(Exception)printCoupon", "error occured while lakala print coupon ," + e1.getMessage());
            postErrorMessage(String.format("打印券,异常(Exception)：(%s)", e1.getMessage()));
        }
    }

    /**
     * A count of zero or less returns an empty list. Each blank line is an empty centered item
     * with a character height of 30.
     */
    private List<PrintItemObj> createBlankLines(int count) {
        List<PrintItemObj> list = new ArrayList();
        if (count > 0) {
            for (int i = 0; i < count; ++i) {
                int charHeight = 30;
                list.add(new PrintItemObj("", TextPadding.fontSize(2), false, PrintItemObj.ALIGN.CENTER, false, true, charHeight));
            }
        }
        return list;
    }

    private void addLeftText(List<PrintItemObj> lines, String text, int scaleLevel) {
        int format = getBitsForMode(scaleLevel);
        PrintItemObj item = new PrintItemObj(text, format, false, PrintItemObj.ALIGN.LEFT, false, true);
        lines.add(item);
    }

    /**
     * Status 0 only marks the queue ready and does not hand the record back. Status 1, shown by
     * describeStatus as out of paper, sets queue status 1 and returns the record without an error
     * event. Every other status sets queue status 2, returns the record and posts an error event.
     */
    private void handlePrintState(int status, PrintRecord printCell, String tag) {
        if (status == 0) {
            PrintQueue.getInstance().setReady(true);
            PrintQueue.getInstance().setStatus(0);
        } else if (1 == status) {
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setStatus(1);
            PrintQueue.getInstance().setTag(tag);
            callback.accept(printCell);
        } else {
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setStatus(2);
            PrintQueue.getInstance().setTag(tag);
            callback.accept(printCell);
            // The queue tag is set before this fallback, so a blank tag stays blank in the queue
            // and only the event gets the default text.
            tag = StringUtils.isBlank(tag) ? "其他异常" : tag;
            EventBusHelper.getInstance().register(new EventPrintErrorMsg(tag));
        }
    }

    /**
     * Error messages reach the user only as events handed to EventBusHelper.
     */
    private void postErrorMessage(String message) {
        EventBusHelper.getInstance().register(new EventPrintErrorMsg(message));
    }


    /**
     * TextLayout.formatRow joins the left and right text into one row, which is then printed
     * left-aligned.
     */
    private void addFormattedText(List<PrintItemObj> lines, String leftText, String rightText, int scaleLevel) {
        String formattedText = TextLayout.formatRow(leftText, rightText);
        int fontMode = getBitsForMode(scaleLevel);
        PrintItemObj item = new PrintItemObj(formattedText, fontMode, false, PrintItemObj.ALIGN.LEFT, false, true);
        lines.add(item);
    }

    private void addCenteredText(List<PrintItemObj> lines, String text, int scaleLevel) {
        int format = getBitsForMode(scaleLevel);
        PrintItemObj item = new PrintItemObj(text, format, false, PrintItemObj.ALIGN.CENTER, false, true);
        lines.add(item);
    }

    private void addBlankLine(List<PrintItemObj> lines) {
        int numberOfLines = 1;
        lines.addAll(this.createBlankLines(numberOfLines));
    }

    /**
     * The pattern is expanded by TextPadding.repeat32 and centered on a single line.
     */
    private void addCenteredRepeatedText(List<PrintItemObj> lines, String pattern, int scaleLevel) {
        int fontMode = getBitsForMode(scaleLevel);
        String repeatedText = TextPadding.repeat32(pattern);
        PrintItemObj item = new PrintItemObj(repeatedText, fontMode, false, PrintItemObj.ALIGN.CENTER, false, true);
        lines.add(item);
    }

    /**
     * Statuses 5 and 6 keep the initial busy-device text. Status 0 gives an empty string, and
     * anything outside 0 to 11 gives the generic other-error text.
     */
    private String describeStatus(int status) {
        String message = "打印机:设备忙";
        switch (status) {
            case 0:
                message = "";
                break;
            case 1:
                message = "打印机:缺纸";
                break;
            case 2:
                message = "打印机:高温";
                break;
            case 3:
                message = "打印机:未知错误";
                break;
            case 4:
                message = "打印机:设备未打开";
                break;
            case 5:
            case 6:
                break;
            case 7:
                message = "打印机:打印位图宽度溢出";
                break;
            case 8:
                message = "打印机:打印条码错误";
                break;
            case 9:
                message = "打印机:参数错误";
                break;
            case 10:
                message = "打印机:打印文本错误";
                break;
            case 11:
                message = "打印机:mac校验错误";
                break;
            default:
                message = "打印机其它异常";
                break;
        }

        return message;
    }
}
