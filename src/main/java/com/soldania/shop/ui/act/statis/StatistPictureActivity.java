/*
 * Shows a sales summary for a shop or a brand, built from a TabulateStatistics object passed in
 * the Intent, and saves an image of the scrolling content to the gallery. newIntent stores the
 * object under a string key. initData reads it back and then either shows an empty-data message
 * and removes the activity from ActivityStack, or calls fillStatistics. fillStatistics writes the
 * header, a formula tip, and the channel, category and deduction summaries. It then walks the
 * sorted detail list and fills one section per known type. Two StringBuilders are reused for every
 * multi-line column, and boolean flags record which sections came earlier so later sections can
 * show their separator lines. The make-picture button captures mSvCheckContent and reports through
 * a Toast whether saving succeeded.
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
import com.soldania.shop.app.ActivityStack;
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

public class StatistPictureActivity extends BaseOrderTipActivity {

    /**
     * The picture is taken from this scroll view in doMakePicture, so only what is laid out inside
     * it can appear in the saved image.
     */
    @BindView(R.id.sv_check_content)
    ScrollView mSvCheckContent;
    /**
     * fillStatistics replaces this button's text with a shop or a brand label, depending on
     * statistics.isBrand().
     */
    @BindView(R.id.btn_make_picture)
    Button mBtnMakePicture;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.tv_old_total_amount)
    TextView mTvOldTotalAmount;
    @BindView(R.id.tv_real_total_amount)
    TextView mTvRealTotalAmount;
    /**
     * Row for the pre-discount total; fillStatistics shows it only for a shop summary and sets it
     * to GONE for a brand summary.
     */
    @BindView(R.id.ll_old_total_amount)
    LinearLayout mLlOldTotalAmount;
    /**
     * Left column of the channel summary; its lines pair one-to-one with the lines in
     * mTvStatistPaywayAmount, because both are built in the same loop.
     */
    @BindView(R.id.tv_statist_payway)
    TextView mTvStatistPayway;
    @BindView(R.id.tv_statist_payway_amount)
    TextView mTvStatistPaywayAmount;
    @BindView(R.id.tv_statist_type)
    TextView mTvStatistType;
    @BindView(R.id.tv_statist_type_amount)
    TextView mTvStatistTypeAmount;
    @BindView(R.id.tv_statist_deduction)
    TextView mTvStatistDeduction;
    @BindView(R.id.tv_statist_deduction_amount)
    TextView mTvStatistDeductionAmount;
    /**
     * Receives the multi-line formula text that fillStatistics builds from the category names.
     */
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.ll_check_data)
    LinearLayout mLlCheckData;
    @BindView(R.id.tv_check_empty)
    TextView mTvCheckEmpty;
    @BindView(R.id.tv_check_count)
    TextView mTvCheckCount;
    @BindView(R.id.ll_check_count)
    LinearLayout mLlCheckCount;
    @BindView(R.id.tv_check_original_amount)
    TextView mTvCheckOriginalAmount;
    @BindView(R.id.tv_check_real_amount)
    TextView mTvCheckRealAmount;
    @BindView(R.id.tv_charge_deduction_amount)
    TextView mTvChargeDeductionAmount;
    @BindView(R.id.tv_discount_deduction_amount)
    TextView mTvDiscountDeductionAmount;
    @BindView(R.id.ll_discount_deduction_amount)
    LinearLayout mLlDiscountDeductionAmount;
    @BindView(R.id.tv_discount_deduction_detail_empty)
    TextView mTvDiscountDeductionDetailEmpty;

    @BindView(R.id.tv_discount_name)
    TextView mTvDiscountName;
    @BindView(R.id.tv_discount_amount)
    TextView mTvDiscountAmount;
    @BindView(R.id.ll_discount_deduction_detail_item)
    LinearLayout mLlDiscountDeductionDetailItem;
    @BindView(R.id.ll_discount_deduction_detail)
    LinearLayout mLlDiscountDeductionDetail;
    /**
     * This separator and the next two get a software layer in initViews; the per-section
     * separators get the same call only when they are made visible.
     */
    @BindView(R.id.total_title_line)
    View mTotalTitleLine;
    @BindView(R.id.title_type_line)
    View mTitleTypeLine;
    @BindView(R.id.ll_check_real_amount)
    LinearLayout mLlCheckRealAmount;
    @BindView(R.id.ll_check_original_amount)
    LinearLayout mLlCheckOriginalAmount;
    @BindView(R.id.ll_charge_data)
    LinearLayout mLlChargeData;
    @BindView(R.id.ll_charge_real_amount)
    LinearLayout mLlChargeRealAmount;
    @BindView(R.id.tv_charge_count)
    TextView mTvChargeCount;
    @BindView(R.id.ll_charge_count)
    LinearLayout mLlChargeCount;
    @BindView(R.id.tv_charge_real_amount)
    TextView mTvChargeRealAmount;
    @BindView(R.id.tv_charge_giver_amount)
    TextView mTvChargeGiverAmount;
    @BindView(R.id.ll_charge_giver_amount)
    LinearLayout mLlChargeGiverAmount;
    @BindView(R.id.ll_charge_deduction_amount)
    LinearLayout mLlChargeDeductionAmount;
    @BindView(R.id.tv_check_payway_name)
    TextView mTvCheckPaywayName;
    @BindView(R.id.tv_check_pay_amount)
    TextView mTvCheckPayAmount;
    @BindView(R.id.ll_check_payway)
    LinearLayout mLlCheckPayway;
    @BindView(R.id.ll_charge_payway)
    LinearLayout mLlChargePayway;
    @BindView(R.id.tv_charge_payway_name)
    TextView mTvChargePaywayName;
    @BindView(R.id.tv_charge_payway_amount)
    TextView mTvChargePaywayAmount;
    @BindView(R.id.ll_fast_pay_data)
    LinearLayout mLlFastPayData;
    @BindView(R.id.ll_fastpay_real_amount)
    LinearLayout mLlFastpayRealAmount;
    @BindView(R.id.tv_fastpay_count)
    TextView mTvFastpayCount;
    @BindView(R.id.tv_fastpay_real_amount)
    TextView mTvFastpayRealAmount;
    @BindView(R.id.ll_fastpay_count)
    LinearLayout mLlFastpayCount;
    @BindView(R.id.ll_fastpay_payway)
    LinearLayout mLlFastpayPayway;
    @BindView(R.id.tv_fastpay_payway_name)
    TextView mTvFastpayPaywayName;
    @BindView(R.id.tv_fastpay_payway_amount)
    TextView mTvFastpayPaywayAmount;
    @BindView(R.id.tv_staff_name)
    TextView mTvStaffName;
    @BindView(R.id.tv_print_time)
    TextView mTvPrintTime;
    @BindView(R.id.staff_title_line)
    View mStaffTitleLine;
    /**
     * Container for the deduction summary; it is hidden for a brand summary, but its text views
     * are still filled.
     */
    @BindView(R.id.ll_statist_deduction)
    LinearLayout mLlStatistDeduction;
    /**
     * Shown by every section after the "901" one only when that section was processed earlier in
     * the sorted detail list.
     */
    @BindView(R.id.fastpay_title_line)
    View mFastpayTitleLine;
    @BindView(R.id.upgrade_title_line)
    View mUpgradeTitleLine;
    @BindView(R.id.tv_upgrade_count)
    TextView mTvUpgradeCount;
    @BindView(R.id.ll_upgrade_real_amount)
    LinearLayout mLlUpgradeRealAmount;
    @BindView(R.id.tv_upgrade_real_amount)
    TextView mTvUpgradeRealAmount;
    @BindView(R.id.ll_upgrade_count)
    LinearLayout mLlUpgradeCount;
    @BindView(R.id.ll_upgrade_data)
    LinearLayout mLlUpgradeData;
    @BindView(R.id.ll_upgrade_payway)
    LinearLayout mLlUpgradePayway;
    @BindView(R.id.tv_upgrade_payway_name)
    TextView mTvUpgradePaywayName;
    @BindView(R.id.tv_upgrade_payway_amount)
    TextView mTvUpgradePaywayAmount;
    @BindView(R.id.groupon_title_line)
    View mGrouponTitleLine;
    @BindView(R.id.tv_groupon_count)
    TextView mTvGrouponCount;
    @BindView(R.id.ll_groupon_real_amount)
    LinearLayout mLlGrouponRealAmount;
    @BindView(R.id.tv_groupon_real_amount)
    TextView mTvGrouponRealAmount;
    @BindView(R.id.ll_groupon_count)
    LinearLayout mLlGrouponCount;
    @BindView(R.id.ll_groupon_data)
    LinearLayout mLlGrouponData;
    @BindView(R.id.ll_groupon_payway)
    LinearLayout mLlGrouponPayway;
    @BindView(R.id.tv_groupon_payway_name)
    TextView mTvGrouponPaywayName;
    @BindView(R.id.tv_groupon_payway_amount)
    TextView mTvGrouponPaywayAmount;
    @BindView(R.id.lottery_title_line)
    View mLotteryTitleLine;
    @BindView(R.id.tv_lottery_count)
    TextView mTvLotteryCount;
    @BindView(R.id.ll_lottery_real_amount)
    LinearLayout mLlLotteryRealAmount;
    @BindView(R.id.tv_lottery_real_amount)
    TextView mTvLotteryRealAmount;
    @BindView(R.id.ll_lottery_count)
    LinearLayout mLlLotteryCount;
    @BindView(R.id.ll_lottery_data)
    LinearLayout mLlLotteryData;
    @BindView(R.id.ll_lottery_payway)
    LinearLayout mLlLotteryPayway;
    @BindView(R.id.tv_lottery_payway_name)
    TextView mTvLotteryPaywayName;
    @BindView(R.id.tv_lottery_payway_amount)
    TextView mTvLotteryPaywayAmount;
    @BindView(R.id.reward_title_line)
    View mRewardTitleLine;
    @BindView(R.id.tv_reward_count)
    TextView mTvRewardCount;
    @BindView(R.id.ll_reward_real_amount)
    LinearLayout mLlRewardRealAmount;
    @BindView(R.id.tv_reward_real_amount)
    TextView mTvRewardRealAmount;
    @BindView(R.id.ll_reward_count)
    LinearLayout mLlRewardCount;
    @BindView(R.id.ll_reward_data)
    LinearLayout mLlRewardData;
    @BindView(R.id.ll_reward_payway)
    LinearLayout mLlRewardPayway;
    @BindView(R.id.tv_reward_payway_name)
    TextView mTvRewardPaywayName;
    @BindView(R.id.tv_reward_payway_amount)
    TextView mTvRewardPaywayAmount;
    /**
     * Shown by the "902", "905", "904", "906" and "907" sections only when the "909" section came
     * earlier.
     */
    @BindView(R.id.charge_title_line)
    View mChargeTitleLine;

    /**
     * Assigned in initData from the Intent extra; it stays null until then, and fillStatistics
     * dereferences it without a check.
     */
    private TabulateStatistics statistics;

    /**
     * The extra key "statistics" must match the key read back in initData.
     */
    public static Intent newIntent(Context context, TabulateStatistics statistic) {
        // The object must be Serializable, because initData reads it back with
        // getSerializableExtra and casts it.
        Intent intent = new Intent(context, StatistPictureActivity.class);
        intent.putExtra("statistics", statistic);
        return intent;
    }

    @Override
    public int getLayoutResId() {
        // This layout must contain every view id bound above, or ButterKnife binding fails for the
        // missing ones.
        return R.layout.activity_statist_picture;
    }

    @Override
    public String getTitleText() {
        // This is the default shop title; fillStatistics overwrites the title bar text when the
        // summary belongs to a brand.
        return getResources().getString(R.string.act_title_shop_statist);
    }

    @Override
    protected void initViews() {
        // Draws these three separators with a software layer instead of hardware acceleration.
        // fillStatistics makes the same call on each section separator when it shows it, so all
        // separators render the same way.
        mTotalTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mTitleTypeLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mStaffTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        // getIntent is checked before use; when there is no Intent, statistics stays null and the
        // empty branch below runs.
        Intent intent = getIntent();
        if (intent != null) {
            // The key must match the one newIntent writes. If a different type were stored under
            // it, the cast would throw ClassCastException instead of producing null.
            statistics = (TabulateStatistics) intent.getSerializableExtra("statistics");
        }
        // This single check covers both a missing Intent and a missing or null extra.
        if (statistics == null) {
            showMessage("数据为空");
            // In this branch fillStatistics is not called, so every view keeps the text and
            // visibility set in the layout.
            ActivityStack.getInstance().removeActivity(this);
        } else {
            fillStatistics();
        }
    }

    @Override
    protected void onDestroy() {
        // Only delegates to the base class; this activity holds no resources that need releasing.
        super.onDestroy();
    }

    @OnClick(R.id.btn_make_picture)
    public void doMakePicture(View v) {
        // Captures mSvCheckContent as a Bitmap through ScreenshotUtils. The capture and the save
        // run synchronously on the click's UI thread.
        Bitmap bitmap = ScreenshotUtils.getScrollViewBitmap(mContext, mSvCheckContent);
        // saveImageToGallery reports success as a boolean, and the only feedback to the user is
        // one of the two short toasts.
        if (ScreenshotUtils.saveImageToGallery(mContext, bitmap)) {
            Toast.makeText(mContext, "保存成功，请在相册查看", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills every block from statistics, which initData guarantees is non-null. The blocks are the
     * header, the tip formula, the channel, type and deduction summaries, and the per-type detail
     * sections.
     */
    private void fillStatistics() {
        //真实门店
        String name = StaffInfoStore.getInstance().getShopName();
        StaffInfoStore.getInstance().getStaffInfo();
        String shopName = "";
        // The brand case hides the deduction summary, uses a fixed placeholder name and sets the
        // brand title. The shop case uses the shop name read from StaffInfoStore. Both wrap the
        // name in the same ※※ markers.
        boolean isBrand = statistics.isBrand();
        if (isBrand) {
            mLlStatistDeduction.setVisibility(View.GONE);
            shopName = "虚拟店";
            mTitleBar.setTitle(this.getResources().getString(R.string.act_title_brand_statist));
            shopName = String.format("※※ %s ※※", shopName);
            mBtnMakePicture.setText("生成品牌汇总图片");
        } else {
            mLlStatistDeduction.setVisibility(View.VISIBLE);
            mTitleBar.setTitle(this.getResources().getString(R.string.act_title_shop_statist));
            shopName = String.format("※※ %s ※※", name);
            mBtnMakePicture.setText("生成本店汇总图片");
        }

        // The header name is set once, after the branch, so both cases go through the same view
        // update.
        tvShopName.setText(shopName);
        String startTime = statistics.getStartTime();
        String endTime = statistics.getEndTime();
        // The start and end times are shown exactly as received, with only a prefix added; no date
        // parsing happens here.
        mTvStartTime.setText(String.format("从%s", startTime));
        mTvEndTime.setText(String.format("到%s", endTime));
        String actualTotalAmount = statistics.getAmount();

        double amount = NumberUtils.toDouble(statistics.getReduce());//优惠抵扣金额
        String chargeCardAmountVal = statistics.getChargeReduce();//充值卡抵扣金额
        String chargeCardAmount = ErrorMessages.formatMoney(chargeCardAmountVal);

        double actualDiscountVal = amount - NumberUtils.toDouble(chargeCardAmountVal);//实际优惠抵扣金额计算

        // msg collects the whole tip. The other two builders hold its original-total and
        // real-total formula lines, which start with fixed labels and are then extended per
        // category.
        StringBuilder msg = new StringBuilder();
        StringBuilder tempOriginalAmount = new StringBuilder();
        StringBuilder tempRealAmount = new StringBuilder();
        tempOriginalAmount.append("*原单总额=");
        tempRealAmount.append("*实收总额=");

        List<Category> categories = statistics.getCategories();
        // Collections.sort reorders the list held by statistics in place, using Category's natural
        // order, so the formula lists names in that order.
        if (CollectionUtils.isNotEmpty(categories)) {
            Collections.sort(categories);
            for (Category category : categories) {
                if (category != null) {
                    // Categories whose type maps to an empty name are left out of both formulas,
                    // while the type summary below still lists them.
                    String categoryName = ErrorMessages.getCategoryName(category.getType());
                    if (StringUtils.isNotEmpty(categoryName)) {
                        tempOriginalAmount.append(String.format("%s+", categoryName));
                        tempRealAmount.append(String.format("%s+", categoryName));
                    }
                }
            }
        }

        // The original-total line keeps every category's trailing "+" because two deduction terms
        // follow. With categories named A and B it reads "*原单总额=A+B+充值卡总抵扣+优惠总抵扣".
        tempOriginalAmount.append("充值卡总抵扣").append("+优惠总抵扣");
        // The real-total line has no terms after the categories, so its last "+" is removed,
        // giving "*实收总额=A+B". With no named categories the line contains no "+", lastIndexOf
        // returns -1 and nothing is deleted.
        int lastPlusIndex = tempRealAmount.lastIndexOf("+");
        if (lastPlusIndex >= 0) {
            tempRealAmount.deleteCharAt(lastPlusIndex);
        }
        // The tip has four lines: the heading, the two formulas, and a fixed line for the
        // settlement amount.
        msg.append("说明:\n").append(tempOriginalAmount.toString() + "\n").append(tempRealAmount.toString() + "\n").append("*实际划款金额(T+1)=实收总额-手续费");
        mTvTip.setText(msg.toString());

        if (!isBrand) {
            // For a shop, the pre-discount total is the reduction plus the amount actually
            // received. For example, amount "100.00" with reduce 30 gives 130.0, which is
            // formatted and then paired with statistics.getCount().
            double untactActualAmountVal = amount + NumberUtils.toDouble(actualTotalAmount);//未实际优惠金额
            mLlOldTotalAmount.setVisibility(View.VISIBLE);
            mTvOldTotalAmount.setText(ErrorMessages.formatAmountWithCount(NumberUtils.formatMoney(untactActualAmountVal), statistics.getCount()));
        } else {
            mLlOldTotalAmount.setVisibility(View.GONE);
        }

        // The received total is shown for both shop and brand summaries, unlike the pre-discount
        // row above it.
        mTvRealTotalAmount.setText(ErrorMessages.formatMoney(actualTotalAmount));

        //支付方式统计
        StringBuilder paywayStr = new StringBuilder();
        // paywayStr and paywayAmount are shared by every multi-line block that follows. Each block
        // clears them before or after use, so text from an earlier block never prefixes a later
        // one.
        StringBuilder paywayAmount = new StringBuilder();
        List<Channel> channels = statistics.getChannels();
        if (CollectionUtils.isNotEmpty(channels)) {
            // Channels are sorted in place. The index loop lets the last entry skip the trailing
            // %n, the platform line separator, so the column does not end in a blank line.
            Collections.sort(channels);
            for (int i = 0; i < channels.size(); i++) {
                Channel channel = channels.get(i);
                if (channel != null) {
                    if (i == (channels.size() - 1)) {
                        // Names and amounts are appended in the same iteration, which keeps line i
                        // of the name column aligned with line i of the amount column.
                        paywayStr.append(String.format("%s", channel.getPayModeText()));
                        paywayAmount.append(String.format("%s", ErrorMessages.formatMoney(channel.getAmount())));
                    } else {
                        paywayStr.append(String.format("%s%n", channel.getPayModeText()));
                        paywayAmount.append(String.format("%s%n", ErrorMessages.formatMoney(channel.getAmount())));
                    }
                }
            }
            mTvStatistPayway.setText(paywayStr.toString());
            mTvStatistPaywayAmount.setVisibility(View.VISIBLE);
            mTvStatistPaywayAmount.setText(paywayAmount.toString());
        } else {
            // With no channels, the name column shows a placeholder and the amount column is
            // hidden rather than left blank.
            mTvStatistPayway.setText("无");
            mTvStatistPaywayAmount.setVisibility(View.GONE);
        }
        // The builders are cleared here so the category summary starts empty.
        paywayStr.delete(0, paywayStr.length());
        paywayAmount.delete(0, paywayAmount.length());

        //类型统计
        if (CollectionUtils.isNotEmpty(categories)) {
            // The list was already sorted for the formula; this sort keeps the summary in the same
            // order.
            Collections.sort(categories);
            for (int i = 0; i < categories.size(); i++) {
                Category category = categories.get(i);
                if (category != null) {
                    if (i == (categories.size() - 1)) {
                        // Category names are prefixed with a space. Unlike the formula loop, an
                        // empty name is not skipped and shows as a line holding only that space.
                        paywayStr.append(String.format(" %s", ErrorMessages.getCategoryName(category.getType())));
                        // Each amount line combines the category amount and its count through
                        // formatAmountWithCount.
                        paywayAmount.append(String.format("%s", ErrorMessages.formatAmountWithCount(category.getAmount(), category.getCount())));
                    } else {
                        paywayStr.append(String.format(" %s%n", ErrorMessages.getCategoryName(category.getType())));
                        paywayAmount.append(String.format("%s%n", ErrorMessages.formatAmountWithCount(category.getAmount(), category.getCount())));
                    }
                }
            }
            mTvStatistType.setText(paywayStr.toString());
            mTvStatistTypeAmount.setVisibility(View.VISIBLE);
            mTvStatistTypeAmount.setText(paywayAmount.toString());
        } else {
            mTvStatistType.setText("无");
            mTvStatistTypeAmount.setVisibility(View.GONE);
        }
        paywayStr.delete(0, paywayStr.length());
        paywayAmount.delete(0, paywayAmount.length());

        //扣减
        paywayStr.append(String.format("%s%n", "充值卡总抵扣"));
        paywayAmount.append(String.format("%s%n", chargeCardAmount));
        paywayStr.append(String.format("%s", "优惠总抵扣"));
        paywayAmount.append(String.format("￥%.2f", actualDiscountVal));
        mTvStatistDeduction.setText(paywayStr.toString());
        mTvStatistDeductionAmount.setText(paywayAmount.toString());
        // The builders are cleared here so the detail sections below start with empty text.
        paywayStr.delete(0, paywayStr.length());
        paywayAmount.delete(0, paywayAmount.length());
        //划账详情
        List<Detail> detail = statistics.getDetail();
        if (CollectionUtils.isNotEmpty(detail)) {
            // The empty-detail message is hidden only on this branch; with no details, every
            // section keeps its layout visibility.
            mTvCheckEmpty.setVisibility(View.GONE);
            Collections.sort(detail);
            // each flag records that its section was shown, so the next section draws its title line
            boolean isCommon = false;//明细、充值、充值升级、优惠券购买、拼团购买、等是否有显示
            boolean isCharge = false;
            boolean isUpgrader = false;
            boolean isGroupon = false;
            boolean isLottery = false;
            boolean isFastPay = false;
            for (int i = 0; i < detail.size(); i++) {
                Detail detailInfo = detail.get(i);
                // A switch on a String throws NullPointerException when the value is null, so each
                // Detail needs a non-null type, and the list element itself is not null-checked
                // here.
                String detailType = detailInfo.getType();
                String detailCount = detailInfo.getCount();
                // A missing or empty count is shown as "0" instead of an empty field.
                if (StringUtils.isEmpty(detailCount)) {
                    detailCount = "0";
                }
                // Types not listed below fall into default and fill nothing, so unknown types are
                // silently ignored.
                switch (detailType) {
                    case "901"://明细
                        // This section has no separator logic of its own and only sets isCommon,
                        // which every other section reads.
                        mLlCheckData.setVisibility(View.VISIBLE);
                        mTvCheckCount.setText(detailCount);
                        mTvCheckOriginalAmount.setText(ErrorMessages.formatMoney(detailInfo.getOriginal()));
                        mTvCheckRealAmount.setText(ErrorMessages.formatMoney(detailInfo.getAmount()));
                        //充值卡抵扣及优惠券抵扣
                        mTvChargeDeductionAmount.setText(chargeCardAmount);
                        mTvDiscountDeductionAmount.setText(String.format("￥%.2f", actualDiscountVal));
                        //优惠券抵扣细节
                        List<ReduceDetailInfo> reduceDetail = detailInfo.getReduceDetail();
                        if (CollectionUtils.isNotEmpty(reduceDetail)) {
                            mTvDiscountDeductionDetailEmpty.setVisibility(View.GONE);
                            mLlDiscountDeductionDetailItem.setVisibility(View.VISIBLE);
                            for (int j = 0; j < reduceDetail.size(); j++) {
                                ReduceDetailInfo reduceDetailInfo = reduceDetail.get(j);
                                if (reduceDetailInfo != null) {
                                    String reduceType = reduceDetailInfo.getType();
                                    if (j == (reduceDetail.size() - 1)) {
                                        // ErrorMessages.getOrderTypeName maps each reduce type to
                                        // its display name; the last entry gets no trailing line
                                        // separator.
                                        paywayStr.append(String.format("%s", ErrorMessages.getOrderTypeName(reduceType)));
                                        paywayAmount.append(ErrorMessages.formatMoney(reduceDetailInfo.getAmount()));
                                    } else {
                                        paywayStr.append(String.format("%s%n", ErrorMessages.getOrderTypeName(reduceType)));
                                        paywayAmount.append(String.format("%s%n", ErrorMessages.formatMoney(reduceDetailInfo.getAmount())));
                                    }
                                }
                            }
                            mTvDiscountName.setText(paywayStr.toString());
                            mTvDiscountAmount.setText(paywayAmount.toString());
                        } else {
                            // With no reduce entries, a separate empty text replaces the name and
                            // amount item row.
                            mTvDiscountDeductionDetailEmpty.setVisibility(View.VISIBLE);
                            mLlDiscountDeductionDetailItem.setVisibility(View.GONE);
                        }
                        // The builders are cleared so the payment-method column does not inherit
                        // the reduce-detail text.
                        paywayStr.delete(0, paywayStr.length());
                        paywayAmount.delete(0, paywayAmount.length());
                        //支付方式
                        List<DetailInfo> payPayway = detailInfo.getDetail();
                        if (CollectionUtils.isNotEmpty(payPayway)) {
                            mLlCheckPayway.setVisibility(View.VISIBLE);
                            Collections.sort(payPayway);
                            for (DetailInfo info : payPayway) {
                                if (info != null) {
                                    // The last entry is recognised by reference against the final
                                    // list element, which leaves the trailing line separator off
                                    // that line only.
                                    if (info == payPayway.get(payPayway.size() - 1)) {
                                        paywayStr.append(String.format("%s", info.getPayModeText()));
                                        paywayAmount.append(ErrorMessages.formatMoney(info.getAmount()));
                                    } else {
                                        paywayStr.append(String.format("%s%n", info.getPayModeText()));
                                        paywayAmount.append(String.format("%s%n", ErrorMessages.formatMoney(info.getAmount())));
                                    }
                                }
                            }
                            mTvCheckPaywayName.setText(paywayStr.toString());
                            mTvCheckPayAmount.setText(paywayAmount.toString());
                        } else {
                            mLlCheckPayway.setVisibility(View.GONE);
                        }
                        // This flag lets every later section show mFastpayTitleLine, because the
                        // "901" block was already drawn above it.
                        isCommon = true;
                        break;
                    case "902"://充值
                        // The separators depend only on sections already processed. With the
                        // sorted order [901, 902], isCommon is true here, so the fastpay line
                        // shows, while isFastPay is false, so the charge line stays hidden.
                        if (isCommon) {
                            mFastpayTitleLine.setVisibility(View.VISIBLE);
                            mFastpayTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        } else {
                            mFastpayTitleLine.setVisibility(View.GONE);
                        }
                        if (isFastPay) {
                            mChargeTitleLine.setVisibility(View.VISIBLE);
                            mChargeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        } else {
                            mChargeTitleLine.setVisibility(View.GONE);
                        }

                        mLlChargeData.setVisibility(View.VISIBLE);
                        mTvChargeCount.setText(detailCount);
                        mTvChargeRealAmount.setText(ErrorMessages.formatMoney(detailInfo.getAmount()));
                        // Besides the received amount, this section shows the given amount from
                        // detailInfo.getGiven(), which no other section displays.
                        mTvChargeGiverAmount.setText(ErrorMessages.formatMoney(detailInfo.getGiven()));
                        // Each section clears both builders before building its payment column, so
                        // it does not depend on which section ran before it.
                        paywayStr.delete(0, paywayStr.length());
                        paywayAmount.delete(0, paywayAmount.length());
                        //支付方式
                        List<DetailInfo> chargeDetail = detailInfo.getDetail();
                        if (CollectionUtils.isNotEmpty(chargeDetail)) {
                            mLlChargePayway.setVisibility(View.VISIBLE);
                            // The same build pattern as the "901" payment column: in-place sort,
                            // null entries skipped, and no separator after the last line.
                            Collections.sort(chargeDetail);
                            for (DetailInfo info : chargeDetail) {
                                if (info != null) {
                                    if (info == chargeDetail.get(chargeDetail.size() - 1)) {
                                        paywayStr.append(String.format("%s", info.getPayModeText()));
                                        paywayAmount.append(ErrorMessages.formatMoney(info.getAmount()));
                                    } else {
                                        paywayStr.append(String.format("%s%n", info.getPayModeText()));
                                        paywayAmount.append(String.format("%s%n", ErrorMessages.formatMoney(info.getAmount())));
                                    }
                                }
                            }
                            mTvChargePaywayName.setText(paywayStr.toString());
                            mTvChargePaywayAmount.setText(paywayAmount.toString());
                        } else {
                            mLlChargePayway.setVisibility(View.GONE);
                        }
                        // isCharge controls the upgrade separator in the "906", "905", "904" and
                        // "907" sections.
                        isCharge = true;
                        break;
                    case "909"://闪付
                        // This section checks only isCommon, so it shows no separator other than
                        // mFastpayTitleLine.
                        if (isCommon) {
                            mFastpayTitleLine.setVisibility(View.VISIBLE);
                            mFastpayTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        } else {
                            mFastpayTitleLine.setVisibility(View.GONE);
                        }

                        mLlFastPayData.setVisibility(View.VISIBLE);
                        mTvFastpayCount.setText(detailCount);
                        mTvFastpayRealAmount.setText(ErrorMessages.formatMoney(detailInfo.getAmount()));
                        paywayStr.delete(0, paywayStr.length());
                        paywayAmount.delete(0, paywayAmount.length());
                        //支付方式
                        List<DetailInfo> fastPayDetail = detailInfo.getDetail();
                        if (CollectionUtils.isNotEmpty(fastPayDetail)) {
                            mLlFastpayPayway.setVisibility(View.VISIBLE);
                            Collections.sort(fastPayDetail);
                            for (DetailInfo info : fastPayDetail) {
                                if (info != null) {
                                    if (info == fastPayDetail.get(fastPayDetail.size() - 1)) {
                                        paywayStr.append(String.format("%s", info.getPayModeText()));
                                        paywayAmount.append(ErrorMessages.formatMoney(info.getAmount()));
                                    } else {
                                        paywayStr.append(String.format("%s%n", info.getPayModeText()));
                                        paywayAmount.append(String.format("%s%n", ErrorMessages.formatMoney(info.getAmount())));
                                    }
                                }
                            }
                            mTvFastpayPaywayName.setText(paywayStr.toString());
                            mTvFastpayPaywayAmount.setText(paywayAmount.toString());
                        } else {
                            mLlFastpayPayway.setVisibility(View.GONE);
                        }
                        // isFastPay is what the other sections read to decide whether to show
                        // mChargeTitleLine.
                        isFastPay = true;
                        break;
                    // Type "906" fills the lottery views and checks every flag up to isGroupon
                    // before showing its own data.
                    case "906":
                        if (isCommon) {
                            mFastpayTitleLine.setVisibility(View.VISIBLE);
                            mFastpayTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        } else {
                            mFastpayTitleLine.setVisibility(View.GONE);
                        }
                        if (isFastPay) {
                            mChargeTitleLine.setVisibility(View.VISIBLE);
                            mChargeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        } else {
                            mChargeTitleLine.setVisibility(View.GONE);
                        }

                        // Each check below shows one separator when the matching earlier section
                        // was drawn, and hides it otherwise.
                        if (isCharge) {
                            mUpgradeTitleLine.setVisibility(View.VISIBLE);
                            mUpgradeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        } else {
                            mUpgradeTitleLine.setVisibility(View.GONE);
                        }

                        if (isUpgrader) {
                            mGrouponTitleLine.setVisibility(View.VISIBLE);
                            mGrouponTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        } else {
                            mGrouponTitleLine.setVisibility(View.GONE);
                        }

                        if (isGroupon) {
                            mLotteryTitleLine.setVisibility(View.VISIBLE);
                            mLotteryTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        } else {
                            mLotteryTitleLine.setVisibility(View.GONE);
                        }
                        mLlLotteryData.setVisibility(View.VISIBLE);
                        mTvLotteryCount.setText(detailCount);
                        mTvLotteryRealAmount.setText(ErrorMessages.formatMoney(detailInfo.getAmount()));
                        paywayStr.delete(0, paywayStr.length());
                        paywayAmount.delete(0, paywayAmount.length());
                        //支付方式
                        List<DetailInfo> lotteryDetail = detailInfo.getDetail();
                        if (CollectionUtils.isNotEmpty(lotteryDetail)) {
                            mLlLotteryPayway.setVisibility(View.VISIBLE);
                            Collections.sort(lotteryDetail);
                            for (DetailInfo info : lotteryDetail) {
                                if (info != null) {
                                    if (info == lotteryDetail.get(lotteryDetail.size() - 1)) {
                                        paywayStr.append(String.format("%s", info.getPayModeText()));
                                        paywayAmount.append(ErrorMessages.formatMoney(info.getAmount()));
                                    } else {
                                        paywayStr.append(String.format("%s%n", info.getPayModeText()));
                                        paywayAmount.append(String.format("%s%n", ErrorMessages.formatMoney(info.getAmount())));
                                    }
                                }
                            }
                            mTvLotteryPaywayName.setText(paywayStr.toString());
                            mTvLotteryPaywayAmount.setText(paywayAmount.toString());
                        } else {
                            mLlLotteryPayway.setVisibility(View.GONE);
                        }
                        // isLottery is read only by the "907" section, to show mRewardTitleLine.
                        isLottery = true;
                        break;
                    // This section checks the flags up to isUpgrader and then fills the groupon
                    // views.
                    case "905"://拼团购买
                        if (isCommon) {
                            mFastpayTitleLine.setVisibility(View.VISIBLE);
                            mFastpayTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        } else {
                            mFastpayTitleLine.setVisibility(View.GONE);
                        }
                        if (isFastPay) {
                            mChargeTitleLine.setVisibility(View.VISIBLE);
                            mChargeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        } else {
                            mChargeTitleLine.setVisibility(View.GONE);
                        }
                        if (isCharge) {
                            mUpgradeTitleLine.setVisibility(View.VISIBLE);
                            mUpgradeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        } else {
                            mUpgradeTitleLine.setVisibility(View.GONE);
                        }
                        if (isUpgrader) {
                            mGrouponTitleLine.setVisibility(View.VISIBLE);
                            mGrouponTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        } else {
                            mGrouponTitleLine.setVisibility(View.GONE);
                        }
                        mLlGrouponData.setVisibility(View.VISIBLE);
                        mTvGrouponCount.setText(detailCount);
                        mTvGrouponRealAmount.setText(ErrorMessages.formatMoney(detailInfo.getAmount()));
                        paywayStr.delete(0, paywayStr.length());
                        paywayAmount.delete(0, paywayAmount.length());
                        //支付方式
                        List<DetailInfo> grouponDetail = detailInfo.getDetail();
                        if (CollectionUtils.isNotEmpty(grouponDetail)) {
                            mLlGrouponPayway.setVisibility(View.VISIBLE);
                            Collections.sort(grouponDetail);
                            for (DetailInfo info : grouponDetail) {
                                if (info != null) {
                                    if (info == grouponDetail.get(grouponDetail.size() - 1)) {
                                        paywayStr.append(String.format("%s", info.getPayModeText()));
                                        paywayAmount.append(ErrorMessages.formatMoney(info.getAmount()));
                                    } else {
                                        paywayStr.append(String.format("%s%n", info.getPayModeText()));
                                        paywayAmount.append(String.format("%s%n", ErrorMessages.formatMoney(info.getAmount())));
                                    }
                                }
                            }
                            mTvGrouponPaywayName.setText(paywayStr.toString());
                            mTvGrouponPaywayAmount.setText(paywayAmount.toString());
                        } else {
                            mLlGrouponPayway.setVisibility(View.GONE);
                        }
                        // isGroupon controls mLotteryTitleLine in the "906" and "907" sections.
                        isGroupon = true;
                        break;
                    // This section checks flags only up to isCharge, so it never shows
                    // mGrouponTitleLine.
                    case "904"://充值升级
                        if (isCommon) {
                            mFastpayTitleLine.setVisibility(View.VISIBLE);
                            mFastpayTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        } else {
                            mFastpayTitleLine.setVisibility(View.GONE);
                        }
                        if (isFastPay) {
                            mChargeTitleLine.setVisibility(View.VISIBLE);
                            mChargeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        } else {
                            mChargeTitleLine.setVisibility(View.GONE);
                        }
                        if (isCharge) {
                            mUpgradeTitleLine.setVisibility(View.VISIBLE);
                            mUpgradeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        } else {
                            mUpgradeTitleLine.setVisibility(View.GONE);
                        }
                        mLlUpgradeData.setVisibility(View.VISIBLE);
                        mTvUpgradeCount.setText(detailCount);
                        mTvUpgradeRealAmount.setText(ErrorMessages.formatMoney(detailInfo.getAmount()));
                        paywayStr.delete(0, paywayStr.length());
                        paywayAmount.delete(0, paywayAmount.length());
                        //支付方式
                        List<DetailInfo> upgradeDetail = detailInfo.getDetail();
                        if (CollectionUtils.isNotEmpty(upgradeDetail)) {
                            mLlUpgradePayway.setVisibility(View.VISIBLE);
                            Collections.sort(upgradeDetail);
                            for (DetailInfo info : upgradeDetail) {
                                if (info != null) {
                                    if (info == upgradeDetail.get(upgradeDetail.size() - 1)) {
                                        paywayStr.append(String.format("%s", info.getPayModeText()));
                                        paywayAmount.append(ErrorMessages.formatMoney(info.getAmount()));
                                    } else {
                                        paywayStr.append(String.format("%s%n", info.getPayModeText()));
                                        paywayAmount.append(String.format("%s%n", ErrorMessages.formatMoney(info.getAmount())));
                                    }
                                }
                            }
                            mTvUpgradePaywayName.setText(paywayStr.toString());
                            mTvUpgradePaywayAmount.setText(paywayAmount.toString());
                        } else {
                            mLlUpgradePayway.setVisibility(View.GONE);
                        }
                        // isUpgrader controls mGrouponTitleLine in the "906", "905" and "907"
                        // sections.
                        isUpgrader = true;
                        break;
                    // Type "907" fills the reward views and checks all the earlier flags,
                    // including isLottery, before filling them.
                    case "907":
                        if (isCommon) {
                            mFastpayTitleLine.setVisibility(View.VISIBLE);
                            mFastpayTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        } else {
                            mFastpayTitleLine.setVisibility(View.GONE);
                        }
                        if (isFastPay) {
                            mChargeTitleLine.setVisibility(View.VISIBLE);
                            mChargeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        } else {
                            mChargeTitleLine.setVisibility(View.GONE);
                        }
                        if (isCharge) {
                            mUpgradeTitleLine.setVisibility(View.VISIBLE);
                            mUpgradeTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        } else {
                            mUpgradeTitleLine.setVisibility(View.GONE);
                        }
                        if (isUpgrader) {
                            mGrouponTitleLine.setVisibility(View.VISIBLE);
                            mGrouponTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        } else {
                            mGrouponTitleLine.setVisibility(View.GONE);
                        }
                        if (isGroupon) {
                            mLotteryTitleLine.setVisibility(View.VISIBLE);
                            mLotteryTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        } else {
                            mLotteryTitleLine.setVisibility(View.GONE);
                        }

                        // Only this section reads isLottery. It sets no flag itself because no
                        // section reads one for it.
                        if (isLottery) {
                            mRewardTitleLine.setVisibility(View.VISIBLE);
                            mRewardTitleLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        } else {
                            mRewardTitleLine.setVisibility(View.GONE);
                        }
                        mLlRewardData.setVisibility(View.VISIBLE);
                        mTvRewardCount.setText(detailCount);
                        mTvRewardRealAmount.setText(ErrorMessages.formatMoney(detailInfo.getAmount()));
                        paywayStr.delete(0, paywayStr.length());
                        paywayAmount.delete(0, paywayAmount.length());
                        //支付方式
                        List<DetailInfo> rewardDetail = detailInfo.getDetail();
                        if (CollectionUtils.isNotEmpty(rewardDetail)) {
                            mLlRewardPayway.setVisibility(View.VISIBLE);
                            Collections.sort(rewardDetail);
                            for (DetailInfo info : rewardDetail) {
                                if (info != null) {
                                    if (info == rewardDetail.get(rewardDetail.size() - 1)) {
                                        paywayStr.append(String.format("%s", info.getPayModeText()));
                                        paywayAmount.append(ErrorMessages.formatMoney(info.getAmount()));
                                    } else {
                                        paywayStr.append(String.format("%s%n", info.getPayModeText()));
                                        paywayAmount.append(String.format("%s%n", ErrorMessages.formatMoney(info.getAmount())));
                                    }
                                }
                            }
                            mTvRewardPaywayName.setText(paywayStr.toString());
                            mTvRewardPaywayAmount.setText(paywayAmount.toString());
                        } else {
                            mLlRewardPayway.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            // With an empty or null detail list, only the empty text is shown; the section blocks
            // keep the visibility set in the layout.
            mTvCheckEmpty.setVisibility(View.VISIBLE);
        }
        // The operator line reads the nickname from StaffInfoStore at fill time, not from the
        // statistics object.
        mTvStaffName.setText(String.format("操作员：%s", StaffInfoStore.getInstance().getNickname()));
        // The printed time is taken when the screen is filled, not when the picture button is
        // pressed, so a later picture shows the earlier time.
        mTvPrintTime.setText(String.format("打印于：%s", DateUtils.formatNowDash()));
    }
}
