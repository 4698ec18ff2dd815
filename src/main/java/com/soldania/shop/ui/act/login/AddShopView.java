/*
 * Callbacks the add-shop presenter uses to show search results, lookup errors, bind success and
 * bind messages.
 */
package com.soldania.shop.ui.act.login;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.ShopResult;

public interface AddShopView extends BaseView {
    /**
     * 展示门店信息
     */
    void showShopInfo(ShopResult shopInfo);

    /**
     * 门店查询失败时显示错误信息
     */
    void showShopName(String shopName);


    /**
     * 门店绑定成功
     */
    void onBindSuccess();

    /**
     * Called when the search returns ResponceCode.EMPTY.
     */
    void showShopNotFound();

    /**
     * Receives bind error text.
     */
    void showMessage(String msg);

}
