package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.ScanTarget;

/**
 * A ScanTarget bound to GiveUpCouponView; it declares no members of its own.
 */
public interface CheckContract extends ScanTarget<GiveUpCouponView> {
}
