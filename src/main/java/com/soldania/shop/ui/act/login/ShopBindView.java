/*
 * Callbacks a shop-binding screen implements to receive staff info or a page of bound shops, or an
 * error message, a QR code error or the empty state.
 */
package com.soldania.shop.ui.act.login;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.BindShopResult;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.StaffInfoResult;

/**
 * 商户绑定界面
 */
public interface ShopBindView extends BaseView {

    void showBindShopError(String errorMsg);

    void showStaffInfo(StaffInfoResult result);

    void showBindShops(PageData<BindShopResult> result);

    void showStaffInfoError(String errorMsg);

    void showQrcodeError(String errorMsg);

    void showEmptyState();

}
