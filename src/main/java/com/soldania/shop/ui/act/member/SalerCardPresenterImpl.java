/*
 * Fetches one saler's card by id from the server and reports it to a SalerCardView. loadSalerCard
 * checks connectivity, opens a non-cancelable progress dialog and starts a Retrofit request. The
 * response is handled on the Android main thread by an inline Subscriber that maps the response
 * code to one view callback. setView must be called before loadSalerCard. detach cancels the
 * pending request and clears the view, so late callbacks return early.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.SalerCardResult;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class SalerCardPresenterImpl implements SalerCardPresenter {


    /**
     * Set by setView and cleared by detach. loadSalerCard uses it before any null check, so it
     * must be set first.
     */
    private SalerCardView view;
    /**
     * Refers to the latest request only. A second loadSalerCard replaces it, and detach cancels
     * that one.
     */
    private Subscription subscription;

    public SalerCardPresenterImpl(Context context){}

    /**
     * salerId is passed to getSalerCard without a blank or null check.
     */
    public void loadSalerCard(String salerId) {
        if(!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        view.showProgressDialogNoCancel("正在获取数据...");
        subscription = RetrofitManager.getInstance().getApiService().getSalerCard(salerId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<SalerCardResult>>() {
                    @Override
                    public void call(BaseResultData<SalerCardResult> salerCardResultBaseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<SalerCardResult>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        // Called only when no error occurred, after onNext has shown the card or
                        // an error.
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("SalerCardPresenter---onError---"+ ErrorMessages.messageOf(e));
                        if (view == null) {
                            return;
                        }
                        // onError replaces onCompleted, so the dialog is hidden here as well
                        // before the error is shown.
                        view.hideProgressDialog();
                        view.showSalerCardError(ErrorMessages.messageOf(e));
                    }

                    @Override
                    public void onNext(BaseResultData<SalerCardResult> salerCardResultBaseResultData) {
                        if (view == null) {
                            return;
                        }
                        if (salerCardResultBaseResultData != null) {
                            int code = salerCardResultBaseResultData.getCode();
                            String message = salerCardResultBaseResultData.getMessage();
                            // SUCCESS shows the card. The next three codes go to the shared
                            // BaseView handlers with the server message. Every other code ends in
                            // showSalerCardError.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showSalerCard(salerCardResultBaseResultData.getResult());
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
                                // An unmatched code is shown with the code on one line and a text
                                // on the next. The text is the server message, or
                                // ResponceCode.getMessage(code) when that message is blank.
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showSalerCardError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showSalerCardError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            // A null body is reported as an error with fixed text, not as an
                            // exception.
                            view.showSalerCardError("数据获取失败");
                        }
                    }
                });
    }

    public void setView(SalerCardView view) {
        this.view = view;
    }

    @Override
    public void detach() {
        // Unsubscribing comes before clearing view, so no further delivery reaches a released
        // screen.
        if (subscription!=null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        this.view = null;
    }
}
