package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * Presenter contract for SalerCardView2; it declares setView and release.
 */
interface SalerCardPresenter2 extends ScanTarget<SalerCardView2> {
    void setView(SalerCardView2 view);
    void release();
}
