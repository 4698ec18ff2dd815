/*
 * Drives a reservation screen: it fetches the reservable dates, fetches the tables for a chosen
 * date and time slot, and submits a reservation, each through the shared Retrofit API service.
 * Each request is an RxJava Observable whose results are delivered on the Android main thread,
 * where a switch on the server response code picks which ReserveTableView method to call.
 * attachView must come before any load or submit call, because every callback reaches the view
 * through that field. detachView clears the field after cancelling the pending requests.
 */
package com.soldania.shop.ui.fragment;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.ReserveTableData;
import com.soldania.shop.models.entity.ReserveTableResult;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.StringUtils;

import java.util.List;

import rx.functions.Action1;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the reservation screen. Each load or submit call adds its request to
 * subscriptions, so detachView cancels every request still running.
 */
public class ReservePresenter implements ReserveTableContract {
    /**
     * Set by attachView and set to null by detachView. Every result callback below reports through
     * this field.
     */
    private ReserveTableView view;
    /**
     * Lives as long as the presenter. detachView calls clear rather than unsubscribe, which
     * cancels the held requests but leaves the container usable, so after a later attachView, new
     * loads can still add their requests to it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Sent unchanged as the only argument of getReserveDates. Nothing in this class changes it, so
     * every date request carries 30.
     */
    private int days = 30;

    public ReservePresenter(Context context) {

    }

    @Override
    public void loadReserveDates() {
        // Subscribing here starts the date request, and the returned Subscription goes into
        // subscriptions so that detachView can cancel it.
        subscriptions.add(RetrofitManager.getInstance().getApiService().getReserveDates(days)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<List<String>>>() {
                    @Override
                    public void call(BaseResultData<List<String>> baseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<List<String>>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure of the request itself, as opposed to an error code in the
                        // body, is reported through the same showReserveError method that the
                        // default case of onNext uses, and the same text is logged.
                        view.showReserveError(ErrorMessages.errorMessage(e));
                        LogUtil.logMessage("ReservePresenter---onError---" + ErrorMessages.errorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<List<String>> resultData) {
                        // A null body is treated as a failure and shown with a fixed message
                        // instead of being dispatched by code.
                        if (resultData != null) {
                            int code = resultData.getCode();
                            String message = resultData.getMessage();
                            // SUCCESS passes the date list to showTableList, the update and token
                            // codes go to their own view handlers with the server message, and the
                            // literal 403011 goes to loadActivitiedCodeIllegal. This switch has no
                            // EMPTY case, and EMPTY is distinct from these labels (the switch in
                            // loadReserveTables lists them all together), so an EMPTY code ends in
                            // default.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showTableList(resultData.getResult());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(resultData.getMessage());
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(resultData.getMessage());
                                    break;
                                default:
                                    // ResponceCode.getMessage(code) is used only when isNotBlank
                                    // rejects the server message. Both branches build the same
                                    // two-line text, code first and message second, so code 500
                                    // with message "busy" shows 500 on the first line and "busy"
                                    // on the second.
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showReserveError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showReserveError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            view.showReserveError("预定信息获取失败");
                        }
                    }
                }));
    }

    @Override
    public void loadReserveTables(String date, String time) {

        // Both checks return before any request is built. A missing date or time therefore never
        // reaches the server.
        if (StringUtils.isBlank(date)) {
            view.showMsg("请选择日期");
            return;
        }

        if (StringUtils.isBlank(time)) {
            view.showMsg("请选择时段");
            return;
        }

        // Both arguments have passed the blank checks above. This request's Subscription joins the
        // others in subscriptions.
        subscriptions.add(RetrofitManager.getInstance().getApiService().getReserveTables(date, time)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<ReserveTableResult>>() {
                    @Override
                    public void call(BaseResultData<ReserveTableResult> reserveTableResultBaseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<ReserveTableResult>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Table failures go to showTableWarning rather than showReserveError, so
                        // table problems and date problems reach the view through different
                        // methods.
                        view.showTableWarning(ErrorMessages.errorMessage(e));
                        LogUtil.logMessage("ReservePresenter---onError---" + ErrorMessages.errorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<ReserveTableResult> resultData) {
                        if (resultData != null) {
                            int code = resultData.getCode();
                            String message = resultData.getMessage();
                            switch (code) {
                                // SUCCESS hands the ReserveTableResult to showReserveResult, while
                                // EMPTY calls onCancelSuccess. The remaining codes mirror
                                // loadReserveDates, except that default and a null body report
                                // through showTableWarning.
                                case ResponceCode.SUCCESS:
                                    view.showReserveResult(resultData.getResult());
                                    break;
                                case ResponceCode.EMPTY:
                                    view.onCancelSuccess();
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(resultData.getMessage());
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(resultData.getMessage());
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showTableWarning(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showTableWarning(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            view.showTableWarning("桌台信息获取失败");
                        }
                    }
                }));
    }

    @Override
    public void submitReserve(ReserveTableData reserveTablesData) {
        // No local check runs before this request, so reserveTablesData is sent exactly as the
        // caller built it.
        subscriptions.add(RetrofitManager.getInstance().getApiService().doReserves(reserveTablesData)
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

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Submit failures use showCancelError, the same method used by the default
                        // code case and the null-body case below.
                        view.showCancelError(ErrorMessages.errorMessage(e));
                        LogUtil.logMessage("ReservePresenter---onError---" + ErrorMessages.errorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData resultData) {
                        if (resultData != null) {
                            int code = resultData.getCode();
                            String message = resultData.getMessage();
                            switch (code) {
                                // SUCCESS calls showEmptyTables and EMPTY calls onCancelSuccess.
                                // Neither passes any result data to the view.
                                case ResponceCode.SUCCESS:
                                    view.showEmptyTables();
                                    break;
                                case ResponceCode.EMPTY:
                                    view.onCancelSuccess();
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(resultData.getMessage());
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(resultData.getMessage());
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showCancelError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showCancelError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            view.showCancelError("预定失败");
                        }
                    }
                }));
    }

    @Override
    public void attachView(ReserveTableView view) {
        // Must run before any load or submit call, since those callbacks reach the view only
        // through this field.
        this.view = view;
    }

    @Override
    public void detachView() {
        // Unsubscribing first stops further callbacks for those requests before view is cleared.
        subscriptions.clear();
        this.view = null;
    }
}
