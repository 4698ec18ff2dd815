/*
 * Builds and prints four kinds of receipts on a payment terminal's AIDL printer service: coupons,
 * new-customer gifts, order receipts and a daily summary. The print queue calls handle with a
 * PrintRecord, and handle picks the builder from the record's print type. The coupon and gift
 * builders write a text script into a StringBuffer and send it with printScript. The order and
 * summary builders add lines one at a time to the service with a shared Bundle layout and then
 * call startPrinter. Each builder checks getStatus first. Status 1 marks PrintQueue ready with
 * zero copies; any other status, and any asynchronous onError code, goes to handlePrintStatus,
 * which updates PrintQueue and posts an EventPrintErrorMsg on the event bus.
 */
package com.soldania.shop.printer.huifu;

import android.os.Bundle;
import android.os.RemoteException;

import com.chinapnr.aidl.printer.AidlPrinter;
import com.chinapnr.aidl.printer.AidlPrinterListener;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.app.OrderCodeChecks;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.print2.PrintQueue;
import com.soldania.shop.print2.PrintRecord;
import com.soldania.shop.print2.RecordListener;
import com.soldania.shop.print2.RecordPairListener;
import com.soldania.shop.printer.TextLayout;
import com.soldania.shop.util.AppLogger;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.entity.Category;
import com.soldania.shop.models.entity.Channel;
import com.soldania.shop.models.entity.Detail;
import com.soldania.shop.models.entity.DetailInfo;
import com.soldania.shop.models.entity.NonPart;
import com.soldania.shop.models.entity.ReduceDetailInfo;
import com.soldania.shop.models.entity.Strategy;
import com.soldania.shop.models.entity.StrategyBean;
import com.soldania.shop.models.entity.UsedBean;
import com.soldania.shop.models.event.EventPrintErrorMsg;

import java.util.Collections;
import java.util.List;

/**
 * The queue handles records through the RecordPairListener interface. The one shared instance
 * keeps the listener from the latest handle call in a field, and the builders and their printer
 * callbacks read that field.
 */
public class HuiFuPrinter implements RecordPairListener {

    /**
     * volatile is what makes the double-checked locking in getInstance work: a thread that reads a
     * non-null value also sees the fully constructed object.
     */
    private static volatile HuiFuPrinter instance;
    /**
     * Replaced on every handle call. A printer callback that arrives after a later handle call
     * therefore reports to the newer listener. It is used only when the printer service is missing
     * and on status 2.
     */
    private RecordListener listener;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private HuiFuPrinter() {
    }

