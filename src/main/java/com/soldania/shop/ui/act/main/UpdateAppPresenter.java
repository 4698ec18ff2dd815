/*
 * Asks the server for the latest app version for this terminal and reports it to an attached
 * UpdateView. The showLoading flag, fixed at construction, decides whether checkVersion shows a
 * progress dialog and whether onCompleted and onError hide it. The dialog is therefore shown and
 * hidden under the same condition. On the main thread, onNext maps SUCCESS to showVersion and
 * EMPTY to onVersionNotFound, and sends other codes to a view callback or error text. attachView
 * must come before checkVersion.
 */
package com.soldania.shop.ui.act.main;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.VersionResult;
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

public class UpdateAppPresenter implements UpdatePresenterContract {

    private UpdateView view;
    private Subscription subscription;
    /**
     * When false, the check runs silently, with no progress dialog shown or hidden.
     */
    private boolean showLoading;

    public UpdateAppPresenter(Context context, boolean showLoading) {
        this.showLoading = showLoading;
    }

    /**
     * 关联view
     *
     * @param view v
     */
    @Override
    public void attachView(UpdateView view) {
        this.view = view;
    }

    /**
     * 检测App是否有更新版本存在
     */
    public void checkVersion() {
        // When offline, only a message is shown; neither the dialog nor the request is started.
        if (NetworkUtil.isNetworkAvailable()) {
            if (showLoading) {
                view.showProgressDialog("正在获取最新版本...");
            }
            // The query carries the terminal code from ErrorMessages and the fixed platform value
            // "ANDROID".
            subscription = RetrofitManager.getInstance().getApiService().getVersion(ErrorMessages.getTerminalCode(), "ANDROID")
                    .subscribeOn(Schedulers.io())
                    .subscribeOn(Schedulers.computation())
                    .unsubscribeOn(Schedulers.computation())
                    .doOnNext(new Action1<BaseResultData<VersionResult>>() {
                        @Override
                        public void call(BaseResultData<VersionResult> response) {

                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseResultData<VersionResult>>() {
                        // Runs after onNext, so on success the dialog stays up until showVersion
                        // has been called.
                        @Override
                        public void onCompleted() {
                            if (view == null) {
                                return;
                            }
                            if (showLoading) {
                                view.hideProgressDialog();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.logMessage("UpdateAppPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                            if (view == null) {
                                return;
                            }
                            if (showLoading) {
                                view.hideProgressDialog();
                            }
                            view.showVersionError(ErrorMessages.getErrorMessage(e));
                        }

                        @Override
                        public void onNext(BaseResultData<VersionResult> result) {
                            if (view == null) {
                                return;
                            }
                            if (result != null) {
                                int code = result.getCode();
                                String resMsg = result.getMessage();
                                // EMPTY is not an error here; it goes to onVersionNotFound.
                                // Unlisted codes show the code with the server message, or with
                                // ResponceCode's text when that message is blank. For example,
                                // code 500 with an empty message shows 500 and
                                // ResponceCode.getMessage(500).
                                switch (code) {
                                    case ResponceCode.SUCCESS:
                                        view.showVersion(result.getResult());
                                        break;
                                    case ResponceCode.TOKEN_ILLEGAL://token失效，需要重新登录
                                        view.loadTokenIllegal(result.getMessage());
                                        break;
                                    case 403011://已停用
                                        view.loadActivitiedCodeIllegal(result.getMessage());
                                        break;
                                    case ResponceCode.EMPTY://版本信息不存在
                                        view.onVersionNotFound();
                                        break;
                                    default:
                                        if (StringUtils.isNotBlank(resMsg)) {
                                            view.showVersionError(String.format("错误码：%d\n错误消息：%s", code, resMsg));
                                        } else {
                                            view.showVersionError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                        }
                                        break;
                                }
                            } else {
                                // A null body counts as a failed version fetch.
                                view.showVersionError("版本信息获取失败");
                            }
                        }
                    });
        } else {
            view.showMsg("网络异常，请检查本机网络设置");
        }
    }

    @Override
    public void detachView() {
        // Unsubscribing before clearing the view stops results from being delivered to a detached
        // screen.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        this.view = null;
    }
}
