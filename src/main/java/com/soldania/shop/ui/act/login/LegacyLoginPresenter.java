/*
 * Drives a staff and shop-binding screen through ShopBindView: each public call checks
 * connectivity, shows a progress dialog, sends one request through RetrofitManager's API service
 * and maps the reply back onto the view. All three requests have the same shape: a network call on
 * the io scheduler, an optional step in doOnNext, then main-thread callbacks that sort the
 * response code into success, token-illegal, code 403011 or a formatted error. The view and the
 * latest Subscription are the only shared state. attachView must run before any request, and
 * detachView cancels the pending request and drops the view.
 */
package com.soldania.shop.ui.act.login;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.BindShopResult;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.StaffInfoResult;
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

public class LegacyLoginPresenter implements ShopBindPresenter2 {

    /**
     * Null until attachView and again after detachView. The subscriber callbacks check it, but the
     * connectivity and blank-id guards at the top of each request call it directly, so requests
     * must only be started while a view is attached.
     */
    private ShopBindView view;
    /**
     * Holds only the most recently started request, because each of the three request methods
     * overwrites it. detachView therefore cancels that one request; earlier ones still finish, and
     * their callbacks then find view null.
     */
    private Subscription subscription;

    public LegacyLoginPresenter(Context context) {
    }

    @Override
    public void loadStaffInfo() {
        // The offline check comes before showProgressDialog, so this early return leaves no dialog
        // to hide.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        view.showProgressDialog("正在获取数据...");
        // The io subscribeOn is nearest the source, so it decides where the request is subscribed.
        // observeOn moves only the later subscriber callbacks to the main thread, so the staff
        // save in doOnNext runs off the UI thread and before the view sees the response.
        subscription = RetrofitManager.getInstance().getApiService()
                .getStaff()
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<StaffInfoResult>>() {//保存staffInfo
                    @Override
                    public void call(BaseResultData<StaffInfoResult> result) {
                        // The save happens for any response code, not just SUCCESS, as long as
                        // both the envelope and its result are non-null.
                        if (result == null)
                            return;
                        StaffInfoResult staffInfoResult = result.getResult();
                        if (staffInfoResult == null)
                            return;
                        StaffInfoStore.getInstance().saveStaffInfo(staffInfoResult);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<StaffInfoResult>>() {
                    @Override
                    public void onCompleted() {
                        // RxJava delivers onNext before onCompleted, so the view already has the
                        // result while the dialog is still up. onCompleted and onError are
                        // exclusive, so the dialog is hidden once on either path.
                        if (view == null)
                            return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logging happens before the view check, so failures are still recorded
                        // after detachView.
                        LogUtil.logMessage("LoginPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null)
                            return;
                        view.hideProgressDialog();
                        view.showStaffInfoError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<StaffInfoResult> resultData) {
                        if (view == null)
                            return;
                        if (resultData != null) {
                            int code = resultData.getCode();
                            String message = resultData.getMessage();
                            // Code 403011 is matched by its literal value and routed to
                            // loadActivitiedCodeIllegal with the server message unchanged. Any
                            // other code falls through to default.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showStaffInfo(resultData.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                default:
                                    // For code 500 with message "busy", the view gets
                                    // "错误码：500\n错误消息：busy". A null or blank message is replaced by
                                    // the fixed text 无.
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showStaffInfoError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showStaffInfoError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            // A null envelope has no code to inspect, so a fixed failure text is
                            // shown instead.
                            view.showStaffInfoError("数据获取失败");
                        }
                    }
                });

    }

    @Override
    public void loadBindShops(final int page, int pageSize, final boolean showDialog) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // With showDialog false no dialog is shown. onCompleted and onError test the same flag, so
        // a dialog is hidden only when this call showed one.
        if (showDialog) {
            view.showProgressDialog("正在获取数据...");
        }
        subscription = RetrofitManager.getInstance().getApiService()
                .getBindShop(page, pageSize)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PageData<BindShopResult>>>() {
                    @Override
                    public void call(BaseResultData<PageData<BindShopResult>> result) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PageData<BindShopResult>>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null)
                            return;
                        if (showDialog) {
                            view.hideProgressDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("LoginPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null)
                            return;
                        if (showDialog) {
                            view.hideProgressDialog();
                        }
                        view.showBindShopError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PageData<BindShopResult>> resultData) {
                        if (view == null)
                            return;
                        if (resultData != null) {
                            int code = resultData.getCode();
                            String message = resultData.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // The PageData result is forwarded exactly as returned,
                                    // without a null check.
                                    view.showBindShops(resultData.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showBindShopError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showBindShopError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            view.showBindShopError("数据获取失败");
                        }
                    }
                });
    }


    @Override
    public void switchShop(String shopId) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // A blank shopId is rejected after the connectivity check and before any dialog or
        // request, so only a non-blank id reaches clerkBind.
        if (StringUtils.isBlank(shopId)) {
            view.showMsg("shopId is empty");
            return;
        }
        view.showProgressDialog("正在切换门店...");
        subscription = RetrofitManager.getInstance().getApiService()
                .clerkBind(shopId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData baseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onCompleted() {
                        if (view == null)
                            return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("LoginPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null)
                            return;
                        view.hideProgressDialog();
                        view.showQrcodeError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData resultData) {
                        if (view == null)
                            return;
                        if (resultData != null) {
                            int code = resultData.getCode();
                            String message = resultData.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // Success passes nothing from the response to the view and
                                    // calls showEmptyState. Every transport, unknown-code or
                                    // null-body failure here goes through showQrcodeError.
                                    view.showEmptyState();
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showQrcodeError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showQrcodeError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            view.showQrcodeError("切换门店失败");
                        }
                    }
                });
    }

    @Override
    public void attachView(ShopBindView view) {
        // Replacing the view leaves any running request alone. Its callbacks read this field when
        // they fire, so they reach the newest view.
        this.view = view;
    }

    @Override
    public void detachView() {
        // Unsubscribing first stops the latest request from delivering. The null checks in the
        // callbacks still cover anything that runs after view is cleared. The progress dialog is
        // not hidden here.
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }

}
