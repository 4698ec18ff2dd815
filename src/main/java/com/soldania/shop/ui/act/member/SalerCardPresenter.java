package com.soldania.shop.ui.act.member;

import com.soldania.shop.base.ScanTarget;

/**
 * Saler card presenter; adds nothing to ScanTarget beyond binding SalerCardView.
 */
interface SalerCardPresenter extends ScanTarget<SalerCardView> {
    void setView(SalerCardView view);
    void detach();
}
