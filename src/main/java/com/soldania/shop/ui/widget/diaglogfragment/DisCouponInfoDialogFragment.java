/*
 * Shows one coupon in a bottom dialog: its code, name, current and original amounts and rule
 * lines, and lets the user give up the coupon. onCreateDialog attaches a
 * GiveUpPhysicalCouponPresenter, sizes the window, then runs initViews, initAnimation and
 * initDatas in that order, because initDatas reads the "coupon" and "tableId" arguments into views
 * that initViews must already have bound. Giving up either posts an EventGiveupCoupon and
 * dismisses at once, or hands the request to the presenter. The presenter reports back through the
 * GiveUpByPhysicalCouponView callbacks, which toast, post events, or reset the session and leave
 * for the login or activation screen.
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
import android.view.ViewGroup;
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
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.cache3.PromoterStaffStore;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.cache3.StaffStore;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.ToastUtils;
import com.soldania.shop.util.NumberUtils;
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

/**
 * Is its own click listener for the close icon and the give-up text, and its own presenter view;
 * the presenter is attached in onCreateDialog and detached in onDestroy.
 */
public class DisCouponInfoDialogFragment extends DialogFragment implements View.OnClickListener, GiveUpByPhysicalCouponView {

    private LinearLayout mLlDialogCouponInfo;
    private ImageView mIvCloseDialogCouponInfo;
    private TextView mTvCouponNo;
    private TextView mTvCouponName;
    private TextView mTvCouponOldAmount;
    private TextView mTvCouponCurrentAmount;
    private ListView mLvCouponRule;
    private TextView mTvGiveupUseCoupon;
    private Animation mAnimPushBottomIn;
    private Animation mAnimPushBottomOut;
    private Animation mAnimSlideLeftToLeft;
    private Animation mAnimSlideRightToLeft;
    private Animation mAnimSlideLeftToRight;
    private Animation mAnimSlideLeftToLeftIn;
    private CouponRuleAdapter mAdapter;
    /**
     * Same list instance the CouponRuleAdapter was built with, so it is refilled in place and
     * never reassigned.
     */
    private List<String> lstRule;
    private Coupon mCoupon;
    /**
     * Table id from the arguments; passed to the presenter and put into the success event.
     */
    private String mTableId;
    private GiveUpPhysicalCouponPresenter mPresenter;

    /**
     * Does nothing when no coupon was passed. Each text view is shown only when it has something
     * to show: code and name when non-empty, amounts only when the parsed value is above 0. For
     * example, a current amount of 12.5 prints as "￥12.50", and one that parses to 0 is hidden.
     */
    private void displayCouponInfo() {
        if (mCoupon != null) {
            // The give-up text is hidden whenever a coupon is displayed.
            mTvGiveupUseCoupon.setVisibility(View.GONE);
            String couponNo = mCoupon.getCode();
            String couponName = mCoupon.getName();
            double couponOldAmount = NumberUtils.parseDoubleOrZero(mCoupon.getAmount());
            double couponCurrentAmount = NumberUtils.parseDoubleOrZero(mCoupon.getCurrentAmount());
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
            if (couponCurrentAmount > 0) {
                mTvCouponCurrentAmount.setVisibility(View.VISIBLE);
                mTvCouponCurrentAmount.setText(String.format("￥%.2f", couponCurrentAmount));
            } else {
                mTvCouponCurrentAmount.setVisibility(View.GONE);
            }
            if (couponOldAmount > 0) {
                mTvCouponOldAmount.setVisibility(View.VISIBLE);
                mTvCouponOldAmount.setText(String.format("￥%.2f", couponOldAmount));
                mTvCouponOldAmount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // setFlags replaces the whole flag set, so after this call the old amount has both
                // anti-aliasing and strike-through.
                mTvCouponOldAmount.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                mTvCouponOldAmount.setVisibility(View.GONE);
            }
            // Clears before refilling so that calling this again does not append the rules a
            // second time.
            if (lstRule.size() > 0) {
                lstRule.clear();
            }
            lstRule.addAll(mCoupon.getContent());
            if (lstRule.size() > 0) {
                mLvCouponRule.setVisibility(View.VISIBLE);
                // The adapter reads lstRule directly, so it must be told that the contents
                // changed.
                mAdapter.notifyDataSetChanged();
            } else {
                mLvCouponRule.setVisibility(View.GONE);
            }

        }
    }

