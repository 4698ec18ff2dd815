/*
 * Prints coupon slips, new-customer gift slips, order receipts, statistics reports and
 * coupon-redemption slips on the terminal printer through the com.landicorp Printer API, using one
 * shared instance that takes PrintRecord jobs. handle stores the job, its listener and its print
 * type in fields, then starts the Printer.Progress object. The device then calls doPrint, which
 * dispatches on the stored type to one layout method, and that method reads everything it prints
 * from the stored job. The layout methods share helpers that switch font formats, draw rules and
 * boxes, and print QR codes. When the printer reports a nonzero finish code, crashes, or refuses
 * to start, the job is handed back to its listener and an EventLanDiPrint is posted on the event
 * bus; a successful finish is only logged.
 */
package com.soldania.shop.printer.landi;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.app.OrderCodeChecks;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.Category;
import com.soldania.shop.models.entity.Channel;
import com.soldania.shop.models.entity.CouponsResult;
import com.soldania.shop.models.entity.Detail;
import com.soldania.shop.models.entity.DetailInfo;
import com.soldania.shop.models.entity.NonPart;
import com.soldania.shop.models.entity.ReduceDetailInfo;
import com.soldania.shop.models.entity.Strategy;
import com.soldania.shop.models.entity.StrategyBean;
import com.soldania.shop.models.entity.UsedBean;
import com.soldania.shop.models.event.EventLanDiPrint;
import com.soldania.shop.print2.PrintRecord;
import com.soldania.shop.print2.RecordListener;
import com.soldania.shop.print2.RecordPairListener;
import com.soldania.shop.printer.TextLayout;
import com.soldania.shop.util.AppLogger;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;
import com.landicorp.android.eptapi.device.Printer;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.utils.QrCode;

import java.util.Collections;
import java.util.List;

/**
 * Implements RecordPairListener so a dispatcher can hand it PrintRecord jobs; the only instance
 * comes from getInstance, so all jobs go through the same three fields below.
 */
public class LanDiPrinter implements RecordPairListener {

    /**
     * Lazily created single instance; volatile so the double-checked locking in getInstance hands
     * other threads a fully constructed object.
     */
    private static volatile LanDiPrinter instance;
    /**
     * Copied from the job in handle and read by doPrint to pick the layout; a value that matches
     * no case reaches the default branch and draws nothing.
     */
    private int printType;
    /**
     * Job being printed: every layout method reads its content from here, and the failure paths
     * return it to callback, so handle must set it before progress.start runs.
     */
    private PrintRecord job;
    /**
     * Listener passed in with the current job; it gets the job back when printing fails, crashes
     * or cannot start, and is not called on success.
     */
    private RecordListener callback;
    /**
     * One Progress object is reused for every job; it holds no job data itself and reads the
     * enclosing fields, so its callbacks see whichever job handle stored last.
     */
    private Printer.Progress progress = new Printer.Progress() {
        // Runs when the device starts the print request and routes to the layout for printType,
        // drawing on the Printer it is given; an exception from a layout propagates out of
        // doPrint.
        @Override
        public void doPrint(Printer printer) throws Exception {
            switch (LanDiPrinter.this.printType) {
                case PrintRecord.TYPE_COUPON:
                    LanDiPrinter.this.printCoupon(printer);
                    break;
                case PrintRecord.TYPE_RECORDDETAIL:
                    LanDiPrinter.this.printRecordDetail(printer);
                    break;
                case PrintRecord.TYPE_TABULATESTATISTICS:
                    LanDiPrinter.this.printTabulateStatistics(printer);
                    break;
                case PrintRecord.TYPE_NEWGIFTS:
                    LanDiPrinter.this.printNewGifts(printer);
                    break;
                case PrintRecord.TYPE_USED_COUPON:
                    LanDiPrinter.this.printUsedCoupon(printer);
                    break;
                default:
                    break;
            }
        }

        // Code 0 is only logged. Any other code is logged with its describeError text, then the
        // job goes back to callback and an EventLanDiPrint is posted.
        @Override
        public void onFinish(int code) {
            if (code == 0) {
                AppLogger.logMessage("打印成功");
            } else {
                AppLogger.logMessage("打印失败-" + describeError(code));
                // callback is read without a null check, so it relies on handle having stored a
                // listener before starting.
                LanDiPrinter.this.callback.accept(LanDiPrinter.this.job);
                EventBusHelper.getInstance().post(new EventLanDiPrint());
            }
        }

        // Handled like a failed finish, except that there is no code, so only a fixed message is
        // logged before the job is returned and the event posted.
        @Override
        public void onCrash() {
            AppLogger.logMessage("打印崩溃");
            LanDiPrinter.this.callback.accept(LanDiPrinter.this.job);
            EventBusHelper.getInstance().post(new EventLanDiPrint());
        }

        // Maps the status codes listed here to Chinese descriptions for the log; any other code
        // falls through to the default, e.g. 999 yields "unknown error (999)".
        public String describeError(int errorCode) {
            switch (errorCode) {
                case 224:
                    return "打印头抬起(自助热敏打印机特有返回值)";
                case 225:
                    return "低压保护";
                case 227:
                    return "低温保护或AD出错(自助热敏打印机特有返回值)";
                case 230:
                    return "打印机电源处于打开状态";
                case 238:
                    return "卡纸";
                case 240:
                    return "缺纸,不能打印";
                case 251:
                    return "打印机芯故障(过快或者过慢)";
                case 252:
                    return "自动定位没有找到对齐位置,纸张回到原来位置";
                case 242:
                    return "硬件错误";
                case 243:
                    return "打印头过热";
                case 244:
                    return "纸张将要用尽,还允许打印(单步进针打特有返回值)";
                case 245:
                    return "缓冲模式下所操作的位置超出范围";
                case 246:
                    return "没有找到黑标";
                case 247:
                    return "打印机处于忙状态";
                case 248:
                    return "黑标探测器检测到黑色信号";
                default:
                    return "unknown error (" + errorCode + ")";
            }
        }
    };

