/*
 * Queries the payment result of one order and maps the server's response code onto a
 * CheckBenefitView callback on the main thread. queryPayResult cancels any earlier query before
 * starting a new one, so at most one request reports to the view. setView must be called first,
 * and detach cancels the pending request and then clears the view. Most callbacks receive a code
 * with the message: the server code, -1 for a transport error, or 0 for a null body.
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

public class PayResultPresenter implements ChargePresenter{
    /**
     * Set by setView and cleared by detach. The subscriber callbacks use it without a null check,
     * so detach unsubscribes before clearing it.
     */
    private CheckBenefitView view;

    /**
     * Only the latest request is kept; a new query cancels the earlier one, so detach cancels
     * whatever is still pending.
     */
    private Subscription subscription;

    /**
     * The context argument is neither stored nor used.
     */
    public PayResultPresenter(Context context) {

    }

    @Override
    public void queryPayResult(String orderId) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            // No return: the failed request still reaches showBenefitError, which keeps the
            // caller's poll and hand-off going.
        }
        // A blank orderId stops the query here; when offline with a blank id, both messages are
        // shown.
        if (StringUtils.isBlank(orderId)) {
            view.showMsg("orderId不能为空");
            return;
        }

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // The request subscribes on the io scheduler, the nearest subscribeOn to the source, and
        // results come back on the main thread.
        subscription = RetrofitManager.getInstance().getApiService().getPayResult(orderId)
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
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("PayResultPresenter---onError---" + ErrorMessages.messageFor(e));
                        // The code -1 stands for a failure with no server response; the message is
                        // the throwable's text from ErrorMessages.
                        view.showBenefitError(-1,ErrorMessages.messageFor(e));
                    }

                    @Override
                    public void onNext(BaseResultData<CheckBenefitResult> checkBenefitResultData) {
                        if (checkBenefitResultData != null) {
                            int code = checkBenefitResultData.getCode();
                            String message = checkBenefitResultData.getMessage();
                            // Each listed code has its own callback taking the server code and
                            // message. TOKEN_ILLEGAL, 403011 and MANDATORY_UPDATE instead go to
                            // callbacks that take only the message.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showBenefit(code,message,checkBenefitResultData.getResult());
                                    break;
                                case ResponceCode.NO_ORDER_GIVEUP:
                                    view.showBenefitDenied(code,message);
                                    break;
                                case ResponceCode.NO_ORDER:
                                    view.showBenefitUnavailable(code,message);
                                    break;
                                case ResponceCode.NO_ORDER_FINISH:
                                    view.showBenefitExpired(code,message);
                                    break;
                                case ResponceCode.PAYMENT_FAILED:
                                    view.showBenefitWarning(code,message);
                                    break;
                                case ResponceCode.PAYMENT_MODE:
                                    view.showBenefitError(code,message);
                                    break;
                                case ResponceCode.ORDER_DISPOSE_OTHER:
                                    view.showBenefitLimit(code,message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                // For this code the server message is replaced by a fixed text.
                                case ResponceCode.PAYMENT_NOT_OPENED:
                                    view.showBenefitFailure(code,"该商家暂未开通该支付");
                                    break;
                                default:
                                    // Unlisted codes reach showBenefitFailure with the server's
                                    // own message, which may be blank.
                                    view.showBenefitFailure(code,message);
                                    break;
                            }
                        }else{
                            // A null body is reported with code 0 and a fixed failure text.
                            view.showBenefitFailure(0,"收款失败");
                        }
                    }
                });
    }

    /**
     * Must be called before queryPayResult, whose guards and callbacks use the view directly.
     */
    @Override
    public void setView(CheckBenefitView view) {
        this.view=view;
    }

    /**
     * Cancels the pending query first, so no callback runs against the cleared view.
     */
    @Override
    public void detach() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        this.view = null;
    }
}
