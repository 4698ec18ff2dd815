/*
 * Presenter contract for binding a shop: load staff info, page through bound shops, switch shop,
 * and attach or detach a ShopBindView.
 */
package com.soldania.shop.ui.act.login;

import com.soldania.shop.base.ScanTarget;

public interface ShopBindPresenter2 extends ScanTarget<ShopBindView> {

    void loadStaffInfo();

    void loadBindShops(int page, int pageSize, boolean showDialog);

    void switchShop(String shopId);
    void attachView(ShopBindView view);
    void detachView();
}
