/*
 * Handles a wallet screen's network work: loading wallet data, uploading bank card and ID card
 * pictures as multipart parts, and submitting wallet details. Each operation opens a progress
 * dialog on the attached UploadView, runs its request off the main thread, and maps the response
 * code on the main thread to that operation's own success or failure callback. Forced update,
 * token and 403011 codes go to view callbacks shared by all four operations. The four share one
 * subscription field, so detachView cancels only the request started last before clearing the
 * view.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.entity.PicResult;
import com.soldania.shop.models.entity.WalletData;
import com.soldania.shop.models.entity.WalletResult;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.constent.ResponceCode;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WalletPresenterImpl implements UploadPresenter {

    /**
     * Each operation calls showProgressDialog on it before subscribing, without a null check, so
     * attachView must come first; callbacks null-check it so replies that arrive after detachView
     * are ignored.
     */
    private UploadView view;
    /**
     * Overwritten by each of the four operations; if an upload is still running when submitWallet
     * starts, detachView cancels only the submit.
     */
    private Subscription subscription;

    public WalletPresenterImpl(Context context) {
    }

    @Override
    public void loadWallet() {
        // The dialog is closed by whichever terminal event arrives, onCompleted or onError.
        view.showProgressDialog("正在获取数据...");
        // subscribeOn moves the network call off the main thread, and observeOn delivers every
        // Subscriber callback below on the main thread, where the view is updated.
        subscription = RetrofitManager
                .getInstance()
                .getApiService()
                .getWallet()
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .unsubscribeOn(Schedulers.newThread())
                .doOnNext(new Action1<BaseResultData<WalletResult>>() {
                    @Override
                    public void call(BaseResultData<WalletResult> baseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<WalletResult>>() {
                    @Override
                    public void onCompleted() {
                        // Returns early after detachView so the cleared view is never touched.
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Without this check a failure after detachView would dereference the
                        // cleared view.
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        // Transport and parse failures of the wallet load are reported through
                        // showWalletLoadFail.
                        view.showWalletLoadFail(ErrorMessages.fromThrowable(e));
                    }

                    @Override
                    public void onNext(BaseResultData<WalletResult> resultData) {
                        if (view == null) {
                            return;
                        }
                        // A null body is reported through showWalletLoadFail with a fixed message.
                        if (resultData != null) {
                            int code = resultData.getCode();
                            String message = resultData.getMessage();
                            // ResponceCode.EMPTY, handled separately in the profit loads, has no
                            // case here, so it reaches the default branch and is reported through
                            // showWalletLoadFail.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showWalletResult(resultData.getResult());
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
                                    // E.g. code 500 with message "busy" gives
                                    // "错误码：500\n错误消息：busy"; a message that isNotBlank rejects
                                    // becomes "无".
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showWalletLoadFail(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showWalletLoadFail(String.format("错误码：%d\n错误消息：%s", code, "无"));
                                    }

                                    break;
                            }
                        } else {
                            view.showWalletLoadFail("数据获取失败");
                        }
                    }
                });
    }

    /**
     * Success goes to showBankCardUploaded. Every failure, including a null body and unknown codes, goes
     * to showBankCardUploadFail.
     */
    @Override
    public void uploadBankCard(okhttp3.MultipartBody.Part bankCardPic) {
        // The part goes to doBankCardPic exactly as the caller built it; the dialog opened here is
        // closed by onCompleted or onError.
        view.showProgressDialog("正在上传银行卡...");
        subscription = RetrofitManager
                .getInstance()
                .getApiService()
                .doBankCardPic(bankCardPic)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .unsubscribeOn(Schedulers.newThread())
                .doOnNext(new Action1<BaseResultData<PicResult>>() {
                    @Override
                    public void call(BaseResultData picResultBaseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PicResult>>() {
                    @Override
                    public void onCompleted() {
                        // Skips hiding the dialog once the view has been detached.
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Drops the failure when the view has already been detached.
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showBankCardUploadFail(ErrorMessages.fromThrowable(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PicResult> resultData) {
                        if (view == null) {
                            return;
                        }
                        // A null body is reported through showBankCardUploadFail with a fixed message.
                        if (resultData != null) {
                            int code = resultData.getCode();
                            String message = resultData.getMessage();
                            // Forced update, token and 403011 codes are not reported as upload
                            // failures: they go to the shared view callbacks, and
                            // showBankCardUploadFail is not called for them.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showBankCardUploaded(resultData.getResult());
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
                                    // Same two-line code and message format as the wallet load,
                                    // with "无" for a rejected message.
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showBankCardUploadFail(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showBankCardUploadFail(String.format("错误码：%d\n错误消息：%s", code, "无"));
                                    }
                                    break;
                            }
                        } else {
                            view.showBankCardUploadFail("银行卡上传失败");
                        }
                    }
                });
    }

    /**
     * Success goes to showIdCardUploaded. Every failure, including a null body and unknown codes, goes
     * to showIdCardUploadFail.
     */
    @Override
    public void uploadIdCard(okhttp3.MultipartBody.Part idCardPic) {
        // Mirrors uploadBankCard step for step, differing only in doIdCardPic, the dialog text and
        // the ID card view callbacks, so a change to the code mapping in one path does not carry
        // over to the other.
        view.showProgressDialog("正在上传身份证...");
        subscription = RetrofitManager
                .getInstance()
                .getApiService()
                .doIdCardPic(idCardPic)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .unsubscribeOn(Schedulers.newThread())
                .doOnNext(new Action1<BaseResultData<PicResult>>() {
                    @Override
                    public void call(BaseResultData<PicResult> picResultBaseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PicResult>>() {
                    @Override
                    public void onCompleted() {
                        // Skips hiding the dialog once the view has been detached.
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Ignores the failure once the view has been detached.
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showIdCardUploadFail(ErrorMessages.fromThrowable(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PicResult> resultData) {
                        if (view == null) {
                            return;
                        }
                        if (resultData != null) {
                            int code = resultData.getCode();
                            String message = resultData.getMessage();
                            // As for the bank card, forced update, token and 403011 codes bypass
                            // showIdCardUploadFail, and ResponceCode.EMPTY reaches the default
                            // branch.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showIdCardUploaded(resultData.getResult());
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
                                    // Two-line code and message text, with "无" when the message is
                                    // rejected by isNotBlank.
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showIdCardUploadFail(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showIdCardUploadFail(String.format("错误码：%d\n错误消息：%s", code, "无"));
                                    }
                                    break;
                            }
                        } else {
                            view.showIdCardUploadFail("身份证上传失败");
                        }
                    }
                });
    }

    /**
     * The response carries no typed result, so only its code and message are read. Success calls
     * onWalletSubmitted, and failures go to showSubmitFail.
     */
    @Override
    public void submitWallet(WalletData walletData) {
        // walletData is sent unchanged through doWallet; the dialog opened here is closed by
        // onCompleted or onError.
        view.showProgressDialog("正在提交信息...");
        subscription = RetrofitManager
                .getInstance()
                .getApiService()
                .doWallet(walletData)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .unsubscribeOn(Schedulers.newThread())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData baseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onCompleted() {
                        // Skips hiding the dialog once the view has been detached.
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Drops the failure after detachView.
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showSubmitFail(ErrorMessages.fromThrowable(e));
                    }

                    @Override
                    public void onNext(BaseResultData resultData) {
                        if (view == null) {
                            return;
                        }
                        if (resultData != null) {
                            int code = resultData.getCode();
                            String message = resultData.getMessage();
                            // As in the other operations, forced update, token and 403011 codes
                            // skip showSubmitFail and go to the shared callbacks, while
                            // ResponceCode.EMPTY falls to the default failure branch.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.onWalletSubmitted();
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
                                    // Two-line code and message text, with "无" when the message is
                                    // rejected.
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showSubmitFail(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showSubmitFail(String.format("错误码：%d\n错误消息：%s", code, "无"));
                                    }
                                    break;
                            }
                        } else {
                            // A null body is reported with a fixed message instead of being
                            // dereferenced.
                            view.showSubmitFail("信息提交失败");
                        }
                    }
                });
    }

    /**
     * Must run before any operation; replacing the view redirects callbacks of requests already in
     * flight, since they read the field when they fire.
     */
    @Override
    public void attachView(UploadView view) {
        this.view = view;
    }

    /**
     * Cancels only the request last stored in subscription, then clears view so any callback that
     * still runs returns early.
     */
    @Override
    public void detachView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }
}
