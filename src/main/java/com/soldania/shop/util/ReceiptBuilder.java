/*
 * Builds the line lists that a receipt printer renders, and answers device questions from
 * android.os.Build fields combined with the OrderCodeChecks mode checks. The device predicates are
 * built from a few manufacturer and model tests plus four printer-mode predicates (1201, 1202,
 * 1203, 1209), which both hasAnyFeature and isSupportedOrderCode combine. buildTakeOutReceipt
 * picks two private block builders by delivery type, and each appends its own block into one
 * shared list. buildStatisticsReport walks a TabulateStatisticsV2 in a fixed section order and
 * sorts the entity lists it prints in place. It carries the tip (type 907) figures forward so they
 * are subtracted from non-business income and from channels 1005 and 1101, and then printed on
 * their own in the notes. The only mutable state is the static click-time mark used by
 * isRapidRepeat and isFastClick.
 */
package com.soldania.shop.util;

import android.os.Build;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.app.OrderCodeChecks;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.models.entity.AdvsResult;
import com.soldania.shop.models.entity.Channel;
import com.soldania.shop.models.entity.CouponsResult;
import com.soldania.shop.models.entity.StatisticsBusiness;
import com.soldania.shop.models.entity.StatisticsCategories;
import com.soldania.shop.models.entity.StatisticsOthers;
import com.soldania.shop.models.entity.StatisticsReduces;
import com.soldania.shop.models.entity.StatisticsRefunds;
import com.soldania.shop.models.entity.TabulateStatisticsV2;
import com.soldania.shop.models.entity.TakeOutMenusResult;
import com.soldania.shop.models.entity.TakeOutResult;
import com.soldania.shop.models.entity.UseSalerCardResult;
import com.soldania.shop.models.print.LineCell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 设备判断与打印内容构建工具
 */
public class ReceiptBuilder {
    
    /**
     * The four Build getters return the platform's static fields unchanged; getManufacturer and
     * getModel are what every device predicate below compares against.
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
    
    public static String getModel() {
        return Build.MODEL;
    }
    
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
    
    public static String getBrand() {
        return Build.BRAND;
    }
    
    /**
     * Both version values are literals, so nothing here reads the installed package; changing what
     * is reported means editing these two methods.
     */
    public static int getVersionCode() {
        return 109;
    }
    
    public static String getVersionName() {
        return "2.1.66";
    }
    
    /**
     * Time in epoch milliseconds of the last call that was let through; one static field shared by
     * every caller, so an accepted tap on one control also suppresses a tap on any other control
     * within the window.
     */
    private static long mLastClickTime = 0;
    
    // Returns true if called again within 300 ms of the last accepted call.
    public static boolean isRapidRepeat() {
        // The window is measured from the last accepted call, not the last attempt: accepted at t,
        // rejected at t+200 (mark unchanged), accepted at t+350 because 350 is not below 300.
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        // A difference of zero, or a negative one after the clock steps back, fails this test, so
        // the call is accepted and the mark is reset to the new time.
        if (0 < timeD && timeD < 300) {
            return true;
        }
        // The mark moves only on acceptance; rejected calls return before this line and so cannot
        // extend the window.
        mLastClickTime = time;
        return false;
    }
    
    /**
     * Same check and same shared mark as isRapidRepeat, so mixing the two names within 300 ms
     * still filters the second call.
     */
    public static boolean isFastClick() {
        return isRapidRepeat();
    }

    // The Fuiou card SDK runs on the 1209 printers.
    public static boolean isFuiouDevice() {
        // Identical to isMode1209Printer, so it needs both a matching device and
        // OrderCodeChecks.isMode1209().
        return isMode1209Printer();
    }

    // Lakala as PrintProviderSelector picks it: any Centerm, or a 1203 printer.
    public static boolean isLakalaDevice() {
        // Because isMode1203Printer already covers the isCenterm case with mode 1203, the
        // isCenterm() term makes this true for that manufacturer in any mode, while the isLandi()
        // device needs mode 1203.
        return isCenterm() || isMode1203Printer();
    }

    // Beside Landi, the device whose card payments go to the Fuiou card app: a Sunmi P2 in mode
    // 1209, for which PrintProviderSelector picks SunmiPrintProvider.
    public static boolean isCardSdkDevice() {
        // A strict subset of isMode1209Printer: it keeps only the isSunmiP2 branch, so an isLandi
        // device in mode 1209 returns false here.
        return isSunmiP2() && OrderCodeChecks.isMode1209();
    }

    // A card terminal: one of the printer modes in hasAnyFeature.
    public static boolean isCardPosDevice() {
        // Plain alias of hasAnyFeature, so it is true on exactly the devices where
        // isSupportedOrderCode accepts at least one code.
        return hasAnyFeature();
    }

    // Landi takes both the Lakala (1203) and the Fuiou (1209) card SDK.
    public static boolean isFullScanDevice() {
        // Depends on the manufacturer alone; no OrderCodeChecks mode is consulted.
        return isLandi();
    }

    public static boolean isMode1209Printer() {
        // Both conditions must hold: a matching device in another mode returns false, and mode
        // 1209 on any other device also returns false.
        return (isLandi() || isSunmiP2()) && OrderCodeChecks.isMode1209();
    }
    
    public static boolean isNewlandPrinter() {
        // The only mode-1202 path; no other device predicate is paired with isMode1202().
        return isNewland() && OrderCodeChecks.isMode1202();
    }
    
    public static boolean isMode1203Printer() {
        // Same shape as isMode1209Printer but with isCenterm in place of isSunmiP2 and the 1203
        // mode check.
        return (isLandi() || isCenterm()) && OrderCodeChecks.isMode1203();
    }
    
    // Returns true if the manufacturer is Landi.
    public static boolean isLandi() {
        // Calling equals on the constant means a null manufacturer yields false rather than
        // throwing; the match is case-sensitive, so a differently cased value fails.
        return "LANDI".equals(getManufacturer());
    }
    
    // Returns true if the manufacturer is Newland.
    public static boolean isNewland() {
        // Also case-sensitive, and compared in lowercase, unlike the upper-case and mixed-case
        // constants the other manufacturer checks use.
        return "newland".equals(getManufacturer());
    }
    
    // Returns true if any feature flag is set.
    public static boolean hasAnyFeature() {
        // Ors the same four printer-mode predicates that isSupportedOrderCode uses, so this is
        // true exactly when one of "1209", "1203", "1202" or "1201" would be accepted on this
        // device.
        return isMode1209Printer() || isMode1203Printer() || isNewlandPrinter() || isLandiMode1201Printer();
    }
    
