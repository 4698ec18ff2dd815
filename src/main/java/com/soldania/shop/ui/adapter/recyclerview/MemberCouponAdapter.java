/*
 * Shows member coupons with a usable-today mark, name, price labels, use condition and times. The
 * entries and click listener come from BaseRecyclerViewAdapter. setItemValues chooses which price
 * labels to show from the coupon's category code, then fills the use condition and times. Every
 * position is its own view type, so a holder only ever serves one position.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldania.shop.R;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;

import java.util.List;

public class MemberCouponAdapter extends BaseRecyclerViewAdapter<Coupon> {


    /**
     * Unlike the heartbeat adapter, no Context is taken, because nothing here reads resources.
     */
    public MemberCouponAdapter(List<Coupon> list) {
        super(list);
    }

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
        Coupon entity = mList.get(position);
        // A null entry returns before any view is touched, but setValues still attaches the click
        // handler afterwards.
        if (entity == null) {
            return;
        }
        boolean isTodayUsable = entity.isTodayUsable();
        String couponName = entity.getName();
        String couponUseStrategy = entity.getUseStrategy();
        String countLimit = entity.getCountLimit();
        String times = entity.getTimes();
        // A blank amount becomes -1, so the later >= 0 checks hide the original price. A non-blank
        // amount goes through parseDoubleOrZero instead. For example, "" gives -1 and the label is
        // hidden, while "12.5" gives 12.5 and is shown as ￥12.50.
        double originalAmount = StringUtils.isNotBlank(entity.getAmount())
                ? NumberUtils.parseDoubleOrZero(entity.getAmount()) : -1;
        // The current amount has no blank check, so whether the 902/9021 branch hides it depends
        // only on what parseDoubleOrZero returns.
        double currentAmount = NumberUtils.parseDoubleOrZero(entity.getCurrentAmount());

        if (isTodayUsable) {
            holder.mIvCouponUsable.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the mark's space, so row layout does not shift between usable and
            // unusable coupons.
            holder.mIvCouponUsable.setVisibility(View.INVISIBLE);
        }

        if (StringUtils.isNotBlank(couponName)) {
            holder.mTvCouponName.setVisibility(View.VISIBLE);
            holder.mTvCouponName.setText(couponName);
        } else {
            holder.mTvCouponName.setVisibility(View.GONE);
        }

        String category = entity.getCategory();
        if(StringUtils.isNotBlank(category)) {
            // The category code decides which price labels are shown. A blank or unlisted category
            // skips the switch and leaves both price labels untouched.
            switch (category) {
                case "902":
                case "9021":
                    // Categories 902 and 9021 show the current price and, when known, the original
                    // price struck through.
                    if (currentAmount >= 0) {
                        holder.mTvCurrentAmount.setVisibility(View.VISIBLE);
                        holder.mTvCurrentAmount.setText(String.format("￥%.2f", currentAmount));
                    } else {
                        holder.mTvCurrentAmount.setVisibility(View.GONE);
                    }
                    if (originalAmount >= 0) {
                        holder.mTvOriginalAmount.setVisibility(View.VISIBLE);
                        holder.mTvOriginalAmount.setText(String.format("￥%.2f", originalAmount));
                        holder.mTvOriginalAmount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        // setFlags replaces every paint flag, so this second call alone decides
                        // the result: anti-aliased, struck-through text.
                        holder.mTvOriginalAmount.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        holder.mTvOriginalAmount.setVisibility(View.GONE);
                    }
                    break;
                // Categories 901 and 904 put the original amount into the current-price label and
                // always hide the original-price label.
                case "901":
                    if (originalAmount >= 0) {
                        holder.mTvCurrentAmount.setVisibility(View.VISIBLE);
                        holder.mTvCurrentAmount.setText(String.format("￥%.2f", originalAmount));
                    } else {
                        holder.mTvCurrentAmount.setVisibility(View.GONE);
                    }
                    holder.mTvOriginalAmount.setVisibility(View.GONE);
                    break;
                case "903":
                case "9011":
                    holder.mTvCurrentAmount.setVisibility(View.GONE);
                    holder.mTvOriginalAmount.setVisibility(View.GONE);
                    break;
                case "9012":
                    // Category 9012 hides both price labels only when the name is non-blank. With
                    // a blank name, the labels keep whatever visibility they already had.
                    if (StringUtils.isNotBlank(couponName)) {
                        holder.mTvCurrentAmount.setVisibility(View.GONE);
                        holder.mTvOriginalAmount.setVisibility(View.GONE);
                    }
                    break;
                case "904":
                    if (originalAmount >= 0) {
                        holder.mTvCurrentAmount.setVisibility(View.VISIBLE);
                        holder.mTvCurrentAmount.setText(String.format("￥%.2f", originalAmount));
                    } else {
                        holder.mTvCurrentAmount.setVisibility(View.GONE);
                    }
                    holder.mTvOriginalAmount.setVisibility(View.GONE);
                    break;
                case "9031":
                    holder.mTvCurrentAmount.setVisibility(View.GONE);
                    holder.mTvOriginalAmount.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }


        if (StringUtils.isNotBlank(couponUseStrategy)) {
            holder.mTvCouponUseStrategy.setVisibility(View.VISIBLE);
            // The count limit is appended only when the strategy itself is present. For example, a
            // strategy of A and a limit of 2 fill the first format's two placeholders in that
            // order.
            if (StringUtils.isNotBlank(countLimit)) {
                holder.mTvCouponUseStrategy.setText(String.format("使用条件：%s，单次消费最多可使用%s张", couponUseStrategy, countLimit));
            } else {
                holder.mTvCouponUseStrategy.setText(String.format("使用条件：%s", couponUseStrategy));
            }
        } else {
            holder.mTvCouponUseStrategy.setVisibility(View.GONE);
        }

        // Times text is shown as given. When it is blank, the label is removed from the layout.
        if (StringUtils.isNotBlank(times)) {
            holder.mTvCouponTimes.setVisibility(View.VISIBLE);
            holder.mTvCouponTimes.setText(times);
        } else {
            holder.mTvCouponTimes.setVisibility(View.GONE);
        }
    }

    private void setValues(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        ItemViewHolder viewHolder = (ItemViewHolder)holder;
        setItemValues(viewHolder, position);
        setItemOnClickEvent(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        setValues(holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = getView(parent, R.layout.item_member_coupon);
        RecyclerView.ViewHolder viewHolder = new ItemViewHolder(view);
        setItemOnClickEvent(viewHolder);
        return viewHolder;
    }

    /**
     * Returning the position gives each row its own view type, so a holder is reused only at the
     * position it was made for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_coupon_usable)
        ImageView mIvCouponUsable;
        @BindView(R.id.tv_coupon_name)
        TextView mTvCouponName;
        @BindView(R.id.tv_current_amount)
        TextView mTvCurrentAmount;
        @BindView(R.id.tv_original_amount)
        TextView mTvOriginalAmount;
        @BindView(R.id.tv_coupon_use_strategy)
        TextView mTvCouponUseStrategy;
        @BindView(R.id.tv_coupon_times)
        TextView mTvCouponTimes;
        @BindView(R.id.tv_use_coupon)
        TextView mTvUseCoupon;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the annotated fields through the generated binding; a missing id throws here,
            // when the holder is created.
            ButterKnife.bind(this, itemView);
        }

    }
}
