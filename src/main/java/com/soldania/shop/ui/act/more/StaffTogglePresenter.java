package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.ScanTarget;

/**
 * Presenter for enabling and disabling staff; it declares the attach pair.
 */
public interface StaffTogglePresenter extends ScanTarget<StaffToggleView> {
    void attachView(StaffToggleView view);
    void detachView();
}
