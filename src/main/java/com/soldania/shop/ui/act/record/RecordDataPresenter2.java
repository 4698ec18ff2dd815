/*
 * Turns each request from the record screens into one server call through the shared Retrofit API
 * service, and sends the outcome to the attached RecordView. Each request method follows the same
 * path: optionally show a progress dialog, run the call on a background scheduler, switch back to
 * the Android main thread, then branch on the result code into success, optional empty,
 * forced-update, illegal-token, code 403011 and generic-failure callbacks. The view and the latest
 * subscription are the only shared state. attachView must run before any request because the
 * request methods call the view directly. detachView cancels the newest call and drops the view,
 * so later callbacks return early.
 */
package com.soldania.shop.ui.act.record;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.CardRefundData;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.Record;
import com.soldania.shop.models.entity.RefundResult;
import com.soldania.shop.models.entity.SalerResult;
import com.soldania.shop.models.entity.TakeOutResult;
import com.soldania.shop.models.entity.UesdCouponResult;
import com.soldania.shop.models.entity.UesdSalerRecordResult;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.Subscriber;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Besides the view, the only state kept between calls is the last subscription, so one instance
 * can issue every request below, one after another, for as long as a view is attached.
 */
public class RecordDataPresenter2 implements RecordPresenterContract{

	/**
	 * Overwritten by every request that actually subscribes, so it refers to the most recently
	 * started call. Earlier calls keep running until they finish, and only the view null checks in
	 * their callbacks stop them from reaching a detached view.
	 */
	private Subscription subscription;
	/**
	 * Set by attachView and cleared by detachView. Every subscriber callback reads it again on the
	 * main thread and returns early when it is null, but the request methods dereference it before
	 * subscribing without any check.
	 */
	private RecordView view;

	/**
	 * The context argument is neither stored nor used, and the presenter has no view until
	 * attachView is called, so constructing it alone is not enough to issue requests.
	 */
	public RecordDataPresenter2(Context context) {}

