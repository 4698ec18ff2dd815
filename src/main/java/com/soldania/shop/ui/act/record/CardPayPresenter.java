package com.soldania.shop.ui.act.record;

import com.soldania.shop.base.ScanTarget;

/**
 * Card payment presenter contract. It adds nothing beyond ScanTarget typed to CardPayView.
 */
public interface CardPayPresenter extends ScanTarget<CardPayView> {
    void setView(CardPayView view);
    void detachView();
}