    /**
     * Prints a coupon slip: brand header, starred rule, a body chosen by the job's category code,
     * optional extra text, a scan prompt and QR code, a claim line, validity, table number and the
     * shared footer. The body and everything after it go through printMid after a font level is
     * set.
     */
    private void printCoupon(Printer printer) throws Exception {
        AppLogger.logInfo("PRINT", "LanDiPrinter", "printCoupon", "start liandi print coupon :" + job.getName());
        printer.setAutoTrunc(true);
        printer.setMode(2);
        String title = job.getName();
        // The category code, not the coupon name, selects the body layout in the switch below.
        String code = job.getCategory();
        String amount = job.getAmount();
        String currentAmount = job.getCurrentAmount();
        // Holds a count or a discount, depending on the category; several cases print it verbatim.
        String countOrDiscount = job.getValue();
        String tableNo = job.getTableNo();
        String qrCodeUrl = job.getUrl();
        String validTime = job.getEndTime();
        String validTimes = job.getTimes();
        String additional = job.getAdditional();
        // One Format object serves the whole slip. Each applyFormatLevel or applySmallFormat call
        // overwrites its settings and pushes it to the printer, so each string is printed in the
        // format set most recently before it.
        Printer.Format format = new Printer.Format();
        applyFormatLevel(printer, format, 2);
        printer.printText(Printer.Alignment.CENTER, job.getBrandName());
        printer.feedLine(1);
        applySmallFormat(printer, format);
        printSeparatorWithFeed(printer, "*", 0);
        printer.feedLine(1);
        // A blank code, or a code with no case here, prints no body. Within a case each value is
        // printed only when nonblank; figures use level 5 (3x3, the largest) and labels level 3.
        if (StringUtils.isNotBlank(code)) {
            switch (code) {
                // countOrDiscount is printed behind a yuan sign at level 5, e.g. "12" becomes
                // "￥12", followed by a fixed level 3 label that appears even when the value is
                // blank.
                case "901":
                    if (StringUtils.isNotBlank(countOrDiscount)) {
                        applyFormatLevel(printer, format, 5);
                        printer.printMid(String.format("￥%s\n", countOrDiscount));
                    }
                    applyFormatLevel(printer, format, 3);
                    printer.printMid("代金券");
                    break;
                // Two level 5 lines, currentAmount with a yuan suffix and then amount after a
                // deduction prefix; each line is skipped when its value is blank.
                case "9011":
                    if (StringUtils.isNotBlank(currentAmount)) {
                        applyFormatLevel(printer, format, 5);
                        printer.printMid(String.format("%s元\n", currentAmount));
                    }
                    if (StringUtils.isNotBlank(amount)) {
                        applyFormatLevel(printer, format, 5);
                        printer.printMid(String.format("抵%s元", amount));
                    }
                    break;
                case "9012":
                    if (StringUtils.isNotBlank(title)) {
                        applyFormatLevel(printer, format, 3);
                        printer.printMid(title + "\n");
                    }
                    break;
                // Both codes share one layout: title at level 3, current price at level 5, then
                // original price at level 3.
                case "902":
                case "9021":
                    if (StringUtils.isNotBlank(title)) {
                        applyFormatLevel(printer, format, 3);
                        printer.printMid(title + "\n");
                    }
                    if (StringUtils.isNotBlank(currentAmount)) {
                        applyFormatLevel(printer, format, 5);
                        printer.printMid(String.format("现价￥%s\n", currentAmount));
                    }
                    if (StringUtils.isNotBlank(amount)) {
                        applyFormatLevel(printer, format, 3);
                        printer.printMid(String.format("原价￥%s", amount));
                    }
                    break;
                // The fixed level 3 heading is always printed; amount follows at level 5 with a
                // discount suffix, e.g. "8.5" prints "8.5折".
                case "903":
                    applyFormatLevel(printer, format, 3);
                    printer.printMid("全场\n");
                    if (StringUtils.isNotBlank(amount)) {
                        applyFormatLevel(printer, format, 5);
                        printer.printMid(String.format("%s折", amount));
                    }
                    break;
                case "904":
                    if (StringUtils.isNotBlank(title)) {
                        applyFormatLevel(printer, format, 3);
                        printer.printMid(title + "\n");
                    }
                    if (StringUtils.isNotBlank(amount)) {
                        applyFormatLevel(printer, format, 5);
                        printer.printMid(String.format("价值￥%s", amount));
                    }
                    break;
                // countOrDiscount is printed bare at level 5, above a fixed level 3 label that is
                // printed regardless.
                case "905":
                    if (StringUtils.isNotBlank(countOrDiscount)) {
                        applyFormatLevel(printer, format, 5);
                        printer.printMid(countOrDiscount + "\n");
                    }
                    applyFormatLevel(printer, format, 3);
                    printer.printMid("积分");
                    break;
                // Same shape as 903, but the level 3 heading is countOrDiscount instead of fixed
                // text, and it is skipped when blank.
                case "9031":
                    if (StringUtils.isNotBlank(countOrDiscount)) {
                        applyFormatLevel(printer, format, 3);
                        printer.printMid(countOrDiscount + "\n");
                    }
                    if (StringUtils.isNotBlank(amount)) {
                        applyFormatLevel(printer, format, 5);
                        printer.printMid(String.format("%s折", amount));
                    }
                    break;
            }
        }
        // Free text from the job, printed after the body at level 2 with no trailing newline; the
        // feedLine below ends it.
        if (StringUtils.isNotBlank(additional)) {
            applyFormatLevel(printer, format, 2);
            printer.printMid(additional);
        }
        printer.feedLine(1);
        applyFormatLevel(printer, format, 2);
        printer.printMid("微信扫一扫\n");
        // The scan prompt above is printed even without a URL; only the QR code itself is skipped.
        if (StringUtils.isNotBlank(qrCodeUrl)) {
            printQrCode(printer, qrCodeUrl);
        }
        applyFormatLevel(printer, format, 4);
        printer.printMid("立即领取奖励");
        // At most one validity line: an end time wins, and the times text is used only when no end
        // time is set. Each optional line prints its own leading newline, so the line before it is
        // ended only when something follows.
        if (StringUtils.isNotBlank(validTime)) {
            printer.printMid("\n");
            applyFormatLevel(printer, format, 1);
            printer.printMid(String.format("请在%s前领取\n", validTime));
        } else if (StringUtils.isNotBlank(validTimes)) {
            printer.printMid("\n");
            applyFormatLevel(printer, format, 1);
            printer.printMid(validTimes);
        }
        // The table number comes last in the body, at level 2 with a table suffix, e.g. "8" prints
        // "8号桌".
        if (StringUtils.isNotBlank(tableNo)) {
            printer.printMid("\n");
            applyFormatLevel(printer, format, 2);
            printer.printMid(String.format("%s号桌", tableNo));
        }
        printer.feedLine(1);
        applySmallFormat(printer, format);
        printSeparatorWithFeed(printer, "*", 0);
        printer.feedLine(1);
        applyFormatLevel(printer, format, 1);
        // Footer shared by the slips: print time with "/" separators, then a fixed credit line
        // with no trailing newline, ended by the feeds below.
        printer.printMid(String.format("打印时间  %s\n", DateUtils.formatNowWithSeparator("/")));
        printer.printMid(String.format("本技术由星点提供  %s", "联系电话：021-00000000"));
        printer.feedLine(7);
    }

