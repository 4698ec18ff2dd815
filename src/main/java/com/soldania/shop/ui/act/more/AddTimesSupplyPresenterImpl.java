/*
 * Sends a new supply time slot to the server and reports the outcome to an attached
 * AddTimesSupplyView. attachView stores the view that addTimesSupply and all of its callbacks use,
 * so it must run before any request. addTimesSupply checks the network, shows a progress dialog
 * and starts the request off the main thread. The reply is delivered on the main thread, where the
 * server's response code picks which view method to call. detachView cancels the pending request
 * and clears the view, so callbacks that arrive later do nothing.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.entity.TimesData;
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

public class AddTimesSupplyPresenterImpl implements OrderPresenter{

    /**
     * Handle of the pending request, used by detachView to cancel it. Each addTimesSupply call
     * overwrites it, so only the latest request can be cancelled.
     */
    private Subscription subscription;
    /**
     * Target of every callback. It is null before attachView and after detachView, and each
     * callback checks for that null before touching it.
     */
    private AddTimesSupplyView view;

    public AddTimesSupplyPresenterImpl(Context ctx) {

    }

    @Override
    public void addTimesSupply(TimesData times) {
        // With no network nothing is sent and only showMsg is called. No progress dialog has been
        // opened at that point, so there is nothing to hide.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showMsg("网络异常，请检查本机网络设置");
            return;
        }
        view.showProgressDialog("正在添加供应时段...");

        // observeOn moves the Subscriber's callbacks onto the Android main thread, so the view
        // calls below run on the UI thread.
        subscription = RetrofitManager.getInstance().getApiService().doAddTimesSupply(times)
                                      .subscribeOn(Schedulers.io())
                                      .subscribeOn(Schedulers.computation())
                                      .unsubscribeOn(Schedulers.computation())
                                      .observeOn(AndroidSchedulers.mainThread())
                                      .subscribe(new Subscriber<BaseResultData>() {
                                          // For a successful reply, onNext runs first and then
                                          // onCompleted, so the dialog is hidden after the result
                                          // has been handled. After an error only onError runs,
                                          // which is why it hides the dialog itself.
                                          @Override
                                          public void onCompleted() {
                                              if (view == null) return;
                                              view.hideProgressDialog();
                                          }

                                          @Override
                                          public void onError(Throwable e) {
                                              // Logged before the view check, so the failure is
                                              // recorded even after detach.
                                              LogUtil.logMessage("LoginPresenter---onError---" + ErrorMessages.messageOf(e));
                                              if (view == null) return;
                                              view.hideProgressDialog();
                                              view.showAddTimesSupplyError(ErrorMessages.messageOf(e));
                                          }

                                          @Override
                                          public void onNext(BaseResultData data) {
                                              // Returns early once detachView has cleared the
                                              // view.
                                              if (view == null) return;
                                              if (data != null) {
                                                  int code = data.getCode();
                                                  String msg = data.getMessage();
                                                  // SUCCESS, code 403011 and TOKEN_ILLEGAL each go to
                                                  // their own view method, and the last two pass along
                                                  // the server message. Any other code becomes an
                                                  // error text.
                                                  switch (code) {
                                                      case ResponceCode.SUCCESS:
                                                          view.onAddTimesSupplySuccess();
                                                          break;
                                                      case 403011:
                                                          view.loadActivitiedCodeIllegal(msg);
                                                          break;
                                                      case ResponceCode.TOKEN_ILLEGAL:
                                                          view.loadTokenIllegal(msg);
                                                          break;
                                                      default:
                                                          // Example: code 500 with message "busy" gives
                                                          // 错误码：500, a newline, then 错误消息：busy. When
                                                          // isNotBlank rejects the message, 无 takes its place.
                                                          if (StringUtils.isNotBlank(msg)) {
                                                              view.showAddTimesSupplyError(String.format("错误码：%d\n错误消息：%s", code, msg));
                                                          } else {
                                                              view.showAddTimesSupplyError(String.format("错误码：%d\n错误消息：无", code));
                                                          }
                                                          break;
                                                  }
                                              } else {
                                                  // A null reply body is treated as failure and shown
                                                  // with a fixed text.
                                                  view.showAddTimesSupplyError("供应时段添加失败");
                                              }
                                          }
                                      });
    }

    @Override
    public void attachView(AddTimesSupplyView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }
}
