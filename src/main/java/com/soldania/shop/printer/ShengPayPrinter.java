/*
 * Renders four kinds of print records (coupons, order details, bill statistics and new-customer
 * gifts) as receipts on the print service that CmppApp returns. A PrintRecord comes in through
 * handle, which picks one private renderer by its print type. Each renderer fetches the service,
 * registers the app package as app id, resets the printer, streams text, QR codes and rules, and
 * finishes with commitPrint. The only field is the singleton instance, so each job works on the
 * service handle it fetches itself. Shared helpers draw blank lines, rules and payment banners,
 * and the blank-line helper leaves font size 2 in force, so callers set larger sizes after calling
 * it.
 */
package com.soldania.shop.printer;

import android.os.RemoteException;

import com.soldania.shop.app.CmppApp;
import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.app.OrderCodeChecks;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.models.entity.Category;
import com.soldania.shop.models.entity.Channel;
import com.soldania.shop.models.entity.Detail;
import com.soldania.shop.models.entity.DetailInfo;
import com.soldania.shop.models.entity.NonPart;
import com.soldania.shop.models.entity.ReduceDetailInfo;
import com.soldania.shop.models.entity.Strategy;
import com.soldania.shop.models.entity.StrategyBean;
import com.soldania.shop.models.entity.UsedBean;
import com.soldania.shop.print2.PrintRecord;
import com.soldania.shop.print2.RecordListener;
import com.soldania.shop.print2.RecordPairListener;
import com.soldania.shop.util.AppLogger;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;

import java.util.Collections;
import java.util.List;

import shengpay.printer.service.aidl.ShengPayPrintService;

/**
 * Implements RecordPairListener so records can be passed to handle, and a single shared instance
 * renders every record.
 */
public class ShengPayPrinter implements RecordPairListener {
    private static final String LOG_CATEGORY = "PRINT";
    private static final String LOG_CLASS = "ShengPayPrinter";
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile ShengPayPrinter instance;

    private ShengPayPrinter() {
    }

    /**
     * Creates the instance lazily. The second null check inside the lock stops two threads that
     * both passed the first check from each building an instance.
     */
    public static ShengPayPrinter getInstance() {
        if (instance == null) {
            synchronized (ShengPayPrinter.class) {
                if (instance == null) {
                    instance = new ShengPayPrinter();
                }
            }
        }
        return instance;
    }

    @Override
    public void handle(PrintRecord record, RecordListener callback) {
        // Dispatches synchronously to one of four renderers by print type. Any other type falls to
        // the default branch and prints nothing.
        switch (record.getPrintType()) {
            case PrintRecord.TYPE_COUPON:
                printCoupon(record);
                break;
            case PrintRecord.TYPE_RECORDDETAIL:
                printRecordDetail(record);
                break;
            case PrintRecord.TYPE_TABULATESTATISTICS:
                printTabulateStatistics(record);
                break;
            case PrintRecord.TYPE_NEWGIFTS:
                printNewGifts(record);
                break;
            default:
                break;
        }
    }