    /**
     * Prints a new-customer gift slip in the same frame as printCoupon: a "brand(shop)" header,
     * the gift name at level 4, the scan prompt and QR code, fixed new-customer notices, an extra
     * scan-only notice when isFollowLimit is true, optional extra text and the shared footer.
     */
    private void printNewGifts(Printer printer) throws Exception {
        AppLogger.logInfo("PRINT", "LanDiPrinter", "printNewGifts", "start liandi print NewGifts :" + job.getName());
        printer.setAutoTrunc(true);
        printer.setMode(2);
        String brandName = job.getBrandName();
        String shopName = job.getShopName();
        String newGifts = job.getNewGiftsName();
        String qrCodeUrl = job.getUrl();
        String additional = job.getAdditional();
        Printer.Format format = new Printer.Format();
        applyFormatLevel(printer, format, 2);
        // String.format renders a null brand or shop name as the text "null", so both parts always
        // appear in the header.
        printer.printText(Printer.Alignment.CENTER, String.format("%s(%s)", brandName, shopName));
        printer.feedLine(1);
        applySmallFormat(printer, format);
        printSeparatorWithFeed(printer, "*", 0);
        printer.feedLine(1);
        applyFormatLevel(printer, format, 4);
        // Printed without a blank check, unlike the optional fields of the coupon slip.
        printer.printMid(newGifts);
        printer.feedLine(1);
        applyFormatLevel(printer, format, 2);
        printer.printMid("微信扫一扫\n");
        if (StringUtils.isNotBlank(qrCodeUrl)) {
            printQrCode(printer, qrCodeUrl);
        }
        applyFormatLevel(printer, format, 4);
        printer.printMid("仅限新人领取\n");
        applyFormatLevel(printer, format, 1);
        printer.printMid("New customers only\n");
        if (job.isFollowLimit()) {
            applyFormatLevel(printer, format, 2);
            printer.printMid("仅限微信扫一扫\n");
            applyFormatLevel(printer, format, 1);
            printer.printMid("Only WeChat scan code to receive coupons\n");
        }
        if (StringUtils.isNotBlank(additional)) {
            applyFormatLevel(printer, format, 2);
            printer.printMid(additional);
        }
        printer.feedLine(1);
        applySmallFormat(printer, format);
        printSeparatorWithFeed(printer, "*", 0);
        printer.feedLine(1);
        applyFormatLevel(printer, format, 1);
        printer.printMid(String.format("打印时间  %s\n", DateUtils.formatNowWithSeparator("/")));
        printer.printMid(String.format("本技术由星点提供  %s", "联系电话：021-00000000"));
        printer.feedLine(7);
    }

