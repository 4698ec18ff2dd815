/*
 * Shows a shop or brand sales summary that arrives as a TabulateStatistics extra, then prints it
 * or saves a screenshot of it. initViews reads that extra and checks printer availability into
 * printMode. initTitleLayout then fills every section in one pass, in this order: header,
 * explanatory tip, totals, pay-way and category columns, per-type detail blocks, refunds, coupons,
 * the cashier block and the footer. The statistics and printMode fields are shared state:
 * printMode picks both the button label and what doMakePicture does, and statistics feeds both the
 * layout and the printer. Most multi-row sections are rendered as two parallel multi-line strings
 * in two TextViews, one for names and one for amounts, so row N of each column belongs together.
 */
package com.soldania.shop.ui.act.record;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.soldania.shop.models.entity.CashierResult;
import com.soldania.shop.models.entity.Category;
import com.soldania.shop.models.entity.Channel;
import com.soldania.shop.models.entity.CouponsResult;
import com.soldania.shop.models.entity.Detail;
import com.soldania.shop.models.entity.DetailInfo;
import com.soldania.shop.models.entity.ReduceDetailInfo;
import com.soldania.shop.models.entity.TabulateStatistics;
import com.soldania.shop.print.PrintController;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.DeviceUtils;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.ScreenshotUtils;
import com.soldania.shop.util.ShareImageSaver;
import com.soldania.shop.util.StringUtils;

import java.util.Collections;
import java.util.List;

/**
 * Screen for the tabulated statistics. The context, titleLayout and showMsg members used below are
 * not declared here and come from BaseOrderTipActivity or its superclasses. All bound views are
 * filled once, from the statistics field, inside initTitleLayout.
 */
public class StatistPictureOldActivity extends BaseOrderTipActivity {

