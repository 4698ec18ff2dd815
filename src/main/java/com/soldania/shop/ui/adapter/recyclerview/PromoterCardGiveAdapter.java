/*
 * Shows PromoterGradeBenefits entries as rows, each holding its own vertical list of
 * PromoterGradeBenefitItem entries drawn by a PromoterGradeGiveAdapter. On each bind the row's
 * benefits get a fresh inner adapter and layout manager. When an entry has no benefits, the inner
 * list is hidden instead. Rows have no click handling.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.models.entity.PromoterGradeBenefitItem;
import com.soldania.shop.models.entity.PromoterGradeBenefits;
import com.soldania.shop.ui.widget.SpacesItemDecorationLine;
import com.soldania.shop.util.CollectionUtils;

import java.util.List;

public class PromoterCardGiveAdapter extends BaseRecyclerViewAdapter<PromoterGradeBenefits> {

    private Context mContext;

    public PromoterCardGiveAdapter(Context context, List<PromoterGradeBenefits> list) {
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
        View view = getView(parent, R.layout.item_promoter_card_give);
        return new ItemViewHolder(view);
    }

    private void setValues(RecyclerView.ViewHolder holder, final int position) {
        setItemValues((ItemViewHolder) holder, position);
    }

    private void setItemValues(final ItemViewHolder holder, int position) {

        final PromoterGradeBenefits model = mList.get(position);

        // A null entry leaves the row untouched.
        if (model != null) {
            final String fromName = model.getFromName();
            final List<PromoterGradeBenefitItem> benefits = model.getBenefits();
            if (CollectionUtils.isNotEmpty(benefits)) {
                holder.rv_card_give.setVisibility(View.VISIBLE);
                // A new inner adapter is built on every bind, so the inner list always shows the
                // entry's current benefits.
                PromoterGradeGiveAdapter adapter = new PromoterGradeGiveAdapter(mContext, benefits);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                holder.rv_card_give.setLayoutManager(linearLayoutManager);
                // Decorations add up, so adding one on every bind would widen the gap each time;
                // checking the count keeps exactly one 10 dp spacer.
                if (holder.rv_card_give.getItemDecorationCount() == 0) {
                    holder.rv_card_give.addItemDecoration(new SpacesItemDecorationLine(CmppApp.dpToPx(10.0F)));
                }
                holder.rv_card_give.setAdapter(adapter);
                holder.rv_card_give.setHasFixedSize(true);
                // With nested scrolling off, drags on the inner list move the outer list instead
                // of scrolling the inner one separately.
                holder.rv_card_give.setNestedScrollingEnabled(false);
            } else {
                holder.rv_card_give.setVisibility(View.GONE);
            }
        }


    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rv_card_give)
        RecyclerView rv_card_give;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
