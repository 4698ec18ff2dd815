/*
 * Fetches the order currently under check for a CheckOrderView and turns each server reply into
 * one view callback, either quietly through loadCheckingOrderSilently or behind a progress dialog
 * through loadCheckingOrder. Both methods first reject a missing network or a blank orderId with
 * showMsg, then call getCheckingOrder on the io scheduler and handle the reply on the Android main
 * thread. attachView has to run before either load because those guards use the view without a
 * null test. detachView cancels the pending request and clears the view, after which every
 * callback returns early.
 */
package com.soldania.shop.ui.act.check;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.Order;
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
 * 检票
 */
public class GetCheckingOrderPresenterImpl implements ListPresenter {


    /**
     * Screen this presenter drives; set by attachView, nulled by detachView, and tested by every
     * Rx callback before use.
     */
    private CheckOrderView view;
    /**
     * Handle of the most recent request only: both load methods overwrite it, so detachView can
     * cancel just the latest one.
     */
    private Subscription subscription;

    public GetCheckingOrderPresenterImpl(Context context) {
    }

    /**
     * Loads the order being checked without showing a progress dialog.
     */
    public void loadCheckingOrderSilently(String orderId){
        // The guards run in this order and return before any request, so a failing one creates no
        // subscription and leaves the previous handle in place.
        if(!NetworkUtil.isNetworkAvailable()){
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if(StringUtils.isBlank(orderId)){
            view.showMsg("orderId不能为空");
            return;
        }
        // The request runs on the io scheduler, because the subscribeOn nearest the source decides
        // that; observeOn then moves every callback to the main thread so view calls are made on
        // the UI thread. This variant shows no progress dialog.
        subscription = RetrofitManager.getInstance().getApiService()
                .getCheckingOrder(orderId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<Order>>() {
                    @Override
                    public void call(BaseResultData<Order> baseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<Order>>() {
                    // Nothing to hide: this variant never opened a progress dialog, unlike
                    // loadCheckingOrder.
                    @Override
                    public void onCompleted() {

                    }

                    // Logging happens before the null check, so failures are recorded even after
                    // detachView; the same text is shown as a warning only while a view is
                    // attached.
                    @Override
                    public void onError(Throwable t) {
                        LogUtil.logMessage("GetCheckingOrderPresenter---onError---" + ErrorMessages.getErrorMessage(t));
                        if (view == null) {
                            return;
                        }
                        view.showWarning(ErrorMessages.getErrorMessage(t));

                    }

                    @Override
                    public void onNext(BaseResultData<Order> result) {
                        // A reply already on its way to the main thread can land after detachView;
                        // returning here keeps it off the cleared view.
                        if(view == null){
                            return;
                        }
                        if (result != null) {
                            int code = result.getCode();
                            String msg = result.getMessage();
                            // Each code reaches exactly one callback; SUCCESS hands the payload
                            // Order to showOrder, and most other named codes pass the server
                            // message to their own handler.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showOrder(result.getResult());
                                    break;
                                // EMPTY, NO_CHECKING_RECORD and NO_ORDER fall through to one
                                // branch, so all three end in showLoading with no message.
                                case ResponceCode.EMPTY:
                                case ResponceCode.NO_CHECKING_RECORD:
                                case ResponceCode.NO_ORDER:
                                    view.showLoading();
                                    break;
                                case ResponceCode.NO_ORDER_GIVEUP:
                                    view.showPrompt(msg);
                                    break;
                                case ResponceCode.NO_ORDER_FINISH:
                                    view.showNotice(msg);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(msg);
                                    break;
                                // 403011 is written as a bare literal rather than a ResponceCode
                                // constant; it routes the message to loadActivitiedCodeIllegal.
                                case 403011:
                                    view.loadActivitiedCodeIllegal(msg);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(msg);
                                    break;
                                // ORDER_DISPOSE_OTHER is reported through showSuccess rather than
                                // as a warning.
                                case ResponceCode.ORDER_DISPOSE_OTHER:
                                    view.showSuccess(msg);
                                    break;
                                // Every unlisted code becomes a two-line warning: 错误码 followed by
                                // the number, then 错误消息 followed by the server message, or by
                                // ResponceCode.getMessage(code) when that message is blank. For
                                // code c with message m the view shows 错误码：c on the first line and
                                // 错误消息：m on the second.
                                default:
                                    if (StringUtils.isNotBlank(msg)) {
                                        view.showWarning(String.format("错误码：%d\n错误消息：%s", code, msg));
                                    } else {
                                        view.showWarning(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            // A null body is reported as a failed fetch with a fixed warning
                            // instead of reaching the switch.
                            view.showWarning("订单信息获取失败");
                        }
                    }
                });
    }


    /**
     * Same guards, request and code mapping as loadCheckingOrderSilently, plus a progress dialog
     * around the request.
     */
    public void loadCheckingOrder(String orderId) {
        if(!NetworkUtil.isNetworkAvailable()){
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if(StringUtils.isBlank(orderId)){
            view.showMsg("orderId不能为空");
            return;
        }
        // Opened only once both guards have passed, so an early return never leaves it showing;
        // onCompleted or onError closes it, and RxJava delivers only one of those.
        view.showProgressDialog("获取订单信息...");
        subscription = RetrofitManager.getInstance().getApiService()
                .getCheckingOrder(orderId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<Order>>() {
                    @Override
                    public void call(BaseResultData<Order> baseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<Order>>() {
                    // Follows onNext, so the callback chosen for the code runs while the dialog is
                    // still up; skipped once the view is detached.
                    @Override
                    public void onCompleted() {
                        if(view == null){
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    // Hides the dialog before showing the failure text, since onCompleted will not
                    // follow an error.
                    @Override
                    public void onError(Throwable t) {
                        LogUtil.logMessage("GetCheckingOrderPresenter---onError---" + ErrorMessages.getErrorMessage(t));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showWarning(ErrorMessages.getErrorMessage(t));

                    }

                    // Maps codes exactly as loadCheckingOrderSilently does; the two switches are
                    // separate copies, so editing one leaves the other unchanged.
                    @Override
                    public void onNext(BaseResultData<Order> result) {
                        if(view == null){
                            return;
                        }
                        if (result != null) {
                            int code = result.getCode();
                            String msg = result.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showOrder(result.getResult());
                                    break;
                                case ResponceCode.EMPTY:
                                case ResponceCode.NO_CHECKING_RECORD:
                                case ResponceCode.NO_ORDER:
                                    view.showLoading();
                                    break;
                                case ResponceCode.NO_ORDER_GIVEUP:
                                    view.showPrompt(msg);
                                    break;
                                case ResponceCode.NO_ORDER_FINISH:
                                    view.showNotice(msg);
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
                                case ResponceCode.ORDER_DISPOSE_OTHER:
                                    view.showSuccess(msg);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(msg)) {
                                        view.showWarning(String.format("错误码：%d\n错误消息：%s", code, msg));
                                    } else {
                                        view.showWarning(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            view.showWarning("订单信息获取失败");
                        }
                    }
                });
    }


    /**
     * Must be called before either load, because their guards call view directly.
     */
    @Override
    public void attachView(CheckOrderView view) {
        this.view = view;
    }


    /**
     * Cancels the latest request if it is still live, then clears view so any callback already
     * queued returns early.
     */
    @Override
    public void detachView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }
}
