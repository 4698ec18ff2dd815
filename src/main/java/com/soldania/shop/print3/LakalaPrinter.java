/*
 * Turns PrintRecord data into rows of PrintItemObj text and sends them to the AidlPrinter that
 * CmppApp holds. Coupon-style slips also send a QR bitmap between two text lists. The single
 * instance's handle method stores the caller's RecordListener, binds the record to one of two
 * shared AIDL listeners, and calls one layout method chosen by print type. Each layout method
 * builds its rows, reads getPrinterState, and prints only when the state is 0. A non-zero state, a
 * later listener error or a thrown exception updates the shared PrintQueue flags and hands the
 * record back through that stored RecordListener. Exceptions also drop a cached printer reference
 * in CmppApp, restart its configured service and post an EventPrintErrorMsg.
 */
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
import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.app.OrderCodeChecks;
import com.soldania.shop.printer.TextLayout;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.models.entity.AllocatesData;
import com.soldania.shop.models.entity.NonPart;
import com.soldania.shop.models.entity.Strategy;
import com.soldania.shop.models.entity.StrategyBean;
import com.soldania.shop.models.entity.UsedBean;
import com.soldania.shop.util.AppLogger;
import com.soldania.shop.models.print.LineCell;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.models.entity.CashierResult;
import com.soldania.shop.models.entity.Category;
import com.soldania.shop.models.entity.Channel;
import com.soldania.shop.models.entity.CouponsResult;
import com.soldania.shop.models.entity.Detail;
import com.soldania.shop.models.entity.DetailInfo;
import com.soldania.shop.models.entity.ReduceDetailInfo;
import java.util.Collections;
import com.soldania.shop.models.print.Item;
import com.soldania.shop.models.print.StatistData;
import com.soldania.shop.models.entity.MenusData;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.event.EventPrintErrorMsg;
import com.lkl.cloudpos.aidl.printer.AidlPrinterListener;

// Sends receipts to the Lakala AIDL printer.
/**
 * Singleton printer front end that lays out receipts for the AidlPrinter and reports failed
 * records back through the RecordListener callback.
 *
 * Builds a Lakala receipt for one PrintRecord as a list of PrintItemObj rows, then sends the whole
 * list to an AidlPrinter in one call. The callback and listener fields must be set before
 * printing, because the failure paths and the print call use them directly.
 *
 * Prints cashback receipts and summaries on the AidlPrinter. On a bad state or an exception, it
 * updates PrintQueue and hands the record back through callback.
 *
 * Turns PrintRecord data into PrintItemObj rows and sends them through an AidlPrinter, reporting
 * failures through the record callback.
 *
 * Prints the statistics summary slip on the Lakala printer. Every row is first collected as a
 * PrintItemObj, and the whole slip goes to the printer in a single printText call.
 */
public class LakalaPrinter implements RecordPairListener {

    /**
     * Created lazily by getInstance. It is volatile so that a thread reading a non-null value
     * outside the lock also sees the fully built object, including both listeners set in the
     * constructor.
     */
    private static volatile LakalaPrinter instance;

    /**
     * Receives the record whenever printing throws. It is called without a null check in every
     * catch block, so it must be set before any print method runs.
     * Receives the record in both catch branches of printStatistics2.
     */
    private RecordListener callback;
    /**
     * Shared binder listener for every layout that prints through a plain printText call. handle
     * points it at the current record just before dispatch, so its callbacks always describe the
     * record handled most recently. An earlier job's late callback would therefore act on the
     * newer record.
     */
    private PrintListener listener;
    /**
     * Shared binder listener for the coupon, new-gift and cashback slips, which print text, a
     * bitmap and more text through it. handle sets its record and re-arms its active flag before
     * each of those prints, so one error per slip reaches handlePrintState.
     */
    private PrintStateListener couponListener;

