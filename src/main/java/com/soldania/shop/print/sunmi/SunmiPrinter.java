/*
 * Prints receipts, coupon slips, QR-code checkout slips and shift statistics on a receipt printer
 * reached through the IWoyouService AIDL interface. handle picks one job method by the record's
 * print type. Each job method fetches the service object from CmppApp, gives up with an error
 * event when it is null, and otherwise sends a long run of printerInit, alignment, font, text,
 * column and line-feed calls built from the PrintRecord's getters. Private helpers (separators,
 * key/value rows, pay lines, boxed notices) take the service object as a parameter and pass the
 * single shared callback field, so job methods can mix them freely. Any exception inside a job is
 * logged and turned into an EventPrintErrorMsg on the event bus.
 */
package com.soldania.shop.print.sunmi;

import android.os.RemoteException;

import com.soldania.shop.app.CmppApp;
import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.app.OrderCodeChecks;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.AllocatesData;
import com.soldania.shop.models.entity.CashierResult;
import com.soldania.shop.models.entity.Category;
import com.soldania.shop.models.entity.Channel;
import com.soldania.shop.models.entity.CouponsResult;
import com.soldania.shop.models.entity.Detail;
import com.soldania.shop.models.entity.DetailInfo;
import com.soldania.shop.models.entity.MenusData;
import com.soldania.shop.models.entity.NonPart;
import com.soldania.shop.models.entity.ReduceDetailInfo;
import com.soldania.shop.models.entity.Strategy;
import com.soldania.shop.models.entity.StrategyBean;
import com.soldania.shop.models.entity.UsedBean;
import com.soldania.shop.models.event.EventPrintErrorMsg;
import com.soldania.shop.models.print.Item;
import com.soldania.shop.models.print.LineCell;
import com.soldania.shop.models.print.StatistData;
import com.soldania.shop.print2.PrintRecord;
import com.soldania.shop.print2.RecordListener;
import com.soldania.shop.print2.RecordPairListener;
import com.soldania.shop.printer.TextLayout;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

import java.util.Collections;
import java.util.List;

/**
 * Turns PrintRecord jobs into calls on the device object returned by CmppApp.getSunmiPrinter().
 * Every job fetches that object again, so this class keeps no device state. Each print method
 * catches its own exceptions, so handle never throws to its caller.
 */
public class SunmiPrinter implements RecordPairListener {
    /**
     * Lazily created singleton holder. It is volatile so the double-checked locking in getInstance
     * cannot hand another thread a reference to a half-constructed object.
     */
    private static volatile SunmiPrinter instance;

    /**
     * One callback instance is passed to every device call. Only the onRaiseException override
     * does anything, and it only logs the message. The other overrides are empty, so the rest of this class
     * learns of failures only through thrown exceptions.
     */
    private ICallback callback = new ICallback.Stub() {
        @Override
        public void onRaiseException(int code, String msg) {
            //出错回调
            LogUtil.logMessage2(SunmiPrinter.class.getSimpleName() + "-" + "sunmi exception of print is: " + msg);
        }

        @Override
        public void onReturnString(String msg) {
        }

        @Override
        public void onRunResult(boolean b) {
        }
    };

    /**
     * Private so that getInstance is the only way to obtain the printer; the class holds no
     * per-instance device state besides the callback.
     */
    private SunmiPrinter() {
    }

    /**
     * Returns the shared instance, creating it on first use. The outer null check avoids taking
     * the class lock once the instance exists. The inner check inside the lock stops two threads
     * that both passed the outer check from each creating an instance; the second one finds it
     * already set.
     */
    public static SunmiPrinter getInstance() {
        if (instance == null) {
            synchronized (SunmiPrinter.class) {
                if (instance == null) {
                    instance = new SunmiPrinter();
                }
            }
        }
        return instance;
    }

