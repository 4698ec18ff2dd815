/*
 * Looks up a shop by code and binds the account to it through the API service, sending each
 * response code to a matching AddShopView method. A view must be attached before searchShop2 or
 * addShop2 is called, because both use it before any null check. detachView cancels the latest
 * request and clears the view, so callbacks that arrive later return early. Both requests share
 * one subscription field, so starting either replaces the handle to the other. Results arrive on
 * the Android main thread, and the progress dialog is hidden in onCompleted or onError.
 */
package com.soldania.shop.ui.act.login;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.AddShopData;
import com.soldania.shop.models.entity.ShopResult;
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

/**
 * 查询和绑定门店的P类
 */
public class AddShopPresenter implements AddShopContract {

    /**
     * Set by attachView and cleared by detachView; every Subscriber callback checks it for null
     * before touching the UI.
     */
    private AddShopView view;

    /**
     * Holds only the most recently started request; detachView cancels just that one.
     */
    private Subscription subscription;

    public AddShopPresenter(Context context) {
    }


    /**
     * Searches by shop code. A found shop goes to showShopInfo; other results go to
     * showShopNotFound, one of the illegal-credential handlers, or showShopName.
     */
    public void searchShop2(String shopCode) {
        // Without a network no request is made and no progress dialog is shown, so there is
        // nothing to hide later.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        view.showProgressDialog("正在获取门店信息...");
        subscription = RetrofitManager.getInstance()
                .getApiService()
                .searchShop(shopCode)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<ShopResult>>() {
                    @Override
                    public void call(BaseResultData<ShopResult> shopInfoBaseMessage) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<ShopResult>>() {

                    // Runs on the main thread because of observeOn; it does not hide the dialog,
                    // which onCompleted does after this.
                    @Override
                    public void onNext(BaseResultData<ShopResult> shopInfoBaseMessage) {
                        if (view == null) return;
                        if (shopInfoBaseMessage != null) {
                            int code = shopInfoBaseMessage.getCode();
                            String msg = shopInfoBaseMessage.getMessage();
                            switch (code) {
                                case ResponceCode.EMPTY:
                                    //门店查询不到
                                    view.showShopNotFound();
                                    break;
                                // The literal 403011 sits beside the named constants and passes
                                // the server message to the activation-code handler.
                                case 403011:
                                    //激活码认证失败
                                    view.loadActivitiedCodeIllegal(shopInfoBaseMessage.getMessage());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    //token认证失败
                                    view.loadTokenIllegal(shopInfoBaseMessage.getMessage());
                                    break;
                                case ResponceCode.SUCCESS:
                                    //展示门店信息
                                    view.showShopInfo(shopInfoBaseMessage.getResult());
                                    break;
                                // Any other code is shown as code plus message; a blank server
                                // message is replaced by the local ResponceCode.getMessage text,
                                // e.g. code 5001 with an empty message shows 5001 and
                                // ResponceCode.getMessage(5001).
                                default:
                                    if(StringUtils.isNotBlank(msg)){
                                        view.showShopName(String.format("错误码：%d\n错误消息：%s", code, msg));
                                    }else {
                                        view.showShopName(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;

                            }

                        } else {
                            // A null body reports a generic failure, and the dialog stays up until
                            // onCompleted.
                            view.showShopName("门店信息获取失败");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (view == null) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logged before the view check, so errors that arrive after detach still
                        // reach the log.
                        LogUtil.logMessage("LoginPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) return;
                        view.hideProgressDialog();
                        view.showShopName(ErrorMessages.getErrorMessage(e));

                    }
                });


    }

    /**
     * Binds the shop code, sending isSwitch as the switchover flag of AddShopData. Success calls
     * onBindSuccess; failures go to showMessage rather than showShopName.
     */
    public void addShop2(String shopCode,boolean isSwitch) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        AddShopData data = new AddShopData();
        data.setCode(shopCode);
        data.setSwitchover(isSwitch);
        view.showProgressDialog("正在绑定门店...");
        subscription = RetrofitManager.getInstance()
                .getApiService()
                .addShop(data)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData o) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {

                    @Override
                    public void onNext(BaseResultData simpleData) {
                        if (view == null) return;
                        if (simpleData != null) {
                            int code = simpleData.getCode();
                            String msg = simpleData.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS://绑定门店成功
                                    view.onBindSuccess();
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(simpleData.getMessage());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(simpleData.getMessage());
                                    break;
                                // Same code-plus-message formatting as the search, with the local
                                // lookup used when the server message is blank.
                                default:
                                    if(StringUtils.isNotBlank(msg)){
                                        view.showMessage(String.format("错误码：%d\n错误消息：%s", code, msg));
                                    }else {
                                        view.showMessage(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));

                                    }
                                    break;

                            }

                        } else {
                            // A null body is treated as a failed bind.
                            view.showMessage("门店绑定失败");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (view == null) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("LoginPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) return;
                        view.hideProgressDialog();
                        view.showMessage(ErrorMessages.getErrorMessage(e));

                    }
                });


    }


    public void attachView(AddShopView view) {
        this.view = view;
    }

    /**
     * Cancels the pending request first, then drops the view; any callback still delivered returns
     * at its null check.
     */
    public void detachView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        this.view = null;

    }
}