    // Returns true if the device is recognized as a known printer.
    public static boolean isAnyKnownPrinter() {
        // Only manufacturer and model are consulted, so a device can count as a known printer
        // while hasAnyFeature is false because no mode check passes.
        return isCenterm() || isLandi()
                || isSunmiP2()
                || isSunmiV1Series()
                || isNewland();
    }
    
    public static boolean isLandiMode1201Printer() {
        // The only predicate tied to mode 1201, and it requires isLandi().
        return isLandi() && OrderCodeChecks.isMode1201();
    }
    
    // Returns true if the manufacturer is Centerm.
    public static boolean isCenterm() {
        // Exact, case-sensitive match on the manufacturer string.
        return "Centerm".equals(getManufacturer());
    }
    
    // Returns true if the device is a Sunmi P2 with matching manufacturer and model.
    public static boolean isSunmiP2() {
        // Both manufacturer and model must match exactly; any other model string from the same
        // manufacturer fails here even though isSunmi() is true.
        return "SUNMI".equals(getManufacturer()) &&
                "P2-CH".equals(getModel());
    }
    
    // Returns true if the device's manufacturer is Sunmi.
    public static boolean isSunmi() {
        // Broader than isSunmiP2 and isSunmiV1Series: any model passes, but no other method here
        // calls this one.
        return "SUNMI".equals(getManufacturer());
    }
    
    // Returns true if the device is a Sunmi V1, V1s, V1-M-S, P1, V2 or V2_PRO.
    public static boolean isSunmiV1Series() {
        // Only "V1-M-S" is matched ignoring case; the other five model names must match exactly.
        return "SUNMI".equals(getManufacturer())
                && ("V1".equals(getModel())
                || "P1".equals(getModel())
                || "V1s".equals(getModel())
                || "V1-M-S".equalsIgnoreCase(getModel())
                || "V2".equals(getModel())
                || "V2_PRO".equals(getModel()));
    }
    
    // Returns true if the order code is supported on this device.
    public static boolean isSupportedOrderCode(String orderCode) {
        // Each code needs its own string match and its own device-mode predicate. Example: if
        // isMode1203Printer() is true and isMode1209Printer() false, "1203" returns true and
        // "1209" returns false.
        boolean support1209 = isMode1209Printer() && "1209".equals(orderCode);
        boolean support1203 = isMode1203Printer() && "1203".equals(orderCode);
        boolean support1201 = isLandiMode1201Printer() && "1201".equals(orderCode);
        boolean support1202 = isNewlandPrinter() && "1202".equals(orderCode);
        // A null or unknown code fails every equals test and returns false.
        return support1209 || support1203 || support1202 || support1201;
    }
    
    /**
     * 构建“外卖”打印内容
     */
    private static void appendTakeOutDeliveryLines(TakeOutResult sell, List<LineCell> data, String shopName, boolean isReprint) {
        // Appends one delivery block to the caller's list without clearing it, so the order of
        // calls decides print order; the shopName parameter is not printed in this block.
        data.add(new LineCell("*** #1 外卖 ***", 16, 3, true));
        data.add(new LineCell(23, 1));
        data.add(new LineCell("*", 19, 1));
        // Values go through String.format("%s"), so a null getter result prints as the text "null"
        // rather than failing.
        data.add(new LineCell(String.format("点餐时间：%s", sell.getCreateTime()), 17, 1));
        data.add(new LineCell("-", 19, 1));
        data.add(new LineCell(String.format("操作员：%s", sell.getStaff()), 17, 1));
        data.add(new LineCell(String.format("订单编号：%s", sell.getNo()), 17, 1));
        data.add(new LineCell("-", 19, 1));
        // The recipient fields use the four-argument LineCell form with a true flag, matching the
        // block title and the paid-amount line.
        data.add(new LineCell(String.format("期望送达时间：%s", sell.getDeliverTime()), 17, 3, true));
        data.add(new LineCell(String.format("姓名：%s", sell.getDeliverNickName()), 17, 3, true));
        data.add(new LineCell(String.format("地址：%s", sell.getDeliverAddress()), 17, 3, true));
        data.add(new LineCell(String.format("电话：%s", sell.getDeliverPhone()), 17, 3, true));
        data.add(new LineCell("-", 19, 1));
        data.add(new LineCell(String.format("备注：%s", sell.getAdditional()), 17, 3, true));
        
        // When isNotEmpty rejects the list, both the table header and its separator are skipped,
        // and the fees follow the remark directly.
        List<TakeOutMenusResult> menus = sell.getMenus();
        if (CollectionUtils.isNotEmpty(menus)) {
            data.add(new LineCell("-", 19, 1));
            data.add(new LineCell("名称", "金额/数量", 18, 1));
            for (TakeOutMenusResult m : menus) {
                // Null menu entries are skipped so the remaining items still print in list order.
                if (m == null) {
                    continue;
                }
                String name = m.getName();
                String amount = m.getAmount();
                String count = m.getCount();
                // Each item prints as name on the left and "amount/count" on the right, for
                // example "12.00/2" for an amount of "12.00" and a count of "2".
                data.add(new LineCell(name, String.format("%s/%s", amount, count), 18, 1));
            }
        }
        data.add(new LineCell("-", 19, 1));
        // Fees and the total are printed as received strings prefixed with ￥; nothing here
        // recomputes them from the items.
        data.add(new LineCell("餐盒费：", String.format("￥%s", sell.getPackingAmount()), 18, 1));
        data.add(new LineCell("配送费：", String.format("￥%s", sell.getDeliverAmount()), 18, 1));
        data.add(new LineCell("-", 19, 1));
        data.add(new LineCell("实收：", String.format("￥%s", sell.getAmount()), 18, 3, true));
        
        data.add(new LineCell(23, 1));
        data.add(new LineCell(23, 1));
        data.add(new LineCell("*** #1完 ***", 16, 3, true));
        
        // The reprint marker is added only when the caller passes isReprint, after the closing
        // title line.
        if (isReprint) {
            data.add(new LineCell("(补打)", 16, 1));
        }
        
        // The refunded marker depends only on a state of "1000"; a null state fails the equals
        // test and prints nothing.
        if ("1000".equals(sell.getState())) {
            data.add(new LineCell("已退款", 16, 1));
        }
        data.add(new LineCell(23, 1));
        data.add(new LineCell(23, 1));
        // The time is taken when this block is built, so the two blocks buildTakeOutReceipt puts
        // into one list each stamp their own print time.
        String printTime = DateUtils.formatNowDash();
        data.add(new LineCell(String.format("打印于：%s", printTime), 17, 1));
        
        // The run of text-less (23, 1) cells closes the block, with the same count as the other
        // takeout block builders.
        data.add(new LineCell(23, 1));
        data.add(new LineCell(23, 1));
        data.add(new LineCell(23, 1));
        data.add(new LineCell(23, 1));
        data.add(new LineCell(23, 1));
    }
    
