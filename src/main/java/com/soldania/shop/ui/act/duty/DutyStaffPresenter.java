/*
 * Loads the staff list for one region and period of a day and submits the edited duty roster; each
 * call maps result codes to one view callback. Both calls run on the io scheduler, answer on the
 * main thread and store their Subscription in one field, so detachView cancels only the most
 * recent one. Any earlier call that finishes later stops at its view null check. Loading reports
 * errors through showError, while the update reports them through showFailure and its offline case
 * through showMessage.
 */
package com.soldania.shop.ui.act.duty;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.entity.DutiesStaffData;
import com.soldania.shop.models.entity.DutyStaffResult;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.constent.ResponceCode;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter of DutyStaffActivity: loads the staff of one region and period of a day, each marked
 * on duty or not, and submits the ids of those on duty with updateDutyStaff.
 */
public class DutyStaffPresenter {

    /**
     * Must be attached before any call, since both methods use it before their request goes out.
     */
    private DutyStaffContract.View view;
    /**
     * Holds whichever of loadStaffs or updateStaffs ran last.
     */
    private Subscription subscription;

    public DutyStaffPresenter(Context context) {
    }

    public void attachView(DutyStaffContract.View view) {
        this.view = view;
    }

    public void detachView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }

    /**
     * The arguments go to getDutyStaffs unchanged. With isShowLoading false, the dialog is neither
     * shown nor hidden. There is no network check: offline, onError reports the failure through
     * showError.
     */
    public void loadStaffs(String today, String regionId, String period, final boolean isShowLoading) {
        if (isShowLoading) {
            view.showProgressDialog("正在获取服务员数据...");
        }
        subscription = RetrofitManager.getInstance().getApiService().getDutyStaffs(today, regionId, period)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<List<DutyStaffResult>>>() {
                    @Override
                    public void onCompleted() {
                        // On a normal end the dialog is hidden here, after onNext. Rx does not run
                        // onCompleted after an error, so onError hides the dialog itself.
                        if (view != null && isShowLoading) {
                            view.hideProgressDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.logMessage("DutyStaffPresenter---onError---" + ErrorMessages.getErrorMessage(throwable));
                        if (view == null) {
                            return;
                        }
                        if (isShowLoading) {
                            view.hideProgressDialog();
                        }
                        view.showError(ErrorMessages.getErrorMessage(throwable));
                    }

                    @Override
                    public void onNext(BaseResultData<List<DutyStaffResult>> result) {
                        if (view == null) {
                            return;
                        }
                        // A null body is shown as an error; onCompleted still removes the dialog.
                        if (result == null) {
                            view.showError("服务员数据获取失败");
                            return;
                        }
                        int code = result.getCode();
                        String message = result.getMessage();
                        // EMPTY goes to showEmpty rather than showError, so an empty staff list is
                        // not shown as a failure.
                        switch (code) {
                            case ResponceCode.SUCCESS:
                                view.showStaffs(result.getResult());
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

    /**
     * Unlike loadStaffs, this checks the network first and always shows the dialog. staffData is
     * sent as the caller built it.
     */
    public void updateStaffs(DutiesStaffData staffData) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMessage("网络异常，请检查本机网络设置");
            return;
        }
        view.showProgressDialog("正在提交修改数据...");
        subscription = RetrofitManager.getInstance().getApiService().updateDutyStaff(staffData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onCompleted() {
                        // Hides the dialog after onNext on a normal end; onError hides it on
                        // failure.
                        if (view != null) {
                            view.hideProgressDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.logMessage("DutyStaffPresenter---onError---" + ErrorMessages.getErrorMessage(throwable));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showFailure(ErrorMessages.getErrorMessage(throwable));
                    }

                    @Override
                    public void onNext(BaseResultData result) {
                        if (view == null) {
                            return;
                        }
                        // A null body is reported through showFailure; onCompleted still hides the
                        // dialog.
                        if (result == null) {
                            view.showFailure("数据修改失败");
                            return;
                        }
                        int code = result.getCode();
                        String message = result.getMessage();
                        // There is no EMPTY case here: a 404000 from the update falls to default
                        // and shows as a failure with its code.
                        switch (code) {
                            case ResponceCode.SUCCESS:
                                view.onUpdateSuccess();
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
                                // E.g. code 500 and message "busy" show "错误码：500\n错误消息：busy"
                                // through showFailure.
                                view.showFailure(String.format("错误码：%d\n错误消息：%s", code,
                                        StringUtils.isNotBlank(message) ? message : "无"));
                                break;
                        }
                    }
                });
    }
}
