package com.soldania.shop.print3;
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

import java.util.ArrayList;
import java.util.List;

// Sends receipts to the Lakala AIDL printer.
public class LakalaPrinter implements RecordPairListener {

    /**
     * Receives the record whenever printing throws. It is called without a null check in every
     * catch block, so it must be set before any print method runs.
     */
    private RecordListener callback;
    private PrintListener listener;
    private PrintStateListener couponListener;

    /**
     * 外卖打印
     */
    private void printTakeout(AidlPrinter printer, PrintRecord itemTakeout) {
        // Items are collected first and sent in one printText call after the printer state check.
        ArrayList<PrintItemObj> data = new ArrayList<PrintItemObj>();//打印的数据内容
        List<LineCell> cells = itemTakeout.getCells();
        // A null or empty cell list is not treated as an error: the state check still runs and an
        // empty item list is sent.
        if (CollectionUtils.isNotEmpty(cells)) {
            for (LineCell lineCell : cells) {
                // Null cells are skipped, because calling getAlign on one would throw and end up
                // in the generic catch below.
                if (lineCell == null) {
                    continue;
                }
                // The align code picks the layout. Codes 19 and 20 share one path, and any other
                // code drops the cell without output.
                switch (lineCell.getAlign()) {
                    case 16:
                        addLeftText(data, lineCell.getLeft(), lineCell.getTextSize());
                        break;
                    case 17:
                        addCenteredText(data, lineCell.getLeft(), lineCell.getTextSize());
                        break;
                    case 18:
                        // This is the only layout that uses the right-hand text of the cell.
                        addFormattedText(data, lineCell.getLeft(), lineCell.getRight(), lineCell.getTextSize());
                        break;
                    case 19:
                    case 20:
                        addCenteredRepeatedText(data, lineCell.getLeft(), lineCell.getTextSize());
                        break;
                    case 23:
                        addBlankLine(data);
                        break;
                    default:
                        break;
                }
            }
        }

        try {
            // The state is read before gray level and print are issued. A non-zero state never
            // reaches printText.
            int status = printer.getPrinterState();
            if (status == 0) {//表示打印机当前可用
                // Resets the ready flag and copies that the catch blocks set to false and 2, so a
                // good state check clears a previous connection failure. The tag is left as it
                // was.
                PrintQueue.getInstance().setReady(true);
                PrintQueue.getInstance().setCopies(0);
                AppLogger.logInfo("PRINT", "LakalaPrinter", "printTakeout", "开始打印外卖");
                // Gray level is set again on every job, not once per connection.
                printer.setPrinterGray(1);

                printer.printText(data, listener);
            } else {
                String errMsg = describeStatus(status);
                AppLogger.logInfo("PRINT", "LakalaPrinter", "printTakeout", String.format("外卖打印失败status(%d)," +
                        "errMsg(%s)", status, errMsg));
                // A bad state goes only to handlePrintState. The queue flags, callback and service
                // restart below are not touched on this path.
                handlePrintState(status, itemTakeout, errMsg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            // Queue state is set before callback.accept, so it is already in place when the record
            // is handed back.
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            // If this throws, the exception leaves the method and the restart and message steps
            // are skipped, since the sibling catch clause does not cover code inside a catch.
            callback.accept(itemTakeout);
            //重启打印服务
            CmppApp.getInstance().setChinapnrPrinter(null);
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError("PRINT", "LakalaPrinter", "(RemoteException)printTakeout",
                    "error occured while lakala print Takeout ," + e.getMessage());           

            postErrorMessage("正在连接打印机请稍等...");
        } catch (Exception e) {
            e.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            callback.accept(itemTakeout);
            //重启打印服务
            CmppApp.getInstance().setChinapnrPrinter(null);
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError("PRINT", "LakalaPrinter", "(Exception)printTakeout",
                    "error occured while lakala print Takeout ," + e.getMessage());

            postErrorMessage(String.format("打印外卖,异常(Exception)：(%s)", e.getMessage()));
        }
    }

    /**
     * 券核销的打印
     */
    private void printCouponUsage(AidlPrinter printer, PrintRecord itemUsedCoupon) {
        AppLogger.logInfo("PRINT", "LakalaPrinter", "printRecordDetail", "start lakala print usedCoupon");
        List<PrintItemObj> data = new ArrayList<>();
        // A null brand or shop name prints as the text "null", since String.format renders null
        // that way.
        data.add(new PrintItemObj(String.format("%s(%s)", itemUsedCoupon.getBrandName(), itemUsedCoupon.getShopName
                ()),
                TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));

        String verifyTime = itemUsedCoupon.getTimes();
        String memberCard = itemUsedCoupon.getMemberCardNo();
        String redeemName = itemUsedCoupon.getName();

        //核销时间
        if (StringUtils.isNotBlank(verifyTime)) {
            // The verify time line is left out when blank. The location line that follows is
            // always the fixed text.
            data.add(new PrintItemObj(String.format("核销时间：%s", verifyTime), TextPadding.getFontWidth(2), false,
                    PrintItemObj.ALIGN.LEFT, false, true));
        }
        //核销地点
        data.add(new PrintItemObj(String.format("核销地点：%s", "到店核销"), TextPadding.getFontWidth(2), false, PrintItemObj
                .ALIGN.LEFT, false, true));        //分隔线
        data.add(new PrintItemObj(TextPadding.repeat32("-"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN
                .CENTER, false, true));        //会员卡号
        if (StringUtils.isNotBlank(memberCard)) {
            data.add(new PrintItemObj(String.format("会员卡号：%s", memberCard), TextPadding.getFontWidth(2), false, PrintItemObj
                    .ALIGN.LEFT, false, true));
            // The blank spacer is added only when the member card line is printed.
            data.addAll(createBlankLines(1));
        }
        //券名
        if (StringUtils.isNotBlank(redeemName)) {
            data.add(new PrintItemObj(String.format("券名：%s", redeemName), TextPadding.getFontWidth(2), false, PrintItemObj
                    .ALIGN.LEFT, false, true));

            data.addAll(createBlankLines(1));
        }
        data.add(new PrintItemObj(TextPadding.repeat32("*"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN
                .CENTER, false, true));
        // The footer uses font width 1, smaller than the width 2 used in the body.
        data.addAll(createBlankLines(1));        //打印时间
        data.add(new PrintItemObj(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")), TextPadding
                .getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));        //版权信息
        data.add(new PrintItemObj(String.format("本技术由示例公司提供  %s", "联系电话：000-55550123"), TextPadding.getFontWidth(1),
                false, PrintItemObj.ALIGN.CENTER, false, true));
        // Five blank lines end every slip, whichever optional lines were printed.
        data.addAll(createBlankLines(5));
        try {
            // State check and recovery follow the same steps as printTakeout.
            int status = printer.getPrinterState();
            if (status == 0) {//表示打印机当前可用
                PrintQueue.getInstance().setReady(true);
                PrintQueue.getInstance().setCopies(0);
                AppLogger.logInfo("PRINT", "LakalaPrinter", "printUsedCoupon", "开始打印券核销的数据");
                printer.setPrinterGray(1);
                printer.printText(data, listener);
            } else {
                String errMsg = describeStatus(status);
                AppLogger.logInfo("PRINT", "LakalaPrinter", "printUsedCoupon", String.format("券核销打印失败status(%d)," +
                        "errMsg(%s)", status, errMsg));
                handlePrintState(status, itemUsedCoupon, errMsg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            callback.accept(itemUsedCoupon);
            //重启打印服务
            CmppApp.getInstance().setChinapnrPrinter(null);
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError("PRINT", "LakalaPrinter", "(RemoteException)printUsedCoupon",
                    "error occured while lakala print usedCoupon ," + e.getMessage());

            postErrorMessage("正在连接打印机请稍等...");
        } catch (Exception e) {
            e.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            callback.accept(itemUsedCoupon);
            //重启打印服务
            CmppApp.getInstance().setChinapnrPrinter(null);
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError("PRINT", "LakalaPrinter", "(Exception)printUsedCoupon",
                    "error occured while lakala print usedCoupon ," + e.getMessage());

            postErrorMessage(String.format("打印券核销,异常(Exception)：(%s)", e.getMessage()));
        }
    }

    /**
     * 券核销明细的打印
     */
    private void printCouponRedemption(AidlPrinter printer, PrintRecord itemUsedCoupon) {
        AppLogger.logInfo("PRINT", "LakalaPrinter", "printRecordDetail", "start lakala print usedCoupon");
        List<PrintItemObj> data = new ArrayList<>();
        // Same header as the coupon usage slip. Here the location comes from getReason and is left
        // out when blank.
        data.add(new PrintItemObj(String.format("%s(%s)", itemUsedCoupon.getBrandName(), itemUsedCoupon.getShopName()),
                TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));        //时间
        String addTime = itemUsedCoupon.getTimes();
        String addReason = itemUsedCoupon.getReason();
        String addName = itemUsedCoupon.getName();
        String addAmount = itemUsedCoupon.getAmount();
        String userCard = itemUsedCoupon.getCode();
        String memberCard = itemUsedCoupon.getMemberCardNo();
        String clerkUser = itemUsedCoupon.getStaffName();
        if (StringUtils.isNotBlank(addTime)) {
            data.add(new PrintItemObj(String.format("核销时间：%s", addTime), TextPadding.getFontWidth(2), false,
                    PrintItemObj.ALIGN.LEFT, false, true));
        }        //地点
        if (StringUtils.isNotBlank(addReason)) {
            data.add(new PrintItemObj(String.format("核销地点：%s", addReason), TextPadding.getFontWidth(2), false,
                    PrintItemObj.ALIGN.LEFT, false, true));

        }        //分隔线
        data.add(new PrintItemObj(TextPadding.repeat32("-"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN
                .CENTER, false, true));        //名称+核销金额
        // This row is always printed. A null amount shows as "null" inside the amount text.
        data.add(new PrintItemObj(TextLayout.formatRow(addName, String.format("核销：%s元", addAmount)), TextPadding
                .getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
        data.addAll(createBlankLines(1));        //探长探店卡号
        // The value shown under this label comes from getCode, not from getMemberCardNo.
        if (StringUtils.isNotBlank(userCard)) {
            data.add(new PrintItemObj(String.format("探长探店卡号：%s", userCard), TextPadding.getFontWidth(2), false,
                    PrintItemObj.ALIGN.LEFT, false, true));
        }        //会员卡号
        if (StringUtils.isNotBlank(memberCard)) {
            data.add(new PrintItemObj(String.format("会员卡号：%s", memberCard), TextPadding.getFontWidth(2), false,
                    PrintItemObj.ALIGN.LEFT, false, true));
        }        //服务员
        if (StringUtils.isNotBlank(clerkUser)) {
            data.add(new PrintItemObj(String.format("服务员：%s", clerkUser), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN
                    .LEFT, false, true));
        }
        data.add(new PrintItemObj(TextPadding.repeat32("*"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN
                .CENTER, false, true));
        data.addAll(createBlankLines(1));        //打印时间
        data.add(new PrintItemObj(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")), TextPadding
                .getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));        //版权信息
        data.add(new PrintItemObj(String.format("本技术由示例公司提供  %s", "联系电话：000-55550123"), TextPadding.getFontWidth(1),
                false, PrintItemObj.ALIGN.CENTER, false, true));
        data.addAll(createBlankLines(5));
        try {
            // State check and recovery follow the same steps as printTakeout.
            int status = printer.getPrinterState();
            if (status == 0) {//表示打印机当前可用
                PrintQueue.getInstance().setReady(true);
                PrintQueue.getInstance().setCopies(0);
                AppLogger.logInfo("PRINT", "LakalaPrinter", "printUsedCoupon", "开始打印券核销的数据");
                printer.setPrinterGray(1);

                printer.printText(data, listener);
            } else {
                String errMsg = describeStatus(status);
                AppLogger.logInfo("PRINT", "LakalaPrinter", "printUsedCoupon", String.format("券核销打印失败status(%d)," +
                        "errMsg(%s)", status, errMsg));
                handlePrintState(status, itemUsedCoupon, errMsg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            callback.accept(itemUsedCoupon);
            //重启打印服务
            CmppApp.getInstance().setChinapnrPrinter(null);
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError("PRINT", "LakalaPrinter", "(RemoteException)printUsedCoupon",
                    "error occured while lakala print usedCoupon ," + e.getMessage());

            postErrorMessage("正在连接打印机请稍等...");
        } catch (Exception e) {
            e.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            callback.accept(itemUsedCoupon);
            //重启打印服务
            CmppApp.getInstance().setChinapnrPrinter(null);
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError("PRINT", "LakalaPrinter", "(Exception)printUsedCoupon",
                    "error occured while lakala print usedCoupon ," + e.getMessage());

            postErrorMessage(String.format("打印券核销,异常(Exception)：(%s)", e.getMessage()));
        }
    }

}
