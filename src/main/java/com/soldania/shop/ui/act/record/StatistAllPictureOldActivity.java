/*
 * Renders a summary screen for up to two TabulateStatistics snapshots, one for the brand and one
 * for the shop, read from Intent extras that createIntent writes. initViews shows or hides each
 * report block. It fills the brand block through initTitleLayout and the shop block through
 * fillShopStatistics. Each fill sorts lists of channels, categories, per-business detail entries
 * and refunds, and joins them into line-separated name and amount strings set on paired TextViews.
 * The shop fill also adds coupon rows and cashier data. The bound button runs doMakePicture, which
 * either sends both snapshots to PrintController or captures the scroll view as a bitmap and saves
 * it; the printMode flag set in initViews decides which.
 */
package com.soldania.shop.ui.act.record;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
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
 * 汇总
 * 旧版本
 */
public class StatistAllPictureOldActivity extends BaseOrderTipActivity {

    /**
     * Outer scroll container holding both report blocks. doMakePicture passes it to
     * ScreenshotUtils.captureScrollView, so whatever is laid out inside it is what ends up in the
     * saved picture.
     */
    @BindView(R.id.sv_check_content)
    ScrollView mSvCheckContent;
    /**
     * Brand report block. Together with its placeholder in the next field, initViews makes exactly
     * one of the two visible, depending on whether a brand snapshot came in the Intent.
     */
    @BindView(R.id.ll_brand_statist)
    LinearLayout mLlBrandStatist;
    /**
     * Placeholder for the brand block. It is shown when the brand extra is absent, as long as a
     * shop snapshot exists; otherwise initViews returns early.
     */
    @BindView(R.id.ll_brand_statist_empty)
    LinearLayout mLlBrandStatistEmpty;
    /**
     * Shop report block. It is toggled against its placeholder in the same way as the brand pair,
     * driven by whether shopStatistics is null.
     */
    @BindView(R.id.ll_shop_statist)
    LinearLayout mLlShopStatist;
    /**
     * Placeholder for the shop block. Its title TextView still gets the shop name, so the name
     * appears even when no shop data is present.
     */
    @BindView(R.id.ll_shop_statist_empty)
    LinearLayout mLlShopStatistEmpty;
    /**
     * Brand period start label. It gets the snapshot's start string prefixed with the word for
     * "from".
     */
    @BindView(R.id.tv_brand_start_time)
    TextView mTvBrandStartTime;
    /**
     * Brand period end label. It gets the snapshot's end string prefixed with the word for "to".
     */
    @BindView(R.id.tv_brand_end_time)
    TextView mTvBrandEndTime;
    /**
     * Brand received total. It shows ErrorMessages.formatAmount of the snapshot amount, with no
     * arithmetic done on this screen.
     */
    @BindView(R.id.tv_brand_real_total_amount)
    TextView mTvBrandRealTotalAmount;
    /**
     * Brand non-cash total, formatted the same way from getNoCashAmount.
     */
    @BindView(R.id.tv_brand_nocash_total_amount)
    TextView mTvBrandNocashTotalAmount;
    /**
     * Brand pay-channel name column. Each line here must pair with the same line in
     * tv_brand_statist_payway_amount, which is why the two builders in initTitleLayout append
     * their line separators on exactly the same iterations.
     */
    @BindView(R.id.tv_brand_statist_payway)
    TextView mTvBrandStatistPayway;
    /**
     * Brand category name column. Each line holds a type name from ErrorMessages.getTypeName with
     * a leading space, matched line by line with mTvBrandStatistTypeAmount.
     */
    @BindView(R.id.tv_brand_statist_type)
    TextView mTvBrandStatistType;
    /**
     * Brand refund pay-channel name column. It reads "none" when the snapshot has no refund
     * channels.
     */
    @BindView(R.id.tv_brand_refund_statist_payway)
    TextView mTvBrandRefundStatistPayway;
    /**
     * Brand refund category name column. It reads "none" when the snapshot has no refund
     * categories.
     */
    @BindView(R.id.tv_brand_refund_statist_type)
    TextView mTvBrandRefundStatistType;
    /**
     * Brand operator label, filled from StaffInfoStore's nickname at the end of initTitleLayout.
     */
    @BindView(R.id.tv_brand_staff_name)
    TextView mTvBrandStaffName;
    /**
     * Brand print-time label. It holds the time initTitleLayout ran, taken from
     * DateUtils.formatNowDash.
     */
    @BindView(R.id.tv_brand_print_time)
    TextView mTvBrandPrintTime;
    /**
     * Amount column for brand categories. It is set to GONE when the category list is empty,
     * leaving only "none" in the name column.
     */
    @BindView(R.id.tv_brand_statist_type_amount)
    TextView mTvBrandStatistTypeAmount;
    /**
     * Amount column for brand pay channels. It is made visible and filled when channels exist, and
     * set to GONE otherwise.
     */
    @BindView(R.id.tv_brand_statist_payway_amount)
    TextView tv_brand_statist_payway_amount;
    /**
     * Amount column for brand refund categories. It is hidden when there are none.
     */
    @BindView(R.id.tv_brand_refund_statist_type_amount)
    TextView mTvBrandRefundStatistTypeAmount;
    /**
     * Amount column for brand refund channels. It is hidden when there are none.
     */
    @BindView(R.id.tv_brand_refund_statist_payway_amount)
    TextView mTvBrandRefundStatistPaywayAmount;
    /**
     * Multi-line note block for the brand report, built from the category names into two formula
     * lines plus two fixed lines.
     */
    @BindView(R.id.tv_brand_tip)
    TextView mTvBrandTip;
    /**
     * Brand "no detail" text. It is shown when getDetail is null or empty and hidden as soon as at
     * least one detail entry exists.
     */
    @BindView(R.id.tv_brand_check_empty)
    TextView mTvBrandCheckEmpty;
    /**
     * Brand upgrade (904) section: count row, received-amount row and a pay-mode breakdown row.
     * All of them are wrapped by mLlBrandUpgradeData, which the detail loop makes visible only
     * when a 904 entry occurs.
     */
    @BindView(R.id.ll_brand_upgrade_count)
    LinearLayout mLlBrandUpgradeCount;
    @BindView(R.id.tv_brand_upgrade_count)
    TextView mTvBrandUpgradeCount;
    @BindView(R.id.ll_brand_upgrade_real_amount)
    LinearLayout mLlBrandUpgradeRealAmount;
    @BindView(R.id.tv_brand_upgrade_real_amount)
    TextView mTvBrandUpgradeRealAmount;
    @BindView(R.id.ll_brand_upgrade_payway)
    LinearLayout mLlBrandUpgradePayway;
    @BindView(R.id.tv_brand_upgrade_payway_name)
    TextView mTvBrandUpgradePaywayName;
    @BindView(R.id.tv_brand_upgrade_payway_amount)
    TextView mTvBrandUpgradePaywayAmount;
    @BindView(R.id.ll_brand_upgrade_data)
    LinearLayout mLlBrandUpgradeData;
    /**
     * Brand group-buy (905) section, laid out like the upgrade section and made visible by a 905
     * entry in the detail loop.
     */
    @BindView(R.id.ll_brand_groupon_count)
    LinearLayout mLlBrandGrouponCount;
    @BindView(R.id.tv_brand_groupon_count)
    TextView mTvBrandGrouponCount;
    @BindView(R.id.ll_brand_groupon_real_amount)
    LinearLayout mLlBrandGrouponRealAmount;
    @BindView(R.id.tv_brand_groupon_real_amount)
    TextView mTvBrandGrouponRealAmount;
    @BindView(R.id.ll_brand_groupon_payway)
    LinearLayout mLlBrandGrouponPayway;
    @BindView(R.id.tv_brand_groupon_payway_name)
    TextView mTvBrandGrouponPaywayName;
    @BindView(R.id.tv_brand_groupon_payway_amount)
    TextView mTvBrandGrouponPaywayAmount;
    @BindView(R.id.ll_brand_groupon_data)
    LinearLayout mLlBrandGrouponData;
    /**
     * Brand lottery (906) section, made visible by a 906 entry in the detail loop.
     */
    @BindView(R.id.ll_brand_lottery_count)
    LinearLayout mLlBrandLotteryCount;
    @BindView(R.id.tv_brand_lottery_count)
    TextView mTvBrandLotteryCount;
    @BindView(R.id.ll_brand_lottery_real_amount)
    LinearLayout mLlBrandLotteryRealAmount;
    @BindView(R.id.tv_brand_lottery_real_amount)
    TextView mTvBrandLotteryRealAmount;
    @BindView(R.id.ll_brand_lottery_payway)
    LinearLayout mLlBrandLotteryPayway;
    @BindView(R.id.tv_brand_lottery_payway_name)
    TextView mTvBrandLotteryPaywayName;
    @BindView(R.id.tv_brand_lottery_payway_amount)
    TextView mTvBrandLotteryPaywayAmount;
    @BindView(R.id.ll_brand_lottery_data)
    LinearLayout mLlBrandLotteryData;
    /**
     * Brand purchase (903) section, made visible by a 903 entry in the detail loop.
     */
    @BindView(R.id.ll_brand_buy_count)
    LinearLayout mLlBrandBuyCount;
    @BindView(R.id.tv_brand_buy_count)
    TextView mTvBrandBuyCount;
    @BindView(R.id.ll_brand_buy_real_amount)
    LinearLayout mLlBrandBuyRealAmount;
    @BindView(R.id.tv_brand_buy_real_amount)
    TextView mTvBrandBuyRealAmount;
    @BindView(R.id.ll_brand_buy_payway)
    LinearLayout mLlBrandBuyPayway;
    @BindView(R.id.tv_brand_buy_payway_name)
    TextView mTvBrandBuyPaywayName;
    @BindView(R.id.tv_brand_buy_payway_amount)
    TextView mTvBrandBuyPaywayAmount;
    @BindView(R.id.ll_brand_buy_data)
    LinearLayout mLlBrandBuyData;
    /**
     * Brand recharge (902) section. Unlike the others it also has a given-amount row, filled from
     * Detail.getGiven.
     */
    @BindView(R.id.ll_brand_charge_count)
    LinearLayout mLlBrandChargeCount;
    @BindView(R.id.tv_brand_charge_count)
    TextView mTvBrandChargeCount;
    @BindView(R.id.ll_brand_charge_real_amount)
    LinearLayout mLlBrandChargeRealAmount;
    @BindView(R.id.tv_brand_charge_real_amount)
    TextView mTvBrandChargeRealAmount;
    @BindView(R.id.ll_brand_charge_giver_amount)
    LinearLayout mLlBrandChargeGiverAmount;
    @BindView(R.id.tv_brand_charge_giver_amount)
    TextView mTvBrandChargeGiverAmount;
    @BindView(R.id.ll_brand_charge_payway)
    LinearLayout mLlBrandChargePayway;
    @BindView(R.id.tv_brand_charge_payway_name)
    TextView mTvBrandChargePaywayName;
    @BindView(R.id.tv_brand_charge_payway_amount)
    TextView mTvBrandChargePaywayAmount;
    @BindView(R.id.ll_brand_charge_data)
    LinearLayout mLlBrandChargeData;
    /**
     * Separators in front of the brand lottery, purchase, group-buy and upgrade sections. The
     * detail loop shows each one only if the section it follows was already filled by an earlier
     * entry of the sorted list. Upgrade follows recharge, group-buy follows upgrade, lottery
     * follows group-buy, and purchase follows lottery.
     */
    @BindView(R.id.brand_lottery_title_line)
    View mBrandLotteryTitleLine;
    @BindView(R.id.brand_buy_title_line)
    View mBrandBuyTitleLine;
    @BindView(R.id.brand_groupon_title_line)
    View mBrandGrouponTitleLine;
    @BindView(R.id.brand_upgrade_title_line)
    View mBrandUpgradeTitleLine;
    /**
     * Shop pay-check (901) section: count, original amount, received amount and pay-mode
     * breakdown. It is wrapped by mLlCheckData, which becomes visible on a 901 entry.
     */
    @BindView(R.id.ll_check_count)
    LinearLayout mLlCheckCount;
    @BindView(R.id.ll_check_original_amount)
    LinearLayout mLlCheckOriginalAmount;
    @BindView(R.id.ll_check_real_amount)
    LinearLayout mLlCheckRealAmount;
    @BindView(R.id.ll_check_payway)
    LinearLayout mLlCheckPayway;
    @BindView(R.id.ll_check_data)
    LinearLayout mLlCheckData;
    /**
     * Shop "no detail" text. It is shown when the shop snapshot has no detail entries.
     */
    @BindView(R.id.tv_check_empty)
    TextView mTvCheckEmpty;
    @BindView(R.id.tv_check_count)
    TextView mTvCheckCount;
    @BindView(R.id.tv_check_original_amount)
    TextView mTvCheckOriginalAmount;
    @BindView(R.id.tv_check_real_amount)
    TextView mTvCheckRealAmount;
    @BindView(R.id.tv_check_payway_name)
    TextView mTvCheckPaywayName;
    @BindView(R.id.tv_check_pay_amount)
    TextView mTvCheckPayAmount;
    /**
     * Recharge-card deduction and discount deduction totals inside the 901 section. Both are
     * copied from values computed once for the whole shop snapshot, not from the 901 entry itself.
     */
    @BindView(R.id.tv_charge_deduction_amount)
    TextView mTvChargeDeductionAmount;
    @BindView(R.id.tv_discount_deduction_amount)
    TextView mTvDiscountDeductionAmount;
    /**
     * Placeholder for the discount breakdown list. It is shown instead of the name/amount item row
     * when the 901 entry has no reduce details.
     */
    @BindView(R.id.tv_discount_deduction_detail_empty)
    TextView mTvDiscountDeductionDetailEmpty;
    @BindView(R.id.tv_discount_name)
    TextView mTvDiscountName;
    @BindView(R.id.tv_discount_amount)
    TextView mTvDiscountAmount;
    @BindView(R.id.ll_discount_deduction_amount)
    LinearLayout mLlDiscountDeductionAmount;
    @BindView(R.id.ll_charge_deduction_amount)
    LinearLayout mLlChargeDeductionAmount;
    @BindView(R.id.ll_discount_deduction_detail_item)
    LinearLayout mLlDiscountDeductionDetailItem;
    @BindView(R.id.ll_discount_deduction_detail)
    LinearLayout mLlDiscountDeductionDetail;
    /**
     * Shop quick-pay (909) section, filled and shown when a 909 entry is met in the detail loop.
     */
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
    @BindView(R.id.ll_fast_pay_data)
    LinearLayout mLlFastPayData;
    /**
     * Shop group-buy (905) section.
     */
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
    @BindView(R.id.ll_groupon_data)
    LinearLayout mLlGrouponData;
    /**
     * Shop lottery (906) section.
     */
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
    @BindView(R.id.ll_lottery_data)
    LinearLayout mLlLotteryData;
    /**
     * Shop purchase (903) section.
     */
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
    @BindView(R.id.ll_buy_data)
    LinearLayout mLlBuyData;
    /**
     * Shop reward (907) section. It is the last in the chain of separators, so its separator
     * depends on the purchase flag.
     */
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
    @BindView(R.id.ll_reward_data)
    LinearLayout mLlRewardData;
    /**
     * Shop recharge (902) section, including a given-amount row.
     */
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
    @BindView(R.id.ll_charge_data)
    LinearLayout mLlChargeData;
    /**
     * Shop upgrade (904) section.
     */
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
    @BindView(R.id.ll_upgrade_data)
    LinearLayout mLlUpgradeData;
    /**
     * Cashier block. It is made visible only when the shop snapshot carries a non-null
     * CashierResult, and set to GONE otherwise.
     */
    @BindView(R.id.ll_cashier)
    LinearLayout mLlCashier;
    /**
     * Separators in front of shop sections. Each is shown only when the section before it in the
     * chain was filled earlier in the loop. Quick-pay follows pay-check, recharge follows
     * quick-pay, upgrade follows recharge, group-buy follows upgrade, lottery follows group-buy,
     * purchase follows lottery, and reward follows purchase.
     */
    @BindView(R.id.groupon_title_line)
    View mGrouponTitleLine;
    @BindView(R.id.charge_title_line)
    View mChargeTitleLine;
    @BindView(R.id.fastpay_title_line)
    View mFastpayTitleLine;
    @BindView(R.id.upgrade_title_line)
    View mUpgradeTitleLine;
    @BindView(R.id.lottery_title_line)
    View mLotteryTitleLine;
    @BindView(R.id.buy_title_line)
    View mBuyTitleLine;
    @BindView(R.id.reward_title_line)
    View mRewardTitleLine;
    /**
     * Fixed separators whose visibility this class never changes. initListeners only switches them
     * to software layers.
     */
    @BindView(R.id.brand_total_title_line)
    View mBrandTotalTitleLine;
    @BindView(R.id.total_title_line)
    View mTotalTitleLine;
    @BindView(R.id.refund_title_line1)
    View mRefundTitleLine1;
    @BindView(R.id.refund_title_line2)
    View mRefundTitleLine2;
    @BindView(R.id.brand_refund_title_line1)
    View mBrandRefundTitleLine1;
    @BindView(R.id.brand_refund_title_line2)
    View mBrandRefundTitleLine2;
    @BindView(R.id.coupons_title_line1)
    View mCouponsTitleLine1;
    @BindView(R.id.coupons_title_line2)
    View mCouponsTitleLine2;
    @BindView(R.id.staff_title_line1)
    View mStaffTitleLine1;
    @BindView(R.id.staff_title_line2)
    View mStaffTitleLine2;
    @BindView(R.id.brand_staff_title_line1)
    View mBrandStaffTitleLine1;
    @BindView(R.id.brand_staff_title_line2)
    View mBrandStaffTitleLine2;
    /**
     * Shop heading. initViews sets it to the shop name from StaffInfoStore wrapped in ※※ markers.
     */
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    /**
     * Heading inside the shop placeholder. It gets the same ※※ title, so the shop is named even
     * without data.
     */
    @BindView(R.id.tv_shop_empty_name)
    TextView mTvShopEmptyName;
    /**
     * Separators under the type headings. They are only switched to software layers in
     * initListeners.
     */
    @BindView(R.id.title_brand_type_line)
    View mTitleBrandTypeLine;
    @BindView(R.id.title_type_line)
    View mTitleTypeLine;
    /**
     * Action button. Its label reads "print shop & brand summary" or "save shop & brand summary
     * picture", matching what doMakePicture will do for the same printMode.
     */
    @BindView(R.id.btn_make_picture)
    Button mBtnMakePicture;
    /**
     * Shop period labels, filled like the brand ones but from shopStatistics.
     */
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    /**
     * Shop received total and non-cash total, formatted straight from the snapshot strings.
     */
    @BindView(R.id.tv_real_total_amount)
    TextView mTvRealTotalAmount;
    @BindView(R.id.tv_nocash_total_amount)
    TextView mTvNocashTotalAmount;
    /**
     * Shop original-order total. It is computed here as received amount plus total reduction and
     * shown together with the snapshot count.
     */
    @BindView(R.id.tv_old_total_amount)
    TextView mTvOldTotalAmount;
    @BindView(R.id.ll_old_total_amount)
    LinearLayout mLlOldTotalAmount;
    /**
     * Shop pay-channel and category name columns. Each pairs line by line with an amount column
     * further below.
     */
    @BindView(R.id.tv_statist_payway)
    TextView mTvStatistPayway;
    @BindView(R.id.tv_statist_type)
    TextView mTvStatistType;
    /**
     * Two-line deduction column: the recharge-card deduction name and the discount deduction name,
     * paired with mTvStatistDeductionAmount.
     */
    @BindView(R.id.tv_statist_deduction)
    TextView mTvStatistDeduction;
    @BindView(R.id.tv_statist_deduction_amount)
    TextView mTvStatistDeductionAmount;
    /**
     * Shop refund pay-channel and refund category name columns. Each reads "none" when its list is
     * empty.
     */
    @BindView(R.id.tv_refund_statist_payway)
    TextView mTvRefundStatistPayway;
    @BindView(R.id.tv_refund_statist_type)
    TextView mTvRefundStatistType;
    /**
     * Note block for the shop report. It always ends its original-total formula with both
     * deduction terms.
     */
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    /**
     * Container for coupon rows. fillShopStatistics appends one RelativeLayout per non-null
     * coupon, or one "none" TextView when the list is empty. This class only ever adds views to
     * it.
     */
    @BindView(R.id.ll_used_coupon)
    LinearLayout mLlUsedCoupon;
    /**
     * Shop operator and print-time labels, filled at the end of fillShopStatistics.
     */
    @BindView(R.id.tv_staff_name)
    TextView mTvStaffName;
    @BindView(R.id.tv_print_time)
    TextView mTvPrintTime;
    /**
     * Amount columns matching the shop name columns above. Each is hidden (GONE) when its list is
     * empty.
     */
    @BindView(R.id.tv_statist_type_amount)
    TextView mTvStatistTypeAmount;
    @BindView(R.id.tv_statist_payway_amount)
    TextView mTvStatistPaywayAmount;
    @BindView(R.id.tv_refund_statist_type_amount)
    TextView mTvRefundStatistTypeAmount;
    @BindView(R.id.tv_refund_statist_payway_amount)
    TextView mTvRefundStatistPaywayAmount;
    /**
     * Cashier amount label, showing the amount with its count. The field after it shows the
     * reduction amount with the reduce count.
     */
    @BindView(R.id.tv_shangbin_amount)
    TextView mTvShangBinAmount;
    @BindView(R.id.tv_shangbin_reduce)
    TextView mTvShangbinReduce;
    /**
     * Cashier pay-mode breakdown row and its name/amount columns. The row is hidden when the
     * cashier has no detail list.
     */
    @BindView(R.id.ll_cashier_payway)
    LinearLayout mLlCashierPayway;
    @BindView(R.id.tv_cashier_payway_name)
    TextView mTvCashierPaywayName;
    @BindView(R.id.tv_cashier_pay_amount)
    TextView mTvCashierPayAmount;
    /**
     * Cashier reduction breakdown row, name/amount columns and empty placeholder. Exactly one of
     * the item row and the placeholder is shown.
     */
    @BindView(R.id.ll_cashier_reduce_item)
    LinearLayout mLlCashierReduceItem;
    @BindView(R.id.tv_cashier_reduce_detail_empty)
    TextView mTvCashierReduceDetailEmpty;
    @BindView(R.id.tv_cashier_reduce_name)
    TextView mTvCashierReduceName;
    @BindView(R.id.tv_cashier_reduce_amount)
    TextView mTvCashierReduceAmount;

