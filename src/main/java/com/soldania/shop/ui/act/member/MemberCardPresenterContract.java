package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * Presenter contract tying ScanTarget to PromoterCardView. It adds no methods of its own.
 */
interface MemberCardPresenterContract extends ScanTarget<PromoterCardView> {
}
