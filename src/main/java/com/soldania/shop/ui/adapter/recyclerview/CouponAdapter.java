/*
 * Lists coupons with a status badge and lets each row give up its coupon. convert chooses between
 * the "详情" label and a success or failure icon based on the coupon's usedType. The give-up icon
 * calls giveupCoupon, which uses the shop settings in ShopInfoCache and the usedType to decide
 * which event, if any, to post on the EventBusHelper bus. Receivers of EventGiveupCoupon or
 * EventGiveupCouponByTableId carry out the actual give-up.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.cache2.ShopInfoCache;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.event.EventGiveupCoupon;
import com.soldania.shop.models.event.EventGiveupCouponByTableId;
import com.soldania.shop.ui.widget.recyclerview.CommonRecyclerViewAdapter;
import com.soldania.shop.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class CouponAdapter extends CommonRecyclerViewAdapter<Coupon> {

    public CouponAdapter(Context context, List<Coupon> List) {
        super(context, R.layout.item_coupon, List);
    }

    /**
     * A null usedType is treated as an empty, unlisted state.
     * The "自助成功" state and any unlisted state raise no event in every branch.
     */
    public void giveupCoupon(Coupon coupon) {
        // The event depends on three settings read from ShopInfoCache: isNoonType, the stage type
        // and the table type. The stage and table types are only ever compared with "102".
        String id = coupon.getId();
        String usedType = coupon.getUsedType();
        // A switch on a null String throws NullPointerException, so null becomes "" and matches no
        // case.
        if (usedType == null) usedType = "";

        // When isNoonType is true, the table type is not consulted.
        if (ShopInfoCache.isNoonType()) {
            // With stage type "102", the states 待核销, 自助失败 and 绑定成功 post EventGiveupCoupon carrying
            // that state. 自助成功, 绑定失败 and unlisted states post nothing.
            if ("102".equals(ShopInfoCache.getCheckStageType2())) {
                switch (usedType) {
                    case "待核销":

                        EventBusHelper.getInstance().post(new EventGiveupCoupon(id, "待核销"));

                        break;
                    case "自助成功":

                        break;
                    case "自助失败":

                        EventBusHelper.getInstance().post(new EventGiveupCoupon(id, "自助失败"));

                        break;
                    case "绑定成功":

                        EventBusHelper.getInstance().post(new EventGiveupCoupon(id, "绑定成功"));

                        break;
                    case "绑定失败":

                        break;
                }
            } else {

                // Any other stage type posts EventGiveupCoupon with "待核销" whatever the usedType,
                // including null and unlisted states.
                EventBusHelper.getInstance().post(new EventGiveupCoupon(id, "待核销"));
            }
        } else if (!"102".equals(ShopInfoCache.getCheckStageType2()) && !"102".equals(ShopInfoCache.getCheckTableType2())) {
            switch (usedType) {
                case "待核销":

                    EventBusHelper.getInstance().post(new EventGiveupCoupon(id, "待核销"));

                    break;
                case "绑定成功":

                    EventBusHelper.getInstance().post(new EventGiveupCouponByTableId(id));

                    break;
                case "绑定失败":

                    EventBusHelper.getInstance().post(new EventGiveupCoupon(id, "绑定失败"));

                    break;
            }
        } else {
            // Not noon and either type is "102": this behaves like the previous branch, and 自助失败
            // also posts EventGiveupCoupon. 自助成功 still posts nothing.
            switch (usedType) {
                case "待核销":

                    EventBusHelper.getInstance().post(new EventGiveupCoupon(id, "待核销"));

                    break;
                case "自助成功":

                    break;
                case "自助失败":

                    EventBusHelper.getInstance().post(new EventGiveupCoupon(id, "自助失败"));

                    break;
                case "绑定成功":

                    EventBusHelper.getInstance().post(new EventGiveupCouponByTableId(id));

                    break;
                case "绑定失败":

                    EventBusHelper.getInstance().post(new EventGiveupCoupon(id, "绑定失败"));

                    break;
            }
        }
    }

    /**
     * Binds one coupon row and attaches the give-up click.
     */
    @Override
    protected void convert(ViewHolder holder, final Coupon coupon, int position) {
        TextView nameView = (TextView) holder.getView(R.id.tv_coupon_name);
        TextView originalPriceView = (TextView) holder.getView(R.id.tv_original_price);
        TextView detailView = (TextView) holder.getView(R.id.tv_detail);
        ImageView giveupView = (ImageView) holder.getView(R.id.iv_giveup);
        ImageView logoView = (ImageView) holder.getView(R.id.iv_logo);

        // A null coupon returns before any view is set, so the row gets no new text and no click
        // listener.
        if (coupon == null) return;

        nameView.setText(coupon.getName());

        String category = coupon.getCategory();
        // An original price is shown only for category "9031" with a non-blank bind amount; for
        // example, "30" shows "原价 ¥30".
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

        String usedType = coupon.getUsedType();
        // The switch runs only for a non-blank usedType, since a null string would throw inside
        // it. For a blank usedType, the logo and detail views keep whatever visibility they
        // already had.
        if (StringUtils.isNotBlank(usedType)) {
            switch (usedType) {
                // Pending and unlisted states show the "详情" label. 自助成功 and 绑定成功 show the success
                // icon, the two failure states show the failure icon, and each icon case hides the
                // label.
                case "待核销":
                    logoView.setVisibility(View.GONE);
                    detailView.setVisibility(View.VISIBLE);
                    detailView.setText("详情");
                    break;
                case "自助成功":
                    detailView.setVisibility(View.GONE);
                    logoView.setVisibility(View.VISIBLE);
                    logoView.setImageResource(R.drawable.ic_coupon_self_check_succ);
                    break;
                case "自助失败":
                    detailView.setVisibility(View.GONE);
                    logoView.setVisibility(View.VISIBLE);
                    logoView.setImageResource(R.drawable.ic_coupon_self_check_fail);
                    break;
                case "绑定成功":
                    detailView.setVisibility(View.GONE);
                    logoView.setVisibility(View.VISIBLE);
                    logoView.setImageResource(R.drawable.ic_coupon_self_check_succ);
                    break;
                case "绑定失败":
                    detailView.setVisibility(View.GONE);
                    logoView.setVisibility(View.VISIBLE);
                    logoView.setImageResource(R.drawable.ic_coupon_self_check_fail);
                    break;
                default:
                    logoView.setVisibility(View.GONE);
                    detailView.setVisibility(View.VISIBLE);
                    detailView.setText("详情");
                    break;
            }
        }

        // The listener captures this bind's coupon and replaces any listener from an earlier bind
        // of the row.
        giveupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                giveupCoupon(coupon);
            }
        });
    }
}
