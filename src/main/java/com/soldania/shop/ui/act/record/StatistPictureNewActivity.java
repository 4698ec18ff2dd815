/*
 * Builds a shop or brand takings summary from a TabulateStatistics object passed in the launching
 * Intent, then lets the user print it or save a screenshot of it. initViews reads the extra.
 * initTitleLayout then walks the statistics once, folding per-type and per-pay-mode amounts into
 * running totals and storing labelled name/value pairs on a StatistData. renderStatistData turns
 * that StatistData into rows appended to mLlRoot. The same StatistData goes to the printer, and
 * renderStatistData also stamps the operator name and print time onto it, so the button handler
 * relies on both steps having run. The add* helpers build every row, title, spacer and divider
 * view in code.
 */
package com.soldania.shop.ui.act.record;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.models.entity.AdvsResult;
import com.soldania.shop.models.entity.CashierResult;
import com.soldania.shop.models.entity.Category;
import com.soldania.shop.models.entity.Channel;
import com.soldania.shop.models.entity.CouponsResult;
import com.soldania.shop.models.entity.Detail;
import com.soldania.shop.models.entity.DetailInfo;
import com.soldania.shop.models.entity.ReduceDetailInfo;
import com.soldania.shop.models.entity.TabulateStatistics;
import com.soldania.shop.models.entity.UseSalerCardResult;
import com.soldania.shop.models.print.Item;
import com.soldania.shop.models.print.StatistData;
import com.soldania.shop.print.PrintController;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.DeviceUtils;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.ScreenshotUtils;
import com.soldania.shop.util.ShareImageSaver;
import com.soldania.shop.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Titles and button labels are set on views the base class provides (titleLayout, context), and
 * the print and save paths both read state prepared in initViews.
 */
public class StatistPictureNewActivity extends BaseOrderTipActivity {

    /**
     * Set once in initViews from ReceiptBuilder.isAnyKnownPrinter(). When true, the button label
     * and doMakePicture switch to printing; when false, they switch to saving a screenshot.
     * Nothing changes it afterwards, so a printer that becomes known later does not change the
     * mode of this screen.
     */
    private boolean printMode;
    @BindView(R.id.btn_make_picture)
    Button mBtnMakePicture;
    /**
     * Container that renderStatistData appends every generated view to. Nothing removes its
     * children first, so a second render would append a second copy of the summary.
     */
    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;
    /**
     * View handed to ScreenshotUtils.captureView when the screen is in picture mode.
     */
    @BindView(R.id.sv_check_content)
    ScrollView mSvCheckContent;
    /**
     * Input read from the Intent. Null makes initViews show the empty-data message and remove this
     * activity before anything is built.
     */
    private TabulateStatistics statistics;
    /**
     * Result of initTitleLayout: the labelled pairs that are both rendered on screen and sent to
     * PrintController, so screen and printout come from one source.
     */
    private StatistData statistData;

    /**
     * Prints the prepared StatistData when print mode is on; otherwise captures mSvCheckContent as
     * a bitmap and saves it. Both paths read what initViews built, including the operator and time
     * that renderStatistData stores.
     */
    @OnClick(R.id.btn_make_picture)
    public void doMakePicture(View v) {
        if (printMode) {
            PrintController.getInstance().startStatistDataPrint(statistData);
        } else {
            // The capture reflects whatever rows renderStatistData added, so the picture matches
            // the screen at the moment of the click.
            Bitmap bitmap = ScreenshotUtils.captureView(context, mSvCheckContent);
            saveBitmap(bitmap);
        }
    }

    /**
     * Decides print mode before anything else because initTitleLayout sets the button text from
     * it. It then loads the statistics extra and builds the screen. A missing Intent or extra
     * leaves statistics null, which shows a "data is empty" message and removes this activity from
     * ActivityStack without building anything.
     */
    @Override
    protected void initViews() {
        printMode = ReceiptBuilder.isAnyKnownPrinter();
        Intent intent = getIntent();
        if (intent != null) {
            statistics = (TabulateStatistics) intent.getSerializableExtra("statistics");
        }
        if (statistics == null) {
            showMsg("数据为空");
            // The early return matters: initTitleLayout dereferences statistics on its first use,
            // so it must not run without it.
            ActivityStack.getInstance().removeActivity(this);
            return;
        }
        initTitleLayout();
    }

