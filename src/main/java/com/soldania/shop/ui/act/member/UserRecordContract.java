package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * Fixes ScanTarget's type parameter to UserRecordView and loads the member's consumption, point
 * and upgrade records.
 */
interface UserRecordContract extends ScanTarget<UserRecordView> {

    void loadConsumeRecords(int pageIndex, int pageSize, String userId, boolean showDialog);

    void loadPointRecords(int pageIndex, int pageSize, String userId, boolean showDialog);

    void loadUpgradeRecords(int pageIndex, int pageSize, String userId, boolean showDialog);
    void setView(UserRecordView view);
    void detachView();
}
