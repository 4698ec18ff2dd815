/*
 * Turns a list of PromoterChargeItemBenefit entries into rows that each show a value, a name, a
 * today-usable marker and rule text. onCreateViewHolder builds every row from one layout into an
 * ItemViewHolder that ButterKnife fills. onBindViewHolder goes through setValues, which casts the
 * holder, to setItemValues, which reads the entry from mList and sets text and visibility. Only
 * the value and name depend on the category.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldania.shop.R;
import com.soldania.shop.models.entity.PromoterChargeItemBenefit;
import com.soldania.shop.util.StringUtils;

import java.util.List;

public class PromoterChargeGiveAdapter extends BaseRecyclerViewAdapter<PromoterChargeItemBenefit> {

    private Context mContext;

    public PromoterChargeGiveAdapter(Context context, List<PromoterChargeItemBenefit> data) {
        super(data);
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a recycled holder is only
        // reused for the same position; onCreateViewHolder ignores the type.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setValues(holder,position);
    }

    private void setValues(RecyclerView.ViewHolder holder, final int position) {
        setItemValues((ItemViewHolder)holder,position);
    }

    private void setItemValues(ItemViewHolder holder, final int position){
        PromoterChargeItemBenefit itemBenefit = mList.get(position);
        if(itemBenefit == null){
            // A null entry leaves the holder exactly as it was.
            return;
        }
        String effectCount = itemBenefit.getCount();
        String effectAmount = itemBenefit.getAmount();
        String effectName = itemBenefit.getName();
        boolean todayUsable = itemBenefit.isTodayUsable();
        String times = itemBenefit.getTimes();
        String useStrategy = itemBenefit.getUseStrategy();

        String category = itemBenefit.getCategory();
        // The category is reduced to 0 for points, 1 for coupons and 2 for rewards. Anything else
        // keeps -1, and the next switch then leaves tv_value and tv_name untouched.
        int type = -1;
        switch (category){
            case PromoterChargeItemBenefit.CATEGORY_POINT:
                type = 0;
                break;
            case PromoterChargeItemBenefit.CATEGORY_COUPON:
                type = 1;
                break;
            case PromoterChargeItemBenefit.CATEGORY_REWARD:
                type = 2;
                break;
        }

        switch (type){
            case 0:
                // Points show the amount with the 分 suffix, so "200" becomes "200分", beside the
                // fixed name 积分. A blank amount hides the value.
                if(StringUtils.isNotBlank(effectAmount)){
                    holder.tv_value.setVisibility(View.VISIBLE);
                    holder.tv_value.setText(effectAmount+"分");
                }else {
                    holder.tv_value.setVisibility(View.GONE);
                }
                holder.tv_name.setVisibility(View.VISIBLE);
                holder.tv_name.setText("积分");
                break;
            case 1:
            case 2:
                // Coupons and rewards share this branch: a count of "3" shows "3张", and the value
                // and the name are each hidden on their own when their field is blank.
                if(StringUtils.isNotBlank(effectCount)){
                    holder.tv_value.setVisibility(View.VISIBLE);
                    holder.tv_value.setText(effectCount+"张");
                }else{
                    holder.tv_value.setVisibility(View.GONE);
                }
                if(StringUtils.isNotBlank(effectName)){
                    holder.tv_name.setVisibility(View.VISIBLE);
                    holder.tv_name.setText(effectName);
                }else{
                    holder.tv_name.setVisibility(View.GONE);
                }
                break;
        }

        if(todayUsable){
            holder.tv_today_usable.setVisibility(View.VISIBLE);
        }else {
            holder.tv_today_usable.setVisibility(View.GONE);
        }

        final StringBuilder promoterBuilder = new StringBuilder();
        if(StringUtils.isNotBlank(times)){
            // Each rule part gets a ※. prefix and times ends with a newline, so times "A" and
            // useStrategy "B" give "※.A\n※.B", while times alone gives "※.A\n".
            promoterBuilder.append(String.format("※.%s\n",times));
        }
        if(StringUtils.isNotBlank(useStrategy)){
            promoterBuilder.append(String.format("※.%s",useStrategy));
        }
        // The builder is empty only when neither part was added, and in that case the rule view is
        // hidden.
        if(StringUtils.isNotBlank(promoterBuilder.toString())){
            holder.tv_rule.setVisibility(View.VISIBLE);
            holder.tv_rule.setText(promoterBuilder.toString());
        }else{
            holder.tv_rule.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getView(parent, R.layout.layout_promoter_charge_give_adapter);
        return new ItemViewHolder(view);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_value)
        TextView tv_value;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_today_usable)
        TextView tv_today_usable;
        @BindView(R.id.tv_rule)
        TextView tv_rule;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
