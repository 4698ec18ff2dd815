package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.ScanTarget;

/**
 * Presenter for the staff list; attachView and detachView come from ScanTarget.
 */
public interface StaffListPresenter extends ScanTarget<StaffListView> {
    void attachView(StaffListView view);
    void detachView();
}
