/*
 * Declares the callbacks a coupon-list screen receives: coupon detail, region list, load error
 * text, hiding the loading state and short messages.
 */
package com.soldania.shop.ui.fragment;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.entity.RegionResult;

import java.util.List;

public interface CouponListView extends BaseView {

    void showCouponDetail(Coupon coupon);

    void showRegionList(List<RegionResult> list);

    void showLoadError(String resultMsg);

    void hideLoading();

    void showToast(String text);

}
