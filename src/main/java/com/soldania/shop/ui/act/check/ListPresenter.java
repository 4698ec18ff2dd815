/*
 * Package-private scan target bound to CheckOrderView, with attach and detach.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.ScanTarget;

interface ListPresenter extends ScanTarget<CheckOrderView> {
    void attachView(CheckOrderView view);
    void detachView();
}
