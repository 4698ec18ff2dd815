/*
 * Fills each row of a RecyclerView list of upgrade records. onCreateViewHolder inflates the row
 * layout and binds its views into an ItemViewHolder, then onBindViewHolder passes through
 * setValues to setItemValues. That method reads one UserUpgradeRecordResult from mList and shows
 * or hides each text view depending on whether its value is blank. Which payment details appear
 * depends on the record type. Each branch sets visibility in both directions, so a holder rebound
 * to another record keeps no stale text in the views it touches.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldania.shop.R;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.entity.UserUpgradeRecordResult;

import java.util.List;

public class UserUpgradeRecordAdapter extends BaseRecyclerViewAdapter<UserUpgradeRecordResult> {

    private Context mContext;

    /**
     * The list goes to the base adapter, and setItemValues later reads entries from it by position
     * as mList.
     */
    public UserUpgradeRecordAdapter(Context context, List<UserUpgradeRecordResult> mList) {
        super(mList);
        this.mContext = context;
    }

    private void setItemValues(ItemViewHolder holder, final int position) {
        // A null entry returns before touching any view, so the holder keeps whatever it showed
        // before.
        UserUpgradeRecordResult data = mList.get(position);
        if (data == null)
            return;

        String time = data.getTime();
        String cause = data.getCause();
        String type = data.getType();
        String original = data.getOriginal();
        String current = data.getCurrent();
        String paymentModeText = data.getPaymentModeText();
        String amount = data.getAmount();
        String no = data.getNo();
        String shopName = data.getShopName();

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

        if (StringUtils.isNotBlank(original)) {
            holder.tv_original.setVisibility(View.VISIBLE);
            holder.tv_original.setText(original);
        } else {
            holder.tv_original.setVisibility(View.GONE);
        }

        // The separator between the old and new values appears only when both exist; a record with
        // original "V1" and a blank current shows tv_original alone and hides tv_line.
        if (StringUtils.isNotBlank(original) && StringUtils.isNotBlank(current)) {
            holder.tv_line.setVisibility(View.VISIBLE);
        } else {
            holder.tv_line.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(current)) {
            holder.tv_current.setVisibility(View.VISIBLE);
            holder.tv_current.setText(current);
        } else {
            holder.tv_current.setVisibility(View.GONE);
        }

        // The constant is the receiver of equals, so a null type falls through to the last branch,
        // which hides the whole payment row; its children keep their last state but stay hidden
        // inside it.
        if (UserUpgradeRecordResult.BUY.equals(type)) {
            holder.ll_payment.setVisibility(View.VISIBLE);
            if (StringUtils.isNotBlank(paymentModeText)) {
                holder.tv_payment.setVisibility(View.VISIBLE);
                // A fixed suffix is appended to the record's payment mode text.
                holder.tv_payment.setText(paymentModeText + "支付");
            } else {
                holder.tv_payment.setVisibility(View.GONE);
            }
            if (StringUtils.isNotBlank(amount)) {
                holder.tv_amount.setVisibility(View.VISIBLE);
                // For a purchase, the amount string goes through
                // NumberUtils.formatStringAsTwoDecimals and gets a yuan sign prefix; for a points
                // exchange it is shown unchanged below.
                holder.tv_amount.setText(String.format("¥%s", NumberUtils.formatStringAsTwoDecimals(amount)));
            } else {
                holder.tv_amount.setVisibility(View.GONE);
            }
        } else if (UserUpgradeRecordResult.POINT_EXCHANGE.equals(type)) {
            holder.ll_payment.setVisibility(View.VISIBLE);
            // A points exchange always shows a fixed label here and ignores the record's payment
            // mode text.
            holder.tv_payment.setVisibility(View.VISIBLE);
            holder.tv_payment.setText("积分");
            if (StringUtils.isNotBlank(amount)) {
                holder.tv_amount.setVisibility(View.VISIBLE);
                holder.tv_amount.setText(amount);
            } else {
                holder.tv_amount.setVisibility(View.GONE);
            }
        } else {
            holder.ll_payment.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(no)) {
            holder.tv_order_no.setVisibility(View.VISIBLE);
            // The order number and shop name are each shown after a fixed label prefix.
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
        // The cast assumes every holder came from onCreateViewHolder, which only ever creates
        // ItemViewHolder.
        setItemValues((ItemViewHolder) holder, position);
        setItemOnClickEvent(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setValues(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout must contain every id that ItemViewHolder binds, or the bind in its
        // constructor fails.
        View itemView = getView(parent, R.layout.layout_user_upgrade_record_adapter);
        ItemViewHolder holder = new ItemViewHolder(itemView);
        setItemOnClickEvent(holder);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, which onCreateViewHolder receives as viewType
        // but does not read.
        return position;
    }

    private void setItemOnClickEvent(RecyclerView.ViewHolder holder) {
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_cause)
        TextView tv_cause;
        @BindView(R.id.tv_original)
        TextView tv_original;
        @BindView(R.id.tv_line)
        TextView tv_line;
        @BindView(R.id.tv_current)
        TextView tv_current;
        @BindView(R.id.ll_payment)
        LinearLayout ll_payment;
        @BindView(R.id.tv_payment)
        TextView tv_payment;
        @BindView(R.id.tv_amount)
        TextView tv_amount;
        @BindView(R.id.tv_order_no)
        TextView tv_order_no;
        @BindView(R.id.tv_shoop_name)
        TextView tv_shoop_name;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView; after this every field is non-null, which
            // setItemValues relies on when it sets visibility without checks.
            ButterKnife.bind(this, itemView);
        }
    }
}