    /**
     * Prints an order receipt. The header, order number, staff/time line and member card are
     * common. The body then splits on category: 901 gets itemised used, gift and excluded sections
     * and a pay summary that can show a collect-or-paid box; other categories get a project name
     * and a plain pay summary. Both paths add the table line, plus a reprint mark and order state
     * for history jobs.
     */
    private void printRecordDetail(Printer printer) throws Exception {
        AppLogger.logInfo("PRINT", "LanDiPrinter", "printRecordDetail", "start liandi print recordDetail");
        printer.setAutoTrunc(true);
        printer.setMode(2);
        Printer.Format format = new Printer.Format();
        applyLargeFormat(printer, format);
        // Brand jobs print a fixed label in place of the shop name.
        if (job.isBrand()) {
            printer.printText(Printer.Alignment.CENTER, "品牌店\n\n");
        } else {
            printer.printText(Printer.Alignment.CENTER, job.getShopName() + "\n\n");
        }
        // Switches from the large header font to the body font for everything that follows.
        applySmallFormat(printer, format);
        printer.printText("订单号：");
        printer.printText(job.getNo());
        printer.printText("\n");
        // 与“订单号：”等宽的空格，用于对齐时间
        int noLength = TextLayout.blankSafeGbkLength("订单号：");
        String noStr = "";
        for (int i = 0; i < noLength; i++) {
            noStr += " ";
        }
        //当操作员存在的时候 打印 人名 和时间，否则直接打印 单号长度空格数量+时间
        String staffName = job.getStaffName();
        // With a staff name, three spaces separate it from the check time, and the padding spaces
        // are not used.
        if (StringUtils.isNotBlank(staffName)) {
            printer.printText(String.format("%s   %s", staffName, job.getCheckTime()));
        } else {
            printer.printText(String.format("%s%s", noStr, job.getCheckTime()));
        }
        printer.printText("\n");
        printWideRuleCentered(printer, "-");
        printer.printText("\n");
        String memberCardNo = job.getMemberCardNo();
        // The newline after this block is printed even without a card number, which leaves a blank
        // line.
        if (StringUtils.isNotBlank(memberCardNo)) {
            printer.printText(String.format("会员卡号：%s", memberCardNo));
        }
        printer.printText("\n");
        // amount is the gross order total and discount the reduction, both read through
        // NumberUtils.parseDoubleOrZero; the net paid shown below is their difference.
        double amount = NumberUtils.parseDoubleOrZero(job.getAmount());
        double discount = NumberUtils.parseDoubleOrZero(job.getReduceAmount());
        String code = job.getPaymentMode();
        String category = job.getCategory();
        String text = job.getPaymentModeText();
        // Case-insensitive category match; only this branch itemises the strategy and can show the
        // collect-or-paid box.
        if ("901".equalsIgnoreCase(category)) {
            // Set when any used item has type 6011; if the net amount is also zero, the payment
            // label becomes a fixed stored-card text.
            boolean isChargeCardPay = false;
            printer.printText(String.format("原单金额：￥%.2f", amount));
            printer.printText("\n\n");
            Strategy strategy = job.getStrategy();
            if (strategy != null) {
                // Used items: each gets one line, except type 6011, which gets a four-line
                // double-ruled box with principal and given parts.
                List<UsedBean> useds = strategy.getUsed();
                if (CollectionUtils.isNotEmpty(useds)) {
                    printer.printText("优惠\n");
                    for (UsedBean used : useds) {
                        if (used == null) {
                            continue;
                        }
                        if (used != null) {
                            String usedName = used.getContent();
                            int num = used.getCount();
                            double usedCost = used.getAmount();
                            if ("6011".equals(used.getType())) {
                                isChargeCardPay = true;
                                double given = used.getGiven();
                                // Splits the used amount: principal is usedCost minus given, e.g.
                                // 50.00 with 10.00 given leaves 40.00 on the principal line.
                                double principal = NumberUtils.subtractRounded(2, usedCost, given);
                                // The top and bottom edges are 14 "═" characters from
                                // buildDoubleLine between corner glyphs.
                                printer.printText(Printer.Alignment.CENTER, "╔" + buildDoubleLine("═") + "╗\n");
                                // The amount is shown as "-￥x.xx" only when positive; otherwise
                                // the right side is empty.
                                printer.printText(TextWrap.joinLeftRight32(String.format("║ > %s", usedName), NumberUtils.isAboveZero(usedCost) ? String.format("-￥%.2f ║\n", usedCost) : ""));
                                printer.printText(TextWrap.joinLeftRight32(String.format("║   (本金"), String.format("￥%.2f) ║\n", principal)));
                                printer.printText(TextWrap.joinLeftRight32(String.format("║   (赠送"), String.format("￥%.2f) ║", given)));
                                printer.printText(Printer.Alignment.CENTER, "\n╚" + buildDoubleLine("═") + "╝");
                            } else {
                                // Other items show a count suffix only for a nonzero count, e.g.
                                // name X with count 2 prints "> X(2张)", and an amount only when it
                                // is positive.
                                printer.printText(TextWrap.joinLeftRight32(num != 0 ? String.format("> %s(%d张)", usedName, num) : String.format("> %s", usedName), NumberUtils.isAboveZero(usedCost) ? String.format("-￥%.2f", usedCost) : ""));
                            }
                            printer.printText("\n");
                        }
                    }
                    printer.feedLine(1);
                }
                // Gifts granted by the order: type 1015 shows a money amount via formatMoney, and
                // any other type shows a quantity such as "> X x3".
                List<StrategyBean> gots = strategy.getGot();
                if (CollectionUtils.isNotEmpty(gots)) {
                    printer.printText(Printer.Alignment.LEFT, "赠送\n");
                    for (StrategyBean got : gots) {
                        String giftName = got.getName();
                        String giftCode = got.getCategory();
                        double giftAmount = got.getAmount();
                        if ("1015".equals(giftCode)) {
                            printer.printText(Printer.Alignment.LEFT, String.format("> %s +%s", giftName, NumberUtils.formatMoney(giftAmount)) + "\n");
                        } else {
                            int num = got.getCount();
                            printer.printText(Printer.Alignment.LEFT, String.format("> %s x%d", giftName, num) + "\n");
                        }
                    }
                    printer.printText("\n");
                }
                // A single excluded item, printed with its amount under its own heading.
                NonPart nonPart = strategy.getNonPart();
                if (nonPart != null) {
                    printer.printText(Printer.Alignment.LEFT, "不参加活动\n");
                    printNonPartItem(printer, nonPart);
                    printer.printText("\n");
                }
            }
            // Net paid, e.g. 58.00 minus 8.00 gives 50.00. The net value, not the gross, is passed
            // on, because printPayResultWithDiscount does no subtraction of its own.
            double reallyAmount = amount - discount;
            // The collect-or-paid box is requested only for live prints, so history reprints leave
            // it out.
            printPayResultWithDiscount(printer, reallyAmount, discount, code, NumberUtils.isZero(reallyAmount) && isChargeCardPay ? "充值卡支付" : text, !job.isHistory());
            // The table line differs between live prints and reprints; a reprint is marked even
            // when there is no table number.
            String tableNo = job.getTableNo();
            if (!job.isHistory()) {
                if (StringUtils.isNotBlank(tableNo)) {
                    printer.printText(Printer.Alignment.CENTER, String.format("%s号桌\n", tableNo));
                }
            } else {
                if (StringUtils.isNotBlank(tableNo)) {
                    printer.printText(Printer.Alignment.CENTER, String.format("%s号桌(补打)\n", tableNo));
                } else {
                    printer.printText(Printer.Alignment.CENTER, "(补打)\n");
                }
                //打印订单状态
                String orderState = ErrorMessages.describeState(job.getState());
                // The state line is left out when ErrorMessages.describeState returns a blank
                // description.
                if (StringUtils.isNotBlank(orderState)) {
                    printer.printText(Printer.Alignment.LEFT, String.format("订单状态：%s\n", orderState));
                }
            }
        } else {
            // Other categories print their project name in place of the itemised sections.
            printCategoryName(printer, category);
            printer.printText("\n");
            // Passes the gross amount and the discount, since printPayResult subtracts them
            // itself; isShowNotpay is false, so these receipts never show the collect-or-paid box.
            printPayResult(printer, amount, discount, code, text, false);
            String tableNo = job.getTableNo();
            if (!job.isHistory()) {
                if (StringUtils.isNotBlank(tableNo)) {
                    printer.printText(Printer.Alignment.CENTER, String.format("%s号桌\n", tableNo));
                }
            } else {
                if (StringUtils.isNotBlank(tableNo)) {
                    printer.printText(Printer.Alignment.CENTER, String.format("%s号桌(补打)\n", tableNo));
                } else {
                    printer.printText(Printer.Alignment.CENTER, "(补打)\n");
                }
                //打印订单状态
                String orderState = ErrorMessages.describeState(job.getState());
                if (StringUtils.isNotBlank(orderState)) {
                    printer.printText(Printer.Alignment.LEFT, String.format("订单状态：%s\n", orderState));
                }
            }
        }
        applySmallFormat(printer, format);
        printSeparatorWithFeed(printer, "*", 0);
        printer.feedLine(1);
        applyFormatLevel(printer, format, 1);
        printer.printMid(String.format("打印时间  %s\n", DateUtils.formatNowWithSeparator("/")));
        printer.printMid(String.format("本技术由星点提供  %s", "联系电话：021-00000000"));
        printer.feedLine(1);
        // isCashiers picks which of two fixed closing lines ends the receipt.
        if (job.isCashiers()) {
            applyFormatLevel(printer, format, 1);
            printer.printMid("二维火自动关单");
        } else {
            applyFormatLevel(printer, format, 1);
            printer.printMid("星点手动记账");
        }
        printer.feedLine(5);
    }

