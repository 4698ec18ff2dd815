/*
 * Shows one order record received through the launching intent, laying out its amounts, discounts,
 * allocations and refund status, and offers print, save and refund actions. initViews reads every
 * value once from recordDetail and sets each section's visibility from the order's category,
 * state, payment mode and strategy. initListeners creates the presenter that the refund and
 * print-purchase buttons call. Presenter results return through the RefundView callbacks: card
 * data starts an external intent for result with request code 18, and a refund result opens
 * RefundActivity. A matching refund-success event marks the order refunded in place, without
 * reloading it.
 */
package com.soldania.shop.ui.act.record;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.cmpp.manager.PayResultParser;
import com.soldania.shop.cmpp.manager.PrintIntentProvider;
import com.soldania.shop.cmpp.manager.PrintProviderSelector;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.AllocatesData;
import com.soldania.shop.models.entity.CardRefundData;
import com.soldania.shop.models.entity.NonPart;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.entity.RefundResult;
import com.soldania.shop.models.entity.Strategy;
import com.soldania.shop.models.entity.StrategyBean;
import com.soldania.shop.models.event.EvenRefundSuccess;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.print.PrintController;
import com.soldania.shop.ui.adapter.listview.BenefitUsedAdapter;
import com.soldania.shop.ui.adapter.listview.ChargeAdapter;
import com.soldania.shop.ui.adapter.listview.GotAdapter;
import com.soldania.shop.ui.widget.BenefitListView;
import com.soldania.shop.ui.widget.DottedLineView;
import com.soldania.shop.ui.widget.NoFocusListView;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情-Activity
 */
public class OrderDetailActivity extends BaseOrderTipActivity implements View.OnClickListener, RefundView {

    /**
     * 订单数据
     */
    private RecordDetail recordDetail;
    /**
     * Set in initViews from ReceiptBuilder.isAnyKnownPrinter(); when true and the staff member is
     * a master, the bottom button prints directly instead of opening the save screen.
     */
    private boolean brandMode;

    @BindView(R.id.tv_detail_time)
    TextView tv_detail_time;
    @BindView(R.id.tv_detail_order_no)
    TextView tv_detail_order_no;
    @BindView(R.id.tv_consumer_type)
    TextView tv_consumer_type;
    @BindView(R.id.tv_detail_staff_name)
    TextView tv_detail_staff_name;
    @BindView(R.id.tv_detail_userno)
    TextView tv_detail_userno;
    @BindView(R.id.tv_detail_nickname)
    TextView tv_detail_nickname;
    @BindView(R.id.tv_detail_table_no)
    TextView tv_detail_table_no;
    @BindView(R.id.tv_detail_payment)
    TextView tv_detail_payment;
    @BindView(R.id.tv_detail_refund_state)
    TextView tv_detail_refund_state;
    @BindView(R.id.btn_print_purchase_order)
    Button btn_print_purchase_order;//打印签购单按钮
    @BindView(R.id.btn_refund)
    Button btn_refund;//退款按钮
    @BindView(R.id.btn_detail_print)
    Button btn_detail_print;

    @BindView(R.id.ll_record_detail)
    LinearLayout ll_record_detail;
    @BindView(R.id.ll_original_amount)
    LinearLayout ll_original_amount;
    @BindView(R.id.tv_original_amount)
    TextView tv_original_amount;
    @BindView(R.id.ll_charge)
    LinearLayout ll_charge;
    @BindView(R.id.lv_charge)
    NoFocusListView lv_charge;
    @BindView(R.id.tv_charge_amount)
    TextView tv_charge_amount;
    @BindView(R.id.rl_give)
    RelativeLayout rl_give;
    @BindView(R.id.lv_used)
    BenefitListView lv_used;
    @BindView(R.id.ll_used)
    LinearLayout ll_used;
    @BindView(R.id.tv_reduce_tip)
    TextView tv_reduce_tip;
    @BindView(R.id.tv_reduce)
    TextView tv_reduce;
    @BindView(R.id.lv_get)
    BenefitListView lv_get;
    @BindView(R.id.ll_get)
    LinearLayout ll_get;
    @BindView(R.id.ll_non_part)
    LinearLayout ll_non_part;
    @BindView(R.id.tv_non_part_content)
    TextView tv_non_part_content;
    @BindView(R.id.tv_non_part_amount)
    TextView tv_non_part_amount;