    /**
     * Container for the deduction column pair (charge-card deduction and discount deduction). It
     * is hidden for brand statistics and shown otherwise, but its two TextViews are filled in both
     * cases.
     */
    @BindView(R.id.ll_statist_deduction)
    LinearLayout mLlStatistDeduction;
    /**
     * Action button. initTitleLayout sets its label from the brand flag and printMode, and a click
     * runs doMakePicture.
     */
    @BindView(R.id.btn_make_picture)
    Button mBtnMakePicture;
    /**
     * Scroll view whose whole content becomes the saved image when no printer is available, so
     * anything placed inside it appears in the picture.
     */
    @BindView(R.id.sv_check_content)
    ScrollView mSvCheckContent;
    /**
     * True when ReceiptBuilder reports a known printer. It is set once at the start of initViews,
     * before any label is chosen, and decides both the button text and whether a click prints or
     * saves a bitmap.
     */
    private boolean printMode;
    /**
     * Header line, filled as the shop name or a fixed brand label between the "※※" markers.
     */
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    /**
     * Start and end of the statistics period, shown as received from TabulateStatistics with the
     * "从" and "到" prefixes and no reformatting.
     */
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    /**
     * Row for the original-order total. It is visible only for non-brand statistics, where the
     * amount is computed as real total plus total reduce.
     */
    @BindView(R.id.ll_old_total_amount)
    LinearLayout mLlOldTotalAmount;
    @BindView(R.id.tv_old_total_amount)
    TextView mTvOldTotalAmount;
    /**
     * Real total and non-cash total, each formatted through ErrorMessages.formatAmount from the
     * raw strings in statistics.
     */
    @BindView(R.id.tv_real_total_amount)
    TextView mTvRealTotalAmount;
    @BindView(R.id.tv_nocash_total_amount)
    TextView mTvNocashTotalAmount;
    /**
     * Pay-way column pair. The left view holds one channel name per line and the right view holds
     * the matching amount-with-count on the same line index.
     */
    @BindView(R.id.tv_statist_payway)
    TextView mTvStatistPayway;
    @BindView(R.id.tv_statist_payway_amount)
    TextView mTvStatistPaywayAmount;
    /**
     * Fixed dashed-style separators. initListeners switches each of them to a software layer on
     * API 19 and above.
     */
    @BindView(R.id.vi_title_line)
    View mTotalTitleLine;
    @BindView(R.id.vi_title_type_line)
    View mTitleTypeLine;
    /**
     * Category column pair, built like the pay-way pair, except that each category name is
     * prefixed with a space.
     */
    @BindView(R.id.tv_statist_type)
    TextView mTvStatistType;
    @BindView(R.id.tv_statist_type_amount)
    TextView mTvStatistTypeAmount;
    /**
     * Refund section views. They are filled from refundChannels and refundCategories with the same
     * two-column scheme as the sales columns.
     */
    @BindView(R.id.refund_vi_title_line1)
    View mRefundTitleLine1;
    @BindView(R.id.refund_vi_title_line2)
    View mRefundTitleLine2;
    @BindView(R.id.tv_refund_statist_payway)
    TextView mTvRefundStatistPayway;
    @BindView(R.id.tv_refund_statist_payway_amount)
    TextView mTvRefundStatistPaywayAmount;
    @BindView(R.id.tv_refund_statist_type)
    TextView mTvRefundStatistType;
    @BindView(R.id.tv_refund_statist_type_amount)
    TextView mTvRefundStatistTypeAmount;
    @BindView(R.id.tv_statist_deduction)
    TextView mTvStatistDeduction;
    @BindView(R.id.tv_statist_deduction_amount)
    TextView mTvStatistDeductionAmount;
    /**
     * Cashier block. It is hidden when statistics has no CashierResult and otherwise shows the
     * cashier total, pay ways, reduce total and reduce detail rows.
     */
    @BindView(R.id.ll_cashier)
    LinearLayout mLlCashier;
    @BindView(R.id.tv_shangbin_amount)
    TextView mTvShangBinAmount;
    @BindView(R.id.ll_cashier_payway)
    LinearLayout mLlCashierPayway;
    @BindView(R.id.tv_cashier_payway_name)
    TextView mTvCashierPaywayName;
    @BindView(R.id.tv_cashier_pay_amount)
    TextView mTvCashierPayAmount;
    @BindView(R.id.tv_shangbin_reduce)
    TextView mTvShangbinReduce;
    @BindView(R.id.ll_cashier_reduce_item)
    LinearLayout mLlCashierReduceItem;
    @BindView(R.id.tv_cashier_reduce_name)
    TextView mTvCashierReduceName;
    @BindView(R.id.tv_cashier_reduce_amount)
    TextView mTvCashierReduceAmount;
    /**
     * Placeholder shown in place of the cashier reduce item row when the cashier has no reduce
     * detail entries.
     */
    @BindView(R.id.tv_cashier_reduce_detail_empty)
    TextView mTvCashierReduceDetailEmpty;
    /**
     * Views of the block driven by detail type "901": count, original amount, real amount, the two
     * deduction totals, discount detail rows and pay ways.
     */
    @BindView(R.id.ll_check_data)
    LinearLayout mLlCheckData;
    @BindView(R.id.ll_check_count)
    LinearLayout mLlCheckCount;
    @BindView(R.id.tv_check_count)
    TextView mTvCheckCount;
    @BindView(R.id.ll_check_original_amount)
    LinearLayout mLlCheckOriginalAmount;
    @BindView(R.id.tv_check_original_amount)
    TextView mTvCheckOriginalAmount;
    @BindView(R.id.ll_check_real_amount)
    LinearLayout mLlCheckRealAmount;
    @BindView(R.id.tv_check_real_amount)
    TextView mTvCheckRealAmount;
    @BindView(R.id.ll_charge_deduction_amount)
    LinearLayout mLlChargeDeductionAmount;
    @BindView(R.id.tv_charge_deduction_amount)
    TextView mTvChargeDeductionAmount;
    @BindView(R.id.ll_discount_deduction_amount)
    LinearLayout mLlDiscountDeductionAmount;
    @BindView(R.id.tv_discount_deduction_amount)
    TextView mTvDiscountDeductionAmount;
    @BindView(R.id.ll_discount_deduction_detail_item)
    LinearLayout mLlDiscountDeductionDetailItem;
    @BindView(R.id.tv_discount_name)
    TextView mTvDiscountName;
    @BindView(R.id.tv_discount_amount)
    TextView mTvDiscountAmount;
    /**
     * Placeholder shown instead of the discount detail row when the "901" detail has no reduce
     * detail entries.
     */
    @BindView(R.id.tv_discount_deduction_detail_empty)
    TextView mTvDiscountDeductionDetailEmpty;
    @BindView(R.id.ll_discount_deduction_detail)
    LinearLayout mLlDiscountDeductionDetail;
    @BindView(R.id.ll_check_payway)
    LinearLayout mLlCheckPayway;
    @BindView(R.id.tv_check_payway_name)
    TextView mTvCheckPaywayName;
    @BindView(R.id.tv_check_payway_amount)
    TextView mTvCheckPayAmount;
    /**
     * Shown only when the whole detail list is null or empty. It stays hidden when the list has
     * entries even if none of them is type "901".
     */
    @BindView(R.id.tv_check_empty)
    TextView mTvCheckEmpty;
    /**
     * The fastpay block is driven by detail type "909". Its title line is a separator whose
     * visibility every later detail case re-evaluates from isCheck.
     */
    @BindView(R.id.fastpay_vi_title_line)
    View mFastpayTitleLine;
    @BindView(R.id.ll_fastpay_data)
    LinearLayout mLlFastPayData;
    @BindView(R.id.ll_fastpay_count)
    LinearLayout mLlFastpayCount;
    @BindView(R.id.tv_fastpay_count)
    TextView mTvFastpayCount;
    @BindView(R.id.ll_fastpay_real_amount)
    LinearLayout mLlFastpayRealAmount;
    @BindView(R.id.tv_fastpay_real_amount)
    TextView mTvFastpayRealAmount;
    @BindView(R.id.ll_fastpay_payway)
    LinearLayout mLlFastpayPayway;
    @BindView(R.id.tv_fastpay_payway_name)
    TextView mTvFastpayPaywayName;
    @BindView(R.id.tv_fastpay_payway_amount)
    TextView mTvFastpayPaywayAmount;
    /**
     * The charge block is driven by detail type "902". Besides count and real amount it shows the
     * given amount from Detail.getGiven.
     */
    @BindView(R.id.charge_vi_title_line)
    View mChargeTitleLine;
    @BindView(R.id.ll_charge_data)
    LinearLayout mLlChargeData;
    @BindView(R.id.ll_charge_count)
    LinearLayout mLlChargeCount;
    @BindView(R.id.tv_charge_count)
    TextView mTvChargeCount;
    @BindView(R.id.ll_charge_real_amount)
    LinearLayout mLlChargeRealAmount;
    @BindView(R.id.tv_charge_real_amount)
    TextView mTvChargeRealAmount;
    @BindView(R.id.ll_charge_giver_amount)
    LinearLayout mLlChargeGiverAmount;
    @BindView(R.id.tv_charge_giver_amount)
    TextView mTvChargeGiverAmount;
    @BindView(R.id.ll_charge_payway)
    LinearLayout mLlChargePayway;
    @BindView(R.id.tv_charge_payway_name)
    TextView mTvChargePaywayName;
    @BindView(R.id.tv_charge_payway_amount)
    TextView mTvChargePaywayAmount;
    /**
     * The upgrade block is driven by detail type "904". Its separator is visible when a "902"
     * detail was handled earlier in the sorted list.
     */
    @BindView(R.id.upgrade_vi_title_line)
    View mUpgradeTitleLine;
    @BindView(R.id.ll_upgrade_data)
    LinearLayout mLlUpgradeData;
    @BindView(R.id.ll_upgrade_count)
    LinearLayout mLlUpgradeCount;
    @BindView(R.id.tv_upgrade_count)
    TextView mTvUpgradeCount;
    @BindView(R.id.ll_upgrade_real_amount)
    LinearLayout mLlUpgradeRealAmount;
    @BindView(R.id.tv_upgrade_real_amount)
    TextView mTvUpgradeRealAmount;
    @BindView(R.id.ll_upgrade_payway)
    LinearLayout mLlUpgradePayway;
    @BindView(R.id.tv_upgrade_payway_name)
    TextView mTvUpgradePaywayName;
    @BindView(R.id.tv_upgrade_payway_amount)
    TextView mTvUpgradePaywayAmount;
    /**
     * The groupon block is driven by detail type "905". Its separator depends on whether a "904"
     * detail came first.
     */
    @BindView(R.id.groupon_vi_title_line)
    View mGrouponTitleLine;
    @BindView(R.id.ll_groupon_data)
    LinearLayout mLlGrouponData;
    @BindView(R.id.ll_groupon_count)
    LinearLayout mLlGrouponCount;
    @BindView(R.id.tv_groupon_count)
    TextView mTvGrouponCount;
    @BindView(R.id.ll_groupon_real_amount)
    LinearLayout mLlGrouponRealAmount;
    @BindView(R.id.tv_groupon_real_amount)
    TextView mTvGrouponRealAmount;
    @BindView(R.id.ll_groupon_payway)
    LinearLayout mLlGrouponPayway;
    @BindView(R.id.tv_groupon_payway_name)
    TextView mTvGrouponPaywayName;
    @BindView(R.id.tv_groupon_payway_amount)
    TextView mTvGrouponPaywayAmount;
    /**
     * The lottery block is driven by detail type "906". Its separator depends on whether a "905"
     * detail came first.
     */
    @BindView(R.id.lottery_vi_title_line)
    View mLotteryTitleLine;
    @BindView(R.id.ll_lottery_data)
    LinearLayout mLlLotteryData;
    @BindView(R.id.ll_lottery_count)
    LinearLayout mLlLotteryCount;
    @BindView(R.id.tv_lottery_count)
    TextView mTvLotteryCount;
    @BindView(R.id.ll_lottery_real_amount)
    LinearLayout mLlLotteryRealAmount;
    @BindView(R.id.tv_lottery_real_amount)
    TextView mTvLotteryRealAmount;
    @BindView(R.id.ll_lottery_payway)
    LinearLayout mLlLotteryPayway;
    @BindView(R.id.tv_lottery_payway_name)
    TextView mTvLotteryPaywayName;
    @BindView(R.id.tv_lottery_payway_amount)
    TextView mTvLotteryPaywayAmount;
    /**
     * The reward block is driven by detail type "907". It is the last block, and its own case sets
     * no flag.
     */
    @BindView(R.id.reward_vi_title_line)
    View mRewardTitleLine;
    @BindView(R.id.ll_reward_data)
    LinearLayout mLlRewardData;
    @BindView(R.id.ll_reward_count)
    LinearLayout mLlRewardCount;
    @BindView(R.id.tv_reward_count)
    TextView mTvRewardCount;
    @BindView(R.id.ll_reward_real_amount)
    LinearLayout mLlRewardRealAmount;
    @BindView(R.id.tv_reward_real_amount)
    TextView mTvRewardRealAmount;
    @BindView(R.id.ll_reward_payway)
    LinearLayout mLlRewardPayway;
    @BindView(R.id.tv_reward_payway_name)
    TextView mTvRewardPaywayName;
    @BindView(R.id.tv_reward_payway_amount)
    TextView mTvRewardPaywayAmount;
    /**
     * The buy block is driven by detail type "903". Its separator depends on whether a "906"
     * detail came first.
     */
    @BindView(R.id.ll_buy_data)
    LinearLayout mLlBuyData;
    @BindView(R.id.buy_vi_title_line)
    View mBuyTitleLine;
    @BindView(R.id.ll_buy_count)
    LinearLayout mLlBuyCount;
    @BindView(R.id.tv_buy_count)
    TextView mTvBuyCount;
    @BindView(R.id.ll_buy_real_amount)
    LinearLayout mLlBuyRealAmount;
    @BindView(R.id.tv_buy_real_amount)
    TextView mTvBuyRealAmount;
    @BindView(R.id.ll_buy_payway)
    LinearLayout mLlBuyPayway;
    @BindView(R.id.tv_buy_payway_name)
    TextView mTvBuyPaywayName;
    @BindView(R.id.tv_buy_payway_amount)
    TextView mTvBuyPaywayAmount;
    /**
     * Used-coupon section. It is hidden for brand statistics. For shops, mLlUsedCoupon receives
     * one dynamically built row per non-null coupon, or a single "无" label when there are none.
     */
    @BindView(R.id.coupons_vi_title_line1)
    View mCouponsTitleLine1;
    @BindView(R.id.tv_used_coupons_title)
    TextView mTvUsedCouponsTitle;
    @BindView(R.id.ll_used_coupon)
    LinearLayout mLlUsedCoupon;
    @BindView(R.id.coupons_vi_title_line2)
    View mCouponsTitleLine2;
    /**
     * Footer with operator nickname and the time at which the screen was rendered.
     */
    @BindView(R.id.tv_staff_name)
    TextView mTvStaffName;
    @BindView(R.id.tv_print_time)
    TextView mTvPrintTime;
    @BindView(R.id.staff_vi_title_line1)
    View mStaffTitleLine1;
    @BindView(R.id.staff_vi_title_line2)
    View mStaffTitleLine2;
    /**
     * Explanatory text assembled in initTitleLayout. It lists the categories that make up each
     * total.
     */
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    /**
     * Statistics deserialized from the launching intent. When it is null, initViews finishes early
     * and nothing is rendered. Otherwise it feeds every view and is handed unchanged to
     * PrintController when printing.
     */
    private TabulateStatistics statistics;

