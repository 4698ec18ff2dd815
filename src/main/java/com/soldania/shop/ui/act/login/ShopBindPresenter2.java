package com.soldania.shop.ui.act.login;

import com.soldania.shop.base.ScanTarget;

public interface ShopBindPresenter2 extends ScanTarget<ShopBindView> {

}
