/*
 * Sends three card payment calls to the server (fast pay, order submission and settlement) and
 * reports each outcome to a CardPayView. Each call runs off the main thread, delivers its result
 * on the main thread, and is tracked in one CompositeSubscription. The response code picks which
 * view method runs, and a transport failure goes to showMsg. setView must be called before any
 * request, since every callback uses the view field directly; detachView cancels pending calls and
 * drops the view. The PayCardRecord passed in is not sent to the server; it is only handed back to
 * the view with the result.
 */
package com.soldania.shop.ui.act.record;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.CardPayData;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.models.sql_entity.PayCardRecord;
import com.soldania.shop.util.LogUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CardPayPresenterImpl implements CardPayPresenter {
    /**
     * Set by setView and nulled by detachView; the subscribers read it on the main thread when a
     * result arrives.
     */
    private CardPayView view;

    /**
     * All three requests are added here, so detachView cancels every one still running.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Posts the order number and card data to the fast-pay endpoint. Nothing is returned; the
     * outcome reaches the view asynchronously. On success the view gets the RecordDetail together
     * with cardRecord, which is captured here only so the callbacks can hand it back.
     */
    public void doFastPay2(String orderNo, CardPayData data, final PayCardRecord cardRecord) {
        // subscribeOn takes effect only at the call nearest the source, so the request runs on the
        // io scheduler and the computation line after it does not move it.
        subscriptions.add(RetrofitManager.getInstance().getApiService().doFastPay(orderNo, data)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<RecordDetail>>() {
                    @Override
                    public void call(BaseResultData<RecordDetail> baseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<RecordDetail>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Transport errors are logged and shown to the view as a message.
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("CardPayRecordPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        view.showMsg(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<RecordDetail> resultData) {
                        // A null body produces no view call at all, so the view receives neither a
                        // success nor an error for it.
                        if (resultData != null) {
                            int code = resultData.getCode();
                            String message = resultData.getMessage();
                            // Only SUCCESS passes a result; the other codes pass the server
                            // message. For example, a NO_ORDER reply hands back the code, the
                            // message and the same cardRecord, while an unlisted code goes to
                            // showError without the record.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.loadFastPaySuccess(resultData.getResult(), cardRecord);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(resultData.getMessage());
                                    break;

                                // This code is matched as a bare literal, not a ResponceCode
                                // constant, so a change to it has to be made in this switch and in
                                // the two below.
                                case 403011:
                                    view.loadActivitiedCodeIllegal(resultData.getMessage());
                                    break;

                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;

                                case ResponceCode.NO_ORDER:
                                    view.showCardError(code, message, cardRecord);
                                    break;
                                default:
                                    view.showError(code, message);
                                    break;
                            }
                        }
                    }
                }));
    }


    /**
     * Same flow as doFastPay2 but against the submit-order endpoint: the result is a
     * CheckBenefitResult, and success calls loadChargeSuccess. The branches mirror doFastPay2 case
     * for case, so a new response code has to be added in all three methods to behave the same
     * everywhere.
     */
    public void doSubmitOrder2(String orderNo, CardPayData data, final PayCardRecord cardPayRecord) {
        subscriptions.add(RetrofitManager.getInstance().getApiService().doSubmitOrder(orderNo, data)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<CheckBenefitResult>>() {
                    @Override
                    public void call(BaseResultData<CheckBenefitResult> baseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<CheckBenefitResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("CardPayRecordPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        view.showMsg(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<CheckBenefitResult> checkBenefitResult) {
                        // As in doFastPay2, a null body is dropped without any view call.
                        if (checkBenefitResult != null) {
                            int code = checkBenefitResult.getCode();
                            String message = checkBenefitResult.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.loadChargeSuccess(checkBenefitResult.getResult(), cardPayRecord);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(checkBenefitResult.getMessage());
                                    break;

                                case 403011:
                                    view.loadActivitiedCodeIllegal(checkBenefitResult.getMessage());
                                    break;

                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;

                                case ResponceCode.NO_ORDER:
                                    view.showCardError(code, message, cardPayRecord);
                                    break;
                                default:
                                    view.showError(code, message);
                                    break;
                            }
                        }
                    }
                }));

    }

    /**
     * Settles with the card data alone and no order number. Success goes to loadSettleSuccess, and
     * cardPayRecord comes back to the view only on SUCCESS and NO_ORDER.
     */
    public void settle(CardPayData data, final PayCardRecord cardPayRecord) {
        subscriptions.add(RetrofitManager.getInstance().getApiService().settlt(data)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<CheckBenefitResult>>() {
                    @Override
                    public void call(BaseResultData<CheckBenefitResult> baseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<CheckBenefitResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("CardPayRecordPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        view.showMsg(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<CheckBenefitResult> checkBenefitResult) {
                        if (checkBenefitResult != null) {
                            int code = checkBenefitResult.getCode();
                            String message = checkBenefitResult.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.loadSettleSuccess(checkBenefitResult.getResult(), cardPayRecord);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(checkBenefitResult.getMessage());
                                    break;

                                case 403011:
                                    view.loadActivitiedCodeIllegal(checkBenefitResult.getMessage());
                                    break;

                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;

                                case ResponceCode.NO_ORDER:
                                    view.showCardError(code, message, cardPayRecord);
                                    break;
                                default:
                                    view.showError(code, message);
                                    break;
                            }
                        }
                    }
                }));
    }

    /**
     * The context is not kept; none of the requests use it.
     */
    public CardPayPresenterImpl(Context context) {
    }

    @Override
    public void setView(CardPayView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // clear unsubscribes every pending call but leaves the composite usable, so the same
        // presenter can take a new view and send new requests afterwards. unsubscribe would
        // instead make every later add cancel at once.
        subscriptions.clear();
        this.view = null;
    }
}
