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
 * Looks a customer up by phone (GET customer). A customer found goes to showCustomerInfo; an
 * unknown phone (404000, 404052, or no result) to onCustomerNotFound.
 */
public class CustomerQueryPresenter {

    private CustomerQueryContract.CustomerQueryView view;
    private Subscription subscription;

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
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        if (StringUtils.isBlank(phone)) {
            view.showMsg("手机号不能为空");
            return;
        }
        view.showProgressDialog("获取顾客信息...");
        subscription = RetrofitManager.getInstance().getApiService().getCustomer(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<Customer>>() {
                    @Override
                    public void onCompleted() {
                        if (view == null) return;
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("CustomerQueryPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) return;
                        view.hideProgressDialog();
                        view.showError(ErrorMessages.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(BaseResultData<Customer> data) {
                        if (view == null) return;
                        if (data == null) {
                            view.showError("顾客信息获取失败");
                            return;
                        }
                        int code = data.getCode();
                        String message = data.getMessage();
                        switch (code) {
                            case 200:
                                if (data.getResult() != null) {
                                    view.showCustomerInfo(data.getResult());
                                } else {
                                    view.onCustomerNotFound();
                                }
                                break;
                            case 404000:
                            case 404052:
                                view.onCustomerNotFound();
                                break;
                            case 403000:
                                view.loadTokenIllegal(message);
                                break;
                            case 403011:
                                view.loadActivitiedCodeIllegal(message);
                                break;
                            case 400020:
                                view.loadMandatoryUpdate(message);
                                break;
                            default:
                                view.showError(ResponceCode.describe(code, message));
                                break;
                        }
                    }
                });
    }
}
