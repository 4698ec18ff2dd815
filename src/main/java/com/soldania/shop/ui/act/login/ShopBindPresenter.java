package com.soldania.shop.ui.act.login;

import com.soldania.shop.base.ScanTarget;

/**
 * Scan-target contract whose view is BindShopView.
 */
public interface ShopBindPresenter extends ScanTarget<BindShopView> {

}
