package com.soldania.shop.print3;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.soldania.shop.app.CmppApp;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.print2.PrintQueue;
import com.soldania.shop.print2.PrintRecord;
import com.soldania.shop.print2.RecordListener;
import com.soldania.shop.print2.RecordPairListener;
import com.soldania.shop.printer.TextLayout;
import com.soldania.shop.models.entity.MenusData;
import com.soldania.shop.util.AppLogger;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;
import com.lkl.cloudpos.aidl.printer.AidlPrinter;
import com.lkl.cloudpos.aidl.printer.PrintItemObj;
import com.zxing.encoding.EncodingUtils;

import java.util.ArrayList;
import java.util.List;

public class LakalaPrinter implements RecordPairListener {
    private PrintListener listener;
    private RecordListener callback;

    /**
     * Builds and prints the checkout slip: header, item rows, totals, an optional QR code for
     * paying, then a footer. Nothing is sent to the printer unless it reports state 0.
     */
    private void printCheckoutQrcode(AidlPrinter printer, PrintRecord record) {
        int status;
        List<PrintItemObj> list = new ArrayList<PrintItemObj>();
        // The footer is kept apart from the body so the QR image can be printed between the two
        // text jobs.
        List<PrintItemObj> end = new ArrayList<PrintItemObj>();
        String shopName = record.getShopName();
        String url = record.getUrl();
        boolean addMember = record.isAddMember();
        final String originalTotal = record.getOriginalTotal();
        final String payment = record.getAmount();
        final String nonpartAmount = record.getNonpartAmount();
        final String memberReduceAmount = record.getMemberReduceAmount();
        String tableNo = record.getTableNo();
        String times = record.getTimes();
        List<MenusData> menus = record.getMenus();
        Bitmap bitmap = null;
        if (StringUtils.isNotBlank(shopName)) {
            // The header is printed only when the shop name is present, although the brand name is
            // printed with it.
            list.add(new PrintItemObj(String.format("%s(%s)", record.getBrandName(), record.getShopName()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));// 居中样式
        }
        if (StringUtils.isNotBlank(times)) {
            list.add(new PrintItemObj(times, TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
        }
        String name = StaffInfoStore.getInstance().getNickname();
        // The operator and table row is always printed, whether or not a table number is set.
        list.add(new PrintItemObj(TextLayout.formatRow(String.format("操作员：%s", name), String.format("%s桌", tableNo)), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
        list.add(new PrintItemObj(TextPadding.repeat32("-"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
        if (CollectionUtils.isNotEmpty(menus)) {
            for (MenusData menu : menus) {
                if (menu == null) {
                    continue;
                }
                String menuName = menu.getName();//菜品名称
                String count = menu.getCount();//数量
                String unit = menu.getUnit();//单位
                String amount = menu.getAmount();//原价
                String memberAmount = menu.getMemberAmount();//会员价
                String detail = menu.getDetail();//菜品备注
                // A separate member-price row is printed only when memberAmount is non-blank,
                // above zero and different from amount. For example, amount 20 with memberAmount
                // 18 gives two rows. A memberAmount of 20, 0 or blank gives one row showing ￥20.
                boolean equal= NumberUtils.isEqualValue(NumberUtils.parseDoubleOrZero(amount), NumberUtils.parseDoubleOrZero(memberAmount));
                if (!StringUtils.isNotBlank(memberAmount) ||
                        !NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(memberAmount)) || equal) {
                    String title = String.format("%s(%s%s)", menuName, count, unit);
                    String value = String.format("￥%s", amount);
                    list.add(new PrintItemObj(TextLayout.formatRow(title, value), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                } else {
                    String title = String.format("%s(%s%s)", menuName, count, unit);
                    list.add(new PrintItemObj(title, TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                    String leftValue = String.format("会员价：￥%s", memberAmount);
                    String rightValue = String.format("原价：￥%s", amount);
                    list.add(new PrintItemObj(TextLayout.formatRow(leftValue, rightValue), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                }
                if (StringUtils.isNotBlank(detail)) {
                    list.add(new PrintItemObj(String.format("(%s)", detail), TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.LEFT, false, true));// 居左样式
                }
            }
            // A blank spacer line follows the items only when at least one item list was given.
            list.addAll(createBlankLines(1));
        }
        // 消费金额
        if (StringUtils.isNotBlank(originalTotal)&&
                NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(originalTotal))) {
            list.add(new PrintItemObj(TextLayout.formatRow("消费金额：", String.format("￥%s", originalTotal)), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            if (StringUtils.isNotBlank(memberReduceAmount)&&
                    NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(memberReduceAmount))) {
                list.add(new PrintItemObj(TextLayout.formatRow("会员价优惠：", String.format("￥%s", memberReduceAmount)), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                list.add(new PrintItemObj("(非会员无此优惠)", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            }
            list.add(new PrintItemObj(TextLayout.formatRow("未结金额：","￥"+payment), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
        } else {
            list.add(new PrintItemObj(TextLayout.formatRow("消费金额：","￥"+payment), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            if (StringUtils.isNotBlank(memberReduceAmount)&&
                    NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(memberReduceAmount))) {
                list.add(new PrintItemObj(TextLayout.formatRow("会员价优惠：", String.format("￥%s", memberReduceAmount)), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                list.add(new PrintItemObj("(非会员无此优惠)", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            }
        }
        // 不参与项
        if (StringUtils.isNotBlank(nonpartAmount)&&
                NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(nonpartAmount))) {
            list.add(new PrintItemObj(TextLayout.formatRow("不参与项：","￥"+nonpartAmount), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
        }

        if (StringUtils.isNotBlank(url)) {
            list.add(new PrintItemObj(TextPadding.repeat32("-"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
            // addMember chooses only the caption text. The same url is encoded in both cases.
            if (addMember) {
                list.add(new PrintItemObj("加入会员并买单", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));// 居中样式
                list.add(new PrintItemObj("(请让顾客用微信扫码，加入会员)", TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));// 居中样式
            } else {
                list.add(new PrintItemObj("扫码买单", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));// 居中样式
                list.add(new PrintItemObj("(会员扫码后将自动核销已有权益)", TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));// 居中样式
            }
            // The QR code is built only for a non-blank url. Otherwise bitmap stays null, the
            // image step is skipped, and the footer follows the totals directly.
            bitmap = EncodingUtils.createQRCode(url, 240, 240);
        }

        // 打印不带二维码尾部
        end.add(new PrintItemObj(TextPadding.repeat32("*"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));// 居中样式
        end.add(new PrintItemObj(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")), TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));// 居中样式
        end.add(new PrintItemObj(String.format("本技术由示例科技提供  %s", "联系电话：021-55501234"), TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));// 居中样式
        // Five blank lines at the end feed the paper past the tear point.
        end.addAll(createBlankLines(5));

        // 尝试打印机是否可用
        try {
            // Only state 0 prints. Any other state goes to handlePrintState and no text is sent,
            // so the queue flags stay as they were.
            status = printer.getPrinterState();
            if (status == 0) {
                // The queue is marked ready and its copies are reset to 0 before any print call.
                // If a later call throws, the catch blocks overwrite these values.
                PrintQueue.getInstance().setReady(true);
                PrintQueue.getInstance().setCopies(0);
                AppLogger.logInfo("PRINT", "LakalaPrinter", "printUserCheckQrcode", "开始打印顾客买单二维码");
                // The gray level is set again before every job.
                printer.setPrinterGray(1);
                printer.printText(list, listener);
                if (bitmap != null) {
                    // The image is printed after the body and before the footer. It is recycled
                    // right after this call, so it can't be used again later in the method.
                    printer.printBmp(75, bitmap.getWidth(), bitmap.getHeight(), bitmap, listener);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                printer.printText(end, listener);
            } else {
                String err = describeStatus(status);
                AppLogger.logInfo("PRINT", "LakalaPrinter", "printUserCheckQrcode",
                        String.format("顾客买单二维码打印失败status(%d),errMsg(%s)", status, err));
                handlePrintState(status, record, err);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            // On failure the queue is marked not ready with copies set to 2 and a tag. The record
            // goes back through callback before the printer reference is cleared and the service
            // is restarted.
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            callback.accept(record);
            CmppApp.getInstance().setChinapnrPrinter(null);
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError("PRINT", "LakalaPrinter", "(RemoteException)printUserCheckQrcode", "error occured while lakala print userCheckQrcode ," + e.getMessage());
            postErrorMessage("正在连接打印机请稍等...");
        } catch (Exception e) {
            e.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            callback.accept(record);
            CmppApp.getInstance().setChinapnrPrinter(null);
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError("PRINT", "LakalaPrinter", "(Exception)printUserCheckQrcode", "error occured while lakala print userCheckQrcode ," + e.getMessage());
            postErrorMessage(String.format("打印顾客买单二维码,异常(Exception)：(%s)", e.getMessage()));
        }
    }
    /**
     * 充值相关打印
     */
    private void printRecordDetail2(AidlPrinter printer, PrintRecord record) {
        List<PrintItemObj> list = new ArrayList<PrintItemObj>();
        String shopName = record.getShopName();
        String no = record.getNo();
        String times = record.getTimes();
        String cardNo = record.getMemberCardNo();
        String op = record.getType();
        record.getPaymentMode();
        String payment = record.getAmount();
        String principal = record.getPrincipal();
        String giveAmount = record.getGiveAmount();
        String cause = record.getCause();
        String modeText = record.getPaymentModeText();
        record.getContent();
        int status;

        // 品牌（门店）名称
        if (StringUtils.isNotBlank(shopName)) {
            list.add(new PrintItemObj(String.format("%s(%s)", record.getBrandName(), record.getShopName()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));// 居中样式
        }
        // 订单号
        if (StringUtils.isNotBlank(no)) {
            list.add(new PrintItemObj(String.format("订单号：%s", no), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
        }
        // 交易时间
        if (StringUtils.isNotBlank(times)) {
            list.add(new PrintItemObj(String.format("交易时间：%s", times), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
        }
        list.add(new PrintItemObj(TextPadding.repeat32("-"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
        // 卡号
        if (StringUtils.isNotBlank(cardNo)) {
            list.add(new PrintItemObj(String.format("会员卡号：%s", cardNo), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
        }
        list.addAll(createBlankLines(1));
        // The record type decides the layout. "601" prints the principal and the gift with a plus
        // sign. "602" prints the payment with a minus sign and its principal and gift breakdown.
        // Any other type prints cause against the principal with no sign.
        if ("601".equals(op)) {
            // 本金
            if (StringUtils.isNotBlank(principal)&&
                    NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(principal))) {
                String value = String.format("+￥%s", NumberUtils.formatStringAsTwoDecimals(principal));
                // When both are present the payment-mode text is put before the cause. For
                // example, "微信" and "充值" give "微信充值". Otherwise cause is used alone.
                String title = StringUtils.isNotBlank(modeText) && StringUtils.isNotBlank(cause) ? (modeText + cause) : cause;
                list.add(new PrintItemObj(TextLayout.formatRow(title, value), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            }
            // 赠送
            if (StringUtils.isNotBlank(giveAmount)) {
                list.add(new PrintItemObj(TextLayout.formatRow("赠送", "+￥" + NumberUtils.formatStringAsTwoDecimals(giveAmount)), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            }
        } else if ("602".equals(op)) {
            // The payment row needs both a cause and a payment. The breakdown rows after it are
            // printed on their own conditions.
            if (StringUtils.isNotBlank(cause) && StringUtils.isNotBlank(payment)) {
                list.add(new PrintItemObj(TextLayout.formatRow(cause, "-￥"+NumberUtils.formatStringAsTwoDecimals(payment)), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            }
            if (StringUtils.isNotBlank(principal)) {
                // The closing full-width parenthesis is appended to the right column, so the left
                // and right parts together read as one parenthesised line.
                list.add(new PrintItemObj(TextLayout.formatRow("（其中本金","-￥"+NumberUtils.formatStringAsTwoDecimals(principal)+"）"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            }
            if (StringUtils.isNotBlank(giveAmount)) {
                list.add(new PrintItemObj(TextLayout.formatRow("（其中赠送","-￥"+NumberUtils.formatStringAsTwoDecimals(giveAmount)+"）"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            }
        } else {
            // For other types the row is printed only when both cause and principal are present.
            if (StringUtils.isNotBlank(cause) && StringUtils.isNotBlank(principal)) {
                list.add(new PrintItemObj(TextLayout.formatRow(cause, "￥"+NumberUtils.formatStringAsTwoDecimals(principal)),TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            }
        }

        list.addAll(createBlankLines(1));
        list.add(new PrintItemObj(TextPadding.repeat32("*"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));// 居中样式
        list.addAll(createBlankLines(1));
        list.add(new PrintItemObj(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")), TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));// 居中样式
        list.add(new PrintItemObj(String.format("本技术由示例科技提供  %s", "联系电话：021-55501234"), TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));// 居中样式
        list.addAll(createBlankLines(5));
        // 尝试打印机是否可用
        try {
            status = printer.getPrinterState();
            // Same state rule as the checkout slip: any non-zero state skips printing and is
            // handed to handlePrintState.
            if (status != 0) {
                String err = describeStatus(status);
                // 只有ok打印成功
                AppLogger.logInfo("PRINT", "LakalaPrinter", "printRecordDetail", String.format("买单打印失败status(%d),errMsg(%s)", status, err));
                handlePrintState(status, record, err);
            } else {
                PrintQueue.getInstance().setReady(true);
                PrintQueue.getInstance().setCopies(0);
                AppLogger.logInfo("PRINT", "LakalaPrinter", "printRecordDetail", "开始打印买单收款充值购买的数据");
                printer.setPrinterGray(1);
                // Everything, including the footer, goes out as one text job because this slip has
                // no image.
                printer.printText(list, listener);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            callback.accept(record);
            CmppApp.getInstance().setChinapnrPrinter(null);
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError("PRINT", "LakalaPrinter", "(RemoteException)printRecordDetail", "error occured while lakala print recordDetail ," + e.getMessage());
            postErrorMessage("正在连接打印机请稍等...");
        } catch (Exception e) {
            e.printStackTrace();
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            callback.accept(record);
            CmppApp.getInstance().setChinapnrPrinter(null);
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError("PRINT", "LakalaPrinter", "(Exception)printRecordDetail", "error occured while lakala print recordDetail ," + e.getMessage());
            postErrorMessage(String.format("打印买单,异常(Exception)：(%s)", e.getMessage()));
        }
    }

}
