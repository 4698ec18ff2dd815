/*
 * Loads recharge data for a code and routes the server's answer to a PromoterChargeView.
 * queryPromoterCharge checks connectivity, shows a non-cancellable progress dialog and subscribes
 * to the Retrofit call, with results delivered on the Android main thread. The response code then
 * selects showChargeData, showChargeDataMissing, a token or update handler, or showChargeError.
 * attachView must come before the query. detachView cancels the pending request and clears the
 * view.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.PromoterChargeResult;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 会员充值数据处理
 */

public class PromoterChargePresenter implements PromoterChargeContract {

    /**
     * Set by attachView and cleared by detachView, so every callback checks it for null before
     * use.
     */
    private PromoterChargeView view;

    /**
     * Handle of the last query. Each call overwrites it, and detachView unsubscribes it.
     */
    private Subscription subscription;

    public PromoterChargePresenter(Context context) {
    }

    @Override
    public void queryPromoterCharge(String code) {
        // An offline check returns before the dialog is shown, so nothing is left open.
        if (!NetworkUtil.isNetworkAvailable()){
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        view.showProgressDialogNoCancel("正在获取充值数据...");
        // The call is subscribed off the main thread, and observeOn returns results to the Android
        // main thread, where the view may be updated.
        subscription = RetrofitManager.getInstance().getApiService().getPromoterCharge(code)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .unsubscribeOn(Schedulers.newThread())
                .doOnNext(new Action1<BaseResultData<PromoterChargeResult>>() {
                    @Override
                    public void call(BaseResultData<PromoterChargeResult> promoterChargeResultBaseResultData) {

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PromoterChargeResult>>(){

                    @Override
                    public void onNext(BaseResultData<PromoterChargeResult> baseResultData) {
                        // A result arriving after detachView finds no view and is dropped.
                        if (view==null) return;
                        if (baseResultData!=null){
                            int code=baseResultData.getCode();
                            String message=baseResultData.getMessage();
                            switch (code){
                                case ResponceCode.SUCCESS:
                                    view.showChargeData(baseResultData.getResult());
                                    break;
                                // EMPTY is reported as missing data rather than as an error, so
                                // the screen can show an empty state.
                                case ResponceCode.EMPTY:
                                    view.showChargeDataMissing();
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(baseResultData.getMessage());
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(baseResultData.getMessage());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                default:
                                    // Example: code 500 with a blank message produces the error
                                    // text from ResponceCode.getMessage(500), so the code number
                                    // is still shown.
                                    if (StringUtils.isNotBlank(message)){
                                        view.showChargeError(String.format("错误码：%d\n错误消息：%s",code,message));
                                    }else {
                                        view.showChargeError(String.format("错误码：%d\n错误消息：%s",code,ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        }else{
                            // A null body is treated as a failure.
                            view.showChargeError("充值数据获取失败");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // The dialog closes here after any normal response, including error codes
                        // that onNext has already routed.
                        if (view==null) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The stack trace goes to standard error as well as to the LogUtil
                        // message.
                        e.printStackTrace();
                        LogUtil.logMessage("PromoterChargePresenter---onError---"+ErrorMessages.getErrorMessage(e));
                        if (view==null) return;
                        // RxJava does not call onCompleted after onError, so the dialog is hidden
                        // here too.
                        view.hideProgressDialog();
                        view.showChargeError(ErrorMessages.getErrorMessage(e));
                    }
                });
    }

    @Override
    public void attachView(PromoterChargeView view) {
        this.view=view;
    }

    @Override
    public void detachView() {
        // Stops callbacks of a query still in flight. A finished subscription is left alone.
        if (subscription!=null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        view=null;
    }
}
