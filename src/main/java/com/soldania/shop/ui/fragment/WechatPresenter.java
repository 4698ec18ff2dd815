/*
 * Drives a WeChat-related screen: it unbinds WeChat, fetches binding QR code data, reads the
 * current binding, triggers a dish sync and uploads an avatar image, each through one
 * RetrofitManager call. Every request first shows a progress dialog, then runs on the IO scheduler
 * and reports back on the Android main thread to the WechatView given to setView. All requests
 * share one subscription field, which detach cancels before clearing the view. Each response is
 * routed by result code: success, forced update, TOKEN_ILLEGAL and 403011 are handled the same way
 * in every method, and any other code becomes an error text.
 */
package com.soldania.shop.ui.fragment;

import android.content.Context;

import okhttp3.MultipartBody;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.BindWechatQrcodeResult;
import com.soldania.shop.models.entity.BindWechatResult;
import com.soldania.shop.models.entity.PicResult;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.StringUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WechatPresenter implements WechatContract{

    /**
     * Every request method overwrites this field, so once any request has started it refers to the
     * most recent one, and that is the one detach cancels.
     */
    private Subscription subscription;
    private WechatView view;

    public WechatPresenter(Context context) {
    }

    @Override
    public void setView(WechatView v) {
        this.view = v;
    }

    @Override
    public void detach() {
        // After unsubscribe no more callbacks are delivered, and the null view makes any callback
        // already queued return early, because each one checks view first.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }

    /**
     * Despite the name, this calls doDisbindWechat and reports through onUnbindSuccess and
     * showUnbindError. The view must already be set, because the progress dialog is shown without
     * a null check.
     */
    public void bindWechat() {
        view.showProgressDialog("正在解绑微信...");
        // Network work runs on the IO scheduler, the doOnNext step on a computation thread, and
        // the subscriber is switched to the main thread because it calls the view.
        subscription = RetrofitManager.getInstance().getApiService().doDisbindWechat()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData managerData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    // On success onCompleted follows onNext, and on failure only onError runs, so
                    // both paths close the progress dialog.
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The log line comes before the view check, so failures are recorded even
                        // after detach.
                        LogUtil.logMessage("ExtractPresenter---onError---" + ErrorMessages.messageOf(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showUnbindError(ErrorMessages.messageOf(e));
                    }

                    @Override
                    public void onNext(BaseResultData result) {
                        if (view == null) {
                            return;
                        }
                        // The body is a raw BaseResultData, so only its code and message are read;
                        // an unbind carries no payload.
                        if (result != null) {
                            int code = result.getCode();
                            String message = result.getMessage();

                            switch (code) {
                                case ResponceCode.SUCCESS:    // 业务执行成功
                                    view.onUnbindSuccess();
                                    break;

                                case ResponceCode.MANDATORY_UPDATE:             // 请下载最新版本
                                    view.loadMandatoryUpdate(message);
                                    break;

                                case ResponceCode.TOKEN_ILLEGAL:           // Token 非法
                                    view.loadTokenIllegal(message);
                                    break;

                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;

                                // For example, code 500 with message "busy" shows 错误码：500, a
                                // newline, then 错误消息：busy. A blank message shows 无 in its place,
                                // with no lookup of text for the code.
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showUnbindError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showUnbindError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            // A null body without an exception gets a fixed unbind-failed text.
                            view.showUnbindError("微信解绑失败");
                        }
                    }
                });
    }

    /**
     * Fetches the data for a binding QR code. The view must be set beforehand, since the progress
     * dialog is shown without a null check.
     */
    public void loadBindInfo() {
        view.showProgressDialog("正在获取绑定信息...");
        subscription = RetrofitManager.getInstance().getApiService().doWechatQrcode()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<BindWechatQrcodeResult>>() {
                    @Override
                    public void call(BaseResultData<BindWechatQrcodeResult> managerData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<BindWechatQrcodeResult>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("ExtractPresenter---onError---" + ErrorMessages.messageOf(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showQrcodeError(ErrorMessages.messageOf(e));
                    }

                    // Codes are checked as in bindWechat, with one extra case for
                    // WECHAT_BIND_FINISH.
                    @Override
                    public void onNext(BaseResultData<BindWechatQrcodeResult> result) {
                        if (view == null) {
                            return;
                        }
                        if (result != null) {
                            int code = result.getCode();
                            final String message = result.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:    // 业务执行成功
                                    // The payload is passed on as it is, so a SUCCESS with a null
                                    // result reaches showQrcode as null.
                                    view.showQrcode(result.getResult());
                                    break;

                                case ResponceCode.MANDATORY_UPDATE:             // 请下载最新版本
                                    view.loadMandatoryUpdate(message);
                                    break;

                                case ResponceCode.TOKEN_ILLEGAL:           // Token 非法
                                    view.loadTokenIllegal(message);
                                    break;

                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;

                                // WECHAT_BIND_FINISH is not handled as a failure: its message goes
                                // to showQrcodeConflict, not showQrcodeError.
                                case ResponceCode.WECHAT_BIND_FINISH:
                                    view.showQrcodeConflict(message);
                                    break;

                                default:
                                    if (StringUtils.isNotBlank(message)){
                                        view.showQrcodeError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showQrcodeError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            view.showQrcodeError("绑定信息获取失败");
                        }
                    }
                });
    }

    /**
     * Asks the server to sync dishes. A successful response carries no payload and only triggers
     * onSyncSuccess.
     */
    public void syncDishes() {
        view.showProgressDialog("正在同步菜品...");
        subscription = RetrofitManager.getInstance().getApiService().getSyncDishes()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData managerData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the unbind, QR code and bind-data requests, this error path
                        // writes nothing to the log before checking the view.
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showSyncError(ErrorMessages.messageOf(e));
                    }

                    @Override
                    public void onNext(BaseResultData result) {
                        if (view == null) {
                            return;
                        }
                        if (result != null) {
                            int code = result.getCode();
                            String message = result.getMessage();

                            switch (code) {
                                case ResponceCode.SUCCESS:    // 业务执行成功
                                    view.onSyncSuccess();
                                    break;

                                case ResponceCode.MANDATORY_UPDATE:             // 请下载最新版本
                                    view.loadMandatoryUpdate(message);
                                    break;

                                case ResponceCode.TOKEN_ILLEGAL:           // Token 非法
                                    view.loadTokenIllegal(message);
                                    break;

                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;

                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showSyncError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showSyncError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            view.showSyncError("同步菜品失败");
                        }
                    }
                });
    }

    /**
     * Reads the current WeChat binding. The view must already be set for the progress dialog call.
     */
    public void loadWechatBindData() {
        view.showProgressDialog("获取绑定微信...");
        subscription = RetrofitManager.getInstance().getApiService().getWechatBindData()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<BindWechatResult>>() {
                    @Override
                    public void call(BaseResultData<BindWechatResult> managerData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<BindWechatResult>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("ExtractPresenter---onError---" + ErrorMessages.messageOf(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showBindInfoError(ErrorMessages.messageOf(e));
                    }

                    @Override
                    public void onNext(BaseResultData<BindWechatResult> result) {
                        if (view == null) {
                            return;
                        }
                        if (result != null) {
                            int code = result.getCode();
                            final String message = result.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:    // 业务执行成功
                                    // The result goes to showBindInfo unchecked, so a null payload
                                    // on SUCCESS reaches the view as null.
                                    view.showBindInfo(result.getResult());
                                    break;

                                case ResponceCode.MANDATORY_UPDATE:             // 请下载最新版本
                                    view.loadMandatoryUpdate(message);
                                    break;

                                case ResponceCode.TOKEN_ILLEGAL:           // Token 非法
                                    view.loadTokenIllegal(message);
                                    break;

                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;

                                // Here EMPTY means no WeChat account is bound, so it goes to
                                // showNotBound instead of an error.
                                case ResponceCode.EMPTY:
                                    view.showNotBound();
                                    break;

                                default:
                                    if (StringUtils.isNotBlank(message)){
                                        view.showBindInfoError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showBindInfoError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            // A null body without an exception gets a fixed failure text through
                            // showBindInfoError.
                            view.showBindInfoError("微信绑定信息获取失败");
                        }
                    }
                });
    }

    /**
     * Uploads the given multipart part as the avatar; the caller builds the part. On success the
     * returned PicResult goes to showUploadedIcon.
     */
    public void uploadIcon(MultipartBody.Part logoImg) {
        view.showProgressDialog("正在上传头像...");
        subscription = RetrofitManager.getInstance().getApiService().doIconPic(logoImg)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PicResult>>() {
                    @Override
                    public void call(BaseResultData<PicResult> baseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PicResult>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    // Errors go straight to showIconUploadError after the dialog is hidden, with
                    // no log line.
                    @Override
                    public void onError(Throwable e) {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showIconUploadError(ErrorMessages.messageOf(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PicResult> result) {
                        if (view == null) {
                            return;
                        }
                        if (result != null) {
                            int code = result.getCode();
                            final String message = result.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:    // 业务执行成功
                                    view.showUploadedIcon(result.getResult());
                                    break;

                                case ResponceCode.MANDATORY_UPDATE:             // 请下载最新版本
                                    view.loadMandatoryUpdate(message);
                                    break;

                                case ResponceCode.TOKEN_ILLEGAL:           // Token 非法
                                    view.loadTokenIllegal(message);
                                    break;

                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;

                                default:
                                    // Same error text as the other requests: the code plus the
                                    // server message, or 无 when the message is blank.
                                    if (StringUtils.isNotBlank(message)){
                                        view.showIconUploadError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showIconUploadError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            // A null body without an exception gets a fixed upload-failed text.
                            view.showIconUploadError("头像上传失败");

                        }
                    }
                });
    }
}
