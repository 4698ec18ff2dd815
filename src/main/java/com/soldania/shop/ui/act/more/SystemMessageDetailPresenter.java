/*
 * Loads one system message by id from the API service on a background scheduler. It then shows the
 * message, a not-found state or an error on the attached SystemMessageDetailView on the main
 * thread. setView must come before loadMessageDetail, and detachView cancels the latest request
 * and clears the view so that late callbacks do nothing. As in the device list loader, the
 * response code chooses the view method, and the progress dialog shown at the start is hidden in
 * onCompleted or onError.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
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

public class SystemMessageDetailPresenter implements SystemMessageDetailContract {

    /**
     * Null after detachView; each subscriber callback tests it before touching the screen.
     */
    private SystemMessageDetailView view;

    /**
     * Handle of the last detail request; every call replaces it and detachView cancels it.
     */
    private Subscription subscription;

    public SystemMessageDetailPresenter(Context mContext) {}

    public void loadMessageDetail(String systemMessageId) {
        // The dialog is shown before the id is checked, so the blank-id branch has to hide it
        // again.
        view.showProgressDialog("正在获取消息数据...");

        // A blank id never reaches the network. The view gets a plain message instead, and
        // subscription keeps its previous value.
        if (StringUtils.isBlank(systemMessageId)) {
            view.hideProgressDialog();
            view.showMsg("systemMessageId is empty");
            return;
        };

        // The id goes into the request exactly as given, once it has passed the blank check above.
        subscription = RetrofitManager.getInstance().getApiService()
                .getMessagesDetail(systemMessageId)
                .subscribeOn(Schedulers.io()).subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation()).doOnNext(new Action1<BaseResultData<SystemMessageResult>>() {
                    @Override
                    public void call(BaseResultData<SystemMessageResult> baseResultData) {}
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<SystemMessageResult>>() {
                    @Override
                    public void onNext(BaseResultData<SystemMessageResult> data) {
                        if (view == null) {
                            return;
                        }
                        if (data != null) {
                            int code = data.getCode();
                            String message = data.getMessage();

                            // EMPTY is treated as a missing message rather than as an error, so
                            // the view shows its not-found state. Codes outside the handled set
                            // reach default.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showMessageDetail(data.getResult());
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
                                    view.showDetailNotFound();
                                    break;
                                default:
                                    // When the server message is blank,
                                    // ResponceCode.getMessage(code) fills the second line. For
                                    // example, a blank message with code 500 gives the code line
                                    // with 500 and the text that lookup returns for 500.
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showDetailError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showDetailError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }
                                    break;
                            }

                        } else {
                            // A null response body counts as a failure to fetch the message data.
                            view.showDetailError("消息数据获取失败");
                        }
                    }

                    // Called after onNext, so the dialog closes only once the detail or the error
                    // is on screen.
                    @Override
                    public void onCompleted() {
                        //判断view是否为空，防止内存泄漏
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }
                    // Logging happens before the view check, so failures after detachView are
                    // still recorded. The dialog must be hidden here because onCompleted does not
                    // run after an error.
                    @Override
                    public void onError(Throwable e) {

                        LogUtil.logMessage("SystemMessagePresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showDetailError(ErrorMessages.getErrorMessage(e));
                    }
                });

    }





    @Override
    public void setView(SystemMessageDetailView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Cancel the request first, then drop the view reference so any remaining callback returns
        // early.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }
}
