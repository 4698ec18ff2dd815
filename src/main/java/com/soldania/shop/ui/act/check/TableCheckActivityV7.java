/*
 * Settles the bill of one dining table. The screen shows the amount due, a pager of QR payment
 * cards for the bound staff member, and the bound coupons, and it starts payment by scanned code,
 * card terminal, cash or member phone. Each pay button stores an actionCode and reloads the
 * pre-amount through checkPresenter; showPreAmount then sends that actionCode to a pay method. A
 * pay method either settles through checkByTablePresenter when coupons are bound (payMethod 50,
 * continued in showQueriedOrder by nextStep) or creates a fast-pay order (payMethod 49). Before
 * either, it gives up any open tradeOrderId, and pendingAction decides what onGiveUpSuccess
 * resumes. Card results come back on request codes 8 and 6, and payCardRecord moves through the
 * except, fail and finish record DAOs. initViews reads tableId, preAmountResult and
 * checkPresenter, which are set in initListeners, so initListeners has to run first.
 */
package com.soldania.shop.ui.act.check;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.cpiz.android.bubbleview.BubbleTextView;
import com.github.promeg.pinyinhelper.Pinyin;
import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.app.CheckFinishHandler;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.app.OrderCodeChecks;
import com.soldania.shop.app.OrderNotifications;
import com.soldania.shop.base.BaseOrderTipScanActivity;
import com.soldania.shop.cache2.ActivityHelper;
import com.soldania.shop.cache2.PeriodCache;
import com.soldania.shop.cmpp.manager.PayResultParser;
import com.soldania.shop.cmpp.manager.PrintIntentProvider;
import com.soldania.shop.cmpp.manager.PrintProviderSelector;
import com.soldania.shop.dao.PayCardExceptRecordDao;
import com.soldania.shop.dao.PayCardFailRecordsDao;
import com.soldania.shop.dao.PayCardFinishRecordsDao;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.CardItem;
import com.soldania.shop.models.entity.CardPayData;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.CheckData;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.entity.FuiouCardPayData;
import com.soldania.shop.models.entity.LakalaCardPayData;
import com.soldania.shop.models.entity.LakalaTransactionEntity;
import com.soldania.shop.models.entity.MenusData;
import com.soldania.shop.models.entity.NonParticipateData;
import com.soldania.shop.models.entity.Order;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.PayOrder;
import com.soldania.shop.models.entity.Period;
import com.soldania.shop.models.entity.PreAmountResult;
import com.soldania.shop.models.entity.PreBindStaff;
import com.soldania.shop.models.entity.PreCheckData;
import com.soldania.shop.models.entity.PreCode;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.entity.StaffData;
import com.soldania.shop.models.entity.Strategy;
import com.soldania.shop.models.entity.SubmitAmountResult;
import com.soldania.shop.models.entity.UpdateStaffResult;
import com.soldania.shop.models.enumeration.OrderState;
import com.soldania.shop.models.event.EvenAllBindCoupon;
import com.soldania.shop.models.event.EvenPushAdmin;
import com.soldania.shop.models.event.EvenQueryExceptRecord;
import com.soldania.shop.models.event.EventCheck;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.models.event.EventPhoneCheck;
import com.soldania.shop.models.event.EventPrintOrder;
import com.soldania.shop.models.event.EventShowDealFragment;
import com.soldania.shop.models.event.EventSubmitFaildOrder;
import com.soldania.shop.models.event.EventUnbindCoupon;
import com.soldania.shop.models.print.CheckUrlData;
import com.soldania.shop.models.sql_entity.PayCardRecord;
import com.soldania.shop.print.PrintController;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.ui.act.fastpay.FastPayPresenterImpl;
import com.soldania.shop.ui.act.fastpay.FastPayView;
import com.soldania.shop.ui.act.member.SearchMemberActivityV3;
import com.soldania.shop.ui.adapter.CardPagerAdapterV3;
import com.soldania.shop.ui.widget.CircleImageView;
import com.soldania.shop.ui.widget.ClearEditText;
import com.soldania.shop.ui.widget.PopTimePeriod;
import com.soldania.shop.ui.widget.ShadowTransformer;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;
import com.soldania.shop.ui.widget.diaglogfragment.DishesMenuFragment;
import com.soldania.shop.ui.widget.diaglogfragment.StaffBindTableDialogFragment;
import com.soldania.shop.ui.widget.dialog.CouponAmountDialog;
import com.soldania.shop.ui.widget.dialog.DialogCheking;
import com.soldania.shop.ui.widget.dialog.DialogOtherAmount;
import com.soldania.shop.ui.widget.dialog.DialogPayFailed;
import com.soldania.shop.ui.widget.dialog.DialogPaying;
import com.soldania.shop.ui.widget.dialog.NonpartAmountDialog;
import com.soldania.shop.ui.widget.dialog.PhoneCheckDialog;
import com.soldania.shop.ui.widget.dialog.PostAmountDialog;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 根据桌台结算
 */