    @BindView(R.id.ll_allocate)
    LinearLayout ll_allocate;
    @BindView(R.id.tv_allocate)
    TextView tv_allocate;
    @BindView(R.id.tv_allocate_tip)
    TextView tv_allocate_tip;

    @BindView(R.id.ll_charge_principal)
    LinearLayout ll_charge_principal;
    @BindView(R.id.tv_charge_principal_tip)
    TextView tv_charge_principal_tip;
    @BindView(R.id.tv_charge_principal)
    TextView tv_charge_principal;

    @BindView(R.id.rl_pay)
    RelativeLayout rl_pay;
    @BindView(R.id.rl_points)
    RelativeLayout rl_points;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_final_amount)
    TextView tv_final_amount;

    @BindView(R.id.tv_points)
    TextView tv_points;
    @BindView(R.id.line_detail)
    DottedLineView line_detail;//虚线

    /**
     * Created in initListeners and released in onDestroy; the refund and print-purchase click
     * handlers call it, so it must exist before a user can tap them.
     */
    private RecordDataPresenter presenter;

    @Override
    public String getTitleText() {
        return "订单详情";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void onAfterCreate() {

    }

    /**
     * Builds the whole screen from the serialized RecordDetail in one pass. If the extra is
     * missing, it shows a message and returns before any view is filled.
     */
    @Override
    protected void initViews() {

        // The key "recordDetail" must match the one that getStartIntent writes.
        recordDetail = (RecordDetail) getIntent().getSerializableExtra("recordDetail");

        if (recordDetail == null) {
            showMsg("mRecordDetail==null");
            return;
        }

        // 是否品牌的模式
        brandMode = ReceiptBuilder.isAnyKnownPrinter();

        // orderState drives the refund button and status text below, and category picks the label,
        // the refund eligibility and the strategy section.
        final String orderState = recordDetail.getState();
        final String category = recordDetail.getCategory();

        //结账时间
        final String time = recordDetail.getCheckTime();

        //原始订单金额
        final String originalAmount = recordDetail.getAmount();
        // Unparsable or empty amounts become 0, so the "￥%.2f" formatting below never receives a
        // bad number.
        final double originalAmountDouble = NumberUtils.parseDoubleOrZero(originalAmount);

        //支付方式
        final String paymentModeName = recordDetail.getPaymentModeText();

        //订单号
        final String orderNo = recordDetail.getNo();
        //订单id
        final String orderId = recordDetail.getOrderId();

        //员工名称
        final String staffName = recordDetail.getStaffName();
        //会员卡号
        final String memberNo = recordDetail.getMemberNo();
        //昵称
        final String nickName = recordDetail.getNickName();

        //减免金额
        String reduceAmount = recordDetail.getReduceAmount();

        //是否品牌订单
        final boolean fromBrand = recordDetail.isFromBrand();
        //支付方式
        final String payType = recordDetail.getPaymentMode();
        //实际收款
        final boolean isRealIncome = recordDetail.isRealIncome();
        //是否包含充值卡支付
        final boolean constainChargeCardPay = recordDetail.isConstainChargeCardPay();
        //充值卡本金
        final double chargePrincipal = recordDetail.getChargePrincipal();

        //原始订单金额 - 减免金额
        double subtractRoundedReduce = NumberUtils.subtractRounded(2,
                NumberUtils.parseDoubleOrZero(originalAmount),
                NumberUtils.parseDoubleOrZero(reduceAmount));

        // For real-income orders, the rechargeable-card principal is taken out of the displayed
        // reduction, because it is shown on its own line further down. Example: reduction 20 and
        // principal 5 leave 15 for the "优惠项目" row. subtractRoundedReduce was already computed from
        // the unadjusted reduction, so the final amount is not affected.
        if (isRealIncome) {
            //减免金额 - 充值卡本金部分
            reduceAmount = NumberUtils.formatFlexible(NumberUtils.subtractRounded(2,
                    NumberUtils.parseDoubleOrZero(reduceAmount),
                    chargePrincipal));
        }

        //消费类型
        String categoryName = getCategoryName(category, fromBrand);
        // getCategoryName falls back to "其它" for unknown codes, so in practice the label is hidden
        // only if that method returns blank.
        if (StringUtils.isNotBlank(categoryName)) {
            tv_consumer_type.setVisibility(View.VISIBLE);
            tv_consumer_type.setText(categoryName);
        } else {
            tv_consumer_type.setVisibility(View.GONE);
        }

        //设置支付方式
        tv_detail_payment.setText(paymentModeName);

        //是手机支付吗?
        boolean isPhonePay = false;
        // The code treats payment modes "1209" and "1000" as phone payment. Only then, and only
        // when ReceiptBuilder.isMode1209Printer() is true, is the print-purchase-order button
        // shown.
        if ("1209".equals(payType) || "1000".equals(payType)) {
            isPhonePay = true;
        }
        //是打印机A的话,且是手机支付时,显示打印签购单按钮
        if (ReceiptBuilder.isMode1209Printer() && isPhonePay) {
            btn_print_purchase_order.setVisibility(View.VISIBLE);
            btn_print_purchase_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //订单id
                    String orderId = recordDetail.getOrderId();
                    // The order id is read again at click time rather than captured, so it
                    // reflects recordDetail as it is then.
                    presenter.loadPrintData(orderId);
                }
            });
        } else {
            btn_print_purchase_order.setVisibility(View.GONE);
        }

        //只有惠买单消费,充值,快速收款订单可以退款
        boolean needCheck = false;
        // Only these three categories can be refunded, per the comment above; they are labelled
        // 惠买单消费, 充值 and 快速收款 in getCategoryName. Every other category hides both the refund button
        // and the status text.
        if ("901".equals(category) || "902".equals(category) || "909".equals(category)) {
            needCheck = true;
        }

        //非退款订单,显示退款按钮;退款订单显示订单状态
        if (needCheck) {
            // State "909" is the unrefunded original, "9071" is refund in progress and "1000" is
            // refunded. Any other state is shown as its raw code in the status text.
            switch (orderState) {
                case "909": //原始交易(未退款),退款按钮要显示
                    tv_detail_refund_state.setVisibility(View.GONE);
                    btn_refund.setVisibility(View.VISIBLE);
                    btn_refund.setText("退款");
                    // The Activity itself handles the click; onClick routes it by view id to
                    // presenter.loadRefundData.
                    btn_refund.setOnClickListener(this);
                    break;

                case "9071": //退款中(需要按钮隐藏，显示退款中)
                    btn_refund.setVisibility(View.GONE);
                    tv_detail_refund_state.setVisibility(View.VISIBLE);
                    tv_detail_refund_state.setText("退款中");
                    break;

                case "1000": //已退款(需要按钮隐藏，显示已退款)
                    btn_refund.setVisibility(View.GONE);
                    tv_detail_refund_state.setVisibility(View.VISIBLE);
                    tv_detail_refund_state.setText("已退款");
                    break;

                default:
                    btn_refund.setVisibility(View.GONE);
                    tv_detail_refund_state.setVisibility(View.VISIBLE);

                    //其他状态
                    tv_detail_refund_state.setText(orderState);

                    break;
            }

        } else {
            btn_refund.setVisibility(View.GONE);
            tv_detail_refund_state.setVisibility(View.GONE);
        }

        //交易明细
        btn_detail_print.setVisibility(View.VISIBLE);

        // 品牌
        if (brandMode) {
            // 管理员
            if (StaffInfoStore.getInstance().isMaster()) {
                // Both brand and non-brand paths first copy fromBrand into recordDetail with
                // setBrand, because the print job and the save screen receive the whole record.
                btn_detail_print.setText("打印");
                btn_detail_print.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        recordDetail.setBrand(fromBrand);
                        PrintController.getInstance().startQuickRecordPrint(recordDetail, true);
                    }
                });
            }
            else {
                // In brand mode, non-master staff get the same save action as non-brand mode,
                // which opens CheckPictureActivity with the record.
                btn_detail_print.setText("保存");
                btn_detail_print.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        recordDetail.setBrand(fromBrand);

                        Intent intent = CheckPictureActivity.createIntent(context, recordDetail);
                        context.startActivity(intent);
                    }
                });
            }
        }
        else {
            btn_detail_print.setText("保存");
            btn_detail_print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recordDetail.setBrand(fromBrand);

                    Intent intent = CheckPictureActivity.createIntent(context, recordDetail);
                    context.startActivity(intent);
                }
            });
        }

        // Every optional amount section starts hidden. Only category "901" reopens some of them
        // below, so other categories show just the header fields, allocations, principal and final
        // amount.
        ll_original_amount.setVisibility(View.GONE);
        ll_charge.setVisibility(View.GONE);
        ll_used.setVisibility(View.GONE);
        ll_get.setVisibility(View.GONE);
        ll_non_part.setVisibility(View.GONE);
        line_detail.setVisibility(View.GONE);

        // Each of the following text rows is shown only when its value is not blank, to avoid an
        // empty label next to a prefix.
        tv_detail_time.setText(time);
        tv_detail_order_no.setText(String.format("订单号：%s", orderNo));

        if (StringUtils.isNotBlank(staffName)) {
            tv_detail_staff_name.setVisibility(View.VISIBLE);
            tv_detail_staff_name.setText(String.format("服务员：%s", staffName));
        } else {
            tv_detail_staff_name.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(memberNo)) {
            tv_detail_userno.setVisibility(View.VISIBLE);
            tv_detail_userno.setText(String.format("会员卡号：%s", memberNo));
        } else {
            tv_detail_userno.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(nickName)) {
            tv_detail_nickname.setVisibility(View.VISIBLE);
            tv_detail_nickname.setText(String.format("顾客昵称：%s", nickName));
        } else {
            tv_detail_nickname.setVisibility(View.GONE);
        }

        //桌号
        String tableNoValue = recordDetail.getTableNo();
        // tableNo stays null when there is no table number, which the later "901" branch uses to
        // substitute "前台". Example: "5" becomes "5号桌".
        String tableNo = null;
        if (StringUtils.isNotBlank(tableNoValue)) {
            tableNo = String.format("%s号桌", tableNoValue);
        }
        if (StringUtils.isNotBlank(tableNo)) {
            tv_detail_table_no.setVisibility(View.VISIBLE);
            tv_detail_table_no.setText(tableNo);
        } else {
            tv_detail_table_no.setVisibility(View.GONE);
        }

        // For "901" orders the table row is always visible, showing either "N号桌" or "前台", and the
        // original amount row is shown alongside the strategy breakdown.
        if ("901".equals(category)) {
            if (StringUtils.isBlank(tableNo)) {
                tableNo = "前台";
            }

            tv_detail_table_no.setVisibility(View.VISIBLE);

            tv_detail_table_no.setText(tableNo);

            ll_original_amount.setVisibility(View.VISIBLE);
            String originalAmountValue = String.format("￥%.2f", originalAmountDouble);
            tv_original_amount.setText(originalAmountValue);

            //策略
            Strategy strategy = recordDetail.getStrategy();
            // Without a strategy, all discount sections and the dotted divider stay hidden.
            if (strategy == null) {
                ll_charge.setVisibility(View.GONE);
                ll_used.setVisibility(View.GONE);
                ll_get.setVisibility(View.GONE);
                ll_non_part.setVisibility(View.GONE);
                line_detail.setVisibility(View.GONE);

            } else {
                line_detail.setVisibility(View.VISIBLE);

                //不参与优惠的产品
                NonPart nonPart = strategy.getNonPart();
                // A non-participating item is shown as "▶ name" with its amount in yuan to two
                // decimals.
                if (nonPart == null) {
                    ll_non_part.setVisibility(View.GONE);
                } else {
                    ll_non_part.setVisibility(View.VISIBLE);
                    tv_non_part_content.setText(String.format("▶ %s", nonPart.getName()));
                    tv_non_part_amount.setText(String.format("¥%.2f", nonPart.getAmount()));
                }

                //充值,升级
                final List<StrategyBean> charges = strategy.getCharges();
                final List<StrategyBean> upgrades = strategy.getUpgrades();
                // Gathers the extra rows for the gift list. The first charge entry is the recharge
                // itself, and every later charge entry plus all upgrades count as gifts. Example:
                // three charges and one upgrade give one "充值" line and three gift rows.
                final List<StrategyBean> giveStrategyBeans = new ArrayList<>();
                // Upgrades are only considered inside this branch, so they are not shown when
                // there are no charges.
                if (CollectionUtils.isNotEmpty(charges)) {
                    ll_charge.setVisibility(View.VISIBLE);

                    //充值
                    StrategyBean chargeBean = charges.get(0);
                    if (chargeBean != null) {
                        double chargeBeanAmount = chargeBean.getAmount();
                        tv_charge_amount.setVisibility(View.VISIBLE);
                        tv_charge_amount.setText(String.format("充值：%.2f元", chargeBeanAmount));
                    } else {
                        tv_charge_amount.setVisibility(View.GONE);
                    }

                    //赠送的金额=charges+upgrades
                    if (charges.size() > 1) {
                        // subList(1, size) skips the first entry, which is already shown as the
                        // recharge amount.
                        giveStrategyBeans.addAll(charges.subList(1, charges.size()));
                    }
                    if (CollectionUtils.isNotEmpty(upgrades)) {
                        giveStrategyBeans.addAll(upgrades);
                    }

                    if (CollectionUtils.isNotEmpty(giveStrategyBeans)) {
                        rl_give.setVisibility(View.VISIBLE);

                        //赠送的金额
                        ChargeAdapter<StrategyBean> chargeAdapter = new ChargeAdapter<>(context, giveStrategyBeans);
                        lv_charge.setAdapter(chargeAdapter);
                    } else {
                        rl_give.setVisibility(View.GONE);
                    }

                } else {
                    ll_charge.setVisibility(View.GONE);
                }

                //领取的优惠
                List got = strategy.getGot();
                // The raw List type is passed through to GotAdapter unchanged.
                if (CollectionUtils.isNotEmpty(got)) {
                    ll_get.setVisibility(View.VISIBLE);
                    GotAdapter gotAdapter = new GotAdapter<>(context, got);
                    lv_get.setAdapter(gotAdapter);
                } else {
                    ll_get.setVisibility(View.GONE);
                }

                //使用的优惠项目
                List used = strategy.getUsed();
                if (CollectionUtils.isNotEmpty(used)) {
                    // Used benefits are shown only when the adjusted reduction parses above zero.
                    // Example: reduction 5 with principal 5 for real income leaves 0, so the
                    // section stays hidden even though the list is non-empty.
                    if (NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(reduceAmount))) {
                        ll_used.setVisibility(View.VISIBLE);
                        tv_reduce_tip.setText("优惠项目");

                        // reduceAmount is printed as it stands rather than with %.2f, so its
                        // format comes from the record or from formatFlexible.
                        tv_reduce.setText(String.format("-￥%s", reduceAmount));

                        BenefitUsedAdapter benefitAdapter = new BenefitUsedAdapter<>(context, used);
                        lv_used.setAdapter(benefitAdapter);
                    } else {
                        ll_used.setVisibility(View.GONE);
                    }
                } else {
                    ll_used.setVisibility(View.GONE);
                }
            }

        }

        //如果是实际收款,且充值卡本金 > 0
        if (isRealIncome && NumberUtils.isAboveZero(chargePrincipal)) {
            // The principal line only applies to real-income orders with a positive principal,
            // matching the amount subtracted from the reduction earlier.
            ll_charge_principal.setVisibility(View.VISIBLE);
            tv_charge_principal_tip.setText("充值卡(本金部分)");
            tv_charge_principal.setText(String.format("-¥%.2f", chargePrincipal));
        } else {
            ll_charge_principal.setVisibility(View.GONE);
        }

        // Builds two parallel multi-line texts, one for business names and one for amounts, so
        // that row i of each column lines up.
        StringBuilder tipBuilder = new StringBuilder();
        StringBuilder amountBuilder = new StringBuilder();
        List<AllocatesData> allocatesList = recordDetail.getAllocates();
        if (CollectionUtils.isNotEmpty(allocatesList)) {
            ll_allocate.setVisibility(View.VISIBLE);
            for (AllocatesData allocatesData : allocatesList) {
                // Null entries and entries with a blank business name add nothing to either
                // builder, which keeps the two columns the same length.
                if (null == allocatesData) {
                    continue;
                }

                //业务名称
                String businessText = allocatesData.getBusinessText();
                //分摊金额
                double amount2 = allocatesData.getAmount();

                if (StringUtils.isNotBlank(businessText)) {
                    tipBuilder.append(businessText + "\n");
                    amountBuilder.append(String.format("-￥%.2f", amount2) + "\n");
                }
            }
            // Removes the trailing newline left by the loop. Example: entries A with 3 and B with
            // 2 give "A\nB" and "-￥3.00\n-￥2.00". If every entry was skipped, the section stays
            // visible but the text views are not changed.
            if (tipBuilder.length() > 0) {
                tipBuilder.deleteCharAt(tipBuilder.lastIndexOf("\n"));
                tv_allocate_tip.setText(tipBuilder.toString());
            }
            if (amountBuilder.length() > 0) {
                amountBuilder.deleteCharAt(amountBuilder.lastIndexOf("\n"));
                tv_allocate.setText(amountBuilder.toString());
            }

        } else {
            ll_allocate.setVisibility(View.GONE);
        }

        // This second write to tv_detail_payment overrides the one made earlier. The payment mode
        // text is blanked when the amount after reduction rounds to zero, since nothing was
        // actually paid by that method.
        String payModeName;
        //金额为0时,不显示支付方式
        if (NumberUtils.isZero(subtractRoundedReduce)) {
            payModeName = "";
        } else {
            payModeName = paymentModeName;
        }

        tv_type.setText("实际收银：");

        //设置实际收款金额
        tv_final_amount.setText(String.format("¥%.2f", subtractRoundedReduce));
        //设置支付方式
        tv_detail_payment.setText(payModeName);
    }

    @Override
    protected void initListeners() {
        // The presenter reports back through this Activity's RefundView methods, so setView must
        // follow construction before any load call.
        presenter = new RecordDataPresenter(context);
        presenter.setView(this);
    }

    /**
     * Maps an order category code to its display label, with the brand-prefixed variant for codes
     * 904, 902, 903, 905 and 906 when fromBrand is true. Codes 909, 901, 924 and 907 have a single
     * label, and anything else maps to "其它". A null category would fail in the string switch.
     */
    public String getCategoryName(String category, boolean fromBrand) {
        //获取订单类型
        String categoryName = "";
        switch (category) {
            case "904":
                if (fromBrand) {
                    categoryName = "品牌会员升级";
                } else {
                    categoryName = "会员升级";
                }
                break;

            case "909":
                categoryName = "快速收款";
                break;

            case "902":
                if (fromBrand) {
                    categoryName = "品牌充值";
                } else {
                    categoryName = "充值";
                }
                break;

            case "903":
                if (fromBrand) {
                    categoryName = "品牌售券";
                } else {
                    categoryName = "售券";
                }
                break;

            case "905":
                if (fromBrand) {
                    categoryName = "品牌砍价购买";
                } else {
                    categoryName = "砍价购买";
                }
                break;

            case "906":
                if (fromBrand) {
                    categoryName = "品牌抽奖购买";
                } else {
                    categoryName = "抽奖购买";
                }
                break;

            case "901":
                categoryName = "惠买单消费";
                break;

            case "924":
                categoryName = "在线接单";
                break;

            case "907":
                categoryName = "打赏";
                break;

            default:

                categoryName = "其它";
                break;
        }
        return categoryName;
    }

    /**
     * Handles the refund button, the only view registered with this listener.
     */
    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped so that only one refund request is sent.
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        int id = v.getId();
        final String orderId;
        switch (id) {
            case R.id.btn_refund:
                orderId = this.recordDetail.getOrderId();
                // Logs the order number before the request so that the refund attempt can be
                // traced.
                LogUtil.logMessage(String.format("orderNo(%s)", this.recordDetail.getNo()));
                presenter.loadRefundData(orderId);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // presenter is null if initListeners never ran, so detach is guarded.
        if (null != presenter) {
            presenter.detach();
        }
    }

    /**
     * Runs on the main thread because it changes views. It only acts when the event's order id
     * equals this record's non-blank id, so refunds of other orders are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefundSuccess(EvenRefundSuccess evenRefundSuccess) {
        final String orderId = recordDetail.getOrderId();
        if (StringUtils.isNotBlank(orderId) && orderId.equals(evenRefundSuccess.getOrderId())) {
            // The state is also written into recordDetail, so anything that later reads or prints
            // the record sees it as refunded ("1000").
            this.recordDetail.setState("1000");
            //更改订单状态
            btn_refund.setVisibility(View.GONE);
            tv_detail_refund_state.setVisibility(View.VISIBLE);
            tv_detail_refund_state.setText("已退款");
        }
    }

    /**
     * Builds the launch intent under the same extra key that initViews reads.
     */
    public static Intent getStartIntent(Context context, RecordDetail recordDetail) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("recordDetail", recordDetail);
        return intent;
    }

    @Override
    public void loadMandatoryUpdate(String message) {
        // Forwards the presenter's mandatory-update signal as an app-wide event; the message text
        // is not used.
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());//发布强制升级事件
    }

    @Override
    public void showToast(String message) {
        // Falls back to the print-data failure text when the presenter supplies no message.
        showTipDialog(StringUtils.isBlank(message) ? "获取打印数据失败" : message);
    }

    @Override
    public void showSuccessMessage(String message) {
        // Shows the message in a tip dialog, with the refund-data failure text as fallback when it
        // is blank.
        showTipDialog(StringUtils.isBlank(message) ? "获取退款数据失败" : message);
    }

    @Override
    public void showErrorMessage(String message) {
        // 显示错误对话框
        showTipDialog(message);
    }

    /**
     * Handles the return from the external intent started in startCardSdk.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.logMessage(String.format("OrderDetailActivity---onActivityResult---resultCode(%d)", resultCode));

        // 18: 打印签购单的请求码
        if (requestCode == 18) {
            // On the isMode1209Printer path a tip dialog tells the user where to reprint if
            // nothing came out, and the returned data is logged. Otherwise only the progress
            // dialog is dismissed.
            if (ReceiptBuilder.isMode1209Printer()) {
                showTipDialog("签购单若未打印出票，请前往\"富掌柜收银\"交易记录打印");
                // 记录打印签购单结果
                logFuiouReprint(resultCode, data);
            } else {
                hideProgressDialog();
            }
        }
    }

    /**
     * Gets the device-specific print intent from the selected provider and starts it for result
     * under request code 18. A missing provider, a null intent or no handling activity all end
     * with the progress dialog hidden and a message shown.
     */
    private void startCardSdk(String orderNumber, String tradeNo) {
        PrintIntentProvider printIntentProvider = PrintProviderSelector.getInstance().getProvider();
        Intent intent = null;
        if (printIntentProvider != null) {
            intent = printIntentProvider.buildPrintReceiptIntent(orderNumber, tradeNo);
        }

        if (intent != null) {
            try {
                LogUtil.logMessage("TEST", "OrderDetailActivity", "tradeNo---" + tradeNo);
                startActivityForResult(intent, 18);
            } catch (ActivityNotFoundException e) {
                hideProgressDialog();
                showMsg("请先安装该设备的刷卡SDK");
            } catch (Exception e) {
                hideProgressDialog();
                showMsg(e.getMessage());
            }
        } else {
            hideProgressDialog();
            showMsg("请先安装该设备的刷卡SDK");
        }
    }

    @Override
    public void loadRefundSuccess(RefundResult refundResult) {
        // A null result stops with a message and opens nothing.
        if (refundResult == null) {
            showMsg("refundResult == null");
            return;
        }
        String category = refundResult.getCategory();
        // The category from the result is passed to RefundActivity together with the result
        // itself.
        startActivity(RefundActivity.newIntent(context, category, refundResult));
    }

    /**
     * Receives card data from the presenter and hands it to startCardSdk, with the trace number as
     * the first argument and the trade number as the second.
     */
    @Override
    public void loadRefundData(CardRefundData cardRefundData) {
        if (cardRefundData == null) {
            showMsg("cardRefundData == null");
            return;
        }
        String tradeNo = cardRefundData.getTradeNo();
        String traceNo = cardRefundData.getTraceNo();
        startCardSdk(traceNo, tradeNo);
    }

    /**
     * 记录富友打印签购单的结果
     *
     * @param resultCode 结果返回码
     * @param data       结果返回意图对象
     */
    private void logFuiouReprint(int resultCode, Intent data) {

        // Logs the parsed result of the returned intent for the purchase-order reprint; resultCode
        // is not used here.
        LogUtil.logMessage("OrderDetailActivity-富友打印签购单结果(fuiouCardPayReprintData)---------" +
                PayResultParser.getInstance().parseFuiouReprint(data).toString());
    }
}
