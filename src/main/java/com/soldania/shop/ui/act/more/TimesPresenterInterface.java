package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.ScanTarget;

/**
 * A ScanTarget typed to MenuView, with the requests to clear all menus and to fetch the supply menus.
 */
public interface TimesPresenterInterface extends ScanTarget<MenuView> {
    void cleanAllMenus();
    void fetchSupplyMenus();
}
