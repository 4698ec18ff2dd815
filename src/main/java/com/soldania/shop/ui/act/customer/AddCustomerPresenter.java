/*
 * Checks input, then calls the ApiService from RetrofitManager on an IO thread and delivers
 * results to an AddCustomerContract.View on the Android main thread. Both requests follow one
 * path: a progress dialog appears, onNext picks a view message from the response code, and
 * onCompleted or onError hides the dialog. attachView must run before sendSmsCode or addCustomer,
 * because both touch the view without a null check; only the callbacks guard against a missing
 * view.
 */
package com.soldania.shop.ui.act.customer;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.SearchResult;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends the SMS code for a new customer's phone and adds the customer with the entered name and
 * birthday. The view is set by attachView and cleared by detachView, after which late callbacks do
 * nothing.
 */
public class AddCustomerPresenter {

    private AddCustomerContract.View view;
    /**
     * Holds only the latest request; each request method overwrites it, and detachView
     * unsubscribes whatever it holds at that moment.
     */
    private Subscription subscription;

    /**
     * The Context argument is not stored or used.
     */
    public AddCustomerPresenter(Context context) {
    }

    public void attachView(AddCustomerContract.View view) {
        this.view = view;
    }

    public void detachView() {
        // Unsubscribing stops delivery of the pending result. Clearing view afterwards also covers
        // callbacks from any request this field no longer holds.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }

    public void sendSmsCode(String phone) {
        // The network check runs before the phone check, so with no network an invalid number gets
        // the network message, not the phone notice.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            view.showNotice("请输入正确的手机号");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // Every outcome hides this dialog again: onCompleted after a normal end, onError after a
        // failure.
        view.showProgressDialog("正在获取验证码...");
        subscription = RetrofitManager.getInstance().getApiService().getAddMemberCode(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logged before the view check, so failures still reach the log after
                        // detachView.
                        LogUtil.logMessage("AddCustomerPresenter---onError---" + ErrorMessages.getMessage(e));
                        if (view == null) return;
                        // RxJava does not call onCompleted after onError, so this path must hide
                        // the dialog itself.
                        view.hideProgressDialog();
                        view.showError(ErrorMessages.getMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData data) {
                        if (view == null) return;
                        // Checks run in order: a null body, the success code, then the
                        // open-message code (shown with the server's own text), then
                        // PayPresenter.handleCommonCode. The generic code-and-message text appears
                        // only when handleCommonCode returns false.
                        if (data == null) {
                            view.showError("验证码获取失败");
                        } else if (data.getCode() == ResponceCode.SUCCESS) {
                            view.showMessage("验证码获取成功，请注意手机短信查收...");
                        } else if (data.getCode() == ResponceCode.RESPONSE_CODE_OPEN_MESSAGE) {
                            view.showAlert(data.getMessage());
                        } else if (!PayPresenter.handleCommonCode(view, data)) {
                            view.showError(describe(data));
                        }
                    }
                });
    }

    /**
     * Only a blank phone is rejected here; unlike sendSmsCode there is no format check, so a short
     * number such as "123" is still sent.
     */
    public void addCustomer(String phone, String name, String birthday, String validateCode) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(phone)) {
            view.showNotice("手机号不能为空");
            return;
        }
        // As in the member search's add, the optional fields go out only when they are filled.
        Map<String, String> params = new HashMap<>();
        // For example, a filled name with a blank birthday and a blank code sends only the phone
        // and nickname keys.
        params.put("phone", phone);
        if (StringUtils.isNotBlank(name)) {
            params.put("nickname", name);
        }
        if (StringUtils.isNotBlank(birthday)) {
            params.put("birthday", birthday);
        }
        if (StringUtils.isNotBlank(validateCode)) {
            params.put("validateCode", validateCode);
        }
        view.showProgressDialog("正在添加会员...");
        // The envelope is typed with SearchResult here, so onNext can hand its result to the view.
        subscription = RetrofitManager.getInstance().getApiService().doAddMember(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<SearchResult>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("AddCustomerPresenter---onError---" + ErrorMessages.getMessage(e));
                        if (view == null) return;
                        view.hideProgressDialog();
                        // Add failures go to showWarning, while code-request failures go to
                        // showError.
                        view.showWarning(ErrorMessages.getMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<SearchResult> data) {
                        if (view == null) return;
                        if (data == null) {
                            view.showWarning("会员添加失败");
                        } else if (data.getCode() == ResponceCode.SUCCESS) {
                            // The result goes to the view as received, and it may be null when the
                            // server sent no data.
                            view.onAddSuccess(data.getResult());
                        } else if (!PayPresenter.handleCommonCode(view, data)) {
                            view.showWarning(describe(data));
                        }
                    }
                });
    }

    /**
     * Formats the code and the message on two lines. A null or blank message is replaced by a
     * fixed fallback; for example, code 500 with a null message yields the code line plus a
     * message line holding that fallback.
     */
    private static String describe(BaseResultData data) {
        String message = data.getMessage();
        return String.format("错误码：%d\n错误消息：%s", data.getCode(), StringUtils.isNotBlank(message) ? message : "无");
    }
}
