/*
 * Loads one page of system messages through the API service and shows the page, an empty state or
 * an error on the attached SystemMessageView. The showProgress flag decides whether a dialog opens
 * at the start and also whether onCompleted or onError hides one, so a dialog is hidden only when
 * this call showed it. setView must come before loadMessages. detachView cancels the latest
 * request and clears the view, and each callback returns early once the view is gone.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.SystemMessageResult;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.StringUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SystemMessagePresenterImpl implements WechatQrcodePresenter {

    /**
     * Null after detachView; every subscriber callback checks it before using the screen.
     */
    private SystemMessageView view;

    /**
     * Handle of the newest page request; each loadMessages call overwrites it.
     */
    private Subscription subscription;

    public SystemMessagePresenterImpl(Context mContext) {}

    /**
     * page and pageSize are passed to getMessages unchanged. showProgress is final because the
     * anonymous subscriber reads it after this method has returned.
     */
    public void loadMessages(int page, int pageSize, final boolean showProgress) {
        // When showProgress is false no dialog is opened here, and the callbacks below skip hiding
        // one.
        if (showProgress) {
            view.showProgressDialog("正在获取消息数据...");
        }

        // Each call replaces subscription, so detachView can cancel only the newest page request.
        subscription = RetrofitManager.getInstance().getApiService()
                .getMessages(page, pageSize)
                .subscribeOn(Schedulers.io()).subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation()).doOnNext(new Action1<BaseResultData<PageData<SystemMessageResult>>>() {
                    @Override
                    public void call(BaseResultData<PageData<SystemMessageResult>> baseResultData) {}
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PageData<SystemMessageResult>>>() {
                    @Override
                    public void onNext(BaseResultData<PageData<SystemMessageResult>> data) {
                        if (view == null) {
                            return;
                        }
                        if (data != null) {
                            int code = data.getCode();
                            String message = data.getMessage();

                            // SUCCESS passes the whole PageData to the view, while EMPTY shows the
                            // empty state instead of an error.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showMessages(data.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(data.getMessage());
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(data.getMessage());
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.EMPTY:
                                    view.showEmpty();
                                    break;
                                default:
                                    // Blank server text falls back to
                                    // ResponceCode.getMessage(code), so both branches produce a
                                    // code line and a message line.
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }

                                    break;
                            }

                        } else {
                            // A null response body is shown as a failure to fetch message data.
                            view.showError("消息数据获取失败");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        //判断view是否为空，防止内存泄漏
                        if (view == null) {
                            return;
                        }
                        // Mirrors the check at the top; for example, loadMessages(2, 20, false)
                        // opens no dialog and hides none.
                        if (showProgress) {
                            view.hideProgressDialog();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {

                        // Logged before the view check, so the failure is recorded even after
                        // detachView.
                        LogUtil.logMessage("SystemMessagePresenter---onError---" + ErrorMessages.getErrorMessage(e));

                        if (view == null) {
                            return;
                        }
                        // onCompleted is not called after an error, so the dialog is closed here
                        // whenever this call opened one.
                        if (showProgress) {
                            view.hideProgressDialog();
                        }
                        view.showError(ErrorMessages.getErrorMessage(e));
                    }
                });

    }

    @Override
    public void setView(SystemMessageView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Cancel the pending request first, then clear the view so that late callbacks return
        // early.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }


}
