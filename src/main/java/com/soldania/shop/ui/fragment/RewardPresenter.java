/*
 * Loads staff pages and duty entries for a reward screen and submits duty staff changes, each as
 * an RxJava request to the shared Retrofit API service. Results are handled on the Android main
 * thread. Each callback first checks that a RewardView is still attached, then hides the progress
 * dialog if this call showed one, then dispatches on the server response code to a RewardView
 * method. Every request overwrites the single subscription field, so detachView can cancel only
 * the request started last. attachView must be called first, because the progress dialog or
 * network prompt is shown on the view before any null check.
 */
package com.soldania.shop.ui.fragment;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.DutiesStaffData;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.RewardDutiesResult;
import com.soldania.shop.models.entity.StaffData;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RewardPresenter implements RewardContract {

    /**
     * Holds only the latest request. Each of the three request methods assigns its new
     * Subscription here without touching the previous one.
     */
    private Subscription subscription;
    /**
     * Null before attachView and after detachView. The result callbacks test it and, when it is
     * null, only log and return.
     */
    private RewardView view;

    public RewardPresenter(Context context) {

    }

    /**
     * Requests page pageIndex of size pageSize, with the fixed third argument "0". isShowLoading
     * is captured as final so that the callbacks hide the dialog only if this call showed it. A
     * silent refresh with false therefore neither shows nor hides it.
     */
    public void loadStaffs(int pageIndex, int pageSize, final boolean isShowLoading) {
        if (isShowLoading) {
            // The dialog shown here is hidden in onCompleted after a normal finish or in onError
            // after a failure, in both cases only when isShowLoading is true.
            view.showProgressDialog("正在获取服务员数据...");
        }
        subscription = RetrofitManager.getInstance().getApiService().getStaffs(pageIndex, pageSize, "0")
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PageData<StaffData>>>() {
                    @Override
                    public void call(BaseResultData<PageData<StaffData>> pageDataBaseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PageData<StaffData>>>() {
                    @Override
                    public void onCompleted() {
                        // This guard keeps a callback that arrives after detachView from touching
                        // a null view. The outcome is then only logged.
                        if (view == null) {
                            LogUtil.logMessage("RewardPresenter---onCompleted(doGetStaff)---mView is empty");
                            return;
                        }
                        if (isShowLoading) {
                            view.hideProgressDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view == null) {
                            LogUtil.logMessage("RewardPresenter---onError(doGetStaff)---mView is empty");
                            return;
                        }
                        // The dialog is hidden first, then the logged error text is passed to
                        // showStaffError.
                        if (isShowLoading) {
                            view.hideProgressDialog();
                        }
                        LogUtil.logMessage("RewardPresenter---onError---" + ErrorMessages.errorMessage(e));
                        view.showStaffError(ErrorMessages.errorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PageData<StaffData>> baseResultData) {
                        if (view == null) {
                            LogUtil.logMessage("RewardPresenter---onNext(doGetStaff)---mView is empty");
                            return;
                        }
                        if (baseResultData != null) {
                            int code = baseResultData.getCode();
                            String message = baseResultData.getMessage();
                            // SUCCESS passes the whole PageData to showStaffs and EMPTY goes to
                            // showStaffEmpty. Any unlisted code goes to showStaffError in the
                            // two-line code and message form, with ResponceCode.getMessage(code)
                            // used when isNotBlank rejects the server message.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showStaffs(baseResultData.getResult());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(baseResultData.getMessage());
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(baseResultData.getMessage());
                                    break;
                                case ResponceCode.EMPTY:
                                    view.showStaffEmpty();
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showStaffError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showStaffError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            // A null body is reported as a staff error with a fixed message.
                            view.showStaffError("服务员数据获取失败");
                        }
                    }
                });
    }

    /**
     * Same request shape as loadStaffs, for the duty entries of dutyDate. dutyDate is passed on
     * with no local check.
     */
    public void loadDuty(String dutyDate, final boolean isShowLoading) {
        if (isShowLoading) {
            view.showProgressDialog("正在获取区间...");
        }
        subscription = RetrofitManager.getInstance().getApiService().getDuty(dutyDate)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<List<RewardDutiesResult>>>() {
                    @Override
                    public void call(BaseResultData<List<RewardDutiesResult>> listBaseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<List<RewardDutiesResult>>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            LogUtil.logMessage("RewardPresenter---onCompleted(doGetDuty)---mView is empty");
                            return;
                        }
                        if (isShowLoading) {
                            view.hideProgressDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view == null) {
                            LogUtil.logMessage("RewardPresenter---onError(doGetDuty)---mView is empty");
                            return;
                        }
                        if (isShowLoading) {
                            view.hideProgressDialog();
                        }
                        LogUtil.logMessage("RewardPresenter---onError---" + ErrorMessages.errorMessage(e));
                        // Request failures go to showDutyError, but unlisted codes and a null body
                        // in onNext go to loadDataFail. The view therefore receives duty failures
                        // through two different methods.
                        view.showDutyError(ErrorMessages.errorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<List<RewardDutiesResult>> dutiesDataBaseResultData) {
                        if (view == null) {
                            LogUtil.logMessage("RewardPresenter---onNext(doGetDuty)---mView is empty");
                            return;
                        }
                        if (dutiesDataBaseResultData != null) {
                            int code = dutiesDataBaseResultData.getCode();
                            String message = dutiesDataBaseResultData.getMessage();
                            switch (code) {
                                // SUCCESS hands the list to showDuties, and EMPTY below calls
                                // loadDataEmpty rather than a duty-specific method.
                                case ResponceCode.SUCCESS:
                                    view.showDuties(dutiesDataBaseResultData.getResult());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(dutiesDataBaseResultData.getMessage());
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(dutiesDataBaseResultData.getMessage());
                                    break;
                                case ResponceCode.EMPTY:
                                    view.loadDataEmpty();
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.loadDataFail(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.loadDataFail(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            view.loadDataFail("区间获取失败");
                        }
                    }
                });
    }

    /**
     * Unlike the two loads, this checks connectivity first. With no network it only shows a prompt
     * and returns, leaving subscription unchanged and starting no request.
     */
    public void updateDutyStaff2(DutiesStaffData staffData) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // Shown unconditionally, so onCompleted and onError hide it without an isShowLoading test.
        view.showProgressDialog("正在提交修改数据...");
        subscription = RetrofitManager.getInstance().getApiService().updateDutyStaff(staffData)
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
                        if (view == null) {
                            LogUtil.logMessage("RewardPresenter---onCompleted(doUpdateDutyStaff)---mView is empty");
                            return;
                        }
                        // Hidden only when the stream finishes normally. A failure hides it in
                        // onError instead.
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view == null) {
                            LogUtil.logMessage("RewardPresenter---onError(doUpdateDutyStaff)---mView is empty");
                            return;
                        }
                        view.hideProgressDialog();
                        LogUtil.logMessage("RewardPresenter---onError---" + ErrorMessages.errorMessage(e));
                        view.showUpdateError(ErrorMessages.errorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData baseResultData) {
                        if (view == null) {
                            LogUtil.logMessage("RewardPresenter---onNext(doUpdateDutyStaff)---mView is empty");
                            return;
                        }
                        if (baseResultData != null) {
                            int code = baseResultData.getCode();
                            String message = baseResultData.getMessage();
                            // There is no EMPTY case here, and EMPTY differs from all these labels
                            // (loadStaffs lists them together), so that code reaches default and
                            // is shown through showUpdateError. SUCCESS calls onUpdateSuccess
                            // without passing any data.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.onUpdateSuccess();
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(baseResultData.getMessage());
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(baseResultData.getMessage());
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showUpdateError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showUpdateError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }
                        } else {
                            view.showUpdateError("数据修改失败");
                        }
                    }
                });
    }

    @Override
    public void attachView(RewardView view) {
        // Must come before any load or update, since those call view methods before the request
        // starts.
        this.view = view;
    }

    @Override
    public void detachView() {
        // Skips a null field, which means no request was ever started, and a request that is
        // already unsubscribed. Earlier requests that were replaced in the field are not reached
        // here.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Cleared after unsubscribing, so any callback that still arrives finds null and returns
        // early.
        this.view = null;
    }
}
