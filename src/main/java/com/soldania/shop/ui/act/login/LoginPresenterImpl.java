/*
 * Checks a username and password, sends them with the device id to the login API, and reports the
 * server's answer to an attached LoginView. login2 runs its input checks in order, opens a
 * progress dialog and builds the request. For a successful reply with a non-blank token, a
 * doOnNext step on the background thread stores the token and user data. The main thread then maps
 * the response code to a view callback. attachView must run before login2 because the checks call
 * the view directly. detachView cancels the running request and drops the view, and each
 * main-thread callback returns early once the view is null.
 */
package com.soldania.shop.ui.act.login;

import android.content.Context;

import com.soldania.shop.app.CmppApp;
import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.cache3.UserDataStore;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.LoginData;
import com.soldania.shop.models.entity.LoginResult;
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
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class LoginPresenterImpl implements LoginPresenter{

    private LoginView view;
    /**
     * Holds the subscription of the latest login2 call so detachView can cancel it; every call
     * replaces it.
     */
    private Subscription subscription;

    public LoginPresenterImpl(Context context){
    }

    /**
     * Stops at the first failed check with a message, so only input that passes all of them
     * reaches the network; the password is looked at only after the name passes.
     */
    public void login2(final String name, final String password) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }

        if (StringUtils.isBlank(name)) {
            view.showMsg("用户名不能为空");
            return;
        }

        // The bounds 6 and 20 go to NumberUtils.isOutsideRange; the shown message states the
        // accepted name length as 6 to 20 characters.
        if (NumberUtils.isOutsideRange(name.length(), 6, 20)) {
            view.showMsg("用户名长度为6-20个字符");
            return;
        }

        if (StringUtils.isBlank(password)) {
            view.showMsg("密码不能为空");
            return;
        }

        // Passwords go through the same check with bounds 8 and 20.
        if (NumberUtils.isOutsideRange(password.length(), 8, 20)) {
            view.showMsg("密码长度为8-20个字符");
            return;
        }

        // This dialog is closed by onCompleted or onError, not by onNext.
        view.showProgressDialog("正在登录...");

        String deviceId = CmppApp.getInstance().getDeviceId2();
        LoginData loginData = new LoginData();
        loginData.setDeviceId(deviceId);
        loginData.setName(name);
        // The request carries the MD5 hash from Md5Util instead of the typed password, and the
        // platform field is fixed to ANDROID.
        loginData.setPassword(Md5Util.md5(password));
        loginData.setPlateform("ANDROID");

        // The network work is subscribed on a background scheduler and results are observed on the
        // Android main thread; unsubscription work runs on the computation scheduler.
        subscription = RetrofitManager.getInstance().getApiService()
                .login(loginData)
                .subscribeOn(Schedulers.io()).subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<LoginResult>>() {
                    // Runs before observeOn hands the item to the main thread, so the token is
                    // already set on CmppApp when onNext reports success. It acts only for a
                    // SUCCESS code with a non-null result and a non-blank token, and every reply
                    // passes on unchanged.
                    @Override
                    public void call(BaseResultData<LoginResult> data) {
                        if (data != null && ResponceCode.SUCCESS == data.getCode()) {
                            LoginResult loginResult = data.getResult();
                            if(loginResult != null){
                                String loginToken = loginResult.getToken();
                                LogUtil.logMessage("Token---***");
                                if (StringUtils.isNotBlank(loginToken)) {
                                    CmppApp.getInstance().setToken(loginToken);
                                    UserDataData asm = new UserDataData();
                                    asm.setUsername(name);
                                    asm.setUserpwd(password);
                                    UserDataStore.getInstance().saveUserData(asm);
                                }
                            }
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<LoginResult>>() {
                    // After onNext has been delivered, a completed stream closes the progress
                    // dialog here.
                    @Override
                    public void onCompleted() {
                        if(view == null)
                            return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is logged before the null check, so failures that arrive after
                        // detach are still logged.
                        LogUtil.logMessage("LoginPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if(view == null)
                            return;
                        view.hideProgressDialog();
                        view.loadDataFail(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<LoginResult> data) {
                        if(view == null)
                            return;
                        if(data!=null){
                            int code = data.getCode();
                            String msg = data.getMessage();
                            // SUCCESS passes the result on; TOKEN_ILLEGAL and code 403011 each get
                            // their own callback with the server message; anything else becomes an
                            // error text.
                            switch (code){
                                case ResponceCode.SUCCESS:
                                    view.onLoginSuccess(data.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(data.getMessage());
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(data.getMessage());
                                    break;
                                default:
                                    // Builds a code line and a message line joined by a newline;
                                    // for example, code 1001 with message busy shows 1001 on the
                                    // first line and busy on the second. A blank server message
                                    // falls back to ResponceCode.getMessage(code).
                                    if(StringUtils.isNotBlank(msg)){
                                        view.loadDataFail(String.format("错误码：%d\n错误消息：%s", code, msg));
                                    }else{
                                        view.loadDataFail(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                            }
                        }else{
                            // A null body counts as a failed login with a fixed text.
                            view.loadDataFail("登录失败");
                        }
                    }
                });
    }

    @Override
    public void attachView(LoginView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Cancels the request only while it is still running. Clearing view afterwards makes any
        // callback still queued on the main thread return early.
        if(subscription!=null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        view = null;
    }


}
