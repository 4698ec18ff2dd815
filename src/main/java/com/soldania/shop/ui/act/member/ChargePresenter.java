/*
 * Drives a member recharge screen by turning user actions into remote calls and routing the
 * results to a ChargeView. Each public method checks the network and its inputs on the calling
 * thread, shows a progress dialog, calls one endpoint through RetrofitManager, and maps the
 * returned code to view callbacks on the main thread. The steps are loading charge data,
 * requesting a verification code, creating the charge order, creating a pre-pay order and
 * submitting the card payment, but no method enforces that sequence. All methods share the view
 * and subscription fields, so setView must come first and detachView ends the cycle.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.models.constent.ResponceCode;
import com.soldania.shop.models.entity.CardPayData;
import com.soldania.shop.models.entity.ChargeResult;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.CommonOrderData;
import com.soldania.shop.models.entity.PayOrder;
import com.soldania.shop.models.entity.PreCode;
import com.soldania.shop.models.entity.PrePayData;
import com.soldania.shop.models.http.RetrofitManager;
import com.soldania.shop.models.http.response.BaseResultData;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class ChargePresenter implements ChargePresenterContract {

	/**
	 * Holds only the most recently started request, because every method overwrites it; detachView
	 * can cancel no earlier one.
	 */
	private Subscription subscription;
	/**
	 * Set by setView and cleared by detachView. Callbacks test it for null, so results that arrive
	 * after detaching are dropped instead of touching a destroyed screen.
	 */
	private ChargeView view;


	/**
	 * The context is not stored. The view must be attached with setView before any other method is
	 * called, because every method calls view.showMsg before its first network check.
	 */
	public ChargePresenter(Context mContext){
	}

	@Override
	public void loadChargeData(String phone) {
		// The checks run in this order and stop at the first failure: network, blank phone, then
		// phone format. A blank phone therefore shows the empty message, not the format message.
		if (!NetworkUtil.isNetworkAvailable()) {
			view.showMsg("网络异常，请检查本机网络设置");
			return;
		}
		if (StringUtils.isBlank(phone)) {
			view.showMsg("手机号不能为空");
			return;
		}
		if (!StringUtils.isPhoneNumber(phone)) {
			view.showMsg("请输入正确的手机号");
			return;
		}
		// The dialog cannot be cancelled by the user. It is closed by onCompleted on success or by
		// onError, since onNext never hides it here.
		view.showProgressDialogNoCancel("正在获取充值数据...");
		// In RxJava 1 the subscribeOn nearest the source decides where the request runs, so the
		// call is made on the io scheduler.
		subscription = RetrofitManager.getInstance().getApiService()
				.getChargeData(phone)
				.subscribeOn(Schedulers.io())
				.subscribeOn(Schedulers.computation())
				.unsubscribeOn(Schedulers.computation())
				.doOnNext(new Action1<BaseResultData<ChargeResult>>() {
					@Override
					public void call(BaseResultData<ChargeResult> data) {
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseResultData<ChargeResult>>() {
					@Override
					public void onCompleted() {
						// onCompleted follows onNext, so the dialog closes only after the result
						// has been handed to the view.
						if(view == null){
							return;
						}
						view.hideProgressDialog();
					}

					@Override
					public void onError(Throwable e1) {
						LogUtil.logMessage("ChargePresenter---onError---" + ErrorMessages.describe(e1));
						if(view == null){
							return;
						}
						view.hideProgressDialog();
						view.showPayOrderError(ErrorMessages.describe(e1));
					}

					@Override
					public void onNext(BaseResultData<ChargeResult> data) {
						if(view == null){
							return;
						}
						if (data != null) {
							int responseStatus = data.getCode();
							String resultMsg = data.getMessage();
							// Known codes go to dedicated view callbacks. Any other code,
							// including failures the server reports in the body, falls to the
							// default branch as a pay-order error.
							switch (responseStatus) {
								case ResponceCode.SUCCESS:
									view.showChargeResult(data.getResult());
									break;
								case 403011:
									view.loadActivitiedCodeIllegal(data.getMessage());
									break;
								case ResponceCode.TOKEN_ILLEGAL:
									view.loadTokenIllegal(data.getMessage());
									break;
								case ResponceCode.MANDATORY_UPDATE: //强制更新
									view.loadMandatoryUpdate(resultMsg);
									break;
								default:
									// The server message wins when present. For example, a code of
									// 123 with a blank message is shown as code 123 followed by
									// ResponceCode.getMessage(123).
									if (StringUtils.isNotBlank(resultMsg)) {
										view.showPayOrderError(String.format("错误码：%d\n错误消息：%s", responseStatus, resultMsg));
									} else {
										view.showPayOrderError(String.format("错误码：%d\n错误消息：%s", responseStatus,
												ResponceCode.getMessage(responseStatus)));
									}
									break;
							}
						} else {
							// A null body is treated as a failure with a fixed text instead of
							// throwing.
							view.showPayOrderError("充值数据获取失败");
						}
					}
				});
	}

	@Override
	public void sendVerifyCode(String phone) {
		if (!NetworkUtil.isNetworkAvailable()) {
			view.showMsg("网络异常，请检查本机网络设置");
			return;
		}

		if (StringUtils.isBlank(phone)) {
			view.showMsg("手机号不能为空");
			return;
		}

		if (!StringUtils.isPhoneNumber(phone)) {
			view.showMsg("请输入正确的手机号");
			return;
		}
		// The endpoint takes the phone as a form-style map under the key "phone".
		Map<String,String> params = new HashMap<>();
		params.put("phone",phone);

		// Unlike the other steps, this dialog is cancellable.
		view.showProgressDialog("正在获取验证码...");
		subscription =
				RetrofitManager.getInstance().getApiService().getAddMemberCode(params)
						.subscribeOn(Schedulers.io())
						.subscribeOn(Schedulers.computation())
						.unsubscribeOn(Schedulers.computation())
						.doOnNext(new Action1<BaseResultData>() {
							@Override
							public void call(BaseResultData data) {
							}
						})
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Subscriber<BaseResultData>() {
							@Override
							public void onCompleted() {
								if(view == null){
									return;
								}
								view.hideProgressDialog();
							}
							@Override
							public void onError(Throwable e1) {
								LogUtil.logMessage("SearchMemberPresenter---onError---" + ErrorMessages.describe(e1));
								if(view == null){
									return;
								}
								view.hideProgressDialog();
								view.showCheckBenefitError(ErrorMessages.describe(e1));
							}

							@Override
							public void onNext(BaseResultData data) {
								if(view == null){
									return;
								}
								if (data != null) {
									int responseStatus = data.getCode();
									String resultMsg = data.getMessage();
									switch (responseStatus) {
										case ResponceCode.SUCCESS:
											// Success is reported through showActivityCodeIllegal,
											// carrying a fixed notice that the SMS code was sent.
											view.showActivityCodeIllegal("验证码获取成功，请注意手机短信查收...");
											break;
										case ResponceCode.TOKEN_ILLEGAL:
											view.loadTokenIllegal(data.getMessage());
											break;
										case 403011:
											view.loadActivitiedCodeIllegal(data.getMessage());
											break;
										case ResponceCode.MANDATORY_UPDATE://强制更新
											view.loadMandatoryUpdate(resultMsg);
											break;
										// The server text for this code is shown through
										// showChargeError. The default branch instead wraps the
										// code and text and shows them through
										// showCheckBenefitError.
										case ResponceCode.RESPONSE_CODE_OPEN_MESSAGE:
											view.showChargeError(data.getMessage());
											break;
										default:
											if (StringUtils.isNotBlank(resultMsg)) {
												view.showCheckBenefitError(String.format("错误码：%d\n错误消息：%s", responseStatus, resultMsg));
											} else {
												view.showCheckBenefitError(String.format("错误码：%d\n错误消息：%s", responseStatus,
														ResponceCode.getMessage(responseStatus)));
											}
											break;
									}
								}else {
									view.showCheckBenefitError("验证码获取失败");
								}
							}
						});

	}

	@Override
	public void createChargeOrder(CommonOrderData data, String source) {
		if (!NetworkUtil.isNetworkAvailable()) {
			view.showMsg("网络异常，请检查本机网络设置");
			return;
		}
		String customerRelationId = data.getCustomerRelationId();
		String validateCode = data.getValidateCode();
		// The verification code is checked only when customerRelationId is blank. With a relation
		// id present, the order is sent even if validateCode is empty.
		if(!StringUtils.isNotBlank(customerRelationId)) {
			if (StringUtils.isBlank(validateCode)) {
				view.showMsg("验证码不能为空");
				return;
			}
			// The code must also satisfy StringUtils.isSixDigits; otherwise the format message is
			// shown and no request is made.
			if (!StringUtils.isSixDigits(validateCode)) {
				view.showMsg("请输入正确的验证码");
				return;
			}
		}

		view.showProgressDialogNoCancel("正在生成充值订单...");
		subscription = RetrofitManager.getInstance().getApiService()
				.doChargeOrder(data)
				.subscribeOn(Schedulers.io())
				.subscribeOn(Schedulers.computation())
				.unsubscribeOn(Schedulers.computation())
				.doOnNext(new Action1<BaseResultData<PayOrder>>() {
					@Override
					public void call(BaseResultData<PayOrder> data) {
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseResultData<PayOrder>>() {
					// onCompleted does nothing here, so every onNext branch and onError must hide
					// the dialog themselves.
					@Override
					public void onCompleted() {}

					@Override
					public void onError(Throwable e1) {
						LogUtil.logMessage("ChargePresenter---onError---" + ErrorMessages.describe(e1));
						if(view == null){
							return;
						}
						view.hideProgressDialog();
						view.showPreCodeError(ErrorMessages.describe(e1));

					}

					@Override
					public void onNext(BaseResultData<PayOrder> data) {
						if(view == null){
							return;
						}
						if (data != null) {
							int responseStatus = data.getCode();
							String msg = data.getMessage();
							switch (responseStatus) {
								case ResponceCode.SUCCESS:
									// On success the dialog is hidden only when source is "1001".
									// For any other source it stays open, and the view is left to
									// close it after showPayOrder.
									if("1001".equals(source)){
										view.hideProgressDialog();
									}
									// The created PayOrder is handed to the view, which is
									// expected to use its id for createPrePayOrder and
									// submitCardPayment.
									view.showPayOrder(data.getResult());
									break;
								case 403011:
									view.hideProgressDialog();
									view.loadActivitiedCodeIllegal(data.getMessage());
									break;
								case ResponceCode.TOKEN_ILLEGAL:
									view.hideProgressDialog();
									view.loadTokenIllegal(data.getMessage());
									break;
								case ResponceCode.MANDATORY_UPDATE: //强制更新
									view.hideProgressDialog();
									view.loadMandatoryUpdate(msg);
									break;
								default:
									view.hideProgressDialog();
									if (StringUtils.isNotBlank(msg)) {
										view.showPreCodeError(String.format("错误码：%d\n错误消息：%s", responseStatus, msg));
									} else {
										view.showPreCodeError(String.format("错误码：%d\n错误消息：%s", responseStatus,
												ResponceCode.getMessage(responseStatus)));
									}
									break;
							}
						} else {
							view.hideProgressDialog();
							view.showPreCodeError("充值订单生成失败");
						}
					}
				});
	}

	@Override
	public void createPrePayOrder(String orderId, String amount, String paymentMode) {
		if (!NetworkUtil.isNetworkAvailable()) {
			view.showMsg("网络异常，请检查本机网络设置");
			return;
		}

		if (StringUtils.isBlank(orderId)) {
			view.showMsg("orderId不能为空");
			return;
		}
		// Only orderId is validated. amount and paymentMode are copied into the request as given,
		// with a fixed expiry of 300 seconds.
		PrePayData prePayData = new PrePayData();
		prePayData.setAmount(amount);
		prePayData.setExpiredSeconds(300);
		prePayData.setPaymentMode(paymentMode);
		view.showProgressDialogNoCancel("正在生成预支付订单...");

		subscription = RetrofitManager.getInstance().getApiService()
				.prePay(orderId,prePayData)
				.subscribeOn(Schedulers.io())
				.subscribeOn(Schedulers.computation())
				.unsubscribeOn(Schedulers.computation())
				.doOnNext(new Action1<BaseResultData<PreCode>>() {
					@Override
					public void call(BaseResultData<PreCode> data) {
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseResultData<PreCode>>() {
					@Override
					public void onCompleted() {}

					@Override
					public void onError(Throwable e1) {
						LogUtil.logMessage("ChargePresenter---onError---" + ErrorMessages.describe(e1));
						if(view == null){
							return;
						}
						view.hideProgressDialog();
						view.showPayError(ErrorMessages.describe(e1));

					}

					@Override
					public void onNext(BaseResultData<PreCode> data) {
						if(view == null){
							return;
						}
						if (data != null) {
							int responseStatus = data.getCode();
							String msg = data.getMessage();
							switch (responseStatus) {
								// Success does not hide the dialog, so showPreCode runs while the
								// non-cancellable dialog is still up and the view must close it.
								case ResponceCode.SUCCESS:
									view.showPreCode(data.getResult());
									break;
								case 403011:
									view.hideProgressDialog();
									view.loadActivitiedCodeIllegal(data.getMessage());
									break;
								case ResponceCode.TOKEN_ILLEGAL:
									view.hideProgressDialog();
									view.loadTokenIllegal(data.getMessage());
									break;
								case ResponceCode.MANDATORY_UPDATE: //强制更新
									view.hideProgressDialog();
									view.loadMandatoryUpdate(msg);
									break;
								default:
									view.hideProgressDialog();
									if (StringUtils.isNotBlank(msg)) {
										view.showPayError(String.format("错误码：%d\n错误消息：%s", responseStatus, msg));
									} else {
										view.showPayError(String.format("错误码：%d\n错误消息：%s", responseStatus,
												ResponceCode.getMessage(responseStatus)));
									}
									break;
							}
						} else {
							view.hideProgressDialog();
							view.showPayError("预支付订单生成失败");
						}
					}
				});
	}
	@Override
	public void submitCardPayment(final String orderId, final CardPayData data) {
		if (!NetworkUtil.isNetworkAvailable()) {
			view.showMsg("网络异常，请检查本机网络设置");
			return;
		}
		// paymentMode is captured as final before the orderId check so that the callbacks can
		// decide whether to close the dialog.
		final String paymentMode = data.getPaymentMode();

		if (StringUtils.isBlank(orderId)) {
			view.showMsg("orderId不能为空");
			return;
		}

		view.showProgressDialogNoCancel("正在充值...");
		subscription = RetrofitManager.getInstance().getApiService()
				.doSubmitOrder(orderId,data)
				.subscribeOn(Schedulers.io())
				.subscribeOn(Schedulers.computation())
				.unsubscribeOn(Schedulers.computation())
				.doOnNext(new Action1<BaseResultData<CheckBenefitResult>>() {
					@Override
					public void call(BaseResultData<CheckBenefitResult> data) {
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseResultData<CheckBenefitResult>>() {
					@Override
					public void onCompleted() {}

					@Override
					public void onError(Throwable e1) {
						LogUtil.logMessage("ChargePresenter---onError---" + ErrorMessages.describe(e1));
						if(view == null){
							return;
						}
						// When ReceiptBuilder.isSupportedOrderCode accepts the mode, the dialog
						// stays open on error. The same rule applies in the default and null-body
						// branches below.
						if(!ReceiptBuilder.isSupportedOrderCode(paymentMode)) {
							view.hideProgressDialog();
						}
						// Network errors are shown through showMandatoryUpdate, while
						// server-reported failures go through showTokenIllegal.
						view.showMandatoryUpdate(ErrorMessages.describe(e1));

					}

					@Override
					public void onNext(BaseResultData<CheckBenefitResult> data) {
						if(view == null){
							return;
						}
						if (data != null) {
							int responseStatus = data.getCode();
							String msg = data.getMessage();
							// Every branch except default hides the dialog unconditionally,
							// whatever the payment mode.
							switch (responseStatus) {
								case ResponceCode.SUCCESS:
									view.hideProgressDialog();
									view.showCheckBenefitResult(data.getResult());
									break;
								case 403011:
									view.hideProgressDialog();
									view.loadActivitiedCodeIllegal(data.getMessage());
									break;
								case ResponceCode.TOKEN_ILLEGAL:
									view.hideProgressDialog();
									view.loadTokenIllegal(data.getMessage());
									break;
								case ResponceCode.MANDATORY_UPDATE: //强制更新
									view.hideProgressDialog();
									view.loadMandatoryUpdate(msg);
									break;
								// EMPTY and NO_EXIST_CHARGE_ACTIVATE lead to the same
								// onCheckBenefitEmpty callback.
								case ResponceCode.EMPTY:
									view.hideProgressDialog();
									view.onCheckBenefitEmpty();
									break;
								// Both codes fall through to the same handler and call
								// onPreCodeEmpty.
								case 404013:
								case 404014:
									view.hideProgressDialog();
									view.onPreCodeEmpty();
									break;
								case 403055:
									view.hideProgressDialog();
									view.onPayOrderEmpty();
									break;
								case 403056:
									view.hideProgressDialog();
									view.onChargeEmpty();
									break;
								case ResponceCode.NO_EXIST_CHARGE_ACTIVATE:
									view.hideProgressDialog();
									view.onCheckBenefitEmpty();
									break;
								case ResponceCode.PAYMENT_NOT_OPENED:
									view.hideProgressDialog();
									// A fixed message is shown instead of the server text for this
									// code.
									view.showTokenIllegal("充值失败--该商家暂未开通该支付");
									break;
								default:
									// Unlisted codes keep the dialog open for supported payment
									// modes. For example, a mode that isSupportedOrderCode rejects
									// gets the dialog closed and then the formatted error.
									if(!ReceiptBuilder.isSupportedOrderCode(paymentMode)) {
										view.hideProgressDialog();
									}
									if (StringUtils.isNotBlank(msg)) {
										view.showTokenIllegal(String.format("错误码：%d\n错误消息：%s", responseStatus, msg));
									} else {
										view.showTokenIllegal(String.format("错误码：%d\n错误消息：%s", responseStatus,
												ResponceCode.getMessage(responseStatus)));
									}
									break;
							}
						} else {
							if(!ReceiptBuilder.isSupportedOrderCode(paymentMode)) {
								view.hideProgressDialog();
							}
							view.showTokenIllegal("充值失败");
						}
					}
				});
	}

	/**
	 * Must be called before any request method, since each one calls the view before anything
	 * else.
	 */
	public void setView(ChargeView view) {
		this.view = view;
	}

	/**
	 * Unsubscribing stops delivery of the pending result; nulling the view then makes any callback
	 * already in flight return early.
	 */
	public void detachView() {
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
		view = null;
	}
}
