/*
 * Serializable holder for one statistics printout: header values such as print time, printer's
 * name, a brand flag, start and end time, a name and a staff name, followed by sections whose
 * totals are Strings and whose detail rows are lists of Item. The comment banners group the fields
 * into check records, cashier records, business data, refund records and cash records. Every field
 * is written and read only through its own plain setter and getter, with no computation or
 * validation. Lists are kept by reference and stay null until set, so a reader must handle null as
 * well as empty lists.
 */
package com.soldania.shop.models.print;

import java.io.Serializable;
import java.util.List;

/**
 * Totals are Strings carrying no numeric rule, so a value such as totalReceiptsAmount is never
 * checked against the rows in receipts; keeping them consistent is up to whoever fills the object.
 */
public class StatistData implements Serializable {

    /**
     * 打印日期时间
     */
    private String printDateTime;

    /**
     * 打印人姓名
     */
    private String printName;

    /**
     * 是否连锁品牌
     */
    private boolean brand;

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * 开始时间
     */
    private String startTime;

    /**
     * 品牌或门店名称
     */
    private String name;


    //客账记录***************************************************
    /**
     * 消费单量
     */
    private String checkReceiptsAmount;

    /**
     * 消费单量详情
     */
    private List<Item> checks;

    /**
     * 消费权益
     */
    private String checkReduceAmount;

    /**
     * 消费权益详情
     */
    private List<Item> coupons;

    /**
     * 合计实收
     */
    private String totalReceiptsAmount;

    /**
     * 实收明细
     */
    private List<Item> receipts;

    /**
     * 优惠明细
     */
    private List<Item> reduces;

    /**
     * 未消费权益
     */
    private List<Item> notChecks;

    //收银记录***************************************************
    /**
     * 进线单量
     */
    private List<Item> statists;

    /**
     * 进线营收
     */
    private String cashierReceiptAmount;

    /**
     * 进线营收明细
     */
    private List<Item> cashierReceipts;

    /**
     * 进线优惠明细
     */
    private List<Item> cashierReduces;

    /**
     * 营业外收入
     */
    private String advsAmount;

    /**
     * 营业外实收明细
     */
    private List<Item> advs;

    //营业数据***************************************************
    /**
     * 收入
     */
    private List<Item> cashs;

    /**
     * 会员卡本金
     */
    private List<Item> cards;

    /**
     * 抽奖
     */
    private List<Item> lotterys;

    /**
     * 抽奖中奖核销
     */
    private List<Item> rewards;

    /**
     * 会员升级
     */
    private List<Item> upgrades;

    /**
     * 会员充值
     */
    private List<Item> charges;

    /**
     * 优惠券
     */
    private List<Item> groupons;


    //退菜记录***************************************************
    /**
     * 退菜
     */
    private List<Item> refunds;

    /**
     * 商城购物记录
     */
    private List<Item> shopBuys;

    //现金记录***************************************************
    private List<Item> lotteryPayways;

    /**
     * rewardPayways, like every Payways list below, is set and read apart from its same-stem list
     * such as rewards; nothing here ties their sizes or rows together.
     */
    private List<Item> rewardPayways;

    private List<Item> upgradePayways;

    private List<Item> chargePayways;

    private List<Item> grouponPayways;

    private List<Item> refundPayways;

    private List<Item> shopBuyPayways;

    /**
     * Kept apart from printName, with its own accessors near the end of the class beside those for
     * startTime and endTime.
     */
    private String staffName;

    /**
     * Returns the stored reference itself, not a copy, so changes made through it alter this
     * object; it is null when setAdvs was never called, as for every list field.
     */
    public List<Item> getAdvs() {
        return advs;
    }

    /**
     * Amount getters hand back the String exactly as set, so no parsing or formatting happens on
     * the way out.
     */
    public String getAdvsAmount() {
        return advsAmount;
    }

    public List<Item> getCards() {
        return cards;
    }

    public String getCashierReceiptAmount() {
        return cashierReceiptAmount;
    }

    public List<Item> getCashierReceipts() {
        return cashierReceipts;
    }

    public List<Item> getCashierReduces() {
        return cashierReduces;
    }

    public List<Item> getCashs() {
        return cashs;
    }

    public List<Item> getChargePayways() {
        return chargePayways;
    }

    public List<Item> getCharges() {
        return charges;
    }

    public List<Item> getGrouponPayways() {
        return grouponPayways;
    }

    public List<Item> getGroupons() {
        return groupons;
    }

    public List<Item> getLotteryPayways() {
        return lotteryPayways;
    }

    public List<Item> getLotterys() {
        return lotterys;
    }

    public String getName() {
        return name;
    }

    public String getPrintDateTime() {
        return printDateTime;
    }

    public String getPrintName() {
        return printName;
    }

    public List<Item> getReceipts() {
        return receipts;
    }

    public List<Item> getRefundPayways() {
        return refundPayways;
    }

    public List<Item> getRefunds() {
        return refunds;
    }

    public List<Item> getRewardPayways() {
        return rewardPayways;
    }

    public List<Item> getRewards() {
        return rewards;
    }

    public List<Item> getShopBuyPayways() {
        return shopBuyPayways;
    }

