/*
 * Fills coupon views: name, number, value and a content list. displayCouponAmount picks one of two
 * private renderers from the category, or from the value when no category is set. physicalCoupon
 * shows a bold current amount beside a struck-through face amount, and cashCoupon shows one bold
 * value and blanks the second view. Each public method does nothing when its view or the coupon is
 * null.
 */
package com.soldania.shop.ui.helper;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.ui.adapter.listview.CouponInfoAdapter;

import java.util.List;

/**
 * 卡券信息处理帮助类
 *
 */
public class CouponInfoHelper {

    /**
     * 实体卡券
     *
     * @param coupon
     */
    private static void physicalCoupon(TextView tvCouponValue,
                                       TextView tvCouponAmount, Object coupon) {
        // Both start at 0.0, so an object that is not a Coupon renders as ￥0.0 in both views.
        double current = 0.0, amount = 0.0;
        if (coupon instanceof Coupon) {
            current = NumberUtils.toDouble(((Coupon) coupon).getCurrentAmount());
            amount = NumberUtils.toDouble(((Coupon) coupon).getAmount());
        }
        // A double joins the text with a decimal, so a current amount of 50 shows as ￥50.0; a
        // negative amount blanks the view.
        if (current >= 0) {
            tvCouponValue.setText(Html.fromHtml("<strong>￥" + current
                    + "</strong>"));
        } else {
            tvCouponValue.setText("");
        }
        if (amount >= 0) {
            tvCouponAmount.setText(("￥" + amount).trim());
            // setFlags replaces the paint's existing flags with strike-through plus anti-aliasing
            // rather than adding to them.
            tvCouponAmount.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            tvCouponAmount.setText("");
        }
    }

    /**
     * 电子现金券
     *
     * @param coupon
     */
    private static void cashCoupon(TextView tvCouponValue,
                                   TextView tvCouponAmount, Object coupon) {
        String value = null;
        if (coupon instanceof Coupon) {
            value = ((Coupon) coupon).getValue();
        }
        if (StringUtils.isNotEmpty(value)) {
            // Double.valueOf turns "20" into 20.0, so the text reads ￥20.0.
            tvCouponValue.setText(Html.fromHtml("<strong>￥"
                    + Double.valueOf(value) + "</strong>"));
        } else {
            tvCouponValue.setText("");
        }
        // The second view is always cleared for this kind of coupon.
        tvCouponAmount.setText("");
    }

    /**
     * 显示卡券名称
     *
     * @param tvCouponName
     * @param coupon
     */
    public static void displayCouponName(TextView tvCouponName, Coupon coupon) {
        if (tvCouponName != null && coupon != null) {
            if (StringUtils.isEmpty(coupon.getName())) {
                tvCouponName.setText("");
            } else {
                tvCouponName.setText(coupon.getName());
            }
        }
    }

    /**
     * 显示卡券金额
     *
     * @param tvCouponValue
     * @param tvCouponAmount
     * @param coupon
     */
    public static void displayCouponAmount(TextView tvCouponValue,
                                           TextView tvCouponAmount, Coupon coupon) {
        if (tvCouponValue != null && tvCouponAmount != null && coupon != null) {
            String category = coupon.getCategory();
            if (StringUtils.isNotEmpty(category)) {
                // Category 902 or 9021 goes to physicalCoupon and 901 goes to cashCoupon. Any
                // other non-empty category leaves both views as they were.
                boolean isPhysicalCoupon902 = "902".equals(category);
                boolean isPhysicalCoupon9021 = "9021".equals(category);
                if (isPhysicalCoupon902 || isPhysicalCoupon9021) {// 实体券
                    CouponInfoHelper
                            .physicalCoupon(tvCouponValue, tvCouponAmount,
                                    coupon);
                } else if ("901".equals(category)) {// 电子现金券
                    CouponInfoHelper.cashCoupon(tvCouponValue, tvCouponAmount,
                            coupon);
                }
            } else {
                String value = coupon.getValue();
                if (StringUtils.isEmpty(value)) {// 实体券
                    CouponInfoHelper
                            .physicalCoupon(tvCouponValue, tvCouponAmount,
                                    coupon);
                } else {
                    // Without a category the value decides: empty goes to physicalCoupon, and
                    // digits only goes to cashCoupon. Anything else, such as "12.5" with its dot,
                    // goes to physicalCoupon.
                    if (TextUtils.isDigitsOnly(value)) {// 电子现金券
                        CouponInfoHelper.cashCoupon(tvCouponValue,
                                tvCouponAmount, coupon);
                    } else {// 实体券
                        CouponInfoHelper.physicalCoupon(tvCouponValue,
                                tvCouponAmount, coupon);
                    }
                }
            }
        }
    }

    /**
     * 显示卡券序列号
     *
     * @param tvCouponNo
     * @param coupon
     * @param context
     */
    public static void displayCouponNo(TextView tvCouponNo, Coupon coupon,
                                       Context context) {
        if (tvCouponNo != null && coupon != null) {
            if (StringUtils.isEmpty(coupon.getCode())) {
                // With no code the string is still formatted with an empty argument before the
                // view is hidden. The other branch sets VISIBLE explicitly, so a view hidden
                // earlier shows again.
                tvCouponNo.setText(String.format(context.getResources()
                        .getString(R.string.tia_coupon_no), ""));
                tvCouponNo.setVisibility(View.GONE);
            } else {
                tvCouponNo.setText(String.format(context.getResources()
                        .getString(R.string.tia_coupon_no), coupon.getCode()));
                tvCouponNo.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示卡券内容
     *
     * @param coupon
     * @return
     */
    public static CouponInfoAdapter<String> displayCouponContent(
            ListView lvContent, Coupon coupon, Context context) {
        CouponInfoAdapter<String> adapter = null;
        if (lvContent != null && coupon != null) {
            List<String> list = coupon.getContent();
            if (CollectionUtils.isEmpty(list)) {
                lvContent.setVisibility(View.GONE);
            } else {
                lvContent.setVisibility(View.VISIBLE);
                // The content list goes to the adapter as is. The adapter is returned, and null
                // comes back when nothing was bound.
                adapter = new CouponInfoAdapter<>(context, list);
                lvContent.setAdapter(adapter);
            }
        }
        return adapter;
    }
}