    /**
     * Prints a period statistics report: header, time range, formula legend, totals, channel and
     * category summaries, deductions, one block per Detail, refund summaries, coupon redemption
     * counts, then operator and print time. Brand reports drop the gross total, the deduction
     * section, the legend's deduction terms and the coupon section.
     */
    private void printTabulateStatistics(Printer printer) throws Exception {
        AppLogger.logInfo("PRINT", "LanDiPrinter", "printTabulateStatistics", "start liandi print statistTotal");
        printer.setAutoTrunc(true);// 设置是否自动截取字符串
        printer.setMode(2);
        Printer.Format format = new Printer.Format();
        applyLargeFormat(printer, format);
        boolean isBrand = job.isBrand();
        if (isBrand) {
            printer.printText(Printer.Alignment.CENTER, String.format("** %s **", "品牌店") + "\n\n");
        } else {
            printer.printText(Printer.Alignment.CENTER, String.format("** %s **", job.getShopName()) + "\n\n");
        }
        applySmallFormat(printer, format);
        printer.printText(Printer.Alignment.CENTER, "账单统计\n\n");
        String startTime = job.getStartTime();
        String endTime = job.getEndTime();
        // The range is printed only when both ends are present.
        if (StringUtils.isNotBlank(startTime) && StringUtils.isNotBlank(endTime)) {
            printer.printText(Printer.Alignment.CENTER, "从" + startTime + "\n");
            printer.printText(Printer.Alignment.CENTER, "到" + endTime + "\n\n");
        }
        printWideRuleCentered(printer, "=");
        printer.printText("\n");
        printer.printText(Printer.Alignment.CENTER, "《实收汇总统计》\n\n");
        // Two legend lines are built in parallel from category names; each term is followed by
        // "+", and the dangling "+" is trimmed afterwards.
        StringBuilder formula = new StringBuilder();
        StringBuilder explains = new StringBuilder();
        formula.append("*原单总额=");
        explains.append("*实收总额=");
        List<Category> categories = job.getCategories();
        if (CollectionUtils.isNotEmpty(categories)) {
            // Sorted in the natural order of Category before the names are joined; the type
            // section later gets the list from job.getCategories again and sorts it again.
            Collections.sort(categories);
            for (Category category : categories) {
                if (category != null) {
                    String name = ErrorMessages.describeCategory(category.getType());
                    // Categories with no description are left out of the legend but still get a
                    // row in the type section.
                    if (StringUtils.isNotBlank(name)) {
                        formula.append(String.format("%s+", name));
                        explains.append(String.format("%s+", name));
                    }
                }
            }
        }
        // Example: categories named A and B give "*原单总额=A+B+充值卡总抵扣+优惠总抵扣" for a shop, but
        // "*原单总额=A+B" for a brand, where the last "+" is removed instead.
        if (!isBrand) {
            formula.append("充值卡总抵扣");
            formula.append("+优惠总抵扣");
        } else {
            int sign = formula.lastIndexOf("+");
            if (sign >= 0) {
                formula.deleteCharAt(sign);
            }
        }
        // Always trimmed: with A and B the second line reads "*实收总额=A+B"; with no named categories
        // there is no "+" and nothing is removed.
        int sign = explains.lastIndexOf("+");
        if (sign >= 0) {
            explains.deleteCharAt(sign);
        }
        printer.printText(Printer.Alignment.LEFT, "说明:\n");
        printer.printText(Printer.Alignment.LEFT, formula.toString() + "\n");
        printer.printText(Printer.Alignment.LEFT, explains.toString() + "\n");
        printer.printText(Printer.Alignment.LEFT, "*实际划款金额(T+1)=实收总额-手续费\n");
        printer.printText(Printer.Alignment.LEFT, "*退款汇总统计不计入实收统计\n\n");
        String orderAmount = job.getAmount();
        double totalDiscount = NumberUtils.parseDoubleOrZero(job.getReduce());
        String store = ErrorMessages.formatAmount(job.getChargeReduce());
        // The other deduction is the total reduction minus the chargeReduce part, e.g. 10.00 minus
        // 4.00 gives 6.00, printed later as "￥6.00".
        double other = totalDiscount - NumberUtils.parseDoubleOrZero(job.getChargeReduce());
        String key, value;
        if (!isBrand) {
            key = "原单总额：";
            // The gross total is rebuilt as the received amount plus the total reduction, e.g.
            // 90.00 plus 10.00 gives 100.00, then combined with the order count by
            // describeAmountCount.
            value = ErrorMessages.describeAmountCount(NumberUtils.formatMoney(NumberUtils.parseDoubleOrZero(orderAmount) + totalDiscount), job.getCount());
            printer.printText(TextWrap.joinLeftRight32(key, value) + "\n");
        }
        key = "实收总额：";
        value = ErrorMessages.formatAmount(orderAmount);
        printer.printText(TextWrap.joinLeftRight32(key, value) + "\n\n");
        printer.printText(Printer.Alignment.LEFT, "渠道统计：\n");
        // An empty or null channel list prints a single " 无" line; null entries inside the list
        // are skipped.
        List<Channel> channels = job.getChannels();
        if (CollectionUtils.isNotEmpty(channels)) {
            Collections.sort(channels);
            for (Channel channel : channels) {
                if (channel != null) {
                    key = String.format(" %s", channel.getPayModeText());
                    value = ErrorMessages.describeAmountCount(channel.getAmount(), channel.getCount());
                    printer.printText(TextWrap.joinLeftRight32(key, value) + "\n");
                }
            }
        } else {
            printer.printText(Printer.Alignment.LEFT, " 无\n");
        }
        printer.printText("\n");
        printer.printText(Printer.Alignment.LEFT, "类型统计：\n");
        List<Category> categories2 = job.getCategories();
        if (CollectionUtils.isNotEmpty(categories2)) {
            Collections.sort(categories2);
            for (Category category : categories2) {
                if (category != null) {
                    key = String.format(" %s", ErrorMessages.describeCategory(category.getType()));
                    value = ErrorMessages.describeAmountCount(category.getAmount(), category.getCount());
                    printer.printText(TextWrap.joinLeftRight32(key, value) + "\n");
                }
            }
        } else {
            printer.printText(Printer.Alignment.LEFT, " 无\n");
        }
        printer.printText("\n");
        // The deduction section appears only in shop reports; both rows reuse store and other
        // computed above.
        if (!isBrand) {
            printer.printText(Printer.Alignment.LEFT, "抵扣统计：\n");
            printer.printText(TextWrap.joinLeftRight32(String.format(" %s", "充值卡总抵扣"), store) + "\n");
            key = String.format(" %s", "优惠总抵扣");
            value = String.format("￥%.2f", other);
            printer.printText(TextWrap.joinLeftRight32(key, value) + "\n");
            printer.printText("\n");
        }
        printWideRuleCentered(printer, "=");
        printer.printText("\n");
        printer.printText(Printer.Alignment.CENTER, "《各项明细》\n\n");
        // One block per Detail: its type name, total count, type-specific amount rows, then one
        // row per pay mode.
        List<Detail> statists = job.getDetail();
        if (CollectionUtils.isNotEmpty(statists)) {
            Collections.sort(statists);
            int i = 0;
            for (Detail detail : statists) {
                String typeCode = detail.getType();
                printer.printText(Printer.Alignment.LEFT, String.format("*%s", ErrorMessages.describeCategory(typeCode)) + "\n");
                key = String.format(" %s", "总笔数");
                String totalCount = detail.getCount();
                // A blank count prints as "0" rather than an empty field.
                if (StringUtils.isBlank(totalCount)) {
                    totalCount = "0";
                }
                printer.printText(TextWrap.joinLeftRight32(key, totalCount) + "\n");
                // Type 901 repeats the report-wide deduction figures and lists its reduction
                // items. The other listed types show the received amount, and 902 adds the given
                // total. A type with no case prints no amount row.
                switch (typeCode) {
                    case "901":
                        printer.printText(TextWrap.joinLeftRight32(String.format(" %s", "原单总额"), ErrorMessages.formatAmount(detail.getOriginal())) + "\n");
                        printer.printText(TextWrap.joinLeftRight32(String.format(" %s", "实收总额"), ErrorMessages.formatAmount(detail.getAmount())) + "\n");
                        printer.printText(TextWrap.joinLeftRight32(String.format(" %s", "充值卡总抵扣"), store) + "\n\n");
                        key = String.format(" %s", "优惠总抵扣");
                        value = String.format("￥%.2f", other);
                        printer.printText(TextWrap.joinLeftRight32(key, value) + "\n");
                        List<ReduceDetailInfo> reduceDetailInfos = detail.getReduceDetail();
                        printer.printText(Printer.Alignment.LEFT, "  明细如下:\n");
                        if (CollectionUtils.isNotEmpty(reduceDetailInfos)) {
                            for (ReduceDetailInfo reduceDetailInfo : reduceDetailInfos) {
                                if (reduceDetailInfo != null) {
                                    key = String.format("  %s", reduceDetailInfo.getContent());
                                    value = ErrorMessages.formatAmount(reduceDetailInfo.getAmount());
                                    printer.printText(TextWrap.joinLeftRight32(key, value) + "\n");
                                }
                            }
                        } else {
                            printer.printText(Printer.Alignment.LEFT, "  无\n");
                        }
                        break;
                    case "902":
                        printer.printText(TextWrap.joinLeftRight32(String.format(" %s", "实收总额"), ErrorMessages.formatAmount(detail.getAmount())) + "\n");
                        key = String.format(" %s", "赠送总额");
                        value = ErrorMessages.formatAmount(detail.getGiven());
                        printer.printText(TextWrap.joinLeftRight32(key, value) + "\n");
                        break;
                    case "904":
                        key = String.format(" %s", "实收总额");
                        value = ErrorMessages.formatAmount(detail.getAmount());
                        printer.printText(TextWrap.joinLeftRight32(key, value) + "\n");
                        break;
                    case "906":
                        printer.printText(TextWrap.joinLeftRight32(String.format(" %s", "实收总额"), ErrorMessages.formatAmount(detail.getAmount())) + "\n");
                        break;
                    case "903":
                        key = String.format(" %s", "实收总额");
                        value = ErrorMessages.formatAmount(detail.getAmount());
                        printer.printText(TextWrap.joinLeftRight32(key, value) + "\n");
                        break;
                    case "905":
                        key = String.format(" %s", "实收总额");
                        value = ErrorMessages.formatAmount(detail.getAmount());
                        printer.printText(TextWrap.joinLeftRight32(key, value) + "\n");
                        break;
                    case "909":
                        key = String.format(" %s", "实收总额");
                        value = ErrorMessages.formatAmount(detail.getAmount());
                        printer.printText(TextWrap.joinLeftRight32(key, value) + "\n");
                        break;
                }
                printer.printText("\n");
                List<DetailInfo> details = detail.getDetail();
                if (CollectionUtils.isNotEmpty(details)) {
                    Collections.sort(details);
                    for (DetailInfo d : details) {
                        if (d != null) {
                            key = String.format(" %s", d.getPayModeText());
                            value = ErrorMessages.describeAmountCount(d.getAmount(), d.getCount());
                            printer.printText(TextWrap.joinLeftRight32(key, value) + "\n");
                        }
                    }
                }
                // The counter i puts a dashed divider between blocks only, never after the last.
                if (i != statists.size() - 1) {
                    printer.printText("\n");
                    // printSeparator repeats "- " 25 times (32 − 7), which gives a 50-character
                    // dashed line.
                    printSeparator(printer, "- ");
                    printer.printText("\n\n");
                }
                i++;
            }
        } else {
            printer.printText(Printer.Alignment.LEFT, " 无\n");
        }
        printer.printText("\n");
        // A pair of "=" rules closes each major section.
        printWideRule(printer, "=");
        printer.printText("\n");
        printWideRule(printer, "=");
        printer.printText("\n");
        printer.printText(Printer.Alignment.CENTER, "《退款汇总统计》\n\n");
        printer.printText(Printer.Alignment.LEFT, "退款渠道统计：\n");
        List<Channel> backs = job.getRefundChannels();
        // Refund channels and types mirror the sale sections but come from separate job lists; the
        // legend above states that refunds are not counted in the received totals.
        if (CollectionUtils.isNotEmpty(backs)) {
            Collections.sort(backs);
            for (Channel back : backs) {
                if (back != null) {
                    key = String.format(" %s", back.getPayModeText());
                    value = ErrorMessages.describeAmountCount(back.getAmount(), back.getCount());
                    printer.printText(TextWrap.joinLeftRight32(key, value) + "\n");
                }
            }
        } else {
            printer.printText(Printer.Alignment.LEFT, " 无\n");
        }
        printer.printText("\n");
        printer.printText(Printer.Alignment.LEFT, "退款类型统计：\n");
        List<Category> categories1 = job.getRefundCategories();
        if (CollectionUtils.isNotEmpty(categories1)) {
            Collections.sort(categories1);
            for (Category category : categories1) {
                if (category != null) {
                    key = String.format(" %s", ErrorMessages.describeCategory(category.getType()));
                    value = ErrorMessages.describeAmountCount(category.getAmount(), category.getCount());
                    printer.printText(TextWrap.joinLeftRight32(key, value) + "\n");
                }
            }
        } else {
            printer.printText(Printer.Alignment.LEFT, " 无\n");
        }
        printer.printText("\n");
        printWideRule(printer, "=");
        printer.printText("\n");
        printWideRule(printer, "=");
        printer.printText("\n");
        // The coupon redemption section appears only in shop reports.
        if (!isBrand) {
            printer.printText(Printer.Alignment.CENTER, "《券核销汇总统计》\n\n");
            List<CouponsResult> codes = job.getCoupons();
            if (CollectionUtils.isNotEmpty(codes)) {
                for (CouponsResult coupon : codes) {
                    if (coupon != null) {
                        String title = coupon.getName();
                        String alias = coupon.getAlias();
                        String num = coupon.getUsedCount();
                        key = "";
                        value = "";
                        if (StringUtils.isNotBlank(title)) {
                            // The key is "name(alias)" when an alias exists, e.g. Tea and T1 give
                            // "Tea(T1)". A blank name leaves the key empty even when an alias is
                            // set.
                            key = StringUtils.isNotBlank(alias) ? String.format("%s(%s)", title, alias) : String.format("%s", title);
                        }
                        if (StringUtils.isNotBlank(num)) {
                            // The count gets a sheet suffix, e.g. "3" becomes "3张"; a blank count
                            // leaves the value empty.
                            value = String.format("%s张", num);
                        }
                        // The row is printed even when both parts are empty.
                        printer.printText(TextWrap.joinLeftRight32(key, value) + "\n");
                    }
                }
            } else {
                printer.printText(Printer.Alignment.LEFT, " 无\n");
            }
            printer.printText("\n");
            printer.printText("\n");
            printWideRule(printer, "=");
            printer.printText("\n");
            printWideRule(printer, "=");
            printer.printText("\n");
        }
        printer.printText("\n");
        // The operator name comes from StaffInfoStore, not from the job.
        printer.printText(Printer.Alignment.LEFT, String.format("操作员：%s", StaffInfoStore.getInstance().getNickname()) + "\n");
        printer.printText(Printer.Alignment.LEFT, String.format("打印于：%s", DateUtils.formatNowDash()));
        printer.feedLine(5);
    }

