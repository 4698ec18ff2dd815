/*
 * Queries the result of a pay order and gives up a pay order, reporting both to a
 * CheckBenefitView2. Each method checks the network and a non-blank order id, runs the Retrofit
 * call off the main thread and maps the response code to view callbacks on the main thread. Only
 * giveUpPay shows and hides a progress dialog; queryPayResult runs without one. Both share the
 * view set by attachView and a single subscription field, so detachView cancels only the latest
 * request before clearing the view.
 */
package com.soldania.shop.ui.act.check;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.CheckBenefitResult;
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

public class PayResultPresenter2 implements ScanPayPresenter {

    /**
     * Set by attachView and cleared by detachView; the callbacks skip all work when it is null.
     */
    private CheckBenefitView2 view;
    /**
     * A second request replaces the first here, so detachView cancels only the latest.
     */
    private Subscription subscription;

    public PayResultPresenter2(Context context){
    }

    /**
     * Requires attachView first, since the validation messages call the view directly. A blank id
     * shows a message and sends nothing.
     */
    @Override
    public void queryPayResult(String orderId) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(orderId)) {
            view.showMsg("orderId不能为空");
            return;
        }
        subscription = RetrofitManager.getInstance().getApiService().getPayResult(orderId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<CheckBenefitResult>>() {
                    @Override
                    public void call(BaseResultData<CheckBenefitResult> t) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<CheckBenefitResult>>() {
                    // No dialog was shown for this query, so completion needs no cleanup.
                    @Override
                    public void onCompleted() {

                    }

                    // Transport failures report code -1 through onPayFail, which keeps them apart
                    // from the 0 used for a null body.
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("PayResultPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) return;
                        view.onPayFail(-1, ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<CheckBenefitResult> data) {
                        if (view == null) return;
                        if (data != null) {
                            int code = data.getCode();
                            String msg = data.getMessage();
                            // Success passes the code, the message and the CheckBenefitResult
                            // through. PAYMENT_MODE goes to onPayFail and PAYMENT_FAILED to
                            // onPayNoCancel, each with the server message.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.onPaySuccess(code, msg, data.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(msg);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(msg);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(msg);
                                    break;
                                case ResponceCode.PAYMENT_MODE:
                                    view.onPayFail(code, msg);
                                    break;
                                case ResponceCode.PAYMENT_FAILED:
                                    view.onPayNoCancel(code, msg);
                                    break;
                                // Here the server message is replaced by fixed text saying the
                                // merchant has not enabled this payment.
                                case ResponceCode.PAYMENT_NOT_OPENED:
                                    view.onPayError(code, "该商家暂未开通该支付");
                                    break;
                                // Unlike the give-up flow, the server message is passed on
                                // unchanged, with no fallback when it is blank.
                                default:
                                    view.onPayError(code, msg);
                                    break;
                            }

                        } else {
                            // Code 0 marks a response with no body.
                            view.onPayError(0, "收款失败");
                        }
                    }
                });
    }

    /**
     * Gives up a pay order with the same checks as queryPayResult, but shows a progress dialog
     * that onCompleted or onError hides.
     */
    @Override
    public void giveUpPay(final String orderId) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(orderId)) {
            view.showMsg("orderId不能为空");
            return;
        }
        view.showProgressDialog("数据加载...");
        subscription = RetrofitManager.getInstance().getApiService().doGiveupPay(orderId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData t) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("CheckPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) return;
                        view.hideProgressDialog();
                        // Transport failures go to giveUpPayFail with the error text, not to the
                        // pay callbacks.
                        view.giveUpPayFail(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData data) {
                        if (view == null) return;
                        if (data != null) {
                            int code = data.getCode();
                            String msg = data.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // Reports the orderId captured from the call, so the view
                                    // learns which order was given up.
                                    view.giveUpPaySuccess(orderId);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(msg);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(msg);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(msg);
                                    break;
                                default:
                                    // A blank server message falls back to ResponceCode's text.
                                    // For example, code 1 with message "x" shows 错误码：1, a line
                                    // break, then 错误消息：x.
                                    if (StringUtils.isNotBlank(msg)) {
                                        view.giveUpPayFail(String.format("错误码：%d\n错误消息：%s", code, msg));
                                    } else {
                                        view.giveUpPayFail(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }

                        } else {
                            // A null body reports a fixed load-failure message.
                            view.giveUpPayFail("数据加载失败");
                        }
                    }
                });
    }

    @Override
    public void attachView(CheckBenefitView2 view) {
        this.view = view;
    }

    /**
     * Cancels the latest request if it is still active, then clears the view so that late
     * callbacks return early.
     */
    @Override
    public void detachView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }
}
