/*
 * Submits bill data for an order and queries an order by table, turning each BaseResultData reply
 * into calls on an attached OrderCheckView. Both request methods check the network and open a
 * progress dialog; each then subscribes on the io scheduler and handles the reply on the Android
 * main thread. There onNext dispatches on the result code, and onCompleted or onError closes the
 * dialog. attachView must come before either request, and detachView cancels the held request and
 * clears the view.
 */
package com.soldania.shop.ui.act.check;

import android.content.Context;

import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.CheckData;
import com.soldania.shop.models.entity.CheckResult;
import com.soldania.shop.models.entity.Order;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.app.ErrorMessages;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SubmitOrderPresenter implements OrderCheckPresenter {

    /**
     * Set by attachView and cleared by detachView; every subscriber callback here tests it for
     * null before using it.
     */
    private OrderCheckView view;
    /**
     * Both request methods write this one field, and detachView cancels whichever request it
     * holds.
     */
    private Subscription subscription;

    /**
     * The context argument is not stored.
     */
    public SubmitOrderPresenter(Context context) {
    }

    // 提交账单数据
    public void submitConsumptionData2(String orderId, CheckData checkData) {
        // With no network the view gets a message and the method returns, so no dialog opens and
        // no request starts.
        if(!NetworkUtil.isNetworkAvailable()){
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // Closed by onCompleted or onError of the subscriber below.
        view.showProgressDialog("正在提交订单...");
        // orderId and checkData go to submitConsumptionData. The request subscribes on io, because
        // the subscribeOn nearest the source takes effect, and observeOn delivers the callbacks on
        // the main thread, where the view may be touched.
        subscription = RetrofitManager.getInstance().getApiService()
                .submitConsumptionData(orderId, checkData)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<CheckResult>>() {
                    @Override
                    public void call(BaseResultData<CheckResult> checkResultBaseResultData) {

                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResultData<CheckResult>>() {
                    @Override
                    public void onNext(BaseResultData<CheckResult> data) {
                        // A reply that arrives after detachView is dropped.
                        if(view==null) return;
                        if(data!=null) {
                            int code = data.getCode();
                            String message = data.getMessage();
                            switch (code) {
                                case ResponceCode.TOKEN_ILLEGAL:
                                    //无效token
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    //强制升级
                                    view.loadMandatoryUpdate(message);
                                    break;
                                // ORDER_CHECKING shows the order id from the CheckResult, or an
                                // empty string when the result is null.
                                case ResponceCode.ORDER_CHECKING:
                                    CheckResult checkResult = data.getResult();
                                    if(checkResult!=null){
                                        view.showMessage(checkResult.getOrderId());
                                    }else{
                                        view.showMessage("");
                                    }
                                    break;
                                // Success reads nothing from the result body; the view is only
                                // told through showCheckResultNone.
                                case ResponceCode.SUCCESS:
                                    //请求数据成功
                                    view.showCheckResultNone();
                                    break;
                                case ResponceCode.ORDER_DISPOSE_OTHER:
                                    view.showSuccess(message);
                                    break;
                                // These three codes share showLoading and pass no data.
                                case ResponceCode.EMPTY:
                                case ResponceCode.NO_CHECKING_RECORD:
                                case ResponceCode.NO_ORDER:
                                    view.showLoading();
                                    break;
                                // The next two codes pass the server message to showPrompt and
                                // showNotice.
                                case ResponceCode.NO_ORDER_GIVEUP:
                                    view.showPrompt(message);
                                    break;
                                case ResponceCode.NO_ORDER_FINISH:
                                    view.showNotice(message);
                                    break;
                                // A mismatch therefore makes two calls: showOrderStatusError with
                                // the raw message, then showUpdateError with the formatted text
                                // from the default branch.
                                case ResponceCode.ORDER_DATA_NOT_MATCH:
                                    view.showOrderStatusError(message);
                                    // 不中断，继续显示下面的错误信息
                                default:
                                    // Any unlisted code is shown as code and message on two lines,
                                    // and so is a mismatch that falls through. For example, code
                                    // 600 with message "x" gives 错误码：600, a newline, then 错误消息：x;
                                    // a blank message is shown as 无.
                                    if(StringUtils.isNotBlank(message)){
                                        view.showUpdateError(String.format("错误码：%d\n错误消息：%s",code,message));
                                    }else{
                                        view.showUpdateError(String.format("错误码：%d\n错误消息：%s",code,"无"));
                                    }
                                    break;
                            }
                        }else{
                            // A null reply body is treated as a failed submit with a fixed text.
                            view.showUpdateError("订单提交失败");
                        }
                    }

                    // Closes the dialog once the reply stream ends.
                    @Override
                    public void onCompleted() {
                        if(view==null) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view check comes before logging here, so nothing is logged after
                        // detachView; otherwise the dialog closes and the error text goes to
                        // showUpdateError.
                        if(view==null) return;
                        LogUtil.logMessage("SubmitOrderPresenter---onError---"+ErrorMessages.getMessage(e));
                        view.hideProgressDialog();
                        view.showUpdateError(ErrorMessages.getMessage(e));

                    }
                });
    }
    // 根据台号查询
    public void checkByTable2(CheckData checkData) {
        // Same network guard as submitConsumptionData2: without a network there is no dialog and
        // no request.
        if(!NetworkUtil.isNetworkAvailable()){
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        view.showProgressDialog("正在提交订单...");
        // The table query shares the subscription field with submitConsumptionData2, so after this
        // line detachView cancels this request.
        subscription = RetrofitManager.getInstance().getApiService().checkByTable(checkData)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<Order>>() {
                    @Override
                    public void call(BaseResultData<Order> orderBaseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResultData<Order>>() {
                    @Override
                    public void onNext(BaseResultData<Order> data) {
                        // Replies after detachView are ignored.
                        if(view==null) return;
                        if(data!=null) {
                            int code = data.getCode();
                            String message = data.getMessage();
                            switch (code) {
                                //查询账单成功
                                case ResponceCode.SUCCESS:
                                    // On success the Order from the result goes to showOrder2.
                                    Order order = data.getResult();
                                    view.showOrder2(order);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    //无效token
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    //强制升级
                                    view.loadMandatoryUpdate(message);
                                    break;
                                // Empty, no-checking-record and no-order replies all map to
                                // showLoading with no data.
                                case ResponceCode.EMPTY:
                                case ResponceCode.NO_CHECKING_RECORD:
                                case ResponceCode.NO_ORDER:
                                    view.showLoading();
                                    break;
                                // ORDER_PAYING goes to showError and ORDER_CHECKING to
                                // showMessage, each with the order id or an empty string when the
                                // result is null.
                                case ResponceCode.ORDER_PAYING:
                                    Order payingOrder = data.getResult();
                                    if(payingOrder!=null){
                                        view.showError(payingOrder.getOrderId());
                                    }else{
                                        view.showError("");
                                    }
                                    break;
                                case ResponceCode.ORDER_CHECKING:
                                    Order checkingOrder = data.getResult();
                                    if(checkingOrder!=null){
                                        String orderId = checkingOrder.getOrderId();
                                        view.showMessage(orderId);
                                    }else{
                                        view.showMessage("");
                                    }
                                    break;
                                // The next three codes pass the server message to showSuccess,
                                // showPrompt and showNotice in turn.
                                case ResponceCode.ORDER_DISPOSE_OTHER:
                                    view.showSuccess(message);
                                    break;
                                case ResponceCode.NO_ORDER_GIVEUP:
                                    view.showPrompt(message);
                                    break;
                                case ResponceCode.NO_ORDER_FINISH:
                                    view.showNotice(message);
                                    break;
                                // ORDER_DATA_NOT_MATCH has no case in this method, so it lands in
                                // this default branch with a single showUpdateError call.
                                default:
                                    //默认错误信息
                                    if(StringUtils.isNotBlank(message)){
                                        view.showUpdateError(String.format("错误码：%d\n错误消息：%s",code,message));
                                    }else{
                                        view.showUpdateError(String.format("错误码：%d\n错误消息：%s",code,"无"));
                                    }
                                    break;
                            }
                        }else{
                            // A null reply body reports a failure with a fixed text.
                            view.showUpdateError("订单提交失败");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if(view==null) return;
                        view.hideProgressDialog();
                    }

                    // The failure is logged even after detachView; the rest needs the view.
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("SubmitOrderPresenter---onError---"+ErrorMessages.getMessage(e));
                        if(view==null) return;
                        view.hideProgressDialog();
                        view.showUpdateError(ErrorMessages.getMessage(e));
                    }
                });
    }

    /**
     * Must be called before either request method.
     */
    @Override
    public void attachView(OrderCheckView orderCheckView) {
        view = orderCheckView;
    }

    @Override
    public void detachView() {
        // Cancelling stops further callbacks, and clearing the view makes any callback that still
        // runs return early.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }
}
