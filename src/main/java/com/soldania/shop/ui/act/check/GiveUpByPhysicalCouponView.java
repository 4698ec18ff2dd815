/*
 * Callbacks for three outcomes of a physical-coupon give-up: failure, no cancellation and success,
 * each carrying text.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.BaseView;

/**
 * 检票
 */
public interface GiveUpByPhysicalCouponView extends BaseView {

    void loadGiveUpByPhysicalCouponFail(String msg);

    void loadGiveUpByPhysicalCouponNoCancel(String msg);

    void loadGiveUpByPhysicalCouponSuccess(String message);
}
