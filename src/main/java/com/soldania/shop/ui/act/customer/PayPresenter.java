package com.soldania.shop.ui.act.customer;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.CardPayData;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.CommonOrderData;
import com.soldania.shop.models.entity.PayOrder;
import com.soldania.shop.models.entity.PreCode;
import com.soldania.shop.models.entity.PrePayData;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Creates the top-up ("9002") or grade-purchase ("9001") order for a customer, asks for the card
 * terminal's pre-code and submits the payment, with the same requests as the member screens
 * (customer/recharge/order or customer/upgrade/order, orders/{id}/prepay, orders/{id}/pay).
 */
public class PayPresenter {

    private PayContract.PayView view;
    private Subscription subscription;

    public PayPresenter(Context context) {
    }

    public void attachView(PayContract.PayView view) {
        this.view = view;
    }

    public void detachView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }

    public void createPayOrder(String userId, String amount, String chargeType) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(userId)) {
            view.showMsg("customerRelationId is empty");
            return;
        }
        CommonOrderData order = new CommonOrderData();
        order.setCustomerRelationId(userId);
        order.setAmount(amount);
        Observable<BaseResultData<PayOrder>> request = "9001".equals(chargeType)
                ? RetrofitManager.getInstance().getApiService().doBuyUpgradeOrder(order)
                : RetrofitManager.getInstance().getApiService().doChargeOrder(order);
        view.showProgressDialogNoCancel("正在生成订单...");
        subscription = request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PayOrder>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("PayPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) return;
                        view.hideProgressDialog();
                        view.onLoadError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PayOrder> data) {
                        if (view == null) return;
                        if (data == null) {
                            view.onLoadError("订单生成失败");
                            return;
                        }
                        int code = data.getCode();
                        String message = data.getMessage();
                        switch (code) {
                            case 200:
                                view.onPayOrderCreated(data.getResult());
                                break;
                            case 404000:
                            case 405016:
                                view.onChargeActivityOffline();
                                break;
                            case 403000:
                                view.loadTokenIllegal(message);
                                break;
                            case 403011:
                                view.loadActivitiedCodeIllegal(message);
                                break;
                            case 400020:
                                view.loadMandatoryUpdate(message);
                                break;
                            default:
                                view.onLoadError(ResponceCode.describe(code, message));
                                break;
                        }
                    }
                });
    }

    public void requestPreCode(String orderId, String amount, String paymentMode) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(orderId)) {
            view.showMsg("orderId不能为空");
            return;
        }
        PrePayData prePayData = new PrePayData();
        prePayData.setAmount(amount);
        prePayData.setExpiredSeconds(5 * 60);
        prePayData.setPaymentMode(paymentMode);
        view.showProgressDialogNoCancel("正在生成预支付订单...");
        subscription = RetrofitManager.getInstance().getApiService().prePay(orderId, prePayData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PreCode>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("PayPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) return;
                        view.hideProgressDialog();
                        view.onMessage(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PreCode> data) {
                        if (view == null) return;
                        if (data == null) {
                            view.hideProgressDialog();
                            view.onMessage("预支付订单生成失败");
                            return;
                        }
                        int code = data.getCode();
                        String message = data.getMessage();
                        // On success the progress dialog stays up: the card terminal takes over.
                        if (code != 200) {
                            view.hideProgressDialog();
                        }
                        switch (code) {
                            case 200:
                                view.onPreCodeReceived(data.getResult());
                                break;
                            case 403000:
                                view.loadTokenIllegal(message);
                                break;
                            case 403011:
                                view.loadActivitiedCodeIllegal(message);
                                break;
                            case 400020:
                                view.loadMandatoryUpdate(message);
                                break;
                            default:
                                view.onMessage(ResponceCode.describe(code, message));
                                break;
                        }
                    }
                });
    }

    public void checkPay(String orderId, String chargeType, CardPayData cardPayData) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(orderId)) {
            view.showMsg("orderId不能为空");
            return;
        }
        view.showProgressDialogNoCancel("9001".equals(chargeType) ? "正在升级..." : "正在充值...");
        subscription = RetrofitManager.getInstance().getApiService().doSubmitOrder(orderId, cardPayData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<CheckBenefitResult>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("PayPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) return;
                        view.hideProgressDialog();
                        view.onPayFailed(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<CheckBenefitResult> data) {
                        if (view == null) return;
                        if (data == null) {
                            view.onPayError("支付失败");
                            return;
                        }
                        int code = data.getCode();
                        String message = data.getMessage();
                        switch (code) {
                            case 200:
                                view.onBenefitChecked(data.getResult());
                                break;
                            case 403055:
                                view.openPayResultPage();
                                break;
                            case 403056:
                                view.handleRetryIfNotCard();
                                break;
                            case 404013:
                            case 404014:
                                view.onOrderNotExist();
                                break;
                            case 404000:
                            case 405016:
                                view.onChargeActivityOffline();
                                break;
                            case 403073:
                                view.onPayError("支付失败--该商家暂未开通该支付");
                                break;
                            case 403000:
                                view.loadTokenIllegal(message);
                                break;
                            case 403011:
                                view.loadActivitiedCodeIllegal(message);
                                break;
                            case 400020:
                                view.loadMandatoryUpdate(message);
                                break;
                            default:
                                view.onPayError(ResponceCode.describe(code, message));
                                break;
                        }
                    }
                });
    }
}
