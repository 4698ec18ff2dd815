/*
 * Fetches a promoter's share card list, and the rule for one card, from the server and passes the
 * outcome to a PromoterShareCardView. Both load methods check connectivity, open a non-cancelable
 * progress dialog and start a Retrofit request. The response is handled on the Android main thread
 * by an inline Subscriber that maps the response code to one view callback. The two methods share
 * one view field and one subscription field: setView must come first, and detach cancels only the
 * most recent request before dropping the view. List failures go to showShareCardError, while rule
 * failures go to showMessage.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.PromoterShareCard;
import com.soldania.shop.models.entity.PromoterShareCardResult;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;

import java.util.List;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class PromoterShareCardPresenterImpl implements PromoterPresenterContract {

    /**
     * Set by setView and cleared by detach. Both load methods use it before any null check.
     */
    private PromoterShareCardView view;
    /**
     * Shared by both load methods, so starting one replaces the reference held for the other.
     */
    private Subscription subscription;

    public PromoterShareCardPresenterImpl(Context context){}

    /**
     * Requests the whole card list. Nothing is checked beyond connectivity.
     */
    public void loadPromoterShareCard() {
        if(!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        view.showProgressDialogNoCancel("正在获取数据...");
        subscription = RetrofitManager.getInstance().getApiService().getPromoterShareCard()
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<List<PromoterShareCard>>>() {
                    @Override
                    public void call(BaseResultData<List<PromoterShareCard>> listBaseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<List<PromoterShareCard>>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        LogUtil.logMessage("PromoterShareCardPresenter---onError---"+ ErrorMessages.messageOf(e));
                        if (view == null) {
                            return;
                        }
                        // onCompleted does not follow an error, so the dialog is closed here
                        // before the error is shown.
                        view.hideProgressDialog();
                        view.showShareCardError(ErrorMessages.messageOf(e));
                    }

                    @Override
                    public void onNext(BaseResultData<List<PromoterShareCard>> baseResultData) {
                        if (view == null) {
                            return;
                        }
                        if (baseResultData != null) {
                            int code = baseResultData.getCode();
                            String message = baseResultData.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showShareCardList(baseResultData.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(baseResultData.getMessage());
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(baseResultData.getMessage());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                // An EMPTY code only hides the loading state. No list and no error
                                // are shown, and onCompleted still closes the progress dialog.
                                case ResponceCode.EMPTY:
                                    view.hideLoading();
                                    break;
                                // Unmatched codes show the code and a text on two lines. The text
                                // is the server's message, or ResponceCode.getMessage(code) when
                                // that message is blank.
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showShareCardError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showShareCardError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            // A null body gets fixed error text through the same list error
                            // callback.
                            view.showShareCardError("数据获取失败");
                        }
                    }
                });
    }

    /**
     * Loads the rule for one card. A blank activityId is rejected before any request. cardId is
     * passed on unchecked. page, the card's rule page, is handed back with the result.
     */
    public void loadPromoterShareCardRule(String cardId,String activityId, final int page) {
        if(!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // This check runs after the network check, so with no network a blank activityId is never
        // reported.
        if (StringUtils.isBlank(activityId)) {
            view.showMsg("activityId is empty");
            return;
        }
        view.showProgressDialogNoCancel("正在获取数据...");
        // page is final so the anonymous subscriber below can capture it. It comes back unchanged:
        // a call with page 2 ends in showShareCardResult(2, result).
        subscription = RetrofitManager.getInstance().getApiService().getPromoterShareCardRule(cardId,activityId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PromoterShareCardResult>>() {
                    @Override
                    public void call(BaseResultData<PromoterShareCardResult> resultDataBaseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PromoterShareCardResult>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        LogUtil.logMessage("PromoterShareCardPresenter---onError---"+ ErrorMessages.messageOf(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        // Every failure path of the rule request reports through showMessage,
                        // never through showShareCardError.
                        view.showMessage(ErrorMessages.messageOf(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PromoterShareCardResult> baseResultData) {
                        if (view == null) {
                            return;
                        }
                        if (baseResultData != null) {
                            int code = baseResultData.getCode();
                            String message = baseResultData.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showShareCardResult(page, baseResultData.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(baseResultData.getMessage());
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(baseResultData.getMessage());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                // Same two-line format as the list request, with
                                // ResponceCode.getMessage as the fallback text, but sent to
                                // showMessage.
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showMessage(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showMessage(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            // A null body is shown as a fixed message through showMessage.
                            view.showMessage("推广券规则和奖励获取失败");
                        }
                    }
                });
    }

    public void setView(PromoterShareCardView view) {
        this.view = view;
    }

    @Override
    public void detach() {
        // Cancels only the request started last, then clears the view so late callbacks of either
        // request return early.
        if (subscription!=null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        this.view = null;
    }
}
