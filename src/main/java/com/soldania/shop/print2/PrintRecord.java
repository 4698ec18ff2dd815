/*
 * Carries every value a print job needs for one record: shop, table and staff text, amounts kept
 * as strings, lists of payment channels, categories, coupons, cards, allocations and menu items,
 * and an int printType saying which kind of record it is. Callers fill it through setters and read
 * it through getters, which store and return the same references with no copying or checks. A few
 * getters work out a value on each call instead: they sum allocations, subtract one channel from
 * the total, map printType to a label, or look up the "6011" entry in the strategy's used list.
 * Each of the three lookups sorts that list in place first, so all of them land on the same entry.
 */
package com.soldania.shop.print2;

import com.soldania.shop.models.entity.AllocatesData;
import com.soldania.shop.models.entity.CashierResult;
import com.soldania.shop.models.entity.Category;
import com.soldania.shop.models.entity.Channel;
import com.soldania.shop.models.entity.CouponsResult;
import com.soldania.shop.models.entity.Detail;
import com.soldania.shop.models.entity.MenusData;
import com.soldania.shop.models.entity.Strategy;
import com.soldania.shop.models.entity.UseSalerCardResult;
import com.soldania.shop.models.entity.UsedBean;
import com.soldania.shop.models.print.LineCell;
import com.soldania.shop.models.print.StatistData;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.NumberUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Because the class is Serializable, Java serialization of a record works only if every non-null
 * field value is serializable too, including the list implementations and the entity types such as
 * CashierResult, Strategy and StatistData.
 */
public class PrintRecord implements Serializable {
    /**
     * These TYPE_ constants are the values meant for printType; getTypeContent gives a label to
     * only some of them and returns an empty string for the rest.
     */
    public static final int TYPE_COUPON = 16;
    public static final int TYPE_RECORDDETAIL = 17;
    public static final int TYPE_TABULATESTATISTICS = 18;
    public static final int TYPE_TABULATESTATISTIC_NEW = 19;

    public static final int TYPE_STATISTIC_V2 = 32;

    /**
     * 0x30 is 48 in decimal, so it does not collide with TYPE_STATISTIC_V2 (32) or with the 16 to
     * 25 range used by the other constants.
     */
    public static final int TYPE_TAKEOUT = 0x30;

    public static final int TYPE_NEWGIFTS = 20;
    public static final int TYPE_SALER = 21;

    public static final int TYPE_USED_COUPON = 22;
    public static final int TYPE_USED_SALER_CARD = 23;

    public static final int TYPE_USER_USED_CHARGE_RECORD = 24;

    public static final int TYPE_USER_CHECK_QECODE = 25;

    private String newGiftsName;
    private boolean isBrand;
    private String brandName;
    private boolean addMember;
    private String memberCardNo;
    private String reason;

    private String shopName;
    private String tableNo;
    private String no;
    private String checkTime;
    private String code;
    private String state;
    private String staffName;
    /**
     * Amounts are kept as text; getNoCashAmount parses amount through
     * NumberUtils.parseDoubleOrZero each time it is called rather than caching a number.
     */
    private String amount;
    private String reduceAmount;
    private String currentAmount;
    private String paymentMode;
    private String paymentModeText;
    private String memberReduceAmount;
    private String cause;
    private String giveAmount;

    private String name;
    private String times;
    private boolean cashiers;
    private CashierResult cashier;

    /**
     * This field starts at 0, which matches none of the TYPE_ constants, so getTypeContent returns
     * an empty string until a type is set.
     */
    private int printType;

    private List<LineCell> cells;

    private String startTime;
    private String endTime;
    private String type;
    private String value;

    /**
     * The list fields hold whatever reference the setter was given, and the getters hand back that
     * same reference, so changes made through either side show up in this record.
     */
    private List<Detail> detail;
    private List<CouponsResult> coupons;
    private List<UseSalerCardResult> cards;

    private List<Channel> channels;
    private List<Channel> refundChannels;
    private List<Category> categories;
    private List<Category> refundCategories;
    private List<AllocatesData> allocates;
    private List<MenusData> menus;

    private String originalTotal;

    private String additional;

    private String nonpartAmount;

    private String count;
    private String category;
    private String reduce;

    private StatistData statistData;

    private String content;

    /**
     * The three methods that search for "6011" read the list returned by strategy.getUsed() and
     * sort that list in place before searching it.
     */
    private Strategy strategy;

    private String chargeReduce;

    private boolean followLimit;

    private boolean isHistory;

    public String getAdditional() {
        return additional;
    }

    /**
     * desc:获取所有的分配金额
     *
     * @return double 返回值
     */
    public double getAllocate() {
        // When allocates is null or empty the loop never runs and 0.0 is returned; null entries
        // inside the list are skipped and add nothing.
        double allocate = 0.0;

        if (CollectionUtils.isNotEmpty(allocates)) {
            for (AllocatesData data : allocates) {
                if (data == null) continue;
                double amount = data.getAmount();
                // Each running total passes through NumberUtils.sumRounded with 2 as its first argument
                // rather than plain +, so whatever it does to the result happens after every item,
                // not once at the end.
                allocate = NumberUtils.sumRounded(2, allocate, amount);
            }
        }

        return allocate;
    }

