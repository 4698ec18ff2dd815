/*
 * Lists heartbeat log entries as single text rows, colouring the text by the entry's type code.
 * The entries in mList and the click listener mOnItemClickListener come from
 * BaseRecyclerViewAdapter. Each bind sets the colour and text and then attaches the click handler
 * again. getItemViewType returns the position, so every row is its own view type.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldania.shop.R;
import com.soldania.shop.models.entity.HeartbeatData;

import java.util.List;

public class HeartbeatLogAdapter extends BaseRecyclerViewAdapter<HeartbeatData> {

    private Context mContext;

    public HeartbeatLogAdapter(Context context, List<HeartbeatData> list) {
        super(list);
        mContext = context;
    }

    /**
     * The handler is attached only if a listener exists at that moment, so a listener set later
     * reaches a row only when that row is bound again. The position is read at click time through
     * getLayoutPosition.
     */
    private void setItemOnClickEvent(final RecyclerView.ViewHolder holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            });
        }
    }

    private void setItemValues(ItemViewHolder holder, int position) {
        HeartbeatData data = mList.get(position);
        int type = data.getType();
        String content = data.getContent();

        // Types 16 and 17 share red, 18 is green, 19 is orange and 20 uses color_012c. Any other
        // type skips setTextColor, so the text keeps whatever colour the view already has.
        switch (type) {
            case 16:
            case 17:
                holder.tv_content.setTextColor(mContext.getResources().getColor(R.color.red_ff4444));
                break;
            case 18:
                holder.tv_content.setTextColor(mContext.getResources().getColor(R.color.green_00C851));
                break;
            case 19:
                holder.tv_content.setTextColor(mContext.getResources().getColor(R.color.orange_ff8800));
                break;
            case 20:
                holder.tv_content.setTextColor(mContext.getResources().getColor(R.color.color_012c));
                break;
            default:
                break;
        }

        holder.tv_content.setText(content);
    }

    private void setValues(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder)holder;
        setItemValues(viewHolder, position);
        // Runs on every bind as well as at creation, so rows bound after a listener is set also
        // respond to clicks.
        setItemOnClickEvent(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        setValues(holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type inflates the same layout; the viewType argument is not consulted.
        View view = getView(parent, R.layout.item_heartbeat_log);
        RecyclerView.ViewHolder viewHolder = new ItemViewHolder(view);
        setItemOnClickEvent(viewHolder);
        return viewHolder;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_content)
        TextView tv_content;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * With the position used as the view type, a recycled holder is only offered back to the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


}
