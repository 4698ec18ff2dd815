/*
 * Sends a CheckData table query to the server and turns the BaseResultData<Order> reply into calls
 * on an attached OrderQueryView. attachView must come before checkByTable3, because that method
 * calls the view at once for the network message and the progress dialog. The request subscribes
 * on the io scheduler and its callbacks run on the Android main thread. There onNext dispatches on
 * the result code, and onCompleted or onError closes the dialog. detachView cancels the held
 * request and clears the view, so any callback that still runs returns early.
 */
package com.soldania.shop.ui.act.check;

import android.content.Context;

import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.CheckData;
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

/**
 * Queries an order by table for an OrderQueryView. It handles the same result codes as
 * SubmitOrderPresenter.checkByTable2, but reports success through showQueriedOrder and failures
 * through showOrderQueryFailure.
 */
public class CheckByTablePresenter implements OrderQueryPresenter {
    /**
     * Set by attachView and cleared by detachView; the subscriber callbacks test it for null
     * before using it.
     */
    private OrderQueryView view;
    /**
     * Holds the request started by checkByTable3 so detachView can cancel it.
     */
    private Subscription subscription;

    /**
     * The context argument is not stored or used.
     */
    public CheckByTablePresenter(Context context) {
    }

    // 根据台号查询
    public void checkByTable3(CheckData checkData) {
        // Without a network the view gets a message and the method returns, so no dialog opens and
        // no request starts.
        if(!NetworkUtil.isNetworkAvailable()){
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // This dialog is closed by onCompleted or onError of the subscriber below.
        view.showProgressDialog("正在提交订单...");
        // The request subscribes on the io scheduler, because in RxJava the subscribeOn nearest
        // the source takes effect; observeOn then delivers the callbacks on the main thread, where
        // the view may be touched.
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
                    public void onNext(BaseResultData<Order> orderBaseResultData) {
                        // A reply that arrives after detachView is dropped.
                        if(view==null) return;
                        if(orderBaseResultData!=null) {
                            int code = orderBaseResultData.getCode();
                            String message = orderBaseResultData.getMessage();
                            // Each known code goes to its own view hook, and most of them pass the
                            // server message; only SUCCESS reads the Order body.
                            switch (code) {
                                //查询账单成功
                                case ResponceCode.SUCCESS:
                                    Order order = orderBaseResultData.getResult();
                                    view.showQueriedOrder(order);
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
                                // These three codes all call showLoading and pass no data.
                                case ResponceCode.EMPTY:
                                case ResponceCode.NO_CHECKING_RECORD:
                                case ResponceCode.NO_ORDER:
                                    view.showLoading();
                                    break;
                                // ORDER_PAYING goes to showError and ORDER_CHECKING to
                                // showMessage, each with the order id from the result, or an empty
                                // string when the result is null.
                                case ResponceCode.ORDER_PAYING:
                                    Order payingOrder = orderBaseResultData.getResult();
                                    if(payingOrder!=null){
                                        view.showError(payingOrder.getOrderId());
                                    }else{
                                        view.showError("");
                                    }
                                    break;
                                case ResponceCode.ORDER_CHECKING:
                                    Order checkingOrder = orderBaseResultData.getResult();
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
                                // Any other code is shown as code and message on two lines. For
                                // example, code 600 with message "x" gives 错误码：600, a newline,
                                // then 错误消息：x; a blank message is shown as 无.
                                default:
                                    //默认错误信息
                                    if(StringUtils.isNotBlank(message)){
                                        view.showOrderQueryFailure(String.format("错误码：%d\n错误消息：%s",code,message));
                                    }else{
                                        view.showOrderQueryFailure(String.format("错误码：%d\n错误消息：%s",code,"无"));
                                    }
                                    break;
                            }
                        }else{
                            // A null reply body is reported as a failure with a fixed text.
                            view.showOrderQueryFailure("订单提交失败");
                        }
                    }

                    // Closes the dialog once the reply stream ends.
                    @Override
                    public void onCompleted() {
                        if(view==null) return;
                        view.hideProgressDialog();
                    }

                    // The failure is logged even after detachView; closing the dialog and showing
                    // the error text both need the view.
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("SubmitOrderPresenter---onError---"+ErrorMessages.getMessage(e));
                        if(view==null) return;
                        view.hideProgressDialog();
                        view.showOrderQueryFailure(ErrorMessages.getMessage(e));
                    }
                });
    }
    /**
     * Must be called before checkByTable3.
     */
    @Override
    public void attachView(OrderQueryView orderQueryView) {
        view = orderQueryView;
    }

    @Override
    public void detachView() {
        // Cancelling stops later callbacks, and clearing the view makes any callback that still
        // runs return early.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }
}
