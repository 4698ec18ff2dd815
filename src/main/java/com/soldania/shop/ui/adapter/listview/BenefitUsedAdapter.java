/*
 * Shows the same used-benefit bill lines in a different arrangement. Each UsedBean fills one
 * item_benefit_bill_detail row through initView and then initData, which choose between three
 * sub-layouts: the main name/count line (ll_charge), a principal line and a given line. For type
 * "6011" the choice also depends on isRealIncome and on which parts are above zero, so such a row
 * can show one, two or none of the lines. Every branch sets the visibility of all three
 * sub-layouts.
 */
package com.soldania.shop.ui.adapter.listview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.models.entity.UsedBean;
import com.soldania.shop.ui.adapter.holder.BaseViewHolder;
import com.soldania.shop.ui.adapter.holder.CommonListViewAdapter;

import java.util.List;

public class BenefitUsedAdapter<T> extends CommonListViewAdapter<T> {
    private TextView itemName ;
    private TextView itemCount ;
    private LinearLayout mLlChargePrincipal;
    private TextView mItemChargePrincipalTip;
    private TextView mItemChargePrincipal;
    private LinearLayout mLlChargeGive;
    private TextView mItemChargeGiveTip;
    private TextView mItemChargeGive;
    private LinearLayout mLlCharge;

    public BenefitUsedAdapter(Context context, List<T> datas) {
        super(context, datas, R.layout.item_benefit_bill_detail);
    }



    @Override
    public void convert(BaseViewHolder viewHolder, int position) {
        initView(viewHolder);

        initData(position);

        setListener();
    }

    //设置监听
    private void setListener() {
    }

    private void initData(int position) {
        UsedBean usedBean = (UsedBean) mDatas.get(position);
        String name = usedBean.getContent();
        int number = usedBean.getCount();
        double amount = usedBean.getAmount();

        if("6011".equals(usedBean.getType())){
            double given = usedBean.getGiven();
            // When isRealIncome is set, only the given part is shown, in the main line with a
            // fixed label, e.g. given 20 shows "-¥ 20.00". If given is not above zero, the whole
            // row shows nothing.
            if(usedBean.isRealIncome()){
                mLlChargePrincipal.setVisibility(View.GONE);
                mLlChargeGive.setVisibility(View.GONE);
                if(NumberUtils.isAboveZero(given)){
                    mLlCharge.setVisibility(View.VISIBLE);
                    String count = String.format("-¥ %.2f", given);
                    itemName.setText("▶  充值卡(赠送部分)");
                    itemCount.setText(count);
                }else{
                    mLlCharge.setVisibility(View.GONE);
                }

            }else{
                // Otherwise the main line is hidden. The principal (from subtractRounded on amount
                // and given) and the given part each get their own line only when above zero, so
                // given 0 leaves just the principal line.
                double realIncome = NumberUtils.subtractRounded(2, amount, given);
                mLlCharge.setVisibility(View.GONE);
                if(NumberUtils.isAboveZero(realIncome)){
                    mLlChargePrincipal.setVisibility(View.VISIBLE);
                    mItemChargePrincipalTip.setText("▶  充值卡(本金部分)");
                    mItemChargePrincipal.setText(String.format("-¥%.2f", realIncome));
                }else{
                    mLlChargePrincipal.setVisibility(View.GONE);
                }

                if(NumberUtils.isAboveZero(given)){
                    mLlChargeGive.setVisibility(View.VISIBLE);
                    mItemChargeGiveTip.setText("▶  充值卡(赠送部分)");
                    mItemChargeGive.setText(String.format("-¥%.2f", given));
                }else{
                    mLlChargeGive.setVisibility(View.GONE);
                }
            }
        }else{
            // Other types always show the main line. The count text shows the sheet count when the
            // count is non-zero, the amount alone when it is positive, and is otherwise empty;
            // e.g. amount 8 with count 0 gives "-¥ 8.00".
            mLlCharge.setVisibility(View.VISIBLE);
            mLlChargePrincipal.setVisibility(View.GONE);
            mLlChargeGive.setVisibility(View.GONE);
            String count = "";
            if (number != 0){
                count = String.format("-¥ %.2f(%d张)",amount,number);
            }else if(amount > 0){
                count = String.format("-¥ %.2f", amount);
            }
            itemName.setText("▶  " +name);
            itemCount.setText(count);
        }

    }

    //初始化view
    private void initView(BaseViewHolder viewHolder) {
        // mLlCharge is looked up here with the others because every branch of initData changes its
        // visibility.
        mLlCharge= viewHolder.getView(R.id.ll_charge);
        itemName = viewHolder.getView(R.id.item_name);
        itemCount = viewHolder.getView(R.id.item_count);
        mLlChargePrincipal = viewHolder.getView(R.id.ll_charge_prinicipal);
        mItemChargePrincipalTip = viewHolder.getView(R.id.tv_charge_prinicipal);
        mItemChargePrincipal = viewHolder.getView(R.id.tv_charge_prinicipal_price);
        mLlChargeGive = viewHolder.getView(R.id.ll_charge_give);
        mItemChargeGiveTip = viewHolder.getView(R.id.tv_charge_give);
        mItemChargeGive = viewHolder.getView(R.id.tv_charge_give_price);
    }

}
