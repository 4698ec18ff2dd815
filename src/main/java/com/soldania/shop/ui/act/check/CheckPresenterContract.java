/*
 * Package-private presenter contract for a CheckView4, with only attachView and detachView.
 */
package com.soldania.shop.ui.act.check;

import com.soldania.shop.base.ScanTarget;

interface CheckPresenterContract extends ScanTarget<CheckView4> {

    void attachView(CheckView4 view);
    void detachView();
}
