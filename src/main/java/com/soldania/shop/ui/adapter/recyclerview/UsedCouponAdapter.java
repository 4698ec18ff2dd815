/*
 * Lists coupons already applied, with a title, a fixed details label, an optional original-price
 * line and a give-up icon, using the row layout item_usedcoupon. convert fills each row. Tapping
 * the icon calls giveupCoupon, which posts one of two give-up events through EventBusHelper. The
 * choice between them depends on ShopInfoCache.isNoonType().
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.cache2.ShopInfoCache;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.event.EventGiveupCouponByTableId;
import com.soldania.shop.models.event.EventGiveupUsedCoupon;
import com.soldania.shop.ui.widget.recyclerview.CommonRecyclerViewAdapter;
import com.soldania.shop.ui.widget.recyclerview.base.ViewHolder;
import com.soldania.shop.util.AppLogger;
import com.soldania.shop.util.StringUtils;

import java.util.List;

public class UsedCouponAdapter extends CommonRecyclerViewAdapter<Coupon> {
    public UsedCouponAdapter(Context context, List<Coupon> data) {
        super(context, R.layout.item_usedcoupon, data);
    }


    @Override
    protected void convert(ViewHolder viewHolder, final Coupon data, int position) {

        TextView tv_coupon_title = viewHolder.getView(R.id.tv_coupon_title);
        TextView tv_yj = viewHolder.getView(R.id.tv_yj);
        TextView tv_coupon_details = viewHolder.getView(R.id.tv_coupon_details);
        ImageView iv_giveup = viewHolder.getView(R.id.iv_giveup);

        // A null coupon leaves the row's views and the give-up listener from an earlier bind
        // unchanged.
        if (data != null) {
            tv_coupon_title.setText(data.getName());
            tv_coupon_details.setVisibility(View.VISIBLE);
            tv_coupon_details.setText("详情");

            String category = data.getCategory();
            // Only category "9031" can show the original-price line. Every other category hides it
            // and clears its text.
            if ("9031".equals(category)) {

                //原价
                String bindAmount = data.getBindAmount();
                // A bindAmount of "30" shows as "原价 ¥30". A blank one hides the line and clears
                // its text, so a reused row does not keep an earlier price.
                if (StringUtils.isNotBlank(bindAmount)) {
                    tv_yj.setVisibility(View.VISIBLE);
                    tv_yj.setText(String.format("原价 ¥%s", bindAmount));
                }else{
                    tv_yj.setVisibility(View.GONE);
                    tv_yj.setText("");
                }

            }else{
                tv_yj.setVisibility(View.GONE);
                tv_yj.setText("");
            }

            // The listener holds this row's coupon object, so a tap gives up the coupon bound most
            // recently to the row.
            iv_giveup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    giveupCoupon(data);
                }
            });
        }
    }

    /**
     * The coupon must not be null, since its id is read first. The id is the only data put in
     * either event, and the receivers of the events do the actual give-up.
     */
    public void giveupCoupon(Coupon coupon) {
        String usedCouponId = coupon.getId();
        AppLogger.logMessage("ShopInfoHelper.getCheckStageType()---" + ShopInfoCache.getCheckStageType2());
        AppLogger.logMessage("ShopInfoHelper.getCheckTableType()---" + ShopInfoCache.getCheckTableType2());
        // When isNoonType is true the id is posted as EventGiveupUsedCoupon; otherwise it is
        // posted as EventGiveupCouponByTableId.
        if (ShopInfoCache.isNoonType()) {

            EventBusHelper.getInstance().post(new EventGiveupUsedCoupon(usedCouponId));
        } else {
            EventBusHelper.getInstance().post(new EventGiveupCouponByTableId(usedCouponId));
        }
    }
}