    /**
     * 获取单例模式
     *
     * @return HuiFuPrinter
     */
    public static HuiFuPrinter getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (HuiFuPrinter.class) {
                if (instance == null) {
                    instance = new HuiFuPrinter();
                }
            }
        }
        return instance;
    }

    /**
     * Part of RecordPairListener. The listener is stored before the dispatch because the builders
     * read the field rather than a parameter.
     */
    @Override
    public void handle(PrintRecord printRecord, RecordListener listener) {
        this.listener = listener;
        // A print type that matches none of the four cases does nothing: nothing is printed, the
        // listener is not called and no event is posted.
        switch (printRecord.getPrintType()) {
            case PrintRecord.TYPE_COUPON:
                printCoupon(printRecord);
                break;
            case PrintRecord.TYPE_RECORDDETAIL:
                printRecordDetail(printRecord);
                break;
            case PrintRecord.TYPE_TABULATESTATISTICS:
                printTabulateStatistics(printRecord);
                break;
            case PrintRecord.TYPE_NEWGIFTS:
                printNewGifts(printRecord);
                break;
        }
    }

    /**
     * 打印新人礼
     */
    private void printNewGifts(PrintRecord printRecord) {
        // Every builder starts by fetching the printer binding from the application object. A null
        // result means the service is not connected.
        AidlPrinter aidlPrinter = CmppApp.getInstance().getChinapnrPrinter();
        // On a null binding the service is started, the record is passed to the listener's accept,
        // an error event is posted, and the method returns before building anything.
        if (aidlPrinter == null) {
            //start print service
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError("PRINT", "HuiFuPrinter", "printNewGifts", "huifu print service has not on working");
            listener.accept(printRecord);
            postPrintError("打印新人礼,异常：(huiFuAidlPrinterDev == null)");
            return;
        }

        String newGiftsBrandName = printRecord.getBrandName();
        String newGiftsShopName = printRecord.getShopName();
        String newGiftsName = printRecord.getNewGiftsName();
        String url = printRecord.getUrl();
        String additional = printRecord.getAdditional();

        // Each script command ends in a newline. Lines starting with "!" change printer settings
        // and lines starting with "*" emit content; each content line uses whatever font the last
        // setPlatformFont call left in place.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("!gray 1\n");
        stringBuffer.append("!yspace 10\n");
        setPlatformFont(2, stringBuffer);
        // The header joins brand and shop as "brand(shop)". For example, brand "A" and shop "B"
        // give the line "*text c A(B)". A null part prints as the text "null" because
        // String.format renders null that way.
        stringBuffer.append(String.format("*text c %s\n", String.format("%s(%s)", newGiftsBrandName, newGiftsShopName)));
        stringBuffer.append("*feedline 1\n");
        // repeat32 makes a 32-asterisk divider line, and the same divider closes the body further
        // down.
        stringBuffer.append(String.format("*text l %s\n", repeat32("*")));
        stringBuffer.append("*feedline 1\n");

        //新人礼名称
        setPlatformFont(4, stringBuffer);
        stringBuffer.append(String.format("*text c %s\n", newGiftsName));
        stringBuffer.append("!yspace 6\n");
        setPlatformFont(2, stringBuffer);
        stringBuffer.append("*feedline 2\n");

        //二维码
        stringBuffer.append("*text c 微信扫一扫\n");
        stringBuffer.append("*feedline 1\n");
        // The setting line comes before the QR content line carrying the URL. A null URL is
        // written as the literal text "null".
        stringBuffer.append("!qrcode 208 2\n");
        stringBuffer.append(String.format("*qrcode c %s\n", url));
        stringBuffer.append("*feedline 1\n");

        //二维码说明
        setPlatformFont(4, stringBuffer);
        stringBuffer.append("*text c 仅限新人领取\n");
        setPlatformFont(1, stringBuffer);
        stringBuffer.append("*text c New customers only\n");
        // The WeChat-only note is two lines, the Chinese one in font 2 and the English one in font
        // 1, and appears only when the record's follow limit is set.
        if (printRecord.isFollowLimit()) {
            setPlatformFont(2, stringBuffer);
            stringBuffer.append("*text c 仅限微信扫一扫\n");
            setPlatformFont(1, stringBuffer);
            stringBuffer.append("*text c Only WeChat scan code to receive coupons\n");
        }
        //追加说明
        if (StringUtils.isNotBlank(additional)) {
            setPlatformFont(2, stringBuffer);
            stringBuffer.append(String.format("*text c %s\n", additional));
        }

        //打印详情
        setPlatformFont(2, stringBuffer);
        stringBuffer.append("*feedline 2\n");
        stringBuffer.append(String.format("*text l %s\n", repeat32("*")));
        stringBuffer.append("*feedline 1\n");
        setPlatformFont(1, stringBuffer);
        // The footer holds the current time, formatted with "/" as the date separator, then the
        // fixed provider line, then five feed lines to advance the paper.
        stringBuffer.append(String.format("*text c %s\n", String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/"))));
        stringBuffer.append(String.format("*text c %s\n", String.format("本技术由示例科技提供  %s", "联系电话：010-55500000")));
        setPlatformFont(2, stringBuffer);
        stringBuffer.append("*feedline 5\n");

        try {
            // The status is read once before printing. The same number also picks the log text
            // through getPrinterErrorMessage, which returns an empty string for 1.
            final int status = aidlPrinter.getStatus();
            final String errMsg = getPrinterErrorMessage(status);
            AppLogger.logMessage2(String.format("HuiFuPrint(printCoupon)---开始打印新人礼---status(%d)", status));
            // Only status 1 sends the script. PrintQueue is marked ready and its copies reset
            // before the asynchronous print starts, so a later onError can overwrite that state.
            if (1 == status) {
                PrintQueue.getInstance().setReady(true);
                PrintQueue.getInstance().setCopies(0);
                // The call returns as soon as the job is handed over. The result arrives later
                // through the stub: onError routes the code to handlePrintStatus and onFinish only
                // logs.
                aidlPrinter.printScript(stringBuffer.toString(), null, new AidlPrinterListener.Stub() {
                    @Override
                    public void onError(int code, String msg) throws RemoteException {
                        // This local errMsg is computed from the callback code and hides the outer
                        // errMsg. The msg text from the service is not used.
                        String errMsg = getPrinterErrorMessage(code);
                        AppLogger.logError("PRINT", "HuiFuPrint", "printCoupon-->onError", String.format("新人礼打印失败code(%d),errMsg(%s)", code, errMsg));
                        handlePrintStatus(code, printRecord, errMsg);
                    }

                    @Override
                    public void onFinish() throws RemoteException {
                        // Success only logs. PrintQueue was already set to ready before the job
                        // was sent.
                        AppLogger.logInfo("PRINT", "HuiFuPrinter", "printCoupon", "新人礼打印成功:" + printRecord.getName());
                    }
                });
            } else {
                // For a status other than 1 nothing is printed, and handlePrintStatus decides the
                // queue state and whether the listener gets the record back.
                AppLogger.logError("PRINT", "HuiFuPrinter", "(Error)printNewGifts", String.format("新人礼打印失败status(%d),errMsg(%s)", status, errMsg));
                handlePrintStatus(status, printRecord, errMsg);
            }
        } catch (RemoteException re) {
            re.printStackTrace();
            AppLogger.logError("PRINT", "HuiFuPrinter", "(RemoteException)printNewGifts", "error occured while huifu print NewGifts ," + re.getMessage());
            postPrintError(String.format("打印新人礼,异常(RemoteException)：(%s)", re.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logError("PRINT", "HuiFuPrinter", "(Exception)printNewGifts", "error occured while huifu print NewGifts ," + e.getMessage());
            postPrintError(String.format("打印新人礼,异常(Exception)：(%s)", e.getMessage()));
        }
    }

    /**
     * 打印券
     */
    private void printCoupon(final PrintRecord printRecord) {
        AidlPrinter aidlPrinter = CmppApp.getInstance().getChinapnrPrinter();
        if (aidlPrinter == null) {
            //start print service
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError("PRINT", "HuiFuPrinter", "printCoupon", "huifu print service has not on working");
            listener.accept(printRecord);
            postPrintError("打印券,异常：(huiFuAidlPrinterDev == null)");
            return;
        }

        // The start log shows the coupon name when there is one, and otherwise the value field,
        // which is what the 905 points layout prints.
        if (StringUtils.isNotBlank(printRecord.getName())) {
            AppLogger.logInfo("PRINT", "HuiFuPrinter", "printCoupon", "start huifu print coupon :" + printRecord.getName());
        } else {
            AppLogger.logInfo("PRINT", "HuiFuPrinter", "printCoupon", "start huifu print point :" + printRecord.getValue());
        }

        String name = printRecord.getName();
        String category = printRecord.getCategory();
        String amount = printRecord.getAmount();
        String currentAmount = printRecord.getCurrentAmount();
        String value = printRecord.getValue();
        String url = printRecord.getUrl();
        String tableNo = printRecord.getTableNo();
        String endTime = printRecord.getEndTime();
        String times = printRecord.getTimes();
        String additional = printRecord.getAdditional();

        // The coupon script uses the same header, QR block and footer as the gift script. Only the
        // middle block depends on the coupon category.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("!gray 1\n");
        stringBuffer.append("!yspace 10\n");
        setPlatformFont(2, stringBuffer);
        stringBuffer.append(String.format("*text c %s\n", printRecord.getBrandName()));
        stringBuffer.append("*feedline 1\n");
        stringBuffer.append(String.format("*text l %s\n", repeat32("*")));
        stringBuffer.append("*feedline 1\n");

        //优惠券类型
        if (StringUtils.isNotBlank(category)) {
            switch (category) {
                // For example, value "20" prints "￥20" in font 4, and the label is printed in font
                // 3 even when the value is blank.
                case "901"://代金券
                    if (StringUtils.isNotBlank(value)) {
                        setPlatformFont(4, stringBuffer);
                        stringBuffer.append(String.format("*text c %s\n", String.format("￥%s", value)));
                    }
                    setPlatformFont(3, stringBuffer);
                    stringBuffer.append(String.format("*text c %s\n", "代金券"));
                    break;
                // 902 and 9021 share one layout: name, then current price "现价￥x" in the larger
                // font 4, then original price "原价￥y" in font 3. Each line is skipped when its
                // field is blank.
                case "902":
                case "9021":
                    if (StringUtils.isNotBlank(name)) {
                        setPlatformFont(3, stringBuffer);
                        stringBuffer.append(String.format("*text c %s\n", name));
                    }
                    if (StringUtils.isNotBlank(currentAmount)) {//现价
                        setPlatformFont(4, stringBuffer);
                        stringBuffer.append(String.format("*text c %s\n", String.format("现价￥%s", currentAmount)));
                    }
                    if (StringUtils.isNotBlank(amount)) {//原价
                        setPlatformFont(3, stringBuffer);
                        stringBuffer.append(String.format("*text c %s\n", String.format("原价￥%s", amount)));
                    }
                    break;
                // The fixed "全场" line always prints. The discount line prints only when amount is
                // set, so amount "8.5" gives "8.5折".
                case "903"://全场折扣
                    setPlatformFont(3, stringBuffer);
                    stringBuffer.append(String.format("*text c %s\n", "全场"));
                    if (StringUtils.isNotBlank(amount)) {//折扣
                        String discount = String.format("%s折", amount);
                        setPlatformFont(4, stringBuffer);
                        stringBuffer.append(String.format("*text c %s\n", discount));
                    }
                    break;
                // Name, then the amount as "价值￥x". For example, amount "30" gives "价值￥30".
                case "904":
                    if (StringUtils.isNotBlank(name)) {
                        setPlatformFont(3, stringBuffer);
                        stringBuffer.append(String.format("*text c %s\n", name));
                    }
                    if (StringUtils.isNotBlank(amount)) {//价值
                        String price = String.format("价值￥%s", amount);
                        setPlatformFont(4, stringBuffer);
                        stringBuffer.append(String.format("*text c %s\n", price));
                    }
                    break;
                // The points number comes from value, not amount, and the "积分" label prints even
                // when value is blank.
                case "905"://积分
                    if (StringUtils.isNotBlank(value)) {
                        setPlatformFont(4, stringBuffer);
                        stringBuffer.append(String.format("*text c %s\n", value));
                    }
                    setPlatformFont(3, stringBuffer);
                    stringBuffer.append(String.format("*text c %s\n", "积分"));
                    break;
                // Both lines use font 4. For example, currentAmount "9.9" and amount "20" give
                // "9.9元" and then "抵20元".
                case "9011":
                    if (StringUtils.isNotBlank(currentAmount)) {
                        setPlatformFont(4, stringBuffer);
                        stringBuffer.append(String.format("*text c %s\n", String.format("%s元", currentAmount)));
                    }
                    if (StringUtils.isNotBlank(amount)) {
                        setPlatformFont(4, stringBuffer);
                        stringBuffer.append(String.format("*text c %s\n", String.format("抵%s元", amount)));
                    }
                    break;
                case "9012":
                    if (StringUtils.isNotBlank(name)) {
                        setPlatformFont(3, stringBuffer);
                        stringBuffer.append(String.format("*text c %s\n", name));
                    }
                    break;
                // value is printed as a plain font-3 line, followed by the same "x折" discount line
                // as 903 when amount is set.
                case "9031":
                    if (StringUtils.isNotBlank(value)) {
                        setPlatformFont(3, stringBuffer);
                        stringBuffer.append(String.format("*text c %s\n", value));
                    }
                    if (StringUtils.isNotBlank(amount)) {//折扣
                        String discount = String.format("%s折", amount);
                        setPlatformFont(4, stringBuffer);
                        stringBuffer.append(String.format("*text c %s\n", discount));
                    }
                    break;
            }
        }

        //券说明
        if (StringUtils.isNotBlank(additional)) {
            setPlatformFont(2, stringBuffer);
            stringBuffer.append(String.format("*text c %s\n", additional));
        }

        //二维码
        stringBuffer.append("!yspace 6\n");
        setPlatformFont(2, stringBuffer);
        stringBuffer.append("*feedline 2\n");
        stringBuffer.append("*text c 微信扫一扫\n");
        stringBuffer.append("*feedline 1\n");
        stringBuffer.append("!qrcode 208 2\n");
        stringBuffer.append(String.format("*qrcode c %s\n", url));
        stringBuffer.append("*feedline 1\n");

        //二维码说明
        setPlatformFont(4, stringBuffer);
        stringBuffer.append("*text c 立即领取奖励\n");
        // endTime wins over times. With endTime "12-31" the line reads "请在12-31前领取"; times is
        // printed as given only when endTime is blank; with both blank no line is added.
        if (StringUtils.isNotBlank(endTime)) {//领取期限
            setPlatformFont(1, stringBuffer);
            stringBuffer.append(String.format("*text c %s\n", String.format("请在%s前领取", endTime)));
        } else if (StringUtils.isNotBlank(times)) {//领取期限
            setPlatformFont(1, stringBuffer);
            stringBuffer.append(String.format("*text c %s\n", times));
        }

        //桌号
        if (StringUtils.isNotBlank(tableNo)) {
            setPlatformFont(2, stringBuffer);
            stringBuffer.append("*feedline 1\n");
            stringBuffer.append(String.format("*text c %s号桌\n", tableNo));
        }

        //打印详情
        setPlatformFont(2, stringBuffer);
        stringBuffer.append("*feedline 2\n");
        stringBuffer.append(String.format("*text l %s\n", repeat32("*")));
        stringBuffer.append("*feedline 1\n");
        setPlatformFont(1, stringBuffer);
        stringBuffer.append(String.format("*text c %s\n", String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/"))));
        stringBuffer.append(String.format("*text c %s\n", String.format("本技术由示例科技提供  %s", "联系电话：010-55500000")));
        setPlatformFont(2, stringBuffer);
        stringBuffer.append("*feedline 5\n");

        try {
            final int status = aidlPrinter.getStatus();
            final String errMsg = getPrinterErrorMessage(status);
            AppLogger.logMessage2(String.format("HuiFuPrint(printCoupon)---开始打印券---status(%d)", status));
            if (1 == status) {
                PrintQueue.getInstance().setReady(true);
                PrintQueue.getInstance().setCopies(0);
                aidlPrinter.printScript(stringBuffer.toString(), null, new AidlPrinterListener.Stub() {
                    @Override
                    public void onError(int code, String msg) throws RemoteException {
                        String errMsg = getPrinterErrorMessage(code);
                        AppLogger.logError("PRINT", "HuiFuPrint", "printCoupon-->onError", String.format("券打印失败code(%d),errMsg(%s)", code, errMsg));
                        handlePrintStatus(code, printRecord, errMsg);
                    }

                    @Override
                    public void onFinish() throws RemoteException {
                        // The success log mirrors the start log: coupon name when present,
                        // otherwise the points value.
                        if (StringUtils.isNotBlank(printRecord.getName())) {
                            AppLogger.logInfo("PRINT", "HuiFuPrinter", "printCoupon", "券打印成功:" + printRecord.getName());
                        } else {
                            AppLogger.logInfo("PRINT", "HuiFuPrinter", "printCoupon", "积分打印成功:" + printRecord.getValue());
                        }
                    }
                });
            } else {
                AppLogger.logError("PRINT", "HuiFuPrinter", "printCouponError", String.format("券打印失败status(%d),errMsg(%s)", status, errMsg));
                handlePrintStatus(status, printRecord, errMsg);
            }
        } catch (RemoteException re) {
            re.printStackTrace();
            AppLogger.logError("PRINT", "HuiFuPrinter", "(RemoteException)printCoupon", "error occured while huifu print coupon ," + re.getMessage());
            postPrintError(String.format("打印券,异常(RemoteException)：(%s)", re.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logError("PRINT", "HuiFuPrinter", "(Exception)printCoupon", "error occured while huifu print coupon ," + e.getMessage());
            postPrintError(String.format("打印券,异常(Exception)：(%s)", e.getMessage()));
        }
    }

    /**
     * 打印账单详情
     */
    private void printRecordDetail(final PrintRecord printRecord) {
        AidlPrinter aidlPrinter = CmppApp.getInstance().getChinapnrPrinter();
        if (aidlPrinter == null) {
            //start print service
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError("PRINT", "HuiFuPrinter", "printRecordDetail", "huifu print service has not on working");
            listener.accept(printRecord);
            postPrintError("打印买单,异常：(huiFuAidlPrinterDev == null)");
            return;
        }

        AppLogger.logInfo("PRINT", "HuiFuPrinter", "printRecordDetail", "start huifu print recordDetail 订单号:" + printRecord.getNo());

        // The one Bundle is passed to every addText call and changed in place. An "align" value
        // stays in effect for all later lines until it is set again, so each section sets
        // alignment before adding text.
        Bundle layout = new Bundle();
        layout.putString("font", getFontName(2));
        layout.putString("align", "center");

        try {
            final int status = aidlPrinter.getStatus();
            final String errMsg = getPrinterErrorMessage(status);
            AppLogger.logMessage(String.format("HuiFuPrinter(printRecordDetail)---开始打印买单收款充值购买的小票---status(%d)", status));

            if (1 == status) {
                PrintQueue.getInstance().setReady(true);
                PrintQueue.getInstance().setCopies(0);
                // Line spacing is 8 for the body and is changed to 6 just before the trailing
                // blank lines.
                aidlPrinter.setSpace(8);
                //品牌店
                if (printRecord.isBrand()) {
                    aidlPrinter.addText(layout, "品牌店");
                } else {
                    aidlPrinter.addText(layout, printRecord.getShopName());
                }
                //订单号
                aidlPrinter.addText(layout, String.format("订单号：%s", printRecord.getNo()));
                // The padding is as wide as TextLayout.blankSafeGbkLength reports for the "订单号："
                // prefix. When there is no staff name, the check time then starts where the order
                // number does on the line above.
                int nLength=TextLayout.blankSafeGbkLength("订单号：");
                String blank="";
                for (int i=0;i<nLength;i++){
                    blank+=" ";
                }
                String staffName = printRecord.getStaffName();
                // With a staff name, the line is the name, three spaces, then the check time.
                if (StringUtils.isNotBlank(staffName)) {
                    aidlPrinter.addText(layout,String.format("%s   %s",staffName,printRecord.getCheckTime()));
                } else {
                    aidlPrinter.addText(layout,String.format("%s%s",blank,printRecord.getCheckTime()));
                }
                //分割线
                aidlPrinter.addText(layout, repeat32("-"));
                String memberCardNo = printRecord.getMemberCardNo();
                if (StringUtils.isNotBlank(memberCardNo)) {
                    aidlPrinter.addText(layout, String.format("会员卡号：%s", memberCardNo));
                }
                aidlPrinter.addText(layout, "\n");

                //订单金额
                double originalAmount = NumberUtils.parseDoubleOrZero(printRecord.getAmount());
                double reduceAmount = NumberUtils.parseDoubleOrZero(printRecord.getReduceAmount());
                String payMode = printRecord.getPaymentMode();
                String payType = printRecord.getCategory();
                String payModeText = printRecord.getPaymentModeText();
                // Only category "901", compared ignoring case, gets the full breakdown of
                // discounts, gifts, excluded amount and payment confirmation. Every other category
                // takes the short else branch.
                if ("901".equalsIgnoreCase(payType)) {
                    layout.putString("align", "left");
                    aidlPrinter.addText(layout, String.format("原单金额：￥%.2f", originalAmount));
                    aidlPrinter.addText(layout, "\n");

                    //是否使用充值卡支付
                    boolean usedRechargeCard = false;
                    //策略信息
                    Strategy strategy = printRecord.getStrategy();
                    if (strategy != null) {
                        //优惠明细
                        List<UsedBean> usedBeanList = strategy.getUsed();
                        if (CollectionUtils.isNotEmpty(usedBeanList)) {
                            aidlPrinter.addText(layout, "优惠");
                            for (UsedBean use : usedBeanList) {
                                if (use != null) {
                                    String name = use.getContent();
                                    int count = use.getCount();
                                    double amount = use.getAmount();
                                    String type = use.getType();
                                    String strCount = "";
                                    String strAmount = "";

                                    // A "6011" entry is drawn as a box: a centred top edge of ╔,
                                    // 14 ═ and ╗, a left-aligned row, then a centred bottom edge.
                                    // For example, name "卡", count 2, amount 30 gives "║ > 卡(2张)"
                                    // and "-￥30.00 ║".
                                    if ("6011".equals(type)) {
                                        //充值卡支付标记为真
                                        usedRechargeCard = true;
                                        // A count of 0 leaves out the "(n张)" suffix. An amount
                                        // that NumberUtils.isAboveZero rejects leaves the
                                        // right-hand text empty.
                                        if (count != 0) {
                                            strCount = String.format("║ > %s(%d张)", name, count);
                                        } else {
                                            strCount = String.format("║ > %s", name);
                                        }
                                        if (NumberUtils.isAboveZero(amount)) {
                                            strAmount = String.format("-￥%.2f ║", amount);
                                        }
                                        layout.putString("align", "center");
                                        aidlPrinter.addText(layout, "╔" + repeat14("═") + "╗");
                                        layout.putString("align", "left");
                                        aidlPrinter.addText(layout, TextLayout.formatRow(strCount, strAmount));
                                        layout.putString("align", "center");
                                        aidlPrinter.addText(layout, "╚" + repeat14("═") + "╝");
                                    } else {
                                        // Other discount types are one left-aligned row with the
                                        // same count and amount rules, without box characters.
                                        if (count != 0) {
                                            strCount = String.format("> %s(%d张)", name, count);
                                        } else {
                                            strCount = String.format("> %s", name);
                                        }
                                        if (NumberUtils.isAboveZero(amount)) {
                                            strAmount = String.format("-￥%.2f", amount);
                                        }
                                        layout.putString("align", "left");
                                        aidlPrinter.addText(layout, TextLayout.formatRow(strCount, strAmount));
                                    }


                                }
                            }
                            aidlPrinter.addText(layout, "\n");
                        }

                        // Alignment is reset to left here because the recharge-card box may have
                        // left it at center.
                        layout.putString("align", "left");
                        //赠送明细
                        List<StrategyBean> acquieredList = strategy.getGot();
                        if (CollectionUtils.isNotEmpty(acquieredList)) {
                            aidlPrinter.addText(layout, "赠送");
                            for (StrategyBean sb : acquieredList) {
                                String name = sb.getName();
                                String category = sb.getCategory();
                                double amount = sb.getAmount();

                                // A category "1015" gift shows its money amount, for example ">
                                // name +amount". Every other gift shows a quantity, for example ">
                                // name x3".
                                if ("1015".equals(category)) {
                                    aidlPrinter.addText(layout, String.format("> %s +%s", name, NumberUtils.formatMoney(amount)));
                                } else {
                                    aidlPrinter.addText(layout, String.format("> %s x%d", name, sb.getCount()));
                                }
                            }
                            aidlPrinter.addText(layout, "\n");
                        }
                        //不参与核销金额
                        NonPart nonpart = strategy.getNonPart();
                        // The excluded amount is printed only when the strategy has a NonPart, as
                        // a name row with the amount formatted to two decimals.
                        if (nonpart != null) {
                            aidlPrinter.addText(layout, "不参与活动");
                            String name = String.format("> %s", nonpart.getName());
                            String price = String.format("￥%.2f", nonpart.getAmount());
                            aidlPrinter.addText(layout, TextLayout.formatRow(name, price));
                            aidlPrinter.addText(layout, "\n");
                        }
                    }

                    layout.putString("align", "left");
                    //实际收银
                    double actualAmount = originalAmount - reduceAmount;
                    String actualAmt = String.format("实际收银：￥%.2f", actualAmount);
                    String payTypeName = payModeText;
                    // When the collected amount is zero and a recharge card was among the
                    // discounts, the payment label becomes "充值卡支付" instead of the record's payment
                    // mode text.
                    if (NumberUtils.isZero(actualAmount) && usedRechargeCard) {
                        payTypeName = "充值卡支付";
                    }
                    aidlPrinter.addText(layout, TextLayout.formatRow(actualAmt, payTypeName));
                    aidlPrinter.addText(layout, "\n");

                    //合计折扣
                    String totalDiscountAmount = "";
                    // The total discount line prints only when reduceAmount is positive, and it is
                    // right-aligned. Its alignment stays in effect for the divider that follows.
                    if (NumberUtils.isPositive(reduceAmount)) {
                        totalDiscountAmount = String.format("合计折扣： -￥%.2f", reduceAmount);
                        layout.putString("align", "right");
                        aidlPrinter.addText(layout, totalDiscountAmount);
                        aidlPrinter.addText(layout, "\n");
                    }

                    String tableNo = printRecord.getTableNo();

                    // A live print ends with a payment box. A reprint, where isHistory is true,
                    // ends with a "(补打)" marker and the order state instead.
                    if (!printRecord.isHistory()) {
                        //分割线
                        aidlPrinter.addText(layout, repeat16("= "));
                        layout.putString("align", "right");
                        aidlPrinter.addText(layout, "\n");

                        //实际收银大于0时提示确认收款
                        if (OrderCodeChecks.isCode1000Or1001(payMode) && actualAmount > 0) {
                            layout.putString("align", "left");
                            aidlPrinter.addText(layout, "╔═╗");
                            aidlPrinter.addText(layout, String.format("║×║ 请确认收款：￥%.2f", actualAmount));
                            aidlPrinter.addText(layout, "╚═╝");
                            aidlPrinter.addText(layout, "\n");
                        } else {
                            layout.putString("align", "left");
                            aidlPrinter.addText(layout, "╔═╗");
                            aidlPrinter.addText(layout, "║√║ 已付款，请直接关单");
                            aidlPrinter.addText(layout, "╚═╝");
                            aidlPrinter.addText(layout, "\n");
                        }

                        //打印桌号
                        if (StringUtils.isNotBlank(tableNo)) {
                            layout.putString("align", "center");
                            aidlPrinter.addText(layout, String.format("%s号桌", tableNo));
                        }
                    } else {
                        //打印桌号
                        if (StringUtils.isNotBlank(tableNo)) {
                            layout.putString("align", "center");
                            aidlPrinter.addText(layout, String.format("%s号桌(补打)", tableNo));
                        } else {
                            layout.putString("align", "center");
                            aidlPrinter.addText(layout, "(补打)");
                        }
                        // The state text comes from ErrorMessages.getStateText, and the line is
                        // skipped when that text is blank.
                        String state = ErrorMessages.getStateText(printRecord.getState());
                        if (StringUtils.isNotBlank(state)) {
                            layout.putString("align", "left");
                            aidlPrinter.addText(layout, String.format("订单状态：%s", state));
                        }
                    }
                }
                else {
                    // Categories other than the one above print only the category text, the actual
                    // amount with its payment mode, and the table line (marked 补打, with the order
                    // state, on a reprint).
                    String str = ErrorMessages.getCategoryText(payType);
                    if (StringUtils.isNotBlank(str)) {
                        layout.putString("align", "left");
                        aidlPrinter.addText(layout, str);
                    }

                    //实际收银
                    double actualAmount = originalAmount - reduceAmount;
                    String actualAmt = String.format("实际收银：￥%.2f", actualAmount);
                    String payTypeName = payModeText;
                    layout.putString("align", "left");
                    aidlPrinter.addText(layout, TextLayout.formatRow(actualAmt, payTypeName));

                    aidlPrinter.addText(layout, "\n");
                    String tableNo = printRecord.getTableNo();
                    //打印桌号
                    if (!printRecord.isHistory()) {
                        if (StringUtils.isNotBlank(tableNo)) {
                            layout.putString("align", "center");
                            aidlPrinter.addText(layout, String.format("%s号桌", tableNo));
                        }
                    } else {
                        //打印桌号
                        if (StringUtils.isNotBlank(tableNo)) {
                            layout.putString("align", "center");
                            aidlPrinter.addText(layout, String.format("%s号桌(补打)", tableNo));
                        } else {
                            layout.putString("align", "center");
                            aidlPrinter.addText(layout, "(补打)");
                        }
                        String state = ErrorMessages.getStateText(printRecord.getState());
                        if (StringUtils.isNotBlank(state)) {
                            layout.putString("align", "left");
                            aidlPrinter.addText(layout, String.format("订单状态：%s", state));
                        }
                    }
                }

                //分割线
                layout.putString("align", "center");
                aidlPrinter.addText(layout, String.format("%s\n", repeat32("*")));
                aidlPrinter.addText(layout, "\n");

                //打印其他信息
                aidlPrinter.addText(layout, String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")));
                aidlPrinter.addText(layout, String.format("本技术由示例科技提供  %s", "联系电话：010-55500000"));
                aidlPrinter.setSpace(6);
                aidlPrinter.addText(layout, "\n");
                aidlPrinter.addText(layout, "\n");
                aidlPrinter.addText(layout, "\n");
                aidlPrinter.addText(layout, "\n");
                aidlPrinter.addText(layout, "\n");
                // Nothing is printed until startPrinter, which prints every line added since the
                // status check. Its callbacks follow the same error and success handling as
                // printScript.
                aidlPrinter.startPrinter(new AidlPrinterListener.Stub() {
                    @Override
                    public void onError(int code, String msg) throws RemoteException {
                        String errMsg = getPrinterErrorMessage(code);
                        AppLogger.logInfo("PRINT", "HuiFuPrinter", "printRecordDetail", String.format("买单打印失败code(%d),errMsg(%s)", code, errMsg));
                        handlePrintStatus(code, printRecord, errMsg);
                    }

                    @Override
                    public void onFinish() throws RemoteException {
                        AppLogger.logInfo("PRINT", "HuiFuPrinter", "printRecordDetail", "买单打印成功,订单号:" + printRecord.getNo());
                    }
                });
            } else {
                AppLogger.logInfo("PRINT", "HuiFuPrinter", "printRecordDetail", String.format("买单打印失败status(%d),errMsg(%s)", status, errMsg));
                handlePrintStatus(status, printRecord, errMsg);
            }
        } catch (RemoteException re) {
            re.printStackTrace();
            AppLogger.logError("PRINT", "HuiFuPrinter", "(RemoteException)printRecordDetail", "error occured while huifu print recordDetail ," + re.getMessage());
            postPrintError(String.format("打印买单,异常(RemoteException)：(%s)", re.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logError("PRINT", "HuiFuPrinter", "(Exception)printRecordDetail", "error occured while huifu print recordDetail ," + e.getMessage());
            postPrintError(String.format("打印买单,异常(Exception)：(%s)", e.getMessage()));
        }
    }

    /**
     * Returns the text repeated 16 times. With "= " or "- " that makes a 32-character divider, the
     * same width as repeat32 with a single character.
     */
    private String repeat16(String text) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < 16; i++) {
            stringBuffer.append(text);
        }
        return stringBuffer.toString();
    }

    /**
     * Returns the text repeated 14 times. With the two corner characters added, the recharge-card
     * box edge is 16 characters wide.
     */
    private String repeat14(String text) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < 14; i++) {
            stringBuffer.append(text);
        }
        return stringBuffer.toString();
    }

    /**
     * 打印汇总统计
     */
    private void printTabulateStatistics(PrintRecord printRecord) {
        AidlPrinter aidlPrinter = CmppApp.getInstance().getChinapnrPrinter();
        if (aidlPrinter == null) {
            //start print service
            CmppApp.getInstance().startConfiguredService();
            AppLogger.logError("PRINT", "HuiFuPrinter", "printTabulateStatistics", "huifu print service has not on working");
            listener.accept(printRecord);
            postPrintError("打印今日汇总,异常：(huiFuAidlPrinterDev == null)");
            return;
        }

        AppLogger.logInfo("PRINT", "HuiFuPrinter", "printTabulateStatistics", "start huifu print statistTotal");

        // The summary uses the same single, mutable layout Bundle as the order receipt, starting
        // centred in the normal font.
        Bundle layout = new Bundle();
        layout.putString("font", getFontName(2));
        layout.putString("align", "center");

        //品牌名称
        printRecord.getBrandName();
        //门店名称
        String shopName = printRecord.getShopName();
        //开始时间
        String startTime = printRecord.getStartTime();
        //结束时间
        String endTime = printRecord.getEndTime();

        try {
            AppLogger.logMessage("HuiFuPrinter---开始打印今日汇总");

            final int status = aidlPrinter.getStatus();
            final String errMsg = getPrinterErrorMessage(status);
            AppLogger.logMessage(String.format("HuiFuPrint(printTabulateStatistics)---开始打印今日汇总---status(%d)", status));
            // As with the other receipt types, a status other than 1 is passed to handlePrintStatus
            // and nothing is printed.
            if (1 != status) {
                AppLogger.logInfo("PRINT", "HuiFuPrinter", "printTabulateStatistics", String.format("今日汇总打印失败status(%d),errMsg(%s)", status, errMsg));
                handlePrintStatus(status, printRecord, errMsg);
                return;
            }

            // Unlike the order receipt, the non-1 status check above returns early, so the queue
            // is marked ready only after the status is known to be 1.
            PrintQueue.getInstance().setReady(true);
            PrintQueue.getInstance().setCopies(0);

            aidlPrinter.setSpace(8);
            boolean isBrand = printRecord.isBrand();
            //品牌店
            if (isBrand) {
                // The title is wrapped as "** name **", using the fixed brand label or the shop
                // name.
                aidlPrinter.addText(layout, String.format("** %s **", "品牌店"));
            }
            //单店
            else {
                aidlPrinter.addText(layout, String.format("** %s **", shopName));
            }
            aidlPrinter.addText(layout, "\n");
            //下标题
            aidlPrinter.addText(layout, "账单统计");
            aidlPrinter.addText(layout, "\n");
            //时间段
            if (StringUtils.isNotBlank(startTime) && StringUtils.isNotBlank(endTime)) {
                aidlPrinter.addText(layout, String.format("从%s", startTime));
                aidlPrinter.addText(layout, String.format("到%s", endTime));
                aidlPrinter.addText(layout, "\n");
            }

            aidlPrinter.addText(layout, repeat16("= "));
            aidlPrinter.addText(layout, "《实收汇总统计》");
            aidlPrinter.addText(layout, "\n");

            // The two legend lines list the category type names joined by "+". For example, types
            // A and B give "*原单总额=A+B+" and "*实收总额=A+B+" before the endings are fixed below.
            StringBuilder strStandardAmount = new StringBuilder();
            StringBuilder strStandardRate = new StringBuilder();
            strStandardAmount.append("*原单总额=");
            strStandardRate.append("*实收总额=");

            List<Category> categories = printRecord.getCategories();
            if (CollectionUtils.isNotEmpty(categories)) {
                // Collections.sort reorders the record's own list in place, using the natural
                // order of Category. Null elements are skipped, and types with blank text are left
                // out of the legend.
                Collections.sort(categories);
                for (Category c : categories) {
                    if (c != null) {
                        String typeName = ErrorMessages.getTypeText(c.getType());
                        if (StringUtils.isNotBlank(typeName)) {
                            strStandardAmount.append(String.format("%s+", typeName));
                            strStandardRate.append(String.format("%s+", typeName));
                        }
                    }
                }
            }

            // A single shop keeps the trailing "+" and adds the two deduction terms, giving
            // "*原单总额=A+B+充值卡总抵扣+优惠总抵扣". A brand drops the last "+", giving "*原单总额=A+B". With no
            // types, a brand keeps just "*原单总额=".
            if (!isBrand) {
                strStandardAmount.append("充值卡总抵扣");
                strStandardAmount.append("+优惠总抵扣");
            } else {
                //去掉末尾多余的"+"
                int amountIndex = strStandardAmount.lastIndexOf("+");
                if (amountIndex >= 0) {
                    strStandardAmount.deleteCharAt(amountIndex);
                }
            }

            // The collected-total legend always drops its last "+". When no type was added,
            // lastIndexOf returns -1 and the line stays "*实收总额=".
            int rateIndex = strStandardRate.lastIndexOf("+");
            if (rateIndex >= 0) {
                strStandardRate.deleteCharAt(rateIndex);
            }

            layout.putString("align", "left");
            aidlPrinter.addText(layout, "说明:");
            aidlPrinter.addText(layout, strStandardAmount.toString());
            aidlPrinter.addText(layout, strStandardRate.toString());
            aidlPrinter.addText(layout, "*实际划款金额(T+1)=实收总额-手续费");
            aidlPrinter.addText(layout, "*退款汇总统计不计入实收统计");
            aidlPrinter.addText(layout, "\n");

            // The record's amount is the collected total. The original total is collected plus
            // reduce, and the preferential deduction is reduce minus the recharge-card deduction.
            // For example, amount 850, reduce 150 and charge reduce 50 give 1000 and 100.
            String originalAmount = printRecord.getAmount();
            double reduceAmount = NumberUtils.parseDoubleOrZero(printRecord.getReduce());
            String chargeReduceAmount = ErrorMessages.formatAmount(printRecord.getChargeReduce());
            double prerferentialAmount = reduceAmount - NumberUtils.parseDoubleOrZero(printRecord.getChargeReduce());

            // The original-total row is single-shop only. It is shown together with the record's
            // count through ErrorMessages.formatAmountCount.
            if (!isBrand) {
                aidlPrinter.addText(layout, TextLayout.formatRow("原单总额：", ErrorMessages.formatAmountCount(NumberUtils.formatMoney(
                        NumberUtils.parseDoubleOrZero(originalAmount) + reduceAmount), printRecord.getCount())));
            }
            aidlPrinter.addText(layout, TextLayout.formatRow("实收总额：", ErrorMessages.formatAmount(originalAmount)));
            aidlPrinter.addText(layout, "\n");
            aidlPrinter.addText(layout, "渠道统计：");
            List<Channel> channels = printRecord.getChannels();
            // Channels are sorted in place and null entries are skipped. An empty or missing list
            // prints " 无" instead.
            if (CollectionUtils.isNotEmpty(channels)) {
                Collections.sort(channels);
                for (Channel ch : channels) {
                    if (ch != null) {
                        aidlPrinter.addText(layout, TextLayout.formatRow(String.format(" %s", ch.getPayModeText()), ErrorMessages.formatAmountCount(ch.getAmount(), ch.getCount())));
                    }
                }
            } else {
                aidlPrinter.addText(layout, " 无");
            }
            aidlPrinter.addText(layout, "\n");
            aidlPrinter.addText(layout, "类型统计：");
            List<Category> categories2 = printRecord.getCategories();
            if (CollectionUtils.isNotEmpty(categories2)) {
                Collections.sort(categories2);
                for (Category ca : categories2) {
                    if (ca != null) {
                        aidlPrinter.addText(layout, TextLayout.formatRow(String.format(" %s", ErrorMessages.getTypeText(ca.getType())), ErrorMessages.formatAmountCount(ca.getAmount(), ca.getCount())));
                    }
                }
            } else {
                aidlPrinter.addText(layout, " 无");
            }
            aidlPrinter.addText(layout, "\n");
            //单店，打印抵扣统计
            if (!isBrand) {
                aidlPrinter.addText(layout, "抵扣统计：");
                aidlPrinter.addText(layout, TextLayout.formatRow(String.format(" %s", "充值卡总抵扣"), chargeReduceAmount));
                aidlPrinter.addText(layout, TextLayout.formatRow(String.format(" %s", "优惠总抵扣"), String.format("￥%.2f", prerferentialAmount)));
                aidlPrinter.addText(layout, "\n");

            }
            //各项明细
            layout.putString("align", "center");
            aidlPrinter.addText(layout, repeat16("= "));
            aidlPrinter.addText(layout, "《各项明细》");
            aidlPrinter.addText(layout, "\n");

            layout.putString("align", "left");
            List<Detail> details = printRecord.getDetail();

            if (CollectionUtils.isNotEmpty(details)) {
                // Each detail gets a "*type" heading and a count row, where a blank count prints
                // "0". Then come rows chosen by its type, its sorted pay-mode rows, and a "- "
                // divider between details but not after the last one.
                Collections.sort(details);
                String type;
                for (int i = 0; i < details.size(); i++) {
                    Detail detail = details.get(i);
                    type = detail.getType();
                    aidlPrinter.addText(layout, String.format("*%s", ErrorMessages.getTypeText(type)));
                    aidlPrinter.addText(layout, TextLayout.formatRow(String.format(" %s", "总笔数"), StringUtils.isBlank(detail.getCount()) ? "0" : detail.getCount()));
                    // "901" shows the original total, the collected total, and the record-level
                    // recharge and preferential deductions with its reduce breakdown. "902" adds
                    // the given total; the other listed types show only the collected total;
                    // unlisted types add nothing. A null type makes the String switch throw
                    // NullPointerException, which the outer catch turns into an error event.
                    switch (type) {
                        case "901":
                            aidlPrinter.addText(layout, TextLayout.formatRow(String.format(" %s", "原单总额"), ErrorMessages.formatAmount(detail.getOriginal())));
                            aidlPrinter.addText(layout, TextLayout.formatRow(String.format(" %s", "实收总额"), ErrorMessages.formatAmount(detail.getAmount())));
                            aidlPrinter.addText(layout, TextLayout.formatRow(String.format(" %s", "充值卡总抵扣"), chargeReduceAmount));
                            aidlPrinter.addText(layout, "\n");
                            aidlPrinter.addText(layout, TextLayout.formatRow(String.format(" %s", "优惠总抵扣:"), String.format("￥%.2f", prerferentialAmount)));
                            List<ReduceDetailInfo> rdis = detail.getReduceDetail();
                            aidlPrinter.addText(layout, "  明细如下:");
                            if (CollectionUtils.isNotEmpty(rdis)) {
                                for (ReduceDetailInfo ri : rdis) {
                                    if (ri != null) {
                                        aidlPrinter.addText(layout, TextLayout.formatRow(String.format("  %s", ri.getContent()), ErrorMessages.formatAmount(ri.getAmount())));
                                    }
                                }
                            } else {
                                aidlPrinter.addText(layout, "  无");
                            }
                            break;
                        case "904":
                            aidlPrinter.addText(layout, TextLayout.formatRow(String.format(" %s", "实收总额"), ErrorMessages.formatAmount(detail.getAmount())));
                            break;
                        case "902":
                            aidlPrinter.addText(layout, TextLayout.formatRow(String.format(" %s", "实收总额"), ErrorMessages.formatAmount(detail.getAmount())));
                            aidlPrinter.addText(layout, TextLayout.formatRow(String.format(" %s", "赠送总额"), ErrorMessages.formatAmount(detail.getGiven())));
                            break;
                        case "909":
                            aidlPrinter.addText(layout, TextLayout.formatRow(String.format(" %s", "实收总额"), ErrorMessages.formatAmount(detail.getAmount())));
                            break;
                        case "905":
                            aidlPrinter.addText(layout, TextLayout.formatRow(String.format(" %s", "实收总额"), ErrorMessages.formatAmount(detail.getAmount())));
                            break;
                        case "906":
                            aidlPrinter.addText(layout, TextLayout.formatRow(String.format(" %s", "实收总额"), ErrorMessages.formatAmount(detail.getAmount())));
                            break;
                        case "903":
                            aidlPrinter.addText(layout, TextLayout.formatRow(String.format(" %s", "实收总额"), ErrorMessages.formatAmount(detail.getAmount())));
                            break;
                    }
                    aidlPrinter.addText(layout, "\n");
                    List<DetailInfo> detailInfos = detail.getDetail();
                    if (CollectionUtils.isNotEmpty(detailInfos)) {
                        Collections.sort(detailInfos);
                        for (DetailInfo di : detailInfos) {
                            if (di != null) {
                                aidlPrinter.addText(layout, TextLayout.formatRow(String.format(" %s", di.getPayModeText()), ErrorMessages.formatAmountCount(di.getAmount(), di.getCount())));
                            }
                        }
                    }
                    // The comparison with the last index keeps the divider between details only,
                    // so the section ends directly in the blank line below.
                    if (i != details.size() - 1) {
                        aidlPrinter.addText(layout, "\n");
                        aidlPrinter.addText(layout, repeat16("- "));
                        aidlPrinter.addText(layout, "\n");
                    }
                }
            } else {
                aidlPrinter.addText(layout, " 无");
            }
            aidlPrinter.addText(layout, "\n");

            //退款汇总统计
            layout.putString("align", "center");
            // The refund section is set off by a 64-character "=" line. Its totals are kept
            // separate from the collected statistics, as the legend line says.
            aidlPrinter.addText(layout, repeat64("="));
            aidlPrinter.addText(layout, "《退款汇总统计》");
            aidlPrinter.addText(layout, "\n");

            layout.putString("align", "left");
            aidlPrinter.addText(layout, "退款渠道统计：");
            List<Channel> refundChannels = printRecord.getRefundChannels();
            if (CollectionUtils.isNotEmpty(refundChannels)) {
                Collections.sort(refundChannels);
                for (Channel c : refundChannels) {
                    if (c != null) {
                        aidlPrinter.addText(layout, TextLayout.formatRow(String.format(" %s", c.getPayModeText()), ErrorMessages.formatAmountCount(c.getAmount(), c.getCount())));
                    }
                }
            } else {
                aidlPrinter.addText(layout, " 无");
            }
            aidlPrinter.addText(layout, "\n");
            aidlPrinter.addText(layout, "退款类型统计：");
            List<Category> refundCategories = printRecord.getRefundCategories();
            if (CollectionUtils.isNotEmpty(refundCategories)) {
                Collections.sort(refundCategories);
                for (Category c : refundCategories) {
                    if (c != null) {
                        aidlPrinter.addText(layout, TextLayout.formatRow(String.format(" %s", ErrorMessages.getTypeText(c.getType())), ErrorMessages.formatAmountCount(c.getAmount(), c.getCount())));
                    }
                }
            } else {
                aidlPrinter.addText(layout, " 无");
            }

            aidlPrinter.addText(layout, "\n");
            aidlPrinter.addText(layout, repeat64("="));
            aidlPrinter.addText(layout, "\n");
            // The operator name is read from StaffInfoStore when the summary is printed, not taken
            // from the record.
            aidlPrinter.addText(layout, String.format("操作员：%s", StaffInfoStore.getInstance().getNickname()));
            aidlPrinter.addText(layout, String.format("打印于：%s", DateUtils.formatNowDash()));
            aidlPrinter.setSpace(6);
            aidlPrinter.addText(layout, "\n");
            aidlPrinter.addText(layout, "\n");
            aidlPrinter.addText(layout, "\n");
            aidlPrinter.addText(layout, "\n");
            aidlPrinter.addText(layout, "\n");
            AppLogger.logInfo("PRINT", "HuiFuPrinter", "printTabulateStatistics", "开始打印今日汇总");
            // Captured so the callback can log it. Because non-1 statuses returned earlier, its
            // value here is always 1.
            final int printStatus = status;
            aidlPrinter.startPrinter(new AidlPrinterListener.Stub() {
                @Override
                public void onError(int code, String msg) throws RemoteException {
                    String errMsg = getPrinterErrorMessage(code);
                    AppLogger.logInfo("PRINT", "HuiFuPrinter", "printTabulateStatistics", String.format("今日汇总打印失败code(%d),errMsg(%s)", code, errMsg));
                    handlePrintStatus(code, printRecord, errMsg);
                }

                @Override
                public void onFinish() throws RemoteException {
                    AppLogger.logError("PRINT", "HuiFuPrinter", "printTabulateStatistics"
                            , String.format("今日汇总打印成功status(%d),errMsg(%s)", printStatus, getPrinterErrorMessage(printStatus)));
                }
            });
        } catch (RemoteException re) {
            re.printStackTrace();
            AppLogger.logError("PRINT", "HuiFuPrinter", "(RemoteException)printTabulateStatistics", "error occured while huifu print statistTotal ," + re.getMessage());
            postPrintError(String.format("打印今日汇总,异常(RemoteException)：(%s)", re.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logError("PRINT", "HuiFuPrinter", "(Exception)printTabulateStatistics", "error occured while huifu print statistTotal ," + e.getMessage());
            postPrintError(String.format("打印今日汇总,异常(Exception)：(%s)", e.getMessage()));
        }
    }

    /**
     * 处理打印状态
     */
    private void handlePrintStatus(int status, PrintRecord printRecord, String errMsg) {
        //成功
        if (1 == status) {
            // Reached only from onError with code 1, because the direct callers pass a status
            // other than 1. It restores the ready state.
            PrintQueue.getInstance().setReady(true);
            PrintQueue.getInstance().setCopies(0);
        }
        //缺纸
        else if (2 == status) {
            // Status 2 is the paper-out case. The queue is marked not ready with copies 1 and the
            // message as its tag, the record goes back to the listener's accept, and an error
            // event is posted.
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(1);
            PrintQueue.getInstance().setTag(errMsg);
            listener.accept(printRecord);
            //通知UI，弹出提示信息
            EventPrintErrorMsg msg = new EventPrintErrorMsg(errMsg);
            EventBusHelper.getInstance().post(msg);
        }
        //其他异常
        else {
            // Every other status marks the queue not ready with copies 2 and tags it with the
            // message. The listener is not called here. The tag is set before the blank-message
            // fallback, so it keeps the original text.
            PrintQueue.getInstance().setReady(false);
            PrintQueue.getInstance().setCopies(2);
            PrintQueue.getInstance().setTag(errMsg);
            //通知UI，弹出提示信息
            if (StringUtils.isBlank(errMsg)) {
                errMsg = "其他异常";
            }
            EventPrintErrorMsg msg = new EventPrintErrorMsg(errMsg);
            EventBusHelper.getInstance().post(msg);
        }
    }

    /**
     * 发送打印错误通知
     */
    private void postPrintError(String error) {
        // Only posts the message. It does not touch PrintQueue or the listener, so the exception
        // paths and the null-service path leave queue state as it was.
        EventPrintErrorMsg msg = new EventPrintErrorMsg(error);
        EventBusHelper.getInstance().post(msg);
    }

    /**
     * 获取字号名称
     */
    private String getFontName(int level) {
        // Maps 1, 2 and 3 to the Bundle font names small, normal and large. Any other level also
        // returns normal, and this class passes only 2.
        switch (level) {
            case 1:
                return "small";
            case 2:
                return "normal";
            case 3:
                return "large";
        }
        return "normal";
    }

    /**
     * Returns the text repeated 32 times. With "*" or "-" this is the full-width divider used in
     * all four receipts.
     */
    private String repeat32(String s) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < 32; i++) {
            stringBuffer.append(s);
        }
        return stringBuffer.toString();
    }

    /**
     * Returns the text repeated 64 times, used only for the "=" lines in the refund section.
     */
    private String repeat64(String s) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < 64; i++) {
            stringBuffer.append(s);
        }
        return stringBuffer.toString();
    }

    private void setPlatformFont(int level, StringBuffer stringBuffer) {
        // Appends font commands to a script and is used only by the coupon and gift builders.
        // Levels 1, 2 and 3 write the same CHINAPNRFONT line followed by hz and asc sizes s, n and
        // l. Level 4 writes size n first and then a CHINAPNRFONT line whose last number differs.
        // Any other level appends nothing.
        switch (level) {
            case 1:
                stringBuffer.append("!CHINAPNRFONT 1 18 3\n");
                stringBuffer.append("!hz s\n");
                stringBuffer.append("!asc s\n");
                break;
            case 2:
                stringBuffer.append("!CHINAPNRFONT 1 18 3\n");
                stringBuffer.append("!hz n\n");
                stringBuffer.append("!asc n\n");
                break;
            case 3:
                stringBuffer.append("!CHINAPNRFONT 1 18 3\n");
                stringBuffer.append("!hz l\n");
                stringBuffer.append("!asc l\n");
                break;
            case 4:
                stringBuffer.append("!hz n\n");
                stringBuffer.append("!asc n\n");
                stringBuffer.append("!CHINAPNRFONT 1 18 0\n");
                break;
        }
    }

    /**
     * 获取打印错误提示信息
     */
    private String getPrinterErrorMessage(int result) {
        String s;
        // Turns status and error codes into display text. Only 1 gives an empty string, and
        // handlePrintStatus replaces only blank text with its own fallback. Codes outside 1 to 6
        // share the generic message.
        switch (result) {
            case 1: //成功
                s = "";
                break;
            case 2: //缺纸
                s = "打印机缺纸";
                break;
            case 3: //过热
                s = "打印机超温";
                break;
            case 4: //闪存读写错误
                s = "打印机闪存读写错误";
                break;
            case 5: //打印机忙
                s = "打印机忙";
                break;
            case 6: //未知错误
                s = "未知错误";
                break;
            default:
                s = "打印机其它异常";
                break;
        }
        return s;
    }
}