    /**
     * Prints a coupon redemption slip: shop name, the redemption time from job.getTimes when
     * present, a fixed location text, then the member card and coupon name when present, and the
     * shared footer.
     */
    private void printUsedCoupon(Printer printer) throws Exception {
        AppLogger.logInfo("PRINT", "LanDiPrinter", "printUsedCoupon", "start liandi print usedCoupon");
        printer.setAutoTrunc(true);// 设置是否自动截取字符串
        printer.setMode(2);
        Printer.Format format = new Printer.Format();
        applyLargeFormat(printer, format);
        printer.printText(Printer.Alignment.CENTER, job.getShopName() + "\n\n");
        String verifyTime = job.getTimes();
        String cardNo = job.getMemberCardNo();
        String couponName = job.getName();
        String value;
        applySmallFormat(printer, format);
        if (StringUtils.isNotBlank(verifyTime)) {
            value = String.format("核销时间：%s", verifyTime);
            printer.printText(value);
            printer.printText("\n");
        }
        value = String.format("核销地点：%s", "到店核销");
        printer.printText(value);
        printer.printText("\n");
        printWideRuleCentered(printer, "-");
        printer.printText("\n");
        if (StringUtils.isNotBlank(cardNo)) {
            value = String.format("会员卡号：%s", cardNo);
            printer.printText(value);
            printer.printText("\n");
        }
        if (StringUtils.isNotBlank(couponName)) {
            value = String.format("券名：%s", couponName);
            printer.printText(value);
            printer.printText("\n");
        }
        applySmallFormat(printer, format);
        printSeparatorWithFeed(printer, "*", 0);
        printer.feedLine(1);
        applyFormatLevel(printer, format, 1);
        printer.printMid(String.format("打印时间  %s\n", DateUtils.formatNowWithSeparator("/")));
        printer.printMid(String.format("本技术由星点提供  %s", "联系电话：021-00000000"));
        printer.feedLine(7);
        printer.feedLine(5);
    }

