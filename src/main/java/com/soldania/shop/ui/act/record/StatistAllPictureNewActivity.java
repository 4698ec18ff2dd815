/*
 * Builds a brand and/or shop sales summary from one or two TabulateStatistics objects passed in
 * the Intent, shows it on screen, and then either prints it or saves it as an image. initViews
 * reads the extras and calls initTitleLayout to fill brandData and buildShopData to fill shopData.
 * Each builder ends by calling its draw method, which adds views to the matching root LinearLayout
 * through the add* helpers. printMode must be set before the builders run, and the draw methods
 * must run before any print, because they add the operator and time to the data that doMakePicture
 * prints.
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
import java.util.Iterator;
import java.util.List;

/**
 * 品牌/本店汇总图片
 */

public class StatistAllPictureNewActivity extends BaseOrderTipActivity {

    /**
     * Placeholder shown in place of the brand page. initViews makes exactly one of this view and
     * mLlBrandRoot visible, depending on whether a brandStatistics extra arrived.
     */
    @BindView(R.id.ll_brand_empty) LinearLayout mLlBrandEmpty;
    /**
     * Container that drawBrandPage fills with generated TextViews, rows and dividers. It starts
     * with whatever children the layout declares, and the code only appends to it.
     */
    @BindView(R.id.ll_brand_root) LinearLayout mLlBrandRoot;
    /**
     * Placeholder for the shop page. It is shown, and mLlShopRoot hidden, only when initViews
     * finds no shopStatistics extra.
     */
    @BindView(R.id.ll_shop_empty) LinearLayout mLlShopEmpty;
    /**
     * Container that drawShopPage appends every shop-summary view into. Each add* helper call adds
     * one child, in call order, so the order of calls in drawShopPage is the printed order.
     */
    @BindView(R.id.ll_shop_root) LinearLayout mLlShopRoot;
    /**
     * Receives the "※※ shop ※※" title only on the path where shopStatistics is missing. The brand
     * placeholder gets no text from this class.
     */
    @BindView(R.id.tv_shop_empty_name) TextView mTvShopEmptyName;
    /**
     * The scroll view that doMakePicture captures as a bitmap in image mode. Whatever it holds
     * when the button is pressed ends up in the saved picture.
     */
    @BindView(R.id.sv_check_content) ScrollView mSvCheckContent;

    /**
     * Button whose text each builder sets for its own case. initViews then sets it again after
     * both builders return, so the combined brand-and-shop wording is what the user sees. A click
     * always goes to doMakePicture.
     */
    @BindView(R.id.btn_make_picture) Button mBtnMakePicture;

    /**
     * True when ReceiptBuilder reports a known printer. It is read by both builders for the button
     * text, by initViews for the final text, and by doMakePicture to choose printing over saving
     * an image.
     */
    private boolean printMode;

    /**
     * Raw statistics taken from the Intent extras; either may be null. Builders sort several of
     * their nested lists in place, so these objects are changed after initViews runs.
     */
    private TabulateStatistics brandStatistics;
    private TabulateStatistics shopStatistics;
    /**
     * Print-ready summaries built from the statistics above. Each stays null when its source is
     * null; doMakePicture checks the source statistics, not these fields, before printing.
     */
    private StatistData brandData;
    private StatistData shopData;

