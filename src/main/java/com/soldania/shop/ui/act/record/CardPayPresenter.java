package com.soldania.shop.ui.act.record;

import com.soldania.shop.base.ScanTarget;

/**
 * Card payment presenter contract. ScanTarget typed to CardPayView, with setView and detachView.
 */
public interface CardPayPresenter extends ScanTarget<CardPayView> {
    void setView(CardPayView view);
    void detachView();
}
