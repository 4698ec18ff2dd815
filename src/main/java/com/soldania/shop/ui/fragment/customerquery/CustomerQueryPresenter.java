/*
 * Checks the network, opens a progress dialog, fetches the customer for a phone on an IO thread
 * and handles the answer on the main thread. A successful answer is split by its content into four
 * cases: not found, known non-member, member without a phone, or member. Other codes go to
 * BaseView's shared token, update and error handlers, or to a toast. Only the latest request is
 * held in subscription, and detachView cancels it.
 */
package com.soldania.shop.ui.fragment.customerquery;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.Customer;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Looks a customer up by phone (GET customer) and sends the outcome to one of the view's four
 * routes. The view is set by attachView and cleared by detachView, after which late callbacks do
 * nothing.
 */
public class CustomerQueryPresenter {

    private CustomerQueryContract.CustomerQueryView view;
    private Subscription subscription;

    /**
     * The context argument is not kept.
     */
    public CustomerQueryPresenter(Context context) {
    }

    public void attachView(CustomerQueryContract.CustomerQueryView view) {
        this.view = view;
    }

    public void detachView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }

    public void queryCustomer(String phone) {
        // Without a network no request starts and no progress dialog opens, so nothing needs
        // hiding.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        view.showProgressDialog("获取顾客信息...");
        subscription = RetrofitManager.getInstance().getApiService().getCustomer(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<Customer>>() {
                    @Override
                    public void onCompleted() {
                        // RxJava calls onCompleted only after success and onError only on failure,
                        // so each closes the dialog itself.
                        if (view == null) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("CustomerQueryPresenter---onError---" + ErrorMessages.getMessage(e));
                        if (view == null) return;
                        view.hideProgressDialog();
                        view.showToast(ErrorMessages.getMessage(e));
                    }

                    // A null body is answered with a toast and never reaches the code switch.
                    @Override
                    public void onNext(BaseResultData<Customer> data) {
                        if (view == null) return;
                        if (data == null) {
                            view.showToast("顾客信息获取失败");
                            return;
                        }
                        int code = data.getCode();
                        String message = data.getMessage();
                        switch (code) {
                            case ResponceCode.SUCCESS:
                                Customer customer = data.getResult();
                                // The branches are tried in order. A null result counts as no
                                // member, and state "301" is checked before the phone, so a 301
                                // customer with no phone still goes to the add form rather than
                                // the info page.
                                if (customer == null) {
                                    view.onCustomerNotFound();
                                } else if ("301".equals(customer.getState())) {
                                    view.onCustomerFetched(customer);
                                } else if (StringUtils.isEmpty(customer.getPhone())) {
                                    view.openCustomerInfoWithPhone(customer);
                                } else {
                                    view.showCustomerInfo(customer);
                                }
                                break;
                            // The code the member search answers for a phone that is no member.
                            case ResponceCode.NOT_CONTACT_CUSTOMER:
                                // Shares the null-result route, so the view cannot tell these two
                                // answers apart.
                                view.onCustomerNotFound();
                                break;
                            case ResponceCode.TOKEN_ILLEGAL:
                                view.loadTokenIllegal(message);
                                break;
                            // 403011 has no ResponceCode constant here; its message goes to
                            // loadActivitiedCodeIllegal.
                            case 403011:
                                view.loadActivitiedCodeIllegal(message);
                                break;
                            case ResponceCode.MANDATORY_UPDATE:
                                view.loadMandatoryUpdate(message);
                                break;
                            default:
                                // A blank server message falls back to ResponceCode.getMessage, so
                                // the toast shows the code with either the server's text or the
                                // text ResponceCode keeps for that code.
                                view.showToast(String.format("错误码：%d\n错误消息：%s", code,
                                        StringUtils.isNotBlank(message) ? message : ResponceCode.getMessage(code)));
                                break;
                        }
                    }
                });
    }
}
