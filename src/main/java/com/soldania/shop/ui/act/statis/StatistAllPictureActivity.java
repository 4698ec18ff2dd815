/*
 * Shows a combined brand and store sales summary built from two TabulateStatistics objects passed
 * in the launching Intent, and saves the scrollable report as a picture in the photo album.
 * initData reads both extras and shows either the report layout or the empty placeholder for each
 * half. It calls fillBrandStatistics and fillShopStatistics only for halves whose statistics are
 * non-null. Each fill method writes paired name and amount TextViews whose lines are joined with
 * line separators, so the two columns line up row by row. Divider views between detail sections
 * are shown only when an earlier section in the sorted detail list was already filled, so the
 * order of the loop decides the layout. doMakePicture captures the ScrollView as it is at click
 * time, so the picture reflects whatever initData and the fill methods have written.
 */
package com.soldania.shop.ui.act.statis;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.models.entity.Category;
import com.soldania.shop.models.entity.Channel;
import com.soldania.shop.models.entity.Detail;
import com.soldania.shop.models.entity.DetailInfo;
import com.soldania.shop.models.entity.ReduceDetailInfo;
import com.soldania.shop.models.entity.TabulateStatistics;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.ScreenshotUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.cache3.StaffInfoStore;

import java.util.Collections;
import java.util.List;

public class StatistAllPictureActivity extends BaseOrderTipActivity {

    /**
     * Packs both statistics objects under the keys "brandStatistics" and "shopStatistics". These
     * must match the keys initData reads with getSerializableExtra. Either argument may be null;
     * initData then shows that half's empty layout instead of calling its fill method.
     */
    public static Intent createIntent(Context context, TabulateStatistics brandTabulateStatistics, TabulateStatistics shopTabulateStatistics) {
        Intent intent = new Intent(context, StatistAllPictureActivity.class);
        intent.putExtra("brandStatistics", brandTabulateStatistics);
        intent.putExtra("shopStatistics", shopTabulateStatistics);
        return intent;
    }

