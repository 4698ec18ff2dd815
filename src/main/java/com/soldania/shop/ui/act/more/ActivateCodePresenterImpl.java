/*
 * Fetches the activation code page from the API service and turns the response code into a call on
 * the attached ActivateCodeView, with an optional progress dialog around the request. attachView
 * must run before fetchActivateCode, because the method uses view at once when showProgress is
 * true. detachView cancels the stored request and clears the view, so later callbacks return
 * early. The request is subscribed on a background scheduler, and its results are delivered on the
 * Android main thread.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.ActivateCodeData;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.StringUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ActivateCodePresenterImpl implements ExtractPresenterInterface {

    /**
     * Set by attachView and cleared by detachView; every callback checks it for null before
     * calling it.
     */
    private ActivateCodeView view;
    /**
     * Holds only the most recent request, because each fetch overwrites it; detachView can cancel
     * only that one.
     */
    private Subscription subscription;

    public ActivateCodePresenterImpl(Context context) {

    }

    @Override
    public void fetchActivateCode(int type, int pageSize, final boolean showProgress) {
        if (showProgress) {
            view.showProgressDialog("正在获取激活码...");
        }
        // In RxJava 1 the subscribeOn closest to the source decides the thread, so the call runs
        // on Schedulers.io(). Anything placed in doOnNext also runs there, before observeOn moves
        // delivery to the main thread.
        subscription = RetrofitManager.getInstance().getApiService().getActivateCode().subscribeOn(Schedulers.io()).subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation()).doOnNext(new Action1<BaseResultData<PageData<ActivateCodeData>>>() {
            @Override
            public void call(BaseResultData<PageData<ActivateCodeData>> responseData) {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResultData<PageData<ActivateCodeData>>>() {
            @Override
            public void onNext(BaseResultData<PageData<ActivateCodeData>> baseResultData) {
                // Returns without effect when detachView ran before the response arrived.
                if (view == null) {
                    return;
                }
                if (baseResultData != null) {
                    int code = baseResultData.getCode();
                    String msg = baseResultData.getMessage();

                    //200:获取数据成功；
                    //400020:强制更新
                    //403000:token不合法
                    //403011:激活码不合法
                    //404000:获取激活码列表,激活码未找到
                    switch (code) {
                        // Each listed code has its own view callback; any other code falls to the
                        // default branch.
                        case 200:
                            view.loadDataSuccess(baseResultData.getResult());
                            break;
                        case 403011:
                            view.loadActivitiedCodeIllegal(baseResultData.getMessage());
                            break;
                        case 403000:
                            view.loadTokenIllegal(baseResultData.getMessage());
                            break;
                        case 404000:
                            view.loadDataEmpty();
                            break;
                        case 400020:
                            view.loadMandatoryUpdate(msg);
                            break;
                        // Example: code 500 with message "busy" gives a two-line text holding 500
                        // and "busy". With a blank message, the second line comes from
                        // ResponceCode.getMessage(500) instead.
                        default:
                            if (StringUtils.isNotBlank(msg)) {
                                view.loadDataFail(String.format("错误码：%d\n错误消息：%s", code, msg));
                            } else {
                                view.loadDataFail(String.format("错误码：%d\n错误消息：%s", code, ResponceCode.getMessage(code)));
                            }
                            break;
                    }
                } else {
                    // A null response body is reported as a failure with a fixed text.
                    view.loadDataFail("激活码获取失败");
                }
            }

            @Override
            public void onCompleted() {
                if (view == null) {
                    return;
                }
                // onCompleted follows onNext only on success and is not called after onError, so
                // both paths hide the dialog themselves.
                if (showProgress) {
                    view.hideProgressDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The error is logged before the null check, so it is recorded even after the view
                // has been detached.
                LogUtil.logMessage("ActivateCodePresenter---onError---" + ErrorMessages.getErrorMessage(e));
                if (view == null) {
                    return;
                }
                if (showProgress) {
                    view.hideProgressDialog();
                }
                view.loadDataFail(ErrorMessages.getErrorMessage(e));
            }
        });

    }

    /**
     * Must be called before fetchActivateCode.
     */
    public void attachView(ActivateCodeView view) {
        this.view = view;
    }

    public void detachView() {
        // Cancels the latest request first, then drops the view reference that the callbacks test.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        this.view = null;
    }
}
