/*
 * Runs the login-screen requests and routes each outcome to an AuthLoginView. Each request method
 * checks connectivity on the caller's thread and usually shows a progress dialog. It then
 * subscribes a Retrofit observable on the io scheduler and handles the result on the Android main
 * thread. Side effects such as storing the token, staff info or login details run in doOnNext on
 * the background thread, so they finish before the main-thread onNext sees the same envelope.
 * setView must come before any request. detachView cancels the latest request and clears the view,
 * after which callbacks return early.
 */
package com.soldania.shop.ui.act.login;

import android.content.Context;

import com.soldania.shop.app.CmppApp;
import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.cache3.LoginDataStore;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.cache3.UserDataStore;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.AuthLoginData;
import com.soldania.shop.models.entity.AuthLoginResult;
import com.soldania.shop.models.entity.BindShopResult;
import com.soldania.shop.models.entity.LoginData;
import com.soldania.shop.models.entity.LoginDataData;
import com.soldania.shop.models.entity.LoginResult;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.StaffInfoResult;
import com.soldania.shop.models.entity.UserDataData;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.Md5Util;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Holds one view and one subscription at a time, so it serves a single screen. Each Subscriber
 * callback re-reads view and returns early once it is null.
 */
public class LoginPresenter3 implements AuthLoginPresenter {

    /**
     * Set by setView and cleared by detachView. The request methods call it without a null check,
     * so setView must come first or they can throw NullPointerException.
     */
    private AuthLoginView view;
    /**
     * Each request method overwrites this field, so only the most recently started request is
     * kept. detachView therefore cancels only that one.
     */
    private Subscription subscription;

    public LoginPresenter3(Context context) {

    }

    /**
     * Fetches the login QR code. Only a SUCCESS envelope reaches onAuthLoginResult; the token and
     * 403011 codes go to their own handlers, and other failures go to showLoginError.
     */
    @Override
    public void requestAuthQrcode() {

        // Connectivity is checked before anything is shown, so an offline device gets a message
        // and no dialog or request.
        if (NetworkUtil.isNetworkAvailable()) {
            view.showProgressDialog("正在获取登录二维码...");
        } else {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }

        // With two subscribeOn calls, the one nearest the source, Schedulers.io(), decides where
        // the HTTP call runs. observeOn moves the callbacks below it to the main thread.
        this.subscription = RetrofitManager.getInstance().getApiService().getAuthQrcode()
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<AuthLoginResult>>() {
                    @Override
                    public void call(BaseResultData<AuthLoginResult> authLoginResultBaseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<AuthLoginResult>>() {
                    // Rx calls onCompleted only after a normal finish and calls onError instead on
                    // failure, so both hide the dialog to keep it from being left open.
                    @Override
                    public void onCompleted() {
                        if (null == view) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The log line comes before the view check, so an error is still logged
                        // after detachView.
                        LogUtil.logMessage("LoginPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (null == view) return;
                        view.hideProgressDialog();
                        view.showLoginError(ErrorMessages.getErrorMessage(e));
                    }

                    // The view check comes first because onNext runs on the main thread and may
                    // arrive after detachView.
                    @Override
                    public void onNext(BaseResultData<AuthLoginResult> result) {

                        if (null == view) return;

                        // A null envelope is treated as a failure and shows a fixed message
                        // without reading a code.
                        if (null != result) {
                            int code = result.getCode();
                            String message = result.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.onAuthLoginResult(result.getResult());
                                    break;

                                case ResponceCode.TOKEN_ILLEGAL:
                                    //由于token不合法引起的
                                    view.loadTokenIllegal(message);
                                    break;

                                // Code 403011 is matched as a literal in every request and routed
                                // with the server message to loadActivitiedCodeIllegal.
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);

                                    break;

                                // Any other code is shown with its number and message. For
                                // example, code 500 with message x becomes 错误码：500, a line break,
                                // then 错误消息：x. A blank message is replaced by 无.
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showLoginError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showLoginError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;

                            }
                        } else {
                            view.showLoginError("获取二维码失败");
                        }

                    }

                });

    }