    public List<AllocatesData> getAllocates() {
        return allocates;
    }

    public String getAmount() {
        return amount;
    }

    public String getBrandName() {
        return brandName;
    }

    public List<UseSalerCardResult> getCards() {
        return cards;
    }

    public CashierResult getCashier() {
        return cashier;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public String getCategory() {
        return category;
    }

    public String getCause() {
        return cause;
    }

    public List<LineCell> getCells() {
        return cells;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    /**
     * 是否有充正卡在支付列表中
     */
    public boolean isConstainChargeCardPay() {
        // Returns false when strategy is null, when its used list is null or empty, or when no
        // entry has type "6011". Calling equals on the literal means an entry whose type is null
        // simply fails the test.
        if (strategy != null) {
            List<UsedBean> usedBeans = strategy.getUsed();
            if (CollectionUtils.isNotEmpty(usedBeans)) {
                // Sorting uses UsedBean's natural ordering and changes the order of the list
                // itself. This matters when more than one entry has type "6011": the one that
                // comes first after sorting is what this method, getChargePrincipal and
                // isRealIncome all act on.
                Collections.sort(usedBeans);
                for (UsedBean bean : usedBeans) {
                    if (bean == null) continue;
                    String type = bean.getType();
                    if ("6011".equals(type)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * desc:获取充正卡的本金支付（支付金额减去赠送金额）
     *
     * @return double 返回值
     */
    public double getChargePrincipal() {

        // Only the first "6011" entry after sorting is used. For example, amount 50 and given 12
        // give 38, passed through NumberUtils.subtractRounded with 2 as its first argument. With
        // no strategy, no used entries or no match the result is 0.0, the same value a real zero
        // principal would give.
        if (strategy != null) {
            List<UsedBean> usedBeans = strategy.getUsed();
            if (CollectionUtils.isNotEmpty(usedBeans)) {
                Collections.sort(usedBeans);
                for (UsedBean bean : usedBeans) {
                    if (bean == null) continue;
                    String type = bean.getType();

                    if ("6011".equals(type)) {
                        double amount = bean.getAmount();
                        double given = bean.getGiven();
                        return NumberUtils.subtractRounded(2, amount, given);
                    }
                }
            }
        }
        return 0.0d;
    }

    public String getChargeReduce() {
        return chargeReduce;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getCount() {
        return count;
    }

    public List<CouponsResult> getCoupons() {
        return coupons;
    }

    public String getCurrentAmount() {
        return currentAmount;
    }

    public List<Detail> getDetail() {
        return detail;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGiveAmount() {
        return giveAmount;
    }

    public String getMemberCardNo() {
        return memberCardNo;
    }

    public String getMemberReduceAmount() {
        return memberReduceAmount;
    }

    public List<MenusData> getMenus() {
        return menus;
    }

    public String getName() {
        return name;
    }

    public String getNewGiftsName() {
        return newGiftsName;
    }

    public String getNo() {
        return no;
    }

    /**
     * desc:获取总金额减去支付方式 1001 金额后的收款金额
     *
     * @return String 返回值
     */
    public String getNoCashAmount() {
        // The total is amount parsed to a double, minus the amount of the first channel whose
        // payMode equals "1001". For example, amount "100" with a "1001" channel of "30" gives
        // 70.0, which is then formatted. With null or empty channels, or no matching channel,
        // nothing is subtracted and the whole amount is formatted.
        double receAmount = NumberUtils.parseDoubleOrZero(amount);
        double otherAmount = 0.0;
        if (CollectionUtils.isNotEmpty(channels)) {
            for (Channel channel : channels) {
                if (channel == null) continue;
                String payMode = channel.getPayMode();
                if ("1001".equals(payMode)) {
                    String amount = channel.getAmount();
                    otherAmount = NumberUtils.parseDoubleOrZero(amount);
                    // Stopping here means only the first "1001" channel counts; any later channel
                    // with the same payMode is ignored.
                    break;
                }
            }
        }
        // Plain double subtraction is used here, with no rounding helper, and the result can be
        // negative: a "1001" channel of 30 against an amount of 20 formats -10.
        return NumberUtils.formatTwoDecimals(receAmount - otherAmount);
    }

    public String getNonpartAmount() {
        return nonpartAmount;
    }

    public String getOriginalTotal() {
        return originalTotal;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getPaymentModeText() {
        return paymentModeText;
    }

    public String getPrincipal() {
        return principal;
    }

    public int getPrintType() {
        return printType;
    }

    public String getReason() {
        return reason;
    }

    public String getReduce() {
        return reduce;
    }

    public String getReduceAmount() {
        return reduceAmount;
    }

    public List<Category> getRefundCategories() {
        return refundCategories;
    }

    public List<Channel> getRefundChannels() {
        return refundChannels;
    }

    public String getShopName() {
        return shopName;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getState() {
        return state;
    }

    public StatistData getStatistData() {
        return statistData;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public String getTableNo() {
        return tableNo;
    }

    public String getTimes() {
        return times;
    }

    public String getType() {
        return type;
    }

    public String getTypeContent() {
        // Starts as an empty string, so any printType not listed below, such as TYPE_SALER,
        // TYPE_TAKEOUT, TYPE_STATISTIC_V2 or the default 0, returns "".
        String text = "";
        switch (printType) {
            case TYPE_NEWGIFTS:
                text = "新人礼";
                break;
            case TYPE_COUPON:
                text = "券";
                break;
            case TYPE_RECORDDETAIL:
                text = "买单";
                break;
            case TYPE_TABULATESTATISTICS:
            // Fall-through: a printType of 18 or 19 produces the same label.
            case TYPE_TABULATESTATISTIC_NEW:
                text = "汇总";
                break;
            case TYPE_USED_SALER_CARD:
                text = "核销探长探店卡";
                break;
            case TYPE_USED_COUPON:
                text = "核销券";
                break;
        }
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getValue() {
        return value;
    }

    public boolean isAddMember() {
        return addMember;
    }

    public boolean isBrand() {
        return isBrand;
    }

    public boolean isCashiers() {
        return cashiers;
    }

    /**
     * 支付列表中充正卡的支付是否计入实收
     */
    public boolean isRealIncome() {
        // A missing "6011" entry and an entry whose flag is false both return false. Use
        // isConstainChargeCardPay to tell these two cases apart.
        if (strategy != null) {
            List<UsedBean> usedBeans = strategy.getUsed();
            if (CollectionUtils.isNotEmpty(usedBeans)) {
                Collections.sort(usedBeans);
                for (UsedBean bean : usedBeans) {
                    if (bean == null) continue;
                    String type = bean.getType();
                    if ("6011".equals(type)) {
                        return bean.isRealIncome();
                    }
                }
            }
        }
        return false;
    }

    /**
     * 是否走限次的逻辑
     */
    public boolean isFollowLimit() {
        return followLimit;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public void setAddMember(boolean addMember) {
        this.addMember = addMember;
    }

    public void setAdditional(String additional) {
        this.additional = additional;
    }

    public void setAllocates(List<AllocatesData> allocates) {
        this.allocates = allocates;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBrand(boolean isBrand) {
        this.isBrand = isBrand;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCards(List<UseSalerCardResult> cards) {
        this.cards = cards;
    }

    public void setCashier(CashierResult cashier) {
        this.cashier = cashier;
    }

    public void setCashiers(boolean cashiers) {
        this.cashiers = cashiers;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public void setCells(List<LineCell> cells) {
        this.cells = cells;
    }

    /**
     * Stored as given; getNoCashAmount reads whatever this list holds at the moment it is called.
     */
    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    public void setChargeReduce(String chargeReduce) {
        this.chargeReduce = chargeReduce;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCoupons(List<CouponsResult> coupons) {
        this.coupons = coupons;
    }

    public void setCurrentAmount(String currentAmount) {
        this.currentAmount = currentAmount;
    }

    public void setDetail(List<Detail> detail) {
        this.detail = detail;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFollowLimit(boolean followLimit) {
        this.followLimit = followLimit;
    }

    public void setGiveAmount(String giveAmount) {
        this.giveAmount = giveAmount;
    }

    public void setHistory(boolean history) {
        // The parameter name differs from the field isHistory, so the assignment needs no this
        // qualifier.
        isHistory = history;
    }

    public void setMemberCardNo(String memberCardNo) {
        this.memberCardNo = memberCardNo;
    }

    public void setMemberReduceAmount(String memberReduceAmount) {
        this.memberReduceAmount = memberReduceAmount;
    }

    public void setMenus(List<MenusData> menus) {
        this.menus = menus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewGiftsName(String newGiftsName) {
        this.newGiftsName = newGiftsName;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setNonpartAmount(String nonpartAmount) {
        this.nonpartAmount = nonpartAmount;
    }

    public void setOriginalTotal(String originalTotal) {
        this.originalTotal = originalTotal;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setPaymentModeText(String paymentModeText) {
        this.paymentModeText = paymentModeText;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    /**
     * Any int is accepted. A value outside the TYPE_ constants is stored and only leads
     * getTypeContent to return an empty string.
     */
    public void setPrintType(int printType) {
        this.printType = printType;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReduce(String reduce) {
        this.reduce = reduce;
    }

    public void setReduceAmount(String reduceAmount) {
        this.reduceAmount = reduceAmount;
    }

    public void setRefundCategories(List<Category> refundCategories) {
        this.refundCategories = refundCategories;
    }

    public void setRefundChannels(List<Channel> refundChannels) {
        this.refundChannels = refundChannels;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatistData(StatistData statistData) {
        this.statistData = statistData;
    }

    /**
     * Calling isConstainChargeCardPay, getChargePrincipal or isRealIncome afterwards sorts the
     * list returned by this strategy's getUsed.
     */
    public void setStrategy(Strategy strategy) {
        this.strategy = strategy;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * These fields sit after the methods but are ordinary instance fields; the getters and setters
     * above use them just as they use the fields declared at the top.
     */
    private String url;
    private String principal;

}
