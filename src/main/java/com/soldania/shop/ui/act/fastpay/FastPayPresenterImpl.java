/*
 * Drives the fast-pay flow against the remote API. It creates an order from an amount, optionally
 * tied to a table and a cashier order id. It creates a pre-pay code for an order that expires
 * after 300 seconds, and it collects payment for an order using card data. Each request checks the
 * network and its required argument, shows a non-cancellable progress dialog, runs the Retrofit
 * call off the main thread, and maps the response code to view callbacks on the main thread. The
 * view set by attachView is shared by all requests and must be attached before any call;
 * detachView cancels the latest request and clears the view, after which callbacks return without
 * touching it.
 */
package com.soldania.shop.ui.act.fastpay;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.CardPayData;
import com.soldania.shop.models.entity.PayOrder;
import com.soldania.shop.models.entity.PreCode;
import com.soldania.shop.models.entity.PrePayData;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

import rx.Subscriber;
import rx.Subscription;

import java.util.HashMap;
import java.util.Map;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class FastPayPresenterImpl implements FastPayPresenter {

    /**
     * Holds only the most recently started request: starting another overwrites it, and detachView
     * cancels just this one.
     */
    private Subscription subscription;
    /**
     * Null until attachView and again after detachView; the request methods dereference it
     * immediately, while the response callbacks check it first.
     */
    private FastPayView view;

    /**
     * The context argument is not kept.
     */
    public FastPayPresenterImpl(Context context) {
    }

    /**
     * 生成快速支付的订单
     *
     * @param amount         金额，不能为空
     * @param billIdentifier 未使用
     */
    public void createFastPayOrder(String amount, String billIdentifier) {
        // When offline, the problem is reported through showMsg and no request is sent.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // A blank amount is rejected locally; otherwise the amount string is sent exactly as
        // given, with no format or range check here.
        if (StringUtils.isBlank(amount)) {
            view.showMsg("金额不能为空");
            return;
        }
        // The request body holds only the amount, e.g. {amount=12.50}.
        Map<String, String> fastReq = new HashMap<>();
        fastReq.put("amount", amount);
        // The user cannot cancel this dialog, so every failure branch below hides it explicitly.
        view.showProgressDialogNoCancel("正在生成订单...");
        // The call runs off the main thread and observeOn delivers its results on the main thread,
        // so the callbacks may touch the view.
        subscription = RetrofitManager.getInstance().getApiService().doFastPayOrder(fastReq)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PayOrder>>() {
                    @Override
                    public void call(BaseResultData<PayOrder> resultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PayOrder>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("PayPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        // A response can still arrive after detachView, for example for an earlier
                        // request whose subscription was overwritten; returning here keeps it away
                        // from the cleared view.
                        if (view == null) {
                            return;
                        }
                        // The error text comes from ErrorMessages and is the same text that was
                        // just logged.
                        view.hideProgressDialog();
                        view.showErrorDialog(ErrorMessages.getErrorMessage(e));

                    }

                    @Override
                    public void onNext(BaseResultData<PayOrder> resultData) {
                        if (view == null) {
                            return;
                        }
                        // A null body is treated as a failed order creation.
                        if (resultData != null) {
                            int code = resultData.getCode();
                            String message = resultData.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // Success passes the created order on without hiding the
                                    // progress dialog, unlike every other outcome of this call.
                                    view.showPayOrder(resultData.getResult());
                                    break;
                                case 403011:
                                    view.hideProgressDialog();
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.hideProgressDialog();
                                    view.loadTokenIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.hideProgressDialog();
                                    view.loadMandatoryUpdate(message);
                                    break;
                                // Any other code hides the dialog and shows both the code and a
                                // message. For example, code 7 with message x shows 错误码：7 and
                                // 错误消息：x on two lines. When the server message is blank,
                                // ResponceCode.getMessage supplies the text instead.
                                default:
                                    view.hideProgressDialog();
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showErrorDialog(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showErrorDialog(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                            }
                        } else {
                            view.hideProgressDialog();
                            view.showErrorDialog("订单生成失败");
                        }
                    }
                });

    }

    /**
     * 带桌台生成快速支付的订单
     *
     * @param orderAmount    金额，不能为空
     * @param tableId        桌台id
     * @param cashierOrderId 商家的订单号，非空时才提交
     * @param extra          未使用
     */
    public void createFastPayOrderWithTable(String orderAmount, String tableId, String cashierOrderId, String extra) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(orderAmount)) {
            view.showMsg("金额不能为空");
            return;
        }
        // Builds the same request as createFastPayOrder plus tableId, which is put even when null,
        // and cashierOrderId only when it is non-blank. For example, ("20", "T1", "", x) sends
        // {amount=20, tableId=T1}.
        Map<String, String> fastReq = new HashMap<>();
        fastReq.put("amount", orderAmount);
        fastReq.put("tableId", tableId);
        if (StringUtils.isNotBlank(cashierOrderId)) {
            fastReq.put("cashierOrderId", cashierOrderId);
        }
        view.showProgressDialogNoCancel("正在生成订单...");
        subscription = RetrofitManager.getInstance().getApiService().doFastPayOrder(fastReq)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PayOrder>>() {
                    @Override
                    public void call(BaseResultData<PayOrder> resultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PayOrder>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("PayPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showErrorDialog(ErrorMessages.getErrorMessage(e));

                    }

                    @Override
                    public void onNext(BaseResultData<PayOrder> resultData) {
                        if (view == null) {
                            return;
                        }
                        if (resultData != null) {
                            int code = resultData.getCode();
                            String message = resultData.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showPayOrder(resultData.getResult());
                                    break;
                                // These two codes carry an order in the result. Its id goes to
                                // showMessage or showError respectively, or an empty string when
                                // the result is null.
                                case ResponceCode.ORDER_CHECKING:
                                    view.hideProgressDialog();
                                    PayOrder payOrder1 = resultData.getResult();
                                    if (payOrder1 != null) {
                                        String orderId = payOrder1.getOrderId();
                                        view.showMessage(orderId);
                                    } else {
                                        view.showMessage("");
                                    }
                                    break;
                                case ResponceCode.ORDER_PAYING:
                                    view.hideProgressDialog();
                                    PayOrder payOrder = resultData.getResult();
                                    if (payOrder != null) {
                                        String orderId = payOrder.getOrderId();
                                        view.showError(orderId);
                                    } else {
                                        view.showError("");
                                    }
                                    break;
                                case 403011:
                                    view.hideProgressDialog();
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.hideProgressDialog();
                                    view.loadTokenIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.hideProgressDialog();
                                    view.loadMandatoryUpdate(message);
                                    break;
                                default:
                                    view.hideProgressDialog();
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showErrorDialog(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        // Unlike the other requests, a blank message here falls
                                        // back to the literal 无 rather than
                                        // ResponceCode.getMessage.
                                        view.showErrorDialog(String.format("错误码：%d\n错误消息：%s", code, "无"));
                                    }
                            }
                        } else {
                            view.hideProgressDialog();
                            view.showErrorDialog("订单生成失败");
                        }
                    }
                });

    }

    /**
     * 生成预支付订单，有效期300秒
     *
     * @param orderId
     * @param amount
     * @param paymentMode
     */
    public void createPrePayOrder(String orderId, String amount, String paymentMode) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(orderId)) {
            view.showMsg("orderId不能为空");
            return;
        }
        // Only the amount, the payment mode and a fixed 300-second expiry go in the body; orderId
        // is passed to prePay as a separate argument, and the amount is not checked here.
        PrePayData prePayData = new PrePayData();
        prePayData.setAmount(amount);
        prePayData.setExpiredSeconds(300);
        prePayData.setPaymentMode(paymentMode);
        view.showProgressDialogNoCancel("正在生成预支付订单...");
        subscription = RetrofitManager.getInstance().getApiService().prePay(orderId, prePayData)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PreCode>>() {
                    @Override
                    public void call(BaseResultData<PreCode> resultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PreCode>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("PayPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        // Pre-pay failures all go to showFailure rather than showErrorDialog.
                        view.showFailure(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PreCode> resultData) {
                        if (view == null) {
                            return;
                        }
                        if (resultData != null) {
                            int code = resultData.getCode();
                            String message = resultData.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // As with order creation, success does not hide the progress
                                    // dialog.
                                    PreCode preCode = resultData.getResult();
                                    view.showPreCode(preCode);
                                    break;
                                case 403011:
                                    view.hideProgressDialog();
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.hideProgressDialog();
                                    view.loadTokenIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.hideProgressDialog();
                                    view.loadMandatoryUpdate(message);
                                    break;
                                default:
                                    view.hideProgressDialog();
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showFailure(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showFailure(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                            }
                        } else {
                            view.hideProgressDialog();
                            view.showFailure("预支付订单生成失败");
                        }
                    }
                });
    }

    /**
     * 快速支付的收钱
     *
     * @param orderId
     * @param cardPayData
     */
    public void collectFastPay(String orderId, CardPayData cardPayData) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
        }
        // cardPayData must be non-null. Its payment mode is read up front and captured for the
        // callbacks, which use it to decide whether to close the dialog.
        final String paymentMode = cardPayData.getPaymentMode();
        // A blank orderId stops here, before any dialog is shown or request is sent.
        if (StringUtils.isBlank(orderId)) {
            view.showMsg("orderId不能为空");
            return;
        }
        view.showProgressDialogNoCancel("正在收款...");
        subscription = RetrofitManager.getInstance().getApiService().doFastPay(orderId, cardPayData)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<RecordDetail>>() {
                    @Override
                    public void call(BaseResultData<RecordDetail> resultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<RecordDetail>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("PayPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) {
                            return;
                        }
                        //这些支付方式出错时不关闭进度对话框
                        if (!ReceiptBuilder.isSupportedOrderCode(paymentMode)) {
                            view.hideProgressDialog();
                        }
                        view.showPayExceptionMessage(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<RecordDetail> resultData) {
                        if (view == null) {
                            return;
                        }
                        if (resultData != null) {
                            int code = resultData.getCode();
                            String message = resultData.getMessage();
                            switch (code) {
                                // Unlike order and pre-pay creation, a successful collection hides
                                // the dialog before showing the record.
                                case ResponceCode.SUCCESS:
                                    view.hideProgressDialog();
                                    view.showPayRecord(resultData.getResult());
                                    break;
                                case 403011:
                                    view.hideProgressDialog();
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.hideProgressDialog();
                                    view.loadTokenIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.hideProgressDialog();
                                    view.loadMandatoryUpdate(message);
                                    break;
                                // Each listed code hides the dialog whatever the payment mode;
                                // only the default branch and a null body keep it open for
                                // supported modes.
                                case ResponceCode.PAYMENT_FAILED:
                                    view.hideProgressDialog();
                                    view.showEmpty();
                                    break;
                                // These three codes share the same showLoading outcome.
                                case ResponceCode.EMPTY:
                                case ResponceCode.NO_CHECKING_RECORD:
                                case ResponceCode.NO_ORDER:
                                    view.hideProgressDialog();
                                    view.showLoading();
                                    break;
                                case ResponceCode.PAYMENT_MODE:
                                    view.hideProgressDialog();
                                    view.onPayAuthRequired();
                                    break;
                                // A fixed message is shown and the server's text is ignored.
                                case ResponceCode.PAYMENT_NOT_OPENED:
                                    view.hideProgressDialog();
                                    view.showPayFailed("该商家暂未开通该支付");
                                    break;
                                default:
                                    //这些支付方式出错时不关闭进度对话框
                                    if (!ReceiptBuilder.isSupportedOrderCode(paymentMode)) {
                                        view.hideProgressDialog();
                                    }
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showPayFailed(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showPayFailed(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            //这些支付方式出错时不关闭进度对话框
                            if (!ReceiptBuilder.isSupportedOrderCode(paymentMode)) {
                                view.hideProgressDialog();
                            }
                            view.showPayFailed("收款失败");
                        }
                    }
                });
    }

    @Override
    public void attachView(FastPayView view) {
        // Must be called before any request method, since those methods call the view without
        // checking it.
        this.view = view;
    }

    @Override
    public void detachView() {
        // Cancelling stops delivery of the pending response for the latest request only; earlier
        // requests that were overwritten are not cancelled.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Cleared after cancelling, so callbacks still arriving from other subscriptions see null
        // and return.
        view = null;
    }
}