    /**
     * Loads the staff profile. It persists the profile in StaffInfoStore on the background thread,
     * then hands it to onStaffInfoLoaded on success; errors go to showStaffInfoError.
     */
    @Override
    public void requestStaffInfo() {

        if (NetworkUtil.isNetworkAvailable()) {
            view.showProgressDialog("正在获取数据...");
        } else {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }

        // Same scheduler setup as the QR code request: the network call runs on io and the
        // callbacks run on the main thread.
        this.subscription = RetrofitManager.getInstance().getApiService().getStaff()
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<StaffInfoResult>>() {
                    @Override
                    public void call(BaseResultData<StaffInfoResult> staffInfoResult) {
                        // The store is written whenever the envelope and its result are non-null,
                        // without checking the code, so a non-SUCCESS envelope that carries a
                        // result is still saved.
                        if (null == staffInfoResult) return;

                        StaffInfoResult staffInfo = staffInfoResult.getResult();

                        if (null == staffInfo) return;

                        StaffInfoStore.getInstance().saveStaffInfo(staffInfo);

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<StaffInfoResult>>() {
                    @Override
                    public void onCompleted() {
                        if (null == view) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("LoginPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (null == view) return;
                        view.hideProgressDialog();
                        view.showStaffInfoError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<StaffInfoResult> result) {

                        if (null == view) return;

                        if (null != result) {
                            int code = result.getCode();
                            String message = result.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // Success passes to onStaffInfoLoaded the same result that
                                    // doOnNext has already saved.
                                    view.onStaffInfoLoaded(result.getResult());
                                    break;

                                case ResponceCode.TOKEN_ILLEGAL:
                                    //由于token不合法引起的
                                    view.loadTokenIllegal(message);
                                    break;

                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);

                                    break;

                                // Staff errors, including the fallback code and message format, go
                                // to showStaffInfoError.
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showStaffInfoError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showStaffInfoError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;

                            }
                        } else {
                            view.showStaffInfoError("数据获取失败");
                        }

                    }

                });

    }

