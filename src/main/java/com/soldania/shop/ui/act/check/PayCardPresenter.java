/*
 * Sends card-payment requests (fast pay, order submission, settlement and refund) through the
 * Retrofit API service, and turns each response code into a call on the attached PayCardCheckView.
 * Every method follows the same path: build the request, run it on the io scheduler, deliver the
 * result on the Android main thread, then switch on the code in BaseResultData. The view and the
 * latest Subscription are the only state. setView must come before responses arrive, and detach
 * cancels the latest request and clears the view so that later responses are dropped.
 */
package com.soldania.shop.ui.act.check;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.CardPayData;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.entity.RefundData;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.models.sql_entity.PayCardRecord;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.StringUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * fastPay, submitOrder and settle take a PayCardRecord from the caller and hand that same object
 * back to the view on success or NO_ORDER, so the screen gets both the server reply and the local
 * record it belongs to.
 */
public class PayCardPresenter implements RecordPresenterContract {

    /**
     * Null until setView and again after detach; every onNext checks it first, so a response with
     * no view attached has no effect.
     */
    private PayCardCheckView view;
    /**
     * Reassigned by each request method, so it refers only to the most recently started call,
     * which is the one detach cancels.
     */
    private Subscription subscription;

    public PayCardPresenter(Context context){

    }
    @Override
    public void fastPay(String token, CardPayData cardPayData, PayCardRecord payCardRecord){
        // The request runs on the io scheduler and observeOn moves each result to the Android main
        // thread, so the view methods called in onNext run on the UI thread.
        subscription = RetrofitManager.getInstance().getApiService()
                .doFastPay(token, cardPayData)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<RecordDetail>>() {
                    @Override
                    public void call(BaseResultData<RecordDetail> recordDetailBaseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<RecordDetail>>() {
                    @Override
                    public void onNext(BaseResultData<RecordDetail> result) {
                        // Checked when the result arrives, not when the request starts, because
                        // detach may have cleared the view while the call was in flight.
                        if (view == null) return;
                        // A null body, or a code with no case below, leads to no view call at all.
                        if (result != null) {
                            int code = result.getCode();
                            String tips = result.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS://返回成功
                                    // Passes the server's RecordDetail together with the caller's
                                    // payCardRecord, so the view receives both the reply and the
                                    // local record it matches.
                                    view.loadFastPaySuccess(result.getResult(), payCardRecord);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(tips);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(tips);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(tips);
                                    break;
                                case ResponceCode.NO_ORDER:
                                    // Unlike the other failure cases this passes payCardRecord
                                    // rather than the server message, so the view learns which
                                    // local record the NO_ORDER reply refers to.
                                    view.loadSettleNoExist(payCardRecord);
                                    break;
                            }
                        }
                    }
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        // Errors from the request end here: they are logged through
                        // ErrorMessages.fromThrowable and the view receives no callback, unlike in
                        // refund.
                        LogUtil.logMessage("PayCardPresenter---onError---" + ErrorMessages.fromThrowable(throwable));
                    }
                });
    }

    @Override
    public void submitOrder(String token, CardPayData cardPayData, PayCardRecord payCardRecord){
        // Same pipeline as fastPay, but it calls doSubmitOrder and expects a CheckBenefitResult;
        // success is routed to loadChargeSuccess with the caller's record.
        subscription = RetrofitManager.getInstance().getApiService()
                .doSubmitOrder(token, cardPayData)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<CheckBenefitResult>>() {
                    @Override
                    public void call(BaseResultData<CheckBenefitResult> checkBenefitResultBaseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<CheckBenefitResult>>() {
                    @Override
                    public void onNext(BaseResultData<CheckBenefitResult> result) {
                        // Same guard as in fastPay: a response arriving after detach is dropped
                        // here.
                        if (view == null) return;
                        if (result != null) {
                            int code = result.getCode();
                            String tips = result.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS://返回成功
                                    view.loadChargeSuccess(result.getResult(), payCardRecord);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(tips);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(tips);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(tips);
                                    break;
                                case ResponceCode.NO_ORDER:
                                    view.loadSettleNoExist(payCardRecord);
                                    break;
                            }
                        }
                    }
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.logMessage("PayCardPresenter---onError---" + ErrorMessages.fromThrowable(throwable));
                    }
                });
    }

    @Override
    public void settle(CardPayData cardPayData, PayCardRecord payCardRecord){
        // Unlike the other requests, settle sends no token, only the card data, through settlt;
        // its handling otherwise mirrors submitOrder, with success routed to loadSettleSuccess.
        subscription = RetrofitManager.getInstance().getApiService()
                .settlt(cardPayData)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<CheckBenefitResult>>() {
                    @Override
                    public void call(BaseResultData<CheckBenefitResult> checkBenefitResultBaseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<CheckBenefitResult>>() {
                    @Override
                    public void onNext(BaseResultData<CheckBenefitResult> result) {
                        if (view == null) return;
                        if (result != null) {
                            int code = result.getCode();
                            String tips = result.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS://返回成功
                                    view.loadSettleSuccess(result.getResult(), payCardRecord);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(tips);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(tips);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(tips);
                                    break;
                                case ResponceCode.NO_ORDER:
                                    view.loadSettleNoExist(payCardRecord);
                                    break;
                            }
                        }
                    }
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        // As in the other payment calls, a failure here is only logged.
                        LogUtil.logMessage("PayCardPresenter---onError---" + ErrorMessages.fromThrowable(throwable));
                    }
                });
    }

    @Override
    public void refund(String token, RefundData refundData){
        // Refund differs from the three payment calls: it carries no PayCardRecord, reports every
        // failure path to the view, and on success hands back the token it was called with.
        subscription = RetrofitManager.getInstance().getApiService()
                .doRefundData(token, refundData)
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
                    public void onNext(BaseResultData result) {
                        if (view == null) return;
                        if (result != null) {
                            int code = result.getCode();
                            String tips = result.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // The token is the only context returned on success, because
                                    // the raw BaseResultData is used with no result type.
                                    view.loadRefundSuccess(token);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(tips);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(tips);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(tips);
                                    break;
                                // Any code not matched above, including NO_ORDER, becomes a refund
                                // failure. The text puts the code on one line and the message on
                                // the next, preferring the server message.
                                default:
                                    if (StringUtils.isNotBlank(tips)) {
                                        // Example: code 500 with message "busy" gives "错误码：500"
                                        // (error code), a newline, then "错误消息：busy" (error
                                        // message).
                                        view.loadRefundFail(String.format("错误码：%d\n错误消息：%s", code, tips));
                                    } else {
                                        // When the server message fails isNotBlank, the text
                                        // ResponceCode.getMessage supplies for the same code is
                                        // used instead.
                                        view.loadRefundFail(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            // A null body still ends the refund flow on screen, with a fixed
                            // "refund failed" message.
                            view.loadRefundFail("退款失败");
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("RecordDataPresenter---onError---" + ErrorMessages.fromThrowable(e));
                        // Unlike the payment calls, a refund error is also shown to the user, with
                        // the same ErrorMessages text that was logged, provided a view is still
                        // attached.
                        if (view == null) return;
                        view.loadRefundFail(ErrorMessages.fromThrowable(e));
                    }
                });
    }
    /**
     * Must be set before a response arrives; a handler that finds no view drops the response.
     */
    public void setView(PayCardCheckView view) {
        this.view = view;
    }

    public void detach() {
        // subscription is null if no request has been made yet; the isUnsubscribed check leaves a
        // finished or already cancelled call alone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Cleared after unsubscribing, so a response from any earlier request that was not
        // cancelled is dropped by the null check in onNext.
        view = null;
    }
}
