package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * ScanTarget typed to MemberOperationView. It adds no members beyond ScanTarget.
 */
interface UpgradePresenter extends ScanTarget<MemberOperationView> {
}
