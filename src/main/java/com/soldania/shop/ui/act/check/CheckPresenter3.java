/*
 * Sends the table checkout requests (binding a staff member to a table, listing staff, table QR
 * codes, the pre-payment amount and submitting it, new-member gifts, giving up a checkout, and
 * non-participating items) and turns each server reply into calls on a TableCheckView. Every
 * request method follows the same path: check its inputs, build a Retrofit observable from
 * RetrofitManager, subscribe on a background scheduler, observe on the Android main thread, and
 * switch on the reply's code. The view and the latest Subscription are shared state across all
 * methods. setView must run before any request method, and detachView cancels the latest request
 * and clears the view.
 */
package com.soldania.shop.ui.act.check;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.NewGiftsResult;
import com.soldania.shop.models.entity.NonParticipateData;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.PreAmountData;
import com.soldania.shop.models.entity.StaffData;
import com.soldania.shop.models.entity.SubmitAmountResult;
import com.soldania.shop.models.entity.TableQrcodeResult;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Presenter for the table checkout screen; each public method starts one network request and
 * reports its outcome only through the bound view.
 */
public class CheckPresenter3 implements TableCheckPresenterContract {
    /**
     * Holds only the most recent request; each request method overwrites it, so detachView can
     * cancel the latest call but not earlier ones still in flight.
     */
    private Subscription subscription;
    /**
     * Set by setView and cleared by detachView; the input checks at the top of each method use it
     * without a null check, so it must be bound before any request method is called.
     */
    private TableCheckView view;

    /**
     * The context argument is not stored or used; the presenter only works once setView supplies a
     * view.
     */
    public CheckPresenter3(Context context) {}

