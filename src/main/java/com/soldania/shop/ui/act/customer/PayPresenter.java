/*
 * Drives the member payment screen through three server calls made in order. createPayOrder yields
 * a PayOrder, requestPreCode turns that order's id into a card pre-code, and checkPay submits the
 * card data against the same order id. Each call runs on the io scheduler and answers on the main
 * thread. Each stores its Subscription in one shared field, so detachView cancels only the latest
 * call; earlier calls still finish but stop at their view null check. Result codes go first to the
 * screen-specific callbacks, then to handleCommonCode, and whatever is left is formatted by
 * describe.
 */
package com.soldania.shop.ui.act.customer;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.base.BaseView;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.CardPayData;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.CommonOrderData;
import com.soldania.shop.models.entity.PayOrder;
import com.soldania.shop.models.entity.PreCode;
import com.soldania.shop.models.entity.PrePayData;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.api.ApiService;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A member's top-up ("9002") or upgrade purchase ("9001"): creates the order, gets a card pre-code
 * and submits the payment, with the same result codes as the running top-up screen. The view is set
 * by attachView and cleared by detachView, after which late callbacks do nothing.
 */
public class PayPresenter {

    /**
     * Set by attachView. Every public method uses it for the network check and the dialog before
     * any null check, so attachView must come first.
     */
    private PayContract.PayView view;
    /**
     * Overwritten by each request, so it only ever holds the most recent one.
     */
    private Subscription subscription;

    /**
     * The context is not kept.
     */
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

