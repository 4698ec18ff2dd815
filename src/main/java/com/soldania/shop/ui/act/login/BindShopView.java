/*
 * Callbacks a shop-binding screen implements to show staff info, a shop lookup result, bind
 * success, a shop not found, errors and general messages.
 */
package com.soldania.shop.ui.act.login;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.ShopResult;
import com.soldania.shop.models.entity.StaffInfoResult;

public interface BindShopView extends BaseView {
    /**
     * 加载员工信息
     */
    void showStaffInfo(StaffInfoResult staffInfo);
    /**
     * 展示门店信息
     */
    void showShopInfo(ShopResult shopInfo);
    /**
     * 门店查询失败时显示错误信息
     */
    void showShopName(String type);
    /**
     * 门店绑定成功
     */
    void onBindSuccess();
    void showShopNotFound();
    void showError(String errMsg);
    void showMessage(String msg);

}
