/*
 * Presenter for the check screen that makes five server calls (unfinished orders,
 * non-participation data, giving up a check, fetching a pre-payment amount and submitting one) and
 * hands each parsed result to the attached PreAmountView2 on the main thread. Each call runs the
 * same way: its guards report through view.showMsg, the Retrofit observable subscribes on the io
 * scheduler, a doOnNext step runs on that background thread, and a main-thread Subscriber switches
 * on the response code to pick a view callback. attachView must run before any request. detachView
 * cancels the latest subscription and clears the view, so results still in flight no longer touch
 * the view. Of these methods, only loadUnfinishedChecks writes state outside the presenter,
 * through OrderCache.
 */
package com.soldania.shop.ui.act.check;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.cache2.OrderCache;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.NonParticipateData;
import com.soldania.shop.models.entity.Order;
import com.soldania.shop.models.entity.PreAmountResult;
import com.soldania.shop.models.entity.SubmitAmountResult;
import com.soldania.shop.models.entity.UnfinishOrder;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CheckPresenter4 implements PayCardPresenterContract {
    /**
     * Set by attachView and cleared by detachView. Every subscriber callback that uses the view
     * checks it for null first, but the guard messages at the top of each request method call it
     * directly, so a view must be attached before any request.
     */
    private PreAmountView2 view;

    /**
     * Holds the subscription of the request started most recently; each request method overwrites
     * it, and detachView unsubscribes whatever it holds at that moment.
     */
    private Subscription subscription;

    /**
     * The context argument is neither stored nor used; the presenter has no state until attachView
     * supplies a view.
     */
    public CheckPresenter4(Context context) {

    }

    /**
     * Fetches the server's unfinished orders, mirrors them into OrderCache off the main thread,
     * then routes the response code to a view callback; it shows no progress dialog.
     */
    @Override
    public void loadUnfinishedChecks() {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // Of the two subscribeOn calls, RxJava 1 subscribes on the one nearest the source, so the
        // request runs on the io scheduler; unsubscribeOn moves the unsubscribe work to the
        // computation scheduler.
        subscription = RetrofitManager.getInstance().getApiService().getUnfinishedCheck()
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<UnfinishOrder>>() {
                    // Runs on the background thread before observeOn, so the cache is already
                    // written when onNext reaches the view on the main thread.
                    @Override
                    public void call(BaseResultData<UnfinishOrder> orderBaseResultData) {
                        // keep the local order cache in step with the server's unfinished orders
                        if (ResponceCode.SUCCESS == orderBaseResultData.getCode()) {
                            // A SUCCESS response whose result or order list is null yields null
                            // here and takes the clear branch, so a SUCCESS with no orders,
                            // whether null or empty, calls clearOrders rather than saveOrders.
                            List<Order> order = orderBaseResultData.getResult() != null ? orderBaseResultData.getResult().getOrder() : null;
                            if(CollectionUtils.isNotEmpty(order)){
                                OrderCache.saveOrders(order);
                            }else{
                                OrderCache.clearOrders();
                            }
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<UnfinishOrder>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is only logged; the view gets no callback, so a failed load
                        // leaves the screen as it was.
                        LogUtil.logMessage("CheckPresenter---onError---" + ErrorMessages.messageFor(e));
                    }

                    @Override
                    public void onNext(BaseResultData<UnfinishOrder> orderBaseResultData) {
                        if (view == null) {
                            return;
                        }
                        // A null response is ignored without any message to the view.
                        if (orderBaseResultData != null) {
                            int code = orderBaseResultData.getCode();
                            String message = orderBaseResultData.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.loadUnfinishOrder(orderBaseResultData.getResult());
                                    break;
                                // An EMPTY code skips the cache update in doOnNext, which acts
                                // only on SUCCESS, so cached orders stay as they were.
                                case ResponceCode.EMPTY:
                                    view.onEmptyOrder();
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                // Code 403011 has no named constant here; all five request methods
                                // send it, with the message, to loadActivitiedCodeIllegal.
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                // Unlisted codes leave the view untouched, unlike the other
                                // requests, which report them as errors.
                                default:
                                    break;
                            }
                        }
                    }

                });
    }

    /**
     * Requests non-participation data for one user and one periods value. Both must be non-blank
     * before anything is sent, and no progress dialog is shown before the call.
     */
    @Override
    public void loadNonParticipations(String userId, String periods) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(userId)) {
            view.showMsg("userId不能为空");
            return;
        }
        if (StringUtils.isBlank(periods)) {
            view.showMsg("时段不能为空");
            return;
        }
        LogUtil.logMessage("userId---" + userId);
        LogUtil.logMessage("periods---" + periods);
        // The API method takes periods first and userId second, which is the reverse of this
        // method's parameter order.
        subscription = RetrofitManager.getInstance().getApiService().getNonParticipations(periods, userId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<NonParticipateData>>() {
                    @Override
                    public void call(BaseResultData<NonParticipateData> nonParticipateDataBaseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<NonParticipateData>>() {

                    // For a successful stream this runs after onNext, so the dialog is hidden once
                    // the result callback has been delivered.
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logged before the null check, so errors are still recorded after
                        // detachView.
                        LogUtil.logMessage("CheckPresenter---onError---" + ErrorMessages.messageFor(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showFastPayError(ErrorMessages.messageFor(e));
                    }

                    @Override
                    public void onNext(BaseResultData<NonParticipateData> nonParticipateDataData) {
                        if (view == null) {
                            return;
                        }
                        if (nonParticipateDataData != null) {
                            int code = nonParticipateDataData.getCode();
                            String message = nonParticipateDataData.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.loadNonParticipate(nonParticipateDataData.getResult());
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
                                // Any other code is shown with the code on the first line and the
                                // message on the second. For code 500001 with message "timeout"
                                // the text is 错误码：500001\n错误消息：timeout, and a blank message prints
                                // 无 in its place.
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showFastPayError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showFastPayError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            // A null body is reported through the same error callback with a fixed
                            // text rather than being ignored.
                            view.showFastPayError("不参与活动信息获取失败");
                        }

                    }
                });
    }

    /**
     * Abandons the check for a table. The tableId is sent as the only entry of the request map,
     * and a progress dialog stays up until the call completes or fails.
     */
    @Override
    public void giveUpCheck(String tableId) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(tableId)) {
            view.showMsg("tableId不能为空");
            return;
        }
        // Shown only after both guards pass, so an early return never leaves the dialog open;
        // onCompleted or onError hides it.
        view.showProgressDialog("放弃买单...");
        Map<String, String> map = new HashMap<>();
        map.put("tableId", tableId);
        subscription = RetrofitManager.getInstance().getApiService().giveUpCheckByCoupon(map)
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
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("CheckPresenter---onError---" + ErrorMessages.messageFor(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        // Transport failures use the same callback as unlisted server codes, with
                        // the error text in place of the formatted code and message.
                        view.showGiveUpOrderError(ErrorMessages.messageFor(e));
                    }

                    @Override
                    public void onNext(BaseResultData baseResultData) {
                        if (view == null) {
                            return;
                        }
                        if (baseResultData != null) {
                            int code = baseResultData.getCode();
                            String message = baseResultData.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // 405067 is the only code sent to showGiftError. Other
                                    // unlisted codes go to showGiveUpOrderError with the code and message.
                                    view.onSubmitDone();
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case ResponceCode.CODE_COUPON_NO_CANCEL:
                                    view.showGiftError(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                default:
                                    // A blank message is replaced by 无, so the second line of the
                                    // text is never empty.
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showGiveUpOrderError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showGiveUpOrderError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            // A null body gets a fixed failure text through the same callback.
                            view.showGiveUpOrderError("订单放弃失败");
                        }
                    }
                });
    }

    /**
     * Fetches the pre-payment amount for a table, starting with the tableId check alone. The
     * progress dialog is shown, and later hidden, only when isShowDialog is true.
     */
    @Override
    public void loadPreAmount(String tableId, boolean isShowDialog) {
        if (StringUtils.isBlank(tableId)) {
            this.view.showMsg("tableId不能为空");
            return;
        }
        if (isShowDialog) {
            this.view.showProgressDialog("正在获取数据...");
        }
        subscription = RetrofitManager.getInstance().getApiService().getPreAmount(tableId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PreAmountResult>>() {
                    @Override
                    public void call(BaseResultData<PreAmountResult> preAmountResultBaseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PreAmountResult>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        // isShowDialog is captured by the anonymous subscriber, so the hide always
                        // matches the show decided when the request began.
                        if (isShowDialog) {
                            view.hideProgressDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With the view detached the method returns before logging, so such errors
                        // are not recorded.
                        if (view == null) {
                            return;
                        }
                        if (isShowDialog) {
                            view.hideProgressDialog();
                        }
                        view.showCheckFail("获取预支付金额失败：" + ErrorMessages.messageFor(e));
                        LogUtil.logMessage("CheckPresenter---getGainPreAmount---onError---" + ErrorMessages.messageFor(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PreAmountResult> resultData) {
                        if (view == null) {
                            return;
                        }
                        if (resultData != null) {
                            int code = resultData.getCode();
                            String message = resultData.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.loadPreAmountResult(resultData.getResult());
                                    break;
                                // An EMPTY code is treated as the check being finished, not as an
                                // error.
                                case ResponceCode.EMPTY:
                                    view.onCheckDone();
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                default:
                                    // Same two-line code and message format as the other requests,
                                    // with 无 for a blank message.
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showCheckFail(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showCheckFail(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            // A null body is reported as a failed fetch with a fixed suffix.
                            view.showCheckFail("获取预支付金额失败：result is null");
                        }
                    }
                });
    }

    /**
     * Posts the chosen amount for a table. tableId is the path argument and the other values go
     * into a string map, with booleans sent as "true" or "false".
     */
    @Override
    public void submitPreAmount(String tableId, boolean needWxQrCode, String amount, String nonParticipationAmount, String cashierOrderId, boolean useSpecial, boolean useSetmeal) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(tableId)) {
            view.showMsg("tableId不能为空");
            return;
        }
        if (StringUtils.isBlank(amount)) {
            view.showMsg("amount不能为空");
            return;
        }
        // Shown only after all three guards pass; onCompleted or onError hides it.
        view.showProgressDialog("提交预支付金额...");
        Map<String, String> map = new HashMap<>();
        map.put("needWxQrCode", String.valueOf(needWxQrCode));
        map.put("amount", amount);
        // nonParticipationAmount is put even when null or blank, since HashMap accepts null
        // values, while cashierOrderId is added only when non-blank.
        map.put("nonParticationAmount", nonParticipationAmount);
        if (StringUtils.isNotBlank(cashierOrderId)) {
            map.put("cashierOrderId", cashierOrderId);
        }
        map.put("useSpecial", String.valueOf(useSpecial));
        map.put("useSetmeal", String.valueOf(useSetmeal));
        subscription = RetrofitManager.getInstance().getApiService().postPreAmount(tableId, map)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<SubmitAmountResult>>() {
                    @Override
                    public void call(BaseResultData<SubmitAmountResult> resultBaseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<SubmitAmountResult>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logged before the null check, so failures are recorded even after
                        // detachView.
                        LogUtil.logMessage("CheckPresenter---doPostPreAmount---onError---" + ErrorMessages.messageFor(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showLoadError("提交预支付金额失败：" + ErrorMessages.messageFor(e));
                    }

                    @Override
                    public void onNext(BaseResultData<SubmitAmountResult> resultData) {
                        if (view == null) {
                            return;
                        }
                        if (resultData != null) {
                            int code = resultData.getCode();
                            String message = resultData.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.loadSubmitAmount(resultData.getResult());
                                    break;
                                // ORDER_PAYING and ORDER_CHECKING both pass the result's order id
                                // to the view, or an empty string when the result is null. They
                                // differ only in the callback: showError or showMessage.
                                case ResponceCode.ORDER_PAYING:
                                    SubmitAmountResult payingResult = resultData.getResult();
                                    if(payingResult != null){
                                        String orderId = payingResult.getOrderId();
                                        view.showError(orderId);
                                    }else{
                                        view.showError("");
                                    }
                                    break;
                                case ResponceCode.ORDER_CHECKING:
                                    SubmitAmountResult result = resultData.getResult();
                                    if(result != null){
                                        String orderId = result.getOrderId();
                                        view.showMessage(orderId);
                                    }else{
                                        view.showMessage("");
                                    }
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        // Unlisted codes use the same two-line code and message
                                        // text as the other requests.
                                        view.showLoadError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showLoadError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            // A null body is reported with a fixed failure text.
                            view.showLoadError("提交预支付金额失败");
                        }
                    }
                });
    }

    /**
     * Must run before any request method; the view is kept until detachView.
     */
    @Override
    public void attachView(PreAmountView2 view) {
        this.view = view;
    }

    /**
     * Unsubscribing stops further callbacks from the latest request. Earlier requests are held
     * back only by the view null checks, which see null after this method.
     */
    @Override
    public void detachView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        this.view = null;
    }
}
