/*
 * Binds each RecordDetail in the list to one row. The row shows either a collapsed summary or an
 * expanded detail panel, chosen by the record's open flag. For every row, convert fetches the
 * views, fills them from the record at that position, then wires the print/save button, in that
 * order. The view fields are overwritten on each bind, so they only ever refer to the row bound
 * most recently. The detail panel adds the strategy sections (top-up, benefits used, benefits got,
 * non-participating amount). For successful orders it also adds a payment summary whose pay-way
 * text can be replaced with the top-up-card label.
 */
package com.soldania.shop.ui.adapter.record;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.print.PrintController;
import com.soldania.shop.models.entity.NonPart;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.entity.Strategy;
import com.soldania.shop.models.entity.StrategyBean;
import com.soldania.shop.models.entity.UsedBean;
import com.soldania.shop.models.enumeration.OrderState;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.SpanUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.ui.act.statis.CheckPictureActivity;
import com.soldania.shop.ui.adapter.holder.BaseViewHolder;
import com.soldania.shop.ui.adapter.listview.BenefitUsedAdapter;
import com.soldania.shop.ui.adapter.listview.ChargeAdapter;
import com.soldania.shop.ui.adapter.listview.GotAdapter;
import com.soldania.shop.ui.widget.BenefitListView;
import com.soldania.shop.ui.widget.DottedLineView;
import com.soldania.shop.ui.widget.NoFocusListView;
import com.soldania.shop.cache2.ActivateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单列表数据适配器
 */
public class ConsumeRecordDetailAdapter<T> extends RecordDetailAdapter<T> {

    /**
     * Views of the collapsed summary row, shown while the record is not open.
     */
    private RelativeLayout mItemRecord;
    private TextView mItemOrderTime;
    private TextView mItemTableNo;
    private TextView mItemAmount;
    private TextView mItemPayWay;
    private TextView mItemStateText;
    private ImageView mItemStateIcon;
    private TextView mItemOrderNo;
    private TextView mItemUserno;
    private TextView mItemNickname;

    /**
     * Views of the expanded detail panel. Several of them repeat summary values so the row reads
     * the same whichever panel is visible.
     */
    private LinearLayout mLlDetail;
    private TextView mTvDetailTime;
    private TextView mTvDetailTableNo;
    private TextView mTvDetailState;
    private ImageView mImvDetailState;
    private TextView mTvDetailNo;
    private TextView mTvDetailStaff;

    private DottedLineView mDottedTopLineOne;
    private DottedLineView mDottedTopLineTwo;

    /**
     * Strategy sections of the detail panel; each one is shown or hidden independently according
     * to the record's strategy data.
     */
    private LinearLayout mLlCharge;
    private TextView mTvChargeAmount;
    private NoFocusListView mLvCharge;
    private LinearLayout mLayoutUsed;
    private BenefitListView mLvUsed;
    private LinearLayout mLayoutGet;
    private BenefitListView mLvGet;
    private LinearLayout mLayoutNonPart;
    private TextView mTvNonPartAmount;
    private TextView mTvNonPartContent;

    private TextView mItemDetailUserno;
    private TextView mItemDetailNickname;

    private TextView mTvOriginalAmount;

    private RelativeLayout mLayoutPay;
    private TextView mTvPayWay;
    private TextView mTvFinalAmount;

    private RelativeLayout mRlGive;

    private Button mBtnPrint;

    /**
     * When true, the button reads "打印" and sends the record to PrintController. When false, it
     * reads "保存" and opens CheckPictureActivity instead.
     */
    private boolean mIsCanPrint;

    {
        // Read once per adapter instance. The button label and its click action both follow this
        // value, so a later change to ReceiptBuilder.isAnyKnownPrinter() only shows up in a new adapter.
        mIsCanPrint = ReceiptBuilder.isAnyKnownPrinter();
    }

    public ConsumeRecordDetailAdapter(Context context, List<T> datas) {
        super(context, datas, R.layout.adapter_consume_record_detail);
    }

    /**
     * The order matters. initData sets the button's visibility from isPrintableEnabled alone, and
     * setListener then refines it by order state. Running them the other way round would let
     * initData undo setListener's choice.
     */
    @Override
    public void convert(BaseViewHolder holder, final int position) {
        initView(holder);
        initData(position);
        setListener(position);
    }

