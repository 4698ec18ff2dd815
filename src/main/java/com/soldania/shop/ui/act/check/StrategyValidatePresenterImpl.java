/*
 * Drives a PreAmountView through three calls: issuing a validation code for an order under a
 * strategy, submitting that code, and loading the order's pre-amount. Each method checks its
 * inputs, opens a progress dialog, runs its call on the io scheduler and handles the reply on the
 * main thread. SUCCESS goes to that method's own result callback; TOKEN_ILLEGAL, 403011 and
 * MANDATORY_UPDATE go to handlers PreAmountView inherits from BaseView; any other code reaches the
 * method's own error callback. All three share one view and one subscription field, and attachView
 * must come first since the input guards use the view directly.
 */
package com.soldania.shop.ui.act.check;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.PreAmountResult;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 获取预支付金额
 */
public class StrategyValidatePresenterImpl implements ICheckPresenter {


    /**
     * Set by attachView and cleared by detachView; each Rx callback returns early when it is null.
     */
    private PreAmountView view;
    /**
     * Shared by all three methods; each start overwrites it, so detachView cancels only the most
     * recently started call.
     */
    private Subscription subscription;

    public StrategyValidatePresenterImpl(Context context) {
    }

    /**
     * Guards run network, then orderId, then validateCode; the first that fails shows its message
     * and nothing is sent.
     */
    public void submitValidateCode(String orderId, String validateCode) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(orderId)) {
            view.showMsg("订单id不能为空");
            return;
        }
        if (StringUtils.isBlank(validateCode)) {
            view.showMsg("验证码不能为空");
            return;
        }
        // Body keys are orderId and validateCode, both already known to be non-blank.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("validateCode", validateCode);
        // Opened only after every guard passes, so an early return never leaves a dialog showing.
        view.showProgressDialog("校验验证码...");
        subscription = RetrofitManager.getInstance().getApiService()
                .validateCode(params)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<Map<String, String>>>() {
                    @Override
                    public void call(BaseResultData<Map<String, String>> baseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<Map<String, String>>>() {
                    // Runs after onNext, so showValidateResult or the error callback runs while
                    // the dialog is still up.
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    // Logged before the view check, so failures are recorded even after
                    // detachView; onCompleted will not follow, so the dialog is hidden here.
                    @Override
                    public void onError(Throwable t) {
                        LogUtil.logMessage("StrategyValidatePresenter---onError---" + ErrorMessages.getErrorMessage(t));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showValidateError(ErrorMessages.getErrorMessage(t));

                    }

                    // Skips the reply entirely once detachView has cleared the view.
                    @Override
                    public void onNext(BaseResultData<Map<String, String>> result) {
                        if (view == null) {
                            return;
                        }
                        if (result != null) {
                            int code = result.getCode();
                            String msg = result.getMessage();
                            // Only four outcomes are told apart: SUCCESS passes the payload map to
                            // showValidateResult as returned, and three codes go to the BaseView
                            // handlers with the server message.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showValidateResult(result.getResult());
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
                                // Any other code becomes a two-line message, 错误码 with the number
                                // then 错误消息 with the server text, or ResponceCode.getMessage(code)
                                // when that text is blank; code c with message m shows 错误码：c above
                                // 错误消息：m.
                                default:
                                    if (StringUtils.isNotBlank(msg)) {
                                        view.showValidateError(String.format("错误码：%d\n错误消息：%s", code, msg));
                                    } else {
                                        view.showValidateError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            // A null reply is reported as a failed check with a fixed text.
                            view.showValidateError("验证码校验不通过");
                        }
                    }
                });
    }

    /**
     * Asks the server to issue a validation code for orderId under strategyId; the reply is read
     * as raw BaseResultData, only for its code and message.
     */
    public void fetchValidateCodeByStrategy(String orderId, String strategyId) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(orderId)) {
            view.showMsg("订单id不能为空");
            return;
        }
        if (StringUtils.isBlank(strategyId)) {
            view.showMsg("策略id不能为空");
            return;
        }
        // Body keys are orderId and strategyId.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("strategyId", strategyId);
        view.showProgressDialog("获取验证码...");
        subscription = RetrofitManager.getInstance().getApiService()
                .getValidateCodeByUseStrategy(params)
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
                    // Hides the dialog after onNext has reported the outcome.
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    // Failures go to showStrategyCodeError with the same text that is logged,
                    // after the dialog is hidden.
                    @Override
                    public void onError(Throwable t) {
                        LogUtil.logMessage("StrategyValidatePresenter---onError---" + ErrorMessages.getErrorMessage(t));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showStrategyCodeError(ErrorMessages.getErrorMessage(t));

                    }

                    @Override
                    public void onNext(BaseResultData result) {
                        if (view == null) {
                            return;
                        }
                        if (result != null) {
                            int code = result.getCode();
                            String msg = result.getMessage();
                            // SUCCESS carries nothing to the view: onStrategyCodeFetched takes no
                            // argument, so whatever the payload holds is ignored.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.onStrategyCodeFetched();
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
                                // Same two-line 错误码 / 错误消息 format as the other methods, sent to
                                // showStrategyCodeError.
                                default:
                                    if (StringUtils.isNotBlank(msg)) {
                                        view.showStrategyCodeError(String.format("错误码：%d\n错误消息：%s", code, msg));
                                    } else {
                                        view.showStrategyCodeError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            // A null reply gives a fixed fetch-failed text.
                            view.showStrategyCodeError("验证码获取失败");
                        }
                    }
                });
    }

    /**
     * Only a blank orderId is rejected; this method has no network check, so a request made
     * offline is left to fail through onError instead of showMsg.
     */
    public void loadPreAmount(String orderId) {
        if (StringUtils.isBlank(orderId)) {
            view.showMsg("tableId不能为空");
            return;
        }
        // Opened after the orderId guard passes and closed by onCompleted or onError.
        view.showProgressDialog("正在获取数据...");
        subscription = RetrofitManager.getInstance().getApiService()
                .getPreAmount(orderId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PreAmountResult>>() {
                    @Override
                    public void call(BaseResultData<PreAmountResult> tableInfoBaseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PreAmountResult>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    // Here the view check comes before logging, so failures after detachView are
                    // not logged, unlike the other two methods.
                    @Override
                    public void onError(Throwable t) {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showPreAmountError(ErrorMessages.getErrorMessage(t));
                        LogUtil.logMessage("MainPresenter---getGainPreAmount---onError---" + ErrorMessages.getErrorMessage(t));
                    }

                    @Override
                    public void onNext(BaseResultData<PreAmountResult> result) {
                        if (view == null) {
                            return;
                        }
                        if (result != null) {
                            int code = result.getCode();
                            String msg = result.getMessage();
                            // SUCCESS hands the PreAmountResult payload to showPreAmount;
                            // TOKEN_ILLEGAL, 403011 and MANDATORY_UPDATE go to the BaseView
                            // handlers with the server message.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showPreAmount(result.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(result.getMessage());
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(result.getMessage());
                                    break;

                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(msg);
                                    break;
                                // Unlisted codes reach showPreAmountError in the 错误码 / 错误消息
                                // two-line form, falling back to ResponceCode.getMessage(code) for
                                // a blank message.
                                default:
                                    if (StringUtils.isNotBlank(msg)) {
                                        view.showPreAmountError(String.format("错误码：%d\n错误消息：%s", code, msg));
                                    } else {
                                        view.showPreAmountError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            // The text for a null reply ends with the fixed words result is null.
                            view.showPreAmountError("获取预支付金额失败：" + "result is null");
                        }
                    }
                });
    }


    /**
     * Must precede every request, because the input guards call view without a null test.
     */
    @Override
    public void attachView(PreAmountView view) {
        this.view = view;
    }


    /**
     * Cancels only the most recently started call, if still live, then clears view so queued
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
