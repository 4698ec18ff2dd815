/*
 * Shows a bottom dialog with one applied coupon's code, name, current amount, struck-through
 * original amount and rule lines, and lets the user give the coupon up. The coupon and table id
 * come from the arguments. Giving up posts EventGiveupUsedCoupon at once when
 * ShopInfoCache.isNoonType() is true; otherwise GiveUpPhysicalCouponPresenter is asked to do it,
 * and its callbacks to this view post the event with the table id on success or show a toast on
 * failure. If the presenter reports an illegal activation code or token, the session is torn down,
 * all activities are finished, and the activation or login screen is started. The presenter is
 * attached when the dialog is built and detached in onDestroy.
 */
package com.soldania.shop.ui.widget.diaglogfragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import cn.jpush.android.api.JPushInterface;

import com.soldania.shop.R;
import com.soldania.shop.cmpp.manager.PrintIntentProvider;
import com.soldania.shop.cmpp.manager.PrintProviderSelector;
import com.soldania.shop.cache2.ActivateHelper;
import com.soldania.shop.cache2.OrderCache;
import com.soldania.shop.cache2.PeriodCache;
import com.soldania.shop.cache2.ShopInfoCache;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.cache3.PromoterStaffStore;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.cache3.StaffStore;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.ToastUtils;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.event.EventGiveupUsedCoupon;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.service.CardPayService;
import com.soldania.shop.ui.act.activate.ActivateActivity;
import com.soldania.shop.ui.act.check.GiveUpByPhysicalCouponView;
import com.soldania.shop.ui.act.check.GiveUpPhysicalCouponPresenter;
import com.soldania.shop.ui.act.login.LoginActivityV3;
import com.soldania.shop.ui.adapter.listview.CouponRuleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UesdCouponInfoDialogFragment extends DialogFragment implements View.OnClickListener,
        GiveUpByPhysicalCouponView{

    private ImageView iv_close_dialog_coupon_info;
    private TextView tv_coupon_no;
    private TextView tv_coupon_current_amount;
    private TextView tv_coupon_old_amount;
    private TextView tv_coupon_name;
    private ListView lv_coupon_rule;
    private TextView tv_giveup_use_coupon;
    private Animation anim_push_bottom_out;
    private Animation anim_push_bottom_in;
    private Animation anim_slide_left_to_left;
    private Animation anim_slide_left_to_left_in;
    private Animation anim_slide_left_to_right;
    private Animation anim_slide_right_to_left;
    private LinearLayout ll_dialog_coupon_info;
    private CouponRuleAdapter mAdapter;
    /**
     * Rule lines backing the list adapter; filled in place so the adapter sees changes.
     */
    private List<String> lstRule;
    private Coupon mCoupon;
    private String mTableId;
    private GiveUpPhysicalCouponPresenter mPresenter;

    /**
     * Needs initViews to have run first. Each field is hidden when it is empty or not positive;
     * amounts go through parseDoubleOrZero, so a value it maps to 0 hides its row.
     */
    private void displayCouponInfo(){
        if(mCoupon!=null){
            tv_giveup_use_coupon.setVisibility(View.VISIBLE);
            String couponId=mCoupon.getCode();// 券编号--券码
            double couponAmount=NumberUtils.parseDoubleOrZero(mCoupon.getAmount());// 原价
            double couponAmountCur=NumberUtils.parseDoubleOrZero(mCoupon.getCurrentAmount()); // 现价
            String couponName=mCoupon.getName();// 优惠劵名称

            if (!TextUtils.isEmpty(couponId)){
                tv_coupon_no.setVisibility(View.VISIBLE);
                tv_coupon_no.setText(String.format("券编号：  %s",couponId));
            }else{
                tv_coupon_no.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(couponName)){
                tv_coupon_name.setVisibility(View.VISIBLE);
                tv_coupon_name.setText(couponName);
            }else{
                tv_coupon_name.setVisibility(View.GONE);
            }
            if(couponAmountCur>0){
                tv_coupon_current_amount.setVisibility(View.VISIBLE);
                // %.2f gives two decimals; e.g. 12.5 shows as ￥12.50.
                tv_coupon_current_amount.setText(String.format("￥%.2f",couponAmountCur));
            }else{
                tv_coupon_current_amount.setVisibility(View.GONE);
            }

            if(couponAmount>0){
                tv_coupon_old_amount.setVisibility(View.VISIBLE);
                tv_coupon_old_amount.setText(String.format("￥%.2f",couponAmount));
                tv_coupon_old_amount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // setFlags replaces all paint flags, so this call overrides the one before it and
                // leaves only anti-aliasing and strike-through set.
                tv_coupon_old_amount.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            }else {
                tv_coupon_old_amount.setVisibility(View.GONE);
            }

            // Cleared before refilling so a second call does not append the rules twice.
            if(lstRule.size()>0){
                lstRule.clear();
            }
            // The coupon's content list must be non-null here.
            lstRule.addAll(mCoupon.getContent());
            if(lstRule.size()>0){
                lv_coupon_rule.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            }else {
                lv_coupon_rule.setVisibility(View.GONE);
            }
        }
    }

    private void initAnimation() {
        anim_push_bottom_in = AnimationUtils.loadAnimation(getActivity(),
                R.anim.anim_push_bottom_in);
        anim_push_bottom_out = AnimationUtils.loadAnimation(getActivity(),
                R.anim.anim_push_bottom_out);
        anim_slide_left_to_left = AnimationUtils.loadAnimation(getActivity(),
                R.anim.anim_slide_left_to_left);
        anim_slide_right_to_left = AnimationUtils.loadAnimation(getActivity(),
                R.anim.anim_slide_right_to_left);
        anim_slide_left_to_right = AnimationUtils.loadAnimation(getActivity(),
                R.anim.anim_slide_left_to_right);
        anim_slide_left_to_left_in = AnimationUtils.loadAnimation(getActivity(),
                R.anim.anim_slide_left_to_left_in);
    }

    /**
     * 初始化数据
     */
    private void initDatas(){
        // The arguments must hold a Coupon under "coupon"; a missing "tableId" gives null. This
        // runs after initViews because displayCouponInfo writes to those views.
        mCoupon = (Coupon) getArguments().getSerializable("coupon");
        mTableId = getArguments().getString("tableId");
        displayCouponInfo();
    }

    /**
     * Stops the selected provider's print service only when this device is master or printing is
     * enabled and a known printer exists. It stops the card-payment service when
     * ReceiptBuilder.hasAnyFeature() is true. Stopping a service that is not running has no
     * effect.
     */
    protected void doStopCmppService () {
        boolean hasMaster = StaffInfoStore.getInstance().isMaster() || ActivateHelper.isPrintableEnabled();
        boolean hasPrinter = ReceiptBuilder.isAnyKnownPrinter();
        if (hasMaster && hasPrinter) {
            PrintIntentProvider provider = PrintProviderSelector.getInstance().getProvider();
            if (provider!=null) {
                Class<?> printServiceClass = provider.getPrintServiceClass();
                if (printServiceClass!=null) {
                    Intent intent = new Intent(getActivity(), printServiceClass);
                    getActivity().stopService(intent);
                }
            }
        }
        if (ReceiptBuilder.hasAnyFeature()) {
            Intent cardServiceIntent = new Intent(getActivity(), CardPayService.class);
            getActivity().stopService(cardServiceIntent);
        }
    }

    public void initViews(Dialog view) {
        ll_dialog_coupon_info=(LinearLayout) view.findViewById(R.id.ll_dialog_coupon_info);
        iv_close_dialog_coupon_info=(ImageView) view.findViewById(R.id.iv_close_dialog_coupon_info);
        tv_coupon_no=(TextView) view.findViewById(R.id.tv_coupon_no);
        tv_coupon_name = (TextView)view.findViewById(R.id.tv_coupon_name);
        tv_coupon_current_amount=(TextView) view.findViewById(R.id.tv_coupon_current_amount);
        tv_coupon_old_amount=(TextView) view.findViewById(R.id.tv_coupon_old_amount);
        lv_coupon_rule=(ListView) view.findViewById(R.id.lv_coupon_rule);
        tv_giveup_use_coupon=(TextView) view.findViewById(R.id.tv_giveup_use_coupon);
        lstRule=new ArrayList<>();
        mAdapter=new CouponRuleAdapter(lstRule,getActivity());
        lv_coupon_rule.setAdapter(mAdapter);

        iv_close_dialog_coupon_info.setOnClickListener(this);
        tv_giveup_use_coupon.setOnClickListener(this);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShortToast(msg);
    }

    public void showProgressDialog() {
    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void showProgressDialogNoCancel(String msg) {

    }

    @Override
    public void hideProgressDialog() {
    }

    /**
     * getContext() on android.app.Fragment exists only from API 23 (M), hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void loadActivitiedCodeIllegal(String message) {
        // Full teardown: it stops services, drops the token and staff, clears table states,
        // orders, periods, shop info and the stored activation, then opens the activation screen.
        doStopCmppService();
        CmppApp.getInstance().setToken(null);
        StaffStore.getInstance().clear();
        PromoterStaffStore.getInstance().clear();

        CmppApp.getInstance().setTableStateMap((HashMap) null);
        OrderCache.clearOrders();
        PeriodCache.clearPeriods();
        ShopInfoCache.clearShopInfo();

        ActivateHelper.clearActivation();

        ActivityStack.getInstance().finishAllActivities();
        Intent intent = ActivateActivity.createIntent(getActivity());
        startActivity(intent);
        // Uses the application context so push is stopped for the whole app, not tied to this
        // fragment.
        JPushInterface.stopPush(getContext().getApplicationContext());
    }

    @Override
    public void loadMandatoryUpdate(String message) {
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    /*退券成功*/

    @Override
    public void loadGiveUpByPhysicalCouponSuccess(String id) {
        // Sends the table id along with the id the presenter returned; the noon-type branch in
        // onClick posts only the coupon id.
        EventBusHelper.getInstance().post(new EventGiveupUsedCoupon(mTableId,id));
        dismiss();
    }

    @Override
    public void loadGiveUpByPhysicalCouponFail(String message) {
        ToastUtils.showShortToast(message);
    }

    @Override
    public void loadGiveUpByPhysicalCouponNoCancel(String message) {
        ToastUtils.showShortToast(message);
    }

    /**
     * Same API 23 need as above, for getContext().
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void loadTokenIllegal(String msg) {
        //当前Token失效,请退出程序重新登录
        doStopCmppService();
        // A lighter teardown than for an illegal activation code: shop info, table states and
        // activation are kept, and the login screen opens instead of activation.
        CmppApp.getInstance().setToken(null);
        StaffStore.getInstance().clear();
        PromoterStaffStore.getInstance().clear();
        OrderCache.clearOrders();
        PeriodCache.clearPeriods();
        ActivityStack.getInstance().finishAllActivities();
        Intent intent = LoginActivityV3.newIntent(getActivity()); //重新登录
        startActivity(intent);
        JPushInterface.stopPush(getContext().getApplicationContext());


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close_dialog_coupon_info:
                dismiss();
                break;
            case R.id.tv_giveup_use_coupon:
            {
                // Uses the coupon's id, not the code shown on screen; mCoupon must be non-null
                // here.
                String couponId=mCoupon.getId();
                // In noon-type shops the give-up is only posted and the dialog closes at once.
                // Otherwise the dialog stays open until the presenter reports success, which
                // dismisses it, or failure, which shows a toast.
                if (ShopInfoCache.isNoonType()) {
                    EventBusHelper.getInstance().post(new EventGiveupUsedCoupon(couponId));
                    dismiss();
                } else {
                    mPresenter.giveUpPhysicalCoupon(couponId, mTableId);
                }
                break;
            }

        }
    }

    @Override
    public Dialog onCreateDialog(Bundle saveInstanceState) {
        // Attached before the views exist, so the presenter is ready for the first click.
        mPresenter = new GiveUpPhysicalCouponPresenter(getActivity());
        mPresenter.attachView(this);

        final Dialog dialog = new Dialog(getActivity(), R.style.MaterialStyleDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_coupon_info);
        dialog.setCanceledOnTouchOutside(true);

        android.view.Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.PopupAnimation);
        android.view.WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        wl.width = LayoutParams.MATCH_PARENT;
        int height = d.getHeight();
        // 75% of the display height in pixels; e.g. 1440 on a 1920-pixel display.
        wl.height = (int) (height * 0.75);
        window.setAttributes(wl);


        // Order matters: initViews creates lstRule and the adapter, which initDatas then fills
        // through displayCouponInfo.
        initViews(dialog);
        initAnimation();
        initDatas();
        return dialog;
    }

    @Override
    public void onDestroy() {
        // Detaches the view attached in onCreateDialog; the null check covers a fragment destroyed
        // before its dialog was built.
        if(mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
