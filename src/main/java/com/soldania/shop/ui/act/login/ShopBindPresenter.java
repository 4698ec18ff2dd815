/*
 * Presenter contract that loads staff info, searches shops by name, binds a shop code and attaches
 * or detaches a BindShopView.
 */
package com.soldania.shop.ui.act.login;

import com.soldania.shop.base.ScanTarget;

public interface ShopBindPresenter extends ScanTarget<BindShopView> {

    void loadStaffInfo();

    void searchShop3(String name);

    void bindShop(String code, boolean switchover);
    void attachView(BindShopView view);
    void detachView();
}
