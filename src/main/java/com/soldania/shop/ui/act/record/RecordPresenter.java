/*
 * Fetches one page of a chosen record list from the order API and hands the outcome to the
 * attached view. Each public loader picks an ApiService query for its record type, passes it the
 * page and count, and hands the request to load. load runs it on an IO thread and delivers the
 * result on the main thread. The view and the latest subscription are shared state: attachView
 * must run before any load, and detachView cancels the latest request and clears the view so late
 * callbacks are ignored.
 */
package com.soldania.shop.ui.act.record;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.base.ScanTarget;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.Record;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.api.ApiService;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for RecordDataActivity: one paged record list per record type, read from the same
 * order endpoints as RecordDataPresenter2. 200 goes to showPageData, 404000 to showEmpty, the
 * shared session codes to the BaseView callbacks and anything else to showError. Quick-pay orders
 * (909) are listed by the consume endpoint together with the 901 orders; ApiService has no
 * separate list for them.
 */
class RecordPresenter implements ScanTarget<RecordDataContract.RecordDataView> {

    /**
     * Set by attachView and cleared by detachView; the callbacks check it for null because a
     * response can arrive after detach.
     */
    private RecordDataContract.RecordDataView view;
    /**
     * Holds only the most recent request; each new load overwrites it, so detachView cancels just
     * that one.
     */
    private Subscription subscription;

    RecordPresenter(Context context) {
    }

    public void loadConsumeRecords(int page, int count, boolean showProgress) {
        load(api().queryCheckRecord(page, count), showProgress);
    }

    public void loadQuickPayRecords(int page, int count, boolean showProgress) {
        load(api().queryCheckRecord(page, count), showProgress);
    }

    public void loadRechargeRecords(int page, int count, boolean showProgress) {
        load(api().queryChargeRecord(page, count), showProgress);
    }

    public void loadMemberUpgradeRecords(int page, int count, boolean showProgress) {
        load(api().queryUpGradeRecord(page, count), showProgress);
    }

    public void loadLotteryRecords(int page, int count, boolean showProgress) {
        load(api().queryLotteryRecord(page, count), showProgress);
    }

    public void loadMallRecords(int page, int count, boolean showProgress) {
        load(api().queryBuyRecord(page, count), showProgress);
    }

    public void loadRewardRecords(int page, int count, boolean showProgress) {
        load(api().queryRewardRecord(page, count), showProgress);
    }

    public void loadVirtualRechargeRecords(int page, int count, boolean showProgress) {
        load(api().queryWxChargeRecord(page, count), showProgress);
    }

    public void loadVirtualMemberUpgradeRecords(int page, int count, boolean showProgress) {
        load(api().queryWxUpGradeRecord(page, count), showProgress);
    }

    public void loadVirtualBargainRecords(int page, int count, boolean showProgress) {
        load(api().queryGrouponRecord(page, count), showProgress);
    }

    public void loadVirtualLotteryRecords(int page, int count, boolean showProgress) {
        load(api().queryWxLotteryRecord(page, count), showProgress);
    }

    public void loadVirtualMallRecords(int page, int count, boolean showProgress) {
        load(api().queryWxBuyRecord(page, count), showProgress);
    }

    /**
     * Fetched from the RetrofitManager singleton on every call rather than cached in a field.
     */
    private ApiService api() {
        return RetrofitManager.getInstance().getApiService();
    }

    private void load(Observable<BaseResultData<PageData<Record>>> request, final boolean showProgress) {
        // Returns before any request or progress dialog starts, so there is nothing to hide and
        // subscription keeps its previous value.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMessage("网络异常，请检查本机网络设置");
            return;
        }
        if (showProgress) {
            view.showProgressDialog("获取记录...");
        }
        // The request runs on the IO scheduler while every view callback runs on the Android main
        // thread, as UI calls require.
        subscription = request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PageData<Record>>>() {
                    // In RxJava 1 a successful stream calls onCompleted after onNext, so the
                    // dialog is hidden here for every onNext branch, including those that call
                    // showError.
                    @Override
                    public void onCompleted() {
                        if (view != null && showProgress) {
                            view.hideProgressDialog();
                        }
                    }

                    // onCompleted is not called after an error, so this path has to hide the
                    // progress dialog itself.
                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.logMessage("RecordPresenter---onError---" + ErrorMessages.getErrorMessage(throwable));
                        if (view == null) {
                            return;
                        }
                        if (showProgress) {
                            view.hideProgressDialog();
                        }
                        view.showError(ErrorMessages.getErrorMessage(throwable));
                    }

                    @Override
                    public void onNext(BaseResultData<PageData<Record>> result) {
                        if (view == null) {
                            return;
                        }
                        // A null body is reported as a failure instead of being passed on to
                        // showPageData.
                        if (result == null) {
                            view.showError("记录获取失败");
                            return;
                        }
                        int code = result.getCode();
                        String message = result.getMessage();
                        switch (code) {
                            case ResponceCode.SUCCESS:
                                view.showPageData(result.getResult());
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
                                // A null or blank message is shown as "无"; for example, code 500
                                // with an empty message gives "错误码：500", then a newline, then
                                // "错误消息：无".
                                view.showError(String.format("错误码：%d\n错误消息：%s", code,
                                        StringUtils.isNotBlank(message) ? message : "无"));
                                break;
                        }
                    }
                });
    }

    /**
     * Must be called before any loader, because load uses the view without a null check.
     */
    public void attachView(RecordDataContract.RecordDataView view) {
        this.view = view;
    }

    public void detachView() {
        // Unsubscribing stops all further callbacks; the guard skips a request that never started
        // or has already finished.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Cleared after unsubscribing so that a callback already queued on the main thread returns
        // early.
        view = null;
    }
}
