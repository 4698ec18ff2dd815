/*
 * Runs two menu requests for a MenuView: clearing all goods and loading the supplied goods
 * categories. Both follow the same steps: refuse with a message when offline, show a progress
 * dialog, call the API on a background scheduler, then on the main thread map the response code to
 * a MenuView callback and hide the dialog. attachView must be called first, because both methods
 * use the view before the request starts. detachView cancels the stored request and clears the
 * view.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.entity.GoodsCategoryEntity;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.constent.ResponceCode;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.List;

public class MenuPresenterImpl implements TimesPresenterInterface {

    /**
     * Null until attachView and again after detachView; every callback returns early while it is
     * null.
     */
    private MenuView view;
    /**
     * Overwritten by each request, so only the latest one can be cancelled by detachView.
     */
    private Subscription subscription;

    public MenuPresenterImpl(Context context) {

    }

    @Override
    public void cleanAllMenus() {

        // Checked before the dialog is shown, so going offline never leaves a dialog open.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        view.showProgressDialog("正在删除所有商品...");
        // In RxJava 1 the subscribeOn closest to the source counts, so the request runs on
        // Schedulers.io(); results come back on the main thread.
        subscription = RetrofitManager.getInstance().getApiService()
                .doCleanMenus()
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData>() {
                    @Override
                    public void onNext(BaseResultData baseResultData) {
                        if (view == null) {
                            return;
                        }
                        if (baseResultData != null) {
                            int code = baseResultData.getCode();
                            String msg = baseResultData.getMessage();
                            // 200 请求成功
                            //403000 非法token错误
                            //403011 激活码非法错误
                            switch (code) {
                                // Only success, the illegal activation code and the illegal token
                                // have their own callbacks. Everything else, an empty result
                                // included, becomes a clean failure text.
                                case ResponceCode.SUCCESS:
                                    view.onCleanSuccess();
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(msg);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(msg);
                                    break;
                                // Example: code 500 with message "busy" gives 500 and "busy" on
                                // two lines. A blank message puts a fixed placeholder after the
                                // code instead.
                                default:
                                    if (StringUtils.isNotBlank(msg)) {
                                        view.loadCleanFail(String.format("错误码：%d\n错误消息：%s", code, msg));
                                    } else {
                                        view.loadCleanFail(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            // A null response body counts as a failed clean.
                            view.loadCleanFail("所有商品删除失败");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }

                        // onCompleted is not called after onError, which is why onError hides the
                        // dialog too.
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logged before the null check, so the failure is recorded even after the
                        // view is detached.
                        LogUtil.logMessage("LoginPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        view.loadCleanFail(ErrorMessages.getErrorMessage(e));

                    }
                });
    }


    @Override
    public void fetchSupplyMenus() {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        view.showProgressDialog("正在获取供应商品...");
        subscription = RetrofitManager.getInstance().getApiService()
                .getSupplyMenus()
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultData<List<GoodsCategoryEntity>>>() {
                    @Override
                    public void onNext(BaseResultData<List<GoodsCategoryEntity>> baseResultData) {
                        if (view == null) {
                            return;
                        }
                        if (baseResultData != null) {
                            int code = baseResultData.getCode();
                            String msg = baseResultData.getMessage();
                            // 200 请求成功
                            // 404000 未找到
                            //403000 非法token错误
                            //403011 激活码非法错误
                            switch (code) {
                                case ResponceCode.SUCCESS:
                                    view.loadSupplySuccess(baseResultData.getResult());
                                    break;
                                // An empty result goes to loadSupplyEmpty instead of being shown
                                // as a failure.
                                case ResponceCode.EMPTY:
                                    view.loadSupplyEmpty();
                                    break;
                                case 403011:
                                    view.loadActivitiedCodeIllegal(msg);
                                    break;
                                case ResponceCode.TOKEN_ILLEGAL:
                                    view.loadTokenIllegal(msg);
                                    break;
                                // Example: code 500 with a blank message gives 500 followed by a
                                // fixed placeholder; a non-blank message is shown as is.
                                default:
                                    if (StringUtils.isNotBlank(msg)) {
                                        view.loadSupplyFail(String.format("错误码：%d\n错误消息：%s", code, msg));
                                    } else {
                                        view.loadSupplyFail(String.format("错误码：%d\n错误消息：无", code));
                                    }
                                    break;
                            }
                        } else {
                            // A null response body counts as a failed load.
                            view.loadSupplyFail("供应商品获取失败");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logMessage("LoginPresenter---onError---" + ErrorMessages.getErrorMessage(e));
                        if (view == null) {
                            return;
                        }
                        // The dialog is hidden before the error text, since no onCompleted
                        // follows.
                        view.hideProgressDialog();
                        view.loadSupplyFail(ErrorMessages.getErrorMessage(e));
                    }
                });
    }


    public void attachView(MenuView view) {
        this.view = view;
    }

    /**
     * Cancels first, then clears the view, so any callback still delivered finds view null and
     * returns.
     */
    public void detachView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        this.view = null;
    }
}
