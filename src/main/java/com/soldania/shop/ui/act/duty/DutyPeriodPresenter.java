/*
 * Loads the duty periods for one region and day and hands them to the view, mapping each result
 * code to one view callback. The request runs on the io scheduler and answers on the main thread.
 * Its Subscription is kept so detachView can cancel it, and after detachView every callback
 * returns at its view null check.
 */
package com.soldania.shop.ui.act.duty;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.entity.DutyPeriodResult;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.constent.ResponceCode;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter of DutyPeriodActivity: loads one region's duty periods of a day ("1" today, "0"
 * tomorrow), each with its staff on duty.
 */
public class DutyPeriodPresenter {

    /**
     * Must be attached before loadPeriods, which uses it at once when isShowLoading is true.
     */
    private DutyPeriodContract.View view;
    /**
     * Holds the latest loadPeriods call; detachView cancels it if it is still running.
     */
    private Subscription subscription;

    public DutyPeriodPresenter(Context context) {
    }

    public void attachView(DutyPeriodContract.View view) {
        this.view = view;
    }

    public void detachView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }

    /**
     * today and regionId go to getDutyPeriods unchanged. With isShowLoading false, no dialog is
     * shown and none is hidden. There is no network check here: offline, the call ends in onError
     * and showError.
     */
    public void loadPeriods(String today, String regionId, final boolean isShowLoading) {
        if (isShowLoading) {
            view.showProgressDialog("正在获取时段...");
        }
        subscription = RetrofitManager.getInstance().getApiService().getDutyPeriods(today, regionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<List<DutyPeriodResult>>>() {
                    @Override
                    public void onCompleted() {
                        // On a normal end the dialog is hidden here, after onNext has run. Rx does
                        // not call onCompleted after onError, so onError hides the dialog itself.
                        if (view != null && isShowLoading) {
                            view.hideProgressDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.logMessage("DutyPeriodPresenter---onError---" + ErrorMessages.getErrorMessage(throwable));
                        if (view == null) {
                            return;
                        }
                        if (isShowLoading) {
                            view.hideProgressDialog();
                        }
                        view.showError(ErrorMessages.getErrorMessage(throwable));
                    }

                    @Override
                    public void onNext(BaseResultData<List<DutyPeriodResult>> result) {
                        if (view == null) {
                            return;
                        }
                        // A null body is reported as a failure; the dialog still goes at
                        // onCompleted.
                        if (result == null) {
                            view.showError("时段获取失败");
                            return;
                        }
                        int code = result.getCode();
                        String message = result.getMessage();
                        switch (code) {
                            case ResponceCode.SUCCESS:
                                view.showPeriods(result.getResult());
                                break;
                            case ResponceCode.EMPTY:
                                view.showEmpty();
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
                                // E.g. code 500 with a blank message shows "错误码：500\n错误消息：无".
                                view.showError(String.format("错误码：%d\n错误消息：%s", code,
                                        StringUtils.isNotBlank(message) ? message : "无"));
                                break;
                        }
                    }
                });
    }
}