    /**
     * 构建“自提（已在线支付）”打印内容
     */
    private static void appendSelfPickupPaidLines(TakeOutResult sell, List<LineCell> data, String shopName, boolean isReprint) {
        // Self-pickup block that prints the shop name and the "paid online" banner; unlike
        // appendPickupLines it has no operator line and labels the total 实付 rather than 实收.
        data.add(new LineCell("*** #1 自提 ***", 16, 3, true));
        data.add(new LineCell(23, 1));
        // Only the blocks headed by the paid-online banner print shopName, wrapped in ※ marks.
        data.add(new LineCell(String.format("※%s※", shopName), 16, 1));
        data.add(new LineCell(23, 1));
        data.add(new LineCell("——已在线支付——", 16, 3, true));
        data.add(new LineCell("-", 19, 1));
        data.add(new LineCell(String.format("下单时间：%s", sell.getCreateTime()), 17, 1));
        data.add(new LineCell(String.format("订单编号：%s", sell.getNo()), 17, 1));
        
        // Item table built the same way as in the other takeout blocks: a null entry is skipped,
        // and a list that isNotEmpty rejects drops the header.
        List<TakeOutMenusResult> menus = sell.getMenus();
        if (CollectionUtils.isNotEmpty(menus)) {
            data.add(new LineCell("-", 19, 1));
            data.add(new LineCell("名称", "金额/数量", 18, 1));
            for (TakeOutMenusResult m : menus) {
                if (m == null) {
                    continue;
                }
                String name = m.getName();
                String amount = m.getAmount();
                String count = m.getCount();
                data.add(new LineCell(name, String.format("%s/%s", amount, count), 18, 1));
            }
        }
        data.add(new LineCell("-", 19, 1));
        data.add(new LineCell("餐盒费：", String.format("￥%s", sell.getPackingAmount()), 18, 1));
        
        data.add(new LineCell("-", 19, 1));
        // No delivery fee line here, because this block is for pickup; the total is printed as
        // given by getAmount.
        data.add(new LineCell("实付：", String.format("￥%s", sell.getAmount()), 18, 3, true));
        data.add(new LineCell("-", 19, 1));
        data.add(new LineCell(String.format("备注：%s", sell.getAdditional()), 17, 3, true));
        data.add(new LineCell("-", 19, 1));
        // Remark and pickup details come after the total in this block, whereas appendPickupLines
        // prints them before the item table.
        data.add(new LineCell(String.format("提货时间：%s", sell.getDeliverTime()), 17, 3, true));
        data.add(new LineCell(String.format("姓名：%s", sell.getDeliverNickName()), 17, 3, true));
        data.add(new LineCell(String.format("电话：%s", sell.getDeliverPhone()), 17, 3, true));
        
        data.add(new LineCell(23, 1));
        data.add(new LineCell(23, 1));
        // The closing title differs from appendPickupLines, which closes with the #1完 line
        // instead.
        data.add(new LineCell("*** 谢谢光临 ***", 16, 3, true));
        
        if (isReprint) {
            data.add(new LineCell("(补打)", 16, 1));
        }
        
        if ("1000".equals(sell.getState())) {
            data.add(new LineCell("已退款", 16, 1));
        }
        data.add(new LineCell(23, 1));
        data.add(new LineCell(23, 1));
        
        String printTime = DateUtils.formatNowDash();
        data.add(new LineCell(String.format("打印于：%s", printTime), 17, 1));
        
        data.add(new LineCell(23, 1));
        data.add(new LineCell(23, 1));
        data.add(new LineCell(23, 1));
        data.add(new LineCell(23, 1));
        data.add(new LineCell(23, 1));
    }
    
    /**
     * 构建“自提”打印内容
     */
    private static void appendPickupLines(TakeOutResult sell, List<LineCell> data, String shopName, boolean isReprint) {
        // Pickup block with order time, operator and order number, followed by pickup details, the
        // remark, items, the packing fee and the received total; shopName is not printed.
        data.add(new LineCell("*** #1 自提 ***", 16, 3, true));
        data.add(new LineCell(23, 1));
        data.add(new LineCell("*", 19, 1));
        data.add(new LineCell(String.format("点餐时间：%s", sell.getCreateTime()), 17, 1));
        data.add(new LineCell("-", 19, 1));
        data.add(new LineCell(String.format("操作员：%s", sell.getStaff()), 17, 1));
        data.add(new LineCell(String.format("订单编号：%s", sell.getNo()), 17, 1));
        data.add(new LineCell("-", 19, 1));
        // The pickup time uses the same getDeliverTime field that the delivery blocks print as the
        // expected arrival time.
        data.add(new LineCell(String.format("提货时间：%s", sell.getDeliverTime()), 17, 3, true));
        data.add(new LineCell(String.format("姓名：%s", sell.getDeliverNickName()), 17, 3, true));
        data.add(new LineCell(String.format("电话：%s", sell.getDeliverPhone()), 17, 3, true));
        data.add(new LineCell("-", 19, 1));
        data.add(new LineCell(String.format("备注：%s", sell.getAdditional()), 17, 3, true));
        
        List<TakeOutMenusResult> menus = sell.getMenus();
        if (CollectionUtils.isNotEmpty(menus)) {
            data.add(new LineCell("-", 19, 1));
            data.add(new LineCell("名称", "金额/数量", 18, 1));
            for (TakeOutMenusResult m : menus) {
                if (m == null) {
                    continue;
                }
                String name = m.getName();
                String amount = m.getAmount();
                String count = m.getCount();
                data.add(new LineCell(name, String.format("%s/%s", amount, count), 18, 1));
            }
        }
        data.add(new LineCell("-", 19, 1));
        data.add(new LineCell("餐盒费：", String.format("￥%s", sell.getPackingAmount()), 18, 1));
        
        data.add(new LineCell("-", 19, 1));
        // Labelled 实收 (received), like appendTakeOutDeliveryLines, in contrast to the 实付 label of
        // the paid-online blocks.
        data.add(new LineCell("实收：", String.format("￥%s", sell.getAmount()), 18, 3, true));
        
        data.add(new LineCell(23, 1));
        data.add(new LineCell(23, 1));
        data.add(new LineCell("*** #1完 ***", 16, 3, true));
        
        if (isReprint) {
            data.add(new LineCell("(补打)", 16, 1));
        }
        
        if ("1000".equals(sell.getState())) {
            data.add(new LineCell("已退款", 16, 1));
        }
        data.add(new LineCell(23, 1));
        data.add(new LineCell(23, 1));
        
        // Print time comes after the reprint and refund markers and before the trailing empty
        // cells, in the same order as the other blocks.
        String printTime = DateUtils.formatNowDash();
        data.add(new LineCell(String.format("打印于：%s", printTime), 17, 1));
        
        data.add(new LineCell(23, 1));
        data.add(new LineCell(23, 1));
        data.add(new LineCell(23, 1));
        data.add(new LineCell(23, 1));
        data.add(new LineCell(23, 1));
    }
    
