/*
 * Shows the menu lines of a take-out order as rows with a name, a quantity and a price, read from
 * a list kept by BaseRecyclerViewAdapter. onCreateViewHolder builds an ItemViewHolder whose
 * TextViews are bound by ButterKnife. onBindViewHolder passes through setValues to setItemValues,
 * which fills the text, and then to setItemOnClickEvent, which attaches the row click handler. Row
 * clicks go to the base class's mOnItemClickListener, if one is set.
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
import com.soldania.shop.models.entity.TakeOutMenusResult;

import java.util.List;

public class TakeOutMenusAdapter extends BaseRecyclerViewAdapter<TakeOutMenusResult>{

    /**
     * Stored by the constructor but not read by any method here.
     */
    private Context mContext;

    public TakeOutMenusAdapter(Context context, List<TakeOutMenusResult> list){

        super(list);

        this.mContext = context;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this,itemView);
        }

        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_num)
        TextView tv_num;
        @BindView(R.id.tv_price)
        TextView tv_price;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = getView(parent, R.layout.item_orderconfirm);

        ItemViewHolder item = new ItemViewHolder(view);

        // The handler is attached here and attached again on every bind. The later call replaces
        // this one, so a listener set after creation still takes effect.
        setItemOnClickEvent(item);

        return item;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        setValues(holder,position);
    }

    private void setItemValues(ItemViewHolder holder, int position) {

        TakeOutMenusResult takeOutMenusResult = mList.get(position);

        String name = takeOutMenusResult.getName();
        String count = takeOutMenusResult.getCount();
        String amount = takeOutMenusResult.getAmount();


        holder.tv_name.setText(name);
        // A count of "2" shows as "x2", and an amount of "18.00" shows as "￥ 18.00", with a space
        // after the sign.
        holder.tv_num.setText("x"+count);
        holder.tv_price.setText("￥ "+amount);
    }

    private void setValues(RecyclerView.ViewHolder holder, int position) {

        // The cast assumes every holder came from onCreateViewHolder, which only creates
        // ItemViewHolder.
        setItemValues((ItemViewHolder) holder, position);

        setItemOnClickEvent(holder);
    }

    private void setItemOnClickEvent(final RecyclerView.ViewHolder holder) {
        // When no listener is set at call time, nothing is attached, so rows stay unclickable
        // until the next bind after a listener is set.
        if (mOnItemClickListener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not when the row is bound, so
                    // the reported index follows later moves of the row.
                    mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            });
        }
    }

}