    /**
     * Re-fetches every view from the holder on each bind, because the fields are shared by all
     * rows. The button label is set here from mIsCanPrint, so it always matches the click action
     * that setListener attaches.
     */
    private void initView(BaseViewHolder holder) {
        mItemRecord = holder.getView(R.id.item_record);
        mItemOrderTime = holder.getView(R.id.item_order_time);
        mItemTableNo = holder.getView(R.id.item_table_no);
        mItemAmount = holder.getView(R.id.item_amount);
        mItemPayWay = holder.getView(R.id.item_payway);
        mItemStateText = holder.getView(R.id.item_state_text);
        mItemStateIcon = holder.getView(R.id.item_state_icon);
        mItemOrderNo = holder.getView(R.id.item_order_no);
        mItemUserno = holder.getView(R.id.item_userno);
        mItemNickname = holder.getView(R.id.item_nickname);

        mLlDetail = holder.getView(R.id.ll_detail);
        mTvDetailTime = holder.getView(R.id.tv_detail_order_time);
        mTvDetailTableNo = holder.getView(R.id.tv_detail_table_no);
        mTvDetailState = holder.getView(R.id.tv_detail_state);
        mImvDetailState = holder.getView(R.id.imv_detail_state);
        mTvDetailNo = holder.getView(R.id.tv_order_no);
        mTvDetailStaff = holder.getView(R.id.tv_staff_name);
        mItemDetailUserno = holder.getView(R.id.item_detail_userno);
        mItemDetailNickname = holder.getView(R.id.item_detail_nickname);

        mTvOriginalAmount = holder.getView(R.id.tv_original_amount);

        mDottedTopLineOne = holder.getView(R.id.tv_topline_one);

        mLlCharge = holder.getView(R.id.ll_charge);
        mTvChargeAmount = holder.getView(R.id.tv_charge_amount);
        mRlGive = holder.getView(R.id.rl_give);
        mLvCharge = holder.getView(R.id.lv_charge);
        mLayoutUsed = holder.getView(R.id.ll_detail_used);
        mLvUsed = holder.getView(R.id.lv_used);
        mLayoutGet = holder.getView(R.id.ll_detail_get);
        mLvGet = holder.getView(R.id.lv_get);
        mLayoutNonPart = holder.getView(R.id.ll_non_part);
        mTvNonPartAmount = holder.getView(R.id.tv_non_part_amount);
        mTvNonPartContent = holder.getView(R.id.tv_non_part_content);

        mBtnPrint = holder.getView(R.id.btn_print);
        if (mIsCanPrint) {
            mBtnPrint.setText("打印");
        } else {
            mBtnPrint.setText("保存");
        }

        mLayoutPay = holder.getView(R.id.rl_pay);
        mDottedTopLineTwo = holder.getView(R.id.tv_topline_two);
        mTvPayWay = holder.getView(R.id.tv_pay_way);
        mTvFinalAmount = holder.getView(R.id.tv_final_amount);
    }


