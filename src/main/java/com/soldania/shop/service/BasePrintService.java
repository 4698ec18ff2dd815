/*
 * A service base that polls on a fixed clock: onCreate starts an RxJava interval and gives each
 * tick count to the subclass's onNextState. onDestroy cancels that subscription before the
 * BaseService teardown runs. Subclasses must provide bindService and onNextState.
 */
package com.soldania.shop.service;

import com.soldania.shop.util.AppLogger;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

import java.util.concurrent.TimeUnit;

public abstract class BasePrintService extends BaseService implements Observer<Long> {

    private Observable<Long> mObservablePrintState;
    private Subscription mSubscriptionPrintState;

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.logInfo("TEST", "BasePrintService", "onCreate", "");

        // 每5秒读取一次打印机状态
        mObservablePrintState = Observable.interval(5, 5, TimeUnit.SECONDS);
        mSubscriptionPrintState = mObservablePrintState.subscribe(this);
    }

    @Override
    public void onDestroy() {
        AppLogger.logInfo("TEST", "BasePrintService", "onDestroy", "");
        // The check skips the unsubscribe when there is no subscription or it has already ended.
        if (mSubscriptionPrintState != null && !mSubscriptionPrintState.isUnsubscribed()) {
            mSubscriptionPrintState.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(Long aLong) {
        onNextState(aLong);
    }

    protected abstract void bindService();

    /**
     * Called for each tick with its running count, on the interval's thread.
     */
    protected abstract void onNextState(Long aLong);
}
