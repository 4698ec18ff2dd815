/*
 * Loads a member's paged consume, point, upgrade and charge records, and one refund's data, then
 * hands each reply to a UserRecordView. The four record loaders share one shape: they optionally
 * show a dialog and call the API service with userId, pageIndex and pageSize on the io scheduler.
 * They then switch on the reply code on the main thread, choosing that record type's success,
 * empty or error callback. The refund load checks the network first, always shows the dialog and
 * maps its own not-found code. Every load stores its request in one subscription field, which
 * detachView cancels before clearing the view.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.RefundResult;
import com.soldania.shop.models.entity.UserChargeRecordResult;
import com.soldania.shop.models.entity.UserPointRecordResult;
import com.soldania.shop.models.entity.UserRecordResult;
import com.soldania.shop.models.entity.UserUpgradeRecordResult;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 用户记录：消费记录，积分记录，升级记录
 */
public class UserRecordPresenter implements UserRecordContract{

    /**
     * Supplied by setView. Each entry point calls it before subscribing, so it must be set first;
     * callbacks still null-check it because detachView may clear it while a request is in flight.
     */
    private UserRecordView view;
    /**
     * Overwritten by every load, so when several record types load at once, only the last one
     * started can be cancelled by detachView.
     */
    private Subscription subscription;


    /**
     * The context is ignored; the view comes only from setView.
     */
    public UserRecordPresenter(Context context) {

    }

