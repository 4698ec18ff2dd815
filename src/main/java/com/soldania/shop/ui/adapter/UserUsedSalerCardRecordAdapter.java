/*
 * Shows a list of used-card records in a RecyclerView, one row per UesdSalerCardResult with a
 * name, a time and an amount. onCreateViewHolder inflates item_user_used_card_record and wraps it
 * in an ItemViewHolder whose fields ButterKnife fills. onBindViewHolder goes through setValues to
 * setItemValues, which reads the element at that position from the inherited mList.
 */
package com.soldania.shop.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldania.shop.R;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.entity.UesdSalerCardResult;
import com.soldania.shop.ui.adapter.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;

public class UserUsedSalerCardRecordAdapter extends BaseRecyclerViewAdapter<UesdSalerCardResult> {

    private Context mContext;

    public UserUsedSalerCardRecordAdapter(Context context, List<UesdSalerCardResult> mList) {
        super(mList);
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position becomes its own view type, so RecyclerView only hands a recycled holder
        // back for the same position it was built for.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = this.getView(parent, R.layout.item_user_used_card_record);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        setItemOnClickEvent(itemViewHolder);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.setValues(holder, position);
    }

    private void setValues(RecyclerView.ViewHolder holder, int position) {
        setItemValues((ItemViewHolder) holder, position);
        setItemOnClickEvent(holder);
    }

    /**
     * 设置单条数据的点击事件
     */
    private void setItemOnClickEvent(RecyclerView.ViewHolder holder) {

    }

    /**
     * 设置单条数据
     */
    private void setItemValues(ItemViewHolder holder, int position) {
        // A null element leaves the row untouched. Likewise a blank field below skips its setText,
        // so that TextView keeps whatever it already showed.
        UesdSalerCardResult data = mList.get(position);
        if (data == null) {
            return;
        }
        String shopName = data.getShopName();
        String time = data.getTime();
        String amount = data.getAmount();

        if (StringUtils.isNotBlank(shopName)) {
            holder.item_name.setText(shopName);
        }
        if (StringUtils.isNotBlank(time)) {
            holder.item_time.setText(time);
        }
        if (StringUtils.isNotBlank(amount)) {
            // The amount is shown negated with a yuan suffix, e.g. "12.50" becomes "-12.50元".
            holder.item_amount.setText(String.format("-%s元", amount));
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_name)
        TextView item_name;
        @BindView(R.id.item_time)
        TextView item_time;
        @BindView(R.id.item_amount)
        TextView item_amount;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Fills the three @BindView fields through the generated ItemViewHolder_ViewBinding;
            // the fields stay null until this runs.
            ButterKnife.bind(this, itemView);
        }
    }

}
