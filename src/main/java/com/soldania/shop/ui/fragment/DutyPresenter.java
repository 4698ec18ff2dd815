/*
 * Fetches a day's roster on an IO thread, handles the answer on the main thread and routes it by
 * response code to the attached DutyContract.View. On success, toDutyResults flattens each
 * region's periods into one staff list without repeats. attachView must come before loadDuty,
 * which shows the progress dialog without a null check on view. The callbacks all check view, so
 * once detachView has run (it also unsubscribes the running request), late results are dropped.
 */
package com.soldania.shop.ui.fragment;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.DutyResult;
import com.soldania.shop.models.entity.RewardDutiesResult;
import com.soldania.shop.models.entity.RewardPeriodResult;
import com.soldania.shop.models.entity.RewardStaffResult;
import com.soldania.shop.models.entity.StaffsResult;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter of the duty tabs: loads the day's roster ("1" today, "0" tomorrow) with getDuty and
 * hands the view one DutyResult per region, holding each staff member on duty in any of the
 * region's periods once.
 */
public class DutyPresenter {

    private DutyContract.View view;
    private Subscription subscription;

    /**
     * The context argument is not kept.
     */
    public DutyPresenter(Context context) {
    }

    public void attachView(DutyContract.View view) {
        this.view = view;
    }

    public void detachView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }

    /**
     * isShowLoading decides both whether the progress dialog opens here and whether the callbacks
     * close it, so the two stay paired.
     */
    public void loadDuty(String today, final boolean isShowLoading) {
        if (isShowLoading) {
            view.showProgressDialog("正在获取区间...");
        }
        subscription = RetrofitManager.getInstance().getApiService().getDuty(today)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<List<RewardDutiesResult>>>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted follows a successful onNext; RxJava never calls it after
                        // onError, which is why onError closes the dialog itself.
                        if (view != null && isShowLoading) {
                            view.hideProgressDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.logMessage("DutyPresenter---onError---" + ErrorMessages.getErrorMessage(throwable));
                        if (view == null) {
                            return;
                        }
                        if (isShowLoading) {
                            view.hideProgressDialog();
                        }
                        view.showError(ErrorMessages.getErrorMessage(throwable));
                    }

                    @Override
                    public void onNext(BaseResultData<List<RewardDutiesResult>> result) {
                        if (view == null) {
                            return;
                        }
                        // A null body gets the generic fetch-failure message instead of reaching
                        // the code switch, where getCode would throw.
                        if (result == null) {
                            view.showError("区间获取失败");
                            return;
                        }
                        int code = result.getCode();
                        String message = result.getMessage();
                        switch (code) {
                            case ResponceCode.SUCCESS:
                                view.showDutyList(toDutyResults(result.getResult()));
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
                            // Code 403011 has no ResponceCode constant here and is passed to
                            // loadActivitiedCodeIllegal with the server's message.
                            case 403011:
                                view.loadActivitiedCodeIllegal(message);
                                break;
                            default:
                                // Any other code shows the numeric code with the server message,
                                // or a fixed placeholder when the message is blank.
                                view.showError(String.format("错误码：%d\n错误消息：%s", code,
                                        StringUtils.isNotBlank(message) ? message : "无"));
                                break;
                        }
                    }
                });
    }

    /**
     * Builds one DutyResult per region in server order. A null or empty duties list gives an empty
     * list, and a region with no periods or staff still appears with an empty staff list.
     */
    private static List<DutyResult> toDutyResults(List<RewardDutiesResult> duties) {
        List<DutyResult> regions = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(duties)) {
            for (RewardDutiesResult duty : duties) {
                List<StaffsResult> staffs = new ArrayList<>();
                // Holds the ids seen in this region only, so one person can appear under several
                // regions but only once within each.
                Set<String> staffIds = new HashSet<>();
                if (CollectionUtils.isNotEmpty(duty.getPeriods())) {
                    for (RewardPeriodResult period : duty.getPeriods()) {
                        if (CollectionUtils.isNotEmpty(period.getStaffs())) {
                            for (RewardStaffResult staff : period.getStaffs()) {
                                // Set.add returns false for a repeated id, so the first occurrence
                                // wins and order is kept: periods [A, B] and [B, C] give staff [A,
                                // B, C].
                                if (staffIds.add(staff.getId())) {
                                    staffs.add(staff);
                                }
                            }
                        }
                    }
                }
                regions.add(new DutyResult(duty.getRegionId(), duty.getRegionName(), staffs));
            }
        }
        return regions;
    }
}