    /**
     * chargeType "9001" calls doBuyUpgradeOrder, and any other value, "9002" included, calls
     * doChargeOrder. Both take the same CommonOrderData of customer id and amount.
     */
    public void createPayOrder(String userId, String amount, String chargeType) {
        // Offline, nothing is sent and no dialog is shown.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        CommonOrderData data = new CommonOrderData();
        data.setCustomerRelationId(userId);
        data.setAmount(amount);
        ApiService api = RetrofitManager.getInstance().getApiService();
        view.showProgressDialogNoCancel("正在生成订单...");
        subscription = ("9001".equals(chargeType) ? api.doBuyUpgradeOrder(data) : api.doChargeOrder(data))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PayOrder>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("PayPresenter---onError---" + ErrorMessages.getMessage(e));
                        // A failure that lands after detachView is only logged.
                        if (view == null) return;
                        view.hideProgressDialog();
                        view.onLoadError(ErrorMessages.getMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PayOrder> result) {
                        if (view == null) return;
                        // Hidden before the view goes on, so a pre-code request it starts keeps its
                        // own dialog.
                        view.hideProgressDialog();
                        // Checks run in this order: a null body, SUCCESS,
                        // NO_EXIST_CHARGE_ACTIVATE, then the shared codes. Anything left reaches
                        // onLoadError with code and message; e.g. code 500 and message "x" give
                        // "错误码：500\n错误消息：x".
                        if (result == null) {
                            view.onLoadError("订单生成失败");
                        } else if (result.getCode() == ResponceCode.SUCCESS) {
                            view.onPayOrderCreated(result.getResult());
                        } else if (result.getCode() == ResponceCode.NO_EXIST_CHARGE_ACTIVATE) {
                            view.onChargeActivityOffline();
                        } else if (!handleCommonCode(view, result)) {
                            view.onLoadError(describe(result));
                        }
                    }
                });
    }

    /**
     * Needs the order id from onPayOrderCreated. A blank id stops at showError before any dialog
     * is shown; amount and paymentMode go into PrePayData as given.
     */
    public void requestPreCode(String orderId, String amount, String paymentMode) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(orderId)) {
            view.showError("orderId不能为空");
            return;
        }
        PrePayData prePayData = new PrePayData();
        prePayData.setAmount(amount);
        // As for the other pre-pay orders, the pre-code expires after 300 seconds.
        prePayData.setExpiredSeconds(300);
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
                        LogUtil.logMessage("PayPresenter---onError---" + ErrorMessages.getMessage(e));
                        // A late failure after detachView is only logged. Otherwise the error
                        // reaches the view through onMessage, not onLoadError.
                        if (view == null) return;
                        view.hideProgressDialog();
                        view.onMessage(ErrorMessages.getMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PreCode> result) {
                        if (view == null) return;
                        // On success the dialog stays up: the card swipe follows at once.
                        if (result != null && result.getCode() == ResponceCode.SUCCESS) {
                            view.onPreCodeReceived(result.getResult());
                            return;
                        }
                        // Every outcome other than success hides the dialog before it is reported
                        // through onMessage.
                        view.hideProgressDialog();
                        if (result == null) {
                            view.onMessage("预支付订单生成失败");
                        } else if (!handleCommonCode(view, result)) {
                            view.onMessage(describe(result));
                        }
                    }
                });
    }

    /**
     * Submits the card data for the order. Here chargeType only picks the dialog text: "9001"
     * shows the purchase text and anything else the top-up text.
     */
    public void checkPay(String orderId, String chargeType, CardPayData cardPayData) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(orderId)) {
            view.showError("orderId不能为空");
            return;
        }
        // A blank orderId returns above, before this dialog is shown, so no dialog is left open.
        view.showProgressDialogNoCancel("9001".equals(chargeType) ? "正在购买..." : "正在充值...");
        subscription = RetrofitManager.getInstance().getApiService().doSubmitOrder(orderId, cardPayData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<CheckBenefitResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("PayPresenter---onError---" + ErrorMessages.getMessage(e));
                        if (view == null) return;
                        view.hideProgressDialog();
                        view.onPayError(ErrorMessages.getMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<CheckBenefitResult> result) {
                        if (view == null) return;
                        // The dialog is hidden for every answer, before the switch, so a callback
                        // that opens the result page or retries starts with no dialog up.
                        view.hideProgressDialog();
                        if (result == null) {
                            view.onPayFailed("收款失败");
                            return;
                        }
                        // Codes are matched in this switch first, so the shared codes reach
                        // handleCommonCode only through default. ResponceCode.EMPTY, 404013 and
                        // 404014 all lead to onOrderNotExist.
                        switch (result.getCode()) {
                            case ResponceCode.SUCCESS:
                                view.onBenefitChecked(result.getResult());
                                break;
                            case 403055:
                                view.openPayResultPage();
                                break;
                            case 403056:
                                view.handleRetryIfNotCard();
                                break;
                            case ResponceCode.EMPTY:
                            case 404013:
                            case 404014:
                                view.onOrderNotExist();
                                break;
                            case ResponceCode.NO_EXIST_CHARGE_ACTIVATE:
                                view.onChargeActivityOffline();
                                break;
                            default:
                                if (!handleCommonCode(view, result)) {
                                    view.onPayFailed(describe(result));
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * The token, activation-code and forced-update codes go to the shared BaseView handlers; the
     * add-customer presenter routes them here too.
     */
    static boolean handleCommonCode(BaseView view, BaseResultData result) {
        // Returns true when it has routed the code to a BaseView handler, so callers show their
        // own error only on false. Codes outside these three return false.
        switch (result.getCode()) {
            case ResponceCode.TOKEN_ILLEGAL:
                view.loadTokenIllegal(result.getMessage());
                return true;
            case 403011:
                view.loadActivitiedCodeIllegal(result.getMessage());
                return true;
            case ResponceCode.MANDATORY_UPDATE:
                view.loadMandatoryUpdate(result.getMessage());
                return true;
            default:
                return false;
        }
    }

    /**
     * Uses the server message when it is not blank, else ResponceCode's text for the code. E.g.
     * code 404 with a blank message gives "错误码：404\n错误消息：" followed by that text.
     */
    private static String describe(BaseResultData result) {
        String message = result.getMessage();
        return String.format("错误码：%d\n错误消息：%s", result.getCode(),
                StringUtils.isNotBlank(message) ? message : ResponceCode.getMessage(result.getCode()));
    }
}
