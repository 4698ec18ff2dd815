/*
 * Lists items that may be a Coupon or a Special, choosing what to show by each item's runtime
 * type. A coupon shows its amount struck through as the original price, next to its current
 * amount. A special hides the original price and shows only its own amount. Items of any other
 * type leave the row's views unchanged.
 */
package com.soldania.shop.ui.adapter.listview;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.entity.Special;
import com.soldania.shop.ui.adapter.holder.BaseViewHolder;
import com.soldania.shop.ui.adapter.holder.CommonListViewAdapter;

import java.util.List;

public class WaitActAdapter extends CommonListViewAdapter {

    private TextView mTvName;
    private TextView mTvCurrentPrice;
    private TextView mTvOriginalPrice;

    /**
     * The list is raw, because it may mix Coupon and Special objects.
     */
    public WaitActAdapter(Context context, List datas) {
        super(context, datas, R.layout.layout_item_wait_act_list);
    }

    @Override
    public void convert(BaseViewHolder holder, int position) {
        initView(holder);
        initData(position);
    }

    private void initView(BaseViewHolder holder) {
        mTvName = holder.getView(R.id.tv_name);
        mTvCurrentPrice = holder.getView(R.id.tv_current_price);
        mTvOriginalPrice = holder.getView(R.id.tv_original_price);
    }

    private void initData(int position) {
        Object item = mDatas.get(position);
        if (item instanceof Coupon) {
            Coupon coupon = (Coupon) item;
            mTvName.setText(coupon.getName());

            // Made visible again here because the Special branch hides this view, so it must not
            // stay hidden for a coupon.
            mTvOriginalPrice.setVisibility(View.VISIBLE);
            String amount = coupon.getAmount();
            mTvOriginalPrice.setText("¥" + amount);
            // Strike-through is added to the paint's existing flags rather than replacing them.
            mTvOriginalPrice.setPaintFlags(mTvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线

            String currentPrice = coupon.getCurrentAmount();
            mTvCurrentPrice.setText("¥" + currentPrice);
        } else if (item instanceof Special) {
            Special special = (Special) item;
            mTvName.setText(special.getName());
            // INVISIBLE keeps the original-price slot's space, so the name and current price stay
            // where they are for coupons.
            mTvOriginalPrice.setVisibility(View.INVISIBLE);

            // Appending "" turns the amount into a string whatever its type, and trim drops
            // surrounding whitespace; 9.9 is shown as "¥9.9".
            String currentPrice = special.getAmount() + "";
            mTvCurrentPrice.setText("¥" + currentPrice.trim());
        }
    }
}
