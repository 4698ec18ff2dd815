/*
 * Fetches the current activity data from the server, caches it, and reports the outcome to an
 * attached ActivateView. fetchActivities clears the app's activity-loaded flag and sends the
 * request off the main thread. On that background thread it runs cacheActivityData, and only then
 * hands the response to the main thread for onNext. attachView must be called before
 * fetchActivities, because the offline branch uses the view directly. detachView cancels the
 * request and drops the view, and any callback still delivered after that returns without touching
 * the UI.
 */
package com.soldania.shop.ui.act.main;

import android.content.Context;

import com.soldania.shop.app.CmppApp;
import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.cache2.ActivityHelper;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.ActivityData;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;

import java.util.Calendar;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class ActivatePresenter implements ActivatePresenterContract {

    /**
     * Set by attachView and cleared by detachView; the subscriber's callbacks check it for null
     * before each use.
     */
    private ActivateView view;
    /**
     * Latest request, kept so detachView can cancel it.
     */
    private Subscription subscription;

    public ActivatePresenter(Context context) {
    }

    /**
     * 获取活动信息
     */
    public void fetchActivities() {
        // Reset first, so the flag stays false if this fetch fails or returns any code other than
        // SUCCESS or EMPTY.
        CmppApp.getInstance().setActivityLoaded(false);
        if (NetworkUtil.isNetworkAvailable()) {
            // subscribeOn moves the network call off the main thread. doOnNext sits before
            // observeOn, so caching runs on the background thread and has finished before onNext
            // sees the response.
            subscription = RetrofitManager.getInstance().getApiService().getActivities()
                    .subscribeOn(Schedulers.io())
                    .subscribeOn(Schedulers.computation())
                    .unsubscribeOn(Schedulers.computation())
                    .doOnNext(cacheActivityData())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseResultData<ActivityData>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.logMessage("ActivatePresenter---onError---" + ErrorMessages.getErrorMessage(e));
                            // The view may have been detached while the request was in flight.
                            if (view == null) {
                                return;
                            }
                            view.showActivateError(ErrorMessages.getErrorMessage(e));
                        }

                        @Override
                        public void onNext(BaseResultData<ActivityData> response) {
                            if (view == null) {
                                return;
                            }
                            if (response != null) {
                                int code = response.getCode();
                                String resMsg = response.getMessage();
                                // SUCCESS and EMPTY both count as loaded; by this point the cache
                                // step has already stored or cleared the data.
                                switch (code) {
                                    case ResponceCode.SUCCESS:
                                    case ResponceCode.EMPTY:
                                        CmppApp.getInstance().setActivityLoaded(true);
                                        view.onActivateSuccess();
                                        break;
                                    case ResponceCode.TOKEN_ILLEGAL://token失效，需要重新登录
                                        view.loadTokenIllegal(response.getMessage());
                                        break;
                                    case 403011://已停用
                                        view.loadActivitiedCodeIllegal(response.getMessage());
                                        break;
                                    // Other codes show the code beside the server message, or
                                    // beside ResponceCode's text for the code when that message is
                                    // blank. For example, code 500 with an empty message shows 500
                                    // and ResponceCode.getMessage(500).
                                    default:
                                        if (StringUtils.isNotBlank(resMsg)) {
                                            view.showActivateError(String.format("错误码：%d\n错误消息：%s", code, resMsg));
                                        } else {
                                            view.showActivateError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                        }
                                        break;
                                }
                            } else {
                                view.showActivateError("活动信息获取失败：result is null");
                            }
                        }
                    });
        } else {
            view.showMsg("网络异常，请检查本机网络设置");
        }
    }

    /**
     * Returns the side effect that keeps the local activity cache in step with the server. SUCCESS
     * with data saves it with an expiry, while SUCCESS without data or EMPTY clears it. Any other
     * code, or a null response, leaves the cache as it was.
     */
    private Action1<BaseResultData<ActivityData>> cacheActivityData() {
        return new Action1<BaseResultData<ActivityData>>() {
            @Override
            public void call(final BaseResultData<ActivityData> response) {
                if (response != null) {
                    switch (response.getCode()) {
                        case ResponceCode.SUCCESS:
                            ActivityData activityData = response.getResult();
                            if (activityData != null) {
                                // Expiry is today at 23:59:59 local time, keeping the current
                                // milliseconds, stored as epoch milliseconds. A fetch at
                                // 10:15:30.250 gives 23:59:59.250 the same day.
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(Calendar.HOUR_OF_DAY, 23);
                                calendar.set(Calendar.MINUTE, 59);
                                calendar.set(Calendar.SECOND, 59);
                                long expiredSeconds = calendar.getTimeInMillis();
                                activityData.setExpiredSeonds(expiredSeconds);
                                if (activityData != null) {
                                    ActivityHelper.saveActivityData(activityData);
                                }
                            } else {
                                ActivityHelper.clearActivityData();
                            }
                            break;
                        case ResponceCode.EMPTY:
                            ActivityHelper.clearActivityData();
                            break;
                    }
                }
            }
        };
    }

    /**
     * 关联view
     *
     * @param view v
     */
    @Override
    public void attachView(ActivateView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Cancels the request before dropping the view, so its results are not delivered to a
        // screen that is going away.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        this.view = null;
    }
}