    /**
     * Body font: 24x24 Chinese and 24x12 ASCII, both at 1x1 scale, pushed to the printer at once.
     */
    private void applySmallFormat(Printer printer, Printer.Format format) throws Exception {
        format.setHzScale(Printer.Format.HZ_SC1x1);// 设置放大倍数
        format.setHzSize(Printer.Format.HZ_DOT24x24);// 设置汉字字体
        format.setAscScale(Printer.Format.ASC_SC1x1);
        format.setAscSize(Printer.Format.ASC_DOT24x12);
        printer.setFormat(format);
    }

    /**
     * Header font: 16x16 Chinese glyphs scaled 2x2 and 32x12 ASCII at 1x1.
     */
    private void applyLargeFormat(Printer printer, Printer.Format format) throws Exception {
        format.setHzScale(Printer.Format.HZ_SC2x2);
        format.setHzSize(Printer.Format.HZ_DOT16x16);
        format.setAscScale(Printer.Format.ASC_SC1x1);
        format.setAscSize(Printer.Format.ASC_DOT32x12);
        printer.setFormat(format);
    }

    /**
     * Prints content as a centered QR code, with the same fixed size arguments for every slip.
     */
    private void printQrCode(Printer printer, String content) throws Exception {
        printer.printQrCode(Printer.Alignment.CENTER, new QrCode(content, 3), 240);
    }

    /**
     * Boxed "×" line asking for the amount to be collected, formatted to two decimals, e.g. 42
     * becomes "￥42.00"; an extra blank line follows the box.
     */
    private void printReceiptConfirm(Printer printer, double receipt) throws Exception {
        StringBuffer sb = new StringBuffer()
                .append("╔═╗\n")
                .append("║×║ 请确认收款：")
                .append(String.format("￥%.2f\n", receipt))
                .append("╚═╝\n");
        printer.printText(Printer.Alignment.LEFT, sb.toString() + "\n");
    }

    /**
     * Boxed "√" notice that the order is paid and can be closed; printed when no collection is
     * due.
     */
    private void printPaidNotice(Printer printer) throws Exception {
        StringBuffer sb = new StringBuffer()
                .append("╔═╗\n")
                .append("║√║ 已付款，请直接关单\n")
                .append("╚═╝\n");
        printer.printText(Printer.Alignment.LEFT, sb.toString() + "\n");
    }

    /**
     * Prints the project name that ErrorMessages.getProjectName returns for the category, or
     * nothing when that name is blank.
     */
    private void printCategoryName(Printer printer, String category) throws Exception {
        String categoryName = ErrorMessages.getProjectName(category);
        if (StringUtils.isNotBlank(categoryName)) {
            printer.printText(Printer.Alignment.LEFT, categoryName + "\n");
        }
    }