    /**
     * Builds brandData from brandStatistics, which must be non-null, then draws it through
     * drawBrandPage. It sets the header, the times and discounts, merges self-service and bill
     * pay-mode figures, sums the non-business income, and finishes with refunds, coupons and
     * cards. Sections whose source list is empty or null are left unset on brandData.
     */
    private void initTitleLayout() {
        brandData = new StatistData();
        // The brand and shop names come from the shared staff store, not from the statistics. The
        // brand name is used only in the non-brand print name.
        String brandName = StaffInfoStore.getInstance().getBrand();
        String shopName = StaffInfoStore.getInstance().getShopName();

        String brandTitle;

        // The isBrand flag picks between the two wordings below and is also copied into brandData,
        // so printing can tell the two layouts apart.
        brandData.setBrand(brandStatistics.isBrand());
        if (brandStatistics.isBrand()) {
            // This title only holds until initViews sets its own title after both builders have
            // run.
            titleLayout.setTitle(getResources().getString(R.string.report_all_brand_statist));

            // The on-screen title and the print name use different decorations, "※※" and "**",
            // around the same fixed label.
            brandTitle = String.format("※※ %s ※※", "品牌店");
            String shopPrintName = String.format("** %s **", "品牌店");
            if (printMode) {
                mBtnMakePicture.setText("打印品牌汇总");
            } else {
                mBtnMakePicture.setText("保存品牌汇总图片到相册");
            }
            brandData.setName(brandTitle);
            brandData.setPrintName(shopPrintName);
        } else {
            titleLayout.setTitle(getResources().getString(R.string.report_all_brand_shop_statist));

            // For a single shop, the display title shows only the shop name, while the print name
            // joins both names. For example, brand "A" and shop "B" give "※※ B ※※" and "A(B)".
            brandTitle = String.format("※※ %s ※※", shopName);
            String shopPrintName = String.format("%s(%s)", brandName, shopName);
            if (printMode) {
                mBtnMakePicture.setText("打印本店汇总");
            } else {
                mBtnMakePicture.setText("保存本店汇总图片到相册");
            }
            brandData.setName(brandTitle);
            brandData.setPrintName(shopPrintName);
        }

        // Start and end times are stored with their Chinese prefixes already applied, and the draw
        // methods show them unchanged as two centred lines.
        String startTime = String.format("从%s", brandStatistics.getStartTime());
        brandData.setStartTime(startTime);

        String endTime = String.format("到%s", brandStatistics.getEndTime());
        brandData.setEndTime(endTime);

        //账单优惠合计（上宾营业优惠）
        String checkReduceCount = brandStatistics.getReduce();
        double amount = NumberUtils.parseDoubleOrZero(checkReduceCount);
        // The bill-discount total is stored already formatted. drawBrandPage shows it as the bold
        // "小计" under the discount section without formatting it again.
        String amountStr = ErrorMessages.formatAmount(checkReduceCount);
        brandData.setCheckReduceAmount(amountStr);

        //充值卡优惠
        String chargeReduceCount = brandStatistics.getChargeReduce();
        // The charge-card discount is parsed so that the 901 branch can decide whether to add a
        // "使用充值卡" row. The formatted string is the value that row shows.
        double chargeAmount = NumberUtils.parseDoubleOrZero(chargeReduceCount);
        String chargeAmountStr = ErrorMessages.formatAmount(chargeReduceCount);

        // These two lists are only filled and set when the statistics carry a cashier result.
        // Otherwise brandData keeps whatever default the StatistData class gives it.
        List<Item> brandCashierReduces = new ArrayList<>();
        List<Item> brandCashierReceipts = new ArrayList<>();

        CashierResult cashierResult = brandStatistics.getCashier();
        // Per-pay-mode self-service entries from the cashier detail. Each stays null unless that
        // code appears. Later they add bracketed "(其中自助…)" rows right after the matching receipt
        // or cash row.
        DetailInfo info1005 = null;
        DetailInfo info1101 = null;
        DetailInfo info1000 = null;
        DetailInfo info1001 = null;
        // Set only from the 1001 entry of the 901 detail further down. When it stays null it takes
        // part in the real-receipts subtraction as parsed through parseDoubleOrZero.
        String amountCashier = null;
        //自助优惠合计
        if (cashierResult != null) {
            // A blank cashier count is shown as "0", so the bracketed count row always has a
            // value.
            String countCashier = cashierResult.getCount();
            if (StringUtils.isBlank(countCashier)) {
                countCashier = "0";
            }
            String originalCashier = cashierResult.getAmount();
            // The raw cashier amount is stored unformatted. Both draw methods later show the
            // "(其中自助收款" summary row only when this amount parses above zero.
            brandData.setCashierReceiptAmount(originalCashier);
            double amountCashierOriginal = NumberUtils.parseDoubleOrZero(originalCashier);
            String reduceCashier = cashierResult.getOriginal();
            // The self-service discount is the original minus the paid amount, given with two
            // decimals. For example, original "120.00" and amount "100.00" give "20.00".
            String cashierDiscount = NumberUtils.formatTwoDecimals(NumberUtils.subtractRounded(2, NumberUtils.parseDoubleOrZero(reduceCashier), amountCashierOriginal));
            String reduceCounts = cashierResult.getReduceCount();
            if (StringUtils.isBlank(reduceCounts)) {
                reduceCounts = "0";
            }
            // Each bracketed row opens "(" in its label and closes ")" in its value, so the two
            // columns read together as "(其中自助优惠 … 20.00)".
            brandCashierReduces.add(new Item("(其中自助优惠", ErrorMessages.formatAmount(cashierDiscount) + ")"));
            brandCashierReduces.add(new Item("(笔数", ErrorMessages.formatCount(reduceCounts) + ")"));
            brandData.setCashierReduces(brandCashierReduces);

            brandCashierReceipts.add(new Item("(其中自助收款", ErrorMessages.formatAmount(originalCashier) + ")"));
            brandCashierReceipts.add(new Item("(笔数", ErrorMessages.formatCount(countCashier) + ")"));
            brandData.setCashierReceipts(brandCashierReceipts);

            List<DetailInfo> details = cashierResult.getDetail();
            if (CollectionUtils.isNotEmpty(details)) {
                // Sorting in place fixes the order the switch sees, which matters because each
                // pay-mode slot keeps the last matching entry.
                Collections.sort(details);
                Iterator<DetailInfo> iterator = details.iterator();
                while (iterator.hasNext()) {
                    DetailInfo detailInfo = iterator.next();
                    if (detailInfo == null) {
                        continue;
                    }
                    String payModeCashier = detailInfo.getPayMode();
                    // Only the four listed pay-mode codes are kept, and any other code is ignored.
                    // If a code appears twice, the later entry after sorting replaces the earlier
                    // one.
                    switch (payModeCashier) {
                        case "1005":
                            info1005 = detailInfo;
                            break;
                        case "1101":
                            info1101 = detailInfo;
                            break;
                        case "1000":
                            info1000 = detailInfo;
                            break;
                        case "1001":
                            info1001 = detailInfo;
                            break;
                    }
                }
            }
        }

        //各类收入明细
        List<Detail> details = brandStatistics.getDetail();

        // Running totals for the non-business income types (902, 904, 905, 906, 903). Type 907 is
        // shown but never added here, so these totals leave it out.
        double countAmount = 0;
        int countStatistCount = 0;
        // Everything in this block is skipped when the detail list is empty. In that case checks,
        // receipts, cash, notChecks, the total receipts amount and the per-mode statists are never
        // set on brandData.
        if (CollectionUtils.isNotEmpty(details)) {
            Collections.sort(details);
            Iterator<Detail> iterator = details.iterator();
            // Values captured from the 901 and 909 entries and combined only after the loop,
            // because the receipt rows need both entries whatever order they arrive in.
            String checkAmount = null;
            String checkCount = null;
            String reduceAmount = null;
            String reduceCount = null;
            String reduceOriginal = null;
            List<DetailInfo> reduceDetail = null;
            // checkInfo slots come from the 901 detail's pay-mode list. payInfo slots come from
            // the 909 detail, which has no 1001 slot, so cash comes only from the 901 side.
            DetailInfo checkInfo1005 = null;
            DetailInfo checkInfo1101 = null;
            DetailInfo checkInfo1000 = null;
            DetailInfo checkInfo1001 = null;
            DetailInfo payInfo1005 = null;
            DetailInfo payInfo1101 = null;
            DetailInfo payInfo1000 = null;
            // Per-pay-mode totals across all non-business income details. The 1001 totals are
            // subtracted from the income figures, and the others become the closing statists rows.
            double countAmount1005 = 0;
            double countAmount1101 = 0;
            double countAmount1000 = 0;
            double countAmount1001 = 0;
            int countCount1005 = 0;
            int countCount1101 = 0;
            int countCount1000 = 0;
            int countCount1001 = 0;
            while (iterator.hasNext()) {
                Detail detail = iterator.next();
                // Null entries are skipped, so a partly filled list still produces the sections it
                // can.
                if (detail == null) {
                    continue;
                }
                String type = detail.getType();
                String statistCount = detail.getCount();
                // A blank count becomes "0" here, so every count shown or summed below starts from
                // a defined string.
                if (StringUtils.isBlank(statistCount)) {
                    statistCount = "0";
                }
                // Type codes not listed fall through with no effect, so unknown detail types add
                // nothing to the picture or to any total.
                switch (type) {
                    case "901"://上宾营业优惠
                        // The 901 original amount is added to the bill total later, and its amount
                        // is added back when computing real receipts.
                        reduceOriginal = detail.getOriginal();

                        List<Item> items = new ArrayList<>();
                        // The charge-card row comes first, and only when isAboveZero accepts the
                        // parsed charge discount. The reduce-detail rows follow in list order.
                        if (NumberUtils.isAboveZero(chargeAmount)) {
                            items.add(new Item("使用充值卡", chargeAmountStr));
                        }
                        List<ReduceDetailInfo> reduceDetailInfos = detail.getReduceDetail();
                        if (CollectionUtils.isNotEmpty(reduceDetailInfos)) {
                            Iterator<ReduceDetailInfo> infoIterator = reduceDetailInfos.iterator();
                            while (infoIterator.hasNext()) {
                                ReduceDetailInfo info = infoIterator.next();
                                if (info == null) {
                                    continue;
                                }
                                // Each reduce-detail row shows its content text with its amount
                                // formatted.
                                items.add(new Item(info.getContent(), ErrorMessages.formatAmount(info.getAmount())));
                            }
                        }
                        // If more than one 901 entry exists, the last one's rows replace the
                        // earlier list.
                        brandData.setReduces(items);

                        reduceAmount = detail.getAmount();
                        reduceCount = statistCount;
                        // Kept for after the loop, when its pay-mode entries are paired with the
                        // 909 ones to build the receipts section.
                        reduceDetail = detail.getDetail();
                        break;
                    case "909"://账单金额合计
                        // The 909 amount is the bill amount. Its pay-mode entries fill only the
                        // payInfo slots, and entries with a blank pay mode are passed over.
                        checkAmount = detail.getAmount();
                        List<DetailInfo> checkDetails = detail.getDetail();
                        if (CollectionUtils.isNotEmpty(checkDetails)) {
                            Collections.sort(checkDetails);
                            Iterator<DetailInfo> detailIterator = checkDetails.iterator();
                            while (detailIterator.hasNext()) {
                                DetailInfo detailInfo = detailIterator.next();
                                if (detailInfo == null) {
                                    continue;
                                }
                                String payMode = detailInfo.getPayMode();
                                if (StringUtils.isNotBlank(payMode)) {
                                    switch (payMode) {
                                        case "1005":
                                            payInfo1005 = detailInfo;
                                            break;
                                        case "1101":
                                            payInfo1101 = detailInfo;
                                            break;
                                        case "1000":
                                            payInfo1000 = detailInfo;
                                            break;
                                    }
                                }
                            }
                        }
                        // The 909 count is kept separately so it can be added to the 901 count in
                        // the bill-count row.
                        checkCount = statistCount;
                        break;
                    case "902"://充值
                        String chargeAmount1 = detail.getAmount();

                        // Each 902 amount and count is added to the running income totals. For
                        // example, a first 902 of "300.00" with count "3" makes the totals 300.00
                        // and 3.
                        countAmount = NumberUtils.sumRounded(2, countAmount, NumberUtils.parseDoubleOrZero(chargeAmount1));
                        countStatistCount = countStatistCount + NumberUtils.parseIntOrZero(statistCount);

                        List<Item> chargeItems = new ArrayList<>();
                        chargeItems.add(new Item("金额", ErrorMessages.formatAmount(chargeAmount1)));
                        chargeItems.add(new Item("笔数", ErrorMessages.formatCount(statistCount)));

                        String given = detail.getGiven();
                        double givenDouble = NumberUtils.parseDoubleOrZero(given);
                        // The "赠送金额" row appears only when the given amount parses above zero. A
                        // blank or zero given adds nothing.
                        if (NumberUtils.isAboveZero(givenDouble)) {
                            chargeItems.add(new Item("赠送金额", ErrorMessages.formatAmount(given)));
                        }

                        List<DetailInfo> chargeDetails = detail.getDetail();
                        // The charge lists are set only when the pay-mode detail list is
                        // non-empty. drawBrandPage shows the 充值 section only when the payways list
                        // is non-empty, so a 902 without details adds to the totals but draws no
                        // section.
                        if (CollectionUtils.isNotEmpty(chargeDetails)) {
                            Collections.sort(chargeDetails);
                            Iterator<DetailInfo> detailIterator = chargeDetails.iterator();
                            List<Item> payItems = new ArrayList<>();
                            while (detailIterator.hasNext()) {
                                DetailInfo detailInfo = detailIterator.next();
                                if (detailInfo == null) {
                                    continue;
                                }
                                String payMode = detailInfo.getPayMode();
                                String chargeAmount2 = detailInfo.getAmount();
                                String chargeCount = detailInfo.getCount();
                                // Per-mode amounts and counts are added only for recognised,
                                // non-blank codes. A blank pay mode still gets its own payway rows
                                // below.
                                if (StringUtils.isNotBlank(payMode)) {
                                    switch (payMode) {
                                        case "1005":
                                            countAmount1005 = NumberUtils.sumRounded(2, countAmount1005, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1005 = countCount1005 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                        case "1101":
                                            countAmount1101 = NumberUtils.sumRounded(2, countAmount1101, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1101 = countCount1101 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                        case "1000":
                                            countAmount1000 = NumberUtils.sumRounded(2, countAmount1000, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1000 = countCount1000 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                        case "1001":
                                            countAmount1001 = NumberUtils.sumRounded(2, countAmount1001, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1001 = countCount1001 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                    }
                                }
                                // Each pay-mode entry becomes two rows, its text with the amount
                                // and then "笔数" with the count.
                                payItems.add(new Item(detailInfo.getPayModeText(), ErrorMessages.formatAmount(chargeAmount2)));
                                payItems.add(new Item("笔数", ErrorMessages.formatCount(chargeCount)));
                            }
                            brandData.setCharges(chargeItems);
                            brandData.setChargePayways(payItems);
                        }
                        break;
                    case "904"://会员升级
                        // The 904 branch follows the same steps as 902 without the given-amount
                        // row: it adds to both running totals and to the per-mode totals, and it
                        // fills the upgrade lists only when there is a detail list.
                        String upgrateAmount = detail.getAmount();

                        countAmount = NumberUtils.sumRounded(2, countAmount, NumberUtils.parseDoubleOrZero(upgrateAmount));
                        countStatistCount = countStatistCount + NumberUtils.parseIntOrZero(statistCount);

                        List<Item> upgrateItems = new ArrayList<>();
                        upgrateItems.add(new Item("金额", ErrorMessages.formatAmount(upgrateAmount)));
                        upgrateItems.add(new Item("笔数", ErrorMessages.formatCount(statistCount)));

                        List<DetailInfo> upgrateDetails = detail.getDetail();
                        if (CollectionUtils.isNotEmpty(upgrateDetails)) {
                            Collections.sort(upgrateDetails);
                            Iterator<DetailInfo> detailIterator = upgrateDetails.iterator();
                            List<Item> payItems = new ArrayList<>();
                            while (detailIterator.hasNext()) {
                                DetailInfo detailInfo = detailIterator.next();
                                if (detailInfo == null) {
                                    continue;
                                }
                                String payMode = detailInfo.getPayMode();
                                String chargeAmount2 = detailInfo.getAmount();
                                String chargeCount = detailInfo.getCount();
                                if (StringUtils.isNotBlank(payMode)) {
                                    switch (payMode) {
                                        case "1005":
                                            countAmount1005 = NumberUtils.sumRounded(2, countAmount1005, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1005 = countCount1005 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                        case "1101":
                                            countAmount1101 = NumberUtils.sumRounded(2, countAmount1101, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1101 = countCount1101 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                        case "1000":
                                            countAmount1000 = NumberUtils.sumRounded(2, countAmount1000, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1000 = countCount1000 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                        case "1001":
                                            countAmount1001 = NumberUtils.sumRounded(2, countAmount1001, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1001 = countCount1001 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                    }
                                }
                                payItems.add(new Item(detailInfo.getPayModeText(), ErrorMessages.formatAmount(chargeAmount2)));
                                payItems.add(new Item("笔数", ErrorMessages.formatCount(chargeCount)));
                            }
                            brandData.setUpgrades(upgrateItems);
                            brandData.setUpgradePayways(payItems);
                        }
                        break;
                    case "905"://砍价购买
                        // The 905 branch repeats the same totals and per-mode steps, and stores
                        // into the groupon lists.
                        String amount1 = detail.getAmount();

                        countAmount = NumberUtils.sumRounded(2, countAmount, NumberUtils.parseDoubleOrZero(amount1));
                        countStatistCount = countStatistCount + NumberUtils.parseIntOrZero(statistCount);

                        List<Item> grouponItems = new ArrayList<>();
                        grouponItems.add(new Item("金额", ErrorMessages.formatAmount(amount1)));
                        grouponItems.add(new Item("笔数", ErrorMessages.formatCount(statistCount)));

                        List<DetailInfo> grouponDetails = detail.getDetail();
                        if (CollectionUtils.isNotEmpty(grouponDetails)) {
                            Collections.sort(grouponDetails);
                            Iterator<DetailInfo> detailIterator = grouponDetails.iterator();
                            List<Item> payItems = new ArrayList<>();
                            while (detailIterator.hasNext()) {
                                DetailInfo detailInfo = detailIterator.next();
                                if (detailInfo == null) {
                                    continue;
                                }
                                String payMode = detailInfo.getPayMode();
                                String chargeAmount2 = detailInfo.getAmount();
                                String chargeCount = detailInfo.getCount();
                                if (StringUtils.isNotBlank(payMode)) {
                                    switch (payMode) {
                                        case "1005":
                                            countAmount1005 = NumberUtils.sumRounded(2, countAmount1005, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1005 = countCount1005 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                        case "1101":
                                            countAmount1101 = NumberUtils.sumRounded(2, countAmount1101, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1101 = countCount1101 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                        case "1000":
                                            countAmount1000 = NumberUtils.sumRounded(2, countAmount1000, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1000 = countCount1000 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                        case "1001":
                                            countAmount1001 = NumberUtils.sumRounded(2, countAmount1001, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1001 = countCount1001 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                    }
                                }
                                payItems.add(new Item(detailInfo.getPayModeText(), ErrorMessages.formatAmount(chargeAmount2)));
                                payItems.add(new Item("笔数", ErrorMessages.formatCount(chargeCount)));
                            }
                            brandData.setGroupons(grouponItems);
                            brandData.setGrouponPayways(payItems);
                        }
                        break;
                    case "906"://抽奖购买
                        // The 906 branch repeats the same totals and per-mode steps, and stores
                        // into the lottery lists.
                        String lottery = detail.getAmount();

                        countAmount = NumberUtils.sumRounded(2, countAmount, NumberUtils.parseDoubleOrZero(lottery));
                        countStatistCount = countStatistCount + NumberUtils.parseIntOrZero(statistCount);

                        List<Item> lotteryItems = new ArrayList<>();
                        lotteryItems.add(new Item("金额", ErrorMessages.formatAmount(lottery)));
                        lotteryItems.add(new Item("笔数", ErrorMessages.formatCount(statistCount)));

                        List<DetailInfo> lotteryDetails = detail.getDetail();
                        if (CollectionUtils.isNotEmpty(lotteryDetails)) {
                            Collections.sort(lotteryDetails);
                            Iterator<DetailInfo> detailIterator = lotteryDetails.iterator();
                            List<Item> payItems = new ArrayList<>();
                            while (detailIterator.hasNext()) {
                                DetailInfo detailInfo = detailIterator.next();
                                if (detailInfo == null) {
                                    continue;
                                }
                                String payMode = detailInfo.getPayMode();
                                String chargeAmount2 = detailInfo.getAmount();
                                String chargeCount = detailInfo.getCount();
                                if (StringUtils.isNotBlank(payMode)) {
                                    switch (payMode) {
                                        case "1005":
                                            countAmount1005 = NumberUtils.sumRounded(2, countAmount1005, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1005 = countCount1005 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                        case "1101":
                                            countAmount1101 = NumberUtils.sumRounded(2, countAmount1101, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1101 = countCount1101 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                        case "1000":
                                            countAmount1000 = NumberUtils.sumRounded(2, countAmount1000, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1000 = countCount1000 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                        case "1001":
                                            countAmount1001 = NumberUtils.sumRounded(2, countAmount1001, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1001 = countCount1001 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                    }
                                }
                                payItems.add(new Item(detailInfo.getPayModeText(), ErrorMessages.formatAmount(chargeAmount2)));
                                payItems.add(new Item("笔数", ErrorMessages.formatCount(chargeCount)));
                            }
                            brandData.setLotterys(lotteryItems);
                            brandData.setLotteryPayways(payItems);
                        }
                        break;
                    case "907"://打赏
                        // The 907 amount is shown but added to neither the running totals nor any
                        // per-mode total. Its pay-mode rows skip the code switch entirely.
                        String amountAward = detail.getAmount();

                        List<Item> awardItem = new ArrayList<>();
                        awardItem.add(new Item("金额", ErrorMessages.formatAmount(amountAward)));
                        awardItem.add(new Item("笔数", ErrorMessages.formatCount(statistCount)));

                        List<DetailInfo> payAwards = detail.getDetail();
                        if (CollectionUtils.isNotEmpty(payAwards)) {
                            Collections.sort(payAwards);
                            Iterator<DetailInfo> detailIterator = payAwards.iterator();
                            List<Item> payItems = new ArrayList<>();
                            while (detailIterator.hasNext()) {
                                DetailInfo detailInfo = detailIterator.next();
                                if (detailInfo == null) {
                                    continue;
                                }
                                payItems.add(new Item(detailInfo.getPayModeText(), ErrorMessages.formatAmount(detailInfo.getAmount())));
                                payItems.add(new Item("笔数", ErrorMessages.formatCount(detailInfo.getCount())));
                            }
                            // The reward lists are set only when payment details exist. The draw
                            // methods show them under the "备注说明" notes.
                            brandData.setRewards(awardItem);
                            brandData.setRewardPayways(payItems);
                        }
                        break;
                    case "903"://售券
                        // The 903 branch repeats the same totals and per-mode steps, and stores
                        // into the shopBuy lists.
                        String shopcardAmount = detail.getAmount();

                        countAmount = NumberUtils.sumRounded(2, countAmount, NumberUtils.parseDoubleOrZero(shopcardAmount));
                        countStatistCount = countStatistCount + NumberUtils.parseIntOrZero(statistCount);

                        List<Item> shopBuyItem = new ArrayList<>();
                        shopBuyItem.add(new Item("金额", ErrorMessages.formatAmount(shopcardAmount)));
                        shopBuyItem.add(new Item("笔数", ErrorMessages.formatCount(statistCount)));

                        List<DetailInfo> payShopBuys = detail.getDetail();
                        if (CollectionUtils.isNotEmpty(payShopBuys)) {
                            Collections.sort(payShopBuys);
                            Iterator<DetailInfo> detailIterator = payShopBuys.iterator();
                            List<Item> payItems = new ArrayList<>();
                            while (detailIterator.hasNext()) {
                                DetailInfo detailInfo = detailIterator.next();
                                if (detailInfo == null) {
                                    continue;
                                }
                                String payMode = detailInfo.getPayMode();
                                String chargeAmount2 = detailInfo.getAmount();
                                String chargeCount = detailInfo.getCount();
                                if (StringUtils.isNotBlank(payMode)) {
                                    switch (payMode) {
                                        case "1005":
                                            countAmount1005 = NumberUtils.sumRounded(2, countAmount1005, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1005 = countCount1005 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                        case "1101":
                                            countAmount1101 = NumberUtils.sumRounded(2, countAmount1101, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1101 = countCount1101 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                        case "1000":
                                            countAmount1000 = NumberUtils.sumRounded(2, countAmount1000, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1000 = countCount1000 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                        case "1001":
                                            countAmount1001 = NumberUtils.sumRounded(2, countAmount1001, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1001 = countCount1001 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                    }
                                }
                                payItems.add(new Item(detailInfo.getPayModeText(), ErrorMessages.formatAmount(chargeAmount2)));
                                payItems.add(new Item("笔数", ErrorMessages.formatCount(chargeCount)));
                            }
                            brandData.setShopBuys(shopBuyItem);
                            brandData.setShopBuyPayways(payItems);
                        }
                        break;
                }
            }
            //账单合计为（优惠原价+账单金额）
            double amountCheckSum = NumberUtils.sumRounded(2,
                    NumberUtils.parseDoubleOrZero(reduceOriginal),
                    NumberUtils.parseDoubleOrZero(checkAmount));
            int checkCountSum = NumberUtils.parseIntOrZero(reduceCount) + NumberUtils.parseIntOrZero(checkCount);
            List<Item> checks = new ArrayList<>();
            // The sums are doubles turned into strings with String.valueOf, so the value reaches
            // formatAmount as, for example, "500.0".
            checks.add(new Item("账单金额", ErrorMessages.formatAmount(String.valueOf(amountCheckSum))));
            checks.add(new Item("账单笔数", ErrorMessages.formatCount(String.valueOf(checkCountSum))));
            brandData.setChecks(checks);

            // Receipt rows come in a fixed pay-mode order (1005, 1101, 1000), whatever order the
            // detail lists had, and each mode's self-service row follows its main row.
            List<Item> receipts = new ArrayList<>();
            //上宾营业实收
            if (CollectionUtils.isNotEmpty(reduceDetail)) {
                // This branch runs only when the 901 entry had pay-mode details. It merges those
                // with the 909 pay-mode entries per code, while the else branch lists 909 entries
                // alone.
                Collections.sort(reduceDetail);
                Iterator<DetailInfo> detailIterator = reduceDetail.iterator();
                while (detailIterator.hasNext()) {
                    DetailInfo detailInfo = detailIterator.next();
                    if (detailInfo == null) {
                        continue;
                    }
                    String payMode = detailInfo.getPayMode();
                    if (StringUtils.isNotBlank(payMode)) {
                        // Another last-wins capture. Only these four codes are kept, and 1001 goes
                        // on to the cash rows rather than the receipts.
                        switch (payMode) {
                            case "1005":
                                checkInfo1005 = detailInfo;
                                break;
                            case "1101":
                                checkInfo1101 = detailInfo;
                                break;
                            case "1000":
                                checkInfo1000 = detailInfo;
                                break;
                            case "1001":
                                checkInfo1001 = detailInfo;
                                break;
                        }
                    }
                }

                //微信
                if (checkInfo1005 != null || payInfo1005 != null) {
                    // A mode gets one merged row when either side has it. The label comes from the
                    // 901 entry, or else from the 909 entry, or else stays empty.
                    String payMode = null;
                    String payCount = null;
                    String payAmount = null;
                    String cashierMode = null;
                    String cashierCount = null;
                    String cashierAmount = null;
                    if (checkInfo1005 != null) {
                        payMode = checkInfo1005.getPayModeText();
                        payAmount = checkInfo1005.getAmount();
                        payCount = checkInfo1005.getCount();
                    }
                    if (payInfo1005 != null) {
                        cashierMode = payInfo1005.getPayModeText();
                        cashierAmount = payInfo1005.getAmount();
                        cashierCount = payInfo1005.getCount();
                    }
                    // A blank label from the 901 side falls back to the 909 label, and to an empty
                    // string when both are blank. addRow then leaves the left column out.
                    if (!StringUtils.isNotBlank(payMode)) {
                        if (StringUtils.isNotBlank(cashierMode)) {
                            payMode = cashierMode;
                        } else {
                            payMode = "";
                        }
                    }
                    // Amounts and counts from both sides are added. For example, 901 "80.00"/"2"
                    // plus 909 "20.00"/"1" gives 100.0 and 3.
                    double amountPay = NumberUtils.sumRounded(2,
                            NumberUtils.parseDoubleOrZero(payAmount),
                            NumberUtils.parseDoubleOrZero(cashierAmount)
                    );
                    int countPay = NumberUtils.parseIntOrZero(payCount) + NumberUtils.parseIntOrZero(cashierCount);
                    receipts.add(new Item(payMode, ErrorMessages.formatAmount(String.valueOf(amountPay))));
                    receipts.add(new Item("笔数", ErrorMessages.formatCount(String.valueOf(countPay))));
                }
                // The self-service row is added whenever the cashier had this mode, even when
                // neither the 901 nor the 909 side did.
                if (info1005 != null) {
                    receipts.add(new Item("(其中自助" + info1005.getPayModeText(), ErrorMessages.formatAmount(info1005.getAmount()) + ")"));
                    receipts.add(new Item("(笔数", ErrorMessages.formatCount(info1005.getCount()) + ")"));
                }

                //支付宝
                if (checkInfo1101 != null || payInfo1101 != null) {
                    // The 1101 merge repeats the same steps as the merge above, so its label, sums
                    // and self-service row follow the same rules.
                    String payMode = null;
                    String payCount = null;
                    String payAmount = null;
                    String cashierMode = null;
                    String cashierCount = null;
                    String cashierAmount = null;
                    if (checkInfo1101 != null) {
                        payMode = checkInfo1101.getPayModeText();
                        payAmount = checkInfo1101.getAmount();
                        payCount = checkInfo1101.getCount();
                    }
                    if (payInfo1101 != null) {
                        cashierMode = payInfo1101.getPayModeText();
                        cashierAmount = payInfo1101.getAmount();
                        cashierCount = payInfo1101.getCount();
                    }
                    if (!StringUtils.isNotBlank(payMode)) {
                        if (StringUtils.isNotBlank(cashierMode)) {
                            payMode = cashierMode;
                        } else {
                            payMode = "";
                        }
                    }
                    double amountPay = NumberUtils.sumRounded(2,
                            NumberUtils.parseDoubleOrZero(payAmount),
                            NumberUtils.parseDoubleOrZero(cashierAmount)
                    );
                    int countPay = NumberUtils.parseIntOrZero(payCount) + NumberUtils.parseIntOrZero(cashierCount);
                    receipts.add(new Item(payMode, ErrorMessages.formatAmount(String.valueOf(amountPay))));
                    receipts.add(new Item("笔数", ErrorMessages.formatCount(String.valueOf(countPay))));
                }
                if (info1101 != null) {
                    receipts.add(new Item("(其中自助" + info1101.getPayModeText(), ErrorMessages.formatAmount(info1101.getAmount()) + ")"));
                    receipts.add(new Item("(笔数", ErrorMessages.formatCount(info1101.getCount()) + ")"));
                }

                //刷卡
                if (checkInfo1000 != null || payInfo1000 != null) {
                    // The 1000 merge repeats the same steps again, and it is the last merged row
                    // before the receipts list is stored.
                    String payMode = null;
                    String payCount = null;
                    String payAmount = null;
                    String cashierMode = null;
                    String cashierCount = null;
                    String cashierAmount = null;
                    if (checkInfo1000 != null) {
                        payMode = checkInfo1000.getPayModeText();
                        payAmount = checkInfo1000.getAmount();
                        payCount = checkInfo1000.getCount();
                    }
                    if (payInfo1000 != null) {
                        cashierMode = payInfo1000.getPayModeText();
                        cashierAmount = payInfo1000.getAmount();
                        cashierCount = payInfo1000.getCount();
                    }
                    if (!StringUtils.isNotBlank(payMode)) {
                        if (StringUtils.isNotBlank(cashierMode)) {
                            payMode = cashierMode;
                        } else {
                            payMode = "";
                        }
                    }
                    double amountPay = NumberUtils.sumRounded(2,
                            NumberUtils.parseDoubleOrZero(payAmount),
                            NumberUtils.parseDoubleOrZero(cashierAmount)
                    );
                    int countPay = NumberUtils.parseIntOrZero(payCount) + NumberUtils.parseIntOrZero(cashierCount);
                    receipts.add(new Item(payMode, ErrorMessages.formatAmount(String.valueOf(amountPay))));
                    receipts.add(new Item("笔数", ErrorMessages.formatCount(String.valueOf(countPay))));
                }
                if (info1000 != null) {
                    receipts.add(new Item("(其中自助" + info1000.getPayModeText(), ErrorMessages.formatAmount(info1000.getAmount()) + ")"));
                    receipts.add(new Item("(笔数", ErrorMessages.formatCount(info1000.getCount()) + ")"));
                }
                // Setting the list in this branch and in the else branch means brandData always
                // gets a receipts list, possibly empty, whenever the detail list was non-empty.
                brandData.setReceipts(receipts);
            } else {
                // Without 901 pay-mode details, only the 909 entries are listed, each shown as its
                // raw amount without merging, and the checkInfo slots all stay null.
                if (payInfo1005 != null) {
                    receipts.add(new Item(payInfo1005.getPayModeText(), ErrorMessages.formatAmount(payInfo1005.getAmount())));
                    receipts.add(new Item("笔数", ErrorMessages.formatCount(payInfo1005.getCount())));
                }
                if (info1005 != null) {
                    receipts.add(new Item("(其中自助" + info1005.getPayModeText(), ErrorMessages.formatAmount(info1005.getAmount()) + ")"));
                    receipts.add(new Item("(笔数", ErrorMessages.formatCount(info1005.getCount()) + ")"));
                }

                if (payInfo1101 != null) {
                    receipts.add(new Item(payInfo1101.getPayModeText(), ErrorMessages.formatAmount(payInfo1101.getAmount())));
                    receipts.add(new Item("笔数", ErrorMessages.formatCount(payInfo1101.getCount())));
                }
                if (info1101 != null) {
                    receipts.add(new Item("(其中自助" + info1101.getPayModeText(), ErrorMessages.formatAmount(info1101.getAmount()) + ")"));
                    receipts.add(new Item("(笔数", ErrorMessages.formatCount(info1101.getCount()) + ")"));
                }

                if (payInfo1000 != null) {
                    receipts.add(new Item(payInfo1000.getPayModeText(), ErrorMessages.formatAmount(payInfo1000.getAmount())));
                    receipts.add(new Item("笔数", ErrorMessages.formatCount(payInfo1000.getCount())));
                }
                if (info1000 != null) {
                    receipts.add(new Item("(其中自助" + info1000.getPayModeText(), ErrorMessages.formatAmount(info1000.getAmount()) + ")"));
                    receipts.add(new Item("(笔数", ErrorMessages.formatCount(info1000.getCount()) + ")"));
                }
                brandData.setReceipts(receipts);
            }

            //现金
            if (checkInfo1001 != null) {
                // The 901 cash entry sets amountCashier, which is subtracted from real receipts
                // below. It also starts a fresh cash list on brandData.
                amountCashier = checkInfo1001.getAmount();
                List<Item> cashs = new ArrayList<>();
                cashs.add(new Item(checkInfo1001.getPayModeText(), ErrorMessages.formatAmount(checkInfo1001.getAmount())));
                cashs.add(new Item("笔数", ErrorMessages.formatCount(checkInfo1001.getCount())));
                brandData.setCashs(cashs);
            }

            // Self-service cash rows are appended to the existing cash list. When that list is
            // missing or empty, a new one is created and set first.
            if (info1001 != null) {
                List<Item> cashs = brandData.getCashs();
                if (CollectionUtils.isEmpty(cashs)) {
                    cashs = new ArrayList<>();
                    brandData.setCashs(cashs);
                }
                cashs.add(new Item("(其中自助" + info1001.getPayModeText(), ErrorMessages.formatAmount(info1001.getAmount()) + ")"));
                cashs.add(new Item("(笔数", ErrorMessages.formatCount(info1001.getCount()) + ")"));
            }

            // The 901 amount is added back and the 901 cash amount is taken away to get the
            // "上宾营业实收" subtotal.
            double cashOriginal = NumberUtils.parseDoubleOrZero(reduceAmount);
            double cashAmount = NumberUtils.parseDoubleOrZero(amountCashier);

            // Real receipts are the 909 amount plus the 901 amount minus the 901 cash, given with
            // two decimals. For example, 200.00 + 250.00 − 50.00 gives "400.00".
            String realReceipts = NumberUtils.formatTwoDecimals(NumberUtils.subtractRounded(2, NumberUtils.sumRounded(2, NumberUtils.parseDoubleOrZero(checkAmount), cashOriginal), cashAmount));
            // The grand total adds the non-business income to real receipts. For example, 500.00 +
            // 400.00 gives 900.0, and 1001 is subtracted from this later.
            double amountAll = NumberUtils.sumRounded(2, countAmount, NumberUtils.parseDoubleOrZero(realReceipts));

            brandData.setCheckReceiptsAmount(realReceipts);

            // Non-business receipts leave out the pay-mode 1001 part. For example, totals 500.00/5
            // with 1001 at 100.00/1 give 400.0/4.
            double checkAmountAll = NumberUtils.subtractRounded(2, countAmount, countAmount1001);
            int checkCountAll = countStatistCount - countCount1001;

            List<Item> notChecks = new ArrayList<>();
            // The receipt rows appear only when the count left after removing 1001 is positive, so
            // income made only of 1001 payments adds no row.
            if (checkCountAll > 0) {
                notChecks.add(new Item("实收金额", ErrorMessages.formatAmount(String.valueOf(checkAmountAll))));
                notChecks.add(new Item("实收笔数", ErrorMessages.formatCount(String.valueOf(checkCountAll))));
            }
            // For a single shop, the 1001 portion is listed separately when its count is positive.
            // For a brand it is simply left out.
            if (!brandStatistics.isBrand()) {
                if (countCount1001 > 0) {
                    notChecks.add(new Item("代记现金", ErrorMessages.formatAmount(String.valueOf(countAmount1001))));
                    notChecks.add(new Item("代记笔数", ErrorMessages.formatCount(String.valueOf(countCount1001))));
                }
            }
            brandData.setNotChecks(notChecks);

            // The per-mode totals add the 901 and 909 entries only after notChecks is built. This
            // order is safe because only the 1001 totals are used above, and they are never
            // increased here.
            if (checkInfo1005 != null) {
                String count1005 = checkInfo1005.getCount();
                String amount1005s = checkInfo1005.getAmount();
                countAmount1005 = NumberUtils.sumRounded(2, countAmount1005, NumberUtils.parseDoubleOrZero(amount1005s));
                countCount1005 = countCount1005 + NumberUtils.parseIntOrZero(count1005);
            }
            if (checkInfo1101 != null) {
                String amount1101s = checkInfo1101.getAmount();
                String count1101 = checkInfo1101.getCount();
                countAmount1101 = NumberUtils.sumRounded(2, countAmount1101, NumberUtils.parseDoubleOrZero(amount1101s));
                countCount1101 = countCount1101 + NumberUtils.parseIntOrZero(count1101);
            }
            if (checkInfo1000 != null) {
                String amount1000s = checkInfo1000.getAmount();
                String count1000 = checkInfo1000.getCount();
                countAmount1000 = NumberUtils.sumRounded(2, countAmount1000, NumberUtils.parseDoubleOrZero(amount1000s));
                countCount1000 = countCount1000 + NumberUtils.parseIntOrZero(count1000);
            }

            if (payInfo1005 != null) {
                String count1005 = payInfo1005.getCount();
                String amount1005s = payInfo1005.getAmount();
                countAmount1005 = NumberUtils.sumRounded(2, countAmount1005, NumberUtils.parseDoubleOrZero(amount1005s));
                countCount1005 = countCount1005 + NumberUtils.parseIntOrZero(count1005);
            }
            if (payInfo1101 != null) {
                String amount1101s = payInfo1101.getAmount();
                String count1101 = payInfo1101.getCount();
                countAmount1101 = NumberUtils.sumRounded(2, countAmount1101, NumberUtils.parseDoubleOrZero(amount1101s));
                countCount1101 = countCount1101 + NumberUtils.parseIntOrZero(count1101);
            }
            if (payInfo1000 != null) {
                String amount1000s = payInfo1000.getAmount();
                String count1000 = payInfo1000.getCount();
                countAmount1000 = NumberUtils.sumRounded(2, countAmount1000, NumberUtils.parseDoubleOrZero(amount1000s));
                countCount1000 = countCount1000 + NumberUtils.parseIntOrZero(count1000);
            }

            // The total receipts amount is the grand total minus the non-business 1001 amount. For
            // example, 900.0 − 100.0 gives "800.0", which drawBrandPage formats.
            String realAmount = String.valueOf(NumberUtils.subtractRounded(2, amountAll, countAmount1001));
            brandData.setTotalReceiptsAmount(realAmount);

            List<Item> statists = new ArrayList<>();
            // A pay mode's closing row appears only when its total count is positive, so a mode
            // with an amount but a zero count is left out.
            if (countCount1005 > 0) {
                statists.add(new Item("微信", ErrorMessages.formatAmount(String.valueOf(countAmount1005))));
                statists.add(new Item("总笔数", ErrorMessages.formatCount(String.valueOf(countCount1005))));
            }
            if (countCount1101 > 0) {
                statists.add(new Item("支付宝", ErrorMessages.formatAmount(String.valueOf(countAmount1101))));
                statists.add(new Item("总笔数", ErrorMessages.formatCount(String.valueOf(countCount1101))));
            }
            if (countCount1000 > 0) {
                statists.add(new Item("刷卡", ErrorMessages.formatAmount(String.valueOf(countAmount1000))));
                statists.add(new Item("总笔数", ErrorMessages.formatCount(String.valueOf(countCount1000))));
            }
            brandData.setStatists(statists);
        }

        //退款分类
        List<Category> refundCategories = brandStatistics.getRefundCategories();
        // Refund categories are sorted in place and shown by the order-type name that
        // ErrorMessages maps from the category type, each followed by a count row.
        List<Item> refundItems = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(refundCategories)) {
            Collections.sort(refundCategories);
            Iterator<Category> iterator = refundCategories.iterator();
            while (iterator.hasNext()) {
                Category category = iterator.next();
                if (category == null) {
                    continue;
                }
                String name = category.getType();
                name = ErrorMessages.getOrderTypeName(name);
                String itemAmount = ErrorMessages.formatAmount(category.getAmount());
                String itemCount = ErrorMessages.formatCount(category.getCount());

                refundItems.add(new Item(name, itemAmount));
                refundItems.add(new Item("笔数", itemCount));
            }
        }
        brandData.setRefunds(refundItems);

        //退款渠道
        List<Channel> refundChannels = brandStatistics.getRefundChannels();
        // Refund channels are sorted in place and shown by their pay-mode text, each with a count
        // row.
        List<Item> refundChannelItems = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(refundChannels)) {
            Collections.sort(refundChannels);
            Iterator<Channel> iterator = refundChannels.iterator();
            while (iterator.hasNext()) {
                Channel channel = iterator.next();
                if (channel == null) {
                    continue;
                }
                String name = channel.getPayModeText();
                String itemAmount = ErrorMessages.formatAmount(channel.getAmount());
                String itemCount = ErrorMessages.formatCount(channel.getCount());
                refundChannelItems.add(new Item(name, itemAmount));
                refundChannelItems.add(new Item("笔数", itemCount));
            }
        }
        brandData.setRefundPayways(refundChannelItems);
        //核销优惠券
        List<CouponsResult> coupons = brandStatistics.getCoupons();
        // Coupons keep their incoming order, since no sort is applied.
        List<Item> couponItems = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(coupons)) {
            Iterator<CouponsResult> iterator = coupons.iterator();
            while (iterator.hasNext()) {
                CouponsResult couponsResult = iterator.next();
                if (couponsResult == null) {
                    continue;
                }
                String name = couponsResult.getName();
                String aliasCoupon = couponsResult.getAlias();
                String useCountCoupon = couponsResult.getUsedCount();
                // The alias is added in brackets only when both name and alias are non-blank, so
                // "X" with alias "Y" becomes "X(Y)".
                if (StringUtils.isNotBlank(name) && StringUtils.isNotBlank(aliasCoupon)) {
                    name = String.format("%s(%s)", name, aliasCoupon);
                }
                // The "张" suffix is added only to a non-blank count. A blank count stays blank,
                // and the row then shows only the name.
                if (StringUtils.isNotBlank(useCountCoupon)) {
                    useCountCoupon = String.format("%s张", useCountCoupon);
                }
                couponItems.add(new Item(name, useCountCoupon));
            }
        }
        brandData.setCoupons(couponItems);

        //核销卡
        List<UseSalerCardResult> cards = brandStatistics.getCards();
        // Cards keep their incoming order and are shown under the "推广价值" heading in the draw
        // methods.
        List<Item> cardItems = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(cards)) {
            Iterator<UseSalerCardResult> cardIterator = cards.iterator();
            while (cardIterator.hasNext()) {
                UseSalerCardResult card = cardIterator.next();
                if (card == null) {
                    continue;
                }
                String name = card.getName();
                String amounts = card.getUsedAmount();
                if (StringUtils.isNotBlank(name) && StringUtils.isNotBlank(name)) {
                    name = String.format("核销%s", name);
                }
                // The "元" suffix is added only to a non-blank amount, so "50" shows as "50元".
                if (StringUtils.isNotBlank(amounts)) {
                    amounts = String.format("%s元", amounts);
                }
                cardItems.add(new Item(name, amounts));
            }
        }
        brandData.setCards(cardItems);

        // Drawing happens last, once every list is ready, and it also writes the operator name and
        // print time into brandData.
        drawBrandPage(brandData);
    }

    /**
     * Builds shopData from shopStatistics, which must be non-null, following the same steps as
     * initTitleLayout. Beyond those steps it reads the advs list into a referral section with its
     * own subtotal, and it treats detail type 924 like 907. It ends by calling drawShopPage.
     */
    private void buildShopData() {
        shopData = new StatistData();
        String brandName = StaffInfoStore.getInstance().getBrand();
        String shopName = StaffInfoStore.getInstance().getShopName();

        String brandTitle;

        // The brand flag is copied so that printing and drawShopPage can choose their layout, and
        // it picks the title, print name and button text below.
        shopData.setBrand(shopStatistics.isBrand());
        if (shopStatistics.isBrand()) {
            titleLayout.setTitle(getResources().getString(R.string.report_all_brand_statist));

            brandTitle = String.format("※※ %s ※※", "品牌店");
            String shopPrintName = String.format("** %s **", "品牌店");
            if (printMode) {
                mBtnMakePicture.setText("打印品牌汇总");
            } else {
                // The button text set in this branch is replaced once initViews sets its combined
                // wording.
                mBtnMakePicture.setText("保存品牌汇总图片");
            }
            shopData.setName(brandTitle);
            shopData.setPrintName(shopPrintName);
        } else {
            titleLayout.setTitle(getResources().getString(R.string.report_all_brand_shop_statist));

            brandTitle = String.format("※※ %s ※※", shopName);
            // For a single shop, the print name joins the brand name and the shop name, as in
            // "A(B)".
            String shopPrintName = String.format("%s(%s)", brandName, shopName);
            if (printMode) {
                mBtnMakePicture.setText("打印本店汇总");
            } else {
                mBtnMakePicture.setText("保存本店汇总图片");
            }
            shopData.setName(brandTitle);
            shopData.setPrintName(shopPrintName);
        }

        // Shop start and end times carry the same prefixes as the brand page, so both pages show
        // matching period lines.
        String startTime = String.format("从%s", shopStatistics.getStartTime());
        shopData.setStartTime(startTime);

        String endTime = String.format("到%s", shopStatistics.getEndTime());
        shopData.setEndTime(endTime);

        //账单优惠合计（上宾营业优惠）
        String checkReduceCount = shopStatistics.getReduce();
        double amount = NumberUtils.parseDoubleOrZero(checkReduceCount);
        String amountStr = ErrorMessages.formatAmount(checkReduceCount);
        // The shop discount subtotal is stored already formatted for the bold "小计" row.
        shopData.setCheckReduceAmount(amountStr);

        //充值卡优惠
        String chargeReduceCount = shopStatistics.getChargeReduce();
        // This parsed value only decides whether the 901 branch puts a charge-card row first.
        double chargeAmount = NumberUtils.parseDoubleOrZero(chargeReduceCount);
        String chargeAmountStr = ErrorMessages.formatAmount(chargeReduceCount);

        List<Item> shopCashierReduces = new ArrayList<>();
        List<Item> shopCashierReceipts = new ArrayList<>();

        // Shop self-service data. The per-mode slots stay null unless the cashier detail lists
        // that pay-mode code.
        CashierResult cashierResult = shopStatistics.getCashier();
        DetailInfo info1005 = null;
        DetailInfo info1101 = null;
        DetailInfo info1000 = null;
        DetailInfo info1001 = null;
        String amountCashier = null;
        //自助优惠合计
        if (cashierResult != null) {
            String countCashier = cashierResult.getCount();
            if (StringUtils.isBlank(countCashier)) {
                countCashier = "0";
            }
            String originalCashier = cashierResult.getAmount();
            // The raw self-service amount is kept for the summary row, which shows only when the
            // amount parses above zero.
            shopData.setCashierReceiptAmount(originalCashier);
            double amountCashierOriginal = NumberUtils.parseDoubleOrZero(originalCashier);
            String reduceCashier = cashierResult.getOriginal();
            // The shop self-service discount is original minus amount, so "150.00" and "120.00"
            // give "30.00".
            String cashierDiscount = NumberUtils.formatTwoDecimals(NumberUtils.subtractRounded(2, NumberUtils.parseDoubleOrZero(reduceCashier), amountCashierOriginal));
            String reduceCounts = cashierResult.getReduceCount();
            if (StringUtils.isBlank(reduceCounts)) {
                reduceCounts = "0";
            }
            shopCashierReduces.add(new Item("(其中自助优惠", ErrorMessages.formatAmount(cashierDiscount) + ")"));
            shopCashierReduces.add(new Item("(笔数", ErrorMessages.formatCount(reduceCounts) + ")"));
            shopData.setCashierReduces(shopCashierReduces);

            shopCashierReceipts.add(new Item("(其中自助收款", ErrorMessages.formatAmount(originalCashier) + ")"));
            shopCashierReceipts.add(new Item("(笔数", ErrorMessages.formatCount(countCashier) + ")"));
            shopData.setCashierReceipts(shopCashierReceipts);

            List<DetailInfo> details = cashierResult.getDetail();
            if (CollectionUtils.isNotEmpty(details)) {
                // The sort happens in place before the last-wins capture, so the sorted order
                // decides which duplicate entry is kept.
                Collections.sort(details);
                Iterator<DetailInfo> iterator = details.iterator();
                while (iterator.hasNext()) {
                    DetailInfo detailInfo = iterator.next();
                    if (detailInfo == null) {
                        continue;
                    }
                    String payModeCashier = detailInfo.getPayMode();
                    // Codes other than the four listed are ignored, and a later duplicate replaces
                    // an earlier one.
                    switch (payModeCashier) {
                        case "1005":
                            info1005 = detailInfo;
                            break;
                        case "1101":
                            info1101 = detailInfo;
                            break;
                        case "1000":
                            info1000 = detailInfo;
                            break;
                        case "1001":
                            info1001 = detailInfo;
                            break;
                    }
                }
            }
        }

        //转介绍支出
        List<AdvsResult> advs = shopStatistics.getAdvs();
        // Referral spending is shop-only data and is not added to any receipt total computed
        // below.
        List<Item> advdItems = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(advs)) {
            // The subtotal is built across every non-null entry, including types that get no rows
            // of their own.
            double advAmount = 0;
            Iterator<AdvsResult> iterator = advs.iterator();
            while (iterator.hasNext()) {
                AdvsResult advsResult = iterator.next();
                if (advsResult == null) {
                    continue;
                }
                String type = advsResult.getType();
                String amounts = advsResult.getAmount();
                String counts = advsResult.getCount();
                // Every amount is added to the subtotal, so "30.00" of type 8003 and "20.00" of
                // type 8004 give 50.0.
                advAmount = NumberUtils.sumRounded(2, advAmount, NumberUtils.parseDoubleOrZero(amounts));
                // Only types 8003 and 8004 produce labelled amount and count rows. Other types
                // change only the subtotal.
                if ("8003".equals(type)) {
                    advdItems.add(new Item("转介绍赏金", ErrorMessages.formatAmount(amounts)));
                    advdItems.add(new Item("笔数", ErrorMessages.formatCount(counts)));
                } else if ("8004".equals(type)) {
                    advdItems.add(new Item("转介绍返佣", ErrorMessages.formatAmount(amounts)));
                    advdItems.add(new Item("笔数", ErrorMessages.formatCount(counts)));
                }
            }
            // The advs list and subtotal are set only when the source list is non-empty.
            // drawShopPage checks the same list before drawing the section.
            shopData.setAdvs(advdItems);
            shopData.setAdvsAmount(String.valueOf(advAmount));
        }

        //各类收入明细
        List<Detail> details = shopStatistics.getDetail();

        // Shop running totals for 902, 904, 905, 906 and 903 amounts and counts. Types 907 and 924
        // are never added.
        double countAmount = 0;
        int countStatistCount = 0;
        // If the shop detail list is empty, none of the check, receipt, cash, notChecks, total or
        // statists values are set on shopData.
        if (CollectionUtils.isNotEmpty(details)) {
            Collections.sort(details);
            Iterator<Detail> iterator = details.iterator();
            String checkAmount = null;
            String checkCount = null;
            String reduceAmount = null;
            String reduceCount = null;
            String reduceOriginal = null;
            List<DetailInfo> reduceDetail = null;
            // These slots mirror the brand path: checkInfo from the 901 pay-mode list and payInfo
            // from the 909 list, with no payInfo slot for 1001.
            DetailInfo checkInfo1005 = null;
            DetailInfo checkInfo1101 = null;
            DetailInfo checkInfo1000 = null;
            DetailInfo checkInfo1001 = null;
            DetailInfo payInfo1005 = null;
            DetailInfo payInfo1101 = null;
            DetailInfo payInfo1000 = null;
            double countAmount1005 = 0;
            double countAmount1101 = 0;
            double countAmount1000 = 0;
            double countAmount1001 = 0;
            int countCount1005 = 0;
            int countCount1101 = 0;
            int countCount1000 = 0;
            int countCount1001 = 0;
            // Null details are skipped, and a blank count is replaced by "0" before any branch
            // reads it.
            while (iterator.hasNext()) {
                Detail detail = iterator.next();
                if (detail == null) {
                    continue;
                }
                String type = detail.getType();
                String statistCount = detail.getCount();
                if (StringUtils.isBlank(statistCount)) {
                    statistCount = "0";
                }
                // Unlisted type codes do nothing. The 907 and 924 codes share one branch further
                // down.
                switch (type) {
                    case "901"://上宾营业优惠
                        reduceOriginal = detail.getOriginal();

                        List<Item> items = new ArrayList<>();
                        // The "使用充值卡" row comes first and only when isAboveZero accepts the charge
                        // discount.
                        if (NumberUtils.isAboveZero(chargeAmount)) {
                            items.add(new Item("使用充值卡", chargeAmountStr));
                        }
                        List<ReduceDetailInfo> reduceDetailInfos = detail.getReduceDetail();
                        if (CollectionUtils.isNotEmpty(reduceDetailInfos)) {
                            Iterator<ReduceDetailInfo> infoIterator = reduceDetailInfos.iterator();
                            while (infoIterator.hasNext()) {
                                ReduceDetailInfo info = infoIterator.next();
                                if (info == null) {
                                    continue;
                                }
                                items.add(new Item(info.getContent(), ErrorMessages.formatAmount(info.getAmount())));
                            }
                        }
                        // A later 901 entry replaces an earlier entry's discount rows.
                        shopData.setReduces(items);

                        reduceAmount = detail.getAmount();
                        reduceCount = statistCount;
                        // The 901 pay-mode list is kept for the receipt merge after the loop.
                        reduceDetail = detail.getDetail();
                        break;
                    case "909"://账单金额合计
                        // The 909 amount and count feed the bill total. Its non-blank pay modes
                        // 1005, 1101 and 1000 fill the payInfo slots, with the last entry winning.
                        checkAmount = detail.getAmount();
                        List<DetailInfo> checkDetails = detail.getDetail();
                        if (CollectionUtils.isNotEmpty(checkDetails)) {
                            Collections.sort(checkDetails);
                            Iterator<DetailInfo> detailIterator = checkDetails.iterator();
                            while (detailIterator.hasNext()) {
                                DetailInfo detailInfo = detailIterator.next();
                                if (detailInfo == null) {
                                    continue;
                                }
                                String payMode = detailInfo.getPayMode();
                                if (StringUtils.isNotBlank(payMode)) {
                                    switch (payMode) {
                                        case "1005":
                                            payInfo1005 = detailInfo;
                                            break;
                                        case "1101":
                                            payInfo1101 = detailInfo;
                                            break;
                                        case "1000":
                                            payInfo1000 = detailInfo;
                                            break;
                                    }
                                }
                            }
                        }
                        checkCount = statistCount;
                        break;
                    case "902"://充值
                        String chargeAmount1 = detail.getAmount();

                        // For example, 902 "300.00"/"3" after an earlier 904 of "100.00"/"1"
                        // brings the totals to 400.00 and 4.
                        countAmount = NumberUtils.sumRounded(2, countAmount, NumberUtils.parseDoubleOrZero(chargeAmount1));
                        countStatistCount = countStatistCount + NumberUtils.parseIntOrZero(statistCount);

                        List<Item> chargeItems = new ArrayList<>();
                        chargeItems.add(new Item("金额", ErrorMessages.formatAmount(chargeAmount1)));
                        chargeItems.add(new Item("笔数", ErrorMessages.formatCount(statistCount)));

                        String given = detail.getGiven();
                        double givenDouble = NumberUtils.parseDoubleOrZero(given);
                        // The given-amount row appears only when that amount parses above zero.
                        if (NumberUtils.isAboveZero(givenDouble)) {
                            chargeItems.add(new Item("赠送金额", ErrorMessages.formatAmount(given)));
                        }

                        List<DetailInfo> chargeDetails = detail.getDetail();
                        // The charge section lists are set only when this detail has pay-mode
                        // entries, so the drawn section depends on the details as well as the
                        // total.
                        if (CollectionUtils.isNotEmpty(chargeDetails)) {
                            Collections.sort(chargeDetails);
                            Iterator<DetailInfo> detailIterator = chargeDetails.iterator();
                            List<Item> payItems = new ArrayList<>();
                            while (detailIterator.hasNext()) {
                                DetailInfo detailInfo = detailIterator.next();
                                if (detailInfo == null) {
                                    continue;
                                }
                                String payMode = detailInfo.getPayMode();
                                String chargeAmount2 = detailInfo.getAmount();
                                String chargeCount = detailInfo.getCount();
                                // Recognised codes feed the per-mode totals. Every non-null entry
                                // still gets a payway row, even one with a blank pay mode.
                                if (StringUtils.isNotBlank(payMode)) {
                                    switch (payMode) {
                                        case "1005":
                                            countAmount1005 = NumberUtils.sumRounded(2, countAmount1005, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1005 = countCount1005 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                        case "1101":
                                            countAmount1101 = NumberUtils.sumRounded(2, countAmount1101, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1101 = countCount1101 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                        case "1000":
                                            countAmount1000 = NumberUtils.sumRounded(2, countAmount1000, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1000 = countCount1000 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                        case "1001":
                                            countAmount1001 = NumberUtils.sumRounded(2, countAmount1001, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1001 = countCount1001 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                    }
                                }
                                payItems.add(new Item(detailInfo.getPayModeText(), ErrorMessages.formatAmount(chargeAmount2)));
                                payItems.add(new Item("笔数", ErrorMessages.formatCount(chargeCount)));
                            }
                            shopData.setCharges(chargeItems);
                            shopData.setChargePayways(payItems);
                        }
                        break;
                    case "904"://会员升级
                        // The 904 branch adds to the running totals and per-mode totals, and fills
                        // the upgrade lists only when it has pay-mode details.
                        String upgrateAmount = detail.getAmount();

                        countAmount = NumberUtils.sumRounded(2, countAmount, NumberUtils.parseDoubleOrZero(upgrateAmount));
                        countStatistCount = countStatistCount + NumberUtils.parseIntOrZero(statistCount);

                        List<Item> upgrateItems = new ArrayList<>();
                        upgrateItems.add(new Item("金额", ErrorMessages.formatAmount(upgrateAmount)));
                        upgrateItems.add(new Item("笔数", ErrorMessages.formatCount(statistCount)));

                        List<DetailInfo> upgrateDetails = detail.getDetail();
                        if (CollectionUtils.isNotEmpty(upgrateDetails)) {
                            Collections.sort(upgrateDetails);
                            Iterator<DetailInfo> detailIterator = upgrateDetails.iterator();
                            List<Item> payItems = new ArrayList<>();
                            while (detailIterator.hasNext()) {
                                DetailInfo detailInfo = detailIterator.next();
                                if (detailInfo == null) {
                                    continue;
                                }
                                String payMode = detailInfo.getPayMode();
                                String chargeAmount2 = detailInfo.getAmount();
                                String chargeCount = detailInfo.getCount();
                                if (StringUtils.isNotBlank(payMode)) {
                                    switch (payMode) {
                                        case "1005":
                                            countAmount1005 = NumberUtils.sumRounded(2, countAmount1005, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1005 = countCount1005 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                        case "1101":
                                            countAmount1101 = NumberUtils.sumRounded(2, countAmount1101, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1101 = countCount1101 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                        case "1000":
                                            countAmount1000 = NumberUtils.sumRounded(2, countAmount1000, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1000 = countCount1000 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                        case "1001":
                                            countAmount1001 = NumberUtils.sumRounded(2, countAmount1001, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1001 = countCount1001 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                    }
                                }
                                payItems.add(new Item(detailInfo.getPayModeText(), ErrorMessages.formatAmount(chargeAmount2)));
                                payItems.add(new Item("笔数", ErrorMessages.formatCount(chargeCount)));
                            }
                            shopData.setUpgrades(upgrateItems);
                            shopData.setUpgradePayways(payItems);
                        }
                        break;
                    case "905"://砍价购买
                        // The 905 branch follows the same steps and fills the groupon lists.
                        String amount1 = detail.getAmount();

                        countAmount = NumberUtils.sumRounded(2, countAmount, NumberUtils.parseDoubleOrZero(amount1));
                        countStatistCount = countStatistCount + NumberUtils.parseIntOrZero(statistCount);

                        List<Item> grouponItems = new ArrayList<>();
                        grouponItems.add(new Item("金额", ErrorMessages.formatAmount(amount1)));
                        grouponItems.add(new Item("笔数", ErrorMessages.formatCount(statistCount)));

                        List<DetailInfo> grouponDetails = detail.getDetail();
                        if (CollectionUtils.isNotEmpty(grouponDetails)) {
                            Collections.sort(grouponDetails);
                            Iterator<DetailInfo> detailIterator = grouponDetails.iterator();
                            List<Item> payItems = new ArrayList<>();
                            while (detailIterator.hasNext()) {
                                DetailInfo detailInfo = detailIterator.next();
                                if (detailInfo == null) {
                                    continue;
                                }
                                String payMode = detailInfo.getPayMode();
                                String chargeAmount2 = detailInfo.getAmount();
                                String chargeCount = detailInfo.getCount();
                                if (StringUtils.isNotBlank(payMode)) {
                                    switch (payMode) {
                                        case "1005":
                                            countAmount1005 = NumberUtils.sumRounded(2, countAmount1005, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1005 = countCount1005 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                        case "1101":
                                            countAmount1101 = NumberUtils.sumRounded(2, countAmount1101, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1101 = countCount1101 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                        case "1000":
                                            countAmount1000 = NumberUtils.sumRounded(2, countAmount1000, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1000 = countCount1000 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                        case "1001":
                                            countAmount1001 = NumberUtils.sumRounded(2, countAmount1001, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1001 = countCount1001 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                    }
                                }
                                payItems.add(new Item(detailInfo.getPayModeText(), ErrorMessages.formatAmount(chargeAmount2)));
                                payItems.add(new Item("笔数", ErrorMessages.formatCount(chargeCount)));
                            }
                            shopData.setGroupons(grouponItems);
                            shopData.setGrouponPayways(payItems);
                        }
                        break;
                    case "906"://抽奖购买
                        // The 906 branch follows the same steps and fills the lottery lists.
                        String lottery = detail.getAmount();

                        countAmount = NumberUtils.sumRounded(2, countAmount, NumberUtils.parseDoubleOrZero(lottery));
                        countStatistCount = countStatistCount + NumberUtils.parseIntOrZero(statistCount);

                        List<Item> lotteryItems = new ArrayList<>();
                        lotteryItems.add(new Item("金额", ErrorMessages.formatAmount(lottery)));
                        lotteryItems.add(new Item("笔数", ErrorMessages.formatCount(statistCount)));

                        List<DetailInfo> lotteryDetails = detail.getDetail();
                        if (CollectionUtils.isNotEmpty(lotteryDetails)) {
                            Collections.sort(lotteryDetails);
                            Iterator<DetailInfo> detailIterator = lotteryDetails.iterator();
                            List<Item> payItems = new ArrayList<>();
                            while (detailIterator.hasNext()) {
                                DetailInfo detailInfo = detailIterator.next();
                                if (detailInfo == null) {
                                    continue;
                                }
                                String payMode = detailInfo.getPayMode();
                                String chargeAmount2 = detailInfo.getAmount();
                                String chargeCount = detailInfo.getCount();
                                if (StringUtils.isNotBlank(payMode)) {
                                    switch (payMode) {
                                        case "1005":
                                            countAmount1005 = NumberUtils.sumRounded(2, countAmount1005, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1005 = countCount1005 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                        case "1101":
                                            countAmount1101 = NumberUtils.sumRounded(2, countAmount1101, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1101 = countCount1101 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                        case "1000":
                                            countAmount1000 = NumberUtils.sumRounded(2, countAmount1000, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1000 = countCount1000 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                        case "1001":
                                            countAmount1001 = NumberUtils.sumRounded(2, countAmount1001, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1001 = countCount1001 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                    }
                                }
                                payItems.add(new Item(detailInfo.getPayModeText(), ErrorMessages.formatAmount(chargeAmount2)));
                                payItems.add(new Item("笔数", ErrorMessages.formatCount(chargeCount)));
                            }
                            shopData.setLotterys(lotteryItems);
                            shopData.setLotteryPayways(payItems);
                        }
                        break;
                    case "907"://打赏
                    // Types 907 and 924 both fill the same reward lists. A later one replaces the
                    // rows of an earlier one, and neither is added to any total.
                    case "924":
                        String amountAward = detail.getAmount();

                        List<Item> awardItem = new ArrayList<>();
                        awardItem.add(new Item("金额", ErrorMessages.formatAmount(amountAward)));
                        awardItem.add(new Item("笔数", ErrorMessages.formatCount(statistCount)));

                        List<DetailInfo> payAwards = detail.getDetail();
                        if (CollectionUtils.isNotEmpty(payAwards)) {
                            Collections.sort(payAwards);
                            Iterator<DetailInfo> detailIterator = payAwards.iterator();
                            List<Item> payItems = new ArrayList<>();
                            while (detailIterator.hasNext()) {
                                DetailInfo detailInfo = detailIterator.next();
                                if (detailInfo == null) {
                                    continue;
                                }
                                payItems.add(new Item(detailInfo.getPayModeText(), ErrorMessages.formatAmount(detailInfo.getAmount())));
                                payItems.add(new Item("笔数", ErrorMessages.formatCount(detailInfo.getCount())));
                            }
                            shopData.setRewards(awardItem);
                            shopData.setRewardPayways(payItems);
                        }
                        break;
                    case "903"://售券
                        // The 903 branch follows the same steps and fills the shopBuy lists.
                        String shopcardAmount = detail.getAmount();

                        countAmount = NumberUtils.sumRounded(2, countAmount, NumberUtils.parseDoubleOrZero(shopcardAmount));
                        countStatistCount = countStatistCount + NumberUtils.parseIntOrZero(statistCount);

                        List<Item> shopBuyItem = new ArrayList<>();
                        shopBuyItem.add(new Item("金额", ErrorMessages.formatAmount(shopcardAmount)));
                        shopBuyItem.add(new Item("笔数", ErrorMessages.formatCount(statistCount)));

                        List<DetailInfo> payShopBuys = detail.getDetail();
                        if (CollectionUtils.isNotEmpty(payShopBuys)) {
                            Collections.sort(payShopBuys);
                            Iterator<DetailInfo> detailIterator = payShopBuys.iterator();
                            List<Item> payItems = new ArrayList<>();
                            while (detailIterator.hasNext()) {
                                DetailInfo detailInfo = detailIterator.next();
                                if (detailInfo == null) {
                                    continue;
                                }
                                String payMode = detailInfo.getPayMode();
                                String chargeAmount2 = detailInfo.getAmount();
                                String chargeCount = detailInfo.getCount();
                                if (StringUtils.isNotBlank(payMode)) {
                                    switch (payMode) {
                                        case "1005":
                                            countAmount1005 = NumberUtils.sumRounded(2, countAmount1005, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1005 = countCount1005 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                        case "1101":
                                            countAmount1101 = NumberUtils.sumRounded(2, countAmount1101, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1101 = countCount1101 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                        case "1000":
                                            countAmount1000 = NumberUtils.sumRounded(2, countAmount1000, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1000 = countCount1000 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                        case "1001":
                                            countAmount1001 = NumberUtils.sumRounded(2, countAmount1001, NumberUtils.parseDoubleOrZero(chargeAmount2));
                                            countCount1001 = countCount1001 + NumberUtils.parseIntOrZero(chargeCount);
                                            break;
                                    }
                                }
                                payItems.add(new Item(detailInfo.getPayModeText(), ErrorMessages.formatAmount(chargeAmount2)));
                                payItems.add(new Item("笔数", ErrorMessages.formatCount(chargeCount)));
                            }
                            shopData.setShopBuys(shopBuyItem);
                            shopData.setShopBuyPayways(payItems);
                        }
                        break;
                }
            }
            //账单合计为（优惠原价+账单金额）
            double amountCheckSum = NumberUtils.sumRounded(2,
                    NumberUtils.parseDoubleOrZero(reduceOriginal),
                    NumberUtils.parseDoubleOrZero(checkAmount));
            int checkCountSum = NumberUtils.parseIntOrZero(reduceCount) + NumberUtils.parseIntOrZero(checkCount);
            List<Item> checks = new ArrayList<>();
            checks.add(new Item("账单金额", ErrorMessages.formatAmount(String.valueOf(amountCheckSum))));
            checks.add(new Item("账单笔数", ErrorMessages.formatCount(String.valueOf(checkCountSum))));
            shopData.setChecks(checks);

            // The shop receipt rows always follow the fixed 1005, 1101, 1000 order.
            List<Item> receipts = new ArrayList<>();
            //上宾营业实收
            if (CollectionUtils.isNotEmpty(reduceDetail)) {
                // With 901 pay-mode details present, those entries are merged with the 909 entries
                // per mode. Otherwise the else branch lists the 909 entries alone.
                Collections.sort(reduceDetail);
                Iterator<DetailInfo> detailIterator = reduceDetail.iterator();
                while (detailIterator.hasNext()) {
                    DetailInfo detailInfo = detailIterator.next();
                    if (detailInfo == null) {
                        continue;
                    }
                    String payMode = detailInfo.getPayMode();
                    if (StringUtils.isNotBlank(payMode)) {
                        // The last entry for each code wins. The 1001 entry goes on to the cash
                        // rows.
                        switch (payMode) {
                            case "1005":
                                checkInfo1005 = detailInfo;
                                break;
                            case "1101":
                                checkInfo1101 = detailInfo;
                                break;
                            case "1000":
                                checkInfo1000 = detailInfo;
                                break;
                            case "1001":
                                checkInfo1001 = detailInfo;
                                break;
                        }
                    }
                }

                //微信
                if (checkInfo1005 != null || payInfo1005 != null) {
                    // A merged row is built when either source has this mode. Its label comes from
                    // the 901 entry, or else the 909 entry, or else stays empty.
                    String payMode = null;
                    String payCount = null;
                    String payAmount = null;
                    String cashierMode = null;
                    String cashierCount = null;
                    String cashierAmount = null;
                    if (checkInfo1005 != null) {
                        payMode = checkInfo1005.getPayModeText();
                        payAmount = checkInfo1005.getAmount();
                        payCount = checkInfo1005.getCount();
                    }
                    if (payInfo1005 != null) {
                        cashierMode = payInfo1005.getPayModeText();
                        cashierAmount = payInfo1005.getAmount();
                        cashierCount = payInfo1005.getCount();
                    }
                    if (!StringUtils.isNotBlank(payMode)) {
                        if (StringUtils.isNotBlank(cashierMode)) {
                            payMode = cashierMode;
                        } else {
                            payMode = "";
                        }
                    }
                    // For example, 901 "60.00"/"1" plus 909 "40.00"/"2" gives a row of 100.0 and a
                    // count of 3.
                    double amountPay = NumberUtils.sumRounded(2,
                            NumberUtils.parseDoubleOrZero(payAmount),
                            NumberUtils.parseDoubleOrZero(cashierAmount)
                    );
                    int countPay = NumberUtils.parseIntOrZero(payCount) + NumberUtils.parseIntOrZero(cashierCount);
                    receipts.add(new Item(payMode, ErrorMessages.formatAmount(String.valueOf(amountPay))));
                    receipts.add(new Item("笔数", ErrorMessages.formatCount(String.valueOf(countPay))));
                }
                // A self-service row is added whenever the cashier reported the mode, even with no
                // merged row above it.
                if (info1005 != null) {
                    receipts.add(new Item("(其中自助" + info1005.getPayModeText(), ErrorMessages.formatAmount(info1005.getAmount()) + ")"));
                    receipts.add(new Item("(笔数", ErrorMessages.formatCount(info1005.getCount()) + ")"));
                }

                //支付宝
                if (checkInfo1101 != null || payInfo1101 != null) {
                    // The 1101 merge follows the same label fallback and summing rules.
                    String payMode = null;
                    String payCount = null;
                    String payAmount = null;
                    String cashierMode = null;
                    String cashierCount = null;
                    String cashierAmount = null;
                    if (checkInfo1101 != null) {
                        payMode = checkInfo1101.getPayModeText();
                        payAmount = checkInfo1101.getAmount();
                        payCount = checkInfo1101.getCount();
                    }
                    if (payInfo1101 != null) {
                        cashierMode = payInfo1101.getPayModeText();
                        cashierAmount = payInfo1101.getAmount();
                        cashierCount = payInfo1101.getCount();
                    }
                    if (!StringUtils.isNotBlank(payMode)) {
                        if (StringUtils.isNotBlank(cashierMode)) {
                            payMode = cashierMode;
                        } else {
                            payMode = "";
                        }
                    }
                    double amountPay = NumberUtils.sumRounded(2,
                            NumberUtils.parseDoubleOrZero(payAmount),
                            NumberUtils.parseDoubleOrZero(cashierAmount)
                    );
                    int countPay = NumberUtils.parseIntOrZero(payCount) + NumberUtils.parseIntOrZero(cashierCount);
                    receipts.add(new Item(payMode, ErrorMessages.formatAmount(String.valueOf(amountPay))));
                    receipts.add(new Item("笔数", ErrorMessages.formatCount(String.valueOf(countPay))));
                }
                if (info1101 != null) {
                    receipts.add(new Item("(其中自助" + info1101.getPayModeText(), ErrorMessages.formatAmount(info1101.getAmount()) + ")"));
                    receipts.add(new Item("(笔数", ErrorMessages.formatCount(info1101.getCount()) + ")"));
                }

                //刷卡
                if (checkInfo1000 != null || payInfo1000 != null) {
                    // The 1000 merge follows the same rules and comes last before the list is
                    // stored.
                    String payMode = null;
                    String payCount = null;
                    String payAmount = null;
                    String cashierMode = null;
                    String cashierCount = null;
                    String cashierAmount = null;
                    if (checkInfo1000 != null) {
                        payMode = checkInfo1000.getPayModeText();
                        payAmount = checkInfo1000.getAmount();
                        payCount = checkInfo1000.getCount();
                    }
                    if (payInfo1000 != null) {
                        cashierMode = payInfo1000.getPayModeText();
                        cashierAmount = payInfo1000.getAmount();
                        cashierCount = payInfo1000.getCount();
                    }
                    if (!StringUtils.isNotBlank(payMode)) {
                        if (StringUtils.isNotBlank(cashierMode)) {
                            payMode = cashierMode;
                        } else {
                            payMode = "";
                        }
                    }
                    double amountPay = NumberUtils.sumRounded(2,
                            NumberUtils.parseDoubleOrZero(payAmount),
                            NumberUtils.parseDoubleOrZero(cashierAmount)
                    );
                    int countPay = NumberUtils.parseIntOrZero(payCount) + NumberUtils.parseIntOrZero(cashierCount);
                    receipts.add(new Item(payMode, ErrorMessages.formatAmount(String.valueOf(amountPay))));
                    receipts.add(new Item("笔数", ErrorMessages.formatCount(String.valueOf(countPay))));
                }
                if (info1000 != null) {
                    receipts.add(new Item("(其中自助" + info1000.getPayModeText(), ErrorMessages.formatAmount(info1000.getAmount()) + ")"));
                    receipts.add(new Item("(笔数", ErrorMessages.formatCount(info1000.getCount()) + ")"));
                }
                // Either branch stores a receipts list, so shopData has one whenever the detail
                // list was non-empty.
                shopData.setReceipts(receipts);
            } else {
                // Without 901 pay-mode details, the 909 entries are listed as they are, and all
                // checkInfo slots stay null.
                if (payInfo1005 != null) {
                    receipts.add(new Item(payInfo1005.getPayModeText(), ErrorMessages.formatAmount(payInfo1005.getAmount())));
                    receipts.add(new Item("笔数", ErrorMessages.formatCount(payInfo1005.getCount())));
                }
                if (info1005 != null) {
                    receipts.add(new Item("(其中自助" + info1005.getPayModeText(), ErrorMessages.formatAmount(info1005.getAmount()) + ")"));
                    receipts.add(new Item("(笔数", ErrorMessages.formatCount(info1005.getCount()) + ")"));
                }

                if (payInfo1101 != null) {
                    receipts.add(new Item(payInfo1101.getPayModeText(), ErrorMessages.formatAmount(payInfo1101.getAmount())));
                    receipts.add(new Item("笔数", ErrorMessages.formatCount(payInfo1101.getCount())));
                }
                if (info1101 != null) {
                    receipts.add(new Item("(其中自助" + info1101.getPayModeText(), ErrorMessages.formatAmount(info1101.getAmount()) + ")"));
                    receipts.add(new Item("(笔数", ErrorMessages.formatCount(info1101.getCount()) + ")"));
                }

                if (payInfo1000 != null) {
                    receipts.add(new Item(payInfo1000.getPayModeText(), ErrorMessages.formatAmount(payInfo1000.getAmount())));
                    receipts.add(new Item("笔数", ErrorMessages.formatCount(payInfo1000.getCount())));
                }
                if (info1000 != null) {
                    receipts.add(new Item("(其中自助" + info1000.getPayModeText(), ErrorMessages.formatAmount(info1000.getAmount()) + ")"));
                    receipts.add(new Item("(笔数", ErrorMessages.formatCount(info1000.getCount()) + ")"));
                }
                shopData.setReceipts(receipts);
            }

            //现金
            if (checkInfo1001 != null) {
                // Only the 901 cash entry sets amountCashier for the real-receipts subtraction.
                amountCashier = checkInfo1001.getAmount();
                List<Item> cashs = new ArrayList<>();
                cashs.add(new Item(checkInfo1001.getPayModeText(), ErrorMessages.formatAmount(checkInfo1001.getAmount())));
                cashs.add(new Item("笔数", ErrorMessages.formatCount(checkInfo1001.getCount())));
                shopData.setCashs(cashs);
            }

            // Self-service cash rows go onto the existing cash list, or onto a new list when that
            // one is missing or empty.
            if (info1001 != null) {
                List<Item> cashs = shopData.getCashs();
                if (CollectionUtils.isEmpty(cashs)) {
                    cashs = new ArrayList<>();
                    shopData.setCashs(cashs);
                }
                cashs.add(new Item("(其中自助" + info1001.getPayModeText(), ErrorMessages.formatAmount(info1001.getAmount()) + ")"));
                cashs.add(new Item("(笔数", ErrorMessages.formatCount(info1001.getCount()) + ")"));
            }

            double cashOriginal = NumberUtils.parseDoubleOrZero(reduceAmount);
            double cashAmount = NumberUtils.parseDoubleOrZero(amountCashier);

            // Shop real receipts are the 909 amount plus the 901 amount minus the 901 cash. For
            // example, 80.00 + 120.00 − 20.00 gives "180.00".
            String realReceipts = NumberUtils.formatTwoDecimals(NumberUtils.subtractRounded(2, NumberUtils.sumRounded(2, NumberUtils.parseDoubleOrZero(checkAmount), cashOriginal), cashAmount));
            double amountAll = NumberUtils.sumRounded(2, countAmount, NumberUtils.parseDoubleOrZero(realReceipts));

            shopData.setCheckReceiptsAmount(realReceipts);

            // Income without pay mode 1001: for example, 400.00/4 with 1001 at 50.00/1 gives
            // 350.0/3.
            double checkAmountAll = NumberUtils.subtractRounded(2, countAmount, countAmount1001);
            int checkCountAll = countStatistCount - countCount1001;

            List<Item> notChecks = new ArrayList<>();
            // The shop's non-business receipt rows appear only when the count left after removing
            // 1001 is positive.
            if (checkCountAll > 0) {
                notChecks.add(new Item("实收金额", ErrorMessages.formatAmount(String.valueOf(checkAmountAll))));
                notChecks.add(new Item("实收笔数", ErrorMessages.formatCount(String.valueOf(checkCountAll))));
            }
            // Pay-mode 1001 rows are listed separately only for a single shop with a positive 1001
            // count.
            if (!shopStatistics.isBrand()) {
                if (countCount1001 > 0) {
                    notChecks.add(new Item("代记现金", ErrorMessages.formatAmount(String.valueOf(countAmount1001))));
                    notChecks.add(new Item("代记笔数", ErrorMessages.formatCount(String.valueOf(countCount1001))));
                }
            }
            shopData.setNotChecks(notChecks);

            // The 901 and 909 per-mode amounts are added only after notChecks, and they never
            // touch the 1001 totals used there.
            if (checkInfo1005 != null) {
                String count1005 = checkInfo1005.getCount();
                String amount1005s = checkInfo1005.getAmount();
                countAmount1005 = NumberUtils.sumRounded(2, countAmount1005, NumberUtils.parseDoubleOrZero(amount1005s));
                countCount1005 = countCount1005 + NumberUtils.parseIntOrZero(count1005);
            }
            if (checkInfo1101 != null) {
                String amount1101s = checkInfo1101.getAmount();
                String count1101 = checkInfo1101.getCount();
                countAmount1101 = NumberUtils.sumRounded(2, countAmount1101, NumberUtils.parseDoubleOrZero(amount1101s));
                countCount1101 = countCount1101 + NumberUtils.parseIntOrZero(count1101);
            }
            if (checkInfo1000 != null) {
                String amount1000s = checkInfo1000.getAmount();
                String count1000 = checkInfo1000.getCount();
                countAmount1000 = NumberUtils.sumRounded(2, countAmount1000, NumberUtils.parseDoubleOrZero(amount1000s));
                countCount1000 = countCount1000 + NumberUtils.parseIntOrZero(count1000);
            }

            if (payInfo1005 != null) {
                String count1005 = payInfo1005.getCount();
                String amount1005s = payInfo1005.getAmount();
                countAmount1005 = NumberUtils.sumRounded(2, countAmount1005, NumberUtils.parseDoubleOrZero(amount1005s));
                countCount1005 = countCount1005 + NumberUtils.parseIntOrZero(count1005);
            }
            if (payInfo1101 != null) {
                String amount1101s = payInfo1101.getAmount();
                String count1101 = payInfo1101.getCount();
                countAmount1101 = NumberUtils.sumRounded(2, countAmount1101, NumberUtils.parseDoubleOrZero(amount1101s));
                countCount1101 = countCount1101 + NumberUtils.parseIntOrZero(count1101);
            }
            if (payInfo1000 != null) {
                String amount1000s = payInfo1000.getAmount();
                String count1000 = payInfo1000.getCount();
                countAmount1000 = NumberUtils.sumRounded(2, countAmount1000, NumberUtils.parseDoubleOrZero(amount1000s));
                countCount1000 = countCount1000 + NumberUtils.parseIntOrZero(count1000);
            }

            // The shop's total receipts amount is the grand total minus the non-business 1001
            // amount, kept as a String.valueOf double.
            String realAmount = String.valueOf(NumberUtils.subtractRounded(2, amountAll, countAmount1001));
            shopData.setTotalReceiptsAmount(realAmount);

            // Shop per-mode closing rows appear only for modes whose total count is positive.
            List<Item> statists = new ArrayList<>();
            if (countCount1005 > 0) {
                statists.add(new Item("微信", ErrorMessages.formatAmount(String.valueOf(countAmount1005))));
                statists.add(new Item("总笔数", ErrorMessages.formatCount(String.valueOf(countCount1005))));
            }
            if (countCount1101 > 0) {
                statists.add(new Item("支付宝", ErrorMessages.formatAmount(String.valueOf(countAmount1101))));
                statists.add(new Item("总笔数", ErrorMessages.formatCount(String.valueOf(countCount1101))));
            }
            if (countCount1000 > 0) {
                statists.add(new Item("刷卡", ErrorMessages.formatAmount(String.valueOf(countAmount1000))));
                statists.add(new Item("总笔数", ErrorMessages.formatCount(String.valueOf(countCount1000))));
            }
            shopData.setStatists(statists);
        }

        //退款分类
        List<Category> refundCategories = shopStatistics.getRefundCategories();
        // Shop refund categories are sorted in place, named through getOrderTypeName, and each
        // followed by a count row.
        List<Item> refundItems = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(refundCategories)) {
            Collections.sort(refundCategories);
            Iterator<Category> iterator = refundCategories.iterator();
            while (iterator.hasNext()) {
                Category category = iterator.next();
                if (category == null) {
                    continue;
                }
                String name = category.getType();
                name = ErrorMessages.getOrderTypeName(name);
                String itemAmount = ErrorMessages.formatAmount(category.getAmount());
                String itemCount = ErrorMessages.formatCount(category.getCount());

                refundItems.add(new Item(name, itemAmount));
                refundItems.add(new Item("笔数", itemCount));
            }
        }
        shopData.setRefunds(refundItems);

        //退款渠道
        List<Channel> refundChannels = shopStatistics.getRefundChannels();
        // Shop refund channels are sorted in place and labelled with their pay-mode text.
        List<Item> refundChannelItems = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(refundChannels)) {
            Collections.sort(refundChannels);
            Iterator<Channel> iterator = refundChannels.iterator();
            while (iterator.hasNext()) {
                Channel channel = iterator.next();
                if (channel == null) {
                    continue;
                }
                String name = channel.getPayModeText();
                String itemAmount = ErrorMessages.formatAmount(channel.getAmount());
                String itemCount = ErrorMessages.formatCount(channel.getCount());
                refundChannelItems.add(new Item(name, itemAmount));
                refundChannelItems.add(new Item("笔数", itemCount));
            }
        }
        shopData.setRefundPayways(refundChannelItems);
        //核销优惠券
        List<CouponsResult> coupons = shopStatistics.getCoupons();
        // Shop coupons keep their incoming order and take the name(alias) and "张" formatting only
        // when the parts are non-blank.
        List<Item> couponItems = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(coupons)) {
            Iterator<CouponsResult> iterator = coupons.iterator();
            while (iterator.hasNext()) {
                CouponsResult couponsResult = iterator.next();
                if (couponsResult == null) {
                    continue;
                }
                String name = couponsResult.getName();
                String aliasCoupon = couponsResult.getAlias();
                String useCountCoupon = couponsResult.getUsedCount();
                if (StringUtils.isNotBlank(name) && StringUtils.isNotBlank(aliasCoupon)) {
                    name = String.format("%s(%s)", name, aliasCoupon);
                }
                if (StringUtils.isNotBlank(useCountCoupon)) {
                    useCountCoupon = String.format("%s张", useCountCoupon);
                }
                couponItems.add(new Item(name, useCountCoupon));
            }
        }
        shopData.setCoupons(couponItems);

        //核销卡
        List<UseSalerCardResult> cards = shopStatistics.getCards();
        // Shop cards keep their incoming order. The "核销" prefix and "元" suffix are added only to
        // non-blank values.
        List<Item> cardItems = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(cards)) {
            Iterator<UseSalerCardResult> cardIterator = cards.iterator();
            while (cardIterator.hasNext()) {
                UseSalerCardResult card = cardIterator.next();
                if (card == null) {
                    continue;
                }
                String name = card.getName();
                String amounts = card.getUsedAmount();
                if (StringUtils.isNotBlank(name) && StringUtils.isNotBlank(name)) {
                    name = String.format("核销%s", name);
                }
                if (StringUtils.isNotBlank(amounts)) {
                    amounts = String.format("%s元", amounts);
                }
                cardItems.add(new Item(name, amounts));
            }
        }
        shopData.setCards(cardItems);

        // Drawing the shop page also stores the operator name and print time into shopData before
        // any print can happen.
        drawShopPage(shopData);
    }

    /**
     * Reads the two statistics extras and builds and draws each page that has data. It leaves at
     * once when both are missing. The title and button text are set last so they replace the
     * values from the builders.
     */
    @Override
    protected void initViews() {
        // This must come first, because both builders and the final button text read printMode.
        printMode = ReceiptBuilder.isAnyKnownPrinter();

        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras give null here. A missing Intent leaves both fields null and leads to
            // the early exit below.
            brandStatistics = (TabulateStatistics) intent.getSerializableExtra("brandStatistics");
            shopStatistics = (TabulateStatistics) intent.getSerializableExtra("shopStatistics");
        }

        String brandName = StaffInfoStore.getInstance().getBrand();
        String shopName = StaffInfoStore.getInstance().getShopName();

        String brandTitle = String.format("※※ %s ※※", brandName);
        String shopTitle = String.format("※※ %s ※※", shopName);

        // With no data at all, the user gets a message and the activity is removed from the app's
        // stack. Neither builder runs, so brandData and shopData stay null.
        if (brandStatistics == null && shopStatistics == null) {
            showMsg("数据为空");
            ActivityStack.getInstance().removeActivity(this);
            return;
        }

        // Exactly one of each placeholder and root pair is visible afterwards. The brand root is
        // filled only when its data is present.
        if (brandStatistics != null) {
            mLlBrandEmpty.setVisibility(View.GONE);
            mLlBrandRoot.setVisibility(View.VISIBLE);
            // Builds and draws the brand page into mLlBrandRoot. This must happen after the fields
            // above are set.
            initTitleLayout();
        } else {
            mLlBrandEmpty.setVisibility(View.VISIBLE);
            mLlBrandRoot.setVisibility(View.GONE);
        }

        if (shopStatistics != null) {
            mLlShopEmpty.setVisibility(View.GONE);
            mLlShopRoot.setVisibility(View.VISIBLE);
            // Builds and draws the shop page. It runs after the brand page, so its button text
            // replaces the brand one until the lines below set the final text.
            buildShopData();
        } else {
            mLlShopEmpty.setVisibility(View.VISIBLE);
            mLlShopRoot.setVisibility(View.GONE);
            // Only the shop placeholder is given a name. It is the shop title in the same "※※ …
            // ※※" style.
            mTvShopEmptyName.setText(shopTitle);
        }

        // The combined title replaces the per-page titles set by both builders.
        titleLayout.setTitle(getResources().getString(R.string.report_all_statist));

        // The final wording matches what doMakePicture does: print both pages in print mode,
        // otherwise save a single screenshot.
        if (printMode) {
            mBtnMakePicture.setText("打印本店&品牌汇总");
        } else {
            mBtnMakePicture.setText("保存本店&品牌汇总图片到相册");
        }
    }

    /**
     * 添加大字标题
     */
    public void addBigTitle(LinearLayout item, String content) {
        // Blank content adds no view, so a missing name leaves no empty gap. Otherwise it adds one
        // centred, bold, 20sp line across the full width.
        if (StringUtils.isNotBlank(content)) {
            LinearLayout.LayoutParams params = new LinearLayout
                    .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            TextView textView = new TextView(context);
            textView.setLayoutParams(params);
            textView.setTextColor(getResources().getColor(R.color.colorPrimaryText));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setGravity(Gravity.CENTER);
            textView.setText(content);
            item.addView(textView);
        }
    }

    /**
     * 添加普通字体-居中
     */
    public void addNormalText(LinearLayout item, String content) {
        // Adds one centred 16sp line in the normal typeface, used for the period start and end.
        // Blank content is skipped.
        if (StringUtils.isNotBlank(content)) {
            LinearLayout.LayoutParams params = new LinearLayout
                    .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            TextView textView = new TextView(context);
            textView.setLayoutParams(params);
            textView.setTextColor(getResources().getColor(R.color.colorPrimaryText));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTypeface(Typeface.DEFAULT);
            textView.setGravity(Gravity.CENTER);
            textView.setText(content);
            item.addView(textView);
        }
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Nothing runs after creation, since all loading and drawing happens in initViews.
     */
    @Override
    protected void onAfterCreate() {

    }

    /**
     * Gives the shop-summary string. initViews still sets report_all_statist on titleLayout at its
     * end.
     */
    @Override
    public String getTitleText() {
        return getResources().getString(R.string.report_all_brand_shop_statist);
    }


    /**
     * Prints or saves, depending on printMode. Printing uses the data objects filled by the
     * builders and draw methods, so it depends on initViews having completed.
     */
    @OnClick(R.id.btn_make_picture)
    public void doMakePicture(View view) {
        if (printMode) {
            // Each page is printed only when its statistics existed. The brand page goes first,
            // then the shop page, as two separate print jobs.
            if (brandStatistics != null) {
                PrintController.getInstance().startStatistDataPrint(brandData);
            }
            if (shopStatistics != null) {
                PrintController.getInstance().startStatistDataPrint(shopData);
            }
        } else {
            // In image mode both pages are saved together as one capture of the scroll view
            // content, in its current on-screen state.
            Bitmap bitmap = ScreenshotUtils.captureScrollView(context, mSvCheckContent);
            saveBitmap(bitmap);
        }
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_statist_all_picture_new;
    }

    /**
     * 添加章节标题
     */
    public void addHeaderText(LinearLayout item, String content) {
        // Adds a centred bold 20sp heading for major sections, styled the same as addBigTitle.
        // Blank content adds nothing.
        if (StringUtils.isNotBlank(content)) {
            LinearLayout.LayoutParams params = new LinearLayout
                    .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            TextView textView = new TextView(context);
            textView.setLayoutParams(params);
            textView.setTextColor(getResources().getColor(R.color.colorPrimaryText));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setGravity(Gravity.CENTER);
            textView.setText(content);
            item.addView(textView);
        }
    }

    /**
     * Either statistics argument may be null. The activity shows a placeholder for the missing
     * page and leaves only when both are null.
     */
    public static Intent newIntent(Context context,
                                   TabulateStatistics brandStatistics,
                                   TabulateStatistics shopStatistics) {
        Intent intent = new Intent(context, StatistAllPictureNewActivity.class);
        // These keys must match the ones initViews reads, or the activity sees no data.
        intent.putExtra("brandStatistics", brandStatistics);
        intent.putExtra("shopStatistics", shopStatistics);
        return intent;
    }

    /**
     * 绘制本店汇总
     */
    private void drawShopPage(StatistData statistData) {
        // Appends the shop summary in print order: header, business section for a single shop,
        // non-business receipts, per-type income, referral spending, totals, notes, card
        // promotion, then operator and time. Each section appears only when its list is non-empty.
        String name = statistData.getName();
        String startTime = statistData.getStartTime();
        String endTime = statistData.getEndTime();

        // The name and time lines are added first. Blank values add no view.
        addBigTitle(mLlShopRoot, name);
        addNormalText(mLlShopRoot, startTime);
        addNormalText(mLlShopRoot, endTime);

        // The business part (bills, discounts, receipts, cash) is drawn only for a single shop.
        // For a brand, the page goes straight to the income sections.
        if (!shopStatistics.isBrand()) {
            addDivider(mLlShopRoot);

            // The bill rows and their thick divider appear only when the check list was built,
            // which needs a non-empty detail list.
            List<Item> checks = statistData.getChecks();
            if (CollectionUtils.isNotEmpty(checks)) {
                addHeaderText(mLlShopRoot, "上宾营业收入");
                Iterator<Item> iterator = checks.iterator();
                while (iterator.hasNext()) {
                    Item item = iterator.next();
                    if (item == null) {
                        continue;
                    }
                    addRow(mLlShopRoot, item.getItemName(), item.getItemAmount());
                }
                addThickDivider(mLlShopRoot);
            }

            // The discount section title is always drawn for a single shop, even when the reduces
            // list is empty.
            addSectionTitle(mLlShopRoot, "上宾营业优惠");

            List<Item> reduces = statistData.getReduces();
            if (CollectionUtils.isNotEmpty(reduces)) {
                Iterator<Item> iterator = reduces.iterator();
                while (iterator.hasNext()) {
                    Item item = iterator.next();
                    if (item == null) {
                        continue;
                    }
                    addRow(mLlShopRoot, item.getItemName(), item.getItemAmount());
                }
            }

            addSpacer(mLlShopRoot);
            // The discount subtotal was formatted when shopData was built, so it is passed through
            // here as it is.
            addBoldRow(mLlShopRoot, "小计", statistData.getCheckReduceAmount());

            // The bracketed self-service discount rows follow the subtotal and exist only when the
            // statistics had a cashier result.
            List<Item> cashierReduces = statistData.getCashierReduces();
            if (CollectionUtils.isNotEmpty(cashierReduces)) {
                Iterator<Item> cashierIterator = cashierReduces.iterator();
                while (cashierIterator.hasNext()) {
                    Item item = cashierIterator.next();
                    if (item == null) {
                        continue;
                    }
                    addRow(mLlShopRoot, item.getItemName(), item.getItemAmount());
                }
            }
            addSectionTitle(mLlShopRoot, "上宾营业实收");

            List<Item> receipts = statistData.getReceipts();
            if (CollectionUtils.isNotEmpty(receipts)) {
                Iterator<Item> iterator = receipts.iterator();
                while (iterator.hasNext()) {
                    Item item = iterator.next();
                    if (item == null) {
                        continue;
                    }
                    addRow(mLlShopRoot, item.getItemName(), item.getItemAmount());
                }
            }
            addSpacer(mLlShopRoot);
            // The receipts subtotal is stored raw, so it is formatted here. A missing value gives
            // whatever formatAmount returns for null.
            addBoldRow(mLlShopRoot, "小计", ErrorMessages.formatAmount(statistData.getCheckReceiptsAmount()));

            List<Item> cashierReceipts = statistData.getCashierReceipts();
            if (CollectionUtils.isNotEmpty(cashierReceipts)) {
                Iterator<Item> cashierIterator = cashierReceipts.iterator();
                while (cashierIterator.hasNext()) {
                    Item item = cashierIterator.next();
                    if (item == null) {
                        continue;
                    }
                    addRow(mLlShopRoot, item.getItemName(), item.getItemAmount());
                }
            }
            // Every cash row, including the bracketed self-service ones, gets the "代记" prefix, so
            // "(其中自助…" shows as "代记(其中自助…".
            List<Item> cashs = statistData.getCashs();
            if (CollectionUtils.isNotEmpty(cashs)) {
                Iterator<Item> iterator = cashs.iterator();
                while (iterator.hasNext()) {
                    Item item = iterator.next();
                    if (item == null) {
                        continue;
                    }
                    addRow(mLlShopRoot, "代记" + item.getItemName(), item.getItemAmount());
                }
            }
        }

        // Non-business receipts get a brand or shop header. For a shop this list may hold only the
        // 1001 rows when other income counts are zero.
        List<Item> notChecks = statistData.getNotChecks();
        if (CollectionUtils.isNotEmpty(notChecks)) {
            addSpacer(mLlShopRoot);
            addDivider(mLlShopRoot);
            if (shopStatistics.isBrand()) {
                addHeaderText(mLlShopRoot, "品牌收入");
            } else {
                addHeaderText(mLlShopRoot, "上宾非营业实收");
            }
            Iterator<Item> notChecksIterator = notChecks.iterator();
            while (notChecksIterator.hasNext()) {
                Item item = notChecksIterator.next();
                if (item == null) {
                    continue;
                }
                addRow(mLlShopRoot, item.getItemName(), item.getItemAmount());
            }
        }

        // The thick divider is always added, even when no earlier section was drawn, to separate
        // the per-type income below.
        addThickDivider(mLlShopRoot);

        List<Item> charges = statistData.getCharges();
        List<Item> chargePayways = statistData.getChargePayways();
        // Each income type is gated on its payways list, not its summary list. A type without
        // pay-mode details draws nothing, even when its amount was counted in totals.
        if (CollectionUtils.isNotEmpty(chargePayways)) {
            addSectionTitle(mLlShopRoot, "充值");
            if (CollectionUtils.isNotEmpty(charges)) {
                Iterator<Item> iterator = charges.iterator();
                while (iterator.hasNext()) {
                    Item item = iterator.next();
                    if (item == null) {
                        continue;
                    }
                    addRow(mLlShopRoot, item.getItemName(), item.getItemAmount());
                }
            }

            // A spacer separates the type's amount and count from its per-pay-mode breakdown.
            addSpacer(mLlShopRoot);

            Iterator<Item> iterator = chargePayways.iterator();
            while (iterator.hasNext()) {
                Item item = iterator.next();
                if (item == null) {
                    continue;
                }
                addRow(mLlShopRoot, item.getItemName(), item.getItemAmount());
            }
        }

        // Member upgrades use the same gate: a title, summary rows, a spacer and then payway rows.
        List<Item> upgrades = statistData.getUpgrades();
        List<Item> upgradePayways = statistData.getUpgradePayways();
        if (CollectionUtils.isNotEmpty(upgradePayways)) {
            addSectionTitle(mLlShopRoot, "会员升级");
            if (CollectionUtils.isNotEmpty(upgrades)) {
                Iterator<Item> iterator = upgrades.iterator();
                while (iterator.hasNext()) {
                    Item item = iterator.next();
                    if (item == null) {
                        continue;
                    }
                    addRow(mLlShopRoot, item.getItemName(), item.getItemAmount());
                }
            }

            addSpacer(mLlShopRoot);
            Iterator<Item> iterator = upgradePayways.iterator();
            while (iterator.hasNext()) {
                Item item = iterator.next();
                if (item == null) {
                    continue;
                }
                addRow(mLlShopRoot, item.getItemName(), item.getItemAmount());
            }
        }

        // The groupon section follows the same payways gate.
        List<Item> groupons = statistData.getGroupons();
        List<Item> grouponPayways = statistData.getGrouponPayways();
        if (CollectionUtils.isNotEmpty(grouponPayways)) {
            addSectionTitle(mLlShopRoot, "砍价购买");
            if (CollectionUtils.isNotEmpty(groupons)) {
                Iterator<Item> iterator = groupons.iterator();
                while (iterator.hasNext()) {
                    Item item = iterator.next();
                    if (item == null) {
                        continue;
                    }
                    addRow(mLlShopRoot, item.getItemName(), item.getItemAmount());
                }
            }

            addSpacer(mLlShopRoot);
            Iterator<Item> iterator = grouponPayways.iterator();
            while (iterator.hasNext()) {
                Item item = iterator.next();
                if (item == null) {
                    continue;
                }
                addRow(mLlShopRoot, item.getItemName(), item.getItemAmount());
            }
        }

        // The lottery section follows the same payways gate.
        List<Item> lotterys = statistData.getLotterys();
        List<Item> lotteryPayways = statistData.getLotteryPayways();
        if (CollectionUtils.isNotEmpty(lotteryPayways)) {
            addSectionTitle(mLlShopRoot, "抽奖购买");
            if (CollectionUtils.isNotEmpty(lotterys)) {
                Iterator<Item> iterator = lotterys.iterator();
                while (iterator.hasNext()) {
                    Item item = iterator.next();
                    if (item == null) {
                        continue;
                    }
                    addRow(mLlShopRoot, item.getItemName(), item.getItemAmount());
                }
            }

            addSpacer(mLlShopRoot);
            Iterator<Item> iterator = lotteryPayways.iterator();
            while (iterator.hasNext()) {
                Item item = iterator.next();
                if (item == null) {
                    continue;
                }
                addRow(mLlShopRoot, item.getItemName(), item.getItemAmount());
            }
        }

        // The shopBuy section follows the same payways gate and is the last per-type income block.
        List<Item> shopBuys = statistData.getShopBuys();
        List<Item> shopBuyPayways = statistData.getShopBuyPayways();
        if (CollectionUtils.isNotEmpty(shopBuyPayways)) {
            addSectionTitle(mLlShopRoot, "售券");
            if (CollectionUtils.isNotEmpty(shopBuys)) {
                Iterator<Item> iterator = shopBuys.iterator();
                while (iterator.hasNext()) {
                    Item item = iterator.next();
                    if (item == null) {
                        continue;
                    }
                    addRow(mLlShopRoot, item.getItemName(), item.getItemAmount());
                }
            }

            addSpacer(mLlShopRoot);
            Iterator<Item> iterator = shopBuyPayways.iterator();
            while (iterator.hasNext()) {
                Item item = iterator.next();
                if (item == null) {
                    continue;
                }
                addRow(mLlShopRoot, item.getItemName(), item.getItemAmount());
            }
        }

        // The referral section exists only on the shop page, and only when buildShopData found
        // referral entries.
        List<Item> advs = statistData.getAdvs();
        if (CollectionUtils.isNotEmpty(advs)) {
            addDivider(mLlShopRoot);
            addHeaderText(mLlShopRoot, "上宾转介绍支出");
            Iterator<Item> iterator = advs.iterator();
            while (iterator.hasNext()) {
                Item item = iterator.next();
                if (item == null) {
                    continue;
                }
                addRow(mLlShopRoot, item.getItemName(), item.getItemAmount());
            }
            addSpacer(mLlShopRoot);
            // The referral subtotal is a String.valueOf double, formatted here, so 50.0 shows in
            // the formatAmount style.
            addBoldRow(mLlShopRoot, "小计", ErrorMessages.formatAmount(statistData.getAdvsAmount()));
        }

        // The receipts summary is always drawn, even when no detail list existed. The total then
        // comes from getTotalReceiptsAmount's unset value.
        addSpacer(mLlShopRoot);
        addDivider(mLlShopRoot);
        addHeaderText(mLlShopRoot, "实收汇总");
        String totalReceiptsAmount = statistData.getTotalReceiptsAmount();
        addRow(mLlShopRoot, "上宾总实收", ErrorMessages.formatAmount(totalReceiptsAmount));
        String cashierReceiptAmount = statistData.getCashierReceiptAmount();
        // The self-service line appears only when the stored cashier amount parses above zero.
        if (NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(cashierReceiptAmount))) {
            addRow(mLlShopRoot, "(其中自助收款", ErrorMessages.formatAmount(cashierReceiptAmount) + ")");
        }
        // Per-pay-mode totals follow, each with a "总笔数" row, in the fixed order set in
        // buildShopData.
        List<Item> statists = statistData.getStatists();
        if (CollectionUtils.isNotEmpty(statists)) {
            Iterator<Item> statIterator = statists.iterator();
            while (statIterator.hasNext()) {
                Item item = statIterator.next();
                if (item == null) {
                    continue;
                }
                addRow(mLlShopRoot, item.getItemName(), item.getItemAmount());
            }
        }

        List<Item> rewardPayways = statistData.getRewardPayways();
        List<Item> refundPayways = statistData.getRefundPayways();
        List<Item> couponslst = statistData.getCoupons();
        // The notes heading, after five spacers and a divider, appears when rewards, refund
        // payways or coupons exist. Refund categories on their own do not add it.
        if (CollectionUtils.isNotEmpty(rewardPayways) || CollectionUtils.isNotEmpty(refundPayways) || CollectionUtils.isNotEmpty(couponslst)) {
            addSpacer(mLlShopRoot);
            addSpacer(mLlShopRoot);
            addSpacer(mLlShopRoot);
            addSpacer(mLlShopRoot);
            addSpacer(mLlShopRoot);
            addDivider(mLlShopRoot);
            addHeaderText(mLlShopRoot, "备注说明");
        }

        List<Item> rewards = statistData.getRewards();
        // Reward rows appear only with reward payways, the same condition used when buildShopData
        // stored the rewards.
        if (CollectionUtils.isNotEmpty(rewardPayways)) {
            addSectionTitle(mLlShopRoot, "打赏");
            if (CollectionUtils.isNotEmpty(rewards)) {
                Iterator<Item> rewardIterator = rewards.iterator();
                while (rewardIterator.hasNext()) {
                    Item item = rewardIterator.next();
                    if (item == null) {
                        continue;
                    }
                    addRow(mLlShopRoot, item.getItemName(), item.getItemAmount());
                }
            }
            addSpacer(mLlShopRoot);
            Iterator<Item> paywayIterator = rewardPayways.iterator();
            while (paywayIterator.hasNext()) {
                Item item = paywayIterator.next();
                if (item == null) {
                    continue;
                }
                addRow(mLlShopRoot, item.getItemName(), item.getItemAmount());
            }
        }

        List<Item> refunds = statistData.getRefunds();
        // The refund title appears when either refund list has rows. Categories come first, then
        // channels after a spacer.
        if (CollectionUtils.isNotEmpty(refunds) || CollectionUtils.isNotEmpty(refundPayways)) {
            addSectionTitle(mLlShopRoot, "退款");
        }
        if (CollectionUtils.isNotEmpty(refunds)) {
            Iterator<Item> refundIterator = refunds.iterator();
            while (refundIterator.hasNext()) {
                Item item = refundIterator.next();
                if (item == null) {
                    continue;
                }
                addRow(mLlShopRoot, item.getItemName(), item.getItemAmount());
            }
        }
        if (CollectionUtils.isNotEmpty(refundPayways)) {
            addSpacer(mLlShopRoot);
            Iterator<Item> paywayIterator = refundPayways.iterator();
            while (paywayIterator.hasNext()) {
                Item item = paywayIterator.next();
                if (item == null) {
                    continue;
                }
                addRow(mLlShopRoot, item.getItemName(), item.getItemAmount());
            }
        }
        // Coupon rows are name and count pairs. A blank count leaves only the name column.
        if (CollectionUtils.isNotEmpty(couponslst)) {
            addSectionTitle(mLlShopRoot, "核销券");
            Iterator<Item> couponIterator = couponslst.iterator();
            while (couponIterator.hasNext()) {
                Item item = couponIterator.next();
                if (item == null) {
                    continue;
                }
                addRow(mLlShopRoot, item.getItemName(), item.getItemAmount());
            }
        }

        // The card section gets its own five spacers, divider and heading, whether or not the
        // notes section came before it.
        List<Item> cards = statistData.getCards();
        if (CollectionUtils.isNotEmpty(cards)) {
            addSpacer(mLlShopRoot);
            addSpacer(mLlShopRoot);
            addSpacer(mLlShopRoot);
            addSpacer(mLlShopRoot);
            addSpacer(mLlShopRoot);
            addDivider(mLlShopRoot);
            addHeaderText(mLlShopRoot, "探长探店广告社交收支");
            addSectionTitle(mLlShopRoot, "推广价值");
            Iterator<Item> couponIterator = cards.iterator();
            while (couponIterator.hasNext()) {
                Item item = couponIterator.next();
                if (item == null) {
                    continue;
                }
                addRow(mLlShopRoot, item.getItemName(), item.getItemAmount());
            }
        }


        // The operator and time are read at draw time and stored on the shopData field, which is
        // the object buildShopData passed in. Printing relies on this.
        addSpacer(mLlShopRoot);
        String staffName = StaffInfoStore.getInstance().getNickname();
        String printTime = DateUtils.formatNowDash();
        shopData.setStaffName(staffName);
        shopData.setPrintDateTime(printTime);
        addLeftText(mLlShopRoot, String.format("操作员：%s", staffName));
        addLeftText(mLlShopRoot, String.format("打印于：%s", printTime));
    }

    /**
     * Saves the captured bitmap through ShareImageSaver and reports the result with a short toast.
     * Success and failure are both handled only by the callback.
     */
    private void saveBitmap(Bitmap bitmap) {
        ShareImageSaver.saveImage(context, bitmap, new ShareImageSaver.SaveCallback() {
            @Override
            public void onSuccess() {
                // The success toast names the fixed folder string used in the format, not a path
                // returned by the saver.
                String content = String.format("图片已保存至%s 文件夹", "sharejoy");
                Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure() {
                // On failure the user sees only a short message, and nothing is retried.
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 绘制品牌汇总
     */
    private void drawBrandPage(StatistData statistData) {
        // Draws the brand summary into mLlBrandRoot in the same section order as drawShopPage, but
        // with no referral section. initTitleLayout never fills advs.
        String name = statistData.getName();
        String startTime = statistData.getStartTime();
        String endTime = statistData.getEndTime();

        addBigTitle(mLlBrandRoot, name);
        addNormalText(mLlBrandRoot, startTime);
        addNormalText(mLlBrandRoot, endTime);

        // The business sections appear only when this data is for a single shop. For a brand, that
        // block is skipped.
        if (!brandStatistics.isBrand()) {
            addDivider(mLlBrandRoot);

            List<Item> checks = statistData.getChecks();
            if (CollectionUtils.isNotEmpty(checks)) {
                addHeaderText(mLlBrandRoot, "上宾营业收入");
                Iterator<Item> iterator = checks.iterator();
                while (iterator.hasNext()) {
                    Item item = iterator.next();
                    if (item == null) {
                        continue;
                    }
                    addRow(mLlBrandRoot, item.getItemName(), item.getItemAmount());
                }
                addThickDivider(mLlBrandRoot);
            }

            addSectionTitle(mLlBrandRoot, "上宾营业优惠");

            List<Item> reduces = statistData.getReduces();
            if (CollectionUtils.isNotEmpty(reduces)) {
                Iterator<Item> iterator = reduces.iterator();
                while (iterator.hasNext()) {
                    Item item = iterator.next();
                    if (item == null) {
                        continue;
                    }
                    addRow(mLlBrandRoot, item.getItemName(), item.getItemAmount());
                }
            }

            addSpacer(mLlBrandRoot);
            // The brand discount subtotal was pre-formatted by initTitleLayout.
            addBoldRow(mLlBrandRoot, "小计", statistData.getCheckReduceAmount());

            List<Item> cashierReduces = statistData.getCashierReduces();
            if (CollectionUtils.isNotEmpty(cashierReduces)) {
                Iterator<Item> cashierIterator = cashierReduces.iterator();
                while (cashierIterator.hasNext()) {
                    Item item = cashierIterator.next();
                    if (item == null) {
                        continue;
                    }
                    addRow(mLlBrandRoot, item.getItemName(), item.getItemAmount());
                }
            }
            addSectionTitle(mLlBrandRoot, "上宾营业实收");

            List<Item> receipts = statistData.getReceipts();
            if (CollectionUtils.isNotEmpty(receipts)) {
                Iterator<Item> iterator = receipts.iterator();
                while (iterator.hasNext()) {
                    Item item = iterator.next();
                    if (item == null) {
                        continue;
                    }
                    addRow(mLlBrandRoot, item.getItemName(), item.getItemAmount());
                }
            }
            addSpacer(mLlBrandRoot);
            // The real-receipts subtotal is stored raw and formatted here.
            addBoldRow(mLlBrandRoot, "小计", ErrorMessages.formatAmount(statistData.getCheckReceiptsAmount()));

            List<Item> cashierReceipts = statistData.getCashierReceipts();
            if (CollectionUtils.isNotEmpty(cashierReceipts)) {
                Iterator<Item> cashierIterator = cashierReceipts.iterator();
                while (cashierIterator.hasNext()) {
                    Item item = cashierIterator.next();
                    if (item == null) {
                        continue;
                    }
                    addRow(mLlBrandRoot, item.getItemName(), item.getItemAmount());
                }
            }
            List<Item> cashs = statistData.getCashs();
            if (CollectionUtils.isNotEmpty(cashs)) {
                Iterator<Item> iterator = cashs.iterator();
                while (iterator.hasNext()) {
                    Item item = iterator.next();
                    if (item == null) {
                        continue;
                    }
                    // Cash rows, including self-service ones, get the "代记" prefix, as on the shop
                    // page.
                    addRow(mLlBrandRoot, "代记" + item.getItemName(), item.getItemAmount());
                }
            }
        }

        List<Item> notChecks = statistData.getNotChecks();
        if (CollectionUtils.isNotEmpty(notChecks)) {
            // For a brand, the header follows a spacer with no divider. For a single shop, a
            // divider is added as well.
            if (brandStatistics.isBrand()) {
                addSpacer(mLlBrandRoot);
                addHeaderText(mLlBrandRoot, "品牌收入");
            } else {
                addSpacer(mLlBrandRoot);
                addDivider(mLlBrandRoot);
                addHeaderText(mLlBrandRoot, "上宾非营业实收");
            }
            Iterator<Item> notChecksIterator = notChecks.iterator();
            while (notChecksIterator.hasNext()) {
                Item item = notChecksIterator.next();
                if (item == null) {
                    continue;
                }
                addRow(mLlBrandRoot, item.getItemName(), item.getItemAmount());
            }
        }

        // The thick divider is always added before the per-type income sections.
        addThickDivider(mLlBrandRoot);

        List<Item> charges = statistData.getCharges();
        List<Item> chargePayways = statistData.getChargePayways();
        // The charge section, like the others below, is gated on its payways list, so a type
        // without pay-mode details is left off even though it was counted in totals.
        if (CollectionUtils.isNotEmpty(chargePayways)) {
            addSectionTitle(mLlBrandRoot, "充值");
            if (CollectionUtils.isNotEmpty(charges)) {
                Iterator<Item> iterator = charges.iterator();
                while (iterator.hasNext()) {
                    Item item = iterator.next();
                    if (item == null) {
                        continue;
                    }
                    addRow(mLlBrandRoot, item.getItemName(), item.getItemAmount());
                }
            }

            addSpacer(mLlBrandRoot);

            Iterator<Item> iterator = chargePayways.iterator();
            while (iterator.hasNext()) {
                Item item = iterator.next();
                if (item == null) {
                    continue;
                }
                addRow(mLlBrandRoot, item.getItemName(), item.getItemAmount());
            }
        }

        List<Item> upgrades = statistData.getUpgrades();
        List<Item> upgradePayways = statistData.getUpgradePayways();
        // The upgrade, groupon, lottery and shopBuy sections all follow the same title, rows,
        // spacer and payways pattern.
        if (CollectionUtils.isNotEmpty(upgradePayways)) {
            addSectionTitle(mLlBrandRoot, "会员升级");
            if (CollectionUtils.isNotEmpty(upgrades)) {
                Iterator<Item> iterator = upgrades.iterator();
                while (iterator.hasNext()) {
                    Item item = iterator.next();
                    if (item == null) {
                        continue;
                    }
                    addRow(mLlBrandRoot, item.getItemName(), item.getItemAmount());
                }
            }

            addSpacer(mLlBrandRoot);
            Iterator<Item> iterator = upgradePayways.iterator();
            while (iterator.hasNext()) {
                Item item = iterator.next();
                if (item == null) {
                    continue;
                }
                addRow(mLlBrandRoot, item.getItemName(), item.getItemAmount());
            }
        }

        List<Item> groupons = statistData.getGroupons();
        List<Item> grouponPayways = statistData.getGrouponPayways();
        if (CollectionUtils.isNotEmpty(grouponPayways)) {
            addSectionTitle(mLlBrandRoot, "砍价购买");
            if (CollectionUtils.isNotEmpty(groupons)) {
                Iterator<Item> iterator = groupons.iterator();
                while (iterator.hasNext()) {
                    Item item = iterator.next();
                    if (item == null) {
                        continue;
                    }
                    addRow(mLlBrandRoot, item.getItemName(), item.getItemAmount());
                }
            }

            addSpacer(mLlBrandRoot);
            Iterator<Item> iterator = grouponPayways.iterator();
            while (iterator.hasNext()) {
                Item item = iterator.next();
                if (item == null) {
                    continue;
                }
                addRow(mLlBrandRoot, item.getItemName(), item.getItemAmount());
            }
        }

        List<Item> lotterys = statistData.getLotterys();
        List<Item> lotteryPayways = statistData.getLotteryPayways();
        if (CollectionUtils.isNotEmpty(lotteryPayways)) {
            addSectionTitle(mLlBrandRoot, "抽奖购买");
            if (CollectionUtils.isNotEmpty(lotterys)) {
                Iterator<Item> iterator = lotterys.iterator();
                while (iterator.hasNext()) {
                    Item item = iterator.next();
                    if (item == null) {
                        continue;
                    }
                    addRow(mLlBrandRoot, item.getItemName(), item.getItemAmount());
                }
            }

            addSpacer(mLlBrandRoot);
            Iterator<Item> iterator = lotteryPayways.iterator();
            while (iterator.hasNext()) {
                Item item = iterator.next();
                if (item == null) {
                    continue;
                }
                addRow(mLlBrandRoot, item.getItemName(), item.getItemAmount());
            }
        }

        List<Item> shopBuys = statistData.getShopBuys();
        List<Item> shopBuyPayways = statistData.getShopBuyPayways();
        if (CollectionUtils.isNotEmpty(shopBuyPayways)) {
            addSectionTitle(mLlBrandRoot, "售券");
            if (CollectionUtils.isNotEmpty(shopBuys)) {
                Iterator<Item> iterator = shopBuys.iterator();
                while (iterator.hasNext()) {
                    Item item = iterator.next();
                    if (item == null) {
                        continue;
                    }
                    addRow(mLlBrandRoot, item.getItemName(), item.getItemAmount());
                }
            }

            addSpacer(mLlBrandRoot);
            Iterator<Item> iterator = shopBuyPayways.iterator();
            while (iterator.hasNext()) {
                Item item = iterator.next();
                if (item == null) {
                    continue;
                }
                addRow(mLlBrandRoot, item.getItemName(), item.getItemAmount());
            }
        }

        // The summary is always drawn, with the total stored by initTitleLayout formatted here.
        addSpacer(mLlBrandRoot);
        addDivider(mLlBrandRoot);
        addHeaderText(mLlBrandRoot, "实收汇总");
        String totalReceiptsAmount = statistData.getTotalReceiptsAmount();
        addRow(mLlBrandRoot, "上宾总实收", ErrorMessages.formatAmount(totalReceiptsAmount));
        String cashierReceiptAmount = statistData.getCashierReceiptAmount();
        // The self-service line appears only when the stored amount parses above zero.
        if (NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(cashierReceiptAmount))) {
            addRow(mLlBrandRoot, "(其中自助收款", ErrorMessages.formatAmount(cashierReceiptAmount) + ")");
        }
        List<Item> statists = statistData.getStatists();
        if (CollectionUtils.isNotEmpty(statists)) {
            Iterator<Item> statIterator = statists.iterator();
            while (statIterator.hasNext()) {
                Item item = statIterator.next();
                if (item == null) {
                    continue;
                }
                addRow(mLlBrandRoot, item.getItemName(), item.getItemAmount());
            }
        }

        List<Item> rewardPayways = statistData.getRewardPayways();
        List<Item> refundPayways = statistData.getRefundPayways();
        List<Item> couponslst = statistData.getCoupons();
        // The notes heading depends on rewards, refund payways or coupons. Refund categories alone
        // still get their own "退款" title below.
        if (CollectionUtils.isNotEmpty(rewardPayways) || CollectionUtils.isNotEmpty(refundPayways) || CollectionUtils.isNotEmpty(couponslst)) {
            addSpacer(mLlBrandRoot);
            addSpacer(mLlBrandRoot);
            addSpacer(mLlBrandRoot);
            addSpacer(mLlBrandRoot);
            addSpacer(mLlBrandRoot);
            addDivider(mLlBrandRoot);
            addHeaderText(mLlBrandRoot, "备注说明");
        }

        List<Item> rewards = statistData.getRewards();
        if (CollectionUtils.isNotEmpty(rewardPayways)) {
            addSectionTitle(mLlBrandRoot, "打赏");
            if (CollectionUtils.isNotEmpty(rewards)) {
                Iterator<Item> rewardIterator = rewards.iterator();
                while (rewardIterator.hasNext()) {
                    Item item = rewardIterator.next();
                    if (item == null) {
                        continue;
                    }
                    addRow(mLlBrandRoot, item.getItemName(), item.getItemAmount());
                }
            }
            addSpacer(mLlBrandRoot);
            Iterator<Item> paywayIterator = rewardPayways.iterator();
            while (paywayIterator.hasNext()) {
                Item item = paywayIterator.next();
                if (item == null) {
                    continue;
                }
                addRow(mLlBrandRoot, item.getItemName(), item.getItemAmount());
            }
        }

        // The refund title appears when either refund list has rows. Channel rows come after a
        // spacer.
        List<Item> refunds = statistData.getRefunds();
        if (CollectionUtils.isNotEmpty(refunds) || CollectionUtils.isNotEmpty(refundPayways)) {
            addSectionTitle(mLlBrandRoot, "退款");
        }
        if (CollectionUtils.isNotEmpty(refunds)) {
            Iterator<Item> refundIterator = refunds.iterator();
            while (refundIterator.hasNext()) {
                Item item = refundIterator.next();
                if (item == null) {
                    continue;
                }
                addRow(mLlBrandRoot, item.getItemName(), item.getItemAmount());
            }
        }
        if (CollectionUtils.isNotEmpty(refundPayways)) {
            addSpacer(mLlBrandRoot);
            Iterator<Item> paywayIterator = refundPayways.iterator();
            while (paywayIterator.hasNext()) {
                Item item = paywayIterator.next();
                if (item == null) {
                    continue;
                }
                addRow(mLlBrandRoot, item.getItemName(), item.getItemAmount());
            }
        }
        if (CollectionUtils.isNotEmpty(couponslst)) {
            addSectionTitle(mLlBrandRoot, "核销券");
            Iterator<Item> couponIterator = couponslst.iterator();
            while (couponIterator.hasNext()) {
                Item item = couponIterator.next();
                if (item == null) {
                    continue;
                }
                addRow(mLlBrandRoot, item.getItemName(), item.getItemAmount());
            }
        }

        List<Item> cards = statistData.getCards();
        // The card section has its own spacers, divider and heading, whatever was drawn before it.
        if (CollectionUtils.isNotEmpty(cards)) {
            addSpacer(mLlBrandRoot);
            addSpacer(mLlBrandRoot);
            addSpacer(mLlBrandRoot);
            addSpacer(mLlBrandRoot);
            addSpacer(mLlBrandRoot);
            addDivider(mLlBrandRoot);
            addHeaderText(mLlBrandRoot, "探长探店广告社交收支");
            addSectionTitle(mLlBrandRoot, "推广价值");
            Iterator<Item> couponIterator = cards.iterator();
            while (couponIterator.hasNext()) {
                Item item = couponIterator.next();
                if (item == null) {
                    continue;
                }
                addRow(mLlBrandRoot, item.getItemName(), item.getItemAmount());
            }
        }

        addSpacer(mLlBrandRoot);
        String staffName = StaffInfoStore.getInstance().getNickname();
        String printTime = DateUtils.formatNowDash();
        // The operator and time go onto the brandData field, which is the object initTitleLayout
        // passed in, so a later print includes them.
        brandData.setStaffName(staffName);
        brandData.setPrintDateTime(printTime);
        addLeftText(mLlBrandRoot, String.format("操作员：%s", staffName));
        addLeftText(mLlBrandRoot, String.format("打印于：%s", printTime));
    }

    /**
     * 添加粗分隔线
     */
    public void addThickDivider(LinearLayout item) {
        // Adds a full-width, 5dp-high view filled with the thick dashed drawable. It takes no text
        // and always adds a view.
        LinearLayout.LayoutParams params = new LinearLayout
                .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(context, 5));
        params.gravity = Gravity.CENTER_VERTICAL;
        View textView = new View(context);
        textView.setLayoutParams(params);
        textView.setBackgroundResource(R.drawable.thick_dashed_line);
        // From KitKat on, the view is drawn with a software layer, so its dashed background is
        // drawn by the software renderer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            textView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }
        item.addView(textView);
    }

    /**
     * 添加标题
     */
    public void addSectionTitle(LinearLayout item, String content) {
        // Adds a centred bold 16sp subsection title, smaller than the 20sp headers. Blank content
        // adds nothing.
        if (StringUtils.isNotBlank(content)) {
            LinearLayout.LayoutParams params = new LinearLayout
                    .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            TextView textView = new TextView(context);
            textView.setLayoutParams(params);
            textView.setTextColor(getResources().getColor(R.color.colorPrimaryText));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setGravity(Gravity.CENTER);
            textView.setText(content);
            item.addView(textView);
        }
    }

    /**
     * 添加普通字体-居左
     */
    public void addLeftText(LinearLayout item, String content) {
        // Adds a left-aligned 16sp line, used for the operator and print time. Blank content is
        // skipped, so a blank value still shows its prefix text.
        if (StringUtils.isNotBlank(content)) {
            LinearLayout.LayoutParams params = new LinearLayout
                    .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            TextView textView = new TextView(context);
            textView.setLayoutParams(params);
            textView.setTextColor(getResources().getColor(R.color.colorPrimaryText));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTypeface(Typeface.DEFAULT);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setText(content);
            item.addView(textView);
        }
    }

    /**
     * 添加两列文字
     *
     * @param content1 第一列左
     * @param content2 第二列右
     */
    public void addRow(LinearLayout item, String content1, String content2) {
        // Builds a horizontal row with a weight sum of 2, so that each column, given weight 1 and
        // width 0, takes exactly half the width.
        LinearLayout row = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout
                .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        row.setLayoutParams(params);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // With the weight sum fixed at 2, a row with only one column still gives that column half
        // the width. A value with a blank label therefore sits in the left half, right-aligned.
        row.setWeightSum(2.0f);

        // A blank label adds no left TextView. An empty label from the receipt merge therefore
        // shows only the amount.
        if (StringUtils.isNotBlank(content1)) {
            LinearLayout.LayoutParams paramText = new LinearLayout
                    .LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            TextView textView1 = new TextView(context);
            textView1.setLayoutParams(paramText);
            textView1.setTextColor(getResources().getColor(R.color.colorPrimaryText));
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            textView1.setText(content1);
            row.addView(textView1);
        }

        // A blank value adds no right TextView, so a coupon with no count shows only its name.
        if (StringUtils.isNotBlank(content2)) {
            LinearLayout.LayoutParams paramText = new LinearLayout
                    .LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            TextView textView = new TextView(context);
            textView.setLayoutParams(paramText);
            textView.setTextColor(getResources().getColor(R.color.colorPrimaryText));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            textView.setText(content2);
            row.addView(textView);
        }

        // The row is always added, even when both columns were blank, which leaves an empty row
        // with no text.
        item.addView(row);
    }

    /**
     * 添加两列文字，左列加粗
     *
     * @param content1 第一列左
     * @param content2 第二列右
     */
    public void addBoldRow(LinearLayout item, String content1, String content2) {
        // Builds the same two-column, weight 2 row as addRow, but with the left label in bold. It
        // is used for the "小计" subtotal rows.
        LinearLayout row = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout
                .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        row.setLayoutParams(params);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setWeightSum(2.0f);

        if (StringUtils.isNotBlank(content1)) {
            LinearLayout.LayoutParams paramText = new LinearLayout
                    .LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            TextView textView = new TextView(context);
            textView.setLayoutParams(paramText);
            textView.setTextColor(getResources().getColor(R.color.colorPrimaryText));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // Only the left column is bold. The value keeps the normal typeface so it matches the
            // amounts in the rows above.
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setText(content1);
            row.addView(textView);
        }

        if (StringUtils.isNotBlank(content2)) {
            LinearLayout.LayoutParams paramText = new LinearLayout
                    .LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            TextView textView = new TextView(context);
            textView.setLayoutParams(paramText);
            textView.setTextColor(getResources().getColor(R.color.colorPrimaryText));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            textView.setText(content2);
            row.addView(textView);
        }

        item.addView(row);
    }

    /**
     * 添加分隔线
     */
    public void addDivider(LinearLayout item) {
        // Adds a full-width dashed divider 10dp high, twice the height of addThickDivider, using a
        // different drawable.
        LinearLayout.LayoutParams params = new LinearLayout
                .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(context, 10));
        params.gravity = Gravity.CENTER_VERTICAL;
        View textView = new View(context);
        textView.setLayoutParams(params);
        textView.setBackgroundResource(R.drawable.vertical_dashed_line);
        // From KitKat on, the view uses a software layer, the same handling as the thick divider,
        // for drawing its dashed background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            textView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }
        item.addView(textView);
    }

    /**
     * 添加空行
     */
    public void addSpacer(LinearLayout item) {
        // Adds an empty full-width view 15dp high as vertical spacing. The draw methods call it
        // several times in a row to build larger gaps.
        LinearLayout row = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout
                .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(context, 15));
        params.gravity = Gravity.CENTER_VERTICAL;
        row.setLayoutParams(params);
        row.setOrientation(LinearLayout.HORIZONTAL);
        item.addView(row);
    }

}
