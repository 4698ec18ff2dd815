/*
 * Fills a coupon row with the coupon name and a detail control chosen from the coupon's used-type
 * status. That control is either a text link or a success or failure image. The effective-time
 * text and the coupon icon are hidden for every row. The parent adapter owns the list and the
 * layout and calls convert for each position.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.ui.widget.recyclerview.CommonRecyclerViewAdapter;
import com.soldania.shop.ui.widget.recyclerview.base.ViewHolder;
import com.soldania.shop.util.StringUtils;

import java.util.List;

public class DisCouponAdapter extends CommonRecyclerViewAdapter<Coupon> {
    public DisCouponAdapter(Context context, List<Coupon> dataList) {
        super(context, R.layout.listview_item_coupon3, dataList);
    }

    @Override
    protected void convert(ViewHolder holder, Coupon coupon , int position) {
        TextView tv_coupon_name = holder.getView(R.id.tv_coupon_name);
        TextView tv_coupon_effective_time = holder.getView(R.id.tv_coupon_effective_time);
        // These two views are hidden before the null check, so they stay hidden even when the
        // coupon is null.
        tv_coupon_effective_time.setVisibility(View.GONE);
        TextView tv_coupon_detail = holder.getView(R.id.tv_coupon_detail);
        ImageView iv_coupon_icon = holder.getView(R.id.iv_coupon_icon);
        iv_coupon_icon.setVisibility(View.GONE);
        ImageView iv_coupon_detail = holder.getView(R.id.iv_coupon_detail);
        // With a null coupon, only the two always-hidden views are touched; the name and detail
        // views keep whatever they last held.
        if(coupon != null){
            tv_coupon_name.setText(coupon.getName());
            String usedType = coupon.getUsedType();
            // A null or blank status skips the switch, so neither detail view has its visibility
            // changed for that row.
            if(StringUtils.isNotBlank(usedType)){
                switch (usedType){
                    // The pending-verification status shows only the text link and hides the
                    // image.
                    case "待核销":
                        iv_coupon_detail.setVisibility(View.GONE);
                        tv_coupon_detail.setVisibility(View.VISIBLE);
                        tv_coupon_detail.setText("详情");
                        break;
                    // Self-service and binding successes share the tick image, and their two
                    // failures share the failed image; in all four cases only the image view is
                    // visible.
                    case "自助成功":
                        tv_coupon_detail.setVisibility(View.GONE);
                        iv_coupon_detail.setVisibility(View.VISIBLE);
                        iv_coupon_detail.setImageResource(R.drawable.img_tickets_detail_rightone);
                        break;
                    case "自助失败":
                        tv_coupon_detail.setVisibility(View.GONE);
                        iv_coupon_detail.setVisibility(View.VISIBLE);
                        iv_coupon_detail.setImageResource(R.drawable.img_tickets_detail_failed);
                        break;
                    case "绑定成功":
                        tv_coupon_detail.setVisibility(View.GONE);
                        iv_coupon_detail.setVisibility(View.VISIBLE);
                        iv_coupon_detail.setImageResource(R.drawable.img_tickets_detail_rightone);
                        break;
                    case "绑定失败":
                        tv_coupon_detail.setVisibility(View.GONE);
                        iv_coupon_detail.setVisibility(View.VISIBLE);
                        iv_coupon_detail.setImageResource(R.drawable.img_tickets_detail_failed);
                        break;
                    // Any unrecognised status gets the same text link as the pending-verification
                    // case.
                    default:
                        iv_coupon_detail.setVisibility(View.GONE);
                        tv_coupon_detail.setVisibility(View.VISIBLE);
                        tv_coupon_detail.setText("详情");
                        break;
                }
            }

        }

    }

}
