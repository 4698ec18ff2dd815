/*
 * Validates registration input, sends it to the server through the Retrofit API service and routes
 * the reply to the attached RegisterView. register2 runs a fixed chain of checks and stops at the
 * first failure with a message; otherwise it shows a progress dialog and starts an Rx request
 * whose results arrive on the main thread. attachView must come before register2, because every
 * check reports through view. detachView cancels the latest request and nulls view, which each
 * callback tests before using it.
 */
package com.soldania.shop.ui.act.register;

import android.content.Context;

import com.soldania.shop.app.CmppApp;
import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.RegisterData;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.AppLogger;
import com.soldania.shop.util.Md5Util;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 注册
 */
public class RegisterPresenterImpl implements RegisterPresenter {

    private RegisterView view;
    /**
     * Holds only the request started by the latest register2 call, and that is the one detachView
     * cancels.
     */
    private Subscription subscription;

    public RegisterPresenterImpl(Context context) {
    }


    public void register2(String nickname,String gender,String userName, String password,String shopCode) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }

        if (StringUtils.isBlank(nickname)) {
            view.showMsg("姓名不能为空");
            return;
        }

        // Lengths are counted on the strings as given; the activities pass trimmed text, so "  Li
        // " arrives as "Li" and passes with length 2, while a single character fails.
        if (nickname.length() <2||nickname.length() >20) {
            view.showMsg("姓名长度为2~20个字符");
            return;
        }

        if (StringUtils.isBlank(userName)) {
            view.showMsg("账号不能为空");
            return;
        }

        // Account names need 6 to 20 characters: "abc12" (5) is rejected, "abc123" (6) passes.
        if (userName.length() < 6||userName.length()>20) {
            view.showMsg("账号长度为6~20个字符");
            return;
        }

        if (StringUtils.isBlank(password)) {
            view.showMsg("密码不能为空");
            return;
        }

        // "1234567" (7) is rejected and "12345678" (8) passes; the check runs on the plain text,
        // before hashing.
        if (password.length() < 8||password.length() >20) {
            view.showMsg("密码长度为8-20个字符");
            return;
        }


        view.showProgressDialog("正在注册...");
        // The device id and the fixed "ANDROID" platform tag travel with the user's fields.
        String android_id = CmppApp.getInstance().getDeviceId2();

        RegisterData data = new RegisterData();
        data.setNickname(nickname);
        data.setGender(gender);
        data.setName(userName);
        // Only the MD5 hash of the password is sent; the calling activity keeps the plain text.
        data.setPassword(Md5Util.md5(password));
        data.setDeviceId(android_id);
        data.setPlateform("ANDROID");
        data.setShopCode(shopCode);

        // Subscribed off the main thread and observed on the main thread, so the view callbacks
        // below run on the UI thread.
        subscription = RetrofitManager.getInstance().getApiService().register(data)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData obj) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onCompleted() {
                        // On a normal finish this follows onNext, so the progress dialog closes
                        // after the success or error callback has run.
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logged before the null check, so a failure is recorded even after the
                        // view has detached.
                        AppLogger.logMessage("RegisterPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();

                        view.loadDataFail(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData baseResultData) {
                        if (view == null) {
                            return;
                        }
                        if (baseResultData != null) {

                            int code = baseResultData.getCode();
                            String message = baseResultData.getMessage();
                            // Known codes map to dedicated view callbacks; any other code, such as
                            // 500 with message "busy", is shown as "错误码：500\n错误消息：busy", or with
                            // "无" when the message is blank.
                            switch (code) {
                                //请求成功
                                case ResponceCode.SUCCESS:
                                    view.onRegisterSuccess();
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                //其它错误
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.loadDataFail(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.loadDataFail(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            view.loadDataFail("注册失败");
                        }
                    }
                });


    }

    @Override
    public void attachView(RegisterView view) {
        this.view = view;
    }

    public void detachView() {
        // A request that has already ended is left alone; the null checks in the callbacks cover
        // anything still delivered after view is cleared.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        this.view = null;
    }
}