    /**
     * pageIndex and pageSize are passed through unchecked. showDialog decides both whether a
     * dialog is shown here and whether the terminal callbacks hide one, so a silent refresh never
     * hides a dialog it did not open.
     */
    @Override
    public void loadConsumeRecords(int pageIndex, int pageSize, String userId, boolean showDialog) {
        // Unlike loadRefundData, connectivity is not checked before this request.
        if (showDialog) {
            view.showProgressDialog("获取消费记录...");
        }

        // The service takes userId first, then pageIndex and pageSize, an order different from
        // this method's parameters. The subscribeOn nearer the source picks the io scheduler, and
        // observeOn returns results to the main thread.
        subscription = RetrofitManager.getInstance()
                .getApiService()
                .getUserConsumeRecord(userId, pageIndex, pageSize)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PageData<UserRecordResult>>>() {
                    @Override
                    public void call(BaseResultData<PageData<UserRecordResult>> pageDataBaseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PageData<UserRecordResult>>>() {
                    @Override
                    public void onNext(BaseResultData<PageData<UserRecordResult>> userRecordResultBaseResultData) {
                        // Replies that arrive after detachView are dropped here.
                        if (view == null) return;
                        // A null envelope becomes a consume-record error with fixed text, instead
                        // of being dispatched by code.
                        if (userRecordResultBaseResultData == null) {
                            view.showConsumeRecordError("消费记录获取失败");
                            return;
                        }

                        int code = userRecordResultBaseResultData.getCode();
                        String message = userRecordResultBaseResultData.getMessage();
                        // SUCCESS shows the page and EMPTY calls onConsumeRecordEmpty. The update,
                        // token and 403011 codes pass the server message on, and any other code
                        // becomes a consume-record error.
                        switch (code) {
                            case ResponceCode.SUCCESS:
                                view.showConsumeRecords(userRecordResultBaseResultData.getResult());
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
                            case ResponceCode.EMPTY:
                                view.onConsumeRecordEmpty();
                                break;
                            default:
                                // A blank server message is replaced by the literal 无. For
                                // example, code 500 with a blank message yields 错误码：500, then
                                // 错误消息：无 on the next line.
                                if (StringUtils.isNotBlank(message)) {
                                    view.showConsumeRecordError(String.format("错误码：%d\n错误消息：%s", code, message));
                                } else {
                                    view.showConsumeRecordError(String.format("错误码：%d\n错误消息：%s", code, "无"));
                                }
                                break;
                        }
                    }

                    // showDialog is the method parameter captured by the subscriber, so the dialog
                    // is hidden only when this call opened it.
                    @Override
                    public void onCompleted() {
                        if (view == null) return;
                        if (showDialog) {
                            view.hideProgressDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The null check comes first, so nothing is logged once the view is gone,
                        // unlike in PromoterCouponPresenter.
                        if (view == null) return;
                        // When this call opened the dialog, it is hidden before the error is
                        // shown.
                        if (showDialog) {
                            view.hideProgressDialog();
                        }
                        LogUtil.logMessage("UserRecordPresenter---onError---" + ErrorMessages.describe(e));
                        view.showConsumeRecordError(ErrorMessages.describe(e));
                    }
                });
    }

    /**
     * Same flow as loadConsumeRecords, feeding the point-record callbacks and its own dialog text.
     */
    @Override
    public void loadPointRecords(int pageIndex, int pageSize, String userId, boolean showDialog) {
        if (showDialog) {
            view.showProgressDialog("获取积分记录...");
        }
        // The argument order is userId, pageIndex, pageSize, as in the other record loaders.
        subscription = RetrofitManager.getInstance()
                .getApiService()
                .getUserPointRecord(userId, pageIndex, pageSize)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PageData<UserPointRecordResult>>>() {
                    @Override
                    public void call(BaseResultData<PageData<UserPointRecordResult>> pageDataBaseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PageData<UserPointRecordResult>>>() {
                    @Override
                    public void onNext(BaseResultData<PageData<UserPointRecordResult>> userPointRecordResultBaseResultData) {
                        if (view == null) return;
                        // A null envelope is reported through showPointRecordError with fixed
                        // text.
                        if (userPointRecordResultBaseResultData == null) {
                            view.showPointRecordError("积分记录获取失败");
                            return;
                        }

                        int code = userPointRecordResultBaseResultData.getCode();
                        String message = userPointRecordResultBaseResultData.getMessage();
                        switch (code) {
                            case ResponceCode.SUCCESS:
                                view.showPointRecords(userPointRecordResultBaseResultData.getResult());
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
                            // EMPTY goes to onPointRecordEmpty, not to showPointRecordError.
                            case ResponceCode.EMPTY:
                                view.onPointRecordEmpty();
                                break;
                            default:
                                // Blank messages fall back to 无, as in the consume loader.
                                if (StringUtils.isNotBlank(message)) {
                                    view.showPointRecordError(String.format("错误码：%d\n错误消息：%s", code, message));
                                } else {
                                    view.showPointRecordError(String.format("错误码：%d\n错误消息：%s", code, "无"));
                                }
                                break;
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (view == null) return;
                        // The dialog is hidden only if this call showed it.
                        if (showDialog) {
                            view.hideProgressDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No logging happens after detach; otherwise the dialog is hidden when
                        // needed before the error callback runs.
                        if (view == null) return;
                        if (showDialog) {
                            view.hideProgressDialog();
                        }
                        LogUtil.logMessage("UserRecordPresenter---onError---" + ErrorMessages.describe(e));
                        view.showPointRecordError(ErrorMessages.describe(e));
                    }
                });
    }

    /**
     * Same flow again for upgrade records, reporting through the upgrade-record callbacks.
     */
    @Override
    public void loadUpgradeRecords(int pageIndex, int pageSize, String userId, boolean showDialog) {
        if (showDialog) {
            view.showProgressDialog("获取升级记录...");
        }
        subscription = RetrofitManager.getInstance()
                .getApiService()
                .getUserUpgradeRecord(userId, pageIndex, pageSize)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PageData<UserUpgradeRecordResult>>>() {
                    @Override
                    public void call(BaseResultData<PageData<UserUpgradeRecordResult>> pageDataBaseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PageData<UserUpgradeRecordResult>>>() {
                    @Override
                    public void onNext(BaseResultData<PageData<UserUpgradeRecordResult>> pageDataBaseResultData) {
                        if (view == null) return;
                        // A null envelope is reported as an upgrade-record error with fixed text.
                        if (pageDataBaseResultData == null) {
                            view.showUpgradeRecordError("升级记录获取失败");
                            return;
                        }

                        int code = pageDataBaseResultData.getCode();
                        String message = pageDataBaseResultData.getMessage();

                        // Codes are dispatched exactly as in the other record loaders, with
                        // upgrade-record targets.
                        switch (code) {
                            case ResponceCode.SUCCESS:
                                view.showUpgradeRecords(pageDataBaseResultData.getResult());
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
                            // EMPTY calls onUpgradeRecordEmpty.
                            case ResponceCode.EMPTY:
                                view.onUpgradeRecordEmpty();
                                break;
                            default:
                                // Blank messages are replaced by 无 in the formatted error.
                                if (StringUtils.isNotBlank(message)) {
                                    view.showUpgradeRecordError(String.format("错误码：%d\n错误消息：%s", code, message));
                                } else {
                                    view.showUpgradeRecordError(String.format("错误码：%d\n错误消息：%s", code, "无"));
                                }
                                break;
                        }
                    }

                    // Runs after onNext when the request succeeds; it never follows onError.
                    @Override
                    public void onCompleted() {
                        if (view == null) return;
                        if (showDialog) {
                            view.hideProgressDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Returns silently after detach; otherwise the described exception goes to
                        // showUpgradeRecordError.
                        if (view == null) return;
                        if (showDialog) {
                            view.hideProgressDialog();
                        }
                        LogUtil.logMessage("UserRecordPresenter---onError---" + ErrorMessages.describe(e));
                        view.showUpgradeRecordError(ErrorMessages.describe(e));
                    }
                });
    }

    /**
     * Must be called before any load method; only this method assigns a non-null view.
     */
    public void setView(UserRecordView view) {
        this.view = view;
    }

    /**
     * Cancels the last stored request if it is still active, then clears the view. Callbacks of
     * earlier, uncancelled requests still run but return at their null check.
     */
    @Override
    public void detachView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        this.view = null;
    }

    /**
     * Loads charge records the same way as the other record loaders, reporting through the
     * charge-record callbacks.
     */
    public void loadChargeRecords(int pageIndex, int pageSize, String userId, boolean showDialog) {
        if (showDialog) {
            view.showProgressDialog("获取充值记录...");
        }
        subscription = RetrofitManager.getInstance()
                .getApiService()
                .getUserChargeRecord(userId, pageIndex, pageSize)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PageData<UserChargeRecordResult>>>() {
                    @Override
                    public void call(BaseResultData<PageData<UserChargeRecordResult>> listBaseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PageData<UserChargeRecordResult>>>() {
                    @Override
                    public void onNext(BaseResultData<PageData<UserChargeRecordResult>> listBaseResultData) {
                        if (view == null) return;
                        // A null envelope is reported as a charge-record error with fixed text.
                        if (listBaseResultData == null) {
                            view.showChargeRecordError("充值记录获取失败");
                            return;
                        }

                        int code = listBaseResultData.getCode();
                        String message = listBaseResultData.getMessage();
                        switch (code) {
                            case ResponceCode.SUCCESS:
                                view.showChargeRecords(listBaseResultData.getResult());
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
                            // EMPTY calls onChargeRecordEmpty.
                            case ResponceCode.EMPTY:
                                view.onChargeRecordEmpty();
                                break;
                            default:
                                // The server message is used if present, otherwise 无.
                                if (StringUtils.isNotBlank(message)) {
                                    view.showChargeRecordError(String.format("错误码：%d\n错误消息：%s", code, message));
                                } else {
                                    view.showChargeRecordError(String.format("错误码：%d\n错误消息：%s", code, "无"));
                                }
                                break;
                        }

                    }

                    @Override
                    public void onCompleted() {
                        if (view == null) return;
                        // The dialog is hidden only when showDialog opened it.
                        if (showDialog) {
                            view.hideProgressDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Nothing runs once the view is detached; otherwise the dialog is hidden
                        // when needed, the error is logged and then shown.
                        if (view == null) return;
                        if (showDialog) {
                            view.hideProgressDialog();
                        }
                        LogUtil.logMessage("UserRecordPresenter---onError---" + ErrorMessages.describe(e));
                        view.showChargeRecordError(ErrorMessages.describe(e));
                    }
                });
    }

    /**
     * Unlike the record loaders, this checks the network first and always shows the progress
     * dialog, so its terminal callbacks hide the dialog without a flag.
     */
    public void loadRefundData(String refundId) {
        // An offline call returns before any dialog opens.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }

        view.showProgressDialog("获取退款数据...");
        // refundId is passed to the service as given; it is not checked for blank.
        subscription = RetrofitManager.getInstance().getApiService()
                .getRefundData(refundId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<RefundResult>>() {
                    @Override
                    public void call(BaseResultData<RefundResult> consumeResultBaseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<RefundResult>>() {
                    @Override
                    public void onNext(BaseResultData<RefundResult> recordDataBaseResultData) {
                        if (view == null) return;
                        // A null envelope goes to showRefundDataError with fixed text.
                        if (recordDataBaseResultData == null) {
                            view.showRefundDataError("获取退款数据失败");
                            return;
                        }

                        int code = recordDataBaseResultData.getCode();
                        String message = recordDataBaseResultData.getMessage();
                        // Read before the switch but used only on SUCCESS.
                        RefundResult refundResult = recordDataBaseResultData.getResult();
                        // There is no EMPTY case here, so EMPTY falls to default and is reported
                        // as a refund-data error.
                        switch (code) {
                            case ResponceCode.SUCCESS:
                                view.showRefund(refundResult);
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
                            // 4050108 is the only code here routed to showRefundNotFound, which
                            // receives the server message.
                            case 4050108:
                                view.showRefundNotFound(message);
                                break;
                            default:
                                // Server-side failures go to showRefundDataError, while failures
                                // that raise onError go to showRefundError.
                                if (StringUtils.isNotBlank(message)) {
                                    view.showRefundDataError(String.format("错误码：%d\n错误消息：%s", code, message));
                                } else {
                                    view.showRefundDataError(String.format("错误码：%d\n错误消息：%s", code, "无"));
                                }
                                break;
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // The dialog is always open at this point, so it is hidden
                        // unconditionally.
                        if (view == null) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception is reported through showRefundError, not
                        // showRefundDataError, and is logged under the RecordDataPresenter prefix.
                        if (view == null) return;
                        view.hideProgressDialog();
                        LogUtil.logMessage("RecordDataPresenter---onError---" + ErrorMessages.describe(e));
                        view.showRefundError(ErrorMessages.describe(e));
                    }
                });
    }
}
