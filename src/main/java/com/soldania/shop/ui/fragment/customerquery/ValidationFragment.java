/*
 * Lets the user look up a coupon by a typed code or a scan result, and a customer by an 11-digit
 * phone number, from two collapsible input panels. Tapping a panel header opens that panel and
 * collapses the other. The hide icons, onPause, setUserVisibleHint and onBackPressed close it
 * again. Every open or close keeps inputPanelOpen, the app-wide inputting flag and an
 * EventPlayerClose post in step. Queries go to a coupon presenter and a customer presenter created
 * in initViews. They answer through the view callbacks below, which open coupon, customer or
 * add-customer screens or show a toast. The phone last submitted is kept so those screens receive
 * it.
 */
package com.soldania.shop.ui.fragment.customerquery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.base.BaseFragment;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.entity.Customer;
import com.soldania.shop.models.event.EventPlayerClose;
import com.soldania.shop.ui.act.coupons.CouponInfoActivity;
import com.soldania.shop.ui.act.customer.AddCustomerActivity;
import com.soldania.shop.ui.act.customer.CustomerInfoActivity;
import com.soldania.shop.ui.act.member.CouponQueryPresenterImpl;
import com.soldania.shop.ui.act.member.CouponQueryView;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.ShopUtils;
import com.soldania.shop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ValidationFragment extends BaseFragment implements CouponQueryView, CustomerQueryContract.CustomerQueryView {
	@BindView(R.id.ll_check_coupon)
	LinearLayout mLlCheckCoupon;
	@BindView(R.id.iv_hide_validate_coupon)
	ImageView mIvHideValidateCoupon;
	@BindView(R.id.ll_show_coupon)
	LinearLayout mLlShowCoupon;
	@BindView(R.id.ll_scan_coupon_code)
	LinearLayout mLlScanCouponCode;
	@BindView(R.id.v_border_stroke)
	View mVBorderStroke;
	@BindView(R.id.et_coupon_code)
	EditText mEtCouponCode;

	@BindView(R.id.btn_validate_coupon)
	Button mBtnValidateCoupon;

	@BindView(R.id.ll_input_phone)
	LinearLayout mLlInputPhone;
	@BindView(R.id.iv_hide_input_phone)
	ImageView mIvHideInputPhone;
	@BindView(R.id.et_input_phone)
	EditText mEtInputPhone;
	@BindView(R.id.btn_validate_phone)
	Button mBtnValidatePhone;

	/**
	 * Holds both text fields so each keyboard-hiding call covers whichever one has focus; it is
	 * filled in initViews.
	 */
	private List<View> inputViews;

	/**
	 * True while either panel is open; it gates the resets in setUserVisibleHint, onPause and
	 * onBackPressed, so the closing work and the EventPlayerClose(true) post happen only when a
	 * panel is actually open.
	 */
	private boolean inputPanelOpen = false;

	private CouponQueryPresenterImpl couponPresenter;
	private CustomerQueryPresenter customerPresenter;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The keyboard is hidden only when the fragment becomes invisible, but an open panel is
		// reset on any call, including when it becomes visible.
		if (!isVisibleToUser) {
			KeyboardUtils.hideSoftInputs(mContext, inputViews);
		}

		if (inputPanelOpen) {
			resetInputPanel();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null checks cover a fragment destroyed before initViews created the presenters.
		if (couponPresenter != null) {
			couponPresenter.release();
		}
		if (customerPresenter != null) {
			customerPresenter.detachView();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (inputPanelOpen) {
			resetInputPanel();
		}
	}

	/**
	 * Collapses both panels whatever was open and clears both fields, the same end state as
	 * running both hide handlers.
	 */
	private void resetInputPanel() {
		inputPanelOpen = false;
		CmppApp.getInstance().setInputting(false);
		// Closing posts true and opening posts false, matching the hide and open handlers below.
		EventBusHelper.getInstance().post(new EventPlayerClose(true));

		mLlCheckCoupon.setBackgroundResource(R.drawable.white_corner_bg);
		mLlCheckCoupon.setEnabled(true);
		mLlShowCoupon.setVisibility(View.GONE);
		mIvHideValidateCoupon.setVisibility(View.GONE);
		mEtCouponCode.setText("");

		mLlInputPhone.setBackgroundResource(R.drawable.white_corner_bg);
		mLlInputPhone.setEnabled(true);
		mIvHideInputPhone.setVisibility(View.GONE);
		mEtInputPhone.setVisibility(View.GONE);
		mBtnValidatePhone.setVisibility(View.GONE);
		mEtInputPhone.setText("");

		KeyboardUtils.hideSoftInputs(mContext, inputViews);
	}

	/**
	 * Returns false when an open panel was just collapsed, and true when no panel was open.
	 */
	public boolean onBackPressed() {
		boolean handled = true;
		if (inputPanelOpen) {
			resetInputPanel();
			handled = false;
		}
		return handled;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_validation;
	}

	@Override
	protected void initViews() {
		// Both presenters are bound to this fragment here, so every query handler relies on
		// initViews having run.
		couponPresenter = new CouponQueryPresenterImpl(getContext());
		couponPresenter.setView(this);
		customerPresenter = new CustomerQueryPresenter(getContext());
		customerPresenter.attachView(this);

		inputViews = new ArrayList<>();
		inputViews.add(mEtCouponCode);
		inputViews.add(mEtInputPhone);

		// close hardware acceleration
		mVBorderStroke.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}


	/**
	 * Clears only the flag; the views, the app inputting flag and the event are left unchanged.
	 */
	protected void resetState() {
		inputPanelOpen = false;
	}

	@Override
	protected void initListeners() {
	}

	/**
	 * These ids also have panel handlers. The binding runs this method first, so doInputPhone can
	 * still show the keyboard after it has been hidden here.
	 */
	@OnClick({R.id.ll_check_coupon, R.id.ll_scan_coupon_code, R.id.ll_input_phone, R.id.ll_contain})
	public void doHideSoftKeyboard(View v) {
		KeyboardUtils.hideSoftInputs(mContext, inputViews);
	}

	/**
	 * Opens the coupon-code panel and collapses the phone panel. The header gets the triangle
	 * background and is disabled so a second tap cannot reopen it. The code field is focused
	 * without showing the keyboard.
	 */
	@OnClick(R.id.ll_check_coupon)
	public void doScanCouponCode(View v) {
		inputPanelOpen = true;
		CmppApp.getInstance().setInputting(true);
		EventBusHelper.getInstance().post(new EventPlayerClose(false));

		mLlInputPhone.setBackgroundResource(R.drawable.white_corner_bg);
		mLlInputPhone.setEnabled(true);
		mIvHideInputPhone.setVisibility(View.GONE);
		mEtInputPhone.setVisibility(View.GONE);
		mBtnValidatePhone.setVisibility(View.GONE);
		KeyboardUtils.hideSoftInput(mContext, mEtInputPhone);
		mEtInputPhone.setText("");

		mLlCheckCoupon.setBackgroundResource(R.drawable.icon_triangle);
		mLlCheckCoupon.setEnabled(false);
		mLlShowCoupon.setVisibility(View.VISIBLE);
		mIvHideValidateCoupon.setVisibility(View.VISIBLE);
		mEtCouponCode.requestFocus();
	}

	@OnClick(R.id.iv_hide_validate_coupon)
	public void doHideScanCouponCode(View v) {
		inputPanelOpen = false;
		CmppApp.getInstance().setInputting(false);
		EventBusHelper.getInstance().post(new EventPlayerClose(true));

		mLlCheckCoupon.setBackgroundResource(R.drawable.white_corner_bg);
		mLlCheckCoupon.setEnabled(true);
		mLlShowCoupon.setVisibility(View.GONE);
		mIvHideValidateCoupon.setVisibility(View.GONE);
		KeyboardUtils.hideSoftInputs(mContext, inputViews);
		mEtCouponCode.setText("");
	}

	/**
	 * Mirrors doScanCouponCode for the phone panel, but also shows the keyboard after the focus
	 * request.
	 */
	@OnClick(R.id.ll_input_phone)
	public void doInputPhone(View v) {
		inputPanelOpen = true;
		CmppApp.getInstance().setInputting(true);
		EventBusHelper.getInstance().post(new EventPlayerClose(false));

		mLlCheckCoupon.setBackgroundResource(R.drawable.white_corner_bg);
		mLlCheckCoupon.setEnabled(true);
		mLlShowCoupon.setVisibility(View.GONE);
		mIvHideValidateCoupon.setVisibility(View.GONE);
		mEtCouponCode.setText("");

		mLlInputPhone.setBackgroundResource(R.drawable.icon_triangle);
		mLlInputPhone.setEnabled(false);
		mIvHideInputPhone.setVisibility(View.VISIBLE);
		mEtInputPhone.setVisibility(View.VISIBLE);
		mBtnValidatePhone.setVisibility(View.VISIBLE);
		mEtInputPhone.requestFocus();
		KeyboardUtils.showSoftInput(mContext, mEtInputPhone);
	}

	@OnClick(R.id.iv_hide_input_phone)
	public void doHideInputPhone(View v) {
		inputPanelOpen = false;
		CmppApp.getInstance().setInputting(false);
		EventBusHelper.getInstance().post(new EventPlayerClose(true));

		mLlInputPhone.setBackgroundResource(R.drawable.white_corner_bg);
		mLlInputPhone.setEnabled(true);
		mIvHideInputPhone.setVisibility(View.GONE);
		mEtInputPhone.setVisibility(View.GONE);
		mBtnValidatePhone.setVisibility(View.GONE);
		KeyboardUtils.hideSoftInput(mContext, mEtInputPhone);
		mEtInputPhone.setText("");
	}

	@OnClick(R.id.btn_validate_coupon)
	public void doQueryCouponByCode(View v) {
		// The code is passed on even when empty; no check is done here.
		String couponUuid = getTrimmedText(mEtCouponCode);
		couponPresenter.queryCoupon(couponUuid);
	}

	@OnClick(R.id.ll_scan_coupon_code)
	public void doQueryCouponByQrCode(View v) {
		startScan();
	}

	/**
	 * The last phone read by doQueryCustomerByPhone. It is stored before validation, so a rejected
	 * entry also replaces it. openAddCustomer and openCustomerInfoWithPhone read it.
	 */
	private String phone;

	@OnClick(R.id.btn_validate_phone)
	public void doQueryCustomerByPhone(View v) {
		KeyboardUtils.hideSoftInput(mContext, v);
		phone = getTrimmedText(mEtInputPhone);
		// Empty input gets the first message. Any other length than 11, shorter or longer, gets
		// the second.
		if (StringUtils.isEmpty(phone)) {
			showQueryError("手机号不能为空");
		} else if (phone.length() != 11) {
			showQueryError("手机号长度不足11位");
		} else {
			customerPresenter.queryCustomer(phone);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.log(String.format("ValidationFragment--onActivityResult--resultCode(%d)--", resultCode) + "data--" + data);
		// Only request code 1 is acted on; results for any other code are only logged above.
		switch (requestCode) {
			// result of the QR code scan
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					// On RESULT_OK the text under the "result" extra goes through the same
					// queryCoupon call as a typed code.
					Bundle bundle = data.getExtras();
					String result = bundle.getString("result");
					couponPresenter.queryCoupon(result);
				}
				break;
		}
	}

	@Override
	public void showQueryError(String error) {
		toast(error);
	}

	@Override
	public void showCustomerInfo(Customer customer) {
		startActivity(CustomerInfoActivity.getStartIntent(mContext, customer));
	}

	@Override
	public void onCustomerNotFound() {
		// A blank Customer is passed so the add screen can still receive the queried phone.
		openAddCustomer(new Customer());
	}

	@Override
	public void onCustomerFetched(Customer customer) {
		// A null result is ignored and nothing is shown.
		if (customer != null) {
			openAddCustomer(customer);
		}
	}

	private void openAddCustomer(Customer customer) {
		// An empty stored phone leaves the customer's own phone as it was.
		if (!StringUtils.isEmpty(phone)) {
			customer.setPhone(phone);
		}
		// When adding customers is disabled, a one-button alert is shown instead of the add
		// screen.
		if (ShopUtils.isAddCustomerEnabled()) {
			startActivity(AddCustomerActivity.createIntent(mContext, customer));
		} else {
			showAlertWithButton("未查询到本顾客相关信息", "1.还不是本店往来顾客;\n2.无本顾客可参加的充值、升级活动", "好的");
		}
	}

	@Override
	public void openCustomerInfoWithPhone(Customer customer) {
		// Applies the same phone prefill rule as openAddCustomer, then always opens the info
		// screen.
		if (!StringUtils.isEmpty(phone)) {
			customer.setPhone(phone);
		}
		startActivity(CustomerInfoActivity.getStartIntent(mContext, customer));
	}

	@Override
	public void loadTokenIllegal(String message) {
		handleTokenIllegal(message);
	}

	@Override
	public void loadActivitiedCodeIllegal(String message) {
		handleActivatedCodeIllegal(message);
	}

	@Override
	public void showProgressDialogNoCancel(String message) {
		showProgressNoCancel(message);
	}

	@Override
	public void showToast(String msg) {
		toast(msg);
	}

	@Override
	public void showProgressDialog(String message) {
		showProgress(message);
	}

	@Override
	public void hideProgressDialog() {
		dismissProgress();
	}

	@Override
	public void showCoupon(Coupon coupon) {
		// A null coupon is ignored and no screen opens.
		if (coupon != null) {
			startActivity(CouponInfoActivity.createIntent(mContext, coupon));
		}
	}

	@Override
	public void showMessage(String message) {
		toast(message);
	}
}
