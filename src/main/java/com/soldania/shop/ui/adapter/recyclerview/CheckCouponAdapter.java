/*
 * Lists coupons in item_check_coupon rows. Each row shows the name, a fixed "详情" label, an
 * original price for category "9031" coupons that have a bind amount, and the bound table number
 * when there is one. No listeners are attached to any view.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.ui.widget.recyclerview.CommonRecyclerViewAdapter;
import com.soldania.shop.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class CheckCouponAdapter extends CommonRecyclerViewAdapter<Coupon> {

    public CheckCouponAdapter(Context context, List<Coupon> List) {
        super(context, R.layout.item_check_coupon, List);
    }

    /**
     * Each branch sets optional views to GONE or clears them, so a reused row does not carry the
     * previous coupon's price or table.
     */
    @Override
    protected void convert(ViewHolder holder, Coupon coupon, int position) {
        TextView nameView = (TextView) holder.getView(R.id.tv_coupon_name);
        TextView originalPriceView = (TextView) holder.getView(R.id.tv_original_price);

        TextView boundTableView = (TextView) holder.getView(R.id.tv_bound_tableno);

        TextView detailView = (TextView) holder.getView(R.id.tv_detail);

        ImageView giveupView = (ImageView) holder.getView(R.id.iv_giveup);

        // A null coupon returns here and leaves the row's views as the previous bind left them.
        if (coupon == null) return;

        nameView.setText(coupon.getName());

        detailView.setVisibility(View.VISIBLE);
        detailView.setText("详情");

        String category = coupon.getCategory();
        // Only category "9031" with a non-blank bind amount shows a price; for example, "25"
        // becomes "原价 ¥25".
        if ("9031".equals(category)) {
            String price = coupon.getBindAmount();

            if (StringUtils.isNotBlank(price)) {
                originalPriceView.setVisibility(View.VISIBLE);
                originalPriceView.setText(String.format("原价 ¥%s", price));
            } else {
                originalPriceView.setVisibility(View.GONE);
                originalPriceView.setText("");
            }
        } else {
            originalPriceView.setVisibility(View.GONE);
            originalPriceView.setText("");
        }

        String tableNo = coupon.getBindTableNo();
        // A non-blank table number such as "6" shows as "已绑定：6号桌"; otherwise the view is hidden.
        if (StringUtils.isNotBlank(tableNo)) {
            boundTableView.setVisibility(View.VISIBLE);
            boundTableView.setText(String.format("已绑定：%s号桌", tableNo));
        } else {
            boundTableView.setVisibility(View.GONE);
        }
    }
}
