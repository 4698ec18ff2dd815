/*
 * Shows a list of Coupon entries as item_member_send_coupon rows, filling the name, alias and
 * additional-note lines and hiding any line whose value is blank. onCreateViewHolder inflates the
 * row and binds its views through ItemViewHolder. onBindViewHolder goes through setValues to fill
 * the text and attach the click handler again. A click reports the row's position at click time to
 * the base class's mOnItemClickListener.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldania.shop.R;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.util.StringUtils;

import java.util.List;

public class MemberSendCouponAdapter extends BaseRecyclerViewAdapter<Coupon> {

    public MemberSendCouponAdapter(List<Coupon> list) {
        super(list);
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
        View view = getView(parent, R.layout.item_member_send_coupon);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        setItemOnClickEvent(itemViewHolder);
        return itemViewHolder;
    }

    /**
     * Attaches a listener only if mOnItemClickListener is set when this runs; because setValues
     * calls this again on every bind, a listener set later takes effect the next time a row is
     * bound.
     */
    private void setItemOnClickEvent(final RecyclerView.ViewHolder holder) {
        if (null != mOnItemClickListener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, not captured at bind time, so the
                    // reported index follows the row's current place in the list.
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
        final Coupon model = mList.get(position);

        // A null entry leaves the row holding whatever the layout or an earlier bind put there.
        if (model == null) {
            return;
        }
        final String name = model.getName();
        final String alias = model.getAlias();
        final String additional = model.getAdditional();

        if (StringUtils.isNotBlank(name)) {
            holder.tv_coupon_name.setVisibility(View.VISIBLE);
            holder.tv_coupon_name.setText(name);
        } else {
            holder.tv_coupon_name.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(alias)) {
            holder.tv_alias.setVisibility(View.VISIBLE);
            // The alias follows a fixed label, so an alias of "VIP" is shown as that label
            // followed by VIP.
            holder.tv_alias.setText(String.format("别名：%s", alias));
        } else {
            holder.tv_alias.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(additional)) {
            holder.tv_additional.setVisibility(View.VISIBLE);
            holder.tv_additional.setText(String.format("附加说明：%s", additional));
        } else {
            holder.tv_additional.setVisibility(View.GONE);
        }

    }

    /**
     * Holder for one coupon row; ButterKnife.bind in the constructor fills the four TextView
     * fields from item_member_send_coupon.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_coupon_name)
        TextView tv_coupon_name;
        @BindView(R.id.tv_alias)
        TextView tv_alias;
        @BindView(R.id.tv_additional)
        TextView tv_additional;
        @BindView(R.id.tv_send_coupon)
        TextView tv_send_coupon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
