package com.soldania.shop.ui.act.more;

import com.soldania.shop.base.ScanTarget;

/**
 * A ScanTarget typed to MenuView; it declares no members of its own.
 */
public interface TimesPresenterInterface extends ScanTarget<MenuView> {
    void cleanAllMenus();
    void fetchSupplyMenus();
}
