/*
 * Drives three WeChat binding requests, reporting each outcome to an attached WechatBindView:
 * unbinding, fetching a binding QR code, and fetching the current binding info. Each method shows
 * a progress dialog and subscribes to its API call on a background scheduler. Results arrive on
 * the main thread, where the response code picks the view method and onCompleted or onError hides
 * the dialog. All three requests share one subscription field, so detachView cancels only the
 * request started last. setView must be called before any of them, and after detachView every
 * callback returns without touching the screen.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.entity.BindWechatQrcodeResult;
import com.soldania.shop.models.entity.BindWechatResult;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.constent.ResponceCode;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WechatBindingPresenter implements WechatBindPresenter {

    /**
     * Null after detachView; checked at the start of every subscriber callback.
     */
    private WechatBindView  view;

    /**
     * Shared by unbindWechat, loadWechatQrcode and loadWechatBindInfo; each call overwrites it, so
     * detachView cancels only the latest of them.
     */
    private Subscription subscription;

    public WechatBindingPresenter(Context mContext) {}

    /**
     * Needs an attached view, which is used directly to open the dialog. The response has no typed
     * result, so only its code and message are read.
     */
    public void unbindWechat() {
        view.showProgressDialog("正在解绑微信...");

        // Subscribed on a background scheduler and observed on the main thread, so the view calls
        // below run on the UI thread.
        subscription = RetrofitManager.getInstance().getApiService()
                .doDisbindWechat()
                .subscribeOn(Schedulers.io()).subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation()).doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData baseResultData) {}
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onNext(BaseResultData data) {
                        //判断view是否为空，防止内存泄漏
                        if (view == null) {
                            return;
                        }
                        if (data != null) {
                            int code = data.getCode();
                            String message = data.getMessage();
                            // There is no EMPTY branch here, so an EMPTY code falls to default and
                            // is shown as an unbind error. Only SUCCESS reports a completed
                            // unbind.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.onUnbindWechatSuccess();
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                default:
                                    // Unlike the message presenters, a blank server message is not
                                    // looked up by code; the second line gets the literal 无
                                    // placeholder instead. For example, code 500 gives the code
                                    // line with 500 and the message line 无.
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showWechatUnbindError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showWechatUnbindError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }

                        } else {
                            // A null body is shown as an unbind failure.
                            view.showWechatUnbindError("微信解绑失败");
                        }

                    }

                    // Runs after onNext, so the dialog stays up until the outcome has been passed
                    // to the view.
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }
                    // Logged first, so the failure is recorded even when detached. onCompleted
                    // will not follow, so the dialog is hidden here before the error text is
                    // shown.
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("ExtractPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showWechatUnbindError(ErrorMessages.getErrorMessage(e));

                    }
                });

    }

    /**
     * Fetches a binding QR code; on SUCCESS its result object goes to onQrcodeSuccess. The opening
     * dialog needs an attached view.
     */
    public void loadWechatQrcode() {
        view.showProgressDialog("正在获取绑定信息...");

        // Replaces the shared subscription, so after this call detachView cancels this request
        // rather than an earlier unbind or info load.
        subscription = RetrofitManager.getInstance().getApiService()
                .doWechatQrcode()
                .subscribeOn(Schedulers.io()).subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation()).doOnNext(new Action1<BaseResultData<BindWechatQrcodeResult>>() {
                    @Override
                    public void call(BaseResultData<BindWechatQrcodeResult> baseResultData) {}
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<BindWechatQrcodeResult>>() {
                    @Override
                    public void onNext(BaseResultData<BindWechatQrcodeResult> data) {
                        if (view == null) {
                            return;
                        }
                        if (data != null) {
                            int code = data.getCode();
                            String message = data.getMessage();

                            // As with unbinding, there is no EMPTY branch. Every code other than
                            // SUCCESS and the token, 403011 and mandatory-update codes is shown as
                            // a QR code error.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.onQrcodeSuccess(data.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                default:
                                    // Blank server text is replaced by the 无 placeholder rather
                                    // than looked up by code.
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showQrcodeError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showQrcodeError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }

                        } else {
                            // A null body is shown as a failure to fetch the binding information.
                            view.showQrcodeError("绑定信息获取失败");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }
                    // Logs even when detached, then hides the dialog itself, because onCompleted
                    // does not run after an error.
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("ExtractPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showQrcodeError(ErrorMessages.getErrorMessage(e));
                    }
                });

    }

    /**
     * Loads the current binding, and the view learns one of three things: the bound account data,
     * that nothing is bound, or an error.
     */
    public void loadWechatBindInfo() {
        view.showProgressDialog("获取绑定微信信息...");

        // Overwrites the shared subscription in the same way as the other two requests.
        subscription = RetrofitManager.getInstance().getApiService()
                .getWechatBindData()
                .subscribeOn(Schedulers.io()).subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation()).doOnNext(new Action1<BaseResultData<BindWechatResult>>() {
                    @Override
                    public void call(BaseResultData<BindWechatResult> baseResultData) {}
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<BindWechatResult>>() {
                    @Override
                    public void onNext(BaseResultData<BindWechatResult> data) {
                        if (view == null) {
                            return;
                        }
                        if (data != null) {
                            int code = data.getCode();
                            String message = data.getMessage();
                            // This is the only one of the three requests with an EMPTY branch.
                            // Here an empty answer is a normal not-bound state, while the other
                            // two send it to default as an error.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.onBindWechatSuccess(data.getResult());
                                    break;
                                // 404000 is not treated as an error here. It is routed to
                                // onWechatNotBound.
                                case ResponceCode.EMPTY:
                                    view.onWechatNotBound();
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                default:
                                    // As in the other two requests, a blank message becomes the 无
                                    // placeholder next to the code.
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showBindInfoError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showBindInfoError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }

                        } else {
                            // A null body is shown as a failure to fetch the binding data.
                            view.showBindInfoError("微信绑定信息获取失败");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    // Logs before the view check; the dialog is hidden here because no onCompleted
                    // follows an error.
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("ExtractPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showBindInfoError(ErrorMessages.getErrorMessage(e));
                    }
                });

    }

    @Override
    public void setView(WechatBindView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Cancels only the request started last, then clears the view so callbacks still running
        // return early.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }
}