    /**
     * True when ReceiptBuilder reports a known printer. It is set once in initViews and read by
     * the button label and by doMakePicture, so both always agree.
     */
    private boolean printMode;
    /**
     * Brand snapshot from the "brandStatistics" extra. It may be null, in which case
     * initTitleLayout is never called.
     */
    private TabulateStatistics brandStatistics;
    /**
     * Shop snapshot from the "shopStatistics" extra. It may be null, in which case
     * fillShopStatistics is never called.
     */
    private TabulateStatistics shopStatistics;

    /**
     * Supplies the screen title from a string resource; initViews writes it into titleLayout.
     */
    @Override
    public String getTitleText() {
        return getResources().getString(R.string.title_activity_statist);
    }

    /**
     * Fills the brand block from brandStatistics, which must be non-null; initViews only calls
     * this after checking. It runs sections in a fixed order: period, note text, totals, channel
     * and category columns, per-business detail sections, refund columns, then operator and time.
     * Two builders are reused across sections and cleared between them.
     */
    private void initTitleLayout() {
        String startTime = brandStatistics.getStartTime();
        String endTime = brandStatistics.getEndTime();
        mTvBrandStartTime.setText(String.format("从%s", startTime));
        mTvBrandEndTime.setText(String.format("到%s", endTime));

        // Three builders for the note text: the final block, the original-total formula and the
        // received-total formula.
        StringBuilder typeNameBuilder = new StringBuilder();
        StringBuilder allComputeStringBuilder = new StringBuilder();
        StringBuilder realComputeStringBuilder = new StringBuilder();
        // Both formulas start with their label; each category name is then appended with a
        // trailing '+' and the last '+' is trimmed later.
        allComputeStringBuilder.append("*原单总额=");
        realComputeStringBuilder.append("*实收总额=");
        List<Category> categories = brandStatistics.getCategories();
        // Categories are walked once here just to collect type names for the formulas; the columns
        // below walk them again.
        if (CollectionUtils.isNotEmpty(categories)) {
            // Sorted in place by Category's natural ordering. The column loop further down sorts
            // the same list again, so both passes see the same order.
            Collections.sort(categories);
            for (Category category : categories) {
                // Null entries are skipped, so they add neither a name nor a '+' to the formulas.
                if (category == null) {
                    continue;
                }
                String type = category.getType();
                String typeName = ErrorMessages.getTypeName(type);
                // Types with a blank name from ErrorMessages.getTypeName are left out, so no empty
                // "+" terms appear. For names A and B both builders hold their label followed by
                // "A+B+".
                if (StringUtils.isNotBlank(typeName)) {
                    allComputeStringBuilder.append(String.format("%s+", typeName));
                    realComputeStringBuilder.append(String.format("%s+", typeName));
                }
            }
        }
        // When the snapshot is not a brand one, the original-total formula keeps its trailing '+'
        // and ends with the two deduction terms, giving label + "A+B+" + recharge-card deduction +
        // "+" + discount deduction. For a brand snapshot, the last '+' is deleted instead, giving
        // label + "A+B".
        if (!brandStatistics.isBrand()) {
            allComputeStringBuilder.append("充值卡总抵扣");
            allComputeStringBuilder.append( "+优惠总抵扣");
        } else {
            // lastIndexOf returns -1 when no category name was added, since the label itself holds
            // no '+'. The delete is then skipped and the formula stays as the bare label.
            int lastIndexOf = allComputeStringBuilder.lastIndexOf("+");
            if (lastIndexOf >= 0) {
                allComputeStringBuilder.deleteCharAt(lastIndexOf);
            }
        }
        // Same trim for the received-total formula in every case, so "A+B+" becomes "A+B". With no
        // names it stays the bare label.
        int index = realComputeStringBuilder.lastIndexOf("+");
        if (index >= 0) {
            realComputeStringBuilder.deleteCharAt(index);
        }

        // The note is made of the two formulas, a line saying the T+1 transfer amount equals
        // received total minus fees, and a line saying refunds are not counted in the received
        // figures.
        typeNameBuilder.append("说明:\n").append(allComputeStringBuilder.toString() + "\n")
                .append(realComputeStringBuilder.toString() + "\n")
                .append("*实际划款金额(T+1)=实收总额-手续费\n")
                .append("*退款汇总统计不计入实收统计");
        mTvBrandTip.setText(typeNameBuilder.toString());

        // Totals are formatted by ErrorMessages without any local arithmetic; parsing and currency
        // style are left to that helper.
        String realTotalAmount = ErrorMessages.formatAmount(brandStatistics.getAmount());
        mTvBrandRealTotalAmount.setText(realTotalAmount);
        String nocashTotalAmount = ErrorMessages.formatAmount(brandStatistics.getNoCashAmount());
        mTvBrandNocashTotalAmount.setText(nocashTotalAmount);

        StringBuilder typeBuilder = new StringBuilder();
        StringBuilder typeAmountBuilder = new StringBuilder();
        // Channels are sorted by their natural ordering and each becomes one line in both columns:
        // the pay-mode text on the left, and amount with count from formatAmountWithCount on the
        // right.
        List<Channel> channels = brandStatistics.getChannels();
        if (CollectionUtils.isNotEmpty(channels)) {
            Collections.sort(channels);
            // Every entry except the one at the last index gets a trailing line separator, so the
            // columns have no blank final line. For channels [A, B] the names read "A", newline,
            // "B", and the amounts pair the same way.
            for (int i = 0; i < channels.size(); i++) {
                Channel channel = channels.get(i);
                if (channel == null) {
                    continue;
                }
                if (i == channels.size() - 1) {
                    typeBuilder.append(String.format("%s", channel.getPayModeText()));
                    String amount = ErrorMessages.formatAmountWithCount(channel.getAmount(), channel.getCount());
                    typeAmountBuilder.append(String.format("%s", amount));
                } else {
                    typeBuilder.append(String.format("%s%n", channel.getPayModeText()));
                    String amount = ErrorMessages.formatAmountWithCount(channel.getAmount(), channel.getCount());
                    typeAmountBuilder.append(String.format("%s%n", amount));
                }
            }
            // Both columns are set only after the whole list is joined, and the amount column is
            // made visible again in case it was hidden.
            mTvBrandStatistPayway.setText(typeBuilder.toString());
            tv_brand_statist_payway_amount.setVisibility(View.VISIBLE);
            tv_brand_statist_payway_amount.setText(typeAmountBuilder.toString());
        } else {
            // With no channels the name column shows the word for "none" and the amount column is
            // removed from layout, so no empty line is kept.
            mTvBrandStatistPayway.setText("无");
            tv_brand_statist_payway_amount.setVisibility(View.GONE);
        }
        // Clearing both builders is required before the next list; otherwise the category text
        // would be appended after the channel text.
        typeBuilder.delete(0, typeBuilder.length());
        typeAmountBuilder.delete(0, typeAmountBuilder.length());
        // Categories were already sorted for the note; the repeat sort gives the same order. Each
        // line is a leading space plus the type name, with the amount and count on the matching
        // line.
        if (CollectionUtils.isNotEmpty(categories)) {
            Collections.sort(categories);
            for (int i = 0; i < categories.size(); i++) {
                Category category = categories.get(i);
                if (category == null) {
                    continue;
                }
                if (i == categories.size() - 1) {
                    // The leading space indents each category name; the trailing %n is added only
                    // before the last index, as with channels.
                    typeBuilder.append(String.format(" %s", ErrorMessages.getTypeName(category.getType())));
                    String amount = ErrorMessages.formatAmountWithCount(category.getAmount(), category.getCount());
                    typeAmountBuilder.append(String.format("%s", amount));
                } else {
                    typeBuilder.append(String.format(" %s%n", ErrorMessages.getTypeName(category.getType())));
                    String amount = ErrorMessages.formatAmountWithCount(category.getAmount(), category.getCount());
                    typeAmountBuilder.append(String.format("%s%n", amount));
                }
            }
            // Name and amount columns are set together so their line counts match.
            mTvBrandStatistType.setText(typeBuilder.toString());
            mTvBrandStatistTypeAmount.setVisibility(View.VISIBLE);
            mTvBrandStatistTypeAmount.setText(typeAmountBuilder.toString());
        } else {
            // With no categories the column reads "none" and the amount column is hidden.
            mTvBrandStatistType.setText("无");
            mTvBrandStatistTypeAmount.setVisibility(View.GONE);
        }

        typeBuilder.delete(0, typeBuilder.length());
        typeAmountBuilder.delete(0, typeAmountBuilder.length());

        String typeWithAmount = String.format("%s%n", "充值卡总抵扣");
        typeBuilder.append(typeWithAmount);
        String amountWithAmount = String.format("%s%n", ErrorMessages.formatAmount(brandStatistics.getChargeReduce()));
        typeAmountBuilder.append(amountWithAmount);
        typeBuilder.append(String.format("%s", "优惠总抵扣"));
        typeAmountBuilder.append(String.format("￥%.2f", NumberUtils.parseDouble(brandStatistics.getReduce()) - NumberUtils.parseDouble(brandStatistics.getChargeReduce())));

        typeBuilder.delete(0, typeBuilder.length());
        typeAmountBuilder.delete(0, typeAmountBuilder.length());
        // Detail entries drive the per-business sections. Each entry's type code picks the section
        // it fills, and sorting by Detail's natural ordering fixes the order in which sections are
        // filled.
        List<Detail> detail = brandStatistics.getDetail();
        if (CollectionUtils.isNotEmpty(detail)) {
            // At least one detail exists, so the "no detail" text is hidden before any section is
            // filled.
            mTvBrandCheckEmpty.setVisibility(View.GONE);
            Collections.sort(detail);

            // These flags record which sections were filled earlier in this walk. Later cases read
            // them to decide which separators to show, so the result depends on the sorted order.
            // Recharge (902) sets isChargeShow but has no separator of its own here.
            boolean isLotteryShow = false;
            boolean isGrouponShow = false;
            boolean isUpgradeShow = false;
            boolean isChargeShow = false;
            for (int i = 0; i < detail.size(); i++) {
                Detail checkDetail = detail.get(i);
                String type = checkDetail.getType();
                String count = checkDetail.getCount();
                // A blank count is shown as "0" rather than an empty cell.
                if (StringUtils.isBlank(count)) {
                    count = "0";
                }
                // Only the listed type codes have a case; an entry with any other code is passed
                // over without touching any view.
                switch (type) {
                    // Recharge: shows the section with count, received amount and given amount,
                    // then builds the pay-mode breakdown. It does not touch any separator because
                    // no section precedes it in the chain.
                    case "902":
                        //充值
                        mLlBrandChargeData.setVisibility(View.VISIBLE);
                        mTvBrandChargeCount.setText(count);
                        mTvBrandChargeRealAmount.setText(ErrorMessages.formatAmount(checkDetail.getAmount()));
                        mTvBrandChargeGiverAmount.setText(ErrorMessages.formatAmount(checkDetail.getGiven()));
                        // Set before the breakdown so that any later 903, 905, 906 or 904 entry
                        // shows the upgrade separator.
                        isChargeShow = true;
                        // Builders are cleared per case because each case writes its own breakdown
                        // into the same two builders.
                        typeBuilder.delete(0, typeBuilder.length());
                        typeAmountBuilder.delete(0, typeAmountBuilder.length());
                        List<DetailInfo> detailInfo5 = checkDetail.getDetail();
                        // With a non-empty breakdown the pay-mode row is shown and filled line by
                        // line; with none the row is set to GONE, so a count and amount can appear
                        // without a breakdown.
                        if (CollectionUtils.isNotEmpty(detailInfo5)) {
                            mLlBrandChargePayway.setVisibility(View.VISIBLE);
                            // Breakdown entries are sorted by DetailInfo's ordering, and names and
                            // amounts are joined with the same last-index rule as the channel
                            // columns.
                            Collections.sort(detailInfo5);
                            for (int j = 0; j < detailInfo5.size(); j++) {
                                DetailInfo detailInfo = detailInfo5.get(j);
                                if (detailInfo == null) {
                                    continue;
                                }
                                if (j == detailInfo5.size() - 1) {
                                    typeBuilder.append(String.format("%s", detailInfo.getPayModeText()));
                                    String amount = ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount());
                                    typeAmountBuilder.append(amount);
                                } else {
                                    typeBuilder.append(String.format("%s%n", detailInfo.getPayModeText()));
                                    String amount = ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount());
                                    typeAmountBuilder.append(String.format("%s%n", amount));
                                }
                            }
                            mTvBrandChargePaywayName.setText(typeBuilder.toString());
                            mTvBrandChargePaywayAmount.setText(typeAmountBuilder.toString());
                        } else {
                            mLlBrandChargePayway.setVisibility(View.GONE);
                        }
                        break;
                    // Purchase: resolves all four separators from the flags collected so far, then
                    // fills its own rows. With only a 902 before it, the upgrade separator shows
                    // while the group-buy, lottery and purchase separators are hidden.
                    case "903":
                        //购买
                        if (isChargeShow) {
                            mBrandUpgradeTitleLine.setVisibility(View.VISIBLE);
                            // On API 19 and above each separator shown is also switched to a
                            // software layer, so it draws without hardware acceleration. A
                            // separator being hidden needs no layer change.
                            if (Build.VERSION.SDK_INT >= 19) {
                                mBrandUpgradeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mBrandUpgradeTitleLine.setVisibility(View.GONE);
                        }
                        if (isUpgradeShow) {
                            mBrandGrouponTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mBrandGrouponTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mBrandGrouponTitleLine.setVisibility(View.GONE);
                        }
                        if (isGrouponShow) {
                            mBrandLotteryTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mBrandLotteryTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mBrandLotteryTitleLine.setVisibility(View.GONE);
                        }
                        if (isLotteryShow) {
                            mBrandBuyTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mBrandBuyTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mBrandBuyTitleLine.setVisibility(View.GONE);
                        }
                        // After the separators, the purchase section itself is made visible and
                        // filled with count and received amount.
                        mLlBrandBuyData.setVisibility(View.VISIBLE);
                        mTvBrandBuyCount.setText(count);
                        mTvBrandBuyRealAmount.setText(ErrorMessages.formatAmount(checkDetail.getAmount()));
                        typeBuilder.delete(0, typeBuilder.length());
                        typeAmountBuilder.delete(0, typeAmountBuilder.length());
                        // The purchase breakdown follows the same shown-or-GONE rule as the
                        // recharge breakdown.
                        List<DetailInfo> detailInfo4 = checkDetail.getDetail();
                        if (CollectionUtils.isNotEmpty(detailInfo4)) {
                            mLlBrandBuyPayway.setVisibility(View.VISIBLE);
                            Collections.sort(detailInfo4);
                            for (int j = 0; j < detailInfo4.size(); j++) {
                                DetailInfo detailInfo = detailInfo4.get(j);
                                if (detailInfo == null) {
                                    continue;
                                }
                                if (j == detailInfo4.size() - 1) {
                                    typeBuilder.append(String.format("%s", detailInfo.getPayModeText()));
                                    String amount = ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount());
                                    typeAmountBuilder.append(amount);
                                } else {
                                    typeBuilder.append(String.format("%s%n", detailInfo.getPayModeText()));
                                    String amount = ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount());
                                    typeAmountBuilder.append(String.format("%s%n", amount));
                                }
                            }
                            mTvBrandBuyPaywayName.setText(typeBuilder.toString());
                            mTvBrandBuyPaywayAmount.setText(typeAmountBuilder.toString());
                        } else {
                            mLlBrandBuyPayway.setVisibility(View.GONE);
                        }
                        break;
                    // Group-buy: only the upgrade and group-buy separators are checked here. The
                    // lottery and purchase separators are left as the last case set them.
                    case "905":
                        //拼团
                        if (isChargeShow) {
                            mBrandUpgradeTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mBrandUpgradeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mBrandUpgradeTitleLine.setVisibility(View.GONE);
                        }
                        if (isUpgradeShow) {
                            mBrandGrouponTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mBrandGrouponTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mBrandGrouponTitleLine.setVisibility(View.GONE);
                        }
                        // The section is filled and isGrouponShow is set only at the end of this
                        // case, so this entry's own separators never see it.
                        mLlBrandGrouponData.setVisibility(View.VISIBLE);
                        mTvBrandGrouponCount.setText(count);
                        mTvBrandGrouponRealAmount.setText(ErrorMessages.formatAmount(checkDetail.getAmount()));
                        typeBuilder.delete(0, typeBuilder.length());
                        typeAmountBuilder.delete(0, typeAmountBuilder.length());
                        List<DetailInfo> detailInfo3 = checkDetail.getDetail();
                        if (CollectionUtils.isNotEmpty(detailInfo3)) {
                            mLlBrandGrouponPayway.setVisibility(View.VISIBLE);
                            Collections.sort(detailInfo3);
                            for (int j = 0; j < detailInfo3.size(); j++) {
                                DetailInfo detailInfo = detailInfo3.get(j);
                                if (detailInfo == null) {
                                    continue;
                                }
                                if (j == detailInfo3.size() - 1) {
                                    typeBuilder.append(String.format("%s", detailInfo.getPayModeText()));
                                    String amount = ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount());
                                    typeAmountBuilder.append(amount);
                                } else {
                                    typeBuilder.append(String.format("%s%n", detailInfo.getPayModeText()));
                                    String amount = ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount());
                                    typeAmountBuilder.append(String.format("%s%n", amount));
                                }
                            }
                            mTvBrandGrouponPaywayName.setText(typeBuilder.toString());
                            mTvBrandGrouponPaywayAmount.setText(typeAmountBuilder.toString());
                        } else {
                            mLlBrandGrouponPayway.setVisibility(View.GONE);
                        }
                        // Later lottery (906) or purchase (903) entries read this flag to show the
                        // lottery separator.
                        isGrouponShow = true;
                        break;
                    // Lottery: checks the upgrade, group-buy and lottery separators from the
                    // recharge, upgrade and group-buy flags, then fills its section.
                    case "906":
                        //抽奖
                        if (isChargeShow) {
                            mBrandUpgradeTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mBrandUpgradeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mBrandUpgradeTitleLine.setVisibility(View.GONE);
                        }
                        if (isUpgradeShow) {
                            mBrandGrouponTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mBrandGrouponTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mBrandGrouponTitleLine.setVisibility(View.GONE);
                        }
                        if (isGrouponShow) {
                            mBrandLotteryTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mBrandLotteryTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mBrandLotteryTitleLine.setVisibility(View.GONE);
                        }
                        // Count, received amount and pay-mode breakdown are filled exactly as in
                        // the other cases.
                        mLlBrandLotteryData.setVisibility(View.VISIBLE);
                        mTvBrandLotteryCount.setText(count);
                        mTvBrandLotteryRealAmount.setText(ErrorMessages.formatAmount(checkDetail.getAmount()));
                        typeBuilder.delete(0, typeBuilder.length());
                        typeAmountBuilder.delete(0, typeAmountBuilder.length());
                        List<DetailInfo> detailInfo2 = checkDetail.getDetail();
                        if (CollectionUtils.isNotEmpty(detailInfo2)) {
                            mLlBrandLotteryPayway.setVisibility(View.VISIBLE);
                            Collections.sort(detailInfo2);
                            for (int j = 0; j < detailInfo2.size(); j++) {
                                DetailInfo detailInfo = detailInfo2.get(j);
                                if (detailInfo == null) {
                                    continue;
                                }
                                if (j == detailInfo2.size() - 1) {
                                    typeBuilder.append(String.format("%s", detailInfo.getPayModeText()));
                                    String amount = ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount());
                                    typeAmountBuilder.append(amount);
                                } else {
                                    typeBuilder.append(String.format("%s%n", detailInfo.getPayModeText()));
                                    String amount = ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount());
                                    typeAmountBuilder.append(String.format("%s%n", amount));
                                }
                            }
                            mTvBrandLotteryPaywayName.setText(typeBuilder.toString());
                            mTvBrandLotteryPaywayAmount.setText(typeAmountBuilder.toString());
                        } else {
                            mLlBrandLotteryPayway.setVisibility(View.GONE);
                        }
                        // Later purchase (903) entries read this to show the purchase separator.
                        isLotteryShow = true;
                        break;
                    // Upgrade: only the upgrade separator is resolved, from isChargeShow. It then
                    // fills its section and sets isUpgradeShow for the group-buy separator of
                    // later entries.
                    case "904":
                        //升级
                        if (isChargeShow) {
                            mBrandUpgradeTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mBrandUpgradeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mBrandUpgradeTitleLine.setVisibility(View.GONE);
                        }
                        mLlBrandUpgradeData.setVisibility(View.VISIBLE);
                        mTvBrandUpgradeCount.setText(count);
                        mTvBrandUpgradeRealAmount.setText(ErrorMessages.formatAmount(checkDetail.getAmount()));
                        typeBuilder.delete(0, typeBuilder.length());
                        typeAmountBuilder.delete(0, typeAmountBuilder.length());
                        List<DetailInfo> detailInfo1 = checkDetail.getDetail();
                        if (CollectionUtils.isNotEmpty(detailInfo1)) {
                            mLlBrandUpgradePayway.setVisibility(View.VISIBLE);
                            Collections.sort(detailInfo1);
                            for (int j = 0; j < detailInfo1.size(); j++) {
                                DetailInfo detailInfo = detailInfo1.get(j);
                                if (detailInfo == null) {
                                    continue;
                                }
                                if (j == detailInfo1.size() - 1) {
                                    typeBuilder.append(String.format("%s", detailInfo.getPayModeText()));
                                    String amount = ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount());
                                    typeAmountBuilder.append(amount);
                                } else {
                                    typeBuilder.append(String.format("%s%n", detailInfo.getPayModeText()));
                                    String amount = ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount());
                                    typeAmountBuilder.append(String.format("%s%n", amount));
                                }
                            }
                            mTvBrandUpgradePaywayName.setText(typeBuilder.toString());
                            mTvBrandUpgradePaywayAmount.setText(typeAmountBuilder.toString());
                        } else {
                            mLlBrandUpgradePayway.setVisibility(View.GONE);
                        }
                        isUpgradeShow = true;
                        break;
                }
            }
        } else {
            // With no detail entries none of the sections is touched here, and only the "no
            // detail" text is made visible.
            mTvBrandCheckEmpty.setVisibility(View.VISIBLE);
        }
        typeBuilder.delete(0, typeBuilder.length());
        typeAmountBuilder.delete(0, typeAmountBuilder.length());
        // Refund channels use the same sort, join and "none" rules as the sale channels, but fill
        // the refund columns.
        List<Channel> brandRefundChannels = brandStatistics.getRefundChannels();
        if (CollectionUtils.isNotEmpty(brandRefundChannels)) {
            Collections.sort(brandRefundChannels);
            for (int i = 0; i < brandRefundChannels.size(); i++) {
                Channel channel = brandRefundChannels.get(i);
                if (channel == null) {
                    continue;
                }
                if (i == brandRefundChannels.size() - 1) {
                    typeBuilder.append(String.format("%s", channel.getPayModeText()));
                    String amount = ErrorMessages.formatAmountWithCount(channel.getAmount(), channel.getCount());
                    typeAmountBuilder.append(String.format("%s", amount));
                } else {
                    typeBuilder.append(String.format("%s%n", channel.getPayModeText()));
                    String amount = ErrorMessages.formatAmountWithCount(channel.getAmount(), channel.getCount());
                    typeAmountBuilder.append(String.format("%s%n", amount));
                }
            }
            mTvBrandRefundStatistPayway.setText(typeBuilder.toString());
            mTvBrandRefundStatistPaywayAmount.setVisibility(View.VISIBLE);
            mTvBrandRefundStatistPaywayAmount.setText(typeAmountBuilder.toString());
        } else {
            mTvBrandRefundStatistPayway.setText("无");
            mTvBrandRefundStatistPaywayAmount.setVisibility(View.GONE);
        }
        typeBuilder.delete(0, typeBuilder.length());
        typeAmountBuilder.delete(0, typeAmountBuilder.length());
        // Refund categories use the same sort, leading space, join and "none" rules as the sale
        // categories.
        List<Category> brandRefundCategories = brandStatistics.getRefundCategories();
        if (CollectionUtils.isNotEmpty(brandRefundCategories)) {
            Collections.sort(brandRefundCategories);
            for (int i = 0; i < brandRefundCategories.size(); i++) {
                Category category = brandRefundCategories.get(i);
                if (category == null) {
                    continue;
                }
                if (i == brandRefundCategories.size() - 1) {
                    typeBuilder.append(String.format(" %s", ErrorMessages.getTypeName(category.getType())));
                    String amount = ErrorMessages.formatAmountWithCount(category.getAmount(), category.getCount());
                    typeAmountBuilder.append(String.format("%s", amount));
                } else {
                    typeBuilder.append(String.format(" %s%n", ErrorMessages.getTypeName(category.getType())));
                    String amount = ErrorMessages.formatAmountWithCount(category.getAmount(), category.getCount());
                    typeAmountBuilder.append(String.format("%s%n", amount));
                }
            }
            mTvBrandRefundStatistType.setText(typeBuilder.toString());
            mTvBrandRefundStatistTypeAmount.setVisibility(View.VISIBLE);
            mTvBrandRefundStatistTypeAmount.setText(typeAmountBuilder.toString());
        } else {
            mTvBrandRefundStatistType.setText("无");
            mTvBrandRefundStatistTypeAmount.setVisibility(View.GONE);
        }

        typeBuilder.delete(0, typeBuilder.length());
        typeAmountBuilder.delete(0, typeAmountBuilder.length());

        // The operator name comes from StaffInfoStore. The time is taken when this method runs, so
        // a later print or save still shows the time the screen was filled.
        mTvBrandStaffName.setText(String.format("操作员：%s", StaffInfoStore.getInstance().getNickname()));
        mTvBrandPrintTime.setText(String.format("打印于：%s", DateUtils.formatNowDash()));
    }

    /**
     * Fills the shop block from shopStatistics, which must be non-null; initViews calls this only
     * after checking. It computes the original total and the two deduction figures up front, then
     * fills the note, totals, columns, detail sections, refunds, coupons and cashier. The same
     * reset-builders pattern as the brand fill is used throughout.
     */
    private void fillShopStatistics() {
        String startTime = shopStatistics.getStartTime();
        String endTime = shopStatistics.getEndTime();
        mTvStartTime.setText(String.format("从%s", startTime));
        mTvEndTime.setText(String.format("到%s", endTime));
        // Example: amount "100.00", reduce "15.00" and chargeReduce "5.00" give realTotalAmount
        // 100.0, totalReduceAmount 15.0, discount 10.0 and an original total of 115 formatted with
        // the snapshot count.
        String amount = shopStatistics.getAmount();
        String nocashAmount = shopStatistics.getNoCashAmount();
        double realTotalAmount = NumberUtils.parseDouble(amount);
        double totalReduceAmount = NumberUtils.parseDouble(shopStatistics.getReduce());
        // The recharge-card deduction is formatted once here and reused both by the deduction
        // column and by the 901 section.
        String reduceMessage = ErrorMessages.formatAmount(shopStatistics.getChargeReduce());
        // The discount deduction is the total reduction minus the recharge-card part; it can be
        // negative if chargeReduce exceeds reduce.
        double discountMessage = totalReduceAmount - NumberUtils.parseDouble(shopStatistics.getChargeReduce());
        // The original total is rebuilt as received plus all reductions. The text set on the view
        // is this sum after formatAmountWithCount adds the snapshot count.
        String oldTotalAmount = NumberUtils.formatMoney(realTotalAmount + totalReduceAmount);
        oldTotalAmount = ErrorMessages.formatAmountWithCount(oldTotalAmount, shopStatistics.getCount());

        StringBuilder typeNameBuilder = new StringBuilder();
        StringBuilder allComputeStringBuilder = new StringBuilder();
        StringBuilder realComputeStringBuilder = new StringBuilder();
        allComputeStringBuilder.append("*原单总额=");
        realComputeStringBuilder.append("*实收总额=");
        // This category walk only builds the formula text, skipping null entries and blank type
        // names exactly as the brand fill does.
        List<Category> categories = shopStatistics.getCategories();
        if (CollectionUtils.isNotEmpty(categories)) {
            Collections.sort(categories);
            for (Category category : categories) {
                if (category == null) {
                    continue;
                }
                String type = category.getType();
                String typeName = ErrorMessages.getTypeName(type);
                if (StringUtils.isNotBlank(typeName)) {
                    allComputeStringBuilder.append(String.format("%s+", typeName));
                    realComputeStringBuilder.append(String.format("%s+", typeName));
                }
            }
        }
        // The shop formula always ends with both deduction terms, without the brand/non-brand
        // check, because the '+' before them is the one left by the last category name.
        allComputeStringBuilder.append( "充值卡总抵扣");
        allComputeStringBuilder.append( "+优惠总抵扣");
        // Only the received-total formula loses its trailing '+'. With no usable names it stays
        // the bare label, as lastIndexOf finds nothing.
        int index = realComputeStringBuilder.lastIndexOf("+");
        if (index >= 0) {
            realComputeStringBuilder.deleteCharAt(index);
        }

        typeNameBuilder.append("说明:\n").append(allComputeStringBuilder.toString() + "\n")
                .append(realComputeStringBuilder.toString() + "\n")
                .append("*实际划款金额(T+1)=实收总额-手续费\n")
                .append("*退款汇总统计不计入实收统计");
        mTvTip.setText(typeNameBuilder.toString());

        // The original total computed above goes to its own view, while the received and non-cash
        // totals are formatted directly from the snapshot strings.
        mTvOldTotalAmount.setText(oldTotalAmount);
        mTvRealTotalAmount.setText(ErrorMessages.formatAmount(amount));
        mTvNocashTotalAmount.setText(ErrorMessages.formatAmount(nocashAmount));
        StringBuilder typeBuilder = new StringBuilder();
        StringBuilder typeAmountBuilder = new StringBuilder();
        // Channels become aligned name and amount lines; an empty list shows "none" and hides the
        // amount column.
        List<Channel> channels = shopStatistics.getChannels();
        if (CollectionUtils.isNotEmpty(channels)) {
            Collections.sort(channels);
            for (int i = 0; i < channels.size(); i++) {
                Channel channel = channels.get(i);
                if (channel == null) {
                    continue;
                }
                if (i == channels.size() - 1) {
                    typeBuilder.append(String.format("%s", channel.getPayModeText()));
                    typeAmountBuilder.append(String.format("%s", ErrorMessages.formatAmountWithCount(channel.getAmount(), channel.getCount())));
                } else {
                    typeBuilder.append(String.format("%s%n", channel.getPayModeText()));
                    typeAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmountWithCount(channel.getAmount(), channel.getCount())));
                }
            }
            mTvStatistPayway.setText(typeBuilder.toString());
            mTvStatistPaywayAmount.setVisibility(View.VISIBLE);
            mTvStatistPaywayAmount.setText(typeAmountBuilder.toString());
        } else {
            mTvStatistPayway.setText("无");
            mTvStatistPaywayAmount.setVisibility(View.GONE);
        }
        typeBuilder.delete(0, typeBuilder.length());
        typeAmountBuilder.delete(0, typeAmountBuilder.length());
        // Categories are sorted again and laid out as indented names with matching amount lines.
        if (CollectionUtils.isNotEmpty(categories)) {
            Collections.sort(categories);
            for (int i = 0; i < categories.size(); i++) {
                Category category = categories.get(i);
                if (category == null) {
                    continue;
                }
                if (i == categories.size() - 1) {
                    typeBuilder.append(String.format(" %s", ErrorMessages.getTypeName(category.getType())));
                    typeAmountBuilder.append(String.format("%s", ErrorMessages.formatAmountWithCount(category.getAmount(), category.getCount())));
                } else {
                    typeBuilder.append(String.format(" %s%n", ErrorMessages.getTypeName(category.getType())));
                    typeAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmountWithCount(category.getAmount(), category.getCount())));
                }
            }
            mTvStatistType.setText(typeBuilder.toString());
            mTvStatistTypeAmount.setVisibility(View.VISIBLE);
            mTvStatistTypeAmount.setText(typeAmountBuilder.toString());
        } else {
            mTvStatistType.setText("无");
            mTvStatistTypeAmount.setVisibility(View.GONE);
        }

        typeBuilder.delete(0, typeBuilder.length());
        typeAmountBuilder.delete(0, typeAmountBuilder.length());

        // Two fixed lines: recharge-card deduction with its formatted amount, then discount
        // deduction with the locally computed difference. Example: a difference of 10.0 shows as
        // "￥10.00" through the %.2f format.
        String typeWithAmount = String.format("%s%n", "充值卡总抵扣");
        typeBuilder.append(typeWithAmount);
        String amountWithAmount = String.format("%s%n", reduceMessage);
        typeAmountBuilder.append(amountWithAmount);
        typeBuilder.append(String.format("%s", "优惠总抵扣"));
        typeAmountBuilder.append(String.format("￥%.2f", discountMessage));

        // Both deduction columns are set before the builders are cleared for the detail loop.
        mTvStatistDeduction.setText(typeBuilder.toString());
        mTvStatistDeductionAmount.setText(typeAmountBuilder.toString());
        typeBuilder.delete(0, typeBuilder.length());
        typeAmountBuilder.delete(0, typeAmountBuilder.length());
        // Shop detail entries are sorted and dispatched by type code. Unknown codes change
        // nothing, and an empty list only shows the "no detail" text.
        List<Detail> detail = shopStatistics.getDetail();
        if (CollectionUtils.isNotEmpty(detail)) {
            mTvCheckEmpty.setVisibility(View.GONE);
            Collections.sort(detail);

            // One flag per shop section, set as each section is filled. The separators of later
            // sections read them, so an entry sees only the sections filled before it in the
            // sorted order.
            boolean isCheckShow = false;
            boolean isFastpayShow = false;
            boolean isChargeShow = false;
            boolean isUpgradeShow = false;
            boolean isGrouponShow = false;
            boolean isLotteryShow = false;
            boolean isBuyShow = false;
            for (int i = 0; i < detail.size(); i++) {
                Detail checkDetail = detail.get(i);
                String type = checkDetail.getType();
                String count = checkDetail.getCount();
                // A blank count is displayed as "0".
                if (StringUtils.isBlank(count)) {
                    count = "0";
                }
                switch (type) {
                    // Pay-check: shows count, original amount and received amount from this entry.
                    // It also copies in the deduction totals computed for the whole snapshot, then
                    // fills the discount breakdown and the pay-mode breakdown.
                    case "901":
                        //买单
                        mLlCheckData.setVisibility(View.VISIBLE);
                        mTvCheckCount.setText(count);
                        mTvCheckOriginalAmount.setText(ErrorMessages.formatAmount(checkDetail.getOriginal()));
                        mTvCheckRealAmount.setText(ErrorMessages.formatAmount(checkDetail.getAmount()));
                        mTvChargeDeductionAmount.setText(reduceMessage);
                        mTvDiscountDeductionAmount.setText(String.format("￥%.2f", discountMessage));
                        // Set first so any later section's quick-pay separator is shown.
                        isCheckShow = true;

                        // Reduce details are not sorted and keep the order given. Each line is the
                        // content text, with a plain formatted amount and no count.
                        List<ReduceDetailInfo> reduceDetail = checkDetail.getReduceDetail();
                        if (CollectionUtils.isNotEmpty(reduceDetail)) {
                            // A non-empty list hides the placeholder and shows the item row; an
                            // empty list does the reverse, so exactly one of them is visible.
                            mTvDiscountDeductionDetailEmpty.setVisibility(View.GONE);
                            mLlDiscountDeductionDetailItem.setVisibility(View.VISIBLE);
                            for (int j = 0; j < reduceDetail.size(); j++) {
                                ReduceDetailInfo reduceDetailInfo = reduceDetail.get(j);
                                if (reduceDetailInfo == null) {
                                    continue;
                                }
                                if (j == reduceDetail.size() - 1) {
                                    typeBuilder.append(String.format("%s", reduceDetailInfo.getContent()));
                                    typeAmountBuilder.append(ErrorMessages.formatAmount(reduceDetailInfo.getAmount()));
                                } else {
                                    typeBuilder.append(String.format("%s%n", reduceDetailInfo.getContent()));
                                    typeAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmount(reduceDetailInfo.getAmount())));
                                }
                            }
                            mTvDiscountName.setText(typeBuilder.toString());
                            mTvDiscountAmount.setText(typeAmountBuilder.toString());
                        } else {
                            mTvDiscountDeductionDetailEmpty.setVisibility(View.VISIBLE);
                            mLlDiscountDeductionDetailItem.setVisibility(View.GONE);
                        }
                        // Cleared before the pay-mode breakdown so the discount lines do not leak
                        // into it.
                        typeBuilder.delete(0, typeBuilder.length());
                        typeAmountBuilder.delete(0, typeAmountBuilder.length());
                        List<DetailInfo> detailInfo5 = checkDetail.getDetail();
                        // The pay-mode breakdown is shown only when present, using the usual
                        // last-index join.
                        if (CollectionUtils.isNotEmpty(detailInfo5)) {
                            mLlCheckPayway.setVisibility(View.VISIBLE);
                            Collections.sort(detailInfo5);
                            for (int j = 0; j < detailInfo5.size(); j++) {
                                DetailInfo detailInfo = detailInfo5.get(j);
                                if (detailInfo == null) {
                                    continue;
                                }
                                if (j == detailInfo5.size() - 1) {
                                    typeBuilder.append(String.format("%s", detailInfo.getPayModeText()));
                                    typeAmountBuilder.append(ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount()));
                                } else {
                                    typeBuilder.append(String.format("%s%n", detailInfo.getPayModeText()));
                                    typeAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount())));
                                }
                            }
                            mTvCheckPaywayName.setText(typeBuilder.toString());
                            mTvCheckPayAmount.setText(typeAmountBuilder.toString());
                        } else {
                            mLlCheckPayway.setVisibility(View.GONE);
                        }
                        break;
                    // Recharge: shows the quick-pay separator if a pay-check was filled earlier
                    // and the recharge separator if a quick-pay was filled earlier, then fills
                    // count, received and given amounts and sets isChargeShow.
                    case "902":
                        //充值
                        if (isCheckShow) {
                            mFastpayTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mFastpayTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mFastpayTitleLine.setVisibility(View.GONE);
                        }
                        if (isFastpayShow) {
                            mChargeTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mChargeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mChargeTitleLine.setVisibility(View.GONE);
                        }
                        mLlChargeData.setVisibility(View.VISIBLE);
                        mTvChargeCount.setText(count);
                        mTvChargeRealAmount.setText(ErrorMessages.formatAmount(checkDetail.getAmount()));
                        mTvChargeGiverAmount.setText(ErrorMessages.formatAmount(checkDetail.getGiven()));
                        isChargeShow = true;
                        typeBuilder.delete(0, typeBuilder.length());
                        typeAmountBuilder.delete(0, typeAmountBuilder.length());
                        List<DetailInfo> detailInfo4 = checkDetail.getDetail();
                        // The recharge breakdown row is shown and filled only for a non-empty
                        // list.
                        if (CollectionUtils.isNotEmpty(detailInfo4)) {
                            mLlChargePayway.setVisibility(View.VISIBLE);
                            Collections.sort(detailInfo4);
                            for (int j = 0; j < detailInfo4.size(); j++) {
                                DetailInfo detailInfo = detailInfo4.get(j);
                                if (detailInfo == null) {
                                    continue;
                                }
                                if (j == detailInfo4.size() - 1) {
                                    typeBuilder.append(String.format("%s", detailInfo.getPayModeText()));
                                    typeAmountBuilder.append(ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount()));
                                } else {
                                    typeBuilder.append(String.format("%s%n", detailInfo.getPayModeText()));
                                    typeAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount())));
                                }
                            }
                            mTvChargePaywayName.setText(typeBuilder.toString());
                            mTvChargePaywayAmount.setText(typeAmountBuilder.toString());
                        } else {
                            mLlChargePayway.setVisibility(View.GONE);
                        }
                        break;
                    // Quick-pay: only the quick-pay separator is resolved, from isCheckShow. It
                    // then fills its section and sets isFastpayShow, which later recharge and
                    // other entries read.
                    case "909":
                        //快捷支付
                        if (isCheckShow) {
                            mFastpayTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mFastpayTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mFastpayTitleLine.setVisibility(View.GONE);
                        }
                        mLlFastPayData.setVisibility(View.VISIBLE);
                        mTvFastpayCount.setText(count);
                        mTvFastpayRealAmount.setText(ErrorMessages.formatAmount(checkDetail.getAmount()));
                        typeBuilder.delete(0, typeBuilder.length());
                        typeAmountBuilder.delete(0, typeAmountBuilder.length());
                        List<DetailInfo> detailInfo11 = checkDetail.getDetail();
                        if (CollectionUtils.isNotEmpty(detailInfo11)) {
                            mLlFastpayPayway.setVisibility(View.VISIBLE);
                            Collections.sort(detailInfo11);
                            for (int j = 0; j < detailInfo11.size(); j++) {
                                DetailInfo detailInfo = detailInfo11.get(j);
                                if (detailInfo == null) {
                                    continue;
                                }
                                if (j == detailInfo11.size() - 1) {
                                    typeBuilder.append(String.format("%s", detailInfo.getPayModeText()));
                                    typeAmountBuilder.append(ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount()));
                                } else {
                                    typeBuilder.append(String.format("%s%n", detailInfo.getPayModeText()));
                                    typeAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount())));
                                }
                            }
                            mTvFastpayPaywayName.setText(typeBuilder.toString());
                            mTvFastpayPaywayAmount.setText(typeAmountBuilder.toString());
                        } else {
                            mLlFastpayPayway.setVisibility(View.GONE);
                        }
                        isFastpayShow = true;
                        break;
                    // Upgrade: resolves the quick-pay, recharge and upgrade separators from the
                    // three earlier flags. For example, with only 901 and 902 before it, the
                    // quick-pay and upgrade separators show and the recharge separator is hidden.
                    case "904":
                        //升级
                        if (isCheckShow) {
                            mFastpayTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mFastpayTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mFastpayTitleLine.setVisibility(View.GONE);
                        }
                        if (isFastpayShow) {
                            mChargeTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mChargeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mChargeTitleLine.setVisibility(View.GONE);
                        }
                        if (isChargeShow) {
                            mUpgradeTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mUpgradeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mUpgradeTitleLine.setVisibility(View.GONE);
                        }
                        // Then the upgrade section is shown and filled, and isUpgradeShow is set
                        // at the end for the group-buy separator of later entries.
                        mLlUpgradeData.setVisibility(View.VISIBLE);
                        mTvUpgradeCount.setText(count);
                        mTvUpgradeRealAmount.setText(ErrorMessages.formatAmount(checkDetail.getAmount()));
                        typeBuilder.delete(0, typeBuilder.length());
                        typeAmountBuilder.delete(0, typeAmountBuilder.length());
                        List<DetailInfo> detailInfo3 = checkDetail.getDetail();
                        if (CollectionUtils.isNotEmpty(detailInfo3)) {
                            mLlUpgradePayway.setVisibility(View.VISIBLE);
                            Collections.sort(detailInfo3);
                            for (int j = 0; j < detailInfo3.size(); j++) {
                                DetailInfo detailInfo = detailInfo3.get(j);
                                if (detailInfo == null) {
                                    continue;
                                }
                                if (j == detailInfo3.size() - 1) {
                                    typeBuilder.append(String.format("%s", detailInfo.getPayModeText()));
                                    typeAmountBuilder.append(ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount()));
                                } else {
                                    typeBuilder.append(String.format("%s%n", detailInfo.getPayModeText()));
                                    typeAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount())));
                                }
                            }
                            mTvUpgradePaywayName.setText(typeBuilder.toString());
                            mTvUpgradePaywayAmount.setText(typeAmountBuilder.toString());
                        } else {
                            mLlUpgradePayway.setVisibility(View.GONE);
                        }
                        isUpgradeShow = true;
                        break;
                    // Group-buy: resolves four separators (quick-pay, recharge, upgrade,
                    // group-buy) from the matching earlier flags, then fills its own rows.
                    case "905":
                        //团购
                        if (isCheckShow) {
                            mFastpayTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mFastpayTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mFastpayTitleLine.setVisibility(View.GONE);
                        }
                        if (isFastpayShow) {
                            mChargeTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mChargeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mChargeTitleLine.setVisibility(View.GONE);
                        }
                        if (isChargeShow) {
                            mUpgradeTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mUpgradeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mUpgradeTitleLine.setVisibility(View.GONE);
                        }
                        if (isUpgradeShow) {
                            mGrouponTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mGrouponTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mGrouponTitleLine.setVisibility(View.GONE);
                        }
                        mLlGrouponData.setVisibility(View.VISIBLE);
                        mTvGrouponCount.setText(count);
                        mTvGrouponRealAmount.setText(ErrorMessages.formatAmount(checkDetail.getAmount()));
                        typeBuilder.delete(0, typeBuilder.length());
                        typeAmountBuilder.delete(0, typeAmountBuilder.length());
                        List<DetailInfo> detailInfo2 = checkDetail.getDetail();
                        if (CollectionUtils.isNotEmpty(detailInfo2)) {
                            mLlGrouponPayway.setVisibility(View.VISIBLE);
                            Collections.sort(detailInfo2);
                            for (int j = 0; j < detailInfo2.size(); j++) {
                                DetailInfo detailInfo = detailInfo2.get(j);
                                if (detailInfo == null) {
                                    continue;
                                }
                                if (j == detailInfo2.size() - 1) {
                                    typeBuilder.append(String.format("%s", detailInfo.getPayModeText()));
                                    typeAmountBuilder.append(ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount()));
                                } else {
                                    typeBuilder.append(String.format("%s%n", detailInfo.getPayModeText()));
                                    typeAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount())));
                                }
                            }
                            mTvGrouponPaywayName.setText(typeBuilder.toString());
                            mTvGrouponPaywayAmount.setText(typeAmountBuilder.toString());
                        } else {
                            mLlGrouponPayway.setVisibility(View.GONE);
                        }
                        // Read by later lottery, purchase and reward entries to show the lottery
                        // separator.
                        isGrouponShow = true;
                        break;
                    // Lottery: resolves five separators up to the lottery one, then fills count,
                    // received amount and breakdown and sets isLotteryShow.
                    case "906":
                        //抽奖
                        if (isCheckShow) {
                            mFastpayTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mFastpayTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mFastpayTitleLine.setVisibility(View.GONE);
                        }
                        if (isFastpayShow) {
                            mChargeTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mChargeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mChargeTitleLine.setVisibility(View.GONE);
                        }
                        if (isChargeShow) {
                            mUpgradeTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mUpgradeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mUpgradeTitleLine.setVisibility(View.GONE);
                        }
                        if (isUpgradeShow) {
                            mGrouponTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mGrouponTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mGrouponTitleLine.setVisibility(View.GONE);
                        }
                        if (isGrouponShow) {
                            mLotteryTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mLotteryTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mLotteryTitleLine.setVisibility(View.GONE);
                        }
                        mLlLotteryData.setVisibility(View.VISIBLE);
                        mTvLotteryCount.setText(count);
                        mTvLotteryRealAmount.setText(ErrorMessages.formatAmount(checkDetail.getAmount()));
                        typeBuilder.delete(0, typeBuilder.length());
                        typeAmountBuilder.delete(0, typeAmountBuilder.length());
                        List<DetailInfo> detailInfo1 = checkDetail.getDetail();
                        if (CollectionUtils.isNotEmpty(detailInfo1)) {
                            mLlLotteryPayway.setVisibility(View.VISIBLE);
                            Collections.sort(detailInfo1);
                            for (int j = 0; j < detailInfo1.size(); j++) {
                                DetailInfo detailInfo = detailInfo1.get(j);
                                if (detailInfo == null) {
                                    continue;
                                }
                                if (j == detailInfo1.size() - 1) {
                                    typeBuilder.append(String.format("%s", detailInfo.getPayModeText()));
                                    typeAmountBuilder.append(ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount()));
                                } else {
                                    typeBuilder.append(String.format("%s%n", detailInfo.getPayModeText()));
                                    typeAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount())));
                                }
                            }
                            mTvLotteryPaywayName.setText(typeBuilder.toString());
                            mTvLotteryPaywayAmount.setText(typeAmountBuilder.toString());
                        } else {
                            mLlLotteryPayway.setVisibility(View.GONE);
                        }
                        isLotteryShow = true;
                        break;
                    // Purchase: resolves six separators up to the purchase one; its breakdown list
                    // variable is named detailInfo and its element detailInfo0.
                    case "903":
                        //购买
                        if (isCheckShow) {
                            mFastpayTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mFastpayTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mFastpayTitleLine.setVisibility(View.GONE);
                        }
                        if (isFastpayShow) {
                            mChargeTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mChargeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mChargeTitleLine.setVisibility(View.GONE);
                        }
                        if (isChargeShow) {
                            mUpgradeTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mUpgradeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mUpgradeTitleLine.setVisibility(View.GONE);
                        }
                        if (isUpgradeShow) {
                            mGrouponTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mGrouponTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mGrouponTitleLine.setVisibility(View.GONE);
                        }
                        if (isGrouponShow) {
                            mLotteryTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mLotteryTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mLotteryTitleLine.setVisibility(View.GONE);
                        }
                        if (isLotteryShow) {
                            mBuyTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mBuyTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mBuyTitleLine.setVisibility(View.GONE);
                        }
                        mLlBuyData.setVisibility(View.VISIBLE);
                        mTvBuyCount.setText(count);
                        mTvBuyRealAmount.setText(ErrorMessages.formatAmount(checkDetail.getAmount()));
                        typeBuilder.delete(0, typeBuilder.length());
                        typeAmountBuilder.delete(0, typeAmountBuilder.length());
                        List<DetailInfo> detailInfo = checkDetail.getDetail();
                        if (CollectionUtils.isNotEmpty(detailInfo)) {
                            mLlBuyPayway.setVisibility(View.VISIBLE);
                            Collections.sort(detailInfo);
                            for (int j = 0; j < detailInfo.size(); j++) {
                                DetailInfo detailInfo0 = detailInfo.get(j);
                                if (detailInfo0 == null) {
                                    continue;
                                }
                                if (j == detailInfo.size() - 1) {
                                    typeBuilder.append(String.format("%s", detailInfo0.getPayModeText()));
                                    typeAmountBuilder.append(ErrorMessages.formatAmountWithCount(detailInfo0.getAmount(), detailInfo0.getCount()));
                                } else {
                                    typeBuilder.append(String.format("%s%n", detailInfo0.getPayModeText()));
                                    typeAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmountWithCount(detailInfo0.getAmount(), detailInfo0.getCount())));
                                }
                            }
                            mTvBuyPaywayName.setText(typeBuilder.toString());
                            mTvBuyPaywayAmount.setText(typeAmountBuilder.toString());
                        } else {
                            mLlBuyPayway.setVisibility(View.GONE);
                        }
                        // Read only by a later reward (907) entry to show the reward separator.
                        isBuyShow = true;
                        break;
                    // Reward: resolves all seven separators, the last one from isBuyShow. It sets
                    // no flag, since no section follows it in the chain.
                    case "907":
                        //奖励
                        if (isCheckShow) {
                            mFastpayTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mFastpayTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mFastpayTitleLine.setVisibility(View.GONE);
                        }
                        if (isFastpayShow) {
                            mChargeTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mChargeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mChargeTitleLine.setVisibility(View.GONE);
                        }
                        if (isChargeShow) {
                            mUpgradeTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mUpgradeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mUpgradeTitleLine.setVisibility(View.GONE);
                        }
                        if (isUpgradeShow) {
                            mGrouponTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mGrouponTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mGrouponTitleLine.setVisibility(View.GONE);
                        }
                        if (isGrouponShow) {
                            mLotteryTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mLotteryTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mLotteryTitleLine.setVisibility(View.GONE);
                        }
                        if (isLotteryShow) {
                            mBuyTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mBuyTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mBuyTitleLine.setVisibility(View.GONE);
                        }
                        if (isBuyShow) {
                            mRewardTitleLine.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= 19) {
                                mRewardTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } else {
                            mRewardTitleLine.setVisibility(View.GONE);
                        }
                        // The reward section is filled like the others, and its breakdown row is
                        // hidden when the entry has no pay-mode details.
                        mLlRewardData.setVisibility(View.VISIBLE);
                        mTvRewardCount.setText(count);
                        mTvRewardRealAmount.setText(ErrorMessages.formatAmount(checkDetail.getAmount()));
                        typeBuilder.delete(0, typeBuilder.length());
                        typeAmountBuilder.delete(0, typeAmountBuilder.length());
                        List<DetailInfo> detailInfoR = checkDetail.getDetail();
                        if (CollectionUtils.isNotEmpty(detailInfoR)) {
                            mLlRewardPayway.setVisibility(View.VISIBLE);
                            Collections.sort(detailInfoR);
                            for (int j = 0; j < detailInfoR.size(); j++) {
                                DetailInfo detailInfo0 = detailInfoR.get(j);
                                if (detailInfo0 == null) {
                                    continue;
                                }
                                if (j == detailInfoR.size() - 1) {
                                    typeBuilder.append(String.format("%s", detailInfo0.getPayModeText()));
                                    typeAmountBuilder.append(ErrorMessages.formatAmountWithCount(detailInfo0.getAmount(), detailInfo0.getCount()));
                                } else {
                                    typeBuilder.append(String.format("%s%n", detailInfo0.getPayModeText()));
                                    typeAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmountWithCount(detailInfo0.getAmount(), detailInfo0.getCount())));
                                }
                            }
                            mTvRewardPaywayName.setText(typeBuilder.toString());
                            mTvRewardPaywayAmount.setText(typeAmountBuilder.toString());
                        } else {
                            mLlRewardPayway.setVisibility(View.GONE);
                        }
                        break;
                }
            }

        } else {
            mTvCheckEmpty.setVisibility(View.VISIBLE);
        }
        // Refund channels and categories follow the same sort, join and "none" rules as the sale
        // columns.
        typeBuilder.delete(0, typeBuilder.length());
        typeAmountBuilder.delete(0, typeAmountBuilder.length());
        List<Channel> refundChannels = shopStatistics.getRefundChannels();
        if (CollectionUtils.isNotEmpty(refundChannels)) {
            Collections.sort(refundChannels);
            for (int i = 0; i < refundChannels.size(); i++) {
                Channel channel = refundChannels.get(i);
                if (channel == null) {
                    continue;
                }
                if (i == refundChannels.size() - 1) {
                    typeBuilder.append(String.format("%s", channel.getPayModeText()));
                    typeAmountBuilder.append(String.format("%s", ErrorMessages.formatAmountWithCount(channel.getAmount(), channel.getCount())));
                } else {
                    typeBuilder.append(String.format("%s%n", channel.getPayModeText()));
                    typeAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmountWithCount(channel.getAmount(), channel.getCount())));
                }
            }
            mTvRefundStatistPayway.setText(typeBuilder.toString());
            mTvRefundStatistPaywayAmount.setVisibility(View.VISIBLE);
            mTvRefundStatistPaywayAmount.setText(typeAmountBuilder.toString());
        } else {
            mTvRefundStatistPayway.setText("无");
            mTvRefundStatistPaywayAmount.setVisibility(View.GONE);
        }
        typeBuilder.delete(0, typeBuilder.length());
        typeAmountBuilder.delete(0, typeAmountBuilder.length());
        List<Category> refundCategories = shopStatistics.getRefundCategories();
        if (CollectionUtils.isNotEmpty(refundCategories)) {
            Collections.sort(refundCategories);
            for (int i = 0; i < refundCategories.size(); i++) {
                Category category = refundCategories.get(i);
                if (category == null) {
                    continue;
                }
                if (i == refundCategories.size() - 1) {
                    typeBuilder.append(String.format(" %s", ErrorMessages.getTypeName(category.getType())));
                    typeAmountBuilder.append(String.format("%s", ErrorMessages.formatAmountWithCount(category.getAmount(), category.getCount())));
                } else {
                    typeBuilder.append(String.format(" %s%n", ErrorMessages.getTypeName(category.getType())));
                    typeAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmountWithCount(category.getAmount(), category.getCount())));
                }
            }
            mTvRefundStatistType.setText(typeBuilder.toString());
            mTvRefundStatistTypeAmount.setVisibility(View.VISIBLE);
            mTvRefundStatistTypeAmount.setText(typeAmountBuilder.toString());
        } else {
            mTvRefundStatistType.setText("无");
            mTvRefundStatistTypeAmount.setVisibility(View.GONE);
        }
        typeBuilder.delete(0, typeBuilder.length());
        typeAmountBuilder.delete(0, typeAmountBuilder.length());
        List<CouponsResult> coupons = shopStatistics.getCoupons();
        // Each coupon row gets its own three LayoutParams. addRule and setMargins are called on
        // each pass with the same values, so all rows get identical layout.
        RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams typeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams codeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Each coupon builds one row: a right-aligned used-count text and, to its left, the name
        // text.
        if (CollectionUtils.isNotEmpty(coupons)) {
            for (int i = 0; i < coupons.size(); i++) {
                CouponsResult couponsResult = coupons.get(i);
                // rl stays null for a null coupon, so nothing is added for that entry.
                RelativeLayout rl = null;
                if (couponsResult != null) {
                    String name = couponsResult.getName();
                    String describe = couponsResult.getAlias();
                    String code = couponsResult.getUsedCount();
                    //使用数量
                    TextView tvCode = new TextView(context);
                    // Every row reuses the same id for its count text. That works because LEFT_OF
                    // is resolved inside each row's own RelativeLayout.
                    tvCode.setId(R.id.tv_used_coupon);
                    tvCode.setTextColor(getResources().getColor(R.color.s_title_color));
                    tvCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);

                    TextView tvType = new TextView(context);
                    tvType.setTextColor(getResources().getColor(R.color.s_title_color));
                    tvType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);

                    // Example: name "X" with alias "Y" shows "X(Y)", and name "X" with a blank
                    // alias shows "X". A blank name leaves the text empty whatever the alias.
                    if (StringUtils.isNotBlank(name)) {
                        if (StringUtils.isNotBlank(describe)) {
                            tvType.setText(String.format("%s(%s)", name, describe));
                        } else {
                            tvType.setText(String.format("%s", name));
                        }
                    }
                    // A used count "3" shows as "3" followed by the sheet counter word; a blank
                    // count leaves the right-hand text empty.
                    if (StringUtils.isNotBlank(code)) {
                        tvCode.setText(String.format("%s张", code));
                    }
                    rl = new RelativeLayout(context);
                    childParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    typeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    codeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // A 2dp bottom margin separates consecutive rows; dpToPx converts it for the
                    // device density.
                    childParams.setMargins(0, 0, 0, DeviceUtils.dpToPx(context, 2f));
                    rl.setLayoutParams(childParams);
                    // The count is pinned to the row's right edge at its natural width.
                    typeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    rl.addView(tvCode, typeParams);
                    // The name fills the space left of the count, with a 10dp gap before it.
                    // Because it is added after tvCode, the LEFT_OF rule can refer to tvCode's id.
                    codeParams.addRule(RelativeLayout.LEFT_OF, tvCode.getId());
                    codeParams.setMargins(0, 0, DeviceUtils.dpToPx(context, 10f), 0);
                    rl.addView(tvType, codeParams);
                }
                if (rl != null) {
                    mLlUsedCoupon.addView(rl);
                }
            }
        } else {
            // With no coupons at all, one "none" text is added instead of rows.
            TextView tvNone = new TextView(context);
            tvNone.setTextColor(getResources().getColor(R.color.s_title_color));
            tvNone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
            tvNone.setText("无");
            // typeParams here is still the wrap-content instance created before the loop, because
            // the loop never ran. It has no alignment rule.
            mLlUsedCoupon.addView(tvNone, typeParams);
        }

        // Cashier data is optional. When present the block is shown and filled; when absent the
        // whole block is set to GONE.
        CashierResult cashier = shopStatistics.getCashier();
        if (cashier != null) {
            mLlCashier.setVisibility(View.VISIBLE);
            String shangbinCount = cashier.getCount();
            // Blank counts become "0" before being combined with amounts.
            if (StringUtils.isBlank(shangbinCount)) {
                shangbinCount = "0";
            }
            String shangbinReduceCount = cashier.getReduceCount();
            if (StringUtils.isBlank(shangbinReduceCount)) {
                shangbinReduceCount = "0";
            }
            // The reduction is derived, not read: original minus amount. Example: original "120"
            // and amount "100" give formatMoney(20.0), shown with the reduce count.
            String shangbinAmountStr = cashier.getAmount();
            double shangbinAmount = NumberUtils.parseDouble(shangbinAmountStr);
            String shangbinOriginalAmountStr = cashier.getOriginal();
            double shangbinOriginalAmount = NumberUtils.parseDouble(shangbinOriginalAmountStr);
            String reductionAmount = NumberUtils.formatMoney(shangbinOriginalAmount - shangbinAmount);

            // The cashier amount text is the raw amount string with its count, passed through
            // formatAmountWithCount.
            mTvShangBinAmount.setText(String.format("%s", ErrorMessages.formatAmountWithCount(shangbinAmountStr, shangbinCount)));
            List<DetailInfo> shangbinDetail = cashier.getDetail();
            // The pay-mode breakdown is sorted and joined line by line; the row is hidden when the
            // list is empty.
            if (CollectionUtils.isNotEmpty(shangbinDetail)) {
                mLlCashierPayway.setVisibility(View.VISIBLE);
                Collections.sort(shangbinDetail);
                for (int i = 0; i < shangbinDetail.size(); i++) {
                    DetailInfo detailInfo = shangbinDetail.get(i);
                    if (detailInfo == null) {
                        continue;
                    }
                    if (i == shangbinDetail.size() - 1) {
                        typeBuilder.append(String.format("%s", detailInfo.getPayModeText()));
                        typeAmountBuilder.append(ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount()));
                    } else {
                        typeBuilder.append(String.format("%s%n", detailInfo.getPayModeText()));
                        typeAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmountWithCount(detailInfo.getAmount(), detailInfo.getCount())));
                    }
                }
                mTvCashierPaywayName.setText(typeBuilder.toString());
                mTvCashierPayAmount.setText(typeAmountBuilder.toString());
            } else {
                mLlCashierPayway.setVisibility(View.GONE);
            }
            // Cleared so the reduction breakdown starts empty instead of following the pay-mode
            // text.
            typeBuilder.delete(0, typeBuilder.length());
            typeAmountBuilder.delete(0, typeAmountBuilder.length());

            mTvShangbinReduce.setText(String.format("%s", ErrorMessages.formatAmountWithCount(reductionAmount, shangbinReduceCount)));
            // Reduce details are shown in the order given, unsorted. Either the item row or the
            // empty placeholder is visible.
            List<ReduceDetailInfo> shangbinReduceDetail = cashier.getReduceDetail();
            if (CollectionUtils.isNotEmpty(shangbinReduceDetail)) {
                mTvCashierReduceDetailEmpty.setVisibility(View.GONE);
                mLlCashierReduceItem.setVisibility(View.VISIBLE);
                for (int i = 0; i < shangbinReduceDetail.size(); i++) {
                    ReduceDetailInfo reduceDetailInfo = shangbinReduceDetail.get(i);
                    if (reduceDetailInfo == null) {
                        continue;
                    }
                    if (i == shangbinReduceDetail.size() - 1) {
                        typeBuilder.append(String.format("%s", reduceDetailInfo.getContent()));
                        typeAmountBuilder.append(ErrorMessages.formatAmount(reduceDetailInfo.getAmount()));
                    } else {
                        typeBuilder.append(String.format("%s%n", reduceDetailInfo.getContent()));
                        typeAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmount(reduceDetailInfo.getAmount())));
                    }
                }
                mTvCashierReduceName.setText(typeBuilder.toString());
                mTvCashierReduceAmount.setText(typeAmountBuilder.toString());
            } else {
                mTvCashierReduceDetailEmpty.setVisibility(View.VISIBLE);
                mLlCashierReduceItem.setVisibility(View.GONE);
            }
        } else {
            mLlCashier.setVisibility(View.GONE);
        }

        // As in the brand block, the operator and time labels reflect the moment this method ran.
        mTvStaffName.setText(String.format("操作员：%s", StaffInfoStore.getInstance().getNickname()));
        mTvPrintTime.setText(String.format("打印于：%s", DateUtils.formatNowDash()));
    }

    /**
     * Reads both snapshots, bails out if both are missing, and otherwise toggles and fills each
     * block. It then sets the title and picks the button label from printMode. Filling happens
     * here, so the views hold final text before the button can be pressed.
     */
    @Override
    protected void initViews() {
        // Fixed once per screen. Both the button label below and doMakePicture branch on it, so
        // the label always describes the action taken.
        printMode = ReceiptBuilder.isAnyKnownPrinter();

        // The extra keys must match the ones used in createIntent. A missing extra comes back null
        // and leads to the placeholder or early-return paths.
        Intent intent = getIntent();
        if (intent != null) {
            brandStatistics = (TabulateStatistics) intent.getSerializableExtra("brandStatistics");
            shopStatistics = (TabulateStatistics) intent.getSerializableExtra("shopStatistics");
        }
        String brand = StaffInfoStore.getInstance().getBrand();
        String shop = StaffInfoStore.getInstance().getShopName();
        String brandTitle = String.format("※※ %s ※※", brand);
        // Shop title is the shop name between ※※ markers. It is used by the data heading or by the
        // placeholder, whichever is shown.
        String shopTitle = String.format("※※ %s ※※", shop);

        // With neither snapshot nothing can be shown. A message saying the data is empty appears,
        // the activity is removed from ActivityStack, and the method returns before the title or
        // button label is set.
        if (brandStatistics == null && shopStatistics == null) {
            showMsg("数据为空");
            ActivityStack.getInstance().removeActivity(this);
            return;
        }
        // The brand block is filled only when its snapshot exists, which keeps initTitleLayout's
        // non-null precondition.
        if (brandStatistics != null) {
            mLlBrandStatistEmpty.setVisibility(View.GONE);
            mLlBrandStatist.setVisibility(View.VISIBLE);

            initTitleLayout();
        } else {
            mLlBrandStatistEmpty.setVisibility(View.VISIBLE);
            mLlBrandStatist.setVisibility(View.GONE);
        }

        // The shop block is filled only when its snapshot exists. The shop title is written to
        // whichever heading is visible.
        if (shopStatistics != null) {
            mLlShopStatistEmpty.setVisibility(View.GONE);
            mLlShopStatist.setVisibility(View.VISIBLE);
            tvShopName.setText(shopTitle);
            fillShopStatistics();
        } else {
            mLlShopStatistEmpty.setVisibility(View.VISIBLE);
            mLlShopStatist.setVisibility(View.GONE);
            mTvShopEmptyName.setText(shopTitle);
        }

        titleLayout.setTitle(getTitleText());
        // Label for print mode versus image-save mode. doMakePicture checks the same flag.
        if (printMode) {
            mBtnMakePicture.setText("打印本店&品牌汇总");
        } else {
            mBtnMakePicture.setText("保存本店&品牌汇总图片");
        }
    }

    @Override
    protected void initListeners() {
        if (Build.VERSION.SDK_INT >= 19) {
            mBrandTotalTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mTitleBrandTypeLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mBrandRefundTitleLine1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mBrandRefundTitleLine2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mBrandStaffTitleLine1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mBrandStaffTitleLine2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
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

    @Override
    protected void onAfterCreate() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_statist_all_picture;
    }

    /**
     * Button handler. In print mode each present snapshot is sent to PrintController, brand first,
     * then shop. Otherwise the scroll view content is captured and saved.
     */
    @OnClick(R.id.btn_make_picture)
    public void doMakePicture(View view) {
        if (printMode) {
            // The two null checks are independent, so a screen with only one snapshot prints just
            // that one.
            if (brandStatistics != null) {
                PrintController.getInstance().startStatisticsPrint(brandStatistics);
            }
            if (shopStatistics != null) {
                PrintController.getInstance().startStatisticsPrint(shopStatistics);
            }
        } else {
            // The whole scroll container is captured, so both blocks, including any hidden
            // sections left GONE, appear as laid out at that moment.
            Bitmap bitmap = ScreenshotUtils.captureScrollView(context, mSvCheckContent);
            saveBitmap(bitmap);
        }
    }

    /**
     * Builds the Intent read by initViews under the same two keys. Either snapshot may be null;
     * initViews shows the matching placeholder, or leaves if both are null.
     */
    public static Intent createIntent(Context context, TabulateStatistics brandStatistics, TabulateStatistics shopStatistics) {
        Intent intent = new Intent(context, StatistAllPictureOldActivity.class);
        intent.putExtra("brandStatistics", brandStatistics);
        intent.putExtra("shopStatistics", shopStatistics);
        return intent;
    }

    /**
     * Passes the bitmap to ShareImageSaver and reports the outcome with a short toast.
     */
    private void saveBitmap(Bitmap bitmap) {
        ShareImageSaver.saveImage(context, bitmap, new ShareImageSaver.SaveCallback() {
            @Override
            public void onSuccess() {
                // On success the toast names the "imagebox" folder; on failure a "save failed"
                // toast is shown.
                String message = String.format("图片已保存至%s 文件夹", "imagebox");
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure() {
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
