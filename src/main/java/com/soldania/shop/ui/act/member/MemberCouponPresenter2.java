package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * Presenter contract bound through ScanTarget to MemberCardInfoView.
 */
interface MemberCouponPresenter2  extends ScanTarget<MemberCardInfoView> {}
