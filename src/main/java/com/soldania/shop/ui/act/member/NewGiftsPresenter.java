/*
 * Fetches the new-member gift data when the device has network and hands the outcome to a
 * NewGiftsView. The request runs off the main thread and its callbacks return to it. There the
 * response code selects showNewGifts, showEmptyGifts, the update, token and 403011 handlers, or
 * showGiftsError. setView must come before loadNewGifts, and detachView cancels the stored request
 * and clears the view so late results are ignored.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;

import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.NewGiftsResult;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class NewGiftsPresenter implements NewGiftsPresenterContract {

    /**
     * Only the last loadNewGifts request is kept here for detachView to cancel.
     */
    private Subscription subscription;
    private NewGiftsView view;

    public NewGiftsPresenter(Context context) {

    }

    public void loadNewGifts() {
        // Without network the call ends with a showMsg notice and opens no dialog, so nothing
        // needs hiding later.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // The user cannot cancel this dialog, so it stays until onCompleted or onError hides it.
        view.showProgressDialogNoCancel("正在获取新人礼数据...");
        subscription = RetrofitManager.getInstance().getApiService().getNewGifts()
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<NewGiftsResult>>() {
                    @Override
                    public void call(BaseResultData<NewGiftsResult> newGiftsResultBaseResultData) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<NewGiftsResult>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("NewGiftsPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        // Transport errors and unexpected server codes both reach showGiftsError,
                        // giving the view one error path.
                        view.showGiftsError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<NewGiftsResult> newGiftsResultBaseResultData) {
                        if (view == null) {
                            return;
                        }
                        // A null body gets a fixed failure text instead of a call to showNewGifts
                        // with nothing.
                        if (newGiftsResultBaseResultData != null) {
                            int code = newGiftsResultBaseResultData.getCode();
                            String message = newGiftsResultBaseResultData.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showNewGifts(newGiftsResultBaseResultData.getResult());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(newGiftsResultBaseResultData.getMessage());
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(newGiftsResultBaseResultData.getMessage());
                                    break;
                                case ResponceCode.EMPTY:
                                    view.showEmptyGifts();
                                    break;
                                default:
                                    // A blank server message is replaced by
                                    // ResponceCode.getMessage(code), so the text still carries a
                                    // description next to the code.
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showGiftsError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showGiftsError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                            }
                        } else {
                            view.showGiftsError("新人礼数据获取失败");
                        }
                    }
                });
    }

    public void setView(NewGiftsView view) {
        this.view = view;
    }

    /**
     * A second call does nothing more: it finds the subscription already unsubscribed and view
     * already null.
     */
    public void detachView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }
}