    /**
     * Dispatches synchronously on the record's print type; each case calls exactly one job method
     * and nothing else. A type with no case falls to default and prints nothing, with no log and
     * no error event. Some pairings are not one-to-one by name: TYPE_USED_SALER_CARD goes to
     * printUsedCouponDetail and TYPE_USER_CHECK_QECODE to printUserCheckQrcode.
     */
    @Override
    public void handle(PrintRecord printRecord, RecordListener recordListener) {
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
            case PrintRecord.TYPE_TABULATESTATISTIC_NEW:
                printTabulateStatisticsNew(printRecord);
                break;
            case PrintRecord.TYPE_NEWGIFTS:
                printNewGifts(printRecord);
                break;
            case PrintRecord.TYPE_SALER:
                printSaler(printRecord);
                break;
            case PrintRecord.TYPE_USED_COUPON:
                printUsedCoupon(printRecord);
                break;
            case PrintRecord.TYPE_USED_SALER_CARD:
                printUsedCouponDetail(printRecord);
                break;
            case PrintRecord.TYPE_USER_CHECK_QECODE:
                printUserCheckQrcode(printRecord);
                break;
            case PrintRecord.TYPE_STATISTIC_V2:
                printStatistV2(printRecord);
                break;
            case PrintRecord.TYPE_TAKEOUT:
                printTakeout(printRecord);
                break;
            default:
                break;
        }
    }

    /**
     * 字号等级1-5对应的字体大小，其他等级为0
     *
     * @param mode
     * @return
     */
    private float textSizeFor(int mode) {
        // Worked mapping: textSizeFor(1) is 20f, textSizeFor(3) is 30f, textSizeFor(5) is 85f. Any
        // other level, including 0 or a negative value from a LineCell, returns 0f, which is
        // passed unchanged to setFontSize.
        float fontSize = 0;
        switch (mode) {
            case 1:
                fontSize = 20;
                break;
            case 2:
                fontSize = 25;
                break;
            case 3:
                fontSize = 30;
                break;
            case 4:
                fontSize = 50;
                break;
            case 5:
                fontSize = 85;
                break;
        }
        return fontSize;
    }

    /**
     * Concatenates content count times; a count of 0 or less yields the empty string. printSaler
     * uses it to draw box borders, for example content "═" and count 4 gives "════".
     */
    private String textSizeForRepeat(String content, int count) {
        StringBuffer content1 = new StringBuffer();
        for (int i = 0; i < count; i++) {
            content1.append(content);
        }
        return content1.toString();
    }

    /**
     * Prints 32 copies of symbol with font "gh" at size 24, without a trailing line feed, so every
     * caller follows it with lineWrap. The count is per copy, not per character: a two-character
     * symbol such as "- " would give 64 characters.
     */
    private void printSeparator(IWoyouService dev, String symbol) throws RemoteException {
        StringBuffer separator = new StringBuffer();
        for (int i = 0; i < 32; i++) {
            separator.append(symbol);
        }
        dev.printTextWithFont(separator.toString(), "gh", 24, this.callback);
    }

    /**
     * Half the repeat count of printSeparator. It is called with "- " (two characters), so 16
     * copies produce 32 characters, the same character count as printSeparator with "-".
     */
    private void printSeparatorLine(IWoyouService dev, String symbol) throws RemoteException {
        StringBuffer separator = new StringBuffer();
        for (int i = 0; i < 16; i++) {
            separator.append(symbol);
        }
        dev.printTextWithFont(separator.toString(), "gh", 24, this.callback);
    }

    /**
     * Repeats the symbol 64 times at size 24; with "=" that is twice the characters of
     * printSeparator("="). The statistics slip uses it to close each major section.
     */
    private void printRepeatedLine(IWoyouService dev, String symbol) throws RemoteException {
        StringBuffer separator = new StringBuffer();
        for (int i = 0; i < 64; i++) {
            separator.append(symbol);
        }
        dev.printTextWithFont(separator.toString(), "gh", 24, this.callback);
    }


    /**
     * Draws a three-line box with a check mark and a paid notice. The newlines are embedded in the
     * text, so no lineWrap follows; printerInit and left alignment come first so that size or
     * alignment left by the previous block does not apply.
     */
    private void printPaidNotice(IWoyouService dev) throws RemoteException {
        StringBuffer sb = new StringBuffer()
                .append("┏━┓" + "\n")
                .append("┃✔┃ 已付款，请直接关单" + "\n")
                .append("┗━┛" + "\n");
        dev.printerInit(this.callback);
        dev.setAlignment(0, this.callback);
        dev.printText(sb.toString(), this.callback);
    }

    /**
     * Prints one two-column row: the left cell is the amount with two decimals (12.5 becomes
     * "实际收银：￥12.50"), the right cell is the paymentMode argument as given, in widths 20 and 10,
     * left and right aligned, at size 25. When doAction is true it then adds one boxed notice: the
     * confirm box if OrderCodeChecks accepts paymentModeText and the amount is above zero,
     * otherwise the paid notice.
     */
    private void printPayInfo(IWoyouService dev, double amount, String paymentMode, String paymentModeText, PrintRecord record, boolean doAction) throws RemoteException {
        String left = String.format("实际收银：￥%.2f", amount);
        String right = paymentMode;
        int[] columnsWidth = {20, 10};
        int[] columnsAlign = {0, 2};
        String[] content = new String[2];
        content[0] = left;
        content[1] = right;
        dev.printerInit(this.callback);
        dev.setFontSize(25F, this.callback);
        dev.printColumnsText(content, columnsWidth, columnsAlign, this.callback);

        if (doAction) {
            // The code check runs on the paymentModeText parameter here, the reverse of
            // printPayInfoSimple. printRecordDetail passes the record's payment mode into this
            // parameter and the display text into paymentMode, so the check sees the mode code and
            // the row shows the text.
            boolean paid1000 = OrderCodeChecks.isCode1000Or1001(paymentModeText);
            // Both conditions are needed for the confirm box; an amount of 0 with an accepted code
            // still gets the paid notice. Example: amount 30 with an accepted code prints the
            // confirm box showing ￥30.00.
            if (paid1000 && NumberUtils.isAboveZero(amount)) {
                printConfirmReceipt(dev, amount);
            } else {
                printPaidNotice(dev);
            }
        }
    }


    /**
     * Same row layout as printPayInfo but the right cell shows paymentModeText and the code check
     * reads paymentMode. printRecordDetail calls it with doAction false, so in that path only the
     * amount row is printed and no notice box follows.
     */
    private void printPayInfoSimple(IWoyouService dev, double amount, String paymentMode, String paymentModeText, boolean doAction) throws RemoteException {
        String left = String.format("实际收银：￥%.2f", amount);
        String right = paymentModeText;
        int[] columnsWidth = {20, 10};
        int[] columnsAlign = {0, 2};
        String[] content = new String[2];
        content[0] = left;
        content[1] = right;
        dev.printerInit(this.callback);
        dev.setFontSize(25F, this.callback);
        dev.printColumnsText(content, columnsWidth, columnsAlign, this.callback);

        if (doAction) {
            boolean paid1000 = OrderCodeChecks.isCode1000Or1001(paymentMode);
            if (paid1000 && NumberUtils.isAboveZero(amount)) {
                printConfirmReceipt(dev, amount);
            } else {
                printPaidNotice(dev);
            }
        }
    }

    /**
     * Draws a boxed line asking staff to confirm receipt of the amount, formatted with two
     * decimals, e.g. 30 gives "￥30.00". The closing "\n" sits inside the format string so the
     * amount ends its own line before the bottom border.
     */
    private void printConfirmReceipt(IWoyouService dev, double amount) throws RemoteException {
        StringBuffer sb = new StringBuffer()
                .append("┏━┓" + "\n")
                .append("┃Ｘ┃ ")
                .append("请确认收款：")
                .append(String.format("￥%.2f" + "\n", amount))
                .append("┗━┛" + "\n");
        dev.printerInit(this.callback);
        dev.setAlignment(0, this.callback);
        dev.printText(sb.toString(), this.callback);
    }


    /**
     * 打印二维码，前后各换一行
     *
     * @param dev
     * @param url
     * @throws RemoteException
     */
    private void printQrcode(IWoyouService dev, String url, int cellSize, int padding) throws RemoteException {
        // cellSize and padding go straight to printQRCode; every caller in this class passes 6 and
        // 3. The lineWrap calls keep the code from touching the caption above and the text below.
        dev.lineWrap(1, this.callback);
        dev.printQRCode(url, cellSize, padding, this.callback);
        dev.lineWrap(1, this.callback);
    }

    /**
     * Renders one left-aligned line: reset, alignment 0, font "gh", size from textSizeFor(mode),
     * then the text and one line feed. printStatistV2 and printTakeout use it for cell align code
     * 17.
     */
    private void printAlignedLine(IWoyouService dev, String content, int mode) throws RemoteException {
        dev.printerInit(this.callback);
        dev.setAlignment(0, this.callback);
        dev.setFontName("gh", this.callback);
        dev.setFontSize(textSizeFor(mode), this.callback);
        dev.printText(content, this.callback);
        dev.lineWrap(1, this.callback);
    }

    /**
     * Centered twin of printAlignedLine (alignment 1), used for cell align code 16. A mode outside
     * 1 to 5 passes 0f as the font size.
     */
    private void printCenteredLine(IWoyouService dev, String content, int mode) throws RemoteException {
        dev.printerInit(this.callback);
        dev.setAlignment(1, this.callback);
        dev.setFontName("gh", this.callback);
        dev.setFontSize(textSizeFor(mode), this.callback);
        dev.printText(content, this.callback);
        dev.lineWrap(1, this.callback);
    }

    /**
     * Prints key and value as one row in columns 25 and 10, key left and value right, at the size
     * for mode. No line feed is added because printColumnsText ends the row itself; used for cell
     * align code 18.
     */
    private void printKeyValue(IWoyouService dev, String key, String value, int mode) throws RemoteException {
        int[] columnsWidth = {25, 10};
        int[] columnsAlign = {0, 2};
        String[] content = new String[2];
        content[0] = key;
        content[1] = value;
        dev.printerInit(this.callback);
        dev.setAlignment(0, this.callback);
        dev.setFontName("gh", this.callback);
        dev.setFontSize(textSizeFor(mode), this.callback);
        dev.printColumnsText(content, columnsWidth, columnsAlign, this.callback);
    }

    /**
     * Emits one empty line at size 20 after resetting, so the spacing height does not depend on
     * the size set by the previous cell; used for align code 23.
     */
    private void printBlankLine(IWoyouService dev) throws RemoteException {
        dev.printerInit(this.callback);
        dev.setAlignment(0, this.callback);
        dev.setFontName("gh", this.callback);
        dev.setFontSize(20F, this.callback);
        dev.lineWrap(1, this.callback);
    }

    /**
     * Draws a full-width run of the cell's left text through printSeparator; the size set here is
     * textSizeFor(1), which is 20, and printSeparator itself prints at 24. A one-character title
     * such as "-" gives 32 characters, a two-character title gives 64. Used for align codes 19 and
     * 20.
     */
    private void printIndentedSeparator(IWoyouService dev, String title, int mode) throws RemoteException {
        dev.printerInit(this.callback);
        dev.setFontSize(textSizeFor(1), this.callback);
        printSeparator(dev, title);
        dev.lineWrap(1, this.callback);
    }


    /**
     * Prints only when ErrorMessages.getProjectName maps the category to non-blank text, so an
     * unmapped category gets no title line at all.
     */
    private void printTitle(IWoyouService dev, String title) throws RemoteException {
        String text = ErrorMessages.getProjectName(title);
        if (StringUtils.isNotBlank(text)) {
            dev.printerInit(this.callback);
            dev.setAlignment(0, this.callback);
            // Size 28 makes the project title slightly larger than the surrounding size-20 and
            // size-25 lines.
            dev.printTextWithFont(text, "gh", 28, this.callback);
            dev.lineWrap(1, this.callback);
        }
    }


    /**
     * One row for the non-participating part: "▶ " plus the name on the left, the amount with two
     * decimals on the right (8 becomes "￥8.00"), in columns 25 and 10 at size 20.
     */
    private void printNonPart(IWoyouService dev, NonPart nonPart) throws RemoteException {
        String left = String.format("▶ %s", nonPart.getName());
        String right = String.format("￥%.2f", nonPart.getAmount());
        int[] columnsWidth = {25, 10};
        int[] columnsAlign = {0, 2};
        String[] content = new String[2];
        content[0] = left;
        content[1] = right;
        dev.printerInit(this.callback);
        dev.setFontSize(20F, this.callback);
        dev.printColumnsText(content, columnsWidth, columnsAlign, this.callback);
    }

    /**
     * Returns 14 copies of text. Between the corner characters this makes a border of 16
     * characters, e.g. "┏" + 14 × "━" + "┓", used to frame the stored-value card rows in
     * printRecordDetail.
     */
    private String repeatText(String text) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 14; i++)
            sb.append(text);
        return sb.toString();
    }

    /**
     * Prints the checkout slip shown to a customer: shop header, time, operator and table, the
     * menu lines with member prices, the totals, the non-participating amount, an optional QR code
     * for paying or joining, and the footer. Amounts are printed as the strings the record holds;
     * they are parsed only to decide which lines appear.
     */
    private void printUserCheckQrcode(PrintRecord printRecord) {
        // The service object is fetched per job, so a service that connects after a failed job is
        // picked up by the next job.
        IWoyouService dev = CmppApp.getInstance().getSunmiPrinter();
        // With no service the method asks CmppApp to start the configured service, logs, posts an
        // error event and returns; nothing is printed and this job is not retried here.
        if (dev == null) {
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "SunmiPrinter", "printUserCheckQrcode", "sunmi print service has not on working");
            showPrintError("打印顾客买单二维码,异常：(sunMiAidlPrinterDev == null)");
            return;
        }
        LogUtil.logInfo("PRINT", "SunmiPrinter", "printUserCheckQrcode", "start sunmi print userCheckQrcode");
        // Both catch blocks below log and post an error event, so a failure halfway leaves a
        // partly printed slip and the caller sees no exception.
        try{
            String shopName = printRecord.getShopName();
            String url = printRecord.getUrl();
            boolean addMember = printRecord.isAddMember();
            String total = printRecord.getOriginalTotal();//买单原总金额
            String pay = printRecord.getAmount();//买单支付金额
            String nonpartAmount = printRecord.getNonpartAmount();//不参与项金额
            String memberReduce = printRecord.getMemberReduceAmount();//会员优惠
            String tableNo = printRecord.getTableNo();
            String brandName = printRecord.getBrandName();
            String times = printRecord.getTimes();
            List<MenusData> menus = printRecord.getMenus();
            dev.printerInit(this.callback);
            dev.setAlignment(1, this.callback);
            dev.setFontName("gh", this.callback);
            // The header line appears only when the shop name is non-blank; the brand name is not
            // checked and goes into String.format as is.
            if (StringUtils.isNotBlank(shopName)) {
                String content21 = String.format("%s(%s)", brandName, shopName);
                dev.printTextWithFont(content21, "gh", textSizeFor(2), this.callback);
                dev.lineWrap(1, this.callback);
            }
            dev.setAlignment(0, this.callback);
            dev.printerInit(this.callback);
            if(StringUtils.isNotBlank(times)){
                dev.printTextWithFont(times, "gh", textSizeFor(2), this.callback);
                dev.lineWrap(1, this.callback);
            }
            // The operator is read from StaffInfoStore at print time, not from the record, so it
            // names whoever is logged in when the slip prints.
            String left = String.format("操作员：%s", StaffInfoStore.getInstance().getNickname());
            String right = String.format("%s桌", tableNo);
            // These column widths and alignments are reused for every later two-column row in this
            // method, so changing them changes the menu, totals and non-participating rows
            // together.
            int[] columnsWidth = {25, 10};
            int[] columnsAlign = {0, 2};
            String[] content = new String[2];
            content[0] = left;
            content[1] = right;
            dev.printerInit(this.callback);
            dev.setFontSize(textSizeFor(1), this.callback);
            dev.printColumnsText(content, columnsWidth, columnsAlign, this.callback);

            // printerInit before the separator clears the size-20 setting of the row above; the
            // separator then prints at its own fixed size.
            dev.printerInit(this.callback);
            printSeparator(dev, "-");
            dev.lineWrap(1, this.callback);

            if(CollectionUtils.isNotEmpty(menus)){
                // Null menu entries are skipped so one bad element does not abort the whole slip
                // through the catch block.
                for(MenusData menusData : menus){
                    if(menusData == null){
                        continue;
                    }
                    String menusName = menusData.getName();
                    String menusCount = menusData.getCount();
                    // A null unit becomes "" so the line reads "name(2)" rather than carrying a
                    // null into the text.
                    String menusUnit = menusData.getUnit() == null ? "" : menusData.getUnit();
                    String menusAmount = menusData.getAmount();
                    String menusDetail = menusData.getDetail();
                    String menuMemberAmount = menusData.getMemberAmount();

                    // Both prices are parsed with parseDoubleOrZero before comparing, so "38" and
                    // "38.00" count as the same value.
                    boolean sameMemberAmount = NumberUtils.isEqualValue(NumberUtils.parseDoubleOrZero(menusAmount),
                            NumberUtils.parseDoubleOrZero(menuMemberAmount));
                    // The member-price layout needs a non-blank member price above zero that
                    // differs from the normal amount. Example: amount "38", member "32" prints the
                    // name line at size 25, then "会员价：￥32" and "原价：￥38" as one row. With member
                    // "38" the prices are equal and the plain branch prints instead.
                    if(StringUtils.isNotBlank(menuMemberAmount) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(menuMemberAmount))
                            && !sameMemberAmount){//有会员价
                        String name_count_unit = String.format("%s(%s%s)", menusName, menusCount, menusUnit);
                        dev.printTextWithFont(name_count_unit, "gh", textSizeFor(2), this.callback);
                        dev.lineWrap(1, this.callback);
                        String memberMenusLeft = String.format("会员价：￥%s", menuMemberAmount);
                        String memberMenusRight = String.format("原价：￥%s", menusAmount);
                        dev.printerInit(this.callback);
                        dev.setFontSize(textSizeFor(1), this.callback);
                        dev.printColumnsText(new String[]{memberMenusLeft, memberMenusRight}, columnsWidth, columnsAlign, this.callback);
                    }else {//普通，无会员价
                        String name_count_unit_amount = String.format("%s(%s%s)", menusName,
                                menusCount, menusUnit);
                        String amount = String.format("￥%s", menusAmount);
                        dev.printerInit(this.callback);
                        dev.setFontSize(textSizeFor(1), this.callback);
                        dev.printColumnsText(new String[]{name_count_unit_amount, amount},
                                columnsWidth, columnsAlign, this.callback);
                    }

                    // The optional detail prints in parentheses at size 20 under the dish line.
                    if (StringUtils.isNotBlank(menusDetail)) {
                        String detail = String.format("(%s)", menusDetail);
                        dev.printTextWithFont(detail, "gh", textSizeFor(1), this.callback);
                    }
                }
                // Two line feeds close the menu block; they are sent only when the menu list is
                // non-empty.
                dev.lineWrap(2, this.callback);
            }
            // When the original total is above zero the slip shows three figures: consumption
            // equal to the total, an optional member discount, and the unpaid amount from
            // getAmount. Example: total "100", member reduce "10", pay "90" prints ￥100, then ￥10
            // with the non-member note, then ￥90.
            if(StringUtils.isNotBlank(total) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(total))){
                String dl = "消费金额：";
                String dr = String.format("￥%s", total);
                dev.printerInit(this.callback);
                dev.setFontSize(textSizeFor(1), this.callback);
                dev.printColumnsText(new String[]{dl, dr}, columnsWidth, columnsAlign, this.callback);

                // The member discount line and its note, which says non-members do not get this
                // discount, print only when the discount parses above zero.
                if(StringUtils.isNotBlank(memberReduce) &&
                        NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(memberReduce))){
                    String ml = "会员价优惠：";
                    String mr = String.format("￥%s", memberReduce);
                    dev.printerInit(this.callback);
                    dev.setFontSize(textSizeFor(1), this.callback);
                    dev.printColumnsText(new String[]{ml, mr}, columnsWidth, columnsAlign, this.callback);

                    dev.printerInit(this.callback);
                    dev.printTextWithFont("(非会员无此优惠)",  "gh", textSizeFor(2), this.callback);
                    dev.lineWrap(1, this.callback);
                }

                String sl = "未结金额：";
                String sr = String.format("￥%s", pay);
                dev.printerInit(this.callback);
                dev.setFontSize(textSizeFor(1), this.callback);
                dev.printColumnsText(new String[]{sl, sr}, columnsWidth, columnsAlign, this.callback);
            }else{
                String dl = "消费金额：";
                String dr = String.format("￥%s", pay);
                dev.printerInit(this.callback);
                dev.setFontSize(textSizeFor(1), this.callback);
                dev.printColumnsText(new String[]{dl, dr}, columnsWidth, columnsAlign, this.callback);

                if(StringUtils.isNotBlank(memberReduce) &&
                        NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(memberReduce))){
                    String ml = "会员价优惠：";
                    String mr = String.format("￥%s", memberReduce);
                    dev.printerInit(this.callback);
                    dev.setFontSize(textSizeFor(1), this.callback);
                    dev.printColumnsText(new String[]{ml, mr}, columnsWidth, columnsAlign, this.callback);

                    dev.printerInit(this.callback);
                    dev.printTextWithFont("(非会员无此优惠)",  "gh", textSizeFor(2), this.callback);
                    dev.lineWrap(1, this.callback);
                }
            }

            // The non-participating amount line prints only when it parses above zero; blank, "0"
            // or unparseable values leave it out.
            if (StringUtils.isNotBlank(nonpartAmount) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(nonpartAmount))) {
                String nl = "不参与项：";
                String nr = String.format("￥%s", nonpartAmount);
                dev.printerInit(this.callback);
                dev.setFontSize(textSizeFor(1), this.callback);
                dev.printColumnsText(new String[]{nl, nr}, columnsWidth, columnsAlign, this.callback);
            }
            // The QR section needs a non-blank url. addMember chooses between the join-and-pay
            // captions and the plain scan-to-pay captions; the code printed is the same url either
            // way.
            if (StringUtils.isNotBlank(url)) {
                dev.printerInit(this.callback);
                dev.setFontSize(textSizeFor(1), this.callback);
                printSeparator(dev, "-");
                dev.lineWrap(1, this.callback);
                dev.printerInit(this.callback);
                dev.setAlignment(1, this.callback);
                if (addMember) {
                    dev.printTextWithFont("加入会员并买单", "gh", textSizeFor(2), this.callback);
                    dev.lineWrap(1, this.callback);
                    dev.printTextWithFont("(请让顾客用微信扫码，加入会员)", "gh", textSizeFor(1), this.callback);
                    dev.lineWrap(1, this.callback);
                } else {
                    dev.printTextWithFont("扫码买单", "gh", textSizeFor(2), this.callback);
                    dev.lineWrap(1, this.callback);
                    dev.printTextWithFont("(会员扫码后将自动核销已有权益)", "gh", textSizeFor(1), this.callback);
                    dev.lineWrap(1, this.callback);
                }
                printQrcode(dev, url, 6, 3);
            }
            // Footer shared with the other slips: a star separator, the current time formatted
            // with "/" separators, and a fixed contact line, then five line feeds to push the slip
            // past the tear bar.
            printSeparator(dev, "*");
            dev.lineWrap(1, this.callback);
            dev.printerInit(this.callback);
            dev.setAlignment(1, this.callback);
            dev.printTextWithFont(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")), "gh", textSizeFor(1), this.callback);
            dev.lineWrap(1, this.callback);
            dev.printerInit(this.callback);
            dev.setAlignment(1, this.callback);
            dev.printTextWithFont(String.format("本技术由示例提供  ☎ %s", "000-12345678"), "gh", textSizeFor(1), this.callback);
            dev.lineWrap(5, this.callback);
        } catch (RemoteException e) {
            e.printStackTrace();
            LogUtil.logError("PRINT", "SunmiPrinter", "(RemoteException)printUserCheckQrcode", "error occured while sunmi print userCheckQrcode ," + e.getMessage());
            showPrintError(String.format("打印顾客买单二维码,异常(RemoteException)：(%s)", e.getMessage()));
        } catch (Exception ee) {
            ee.printStackTrace();
            LogUtil.logError("PRINT", "SunmiPrinter", "(Exception)printUserCheckQrcode", "error occured while sunmi print userCheckQrcode ," + ee.getMessage());
            showPrintError(String.format("打印顾客买单二维码,异常(Exception)：(%s)", ee.getMessage()));
        }
    }

    /**
     * Prints a verification slip for one used coupon or card, with the verify time, place, a name
     * and amount row, optional coupon code, member card and staff lines, and the footer. Its logs
     * and error texts reuse the "printUsedCoupon" labels, so log lines from this method and
     * printUsedCoupon look alike.
     */
    private void printUsedCouponDetail(PrintRecord printRecord) {
        IWoyouService dev = CmppApp.getInstance().getSunmiPrinter();
        if (dev == null) {
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "SunmiPrinter", "printUsedCoupon", "sunmi print service has not on working");
            showPrintError("打印券核销,异常：(sunMiAidlPrinterDev == null)");
            return;
        }
        LogUtil.logInfo("PRINT", "SunmiPrinter", "printUsedCoupon", "start sunmi print usedCoupon");
        try{
            String brandName = printRecord.getBrandName();
            String shopName = printRecord.getShopName();
            String times = printRecord.getTimes();
            String reason = printRecord.getReason();
            String name = printRecord.getName();//券名
            String amount = printRecord.getAmount();
            String couponCode = printRecord.getCode();
            String memberCardNo = printRecord.getMemberCardNo();
            String staffName = printRecord.getStaffName();

            dev.printerInit(this.callback);
            dev.setAlignment(1, this.callback);
            dev.setFontName("gh", this.callback);

            // The brand and shop header is printed without a blank check, unlike
            // printUserCheckQrcode.
            String content21 = String.format("%s(%s)", brandName, shopName);
            dev.printTextWithFont(content21, "gh", textSizeFor(1), this.callback);
            dev.lineWrap(1, this.callback);

            dev.setAlignment(0, this.callback);
            dev.printerInit(this.callback);
            // The verify time and place lines each appear only when non-blank; they print at size
            // 20.
            if (StringUtils.isNotBlank(times)) {
                String content = String.format("核销时间：%s", times);
                dev.printTextWithFont(content, "gh", 20, this.callback);
                dev.lineWrap(1, this.callback);
            }
            if (StringUtils.isNotBlank(reason)) {
                dev.printerInit(this.callback);
                String content3 = String.format("核销地点：%s", reason);
                dev.printTextWithFont(content3, "gh", 20, this.callback);
                dev.lineWrap(1, this.callback);
            }

            printSeparator(dev, "-");
            dev.lineWrap(1, this.callback);
            String sl = name;
            String sr = String.format("核销：%s元", amount);
            // This row uses two equal columns of 16 instead of the 25/10 split used elsewhere. The
            // right cell reads like "核销：5元" for an amount of "5".
            int[] css = {16, 16};
            int[] cas = {0, 2};
            dev.printColumnsText(new String[]{sl, sr}, css, cas, this.callback);
            dev.lineWrap(2, this.callback);

            dev.setAlignment(0, this.callback);
            // Each of the three identifier lines is optional and independent; a blank value leaves
            // out just that line.
            if (StringUtils.isNotBlank(couponCode)) {
                String content3 = String.format("探长探店卡号：%s", couponCode);
                dev.printTextWithFont(content3, "gh", 20, this.callback);
                dev.lineWrap(1, this.callback);
            }
            if (StringUtils.isNotBlank(memberCardNo)) {
                String content3 = String.format("会员卡号：%s", memberCardNo);
                dev.printTextWithFont(content3, "gh", 20, this.callback);
                dev.lineWrap(1, this.callback);
            }
            if(StringUtils.isNotBlank(staffName)){
                String content3 = String.format("服务员：%s", staffName);
                dev.printTextWithFont(content3, "gh", 20, this.callback);
                dev.lineWrap(1, this.callback);
            }

            // Two line feeds after the star separator here, against one in printUserCheckQrcode,
            // give this slip a larger gap before the footer.
            printSeparator(dev, "*");
            dev.lineWrap(2, this.callback);
            dev.printTextWithFont(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")), "gh", textSizeFor(1), this.callback);
            dev.lineWrap(1, this.callback);
            dev.printTextWithFont(String.format("本技术由示例提供  ☎ %s", "000-12345678"), "gh", textSizeFor(1), this.callback);
            dev.lineWrap(5, this.callback);
        } catch (RemoteException e) {
            e.printStackTrace();
            LogUtil.logError("PRINT", "SunmiPrinter", "(RemoteException)printUsedCoupon", "error occured while sunmi print usedCoupon ," + e.getMessage());
            showPrintError(String.format("打印券核销,异常(RemoteException)：(%s)", e.getMessage()));
        } catch (Exception ee) {
            ee.printStackTrace();
            LogUtil.logError("PRINT", "SunmiPrinter", "(Exception)printUsedCoupon", "error occured while sunmi print usedCoupon ," + ee.getMessage());
            showPrintError(String.format("打印券核销,异常(Exception)：(%s)", ee.getMessage()));
        }
    }

    /**
     * Prints a simpler verification slip: header, optional time, a fixed in-store place, then the
     * card number and coupon name when present, and the footer. The place comes from a constant,
     * not from the record.
     */
    private void printUsedCoupon(PrintRecord printRecord) {
        IWoyouService dev = CmppApp.getInstance().getSunmiPrinter();
        if (dev == null) {
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "SunmiPrinter", "printUsedCoupon", "sunmi print service has not on working");
            showPrintError("打印券核销,异常：(sunMiAidlPrinterDev == null)");
            return;
        }
        LogUtil.logInfo("PRINT", "SunmiPrinter", "printUsedCoupon", "start sunmi print usedCoupon");
        try {
            String brandName = printRecord.getBrandName();
            String shopName = printRecord.getShopName();
            String times = printRecord.getTimes();
            String name = printRecord.getName();
            // The value printed under the member card label is whatever getMemberCardNo returns;
            // this method does not read getCode.
            String couponCodeOrCardNo = printRecord.getMemberCardNo();

            dev.printerInit(this.callback);
            dev.setAlignment(1, this.callback);
            dev.setFontName("gh", this.callback);

            String content_shop = String.format("%s(%s)", brandName, shopName);
            dev.printTextWithFont(content_shop, "gh", textSizeFor(1), this.callback);
            dev.lineWrap(1, this.callback);

            dev.setAlignment(0, this.callback);

            dev.printerInit(this.callback);
            if (StringUtils.isNotBlank(times)) {
                String content = String.format("核销时间：%s", times);
                dev.printTextWithFont(content, "gh", 20, this.callback);
                dev.lineWrap(1, this.callback);
            }

            String where = "到店核销";
            String content2 = String.format("核销地点：%s", where);
            dev.printerInit(this.callback);
            dev.printTextWithFont(content2, "gh", 20, this.callback);
            dev.lineWrap(1, this.callback);

            printSeparator(dev, "-");
            dev.lineWrap(1, this.callback);

            dev.setAlignment(0, this.callback);

            // Each optional line is followed by two line feeds, giving the card number and coupon
            // name more space than the size-20 lines above.
            if(StringUtils.isNotBlank(couponCodeOrCardNo)){
                String cardno = String.format("会员卡号：%s", couponCodeOrCardNo);
                dev.printTextWithFont(cardno, "gh", 20, this.callback);
                dev.lineWrap(2, this.callback);
            }
            if(StringUtils.isNotBlank(name)){
                String coupon = String.format("券名：%s", name);
                dev.printTextWithFont(coupon, "gh", 20, this.callback);
                dev.lineWrap(2, this.callback);
            }
            printSeparator(dev, "*");
            dev.lineWrap(2, this.callback);
            dev.printTextWithFont(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")), "gh", textSizeFor(1), this.callback);
            dev.lineWrap(1, this.callback);
            dev.printTextWithFont(String.format("本技术由示例提供  ☎ %s", "000-12345678"), "gh", textSizeFor(1), this.callback);
            dev.lineWrap(5, this.callback);
        } catch (RemoteException e) {
            e.printStackTrace();
            LogUtil.logError("PRINT", "SunmiPrinter", "(RemoteException)printUsedCoupon", "error occured while sunmi print usedCoupon ," + e.getMessage());
            showPrintError(String.format("打印券核销,异常(RemoteException)：(%s)", e.getMessage()));
        } catch (Exception ee) {
            ee.printStackTrace();
            LogUtil.logError("PRINT", "SunmiPrinter", "(Exception)printUsedCoupon", "error occured while sunmi print usedCoupon ," + ee.getMessage());
            showPrintError(String.format("打印券核销,异常(Exception)：(%s)", ee.getMessage()));
        }
    }

    /**
     * 转介绍
     *
     * @param printRecord
     */
    private void printSaler(PrintRecord printRecord) {
        // Prints a cash-back slip: a size-50 title, the shop header, a boxed cash amount drawn
        // with box-drawing characters, a QR code with its caption, the claim deadline and the
        // footer.
        IWoyouService dev = CmppApp.getInstance().getSunmiPrinter();
        if (dev == null) {
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "SunmiPrinter", "printSaler", "sunmi print service has not on working");
            showPrintError("打印转介绍,异常：(sunMiAidlPrinterDev == null)");
            return;
        }
        // The log text keeps the record name, so a failed slip can be matched to its record in the
        // log.
        LogUtil.logInfo("PRINT", "SunmiPrinter", "printSaler", "start lakala print Saler :" + printRecord.getName());
        try {
            String shopName = printRecord.getShopName();
            String brandName = printRecord.getBrandName();
            String url = printRecord.getUrl();
            String success = printRecord.getAmount();
            String times = printRecord.getTimes();
            dev.printerInit(this.callback);
            dev.setAlignment(1, this.callback);
            String title = "买单返现金！！";
            dev.printTextWithFont(title, "gh", textSizeFor(4), this.callback);
            dev.lineWrap(1, this.callback);
            String content = String.format("%s(%s)", brandName, shopName);
            dev.printTextWithFont(content, "gh", textSizeFor(2), this.callback);
            dev.lineWrap(2, this.callback);
            printSeparator(dev, "*");
            dev.lineWrap(2, this.callback);
            // A blank amount is replaced by "0", so the box shows "现金￥0" rather than an empty or
            // null value.
            if (!StringUtils.isNotBlank(success)) {
                success = "0";
            }

            String saleresult = String.format("现金￥%s", success);
            // Pads the middle text with one space when its TextLayout.blankSafeGbkLength measure
            // is odd, so that measure is even. Example: a measure of 11 gets a space and becomes
            // 12.
            if (TextLayout.blankSafeGbkLength(saleresult) % 2 != 0) {
                saleresult = saleresult + " ";
            }

            // The border length comes from the same measure as the padded middle line: a measure
            // of 12 gives 12 "═" between the corners, so top, middle and bottom are built from one
            // number.
            int len = TextLayout.blankSafeGbkLength(saleresult);
            String res = textSizeForRepeat("═", len);

            dev.printTextWithFont("╔" + res + "╗", "gh", textSizeFor(4), this.callback);
            dev.lineWrap(1, this.callback);
            dev.printTextWithFont("║" + saleresult + "║", "gh", textSizeFor(4), this.callback);

            dev.lineWrap(1, this.callback);
            dev.printTextWithFont("╚" + res + "╝", "gh", textSizeFor(4), this.callback);
            dev.lineWrap(2, this.callback);

            String sqr = "扫一扫领取到微信钱包";
            dev.printTextWithFont(sqr, "gh", textSizeFor(2), this.callback);
            dev.lineWrap(1, this.callback);
            // The url is passed to the QR call without a blank check.
            printQrcode(dev, url, 6, 3);
            // times is printed as the claim deadline, e.g. "※ <times>前领取有效！！"; the text is used as
            // given, not parsed as a date.
            String time = String.format("※ %s前领取有效！！", times);
            dev.printTextWithFont(time, "gh", textSizeFor(2), this.callback);
            dev.lineWrap(1, this.callback);
            dev.lineWrap(2, this.callback);
            printSeparator(dev, "*");
            dev.lineWrap(2, this.callback);
            dev.printTextWithFont(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")), "gh", textSizeFor(1), this.callback);
            dev.lineWrap(1, this.callback);
            dev.printTextWithFont(String.format("本技术由示例提供  ☎ %s", "000-12345678"), "gh", textSizeFor(1), this.callback);
            dev.lineWrap(5, this.callback);
        } catch (RemoteException ee) {
            ee.printStackTrace();
            LogUtil.logError("PRINT", "SunmiPrinter", "(RemoteException)printSaler", "error occured while sunmi print Saler ," + ee.getMessage());
            showPrintError(String.format("打印转介绍,异常(RemoteException)：(%s)", ee.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("PRINT", "SunmiPrinter", "(Exception)printSaler", "error occured while sunmi print Saler ," + e.getMessage());
            showPrintError(String.format("打印转介绍,异常(Exception)：(%s)", e.getMessage()));
        }
    }

    /**
     * Prints a new-customer gift slip: shop header, the gift name at size 50, a scan caption, a QR
     * code, a new-customers notice in two languages, an optional follow-limit notice, an optional
     * remark and the footer.
     */
    private void printNewGifts(PrintRecord printRecord) {
        IWoyouService dev = CmppApp.getInstance().getSunmiPrinter();
        if (dev == null) {
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "SunmiPrinter", "printNewGifts", "sunmi print service has not on working");
            showPrintError("打印新人礼,异常：(sunMiAidlPrinterDev == null)");
            return;
        }
        LogUtil.logInfo("PRINT", "SunmiPrinter", "printNewGifts", "start lakala print NewGifts :" + printRecord.getName());
        try {
            String brandName = printRecord.getBrandName();
            String shopName = printRecord.getShopName();
            String name = printRecord.getNewGiftsName();
            String url = printRecord.getUrl();
            String additional = printRecord.getAdditional();
            dev.printerInit(this.callback);
            dev.setAlignment(1, this.callback);
            String content21 = String.format("%s(%s)", brandName, shopName);
            dev.printTextWithFont(content21, "gh", textSizeFor(2), this.callback);
            dev.lineWrap(2, this.callback);
            printSeparator(dev, "*");
            dev.lineWrap(2, this.callback);
            // The gift name comes from getNewGiftsName, not getName; getName is used only in the
            // log line above.
            dev.printTextWithFont(name, "gh", textSizeFor(4), this.callback);
            dev.lineWrap(2, this.callback);
            dev.printTextWithFont("微信扫一扫", "gh", textSizeFor(2), this.callback);
            dev.lineWrap(1, this.callback);
            printQrcode(dev, url, 6, 3);
            // The two notice lines are sent without a line feed between them; the line feed after
            // the English text ends the pair.
            dev.printTextWithFont("仅限新人领取", "gh", textSizeFor(4), this.callback);
            dev.printTextWithFont("New customers only", "gh", textSizeFor(1), this.callback);
            dev.lineWrap(1, this.callback);
            // The follow-limit notice prints only when the record's flag is set.
            if (printRecord.isFollowLimit()) {
                dev.printTextWithFont("仅限微信扫一扫", "gh", textSizeFor(2), this.callback);
                dev.printTextWithFont("Only WeChat scan code to receive coupons", "gh", textSizeFor(1), this.callback);
                dev.lineWrap(1, this.callback);
            }
            // The remark prints at size 25 only when non-blank; the two line feeds after it are
            // sent either way.
            if (StringUtils.isNotBlank(additional)) {//此处为备注
                dev.printTextWithFont(additional, "gh", textSizeFor(2), this.callback);
            }
            dev.lineWrap(2, this.callback);
            printSeparator(dev, "*");
            dev.lineWrap(2, this.callback);
            dev.printTextWithFont(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")), "gh", textSizeFor(1), this.callback);
            dev.lineWrap(1, this.callback);
            dev.printTextWithFont(String.format("本技术由示例提供  ☎ %s", "000-12345678"), "gh", textSizeFor(1), this.callback);
            dev.lineWrap(5, this.callback);
        } catch (RemoteException ee) {
            ee.printStackTrace();
            LogUtil.logError("PRINT", "SunmiPrinter", "(RemoteException)printNewGifts", "error occured while sunmi print NewGifts ," + ee.getMessage());
            showPrintError(String.format("打印新人礼,异常(RemoteException)：(%s)", ee.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("PRINT", "SunmiPrinter", "(Exception)printNewGifts", "error occured while sunmi print NewGifts ," + e.getMessage());
            showPrintError(String.format("打印新人礼,异常(Exception)：(%s)", e.getMessage()));
        }
    }

    /**
     * Prints a coupon or points slip. The category string selects the large middle block (price,
     * discount or points), then an optional remark, a QR code with captions, the claim deadline,
     * an optional table number and the footer.
     */
    private void printCoupon(PrintRecord printRecord) {
        IWoyouService dev = CmppApp.getInstance().getSunmiPrinter();
        if (dev == null) {
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "SunmiPrinter", "printCoupon", "sunmi print service has not on working");
            showPrintError("打印券,异常：(sunMiAidlPrinterDev == null)");
            return;
        }
        // The log shows the coupon name when present, otherwise the value, so log lines tell
        // coupons and points slips apart.
        if (StringUtils.isNotBlank(printRecord.getName())) {
            LogUtil.logInfo("PRINT", "SunmiPrinter", "printCoupon", "start lakala print coupon :" + printRecord.getName());
        } else {
            LogUtil.logInfo("PRINT", "SunmiPrinter", "printCoupon", "start lakala print point :" + printRecord.getValue());
        }
        try {
            String name = printRecord.getName();
            String category = printRecord.getCategory();
            String amount = printRecord.getAmount();
            String current = printRecord.getCurrentAmount();
            String value = printRecord.getValue();
            String tableNo = printRecord.getTableNo();
            String shopName = printRecord.getShopName();
            String url = printRecord.getUrl();
            String effectTime = printRecord.getEndTime();
            String times = printRecord.getTimes();
            String additional = printRecord.getAdditional();
            String brandName = printRecord.getBrandName();
            dev.printerInit(this.callback);
            dev.setAlignment(1, this.callback);
            String content21 = String.format("%s(%s)", brandName, shopName);
            dev.printTextWithFont(content21, "gh", textSizeFor(2), this.callback);
            dev.lineWrap(2, this.callback);
            printSeparator(dev, "*");
            dev.lineWrap(2, this.callback);
            // A blank category skips the switch; an unmatched category hits default. In both cases
            // no middle block is printed and the rest of the slip still prints.
            if (StringUtils.isNotBlank(category)) {
                switch (category) {
                    // Category "901": the value prints at size 85 with a "¥" prefix (value "20"
                    // gives "¥20"), then a fixed label at size 30. The label prints even when the
                    // value is blank.
                    case "901": {
                        if (StringUtils.isNotBlank(value)) {
                            String content1 = String.format("¥%s", value);
                            dev.printTextWithFont(content1, "gh", textSizeFor(5), this.callback);
                            dev.lineWrap(1, this.callback);
                        }
                        String content11 = "代金券";
                        dev.printTextWithFont(content11, "gh", textSizeFor(3), this.callback);
                        dev.lineWrap(1, this.callback);
                        break;
                    }
                    // "902" and "9021" share one layout: name at size 30, current price at 85 with
                    // a "现价" prefix, original price at 30 with a "原价" prefix, each line only when
                    // its field is non-blank.
                    case "902":
                    case "9021": {
                        if (StringUtils.isNotBlank(name)) {
                            dev.printTextWithFont(name, "gh", textSizeFor(3), this.callback);
                            dev.lineWrap(1, this.callback);
                        }
                        if (StringUtils.isNotBlank(current)) {
                            String content1 = String.format("现价¥%s", current);
                            dev.printTextWithFont(content1, "gh", textSizeFor(5), this.callback);
                            dev.lineWrap(1, this.callback);
                        }
                        if (StringUtils.isNotBlank(amount)) {
                            String content1 = String.format("原价¥%s", amount);
                            dev.printTextWithFont(content1, "gh", textSizeFor(3), this.callback);
                            dev.lineWrap(1, this.callback);
                        }
                        break;
                    }
                    // Category "903": a fixed label, then the amount followed by "折" at size 85;
                    // amount "8.5" gives "8.5折".
                    case "903": {
                        String content12 = "全场";
                        dev.printTextWithFont(content12, "gh", textSizeFor(3), this.callback);
                        dev.lineWrap(1, this.callback);
                        if (StringUtils.isNotBlank(amount)) {
                            String content11 = String.format("%s折", amount);
                            dev.printTextWithFont(content11, "gh", textSizeFor(5), this.callback);
                            dev.lineWrap(1, this.callback);
                        }
                        break;
                    }
                    // Category "904": name at size 30, then "价值¥" plus the amount at size 85, each
                    // only when non-blank.
                    case "904": {
                        if (StringUtils.isNotBlank(name)) {
                            dev.printTextWithFont(name, "gh", textSizeFor(3), this.callback);
                            dev.lineWrap(1, this.callback);
                        }
                        if (StringUtils.isNotBlank(amount)) {
                            String content11 = String.format("价值¥%s", amount);
                            dev.printTextWithFont(content11, "gh", textSizeFor(5), this.callback);
                            dev.lineWrap(1, this.callback);
                        }
                        break;
                    }
                    // Category "905": the bare value at size 85 with no currency sign, followed by
                    // the points label at size 30.
                    case "905": {
                        if (StringUtils.isNotBlank(value)) {
                            dev.printTextWithFont(value, "gh", textSizeFor(5), this.callback);
                            dev.lineWrap(1, this.callback);
                        }
                        String content1 = "积分";
                        dev.printTextWithFont(content1, "gh", textSizeFor(3), this.callback);
                        dev.lineWrap(1, this.callback);
                        break;
                    }
                    // Category "9011": the current amount with "元" and then "抵" plus the amount
                    // with "元", both at size 85; current "10" and amount "15" print "10元" and
                    // "抵15元".
                    case "9011": {
                        if (StringUtils.isNotBlank(current)) {
                            String content1 = String.format("%s元", current);
                            dev.printTextWithFont(content1, "gh", textSizeFor(5), this.callback);
                            dev.lineWrap(1, this.callback);
                        }
                        if (StringUtils.isNotBlank(amount)) {
                            String content1 = String.format("抵%s元", amount);
                            dev.printTextWithFont(content1, "gh", textSizeFor(5), this.callback);
                            dev.lineWrap(1, this.callback);
                        }
                        break;
                    }
                    // Category "9012" prints only the name; no amount or value line.
                    case "9012": {
                        if (StringUtils.isNotBlank(name)) {
                            dev.printTextWithFont(name, "gh", textSizeFor(3), this.callback);
                            dev.lineWrap(1, this.callback);
                        }
                        break;
                    }
                    // Category "9031": the value at size 30 as a heading, then the amount with "折"
                    // at size 85.
                    case "9031": {
                        if (StringUtils.isNotBlank(value)) {
                            dev.printTextWithFont(value, "gh", textSizeFor(3), this.callback);
                            dev.lineWrap(1, this.callback);
                        }
                        if (StringUtils.isNotBlank(amount)) {
                            String content11 = String.format("%s折", amount);
                            dev.printTextWithFont(content11, "gh", textSizeFor(5), this.callback);
                            dev.lineWrap(1, this.callback);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }

            if (StringUtils.isNotBlank(additional)) {//此处为备注
                dev.printTextWithFont(additional, "gh", textSizeFor(2), this.callback);
            }
            dev.lineWrap(2, this.callback);
            String title = "微信扫一扫";
            dev.printTextWithFont(title, "gh", textSizeFor(2), this.callback);
            dev.lineWrap(1, this.callback);
            // The url is passed to the QR call without a blank check.
            printQrcode(dev, url, 6, 3);
            String title2 = "立即领取奖励";
            dev.printTextWithFont(title2, "gh", textSizeFor(4), this.callback);
            // A non-blank end time wins and is wrapped in a claim-before sentence; only when it is
            // blank is times printed, as raw text. With both blank no deadline line appears.
            if (StringUtils.isNotBlank(effectTime)) {
                dev.lineWrap(1, this.callback);
                String time = String.format("请在%s前领取", effectTime);
                dev.printTextWithFont(time, "gh", textSizeFor(1), this.callback);
            } else if (StringUtils.isNotBlank(times)) {
                dev.lineWrap(1, this.callback);
                dev.printTextWithFont(times, "gh", textSizeFor(1), this.callback);
            }
            // The table line uses a literal size of 25, equal to textSizeFor(2).
            if (StringUtils.isNotBlank(tableNo)) {
                dev.lineWrap(2, this.callback);
                String content2 = String.format("%s号桌", tableNo);
                dev.printTextWithFont(content2, "gh", 25, this.callback);
            }
            dev.lineWrap(3, this.callback);
            printSeparator(dev, "*");
            dev.lineWrap(2, this.callback);
            dev.printTextWithFont(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")), "gh", textSizeFor(1), this.callback);
            dev.lineWrap(1, this.callback);
            dev.printTextWithFont(String.format("本技术由示例提供  ☎ %s", "000-12345678"), "gh", textSizeFor(1), this.callback);
            dev.lineWrap(5, this.callback);
        } catch (RemoteException ee) {
            ee.printStackTrace();
            LogUtil.logError("PRINT", "SunmiPrinter", "(RemoteException)printCoupon", "error occured while sunmi print coupon ," + ee.getMessage());
            showPrintError(String.format("打印券,异常(RemoteException)：(%s)", ee.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("PRINT", "SunmiPrinter", "(Exception)printCoupon", "error occured while sunmi print coupon ," + e.getMessage());
            showPrintError(String.format("打印券,异常(Exception)：(%s)", e.getMessage()));
        }
    }

    /**
     * Prints the receipt for one order. After the common header (shop or brand flag, order number,
     * staff and check time, member card), category "901" takes a full layout with
     * non-participating items, gifts, discounts, stored-value card parts and service allocations,
     * while any other category, including null, takes a short layout that returns early. Both
     * layouts end with the pay row, table or reprint line, footer and a closing line chosen by
     * isCashiers.
     */
    private void printRecordDetail(PrintRecord printRecord) {
        IWoyouService dev = CmppApp.getInstance().getSunmiPrinter();
        if (dev == null) {
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "SunmiPrinter", "printRecordDetail", "sunmi print service has not on working");
            showPrintError("打印买单,异常：(sunMiAidlPrinterDev == null)");
            return;
        }
        LogUtil.logInfo("PRINT", "SunmiPrinter", "printRecordDetail", "start sunmi print recordDetail");
        try {
            dev.printerInit(this.callback);
            dev.setAlignment(1, this.callback);
            dev.setFontName("gh", this.callback);
            // The brand flag replaces the brand and shop header with a fixed brand-store label.
            if(printRecord.isBrand()){
                dev.printTextWithFont("品牌店", "gh", textSizeFor(1), this.callback);
            }else {
                String content21 = String.format("%s(%s)", printRecord.getBrandName(), printRecord.getShopName());
                dev.printTextWithFont(content21, "gh", textSizeFor(1), this.callback);
            }
            dev.lineWrap(1, this.callback);

            dev.setAlignment(0, this.callback);
            // The label at size 20 and the order number at size 22 are sent without a line feed
            // between them, so they share one line.
            String oder = "订单号：";
            dev.printTextWithFont(oder, "gh", 20, this.callback);
            dev.printTextWithFont(printRecord.getNo(), "gh", 22, this.callback);
            dev.lineWrap(1, this.callback);

            dev.printerInit(this.callback);
            //处理对齐
            int len = TextLayout.blankSafeGbkLength(oder);
            String space = "";
            for (int i = 0; i < len; i++) {
                space += " ";
            }
            String staffName = printRecord.getStaffName();
            // With a staff name the line is "staff   checkTime" and the padding is not used.
            if(StringUtils.isNotBlank(staffName)){
                String content22 = String.format("%s   %s", staffName, printRecord.getCheckTime());
                dev.printTextWithFont(content22, "gh", 20, this.callback);
            }else {
                String content22 = String.format("%s%s", space, printRecord.getCheckTime());
                dev.printTextWithFont(content22, "gh", 20, this.callback);
            }
            dev.lineWrap(1, this.callback);

            String memberNo = printRecord.getMemberCardNo();
            if(StringUtils.isNotBlank(memberNo)){
                dev.setAlignment(0, this.callback);
                String content23 = String.format("会员卡号：%s", memberNo);
                dev.printTextWithFont(content23, "gh", 20, this.callback);
                dev.lineWrap(1, this.callback);
            }

            String ori = printRecord.getAmount();//原价
            String discount = printRecord.getReduceAmount();//优惠
            String paymentMode = printRecord.getPaymentMode();
            String category = printRecord.getCategory();
            String paymentModeText = printRecord.getPaymentModeText();
            boolean isRealIncome = printRecord.isRealIncome();//是否实际收款
            boolean constainChargePrincipal = printRecord.isConstainChargeCardPay();//是否含有充值卡本金支付
            double chargeCardAmount = printRecord.getChargePrincipal();//使用充值卡支付

            double amountOri = NumberUtils.parseDoubleOrZero(ori);//原价
            double amountDiscount = NumberUtils.parseDoubleOrZero(discount);//优惠
            // Paid amount is original minus discount, rounded to two decimals by NumberUtils;
            // original "120" and discount "20.5" give 99.5. Blank or unparseable strings count as
            // 0 through parseDoubleOrZero.
            double amountPaid = NumberUtils.subtractRounded(2, amountOri, amountDiscount);//支付金额：原价-优惠
            // actualDiscount starts as the raw discount string and is read only in the "901"
            // layout, for the discount header row and the check that decides whether the discount
            // block prints.
            String actualDiscount = discount;//实际优惠
            // For real-income orders the card principal is taken out of the displayed discount,
            // because the "901" layout lists that principal separately in the card payment block
            // further down. Example: discount 20.5 and card amount 10 give 10.5, formatted by
            // formatFlexible.
            if (isRealIncome) {
                double amountActualDiscount = NumberUtils.subtractRounded(2, amountDiscount, chargeCardAmount);
                actualDiscount = NumberUtils.formatFlexible(amountActualDiscount);
            }

            // equalsIgnoreCase accepts "901" in any case; a null category is not equal, so it
            // takes the short layout.
            if(!"901".equalsIgnoreCase(category)){
                printSeparator(dev, "-");
                dev.lineWrap(1, this.callback);
                // printTitle prints nothing when the category has no mapped project name.
                printTitle(dev, category);

                // Allocation names and amounts are gathered into two newline-joined strings that
                // fill the two cells of one column row, so row pairing depends on position within
                // the strings. Example: A 5 and B 2.5 give "A\nB" and "-￥5.00\n-￥2.50".
                StringBuilder serviceNames = new StringBuilder();
                StringBuilder serviceAmounts = new StringBuilder();

                List<AllocatesData> allocates = printRecord.getAllocates();
                if (CollectionUtils.isNotEmpty(allocates)) {
                    for (AllocatesData allocate : allocates) {
                        if (allocate == null) {
                            continue;
                        }
                        String businessText = allocate.getBusinessText();
                        double amount = allocate.getAmount();
                        // Entries with blank text are left out of both strings together, so the
                        // names and amounts stay in step.
                        if (StringUtils.isNotBlank(businessText)) {
                            serviceNames.append(businessText + "\n");
                            serviceAmounts.append(String.format("-￥%.2f", amount) + "\n");
                        }
                    }

                    // Every appended part ends in "\n", so a non-empty builder surely has one to
                    // remove; dropping the last one stops the cell from ending in an empty line.
                    if (serviceNames.length() > 0) {
                        int lastIndexOfSpace = serviceNames.lastIndexOf("\n");
                        serviceNames.deleteCharAt(lastIndexOfSpace);
                    }

                    if (serviceAmounts.length() > 0) {
                        int lastIndexOfLine = serviceAmounts.lastIndexOf("\n");
                        serviceAmounts.deleteCharAt(lastIndexOfLine);
                    }
                    // If every allocation has blank text, both strings stay empty and an empty row
                    // is still sent.
                    dev.printerInit(this.callback);
                    dev.setAlignment(0, this.callback);
                    dev.lineWrap(1, this.callback);
                    int[] columnsWidth = {23, 12};
                    int[] columnsAlign = {0, 2};
                    dev.printerInit(this.callback);
                    dev.setFontSize(20F, this.callback);
                    dev.printColumnsText(new String[]{serviceNames.toString(), serviceAmounts.toString()}, columnsWidth, columnsAlign, this.callback);
                }

                // doAction is false, so this layout prints only the amount row and no confirm or
                // paid box.
                printPayInfoSimple(dev, amountPaid, paymentMode, paymentModeText, false);

                String tableNum = printRecord.getTableNo();
                // A normal print shows just the table number; a history reprint adds a reprint
                // marker (alone when there is no table) and, when ErrorMessages maps the state to
                // text, an order-state line.
                if(!printRecord.isHistory()){
                    if (StringUtils.isNotBlank(tableNum)) {
                        dev.printerInit(this.callback);
                        dev.setAlignment(1, this.callback);
                        String table = String.format("%s号桌", tableNum);
                        dev.printTextWithFont(table, "gh", 25, this.callback);
                        dev.lineWrap(1, this.callback);
                    }
                }else {
                    if (StringUtils.isNotBlank(tableNum)) {
                        dev.printerInit(this.callback);
                        dev.setAlignment(1, this.callback);
                        String table = String.format("%s号桌(补打)", tableNum);
                        dev.printTextWithFont(table, "gh", 25, this.callback);
                        dev.lineWrap(1, this.callback);
                    }else{
                        dev.printerInit(this.callback);
                        dev.setAlignment(1, this.callback);
                        String table = "(补打)";
                        dev.printTextWithFont(table, "gh", 25, this.callback);
                        dev.lineWrap(1, this.callback);
                    }
                    String state = ErrorMessages.getOrderStateText(printRecord.getState());
                    if(StringUtils.isNotBlank(state)){
                        dev.printerInit(this.callback);
                        dev.setAlignment(0, this.callback);
                        dev.printTextWithFont(String.format("订单状态：%s", state), "gh", 25, this.callback);
                    }
                }
                dev.lineWrap(1, this.callback);
                printSeparator(dev, "*");
                dev.lineWrap(1, this.callback);
                dev.printerInit(this.callback);
                dev.setAlignment(1, this.callback);
                dev.printTextWithFont(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")), "gh", textSizeFor(1), this.callback);
                dev.lineWrap(1, this.callback);
                dev.printTextWithFont(String.format("本技术由示例提供  ☎ %s", "000-12345678"), "gh", textSizeFor(1), this.callback);
                dev.lineWrap(1, this.callback);
                // The closing line depends on isCashiers; one of two fixed texts always prints.
                if(printRecord.isCashiers()){
                    dev.printerInit(this.callback);
                    dev.setAlignment(1, this.callback);
                    String cashiers = "二维火自动关单";
                    dev.printTextWithFont(cashiers, "gh", textSizeFor(1), this.callback);
                }else {
                    dev.printerInit(this.callback);
                    dev.setAlignment(1, this.callback);
                    String cashiers = "示例手动记账";
                    dev.printTextWithFont(cashiers, "gh", textSizeFor(1), this.callback);
                }
                dev.lineWrap(1, this.callback);
                // Together with the line feed above, six feeds end the slip before the early
                // return.
                dev.lineWrap(5, this.callback);
                // Returning here keeps the short layout from running into the "901" blocks below.
                return;
            }

            dev.printerInit(this.callback);
            dev.setAlignment(0, this.callback);
            // The original amount is printed as the raw string from the record, not reformatted to
            // two decimals.
            dev.printTextWithFont(String.format("原单金额：￥%s", ori), "gh", 25, this.callback);
            dev.lineWrap(1, this.callback);
            Strategy strategy = printRecord.getStrategy();
            // Without a strategy the non-participating, gift and discount blocks are skipped and
            // the slip goes straight to the card payment block.
            if(strategy != null){
                NonPart nonPart = strategy.getNonPart();
                List<StrategyBean> got = strategy.getGot();
                List<UsedBean> used = strategy.getUsed();

                // The separator prints once, before whichever of the three blocks exist, and not
                // at all when none do.
                if(nonPart != null || CollectionUtils.isNotEmpty(got) || CollectionUtils.isNotEmpty(used)){
                    printSeparator(dev, "-");
                    dev.lineWrap(1, this.callback);
                }

                if (nonPart != null) {
                    dev.printerInit(this.callback);
                    dev.setAlignment(0, this.callback);
                    String nonPartTitle = "不参与活动";
                    dev.printTextWithFont(nonPartTitle, "gh", 20, this.callback);
                    dev.lineWrap(1, this.callback);
                    printNonPart(dev, nonPart);
                    // Blank spacer lines between blocks are added only when a later block will
                    // follow, so the last block has no extra gap.
                    if (CollectionUtils.isNotEmpty(got) || CollectionUtils.isNotEmpty(used)) {
                        dev.lineWrap(1, this.callback);
                    }
                }

                if(CollectionUtils.isNotEmpty(got)){
                    dev.printerInit(this.callback);
                    dev.setAlignment(0, this.callback);
                    String gotTitle = "赠送项目";
                    dev.printTextWithFont(gotTitle, "gh", 20, this.callback);
                    dev.lineWrap(1, this.callback);

                    for(StrategyBean g : got){
                        String name = g.getName();
                        String gCategory = g.getCategory();
                        double amount = g.getAmount();
                        // Gift category "1015" shows an amount with "+" through formatMoney; any
                        // other gift shows a count, e.g. count 2 gives "▶ name ✕2".
                        if("1015".equals(gCategory)){//带金额的格式
                            String content = String.format("▶ %s +%s", name, NumberUtils.formatMoney(amount));
                            dev.setAlignment(0, this.callback);
                            dev.printTextWithFont(content, "gh", 20, this.callback);
                            dev.lineWrap(1, this.callback);

                        }else {
                            int count = g.getCount();
                            String content = String.format("▶ %s ✕%d", name, count);
                            dev.setAlignment(0, this.callback);
                            dev.printTextWithFont(content, "gh", 20, this.callback);
                            dev.lineWrap(1, this.callback);
                        }
                    }
                    if (CollectionUtils.isNotEmpty(used)) {
                        dev.lineWrap(1, this.callback);
                    }
                }

                // The discount list needs a non-empty used list and an actual discount above zero;
                // with a zero discount the whole list is left out even when entries exist.
                if(CollectionUtils.isNotEmpty(used)){
                    String yhMultiple = null;

                    int[] columnsWidth = {23, 12};
                    int[] columnsAlign = {0, 2};
                    // One content array serves every row below; each row sets both cells before
                    // printing, so no text carries over.
                    String[] content = new String[2];
                    boolean hasDiscount = NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(actualDiscount));
                    if(hasDiscount){
                        dev.printerInit(this.callback);
                        dev.setFontSize(20F, this.callback);
                        // The header row shows the actual discount, which for real-income orders
                        // already excludes the card principal.
                        content[0] = "优惠项目";
                        content[1] = String.format("-￥%s", actualDiscount);
                        dev.printColumnsText(content, columnsWidth, columnsAlign, this.callback);
                        dev.printerInit(this.callback);
                        dev.setFontSize(20F, this.callback);
                        for (UsedBean usedBean : used) {
                            if (usedBean == null)
                                continue;
                            String cnt = usedBean.getContent();
                            int num = usedBean.getCount();
                            double amount = usedBean.getAmount();
                            // Entries of type "6011" are split into a principal part (amount minus
                            // given) and a given part and framed between two 16-character rules,
                            // instead of the normal one-row format.
                            if ("6011".equals(usedBean.getType())) {
                                double gamt = usedBean.getGiven();//赠送部分
                                boolean innerReal = usedBean.isRealIncome();//实际收款
                                // When the entry is itself marked as real income only the given
                                // part is listed, framed, and only if it is above zero; its
                                // principal part is not printed in this list.
                                if (innerReal) {
                                    if (NumberUtils.isAboveZero(gamt)) {
                                        yhMultiple = "┏" + repeatText("━") + "┓" + "\n";
                                        dev.printTextWithFont(yhMultiple, "gh", 24, this.callback);
                                        content[0] = "▶ 充值卡(赠送部分)";
                                        content[1] = String.format("-￥%.2f", gamt);
                                        dev.printColumnsText(content, columnsWidth, columnsAlign, this.callback);

                                        yhMultiple = "┗" + repeatText("━") + "┛" + "\n";
                                        dev.printTextWithFont(yhMultiple, "gh", 24, this.callback);
                                    }
                                    continue;
                                }
                                // Principal part is amount minus given, rounded to two decimals.
                                // Example: amount 100 and given 20 give principal 80, so the box
                                // holds "-￥80.00" and "-￥20.00".
                                double bamount = NumberUtils.subtractRounded(2, amount, gamt);
                                // For entries not marked as real income the frame is printed even
                                // when both parts are zero, leaving an empty box.
                                yhMultiple = "┏" + repeatText("━") + "┓" + "\n";
                                dev.printTextWithFont(yhMultiple, "gh", 24, this.callback);

                                if (NumberUtils.isAboveZero(bamount)) {
                                    content[0] = "▶ 充值卡(本金部分)";
                                    content[1] = String.format("-￥%.2f", bamount);
                                    dev.printColumnsText(content, columnsWidth, columnsAlign, this.callback);
                                }
                                if (NumberUtils.isAboveZero(gamt)) {
                                    content[0] = "▶ 充值卡(赠送部分)";
                                    content[1] = String.format("-￥%.2f", gamt);
                                    dev.printColumnsText(content, columnsWidth, columnsAlign, this.callback);
                                }
                                yhMultiple = "┗" + repeatText("━") + "┛" + "\n";
                                dev.printTextWithFont(yhMultiple, "gh", 24, this.callback);
                                continue;
                            }
                            // A count of 0 leaves out the sheet count; otherwise "▶ content(2张)"
                            // for a count of 2.
                            if(num != 0){
                                content[0] = String.format("▶ %s(%d张)", cnt, num);
                            }else {
                                content[0] = String.format("▶ %s", cnt);
                            }
                            // Amounts of zero or less leave the right cell empty instead of
                            // printing "-￥0.00".
                            if(NumberUtils.isAboveZero(amount)){
                                content[1] = String.format("-￥%.2f", amount);
                            }else {
                                content[1] = "";
                            }
                            dev.printColumnsText(content, columnsWidth, columnsAlign, this.callback);
                        }
                    }
                }
            }

            // Lists the card principal as its own payment line for real-income orders when it is
            // above zero. This matches the earlier subtraction: with discount 20.5 and card amount
            // 10 the discount header shows 10.5 and this line shows "-￥10.00".
            if (isRealIncome) {
                if (NumberUtils.isAboveZero(chargeCardAmount)) {
                    dev.printerInit(this.callback);
                    dev.setAlignment(0, this.callback);
                    dev.lineWrap(1, this.callback);
                    String incomeTitle = "充值卡支付";
                    dev.printTextWithFont(incomeTitle, "gh", 20, this.callback);
                    dev.lineWrap(1, this.callback);
                    int[] columnsWidth = {23, 12};
                    int[] columnsAlign = {0, 2};
                    dev.printerInit(this.callback);
                    dev.setFontSize(20F, this.callback);
                    String left = "充值卡(本金部分)";
                    String right = String.format("-￥%.2f", chargeCardAmount);
                    dev.printColumnsText(new String[]{left, right}, columnsWidth, columnsAlign, this.callback);
                }
            }

            // Builds the allocation rows exactly as in the short layout, and again sends an empty
            // row when every entry has blank text.
            StringBuilder serviceNames = new StringBuilder();
            StringBuilder serviceAmounts = new StringBuilder();
            List<AllocatesData> allocates = printRecord.getAllocates();
            if (CollectionUtils.isNotEmpty(allocates)) {
                for (AllocatesData allocate : allocates) {
                    if (allocate == null) {
                        continue;
                    }
                    String businessText = allocate.getBusinessText();
                    double amount = allocate.getAmount();
                    if (StringUtils.isNotBlank(businessText)) {
                        serviceNames.append(businessText + "\n");
                        serviceAmounts.append(String.format("-￥%.2f", amount) + "\n");
                    }
                }

                if (serviceNames.length() > 0) {
                    serviceNames.deleteCharAt(serviceNames.lastIndexOf("\n"));
                }
                if (serviceAmounts.length() > 0) {
                    serviceAmounts.deleteCharAt(serviceAmounts.lastIndexOf("\n"));
                }
                dev.printerInit(this.callback);
                dev.setAlignment(0, this.callback);
                dev.lineWrap(1, this.callback);
                int[] columnsWidth = {23, 12};
                int[] columnsAlign = {0, 2};
                dev.printerInit(this.callback);
                dev.setFontSize(20F, this.callback);
                dev.printColumnsText(new String[]{serviceNames.toString(), serviceAmounts.toString()}, columnsWidth, columnsAlign, this.callback);
            }

            printSeparator(dev, "-");
            dev.lineWrap(1, this.callback);
            // The right cell shows paymentModeText, or "" when the paid amount is zero, and the
            // code check reads paymentMode. The confirm or paid box is added only for a live
            // print; a history reprint gets just the amount row.
            printPayInfo(dev, amountPaid, NumberUtils.isZero(amountPaid) ? "" : paymentModeText, paymentMode, printRecord, !printRecord.isHistory());
            String tableNum = printRecord.getTableNo();
            // In the live case the table line has no line feed of its own; the lineWrap after this
            // if/else ends it.
            if(!printRecord.isHistory()){
                if (StringUtils.isNotBlank(tableNum)) {
                    dev.printerInit(this.callback);
                    dev.setAlignment(1, this.callback);
                    String table = String.format("%s号桌", tableNum);
                    dev.printTextWithFont(table, "gh", 25, this.callback);
                }
            }else {
                if (StringUtils.isNotBlank(tableNum)) {
                    dev.printerInit(this.callback);
                    dev.setAlignment(1, this.callback);
                    String table = String.format("%s号桌(补打)", tableNum);
                    dev.printTextWithFont(table, "gh", 25, this.callback);
                    dev.lineWrap(1, this.callback);
                }else{
                    dev.printerInit(this.callback);
                    dev.setAlignment(1, this.callback);
                    String table = "(补打)";
                    dev.printTextWithFont(table, "gh", 25, this.callback);
                }
                String state = ErrorMessages.getOrderStateText(printRecord.getState());
                if(StringUtils.isNotBlank(state)){
                    dev.printerInit(this.callback);
                    dev.setAlignment(0, this.callback);
                    dev.printTextWithFont(String.format("订单状态：%s", state), "gh", 25, this.callback);
                }
            }

            dev.lineWrap(1, this.callback);
            printSeparator(dev, "*");
            dev.lineWrap(1, this.callback);
            dev.printerInit(this.callback);
            dev.setAlignment(1, this.callback);
            dev.printTextWithFont(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")), "gh", textSizeFor(1), this.callback);
            dev.lineWrap(1, this.callback);
            dev.printTextWithFont(String.format("本技术由示例提供  ☎ %s", "000-12345678"), "gh", textSizeFor(1), this.callback);
            dev.lineWrap(1, this.callback);
            if(printRecord.isCashiers()){
                dev.printerInit(this.callback);
                dev.setAlignment(1, this.callback);
                String cashiers = "二维火自动关单";
                dev.printTextWithFont(cashiers, "gh", textSizeFor(1), this.callback);
            }else {
                dev.printerInit(this.callback);
                dev.setAlignment(1, this.callback);
                String cashiers = "示例手动记账";
                dev.printTextWithFont(cashiers, "gh", textSizeFor(1), this.callback);
            }
            dev.lineWrap(1, this.callback);
            // Together with the line feed above, six feeds close the full layout, matching the
            // short layout.
            dev.lineWrap(5, this.callback);
        } catch (RemoteException ee) {
            ee.printStackTrace();
            LogUtil.logError("PRINT", "SunmiPrinter", "(RemoteException)printRecordDetail", "error occured while sunmi print recordDetail ," + ee.getMessage());
            showPrintError(String.format("打印买单,异常(RemoteException)：(%s)", ee.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("PRINT", "SunmiPrinter", "(Exception)printRecordDetail", "error occured while sunmi print recordDetail ," + e.getMessage());
            showPrintError(String.format("打印买单,异常(Exception)：(%s)", e.getMessage()));
        }
    }

    /**
     * Prints a layout prepared elsewhere as a list of LineCell rows; this method only maps each
     * row to a helper and adds no header or footer. Null cells are skipped and unknown align codes
     * print nothing.
     */
    private void printStatistV2(PrintRecord printRecord) {
        IWoyouService dev = CmppApp.getInstance().getSunmiPrinter();
        if (dev == null) {
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "SunmiPrinter", "printStatistV2", "sunmi print service has not on working");
            showPrintError("打印汇总,异常：(sunMiAidlPrinterDev == null)");
            return;
        }
        LogUtil.logInfo("PRINT", "SunmiPrinter", "printStatistV2", "start sunmi print StatistV2");
        try{
            List<LineCell> cells = printRecord.getCells();
            if(CollectionUtils.isNotEmpty(cells)){
                for(LineCell cell : cells){
                    if(cell == null){
                        continue;
                    }
                    // Align codes: 16 centered line, 17 left line, 18 key/value row, 19 and 20
                    // repeated-text separator, 23 blank line. The cell's text size goes through
                    // textSizeFor, so sizes outside 1 to 5 become 0f.
                    switch (cell.getAlign()){
                        case 16:
                            printCenteredLine(dev, cell.getLeft(), cell.getTextSize());
                            break;
                        case 17:
                            printAlignedLine(dev, cell.getLeft(), cell.getTextSize());
                            break;
                        case 18:
                            printKeyValue(dev, cell.getLeft(), cell.getRight(), cell.getTextSize());
                            break;
                        case 19:
                        case 20:
                            printIndentedSeparator(dev, cell.getLeft(), cell.getTextSize());
                            break;
                        case 23:
                            printBlankLine(dev);
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (RemoteException ee) {
            ee.printStackTrace();
            LogUtil.logError("PRINT", "SunmiPrinter", "(RemoteException)printStatistV2", "error occured while sunmi print StatistV2 ," + ee.getMessage());
            showPrintError(String.format("打印汇总,异常(RemoteException)：(%s)", ee.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("PRINT", "SunmiPrinter", "(Exception)printStatistV2", "error occured while sunmi print StatistV2 ," + e.getMessage());
            showPrintError(String.format("打印汇总,异常(Exception)：(%s)", e.getMessage()));
        }
    }

    /**
     * Prints the shift statistics slip in sections: header and date range, a legend for the
     * totals, actual-income totals, channel and type summaries, deductions, per-type details,
     * refund summaries, coupon verifications and a cashier summary, then operator and print time.
     * The brand flag drops the original total, the deduction sections, the coupon section and the
     * cashier summary.
     */
    private void printTabulateStatistics(PrintRecord printRecord) {
        IWoyouService dev = CmppApp.getInstance().getSunmiPrinter();
        if (dev == null) {
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "SunmiPrinter", "printTabulateStatistics", "sunmi print service has not on working");
            showPrintError("打印今日汇总,异常：(sunMiAidlPrinterDev==null)");
            return;
        }
        LogUtil.logInfo("PRINT", "SunmiPrinter", "printTabulateStatistics", "start sunmi print statistTotal");
        try {
            dev.printerInit(this.callback);
            dev.setAlignment(1, this.callback);
            dev.setFontName("gh", this.callback);
            // Most text here goes through printText, which uses the size and alignment currently
            // set, so size 21 set once applies to the whole slip except the separators, which
            // print at 24.
            dev.setFontSize(21F, this.callback);
            boolean brand = printRecord.isBrand();
            if (brand) {
                String brandName = String.format("** %s **", "品牌店");
                dev.printText(brandName, this.callback);
            } else {
                String content = String.format("%s(%s)", printRecord.getBrandName(), printRecord.getShopName());
                dev.printText(content, this.callback);
            }

            dev.lineWrap(2, this.callback);

            String ddtj = "账单统计";
            dev.printText(ddtj, this.callback);
            dev.lineWrap(2, this.callback);

            String dateStart = printRecord.getStartTime();
            String datEnd = printRecord.getEndTime();
            // The date range prints only when both ends are non-blank; one end alone is left out.
            if (StringUtils.isNotBlank(dateStart) && StringUtils.isNotBlank(datEnd)) {
                dev.printText("从" + dateStart, this.callback);
                dev.lineWrap(1, this.callback);
                dev.printText("到" + datEnd, this.callback);
                dev.lineWrap(2, this.callback);
            }

            printSeparator(dev, "=");
            dev.lineWrap(1, this.callback);
            String jstj = "《实收汇总统计》";
            dev.printText(jstj, this.callback);

            dev.lineWrap(2, this.callback);
            dev.setAlignment(0, this.callback);

            // Builds two legend lines: the original total as the sum of the category names plus
            // deductions, and the actual total as the sum of the category names. Example with
            // categories A and B, not brand: "*原单总额=A+B+充值卡总抵扣+优惠总抵扣" and "*实收总额=A+B".
            StringBuilder text1 = new StringBuilder();
            StringBuilder text2 = new StringBuilder();
            text1.append("*原单总额=");
            text2.append("*实收总额=");
            List<Category> categories = printRecord.getCategories();
            if (CollectionUtils.isNotEmpty(categories)) {
                // Collections.sort reorders the list the record returned, so later reads of
                // getCategories see the sorted order if the getter returns the same list.
                Collections.sort(categories);
                for (Category category : categories) {
                    if (category == null) {
                        continue;
                    }
                    String original = ErrorMessages.getCategoryName(category.getType());
                    // Categories whose name maps to blank text are left out of the legend, though
                    // the type statistics below still print a row for them.
                    if (StringUtils.isNotBlank(original)) {
                        text1.append(String.format("%s+", original));
                        text2.append(String.format("%s+", original));
                    }
                }
            }

            // Brand slips drop the last "+". Other slips keep it so the deduction terms join on;
            // with no named categories text1 becomes "*原单总额=充值卡总抵扣+优惠总抵扣".
            if (brand) {
                int lio = text1.lastIndexOf("+");
                if (lio >= 0) {
                    text1.deleteCharAt(lio);
                }
            } else {
                text1.append("充值卡总抵扣");
                text1.append("+优惠总抵扣");
            }

            // text2 starts without a "+", so with no named categories lastIndexOf returns -1 and
            // the line stays "*实收总额=".
            int lio2 = text2.lastIndexOf("+");
            if (lio2 >= 0) {
                text2.deleteCharAt(lio2);
            }
            dev.printText("说明:", this.callback);

            dev.lineWrap(1, this.callback);
            dev.printText(text1.toString(), this.callback);
            dev.lineWrap(1, this.callback);
            dev.printText(text2.toString(), this.callback);
            dev.lineWrap(1, this.callback);
            dev.printText("*实际划款金额(T+1)=实收总额-手续费", this.callback);

            dev.lineWrap(1, this.callback);
            dev.printText("*退款汇总统计不计入实收统计", this.callback);
            dev.lineWrap(2, this.callback);

            String rCashAmount = printRecord.getAmount();//金额
            String rCashAmountCount = printRecord.getNoCashAmount();//非现金收款支付
            double reduceAmount = NumberUtils.parseDoubleOrZero(printRecord.getReduce());//优惠抵扣
            String ChargeAmount = ErrorMessages.formatYuan(printRecord.getChargeReduce());
            // Example: reduce 30 and charge-card reduce 12 give 18, printed as "￥18.00" in the
            // deduction rows.
            double yh = reduceAmount - NumberUtils.parseDoubleOrZero(printRecord.getChargeReduce());//优惠金额=优惠-充值卡总扣款

            String[] content = new String[2];
            // Two equal columns of 16; the content array is reused for every row of the slip, each
            // row overwriting both cells.
            int[] styles = {16, 16};
            int[] aligns = {0, 2};
            if (!brand) {
                // The original total is rebuilt as actual amount plus all reductions: 500 and 30
                // give 530, formatted with formatMoney and combined with the count.
                double originAmount = NumberUtils.parseDoubleOrZero(rCashAmount) + reduceAmount;
                content[0] = "原单总额：";
                content[1] = ErrorMessages.formatAmountCount(NumberUtils.formatMoney(originAmount), printRecord.getCount());

                dev.printColumnsText(content, styles, aligns, this.callback);
            }
            content[0] = "实收总额：";
            content[1] = ErrorMessages.formatYuan(rCashAmount);

            dev.printColumnsText(content, styles, aligns, this.callback);

            content[0] = "非现金实收总额：";
            content[1] = ErrorMessages.formatYuan(rCashAmountCount);
            dev.printColumnsText(content, styles, aligns, this.callback);

            dev.lineWrap(1, this.callback);
            String channelTitle = "渠道统计：";
            dev.printText(channelTitle, this.callback);

            dev.lineWrap(1, this.callback);
            List<Channel> channels = printRecord.getChannels();
            // Channels are sorted in place and printed one row each; an empty or null list prints
            // " 无".
            if (CollectionUtils.isNotEmpty(channels)) {
                Collections.sort(channels);
                for (Channel channel : channels) {
                    if (channel == null)
                        continue;
                    content[0] = String.format(" %s", channel.getPayModeText());
                    content[1] = ErrorMessages.formatAmountCount(channel.getAmount(), channel.getCount());
                    dev.printColumnsText(content, styles, aligns, this.callback);
                }
                dev.lineWrap(1, this.callback);
            } else {
                dev.printText(" 无", this.callback);
                dev.lineWrap(1, this.callback);
            }

            String typeTitle = "类型统计：";
            dev.printText(typeTitle, this.callback);

            dev.lineWrap(1, this.callback);
            List<Category> typeData = printRecord.getCategories();
            if (CollectionUtils.isNotEmpty(typeData)) {
                Collections.sort(typeData);
                for (Category type : typeData) {
                    if (type == null)
                        continue;
                    content[0] = String.format(" %s", ErrorMessages.getCategoryName(type.getType()));
                    content[1] = ErrorMessages.formatAmountCount(type.getAmount(), type.getCount());
                    dev.printColumnsText(content, styles, aligns, this.callback);
                }
                dev.lineWrap(1, this.callback);
            } else {
                dev.printText(" 无", this.callback);
                dev.lineWrap(1, this.callback);
            }

            // Non-brand slips show card and discount deductions, with the discount computed as
            // above.
            if (!brand) {
                String dikou = "抵扣统计：";
                dev.printText(dikou, this.callback);

                dev.lineWrap(1, this.callback);
                content[0] = String.format(" %s", "充值卡总抵扣");
                content[1] = ChargeAmount;
                dev.printColumnsText(content, styles, aligns, this.callback);

                content[0] = String.format(" %s", "优惠总抵扣");
                content[1] = String.format("￥%.2f", yh);
                dev.printColumnsText(content, styles, aligns, this.callback);

                dev.lineWrap(1, this.callback);
            }

            printSeparator(dev, "=");
            dev.lineWrap(1, this.callback);

            dev.setAlignment(1, this.callback);
            String jymx = "《各项明细》";
            dev.printText(jymx, this.callback);

            dev.lineWrap(2, this.callback);
            dev.setAlignment(0, this.callback);
            List<Detail> types = printRecord.getDetail();
            if (CollectionUtils.isNotEmpty(types)) {
                Collections.sort(types);
                // An index loop is used so the separator can be left out after the last type.
                for (int i = 0; i < types.size(); i++) {
                    Detail type = types.get(i);
                    String typeCode = type.getType();

                    String typeLine = String.format("*%s", ErrorMessages.getCategoryName(typeCode));
                    dev.printText(typeLine, this.callback);
                    dev.lineWrap(1, this.callback);

                    content[0] = String.format(" %s", "总笔数");
                    content[1] = type.getCount();
                    // A blank count is shown as "0".
                    if (StringUtils.isBlank(content[1])) {
                        content[1] = "0";
                    }
                    dev.printColumnsText(content, styles, aligns, this.callback);

                    // A null type code makes the String switch throw NullPointerException, which
                    // the outer catch turns into an error event after the earlier sections have
                    // printed.
                    switch (typeCode) {
                        // Type "901" is the only type with original, actual, card and discount
                        // rows plus a reduce-detail list, which prints " 无" when empty.
                        case "901": {
                            content[0] = String.format(" %s", "原单总额");
                            content[1] = ErrorMessages.formatYuan(type.getOriginal());
                            dev.printColumnsText(content, styles, aligns, this.callback);

                            content[0] = String.format(" %s", "实收总额");
                            content[1] = ErrorMessages.formatYuan(type.getAmount());
                            dev.printColumnsText(content, styles, aligns, this.callback);

                            content[0] = String.format(" %s", "充值卡总抵扣");
                            // The card deduction row reuses the slip-wide figure, not a per-type
                            // value from the Detail.
                            content[1] = ChargeAmount;
                            dev.printColumnsText(content, styles, aligns, this.callback);

                            dev.lineWrap(1, this.callback);

                            content[0] = String.format(" %s", "优惠总抵扣:");
                            content[1] = String.format("￥%.2f", yh);
                            dev.printColumnsText(content, styles, aligns, this.callback);

                            List<ReduceDetailInfo> reduceDetails = type.getReduceDetail();
                            String reduceinfo = "  明细如下:";
                            dev.printText(reduceinfo, this.callback);

                            dev.lineWrap(1, this.callback);
                            if (CollectionUtils.isNotEmpty(reduceDetails)) {
                                for (ReduceDetailInfo reduceDetail : reduceDetails) {
                                    if (reduceDetail == null)
                                        continue;
                                    content[0] = String.format("  %s", reduceDetail.getContent());
                                    content[1] = ErrorMessages.formatYuan(reduceDetail.getAmount());
                                    dev.printColumnsText(content, styles, aligns, this.callback);
                                }
                            } else {
                                dev.printText("  无", this.callback);
                                dev.lineWrap(1, this.callback);
                            }
                            break;
                        }
                        case "904":
                            content[0] = String.format(" %s", "实收总额");
                            content[1] = ErrorMessages.formatYuan(type.getAmount());
                            dev.printColumnsText(content, styles, aligns, this.callback);
                            break;
                        // Type "902" adds a given-total row and an extra line feed after the
                        // actual total.
                        case "902":
                            content[0] = String.format(" %s", "实收总额");
                            content[1] = ErrorMessages.formatYuan(type.getAmount());
                            dev.printColumnsText(content, styles, aligns, this.callback);
                            content[0] = String.format(" %s", "赠送总额");
                            content[1] = ErrorMessages.formatYuan(type.getGiven());
                            dev.printColumnsText(content, styles, aligns, this.callback);
                            dev.lineWrap(1, this.callback);
                            break;
                        // These four types share the single actual-total row also used by "904";
                        // any other code prints only the count row.
                        case "909":
                        case "905":
                        case "906":
                        case "903":
                            content[0] = String.format(" %s", "实收总额");
                            content[1] = ErrorMessages.formatYuan(type.getAmount());
                            dev.printColumnsText(content, styles, aligns, this.callback);
                            break;
                        default:
                            break;
                    }
                    dev.lineWrap(1, this.callback);

                    // Per-type payment-mode rows follow, sorted in place; an empty list adds
                    // nothing here.
                    List<DetailInfo> details = type.getDetail();
                    if (CollectionUtils.isNotEmpty(details)) {
                        Collections.sort(details);
                        for (DetailInfo d : details) {
                            if (d == null)
                                continue;
                            content[0] = String.format(" %s", d.getPayModeText());
                            content[1] = ErrorMessages.formatAmountCount(d.getAmount(), d.getCount());
                            dev.printColumnsText(content, styles, aligns, this.callback);
                        }
                    }

                    // The dashed separator goes between types, not after the last one.
                    if (i != types.size() - 1) {
                        dev.lineWrap(1, this.callback);
                        printSeparatorLine(dev, "- ");
                        dev.lineWrap(2, this.callback);
                    }
                }
            } else {
                dev.printText(" 无", this.callback);
            }

            dev.lineWrap(1, this.callback);
            // The 64-character "=" rule closes the per-type details and opens the refund summary.
            printRepeatedLine(dev, "=");
            dev.lineWrap(1, this.callback);
            dev.setAlignment(1, this.callback);
            String refundTitle = "《退款汇总统计》";
            dev.printText(refundTitle, this.callback);

            dev.lineWrap(2, this.callback);
            dev.setAlignment(0, this.callback);
            String refundChannelTitle = "退款渠道统计：";
            dev.printText(refundChannelTitle, this.callback);

            dev.lineWrap(1, this.callback);
            // Refund channels and refund categories print like the income summaries, with " 无"
            // when empty.
            List<Channel> refundChannels = printRecord.getRefundChannels();
            if (CollectionUtils.isNotEmpty(refundChannels)) {
                Collections.sort(refundChannels);
                for (Channel r : refundChannels) {
                    if (r == null)
                        continue;
                    content[0] = String.format(" %s", r.getPayModeText());
                    content[1] = ErrorMessages.formatAmountCount(r.getAmount(), r.getCount());
                    dev.printColumnsText(content, styles, aligns, this.callback);
                }
                dev.lineWrap(1, this.callback);
            } else {
                dev.printText(" 无", this.callback);
                dev.lineWrap(1, this.callback);
            }
            String refundTypeTitle = "退款类型统计：";
            dev.printText(refundTypeTitle, this.callback);

            dev.lineWrap(1, this.callback);
            List<Category> refundCategories = printRecord.getRefundCategories();
            if (CollectionUtils.isNotEmpty(refundCategories)) {
                Collections.sort(refundCategories);
                for (Category r : refundCategories) {
                    if (r == null)
                        continue;
                    content[0] = String.format(" %s", ErrorMessages.getCategoryName(r.getType()));
                    content[1] = ErrorMessages.formatAmountCount(r.getAmount(), r.getCount());
                    dev.printColumnsText(content, styles, aligns, this.callback);
                }
                dev.lineWrap(1, this.callback);
            } else {
                dev.printText(" 无", this.callback);
                dev.lineWrap(1, this.callback);
            }
            dev.lineWrap(1, this.callback);
            printRepeatedLine(dev, "=");
            dev.lineWrap(1, this.callback);

            // The coupon verification summary is left out for brand slips.
            if (!brand) {
                dev.setAlignment(1, this.callback);
                String couponTitle = "《券核销汇总统计》";
                dev.printText(couponTitle, this.callback);

                dev.lineWrap(2, this.callback);
                dev.setAlignment(0, this.callback);
                List<CouponsResult> coupons = printRecord.getCoupons();
                if (CollectionUtils.isNotEmpty(coupons)) {
                    for (CouponsResult coupon : coupons) {
                        if (coupon == null)
                            continue;
                        String couponName = coupon.getName();
                        String alias = coupon.getAlias();
                        String usedCount = coupon.getUsedCount();
                        // Both cells are cleared for each coupon, so a blank name or count leaves
                        // that cell empty instead of repeating the previous coupon's text.
                        content[0] = "";
                        content[1] = "";

                        if (StringUtils.isNotBlank(couponName)) {
                            // The alias is added in parentheses only when the name is also
                            // present; with a blank name the left cell stays empty.
                            if (StringUtils.isNotBlank(alias)) {
                                content[0] = String.format("%s(%s)", couponName, alias);
                            } else {
                                content[0] = String.format("%s", couponName);
                            }
                        }
                        if (StringUtils.isNotBlank(usedCount)) {
                            content[1] = String.format("%s张", usedCount);
                        }
                        dev.printColumnsText(content, styles, aligns, this.callback);
                    }
                    dev.lineWrap(1, this.callback);
                } else {
                    dev.printText(" 无", this.callback);
                    dev.lineWrap(1, this.callback);
                }
                printRepeatedLine(dev, "=");
                dev.lineWrap(1, this.callback);
            }
            // The cashier summary needs a non-brand slip and a non-null cashier result.
            if(!brand){
                CashierResult cashierResult = printRecord.getCashier();
                if(cashierResult != null){
                    dev.setAlignment(1, this.callback);
                    String cashierTitle = "【二维火汇总统计】";
                    dev.printText(cashierTitle, this.callback);
                    dev.lineWrap(2, this.callback);
                    dev.setAlignment(0, this.callback);

                    String cCount = cashierResult.getCount();
                    // Blank counts print as "0" so the amount/count cell stays well formed.
                    if(StringUtils.isBlank(cCount)){
                        cCount = "0";
                    }
                    String cDetailCount = cashierResult.getReduceCount();
                    if(StringUtils.isBlank(cDetailCount)){
                        cDetailCount = "0";
                    }
                    String cAmount = cashierResult.getAmount();//cashier总金额
                    double cashierAmount = NumberUtils.parseDoubleOrZero(cAmount);
                    // The cashier discount is original minus actual, formatted by
                    // formatTwoDecimals; original 120 and actual 100 give "20.00".
                    String cDetailAmount = NumberUtils.formatTwoDecimals(NumberUtils.parseDoubleOrZero(cashierResult.getOriginal()) - cashierAmount);
                    content[0] = "示例自助收款";
                    content[1] = ErrorMessages.formatAmountCount(cAmount, cCount);
                    dev.printColumnsText(content, styles, aligns, this.callback);

                    List<DetailInfo> cashierDetailList = cashierResult.getDetail();
                    if(CollectionUtils.isNotEmpty(cashierDetailList)){
                        Collections.sort(cashierDetailList);
                        for(DetailInfo d : cashierDetailList){
                            if(d == null)
                                continue;
                            content[0] = String.format(" %s", d.getPayModeText());
                            content[1] = ErrorMessages.formatAmountCount(d.getAmount(), d.getCount());
                            dev.printColumnsText(content, styles, aligns, this.callback);
                        }
                        dev.lineWrap(1, this.callback);
                    }else {
                        dev.printText(" 无", this.callback);
                        dev.lineWrap(1, this.callback);
                    }
                    content[0] = "示例自助优惠";
                    content[1] = ErrorMessages.formatAmountCount(cDetailAmount, cDetailCount);
                    dev.printColumnsText(content, styles, aligns, this.callback);
                    List<ReduceDetailInfo> cashierReduceList = cashierResult.getReduceDetail();
                    if(CollectionUtils.isNotEmpty(cashierReduceList)){
                        for(int k=0; k<cashierReduceList.size(); k++){
                            ReduceDetailInfo info = cashierReduceList.get(k);
                            if(info == null)
                                continue;
                            content[0] = String.format("  %s", info.getContent());
                            content[1] = ErrorMessages.formatYuan(info.getAmount());
                            dev.printColumnsText(content, styles, aligns, this.callback);
                        }
                        dev.lineWrap(1, this.callback);
                    }else{
                        dev.printText(" 无", this.callback);
                        dev.lineWrap(1, this.callback);
                    }

                    printRepeatedLine(dev, "=");
                    dev.lineWrap(1, this.callback);
                }
            }

            dev.lineWrap(1, this.callback);
            // The operator nickname and the print time are read at print time, not taken from the
            // record.
            String operatorLine = String.format("操作员：%s", StaffInfoStore.getInstance().getNickname());
            dev.printText(operatorLine, this.callback);
            dev.lineWrap(1, this.callback);
            String printTimeLine = String.format("打印于：%s", DateUtils.formatNowDash());
            dev.printText(printTimeLine, this.callback);
            dev.lineWrap(5, this.callback);
        } catch (RemoteException ee) {
            ee.printStackTrace();
            LogUtil.logError("PRINT", "SunmiPrinter", "(RemoteException)printTabulateStatistics", "error occured while sunmi print statistTotal ," + ee.getMessage());
            showPrintError(String.format("打印今日汇总,异常(RemoteException)：(%s)", ee.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("PRINT", "SunmiPrinter", "(Exception)printTabulateStatistics", "error occured while sunmi print statistTotal ," + e.getMessage());
            showPrintError(String.format("打印今日汇总,异常(Exception)：(%s)", e.getMessage()));
        }
    }

    /**
     * Prints the newer statistics slip from a StatistData object: title and time range, then for
     * non-brand data the business income, discount, receipt and cash sections, then optional
     * sections for non-business income, top-ups, upgrades, bargain sales, lottery sales and coupon
     * sales, promotion spend, the income summary, remarks (tips, refunds, coupons) and card
     * promotion values. Most sections print only when their list is non-empty.
     */
    private void printTabulateStatisticsNew(PrintRecord printRecord) {
        IWoyouService dev = CmppApp.getInstance().getSunmiPrinter();
        if (dev == null) {
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "SunmiPrinter", "printTabulateStatisticsNew", "sunmi print service has not on working");
            showPrintError("打印今日汇总,异常：(sunMiAidlPrinterDev==null)");
            return;
        }
        LogUtil.logInfo("PRINT", "SunmiPrinter", "printTabulateStatisticsNew", "start sunmi print statistTotal");
        try {
            dev.printerInit(this.callback);
            dev.setAlignment(1, this.callback);
            dev.setFontName("gh", this.callback);
            dev.setFontSize(21F, this.callback);
            StatistData statistData = printRecord.getStatistData();
            // A missing StatistData is only logged and the method returns after the init calls;
            // unlike a device failure, no error event is posted.
            if (statistData == null) {
                LogUtil.logError("PRINT", "SunmiPrinter", "printTabulateStatisticsNew", "statistData is null");
                return;
            }
            // The title prints at size 30; the start and end times follow as raw text at the size
            // 21 set above.
            dev.printTextWithFont(statistData.getPrintName(), "gh", textSizeFor(3), this.callback);
            dev.lineWrap(1, this.callback);
            dev.printText(statistData.getStartTime(), this.callback);
            dev.lineWrap(1, this.callback);
            dev.printText(statistData.getEndTime(), this.callback);
            dev.lineWrap(1, this.callback);
            int[] styles = new int[]{16, 16};
            int[] aligns = new int[]{0, 2};
            // Brand data skips the business income, discount, receipt and cash sections.
            if(!statistData.isBrand()){
                printSeparator(dev, "=");
                dev.lineWrap(1, this.callback);

                List<Item> checkItems = statistData.getChecks();
                // The income header prints only when there are check items; the discount and
                // receipt headers below print even when their lists are empty.
                if(CollectionUtils.isNotEmpty(checkItems)){
                    dev.printTextWithFont("示例营业收入", "gh", textSizeFor(3), this.callback);
                    dev.lineWrap(1, this.callback);
                    for(Item item : checkItems){
                        if(item == null){
                            continue;
                        }
                        String nll = item.getItemName();
                        String mr = item.getItemAmount();
                        dev.printColumnsText(new String[]{nll, mr}, styles, aligns, this.callback);
                    }
                }
                printSeparator(dev, "-");
                dev.setAlignment(1, this.callback);
                dev.printText("示例营业优惠", this.callback);
                dev.lineWrap(1, this.callback);
                List<Item> reduceItems = statistData.getReduces();
                if(CollectionUtils.isNotEmpty(reduceItems)){

                    for(Item item : reduceItems){
                        if(item == null){
                            continue;
                        }
                        String nll = item.getItemName();
                        String mr = item.getItemAmount();
                        dev.printColumnsText(new String[]{nll, mr}, styles, aligns, this.callback);
                    }
                }
                dev.lineWrap(1, this.callback);
                String xll = "小计";
                // The discount subtotal is printed as the raw string, while the receipt subtotal
                // below goes through formatYuan.
                String xr = statistData.getCheckReduceAmount();
                dev.printColumnsText(new String[]{xll, xr}, styles, aligns, this.callback);

                // Self-service discount rows follow the subtotal without a header of their own.
                List<Item> autoReduceItems = statistData.getCashierReduces();
                if(CollectionUtils.isNotEmpty(autoReduceItems)){
                    for(Item item : autoReduceItems){
                        if(item == null){
                            continue;
                        }
                        String nll = item.getItemName();
                        String mr = item.getItemAmount();
                        dev.printColumnsText(new String[]{nll, mr}, styles, aligns, this.callback);
                    }
                }

                printSeparator(dev, "-");
                dev.setAlignment(1, this.callback);
                dev.printText("示例营业实收", this.callback);
                dev.lineWrap(1, this.callback);

                List<Item> receiptItems = statistData.getReceipts();
                if(CollectionUtils.isNotEmpty(receiptItems)){
                    for(Item item : receiptItems){
                        if(item == null){
                            continue;
                        }
                        String nll = item.getItemName();
                        String mr = item.getItemAmount();
                        dev.printColumnsText(new String[]{nll, mr}, styles, aligns, this.callback);
                    }
                }
                dev.lineWrap(1, this.callback);
                String xll2 = "小计";
                String xr2 = ErrorMessages.formatYuan(statistData.getCheckReceiptsAmount());
                dev.printColumnsText(new String[]{xll2, xr2}, styles, aligns, this.callback);

                List<Item> autoReceiptitems = statistData.getCashierReceipts();
                if(CollectionUtils.isNotEmpty(autoReceiptitems)){
                    for(Item item : autoReceiptitems){
                        if(item == null){
                            continue;
                        }
                        String nll = item.getItemName();
                        String mr = item.getItemAmount();
                        dev.printColumnsText(new String[]{nll, mr}, styles, aligns, this.callback);
                    }
                }

                List<Item> cashs = statistData.getCashs();
                if(CollectionUtils.isNotEmpty(cashs)){
                    for(Item item : cashs){
                        if(item == null){
                            continue;
                        }
                        // Each cash item's name gets a fixed prefix so it reads as recorded on
                        // behalf of another party.
                        String nll = "代记" + item.getItemName();
                        String mr = item.getItemAmount();
                        dev.printColumnsText(new String[]{nll, mr}, styles, aligns, this.callback);
                    }
                }
            }

            List<Item> notCheckItems = statistData.getNotChecks();
            if(CollectionUtils.isNotEmpty(notCheckItems)){
                // The non-business list is headed as brand income for brand data; for other data
                // it gets its own header after a blank line.
                if(statistData.isBrand()){
                    printSeparator(dev, "=");
                    dev.setAlignment(1, this.callback);
                    dev.printTextWithFont("品牌收入", "gh", textSizeFor(3), this.callback);
                    dev.lineWrap(1, this.callback);
                }else {
                    dev.lineWrap(1, this.callback);
                    printSeparator(dev, "=");
                    dev.setAlignment(1, this.callback);
                    dev.printTextWithFont("示例非营业实收", "gh", textSizeFor(3), this.callback);
                    dev.lineWrap(1, this.callback);
                }
                for(Item item : notCheckItems){
                    if(item == null){
                        continue;
                    }
                    String nll = item.getItemName();
                    String mr = item.getItemAmount();
                    dev.printColumnsText(new String[]{nll, mr}, styles, aligns, this.callback);
                }
            }

            List<Item> charges = statistData.getCharges();
            List<Item> chargePayways = statistData.getChargePayways();
            // Pattern shared by the top-up, upgrade, bargain, lottery and coupon-sale sections:
            // the header depends on the payment-way list, the item rows print if present, then a
            // blank line and the payment-way rows. Items without payment ways print nothing.
            if(CollectionUtils.isNotEmpty(chargePayways)){
                printSeparator(dev, "-");
                dev.setAlignment(1, this.callback);
                dev.printText("充值", this.callback);
                dev.lineWrap(1, this.callback);
                if(CollectionUtils.isNotEmpty(charges)){
                    for(Item item : charges){
                        if(item == null){
                            continue;
                        }
                        String nll = item.getItemName();
                        String mr = item.getItemAmount();
                        dev.printColumnsText(new String[]{nll, mr}, styles, aligns, this.callback);
                    }
                }

                dev.lineWrap(1, this.callback);
                for(Item item : chargePayways){
                    if(item == null){
                        continue;
                    }
                    String nll = item.getItemName();
                    String mr = item.getItemAmount();
                    dev.printColumnsText(new String[]{nll, mr}, styles, aligns, this.callback);
                }
            }

            List<Item> upgrades = statistData.getUpgrades();
            List<Item> upgradePays = statistData.getUpgradePayways();
            // Upgrade section, gated on upgrade payment ways as described for top-ups.
            if(CollectionUtils.isNotEmpty(upgradePays)){
                printSeparator(dev, "-");
                dev.setAlignment(1, this.callback);
                dev.printText("会员升级", this.callback);
                dev.lineWrap(1, this.callback);

                if(CollectionUtils.isNotEmpty(upgrades)){
                    for(Item item : upgrades){
                        if(item == null){
                            continue;
                        }
                        String nll = item.getItemName();
                        String mr = item.getItemAmount();
                        dev.printColumnsText(new String[]{nll, mr}, styles, aligns, this.callback);
                    }
                }

                dev.lineWrap(1, this.callback);
                for(Item item : upgradePays){
                    if(item == null){
                        continue;
                    }
                    String nll = item.getItemName();
                    String mr = item.getItemAmount();
                    dev.printColumnsText(new String[]{nll, mr}, styles, aligns, this.callback);
                }
            }

            List<Item> groupons = statistData.getGroupons();
            List<Item> grouponPayways = statistData.getGrouponPayways();
            // Bargain purchase section, gated on its payment-way list.
            if(CollectionUtils.isNotEmpty(grouponPayways)){
                printSeparator(dev, "-");
                dev.setAlignment(1, this.callback);
                dev.printText("砍价购买", this.callback);
                dev.lineWrap(1, this.callback);
                if(CollectionUtils.isNotEmpty(groupons)){
                    for(Item item : groupons){
                        if(item == null){
                            continue;
                        }
                        String nll = item.getItemName();
                        String mr = item.getItemAmount();
                        dev.printColumnsText(new String[]{nll, mr}, styles, aligns, this.callback);
                    }
                }
                dev.lineWrap(1, this.callback);
                for(Item item : grouponPayways){
                    if(item == null){
                        continue;
                    }
                    String nll = item.getItemName();
                    String mr = item.getItemAmount();
                    dev.printColumnsText(new String[]{nll, mr}, styles, aligns, this.callback);
                }
            }

            List<Item> lotterys = statistData.getLotterys();
            List<Item> lotteryPayWays = statistData.getLotteryPayways();
            // Lottery purchase section, gated on its payment-way list.
            if(CollectionUtils.isNotEmpty(lotteryPayWays)){
                printSeparator(dev, "-");
                dev.setAlignment(1, this.callback);
                dev.printText("抽奖购买", this.callback);
                dev.lineWrap(1, this.callback);

                if(CollectionUtils.isNotEmpty(lotterys)){
                    for(Item item : lotterys){
                        if(item == null){
                            continue;
                        }
                        String nll = item.getItemName();
                        String mr = item.getItemAmount();
                        dev.printColumnsText(new String[]{nll, mr}, styles, aligns, this.callback);
                    }
                }
                dev.lineWrap(1, this.callback);
                for(Item item : lotteryPayWays){
                    if(item == null){
                        continue;
                    }
                    String nll = item.getItemName();
                    String mr = item.getItemAmount();
                    dev.printColumnsText(new String[]{nll, mr}, styles, aligns, this.callback);
                }
            }

            List<Item> shopBuys = statistData.getShopBuys();
            List<Item> shopBuyPayways = statistData.getShopBuyPayways();
            // Coupon sale section, gated on its payment-way list.
            if(CollectionUtils.isNotEmpty(shopBuyPayways)){
                printSeparator(dev, "-");
                dev.setAlignment(1, this.callback);
                dev.printText("售券", this.callback);
                dev.lineWrap(1, this.callback);
                if(CollectionUtils.isNotEmpty(shopBuys)){
                    for(Item item : shopBuys){
                        if(item == null){
                            continue;
                        }
                        String nll = item.getItemName();
                        String mr = item.getItemAmount();
                        dev.printColumnsText(new String[]{nll, mr}, styles, aligns, this.callback);
                    }
                }
                dev.lineWrap(1, this.callback);
                for(Item item : shopBuyPayways){
                    if(item == null){
                        continue;
                    }
                    String nll = item.getItemName();
                    String mr = item.getItemAmount();
                    dev.printColumnsText(new String[]{nll, mr}, styles, aligns, this.callback);
                }
            }

            List<Item> advs = statistData.getAdvs();
            // Promotion spend prints its rows and a subtotal formatted by formatYuan, only when
            // the list is non-empty.
            if(CollectionUtils.isNotEmpty(advs)){
                dev.lineWrap(1, this.callback);
                printSeparator(dev, "=");
                dev.setAlignment(1, this.callback);
                dev.printTextWithFont("示例转介绍支出", "gh", textSizeFor(3), this.callback);
                dev.lineWrap(1, this.callback);

                for(Item item : advs){
                    if(item == null){
                        continue;
                    }
                    String nll = item.getItemName();
                    String mr = item.getItemAmount();
                    dev.printColumnsText(new String[]{nll, mr}, styles, aligns, this.callback);
                }
                dev.lineWrap(1, this.callback);
                String xll2 = "小计";
                String xr2 = ErrorMessages.formatYuan(statistData.getAdvsAmount());
                dev.printColumnsText(new String[]{xll2, xr2}, styles, aligns, this.callback);
            }

            // The income summary prints for every StatistData, whatever its brand flag or lists.
            dev.lineWrap(1, this.callback);
            printSeparator(dev, "=");
            dev.setAlignment(1, this.callback);
            dev.printTextWithFont("实收汇总", "gh", textSizeFor(3), this.callback);
            dev.lineWrap(1, this.callback);
            String checkAmount = statistData.getTotalReceiptsAmount();
            String ttl = "示例总实收";
            String ttr = ErrorMessages.formatYuan(checkAmount);
            dev.printColumnsText(new String[]{ttl, ttr}, styles, aligns, this.callback);
            String checkAutoAmount = statistData.getCashierReceiptAmount();
            // The self-service part prints only when it parses positive, with the closing
            // parenthesis added to the right cell.
            if(NumberUtils.isPositive(NumberUtils.parseDoubleOrZero(checkAutoAmount))){
                String rll = "(其中自助收款";
                String rr = ErrorMessages.formatYuan(checkAutoAmount);
                dev.printColumnsText(new String[]{rll, rr + ")"}, styles, aligns, this.callback);
            }
            List<Item> statistItems = statistData.getStatists();
            if(CollectionUtils.isNotEmpty(statistItems)){
                for(Item item : statistItems){
                    if(item == null){
                        continue;
                    }
                    String nll = item.getItemName();
                    String mr = item.getItemAmount();
                    dev.printColumnsText(new String[]{nll, mr}, styles, aligns, this.callback);
                }
            }

            List<Item> rewardWays = statistData.getRewardPayways();
            List<Item> refundWays = statistData.getRefundPayways();
            List<Item> couponItems = statistData.getCoupons();
            // The remarks header appears when any of tips, refunds or coupons has payment-way or
            // item rows; refund items alone do not trigger it.
            if(CollectionUtils.isNotEmpty(rewardWays)
                    || CollectionUtils.isNotEmpty(refundWays) || CollectionUtils.isNotEmpty(couponItems)){
                // Five single feeds, the same spacing as lineWrap(5).
                dev.lineWrap(1, this.callback);
                dev.lineWrap(1, this.callback);
                dev.lineWrap(1, this.callback);
                dev.lineWrap(1, this.callback);
                dev.lineWrap(1, this.callback);
                printSeparator(dev, "=");
                dev.setAlignment(1, this.callback);
                dev.printTextWithFont("备注说明", "gh", textSizeFor(3), this.callback);
                dev.lineWrap(1, this.callback);
            }

            List<Item> rewardItems = statistData.getRewards();
            // The tips section is gated on its payment ways, like the purchase sections above.
            if(CollectionUtils.isNotEmpty(rewardWays)){
                dev.setAlignment(1, this.callback);
                dev.printText("打赏", this.callback);
                dev.lineWrap(1, this.callback);
                if(CollectionUtils.isNotEmpty(rewardItems)){
                    for(Item item : rewardItems){
                        if(item == null){
                            continue;
                        }
                        String nll = item.getItemName();
                        String mr = item.getItemAmount();
                        dev.printColumnsText(new String[]{nll, mr}, styles, aligns, this.callback);
                    }
                }
                dev.lineWrap(1, this.callback);
                for(Item item : rewardWays){
                    if(item == null){
                        continue;
                    }
                    String nll = item.getItemName();
                    String mr = item.getItemAmount();
                    dev.printColumnsText(new String[]{nll, mr}, styles, aligns, this.callback);
                }
            }

            List<Item> refundItems = statistData.getRefunds();
            // The refund header prints when either refund items or refund ways exist, and each
            // list then prints on its own.
            if(CollectionUtils.isNotEmpty(refundItems) || CollectionUtils.isNotEmpty(refundWays)){
                printSeparator(dev, "-");
                dev.setAlignment(1, this.callback);
                dev.printText("退款", this.callback);
                dev.lineWrap(1, this.callback);
            }
            if(CollectionUtils.isNotEmpty(refundItems)){
                for(Item item : refundItems){
                    if(item == null){
                        continue;
                    }
                    String nll = item.getItemName();
                    String mr = item.getItemAmount();
                    dev.printColumnsText(new String[]{nll, mr}, styles, aligns, this.callback);
                }
            }

            if(CollectionUtils.isNotEmpty(refundWays)){
                dev.lineWrap(1, this.callback);
                for(Item item : refundWays){
                    if(item == null){
                        continue;
                    }
                    String nll = item.getItemName();
                    String mr = item.getItemAmount();
                    dev.printColumnsText(new String[]{nll, mr}, styles, aligns, this.callback);
                }
            }

            if(CollectionUtils.isNotEmpty(couponItems)){
                printSeparator(dev, "-");
                dev.setAlignment(1, this.callback);
                dev.printText("核销券", this.callback);
                dev.lineWrap(1, this.callback);

                for(Item item : couponItems){
                    if(item == null){
                        continue;
                    }
                    String nll = item.getItemName();
                    String mr = item.getItemAmount();
                    dev.printColumnsText(new String[]{nll, mr}, styles, aligns, this.callback);
                }
            }

            List<Item> cardsItems = statistData.getCards();
            // The card promotion section adds the same five-line gap before its header and prints
            // only when the list is non-empty.
            if(CollectionUtils.isNotEmpty(cardsItems)){
                dev.lineWrap(1, this.callback);
                dev.lineWrap(1, this.callback);
                dev.lineWrap(1, this.callback);
                dev.lineWrap(1, this.callback);
                dev.lineWrap(1, this.callback);
                printSeparator(dev, "=");
                dev.setAlignment(1, this.callback);
                dev.printTextWithFont("探长探店广告社交收支", "gh", textSizeFor(3), this.callback);
                dev.lineWrap(1, this.callback);

                dev.setAlignment(1, this.callback);
                dev.printText("推广价值", this.callback);
                dev.lineWrap(1, this.callback);

                for(Item item : cardsItems){
                    if(item == null){
                        continue;
                    }
                    String nll = item.getItemName();
                    String mr = item.getItemAmount();
                    dev.printColumnsText(new String[]{nll, mr}, styles, aligns, this.callback);
                }
            }

            dev.lineWrap(2, this.callback);
            // Operator and print time come from StatistData, not StaffInfoStore or the device
            // clock as in the older statistics slip.
            String staf = String.format("操作员  %s", statistData.getStaffName());
            dev.printTextWithFont(staf, "gh", textSizeFor(1), this.callback);
            dev.lineWrap(1, this.callback);
            String ptime = String.format("打印时间  %s", statistData.getPrintDateTime());
            dev.printTextWithFont(ptime, "gh", textSizeFor(1), this.callback);
            dev.lineWrap(5, this.callback);
        } catch (RemoteException ee) {
            ee.printStackTrace();
            LogUtil.logError("PRINT", "SunmiPrinter", "(RemoteException)printTabulateStatistics", "error occured while sunmi print statistTotal ," + ee.getMessage());
            showPrintError(String.format("打印今日汇总,异常(RemoteException)：(%s)", ee.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("PRINT", "SunmiPrinter", "(Exception)printTabulateStatistics", "error occured while sunmi print statistTotal ," + e.getMessage());
            showPrintError(String.format("打印今日汇总,异常(Exception)：(%s)", e.getMessage()));
        }
    }

    /**
     * Prints a takeout slip from LineCell rows with the same align-code mapping as printStatistV2.
     * The null-service path and the start log reuse the printStatistV2 labels and text; only the
     * catch blocks identify the takeout job.
     */
    private void printTakeout(PrintRecord printRecord) {
        IWoyouService dev = CmppApp.getInstance().getSunmiPrinter();
        if (dev == null) {
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "SunmiPrinter", "printStatistV2", "sunmi print service has not on working");
            showPrintError("打印汇总,异常：(sunMiAidlPrinterDev == null)");
            return;
        }
        LogUtil.logInfo("PRINT", "SunmiPrinter", "printStatistV2", "start sunmi print StatistV2");
        try{
            List<LineCell> cells = printRecord.getCells();
            if(CollectionUtils.isNotEmpty(cells)){
                for(LineCell cell : cells){
                    if(cell == null){
                        continue;
                    }
                    switch (cell.getAlign()){
                        case 16:
                            printCenteredLine(dev, cell.getLeft(), cell.getTextSize());
                            break;
                        case 17:
                            printAlignedLine(dev, cell.getLeft(), cell.getTextSize());
                            break;
                        case 18:
                            printKeyValue(dev, cell.getLeft(), cell.getRight(), cell.getTextSize());
                            break;
                        case 19:
                        case 20:
                            printIndentedSeparator(dev, cell.getLeft(), cell.getTextSize());
                            break;
                        case 23:
                            printBlankLine(dev);
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (RemoteException ee) {
            ee.printStackTrace();
            LogUtil.logError("PRINT", "SunmiPrinter", "(RemoteException)printTakeout", "error occured while sunmi print Takeout ," + ee.getMessage());
            showPrintError(String.format("打印外卖,异常(RemoteException)：(%s)", ee.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("PRINT", "SunmiPrinter", "(Exception)printTakeout", "error occured while sunmi print Takeout ," + e.getMessage());
            showPrintError(String.format("打印外卖,异常(Exception)：(%s)", e.getMessage()));
        }
    }

    /**
     * Wraps the message in an EventPrintErrorMsg and posts it on the shared event bus; what is
     * shown to the user depends on the subscribers.
     */
    private void showPrintError(String errMsg) {
        EventPrintErrorMsg e = new EventPrintErrorMsg(errMsg);
        EventBusHelper.getInstance().post(e);
    }
}
