package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * Adds nothing of its own; it is ScanTarget bound to CouponView.
 */
public interface MemberUpgradeContract extends ScanTarget<CouponView> {

}