    /**
     * Logs in with an authorization code. The caller's deviceId is used when not blank, otherwise
     * the app-wide one from CmppApp, and the request is refused if both are blank.
     */
    @Override
    public void authLogin(boolean isMaster, String deviceId, String code) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }

        if (StringUtils.isBlank(deviceId)) {
            deviceId = CmppApp.getInstance().getDeviceId2();
        }

        // Re-checked after the fallback, so a blank value from CmppApp also stops the request.
        if (StringUtils.isBlank(deviceId)) {
            view.showMsg("设备ID不能为空");
            return;
        }

        // The dialog is shown only after every early return, so no path leaves it open without a
        // request to close it.
        view.showProgressDialog("正在登录...");

        AuthLoginData authLoginData = new AuthLoginData();
        authLoginData.setDeviceId(deviceId);
        authLoginData.setPlateform("ANDROID");
        authLoginData.setMaster(isMaster);
        // The code is sent as given; unlike deviceId, it is not checked for blank here.
        authLoginData.setAuthCode(code);
        // The new subscription replaces the field even if a QR code or staff request is still
        // running.
        this.subscription = RetrofitManager.getInstance().getApiService().doAuthLogin(authLoginData)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<LoginResult>>() {
                    @Override
                    public void call(BaseResultData<LoginResult> loginResultBaseResultData) {

                        if (null != loginResultBaseResultData) {
                            // Only a SUCCESS envelope with a non-blank token updates CmppApp;
                            // other codes leave the stored token untouched.
                            if (ResponceCode.SUCCESS == loginResultBaseResultData.getCode()) {

                                LoginResult loginResult = loginResultBaseResultData.getResult();

                                if (null != loginResult) {
                                    String token = loginResult.getToken();
                                    // The log shows only null or ***, so the token value itself is
                                    // not written.
                                    LogUtil.logMessage("Token---" + (null == token ? "null" : "***"));
                                    if (StringUtils.isNotBlank(token)) {

                                        // doOnNext runs upstream of observeOn, so the token is set
                                        // on the background thread and is already in CmppApp when
                                        // onLoginSuccess runs.
                                        CmppApp.getInstance().setToken(token);
                                    }
                                }

                            }
                        }

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<LoginResult>>() {
                    @Override
                    public void onCompleted() {
                        if (null == view) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("LoginPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (null == view) return;
                        view.hideProgressDialog();
                        // Login failures use showMessage, not showLoginError as the QR code
                        // request does.
                        view.showMessage(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<LoginResult> result) {

                        if (null == view) return;

                        if (null != result) {
                            int code = result.getCode();
                            String message = result.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // The token was stored by doOnNext above whether or not the
                                    // view is still attached.
                                    view.onLoginSuccess(result.getResult());
                                    break;

                                case ResponceCode.TOKEN_ILLEGAL:
                                    //由于token不合法引起的
                                    view.loadTokenIllegal(message);
                                    break;

                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);

                                    break;

                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showMessage(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showMessage(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;

                            }
                        } else {
                            view.showMessage("登录失败");
                        }
                    }
                });


    }

    /**
     * Password login. It validates the inputs and stops at the first failure with its message. It
     * then sends the login and, on success, stores the token and the username, password, master
     * flag and shop code.
     */
    @Override
    public void loginWithPassword(final boolean isMaster, final String shopCode, String deviceId, final String username, final String password) {


        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }

        // A blank deviceId is replaced by the CmppApp value before validation, so the device check
        // below sees the fallback.
        if (StringUtils.isBlank(deviceId)) {
            deviceId = CmppApp.getInstance().getDeviceId2();
        }

        // Checks run in this order: shop code, device ID, username blank then length, password
        // blank then length. The network check comes before all of them.
        if (StringUtils.isBlank(shopCode)) {
            view.showMsg("门店编号不能为空");
            return;
        }
        if (StringUtils.isBlank(deviceId)) {
            view.showMsg("设备ID不能为空");
            return;
        }

        if (StringUtils.isBlank(username)) {
            view.showMsg("用户名不能为空");
            return;
        }

        // Lengths are judged by NumberUtils.isOutsideRange against 6 and 20; a 5-character
        // username, for example, is rejected here.
        if (NumberUtils.isOutsideRange(username.length(), 6, 20)) {
            view.showMsg("用户名长度为6-20个字符");
            return;
        }

        if (StringUtils.isBlank(password)) {
            view.showMsg("密码不能为空");
            return;
        }
        // Password bounds are 8 and 20, so a 7-character password stops here.
        if (NumberUtils.isOutsideRange(password.length(), 8, 20)) {
            view.showMsg("密码长度为8-20个字符");
            return;
        }

        view.showProgressDialog("正在登录...");

        LoginData loginData = new LoginData();
        loginData.setDeviceId(deviceId);
        loginData.setName(username);
        // The request body carries the MD5 digest from Md5Util in the password field.
        loginData.setPassword(Md5Util.md5(password));
        loginData.setPlateform("ANDROID");
        loginData.setShopCode(shopCode);
        loginData.setMaster(isMaster);

        this.subscription = RetrofitManager.getInstance().getApiService().login(loginData)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<LoginResult>>() {
                    @Override
                    public void call(BaseResultData<LoginResult> loginResultBaseResultData) {

                        if (null != loginResultBaseResultData) {
                            if (ResponceCode.SUCCESS == loginResultBaseResultData.getCode()) {

                                LoginResult loginResult = loginResultBaseResultData.getResult();

                                if (null != loginResult) {
                                    String token = loginResult.getToken();
                                    LogUtil.logMessage("Token---" + (null == token ? "null" : "***"));
                                    // Both stores are written only when the token is non-blank.
                                    // They receive values captured from the method arguments,
                                    // which is why those parameters are final.
                                    if (StringUtils.isNotBlank(token)) {

                                        CmppApp.getInstance().setToken(token);

                                        UserDataData userDataBean = new UserDataData();
                                        userDataBean.setUsername(username);
                                        userDataBean.setUserpwd(password);
                                        userDataBean.setMaster(isMaster);
                                        userDataBean.setShopCode(shopCode);
                                        // UserDataStore and LoginDataStore get identical field
                                        // values, held in two separate objects.
                                        UserDataStore.getInstance().saveUserData(userDataBean);

                                        LoginDataData loginDataBean = new LoginDataData();
                                        loginDataBean.setUsername(username);
                                        loginDataBean.setUserpwd(password);
                                        loginDataBean.setMaster(isMaster);
                                        loginDataBean.setShopCode(shopCode);
                                        LoginDataStore.getInstance().saveLoginData(loginDataBean);
                                    }
                                }

                            }
                        }

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<LoginResult>>() {
                    @Override
                    public void onCompleted() {
                        if (null == view) return;
                        // Reached after onNext, so the dialog closes once the view has been told
                        // the outcome.
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("LoginPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (null == view) return;
                        view.hideProgressDialog();
                        view.showMessage(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<LoginResult> result) {

                        if (null == view) return;

                        if (null != result) {
                            int code = result.getCode();
                            String message = result.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // By this point doOnNext has already written the token and
                                    // both stores.
                                    view.onLoginSuccess(result.getResult());
                                    break;

                                case ResponceCode.TOKEN_ILLEGAL:
                                    //由于token不合法引起的
                                    view.loadTokenIllegal(message);
                                    break;

                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);

                                    break;

                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showMessage(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showMessage(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            view.showMessage("登录失败");
                        }
                    }
                });

    }

    /**
     * Loads one page of bound shops. showProgress controls both showing and hiding the dialog, so
     * a call with it false never touches the dialog.
     */
    @Override
    public void loadBindShops(int page, int pageSize, final boolean showProgress) {

        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }

        if (showProgress) {
            view.showProgressDialog("正在获取数据...");
        }

        // page and pageSize are passed straight to getBindShop with no range check here.
        this.subscription = RetrofitManager.getInstance().getApiService().getBindShop(page, pageSize)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PageData<BindShopResult>>>() {
                    @Override
                    public void call(BaseResultData<PageData<BindShopResult>> bindShopResultList) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PageData<BindShopResult>>>() {
                    @Override
                    public void onCompleted() {
                        if (null == view) return;
                        // Hidden only when it was shown, matching the check before the request.
                        if (showProgress) {
                            view.hideProgressDialog();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("LoginPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (null == view) return;
                        if (showProgress) {
                            view.hideProgressDialog();
                        }
                        // Errors here go to showAuthError whether or not a dialog was shown.
                        view.showAuthError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PageData<BindShopResult>> result) {

                        if (null == view) return;

                        if (null != result) {
                            int code = result.getCode();
                            String message = result.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.onShopListLoaded(result.getResult());
                                    break;

                                case ResponceCode.TOKEN_ILLEGAL:
                                    //由于token不合法引起的
                                    view.loadTokenIllegal(message);
                                    break;

                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);

                                    break;

                                // An EMPTY code is routed to onAuthLoginSuccess instead of to an
                                // error or to onShopListLoaded.
                                case ResponceCode.EMPTY:

                                    view.onAuthLoginSuccess();
                                    break;

                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showAuthError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showAuthError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;

                            }
                        } else {
                            view.showAuthError("数据获取失败");
                        }

                    }

                });

    }

    /**
     * Must be called before any request method. It replaces any previous view without cancelling
     * that view's request.
     */
    @Override
    public void setView(AuthLoginView view) {
        this.view = view;
    }

    /**
     * Cancels the stored subscription if it is still active, then clears the view. Callbacks of
     * any other request still running see null and return early.
     */
    @Override
    public void detachView() {

        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        this.view = null;

    }


}
