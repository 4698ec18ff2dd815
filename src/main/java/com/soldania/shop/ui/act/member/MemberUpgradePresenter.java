/*
 * Runs the member-upgrade flow for a screen in five steps: fetch upgrade data for a phone number,
 * send an SMS verification code, create an upgrade order, create a prepay order, and submit the
 * payment. Each public method first checks network availability and its inputs, then shows a
 * progress dialog on the attached MemberOperationView. It then runs a Retrofit call on an RxJava
 * background scheduler and handles the response on the Android main thread. Handlers switch on the
 * server's response code: success goes to a view method for that step, and token, forced-update
 * and 403011 responses go to shared view handlers. Any other code becomes a formatted error text.
 * The view and the latest subscription are shared state, so setView must run before any request,
 * and detachView cancels the latest request and clears the view so later callbacks return early.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.BuyUpgradeResult;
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
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Holds no data between steps. Each step's result is handed to the view, and the caller passes
 * values such as order id and payment mode back into the next call.
 */
public class MemberUpgradePresenter implements UpgradePresenter {

    /**
     * Set by setView and cleared by detachView. Every callback checks it for null because a
     * response can arrive after the screen has detached.
     */
    private MemberOperationView view;
    /**
     * Only the most recent request is kept here, since each method overwrites it. detachView can
     * therefore cancel only that request.
     */
    private Subscription subscription;

    /**
     * The context argument is accepted but not stored. All UI work goes through the view set
     * later.
     */
    public MemberUpgradePresenter(Context context) {
    }