    /**
     * Prints a coupon slip that the printer centres itself: brand, star rule, a name block chosen
     * by the record's category code, an optional note, a QR code of the record URL, a claim
     * deadline or usage times, an optional table, then the footer. Blank optional fields are
     * skipped one line at a time instead of failing the slip.
     */
    private void printCoupon(PrintRecord record) {
        ShengPayPrintService shengPayPrintService = CmppApp.getInstance().getShengPayPrinter();
        // When the app has no bound service, this method asks the app to start its configured
        // service and abandons the job. Nothing in this method queues or re-runs the record.
        if (shengPayPrintService == null) {
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError(LOG_CATEGORY, LOG_CLASS, "printCoupon", "shengpay print service has not on working");
            return;
        }
        try {
            // Registration happens before any printing call. A RemoteException here ends the job
            // before any printer state is touched.
            shengPayPrintService.setAppId(CmppApp.getInstance().getPackageName());
        } catch (RemoteException e) {
            AppLogger.logError(LOG_CATEGORY, LOG_CLASS, "printCoupon", "shengpay print setAppId exception");
            return;
        }
        AppLogger.logInfo(LOG_CATEGORY, LOG_CLASS, "printCoupon", "start shengpay print coupon :" + record.getName());

        // 1.获取数据
        String url = record.getUrl();
        String name = record.getName();
        String channel = record.getCategory();
        String amount = record.getAmount();
        String currentAmount = record.getCurrentAmount();
        String value = record.getValue();
        String tableNo = record.getTableNo();
        String endTime = record.getEndTime();
        String times = record.getTimes();
        String additional = record.getAdditional();
        // 2.打印数据
        try {
            // 初始化打印机状态
            shengPayPrintService.initPrinter(true);
            // Density 3, line spacing 0 and alignment 1 are reapplied on every coupon after
            // initPrinter(true). This stops settings left by earlier slips, such as the alignment
            // 0 used by detail and statistics slips, from carrying over.
            shengPayPrintService.setPrintDensity(3);
            shengPayPrintService.setLineSpacing(0);
            shengPayPrintService.setAlignment(1);

            // 打印抬头信息
            shengPayPrintService.setFontSize(2);
            shengPayPrintService.printText(record.getBrandName());
            // 空一行
            printBlankLines(shengPayPrintService, 1);

            // 打印分隔符
            shengPayPrintService.setFontSize(2);
            // The font size is set before the rule because printWideRule prints its 32 repetitions
            // at whatever size is current.
            printWideRule(shengPayPrintService, "*");
            // 空两行
            printBlankLines(shengPayPrintService, 2);

            // 打印券的名称
            if (StringUtils.isNotBlank(channel)) {
                switch (channel) {
                    case "901":
                        if (StringUtils.isNotBlank(value)) {
                            shengPayPrintService.setFontSize(5);
                            shengPayPrintService.printText(String.format("￥%s", value));
                        }
                        shengPayPrintService.setFontSize(2);
                        shengPayPrintService.printText("代金券");
                        break;
                    case "902":
                    // Two codes share one layout: name at size 3, current price at size 5, then
                    // original price at size 2.
                    case "9021":
                        if (StringUtils.isNotBlank(name)) {
                            shengPayPrintService.setFontSize(3);
                            shengPayPrintService.printText(name);
                        }
                        if (StringUtils.isNotBlank(currentAmount)) {
                            shengPayPrintService.setFontSize(5);
                            shengPayPrintService.printText(String.format("现价￥%s", currentAmount));
                        }
                        if (StringUtils.isNotBlank(amount)) {
                            shengPayPrintService.setFontSize(2);
                            shengPayPrintService.printText(String.format("原价￥%s", amount));
                        }
                        break;
                    case "903":
                        shengPayPrintService.setFontSize(2);
                        shengPayPrintService.printText("全场");
                        if (StringUtils.isNotBlank(amount)) {
                            String text = String.format("%s折", amount);
                            shengPayPrintService.setFontSize(5);
                            shengPayPrintService.printText(text);
                        }
                        break;
                    case "904":
                        if (StringUtils.isNotBlank(name)) {
                            shengPayPrintService.setFontSize(2);
                            shengPayPrintService.printText(name);
                        }
                        if (StringUtils.isNotBlank(amount)) {
                            String text = String.format("价值￥%s", amount);
                            shengPayPrintService.setFontSize(5);
                            shengPayPrintService.printText(text);
                        }
                        break;
                    case "905":
                        if (StringUtils.isNotBlank(value)) {
                            shengPayPrintService.setFontSize(5);
                            shengPayPrintService.printText(value);
                        }
                        shengPayPrintService.setFontSize(2);
                        shengPayPrintService.printText("积分");
                        break;
                    // The braces in this case and the two that follow only group their statements,
                    // and each break comes after its block. Code 9011 prints both the current
                    // amount and the offset amount at size 5.
                    case "9011": {
                        if (StringUtils.isNotBlank(currentAmount)) {
                            shengPayPrintService.setFontSize(5);
                            shengPayPrintService.printText(String.format("%s元", currentAmount));
                        }
                        if (StringUtils.isNotBlank(amount)) {
                            shengPayPrintService.setFontSize(5);
                            shengPayPrintService.printText(String.format("抵%s元", amount));
                        }
                    }
                    break;
                    case "9012": {
                        if (StringUtils.isNotBlank(name)) {
                            shengPayPrintService.setFontSize(2);
                            shengPayPrintService.printText(name);
                        }
                    }
                    break;
                    case "9031": {
                        if (StringUtils.isNotBlank(value)) {
                            shengPayPrintService.setFontSize(2);
                            shengPayPrintService.printText(value);
                        }
                        if (StringUtils.isNotBlank(amount)) {
                            String text = String.format("%s折", amount);
                            shengPayPrintService.setFontSize(5);
                            shengPayPrintService.printText(text);
                        }
                    }
                    break;
                }
            }
            // 打印备注信息
            if (StringUtils.isNotBlank(additional)) {
                shengPayPrintService.setFontSize(2);
                shengPayPrintService.printText(additional);
            }
            // 打印二维码
            printBlankLines(shengPayPrintService, 2);
            shengPayPrintService.setFontSize(2);
            shengPayPrintService.printText("微信扫一扫");
            // The first argument 0 and size 240 go to the service as they are. The URL is encoded
            // unchanged and centred by the alignment still in force.
            shengPayPrintService.printQrCode(0, url, 240);
            shengPayPrintService.setFontSize(4);
            shengPayPrintService.printText("立即领取奖励");
            // A deadline takes precedence. times is printed only when endTime is blank, so a
            // record that carries both shows only the deadline.
            if (StringUtils.isNotBlank(endTime)) {
                shengPayPrintService.setFontSize(2);
                shengPayPrintService.printText(String.format("请在%s前领取", endTime));
            } else if (StringUtils.isNotBlank(times)) {
                shengPayPrintService.setFontSize(2);
                shengPayPrintService.printText(times);
            }
            if (StringUtils.isNotBlank(tableNo)) {
                printBlankLines(shengPayPrintService, 1);
                shengPayPrintService.setFontSize(2);
                shengPayPrintService.printText(String.format("%s号桌", tableNo));
            }
            // 空两行
            printBlankLines(shengPayPrintService, 2);

            // 打印分隔符
            shengPayPrintService.setFontSize(2);
            printWideRule(shengPayPrintService, "*");
            // 空一行
            printBlankLines(shengPayPrintService, 1);
            // 打印时间
            shengPayPrintService.printText(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")));
            // 打印底部声明
            shengPayPrintService.printText(String.format("本技术由示例提供  %s", "联系电话：021-55550100"));
            // Five feed lines are left below the footer before commitPrint, which is the last
            // call. If any earlier call throws a RemoteException, control jumps to the catch, so
            // commitPrint is never reached for that job and only a log line remains.
            shengPayPrintService.feedLines(5);
            // 3.打印完成
            shengPayPrintService.commitPrint();
        } catch (RemoteException e) {
            AppLogger.logError(LOG_CATEGORY, LOG_CLASS, "printCoupon", "error occured while shengpay print coupon ," + e.getMessage());
        }
    }

    /**
     * 打印订单明细
     */
    private void printRecordDetail(PrintRecord recordDetail) {
        // Prints an order slip with alignment 0, so TextLayout handles all centring and wrapping.
        // Code 901 lists the strategy's deductions, gifts and excluded item, followed by a payment
        // block with a discount row and a status banner. Other categories get only a category
        // label and a plain payment line. A null record is logged and dropped before the service
        // is looked up.
        if (recordDetail == null) {
            AppLogger.logError(LOG_CATEGORY, LOG_CLASS, "printRecordDetail", "recordDetail == null");
            return;
        }

        // Service lookup and app id registration follow the same abort rules as in printCoupon.
        ShengPayPrintService shengPayPrintService = CmppApp.getInstance().getShengPayPrinter();
        if (shengPayPrintService == null) {
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError(LOG_CATEGORY, LOG_CLASS, "printRecordDetail", "shengpay print service has not on working");
            return;
        }
        try {
            shengPayPrintService.setAppId(CmppApp.getInstance().getPackageName());
        } catch (RemoteException e) {
            AppLogger.logError(LOG_CATEGORY, LOG_CLASS, "printRecordDetail", "shengpay print setAppId exception");
            return;
        }

        AppLogger.logInfo(LOG_CATEGORY, LOG_CLASS, "printRecordDetail",
                String.format("start shengpay print recordDetail---订单号(%s)---金额(%s)", recordDetail.getNo(), recordDetail.getAmount()));
        AppLogger.logInfo(LOG_CATEGORY, LOG_CLASS, "printRecordDetail",
                String.format("是不是品牌(%s),shopName(%s),brandName(%s)", recordDetail.isBrand(), recordDetail.getShopName(), recordDetail.getBrandName()));

        try {
            // 初始化打印机状态
            shengPayPrintService.initPrinter(true);
            shengPayPrintService.setPrintDensity(3);

            // 打印抬头信息
            shengPayPrintService.setFontSize(2);
            // Alignment 0 lets the padding built by centerText32, wrapTo32 and formatRow set each
            // line's position.
            shengPayPrintService.setAlignment(0);
            // Brand records print a fixed brand-store heading instead of the shop name.
            if (recordDetail.isBrand()) {
                shengPayPrintService.printText(TextLayout.centerText32("品牌店"));
            } else {
                shengPayPrintService.printText(TextLayout.centerText32(recordDetail.getShopName()));
            }
            shengPayPrintService.printText(TextLayout.wrapTo32(String.format("订单号：%s", recordDetail.getNo())));
            // The indent is as many spaces as blankSafeGbkLength reports for the order-number
            // label. When there is no staff name, the check time then lines up under the order
            // number's value instead of starting at the margin.
            int blankLen = TextLayout.blankSafeGbkLength("订单号：");
            StringBuilder blankBuilder = new StringBuilder();
            for (int i = 0; i < blankLen; i++) {
                blankBuilder.append(" ");
            }
            String blank = blankBuilder.toString();
            String staffName = recordDetail.getStaffName();
            // With a staff name, the time follows it after three spaces. Otherwise the label-width
            // indent takes the name's place.
            if (StringUtils.isNotBlank(staffName)) {
                shengPayPrintService.printText(TextLayout.wrapTo32(String.format("%s   %s", staffName, recordDetail.getCheckTime())));
            } else {
                shengPayPrintService.printText(TextLayout.wrapTo32(String.format("%s%s", blank, recordDetail.getCheckTime())));
            }

            printWideRule(shengPayPrintService, "-");

            String memberCardNo = recordDetail.getMemberCardNo();
            if (StringUtils.isNotBlank(memberCardNo)) {
                shengPayPrintService.printText(TextLayout.wrapTo32(String.format("会员卡号：%s", memberCardNo)));
            }
            // 空一行
            printBlankLines(shengPayPrintService, 1);

            // Amount and reduce amount arrive as strings and are parsed by NumberUtils before any
            // arithmetic. The paid figure printed later is their difference: for example, 100 and
            // 15 give 实际收银：￥85.00.
            double amount = NumberUtils.parseDoubleOrZero(recordDetail.getAmount());
            double reduceAmount = NumberUtils.parseDoubleOrZero(recordDetail.getReduceAmount());
            String payCode = recordDetail.getPaymentMode();
            String category = recordDetail.getCategory();
            String payName = recordDetail.getPaymentModeText();

            // Only code 901, compared ignoring case, gets the itemised strategy section. Every
            // other value, including null, takes the else branch below.
            if ("901".equalsIgnoreCase(category)) {
                String text = String.format("原单金额：￥%.2f", amount);
                shengPayPrintService.printText(text);
                printBlankLines(shengPayPrintService, 1);
                Strategy strategy = recordDetail.getStrategy();
                // Set when any used entry has type 6011. It later decides whether a paid amount of
                // zero is labelled 充值卡支付.
                boolean used6011 = false;
                if (strategy != null) {
                    // 抵扣金额
                    List<UsedBean> used = strategy.getUsed();
                    // Null entries in the used list are skipped. Each row shows the content, the
                    // count in parentheses only when it is non-zero, and a minus amount only when
                    // NumberUtils.isAboveZero accepts it.
                    if (CollectionUtils.isNotEmpty(used)) {
                        shengPayPrintService.printText("优惠");
                        for (UsedBean bean : used) {
                            if (bean == null) {
                                continue;
                            }
                            String aContent = bean.getContent();
                            int aCount = bean.getCount();
                            double aAmount = bean.getAmount();
                            String type = bean.getType();
                            // Type 6011 rows are drawn inside a box. Top and bottom borders of 22
                            // ═ between corner glyphs surround the formatted row, and the leading
                            // space in the item text indents it inside the box.
                            if ("6011".equals(type)) {
                                used6011 = true;
                                String itemText = aCount != 0 ? String.format(" > %s(%d张)", aContent, aCount) :
                                        String.format(" > %s", aContent);
                                String amountText = NumberUtils.isAboveZero(aAmount) ? String.format("-￥%.2f ", aAmount) : "";
                                shengPayPrintService.printText("╔" + buildRule("═") + "╗");
                                shengPayPrintService.printText(TextLayout.formatRow(itemText, amountText));
                                shengPayPrintService.printText("╚" + buildRule("═") + "╝");
                            } else {
                                shengPayPrintService.printText(TextLayout.formatRow(
                                        aCount != 0 ? String.format("> %s(%d张)", aContent, aCount) : String.format("> %s", aContent),
                                        NumberUtils.isAboveZero(aAmount) ? String.format("-￥%.2f", aAmount) : ""
                                ));
                            }
                        }
                        printBlankLines(shengPayPrintService, 1);
                    }
                    // 赠送的附属品
                    List<StrategyBean> got = strategy.getGot();
                    // A gift with category 1015 shows an added money amount through formatMoney.
                    // Any other gift shows its count: for example, a gift named 饮料 with count 2
                    // prints > 饮料 x2.
                    if (CollectionUtils.isNotEmpty(got)) {
                        shengPayPrintService.printText("赠送");
                        for (StrategyBean bean : got) {
                            String name = bean.getName();
                            String aCategory = bean.getCategory();
                            int aCount = bean.getCount();
                            double aAmount = bean.getAmount();
                            shengPayPrintService.printText("1015".equals(aCategory) ?
                                    String.format("> %s +%s", name, NumberUtils.formatMoney(aAmount)) :
                                    String.format("> %s x%d", name, aCount));
                        }
                        printBlankLines(shengPayPrintService, 1);
                    }
                    // 不参加活动
                    NonPart nonPart = strategy.getNonPart();
                    // A single NonPart is printed, since the strategy holds only one. A null
                    // strategy skips the used, gift and excluded sections entirely.
                    if (nonPart != null) {
                        shengPayPrintService.printText("不参加活动");
                        printNonPart(shengPayPrintService, nonPart);
                        printBlankLines(shengPayPrintService, 1);
                    }
                }
                double paidAmount = amount - reduceAmount;
                String payLabel = payName;
                // When NumberUtils.isZero reports the paid amount as zero and a 6011 row appeared,
                // the payment label is replaced. For example, amount 50 and reduce 50 with a 6011
                // row print 充值卡支付 instead of the record's payment text.
                if (NumberUtils.isZero(paidAmount) && used6011) {
                    payLabel = "充值卡支付";
                }
                // The reduce amount is passed as the discount. The status banner is requested only
                // for non-history orders, so reprints of history records skip it.
                printPaymentDetail(shengPayPrintService, paidAmount, reduceAmount, payCode, payLabel, !recordDetail.isHistory());
                String tableNo = recordDetail.getTableNo();
                // 历史记录要判断订单状态
                if (!recordDetail.isHistory()) {
                    // Live orders print only the table. History reprints add (补打) to the table, or
                    // print a bare (补打) when there is no table. They also print the order state
                    // when ErrorMessages has non-blank text for it.
                    if (StringUtils.isNotBlank(tableNo)) {
                        shengPayPrintService.printText(TextLayout.centerText32(String.format("%s号桌", tableNo)));
                    }
                } else {
                    if (StringUtils.isNotBlank(tableNo)) {
                        shengPayPrintService.printText(TextLayout.centerText32(String.format("%s号桌(补打)", tableNo)));
                    } else {
                        shengPayPrintService.printText(TextLayout.centerText32("(补打)"));
                    }
                    String state = recordDetail.getState();
                    String stateText = ErrorMessages.getOrderStateText(state);
                    if (StringUtils.isNotBlank(stateText)) {
                        shengPayPrintService.printText(String.format("订单状态：%s", stateText));
                    }
                }
            } else {
                // Other categories print only the category text and the paid line. Because
                // showStatus is false, printPaymentSummary returns before the banner, and no
                // discount row is printed for them.
                printCategory(shengPayPrintService, category);
                printPaymentSummary(shengPayPrintService, amount, reduceAmount, payCode, payName, false);
                String tableNo = recordDetail.getTableNo();
                // 历史记录要判断订单状态
                if (!recordDetail.isHistory()) {
                    if (StringUtils.isNotBlank(tableNo)) {
                        shengPayPrintService.printText(TextLayout.centerText32(String.format("%s号桌", tableNo)));
                    }
                } else {
                    if (StringUtils.isNotBlank(tableNo)) {
                        shengPayPrintService.printText(TextLayout.centerText32(String.format("%s号桌(补打)", tableNo)));
                    } else {
                        shengPayPrintService.printText(TextLayout.centerText32("(补打)"));
                    }
                    String state = recordDetail.getState();
                    String stateText = ErrorMessages.getOrderStateText(state);
                    if (StringUtils.isNotBlank(stateText)) {
                        shengPayPrintService.printText(String.format("订单状态：%s", stateText));
                    }
                }
            }
            // 打印分隔符
            shengPayPrintService.setFontSize(2);
            // The font size is set again before the closing rule. Both branches share this footer
            // of star rule, print time and credit line.
            printWideRule(shengPayPrintService, "*");
            // 空一行
            printBlankLines(shengPayPrintService, 1);
            // 打印时间
            shengPayPrintService.printText(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")));
            // 打印底部声明
            shengPayPrintService.printText(String.format("本技术由示例提供  %s", "联系电话：021-55550100"));
            // 空5行
            printBlankLines(shengPayPrintService, 5);
            // 3.打印完成
            shengPayPrintService.commitPrint();

        } catch (RemoteException e) {
            AppLogger.logError(LOG_CATEGORY, LOG_CLASS, "printRecordDetail", "error occured while shengpay print recordDetail ," + e.getMessage());
        }
    }

    /**
     * 打印统计信息
     */
    private void printTabulateStatistics(PrintRecord statistTotal) {
        // Prints the bill statistics slip in this order: heading and period, a legend showing how
        // totals add up, totals, channel and category rows, a section per detail type, refund
        // rows, then operator and print time. Brand records leave out the original-total row and
        // the deduction section. The lists returned by the record are sorted in place before
        // printing. The service lookup and app id rules are the same as for the other slips.
        ShengPayPrintService shengPayPrintService = CmppApp.getInstance().getShengPayPrinter();
        if (shengPayPrintService == null) {
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError(LOG_CATEGORY, LOG_CLASS, "printTabulateStatistics", "shengpay print service has not on working");
            return;
        }
        try {
            shengPayPrintService.setAppId(CmppApp.getInstance().getPackageName());
        } catch (RemoteException e) {
            AppLogger.logError(LOG_CATEGORY, LOG_CLASS, "printTabulateStatistics", "shengpay print setAppId exception");
            return;
        }

        AppLogger.logInfo(LOG_CATEGORY, LOG_CLASS, "printTabulateStatistics", "start shengpay print statistTotal");
        try {
            // 初始化打印机状态
            shengPayPrintService.initPrinter(true);
            shengPayPrintService.setPrintDensity(3);
            // 打印抬头信息
            shengPayPrintService.setFontSize(2);
            shengPayPrintService.setAlignment(0);

            // isBrand is read once. It steers the heading, the legend formula and whether the
            // original-total and deduction rows appear.
            boolean isBrand = statistTotal.isBrand();
            if (isBrand) {
                shengPayPrintService.printText(TextLayout.centerText32(String.format("** %s **", "品牌店")));
            } else {
                shengPayPrintService.printText(TextLayout.centerText32(String.format("** %s **", statistTotal.getShopName())));
            }
            // 空一行
            printBlankLines(shengPayPrintService, 1);
            // 打印标题
            shengPayPrintService.printText(TextLayout.centerText32("账单统计"));
            // 空一行
            printBlankLines(shengPayPrintService, 1);
            // 时间范围
            String startTime = statistTotal.getStartTime();
            String endTime = statistTotal.getEndTime();
            // The period is printed only when both ends are non-blank. If either end is blank,
            // both lines and their blank line are dropped.
            if (StringUtils.isNotBlank(startTime) && StringUtils.isNotBlank(endTime)) {
                shengPayPrintService.printText(TextLayout.centerText32("从" + startTime));
                shengPayPrintService.printText(TextLayout.centerText32("到" + endTime));
                // 空一行
                printBlankLines(shengPayPrintService, 1);
            }

            printWideRule(shengPayPrintService, "=");
            shengPayPrintService.printText(TextLayout.centerText32("《实收汇总统计》"));
            printBlankLines(shengPayPrintService, 1);
            // Both legend lines start with a label and then collect each category's text followed
            // by a plus sign. A category whose text from ErrorMessages is blank adds nothing.
            StringBuilder originBuilder = new StringBuilder();
            StringBuilder paidBuilder = new StringBuilder();
            originBuilder.append("*原单总额=");
            paidBuilder.append("*实收总额=");
            List<Category> categories = statistTotal.getCategories();
            if (CollectionUtils.isNotEmpty(categories)) {
                // Collections.sort requires Category to be comparable. The type rows later sort
                // getCategories again, so they follow the same order as the legend.
                Collections.sort(categories);
                for (Category c : categories) {
                    if (c != null) {
                        String type = c.getType();
                        String aaType = ErrorMessages.getCategoryTypeText(type);
                        if (StringUtils.isNotBlank(aaType)) {
                            originBuilder.append(String.format("%s+", aaType));
                            paidBuilder.append(String.format("%s+", aaType));
                        }
                    }
                }
            }
            // Non-brand shops keep the trailing plus from the last category and append the two
            // deduction terms. For example, categories A and B give *原单总额=A+B+充值卡总抵扣+优惠总抵扣, and
            // with no category text the line becomes *原单总额=充值卡总抵扣+优惠总抵扣. Brand records strip the
            // trailing plus instead, giving *原单总额=A+B.
            if (!isBrand) {
                originBuilder.append("充值卡总抵扣");
                originBuilder.append("+优惠总抵扣");
            } else {
                int index = originBuilder.lastIndexOf("+");
                // 没有任何类型时没有结尾的"+"
                if (index >= 0) {
                    originBuilder.deleteCharAt(index);
                }
            }
            // The paid legend always drops its last plus sign, so A and B give *实收总额=A+B. With no
            // category text it stays as the bare label, because the label itself contains no plus
            // sign.
            int index = paidBuilder.lastIndexOf("+");
            if (index >= 0) {
                paidBuilder.deleteCharAt(index);
            }
            shengPayPrintService.printText("说明:");
            shengPayPrintService.printText(originBuilder.toString());
            shengPayPrintService.printText(paidBuilder.toString());
            shengPayPrintService.printText("*实际划款金额(T+1)=实收总额-手续费");
            shengPayPrintService.printText("*退款汇总统计不计入实收统计");
            printBlankLines(shengPayPrintService, 1);

            // 构建原单汇总行
            String total = statistTotal.getAmount();
            // reduce and chargeReduce are parsed to doubles for arithmetic. The chargeReduce
            // string is also kept in ErrorMessages' money format so it can be printed directly in
            // two places.
            String reduceStr = statistTotal.getReduce();
            double reduce = NumberUtils.parseDoubleOrZero(reduceStr);
            String chargeReduceStr = statistTotal.getChargeReduce();
            String chargeReduceStrFormatted = ErrorMessages.formatMoney(chargeReduceStr);
            double chargeReduce = NumberUtils.parseDoubleOrZero(chargeReduceStr);
            // The discount is the part of reduce not covered by chargeReduce. For example, reduce
            // 30 and chargeReduce 12 give 18, printed as ￥18.00. It is computed once and reused in
            // the deduction section and in every 901 detail.
            double discount = reduce - chargeReduce;
            if (!isBrand) {
                // 构建行
                String str = NumberUtils.formatMoney(NumberUtils.parseDoubleOrZero(total) + reduce);
                // The original total is the paid total plus reduce, combined with the record
                // count. For example, total 120 and reduce 30 give 150, formatted by
                // NumberUtils.formatMoney before formatAmountWithCount adds the count.
                str = ErrorMessages.formatAmountWithCount(str, statistTotal.getCount());
                shengPayPrintService.printText(TextLayout.formatRow("原单总额：", str));
            }
            shengPayPrintService.printText(TextLayout.formatRow("实收总额：", ErrorMessages.formatMoney(total)));
            printBlankLines(shengPayPrintService, 1);
            // 构建渠道行
            shengPayPrintService.printText("渠道统计：");
            // For each channel or category list on this slip, an empty or null list prints 无 under
            // its header instead of rows. Null entries in a non-empty list are skipped without
            // printing a line.
            List<Channel> channels = statistTotal.getChannels();
            if (CollectionUtils.isNotEmpty(channels)) {
                Collections.sort(channels);
                for (Channel c : channels) {
                    if (c != null) {
                        String leftStr = String.format(" %s", c.getPayModeText());
                        String amount = c.getAmount();
                        String count = c.getCount();
                        String rightStr = ErrorMessages.formatAmountWithCount(amount, count);
                        shengPayPrintService.printText(TextLayout.formatRow(leftStr, rightStr));
                    }
                }
            } else {
                shengPayPrintService.printText(" 无");
            }
            printBlankLines(shengPayPrintService, 1);
            // 构建类型行
            shengPayPrintService.printText("类型统计：");
            List<Category> categories1 = statistTotal.getCategories();
            if (CollectionUtils.isNotEmpty(categories1)) {
                Collections.sort(categories1);
                for (Category c : categories1) {
                    if (c != null) {
                        String leftStr = String.format(" %s", ErrorMessages.getCategoryTypeText(c.getType()));
                        String amount = c.getAmount();
                        String count = c.getCount();
                        String rightStr = ErrorMessages.formatAmountWithCount(amount, count);
                        shengPayPrintService.printText(TextLayout.formatRow(leftStr, rightStr));
                    }
                }
            } else {
                shengPayPrintService.printText(" 无");
            }
            printBlankLines(shengPayPrintService, 1);
            // 构建抵扣行
            if (!isBrand) {
                // The deduction rows reuse the preformatted chargeReduce string and the computed
                // discount. The discount is formatted with %.2f here rather than by ErrorMessages.
                shengPayPrintService.printText("抵扣统计：");
                shengPayPrintService.printText(TextLayout.formatRow(String.format(" %s", "充值卡总抵扣"), chargeReduceStrFormatted));
                shengPayPrintService.printText(TextLayout.formatRow(String.format(" %s", "优惠总抵扣"), String.format("￥%.2f", discount)));
                printBlankLines(shengPayPrintService, 1);
            }
            printWideRule(shengPayPrintService, "=");

            shengPayPrintService.printText(TextLayout.centerText32("《各项明细》"));
            printBlankLines(shengPayPrintService, 1);
            // Each detail gets a type heading, then a count that defaults to 0 when blank, then
            // type-specific total rows, then its own sorted channel rows.
            List<Detail> details = statistTotal.getDetail();
            if (CollectionUtils.isNotEmpty(details)) {
                Collections.sort(details);
                for (int i = 0; i < details.size(); i++) {
                    Detail detail = details.get(i);
                    String type = detail.getType();
                    String typeText = ErrorMessages.getCategoryTypeText(type);
                    shengPayPrintService.printText(String.format("*%s", typeText));
                    String countStr = detail.getCount();
                    if (StringUtils.isBlank(countStr)) {
                        countStr = "0";
                    }
                    shengPayPrintService.printText(TextLayout.formatRow(String.format(" %s", "总笔数"), countStr));
                    //构建实收总额行
                    switch (type) {
                        // The type decides which total rows follow. 901 adds original, paid,
                        // chargeReduce and discount rows plus the reduce detail lines. 902 adds a
                        // given total, the other listed types print only the paid total, and
                        // unlisted types print none. The 901 deduction rows show the slip-wide
                        // chargeReduce and discount, not per-detail figures.
                        case "901":
                            shengPayPrintService.printText(TextLayout.formatRow(String.format(" %s", "原单总额"), ErrorMessages.formatMoney(detail.getOriginal())));
                            shengPayPrintService.printText(TextLayout.formatRow(String.format(" %s", "实收总额"), ErrorMessages.formatMoney(detail.getAmount())));
                            shengPayPrintService.printText(TextLayout.formatRow(String.format(" %s", "充值卡总抵扣"), chargeReduceStrFormatted));
                            printBlankLines(shengPayPrintService, 1);
                            shengPayPrintService.printText(TextLayout.formatRow(String.format(" %s", "优惠总抵扣:"), String.format("￥%.2f", discount)));
                            // Null reduce detail entries are skipped, and an empty or null list
                            // prints an indented 无.
                            List<ReduceDetailInfo> reduceDetail = detail.getReduceDetail();
                            shengPayPrintService.printText("  明细如下:");
                            if (CollectionUtils.isNotEmpty(reduceDetail)) {
                                for (ReduceDetailInfo info : reduceDetail) {
                                    if (info != null) {
                                        shengPayPrintService.printText(TextLayout.formatRow(String.format("  %s", info.getContent()), ErrorMessages.formatMoney(info.getAmount())));
                                    }
                                }
                            } else {
                                shengPayPrintService.printText("  无");
                            }
                            break;
                        case "904":
                            shengPayPrintService.printText(TextLayout.formatRow(String.format(" %s", "实收总额"), ErrorMessages.formatMoney(detail.getAmount())));
                            break;
                        case "902":
                            shengPayPrintService.printText(TextLayout.formatRow(String.format(" %s", "实收总额"), ErrorMessages.formatMoney(detail.getAmount())));
                            shengPayPrintService.printText(TextLayout.formatRow(String.format(" %s", "赠送总额"), ErrorMessages.formatMoney(detail.getGiven())));
                            break;
                        case "909":
                            shengPayPrintService.printText(TextLayout.formatRow(String.format(" %s", "实收总额"), ErrorMessages.formatMoney(detail.getAmount())));
                            break;
                        case "905":
                            shengPayPrintService.printText(TextLayout.formatRow(String.format(" %s", "实收总额"), ErrorMessages.formatMoney(detail.getAmount())));
                            break;
                        case "906":
                            shengPayPrintService.printText(TextLayout.formatRow(String.format(" %s", "实收总额"), ErrorMessages.formatMoney(detail.getAmount())));
                            break;
                        case "903":
                            shengPayPrintService.printText(TextLayout.formatRow(String.format(" %s", "实收总额"), ErrorMessages.formatMoney(detail.getAmount())));
                            break;
                        default:
                            break;
                    }
                    // 空一行
                    printBlankLines(shengPayPrintService, 1);
                    // 渠道统计行
                    List<DetailInfo> details1 = detail.getDetail();
                    if (CollectionUtils.isNotEmpty(details1)) {
                        Collections.sort(details1);
                        for (DetailInfo info : details1) {
                            if (info != null) {
                                String leftStr = String.format(" %s", info.getPayModeText());
                                String amount = info.getAmount();
                                String count = info.getCount();
                                String rightStr = ErrorMessages.formatAmountWithCount(amount, count);
                                shengPayPrintService.printText(TextLayout.formatRow(leftStr, rightStr));
                            }
                        }
                    }
                    // Details are separated by a dashed rule between blank lines. The check skips
                    // the separator after the last detail, so the section ends without one.
                    if (i != details.size() - 1) {
                        // 空一行
                        printBlankLines(shengPayPrintService, 1);
                        printShortRule(shengPayPrintService, "- ");
                        // 空一行
                        printBlankLines(shengPayPrintService, 1);
                    }
                }
            } else {
                shengPayPrintService.printText(" 无");
            }
            printBlankLines(shengPayPrintService, 1);
            // The long rule repeats the symbol 64 times, twice as many repetitions as
            // printWideRule uses.
            printLongRule(shengPayPrintService, "=");
            // 空一行
            printBlankLines(shengPayPrintService, 1);
            shengPayPrintService.printText(TextLayout.centerText32("《退款汇总统计》"));
            printBlankLines(shengPayPrintService, 1);

            shengPayPrintService.printText("退款渠道统计：");
            // Refund figures come from separate refund lists on the record and are laid out like
            // the earlier channel and category rows. The legend states that they are not counted
            // in the paid totals.
            List<Channel> channels1 = statistTotal.getRefundChannels();
            if (CollectionUtils.isNotEmpty(channels1)) {
                Collections.sort(channels1);
                for (Channel c : channels1) {
                    if (c != null) {
                        String leftStr = String.format(" %s", c.getPayModeText());
                        String amount = c.getAmount();
                        String count = c.getCount();
                        String rightStr = ErrorMessages.formatAmountWithCount(amount, count);
                        shengPayPrintService.printText(TextLayout.formatRow(leftStr, rightStr));
                    }
                }
            } else {
                shengPayPrintService.printText(" 无");
            }
            printBlankLines(shengPayPrintService, 1);
            shengPayPrintService.printText("退款类型统计：");
            List<Category> categories2 = statistTotal.getRefundCategories();
            if (CollectionUtils.isNotEmpty(categories2)) {
                Collections.sort(categories2);
                for (Category c : categories2) {
                    if (c != null) {
                        String leftStr = String.format(" %s", ErrorMessages.getCategoryTypeText(c.getType()));
                        String amount = c.getAmount();
                        String count = c.getCount();
                        String rightStr = ErrorMessages.formatAmountWithCount(amount, count);
                        shengPayPrintService.printText(TextLayout.formatRow(leftStr, rightStr));
                    }
                }
            } else {
                shengPayPrintService.printText(" 无");
            }
            printBlankLines(shengPayPrintService, 1);
            printLongRule(shengPayPrintService, "=");

            printBlankLines(shengPayPrintService, 1);
            // The operator is read from StaffInfoStore when the slip prints, not from the record.
            // This slip stamps the time with formatNowDash, while the other slips use
            // formatNowWithSeparator("/").
            shengPayPrintService.printText(TextLayout.wrapTo32(String.format("操作员：%s", StaffInfoStore.getInstance().getNickname())));
            shengPayPrintService.printText(TextLayout.wrapTo32(String.format("打印于：%s", DateUtils.formatNowDash())));

            // 空5行
            printBlankLines(shengPayPrintService, 5);
            // 3.打印完成
            shengPayPrintService.commitPrint();
        } catch (RemoteException e) {
            AppLogger.logError(LOG_CATEGORY, LOG_CLASS, "printTabulateStatistics", "error occured while shengpay print statistTotal ," + e.getMessage());
        }
    }

    /**
     * 打印新人礼
     */
    private void printNewGifts(PrintRecord newGifts) {
        // Prints a new-customer gift slip that the printer centres: a brand and shop header, the
        // gift name at size 4, and a QR code of the record URL. It then prints the
        // new-customers-only notice in Chinese and English, an extra scan-only notice when the
        // follow limit is set, an optional note, and the footer. Service lookup and app id
        // registration follow the same abort rules as the other slips.
        ShengPayPrintService shengPayPrintService = CmppApp.getInstance().getShengPayPrinter();
        if (shengPayPrintService == null) {
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError(LOG_CATEGORY, LOG_CLASS, "printNewGifts", "shengpay print service has not on working");
            return;
        }
        try {
            shengPayPrintService.setAppId(CmppApp.getInstance().getPackageName());
        } catch (RemoteException e) {
            AppLogger.logError(LOG_CATEGORY, LOG_CLASS, "printNewGifts", "shengpay print setAppId exception");
            return;
        }
        AppLogger.logInfo(LOG_CATEGORY, LOG_CLASS, "printNewGifts", "start shengpay print NewGifts :" + newGifts.getName());

        // 1.获取数据
        String brandName = newGifts.getBrandName();
        String shopName = newGifts.getShopName();
        String newGiftsName = newGifts.getNewGiftsName();
        String url = newGifts.getUrl();
        String additional = newGifts.getAdditional();
        // 2.打印数据
        try {
            // 初始化打印机状态
            shengPayPrintService.initPrinter(true);
            shengPayPrintService.setPrintDensity(3);
            shengPayPrintService.setLineSpacing(0);
            shengPayPrintService.setAlignment(1);

            // 打印抬头信息
            shengPayPrintService.setFontSize(2);
            // Unlike the coupon, the header joins brand and shop in the form brand(shop).
            shengPayPrintService.printText(String.format("%s(%s)", brandName, shopName));
            // 空一行
            printBlankLines(shengPayPrintService, 1);

            // 打印分隔符
            shengPayPrintService.setFontSize(2);
            printWideRule(shengPayPrintService, "*");
            // 空一行
            printBlankLines(shengPayPrintService, 1);

            // 打印新人礼的名称
            shengPayPrintService.setFontSize(4);
            shengPayPrintService.printText(newGiftsName);
            // 空一行
            printBlankLines(shengPayPrintService, 1);

            shengPayPrintService.setFontSize(2);
            shengPayPrintService.printText("微信扫一扫");
            shengPayPrintService.printQrCode(0, url, 240);
            shengPayPrintService.setFontSize(4);
            shengPayPrintService.printText("仅限新人领取");
            shengPayPrintService.setFontSize(1);
            shengPayPrintService.printText("New customers only");
            // The follow-limit notice is printed in both languages at sizes 2 and 1. Without the
            // flag, only the general notice appears.
            if (newGifts.isFollowLimit()) {
                shengPayPrintService.setFontSize(2);
                shengPayPrintService.printText("仅限微信扫一扫");
                shengPayPrintService.setFontSize(1);
                shengPayPrintService.printText("Only WeChat scan code to receive coupons");
            }
            if (StringUtils.isNotBlank(additional)) {
                shengPayPrintService.setFontSize(2);
                shengPayPrintService.printText(additional);
            }
            // 空一行
            printBlankLines(shengPayPrintService, 1);
            // 打印分隔符
            shengPayPrintService.setFontSize(2);
            printWideRule(shengPayPrintService, "*");
            printBlankLines(shengPayPrintService, 1);
            // 打印时间
            shengPayPrintService.printText(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")));
            shengPayPrintService.printText(String.format("本技术由示例提供  %s", "联系电话：021-55550100"));
            shengPayPrintService.feedLines(5);

            // 3.打印完成
            shengPayPrintService.commitPrint();
        } catch (RemoteException e) {
            AppLogger.logError(LOG_CATEGORY, LOG_CLASS, "printNewGifts", "error occured while shengpay print NewGifts ," + e.getMessage());
        }
    }

    /**
     * Prints the paid line (amount minus reduce) with the payment name on the same row. Only when
     * showStatus is set does it add a double rule and one banner. The banner is confirm-receipt
     * with the amount when the pay code passes isCode1000Or1001 and the paid amount is strictly
     * positive, and the already-paid banner otherwise. Its only caller here passes false, so it
     * stops after the blank line.
     */
    private void printPaymentSummary(ShengPayPrintService shengPayPrintService, double amount, double reduceAmount, String payCode, String payName, boolean showStatus) throws RemoteException {
        double paidAmount = amount - reduceAmount;
        String paidStr = String.format("实际收银：￥%.2f", paidAmount);
        shengPayPrintService.printText(TextLayout.formatRow(paidStr, payName));
        printBlankLines(shengPayPrintService, 1);
        if (!showStatus) {
            return;
        }
        printWideRule(shengPayPrintService, "=");
        if (OrderCodeChecks.isCode1000Or1001(payCode) && paidAmount > 0) {
            printConfirmReceipt(shengPayPrintService, paidAmount);
        } else {
            //打印已付款
            printPaidBanner(shengPayPrintService);
        }
    }

    private void printCategory(ShengPayPrintService shengPayPrintService, String category) throws RemoteException {
        // Blank category text from ErrorMessages prints nothing, not even the blank line.
        String catText = ErrorMessages.getCategoryText(category);
        if (StringUtils.isNotBlank(catText)) {
            shengPayPrintService.printText(catText);
            printBlankLines(shengPayPrintService, 1);
        }
    }

    /**
     * Prints the excluded item as a name and amount row, and the amount always shows two decimals,
     * even when it is zero.
     */
    private void printNonPart(ShengPayPrintService shengPayPrintService, NonPart part) throws RemoteException {
        String nameText = String.format("> %s", part.getName());
        String amountText = String.format("￥%.2f", part.getAmount());
        shengPayPrintService.printText(TextLayout.formatRow(nameText, amountText));
    }

    /**
     * Works like printPaymentSummary but takes the paid amount already computed. It adds a
     * discount row, with an empty left text, when NumberUtils.isPositive accepts the discount. For
     * example, paid 85 and discount 15 print 实际收银：￥85.00 and then 合计折扣： -￥15.00.
     */
    private void printPaymentDetail(ShengPayPrintService shengPayPrintService, double paidAmount, double discount, String payCode, String payName, boolean showStatus) throws RemoteException {
        String paidStr = String.format("实际收银：￥%.2f", paidAmount);
        shengPayPrintService.printText(TextLayout.formatRow(paidStr, payName));
        printBlankLines(shengPayPrintService, 1);

        // 打印活动优惠
        if (NumberUtils.isPositive(discount)) {
            String leftText = "";
            String discountText = String.format("合计折扣： -￥%.2f", discount);
            shengPayPrintService.printText(TextLayout.formatRow(leftText, discountText));
            printBlankLines(shengPayPrintService, 1);
        }
        if (!showStatus) {
            return;
        }
        printWideRule(shengPayPrintService, "=");
        // Only a positive amount with a pay code accepted by isCode1000Or1001 prints the
        // confirm-receipt box. A zero paid amount prints the already-paid banner, even for those
        // codes.
        if (OrderCodeChecks.isCode1000Or1001(payCode) && NumberUtils.isAboveZero(paidAmount)) {
            //打印请确认收款
            printConfirmReceipt(shengPayPrintService, paidAmount);
        } else {
            //打印已付款
            printPaidBanner(shengPayPrintService);
        }
    }

    /**
     * Repeats the given text 64 times and sends it as a single printText call.
     */
    private void printLongRule(ShengPayPrintService shengPayPrintService, String text) throws RemoteException {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < 64; i++) {
            stringBuffer.append(text);
        }
        shengPayPrintService.printText(stringBuffer.toString());

    }

    /**
     * 构建分隔行
     */
    private String buildRule(String text) {
        // Returns the text repeated 22 times for the 6011 box borders. With the two corner glyphs,
        // each border has 24 symbols.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < 22; i++) {
            stringBuffer.append(text);
        }
        return stringBuffer.toString();
    }

    /**
     * Prints a three-line check-mark box with the already-paid message in one printText call,
     * using embedded newlines to break it. It then adds one blank line, which leaves font size 2
     * in force.
     */
    private void printPaidBanner(ShengPayPrintService shengPayPrintService) throws RemoteException {
        StringBuffer stringBuffer = new StringBuffer()
                .append("╔═╗\n")
                .append("║√║ ")
                .append("已付款，请直接关单\n").
                        append("╚═╝\n");
        shengPayPrintService.printText(stringBuffer.toString());
        printBlankLines(shengPayPrintService, 1);
    }

    /**
     * Uses the same box layout with a cross and the amount to confirm. For example, 85 prints
     * 请确认收款：￥85.00 on the middle line.
     */
    private void printConfirmReceipt(ShengPayPrintService shengPayPrintService, double paidAmount) throws RemoteException {
        StringBuffer stringBuffer = new StringBuffer()
                .append("╔═╗\n")
                .append("║×║ ")
                .append("请确认收款：")
                .append(String.format("￥%.2f\n", paidAmount))
                .append("╚═╝\n");
        shengPayPrintService.printText(stringBuffer.toString());
        printBlankLines(shengPayPrintService, 1);
    }

    /**
     * Repeats the text 16 times. With "- " this gives 32 characters, the same count as
     * printWideRule produces with a one-character symbol.
     */
    private void printShortRule(ShengPayPrintService shengPayPrintService, String text) throws RemoteException {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < 16; i++) {
            stringBuffer.append(text);
        }
        shengPayPrintService.printText(stringBuffer.toString());
    }

    /**
     * Blank lines are printed at font size 1 to keep gaps short. The font size is always left at 2
     * afterwards, even when count is zero or negative, so any size set before this call is replaced.
     */
    private void printBlankLines(ShengPayPrintService shengPayPrintService, int count) throws RemoteException {
        if (count > 0) {
            shengPayPrintService.setFontSize(1);
            for (int i = 0; i < count; i++) {
                shengPayPrintService.printText("\n");
            }
        }
        shengPayPrintService.setFontSize(2);
    }

    /**
     * Repeats the symbol 32 times at the current font size. Callers either set size 2 first or
     * rely on the reset that printBlankLines performs.
     */
    private void printWideRule(ShengPayPrintService shengPayPrintService, String text) throws RemoteException {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < 32; i++) {
            stringBuffer.append(text);
        }
        shengPayPrintService.printText(stringBuffer.toString());
    }
}
