/*
 * Feeds a RecyclerView list of bill records that mixes date header rows and record rows, choosing
 * each row's layout from that record's own item type. onBindViewHolder passes each row to
 * setValues, which dispatches by holder class to setHeaderValues or setItemValues. The item path
 * shows or hides dozens of views per record, and holders are recycled, so optional groups are set
 * explicitly on each bind. The consumer type fixed at construction picks the amount label for all
 * rows, and whether the settlement and discount breakdown appears. Row buttons forward to the
 * OnRefundClick callback with the bound position, while receipt buttons print or open a picture
 * screen directly.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldania.shop.R;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.print.PrintController;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.ToastUtils;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.AppLogger;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.entity.AllocatesData;
import com.soldania.shop.models.entity.NonPart;
import com.soldania.shop.models.entity.RecordData;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.entity.Strategy;
import com.soldania.shop.models.entity.StrategyBean;
import com.soldania.shop.models.enumeration.PaymentMode;
import com.soldania.shop.ui.act.record.CheckPictureActivity;
import com.soldania.shop.ui.adapter.listview.BenefitUsedAdapter;
import com.soldania.shop.ui.adapter.listview.GotAdapter;
import com.soldania.shop.ui.widget.BenefitListView;
import com.soldania.shop.ui.widget.DottedLineView;
import com.soldania.shop.ui.widget.NoFocusListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on BaseRecyclerViewAdapter for mList, mOnItemClickListener and getView. mList indexes
 * must match adapter positions, since every bind reads mList.get(position).
 */
public class RecordAdapter extends BaseRecyclerViewAdapter<RecordData> {

    /**
     * onCreateViewHolder matches the values returned by RecordData.getItemType() against these:
     * TYPE_TITLE builds a date header and TYPE_ITEM a record row. In decimal they are 16 and 17.
     */
    public static final int TYPE_TITLE = 0x010;
    public static final int TYPE_ITEM = 0x011;

    /**
     * Taken once at construction from ReceiptBuilder.isAnyKnownPrinter(). It decides between
     * printing and saving receipts for the adapter's whole lifetime, while the btn_saler label
     * rechecks the printer on every bind.
     */
    private boolean mIsCanPrint;
    private Context mContext;

    /**
     * Receives every row button action. The click handlers call it without a null check, so a null
     * value fails only when such a button is tapped.
     */
    private OnRefundClick mOnRefundClick;

    /**
     * Selects the amount label and the settlement/discount section in setItemValues; one value
     * applies to every row.
     */
    private int mConsumerType;

    public RecordAdapter(List<RecordData> list, Context context, int consumerType, OnRefundClick onRefundClick) {
        super(list);
        this.mContext = context;
        this.mIsCanPrint = ReceiptBuilder.isAnyKnownPrinter();
        this.mConsumerType = consumerType;
        this.mOnRefundClick = onRefundClick;
    }

    /**
     * Fills a date header from the record at position; a null entry returns before touching the
     * holder.
     */
    private void setHeaderValues(HeaderViewHolder viewHolder, int position) {
        RecordData data = mList.get(position);
        if (data == null) {
            return;
        }
        String date = data.getDate();
        int successCount = data.getSuccessed();
        if (StringUtils.isNotBlank(date)) {
            viewHolder.mTvCheckDate.setText(date);
        }

        viewHolder.mTvSuccCount.setVisibility(View.GONE);
        viewHolder.mTvSuccCount.setText(String.format("成功买单：%d", successCount));
    }

