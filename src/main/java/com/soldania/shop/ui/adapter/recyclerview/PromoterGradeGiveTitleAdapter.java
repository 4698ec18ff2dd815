/*
 * Shows a list of PromoterGradeBenefits where each row holds a framed grade name and a nested
 * vertical list of that grade's benefit items. onCreateViewHolder inflates
 * item_promoter_grade_give_title, and ButterKnife binds the holder's fields. onBindViewHolder
 * routes through setValues to setItemValues, which reads mList from the base adapter. Each bind
 * builds a fresh PromoterGradeGiveAdapter and layout manager for the inner list, and it hides the
 * inner list when the row has no benefits.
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
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.models.entity.PromoterGradeBenefitItem;
import com.soldania.shop.models.entity.PromoterGradeBenefits;
import com.soldania.shop.ui.widget.SpacesItemDecorationLine;

import java.util.List;

public class PromoterGradeGiveTitleAdapter extends BaseRecyclerViewAdapter<PromoterGradeBenefits> {

    private Context mContext;

    public PromoterGradeGiveTitleAdapter(Context context, List<PromoterGradeBenefits> list) {
        super(list);
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setValues(holder, position);
    }

    private void setValues(RecyclerView.ViewHolder holder, int position) {
        setItemValues((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getView(parent, R.layout.item_promoter_grade_give_title);
        return new ItemViewHolder(view);
    }

    /**
     * 每个位置使用单独的视图类型
     */
    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a recycled holder only ever
        // returns to the same position; for example, 20 rows yield 20 types.
        return position;
    }

    private void setItemValues(ItemViewHolder holder, int position) {
        PromoterGradeBenefits gradeBean = mList.get(position);
        // A null entry leaves the holder's views exactly as they were.
        if (gradeBean != null) {
            String gradeName = gradeBean.getFromName();
            List<PromoterGradeBenefitItem> availableGrade = gradeBean.getBenefits();
            holder.tv_grade_name.setText(String.format("※ %s ※", gradeName));
            if (CollectionUtils.isNotEmpty(availableGrade)) {
                holder.rv_grade_give.setVisibility(View.VISIBLE);
                PromoterGradeGiveAdapter mAdapter = new PromoterGradeGiveAdapter(mContext, availableGrade);
                // 创建布局管理
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
                holder.rv_grade_give.setLayoutManager(mLayoutManager);
                // 设置分割线
                if (holder.rv_grade_give.getItemDecorationCount() == 0) {
                    holder.rv_grade_give.addItemDecoration(new SpacesItemDecorationLine(CmppApp.dpToPx(10.0F)));
                }
                // 设置Adapter
                holder.rv_grade_give.setAdapter(mAdapter);
                holder.rv_grade_give.setHasFixedSize(true);
                // Disabling nested scrolling stops the inner list from taking part in nested
                // scroll with its parent.
                holder.rv_grade_give.setNestedScrollingEnabled(false);
            } else {
                holder.rv_grade_give.setVisibility(View.GONE);
            }
        }

    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_grade_name)
        TextView tv_grade_name;
        @BindView(R.id.rv_grade_give)
        RecyclerView rv_grade_give;

        /**
         * Binding in the constructor fills both fields before the holder ever reaches
         * setItemValues.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
