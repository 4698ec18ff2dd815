/*
 * Shows a pending checkout request for one order: its table or member number, amount,
 * non-participating amount, and the coupons and specials that apply. Staff can print, leave or
 * abandon it from here. The order arrives as a serializable intent extra through createIntent. For
 * online orders, a CountdownHelper calls onFinish repeatedly to reload the order quietly, and
 * showOrder moves to CheckPayActivity once the state reaches CALC_OVER, or CHECK_SETTLE for a
 * non-AUTONOMY order. Three presenters report back through the implemented view interfaces, and
 * most outcome callbacks drop the order from OrderNotifications and remove this screen from
 * ActivityStack. The paying dialog and the payConfirmed flag link a payment query to its
 * follow-up: giving up the payment, then the checkout.
 */
package com.soldania.shop.ui.act.check;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldania.shop.R;

import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.app.OrderNotifications;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.cache2.ActivityHelper;
import com.soldania.shop.cache2.ShopInfoCache;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.countdown.CountdownFinishListener;
import com.soldania.shop.countdown.CountdownHelper;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.constent.Category;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.entity.Order;
import com.soldania.shop.models.entity.Special;
import com.soldania.shop.models.enumeration.OrderState;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.models.event.EventOrderSettle;
import com.soldania.shop.models.event.EventPrintOrder;
import com.soldania.shop.ui.adapter.listview.WaitActAdapter;
import com.soldania.shop.ui.widget.NoFocusListView;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;
import com.soldania.shop.ui.widget.dialog.DialogPaying;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WaitActivity extends BaseOrderTipActivity implements View.OnClickListener,
        GiveUpCheckView, CheckOrderView, CheckBenefitView2, CountdownFinishListener {
	
	/**
	 * Records which paying-dialog button started the last payment query. true comes from recheck,
	 * false from pay-finish. onPayFail and onPayNoCancel read it to choose between cancelling and
	 * just showing a message.
	 */
	private boolean payConfirmed;
	/**
	 * Cleared for noon-type shops, where the title back button is hidden. setupWindow returns it
	 * directly while it is false.
	 */
	private boolean hasBack;
	/**
	 * Mirrors onResume/onPause so that onFinish skips the silent reload while this screen is not
	 * in the foreground.
	 */
	private boolean resumed;
	
    private DialogPaying payingDialog;
    
    private Order order;
    private List<Special> specials;
    private List<Coupon> coupons;
    
    private GiveUpCheckPresenterImpl orderCancelPresenter;
    private GetCheckingOrderPresenterImpl checkingOrderPresenter;
    
    private PayResultPresenter2 payResultPresenter;
    
    /**
     * Created with this activity as its CountdownFinishListener, so each finished countdown calls
     * onFinish. onDestroy cancels it.
     */
    private CountdownHelper statusPoller;
    
    private WaitActAdapter couponAdapter;
    private WaitActAdapter specialAdapter;
    
    private Button abandonButton;
    private Button exitButton;
    
    private LinearLayout printLayout;
    
    private TextView memberNoText;
    private TextView amountText;
    private TextView nonpartAmountText;
    private TextView requestText;
    
    private TextView benefitTitle;
    private TextView couponTitle;
    private TextView specialTitle;
    
    private NoFocusListView specialList;
    private NoFocusListView couponList;

    /**
     * Fills the header and benefit lists from order. It does nothing when the intent carried no
     * order. It appends to coupons and specials, so it expects the empty lists created in
     * initViews and should run only once.
     */
    private void showOrderDetails(){
    	if(order != null){
    		// Noon-type shops get a fixed title, no title back button and no exit button. Leaving
    		// then goes through the back key, which opens the abandon dialog. Other shops show the
    		// table number in the title when there is one.
    		if(ShopInfoCache.isNoonType()){
    			titleLayout.hideTitleBack();
    			hasBack = false;
    			titleText.setText("上宾买单");
    			exitButton.setVisibility(View.GONE);
    		} else {
    			String tableNo = order.getTableNo();
        		if(StringUtils.isNotBlank(tableNo)){
        			titleText.setText(String.format(getResources().getString(R.string.table_title), tableNo));
        		}
    		}
    		String memberNo = order.getMemberNo();
    		if(StringUtils.isNotBlank(memberNo)){
    			memberNoText.setText("会员卡号：" + memberNo);
    		}
    		String nowTime = DateUtils.formatNowDash();
			requestText.setText("顾客请求：" + nowTime);
    		
    		String orderAmount = order.getAmount();
    		// A blank amount is shown as "0", so the rmb_amount format never receives a null or
    		// empty value.
    		if(StringUtils.isBlank(orderAmount)){
    			orderAmount = "0";
    		}
    		amountText.setText(String.format(getResources().getString(R.string.rmb_amount), orderAmount));
    		
    		String nonpartAmount = order.getNonpartAmount();
    		if(StringUtils.isBlank(nonpartAmount)){
    			nonpartAmount = "0";
    		}
    		nonpartAmountText.setText(String.format("不参与活动的金额：¥%s", nonpartAmount));

    		// Coupons from the order are shown as they are. Specials go through filterSpecials
    		// first, so only specials matching the current activity list appear.
    		List<Coupon> orderCoupons = order.getCoupons();
    		if(CollectionUtils.isNotEmpty(orderCoupons)){
    			coupons.addAll(orderCoupons);
    			couponAdapter.notifyDataSetChanged();
    		}
    		
    		List<Special> orderSpecials = order.getSpecials();
    		if(CollectionUtils.isNotEmpty(orderSpecials)){
    			List<Special> activitySpecials = filterSpecials(orderSpecials);
    			specials.addAll(activitySpecials);
    			specialAdapter.notifyDataSetChanged();
    		}
    		// The benefit heading stays visible while either list has entries. Each sub-heading
    		// and list pair is shown or hidden on its own.
    		if(coupons.isEmpty() && specials.isEmpty()){
    			benefitTitle.setVisibility(View.GONE);
    		} else {
    			benefitTitle.setVisibility(View.VISIBLE);
    		}
    		if(CollectionUtils.isNotEmpty(coupons)){
    			couponTitle.setVisibility(View.VISIBLE);
    			couponList.setVisibility(View.VISIBLE);
    		} else {
    			couponTitle.setVisibility(View.GONE);
    			couponList.setVisibility(View.GONE);
    		}
    		if(CollectionUtils.isNotEmpty(specials)){
    			specialTitle.setVisibility(View.VISIBLE);
    			specialList.setVisibility(View.VISIBLE);
    		} else {
    			specialTitle.setVisibility(View.GONE);
    			specialList.setVisibility(View.GONE);
    		}
    	}
    }
    
    @Override
    public void showGiveUpPhysicalError(String errorMsg) {
        showMsg(errorMsg);
        if(order != null){
        	OrderNotifications.onRemoveOrder(order);
        }
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void onGiveUpSuccess() {
    	if(order != null){
    		OrderNotifications.onRemoveOrder(order);
    	}
    	ActivityStack.getInstance().removeActivity(this);
    }
    
    /**
     * Stores the message as the paying dialog's order id and shows the dialog. Its recheck and
     * pay-finish buttons later pass that same id to queryPayResult.
     */
    @Override
	public void showError(String message) {
		payingDialog.setOrderId(message);
		payingDialog.show();
	}
    
    @Override
	public void showWarning(String message) {
		showMsg(message);
	}
    
    /**
     * Master staff post an EventPrintOrder for the order id and close the screen; this happens
     * only when the order has a non-blank id. Other staff see the message, the order is removed
     * from notifications, and the screen closes.
     */
    @Override
	public void showNotice(String message) {
		if(StaffInfoStore.getInstance().isMaster()){
			if(order != null && StringUtils.isNotBlank(order.getOrderId())){
				String orderId = order.getOrderId();
				EventBusHelper.getInstance().post(new EventPrintOrder(orderId));
				ActivityStack.getInstance().removeActivity(this);
			}
    	} else {
    		showMsg(message);
    		OrderNotifications.onRemoveOrder(order);
    		ActivityStack.getInstance().removeActivity(this);
    	}
	}
	
    @Override
	public void showPrompt(String message) {
		showMsg(message);
		OrderNotifications.onRemoveOrder(order);
		ActivityStack.getInstance().removeActivity(this);
	}
    
    /**
     * Marks the order as being checked by another device (CHECK_BY_OTHER) and hands it to
     * OrderNotifications.onOrderWait instead of removing it, then closes.
     */
    @Override
	public void showSuccess(String message) {
		showMsg(message);
		order.setState(OrderState.CHECK_BY_OTHER.getCode());
		OrderNotifications.onOrderWait(order);
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	public void showLoading() {
		OrderNotifications.onRemoveOrder(order);
		ActivityStack.getInstance().removeActivity(this);
	}
	
	@Override
	public void showGiveUpNotFound(String message) {
		showMsg(message);
		if(order != null){
			OrderNotifications.onRemoveOrder(order);
		}
		ActivityStack.getInstance().removeActivity(this);
	}
	
	@Override
    public void showGiveUpBusinessError(String errorMsg) {
		showMsg(errorMsg);
		if(order != null){
			OrderNotifications.onRemoveOrder(order);
		}
		ActivityStack.getInstance().removeActivity(this);
	}
	
	@Override
    public void showGiveUpCheckError(String errorMsg) {
        showMsg(errorMsg);
    }
	
	@Override
    public void onGiveUpOrderNotFound() {
        showMsg("订单不存在");
        if(order != null){
        	OrderNotifications.onRemoveOrder(order);
        }
        ActivityStack.getInstance().removeActivity(this);
    }
	
	/**
	 * Once the payment is given up, the checkout itself is abandoned for the same dialog order id.
	 * onGiveUpSuccess then removes the order and closes.
	 */
	@Override
    public void giveUpPaySuccess(String orderNo) {
    	orderCancelPresenter.giveUpCheck2(payingDialog.getOrderId(), "0");
    }

    @Override
    public void giveUpPayFail(String errorMsg) {
        showMsg(errorMsg);
    }
	
    /**
     * Dereferences abandonButton, exitButton, couponList and specialList, which are only assigned
     * in initListeners, so that method must run first. The presenters are attached here, before
     * any view callback can arrive.
     */
    @Override
    protected void initViews() {
    	statusPoller = new CountdownHelper(this);
    	
    	orderCancelPresenter = new GiveUpCheckPresenterImpl(this);
        orderCancelPresenter.attachView(this);

        checkingOrderPresenter = new GetCheckingOrderPresenterImpl(this);
        checkingOrderPresenter.attachView(this);
        
        payResultPresenter = new PayResultPresenter2(this);
        payResultPresenter.attachView(this);
        
        abandonButton.setText(getResources().getString(R.string.text_give_up));
		abandonButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_abandon_button));
		abandonButton.setTextColor(getResources().getColor(R.color.color_0043));
		
		exitButton.setText(getResources().getString(R.string.text_exit));
    	
		coupons = new ArrayList<Coupon>();
		couponAdapter = new WaitActAdapter(context, coupons);
		couponList.setAdapter(couponAdapter);
		
		specials = new ArrayList<Special>();
		specialAdapter = new WaitActAdapter(context, specials);
		specialList.setAdapter(specialAdapter);
		
        // Polling is started only for an online order that is present. onFinish therefore can read
        // order without a null check, because showOrder only ever replaces it with a non-null
        // order.
        order = (Order)getIntent().getSerializableExtra("order");
        if(order != null && order.isOnline()){
        	int repeat = 2;
        	startPolling(repeat);
        }
        
        showOrderDetails();
    }
    
    /**
     * Builds the paying dialog and looks up this screen's views, which initViews and onAfterCreate
     * use afterwards.
     */
    @Override
    protected void initListeners() {
    	payingDialog = new DialogPaying(context);
    	payingDialog.setListeners(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons query the payment result for the dialog's order id and close the
				// dialog. They differ only in the payConfirmed value, which decides the reaction
				// to a failed or uncancelled payment.
				switch(v.getId()){
					case R.id.btn_recheck:
						payConfirmed = true;
				    	payResultPresenter.queryPayResult(payingDialog.getOrderId());
				    	payingDialog.dismiss();
						break;
					case R.id.btn_pay_finish:
						payConfirmed = false;
				    	payResultPresenter.queryPayResult(payingDialog.getOrderId());
				    	payingDialog.dismiss();
						break;
					default:
						break;
				}
			}
		});
    	
    	printLayout = (LinearLayout)findViewById(R.id.ll_wait_print);
    	exitButton = (Button)findViewById(R.id.id_0062);
    	abandonButton = (Button)findViewById(R.id.btn_cancel);
    	memberNoText = (TextView)findViewById(R.id.tv_member_no);
    	requestText = (TextView)findViewById(R.id.time);
    	amountText = (TextView)findViewById(R.id.tv_wait_order_amount);
    	nonpartAmountText = (TextView)findViewById(R.id.tv_wait_nonpart_amount);
    	
    	benefitTitle = (TextView)findViewById(R.id.tv_benefit_title);
    	
    	couponList = (NoFocusListView)findViewById(R.id.lv_coupons);
    	specialList = (NoFocusListView)findViewById(R.id.lv_specials);
    	
    	couponTitle = (TextView)findViewById(R.id.tv_coupon);
    	specialTitle = (TextView)findViewById(R.id.tv_special_title);
    }
    
    @Override
    protected void onAfterCreate() {
    	printLayout.setOnClickListener(this);
    	exitButton.setOnClickListener(this);
    	abandonButton.setOnClickListener(this);
    }
    
    @Override
    public int getLayoutResId() {
        return R.layout.layout_wait_activity;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    /**
     * Returns false while hasBack is false and otherwise defers to the base class.
     */
    @Override
    protected boolean setupWindow() {
    	if(!hasBack){
    		return hasBack;
    	}
        return super.setupWindow();
    }
    
    @Override
    public void onClick(View v) {
    	// Clicks that ReceiptBuilder.isRapidRepeat reports as too close to the previous one are
    	// dropped before any handler runs.
    	if(ReceiptBuilder.isRapidRepeat()){
    		return;
    	}
        switch (v.getId()) {
            // Print reloads the order with loadCheckingOrder. showOrder then decides whether to
            // move on to payment.
            case R.id.ll_wait_print:
            	if(order != null){
                	String orderId = order.getOrderId();
                	if(StringUtils.isNotBlank(orderId)){
                		checkingOrderPresenter.loadCheckingOrder(orderId);
                	}
            	}
                break;
            case R.id.id_0062:
            	ActivityStack.getInstance().removeActivity(this);
                break;
            case R.id.btn_cancel:
            	showAbandonDialog();
                break;
            default:
                break;
        }
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int count = event.getRepeatCount();
		int action = event.getAction();
		// Reacts only to the first ACTION_DOWN of the back key (repeat count 0), so holding the
		// key does not open several dialogs. Noon-type shops must confirm abandoning; others just
		// close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN && (count == 0)) {
			if(ShopInfoCache.isNoonType()){
				showAbandonDialog();
			} else {
				ActivityStack.getInstance().removeActivity(this);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    
    public void startPolling(int repeat) {
        statusPoller.start(repeat);
    }

    // Restart the countdown and, while this screen is in front and online, silently refresh the order state
    @Override
    public void onFinish() {
    	// Each countdown is restarted with repeat 2, the same value initViews uses. The reload
    	// below still needs this screen resumed, a network connection, and the app in the
    	// foreground.
    	startPolling(2);
        if (resumed && NetworkUtil.isNetworkAvailable() && CmppApp.getInstance().isActivityResumed()) {
            checkingOrderPresenter.loadCheckingOrderSilently(order.getOrderId());
        }
    }
    
    /**
     * A null result is ignored and the previous order is kept. A non-null order replaces the
     * current one even when its state is blank or not handled below, so later polls use the new
     * id.
     */
    @Override
    public void showOrder(Order newOrder) {
    	if(newOrder != null){
    		order = newOrder;
	    	String newState = newOrder.getState();
	    	String category = newOrder.getCategory();
	    	if(StringUtils.isNotBlank(newState)){
	    		switch (OrderState.get(newState)) {
		    		case CALC_OVER:
		                startActivity(CheckPayActivity.createIntent(context, newOrder));
		                ActivityStack.getInstance().removeActivity(this);
		            	break;
		            case CHECK_SETTLE:
			            // A CHECK_SETTLE order of category AUTONOMY stays on this screen. Every
			            // other CHECK_SETTLE order, and every CALC_OVER order, moves to
			            // CheckPayActivity.
			            if(!Category.AUTONOMY.equals(category)) {
			                startActivity(CheckPayActivity.createIntent(context, newOrder));
			                ActivityStack.getInstance().removeActivity(this);
				        }
		            	break;
		            default:
		            	break;
		        }
	    	}
    	}
    }
    
    @Override
	public void onPaySuccess(int payType, String orderNo, CheckBenefitResult checkBenefitResult) {
		showMsg("支付成功");
	}
	
    @Override
	public void onPayNoCancel(int payType, String orderNo) {
    	// After a recheck (payConfirmed true), a payment that was neither paid nor cancelled leads
    	// straight to abandoning the checkout. After pay-finish, the staff only see a failure
    	// message.
    	if(payConfirmed){
    		orderCancelPresenter.giveUpCheck2(payingDialog.getOrderId(), "0");
    	} else {
    		showMsg("顾客支付失败...");
    	}
	}
	
    @Override
	public void onPayFail(int payType, String orderNo) {
    	// After a recheck, a failed payment is first given up through giveUpPay, and
    	// giveUpPaySuccess then abandons the checkout. After pay-finish, the screen keeps waiting
    	// and shows a waiting message.
    	if(payConfirmed){
    		payResultPresenter.giveUpPay(payingDialog.getOrderId());
    	} else {
    		showMsg("等待顾客支付...");
    	}
	}
	
    @Override
	public void onPayError(int payType, String orderNo) {
		showMsg(orderNo);
		ActivityStack.getInstance().removeActivity(this);
	}
    
    @Override
    protected void onResume() {
    	resumed = true;
        super.onResume();
    }
    
    @Override
    protected void onPause() {
    	resumed = false;
    	super.onPause();
    }
    
    @Override
	protected void onDestroy() {
    	// The countdown is cancelled first so no later onFinish reloads through a presenter after
    	// its view has been detached.
    	statusPoller.cancel();
        
        if (payingDialog != null) {
            payingDialog.dismiss();
        }
        
        if(orderCancelPresenter != null){
        	orderCancelPresenter.detachView();
        }
        
        if(checkingOrderPresenter != null){
        	checkingOrderPresenter.detachView();
        }
        
        if(payResultPresenter != null){
        	payResultPresenter.detachView();
        }
        
		super.onDestroy();
	}
    
    /**
     * Asks for confirmation before abandoning. The dialog cannot be dismissed by touching outside
     * it, and only its single confirm item starts giveUpCheck2.
     */
    private void showAbandonDialog(){
    	AlertView alertView = new AlertView(
				R.drawable.icon_alert_prompt, "提示", "是否放弃本次买单", "取消", new String[]{"确定"}, null,
				context, AlertView.Style.Alert, new OnItemClickListener() {
					@Override
					public void onItemClick(Object object, int position) {
						// Position 0 is the only item in the "確定" array. The cancel button and
						// dismissal report other positions and do nothing.
						if(position != -1 && position == 0){
							if(order != null){
								orderCancelPresenter.giveUpCheck2(order.getOrderId(), "0");
							}
						}
					}
				});
		alertView.setCancelable(false);
        alertView.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(Object object) {
				
			}
		});
		alertView.show();
    }
    
    /**
     * Runs on the main thread when another part of the app posts EventOrderSettle. It reloads the
     * order with loadCheckingOrder, the same load the print button starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventOrderSettle(EventOrderSettle event){
		checkingOrderPresenter.loadCheckingOrder(order.getOrderId());
	}
    
	@Override
	public void loadMandatoryUpdate(String message) {
		EventMandatoryUpdateApp event = new EventMandatoryUpdateApp();
		
		EventBusHelper.getInstance().post(event);
	}
    
    /**
     * Returns the activity catalog entries, not the order's own objects, whose code matches a
     * special in the order. Catalog entries with a blank code or name are skipped. Results follow
     * catalog order and repeat once per match. For example, a catalog of A, B and an order of B,
     * A, B gives A, B, B. An empty or null list on either side gives an empty result.
     */
    private List<Special> filterSpecials(List<Special> specials){
    	List<Special> result = new ArrayList<Special>();
    	
    	List<Special> activitySpecials = ActivityHelper.getSpecialDishes();
    	if(!CollectionUtils.isEmpty(specials) && !CollectionUtils.isEmpty(activitySpecials)){
    		for(Special activitySpecial : activitySpecials){
        		for(Special orderSpecial : specials){
        			if(activitySpecial != null && StringUtils.isNotBlank(activitySpecial.getCode())
        					&& StringUtils.isNotBlank(activitySpecial.getName())
        					&& orderSpecial != null && activitySpecial.getCode().equals(orderSpecial.getCode())){
        				result.add(activitySpecial);
        			}
        		}
        	}
    	}
    	
    	return result;
    }
    
    /**
     * The order is passed as a Serializable extra under "order", which initViews reads back with
     * getSerializableExtra.
     */
    public static Intent createIntent(Context context, Order order) {
        Intent intent = new Intent(context, WaitActivity.class);
        intent.putExtra("order", order);
        return intent;
    }
}
