package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * 会员权益Presenter接口
 */

interface BenefitPresenter extends ScanTarget<PromoterCouponView> {

}
