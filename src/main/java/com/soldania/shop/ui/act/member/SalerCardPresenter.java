package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * Saler card presenter; binds ScanTarget to SalerCardView and declares setView and detach.
 */
interface SalerCardPresenter extends ScanTarget<SalerCardView> {
    void setView(SalerCardView view);
    void detach();
}
