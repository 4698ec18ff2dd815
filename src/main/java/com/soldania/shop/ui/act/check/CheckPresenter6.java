/*
 * Asks the server to give up payment on an order and sends the reply code to a CheckView4.
 * doGiveupPay2 checks the network and the order id, cancels any request still pending, and then
 * subscribes on the io scheduler; it handles the reply on the Android main thread. attachView must
 * come before doGiveupPay2, since the checks call the view at once. detachView cancels the request
 * and clears the view.
 */
package com.soldania.shop.ui.act.check;

import android.content.Context;

import com.soldania.shop.models.constent.ResponceCode;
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

public class CheckPresenter6 implements CheckPresenterContract {

    /**
     * Set by attachView and cleared by detachView; the progress and failure paths test it for null
     * first.
     */
    private CheckView4 view;
    /**
     * Holds the latest give-up request so a repeat call or detachView can cancel it.
     */
    private Subscription subscription;

    /**
     * The context argument is not stored.
     */
    public CheckPresenter6(Context context) {
    }

    // 放弃付款
    public void doGiveupPay2(String orderId) {
        // Each failed precondition shows a message and returns before any dialog or request.
        if(!NetworkUtil.isNetworkAvailable()){
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // A blank order id stops here, so the server is never asked with an empty id.
        if(StringUtils.isBlank(orderId)){
            view.showMsg("orderId不能为空");
            return;
        }
        view.showProgressDialog("数据加载...");
        // Only one give-up request is tracked: a repeat call cancels the earlier one before
        // replacing the reference, so the old reply never reaches the view.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // The request subscribes on io, since the subscribeOn nearest the source takes effect;
        // observeOn delivers the callbacks on the main thread.
        subscription = RetrofitManager.getInstance().getApiService().doGiveupPay(orderId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData baseResultData) {

                    }
                }).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onCompleted() {
                        if(view==null) return;//退出当前界面时，onComplete()不会崩溃
                        view.hideProgressDialog();
                    }
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("CheckPresenter---onError---"+ErrorMessages.getMessage(e));
                        if(view==null) return;//退出当前界面时，onError()不会崩溃
                        view.hideProgressDialog();
                        // Request failures reach the view through loadDataFail, the same hook the
                        // default case uses.
                        view.loadDataFail(ErrorMessages.getMessage(e));
                    }
                    @Override
                    public void onNext(BaseResultData data) {
                        // A null body falls to the else branch and gets a fixed failure text.
                        if(data!=null) {
                            int code = data.getCode();
                            String message = data.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.loadGiveUpPaySuccess();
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
                                // NO_ORDER, NO_ORDER_GIVEUP and NO_ORDER_FINISH each have their
                                // own hook; only the last two pass the server message.
                                case ResponceCode.NO_ORDER:
                                    view.loadOrderNotFound();
                                    break;
                                case ResponceCode.NO_ORDER_GIVEUP:
                                    view.loadOrderStatusError(message);
                                    break;
                                case ResponceCode.NO_ORDER_FINISH:
                                    view.loadOrderLocked(message);
                                    break;
                                // Other codes become code plus message on two lines. A blank
                                // server message is replaced by ResponceCode.getMessage(code), not
                                // by a fixed word.
                                default:
                                    if(StringUtils.isNotBlank(message)){
                                        view.loadDataFail(String.format("错误码：%d\n错误消息：%s",code,message));
                                    }else{
                                        view.loadDataFail(String.format("错误码：%d\n错误消息：%s",code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        }else{
                            view.loadDataFail("数据加载失败");
                        }
                    }
                });
    }

    @Override
    public void attachView(CheckView4 view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Cancelling the request keeps its reply from reaching the view; the view is then cleared.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }
}
