/*
 * A staff-side checkout screen for Android. It identifies a customer from an order passed in, a
 * scanned code or a phone number, then collects the bill total, the amount outside promotions,
 * chosen special dishes and set meals, and coupons, and submits them through presenters. initViews
 * reads the intent extras, creates the selection lists and attaches the presenters. After that,
 * presenter callbacks (the show* and on* methods) and main-thread EventBus subscribers update the
 * shared state and either refresh the screen or close it through ActivityStack. The shared state
 * is orderId, tableId, tableNo, order, the pending and used coupon lists, and the selected time
 * period, which is kept as the title button's tag. Most branches split on
 * ShopInfoCache.isNoonType(), and coupon handling also depends on whether the check-stage or
 * check-table setting equals "102".
 */
package com.soldania.shop.ui.act.check;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.app.OrderNotifications;
import com.soldania.shop.base.BaseOrderTipScanActivity;
import com.soldania.shop.cache2.ActivityHelper;
import com.soldania.shop.cache2.PeriodCache;
import com.soldania.shop.cache2.ShopInfoCache;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.CheckData;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.entity.Customer;
import com.soldania.shop.models.entity.NonParticipateData;
import com.soldania.shop.models.entity.Order;
import com.soldania.shop.models.entity.Period;
import com.soldania.shop.models.entity.PreAmountData;
import com.soldania.shop.models.entity.Special;
import com.soldania.shop.models.entity.TableResultItem;
import com.soldania.shop.models.entity.UnfinishOrder;
import com.soldania.shop.models.enumeration.OrderState;
import com.soldania.shop.models.event.EventActivityUpdate;
import com.soldania.shop.models.event.EventCheck;
import com.soldania.shop.models.event.EventGiveupCoupon;
import com.soldania.shop.models.event.EventGiveupCouponByTableId;
import com.soldania.shop.models.event.EventGiveupUsedCoupon;
import com.soldania.shop.models.event.EventHideOrderTip;
import com.soldania.shop.models.event.EventMainSinglePopData;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.models.event.EventOrderPolling;
import com.soldania.shop.models.event.EventPrintOrder;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.ui.act.main.ActivatePresenter;
import com.soldania.shop.ui.act.main.ActivateView;
import com.soldania.shop.ui.act.member.CouponInfoActivity;
import com.soldania.shop.ui.adapter.listview.SelectedSpecialDishAdapter;
import com.soldania.shop.ui.widget.CustomGridView;
import com.soldania.shop.ui.widget.FastScrollView;
import com.soldania.shop.ui.widget.PopTimePeriod;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;
import com.soldania.shop.ui.widget.diaglogfragment.CouponInfoDialogFragment;
import com.soldania.shop.ui.widget.diaglogfragment.DisCouponInfoDialogFragment;
import com.soldania.shop.ui.widget.diaglogfragment.UesdCouponInfoDialogFragment;
import com.soldania.shop.ui.widget.dialog.ShowUsedCouponsDialog;
import com.soldania.shop.ui.widget.dialog.UseCouponDialog;
import com.soldania.shop.ui.widget.dialog.UsedCouponsDialog;
import com.soldania.shop.ui.widget.dialog.UsedDisCountCouponsDialog;
import com.soldania.shop.ui.widget.recyclerview.MultiItemTypeAdapter;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.countdown.CountdownFinishListener;
import com.soldania.shop.countdown.CountdownHelper;
import com.soldania.shop.util.input.AmountInputFilter;
import com.soldania.shop.util.input.AmountTextWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the view interfaces of several presenters, so each presenter reports back through the
 * matching callback here. AdapterView.OnItemClickListener serves both selection grids, and
 * CountdownFinishListener drives repeated polling for unfinished checks.
 */