    @Override
    public void bindStaffToTable(String staffId, String tableId) {
        // Stops before any dialog is shown, so a failed network check leaves no progress dialog
        // that would need hiding.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // The staff and table ids go into the request body as given, with no blank check, unlike
        // the table-id checks in the other methods.
        Map<String, String> map = new HashMap<>();
        map.put("staffId", staffId);
        map.put("tableId", tableId);
        // Uses the non-cancellable dialog, so the user cannot dismiss it; it is closed only by
        // onCompleted or onError below.
        view.showProgressDialogNoCancel("正在绑定服务员...");
        // With two subscribeOn calls, the one nearest the source (io) decides where the request
        // runs; observeOn then moves every callback to the main thread so the view can be touched
        // safely.
        subscription = RetrofitManager.getInstance().getApiService().doStaffBindTable(map)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData baseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    // Runs only after a normal reply, never after onError, so both callbacks must
                    // hide the dialog themselves.
                    @Override
                    public void onCompleted() {
                        // A reply can arrive after detachView has set view to null, so every
                        // callback returns early rather than dereferencing it.
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logs the described error before the null-view check, so failures are
                        // recorded even when no screen is attached.
                        LogUtil.logMessage("TableCheckPresenter---onError---" + ErrorMessages.describe(e));
                        e.printStackTrace();
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showReleaseError(ErrorMessages.describe(e));
                    }

                    @Override
                    public void onNext(BaseResultData result) {
                        if (view == null) {
                            return;
                        }
                        // A null body with no transport error is reported as a bind failure in the
                        // else branch below, not through the switch.
                        if (result != null) {
                            int code = result.getCode();
                            String message = result.getMessage();
                            // SUCCESS calls onTableReleased on the view, and the other known codes
                            // go to the shared token, update and code handlers; anything else
                            // falls to default.
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.onTableReleased();
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                // MISSING_PARAMETER is routed to onTableLoaded rather than to an
                                // error message.
                                case ResponceCode.MISSING_PARAMETER:
                                    view.onTableLoaded();
                                    break;
                                // Builds a two-line message from the code and the server text; for
                                // example code 500 with message "busy" gives the code on line one
                                // and "busy" on line two, while a blank message puts a fixed
                                // placeholder on line two.
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showReleaseError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showReleaseError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            // Reached only when the reply object itself is null; it uses the same
                            // showReleaseError channel as transport errors.
                            view.showReleaseError("服务员绑定失败");
                        }
                    }
                });
    }

    /**
     * Requests one page of staff; page and pageSize pass straight to the API with no range check,
     * and a constant "0" is sent as the third argument.
     */
    @Override
    public void loadStaffs(int page, int pageSize) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // Uses the cancellable dialog, unlike the bind and gift requests.
        view.showProgressDialog("正在获取...");
        subscription = RetrofitManager.getInstance().getApiService().getStaffs(page, pageSize, "0")
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PageData<StaffData>>>() {
                    @Override
                    public void call(BaseResultData<PageData<StaffData>> baseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PageData<StaffData>>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // All failures of this request are reported through showRefreshError, both
                        // transport errors here and unknown codes in onNext.
                        LogUtil.logMessage("DutyStaffPresenter---onError---" + ErrorMessages.describe(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showRefreshError(ErrorMessages.describe(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PageData<StaffData>> result) {
                        if (view == null) {
                            return;
                        }
                        if (result != null) {
                            int code = result.getCode();
                            String message = result.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    // Hands the whole PageData to the view without checking
                                    // whether result.getResult() is null.
                                    view.loadStaffPage(result.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showRefreshError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showRefreshError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            view.showRefreshError("服务员数据获取失败");
                        }
                    }
                });
    }

    /**
     * Fetches the QR codes of one table; the network check runs before the blank-id check, so with
     * no network the id is never validated.
     */
    @Override
    public void loadTableQrcode(String tableId) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // A blank tableId shows a message and sends no request.
        if (StringUtils.isBlank(tableId)) {
            view.showMsg("tableId不能为空");
            return;
        }
        view.showProgressDialog("正在桌台二维码...");
        subscription = RetrofitManager.getInstance().getApiService().getTableQrcode(tableId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<List<TableQrcodeResult>>>() {
                    @Override
                    public void call(BaseResultData<List<TableQrcodeResult>> baseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<List<TableQrcodeResult>>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("CheckPresenter---onError---" + ErrorMessages.describe(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showQrcodeError(ErrorMessages.describe(e));
                    }

                    @Override
                    public void onNext(BaseResultData<List<TableQrcodeResult>> result) {
                        if (view == null) {
                            return;
                        }
                        if (result != null) {
                            int code = result.getCode();
                            String message = result.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.loadTableQrcodes(result.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                // An EMPTY code calls onStaffLoaded on the view rather than
                                // passing an empty list to loadTableQrcodes.
                                case ResponceCode.EMPTY:
                                    view.onStaffLoaded();
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showQrcodeError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showQrcodeError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            // A null reply is shown as a QR-code failure with a hint to check
                            // whether the codes exist.
                            view.showQrcodeError("二维码获取失败，请检查是否已生成。");
                        }
                    }
                });
    }

    /**
     * Fetches the pre-payment amount for a table; the only input check is the blank tableId, with
     * no network check first, and the flag lets a caller refresh silently.
     */
    @Override
    public void loadPreAmount(String tableId, boolean showProgressDialog) {
        if (StringUtils.isBlank(tableId)) {
            view.showMsg("tableId不能为空");
            return;
        }
        // The same flag decides both showing and hiding, so a silent call never hides a dialog
        // opened by another request.
        if (showProgressDialog) {
            view.showProgressDialog("正在获取数据...");
        }
        subscription = RetrofitManager.getInstance().getApiService().gainPreAmount(tableId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<PreAmountData>>() {
                    @Override
                    public void call(BaseResultData<PreAmountData> baseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<PreAmountData>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        // showProgressDialog is read inside the anonymous subscriber, which works
                        // because the parameter is never reassigned.
                        if (showProgressDialog) {
                            view.hideProgressDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view == null) {
                            return;
                        }
                        if (showProgressDialog) {
                            view.hideProgressDialog();
                        }
                        // The user sees a prefixed failure text through showCheckFail; the log
                        // line follows and is written only while a view is attached.
                        view.showCheckFail("获取预支付金额失败：" + ErrorMessages.describe(e));
                        LogUtil.logMessage("CheckPresenter---getGainPreAmount---onError---" + ErrorMessages.describe(e));
                    }

                    @Override
                    public void onNext(BaseResultData<PreAmountData> result) {
                        if (view == null) {
                            return;
                        }
                        if (result != null) {
                            int code = result.getCode();
                            String message = result.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.loadPreAmount(result.getResult());
                                    break;
                                // An EMPTY code means there is nothing to pay, so the view is told
                                // the check is done instead of receiving amount data.
                                case ResponceCode.EMPTY:
                                    view.onCheckDone();
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showCheckFail(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showCheckFail(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            // A null reply still goes through showCheckFail, with a fixed suffix
                            // in place of an exception description.
                            view.showCheckFail("获取预支付金额失败：result is null");
                        }

                    }
                });
    }

    /**
     * Submits a changed amount for a table; it validates network, tableId and amount in that
     * order, and stops at the first failure without a request.
     */
    @Override
    public void submitPreAmount(String tableId, String amount, String orderAmount, String orderId, boolean needSpecial, boolean needSetmeal) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(tableId)) {
            view.showMsg("tableId不能为空");
            return;
        }
        if (StringUtils.isBlank(amount)) {
            view.showMsg("amount不能为空");
            return;
        }
        view.showProgressDialog("正在修改金额...");
        // The form map is built only after the checks pass, so no request body exists on any early
        // return.
        Map<String, String> map = new HashMap<>();
        // needWxQrCode is always sent as "false" from this method.
        map.put("needWxQrCode", "false");
        map.put("amount", amount);
        // orderAmount is put under the key nonParticationAmount without a blank check, so a null
        // value is placed in the map as is.
        map.put("nonParticationAmount", orderAmount);
        // cashierOrderId is added only when orderId is not blank; otherwise the key is left out.
        if (StringUtils.isNotBlank(orderId)) {
            map.put("cashierOrderId", orderId);
        }
        // The two booleans are sent as the strings "true" or "false" via String.valueOf.
        map.put("useSpecial", String.valueOf(needSpecial));
        map.put("useSetmeal", String.valueOf(needSetmeal));
        subscription = RetrofitManager.getInstance().getApiService().postPreAmount(tableId, map)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<SubmitAmountResult>>() {
                    @Override
                    public void call(BaseResultData<SubmitAmountResult> baseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<SubmitAmountResult>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("CheckPresenter---doPostPreAmount---onError---" + ErrorMessages.describe(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showLoadError("修改金额失败：" + ErrorMessages.describe(e));
                    }

                    @Override
                    public void onNext(BaseResultData<SubmitAmountResult> result) {
                        if (view == null) {
                            return;
                        }
                        if (result != null) {
                            int code = result.getCode();
                            String message = result.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.loadSubmitAmount(result.getResult());
                                    break;
                                // Code 405008 passes the order id from the result to showMessage.
                                // It passes an empty string when the result is null, so the view
                                // always gets a non-null argument on this path.
                                case ResponceCode.ORDER_CHECKING:
                                    SubmitAmountResult amountResult = result.getResult();
                                    if (amountResult != null) {
                                        String orderId = amountResult.getOrderId();
                                        view.showMessage(orderId);
                                    } else {
                                        view.showMessage("");
                                    }
                                    break;
                                // ORDER_PAYING mirrors the case above but goes to showError,
                                // passing the order id, or an empty string when the result is
                                // null.
                                case ResponceCode.ORDER_PAYING:
                                    SubmitAmountResult payingResult = result.getResult();
                                    if (payingResult != null) {
                                        String orderId = payingResult.getOrderId();
                                        view.showError(orderId);
                                    } else {
                                        view.showError("");
                                    }
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showLoadError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showLoadError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            // A null reply gives a fixed failure text through showLoadError, the
                            // same channel used for transport errors and unknown codes.
                            view.showLoadError("修改金额失败");
                        }
                    }
                });
    }

    /**
     * Fetches new-member gift data; it takes no arguments, so the network check is its only guard.
     */
    @Override
    public void loadNewGifts() {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        // Non-cancellable like the bind request, so the dialog stays until a callback hides it.
        view.showProgressDialogNoCancel("正在获取新人礼数据...");
        subscription = RetrofitManager.getInstance().getApiService().getNewGifts()
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<NewGiftsResult>>() {
                    @Override
                    public void call(BaseResultData<NewGiftsResult> baseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<NewGiftsResult>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("NewGiftsPresenter---onError---" + ErrorMessages.describe(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        // Errors of this request are shown through showStaffError, the same
                        // channel used by its unknown-code and null-reply branches.
                        view.showStaffError(ErrorMessages.describe(e));
                    }

                    @Override
                    public void onNext(BaseResultData<NewGiftsResult> result) {
                        if (view == null) {
                            return;
                        }
                        if (result != null) {
                            int code = result.getCode();
                            String message = result.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.loadNewGifts(result.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showStaffError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showStaffError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            view.showStaffError("新人礼数据获取失败");
                        }
                    }
                });
    }

    /**
     * Gives up the checkout for a table; the table id is sent as a form field via
     * giveUpCheckByCoupon after network and blank-id checks.
     */
    @Override
    public void giveUpCheck(String tableId) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(tableId)) {
            view.showMsg("tableId不能为空");
            return;
        }
        view.showProgressDialog("放弃买单...");
        // The request body holds only tableId.
        Map<String, String> map = new HashMap<>();
        map.put("tableId", tableId);
        subscription = RetrofitManager.getInstance().getApiService().giveUpCheckByCoupon(map)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData>() {
                    @Override
                    public void call(BaseResultData baseResultData) {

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
                        LogUtil.logMessage("CheckPresenter---onError---" + ErrorMessages.describe(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.showWarning(ErrorMessages.describe(e));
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
                                case ResponceCode.SUCCESS:
                                    // SUCCESS calls onSubmitDone; the reply carries no typed
                                    // payload, since the observable uses the raw BaseResultData.
                                    view.onSubmitDone();
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                // CODE_COUPON_NO_CANCEL passes the server message unformatted to
                                // showGiftError, unlike the default branch, which adds the code.
                                case ResponceCode.CODE_COUPON_NO_CANCEL:
                                    view.showGiftError(message);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showWarning(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showWarning(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            view.showWarning("订单放弃失败");
                        }
                    }
                });
    }

    /**
     * Loads non-participating items for a qrcode and a start time; both must be non-blank, and the
     * blank-qrcode message refers to it as userId.
     */
    @Override
    public void loadNonParticipations(String qrcode, String startTime) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(qrcode)) {
            view.showMsg("userId不能为空");
            return;
        }
        if (StringUtils.isBlank(startTime)) {
            view.showMsg("时段不能为空");
            return;
        }
        // Both inputs are logged under the labels userId and periods before the request is sent.
        LogUtil.logMessage("userId---" + qrcode);
        LogUtil.logMessage("periods---" + startTime);
        // The API call takes startTime first and qrcode second, the reverse of this method's
        // parameter order.
        subscription = RetrofitManager.getInstance().getApiService().getNonParticipations(startTime, qrcode)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .doOnNext(new Action1<BaseResultData<NonParticipateData>>() {
                    @Override
                    public void call(BaseResultData<NonParticipateData> baseResultData) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<NonParticipateData>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("CheckPresenter---onError---" + ErrorMessages.describe(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        // Transport errors, unknown codes and a null reply all end in
                        // showTableError for this request.
                        view.showTableError(ErrorMessages.describe(e));
                    }

                    @Override
                    public void onNext(BaseResultData<NonParticipateData> result) {
                        if (view == null) {
                            return;
                        }
                        if (result != null) {
                            int code = result.getCode();
                            String message = result.getMessage();
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.showNonParticipate(result.getResult());
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(message);
                                    break;
                                case ResponceCode.MANDATORY_UPDATE:
                                    view.loadMandatoryUpdate(message);
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(message);
                                    break;
                                default:
                                    if (StringUtils.isNotBlank(message)) {
                                        view.showTableError(String.format("错误码：%d\n错误消息：%s", code, message));
                                    } else {
                                        view.showTableError(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            view.showTableError("不参与活动信息获取失败");
                        }
                    }
                });
    }

    /**
     * Must be called before any request method; it does not cancel a pending request, so a reply
     * may reach the newly bound view.
     */
    public void setView(TableCheckView view) {
        this.view = view;
    }

    /**
     * Cancels the latest request and drops the view; later callbacks from any older request see
     * view as null and return.
     */
    @Override
    public void detachView() {
        // Skips the call when nothing was started or the subscription has already ended, so
        // detachView can run more than once.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Cleared after unsubscribing, so any request method called after this fails on its first
        // view call until setView runs again.
        view = null;
    }
}
