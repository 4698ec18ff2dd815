/*
 * Shows one order record, passed in through the launching intent, as a receipt-style screen and
 * lets the user save that receipt as an image. initViews reads the record and then calls
 * initTitleLayout, which fills the header rows and then takes one of two paths. Category "901"
 * gets the full breakdown: original amount, the strategy sections, the charge principal,
 * allocations and the final amount. Any other category gets a project name, allocations and the
 * final amount. The make-picture button captures the scroll view's content into a Bitmap and hands
 * it to ShareImageSaver, which reports the result in a toast.
 */
package com.soldania.shop.ui.act.record;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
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
import com.soldania.shop.models.entity.AllocatesData;
import com.soldania.shop.models.entity.NonPart;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.entity.Strategy;
import com.soldania.shop.models.entity.StrategyBean;
import com.soldania.shop.models.entity.UsedBean;
import com.soldania.shop.ui.adapter.listview.ChargeAdapter;
import com.soldania.shop.ui.widget.NoFocusListView;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.ScreenshotUtils;
import com.soldania.shop.util.ShareImageSaver;
import com.soldania.shop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The context field, showMsg and the initViews/initListeners/onAfterCreate hooks used here are
 * inherited from BaseOrderTipActivity.
 */
public class CheckPictureActivity extends BaseOrderTipActivity {
    @BindView(R.id.btn_make_picture)
    Button mBtnMakePicture;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_staff_name)
    TextView tv_staff_name;
    @BindView(R.id.tv_order_time)
    TextView tv_order_time;
    @BindView(R.id.tv_project_name)
    TextView tv_project_name;
    @BindView(R.id.tv_original_amount)
    TextView tv_original_amount;
    @BindView(R.id.tv_final_amount)
    TextView tv_final_amount;
    @BindView(R.id.tv_payment)
    TextView tv_payment;
    @BindView(R.id.ll_original_amount)
    LinearLayout ll_original_amount;
    @BindView(R.id.ll_non_part)
    LinearLayout   ll_non_part;
    @BindView(R.id.tv_non_part_name)
    TextView tv_non_part_name;
    @BindView(R.id.tv_non_part_amount)
    TextView tv_non_part_amount;
    @BindView(R.id.ll_charge)
    LinearLayout   mLlCharge;
    @BindView(R.id.lv_charge)
    NoFocusListView mLvCharge;
    @BindView(R.id.tv_charge_amount)
    TextView        mTvChargeAmount;
    @BindView(R.id.rl_give)
    RelativeLayout  mRlGive;
    @BindView(R.id.ll_use_benefit)
    LinearLayout   ll_use_benefit;
    @BindView(R.id.tv_reduce_tip)
    TextView tv_reduce_tip;
    @BindView(R.id.tv_reduce)
    TextView tv_reduce;
    @BindView(R.id.ll_use_benefit_type_charge)
    LinearLayout   ll_use_benefit_type_charge;
    @BindView(R.id.tv_charge_name)
    TextView tv_charge_name;
    @BindView(R.id.tv_used_charge_amount)
    TextView tv_used_charge_amount;
    @BindView(R.id.ll_use_benefit_type_other)
    LinearLayout   ll_use_benefit_type_other;
    @BindView(R.id.tv_use_benefit_name)
    TextView tv_use_benefit_name;
    @BindView(R.id.tv_use_benefit_amount)
    TextView tv_use_benefit_amount;
    @BindView(R.id.ll_gain_benefit)
    LinearLayout   ll_gain_benefit;
    @BindView(R.id.tv_coupon_name)
    TextView       tv_coupon_name;
    @BindView(R.id.tv_coupon_count)
    TextView       tv_coupon_count;
    @BindView(R.id.ll_charge_principal)
    LinearLayout   ll_charge_principal;
    @BindView(R.id.tv_charge_principal_tip)
    TextView       tv_charge_principal_tip;
    @BindView(R.id.tv_charge_principal)
    TextView       tv_charge_principal;
    @BindView(R.id.ll_allocate)
    LinearLayout   ll_allocate;
    @BindView(R.id.tv_allocate_tip)
    TextView       tv_allocate_tip;
    @BindView(R.id.tv_allocate)
    TextView       tv_allocate;
    /**
     * Everything laid out inside this scroll view is what doMakePicture captures, so any row made
     * visible or hidden by initTitleLayout changes the saved image.
     */
    @BindView(R.id.sv_check_content)
    ScrollView     mSvCheckContent;
    /**
     * This divider and reduce_line_3 are switched to software layers in initListeners.
     */
    @BindView(R.id.title_line)
    View           title_line;
    @BindView(R.id.reduce_line_3)
    View           reduce_line_3;
    @BindView(R.id.tv_settle_way)
    TextView tv_settle_way;
    @BindView(R.id.tv_table_no)
    TextView tv_table_no;
    @BindView(R.id.tv_order_no)
    TextView tv_order_no;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_userno)
    TextView tv_userno;
    @BindView(R.id.tv_order_state)
    TextView tv_order_state;

    /**
     * Assigned once in initViews from the intent extra. While it is null, initTitleLayout is never
     * called.
     */
    private RecordDetail recordDetail;

    /**
     * Fills every text row from recordDetail, so it needs initViews to have set that field first.
     * Each optional row is shown or hidden on each call. The "901" path shares stringBuilderName
     * and stringBuilderAmount between the used-benefit and gained-benefit sections, and clears
     * them between the two.
     */
    private void initTitleLayout() {
        String shopName    = StaffInfoStore.getInstance().getShopName();
        String brand = StaffInfoStore.getInstance().getBrand();
        // A brand record shows the fixed brand-store label instead of the cached shop name. Both
        // are wrapped in the same ※※ markers.
        String shopText = recordDetail.isBrand() ? String.format("※※ %s ※※", "品牌店") : String.format("※※ %s ※※", shopName);
        tvShopName.setText(shopText);

        String staffName = recordDetail.getStaffName();
        tv_order_no.setText(String.format("订单号：%s", recordDetail.getNo()));
        if (StringUtils.isNotBlank(staffName)) {
            tv_staff_name.setVisibility(View.VISIBLE);
            tv_staff_name.setText(staffName);
        }
        else {
            // INVISIBLE rather than GONE, so the staff-name slot keeps its space in the header
            // when the name is blank.
            tv_staff_name.setVisibility(View.INVISIBLE);
            tv_staff_name.setText("订单号：");
        }
        String checkTime = recordDetail.getCheckTime();

        tv_order_time.setText(checkTime);

        // amount and reduceAmount stay strings here; they are parsed to doubles only where
        // arithmetic or comparisons need them.
        String amount = recordDetail.getAmount();
        String reduceAmount = recordDetail.getReduceAmount();
        String category = recordDetail.getCategory();
        String paymentText = recordDetail.getPaymentModeText();

        tv_payment.setText(paymentText);

        /**
         * StringBuilder常常用于一些StringBuffer和StringBuilder大量循环字符串拼接的场景
         */
        StringBuilder stringBuilderName = new StringBuilder("");
        StringBuilder stringBuilderAmount = new StringBuilder("");
        boolean isRealIncome = recordDetail.isRealIncome();
        double chargePrincipal = recordDetail.getChargePrincipal();
        boolean isHasChargeCardPay = recordDetail.isConstainChargeCardPay();
        // final_amount is amount minus reduceAmount, worked out before reduceAmount is rewritten
        // below, so the real-income adjustment never changes it. Example: amount "100" and
        // reduceAmount "30" give 70.
        double final_amount = NumberUtils.subtractRounded(2, NumberUtils.parseDoubleOrZero(amount), NumberUtils.parseDoubleOrZero(reduceAmount));

        // For real income, the charge principal is taken out of the reduction shown under 优惠项目
        // because the principal gets its own row (ll_charge_principal) further down. Example:
        // reduction 30 and principal 20 leave a displayed reduction of 10, while final_amount
        // stays 70.
        if (isRealIncome) {
            reduceAmount = NumberUtils.formatMoney(NumberUtils.subtractRounded(2, NumberUtils.parseDoubleOrZero(reduceAmount),chargePrincipal));
        }
        String userNo = recordDetail.getMemberNo();
        String nickName = recordDetail.getNickName();
        // The member number and nickname rows collapse (GONE) when their values are blank.
        if (StringUtils.isNotBlank(userNo)) {
            tv_userno.setVisibility(View.VISIBLE);
            tv_userno.setText(String.format("会员卡号：%s", userNo));
        }
        else {
            tv_userno.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(nickName)) {
            tv_nickname.setVisibility(View.VISIBLE);
            tv_nickname.setText(String.format("顾客昵称：%s", nickName));
        }
        else {
            tv_nickname.setVisibility(View.GONE);
        }

        String tableName = recordDetail.getTableNo();

        // tableDisplayText stays null when the table number is blank. It is kept in a variable
        // because the "901" path later falls back from it to "前台".
        String tableDisplayText = null;
        if (StringUtils.isNotBlank(tableName)) {
            tableDisplayText = String.format("%s号桌", tableName);
        }
        if (StringUtils.isNotBlank(tableDisplayText)) {
            tv_table_no.setVisibility(View.VISIBLE);
            tv_table_no.setText(tableDisplayText);
        }
        else {
            tv_table_no.setVisibility(View.GONE);
        }

        String orderState = recordDetail.getState();

        String orderBackMessage = null;
        // The raw state code is turned into display text through ErrorMessages.getStateText. A
        // blank state hides the row.
        if (StringUtils.isNotBlank(orderState)) {
            orderBackMessage = String.format("订单状态：%s", ErrorMessages.getStateText(orderState));
        }
        if (StringUtils.isNotBlank(orderBackMessage)) {
            tv_order_state.setVisibility(View.VISIBLE);
            tv_order_state.setText(orderBackMessage);
        }
        else {
            tv_order_state.setVisibility(View.GONE);
        }
        // Hidden by default; only the "901" path shows the settle-way row, with the label chosen
        // by isCashier.
        tv_settle_way.setVisibility(View.GONE);
        // Category "901" replaces the single project-name line with the itemised original amount,
        // benefits and payment breakdown. Every other category takes the else path.
        if ("901".equalsIgnoreCase(category)) {
            tv_project_name.setVisibility(View.GONE);
            ll_original_amount.setVisibility(View.VISIBLE);
            tv_settle_way.setVisibility(View.VISIBLE);
            if (recordDetail.isCashier()) {
                tv_settle_way.setText("结算方式："+"【自动结账】");
            }
            else {
                tv_settle_way.setText("结算方式："+"【手动结账】");
            }
            // The original amount is printed as the raw string from the record, not reformatted
            // with %.2f like the other amounts.
            tv_original_amount.setText(String.format("￥%s", amount));

            Strategy strategy = recordDetail.getStrategy();

            // When the record has no strategy, the non-part, charge, used-benefit and
            // gained-benefit rows keep whatever visibility the layout itself declares.
            if (strategy != null) {
                NonPart non_part = strategy.getNonPart();
                String nonPartName = null;
                String nonPartAmount = null;

                if (non_part != null) {
                    ll_non_part.setVisibility(View.VISIBLE);
                    nonPartName = non_part.getName();
                    nonPartAmount = String.format("￥%.2f", non_part.getAmount());
                    tv_non_part_name.setText(String.format("\u25B6 %s", nonPartName));
                    tv_non_part_amount.setText(nonPartAmount);
                }
                else {
                    ll_non_part.setVisibility(View.GONE);
                }

                List<StrategyBean> charges = strategy.getCharges();
                List<StrategyBean> upgrades = strategy.getUpgrades();
                List<StrategyBean> strategyBeens = new ArrayList<>();
                // The first charge entry is the top-up shown in the header line. Later charge
                // entries and all upgrades become the gift list. Example: charges [A, B, C] with
                // upgrades [U] show A's amount and give the adapter [B, C, U]. Upgrades are only
                // listed when charges is non-empty, since the whole block sits inside this check.
                if(CollectionUtils.isNotEmpty(charges)){
                    mLlCharge.setVisibility(View.VISIBLE);
                    StrategyBean strategyBean = charges.get(0);
                    // A null first entry hides only the top-up amount text; the remaining entries
                    // are still listed.
                    if (strategyBean!=null){
                        double chargeMoney = strategyBean.getAmount();
                        mTvChargeAmount.setVisibility(View.VISIBLE);
                        mTvChargeAmount.setText(String.format("充值  %.2f元",chargeMoney));
                    }else {
                        mTvChargeAmount.setVisibility(View.GONE);
                    }
                    //如果有多个赠送选项，从第二条开始加入到赠送集合中
                    if (charges.size()>1){
                        strategyBeens.addAll(charges.subList(1,charges.size()));
                    }
                    //加入相应的会员升级
                    if (CollectionUtils.isNotEmpty(upgrades)){
                        strategyBeens.addAll(upgrades);
                    }
                    if (CollectionUtils.isNotEmpty(strategyBeens)){
                        mRlGive.setVisibility(View.VISIBLE);
                        ChargeAdapter adapter = new ChargeAdapter(context,strategyBeens);
                        mLvCharge.setAdapter(adapter);
                    }else {
                        mRlGive.setVisibility(View.GONE);
                    }
                }else {
                    mLlCharge.setVisibility(View.GONE);
                }

                List<UsedBean> usd_projects = strategy.getUsed();

                if (CollectionUtils.isNotEmpty(usd_projects)) {
                    //使用的充值卡（充值卡或者会员卡）
                    if (NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(reduceAmount))) {
                        ll_use_benefit.setVisibility(View.VISIBLE);
                        tv_reduce_tip.setText("优惠项目");
                        tv_reduce.setText(String.format("-￥%s", reduceAmount));
                        List<UsedBean> otherUsedList = new ArrayList<UsedBean>();
                        for (UsedBean used : usd_projects) {
                            if (used != null) {
                                String name = used.getContent();

                                int count = used.getCount();
                                double usedAmount = used.getAmount();

                                String use_type = used.getType();

                                // Type "6011" entries fill the single charge-card row. Every other
                                // type is collected into otherUsedList. With several "6011"
                                // entries, each one overwrites the same two text views, so the
                                // last one wins.
                                if ("6011".equals(use_type)) {
                                    //使用的充值卡
                                    double reduced_amount = used.getGiven();
                                    // For real income only the given (bonus) part is listed here,
                                    // because the principal appears in the separate
                                    // charge-principal row.
                                    if (used.isRealIncome()) {
                                        if (NumberUtils.isAboveZero(reduced_amount)) {
                                            String reducedDisplay = String.format("-￥%.2f", reduced_amount);
                                            ll_use_benefit_type_charge.setVisibility(View.VISIBLE);
                                            tv_charge_name.setText("▶  充值卡(赠送部分)");
                                            tv_used_charge_amount.setText(reducedDisplay);
                                        }
                                        else {
                                            ll_use_benefit_type_charge.setVisibility(View.GONE);
                                        }
                                    }
                                    else {
                                        //计算实际消费金额；
                                        ll_use_benefit_type_charge.setVisibility(View.VISIBLE);
                                        // Otherwise the principal part is usedAmount minus the
                                        // given part, and the row can show two stacked lines.
                                        // Example: usedAmount 50 and given 10 give
                                        // "-¥40.00\n-¥10.00" beside the 本金 and 赠送 labels. With a
                                        // principal of zero or less, only the 赠送 line is shown. If
                                        // both are zero, the row stays visible with empty text.
                                        double really_amount = NumberUtils.subtractRounded(2, usedAmount, reduced_amount);
                                        String reducedDisplay = "";
                                        String chargeDisplay = "";
                                        if (NumberUtils.isAboveZero(really_amount)) {
                                            reducedDisplay = String.format("-¥%.2f", really_amount);
                                            chargeDisplay = "▶  充值卡(本金部分)";
                                            if (NumberUtils.isAboveZero(reduced_amount)) {
                                                reducedDisplay += String.format("\n-¥%.2f", reduced_amount);
                                                chargeDisplay += "\n▶  充值卡(赠送部分)";
                                            }
                                        }
                                        else {
                                            if (NumberUtils.isAboveZero(reduced_amount)) {
                                                reducedDisplay = "";
                                                reducedDisplay += String.format("-¥%.2f", reduced_amount);
                                                chargeDisplay = "";
                                                chargeDisplay += "▶  充值卡(赠送部分)";
                                            }
                                        }

                                        tv_charge_name.setText(chargeDisplay);
                                        tv_used_charge_amount.setText(reducedDisplay);
                                    }

                                }
                                else {
                                    //使用的其它优惠
                                    otherUsedList.add(used);
                                }
                            }
                        }

                        // Names and amounts are built as two parallel multi-line strings, so line
                        // n of the name view sits beside line n of the amount view. Only the last
                        // item omits the %n separator, and a count of 0 drops the "(n张)" suffix.
                        // Example: [(A, 2, 5.0), (B, 0, 3.0)] gives "▶ A(2张)" / "▶ B" and "-￥5.00"
                        // / "-￥3.00".
                        if (CollectionUtils.isNotEmpty(otherUsedList)) {
                            ll_use_benefit_type_other.setVisibility(View.VISIBLE);
                            for (int i = 0; i < otherUsedList.size(); i++) {
                                UsedBean used = otherUsedList.get(i);
                                if (used != null) {
                                    String name = used.getContent();
                                    int count = used.getCount();
                                    double usedAmount = used.getAmount();

                                    //最后一条
                                    if (i == otherUsedList.size() - 1) {
                                        if (count != 0) {
                                            stringBuilderName.append(String.format("▶ %s(%d张)", name, count));
                                        }
                                        else {
                                            stringBuilderName.append(String.format("▶ %s", name));
                                        }

                                        stringBuilderAmount.append(String.format("-￥%.2f", usedAmount));
                                    }
                                    else {
                                        if (count != 0) {
                                            stringBuilderName.append(String.format("▶ %s(%d张)%n", name, count));
                                        }
                                        else {
                                            stringBuilderName.append(String.format("▶ %s%n", name));
                                        }

                                        stringBuilderAmount.append(String.format("-￥%.2f%n", usedAmount));
                                    }
                                }
                            }
                            tv_use_benefit_name.setText(stringBuilderName.toString());
                            tv_use_benefit_amount.setText(stringBuilderAmount.toString());
                        }
                        else {
                            ll_use_benefit_type_other.setVisibility(View.GONE);
                        }
                    }
                    else {
                        ll_use_benefit.setVisibility(View.GONE);
                    }
                }
                else {
                    ll_use_benefit.setVisibility(View.GONE);
                }

                // Both builders are emptied so the gained-benefit text doesn't carry over lines
                // from the used-benefit section.
                stringBuilderName.delete(0, stringBuilderName.length());
                stringBuilderAmount.delete(0, stringBuilderAmount.length());

                List<StrategyBean> gets = strategy.getGot();

                // Category "1015" entries are amounts and show "+" followed by the formatted
                // amount. All other entries show a count with "张". The same rule for the last line
                // applies as above, so the two views stay line-aligned.
                if (CollectionUtils.isNotEmpty(gets)) {
                    ll_gain_benefit.setVisibility(View.VISIBLE);

                    for (int i = 0; i < gets.size(); i++) {
                        StrategyBean strategyBean = gets.get(i);
                        String name = strategyBean.getName();
                        String giveType = strategyBean.getCategory();
                        double giveAmount = strategyBean.getAmount();

                        if ("1015".equals(giveType)) {
                            //赠送的是金额
                            if (i == gets.size() - 1) {
                                stringBuilderName.append(String.format("▶ %s", name));
                                stringBuilderAmount.append(String.format("+%s", NumberUtils.formatAmount(giveAmount)));
                            }
                            else {
                                stringBuilderName.append(String.format("▶ %s%n", name));
                                stringBuilderAmount.append(String.format("+%s%n", NumberUtils.formatAmount(giveAmount)));
                            }

                        }
                        else {
                            //赠送的是券
                            int count = strategyBean.getCount();
                            if (i == gets.size() - 1) {
                                stringBuilderName.append(String.format("▶ %s", name));
                                stringBuilderAmount.append(String.format("%d张", count));
                            }
                            else {
                                stringBuilderName.append(String.format("▶ %s%n", name));
                                stringBuilderAmount.append(String.format("%d张%n", count));
                            }
                        }
                    }
                    tv_coupon_name.setText(stringBuilderName.toString());
                    tv_coupon_count.setText(stringBuilderAmount.toString());
                }
                else {
                    ll_gain_benefit.setVisibility(View.GONE);
                }
            }
            //计算是否有充值
            if (isRealIncome) {
                if (NumberUtils.isAboveZero(chargePrincipal)) {
                    ll_charge_principal.setVisibility(View.VISIBLE);
                    String chargeName = "充值卡(本金部分)";
                    String chargeAmount = String.format("-¥%.2f", chargePrincipal);
                    tv_charge_principal_tip.setText(chargeName);
                    tv_charge_principal.setText(chargeAmount);
                }
                else {
                    ll_charge_principal.setVisibility(View.GONE);
                }
            }
            else {
                ll_charge_principal.setVisibility(View.GONE);
            }
            //获取是否有账务分摊信息
            StringBuilder stringBuilderProject = new StringBuilder();
            StringBuilder stringBuilderAllocates = new StringBuilder();
            List<AllocatesData> allocates = recordDetail.getAllocates();
            if (CollectionUtils.isNotEmpty(allocates)) {
                ll_allocate.setVisibility(View.VISIBLE);
                for (AllocatesData allocatesData : allocates) {
                    if (allocatesData != null) {
                        String content = allocatesData.getBusinessText();
                        double amount2 = allocatesData.getAmount();
                        if (StringUtils.isNotBlank(content)) {
                            stringBuilderProject.append(content + "\n");
                            stringBuilderAllocates.append(String.format("-￥%.2f", amount2) + "\n");
                        }
                    }
                }
                if (stringBuilderProject.length() > 0) {
                    stringBuilderProject.deleteCharAt(stringBuilderProject.lastIndexOf("\n"));
                    tv_allocate_tip.setText(stringBuilderProject.toString());
                }
                if (stringBuilderAllocates.length() > 0) {
                    stringBuilderAllocates.deleteCharAt(stringBuilderAllocates.lastIndexOf("\n"));
                    tv_allocate.setText(stringBuilderAllocates.toString());
                }
            }
            else {
                ll_allocate.setVisibility(View.GONE);
            }

            //最终付款方式
            String finalPayment = paymentText;
            // A zero final amount clears the payment-mode text set in the header, so no payment
            // method is shown for a fully covered order.
            if (NumberUtils.isZero(final_amount)) {
                finalPayment = "";
            }

            tv_final_amount.setText(String.format("¥%.2f", final_amount));
            tv_payment.setText(finalPayment);
            //开点单桌牌号显示

            if (StringUtils.isBlank(tableDisplayText)) {
                tableDisplayText = "前台";
            }
            tv_table_no.setVisibility(View.VISIBLE);
            tv_table_no.setText(tableDisplayText);
        }
        else {
            tv_project_name.setVisibility(View.VISIBLE);
            ll_original_amount.setVisibility(View.GONE);
            // The non-"901" path never revisits tv_payment, so the header's payment text stays
            // even when final_amount is zero.
            tv_project_name.setText(ErrorMessages.getCategoryText(category));

            //获取是否有账务分摊
            StringBuilder stringBuilderProject = new StringBuilder();
            StringBuilder stringBuilderAllocates = new StringBuilder();
            // Same allocation listing as on the "901" path: blank business text is skipped in both
            // builders and the trailing newline is removed.
            List<AllocatesData> allocates = recordDetail.getAllocates();
            if (CollectionUtils.isNotEmpty(allocates)) {
                ll_allocate.setVisibility(View.VISIBLE);
                for (AllocatesData allocatesData : allocates) {
                    if (allocatesData != null) {
                        String content = allocatesData.getBusinessText();
                        double amount2 = allocatesData.getAmount();
                        if (StringUtils.isNotBlank(content)) {
                            stringBuilderProject.append(content + "\n");
                            stringBuilderAllocates.append(String.format("-￥%.2f", amount2) + "\n");
                        }
                    }
                }
                if (stringBuilderProject.length() > 0) {
                    stringBuilderProject.deleteCharAt(stringBuilderProject.lastIndexOf("\n"));
                    tv_allocate_tip.setText(stringBuilderProject.toString());
                }
                if (stringBuilderAllocates.length() > 0) {
                    stringBuilderAllocates.deleteCharAt(stringBuilderAllocates.lastIndexOf("\n"));
                    tv_allocate.setText(stringBuilderAllocates.toString());
                }
            }
            else {
                ll_allocate.setVisibility(View.GONE);
            }

            // Printed with two decimals, as in the "901" branch, so 70 prints as "¥70.00".
            tv_final_amount.setText(String.format("¥%.2f", final_amount));
        }
    }

    /**
     * Reads the record under the "recordDetail" key that createIntent writes. If it is missing, a
     * message is shown and the activity is removed from ActivityStack before initTitleLayout could
     * dereference a null record.
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();

        if (intent != null) {
            recordDetail = (RecordDetail) intent.getSerializableExtra("recordDetail");
        }

        if (recordDetail == null) {
            showMsg("数据为空");
            ActivityStack.getInstance().removeActivity(this);
            return;
        }
        initTitleLayout();
    }

    /**
     * Sets software layer rendering on the two divider views on API 19 and above; no listeners are
     * registered here.
     */
    @Override
    protected void initListeners() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            title_line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            reduce_line_3.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ac_layout_check_picture;
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.check_picture);
    }

    /**
     * Captures only the content of mSvCheckContent as drawn at click time. The rows currently
     * shown are exactly what ends up in the Bitmap passed to saveImage.
     */
    @OnClick(R.id.btn_make_picture)
    public void doMakePicture(View view) {

        Bitmap bitmap = ScreenshotUtils.takeScreenshot(context, mSvCheckContent);

        saveImage(bitmap);
    }

    @Override
    protected void onAfterCreate() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pairs with initViews: the record travels as an extra under the same "recordDetail" key and
     * is read back with getSerializableExtra.
     */
    public static Intent createIntent(Context context, RecordDetail recordDetail) {
        Intent intent = new Intent(context, CheckPictureActivity.class);
        intent.putExtra("recordDetail", recordDetail);
        return intent;
    }

    /**
     * Delegates storage to ShareImageSaver and reports only through toasts. The success text names
     * a fixed folder, and a failure shows a generic message.
     */
    private void saveImage(Bitmap bitmap) {

        ShareImageSaver.saveImage(context, bitmap, new ShareImageSaver.SaveCallback() {
            @Override
            public void onSuccess() {
                String msg = String.format("图片已保存至%s 文件夹","sharejoy");
                Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure() {
                Toast.makeText(context,"保存失败",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
