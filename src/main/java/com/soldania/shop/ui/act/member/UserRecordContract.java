package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * Declares no members of its own. It only fixes ScanTarget's type parameter to UserRecordView.
 */
interface UserRecordContract extends ScanTarget<UserRecordView> {

}
