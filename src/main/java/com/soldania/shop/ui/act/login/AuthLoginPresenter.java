/*
 * Contract for the authorization-login presenter: QR-code auth, staff lookup, code or password
 * login and paged bound-shop loading, with its view set by setView and released by detachView.
 */
package com.soldania.shop.ui.act.login;

import com.soldania.shop.base.ScanTarget;

public interface AuthLoginPresenter extends ScanTarget<AuthLoginView>{

    void requestAuthQrcode();

    void requestStaffInfo();

    void authLogin(boolean isMaster, String deviceId, String code);

    void loginWithPassword(boolean isMaster, String shopCode, String deviceId, String username, String password);

    void loadBindShops(int page, int pageSize, boolean showProgress);
    void setView(AuthLoginView view);
    void detachView();
}