    /**
     * Returns the record's own item type, which onCreateViewHolder expects to equal TYPE_TITLE or
     * TYPE_ITEM. A null or empty list yields 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (mList != null && mList.size() > 0) {
            return mList.get(position).getItemType();
        }
        return 0;
    }

    /**
     * Dispatches by holder class, so the header and item paths never mix.
     */
    private void setValues(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            setHeaderValues((HeaderViewHolder) holder, position);
        } else if (holder instanceof ItemViewHolder) {
            setItemValues((ItemViewHolder) holder, position);
        }
    }

    /**
     * Installs the whole-row click only if a listener is already set when the holder is created; a
     * listener set later reaches only holders created afterwards. The position is read at click
     * time through getLayoutPosition.
     */
    private void setItemOnClickEvent(RecyclerView.ViewHolder holder) {
        //设置item的onItemClick事件
        if (this.mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            });
        }
    }

    /**
     * Binds one record row in this order: payable amount, conditional buttons, refund state,
     * receipt button, summary and detail panels, consumer-type section, final amount, then which
     * panel is visible. Visibility is set on every path because the holder may still show a
     * previous record's state.
     */
    private void setItemValues(ItemViewHolder holder, int position) {
        RecordData recordData = mList.get(position);
        if (recordData == null)return;

        String state = recordData.getState();
        String category = recordData.getCategory();
        String taskId = recordData.getTaskId();
        String checkTime = recordData.getCheckTime();//买单时间
        String amountCheck = recordData.getAmount();//买单金额
        // amount is the parsed form of amountCheck. It feeds tv_amount, tv_original_amount and the
        // zero checks for consumer types 20 and 34.
        double amount = NumberUtils.parseDoubleOrZero(amountCheck);
        String paymentModeText = recordData.getPaymentModeText();//支付方式
        String paymentCode = recordData.getPaymentMode();
        String no = recordData.getNo();//订单号
        String orderId = recordData.getOrderId();//订单ID
        String staffName = recordData.getStaffName();//服务员
        String memberNo = recordData.getMemberNo();//用户卡号
        String nickName = recordData.getNickName();//用户昵称
        String reduceAmount = recordData.getReduceAmount();//优惠金额
        boolean isReal = recordData.isRealIncome();
        boolean isChargeCardPay = recordData.isConstainChargeCardPay();
        double chargePrincipal = recordData.getChargePrincipal();//充值卡消费本金金额
        // Computed from the unadjusted reduceAmount, before the real-income block below rewrites
        // it, so moving this line would change the final amount. With subtractRounded taking
        // amount minus reduce, amount "100" and reduce "30" give 70, later shown as ¥70.00.
        double repairAmount = NumberUtils.subtractRounded(2, NumberUtils.parseDoubleOrZero(amountCheck), NumberUtils.parseDoubleOrZero(reduceAmount));

        // For real-income records the displayed discount leaves out the charge principal, which is
        // shown separately in ll_charge_principal. For example, reduce 30 with principal 20 leaves
        // 10.
        if (isReal) {
            //实收时，优惠金额扣除充值卡本金部分
            double reduceAmountDouble = NumberUtils.parseDoubleOrZero(reduceAmount);
            double realReduce = NumberUtils.subtractRounded(2, reduceAmountDouble, chargePrincipal);
            reduceAmount = NumberUtils.formatFlexible(realReduce);
        }

        // Purchase-order printing applies only to records whose payment mode equals the
        // PaymentMode constant or "1000". The button also needs the isMode1209Printer check.
        boolean isPaymentCode = PaymentMode.CARD_TYPE_FUIOUPAY.equals(paymentCode) || "1000".equals(paymentCode);
        if (ReceiptBuilder.isMode1209Printer() && isPaymentCode) {
            holder.btn_print_purchase_order.setVisibility(View.VISIBLE);
            holder.btn_print_purchase_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured at bind time, as in every row callback below.
                    mOnRefundClick.onPrintPurchaseOrder(v, position);
                }
            });
        } else {
            holder.btn_print_purchase_order.setVisibility(View.GONE);
        }

        // A non-blank task id enables this button. Its label rechecks the printer on each bind
        // instead of using mIsCanPrint, but both labels lead to onPrintSaler.
        if (StringUtils.isNotBlank(taskId)) {
            holder.btn_saler.setVisibility(View.VISIBLE);
            if (ReceiptBuilder.isAnyKnownPrinter()) {
                holder.btn_saler.setText("打印活动码");
            } else {
                holder.btn_saler.setText("保存活动码到相册");
            }
            holder.btn_saler.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnRefundClick.onPrintSaler(v, position);
                }
            });
        } else {
            holder.btn_saler.setVisibility(View.GONE);
        }
        // Only these categories get refund handling; any other category hides the refund label,
        // the button and the detail label.
        boolean isRefundCategory = "901".equals(category) || "902".equals(category) || "909".equals(category) || "903".equals(category)
                || ("907".equals(category));
        if (isRefundCategory) {
            // state must be non-null for refundable categories, because switching on a null String
            // throws NullPointerException.
            switch (state) {
                case "909":
                    //未发起退款
                    holder.tv_refund_state.setVisibility(View.GONE);
                    holder.tv_detail_refund_state.setVisibility(View.GONE);
                    if ("907".equals(category)) {
                        // Category 907 is in the refundable set yet never shows the button in
                        // state 909; the listener below is attached either way.
                        holder.btn_refund.setVisibility(View.GONE);
                    } else {
                        holder.btn_refund.setVisibility(View.VISIBLE);
                        holder.btn_refund.setText("退款");
                    }
                    holder.btn_refund.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //退款
                            mOnRefundClick.onRefund(v, position);
                        }
                    });
                    break;
                case "1000":
                    //已退款
                    holder.tv_refund_state.setVisibility(View.VISIBLE);
                    holder.tv_refund_state.setText("已退款");
                    holder.btn_refund.setVisibility(View.GONE);
                    holder.tv_detail_refund_state.setVisibility(View.VISIBLE);
                    holder.tv_detail_refund_state.setText("已退款");
                    break;
                case "9071":
                    //退款中
                    holder.tv_refund_state.setVisibility(View.VISIBLE);
                    holder.tv_refund_state.setText("退款中");
                    holder.btn_refund.setVisibility(View.GONE);
                    holder.tv_detail_refund_state.setVisibility(View.VISIBLE);
                    holder.tv_detail_refund_state.setText("退款中");
                    break;
                // States not listed above are shown verbatim in both refund labels.
                default:
                    //除以上退款状态外，显示原退款状态
                    holder.tv_refund_state.setVisibility(View.VISIBLE);
                    holder.tv_refund_state.setText(state);
                    holder.btn_refund.setVisibility(View.GONE);
                    holder.tv_detail_refund_state.setVisibility(View.VISIBLE);
                    holder.tv_detail_refund_state.setText(state);
                    break;
            }
        } else {
            holder.tv_refund_state.setVisibility(View.GONE);
            holder.btn_refund.setVisibility(View.GONE);
            holder.tv_detail_refund_state.setVisibility(View.GONE);
        }

        //一键买单小票 保存到相册
        holder.btn_detail_print.setVisibility(View.VISIBLE);
        // Three outcomes: a printer with a master staff member prints, a printer without one saves
        // to the album, and no printer saves to the album. Each branch rebuilds a RecordDetail
        // from recordData at click time.
        if (mIsCanPrint) {
            if (StaffInfoStore.getInstance().isMaster()) {
                holder.btn_detail_print.setText("打印买单小票");
                holder.btn_detail_print.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击打印买单小票
                        RecordDetail mBean = new RecordDetail();
                        mBean.setBrand(recordData.isBrand());
                        mBean.setOpen(recordData.isOpen());
                        mBean.setCategory(recordData.getCategory());
                        mBean.setCheckTime(recordData.getCheckTime());
                        mBean.setTableNo(recordData.getTableNo());
                        mBean.setAmount(recordData.getAmount());
                        mBean.setPaymentMode(recordData.getPaymentMode());
                        mBean.setPaymentModeText(recordData.getPaymentModeText());
                        mBean.setNo(recordData.getNo());
                        mBean.setStaffName(recordData.getStaffName());
                        mBean.setMemberNo(recordData.getMemberNo());
                        mBean.setCustomerRelationId(recordData.getCustomerRelationId());
                        mBean.setNickName(recordData.getNickName());
                        mBean.setReduceAmount(recordData.getReduceAmount());
                        mBean.setCashier(recordData.isCashier());
                        mBean.setState(recordData.getState());
                        mBean.setStrategy(recordData.getStrategy());
                        mBean.setOrderId(recordData.getOrderId());
                        mBean.setAllocates(recordData.getAllocates());
                        // The device checks narrow which printer modes may print. One device needs
                        // isMode1203Printer or isMode1209Printer, the other needs
                        // isMode1209Printer, and any other device prints directly. A failed check
                        // shows a restart toast instead.
                        if (ReceiptBuilder.isLandi()) {
                            if (ReceiptBuilder.isMode1203Printer() || ReceiptBuilder.isMode1209Printer()) {
                                PrintController.getInstance().startQuickRecordPrint(mBean, true);
                            } else {
                                //未检测到打印程序
                                ToastUtils.showShortToast("未检测到打印程序，请尝试重启App后再次操作。");
                            }
                        } else if (ReceiptBuilder.isSunmiP2()) {
                            if (ReceiptBuilder.isMode1209Printer()) {
                                PrintController.getInstance().startQuickRecordPrint(mBean, true);
                            } else {
                                //未检测到打印程序
                                ToastUtils.showShortToast("未检测到打印程序，请尝试重启App后再次操作。");
                            }
                        } else {
                            PrintController.getInstance().startQuickRecordPrint(mBean, true);
                        }
                    }
                });
            } else {
                holder.btn_detail_print.setText("保存买单小票到相册");
                holder.btn_detail_print.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击保存小票到相册
                        RecordDetail mBean = new RecordDetail();
                        mBean.setBrand(recordData.isBrand());
                        mBean.setOpen(recordData.isOpen());
                        mBean.setCategory(recordData.getCategory());
                        mBean.setCheckTime(recordData.getCheckTime());
                        mBean.setTableNo(recordData.getTableNo());
                        mBean.setAmount(recordData.getAmount());
                        mBean.setPaymentMode(recordData.getPaymentMode());
                        mBean.setPaymentModeText(recordData.getPaymentModeText());
                        mBean.setNo(recordData.getNo());
                        mBean.setStaffName(recordData.getStaffName());
                        mBean.setMemberNo(recordData.getMemberNo());
                        mBean.setCustomerRelationId(recordData.getCustomerRelationId());
                        mBean.setNickName(recordData.getNickName());
                        mBean.setReduceAmount(recordData.getReduceAmount());
                        mBean.setState(recordData.getState());
                        mBean.setStrategy(recordData.getStrategy());
                        mBean.setOrderId(recordData.getOrderId());
                        mBean.setAllocates(recordData.getAllocates());
                        // Starts CheckPictureActivity from mContext with the rebuilt record
                        // instead of printing.
                        mContext.startActivity(CheckPictureActivity.createIntent(mContext, mBean));
                    }
                });
            }
        } else {
            // Without a known printer at construction, every row offers saving instead of
            // printing, whatever the staff role.
            holder.btn_detail_print.setText("保存买单小票到相册");
            holder.btn_detail_print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击保存小票到相册
                    RecordDetail mBean = new RecordDetail();
                    mBean.setBrand(recordData.isBrand());
                    mBean.setOpen(recordData.isOpen());
                    mBean.setCategory(recordData.getCategory());
                    mBean.setCheckTime(recordData.getCheckTime());
                    mBean.setTableNo(recordData.getTableNo());
                    mBean.setAmount(recordData.getAmount());
                    mBean.setPaymentMode(recordData.getPaymentMode());
                    mBean.setPaymentModeText(recordData.getPaymentModeText());
                    mBean.setNo(recordData.getNo());
                    mBean.setStaffName(recordData.getStaffName());
                    mBean.setMemberNo(recordData.getMemberNo());
                    mBean.setCustomerRelationId(recordData.getCustomerRelationId());
                    mBean.setNickName(recordData.getNickName());
                    mBean.setReduceAmount(recordData.getReduceAmount());
                    mBean.setState(recordData.getState());
                    mBean.setStrategy(recordData.getStrategy());
                    mBean.setOrderId(recordData.getOrderId());
                    mBean.setAllocates(recordData.getAllocates());
                    mContext.startActivity(CheckPictureActivity.createIntent(mContext, mBean));
                }
            });
        }

        holder.tv_time.setText(checkTime);
        holder.tv_payment.setText(paymentModeText);
        holder.tv_detail_payment.setText(paymentModeText);
        holder.tv_order_no.setText(String.format("订单号：%s", no));
        if (StringUtils.isNotBlank(staffName)) {
            holder.tv_staff_name.setVisibility(View.VISIBLE);
            holder.tv_staff_name.setText(String.format("服务员：%s", staffName));
        } else {
            holder.tv_staff_name.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(memberNo)) {
            holder.ll_user.setVisibility(View.VISIBLE);
            holder.tv_userno.setText(String.format("会员卡号：%s", memberNo));
        } else {
            holder.ll_user.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(nickName)) {
            holder.tv_nickname.setVisibility(View.VISIBLE);
            holder.tv_nickname.setText(String.format("顾客昵称：%s", nickName));
        } else {
            holder.tv_nickname.setVisibility(View.GONE);
        }

        // Resets the breakdown groups. Only consumer type 17 turns them back on, so without this a
        // recycled holder would keep a previous record's sections.
        holder.ll_original_amount.setVisibility(View.GONE);
        holder.ll_charge.setVisibility(View.GONE);
        holder.ll_used.setVisibility(View.GONE);
        holder.ll_get.setVisibility(View.GONE);
        holder.ll_non_part.setVisibility(View.GONE);
        holder.line_detail.setVisibility(View.GONE);

        holder.tv_detail_time.setText(checkTime);
        holder.tv_detail_order_no.setText(no);
        // Copies the TextView's current text rather than the captured no, so the clipboard gets
        // exactly what the detail panel shows.
        holder.tv_copy_order_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(holder.tv_detail_order_no.getText());
                ToastUtils.showShortToast("复制成功");
            }
        });
        if (StringUtils.isNotBlank(staffName)) {
            holder.tv_detail_staff_name.setVisibility(View.VISIBLE);
            holder.tv_detail_staff_name.setText(String.format("服务员：%s", staffName));
        } else {
            holder.tv_detail_staff_name.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(memberNo)) {
            holder.ll_detail_user.setVisibility(View.VISIBLE);
            holder.tv_detail_userno.setText(String.format("会员卡号：%s", memberNo));
        } else {
            holder.ll_detail_user.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(nickName)) {
            holder.tv_detail_nickname.setVisibility(View.VISIBLE);
            holder.tv_detail_nickname.setText(String.format("顾客昵称：%s", nickName));
        } else {
            holder.tv_detail_nickname.setVisibility(View.GONE);
        }

        //桌号
        String tableNo = recordData.getTableNo();
        // tableLabel stays null for a blank table number; case 17 later replaces it with a default
        // label and forces both table views visible.
        String tableLabel = null;
        if (StringUtils.isNotBlank(tableNo)) {
            tableLabel = String.format("%s号桌", tableNo);
        }
        if (StringUtils.isNotBlank(tableLabel)) {
            holder.tv_table_no.setVisibility(View.VISIBLE);
            holder.tv_table_no.setText(tableLabel);
            holder.tv_detail_table_no.setVisibility(View.VISIBLE);
            holder.tv_detail_table_no.setText(tableLabel);
        } else {
            holder.tv_table_no.setVisibility(View.GONE);
            holder.tv_detail_table_no.setVisibility(View.GONE);
        }

        // Hidden by default so that only consumer type 17 shows the settlement strip on recycled
        // holders.
        holder.ll_update_cashier.setVisibility(View.GONE);
        holder.ll_detail_update_cashier.setVisibility(View.GONE);
        // Default label. Cases that do not assign it keep 购买：, namely 21, 35 and 36, plus nonzero
        // amounts for 20 and 34.
        String typeStr = "购买：";
        switch (mConsumerType) {
            case 17:
                //结算方式
                holder.ll_update_cashier.setVisibility(View.VISIBLE);
                holder.ll_detail_update_cashier.setVisibility(View.VISIBLE);
                // Automatic settlement offers a switch to manual. Manual settlement hides the
                // switch button with INVISIBLE, which keeps its layout space, and its text is
                // still set.
                if (recordData.isCashier()) {
                    holder.tv_update_cashier.setText("结算方式：【自动结账】");
                    holder.tv_detail_update_cashier.setText("结算方式：【自动结账】");
                    holder.btn_update_cashier.setVisibility(View.VISIBLE);
                    holder.btn_update_cashier.setText("改为【手动结账】");
                    holder.btn_detail_update_cashier.setVisibility(View.VISIBLE);
                    holder.btn_detail_update_cashier.setText("改为【手动结账】");
                } else {
                    holder.tv_update_cashier.setText("结算方式：【手动结账】");
                    holder.tv_detail_update_cashier.setText("结算方式：【手动结账】");
                    holder.btn_update_cashier.setVisibility(View.INVISIBLE);
                    holder.btn_update_cashier.setText("改为【自动结账】");
                    holder.btn_detail_update_cashier.setVisibility(View.INVISIBLE);
                    holder.btn_detail_update_cashier.setText("改为【自动结账】");
                }

                //处理桌台
                if (StringUtils.isBlank(tableLabel)) {
                    tableLabel = "前台自助";
                }
                holder.tv_table_no.setVisibility(View.VISIBLE);
                holder.tv_table_no.setText(tableLabel);
                holder.tv_detail_table_no.setVisibility(View.VISIBLE);
                holder.tv_detail_table_no.setText(tableLabel);

                //处理使用优惠项目
                holder.ll_original_amount.setVisibility(View.VISIBLE);
                // Shows the parsed amount to two decimals; for example "88.5" becomes ￥88.50.
                holder.tv_original_amount.setText(String.format("￥%.2f", amount));

                Strategy strategy = recordData.getStrategy();
                // Without a strategy, every breakdown group stays hidden, repeating the reset
                // above.
                if (strategy == null) {
                    holder.ll_charge.setVisibility(View.GONE);
                    holder.ll_used.setVisibility(View.GONE);
                    holder.ll_get.setVisibility(View.GONE);
                    holder.ll_non_part.setVisibility(View.GONE);
                    holder.line_detail.setVisibility(View.GONE);
                } else {
                    holder.line_detail.setVisibility(View.VISIBLE);
                    //做非活动优惠项目信息
                    NonPart nonPart = strategy.getNonPart();
                    if (nonPart == null) {
                        holder.ll_non_part.setVisibility(View.GONE);
                    } else {
                        holder.ll_non_part.setVisibility(View.VISIBLE);
                        holder.tv_non_part_content.setText(String.format("▶ %s", nonPart.getName()));
                        holder.tv_non_part_amount.setText(String.format("¥%.2f", nonPart.getAmount()));
                    }

                    //充值活动内容和升级
                    List<StrategyBean> charges = strategy.getCharges();//充值赠送
                    List<StrategyBean> upgrades = strategy.getUpgrades();//充值升级
                    List gets = new ArrayList();
                    // The first charge entry supplies the charge amount line, and the remaining
                    // entries plus all upgrades are combined for lv_charge. For example, charges
                    // [c0, c1, c2] with upgrades [u0] show c0's amount and list c1, c2, u0.
                    if (CollectionUtils.isNotEmpty(charges)) {
                        holder.ll_charge.setVisibility(View.VISIBLE);

                        StrategyBean chargeBean = charges.get(0);
                        // A null first entry hides the amount line, but the rest of the list is
                        // still processed.
                        if (chargeBean != null) {
                            double chargeAmount = chargeBean.getAmount();
                            holder.tv_charge_amount.setVisibility(View.VISIBLE);
                            holder.tv_charge_amount.setText(String.format("充值：%.2f元", chargeAmount));
                        } else {
                            holder.tv_charge_amount.setVisibility(View.GONE);
                        }
                        if (charges.size() > 1) {
                            gets.addAll(charges.subList(1, charges.size()));
                        }
                        if (CollectionUtils.isNotEmpty(upgrades)) {
                            gets.addAll(upgrades);
                        }

                        // rl_give holds lv_charge. With one charge entry and no upgrades the list
                        // is empty, so it is hidden.
                        if (CollectionUtils.isNotEmpty(gets)) {
                            holder.rl_give.setVisibility(View.VISIBLE);
                            com.soldania.shop.ui.adapter.listview.ChargeAdapter adapter = new com.soldania.shop.ui.adapter.listview.ChargeAdapter(mContext, gets);
                            holder.lv_charge.setAdapter(adapter);
                        } else {
                            holder.rl_give.setVisibility(View.GONE);
                        }
                    } else {
                        holder.ll_charge.setVisibility(View.GONE);
                    }

                    //赠送信息
                    List gots = strategy.getGot();
                    if (CollectionUtils.isNotEmpty(gots)) {
                        holder.ll_get.setVisibility(View.VISIBLE);
                        GotAdapter gotAdapter = new GotAdapter(mContext, gots);
                        holder.lv_get.setAdapter(gotAdapter);
                    } else {
                        holder.ll_get.setVisibility(View.GONE);
                    }

                    // The used-benefit list appears only when entries exist and the reduce amount,
                    // adjusted for real income, is above zero. For example, reduce 30 with
                    // principal 30 on a real-income record leaves 0 and hides it.
                    List usedAll = strategy.getUsed();
                    if (CollectionUtils.isNotEmpty(usedAll)) {
                        if (NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(reduceAmount))) {
                            holder.ll_used.setVisibility(View.VISIBLE);
                            holder.tv_reduce_tip.setText("优惠项目");
                            // Prints reduceAmount as a string, so its format comes from the record
                            // or from formatFlexible, not from a %.2f pattern.
                            holder.tv_reduce.setText(String.format("-￥%s", reduceAmount));

                            BenefitUsedAdapter usedAdapter = new BenefitUsedAdapter(mContext, usedAll);
                            holder.lv_used.setAdapter(usedAdapter);
                        } else {
                            holder.ll_used.setVisibility(View.GONE);
                        }
                    } else {
                        holder.ll_used.setVisibility(View.GONE);
                    }
                }
                // Set after the section work, so type 17 rows are labelled 消费：.
                typeStr = "消费：";
                break;
            case 19:
                typeStr = "充值：";
                break;
            case 20:
                // A zero amount relabels the row as 发卡：, and any other amount keeps 购买：.
                if (NumberUtils.isZero(amount)) {
                    typeStr = "发卡：";
                }
                break;
            case 21:
                //保持“购买：”
                break;
            case 23:
                typeStr = "打赏：";
                break;
            case 24:
                typeStr = "券核销：";
                break;
            case 25:
                typeStr = "探长探店卡：";
                break;
            case 33:
                typeStr = "充值：";
                break;
            case 34:
                if (NumberUtils.isZero(amount)) {
                    typeStr = "发卡：";
                }
                break;
            case 35:
            case 36:
                //保持“购买：”
                break;
            // Unlisted consumer types fall back to 消费： but skip the type 17 breakdown.
            default:
                typeStr = "消费：";
                break;
        }

        holder.tv_consumer_type.setText(typeStr);
        holder.tv_amount.setText(String.format("￥%.2f", amount));

        //处理充值卡本金消费
        boolean isShow = isReal && NumberUtils.isAboveZero(chargePrincipal);
        if (isShow) {
            holder.ll_charge_principal.setVisibility(View.VISIBLE);
            holder.tv_charge_principal_tip.setText("充值卡(本金部分)");
            holder.tv_charge_principal.setText(String.format("-¥%.2f", chargePrincipal));
        } else {
            holder.ll_charge_principal.setVisibility(View.GONE);
        }

        //处理账目拆分
        StringBuilder allocateTip = new StringBuilder();
        StringBuilder allocateAmount = new StringBuilder();
        List<AllocatesData> allocationDataList = recordData.getAllocates();
        if (CollectionUtils.isNotEmpty(allocationDataList)) {
            holder.ll_allocate.setVisibility(View.VISIBLE);
            for (AllocatesData data : allocationDataList) {

                if (data == null)continue;
                String allocateTypeText = data.getBusinessText();
                double businessAmount = data.getAmount();

                if (StringUtils.isNotBlank(allocateTypeText)) {
                    allocateTip.append(allocateTypeText + "\n");
                    allocateAmount.append(String.format("-￥%.2f", businessAmount) + "\n");
                }
            }

            // If no entry contributed, the whole row is hidden even though the list was non-empty.
            if (StringUtils.isNotBlank(allocateTip.toString())) {
                // Removes only the last newline, which is present whenever text was appended,
                // because each append ends with one.
                allocateTip.deleteCharAt(allocateTip.lastIndexOf("\n"));
                holder.tv_allocate_tip.setText(allocateTip.toString());
            } else {
                holder.ll_allocate.setVisibility(View.GONE);
            }
            if (StringUtils.isNotBlank(allocateAmount.toString())) {
                allocateAmount.deleteCharAt(allocateAmount.lastIndexOf("\n"));
                holder.tv_allocate.setText(allocateAmount.toString());
            }
        } else {
            holder.ll_allocate.setVisibility(View.GONE);
        }

        //最终实付金额为零时，按是否含充值卡支付显示支付方式
        if (NumberUtils.isZero(repairAmount)) {
            if (isChargeCardPay) {
                holder.tv_payment.setText("充值卡");
                holder.tv_detail_payment.setText("");
            } else {
                holder.tv_payment.setText("实收：0元");
                holder.tv_detail_payment.setText("");
            }
        }

        // Formats the payable amount computed from the unadjusted discount, e.g. 70 as ¥70.00.
        holder.tv_final_amount.setText(String.format("¥%.2f", repairAmount));
        // The record's open flag chooses between the summary row and the detail panel; both
        // branches show exactly one of them.
        if (recordData.isOpen()) {
            holder.ll_record_title.setVisibility(View.GONE);
            holder.ll_record_detail.setVisibility(View.VISIBLE);
        } else {
            holder.ll_record_title.setVisibility(View.VISIBLE);
            holder.ll_record_detail.setVisibility(View.GONE);
        }

        //点击自动结账手动结账
        holder.btn_update_cashier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnRefundClick.onUpdateCashier(v, position);
            }
        });
        holder.btn_detail_update_cashier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnRefundClick.onUpdateCashier(v, position);
            }
        });

        //点击用户
        holder.btn_user_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnRefundClick.onShowUser(v, position);
            }
        });

        holder.btn_detail_user_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnRefundClick.onShowUser(v, position);
            }
        });
    }

    /**
     * Creates a holder for TYPE_ITEM or TYPE_TITLE. Item holders also get the whole-row click from
     * setItemOnClickEvent; header holders do not.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppLogger.logMessage("RecordAdapter", "onCreateViewHolder", "viewType---" + viewType);
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_ITEM:
                View itemView = getView(parent, R.layout.item_list_user_record);
                holder = new ItemViewHolder(itemView);
                setItemOnClickEvent(holder);
                break;
            case TYPE_TITLE:
                View headerView = getView(parent, R.layout.header_item_record_date);
                holder = new HeaderViewHolder(headerView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setValues(holder, position);
    }


    /**
     * Date header holder. ButterKnife.bind fills its two fields through the generated binding
     * class, which needs both ids in header_item_record_date.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_check_date)
        TextView mTvCheckDate;

        @BindView(R.id.tv_succ_count)
        TextView mTvSuccCount;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Record row holder for item_list_user_record. Every annotated id must exist in that layout,
     * or ButterKnife.bind throws while the holder is being created.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.ll_record_title)
        LinearLayout ll_record_title;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_payment)
        TextView tv_payment;
        @BindView(R.id.tv_table_no)
        TextView tv_table_no;
        @BindView(R.id.tv_consumer_type)
        TextView tv_consumer_type;
        @BindView(R.id.tv_amount)
        TextView tv_amount;
        @BindView(R.id.tv_order_no)
        TextView tv_order_no;
        @BindView(R.id.tv_staff_name)
        TextView tv_staff_name;

        @BindView(R.id.ll_update_cashier)
        LinearLayout ll_update_cashier;
        @BindView(R.id.tv_update_cashier)
        TextView tv_update_cashier;
        @BindView(R.id.btn_update_cashier)
        Button btn_update_cashier;

        @BindView(R.id.ll_user)
        LinearLayout ll_user;
        @BindView(R.id.tv_userno)
        TextView tv_userno;
        @BindView(R.id.btn_user_data)
        Button btn_user_data;
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;
        @BindView(R.id.iv_expand)
        ImageView iv_expand;
        @BindView(R.id.tv_refund_state)
        TextView tv_refund_state;

        /**
         * Detail panel views, shown instead of the summary row when the record is open.
         */
        @BindView(R.id.ll_record_detail)
        LinearLayout ll_record_detail;
        @BindView(R.id.tv_detail_time)
        TextView tv_detail_time;
        @BindView(R.id.tv_detail_table_no)
        TextView tv_detail_table_no;
        @BindView(R.id.tv_detail_order_no)
        TextView tv_detail_order_no;
        @BindView(R.id.tv_copy_order_no)
        TextView tv_copy_order_no;
        @BindView(R.id.tv_detail_staff_name)
        TextView tv_detail_staff_name;

        @BindView(R.id.ll_detail_user)
        LinearLayout ll_detail_user;
        @BindView(R.id.tv_detail_userno)
        TextView tv_detail_userno;
        @BindView(R.id.btn_detail_user_data)
        Button btn_detail_user_data;
        @BindView(R.id.tv_detail_nickname)
        TextView tv_detail_nickname;

        @BindView(R.id.btn_detail_print)
        Button btn_detail_print;
        @BindView(R.id.btn_print_purchase_order)
        Button btn_print_purchase_order;
        @BindView(R.id.btn_saler)
        Button btn_saler;

        /**
         * Breakdown section, filled only for consumer type 17.
         */
        @BindView(R.id.ll_original_amount)
        LinearLayout ll_original_amount;
        @BindView(R.id.tv_original_amount)
        TextView tv_original_amount;

        @BindView(R.id.ll_charge)
        LinearLayout ll_charge;

        @BindView(R.id.tv_charge_amount)
        TextView tv_charge_amount;
        @BindView(R.id.rl_give)
        RelativeLayout rl_give;
        @BindView(R.id.lv_charge)
        NoFocusListView lv_charge;

        @BindView(R.id.ll_get)
        LinearLayout ll_get;
        @BindView(R.id.lv_get)
        BenefitListView lv_get;

        @BindView(R.id.rl_points)
        RelativeLayout rl_points;
        @BindView(R.id.tv_points)
        TextView tv_points;

        @BindView(R.id.ll_non_part)
        LinearLayout ll_non_part;
        @BindView(R.id.tv_non_part_content)
        TextView tv_non_part_content;
        @BindView(R.id.tv_non_part_amount)
        TextView tv_non_part_amount;

        @BindView(R.id.line_detail)
        DottedLineView line_detail;

        @BindView(R.id.tv_reduce_tip)
        TextView tv_reduce_tip;
        @BindView(R.id.tv_reduce)
        TextView tv_reduce;
        @BindView(R.id.ll_used)
        LinearLayout ll_used;
        @BindView(R.id.lv_used)
        BenefitListView lv_used;

        @BindView(R.id.ll_charge_principal)
        LinearLayout ll_charge_principal;
        @BindView(R.id.tv_charge_principal_tip)
        TextView tv_charge_principal_tip;
        @BindView(R.id.tv_charge_principal)
        TextView tv_charge_principal;

        @BindView(R.id.ll_allocate)
        LinearLayout ll_allocate;
        @BindView(R.id.tv_allocate_tip)
        TextView tv_allocate_tip;
        @BindView(R.id.tv_allocate)
        TextView tv_allocate;

        @BindView(R.id.rl_pay)
        RelativeLayout rl_pay;
        @BindView(R.id.tv_final_amount)
        TextView tv_final_amount;
        @BindView(R.id.tv_detail_payment)
        TextView tv_detail_payment;

        @BindView(R.id.ll_detail_update_cashier)
        LinearLayout ll_detail_update_cashier;
        @BindView(R.id.tv_detail_update_cashier)
        TextView tv_detail_update_cashier;
        @BindView(R.id.btn_detail_update_cashier)
        Button btn_detail_update_cashier;

        @BindView(R.id.btn_refund)
        Button btn_refund;
        @BindView(R.id.tv_detail_refund_state)
        TextView tv_detail_refund_state;
        @BindView(R.id.iv_collapse)
        ImageView iv_collapse;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row actions handed back to the owner of the adapter. Each method receives the tapped view
     * and the position captured when the row was bound.
     */
    public interface OnRefundClick{

        /**
         * Called from the refund button, which is visible only in state 909 for refundable
         * categories other than 907.
         */
        void onRefund(View view, int position);

        /**
         * Called from both settlement switch buttons of a type 17 row.
         */
        void onUpdateCashier(View view, int position);

        /**
         * Called from the summary and detail user buttons.
         */
        void onShowUser(View view , int position);

        /**
         * Called from the purchase-order button, which is shown only when the isMode1209Printer
         * check passes and the payment mode matches.
         */
        void onPrintPurchaseOrder(View view , int position);

        /**
         * Called from the task button for any record with a non-blank task id, whether its label
         * says print or save.
         */
        void onPrintSaler(View view , int position);
    }
}