    /**
     * Store half header: the time range lines, the statistic-type column, the operator name, the
     * print time, the real total and the payment-channel name column, all written by
     * fillShopStatistics.
     */
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.tv_statist_type)
    TextView mTvStatistType;
    @BindView(R.id.tv_staff_name)
    TextView mTvStaffName;
    @BindView(R.id.tv_print_time)
    TextView mTvPrintTime;
    @BindView(R.id.tv_real_total_amount)
    TextView mTvRealTotalAmount;
    @BindView(R.id.tv_statist_payway)
    TextView mTvStatistPayway;
    /**
     * Amount column paired with mTvStatistPayway, line for line; it is hidden when the store has
     * no channels, so the name column shows only "无" (none).
     */
    @BindView(R.id.tv_statist_payway_amount)
    TextView mTvStatistPaywayAmount;
    /**
     * Placeholder shown when the store statistics have no detail entries; fillShopStatistics sets
     * it GONE once at least one detail exists and VISIBLE otherwise.
     */
    @BindView(R.id.tv_check_empty)
    TextView mTvCheckEmpty;
    @BindView(R.id.btn_make_picture)
    Button mBtnMakePicture;

    /**
     * The container that doMakePicture renders to a bitmap, so whatever this ScrollView holds at
     * click time is what ends up in the saved picture.
     */
    @BindView(R.id.sv_check_content)
    ScrollView mSvCheckContent;

    /**
     * Paired report and placeholder containers for each half; initData makes exactly one of each
     * pair visible, depending on whether that half's statistics arrived in the Intent.
     */
    @BindView(R.id.ll_shop_statist)
    LinearLayout mLlShopStatist;
    @BindView(R.id.ll_shop_statist_empty)
    LinearLayout mLlShopStatistEmpty;
    @BindView(R.id.ll_brand_statist)
    LinearLayout mLlBrandStatist;
    @BindView(R.id.ll_brand_statist_empty)
    LinearLayout mLlBrandStatistEmpty;

    /**
     * Store figures written by fillShopStatistics: the amounts paired with the category column,
     * the two-row deduction block, and the original, discount, card-deduction, real and payment
     * values of the 901 check section.
     */
    @BindView(R.id.tv_statist_type_amount)
    TextView mTvStatistTypeAmount;
    @BindView(R.id.tv_statist_deduction)
    TextView mTvStatistDeduction;
    @BindView(R.id.tv_statist_deduction_amount)
    TextView mTvStatistDeductionAmount;
    @BindView(R.id.tv_check_original_amount)
    TextView mTvCheckOriginalAmount;
    @BindView(R.id.tv_old_total_amount)
    TextView mTvOldTotalAmount;
    @BindView(R.id.tv_discount_name)
    TextView mTvDiscountName;
    @BindView(R.id.tv_discount_amount)
    TextView mTvDiscountAmount;
    @BindView(R.id.tv_discount_deduction_amount)
    TextView mTvDiscountDeductionAmount;
    @BindView(R.id.tv_charge_deduction_amount)
    TextView mTvChargeDeductionAmount;
    @BindView(R.id.tv_check_real_amount)
    TextView mTvCheckRealAmount;
    @BindView(R.id.tv_check_pay_amount)
    TextView mTvCheckPayAmount;
    @BindView(R.id.tv_charge_giver_amount)
    TextView mTvChargeGiverAmount;
    @BindView(R.id.tv_charge_real_amount)
    TextView mTvChargeRealAmount;
    @BindView(R.id.tv_charge_payway_name)
    TextView mTvChargePaywayName;
    @BindView(R.id.tv_charge_payway_amount)
    TextView mTvChargePaywayAmount;

    /**
     * Check (901) section: document count, original amount, the discount-deduction breakdown and
     * the payment breakdown; the breakdown rows are hidden when the detail item has no sub-list.
     */
    @BindView(R.id.tv_check_count)
    TextView mTvCheckCount;

    @BindView(R.id.tv_check_payway_name)
    TextView mTvCheckPaywayName;

    /**
     * Containers for the check section; mLlCheckData is made visible only when a 901 detail is
     * present, and mLlCheckPayway hides when that detail has no payment entries.
     */
    @BindView(R.id.ll_check_data)
    LinearLayout mLlCheckData;
    @BindView(R.id.ll_check_count)
    LinearLayout mLlCheckCount;
    @BindView(R.id.ll_check_original_amount)
    LinearLayout mLlCheckOriginalAmount;
    @BindView(R.id.ll_old_total_amount)
    LinearLayout mLlOldTotalAmount;
    @BindView(R.id.ll_discount_deduction_detail)
    LinearLayout mLlDiscountDeductionDetail;
    @BindView(R.id.ll_discount_deduction_detail_item)
    LinearLayout mLlDiscountDeductionDetailItem;
    @BindView(R.id.ll_discount_deduction_amount)
    LinearLayout mLlDiscountDeductionAmount;
    @BindView(R.id.tv_discount_deduction_detail_empty)
    TextView mTvDiscountDeductionDetailEmpty;
    @BindView(R.id.ll_charge_deduction_amount)
    LinearLayout mLlChargeDeductionAmount;
    @BindView(R.id.ll_check_real_amount)
    LinearLayout mLlCheckRealAmount;
    @BindView(R.id.ll_check_payway)
    LinearLayout mLlCheckPayway;

    /**
     * Fast-pay (909) section: count, real amount and the paired payment name and amount columns.
     */
    @BindView(R.id.tv_fastpay_count)
    TextView mTvFastpayCount;
    @BindView(R.id.tv_fastpay_real_amount)
    TextView mTvFastpayRealAmount;
    @BindView(R.id.tv_fastpay_payway_name)
    TextView mTvFastpayPaywayName;
    @BindView(R.id.tv_fastpay_payway_amount)
    TextView mTvFastpayPaywayAmount;

    /**
     * Fast-pay containers; the data block is made visible only when a 909 detail exists, and the
     * payway row hides when its sub-list is empty.
     */
    @BindView(R.id.ll_fast_pay_data)
    LinearLayout mLlFastPayData;
    @BindView(R.id.ll_fastpay_count)
    LinearLayout mLlFastpayCount;
    @BindView(R.id.ll_fastpay_real_amount)
    LinearLayout mLlFastpayRealAmount;
    @BindView(R.id.ll_fastpay_payway)
    LinearLayout mLlFastpayPayway;

    /**
     * Charge (902) section for the store: count, real amount, given amount and the payment
     * breakdown rows.
     */
    @BindView(R.id.tv_charge_count)
    TextView mTvChargeCount;
    @BindView(R.id.ll_charge_count)
    LinearLayout mLlChargeCount;
    @BindView(R.id.ll_charge_data)
    LinearLayout mLlChargeData;
    @BindView(R.id.ll_charge_real_amount)
    LinearLayout mLlChargeRealAmount;
    @BindView(R.id.ll_charge_giver_amount)
    LinearLayout mLlChargeGiverAmount;
    @BindView(R.id.ll_charge_payway)
    LinearLayout mLlChargePayway;

    /**
     * Upgrade (904) section for the store, using the same count, amount and payment-column pattern
     * as the other detail sections.
     */
    @BindView(R.id.tv_upgrade_count)
    TextView mTvUpgradeCount;
    @BindView(R.id.tv_upgrade_real_amount)
    TextView mTvUpgradeRealAmount;
    @BindView(R.id.tv_upgrade_payway_name)
    TextView mTvUpgradePaywayName;
    @BindView(R.id.tv_upgrade_payway_amount)
    TextView mTvUpgradePaywayAmount;

    @BindView(R.id.ll_upgrade_count)
    LinearLayout mLlUpgradeCount;
    @BindView(R.id.ll_upgrade_data)
    LinearLayout mLlUpgradeData;
    @BindView(R.id.ll_upgrade_real_amount)
    LinearLayout mLlUpgradeRealAmount;
    @BindView(R.id.ll_upgrade_payway)
    LinearLayout mLlUpgradePayway;

    /**
     * Group-buy (905) section for the store: count, real amount and paired payment columns.
     */
    @BindView(R.id.tv_groupon_count)
    TextView mTvGrouponCount;
    @BindView(R.id.tv_groupon_real_amount)
    TextView mTvGrouponRealAmount;
    @BindView(R.id.tv_groupon_payway_name)
    TextView mTvGrouponPaywayName;
    @BindView(R.id.tv_groupon_payway_amount)
    TextView mTvGrouponPaywayAmount;

    @BindView(R.id.ll_groupon_count)
    LinearLayout mLlGrouponCount;
    @BindView(R.id.ll_groupon_data)
    LinearLayout mLlGrouponData;
    @BindView(R.id.ll_groupon_real_amount)
    LinearLayout mLlGrouponRealAmount;
    @BindView(R.id.ll_groupon_payway)
    LinearLayout mLlGrouponPayway;

    /**
     * Lottery (906) section for the store: count, real amount and paired payment columns.
     */
    @BindView(R.id.tv_lottery_count)
    TextView mTvLotteryCount;
    @BindView(R.id.tv_lottery_real_amount)
    TextView mTvLotteryRealAmount;
    @BindView(R.id.tv_lottery_payway_name)
    TextView mTvLotteryPaywayName;
    @BindView(R.id.tv_lottery_payway_amount)
    TextView mTvLotteryPaywayAmount;

    @BindView(R.id.ll_lottery_count)
    LinearLayout mLlLotteryCount;
    @BindView(R.id.ll_lottery_data)
    LinearLayout mLlLotteryData;
    @BindView(R.id.ll_lottery_real_amount)
    LinearLayout mLlLotteryRealAmount;
    @BindView(R.id.ll_lottery_payway)
    LinearLayout mLlLotteryPayway;

    /**
     * Purchase (903) section for the store: count, real amount and paired payment columns.
     */
    @BindView(R.id.tv_buy_count)
    TextView mTvBuyCount;
    @BindView(R.id.tv_buy_real_amount)
    TextView mTvBuyRealAmount;
    @BindView(R.id.tv_buy_payway_name)
    TextView mTvBuyPaywayName;
    @BindView(R.id.tv_buy_payway_amount)
    TextView mTvBuyPaywayAmount;

    @BindView(R.id.ll_buy_count)
    LinearLayout mLlBuyCount;
    @BindView(R.id.ll_buy_data)
    LinearLayout mLlBuyData;
    @BindView(R.id.ll_buy_real_amount)
    LinearLayout mLlBuyRealAmount;
    @BindView(R.id.ll_buy_payway)
    LinearLayout mLlBuyPayway;

    /**
     * Reward (907) section, which only the store half has; the brand loop ignores type 907.
     */
    @BindView(R.id.tv_reward_count)
    TextView mTvRewardCount;
    @BindView(R.id.tv_reward_real_amount)
    TextView mTvRewardRealAmount;
    @BindView(R.id.tv_reward_payway_name)
    TextView mTvRewardPaywayName;
    @BindView(R.id.tv_reward_payway_amount)
    TextView mTvRewardPaywayAmount;

    @BindView(R.id.ll_reward_count)
    LinearLayout mLlRewardCount;
    @BindView(R.id.ll_reward_data)
    LinearLayout mLlRewardData;
    @BindView(R.id.ll_reward_real_amount)
    LinearLayout mLlRewardRealAmount;
    @BindView(R.id.ll_reward_payway)
    LinearLayout mLlRewardPayway;



    /**
     * Brand half: time range, type and channel columns, the operator and print-time stamps, the
     * real total, and the empty placeholder toggled by fillBrandStatistics.
     */
    @BindView(R.id.tv_brand_end_time)
    TextView mTvBrandEndTime;
    @BindView(R.id.tv_brand_start_time)
    TextView mTvBrandStartTime;
    @BindView(R.id.tv_brand_statist_type)
    TextView mTvBrandStatistType;
    @BindView(R.id.tv_brand_statist_type_amount)
    TextView mTvBrandStatistTypeAmount;
    @BindView(R.id.tv_brand_statist_payway)
    TextView mTvBrandStatistPayway;
    @BindView(R.id.tv_brand_charge_payway_name)
    TextView mTvBrandChargePaywayName;
    @BindView(R.id.tv_brand_upgrade_payway_name)
    TextView mTvBrandUpgradePaywayName;
    @BindView(R.id.tv_brand_groupon_payway_name)
    TextView mTvBrandGrouponPaywayName;
    @BindView(R.id.tv_brand_lottery_payway_name)
    TextView mTvBrandLotteryPaywayName;
    @BindView(R.id.tv_brand_buy_payway_name)
    TextView mTvBrandBuyPaywayName;
    @BindView(R.id.tv_brand_staff_name)
    TextView mTvBrandStaffName;
    @BindView(R.id.tv_brand_print_time)
    TextView mTvBrandPrintTime;
    @BindView(R.id.tv_brand_real_total_amount)
    TextView mTvBrandRealTotalAmount;
    @BindView(R.id.tv_brand_check_empty)
    TextView mTvBrandCheckEmpty;
    /**
     * Brand charge (902) section; the brand half has no check, fast-pay or reward sections.
     */
    @BindView(R.id.ll_brand_charge_data)
    LinearLayout mLlBrandChargeData;
    @BindView(R.id.ll_brand_charge_count)
    LinearLayout mLlBrandChargeCount;
    @BindView(R.id.ll_brand_charge_real_amount)
    LinearLayout mLlBrandChargeRealAmount;
    @BindView(R.id.tv_brand_charge_count)
    TextView mTvBrandChargeCount;
    @BindView(R.id.tv_brand_charge_real_amount)
    TextView mTvBrandChargeRealAmount;
    @BindView(R.id.ll_brand_charge_payway)
    LinearLayout mLlBrandChargePayway;
    @BindView(R.id.ll_brand_charge_giver_amount)
    LinearLayout mLlBrandChargeGiverAmount;
    @BindView(R.id.tv_brand_charge_giver_amount)
    TextView mTvBrandChargeGiverAmount;
    @BindView(R.id.tv_brand_charge_payway_amount)
    TextView mTvBrandChargePaywayAmount;
    /**
     * Brand upgrade (904) section containers and values.
     */
    @BindView(R.id.ll_brand_upgrade_data)
    LinearLayout mLlBrandUpgradeData;
    @BindView(R.id.ll_brand_upgrade_count)
    LinearLayout mLlBrandUpgradeCount;
    @BindView(R.id.tv_brand_upgrade_real_amount)
    TextView mTvBrandUpgradeRealAmount;
    @BindView(R.id.tv_brand_upgrade_count)
    TextView mTvBrandUpgradeCount;
    @BindView(R.id.ll_brand_upgrade_real_amount)
    LinearLayout mLlBrandUpgradeRealAmount;
    @BindView(R.id.ll_brand_upgrade_payway)
    LinearLayout mLlBrandUpgradePayway;
    @BindView(R.id.tv_brand_upgrade_payway_amount)
    TextView mTvBrandUpgradePaywayAmount;
    /**
     * Brand group-buy (905) section containers and values.
     */
    @BindView(R.id.ll_brand_groupon_data)
    LinearLayout mLlBrandGrouponData;
    @BindView(R.id.ll_brand_groupon_count)
    LinearLayout mLlBrandGrouponCount;
    @BindView(R.id.tv_brand_groupon_real_amount)
    TextView mTvBrandGrouponRealAmount;
    @BindView(R.id.tv_brand_groupon_count)
    TextView mTvBrandGrouponCount;
    @BindView(R.id.ll_brand_groupon_real_amount)
    LinearLayout mLlBrandGrouponRealAmount;
    @BindView(R.id.ll_brand_groupon_payway)
    LinearLayout mLlBrandGrouponPayway;
    @BindView(R.id.tv_brand_groupon_payway_amount)
    TextView mTvBrandGrouponPaywayAmount;
    /**
     * Brand lottery (906) section containers and values.
     */
    @BindView(R.id.ll_brand_lottery_data)
    LinearLayout mLlBrandLotteryData;
    @BindView(R.id.ll_brand_lottery_count)
    LinearLayout mLlBrandLotteryCount;
    @BindView(R.id.tv_brand_lottery_real_amount)
    TextView mTvBrandLotteryRealAmount;
    @BindView(R.id.tv_brand_lottery_count)
    TextView mTvBrandLotteryCount;
    @BindView(R.id.ll_brand_lottery_real_amount)
    LinearLayout mLlBrandLotteryRealAmount;
    @BindView(R.id.ll_brand_lottery_payway)
    LinearLayout mLlBrandLotteryPayway;
    @BindView(R.id.tv_brand_lottery_payway_amount)
    TextView mTvBrandLotteryPaywayAmount;
    /**
     * Brand purchase (903) section containers and values.
     */
    @BindView(R.id.ll_brand_buy_data)
    LinearLayout mLlBrandBuyData;
    @BindView(R.id.ll_brand_buy_count)
    LinearLayout mLlBrandBuyCount;
    @BindView(R.id.tv_brand_buy_real_amount)
    TextView mTvBrandBuyRealAmount;
    @BindView(R.id.tv_brand_buy_count)
    TextView mTvBrandBuyCount;
    @BindView(R.id.ll_brand_buy_real_amount)
    LinearLayout mLlBrandBuyRealAmount;
    @BindView(R.id.ll_brand_buy_payway)
    LinearLayout mLlBrandBuyPayway;
    @BindView(R.id.tv_brand_buy_payway_amount)
    TextView mTvBrandBuyPaywayAmount;

    /**
     * Shop name header inside the store report; mTvShopEmptyName gets the same text inside the
     * placeholder when no store statistics arrived.
     */
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_shop_empty_name)
    TextView mTvShopEmptyName;
    /**
     * Explanation block under the store total; fillShopStatistics builds it from the category
     * names.
     */
    @BindView(R.id.tv_tip)
    TextView mTvTip;

    /**
     * Brand amount column paired with mTvBrandStatistPayway; it is hidden when the brand has no
     * channels.
     */
    @BindView(R.id.tv_brand_statist_payway_amount)
    TextView tv_brand_statist_payway_amount;

    /**
     * Divider views. The three header dividers of each half get software layers in initViews,
     * while each detail-section divider is switched to a software layer only when a fill method
     * makes it visible.
     */
    @BindView(R.id.title_brand_type_line)
    View mTitleBrandTypeLine;
    @BindView(R.id.total_title_line)
    View mTotalTitleLine;
    @BindView(R.id.title_type_line)
    View mTitleTypeLine;
    @BindView(R.id.brand_total_title_line)
    View mBrandTotalTitleLine;
    @BindView(R.id.staff_title_line)
    View mStaffTitleLine;
    @BindView(R.id.brand_staff_title_line)
    View mBrandStaffTitleLine;
    @BindView(R.id.fastpay_title_line)
    View mFastpayTitleLine;
    @BindView(R.id.charge_title_line)
    View mChargeTitleLine;
    @BindView(R.id.brand_upgrade_title_line)
    View mBrandUpgradeTitleLine;
    @BindView(R.id.brand_groupon_title_line)
    View mBrandGrouponTitleLine;
    @BindView(R.id.brand_lottery_title_line)
    View mBrandLotteryTitleLine;
    @BindView(R.id.brand_buy_title_line)
    View mBrandBuyTitleLine;
    @BindView(R.id.upgrade_title_line)
    View mUpgradeTitleLine;
    @BindView(R.id.groupon_title_line)
    View mGrouponTitleLine;
    @BindView(R.id.lottery_title_line)
    View mLotteryTitleLine;
    @BindView(R.id.buy_title_line)
    View mBuyTitleLine;
    @BindView(R.id.reward_title_line)
    View mRewardTitleLine;


    /**
     * Set once in initData from the Intent extras; null means that half was not supplied. The fill
     * methods dereference these fields without checking, so they may run only after the null
     * checks in initData.
     */
    private TabulateStatistics brandStatistics;
    private TabulateStatistics shopStatistics;


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Layout inflated by the base activity; it must contain every id bound above, for both halves.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_all_statist_picture;
    }

    /**
     * Initial title text; initData later sets the title bar to act_title_brand_shop_statist, which
     * replaces this string while the screen is shown.
     */
    @Override
    public String getTitleText() {
        return getResources().getString(R.string.act_title_shop_statist);
    }

    @Override
    protected void initViews() {

        // Switches the three header dividers of each half to software layer rendering, so they
        // draw through a software canvas rather than a hardware-accelerated one. The section
        // dividers get the same setting later, when they are made visible.
        mBrandTotalTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mTitleBrandTypeLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mBrandStaffTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mTotalTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mTitleTypeLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mStaffTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    }



    @Override
    protected void initData() {
        // getIntent is checked for null; if it is null, both fields stay null and both halves fall
        // through to their empty layouts.
        Intent intent = getIntent();
        if (intent != null){
            // A missing extra yields null, which selects the empty layout below. An extra stored
            // under the same key as some other type would make the cast throw ClassCastException.
            brandStatistics = (TabulateStatistics) intent.getSerializableExtra("brandStatistics");
            shopStatistics = (TabulateStatistics) intent.getSerializableExtra("shopStatistics");
        }

        // Both names come from the cached staff info and are read on every initData call, not
        // passed in the Intent.
        String brandName = StaffInfoStore.getInstance().getBrand();
        String shopName = StaffInfoStore.getInstance().getShopName();
        String hintBrand = String.format("※※ %s ※※", brandName);
        // Wraps the name in ※※ markers; for example, a shop named Central becomes "※※ Central ※※".
        // The store header and its placeholder both use this string.
        String hintShop =  String.format("※※ %s ※※", shopName);



        // The brand half is filled only when its statistics arrived; otherwise the placeholder
        // stays up and fillBrandStatistics is never called, which keeps it away from a null
        // brandStatistics.
        if (brandStatistics != null){
            mLlBrandStatistEmpty.setVisibility(View.GONE);
            mLlBrandStatist.setVisibility(View.VISIBLE);
            fillBrandStatistics();
        }else{
            mLlBrandStatistEmpty.setVisibility(View.VISIBLE);
            mLlBrandStatist.setVisibility(View.GONE);
        }

        // The same rule applies to the store half; the shop name header is written to whichever of
        // the two layouts is visible.
        if (shopStatistics != null){
            mLlShopStatistEmpty.setVisibility(View.GONE);
            mLlShopStatist.setVisibility(View.VISIBLE);
            tvShopName.setText(hintShop);
            fillShopStatistics();
        }else{
            mLlShopStatistEmpty.setVisibility(View.VISIBLE);
            mLlShopStatist.setVisibility(View.GONE);
            mTvShopEmptyName.setText(hintShop);
        }

        // Replaces the title that getTitleText supplied with the combined brand-and-store title.
        mTitleBar.setTitle(getResources().getString(R.string.act_title_brand_shop_statist));
        // The label reads "generate store & brand summary picture" and overrides any text the
        // layout gives the button.
        mBtnMakePicture.setText("生成本店&品牌汇总图片");
    }

    @Override
    protected void initListeners() {

    }


    @OnClick(R.id.btn_make_picture)
    public void doMakePicture(View v){
        // Capture and save run one after the other inside the click handler on the main thread.
        // The result of saveToAlbum alone decides which toast is shown.
        Bitmap bitmap = ScreenshotUtils.captureScrollView(context, mSvCheckContent);
        boolean isSave = ScreenshotUtils.saveToAlbum(context, bitmap);
        // The success toast tells the user to look in the album, and the failure toast says only
        // that saving failed.
        if (isSave){
            Toast.makeText(context, "保存成功，请在相册查看", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 填充报表数据.
     */
    private void fillBrandStatistics() {
        // Start and end strings are shown as received, prefixed with 从 (from) and 到 (to); no date
        // parsing happens here.
        final String startTime = brandStatistics.getStartTime();
        final String endTime = brandStatistics.getEndTime();
        mTvBrandStartTime.setText(String.format("从%s", startTime));
        mTvBrandEndTime.setText(String.format("到%s", endTime));

        // The total is formatted at 516 and placed in the brand real-total view at 519.
        String totalAmount = brandStatistics.getAmount();

        String beforeChargeReduceTotalAmount = brandStatistics.getReduce();
        String chargeReduceTotalAmount = brandStatistics.getChargeReduce();
        // Discount deduction equals the overall reduction minus the stored-value-card part,
        // computed from the raw strings before the display formatting at 517. For example, reduce
        // "30.00" and chargeReduce "12.50" give 17.5.
        double discountReduceTotalAmount = NumberUtils.toDouble(beforeChargeReduceTotalAmount) - NumberUtils.toDouble(chargeReduceTotalAmount);

        totalAmount = ErrorMessages.formatAmount(totalAmount);
        chargeReduceTotalAmount = ErrorMessages.formatAmount(chargeReduceTotalAmount);

        mTvBrandRealTotalAmount.setText(totalAmount);

        // One pair of builders is reused for every list in this method, so each block clears both
        // builders before appending, or earlier text would leak into the next column.
        StringBuilder payNameBuilder = new StringBuilder();
        StringBuilder payAmountBuilder = new StringBuilder();
        //支付方式总金额Start////
        List<Channel> channels = brandStatistics.getChannels();
        if (CollectionUtils.isNotEmpty(channels)){
            // Collections.sort needs Channel to be Comparable and reorders the list held by
            // brandStatistics in place. That order becomes the row order of both columns.
            Collections.sort(channels);
            for (int i = 0; i < channels.size(); i++){
                Channel item = channels.get(i);
                if (item != null){
                    // Every item but the last ends with %n, the platform line separator, so the
                    // name and amount columns get the same number of lines. For example, channels
                    // with pay-mode texts P and Q and amounts 10 and 5 give names "P", newline,
                    // "Q", and the two formatted amounts on matching lines.
                    if (i == channels.size()-1){
                        payNameBuilder.append(String.format("%s", item.getPayModeText()));
                        payAmountBuilder.append(String.format("%s", ErrorMessages.formatAmount(item.getAmount())));
                    }else{
                        payNameBuilder.append(String.format("%s%n", item.getPayModeText()));
                        payAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmount(item.getAmount())));
                    }
                }
            }
            mTvBrandStatistPayway.setText(payNameBuilder.toString());
            tv_brand_statist_payway_amount.setVisibility(View.VISIBLE);
            tv_brand_statist_payway_amount.setText(payAmountBuilder.toString());

        }else{
            // With no channels, the name column shows "无" (none) and the amount column is hidden,
            // so no stale text from the layout shows beside it.
            mTvBrandStatistPayway.setText("无");
            tv_brand_statist_payway_amount.setVisibility(View.GONE);
        }
        //支付方式总金额End//////


        payNameBuilder.delete(0, payNameBuilder.length());
        // Clears both builders so the category text does not start with the channel text just
        // written.
        payAmountBuilder.delete(0, payAmountBuilder.length());
        List<Category> categories = brandStatistics.getCategories();
        if (CollectionUtils.isNotEmpty(categories)){
            // Category order follows Category's compareTo and is applied in place to the brand's
            // list.
            Collections.sort(categories);
            for (int i = 0; i < categories.size(); i++){
                Category item = categories.get(i);
                if (item != null){
                    if (i == categories.size()-1){
                        // Each category name gets a leading space, and its display name comes from
                        // ErrorMessages.getCategoryName using the type code.
                        payNameBuilder.append(String.format(" %s", ErrorMessages.getCategoryName(item.getType())));
                        // formatAmountCount combines amount and count into one cell, so each
                        // amount line matches one category line.
                        payAmountBuilder.append(String.format("%s", ErrorMessages.formatAmountCount(item.getAmount(), item.getCount())));
                    }else{
                        payNameBuilder.append(String.format(" %s%n", ErrorMessages.getCategoryName(item.getType())));
                        payAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmountCount(item.getAmount(), item.getCount())));
                    }
                }
            }
            //设置类型数据
            mTvBrandStatistType.setText(payNameBuilder.toString());
            //设置对应的总金额
            mTvBrandStatistTypeAmount.setVisibility(View.VISIBLE);
            mTvBrandStatistTypeAmount.setText(payAmountBuilder.toString());
        }else{
            //设置类型数据
            mTvBrandStatistType.setText("无");
            //设置对应的总金额
            mTvBrandStatistTypeAmount.setVisibility(View.GONE);
        }

        //总体金额统计Start/////////////////////////////////////////
        payNameBuilder.delete(0, payNameBuilder.length());
        payAmountBuilder.delete(0, payAmountBuilder.length());
        payNameBuilder.append(String.format("%s%n", "充值卡总抵扣"));
        payAmountBuilder.append(String.format("%s%n", chargeReduceTotalAmount));
        payNameBuilder.append(String.format("%s", "优惠总抵扣"));
        payAmountBuilder.append(String.format("￥%.2f", discountReduceTotalAmount));
        //总体金额统计End////////////////////////////////////////


        //品牌各类型数据Start
        payNameBuilder.delete(0, payNameBuilder.length());
        payAmountBuilder.delete(0, payAmountBuilder.length());
        // These flags record which detail sections have already been filled during the loop. They
        // are ints used as booleans, 0 or 1, and only ever move from 0 to 1.
        int hasCharge  = 0;//是否存在充值
        int hasUpgrade = 0;//是否存在会员升级
        int hasGroupon = 0;//是否存在团购
        int hasLottery = 0;//是否存在抽奖
        // Each Detail has a type code, a count, an amount and an optional per-payment sub-list;
        // the switch below maps the code to one section of the brand layout.
        List<Detail> details = brandStatistics.getDetail();
        if (CollectionUtils.isNotEmpty(details)){
            mTvCheckEmpty.setVisibility(View.GONE);
            // Sorting fixes the order the divider logic sees. A section's divider appears only
            // when a section earlier in this order has already set its flag.
            Collections.sort(details);
            for (int i = 0; i < details.size(); i++){
                Detail detailItem = details.get(i);
                // The switch on a String throws NullPointerException when getType returns null,
                // and a null Detail fails one line earlier, so every entry needs a type.
                String type = detailItem.getType();
                String typeCount = detailItem.getCount();
                // A missing or empty count is shown as "0" rather than left blank.
                if (StringUtils.isEmpty(typeCount)) typeCount = "0";
                switch(type){
                    // Case 902 is the charge section: it is shown, and its count, real amount and
                    // given amount are written. It has no divider to decide because it heads the
                    // brand chain.
                    case "902":
                        //充值
                        hasCharge = 1;
                        mLlBrandChargeData.setVisibility(View.VISIBLE);
                        mTvBrandChargeCount.setText(typeCount);
                        String amount = detailItem.getAmount();
                        amount = ErrorMessages.formatAmount(amount);
                        mTvBrandChargeRealAmount.setText(amount);
                        mTvBrandChargeGiverAmount.setText(ErrorMessages.formatAmount(detailItem.getGiven()));
                        //充值支付
                        payNameBuilder.delete(0, payNameBuilder.length());
                        payAmountBuilder.delete(0, payAmountBuilder.length());
                        // The payment breakdown for this type is sorted and joined line by line
                        // like the channel list; an empty or missing sub-list hides the whole
                        // payway row.
                        List<DetailInfo> infos = detailItem.getDetail();
                        if (CollectionUtils.isNotEmpty(infos)){
                            mLlBrandChargePayway.setVisibility(View.VISIBLE);
                            Collections.sort(infos);
                            for (DetailInfo info : infos) {
                                if (info != null) {
                                    // Compares by reference with the list's last element, so the
                                    // line separator is left off only after that object. The list
                                    // was just sorted, so that element is the final one the loop
                                    // reaches.
                                    if (info == infos.get(infos.size()-1)) {
                                        payNameBuilder.append(String.format("%s", info.getPayModeText()));
                                        payAmountBuilder.append(String.format("%s", ErrorMessages.formatAmount(info.getAmount())));
                                    }else{
                                        payNameBuilder.append(String.format("%s%n", info.getPayModeText()));
                                        payAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmount(info.getAmount())));
                                    }
                                }
                            }
                            mTvBrandChargePaywayName.setText(payNameBuilder.toString());
                            mTvBrandChargePaywayAmount.setText(payAmountBuilder.toString());
                        }else{
                            mLlBrandChargePayway.setVisibility(View.GONE);
                        }
                        break;
                    case "904":
                        //会员开卡升级
                        hasUpgrade = 1;
                        // The upgrade divider shows only if a charge section came earlier in the
                        // sorted order. For example, types 902 then 904 show it, while 904 alone
                        // hides it.
                        if (hasCharge == 1){
                            mBrandUpgradeTitleLine.setVisibility(View.VISIBLE);
                            mBrandUpgradeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mBrandUpgradeTitleLine.setVisibility(View.GONE);
                        }
                        mLlBrandUpgradeData.setVisibility(View.VISIBLE);
                        mTvBrandUpgradeCount.setText(typeCount);
                        String upgradeAmount = detailItem.getAmount();
                        upgradeAmount = ErrorMessages.formatAmount(upgradeAmount);
                        mTvBrandUpgradeRealAmount.setText(upgradeAmount);

                        payNameBuilder.delete(0, payNameBuilder.length());
                        payAmountBuilder.delete(0, payAmountBuilder.length());
                        List<DetailInfo> upgradeInfos = detailItem.getDetail();
                        if (CollectionUtils.isNotEmpty(upgradeInfos)){
                            mLlBrandUpgradePayway.setVisibility(View.VISIBLE);
                            Collections.sort(upgradeInfos);
                            for (DetailInfo info : upgradeInfos) {
                                if (info != null) {
                                    if (info == upgradeInfos.get(upgradeInfos.size()-1)) {
                                        payNameBuilder.append(String.format("%s", info.getPayModeText()));
                                        payAmountBuilder.append(String.format("%s", ErrorMessages.formatAmount(info.getAmount())));
                                    }else{
                                        payNameBuilder.append(String.format("%s%n", info.getPayModeText()));
                                        payAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmount(info.getAmount())));
                                    }
                                }
                            }
                            mTvBrandUpgradePaywayName.setText(payNameBuilder.toString());
                            mTvBrandUpgradePaywayAmount.setText(payAmountBuilder.toString());
                        }else{
                            mLlBrandUpgradePayway.setVisibility(View.GONE);
                        }
                        break;
                    case "905":
                        //团购
                        hasGroupon = 1;
                        // The 905 case re-applies the upgrade divider rule with the current flags
                        // and then decides its own divider from hasUpgrade. Because flags only go
                        // from 0 to 1, a re-check can show a divider an earlier case hid, but
                        // never hides one already shown.
                        if (hasCharge == 1){
                            mBrandUpgradeTitleLine.setVisibility(View.VISIBLE);
                            mBrandUpgradeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mBrandUpgradeTitleLine.setVisibility(View.GONE);
                        }
                        if (hasUpgrade == 1){
                            mBrandGrouponTitleLine.setVisibility(View.VISIBLE);
                            mBrandGrouponTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mBrandGrouponTitleLine.setVisibility(View.GONE);
                        }
                        mLlBrandGrouponData.setVisibility(View.VISIBLE);
                        mTvBrandGrouponCount.setText(typeCount);
                        String grouponAmount = detailItem.getAmount();
                        grouponAmount = ErrorMessages.formatAmount(grouponAmount);
                        mTvBrandGrouponRealAmount.setText(grouponAmount);

                        payNameBuilder.delete(0, payNameBuilder.length());
                        payAmountBuilder.delete(0, payAmountBuilder.length());
                        List<DetailInfo> grouponInfos = detailItem.getDetail();
                        if (CollectionUtils.isNotEmpty(grouponInfos)){
                            mLlBrandGrouponPayway.setVisibility(View.VISIBLE);
                            Collections.sort(grouponInfos);
                            for (DetailInfo info : grouponInfos) {
                                if (info != null) {
                                    if (info == grouponInfos.get(grouponInfos.size()-1)) {
                                        payNameBuilder.append(String.format("%s", info.getPayModeText()));
                                        payAmountBuilder.append(String.format("%s", ErrorMessages.formatAmount(info.getAmount())));
                                    }else{
                                        payNameBuilder.append(String.format("%s%n", info.getPayModeText()));
                                        payAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmount(info.getAmount())));
                                    }
                                }
                            }
                            mTvBrandGrouponPaywayName.setText(payNameBuilder.toString());
                            mTvBrandGrouponPaywayAmount.setText(payAmountBuilder.toString());
                        }else{
                            mLlBrandGrouponPayway.setVisibility(View.GONE);
                        }
                        break;
                    case "906":
                        //抽奖
                        hasLottery = 1;
                        if (hasCharge == 1){
                            mBrandUpgradeTitleLine.setVisibility(View.VISIBLE);
                            mBrandUpgradeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mBrandUpgradeTitleLine.setVisibility(View.GONE);
                        }
                        if (hasUpgrade == 1){
                            mBrandGrouponTitleLine.setVisibility(View.VISIBLE);
                            mBrandGrouponTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mBrandGrouponTitleLine.setVisibility(View.GONE);
                        }
                        if (hasGroupon == 1){
                            mBrandLotteryTitleLine.setVisibility(View.VISIBLE);
                            mBrandLotteryTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mBrandLotteryTitleLine.setVisibility(View.GONE);
                        }
                        mLlBrandLotteryData.setVisibility(View.VISIBLE);
                        mTvBrandLotteryCount.setText(typeCount);
                        String lotteryAmount = detailItem.getAmount();
                        lotteryAmount = ErrorMessages.formatAmount(lotteryAmount);
                        mTvBrandLotteryRealAmount.setText(lotteryAmount);
                        payNameBuilder.delete(0, payNameBuilder.length());
                        payAmountBuilder.delete(0, payAmountBuilder.length());
                        List<DetailInfo> lotteryInfos = detailItem.getDetail();
                        if (CollectionUtils.isNotEmpty(lotteryInfos)){
                            mLlBrandLotteryPayway.setVisibility(View.VISIBLE);
                            Collections.sort(lotteryInfos);
                            for (DetailInfo info : lotteryInfos) {
                                if (info != null) {
                                    if (info == lotteryInfos.get(lotteryInfos.size()-1)) {
                                        payNameBuilder.append(String.format("%s", info.getPayModeText()));
                                        payAmountBuilder.append(String.format("%s", ErrorMessages.formatAmount(info.getAmount())));
                                    }else{
                                        payNameBuilder.append(String.format("%s%n", info.getPayModeText()));
                                        payAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmount(info.getAmount())));
                                    }
                                }
                            }
                            mTvBrandLotteryPaywayName.setText(payNameBuilder.toString());
                            mTvBrandLotteryPaywayAmount.setText(payAmountBuilder.toString());
                        }else{
                            mLlBrandLotteryPayway.setVisibility(View.GONE);
                        }
                        break;
                    case "903":
                        //购买商品
                        if (hasCharge == 1){
                            mBrandUpgradeTitleLine.setVisibility(View.VISIBLE);
                            mBrandUpgradeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mBrandUpgradeTitleLine.setVisibility(View.GONE);
                        }
                        if (hasUpgrade == 1){
                            mBrandGrouponTitleLine.setVisibility(View.VISIBLE);
                            mBrandGrouponTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mBrandGrouponTitleLine.setVisibility(View.GONE);
                        }
                        if (hasGroupon == 1){
                            mBrandLotteryTitleLine.setVisibility(View.VISIBLE);
                            mBrandLotteryTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mBrandLotteryTitleLine.setVisibility(View.GONE);
                        }
                        if (hasLottery == 1){
                            mBrandBuyTitleLine.setVisibility(View.VISIBLE);
                            mBrandBuyTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mBrandBuyTitleLine.setVisibility(View.GONE);
                        }
                        mLlBrandBuyData.setVisibility(View.VISIBLE);
                        mTvBrandBuyCount.setText(typeCount);
                        String buyAmount = detailItem.getAmount();
                        buyAmount = ErrorMessages.formatAmount(buyAmount);
                        mTvBrandBuyRealAmount.setText(buyAmount);
                        payNameBuilder.delete(0, payNameBuilder.length());
                        payAmountBuilder.delete(0, payAmountBuilder.length());
                        List<DetailInfo> buyInfos = detailItem.getDetail();
                        if (CollectionUtils.isNotEmpty(buyInfos)){
                            mLlBrandBuyPayway.setVisibility(View.VISIBLE);
                            Collections.sort(buyInfos);
                            for (DetailInfo info : buyInfos) {
                                if (info != null) {
                                    if (info == buyInfos.get(buyInfos.size()-1)) {
                                        payNameBuilder.append(String.format("%s", info.getPayModeText()));
                                        payAmountBuilder.append(String.format("%s", ErrorMessages.formatAmount(info.getAmount())));
                                    }else{
                                        payNameBuilder.append(String.format("%s%n", info.getPayModeText()));
                                        payAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmount(info.getAmount())));
                                    }
                                }
                            }
                            mTvBrandBuyPaywayName.setText(payNameBuilder.toString());
                            mTvBrandBuyPaywayAmount.setText(payAmountBuilder.toString());
                        }else{
                            mLlBrandBuyPayway.setVisibility(View.GONE);
                        }
                        break;
                    // Any other code, including 901, 907 and 909 which only the store half
                    // handles, leaves the brand layout unchanged.
                    default:
                        break;
                }
            }
        }else{
            // With no details the brand placeholder text is shown, and all section containers keep
            // whatever visibility the layout gives them.
            mTvBrandCheckEmpty.setVisibility(View.VISIBLE);
        }
        //品牌各类型数据End

        mTvBrandStaffName.setText(String.format("操作员：%s", StaffInfoStore.getInstance().getNickname()));
        // The operator nickname and the current time from DateUtils.formatNowDash stamp the brand
        // half, so the print time marks when this screen was filled, not when the statistics were
        // produced.
        mTvBrandPrintTime.setText(String.format("打印于：%s", DateUtils.formatNowDash()));

    }


    /**
     * Fills the store half with the same pattern as the brand half. It also builds an explanation
     * of how the totals are composed, shows the two deduction rows, and handles the check,
     * fast-pay and reward sections that the brand half lacks.
     */
    private void fillShopStatistics(){
        final String startTime = shopStatistics.getStartTime();
        final String endTime = shopStatistics.getEndTime();
        mTvStartTime.setText(String.format("从%s", startTime));
        mTvEndTime.setText(String.format("到%s", endTime));

        String totalAmount = shopStatistics.getAmount();

        String beforeChargeReduceTotalAmount = shopStatistics.getReduce();
        String chargeReduceTotalAmount = shopStatistics.getChargeReduce();
        // The same discount formula as the brand half, using the raw server strings. For example,
        // reduce "8.00" and chargeReduce "3.00" give 5.0, printed later as "￥5.00".
        double discountReduceTotalAmount = NumberUtils.toDouble(beforeChargeReduceTotalAmount) - NumberUtils.toDouble(shopStatistics.getChargeReduce());
        // Only the displayed card deduction is formatted; the double computed above keeps the raw
        // figures.
        chargeReduceTotalAmount = ErrorMessages.formatAmount(chargeReduceTotalAmount);

        StringBuilder hintReBuilder = new StringBuilder();
        StringBuilder hintOriBuilder = new StringBuilder();
        StringBuilder acBuilder = new StringBuilder();
        // Two formula lines are built in parallel, one for the original total and one for the
        // received total, both from the same category names.
        hintOriBuilder.append("*原单总额=");
        acBuilder.append("*实收总额=");
        List<Category> categories = shopStatistics.getCategories();
        if (CollectionUtils.isNotEmpty(categories)){
            Collections.sort(categories);
            for (Category category : categories) {
                if (category != null){
                    String hintName = ErrorMessages.getCategoryName(category.getType());
                    // A category whose display name is empty is left out of both formulas, though
                    // the category column below still lists it.
                    if (StringUtils.isNotEmpty(hintName)){
                        hintOriBuilder.append(String.format("%s+", hintName));
                        acBuilder.append(String.format("%s+", hintName));
                    }
                }
            }
        }
        // The original-total formula always ends with the two deduction terms, whether or not any
        // category names were added before them.
        hintOriBuilder.append("充值卡总抵扣").append("+优惠总抵扣");
        // 去掉实收总额末尾的 "+"，没有分类时不存在
        int lastPlusIndex = acBuilder.lastIndexOf("+");
        if (lastPlusIndex >= 0) acBuilder.deleteCharAt(lastPlusIndex);

        // With category names A and B, the tip reads 说明: and then, each on its own line,
        // *原单总额=A+B+充值卡总抵扣+优惠总抵扣, then *实收总额=A+B, then the settlement line. Here "\n" is used
        // directly instead of %n.
        hintReBuilder.append("说明:\n").append(String.format("%s\n",""+hintOriBuilder.toString())).append(String.format("%s\n", acBuilder.toString()))
                .append("*实际划款金额(T+1)=实收总额-手续费");

        mTvTip.setText(hintReBuilder.toString());
        // The store's real total is formatted the same way as the brand total and written to the
        // store header.
        mTvRealTotalAmount.setText(ErrorMessages.formatAmount(totalAmount));


        StringBuilder payNameBuilder = new StringBuilder();
        StringBuilder payAmountBuilder = new StringBuilder();
        //支付方式总金额Start////
        List<Channel> channels = shopStatistics.getChannels();
        // Channel rows follow the same sorted, line-aligned pattern as the brand half, written to
        // the store's name and amount columns.
        if (CollectionUtils.isNotEmpty(channels)){
            Collections.sort(channels);
            for (int i = 0; i < channels.size(); i++){
                Channel item = channels.get(i);
                if (item != null){
                    if (i == channels.size()-1){
                        payNameBuilder.append(String.format("%s", item.getPayModeText()));
                        payAmountBuilder.append(String.format("%s", ErrorMessages.formatAmount(item.getAmount())));
                    }else{
                        payNameBuilder.append(String.format("%s%n", item.getPayModeText()));
                        payAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmount(item.getAmount())));
                    }
                }
            }
            mTvStatistPayway.setText(payNameBuilder.toString());
            mTvStatistPaywayAmount.setVisibility(View.VISIBLE);
            mTvStatistPaywayAmount.setText(payAmountBuilder.toString());

        }else{
            mTvStatistPayway.setText("无");
            mTvStatistPaywayAmount.setVisibility(View.GONE);
        }
        //支付方式总金额End//////


        payNameBuilder.delete(0, payNameBuilder.length());
        payAmountBuilder.delete(0, payAmountBuilder.length());
        // Reuses the list read at 857, already sorted there; sorting it again leaves the order
        // unchanged.
        if (CollectionUtils.isNotEmpty(categories)){
            Collections.sort(categories);
            for (int i = 0; i < categories.size(); i++){
                Category item = categories.get(i);
                if (item != null){
                    if (i == categories.size()-1){
                        payNameBuilder.append(String.format(" %s", ErrorMessages.getCategoryName(item.getType())));
                        payAmountBuilder.append(String.format("%s", ErrorMessages.formatAmountCount(item.getAmount(), item.getCount())));
                    }else{
                        payNameBuilder.append(String.format(" %s%n", ErrorMessages.getCategoryName(item.getType())));
                        payAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmountCount(item.getAmount(), item.getCount())));
                    }
                }
            }
            //设置类型数据
            mTvStatistType.setText(payNameBuilder.toString());
            //设置对应的总金额
            mTvStatistTypeAmount.setVisibility(View.VISIBLE);
            mTvStatistTypeAmount.setText(payAmountBuilder.toString());
        }else{
            //设置类型数据
            mTvStatistType.setText("无");
            //设置对应的总金额
            mTvStatistTypeAmount.setVisibility(View.GONE);
        }

        //总体金额统计Start/////////////////////////////////////////
        payNameBuilder.delete(0, payNameBuilder.length());
        payAmountBuilder.delete(0, payAmountBuilder.length());
        // The two-row deduction block puts the card deduction first, as formatted by
        // ErrorMessages. The discount line uses ￥ and %.2f on the computed double, for example 5.0
        // becomes "￥5.00". String.format without a Locale uses the device default, so the decimal
        // separator follows device settings.
        payNameBuilder.append(String.format("%s%n", "充值卡总抵扣"));
        payAmountBuilder.append(String.format("%s%n", chargeReduceTotalAmount));
        payNameBuilder.append(String.format("%s", "优惠总抵扣"));
        payAmountBuilder.append(String.format("￥%.2f", discountReduceTotalAmount));
        mTvStatistDeduction.setText(payNameBuilder.toString());
        mTvStatistDeductionAmount.setText(payAmountBuilder.toString());
        //总体金额统计End////////////////////////////////////////

        payNameBuilder.delete(0, payNameBuilder.length());
        // The builders must be empty here because the 901 case appends its discount breakdown
        // without clearing first. If another case ran before 901 in the sorted order, its payment
        // text would still be in the builders.
        payAmountBuilder.delete(0, payAmountBuilder.length());

        //各个类型的数据Start///////////////////////////////////////////////
        boolean hasCheck = false;
        boolean hasFastpay = false;
        boolean hasCharge = false;
        boolean hasUpgrade = false;
        boolean hasGroupon = false;
        boolean hasLottery = false;
        boolean hasBuy = false;
        List<Detail> details = shopStatistics.getDetail();
        if (CollectionUtils.isNotEmpty(details)){
            mTvCheckEmpty.setVisibility(View.GONE);
            // The sort order decides which dividers appear. For example, with types 901, 902 and
            // 907 in that order, 902 shows the fast-pay divider and hides the charge divider, and
            // 907 also shows the upgrade divider because hasCharge is set.
            Collections.sort(details);
            for (int i = 0; i < details.size(); i++){
                Detail detailItem = details.get(i);
                String type = detailItem.getType();
                String typeCount = detailItem.getCount();
                if (StringUtils.isEmpty(typeCount)) typeCount = "0";
                switch(type){
                    // Check (901) heads the chain, so it decides no divider and only sets hasCheck
                    // for the cases after it.
                    case "901":
                        //结账
                        hasCheck = true;
                        mLlCheckData.setVisibility(View.VISIBLE);
                        //单据总数
                        mTvCheckCount.setText(typeCount);

                        String checkOriAmount = detailItem.getOriginal();
                        checkOriAmount = ErrorMessages.formatAmount(checkOriAmount);
                        mTvCheckOriginalAmount.setText(checkOriAmount);
                        String checkReAmount = detailItem.getAmount();
                        checkReAmount = ErrorMessages.formatAmount(checkReAmount);
                        mTvCheckRealAmount.setText(checkReAmount);
                        // These two rows repeat the overall deduction figures computed above
                        // rather than values from this detail item.
                        mTvChargeDeductionAmount.setText(chargeReduceTotalAmount);
                        mTvDiscountDeductionAmount.setText(String.format("￥%.2f", discountReduceTotalAmount));
                        //处理优惠抵扣的详情Start/////
                        List<ReduceDetailInfo> reduceDetailInfos = detailItem.getReduceDetail();
                        if (CollectionUtils.isNotEmpty(reduceDetailInfos)){
                            mTvDiscountDeductionDetailEmpty.setVisibility(View.GONE);
                            mLlDiscountDeductionDetailItem.setVisibility(View.VISIBLE);
                            // Uses index-based last-item detection, so a null last entry is
                            // skipped and the line before it keeps its separator.
                            for (int j = 0; j < reduceDetailInfos.size(); j++){
                                ReduceDetailInfo item = reduceDetailInfos.get(j);
                                if (item != null){
                                    String reType = item.getType();
                                    if (j == reduceDetailInfos.size()-1){
                                        payNameBuilder.append(String.format("%s", ErrorMessages.getOrderTypeName(reType)));
                                        payAmountBuilder.append(String.format("%s", ErrorMessages.formatAmount(item.getAmount())));
                                    }else{
                                        payNameBuilder.append(String.format("%s%n", ErrorMessages.getOrderTypeName(reType)));
                                        payAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmount(item.getAmount())));
                                    }

                                }
                            }
                            mTvDiscountName.setText(payNameBuilder.toString());
                            mTvDiscountAmount.setText(payAmountBuilder.toString());
                        }else{
                            mTvDiscountDeductionDetailEmpty.setVisibility(View.VISIBLE);
                            mLlDiscountDeductionDetailItem.setVisibility(View.GONE);
                        }
                        //结账支付
                        payNameBuilder.delete(0, payNameBuilder.length());
                        // Cleared before the payment breakdown so the discount-breakdown text just
                        // written does not appear in the payway columns.
                        payAmountBuilder.delete(0, payAmountBuilder.length());
                        List<DetailInfo> infos = detailItem.getDetail();
                        if (CollectionUtils.isNotEmpty(infos)){
                            mLlCheckPayway.setVisibility(View.VISIBLE);
                            Collections.sort(infos);
                            for (DetailInfo info : infos) {
                                if (info != null) {
                                    if (info == infos.get(infos.size()-1)) {
                                        payNameBuilder.append(String.format("%s", info.getPayModeText()));
                                        payAmountBuilder.append(String.format("%s", ErrorMessages.formatAmount(info.getAmount())));
                                    }else{
                                        payNameBuilder.append(String.format("%s%n", info.getPayModeText()));
                                        payAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmount(info.getAmount())));
                                    }
                                }
                            }
                            mTvCheckPaywayName.setText(payNameBuilder.toString());
                            mTvCheckPayAmount.setText(payAmountBuilder.toString());
                        }else{
                            mLlCheckPayway.setVisibility(View.GONE);
                        }
                        break;
                    case "909":
                        //快速支付
                        if (hasCheck == true){
                            mFastpayTitleLine.setVisibility(View.VISIBLE);
                            mFastpayTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mFastpayTitleLine.setVisibility(View.GONE);
                        }
                        hasFastpay = true;
                        mLlFastPayData.setVisibility(View.VISIBLE);
                        mTvFastpayCount.setText(typeCount);
                        String fastpayAmount = detailItem.getAmount();
                        fastpayAmount = ErrorMessages.formatAmount(fastpayAmount);
                        mTvFastpayRealAmount.setText(fastpayAmount);

                        //快速支付
                        payNameBuilder.delete(0, payNameBuilder.length());
                        payAmountBuilder.delete(0, payAmountBuilder.length());
                        List<DetailInfo> fastpayInfos = detailItem.getDetail();
                        if (CollectionUtils.isNotEmpty(fastpayInfos)){
                            mLlFastpayPayway.setVisibility(View.VISIBLE);
                            Collections.sort(fastpayInfos);
                            for (DetailInfo info : fastpayInfos) {
                                if (info != null) {
                                    if (info == fastpayInfos.get(fastpayInfos.size()-1)) {
                                        payNameBuilder.append(String.format("%s", info.getPayModeText()));
                                        payAmountBuilder.append(String.format("%s", ErrorMessages.formatAmount(info.getAmount())));
                                    }else{
                                        payNameBuilder.append(String.format("%s%n", info.getPayModeText()));
                                        payAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmount(info.getAmount())));
                                    }
                                }
                            }
                            mTvFastpayPaywayName.setText(payNameBuilder.toString());
                            mTvFastpayPaywayAmount.setText(payAmountBuilder.toString());
                        }else{
                            mLlFastpayPayway.setVisibility(View.GONE);
                        }
                        break;
                    // The store charge case adds the fast-pay-based divider rule to the brand
                    // version of the charge case, and its given amount is formatted the same way.
                    case "902":
                        //充值
                        if (hasCheck == true){
                            mFastpayTitleLine.setVisibility(View.VISIBLE);
                            mFastpayTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mFastpayTitleLine.setVisibility(View.GONE);
                        }
                        if (hasFastpay == true){
                            mChargeTitleLine.setVisibility(View.VISIBLE);
                            mChargeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mChargeTitleLine.setVisibility(View.GONE);
                        }
                        hasCharge = true;
                        mLlChargeData.setVisibility(View.VISIBLE);
                        //充值汇总总数
                        mTvChargeCount.setText(typeCount);
                        String chargeAmount = detailItem.getAmount();
                        chargeAmount = ErrorMessages.formatAmount(chargeAmount);
                        mTvChargeRealAmount.setText(chargeAmount);
                        mTvChargeGiverAmount.setText(ErrorMessages.formatAmount(detailItem.getGiven()));
                        //充值支付
                        payNameBuilder.delete(0, payNameBuilder.length());
                        payAmountBuilder.delete(0, payAmountBuilder.length());
                        List<DetailInfo> chargeInfos = detailItem.getDetail();
                        if (CollectionUtils.isNotEmpty(chargeInfos)){
                            mLlChargePayway.setVisibility(View.VISIBLE);
                            Collections.sort(chargeInfos);
                            for (DetailInfo info : chargeInfos) {
                                if (info != null) {
                                    if (info == chargeInfos.get(chargeInfos.size()-1)) {
                                        payNameBuilder.append(String.format("%s", info.getPayModeText()));
                                        payAmountBuilder.append(String.format("%s", ErrorMessages.formatAmount(info.getAmount())));
                                    }else{
                                        payNameBuilder.append(String.format("%s%n", info.getPayModeText()));
                                        payAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmount(info.getAmount())));
                                    }
                                }
                            }
                            //充值支付
                            mTvChargePaywayName.setText(payNameBuilder.toString());
                            mTvChargePaywayAmount.setText(payAmountBuilder.toString());
                        }else{
                            mLlChargePayway.setVisibility(View.GONE);
                        }
                        break;
                    case "904":
                        //会员开卡升级
                        if (hasCheck == true){
                            mFastpayTitleLine.setVisibility(View.VISIBLE);
                            mFastpayTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mFastpayTitleLine.setVisibility(View.GONE);
                        }
                        if (hasFastpay == true){
                            mChargeTitleLine.setVisibility(View.VISIBLE);
                            mChargeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mChargeTitleLine.setVisibility(View.GONE);
                        }
                        if (hasCharge == true){
                            mUpgradeTitleLine.setVisibility(View.VISIBLE);
                            mUpgradeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mUpgradeTitleLine.setVisibility(View.GONE);
                        }
                        hasUpgrade = true;
                        mLlUpgradeData.setVisibility(View.VISIBLE);
                        mTvUpgradeCount.setText(typeCount);
                        String upgradeAmount = detailItem.getAmount();
                        upgradeAmount = ErrorMessages.formatAmount(upgradeAmount);
                        mTvUpgradeRealAmount.setText(upgradeAmount);

                        payNameBuilder.delete(0, payNameBuilder.length());
                        payAmountBuilder.delete(0, payAmountBuilder.length());
                        List<DetailInfo> upgradeInfos = detailItem.getDetail();
                        if (CollectionUtils.isNotEmpty(upgradeInfos)){
                            mLlUpgradePayway.setVisibility(View.VISIBLE);
                            Collections.sort(upgradeInfos);
                            for (DetailInfo info : upgradeInfos) {
                                if (info != null) {
                                    if (info == upgradeInfos.get(upgradeInfos.size()-1)) {
                                        payNameBuilder.append(String.format("%s", info.getPayModeText()));
                                        payAmountBuilder.append(String.format("%s", ErrorMessages.formatAmount(info.getAmount())));
                                    }else{
                                        payNameBuilder.append(String.format("%s%n", info.getPayModeText()));
                                        payAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmount(info.getAmount())));
                                    }
                                }
                            }
                            mTvUpgradePaywayName.setText(payNameBuilder.toString());
                            mTvUpgradePaywayAmount.setText(payAmountBuilder.toString());
                        }else{
                            mLlUpgradePayway.setVisibility(View.GONE);
                        }
                        break;
                    case "905":
                        //团购
                        if (hasCheck == true){
                            mFastpayTitleLine.setVisibility(View.VISIBLE);
                            mFastpayTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mFastpayTitleLine.setVisibility(View.GONE);
                        }
                        if (hasFastpay == true){
                            mChargeTitleLine.setVisibility(View.VISIBLE);
                            mChargeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mChargeTitleLine.setVisibility(View.GONE);
                        }
                        if (hasCharge == true){
                            mUpgradeTitleLine.setVisibility(View.VISIBLE);
                            mUpgradeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mUpgradeTitleLine.setVisibility(View.GONE);
                        }
                        if (hasUpgrade == true){
                            mGrouponTitleLine.setVisibility(View.VISIBLE);
                            mGrouponTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mGrouponTitleLine.setVisibility(View.GONE);
                        }
                        hasGroupon = true;
                        mLlGrouponData.setVisibility(View.VISIBLE);
                        mTvGrouponCount.setText(typeCount);
                        String grouponAmount = detailItem.getAmount();
                        grouponAmount = ErrorMessages.formatAmount(grouponAmount);
                        mTvGrouponRealAmount.setText(grouponAmount);

                        payNameBuilder.delete(0, payNameBuilder.length());
                        payAmountBuilder.delete(0, payAmountBuilder.length());
                        List<DetailInfo> grouponInfos = detailItem.getDetail();
                        if (CollectionUtils.isNotEmpty(grouponInfos)){
                            mLlGrouponPayway.setVisibility(View.VISIBLE);
                            Collections.sort(grouponInfos);
                            for (DetailInfo info : grouponInfos) {
                                if (info != null) {
                                    if (info == grouponInfos.get(grouponInfos.size()-1)) {
                                        payNameBuilder.append(String.format("%s", info.getPayModeText()));
                                        payAmountBuilder.append(String.format("%s", ErrorMessages.formatAmount(info.getAmount())));
                                    }else{
                                        payNameBuilder.append(String.format("%s%n", info.getPayModeText()));
                                        payAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmount(info.getAmount())));
                                    }
                                }
                            }
                            mTvGrouponPaywayName.setText(payNameBuilder.toString());
                            mTvGrouponPaywayAmount.setText(payAmountBuilder.toString());
                        }else{
                            mLlGrouponPayway.setVisibility(View.GONE);
                        }
                        break;
                    case "906":
                        //抽奖
                        if (hasCheck == true){
                            mFastpayTitleLine.setVisibility(View.VISIBLE);
                            mFastpayTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mFastpayTitleLine.setVisibility(View.GONE);
                        }
                        if (hasFastpay == true){
                            mChargeTitleLine.setVisibility(View.VISIBLE);
                            mChargeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mChargeTitleLine.setVisibility(View.GONE);
                        }
                        if (hasCharge == true){
                            mUpgradeTitleLine.setVisibility(View.VISIBLE);
                            mUpgradeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mUpgradeTitleLine.setVisibility(View.GONE);
                        }
                        if (hasUpgrade == true){
                            mGrouponTitleLine.setVisibility(View.VISIBLE);
                            mGrouponTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mGrouponTitleLine.setVisibility(View.GONE);
                        }
                        if (hasGroupon == true){
                            mLotteryTitleLine.setVisibility(View.VISIBLE);
                            mLotteryTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mLotteryTitleLine.setVisibility(View.GONE);
                        }
                        hasLottery = true;
                        mLlLotteryData.setVisibility(View.VISIBLE);
                        mTvLotteryCount.setText(typeCount);
                        String lotteryAmount = detailItem.getAmount();
                        lotteryAmount = ErrorMessages.formatAmount(lotteryAmount);
                        mTvLotteryRealAmount.setText(lotteryAmount);
                        payNameBuilder.delete(0, payNameBuilder.length());
                        payAmountBuilder.delete(0, payAmountBuilder.length());
                        List<DetailInfo> lotteryInfos = detailItem.getDetail();
                        if (CollectionUtils.isNotEmpty(lotteryInfos)){
                            mLlLotteryPayway.setVisibility(View.VISIBLE);
                            Collections.sort(lotteryInfos);
                            for (DetailInfo info : lotteryInfos) {
                                if (info != null) {
                                    if (info == lotteryInfos.get(lotteryInfos.size()-1)) {
                                        payNameBuilder.append(String.format("%s", info.getPayModeText()));
                                        payAmountBuilder.append(String.format("%s", ErrorMessages.formatAmount(info.getAmount())));
                                    }else{
                                        payNameBuilder.append(String.format("%s%n", info.getPayModeText()));
                                        payAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmount(info.getAmount())));
                                    }
                                }
                            }
                            mTvLotteryPaywayName.setText(payNameBuilder.toString());
                            mTvLotteryPaywayAmount.setText(payAmountBuilder.toString());
                        }else{
                            mLlLotteryPayway.setVisibility(View.GONE);
                        }
                        break;
                    case "903":
                        //购买商品
                        if (hasCheck == true){
                            mFastpayTitleLine.setVisibility(View.VISIBLE);
                            mFastpayTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mFastpayTitleLine.setVisibility(View.GONE);
                        }
                        if (hasFastpay == true){
                            mChargeTitleLine.setVisibility(View.VISIBLE);
                            mChargeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mChargeTitleLine.setVisibility(View.GONE);
                        }
                        if (hasCharge == true){
                            mUpgradeTitleLine.setVisibility(View.VISIBLE);
                            mUpgradeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mUpgradeTitleLine.setVisibility(View.GONE);
                        }
                        if (hasUpgrade == true){
                            mGrouponTitleLine.setVisibility(View.VISIBLE);
                            mGrouponTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mGrouponTitleLine.setVisibility(View.GONE);
                        }
                        if (hasGroupon == true){
                            mLotteryTitleLine.setVisibility(View.VISIBLE);
                            mLotteryTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mLotteryTitleLine.setVisibility(View.GONE);
                        }
                        if (hasLottery == true){
                            mBuyTitleLine.setVisibility(View.VISIBLE);
                            mBuyTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mBuyTitleLine.setVisibility(View.GONE);
                        }
                        hasBuy = true;
                        mLlBuyData.setVisibility(View.VISIBLE);
                        mTvBuyCount.setText(typeCount);
                        String buyAmount = detailItem.getAmount();
                        buyAmount = ErrorMessages.formatAmount(buyAmount);
                        mTvBuyRealAmount.setText(buyAmount);
                        payNameBuilder.delete(0, payNameBuilder.length());
                        payAmountBuilder.delete(0, payAmountBuilder.length());
                        List<DetailInfo> buyInfos = detailItem.getDetail();
                        if (CollectionUtils.isNotEmpty(buyInfos)){
                            mLlBuyPayway.setVisibility(View.VISIBLE);
                            Collections.sort(buyInfos);
                            for (DetailInfo info : buyInfos) {
                                if (info != null) {
                                    if (info == buyInfos.get(buyInfos.size()-1)) {
                                        payNameBuilder.append(String.format("%s", info.getPayModeText()));
                                        payAmountBuilder.append(String.format("%s", ErrorMessages.formatAmount(info.getAmount())));
                                    }else{
                                        payNameBuilder.append(String.format("%s%n", info.getPayModeText()));
                                        payAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmount(info.getAmount())));
                                    }
                                }
                            }
                            mTvBuyPaywayName.setText(payNameBuilder.toString());
                            mTvBuyPaywayAmount.setText(payAmountBuilder.toString());
                        }else{
                            mLlBuyPayway.setVisibility(View.GONE);
                        }
                        break;
                    case "907":
                        //打赏
                        if (hasCheck == true){
                            mFastpayTitleLine.setVisibility(View.VISIBLE);
                            mFastpayTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mFastpayTitleLine.setVisibility(View.GONE);
                        }
                        if (hasFastpay == true){
                            mChargeTitleLine.setVisibility(View.VISIBLE);
                            mChargeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mChargeTitleLine.setVisibility(View.GONE);
                        }
                        if (hasCharge == true){
                            mUpgradeTitleLine.setVisibility(View.VISIBLE);
                            mUpgradeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mUpgradeTitleLine.setVisibility(View.GONE);
                        }
                        if (hasUpgrade == true){
                            mGrouponTitleLine.setVisibility(View.VISIBLE);
                            mGrouponTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mGrouponTitleLine.setVisibility(View.GONE);
                        }
                        if (hasGroupon == true){
                            mLotteryTitleLine.setVisibility(View.VISIBLE);
                            mLotteryTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mLotteryTitleLine.setVisibility(View.GONE);
                        }
                        if (hasLottery == true){
                            mBuyTitleLine.setVisibility(View.VISIBLE);
                            mBuyTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mBuyTitleLine.setVisibility(View.GONE);
                        }
                        if (hasBuy == true){
                            mRewardTitleLine.setVisibility(View.VISIBLE);
                            mRewardTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }else{
                            mRewardTitleLine.setVisibility(View.GONE);
                        }
                        // The reward values are written the same way as in the other sections:
                        // count, formatted real amount, then the sorted payment breakdown.
                        mLlRewardData.setVisibility(View.VISIBLE);
                        mTvRewardCount.setText(typeCount);
                        String rewardAmount = detailItem.getAmount();
                        rewardAmount = ErrorMessages.formatAmount(rewardAmount);
                        mTvRewardRealAmount.setText(rewardAmount);
                        payNameBuilder.delete(0, payNameBuilder.length());
                        payAmountBuilder.delete(0, payAmountBuilder.length());
                        List<DetailInfo> rewardInfos = detailItem.getDetail();
                        if (CollectionUtils.isNotEmpty(rewardInfos)){
                            mLlRewardPayway.setVisibility(View.VISIBLE);
                            Collections.sort(rewardInfos);
                            for (DetailInfo info : rewardInfos) {
                                if (info != null) {
                                    if (info == rewardInfos.get(rewardInfos.size()-1)) {
                                        payNameBuilder.append(String.format("%s", info.getPayModeText()));
                                        payAmountBuilder.append(String.format("%s", ErrorMessages.formatAmount(info.getAmount())));
                                    }else{
                                        payNameBuilder.append(String.format("%s%n", info.getPayModeText()));
                                        payAmountBuilder.append(String.format("%s%n", ErrorMessages.formatAmount(info.getAmount())));
                                    }
                                }
                            }
                            mTvRewardPaywayName.setText(payNameBuilder.toString());
                            mTvRewardPaywayAmount.setText(payAmountBuilder.toString());
                        }else{
                            mLlRewardPayway.setVisibility(View.GONE);
                        }
                        break;
                    // Unknown type codes leave the store layout unchanged.
                    default:
                        break;
                }
            }
        }else{
            // With no details the store placeholder text is shown instead of any section.
            mTvCheckEmpty.setVisibility(View.VISIBLE);
        }

        mTvStaffName.setText(String.format("操作员：%s", StaffInfoStore.getInstance().getNickname()));
        // The operator and print-time stamps match the brand half's, so when both halves are
        // filled they show the same operator and, to the second, usually the same time.
        mTvPrintTime.setText(String.format("打印于：%s", DateUtils.formatNowDash()));
   }

}