    /**
     * Builds the whole summary report in one pass: header, online retail, business income,
     * non-business income, combined totals, notes, then operator and time. Several entity lists
     * are sorted in place, so the caller's statistics object is reordered afterwards.
     */
    public static List<LineCell> buildStatisticsReport(boolean isBrand, TabulateStatisticsV2 statistics) {
        String startTime = statistics.getStartTime();
        String endTime = statistics.getEndTime();
        // Brand and shop name are read from the StaffInfoStore singleton rather than from the
        // statistics object; the operator nickname is read from it again at the end.
        String brand = StaffInfoStore.getInstance().getBrand();
        String shopName = StaffInfoStore.getInstance().getShopName();
        // amount and count are reused by every section; each section assigns them before printing,
        // so a value never carries over between sections.
        String amount;
        String count;
        
        List<LineCell> data = new ArrayList<>();
        data.add(new LineCell("云汇营销系统记账汇总", 16, 2));
        // The brand-store header drops the shop name; otherwise it prints "brand(shopName)".
        if (isBrand) {
            data.add(new LineCell(String.format("%s【品牌店】", brand), 16, 2));
        } else {
            data.add(new LineCell(String.format("%s(%s)", brand, shopName), 16, 2));
        }
        data.add(new LineCell(23, 1));
        data.add(new LineCell(String.format("统计时间段：%s", startTime), 16, 1));
        data.add(new LineCell(String.format("          ：%s", endTime), 16, 1));
        // Stays 0 when getBusiness() is null, so the combined total later is then the non-business
        // figure alone.
        double businessIncome = 0;
        StatisticsBusiness onlineBusiness = statistics.getSells();
        // The online retail section is printed only when getSells() returns an object.
        if (onlineBusiness != null) {
            // 明细，线上零售收入
            data.add(new LineCell(23, 1));
            data.add(new LineCell("=", 20, 1));
            data.add(new LineCell("云汇线上零售收入", 16, 2));
            List<StatisticsCategories> onlineCategoriesList = onlineBusiness.getCategories();
            for (StatisticsCategories category : onlineCategoriesList) {
                if (category == null) {
                    continue;
                }
                String type = category.getType();
                // Only category type "924" produces lines; any other type in this list is ignored.
                switch (type) {
                    case "924":
                        amount = category.getAmount();
                        count = category.getCount();
                        String given = category.getGiven();
                        data.add(new LineCell("账单金额", String.format("￥%s", amount), 18, 1));
                        data.add(new LineCell("账单笔数", String.format("%s笔", count), 18, 1));
                        List<Channel> channels = category.getChannels();
                        if (CollectionUtils.isNotEmpty(channels)) {
                            // Collections.sort reorders the entity's own channel list using
                            // Channel's natural order, so Channel must be Comparable.
                            Collections.sort(channels);
                            data.add(new LineCell(23, 1));
                            for (Channel channel : channels) {
                                if (channel == null) {
                                    continue;
                                }
                                String desc = channel.getPayModeText();
                                amount = channel.getAmount();
                                count = channel.getCount();
                                data.add(new LineCell(desc, String.format("￥%s", amount), 18, 1));
                                data.add(new LineCell("笔数", String.format("%s笔", count), 18, 1));
                            }
                        }
                        break;
                }
            }
        }
        
        // 明细，营业收入
        StatisticsBusiness business = statistics.getBusiness();
        // Business section: bill amount and count come from getOriginal and getCount, while the
        // received figure printed later comes from getAmount.
        if (business != null) {
            String original = business.getOriginal();
            count = business.getCount();
            // Parsed once here and reused both for this section's received line and for the
            // combined total.
            businessIncome = NumberUtils.parseDoubleOrZero(business.getAmount());
            String reduce = business.getReduce();
            data.add(new LineCell(23, 1));
            data.add(new LineCell("=", 20, 1));
            data.add(new LineCell("云汇营业收入", 16, 2));
            
            data.add(new LineCell("账单金额", String.format("￥%s", original), 18, 1));
            data.add(new LineCell("账单笔数", String.format("%s笔", count), 18, 1));
            data.add(new LineCell(23, 1));
            List<StatisticsReduces> reduceList = business.getReduces();
            if (CollectionUtils.isNotEmpty(reduceList)) {
                // Deductions print in three passes to fix their order. Pass one: type "6018"
                // entries, only when their parsed amount passes isAboveZero.
                for (StatisticsReduces r : reduceList) {
                    if (r == null) {
                        continue;
                    }
                    String content = r.getContent();
                    amount = r.getAmount();
                    
                    String type = r.getType();
                    if ("6018".equals(type) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(amount))) {
                        data.add(new LineCell(content, String.format("￥%s", amount), 18, 1));
                    }
                }
                
                // Pass two: type "6011" entries, labelled by isRealIncome instead of their own
                // content; a true flag gives the gift-deduction label, false the total-deduction
                // label.
                for (StatisticsReduces r : reduceList) {
                    if (r == null) {
                        continue;
                    }
                    String content = r.getContent();
                    amount = r.getAmount();
                    
                    String type = r.getType();
                    if ("6011".equals(type)) {
                        boolean realIncome = r.isRealIncome();
                        String cardMarking = realIncome ? "充值卡赠送抵扣" : "充值卡总抵扣";
                        // A 6011 entry whose amount fails isAboveZero is dropped, just as in the
                        // 6018 pass.
                        if (NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(amount))) {
                            data.add(new LineCell(cardMarking, String.format("￥%s", amount), 18, 1));
                        }
                    }
                }
                
                // Pass three: every other type, in list order and with no amount filter. Example:
                // [6011 5.00 not real income, 7001 2.00, 6018 0] prints the total-deduction line
                // for ￥5.00, then 7001's line; the 6018 entry is dropped.
                for (StatisticsReduces r : reduceList) {
                    if (r == null) {
                        continue;
                    }
                    String content = r.getContent();
                    amount = r.getAmount();
                    
                    String type = r.getType();
                    if (!"6011".equals(type) && !"6018".equals(type)) {
                        data.add(new LineCell(content, String.format("￥%s", amount), 18, 1));
                    }
                }
            }
            
