/*
 * Binds the widgets of the statistics picture screen to fields of its activity and wires the
 * make-picture button, then releases all of it on request. The constructor takes the activity and
 * the root view that holds the layout, looks up each widget by resource id, checks its type, and
 * stores it straight into the activity's fields. The button also gets a click listener that
 * forwards to the activity's doMakePicture method. unbind must be called once, on the same
 * instance, after the activity is done with its views. It clears those fields and detaches the
 * listener.
 */
package com.soldania.shop.ui.act.record;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldania.shop.R;

/**
 * Pairs one activity with one layout for its whole lifetime. A single instance binds in its
 * constructor and unbinds once; it cannot be rebound. The target field doubles as the
 * bound/unbound flag.
 */
public class StatistPictureOldActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and null afterwards. unbind relies on this to refuse
   * a second call.
   */
  private StatistPictureOldActivity target;

  /**
   * Keeps its own reference to the make-picture button because unbind nulls the activity's field
   * first and still needs the view to remove the click listener.
   */
  private View makePictureView;

  /**
   * Must run on the main thread, since it touches views and attaches a listener. source must be
   * the root that contains every id looked up below. Any id that is absent, or whose view has
   * another class, makes the constructor throw, leaving the activity partly bound.
   */
  @UiThread
  public StatistPictureOldActivity_ViewBinding(final StatistPictureOldActivity target,
      View source) {
    // Set before any lookup, so unbind treats this binding as live even if the caller keeps the
    // instance after a later lookup fails.
    this.target = target;

    // Holds the button's view only, which needs a cast, a field assignment and a listener, unlike
    // the other widgets that are assigned in one call.
    View view;
    // Each lookup finds the view by id under source and casts it to the given class. The quoted
    // string names the field in the error raised when the view is missing or of the wrong type.
    // These widgets form the header: scroll container, shop name and the start and end of the
    // period.
    target.mSvCheckContent = Utils.findRequiredViewAsType(source, R.id.sv_check_content, "field 'mSvCheckContent'", ScrollView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    // Divider lines are fetched as plain View with no cast, because the code only needs to show,
    // hide or lay them out.
    target.mTotalTitleLine = Utils.findRequiredView(source, R.id.vi_title_line, "field 'mTotalTitleLine'");
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    // Totals block: a row container plus its text for the old total, then texts for the real and
    // non-cash totals.
    target.mLlOldTotalAmount = Utils.findRequiredViewAsType(source, R.id.ll_old_total_amount, "field 'mLlOldTotalAmount'", LinearLayout.class);
    target.mTvOldTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_old_total_amount, "field 'mTvOldTotalAmount'", TextView.class);
    target.mTvRealTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_real_total_amount, "field 'mTvRealTotalAmount'", TextView.class);
    target.mTvNocashTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_nocash_total_amount, "field 'mTvNocashTotalAmount'", TextView.class);
    // Summary pairs where each label TextView has a matching amount TextView, by pay way, by type,
    // and the deduction row with its own container so the whole row can be toggled.
    target.mTvStatistPayway = Utils.findRequiredViewAsType(source, R.id.tv_statist_payway, "field 'mTvStatistPayway'", TextView.class);
    target.mTvStatistPaywayAmount = Utils.findRequiredViewAsType(source, R.id.tv_statist_payway_amount, "field 'mTvStatistPaywayAmount'", TextView.class);
    target.mTvStatistType = Utils.findRequiredViewAsType(source, R.id.tv_statist_type, "field 'mTvStatistType'", TextView.class);
    target.mTvStatistTypeAmount = Utils.findRequiredViewAsType(source, R.id.tv_statist_type_amount, "field 'mTvStatistTypeAmount'", TextView.class);
    target.mLlStatistDeduction = Utils.findRequiredViewAsType(source, R.id.ll_statist_deduction, "field 'mLlStatistDeduction'", LinearLayout.class);
    target.mTvStatistDeduction = Utils.findRequiredViewAsType(source, R.id.tv_statist_deduction, "field 'mTvStatistDeduction'", TextView.class);
    target.mTvStatistDeductionAmount = Utils.findRequiredViewAsType(source, R.id.tv_statist_deduction_amount, "field 'mTvStatistDeductionAmount'", TextView.class);
    // Second divider, followed by an empty-state text and the check data container. The text and
    // the container are separate views, so showing one and hiding the other is up to the activity.
    target.mTitleTypeLine = Utils.findRequiredView(source, R.id.vi_title_type_line, "field 'mTitleTypeLine'");
    target.mTvCheckEmpty = Utils.findRequiredViewAsType(source, R.id.tv_check_empty, "field 'mTvCheckEmpty'", TextView.class);
    target.mLlCheckData = Utils.findRequiredViewAsType(source, R.id.ll_check_data, "field 'mLlCheckData'", LinearLayout.class);
    // Each figure in the check section comes as a LinearLayout row with the TextView inside it.
    // The row can be hidden as a unit while the text only carries the value.
    target.mLlCheckCount = Utils.findRequiredViewAsType(source, R.id.ll_check_count, "field 'mLlCheckCount'", LinearLayout.class);
    target.mTvCheckCount = Utils.findRequiredViewAsType(source, R.id.tv_check_count, "field 'mTvCheckCount'", TextView.class);
    target.mLlCheckOriginalAmount = Utils.findRequiredViewAsType(source, R.id.ll_check_original_amount, "field 'mLlCheckOriginalAmount'", LinearLayout.class);
    target.mTvCheckOriginalAmount = Utils.findRequiredViewAsType(source, R.id.tv_check_original_amount, "field 'mTvCheckOriginalAmount'", TextView.class);
    target.mLlCheckRealAmount = Utils.findRequiredViewAsType(source, R.id.ll_check_real_amount, "field 'mLlCheckRealAmount'", LinearLayout.class);
    target.mTvCheckRealAmount = Utils.findRequiredViewAsType(source, R.id.tv_check_real_amount, "field 'mTvCheckRealAmount'", TextView.class);
    target.mLlChargeDeductionAmount = Utils.findRequiredViewAsType(source, R.id.ll_charge_deduction_amount, "field 'mLlChargeDeductionAmount'", LinearLayout.class);
    target.mTvChargeDeductionAmount = Utils.findRequiredViewAsType(source, R.id.tv_charge_deduction_amount, "field 'mTvChargeDeductionAmount'", TextView.class);
    target.mLlDiscountDeductionAmount = Utils.findRequiredViewAsType(source, R.id.ll_discount_deduction_amount, "field 'mLlDiscountDeductionAmount'", LinearLayout.class);
    target.mTvDiscountDeductionAmount = Utils.findRequiredViewAsType(source, R.id.tv_discount_deduction_amount, "field 'mTvDiscountDeductionAmount'", TextView.class);
    // Discount deduction detail has an empty-state text and a single item row with name and amount
    // texts. Any repeated entries would have to be built by the activity from this one template
    // row.
    target.mLlDiscountDeductionDetail = Utils.findRequiredViewAsType(source, R.id.ll_discount_deduction_detail, "field 'mLlDiscountDeductionDetail'", LinearLayout.class);
    target.mTvDiscountDeductionDetailEmpty = Utils.findRequiredViewAsType(source, R.id.tv_discount_deduction_detail_empty, "field 'mTvDiscountDeductionDetailEmpty'", TextView.class);
    target.mLlDiscountDeductionDetailItem = Utils.findRequiredViewAsType(source, R.id.ll_discount_deduction_detail_item, "field 'mLlDiscountDeductionDetailItem'", LinearLayout.class);
    target.mTvDiscountName = Utils.findRequiredViewAsType(source, R.id.tv_discount_name, "field 'mTvDiscountName'", TextView.class);
    target.mTvDiscountAmount = Utils.findRequiredViewAsType(source, R.id.tv_discount_amount, "field 'mTvDiscountAmount'", TextView.class);
    // Pay way row for the check section: one container with name and amount texts.
    target.mLlCheckPayway = Utils.findRequiredViewAsType(source, R.id.ll_check_payway, "field 'mLlCheckPayway'", LinearLayout.class);
    target.mTvCheckPaywayName = Utils.findRequiredViewAsType(source, R.id.tv_check_payway_name, "field 'mTvCheckPaywayName'", TextView.class);
    target.mTvCheckPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_check_payway_amount, "field 'mTvCheckPayAmount'", TextView.class);
    // From here each section (fastpay, charge, upgrade, groupon, lottery, buy, reward) follows the
    // same shape. There is a title divider, a data container, count and real-amount rows with
    // their texts, and a pay way row with name and amount texts. A new section must add all of
    // these ids to the layout, or the constructor throws.
    target.mFastpayTitleLine = Utils.findRequiredView(source, R.id.fastpay_vi_title_line, "field 'mFastpayTitleLine'");
    target.mLlFastPayData = Utils.findRequiredViewAsType(source, R.id.ll_fastpay_data, "field 'mLlFastPayData'", LinearLayout.class);
    target.mLlFastpayCount = Utils.findRequiredViewAsType(source, R.id.ll_fastpay_count, "field 'mLlFastpayCount'", LinearLayout.class);
    target.mTvFastpayCount = Utils.findRequiredViewAsType(source, R.id.tv_fastpay_count, "field 'mTvFastpayCount'", TextView.class);
    target.mLlFastpayRealAmount = Utils.findRequiredViewAsType(source, R.id.ll_fastpay_real_amount, "field 'mLlFastpayRealAmount'", LinearLayout.class);
    target.mTvFastpayRealAmount = Utils.findRequiredViewAsType(source, R.id.tv_fastpay_real_amount, "field 'mTvFastpayRealAmount'", TextView.class);
    target.mLlFastpayPayway = Utils.findRequiredViewAsType(source, R.id.ll_fastpay_payway, "field 'mLlFastpayPayway'", LinearLayout.class);
    target.mTvFastpayPaywayName = Utils.findRequiredViewAsType(source, R.id.tv_fastpay_payway_name, "field 'mTvFastpayPaywayName'", TextView.class);
    target.mTvFastpayPaywayAmount = Utils.findRequiredViewAsType(source, R.id.tv_fastpay_payway_amount, "field 'mTvFastpayPaywayAmount'", TextView.class);
    target.mChargeTitleLine = Utils.findRequiredView(source, R.id.charge_vi_title_line, "field 'mChargeTitleLine'");
    target.mLlChargeData = Utils.findRequiredViewAsType(source, R.id.ll_charge_data, "field 'mLlChargeData'", LinearLayout.class);
    target.mLlChargeCount = Utils.findRequiredViewAsType(source, R.id.ll_charge_count, "field 'mLlChargeCount'", LinearLayout.class);
    target.mTvChargeCount = Utils.findRequiredViewAsType(source, R.id.tv_charge_count, "field 'mTvChargeCount'", TextView.class);
    target.mLlChargeRealAmount = Utils.findRequiredViewAsType(source, R.id.ll_charge_real_amount, "field 'mLlChargeRealAmount'", LinearLayout.class);
    target.mTvChargeRealAmount = Utils.findRequiredViewAsType(source, R.id.tv_charge_real_amount, "field 'mTvChargeRealAmount'", TextView.class);
    // Only the charge section carries the extra giver amount row and text, between its real amount
    // and pay way rows.
    target.mLlChargeGiverAmount = Utils.findRequiredViewAsType(source, R.id.ll_charge_giver_amount, "field 'mLlChargeGiverAmount'", LinearLayout.class);
    target.mTvChargeGiverAmount = Utils.findRequiredViewAsType(source, R.id.tv_charge_giver_amount, "field 'mTvChargeGiverAmount'", TextView.class);
    target.mLlChargePayway = Utils.findRequiredViewAsType(source, R.id.ll_charge_payway, "field 'mLlChargePayway'", LinearLayout.class);
    target.mTvChargePaywayName = Utils.findRequiredViewAsType(source, R.id.tv_charge_payway_name, "field 'mTvChargePaywayName'", TextView.class);
    target.mTvChargePaywayAmount = Utils.findRequiredViewAsType(source, R.id.tv_charge_payway_amount, "field 'mTvChargePaywayAmount'", TextView.class);
    target.mUpgradeTitleLine = Utils.findRequiredView(source, R.id.upgrade_vi_title_line, "field 'mUpgradeTitleLine'");
    target.mLlUpgradeData = Utils.findRequiredViewAsType(source, R.id.ll_upgrade_data, "field 'mLlUpgradeData'", LinearLayout.class);
    target.mLlUpgradeCount = Utils.findRequiredViewAsType(source, R.id.ll_upgrade_count, "field 'mLlUpgradeCount'", LinearLayout.class);
    target.mTvUpgradeCount = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_count, "field 'mTvUpgradeCount'", TextView.class);
    target.mLlUpgradeRealAmount = Utils.findRequiredViewAsType(source, R.id.ll_upgrade_real_amount, "field 'mLlUpgradeRealAmount'", LinearLayout.class);
    target.mTvUpgradeRealAmount = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_real_amount, "field 'mTvUpgradeRealAmount'", TextView.class);
    target.mLlUpgradePayway = Utils.findRequiredViewAsType(source, R.id.ll_upgrade_payway, "field 'mLlUpgradePayway'", LinearLayout.class);
    target.mTvUpgradePaywayName = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_payway_name, "field 'mTvUpgradePaywayName'", TextView.class);
    target.mTvUpgradePaywayAmount = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_payway_amount, "field 'mTvUpgradePaywayAmount'", TextView.class);
    target.mGrouponTitleLine = Utils.findRequiredView(source, R.id.groupon_vi_title_line, "field 'mGrouponTitleLine'");
    target.mLlGrouponData = Utils.findRequiredViewAsType(source, R.id.ll_groupon_data, "field 'mLlGrouponData'", LinearLayout.class);
    target.mLlGrouponCount = Utils.findRequiredViewAsType(source, R.id.ll_groupon_count, "field 'mLlGrouponCount'", LinearLayout.class);
    target.mTvGrouponCount = Utils.findRequiredViewAsType(source, R.id.tv_groupon_count, "field 'mTvGrouponCount'", TextView.class);
    target.mLlGrouponRealAmount = Utils.findRequiredViewAsType(source, R.id.ll_groupon_real_amount, "field 'mLlGrouponRealAmount'", LinearLayout.class);
    target.mTvGrouponRealAmount = Utils.findRequiredViewAsType(source, R.id.tv_groupon_real_amount, "field 'mTvGrouponRealAmount'", TextView.class);
    target.mLlGrouponPayway = Utils.findRequiredViewAsType(source, R.id.ll_groupon_payway, "field 'mLlGrouponPayway'", LinearLayout.class);
    target.mTvGrouponPaywayName = Utils.findRequiredViewAsType(source, R.id.tv_groupon_payway_name, "field 'mTvGrouponPaywayName'", TextView.class);
    target.mTvGrouponPaywayAmount = Utils.findRequiredViewAsType(source, R.id.tv_groupon_payway_amount, "field 'mTvGrouponPaywayAmount'", TextView.class);
    target.mLotteryTitleLine = Utils.findRequiredView(source, R.id.lottery_vi_title_line, "field 'mLotteryTitleLine'");
    target.mLlLotteryData = Utils.findRequiredViewAsType(source, R.id.ll_lottery_data, "field 'mLlLotteryData'", LinearLayout.class);
    target.mLlLotteryCount = Utils.findRequiredViewAsType(source, R.id.ll_lottery_count, "field 'mLlLotteryCount'", LinearLayout.class);
    target.mTvLotteryCount = Utils.findRequiredViewAsType(source, R.id.tv_lottery_count, "field 'mTvLotteryCount'", TextView.class);
    target.mLlLotteryRealAmount = Utils.findRequiredViewAsType(source, R.id.ll_lottery_real_amount, "field 'mLlLotteryRealAmount'", LinearLayout.class);
    target.mTvLotteryRealAmount = Utils.findRequiredViewAsType(source, R.id.tv_lottery_real_amount, "field 'mTvLotteryRealAmount'", TextView.class);
    target.mLlLotteryPayway = Utils.findRequiredViewAsType(source, R.id.ll_lottery_payway, "field 'mLlLotteryPayway'", LinearLayout.class);
    target.mTvLotteryPaywayName = Utils.findRequiredViewAsType(source, R.id.tv_lottery_payway_name, "field 'mTvLotteryPaywayName'", TextView.class);
    target.mTvLotteryPaywayAmount = Utils.findRequiredViewAsType(source, R.id.tv_lottery_payway_amount, "field 'mTvLotteryPaywayAmount'", TextView.class);
    target.mBuyTitleLine = Utils.findRequiredView(source, R.id.buy_vi_title_line, "field 'mBuyTitleLine'");
    target.mLlBuyData = Utils.findRequiredViewAsType(source, R.id.ll_buy_data, "field 'mLlBuyData'", LinearLayout.class);
    target.mLlBuyCount = Utils.findRequiredViewAsType(source, R.id.ll_buy_count, "field 'mLlBuyCount'", LinearLayout.class);
    target.mTvBuyCount = Utils.findRequiredViewAsType(source, R.id.tv_buy_count, "field 'mTvBuyCount'", TextView.class);
    target.mLlBuyRealAmount = Utils.findRequiredViewAsType(source, R.id.ll_buy_real_amount, "field 'mLlBuyRealAmount'", LinearLayout.class);
    target.mTvBuyRealAmount = Utils.findRequiredViewAsType(source, R.id.tv_buy_real_amount, "field 'mTvBuyRealAmount'", TextView.class);
    target.mLlBuyPayway = Utils.findRequiredViewAsType(source, R.id.ll_buy_payway, "field 'mLlBuyPayway'", LinearLayout.class);
    target.mTvBuyPaywayName = Utils.findRequiredViewAsType(source, R.id.tv_buy_payway_name, "field 'mTvBuyPaywayName'", TextView.class);
    target.mTvBuyPaywayAmount = Utils.findRequiredViewAsType(source, R.id.tv_buy_payway_amount, "field 'mTvBuyPaywayAmount'", TextView.class);
    target.mRewardTitleLine = Utils.findRequiredView(source, R.id.reward_vi_title_line, "field 'mRewardTitleLine'");
    target.mLlRewardData = Utils.findRequiredViewAsType(source, R.id.ll_reward_data, "field 'mLlRewardData'", LinearLayout.class);
    target.mLlRewardCount = Utils.findRequiredViewAsType(source, R.id.ll_reward_count, "field 'mLlRewardCount'", LinearLayout.class);
    target.mTvRewardCount = Utils.findRequiredViewAsType(source, R.id.tv_reward_count, "field 'mTvRewardCount'", TextView.class);
    target.mLlRewardRealAmount = Utils.findRequiredViewAsType(source, R.id.ll_reward_real_amount, "field 'mLlRewardRealAmount'", LinearLayout.class);
    target.mTvRewardRealAmount = Utils.findRequiredViewAsType(source, R.id.tv_reward_real_amount, "field 'mTvRewardRealAmount'", TextView.class);
    target.mLlRewardPayway = Utils.findRequiredViewAsType(source, R.id.ll_reward_payway, "field 'mLlRewardPayway'", LinearLayout.class);
    target.mTvRewardPaywayName = Utils.findRequiredViewAsType(source, R.id.tv_reward_payway_name, "field 'mTvRewardPaywayName'", TextView.class);
    target.mTvRewardPaywayAmount = Utils.findRequiredViewAsType(source, R.id.tv_reward_payway_amount, "field 'mTvRewardPaywayAmount'", TextView.class);
    // Refund section uses two divider lines and bare label and amount TextViews for pay way and
    // type, without row containers.
    target.mRefundTitleLine1 = Utils.findRequiredView(source, R.id.refund_vi_title_line1, "field 'mRefundTitleLine1'");
    target.mRefundTitleLine2 = Utils.findRequiredView(source, R.id.refund_vi_title_line2, "field 'mRefundTitleLine2'");
    target.mTvRefundStatistPayway = Utils.findRequiredViewAsType(source, R.id.tv_refund_statist_payway, "field 'mTvRefundStatistPayway'", TextView.class);
    target.mTvRefundStatistPaywayAmount = Utils.findRequiredViewAsType(source, R.id.tv_refund_statist_payway_amount, "field 'mTvRefundStatistPaywayAmount'", TextView.class);
    target.mTvRefundStatistType = Utils.findRequiredViewAsType(source, R.id.tv_refund_statist_type, "field 'mTvRefundStatistType'", TextView.class);
    target.mTvRefundStatistTypeAmount = Utils.findRequiredViewAsType(source, R.id.tv_refund_statist_type_amount, "field 'mTvRefundStatistTypeAmount'", TextView.class);
    // Coupon section: two dividers, a title text and a container for the coupon entries.
    target.mCouponsTitleLine1 = Utils.findRequiredView(source, R.id.coupons_vi_title_line1, "field 'mCouponsTitleLine1'");
    target.mCouponsTitleLine2 = Utils.findRequiredView(source, R.id.coupons_vi_title_line2, "field 'mCouponsTitleLine2'");
    target.mTvUsedCouponsTitle = Utils.findRequiredViewAsType(source, R.id.tv_used_coupons_title, "field 'mTvUsedCouponsTitle'", TextView.class);
    target.mLlUsedCoupon = Utils.findRequiredViewAsType(source, R.id.ll_used_coupon, "field 'mLlUsedCoupon'", LinearLayout.class);
    // Staff and cashier section: two dividers, the cashier container, an amount text and the
    // cashier pay way row with name and amount.
    target.mStaffTitleLine1 = Utils.findRequiredView(source, R.id.staff_vi_title_line1, "field 'mStaffTitleLine1'");
    target.mStaffTitleLine2 = Utils.findRequiredView(source, R.id.staff_vi_title_line2, "field 'mStaffTitleLine2'");
    target.mLlCashier = Utils.findRequiredViewAsType(source, R.id.ll_cashier, "field 'mLlCashier'", LinearLayout.class);
    target.mTvShangBinAmount = Utils.findRequiredViewAsType(source, R.id.tv_shangbin_amount, "field 'mTvShangBinAmount'", TextView.class);
    target.mLlCashierPayway = Utils.findRequiredViewAsType(source, R.id.ll_cashier_payway, "field 'mLlCashierPayway'", LinearLayout.class);
    target.mTvCashierPaywayName = Utils.findRequiredViewAsType(source, R.id.tv_cashier_payway_name, "field 'mTvCashierPaywayName'", TextView.class);
    target.mTvCashierPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_cashier_pay_amount, "field 'mTvCashierPayAmount'", TextView.class);
    // Cashier reduction block mirrors the discount detail: an empty-state text plus one item row
    // holding name and amount texts.
    target.mTvShangbinReduce = Utils.findRequiredViewAsType(source, R.id.tv_shangbin_reduce, "field 'mTvShangbinReduce'", TextView.class);
    target.mTvCashierReduceDetailEmpty = Utils.findRequiredViewAsType(source, R.id.tv_cashier_reduce_detail_empty, "field 'mTvCashierReduceDetailEmpty'", TextView.class);
    target.mLlCashierReduceItem = Utils.findRequiredViewAsType(source, R.id.ll_cashier_reduce_item, "field 'mLlCashierReduceItem'", LinearLayout.class);
    target.mTvCashierReduceName = Utils.findRequiredViewAsType(source, R.id.tv_cashier_reduce_name, "field 'mTvCashierReduceName'", TextView.class);
    target.mTvCashierReduceAmount = Utils.findRequiredViewAsType(source, R.id.tv_cashier_reduce_amount, "field 'mTvCashierReduceAmount'", TextView.class);
    // Footer texts for staff name and print time close the bound content.
    target.mTvStaffName = Utils.findRequiredViewAsType(source, R.id.tv_staff_name, "field 'mTvStaffName'", TextView.class);
    target.mTvPrintTime = Utils.findRequiredViewAsType(source, R.id.tv_print_time, "field 'mTvPrintTime'", TextView.class);
    // The description covers both the field and the click method, because one failed lookup breaks
    // both bindings.
    view = Utils.findRequiredView(source, R.id.btn_make_picture, "field 'mBtnMakePicture' and method 'doMakePicture'");
    // castView checks the found view against Button. A layout that swaps the widget class at this
    // id throws here rather than at click time.
    target.mBtnMakePicture = Utils.castView(view, R.id.btn_make_picture, "field 'mBtnMakePicture'", Button.class);
    // Stored before the listener is attached, so unbind can always reach the view that carries it.
    makePictureView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not start
    // doMakePicture twice in a row. The anonymous class captures the constructor's target
    // parameter, which ties the button to the activity until the listener is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view through. It uses the captured target, not this.target, so it
        // keeps working even though unbind has nulled this.target, until unbind detaches the
        // listener.
        target.doMakePicture(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field to a local first so the fields below can be cleared after this.target is
    // set to null.
    StatistPictureOldActivity target = this.target;
    // A second call finds target already null and fails loudly instead of silently doing nothing.
    // Callers must track whether they have unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so even if a later step throws, this instance already
    // counts as unbound.
    this.target = null;

    // Nulls every field the constructor set, in the same order, so the activity holds no widget
    // after unbind. A field added to the constructor needs a matching line here, or that view
    // stays referenced.
    target.mSvCheckContent = null;
    target.tvShopName = null;
    target.mTvStartTime = null;
    target.mTvEndTime = null;
    target.mTotalTitleLine = null;
    target.mTvTip = null;
    target.mLlOldTotalAmount = null;
    target.mTvOldTotalAmount = null;
    target.mTvRealTotalAmount = null;
    target.mTvNocashTotalAmount = null;
    target.mTvStatistPayway = null;
    target.mTvStatistPaywayAmount = null;
    target.mTvStatistType = null;
    target.mTvStatistTypeAmount = null;
    target.mLlStatistDeduction = null;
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
    target.mRefundTitleLine1 = null;
    target.mRefundTitleLine2 = null;
    target.mTvRefundStatistPayway = null;
    target.mTvRefundStatistPaywayAmount = null;
    target.mTvRefundStatistType = null;
    target.mTvRefundStatistTypeAmount = null;
    target.mCouponsTitleLine1 = null;
    target.mCouponsTitleLine2 = null;
    target.mTvUsedCouponsTitle = null;
    target.mLlUsedCoupon = null;
    target.mStaffTitleLine1 = null;
    target.mStaffTitleLine2 = null;
    target.mLlCashier = null;
    target.mTvShangBinAmount = null;
    target.mLlCashierPayway = null;
    target.mTvCashierPaywayName = null;
    target.mTvCashierPayAmount = null;
    target.mTvShangbinReduce = null;
    target.mTvCashierReduceDetailEmpty = null;
    target.mLlCashierReduceItem = null;
    target.mTvCashierReduceName = null;
    target.mTvCashierReduceAmount = null;
    target.mTvStaffName = null;
    target.mTvPrintTime = null;
    // The activity's button field is cleared here, but the view itself stays reachable through
    // makePictureView for the listener removal below.
    target.mBtnMakePicture = null;

    // Removing the listener breaks the button's link to the captured activity. Without it, the
    // button would keep the activity reachable and could still fire doMakePicture after unbind.
    makePictureView.setOnClickListener(null);
    // Drops the last reference this binding held to a view, so the instance retains neither the
    // activity nor its layout.
    makePictureView = null;
  }
}
