/*
 * Shows PromoterChargeItemActivity entries as rows giving the top-up amount, the extra amount
 * granted and a nested list of PromoterChargeItemBenefit entries drawn by
 * PromoterChargeGiveAdapter. Binding fills the two text lines when their values are present. It
 * builds a fresh inner adapter and vertical layout manager for the benefits, or hides the inner
 * list when there are none. Rows have no click handling.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.models.entity.PromoterChargeItemActivity;
import com.soldania.shop.models.entity.PromoterChargeItemBenefit;
import com.soldania.shop.ui.widget.SpacesItemDecorationLine;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.StringUtils;

import java.util.List;

public class PromoterChargeAdapter extends BaseRecyclerViewAdapter<PromoterChargeItemActivity> {

    private Context mContext;

    public PromoterChargeAdapter(Context context, List<PromoterChargeItemActivity> list) {
        super(list);
        mContext = context;
    }


    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        setValues(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getView(parent, R.layout.item_promoter_charge_give);
        return new ItemViewHolder(view);
    }

    private void setValues(RecyclerView.ViewHolder holder, final int position) {
        setItemValues((ItemViewHolder) holder, position);
    }

    private void setItemValues(final ItemViewHolder holder, int position) {

        final PromoterChargeItemActivity model = mList.get(position);

        // A null entry skips all binding and leaves the row as it was.
        if (model != null) {
            String amount = model.getAmount();
            // A blank amount leaves tv_amount with its earlier text; the view is neither hidden
            // nor cleared.
            if (StringUtils.isNotBlank(amount)) {
                // The amount follows a fixed prefix, so "100" is shown as that prefix followed by
                // 100.
                holder.tv_amount.setText(String.format("※.充值%s", amount));
            }

            String giveAmount = model.getGiveAmount();
            if (StringUtils.isNotBlank(giveAmount)) {
                // Same rule as the amount: a blank value leaves the text as it was.
                holder.tv_give_amount.setText(String.format("加赠%s", giveAmount));
            }

            final List<PromoterChargeItemBenefit> benefits = model.getBenefits();
            if (CollectionUtils.isNotEmpty(benefits)) {
                holder.rv_charge_give.setVisibility(View.VISIBLE);
                PromoterChargeGiveAdapter adapter = new PromoterChargeGiveAdapter(mContext, benefits);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                holder.rv_charge_give.setLayoutManager(linearLayoutManager);
                // This check keeps a single 10 dp spacer even when the row is bound many times.
                if (holder.rv_charge_give.getItemDecorationCount() == 0) {
                    holder.rv_charge_give.addItemDecoration(new SpacesItemDecorationLine(CmppApp.dpToPx(10.0F)));
                }
                holder.rv_charge_give.setAdapter(adapter);
                holder.rv_charge_give.setHasFixedSize(true);
                // Drags on the inner list move the outer list rather than scrolling the inner list
                // by itself.
                holder.rv_charge_give.setNestedScrollingEnabled(false);
            } else {
                holder.rv_charge_give.setVisibility(View.GONE);
            }
        }


    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_amount)
        TextView tv_amount;
        @BindView(R.id.tv_give_amount)
        TextView tv_give_amount;
        @BindView(R.id.rv_charge_give)
        RecyclerView rv_charge_give;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
