/*
 * A dialog anchored to the bottom of the screen that shows one coupon, passed in the "coupon" and
 * "tableId" arguments, and lets the user give that coupon up. onCreateDialog creates and attaches
 * a GiveUpPhysicalCouponPresenter, sizes the window, and then calls initViews, initAnimation and
 * initDatas in that order. Most give-up choices post an EventGiveupCoupon through EventBusHelper
 * and close the dialog. In some shop configurations a bound coupon ("绑定成功") is sent to the
 * presenter instead. The presenter answers through the GiveUpByPhysicalCouponView callbacks below,
 * which post events, show toasts, or on an illegal token or activation code clear session state
 * and restart at the login or activation screen.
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
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.cmpp.manager.PrintIntentProvider;
import com.soldania.shop.cmpp.manager.PrintProviderSelector;
import com.soldania.shop.cache2.ActivateHelper;
import com.soldania.shop.cache2.OrderCache;
import com.soldania.shop.cache2.PeriodCache;
import com.soldania.shop.cache2.ShopInfoCache;
import com.soldania.shop.cache3.PromoterStaffStore;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.cache3.StaffStore;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.ToastUtils;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.event.EvenStopService;
import com.soldania.shop.models.event.EventGiveupCoupon;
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

public class CouponInfoDialogFragment extends DialogFragment implements View
        .OnClickListener, GiveUpByPhysicalCouponView {

    private LinearLayout mLlDialogCouponInfo;
    private ImageView mIvCloseDialogCouponInfo;
    private TextView mTvCouponNo, mTvCouponName, mTvCouponCurrentAmount, mTvCouponOldAmount, mTvGiveupUseCoupon;
    private Animation mAnimPushBottomIn;
    private Animation mAnimPushBottomOut;
    private Animation mAnimSlideLeftToLeft;
    private Animation mAnimSlideRightToLeft;
    private Animation mAnimSlideLeftToRight;
    private CouponRuleAdapter mAdapter;
    /**
     * Read from the arguments in initDatas. It may be null, in which case displayCouponInfo leaves
     * the views as inflated, but onClick still dereferences it.
     */
    private Coupon mCoupon;
    private List<String> mLstRule;
    private ListView mLvCouponRule;
    /**
     * Sent to the presenter with the coupon id, and carried in the success event so listeners know
     * which table was affected.
     */
    private String mTableId;
    /**
     * Created and attached in onCreateDialog and detached in onDestroy; the view callbacks below
     * arrive through it.
     */
    private GiveUpPhysicalCouponPresenter mPresenter;
    private Animation mAnimSlideLeftToLeftIn;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The presenter is attached before the dialog is built, so it is ready before any click
        // can reach giveUpPhysicalCoupon.
        mPresenter = new GiveUpPhysicalCouponPresenter(getActivity());
        mPresenter.attachView(this);
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogfragment_coupon_info);
        dialog.setCanceledOnTouchOutside(true); // 外部是否可点击
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialog_animation);  // 添加动画
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM; // 底部显示
        Display d = getActivity().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The window takes 75% of the display height, truncated by the int cast. A 1920 px display
        // gives 1440; a 1001 px display gives 750.75, stored as 750.
        wl.height = (int) (d.getHeight() * 0.75); //高度设置为屏幕的0.75
        window.setAttributes(wl);
        // initViews must run before initDatas, because displayCouponInfo writes into the bound
        // views and into mLstRule and mAdapter, which initViews creates. Reversing the order would
        // throw a NullPointerException.
        initViews(dialog);//进行控件初始化
        initAnimation();// 初始化动画
        initDatas();// 初始化数据
        return dialog;
    }

    private void initAnimation() {
        mAnimPushBottomIn = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in);
        mAnimPushBottomOut = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out);
        mAnimSlideLeftToLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_to_left);
        mAnimSlideRightToLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_to_left);
        mAnimSlideLeftToRight = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_to_right);
        mAnimSlideLeftToLeftIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_to_left_in);
    }

    private void initDatas() {
        // Callers must set arguments holding a Serializable Coupon under "coupon"; getArguments()
        // returning null would fail here.
        mCoupon = (Coupon) getArguments().getSerializable("coupon");
        mTableId = getArguments().getString("tableId");
        displayCouponInfo();
    }

    /**
     * Fills each row from the coupon and hides any row whose value is missing. It also decides
     * whether the give-up button is shown.
     */
    private void displayCouponInfo() {
        if (mCoupon != null) {
            String usedType = mCoupon.getUsedType();
            if (StringUtils.isNotBlank(usedType)) {
                // Only "自助成功" hides the give-up button. Any value not listed, or a blank usedType,
                // leaves the button at its layout default.
                switch (usedType) {
                    case "待核销":
                        mTvGiveupUseCoupon.setVisibility(View.VISIBLE);
                        break;
                    case "自助成功":
                        mTvGiveupUseCoupon.setVisibility(View.GONE);
                        break;
                    case "自助失败":
                        mTvGiveupUseCoupon.setVisibility(View.VISIBLE);
                        break;
                    case "绑定成功":
                        mTvGiveupUseCoupon.setVisibility(View.VISIBLE);
                        break;
                    case "绑定失败":
                        mTvGiveupUseCoupon.setVisibility(View.VISIBLE);
                        break;
                }
            }

            String couponNo = mCoupon.getCode();
            String couponName = mCoupon.getName();
            // Amounts are parsed from the coupon's strings, and a row shows only when its value is
            // above zero. For example, currentAmount "12.5" displays as "￥12.50", while "0" hides
            // the row.
            double amount = NumberUtils.parseDoubleOrZero(mCoupon.getAmount());
            double currentAmount = NumberUtils.parseDoubleOrZero(mCoupon.getCurrentAmount());
            if (!TextUtils.isEmpty(couponNo)) {
                mTvCouponNo.setVisibility(View.VISIBLE);
                mTvCouponNo.setText(String.format("券编号：  %s", couponNo));
            } else {
                mTvCouponNo.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(couponName)) {
                mTvCouponName.setVisibility(View.VISIBLE);
                mTvCouponName.setText(couponName);
            } else {
                mTvCouponName.setVisibility(View.GONE);
            }

            if (currentAmount > 0) {
                mTvCouponCurrentAmount.setVisibility(View.VISIBLE);
                mTvCouponCurrentAmount.setText(String.format("￥%.2f", currentAmount));
            } else {
                mTvCouponCurrentAmount.setVisibility(View.GONE);
            }

            if (amount > 0) {
                mTvCouponOldAmount.setVisibility(View.VISIBLE);
                mTvCouponOldAmount.setText(String.format("￥%.2f", amount));
                // The original amount is drawn struck through. The second call replaces all paint
                // flags with anti-aliasing plus strike-through.
                mTvCouponOldAmount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                mTvCouponOldAmount.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                mTvCouponOldAmount.setVisibility(View.GONE);
            }

            // The list is cleared before refilling, so calling this again does not stack the rules
            // twice. getContent() must not be null, because ArrayList.addAll(null) throws.
            if (mLstRule.size() > 0) {
                mLstRule.clear();
            }
            mLstRule.addAll(mCoupon.getContent());
            if (mLstRule.size() > 0) {
                mLvCouponRule.setVisibility(View.VISIBLE);
                // mLstRule is the list passed to the adapter in initViews, so refilling it and
                // notifying redraws the rule list.
                mAdapter.notifyDataSetChanged();
            } else {
                mLvCouponRule.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds every view from the dialog's content, creates the rule list and its adapter, and
     * routes the close icon and give-up text to onClick.
     */
    public void initViews(Dialog dialog) {
        mLlDialogCouponInfo = dialog.findViewById(R.id.ll_dialog_coupon_info);
        mIvCloseDialogCouponInfo = dialog.findViewById(R.id.iv_close_dialog_coupon_info);
        mTvCouponNo = dialog.findViewById(R.id.tv_coupon_id);
        mTvCouponName = dialog.findViewById(R.id.tv_coupon_name);
        mTvCouponCurrentAmount = dialog.findViewById(R.id.tv_coupon_amount_current);
        mTvCouponOldAmount = dialog.findViewById(R.id.tv_coupon_amount_old);
        mLvCouponRule = dialog.findViewById(R.id.lv_coupon_rule);
        mTvGiveupUseCoupon = dialog.findViewById(R.id.tv_give_up_use_coupon);
        // Created here rather than in initDatas, because the adapter is built around this list and
        // displayCouponInfo only refills it.
        mLstRule = new ArrayList<>();
        mAdapter = new CouponRuleAdapter(mLstRule, getActivity());
        mLvCouponRule.setAdapter(mAdapter);
        mIvCloseDialogCouponInfo.setOnClickListener(this);
        mTvGiveupUseCoupon.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_dialog_coupon_info:
                dismiss();
                break;
            case R.id.tv_give_up_use_coupon:
                // This branch dereferences mCoupon, so the give-up button must only be reachable
                // when a coupon was supplied.
                String couponId = mCoupon.getId();
                // A null usedType becomes "" because a switch on a null String throws a
                // NullPointerException. "" matches no case, so the tap does nothing.
                String usedType = mCoupon.getUsedType() == null ? "" : mCoupon.getUsedType();
                // The routing depends on the shop type. In noon mode with stage type "102", only
                // "待核销", "自助失败" and "绑定成功" post an event; other types do nothing. In noon mode
                // without "102", every usedType posts. Outside noon mode, "绑定成功" always goes to
                // the server through the presenter.
                if (ShopInfoCache.isNoonType()) {
                    if ("102".equals(ShopInfoCache.getCheckStageType2())) {
                        switch (usedType) {
                            case "待核销":
                                EventBusHelper.getInstance().post(new EventGiveupCoupon(couponId, "待核销"));
                                dismiss();
                                break;
                            case "自助失败":
                                EventBusHelper.getInstance().post(new EventGiveupCoupon(couponId, usedType));
                                dismiss();
                                break;
                            case "绑定成功":
                                EventBusHelper.getInstance().post(new EventGiveupCoupon(couponId, usedType));
                                dismiss();
                                break;
                        }
                    } else {
                        // In this branch the event is labelled "待核销" whatever the coupon's actual
                        // usedType is.
                        EventBusHelper.getInstance().post(new EventGiveupCoupon(couponId, "待核销"));
                        dismiss();
                    }
                } else {
                    // Either the stage type or the table type being "102" selects this branch.
                    // This branch also accepts "自助失败", which the branch below ignores.
                    if ("102".equals(ShopInfoCache.getCheckStageType2()) || "102".equals(ShopInfoCache.getCheckTableType2())) {
                        switch (usedType) {
                            case "待核销":
                                EventBusHelper.getInstance().post(new EventGiveupCoupon(couponId, "待核销"));
                                dismiss();
                                break;
                            case "自助失败":
                                EventBusHelper.getInstance().post(new EventGiveupCoupon(couponId, usedType));
                                dismiss();
                                break;
                            case "绑定成功":
                                // The dialog is not dismissed here. It stays open until one of the
                                // presenter callbacks below closes it.
                                mPresenter.giveUpPhysicalCoupon(couponId, mTableId);
                                break;
                            case "绑定失败":
                                EventBusHelper.getInstance().post(new EventGiveupCoupon(couponId, usedType));
                                dismiss();
                                break;
                        }
                    } else {
                        switch (usedType) {
                            case "待核销":
                                EventBusHelper.getInstance().post(new EventGiveupCoupon(couponId, "待核销"));
                                dismiss();
                                break;
                            case "绑定成功":
                                mPresenter.giveUpPhysicalCoupon(couponId, mTableId);
                                break;
                            case "绑定失败":
                                EventBusHelper.getInstance().post(new EventGiveupCoupon(couponId, usedType));
                                dismiss();
                                break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops the print service only when this staff member is master or printing is enabled, and a
     * known printer is present. A null provider or service class skips the stop. EvenStopService
     * is posted in every case, and CardPayService is stopped when hasAnyFeature is true.
     */
    protected void doStopCmppService() {
        // 打印服务已开启且设备支持打印时才停止打印服务
        if ((StaffInfoStore.getInstance().isMaster() || ActivateHelper.isPrintableEnabled())
                && ReceiptBuilder.isAnyKnownPrinter()) {
            PrintIntentProvider provider = PrintProviderSelector.getInstance().getProvider();
            if (provider != null) {
                Class<?> printClass = provider.getPrintServiceClass();
                if (printClass != null) {
                    Intent printService = new Intent(getActivity(), printClass);
                    getActivity().stopService(printService);
                }
            }
        }
        EventBusHelper.getInstance().post(new EvenStopService());
        if (ReceiptBuilder.hasAnyFeature()) {
            Intent intent = new Intent(getActivity(), CardPayService.class);
            getActivity().stopService(intent);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void loadTokenIllegal(String msg) {
        // Signs the user out in this order: stop services, drop the token and staff stores, clear
        // orders and periods, close every activity, open the login screen, and stop push.
        // getActivity() must still be attached for the service stops and startActivity to work.
        doStopCmppService();
        CmppApp.getInstance().setToken(null);
        StaffStore.getInstance().clear();
        PromoterStaffStore.getInstance().clear();
        OrderCache.clearOrders();
        PeriodCache.clearPeriods();
        ActivityStack.getInstance().finishAllActivities();
        startActivity(LoginActivityV3.newIntent(getActivity()));
        JPushInterface.stopPush(getContext().getApplicationContext());
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void loadActivitiedCodeIllegal(String msg) {
        // This follows the same steps as loadTokenIllegal but goes further: it also clears the
        // table state map, shop info and activation data, and returns to ActivateActivity instead
        // of the login screen.
        doStopCmppService();
        CmppApp.getInstance().setToken(null);
        StaffStore.getInstance().clear();
        PromoterStaffStore.getInstance().clear();
        // The cast gives null the type HashMap, so Java resolves the call to the setter that takes
        // a HashMap parameter.
        CmppApp.getInstance().setTableStateMap((HashMap) null);
        OrderCache.clearOrders();
        PeriodCache.clearPeriods();
        ShopInfoCache.clearShopInfo();
        ActivateHelper.clearActivation();
        ActivityStack.getInstance().finishAllActivities();
        startActivity(ActivateActivity.createIntent(getActivity()));
        JPushInterface.stopPush(getContext().getApplicationContext());
    }

    @Override
    public void loadMandatoryUpdate(String message) {
        // The forced update is only forwarded as an event; this dialog stays open.
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    public void loadGiveUpByPhysicalCouponNoCancel(String msg) {
        // A long toast is used here so the message stays visible after the dialog closes.
        ToastUtils.showLongToast(msg);
        dismiss();
    }

    @Override
    public void loadGiveUpByPhysicalCouponSuccess(String msg) {
        // This uses the three-argument event with the table id and the server message, unlike the
        // (couponId, usedType) events posted from onClick, so listeners can tell a
        // server-confirmed give-up apart.
        EventBusHelper.getInstance().post(new EventGiveupCoupon(mTableId, msg, "绑定成功"));
        dismiss();
    }

    @Override
    public void loadGiveUpByPhysicalCouponFail(String msg) {
        ToastUtils.showShortToast(msg);
        dismiss();
    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void showProgressDialogNoCancel(String msg) {

    }

    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before onCreateDialog ran. detachView pairs
        // with the attachView call in onCreateDialog.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

}