public class TableCheckActivityV7 extends BaseOrderTipScanActivity implements CheckView,
		DealView,
		OrderQueryView, GiveUpCheckView, GiveUpByPhysicalCouponView,
		CheckBenefitView2,
		FastPayView,
		StaffBindTableDialogFragment.StaffItemClickListener{

	/**
	 * Coupon row. It is VISIBLE only while coupons holds entries, otherwise INVISIBLE, so the row
	 * keeps its layout space when hidden.
	 */
	@BindView(R.id.ll_coupon)
	LinearLayout ll_coupon;
	@BindView(R.id.tv_scan_coupon)
	TextView tv_scan_coupon;
	@BindView(R.id.tv_coupon)
	TextView tv_coupon;
	@BindView(R.id.tv_clear_coupon)
	TextView tv_clear_coupon;
	@BindView(R.id.tv_member)
	TextView tv_member;
	@BindView(R.id.tv_scan)
	TextView tv_scan;
	@BindView(R.id.tv_card)
	TextView tv_card;
	/**
	 * Pager of QR payment cards. showStaffCards sets its adapter and page transformer again on
	 * every call.
	 */
	@BindView(R.id.vp_pay)
	ViewPager mVpPay;
	@BindView(R.id.iv_staff_icon)
	CircleImageView iv_staff_icon;
	@BindView(R.id.tv_staff_name)
	TextView tv_staff_name;
	@BindView(R.id.tv_switch_staff)
	TextView tv_switch_staff;
	/**
	 * Background behind the pager. It follows bgColors at the selected page position and falls
	 * back to the wechat_self_pay colour when there is no entry.
	 */
	@BindView(R.id.cl_content)
	ConstraintLayout cl_content;
	@BindView(R.id.iv_triangle)
	ImageView iv_triangle;
	/**
	 * The bubble and iv_triangle both play shakeAnimation once, 1000 ms after initListeners posts
	 * it.
	 */
	@BindView(R.id.btv_triangle)
	BubbleTextView btv_triangle;
	/**
	 * Time-period button. Its tag holds the selected Period type, which getPeriodTag reads into
	 * each settle request.
	 */
	@BindView(R.id.btn_title_right)
	Button mBtnTitleRight;

	ShadowTransformer shadowTransformer;
	CardPagerAdapterV3 cardAdapter;

	/**
	 * Built in initViews only when PeriodCache has a period flagged by isTag. It stays null
	 * otherwise, and every use checks for null.
	 */
	private PopTimePeriod timePeriodPopup;

	/**
	 * Member phone. It comes from the intent, the phone dialog, the pager search box or
	 * EventPhoneCheck. When non-blank, requestSettleWithPhone sends it as the settle param.
	 */
	private String phone;
	private String userId;
	/**
	 * Part of the bill excluded from discounts, kept as text. Where it is sent or printed, a blank
	 * value is replaced by "0".
	 */
	private String nonpartAmount;
	/**
	 * Values typed into amountDialog are held here until showSubmitAmount copies them into amount
	 * and nonpartAmount. Until then, onGiveUpSuccess case 23 can replay modifyPreAmount with them.
	 */
	private String inputNonpartAmount;
	private boolean useSpecial;
	private boolean useSetmeal;
	/**
	 * Pending user action code, stored before reloadPreAmount and switched on in showPreAmount and
	 * onGiveUpSuccess case 23. A switch on a null String throws NullPointerException, so it must
	 * be set before either of those runs.
	 */
	private String actionCode;
	/**
	 * A non-blank value means the table already has a cashier order. It picks the title wording,
	 * adds or removes tableId in the CmppApp checked-table set, and is sent in settle and
	 * amount-edit requests.
	 */
	private String cashierOrderId;
	private String tableId;
	private String tableNo;
	private String inputAmount;
	private String amount;
	private String memberReduceAmount;
	private PreAmountResult preAmountResult;
	private String staffAvatarUrl;
	private String staffNickname;
	private String originalTotal;
	private String reduceInfo;
	private String shareActivity;
	private String firstGiftsText;
	/**
	 * Last unsettled amount seen. initViews sets it, and it is refreshed when the bill dialog
	 * closes after the amount changes.
	 */
	private String lastAmount;

	/**
	 * Staff member chosen in the picker. showUpdateStaff reads its avatar and nickname once the
	 * binding returns.
	 */
	private StaffData selectedStaff;
	private List<StaffData> staffList;
	/**
	 * Decides whether showStaffPage opens the picker. initViews loads with it true;
	 * tv_switch_staff and onUpdateStaff set it false when staffList is empty, so the new page
	 * opens the dialog.
	 */
	private boolean staffListLoaded;

	private StaffBindTableDialogFragment staffDialog;
	private PhoneCheckDialog phoneDialog;
	private TextWatcher phoneWatcher;
	private DialogPaying payingDialog;
	private DialogOtherAmount otherAmountDialog;
	private DialogCheking checkingDialog;
	private PostAmountDialog amountDialog;
	private NonpartAmountDialog nonpartDialog;

	private CouponAmountDialog couponAmountDialog;

	private NonpartAmountDialog couponNonpartDialog;

	private String couponType;
	private String couponId;
	private String couponPrice;
	private String userCardId;
	private String payModeText;
	private String payModeCode;

	/**
	 * Continuation after a settle order returns to showQueriedOrder: 32 online code, 33 card, 34
	 * cash, 35 and 36 open CheckPayActivity.
	 */
	private int nextStep;
	/**
	 * Set in initCardPager from the shop's pay modes. If neither 1005 nor 1101 is present, both
	 * fields stay null.
	 */
	private String channelCode;
	private String channelName;

	private SettlePresenter settlePresenter;
	private FastPayPresenterImpl fastPayPresenter;
	private GiveUpCheckPresenterImpl giveUpPresenter;
	private TableCheckPresenter checkPresenter;
	private CheckByTablePresenter checkByTablePresenter;
	private GiveUpPhysicalCouponPresenter couponGiveUpPresenter;
	private PayResultPresenter2 payResultPresenter;

	private PayCardRecord payCardRecord;
	private PayCardExceptRecordDao exceptRecordDao;
	private PayCardFailRecordsDao failRecordDao;
	private PayCardFinishRecordsDao finishRecordDao;

	private Order order;
	/**
	 * What onGiveUpSuccess does after an order is given up: 19 closes the screen, 20 to 22 restart
	 * the fast-pay order for the online channel, card or cash, and 23 replays actionCode.
	 */
	private int pendingAction;
	/**
	 * Id of the payment order currently open. While it is non-blank, back asks to abandon the
	 * order and every pay action gives it up first. showPayOrder and showQueriedOrder set it, and
	 * onGiveUpSuccess clears it.
	 */
	private String tradeOrderId;
	/**
	 * cardPay carries the settle path (payMethod 50, request code 6). pendingCardPay carries the
	 * fast-pay path (payMethod 49, request code 8). Each has its trade fields cleared before
	 * reuse.
	 */
	private CardPayData cardPay;
	private CardPayData pendingCardPay;

	private List<Integer> bgColors;
	private List<Integer> iconResIds;
	private List<MenusData> menus;
	private List<Coupon> coupons;
	/**
	 * Payment route: 49 fast pay, 50 settle with coupons, 51 coupon scan. It chooses the
	 * scan-result action, the SDK request code and which event postQueryExceptEvent posts.
	 */
	private int payMethod;
	/**
	 * True once the card SDK activity has launched. A null result then triggers a record query
	 * instead of just hiding the progress dialog.
	 */
	private boolean sdkStarted = false;
	private com.bumptech.glide.request.RequestOptions glideOptions;
	private DishesMenuFragment dishesMenuDialog;
	private DialogPayFailed payFailedDialog;
	/**
	 * True when the cashier pressed recheck in payingDialog. In that case onPayNoCancel gives up
	 * the order and onPayFail calls giveUpPay, instead of only showing a wait message.
	 */
	private boolean userConfirmedPay;
	private CountDownTimer countDownTimer;

	//加减速器
	private CycleInterpolator shakeInterpolator;
	//动画
	private Animation shakeAnimation;

	/**
	 * SDK query retry counter. launchCardSdkPay resets it to 1, and a query is allowed while it is
	 * <= 1, so each payment gets one query. First failure: 1 <= 1, query, becomes 2. Second
	 * failure: 2 > 1, give up.
	 */
	private int cardRetryCount= 1;
	/**
	 * Starts at 0 and is only incremented, and retryCardPay and retryPendingCardPay share it. Over
	 * the screen's life it allows two resubmits, at 0 and at 1; the third failure shows the
	 * already-paid alert.
	 */
	private int submitRetryCount;
	private CheckData checkData;
	private AlertView payConfirmAlert;
	private AlertView cashConfirmAlert;

	/**
	 * Besides returning the layout, it sets the window to full brightness. onDestroy undoes this
	 * with -1.
	 */
	@Override
	public int getLayoutResId() {
		setWindowBrightness(activity, 1.0f);
		return R.layout.layout_table_check_activity_v6;
	}

	/**
	 * A screenBrightness of 1.0 forces maximum brightness for this window. A negative value such
	 * as -1 hands control back to the system setting.
	 */
	private void setWindowBrightness(Activity activity, float brightness){
		/*调整屏幕亮度*/
		Window window = activity.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		/*设置当前窗体亮度*/
		lp.screenBrightness = brightness;
		window.setAttributes(lp);
	}

	@Override
	public String getTitleText() {
		return null;
	}

	/**
	 * Returning true swallows back. A rapid repeat is ignored, and an open trade order shows the
	 * abandon dialog instead of leaving.
	 */
	@Override
	protected boolean isBackInterceptable() {
		if(ReceiptBuilder.isRapidRepeat()){
			return true;
		}
		if(StringUtils.isNotBlank(tradeOrderId)){
			showAbandonDialog();
			return true;
		}

		return super.isBackInterceptable();
	}

	/**
	 * Works only if initViews created timePeriodPopup. Dismissing it restores the collapsed arrow.
	 * A click stores the period text and type on the button, so the next settle request sends the
	 * new period.
	 */
	@Override
	protected void onAfterCreate() {
		if (timePeriodPopup != null) {
			timePeriodPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					Drawable dateIcon = getResources().getDrawable(R.mipmap.ic_time_period_collapsed);
					dateIcon.setBounds(0, 0, dateIcon.getMinimumWidth(), dateIcon.getMinimumHeight());
					mBtnTitleRight.setCompoundDrawables(null, null, dateIcon, null);
				}
			});
			timePeriodPopup.setOnPopClickListener(new PopTimePeriod.OnPopClickListener() {
				@Override
				public void popClick(Period period) {
					if (period != null) {
						mBtnTitleRight.setText(period.getText());
						mBtnTitleRight.setTag(period.getType());
						timePeriodPopup.dismiss();
					}
				}
			});
		}
	}

	/**
	 * A null or empty list becomes a fresh empty list, so later clear and addAll calls in
	 * showCouponsCleared and onEventAllCoupon never meet null. Only a non-empty list from the
	 * intent makes the row visible.
	 */
	private void refreshCouponVisibility() {
		if(CollectionUtils.isEmpty(coupons)){
			coupons = new ArrayList<>();
		}
		if(CollectionUtils.isNotEmpty(coupons)){
			ll_coupon.setVisibility(View.VISIBLE);
			showCouponNames();
		} else {
			ll_coupon.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Joins coupon names with "、" and skips null entries, then removes the trailing separator.
	 * Example: [A, null, B] gives "A、B". If every entry is null, the builder stays empty and the
	 * text is left unchanged.
	 */
	private void showCouponNames() {

		StringBuilder names = new StringBuilder();
		for (Coupon coupon : coupons) {
			if (coupon == null) {
				continue;
			}
			String name = String.format("%s、", coupon.getName());
			names.append(name);
		}
		if (StringUtils.isNotBlank(names.toString())) {
			//删除最后一个"、"
			names.deleteCharAt(names.lastIndexOf("、"));
			tv_coupon.setText(names.toString());
		}
	}

	/**
	 * Builds the card pager and fills the screen from the intent's pre-amount if present.
	 * Otherwise it requests one. It also starts a background staff load and picks the default time
	 * period.
	 */
	@Override
	protected void initViews() {
		staffList = new ArrayList<>();
		bgColors = new ArrayList<>();
		iconResIds = new ArrayList<>();
		initCardPager();

		// actionCode "50010" matches no case in showPreAmount, so the load started here only
		// redraws the bill and does not start a payment.
		if (preAmountResult != null) {
			PreCheckData checkData = preAmountResult.getCheckData();
			if (checkData != null) {
				cashierOrderId = checkData.getCashierOrderId();
				originalTotal = checkData.getOriginalTotal();
				amount = checkData.getAmount();
				nonpartAmount = checkData.getNonParticationAmount();
				memberReduceAmount = checkData.getMemberReduceAmount();
				useSpecial = checkData.isUseSpecial();
				useSetmeal = checkData.isUseSetmeal();
				menus = checkData.getMenus();
				if (StringUtils.isNotBlank(cashierOrderId)) {
					// An existing cashier order with originalTotal above zero gets the "未结"
					// (unsettled) title and records lastAmount. Example: originalTotal "0" or
					// unparsable becomes 0, so the "消费" title is shown instead.
					if (NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(originalTotal))) {
						lastAmount = amount;
						titleText.setText(String.format("%s号桌未结：￥%s", tableNo, amount));
					} else{
						titleText.setText(String.format("%s号桌消费：￥%s", tableNo, amount));
					}
				} else {
					titleText.setText(String.format("%s号桌消费：￥%s", tableNo, amount));
				}
			}
			PreBindStaff staff = preAmountResult.getStaff();
			if(staff != null){
				staffAvatarUrl = staff.getAvatarUrl();
				staffNickname = staff.getNickname();
			}
			String wxQrCode = preAmountResult.getWxQrCode();
			String shortQrCode = preAmountResult.getShortQrCode();
			showStaffCards(wxQrCode, shortQrCode, staffAvatarUrl, staffNickname);

			// Gift texts are joined with "、" and blanks are skipped. Example: ["X", "", "Y"] gives
			// "X、Y". An empty or null list leaves firstGiftsText as it was.
			List<String> firstGifts = preAmountResult.getFirstGifts();
			if(CollectionUtils.isNotEmpty(firstGifts)){
				StringBuilder sb = new StringBuilder();
				for(String firstGift : firstGifts){
					if(StringUtils.isBlank(firstGift)){
						continue;
					}
					sb.append(firstGift).append("、");
				}
				if (StringUtils.isNotBlank(sb.toString())) {
					sb.deleteCharAt(sb.lastIndexOf("、"));
				}
				firstGiftsText = sb.toString();
			}
			reduceInfo = preAmountResult.getReduce();
			shareActivity = preAmountResult.getShareActivity();

			// The app-wide checked-table set holds tables with an open cashier order. This keeps
			// it in step with the pre-amount just read.
			if(StringUtils.isNotBlank(cashierOrderId)){
				CmppApp.getInstance().addCheckedTable(tableId);
			} else {
				CmppApp.getInstance().removeCheckedTable(tableId);
			}
			cardAdapter.setUpdateItem(cashierOrderId, reduceInfo, shareActivity, memberReduceAmount, firstGiftsText);
		} else {
			actionCode = "50010";
			checkPresenter.loadPreAmount(tableId, true);
		}

		// The first staff load happens in the background. With this flag true, showStaffPage does not
		// open the picker.
		staffListLoaded = true;
		// Loads page 1 with up to 50 staff. showStaffPage fills staffList without opening the
		// picker because staffListLoaded is true.
		checkPresenter.loadStaffs(1, 50);
		// The first cached period flagged by isTag becomes the default. Its type goes into the
		// button tag, so requests carry a period from the start. With no flagged period, the popup
		// is never created.
		List<Period> list = PeriodCache.getPeriods();
		if (CollectionUtils.isNotEmpty(list)) {
			Period selected = null;
			for (Period period : list) {
				if (period.isTag()) {
					selected = period;
					break;
				}
			}
			if (selected != null) {
				mBtnTitleRight.setVisibility(View.VISIBLE);
				mBtnTitleRight.setText(selected.getText());
				mBtnTitleRight.setTag(selected.getType());
				timePeriodPopup = new PopTimePeriod(context, list, selected);
			}
		}

	}

	/**
	 * Rebuilds the pager. It adds one card per non-blank code: type 16 for wxQrCode, then type 17
	 * for shortQrCode. Each card adds one entry to bgColors and iconResIds, so page position n
	 * uses bgColors[n]. Example: only shortQrCode present gives one page, coloured
	 * alipay_self_pay. It also loads the staff avatar into the header with glideOptions.
	 */
	private void showStaffCards(String wxQrCode, String shortQrCode, String staffAvatarUrl, String staffNickname) {
		bgColors.clear();
		iconResIds.clear();
		cardAdapter.clearCardItem();

		com.bumptech.glide.RequestBuilder<Drawable> drawableTypeRequest = com.bumptech.glide.Glide.with(context)
				.load(staffAvatarUrl);
		drawableTypeRequest.apply(glideOptions);
		drawableTypeRequest.into(iv_staff_icon);
		tv_staff_name.setText(staffNickname);

		if (StringUtils.isNotBlank(wxQrCode)) {
			bgColors.add(R.color.wechat_self_pay);
			iconResIds.add(R.drawable.bg_wechat_self_pay);
			CardItem cardItem1 = new CardItem(16, wxQrCode, staffAvatarUrl, staffNickname);
			cardAdapter.addCardItem(cardItem1);
		}

		if (StringUtils.isNotBlank(shortQrCode)) {
			bgColors.add(R.color.alipay_self_pay);
			iconResIds.add(R.drawable.bg_alipay_self_pay);
			CardItem cardItem2 = new CardItem(17, shortQrCode, staffAvatarUrl, staffNickname);
			cardAdapter.addCardItem(cardItem2);
		}

		// With no QR code at all the pager is empty, and the background falls back to
		// wechat_self_pay.
		if (CollectionUtils.isNotEmpty(bgColors)) {
			cl_content.setBackgroundColor(getResources().getColor(bgColors.get(0)));
		} else {
			cl_content.setBackgroundColor(getResources().getColor(R.color.wechat_self_pay));
		}

		// Setting the adapter again and creating a new ShadowTransformer on every call makes the
		// pager reflect the cleared and re-added card items.
		mVpPay.setAdapter(cardAdapter);
		shadowTransformer = new ShadowTransformer(mVpPay, cardAdapter);
		shadowTransformer.enableScaling(true);
		mVpPay.setPageTransformer(false, shadowTransformer);
	}

	/**
	 * Picks the online channel from the shop's pay modes: both 1005 and 1101 give an empty
	 * channelCode, one of them gives that code, none leaves both fields null. It builds the card
	 * adapter with its callbacks and attaches the background-colour page listener. The card button
	 * is shown only when 1000 is present and the device reports a card feature.
	 */
	private void initCardPager() {
		boolean containCardPay = false;
		List<String> payModes = CmppApp.getInstance().getPayModes();
		if (CollectionUtils.isNotEmpty(payModes)) {
			boolean containWxPay = OrderCodeChecks.containsCode1005(payModes);
			boolean containAliPay = OrderCodeChecks.containsCode1101(payModes);
			containCardPay = OrderCodeChecks.containsCode1000(payModes) && ReceiptBuilder.hasAnyFeature();
			OrderCodeChecks.containsCode1001(payModes);
			if(containWxPay && containAliPay){
				channelCode = "";
				channelName = "在线收款";
			} else if(containWxPay){
				channelCode = "1005";
				channelName = "微信收款";
			} else if(containAliPay){
				channelCode = "1101";
				channelName = "支付宝收款";
			}
		}
		cardAdapter = new CardPagerAdapterV3(context, new CardPagerAdapterV3.IClickListener() {
			// Pay buttons on a card: position 19 scans (50007) and 20 uses the card (50008); both
			// reload the pre-amount first so showPreAmount checks a fresh amount. Position 21
			// (cash, 50009) asks for confirmation, and the confirm button reloads.
			@Override
			public void onPay(int position) {
				if(position == 19){
					actionCode = "50007";
					reloadPreAmount();
				}else if(position == 20){
					actionCode = "50008";
					reloadPreAmount();
				}else if(position == 21){
					actionCode = "50009";
					showCashConfirmDialog();
				}
			}

			// Prints the bill. Cards 16 and 17 also print their QR url, and only card 16 sets
			// addMember. Any other position prints the bill without a url. A blank nonpartAmount
			// prints as "0".
			@Override
			public void onPrint(int position, String url) {
				if(position == 16){
					CheckUrlData data = new CheckUrlData();
					data.setUrl(url);
					data.setAddMember(true);
					data.setOriginalTotal(originalTotal);
					data.setAmount(amount);
					if(StringUtils.isNotBlank(nonpartAmount)){
						data.setNonpartAmount(nonpartAmount);
					} else {
						data.setNonpartAmount("0");
					}
					data.setMemberReduceAmount(memberReduceAmount);
					data.setTableNo(tableNo);
					data.setTime(DateUtils.formatNowDash());
					data.setMenus(menus);
					PrintController.getInstance().startCheckUrlPrint(data);
				}else if(position == 17){
					CheckUrlData data = new CheckUrlData();
					data.setUrl(url);
					data.setAddMember(false);
					data.setOriginalTotal(originalTotal);
					data.setAmount(amount);
					if(StringUtils.isNotBlank(nonpartAmount)){
						data.setNonpartAmount(nonpartAmount);
					} else {
						data.setNonpartAmount("0");
					}
					data.setMemberReduceAmount(memberReduceAmount);
					data.setTableNo(tableNo);
					data.setTime(DateUtils.formatNowDash());
					data.setMenus(menus);
					PrintController.getInstance().startCheckUrlPrint(data);
				} else {
					CheckUrlData data = new CheckUrlData();
					data.setOriginalTotal(originalTotal);
					data.setAmount(amount);
					if(StringUtils.isNotBlank(nonpartAmount)){
						data.setNonpartAmount(nonpartAmount);
					} else {
						data.setNonpartAmount("0");
					}
					data.setMemberReduceAmount(memberReduceAmount);
					data.setTableNo(tableNo);
					data.setTime(DateUtils.formatNowDash());
					data.setMenus(menus);
					PrintController.getInstance().startCheckUrlPrint(data);
				}
			}

			// A non-blank phone opens member search with request 18. A blank one reloads with
			// 50006, which leads to payWithoutPhone.
			@Override
			public void onSearch(String phone) {
				TableCheckActivityV7.this.phone = phone;
				if(StringUtils.isNotBlank(TableCheckActivityV7.this.phone)){
					startActivity(SearchMemberActivityV3.createIntentWithPhone(context, 18, TableCheckActivityV7.this.phone));
				}else {
					actionCode = "50006";
					reloadPreAmount();
				}
			}

			// Pre-fills the edit dialog with the current amount and non-part amount. Its submit
			// handler is set in initListeners.
			@Override
			public void onUpdateAmount() {
				amountDialog.initData(amount, nonpartAmount);
				amountDialog.showKeyBoard();
				amountDialog.show();
			}

			// 50002 makes showPreAmount open the dishes menu dialog after the bill refreshes.
			@Override
			public void onUpdateBill() {
				actionCode = "50002";
				checkPresenter.loadPreAmount(tableId, true);
			}

			// Opens the picker at once if staff are cached. Otherwise it loads page 1 with the
			// flag cleared, so showStaffPage opens the picker.
			@Override
			public void onUpdateStaff() {
				if(CollectionUtils.isNotEmpty(staffList)){
					staffDialog.setData(staffList);
					staffDialog.show(((Activity) context).getFragmentManager(), "staffBindTableDialogFragment");
				} else {
					staffListLoaded = false;
					checkPresenter.loadStaffs(1, 50);
				}
			}
		}, memberReduceAmount, cashierOrderId);

		if(containCardPay){
			tv_card.setVisibility(View.VISIBLE);
		} else {
			tv_card.setVisibility(View.GONE);
		}

		mVpPay.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			// Keeps the background in step with the page. Positions beyond bgColors fall back to
			// the default colour.
			@Override
			public void onPageSelected(int position) {
				if (CollectionUtils.isNotEmpty(bgColors) && bgColors.size() > position) {
					cl_content.setBackgroundColor(getResources().getColor(bgColors.get(position)));
				} else {
					cl_content.setBackgroundColor(getResources().getColor(R.color.wechat_self_pay));
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Creates every dialog and presenter, reads the intent extras and sets up the shake animation.
	 * Presenters are attached here before any request is sent through them.
	 */
	@Override
	protected void initListeners() {
		tv_clear_coupon.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_clear_coupon.getPaint().setAntiAlias(true);

		phoneDialog = new PhoneCheckDialog(context);
		phoneDialog.setCanceledOnTouchOutside(false);
		// Submit with a phone opens member search. Submit with a blank phone still takes the 50005
		// route: payWithPhone runs, but requestSettleAmount sends no param because phone is blank.
		phoneDialog.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.btn_submit) {
					EditText etPhone = phoneDialog.getEtPhone();
					phone = getTrimmedText(etPhone);
					if(StringUtils.isNotBlank(phone)){
						etPhone.setText(null);
						phoneDialog.dismiss();

						KeyboardUtils.hideKeyboard(activity);
						actionCode = "50005";
						startActivity(SearchMemberActivityV3.createIntentWithPhone(context, 18, phone));
					}else {
						phoneDialog.dismiss();
						actionCode = "50005";
						reloadPreAmount();
					}
				}
			}
		});

		payingDialog = new DialogPaying(context);
		// Both buttons query the pay result for the dialog's order id. Only recheck sets
		// userConfirmedPay, which turns a pending or failed result into giving up the order.
		payingDialog.setListeners(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.btn_recheck) {
					userConfirmedPay = true;
					payResultPresenter.queryPayResult(payingDialog.getOrderId());
					payingDialog.dismiss();
				} else if (id == R.id.btn_pay_finish) {
					userConfirmedPay = false;
					payResultPresenter.queryPayResult(payingDialog.getOrderId());
					payingDialog.dismiss();
				}
			}
		});

		otherAmountDialog = new DialogOtherAmount(context);

		checkingDialog = new DialogCheking(context);
		// Recheck gives the order up with pendingAction 23, so onGiveUpSuccess replays the action
		// stored in actionCode.
		checkingDialog.setListeners(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.btn_recheck) {
					pendingAction = 23;
					giveUpPresenter.giveUpCheck2(checkingDialog.getOrderId(), "1");
					checkingDialog.dismiss();
				} else if (id == R.id.btn_know) {
					checkingDialog.dismiss();
				}
			}
		});

		staffDialog = new StaffBindTableDialogFragment();
		staffDialog.setOnItemClickListener(this);

		settlePresenter = new SettlePresenter(context);
		settlePresenter.attachView(this);

		fastPayPresenter = new FastPayPresenterImpl(context);
		fastPayPresenter.attachView(this);

		checkPresenter = new TableCheckPresenter(context);
		checkPresenter.attachView(this);

		giveUpPresenter = new GiveUpCheckPresenterImpl(this);
		giveUpPresenter.attachView(this);

		checkByTablePresenter = new CheckByTablePresenter(this);
		checkByTablePresenter.attachView(this);

		couponGiveUpPresenter = new GiveUpPhysicalCouponPresenter(this);
		couponGiveUpPresenter.attachView(this);

		payResultPresenter = new PayResultPresenter2(this);
		payResultPresenter.attachView(this);

		// pendingCardPay lives for the whole screen. cardPay is replaced by buildCardPayData on
		// each settle-path order.
		pendingCardPay = new CardPayData();

		cardPay = new CardPayData();

		// The record DAOs and payCardRecord exist only on devices with a card feature and stay
		// null otherwise. Code that touches them relies on the same hasAnyFeature check or on the
		// card flow that only starts there.
		if(ReceiptBuilder.hasAnyFeature()){
			exceptRecordDao = new PayCardExceptRecordDao(context);
			failRecordDao = new PayCardFailRecordsDao(context);
			finishRecordDao = new PayCardFinishRecordsDao(context);
			payCardRecord = new PayCardRecord();
		}

		payFailedDialog = new DialogPayFailed(context);
		// Retry dismisses the dialog and calls requestCameraPermission(20), the same call that
		// starts collection after an online-channel order is created.
		payFailedDialog.setListeners(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.btn_retry) {
					payFailedDialog.dismiss();
					requestCameraPermission(20);
				} else if (id == R.id.btn_cancel) {
					payFailedDialog.dismiss();
				}
			}
		});


		// On submit, a value that passes checkAmountText is sent as 50004. If a trade order is
		// open, it is given up first and onGiveUpSuccess case 23 runs modifyPreAmount. A value
		// that fails refocuses the amount field.
		amountDialog = new PostAmountDialog(context);
		amountDialog.setCanceledOnTouchOutside(false);
		amountDialog.setListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.btn_submit) {

					EditText etAmount = amountDialog.getEtAmount();
					ClearEditText etNonpartAmount = amountDialog.getEtNonpartAmount();
					inputAmount = getTrimmedText(etAmount);
					inputNonpartAmount = getTrimmedText(etNonpartAmount);
					amountDialog.dismiss();
					if(checkAmountText(inputAmount)){
						actionCode = "50004";

						if(StringUtils.isNotBlank(tradeOrderId)){
							pendingAction = 23;
							giveUpPresenter.giveUpCheck2(tradeOrderId, "1");
						} else {
							checkPresenter.modifyPreAmount(tableId, inputAmount, inputNonpartAmount, cashierOrderId, useSpecial, useSetmeal);
						}
					} else {
						etAmount.requestFocus();
					}
				}
			}
		});

		// Reached from showNonParticipate. It settles with the current amount and the typed
		// non-part amount, sending the phone. A blank entry is sent as "0".
		nonpartDialog = new NonpartAmountDialog(context);
		nonpartDialog.setCanceledOnTouchOutside(false);
		nonpartDialog.setListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.btn_submit) {
					EditText etNonpartAmount = nonpartDialog.getEtNonpartAmount();
					String nonPartAmount = getTrimmedText(etNonpartAmount);
					etNonpartAmount.setText(null);
					nonpartDialog.dismiss();
					requestSettleAmount(amount, nonPartAmount,true);
				}
			}
		});

		// Takes the item's original price for a 1016/9031 coupon. Text that does not parse becomes
		// 0, so 0.01 to 50000 rejects it. Example: "60" passes and is later sent as couponId →
		// "60".
		couponAmountDialog = new CouponAmountDialog(context);
		couponAmountDialog.setCanceledOnTouchOutside(false);
		couponAmountDialog.setListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.btn_submit) {
					EditText etCouponAmount = couponAmountDialog.getEtCouponAmount();
					couponPrice = getTrimmedText(etCouponAmount);
					if (StringUtils.isBlank(couponPrice)) {
						showMsg("请输入该券对应的商品原价");
						return;
					}
					double couponPriceDouble = NumberUtils.parseDoubleOrZero(couponPrice);
					if (couponPriceDouble < 0.01 || couponPriceDouble > 50000) {
						showMsg("请输入0.01~50,000之间的数字金额");
						return;
					}
					etCouponAmount.setText(null);
					couponAmountDialog.dismiss();
					nextStep = 36;
					requestSettleNoPhone();
				}
			}
		});

		// Asks for the non-part amount when a scanned coupon lists non-participations. The typed
		// text is written into nonpartAmount before it is validated against 0 to 50000, so a
		// rejected entry stays in the field until the next submit.
		couponNonpartDialog = new NonpartAmountDialog(context);
		couponNonpartDialog.setCanceledOnTouchOutside(false);
		couponNonpartDialog.setListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.btn_submit) {
					EditText etNonpartAmount = couponNonpartDialog.getEtNonpartAmount();
					nonpartAmount = getTrimmedText(etNonpartAmount);
					if(StringUtils.isBlank(nonpartAmount)){
						showMsg("请输入不参与优惠金额");
						return;
					}
					double nonpartAmountDouble = NumberUtils.parseDoubleOrZero(nonpartAmount);
					if(nonpartAmountDouble < 0 || nonpartAmountDouble > 50000){
						showMsg("请输入0~50,000之间的数字金额");
						return;
					}

					etNonpartAmount.setText(null);
					couponNonpartDialog.dismiss();
					nextStep = 36;
					requestSettleNoPhone();
				}
			}
		});

		// Keys match those written in createIntent. initViews reads preAmountResult and tableId
		// after this.
		tableId = getIntent().getStringExtra("tableId");
		tableNo = getIntent().getStringExtra("tableNo");
		phone = getIntent().getStringExtra("phone");
		preAmountResult = (PreAmountResult) getIntent().getSerializableExtra("preAmountResult");
		coupons = (List<Coupon>)getIntent().getSerializableExtra("coupons");
		refreshCouponVisibility();
		// Same behaviour as onUpdateStaff in the card adapter.
		tv_switch_staff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CollectionUtils.isNotEmpty(staffList)){
					staffDialog.setData(staffList);
					staffDialog.show(((Activity) context).getFragmentManager(), "staffBindTableDialogFragment");
				} else {
					staffListLoaded = false;
					checkPresenter.loadStaffs(1, 50);
				}
			}
		});

		// Both error and placeholder show the default avatar, so a blank or failed url still fills
		// iv_staff_icon.
		glideOptions = new com.bumptech.glide.request.RequestOptions()
				.skipMemoryCache(false)
				.dontAnimate()
				.error(R.mipmap.ic_staff_avatar_default)
				.placeholder(R.mipmap.ic_staff_avatar_default);

		// CycleInterpolator(5) runs five back-and-forth cycles within the 1000 ms duration, moving
		// up to 10 px on x and y. It is posted once on the main handler with a 1000 ms delay.
		shakeInterpolator = new CycleInterpolator(5);
		shakeAnimation = new TranslateAnimation(0,10,0,10);
		shakeAnimation.setInterpolator(shakeInterpolator);
		shakeAnimation.setDuration(1000);
		CmppApp.getMainHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startShakeAnimation();
			}
		}, 1000);
	}

	private void startShakeAnimation() {
		btv_triangle.startAnimation(shakeAnimation);
		iv_triangle.startAnimation(shakeAnimation);
	}

	/**
	 * Returns "" when no period was chosen, and requestSettleAmount then omits the period.
	 */
	private String getPeriodTag(){
		Object tagObject = mBtnTitleRight.getTag();
		return (tagObject != null) ? String.valueOf(tagObject) : "";
	}

	/**
	 * Builds the table settle request. Only when hasPhone is true is the phone sent as param.
	 * couponType picks the coupon fields: "1016" sends couponId plus a one-entry map when a price
	 * was typed, and "1019" sends userCardId. Example: type "1016", id "c1", price "25" gives
	 * coupons {c1=25}. The order that comes back is handled by showQueriedOrder according to the
	 * nextStep set before this call.
	 */
	private void requestSettleAmount(String newAmount, String newNonpartAmount, boolean hasPhone) {
		checkData = new CheckData();
		checkData.setAmount(newAmount);
		if(StringUtils.isNotBlank(newNonpartAmount)){
			checkData.setNonParticationAmount(newNonpartAmount);
		} else {
			checkData.setNonParticationAmount("0");
		}
		checkData.setUseSpecial(useSpecial);
		checkData.setUseSetmeal(useSetmeal);
		String periodType = getPeriodTag();
		if (StringUtils.isNotBlank(periodType)) {
			checkData.setPeriod(periodType);
		}

		if (StringUtils.isNotBlank(tableId)) {
			checkData.setTableId(tableId);
		}
		if (hasPhone) {
			//存在：手机号结算
			if(StringUtils.isNotBlank(phone)){
				checkData.setParam(phone);
			}
		}
		if(StringUtils.isNotBlank(cashierOrderId)){
			checkData.setCashierOrderId(cashierOrderId);
		}

		if ("1016".equals(couponType)) {
			if (StringUtils.isNotBlank(couponId)) {
				checkData.setCouponId(couponId);
				if (StringUtils.isNotBlank(couponPrice)) {
					Map<String, String> map = new HashMap<>();
					map.put(couponId, couponPrice);
					checkData.setCoupons(map);
				}
			}
		} else if ("1019".equals(couponType)) {
			if (StringUtils.isNotBlank(userCardId)) {
				checkData.setUserCardId(userCardId);
			}
		}

		checkByTablePresenter.checkByTable3(checkData);
	}

	/**
	 * Uses the stored amount and nonpartAmount, so callers must have refreshed them through
	 * showPreAmount.
	 */
	private void requestSettle(boolean hasPhone) {
		requestSettleAmount(amount, nonpartAmount, hasPhone);
	}

	private void reloadPreAmount(){
		checkPresenter.loadPreAmount(tableId, true);
	}

	/**
	 * With coupons bound, it settles first (payMethod 50, nextStep 33); showQueriedOrder then
	 * submits the card payment. Without coupons it uses the fast-pay path (payMethod 49). An open
	 * trade order is given up with pendingAction 21, and onGiveUpSuccess calls startCardPay after
	 * tradeOrderId is cleared.
	 */
	private void payByCard(){
		if (CollectionUtils.isNotEmpty(coupons)) {
			//先调用settle
			payMethod = 50;
			nextStep = 33;
			payModeText = "刷卡收款";
			payModeCode = "1000";
			requestSettleWithPhone();
			return;
		}

		payMethod = 49;
		if(StringUtils.isNotBlank(tradeOrderId)){
			pendingAction = 21;
			giveUpPresenter.giveUpCheck2(tradeOrderId, "1");
			return;
		}
		startCardPay(amount, "刷卡收款", "1000");
	}

	/**
	 * Cash counterpart of payByCard: nextStep 34 on the settle path, pendingAction 22
	 * when an open order must be given up first.
	 */
	private void payByCash(){
		if (CollectionUtils.isNotEmpty(coupons)) {
			//先调用settle
			payMethod = 50;
			nextStep = 34;
			payModeText = "现金收款";
			payModeCode = "1001";
			requestSettleWithPhone();
			return;
		}

		payMethod = 49;
		if(StringUtils.isNotBlank(tradeOrderId)){
			pendingAction = 22;
			giveUpPresenter.giveUpCheck2(tradeOrderId, "1");
			return;
		}
		startCardPay(amount, "现金收款", "1001");
	}

	/**
	 * Online-channel counterpart of payByCard: nextStep 32 on the settle path, pendingAction 20
	 * when an open order must be given up first. It uses channelCode and channelName from
	 * initCardPager.
	 */
	private void payByOnlineChannel(){
		if (CollectionUtils.isNotEmpty(coupons)) {
			//先调用settle
			payMethod = 50;
			nextStep = 32;
			payModeText = channelName;
			payModeCode = channelCode;
			requestSettleWithPhone();
			return;
		}

		payMethod = 49;
		if(StringUtils.isNotBlank(tradeOrderId)){
			//放弃订单，再扫码收款
			pendingAction = 20;
			giveUpPresenter.giveUpCheck2(tradeOrderId, "1");
			return;
		}
		startCardPay(amount, channelName, channelCode);
	}

	/**
	 * nextStep 35 sends the settled order to CheckPayActivity.
	 */
	private void payWithPhone() {
		KeyboardUtils.hideKeyboard(activity);

		nextStep = 35;
		requestSettleWithPhone();
	}

	/**
	 * With a phone and no cached non-participation text, it first loads the member's
	 * non-participating coupons when both userId and a period are known; showNonParticipate then
	 * continues the settle. In every other case it settles at once, sending the phone if there is
	 * one.
	 */
	private void requestSettleWithPhone() {
		if(StringUtils.isNotBlank(phone)){
			if(StringUtils.isNotBlank(ActivityHelper.getNonParticipations())){
				requestSettle(true);
			} else {
				String period = getPeriodTag();
				if (StringUtils.isNotBlank(userId) && StringUtils.isNotBlank(period)) {
					checkPresenter.loadNonParticipateCoupons(userId, period);
				} else {
					requestSettle(true);
				}
			}
		}else {
			requestSettle(true);
		}
	}

	/**
	 * nextStep 36 also ends in CheckPayActivity, but the settle request carries no phone.
	 */
	private void payWithoutPhone() {
		KeyboardUtils.hideKeyboard(activity);

		nextStep = 36;
		requestSettleNoPhone();
	}

	private void requestSettleNoPhone() {
		requestSettle(false);
	}

	/**
	 * Stores the mode for later result handlers and creates a fast-pay order for the table.
	 * showPayOrder continues according to payModeCode.
	 */
	private void startCardPay(String amount, String payModeText, String payModeCode) {
		this.amount = amount;
		this.payModeText = payModeText;
		this.payModeCode = payModeCode;
		fastPayPresenter.createFastPayOrderWithTable(this.amount, tableId, cashierOrderId, payModeCode);
	}

	/**
	 * Handles three request codes: 1 for scanned codes, and 6 and 8 for card SDK results on the
	 * settle and fast-pay paths.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent on the card mode after the SDK started means the outcome is unknown. The
		// terminal is queried for the record matching payMethod. Any other null result only hides
		// the progress dialog.
		if (data == null) {
			LogUtil.logMessage("FastPayActivity", "onActivityResult(data == null)",
					String.format("resultCode(%d)--", resultCode));
			if ("1000".equals(payModeCode)) {
				if (sdkStarted) {
					switch (payMethod) {
						case 49:
							queryPendingCardPayRecord();
							break;
						case 50:
							queryCardPayRecord();
							break;
						default:
							break;
					}
				} else {
					hideProgressDialog();
				}
			} else {
				hideProgressDialog();
			}
			return;
		}

		switch (requestCode) {
			// resultCode -1 is Activity.RESULT_OK. Any other code ends the scan without action.
			case 1:
				hideProgressDialog();
				//三方返回授权码
				if (resultCode != -1) {
					return;
				}

				Bundle bundle = data.getExtras();
				if (bundle == null) {
					showMsg("bundle == null");
					return;
				}

				// The scanned code sits under "return_txt" on ReceiptBuilder.isMode1209Printer() devices
				// and under "result" everywhere else.
				String authCode = null;
				if (ReceiptBuilder.isSunmi()) {
					authCode = bundle.getString("result");
				} else if (ReceiptBuilder.isMode1209Printer()) {
					authCode = bundle.getString("return_txt");
				} else {
					authCode = bundle.getString("result");
				}
				LogUtil.logMessage("FastPayActivity", "onActivityResult", "authCode(***)");

				// The scanned code is used according to payMethod: 49 collects on the open trade
				// order, 50 settles the coupon order, 51 loads the scanned coupon. The card trade
				// fields are cleared so values from an earlier card attempt are not sent with this
				// code.
				if (StringUtils.isNotBlank(authCode)) {
					switch (payMethod) {
						case 49:
							pendingCardPay.setTradeNo(null);
							pendingCardPay.setBatchNo(null);
							pendingCardPay.setCardNo(null);
							pendingCardPay.setMerchantId(null);
							pendingCardPay.setReferenceNo(null);
							pendingCardPay.setTraceNo(null);
							pendingCardPay.setTerminalId(null);
							pendingCardPay.setTradeTime(null);
							pendingCardPay.setAuthCode(authCode);
							pendingCardPay.setPaymentMode(payModeCode);
							if(!NetworkUtil.isNetworkAvailable()){
								showMsg("网络异常，请检查本机网络设置");
								return;
							}
							fastPayPresenter.collectFastPay(tradeOrderId, pendingCardPay);
							break;
						case 50:
							cardPay.setTradeNo(null);
							cardPay.setBatchNo(null);
							cardPay.setCardNo(null);
							cardPay.setMerchantId(null);
							cardPay.setReferenceNo(null);
							cardPay.setTraceNo(null);
							cardPay.setTerminalId(null);
							cardPay.setTradeTime(null);
							cardPay.setAuthCode(authCode);
							cardPay.setPaymentMode(payModeCode);

							if (!NetworkUtil.isNetworkAvailable()) {
								showMsg("网络异常，请检查本机网络设置");
								return;
							}
							settlePresenter.settle(cardPay);
							break;
						case 51:
							//扫码权益二维码
							if(StringUtils.isNotBlank(authCode)){
								checkPresenter.loadCoupon(authCode);
							} else {
								showMsg("券号不能为空");
							}
							break;
						default:
							break;
					}
				} else {
					// A blank scan result shows the select-pay-way tip instead of paying.
					showTipDialog(getResources().getString(R.string.tip_select_pay_way));
				}

				break;
			// Request code 6 is the settle path (payMethod 50) and code 8 the fast-pay path
			// (payMethod 49); both are set in the launch methods. On Landi or SunmiP2 devices
			// without mode 1209, the result goes to the pending-record query as on other devices.
			case 6:
				//清空授权码
				cardPay.setAuthCode(null);
				if (ReceiptBuilder.isCenterm() || ReceiptBuilder.isMode1203Printer()) {
					handleLakalaCardResult(resultCode, data);
				} else if (ReceiptBuilder.isLandi() || ReceiptBuilder.isSunmiP2()) {
					if (OrderCodeChecks.isMode1209()) {
						handleFuiouCardResult(resultCode, data);
					} else {
						hideProgressDialog();
						postQueryExceptEvent();
					}
				} else {
					hideProgressDialog();
					postQueryExceptEvent();
				}

				break;
			case 8:
				//清空授权码
				pendingCardPay.setAuthCode(null);
				if (ReceiptBuilder.isCenterm() || ReceiptBuilder.isMode1203Printer()) {
					handleLakalaPendingResult(resultCode, data);
				} else if (ReceiptBuilder.isLandi() || ReceiptBuilder.isSunmiP2()) {
					if (OrderCodeChecks.isMode1209()) {
						handleFuiouPendingResult(resultCode, data);
					} else {
						hideProgressDialog();
						postQueryExceptEvent();
					}
				} else {
					hideProgressDialog();
					postQueryExceptEvent();
				}

				break;
			default:
				break;
		}
	}

	@Override
	public void showErrorDialog(String msg) {
		showMsg(msg);
	}

	/**
	 * Settle-path counterpart of queryPendingCardPayRecord, reading cardPay's trade number.
	 * cardRetryCount++ <= 1 compares before incrementing: with the counter at 1 the query runs and
	 * it becomes 2.
	 */
	private void queryCardPayRecord() {
		if (ReceiptBuilder.isMode1209Printer()) {
			if (cardPay != null) {
				String tradeNo = cardPay.getTradeNo();
				if (StringUtils.isNotBlank(tradeNo) && cardRetryCount++ <= 1) {
					LogUtil.logMessage("FastPayActivity", "onActivityResult(data == null)",
							"富友查询异常订单");
					launchCardSdkQuery(tradeNo);
				} else {
					hideProgressDialog();
					postQueryExceptEvent();
				}
			} else {
				hideProgressDialog();
				postQueryExceptEvent();
			}
		} else if (ReceiptBuilder.isMode1203Printer()) {
			if (cardPay != null) {
				String tradeNo = cardPay.getTradeNo();
				if (StringUtils.isNotBlank(tradeNo) && cardRetryCount++ <= 1) {
					LogUtil.logMessage("FastPayActivity", "onActivityResult(data == null)",
							"拉卡拉查询异常订单");
					launchCardSdkQuery(tradeNo);
				} else {
					hideProgressDialog();
					postQueryExceptEvent();
				}
			} else {
				hideProgressDialog();
				postQueryExceptEvent();
			}
		} else {
			hideProgressDialog();
			postQueryExceptEvent();
		}
	}

	/**
	 * Both routes ask the card service to look for abnormal card records, and fast pay also shows
	 * the deal fragment. The screen is then removed, so the outcome is finished elsewhere.
	 */
	private void postQueryExceptEvent() {
		LogUtil.logMessage("MemberServicesFragment---onActivityResult---通知刷卡服务查询异常刷卡订单");
		switch (payMethod) {
			case 49:
				EventBusHelper.getInstance().post(new EvenQueryExceptRecord());
				EventBusHelper.getInstance().post(new EventShowDealFragment());
				break;
			case 50:
				EventBusHelper.getInstance().post(new EvenQueryExceptRecord());
				break;
			default:
				break;
		}
		ActivityStack.getInstance().removeActivity(this);
	}

	/**
	 * Queries the terminal once for the fast-pay trade number on mode 1209 or 1203 devices.
	 * Without a trade number, on other devices, or after the retry is spent, it hands off to
	 * postQueryExceptEvent.
	 */
	private void queryPendingCardPayRecord() {
		if (ReceiptBuilder.isMode1209Printer()) {
			if (pendingCardPay != null) {
				String tradeNo = pendingCardPay.getTradeNo();
				if (StringUtils.isNotBlank(tradeNo) && cardRetryCount++ <= 1) {
					LogUtil.logMessage("FastPayActivity", "onActivityResult(data == null)",
							"富友查询异常订单");
					launchCardSdkQuery(tradeNo);
				} else {
					hideProgressDialog();
					postQueryExceptEvent();
				}
			} else {
				hideProgressDialog();
				postQueryExceptEvent();
			}
		} else if (ReceiptBuilder.isMode1203Printer()) {
			if (pendingCardPay != null) {
				String tradeNo = pendingCardPay.getTradeNo();
				if (StringUtils.isNotBlank(tradeNo) && cardRetryCount++ <= 1) {
					LogUtil.logMessage("FastPayActivity", "onActivityResult(data == null)",
							"拉卡拉查询异常订单");
					launchCardSdkQuery(tradeNo);
				} else {
					hideProgressDialog();
					postQueryExceptEvent();
				}
			} else {
				hideProgressDialog();
				postQueryExceptEvent();
			}
		} else {
			hideProgressDialog();
			postQueryExceptEvent();
		}
	}

	/**
	 * Result of the fast-pay card SDK, or of its query, on request code 8. payCardRecord holds the
	 * trade number stored by showPreCode. 0 is a cancel and deletes the except record. -2 and
	 * unknown codes query once more, then delete the record and show the reason.
	 */
	private void handleLakalaPendingResult(int resultCode, Intent data) {
		LakalaCardPayData lakalaCardPayData = PayResultParser.getInstance().parseLakalaCardPay(data);
		LogUtil.logMessage("MemberServicesFragment-拉卡拉刷卡结果(lakalaCardPayData)---------" + lakalaCardPayData.toString());
		String reason = lakalaCardPayData.getReason();
		String tradeNo = payCardRecord.getTradeNo();
		switch (resultCode) {
			case 0:
				//取消刷卡
				hideProgressDialog();
				exceptRecordDao.deleteByTradeNo(tradeNo);
				showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付取消" : reason);
				break;
			case -2:
				if (cardRetryCount <=1) {
					launchCardSdkQuery(tradeNo);
					cardRetryCount++;
				} else {
					hideProgressDialog();
					exceptRecordDao.deleteByTradeNo(tradeNo);
					showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付失败" : reason);
				}
				break;
			// resultCode -1 is Activity.RESULT_OK. The paid card data moves from exceptRecordDao to
			// failRecordDao, marked as not yet submitted, before the server call. A failed submit
			// therefore still leaves a record of the charge.
			case -1:
				pendingCardPay.setTradeTime(lakalaCardPayData.getTime_stamp());
				pendingCardPay.setCardNo(lakalaCardPayData.getCard_no());
				pendingCardPay.setReferenceNo(lakalaCardPayData.getRefernumber());
				pendingCardPay.setPaymentMode("1203");
				payCardRecord.setTradeTime(lakalaCardPayData.getTime_stamp());
				payCardRecord.setCardNo(lakalaCardPayData.getCard_no());
				payCardRecord.setReferenceNo(lakalaCardPayData.getRefernumber());
				payCardRecord.setOrderState("刷卡支付结果未提交");
				payCardRecord.setPayState("已支付");

				LakalaTransactionEntity txndetail = lakalaCardPayData.getTxndetail();
				if (txndetail != null) {
					String batchno = txndetail.getBatchno();
					String merid = txndetail.getMerid();
					String systraceno = txndetail.getSystraceno();
					String termid = txndetail.getTermid();
					pendingCardPay.setBatchNo(batchno);
					pendingCardPay.setMerchantId(merid);
					pendingCardPay.setTraceNo(systraceno);
					pendingCardPay.setTerminalId(termid);
					payCardRecord.setMerchantId(merid);
					payCardRecord.setTraceNo(systraceno);
					payCardRecord.setTerminalId(termid);
					payCardRecord.setBatchNo(batchno);
				}

				failRecordDao.insertRecord(payCardRecord);
				exceptRecordDao.deleteByTradeNo(tradeNo);

				fastPayPresenter.collectFastPay(tradeOrderId, pendingCardPay);

				break;
			default:
				if (cardRetryCount <=1) {
					launchCardSdkQuery(tradeNo);
					cardRetryCount++;
				} else {
					hideProgressDialog();
					exceptRecordDao.deleteByTradeNo(tradeNo);
					showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付失败" : reason);
				}
				break;
		}
	}

	/**
	 * Same flow as handleLakalaPendingResult, minus the separate -2 case, for results parsed by
	 * parseFuiouCardPay. On success it stamps payment mode "1209" and copies the batch, merchant,
	 * trace and terminal fields directly from the parsed data.
	 */
	private void handleFuiouPendingResult(int resultCode, Intent data){
		FuiouCardPayData fuiouCardPayData = PayResultParser.getInstance().parseFuiouCardPay(data);
		LogUtil.logMessage("FastPayActivity-富友刷卡结果(fuiouCardPayData)---------" + fuiouCardPayData.toString());
		String reason = fuiouCardPayData.getReason();
		String tradeNo = payCardRecord.getTradeNo();
		switch (resultCode) {
			case 0:
				//取消刷卡
				hideProgressDialog();
				exceptRecordDao.deleteByTradeNo(tradeNo);
				showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付取消" : reason);
				break;
			case -1:
				pendingCardPay.setTradeTime(fuiouCardPayData.getTradeTime());
				pendingCardPay.setCardNo(fuiouCardPayData.getCardNo());
				pendingCardPay.setReferenceNo(fuiouCardPayData.getReferenceNo());
				pendingCardPay.setPaymentMode("1209");
				pendingCardPay.setBatchNo(fuiouCardPayData.getBatchNo());
				pendingCardPay.setMerchantId(fuiouCardPayData.getMerchantId());
				pendingCardPay.setTraceNo(fuiouCardPayData.getTraceNo());
				pendingCardPay.setTerminalId(fuiouCardPayData.getTerminalId());

				payCardRecord.setTradeTime(fuiouCardPayData.getTradeTime());
				payCardRecord.setCardNo(fuiouCardPayData.getCardNo());
				payCardRecord.setReferenceNo(fuiouCardPayData.getReferenceNo());
				payCardRecord.setBatchNo(fuiouCardPayData.getBatchNo());
				payCardRecord.setMerchantId(fuiouCardPayData.getMerchantId());
				payCardRecord.setTraceNo(fuiouCardPayData.getTraceNo());
				payCardRecord.setTerminalId(fuiouCardPayData.getTerminalId());
				payCardRecord.setOrderState("刷卡支付结果未提交");
				payCardRecord.setPayState("已支付");
				failRecordDao.insertRecord(payCardRecord);
				exceptRecordDao.deleteByTradeNo(tradeNo);

				fastPayPresenter.collectFastPay(tradeOrderId, pendingCardPay);
				break;
			default:
				if (cardRetryCount <=1) {
					launchCardSdkQuery(tradeNo);
					cardRetryCount++;
				} else {
					hideProgressDialog();
					exceptRecordDao.deleteByTradeNo(tradeNo);
					showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付失败" : reason);
				}
				break;
		}
	}

	/**
	 * Same flow as handleLakalaPendingResult, but for the settle path (request code 6). It fills
	 * cardPay and finishes with settlePresenter.settle.
	 */
	private void handleLakalaCardResult(int resultCode, Intent data) {
		LakalaCardPayData lakalaCardPayData = PayResultParser.getInstance().parseLakalaCardPay(data);
		LogUtil.logMessage("CheckPayActivity-拉卡拉刷卡结果(lakalaCardPayData)---------" + lakalaCardPayData.toString());
		String reason = lakalaCardPayData.getReason();
		String tradeNo = payCardRecord.getTradeNo();
		switch (resultCode) {
			case 0:
				//取消刷卡
				hideProgressDialog();
				exceptRecordDao.deleteByTradeNo(tradeNo);
				showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付取消" : reason);
				break;
			case -2:
				if (cardRetryCount <=1) {
					launchCardSdkQuery(tradeNo);
					cardRetryCount++;
				} else {
					hideProgressDialog();
					exceptRecordDao.deleteByTradeNo(tradeNo);
					showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付失败" : reason);
				}
				break;
			case -1:
				cardPay.setTradeTime(lakalaCardPayData.getTime_stamp());
				cardPay.setCardNo(lakalaCardPayData.getCard_no());
				cardPay.setReferenceNo(lakalaCardPayData.getRefernumber());
				cardPay.setPaymentMode("1203");
				payCardRecord.setTradeTime(lakalaCardPayData.getTime_stamp());
				payCardRecord.setCardNo(lakalaCardPayData.getCard_no());
				payCardRecord.setReferenceNo(lakalaCardPayData.getRefernumber());
				payCardRecord.setOrderState("刷卡支付结果未提交");
				payCardRecord.setPayState("已支付");

				LakalaTransactionEntity txndetail = lakalaCardPayData.getTxndetail();
				if (txndetail != null) {
					String batchno = txndetail.getBatchno();
					String merid = txndetail.getMerid();
					String systraceno = txndetail.getSystraceno();
					String termid = txndetail.getTermid();
					cardPay.setMerchantId(merid);
					cardPay.setTraceNo(systraceno);
					cardPay.setTerminalId(termid);
					cardPay.setBatchNo(batchno);
					payCardRecord.setMerchantId(merid);
					payCardRecord.setTraceNo(systraceno);
					payCardRecord.setTerminalId(termid);
					payCardRecord.setBatchNo(batchno);
				}

				failRecordDao.insertRecord(payCardRecord);
				exceptRecordDao.deleteByTradeNo(tradeNo);

				settlePresenter.settle(cardPay);
				break;
			default:
				if (cardRetryCount <=1) {
					launchCardSdkQuery(tradeNo);
					cardRetryCount++;
				} else {
					hideProgressDialog();
					exceptRecordDao.deleteByTradeNo(tradeNo);
					showTipDialog("刷卡支付失败");
				}
				break;
		}
	}

	/**
	 * The argument is shown as a message as it is.
	 */
	@Override
	public void showFailure(String tradeNo) {
		showMsg(tradeNo);
	}

	/**
	 * An empty pay result. Fast pay shows the failure dialog unless the mode is card. Settle shows
	 * a toast for codes other than blank, 1005 or 1101, and the dialog for those.
	 */
	@Override
	public void showEmpty() {
		if (payMethod == 49) {
			if (!"1000".equals(payModeCode)) {
				showPayFailedDialog("");
			}
		} else if (payMethod == 50) {
			if (!StringUtils.isBlank(payModeCode) && !"1005".equals(payModeCode) && !"1101".equals(payModeCode)) {
				showMsg("收款失败");
			}else {
				showPayFailedDialog("");
			}
		}
	}

	/**
	 * Example: msg "" and amount "88.00" give "收款失败!\n待收款金额 ¥88.00".
	 */
	private void showPayFailedDialog(String msg) {
		String title = "提示";
		String message = String.format("%s\n待收款金额 ¥%s", StringUtils.isBlank(msg) ? "收款失败!" : msg, amount);
		payFailedDialog.initData(title, message);
		payFailedDialog.show();
	}

	/**
	 * showLoading, showGiveUpNotFound, showGiveUpPhysicalError, showPrompt and
	 * onGiveUpOrderNotFound all drop the order notification and remove this screen, whatever
	 * message they get.
	 */
	@Override
	public void showLoading() {
		OrderNotifications.onRemoveOrder(order);
		ActivityStack.getInstance().removeActivity(activity);
	}

	@Override
	public void showGiveUpNotFound(String message) {
		OrderNotifications.onRemoveOrder(order);
		ActivityStack.getInstance().removeActivity(activity);
	}

	@Override
	public void showGiveUpPhysicalError(String message) {
		OrderNotifications.onRemoveOrder(order);
		ActivityStack.getInstance().removeActivity(activity);
	}

	@Override
	public void showPrompt(String message) {
		OrderNotifications.onRemoveOrder(order);
		ActivityStack.getInstance().removeActivity(activity);
	}

	@Override
	public void onGiveUpOrderNotFound() {
		OrderNotifications.onRemoveOrder(order);
		ActivityStack.getInstance().removeActivity(this);
	}

	/**
	 * The argument is used as the order id the checking dialog gives up on recheck.
	 */
	@Override
	public void showMessage(String status) {
		checkingDialog.setOrderId(status);
		checkingDialog.show();
	}

	/**
	 * The argument is used as the order id that payingDialog queries.
	 */
	@Override
	public void showError(String orderId) {
		payingDialog.setOrderId(orderId);
		payingDialog.show();
	}

	/**
	 * After a card settle fails, the fail record is marked "504" and settle is retried through the
	 * shared counter. For an online mode with an open order, it opens GainPayResultActivity with
	 * 17 and closes this screen.
	 */
	@Override
	public void showFirstError(String msg) {
		if ("1000".equals(payModeCode)) {
			showMsg(msg);
			if (ReceiptBuilder.hasAnyFeature()) {
				failRecordDao.updateOrderState(payCardRecord.getTradeNo(), "504");
				//重新收款
				retryCardPay();
			}
		} else if ((StringUtils.isBlank(payModeCode) || "1005".equals(payModeCode) || "1101".equals(payModeCode))
				&& StringUtils.isNotBlank(tradeOrderId)) {
			startActivity(GainPayResultActivity.newIntent(context, 17, 17, tradeOrderId,
					amount, payModeCode, payModeText, order));
			ActivityStack.getInstance().removeActivity(this);
		}
	}

	@Override
	public void showSecondError(String orderId) {
		showTipDialog("当前未结金额与账单不匹配，无法收款，请关闭弹窗，点击刷新账单");
	}

	/**
	 * On the card mode the fail record is marked "504" and the fast-pay collect is retried. Other
	 * modes show the failure dialog with the message.
	 */
	@Override
	public void showPayFailed(String message) {
		if ("1000".equals(payModeCode)) {
			showMsg(message);
			if(ReceiptBuilder.hasAnyFeature()){
				failRecordDao.updateOrderState(payCardRecord.getTradeNo(), "504");
				//重新收款
				retryPendingCardPay();
			}
		} else {
			showPayFailedDialog(message);
		}
	}

	/**
	 * Card mode: retries the fast-pay collect. Blank, 1005 or 1101 with an open order: opens
	 * GainPayResultActivity with 16 and no order. Other modes: failure dialog.
	 */
	@Override
	public void showPayExceptionMessage(String message) {
		if ("1000".equals(payModeCode)) {
			showMsg(message);
			if(ReceiptBuilder.hasAnyFeature()){
				failRecordDao.updateOrderState(payCardRecord.getTradeNo(), "504");
				//重新收款
				retryPendingCardPay();
			}
		} else if (!StringUtils.isBlank(payModeCode) && !"1005".equals(payModeCode) && !"1101".equals(payModeCode)) {
			showPayFailedDialog(message);
		} else if (StringUtils.isNotBlank(tradeOrderId)) {
			startActivity(GainPayResultActivity.newIntent(context, 16, 16, tradeOrderId,
					amount, payModeCode, payModeText, null));
		}
	}

	/**
	 * Settle-path counterpart of showPayFailed, retrying with retryCardPay. Other non-online codes
	 * get a toast, while blank, 1005 and 1101 get the failure dialog.
	 */
	@Override
	public void showSettleError(String message) {
		if ("1000".equals(payModeCode)) {
			showMsg(message);
			if(ReceiptBuilder.hasAnyFeature()){
				failRecordDao.updateOrderState(payCardRecord.getTradeNo(), "504");
				//重新收款
				retryCardPay();
			}
		} else if (!StringUtils.isBlank(payModeCode) && !"1005".equals(payModeCode) && !"1101".equals(payModeCode)) {
			showMsg(message);
		} else {
			showPayFailedDialog(message);
		}
	}

	/**
	 * Resubmits the collected card data while submitRetryCount <= 1. After that it posts
	 * EventSubmitFaildOrder with the trade number, so the paid charge can be submitted later, and
	 * exits through the already-paid alert.
	 */
	private void retryPendingCardPay() {
		if (submitRetryCount <= 1) {
			fastPayPresenter.collectFastPay(tradeOrderId, pendingCardPay);
			submitRetryCount++;
		} else {
			hideProgressDialog();
			EventBusHelper.getInstance().post(new EventSubmitFaildOrder(pendingCardPay.getTradeNo()));
			showAlertAndExit("提示", "该订单已支付！", "我知道了");
		}
	}

	/**
	 * Same as retryPendingCardPay for the settle path. It also drops the order notification before
	 * the alert.
	 */
	private void retryCardPay() {
		if (submitRetryCount <= 1) {
			settlePresenter.settle(cardPay);
			submitRetryCount++;
		} else {
			hideProgressDialog();
			EventBusHelper.getInstance().post(new EventSubmitFaildOrder(cardPay.getTradeNo()));
			OrderNotifications.onRemoveOrder(order);
			showAlertAndExit("提示", "该订单已支付！", "我知道了");
		}
	}

	@Override
	public void showGiveUpCheckError(String message) {
		showMsg(message);
	}

	@Override
	public void giveUpPayFail(String message) {
		showMsg(message);
	}

	@Override
	public void onGiveUpSuccess() {
		// Clearing tradeOrderId first matters. The pay methods replayed below give up any
		// non-blank tradeOrderId again, so keeping it would loop through giveUpCheck2.
		tradeOrderId = "";
		switch (pendingAction) {
			case 17:
				requestSettle(true);
				break;
			case 18:
				requestSettleNoPhone();
				break;
			case 19:
				//放弃成功
				showMsg("放弃订单成功");
				OrderNotifications.onRemoveOrder(order);
				ActivityStack.getInstance().removeActivity(activity);
				break;
			case 20:
				//尚未收款，放弃成功，切换扫码
				startCardPay(amount, channelName, channelCode);
				break;
			case 21:
				//尚未收款，放弃成功,切换刷卡
				startCardPay(amount, "刷卡收款", "1000");
				break;
			case 22:
				//尚未收款，放弃成功,切换现金
				startCardPay(amount, "现金收款", "1001");
				break;
			// Replays the action the user picked. Example: actionCode "50008" calls payByCard,
			// which now finds no open order and starts the card payment.
			case 23:
				switch (actionCode) {
					case "50004":
						checkPresenter.modifyPreAmount(tableId, inputAmount, inputNonpartAmount, cashierOrderId, useSpecial, useSetmeal);
						break;
					case "50005":
						payWithPhone();
						break;
					case "50006":
						payWithoutPhone();
						break;
					case "50007":
						payByOnlineChannel();
						break;
					case "50008":
						payByCard();
						break;
					case "50009":
						payByCash();
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * After giveUpPay succeeds, the check is also given up with pendingAction 23, so the stored
	 * action runs again.
	 */
	@Override
	public void giveUpPaySuccess(String orderId) {
		pendingAction = 23;
		giveUpPresenter.giveUpCheck2(orderId, "1");
	}

	@Override
	public void loadGiveUpByPhysicalCouponFail(String message) {
		showMsg(message);
	}

	@Override
	public void loadGiveUpByPhysicalCouponSuccess(String message) {
	}

	@Override
	public void loadGiveUpByPhysicalCouponNoCancel(String message) {
		showMsg(message);
	}

	@Override
	public void loadMandatoryUpdate(String message) {
		EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
	}

	/**
	 * On a master account with an open order, it posts EventPrintOrder and closes the screen.
	 * Other accounts get the message, and the order notification is dropped first.
	 */
	@Override
	public void showNotice(String message) {
		if(StaffInfoStore.getInstance().isMaster()){
			if(StringUtils.isNotBlank(tradeOrderId)){
				EventBusHelper.getInstance().post(new EventPrintOrder(tradeOrderId));
				ActivityStack.getInstance().removeActivity(activity);
			}
		} else {
			showMsg(message);
			//删除老订单数据
			OrderNotifications.onRemoveOrder(order);
			ActivityStack.getInstance().removeActivity(activity);
		}
	}

	/**
	 * Opens the result screen for the open order. Without one, nothing happens.
	 */
	@Override
	public void hideDetail() {
		if(StringUtils.isNotBlank(tradeOrderId)){
			startActivity(GainPayResultActivity.newIntent(context, 17, 17, tradeOrderId, amount,payModeCode, payModeText, order));
		}
	}

	/**
	 * Copies strategy and payment mode from the returned record onto the order. Print data is
	 * attached for master accounts or when local order printing is on. Then it notifies success
	 * and removes the screen. With a null order, nothing is done.
	 */
	private void finishSettle(CheckBenefitResult result) {
		if(order != null){
			order.setPaymentMode(payModeCode);
			LogUtil.logInfo("TEST", "CheckPayActivity", "loadSettleSuccess", "result---" + order.toString());
			if (result != null) {
				RecordDetail record = result.getRecord();
				if (record != null) {
					//推送至店长
					if(StaffInfoStore.getInstance().isMaster()) {
						String orderId = record.getOrderId();
						EventBusHelper.getInstance().post(new EvenPushAdmin(orderId));
					}

					order.setStrategy(record.getStrategy());
					order.setPaymentMode(record.getPaymentMode());
					order.setPaymentModeText(record.getPaymentModeText());
				}

				Strategy strategy = order.getStrategy();
				if (strategy != null) {
					LogUtil.logMessage("finalAmount---" + strategy.getFinalAmount());
				}

				// Order.setPrintData receives the settle result only in these two cases.
				if (StaffInfoStore.getInstance().isMaster()) {
					order.setPrintData(result);
				} else if (CmppApp.getInstance().isLocalOrderPrint()) {
					order.setPrintData(result);
				}
			}

			OrderNotifications.onSettleSuccess(order);
			ActivityStack.getInstance().removeActivity(this);
		}
	}

	/**
	 * On a card-capable device it fills payCardRecord for a settle-path order (consumerType 1) and
	 * requests a pre-pay code; showPreCode then starts the SDK. Otherwise it asks for confirmation
	 * and settles. order must be non-null here, because its strategy and validate result are read.
	 */
	private void submitCardPayOrder() {
		if (ReceiptBuilder.hasAnyFeature()) {
			String paymentMode = "";
			if (ReceiptBuilder.isMode1209Printer()) {
				paymentMode = "1209";
			} else if (ReceiptBuilder.isMode1203Printer()) {
				paymentMode = "1203";
			}

			payCardRecord.setCreateTime(DateUtils.getCurrentMillis());
			if (StringUtils.isNotBlank(tradeOrderId)) {
				payCardRecord.setOrderId(tradeOrderId);
			}
			String strategyId = "";
			Strategy strategy = order.getStrategy();
			if (strategy != null) {
				strategyId = strategy.getId();
				payCardRecord.setStrategyId(strategyId);
			}
			payCardRecord.setPaymentMode(paymentMode);
			payCardRecord.setAmount(amount);
			payCardRecord.setValidateResult(order.getValidateResult());
			payCardRecord.setTableNo(tableNo);
			payCardRecord.setConsumerType(1);
			payCardRecord.setStaffName(StaffInfoStore.getInstance().getNickname());

			settlePresenter.prePay(tradeOrderId, strategyId, amount, paymentMode);
		} else {
			showCheckoutConfirmDialog();
		}
	}

	/**
	 * With no mode chosen yet, it takes the code and text from the record. Master accounts push to
	 * admin and handle the record; local print handles the record. Other cases hand over just the
	 * order id, amount and mode.
	 */
	private void finishCheckout(RecordDetail record) {
		if (record != null) {
			if(StringUtils.isBlank(payModeCode)){
				payModeCode = record.getPaymentMode();
				payModeText = record.getPaymentModeText();
			}

			if(StaffInfoStore.getInstance().isMaster()) {
				String orderId = record.getOrderId();
				EventBusHelper.getInstance().post(new EvenPushAdmin(orderId));
				CheckFinishHandler.handleCashierRecord(record);
			} else if (CmppApp.getInstance().isLocalOrderPrint()) {
				CheckFinishHandler.handleCashierRecord(record);
			} else {
				CheckFinishHandler.handleCashierPayment(tradeOrderId, amount, payModeCode);
			}
		} else{
			CheckFinishHandler.handleCashierPayment(tradeOrderId, amount, payModeCode);
		}

		showPaySuccessDialog();
	}

	/**
	 * Replaces cardPay with a fresh object for the settled order. The first strategy is sent and
	 * also stored on the order.
	 */
	private void buildCardPayData() {
		cardPay = new CardPayData();
		if (order != null) {
			String orderId = order.getOrderId();
			if (StringUtils.isNotBlank(orderId)) {
				cardPay.setOrderId(orderId);
			}
			List<Strategy> strategies = order.getStrategies();
			if (CollectionUtils.isNotEmpty(strategies)) {
				Strategy selectedStrategy = strategies.get(0);
				if (selectedStrategy != null) {
					String strategyId = selectedStrategy.getId();
					if (StringUtils.isNotBlank(strategyId)) {
						cardPay.setStrategyId(strategyId);
					}
					order.setStrategy(selectedStrategy);
				}
			}
			cardPay.setPaymentMode(payModeCode);
		}
	}

	/**
	 * A new fast-pay order becomes tradeOrderId. Cash (1001) collects at once with empty card
	 * fields. Card (1000) fills payCardRecord with consumerType 4 and requests a pre-pay code on a
	 * card-capable device. Any other mode requests the camera to collect the code.
	 */
	@Override
	public void showPayOrder(PayOrder payOrder) {
		if (payOrder != null) {
			String orderId = payOrder.getOrderId();
			if (StringUtils.isNotBlank(orderId)) {
				LogUtil.logMessage("loadFastPayOrderSuccess---" + orderId);
				tradeOrderId = orderId;

				if ("1001".equals(payModeCode)) {
					hasPendingRefresh = true;

					pendingCardPay.setTradeNo(null);
					pendingCardPay.setBatchNo(null);
					pendingCardPay.setCardNo(null);
					pendingCardPay.setMerchantId(null);
					pendingCardPay.setReferenceNo(null);
					pendingCardPay.setTraceNo(null);
					pendingCardPay.setTerminalId(null);
					pendingCardPay.setTradeTime(null);
					pendingCardPay.setAuthCode(null);
					if(!NetworkUtil.isNetworkAvailable()){
						showMsg("网络异常，请检查本机网络设置");
						return;
					}
					pendingCardPay.setPaymentMode(payModeCode);
					fastPayPresenter.collectFastPay(tradeOrderId, pendingCardPay);
				} else if ("1000".equals(payModeCode)) {
					//刷卡收款
					if (ReceiptBuilder.hasAnyFeature()) {
						String paymentMode = "";
						if (ReceiptBuilder.isMode1209Printer()) {
							paymentMode = "1209";
						}else if (ReceiptBuilder.isMode1203Printer()) {
							paymentMode = "1203";
						}

						payCardRecord.setOrderId(tradeOrderId);
						payCardRecord.setCreateTime(DateUtils.getCurrentMillis());
						payCardRecord.setPaymentMode(paymentMode);
						payCardRecord.setAmount(amount);
						payCardRecord.setConsumerType(4);
						payCardRecord.setStaffName(StaffInfoStore.getInstance().getNickname());
						fastPayPresenter.createPrePayOrder(tradeOrderId, amount, paymentMode);
					}
				} else {
					hasPendingRefresh = true;
					requestCameraPermission(20);
				}
			}
		}
	}

	@Override
	public void showTokenIllegal(String message) {
		showTipDialog(message);
	}

	@Override
	public void onPayAuthRequired() {
		startActivity(GainPayResultActivity.newIntent(context, 16, 16, tradeOrderId,
				amount, payModeCode, payModeText, null));
	}

	/**
	 * A null response, or a non-part amount already above zero, settles directly. Otherwise the
	 * non-part dialog opens with the member's non-participation text as hint, and its submit
	 * settles.
	 */
	@Override
	public void showNonParticipate(NonParticipateData nonParticipateData) {
		if (nonParticipateData == null) {
			requestSettle(true);
			return;
		}

		//存在：金额不参与优惠
		double amount = NumberUtils.parseDoubleOrZero(nonpartAmount);
		if (NumberUtils.isAboveZero(amount)) {
			requestSettle(true);
		} else {
			EditText etNonpartAmount = nonpartDialog.getEtNonpartAmount();
			String nonparticipations = nonParticipateData.getNonParticipations();
			if(StringUtils.isNotBlank(nonparticipations)){
				etNonpartAmount.setHint(nonparticipations);
			}else {
				etNonpartAmount.setHint("");
			}
			nonpartDialog.showKeyBoard();
			nonpartDialog.show();
		}
	}

	/**
	 * Stores the id as both couponId and userCardId, since requestSettleAmount reads only the one
	 * that matches couponType. Type 1016 with category 9031 first asks for the item price. If no
	 * non-part amount is set and the coupon lists non-participations, it asks for that. Otherwise
	 * it settles without phone (nextStep 36).
	 */
	@Override
	public void showCoupon(Coupon data) {
		if (data == null) {
			showMsg("coupon is null");
			return;
		}

		userCardId = data.getId();
		couponId = data.getId();
		couponType = data.getType();
		String code = data.getCategory();
		if ("1016".equals(couponType) && "9031".equals(code)) {
			couponAmountDialog.showKeyBoard();
			couponAmountDialog.show();
		} else {
			String nonParticipations = data.getNonParticipations();
			if (StringUtils.isBlank(nonpartAmount) && StringUtils.isNotBlank(nonParticipations)) {
				EditText etNonpartAmount = couponNonpartDialog.getEtNonpartAmount();
				if(StringUtils.isNotBlank(nonParticipations)){
					etNonpartAmount.setHint(nonParticipations);
				}else {
					etNonpartAmount.setHint("");
				}

				couponNonpartDialog.showKeyBoard();
				couponNonpartDialog.show();
			} else {
				nextStep = 36;
				requestSettleNoPhone();
			}
		}
	}

	/**
	 * Settle-path twin of handleFuiouPendingResult. It fills cardPay, moves the record from except
	 * to fail storage, and calls settle.
	 */
	private void handleFuiouCardResult(int resultCode, Intent data) {
		FuiouCardPayData fuiouCardPayData = PayResultParser.getInstance().parseFuiouCardPay(data);
		LogUtil.logMessage("CheckPayActivity-富友刷卡结果(fuiouCardPayData)---------" + fuiouCardPayData.toString());
		String tradeNo = payCardRecord.getTradeNo();
		String reason = fuiouCardPayData.getReason();

		switch (resultCode) {
			case 0:
				//取消刷卡
				hideProgressDialog();
				exceptRecordDao.deleteByTradeNo(tradeNo);
				showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付取消" : reason);
				break;
			case -1:
				cardPay.setTradeTime(fuiouCardPayData.getTradeTime());
				cardPay.setCardNo(fuiouCardPayData.getCardNo());
				cardPay.setReferenceNo(fuiouCardPayData.getReferenceNo());
				cardPay.setPaymentMode("1209");
				cardPay.setBatchNo(fuiouCardPayData.getBatchNo());
				cardPay.setMerchantId(fuiouCardPayData.getMerchantId());
				cardPay.setTraceNo(fuiouCardPayData.getTraceNo());
				cardPay.setTerminalId(fuiouCardPayData.getTerminalId());

				payCardRecord.setTradeTime(fuiouCardPayData.getTradeTime());
				payCardRecord.setCardNo(fuiouCardPayData.getCardNo());
				payCardRecord.setReferenceNo(fuiouCardPayData.getReferenceNo());
				payCardRecord.setBatchNo(fuiouCardPayData.getBatchNo());
				payCardRecord.setMerchantId(fuiouCardPayData.getMerchantId());
				payCardRecord.setTraceNo(fuiouCardPayData.getTraceNo());
				payCardRecord.setTerminalId(fuiouCardPayData.getTerminalId());
				payCardRecord.setOrderState("刷卡支付结果未提交");
				payCardRecord.setPayState("已支付");

				failRecordDao.insertRecord(payCardRecord);
				exceptRecordDao.deleteByTradeNo(tradeNo);

				settlePresenter.settle(cardPay);
				break;
			default:
				if (cardRetryCount <=1) {
					launchCardSdkQuery(tradeNo);
					cardRetryCount++;
				} else {
					hideProgressDialog();
					exceptRecordDao.deleteByTradeNo(tradeNo);
					showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付失败" : reason);
				}
				break;
		}
	}

	/**
	 * Queries the terminal for a trade number. payMethod 49 uses request code 8 and 50 uses 6, so
	 * the result returns to the matching handler. sdkStarted is set even when payMethod matches
	 * neither case.
	 */
	private void launchCardSdkQuery(String tradeNo) {
		PrintIntentProvider printIntentProvider = PrintProviderSelector.getInstance().getProvider();
		if (printIntentProvider != null) {
			Intent intent = printIntentProvider.buildOrderQueryIntent(tradeNo);
			if (intent != null) {
				try {
					switch (payMethod) {
						case 49:
							startActivityForResult(intent, 8);
							break;
						case 50:
							startActivityForResult(intent, 6);
							break;
						default:
							break;
					}
					sdkStarted = true;
				} catch (ActivityNotFoundException e) {
					hideProgressDialog();
					showMsg("请先安装该设备的刷卡SDK");
					sdkStarted = false;
				} catch (Exception e) {
					hideProgressDialog();
					String message = e.getMessage();
					showMsg(StringUtils.isBlank(message) ? "其它异常" : message);
				}
			} else {
				hideProgressDialog();
				showMsg("请先安装该设备的刷卡SDK");
			}
		} else {
			hideProgressDialog();
			showMsg("请先安装该设备的刷卡SDK");
		}
	}

	/**
	 * Stores the pre-code as trade number on the object matching payMethod and on payCardRecord.
	 * The SDK result handlers later read the trade number back from payCardRecord. A blank or
	 * missing code shows a message, and no SDK is started.
	 */
	@Override
	public void showPreCode(PreCode code) {
		if (code != null) {
			String preCode = code.getPreCode();
			if (StringUtils.isNotBlank(preCode)) {
				switch (payMethod) {
					case 49:
						pendingCardPay.setTradeNo(preCode);
						break;
					case 50:
						cardPay.setTradeNo(preCode);
						break;
					default:
						break;
				}
				payCardRecord.setTradeNo(preCode);

				showProgressDialogNoCancel("正在收款...");
				launchCardSdkPay(preCode);
			} else {
				showMsg("tradeNo is empty");
			}
		} else {
			showMsg("preCode != null");
		}

	}

	/**
	 * Starts the card SDK with the pre-code as its parameter. The record is written to
	 * exceptRecordDao before launch, so a result that never arrives still leaves the trade number on
	 * disk.
	 */
	private void launchCardSdkPay(String sdkParam) {
		PrintIntentProvider printIntentProvider = PrintProviderSelector.getInstance().getProvider();
		if (printIntentProvider != null) {
			Intent intent = printIntentProvider.buildPayIntent(amount, sdkParam);
			if (intent != null) {
				try {
					exceptRecordDao.insert(payCardRecord);
					// The retry counter restarts at 1 for each new payment, so every payment gets
					// one query retry.
					cardRetryCount = 1;
					switch (payMethod) {
						case 49:
							startActivityForResult(intent, 8);
							break;
						case 50:
							startActivityForResult(intent, 6);
							break;
						default:
							break;
					}
					sdkStarted = true;
				} catch (ActivityNotFoundException e) {
					hideProgressDialog();
					showMsg("请先安装该设备的刷卡SDK");
					sdkStarted = false;
				} catch (Exception e) {
					hideProgressDialog();
					String message = e.getMessage();
					showMsg(StringUtils.isBlank(message) ? "其它异常" : message);
				}
			} else {
				hideProgressDialog();
				showMsg("请先安装该设备的刷卡SDK");
			}
		} else {
			hideProgressDialog();
			showMsg("请先安装该设备的刷卡SDK");
		}
	}

	@Override
	public void showRefundFail(String message) {
		showMsg(message);
	}

	@Override
	public void showOrderQueryFailure(String message) {
		showMsg(message);
	}

	@Override
	public void showChargeFail(String message) {
		showMsg(message);
	}

	@Override
	public void showSettleNotExist(String message) {
		showMsg(message);
	}

	@Override
	public void showSettleFail(String msg) {
		showMsg(msg);
	}

	/**
	 * An illegal activity code still settles, with the phone.
	 */
	@Override
	public void showActivityCodeIllegal(String message) {
		requestSettle(true);
	}

	/**
	 * Another terminal settled the table. The order is marked CHECK_BY_OTHER and the screen
	 * closes.
	 */
	@Override
	public void showSuccess(String message) {
		showMsg(message);
		if (order != null) {
			order.setState(OrderState.CHECK_BY_OTHER.getCode());
			OrderNotifications.onOrderUpdate(order);
		}
		ActivityStack.getInstance().removeActivity(this);
	}

	/**
	 * Besides clearing the local list, it posts EventUnbindCoupon for this table.
	 */
	@Override
	public void showCouponsCleared() {
		ll_coupon.setVisibility(View.INVISIBLE);
		coupons.clear();
		tv_coupon.setText("");
		EventBusHelper.getInstance().post(new EventUnbindCoupon(tableId));
	}

	/**
	 * Only a message is shown; the screen stays.
	 */
	@Override
	public void onPaySuccess(int action, String orderId, CheckBenefitResult result) {
		showMsg("支付成功");
	}

	/**
	 * A still-pending result after recheck gives the order up and replays the action. Otherwise it
	 * only tells the cashier the customer's payment failed.
	 */
	@Override
	public void onPayNoCancel(int action, String message) {
		if (userConfirmedPay) {
			pendingAction = 23;
			giveUpPresenter.giveUpCheck2(payingDialog.getOrderId(), "1");
		} else {
			showMsg("顾客支付失败...");
		}
	}

	/**
	 * A failed result after recheck gives up the payment; giveUpPaySuccess then gives up the check
	 * as well.
	 */
	@Override
	public void onPayFail(int action, String message) {
		if (userConfirmedPay) {
			payResultPresenter.giveUpPay(payingDialog.getOrderId());
		} else {
			showMsg("等待顾客支付...");
		}
	}

	/**
	 * A pay-result error shows the message and closes the screen.
	 */
	@Override
	public void onPayError(int action, String message) {
		showMsg(message);
		ActivityStack.getInstance().removeActivity(this);
	}

	/**
	 * selectedStaff must be set here; showUpdateStaff reads it when the binding returns.
	 */
	@Override
	public void onItemClick(StaffData profile) {
		selectedStaff = profile;
		String staffId = profile.getId();
		checkPresenter.bindStaffToTable(staffId, tableId);

		staffDialog.dismiss();
	}

	/**
	 * Stops the timer, dismisses dialogs, detaches every presenter, returns brightness to the
	 * system setting with -1 and releases adapter resources before calling super.
	 */
	@Override
	protected void onDestroy() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		if (payingDialog != null) {
			payingDialog.dismiss();
		}
		if (checkingDialog != null) {
			checkingDialog.dismiss();
		}
		if (otherAmountDialog != null) {
			otherAmountDialog.dismiss();
		}
		if (settlePresenter != null) {
			settlePresenter.detachView();
		}
		if (fastPayPresenter != null) {
			fastPayPresenter.detachView();
		}
		if (giveUpPresenter != null) {
			giveUpPresenter.detachView();
		}
		if (checkPresenter != null) {
			checkPresenter.detachView();
		}
		if (checkByTablePresenter != null) {
			checkByTablePresenter.detachView();
		}
		if (couponGiveUpPresenter != null) {
			couponGiveUpPresenter.detachView();
		}
		if (payResultPresenter != null) {
			payResultPresenter.detachView();
		}
		if (phoneDialog != null) {
			phoneDialog.dismiss();
		}
		setWindowBrightness(activity, -1);
		if(cardAdapter != null){
			cardAdapter.recycleResource();
		}
		super.onDestroy();
	}

	/**
	 * The bill no longer exists. The table leaves the checked-table set and the screen closes.
	 */
	@Override
	public void dismissLoading() {
		CmppApp.getInstance().removeCheckedTable(tableId);
		preAmountResult = null;
		showMsg("账单不存在，请重新下单");
		ActivityStack.getInstance().removeActivity(activity);
	}

	/**
	 * Any tip from the pre-amount load closes the screen after showing it.
	 */
	@Override
	public void showTip(String message) {
		showMsg(message);
		preAmountResult = null;
		ActivityStack.getInstance().removeActivity(activity);
	}

	/**
	 * Refreshes every bill field and redraws the cards, then continues the stored action. Unlike
	 * initViews, the title chooses "未结" when amount is above zero and leaves lastAmount alone.
	 * Every pay action needs amount above zero. Example: amount "0.00" shows the zero-amount tip
	 * instead of paying.
	 */
	@Override
	public void showPreAmount(PreAmountResult data) {
		preAmountResult = data;
		if (preAmountResult == null) {
			showMsg("preAmountResult is null");
			return;
		}

		PreCheckData checkData = preAmountResult.getCheckData();
		if (checkData != null) {
			cashierOrderId = checkData.getCashierOrderId();
			originalTotal = checkData.getOriginalTotal();
			amount = checkData.getAmount();
			nonpartAmount = checkData.getNonParticationAmount();
			memberReduceAmount = checkData.getMemberReduceAmount();
			useSpecial = checkData.isUseSpecial();
			useSetmeal = checkData.isUseSetmeal();
			menus = checkData.getMenus();
			if (StringUtils.isNotBlank(cashierOrderId)) {
				if (StringUtils.isNotBlank(amount) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(amount))) {
					titleText.setText(String.format("%s号桌未结：￥%s", tableNo, amount));
				} else {
					titleText.setText(String.format("%s号桌消费：￥%s", tableNo, amount));
				}
			} else {
				titleText.setText(String.format("%s号桌消费：￥%s", tableNo, amount));
			}
		}

		PreBindStaff staff = preAmountResult.getStaff();
		if(staff != null){
			staffAvatarUrl = staff.getAvatarUrl();
			staffNickname = staff.getNickname();
		}
		String wxQrCode = preAmountResult.getWxQrCode();
		String shortQrCode = preAmountResult.getShortQrCode();
		showStaffCards(wxQrCode, shortQrCode, staffAvatarUrl, staffNickname);

		List<String> firstGifts = preAmountResult.getFirstGifts();
		if(CollectionUtils.isNotEmpty(firstGifts)){
			StringBuilder sb = new StringBuilder();
			for(String firstGift : firstGifts){
				if(StringUtils.isBlank(firstGift)){
					continue;
				}
				sb.append(firstGift).append("、");
			}
			if (StringUtils.isNotBlank(sb.toString())) {
				sb.deleteCharAt(sb.lastIndexOf("、"));
			}
			firstGiftsText = sb.toString();
		}
		reduceInfo = preAmountResult.getReduce();
		shareActivity = preAmountResult.getShareActivity();

		if(StringUtils.isNotBlank(cashierOrderId)){
			CmppApp.getInstance().addCheckedTable(tableId);
		} else {
			CmppApp.getInstance().removeCheckedTable(tableId);
		}

		cardAdapter.setUpdateItem(cashierOrderId, reduceInfo, shareActivity, memberReduceAmount, firstGiftsText);
		cardAdapter.updateView();

		switch (actionCode) {
			case "50002":
				//更新账单
				if (dishesMenuDialog == null) {
					dishesMenuDialog = new DishesMenuFragment();
				}
				// The dialog gets the bill figures as arguments. A blank non-part amount is passed
				// as "0".
				Bundle args = new Bundle();
				args.putString("tableNo", tableNo);
				args.putString("originalTotal", originalTotal);
				args.putString("amount", amount);
				if (StringUtils.isNotBlank(nonpartAmount)) {
					args.putString("nonpartAmount", nonpartAmount);
				} else {
					args.putString("nonpartAmount", "0");
				}
				args.putString("memberReduceAmount", memberReduceAmount);
				args.putSerializable("menus", (Serializable) menus);
				dishesMenuDialog.setArguments(args);
				dishesMenuDialog.show(getFragmentManager(), "dishesMenuFragment");
				// On close, an open order with originalTotal above zero records the current amount
				// as lastAmount when it changed.
				dishesMenuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (StringUtils.isNotBlank(cashierOrderId) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(originalTotal))) {
							if (StringUtils.isBlank(lastAmount) || !amount.equals(lastAmount)) {
								lastAmount = amount;
							}
						}
					}
				});
				break;
			case "50005":
				if (StringUtils.isNotBlank(amount) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(amount))) {
					payWithPhone();
				} else {
					showTipDialog("当前未结金额0元，无法收款，如账单有变化，请关闭弹窗，点击刷新账单");
				}
				break;
			case "50006":
				if (StringUtils.isNotBlank(amount) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(amount))) {
					payWithoutPhone();
				} else {
					showTipDialog("当前未结金额0元，无法收款，如账单有变化，请关闭弹窗，点击刷新账单");
				}
				break;
			case "50007":
				if (StringUtils.isNotBlank(amount) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(amount))) {
					payByOnlineChannel();
				} else {
					showTipDialog("当前未结金额0元，无法收款，如账单有变化，请关闭弹窗，点击刷新账单");
				}
				break;
			case "50008":
				if (StringUtils.isNotBlank(amount) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(amount))) {
					payByCard();
				} else {
					showTipDialog("当前未结金额0元，无法收款，如账单有变化，请关闭弹窗，点击刷新账单");
				}
				break;
			case "50009":
				if (StringUtils.isNotBlank(amount) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(amount))) {
					payByCash();
				} else {
					showTipDialog("当前未结金额0元，无法收款，如账单有变化，请关闭弹窗，点击刷新账单");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * selectedStaff must be non-null here; onItemClick sets it before binding. The cards are
	 * rebuilt with the new staff and the QR codes the binding returned.
	 */
	@Override
	public void showUpdateStaff(UpdateStaffResult result) {
		if (result != null) {
			staffAvatarUrl = selectedStaff.getAvatarUrl();
			staffNickname = selectedStaff.getNickname();
			String wxQrCode = result.getWxQrCode();
			String shortQrCode = result.getShortQrCode();
			cardAdapter.setUpdateItem(cashierOrderId, reduceInfo, shareActivity, memberReduceAmount, firstGiftsText);
			showStaffCards(wxQrCode, shortQrCode, staffAvatarUrl, staffNickname);
		}
	}

	/**
	 * Replaces staffList with the returned page. With three or more entries, all but the first are
	 * sorted by pinyin of their nickname, and blank nicknames compare as "" so they come first.
	 * Example: [Zhao, Li, An] becomes [Zhao, An, Li]. The picker opens only when staffListLoaded
	 * is false.
	 */
	@Override
	public void showStaffPage(PageData<StaffData> data) {
		if (data != null) {
			staffList.clear();
			List<StaffData> items = data.getItems();
			if (CollectionUtils.isNotEmpty(items)) {
				staffList.addAll(items);
			}
			if (CollectionUtils.isNotEmpty(staffList) && staffList.size() > 2) {
				//第一个之后按昵称拼音排序
				Collections.sort(staffList.subList(1, staffList.size()), new Comparator<StaffData>() {
					@Override
					public int compare(StaffData first, StaffData second) {
						String firstNickname = first.getNickname();
						String secondNickname = second.getNickname();
						return (StringUtils.isNotBlank(firstNickname) ? Pinyin.toPinyin(firstNickname, "") : "")
								.compareTo(StringUtils.isNotBlank(secondNickname) ? Pinyin.toPinyin(secondNickname, "") : "");
					}
				});
			}
		}
		if (CollectionUtils.isNotEmpty(staffList)) {
			if (!staffListLoaded && CollectionUtils.isNotEmpty(staffList)) {
				staffDialog.setData(staffList);
				staffDialog.show(((Activity) context).getFragmentManager(), "staffBindTableDialogFragment");
			}
		} else {
			showMsg("服务员数据获取为空");
		}
	}

	/**
	 * After a successful amount edit, the typed values become current and the title always uses
	 * the "消费" wording.
	 */
	@Override
	public void showSubmitAmount(SubmitAmountResult result) {
		amount = inputAmount;
		nonpartAmount = inputNonpartAmount;
		titleText.setText(String.format("%s号桌消费：￥%s", tableNo, amount));
	}

	/**
	 * A confirmed card payment moves from failRecordDao to finishRecordDao with state "200" before
	 * the screen is finished. Leaving it would look like an unsubmitted charge.
	 */
	@Override
	public void showBenefit(CheckBenefitResult result) {
		if("1000".equals(payModeCode) && ReceiptBuilder.hasAnyFeature()) {
			payCardRecord.setOrderState("200");
			finishRecordDao.insertRecord(payCardRecord);
			failRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
		}

		// The 500 ms delay runs finishSettle on the main handler after the record bookkeeping.
		CmppApp.getMainHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finishSettle(result);
			}
		}, 500);
	}

	/**
	 * Checkout twin of showBenefit. It moves the card record to finish storage, then calls
	 * finishCheckout after 500 ms.
	 */
	@Override
	public void showPayRecord(RecordDetail result) {
		if("1000".equals(payModeCode) && ReceiptBuilder.hasAnyFeature()) {
			payCardRecord.setOrderState("200");
			finishRecordDao.insertRecord(payCardRecord);
			failRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
		}

		CmppApp.getMainHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finishCheckout(result);
			}
		}, 500);
	}

	/**
	 * A business error while giving up shows the message, drops the order notification and closes.
	 */
	@Override
	public void showGiveUpBusinessError(String msg) {
		showMsg(msg);
		OrderNotifications.onRemoveOrder(order);
		ActivityStack.getInstance().removeActivity(activity);
	}

	/**
	 * The settled order becomes the current order and tradeOrderId. It is marked CALC_OVER and
	 * announced, then nextStep picks the payment. Example: nextStep 34 settles at once as cash
	 * with empty card fields; 35 or 36 hand the order to CheckPayActivity and close this screen.
	 */
	@Override
	public void showQueriedOrder(Order order) {
		if (order != null) {
			this.order = order;
			tradeOrderId = order.getOrderId();
			order.setOnline(false);
			//更新订单为结算状态
			order.setState(OrderState.CALC_OVER.getCode());
			OrderNotifications.onNewOrder(this.order);

			switch (nextStep) {
				case 32:
					payModeCode = channelCode;
					payModeText = channelName;
					buildCardPayData();
					requestCameraPermission(20);
					break;
				case 33:
					payModeCode = "1000";
					payModeText = "刷卡收款";
					buildCardPayData();
					submitCardPayOrder();
					break;
				case 34:
					payModeCode = "1001";
					payModeText = "现金收款";
					buildCardPayData();

					cardPay.setTradeNo(null);
					cardPay.setBatchNo(null);
					cardPay.setCardNo(null);
					cardPay.setMerchantId(null);
					cardPay.setReferenceNo(null);
					cardPay.setTraceNo(null);
					cardPay.setTerminalId(null);
					cardPay.setTradeTime(null);
					cardPay.setAuthCode(null);
					if(!NetworkUtil.isNetworkAvailable()){
						showMsg("网络异常，请检查本机网络设置");
						return;
					}
					cardPay.setPaymentMode(payModeCode);
					settlePresenter.settle(cardPay);
					break;
				case 35:
				case 36:
					startActivity(CheckPayActivity.createIntent(context, order));
					ActivityStack.getInstance().removeActivity(activity);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void showMandatoryUpdate(String arg) {
		showTipDialog(arg);
	}

	/**
	 * Type "500056" for this table closes the screen. Events for other tables are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventCheck(EventCheck event) {
		String type = event.getType();
		String dinningTableId = event.getDiningTableId();
		//当前桌台已结清，退出
		if (type.equals("500056") && StringUtils.isNotBlank(tableId)
				&& tableId.equals(dinningTableId)) {
			ActivityStack.getInstance().removeActivity(this);
		}
	}

	/**
	 * Replaces the coupon list with this table's entry from the event map. The list must be
	 * non-null, which refreshCouponVisibility guarantees.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventAllCoupon(EvenAllBindCoupon event){
		if(CollectionUtils.isNotEmpty(coupons)){
			coupons.clear();
			tv_coupon.setText("");
		}

		List<Coupon> tableCoupons = event.getCoupons().get(tableId);
		if(CollectionUtils.isNotEmpty(tableCoupons)){
			coupons.addAll(tableCoupons);
			ll_coupon.setVisibility(View.VISIBLE);
			showCouponNames();
		} else {
			ll_coupon.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A member found by search supplies phone and userId. 50005 then reloads and continues with
	 * payWithPhone.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventPhoneCheck(EventPhoneCheck event){
		phone = event.getPhone();
		userId = event.getUserId();

		actionCode = "50005";
		reloadPreAmount();
	}

	/**
	 * Only the first ACTION_DOWN of back is caught, and only while an order is open. Repeats fall
	 * through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (StringUtils.isNotBlank(tradeOrderId)) {
			if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)
					&& (event.getRepeatCount() == 0)) {
				showAbandonDialog();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Toggles the period popup and switches the arrow to expanded. Before API 24 it drops down
	 * from the button. From API 24 on, it is placed at the button's screen position plus 50 dp,
	 * with bottom gravity.
	 */
	@OnClick(R.id.btn_title_right)
	public void selectTimePeriod(View v) {
		if (timePeriodPopup != null && timePeriodPopup.isShowing()) {
			timePeriodPopup.dismiss();
		} else {
			KeyboardUtils.hideKeyboard(activity);

			Drawable dateIcon = getResources().getDrawable(R.mipmap.ic_time_period_expanded);
			dateIcon.setBounds(0, 0, dateIcon.getMinimumWidth(), dateIcon.getMinimumHeight());
			mBtnTitleRight.setCompoundDrawables(null, null, dateIcon, null);
			if (timePeriodPopup != null) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
					timePeriodPopup.showAsDropDown(v);
				} else {
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					timePeriodPopup.showAtLocation(v, Gravity.BOTTOM,
							location[0],
							location[1] + CmppApp.dpToPx(50));
				}
			}
		}
	}

	@OnClick(R.id.tv_scan)
	public void doScanPay(View v) {
		actionCode = "50007";
		reloadPreAmount();
	}

	/**
	 * 刷卡收款
	 */
	@OnClick(R.id.tv_card)
	public void doCardPay(View v) {
		// Like the pager's card button, it reloads first so showPreAmount checks the fresh amount.
		actionCode = "50008";
		reloadPreAmount();
	}

	/**
	 * 手机号收款
	 */
	@OnClick(R.id.tv_member)
	public void doPhonePay(View v) {
		// The previous watcher is removed before a new one is added, so repeated opens do not
		// stack listeners. The 11th character submits the dialog and starts member search, unless
		// ReceiptBuilder.isRapidRepeat() is true.
		if (phoneWatcher != null) {
			phoneDialog.getEtPhone().removeTextChangedListener(phoneWatcher);
		}
		if(StringUtils.isNotBlank(phone)){
			phoneDialog.getEtPhone().setText(phone);
			phoneDialog.getEtPhone().setSelection(phone.length());
		}
		phoneDialog.showKeyBoard();
		phoneDialog.show();

		phoneWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String value = s.toString();
				if (StringUtils.isNotBlank(value)
								&& value.length() == 11) {
					if(ReceiptBuilder.isRapidRepeat()){
						return;
					}

					phoneDialog.dismiss();

					phone = getTrimmedText(phoneDialog.getEtPhone());
					KeyboardUtils.hideKeyboard(activity);
					actionCode = "50005";
					startActivity(SearchMemberActivityV3.createIntentWithPhone(context, 18, phone));
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		phoneDialog.getEtPhone().addTextChangedListener(phoneWatcher);
	}

	/**
	 * 扫码领券
	 */
	@OnClick(R.id.tv_scan_coupon)
	public void doScanCode(View v) {
		// payMethod 51 makes a scan result load a coupon instead of paying.
		payMethod = 51;
		requestCameraPermission(19);
	}

	@OnClick(R.id.tv_clear_coupon)
	public void doClearCoupon(View v) {
		// Rapid repeats are ignored, so a double tap sends giveUpCheck for the table only once.
		if(ReceiptBuilder.isRapidRepeat()){
			return;
		}

		checkPresenter.giveUpCheck(tableId);

	}

	/**
	 * Confirm reloads the pre-amount. actionCode is already 50009, so showPreAmount then calls
	 * payByCash.
	 */
	private void showCashConfirmDialog(){
		cashConfirmAlert = new AlertView(R.drawable.icon_alert_prompt, "确认现金收款", "确认已收到顾客的现金？", "取消", new String[]{"确认现金收款"}, null, context,
				AlertView.Style.Alert, new OnItemClickListener() {
			@Override
			public void onItemClick(Object o, int position) {
				if (position != -1) {
					if (position == 0) {
						reloadPreAmount();
					}
				}
			}
		}).setCancelable(false).setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(Object o) {

			}
		});

		cashConfirmAlert.show();
	}

	private void showAbandonDialog(){
		new AlertView(R.drawable.icon_alert_prompt, "提示", "是否放弃本次买单", "暂不放弃", new String[]{"立即放弃"}, null, context,
				AlertView.Style.Alert, new OnItemClickListener() {
			@Override
			public void onItemClick(Object o, int position) {
				// Position 0 ("立即放弃") gives up the open order with pendingAction 19, which closes
				// the screen. Position -1 also removes the screen, without giving up the order.
				if (position != -1) {
					if (position == 0) {
						pendingAction = 19;
						giveUpPresenter.giveUpCheck2(tradeOrderId, "1");
					}
				} else {
					ActivityStack.getInstance().removeActivity(activity);
				}
			}
		}).setCancelable(false).setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(Object o) {
			}
		}).show();
	}

	/**
	 * Confirm settles cardPay on devices without the card feature. Cancel only closes the alert.
	 */
	private void showCheckoutConfirmDialog(){
		payConfirmAlert = new AlertView(R.drawable.icon_alert_prompt, "提示", "是否确认收银？", "取消", new String[]{"确认"}, null, context,
				AlertView.Style.Alert, new OnItemClickListener() {
			@Override
			public void onItemClick(Object o, int position) {
				if (position != -1) {
					if (position == 0) {
						//提交收款数据
						payConfirmAlert.dismiss();
						settlePresenter.settle(cardPay);
					}
				} else {
					payConfirmAlert.dismiss();
				}
			}
		}).setCancelable(false).setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(Object o) {

			}
		});

		payConfirmAlert.show();
	}

	/**
	 * Shows the mode text and amount. Its "我知道了" button reports position -1 and finishes the
	 * activity.
	 */
	private void showPaySuccessDialog(){
		String content = String.format("%s：¥%s", payModeText, amount);
		new AlertView(R.drawable.icon_alert_prompt, "收款成功", content, "我知道了", null, null, context,
				AlertView.Style.Alert, new OnItemClickListener() {
			@Override
			public void onItemClick(Object o, int position) {
				if (position == -1) {
					finish();
				}
			}
		}).setCancelable(false).setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(Object o) {

			}
		}).show();
	}

	/**
	 * The only button does nothing in its click handler. Dismissal finishes every
	 * TableCheckActivityV7 on the stack.
	 */
	protected void showAlertAndExit(String title, String desc, String button1) {
		new AlertView(R.drawable.icon_alert_prompt, title, desc, button1, null,
				null, context, AlertView.Style.Alert, new OnItemClickListener() {
			@Override
			public void onItemClick(Object o, int position) {

			}
		}).setCancelable(false).setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(Object o) {
				ActivityStack.getInstance().finishActivityByClass(TableCheckActivityV7.class);
			}
		}).show();
	}

	/**
	 * Keys must match those read in initListeners. The coupon list is cast to Serializable, so the
	 * list passed in must be a serializable implementation such as ArrayList.
	 */
	public static Intent createIntent(Context context, String tableId, String tableNo,
									  String phone, PreAmountResult preAmountResult, List<Coupon> coupon) {
		Intent intent = new Intent(context, TableCheckActivityV7.class);
		intent.putExtra("tableId", tableId);
		intent.putExtra("tableNo", tableNo);
		intent.putExtra("phone", phone);
		intent.putExtra("preAmountResult", preAmountResult);
		intent.putExtra("coupons", (Serializable) coupon);
		return intent;
	}

}
