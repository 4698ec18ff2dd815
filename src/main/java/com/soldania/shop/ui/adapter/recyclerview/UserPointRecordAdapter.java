/*
 * Shows a member's point records as RecyclerView rows, one per UserPointRecordResult in the
 * inherited mList. onCreateViewHolder inflates the row layout into an ItemViewHolder. Each bind
 * goes through setValues to setItemValues, which hides any text whose value is blank and sets the
 * color and sign of the point amount from the record type. Rows get no buttons or click listeners.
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
import com.soldania.shop.models.entity.UserPointRecordResult;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;

import java.util.List;

public class UserPointRecordAdapter extends BaseRecyclerViewAdapter<UserPointRecordResult> {

    /**
     * Used only to resolve the color resources for the point amount.
     */
    private Context mContext;

    public UserPointRecordAdapter(Context context, List<UserPointRecordResult> list) {
        super(list);
        this.mContext = context;
    }

    private void setItemValues(final ItemViewHolder holder, final int position) {
        final UserPointRecordResult userPointRecordResult = mList.get(position);
        // A null entry returns before touching any view, leaving the row as it was last bound.
        if (userPointRecordResult == null) {
            return;
        }
        // 积分记录
        String time = userPointRecordResult.getTime();
        String cause = userPointRecordResult.getCause();
        String type = userPointRecordResult.getType();
        String amount = userPointRecordResult.getAmount();
        String no = userPointRecordResult.getNo();
        String shopName = userPointRecordResult.getShopName();
        if (StringUtils.isNotBlank(time)) {
            holder.tv_time.setVisibility(View.VISIBLE);
            holder.tv_time.setText(time);
        } else {
            holder.tv_time.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(cause)) {
            holder.tv_cause.setVisibility(View.VISIBLE);
            holder.tv_cause.setText(cause);
        } else {
            holder.tv_cause.setVisibility(View.GONE);
        }
        // The type variable is reused to hold the sign placed before the amount. "601" gives "+"
        // with the text_point_charge color, "602" gives "-" with color_006c, and any other
        // non-blank type gives no sign with color_006c. A blank type hides the points even when an
        // amount is present, and leaves the text color as last set.
        if (StringUtils.isNotBlank(type)) {
            // 消费、充值积分
            if ("601".equals(type)) {
                // 充值
                holder.tv_point.setTextColor(mContext.getResources().getColor(R.color.text_point_charge));
                type = "+";
            } else if ("602".equals(type)) {
                // 消费
                holder.tv_point.setTextColor(mContext.getResources().getColor(R.color.color_006c));
                type = "-";
            } else {
                holder.tv_point.setTextColor(mContext.getResources().getColor(R.color.color_006c));
                type = "";
            }
            // For example, type "602" with amount "15" shows "-" followed by "15" as formatted by
            // NumberUtils.formatStringAsTwoDecimals. A blank amount hides the view even when the
            // type is known.
            if (StringUtils.isNotBlank(amount)) {
                holder.tv_point.setVisibility(View.VISIBLE);
                holder.tv_point.setText(String.format("%s%s", type, NumberUtils.formatStringAsTwoDecimals(amount)));
            } else {
                holder.tv_point.setVisibility(View.GONE);
            }
        } else {
            // 其它
            holder.tv_point.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(no)) {
            holder.tv_order_no.setVisibility(View.VISIBLE);
            holder.tv_order_no.setText(String.format("订单号：%s", no));
        } else {
            holder.tv_order_no.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(shopName)) {
            holder.tv_shoop_name.setVisibility(View.VISIBLE);
            holder.tv_shoop_name.setText(String.format("门店名：%s", shopName));
        } else {
            holder.tv_shoop_name.setVisibility(View.GONE);
        }
    }

    private void setValues(final RecyclerView.ViewHolder holder, final int position) {
        setItemValues((ItemViewHolder) holder, position);
        setItemOnClickEvent(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setValues(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getView(parent, R.layout.layout_user_point_record_adapter);
        ItemViewHolder vh = new ItemViewHolder(view);
        setItemOnClickEvent(vh);
        return vh;
    }

    private void setItemOnClickEvent(RecyclerView.ViewHolder holder) {
    }

    /**
     * Every position gets its own view type, so a holder is reused only for the row it was first
     * created for. onCreateViewHolder does not read the type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_time)
        TextView tv_time;

        @BindView(R.id.tv_cause)
        TextView tv_cause;

        @BindView(R.id.tv_point)
        TextView tv_point;

        @BindView(R.id.tv_order_no)
        TextView tv_order_no;

        @BindView(R.id.tv_shoop_name)
        TextView tv_shoop_name;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
