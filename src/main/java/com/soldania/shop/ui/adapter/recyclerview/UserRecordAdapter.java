/*
 * Fills each row of a list of user records, one UserRecordResult per position, inflating
 * layout_lv_bill_detail and reaching its views through ItemViewHolder. onBindViewHolder hands the
 * holder to setItemValues, which reads the record and computes the amount actually collected. It
 * then shows or hides each section of the row: header lines, refund state or button, original
 * amount, top-ups and extras, non-part item, gained and used benefits, stored-value principal,
 * allocations and the final amount. The member card number given to the constructor is shared by
 * every row, and refund taps go back to the caller through OnRefundClick with the row position.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldania.shop.R;
import com.soldania.shop.ui.adapter.listview.BenefitUsedAdapter;
import com.soldania.shop.ui.adapter.listview.ChargeAdapter;
import com.soldania.shop.ui.adapter.listview.GotAdapter;
import com.soldania.shop.ui.widget.BenefitListView;
import com.soldania.shop.ui.widget.DottedLineView;
import com.soldania.shop.ui.widget.NoFocusListView;
import com.soldania.shop.models.entity.AllocatesData;
import com.soldania.shop.models.entity.NonPart;
import com.soldania.shop.models.entity.Strategy;
import com.soldania.shop.models.entity.StrategyBean;
import com.soldania.shop.models.entity.UserRecordResult;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Records are passed to the base class and read back by position through mList; getView from the
 * base class inflates the row layout.
 */
public class UserRecordAdapter extends BaseRecyclerViewAdapter<UserRecordResult> {
    private Context mContext;
    /**
     * Printed on every row as the member card number; a blank value hides that line on all rows.
     */
    private String mMemberCardNo;
    /**
     * Receives taps on a row's refund button together with the row position. It is invoked without
     * a null check, so callers whose records can show the button must pass one.
     */
    private OnRefundClick mOnRefundClick;

    public UserRecordAdapter(Context context, String memberCardNo,
                             List<UserRecordResult> mData,OnRefundClick onRefundClick) {
        super(mData);
        this.mContext = context;
        this.mMemberCardNo = memberCardNo;
        this.mOnRefundClick = onRefundClick;
    }