    /**
     * Converts statistics into statistData in one pass and then renders it. Cashier slots and the
     * charge-reduce text are prepared before the detail loop that reads them. The detail loop
     * fills local totals and pay-mode slots that the receipt, cash and channel sections read
     * afterwards. The refund, coupon and card lists are independent of it. Money is combined
     * through NumberUtils with a scale of 2, and missing or unparsable text counts as zero via
     * parseDoubleOrZero and parseIntOrZero.
     */
    private void initTitleLayout() {
        statistData = new StatistData();
        String brandName = StaffInfoStore.getInstance().getBrand();
        String shopName = StaffInfoStore.getInstance().getShopName();

        String titleName;
        String printName;

        // Brand mode changes the title, headline and print name here. Later it also hides the
        // shop-only business block and the cash-on-behalf pair.
        statistData.setBrand(statistics.isBrand());

        if (statistics.isBrand()) {
            titleLayout.setTitle(getResources().getString(R.string.title_activity_statist_check_brand));
            // The on-screen headline wraps a fixed brand label in reference marks, while the print
            // name uses plain asterisks for the printer.
            titleName = String.format("\u203b\u203b %s \u203b\u203b", "品牌店");
            printName = String.format("** %s **", "品牌店");

            // The button label names the action print mode will take: printing the brand summary,
            // or saving its picture to the album.
            if (printMode) {
                mBtnMakePicture.setText("打印品牌汇总");
            } else {
                mBtnMakePicture.setText("保存品牌汇总图片到相册");
            }
        } else {
            titleLayout.setTitle(getResources().getString(R.string.title_activity_statist_check));
            // For a shop, the headline shows only the shop name, while the print name joins brand
            // and shop: brand A and shop B give "A(B)".
            titleName = String.format("\u203b\u203b %s \u203b\u203b", shopName);
            printName = String.format("%s(%s)", brandName, shopName);

            if (printMode) {
                mBtnMakePicture.setText("打印本店汇总");
            } else {
                mBtnMakePicture.setText("保存本店汇总图片到相册");
            }
        }

        statistData.setName(titleName);
        statistData.setPrintName(printName);

        // Start and end times get "from" and "to" prefixes and are otherwise shown exactly as the
        // statistics object holds them.
        statistData.setStartTime(String.format("从%s", statistics.getStartTime()));
        statistData.setEndTime(String.format("到%s", statistics.getEndTime()));

        // The discount subtotal shown under the discount section is the server's reduce value,
        // formatted for display rather than summed here.
        String checkReduceAmount = statistics.getReduce();
        NumberUtils.parseDoubleOrZero(checkReduceAmount);
        String checkReduceAmountText = ErrorMessages.formatAmount(checkReduceAmount);

        statistData.setCheckReduceAmount(checkReduceAmountText);

        // The stored-value card deduction is parsed so the bill discount list can add a card-use
        // row only when it is above zero. It is formatted once for that row.
        String chargeReduceAmount = statistics.getChargeReduce();
        double dbChargeReduceAmount = NumberUtils.parseDoubleOrZero(chargeReduceAmount);
        String chargeReduceAmountText = ErrorMessages.formatAmount(chargeReduceAmount);

        // Both lists are handed to statistData only when a cashier block exists, so without one
        // the renderer skips the self-service asides.
        List<Item> cashierReduces = new ArrayList<>();
        List<Item> cashierReceipts = new ArrayList<>();

        // 自助收款
        CashierResult cashier = statistics.getCashier();
        // Self-service detail slots, one per pay-mode code. Later they become bracketed "of which
        // self-service" lines under the matching receipt rows, and for code "1001" under the cash
        // rows.
        DetailInfo cashierDetailInfo1005 = null;
        DetailInfo cashierDetailInfo1101 = null;
        DetailInfo cashierDetailInfo1000 = null;
        DetailInfo cashierDetailInfo1001 = null;
        // A null cashier leaves all four slots null and sets neither cashier list nor the cashier
        // amount.
        if (cashier != null) {
            String cashierCount = cashier.getCount();
            // Blank counts become "0" so the formatted count never appears empty.
            if (StringUtils.isBlank(cashierCount)) {
                cashierCount = "0";
            }
            String cashierAmount = cashier.getAmount();
            // The raw amount is stored unformatted; the renderer formats it and shows it only when
            // it parses above zero.
            statistData.setCashierReceiptAmount(cashierAmount);
            double dbCashierAmount = NumberUtils.parseDoubleOrZero(cashierAmount);
            // The self-service discount is original minus amount, rounded to 2 places. An original
            // of 120 and an amount of 100 give 20, which is then formatted. Either value that is
            // missing counts as zero in this subtraction.
            String cashierDiscount = NumberUtils.formatTwoDecimals(
                    NumberUtils.subtractRounded(2,
                            NumberUtils.parseDoubleOrZero(cashier.getOriginal()),
                            dbCashierAmount));
            String cashierReduceCount = cashier.getReduceCount();
            if (StringUtils.isBlank(cashierReduceCount)) {
                cashierReduceCount = "0";
            }
            // Each pair opens a bracket in the name and closes it in the value, so the two cells
            // read as one bracketed aside on screen.
            cashierReduces.add(new Item("(其中自助优惠", ErrorMessages.formatAmount(cashierDiscount) + ")"));
            cashierReduces.add(new Item("(笔数", ErrorMessages.formatCount(cashierReduceCount) + ")"));
            statistData.setCashierReduces(cashierReduces);
            cashierReceipts.add(new Item("(其中自助收款", ErrorMessages.formatAmount(cashierAmount) + ")"));
            cashierReceipts.add(new Item("(笔数", ErrorMessages.formatCount(cashierCount) + ")"));
            statistData.setCashierReceipts(cashierReceipts);
            List<DetailInfo> cashierDetails = cashier.getDetail();
            if (CollectionUtils.isNotEmpty(cashierDetails)) {
                // Sorted by DetailInfo's natural order before assignment. When two entries share a
                // pay mode, the later one in that order overwrites the earlier, so one entry per
                // code survives.
                Collections.sort(cashierDetails);
                for (DetailInfo detailInfo : cashierDetails) {
                    if (detailInfo == null) {
                        continue;
                    }
                    String payMode = detailInfo.getPayMode();
                    // A null pay mode is mapped to the empty string, so the switch takes the
                    // default branch instead of throwing.
                    switch (payMode == null ? "" : payMode) {
                        case "1101":
                            cashierDetailInfo1101 = detailInfo;
                            break;
                        case "1000":
                            cashierDetailInfo1000 = detailInfo;
                            break;
                        case "1005":
                            cashierDetailInfo1005 = detailInfo;
                            break;
                        case "1001":
                            cashierDetailInfo1001 = detailInfo;
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // Referral spending. Every non-null entry adds to dbAdvsAmount whatever its type, but only
        // types "8003" and "8004" produce visible rows. For example, an 8003 entry of 10 plus an
        // entry of another type worth 5 give a subtotal of 15 with one visible pair of rows.
        List<AdvsResult> advs = statistics.getAdvs();
        double dbAdvsAmount = 0.0;
        List<Item> statistAdvs = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(advs)) {
            for (AdvsResult advsResult : advs) {
                if (advsResult == null) {
                    continue;
                }
                String advsType = advsResult.getType();
                String advsAmount = advsResult.getAmount();
                String advsCount = advsResult.getCount();
                // Summing goes through sumRounded with scale 2 so repeated additions stay at cent
                // precision instead of collecting binary fraction noise.
                dbAdvsAmount = NumberUtils.sumRounded(2, dbAdvsAmount, NumberUtils.parseDoubleOrZero(advsAmount));
                if ("8003".equals(advsType)) {
                    statistAdvs.add(new Item("转介绍赏金", ErrorMessages.formatAmount(advsAmount)));
                    statistAdvs.add(new Item("笔数", ErrorMessages.formatCount(advsCount)));
                } else if ("8004".equals(advsType)) {
                    statistAdvs.add(new Item("转介绍返佣", ErrorMessages.formatAmount(advsAmount)));
                    statistAdvs.add(new Item("笔数", ErrorMessages.formatCount(advsCount)));
                }
            }
            // Both values are set only when the list is non-empty. The subtotal is stored through
            // String.valueOf, for example "15.0", and the renderer formats it.
            statistData.setAdvs(statistAdvs);
            statistData.setAdvsAmount(String.valueOf(dbAdvsAmount));
        }

        // 按type分类汇总账单、充值、升级等明细
        List<Detail> details = statistics.getDetail();
        // Everything from here down to the channel totals needs a non-empty detail list. Without
        // one, no bill, receipt, cash, non-business, overall or channel values are set, and the
        // renderer shows only the sections that do not depend on them.
        if (CollectionUtils.isNotEmpty(details)) {
            // Details are sorted first so that, when a type appears more than once, which one
            // overwrites the bill or personal slots follows Detail's natural order.
            Collections.sort(details);
            // Locals filled by the type switch and read after it. The 901 and 909 amounts, counts
            // and pay lists feed the bill and receipt rows, and the running amounts and counts
            // feed the non-business and per-channel totals.
            String receiptAmount1004 = null;
            String receiptAmount1004011 = null;
            String receiptCount1004 = null;
            String receiptCount1004011 = null;
            List<DetailInfo> payDetails1004 = null;
            DetailInfo personalCheckInfo1005 = null;
            DetailInfo personalCheckInfo1000 = null;
            String amount1004 = null;
            // totalOtherAmount and otherAmount receive the same additions, from types 902, 903,
            // 904, 905 and 906, while 907 adds to neither. otherAmount pairs with otherCount for
            // the net non-business row, and totalOtherAmount goes into the overall takings sum.
            double totalOtherAmount = 0.0;
            double otherAmount = 0.0;
            // Channel totals start with the pay details of types 902 to 906, and later also
            // receive the 901 pay details and the 909 entries. Code "1001" amounts go to
            // cashAmount, which is subtracted from the totals rather than listed as a channel.
            double wechatAmount = 0.0;
            double alipayAmount = 0.0;
            double cardAmount = 0.0;
            double cashAmount = 0.0;
            int otherCount = 0;
            int cashCount = 0;
            int wechatCount = 0;
            int alipayCount = 0;
            int cardCount = 0;
            DetailInfo personalCheckInfo1101 = null;
            for (Detail detail : details) {
                if (detail == null) {
                    continue;
                }
                String type = detail.getType();
                // Blank parent counts become "0" before any branch uses or displays them.
                String parentCount = detail.getCount();
                if (StringUtils.isBlank(parentCount)) {
                    parentCount = "0";
                }
                // Each detail must carry a non-null type, since a String switch on null throws
                // NullPointerException.
                switch (type) {
                    case "901":// 账单
                        // The bill count and check amount use this detail's original value. The
                        // later receipt arithmetic uses its amount field, so the two can differ by
                        // the discounts.
                        String original = detail.getOriginal();
                        receiptAmount1004 = original;

                        List<Item> charges = new ArrayList<>();
                        // The stored-value card row leads the discount list and appears only for a
                        // positive charge reduce. The server's reduce details follow in their
                        // given order, with null entries skipped.
                        if (NumberUtils.isAboveZero(dbChargeReduceAmount)) {
                            charges.add(new Item("使用充值卡", chargeReduceAmountText));
                        }
                        List<ReduceDetailInfo> reduceDetails = detail.getReduceDetail();
                        if (CollectionUtils.isNotEmpty(reduceDetails)) {
                            for (ReduceDetailInfo reduceDetailInfo : reduceDetails) {
                                if (reduceDetailInfo == null) {
                                    continue;
                                }
                                charges.add(new Item(reduceDetailInfo.getContent(), ErrorMessages.formatAmount(reduceDetailInfo.getAmount())));
                            }
                        }
                        statistData.setReduces(charges);
                        // If several 901 details appear, each assignment overwrites the last, so
                        // only the last one in sorted order reaches the receipt rows and totals.
                        payDetails1004 = detail.getDetail();
                        amount1004 = detail.getAmount();
                        receiptCount1004 = parentCount;
                        break;
                    case "909":
                        // Type 909 adds its amount and count to the bill totals, and its per-mode
                        // entries go to personal slots that later merge with the 901 receipt rows
                        // for the same code.
                        receiptAmount1004011 = detail.getAmount();

                        List<DetailInfo> payDetails1004011 = detail.getDetail();
                        if (CollectionUtils.isNotEmpty(payDetails1004011)) {
                            // As with the cashier slots, the last entry in sorted order wins for a
                            // repeated code. Blank pay modes are skipped, and there is no slot for
                            // "1001", so such entries contribute nothing.
                            Collections.sort(payDetails1004011);
                            for (DetailInfo detailInfo : payDetails1004011) {
                                if (detailInfo == null) {
                                    continue;
                                }
                                String payMode = detailInfo.getPayMode();
                                if (StringUtils.isNotBlank(payMode)) {
                                    switch (payMode) {
                                        case "1005":
                                            personalCheckInfo1005 = detailInfo;
                                            break;
                                        case "1101":
                                            personalCheckInfo1101 = detailInfo;
                                            break;
                                        case "1000":
                                            personalCheckInfo1000 = detailInfo;
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                        receiptCount1004011 = parentCount;
                        break;
                    case "902":// 充值
                        String rechargeAmount1002 = detail.getAmount();
                        // The recharge amount and count feed both non-business totals. The bonus
                        // value is only displayed and adds to no total.
                        otherAmount = NumberUtils.sumRounded(2, otherAmount, NumberUtils.parseDoubleOrZero(rechargeAmount1002));
                        otherCount += NumberUtils.parseIntOrZero(parentCount);

                        totalOtherAmount = NumberUtils.sumRounded(2, totalOtherAmount, NumberUtils.parseDoubleOrZero(rechargeAmount1002));

                        List<Item> statistCharges = new ArrayList<>();
                        statistCharges.add(new Item("金额", ErrorMessages.formatAmount(rechargeAmount1002)));
                        statistCharges.add(new Item("笔数", ErrorMessages.formatCount(parentCount)));
                        String original1002 = detail.getGiven();
                        // The bonus row appears only when the given value parses above zero.
                        if (NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(original1002))) {
                            statistCharges.add(new Item("赠送金额", ErrorMessages.formatAmount(original1002)));
                        }

                        List<DetailInfo> chargeDetails = detail.getDetail();
                        if (CollectionUtils.isNotEmpty(chargeDetails)) {
                            // Recharge rows are stored only inside this branch. A recharge detail
                            // without pay details therefore shows nothing, not even its amount and
                            // count, because the renderer keys the section on the payway list.
                            Collections.sort(chargeDetails);
                            List<Item> statistChargePayways = new ArrayList<>();
                            // 储值的各种支付方式
                            for (DetailInfo detailInfo : chargeDetails) {
                                if (detailInfo == null) {
                                    continue;
                                }
                                String payMode = detailInfo.getPayMode();
                                String amount = detailInfo.getAmount();
                                String count = detailInfo.getCount();
                                if (StringUtils.isNotBlank(payMode)) {
                                    // Each pay detail adds to the channel total for its code.
                                    // Unknown or blank codes still get display rows below but add
                                    // to no total.
                                    switch (payMode) {
                                        case "1005":
                                            wechatAmount = NumberUtils.sumRounded(2, wechatAmount, NumberUtils.parseDoubleOrZero(amount));
                                            wechatCount += NumberUtils.parseIntOrZero(count);
                                            break;
                                        case "1101":
                                            alipayAmount = NumberUtils.sumRounded(2, alipayAmount, NumberUtils.parseDoubleOrZero(amount));
                                            alipayCount += NumberUtils.parseIntOrZero(count);
                                            break;
                                        case "1000":
                                            cardAmount = NumberUtils.sumRounded(2, cardAmount, NumberUtils.parseDoubleOrZero(amount));
                                            cardCount += NumberUtils.parseIntOrZero(count);
                                            break;
                                        case "1001":
                                            cashAmount = NumberUtils.sumRounded(2, cashAmount, NumberUtils.parseDoubleOrZero(amount));
                                            cashCount += NumberUtils.parseIntOrZero(count);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                // Each pay detail adds two rows, its pay-mode label with the
                                // amount and then its count. Unknown codes keep the label the
                                // detail itself supplies.
                                statistChargePayways.add(new Item(detailInfo.getPayModeText(), ErrorMessages.formatAmount(amount)));
                                statistChargePayways.add(new Item("笔数", ErrorMessages.formatCount(count)));
                            }
                            statistData.setCharges(statistCharges);
                            statistData.setChargePayways(statistChargePayways);
                        }
                        break;
                    case "904":// 会员升级
                        // Member upgrades follow the recharge pattern: both non-business totals,
                        // channel totals by pay mode, and rows stored only when pay details exist.
                        String rechargeAmount1004 = detail.getAmount();
                        otherAmount = NumberUtils.sumRounded(2, otherAmount, NumberUtils.parseDoubleOrZero(rechargeAmount1004));
                        otherCount += NumberUtils.parseIntOrZero(parentCount);

                        totalOtherAmount = NumberUtils.sumRounded(2, totalOtherAmount, NumberUtils.parseDoubleOrZero(rechargeAmount1004));

                        List<Item> statistUpgrades = new ArrayList<>();
                        statistUpgrades.add(new Item("金额", ErrorMessages.formatAmount(rechargeAmount1004)));
                        statistUpgrades.add(new Item("笔数", ErrorMessages.formatCount(parentCount)));
                        List<DetailInfo> upgradeDetails = detail.getDetail();
                        if (CollectionUtils.isNotEmpty(upgradeDetails)) {
                            Collections.sort(upgradeDetails);
                            List<Item> statistUpgradePayways = new ArrayList<>();
                            for (DetailInfo detailInfo : upgradeDetails) {
                                if (detailInfo == null) {
                                    continue;
                                }
                                String payMode = detailInfo.getPayMode();
                                String amount = detailInfo.getAmount();
                                String count = detailInfo.getCount();
                                if (StringUtils.isNotBlank(payMode)) {
                                    switch (payMode) {
                                        case "1005":
                                            wechatAmount = NumberUtils.sumRounded(2, wechatAmount, NumberUtils.parseDoubleOrZero(amount));
                                            wechatCount += NumberUtils.parseIntOrZero(count);
                                            break;
                                        case "1101":
                                            alipayAmount = NumberUtils.sumRounded(2, alipayAmount, NumberUtils.parseDoubleOrZero(amount));
                                            alipayCount += NumberUtils.parseIntOrZero(count);
                                            break;
                                        case "1000":
                                            cardAmount = NumberUtils.sumRounded(2, cardAmount, NumberUtils.parseDoubleOrZero(amount));
                                            cardCount += NumberUtils.parseIntOrZero(count);
                                            break;
                                        case "1001":
                                            cashAmount = NumberUtils.sumRounded(2, cashAmount, NumberUtils.parseDoubleOrZero(amount));
                                            cashCount += NumberUtils.parseIntOrZero(count);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                // Upgrade pay rows are listed per detail in sorted order, each
                                // followed by its own count row.
                                statistUpgradePayways.add(new Item(detailInfo.getPayModeText(), ErrorMessages.formatAmount(amount)));
                                statistUpgradePayways.add(new Item("笔数", ErrorMessages.formatCount(count)));
                            }
                            statistData.setUpgrades(statistUpgrades);
                            statistData.setUpgradePayways(statistUpgradePayways);
                        }
                        break;
                    case "905":// 砍价购买
                        // Discounted group purchases repeat the same steps. The amount and count
                        // go into both non-business totals, and each pay detail goes into its
                        // channel, or into cashAmount for "1001".
                        String grouponAmount = detail.getAmount();
                        otherAmount = NumberUtils.sumRounded(2, otherAmount, NumberUtils.parseDoubleOrZero(grouponAmount));
                        otherCount += NumberUtils.parseIntOrZero(parentCount);

                        totalOtherAmount = NumberUtils.sumRounded(2, totalOtherAmount, NumberUtils.parseDoubleOrZero(grouponAmount));

                        List<Item> statistGroupons = new ArrayList<>();
                        statistGroupons.add(new Item("金额", ErrorMessages.formatAmount(grouponAmount)));
                        statistGroupons.add(new Item("笔数", ErrorMessages.formatCount(parentCount)));
                        List<DetailInfo> grouponDetails = detail.getDetail();
                        if (CollectionUtils.isNotEmpty(grouponDetails)) {
                            Collections.sort(grouponDetails);
                            List<Item> statistGrouponPayways = new ArrayList<>();
                            for (DetailInfo detailInfo : grouponDetails) {
                                if (detailInfo == null) {
                                    continue;
                                }
                                String payMode = detailInfo.getPayMode();
                                String amount = detailInfo.getAmount();
                                String count = detailInfo.getCount();
                                if (StringUtils.isNotBlank(payMode)) {
                                    switch (payMode) {
                                        case "1005":
                                            wechatAmount = NumberUtils.sumRounded(2, wechatAmount, NumberUtils.parseDoubleOrZero(amount));
                                            wechatCount += NumberUtils.parseIntOrZero(count);
                                            break;
                                        case "1101":
                                            alipayAmount = NumberUtils.sumRounded(2, alipayAmount, NumberUtils.parseDoubleOrZero(amount));
                                            alipayCount += NumberUtils.parseIntOrZero(count);
                                            break;
                                        case "1000":
                                            cardAmount = NumberUtils.sumRounded(2, cardAmount, NumberUtils.parseDoubleOrZero(amount));
                                            cardCount += NumberUtils.parseIntOrZero(count);
                                            break;
                                        case "1001":
                                            cashAmount = NumberUtils.sumRounded(2, cashAmount, NumberUtils.parseDoubleOrZero(amount));
                                            cashCount += NumberUtils.parseIntOrZero(count);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                statistGrouponPayways.add(new Item(detailInfo.getPayModeText(), ErrorMessages.formatAmount(amount)));
                                statistGrouponPayways.add(new Item("笔数", ErrorMessages.formatCount(count)));
                            }
                            statistData.setGroupons(statistGroupons);
                            statistData.setGrouponPayways(statistGrouponPayways);
                        }
                        break;
                    case "906":// 抽奖购买
                        // Lottery purchases also repeat this pattern, so changing one income
                        // type's handling usually means changing all five branches alike.
                        String lotteryAmount = detail.getAmount();
                        otherAmount = NumberUtils.sumRounded(2, otherAmount, NumberUtils.parseDoubleOrZero(lotteryAmount));
                        otherCount += NumberUtils.parseIntOrZero(parentCount);

                        totalOtherAmount = NumberUtils.sumRounded(2, totalOtherAmount, NumberUtils.parseDoubleOrZero(lotteryAmount));

                        List<Item> statistLotterys = new ArrayList<>();
                        statistLotterys.add(new Item("金额", ErrorMessages.formatAmount(lotteryAmount)));
                        statistLotterys.add(new Item("笔数", ErrorMessages.formatCount(parentCount)));
                        List<DetailInfo> lotteryDetails = detail.getDetail();
                        if (CollectionUtils.isNotEmpty(lotteryDetails)) {
                            Collections.sort(lotteryDetails);
                            List<Item> statistLotteryPayways = new ArrayList<>();
                            for (DetailInfo detailInfo : lotteryDetails) {
                                if (detailInfo == null) {
                                    continue;
                                }
                                String payMode = detailInfo.getPayMode();
                                String amount = detailInfo.getAmount();
                                String count = detailInfo.getCount();
                                if (StringUtils.isNotBlank(payMode)) {
                                    switch (payMode) {
                                        case "1005":
                                            wechatAmount = NumberUtils.sumRounded(2, wechatAmount, NumberUtils.parseDoubleOrZero(amount));
                                            wechatCount += NumberUtils.parseIntOrZero(count);
                                            break;
                                        case "1101":
                                            alipayAmount = NumberUtils.sumRounded(2, alipayAmount, NumberUtils.parseDoubleOrZero(amount));
                                            alipayCount += NumberUtils.parseIntOrZero(count);
                                            break;
                                        case "1000":
                                            cardAmount = NumberUtils.sumRounded(2, cardAmount, NumberUtils.parseDoubleOrZero(amount));
                                            cardCount += NumberUtils.parseIntOrZero(count);
                                            break;
                                        case "1001":
                                            cashAmount = NumberUtils.sumRounded(2, cashAmount, NumberUtils.parseDoubleOrZero(amount));
                                            cashCount += NumberUtils.parseIntOrZero(count);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                statistLotteryPayways.add(new Item(detailInfo.getPayModeText(), ErrorMessages.formatAmount(amount)));
                                statistLotteryPayways.add(new Item("笔数", ErrorMessages.formatCount(count)));
                            }
                            statistData.setLotterys(statistLotterys);
                            statistData.setLotteryPayways(statistLotteryPayways);
                        }
                        break;
                    case "907":// 打赏
                        // Rewards are only displayed, later in the notes section. Neither their
                        // amount nor their pay details add to any total or channel.
                        String rewardAmount = detail.getAmount();
                        List<Item> statistRewards = new ArrayList<>();
                        statistRewards.add(new Item("金额", ErrorMessages.formatAmount(rewardAmount)));
                        statistRewards.add(new Item("笔数", ErrorMessages.formatCount(parentCount)));
                        List<DetailInfo> rewardDetails = detail.getDetail();
                        if (CollectionUtils.isNotEmpty(rewardDetails)) {
                            Collections.sort(rewardDetails);
                            List<Item> statistRewardPayways = new ArrayList<>();
                            for (DetailInfo detailInfo : rewardDetails) {
                                if (detailInfo == null) {
                                    continue;
                                }
                                // Reward pay rows use each detail's own label and values with no
                                // switch on the code.
                                statistRewardPayways.add(new Item(detailInfo.getPayModeText(), ErrorMessages.formatAmount(detailInfo.getAmount())));
                                statistRewardPayways.add(new Item("笔数", ErrorMessages.formatCount(detailInfo.getCount())));
                            }
                            statistData.setRewards(statistRewards);
                            statistData.setRewardPayways(statistRewardPayways);
                        }
                        break;
                    // Type 924 contributes nothing, the same outcome as the default branch.
                    case "924":
                        break;
                    case "903":// 售券
                        // Coupon sales count as non-business income like recharges: both totals,
                        // channel totals by code, and rows stored only when pay details exist.
                        String shopBuyAmount = detail.getAmount();
                        otherAmount = NumberUtils.sumRounded(2, otherAmount, NumberUtils.parseDoubleOrZero(shopBuyAmount));
                        otherCount += NumberUtils.parseIntOrZero(parentCount);

                        totalOtherAmount = NumberUtils.sumRounded(2, totalOtherAmount, NumberUtils.parseDoubleOrZero(shopBuyAmount));

                        List<Item> statistShopBuys = new ArrayList<>();
                        statistShopBuys.add(new Item("金额", ErrorMessages.formatAmount(shopBuyAmount)));
                        statistShopBuys.add(new Item("笔数", ErrorMessages.formatCount(parentCount)));
                        List<DetailInfo> shopBuyDetails = detail.getDetail();
                        if (CollectionUtils.isNotEmpty(shopBuyDetails)) {
                            Collections.sort(shopBuyDetails);
                            List<Item> statistShopBuyPayways = new ArrayList<>();
                            for (DetailInfo detailInfo : shopBuyDetails) {
                                if (detailInfo == null) {
                                    continue;
                                }
                                String payMode = detailInfo.getPayMode();
                                String amount = detailInfo.getAmount();
                                String count = detailInfo.getCount();
                                if (StringUtils.isNotBlank(payMode)) {
                                    switch (payMode) {
                                        case "1005":
                                            wechatAmount = NumberUtils.sumRounded(2, wechatAmount, NumberUtils.parseDoubleOrZero(amount));
                                            wechatCount += NumberUtils.parseIntOrZero(count);
                                            break;
                                        case "1101":
                                            alipayAmount = NumberUtils.sumRounded(2, alipayAmount, NumberUtils.parseDoubleOrZero(amount));
                                            alipayCount += NumberUtils.parseIntOrZero(count);
                                            break;
                                        case "1000":
                                            cardAmount = NumberUtils.sumRounded(2, cardAmount, NumberUtils.parseDoubleOrZero(amount));
                                            cardCount += NumberUtils.parseIntOrZero(count);
                                            break;
                                        case "1001":
                                            cashAmount = NumberUtils.sumRounded(2, cashAmount, NumberUtils.parseDoubleOrZero(amount));
                                            cashCount += NumberUtils.parseIntOrZero(count);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                statistShopBuyPayways.add(new Item(detailInfo.getPayModeText(), ErrorMessages.formatAmount(amount)));
                                statistShopBuyPayways.add(new Item("笔数", ErrorMessages.formatCount(count)));
                            }
                            statistData.setShopBuys(statistShopBuys);
                            statistData.setShopBuyPayways(statistShopBuyPayways);
                        }
                        break;
                    default:
                        break;
                }
            }
            // The bill amount combines the 901 original and the 909 amount, and the count adds
            // both parent counts. An original of 300 with a 909 amount of 50 gives 350, and counts
            // of 12 and 3 give 15. These rows are set even when neither type appeared, and are
            // then built from zeros.
            double sumCheck = NumberUtils.sumRounded(2, NumberUtils.parseDoubleOrZero(receiptAmount1004), NumberUtils.parseDoubleOrZero(receiptAmount1004011));
            int sumCheckCount = NumberUtils.parseIntOrZero(receiptCount1004) + NumberUtils.parseIntOrZero(receiptCount1004011);
            List<Item> checks = new ArrayList<>();
            checks.add(new Item("账单金额", ErrorMessages.formatAmount(String.valueOf(sumCheck))));
            checks.add(new Item("账单笔数", ErrorMessages.formatCount(String.valueOf(sumCheckCount))));
            statistData.setChecks(checks);
            List<Item> receiptPayWays = new ArrayList<>();
            // Slots for the 901 pay details by code. They are filled only when that list is
            // non-empty, and the last entry per code in sorted order wins.
            DetailInfo detailInfo1005001 = null;
            DetailInfo detailInfo1000001 = null;
            DetailInfo detailInfo1101001 = null;
            DetailInfo detailInfo1001001 = null;
            if (CollectionUtils.isNotEmpty(payDetails1004)) {
                Collections.sort(payDetails1004);
                for (DetailInfo detailInfo : payDetails1004) {
                    if (detailInfo == null) {
                        continue;
                    }
                    String payMode = detailInfo.getPayMode();
                    if (StringUtils.isNotBlank(payMode)) {
                        switch (payMode) {
                            case "1005":
                                detailInfo1005001 = detailInfo;
                                break;
                            case "1101":
                                detailInfo1101001 = detailInfo;
                                break;
                            case "1000":
                                detailInfo1000001 = detailInfo;
                                break;
                            case "1001":
                                detailInfo1001001 = detailInfo;
                                break;
                            default:
                                break;
                        }
                    }
                }
                // Merged receipt row for code "1005". The label comes from the 901 entry, else
                // from the 909 entry, else it is empty. Amount and count are sums in which a
                // missing side counts as zero: 80 in 4 payments plus 20 in 1 gives 100 and 5.
                if (detailInfo1005001 != null || personalCheckInfo1005 != null) {
                    String payModeText11 = null;
                    String amount11 = null;
                    String count11 = null;
                    if (detailInfo1005001 != null) {
                        payModeText11 = detailInfo1005001.getPayModeText();
                        amount11 = detailInfo1005001.getAmount();
                        count11 = detailInfo1005001.getCount();
                    }
                    String payModeText12 = null;
                    String amount12 = null;
                    String count12 = null;
                    if (personalCheckInfo1005 != null) {
                        payModeText12 = personalCheckInfo1005.getPayModeText();
                        amount12 = personalCheckInfo1005.getAmount();
                        count12 = personalCheckInfo1005.getCount();
                    }
                    String payModeText = payModeText11;
                    // The double negative reads as "label blank or null", in which case the 909
                    // label takes over.
                    if (!StringUtils.isNotBlank(payModeText)) {
                        if (StringUtils.isNotBlank(payModeText12)) {
                            payModeText = payModeText12;
                        } else {
                            payModeText = "";
                        }
                    }
                    double receiptAmount = NumberUtils.sumRounded(2, NumberUtils.parseDoubleOrZero(amount11), NumberUtils.parseDoubleOrZero(amount12));
                    int receiptCount = NumberUtils.parseIntOrZero(count11) + NumberUtils.parseIntOrZero(count12);
                    receiptPayWays.add(new Item(payModeText, ErrorMessages.formatAmount(String.valueOf(receiptAmount))));
                    receiptPayWays.add(new Item("笔数", ErrorMessages.formatCount(String.valueOf(receiptCount))));
                }
                // The self-service aside for the same code follows directly below its merged row,
                // and appears even when neither merged source exists.
                if (cashierDetailInfo1005 != null) {
                    receiptPayWays.add(new Item("(其中自助" + cashierDetailInfo1005.getPayModeText(), ErrorMessages.formatAmount(cashierDetailInfo1005.getAmount()) + ")"));
                    receiptPayWays.add(new Item("(笔数", ErrorMessages.formatCount(cashierDetailInfo1005.getCount()) + ")"));
                }
                // Same merge for code "1101": 901 label first, 909 label as fallback, and amounts
                // and counts summed with missing sides as zero.
                if (detailInfo1101001 != null || personalCheckInfo1101 != null) {
                    String payModeText11 = null;
                    String amount11 = null;
                    String count11 = null;
                    if (detailInfo1101001 != null) {
                        payModeText11 = detailInfo1101001.getPayModeText();
                        amount11 = detailInfo1101001.getAmount();
                        count11 = detailInfo1101001.getCount();
                    }
                    String payModeText12 = null;
                    String amount12 = null;
                    String count12 = null;
                    if (personalCheckInfo1101 != null) {
                        payModeText12 = personalCheckInfo1101.getPayModeText();
                        amount12 = personalCheckInfo1101.getAmount();
                        count12 = personalCheckInfo1101.getCount();
                    }
                    String payModeText = payModeText11;
                    if (!StringUtils.isNotBlank(payModeText)) {
                        if (StringUtils.isNotBlank(payModeText12)) {
                            payModeText = payModeText12;
                        } else {
                            payModeText = "";
                        }
                    }
                    double receiptAmount = NumberUtils.sumRounded(2, NumberUtils.parseDoubleOrZero(amount11), NumberUtils.parseDoubleOrZero(amount12));
                    int receiptCount = NumberUtils.parseIntOrZero(count11) + NumberUtils.parseIntOrZero(count12);
                    receiptPayWays.add(new Item(payModeText, ErrorMessages.formatAmount(String.valueOf(receiptAmount))));
                    receiptPayWays.add(new Item("笔数", ErrorMessages.formatCount(String.valueOf(receiptCount))));
                }
                if (cashierDetailInfo1101 != null) {
                    receiptPayWays.add(new Item("(其中自助" + cashierDetailInfo1101.getPayModeText(), ErrorMessages.formatAmount(cashierDetailInfo1101.getAmount()) + ")"));
                    receiptPayWays.add(new Item("(笔数", ErrorMessages.formatCount(cashierDetailInfo1101.getCount()) + ")"));
                }
                // Same merge for code "1000". Code "1001" is absent from the receipts because its
                // 901 entry is shown as the separate cash rows.
                if (detailInfo1000001 != null || personalCheckInfo1000 != null) {
                    String payModeText11 = null;
                    String amount11 = null;
                    String count11 = null;
                    if (detailInfo1000001 != null) {
                        payModeText11 = detailInfo1000001.getPayModeText();
                        amount11 = detailInfo1000001.getAmount();
                        count11 = detailInfo1000001.getCount();
                    }
                    String payModeText12 = null;
                    String amount12 = null;
                    String count12 = null;
                    if (personalCheckInfo1000 != null) {
                        payModeText12 = personalCheckInfo1000.getPayModeText();
                        amount12 = personalCheckInfo1000.getAmount();
                        count12 = personalCheckInfo1000.getCount();
                    }
                    String payModeText = payModeText11;
                    if (!StringUtils.isNotBlank(payModeText)) {
                        if (StringUtils.isNotBlank(payModeText12)) {
                            payModeText = payModeText12;
                        } else {
                            payModeText = "";
                        }
                    }
                    double receiptAmount = NumberUtils.sumRounded(2, NumberUtils.parseDoubleOrZero(amount11), NumberUtils.parseDoubleOrZero(amount12));
                    int receiptCount = NumberUtils.parseIntOrZero(count11) + NumberUtils.parseIntOrZero(count12);
                    receiptPayWays.add(new Item(payModeText, ErrorMessages.formatAmount(String.valueOf(receiptAmount))));
                    receiptPayWays.add(new Item("笔数", ErrorMessages.formatCount(String.valueOf(receiptCount))));
                }
                if (cashierDetailInfo1000 != null) {
                    receiptPayWays.add(new Item("(其中自助" + cashierDetailInfo1000.getPayModeText(), ErrorMessages.formatAmount(cashierDetailInfo1000.getAmount()) + ")"));
                    receiptPayWays.add(new Item("(笔数", ErrorMessages.formatCount(cashierDetailInfo1000.getCount()) + ")"));
                }
                // Receipt rows keep the fixed code order "1005", "1101", "1000" whatever order the
                // server sent.
                statistData.setReceipts(receiptPayWays);
            } else {
                // Without 901 pay details, the 909 entries are listed on their own with no
                // merging, each followed by its self-service aside, in the same code order.
                if (personalCheckInfo1005 != null) {
                    receiptPayWays.add(new Item(personalCheckInfo1005.getPayModeText(), ErrorMessages.formatAmount(personalCheckInfo1005.getAmount())));
                    receiptPayWays.add(new Item("笔数", ErrorMessages.formatCount(personalCheckInfo1005.getCount())));
                }
                if (cashierDetailInfo1005 != null) {
                    receiptPayWays.add(new Item("(其中自助" + cashierDetailInfo1005.getPayModeText(), ErrorMessages.formatAmount(cashierDetailInfo1005.getAmount()) + ")"));
                    receiptPayWays.add(new Item("(笔数", ErrorMessages.formatCount(cashierDetailInfo1005.getCount()) + ")"));
                }
                if (personalCheckInfo1101 != null) {
                    receiptPayWays.add(new Item(personalCheckInfo1101.getPayModeText(), ErrorMessages.formatAmount(personalCheckInfo1101.getAmount())));
                    receiptPayWays.add(new Item("笔数", ErrorMessages.formatCount(personalCheckInfo1101.getCount())));
                }
                if (cashierDetailInfo1101 != null) {
                    receiptPayWays.add(new Item("(其中自助" + cashierDetailInfo1101.getPayModeText(), ErrorMessages.formatAmount(cashierDetailInfo1101.getAmount()) + ")"));
                    receiptPayWays.add(new Item("(笔数", ErrorMessages.formatCount(cashierDetailInfo1101.getCount()) + ")"));
                }
                if (personalCheckInfo1000 != null) {
                    receiptPayWays.add(new Item(personalCheckInfo1000.getPayModeText(), ErrorMessages.formatAmount(personalCheckInfo1000.getAmount())));
                    receiptPayWays.add(new Item("笔数", ErrorMessages.formatCount(personalCheckInfo1000.getCount())));
                }
                if (cashierDetailInfo1000 != null) {
                    receiptPayWays.add(new Item("(其中自助" + cashierDetailInfo1000.getPayModeText(), ErrorMessages.formatAmount(cashierDetailInfo1000.getAmount()) + ")"));
                    receiptPayWays.add(new Item("(笔数", ErrorMessages.formatCount(cashierDetailInfo1000.getCount()) + ")"));
                }
                statistData.setReceipts(receiptPayWays);
            }

            // Cash from the 901 pay details gets its own rows rather than a receipt row, and its
            // amount is subtracted from the receipt subtotal below.
            String checkCashAmount = null;
            if (detailInfo1001001 != null) {
                checkCashAmount = detailInfo1001001.getAmount();
                List<Item> cashs = new ArrayList<>();
                cashs.add(new Item(detailInfo1001001.getPayModeText(), ErrorMessages.formatAmount(detailInfo1001001.getAmount())));
                cashs.add(new Item("笔数", ErrorMessages.formatCount(detailInfo1001001.getCount())));
                statistData.setCashs(cashs);
            }
            // The self-service cash aside is added to the cash rows. When none have been set, an
            // empty list is stored on statistData first, so the aside can appear without a main
            // cash row.
            if (cashierDetailInfo1001 != null) {
                List<Item> cashs1001 = statistData.getCashs();
                if (CollectionUtils.isEmpty(cashs1001)) {
                    cashs1001 = new ArrayList<>();
                    statistData.setCashs(cashs1001);
                }
                cashs1001.add(new Item("(其中自助" + cashierDetailInfo1001.getPayModeText(), ErrorMessages.formatAmount(cashierDetailInfo1001.getAmount()) + ")"));
                cashs1001.add(new Item("(笔数", ErrorMessages.formatCount(cashierDetailInfo1001.getCount()) + ")"));
            }
            // Receipt subtotal = (909 amount + 901 amount) − 901 cash, rounded to 2 places and
            // formatted: 50 + 300 − 80 gives 270. Missing parts count as zero.
            double dbReceiptAmount1004 = NumberUtils.parseDoubleOrZero(amount1004);
            double amountCash = NumberUtils.parseDoubleOrZero(checkCashAmount);
            String differReceiptAmount = NumberUtils.formatTwoDecimals(
                    NumberUtils.subtractRounded(2,
                            NumberUtils.sumRounded(2, NumberUtils.parseDoubleOrZero(receiptAmount1004011), dbReceiptAmount1004),
                            amountCash));
            // sumReceipt adds the non-business total to that subtotal, for example 270 + 200 =
            // 470. It is only used for the overall takings line.
            double sumReceipt = NumberUtils.sumRounded(2, totalOtherAmount, NumberUtils.parseDoubleOrZero(differReceiptAmount));
            statistData.setCheckReceiptsAmount(differReceiptAmount);

            // Net non-business income leaves out the cash from types 902 to 906. Other income of
            // 200 over 5 payments minus cash of 30 over 2 gives 170 over 3.
            double differAmount = NumberUtils.subtractRounded(2, otherAmount, cashAmount);
            int differCount = otherCount - cashCount;

            List<Item> notChecks = new ArrayList<>();
            // The net pair appears only when the count difference is positive, so all-cash
            // non-business income hides it even if the amounts differ.
            if (differCount > 0) {
                notChecks.add(new Item("实收金额", ErrorMessages.formatAmount(String.valueOf(differAmount))));
                notChecks.add(new Item("实收笔数", ErrorMessages.formatCount(String.valueOf(differCount))));
            }
            // The cash pair is shop-only and needs a positive cash count.
            if (!statistics.isBrand() && cashCount > 0) {
                notChecks.add(new Item("代记现金", ErrorMessages.formatAmount(String.valueOf(cashAmount))));
                notChecks.add(new Item("代记笔数", ErrorMessages.formatCount(String.valueOf(cashCount))));
            }
            statistData.setNotChecks(notChecks);

            // 最终总的各种渠道总收款反算
            if (detailInfo1005001 != null) {
                String amount1005001 = detailInfo1005001.getAmount();
                String count1005001 = detailInfo1005001.getCount();
                wechatAmount = NumberUtils.sumRounded(2, wechatAmount, NumberUtils.parseDoubleOrZero(amount1005001));
                wechatCount += NumberUtils.parseIntOrZero(count1005001);
            }
            if (detailInfo1101001 != null) {
                String amount1101001 = detailInfo1101001.getAmount();
                String count1101001 = detailInfo1101001.getCount();
                alipayAmount = NumberUtils.sumRounded(2, alipayAmount, NumberUtils.parseDoubleOrZero(amount1101001));
                alipayCount += NumberUtils.parseIntOrZero(count1101001);
            }
            if (detailInfo1000001 != null) {
                String amount1000001 = detailInfo1000001.getAmount();
                String count1000001 = detailInfo1000001.getCount();
                cardAmount = NumberUtils.sumRounded(2, cardAmount, NumberUtils.parseDoubleOrZero(amount1000001));
                cardCount += NumberUtils.parseIntOrZero(count1000001);
            }
            if (personalCheckInfo1005 != null) {
                String amount101 = personalCheckInfo1005.getAmount();
                String count101 = personalCheckInfo1005.getCount();
                wechatAmount = NumberUtils.sumRounded(2, wechatAmount, NumberUtils.parseDoubleOrZero(amount101));
                wechatCount += NumberUtils.parseIntOrZero(count101);
            }
            if (personalCheckInfo1101 != null) {
                String amount1101 = personalCheckInfo1101.getAmount();
                String count1101 = personalCheckInfo1101.getCount();
                alipayAmount = NumberUtils.sumRounded(2, alipayAmount, NumberUtils.parseDoubleOrZero(amount1101));
                alipayCount += NumberUtils.parseIntOrZero(count1101);
            }
            if (personalCheckInfo1000 != null) {
                String amount1000 = personalCheckInfo1000.getAmount();
                String count1000 = personalCheckInfo1000.getCount();
                cardAmount = NumberUtils.sumRounded(2, cardAmount, NumberUtils.parseDoubleOrZero(amount1000));
                cardCount += NumberUtils.parseIntOrZero(count1000);
            }

            // Overall takings = sumReceipt − the non-business cash, so 470 and 30 give 440; the
            // 901 cash was already removed inside the receipt subtotal. It is stored through
            // String.valueOf and formatted by the renderer.
            String differPaywayAmount = String.valueOf(NumberUtils.subtractRounded(2, sumReceipt, cashAmount));
            statistData.setTotalReceiptsAmount(differPaywayAmount);
            List<Item> statists = new ArrayList<>();
            // A channel pair appears only when its count is positive, so a channel whose counts
            // all parse as zero is hidden even if it has an amount.
            if (wechatCount > 0) {
                statists.add(new Item("微信", ErrorMessages.formatAmount(String.valueOf(wechatAmount))));
                statists.add(new Item("总笔数", ErrorMessages.formatCount(String.valueOf(wechatCount))));
            }
            if (alipayCount > 0) {
                statists.add(new Item("支付宝", ErrorMessages.formatAmount(String.valueOf(alipayAmount))));
                statists.add(new Item("总笔数", ErrorMessages.formatCount(String.valueOf(alipayCount))));
            }
            if (cardCount > 0) {
                statists.add(new Item("刷卡", ErrorMessages.formatAmount(String.valueOf(cardAmount))));
                statists.add(new Item("总笔数", ErrorMessages.formatCount(String.valueOf(cardCount))));
            }
            statistData.setStatists(statists);
        }

        // Refund categories are sorted by Category's natural order and labelled through
        // ErrorMessages.getCategoryName. The list is always set, and it is empty when there are
        // none.
        List<Category> refundCategories = statistics.getRefundCategories();
        List<Item> refunds = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(refundCategories)) {
            Collections.sort(refundCategories);
            for (Category category : refundCategories) {
                if (category == null) {
                    continue;
                }
                String categoryType = category.getType();
                String categoryName = ErrorMessages.getCategoryName(categoryType);
                String categoryAmount = category.getAmount();
                String categoryCount = category.getCount();
                refunds.add(new Item(categoryName, ErrorMessages.formatAmount(categoryAmount)));
                refunds.add(new Item("笔数", ErrorMessages.formatCount(categoryCount)));
            }
        }
        statistData.setRefunds(refunds);

        // Refund channels are sorted by Channel's natural order and labelled with each channel's
        // own pay-mode text. This list is also always set, possibly empty.
        List<Channel> refundChannels = statistics.getRefundChannels();
        List<Item> refundPayways = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(refundChannels)) {
            Collections.sort(refundChannels);
            for (Channel channel : refundChannels) {
                if (channel == null) {
                    continue;
                }
                String payWayText = channel.getPayModeText();
                String payWayAmount = channel.getAmount();
                String payWayCount = channel.getCount();
                refundPayways.add(new Item(payWayText, ErrorMessages.formatAmount(payWayAmount)));
                refundPayways.add(new Item("笔数", ErrorMessages.formatCount(payWayCount)));
            }
        }
        statistData.setRefundPayways(refundPayways);

        // A coupon name gains its alias in brackets only when both are non-blank: name X and alias
        // Y give "X(Y)". A non-blank used count gets a sheet suffix, for example "3" becomes "3张".
        // Coupons keep their given order, unsorted.
        List<CouponsResult> couponsResults = statistics.getCoupons();
        List<Item> coupons = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(couponsResults)) {
            for (CouponsResult couponsResult : couponsResults) {
                if (couponsResult == null) {
                    continue;
                }
                String name = couponsResult.getName();
                String alias = couponsResult.getAlias();
                String usedCount = couponsResult.getUsedCount();
                if (StringUtils.isNotBlank(name) && StringUtils.isNotBlank(alias)) {
                    name = String.format("%s(%s)", name, alias);
                }
                if (StringUtils.isNotBlank(usedCount)) {
                    usedCount = String.format("%s张", usedCount);
                }
                coupons.add(new Item(name, usedCount));
            }
        }
        statistData.setCoupons(coupons);


        // A card name gets a write-off prefix when non-blank, and the used amount a yuan suffix,
        // for example "25" becomes "25元". Blank values pass through unchanged, and entries keep
        // their given order.
        List<UseSalerCardResult> cards = statistics.getCards();
        List<Item> statistCards = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(cards)) {
            for (UseSalerCardResult cardResult : cards) {
                if (cardResult == null) {
                    continue;
                }
                String cardName = cardResult.getName();
                String cardAmount = cardResult.getUsedAmount();
                if (StringUtils.isNotBlank(cardName) && StringUtils.isNotBlank(cardName)) {
                    cardName = String.format("核销%s", cardName);
                }
                if (StringUtils.isNotBlank(cardAmount)) {
                    cardAmount = String.format("%s元", cardAmount);
                }
                statistCards.add(new Item(cardName, cardAmount));
            }
        }
        statistData.setCards(statistCards);
        // Rendering runs last, once every list is set. It also writes the operator name and time
        // that the print path needs.
        renderStatistData(statistData);
    }

    /**
     * Appends views to mLlRoot in a fixed order: header, the shop-only business block,
     * non-business income with its per-type sections, referral spending, the takings summary,
     * notes, promotion values, and the footer. Most sections are skipped when their list is empty,
     * checked with CollectionUtils.isNotEmpty, and null items inside lists are skipped.
     */
    private void renderStatistData(StatistData statistData) {
        // Header lines go through helpers that add nothing for blank text, so a missing start or
        // end time simply leaves its line out.
        addBoldTitle(mLlRoot, statistData.getName());
        addPlainTitle(mLlRoot, statistData.getStartTime());
        addPlainTitle(mLlRoot, statistData.getEndTime());
        // 品牌不显示
        if (!statistics.isBrand()) {
            // Shop business block: bill totals, then discounts with a subtotal and self-service
            // aside, then receipts with a subtotal and self-service aside, then cash rows.
            addDivider(mLlRoot);
            List<Item> checks = statistData.getChecks();
            if (CollectionUtils.isNotEmpty(checks)) {
                addSectionTitle(mLlRoot, "上宾营业收入");
                for (Item item : checks) {
                    if (item == null) {
                        continue;
                    }
                    addPairRow(mLlRoot, item.getItemName(), item.getItemAmount());
                }
                addThinDivider(mLlRoot);
            }
            // The discount label and subtotal row are added even when the discount list is empty,
            // unlike most sections.
            addLabel(mLlRoot, "上宾营业优惠");
            List<Item> reduces = statistData.getReduces();
            if (CollectionUtils.isNotEmpty(reduces)) {
                for (Item item : reduces) {
                    if (item == null) {
                        continue;
                    }
                    addPairRow(mLlRoot, item.getItemName(), item.getItemAmount());
                }
            }
            addSpacer(mLlRoot);
            addBoldRow(mLlRoot, "小计", statistData.getCheckReduceAmount());
            List<Item> cashierReduces = statistData.getCashierReduces();
            if (CollectionUtils.isNotEmpty(cashierReduces)) {
                for (Item item : cashierReduces) {
                    if (item == null) {
                        continue;
                    }
                    addPairRow(mLlRoot, item.getItemName(), item.getItemAmount());
                }
            }
            addLabel(mLlRoot, "上宾营业实收");
            List<Item> receipts = statistData.getReceipts();
            if (CollectionUtils.isNotEmpty(receipts)) {
                for (Item item : receipts) {
                    if (item == null) {
                        continue;
                    }
                    addPairRow(mLlRoot, item.getItemName(), item.getItemAmount());
                }
            }
            addSpacer(mLlRoot);
            // The receipt subtotal is stored unformatted and formatted here, whereas the discount
            // subtotal was formatted when it was built.
            addBoldRow(mLlRoot, "小计", ErrorMessages.formatAmount(statistData.getCheckReceiptsAmount()));
            List<Item> cashierReceipts = statistData.getCashierReceipts();
            if (CollectionUtils.isNotEmpty(cashierReceipts)) {
                for (Item item : cashierReceipts) {
                    if (item == null) {
                        continue;
                    }
                    addPairRow(mLlRoot, item.getItemName(), item.getItemAmount());
                }
            }
            List<Item> cashs = statistData.getCashs();
            if (CollectionUtils.isNotEmpty(cashs)) {
                for (Item item : cashs) {
                    if (item == null) {
                        continue;
                    }
                    // The on-behalf prefix is put before every cash row label, the bracketed
                    // self-service one included.
                    addPairRow(mLlRoot, "代记" + item.getItemName(), item.getItemAmount());
                }
            }
        }

        List<Item> notChecks = statistData.getNotChecks();
        if (CollectionUtils.isNotEmpty(notChecks)) {
            // Brand and shop get different headings and spacing above the same non-business rows.
            if (statistics.isBrand()) {
                addDivider(mLlRoot);
                addSectionTitle(mLlRoot, "品牌收入");
            } else {
                addSpacer(mLlRoot);
                addDivider(mLlRoot);
                addSectionTitle(mLlRoot, "上宾非营业实收");
                addThinDivider(mLlRoot);
            }
            for (Item item : notChecks) {
                if (item == null) {
                    continue;
                }
                addPairRow(mLlRoot, item.getItemName(), item.getItemAmount());
            }
        }

        List<Item> charges = statistData.getCharges();
        List<Item> chargeWayways = statistData.getChargePayways();
        // Each income section is keyed on its payway list because initTitleLayout sets the summary
        // and payway lists together, and only when pay details exist.
        if (CollectionUtils.isNotEmpty(chargeWayways)) {
            addLabel(mLlRoot, "充值");
            if (CollectionUtils.isNotEmpty(charges)) {
                for (Item item : charges) {
                    if (item == null) {
                        continue;
                    }
                    addPairRow(mLlRoot, item.getItemName(), item.getItemAmount());
                }
            }
            addSpacer(mLlRoot);
            // A spacer separates the section's amount and count from its per-pay-mode breakdown.
            for (Item item : chargeWayways) {
                if (item == null) {
                    continue;
                }
                addPairRow(mLlRoot, item.getItemName(), item.getItemAmount());
            }
        }


        List<Item> upgrades = statistData.getUpgrades();
        List<Item> upgradeWayways = statistData.getUpgradePayways();
        // Upgrade section shown under the same rule as recharges.
        if (CollectionUtils.isNotEmpty(upgradeWayways)) {
            addLabel(mLlRoot, "会员升级");
            if (CollectionUtils.isNotEmpty(upgrades)) {
                for (Item item : upgrades) {
                    if (item == null) {
                        continue;
                    }
                    addPairRow(mLlRoot, item.getItemName(), item.getItemAmount());
                }
            }
            addSpacer(mLlRoot);
            for (Item item : upgradeWayways) {
                if (item == null) {
                    continue;
                }
                addPairRow(mLlRoot, item.getItemName(), item.getItemAmount());
            }
        }


        List<Item> groupons = statistData.getGroupons();
        List<Item> grouponWayways = statistData.getGrouponPayways();
        // Group purchase section, same structure and condition.
        if (CollectionUtils.isNotEmpty(grouponWayways)) {
            addLabel(mLlRoot, "砍价购买");
            if (CollectionUtils.isNotEmpty(groupons)) {
                for (Item item : groupons) {
                    if (item == null) {
                        continue;
                    }
                    addPairRow(mLlRoot, item.getItemName(), item.getItemAmount());
                }
            }
            addSpacer(mLlRoot);
            for (Item item : grouponWayways) {
                if (item == null) {
                    continue;
                }
                addPairRow(mLlRoot, item.getItemName(), item.getItemAmount());
            }
        }

        List<Item> lotterys = statistData.getLotterys();
        List<Item> lotteryWayways = statistData.getLotteryPayways();
        // Lottery section, same structure and condition.
        if (CollectionUtils.isNotEmpty(lotteryWayways)) {
            addLabel(mLlRoot, "抽奖购买");
            if (CollectionUtils.isNotEmpty(lotterys)) {
                for (Item item : lotterys) {
                    if (item == null) {
                        continue;
                    }
                    addPairRow(mLlRoot, item.getItemName(), item.getItemAmount());
                }
            }
            addSpacer(mLlRoot);
            for (Item item : lotteryWayways) {
                if (item == null) {
                    continue;
                }
                addPairRow(mLlRoot, item.getItemName(), item.getItemAmount());
            }
        }


        List<Item> shopBuys = statistData.getShopBuys();
        List<Item> shopBuyWayways = statistData.getShopBuyPayways();
        // Coupon sale section, same structure and condition.
        if (CollectionUtils.isNotEmpty(shopBuyWayways)) {
            addLabel(mLlRoot, "售券");
            if (CollectionUtils.isNotEmpty(shopBuys)) {
                for (Item item : shopBuys) {
                    if (item == null) {
                        continue;
                    }
                    addPairRow(mLlRoot, item.getItemName(), item.getItemAmount());
                }
            }
            addSpacer(mLlRoot);
            for (Item item : shopBuyWayways) {
                if (item == null) {
                    continue;
                }
                addPairRow(mLlRoot, item.getItemName(), item.getItemAmount());
            }
        }
        // Referral spending with its subtotal, shown for both shops and brands. The subtotal is
        // formatted here from the stored number text.
        List<Item> advs = statistData.getAdvs();
        if (CollectionUtils.isNotEmpty(advs)) {
            addSpacer(mLlRoot);
            addDivider(mLlRoot);
            addSectionTitle(mLlRoot, "上宾转介绍支出");
            for (Item item : advs) {
                if (item == null) {
                    continue;
                }
                addPairRow(mLlRoot, item.getItemName(), item.getItemAmount());
            }
            addSpacer(mLlRoot);
            addBoldRow(mLlRoot, "小计", ErrorMessages.formatAmount(statistData.getAdvsAmount()));

        }
        // The takings summary heading and total row are always added, regardless of which sections
        // appeared above.
        addSpacer(mLlRoot);
        addDivider(mLlRoot);
        addSectionTitle(mLlRoot, "实收汇总");
        String totalReceiptsAmount = statistData.getTotalReceiptsAmount();
        addPairRow(mLlRoot, "上宾总实收", ErrorMessages.formatAmount(totalReceiptsAmount));

        String cashierAmount = statistData.getCashierReceiptAmount();
        // The self-service takings line appears only when the raw cashier amount parses above
        // zero.
        if (NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(cashierAmount))) {
            addPairRow(mLlRoot, "(其中自助收款", ErrorMessages.formatAmount(cashierAmount) + ")");
        }

        // Channel totals follow the overall line, in the order that initTitleLayout added them.
        List<Item> statists = statistData.getStatists();
        if (CollectionUtils.isNotEmpty(statists)) {
            for (Item item : statists) {
                if (item == null) {
                    continue;
                }
                addPairRow(mLlRoot, item.getItemName(), item.getItemAmount());
            }
        }


        List<Item> rewardPayways = statistData.getRewardPayways();
        List<Item> refundPayways = statistData.getRefundPayways();
        List<Item> coupons = statistData.getCoupons();
        // The notes heading, with five spacers above it, appears when rewards, refund channels or
        // coupons exist. Refund categories without channels do not trigger it.
        if (CollectionUtils.isNotEmpty(rewardPayways) || CollectionUtils.isNotEmpty(refundPayways) || CollectionUtils.isNotEmpty(coupons)) {
            addSpacer(mLlRoot);
            addSpacer(mLlRoot);
            addSpacer(mLlRoot);
            addSpacer(mLlRoot);
            addSpacer(mLlRoot);
            addDivider(mLlRoot);
            addSectionTitle(mLlRoot, "备注说明");
        }
        List<Item> rewards = statistData.getRewards();
        // The reward section is keyed on its payway list, matching how initTitleLayout stores both
        // lists together.
        if (CollectionUtils.isNotEmpty(rewardPayways)) {
            addLabel(mLlRoot, "打赏");
            if (CollectionUtils.isNotEmpty(rewards)) {
                for (Item item : rewards) {
                    if (item == null) {
                        continue;
                    }
                    addPairRow(mLlRoot, item.getItemName(), item.getItemAmount());
                }
            }
            addSpacer(mLlRoot);
            for (Item item : rewardPayways) {
                if (item == null) {
                    continue;
                }
                addPairRow(mLlRoot, item.getItemName(), item.getItemAmount());
            }
        }
        List<Item> refunds = statistData.getRefunds();
        // The refund label appears when either refund list has rows. Category rows come first, and
        // channel rows follow after a spacer.
        if (CollectionUtils.isNotEmpty(refunds) || CollectionUtils.isNotEmpty(refundPayways)) {
            addLabel(mLlRoot, "退款");
        }
        if (CollectionUtils.isNotEmpty(refunds)) {
            for (Item item : refunds) {
                if (item == null) {
                    continue;
                }
                addPairRow(mLlRoot, item.getItemName(), item.getItemAmount());
            }
        }
        if (CollectionUtils.isNotEmpty(refundPayways)) {
            addSpacer(mLlRoot);
            for (Item item : refundPayways) {
                if (item == null) {
                    continue;
                }
                addPairRow(mLlRoot, item.getItemName(), item.getItemAmount());
            }
        }
        // Coupon rows show the name with an optional alias and the used count with its suffix.
        if (CollectionUtils.isNotEmpty(coupons)) {
            addLabel(mLlRoot, "核销券");
            for (Item item : coupons) {
                if (item == null) {
                    continue;
                }
                addPairRow(mLlRoot, item.getItemName(), item.getItemAmount());
            }
        }
        // Promotion card rows get their own heading block, preceded by five spacers like the notes
        // section.
        List<Item> cards = statistData.getCards();
        if (CollectionUtils.isNotEmpty(cards)) {
            addSpacer(mLlRoot);
            addSpacer(mLlRoot);
            addSpacer(mLlRoot);
            addSpacer(mLlRoot);
            addSpacer(mLlRoot);
            addDivider(mLlRoot);
            addSectionTitle(mLlRoot, "探长探店广告社交收支");
            addLabel(mLlRoot, "推广价值");
            for (Item item : cards) {
                if (item == null) {
                    continue;
                }
                addPairRow(mLlRoot, item.getItemName(), item.getItemAmount());
            }
        }

        addSpacer(mLlRoot);
        // The operator name and print time are stored on statistData here, so printing can include
        // them only after rendering; they also appear as the two footer lines.
        String staffName = StaffInfoStore.getInstance().getNickname();
        String printDateTime = DateUtils.formatNowDash();
        statistData.setStaffName(staffName);
        statistData.setPrintDateTime(printDateTime);
        addCenteredText(mLlRoot, String.format("操作员：%s", staffName));
        addCenteredText(mLlRoot, String.format("打印于：%s", printDateTime));
    }

    /**
     * Adds one horizontal row split into two halves by a weight sum of 2 and a weight of 1 each,
     * with the name left-aligned and the amount right-aligned. A blank name or amount leaves its
     * half out, so a lone amount sits in the left half, right-aligned within it.
     */
    public void addPairRow(LinearLayout linearLayout, String name, String amount) {
        LinearLayout mLLNameAndAmount = new LinearLayout(context);
        LinearLayout.LayoutParams mLLNameAndAmountLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLLNameAndAmountLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        mLLNameAndAmount.setLayoutParams(mLLNameAndAmountLayoutParams);
        mLLNameAndAmount.setOrientation(LinearLayout.HORIZONTAL);
        mLLNameAndAmount.setWeightSum(2.0f);
        if (StringUtils.isNotBlank(name)) {
            LinearLayout.LayoutParams mTxvNameLayoutParams = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            TextView mTxvName = new TextView(context);
            mTxvName.setLayoutParams(mTxvNameLayoutParams);
            mTxvName.setTextColor(getResources().getColor(R.color.black));
            mTxvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mTxvName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            mTxvName.setText(name);
            mLLNameAndAmount.addView(mTxvName);
        }
        if (StringUtils.isNotBlank(amount)) {
            LinearLayout.LayoutParams mTxvAmountLayoutParams = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            TextView mTxvAmount = new TextView(context);
            mTxvAmount.setLayoutParams(mTxvAmountLayoutParams);
            mTxvAmount.setTextColor(getResources().getColor(R.color.black));
            mTxvAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mTxvAmount.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            mTxvAmount.setText(amount);
            mLLNameAndAmount.addView(mTxvAmount);
        }
        // Each call adds a new row view to the given layout, so rows accumulate in call order.
        linearLayout.addView(mLLNameAndAmount);
    }

    /**
     * Same two-half row as addPairRow, but the name is bold; the amount keeps the normal typeface.
     */
    public void addBoldRow(LinearLayout linearLayout, String name, String amount) {
        LinearLayout mLLNameAndAmount = new LinearLayout(context);
        LinearLayout.LayoutParams mLLNameAndAmountLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLLNameAndAmountLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        mLLNameAndAmount.setLayoutParams(mLLNameAndAmountLayoutParams);
        mLLNameAndAmount.setOrientation(LinearLayout.HORIZONTAL);
        mLLNameAndAmount.setWeightSum(2.0f);
        if (StringUtils.isNotBlank(name)) {
            LinearLayout.LayoutParams mTxvNameLayoutParams = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            TextView mTxvName = new TextView(context);
            mTxvName.setLayoutParams(mTxvNameLayoutParams);
            mTxvName.setTextColor(getResources().getColor(R.color.black));
            mTxvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mTxvName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            mTxvName.setTypeface(Typeface.DEFAULT_BOLD);
            mTxvName.setText(name);
            mLLNameAndAmount.addView(mTxvName);
        }
        if (StringUtils.isNotBlank(amount)) {
            LinearLayout.LayoutParams mTxvAmountLayoutParams = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            TextView mTxvAmount = new TextView(context);
            mTxvAmount.setLayoutParams(mTxvAmountLayoutParams);
            mTxvAmount.setTextColor(getResources().getColor(R.color.black));
            mTxvAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mTxvAmount.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            mTxvAmount.setText(amount);
            mLLNameAndAmount.addView(mTxvAmount);
        }
        linearLayout.addView(mLLNameAndAmount);
    }

    /**
     * Centred 20sp bold heading; blank text adds nothing.
     */
    public void addSectionTitle(LinearLayout linearLayout, String content) {
        if (StringUtils.isNotBlank(content)) {
            LinearLayout.LayoutParams mLLTitleLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLLTitleLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
            TextView mTxvTitle = new TextView(context);
            mTxvTitle.setLayoutParams(mLLTitleLayoutParams);
            mTxvTitle.setTextColor(getResources().getColor(R.color.black));
            mTxvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            mTxvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            mTxvTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            mTxvTitle.setText(content);
            linearLayout.addView(mTxvTitle);
        }
    }

    /**
     * Builds the same view as addSectionTitle and is used only for the headline name.
     */
    public void addBoldTitle(LinearLayout linearLayout, String content) {
        if (StringUtils.isNotBlank(content)) {
            LinearLayout.LayoutParams mLLTitleLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLLTitleLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
            TextView mTxvTitle = new TextView(context);
            mTxvTitle.setLayoutParams(mLLTitleLayoutParams);
            mTxvTitle.setTextColor(getResources().getColor(R.color.black));
            mTxvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            mTxvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            mTxvTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            mTxvTitle.setText(content);
            linearLayout.addView(mTxvTitle);
        }
    }

    /**
     * Centred 16sp regular line, used for the start and end times; blank text adds nothing.
     */
    public void addPlainTitle(LinearLayout linearLayout, String content) {
        if (StringUtils.isNotBlank(content)) {
            LinearLayout.LayoutParams mLLTitleLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLLTitleLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
            TextView mTxvTitle = new TextView(context);
            mTxvTitle.setLayoutParams(mLLTitleLayoutParams);
            mTxvTitle.setTextColor(getResources().getColor(R.color.black));
            mTxvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mTxvTitle.setTypeface(Typeface.DEFAULT);
            mTxvTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            mTxvTitle.setText(content);
            linearLayout.addView(mTxvTitle);
        }
    }

    /**
     * Only vertical centring is set on both the layout params and the text, so the footer lines
     * start at the leading edge horizontally.
     */
    public void addCenteredText(LinearLayout linearLayout, String content) {
        if (StringUtils.isNotBlank(content)) {
            LinearLayout.LayoutParams mLLTitleLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLLTitleLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            TextView mTxvTitle = new TextView(context);
            mTxvTitle.setLayoutParams(mLLTitleLayoutParams);
            mTxvTitle.setTextColor(getResources().getColor(R.color.black));
            mTxvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mTxvTitle.setTypeface(Typeface.DEFAULT);
            mTxvTitle.setGravity(Gravity.CENTER_VERTICAL);
            mTxvTitle.setText(content);
            linearLayout.addView(mTxvTitle);
        }
    }

    /**
     * An empty layout 15dp high, used only as vertical space. dpToPx converts the height so the
     * gap scales with screen density.
     */
    public void addSpacer(LinearLayout linearLayout) {
        LinearLayout mLLTitle = new LinearLayout(context);
        LinearLayout.LayoutParams mLLTitleLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(context, 15.0f));
        mLLTitleLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        mLLTitle.setLayoutParams(mLLTitleLayoutParams);
        mLLTitle.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(mLLTitle);
    }

    /**
     * Full-width divider 10dp high, drawn from the dash_line_dash drawable, used between major
     * sections.
     */
    public void addDivider(LinearLayout linearLayout) {
        LinearLayout.LayoutParams mVDividerLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(context, 10.0f));
        mVDividerLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        View divider = new View(context);
        divider.setLayoutParams(mVDividerLayoutParams);
        divider.setBackgroundResource(R.drawable.dash_line_dash);
        // Renders this view in a software layer on KITKAT and later. Dashed strokes in shape
        // drawables need this to show as dashes rather than a solid line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            divider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        linearLayout.addView(divider);
    }

    /**
     * Thinner 5dp divider from a different drawable. It closes the bill rows and sits under the
     * shop's non-business heading.
     */
    public void addThinDivider(LinearLayout linearLayout) {
        LinearLayout.LayoutParams mVDividerLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(context, 5.0f));
        mVDividerLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        View divider = new View(context);
        divider.setLayoutParams(mVDividerLayoutParams);
        divider.setBackgroundResource(R.drawable.line_dash);
        // Same software layer as addDivider, for the same dashed drawing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            divider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        linearLayout.addView(divider);
    }


    /**
     * Centred 16sp bold sub-heading for the per-type sections; blank text adds nothing.
     */
    public void addLabel(LinearLayout linearLayout, String text) {
        if (StringUtils.isNotBlank(text)) {
            LinearLayout.LayoutParams mLLTitleLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLLTitleLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
            TextView mTxvTitle = new TextView(context);
            mTxvTitle.setLayoutParams(mLLTitleLayoutParams);
            mTxvTitle.setTextColor(getResources().getColor(R.color.black));
            mTxvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mTxvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            mTxvTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            mTxvTitle.setText(text);
            linearLayout.addView(mTxvTitle);
        }
    }


    @Override
    protected void initListeners() {

    }

    @Override
    protected void onAfterCreate() {

    }

    /**
     * The layout must hold the views bound above: the button, ll_root and the scroll view.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_statist_picture_new;
    }

    /**
     * Default shop title; initTitleLayout sets the title on titleLayout again for either mode.
     */
    @Override
    public String getTitleText() {
        return getResources().getString(R.string.title_activity_statist_check);
    }


    /**
     * Hands the bitmap to ShareImageSaver and reports the result with a short toast from whichever
     * callback it invokes.
     */
    private void saveBitmap(Bitmap bitmap) {
        ShareImageSaver.saveImage(context, bitmap, new ShareImageSaver.SaveCallback() {
            @Override
            public void onSuccess() {
                // The success message names the destination folder through a format string.
                String msg = String.format("图片已保存至%s 文件夹", "sharejoy");
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure() {
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The "statistics" key must match the one initViews reads, and the object must come back
     * through getSerializableExtra, so it has to be passed in its serializable form.
     */
    public static Intent createIntent(Context context, TabulateStatistics statistics) {
        Intent intent = new Intent(context, StatistPictureNewActivity.class);
        intent.putExtra("statistics", statistics);
        return intent;
    }
}