    public List<Item> getShopBuys() {
        return shopBuys;
    }


    public List<Item> getUpgradePayways() {
        return upgradePayways;
    }

    public List<Item> getUpgrades() {
        return upgrades;
    }

    /**
     * A primitive field, so it reads false until setBrand(true) is called, unlike the object
     * fields which start as null.
     */
    public boolean isBrand() {
        return brand;
    }

    /**
     * Keeps the caller's list without copying, so later edits to that list are seen through
     * getAdvs.
     */
    public void setAdvs(List<Item> advs) {
        this.advs = advs;
    }

    public void setAdvsAmount(String advsAmount) {
        this.advsAmount = advsAmount;
    }

    public void setBrand(boolean brand) {
        this.brand = brand;
    }

    public void setCards(List<Item> cards) {
        this.cards = cards;
    }

    public void setCashierReceiptAmount(String cashierReceiptAmount) {
        this.cashierReceiptAmount = cashierReceiptAmount;
    }

    public void setCashierReceipts(List<Item> cashierReceipts) {
        this.cashierReceipts = cashierReceipts;
    }

    public void setCashierReduces(List<Item> cashierReduces) {
        this.cashierReduces = cashierReduces;
    }

    public void setCashs(List<Item> cashs) {
        this.cashs = cashs;
    }

    public void setChargePayways(List<Item> chargePayways) {
        this.chargePayways = chargePayways;
    }

    public void setCharges(List<Item> charges) {
        this.charges = charges;
    }


    public void setGrouponPayways(List<Item> grouponPayways) {
        this.grouponPayways = grouponPayways;
    }

    public void setGroupons(List<Item> groupons) {
        this.groupons = groupons;
    }

    public void setLotteryPayways(List<Item> lotteryPayways) {
        this.lotteryPayways = lotteryPayways;
    }

    public void setLotterys(List<Item> lotterys) {
        this.lotterys = lotterys;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrintDateTime(String printDateTime) {
        this.printDateTime = printDateTime;
    }

    public void setPrintName(String printName) {
        this.printName = printName;
    }

    public void setReceipts(List<Item> receipts) {
        this.receipts = receipts;
    }

    public void setRefundPayways(List<Item> refundPayways) {
        this.refundPayways = refundPayways;
    }

    public void setRefunds(List<Item> refunds) {
        this.refunds = refunds;
    }

    public void setRewardPayways(List<Item> rewardPayways) {
        this.rewardPayways = rewardPayways;
    }

    public void setRewards(List<Item> rewards) {
        this.rewards = rewards;
    }

    public void setShopBuyPayways(List<Item> shopBuyPayways) {
        this.shopBuyPayways = shopBuyPayways;
    }

    public void setShopBuys(List<Item> shopBuys) {
        this.shopBuys = shopBuys;
    }

    public void setUpgradePayways(List<Item> upgradePayways) {
        this.upgradePayways = upgradePayways;
    }

    public void setUpgrades(List<Item> upgrades) {
        this.upgrades = upgrades;
    }

    /**
     * statists has only its Item list and no String total beside it, unlike cashierReceipts, which
     * is paired with cashierReceiptAmount.
     */
    public void setStatists(List<Item> statists) {
        this.statists = statists;
    }

    public List<Item> getStatists() {
        return statists;
    }


    public List<Item> getNotChecks() {
        return notChecks;
    }

    public List<Item> getReduces() {
        return reduces;
    }

    public String getCheckReceiptsAmount() {
        return checkReceiptsAmount;
    }

    public String getCheckReduceAmount() {
        return checkReduceAmount;
    }

    public List<Item> getChecks() {
        return checks;
    }

    public List<Item> getCoupons() {
        return coupons;
    }

    public String getTotalReceiptsAmount() {
        return totalReceiptsAmount;
    }

    /**
     * The parameter is spelled notchecks, but it fills the notChecks field that getNotChecks
     * returns.
     */
    public void setNotChecks(List<Item> notchecks) {
        this.notChecks = notchecks;
    }

    public void setReduces(List<Item> reduces) {
        this.reduces = reduces;
    }

    /**
     * checkReceiptsAmount, checkReduceAmount and totalReceiptsAmount are stored separately; no
     * method here adds, compares or derives one from another or from the lists.
     */
    public void setCheckReceiptsAmount(String checkReceiptsAmount) {
        this.checkReceiptsAmount = checkReceiptsAmount;
    }

    public void setCheckReduceAmount(String checkReduceAmount) {
        this.checkReduceAmount = checkReduceAmount;
    }

    public void setChecks(List<Item> checks) {
        this.checks = checks;
    }

    public void setCoupons(List<Item> coupons) {
        this.coupons = coupons;
    }

    public void setTotalReceiptsAmount(String totalReceiptsAmount) {
        this.totalReceiptsAmount = totalReceiptsAmount;
    }
    public String getStaffName() {
        return staffName;
    }

    /**
     * Stores the name as given, so null or empty values pass through unchanged to getStaffName.
     */
    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * startTime and endTime are free-form Strings; their order, e.g. start before end, is not
     * checked when they are set.
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
