/*
 * Shows ProfitsRecordResult entries as item_profits_record rows, copying the reason, creation time
 * and amount as text. onCreateViewHolder inflates and binds the row. onBindViewHolder fills the
 * text through setValues and attaches the click handler again. A click reports the holder's
 * current layout position to mOnItemClickListener.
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
import com.soldania.shop.models.entity.ProfitsRecordResult;

import java.util.List;

public class ProfitsRecordAdapter extends BaseRecyclerViewAdapter<ProfitsRecordResult> {

    private Context mContext;

    public ProfitsRecordAdapter(Context context, List<ProfitsRecordResult> list) {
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
        View view = getView(parent, R.layout.item_profits_record);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        setItemOnClickEvent(itemViewHolder);
        return itemViewHolder;
    }

    /**
     * Runs when a holder is created and again on every bind, so a listener set on the adapter
     * after a row exists is picked up when that row is next bound.
     */
    private void setItemOnClickEvent(final RecyclerView.ViewHolder holder) {
        if (null != mOnItemClickListener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            });
        }
    }

    private void setValues(RecyclerView.ViewHolder holder, final int position) {
        setItemValues((ItemViewHolder) holder, position);
        setItemOnClickEvent(holder);
    }

    private void setItemValues(final ItemViewHolder holder, int position) {

        // There is no null check here, so a null entry in mList throws on the next line.
        final ProfitsRecordResult model = mList.get(position);

        final String reason = model.getReason();
        final String createTime = model.getCreateTime();
        final String amount = model.getAmount();

        // The strings are shown exactly as the model holds them; this code does no formatting of
        // the time or the amount.
        holder.tv_reason.setText(reason);
        holder.tv_time.setText(createTime);
        holder.tv_amount.setText(amount);

    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_reason)
        TextView tv_reason;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_amount)
        TextView tv_amount;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
