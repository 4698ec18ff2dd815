/*
 * Drives a profit screen: loadProfits fetches a profit summary and loadProfitsRecord fetches one
 * page of profit records, each through the shared Retrofit API service off the main thread, with
 * results delivered on the Android main thread. Each reply is mapped to one ProfitView callback:
 * success data, an empty state, a forced update, a token rejection or a formatted failure.
 * attachView must be called before loadProfits, and detachView cancels the latest request and
 * clears the view so later callbacks return early.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.ProfitResult;
import com.soldania.shop.models.entity.ProfitsRecordResult;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.constent.ResponceCode;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ProfitsPresenterImpl implements ProfitPresenter {

    /**
     * Set by attachView and cleared by detachView, and each callback reads it when it runs rather
     * than when the request starts; every callback null-checks it, but loadProfits uses it before
     * subscribing.
     */
    private ProfitView view;
    /**
     * Holds only the most recent request, because each load call overwrites it; if a summary load
     * and a record load overlap, detachView cancels only whichever started last.
     */
    private Subscription subscription;

    public ProfitsPresenterImpl(Context context) {

    }

    @Override
    public void loadProfits() {
        // The view is not null-checked here, so calling loadProfits before attachView throws a
        // NullPointerException.
        view.showProgressDialog("正在获取收益...");
        // subscribeOn moves the network call off the main thread, and observeOn delivers every
        // Subscriber callback below on the main thread so the view can update widgets.
        subscription = RetrofitManager
                .getInstance()
                .getApiService()
                .getProfits()
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .unsubscribeOn(Schedulers.newThread())
                .doOnNext(new Action1<BaseResultData<ProfitResult>>() {
                    @Override
                    public void call(BaseResultData<ProfitResult> profitsBaseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<ProfitResult>>() {
                    @Override
                    public void onCompleted() {
                        // Drops callbacks that run after detachView has set view to null, for
                        // example when the request finishes while the screen is closing.
                        if (view == null) {
                            return;
                        }
                        // onCompleted and onError are exclusive terminal events, so the dialog
                        // opened above is hidden on exactly one of these two paths.
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logging happens before the view check, so the failure is recorded even
                        // when no view is attached.
                        LogUtil.logMessage("ProfitPresenter---onError---" + ErrorMessages.fromThrowable(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showProfitFail(ErrorMessages.fromThrowable(e));
                    }

                    @Override
                    public void onNext(BaseResultData<ProfitResult> profitsBaseResultData) {
                        if (view == null) {
                            return;
                        }
                        // A null body is not dereferenced; it is reported through showProfitFail
                        // with a fixed message.
                        if (profitsBaseResultData != null) {
                            int code = profitsBaseResultData.getCode();
                            String message = profitsBaseResultData.getMessage();
                            // Each code selects exactly one callback; SUCCESS passes getResult to
                            // showProfit, and any code not listed reaches the default branch.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showProfit(profitsBaseResultData.getResult());
                                    break;
                                // For the summary, 404000 is routed to onProfitEmpty instead of
                                // being shown as an error.
                                case ResponceCode.EMPTY:
                                    view.onProfitEmpty();
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(profitsBaseResultData.getMessage());
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(profitsBaseResultData.getMessage());
                                    break;
                                default:
                                    // The failure text puts the code and the message on two lines,
                                    // e.g. code 500 with message "timeout" gives
                                    // "错误码：500\n错误消息：timeout"; a message that isNotBlank rejects
                                    // is replaced by "无".
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showProfitFail(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showProfitFail(String.format("错误码：%d\n错误消息：%s", code, "无"));
                                    }
                                    break;
                            }
                        } else {
                            view.showProfitFail("收益获取失败");
                        }
                    }
                });
    }

    /**
     * Unlike loadProfits, this opens no progress dialog and does not touch view before
     * subscribing, so it can run before attachView and onCompleted has nothing to hide; page and
     * pageSize go to getProfitsRecord unchanged.
     */
    @Override
    public void loadProfitsRecord(int page, int pageSize) {
        subscription = RetrofitManager
                .getInstance()
                .getApiService()
                .getProfitsRecord(page, pageSize)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .unsubscribeOn(Schedulers.newThread())
                .doOnNext(new Action1<BaseResultData<PageData<ProfitsRecordResult>>>() {
                    @Override
                    public void call(BaseResultData<PageData<ProfitsRecordResult>> pageDataBaseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PageData<ProfitsRecordResult>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logged before the view check, as in loadProfits.
                        LogUtil.logMessage("ProfitPresenter---onError---" + ErrorMessages.fromThrowable(e));
                        if (view == null) {
                            return;
                        }
                        // Record failures use showRecordFail, which keeps them apart from summary
                        // failures reported through showProfitFail.
                        view.showRecordFail(ErrorMessages.fromThrowable(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PageData<ProfitsRecordResult>> pageDataBaseResultData) {
                        if (view == null) {
                            return;
                        }
                        if (pageDataBaseResultData != null) {
                            int code = pageDataBaseResultData.getCode();
                            String message = pageDataBaseResultData.getMessage();
                            // Same code mapping as loadProfits, except that success passes the
                            // PageData result to showProfitsRecords and failures go to
                            // showRecordFail.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showProfitsRecords(pageDataBaseResultData.getResult());
                                    break;
                                // For the records, 404000 goes to onRecordEmpty, while the summary
                                // load uses onProfitEmpty.
                                case ResponceCode.EMPTY:
                                    view.onRecordEmpty();
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showRecordFail(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showRecordFail(String.format("错误码：%d\n错误消息：%s", code, "无"));
                                    }
                                    break;
                            }
                        } else {
                            // A null body gets a fixed failure message instead of being
                            // dereferenced.
                            view.showRecordFail("收益明细获取失败");
                        }
                    }
                });
    }

    /**
     * Calling this again replaces the view that in-flight callbacks will use, since they read the
     * field when they fire.
     */
    @Override
    public void attachView(ProfitView view) {
        this.view = view;
    }

    /**
     * Only the request last stored in subscription is cancelled; the isUnsubscribed check skips
     * one that has already ended, and view is then cleared so callbacks return early.
     */
    @Override
    public void detachView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }
}