    /**
     * The constructor is private so that getInstance is the only way to get an object. Both
     * listeners are created here, so they exist before the first handle call, and the null checks
     * in handle only matter if a field is later cleared.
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
        // Two lists are needed because the QR bitmap has to print between them. list holds the
        // rows above the code, and body holds the rows below it. Each list goes out in its own
        // printText call.
        List<PrintItemObj> list = new ArrayList<PrintItemObj>();
        List<PrintItemObj> body = new ArrayList<PrintItemObj>();
        String header = record.getBrandName();
        String shopName = record.getShopName();
        String title = record.getNewGiftsName();
        String url = record.getUrl();
        String additional = record.getAdditional();

        // The QR code is encoded at 240 by 240. If encoding fails, the method returns before any
        // PrintQueue change and before callback is used, so the record is not handed back and the
        // queue keeps its previous state.
        Bitmap qrCode = EncodingUtils.createQRCode(url, 240, 240);
        if (qrCode == null) {
            LogUtil.logError("PRINT", "LakalaPrinter", "printNewGifts", "二维码生成失败");
            return;
        }
        // The heading is "brand(shop)" in width 2, centered. A null brand or shop name is
        // formatted by String.format as the text "null".
        list.add(new PrintItemObj(String.format("%s(%s)", header, shopName), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
        list.addAll(createBlankLines(1));
        list.add(new PrintItemObj(TextPadding.repeat32("*"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
        list.addAll(createBlankLines(1));
        list.add(new PrintItemObj(title, TextPadding.getFontWidth(4), false, PrintItemObj.ALIGN.CENTER, false, true));
        list.addAll(createBlankLines(2));
        list.add(new PrintItemObj("微信扫一扫", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
        // This row goes into body, not list, so it prints directly below the QR image. The English
        // line after it goes into list and prints above the image.
        body.add(new PrintItemObj("仅限新人领取", TextPadding.getFontWidth(4), true, PrintItemObj.ALIGN.CENTER, false, true));
        list.add(new PrintItemObj("New customers only", TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));
        // When isFollowLimit is true, two more rows are added to list, so they print above the QR
        // code together with the scan hint.
        if (record.isFollowLimit()) {
            list.add(new PrintItemObj("仅限微信扫一扫", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
            list.add(new PrintItemObj("Only WeChat scan code to receive coupons", TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));
        }
        // The additional text is skipped when blank. When present it lands in body, so it follows
        // the bold row under the code.
        if (StringUtils.isNotBlank(additional)) {
            body.add(new PrintItemObj(additional, TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
        }
        body.addAll(createBlankLines(1));
        body.add(new PrintItemObj(TextPadding.repeat32("*"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
        body.addAll(createBlankLines(1));
        body.add(new PrintItemObj(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")), TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));
        body.add(new PrintItemObj(String.format("本技术由示例公司提供  %s", "联系电话：000-55501234"), TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));
        // Five blank rows end the slip; each one comes from createBlankLines with its fixed height
        // value.
        body.addAll(createBlankLines(5));
        try {
            LogUtil.logInfo("PRINT", "LakalaPrinter", "printNewGifts", "开始打印新人礼");
            // The state is read before setPrinterGray, and the gray level is applied whatever the
            // state is. Only state 0 leads to printing; any other value goes to handlePrintState
            // with the text from describeStatus.
            int status = printer.getPrinterState();
            printer.setPrinterGray(1);
            if (status == 0) {
                // Marking the queue ready with zero copies before printing records a healthy
                // printer. If couponListener later reports an error, handlePrintState overwrites
                // these values.
                PrintQueue.getInstance().setReady(true);
                PrintQueue.getInstance().setCopies(0);
                // Three calls share couponListener: the top text, the bitmap, then the lower text.
                // Because handle armed the listener once, only the first error among them is acted
                // on.
                printer.printText(list, couponListener);
                if (qrCode != null) {
                    printer.printBmp(75, qrCode.getWidth(), qrCode.getHeight(), qrCode, couponListener);
                    // The bitmap is recycled right after printBmp returns, so it cannot be reused
                    // by a later call in this method.
                    if (qrCode != null && !qrCode.isRecycled()) {
                        qrCode.recycle();
                    }
                }
                printer.printText(body, couponListener);
            } else {
                // A non-zero state is turned into a readable message first, so the log line and
                // the PrintQueue tag carry the same text.
                String errMsg = describeStatus(status);
                LogUtil.logError("PRINT", "LakalaPrinter", "(Error)printNewGifts", String.format("新人礼打印失败status(%d),errMsg(%s)", status, errMsg));
                handlePrintState(status, record, errMsg);
            }
        } catch (RemoteException e) {
            // A RemoteException means the binder call to the printer service failed. The queue is
            // marked not ready with copies 2 and the connection tag, the record goes back through
            // callback, and the cached printer is dropped before the configured service is
            // restarted. callback must already be set, which handle does before dispatch.
            e.printStackTrace();
            //设置打印机状态队列
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            // The record is handed back before the service restart begins, so the caller holds it
            // again even if restarting takes time.
            callback.accept(record);
            CmppApp.getInstance().setCloudposPrinter(null);
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "LakalaPrinter", "(RemoteException)printNewGifts", "error occured while lakala print coupon ," + e.getMessage());
            // The user-facing event for a lost connection asks the user to wait. The generic
            // Exception branch below instead includes the exception message.
            postErrorMessage("正在连接打印机请稍等...");
        } catch (Exception e) {
            // Any other exception takes the same recovery steps as the RemoteException branch, and
            // the posted message carries e.getMessage(). That message may be null, which
            // String.format prints as "null".
            e.printStackTrace();
            //设置打印机状态队列
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            callback.accept(record);
            CmppApp.getInstance().setCloudposPrinter(null);
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "LakalaPrinter", "(Exception)printNewGifts", "error occured while lakala print NewGifts ," + e.getMessage());
            postErrorMessage(String.format("打印新人礼,异常(Exception)：(%s)", e.getMessage()));
        }
    }

    /**
     * Lays out a payment receipt for one order as a single row list and sends it with one
     * printText call through listener, which handle has bound to this record. Rows are built in
     * order: heading, order number, cashier and time, member card, an amount section chosen by
     * category, the paid amount, a live or reprint footer, then a fixed footer. Row building sits
     * outside the try block, so an exception thrown there leaves the method without touching
     * PrintQueue or callback.
     */
    private void printRecordDetail(final AidlPrinter printer, final PrintRecord record) {
        LogUtil.logInfo("PRINT", "LakalaPrinter", "printRecordDetail",
                "start lakala print recordDetail \u8ba2\u5355\u53f7:" + record.getNo());
        final List<PrintItemObj> lines = new ArrayList<>();

        // A brand record prints the fixed label 品牌店 instead of the "brand(shop)" heading.
        if (record.isBrand()) {
            lines.add(new PrintItemObj("品牌店", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
        } else {
            lines.add(new PrintItemObj(String.format("%s(%s)", record.getBrandName(), record.getShopName()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
        }
        lines.add(new PrintItemObj(String.format("订单号：%s", record.getNo()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
        // "订单号："所占的长度
        int dingdanhao = TextLayout.blankSafeGbkLength("订单号：");
        // dingdanhaoString holds as many spaces as the GBK width of the order-number label. When
        // there is no cashier name, the check time then starts under the order number's value
        // instead of at the left margin.
        String dingdanhaoString = "";
        //根据"订单号："所占的长度在创建一个等长度的字符串
        for (int i = 0; i < dingdanhao; i++) {
            dingdanhaoString += " ";
        }
        // 打印收银员和结帐时间
        String cashierName = record.getStaffName();
        if (StringUtils.isNotBlank(cashierName)) {
            // With a cashier name, the name and the check time share one row, separated by three
            // spaces.
            lines.add(new PrintItemObj(String.format("%s   %s", cashierName, record.getCheckTime()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
        } else {
            lines.add(new PrintItemObj(String.format("%s%s", dingdanhaoString, record.getCheckTime()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
        }

        //打印会员卡号
        String memberCardNo = record.getMemberCardNo();
        // The member card row is added only when the number is non-blank.
        if (StringUtils.isNotBlank(memberCardNo)) {
            lines.add(new PrintItemObj(String.format("会员卡号：%s", memberCardNo), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
        }

        // amount and the reduction are kept as strings because they are printed as given. They are
        // parsed only where arithmetic is needed.
        String amount = record.getAmount(); // 原价金额
        String perfStateCost = record.getReduceAmount(); // 节约金额
        String paymentMode = record.getPaymentMode();   //支付方式
        String category = record.getCategory(); //订单类型
        String paymentModeText = record.getPaymentModeText(); //支付方式文字
        boolean isRealIncome = record.isRealIncome();
        record.isConstainChargeCardPay(); // 是否有充值卡支付
        // chargePrincipal is the recharge-card principal paid on this order. It is used twice: to
        // shrink the displayed reduction for real-income orders, and to print its own 充值卡支付 row.
        double chargePrincipal = record.getChargePrincipal(); // 充值卡支付本金部分

        // realcost is the original amount minus the reduction, rounded to two places. It uses the
        // reduction before the real-income change below. For example, "100.00" and "15.50" give
        // 84.50. Blank or unparsable strings count as zero through parseDoubleOrZero.
        double realcost = NumberUtils.subtractRounded(2, NumberUtils.parseDoubleOrZero(amount), NumberUtils.parseDoubleOrZero(perfStateCost));
        if(isRealIncome){
            // For real-income orders the principal is taken out of the reduction text: 15.50 with
            // 10.00 principal leaves 5.50, formatted by formatMoney. This changes only the 优惠项目
            // header value and whether that block prints. It does not change realcost.
            perfStateCost = NumberUtils.formatMoney(NumberUtils.subtractRounded(2, NumberUtils.parseDoubleOrZero(perfStateCost), chargePrincipal));
        }

        // Only category "901" gets the strategy breakdown and the payment confirmation box. Every
        // other category takes the else branch.
        if ("901".equalsIgnoreCase(category)) {
            // The original amount string is printed as it came from the record, with no
            // reformatting.
            lines.add(new PrintItemObj(String.format("原单金额：￥%s", amount), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            // With no strategy, the dashed line and the non-participating, gift and discount
            // sections are all skipped. The recharge-card, allocation and paid rows below still
            // print.
            Strategy strategy = record.getStrategy();
            if (strategy != null) {
                NonPart nonPart = strategy.getNonPart();
                List<StrategyBean> got = strategy.getGot();
                List<UsedBean> used = strategy.getUsed();

                if (nonPart != null || CollectionUtils.isNotEmpty(got) || CollectionUtils.isNotEmpty(used)) {
                    // 有不参与活动、赠送项目或优惠项目时才打印虚线
                    lines.add(new PrintItemObj(TextPadding.repeat32("-"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
                }

                if (nonPart != null) { // 不参与活动的部分
                    // The non-participating part prints as a label row, then a row with its name
                    // on the left and its amount to two decimals on the right, laid out by
                    // formatRow.
                    lines.add(new PrintItemObj("不参与活动", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                    // 不参与活动的项目名称
                    String nonPartContent = String.format("> %s", nonPart.getName());
                    // 不参与的 金额 尾部
                    String nonPartAmount = String.format("￥%.2f", nonPart.getAmount());
                    lines.add(new PrintItemObj(TextLayout.formatRow(nonPartContent, nonPartAmount), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                    if (CollectionUtils.isNotEmpty(got)) {
                        // The blank separator is added only when a gift section follows, so no
                        // empty row is left before the discount section or the closing dashes.
                        lines.addAll(createBlankLines(1)); // 留白一行（仅当后面有赠送项目的时候）
                    }
                }

                if (CollectionUtils.isNotEmpty(got)) {
                    lines.add(new PrintItemObj("赠送项目", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                    // Unlike the used loop, this loop does not skip null entries, so got must hold
                    // no null elements. A null would throw before the try block and leave the
                    // record unreported.
                    for (StrategyBean strategyBean : got) {
                        String itemName = strategyBean.getName();
                        String type = strategyBean.getCategory(); // 类型
                        double amountCount = strategyBean.getAmount();
                        // Gift entries of type "1015" show an amount with a plus sign, such as ">
                        // name +" followed by formatMoney of the amount. Every other type shows a
                        // count: a count of 2 gives "> name x2".
                        if ("1015".equals(type)) {
                            lines.add(new PrintItemObj(String.format("> %s +%s", itemName, NumberUtils.formatMoney(amountCount)), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                        } else {
                            int count = strategyBean.getCount(); // 数量
                            // 其他类型直接打印数量
                            lines.add(new PrintItemObj(String.format("> %s x%d", itemName, count), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                        }
                    }
                    if (CollectionUtils.isNotEmpty(used)) {
                        lines.addAll(createBlankLines(1)); // 留白一行（仅当后面有优惠项目的时候）
                    }
                }

                // The discount block needs both a non-empty used list and an adjusted reduction
                // above zero. When a real-income order's whole reduction is principal, the
                // adjusted value is 0 and the block is skipped even if used has entries.
                if (CollectionUtils.isNotEmpty(used) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(perfStateCost))) { //优惠项目
                    String yhContent = "优惠项目";
                    // The header shows the adjusted reduction, so for real-income orders it leaves
                    // out the principal that the 充值卡支付 row prints separately.
                    String yhAmount = String.format("-￥%s", perfStateCost);
                    lines.add(new PrintItemObj(TextLayout.formatRow(yhContent, yhAmount), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                    for (UsedBean usedBean : used) {
                        if (usedBean != null) {
                            String usedBeanContent = usedBean.getContent();
                            int amountCount = usedBean.getCount(); // 数量
                            double usedAmount = usedBean.getAmount();
                            String usedBeanType = usedBean.getType();
                            // For "6011" entries, a real-income item shows only its gift part, and
                            // only when that is above zero. The principal for these items is
                            // printed under 充值卡支付. Otherwise both parts are shown inside a box, and the
                            // box is drawn even if neither part is above zero.
                            if("6011".equals(usedBeanType)){ // 充值卡
                                // given is the gift part of the recharge-card payment for this
                                // used entry; the rest of usedAmount counts as principal.
                                double chargeGive = usedBean.getGiven(); // 充值卡赠送部分
                                if(usedBean.isRealIncome()){
                                    if(NumberUtils.isAboveZero(chargeGive)){ // 赠送部分
                                        lines.add(new PrintItemObj("╔" + TextPadding.repeat14("═") + "╗", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
                                        String chargeGiveAmount = String.format("-￥%.2f", chargeGive);
                                        lines.add(new PrintItemObj(TextLayout.formatRow("> 充值卡(赠送部分)", chargeGiveAmount), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                                        lines.add(new PrintItemObj("╚" + TextPadding.repeat14("═") + "╝", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
                                    }
                                }else{
                                    // The principal is the entry amount minus the gift part,
                                    // rounded to two places. For example, 50.00 with 10.00 given
                                    // prints a principal row of -￥40.00 and a gift row of -￥10.00
                                    // inside the box.
                                    double chargeMoney = NumberUtils.subtractRounded(2, usedAmount, chargeGive); // 本金部分
                                    lines.add(new PrintItemObj("╔" + TextPadding.repeat14("═") + "╗", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
                                    if(NumberUtils.isAboveZero(chargeMoney)){ //本金
                                        String chargeMoneyAmount = String.format("-￥%.2f", chargeMoney);
                                        lines.add(new PrintItemObj(TextLayout.formatRow("> 充值卡(本金部分)", chargeMoneyAmount), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                                    }

                                    if(NumberUtils.isAboveZero(chargeGive)){ // 赠送部分
                                        String chargeGiveAmount = String.format("-￥%.2f", chargeGive);
                                        lines.add(new PrintItemObj(TextLayout.formatRow("> 充值卡(赠送部分)", chargeGiveAmount), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                                    }
                                    lines.add(new PrintItemObj("╚" + TextPadding.repeat14("═") + "╝", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
                                }
                            }else{
                                // A non-zero count is appended in parentheses with 张. Content
                                // "voucher" with count 2 becomes "> voucher(2张)", while count 0
                                // gives "> voucher".
                                if (amountCount != 0) { // 数量不为0时显示
                                    usedBeanContent = String.format("> %s(%d张)", usedBeanContent, amountCount);
                                } else {
                                    usedBeanContent = String.format("> %s", usedBeanContent);
                                }

                                // 金额大于0时 显示
                                String usedAmountString = "";
                                // The right side stays an empty string unless the amount is above
                                // zero, so zero or negative amounts print the name alone.
                                if(NumberUtils.isAboveZero(usedAmount)){
                                    usedAmountString = String.format("-￥%.2f", usedAmount);
                                }
                                lines.add(new PrintItemObj(TextLayout.formatRow(usedBeanContent, usedAmountString), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                            }
                        }
                    }
                }
            }

            // This row is the other half of the adjustment at the top: the principal removed from
            // the discount header is shown here on its own. It appears only for real-income orders
            // with a principal above zero.
            if(isRealIncome && NumberUtils.isAboveZero(chargePrincipal)){ // 有充值卡本金支付时
                lines.addAll(createBlankLines(1));
                lines.add(new PrintItemObj("充值卡支付", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                String chargeMoneyAmount = String.format("-￥%.2f", chargePrincipal);
                lines.add(new PrintItemObj(TextLayout.formatRow("充值卡(本金部分)", chargeMoneyAmount), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            }

            // Allocation texts and amounts go into two parallel builders, so one formatRow call
            // can place a multi-line left column beside a multi-line right column.
            StringBuilder allocateBusiTexts  = new StringBuilder();
            StringBuilder allocateAmounts = new StringBuilder();

            List<AllocatesData> allocates = record.getAllocates();
            if(CollectionUtils.isNotEmpty(allocates)) { //有子流水
                for (AllocatesData allocate : allocates) {
                    // Null allocations are skipped. Entries with blank business text are also
                    // dropped, and their amounts are not added either.
                    if(allocate == null) {
                        continue;
                    }
                    String allocateBusiText = allocate.getBusinessText();
                    double allocateAmount = allocate.getAmount();
                    if(StringUtils.isNotBlank(allocateBusiText)) {
                        // Text and amount are appended together, so the k-th line of each builder
                        // belongs to the same allocation. Each amount is negated in the display,
                        // with two decimals.
                        allocateBusiTexts.append(allocateBusiText + "\n");
                        allocateAmounts.append(String.format("-￥%.2f", allocateAmount) + "\n");
                    }
                }
                if(allocateBusiTexts.length() > 0) {
                    // Each append ends in "\n", so in a non-empty builder the last newline is the
                    // trailing one, and removing it leaves no empty final line. "A" at 3 and "B"
                    // at 2.5 become "A\nB" and "-￥3.00\n-￥2.50".
                    allocateBusiTexts.deleteCharAt(allocateBusiTexts.lastIndexOf("\n"));
                }
                if(allocateAmounts.length() > 0) {
                    allocateAmounts.deleteCharAt(allocateAmounts.lastIndexOf("\n"));
                }

                // The blank row and the allocation row are added whenever the list is non-empty,
                // even if every entry was skipped. In that case both sides of formatRow are empty
                // strings.
                lines.addAll(createBlankLines(1));
                lines.add(new PrintItemObj(TextLayout.formatRow(allocateBusiTexts.toString(), allocateAmounts.toString()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            }

            lines.add(new PrintItemObj(TextPadding.repeat32("-"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
            // When realcost is zero, the payment-mode text is left off, so the row shows only the
            // amount.
            String realPayText = NumberUtils.isZero(realcost) ? "" : paymentModeText;
            String realpay = String.format("实际收银：￥%.2f", realcost);
            lines.add(new PrintItemObj(TextLayout.formatRow(realpay, realPayText), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            String tableNo = record.getTableNo();
            // Live receipts get a confirmation box and a table number. Reprints, where isHistory
            // is true, get a reprint marker and the order state instead.
            if (!record.isHistory()) {
                // The × box asking to confirm payment appears only when isCode1000Or1001 accepts
                // the payment mode and realcost is above zero. Any other mode, or a zero amount,
                // gets the √ box saying it is already paid.
                if (OrderCodeChecks.isCode1000Or1001(paymentMode) && NumberUtils.isAboveZero(realcost)) {
                    StringBuffer sb = new StringBuffer();
                    // The three lines of the box form one multi-line item, so they print as one
                    // block. In the × box the amount line itself ends in "\n" before the bottom
                    // edge.
                    sb.append("╔═╗").append("\n");
                    sb.append("║×║").append(" 请确认收款：").append(String.format("￥%.2f\n", realcost)).append("╚═╝");
                    lines.add(new PrintItemObj(sb.toString(), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                } else {
                    StringBuffer sb = new StringBuffer();
                    sb.append("╔═╗").append("\n");
                    sb.append("║√║").append(" 已付款，请直接关单").append("\n");
                    sb.append("╚═╝");
                    lines.add(new PrintItemObj(sb.toString(), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                }
                // The table number prints centered as "n号桌", and only when non-blank.
                if (StringUtils.isNotBlank(tableNo)) {
                    lines.add(new PrintItemObj(String.format("%s号桌", tableNo), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
                }
            } else { // 补打
                if (StringUtils.isNotBlank(tableNo)) {
                    // With a table number the marker joins it, as "n号桌(补打)". Without one, "(补打)"
                    // prints alone.
                    lines.add(new PrintItemObj(String.format("%s号桌(补打)", tableNo), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
                } else {
                    lines.add(new PrintItemObj("(补打)", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
                }
                // The state text comes from ErrorMessages.getStateText. The row is omitted when
                // that text is blank.
                String status = ErrorMessages.getStateText(record.getState()); // 状态
                if (StringUtils.isNotBlank(status)) {
                    lines.add(new PrintItemObj(String.format("订单状态：%s", status), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                }
            }
        } else {
            // The non-"901" layout starts with a dashed line and a category label in place of the
            // original amount and strategy rows.
            lines.add(new PrintItemObj(TextPadding.repeat32("-"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
            // The label comes from ErrorMessages.getCategoryText. When that returns blank text, no
            // label row is printed.
            String rechargeContent = ErrorMessages.getCategoryText(category);
            if (StringUtils.isNotBlank(rechargeContent)) {
                lines.add(new PrintItemObj(rechargeContent, TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            }

            StringBuilder allocateBusiTexts  = new StringBuilder();
            StringBuilder allocateAmounts = new StringBuilder();

            // Allocations are handled exactly as in the "901" branch: texts and amounts in
            // parallel builders, with the trailing newline trimmed.
            List<AllocatesData> allocates = record.getAllocates();
            if(CollectionUtils.isNotEmpty(allocates)) { //有子流水
                for (AllocatesData allocate : allocates) {
                    if(allocate == null) {
                        continue;
                    }
                    String allocateBusiText = allocate.getBusinessText();
                    double allocateAmount = allocate.getAmount();
                    if(StringUtils.isNotBlank(allocateBusiText)) {
                        allocateBusiTexts.append(allocateBusiText + "\n");
                        allocateAmounts.append(String.format("-￥%.2f", allocateAmount) + "\n");
                    }
                }
                if(allocateBusiTexts.length() > 0) {
                    allocateBusiTexts.deleteCharAt(allocateBusiTexts.lastIndexOf("\n"));
                }
                if(allocateAmounts.length() > 0) {
                    allocateAmounts.deleteCharAt(allocateAmounts.lastIndexOf("\n"));
                }

                lines.addAll(createBlankLines(1));
                lines.add(new PrintItemObj(TextLayout.formatRow(allocateBusiTexts.toString(), allocateAmounts.toString()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            }

            // Here the payment-mode text is always shown beside the paid amount, even when
            // realcost is zero, unlike the "901" branch.
            String realPayText = String.format("实际收银：￥%.2f", realcost);
            lines.add(new PrintItemObj(TextLayout.formatRow(realPayText, paymentModeText), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            String tableNo = record.getTableNo();
            // This branch has no confirmation box; a live receipt adds only the table number,
            // while a reprint adds the marker and the state row.
            if (!record.isHistory()) {
                if (StringUtils.isNotBlank(tableNo)) {
                    lines.add(new PrintItemObj(String.format("%s号桌", tableNo), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
                }
            } else { // 补打
                if (StringUtils.isNotBlank(tableNo)) {
                    lines.add(new PrintItemObj(String.format("%s号桌(补打)", tableNo), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
                } else {
                    lines.add(new PrintItemObj("(补打)", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
                }
                String status = ErrorMessages.getStateText(record.getState()); // 状态
                if (StringUtils.isNotBlank(status)) {
                    lines.add(new PrintItemObj(String.format("订单状态：%s", status), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                }
            }
        }

        // The footer below is shared by both category branches and follows right after the branch
        // rows.
        lines.add(new PrintItemObj(TextPadding.repeat32("*"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
        lines.add(new PrintItemObj(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")), TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));
        String telluphone = "联系电话：000-00000000";
        lines.add(new PrintItemObj(String.format("本技术由示例提供  %s", telluphone), TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));

        lines.addAll(createBlankLines(1));
        // isCashiers selects which of two closing labels prints above the trailing blank rows.
        if (record.isCashiers()) { // 二维火自动关单      手动记账
            lines.add(new PrintItemObj("二维火自动关单", TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));
        } else {
            lines.add(new PrintItemObj("示例手动记账", TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));
        }
        // Five blank rows finish the slip after the closing label.
        lines.addAll(createBlankLines(5));

        try {
            // 获取状态
            int status = printer.getPrinterState();

            if (status != 0) { // 异常
                // A non-zero state goes to handlePrintState and returns, so nothing is sent to the
                // printer.
                String errMsg = describeStatus(status);
                LogUtil.logInfo("PRINT", "LakalaPrinter", "printRecordDetail", String.format("买单打印失败status(%d),errMsg(%s)", status, errMsg));
                handlePrintState(status, record, errMsg);
                return;
            } else { //正常
                // Ready with zero copies records a healthy printer. If listener later reports an
                // error, handlePrintState overwrites these values.
                PrintQueue.getInstance().setReady(true);
                PrintQueue.getInstance().setCopies(0);
            }

            LogUtil.logInfo("PRINT", "LakalaPrinter", "printRecordDetail", "开始打印买单收款充值购买的数据");
            printer.setPrinterGray(1);
            // One printText call sends the whole receipt. Its outcome arrives through listener,
            // which handle bound to this record before calling this method.
            printer.printText(lines, listener);
        } catch (RemoteException e) {
            e.printStackTrace();
            // A failed binder call marks the queue not ready with copies 2 and the connection tag,
            // and hands the record back through callback. It then clears the CloudPos printer
            // reference so the configured service can be started again.
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            callback.accept(record);
            //连接断开
            CmppApp.getInstance().setCloudposPrinter(null);
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "LakalaPrinter", "(RemoteException)printRecordDetail", "error occured while lakala print recordDetail ," + e.getMessage());
            postErrorMessage("正在连接打印机请稍等...");
        } catch (Exception e) {
            e.printStackTrace();
            // Any other exception takes the same recovery steps; only the log tag and the posted
            // message differ, the message carrying the exception text.
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            callback.accept(record);
            CmppApp.getInstance().setCloudposPrinter(null);
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "LakalaPrinter", "(Exception)printRecordDetail", "error occured while lakala print recordDetail ," + e.getMessage());
            postErrorMessage(String.format("打印买单,异常(Exception)：(%s)", e.getMessage()));
        }
    }

    /**
     * Prints a cashback slip in three parts: content with the title, brand(shop) and a boxed cash
     * amount; the QR bitmap for the record's url; and a tail starting with the claim deadline from
     * getTimes. All three go through couponListener, which handle armed for this record.
     */
    private void printCashbackReceipt(AidlPrinter printer, PrintRecord print) {
        AppLogger.logInfo("PRINT", "LakalaPrinter", "printSaler", "start lakala print Saler :" + print.getName());

        List<PrintItemObj> content = new ArrayList();
        List<PrintItemObj> tail = new ArrayList();
        String brandName = print.getBrandName();
        String shopName = print.getShopName();
        String amount = print.getAmount();
        String url = print.getUrl();
        String times = print.getTimes();
        // 生成二维码
        Bitmap qrcode = EncodingUtils.createQRCode(url, 240, 240);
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
        // The text is padded with one space when its GBK width is odd, so half that width is a
        // whole number. A width of 11 becomes 12 after padding.
        if (TextLayout.blankSafeGbkLength(tmp) % 2 != 0) {
            tmp = tmp + " ";
        }
        // Both border rows repeat ═ half the padded GBK width, so the box edges track the text
        // width. A padded width of 12 gives six ═ on the top and the bottom.
        content.add(new PrintItemObj("╔" + TextPadding.repeat("═", TextLayout.blankSafeGbkLength(tmp) / 2) + "╗", TextPadding.getFontWidth(4), false, PrintItemObj.ALIGN.CENTER, false, true));
        // The middle row frames the padded text with ║ on each side, in the same width-4 font as
        // the borders.
        content.add(new PrintItemObj("║" + tmp + "║", TextPadding.getFontWidth(4), false, PrintItemObj.ALIGN.CENTER, false, true));
        content.add(new PrintItemObj("╚" + TextPadding.repeat("═", TextLayout.blankSafeGbkLength(tmp) / 2) + "╝", TextPadding.getFontWidth(4), false, PrintItemObj.ALIGN.CENTER, false, true));
        //二维码
        content.addAll(createBlankLines(2));
        content.add(new PrintItemObj("扫一扫领取到微信钱包", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
        // The deadline row opens the tail, so it prints bold directly under the QR code, followed
        // by a separator, the print time and the contact row.
        tail.add(new PrintItemObj(String.format("※ %s前领取有效！！", times), TextPadding.getFontWidth(2), true, PrintItemObj.ALIGN.CENTER, false, true));
        tail.addAll(createBlankLines(1));
        tail.add(new PrintItemObj(TextPadding.repeat32("*"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
        tail.addAll(createBlankLines(1));

        tail.add(new PrintItemObj(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")), TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));
        tail.add(new PrintItemObj(String.format("本技术由示例科技提供  %s", "联系电话：010-55501234"), TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));
        tail.addAll(createBlankLines(5));

        try {
            AppLogger.logInfo("PRINT", "LakalaPrinter", "printSaler", "开始打印新人礼");
            // The state is read before setPrinterGray, and the gray level is set whatever the
            // state; printing happens only at state 0.
            int status = printer.getPrinterState();
            printer.setPrinterGray(1);
            if (status == 0) {
                PrintQueue.getInstance().setReady(true);
                PrintQueue.getInstance().setCopies(0);
                // Content, bitmap and tail are sent in that order through the same couponListener,
                // so only the first error among the three is acted on.
                printer.printText(content, couponListener);
                if (null != qrcode) {
                    printer.printBmp(75, qrcode.getWidth(), qrcode.getHeight(), qrcode, couponListener);
                    // The bitmap is recycled once printBmp has returned.
                    if (qrcode != null && !qrcode.isRecycled()) {
                        qrcode.recycle();
                    }
                }
                printer.printText(tail, couponListener);
            } else { //打印机状态不正常
                String errMsg = describeStatus(status);
                AppLogger.logError("PRINT", "LakalaPrinter", "(Error)printSaler", String.format("转介绍打印失败status(%d),errMsg(%s)", status, errMsg));
                // A non-zero state hands the record back through handlePrintState, using the
                // describeStatus text as the queue tag.
                handlePrintState(status, print, errMsg);
            }
        } catch (RemoteException remoteExcep) {
            remoteExcep.printStackTrace();
            // A binder failure resets the queue, returns the record, clears the CloudPos printer
            // reference and restarts the configured service, as the other layouts do.
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            callback.accept(print);
            CmppApp.getInstance().setCloudposPrinter(null);
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError("PRINT", "LakalaPrinter", "(RemoteException)printSaler", "error occured while lakala print Saler ," + remoteExcep.getMessage());
            postErrorMessage("正在连接打印机请稍等...");
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any other exception takes the same recovery steps, with the exception text in the
            // posted message.
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            callback.accept(print);
            CmppApp.getInstance().setCloudposPrinter(null);
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError("PRINT", "LakalaPrinter", "(Exception)printSaler", "error occured while lakala print Saler ," + ex.getMessage());
            postErrorMessage(String.format("打印转介绍,异常(Exception)：(%s)", ex.getMessage()));
        }
    }

    /**
     * 打印汇总
     */
    private void printStatistics(AidlPrinter printer, PrintRecord print) {
        // Renders rows that were laid out elsewhere as LineCell entries. The align code on each
        // cell picks a helper, and each helper maps the cell's text size to a font value through
        // getBitsForMode.
        ArrayList<PrintItemObj> items = new ArrayList();
        List<LineCell> cells = print.getCells();
        if (CollectionUtils.isNotEmpty(cells)) {
            for (LineCell cell : cells) {
                // Null cells are skipped, so a list with gaps still prints the remaining rows in
                // order.
                if (null == cell) {
                    continue;
                }
                // 16 prints the left text left-aligned, 17 centers it, 18 joins left and right
                // through formatRow, and 19 and 20 both center TextPadding.repeat32 of the left
                // text. 23 adds a blank row. Any other code adds nothing.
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
            // The state check comes after the rows are built. A non-zero state sends the record
            // back without printing.
            int state = printer.getPrinterState();
            if (state == 0) {
                PrintQueue.getInstance().setReady(true);
                PrintQueue.getInstance().setCopies(0);
                AppLogger.logInfo("PRINT", "LakalaPrinter", "printStatistV2", "开始打印汇总");
                // The gray level is set only on the ready path, just before the single printText
                // call through listener.
                printer.setPrinterGray(1);

                printer.printText(items, listener);
            } else {
                // describeStatus turns the code into the tag that handlePrintState stores on
                // PrintQueue; status 1 and other codes take different paths there.
                String error = describeStatus(state);
                AppLogger.logInfo("PRINT", "LakalaPrinter", "printStatistV2", String.format("汇总打印失败status(%d),errMsg(%s)", state, error));
                handlePrintState(state, print, error);
            }
        } catch (RemoteException remoteExcep) {
            remoteExcep.printStackTrace();
            // A binder failure marks the queue not ready with copies 2, returns the record, clears
            // the CloudPos printer reference and restarts the configured service.
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            callback.accept(print);
            CmppApp.getInstance().setCloudposPrinter(null);
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError("PRINT", "LakalaPrinter", "(RemoteException)printStatistV2", "error occured while lakala print StatistV2 ," + remoteExcep.getMessage());
            postErrorMessage("正在连接打印机请稍等...");
        } catch (Exception e1) {
            e1.printStackTrace();
            // Any other exception takes the same recovery steps, and the posted message carries
            // the exception text.
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            callback.accept(print);
            CmppApp.getInstance().setCloudposPrinter(null);
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError("PRINT", "LakalaPrinter", "(Exception)printStatistV2", "error occured while lakala print StatistV2 ," + e1.getMessage());

            postErrorMessage(String.format("打印汇总,异常(Exception)：(%s)", e1.getMessage()));
        }
    }

    // Builds and prints the statistics summary for the given record.
    private void printTabulateStatistics(AidlPrinter printer, PrintRecord record) {
        LogUtil.logInfo("PRINT", "LakalaPrinter", "printTabulateStatistics", "start lakala print statistTotal");
        List<PrintItemObj> items = new ArrayList<>();
        // The brand flag decides which sections appear. A non-brand report adds the original-total
        // row, the deduction section, the coupon-redemption section and the cashier section. A
        // brand report leaves all four out.
        boolean brand = record.isBrand();
        if (brand) {
            // A brand report's heading is the fixed label wrapped in asterisks instead of
            // "brand(shop)".
            items.add(new PrintItemObj(String.format("** %s **", "品牌店"),
                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
        } else {
            items.add(new PrintItemObj(String.format("%s(%s)", record.getBrandName(), record.getShopName()),
                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
        }
        items.addAll(createBlankLines(1));
        items.add(new PrintItemObj("账单统计", TextPadding.getFontWidth(2), false,
                PrintItemObj.ALIGN.CENTER, false, true));
        items.addAll(createBlankLines(1));
        String startTime = record.getStartTime();
            String endTime = record.getEndTime();
            // The start and end rows print only when both times are non-blank. If either is
            // missing, neither row prints.
            if (StringUtils.isNotBlank(startTime) && StringUtils.isNotBlank(endTime)) {
                items.add(new PrintItemObj(String.format("从%s", startTime),
                        TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
                items.add(new PrintItemObj(String.format("到%s", endTime),
                        TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
                items.addAll(createBlankLines(1));
            }
            items.add(new PrintItemObj(TextPadding.repeat16("= "), TextPadding.getFontWidth(2),
                    false, PrintItemObj.ALIGN.CENTER, false, true));
            items.add(new PrintItemObj("《实收汇总统计》",
                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
            items.addAll(createBlankLines(1));
            // Both legend lines list each category type name followed by "+". With names A and B,
            // a non-brand report gives "*原单总额=A+B+充值卡总抵扣+优惠总抵扣" and "*实收总额=A+B".
            StringBuilder sumOriginal = new StringBuilder();
            StringBuilder sumAmount = new StringBuilder();
            sumOriginal.append("*原单总额=");
            sumAmount.append("*实收总额=");
            List<Category> categoryList = record.getCategories();
            if (CollectionUtils.isNotEmpty(categoryList)) {
                // Collections.sort reorders the list that getCategories returned, in place, using
                // the Category ordering. The same list is sorted again for the type section
                // further down.
                Collections.sort(categoryList);
                for (Category category : categoryList) {
                    if (category != null) {
                        String typeName = ErrorMessages.typeName(category.getType());
                        // Null categories and types whose name from ErrorMessages.typeName is
                        // blank are left out of both legends.
                        if (StringUtils.isNotBlank(typeName)) {
                            sumOriginal.append(String.format("%s+", typeName));
                            sumAmount.append(String.format("%s+", typeName));
                        }
                    }
                }
            }
            // A non-brand report keeps the trailing "+" as the joint before the two deduction
            // terms. A brand report removes it, so the legend ends at the last type name.
            if (!brand) {
                sumOriginal.append("充值卡总抵扣");
                sumOriginal.append("+优惠总抵扣");
            } else {
                int lastAddIndex = sumOriginal.lastIndexOf("+");
                // When no type name was added, "*原单总额=" has no "+", lastIndexOf returns -1 and the
                // guard leaves the text unchanged.
                if (lastAddIndex >= 0) {
                    sumOriginal.deleteCharAt(lastAddIndex);
                }
            }
            // The received-total legend always drops its last "+", since nothing is appended after
            // the type names.
            int lastAddIndex = sumAmount.lastIndexOf("+");
            if (lastAddIndex >= 0) {
                sumAmount.deleteCharAt(lastAddIndex);
            }
            items.add(new PrintItemObj("说明:", TextPadding.getFontWidth(2), false,
                    PrintItemObj.ALIGN.LEFT, false, true));
            items.add(new PrintItemObj(sumOriginal.toString(), TextPadding.getFontWidth(2), false,
                    PrintItemObj.ALIGN.LEFT, false, true));
            items.add(new PrintItemObj(sumAmount.toString(), TextPadding.getFontWidth(2), false,
                    PrintItemObj.ALIGN.LEFT, false, true));
            items.add(new PrintItemObj("*实际划款金额(T+1)=实收总额-手续费",
                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            items.add(new PrintItemObj("*退款汇总统计不计入实收统计",
                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            items.addAll(createBlankLines(1));
            // Amounts arrive as strings. Blank or unparsable values count as zero wherever they
            // are parsed.
            String amount = record.getAmount();
            String sumNonCash = record.getNoCashAmount();
            double reduce = NumberUtils.parseDoubleOrZero(record.getReduce());
            String chargeReduce = ErrorMessages.formatAmount(record.getChargeReduce());
            // The discount is the total reduction minus the recharge-card part. A reduction of 30
            // with 12 from recharge cards prints 优惠总抵扣 ￥18.00.
            double discount = reduce - NumberUtils.parseDoubleOrZero(record.getChargeReduce());
            String key;
            String value;
            if (!brand) {
                // The original total is the received amount plus the reduction, shown with the
                // record count through formatAmountCount. Received 200 with reduction 30 gives
                // 230.
                value = ErrorMessages.formatAmountCount(NumberUtils.formatMoney(NumberUtils.parseDoubleOrZero(amount) + reduce), record.getCount());
                items.add(new PrintItemObj(TextLayout.formatRow("原单总额：", value),
                        TextPadding.getFontWidth(2), true, PrintItemObj.ALIGN.LEFT, false, true));
            }
        // The received total prints for both brand and non-brand reports, in bold like the
        // original-total row.
        value = ErrorMessages.formatAmount(amount);
        items.add(new PrintItemObj(TextLayout.formatRow("实收总额：", value),
                TextPadding.getFontWidth(2), true, PrintItemObj.ALIGN.LEFT, false, true));
            key = "非现金实收总额：";
            // The non-cash total is formatted by formatAmount straight from the record string.
            value = ErrorMessages.formatAmount(sumNonCash);
            items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                    TextPadding.getFontWidth(2), true, PrintItemObj.ALIGN.LEFT, false, true));
            items.addAll(createBlankLines(1));
            items.add(new PrintItemObj("渠道统计：", TextPadding.getFontWidth(2), false,
                    PrintItemObj.ALIGN.LEFT, false, true));
            // Channel rows are sorted in place and printed as pay-mode text with amount and count.
            // An empty or null list prints " 无" instead.
            List<Channel> channelList = record.getChannels();
            if (CollectionUtils.isNotEmpty(channelList)) {
                Collections.sort(channelList);
                for (Channel channel : channelList) {
                    if (channel != null) {
                        key = String.format(" %s", channel.getPayModeText());
                        value = ErrorMessages.formatAmountCount(channel.getAmount(), channel.getCount());
                        items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                    }
                }
            } else {
                items.add(new PrintItemObj(" 无", TextPadding.getFontWidth(2), false,
                        PrintItemObj.ALIGN.LEFT, false, true));
            }
            items.addAll(createBlankLines(1));
            items.add(new PrintItemObj("类型统计：", TextPadding.getFontWidth(2), false,
                    PrintItemObj.ALIGN.LEFT, false, true));
            // getCategories is read again here. The list was already sorted above, so this sort
            // does not change its order a second time.
            List<Category> categories = record.getCategories();
            if (CollectionUtils.isNotEmpty(categories)) {
                Collections.sort(categories);
                for (Category category : categories) {
                    if (category != null) {
                        key = String.format(" %s", ErrorMessages.typeName(category.getType()));
                        value = ErrorMessages.formatAmountCount(category.getAmount(), category.getCount());
                        items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                    }
                }
            } else {
                items.add(new PrintItemObj(" 无", TextPadding.getFontWidth(2), false,
                        PrintItemObj.ALIGN.LEFT, false, true));
            }
            items.addAll(createBlankLines(1));
            // The deduction section repeats the recharge-card total and the discount computed
            // above, then closes with a blank row.
            if (!brand) {
                items.add(new PrintItemObj("抵扣统计：", TextPadding.getFontWidth(2), false,
                        PrintItemObj.ALIGN.LEFT, false, true));
                key = String.format(" %s", "充值卡总抵扣");
                items.add(new PrintItemObj(TextLayout.formatRow(key, chargeReduce),
                        TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                key = String.format(" %s", "优惠总抵扣");
                value = String.format("￥%.2f", discount);
                items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                        TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                items.addAll(createBlankLines(1));
            }
            items.add(new PrintItemObj(TextPadding.repeat16("= "), TextPadding.getFontWidth(2),
                    false, PrintItemObj.ALIGN.CENTER, false, true));
            items.add(new PrintItemObj("《各项明细》",
                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
            items.addAll(createBlankLines(1));
            // Detail blocks list each transaction type with its count, type-specific totals and a
            // pay-mode breakdown, separated by a dashed line.
            List<Detail> details = record.getDetail();
            if (CollectionUtils.isNotEmpty(details)) {
                Collections.sort(details);
                // An index loop is used so the separator can be left out after the last detail.
                for (int i = 0; i < details.size(); ++i) {
                    Detail detail = details.get(i);
                    // Each Detail and its type must be non-null: this loop has no null skip, and a
                    // switch on a null String throws NullPointerException. That would happen
                    // before the print try block, so the record would not be handed back.
                    String type = detail.getType();
                    items.add(new PrintItemObj(String.format("*%s", ErrorMessages.typeName(type)),
                            TextPadding.getFontWidth(2), true, PrintItemObj.ALIGN.LEFT, false, true));
                    key = String.format(" %s", "总笔数");
                    value = detail.getCount();
                    // A blank count prints as "0" rather than an empty right column.
                    if (StringUtils.isBlank(value)) {
                        value = "0";
                    }
                    items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                            TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                    // Each known type prints its own totals. Any other type prints only its name,
                    // count and pay-mode rows.
                    switch (type) {
                        case "901":
                            key = String.format(" %s", "原单总额");
                            // The "901" block shows the detail's own original and received totals.
                            // Its recharge-card and discount rows reuse the record-level
                            // chargeReduce and discount computed above.
                            value = ErrorMessages.formatAmount(detail.getOriginal());
                            items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                            key = String.format(" %s", "实收总额");
                            value = ErrorMessages.formatAmount(detail.getAmount());
                            items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                            key = String.format(" %s", "充值卡总抵扣");
                            items.add(new PrintItemObj(TextLayout.formatRow(key, chargeReduce),
                                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                            items.addAll(createBlankLines(1));
                            key = String.format(" %s", "优惠总抵扣:");
                            value = String.format("￥%.2f", discount);
                            items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                            List<ReduceDetailInfo> detailItems = detail.getReduceDetail();
                            items.add(new PrintItemObj("  明细如下:", TextPadding.getFontWidth(2), false,
                                    PrintItemObj.ALIGN.LEFT, false, true));
                            // Reduction items print as content and amount rows; when there are
                            // none, an indented " 无" prints instead.
                            if (CollectionUtils.isNotEmpty(detailItems)) {
                                for (ReduceDetailInfo item : detailItems) {
                                    if (item != null) {
                                        key = String.format("  %s", item.getContent());
                                        value = ErrorMessages.formatAmount(item.getAmount());
                                        items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                                TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                                    }
                                }
                            } else {
                                items.add(new PrintItemObj("  无", TextPadding.getFontWidth(2), false,
                                        PrintItemObj.ALIGN.LEFT, false, true));
                            }
                            break;
                        case "909":
                            // Types "909", "904", "905", "906" and "903" each print only a
                            // received-total row.
                            key = String.format(" %s", "实收总额");
                            value = ErrorMessages.formatAmount(detail.getAmount());
                            items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                            break;
                        case "902":
                            key = String.format(" %s", "实收总额");
                            value = ErrorMessages.formatAmount(detail.getAmount());
                            items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                            // Type "902" adds a gift total from getGiven after its received-total
                            // row.
                            key = String.format(" %s", "赠送总额");
                            value = ErrorMessages.formatAmount(detail.getGiven());
                            items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                            break;
                        case "904":
                            key = String.format(" %s", "实收总额");
                            value = ErrorMessages.formatAmount(detail.getAmount());
                            items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                            break;
                        case "905":
                            key = String.format(" %s", "实收总额");
                            value = ErrorMessages.formatAmount(detail.getAmount());
                            items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                            break;
                        case "906":
                            key = String.format(" %s", "实收总额");
                            value = ErrorMessages.formatAmount(detail.getAmount());
                            items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                            break;
                        case "903":
                            key = String.format(" %s", "实收总额");
                            value = ErrorMessages.formatAmount(detail.getAmount());
                            items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                            break;
                        default:
                            break;
                    }
                    items.addAll(createBlankLines(1));
                    // The pay-mode breakdown for the detail is sorted in place. Null entries are
                    // skipped, and nothing prints when the list is empty.
                    List<DetailInfo> infoList = detail.getDetail();
                    if (CollectionUtils.isNotEmpty(infoList)) {
                        Collections.sort(infoList);
                        for (DetailInfo info : infoList) {
                            if (info != null) {
                                key = String.format(" %s", info.getPayModeText());
                                value = ErrorMessages.formatAmountCount(info.getAmount(), info.getCount());
                                items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                        TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                            }
                        }
                    }
                    // A blank row, a dashed line and another blank row separate details, but not
                    // after the last one.
                    if (i != details.size() - 1) {
                        items.addAll(createBlankLines(1));
                        items.add(new PrintItemObj(TextPadding.repeat16("- "), TextPadding.getFontWidth(2),
                                false, PrintItemObj.ALIGN.CENTER, false, true));
                        items.addAll(createBlankLines(1));
                    }
                }
            } else {
                items.add(new PrintItemObj(" 无", TextPadding.getFontWidth(2), false,
                        PrintItemObj.ALIGN.LEFT, false, true));
            }
            items.addAll(createBlankLines(1));
            // The refund section is marked off by a line of "=" and is left out of the received
            // totals, as the legend above says.
            items.add(new PrintItemObj(TextPadding.repeat64("="), TextPadding.getFontWidth(2),
                    false, PrintItemObj.ALIGN.CENTER, false, true));
            items.add(new PrintItemObj("《退款汇总统计》",
                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
            items.addAll(createBlankLines(1));
            items.add(new PrintItemObj("退款渠道统计：", TextPadding.getFontWidth(2), false,
                    PrintItemObj.ALIGN.LEFT, false, true));
            // Refund channels and refund categories are each sorted in place, printed as amount
            // and count rows, or as " 无" when empty.
            List<Channel> channels = record.getRefundChannels();
            if (CollectionUtils.isNotEmpty(channels)) {
                Collections.sort(channels);
                for (Channel channel : channels) {
                    if (channel != null) {
                        key = String.format(" %s", channel.getPayModeText());
                        value = ErrorMessages.formatAmountCount(channel.getAmount(), channel.getCount());
                        items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                    }
                }
            } else {
                items.add(new PrintItemObj(" 无", TextPadding.getFontWidth(2), false,
                        PrintItemObj.ALIGN.LEFT, false, true));
            }
            items.addAll(createBlankLines(1));
            items.add(new PrintItemObj("退款类型统计：", TextPadding.getFontWidth(2), false,
                    PrintItemObj.ALIGN.LEFT, false, true));
            List<Category> refundCategories = record.getRefundCategories();
            if (CollectionUtils.isNotEmpty(refundCategories)) {
                Collections.sort(refundCategories);
                for (Category category : refundCategories) {
                    if (category != null) {
                        key = String.format(" %s", ErrorMessages.typeName(category.getType()));
                        value = ErrorMessages.formatAmountCount(category.getAmount(), category.getCount());
                        items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                    }
                }
            } else {
                items.add(new PrintItemObj(" 无", TextPadding.getFontWidth(2), false,
                        PrintItemObj.ALIGN.LEFT, false, true));
            }
            items.addAll(createBlankLines(1));
            items.add(new PrintItemObj(TextPadding.repeat64("="), TextPadding.getFontWidth(2),
                    false, PrintItemObj.ALIGN.CENTER, false, true));
            // The coupon-redemption section appears only for non-brand reports, with " 无" when
            // there are no coupons.
            if (!brand) {
                items.add(new PrintItemObj("《券核销汇总统计》",
                        TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
                items.addAll(createBlankLines(1));
                List<CouponsResult> couponsResults = record.getCoupons();
                if (CollectionUtils.isNotEmpty(couponsResults)) {
                    for (CouponsResult results : couponsResults) {
                        if (results != null) {
                            String name = results.getName();
                            String alias = results.getAlias();
                            String used = results.getUsedCount();
                            // key and value are reset for each coupon. A blank name or used count
                            // then prints an empty side instead of text left from the previous
                            // row.
                            key = "";
                            value = "";
                            if (StringUtils.isNotBlank(name)) {
                                if (StringUtils.isNotBlank(alias)) {
                                    // The alias is added in parentheses only when both name and
                                    // alias are non-blank. Without a name the left side stays
                                    // empty even if an alias exists.
                                    key = String.format("%s(%s)", name, alias);
                                } else {
                                    key = String.format("%s", name);
                                }
                            }
                            if (StringUtils.isNotBlank(used)) {
                                // The used count is shown with the unit 张, such as "3张".
                                value = String.format("%s张", used);
                            }
                            items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                        }
                    }
                } else {
                    items.add(new PrintItemObj(" 无", TextPadding.getFontWidth(2), false,
                            PrintItemObj.ALIGN.LEFT, false, true));
                }
                items.addAll(createBlankLines(1));
                items.add(new PrintItemObj(TextPadding.repeat64("="), TextPadding.getFontWidth(2),
                        false, PrintItemObj.ALIGN.CENTER, false, true));
            }
            if (!brand) {
                // The cashier section needs a non-brand report and a non-null cashier result.
                // Otherwise it is skipped entirely, including its closing line.
                CashierResult cashier = record.getCashier();
                if (cashier != null) {
                    items.add(new PrintItemObj("【二维火汇总统计】",
                            TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
                    items.addAll(createBlankLines(1));
                    String cashierCount = cashier.getCount();
                    if (StringUtils.isBlank(cashierCount)) {
                        // Blank counts print as "0" so formatAmountCount always gets a count.
                        cashierCount = "0";
                    }
                    String cashierReduceCount = cashier.getReduceCount();
                    if (StringUtils.isBlank(cashierReduceCount)) {
                        cashierReduceCount = "0";
                    }
                    String cashierAmountText = cashier.getAmount();
                    double cashierAmount = NumberUtils.parseDoubleOrZero(cashierAmountText);
                    // The cashier reduction is the original minus the received amount, formatted
                    // by formatTwoDecimals: original 120 and amount 100 give 20. Blank values
                    // count as zero.
                    String cashierReduceText = NumberUtils.formatTwoDecimals(NumberUtils.parseDoubleOrZero(cashier.getOriginal()) - cashierAmount);
                    String cashierAmountStr = ErrorMessages.formatAmountCount(cashierAmountText, cashierCount);
                    items.add(new PrintItemObj(TextLayout.formatRow("示例自助收款", cashierAmountStr),
                            TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                    List<DetailInfo> cashierDetails = cashier.getDetail();
                    if (CollectionUtils.isNotEmpty(cashierDetails)) {
                        // Cashier pay-mode rows are sorted in place, with " 无" when there are
                        // none.
                        Collections.sort(cashierDetails);
                        for (DetailInfo detail : cashierDetails) {
                            if (detail != null) {
                                key = String.format(" %s", detail.getPayModeText());
                                value = ErrorMessages.formatAmountCount(detail.getAmount(), detail.getCount());
                                items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                        TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                            }
                        }
                    } else {
                        items.add(new PrintItemObj(" 无", TextPadding.getFontWidth(2), false,
                                PrintItemObj.ALIGN.LEFT, false, true));
                    }
                    items.addAll(createBlankLines(1));
                    String cashierReduceDisplay = ErrorMessages.formatAmountCount(cashierReduceText, cashierReduceCount);
                    items.add(new PrintItemObj(TextLayout.formatRow("示例自助优惠", cashierReduceDisplay),
                            TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                    List<ReduceDetailInfo> cashierReduceDetail = cashier.getReduceDetail();
                    if (CollectionUtils.isNotEmpty(cashierReduceDetail)) {
                        // Reduction items print as indented content and amount rows. Null items
                        // are skipped, and " 无" prints when the list is empty.
                        for (int i = 0; i < cashierReduceDetail.size(); ++i) {
                            ReduceDetailInfo info = cashierReduceDetail.get(i);
                            if (info != null) {
                                key = String.format("  %s", info.getContent());
                                value = ErrorMessages.formatAmount(info.getAmount());
                                items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                        TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                            }
                        }
                    } else {
                        items.add(new PrintItemObj(" 无", TextPadding.getFontWidth(2), false,
                                PrintItemObj.ALIGN.LEFT, false, true));
                    }
                    items.addAll(createBlankLines(1));
                    items.add(new PrintItemObj(TextPadding.repeat64("="), TextPadding.getFontWidth(2),
                            false, PrintItemObj.ALIGN.CENTER, false, true));
                }
            }
            items.addAll(createBlankLines(1));
            // The operator name comes from StaffInfoStore, not from the record, so it shows
            // whoever is signed in when the report prints.
            items.add(new PrintItemObj(String.format("操作员：%s", StaffInfoStore.getInstance().getNickname()),
                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            items.add(new PrintItemObj(String.format("打印于：%s", DateUtils.formatNowDash()),
                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            items.addAll(createBlankLines(5));
            // Only the state check and the printing are inside this try. Exceptions thrown while
            // building the rows above leave the method without touching PrintQueue or callback.
            try {
                int status = printer.getPrinterState();
                if (status == 0) {
                    PrintQueue.getInstance().setReady(true);
                    PrintQueue.getInstance().setCopies(0);
                    // The gray level is set only on the ready path, after the queue is marked
                    // ready.
                    printer.setPrinterGray(1);
                    LogUtil.logInfo("PRINT", "LakalaPrinter", "printTabulateStatistics", "开始打印今日汇总");
                    printer.printText(items, listener);
                } else {
                    String msg = describeStatus(status);
                    LogUtil.logInfo("PRINT", "LakalaPrinter", "printTabulateStatistics", String.format("今日汇总打印失败status(%d),errMsg(%s)", status, msg));
                    // A non-zero state hands the record back through handlePrintState with the
                    // describeStatus text as the tag.
                    handlePrintState(status, record, msg);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                // A binder failure resets the queue, returns the record, clears the CloudPos
                // printer reference and restarts the configured service.
                PrintQueue.getInstance().setReady(false);
                PrintQueue.getInstance().setCopies(2);
                PrintQueue.getInstance().setTag("打印机连接异常");
                callback.accept(record);
                CmppApp.getInstance().setCloudposPrinter(null);
                CmppApp.getInstance().startConfiguredService();
                LogUtil.logError("PRINT", "LakalaPrinter", "(RemoteException)" + "printTabulateStatistics", "error occured while lakala print statistTotal ," + e.getMessage());
                postErrorMessage("正在连接打印机请稍等...");
            } catch (Exception e) {
                e.printStackTrace();
                // Any other exception takes the same recovery steps, with the exception text in
                // the posted message.
                PrintQueue.getInstance().setReady(false);
                PrintQueue.getInstance().setCopies(2);
                PrintQueue.getInstance().setTag("打印机连接异常");
                callback.accept(record);
                CmppApp.getInstance().setCloudposPrinter(null);
                CmppApp.getInstance().startConfiguredService();
                LogUtil.logError("PRINT", "LakalaPrinter", "(Exception)" + "printTabulateStatistics", "error occured while lakala print statistTotal ," + e.getMessage());
                postErrorMessage(String.format("打印今日汇总,异常(Exception)：(%s)", e.getMessage()));
            }
    }

	/**
	 * Prints a summary from the record's StatistData, whose values come already formatted as name
	 * and amount pairs. Sections are added only when their lists are non-empty, with headings and
	 * separators chosen by the brand flag. The whole list goes out in one printText call through
	 * listener.
	 */
	private void printStatistics2(AidlPrinter printer, PrintRecord record) {
		AppLogger.logInfo("PRINT", "LakalaPrinter", "printTabulateStatisticsNew", "start lakala print statistTotal");
		StatistData data = record.getStatistData();
		// With no StatistData the method logs and returns. The record is not handed back and
		// PrintQueue is untouched.
		if (data == null) {
			AppLogger.logError("PRINT", "LakalaPrinter", "printTabulateStatisticsNew", "statistData is null");
			return;
		}
		List<PrintItemObj> list = new ArrayList<PrintItemObj>();
		// The report name, start time and end time print centered as they come from StatistData,
		// with no blank checks.
		list.add(new PrintItemObj(data.getPrintName(), TextPadding.getFontWidth(3), false, PrintItemObj.ALIGN.CENTER, false, true));
		//统计开始时间 行
		list.add(new PrintItemObj(data.getStartTime(), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
		//统计结束时间 行
		list.add(new PrintItemObj(data.getEndTime(), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
		// The business income, reduction and receipt sections print only for non-brand data.
		if (!data.isBrand()) {
			list.add(new PrintItemObj(TextPadding.repeat16("= "), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
			List<Item> checks = data.getChecks();

			// The income heading and its closing dashed line appear only when checks has entries.
			if (CollectionUtils.isNotEmpty(checks)) {
				list.add(new PrintItemObj("上宾营业收入", TextPadding.getFontWidth(3), false, PrintItemObj.ALIGN.CENTER, false, true));
				for (Item obj : checks) {
					if (obj == null) {
						continue;
					}
					list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
				}
				//--------
				list.add(new PrintItemObj(TextPadding.repeat16("- "), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));

			}

			/**
			 * reduces ,cashierReduces
			 */
			list.add(new PrintItemObj("上宾营业优惠", TextPadding.getFontWidth(2), true, PrintItemObj.ALIGN.CENTER, false, true));

			// The reduction heading above is added in every non-brand case, even when reduces is
			// empty. The subtotal row uses getCheckReduceAmount as given, while the receipts
			// subtotal below goes through formatAmount.
			List<Item> reduces = data.getReduces();
			if (CollectionUtils.isNotEmpty(reduces)) {
				for (Item obj : reduces) {
					if (obj == null) {
						continue;
					}
					list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
				}
			}
			list.addAll(this.createBlankLines(1));
			list.add(new PrintItemObj(TextLayout.formatRow("小计", data.getCheckReduceAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));

			// Cashier reductions follow the subtotal with no heading of their own.
			List<Item> cashierReduces = data.getCashierReduces();
			if (CollectionUtils.isNotEmpty(cashierReduces)) {
				for (Item obj : cashierReduces) {
					if (obj == null) {
						continue;
					}
					list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
				}
			}

			/**
			 * receipts ,cashierReceipts,cashs
			 */
			//----------------
			list.add(new PrintItemObj(TextPadding.repeat16("- "), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
			// The receipts heading is bold and follows a dashed separator, like the other
			// sections.
			list.add(new PrintItemObj("上宾营业实收", TextPadding.getFontWidth(2), true, PrintItemObj.ALIGN.CENTER, false, true));

			List<Item> receipts = data.getReceipts();
			if (CollectionUtils.isNotEmpty(receipts)) {
				for (Item obj : receipts) {
					if (obj == null) {
						continue;
					}
					list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
				}
			}
			list.addAll(this.createBlankLines(1));
			// The receipts subtotal is formatted by formatAmount before printing.
			list.add(new PrintItemObj(TextLayout.formatRow("小计", ErrorMessages.formatAmount(data.getCheckReceiptsAmount())), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));

			List<Item> cashierReceipts = data.getCashierReceipts();
			if (CollectionUtils.isNotEmpty(cashierReceipts)) {
				for (Item obj : cashierReceipts) {
					if (obj == null) {
						continue;
					}
					list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
				}
			}

			List<Item> cashs = data.getCashs();
			if (CollectionUtils.isNotEmpty(cashs)) {
				for (Item obj : cashs) {
					if (obj == null) {
						continue;
					}
					// Cash rows get the prefix 代记 in front of the item name, so they stand apart
					// from the receipt rows above.
					list.add(new PrintItemObj(TextLayout.formatRow("代记" + obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
				}
			}
		}

		List<Item> notChecks = data.getNotChecks();
		if (CollectionUtils.isNotEmpty(notChecks)) {

			// The non-receipt income heading depends on the brand flag. Brand data gets only a
			// separator before its heading, while non-brand data gets a blank row first.
			if (data.isBrand()) {
				list.add(new PrintItemObj(TextPadding.repeat16("= "), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
				list.add(new PrintItemObj("品牌收入", TextPadding.getFontWidth(3), false, PrintItemObj.ALIGN.CENTER, false, true));
			} else {
				list.addAll(this.createBlankLines(1));
				list.add(new PrintItemObj(TextPadding.repeat16("= "), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
				list.add(new PrintItemObj("上宾非营业实收", TextPadding.getFontWidth(3), false, PrintItemObj.ALIGN.CENTER, false, true));
			}

			for (Item obj : notChecks) {
				if (obj == null) {
					continue;
				}
				list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
			}
		}

		/**
		 * 充值
		 */
		List<Item> charges = data.getCharges();
		// Each paired section below prints only when its payway list is non-empty. The item list
		// under the heading is optional, and a blank row then separates it from the payway rows.
		List<Item> chargePayways = data.getChargePayways();

		if (CollectionUtils.isNotEmpty(chargePayways)) {
			//--------
			list.add(new PrintItemObj(TextPadding.repeat16("- "), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
			list.add(new PrintItemObj("充值", TextPadding.getFontWidth(2), true, PrintItemObj.ALIGN.CENTER, false, true));

			if (CollectionUtils.isNotEmpty(charges)) {
				for (Item obj : charges) {
					if (obj == null) {
						continue;
					}
					list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
				}
			}
			list.addAll(this.createBlankLines(1));
			for (Item obj : chargePayways) {
				if (obj == null) {
					continue;
				}
				list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
			}
		}

		/**
		 * 会员升级
		 */
		List<Item> upgrades = data.getUpgrades();
		// Member upgrades follow the same pattern: the heading needs upgradePayways, while
		// upgrades rows are optional.
		List<Item> upgradePayways = data.getUpgradePayways();

		if (CollectionUtils.isNotEmpty(upgradePayways)) {
			//--------
			list.add(new PrintItemObj(TextPadding.repeat16("- "), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
			list.add(new PrintItemObj("会员升级", TextPadding.getFontWidth(2), true, PrintItemObj.ALIGN.CENTER, false, true));

			if (CollectionUtils.isNotEmpty(upgrades)) {
				for (Item obj : upgrades) {
					if (obj == null) {
						continue;
					}
					list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
				}
			}
			list.addAll(this.createBlankLines(1));
			for (Item obj : upgradePayways) {
				if (obj == null) {
					continue;
				}
				list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
			}
		}

		/**
		 * 砍价购买
		 */
		List<Item> groupons = data.getGroupons();
		// Bargain purchases follow the same pattern, keyed on grouponPayways.
		List<Item> grouponPayways = data.getGrouponPayways();

		if (CollectionUtils.isNotEmpty(grouponPayways)) {
			//--------
			list.add(new PrintItemObj(TextPadding.repeat16("- "), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
			list.add(new PrintItemObj("砍价购买", TextPadding.getFontWidth(2), true, PrintItemObj.ALIGN.CENTER, false, true));

			if (CollectionUtils.isNotEmpty(groupons)) {
				for (Item obj : groupons) {
					if (obj == null) {
						continue;
					}
					list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
				}
			}
			list.addAll(this.createBlankLines(1));
			for (Item obj : grouponPayways) {
				if (obj == null) {
					continue;
				}
				list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
			}
		}

		/**
		 * 抽奖
		 *
		 */
		List<Item> lotterys = data.getLotterys();
		// Lottery purchases follow the same pattern, keyed on lotteryPayways.
		List<Item> lotteryPayways = data.getLotteryPayways();

		if (CollectionUtils.isNotEmpty(lotteryPayways)) {
			//--------
			list.add(new PrintItemObj(TextPadding.repeat16("- "), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
			list.add(new PrintItemObj("抽奖购买", TextPadding.getFontWidth(2), true, PrintItemObj.ALIGN.CENTER, false, true));

			if (CollectionUtils.isNotEmpty(lotterys)) {
				for (Item obj : lotterys) {
					if (obj == null) {
						continue;
					}
					list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
				}
			}

			list.addAll(this.createBlankLines(1));
			for (Item obj : lotteryPayways) {
				if (obj == null) {
					continue;
				}
				list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
			}
		}

		/**
		 * 售券
		 */
		List<Item> shopBuys = data.getShopBuys();
		// Coupon sales follow the same pattern, keyed on shopBuyPayways.
		List<Item> shopBuyPayways = data.getShopBuyPayways();

		if (CollectionUtils.isNotEmpty(shopBuyPayways)) {
			//--------
			list.add(new PrintItemObj(TextPadding.repeat16("- "), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
			list.add(new PrintItemObj("售券", TextPadding.getFontWidth(2), true, PrintItemObj.ALIGN.CENTER, false, true));

			if (CollectionUtils.isNotEmpty(shopBuys)) {
				for (Item obj : shopBuys) {
					if (obj == null) {
						continue;
					}
					list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
				}
			}
			list.addAll(this.createBlankLines(1));
			for (Item obj : shopBuyPayways) {
				if (obj == null) {
					continue;
				}
				list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
			}
		}

		/**
		 * 广告
		 */
		List<Item> advs = data.getAdvs();

		// The referral-expense section prints only when advs has entries, and it ends with a
		// subtotal formatted by formatAmount.
		if (CollectionUtils.isNotEmpty(advs)) {
			list.addAll(this.createBlankLines(1));
			list.add(new PrintItemObj(TextPadding.repeat16("= "), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
			list.add(new PrintItemObj("上宾转介绍支出", TextPadding.getFontWidth(3), false, PrintItemObj.ALIGN.CENTER, false, true));

			for (Item obj : advs) {
				if (obj == null) {
					continue;
				}
				list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
			}

			list.addAll(this.createBlankLines(1));
			list.add(new PrintItemObj(TextLayout.formatRow("小计", ErrorMessages.formatAmount(data.getAdvsAmount())), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
		}

		list.addAll(this.createBlankLines(1));
		list.add(new PrintItemObj(TextPadding.repeat16("= "), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
		//实收汇总 行
		list.add(new PrintItemObj("实收汇总", TextPadding.getFontWidth(3), false, PrintItemObj.ALIGN.CENTER, false, true));
		//实收汇总金额  括号显示，括号内是自助收款金额
		String totalReceiptsAmount = data.getTotalReceiptsAmount();
		// The total received always prints, formatted by formatAmount, whatever sections appeared
		// above.
		list.add(new PrintItemObj(TextLayout.formatRow("上宾总实收", ErrorMessages.formatAmount(totalReceiptsAmount)), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));

		String cashierReceiptAmount = data.getCashierReceiptAmount();
		// The self-service share prints only when it parses to a positive number. Its parentheses
		// are split across the two formatRow sides, so the row opens with "(" on the left and
		// closes after the amount on the right.
		if (NumberUtils.isPositive(NumberUtils.parseDoubleOrZero(cashierReceiptAmount))) {
			list.add(new PrintItemObj(TextLayout.formatRow("(其中自助收款", ErrorMessages.formatAmount(cashierReceiptAmount) + ")"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
		}

		// Statistic rows follow the totals with no heading of their own; nulls are skipped.
		List<Item> statists = data.getStatists();
		if (CollectionUtils.isNotEmpty(statists)) {
			for (Item obj : statists) {
				if (obj == null) {
					continue;
				}
				list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
			}
		}

		List<Item> rewardPayways = data.getRewardPayways();
		List<Item> refundPayways = data.getRefundPayways();
		List<Item> coupons = data.getCoupons();
		// The remarks heading, after five blank rows, appears when any of reward payways, refund
		// payways or coupons is non-empty. A refunds list alone does not trigger it.
		if (CollectionUtils.isNotEmpty(rewardPayways) || CollectionUtils.isNotEmpty(refundPayways) || CollectionUtils.isNotEmpty(coupons)) {
			list.addAll(this.createBlankLines(1));
			list.addAll(this.createBlankLines(1));
			list.addAll(this.createBlankLines(1));
			list.addAll(this.createBlankLines(1));
			list.addAll(this.createBlankLines(1));
			list.add(new PrintItemObj(TextPadding.repeat16("= "), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
			list.add(new PrintItemObj("备注说明", TextPadding.getFontWidth(3), false, PrintItemObj.ALIGN.CENTER, false, true));
		}

		/**
		 * rewards
		 */
		List<Item> rewards = data.getRewards();
		// The reward block needs rewardPayways. The reward item rows are optional and come before
		// the payway rows.
		if (CollectionUtils.isNotEmpty(rewardPayways)) {
			list.add(new PrintItemObj("打赏", TextPadding.getFontWidth(2), true, PrintItemObj.ALIGN.CENTER, false, true));

			if (CollectionUtils.isNotEmpty(rewards)) {
				for (Item obj : rewards) {
					if (obj == null) {
						continue;
					}
					list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
				}
			}

			list.addAll(this.createBlankLines(1));
			for (Item obj : rewardPayways) {
				if (obj == null) {
					continue;
				}
				list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
			}
		}

		/**
		 * refunds
		 */
		List<Item> refunds = data.getRefunds();
		// The refund heading prints when either refunds or refundPayways has entries. With refunds
		// alone it appears without the remarks heading above it.
		if (CollectionUtils.isNotEmpty(refunds) || CollectionUtils.isNotEmpty(refundPayways)) {
			//--------
			list.add(new PrintItemObj(TextPadding.repeat16("- "), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
			list.add(new PrintItemObj("退款", TextPadding.getFontWidth(2), true, PrintItemObj.ALIGN.CENTER, false, true));
		}

		if (CollectionUtils.isNotEmpty(refunds)) {
			for (Item obj : refunds) {
				if (obj == null) {
					continue;
				}
				list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
			}
		}

		// Refund payway rows are set off by a blank row, even when no refund item rows were
		// printed before them.
		if (CollectionUtils.isNotEmpty(refundPayways)) {
			list.addAll(this.createBlankLines(1));
			for (Item obj : refundPayways) {
				if (obj == null) {
					continue;
				}
				list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
			}
		}

		/**
		 * coupons
		 */
		if (CollectionUtils.isNotEmpty(coupons)) {
			//--------
			list.add(new PrintItemObj(TextPadding.repeat16("- "), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
			// Redeemed coupons get a bold heading after a dashed separator, then one row per
			// non-null item.
			list.add(new PrintItemObj("核销券", TextPadding.getFontWidth(2), true, PrintItemObj.ALIGN.CENTER, false, true));

			for (Item obj : coupons) {
				if (obj == null) {
					continue;
				}
				list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
			}
		}

		/**
		 * cards
		 */
		List<Item> cards = data.getCards();
		// The card section has its own five-row gap, a separator, a heading and a subheading
		// before its rows.
		if (CollectionUtils.isNotEmpty(cards)) {
			list.addAll(this.createBlankLines(1));
			list.addAll(this.createBlankLines(1));
			list.addAll(this.createBlankLines(1));
			list.addAll(this.createBlankLines(1));
			list.addAll(this.createBlankLines(1));
			list.add(new PrintItemObj(TextPadding.repeat16("= "), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
			list.add(new PrintItemObj("探长探店广告社交收支", TextPadding.getFontWidth(3), false, PrintItemObj.ALIGN.CENTER, false, true));

			list.add(new PrintItemObj("推广价值", TextPadding.getFontWidth(2), true, PrintItemObj.ALIGN.CENTER, false, true));
			for (Item obj : cards) {
				if (obj == null) {
					continue;
				}
				list.add(new PrintItemObj(TextLayout.formatRow(obj.getItemName(), obj.getItemAmount()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
			}
		}

		list.addAll(this.createBlankLines(1));
		// The operator and print time come from StatistData, not from StaffInfoStore and the clock
		// as in printTabulateStatistics.
		list.add(new PrintItemObj(String.format("操作员：%s", data.getStaffName()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
		list.add(new PrintItemObj(String.format("打印于：%s", data.getPrintDateTime()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
		list.addAll(this.createBlankLines(5));

		try {

			int status = printer.getPrinterState();
			// State 0 marks the queue ready, sets the gray level and prints. Any other state goes
			// to handlePrintState.
			if (status == 0) {

				PrintQueue.getInstance().setReady(true);
				PrintQueue.getInstance().setCopies(0);

				printer.setPrinterGray(1);
				AppLogger.logInfo("PRINT", "LakalaPrinter", "printTabulateStatistics", "开始打印今日汇总");
				printer.printText(list, listener);

			} else {
				String errMsg = describeStatus(status);
				AppLogger.logInfo("PRINT", "LakalaPrinter", "printTabulateStatistics", String.format("今日汇总打印失败status(%d)," + "errMsg(%s)", status, errMsg));
				this.handlePrintState(status, record, errMsg);
			}

		} catch (RemoteException e) {
			e.printStackTrace();

			// A binder failure resets the queue and returns the record, as the other layouts do.
			PrintQueue.getInstance().setReady(false);
			PrintQueue.getInstance().setCopies(2);
			PrintQueue.getInstance().setTag("打印机连接异常");
			callback.accept(record);

			// This path clears the reference through setChinapnrPrinter, as do printTakeout,
			// printCouponUsage, printCouponRedemption, printCheckoutQrcode and printRecordDetail2.
			// handle reads getCloudposPrinter.
			CmppApp.getInstance().setChinapnrPrinter(null);
			CmppApp.getInstance().startConfiguredService();

			AppLogger.logError("PRINT", "LakalaPrinter", "(RemoteException)printTabulateStatistics", "error occured while lakala print statistTotal ," + e.getMessage());
			this.postErrorMessage("正在连接打印机请稍等...");
		} catch (Exception e) {
			e.printStackTrace();

			// Any other exception takes the same recovery steps, with the exception text in the
			// posted message.
			PrintQueue.getInstance().setReady(false);
			PrintQueue.getInstance().setCopies(2);
			PrintQueue.getInstance().setTag("打印机连接异常");
			callback.accept(record);

			CmppApp.getInstance().setChinapnrPrinter(null);
			CmppApp.getInstance().startConfiguredService();

			AppLogger.logError("PRINT", "LakalaPrinter", "(Exception)printTabulateStatistics", "error occured while lakala print statistTotal ," + e.getMessage());
			this.postErrorMessage(String.format("打印今日汇总,异常(Exception)：(%s)", e.getMessage()));
		}
	}

    /**
     * 外卖打印
     */
    private void printTakeout(AidlPrinter printer, PrintRecord itemTakeout) {
        // Takeout slips use the same LineCell dispatch as printStatistics: the align code picks
        // the helper and the text size goes through getBitsForMode.
        ArrayList<PrintItemObj> data = new ArrayList<PrintItemObj>();//打印的数据内容
        List<LineCell> cells = itemTakeout.getCells();
        if (CollectionUtils.isNotEmpty(cells)) {
            for (LineCell lineCell : cells) {
                if (lineCell == null) {
                    continue;
                }
                // 16 is left, 17 centered, 18 a left and right pair, 19 and 20 a centered repeat32
                // pattern, and 23 a blank row. Other codes add nothing.
                switch (lineCell.getAlign()) {
                    case 16:
                        addLeftText(data, lineCell.getLeft(), lineCell.getTextSize());
                        break;
                    case 17:
                        addCenteredText(data, lineCell.getLeft(), lineCell.getTextSize());
                        break;
                    case 18:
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
            // The rows are built before the state check, so they are built even when the printer
            // is not ready.
            int status = printer.getPrinterState();
            if (status == 0) {//表示打印机当前可用
                PrintQueue.getInstance().setReady(true);
                PrintQueue.getInstance().setCopies(0);
                AppLogger.logInfo("PRINT", "LakalaPrinter", "printTakeout", "开始打印外卖");
                printer.setPrinterGray(1);

                // One printText call through listener, which handle bound to this record.
                printer.printText(data, listener);
            } else {
                String errMsg = describeStatus(status);
                AppLogger.logInfo("PRINT", "LakalaPrinter", "printTakeout", String.format("外卖打印失败status(%d)," +
                        "errMsg(%s)", status, errMsg));
                handlePrintState(status, itemTakeout, errMsg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            // A binder failure marks the queue not ready with copies 2, returns the record and
            // clears the printer through setChinapnrPrinter before restarting the service.
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            callback.accept(itemTakeout);
            //重启打印服务
            CmppApp.getInstance().setChinapnrPrinter(null);
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError("PRINT", "LakalaPrinter", "(RemoteException)printTakeout",
                    "error occured while lakala print Takeout ," + e.getMessage());           

            postErrorMessage("正在连接打印机请稍等...");
        } catch (Exception e) {
            e.printStackTrace();
            // Any other exception takes the same steps, with the exception text in the posted
            // message.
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
        // Prints a coupon-use slip: brand(shop), the use time, a fixed place text, the member card
        // and the coupon name, each optional row skipped when blank, then the standard footer.
        AppLogger.logInfo("PRINT", "LakalaPrinter", "printRecordDetail", "start lakala print usedCoupon");
        List<PrintItemObj> data = new ArrayList<>();
        data.add(new PrintItemObj(String.format("%s(%s)", itemUsedCoupon.getBrandName(), itemUsedCoupon.getShopName
                ()),
                TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));

        String verifyTime = itemUsedCoupon.getTimes();
        String memberCard = itemUsedCoupon.getMemberCardNo();
        String redeemName = itemUsedCoupon.getName();

        //核销时间
        if (StringUtils.isNotBlank(verifyTime)) {
            data.add(new PrintItemObj(String.format("核销时间：%s", verifyTime), TextPadding.getFontWidth(2), false,
                    PrintItemObj.ALIGN.LEFT, false, true));
        }
        //核销地点
        data.add(new PrintItemObj(String.format("核销地点：%s", "到店核销"), TextPadding.getFontWidth(2), false, PrintItemObj
                .ALIGN.LEFT, false, true));        //分隔线
        data.add(new PrintItemObj(TextPadding.repeat32("-"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN
                .CENTER, false, true));        //会员卡号
        // The member card and the coupon name rows are each followed by a blank row, but only when
        // that row prints.
        if (StringUtils.isNotBlank(memberCard)) {
            data.add(new PrintItemObj(String.format("会员卡号：%s", memberCard), TextPadding.getFontWidth(2), false, PrintItemObj
                    .ALIGN.LEFT, false, true));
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
        data.addAll(createBlankLines(1));        //打印时间
        data.add(new PrintItemObj(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")), TextPadding
                .getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));        //版权信息
        data.add(new PrintItemObj(String.format("本技术由示例公司提供  %s", "联系电话：000-55550123"), TextPadding.getFontWidth(1),
                false, PrintItemObj.ALIGN.CENTER, false, true));
        data.addAll(createBlankLines(5));
        try {
            // State 0 prints the slip in one printText call through listener. Any other state goes
            // to handlePrintState.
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
            // A binder failure resets the queue, returns the record, clears the printer through
            // setChinapnrPrinter and restarts the service.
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
            // Any other exception takes the same steps, with the exception text in the posted
            // message.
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
        // Prints a coupon-use detail slip. Unlike printCouponUsage, the place comes from
        // getReason. It adds a row pairing the name with the used amount, and optional rows for
        // the card code, member card and staff name.
        AppLogger.logInfo("PRINT", "LakalaPrinter", "printRecordDetail", "start lakala print usedCoupon");
        List<PrintItemObj> data = new ArrayList<>();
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
        // The place row is skipped when the reason is blank; printCouponUsage instead always
        // prints a fixed place.
        if (StringUtils.isNotBlank(addReason)) {
            data.add(new PrintItemObj(String.format("核销地点：%s", addReason), TextPadding.getFontWidth(2), false,
                    PrintItemObj.ALIGN.LEFT, false, true));

        }        //分隔线
        data.add(new PrintItemObj(TextPadding.repeat32("-"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN
                .CENTER, false, true));        //名称+核销金额
        // The name and "核销：amount元" share one row through formatRow. Neither value is checked for
        // blanks before formatting.
        data.add(new PrintItemObj(TextLayout.formatRow(addName, String.format("核销：%s元", addAmount)), TextPadding
                .getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
        data.addAll(createBlankLines(1));        //探长探店卡号
        // The card code, member card and staff rows each print only when their value is non-blank.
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
            int status = printer.getPrinterState();
            // State 0 prints the slip in one printText call through listener; any other state goes
            // to handlePrintState.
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
            // A binder failure resets the queue, returns the record, clears the printer through
            // setChinapnrPrinter and restarts the service.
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
            // Any other exception takes the same steps, with the exception text in the posted
            // message.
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
     * Prints a checkout slip: a heading, the menu lines with member prices, the totals, and, when
     * a url is present, a QR code between the main list and the footer list. All three print calls
     * use listener rather than couponListener.
     */
    private void printCheckoutQrcode(AidlPrinter printer, PrintRecord record) {
        int status;
        List<PrintItemObj> list = new ArrayList<PrintItemObj>();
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
        // The heading prints only when the shop name is non-blank, and it shows "brand(shop)".
        if (StringUtils.isNotBlank(shopName)) {
            list.add(new PrintItemObj(String.format("%s(%s)", record.getBrandName(), record.getShopName()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));// 居中样式
        }
        if (StringUtils.isNotBlank(times)) {
            list.add(new PrintItemObj(times, TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
        }
        String name = StaffInfoStore.getInstance().getNickname();
        // The operator nickname from StaffInfoStore and the table number share one row through
        // formatRow.
        list.add(new PrintItemObj(TextLayout.formatRow(String.format("操作员：%s", name), String.format("%s桌", tableNo)), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
        list.add(new PrintItemObj(TextPadding.repeat32("-"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
        if (CollectionUtils.isNotEmpty(menus)) {
            for (MenusData menu : menus) {
                if (menu == null) {
                    continue;
                }
                String menuName = menu.getName();//菜品名称
                String count = menu.getCount();//数量
                String unit = menu.getUnit() == null ? "" : menu.getUnit();//单位
                String amount = menu.getAmount();//原价
                String memberAmount = menu.getMemberAmount();//会员价
                String detail = menu.getDetail();//菜品备注
                // equal is true when the parsed original and member prices are the same value, and
                // it sends the dish to the single-row layout.
                boolean equal= NumberUtils.isEqualValue(NumberUtils.parseDoubleOrZero(amount), NumberUtils.parseDoubleOrZero(memberAmount));
                // One row with the original price is used when the member price is blank, not
                // above zero, or equal to the original. Otherwise a title row is followed by a
                // member and original price row. Amount 30 with member price 25 takes two rows; 30
                // with 30 takes one.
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
                // A non-blank dish note prints in parentheses, in width 1 under the dish.
                if (StringUtils.isNotBlank(detail)) {
                    list.add(new PrintItemObj(String.format("(%s)", detail), TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.LEFT, false, true));// 居左样式
                }
            }
            list.addAll(createBlankLines(1));
        }
        // 消费金额
        if (StringUtils.isNotBlank(originalTotal)&&
                NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(originalTotal))) {
            // When originalTotal is above zero, it is the spend, and the record amount prints as
            // the outstanding sum. Otherwise the record amount itself prints as the spend.
            // originalTotal "120" with amount "100" prints ￥120 then ￥100.
            list.add(new PrintItemObj(TextLayout.formatRow("消费金额：", String.format("￥%s", originalTotal)), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            if (StringUtils.isNotBlank(memberReduceAmount)&&
                    NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(memberReduceAmount))) {
                // The member saving and its note print only when the saving parses above zero, in
                // either branch.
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
            // The non-participating amount prints only when it parses above zero.
            list.add(new PrintItemObj(TextLayout.formatRow("不参与项：","￥"+nonpartAmount), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
        }

        // With a url, a separator and a scan prompt are added and a QR bitmap is encoded. The
        // prompt depends on addMember. A blank url or a failed encoding leaves bitmap null, and
        // the slip prints without an image instead of stopping.
        if (StringUtils.isNotBlank(url)) {
            list.add(new PrintItemObj(TextPadding.repeat32("-"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
            if (addMember) {
                list.add(new PrintItemObj("加入会员并买单", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));// 居中样式
                list.add(new PrintItemObj("(请让顾客用微信扫码，加入会员)", TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));// 居中样式
            } else {
                list.add(new PrintItemObj("扫码买单", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));// 居中样式
                list.add(new PrintItemObj("(会员扫码后将自动核销已有权益)", TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));// 居中样式
            }
            bitmap = EncodingUtils.createQRCode(url, 240, 240);
        }

        // 打印不带二维码尾部
        end.add(new PrintItemObj(TextPadding.repeat32("*"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));// 居中样式
        // The footer list goes out after the optional image, so the print time and contact rows
        // always end the slip.
        end.add(new PrintItemObj(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")), TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));// 居中样式
        end.add(new PrintItemObj(String.format("本技术由示例科技提供  %s", "联系电话：021-55501234"), TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));// 居中样式
        end.addAll(createBlankLines(5));

        // 尝试打印机是否可用
        try {
            status = printer.getPrinterState();
            // State 0 prints. Any other state goes to handlePrintState without sending anything.
            if (status == 0) {
                PrintQueue.getInstance().setReady(true);
                PrintQueue.getInstance().setCopies(0);
                AppLogger.logInfo("PRINT", "LakalaPrinter", "printUserCheckQrcode", "开始打印顾客买单二维码");
                printer.setPrinterGray(1);
                // All three calls go through listener, which has no active flag, so every error
                // reported for this slip reaches handlePrintState.
                printer.printText(list, listener);
                if (bitmap != null) {
                    printer.printBmp(75, bitmap.getWidth(), bitmap.getHeight(), bitmap, listener);
                    // The bitmap is recycled only after printBmp returns, so it is not used again
                    // in this method.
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
            // A binder failure resets the queue, returns the record, clears the printer through
            // setChinapnrPrinter and restarts the service.
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            callback.accept(record);
            CmppApp.getInstance().setChinapnrPrinter(null);
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError("PRINT", "LakalaPrinter", "(RemoteException)printUserCheckQrcode", "error occured while lakala print userCheckQrcode ," + e.getMessage());
            postErrorMessage("正在连接打印机请稍等...");
        } catch (Exception e) {
            e.printStackTrace();
            // Any other exception takes the same steps, with the exception text in the posted
            // message.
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
        // Prints a recharge-card transaction slip. The body rows depend on the record type: "601"
        // shows principal and gift with plus signs, "602" shows a deduction with its principal and
        // gift parts, and any other type shows one principal row.
        List<PrintItemObj> list = new ArrayList<PrintItemObj>();
        String shopName = record.getShopName();
        String no = record.getNo();
        String times = record.getTimes();
        String cardNo = record.getMemberCardNo();
        String type = record.getType();
        String payment = record.getAmount();
        String principal = record.getPrincipal();
        String giveAmount = record.getGiveAmount();
        String cause = record.getCause();
        String modeText = record.getPaymentModeText();
        int status;

        // 品牌（门店）名称
        if (StringUtils.isNotBlank(shopName)) {
            // The heading prints only when the shop name is non-blank. The order number, time and
            // card rows are each skipped when blank.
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
        // For "601", the principal row needs a principal above zero. Its right side is "+￥"
        // followed by formatStringAsTwoDecimals of the principal.
        if ("601".equals(type)) {
            // 本金
            if (StringUtils.isNotBlank(principal)&&
                    NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(principal))) {
                String value = String.format("+￥%s", NumberUtils.formatStringAsTwoDecimals(principal));
                // The title joins the mode text and the cause only when both are non-blank;
                // otherwise the cause is used alone, which may itself be blank.
                String title = StringUtils.isNotBlank(modeText) && StringUtils.isNotBlank(cause) ? (modeText + cause) : cause;
                list.add(new PrintItemObj(TextLayout.formatRow(title, value), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            }
            // 赠送
            if (StringUtils.isNotBlank(giveAmount)) {
                // The gift row prints whenever giveAmount is non-blank, including a value of zero,
                // unlike the principal row.
                list.add(new PrintItemObj(TextLayout.formatRow("赠送", "+￥" + NumberUtils.formatStringAsTwoDecimals(giveAmount)), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            }
        } else if ("602".equals(type)) {
            // For "602", the deduction row needs both a cause and an amount. The principal and
            // gift rows follow in parentheses, each shown when non-blank.
            if (StringUtils.isNotBlank(cause) && StringUtils.isNotBlank(payment)) {
                list.add(new PrintItemObj(TextLayout.formatRow(cause, "-￥"+NumberUtils.formatStringAsTwoDecimals(payment)), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            }
            if (StringUtils.isNotBlank(principal)) {
                list.add(new PrintItemObj(TextLayout.formatRow("（其中本金","-￥"+NumberUtils.formatStringAsTwoDecimals(principal)+"）"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            }
            if (StringUtils.isNotBlank(giveAmount)) {
                list.add(new PrintItemObj(TextLayout.formatRow("（其中赠送","-￥"+NumberUtils.formatStringAsTwoDecimals(giveAmount)+"）"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            }
        } else {
            // Any other type prints a single cause and principal row with no sign, and only when
            // both are non-blank.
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
            // A non-zero state goes to handlePrintState. On state 0 the queue is marked ready and
            // the slip is printed in one call through listener.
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
                printer.printText(list, listener);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            // A binder failure resets the queue, returns the record, clears the printer through
            // setChinapnrPrinter and restarts the service.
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
            // Any other exception takes the same steps, with the exception text in the posted
            // message.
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

    /**
     * Double-checked locking: the unsynchronized read skips the lock once the instance exists, and
     * the second check inside the lock stops two threads from each building one.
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

    /**
     * Entry point for one print job. It stores the callback, checks the record and the printer,
     * binds the matching listener to the record, and runs the layout method for the record's print
     * type. Callers get the record back through the callback only on the failure paths below or
     * inside the layout methods.
     */
    @Override
    public void handle(PrintRecord record, RecordListener callback) {
        // The callback is stored before the null check, so even a null record replaces it. Every
        // later failure path, including async listener errors for an earlier job, reports through
        // this latest callback.
        this.callback = callback;
        if (record == null) {
            // A null record only logs; nothing is printed and the callback is not called.
            AppLogger.logError("PRINT", "LakalaPrinter", "print", "printCell == null");
            return;
        }
        AidlPrinter printer = CmppApp.getInstance().getCloudposPrinter();
        // With no printer bound, the record takes the same recovery steps as a thrown exception:
        // queue not ready with copies 2, record handed back, printer reference cleared and the
        // service restarted.
        if (printer == null) {
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            callback.accept(record);
            CmppApp.getInstance().setCloudposPrinter(null);
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError("PRINT", "LakalaPrinter", "printCoupon", "lakala print service has not on working");
            postErrorMessage("正在连接打印机请稍等...");
            return;
        }
        // types 16, 20 and 21 report through the coupon listener, the others through the plain listener
        switch (record.getPrintType()) {
            // Coupon slips bind couponListener and re-arm its active flag, so the first error from
            // this slip's three print calls is handled.
            case PrintRecord.TYPE_COUPON:
                if (couponListener == null) {
                    couponListener = new PrintStateListener();
                }
                couponListener.setRecord(record);
                couponListener.setActive(true);
                printCoupon(printer, record);
                break;
            // Each plain layout binds listener to the record before printing, so that its onError
            // and onPrintFinish refer to this job.
            case PrintRecord.TYPE_RECORDDETAIL:
                if (listener == null) {
                    listener = new PrintListener();
                }
                listener.setRecord(record);
                printRecordDetail(printer, record);
                break;
            case PrintRecord.TYPE_TABULATESTATISTICS:
                if (listener == null) {
                    listener = new PrintListener();
                }
                listener.setRecord(record);
                printTabulateStatistics(printer, record);
                break;
            case PrintRecord.TYPE_TABULATESTATISTIC_NEW:
                if (listener == null) {
                    listener = new PrintListener();
                }
                listener.setRecord(record);
                printStatistics2(printer, record);
                break;
            // New-gift slips also use couponListener, since they print text, a bitmap and text
            // like coupons.
            case PrintRecord.TYPE_NEWGIFTS:
                if (couponListener == null) {
                    couponListener = new PrintStateListener();
                }
                couponListener.setRecord(record);
                couponListener.setActive(true);
                printNewGifts(printer, record);
                break;
            // Cashback slips use couponListener for the same three-part output.
            case PrintRecord.TYPE_SALER:
                if (couponListener == null) {
                    couponListener = new PrintStateListener();
                }
                couponListener.setRecord(record);
                couponListener.setActive(true);
                printCashbackReceipt(printer, record);
                break;
            case PrintRecord.TYPE_USED_COUPON:
                if (listener == null) {
                    listener = new PrintListener();
                }
                listener.setRecord(record);
                printCouponUsage(printer, record);
                break;
            case PrintRecord.TYPE_USED_SALER_CARD:
                if (listener == null) {
                    listener = new PrintListener();
                }
                listener.setRecord(record);
                printCouponRedemption(printer, record);
                break;
            case PrintRecord.TYPE_USER_USED_CHARGE_RECORD:
                if (listener == null) {
                    listener = new PrintListener();
                }
                listener.setRecord(record);
                printRecordDetail2(printer, record);
                break;
            case PrintRecord.TYPE_USER_CHECK_QECODE:
                if (listener == null) {
                    listener = new PrintListener();
                }
                listener.setRecord(record);
                printCheckoutQrcode(printer, record);
                break;
            case PrintRecord.TYPE_STATISTIC_V2:
                if (listener == null) {
                    listener = new PrintListener();
                }
                listener.setRecord(record);
                printStatistics(printer, record);
                break;
            case PrintRecord.TYPE_TAKEOUT:
                if (listener == null) {
                    listener = new PrintListener();
                }
                listener.setRecord(record);
                printTakeout(printer, record);
                break;
            // An unknown print type does nothing: no print, no PrintQueue change, and the callback
            // is not called.
            default:
                break;
        }
    }

    /**
     * Prints a coupon or points slip. The body holds the heading and the category-specific rows,
     * then the QR bitmap prints, then a footer with the claim prompt, the deadline or time, the
     * table number and the standard tail. All three go through couponListener.
     */
    private void printCoupon(AidlPrinter printer, PrintRecord record) {
        // The log names the coupon when it has a name, and otherwise shows the value field.
        if (StringUtils.isNotBlank(record.getName())) {
            AppLogger.logInfo("PRINT", "LakalaPrinter", "printCoupon", "start lakala print coupon :" + record.getName());
        } else {
            AppLogger.logInfo("PRINT", "LakalaPrinter", "printCoupon", "start lakala print point :" + record.getValue());
        }
        // The body and the footer are kept in separate lists, because the QR bitmap is printed
        // between them.
        List<PrintItemObj> body = new ArrayList<>(); // 正文部分
        List<PrintItemObj> footer = new ArrayList<>(); // 脚注部分
        String name = record.getName();
        String category = record.getCategory();
        String amount = record.getAmount();
        String currentAmount = record.getCurrentAmount();
        String value = record.getValue();
        String codeUrl = record.getUrl();
        String tableNo = record.getTableNo();
        String endTime = record.getEndTime();
        String time = record.getTimes();
        String additional = record.getAdditional();
        // A failed QR encoding logs and returns before any PrintQueue change, and the callback is
        // not used.
        Bitmap qrCodeBitmap = EncodingUtils.createQRCode(codeUrl, 240, 240);
        if (qrCodeBitmap == null) {
            AppLogger.logError("PRINT", "LakalaPrinter", "printCoupon", "二维码生成失败");
            return;
        }
        body.add(new PrintItemObj(String.format("%s(%s)", record.getBrandName(), record.getShopName()),
                TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
        addBlankLine(body);
        body.add(new PrintItemObj(TextPadding.repeat32("*"), TextPadding.getFontWidth(2), false,
                PrintItemObj.ALIGN.CENTER, false, true));
        addBlankLine(body);
        if (StringUtils.isNotBlank(category)) {
            // The category chooses the middle rows. A blank or unknown category adds none, leaving
            // only the heading, the additional text and the scan prompt above the code.
            switch (category) {
                // "901" shows the value after a fullwidth yuan sign U+FFE5, large and bold,
                // followed by the label 代金券.
                case "901":
                    if (StringUtils.isNotBlank(value)) {
                        String text = String.format("\uFFE5%s", value);
                        body.add(new PrintItemObj(text, TextPadding.getFontWidth(5), true,
                                PrintItemObj.ALIGN.CENTER, false, true));
                        addBlankLine(body);
                    }
                    body.add(new PrintItemObj("代金券", TextPadding.getFontWidth(3), false,
                            PrintItemObj.ALIGN.CENTER, false, true));
                    break;
                // "902" and "9021" share the name, a bold current price and a smaller original
                // price, each printed when non-blank.
                case "902":
                case "9021":
                    if (StringUtils.isNotBlank(name)) {
                        body.add(new PrintItemObj(name, TextPadding.getFontWidth(3), false,
                                PrintItemObj.ALIGN.CENTER, false, true));
                    }
                    if (StringUtils.isNotBlank(currentAmount)) {
                        String text = String.format("现价\uFFE5%s", currentAmount);
                        body.add(new PrintItemObj(text, TextPadding.getFontWidth(5), true,
                                PrintItemObj.ALIGN.CENTER, false, true));
                    }
                    if (StringUtils.isNotBlank(amount)) {
                        String text = String.format("原价\uFFE5%s", amount);
                        body.add(new PrintItemObj(text, TextPadding.getFontWidth(3), false,
                                PrintItemObj.ALIGN.CENTER, false, true));
                    }
                    break;
                // "903" prints the fixed word 全场 and then the amount followed by 折.
                case "903":
                    body.add(new PrintItemObj("全场", TextPadding.getFontWidth(3), false,
                            PrintItemObj.ALIGN.CENTER, false, true));
                    if (StringUtils.isNotBlank(amount)) {
                        String text = String.format("%s折", amount);
                        body.add(new PrintItemObj(text, TextPadding.getFontWidth(5), true,
                                PrintItemObj.ALIGN.CENTER, false, true));
                    }
                    break;
                // "904" prints the name and a bold 价值 price line.
                case "904":
                    if (StringUtils.isNotBlank(name)) {
                        body.add(new PrintItemObj(name, TextPadding.getFontWidth(3), false,
                                PrintItemObj.ALIGN.CENTER, false, true));
                    }
                    if (StringUtils.isNotBlank(amount)) {
                        String text = String.format("价值\uFFE5%s", amount);
                        body.add(new PrintItemObj(text, TextPadding.getFontWidth(5), true,
                                PrintItemObj.ALIGN.CENTER, false, true));
                    }
                    break;
                // "905" prints the value in large bold type followed by 积分.
                case "905":
                    if (StringUtils.isNotBlank(value)) {
                        body.add(new PrintItemObj(value, TextPadding.getFontWidth(5), true,
                                PrintItemObj.ALIGN.CENTER, false, true));
                    }
                    body.add(new PrintItemObj("积分", TextPadding.getFontWidth(3), false,
                            PrintItemObj.ALIGN.CENTER, false, true));
                    break;
                // "9011" shows the current amount in 元 and a 抵 line with the amount, both at width
                // 5 but only the first in bold.
                case "9011":
                    if (StringUtils.isNotBlank(currentAmount)) {
                        String text = String.format("%s元", currentAmount);
                        body.add(new PrintItemObj(text, TextPadding.getFontWidth(5), true,
                                PrintItemObj.ALIGN.CENTER, false, true));
                    }
                    if (StringUtils.isNotBlank(amount)) {
                        String text = String.format("抵%s元", amount);
                        body.add(new PrintItemObj(text, TextPadding.getFontWidth(5), false,
                                PrintItemObj.ALIGN.CENTER, false, true));
                    }
                    break;
                // "9012" prints only the name, with no amount rows.
                case "9012":
                    if (StringUtils.isNotBlank(name)) {
                        body.add(new PrintItemObj(name, TextPadding.getFontWidth(3), false,
                                PrintItemObj.ALIGN.CENTER, false, true));
                    }
                    break;
                // "9031" prints the value and then the amount followed by 折.
                case "9031":
                    if (StringUtils.isNotBlank(value)) {
                        body.add(new PrintItemObj(value, TextPadding.getFontWidth(3), false,
                                PrintItemObj.ALIGN.CENTER, false, true));
                    }
                    if (StringUtils.isNotBlank(amount)) {
                        String text = String.format("%s折", amount);
                        body.add(new PrintItemObj(text, TextPadding.getFontWidth(5), true,
                                PrintItemObj.ALIGN.CENTER, false, true));
                    }
                    break;
                default:
                    break;
            }
        }
        // Non-blank additional text is appended after the category rows for every category.
        if (StringUtils.isNotBlank(additional)) {
            body.add(new PrintItemObj(additional, TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER,
                    false, true));
        }
        body.addAll(createBlankLines(2));
        body.add(new PrintItemObj("微信扫一扫", TextPadding.getFontWidth(2), false,
                PrintItemObj.ALIGN.CENTER, false, true));
        // The footer starts with the bold claim prompt, so it prints directly under the QR code.
        footer.add(new PrintItemObj("立即领取奖励", TextPadding.getFontWidth(4), true,
                PrintItemObj.ALIGN.CENTER, false, true));
        // An end time wins over the plain time. The plain time prints only when there is no end
        // time.
        if (StringUtils.isNotBlank(endTime)) {
            String text = String.format("请在%s前领取", endTime);
            footer.add(new PrintItemObj(text, TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));
        } else if (StringUtils.isNotBlank(time)) {
            footer.add(new PrintItemObj(time, TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));
        }
        // A table number gets a blank row above it and prints centered as "n号桌".
        if (StringUtils.isNotBlank(tableNo)) {
            addBlankLine(footer);
            footer.add(new PrintItemObj(String.format("%s号桌", tableNo), TextPadding.getFontWidth(2), false,
                    PrintItemObj.ALIGN.CENTER, false, true));
        }
        footer.addAll(createBlankLines(2));
        footer.add(new PrintItemObj(TextPadding.repeat32("*"), TextPadding.getFontWidth(2), false,
                PrintItemObj.ALIGN.CENTER, false, true));
        addBlankLine(footer);
        footer.add(new PrintItemObj(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")),
                TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));
        footer.add(new PrintItemObj(String.format("本技术由示例提供  %s", "联系电话：000-00000000"),
                TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));
        footer.addAll(createBlankLines(5));
        try {
            AppLogger.logInfo("PRINT", "LakalaPrinter", "printCoupon", "开始打印券");
            // The state is read before setPrinterGray, and the gray level is set whatever the
            // state; printing happens only at state 0.
            int status = printer.getPrinterState();
            printer.setPrinterGray(1);
            if (status == 0) {
                PrintQueue.getInstance().setReady(true);
                PrintQueue.getInstance().setCopies(0);
                // Body, bitmap and footer go out in that order through couponListener, which
                // handle armed for this record.
                printer.printText(body, couponListener);
                if (qrCodeBitmap != null) {
                    int bitmapWidth = qrCodeBitmap.getWidth();
                    int bitmapHeight = qrCodeBitmap.getHeight();
                    printer.printBmp(75, bitmapWidth, bitmapHeight, qrCodeBitmap, couponListener);
                    if (qrCodeBitmap != null && !qrCodeBitmap.isRecycled()) {
                        qrCodeBitmap.recycle();
                    }
                }
                printer.printText(footer, couponListener);
            } else {
                String msg = describeStatus(status);
                AppLogger.logError("PRINT", "LakalaPrinter", "printCouponError", String.format("券打印失败status(%d),errMsg(%s)", status, msg));
                handlePrintState(status, record, msg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            // A binder failure resets the queue, returns the record, clears the CloudPos printer
            // reference and restarts the service.
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            callback.accept(record);
            CmppApp.getInstance().setCloudposPrinter(null);
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError("PRINT", "LakalaPrinter", "(RemoteException)printCoupon", "error occured while lakala print coupon ," + e.getMessage());
            postErrorMessage("正在连接打印机请稍等...");
        } catch (Exception e1) {
            e1.printStackTrace();
            // Any other exception takes the same steps, with the exception text in the posted
            // message.
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag("打印机连接异常");
            callback.accept(record);
            CmppApp.getInstance().setCloudposPrinter(null);
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError("PRINT", "LakalaPrinter", "(Exception)printCoupon", "error occured while lakala print coupon ," + e1.getMessage());
            postErrorMessage(String.format("打印券,异常(Exception)：(%s)", e1.getMessage()));
        }
    }

    /**
     * Returns count empty rows, each carrying the extra height value 30. A count of zero or less
     * returns an empty list, so callers can add the result without a check.
     */
    private List<PrintItemObj> createBlankLines(int count) {
        List<PrintItemObj> list = new ArrayList();
        if (count > 0) {
            for (int i = 0; i < count; ++i) {
                int charHeight = 30;
                list.add(new PrintItemObj("", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true, charHeight));
            }
        }
        return list;
    }

    /**
     * Adds one left-aligned row whose font value comes from getBitsForMode, so a text size of 2
     * becomes 16.
     */
    private void addLeftText(List<PrintItemObj> lines, String text, int scaleLevel) {
        int format = getBitsForMode(scaleLevel);
        PrintItemObj item = new PrintItemObj(text, format, false, PrintItemObj.ALIGN.LEFT, false, true);
        lines.add(item);
    }

    /**
     * Maps a printer state onto PrintQueue. 0 marks it ready with no copies and leaves callback
     * alone. 1 marks it not ready with copies 1 and the tag, and returns the record. Any other
     * value does the same with copies 2 and also posts an error event.
     */
    private void handlePrintState(int status, PrintRecord record, String tag) {
        if (status == 0) {
            PrintQueue.getInstance().setReady(true);
            PrintQueue.getInstance().setCopies(0);
        } else if (1 == status) {
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(1);
            PrintQueue.getInstance().setTag(tag);
            callback.accept(record);
        } else {
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag(tag);
            callback.accept(record);
            // A blank tag is replaced by 其他异常 before posting, so the event always has text. The
            // queue tag keeps the original value.
            tag = StringUtils.isBlank(tag) ? "其他异常" : tag;
            EventBusHelper.getInstance().post(new EventPrintErrorMsg(tag));
        }
    }

    /**
     * Sends a user-facing message through EventBusHelper; this is the only thing this method does.
     */
    private void postErrorMessage(String message) {
        EventBusHelper.getInstance().post(new EventPrintErrorMsg(message));
    }


    /**
     * Joins the left and right texts into one row through formatRow and sets the font from
     * getBitsForMode; the row is left-aligned.
     */
    private void addFormattedText(List<PrintItemObj> lines, String leftText, String rightText, int scaleLevel) {
        String formattedText = TextLayout.formatRow(leftText, rightText);
        int fontMode = getBitsForMode(scaleLevel);
        PrintItemObj item = new PrintItemObj(formattedText, fontMode, false, PrintItemObj.ALIGN.LEFT, false, true);
        lines.add(item);
    }

    /**
     * Adds one centered row whose font value comes from getBitsForMode.
     */
    private void addCenteredText(List<PrintItemObj> lines, String text, int scaleLevel) {
        int format = getBitsForMode(scaleLevel);
        PrintItemObj item = new PrintItemObj(text, format, false, PrintItemObj.ALIGN.CENTER, false, true);
        lines.add(item);
    }

    /**
     * Adds a single blank row by delegating to createBlankLines with a count of one.
     */
    private void addBlankLine(List<PrintItemObj> lines) {
        int numberOfLines = 1;
        lines.addAll(this.createBlankLines(numberOfLines));
    }

    /**
     * Passes the pattern to TextPadding.repeat32 and centers the result, so a pattern of "-" gives
     * a dashed rule.
     */
    private void addCenteredRepeatedText(List<PrintItemObj> lines, String pattern, int scaleLevel) {
        int fontMode = getBitsForMode(scaleLevel);
        String repeatedText = TextPadding.repeat32(pattern);
        PrintItemObj item = new PrintItemObj(repeatedText, fontMode, false, PrintItemObj.ALIGN.CENTER, false, true);
        lines.add(item);
    }

    /**
     * Turns a printer status or callback error code into the text used for logs, queue tags and
     * events. The starting message stays only for codes 5 and 6. Code 0 gives an empty string, and
     * any code outside 0 to 11 gives 打印机其它异常.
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
            // Codes 5 and 6 break without assigning, so they keep the initial 设备忙 text.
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

    /**
     * Maps a LineCell text size to the font value PrintItemObj takes: 1 gives 8, 2 gives 16, 3
     * gives 24, and 4 or 5 give 32. Any other size, including 0 and negative numbers, gives 4.
     */
    public static int getBitsForMode(int printMode) {
        switch (printMode) {
            case 1:
                return 8;
            case 2:
                return 16;
            case 3:
                return 24;
            case 4:
            case 5:
                return 32;
            default:
                return 4;
        }
    }

    /**
     * Binder callback for a print job. Until setRecord is called, both outcomes are only
     * logged, with no record to act on.
     */
    private class PrintListener extends AidlPrinterListener.Stub {

        /**
         * The record for the job in progress. handle sets it through setRecord before dispatch,
         * and it stays until the next plain print replaces it.
         */
        public PrintRecord record;

        public PrintListener() {}

        /**
         * Replaces the bound record. One listener serves every plain print, so a late callback
         * from an earlier job sees the newer record.
         */
        public void setRecord(PrintRecord cell) {
            record = cell;
        }

        /**
         * Every reported error reaches handlePrintState, with no one-shot gate as in
         * PrintStateListener. The switch below only chooses the log text by print type.
         */
        @Override
        public void onError(int error) {

            String errMsg;
            errMsg = describeStatus(error);
            if (record == null) {
                LogUtil.logError("PRINT", "LakalaPrinter", "onError", String.format("回调打印失败code(%d),errMsg(%s)，printCell == null", error, errMsg));
                return;
            }
            // The error code goes through the same state handling as getPrinterState, so 1 sets
            // copies 1 and other codes set copies 2 and post an event.
            handlePrintState(error, record, errMsg);
            switch (record.getPrintType()) {
                case PrintRecord.TYPE_COUPON:
                    LogUtil.logError("PRINT", "LakalaPrinter", "onError", String.format("回调券打印失败code(%d),errMsg(%s)", error, errMsg));
                    break;
                case PrintRecord.TYPE_RECORDDETAIL:
                    LogUtil.logError("PRINT", "LakalaPrinter","onError", String.format("回调买单打印code(%d),errMsg(%s)", error, errMsg));
                    break;
                case PrintRecord.TYPE_TABULATESTATISTICS:
                case PrintRecord.TYPE_TABULATESTATISTIC_NEW:
                    LogUtil.logError("PRINT", "LakalaPrinter","onError", String.format("回调今日汇总打印失败code(%d),errMsg(%s)", error, errMsg));
                    break;
                case PrintRecord.TYPE_NEWGIFTS:
                    LogUtil.logError("PRINT", "LakalaPrinter","onError", String.format("回调新人礼打印失败code(%d),errMsg(%s)", error, errMsg));
                    break;
                case PrintRecord.TYPE_USED_COUPON:
                    LogUtil.logError("PRINT", "LakalaPrinter","onError", String.format("回调券核销打印失败code(%d),errMsg(%s)", error, errMsg));
                    break;
                case PrintRecord.TYPE_USED_SALER_CARD:
                    LogUtil.logError("PRINT", "LakalaPrinter","onError", String.format("回调探长探店卡核销打印失败code(%d),errMsg(%s)", error, errMsg));
                    break;
                default:
                    LogUtil.logError("PRINT", "LakalaPrinter","onError", String.format("回调打印失败code(%d),errMsg(%s)", error, errMsg));
            }

        }

        /**
         * Success only logs, at error level, with a text chosen by print type. PrintQueue was
         * already marked ready before printing, so nothing is changed here.
         */
        @Override
        public void onPrintFinish() {
            if (record == null) {
                LogUtil.logError("PRINT", "LakalaPrinter","onPrintFinish", "回调打印完成，printCell == null");
                return;
            }
            switch (record.getPrintType()) {
                case PrintRecord.TYPE_COUPON:
                    LogUtil.logError("PRINT", "LakalaPrinter","onPrintFinish", "回调券打印成功:" + record.getName());
                    break;
                case PrintRecord.TYPE_RECORDDETAIL:
                    LogUtil.logError("PRINT", "LakalaPrinter","onPrintFinish", "回调买单打印成功,订单号:" + record.getNo());
                    break;
                case PrintRecord.TYPE_TABULATESTATISTICS:
                case PrintRecord.TYPE_TABULATESTATISTIC_NEW:
                    LogUtil.logError("PRINT", "LakalaPrinter","onPrintFinish", "回调今日汇总打印成功:" + record.getName());
                    break;
                case PrintRecord.TYPE_NEWGIFTS:
                    LogUtil.logError("PRINT", "LakalaPrinter","onPrintFinish", "回调新人礼打印成功:" + record.getName());
                    break;
                case PrintRecord.TYPE_USED_COUPON:
                    LogUtil.logError("PRINT", "LakalaPrinter","onPrintFinish", "回调券核销打印成功:" + record.getName());
                    break;
                case PrintRecord.TYPE_USED_SALER_CARD:
                    LogUtil.logError("PRINT", "LakalaPrinter","onPrintFinish", "回调探长探店卡核销打印成功:" + record.getName());
                    break;
                default:
                    LogUtil.logError("PRINT", "LakalaPrinter","onPrintFinish", "回调券打印成功:" + record.getName());
            }
        }
    }

    /**
     * Binder listener for slips printed in several calls. Its active flag makes only the first
     * error after handle arms it reach handlePrintState, so a failed coupon, gift or cashback slip
     * returns its record once.
     */
    private class PrintStateListener extends AidlPrinterListener.Stub {

        private PrintRecord record;
        /**
         * Set true by handle before each slip and cleared on the first handled error. A finish
         * callback does not clear it.
         */
        private boolean active;

        public PrintStateListener() {}

        public void setRecord(PrintRecord cell) {
            record = cell;
        }

        /**
         * An unbound listener only logs. With a record, the error is handled only while active is
         * true.
         */
        @Override
        public void onError(int error) {
            String errMsg;
            errMsg = describeStatus(error);
            if (record == null) {
                LogUtil.logError("PRINT", "LakalaPrinter","onError", String.format("回调打印失败code(%d),errMsg(%s)，printCell == null", error, errMsg));
                return;
            }

            // only the first error after activation is handled
            if (active) {
                // The flag is cleared before handling. The text, bitmap and text calls share this
                // listener, and any later error from the same slip is then skipped entirely,
                // without even a log line.
                active = false;
                handlePrintState(error, record, errMsg);

                switch (record.getPrintType()) {
                    case PrintRecord.TYPE_COUPON:
                        LogUtil.logError("PRINT", "LakalaPrinter","onError", String.format("回调券打印失败code(%d),errMsg(%s)", error, errMsg));
                        break;
                    case PrintRecord.TYPE_RECORDDETAIL:
                        LogUtil.logError("PRINT", "LakalaPrinter","onError", String.format("回调买单打印code(%d),errMsg(%s)", error, errMsg));
                        break;
                    case PrintRecord.TYPE_TABULATESTATISTICS:
                    case PrintRecord.TYPE_TABULATESTATISTIC_NEW:
                        LogUtil.logError("PRINT", "LakalaPrinter","onError", String.format("回调今日汇总打印失败code(%d),errMsg(%s)", error, errMsg));
                        break;
                    case PrintRecord.TYPE_NEWGIFTS:
                        LogUtil.logError("PRINT", "LakalaPrinter","onError", String.format("回调新人礼打印失败code(%d),errMsg(%s)", error, errMsg));
                        break;
                    case PrintRecord.TYPE_USED_COUPON:
                        LogUtil.logError("PRINT", "LakalaPrinter","onError", String.format("回调券核销打印失败code(%d),errMsg(%s)", error, errMsg));
                        break;
                    case PrintRecord.TYPE_USED_SALER_CARD:
                        LogUtil.logError("PRINT", "LakalaPrinter","onError", String.format("回调探长探店卡核销打印失败code(%d),errMsg(%s)", error, errMsg));
                        break;
                    default:
                        LogUtil.logError("PRINT", "LakalaPrinter","onError", String.format("回调打印失败code(%d),errMsg(%s)", error, errMsg));
                }
            }

        }

        /**
         * Success only logs, at error level, with a text chosen by print type; PrintQueue and
         * active are left unchanged.
         */
        @Override
        public void onPrintFinish() {

            if (record == null) {
                LogUtil.logError("PRINT", "LakalaPrinter","onPrintFinish", "回调打印完成，printCell == null");
                return;
            }
            switch (record.getPrintType()) {
                case PrintRecord.TYPE_COUPON:
                    LogUtil.logError("PRINT", "LakalaPrinter","onPrintFinish", "回调券打印成功:" + record.getName());
                    break;
                case PrintRecord.TYPE_RECORDDETAIL:
                    LogUtil.logError("PRINT", "LakalaPrinter","onPrintFinish", "回调买单打印成功,订单号:" + record.getNo());
                    break;
                case PrintRecord.TYPE_TABULATESTATISTICS:
                case PrintRecord.TYPE_TABULATESTATISTIC_NEW:
                    LogUtil.logError("PRINT", "LakalaPrinter","onPrintFinish", "回调今日汇总打印成功:" + record.getName());
                    break;
                case PrintRecord.TYPE_NEWGIFTS:
                    LogUtil.logError("PRINT", "LakalaPrinter","onPrintFinish", "回调新人礼打印成功:" + record.getName());
                    break;
                case PrintRecord.TYPE_USED_COUPON:
                    LogUtil.logError("PRINT", "LakalaPrinter","onPrintFinish", "回调券核销打印成功:" + record.getName());
                    break;
                case PrintRecord.TYPE_USED_SALER_CARD:
                    LogUtil.logError("PRINT", "LakalaPrinter","onPrintFinish", "回调探长探店卡核销打印成功:" + record.getName());
                    break;
                default:
                    LogUtil.logError("PRINT", "LakalaPrinter","onPrintFinish", "回调券打印成功:" + record.getName());
            }
        }

        /**
         * handle calls this with true before each coupon, gift or cashback slip, re-arming error
         * handling for that slip.
         */
        public void setActive(boolean active) {
            this.active = active;
        }
    }
}
