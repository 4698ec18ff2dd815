/*
 * Logs this device out on the server and reports the outcome to an attached LogoutView. logout2
 * shows a progress dialog and sends the device id. On a SUCCESS code it clears the app token and
 * both staff stores on the background thread, before the response reaches the main thread. The
 * subscriber then routes the code to a view callback, and onCompleted or onError hides the dialog.
 * attachView must come before logout2, and detachView cancels the request and nulls the view.
 */
package com.soldania.shop.ui.act.main;

import android.content.Context;

import com.soldania.shop.app.CmppApp;
import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.cache3.PromoterStaffStore;
import com.soldania.shop.cache3.StaffStore;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class LogoutPresenter implements LogoutPresenterContract {
    private LogoutView view;
    /**
     * Latest logout request, kept so detachView can cancel it.
     */
    private Subscription subscription;

    public LogoutPresenter(Context context) {}

    /**
     * 退出登录
     */
    public void logout2() {
        // When offline, the view gets a message and neither the request nor the progress dialog is
        // started.
        if (NetworkUtil.isNetworkAvailable()) {
            view.showProgressDialog("正在退出登录...");
            String deviceId2 = CmppApp.getInstance().getDeviceId2();
            subscription = RetrofitManager.getInstance().getApiService().logout(deviceId2)
                    .subscribeOn(Schedulers.io())
                    .subscribeOn(Schedulers.computation())
                    .unsubscribeOn(Schedulers.computation())
                    .doOnNext(new Action1<BaseResultData>() {
                        @Override
                        public void call(BaseResultData response) {
                            if (response != null) {
                                int code = response.getCode();
                                if (ResponceCode.SUCCESS == code) {
                                    CmppApp.getInstance().setToken(null);
                                    StaffStore.getInstance().clear();
                                    PromoterStaffStore.getInstance().clear();
                                }
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseResultData>() {
                        // The stream ends in either onCompleted or onError, so the dialog shown in
                        // logout2 is hidden on one of these two paths.
                        @Override
                        public void onCompleted() {
                            if (view == null) {
                                return;
                            }
                            view.hideProgressDialog();

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.logMessage("LogoutPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                            if (view == null) {
                                return;
                            }
                            view.hideProgressDialog();
                            view.showLogoutError(ErrorMessages.getErrorMessage(e));
                        }

                        @Override
                        public void onNext(BaseResultData result) {
                            if (view == null) {
                                return;
                            }
                            if (result != null) {
                                int code = result.getCode();
                                String resMsg = result.getMessage();
                                // Only SUCCESS reports logout success, and MANDATORY_UPDATE passes
                                // the server message to the view. Unlisted codes show the code
                                // with the server message, or with ResponceCode's text when that
                                // message is blank.
                                switch (code) {
                                    case ResponceCode.SUCCESS:
                                        view.onLogoutSuccess();
                                        break;
                                    case ResponceCode.TOKEN_ILLEGAL://token失效，需要重新登录
                                        view.loadTokenIllegal(result.getMessage());
                                        break;
                                    case 403011://已停用
                                        view.loadActivitiedCodeIllegal(result.getMessage());
                                        break;
                                    case ResponceCode.MANDATORY_UPDATE:
                                        view.loadMandatoryUpdate(resMsg);
                                        break;
                                    default:
                                        if (StringUtils.isNotBlank(resMsg)) {
                                            view.showLogoutError(String.format("错误码：%d\n错误消息：%s", code, resMsg));
                                        } else {
                                            view.showLogoutError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                        }
                                        break;
                                }
                            } else {
                                // A null body is reported as a failed logout, and the session data
                                // is not cleared in that case.
                                view.showLogoutError("退出登录失败");
                            }
                        }
                    });
        } else {
            view.showMsg("网络异常，请检查本机网络设置");
        }
    }

    /**
     * 关联view
     *
     * @param view v
     */
    @Override
    public void attachView(LogoutView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Cancelling first keeps the subscriber from reaching a view that is being released.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        this.view = null;
    }
}
