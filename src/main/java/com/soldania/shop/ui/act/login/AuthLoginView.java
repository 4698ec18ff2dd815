/*
 * Callbacks for the auth-login screen. Each request kind has a success method carrying its data
 * (auth result, login, staff info, one page of bound shops). Auth, login and staff info also each
 * have an error method, and showMessage carries plain text.
 */
package com.soldania.shop.ui.act.login;

import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.entity.AuthLoginResult;
import com.soldania.shop.models.entity.BindShopResult;
import com.soldania.shop.models.entity.LoginResult;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.StaffInfoResult;

public interface AuthLoginView extends BaseView{

    void onAuthLoginResult(AuthLoginResult result);
    void onLoginSuccess(LoginResult data);
    void onStaffInfoLoaded(StaffInfoResult result);
    void onShopListLoaded(PageData<BindShopResult> result);
    void showAuthError(String errorMsg);
    void showLoginError(String errorMsg);
    void showStaffInfoError(String message);
    void showMessage(String message);
    /**
     * Unlike onAuthLoginResult, this success callback carries no data.
     */
    public void onAuthLoginSuccess();
}