    /**
     * Fills both panels from the record at this position. Every optional view is explicitly set to
     * VISIBLE or hidden in both branches, so a recycled row never keeps visibility left over from
     * another record.
     */
    private void initData(int position) {
        final RecordDetail recordDetail = (RecordDetail) mDatas.get(position);

        // Keeps the text from the last space onward, so "yyyy-MM-dd HH:mm" becomes " HH:mm" with
        // the space included. Text with no space passes through unchanged, and so does text that
        // isNotEmpty rejects.
        String time = recordDetail.getCheckTime();
        if (StringUtils.isNotEmpty(time) && time.contains(" ")) {
            time = time.substring(time.lastIndexOf(" "), time.length());
        }

        String tableNo = recordDetail.getTableNo();
        String payway = recordDetail.getPaymentModeText();
        String state = recordDetail.getState();
        String no = recordDetail.getNo();
        String staff = recordDetail.getStaffName();
        String nickname = recordDetail.getNickName();
        String userno = recordDetail.getUserName();

        // A table number such as "12" becomes "12号桌". An empty table number marks a front-desk
        // order and is shown as "前台".
        if (StringUtils.isNotEmpty(tableNo)) {
            tableNo = String.format("%s号桌", tableNo);
        } else {
            tableNo = "前台";
        }

        mItemOrderTime.setText(time);
        mItemOrderNo.setText(String.format(" 订单号：%s", no));
        mItemPayWay.setText(payway);
        mItemTableNo.setText(tableNo);
        // The member number goes to the summary and detail views together, and both are hidden
        // when it is empty. The nickname block below follows the same pattern.
        if (StringUtils.isNotEmpty(userno)) {
            mItemUserno.setVisibility(View.VISIBLE);
            mItemUserno.setText(String.format(" 上宾号：%s", userno));
            mItemDetailUserno.setVisibility(View.VISIBLE);
            mItemDetailUserno.setText(String.format(" 上宾号：%s", userno));
        } else {
            mItemUserno.setVisibility(View.GONE);
            mItemDetailUserno.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(nickname)) {
            mItemNickname.setVisibility(View.VISIBLE);
            mItemNickname.setText(String.format(" 顾客昵称：%s", nickname));
            mItemDetailNickname.setVisibility(View.VISIBLE);
            mItemDetailNickname.setText(String.format(" 顾客昵称：%s", nickname));
        } else {
            mItemNickname.setVisibility(View.GONE);
            mItemDetailNickname.setVisibility(View.GONE);
        }

        // With no amount, the summary amount uses INVISIBLE so the row layout keeps its space,
        // while the detail original-amount line uses GONE and collapses.
        String amount = recordDetail.getAmount();
        if (StringUtils.isNotEmpty(amount)) {
            mItemAmount.setVisibility(View.VISIBLE);
            mItemAmount.setText(String.format(mContext.getResources().getString(R.string.gist_amount), amount));
         
            // Formats the original-amount string, then highlights the "¥" + amount substring
            // inside it in color_ff5a4f. For amount "88", "¥88" is coloured.
            SpannableString ss1 = SpanUtils.highlightText(String.format(mContext.getResources().getString(R.string.original_amount), recordDetail.getAmount()), String.format("¥%s", recordDetail.getAmount()), mContext.getResources().getColor(R.color.color_ff5a4f));
            mTvOriginalAmount.setVisibility(View.VISIBLE);
            mTvOriginalAmount.setText(ss1);
        } else {
            mItemAmount.setVisibility(View.INVISIBLE);
            mTvOriginalAmount.setVisibility(View.GONE);
        }
        // The same state rendering is applied to the summary views here and to the detail views
        // below.
        setRecordStateIcon(mItemStateText, mItemStateIcon, state);

        mTvDetailTime.setText(time);
        mTvDetailTableNo.setText(tableNo);
        setRecordStateIcon(mTvDetailState, mImvDetailState, state);
        mTvDetailNo.setText(String.format(mContext.getResources().getString(R.string.dra_adapter_no), no));
        if (StringUtils.isNotEmpty(staff)) {
            mTvDetailStaff.setVisibility(View.VISIBLE);
            mTvDetailStaff.setText(String.format(mContext.getResources().getString(R.string.dra_adapter_detail_operator), staff));
        } else {
            mTvDetailStaff.setVisibility(View.GONE);
        }

        // This visibility is provisional; setListener runs after this and may override it based on
        // the order state.
        if (ActivateHelper.isPrintableEnabled()) {
            mBtnPrint.setVisibility(View.VISIBLE);
        } else {
            mBtnPrint.setVisibility(View.GONE);
        }
        // Set while scanning the used benefits below. It is read only in the payment block, to
        // decide whether the pay way is relabelled.
        boolean isCharge = false;

        Strategy strategy = recordDetail.getStrategy();
        // With no strategy, the second dotted line and all four strategy sections are hidden.
        if (strategy == null) {
            mDottedTopLineTwo.setVisibility(View.GONE);
            mLayoutNonPart.setVisibility(View.GONE);
            mLlCharge.setVisibility(View.GONE);
            mLayoutUsed.setVisibility(View.GONE);
            mLayoutGet.setVisibility(View.GONE);
        } else {
            mDottedTopLineTwo.setVisibility(View.VISIBLE);
            List<StrategyBean> charges = strategy.getCharges();
            List<StrategyBean> upgrades = strategy.getUpgrades();
            List<StrategyBean> giveCharges = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(charges)) {
                mLlCharge.setVisibility(View.VISIBLE);

                // The first charge entry is the top-up itself. With charges [A, B, C], A's amount
                // is shown and B and C go into the gift list, followed by any upgrades.
                StrategyBean strategyBean = charges.get(0);
                if (strategyBean != null) {
                    double amt = strategyBean.getAmount();
                    mTvChargeAmount.setVisibility(View.VISIBLE);
                    // The amount is formatted to two decimals, so 100.0 shows as "充值  100.00元".
                    mTvChargeAmount.setText(String.format("充值  %.2f元", amt));
                } else {
                    mTvChargeAmount.setVisibility(View.GONE);
                }

                // 赠送充值项目
                if (charges.size() > 1) {
                    // addAll copies the elements of the subList view into giveCharges.
                    giveCharges.addAll(charges.subList(1, charges.size()));
                }

                // 升级项目 统计到赠送项目中
                if (CollectionUtils.isNotEmpty(upgrades)) {
                    giveCharges.addAll(upgrades);
                }

                // The gift list is shown only when at least one extra charge or upgrade exists. A
                // new ChargeAdapter is created on every bind.
                if (CollectionUtils.isNotEmpty(giveCharges)) {
                    mRlGive.setVisibility(View.VISIBLE);
                    ChargeAdapter chargeAdapter = new ChargeAdapter(mContext, giveCharges);
                    mLvCharge.setAdapter(chargeAdapter);
                } else {
                    mRlGive.setVisibility(View.GONE);
                }

            } else {
                mLlCharge.setVisibility(View.GONE);
            }

            List<UsedBean> used = strategy.getUsed();
            // The scan stops at the first non-null bean whose type matches either of the two
            // codes. The whole used list, including any null beans, is still handed to
            // BenefitUsedAdapter.
            if (CollectionUtils.isNotEmpty(used)) {
                if (used != null) {
                    for (UsedBean bean : used) {
                        if (bean != null) {
                            if ("CHARGECONSUME".equals(bean.getType())||"6011".equals(bean.getType())) {
                                isCharge = true;
                                break;
                            }
                        }
                    }
                }
                mLayoutUsed.setVisibility(View.VISIBLE);
                BenefitUsedAdapter usedAdapter = new BenefitUsedAdapter(mContext, used);
                mLvUsed.setAdapter(usedAdapter);
            } else {
                mLayoutUsed.setVisibility(View.GONE);
            }

            // Passed to GotAdapter as a raw List, without an element type.
            List got = strategy.getGot();
            if (CollectionUtils.isNotEmpty(got)) {
                mLayoutGet.setVisibility(View.VISIBLE);
                GotAdapter gotAdapter = new GotAdapter(mContext, got);
                mLvGet.setAdapter(gotAdapter);
            } else {
                mLayoutGet.setVisibility(View.GONE);
            }

            NonPart nonPart = strategy.getNonPart();
            if (nonPart == null) {
                mLayoutNonPart.setVisibility(View.GONE);
            } else {
                mLayoutNonPart.setVisibility(View.VISIBLE);
                // A non-part named "X" with amount 5 shows "▶ X" and "¥5.00".
                mTvNonPartContent.setText(String.format("▶ %s", nonPart.getName()));
                mTvNonPartAmount.setText(String.format("¥%.2f", nonPart.getAmount()));
            }
        }