    /**
     * Sends the new type for the record with this id and reports the outcome through the
     * loadUpdateCashier callbacks. When the device is offline nothing is sent and the user only
     * gets a message.
     */
    @Override
    public void updateCashier(String id, String cardType) {
        {
            // The check runs before the progress dialog is shown, so on an offline device no
            // dialog opens that no callback would later hide.
            if (NetworkUtil.isNetworkAvailable()) {
                // The type travels in a string map next to the id argument; a null cardType is
                // stored as-is, since HashMap accepts null values.
                Map<String, String> map = new HashMap<>();
                map.put("type", cardType);
                // Shown before subscribing and closed in onCompleted or onError, whichever ends
                // the stream, as long as the view is still attached by then.
                view.showProgressDialog("正在修改记账...");
                // RxJava applies the subscribeOn nearest the source, so the HTTP call runs on the
                // io scheduler. observeOn then moves every subscriber callback onto the Android
                // main thread, where the view can be touched. The returned Subscription replaces
                // whatever the field held before.
                subscription = RetrofitManager.getInstance().getApiService().doUpdateCashier(id, map)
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

                            // A successful stream calls onNext and then onCompleted, so the dialog
                            // is closed only after the result has been handed to the view.
                            @Override
                            public void onCompleted() {
                                // A null view means detachView has already run; returning here
                                // avoids calling into a view that has been dropped.
                                if (view == null) {
                                    return;
                                }
                                view.hideProgressDialog();
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // Logging comes before the null check in this method, so stream
                                // failures are still logged after the view has been detached.
                                LogUtil.logMessage("RecordDataPresenter---onError---" + ErrorMessages.getErrorMessage(throwable));
                                if (view == null) {
                                    return;
                                }
                                view.hideProgressDialog();
                                // Any failure of the stream reaches the same loadUpdateCashierFail
                                // callback as a server-side refusal, carrying the text
                                // ErrorMessages derives from the throwable, so the view gets no
                                // separate signal for a broken connection.
                                view.loadUpdateCashierFail(ErrorMessages.getErrorMessage(throwable));
                            }

                            @Override
                            public void onNext(BaseResultData result) {
                                if (view == null) {
                                    return;
                                }

                                // A null body is reported as a failure with a fixed message
                                // instead of entering the switch, where result.getCode would throw
                                // a NullPointerException.
                                if (result == null) {
                                    view.loadUpdateCashierFail("记账修改失败");
                                } else {
                                    int resultCode = result.getCode();
                                    String message = result.getMessage();

                                    // Only SUCCESS reports the update as done. The forced-update,
                                    // illegal-token and 403011 branches pass the server message to
                                    // dedicated view handlers, and these three branches appear in
                                    // every request method of this class.
                                    switch (resultCode) {
                                        case ResponceCode.SUCCESS:
                                            view.loadUpdateCashierSuccess();
                                            break;

                                        case ResponceCode.MANDATORY_UPDATE:
                                            view.loadMandatoryUpdate(message);
                                            break;

                                        case ResponceCode.TOKEN_ILLEGAL:
                                            view.loadTokenIllegal(result.getMessage());
                                            break;

                                        // 403011 is matched as a bare literal rather than a
                                        // ResponceCode constant and is sent with the server
                                        // message to loadActivitiedCodeIllegal.
                                        case 403011:
                                            view.loadActivitiedCodeIllegal(result.getMessage());
                                            break;

                                        default:
                                            // Any other code produces a two-line text: code 12345
                                            // with message "busy" becomes "错误码：12345\n错误消息：busy".
                                            // A blank message is replaced by
                                            // ResponceCode.getMessage(resultCode), so the second
                                            // line still carries some text.
                                            if (StringUtils.isNotBlank(message)) {
                                                view.loadUpdateCashierFail(String.format("错误码：%d\n错误消息：%s", resultCode, message));
                                            } else {
                                                view.loadUpdateCashierFail(String.format("错误码：%d\n错误消息：%s", resultCode, ResponceCode.getMessage(resultCode)));
                                            }
                                            break;
                                    }
                                }
                            }
                        });

            } else {
                // Offline branch: no request is made, subscription keeps its previous value, and
                // no progress dialog was shown, so none needs hiding.
                view.showMsg("网络异常，请检查本机网络设置");
            }
        }
    }

	//获取外卖订单详情
	@Override
	public void loadTakeoutDetail(String orderId) {
		// Fetches the details of one takeout order by orderId. As in updateCashier, the network is
		// checked first and the dialog it shows is closed by whichever terminal callback ends the
		// stream.
		if (NetworkUtil.isNetworkAvailable()) {
			view.showProgressDialog("获取订单详情...");
			// The TakeOutResult inside the envelope is read only in the SUCCESS branch; every
			// other branch ignores the payload.
			subscription = RetrofitManager.getInstance().getApiService().getTakeoutDetail(orderId)
					.subscribeOn(Schedulers.io())
					.subscribeOn(Schedulers.computation())
					.unsubscribeOn(Schedulers.computation())
					.doOnNext(new Action1<BaseResultData<TakeOutResult>>() {
						@Override
						public void call(BaseResultData<TakeOutResult> baseResultData) {
						}
					})
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<BaseResultData<TakeOutResult>>() {
						@Override
						public void onCompleted() {
							if (view == null) {
								return;
							}
							view.hideProgressDialog();
						}

						@Override
						public void onError(Throwable throwable) {
							// As in updateCashier, the failure is logged before the view null
							// check, so it appears in the log even after detach.
							LogUtil.logMessage("RecordDataPresenter---onError---" + ErrorMessages.getErrorMessage(throwable));
							if (view == null) {
								return;
							}
							view.hideProgressDialog();
							// Stream failures use loadTakeoutDetailFail, the same callback as a
							// bad server code, so the view cannot tell the two kinds of failure
							// apart from the call alone.
							view.loadTakeoutDetailFail(ErrorMessages.getErrorMessage(throwable));
						}

						@Override
						public void onNext(BaseResultData<TakeOutResult> result) {
							if (view == null) {
								return;
							}

							// A null body gets a fixed text and never reaches the switch, where
							// reading its code would throw.
							if (result == null) {
								view.loadTakeoutDetailFail("获取订单详情失败");
							} else {
								int resultCode = result.getCode();
								String message = result.getMessage();
								switch (resultCode) {
									case ResponceCode.SUCCESS:
										// getResult is passed to the view without a null check, so
										// the success handler receives whatever the envelope
										// holds.
										view.loadTakeoutDetailSuccess(result.getResult());
										break;

									case ResponceCode.MANDATORY_UPDATE:
										view.loadMandatoryUpdate(message);
										break;

									case ResponceCode.TOKEN_ILLEGAL:
										view.loadTokenIllegal(result.getMessage());
										break;

									case 403011:
										view.loadActivitiedCodeIllegal(result.getMessage());
										break;

									default:
										if (StringUtils.isNotBlank(message)) {
											view.loadTakeoutDetailFail(String.format("错误码：%d\n错误消息：%s", resultCode, message));
										} else {
											// As in updateCashier, a blank server message falls
											// back to ResponceCode.getMessage for that code
											// instead of a fixed word.
											view.loadTakeoutDetailFail(String.format("错误码：%d\n错误消息：%s", resultCode, ResponceCode.getMessage(resultCode)));
										}
										break;
								}
							}
						}
					});
		} else {
			view.showMsg("网络异常，请检查本机网络设置");
		}
	}

	/**
	 * Fetches the data needed to print an order again, keyed by order number, as a CardRefundData
	 * payload. Network check, dialog handling and code dispatch match the methods above, with one
	 * extra code branch.
	 */
	@Override
	public void loadRePrint(String orderNo) {
		{
			if (NetworkUtil.isNetworkAvailable()) {
				view.showProgressDialog("获取打印数据...");
				subscription = RetrofitManager.getInstance().getApiService().getRePrint(orderNo)
						.subscribeOn(Schedulers.io())
						.subscribeOn(Schedulers.computation())
						.unsubscribeOn(Schedulers.computation())
						.doOnNext(new Action1<BaseResultData<CardRefundData>>() {
							@Override
							public void call(BaseResultData<CardRefundData> cardRefundDataBaseResultData) {
							}
						})
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Subscriber<BaseResultData<CardRefundData>>() {
							@Override
							public void onCompleted() {
								if (view == null) {
									return;
								}
								view.hideProgressDialog();
							}

							@Override
							public void onError(Throwable throwable) {
								// Unlike the two methods above, the null check comes before
								// logging, so a failure that arrives after detach is not logged at
								// all.
								if (view == null) {
									return;
								}
								view.hideProgressDialog();
								LogUtil.logMessage("RecordDataPresenter---onError---" + ErrorMessages.getErrorMessage(throwable));
								// Stream failures go to the separate loadRePrintError callback,
								// while refusals from the server go to loadRePrintFail, so the
								// view receives a broken connection and a rejected request through
								// different methods.
								view.loadRePrintError(ErrorMessages.getErrorMessage(throwable));
							}

							@Override
							public void onNext(BaseResultData<CardRefundData> result) {
								if (view == null) {
									return;
								}

								if (result == null) {
									// The null-body text is passed to loadRePrintFail, the same
									// callback as a server refusal, not to loadRePrintError.
									view.loadRePrintFail("获取打印数据失败");
								} else {
									int resultCode = result.getCode();
									String message = result.getMessage();
									// The payload is read before the switch but handed on only in
									// the SUCCESS branch.
									CardRefundData data = result.getResult();
									switch (resultCode) {
										case ResponceCode.SUCCESS:
											view.loadRePrintSuccess(data);
											break;

										case ResponceCode.MANDATORY_UPDATE:
											view.loadMandatoryUpdate(message);
											break;

										case ResponceCode.TOKEN_ILLEGAL:
											view.loadTokenIllegal(result.getMessage());
											break;

										case 403011:
											view.loadActivitiedCodeIllegal(result.getMessage());
											break;

										// Code 4050108 passes the server message to
										// loadRePrintFail as it stands, without the code prefix
										// that the default branch adds; a null message is passed
										// on unchanged.
										case 4050108:
											view.loadRePrintFail(message);
											break;

										default:
											if (StringUtils.isNotBlank(message)) {
												view.loadRePrintFail(String.format("错误码：%d\n错误消息：%s", resultCode, message));
											} else {
												// Here a blank message becomes the fixed word 无
												// rather than a lookup: code 12345 with an empty
												// message gives "错误码：12345\n错误消息：无".
												view.loadRePrintFail(String.format("错误码：%d\n错误消息：无", resultCode));
											}
											break;
									}
								}
							}
						});
			} else {
				view.showMsg("网络异常，请检查本机网络设置");
			}
		}
	}

	/**
	 * Fetches the refund data for an order number as a RefundResult. It follows loadRePrint:
	 * network check first, a separate Error callback for stream failures, and one extra code
	 * branch for a refused refund.
	 */
	@Override
	public void loadRefundData(String orderNo) {
		if (NetworkUtil.isNetworkAvailable()) {
			view.showProgressDialog("获取退款数据...");
			subscription = RetrofitManager.getInstance().getApiService().getRefundData(orderNo)
					.subscribeOn(Schedulers.io())
					.subscribeOn(Schedulers.computation())
					.unsubscribeOn(Schedulers.computation())
					.doOnNext(new Action1<BaseResultData<RefundResult>>() {
						@Override
						public void call(BaseResultData<RefundResult> refundResultBaseResultData) {
						}
					})
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<BaseResultData<RefundResult>>() {
						@Override
						public void onCompleted() {
							if (view == null) {
								return;
							}
							view.hideProgressDialog();
						}

						@Override
						public void onError(Throwable throwable) {
							// The null check precedes hiding and logging, as in loadRePrint, so
							// nothing happens at all once the view is gone.
							if (view == null) {
								return;
							}
							view.hideProgressDialog();
							LogUtil.logMessage("RecordDataPresenter---onError---" + ErrorMessages.getErrorMessage(throwable));
							// loadRefundDataError receives stream failures; loadRefundDataFail
							// receives the null-body and unknown-code cases, keeping the two paths
							// apart for the view.
							view.loadRefundDataError(ErrorMessages.getErrorMessage(throwable));
						}

						@Override
						public void onNext(BaseResultData<RefundResult> result) {
							if (view == null) {
								return;
							}

							if (result == null) {
								view.loadRefundDataFail("获取退款数据失败");
							} else {
								int resultCode = result.getCode();
								String message = result.getMessage();
								// The RefundResult is unwrapped before the switch but only handed
								// on when the code is SUCCESS.
								RefundResult refundData = result.getResult();
								switch (resultCode) {
									case ResponceCode.SUCCESS:
										view.loadRefundDataSuccess(refundData);
										break;

									case ResponceCode.MANDATORY_UPDATE:
										view.loadMandatoryUpdate(message);
										break;

									case ResponceCode.TOKEN_ILLEGAL:
										view.loadTokenIllegal(result.getMessage());
										break;

									case 403011:
										view.loadActivitiedCodeIllegal(result.getMessage());
										break;

									// NO_REFUND_ALLOWED is the one code sent to
									// loadRefundDataRejected, so a refused refund reaches the view
									// separately from a failed lookup.
									case ResponceCode.NO_REFUND_ALLOWED:
										view.loadRefundDataRejected(message);
										break;

									default:
										if (StringUtils.isNotBlank(message)) {
											view.loadRefundDataFail(String.format("错误码：%d\n错误消息：%s", resultCode, message));
										} else {
											// A blank message is replaced by 无 here, matching
											// loadRePrint rather than the getMessage lookup of
											// updateCashier.
											view.loadRefundDataFail(String.format("错误码：%d\n错误消息：无", resultCode));
										}
										break;
								}
							}
						}
					});
		} else {
			view.showMsg("网络异常，请检查本机网络设置");
		}
	}

	/**
	 * Fetches the task identified by taskId as a SalerResult. There is no network check and no
	 * progress dialog, so nothing shows on screen until a callback fires.
	 */
	@Override
	public void loadSalerTask(String taskId) {
		// A blank id stops here with a short message: no request is made and subscription keeps
		// its previous value.
		if (StringUtils.isBlank(taskId)) {
			view.showMsg("taskId is empty");
			return;
		}

		// The chain is built exactly as in the methods above: io for the call, main thread for the
		// callbacks, and the result stored in subscription.
		subscription = RetrofitManager.getInstance().getApiService().getSalerTask(taskId)
				.subscribeOn(Schedulers.io())
				.subscribeOn(Schedulers.computation())
				.unsubscribeOn(Schedulers.computation())
				.doOnNext(new Action1<BaseResultData<SalerResult>>() {
					@Override
					public void call(BaseResultData<SalerResult> salerResultBaseResultData) {
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseResultData<SalerResult>>() {
					// Left empty because no dialog was opened, so there is nothing to close when
					// the stream completes.
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable throwable) {
						// The null check comes before logging, as in loadRePrint, so failures
						// after detach are neither logged nor shown.
						if (view == null) {
							return;
						}
						LogUtil.logMessage("RecordDataPresenter---onError---" + ErrorMessages.getErrorMessage(throwable));
						// Stream failures and server refusals both reach loadSalerTaskFail; the
						// text from ErrorMessages is the only sign of which one happened.
						view.loadSalerTaskFail(ErrorMessages.getErrorMessage(throwable));
					}

					@Override
					public void onNext(BaseResultData<SalerResult> result) {
						if (view == null) {
							return;
						}
						// The non-null case is tested first here, with the null body handled in
						// the else branch, but the result matches the other methods: a null body
						// never reaches the switch.
						if (result != null) {
							int resultCode = result.getCode();
							String resultMsg = result.getMessage();
							// The code dispatch reuses resultMsg for all three shared branches,
							// where the other methods call result.getMessage again; both read the
							// same envelope.
							switch (resultCode) {
								case ResponceCode.SUCCESS:
									view.loadSalerTaskSuccess(result.getResult());
									break;

								case ResponceCode.MANDATORY_UPDATE:
									view.loadMandatoryUpdate(resultMsg);
									break;

								case ResponceCode.TOKEN_ILLEGAL:
									view.loadTokenIllegal(resultMsg);
									break;

								case 403011:
									view.loadActivitiedCodeIllegal(resultMsg);
									break;

								default:
									if (StringUtils.isNotBlank(resultMsg))
										view.loadSalerTaskFail(String.format("错误码：%d\n错误消息：%s", resultCode, resultMsg));
									else
										view.loadSalerTaskFail(String.format("错误码：%d\n错误消息：无", resultCode));
									break;
							}
						} else {
							// A null body gets a fixed text through loadSalerTaskFail, the same
							// callback as every other failure of this request.
							view.loadSalerTaskFail("转介绍获取失败");
						}
					}
				});
	}

	/**
	 * The paged record loaders from here on share one shape. pageNo and pageSize go to the server
	 * unchanged, none of them checks the network first, and the final isShowProgressDialog flag
	 * captured by the subscriber decides both whether a dialog opens and whether the terminal
	 * callbacks close one.
	 */
	@Override
	public void loadWxChargeRecord(int pageNo, int pageSize, final boolean isShowProgressDialog) {
		// With the flag false no dialog is shown here and none is hidden later, so a dialog opened
		// by a different call is left untouched by this one.
		if (isShowProgressDialog) {
			view.showProgressDialog("获取品牌店充值记录...");
		}
		// Results of this query and of the ten other Record loaders below all reach
		// loadRecordSuccess, loadRecordNotFound and loadRecordFail, which carry no marker of which
		// query produced them.
		subscription = RetrofitManager.getInstance().getApiService().queryWxChargeRecord(pageNo, pageSize)
				.subscribeOn(Schedulers.io())
				.subscribeOn(Schedulers.computation())
				.unsubscribeOn(Schedulers.computation())
				.doOnNext(new Action1<BaseResultData<PageData<Record>>>() {
					@Override
					public void call(BaseResultData<PageData<Record>> pageDataRecordData) {
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseResultData<PageData<Record>>>() {
					@Override
					public void onCompleted() {
						if (view == null) {
							return;
						}
						// Reads the same captured flag used when the request started, so a call
						// that opened no dialog never closes one.
						if (isShowProgressDialog) {
							view.hideProgressDialog();
						}
					}

					@Override
					public void onError(Throwable throwable) {
						if (view == null) {
							return;
						}
						if (isShowProgressDialog) {
							view.hideProgressDialog();
						}
						LogUtil.logMessage("RecordDataPresenter---onError---" + ErrorMessages.getErrorMessage(throwable));
						// Stream failures and server refusals share loadRecordFail here; only the
						// message text differs.
						view.loadRecordFail(ErrorMessages.getErrorMessage(throwable));
					}

					@Override
					public void onNext(BaseResultData<PageData<Record>> result) {
						if (view == null) {
							return;
						}

						// A null body gets a fixed text naming this record kind, which is the only
						// place the shared failure callback learns which query failed.
						if (result == null) {
							view.loadRecordFail("品牌店充值记录获取失败");
						} else {
							int resultCode = result.getCode();
							String message = result.getMessage();
							switch (resultCode) {
								case ResponceCode.SUCCESS:
									// The PageData is handed over as-is; paging values inside it
									// are not checked against the requested pageNo or pageSize.
									view.loadRecordSuccess(result.getResult());
									break;

								// EMPTY is handled apart from SUCCESS: loadRecordNotFound takes no
								// argument, so getResult is not read for an empty answer.
								case ResponceCode.EMPTY:
									view.loadRecordNotFound();
									break;

								case ResponceCode.MANDATORY_UPDATE:
									view.loadMandatoryUpdate(message);
									break;

								case ResponceCode.TOKEN_ILLEGAL:
									view.loadTokenIllegal(result.getMessage());
									break;

								case 403011:
									view.loadActivitiedCodeIllegal(result.getMessage());
									break;

								default:
									if (StringUtils.isNotBlank(message)) {
										view.loadRecordFail(String.format("错误码：%d\n错误消息：%s", resultCode, message));
									} else {
										// A blank message becomes 无, so code 12345 gives
										// "错误码：12345\n错误消息：无" through loadRecordFail.
										view.loadRecordFail(String.format("错误码：%d\n错误消息：无", resultCode));
									}
									break;
							}
						}
					}
				});
	}

	/**
	 * Same flow as loadWxChargeRecord against queryGrouponRecord; only the dialog text and the
	 * null-body text differ, and results reach the same shared Record callbacks.
	 */
	@Override
	public void loadGrouponRecord(int pageNo, int pageSize, final boolean isShowProgressDialog) {
		if (isShowProgressDialog) {
			view.showProgressDialog("获取品牌店砍价购买记录...");
		}
		subscription = RetrofitManager.getInstance().getApiService().queryGrouponRecord(pageNo, pageSize)
				.subscribeOn(Schedulers.io())
				.subscribeOn(Schedulers.computation())
				.unsubscribeOn(Schedulers.computation())
				.doOnNext(new Action1<BaseResultData<PageData<Record>>>() {
					@Override
					public void call(BaseResultData<PageData<Record>> pageDataRecordData) {
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseResultData<PageData<Record>>>() {
					@Override
					public void onCompleted() {
						if (view == null) {
							return;
						}
						// Closing depends on the captured flag, so a silent call started with
						// false does not close a dialog left open by another call.
						if (isShowProgressDialog) {
							view.hideProgressDialog();
						}
					}

					@Override
					public void onError(Throwable throwable) {
						if (view == null) {
							return;
						}
						if (isShowProgressDialog) {
							view.hideProgressDialog();
						}
						LogUtil.logMessage("RecordDataPresenter---onError---" + ErrorMessages.getErrorMessage(throwable));
						view.loadRecordFail(ErrorMessages.getErrorMessage(throwable));
					}

					@Override
					public void onNext(BaseResultData<PageData<Record>> result) {
						if (view == null) {
							return;
						}

						if (result == null) {
							view.loadRecordFail("品牌店砍价购买记录获取失败");
						} else {
							int resultCode = result.getCode();
							String message = result.getMessage();
							switch (resultCode) {
								case ResponceCode.SUCCESS:
									view.loadRecordSuccess(result.getResult());
									break;

								// EMPTY again goes to loadRecordNotFound without any payload.
								case ResponceCode.EMPTY:
									view.loadRecordNotFound();
									break;

								case ResponceCode.MANDATORY_UPDATE:
									view.loadMandatoryUpdate(message);
									break;

								case ResponceCode.TOKEN_ILLEGAL:
									view.loadTokenIllegal(result.getMessage());
									break;

								case 403011:
									view.loadActivitiedCodeIllegal(result.getMessage());
									break;

								default:
									if (StringUtils.isNotBlank(message)) {
										view.loadRecordFail(String.format("错误码：%d\n错误消息：%s", resultCode, message));
									} else {
										view.loadRecordFail(String.format("错误码：%d\n错误消息：无", resultCode));
									}
									break;
							}
						}
					}
				});
	}

	/**
	 * Same flow as loadWxChargeRecord against queryWxLotteryRecord, with its own dialog and
	 * null-body texts and the shared Record callbacks.
	 */
	@Override
	public void loadWxLotteryRecord(int pageNo, int pageSize, final boolean isShowProgressDialog) {
		if (isShowProgressDialog) {
			view.showProgressDialog("获取品牌店抽奖购买记录...");
		}
		subscription = RetrofitManager.getInstance().getApiService().queryWxLotteryRecord(pageNo, pageSize)
				.subscribeOn(Schedulers.io())
				.subscribeOn(Schedulers.computation())
				.unsubscribeOn(Schedulers.computation())
				.doOnNext(new Action1<BaseResultData<PageData<Record>>>() {
					@Override
					public void call(BaseResultData<PageData<Record>> pageDataRecordData) {
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseResultData<PageData<Record>>>() {
					@Override
					public void onCompleted() {
						if (view == null) {
							return;
						}
						if (isShowProgressDialog) {
							view.hideProgressDialog();
						}
					}

					@Override
					public void onError(Throwable throwable) {
						if (view == null) {
							return;
						}
						if (isShowProgressDialog) {
							view.hideProgressDialog();
						}
						LogUtil.logMessage("RecordDataPresenter---onError---" + ErrorMessages.getErrorMessage(throwable));
						view.loadRecordFail(ErrorMessages.getErrorMessage(throwable));
					}

					@Override
					public void onNext(BaseResultData<PageData<Record>> result) {
						if (view == null) {
							return;
						}

						// The null-body text is the only part of this handler that differs from
						// the other Record loaders.
						if (result == null) {
							view.loadRecordFail("品牌店抽奖购买记录获取失败");
						} else {
							int resultCode = result.getCode();
							String message = result.getMessage();
							switch (resultCode) {
								case ResponceCode.SUCCESS:
									view.loadRecordSuccess(result.getResult());
									break;

								case ResponceCode.EMPTY:
									view.loadRecordNotFound();
									break;

								case ResponceCode.MANDATORY_UPDATE:
									view.loadMandatoryUpdate(message);
									break;

								case ResponceCode.TOKEN_ILLEGAL:
									view.loadTokenIllegal(result.getMessage());
									break;

								case 403011:
									view.loadActivitiedCodeIllegal(result.getMessage());
									break;

								default:
									if (StringUtils.isNotBlank(message)) {
										view.loadRecordFail(String.format("错误码：%d\n错误消息：%s", resultCode, message));
									} else {
										view.loadRecordFail(String.format("错误码：%d\n错误消息：无", resultCode));
									}
									break;
							}
						}
					}
				});
	}

	/**
	 * Same flow as loadWxChargeRecord against queryWxBuyRecord; the results reach the shared
	 * Record callbacks.
	 */
	@Override
	public void loadWxBuyRecord(int pageNo, int pageSize, final boolean isShowProgressDialog) {
		if (isShowProgressDialog) {
			view.showProgressDialog("获取品牌店售券记录...");
		}
		subscription = RetrofitManager.getInstance().getApiService().queryWxBuyRecord(pageNo, pageSize)
				.subscribeOn(Schedulers.io())
				.subscribeOn(Schedulers.computation())
				.unsubscribeOn(Schedulers.computation())
				.doOnNext(new Action1<BaseResultData<PageData<Record>>>() {
					@Override
					public void call(BaseResultData<PageData<Record>> pageDataRecordData) {
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseResultData<PageData<Record>>>() {
					@Override
					public void onCompleted() {
						if (view == null) {
							return;
						}
						if (isShowProgressDialog) {
							view.hideProgressDialog();
						}
					}

					@Override
					public void onError(Throwable throwable) {
						if (view == null) {
							return;
						}
						if (isShowProgressDialog) {
							view.hideProgressDialog();
						}
						LogUtil.logMessage("RecordDataPresenter---onError---" + ErrorMessages.getErrorMessage(throwable));
						view.loadRecordFail(ErrorMessages.getErrorMessage(throwable));
					}

					@Override
					public void onNext(BaseResultData<PageData<Record>> result) {
						if (view == null) {
							return;
						}

						// A null body is reported with a fixed text through the shared failure
						// callback rather than reaching the switch.
						if (result == null) {
							view.loadRecordFail("品牌店售券记录获取失败");
						} else {
							int resultCode = result.getCode();
							String message = result.getMessage();
							switch (resultCode) {
								case ResponceCode.SUCCESS:
									view.loadRecordSuccess(result.getResult());
									break;

								case ResponceCode.EMPTY:
									view.loadRecordNotFound();
									break;

								case ResponceCode.MANDATORY_UPDATE:
									view.loadMandatoryUpdate(message);
									break;

								case ResponceCode.TOKEN_ILLEGAL:
									view.loadTokenIllegal(result.getMessage());
									break;

								case 403011:
									view.loadActivitiedCodeIllegal(result.getMessage());
									break;

								default:
									if (StringUtils.isNotBlank(message)) {
										view.loadRecordFail(String.format("错误码：%d\n错误消息：%s", resultCode, message));
									} else {
										view.loadRecordFail(String.format("错误码：%d\n错误消息：无", resultCode));
									}
									break;
							}
						}
					}
				});
	}

	/**
	 * Same flow as loadWxChargeRecord against queryWxUpGradeRecord, differing only in the dialog
	 * and null-body texts.
	 */
	@Override
	public void loadWxUpGradeRecord(int pageNo, int pageSize, final boolean isShowProgressDialog) {
		if (isShowProgressDialog) {
			view.showProgressDialog("获取品牌店会员升级记录...");
		}
		subscription = RetrofitManager.getInstance().getApiService().queryWxUpGradeRecord(pageNo, pageSize)
				.subscribeOn(Schedulers.io())
				.subscribeOn(Schedulers.computation())
				.unsubscribeOn(Schedulers.computation())
				.doOnNext(new Action1<BaseResultData<PageData<Record>>>() {
					@Override
					public void call(BaseResultData<PageData<Record>> pageDataRecordData) {
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseResultData<PageData<Record>>>() {
					@Override
					public void onCompleted() {
						if (view == null) {
							return;
						}
						if (isShowProgressDialog) {
							view.hideProgressDialog();
						}
					}

					@Override
					public void onError(Throwable throwable) {
						if (view == null) {
							return;
						}
						if (isShowProgressDialog) {
							view.hideProgressDialog();
						}
						LogUtil.logMessage("RecordDataPresenter---onError---" + ErrorMessages.getErrorMessage(throwable));
						view.loadRecordFail(ErrorMessages.getErrorMessage(throwable));
					}

					@Override
					public void onNext(BaseResultData<PageData<Record>> result) {
						if (view == null) {
							return;
						}

						// A null body is turned into this loader's own fixed failure text.
						if (result == null) {
							view.loadRecordFail("品牌店会员升级记录获取失败");
						} else {
							int resultCode = result.getCode();
							String message = result.getMessage();
							switch (resultCode) {
								case ResponceCode.SUCCESS:
									view.loadRecordSuccess(result.getResult());
									break;

								case ResponceCode.EMPTY:
									view.loadRecordNotFound();
									break;

								case ResponceCode.MANDATORY_UPDATE:
									view.loadMandatoryUpdate(message);
									break;

								case ResponceCode.TOKEN_ILLEGAL:
									view.loadTokenIllegal(result.getMessage());
									break;

								case 403011:
									view.loadActivitiedCodeIllegal(result.getMessage());
									break;

								default:
									if (StringUtils.isNotBlank(message)) {
										view.loadRecordFail(String.format("错误码：%d\n错误消息：%s", resultCode, message));
									} else {
										view.loadRecordFail(String.format("错误码：%d\n错误消息：无", resultCode));
									}
									break;
							}
						}
					}
				});
	}

	/**
	 * Same flow as loadWxChargeRecord against queryUpGradeRecord; its results also reach the
	 * shared Record callbacks.
	 */
	@Override
	public void loadUpGradeRecord(int pageNo, int pageSize, final boolean isShowProgressDialog) {
		if (isShowProgressDialog) {
			view.showProgressDialog("获取会员升级记录...");
		}
		subscription = RetrofitManager.getInstance().getApiService().queryUpGradeRecord(pageNo, pageSize)
				.subscribeOn(Schedulers.io())
				.subscribeOn(Schedulers.computation())
				.unsubscribeOn(Schedulers.computation())
				.doOnNext(new Action1<BaseResultData<PageData<Record>>>() {
					@Override
					public void call(BaseResultData<PageData<Record>> pageDataRecordData) {
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseResultData<PageData<Record>>>() {
					@Override
					public void onCompleted() {
						if (view == null) {
							return;
						}
						if (isShowProgressDialog) {
							view.hideProgressDialog();
						}
					}

					@Override
					public void onError(Throwable throwable) {
						if (view == null) {
							return;
						}
						if (isShowProgressDialog) {
							view.hideProgressDialog();
						}
						LogUtil.logMessage("RecordDataPresenter---onError---" + ErrorMessages.getErrorMessage(throwable));
						view.loadRecordFail(ErrorMessages.getErrorMessage(throwable));
					}

					@Override
					public void onNext(BaseResultData<PageData<Record>> result) {
						if (view == null) {
							return;
						}

						// A null body is reported with this loader's fixed text through
						// loadRecordFail.
						if (result == null) {
							view.loadRecordFail("会员升级记录获取失败");
						} else {
							int resultCode = result.getCode();
							String message = result.getMessage();
							switch (resultCode) {
								case ResponceCode.SUCCESS:
									view.loadRecordSuccess(result.getResult());
									break;

								case ResponceCode.EMPTY:
									view.loadRecordNotFound();
									break;

								case ResponceCode.MANDATORY_UPDATE:
									view.loadMandatoryUpdate(message);
									break;

								case ResponceCode.TOKEN_ILLEGAL:
									view.loadTokenIllegal(result.getMessage());
									break;

								case 403011:
									view.loadActivitiedCodeIllegal(result.getMessage());
									break;

								default:
									if (StringUtils.isNotBlank(message)) {
										view.loadRecordFail(String.format("错误码：%d\n错误消息：%s", resultCode, message));
									} else {
										view.loadRecordFail(String.format("错误码：%d\n错误消息：无", resultCode));
									}
									break;
							}
						}
					}
				});
	}

	/**
	 * Same flow as loadWxChargeRecord against queryBuyRecord, with its own dialog text.
	 */
	@Override
	public void loadBuyRecord(int pageNo, int pageSize, final boolean isShowProgressDialog) {
		if (isShowProgressDialog) {
			view.showProgressDialog("获取售券记录...");
		}
		subscription = RetrofitManager.getInstance().getApiService().queryBuyRecord(pageNo, pageSize)
				.subscribeOn(Schedulers.io())
				.subscribeOn(Schedulers.computation())
				.unsubscribeOn(Schedulers.computation())
				.doOnNext(new Action1<BaseResultData<PageData<Record>>>() {
					@Override
					public void call(BaseResultData<PageData<Record>> pageDataRecordData) {
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseResultData<PageData<Record>>>() {
					@Override
					public void onCompleted() {
						if (view == null) {
							return;
						}
						if (isShowProgressDialog) {
							view.hideProgressDialog();
						}
					}

					@Override
					public void onError(Throwable throwable) {
						if (view == null) {
							return;
						}
						if (isShowProgressDialog) {
							view.hideProgressDialog();
						}
						LogUtil.logMessage("RecordDataPresenter---onError---" + ErrorMessages.getErrorMessage(throwable));
						view.loadRecordFail(ErrorMessages.getErrorMessage(throwable));
					}

					@Override
					public void onNext(BaseResultData<PageData<Record>> result) {
						if (view == null) {
							return;
						}

						// A null body is reported with this loader's fixed text through
						// loadRecordFail.
						if (result == null) {
							view.loadRecordFail("售券记录获取失败");
						} else {
							int resultCode = result.getCode();
							String message = result.getMessage();
							switch (resultCode) {
								case ResponceCode.SUCCESS:
									view.loadRecordSuccess(result.getResult());
									break;

								case ResponceCode.EMPTY:
									view.loadRecordNotFound();
									break;

								case ResponceCode.MANDATORY_UPDATE:
									view.loadMandatoryUpdate(message);
									break;

								case ResponceCode.TOKEN_ILLEGAL:
									view.loadTokenIllegal(result.getMessage());
									break;

								case 403011:
									view.loadActivitiedCodeIllegal(result.getMessage());
									break;

								default:
									if (StringUtils.isNotBlank(message)) {
										view.loadRecordFail(String.format("错误码：%d\n错误消息：%s", resultCode, message));
									} else {
										view.loadRecordFail(String.format("错误码：%d\n错误消息：无", resultCode));
									}
									break;
							}
						}
					}
				});
	}

	/**
	 * Same flow as loadWxChargeRecord against queryChargeRecord, with its own dialog and null-body
	 * texts.
	 */
	@Override
	public void loadChargeRecord(int pageNo, int pageSize, final boolean isShowProgressDialog) {
		if (isShowProgressDialog) {
			view.showProgressDialog("获取充值记录...");
		}
		subscription = RetrofitManager.getInstance().getApiService().queryChargeRecord(pageNo, pageSize)
				.subscribeOn(Schedulers.io())
				.subscribeOn(Schedulers.computation())
				.unsubscribeOn(Schedulers.computation())
				.doOnNext(new Action1<BaseResultData<PageData<Record>>>() {
					@Override
					public void call(BaseResultData<PageData<Record>> pageDataRecordData) {
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseResultData<PageData<Record>>>() {
					@Override
					public void onCompleted() {
						if (view == null) {
							return;
						}
						if (isShowProgressDialog) {
							view.hideProgressDialog();
						}
					}

					@Override
					public void onError(Throwable throwable) {
						if (view == null) {
							return;
						}
						if (isShowProgressDialog) {
							view.hideProgressDialog();
						}
						LogUtil.logMessage("RecordDataPresenter---onError---" + ErrorMessages.getErrorMessage(throwable));
						view.loadRecordFail(ErrorMessages.getErrorMessage(throwable));
					}

					@Override
					public void onNext(BaseResultData<PageData<Record>> result) {
						if (view == null) {
							return;
						}

						// A null body is reported with this loader's fixed text through
						// loadRecordFail.
						if (result == null) {
							view.loadRecordFail("充值记录获取失败");
						} else {
							int resultCode = result.getCode();
							String message = result.getMessage();
							switch (resultCode) {
								case ResponceCode.SUCCESS:
									view.loadRecordSuccess(result.getResult());
									break;

								case ResponceCode.EMPTY:
									view.loadRecordNotFound();
									break;

								case ResponceCode.MANDATORY_UPDATE:
									view.loadMandatoryUpdate(message);
									break;

								case ResponceCode.TOKEN_ILLEGAL:
									view.loadTokenIllegal(result.getMessage());
									break;

								case 403011:
									view.loadActivitiedCodeIllegal(result.getMessage());
									break;

								default:
									if (StringUtils.isNotBlank(message)) {
										view.loadRecordFail(String.format("错误码：%d\n错误消息：%s", resultCode, message));
									} else {
										view.loadRecordFail(String.format("错误码：%d\n错误消息：无", resultCode));
									}
									break;
							}
						}
					}
				});
	}

	/**
	 * Same flow as loadWxChargeRecord against queryCheckRecord; its error handler alone adds a
	 * second log line.
	 */
	@Override
	public void loadCheckRecord(final int pageNo, final int pageSize, final boolean isShowProgressDialog) {
		if (isShowProgressDialog) {
			view.showProgressDialog("获取消费记录...");
		}
		subscription = RetrofitManager.getInstance().getApiService().queryCheckRecord(pageNo, pageSize)
				.subscribeOn(Schedulers.io())
				.subscribeOn(Schedulers.computation())
				.unsubscribeOn(Schedulers.computation())
				.doOnNext(new Action1<BaseResultData<PageData<Record>>>() {
					@Override
					public void call(BaseResultData<PageData<Record>> pageDataRecordData) {
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseResultData<PageData<Record>>>() {
					@Override
					public void onCompleted() {
						if (view == null) {
							return;
						}
						if (isShowProgressDialog) {
							view.hideProgressDialog();
						}
					}

					@Override
					public void onError(Throwable throwable) {
						if (view == null) {
							return;
						}
						if (isShowProgressDialog) {
							view.hideProgressDialog();
						}
						// This loader alone also logs the throwable's raw getMessage before the
						// ErrorMessages text; a null message is concatenated as the word null.
						LogUtil.logMessage("RecordDataPresenter---onError---" + throwable.getMessage());
						LogUtil.logMessage("RecordDataPresenter---onError---" + ErrorMessages.getErrorMessage(throwable));
						view.loadRecordFail(ErrorMessages.getErrorMessage(throwable));
					}

					@Override
					public void onNext(BaseResultData<PageData<Record>> result) {
						if (view == null) {
							return;
						}

						// A null body is reported with this loader's fixed text through
						// loadRecordFail.
						if (result == null) {
							view.loadRecordFail("消费记录获取失败");
						} else {
							int resultCode = result.getCode();
							String message = result.getMessage();
							switch (resultCode) {
								case ResponceCode.SUCCESS:
									view.loadRecordSuccess(result.getResult());
									break;

								case ResponceCode.EMPTY:
									view.loadRecordNotFound();
									break;

								case ResponceCode.MANDATORY_UPDATE:
									view.loadMandatoryUpdate(message);
									break;

								case ResponceCode.TOKEN_ILLEGAL:
									view.loadTokenIllegal(result.getMessage());
									break;

								case 403011:
									view.loadActivitiedCodeIllegal(result.getMessage());
									break;

								default:
									if (StringUtils.isNotBlank(message)) {
										view.loadRecordFail(String.format("错误码：%d\n错误消息：%s", resultCode, message));
									} else {
										view.loadRecordFail(String.format("错误码：%d\n错误消息：无", resultCode));
									}
									break;
							}
						}
					}
				});
	}

	/**
	 * Same flow as loadWxChargeRecord against queryLotteryRecord; its results reach the shared
	 * Record callbacks.
	 */
	@Override
	public void loadLotteryRecord(int pageNo, int pageSize, final boolean isShowProgressDialog) {
		if (isShowProgressDialog) {
			view.showProgressDialog("获取抽奖购买记录...");
		}
		subscription = RetrofitManager.getInstance().getApiService().queryLotteryRecord(pageNo, pageSize)
				.subscribeOn(Schedulers.io())
				.subscribeOn(Schedulers.computation())
				.unsubscribeOn(Schedulers.computation())
				.doOnNext(new Action1<BaseResultData<PageData<Record>>>() {
					@Override
					public void call(BaseResultData<PageData<Record>> pageDataRecordData) {
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseResultData<PageData<Record>>>() {
					@Override
					public void onCompleted() {
						if (view == null) {
							return;
						}
						if (isShowProgressDialog) {
							view.hideProgressDialog();
						}
					}

					@Override
					public void onError(Throwable throwable) {
						if (view == null) {
							return;
						}
						if (isShowProgressDialog) {
							view.hideProgressDialog();
						}
						LogUtil.logMessage("RecordDataPresenter---onError---" + ErrorMessages.getErrorMessage(throwable));
						view.loadRecordFail(ErrorMessages.getErrorMessage(throwable));
					}

					@Override
					public void onNext(BaseResultData<PageData<Record>> result) {
						if (view == null) {
							return;
						}

						// A null body is reported with this loader's fixed text through
						// loadRecordFail.
						if (result == null) {
							view.loadRecordFail("抽奖购买记录获取失败");
						} else {
							int resultCode = result.getCode();
							String message = result.getMessage();
							switch (resultCode) {
								case ResponceCode.SUCCESS:
									view.loadRecordSuccess(result.getResult());
									break;

								case ResponceCode.EMPTY:
									view.loadRecordNotFound();
									break;

								case ResponceCode.MANDATORY_UPDATE:
									view.loadMandatoryUpdate(message);
									break;

								case ResponceCode.TOKEN_ILLEGAL:
									view.loadTokenIllegal(result.getMessage());
									break;

								case 403011:
									view.loadActivitiedCodeIllegal(result.getMessage());
									break;

								default:
									if (StringUtils.isNotBlank(message)) {
										view.loadRecordFail(String.format("错误码：%d\n错误消息：%s", resultCode, message));
									} else {
										view.loadRecordFail(String.format("错误码：%d\n错误消息：无", resultCode));
									}
									break;
							}
						}
					}
				});
	}

	/**
	 * Same flow as loadWxChargeRecord against queryRewardRecord, the last loader that reports
	 * through the shared Record callbacks.
	 */
	@Override
	public void loadRewardRecord(int pageNo, int pageSize, final boolean isShowProgressDialog) {
		if (isShowProgressDialog) {
			view.showProgressDialog("获取打赏记录...");
		}
		subscription = RetrofitManager.getInstance().getApiService().queryRewardRecord(pageNo, pageSize)
				.subscribeOn(Schedulers.io())
				.subscribeOn(Schedulers.computation())
				.unsubscribeOn(Schedulers.computation())
				.doOnNext(new Action1<BaseResultData<PageData<Record>>>() {
					@Override
					public void call(BaseResultData<PageData<Record>> pageDataRecordData) {
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseResultData<PageData<Record>>>() {
					@Override
					public void onCompleted() {
						if (view == null) {
							return;
						}
						if (isShowProgressDialog) {
							view.hideProgressDialog();
						}
					}

					@Override
					public void onError(Throwable throwable) {
						if (view == null) {
							return;
						}
						if (isShowProgressDialog) {
							view.hideProgressDialog();
						}
						LogUtil.logMessage("RecordDataPresenter---onError---" + ErrorMessages.getErrorMessage(throwable));
						view.loadRecordFail(ErrorMessages.getErrorMessage(throwable));
					}

					@Override
					public void onNext(BaseResultData<PageData<Record>> result) {
						if (view == null) {
							return;
						}

						// A null body is reported with this loader's fixed text through
						// loadRecordFail.
						if (result == null) {
							view.loadRecordFail("打赏记录获取失败");
						} else {
							int resultCode = result.getCode();
							String message = result.getMessage();
							switch (resultCode) {
								case ResponceCode.SUCCESS:
									view.loadRecordSuccess(result.getResult());
									break;

								case ResponceCode.EMPTY:
									view.loadRecordNotFound();
									break;

								case ResponceCode.MANDATORY_UPDATE:
									view.loadMandatoryUpdate(message);
									break;

								case ResponceCode.TOKEN_ILLEGAL:
									view.loadTokenIllegal(result.getMessage());
									break;

								case 403011:
									view.loadActivitiedCodeIllegal(result.getMessage());
									break;

								default:
									if (StringUtils.isNotBlank(message)) {
										view.loadRecordFail(String.format("错误码：%d\n错误消息：%s", resultCode, message));
									} else {
										view.loadRecordFail(String.format("错误码：%d\n错误消息：无", resultCode));
									}
									break;
							}
						}
					}
				});
	}

	/**
	 * Pages takeout orders as PageData of TakeOutResult and reports through its own
	 * loadTakeoutRecord callbacks instead of the shared Record ones, so its answers never mix with
	 * the record lists above.
	 */
	@Override
	public void loadTakeoutsRecord(int pageNo, int pageSize, final boolean isShowProgressDialog) {
		if (isShowProgressDialog) {
			view.showProgressDialog("获取外卖订单...");
		}
		// The chain goes straight from the schedulers to observeOn; threading and the handling of
		// the progress flag are the same as in the other loaders.
		subscription = RetrofitManager.getInstance().getApiService().queryTakeoutsRecord(pageNo, pageSize)
				.subscribeOn(Schedulers.io())
				.subscribeOn(Schedulers.computation())
				.unsubscribeOn(Schedulers.computation())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseResultData<PageData<TakeOutResult>>>() {
					@Override
					public void onCompleted() {
						if (view == null) {
							return;
						}
						if (isShowProgressDialog) {
							view.hideProgressDialog();
						}
					}

					@Override
					public void onError(Throwable throwable) {
						if (view == null) {
							return;
						}
						if (isShowProgressDialog) {
							view.hideProgressDialog();
						}
						LogUtil.logMessage("RecordDataPresenter---onError---" + ErrorMessages.getErrorMessage(throwable));
						view.loadTakeoutRecordFail(ErrorMessages.getErrorMessage(throwable));
					}

					@Override
					public void onNext(BaseResultData<PageData<TakeOutResult>> result) {
						if (view == null) {
							return;
						}

						if (result == null) {
							view.loadTakeoutRecordFail("外卖订单获取失败");
						} else {
							int resultCode = result.getCode();
							String message = result.getMessage();
							switch (resultCode) {
								case ResponceCode.SUCCESS:
									view.loadTakeoutRecordSuccess(result.getResult());
									break;

								case ResponceCode.EMPTY:
									// EMPTY maps to loadTakeoutRecordNotFound, which, like the
									// Record variant, takes no page.
									view.loadTakeoutRecordNotFound();
									break;

								case ResponceCode.MANDATORY_UPDATE:
									view.loadMandatoryUpdate(message);
									break;

								case ResponceCode.TOKEN_ILLEGAL:
									view.loadTokenIllegal(result.getMessage());
									break;

								case 403011:
									view.loadActivitiedCodeIllegal(result.getMessage());
									break;

								default:
									if (StringUtils.isNotBlank(message)) {
										view.loadTakeoutRecordFail(String.format("错误码：%d\n错误消息：%s", resultCode, message));
									} else {
										view.loadTakeoutRecordFail(String.format("错误码：%d\n错误消息：无", resultCode));
									}
									break;
							}
						}
					}
				});
	}

	/**
	 * Pages coupon usage records as PageData of UesdCouponResult and reports through the
	 * loadUsedCouponRecord callbacks; otherwise it matches the paged loaders above.
	 */
	@Override
	public void loadUsedCouponRecord(int pageNo, int pageSize, final boolean isShowProgressDialog) {
		if (isShowProgressDialog) {
			view.showProgressDialog("获取券核销记录...");
		}
		subscription = RetrofitManager.getInstance().getApiService().queryUsedCouponRecord(pageNo, pageSize)
				.subscribeOn(Schedulers.io())
				.subscribeOn(Schedulers.computation())
				.unsubscribeOn(Schedulers.computation())
				.doOnNext(new Action1<BaseResultData<PageData<UesdCouponResult>>>() {
					@Override
					public void call(BaseResultData<PageData<UesdCouponResult>> pageDataRecordData) {
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseResultData<PageData<UesdCouponResult>>>() {
					@Override
					public void onCompleted() {
						if (view == null) {
							return;
						}
						if (isShowProgressDialog) {
							view.hideProgressDialog();
						}
					}

					@Override
					public void onError(Throwable throwable) {
						if (view == null) {
							return;
						}
						if (isShowProgressDialog) {
							view.hideProgressDialog();
						}
						LogUtil.logMessage("RecordDataPresenter---onError---" + ErrorMessages.getErrorMessage(throwable));
						view.loadUsedCouponRecordFail(ErrorMessages.getErrorMessage(throwable));
					}

					@Override
					public void onNext(BaseResultData<PageData<UesdCouponResult>> result) {
						if (view == null) {
							return;
						}

						if (result == null) {
							view.loadUsedCouponRecordFail("券核销记录获取失败");
						} else {
							int resultCode = result.getCode();
							String message = result.getMessage();
							switch (resultCode) {
								case ResponceCode.SUCCESS:
									view.loadUsedCouponRecordSuccess(result.getResult());
									break;

								// EMPTY maps to loadUsedCouponRecordNotFound without reading the
								// payload.
								case ResponceCode.EMPTY:
									view.loadUsedCouponRecordNotFound();
									break;

								case ResponceCode.MANDATORY_UPDATE:
									view.loadMandatoryUpdate(message);
									break;

								case ResponceCode.TOKEN_ILLEGAL:
									view.loadTokenIllegal(result.getMessage());
									break;

								case 403011:
									view.loadActivitiedCodeIllegal(result.getMessage());
									break;

								default:
									if (StringUtils.isNotBlank(message)) {
										view.loadUsedCouponRecordFail(String.format("错误码：%d\n错误消息：%s", resultCode, message));
									} else {
										view.loadUsedCouponRecordFail(String.format("错误码：%d\n错误消息：无", resultCode));
									}
									break;
							}
						}
					}
				});
	}

	/**
	 * Pages card usage records as PageData of UesdSalerRecordResult through the
	 * loadUsedSalerCardRecord callbacks, using the server call getUsedSalerCardRecord.
	 */
	@Override
	public void loadUsedSalerCardRecord(int pageNo, int pageSize, final boolean isShowProgressDialog) {
		if (isShowProgressDialog) {
			view.showProgressDialog("获取探长探店卡核销记录...");
		}
		subscription = RetrofitManager.getInstance().getApiService().getUsedSalerCardRecord(pageNo, pageSize)
				.subscribeOn(Schedulers.io())
				.subscribeOn(Schedulers.computation())
				.unsubscribeOn(Schedulers.computation())
				.doOnNext(new Action1<BaseResultData<PageData<UesdSalerRecordResult>>>() {
					@Override
					public void call(BaseResultData<PageData<UesdSalerRecordResult>> pageDataRecordData) {
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseResultData<PageData<UesdSalerRecordResult>>>() {
					@Override
					public void onCompleted() {
						if (view == null) {
							return;
						}
						if (isShowProgressDialog) {
							view.hideProgressDialog();
						}
					}

					@Override
					public void onError(Throwable throwable) {
						if (view == null) {
							return;
						}
						if (isShowProgressDialog) {
							view.hideProgressDialog();
						}
						LogUtil.logMessage("RecordDataPresenter---onError---" + ErrorMessages.getErrorMessage(throwable));
						view.loadUsedSalerCardRecordFail(ErrorMessages.getErrorMessage(throwable));
					}

					@Override
					public void onNext(BaseResultData<PageData<UesdSalerRecordResult>> result) {
						if (view == null) {
							return;
						}

						if (result == null) {
							view.loadUsedSalerCardRecordFail("探长探店卡核销记录获取失败");
						} else {
							int resultCode = result.getCode();
							String message = result.getMessage();
							switch (resultCode) {
								case ResponceCode.SUCCESS:
									view.loadUsedSalerCardRecordSuccess(result.getResult());
									break;

								// EMPTY maps to loadUsedSalerCardRecordNotFound without reading
								// the payload.
								case ResponceCode.EMPTY:
									view.loadUsedSalerCardRecordNotFound();
									break;

								case ResponceCode.MANDATORY_UPDATE:
									view.loadMandatoryUpdate(message);
									break;

								case ResponceCode.TOKEN_ILLEGAL:
									view.loadTokenIllegal(result.getMessage());
									break;

								case 403011:
									view.loadActivitiedCodeIllegal(result.getMessage());
									break;

								default:
									if (StringUtils.isNotBlank(message)) {
										view.loadUsedSalerCardRecordFail(String.format("错误码：%d\n错误消息：%s", resultCode, message));
									} else {
										// Unlike the other paged loaders, a blank message falls
										// back to ResponceCode.getMessage for the code, as in
										// updateCashier and loadTakeoutDetail.
										view.loadUsedSalerCardRecordFail(String.format("错误码：%d\n错误消息：%s", resultCode,ResponceCode.getMessage(resultCode)));
									}
									break;
							}
						}
					}
				});
	}


	/**
	 * Must be called before any request method, since those dereference view directly. A second
	 * call simply replaces the view, and responses still in flight are then delivered to the new
	 * one.
	 */
	public void attachView(RecordView view){
		this.view = view;
	}
	
	// 退订
	public void detachView() {
		// Only the subscription from the most recent request is cancelled; earlier calls that are
		// still running finish on their own. Because the view is cleared right after, any callback
		// that still runs returns early at its null check.
		if ((this.subscription != null)
				&& (!this.subscription.isUnsubscribed()))
			this.subscription.unsubscribe();
		// After this, calling a request method throws until attachView supplies a view again,
		// because the request methods use view before subscribing.
		this.view = null;
	}
}