    @Override
    protected void onAfterCreate() {

    }

    /**
     * Reads the printer state and the statistics extra, then renders. The early return on missing
     * data means initTitleLayout never runs with a null statistics field.
     */
    @Override
    protected void initViews() {
        // Must run before initTitleLayout, because that method picks the button label from
        // printMode.
        printMode = ReceiptBuilder.isAnyKnownPrinter();
        Intent intent = getIntent();
        if (intent != null) {
            // The "statistics" key must match the one createIntent writes. A missing extra or a
            // value of another type yields null here, or a cast failure for a
            // non-TabulateStatistics object.
            statistics = (TabulateStatistics) intent.getSerializableExtra("statistics");
        }
        // A missing intent and a missing extra end up in the same place: the "数据为空" message is
        // shown and the activity is removed through ActivityStack, leaving all views unfilled.
        if (statistics == null) {
            showMsg("数据为空");
            ActivityStack.getInstance().removeActivity(this);
            return;
        }
        initTitleLayout();
    }

    /**
     * Fills the whole screen from statistics in a fixed order. The two StringBuilders
     * payWayNameStr and payWayAmountStr are reused by every multi-row section, and each section
     * clears them before or after use. A section that forgets to clear inherits the previous
     * section's text.
     */
    private void initTitleLayout() {
        String shopName = StaffInfoStore.getInstance().getShopName();
        StaffInfoStore.getInstance().getBrand();
        String tvShopNameText = "";
        // The brand flag switches several things at once: the deduction block, the title string,
        // the header text, the button label, the tip formula, the original-total row and the
        // coupon section.
        if (statistics.isBrand()) {
            mLlStatistDeduction.setVisibility(View.GONE);
            titleLayout.setTitle(getResources().getString(R.string.brand_tabulate_statistics_title));
            // For brands the header is a fixed label rather than the shop name from
            // StaffInfoStore, so it looks like "※※ 品牌店 ※※".
            tvShopNameText = String.format("※※ %s ※※", "品牌店");
            if (printMode) {
                mBtnMakePicture.setText("打印品牌汇总");
            } else {
                mBtnMakePicture.setText("保存品牌汇总图片");
            }
        } else {
            mLlStatistDeduction.setVisibility(View.VISIBLE);
            titleLayout.setTitle(getResources().getString(R.string.tabulate_statistics_title));
            tvShopNameText = String.format("※※ %s ※※", shopName);
            if (printMode) {
                mBtnMakePicture.setText("打印本店汇总");
            } else {
                mBtnMakePicture.setText("保存本店汇总图片");
            }
        }
        tvShopName.setText(tvShopNameText);
        String startTime = statistics.getStartTime();
        String endTime = statistics.getEndTime();
        mTvStartTime.setText(String.format("从%s", startTime));
        mTvEndTime.setText(String.format("到%s", endTime));
        String amount = statistics.getAmount();
        String noCashAmount = statistics.getNoCashAmount();
        // reduce1 is the total reduce as a number, where an unparsable or missing value becomes 0.
        // reduce is the charge-card reduce formatted for display. youhuiamount is the discount
        // part, total reduce minus charge reduce. Example: reduce "30", chargeReduce "10" gives
        // youhuiamount 20.0, later shown as "￥20.00".
        double reduce1 = NumberUtils.parseDoubleOrZero(statistics.getReduce());
        String reduce = ErrorMessages.formatAmount(statistics.getChargeReduce());
        double youhuiamount = reduce1 - NumberUtils.parseDoubleOrZero(statistics.getChargeReduce());

        // The tip has two formula lines built from the same sorted category names. Example with
        // category names A and B: the shop gets "*原单总额=A+B+充值卡总抵扣+优惠总抵扣" and "*实收总额=A+B", while
        // the brand gets "*原单总额=A+B".
        StringBuilder tipstr = new StringBuilder();
        StringBuilder originStr = new StringBuilder();
        StringBuilder amountStr = new StringBuilder();
        //原单总额
        originStr.append("*原单总额=");
        //实收总额
        amountStr.append("*实收总额=");
        List<Category> amountTypeList = statistics.getCategories();
        if (CollectionUtils.isNotEmpty(amountTypeList)) {
            // Sorts in place by the natural ordering of Category, so the tip, the category column
            // and later loops all list categories in the same order.
            Collections.sort(amountTypeList);
            for (Category type : amountTypeList) {
                if (type != null) {
                    String cateName = ErrorMessages.getCategoryName(type.getType());
                    // Categories whose name resolves to blank add no term, so the formula never
                    // shows an empty term like "A++B".
                    if (StringUtils.isNotBlank(cateName)) {
                        originStr.append(String.format("%s+", cateName));
                        amountStr.append(String.format("%s+", cateName));
                    }
                }
            }
        }
        // For shops the "+" left after the last category becomes the joiner before "充值卡总抵扣". For
        // brands that trailing "+" is removed instead. With no categories, lastIndexOf returns -1
        // and nothing is deleted.
        if (!statistics.isBrand()) {
            originStr.append("充值卡总抵扣");
            originStr.append("+优惠总抵扣");
        } else {
            int endIndex = originStr.lastIndexOf("+");
            if (endIndex >=0) {
                originStr.deleteCharAt(endIndex);
            }
        }
        // The real-total formula never ends with the deduction terms, so its trailing "+" is
        // always stripped when one exists.
        int endIndex = amountStr.lastIndexOf("+");
        if (endIndex >=0) {
            amountStr.deleteCharAt(endIndex);
        }
        // The last two tip lines are fixed text. Only the two formula lines depend on the data.
        tipstr.append("说明:\n").append(originStr.toString() + "\n").append(amountStr.toString() + "\n").append("*实际划款金额(T+1)=实收总额-手续费\n").append("*退款汇总统计不计入实收统计");
        mTvTip.setText(tipstr.toString());
        // Original total = real total + total reduce. Example: amount "100" and reduce "30" give
        // 130, formatted by NumberUtils.formatMoney and shown with the overall order count.
        if (!statistics.isBrand()) {
            double parseDoubleOrZero = NumberUtils.parseDoubleOrZero(amount);
            double oldAmount = parseDoubleOrZero + reduce1;
            mLlOldTotalAmount.setVisibility(View.VISIBLE);
            mTvOldTotalAmount.setText(ErrorMessages.formatAmountWithCount(NumberUtils.formatMoney(oldAmount), statistics.getCount()));
        } else {
            mLlOldTotalAmount.setVisibility(View.GONE);
        }

        mTvRealTotalAmount.setText(ErrorMessages.formatAmount(amount));
        mTvNocashTotalAmount.setText(ErrorMessages.formatAmount(noCashAmount));
        // Name and amount builders shared by all later sections. They are cleared with delete(0,
        // length()) so the same objects can be reused.
        StringBuilder payWayNameStr = new StringBuilder();
        StringBuilder payWayAmountStr = new StringBuilder();
        List<Channel> channels = statistics.getChannels();
        if (CollectionUtils.isNotEmpty(channels)) {
            // Sorted in place by the natural ordering of Channel before rendering, so names and
            // amounts follow the same order.
            Collections.sort(channels);
            for (int i = 0; i < channels.size(); i++) {
                Channel channel = channels.get(i);
                if (channel != null) {
                    // The last row is appended without %n (the platform line separator) so the
                    // TextViews do not end with a blank line. Every other row ends with %n, which
                    // keeps line N of the name column beside line N of the amount column. Null
                    // entries add no line to either column.
                    if (i == channels.size() - 1) {
                        payWayNameStr.append(String.format("%s", channel.getPayModeText()));
                        payWayAmountStr.append(String.format("%s", ErrorMessages.formatAmountWithCount(channel.getAmount(), channel.getCount())));
                    } else {
                        payWayNameStr.append(String.format("%s%n", channel.getPayModeText()));
                        payWayAmountStr.append(String.format("%s%n", ErrorMessages.formatAmountWithCount(channel.getAmount(), channel.getCount())));
                    }
                }
            }
            mTvStatistPayway.setText(payWayNameStr.toString());
            mTvStatistPaywayAmount.setVisibility(View.VISIBLE);
            mTvStatistPaywayAmount.setText(payWayAmountStr.toString());
        } else {
            mTvStatistPayway.setText("无");
            mTvStatistPaywayAmount.setVisibility(View.GONE);
        }
        payWayNameStr.delete(0, payWayNameStr.length());
        payWayAmountStr.delete(0, payWayAmountStr.length());

        if (CollectionUtils.isNotEmpty(amountTypeList)) {
            Collections.sort(amountTypeList);
            for (int i = 0; i < amountTypeList.size(); i++) {
                Category category = amountTypeList.get(i);
                if (category != null) {
                    if (i == amountTypeList.size() - 1) {
                        // Category names carry a leading space. Amounts come from
                        // formatAmountWithCount, which combines each category's amount and count.
                        payWayNameStr.append(String.format(" %s", ErrorMessages.getCategoryName(category.getType())));
                        payWayAmountStr.append(String.format("%s", ErrorMessages.formatAmountWithCount(category.getAmount(), category.getCount())));
                    } else {
                        payWayNameStr.append(String.format(" %s%n", ErrorMessages.getCategoryName(category.getType())));
                        payWayAmountStr.append(String.format("%s%n", ErrorMessages.formatAmountWithCount(category.getAmount(), category.getCount())));
                    }
                }
            }
            mTvStatistType.setText(payWayNameStr.toString());
            mTvStatistTypeAmount.setVisibility(View.VISIBLE);
            mTvStatistTypeAmount.setText(payWayAmountStr.toString());
        } else {
            mTvStatistType.setText("无");
            mTvStatistTypeAmount.setVisibility(View.GONE);
        }
        payWayNameStr.delete(0, payWayNameStr.length());
        payWayAmountStr.delete(0, payWayAmountStr.length());
        // The deduction column always has exactly two rows: charge-card deduction from the
        // formatted chargeReduce, and discount deduction from youhuiamount with two decimals and a
        // "￥" prefix. They are filled even for brands, whose container is hidden.
        payWayNameStr.append(String.format("%s%n", "充值卡总抵扣"));
        payWayAmountStr.append(String.format("%s%n", reduce));
        payWayNameStr.append(String.format("%s", "优惠总抵扣"));
        payWayAmountStr.append(String.format("￥%.2f", youhuiamount));

        mTvStatistDeduction.setText(payWayNameStr.toString());
        mTvStatistDeductionAmount.setText(payWayAmountStr.toString());
        payWayNameStr.delete(0, payWayNameStr.length());
        payWayAmountStr.delete(0, payWayAmountStr.length());
        // Each Detail fills the block that matches its type code. Sorting first fixes the order in
        // which blocks are handled, and that order decides which separators appear.
        List<Detail> details = statistics.getDetail();
        if (CollectionUtils.isNotEmpty(details)) {
            mTvCheckEmpty.setVisibility(View.GONE);
            Collections.sort(details);
            // Flags recording which blocks have already been filled in this pass. Later cases read
            // them to decide whether the separator above an earlier block is shown. Example:
            // sorted types 901, 909, 902 leave the fastpay line visible (isCheck) and the charge
            // line visible (isFast).
            boolean isCheck = false;
            boolean isFast = false;
            boolean isCharge = false;
            boolean isUpgrade = false;
            boolean isGroupon = false;
            boolean isLottery = false;
            boolean isBuy = false;
            for (int i = 0; i < details.size(); i++) {
                Detail d = details.get(i);
                String type = d.getType();
                String detailCount = d.getCount();
                // A blank count is shown as "0" so the count views never stay empty for a present
                // block.
                if (StringUtils.isBlank(detailCount)) {
                    detailCount = "0";
                }
                // The type string selects the block. Codes with no case are passed over without
                // any visible effect, and no default branch exists.
                switch (type) {
                    //结账收银
                    case "901":
                        // Sets isCheck, which every later case reads for the fastpay separator.
                        // The block itself has no separator logic of its own.
                        isCheck = true;
                        mLlCheckData.setVisibility(View.VISIBLE);
                        mTvCheckCount.setText(detailCount);
                        mTvCheckOriginalAmount.setText(ErrorMessages.formatAmount(d.getOriginal()));
                        mTvCheckRealAmount.setText(ErrorMessages.formatAmount(d.getAmount()));
                        // The two deduction rows of this block reuse the statement-level values
                        // computed at the start of the method, not fields of the Detail.
                        mTvChargeDeductionAmount.setText(reduce);
                        mTvDiscountDeductionAmount.setText(String.format("￥%.2f", youhuiamount));
                        //结账收银优惠抵扣明细
                        List<ReduceDetailInfo> reduceDetail = d.getReduceDetail();
                        // Discount detail rows use each entry's content text and formatAmount
                        // without a count. With no entries, the placeholder replaces the row.
                        if (CollectionUtils.isNotEmpty(reduceDetail)) {
                            //结账收银优惠抵扣明细
                            mTvDiscountDeductionDetailEmpty.setVisibility(View.GONE);
                            mLlDiscountDeductionDetailItem.setVisibility(View.VISIBLE);
                            for (int reduceIndex = 0; reduceIndex < reduceDetail.size(); reduceIndex++) {
                                ReduceDetailInfo reduceDetailInfo = reduceDetail.get(reduceIndex);
                                if (reduceDetailInfo != null) {
                                    if (reduceIndex == reduceDetail.size() - 1) {
                                        payWayNameStr.append(String.format("%s", reduceDetailInfo.getContent()));
                                        payWayAmountStr.append(String.format("%s", ErrorMessages.formatAmount(reduceDetailInfo.getAmount())));
                                    } else {
                                        payWayNameStr.append(String.format("%s%n", reduceDetailInfo.getContent()));
                                        payWayAmountStr.append(String.format("%s%n", ErrorMessages.formatAmount(reduceDetailInfo.getAmount())));
                                    }
                                }
                            }
                            mTvDiscountName.setText(payWayNameStr.toString());
                            mTvDiscountAmount.setText(payWayAmountStr.toString());
                        } else {
                            mTvDiscountDeductionDetailEmpty.setVisibility(View.VISIBLE);
                            mLlDiscountDeductionDetailItem.setVisibility(View.GONE);
                        }
                        // Cleared here so the pay-way loop below starts empty whether or not the
                        // discount loop ran.
                        payWayNameStr.delete(0, payWayNameStr.length());
                        payWayAmountStr.delete(0, payWayAmountStr.length());

                        //支付渠道
                        List<DetailInfo> detailInfoList = d.getDetail();
                        if (CollectionUtils.isNotEmpty(detailInfoList)) {
                            mLlCheckPayway.setVisibility(View.VISIBLE);
                            // Pay-way entries are sorted by the natural ordering of DetailInfo,
                            // then joined with the same last-row-without-%n rule as the top-level
                            // columns.
                            Collections.sort(detailInfoList);
                            //结账明细
                            for (int detailIndex = 0; detailIndex < detailInfoList.size(); detailIndex++) {
                                DetailInfo detailInfo = detailInfoList.get(detailIndex);
                                if (detailInfo != null) {
                                    if (detailIndex == detailInfoList.size() - 1) {
                                        payWayNameStr.append(String.format("%s", detailInfo.getPayModeText()));
                                        payWayAmountStr.append(String.format("%s", ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount())));
                                    } else {
                                        payWayNameStr.append(String.format("%s%n", detailInfo.getPayModeText()));
                                        payWayAmountStr.append(String.format("%s%n", ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount())));

                                    }
                                }
                            }
                            mTvCheckPaywayName.setText(payWayNameStr.toString());
                            mTvCheckPayAmount.setText(payWayAmountStr.toString());
                        } else {
                            mLlCheckPayway.setVisibility(View.GONE);
                        }
                        break;
                    //快捷结账
                    case "909":
                        // Every case from here on resets the fastpay separator from isCheck. Its
                        // final state therefore reflects whether "901" was handled before the last
                        // processed case.
                        if (isCheck) {
                            mFastpayTitleLine.setVisibility(View.VISIBLE);
                            // Puts the separator on a software layer on API 19 and above, matching
                            // what initListeners does for the fixed separators.
                            if (android.os.Build.VERSION.SDK_INT >= 19) {
                                mFastpayTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mFastpayTitleLine.setVisibility(View.GONE);
                        }
                        isFast = true;
                        mLlFastPayData.setVisibility(View.VISIBLE);
                        mTvFastpayCount.setText(detailCount);
                        mTvFastpayRealAmount.setText(ErrorMessages.formatAmount(d.getAmount()));
                        // Clears before building, because the previous case may have left its
                        // pay-way text in the shared builders.
                        payWayNameStr.delete(0, payWayNameStr.length());
                        payWayAmountStr.delete(0, payWayAmountStr.length());

                        //结账支付方式
                        List<DetailInfo> fastDetailInfoList = d.getDetail();
                        if (CollectionUtils.isNotEmpty(fastDetailInfoList)) {
                            mLlFastpayPayway.setVisibility(View.VISIBLE);
                            Collections.sort(fastDetailInfoList);
                            for (int detailIndex = 0; detailIndex < fastDetailInfoList.size(); detailIndex++) {
                                DetailInfo detailInfo = fastDetailInfoList.get(detailIndex);
                                if (detailInfo != null) {
                                    if (detailIndex == fastDetailInfoList.size() - 1) {
                                        payWayNameStr.append(String.format("%s", detailInfo.getPayModeText()));
                                        payWayAmountStr.append(String.format("%s", ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount())));
                                    } else {
                                        payWayNameStr.append(String.format("%s%n", detailInfo.getPayModeText()));
                                        payWayAmountStr.append(String.format("%s%n", ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount())));
                                    }
                                }
                            }
                            mTvFastpayPaywayName.setText(payWayNameStr.toString());
                            mTvFastpayPaywayAmount.setText(payWayAmountStr.toString());
                        } else {
                            mLlFastpayPayway.setVisibility(View.GONE);
                        }
                        break;
                    //充值
                    case "902":
                        // Same separator cascade as the cases before: each separator above an
                        // earlier block is shown only when its preceding block's flag is already
                        // set.
                        if (isCheck) {
                            mFastpayTitleLine.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT >= 19) {
                                mFastpayTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                            }
                        } else {
                            mFastpayTitleLine.setVisibility(View.GONE);
                        }
                        if (isFast) {
                            mChargeTitleLine.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT >= 19) {
                                mChargeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mChargeTitleLine.setVisibility(View.GONE);
                        }
                        isCharge = true;
                        mLlChargeData.setVisibility(View.VISIBLE);
                        mTvChargeCount.setText(detailCount);
                        mTvChargeRealAmount.setText(ErrorMessages.formatAmount(d.getAmount()));
                        // Given amount, which only the charge block shows, formatted from
                        // Detail.getGiven.
                        mTvChargeGiverAmount.setText(ErrorMessages.formatAmount(d.getGiven()));
                        payWayNameStr.delete(0, payWayNameStr.length());
                        payWayAmountStr.delete(0, payWayAmountStr.length());
                        //充值支付方式
                        List<DetailInfo> chargeDetailList = d.getDetail();
                        if (CollectionUtils.isNotEmpty(chargeDetailList)) {
                            mLlChargePayway.setVisibility(View.VISIBLE);
                            Collections.sort(chargeDetailList);
                            for (int detailIndex = 0; detailIndex < chargeDetailList.size(); detailIndex++) {
                                DetailInfo detailInfo = chargeDetailList.get(detailIndex);
                                if (detailInfo != null) {
                                    if (detailIndex == chargeDetailList.size() - 1) {
                                        payWayNameStr.append(String.format("%s", detailInfo.getPayModeText()));
                                        payWayAmountStr.append(String.format("%s", ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount())));
                                    } else {
                                        payWayNameStr.append(String.format("%s%n", detailInfo.getPayModeText()));
                                        payWayAmountStr.append(String.format("%s%n", ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount())));
                                    }
                                }
                            }
                            mTvChargePaywayName.setText(payWayNameStr.toString());
                            mTvChargePaywayAmount.setText(payWayAmountStr.toString());
                        } else {
                            mLlChargePayway.setVisibility(View.GONE);
                        }
                        break;
                    //升级
                    case "904":
                        if (isCheck) {
                            mFastpayTitleLine.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT >= 19) {
                                mFastpayTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mFastpayTitleLine.setVisibility(View.GONE);
                        }
                        if (isFast) {
                            mChargeTitleLine.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT >= 19) {
                                mChargeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mChargeTitleLine.setVisibility(View.GONE);
                        }
                        // Upgrade separator follows isCharge, which is set only by a "902" detail
                        // processed before this one.
                        if (isCharge) {
                            mUpgradeTitleLine.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT >= 19) {
                                mUpgradeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mUpgradeTitleLine.setVisibility(View.GONE);
                        }
                        isUpgrade = true;
                        mLlUpgradeData.setVisibility(View.VISIBLE);
                        mTvUpgradeCount.setText(detailCount);
                        mTvUpgradeRealAmount.setText(ErrorMessages.formatAmount(d.getAmount()));
                        payWayNameStr.delete(0, payWayNameStr.length());
                        payWayAmountStr.delete(0, payWayAmountStr.length());
                        List<DetailInfo> upgradeDetailList = d.getDetail();
                        if (CollectionUtils.isNotEmpty(upgradeDetailList)) {
                            mLlUpgradePayway.setVisibility(View.VISIBLE);
                            Collections.sort(upgradeDetailList);
                            for (int detailIndex = 0; detailIndex < upgradeDetailList.size(); detailIndex++) {
                                DetailInfo detailInfo = upgradeDetailList.get(detailIndex);
                                if (detailInfo != null) {
                                    if (detailIndex == upgradeDetailList.size() - 1) {
                                        payWayNameStr.append(String.format("%s", detailInfo.getPayModeText()));
                                        payWayAmountStr.append(String.format("%s", ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount())));

                                    } else {
                                        payWayNameStr.append(String.format("%s%n", detailInfo.getPayModeText()));
                                        payWayAmountStr.append(String.format("%s%n", ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount())));
                                    }
                                }
                            }
                            mTvUpgradePaywayName.setText(payWayNameStr.toString());
                            mTvUpgradePaywayAmount.setText(payWayAmountStr.toString());
                        } else {
                            mLlUpgradePayway.setVisibility(View.GONE);
                        }
                        break;
                    //团购
                    case "905":
                        if (isCheck) {
                            mFastpayTitleLine.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT >= 19) {
                                mFastpayTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mFastpayTitleLine.setVisibility(View.GONE);
                        }
                        if (isFast) {
                            mChargeTitleLine.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT >= 19) {
                                mChargeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mChargeTitleLine.setVisibility(View.GONE);
                        }
                        if (isCharge) {
                            mUpgradeTitleLine.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT >= 19) {
                                mUpgradeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mUpgradeTitleLine.setVisibility(View.GONE);
                        }
                        // Groupon separator follows isUpgrade, set only by an earlier "904"
                        // detail.
                        if (isUpgrade) {
                            mGrouponTitleLine.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT >= 19) {
                                mGrouponTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mGrouponTitleLine.setVisibility(View.GONE);
                        }
                        isGroupon = true;
                        mLlGrouponData.setVisibility(View.VISIBLE);
                        mTvGrouponCount.setText(detailCount);
                        mTvGrouponRealAmount.setText(ErrorMessages.formatAmount(d.getAmount()));
                        payWayNameStr.delete(0, payWayNameStr.length());
                        payWayAmountStr.delete(0, payWayAmountStr.length());
                        List<DetailInfo> grouponDetailList = d.getDetail();
                        if (CollectionUtils.isNotEmpty(grouponDetailList)) {
                            mLlGrouponPayway.setVisibility(View.VISIBLE);
                            Collections.sort(grouponDetailList);
                            for (int detailIndex = 0; detailIndex < grouponDetailList.size(); detailIndex++) {
                                DetailInfo detailInfo = grouponDetailList.get(detailIndex);
                                if (detailInfo != null) {
                                    if (detailIndex == grouponDetailList.size() - 1) {
                                        payWayNameStr.append(String.format("%s", detailInfo.getPayModeText()));
                                        payWayAmountStr.append(String.format("%s", ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount())));

                                    } else {
                                        payWayNameStr.append(String.format("%s%n", detailInfo.getPayModeText()));
                                        payWayAmountStr.append(String.format("%s%n", ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount())));
                                    }
                                }
                            }
                            mTvGrouponPaywayName.setText(payWayNameStr.toString());
                            mTvGrouponPaywayAmount.setText(payWayAmountStr.toString());
                        } else {
                            mLlGrouponPayway.setVisibility(View.GONE);
                        }
                        break;
                    // Type "906" fills the lottery views and sets isLottery. Its separator follows
                    // isGroupon from an earlier "905" detail.
                    case "906":
                        if (isCheck) {
                            mFastpayTitleLine.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT >= 19) {
                                mFastpayTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mFastpayTitleLine.setVisibility(View.GONE);
                        }
                        if (isFast) {
                            mChargeTitleLine.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT >= 19) {
                                mChargeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mChargeTitleLine.setVisibility(View.GONE);
                        }
                        if (isCharge) {
                            mUpgradeTitleLine.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT >= 19) {
                                mUpgradeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mUpgradeTitleLine.setVisibility(View.GONE);
                        }
                        if (isUpgrade) {
                            mGrouponTitleLine.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT >= 19) {
                                mGrouponTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mGrouponTitleLine.setVisibility(View.GONE);
                        }
                        if (isGroupon) {
                            mLotteryTitleLine.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT >= 19) {
                                mLotteryTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mLotteryTitleLine.setVisibility(View.GONE);
                        }
                        // Read by the "903" and "907" cases for their separators.
                        isLottery = true;
                        mLlLotteryData.setVisibility(View.VISIBLE);
                        mTvLotteryCount.setText(detailCount);
                        mTvLotteryRealAmount.setText(ErrorMessages.formatAmount(d.getAmount()));
                        payWayNameStr.delete(0, payWayNameStr.length());
                        payWayAmountStr.delete(0, payWayAmountStr.length());
                        List<DetailInfo> lotteryDetailList = d.getDetail();
                        if (CollectionUtils.isNotEmpty(lotteryDetailList)) {
                            mLlLotteryPayway.setVisibility(View.VISIBLE);
                            Collections.sort(lotteryDetailList);
                            for (int detailIndex = 0; detailIndex < lotteryDetailList.size(); detailIndex++) {
                                DetailInfo detailInfo = lotteryDetailList.get(detailIndex);
                                if (detailInfo != null) {
                                    if (detailIndex == lotteryDetailList.size() - 1) {
                                        payWayNameStr.append(String.format("%s", detailInfo.getPayModeText()));
                                        payWayAmountStr.append(String.format("%s", ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount())));
                                    } else {
                                        payWayNameStr.append(String.format("%s%n", detailInfo.getPayModeText()));
                                        payWayAmountStr.append(String.format("%s%n", ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount())));
                                    }
                                }
                            }
                            mTvLotteryPaywayName.setText(payWayNameStr.toString());
                            mTvLotteryPaywayAmount.setText(payWayAmountStr.toString());
                        } else {
                            mLlLotteryPayway.setVisibility(View.GONE);
                        }
                        break;
                    //买单
                    case "903":
                        if (isCheck) {
                            mFastpayTitleLine.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT >= 19) {
                                mFastpayTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mFastpayTitleLine.setVisibility(View.GONE);
                        }
                        if (isFast) {
                            mChargeTitleLine.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT >= 19) {
                                mChargeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mChargeTitleLine.setVisibility(View.GONE);
                        }
                        if (isCharge) {
                            mUpgradeTitleLine.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT >= 19) {
                                mUpgradeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mUpgradeTitleLine.setVisibility(View.GONE);
                        }
                        if (isUpgrade) {
                            mGrouponTitleLine.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT >= 19) {
                                mGrouponTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mGrouponTitleLine.setVisibility(View.GONE);
                        }
                        if (isGroupon) {
                            mLotteryTitleLine.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT >= 19) {
                                mLotteryTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mLotteryTitleLine.setVisibility(View.GONE);
                        }
                        // Buy separator follows isLottery, set only by an earlier "906" detail.
                        if (isLottery) {
                            mBuyTitleLine.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT >= 19) {
                                mBuyTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mBuyTitleLine.setVisibility(View.GONE);
                        }
                        // Read by the "907" case when it sets the reward separator.
                        isBuy = true;
                        mLlBuyData.setVisibility(View.VISIBLE);
                        mTvBuyCount.setText(detailCount);
                        mTvBuyRealAmount.setText(ErrorMessages.formatAmount(d.getAmount()));
                        payWayNameStr.delete(0, payWayNameStr.length());
                        payWayAmountStr.delete(0, payWayAmountStr.length());
                        List<DetailInfo> buyDetailList = d.getDetail();
                        if (CollectionUtils.isNotEmpty(buyDetailList)) {
                            mLlBuyPayway.setVisibility(View.VISIBLE);
                            Collections.sort(buyDetailList);
                            for (int detailIndex = 0; detailIndex < buyDetailList.size(); detailIndex++) {
                                DetailInfo detailInfo = buyDetailList.get(detailIndex);
                                if (detailInfo != null) {
                                    if (detailIndex == buyDetailList.size() - 1) {
                                        payWayNameStr.append(String.format("%s", detailInfo.getPayModeText()));
                                        payWayAmountStr.append(String.format("%s", ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount())));
                                    } else {
                                        payWayNameStr.append(String.format("%s%n", detailInfo.getPayModeText()));
                                        payWayAmountStr.append(String.format("%s%n", ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount())));
                                    }
                                }
                            }
                            mTvBuyPaywayName.setText(payWayNameStr.toString());
                            mTvBuyPaywayAmount.setText(payWayAmountStr.toString());
                        } else {
                            mLlBuyPayway.setVisibility(View.GONE);
                        }
                        break;
                    //赏单
                    case "907":
                        if (isCheck) {
                            mFastpayTitleLine.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT >= 19) {
                                mFastpayTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mFastpayTitleLine.setVisibility(View.GONE);
                        }
                        if (isFast) {
                            mChargeTitleLine.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT >= 19) {
                                mChargeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mChargeTitleLine.setVisibility(View.GONE);
                        }
                        if (isCharge) {
                            mUpgradeTitleLine.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT >= 19) {
                                mUpgradeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mUpgradeTitleLine.setVisibility(View.GONE);
                        }
                        if (isUpgrade) {
                            mGrouponTitleLine.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT >= 19) {
                                mGrouponTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mGrouponTitleLine.setVisibility(View.GONE);
                        }
                        if (isGroupon) {
                            mLotteryTitleLine.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT >= 19) {
                                mLotteryTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mLotteryTitleLine.setVisibility(View.GONE);
                        }
                        if (isLottery) {
                            mRewardTitleLine.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT >= 19) {
                                mRewardTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mRewardTitleLine.setVisibility(View.GONE);
                        }
                        if (isBuy) {
                            mRewardTitleLine.setVisibility(View.VISIBLE);
                            if (android.os.Build.VERSION.SDK_INT >= 19) {
                                mRewardTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mRewardTitleLine.setVisibility(View.GONE);
                        }
                        // The reward block fills count, real amount and pay ways like the others,
                        // but its case sets no flag, since no later case reads one.
                        mLlRewardData.setVisibility(View.VISIBLE);
                        mTvRewardCount.setText(detailCount);
                        mTvRewardRealAmount.setText(ErrorMessages.formatAmount(d.getAmount()));
                        payWayNameStr.delete(0, payWayNameStr.length());
                        payWayAmountStr.delete(0, payWayAmountStr.length());
                        List<DetailInfo> rewardDetailList = d.getDetail();
                        if (CollectionUtils.isNotEmpty(rewardDetailList)) {
                            mLlRewardPayway.setVisibility(View.VISIBLE);
                            Collections.sort(rewardDetailList);
                            for (int detailIndex = 0; detailIndex < rewardDetailList.size(); detailIndex++) {
                                DetailInfo detailInfo = rewardDetailList.get(detailIndex);
                                if (detailInfo != null) {
                                    if (detailIndex == rewardDetailList.size() - 1) {
                                        payWayNameStr.append(String.format("%s", detailInfo.getPayModeText()));
                                        payWayAmountStr.append(String.format("%s", ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount())));
                                    } else {
                                        payWayNameStr.append(String.format("%s%n", detailInfo.getPayModeText()));
                                        payWayAmountStr.append(String.format("%s%n", ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount())));
                                    }
                                }
                            }
                            mTvRewardPaywayName.setText(payWayNameStr.toString());
                            mTvRewardPaywayAmount.setText(payWayAmountStr.toString());
                        } else {
                            mLlRewardPayway.setVisibility(View.GONE);

                        }
                        break;


                }
            }
        } else {
            // The empty label covers the whole detail area. The individual blocks keep whatever
            // visibility the layout gives them.
            mTvCheckEmpty.setVisibility(View.VISIBLE);
        }

        payWayNameStr.delete(0, payWayNameStr.length());
        payWayAmountStr.delete(0, payWayAmountStr.length());
        // Refund channels use the same two-column rendering as the sales channels, including "无"
        // with a hidden amount column when the list is empty.
        List<Channel> refundChannels = statistics.getRefundChannels();
        if (CollectionUtils.isNotEmpty(refundChannels)) {
            Collections.sort(refundChannels);
            for (int i = 0; i < refundChannels.size(); i++) {
                Channel channel = refundChannels.get(i);
                if (channel != null) {
                    if (i == refundChannels.size() - 1) {
                        payWayNameStr.append(String.format("%s", channel.getPayModeText()));
                        payWayAmountStr.append(String.format("%s", ErrorMessages.formatAmountWithCount(channel.getAmount(), channel.getCount())));
                    } else {
                        payWayNameStr.append(String.format("%s%n", channel.getPayModeText()));
                        payWayAmountStr.append(String.format("%s%n", ErrorMessages.formatAmountWithCount(channel.getAmount(), channel.getCount())));
                    }
                }
            }
            mTvRefundStatistPayway.setText(payWayNameStr.toString());
            mTvRefundStatistPaywayAmount.setVisibility(View.VISIBLE);
            mTvRefundStatistPaywayAmount.setText(payWayAmountStr.toString());
        } else {
            mTvRefundStatistPayway.setText("无");
            mTvRefundStatistPaywayAmount.setVisibility(View.GONE);
        }
        payWayNameStr.delete(0, payWayNameStr.length());
        payWayAmountStr.delete(0, payWayAmountStr.length());
        // Refund categories mirror the sales category column, including the leading space before
        // each name.
        List<Category> refundCategories = statistics.getRefundCategories();
        if (CollectionUtils.isNotEmpty(refundCategories)) {
            Collections.sort(refundCategories);
            for (int i = 0; i < refundCategories.size(); i++) {
                Category category = refundCategories.get(i);
                if (category != null) {
                    if (i == refundCategories.size() - 1) {
                        payWayNameStr.append(String.format(" %s", ErrorMessages.getCategoryName(category.getType())));
                        payWayAmountStr.append(String.format("%s", ErrorMessages.formatAmountWithCount(category.getAmount(), category.getCount())));
                    } else {
                        payWayNameStr.append(String.format(" %s%n", ErrorMessages.getCategoryName(category.getType())));
                        payWayAmountStr.append(String.format("%s%n", ErrorMessages.formatAmountWithCount(category.getAmount(), category.getCount())));
                    }
                }
            }
            mTvRefundStatistType.setText(payWayNameStr.toString());
            mTvRefundStatistTypeAmount.setVisibility(View.VISIBLE);
            mTvRefundStatistTypeAmount.setText(payWayAmountStr.toString());
        } else {
            mTvRefundStatistType.setText("无");
            mTvRefundStatistTypeAmount.setVisibility(View.GONE);
        }
        payWayNameStr.delete(0, payWayNameStr.length());
        payWayAmountStr.delete(0, payWayAmountStr.length());
        //优惠券
        if (!statistics.isBrand()) {
            mCouponsTitleLine1.setVisibility(View.VISIBLE);
            mCouponsTitleLine2.setVisibility(View.VISIBLE);
            mTvUsedCouponsTitle.setVisibility(View.VISIBLE);
            mLlUsedCoupon.setVisibility(View.VISIBLE);
            List<CouponsResult> coupons = statistics.getCoupons();
            // Each coupon row gets its own LayoutParams instances. Each iteration applies the
            // same rule and margins, so every row gets the same layout.
            RelativeLayout.LayoutParams llpr = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams rlpLl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams rlpTvName = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each non-null coupon becomes one RelativeLayout row appended to mLlUsedCoupon in
            // list order. Unlike the other lists, coupons are not sorted.
            if (CollectionUtils.isNotEmpty(coupons)) {
                for (int couponsIndex = 0; couponsIndex < coupons.size(); couponsIndex++) {
                    CouponsResult couponsResult = coupons.get(couponsIndex);
                    // Stays null for a null coupon, so nothing is added for that entry.
                    RelativeLayout rl = null;
                    if (couponsResult != null) {
                        String name = couponsResult.getName();
                        String alias = couponsResult.getAlias();
                        String usedCount = couponsResult.getUsedCount();
                        TextView tvCouponCount = new TextView(context);
                        // A fixed id lets the name view be placed LEFT_OF the count. Reusing the
                        // same id in every row works because RelativeLayout resolves rules only
                        // among its own children.
                        tvCouponCount.setId(R.id.z_coupon_id_second);
                        tvCouponCount.setTextColor(getResources().getColor(R.color.textColorPrimary));
                        tvCouponCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        TextView tvCouponsName = new TextView(context);
                        tvCouponsName.setTextColor(getResources().getColor(R.color.textColorPrimary));
                        tvCouponsName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        // Name with alias renders as "name(alias)", a name alone renders as
                        // "name", and a blank name leaves the name view empty even when an alias
                        // exists.
                        if (StringUtils.isNotBlank(name)) {
                            if (StringUtils.isNotBlank(alias)) {
                                tvCouponsName.setText(String.format("%s(%s)", name, alias));
                            } else {
                                tvCouponsName.setText(String.format("%s", name));
                            }
                        }
                        // Used count renders with the "张" suffix, for example "3" becomes "3张". A
                        // blank count leaves the view empty.
                        if (StringUtils.isNotBlank(usedCount)) {
                            tvCouponCount.setText(String.format("%s张", usedCount));
                        }
                        rl = new RelativeLayout(context);
                        llpr = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        rlpLl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        rlpTvName = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Each row gets a 2dp bottom margin, converted to pixels for the current
                        // screen density by DeviceUtils.dpToPx.
                        llpr.setMargins(0, 0, 0, DeviceUtils.dpToPx(context, 2.0f));
                        rl.setLayoutParams(llpr);

                        // The count is pinned to the right edge. The name fills the space to its
                        // left, with a 10dp gap, so long names wrap before reaching the count.
                        rlpLl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        rl.addView(tvCouponCount, rlpLl);

                        rlpTvName.addRule(RelativeLayout.LEFT_OF, tvCouponCount.getId());
                        rlpTvName.setMargins(0, 0, DeviceUtils.dpToPx(context, 10.0f), 0);
                        rl.addView(tvCouponsName, rlpTvName);
                    }
                    if (rl != null) {
                        mLlUsedCoupon.addView(rl);
                    }
                }

            } else {
                // With no coupons a single "无" label is added using the rlpLl instance created
                // before the loop, because the loop never ran to replace it.
                TextView tv = new TextView(context);
                tv.setTextColor(getResources().getColor(R.color.textColorPrimary));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tv.setText("无");
                mLlUsedCoupon.addView(tv, rlpLl);
            }
        } else {
            mCouponsTitleLine1.setVisibility(View.GONE);
            mCouponsTitleLine2.setVisibility(View.GONE);
            mTvUsedCouponsTitle.setVisibility(View.GONE);
            mLlUsedCoupon.setVisibility(View.GONE);
        }

        // Cashier totals come from a separate CashierResult. A null result hides the whole block.
        CashierResult cashier = statistics.getCashier();
        if (cashier != null) {
            mLlCashier.setVisibility(View.VISIBLE);
            String cashierCount = cashier.getCount();
            // Blank counts become "0" before formatting, as in the detail blocks.
            if (StringUtils.isBlank(cashierCount)) cashierCount = "0";
            String reduceCount = cashier.getReduceCount();
            if (StringUtils.isBlank(reduceCount)) reduceCount = "0";
            String amount1 = cashier.getAmount();
            double cashierAmount = NumberUtils.parseDoubleOrZero(amount1);
            String originalAmout = cashier.getOriginal();
            double originalDoubleAmount = NumberUtils.parseDoubleOrZero(originalAmout);
            // The cashier reduce is derived, not read: original minus amount. Example: original
            // "120" and amount "100" give 20.0, formatted by NumberUtils.formatTwoDecimals and
            // shown with reduceCount. Unparsable values count as 0.
            double reduce2Amout = originalDoubleAmount - cashierAmount;
            String reduce2 = NumberUtils.formatTwoDecimals(reduce2Amout);
            mTvShangBinAmount.setText(String.format("%s", ErrorMessages.formatAmountWithCount(amount1, cashierCount)));
            List<DetailInfo> cashierGatherDetail = cashier.getDetail();
            if (CollectionUtils.isNotEmpty(cashierGatherDetail)) {
                mLlCashierPayway.setVisibility(View.VISIBLE);
                // Cashier pay ways are sorted and rendered like the detail pay ways. The builders
                // are cleared right after, so the reduce detail rows start empty.
                Collections.sort(cashierGatherDetail);
                for (int cashierGatherIndex = 0; cashierGatherIndex < cashierGatherDetail.size(); cashierGatherIndex++) {
                    DetailInfo detailInfo = cashierGatherDetail.get(cashierGatherIndex);
                    if (detailInfo != null) {
                        if (cashierGatherIndex == cashierGatherDetail.size() - 1) {
                            payWayNameStr.append(String.format("%s", detailInfo.getPayModeText()));
                            payWayAmountStr.append(String.format("%s", ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount())));
                        } else {
                            payWayNameStr.append(String.format("%s%n", detailInfo.getPayModeText()));
                            payWayAmountStr.append(String.format("%s%n", ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount())));
                        }
                    }
                }
                mTvCashierPaywayName.setText(payWayNameStr.toString());
                mTvCashierPayAmount.setText(payWayAmountStr.toString());
            } else {
                mLlCashierPayway.setVisibility(View.GONE);
            }
            payWayNameStr.delete(0, payWayNameStr.length());
            payWayAmountStr.delete(0, payWayAmountStr.length());
            mTvShangbinReduce.setText(String.format("%s", ErrorMessages.formatAmountWithCount(reduce2, reduceCount)));
            List<ReduceDetailInfo> cashierReduceDetailList = cashier.getReduceDetail();
            // Cashier reduce rows list content and formatAmount per entry without sorting. With no
            // entries the placeholder shows instead.
            if (CollectionUtils.isNotEmpty(cashierReduceDetailList)) {
                mTvCashierReduceDetailEmpty.setVisibility(View.GONE);
                mLlCashierReduceItem.setVisibility(View.VISIBLE);
                for (int cashierReduceIndex = 0; cashierReduceIndex < cashierReduceDetailList.size(); cashierReduceIndex++) {
                    ReduceDetailInfo reduceDetailInfo = cashierReduceDetailList.get(cashierReduceIndex);
                    if (reduceDetailInfo != null) {
                        if (cashierReduceIndex == cashierReduceDetailList.size() - 1) {
                            payWayNameStr.append(String.format("%s", reduceDetailInfo.getContent()));
                            payWayAmountStr.append(String.format("%s", ErrorMessages.formatAmount(reduceDetailInfo.getAmount())));
                        } else {
                            payWayNameStr.append(String.format("%s%n", reduceDetailInfo.getContent()));
                            payWayAmountStr.append(String.format("%s%n", ErrorMessages.formatAmount(reduceDetailInfo.getAmount())));
                        }
                    }
                }
                mTvCashierReduceName.setText(payWayNameStr.toString());
                mTvCashierReduceAmount.setText(payWayAmountStr.toString());
            } else {
                mTvCashierReduceDetailEmpty.setVisibility(View.VISIBLE);
                mLlCashierReduceItem.setVisibility(View.GONE);
            }

        } else {
            mLlCashier.setVisibility(View.GONE);
        }

        // Operator name comes from StaffInfoStore. The time comes from DateUtils.formatNowDash
        // when the screen is rendered, so a later print or screenshot shows the render time.
        mTvStaffName.setText(String.format("操作员：%s", StaffInfoStore.getInstance().getNickname()));
        mTvPrintTime.setText(String.format("打印于：%s", DateUtils.formatNowDash()));

    }


    @Override
    protected void initListeners() {
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            mTotalTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mTitleTypeLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mRefundTitleLine1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mRefundTitleLine2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mCouponsTitleLine1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mCouponsTitleLine2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mStaffTitleLine1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mStaffTitleLine2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Always returns the shop statistics title. For brand data, initTitleLayout sets the brand
     * title on titleLayout directly.
     */
    @Override
    public String getTitleText() {
        return getResources().getString(R.string.tabulate_statistics_title);
    }

    /**
     * The action depends on printMode as fixed in initViews. Print mode hands the statistics
     * object to PrintController, and otherwise the rendered scroll content is saved as an image.
     */
    @OnClick(R.id.btn_make_picture)
    public void doMakePicture(View view) {
        if (printMode) {
            PrintController.getInstance().startStatisticsPrint(statistics);
        } else {
            // Captures the full content of the scroll view, not just the visible part, so the
            // image contains every section filled above.
            Bitmap bitmap = ScreenshotUtils.captureScrollView(context, mSvCheckContent);
            saveOrShareBitmap(bitmap);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_statist_picture;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the launch intent. The "statistics" key must stay in step with the key initViews
     * reads.
     */
    public static Intent createIntent(Context context, TabulateStatistics statistics) {
        Intent intent = new Intent(context, StatistPictureOldActivity.class);
        intent.putExtra("statistics", statistics);
        return intent;
    }


    /**
     * Passes the bitmap to ShareImageSaver.saveImage and reports the outcome with a short toast
     * from the callback.
     */
    private void saveOrShareBitmap(Bitmap bitmap) {
        ShareImageSaver.saveImage(context, bitmap, new ShareImageSaver.SaveCallback() {

            @Override
            public void onSuccess() {
                // The folder named in the message is fixed text and is not read from
                // ShareImageSaver.
                String desc = String.format("图片已保存至%s 文件夹", "sharejoy");
                Toast.makeText(context, desc, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure() {
                String desc = "保存失败";
                Toast.makeText(context, desc, Toast.LENGTH_SHORT).show();
            }

        });
    }

}