    private void initAnimation() {
        mAnimPushBottomIn = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_In);
        mAnimPushBottomOut = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_Out);
        mAnimSlideLeftToLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_slide_left_to_left);
        mAnimSlideRightToLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_slide_right_to_left);
        mAnimSlideLeftToRight = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_slide_left_to_right);
        mAnimSlideLeftToLeftIn = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_slide_left_to_left_in);
    }

    private void initDatas() {
        // The caller must set arguments before showing the dialog; getArguments() returns null
        // otherwise, and this line then throws.
        mCoupon = (Coupon) getArguments().getSerializable("coupon");
        mTableId = getArguments().getString("tableId");
        displayCouponInfo();
    }

    /**
     * Stops the print service only when a printer counts as present (master staff or printing
     * enabled, and a known printer) and the selected provider gives a service class.
     * EvenStopService is posted in every case, and CardPayService is stopped when ReceiptBuilder
     * reports any feature.
     */
    protected void doStopCmppService() {
        boolean hasPrinter = (StaffInfoStore.getInstance().isMaster() || ActivateHelper.isPrintableEnabled()) && ReceiptBuilder.isAnyKnownPrinter();
        if (hasPrinter) {
            PrintIntentProvider provider = PrintProviderSelector.getInstance().getProvider();
            if (provider != null) {
                Class<?> targetService = provider.getPrintServiceClass();
                if (targetService != null) {
                    Intent intentStartService = new Intent(getActivity(), targetService);
                    getActivity().stopService(intentStartService);
                }
            }
        }
        EventBusHelper.getInstance().post(new EvenStopService());

        if (ReceiptBuilder.hasAnyFeature()) {
            getActivity().stopService(new Intent(getActivity(), CardPayService.class));
        }
    }


    /**
     * Must run after setContentView, since every lookup goes through the dialog's content.
     */
    public void initViews(Dialog view) {
        mLlDialogCouponInfo = (LinearLayout) view.findViewById(R.id.ll_dialog_coupon_info);
        mIvCloseDialogCouponInfo = (ImageView) view.findViewById(R.id.iv_close_dialog_coupon_info);
        mTvCouponNo = (TextView) view.findViewById(R.id.tv_coupon_no);
        mTvCouponName = (TextView) view.findViewById(R.id.tv_coupon_name);
        mTvCouponCurrentAmount = (TextView) view.findViewById(R.id.tv_coupon_current_amount);
        mTvCouponOldAmount = (TextView) view.findViewById(R.id.tv_coupon_old_amount);
        mLvCouponRule = (ListView) view.findViewById(R.id.lv_coupon_rule);
        mTvGiveupUseCoupon = (TextView) view.findViewById(R.id.tv_giveup_use_coupon);
        lstRule = new ArrayList<>();
        // The adapter keeps lstRule, so displayCouponInfo fills this list instead of creating a
        // new one.
        mAdapter = new CouponRuleAdapter(lstRule, getActivity());
        mLvCouponRule.setAdapter(mAdapter);
        mIvCloseDialogCouponInfo.setOnClickListener(this);
        mTvGiveupUseCoupon.setOnClickListener(this);
    }


    /**
     * Full reset when the activation code is rejected. It stops services, clears the token, staff
     * stores, table state map, orders, periods, shop info and activation, closes every activity,
     * then opens the activation screen and stops push. The message is not shown.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void loadActivitiedCodeIllegal(String message) {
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
        startActivity(ActivateActivity.createIntent(getActivity()));
        // Uses the application context for stopPush, because the activities were just finished.
        JPushInterface.stopPush(getContext().getApplicationContext());
    }

    @Override
    public void loadGiveUpByPhysicalCouponFail(String message) {
        // Fail shows a short toast and closes; the no-cancel case below shows a long toast
        // instead.
        ToastUtils.showShortToast(message);
        dismiss();
    }

    @Override
    public void loadGiveUpByPhysicalCouponNoCancel(String message) {
        ToastUtils.showLongToast(message);
        dismiss();
    }

    @Override
    public void loadGiveUpByPhysicalCouponSuccess(String tableType) {
        // The success event carries the table id and table type, with status "绑定成功". The direct
        // give-up events in onClick carry the coupon id instead.
        EventBusHelper.getInstance().post(new EventGiveupCoupon(mTableId, tableType,"绑定成功"));
        dismiss();
    }

    @Override
    public void loadMandatoryUpdate(String forcedUpgrade) {
        // Only posts the event; the dialog stays open and forcedUpgrade is not read.
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    /**
     * Token rejection resets less than loadActivitiedCodeIllegal: shop info, activation and the
     * table state map are kept, and the user goes to the login screen instead of activation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void loadTokenIllegal(String message) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_dialog_coupon_info:
                dismiss();
                break;
            case R.id.tv_giveup_use_coupon:
                // Assumes a coupon was passed in the arguments; mCoupon is null otherwise.
                String couponId = mCoupon.getId();
                String usedType = mCoupon.getUsedType();
                // Choice of path: noon shops with stage type "102" post for three states. Other
                // noon shops always post "待核销" whatever the state. Non-noon shops send "绑定成功" to
                // the presenter instead of posting.
                boolean isNoon = ShopInfoCache.isNoonType();
                if (isNoon){
                    if( "102".equals(ShopInfoCache.getCheckStageType2())){
                        // A switch on a null String throws NullPointerException. A usedType not
                        // listed matches no case, so nothing is posted and the dialog stays open.
                        switch (usedType) {
                            case "待核销":
                                //待核销  放弃
                                EventBusHelper.getInstance().post(new EventGiveupCoupon(couponId, "待核销"));
                                dismiss();
                                break;
                            case "绑定成功":
                                //绑定成功
                                EventBusHelper.getInstance().post(new EventGiveupCoupon(couponId, "绑定成功"));
                                dismiss();
                                break;
                            case "自助失败":
                                //自助失败时 放弃
                                EventBusHelper.getInstance().post(new EventGiveupCoupon(couponId, "自助失败"));
                                dismiss();
                                break;
                        }
                    }else {
                        //待核销  放弃
                        EventBusHelper.getInstance().post(new EventGiveupCoupon(couponId, "待核销"));
                        dismiss();
                    }
                }else {
                    // Either the stage type or the table type being "102" picks this branch, which
                    // differs from the next one only by also handling "自助失败".
                    if ("102".equals(ShopInfoCache.getCheckStageType2())||"102".equals(ShopInfoCache.getCheckTableType2())) {
                        switch (usedType) {
                            case "待核销": //待核销
                                EventBusHelper.getInstance().post(new EventGiveupCoupon(couponId, "待核销"));
                                dismiss();
                                break;
                            case "绑定成功":
                                //绑定成功
                                mPresenter.giveUpPhysicalCoupon(couponId, mTableId);
                                break;
                            case "绑定失败":
                                //绑定失败 放弃
                                EventBusHelper.getInstance().post(new EventGiveupCoupon(couponId, "绑定失败"));
                                dismiss();
                                break;
                            case "自助失败":
                                //自助失败时 放弃
                                EventBusHelper.getInstance().post(new EventGiveupCoupon(couponId, "自助失败"));
                                dismiss();
                                break;
                        }
                    } else {
                        // Without "102", a "自助失败" coupon matches no case and nothing happens.
                        switch (usedType) {
                            case "待核销":
                                EventBusHelper.getInstance().post(new EventGiveupCoupon(couponId, "待核销"));
                                dismiss();
                                break;
                            case "绑定成功":
                                //绑定成功
                                mPresenter.giveUpPhysicalCoupon(couponId, mTableId);
                                break;
                            case "绑定失败":
                                //绑定失败 放弃
                                EventBusHelper.getInstance().post(new EventGiveupCoupon(couponId, "绑定失败"));
                                dismiss();
                                break;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //设置Presenter
        mPresenter = new GiveUpPhysicalCouponPresenter(getActivity());
        // Attached before the views exist; callbacks only arrive after a give-up click, by which
        // time initViews has run.
        mPresenter.attachView(this);

        final Dialog dialog = new Dialog(getActivity(), R.style.RoundCornerDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fragment_disable_coupon_info);
        // Touching outside cancels the dialog, and that also makes it cancelable.
        dialog.setCanceledOnTouchOutside(true); // Sets whether this dialog is canceled when touched outside the window's bounds. If setting to true, the dialog is set to be cancelable if not already set.
        // Get the Window. This allows you to modify the attributes
        // of the Window once its created. location bottom
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.BottomAnimation); // Set animations to use on this window
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // Get the current window attributes
        lp.gravity = Gravity.BOTTOM; // Change the bottom
        Display d = getActivity().getWindowManager().getDefaultDisplay(); // Get the screen
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is three quarters of the display height, for example 1920 px gives 1440 px.
        lp.height = (int) (d.getHeight() * 0.75);
        dialogWindow.setAttributes(lp);
        initViews(dialog);
        initAnimation();
        // Last, because it fills views from initViews; initAnimation only loads animations into
        // fields.
        initDatas();
        return dialog;
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens before onCreateDialog created the
        // presenter.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShortToast(msg);
    }

    /**
     * The progress callbacks do nothing, so no progress indicator appears while the presenter
     * request runs.
     */
    @Override
    public void hideProgressDialog() {

    }

    public void showProgressDialog() {

    }

    @Override
    public void showProgressDialog(String msg) {

    }


    @Override
    public void showProgressDialogNoCancel(String msg) {

    }
}
