package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * Presenter contract tying ScanTarget to MemberSearchView. It adds no methods of its own.
 */
interface MemberSearchPresenterContract extends ScanTarget<MemberSearchView> {
}
