/*
 * Shows PromoterGradeShopActivities entries as rows with an icon and a benefit title, and reports
 * taps on them. The constructor fills resMap once. setItemValues, reached from onBindViewHolder
 * through setValues, reads the entry at the position from mList, picks the icon by category and
 * chooses the title text. onCreateViewHolder builds each row from one layout and attaches the tap
 * listener there, so the listener must be in place before rows are created.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldania.shop.R;
import com.soldania.shop.models.entity.PromoterGradeShopActivities;
import com.soldania.shop.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromoterGradeBenefitAdapter extends BaseRecyclerViewAdapter<PromoterGradeShopActivities> {

    private Context mContext;
    /**
     * Filled only in the constructor and only read afterwards; keys are matched by exact string
     * equality.
     */
    private Map<String,Integer> resMap;

    public PromoterGradeBenefitAdapter(Context context, List<PromoterGradeShopActivities> data) {
        super(data);
        this.mContext = context;
        // category -> icon drawable resource
        resMap = new HashMap<>();
        resMap.put("6032", R.mipmap.ic_benefit_birthday);
        resMap.put("6000", R.mipmap.ic_benefit_6000);
        resMap.put("6005", R.mipmap.ic_benefit_6005);
        resMap.put("6006", R.mipmap.ic_benefit_6006);
        resMap.put("6015", R.mipmap.ic_benefit_6015);
        resMap.put("6007", R.mipmap.ic_benefit_6007);
        resMap.put("6008", R.mipmap.ic_benefit_6008);
        resMap.put("6009", R.mipmap.ic_benefit_6009);
        resMap.put("6017", R.mipmap.ic_benefit_6017);
        resMap.put("6014", R.mipmap.ic_benefit_6014);
        resMap.put("6012", R.mipmap.ic_benefit_6012);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only recycled back into its own
        // position.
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
        PromoterGradeShopActivities data = mList.get(position);
        if(data == null){
            // A null entry returns with the row unchanged.
            return;
        }
        String category = data.getCategory();
        String name = data.getName();
        // A blank category leaves item_icon as it was. A category missing from resMap gets
        // ic_benefit_default, so "6032" shows the birthday icon while "9999" falls back to the
        // default.
        if(StringUtils.isNotBlank(category)){
            if(resMap.containsKey(category)) {
                holder.item_icon.setImageResource(resMap.get(category));
            }else{
                holder.item_icon.setImageResource(R.mipmap.ic_benefit_default);
            }
        }

        // The title falls back from name to category to the fixed text 无. A row named "Gift" shows
        // "Gift", and one with only category "6005" shows "6005".
        if(StringUtils.isNotBlank(name)){
            holder.item_benefit.setText(name);
        }else{
            if(StringUtils.isNotBlank(category)){
                holder.item_benefit.setText(category);
            }else {
                holder.item_benefit.setText("无");
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getView(parent, R.layout.layout_promoter_grade_benefit_adapter);
        ItemViewHolder holder = new ItemViewHolder(view);
        // The listener is attached only if mOnItemClickListener is set when the holder is created;
        // a holder built earlier stays without one.
        setItemOnClickEvent(holder);
        return holder;
    }

    private void setItemOnClickEvent(final RecyclerView.ViewHolder holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition is read at tap time, so the reported position is the row's
                    // current one rather than the one it was created for.
                    mOnItemClickListener.onItemClick(view, holder.getLayoutPosition());
                }
            });
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_icon)
        ImageView item_icon;
        @BindView(R.id.item_benefit)
        TextView item_benefit;
        @BindView(R.id.item_benefit_content)
        TextView item_benefit_content;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