        // The payment summary appears only for successful order states. The print button is gated
        // on the same check in setListener.
        if (OrderState.get(recordDetail.getState()).isSuccess()) {
            mLayoutPay.setVisibility(View.VISIBLE);

            if (StringUtils.isNotEmpty(amount)) {
                mTvFinalAmount.setVisibility(View.VISIBLE);
                String discounts = recordDetail.getReduceAmount();
                // The final amount is the amount minus the reduce amount. For amount "100" and
                // reduce "20", it is 80 and shows as "实际收银 ¥80.00", with "¥80.00" highlighted. If
                // isPositive accepts the result and a top-up-card use was found, the summary row's
                // pay way is replaced too.
                double finalAmount = NumberUtils.toDouble(amount) - NumberUtils.toDouble(discounts);
                if (NumberUtils.isPositive(finalAmount) && isCharge) {
                    payway="充值卡支付";
                    mItemPayWay.setText(payway);
                }
                mTvFinalAmount.setText(SpanUtils.highlightText(String.format("实际收银 ¥%.2f", finalAmount), String.format("¥%.2f", finalAmount), mContext.getResources().getColor(R.color.color_ff5a4f)));
            } else {
                mTvFinalAmount.setVisibility(View.GONE);
            }
            // payway may already hold the replaced label here, so the detail pay way matches the
            // summary row.
            mTvPayWay.setText(payway);
        } else {
            mLayoutPay.setVisibility(View.GONE);
        }

        // The open flag is toggled by RecordTitleAdatper.onItemClick, and exactly one of the two
        // panels is visible.
        if (recordDetail.isOpen()) {
            mLlDetail.setVisibility(View.VISIBLE);
            mItemRecord.setVisibility(View.GONE);
        } else {
            mLlDetail.setVisibility(View.GONE);
            mItemRecord.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Outcomes by case. A non-successful order hides the button. A successful order with printing
     * enabled gets the print or save action, depending on mIsCanPrint. With printing disabled, a
     * print-capable device hides the button but keeps its space, and a device without a printer
     * still gets the save action. recordDetail is captured as final, so a click acts on this row's
     * record even after the fields are rebound.
     */
    private void setListener(final int position) {
        final RecordDetail recordDetail = (RecordDetail) mDatas.get(position);

        if (OrderState.get(recordDetail.getState()).isSuccess()) {
            if (ActivateHelper.isPrintableEnabled()) {
                mBtnPrint.setVisibility(View.VISIBLE);
                if (mIsCanPrint) {
                    mBtnPrint.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            PrintController.getInstance().startQuickRecordPrint(recordDetail, true);
                        }
                    });
                } else {
                    mBtnPrint.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mContext.startActivity(CheckPictureActivity.createIntent(mContext, recordDetail));
                        }
                    });
                }
            } else {
                if (mIsCanPrint) {
                    mBtnPrint.setVisibility(View.INVISIBLE);
                } else {
                    mBtnPrint.setVisibility(View.VISIBLE);
                    mBtnPrint.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mContext.startActivity(CheckPictureActivity.createIntent(mContext, recordDetail));
                        }
                    });
                }
            }
        } else {
            mBtnPrint.setVisibility(View.GONE);
        }
    }
}
