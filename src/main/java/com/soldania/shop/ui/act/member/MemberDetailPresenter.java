/*
 * Binds ScanTarget to MemberCouponView and declares no methods of its own.
 */
package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

public interface MemberDetailPresenter extends ScanTarget<MemberCouponView> {
}
