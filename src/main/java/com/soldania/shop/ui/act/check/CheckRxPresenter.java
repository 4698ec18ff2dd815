/*
 * Implements CheckPresenterContract3 with a detach step that cancels its subscription when one is
 * set and still active.
 */
package com.soldania.shop.ui.act.check;

import android.content.Context;

import rx.Subscription;

public class CheckRxPresenter implements CheckPresenterContract3 {
    private Subscription subscription;

    /**
     * The context argument is not stored.
     */
    public CheckRxPresenter(Context context) {
    }

    @Override
    public void detachView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void attachView(CheckBaseView payCardCheckView) {

    }
}
