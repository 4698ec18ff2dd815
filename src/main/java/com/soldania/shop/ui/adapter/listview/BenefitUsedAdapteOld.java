/*
 * ListView adapter for used-benefit bill lines, each a UsedBean shown in item_benefit_bill_detail.
 * convert first looks up the row's views into the adapter's fields through initView and only then
 * fills them in initData, so the fields always point at the row being converted. Type "6011" rows
 * show the total plus separate principal and given lines. All other types show only a name and a
 * count text.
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

public class BenefitUsedAdapteOld<T> extends CommonListViewAdapter<T> {
    private TextView itemName ;
    private TextView itemCount ;
    private LinearLayout mLlChargePrincipal;
    private TextView mItemChargePrincipalTip;
    private TextView mItemChargePrincipal;
    private LinearLayout mLlChargeGive;
    private TextView mItemChargeGiveTip;
    private TextView mItemChargeGive;

    public BenefitUsedAdapteOld(Context context, List<T> datas) {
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
        // Elements are cast to UsedBean whatever T is, so the list must hold only UsedBean
        // objects.
        UsedBean usedBean = (UsedBean) mDatas.get(position);
        String name = usedBean.getContent();
        int number = usedBean.getCount();
        double amount = usedBean.getAmount();

        if("6011".equals(usedBean.getType())){
            //本金赠送部分都有
            double given = usedBean.getGiven();
            // The principal figure is the value NumberUtils.subtractRounded returns for amount and
            // given, with 2 as its first argument.
            double realIncome = NumberUtils.subtractRounded(2, amount,given);
            // Both branches set the visibility of both sub-rows, because a recycled row view may
            // still show the state of the line it held before.
            mLlChargePrincipal.setVisibility(View.VISIBLE);
            mLlChargeGive.setVisibility(View.VISIBLE);
            String count = String.format("-¥ %.2f", amount);
            mItemChargePrincipalTip.setText("        (本金");
            mItemChargePrincipal.setText(String.format("¥%.2f)", realIncome));
            mItemChargeGiveTip.setText("        (赠送");
            mItemChargeGive.setText(String.format("¥%.2f)", given));
            itemName.setText("▶  " +name);
            itemCount.setText(count);
        }else{
            mLlChargePrincipal.setVisibility(View.GONE);
            mLlChargeGive.setVisibility(View.GONE);
            String count = "";
            // A non-zero count adds the sheet count, e.g. amount 12.5 with count 2 gives "-¥
            // 12.50(2张)". With count 0 only a positive amount is shown; otherwise the text is
            // empty.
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
