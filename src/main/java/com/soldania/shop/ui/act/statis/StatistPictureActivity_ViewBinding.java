/*
 * Binds the statistics-picture screen's views to an activity's fields, ButterKnife style. The
 * constructor looks up each view by resource id in the supplied root view, checks its type and
 * stores it in the matching activity field. It also routes clicks on the make-picture button to
 * activity.doMakePicture through a debouncing listener. unbind reverses this: it nulls every field
 * the constructor filled and removes the button's listener. The binding keeps the activity and the
 * button view between the two calls. The constructor runs once, after the layout exists, and
 * unbind may run only once afterwards.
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
 * Holds just enough state to undo the binding later: the bound activity, and the one view that
 * received a click listener.
 */
public class StatistPictureActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind sets it to null, and that null is the flag
   * that makes a second unbind call throw instead of clearing fields twice.
   */
  private StatistPictureActivity activity;

  /**
   * Kept apart from activity.mBtnMakePicture because unbind nulls that activity field before it
   * detaches the listener. This reference is the only route left to the button at that point.
   */
  private View makePictureButton;

  /**
   * Must run on the main thread. view is the root to search, and every id below must be found
   * inside it. Lookups run in order, so if one id is missing or has the wrong type, an exception
   * stops the constructor there. The fields before that point stay set, the later ones stay null,
   * and no click listener is attached.
   */
  @UiThread
  public StatistPictureActivity_ViewBinding(StatistPictureActivity activity, View view) {
    this.activity = activity;
    // findRequiredViewAsType finds the view by id and casts it to the given class. If no view has
    // the id, it throws IllegalStateException using the quoted description, so the error names the
    // activity field that could not be bound.
    activity.mSvCheckContent = Utils.findRequiredViewAsType(view, R.id.sv_check_content, "field 'mSvCheckContent'", ScrollView.class);
    // Header fields: shop name, then the start and end of the time range. The activity fills these
    // with text. This binding only supplies the views.
    activity.tvShopName = Utils.findRequiredViewAsType(view, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    activity.mTvStartTime = Utils.findRequiredViewAsType(view, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    activity.mTvEndTime = Utils.findRequiredViewAsType(view, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    // findRequiredView has no type argument, so the field is a plain View with no cast. Any View
    // under this id satisfies it. The same holds for every other *TitleLine field below.
    activity.mTotalTitleLine = Utils.findRequiredView(view, R.id.total_title_line, "field 'mTotalTitleLine'");
    activity.mTvTip = Utils.findRequiredViewAsType(view, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    // Rows come in pairs: a LinearLayout container (mLl...) and the TextView inside it (mTv...).
    // The activity can then hide or show a whole row through the container while it writes the
    // value into the TextView.
    activity.mLlOldTotalAmount = Utils.findRequiredViewAsType(view, R.id.ll_old_total_amount, "field 'mLlOldTotalAmount'", LinearLayout.class);
    activity.mTvOldTotalAmount = Utils.findRequiredViewAsType(view, R.id.tv_old_total_amount, "field 'mTvOldTotalAmount'", TextView.class);
    activity.mTvRealTotalAmount = Utils.findRequiredViewAsType(view, R.id.tv_real_total_amount, "field 'mTvRealTotalAmount'", TextView.class);
    activity.mTvStatistPayway = Utils.findRequiredViewAsType(view, R.id.tv_statist_payway, "field 'mTvStatistPayway'", TextView.class);
    activity.mTvStatistPaywayAmount = Utils.findRequiredViewAsType(view, R.id.tv_statist_payway_amount, "field 'mTvStatistPaywayAmount'", TextView.class);
    activity.mTvStatistType = Utils.findRequiredViewAsType(view, R.id.tv_statist_type, "field 'mTvStatistType'", TextView.class);
    activity.mTvStatistTypeAmount = Utils.findRequiredViewAsType(view, R.id.tv_statist_type_amount, "field 'mTvStatistTypeAmount'", TextView.class);
    // The deduction row and its two TextViews are bound together. Like the payway and type rows
    // above, it has a label view and an amount view.
    activity.mLlStatistDeduction = Utils.findRequiredViewAsType(view, R.id.ll_statist_deduction, "field 'mLlStatistDeduction'", LinearLayout.class);
    activity.mTvStatistDeduction = Utils.findRequiredViewAsType(view, R.id.tv_statist_deduction, "field 'mTvStatistDeduction'", TextView.class);
    activity.mTvStatistDeductionAmount = Utils.findRequiredViewAsType(view, R.id.tv_statist_deduction_amount, "field 'mTvStatistDeductionAmount'", TextView.class);
    activity.mTitleTypeLine = Utils.findRequiredView(view, R.id.title_type_line, "field 'mTitleTypeLine'");
    // Both the empty-state TextView and the check data container are bound, so the activity can
    // choose which of the two to show. That choice is not made here.
    activity.mTvCheckEmpty = Utils.findRequiredViewAsType(view, R.id.tv_check_empty, "field 'mTvCheckEmpty'", TextView.class);
    activity.mLlCheckData = Utils.findRequiredViewAsType(view, R.id.ll_check_data, "field 'mLlCheckData'", LinearLayout.class);
    activity.mLlCheckCount = Utils.findRequiredViewAsType(view, R.id.ll_check_count, "field 'mLlCheckCount'", LinearLayout.class);
    activity.mTvCheckCount = Utils.findRequiredViewAsType(view, R.id.tv_check_count, "field 'mTvCheckCount'", TextView.class);
    activity.mLlCheckOriginalAmount = Utils.findRequiredViewAsType(view, R.id.ll_check_original_amount, "field 'mLlCheckOriginalAmount'", LinearLayout.class);
    activity.mTvCheckOriginalAmount = Utils.findRequiredViewAsType(view, R.id.tv_check_original_amount, "field 'mTvCheckOriginalAmount'", TextView.class);
    activity.mLlCheckRealAmount = Utils.findRequiredViewAsType(view, R.id.ll_check_real_amount, "field 'mLlCheckRealAmount'", LinearLayout.class);
    activity.mTvCheckRealAmount = Utils.findRequiredViewAsType(view, R.id.tv_check_real_amount, "field 'mTvCheckRealAmount'", TextView.class);
    activity.mLlChargeDeductionAmount = Utils.findRequiredViewAsType(view, R.id.ll_charge_deduction_amount, "field 'mLlChargeDeductionAmount'", LinearLayout.class);
    activity.mTvChargeDeductionAmount = Utils.findRequiredViewAsType(view, R.id.tv_charge_deduction_amount, "field 'mTvChargeDeductionAmount'", TextView.class);
    activity.mLlDiscountDeductionAmount = Utils.findRequiredViewAsType(view, R.id.ll_discount_deduction_amount, "field 'mLlDiscountDeductionAmount'", LinearLayout.class);
    activity.mTvDiscountDeductionAmount = Utils.findRequiredViewAsType(view, R.id.tv_discount_deduction_amount, "field 'mTvDiscountDeductionAmount'", TextView.class);
    // The discount detail block has its own empty TextView and its own item container, separate
    // from mTvCheckEmpty above. It is a nested empty state inside the check section.
    activity.mLlDiscountDeductionDetail = Utils.findRequiredViewAsType(view, R.id.ll_discount_deduction_detail, "field 'mLlDiscountDeductionDetail'", LinearLayout.class);
    activity.mTvDiscountDeductionDetailEmpty = Utils.findRequiredViewAsType(view, R.id.tv_discount_deduction_detail_empty, "field 'mTvDiscountDeductionDetailEmpty'", TextView.class);
    activity.mLlDiscountDeductionDetailItem = Utils.findRequiredViewAsType(view, R.id.ll_discount_deduction_detail_item, "field 'mLlDiscountDeductionDetailItem'", LinearLayout.class);
    activity.mTvDiscountName = Utils.findRequiredViewAsType(view, R.id.tv_discount_name, "field 'mTvDiscountName'", TextView.class);
    activity.mTvDiscountAmount = Utils.findRequiredViewAsType(view, R.id.tv_discount_amount, "field 'mTvDiscountAmount'", TextView.class);
    activity.mLlCheckPayway = Utils.findRequiredViewAsType(view, R.id.ll_check_payway, "field 'mLlCheckPayway'", LinearLayout.class);
    activity.mTvCheckPaywayName = Utils.findRequiredViewAsType(view, R.id.tv_check_payway_name, "field 'mTvCheckPaywayName'", TextView.class);
    activity.mTvCheckPayAmount = Utils.findRequiredViewAsType(view, R.id.tv_check_pay_amount, "field 'mTvCheckPayAmount'", TextView.class);
    // From here on, each section binds the same shape: a title-line View, a data container, a
    // count row, a real-amount row, and a payway row with a name TextView and an amount TextView.
    // The charge section also has a giver-amount row. Adding a section means adding the same set
    // of lines here and in unbind.
    activity.mFastpayTitleLine = Utils.findRequiredView(view, R.id.fastpay_title_line, "field 'mFastpayTitleLine'");
    activity.mLlFastPayData = Utils.findRequiredViewAsType(view, R.id.ll_fast_pay_data, "field 'mLlFastPayData'", LinearLayout.class);
    activity.mLlFastpayCount = Utils.findRequiredViewAsType(view, R.id.ll_fastpay_count, "field 'mLlFastpayCount'", LinearLayout.class);
    activity.mTvFastpayCount = Utils.findRequiredViewAsType(view, R.id.tv_fastpay_count, "field 'mTvFastpayCount'", TextView.class);
    activity.mLlFastpayRealAmount = Utils.findRequiredViewAsType(view, R.id.ll_fastpay_real_amount, "field 'mLlFastpayRealAmount'", LinearLayout.class);
    activity.mTvFastpayRealAmount = Utils.findRequiredViewAsType(view, R.id.tv_fastpay_real_amount, "field 'mTvFastpayRealAmount'", TextView.class);
    activity.mLlFastpayPayway = Utils.findRequiredViewAsType(view, R.id.ll_fastpay_payway, "field 'mLlFastpayPayway'", LinearLayout.class);
    activity.mTvFastpayPaywayName = Utils.findRequiredViewAsType(view, R.id.tv_fastpay_payway_name, "field 'mTvFastpayPaywayName'", TextView.class);
    activity.mTvFastpayPaywayAmount = Utils.findRequiredViewAsType(view, R.id.tv_fastpay_payway_amount, "field 'mTvFastpayPaywayAmount'", TextView.class);
    activity.mChargeTitleLine = Utils.findRequiredView(view, R.id.charge_title_line, "field 'mChargeTitleLine'");
    activity.mLlChargeData = Utils.findRequiredViewAsType(view, R.id.ll_charge_data, "field 'mLlChargeData'", LinearLayout.class);
    activity.mLlChargeCount = Utils.findRequiredViewAsType(view, R.id.ll_charge_count, "field 'mLlChargeCount'", LinearLayout.class);
    activity.mTvChargeCount = Utils.findRequiredViewAsType(view, R.id.tv_charge_count, "field 'mTvChargeCount'", TextView.class);
    activity.mLlChargeRealAmount = Utils.findRequiredViewAsType(view, R.id.ll_charge_real_amount, "field 'mLlChargeRealAmount'", LinearLayout.class);
    activity.mTvChargeRealAmount = Utils.findRequiredViewAsType(view, R.id.tv_charge_real_amount, "field 'mTvChargeRealAmount'", TextView.class);
    // This row exists only in the charge section, so code that walks the sections generically must
    // allow for it.
    activity.mLlChargeGiverAmount = Utils.findRequiredViewAsType(view, R.id.ll_charge_giver_amount, "field 'mLlChargeGiverAmount'", LinearLayout.class);
    activity.mTvChargeGiverAmount = Utils.findRequiredViewAsType(view, R.id.tv_charge_giver_amount, "field 'mTvChargeGiverAmount'", TextView.class);
    activity.mLlChargePayway = Utils.findRequiredViewAsType(view, R.id.ll_charge_payway, "field 'mLlChargePayway'", LinearLayout.class);
    activity.mTvChargePaywayName = Utils.findRequiredViewAsType(view, R.id.tv_charge_payway_name, "field 'mTvChargePaywayName'", TextView.class);
    activity.mTvChargePaywayAmount = Utils.findRequiredViewAsType(view, R.id.tv_charge_payway_amount, "field 'mTvChargePaywayAmount'", TextView.class);
    activity.mUpgradeTitleLine = Utils.findRequiredView(view, R.id.upgrade_title_line, "field 'mUpgradeTitleLine'");
    activity.mLlUpgradeData = Utils.findRequiredViewAsType(view, R.id.ll_upgrade_data, "field 'mLlUpgradeData'", LinearLayout.class);
    activity.mLlUpgradeCount = Utils.findRequiredViewAsType(view, R.id.ll_upgrade_count, "field 'mLlUpgradeCount'", LinearLayout.class);
    activity.mTvUpgradeCount = Utils.findRequiredViewAsType(view, R.id.tv_upgrade_count, "field 'mTvUpgradeCount'", TextView.class);
    activity.mLlUpgradeRealAmount = Utils.findRequiredViewAsType(view, R.id.ll_upgrade_real_amount, "field 'mLlUpgradeRealAmount'", LinearLayout.class);
    activity.mTvUpgradeRealAmount = Utils.findRequiredViewAsType(view, R.id.tv_upgrade_real_amount, "field 'mTvUpgradeRealAmount'", TextView.class);
    activity.mLlUpgradePayway = Utils.findRequiredViewAsType(view, R.id.ll_upgrade_payway, "field 'mLlUpgradePayway'", LinearLayout.class);
    activity.mTvUpgradePaywayName = Utils.findRequiredViewAsType(view, R.id.tv_upgrade_payway_name, "field 'mTvUpgradePaywayName'", TextView.class);
    activity.mTvUpgradePaywayAmount = Utils.findRequiredViewAsType(view, R.id.tv_upgrade_payway_amount, "field 'mTvUpgradePaywayAmount'", TextView.class);
    activity.mGrouponTitleLine = Utils.findRequiredView(view, R.id.groupon_title_line, "field 'mGrouponTitleLine'");
    activity.mLlGrouponData = Utils.findRequiredViewAsType(view, R.id.ll_groupon_data, "field 'mLlGrouponData'", LinearLayout.class);
    activity.mLlGrouponCount = Utils.findRequiredViewAsType(view, R.id.ll_groupon_count, "field 'mLlGrouponCount'", LinearLayout.class);
    activity.mTvGrouponCount = Utils.findRequiredViewAsType(view, R.id.tv_groupon_count, "field 'mTvGrouponCount'", TextView.class);
    activity.mLlGrouponRealAmount = Utils.findRequiredViewAsType(view, R.id.ll_groupon_real_amount, "field 'mLlGrouponRealAmount'", LinearLayout.class);
    activity.mTvGrouponRealAmount = Utils.findRequiredViewAsType(view, R.id.tv_groupon_real_amount, "field 'mTvGrouponRealAmount'", TextView.class);
    activity.mLlGrouponPayway = Utils.findRequiredViewAsType(view, R.id.ll_groupon_payway, "field 'mLlGrouponPayway'", LinearLayout.class);
    activity.mTvGrouponPaywayName = Utils.findRequiredViewAsType(view, R.id.tv_groupon_payway_name, "field 'mTvGrouponPaywayName'", TextView.class);
    activity.mTvGrouponPaywayAmount = Utils.findRequiredViewAsType(view, R.id.tv_groupon_payway_amount, "field 'mTvGrouponPaywayAmount'", TextView.class);
    activity.mLotteryTitleLine = Utils.findRequiredView(view, R.id.lottery_title_line, "field 'mLotteryTitleLine'");
    activity.mLlLotteryData = Utils.findRequiredViewAsType(view, R.id.ll_lottery_data, "field 'mLlLotteryData'", LinearLayout.class);
    activity.mLlLotteryCount = Utils.findRequiredViewAsType(view, R.id.ll_lottery_count, "field 'mLlLotteryCount'", LinearLayout.class);
    activity.mTvLotteryCount = Utils.findRequiredViewAsType(view, R.id.tv_lottery_count, "field 'mTvLotteryCount'", TextView.class);
    activity.mLlLotteryRealAmount = Utils.findRequiredViewAsType(view, R.id.ll_lottery_real_amount, "field 'mLlLotteryRealAmount'", LinearLayout.class);
    activity.mTvLotteryRealAmount = Utils.findRequiredViewAsType(view, R.id.tv_lottery_real_amount, "field 'mTvLotteryRealAmount'", TextView.class);
    activity.mLlLotteryPayway = Utils.findRequiredViewAsType(view, R.id.ll_lottery_payway, "field 'mLlLotteryPayway'", LinearLayout.class);
    activity.mTvLotteryPaywayName = Utils.findRequiredViewAsType(view, R.id.tv_lottery_payway_name, "field 'mTvLotteryPaywayName'", TextView.class);
    activity.mTvLotteryPaywayAmount = Utils.findRequiredViewAsType(view, R.id.tv_lottery_payway_amount, "field 'mTvLotteryPaywayAmount'", TextView.class);
    activity.mRewardTitleLine = Utils.findRequiredView(view, R.id.reward_title_line, "field 'mRewardTitleLine'");
    activity.mLlRewardData = Utils.findRequiredViewAsType(view, R.id.ll_reward_data, "field 'mLlRewardData'", LinearLayout.class);
    activity.mLlRewardCount = Utils.findRequiredViewAsType(view, R.id.ll_reward_count, "field 'mLlRewardCount'", LinearLayout.class);
    activity.mTvRewardCount = Utils.findRequiredViewAsType(view, R.id.tv_reward_count, "field 'mTvRewardCount'", TextView.class);
    activity.mLlRewardRealAmount = Utils.findRequiredViewAsType(view, R.id.ll_reward_real_amount, "field 'mLlRewardRealAmount'", LinearLayout.class);
    activity.mTvRewardRealAmount = Utils.findRequiredViewAsType(view, R.id.tv_reward_real_amount, "field 'mTvRewardRealAmount'", TextView.class);
    activity.mLlRewardPayway = Utils.findRequiredViewAsType(view, R.id.ll_reward_payway, "field 'mLlRewardPayway'", LinearLayout.class);
    activity.mTvRewardPaywayName = Utils.findRequiredViewAsType(view, R.id.tv_reward_payway_name, "field 'mTvRewardPaywayName'", TextView.class);
    activity.mTvRewardPaywayAmount = Utils.findRequiredViewAsType(view, R.id.tv_reward_payway_amount, "field 'mTvRewardPaywayAmount'", TextView.class);
    // The staff section has only a title line and two TextViews, with no container rows, so there
    // is nothing to hide per row.
    activity.mStaffTitleLine = Utils.findRequiredView(view, R.id.staff_title_line, "field 'mStaffTitleLine'");
    activity.mTvStaffName = Utils.findRequiredViewAsType(view, R.id.tv_staff_name, "field 'mTvStaffName'", TextView.class);
    activity.mTvPrintTime = Utils.findRequiredViewAsType(view, R.id.tv_print_time, "field 'mTvPrintTime'", TextView.class);
    // The parameter view is reassigned here and now points at the button, not the layout root. Any
    // lookup added after this line would search inside the button, so new bindings must go above
    // it. The description names both the field and the handler method, so a missing id points at
    // both.
    view = Utils.findRequiredView(view, R.id.btn_make_picture, "field 'mBtnMakePicture' and method 'doMakePicture'");
    // castView checks that the found view really is a Button and throws with the quoted
    // description if it is not. The plain View is still kept for the listener.
    activity.mBtnMakePicture = Utils.castView(view, R.id.btn_make_picture, "field 'mBtnMakePicture'", Button.class);
    // The plain View is stored for unbind, because the typed activity field will already be null
    // when the listener has to be removed.
    makePictureButton = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the current one has been
    // handled. A quick double tap therefore calls doMakePicture once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The listener captures the constructor's activity parameter, not this.activity. It keeps
        // a reference to the activity even after unbind nulls the field, until unbind detaches the
        // listener.
        activity.doMakePicture(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken because the field is cleared below while the activity's fields still
    // have to be nulled through it.
    StatistPictureActivity activity = this.activity;
    // A second call finds the field already null and fails here. It never reaches the button
    // reference at the end, which would also be null by then.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The field is cleared before the activity fields are touched. A repeat call is rejected by
    // the guard even if it happens while this call is still running.
    this.activity = null;

    // Every field set in the constructor is nulled, in the same order, so the activity no longer
    // holds the layout's views after unbinding. Code in the activity that uses one of these fields
    // afterwards gets null, and dereferencing it throws NullPointerException.
    activity.mSvCheckContent = null;
    activity.tvShopName = null;
    activity.mTvStartTime = null;
    activity.mTvEndTime = null;
    activity.mTotalTitleLine = null;
    activity.mTvTip = null;
    activity.mLlOldTotalAmount = null;
    activity.mTvOldTotalAmount = null;
    activity.mTvRealTotalAmount = null;
    activity.mTvStatistPayway = null;
    activity.mTvStatistPaywayAmount = null;
    activity.mTvStatistType = null;
    activity.mTvStatistTypeAmount = null;
    activity.mLlStatistDeduction = null;
    activity.mTvStatistDeduction = null;
    activity.mTvStatistDeductionAmount = null;
    activity.mTitleTypeLine = null;
    activity.mTvCheckEmpty = null;
    activity.mLlCheckData = null;
    activity.mLlCheckCount = null;
    activity.mTvCheckCount = null;
    activity.mLlCheckOriginalAmount = null;
    activity.mTvCheckOriginalAmount = null;
    activity.mLlCheckRealAmount = null;
    activity.mTvCheckRealAmount = null;
    activity.mLlChargeDeductionAmount = null;
    activity.mTvChargeDeductionAmount = null;
    activity.mLlDiscountDeductionAmount = null;
    activity.mTvDiscountDeductionAmount = null;
    activity.mLlDiscountDeductionDetail = null;
    activity.mTvDiscountDeductionDetailEmpty = null;
    activity.mLlDiscountDeductionDetailItem = null;
    activity.mTvDiscountName = null;
    activity.mTvDiscountAmount = null;
    activity.mLlCheckPayway = null;
    activity.mTvCheckPaywayName = null;
    activity.mTvCheckPayAmount = null;
    // The section fields are nulled one by one. Each field bound in the constructor needs a
    // matching line here, or a stale view stays referenced after unbind.
    activity.mFastpayTitleLine = null;
    activity.mLlFastPayData = null;
    activity.mLlFastpayCount = null;
    activity.mTvFastpayCount = null;
    activity.mLlFastpayRealAmount = null;
    activity.mTvFastpayRealAmount = null;
    activity.mLlFastpayPayway = null;
    activity.mTvFastpayPaywayName = null;
    activity.mTvFastpayPaywayAmount = null;
    activity.mChargeTitleLine = null;
    activity.mLlChargeData = null;
    activity.mLlChargeCount = null;
    activity.mTvChargeCount = null;
    activity.mLlChargeRealAmount = null;
    activity.mTvChargeRealAmount = null;
    activity.mLlChargeGiverAmount = null;
    activity.mTvChargeGiverAmount = null;
    activity.mLlChargePayway = null;
    activity.mTvChargePaywayName = null;
    activity.mTvChargePaywayAmount = null;
    activity.mUpgradeTitleLine = null;
    activity.mLlUpgradeData = null;
    activity.mLlUpgradeCount = null;
    activity.mTvUpgradeCount = null;
    activity.mLlUpgradeRealAmount = null;
    activity.mTvUpgradeRealAmount = null;
    activity.mLlUpgradePayway = null;
    activity.mTvUpgradePaywayName = null;
    activity.mTvUpgradePaywayAmount = null;
    activity.mGrouponTitleLine = null;
    activity.mLlGrouponData = null;
    activity.mLlGrouponCount = null;
    activity.mTvGrouponCount = null;
    activity.mLlGrouponRealAmount = null;
    activity.mTvGrouponRealAmount = null;
    activity.mLlGrouponPayway = null;
    activity.mTvGrouponPaywayName = null;
    activity.mTvGrouponPaywayAmount = null;
    activity.mLotteryTitleLine = null;
    activity.mLlLotteryData = null;
    activity.mLlLotteryCount = null;
    activity.mTvLotteryCount = null;
    activity.mLlLotteryRealAmount = null;
    activity.mTvLotteryRealAmount = null;
    activity.mLlLotteryPayway = null;
    activity.mTvLotteryPaywayName = null;
    activity.mTvLotteryPaywayAmount = null;
    activity.mRewardTitleLine = null;
    activity.mLlRewardData = null;
    activity.mLlRewardCount = null;
    activity.mTvRewardCount = null;
    activity.mLlRewardRealAmount = null;
    activity.mTvRewardRealAmount = null;
    activity.mLlRewardPayway = null;
    activity.mTvRewardPaywayName = null;
    activity.mTvRewardPaywayAmount = null;
    activity.mStaffTitleLine = null;
    activity.mTvStaffName = null;
    activity.mTvPrintTime = null;
    // Nulling the field does not remove the click listener. The button still holds the listener
    // until the next lines run.
    activity.mBtnMakePicture = null;

    // Removing the listener drops the anonymous class and, with it, its reference to the activity.
    // After this, a click on the button no longer calls doMakePicture.
    makePictureButton.setOnClickListener(null);
    // Nulling the reference releases this binding's last hold on the layout. This call can happen
    // only once, because a second unbind is stopped by the guard above.
    makePictureButton = null;
  }
}
