/*
 * Drives the shop-binding screen through three server calls: fetching the staff profile, searching
 * a shop by name, and binding a shop by code. Each method checks the network, opens a progress
 * dialog, and runs the call off the main thread. The reply comes back on the main thread, where
 * its response code picks a BindShopView callback, and onCompleted or onError closes the dialog.
 * All three calls share one subscription field. attachView must come first because the steps
 * before each request call the view without a null test. Only loadStaffInfo does work off the main
 * thread: it caches the staff profile in StaffInfoStore.
 */
package com.soldania.shop.ui.act.login;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.AddShopData;
import com.soldania.shop.models.entity.ShopResult;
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

public class ShopBindPresenterImpl implements ShopBindPresenter{

    /**
     * Null before attachView and after detachView; the main-thread callbacks check it, but the
     * steps before each request do not.
     */
    private BindShopView view;
    /**
     * Shared by loadStaffInfo, searchShop3 and bindShop, and overwritten by each call. detachView
     * therefore cancels only the most recent request, and the view null checks cover replies to
     * earlier ones.
     */
    private Subscription subscription;

    public ShopBindPresenterImpl(Context context){
    }
    /**
     * Fetches the staff profile, caches it, and shows it on the screen when the code is SUCCESS.
     */
    @Override
    public void loadStaffInfo() {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // Closed again by onCompleted or onError; onNext leaves it open.
        view.showProgressDialog("正在获取数据...");
        // The call is subscribed on a background scheduler and delivered on the Android main
        // thread; unsubscription work runs on the computation scheduler.
        subscription = RetrofitManager.getInstance().getApiService()
                .getStaff()
                .subscribeOn(Schedulers.io()).subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<StaffInfoResult>>() {
                    @Override
                    public void call(BaseResultData<StaffInfoResult> staffInfoResultBaseResultData) {
                        // Runs on the background thread before the item reaches the main thread,
                        // and does not look at the response code: any reply whose result is
                        // non-null is saved to StaffInfoStore.
                        if(staffInfoResultBaseResultData == null)
                            return;
                        StaffInfoResult staffInfoResult = staffInfoResultBaseResultData.getResult();
                        if(staffInfoResult == null){
                            return;
                        }
                        StaffInfoStore.getInstance().saveStaffInfo(staffInfoResult);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<StaffInfoResult>>() {
                    @Override
                    public void onCompleted() {
                        if(view == null)
                            return;
                        // Closes the dialog opened before the request once the stream completes
                        // after onNext.
                        view.hideProgressDialog();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logged before the view check, so a failure after detach still reaches
                        // the log.
                        LogUtil.logMessage("LoginPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if(view == null)
                            return;
                        view.hideProgressDialog();
                        // Failures of the call itself arrive here instead of in onNext, and their
                        // text from ErrorMessages goes to showError.
                        view.showError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<StaffInfoResult> staffInfoResultBaseResultData) {

                        if(view == null)
                            return;
                        if(staffInfoResultBaseResultData != null ){
                            int code = staffInfoResultBaseResultData.getCode();
                            String msg = staffInfoResultBaseResultData.getMessage();
                            // Only SUCCESS shows the staff info; TOKEN_ILLEGAL and code 403011 go
                            // to their own view callbacks with the server message.
                            switch (code){
                                case ResponceCode.SUCCESS:
                                    view.showStaffInfo(staffInfoResultBaseResultData.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(msg);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(msg);
                                    break;
                                default:
                                    if(StringUtils.isNotBlank(msg)){
                                        // Shows a code line and a message line joined by a
                                        // newline; code 1001 with message busy shows 1001 on the
                                        // first line and busy on the second.
                                        view.showError(String.format("错误码：%d\n错误消息：%s", code, msg));
                                    }else{
                                        // A blank server message puts a fixed placeholder in the
                                        // message line, with no ResponceCode lookup as the other
                                        // two methods use.
                                        view.showError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                            }
                        }else{
                            // A null body shows a fixed data-fetch failure text.
                            view.showError("数据获取失败");
                        }
                    }
                });
    }

    @Override
    public void searchShop3(String name) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // Closed by onCompleted or onError, as in loadStaffInfo.
        view.showProgressDialog("正在获取门店信息...");
        subscription = RetrofitManager.getInstance().getApiService()
                .searchShop(name)
                .subscribeOn(Schedulers.io()).subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<ShopResult>>() {
                    @Override
                    public void call(BaseResultData<ShopResult> shopResultBaseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<ShopResult>>() {
                    @Override
                    public void onCompleted() {
                        if(view == null)
                            return;
                        view.hideProgressDialog();

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("LoginPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if(view == null)
                            return;
                        view.hideProgressDialog();
                        // For this call, failures and unrecognised codes are shown through
                        // showShopName rather than a separate error callback.
                        view.showShopName(ErrorMessages.getErrorMessage(e));

                    }

                    @Override
                    public void onNext(BaseResultData<ShopResult> shopResultBaseResultData) {
                        if(view == null)
                            return;
                        if(shopResultBaseResultData != null){
                            int code = shopResultBaseResultData.getCode();
                            String msg = shopResultBaseResultData.getMessage();

                            // SUCCESS shows the shop, TOKEN_ILLEGAL and 403011 get their own
                            // callbacks, EMPTY gets showShopNotFound, and anything else becomes
                            // text passed to showShopName.
                            switch (code){
                                case ResponceCode.SUCCESS:
                                    view.showShopInfo(shopResultBaseResultData.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(shopResultBaseResultData.getMessage());
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(shopResultBaseResultData.getMessage());
                                    break;
                                // EMPTY is checked only in this method; here it calls
                                // showShopNotFound instead of showing error text.
                                case ResponceCode.EMPTY:
                                    view.showShopNotFound();
                                    break;
                                default:
                                    if(StringUtils.isNotBlank(msg)){
                                        // Uses the same code-and-message layout as loadStaffInfo.
                                        view.showShopName(String.format("错误码：%d\n错误消息：%s", code, msg));
                                    }else{
                                        // A blank server message falls back to
                                        // ResponceCode.getMessage(code).
                                        view.showShopName(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                            }

                        }else{
                            // A null body shows a fixed shop-info failure text through
                            // showShopName.
                            view.showShopName("门店信息获取失败");
                        }
                    }
                });
    }

    @Override
    public void bindShop(String code, boolean switchover) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }

        AddShopData addShopData = new AddShopData();
        addShopData.setCode(code);
        addShopData.setSwitchover(switchover);

        // Closed by onCompleted or onError once the bind call finishes.
        view.showProgressDialog("正在绑定门店...");
        // The reply is the raw BaseResultData type, so only its code and message are read.
        subscription = RetrofitManager.getInstance().getApiService()
                .addShop(addShopData)
                .subscribeOn(Schedulers.io()).subscribeOn(Schedulers.computation())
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
                        if(view == null)
                            return;
                        view.hideProgressDialog();

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("LoginPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if(view == null)
                            return;
                        view.hideProgressDialog();
                        // Failures of the call go to showMessage, the same channel this method
                        // uses for codes other than success, token and 403011.
                        view.showMessage(ErrorMessages.getErrorMessage(e));

                    }

                    @Override
                    public void onNext(BaseResultData shopResultBaseResultData) {
                        if(view == null)
                            return;
                        if(shopResultBaseResultData != null){
                            int code = shopResultBaseResultData.getCode();
                            String msg = shopResultBaseResultData.getMessage();
                            switch (code){
                                // onBindSuccess takes no arguments, so any result in the body is
                                // not read.
                                case ResponceCode.SUCCESS:
                                    view.onBindSuccess();
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(shopResultBaseResultData.getMessage());
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(shopResultBaseResultData.getMessage());
                                    break;
                                default:
                                    if(StringUtils.isNotBlank(msg)){
                                        // Shows a code line and a message line joined by a
                                        // newline.
                                        view.showMessage(String.format("错误码：%d\n错误消息：%s", code, msg));
                                    }else{
                                        // A blank server message falls back to
                                        // ResponceCode.getMessage(code).
                                        view.showMessage(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                            }

                        }else{
                            // A null body shows a fixed bind-failure text.
                            view.showMessage("门店绑定失败");
                        }
                    }
                });

    }

    @Override
    public void attachView(BindShopView view) {
        // Must be called before any of the three requests, since their network and progress steps
        // use the view directly.
        this.view = view;
    }

    @Override
    public void detachView() {
        // Cancels the latest call's subscription if it is still running, then drops the view so
        // callbacks already queued on the main thread return early.
        if(subscription!=null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        view = null;
    }

}
