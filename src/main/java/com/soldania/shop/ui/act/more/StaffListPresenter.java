package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.ScanTarget;

/**
 * Presenter for the staff list; it declares attachView and detachView.
 */
public interface StaffListPresenter extends ScanTarget<StaffListView> {
    void attachView(StaffListView view);
    void detachView();
}
