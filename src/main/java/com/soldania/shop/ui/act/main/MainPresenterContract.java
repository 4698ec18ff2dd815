package com.soldania.shop.ui.act.main;

import com.soldania.shop.base.ScanTarget;

/**
 * Presenter contract typed to MainView through ScanTarget; adds no methods.
 */
public interface MainPresenterContract extends ScanTarget<MainView> {

}