            List<Channel> incomeChannelList = business.getChannels();
            if (CollectionUtils.isNotEmpty(incomeChannelList)) {
                // Business payment channels print after the deductions and before the received
                // line, each as an amount line followed by a count line.
                Collections.sort(incomeChannelList);
                for (Channel channel : incomeChannelList) {
                    if (channel == null) {
                        continue;
                    }
                    String desc = channel.getPayModeText();
                    amount = channel.getAmount();
                    count = channel.getCount();
                    data.add(new LineCell(desc, String.format("￥%s", amount), 18, 1));
                    data.add(new LineCell("笔数", String.format("%s笔", count), 18, 1));
                }
            }
            data.add(new LineCell(23, 1));
            // Printed from the parsed double with two decimals, so an amount of "12.5" appears as
            // ￥12.50, unlike most lines, which echo the raw string.
            data.add(new LineCell("实收：", String.format("￥%.2f", businessIncome), 18, 1));
            
            List<StatisticsCategories> incomeCategoriesList = business.getCategories();
            if (CollectionUtils.isNotEmpty(incomeCategoriesList)) {
                // Sorted before the type checks; only "cashier" and "shangbin" categories get
                // sections here, and any other type prints nothing.
                Collections.sort(incomeCategoriesList);
                for (StatisticsCategories category : incomeCategoriesList) {
                    if (category == null) {
                        continue;
                    }
                    String type = category.getType();
                    String categoryOriginal = category.getOriginal();
                    count = category.getCount();
                    amount = category.getAmount();
                    String categoryReduce = category.getReduce();
                    // The cashier section shows its reduction line only when the parsed reduce
                    // value passes isAboveZero, then its own sorted channels.
                    if ("cashier".equals(type)) {
                        data.add(new LineCell("-", 19, 1));
                        data.add(new LineCell("易收通收款并自动记账", 16, 2));
                        data.add(new LineCell("实收(云汇自助收款)", String.format("￥%s", amount), 18, 1));
                        data.add(new LineCell("笔数", String.format("%s笔", count), 18, 1));
                        
                        if (NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(categoryReduce))) {
                            data.add(new LineCell("云汇自助优惠", String.format("￥%s", categoryReduce), 18, 1));
                        }
                        
                        List<Channel> channelList = category.getChannels();
                        if (CollectionUtils.isNotEmpty(channelList)) {
                            Collections.sort(channelList);
                            data.add(new LineCell(23, 1));
                            for (Channel channel : channelList) {
                                if (channel == null) {
                                    continue;
                                }
                                String desc = channel.getPayModeText();
                                amount = channel.getAmount();
                                count = channel.getCount();
                                data.add(new LineCell(desc, String.format("￥%s", amount), 18, 1));
                                data.add(new LineCell("笔数", String.format("%s笔", count), 18, 1));
                            }
                        }
                    } else if ("shangbin".equals(type)) {
                        // Same layout as the cashier section with different titles: a
                        // manual-bookkeeping heading and a manual-discount reduction label.
                        data.add(new LineCell("-", 19, 1));
                        data.add(new LineCell("易收通收款并手动记账", 16, 2));
                        data.add(new LineCell("实收", String.format("￥%s", amount), 18, 1));
                        data.add(new LineCell("笔数", String.format("%s笔", count), 18, 1));
                        
                        if (NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(categoryReduce))) {
                            data.add(new LineCell("云汇手动优惠", String.format("￥%s", categoryReduce), 18, 1));
                        }
                        
                        List<Channel> channelList = category.getChannels();
                        if (CollectionUtils.isNotEmpty(channelList)) {
                            Collections.sort(channelList);
                            data.add(new LineCell(23, 1));
                            for (Channel channel : channelList) {
                                if (channel == null) {
                                    continue;
                                }
                                String desc = channel.getPayModeText();
                                amount = channel.getAmount();
                                count = channel.getCount();
                                data.add(new LineCell(desc, String.format("￥%s", amount), 18, 1));
                                data.add(new LineCell("笔数", String.format("%s笔", count), 18, 1));
                            }
                        }
                    }
                }
            }
        }
        
        // 明细，营业之外的收入
        double otherIncome = 0;
        StatisticsOthers others = statistics.getOthers();
        // Tip totals default to "0" so that, with no 907 category, the subtractions below leave
        // amounts and counts unchanged.
        String inc = "0";
        String incCount = "0";
        String inc1101 = "0";
        String inc1101Count = "0";
        String inc1005 = "0";
        String inc1005Count = "0";
        StatisticsCategories inc907Category = null;
        // With no others object nothing in this block runs, and otherIncome stays 0.
        if (others != null) {
            amount = others.getAmount();
            count = others.getCount();
            List<StatisticsCategories> otherCategoriesList = others.getCategories();
            if (CollectionUtils.isNotEmpty(otherCategoriesList)) {
                for (StatisticsCategories category : otherCategoriesList) {
                    if (category == null) {
                        continue;
                    }
                    String type = category.getType();
                    // First pass only gathers tip (907) figures; if several 907 categories exist,
                    // each overwrites the last, so the final one in list order wins.
                    if ("907".equals(type)) {
                        inc = category.getAmount();
                        incCount = category.getCount();
                        inc907Category = category;
                        List<Channel> channels = category.getChannels();
                        if (CollectionUtils.isNotEmpty(channels)) {
                            Collections.sort(channels);
                            for (Channel ch : channels) {
                                if (ch == null) {
                                    continue;
                                }
                                String payMode = ch.getPayMode();
                                if (StringUtils.isNotBlank(payMode)) {
                                    // Within the tip category only channels 1005 and 1101 are
                                    // remembered, so the combined-channel section can take the tip
                                    // share out of those two.
                                    switch (payMode) {
                                        case "1005":
                                            inc1005 = ch.getAmount();
                                            inc1005Count = ch.getCount();
                                            break;
                                        case "1101":
                                            inc1101 = ch.getAmount();
                                            inc1101Count = ch.getCount();
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
                // The non-business heading prints only when the category list passes isNotEmpty;
                // with an empty list otherIncome stays 0 even if others carries an amount.
                data.add(new LineCell(23, 1));
                data.add(new LineCell("=", 20, 1));
                data.add(new LineCell("云汇非营业实收", 16, 2));
                // 打赏(907)的金额与笔数不计入非营业实收
                otherIncome = NumberUtils.parseDoubleOrZero(amount);
                double inc907Amount = NumberUtils.parseDoubleOrZero(inc);
                // Tips are taken out of the non-business total and rounded to two places: an
                // amount of "150.00" with a 907 amount of "20.00" gives ￥130.00.
                otherIncome = NumberUtils.subtractRounded(2, otherIncome, inc907Amount);
                
                // The count is reduced the same way: a count of "6" with a 907 count of "2" prints
                // 4笔.
                int incCountI = NumberUtils.parseIntOrZero(count) - NumberUtils.parseIntOrZero(incCount);
                data.add(new LineCell("实收金额", String.format("￥%.2f", otherIncome), 18, 1));
                data.add(new LineCell("实收笔数", String.format("%d笔", incCountI), 18, 1));
                
                data.add(new LineCell(23, 1));
                List<StatisticsReduces> reduceList = others.getReduces();
                if (CollectionUtils.isNotEmpty(reduceList)) {
                    for (StatisticsReduces r : reduceList) {
                        if (r == null) {
                            continue;
                        }
                        String content = r.getContent();
                        amount = r.getAmount();
                        String type = r.getType();
                        // Non-business deductions print with a leading minus, unlike the business
                        // deductions, and with no type filter or amount check.
                        data.add(new LineCell(content, String.format("-￥%s", amount), 18, 1));
                    }
                }
                
                // The list is sorted in place, which requires StatisticsCategories to be
                // Comparable. Type 907 (tips) gets no section here: it prints in the notes.
                Collections.sort(otherCategoriesList);
                // Second pass over the now-sorted list prints one section per category; the 907
                // entry gathered earlier is printed later under the notes.
                for (StatisticsCategories category : otherCategoriesList) {
                    if (category == null) {
                        continue;
                    }
                    String type = category.getType();
                    amount = category.getAmount();
                    count = category.getCount();
                    String given = category.getGiven();
                    // Named sections exist for 902, 903, 904, 905 and 906; 902 gets its own layout
                    // because it also prints the given amount.
                    switch (type) {
                        case "902":
                            data.add(new LineCell("-", 19, 1));
                            data.add(new LineCell("充值", 16, 2));
                            data.add(new LineCell("金额", String.format("￥%s", amount), 18, 1));
                            data.add(new LineCell("笔数", String.format("%s笔", count), 18, 1));
                            // The given value is echoed as a raw string, so a null prints as
                            // ￥null.
                            data.add(new LineCell("赠送", String.format("￥%s", given), 18, 1));
                            
                            List<Channel> channelList = category.getChannels();
                            if (CollectionUtils.isNotEmpty(channelList)) {
                                Collections.sort(channelList);
                                data.add(new LineCell(23, 1));
                                for (Channel channel : channelList) {
                                    if (channel == null) {
                                        continue;
                                    }
                                    String desc = channel.getPayModeText();
                                    amount = channel.getAmount();
                                    count = channel.getCount();
                                    data.add(new LineCell(desc, String.format("￥%s", amount), 18, 1));
                                    data.add(new LineCell("笔数", String.format("%s笔", count), 18, 1));
                                }
                            }
                            break;
                        case "904":
                            appendCategoryLines("升级", data, category, amount, count);
                            break;
                        case "905":
                            appendCategoryLines("砍价购买", data, category, amount, count);
                            break;
                        case "906":
                            appendCategoryLines("抽奖购买", data, category, amount, count);
                            break;
                        case "903":
                            appendCategoryLines("售券", data, category, amount, count);
                            break;
                        case "907":
                            break;
                        default:
                            // Unlisted types still get a section, titled with the raw type code.
                            appendCategoryLines(type, data, category, amount, count);
                            break;
                    }
                }
            }
        }
        
        // Combined channels come from the top-level statistics object, not from the business or
        // others parts.
        List<Channel> outcomeChannelList = statistics.getChannels();
        
        if (CollectionUtils.isNotEmpty(outcomeChannelList)) {
            // The whole totals section, including the combined received line, is skipped when this
            // list is empty.
            Collections.sort(outcomeChannelList);
            data.add(new LineCell(23, 1));
            data.add(new LineCell("=", 20, 1));
            data.add(new LineCell("实收汇总", 16, 2));
            // Sum of the business and non-business figures computed above, rounded to two places;
            // for example 12.50 and 130.00 print ￥142.50.
            double totalIncome = NumberUtils.sumRounded(2, businessIncome, otherIncome);
            data.add(new LineCell("云汇总实收", String.format("￥%.2f", totalIncome), 18, 1));
            data.add(new LineCell(23, 1));
            for (Channel channel : outcomeChannelList) {
                if (channel == null) {
                    continue;
                }
                String payMode = channel.getPayMode();
                String desc = channel.getPayModeText();
                
                amount = channel.getAmount();
                count = channel.getCount();
                // Channels whose pay mode isNotBlank rejects are skipped entirely, with no amount
                // or count line.
                if (StringUtils.isNotBlank(payMode)) {
                    // 1005 和 1101 渠道扣除其中的打赏部分
                    switch (payMode) {
                        // Takes the tip share out of this channel: amount "80.00" and count "5"
                        // with a 1005 tip of "10.00" and count "1" print ￥70.00 and 4笔.
                        case "1005":
                            double amount1005 = NumberUtils.parseDoubleOrZero(amount);
                            amount1005 = NumberUtils.subtractRounded(2, amount1005, NumberUtils.parseDoubleOrZero(inc1005));
                            int count1005 = NumberUtils.parseIntOrZero(count) - NumberUtils.parseIntOrZero(inc1005Count);
                            data.add(new LineCell(desc, String.format("￥%.2f", amount1005), 18, 1));
                            data.add(new LineCell("笔数", String.format("%d笔", count1005), 18, 1));
                            break;
                        // Same subtraction using the tip figures gathered for channel 1101; with
                        // no tips the raw amount is only reformatted, so "80" prints as ￥80.00.
                        case "1101":
                            double amount1101 = NumberUtils.parseDoubleOrZero(amount);
                            amount1101 = NumberUtils.subtractRounded(2, amount1101, NumberUtils.parseDoubleOrZero(inc1101));
                            int count1101 = NumberUtils.parseIntOrZero(count) - NumberUtils.parseIntOrZero(inc1101Count);
                            data.add(new LineCell(desc, String.format("￥%.2f", amount1101), 18, 1));
                            data.add(new LineCell("笔数", String.format("%d笔", count1101), 18, 1));
                            break;
                        default:
                            // Other channels echo the raw amount and count strings.
                            data.add(new LineCell(desc, String.format("￥%s", amount), 18, 1));
                            data.add(new LineCell("笔数", String.format("%s笔", count), 18, 1));
                            break;
                    }
                }
            }
        }
        
        StatisticsRefunds refunds = statistics.getRefunds();
        List<CouponsResult> coupons = statistics.getCoupons();
        List<UseSalerCardResult> cards = statistics.getCards();
        List<AdvsResult> advs = statistics.getAdvs();
        
        // The notes heading is printed once if any of the five note sections below will print
        // anything.
        if (refunds != null
                || inc907Category != null
                || CollectionUtils.isNotEmpty(coupons)
                || CollectionUtils.isNotEmpty(cards)
                || CollectionUtils.isNotEmpty(advs)) {
            data.add(new LineCell(23, 1));
            data.add(new LineCell("=", 20, 1));
            data.add(new LineCell("备注说明", 16, 2));
        }
        // The tips excluded from the figures above are reported here in full, with their own
        // sorted channels.
        if (inc907Category != null) {
            amount = inc907Category.getAmount();
            count = inc907Category.getCount();
            data.add(new LineCell("-", 19, 1));
            data.add(new LineCell("打赏", 16, 2));
            data.add(new LineCell("金额", String.format("￥%s", amount), 18, 1));
            data.add(new LineCell("笔数", String.format("%s笔", count), 18, 1));
            List<Channel> channels = inc907Category.getChannels();
            if (CollectionUtils.isNotEmpty(channels)) {
                Collections.sort(channels);
                data.add(new LineCell(23, 1));
                for (Channel channel : channels) {
                    if (channel == null) {
                        continue;
                    }
                    String desc = channel.getPayModeText();
                    amount = channel.getAmount();
                    count = channel.getCount();
                    data.add(new LineCell(desc, String.format("￥%s", amount), 18, 1));
                    data.add(new LineCell("笔数", String.format("%s笔", count), 18, 1));
                }
            }
        }
        // Refund categories keep list order, while the refund channels are sorted in place before
        // printing.
        if (refunds != null) {
            data.add(new LineCell("-", 19, 1));
            data.add(new LineCell("退款", 16, 2));
            List<StatisticsCategories> categoryList = refunds.getCategories();
            if (CollectionUtils.isNotEmpty(categoryList)) {
                for (StatisticsCategories category : categoryList) {
                    if (category == null) {
                        continue;
                    }
                    String type = category.getType();
                    amount = category.getAmount();
                    count = category.getCount();
                    // Refund category type codes are turned into display text by
                    // ErrorMessages.getOrderTypeName.
                    String desc = ErrorMessages.getOrderTypeName(type);
                    
                    // The description comes from ErrorMessages.getOrderTypeName for the category's
                    // type code.
                    data.add(new LineCell(desc, String.format("￥%s", amount), 18, 1));
                    data.add(new LineCell("笔数", String.format("%s笔", count), 18, 1));
                }
            }
            List<Channel> channelList = refunds.getChannels();
            if (CollectionUtils.isNotEmpty(channelList)) {
                Collections.sort(channelList);
                data.add(new LineCell(23, 1));
                for (Channel channel : channelList) {
                    if (channel == null) {
                        continue;
                    }
                    String desc = channel.getPayModeText();
                    amount = channel.getAmount();
                    count = channel.getCount();
                    data.add(new LineCell(desc, String.format("￥%s", amount), 18, 1));
                    data.add(new LineCell("笔数", String.format("%s笔", count), 18, 1));
                }
            }
        }
        
        // Coupons print used counts only, with the alias in parentheses when isNotBlank accepts
        // it.
        if (CollectionUtils.isNotEmpty(coupons)) {
            data.add(new LineCell("-", 19, 1));
            data.add(new LineCell("券核销", 16, 2));
            for (CouponsResult coupon : coupons) {
                if (coupon == null) {
                    continue;
                }
                String name = coupon.getName();
                String alias = coupon.getAlias();
                count = coupon.getUsedCount();
                if (StringUtils.isNotBlank(alias)) {
                    data.add(new LineCell(String.format("%s(%s)", name, alias), String.format("%s张", count), 18, 1));
                } else {
                    data.add(new LineCell(String.format("%s", name), String.format("%s张", count), 18, 1));
                }
            }
        }
        // Card lines show the used amount with a 元 suffix instead of the ￥ prefix used elsewhere.
        if (CollectionUtils.isNotEmpty(cards)) {
            data.add(new LineCell("-", 19, 1));
            data.add(new LineCell("探长探店卡核销", 16, 2));
            for (UseSalerCardResult card : cards) {
                if (card == null) {
                    continue;
                }
                String name = card.getName();
                amount = card.getUsedAmount();
                data.add(new LineCell(name, String.format("%s元", amount), 18, 1));
            }
        }
        if (CollectionUtils.isNotEmpty(advs)) {
            data.add(new LineCell("-", 19, 1));
            data.add(new LineCell("转介绍", 16, 2));
            // Totals are built from every non-null entry before the per-entry lines: "3.50"/"2"
            // and "1.25"/"1" give ￥4.75 and 3笔.
            double totalAmount = 0;
            int totalCount = 0;
            for (AdvsResult adv : advs) {
                if (adv == null) {
                    continue;
                }
                String advAmount = adv.getAmount();
                String advCount = adv.getCount();
                totalAmount = NumberUtils.sumRounded(2, totalAmount, NumberUtils.parseDoubleOrZero(advAmount));
                totalCount += NumberUtils.parseIntOrZero(advCount);
            }
            data.add(new LineCell("金额", String.format("￥%.2f", totalAmount), 18, 1));
            data.add(new LineCell("笔数", String.format("%d笔", totalCount), 18, 1));
            data.add(new LineCell(23, 1));
            for (AdvsResult adv : advs) {
                if (adv == null) {
                    continue;
                }
                String type = adv.getType();
                String advAmount = adv.getAmount();
                String advCount = adv.getCount();
                // Per-entry lines go through ErrorMessages.formatAmount and formatCount rather
                // than the inline formats used by the other sections.
                if (AdvsResult.ADVSRESULT_TYPE_INTRODUCE.equals(type)) {
                    data.add(new LineCell("转介绍赏金", ErrorMessages.formatAmount(advAmount), 18, 1));
                } else if (AdvsResult.ADVSRESULT_TYPE_COMMISSION.equals(type)) {
                    data.add(new LineCell("转介绍返佣", ErrorMessages.formatAmount(advAmount), 18, 1));
                }
                data.add(new LineCell("笔数", ErrorMessages.formatCount(advCount), 18, 1));
            }
            
        }
        
        // Footer with the operator nickname and the time, added after every section whether or not
        // any section printed.
        data.add(new LineCell(23, 1));
        String nickname = StaffInfoStore.getInstance().getNickname();
        data.add(new LineCell(String.format("操作员：%s", nickname), 17, 1));
        String printTime = DateUtils.formatNowDash();
        data.add(new LineCell(String.format("打印于：%s", printTime), 17, 1));
        
        // The trailing text-less (23, 1) cells are the last entries of the returned list.
        data.add(new LineCell(23, 1));
        data.add(new LineCell(23, 1));
        data.add(new LineCell(23, 1));
        data.add(new LineCell(23, 1));
        data.add(new LineCell(23, 1));
        return data;
    }
    
    /**
     * Delivery block for an order paid online, with the shop name and banner; the expected arrival
     * time is printed near the top, and the recipient details come after the remark.
     */
    private static void appendOnlineDeliveryLines(TakeOutResult sell, List<LineCell> data, String shopName, boolean isReprint) {
        data.add(new LineCell("*** #1 外卖 ***", 16, 3, true));
        data.add(new LineCell(23, 1));
        // Only this block and appendSelfPickupPaidLines print shopName; the other two blocks
        // ignore the parameter.
        data.add(new LineCell(String.format("※%s※", shopName), 16, 1));
        data.add(new LineCell(23, 1));
        data.add(new LineCell("——已在线支付——", 16, 3, true));
        data.add(new LineCell("-", 19, 1));
        data.add(new LineCell(String.format("期望送达时间：%s", sell.getDeliverTime()), 17, 3, true));
        data.add(new LineCell(String.format("下单时间：%s", sell.getCreateTime()), 17, 1));
        data.add(new LineCell(String.format("订单编号：%s", sell.getNo()), 17, 1));
        
        List<TakeOutMenusResult> menus = sell.getMenus();
        if (CollectionUtils.isNotEmpty(menus)) {
            data.add(new LineCell("-", 19, 1));
            data.add(new LineCell("名称", "金额/数量", 18, 1));
            for (TakeOutMenusResult m : menus) {
                if (m == null) {
                    continue;
                }
                String name = m.getName();
                String amount = m.getAmount();
                String count = m.getCount();
                data.add(new LineCell(name, String.format("%s/%s", amount, count), 18, 1));
            }
        }
        data.add(new LineCell("-", 19, 1));
        data.add(new LineCell("餐盒费：", String.format("￥%s", sell.getPackingAmount()), 18, 1));
        // Both the packing fee and the delivery fee are printed, as in appendTakeOutDeliveryLines.
        data.add(new LineCell("配送费：", String.format("￥%s", sell.getDeliverAmount()), 18, 1));
        data.add(new LineCell("-", 19, 1));
        // Labelled 实付, like the pickup paid block, where the other two blocks use 实收.
        data.add(new LineCell("实付：", String.format("￥%s", sell.getAmount()), 18, 3, true));
        data.add(new LineCell("-", 19, 1));
        data.add(new LineCell(String.format("备注：%s", sell.getAdditional()), 17, 3, true));
        data.add(new LineCell("-", 19, 1));
        data.add(new LineCell(String.format("姓名：%s", sell.getDeliverNickName()), 17, 3, true));
        data.add(new LineCell(String.format("地址：%s", sell.getDeliverAddress()), 17, 3, true));
        data.add(new LineCell(String.format("电话：%s", sell.getDeliverPhone()), 17, 3, true));
        
        data.add(new LineCell(23, 1));
        data.add(new LineCell(23, 1));
        data.add(new LineCell("*** 谢谢光临 ***", 16, 3, true));
        
        if (isReprint) {
            data.add(new LineCell("(补打)", 16, 1));
        }
        
        if ("1000".equals(sell.getState())) {
            data.add(new LineCell("已退款", 16, 1));
        }
        data.add(new LineCell(23, 1));
        data.add(new LineCell(23, 1));
        
        String printTime = DateUtils.formatNowDash();
        data.add(new LineCell(String.format("打印于：%s", printTime), 17, 1));
        
        data.add(new LineCell(23, 1));
        data.add(new LineCell(23, 1));
        data.add(new LineCell(23, 1));
        data.add(new LineCell(23, 1));
        data.add(new LineCell(23, 1));
    }
    
    /**
     * Shared section layout for non-business categories: a separator, the given title, the amount
     * and count lines, then the category's channels sorted in place.
     */
    private static void appendCategoryLines(String descEn, List<LineCell> data, StatisticsCategories category, String amount, String count) {
        data.add(new LineCell("-", 19, 1));
        data.add(new LineCell(descEn, 16, 2));
        data.add(new LineCell("金额", String.format("￥%s", amount), 18, 1));
        data.add(new LineCell("笔数", String.format("%s笔", count), 18, 1));
        List<Channel> channelList = category.getChannels();
        if (CollectionUtils.isNotEmpty(channelList)) {
            Collections.sort(channelList);
            data.add(new LineCell(23, 1));
            for (Channel channel : channelList) {
                if (channel == null) {
                    continue;
                }
                String desc = channel.getPayModeText();
                // Reassigning amount and count changes only this method's parameters; the caller's
                // locals keep their values.
                amount = channel.getAmount();
                count = channel.getCount();
                data.add(new LineCell(desc, String.format("￥%s", amount), 18, 1));
                data.add(new LineCell("笔数", String.format("%s笔", count), 18, 1));
            }
        }
    }
    
    /**
     * Returns a new list; isBrand is not consulted, so brand and non-brand calls produce the same
     * receipt.
     */
    public static List<LineCell> buildTakeOutReceipt(boolean isBrand, TakeOutResult data, boolean isReprint) {
        StaffInfoStore.getInstance().getBrand();
        String shopName = StaffInfoStore.getInstance().getShopName();
        
        List<LineCell> output = new ArrayList<>();
        // Delivery type "1000" yields two pickup blocks in one list: the paid-online block
        // followed by the operator block.
        if ("1000".equals(data.getDeliverType())) {
            appendSelfPickupPaidLines(data, output, shopName, isReprint);
            appendPickupLines(data, output, shopName, isReprint);
            
        } else if ("1001".equals(data.getDeliverType())) {
            // Type "1001" yields the two delivery blocks in the same order: the paid-online block
            // first, then the operator block.
            appendOnlineDeliveryLines(data, output, shopName, isReprint);
            appendTakeOutDeliveryLines(data, output, shopName, isReprint);
        }
        // Any other delivery type, including null, matches neither branch, so the returned list is
        // empty.
        return output;
    }
}
