/*
 * Submits an edit of one supply time slot: updateTimes checks connectivity, sends the data for
 * timesId through the Retrofit API service off the main thread, and maps the reply on the main
 * thread to an UpdateTimesView callback. The shared view and subscription fields let detachView
 * cancel the request and silence its callbacks. attachView must be called before updateTimes.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.entity.TimesData;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.constent.ResponceCode;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateTimesPresenterImpl implements RecordPresenter{

    /**
     * updateTimes uses it before any null check, so it must be attached first; the callbacks
     * null-check it because detachView may clear it.
     */
    private UpdateTimesView view;
    /**
     * Holds the request from the latest updateTimes call; once a new call starts, detachView can
     * no longer cancel the earlier one.
     */
    private Subscription subscription;

    public UpdateTimesPresenterImpl(Context context) {

    }

    @Override
    public void updateTimes(String timesId, TimesData data) {
        // Without a network the method reports through showMsg and returns before opening the
        // progress dialog, so no request is made and no dialog is left open.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        view.showProgressDialog("正在修改供应时段...");
        subscription = RetrofitManager
                .getInstance()
                .getApiService()
                .doUpdateTimes(timesId, data)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .unsubscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onCompleted() {
                        // Skips the UI work when detachView has already cleared the view.
                        if (view == null) {
                            return;
                        }
                        // Hides the dialog opened before subscribing; onError hides it instead
                        // when the request fails.
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logged before the view check, so failures are recorded even without a
                        // view.
                        LogUtil.logMessage("UpdateTimesPresenter---onError---" + ErrorMessages.fromThrowable(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showError(ErrorMessages.fromThrowable(e));
                    }

                    @Override
                    public void onNext(BaseResultData baseResultData) {
                        if (view == null) {
                            return;
                        }
                        if (baseResultData != null) {
                            int code = baseResultData.getCode();
                            String message = baseResultData.getMessage();
                            // There is no MANDATORY_UPDATE or EMPTY case here, so those codes
                            // reach the default branch and are shown through showError like any
                            // other unlisted code.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.onUpdateSuccess();
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                default:
                                    // E.g. code 500 with message "busy" gives
                                    // "错误码：500\n错误消息：busy", and "无" stands in when isNotBlank
                                    // rejects the message.
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showError(String.format("错误码：%d\n错误消息：%s", code, "无"));
                                    }
                                    break;
                            }
                        } else {
                            // A null body is reported with a fixed message instead of being
                            // dereferenced.
                            view.showError("供应时段修改失败");
                        }
                    }
                });
    }

    @Override
    public void attachView(UpdateTimesView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Cancels the pending edit, if any, before clearing view so later callbacks return early.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }
}
