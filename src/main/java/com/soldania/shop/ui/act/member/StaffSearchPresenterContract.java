package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * Presenter contract tying ScanTarget to StaffSearchView. It adds no methods of its own.
 */
interface StaffSearchPresenterContract extends ScanTarget<StaffSearchView> {
}
