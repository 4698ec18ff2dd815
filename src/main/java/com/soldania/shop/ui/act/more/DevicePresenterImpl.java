/*
 * Fetches the list of other devices from the API service away from the main thread and reports the
 * outcome to an attached DeviceView on the main thread. A caller attaches a view with setView,
 * then calls loadDevices, and calls detachView when the screen goes away. detachView cancels the
 * pending request and clears the view, and each subscriber callback checks the view for null so
 * that late results are dropped. The response code decides which view method runs. The progress
 * dialog shown at the start is hidden in onCompleted or onError.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.DeviceResult;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.StringUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.List;

public class DevicePresenterImpl implements DevicePresenter {

    /**
     * Set by setView and cleared by detachView; while it is null, no screen is attached and
     * results are ignored.
     */
    private DeviceView view;

    /**
     * Holds only the most recent request from loadDevices, so a second call replaces the earlier
     * handle and detachView cancels the newest one.
     */
    private Subscription subscription;

    public DevicePresenterImpl(Context mContext) {}

    /**
     * setView must have run first, because the progress dialog is shown on view without a null
     * check.
     */
    public void loadDevices() {
        view.showProgressDialog("正在获取设备列表...");
        // The request is subscribed on a background scheduler and delivered on the Android main
        // thread, so every view call below runs on the UI thread.
        subscription = RetrofitManager.getInstance().getApiService()
                .getOtherDevices().subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation()).doOnNext(new Action1<BaseResultData<List<DeviceResult>>>() {
                    @Override
                    public void call(BaseResultData<List<DeviceResult>> listBaseResultData) {

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<List<DeviceResult>>>() {

                    @Override
                    public void onNext(BaseResultData<List<DeviceResult>> data) {
                        if (view == null) {
                            return;
                        }
                        // A null body is not ignored; it is reported to the view as a generic
                        // device-list failure.
                        if (data != null) {
                            int code = data.getCode();
                            String message = data.getMessage();

                            // SUCCESS hands the result list to the view and EMPTY shows the
                            // no-devices state. The token, 403011 and mandatory-update codes go to
                            // handlers DeviceView inherits, and any other code becomes an error
                            // text.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showDevices(data.getResult());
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
                                    view.showNoDevices();
                                    break;
                                default:
                                    // The server message is used when it is not blank; otherwise
                                    // ResponceCode.getMessage(code) supplies the text. For
                                    // example, code 500 with message busy gives two lines: the
                                    // code label followed by 500, then the message label followed
                                    // by busy.
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showDeviceError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showDeviceError(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                                    }

                                    break;
                            }
                        } else {
                            view.showDeviceError("设备列表获取失败");
                        }
                    }

                    // Runs after onNext for a finished request, so the dialog is hidden only once
                    // the list or the error text has reached the view.
                    @Override
                    public void onCompleted() {
                        //判断view是否为空，防止内存泄漏
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();

                    }

                    // The error is logged before the null check, so it is recorded even after
                    // detachView. onCompleted does not follow an error, so the dialog must be
                    // hidden here too.
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("DevicePresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showDeviceError(ErrorMessages.getErrorMessage(e));
                    }
                });

    }

    @Override
    public void setView(DeviceView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Unsubscribing first stops further delivery, and clearing view afterwards makes any
        // callback that still runs return early.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }
}
