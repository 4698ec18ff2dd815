/*
 * Runs four network actions against LoginView2: loading staff info, paging bound shops, switching
 * to a shop and unbinding from one. Each action checks connectivity, may show a progress dialog
 * and sends one request through RetrofitManager's API service on the io scheduler. On the main
 * thread it then sorts the response code into success, token-illegal, code 403011 or a formatted
 * error for that action's own error callback. Only loadStaffInfo keeps data beyond the view,
 * storing the staff record in StaffInfoStore. All actions share the view and the latest
 * Subscription; attachView must come first, and detachView cancels the latest request.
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

public class LoginPresenter4 implements LoginContract {

    /**
     * All view callbacks go through this field, which is null before attachView and after
     * detachView. Subscriber callbacks skip their work when it is null, but the opening guards of
     * each action call it directly, so actions must run only while a view is attached.
     */
    private LoginView2 view;
    /**
     * Each action overwrites this field, so detachView cancels only the most recently started
     * request. Earlier requests still complete, and their callbacks then find view null.
     */
    private Subscription subscription;

    public LoginPresenter4(Context context) {
    }

    /**
     * Unbinds the clerk from shopId through clerkUnBind, and success reaches the view as
     * onUnbindSuccess. Token-illegal and 403011 go to their own callbacks. Any other failure,
     * whether transport, unknown code or null body, becomes a showUnbindError message.
     */
    public void unbindShop(String shopId) {
        // Offline is reported through showMsg rather than showUnbindError, and nothing is sent.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(shopId)) {
            view.showMsg("shopId is empty");
            return;
        }
        // The dialog is shown only after both guards pass, so every early return leaves no dialog
        // behind.
        view.showProgressDialog("正在解绑...");
        // The io subscribeOn, being nearest the source, is where the request subscribes. observeOn
        // puts every Subscriber callback below on the main thread so they can touch the view.
        subscription = RetrofitManager.getInstance().getApiService()
                .clerkUnBind(shopId)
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
                        // The ErrorMessages text is logged before the view check, so it is kept
                        // even when the view has gone.
                        LogUtil.logMessage("LoginPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null)
                            return;
                        view.hideProgressDialog();
                        view.showUnbindError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData resultData) {
                        if (view == null)
                            return;
                        if (resultData != null) {
                            int code = resultData.getCode();
                            String message = resultData.getMessage();
                            // Codes are compared as plain ints from the envelope, with 403011
                            // matched literally beside the two ResponceCode constants.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.onUnbindSuccess();
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                default:
                                    // Code 7 with message "x" yields "错误码：7\n错误消息：x", and a blank
                                    // message yields 无 in its place.
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showUnbindError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showUnbindError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            // A null envelope has no code, so a fixed unbind-failure text is shown
                            // instead.
                            view.showUnbindError("解绑失败");
                        }
                    }
                });
    }

    /**
     * Uses the same pipeline as LegacyLoginPresenter.loadBindShops but reports to LoginView2.
     * showDialog is final because the anonymous subscriber reads it in onCompleted and onError.
     */
    public void loadBindShops(final int page, int pageSize, final boolean showDialog) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // With showDialog false the call runs without a dialog. The same flag stops the callbacks
        // from hiding a dialog this call never opened.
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
                                    // showBindShops gets the PageData exactly as returned, null
                                    // included.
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


    /**
     * Binds the clerk to shopId through clerkBind. Success calls onSwitchSuccess and failures go
     * to showSwitchShopError, where LegacyLoginPresenter uses showEmptyState and showQrcodeError.
     */
    public void switchShop(String shopId) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // A blank shopId is reported through showMsg, and no dialog or request follows.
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
                        view.showSwitchShopError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData resultData) {
                        if (view == null)
                            return;
                        if (resultData != null) {
                            int code = resultData.getCode();
                            String message = resultData.getMessage();
                            switch (code) {
                                // Success uses nothing from the response beyond its code.
                                case ResponceCode.SUCCESS:
                                    view.onSwitchSuccess();
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showSwitchShopError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showSwitchShopError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            view.showSwitchShopError("切换门店失败");
                        }
                    }
                });
    }


    @Override
    public void attachView(LoginView2 view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }

    /**
     * Fetches the staff record, and the doOnNext below stores it in StaffInfoStore before the view
     * is told. Failures go to the general showError rather than an action-specific callback.
     */
    public void loadStaffInfo() {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        view.showProgressDialog("正在获取数据...");
        subscription = RetrofitManager.getInstance().getApiService()
                .getStaff()
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<StaffInfoResult>>() {//保存staffInfo
                    // This step runs on the request's background thread because it comes before
                    // observeOn. It stores the result for any response code whenever the envelope
                    // and its result are non-null.
                    @Override
                    public void call(BaseResultData<StaffInfoResult> result) {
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
                    // onCompleted follows onNext, so the dialog stays up until the view has
                    // handled the result.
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
                        view.showError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<StaffInfoResult> resultData) {
                        if (view == null)
                            return;
                        if (resultData != null) {
                            int code = resultData.getCode();
                            String message = resultData.getMessage();
                            // The routing matches the other actions; only the error target
                            // differs, here showError.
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
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            view.showError("数据获取失败");
                        }
                    }
                });

    }
}
