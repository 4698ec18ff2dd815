/*
 * Sends two refund requests for a RefundView2. validateRefundPassword posts a digest of the refund
 * password and returns the RefundOrder on success. submitRefund posts RefundData and reports
 * either success or an error text. Each request shows a progress dialog, runs on a background
 * scheduler and dispatches the response code on the main thread. Both share the view and one
 * subscription, so setView must come before either request, and detach cancels whichever was
 * started last.
 */
package com.soldania.shop.ui.act.record;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.RefundData;
import com.soldania.shop.models.entity.RefundOrder;
import com.soldania.shop.models.entity.ValidateRefundPwdData;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.Md5Util;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RefundPresenter2 implements RefundPresenterContract {

    /**
     * Must be set before either request, since the dialog is shown without a null test. The
     * callbacks do check it, so results arriving after detach are dropped.
     */
    private RefundView2 view;
    /**
     * One handle for both requests, so detach cancels only the one started last.
     */
    private Subscription subscription;
    public RefundPresenter2(Context context) {
    }

    public void validateRefundPassword(String orderNo, String pwd) {
        ValidateRefundPwdData data = new ValidateRefundPwdData();
        // Only the digest from Md5Util.md5 is set on the request body; pwd itself is not placed in
        // data.
        String md5Pwd = Md5Util.md5(pwd);
        data.setPassword(md5Pwd);

        view.showProgressDialog("正在验证退款密码...");
        // RxJava 1 subscribes on the subscribeOn nearest the source, so the request starts on io;
        // observeOn then brings every callback onto the main thread.
        subscription =  RetrofitManager.getInstance()
                .getApiService()
                .doValidateRefundPwd(orderNo, data)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<RefundOrder>>() {
                    @Override
                    public void call(BaseResultData<RefundOrder> refundOrderBaseResultData) {

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<RefundOrder>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("RefundPresenter---onError---" + ErrorMessages.describe(e));
                        if (view == null) return;
                        view.hideProgressDialog();
                        view.showPasswordError(ErrorMessages.describe(e));
                    }

                    @Override
                    public void onNext(BaseResultData<RefundOrder> responce) {
                        if (view == null) return;
                        if (responce != null) {
                            int code = responce.getCode();
                            String message = responce.getMessage();
                            switch (code) {
                                // SUCCESS hands the RefundOrder over and leaves the progress
                                // dialog open; every other branch hides it first.
                                case ResponceCode.SUCCESS:
                                    view.showRefundOrder(responce.getResult());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.hideProgressDialog();
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.hideProgressDialog();
                                    view.loadTokenIllegal(responce.getMessage());
                                    break;
                                case 403011:
                                    view.hideProgressDialog();
                                    view.loadActivitiedCodeIllegal(responce.getMessage());
                                    break;
                                // An unknown order is reported through showPasswordError with a
                                // fixed not-found text.
                                case ResponceCode.NO_ORDER:
                                    view.hideProgressDialog();
                                    view.showPasswordError("订单不存在");
                                    break;
                                default:
                                    view.hideProgressDialog();
                                    // Other codes get a two-line text of code and message. For
                                    // example, code 1001 with a blank message puts
                                    // ResponceCode.getMessage(1001) on the second line.
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showPasswordError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showPasswordError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            // A null body hides the dialog and reports a fixed validation-failed
                            // text.
                            view.hideProgressDialog();
                            view.showPasswordError("退款密码验证失败");
                        }
                    }
                });

    }


    /**
     * shopOrderNo is final because the anonymous subscriber reads it, and it decides whether the
     * dialog is hidden on the failure paths.
     */
    public void submitRefund(final String orderNo, final String shopOrderNo, RefundData data) {
        view.showProgressDialogNoCancel("正在退款...");

        subscription = RetrofitManager.getInstance()
                .getApiService()
                .doRefundData(orderNo, data)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData baseResultData) {}
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onCompleted() {}
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("RefundPresenter---onError---" + ErrorMessages.describe(e));
                        if (view == null) return;
                        // When ReceiptBuilder.isSupportedOrderCode(shopOrderNo) is true, the
                        // dialog stays up and only the error text is shown; otherwise the dialog
                        // is hidden first. The same test guards the default and null-body paths
                        // below.
                        if (!ReceiptBuilder.isSupportedOrderCode(shopOrderNo)) {
                            view.hideProgressDialog();
                        }
                        view.showErrorMessage(ErrorMessages.describe(e));
                    }

                    @Override
                    public void onNext(BaseResultData responce) {
                        if (view == null) {
                            return;
                        }
                        if (responce != null) {
                            int code = responce.getCode();
                            String message = responce.getMessage();
                            switch (code) {
                                // The success, update, token, 403011 and not-found branches hide
                                // the dialog whatever shopOrderNo is.
                                case ResponceCode.SUCCESS:
                                    view.hideProgressDialog();
                                    view.showRefundSuccess();
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.hideProgressDialog();
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.hideProgressDialog();
                                    view.loadTokenIllegal(responce.getMessage());
                                    break;
                                case 403011:
                                    view.hideProgressDialog();
                                    view.loadActivitiedCodeIllegal(responce.getMessage());
                                    break;
                                case ResponceCode.NO_ORDER:
                                    view.hideProgressDialog();
                                    view.showErrorMessage("订单不存在");
                                    break;
                                default:
                                    // Trace: with a supported shopOrderNo and an unlisted code
                                    // such as 500 carrying message m, the dialog is kept open and
                                    // the view gets the code and m on two lines.
                                    if (!ReceiptBuilder.isSupportedOrderCode(shopOrderNo)) {
                                        view.hideProgressDialog();
                                    }
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showErrorMessage(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showErrorMessage(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            // A null body follows the same dialog rule as onError, then shows a
                            // fixed refund-failed text.
                            if (!ReceiptBuilder.isSupportedOrderCode(shopOrderNo)) {
                                view.hideProgressDialog();
                            }
                            view.showErrorMessage("退款失败");
                        }
                    }
                });
    }

    public void setView(RefundView2 view) {
        this.view = view;
    }

    public void detach() {
        // Cancels the request stored last and clears the view, so any callback that still runs
        // returns at its null check.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        this.view = null;
    }
}
