/*
 * Asks the server to give up checking an order and reports the outcome to a GiveUpCheckView.
 * giveUpCheck2 rejects a missing network or blank orderId through showMsg, opens a progress
 * dialog, sends orderId and reserve to giveUpCheck on the io scheduler, and handles the reply on
 * the main thread. Each response code leads to one view callback, and transport failures, null
 * replies and unlisted codes all end in showGiveUpCheckError. attachView must come first, and
 * detachView cancels the request and clears the view so late callbacks return early.
 */
package com.soldania.shop.ui.act.check;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.CheckResult;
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
 * 核销订单放弃
 */
public class GiveUpCheckPresenterImpl implements GiveUpCheckPresenter {


    /**
     * Set by attachView, cleared by detachView; every Rx callback checks it before use.
     */
    private GiveUpCheckView view;
    /**
     * Holds only the latest giveUpCheck call, which detachView cancels.
     */
    private Subscription subscription;

    public GiveUpCheckPresenterImpl(Context context) {
    }

    /**
     * reserve is not checked: it goes into the request map as given, and a HashMap accepts null.
     */
    public void giveUpCheck2(String orderId, String reserve) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(orderId)) {
            view.showMsg("orderId不能都为空");
            return;
        }
        // Shown only after both guards pass; hidden by onError or onCompleted, whichever ends the
        // stream.
        view.showProgressDialog("数据加载中...");
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("reserve", reserve);
        subscription = RetrofitManager.getInstance().getApiService()
                .giveUpCheck(params)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<CheckResult>>() {
                    @Override
                    public void call(BaseResultData<CheckResult> baseResultData) {
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<CheckResult>>() {

                    // Failures never reach the code switch; the text that is logged is also what
                    // the view shows, and the dialog is hidden here since onCompleted will not
                    // run.
                    @Override
                    public void onError(Throwable t) {
                        LogUtil.logMessage("GiveUpCheckPresenter---onError---" + ErrorMessages.getErrorMessage(t));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showGiveUpCheckError(ErrorMessages.getErrorMessage(t));
                    }

                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onNext(BaseResultData<CheckResult> result) {
                        if (view == null) {
                            return;
                        }
                        if (result != null) {
                            int code = result.getCode();
                            String msg = result.getMessage();
                            // SUCCESS carries no data to the view; onGiveUpSuccess is called
                            // without reading the payload.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.onGiveUpSuccess();
                                    break;
                                // Here showError receives the order id from the payload, not
                                // message text, and an empty string when the payload is null.
                                case ResponceCode.ORDER_PAYING:
                                    CheckResult res = result.getResult();
                                    if (res != null) {
                                        String orderId = res.getOrderId();
                                        view.showError(orderId);
                                    } else {
                                        view.showError("");
                                    }
                                    break;
                                case ResponceCode.ORDER_DISPOSE_OTHER:
                                    view.showGiveUpBusinessError(msg);
                                    break;
                                // These three codes share one branch and call
                                // onGiveUpOrderNotFound without the server message.
                                case ResponceCode.EMPTY:
                                case ResponceCode.NO_CHECKING_RECORD:
                                case ResponceCode.NO_ORDER:
                                    view.onGiveUpOrderNotFound();
                                    break;
                                case ResponceCode.NO_ORDER_GIVEUP:
                                    view.showGiveUpNotFound(msg);
                                    break;
                                case ResponceCode.NO_ORDER_FINISH:
                                    view.showGiveUpPhysicalError(msg);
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
                                // Unlisted codes give 错误码 and the number, then 错误消息 and the server
                                // message; a blank message is replaced by the literal 无 rather
                                // than ResponceCode.getMessage(code).
                                default:
                                    if (StringUtils.isNotBlank(msg)) {
                                        view.showGiveUpCheckError(String.format("错误码：%d\n错误消息：%s", code, msg));
                                    } else {
                                        view.showGiveUpCheckError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            // A null reply ends in a fixed failure text instead of an exception.
                            view.showGiveUpCheckError("订单放弃失败");
                        }
                    }
                });
    }


    @Override
    public void attachView(GiveUpCheckView view) {
        this.view = view;
    }


    /**
     * Cancels the pending request if live and clears view, so a queued callback finds null and
     * returns.
     */
    @Override
    public void detachView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }


}
