/*
 * Loads the list of goods categories from the server for an attached GoodsCategoryView.
 * loadGoodsCategories checks the network, shows a progress dialog and runs the request off the
 * main thread. The reply is handled on the main thread, where the response code chooses between
 * showing the list, an empty state, or one of several error paths. attachView must precede
 * loading. detachView cancels the pending request and clears the view, so later callbacks do
 * nothing.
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

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoodsCategoryPresenterImpl implements GoodsCategoryPresenter{
    /**
     * Handle of the latest load, which detachView cancels. Each loadGoodsCategories call replaces
     * it.
     */
    private Subscription subscription;
    /**
     * Null before attachView and after detachView. The callbacks check it before every use.
     */
    private GoodsCategoryView view;

    public GoodsCategoryPresenterImpl(Context ctx) {

    }

    @Override
    public void loadGoodsCategories() {
        // Without network the call stops before any dialog is shown, so nothing needs hiding
        // afterwards.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        view.showProgressDialog("正在获取供应商品...");
        // observeOn delivers every callback below on the Android main thread, so the view can be
        // updated directly.
        subscription = RetrofitManager.getInstance().getApiService().getMenus()
                                      .subscribeOn(Schedulers.io())
                                      .subscribeOn(Schedulers.computation())
                                      .unsubscribeOn(Schedulers.computation())
                                      .observeOn(AndroidSchedulers.mainThread())
                                      .subscribe(new Subscriber<BaseResultData<List<GoodsCategoryEntity>>>() {
                                          // For a successful reply onCompleted follows onNext, so
                                          // the dialog closes after the list or error has been
                                          // shown. onError closes it on its own because
                                          // onCompleted does not run after an error.
                                          @Override
                                          public void onCompleted() {
                                              if (view == null) return;
                                              view.hideProgressDialog();
                                          }

                                          @Override
                                          public void onError(Throwable e) {
                                              // Logged before the view check, so failures are
                                              // recorded even after detach.
                                              LogUtil.logMessage("LoginPresenter---onError---" + ErrorMessages.messageOf(e));
                                              if (view == null) return;
                                              view.hideProgressDialog();
                                              view.showCategoriesError(ErrorMessages.messageOf(e));
                                          }

                                          @Override
                                          public void onNext(BaseResultData<List<GoodsCategoryEntity>> data) {
                                              // Returns early once detachView has cleared the
                                              // view.
                                              if (view == null) return;
                                              if (data != null) {
                                                  int code = data.getCode();
                                                  String msg = data.getMessage();
                                                  // SUCCESS hands the result list to showCategories.
                                                  // EMPTY calls showCategoriesEmpty without data. Code
                                                  // 403011 and TOKEN_ILLEGAL pass the server message
                                                  // to their own handlers. Every other code becomes an
                                                  // error text.
                                                  switch (code) {
                                                      case ResponceCode.SUCCESS:
                                                          view.showCategories(data.getResult());
                                                          break;
                                                      case ResponceCode.EMPTY:
                                                          view.showCategoriesEmpty();
                                                          break;
                                                      case 403011:
                                                          view.loadActivitiedCodeIllegal(msg);
                                                          break;
                                                      case ResponceCode.TOKEN_ILLEGAL:
                                                          view.loadTokenIllegal(msg);
                                                          break;
                                                      default:
                                                          // Example: code 501 with message "down" becomes
                                                          // 错误码：501, a newline, then 错误消息：down. When
                                                          // isNotBlank rejects the message, 无 is shown.
                                                          if (StringUtils.isNotBlank(msg)) {
                                                              view.showCategoriesError(String.format("错误码：%d\n错误消息：%s", code, msg));
                                                          } else {
                                                              view.showCategoriesError(String.format("错误码：%d\n错误消息：无", code));
                                                          }
                                                          break;
                                                  }
                                              } else {
                                                  // A null reply body is reported with a fixed failure
                                                  // text.
                                                  view.showCategoriesError("供应商品获取失败");
                                              }
                                          }
                                      });
    }

    /**
     * Must run before loadGoodsCategories, which uses view without a null check.
     */
    @Override
    public void attachView(GoodsCategoryView view) {
        this.view = view;
    }

    /**
     * Cancels the load if it is still running, then clears view so a callback already in progress
     * returns early.
     */
    @Override
    public void detachView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }
}
