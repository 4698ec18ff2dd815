/*
 * Wires each view of the statistics screen's layout into fields of StatistAllPictureActivity and
 * later clears them again. The constructor receives the activity and its root view. It resolves
 * each id under that root into the matching activity field, with a type check, and finally
 * attaches a click handler to the make-picture button that forwards to the activity's
 * doMakePicture. unbind reverses this: it drops the link to the activity, nulls every field the
 * constructor filled and detaches the click handler. The activity's fields are valid only between
 * these two calls, and unbind may be called once per binding.
 */
package com.soldania.shop.ui.act.statis;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;

/**
 * Implements Unbinder so the owner can release the views with one call. Each assignment writes an
 * activity field directly by name and type, so renaming or retyping a bound field in the activity
 * needs the same change here.
 */
public class StatistAllPictureActivity_ViewBinding implements Unbinder {
  /**
   * The binding's only link back to the activity. A non-null value marks the binding as live, and
   * unbind nulls it, which is how a second unbind is detected.
   */
  private StatistAllPictureActivity target;

  /**
   * A second reference to the button, kept apart from target.mBtnMakePicture, so unbind can still
   * remove the click listener after it has nulled the activity's fields.
   */
  private View viewBtnMakePicture;

  /**
   * Must run on the main thread because it reads the view tree and installs a listener. If a
   * lookup finds no view for an id, or finds a view of another class, it throws
   * IllegalStateException naming the field from the description string. Fields assigned before
   * that point stay set, while later fields and the click listener are never set.
   */
  @UiThread
  public StatistAllPictureActivity_ViewBinding(final StatistAllPictureActivity target, View source) {
    // Stored first so that unbind can later find the activity whose fields it must clear.
    this.target = target;

    // Used only for the button at the end, which needs both the raw View for the listener and the
    // cast Button for the field.
    View view;
    // Each lookup takes the root, an id, a description used only in the exception message and the
    // expected class. The result goes straight into the activity's field, so the activity can use
    // it as soon as the constructor returns.
    target.mSvCheckContent = Utils.findRequiredViewAsType(source, R.id.sv_check_content, "field 'mSvCheckContent'", ScrollView.class);
    // The layout is bound in two halves, one for brand figures (ids with a brand prefix) and one
    // for a single shop. Each half has an empty-state container bound next to a content container,
    // as in this pair and the next line.
    target.mLlBrandStatistEmpty = Utils.findRequiredViewAsType(source, R.id.ll_brand_statist_empty, "field 'mLlBrandStatistEmpty'", LinearLayout.class);
    // The brand content container. Its start and end time TextViews and totals follow, before the
    // per-section groups.
    target.mLlBrandStatist = Utils.findRequiredViewAsType(source, R.id.ll_brand_statist, "field 'mLlBrandStatist'", LinearLayout.class);
    target.mTvBrandStartTime = Utils.findRequiredViewAsType(source, R.id.tv_brand_start_time, "field 'mTvBrandStartTime'", TextView.class);
    target.mTvBrandEndTime = Utils.findRequiredViewAsType(source, R.id.tv_brand_end_time, "field 'mTvBrandEndTime'", TextView.class);
    // Title line views are bound with findRequiredView and no expected class, so any View subclass
    // in the layout satisfies them; only the id has to exist.
    target.mBrandTotalTitleLine = Utils.findRequiredView(source, R.id.brand_total_title_line, "field 'mBrandTotalTitleLine'");
    target.mTvBrandRealTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_brand_real_total_amount, "field 'mTvBrandRealTotalAmount'", TextView.class);
    target.mTvBrandStatistPayway = Utils.findRequiredViewAsType(source, R.id.tv_brand_statist_payway, "field 'mTvBrandStatistPayway'", TextView.class);
    // The description string repeats the activity field name verbatim. If the field is renamed,
    // both the assignment and this text must change for the exception message to name the right
    // field.
    target.tv_brand_statist_payway_amount = Utils.findRequiredViewAsType(source, R.id.tv_brand_statist_payway_amount, "field 'tv_brand_statist_payway_amount'", TextView.class);
    target.mTvBrandStatistType = Utils.findRequiredViewAsType(source, R.id.tv_brand_statist_type, "field 'mTvBrandStatistType'", TextView.class);
    target.mTvBrandStatistTypeAmount = Utils.findRequiredViewAsType(source, R.id.tv_brand_statist_type_amount, "field 'mTvBrandStatistTypeAmount'", TextView.class);
    target.mTitleBrandTypeLine = Utils.findRequiredView(source, R.id.title_brand_type_line, "field 'mTitleBrandTypeLine'");
    // The brand check-empty TextView is bound on its own, with no container of its own, unlike the
    // shop half's check section further down.
    target.mTvBrandCheckEmpty = Utils.findRequiredViewAsType(source, R.id.tv_brand_check_empty, "field 'mTvBrandCheckEmpty'", TextView.class);
    // From here each brand section follows one pattern. It has a data container, then count and
    // real-amount rows, each a LinearLayout paired with its TextView, then a payway row with
    // separate name and amount TextViews. The charge section alone adds a giver-amount row.
    target.mLlBrandChargeData = Utils.findRequiredViewAsType(source, R.id.ll_brand_charge_data, "field 'mLlBrandChargeData'", LinearLayout.class);
    target.mLlBrandChargeCount = Utils.findRequiredViewAsType(source, R.id.ll_brand_charge_count, "field 'mLlBrandChargeCount'", LinearLayout.class);
    target.mTvBrandChargeCount = Utils.findRequiredViewAsType(source, R.id.tv_brand_charge_count, "field 'mTvBrandChargeCount'", TextView.class);
    target.mLlBrandChargeRealAmount = Utils.findRequiredViewAsType(source, R.id.ll_brand_charge_real_amount, "field 'mLlBrandChargeRealAmount'", LinearLayout.class);
    target.mTvBrandChargeRealAmount = Utils.findRequiredViewAsType(source, R.id.tv_brand_charge_real_amount, "field 'mTvBrandChargeRealAmount'", TextView.class);
    target.mLlBrandChargeGiverAmount = Utils.findRequiredViewAsType(source, R.id.ll_brand_charge_giver_amount, "field 'mLlBrandChargeGiverAmount'", LinearLayout.class);
    target.mTvBrandChargeGiverAmount = Utils.findRequiredViewAsType(source, R.id.tv_brand_charge_giver_amount, "field 'mTvBrandChargeGiverAmount'", TextView.class);
    target.mLlBrandChargePayway = Utils.findRequiredViewAsType(source, R.id.ll_brand_charge_payway, "field 'mLlBrandChargePayway'", LinearLayout.class);
    target.mTvBrandChargePaywayName = Utils.findRequiredViewAsType(source, R.id.tv_brand_charge_payway_name, "field 'mTvBrandChargePaywayName'", TextView.class);
    target.mTvBrandChargePaywayAmount = Utils.findRequiredViewAsType(source, R.id.tv_brand_charge_payway_amount, "field 'mTvBrandChargePaywayAmount'", TextView.class);
    // The upgrade, groupon, lottery and buy sections each begin with their own title line view and
    // then repeat the charge layout without the giver-amount row.
    target.mBrandUpgradeTitleLine = Utils.findRequiredView(source, R.id.brand_upgrade_title_line, "field 'mBrandUpgradeTitleLine'");
    target.mLlBrandUpgradeData = Utils.findRequiredViewAsType(source, R.id.ll_brand_upgrade_data, "field 'mLlBrandUpgradeData'", LinearLayout.class);
    target.mLlBrandUpgradeCount = Utils.findRequiredViewAsType(source, R.id.ll_brand_upgrade_count, "field 'mLlBrandUpgradeCount'", LinearLayout.class);
    target.mTvBrandUpgradeCount = Utils.findRequiredViewAsType(source, R.id.tv_brand_upgrade_count, "field 'mTvBrandUpgradeCount'", TextView.class);
    target.mLlBrandUpgradeRealAmount = Utils.findRequiredViewAsType(source, R.id.ll_brand_upgrade_real_amount, "field 'mLlBrandUpgradeRealAmount'", LinearLayout.class);
    target.mTvBrandUpgradeRealAmount = Utils.findRequiredViewAsType(source, R.id.tv_brand_upgrade_real_amount, "field 'mTvBrandUpgradeRealAmount'", TextView.class);
    target.mLlBrandUpgradePayway = Utils.findRequiredViewAsType(source, R.id.ll_brand_upgrade_payway, "field 'mLlBrandUpgradePayway'", LinearLayout.class);
    target.mTvBrandUpgradePaywayName = Utils.findRequiredViewAsType(source, R.id.tv_brand_upgrade_payway_name, "field 'mTvBrandUpgradePaywayName'", TextView.class);
    target.mTvBrandUpgradePaywayAmount = Utils.findRequiredViewAsType(source, R.id.tv_brand_upgrade_payway_amount, "field 'mTvBrandUpgradePaywayAmount'", TextView.class);
    target.mBrandGrouponTitleLine = Utils.findRequiredView(source, R.id.brand_groupon_title_line, "field 'mBrandGrouponTitleLine'");
    target.mLlBrandGrouponData = Utils.findRequiredViewAsType(source, R.id.ll_brand_groupon_data, "field 'mLlBrandGrouponData'", LinearLayout.class);
    target.mLlBrandGrouponCount = Utils.findRequiredViewAsType(source, R.id.ll_brand_groupon_count, "field 'mLlBrandGrouponCount'", LinearLayout.class);
    target.mTvBrandGrouponCount = Utils.findRequiredViewAsType(source, R.id.tv_brand_groupon_count, "field 'mTvBrandGrouponCount'", TextView.class);
    target.mLlBrandGrouponRealAmount = Utils.findRequiredViewAsType(source, R.id.ll_brand_groupon_real_amount, "field 'mLlBrandGrouponRealAmount'", LinearLayout.class);
    target.mTvBrandGrouponRealAmount = Utils.findRequiredViewAsType(source, R.id.tv_brand_groupon_real_amount, "field 'mTvBrandGrouponRealAmount'", TextView.class);
    target.mLlBrandGrouponPayway = Utils.findRequiredViewAsType(source, R.id.ll_brand_groupon_payway, "field 'mLlBrandGrouponPayway'", LinearLayout.class);
    target.mTvBrandGrouponPaywayName = Utils.findRequiredViewAsType(source, R.id.tv_brand_groupon_payway_name, "field 'mTvBrandGrouponPaywayName'", TextView.class);
    target.mTvBrandGrouponPaywayAmount = Utils.findRequiredViewAsType(source, R.id.tv_brand_groupon_payway_amount, "field 'mTvBrandGrouponPaywayAmount'", TextView.class);
    target.mBrandLotteryTitleLine = Utils.findRequiredView(source, R.id.brand_lottery_title_line, "field 'mBrandLotteryTitleLine'");
    target.mLlBrandLotteryData = Utils.findRequiredViewAsType(source, R.id.ll_brand_lottery_data, "field 'mLlBrandLotteryData'", LinearLayout.class);
    target.mLlBrandLotteryCount = Utils.findRequiredViewAsType(source, R.id.ll_brand_lottery_count, "field 'mLlBrandLotteryCount'", LinearLayout.class);
    target.mTvBrandLotteryCount = Utils.findRequiredViewAsType(source, R.id.tv_brand_lottery_count, "field 'mTvBrandLotteryCount'", TextView.class);
    target.mLlBrandLotteryRealAmount = Utils.findRequiredViewAsType(source, R.id.ll_brand_lottery_real_amount, "field 'mLlBrandLotteryRealAmount'", LinearLayout.class);
    target.mTvBrandLotteryRealAmount = Utils.findRequiredViewAsType(source, R.id.tv_brand_lottery_real_amount, "field 'mTvBrandLotteryRealAmount'", TextView.class);
    target.mLlBrandLotteryPayway = Utils.findRequiredViewAsType(source, R.id.ll_brand_lottery_payway, "field 'mLlBrandLotteryPayway'", LinearLayout.class);
    target.mTvBrandLotteryPaywayName = Utils.findRequiredViewAsType(source, R.id.tv_brand_lottery_payway_name, "field 'mTvBrandLotteryPaywayName'", TextView.class);
    target.mTvBrandLotteryPaywayAmount = Utils.findRequiredViewAsType(source, R.id.tv_brand_lottery_payway_amount, "field 'mTvBrandLotteryPaywayAmount'", TextView.class);
    target.mBrandBuyTitleLine = Utils.findRequiredView(source, R.id.brand_buy_title_line, "field 'mBrandBuyTitleLine'");
    target.mLlBrandBuyData = Utils.findRequiredViewAsType(source, R.id.ll_brand_buy_data, "field 'mLlBrandBuyData'", LinearLayout.class);
    target.mLlBrandBuyCount = Utils.findRequiredViewAsType(source, R.id.ll_brand_buy_count, "field 'mLlBrandBuyCount'", LinearLayout.class);
    target.mTvBrandBuyCount = Utils.findRequiredViewAsType(source, R.id.tv_brand_buy_count, "field 'mTvBrandBuyCount'", TextView.class);
    target.mLlBrandBuyRealAmount = Utils.findRequiredViewAsType(source, R.id.ll_brand_buy_real_amount, "field 'mLlBrandBuyRealAmount'", LinearLayout.class);
    target.mTvBrandBuyRealAmount = Utils.findRequiredViewAsType(source, R.id.tv_brand_buy_real_amount, "field 'mTvBrandBuyRealAmount'", TextView.class);
    target.mLlBrandBuyPayway = Utils.findRequiredViewAsType(source, R.id.ll_brand_buy_payway, "field 'mLlBrandBuyPayway'", LinearLayout.class);
    target.mTvBrandBuyPaywayName = Utils.findRequiredViewAsType(source, R.id.tv_brand_buy_payway_name, "field 'mTvBrandBuyPaywayName'", TextView.class);
    target.mTvBrandBuyPaywayAmount = Utils.findRequiredViewAsType(source, R.id.tv_brand_buy_payway_amount, "field 'mTvBrandBuyPaywayAmount'", TextView.class);
    // The brand half ends with a staff name and a print time below their own title line. The shop
    // half ends the same way with mStaffTitleLine.
    target.mBrandStaffTitleLine = Utils.findRequiredView(source, R.id.brand_staff_title_line, "field 'mBrandStaffTitleLine'");
    // Together with mTvBrandPrintTime, this is the last brand-half lookup. Everything after it
    // belongs to the shop half.
    target.mTvBrandStaffName = Utils.findRequiredViewAsType(source, R.id.tv_brand_staff_name, "field 'mTvBrandStaffName'", TextView.class);
    target.mTvBrandPrintTime = Utils.findRequiredViewAsType(source, R.id.tv_brand_print_time, "field 'mTvBrandPrintTime'", TextView.class);
    // The shop half starts here. Its empty-state container comes with its own name TextView, while
    // the brand empty state is bound without any child view.
    target.mLlShopStatistEmpty = Utils.findRequiredViewAsType(source, R.id.ll_shop_statist_empty, "field 'mLlShopStatistEmpty'", LinearLayout.class);
    target.mTvShopEmptyName = Utils.findRequiredViewAsType(source, R.id.tv_shop_empty_name, "field 'mTvShopEmptyName'", TextView.class);
    // The shop content container, followed by the shop name and start and end time TextViews.
    target.mLlShopStatist = Utils.findRequiredViewAsType(source, R.id.ll_shop_statist, "field 'mLlShopStatist'", LinearLayout.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    target.mTotalTitleLine = Utils.findRequiredView(source, R.id.total_title_line, "field 'mTotalTitleLine'");
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    // The shop totals add an old-total row and a deduction label-and-amount pair that the brand
    // totals lack. The payway and type pairs match the brand ones.
    target.mLlOldTotalAmount = Utils.findRequiredViewAsType(source, R.id.ll_old_total_amount, "field 'mLlOldTotalAmount'", LinearLayout.class);
    target.mTvOldTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_old_total_amount, "field 'mTvOldTotalAmount'", TextView.class);
    target.mTvRealTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_real_total_amount, "field 'mTvRealTotalAmount'", TextView.class);
    target.mTvStatistPayway = Utils.findRequiredViewAsType(source, R.id.tv_statist_payway, "field 'mTvStatistPayway'", TextView.class);
    target.mTvStatistPaywayAmount = Utils.findRequiredViewAsType(source, R.id.tv_statist_payway_amount, "field 'mTvStatistPaywayAmount'", TextView.class);
    target.mTvStatistType = Utils.findRequiredViewAsType(source, R.id.tv_statist_type, "field 'mTvStatistType'", TextView.class);
    target.mTvStatistTypeAmount = Utils.findRequiredViewAsType(source, R.id.tv_statist_type_amount, "field 'mTvStatistTypeAmount'", TextView.class);
    // The deduction label and amount are bound as a TextView pair, like the payway and type pairs
    // just above.
    target.mTvStatistDeduction = Utils.findRequiredViewAsType(source, R.id.tv_statist_deduction, "field 'mTvStatistDeduction'", TextView.class);
    target.mTvStatistDeductionAmount = Utils.findRequiredViewAsType(source, R.id.tv_statist_deduction_amount, "field 'mTvStatistDeductionAmount'", TextView.class);
    target.mTitleTypeLine = Utils.findRequiredView(source, R.id.title_type_line, "field 'mTitleTypeLine'");
    // The shop check section has more parts than any other. Besides the count, original-amount and
    // real-amount rows, it has charge-deduction and discount-deduction rows, a discount detail
    // block and a payway row.
    target.mTvCheckEmpty = Utils.findRequiredViewAsType(source, R.id.tv_check_empty, "field 'mTvCheckEmpty'", TextView.class);
    target.mLlCheckData = Utils.findRequiredViewAsType(source, R.id.ll_check_data, "field 'mLlCheckData'", LinearLayout.class);
    target.mLlCheckCount = Utils.findRequiredViewAsType(source, R.id.ll_check_count, "field 'mLlCheckCount'", LinearLayout.class);
    target.mTvCheckCount = Utils.findRequiredViewAsType(source, R.id.tv_check_count, "field 'mTvCheckCount'", TextView.class);
    target.mLlCheckOriginalAmount = Utils.findRequiredViewAsType(source, R.id.ll_check_original_amount, "field 'mLlCheckOriginalAmount'", LinearLayout.class);
    target.mTvCheckOriginalAmount = Utils.findRequiredViewAsType(source, R.id.tv_check_original_amount, "field 'mTvCheckOriginalAmount'", TextView.class);
    target.mLlCheckRealAmount = Utils.findRequiredViewAsType(source, R.id.ll_check_real_amount, "field 'mLlCheckRealAmount'", LinearLayout.class);
    target.mTvCheckRealAmount = Utils.findRequiredViewAsType(source, R.id.tv_check_real_amount, "field 'mTvCheckRealAmount'", TextView.class);
    // The charge-deduction and discount-deduction rows follow the row pattern: a LinearLayout
    // paired with the TextView for its value.
    target.mLlChargeDeductionAmount = Utils.findRequiredViewAsType(source, R.id.ll_charge_deduction_amount, "field 'mLlChargeDeductionAmount'", LinearLayout.class);
    target.mTvChargeDeductionAmount = Utils.findRequiredViewAsType(source, R.id.tv_charge_deduction_amount, "field 'mTvChargeDeductionAmount'", TextView.class);
    target.mLlDiscountDeductionAmount = Utils.findRequiredViewAsType(source, R.id.ll_discount_deduction_amount, "field 'mLlDiscountDeductionAmount'", LinearLayout.class);
    target.mTvDiscountDeductionAmount = Utils.findRequiredViewAsType(source, R.id.tv_discount_deduction_amount, "field 'mTvDiscountDeductionAmount'", TextView.class);
    // The discount detail block is bound as a container, an empty-state TextView and an item row
    // with name and amount TextViews. Each id resolves to the first matching view under source, so
    // exactly one item row is bound here.
    target.mLlDiscountDeductionDetail = Utils.findRequiredViewAsType(source, R.id.ll_discount_deduction_detail, "field 'mLlDiscountDeductionDetail'", LinearLayout.class);
    target.mTvDiscountDeductionDetailEmpty = Utils.findRequiredViewAsType(source, R.id.tv_discount_deduction_detail_empty, "field 'mTvDiscountDeductionDetailEmpty'", TextView.class);
    target.mLlDiscountDeductionDetailItem = Utils.findRequiredViewAsType(source, R.id.ll_discount_deduction_detail_item, "field 'mLlDiscountDeductionDetailItem'", LinearLayout.class);
    target.mTvDiscountName = Utils.findRequiredViewAsType(source, R.id.tv_discount_name, "field 'mTvDiscountName'", TextView.class);
    target.mTvDiscountAmount = Utils.findRequiredViewAsType(source, R.id.tv_discount_amount, "field 'mTvDiscountAmount'", TextView.class);
    target.mLlCheckPayway = Utils.findRequiredViewAsType(source, R.id.ll_check_payway, "field 'mLlCheckPayway'", LinearLayout.class);
    target.mTvCheckPaywayName = Utils.findRequiredViewAsType(source, R.id.tv_check_payway_name, "field 'mTvCheckPaywayName'", TextView.class);
    target.mTvCheckPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_check_pay_amount, "field 'mTvCheckPayAmount'", TextView.class);
    // The shop-only fast-pay section has a title line, a data container, and count, real-amount
    // and payway rows in the same pattern as the brand sections.
    target.mFastpayTitleLine = Utils.findRequiredView(source, R.id.fastpay_title_line, "field 'mFastpayTitleLine'");
    target.mLlFastPayData = Utils.findRequiredViewAsType(source, R.id.ll_fast_pay_data, "field 'mLlFastPayData'", LinearLayout.class);
    target.mLlFastpayCount = Utils.findRequiredViewAsType(source, R.id.ll_fastpay_count, "field 'mLlFastpayCount'", LinearLayout.class);
    target.mTvFastpayCount = Utils.findRequiredViewAsType(source, R.id.tv_fastpay_count, "field 'mTvFastpayCount'", TextView.class);
    target.mLlFastpayRealAmount = Utils.findRequiredViewAsType(source, R.id.ll_fastpay_real_amount, "field 'mLlFastpayRealAmount'", LinearLayout.class);
    target.mTvFastpayRealAmount = Utils.findRequiredViewAsType(source, R.id.tv_fastpay_real_amount, "field 'mTvFastpayRealAmount'", TextView.class);
    target.mLlFastpayPayway = Utils.findRequiredViewAsType(source, R.id.ll_fastpay_payway, "field 'mLlFastpayPayway'", LinearLayout.class);
    target.mTvFastpayPaywayName = Utils.findRequiredViewAsType(source, R.id.tv_fastpay_payway_name, "field 'mTvFastpayPaywayName'", TextView.class);
    target.mTvFastpayPaywayAmount = Utils.findRequiredViewAsType(source, R.id.tv_fastpay_payway_amount, "field 'mTvFastpayPaywayAmount'", TextView.class);
    // The shop half's charge, upgrade, groupon, lottery and buy sections mirror their brand
    // counterparts id for id, without the brand prefix. This includes the charge section's
    // giver-amount row.
    target.mChargeTitleLine = Utils.findRequiredView(source, R.id.charge_title_line, "field 'mChargeTitleLine'");
    target.mLlChargeData = Utils.findRequiredViewAsType(source, R.id.ll_charge_data, "field 'mLlChargeData'", LinearLayout.class);
    target.mLlChargeCount = Utils.findRequiredViewAsType(source, R.id.ll_charge_count, "field 'mLlChargeCount'", LinearLayout.class);
    target.mTvChargeCount = Utils.findRequiredViewAsType(source, R.id.tv_charge_count, "field 'mTvChargeCount'", TextView.class);
    target.mLlChargeRealAmount = Utils.findRequiredViewAsType(source, R.id.ll_charge_real_amount, "field 'mLlChargeRealAmount'", LinearLayout.class);
    target.mTvChargeRealAmount = Utils.findRequiredViewAsType(source, R.id.tv_charge_real_amount, "field 'mTvChargeRealAmount'", TextView.class);
    target.mLlChargeGiverAmount = Utils.findRequiredViewAsType(source, R.id.ll_charge_giver_amount, "field 'mLlChargeGiverAmount'", LinearLayout.class);
    target.mTvChargeGiverAmount = Utils.findRequiredViewAsType(source, R.id.tv_charge_giver_amount, "field 'mTvChargeGiverAmount'", TextView.class);
    target.mLlChargePayway = Utils.findRequiredViewAsType(source, R.id.ll_charge_payway, "field 'mLlChargePayway'", LinearLayout.class);
    target.mTvChargePaywayName = Utils.findRequiredViewAsType(source, R.id.tv_charge_payway_name, "field 'mTvChargePaywayName'", TextView.class);
    target.mTvChargePaywayAmount = Utils.findRequiredViewAsType(source, R.id.tv_charge_payway_amount, "field 'mTvChargePaywayAmount'", TextView.class);
    target.mUpgradeTitleLine = Utils.findRequiredView(source, R.id.upgrade_title_line, "field 'mUpgradeTitleLine'");
    target.mLlUpgradeData = Utils.findRequiredViewAsType(source, R.id.ll_upgrade_data, "field 'mLlUpgradeData'", LinearLayout.class);
    target.mLlUpgradeCount = Utils.findRequiredViewAsType(source, R.id.ll_upgrade_count, "field 'mLlUpgradeCount'", LinearLayout.class);
    target.mTvUpgradeCount = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_count, "field 'mTvUpgradeCount'", TextView.class);
    target.mLlUpgradeRealAmount = Utils.findRequiredViewAsType(source, R.id.ll_upgrade_real_amount, "field 'mLlUpgradeRealAmount'", LinearLayout.class);
    target.mTvUpgradeRealAmount = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_real_amount, "field 'mTvUpgradeRealAmount'", TextView.class);
    target.mLlUpgradePayway = Utils.findRequiredViewAsType(source, R.id.ll_upgrade_payway, "field 'mLlUpgradePayway'", LinearLayout.class);
    target.mTvUpgradePaywayName = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_payway_name, "field 'mTvUpgradePaywayName'", TextView.class);
    target.mTvUpgradePaywayAmount = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_payway_amount, "field 'mTvUpgradePaywayAmount'", TextView.class);
    target.mGrouponTitleLine = Utils.findRequiredView(source, R.id.groupon_title_line, "field 'mGrouponTitleLine'");
    target.mLlGrouponData = Utils.findRequiredViewAsType(source, R.id.ll_groupon_data, "field 'mLlGrouponData'", LinearLayout.class);
    target.mLlGrouponCount = Utils.findRequiredViewAsType(source, R.id.ll_groupon_count, "field 'mLlGrouponCount'", LinearLayout.class);
    target.mTvGrouponCount = Utils.findRequiredViewAsType(source, R.id.tv_groupon_count, "field 'mTvGrouponCount'", TextView.class);
    target.mLlGrouponRealAmount = Utils.findRequiredViewAsType(source, R.id.ll_groupon_real_amount, "field 'mLlGrouponRealAmount'", LinearLayout.class);
    target.mTvGrouponRealAmount = Utils.findRequiredViewAsType(source, R.id.tv_groupon_real_amount, "field 'mTvGrouponRealAmount'", TextView.class);
    target.mLlGrouponPayway = Utils.findRequiredViewAsType(source, R.id.ll_groupon_payway, "field 'mLlGrouponPayway'", LinearLayout.class);
    target.mTvGrouponPaywayName = Utils.findRequiredViewAsType(source, R.id.tv_groupon_payway_name, "field 'mTvGrouponPaywayName'", TextView.class);
    target.mTvGrouponPaywayAmount = Utils.findRequiredViewAsType(source, R.id.tv_groupon_payway_amount, "field 'mTvGrouponPaywayAmount'", TextView.class);
    target.mLotteryTitleLine = Utils.findRequiredView(source, R.id.lottery_title_line, "field 'mLotteryTitleLine'");
    target.mLlLotteryData = Utils.findRequiredViewAsType(source, R.id.ll_lottery_data, "field 'mLlLotteryData'", LinearLayout.class);
    target.mLlLotteryCount = Utils.findRequiredViewAsType(source, R.id.ll_lottery_count, "field 'mLlLotteryCount'", LinearLayout.class);
    target.mTvLotteryCount = Utils.findRequiredViewAsType(source, R.id.tv_lottery_count, "field 'mTvLotteryCount'", TextView.class);
    target.mLlLotteryRealAmount = Utils.findRequiredViewAsType(source, R.id.ll_lottery_real_amount, "field 'mLlLotteryRealAmount'", LinearLayout.class);
    target.mTvLotteryRealAmount = Utils.findRequiredViewAsType(source, R.id.tv_lottery_real_amount, "field 'mTvLotteryRealAmount'", TextView.class);
    target.mLlLotteryPayway = Utils.findRequiredViewAsType(source, R.id.ll_lottery_payway, "field 'mLlLotteryPayway'", LinearLayout.class);
    target.mTvLotteryPaywayName = Utils.findRequiredViewAsType(source, R.id.tv_lottery_payway_name, "field 'mTvLotteryPaywayName'", TextView.class);
    target.mTvLotteryPaywayAmount = Utils.findRequiredViewAsType(source, R.id.tv_lottery_payway_amount, "field 'mTvLotteryPaywayAmount'", TextView.class);
    target.mBuyTitleLine = Utils.findRequiredView(source, R.id.buy_title_line, "field 'mBuyTitleLine'");
    target.mLlBuyData = Utils.findRequiredViewAsType(source, R.id.ll_buy_data, "field 'mLlBuyData'", LinearLayout.class);
    target.mLlBuyCount = Utils.findRequiredViewAsType(source, R.id.ll_buy_count, "field 'mLlBuyCount'", LinearLayout.class);
    target.mTvBuyCount = Utils.findRequiredViewAsType(source, R.id.tv_buy_count, "field 'mTvBuyCount'", TextView.class);
    target.mLlBuyRealAmount = Utils.findRequiredViewAsType(source, R.id.ll_buy_real_amount, "field 'mLlBuyRealAmount'", LinearLayout.class);
    target.mTvBuyRealAmount = Utils.findRequiredViewAsType(source, R.id.tv_buy_real_amount, "field 'mTvBuyRealAmount'", TextView.class);
    target.mLlBuyPayway = Utils.findRequiredViewAsType(source, R.id.ll_buy_payway, "field 'mLlBuyPayway'", LinearLayout.class);
    target.mTvBuyPaywayName = Utils.findRequiredViewAsType(source, R.id.tv_buy_payway_name, "field 'mTvBuyPaywayName'", TextView.class);
    target.mTvBuyPaywayAmount = Utils.findRequiredViewAsType(source, R.id.tv_buy_payway_amount, "field 'mTvBuyPaywayAmount'", TextView.class);
    // The reward section appears only in the shop half and follows the upgrade pattern: title
    // line, data container, and count, real-amount and payway rows.
    target.mRewardTitleLine = Utils.findRequiredView(source, R.id.reward_title_line, "field 'mRewardTitleLine'");
    target.mLlRewardData = Utils.findRequiredViewAsType(source, R.id.ll_reward_data, "field 'mLlRewardData'", LinearLayout.class);
    target.mLlRewardCount = Utils.findRequiredViewAsType(source, R.id.ll_reward_count, "field 'mLlRewardCount'", LinearLayout.class);
    target.mTvRewardCount = Utils.findRequiredViewAsType(source, R.id.tv_reward_count, "field 'mTvRewardCount'", TextView.class);
    target.mLlRewardRealAmount = Utils.findRequiredViewAsType(source, R.id.ll_reward_real_amount, "field 'mLlRewardRealAmount'", LinearLayout.class);
    target.mTvRewardRealAmount = Utils.findRequiredViewAsType(source, R.id.tv_reward_real_amount, "field 'mTvRewardRealAmount'", TextView.class);
    target.mLlRewardPayway = Utils.findRequiredViewAsType(source, R.id.ll_reward_payway, "field 'mLlRewardPayway'", LinearLayout.class);
    target.mTvRewardPaywayName = Utils.findRequiredViewAsType(source, R.id.tv_reward_payway_name, "field 'mTvRewardPaywayName'", TextView.class);
    target.mTvRewardPaywayAmount = Utils.findRequiredViewAsType(source, R.id.tv_reward_payway_amount, "field 'mTvRewardPaywayAmount'", TextView.class);
    // The shop half closes with its staff title line, staff name and print time, mirroring the
    // brand half's ending.
    target.mStaffTitleLine = Utils.findRequiredView(source, R.id.staff_title_line, "field 'mStaffTitleLine'");
    target.mTvStaffName = Utils.findRequiredViewAsType(source, R.id.tv_staff_name, "field 'mTvStaffName'", TextView.class);
    target.mTvPrintTime = Utils.findRequiredViewAsType(source, R.id.tv_print_time, "field 'mTvPrintTime'", TextView.class);
    // The button is looked up once as a plain View. Its description names both the field and the
    // click method, so a missing button is reported against both.
    view = Utils.findRequiredView(source, R.id.btn_make_picture, "field 'mBtnMakePicture' and method 'doMakePicture'");
    // castView applies the Button type check as a separate step and throws if the id resolves to
    // some other widget.
    target.mBtnMakePicture = Utils.castView(view, R.id.btn_make_picture, "field 'mBtnMakePicture'", Button.class);
    viewBtnMakePicture = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on a later
    // main-thread pass, so a fast double tap runs doMakePicture once. Its enabled flag is shared
    // across such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed through unchanged, so doMakePicture receives the same Button
        // instance stored in mBtnMakePicture.
        target.doMakePicture(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be nulled at once while the clearing below still reaches
    // the activity through the local.
    StatistAllPictureActivity target = this.target;
    // A second call fails here with an exception instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding gives up its hold on the activity before any other step, and this also arms the
    // check above against a repeat call.
    this.target = null;

    // Every field the constructor assigned is nulled, so the activity no longer holds the views
    // after unbind. The order matches the constructor's, and any field added there needs a
    // matching line here.
    target.mSvCheckContent = null;
    target.mLlBrandStatistEmpty = null;
    target.mLlBrandStatist = null;
    target.mTvBrandStartTime = null;
    target.mTvBrandEndTime = null;
    target.mBrandTotalTitleLine = null;
    target.mTvBrandRealTotalAmount = null;
    target.mTvBrandStatistPayway = null;
    target.tv_brand_statist_payway_amount = null;
    target.mTvBrandStatistType = null;
    target.mTvBrandStatistTypeAmount = null;
    target.mTitleBrandTypeLine = null;
    target.mTvBrandCheckEmpty = null;
    target.mLlBrandChargeData = null;
    target.mLlBrandChargeCount = null;
    target.mTvBrandChargeCount = null;
    target.mLlBrandChargeRealAmount = null;
    target.mTvBrandChargeRealAmount = null;
    target.mLlBrandChargeGiverAmount = null;
    target.mTvBrandChargeGiverAmount = null;
    target.mLlBrandChargePayway = null;
    target.mTvBrandChargePaywayName = null;
    target.mTvBrandChargePaywayAmount = null;
    target.mBrandUpgradeTitleLine = null;
    target.mLlBrandUpgradeData = null;
    target.mLlBrandUpgradeCount = null;
    target.mTvBrandUpgradeCount = null;
    target.mLlBrandUpgradeRealAmount = null;
    target.mTvBrandUpgradeRealAmount = null;
    target.mLlBrandUpgradePayway = null;
    target.mTvBrandUpgradePaywayName = null;
    target.mTvBrandUpgradePaywayAmount = null;
    target.mBrandGrouponTitleLine = null;
    target.mLlBrandGrouponData = null;
    target.mLlBrandGrouponCount = null;
    target.mTvBrandGrouponCount = null;
    target.mLlBrandGrouponRealAmount = null;
    target.mTvBrandGrouponRealAmount = null;
    target.mLlBrandGrouponPayway = null;
    target.mTvBrandGrouponPaywayName = null;
    target.mTvBrandGrouponPaywayAmount = null;
    target.mBrandLotteryTitleLine = null;
    target.mLlBrandLotteryData = null;
    target.mLlBrandLotteryCount = null;
    target.mTvBrandLotteryCount = null;
    target.mLlBrandLotteryRealAmount = null;
    target.mTvBrandLotteryRealAmount = null;
    target.mLlBrandLotteryPayway = null;
    target.mTvBrandLotteryPaywayName = null;
    target.mTvBrandLotteryPaywayAmount = null;
    target.mBrandBuyTitleLine = null;
    target.mLlBrandBuyData = null;
    target.mLlBrandBuyCount = null;
    target.mTvBrandBuyCount = null;
    target.mLlBrandBuyRealAmount = null;
    target.mTvBrandBuyRealAmount = null;
    target.mLlBrandBuyPayway = null;
    target.mTvBrandBuyPaywayName = null;
    target.mTvBrandBuyPaywayAmount = null;
    target.mBrandStaffTitleLine = null;
    target.mTvBrandStaffName = null;
    target.mTvBrandPrintTime = null;
    // The shop-half fields are cleared from here, in the same order the constructor assigned them.
    target.mLlShopStatistEmpty = null;
    target.mTvShopEmptyName = null;
    target.mLlShopStatist = null;
    target.tvShopName = null;
    target.mTvStartTime = null;
    target.mTvEndTime = null;
    target.mTotalTitleLine = null;
    target.mTvTip = null;
    target.mLlOldTotalAmount = null;
    target.mTvOldTotalAmount = null;
    target.mTvRealTotalAmount = null;
    target.mTvStatistPayway = null;
    target.mTvStatistPaywayAmount = null;
    target.mTvStatistType = null;
    target.mTvStatistTypeAmount = null;
    target.mTvStatistDeduction = null;
    target.mTvStatistDeductionAmount = null;
    target.mTitleTypeLine = null;
    target.mTvCheckEmpty = null;
    target.mLlCheckData = null;
    target.mLlCheckCount = null;
    target.mTvCheckCount = null;
    target.mLlCheckOriginalAmount = null;
    target.mTvCheckOriginalAmount = null;
    target.mLlCheckRealAmount = null;
    target.mTvCheckRealAmount = null;
    target.mLlChargeDeductionAmount = null;
    target.mTvChargeDeductionAmount = null;
    target.mLlDiscountDeductionAmount = null;
    target.mTvDiscountDeductionAmount = null;
    target.mLlDiscountDeductionDetail = null;
    target.mTvDiscountDeductionDetailEmpty = null;
    target.mLlDiscountDeductionDetailItem = null;
    target.mTvDiscountName = null;
    target.mTvDiscountAmount = null;
    target.mLlCheckPayway = null;
    target.mTvCheckPaywayName = null;
    target.mTvCheckPayAmount = null;
    target.mFastpayTitleLine = null;
    target.mLlFastPayData = null;
    target.mLlFastpayCount = null;
    target.mTvFastpayCount = null;
    target.mLlFastpayRealAmount = null;
    target.mTvFastpayRealAmount = null;
    target.mLlFastpayPayway = null;
    target.mTvFastpayPaywayName = null;
    target.mTvFastpayPaywayAmount = null;
    target.mChargeTitleLine = null;
    target.mLlChargeData = null;
    target.mLlChargeCount = null;
    target.mTvChargeCount = null;
    target.mLlChargeRealAmount = null;
    target.mTvChargeRealAmount = null;
    target.mLlChargeGiverAmount = null;
    target.mTvChargeGiverAmount = null;
    target.mLlChargePayway = null;
    target.mTvChargePaywayName = null;
    target.mTvChargePaywayAmount = null;
    target.mUpgradeTitleLine = null;
    target.mLlUpgradeData = null;
    target.mLlUpgradeCount = null;
    target.mTvUpgradeCount = null;
    target.mLlUpgradeRealAmount = null;
    target.mTvUpgradeRealAmount = null;
    target.mLlUpgradePayway = null;
    target.mTvUpgradePaywayName = null;
    target.mTvUpgradePaywayAmount = null;
    target.mGrouponTitleLine = null;
    target.mLlGrouponData = null;
    target.mLlGrouponCount = null;
    target.mTvGrouponCount = null;
    target.mLlGrouponRealAmount = null;
    target.mTvGrouponRealAmount = null;
    target.mLlGrouponPayway = null;
    target.mTvGrouponPaywayName = null;
    target.mTvGrouponPaywayAmount = null;
    target.mLotteryTitleLine = null;
    target.mLlLotteryData = null;
    target.mLlLotteryCount = null;
    target.mTvLotteryCount = null;
    target.mLlLotteryRealAmount = null;
    target.mTvLotteryRealAmount = null;
    target.mLlLotteryPayway = null;
    target.mTvLotteryPaywayName = null;
    target.mTvLotteryPaywayAmount = null;
    target.mBuyTitleLine = null;
    target.mLlBuyData = null;
    target.mLlBuyCount = null;
    target.mTvBuyCount = null;
    target.mLlBuyRealAmount = null;
    target.mTvBuyRealAmount = null;
    target.mLlBuyPayway = null;
    target.mTvBuyPaywayName = null;
    target.mTvBuyPaywayAmount = null;
    target.mRewardTitleLine = null;
    target.mLlRewardData = null;
    target.mLlRewardCount = null;
    target.mTvRewardCount = null;
    target.mLlRewardRealAmount = null;
    target.mTvRewardRealAmount = null;
    target.mLlRewardPayway = null;
    target.mTvRewardPaywayName = null;
    target.mTvRewardPaywayAmount = null;
    target.mStaffTitleLine = null;
    target.mTvStaffName = null;
    target.mTvPrintTime = null;
    // Only the activity's field is cleared here. The listener is removed next through the
    // binding's own reference, which outlives this line.
    target.mBtnMakePicture = null;

    // Detaches the debouncing listener so the button no longer holds a callback that reaches into
    // the activity.
    viewBtnMakePicture.setOnClickListener(null);
    // Dropped last, after the listener is gone, because it was the only remaining handle to the
    // button.
    viewBtnMakePicture = null;
  }
}