    /**
     * A null record returns at once and leaves the holder's views as they were. Otherwise the
     * visibility of each section is decided below from this record.
     */
    private void setItemValues(ItemViewHolder vh, final int position) {
        UserRecordResult bean = mList.get(position);
        if(bean == null){
            return;
        }

        String category = bean.getCategory();
        //退款状态
        String state = bean.getState();
        String time = bean.getCheckTime();
        String amount = bean.getAmount();
        double originalAmount = NumberUtils.parseDoubleOrZero(amount); //原价
        String payName = bean.getPaymentModeText();
        String no = bean.getNo();
        String staffName = bean.getStaffName();
        String shopName = bean.getShopName();
        String nickName = bean.getNickName();
        // Kept as a string because the used-benefits line prints it verbatim in "-￥%s", after the
        // real-income adjustment below.
        String reduceAmount = bean.getReduceAmount();
        //是否产生实际收益为基础的流水
        boolean realIncome = bean.isRealIncome();
        bean.isConstainChargeCardPay();
        //充值卡支付本金部分
        double chargePrincipal = bean.getChargePrincipal();

        //实际收银 = 金额 - 优惠
        double finalAmount = NumberUtils.subtractRounded(2,
                NumberUtils.parseDoubleOrZero(amount),
                NumberUtils.parseDoubleOrZero(reduceAmount));
        // finalAmount above already used the record's own discount. Only after that is the shown
        // discount reduced by the stored-value principal, for real-income records. Example: amount
        // 100, discount 15.5 and principal 10 give finalAmount 84.5 and a shown discount of 5.5,
        // formatted by formatFlexible.
        if (realIncome){
            reduceAmount = NumberUtils.formatFlexible(NumberUtils.subtractRounded(2,
                    NumberUtils.parseDoubleOrZero(reduceAmount),
                    chargePrincipal));
        }

        // Provisional; the payment name is written again at the end, blank when the final amount
        // counts as zero.
        vh.tv_detail_payment.setText(payName);
        // Only category "901" records get the refund block. The state code chooses between a
        // refunded label ("1000"), a tappable refund button ("909"), an in-progress label ("9071")
        // and, for any other code, the raw state text.
        if ("901".equals(category)) {
            vh.rl_refund.setVisibility(View.VISIBLE);
            switch (state){
                case "1000":
                    vh.btn_refund.setVisibility(View.GONE);
                    vh.tv_detail_refund_state.setVisibility(View.VISIBLE);
                    vh.tv_detail_refund_state.setText("已退款");
                    break;
                case "909":
                    //点击后退款
                    vh.btn_refund.setVisibility(View.VISIBLE);
                    vh.tv_detail_refund_state.setVisibility(View.GONE);
                    vh.btn_refund.setText("退款");
                    vh.btn_refund.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is the value captured when this row was bound, so the
                            // callback gets the index the row had at that bind.
                            mOnRefundClick.onRefund(v,position);
                        }
                    });
                    break;
                case "9071":
                    vh.btn_refund.setVisibility(View.GONE);
                    vh.tv_detail_refund_state.setVisibility(View.VISIBLE);
                    vh.tv_detail_refund_state.setText("退款中");
                    break;
                // Unknown state codes are shown as they are rather than hidden.
                default:
                    vh.btn_refund.setVisibility(View.GONE);
                    vh.tv_detail_refund_state.setVisibility(View.VISIBLE);
                    vh.tv_detail_refund_state.setText(state);
                    break;
            }
        } else {
            //非退款类别均不需要显示
            vh.rl_refund.setVisibility(View.GONE);
            vh.btn_refund.setVisibility(View.GONE);
            vh.tv_detail_refund_state.setVisibility(View.GONE);
        }

        // Starts from a known state: the print button is shown and the optional sections are
        // hidden, so the branches below only have to turn sections on.
        vh.btn_detail_print.setVisibility(View.VISIBLE);
        vh.ll_original_amount.setVisibility(View.GONE);
        vh.ll_charge.setVisibility(View.GONE);
        vh.ll_used.setVisibility(View.GONE);
        vh.ll_get.setVisibility(View.GONE);
        vh.ll_non_part.setVisibility(View.GONE);
        vh.line_detail.setVisibility(View.GONE);

        // Each header line is shown with its label only when its value is not blank; for example
        // order number "A1" becomes "订单号：A1".
        if (StringUtils.isNotBlank(no)) {
            vh.tv_detail_order_no.setVisibility(View.VISIBLE);
            vh.tv_detail_order_no.setText(String.format("订单号：%s", no));
        } else {
            vh.tv_detail_order_no.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(shopName)) {
            vh.tv_shop_name.setVisibility(View.VISIBLE);
            vh.tv_shop_name.setText(String.format("门店名：%s", shopName));
        } else {
            vh.tv_shop_name.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(staffName)) {
            vh.tv_detail_staff_name.setVisibility(View.VISIBLE);
            vh.tv_detail_staff_name.setText(String.format("服务员：%s", staffName));

        } else {
            vh.tv_detail_staff_name.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(mMemberCardNo)) {
            vh.tv_detail_userno.setVisibility(View.VISIBLE);
            vh.tv_detail_userno.setText(String.format("会员卡号：%s", mMemberCardNo));
        } else {
            vh.tv_detail_userno.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(nickName)) {
            vh.tv_detail_nickname.setVisibility(View.VISIBLE);
            vh.tv_detail_nickname.setText(String.format("顾客昵称：%s", nickName));
        } else {
            vh.tv_detail_nickname.setVisibility(View.GONE);
        }
        // A table number "12" becomes "12号桌"; a blank one leaves boothName null and hides the line
        // for now.
        String tableNumber = bean.getTableNo();
        String boothName = null;
        if (StringUtils.isNotBlank(tableNumber)) {
            boothName = String.format("%s号桌", tableNumber);
        }
        if (StringUtils.isNotBlank(boothName)) {
            vh.tv_detail_table_no.setVisibility(View.VISIBLE);
            vh.tv_detail_table_no.setText(boothName);
        } else {
            vh.tv_detail_table_no.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(time)) {
            vh.tv_detail_time.setVisibility(View.VISIBLE);
            vh.tv_detail_time.setText(time);
        } else {
            vh.tv_detail_time.setVisibility(View.GONE);
        }

        // Whatever the branch above decided, the table line ends up visible; without a table
        // number it reads "前台".
        if (StringUtils.isBlank(boothName))
            boothName = "前台";
        vh.tv_detail_table_no.setVisibility(View.VISIBLE);
        vh.tv_detail_table_no.setText(boothName);

        // The original amount is always shown with two decimals; for example, amount "100" becomes
        // ￥100.00.
        vh.ll_original_amount.setVisibility(View.VISIBLE);
        
        vh.tv_original_amount.setText(String.format("￥%.2f", originalAmount));
        Strategy strategy = bean.getStrategy();
        // With no strategy, every strategy section and the dotted divider stay hidden.
        if (strategy == null){
            vh.ll_charge.setVisibility(View.GONE);
            vh.ll_used.setVisibility(View.GONE);
            vh.ll_get.setVisibility(View.GONE);
            vh.ll_non_part.setVisibility(View.GONE);
            vh.line_detail.setVisibility(View.GONE);
        } else {
            vh.line_detail.setVisibility(View.VISIBLE);
            List<StrategyBean> strategyChargeList = strategy.getCharges();
            List<StrategyBean> upgradesList = strategy.getUpgrades();
            List<StrategyBean> chargeList = new ArrayList<>();
            // The first charge entry is the top-up amount. The remaining charges, followed by the
            // upgrades, fill the extras list: charges [A, B, C] and upgrades [U] give [B, C, U].
            if (CollectionUtils.isNotEmpty(strategyChargeList)){
                vh.ll_charge.setVisibility(View.VISIBLE);
                StrategyBean chargeBean = strategyChargeList.get(0);
                if (chargeBean != null){
                    double chargeAmount = chargeBean.getAmount();
                    vh.tv_charge_amount.setVisibility(View.VISIBLE);
                    vh.tv_charge_amount.setText(String.format("充值：%.2f元", chargeAmount));
                }else{
                    vh.tv_charge_amount.setVisibility(View.GONE);
                }
                if (strategyChargeList.size()>1){
                    chargeList.addAll(strategyChargeList.subList(1,strategyChargeList.size()));
                }
                // Upgrades are read only inside this branch, so with no charges the whole top-up
                // block stays hidden even when upgrades exist.
                if (CollectionUtils.isNotEmpty(upgradesList)){
                    chargeList.addAll(upgradesList);
                }
                if (CollectionUtils.isNotEmpty(chargeList)){
                    vh.rl_give.setVisibility(View.VISIBLE);
                    // A fresh ChargeAdapter is set on every bind, replacing whatever list the view
                    // showed before.
                    ChargeAdapter gotAdapter = new ChargeAdapter(mContext,chargeList);
                    vh.lv_charge.setAdapter(gotAdapter);
                }else{
                    vh.rl_give.setVisibility(View.GONE);
                }
            }else{
                vh.ll_charge.setVisibility(View.GONE);
            }

            // The non-part line shows the item name after "▶ " and its amount with two decimals.
            NonPart nonpart = strategy.getNonPart();
            if (nonpart == null) {
                vh.ll_non_part.setVisibility(View.GONE);
            } else {
                vh.ll_non_part.setVisibility(View.VISIBLE);
                vh.tv_non_part_content.setText(String.format("▶ %s",nonpart.getName()));
                vh.tv_non_part_amount.setText(String.format("¥%.2f",nonpart.getAmount()));
            }
            // The got list is passed to GotAdapter unchecked; a non-empty list shows the
            // gained-benefits section.
            List gotList = strategy.getGot();
            if (CollectionUtils.isNotEmpty(gotList)){
                vh.ll_get.setVisibility(View.VISIBLE);
                GotAdapter gotAdapter = new GotAdapter(mContext,gotList);
                vh.lv_get.setAdapter(gotAdapter);
            }else{
                vh.ll_get.setVisibility(View.GONE);
            }

            List usedList = strategy.getUsed();
            if (CollectionUtils.isNotEmpty(usedList)){
                // Uses the adjusted discount, so for a real-income record whose principal covers
                // the whole discount (10 − 10 = 0) the used-benefits section stays hidden even
                // when the list is non-empty.
                if (NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(reduceAmount))){
                     vh.ll_used.setVisibility(View.VISIBLE);
                     vh.tv_reduce_tip.setText("优惠项目");
                     vh.tv_reduce.setText(String.format("-￥%s", reduceAmount));
                    BenefitUsedAdapter usedAdapter = new BenefitUsedAdapter(mContext,usedList);
                    vh.lv_used.setAdapter(usedAdapter);
                }else{
                     vh.ll_used.setVisibility(View.GONE);
                }
            }else{
                 vh.ll_used.setVisibility(View.GONE);
            }
        }
        // The principal line appears only for real-income records whose principal passes
        // isAboveZero, and shows it as a deduction with two decimals.
        if (!realIncome || !NumberUtils.isAboveZero(chargePrincipal)){
            vh.ll_charge_principal.setVisibility(View.GONE);
        }else{
            //实际收益类型的流水且使用了充值卡支付
            vh.ll_charge_principal.setVisibility(View.VISIBLE);
            vh.tv_charge_principal_tip.setText("充值卡(本金部分)");
            vh.tv_charge_principal.setText(String.format("-¥%.2f", chargePrincipal));
        }
        // Builds two parallel columns, one with labels and one with amounts, one line per
        // allocation. Entries ("A", 3.0) and ("B", 1.5) give "A\nB" and "-￥3.00\n-￥1.50".
        StringBuilder businessBuilder = new StringBuilder();
        StringBuilder amountBuilder = new StringBuilder();
        List<AllocatesData> allocatesDatas = bean.getAllocates();
        if (CollectionUtils.isNotEmpty(allocatesDatas)){
            vh.ll_allocate.setVisibility(View.VISIBLE);
            for (AllocatesData data : allocatesDatas){
                // Null entries are skipped.
                if (data == null) continue;
                String businessText = data.getBusinessText();
                double sharedAmount = data.getAmount();
                // An entry with a blank label adds no amount either, so the two columns stay
                // line-aligned.
                if (StringUtils.isNotBlank(businessText)){
                    businessBuilder.append(businessText+"\n");
                    amountBuilder.append(String.format("-￥%.2f",sharedAmount)+"\n");
                }
            }

            if (businessBuilder.length()>0) {
                // Removes only the trailing newline left by the last append.
                businessBuilder.deleteCharAt(businessBuilder.lastIndexOf("\n"));
                vh.tv_allocate_tip.setText(businessBuilder.toString());
            }else{
                // If every entry was null or blank, the section is hidden even though the list was
                // not empty.
                vh.ll_allocate.setVisibility(View.GONE);
            }
            if (amountBuilder.length()>0){
                amountBuilder.deleteCharAt(amountBuilder.lastIndexOf("\n"));
                vh.tv_allocate.setText(amountBuilder.toString());
            }

        }else{
            vh.ll_allocate.setVisibility(View.GONE);
        }

        //实际收银为0时不显示支付方式
        payName = NumberUtils.isZero(finalAmount)?"":payName;
        // payName was just cleared when finalAmount passes NumberUtils.isZero, so a row that
        // collected nothing shows ¥0.00 with a blank payment method.
        vh.tv_type.setText("实际收银：");
        vh.tv_final_amount.setText(String.format("¥%.2f", finalAmount));
        vh.tv_detail_payment.setText(payName);
    }

    /**
     * Casts without a check; this works because onCreateViewHolder only ever creates
     * ItemViewHolder.
     */
    private void setValues(RecyclerView.ViewHolder holder, int position) {
        setItemValues((ItemViewHolder) holder,position);
        setItemOnClickEvent(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setValues(holder, position);
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position and creates a fresh holder for each new position it shows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * viewType is ignored; every row uses the same layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getView(parent, R.layout.layout_lv_bill_detail);
        ItemViewHolder vh = new ItemViewHolder(view);
        setItemOnClickEvent(vh);
        return vh;
    }

    private void setItemOnClickEvent(RecyclerView.ViewHolder holder) {


    }

    /**
     * Implemented by the caller to run the refund for the tapped row.
     */
    public interface OnRefundClick {
        void onRefund(View view, int position);
    }

    /**
     * Fields are package-visible so the binding class can assign them; each must match a view id
     * and type in layout_lv_bill_detail.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_detail_time)
        TextView tv_detail_time;
        @BindView(R.id.tv_detail_table_no)
        TextView tv_detail_table_no;
        @BindView(R.id.tv_detail_order_no)
        TextView tv_detail_order_no;
        @BindView(R.id.tv_shop_name)
        TextView tv_shop_name;
        @BindView(R.id.tv_detail_staff_name)
        TextView tv_detail_staff_name;
        @BindView(R.id.tv_detail_userno)
        TextView tv_detail_userno;
        @BindView(R.id.tv_detail_nickname)
        TextView tv_detail_nickname;
        @BindView(R.id.btn_detail_print)
        Button btn_detail_print;
        @BindView(R.id.btn_print_purchase_order)
        Button btn_print_purchase_order;

        //原价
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

        //虚线
        @BindView(R.id.line_detail)
        DottedLineView line_detail;

        @BindView(R.id.ll_get)
        LinearLayout ll_get;
        @BindView(R.id.lv_get)
        BenefitListView lv_get;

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

        //实收
        @BindView(R.id.rl_pay)
        RelativeLayout rl_pay;

        @BindView(R.id.tv_type)
        TextView tv_type;
        @BindView(R.id.tv_final_amount)
        TextView tv_final_amount;
        @BindView(R.id.tv_detail_payment)
        TextView tv_detail_payment;
        @BindView(R.id.btn_refund)
        Button btn_refund;
        @BindView(R.id.tv_detail_refund_state)
        TextView tv_detail_refund_state;

        @BindView(R.id.rl_refund)
        RelativeLayout rl_refund;

        /**
         * ButterKnife.bind fills every annotated field from itemView and throws if a view is
         * missing. The Unbinder it returns is not kept, so the fields stay set for the holder's
         * lifetime.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
