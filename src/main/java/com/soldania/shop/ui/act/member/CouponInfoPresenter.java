/*
 * ScanTarget contract over CouponInfoView that lets a caller attach the view and release it.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * desc 券信息
 */
public interface CouponInfoPresenter extends ScanTarget<CouponInfoView> {
    void setView(CouponInfoView view);
    void release();
}
