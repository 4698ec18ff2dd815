/*
 * Screen callbacks that LoginPresenter4 invokes on the main thread: staff and bound-shop results,
 * switch and unbind success, and one error callback per action. Dialogs, messages and token
 * handling come from BaseView.
 */
package com.soldania.shop.ui.act.login;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.BindShopResult;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.StaffInfoResult;

public interface LoginView2 extends BaseView {

    void showStaffInfo(StaffInfoResult shopInfo);

    void showBindShops(PageData<BindShopResult> result);

    void showBindShopError(String message);

    void showSwitchShopError(String message);

    void showError(String message);

    void showUnbindError(String message);

    void onSwitchSuccess();

    void onUnbindSuccess();
}
