package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * ScanTarget typed to PromoterChargeView. It declares no members of its own.
 */
interface PromoterChargeContract extends ScanTarget<PromoterChargeView> {
}