    /**
     * Validates the phone number, then fetches the upgrade data and passes it to
     * showBuyUpgradeResult. The dialog here cannot be cancelled by the user and is hidden in
     * onCompleted or onError, not in onNext.
     */
    @Override
    public void loadUpgradeData(String customerRelationId) {

        // The checks run in order: network, then blank, then phone format. The first failure shows
        // a message and returns before any dialog is shown, so there is nothing to hide
        // afterwards.
        if (!NetworkUtil.isNetworkAvailable()) {
            this.view.showMsg("网络异常，请检查本机网络设置");
            return;
        }

        if (StringUtils.isBlank(customerRelationId)) {
            view.showMsg("手机号不能为空");
            return;
        }

        if (!StringUtils.isPhoneNumber(customerRelationId)) {
            view.showMsg("请输入正确的手机号");
            return;
        }

        this.view.showProgressDialogNoCancel("正在获取升级数据...");
        // Unsubscribing also runs on the computation scheduler. Because results are observed on
        // the main thread, the view calls in the subscriber happen on the UI thread.
        subscription = RetrofitManager.getInstance().getApiService().getBuyUpgradeData(customerRelationId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<BuyUpgradeResult>>() {
                    @Override
                    public void call(BaseResultData<BuyUpgradeResult> baseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<BuyUpgradeResult>>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted follows a successful onNext, so the dialog stays up while
                        // the result is shown and is hidden right after.
                        if (view == null) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is logged before the null-view check, so it is recorded even
                        // after detach.
                        LogUtil.logMessage("BuyUpgradePresenter---onError---" + ErrorMessages.toMessage(e));
                        if (view == null) return;
                        view.hideProgressDialog();
                        view.showWarning(ErrorMessages.toMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<BuyUpgradeResult> baseResultData) {
                        // A detached view means the screen is gone; the result is dropped without
                        // any UI call.
                        if (view == null) return;

                        if (baseResultData != null) {
                            int code = baseResultData.getCode();
                            String errorMessage = baseResultData.getMessage();
                            // Example: code 500 with message "x" falls to the default branch and
                            // shows "错误码：500\n错误消息：x". A blank message prints "无" instead of the
                            // text.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showBuyUpgradeResult(baseResultData.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(errorMessage);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(errorMessage);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(errorMessage);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(errorMessage)) {
                                        view.showWarning(String.format("错误码：%d\n错误消息：%s", code, errorMessage));
                                    } else {
                                        view.showWarning(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            // A null body is shown as a failure to fetch upgrade data rather than
                            // passing null to the view.
                            view.showWarning("升级数据获取失败");
                        }
                    }
                });
    }

    /**
     * Uses the same phone checks as loadUpgradeData, then asks the server to send an SMS code for
     * that number. Success only shows a toast-style success message; no data is returned to the
     * view.
     */
    @Override
    public void sendMemberCode(String customerRelationId) {
        if (!NetworkUtil.isNetworkAvailable()) {
            this.view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(customerRelationId)) {
            view.showMsg("手机号不能为空");
            return;
        }
        if (!StringUtils.isPhoneNumber(customerRelationId)) {
            view.showMsg("请输入正确的手机号");
            return;
        }
        // The request body is a one-entry form map. The phone number goes under the key "phone".
        Map<String, String> params = new HashMap<>();
        params.put("phone", customerRelationId);

        // This dialog uses showProgressDialog, not the NoCancel variant, so the user may be able
        // to dismiss it while the code is being sent.
        view.showProgressDialog("正在获取验证码...");
        subscription = RetrofitManager.getInstance().getApiService().getAddMemberCode(params)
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
                    public void onCompleted() {
                        if (view != null) {
                            view.hideProgressDialog();
                        }
                    }

                    // Failures here go to showErrorMessage, whereas loadUpgradeData uses
                    // showWarning. Each step reports through its own view method.
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("SearchMemberPresenter---onError---" + ErrorMessages.toMessage(e));
                        if (view == null) return;
                        view.hideProgressDialog();
                        view.showErrorMessage(ErrorMessages.toMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData baseResultData) {
                        if (view == null) return;
                        if (baseResultData != null) {
                            int code = baseResultData.getCode();
                            String errorMessage = baseResultData.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showSuccessMessage("验证码获取成功，请注意手机短信查收...");
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(errorMessage);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(errorMessage);
                                    break;
                                // This is the only step that handles RESPONSE_CODE_OPEN_MESSAGE;
                                // the server message goes to showDeniedMessage.
                                case ResponceCode.RESPONSE_CODE_OPEN_MESSAGE:
                                    view.showDeniedMessage(errorMessage);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(errorMessage);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(errorMessage)) {
                                        view.showErrorMessage(String.format("错误码：%d\n错误消息：%s", code, errorMessage));
                                    } else {
                                        view.showErrorMessage(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            view.showErrorMessage("验证码获取失败");
                        }
                    }
                });
    }

    /**
     * Creates the upgrade order from orderData and hands the resulting PayOrder to showPayOrder.
     * Whether the progress dialog is hidden on success depends on paymentMode.
     */
    @Override
    public void createUpgradeOrder(CommonOrderData orderData, String paymentMode) {

        if (!NetworkUtil.isNetworkAvailable()) {
            this.view.showMsg("网络异常，请检查本机网络设置");
            return;
        }

        // orderData is read without a null check, so the caller must pass a non-null order.
        String customerRelationId = orderData.getCustomerRelationId();
        String validateCode = orderData.getValidateCode();

        // The validation code is only checked when no customer relation id is present
        if (!StringUtils.isNotBlank(customerRelationId)) {
            if (StringUtils.isBlank(validateCode)) {
                view.showMsg("验证码不能为空");
                return;
            }
            if (!StringUtils.isSixDigits(validateCode)) {
                view.showMsg("请输入正确的验证码");
                return;
            }
        }

        // onCompleted in this chain does nothing. Every hide of this dialog happens in onError or
        // inside an onNext branch.
        view.showProgressDialogNoCancel("正在生成升级订单...");
        subscription = RetrofitManager
                .getInstance()
                .getApiService()
                .doBuyUpgradeOrder(orderData)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PayOrder>>() {
                    @Override
                    public void call(BaseResultData<PayOrder> result) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PayOrder>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("BuyUpgradePresenter---onError---" + ErrorMessages.toMessage(e));
                        if (view == null) return;
                        view.hideProgressDialog();
                        view.showNotice(ErrorMessages.toMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PayOrder> baseResultData) {
                        if (view == null) return;

                        if (baseResultData != null) {

                            int code = baseResultData.getCode();
                            String errorMessage = baseResultData.getMessage();

                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // Only paymentMode "1001" hides the dialog before
                                    // showPayOrder. For any other mode the non-cancelable dialog
                                    // is still showing when showPayOrder runs, and nothing in this
                                    // presenter hides it later.
                                    if ("1001".equals(paymentMode)) {
                                        view.hideProgressDialog();
                                    }
                                    view.showPayOrder(baseResultData.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    // Every non-success branch hides the dialog itself, because
                                    // onCompleted does not.
                                    view.hideProgressDialog();
                                    view.loadTokenIllegal(errorMessage);
                                    break;
                                case 403011:
                                    view.hideProgressDialog();
                                    view.loadActivitiedCodeIllegal(errorMessage);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.hideProgressDialog();
                                    view.loadMandatoryUpdate(errorMessage);
                                    break;
                                default:
                                    view.hideProgressDialog();
                                    if (StringUtils.isNotBlank(errorMessage)) {
                                        view.showNotice(String.format("错误码：%d\n错误消息：%s", code, errorMessage));
                                    } else {
                                        view.showNotice(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            view.hideProgressDialog();
                            // A null body is reported as a failure to create the upgrade order.
                            view.showNotice("升级订单生成失败");
                        }
                    }
                });
    }

    /**
     * Builds a PrePayData from the amount and prepayCode and posts it for orderId. The returned
     * PreCode goes to showPreCode.
     */
    @Override
    public void createPrePayOrder(String orderId, String totalFee, String prepayCode) {

        if (!NetworkUtil.isNetworkAvailable()) {
            this.view.showMsg("网络异常，请检查本机网络设置");
            return;
        }

        // Only orderId is checked. totalFee and prepayCode are sent as given, including null or
        // blank values.
        if (StringUtils.isBlank(orderId)) {
            this.view.showMsg("orderId不能为空");
            return;
        }
        PrePayData prePayData = new PrePayData();
        prePayData.setAmount(totalFee);
        // Every prepay request carries a fixed expiry of 300 seconds.
        prePayData.setExpiredSeconds(300);
        prePayData.setPaymentMode(prepayCode);

        // On success the dialog is not hidden here or in onCompleted, so it is still showing when
        // showPreCode runs.
        view.showProgressDialogNoCancel("正在生成预支付订单...");

        subscription = RetrofitManager
                .getInstance()
                .getApiService()
                .prePay(orderId, prePayData)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PreCode>>() {
                    @Override
                    public void call(BaseResultData<PreCode> result) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PreCode>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("BuyUpgradePresenter---onError---" + ErrorMessages.toMessage(e));
                        if (view == null) return;
                        view.hideProgressDialog();
                        view.showTip(ErrorMessages.toMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PreCode> baseResultData) {

                        // All failures in this step go to showTip, and every path except success
                        // hides the dialog first.
                        if (view == null) return;

                        if (baseResultData != null) {

                            int code = baseResultData.getCode();
                            String errorMessage = baseResultData.getMessage();

                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showPreCode(baseResultData.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.hideProgressDialog();
                                    view.loadTokenIllegal(errorMessage);
                                    break;
                                case 403011:
                                    view.hideProgressDialog();
                                    view.loadActivitiedCodeIllegal(errorMessage);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.hideProgressDialog();
                                    view.loadMandatoryUpdate(errorMessage);
                                    break;
                                default:
                                    view.hideProgressDialog();
                                    if (StringUtils.isNotBlank(errorMessage)) {
                                        view.showTip(String.format("错误码：%d\n错误消息：%s", code, errorMessage));
                                    } else {
                                        view.showTip(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            view.hideProgressDialog();
                            view.showTip("预支付订单生成失败");
                        }
                    }
                });
    }

    /**
     * Posts payData for orderId and routes the CheckBenefitResult or the server's status code to
     * the view. This step maps more codes than the others, each to its own view outcome.
     */
    @Override
    public void submitUpgradePayment(String orderId, CardPayData payData) {

        if (!NetworkUtil.isNetworkAvailable()) {
            this.view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // The mode is read before the orderId check because the error callbacks below capture it.
        // payData must be non-null.
        String paymentMode = payData.getPaymentMode();

        if (StringUtils.isBlank(orderId)) {
            view.showMsg("orderId不能为空");
            return;
        }
        // For modes that ReceiptBuilder.isSupportedOrderCode accepts, the error, default and
        // null-body paths leave this dialog open. All named response codes hide it.
        view.showProgressDialogNoCancel("正在升级...");

        subscription = RetrofitManager
                .getInstance()
                .getApiService()
                .doSubmitOrder(orderId, payData)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<CheckBenefitResult>>() {
                    @Override
                    public void call(BaseResultData<CheckBenefitResult> rechargeResult) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<CheckBenefitResult>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("BuyUpgradePresenter---onError---" + ErrorMessages.toMessage(e));
                        if (view == null) return;
                        // On a transport error the dialog is hidden only for unsupported modes,
                        // but the error text is shown through showConfirmMessage in both cases.
                        if (!ReceiptBuilder.isSupportedOrderCode(paymentMode)) {
                            view.hideProgressDialog();
                        }
                        view.showConfirmMessage(ErrorMessages.toMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<CheckBenefitResult> baseResultData) {
                        if (view == null) return;
                        if (baseResultData != null) {
                            int code = baseResultData.getCode();
                            String errorMessage = baseResultData.getMessage();
                            switch (code) {
                                // Success hides the dialog before showing the result, because
                                // onCompleted in this chain does nothing.
                                case ResponceCode.SUCCESS:
                                    view.hideProgressDialog();
                                    view.showCheckBenefitResult(baseResultData.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.hideProgressDialog();
                                    view.loadTokenIllegal(baseResultData.getMessage());
                                    break;
                                case 403011:
                                    view.hideProgressDialog();
                                    view.loadActivitiedCodeIllegal(baseResultData.getMessage());
                                    break;
                                // Codes 403056 and 403055 do not go to the message dialog. They go
                                // to showSuccess and showNoData.
                                case 403056:
                                    view.hideProgressDialog();
                                    view.showSuccess();
                                    break;
                                case 403055:
                                    view.hideProgressDialog();
                                    view.showNoData();
                                    break;
                                // EMPTY and NO_EXIST_CHARGE_ACTIVATE share the retry prompt.
                                case ResponceCode.EMPTY:
                                case ResponceCode.NO_EXIST_CHARGE_ACTIVATE:
                                    view.hideProgressDialog();
                                    view.showRetryPrompt();
                                    break;
                                // Codes 404013 and 404014 share the cancelled outcome.
                                case 404013:
                                case 404014:
                                    view.hideProgressDialog();
                                    view.showCancelled();
                                    break;
                                // The fixed text shown here says the merchant has not enabled this
                                // payment method.
                                case ResponceCode.PAYMENT_NOT_OPENED:
                                    view.hideProgressDialog();
                                    view.showMessageDialog("充值失败--该商家暂未开通该支付");
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.hideProgressDialog();
                                    view.loadMandatoryUpdate(errorMessage);
                                    break;
                                // Unlike the other steps, a blank server message is replaced with
                                // ResponceCode.getMessage(code). This gives the user a text for
                                // known codes even when the server sends none.
                                default:
                                    if (!ReceiptBuilder.isSupportedOrderCode(paymentMode)) {
                                        view.hideProgressDialog();
                                    }
                                    if (StringUtils.isNotBlank(errorMessage)) {
                                        view.showMessageDialog(String.format("错误码：%d\n错误消息：%s", code, errorMessage));
                                    } else {
                                        view.showMessageDialog(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            // A null body follows the same rule as the default branch: the dialog
                            // is hidden only for unsupported modes, then a fixed failure message
                            // is shown.
                            if (!ReceiptBuilder.isSupportedOrderCode(paymentMode)) {
                                view.hideProgressDialog();
                            }
                            view.showMessageDialog("充值失败");
                        }
                    }
                });
    }

    /**
     * Must be called before any request method, since those methods call the view before any null
     * check.
     */
    @Override
    public void setView(MemberOperationView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Unsubscribing stops the pending callbacks of the latest request. Clearing the view
        // afterwards makes callbacks from other requests that are still running return early.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        this.view = null;
    }
}
