/*
 * Presenter contract for a CheckBaseView, limited to attaching and detaching the view.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.ScanTarget;

public interface CheckPresenterContract3 extends ScanTarget<CheckBaseView> {

    void attachView(CheckBaseView view);
    void detachView();
}