public class CheckActivity extends BaseOrderTipScanActivity
        implements AdapterView.OnItemClickListener, OrderCheckView, GiveUpCheckView,
        CheckView2, CheckOrderView, CountdownFinishListener, GiveUpByPhysicalCouponView, ActivateView {
    /**
     * Customer id, taken from the order, from showCustomerDetail or from showCustomer. It is
     * needed together with a non-blank period type before loadNonParticipateData runs.
     */
    private String userId;
    /**
     * Member grade id. ActivityHelper uses it with the period type to pick which special dishes
     * and set meals are offered.
     */
    private String gradeId;

    /**
     * Built fresh in submitOrder and completed in sendCheckData; showCheckResultNone reads it
     * back.
     */
    private CheckData checkData;  //提交的金额数据信息

    /**
     * All six presenters are created and attached in initViews and detached in onDestroy. Any
     * callback that arrives between those points may touch the views.
     */
    private CheckPresenterImpl presenter;
    private GetCheckingOrderPresenterImpl orderPollingPresenter;
    private GiveUpCheckPresenterImpl giveUpPresenter;
    private SubmitOrderPresenter checkPresenter;
    private GiveUpPhysicalCouponPresenter couponGiveUpPresenter;
    private ActivatePresenter mPresenter;

    /**
     * The dialogs are built lazily on first use and then reused, so their listeners always read
     * the current field values, not copies.
     */
    private UseCouponDialog useCouponDialog;
    private UsedCouponsDialog usedCouponsDialog;
    private UsedDisCountCouponsDialog usedDisCountCouponsDialog;
    private ShowUsedCouponsDialog showUsedCouponsDialog;

    /**
     * The same list object is handed to usedCouponsDialog through setCoupons. The scan, use-coupon
     * and used-coupons clicks clear it, so each batch starts empty.
     */
    private List<Coupon> pendingCoupons;  //待确认核销的优惠券
    /**
     * Holds the discount coupon waiting for an original price. showCouponDetail clears it before
     * adding, so it holds at most one coupon, and the dialog's confirm button empties it again.
     */
    private List<Coupon> pendingDisCountCoupons; //待确认
    /**
     * Coupons already accepted. order.setCoupons is given this same list, so adds and removes here
     * are seen through order too. Its size is the badge count in mTvCouponNum.
     */
    private List<Coupon> usedCoupons;//已核销优惠券集合

    private CouponInfoDialogFragment couponInfoDialogFragment;
    private DisCouponInfoDialogFragment disCouponInfoDialogFragment;
    private UesdCouponInfoDialogFragment usedCouponInfoDialogFragment;
    /**
     * Both ids may arrive blank and are filled from each other through the CmppApp table cache in
     * initViews and showOrder. Several calls are skipped while tableId is blank.
     */
    private String tableId;
    /**
     * Set from the phone extra or from the phone-entry result. sendCheckData sends it as the
     * check's param.
     */
    private String phone;

    /**
     * Non-null only after showPreAmount. doCleanPreAmount does nothing while it is null.
     */
    private PreAmountData preAmountData;

    /**
     * The selection lists are only cleared and refilled, never reassigned. Each adapter is built
     * over its list in initViews and told of changes through notifyDataSetChanged in the refresh
     * methods.
     */
    private List<Special> setmealList;
    private SelectedSpecialDishAdapter setmealAdapter;
    private List<Special> specialList;
    private SelectedSpecialDishAdapter specialAdapter;

    /**
     * Stays null when PeriodCache has no tagged period, so every use is null-checked.
     */
    private PopTimePeriod timePeriodPopup;

    /**
     * A blank value means no order exists yet. This decides between the give-up dialog and plain
     * close, whether polling starts, and which submit call sendCheckData makes.
     */
    private String orderId;
    /**
     * Last order id seen by onNewOrderPolled, so a repeated push or poll result for the same id is
     * ignored.
     */
    private String lastOrderId;
    private Order order;
    private String tableNo;

    /**
     * isResumed follows onResume and onPause. onFinish polls only while it is true and isPaused is
     * false.
     */
    private boolean isResumed;
    private boolean isPaused;
    private CountdownHelper pollCountdown;

    /**
     * Global non-participating setting, read in initViews and filled later by onActivateSuccess if
     * blank at first. Per-user lookups run only while it stays blank.
     */
    private String nonParticipateSetting;

    /**
     * Intent flag. When true, initViews reloads the order through orderPollingPresenter instead of
     * binding the order from the intent.
     */
    private boolean isLoad;
    /**
     * Both counters are reset only by the pending dialog's two buttons. The success callbacks
     * compare successCouponCount with pendingCoupons.size() to decide when all binds have
     * finished.
     */
    private int successCouponCount;  //判断绑定优惠券成功的数量
    private int failedCouponCount;

    /**
     * Cleared in noon mode by bindOrderInfo and showCustomerDetail; while false, setupWindow
     * returns false and skips the base setup.
     */
    private boolean defaultWindowSetup = true;

    /**
     * Views bound by ButterKnife from activity_check. They are usable from initViews onward.
     */
    @BindView(R.id.rl_root)
    RelativeLayout mRlRoot;
    @BindView(R.id.sv_check_data)
    FastScrollView mSvCheckData;
    @BindView(R.id.ll_user_empty)
    LinearLayout mLlUserEmpty;
    @BindView(R.id.ll_scan_user_code)
    LinearLayout mLlScanUserCode;
    @BindView(R.id.ll_input_user_phone)
    LinearLayout mLlInputUserPhone;
    @BindView(R.id.ll_user_data)
    LinearLayout mLlUserData;
    @BindView(R.id.iv_user_icon)
    ImageView mIvUserIcon;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_coupon_num)
    TextView mTvCouponNum;
    @BindView(R.id.ll_use_coupon)
    LinearLayout mLlUseCoupon;
    @BindView(R.id.ll_bottom_button)
    LinearLayout mLlBottomButton;
    @BindView(R.id.ll_special)
    LinearLayout mLlSpecial;
    @BindView(R.id.ll_special_title_nomal)
    LinearLayout mLlSpecialTitleNomal;
    @BindView(R.id.ll_special_title_select)
    LinearLayout mLlSpecialTitleSelect;
    @BindView(R.id.tv_special_select_num)
    TextView mTvSpecialSelectNum;
    @BindView(R.id.gv_special)
    CustomGridView mGvSpecial;
    @BindView(R.id.btn_add_special)
    Button mBtnAddSpecial;
    @BindView(R.id.tv_user_grade)
    TextView mTvUserGrade;
    @BindView(R.id.tv_user_phone)
    TextView mTvUserPhone;
    @BindView(R.id.ll_clean_amount)
    LinearLayout mLlCleanAmount;
    @BindView(R.id.ll_post_amount)
    LinearLayout mLlPostAmount;
    @BindView(R.id.et_amount)
    EditText mEtAmount;
    @BindView(R.id.et_nonpart_amount)
    EditText mEtNonpartAmount;
    @BindView(R.id.btn_give_up)
    Button mBtnGiveUp;
    @BindView(R.id.btn_finish)
    Button mBtnFinish;
    @BindView(R.id.btn_title_right)
    Button mBtnTitleRight;
    @BindView(R.id.v_border_stroke)
    View mVBorderStroke;
    @BindView(R.id.gv_setmeal)
    CustomGridView mGvSetmeal;
    @BindView(R.id.ll_special_content)
    LinearLayout mLlSpecialContent;

    /**
     * Handles the give-up button. With an order it asks for confirmation first. Without one, noon
     * mode drops local coupons and closes, and the other mode releases the table's coupons on the
     * server when the order carries any, or else just closes.
     */
    private void handleGiveUp() {
        // A second tap in quick succession is ignored, so one press cannot start the give-up flow
        // twice.
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        if (StringUtils.isNotBlank(orderId)) {
            showGiveUpDialog();
        } else {
            if (ShopInfoCache.isNoonType()) {
                // After the clear, the emptiness test below always takes the else branch, so the
                // badge is hidden before the screen closes.
                usedCoupons.clear();
                if (order != null) {
                    order.setCoupons(usedCoupons);
                }
                if (CollectionUtils.isNotEmpty(usedCoupons)) {
                    mTvCouponNum.setVisibility(View.VISIBLE);
                    mTvCouponNum.setText("" + usedCoupons.size());
                } else {
                    mTvCouponNum.setVisibility(View.GONE);
                    mTvCouponNum.setText("");
                }
                ActivityStack.getInstance().removeActivity(this);
            } else {
                List<Coupon> coupons = new ArrayList<>();
                // With no order the empty local list is tested, so the screen closes. With coupons
                // but a blank tableId nothing is sent and the screen stays open.
                if (CollectionUtils.isNotEmpty(order != null ? order.getCoupons() : coupons)) {
                    if (StringUtils.isNotBlank(tableId)) {
                        presenter.giveUpCheckByCoupon2(tableId);
                    }
                } else {
                    ActivityStack.getInstance().removeActivity(this);
                }
            }

        }
    }

    /**
     * Completes checkData, which submitOrder has just built, and sends it. With an orderId the
     * data is posted against that order; otherwise it is posted by table through checkByTable2.
     */
    private void sendCheckData() {
        // Only noon mode sends a coupon map. For example, used coupons A (9031, bindAmount
        // "120.50") and B (any other category) give {A=120.5, B=0.0}. A 9031 coupon with a blank
        // bindAmount, or any coupon with a blank id, is left out.
        if (ShopInfoCache.isNoonType()) {
            if (CollectionUtils.isNotEmpty(usedCoupons)) {
                Map<String, Double> couponMap = new HashMap<>();
                LogUtil.logMessage("mCoupons---" + usedCoupons.size());
                for (Coupon coupon : usedCoupons) {
                    if (coupon != null) {
                        String id = coupon.getId();
                        String bindAmount = coupon.getBindAmount();
                        if (StringUtils.isNotBlank(id)) {
                            //折扣券
                            if ("9031".equals(coupon.getCategory())) {
                                if (StringUtils.isNotBlank(bindAmount)) {
                                    couponMap.put(id, NumberUtils.parseDoubleOrZero(bindAmount));
                                }
                            } else {
                                //非折扣券
                                couponMap.put(id, 0D);
                            }
                        }
                    }
                }
                // The map is set whenever usedCoupons is non-empty, even if every entry was
                // skipped and the map is empty.
                checkData.setCouponMap(couponMap);
            }
        }

        // Table id and phone are added only when known, so a counter check with no table sends
        // neither.
        if (StringUtils.isNotBlank(tableId)) {
            checkData.setTableId(tableId);
        }
        //表单集合新增电话号码
        if (StringUtils.isNotBlank(phone)) {
            checkData.setParam(phone);
        }
        //提交数据
        if (StringUtils.isNotBlank(orderId)) {
            checkPresenter.submitConsumptionData2(orderId, checkData);
        } else {
            checkPresenter.checkByTable2(checkData);
        }
    }

    /**
     * Returns the period type stored as the title button's tag by initViews or by a popup choice,
     * or "" when none was set. Callers treat "" as blank and skip the period-dependent loads.
     */
    private String getSelectedPeriodType() {
        Object typeValue = mBtnTitleRight.getTag();
        return typeValue != null ? String.valueOf(typeValue) : "";
    }

    /**
     * Confirmation dialog for abandoning the current check. Cancelable is off, so only its buttons
     * close it. Only the confirm button at position 0 acts.
     */
    private void showGiveUpDialog() {
        AlertView alertViewLogin = new AlertView(R.drawable.icon_alert_prompt, "提示", "是否放弃本次买单", "取消放弃", new String[]{"立即放弃"}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position != -1) {
                    switch (position) {
                        case 0:
                            // Noon mode always cancels the check by order id. The other mode first
                            // releases the table's coupons when the order carries any. Either way
                            // order must be set, and it always is whenever orderId is non-blank,
                            // because orderId is only ever copied from an order.
                            if (ShopInfoCache.isNoonType()) {
                                giveUpPresenter.giveUpCheck2(orderId, "1");
                            } else {
                                if (CollectionUtils.isNotEmpty(order.getCoupons())) {
                                    presenter.giveUpCheckByCoupon2(tableId);
                                } else {
                                    giveUpPresenter.giveUpCheck2(orderId, "1");
                                }
                            }
                            break;
                    }
                }
            }
        }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        });
        alertViewLogin.show();
    }

    /**
     * Syncs the badge with usedCoupons. When the list is empty it also closes the pending-coupons
     * dialog, so an emptied flow leaves no dialog on screen.
     */
    private void refreshCouponCount() {
        if (CollectionUtils.isNotEmpty(usedCoupons)) {
            mTvCouponNum.setVisibility(View.VISIBLE);
            mTvCouponNum.setText("" + usedCoupons.size());
        } else {
            if (usedCouponsDialog != null) {
                usedCouponsDialog.dismiss();
            }
            mTvCouponNum.setVisibility(View.GONE);
            mTvCouponNum.setText("");
        }
    }

    /**
     * Refreshes the header and grids after setmealList changes. The header switches from the add
     * button to a "selected N" line when either list is non-empty. For example, 2 specials and 1
     * set meal show 3.
     */
    private void refreshSetmealView() {
        setmealAdapter.notifyDataSetChanged();
        if (specialList.size() <= 0 && setmealList.size() <= 0) {
            mLlSpecialTitleNomal.setVisibility(View.VISIBLE);
            mLlSpecialTitleSelect.setVisibility(View.GONE);
            mBtnAddSpecial.setVisibility(View.VISIBLE);
        } else {
            mLlSpecialTitleNomal.setVisibility(View.GONE);
            mLlSpecialTitleSelect.setVisibility(View.VISIBLE);
            mBtnAddSpecial.setVisibility(View.GONE);
            int totalCount = specialList.size() + setmealList.size();
            mTvSpecialSelectNum.setText(String.format("已勾选%d个商品，点此查看", totalCount));
        }
        // This only toggles the set-meal grid. The special grid is handled by refreshSpecialView,
        // so both are called when both lists change.
        if (CollectionUtils.isNotEmpty(setmealList)) {
            mLlSpecial.setVisibility(View.VISIBLE);
            mGvSetmeal.setVisibility(View.VISIBLE);
        } else {
            mGvSetmeal.setVisibility(View.GONE);
        }

        // The divider between the two grids is shown only when both lists have items, and the
        // whole block is hidden when both are empty.
        if (specialList.size() > 0 && setmealList.size() > 0) {
            mVBorderStroke.setVisibility(View.VISIBLE);
        } else {
            mVBorderStroke.setVisibility(View.GONE);
        }
        if (CollectionUtils.isEmpty(specialList) && CollectionUtils.isEmpty(setmealList)) {
            mLlSpecial.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors refreshSetmealView for specialList. The header and divider logic is the same, so
     * whichever refresh runs last leaves a consistent header.
     */
    private void refreshSpecialView() {
        specialAdapter.notifyDataSetChanged();
        if (specialList.size() <= 0 && setmealList.size() <= 0) {
            mLlSpecialTitleNomal.setVisibility(View.VISIBLE);
            mLlSpecialTitleSelect.setVisibility(View.GONE);
            mBtnAddSpecial.setVisibility(View.VISIBLE);
        } else {
            mLlSpecialTitleNomal.setVisibility(View.GONE);
            mLlSpecialTitleSelect.setVisibility(View.VISIBLE);
            mBtnAddSpecial.setVisibility(View.GONE);
            int totalCount = specialList.size() + setmealList.size();
            mTvSpecialSelectNum.setText(String.format("已勾选%d个商品，点此查看", totalCount));
        }
        if (CollectionUtils.isNotEmpty(specialList)) {
            mLlSpecial.setVisibility(View.VISIBLE);
            mGvSpecial.setVisibility(View.VISIBLE);
        } else {
            mGvSpecial.setVisibility(View.GONE);
        }
        if (specialList.size() > 0 && setmealList.size() > 0) {
            mVBorderStroke.setVisibility(View.VISIBLE);
        } else {
            mVBorderStroke.setVisibility(View.GONE);
        }
        if (CollectionUtils.isEmpty(specialList) && CollectionUtils.isEmpty(setmealList)) {
            mLlSpecial.setVisibility(View.GONE);
        }
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_check;
    }

    /**
     * Returns null because bindOrderInfo sets the title text once the order is known.
     */
    @Override
    public String getTitleText() {
        return null;
    }


    /**
     * Shows the message and then closes, unlike showFailure, which leaves the screen open.
     */
    @Override
    public void showMessage(String msg) {
        showMsg(msg);
        ActivityStack.getInstance().removeActivity(activity);
    }

    @Override
    public void showFailure(String responseMsg) {
        showMsg(responseMsg);
    }

    /**
     * For a master staff member the order is handed to printing and the screen closes, but only
     * when order and orderId are both present; otherwise the screen stays open. Other staff see
     * the message, the order notification is removed and the screen closes.
     */
    @Override
    public void showNotice(String responseMsg) {
        if (StaffInfoStore.getInstance().isMaster()) {
            if (order != null && StringUtils.isNotBlank(orderId)) {
                EventBusHelper.getInstance().post(new EventPrintOrder(orderId));
                ActivityStack.getInstance().removeActivity(activity);
            }
        } else {
            showMsg(responseMsg);
            OrderNotifications.onRemoveOrder(order);
            ActivityStack.getInstance().removeActivity(activity);
        }
    }


    @Override
    public void showError(String msg) {
    }

    @Override
    public void showWarning(String msg) {
        showMsg(msg);
    }

    @Override
    public void showCleanPreAmountError(String msg) {
        showMsg(msg);
    }

    @Override
    public void showCodeConflict(String msg) {
        showTipDialog(msg);
    }

    @Override
    public void showSubmitError(String msg) {
        showTipDialog(msg);
    }

    @Override
    public void showUpdateError(String msg) {
        showTipDialog(msg);
    }

    /**
     * Posts a CHECK_STAFF_CANCEL pop event for this table. With an order it then cancels the
     * check, and onGiveUpSuccess closes the screen. Without an order it closes at once.
     */
    @Override
    public void showSubmitSuccess() {
        EventMainSinglePopData eventMainSinglePopData = new EventMainSinglePopData();
        eventMainSinglePopData.setTableId(tableId);
        eventMainSinglePopData.setOrderState(OrderState.CHECK_STAFF_CANCEL);
        EventBusHelper.getInstance().post(eventMainSinglePopData);
        if (StringUtils.isNotBlank(orderId)) {
            giveUpPresenter.giveUpCheck2(orderId, "1");
        } else {
            ActivityStack.getInstance().removeActivity(this);
        }
    }

    /**
     * Shared by showCouponPending and showCouponUsed. It marks the matching pending coupon "绑定失败"
     * by id and refreshes the dialog if it is showing. coupon must be non-null because its id is
     * read for each pending entry.
     */
    private void onBindCouponFail(String msg, Coupon coupon) {
        showMsg(msg);
        failedCouponCount += 1;
        for (Coupon pendingCoupon : pendingCoupons) {
            if (pendingCoupon != null && StringUtils.isNotBlank(coupon.getId()) && coupon.getId().equals(pendingCoupon.getId())) {
                pendingCoupon.setUsedType("绑定失败");
            }
        }
        if (usedCouponsDialog != null && usedCouponsDialog.isShowing()) {
            showPendingCouponsDialog();
        }

        // failedCouponCount was just incremented, so this check always passes here, and the
        // dialog's failure count is updated whenever the dialog is showing.
        if (failedCouponCount > 0) {
            if (usedCouponsDialog != null && usedCouponsDialog.isShowing()) {
                usedCouponsDialog.setCouponFaildNum(failedCouponCount);
            }
        }
    }

    /**
     * Same as onBindCouponFail but marks the coupon "自助失败". It is shared by showCouponFailed and
     * showCouponRejected.
     */
    private void onSelfCouponFail(String msg, Coupon coupon) {
        showMsg(msg);
        failedCouponCount += 1;
        for (Coupon pendingCoupon : pendingCoupons) {
            if (pendingCoupon != null && StringUtils.isNotBlank(coupon.getId()) && coupon.getId().equals(pendingCoupon.getId())) {
                pendingCoupon.setUsedType("自助失败");
            }
        }
        if (usedCouponsDialog != null && usedCouponsDialog.isShowing()) {
            showPendingCouponsDialog();
        }

        if (failedCouponCount > 0) {
            if (usedCouponsDialog != null && usedCouponsDialog.isShowing()) {
                usedCouponsDialog.setCouponFaildNum(failedCouponCount);
            }
        }
    }

    /**
     * Marks the order CHECK_BY_OTHER, moves it to the waiting notifications and closes the screen.
     */
    @Override
    public void showSuccess(String msg) {
        showMsg(msg);
        if (order != null) {
            order.setState(OrderState.CHECK_BY_OTHER.getCode());
            OrderNotifications.onOrderWait(order);
        }
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * Receives the order reloaded by loadCheckingOrder and replaces all order-derived fields. The
     * order may come from initViews with isLoad set or from onNewOrderPolled.
     */
    @Override
    public void showOrder(Order loadedOrder) {
        order = loadedOrder;
        if (order != null) {
            orderId = order.getOrderId();
            tableNo = order.getTableNo();
            tableId = order.getTableId();
            userId = order.getUserId();

            // Fills tableId from tableNo, or tableNo from tableId, through the CmppApp table
            // cache, in the same way initViews does. When both are blank, both stay blank.
            if (StringUtils.isBlank(tableId) && StringUtils.isNotBlank(tableNo)) {
                TableResultItem tableItem = CmppApp.getInstance().getTableItemByNo(tableNo);
                if (tableItem != null) {
                    tableId = tableItem.getId();
                }
            }

            if (StringUtils.isBlank(tableNo) && StringUtils.isNotBlank(tableId)) {
                TableResultItem tableItem = CmppApp.getInstance().getTableItemById(tableId);
                if (tableItem != null) {
                    tableNo = tableItem.getNo();
                }
            }

            gradeId = order.getGradeId();

            // Online orders show the customer panel. Offline orders show the empty panel with the
            // scan and phone-entry options.
            if (loadedOrder.isOnline()) {
                mLlUserEmpty.setVisibility(View.GONE);
                mLlUserData.setVisibility(View.VISIBLE);
            } else {
                mLlUserEmpty.setVisibility(View.VISIBLE);
                mLlUserData.setVisibility(View.GONE);
            }

            bindUserInfo("url", order.getGradeName(), order.getNickName(),
                    order.getUserPhone());

            bindOrderInfo(order);

            // load special and setmeal menu
            reloadSpecials();

            // The per-user non-participating lookup runs only when no global setting exists and
            // both a user and a period are known. Its answer arrives in showNonParticipate.
            if (StringUtils.isBlank(nonParticipateSetting)) {
                String timePeriodType = getSelectedPeriodType();
                if (StringUtils.isNotBlank(userId) && StringUtils.isNotBlank(timePeriodType)) {
                    presenter.loadNonParticipateData(userId, timePeriodType);
                }
            }
        }
    }

    @Override
    public void showOrderStatusError(String msg) {
        showMsg(msg);
        ActivityStack.getInstance().removeActivity(activity);
    }

    /**
     * Takes over the given order as an offline order in CALC_OVER state, announces it, opens
     * CheckPayActivity for it and closes this screen. A null order does nothing.
     */
    @Override
    public void showOrder2(Order loadedOrder) {
        if (loadedOrder != null) {
            order = loadedOrder;
            orderId = order.getOrderId();
            loadedOrder.setOnline(false);
            loadedOrder.setState(OrderState.CALC_OVER.getCode());

            OrderNotifications.onNewOrder(order);
            startActivity(CheckPayActivity.createIntent(context, loadedOrder));
            ActivityStack.getInstance().removeActivity(activity);
        }
    }

    /**
     * Clears both selections, so any earlier choices are lost whenever the period, customer or
     * activities change. It then checks which specials and set meals are available for the current
     * period and grade. Those results only decide whether the section is visible; the selection
     * lists stay empty until the selector returns.
     */
    public void reloadSpecials() {
        specialList.clear();
        setmealList.clear();
        refreshSpecialView();
        refreshSetmealView();

        String timePeriodType = getSelectedPeriodType();
        List<Special> specials = null;
        List<Special> setmeals = null;

        //如果选择器时间段正确
        if (StringUtils.isNotBlank(timePeriodType)) {
            List<Special> availableSpecials = ActivityHelper.getAvailableSpecialDishes(timePeriodType, gradeId);
            if (CollectionUtils.isNotEmpty(availableSpecials)) {
                specials = new ArrayList<>();
                specials.addAll(availableSpecials);
            }

            List<Special> availableSetmeals = ActivityHelper.getAvailableSetmealDishes(timePeriodType, gradeId);
            if (CollectionUtils.isNotEmpty(availableSetmeals)) {
                setmeals = new ArrayList<>();
                setmeals.addAll(availableSetmeals);
            }
        }

        //如果特价菜和套餐都为空则隐藏
        if (CollectionUtils.isNotEmpty(specials) || CollectionUtils.isNotEmpty(setmeals)) {
            mLlSpecialContent.setVisibility(View.VISIBLE);
        } else {
            mLlSpecialContent.setVisibility(View.GONE);
        }
    }

    /**
     * Reply to a customer lookup by scanned code. It binds the customer and builds or updates the
     * order with the customer's order id, category "911", online state and CHECK_SCAN_USER_QRCODE
     * state. The local orderId shadows the field; the field is set from order afterwards.
     */
    @Override
    public void showCustomerDetail(Customer customer) {
        if (customer != null) {
            String orderId = customer.getOrderId();
            userId = customer.getId();

            // Noon mode hides the back arrow and turns off the default window setup, as
            // bindOrderInfo does.
            if (ShopInfoCache.isNoonType()) {
                titleLayout.hideTitleBack();
                defaultWindowSetup = false;
            }


            mLlUserEmpty.setVisibility(View.GONE);
            mLlUserData.setVisibility(View.VISIBLE);

            bindUserInfo(customer.getAvatarUrl(), customer.getMemberGradeName(),
                    customer.getNickname(), customer.getPhone());

            gradeId = customer.getMemberGradeId();

            // load special and setmeal menu
            reloadSpecials();

            if (order == null) {
                order = new Order();
            }
            order.setUserId(userId);
            order.setOrderId(orderId);
            order.setCategory("911");
            order.setOnline(true);
            order.setState(OrderState.CHECK_SCAN_USER_QRCODE.getCode());
            this.orderId = order.getOrderId();

            // Announces the order as new after its fields are set, so listeners see the customer's
            // order id and state.
            OrderNotifications.onNewOrder(order);

            if (StringUtils.isBlank(nonParticipateSetting)) {
                String timePeriodType = getSelectedPeriodType();
                if (StringUtils.isNotBlank(userId) && StringUtils.isNotBlank(timePeriodType)) {
                    presenter.loadNonParticipateData(userId, timePeriodType);
                }
            }

        }
    }

    /**
     * Like showCustomerDetail, but only binds the customer and reloads specials. order and orderId
     * are left untouched.
     */
    @Override
    public void showCustomer(Customer customer) {
        if (customer != null) {
            mLlUserEmpty.setVisibility(View.GONE);
            mLlUserData.setVisibility(View.VISIBLE);

            bindUserInfo(customer.getAvatarUrl(), customer.getMemberGradeName(),
                    customer.getNickname(), customer.getPhone());

            gradeId = customer.getMemberGradeId();
            userId = customer.getId();
            // load special and setmeal menu
            reloadSpecials();

            if (StringUtils.isBlank(nonParticipateSetting)) {
                String timePeriodType = getSelectedPeriodType();
                if (StringUtils.isNotBlank(userId) && StringUtils.isNotBlank(timePeriodType)) {
                    presenter.loadNonParticipateData(userId, timePeriodType);
                }
            }
        }
    }

    @OnClick({R.id.ll_hide_keyboard_area, R.id.id_02d4})
    public void hideKeyBoard(View view) {
        KeyboardUtils.hideKeyboard(activity);
    }


    /**
     * Empties the pending list before asking for camera permission with code 17, so scanned
     * coupons start a fresh batch.
     */
    @OnClick({R.id.ll_scan_user_code})
    public void scanUserOrCouponCode(View view) {
        if (CollectionUtils.isNotEmpty(pendingCoupons)) {
            pendingCoupons.clear();
        }
        requestCameraPermission(17);
    }

    //使用优惠券
    @OnClick(R.id.ll_use_coupon)
    public void useCoupon(View view) {
        if (CollectionUtils.isNotEmpty(pendingCoupons)) {
            pendingCoupons.clear();
        }
        showUseCouponDialog();
    }

    /**
     * Opens the used-coupons list after clearing pending coupons.
     */
    @OnClick(R.id.tv_coupon_num)
    public void usedCoupons(View view) {
        if (CollectionUtils.isNotEmpty(pendingCoupons)) {
            pendingCoupons.clear();
        }
        openUsedCouponsDialog();
    }

    @OnClick(R.id.ll_input_user_phone)
    public void inputUserPhone(View view) {
        // Request code 3; onActivityResult reads the phone extra and loads the customer by phone.
        startActivityForResult(CustomerByPhoneActivity.createIntent(context), 3);
    }

    @OnClick(R.id.btn_add_special)
    public void addSpecial(View view) {
        openSpecialSelector(false);
    }

    @OnClick({R.id.id_063c, R.id.ll_special_title_select})
    public void showSelectedSpecials() {
        openSpecialSelector(true);
    }

    /**
     * Opens SelectSpecialActivity with the available specials and set meals for the current period
     * and grade, plus the current selections. Request code 4 returns the new selections, which
     * replace the lists in onActivityResult. showSelected picks which view the selector opens
     * with.
     */
    private void openSpecialSelector(boolean showSelected) {
        List<Special> setmeals = ActivityHelper.getAvailableSetmealDishes(getSelectedPeriodType(), gradeId);
        List<Special> specials = ActivityHelper.getAvailableSpecialDishes(getSelectedPeriodType(), gradeId);
        KeyboardUtils.hideKeyboard(this);
        startActivityForResult(SelectSpecialActivity.createIntent(context, setmeals, setmealList, specials, specialList, showSelected), 4);
    }

    /**
     * Coupon code dialog, built once. Its confirm button empties the field before calling
     * loadCoupon, so a reopened dialog starts blank. The answer arrives in showCouponDetail. Its
     * scan button requests the camera with code 18.
     */
    public void showUseCouponDialog() {
        if (useCouponDialog == null) {
            useCouponDialog = new UseCouponDialog(this);
            useCouponDialog.setCanceledOnTouchOutside(false);
            EditText et_coupon_code = useCouponDialog.getEt_coupon_code();
            useCouponDialog.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_validate_coupon_code:
                            String couponId = getTrimmedText(et_coupon_code);
                            et_coupon_code.setText("");
                            presenter.loadCoupon(couponId);
                            break;
                        case R.id.ll_dialog_scan_coupon_code:
                            KeyboardUtils.hideKeyboard(useCouponDialog);
                            requestCameraPermission(18);
                            break;
                    }
                }
            });
        }
        if (!useCouponDialog.isShowing()) {
            useCouponDialog.show();
        }
    }

    /**
     * Builds the pending-coupons dialog once. Each call hands it pendingCoupons again and shows it
     * if hidden, so callers also use this method to refresh the dialog after the list changes.
     */
    public void showPendingCouponsDialog() {
        if (usedCouponsDialog == null) {
            usedCouponsDialog = new UsedCouponsDialog(context, new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Guards against a tap on a row the list no longer holds, for example after an
                    // event removed a coupon while the dialog was open.
                    if (position >= pendingCoupons.size()) {
                        showMsg("越界了---position---" + position + "---size---" + pendingCoupons.size());
                        return;
                    }
                    Coupon coupon = pendingCoupons.get(position);
                    if (couponInfoDialogFragment == null) {
                        couponInfoDialogFragment = new CouponInfoDialogFragment();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("coupon", coupon);
                    // Outside noon mode the info fragment also receives the table id, which it
                    // needs for table-bound coupons.
                    if (!ShopInfoCache.isNoonType()) {
                        bundle.putSerializable("tableId", tableId);
                    }
                    couponInfoDialogFragment.setArguments(bundle);
                    couponInfoDialogFragment.show(((Activity) context).getFragmentManager(), "couponInfoFragment");
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }

            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String timePeriodType = getSelectedPeriodType();
                    switch (v.getId()) {
                        // Confirm button. Both counters are reset, then each pending coupon is
                        // sent on its own: write-off in noon mode, bindCoupon with the flag true
                        // otherwise. Results therefore arrive one per coupon and are tallied by
                        // the success and failure callbacks. With nothing pending the dialog
                        // simply closes.
                        case R.id.tv_used_coupons_verify:
                            successCouponCount = 0;
                            failedCouponCount = 0;
                            if (ShopInfoCache.isNoonType()) {
                                if (CollectionUtils.isNotEmpty(pendingCoupons)) {
                                    for (Coupon coupon : pendingCoupons) {
                                        presenter.writeOffCoupon(coupon, timePeriodType);
                                    }
                                } else {
                                    usedCouponsDialog.dismiss();
                                }
                            } else {
                                if (CollectionUtils.isNotEmpty(pendingCoupons)) {
                                    for (Coupon coupon : pendingCoupons) {
                                        presenter.bindCoupon(coupon, tableNo, timePeriodType, true);
                                    }
                                } else {
                                    usedCouponsDialog.dismiss();
                                }
                            }
                            break;
                        // Pay button. In noon mode it accepts the whole batch locally with no
                        // server call. In the other mode it binds each coupon with the flag false.
                        case R.id.tv_used_coupons_pay:
                            successCouponCount = 0;
                            failedCouponCount = 0;
                            if (ShopInfoCache.isNoonType()) {
                                // Every coupon in usedCoupons is marked "绑定成功", including ones
                                // accepted earlier.
                                usedCoupons.addAll(pendingCoupons);
                                for (Coupon coupon : usedCoupons) {
                                    coupon.setUsedType("绑定成功");
                                }
                                if (order != null) {
                                    order.setCoupons(usedCoupons);
                                }
                                if (usedCouponsDialog != null && usedCouponsDialog.isShowing()) {
                                    showPendingCouponsDialog();
                                }
                                refreshCouponCount();
                                // The pending list is cleared before the emptiness check, so that
                                // check always passes. The success message is shown and the dialog
                                // closes after 1000 ms.
                                pendingCoupons.clear();
                                if (CollectionUtils.isEmpty(pendingCoupons)) {
                                    showMsg("核销成功");
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (usedCouponsDialog != null && usedCouponsDialog.isShowing()) {
                                                usedCouponsDialog.dismiss();
                                            }
                                        }
                                    }, 1000);
                                }
                            } else {
                                if (CollectionUtils.isNotEmpty(pendingCoupons)) {
                                    for (Coupon coupon : pendingCoupons) {
                                        presenter.bindCoupon(coupon, tableNo, timePeriodType, false);
                                    }
                                } else {
                                    usedCouponsDialog.dismiss();
                                }

                            }
                            break;
                        // The scan row in this dialog opens the coupon-code dialog.
                        case R.id.ll_dialog_scan_coupon_code:
                            showUseCouponDialog();
                            break;
                    }
                }
            });
            usedCouponsDialog.setCanceledOnTouchOutside(false);
        }
        usedCouponsDialog.setCoupons(pendingCoupons);
        if (!usedCouponsDialog.isShowing()) {
            usedCouponsDialog.show();
        }
    }

    /**
     * Deletes the table's stored pre-amount. It runs only when one was loaded and the table is
     * known; clearResults empties the fields on success.
     */
    @OnClick(R.id.ll_clean_amount)
    public void doCleanPreAmount(View view) {
        KeyboardUtils.hideKeyboard(activity);
        if (preAmountData != null && StringUtils.isNotBlank(tableId)) {
            presenter.cleanPreAmount2(tableId);
        }
    }

    /**
     * Posts the amounts as a pre-amount for the table without finishing the check. Values go
     * through String.valueOf(double), so an input of 88 is sent as "88.0" and a blank
     * non-participating field as "0.0".
     */
    @OnClick(R.id.ll_post_amount)
    public void doPostPreAmount(View view) {
        KeyboardUtils.hideKeyboard(activity);
        if (!checkAmountInput(mEtAmount)) {
            return;
        }
        double amount = NumberUtils.parseDoubleOrZero(getTrimmedText(mEtAmount));
        double nonpart = NumberUtils.parseDoubleOrZero(getTrimmedText(mEtNonpartAmount));
        if (StringUtils.isNotBlank(tableId)) {
            presenter.postPreAmount2(tableId, String.valueOf(amount), String.valueOf(nonpart));
        }
    }

    /**
     * Fills the amount fields only with non-blank values, so a missing part keeps whatever is
     * already typed. The delete button is shown whenever data exists.
     */
    @Override
    public void showPreAmount(PreAmountData preAmountData) {
        this.preAmountData = preAmountData;
        if (this.preAmountData != null) {
            String amount = this.preAmountData.getAmount();
            String partAmount = this.preAmountData.getNonParticationAmount();

            if (StringUtils.isNotBlank(amount)) {
                mEtAmount.setText(amount);
            }

            if (StringUtils.isNotBlank(partAmount)) {
                mEtNonpartAmount.setText(partAmount);
            }
            mLlCleanAmount.setVisibility(View.VISIBLE);
        } else {
            mLlCleanAmount.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPreAmountEmpty() {
        mLlCleanAmount.setVisibility(View.GONE);
    }

    @Override
    public void showPreAmountError(String msg) {
    }

    /**
     * Confirms the amount was submitted and closes the screen.
     */
    @Override
    public void showEmptyState() {
        showMsg("金额提交成功");
        ActivityStack.getInstance().removeActivity(activity);
    }


    /**
     * Handles a new check request for a table from a push or a poll. Duplicate ids are dropped
     * through lastOrderId. It acts only while an activity of the app is resumed and the table is
     * this screen's table; then it hides the order tip and, for a different order, reloads it. For
     * example, polling that returns order X for this table twice loads X once. orderId must be
     * non-null because equals is called on it.
     */
    private void onNewOrderPolled(String tableId, String orderId, String category) {
        if (!orderId.equals(lastOrderId)) {
            // lastOrderId is updated before the table check, so an id first seen for another
            // table, or while paused, is not acted on later.
            lastOrderId = orderId;
            if (CmppApp.getInstance().isActivityResumed() && tableId.equals(this.tableId)) {
                EventBusHelper.getInstance().post(new EventHideOrderTip());
                if (!orderId.equals(this.orderId)) {
                    // Category "911" orders are reloaded without the alert.
                    if (!"911".equals(category)) {
                        showAlertWithButton("提示", "当前桌台收到新买单请求，买单信息已更新", "确定");
                    }
                    LogUtil.logMessage("loadNewOrder---" + DateUtils.formatNowDash());
                    orderPollingPresenter.loadCheckingOrder(orderId);
                }
            }
        }
    }

    @OnClick(R.id.btn_give_up)
    public void giveupOrder(View view) {
        handleGiveUp();
    }

    /**
     * Toggles the period popup. The expanded arrow icon is set here, and the dismiss listener from
     * onAfterCreate puts the collapsed icon back.
     */
    @OnClick(R.id.btn_title_right)
    public void selectTimePeriod(View view) {
        if (timePeriodPopup != null && timePeriodPopup.isShowing()) {
            timePeriodPopup.dismiss();
        } else {
            KeyboardUtils.hideKeyboard(activity);
            Drawable topDrawable = getResources().getDrawable(R.mipmap.ic_time_period_expanded);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            mBtnTitleRight.setCompoundDrawables(null, null, topDrawable, null);
            if (timePeriodPopup != null) {
                timePeriodPopup.showAsDropDown(view);
            }
        }
    }

    /**
     * Validates and builds the check. Each set meal and special adds its limit once per count to
     * the total. For example, amount 200, non-participating 20, a set meal with limit 60 and count
     * 2, and a special with limit 30 and count 1 give 20+120+30=170, which passes; an amount of
     * 150 would stop with the tip dialog.
     */
    @OnClick(R.id.btn_finish)
    public void submitOrder(View view) {
        // Double taps are ignored, so one press cannot submit the check twice.
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }

        // 校验是否输入金额
        if (!checkAmountInput(mEtAmount)) {
            return;
        }
        double amount = NumberUtils.parseDoubleOrZero(getTrimmedText(mEtAmount));
        double nonpart = NumberUtils.parseDoubleOrZero(getTrimmedText(mEtNonpartAmount));
        String timePeriodType = getSelectedPeriodType();

        //套餐列表
        Map<String, Integer> setmealMap = new HashMap<>();
        double setmealTotalAmount = 0;
        if (CollectionUtils.isNotEmpty(setmealList)) {
            for (Special special : setmealList) {
                if (special != null && StringUtils.isNotBlank(special.getCode())) {
                    int count = special.getCount();
                    // Maps are keyed by code, so two entries with the same code keep only the
                    // later count, while both still add to the total. A count of 0 is still sent
                    // in the map.
                    setmealMap.put(special.getCode(), count);
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            setmealTotalAmount += special.getLimit();
                        }
                    }
                }
            }
        }

        //特价菜列表
        Map<String, Integer> specialMap = new HashMap<>();
        double specialTotalAmount = 0;
        if (CollectionUtils.isNotEmpty(specialList)) {
            for (Special special : specialList) {
                if (special != null && StringUtils.isNotBlank(special.getCode())) {
                    int count = special.getCount();
                    specialMap.put(special.getCode(), count);
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            specialTotalAmount += special.getLimit();
                        }
                    }
                }
            }
        }

        //前端校验
        if (amount < nonpart + specialTotalAmount + setmealTotalAmount) {
            showTipDialog("总金额不能小于非参与活动金额加上特价菜的金额加上套餐的金额");
            return;
        }
        // checkData is rebuilt only after validation passes, so a failed attempt leaves the
        // previous object in place.
        checkData = new CheckData();
        if (CollectionUtils.isNotEmpty(specialMap)) {
            checkData.setSpecialMap(specialMap);
        }

        if (CollectionUtils.isNotEmpty(setmealMap)) {
            checkData.setMeals(setmealMap);
        }

        // Amounts are stored as formatted doubles, for example "88.0", and showCheckResultNone
        // copies these strings into the order.
        checkData.setAmount(String.valueOf(amount));
        checkData.setNonParticationAmount(String.valueOf(nonpart));
        if (StringUtils.isNotBlank(timePeriodType)) {
            checkData.setPeriod(timePeriodType);
        }
        sendCheckData();
    }

    /**
     * Reply after a submit. It copies the submitted amounts from checkData into the order, marks
     * it online and CALC_OVER, and hands it to WaitActivity before closing. Specials are rebuilt
     * from the special map's codes only, so their counts are not carried. order and checkData must
     * both be set at this point.
     */
    @Override
    public void showCheckResultNone() {
        order.setOnline(true);
        order.setState(OrderState.CALC_OVER.getCode());
        order.setAmount(checkData.getAmount());
        order.setNonpartAmount(checkData.getNonParticationAmount());
        if (StringUtils.isNotBlank(tableNo)) {
            order.setTableNo(tableNo);
        }

        Map<String, Integer> specialMap = checkData.getSpecialMap();
        if (CollectionUtils.isNotEmpty(specialMap)) {
            List<Special> specials = new ArrayList<>();
            for (Map.Entry<String, Integer> entry : specialMap.entrySet()) {
                Special special = new Special();
                special.setCode(entry.getKey());
                specials.add(special);
            }
            order.setSpecials(specials);
        }

        // update waiting order
        OrderNotifications.onOrderWait(order);

        // start waiting activity
        startActivity(WaitActivity.createIntent(context, order));
        ActivityStack.getInstance().removeActivity(activity);
    }

    /**
     * When defaultWindowSetup is false it returns false without calling the base setup.
     */
    @Override
    protected boolean setupWindow() {
        if (!defaultWindowSetup) {
            return defaultWindowSetup;
        }
        return super.setupWindow();
    }

    /**
     * A give-up error still removes the order notification and closes the screen, the same as a
     * successful give-up.
     */
    @Override
    public void showGiveUpBusinessError(String msg) {
        OrderNotifications.onRemoveOrder(order);
        ActivityStack.getInstance().removeActivity(activity);
    }

    /**
     * Treated like a business error: the order is dropped and the screen closes.
     */
    @Override
    public void showGiveUpPhysicalError(String msg) {
        OrderNotifications.onRemoveOrder(order);
        ActivityStack.getInstance().removeActivity(activity);
    }

    @Override
    public void showCustomerError(String msg) {
        showMsg(msg);
    }

    /**
     * A missing order is treated as already given up.
     */
    @Override
    public void showGiveUpNotFound(String msg) {
        OrderNotifications.onRemoveOrder(order);
        ActivityStack.getInstance().removeActivity(activity);
    }

    /**
     * Coupon-state replies: the pending and used states go through onBindCouponFail, while the
     * failed and rejected states below go through onSelfCouponFail, which differ only in the label
     * they set.
     */
    @Override
    public void showCouponPending(String msg, Coupon coupon) {
        onBindCouponFail(msg, coupon);
    }

    @Override
    public void showCouponUsed(String msg, Coupon coupon) {
        onBindCouponFail(msg, coupon);
    }

    @Override
    public void showCouponFailed(String msg, Coupon coupon) {
        onSelfCouponFail(msg, coupon);
    }

    @Override
    public void showCouponRejected(String msg, Coupon coupon) {
        onSelfCouponFail(msg, coupon);
    }


    /**
     * The message is ignored; only the forced-update event is posted.
     */
    @Override
    public void loadMandatoryUpdate(String msg) {
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void showGiveUpError(String msg) {
        showMsg(msg);
    }

    @Override
    public void loadGiveUpByPhysicalCouponFail(String msg) {
        showMsg(msg);
    }


    @Override
    public void showGiveUpCheckError(String msg) {
        showMsg(msg);
    }

    @Override
    public void showActivateError(String msg) {
        showMsg(msg);
    }

    /**
     * Clears local coupons so nothing carries over, removes the order notification and closes.
     */
    @Override
    public void onGiveUpSuccess() {
        usedCoupons.clear();
        OrderNotifications.onRemoveOrder(order);
        ActivityStack.getInstance().removeActivity(activity);
    }

    @Override
    public void onGiveUpOrderNotFound() {
        OrderNotifications.onRemoveOrder(order);
        ActivityStack.getInstance().removeActivity(activity);
    }

    /**
     * Success reply for doCleanPreAmount. It empties both amount fields and hides the delete
     * button.
     */
    @Override
    public void clearResults() {
        showMsg("金额删除成功");
        mEtAmount.setText("");
        mEtNonpartAmount.setText("");
        mLlCleanAmount.setVisibility(View.GONE);
    }

    @Override
    public void loadGiveUpByPhysicalCouponNoCancel(String msg) {
        showMsg(msg);
    }


    /**
     * Broadcasts the released coupon with this screen's table id. onEventGiveupUesdCoupon handles
     * this event type and removes the coupon from the lists.
     */
    @Override
    public void loadGiveUpByPhysicalCouponSuccess(String couponId) {
        EventBusHelper.getInstance().post(new EventGiveupUsedCoupon(this.tableId, couponId));
    }


    /**
     * Push event for a table. The event's user id stays local to the event. 500002
     * goes through onNewOrderPolled for its table. 500056 closes this screen when it names the
     * order on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCheck(EventCheck eventCheck) {
        // Reads the push fields. The switch below uses only the table id, order id and category.
        String diningTableId = eventCheck.getDiningTableId();
        String orderId = eventCheck.getOrderId();
        String userId = eventCheck.getUserId();
        String category = eventCheck.getCategory();

        Order order = new Order();
        order.setOrderId(orderId);
        order.setTableId(diningTableId);
        order.setUserId(userId);
        order.setCategory(category);

        if (!TextUtils.isEmpty(diningTableId)) {
            TableResultItem tableItem = CmppApp.getInstance().getTableItemById(diningTableId);
            if (tableItem != null) {
                String tableNo = tableItem.getNo();
                if (StringUtils.isNotBlank(tableNo)) {
                    order.setTableNo(tableNo);
                }
            }
        }

        switch (eventCheck.getType()) {
            // Only a push that carries a table id reaches onNewOrderPolled.
            case "500002":
                if (StringUtils.isNotBlank(diningTableId)) {
                    onNewOrderPolled(diningTableId, orderId, category);
                }
                break;
            // Needs the event's orderId to be non-null when an order is loaded.
            case "500056":
                // Closes this screen only when the pushed order id matches the order currently
                // shown; with no order loaded, nothing happens.
                String currentOrderId = this.order != null ? this.order.getOrderId() : null;
                if (StringUtils.isNotBlank(currentOrderId) && orderId.equals(currentOrderId)) {
                    ActivityStack.getInstance().removeActivity(this);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOrderPolling(EventOrderPolling eventOrderPolling) {
    }

    /**
     * Releases a physical coupon for this screen's table. The answer comes back in
     * loadGiveUpByPhysicalCouponSuccess, NoCancel or Fail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGiveupCouponByTableId(EventGiveupCouponByTableId event) {
        String couponId = event.getCouponId();
        couponGiveUpPresenter.giveUpPhysicalCoupon(couponId, tableId);
    }

    /**
     * Removes a released coupon from the local lists. In noon mode it checks pending and then used
     * coupons. In the other mode it checks only used coupons, and only when the event's table is
     * this screen's table, so tableId must be non-null there. Each scan compares getId() with
     * equals, so coupon ids must be non-null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGiveupUesdCoupon(EventGiveupUsedCoupon data) {
        String couponId = data.getCouponId();

        if (ShopInfoCache.isNoonType()) {
            //移除待核销优惠券
            if (CollectionUtils.isNotEmpty(pendingCoupons)) {
                for (Coupon coupon : pendingCoupons) {
                    if (coupon != null && coupon.getId().equals(couponId)) {
                        // The loop breaks right after the remove because continuing a for-each
                        // over an ArrayList after a structural change throws
                        // ConcurrentModificationException. Only the first match is removed.
                        pendingCoupons.remove(coupon);
                        break;
                    }
                }
                // This block runs after a pending removal but refreshes the display from
                // usedCoupons, so the badge and used dialog stay in step even when the removed
                // coupon was only pending.
                if (showUsedCouponsDialog != null && showUsedCouponsDialog.isShowing()) {
                    showUsedCouponsDialog.setCoupons(usedCoupons);
                }
                if (CollectionUtils.isNotEmpty(usedCoupons)) {
                    mTvCouponNum.setVisibility(View.VISIBLE);
                    mTvCouponNum.setText("" + usedCoupons.size());
                } else {
                    if (showUsedCouponsDialog != null) {
                        showUsedCouponsDialog.dismiss();
                    }
                    mTvCouponNum.setVisibility(View.GONE);
                    mTvCouponNum.setText("");
                }
            }
            //移除已核销优惠券
            if (CollectionUtils.isNotEmpty(usedCoupons)) {
                for (Coupon coupon : usedCoupons) {
                    if (coupon != null && coupon.getId().equals(couponId)) {
                        usedCoupons.remove(coupon);
                        break;
                    }
                }
                if (showUsedCouponsDialog != null && showUsedCouponsDialog.isShowing()) {
                    showUsedCouponsDialog.setCoupons(usedCoupons);
                }
                if (CollectionUtils.isNotEmpty(usedCoupons)) {
                    mTvCouponNum.setVisibility(View.VISIBLE);
                    mTvCouponNum.setText("" + usedCoupons.size());
                } else {
                    if (showUsedCouponsDialog != null) {
                        showUsedCouponsDialog.dismiss();
                    }
                    mTvCouponNum.setVisibility(View.GONE);
                    mTvCouponNum.setText("");
                }
            }
        } else {
            String couponTableId = data.getTableId();

            // Events for another table are ignored, so two check screens on different tables do
            // not interfere.
            if (tableId.equals(couponTableId) && CollectionUtils.isNotEmpty(usedCoupons)) {
                for (Coupon coupon : usedCoupons) {
                    if (coupon != null && coupon.getId().equals(couponId)) {
                        usedCoupons.remove(coupon);
                        break;
                    }
                }

                if (showUsedCouponsDialog != null && showUsedCouponsDialog.isShowing()) {
                    showUsedCouponsDialog.setCoupons(usedCoupons);
                }

                if (CollectionUtils.isNotEmpty(usedCoupons)) {
                    mTvCouponNum.setVisibility(View.VISIBLE);
                    mTvCouponNum.setText("" + usedCoupons.size());
                } else {
                    if (showUsedCouponsDialog != null) {
                        showUsedCouponsDialog.dismiss();
                    }
                    mTvCouponNum.setVisibility(View.GONE);
                    mTvCouponNum.setText("");
                }

            }
        }
    }

    /**
     * Removes a coupon the staff gave up, choosing the list by the event's usage label. Noon mode
     * with stage "102" handles pending coupons for "待核销" and "自助失败" and used coupons for "绑定成功".
     * Noon mode otherwise removes from used coupons whatever the label is. usedType must be
     * non-null, because a Java switch on a null String throws NullPointerException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGiveupCoupon(EventGiveupCoupon data) {
        String couponId = data.getCouponId();
        String usedType = data.getUseType();

        if (ShopInfoCache.isNoonType()) {
            if ("102".equals(ShopInfoCache.getCheckStageType2())) {
                switch (usedType) {
                    case "待核销":
                        //移除待核销优惠券
                        if (CollectionUtils.isNotEmpty(pendingCoupons)) {
                            for (Coupon coupon : pendingCoupons) {
                                if (coupon != null && coupon.getId().equals(couponId)) {
                                    pendingCoupons.remove(coupon);
                                    break;
                                }
                            }
                            // showPendingCouponsDialog re-sets the pending list on the dialog and shows
                            // the dialog again if it was hidden.
                            showPendingCouponsDialog();
                            refreshCouponCount();
                        }
                        break;
                    case "自助失败":
                        if (CollectionUtils.isNotEmpty(pendingCoupons)) {
                            for (Coupon coupon : pendingCoupons) {
                                if (coupon != null && coupon.getId().equals(couponId)) {
                                    pendingCoupons.remove(coupon);
                                    break;
                                }
                            }
                            showPendingCouponsDialog();
                            refreshCouponCount();
                        }
                        break;
                    case "绑定成功":
                        //移除已核销优惠券
                        if (CollectionUtils.isNotEmpty(usedCoupons)) {
                            for (Coupon coupon : usedCoupons) {
                                if (coupon != null && coupon.getId().equals(couponId)) {
                                    usedCoupons.remove(coupon);
                                    break;
                                }
                            }
                            // Even for a used coupon, showPendingCouponsDialog is called, so the
                            // pending dialog is reopened with the current pending list.
                            showPendingCouponsDialog();
                            refreshCouponCount();
                        }
                        break;
                    default:
                        break;
                }
            } else {
                //移除已核销优惠券
                if (CollectionUtils.isNotEmpty(usedCoupons)) {
                    for (Coupon coupon : usedCoupons) {
                        if (coupon != null && coupon.getId().equals(couponId)) {
                            usedCoupons.remove(coupon);
                            break;
                        }
                    }
                    showPendingCouponsDialog();
                    refreshCouponCount();
                }
            }

        } else {
            // In the other mode, when neither setting is "102", pending coupons are removed for
            // "待核销" and "绑定失败" and used coupons for "绑定成功"; "自助失败" is ignored. When either setting
            // is "102", "自助失败" is also handled as a pending removal.
            if (!"102".equals(ShopInfoCache.getCheckStageType2()) && !"102".equals(ShopInfoCache.getCheckTableType2())) {
                switch (usedType) {
                    case "待核销":
                        if (CollectionUtils.isNotEmpty(pendingCoupons)) {
                            for (Coupon coupon : pendingCoupons) {
                                if (coupon != null && coupon.getId().equals(couponId)) {
                                    pendingCoupons.remove(coupon);
                                    break;
                                }
                            }
                            showPendingCouponsDialog();
                            // After a pending removal, an empty pending list also closes the
                            // dialog that showPendingCouponsDialog has just reopened.
                            if (CollectionUtils.isEmpty(pendingCoupons)) {
                                if (usedCouponsDialog != null) {
                                    usedCouponsDialog.dismiss();
                                }
                            }
                        }
                        break;
                    case "绑定成功":
                        if (CollectionUtils.isNotEmpty(usedCoupons)) {
                            for (Coupon coupon : usedCoupons) {
                                if (coupon != null && coupon.getId().equals(couponId)) {
                                    usedCoupons.remove(coupon);
                                    break;
                                }
                            }
                            showPendingCouponsDialog();
                            refreshCouponCount();
                        }
                        break;
                    case "绑定失败":
                        if (CollectionUtils.isNotEmpty(pendingCoupons)) {
                            for (Coupon coupon : pendingCoupons) {
                                if (coupon != null && coupon.getId().equals(couponId)) {
                                    pendingCoupons.remove(coupon);
                                    break;
                                }
                            }
                            showPendingCouponsDialog();
                            if (CollectionUtils.isEmpty(pendingCoupons)) {
                                if (usedCouponsDialog != null) {
                                    usedCouponsDialog.dismiss();
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            } else {
                switch (usedType) {
                    case "待核销":
                        if (CollectionUtils.isNotEmpty(pendingCoupons)) {
                            for (Coupon coupon : pendingCoupons) {
                                if (coupon != null && coupon.getId().equals(couponId)) {
                                    pendingCoupons.remove(coupon);
                                    break;
                                }
                            }
                            showPendingCouponsDialog();
                            if (CollectionUtils.isEmpty(pendingCoupons)) {
                                if (usedCouponsDialog != null) {
                                    usedCouponsDialog.dismiss();
                                }
                            }
                        }
                        break;
                    case "自助失败":
                        if (CollectionUtils.isNotEmpty(pendingCoupons)) {
                            for (Coupon coupon : pendingCoupons) {
                                if (coupon != null && coupon.getId().equals(couponId)) {
                                    pendingCoupons.remove(coupon);
                                    break;
                                }
                            }
                            showPendingCouponsDialog();
                            if (CollectionUtils.isEmpty(pendingCoupons)) {
                                if (usedCouponsDialog != null) {
                                    usedCouponsDialog.dismiss();
                                }
                            }
                        }
                        break;
                    case "绑定成功":
                        if (CollectionUtils.isNotEmpty(usedCoupons)) {
                            for (Coupon coupon : usedCoupons) {
                                if (coupon != null && coupon.getId().equals(couponId)) {
                                    usedCoupons.remove(coupon);
                                    break;
                                }
                            }
                            showPendingCouponsDialog();
                            refreshCouponCount();
                        }
                        break;
                    case "绑定失败":
                        if (CollectionUtils.isNotEmpty(pendingCoupons)) {
                            for (Coupon coupon : pendingCoupons) {
                                if (coupon != null && coupon.getId().equals(couponId)) {
                                    pendingCoupons.remove(coupon);
                                    break;
                                }
                            }
                            showPendingCouponsDialog();
                            if (CollectionUtils.isEmpty(pendingCoupons)) {
                                if (usedCouponsDialog != null) {
                                    usedCouponsDialog.dismiss();
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Runs when the countdown ends. It restarts the countdown with 2 first, so polling repeats
     * until onDestroy cancels it. It asks for unfinished checks only when the app and this screen
     * are resumed, the network is up and isPaused is false.
     */
    @Override
    public void onFinish() {
        setLoadingState(2);
        if (CmppApp.getInstance().isActivityResumed() && isResumed
                && NetworkUtil.isNetworkAvailable() && !isPaused) {
            presenter.loadUnfinishedCheck();
        }
    }

    /**
     * Starts the shared countdown, whose end calls onFinish. The argument is passed straight to
     * CountdownHelper.start.
     */
    public void setLoadingState(int second) {
        pollCountdown.start(second);
    }

    /**
     * Removes the order notification and closes this screen.
     */
    @Override
    public void showLoading() {
        OrderNotifications.onRemoveOrder(order);
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void showUnfinishedEmpty() {

    }

    public void showUnfinishedError(String msg) {

    }

    /**
     * Handles the poll of unfinished checks. Orders are put into a TreeMap keyed by table id, so
     * entries are visited in key order and a later order for the same table replaces an earlier
     * one. In noon mode every order shares one fixed key, so only the last order in the list
     * survives, and that key is what onNewOrderPolled receives as the table id.
     */
    @Override
    public void showUnfinishedOrder(UnfinishOrder unfinishOrder) {
        if (unfinishOrder != null) {
            List<Order> orders = unfinishOrder.getOrder();
            TreeMap<String, Order> orderMap = new TreeMap<>();
            if (CollectionUtils.isNotEmpty(orders)) {
                for (Order unfinished : orders) {
                    String unfinishedTableId = unfinished.getTableId();
                    // Outside noon mode each order gets its table number from the CmppApp cache
                    // when the cache knows the table.
                    if (!ShopInfoCache.isNoonType()) {
                        TableResultItem tableItem = CmppApp.getInstance().getTableItemById(unfinishedTableId);
                        if (tableItem != null) {
                            String no = tableItem.getNo();
                            if (StringUtils.isNotBlank(no)) {
                                unfinished.setTableNo(no);
                            }
                        }
                    }
                    if (ShopInfoCache.isNoonType()) {
                        orderMap.put("f2f_order_off_line_tablei_id", unfinished);
                        continue;
                    }
                    orderMap.put(unfinishedTableId, unfinished);
                }
            }
            if (CollectionUtils.isEmpty(orderMap)) {
                return;
            }
            for (Map.Entry<String, Order> entry : orderMap.entrySet()) {
                String key = entry.getKey();
                Order value = entry.getValue();
                String unfinishedOrderId = value.getOrderId();
                String category = value.getCategory();
                if (value == null) {
                    continue;
                }
                // An order in CHECK_REQUEST state is treated as a new check request for its table
                // and is not used for the coupon sync below.
                if (StringUtils.isNotBlank(value.getState())
                        && OrderState.CHECK_REQUEST.getCode().equals(value.getState())) {
                    onNewOrderPolled(key, unfinishedOrderId, category);
                    continue;
                }
                // Only this screen's table, when an order is loaded, takes part in the coupon
                // sync, and only when isNoonType() is false.
                if (StringUtils.isNotBlank(key) && order != null && key.equals(order.getTableId()) && !ShopInfoCache.isNoonType()) {
                    List<Coupon> coupons = value.getCoupons();
                    if (CollectionUtils.isEmpty(coupons)) {
                        continue;
                    }
                    // Coupons from the poll only seed an empty usedCoupons list; a non-empty list
                    // is kept as it is. When seeding, the list is also set on order.
                    if (CollectionUtils.isEmpty(usedCoupons)) {
                        usedCoupons.addAll(coupons);
                        order.setCoupons(usedCoupons);
                    }
                    if (showUsedCouponsDialog != null && showUsedCouponsDialog.isShowing()) {
                        showUsedCouponsDialog.setCoupons(usedCoupons);
                    }
                    refreshCouponCount();
                }
            }
        }
        System.out.println();
    }

    /**
     * Reply to loadCoupon for a typed or scanned code. Category "904" opens CouponInfoActivity and
     * closes this screen. Any other coupon already in the used or pending list is refused with
     * "该券已出示". Otherwise it is marked "待核销" and routed by category and mode.
     */
    @Override
    public void showCouponDetail(Coupon coupon) {
        if (coupon != null) {
            String id = coupon.getId();
            String timePeriodType = getSelectedPeriodType();
            if (useCouponDialog != null && useCouponDialog.isShowing()) {
                KeyboardUtils.hideKeyboard(useCouponDialog);
                useCouponDialog.dismiss();
            }
            String category = coupon.getCategory();
            if ("904".equals(category)) {
                startActivity(CouponInfoActivity.createIntent(context, coupon));
                ActivityStack.getInstance().removeActivity(activity);
            } else {
                if (CollectionUtils.isNotEmpty(usedCoupons)) {
                    for (Coupon usedCoupon : usedCoupons) {
                        // Duplicates are matched by id, so a coupon with a blank id is never
                        // treated as a duplicate.
                        if (StringUtils.isNotBlank(id) && id.equals(usedCoupon.getId())) {
                            showMsg("该券已出示");
                            return;
                        }
                    }
                }
                if (CollectionUtils.isNotEmpty(pendingCoupons)) {
                    for (Coupon pendingCoupon : pendingCoupons) {
                        if (StringUtils.isNotBlank(id) && id.equals(pendingCoupon.getId())) {
                            showMsg("该券已出示");
                            return;
                        }
                    }
                }
                coupon.setUsedType("待核销");
                //折扣券需要先输入商品原价
                if ("9031".equals(category)) {
                    // A discount coupon replaces any earlier one waiting for a price, then the
                    // price dialog opens.
                    if (CollectionUtils.isNotEmpty(pendingDisCountCoupons)) {
                        pendingDisCountCoupons.clear();
                    }
                    pendingDisCountCoupons.add(coupon);
                    showDiscountCouponsDialog();
                } else if (ShopInfoCache.isNoonType()) {
                    // Noon mode with stage "102" queues the coupon for confirmation. Noon mode
                    // otherwise accepts it into usedCoupons at once, with no server call.
                    if ("102".equals(ShopInfoCache.getCheckStageType2())) {
                        pendingCoupons.add(coupon);
                        showPendingCouponsDialog();
                        if (usedCouponsDialog != null && usedCouponsDialog.isShowing()) {
                            usedCouponsDialog.setMsg();
                        }
                    } else {
                        usedCoupons.add(coupon);
                        // The order, when loaded, takes the updated list.
                        if (order != null) {
                            order.setCoupons(usedCoupons);
                        }
                        if (usedCouponsDialog != null && usedCouponsDialog.isShowing()) {
                            showPendingCouponsDialog();
                        }
                        refreshCouponCount();
                    }
                } else if (!ShopInfoCache.isNoonType() && StringUtils.isNotBlank(orderId)) {
                    presenter.bindCoupon(coupon, tableNo, timePeriodType, false);
                } else if (!"102".equals(ShopInfoCache.getCheckStageType2()) && !"102".equals(ShopInfoCache.getCheckTableType2())) {
                    presenter.bindCoupon(coupon, tableNo, timePeriodType, false);
                } else {
                    coupon.setUsedType("待核销");
                    pendingCoupons.add(coupon);
                    showPendingCouponsDialog();
                    if (usedCouponsDialog != null && usedCouponsDialog.isShowing()) {
                        usedCouponsDialog.setMsg();
                    }
                }
            }
        }
    }

    /**
     * Success reply for one bound coupon. It adds the coupon to usedCoupons, which order shares,
     * and marks the pending copy "绑定成功". When successes equal the pending count, it shows success
     * and closes the dialog after 1000 ms, and closes the screen too if finishAfter is set. For
     * example, with 3 pending, 2 successes and 1 failure, the count never reaches 3, so the
     * failure count is shown and the dialog stays open.
     */
    @Override
    public void showCouponWithState(final Coupon coupon, final boolean finishAfter) {
        usedCoupons.add(coupon);
        if (order != null) {
            order.setCoupons(usedCoupons);
        }
        // The counter is reset only by the dialog buttons, so binds started directly from
        // showCouponDetail or the discount dialog also add to it.
        successCouponCount += 1;
        for (Coupon pendingCoupon : pendingCoupons) {
            //更改绑定优惠券状态
            if (pendingCoupon != null && StringUtils.isNotBlank(coupon.getId()) && coupon.getId().equals(pendingCoupon.getId())) {
                pendingCoupon.setUsedType("绑定成功");
            }
        }
        if (usedCouponsDialog != null && usedCouponsDialog.isShowing()) {
            showPendingCouponsDialog();
        }
        refreshCouponCount();

        if (successCouponCount == pendingCoupons.size()) {
            showMsg("核销成功");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    usedCouponsDialog.dismiss();
                    if (!finishAfter) {
                        return;
                    }
                    ActivityStack.getInstance().removeActivity(activity);
                }
            }, 1000);
        } else if (failedCouponCount > 0) {
            if (usedCouponsDialog != null && usedCouponsDialog.isShowing()) {
                usedCouponsDialog.setCouponFaildNum(failedCouponCount);
            }
        }
    }

    /**
     * Like showCouponWithState, but it marks the pending copy "自助成功", does not set the coupons on
     * order, and always closes the screen 1000 ms after the last success.
     */
    @Override
    public void showCoupon(final Coupon coupon) {
        usedCoupons.add(coupon);
        successCouponCount += 1;
        for (Coupon pendingCoupon : pendingCoupons) {
            //更改绑定优惠券状态
            if (pendingCoupon != null && StringUtils.isNotBlank(coupon.getId()) && coupon.getId().equals(pendingCoupon.getId())) {
                pendingCoupon.setUsedType("自助成功");
            }
        }
        if (usedCouponsDialog != null && usedCouponsDialog.isShowing()) {
            showPendingCouponsDialog();
        }
        refreshCouponCount();

        if (successCouponCount == pendingCoupons.size()) {
            showMsg("核销成功");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    usedCouponsDialog.dismiss();
                    ActivityStack.getInstance().removeActivity(activity);
                }
            }, 1000);
        } else if (failedCouponCount > 0) {
            if (usedCouponsDialog != null && usedCouponsDialog.isShowing()) {
                usedCouponsDialog.setCouponFaildNum(failedCouponCount);
            }
        }

    }

    /**
     * Wires the grids to onItemClick and, when a popup exists, its dismiss and choice listeners.
     * The popup is created in initViews, so it must already exist here.
     */
    @Override
    protected void onAfterCreate() {
        mGvSpecial.setOnItemClickListener(this); //特价菜
        mGvSetmeal.setOnItemClickListener(this); //套餐
        if (timePeriodPopup != null) {
            timePeriodPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_time_period_collapsed);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mBtnTitleRight.setCompoundDrawables(null, null, drawable, null);
                }
            });
            timePeriodPopup.setOnPopClickListener(new PopTimePeriod.OnPopClickListener() {
                @Override
                public void popClick(Period period) {

                    // Choosing a period stores its type as the button tag, which
                    // getSelectedPeriodType reads. It then reloads specials, clearing the current
                    // picks, and the per-user non-participating data for the new period.
                    if (period != null) {
                        mBtnTitleRight.setText(period.getText());
                        mBtnTitleRight.setTag(period.getType());
                        timePeriodPopup.dismiss();
                        reloadSpecials();
                        if (StringUtils.isBlank(nonParticipateSetting)) {
                            String timePeriodType = getSelectedPeriodType();
                            if (StringUtils.isNotBlank(userId) && StringUtils.isNotBlank(timePeriodType)) {
                                presenter.loadNonParticipateData(userId, timePeriodType);
                            }
                        }
                    }
                }
            });

        }
    }

    @Override
    public void showNonParticipateError(String msg) {

    }

    /**
     * Shows the non-participating field only when the user's data has a non-blank value. Null data
     * leaves the field as it is.
     */
    @Override
    public void showNonParticipate(NonParticipateData nonParticipationData) {
        if (nonParticipationData != null) {
            String nonParticipate = nonParticipationData.getNonParticipations();
            if (StringUtils.isNotBlank(nonParticipate)) {
                mEtNonpartAmount.setVisibility(View.VISIBLE);
            } else {
                mEtNonpartAmount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each grid shows at most two picked items. Tapping one of those removes it, and any other
     * cell opens the selector. For example, with one special, a tap at position 0 removes it, and
     * a tap at position 1 fails the size check and opens the selector.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.gv_special:
                if (position < 2) {//最多显示2个
                    if (position <= specialList.size() - 1) {
                        specialList.remove(position);
                        refreshSpecialView();
                    } else {
                        openSpecialSelector(false);
                    }
                } else {
                    openSpecialSelector(false);
                }
                break;
            case R.id.gv_setmeal:
                if (position < 2) {//最多显示2个
                    if (position <= setmealList.size() - 1) {
                        setmealList.remove(position);
                        refreshSetmealView();
                    } else {
                        openSpecialSelector(false);
                    }
                } else {
                    openSpecialSelector(false);
                }
                break;
        }
    }

    //捕捉返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (StringUtils.isNotBlank(orderId)) {
                if (ShopInfoCache.isNoonType()) {
                    showGiveUpDialog();
                } else {
                    ActivityStack.getInstance().removeActivity(activity);
                }
            } else {
                ActivityStack.getInstance().removeActivity(activity);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The order of steps matters. The global non-participating setting is read before any per-user
     * load. The lists and adapters exist before bindOrderInfo and reloadSpecials use them. The
     * presenters are attached before the first loads.
     */
    @Override
    protected void initViews() {
        isLoad = getIntent().getBooleanExtra("isLoad", false);
        order = (Order) getIntent().getSerializableExtra("order");
        String phoneExtra = getIntent().getStringExtra("phone");
        // Read once here. While it is non-blank the field stays visible and no per-user lookups
        // are made.
        nonParticipateSetting = ActivityHelper.getNonParticipations();

        if (StringUtils.isNotBlank(nonParticipateSetting)) {
            mEtNonpartAmount.setVisibility(View.VISIBLE);
        } else {
            mEtNonpartAmount.setVisibility(View.GONE);
        }

        if (order != null) {
            orderId = order.getOrderId();
            tableNo = order.getTableNo();
            tableId = order.getTableId();

            // Fills a missing tableId from tableNo, or the other way round, through the CmppApp
            // table cache, before anything else uses them.
            if (StringUtils.isBlank(tableId) && StringUtils.isNotBlank(tableNo)) {
                // get tableId by tableNo
                TableResultItem tableItem = CmppApp.getInstance().getTableItemByNo(tableNo);
                if (tableItem != null) {
                    tableId = tableItem.getId();
                }
            }

            if (StringUtils.isBlank(tableNo) && StringUtils.isNotBlank(tableId)) {
                // get tableNo by tableId
                TableResultItem tableItem = CmppApp.getInstance().getTableItemById(tableId);
                if (tableItem != null) {
                    tableNo = tableItem.getNo();
                }
            }
        }

        // The coupon and selection lists must exist before bindOrderInfo and reloadSpecials run
        // below, since both write into them.
        pendingCoupons = new ArrayList<>();
        pendingDisCountCoupons = new ArrayList<>();
        usedCoupons = new ArrayList<>();

        specialList = new ArrayList<>();
        specialAdapter = new SelectedSpecialDishAdapter(context, specialList);
        mGvSpecial.setAdapter(specialAdapter);
        if (Build.VERSION.SDK_INT >= 19) {
            mVBorderStroke.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        setmealList = new ArrayList<>();
        setmealAdapter = new SelectedSpecialDishAdapter(context, setmealList);
        mGvSetmeal.setAdapter(setmealAdapter);

        // The first period flagged by isTag becomes the selection and creates the popup. Without
        // one the button keeps its layout state, the period type stays "", and specials and
        // per-user lookups are skipped.
        List<Period> periods = PeriodCache.getPeriods();
        if (CollectionUtils.isNotEmpty(periods)) {
            Period selectedPeriod = null;
            for (Period period : periods) {
                if (period.isTag()) {
                    selectedPeriod = period;
                    break;
                }
            }
            if (selectedPeriod != null) {
                mBtnTitleRight.setVisibility(View.VISIBLE);
                mBtnTitleRight.setText(selectedPeriod.getText());
                mBtnTitleRight.setTag(selectedPeriod.getType());
                timePeriodPopup = new PopTimePeriod(context, periods, selectedPeriod);
            }
        }

        presenter = new CheckPresenterImpl(context);
        presenter.setView(this);

        orderPollingPresenter = new GetCheckingOrderPresenterImpl(this);
        orderPollingPresenter.attachView(this);

        giveUpPresenter = new GiveUpCheckPresenterImpl(this);
        giveUpPresenter.attachView(this);

        checkPresenter = new SubmitOrderPresenter(this);
        checkPresenter.attachView(this);

        couponGiveUpPresenter = new GiveUpPhysicalCouponPresenter(this);
        couponGiveUpPresenter.attachView(this);

        mPresenter = new ActivatePresenter(this);
        mPresenter.attachView(this);

        // Activities are refetched when the current time in milliseconds is past the stored expiry
        // value; onActivateSuccess reloads the specials afterwards.
        long endValue = ActivityHelper.getExpiredSeconds();
        long currentValue = System.currentTimeMillis();
        if (currentValue > endValue) {
            mPresenter.fetchActivities();
        }

        pollCountdown = new CountdownHelper(this);

        // Polling for unfinished checks starts only when the screen opens without an order. Once
        // started it keeps running even if an order arrives later.
        if (StringUtils.isBlank(orderId)) {
            setLoadingState(2);
        }

        if (order != null) {
            userId = order.getUserId();

            if (StringUtils.isBlank(nonParticipateSetting)) {
                String timePeriodType = getSelectedPeriodType();
                if (StringUtils.isNotBlank(userId) && StringUtils.isNotBlank(timePeriodType)) {
                    presenter.loadNonParticipateData(userId, timePeriodType);
                }
            }

            // With isLoad set, the order is fetched again and bound in showOrder. Otherwise the
            // intent's order is bound at once.
            if (isLoad) {
                orderPollingPresenter.loadCheckingOrder(orderId);
            } else {
                gradeId = order.getGradeId();
                //线上
                if (order.isOnline()) {
                    mLlUserEmpty.setVisibility(View.GONE);
                    mLlUserData.setVisibility(View.VISIBLE);
                } else {
                    //线下
                    mLlUserEmpty.setVisibility(View.VISIBLE);
                    mLlUserData.setVisibility(View.GONE);
                }
                bindUserInfo("url", order.getGradeName(), order.getNickName(),
                        order.getUserPhone());

                bindOrderInfo(order);

                // load special and setmeal menu
                reloadSpecials();
            }
            // The left button reads as give up only when an order exists; otherwise it is a plain
            // back.
            if (StringUtils.isNotBlank(orderId)) {
                mBtnGiveUp.setText("放弃买单");
            } else {
                mBtnGiveUp.setText("返回");
            }
        } else {
            mBtnGiveUp.setText("返回");
        }
        // Loads any stored pre-amount for the table into the fields through showPreAmount.
        if (StringUtils.isNotBlank(tableId)) {
            presenter.loadPreAmount(tableId);
        }
        // A phone passed in the intent is stored for sendCheckData and used to look the customer
        // up.
        if (StringUtils.isNotBlank(phoneExtra)) {
            phone = phoneExtra;
            presenter.loadCustomerByPhone(phoneExtra);
        }
    }

    /**
     * Binds the customer panel. The avatar is loaded as a bitmap with a placeholder and centre
     * crop, then drawn as a circle. A blank url leaves the current image. A blank grade falls back
     * to "普通顾客", and a blank phone clears the phone line.
     */
    private void bindUserInfo(String url, String gradeName, String nickname, String phone) {
        if (StringUtils.isNotBlank(url)) {
            RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
            requestBuilder.load(url);
            requestBuilder.apply(new RequestOptions().placeholder(R.drawable.icon_head).centerCrop());
            requestBuilder.into(new BitmapImageViewTarget(mIvUserIcon) {
                @Override
                protected void setResource(Bitmap resource) {
                    //圆形头像
                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    drawable.setCircular(true);
                    mIvUserIcon.setImageDrawable(drawable);
                }
            });
        }

        if (StringUtils.isNotBlank(gradeName)) {
            mTvUserGrade.setText(gradeName);
        } else {
            mTvUserGrade.setText("普通顾客");
        }

        if (StringUtils.isNotBlank(phone)) {
            mTvUserPhone.setText(phone);
        } else {
            mTvUserPhone.setText("");
        }
    }

    /**
     * Sets the title and takes over the order's coupons. Noon mode uses a fixed title, hides the
     * back arrow and turns off the default window setup. Other modes put the table number in the
     * title.
     */
    private void bindOrderInfo(Order order) {
        if (ShopInfoCache.isNoonType()) {
            titleText.setText(getResources().getString(R.string.check_title));
            titleLayout.hideTitleBack();
            defaultWindowSetup = false;
        } else {
            titleText.setText(String.format(getResources().getString(R.string.table_check_title), order.getTableNo()));
        }

        List<Coupon> coupons = order.getCoupons(); //优惠券
        if (CollectionUtils.isNotEmpty(coupons)) {
            String tempTableId = order.getTableId();
            // Coupons replace usedCoupons only outside noon mode and only when the order's table
            // is this screen's table. The badge is still refreshed whenever the order carries
            // coupons.
            if (!ShopInfoCache.isNoonType() && StringUtils.isNotBlank(tempTableId) && tempTableId.equals(tableId)) {
                if (CollectionUtils.isNotEmpty(usedCoupons)) {
                    usedCoupons.clear();
                }
                usedCoupons.addAll(coupons);
                if (showUsedCouponsDialog != null && showUsedCouponsDialog.isShowing()) {
                    showUsedCouponsDialog.setCoupons(usedCoupons);
                }
            }
            refreshCouponCount();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent is ignored for every request code, including cancelled results.
        if (data == null)
            return;

        switch (requestCode) {
            case 1:  //扫描二维码
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        showMsg("bundle == null");
                        return;
                    }
                    String user_code = null;
                    // The scanner's result key depends on the device: ReceiptBuilder.isMode1209Printer()
                    // uses return_txt, and every other device uses result.
                    if (ReceiptBuilder.isSunmi()) {
                        user_code = bundle.getString("result");
                    } else if (ReceiptBuilder.isMode1209Printer()) {
                        user_code = bundle.getString("return_txt");
                    } else {
                        user_code = bundle.getString("result");
                    }

                    LogUtil.logMessage("userOrCouponId---" + user_code);
                    // A code passing isValid306Code is treated as a customer code. It closes the
                    // coupon-code dialog and looks the customer up by QR code when no table is
                    // known, or by scan with the table. A code passing isMd5Hash is looked up as a
                    // coupon. Anything else is rejected with a message.
                    if (StringUtils.isNotBlank(user_code) && NumberUtils.isValid306Code(user_code)) {
                        //关闭使用店内优惠券
                        if (useCouponDialog != null && useCouponDialog.isShowing()) {
                            KeyboardUtils.hideKeyboard(useCouponDialog);
                            useCouponDialog.dismiss();
                        }
                        if (StringUtils.isBlank(tableId)) {
                            presenter.loadCustomerByQrCode(user_code);
                        } else {
                            presenter.loadCustomerByScan(user_code, tableId);
                        }
                    } else if (StringUtils.isNotBlank(user_code) && NumberUtils.isMd5Hash(user_code)) {
                        presenter.loadCoupon(user_code);
                    } else {
                        showMsg("二维码内容不正确");
                    }
                }
                break;
            case 4: //特价菜
                if (resultCode == RESULT_OK) {
                    @SuppressWarnings("unchecked")
                    List<Special> specials = (List<Special>) data.getSerializableExtra("selectedSpecials");
                    @SuppressWarnings("unchecked")
                    List<Special> setmeals = (List<Special>) data.getSerializableExtra("selectedSetmeals");
                    // Each returned list replaces its selection in place and refreshes only its
                    // own grid. A missing extra leaves that selection unchanged.
                    if (specials != null) {
                        if (specialList != null) {
                            specialList.clear();
                            specialList.addAll(specials);
                        }
                        refreshSpecialView();
                    }
                    if (setmeals != null) {
                        if (setmealList != null) {
                            setmealList.clear();
                            setmealList.addAll(setmeals);
                        }
                        refreshSetmealView();
                    }
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) { //手机号码
                    // The returned phone is stored for sendCheckData and used for the customer
                    // lookup.
                    phone = data.getStringExtra("phone");
                    presenter.loadCustomerByPhone(phone);
                }
                break;
        }
    }

    /**
     * Activity data changed: specials are reloaded, which clears the picks. The non-participating
     * field is shown if a global setting now exists that was absent at start, but
     * nonParticipateSetting itself is not updated, so per-user lookups continue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventActivityUpdate(EventActivityUpdate eventActivityUpdate) {
        reloadSpecials();
        if (StringUtils.isNotBlank(ActivityHelper.getNonParticipations()) && StringUtils.isBlank(nonParticipateSetting)) {
            mEtNonpartAmount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs after fetchActivities. It reloads specials and, if no global setting was known, records
     * the new one, which stops later per-user lookups.
     */
    @Override
    public void onActivateSuccess() {
        reloadSpecials();
        if (StringUtils.isBlank(nonParticipateSetting)) {
            nonParticipateSetting = ActivityHelper.getNonParticipations();
            if (StringUtils.isNotBlank(nonParticipateSetting)) {
                mEtNonpartAmount.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Builds the used-coupons list dialog once. Each call hands it usedCoupons again and shows it
     * if hidden. A row tap opens the used-coupon info fragment, which gets the table id outside
     * noon mode.
     */
    public void openUsedCouponsDialog() {
        if (showUsedCouponsDialog == null) {
            showUsedCouponsDialog = new ShowUsedCouponsDialog(this, new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    if (position >= usedCoupons.size()) {
                        showMsg("越界了---position---" + position + "---size---" + usedCoupons.size());
                        return;
                    }

                    Coupon coupon = usedCoupons.get(position);
                    if (usedCouponInfoDialogFragment == null) {
                        usedCouponInfoDialogFragment = new UesdCouponInfoDialogFragment();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("coupon", coupon);
                    if (!ShopInfoCache.isNoonType()) {
                        bundle.putSerializable("tableId", tableId);
                    }
                    usedCouponInfoDialogFragment.setArguments(bundle);
                    usedCouponInfoDialogFragment.show(((Activity) context).getFragmentManager(), "usedCouponInfoFragment");
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }

            });
            showUsedCouponsDialog.setCanceledOnTouchOutside(false);
        }
        showUsedCouponsDialog.setCoupons(usedCoupons);
        if (!showUsedCouponsDialog.isShowing()) {
            showUsedCouponsDialog.show();
        }
    }

    /**
     * Dialog for discount (9031) coupons, built once and reused. Confirming requires the original
     * price of the matching goods. That price is stored on each pending discount coupon, and the
     * coupons are then routed the same way showCouponDetail routes other coupons.
     */
    public void showDiscountCouponsDialog() {
        if (usedDisCountCouponsDialog == null) {
            usedDisCountCouponsDialog = new UsedDisCountCouponsDialog(this, new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    if (position > pendingDisCountCoupons.size()) {
                        showMsg("越界了---position---" + position + "---size---" + pendingDisCountCoupons.size());
                        return;
                    }
                    Coupon coupon = pendingDisCountCoupons.get(position);
                    if (disCouponInfoDialogFragment == null) {
                        disCouponInfoDialogFragment = new DisCouponInfoDialogFragment();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("coupon", coupon);
                    if (!ShopInfoCache.isNoonType()) {
                        bundle.putSerializable("tableId", tableId);
                    }
                    disCouponInfoDialogFragment.setArguments(bundle);
                    disCouponInfoDialogFragment.show(((Activity) context).getFragmentManager(), "discouponInfoFragment");
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }

            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String timePeriodType = getSelectedPeriodType();
                    switch (v.getId()) {
                        case R.id.id_0062:
                            // The price is required. For example, "0.5" and "50000.01" are
                            // refused, while "1" and "50000" are accepted.
                            String amountString = getTrimmedText(usedDisCountCouponsDialog.getAmount());
                            if (StringUtils.isBlank(amountString)) {
                                showMsg("请输入该券对应的商品原价");
                                return;
                            }

                            double amountDouble = NumberUtils.parseDoubleOrZero(amountString);
                            if (amountDouble < 1 || amountDouble > 50000) {
                                showMsg("请输入1~50,000之间的数字金额");
                                return;
                            }

                            //都点完输入金额之后隐藏键盘
                            KeyboardUtils.hideKeyboard(usedDisCountCouponsDialog);

                            for (Coupon coupon : pendingDisCountCoupons) {
                                // The trimmed text is stored rather than the parsed number, so
                                // "120.50" stays "120.50". sendCheckData parses it again when
                                // building the coupon map.
                                coupon.setBindAmount(amountString);
                            }

                            // Routing matches showCouponDetail. Noon mode with stage "102" queues
                            // the coupons as pending, and noon mode otherwise accepts them
                            // locally. Outside noon mode an order means an immediate bind; without
                            // an order, either setting equal to "102" queues them as pending, and
                            // otherwise they are bound.
                            if (ShopInfoCache.isNoonType()) {
                                if ("102".equals(ShopInfoCache.getCheckStageType2())) {
                                    pendingCoupons.addAll(pendingDisCountCoupons);
                                    showPendingCouponsDialog();
                                    if (usedCouponsDialog != null && usedCouponsDialog.isShowing()) {
                                        usedCouponsDialog.setMsg();
                                    }
                                } else {
                                    usedCoupons.addAll(pendingDisCountCoupons);
                                    if (order != null) {
                                        order.setCoupons(usedCoupons);
                                    }
                                    if (usedCouponsDialog != null && usedCouponsDialog.isShowing()) {
                                        showPendingCouponsDialog();
                                    }
                                    refreshCouponCount();
                                }
                            } else {
                                if (StringUtils.isNotBlank(orderId)) {
                                    for (Coupon coupon : pendingDisCountCoupons) {
                                        presenter.bindCoupon(coupon, tableNo, timePeriodType, false);
                                    }
                                } else {
                                    if ("102".equals(ShopInfoCache.getCheckStageType2()) || "102".equals(ShopInfoCache.getCheckTableType2())) {
                                        for (Coupon coupon : pendingDisCountCoupons) {
                                            coupon.setUsedType("待核销");
                                            pendingCoupons.add(coupon);
                                            showPendingCouponsDialog();
                                            if (usedCouponsDialog != null && usedCouponsDialog.isShowing()) {
                                                usedCouponsDialog.setMsg();
                                            }
                                        }
                                    } else {
                                        for (Coupon coupon : pendingDisCountCoupons) {
                                            presenter.bindCoupon(coupon, tableNo, timePeriodType, false);
                                        }
                                    }
                                }
                            }

                            // The list is emptied and the dialog closed, so the next discount
                            // coupon starts alone.
                            if (CollectionUtils.isNotEmpty(pendingDisCountCoupons)) {
                                pendingDisCountCoupons.clear();
                            }
                            usedDisCountCouponsDialog.dismiss();
                            break;
                    }
                }
            });
            usedDisCountCouponsDialog.setCanceledOnTouchOutside(false);
        }

        usedDisCountCouponsDialog.setCoupons(pendingDisCountCoupons);
        if (!usedDisCountCouponsDialog.isShowing()) {
            // The price field is cleared only when the dialog was hidden, so refreshing an open
            // dialog keeps the typed price.
            usedDisCountCouponsDialog.getAmount().setText("");
            usedDisCountCouponsDialog.show();
        }
    }


    @Override
    protected void initListeners() {
        // Both amount fields share one filter array, and each gets its own watcher bound to that
        // field.
        InputFilter[] inputFilters = new InputFilter[]{new AmountInputFilter()};
        mEtAmount.setFilters(inputFilters);
        mEtAmount.addTextChangedListener(new AmountTextWatcher(mEtAmount));

        mEtNonpartAmount.setFilters(inputFilters);
        mEtNonpartAmount.addTextChangedListener(new AmountTextWatcher(mEtNonpartAmount));
    }

    /**
     * Shows the message, drops the order notification and closes.
     */
    @Override
    public void showPrompt(String msg) {
        showMsg(msg);
        OrderNotifications.onRemoveOrder(order);
        ActivityStack.getInstance().removeActivity(activity);
    }

    @Override
    protected void onPause() {
        // The flag is updated before the base call, so onFinish sees the new state at once.
        isResumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        isResumed = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled first, so onFinish cannot call a presenter after it has been
        // detached. Each presenter is null-checked in case initViews did not finish.
        pollCountdown.cancel();
        if (giveUpPresenter != null) {
            giveUpPresenter.detachView();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        if (orderPollingPresenter != null) {
            orderPollingPresenter.detachView();
        }
        if (checkPresenter != null) {
            checkPresenter.detachView();
        }

        if (couponGiveUpPresenter != null) {
            couponGiveUpPresenter.detachView();
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
