/*
 * Presenter for CheckView3: attachView keeps no reference, and detachView only cancels the held
 * subscription when it is set and still active.
 */
package com.soldania.shop.ui.act.check;

import android.content.Context;

import rx.Subscription;

public class CheckPresenterImpl2 implements CheckPresenter5 {

    private Subscription subscription;

    public CheckPresenterImpl2(Context context) {
    }

    public void detachView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void attachView(CheckView3 dealView) {
    }
}