    /**
     * Repeats the symbol 50 times, centered, with no newline; callers print their own.
     */
    private void printWideRule(Printer printer, String char_of_rule) throws Exception {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 50; i++) {
            sb.append(char_of_rule);
        }
        printer.printText(Printer.Alignment.CENTER, sb.toString());
    }

    /**
     * Builds the same centered 50-symbol rule as printWideRule.
     */
    private void printWideRuleCentered(Printer printer, String char_of_rule) throws Exception {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 50; i++) {
            sb.append(char_of_rule);
        }
        printer.printText(Printer.Alignment.CENTER, sb.toString());
    }

    /**
     * Prints 25 copies of symbol, centered; with the two-character "- " it spans 50 characters.
     */
    private void printSeparator(Printer printer, String symbol) throws Exception {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 32 - 7; i++) {
            sb.append(symbol);
        }
        printer.printText(Printer.Alignment.CENTER, sb.toString());
    }

    /**
     * Prints 32 copies of symbol, followed by feed newlines; every caller here passes 0, so a
     * separate feedLine ends the line.
     */
    private void printSeparatorWithFeed(Printer printer, String symbol, int feed) throws Exception {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 32; i++) {
            sb.append(symbol);
        }
        if (feed > 0) {
            for (int i = 0; i < feed; i++) {
                sb.append("\n");
            }
        }
        printer.printText(Printer.Alignment.CENTER, sb.toString());
    }

    /**
     * One line for the excluded item, "> name" with its amount to two decimals, then a line feed.
     */
    private void printNonPartItem(Printer printer, NonPart nonPart) throws Exception {
        printer.printText(TextWrap.joinLeftRight32(String.format("> %s", nonPart.getName()), String.format("￥%.2f", nonPart.getAmount())));
        printer.feedLine(1);
    }

    /**
     * Expects an amount already net of discount. Prints the paid line with the payment text, the
     * discount line only for a positive discount, and, when isShowNotpay is set, a rule and then
     * the collect box (code passes isCode1000Or1001 and amount above 0) or the paid notice.
     */
    private void printPayResultWithDiscount(Printer printer, double amount, double discount, String code, String text, boolean isShowNotpay) throws Exception {
        printer.printText(TextWrap.joinLeftRight32(String.format("实际收银：￥%.2f", amount), text));
        printer.feedLine(1);
        if (NumberUtils.isPositive(discount)) {
            printer.printText(TextWrap.joinLeftRight32("", String.format("合计折扣： -￥%.2f", discount)));
            printer.printText("\n\n");
        }
        if (isShowNotpay) {
            printWideRuleCentered(printer, "=");
            printer.printText("\n");
            if (OrderCodeChecks.isCode1000Or1001(code) && amount > 0) {
                printReceiptConfirm(printer, amount);
            } else {
                printPaidNotice(printer);
            }
        }
    }

    /**
     * Like printPayResultWithDiscount, but subtracts the discount itself and prints no discount
     * line, e.g. 30.00 and 5.00 print 25.00.
     */
    private void printPayResult(Printer printer, double amount, double discount, String code, String text, boolean isShowNotpay) throws Exception {
        double reallyAmount = amount - discount;
        printer.printText(TextWrap.joinLeftRight32(String.format("实际收银：￥%.2f", reallyAmount), text));
        printer.feedLine(1);
        if (isShowNotpay) {
            printWideRuleCentered(printer, "=");
            printer.printText("\n");
            if (OrderCodeChecks.isCode1000Or1001(code) && reallyAmount > 0) {
                printReceiptConfirm(printer, reallyAmount);
            } else {
                printPaidNotice(printer);
            }
        }
    }

    /**
     * Returns 8 + 6 = 14 copies of the character, the width of the box edges in printRecordDetail.
     */
    private String buildDoubleLine(String _char) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 8 + 6; i++) {
            sb.append(_char);
        }
        return sb.toString();
    }

    /**
     * 按级别设置汉字与字母的字体大小和放大倍数，未知级别时全部置空
     */
    private void applyFormatLevel(Printer printer, Printer.Format format, int level) throws Exception {
        Printer.Format.HzSize hz_size = null;
        Printer.Format.AscScale asc_scale = null;
        Printer.Format.HzScale hz_scale = null;
        Printer.Format.AscSize asc_size = null;
        // Level 1 is the plain 16x16 text used for footers and validity lines; level 5 is the only
        // one with 3x3 scaling and holds headline figures; levels 2 and 8 stretch glyphs with 1x2
        // scaling.
        switch (level) {
            case 1:
                hz_size = Printer.Format.HZ_DOT16x16;
                hz_scale = Printer.Format.HZ_SC1x1;
                asc_scale = Printer.Format.ASC_SC1x1;
                asc_size = Printer.Format.ASC_DOT16x8;
                break;
            case 2:
                hz_size = Printer.Format.HZ_DOT16x16;
                hz_scale = Printer.Format.HZ_SC1x2;
                asc_scale = Printer.Format.ASC_SC1x1;
                asc_size = Printer.Format.ASC_DOT5x7;
                break;
            case 3:
                hz_size = Printer.Format.HZ_DOT24x24;
                hz_scale = Printer.Format.HZ_SC1x1;
                asc_scale = Printer.Format.ASC_SC1x1;
                asc_size = Printer.Format.ASC_DOT24x12;
                break;
            case 4:
                hz_size = Printer.Format.HZ_DOT32x24;
                hz_scale = Printer.Format.HZ_SC2x2;
                asc_scale = Printer.Format.ASC_SC2x2;
                asc_size = Printer.Format.ASC_DOT5x7;
                break;
            case 5:
                hz_size = Printer.Format.HZ_DOT24x16;
                hz_scale = Printer.Format.HZ_SC3x3;
                asc_scale = Printer.Format.ASC_SC3x3;
                asc_size = Printer.Format.ASC_DOT24x12;
                break;
            case 6:
                hz_size = Printer.Format.HZ_DOT16x16;
                hz_scale = Printer.Format.HZ_SC1x1;
                asc_scale = Printer.Format.ASC_SC1x1;
                asc_size = Printer.Format.ASC_DOT16x8;
                break;
            case 7:
                hz_size = Printer.Format.HZ_DOT24x24;
                hz_scale = Printer.Format.HZ_SC1x1;
                asc_scale = Printer.Format.ASC_SC1x1;
                asc_size = Printer.Format.ASC_DOT24x12;
                break;
            case 8:
                hz_size = Printer.Format.HZ_DOT24x24;
                hz_scale = Printer.Format.HZ_SC1x2;
                asc_scale = Printer.Format.ASC_SC1x2;
                asc_size = Printer.Format.ASC_DOT5x7;
                break;
        }
        // All four settings are written on every call, so nothing from an earlier level carries
        // over in the shared Format.
        format.setAscScale(asc_scale);
        format.setAscSize(asc_size);
        format.setHzScale(hz_scale);
        format.setHzSize(hz_size);
        printer.setFormat(format);
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private LanDiPrinter() {
    }

    /**
     * Double-checked locking: the outer check avoids locking once the instance exists, and the
     * inner check under the lock stops two threads from each creating one.
     */
    public static LanDiPrinter getInstance() {
        if (instance == null) {
            synchronized (LanDiPrinter.class) {
                if (instance == null) {
                    instance = new LanDiPrinter();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the job, its listener and its print type before progress.start, so doPrint and the
     * failure callbacks work on this job; the print type is read from the job once, here.
     */
    @Override
    public void handle(PrintRecord job, RecordListener callback) {
        this.job = job;
        this.callback = callback;
        this.printType = job.getPrintType();
        try {
            // If start throws RequestException, the record goes back to the listener and an
            // EventLanDiPrint is posted through EventBusHelper. This is the same path taken when
            // printing fails or crashes.
            progress.start();
        } catch (RequestException e) {
            e.printStackTrace();
            callback.accept(job);
            EventBusHelper.getInstance().post(new EventLanDiPrint());
        }
    }
}
