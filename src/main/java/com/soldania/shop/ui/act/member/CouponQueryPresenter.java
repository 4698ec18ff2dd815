/*
 * ScanTarget contract over CouponQueryView for attaching and releasing the view.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * desc 券信息查询
 */
public interface CouponQueryPresenter extends ScanTarget<CouponQueryView> {
    void setView(CouponQueryView view);
    void release();
}
