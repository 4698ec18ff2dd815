/*
 * Shows a member's card, grade, balance, points, coupons and reward, and lets staff either top up
 * the card (chargeType 9002) or buy a grade upgrade (9001), then collect the money by scanned
 * code, cash or bank card. Checkbox and row clicks set chargeType and inputAmount. A payment tap
 * validates them, then submitPayment copies the amount into finalAmount, resets cardPayData and
 * asks PayPresenter for an order. onPayOrderCreated then opens the scanner or a confirm dialog, or
 * requests a pre-code that starts a card SDK; that SDK's parsed result goes back through checkPay.
 * The presenter's success, failure and error callbacks end the flow and move the card record
 * between the except, fail and finish stores.
 */
package com.soldania.shop.ui.act.customer;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.ViewGroup;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.app.CheckFinishHandler;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.cmpp.manager.PayResultParser;
import com.soldania.shop.cmpp.manager.PrintIntentProvider;
import com.soldania.shop.cmpp.manager.PrintProviderSelector;
import com.soldania.shop.dao.PayCardExceptRecordDao;
import com.soldania.shop.dao.PayCardFailRecordsDao;
import com.soldania.shop.dao.PayCardFinishRecordsDao;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.BuyUpgradeItemResult;
import com.soldania.shop.models.entity.CardPayData;
import com.soldania.shop.models.entity.ChargeAmount;
import com.soldania.shop.models.entity.ChargeItemResult;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.Customer;
import com.soldania.shop.models.entity.FuiouCardPayData;
import com.soldania.shop.models.entity.HuiFuCardPayData;
import com.soldania.shop.models.entity.LakalaCardPayData;
import com.soldania.shop.models.entity.LakalaTransactionEntity;
import com.soldania.shop.models.entity.PayOrder;
import com.soldania.shop.models.entity.PreCode;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.entity.ShengCardPayData;
import com.soldania.shop.models.entity.UpgradeActivity;
import com.soldania.shop.models.enumeration.PaymentMode;
import com.soldania.shop.models.event.EvenQueryExceptRecord;
import com.soldania.shop.models.event.EventActivityUpdate;
import com.soldania.shop.models.event.EventCheckCount;
import com.soldania.shop.models.event.EventPlayerSuccess;
import com.soldania.shop.models.event.EventShowDealFragment;
import com.soldania.shop.models.event.EventSubmitFaildOrder;
import com.soldania.shop.models.sql_entity.PayCardRecord;
import com.soldania.shop.ui.act.GainPayResultActivity;
import com.soldania.shop.ui.act.ScanActivity;
import com.soldania.shop.ui.adapter.recyclerview.ChargeAdapter;
import com.soldania.shop.ui.helper.PayWayHelper;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;
import com.soldania.shop.ui.widget.dialog.DialogChargeFinish;
import com.soldania.shop.ui.widget.recyclerview.MultiItemTypeAdapter;
import com.soldania.shop.ui.widget.recyclerview.SpaceItemDecoration;
import com.soldania.shop.ui.widget.recyclerview.layoutmanager.FullyLinearLayoutManager;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.DrawableUtil;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.ShopUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.input.AmountInputFilter;
import com.soldania.shop.util.input.AmountTextWatcher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/***
 * @ClassName: CustomerInfoActivity.java
 * @Description: 会员信息页面
 ***/
public class CustomerInfoActivity extends BaseOrderTipActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, PayContract.PayView, MultiItemTypeAdapter.OnItemClickListener {
    private LinearLayout hideKeyboardLayout;
    private ImageView userIconView;
    private TextView memberCardNoView;
    private TextView memberGradeView;
    private TextView nickNameView;
    private TextView userNameView;
    private TextView amountView;
    private TextView pointView;
    private TextView couponCountView;
    private TextView rewardView;
    private LinearLayout groupLayout;
    private CheckBox chargeCheckBox;
    private CheckBox upgradeCheckBox;
    private EditText amountEdit;
    private RecyclerView chargeRecyclerView;
    /**
     * Charge amount strings from the current UpgradeActivity. Only whether the list is empty is
     * read from it here, to decide which panels and payment entries appear; the same strings also
     * set minChargeAmount.
     */
    private List<String> chargeList;
    /**
     * Upgrade offers in server order. In upgrade mode onItemClick uses a row position directly as
     * an index into this list, so it has to stay in step with the rows built from buyDescriptions.
     */
    private List<BuyUpgradeItemResult> buyList;
    /**
     * Rows shown by chargeAdapter. The list is handed to the adapter once in initPresenter and
     * afterwards only cleared and refilled in place, and each change is followed by
     * notifyDataSetChanged.
     */
    private List<ChargeItemResult> chargeAmounts;
    /**
     * One display line per non-null buyList entry, made from the offer's amount and target grade
     * name; upgrade-mode rows are built from these lines.
     */
    private List<String> buyDescriptions;
    private ChargeAdapter chargeAdapter;
    private LinearLayout payWayLayout;
    private LinearLayout onlinePayLayout;
    private LinearLayout wechatPayLayout;
    private LinearLayout alipayLayout;
    private LinearLayout offlinePayLayout;
    private View blackView;
    private Button cashButton;
    private Button cardButton;
    /**
     * Created and attached in initPresenter and detached in onDestroy; its results come back
     * through the PayContract.PayView methods of this activity.
     */
    private PayPresenter payPresenter;
    /**
     * A null or empty value means neither box is ticked, and onClick then refuses every payment
     * tap.
     */
    private String chargeType;//充值：9002；升级：9001
    /**
     * Amount actually sent with the order, copied from inputAmount in submitPayment; it is also
     * passed to the card SDK intent, the card record, the voice prompt and the result dialogs.
     */
    private String finalAmount;//最终金额
    /**
     * Amount picked before paying: read from amountEdit at tap time in charge mode, or set by
     * onItemClick from buyList in upgrade mode; turning on either checkbox empties it.
     */
    private String inputAmount;
    /**
     * Payment code returned by the scanner; it is sent to the server as cardPayData's authCode.
     */
    private String scanCode;
    /**
     * Member passed in through getStartIntent; when it is null the profile is left unfilled and
     * every payment tap stops with an error.
     */
    private Customer customer;
    /**
     * The card record stores exist only when ReceiptBuilder.hasAnyFeature() was true in
     * initPresenter. Card SDK launches happen only after the card-service branch of onPayOrderCreated
     * requests a pre-code, and the other users check the same flag.
     */
    private PayCardExceptRecordDao exceptRecordDao;
    /**
     * Holds swipes that were recorded as paid but not yet accepted by the server; onPayFailed and
     * onPayError update their order state here.
     */
    private PayCardFailRecordsDao failRecordsDao;
    /**
     * One PayCardRecord follows a swipe through its states. It is inserted into exceptRecordDao
     * before the SDK starts, then moved to failRecordsDao as paid but unsubmitted. It is
     * marked "504" when the server check fails, and moved to finishRecordsDao with state
     * "200" once the server accepts it.
     */
    private PayCardRecord payCardRecord;
    private PayCardFinishRecordsDao finishRecordsDao;
    /**
     * Counts server re-checks after a card payment is not confirmed. Starting from 0,
     * retryOrCheckPayment re-sends checkPay while it is 0 or 1 and gives up on the third failure;
     * nothing shown resets it between orders.
     */
    private int orderRetryCount;
    /**
     * Card-side query budget. startCardSdkPay sets it to 1 and each query raises it, so at most
     * one startCardQuery follows a swipe whose outcome is unclear.
     */
    private int retryCount = 1;
    /**
     * PaymentMode code of the chosen channel. The combined online entry stores an empty string,
     * which onBenefitChecked replaces with the mode the server reports.
     */
    private String paymentModeCode;
    /**
     * Label used in the success dialog, such as 现金收款; replaced by the server's text when the
     * combined online entry was used.
     */
    private String paymentModeText;
    /**
     * Smallest amount in the activity's charge list, e.g. 50.0 for ["100","50","200"]. It is left
     * unchanged when a reload has no charges, and validateChargeAmount reads a value of 0 as 0.01.
     */
    private double minChargeAmount;
    private CountDownTimer countDownTimer;
    /**
     * Server order id set in onPayOrderCreated; every checkPay and the result page use it, so a
     * retry or a rescan reuses the same order.
     */
    private String orderId;
    /**
     * Payment details for checkPay, recreated in submitPayment for each attempt. It holds the mode
     * and trade number, plus either the scanned authCode or the card fields parsed from the SDK
     * result.
     */
    private CardPayData cardPayData;
    /**
     * Set once a card SDK pay or query screen has been started. When no result Intent comes back,
     * onActivityResult reads it to tell a swipe that reached the SDK apart from one that never
     * started.
     */
    private boolean waitingCardResult;
    /**
     * Kept in a field so the dialog's own buttons can dismiss it.
     */
    AlertDialog payFailedDialog = null;


    /**
     * Builds the launch Intent with the member under the key "customer"; initData reads it back
     * with getSerializableExtra under that same key, so both sides must agree on it.
     */
    public static Intent getStartIntent(Context context, Customer customer) {
        Intent intent = new Intent(context, CustomerInfoActivity.class);
        intent.putExtra("customer", customer);
        return intent;
    }

    /**
     * Hides the keyboard, cancels the countdown if one exists and detaches this view from
     * payPresenter before the base class tears the activity down.
     */
    @Override
    protected void onDestroy() {
        KeyboardUtils.hideSoftInput(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (payPresenter != null) {
            payPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_customer_info;
    }

    @Override
    public String getTitleText() {
        Resources resources = getResources();
        return resources.getString(R.string.cia_top_center_message);
    }

    // BaseActivity runs initPresenter before initData and initListeners, which use these views.
    @Override
    protected void initPresenter() {
        // Only terminals where ReceiptBuilder.hasAnyFeature() is true get the three record stores
        // and a PayCardRecord. That single PayCardRecord object is reused and overwritten for
        // every swipe made on this screen.
        if (ReceiptBuilder.hasAnyFeature()) {
            exceptRecordDao = new PayCardExceptRecordDao(this);
            failRecordsDao = new PayCardFailRecordsDao(this);
            finishRecordsDao = new PayCardFinishRecordsDao(this);
            payCardRecord = new PayCardRecord();
        }
        payPresenter = new PayPresenter(this);
        payPresenter.attachView(this);

        hideKeyboardLayout = findView(R.id.ll_hide_keyboard);
        userIconView = findView(R.id.iv_user_icon);
        memberCardNoView = findView(R.id.tv_member_card_no);
        memberGradeView = findView(R.id.tv_member_grade_name);

        nickNameView = findView(R.id.tv_nick_name);
        userNameView = findView(R.id.tv_user_name);
        amountView = findView(R.id.tv_amount);
        pointView = findView(R.id.tv_point);
        couponCountView = findView(R.id.tv_coupon_count);
        rewardView = findView(R.id.tv_reward);

        groupLayout = findView(R.id.ll_group);
        chargeCheckBox = findView(R.id.cb_charge);
        upgradeCheckBox = findView(R.id.cb_upgrade);
        amountEdit = findView(R.id.et_amount);
        chargeRecyclerView = findView(R.id.rv_amount);

        InputFilter[] filters = {new AmountInputFilter()};
        amountEdit.setFilters(filters);
        amountEdit.addTextChangedListener(new AmountTextWatcher(amountEdit));

        // Rows are laid out by FullyLinearLayoutManager, and SpaceItemDecoration adds the
        // item_decorate dimension as spacing between them.
        chargeRecyclerView.setLayoutManager(new FullyLinearLayoutManager(context));
        int spacingInPixels = context.getResources().getDimensionPixelSize(R.dimen.item_decorate);
        chargeRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));

        // All four lists are created empty here, so loadUpgradeInfo and the checkbox handler can
        // clear and fill them without null checks.
        chargeList = new ArrayList<>();
        buyList = new ArrayList<>();
        buyDescriptions = new ArrayList<>();
        chargeAmounts = new ArrayList<>();
        // The adapter is built on chargeAmounts with full-width rows, and its row clicks are
        // handled by this activity's onItemClick.
        chargeAdapter = new ChargeAdapter(context, chargeAmounts, ViewGroup.LayoutParams.MATCH_PARENT, null);
        chargeRecyclerView.setAdapter(chargeAdapter);
        chargeAdapter.setOnItemClickListener(this);
        payWayLayout = findView(R.id.layout_payway);
        onlinePayLayout = findView(R.id.ll_online_pay);
        wechatPayLayout = findView(R.id.ll_wechat_pay);
        alipayLayout = findView(R.id.ll_alipay);
        offlinePayLayout = findView(R.id.ll_offline_pay);
        blackView = findView(R.id.v_black);
        cashButton = findView(R.id.btn_cash);
        cardButton = findView(R.id.btn_card);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        // Gives the grade label a rounded background in color_1f1b24 with a corner value of 4.
        DrawableUtil.setRoundedBackground(memberGradeView,
                getResources().getColor(R.color.color_1f1b24),
                4.0F, this);
        Intent intent = getIntent();
        // Without a member nothing below runs: the profile text stays as the layout sets it and
        // loadUpgradeInfo is not called, so no offers or payment entries are prepared.
        customer = (Customer) intent.getSerializableExtra("customer");
        if (customer != null) {
            String avatarUrl = customer.getAvatarUrl();
            String memberCardNo = customer.getMemberCardNo();
            String memberGradeName = customer.getMemberGradeName();
            // The nickname view is filled from getPhone, not from a nickname field.
            String nickName = customer.getPhone();
            String username = customer.getUsername();
            String balance = customer.getCharge();
            String point = customer.getPoint();
            int couponCount = customer.getCouponCount();
            String reward = customer.getReward();
            String gradeId = customer.getMemberGradeId();
            if (StringUtils.isNotEmpty(avatarUrl)) {
                // Glide loads the avatar as a Bitmap with a placeholder and center crop.
                // Overriding setResource wraps the bitmap in a circular RoundedBitmapDrawable, so
                // the avatar is drawn as a circle. With no avatar URL the view keeps its layout
                // image.
                Glide.with(this).asBitmap().load(avatarUrl).apply(new RequestOptions().placeholder(R.drawable.icon_head)
                        .centerCrop()).into(new BitmapImageViewTarget(userIconView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        userIconView.setImageDrawable(circularBitmapDrawable);
                    }
                });
            }
            // The grade name is shown only when a card number exists; a member without a card gets
            // the cia_no_card and cia_not_grade strings even if a grade name is present.
            if (!TextUtils.isEmpty(memberCardNo)) {
                memberCardNoView.setText(memberCardNo);
                if (!TextUtils.isEmpty(memberGradeName)) {
                    memberGradeView.setText(memberGradeName);
                } else {
                    memberGradeView.setText("");
                }
            } else {
                memberCardNoView.setText(getResources().getString(R.string.cia_no_card));
                memberGradeView.setText(getResources().getString(R.string.cia_not_grade));
            }
            if (!TextUtils.isEmpty(nickName)) {
                nickNameView.setText(nickName);
            } else {
                nickNameView.setText("");
            }
            if (!TextUtils.isEmpty(username)) {
                userNameView.setText(username);
            } else {
                userNameView.setText("");
            }
            amountView.setText(String.format("充值卡：%.2f", NumberUtils.toDouble(balance)));
            pointView.setText(String.format("积分：%.2f", NumberUtils.toDouble(point)));
            couponCountView.setText(String.format("券数量：%d", couponCount));
            rewardView.setText(String.format("代用币：%.2f", NumberUtils.toDouble(reward)));
            // Loads the charge and upgrade offers for the member's grade, which also decides which
            // panels and payment entries appear.
            loadUpgradeInfo(gradeId);
        }
    }

    /**
     * Reloads the offers for the current member's grade when an EventActivityUpdate is delivered
     * on the main thread, so the panels follow activity changes while this page stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventActivityUpdate(EventActivityUpdate event) {
        if (customer != null) {
            loadUpgradeInfo(customer.getMemberGradeId());
        }
    }

    /**
     * Decides which payment entries are visible from PayWayHelper's enabled modes, the staff role
     * and the device type. When show is false, or no modes are enabled, the online entries, the
     * offline panel and both buttons are all hidden.
     */
    public void updatePayWayView(boolean show) {
        if (show) {
            List<PaymentMode> payModes = PayWayHelper.getPaymentModes();
            if (!CollectionUtils.isEmpty(payModes)) {
                // When isWeiXin and isZfb both hold, only the combined online entry appears; with
                // just one of them, only that one's own entry appears. If neither holds, these
                // three views keep whatever visibility they already had.
                if (PayWayHelper.isWeiXin(payModes) && PayWayHelper.isZfb(payModes)) {
                    onlinePayLayout.setVisibility(View.VISIBLE);
                    wechatPayLayout.setVisibility(View.GONE);
                    alipayLayout.setVisibility(View.GONE);
                } else if (PayWayHelper.isWeiXin(payModes)) {
                    onlinePayLayout.setVisibility(View.GONE);
                    wechatPayLayout.setVisibility(View.VISIBLE);
                    alipayLayout.setVisibility(View.GONE);
                } else if (PayWayHelper.isZfb(payModes)) {
                    onlinePayLayout.setVisibility(View.GONE);
                    wechatPayLayout.setVisibility(View.GONE);
                    alipayLayout.setVisibility(View.VISIBLE);
                }
                boolean isShowCash = false;
                // Cash is offered only to master staff and only when cash is an enabled mode.
                if (StaffInfoStore.getInstance().isMaster() && PayWayHelper.isCash(payModes)) {
                    isShowCash = true;
                }
                boolean isShowCard = false;
                if (PayWayHelper.isCard(payModes)) {
                    isShowCard = true;
                }
                if (isShowCash) {
                    cashButton.setVisibility(View.VISIBLE);
                } else {
                    cashButton.setVisibility(View.GONE);
                }
                // The first enabled provider in the order isOpenLakalaPay, isOpenFuiouPay,
                // isOpenShengPay, isOpenHuiFuPay decides the card button, which then appears only
                // on a device type that branch accepts. For example, with isOpenFuiouPay on a
                // device where only isNewland is true, the button is hidden. With no provider
                // enabled, master staff get a button labelled for confirming a card payment taken
                // outside the app.
                if (isShowCard) {
                    if (PayWayHelper.isOpenLakalaPay()) {
                        if ((ReceiptBuilder.isFuiouDevice() || ReceiptBuilder.isLandiMode1201Printer()) || ReceiptBuilder.isLakalaDevice()) {
                            cardButton.setVisibility(View.VISIBLE);
                            cardButton.setText("刷卡收款");
                            isShowCard = true;
                        } else {
                            cardButton.setVisibility(View.GONE);
                            isShowCard = false;
                        }
                    } else if (PayWayHelper.isOpenFuiouPay()) {
                        if ((ReceiptBuilder.isFuiouDevice() || ReceiptBuilder.isLandiMode1201Printer())) {
                            cardButton.setVisibility(View.VISIBLE);
                            cardButton.setText("刷卡收款");
                            isShowCard = true;
                        } else {
                            cardButton.setVisibility(View.GONE);
                            isShowCard = false;
                        }
                    } else if (PayWayHelper.isOpenShengPay()) {
                        if ((ReceiptBuilder.isFuiouDevice() || ReceiptBuilder.isLandiMode1201Printer())) {
                            cardButton.setVisibility(View.VISIBLE);
                            cardButton.setText("刷卡收款");
                            isShowCard = true;
                        } else {
                            cardButton.setVisibility(View.GONE);
                            isShowCard = false;
                        }
                    } else if (PayWayHelper.isOpenHuiFuPay()) {
                        if (ReceiptBuilder.isNewland()) {
                            cardButton.setVisibility(View.VISIBLE);
                            cardButton.setText("刷卡收款");
                            isShowCard = true;
                        } else {
                            cardButton.setVisibility(View.GONE);
                            isShowCard = false;
                        }
                    } else if (StaffInfoStore.getInstance().isMaster()) {
                        cardButton.setVisibility(View.VISIBLE);
                        cardButton.setText("确认已刷卡收款");
                        isShowCard = true;
                    } else {
                        cardButton.setVisibility(View.GONE);
                        isShowCard = false;
                    }
                } else {
                    cardButton.setVisibility(View.GONE);
                    isShowCard = false;
                }
                // blackView is visible only when both offline buttons are.
                if (isShowCash && isShowCard) {
                    blackView.setVisibility(View.VISIBLE);
                } else {
                    blackView.setVisibility(View.GONE);
                }
                // The offline panel stays visible when at least one of the two buttons is shown.
                if (isShowCash || isShowCard) {
                    offlinePayLayout.setVisibility(View.VISIBLE);
                } else {
                    offlinePayLayout.setVisibility(View.GONE);
                }
            } else {
                onlinePayLayout.setVisibility(View.GONE);
                wechatPayLayout.setVisibility(View.GONE);
                alipayLayout.setVisibility(View.GONE);

                offlinePayLayout.setVisibility(View.GONE);
                cashButton.setVisibility(View.GONE);
                cardButton.setVisibility(View.GONE);
            }
        } else {
            onlinePayLayout.setVisibility(View.GONE);
            wechatPayLayout.setVisibility(View.GONE);
            alipayLayout.setVisibility(View.GONE);

            offlinePayLayout.setVisibility(View.GONE);
            cashButton.setVisibility(View.GONE);
            cardButton.setVisibility(View.GONE);
        }
    }

    //加载充值与升级活动
    private void loadUpgradeInfo(String gradeId) {
        // Rebuilds the charge and upgrade data for a grade id, then sets panel visibility and
        // payment entries from it. An empty grade id looks up the "ALL" activity. A missing
        // activity leaves both lists empty, which hides the whole group and every payment entry.
        String key = gradeId;
        if (StringUtils.isEmpty(gradeId)) {
            key = "ALL";
        }
        UpgradeActivity upgradeActivity = ShopUtils.getUpgradeActivity(key);
        List<String> charges = null;
        List<BuyUpgradeItemResult> buys = null;
        if (upgradeActivity != null) {
            charges = upgradeActivity.getCharge();
            buys = upgradeActivity.getBuy();
        }
        // Every list is emptied in place before refilling, so a reload for another grade keeps
        // none of the previous grade's offers.
        if (CollectionUtils.isNotEmpty(chargeList)) {
            chargeList.clear();
        }
        if (CollectionUtils.isNotEmpty(charges)) {
            LogUtil.logMessage("charges---size---" + charges.size());
            chargeList.addAll(charges);
            // Parses each charge string and keeps the smallest as the lower bound for typed
            // top-ups, e.g. ["100","50","200"] gives 50.0; the emptiness check above keeps
            // Collections.min from being called on an empty list.
            List<Double> amounts = new ArrayList<>();
            for (String charge : charges) {
                amounts.add(NumberUtils.toDouble(charge));
            }
            minChargeAmount = Collections.min(amounts);
        }
        if (CollectionUtils.isNotEmpty(buyList)) {
            buyList.clear();
        }
        if (CollectionUtils.isNotEmpty(buyDescriptions)) {
            buyDescriptions.clear();
        }
        // Each non-null offer becomes one description line; for example, amount 199 to a grade
        // named Gold gives 花费199元，升级为Gold. Null offers add no line.
        if (buys != null) {
            LogUtil.logMessage("buys---size---" + buys.size());
            buyList.addAll(buys);
            if (CollectionUtils.isNotEmpty(buyList)) {
                for (BuyUpgradeItemResult buyItem : buyList) {
                    if (buyItem != null) {
                        buyDescriptions.add(String.format("花费%s元，升级为%s", buyItem.getAmount(),
                                buyItem.getToName()));
                    }
                }
            }
        }
        if (CollectionUtils.isNotEmpty(chargeAmounts)) {
            chargeAmounts.clear();
        }
        //只勾选了升级时展示升级选项
        if (!chargeCheckBox.isChecked() && upgradeCheckBox.isChecked()) {
            if (CollectionUtils.isNotEmpty(buyDescriptions)) {
                for (String description : buyDescriptions) {
                    chargeAmounts.add(new ChargeAmount(description, false));
                }
            }
        }
        chargeAdapter.notifyDataSetChanged();
        // With both lists present both checkboxes show, and the amount box and row list are left
        // to the checkbox state. With one list only its own controls show, and with none the whole
        // group is hidden.
        if (CollectionUtils.isNotEmpty(chargeList) && CollectionUtils.isNotEmpty(buyList)) {
            groupLayout.setVisibility(View.VISIBLE);
            chargeCheckBox.setVisibility(View.VISIBLE);
            upgradeCheckBox.setVisibility(View.VISIBLE);
        } else if (CollectionUtils.isNotEmpty(chargeList) && CollectionUtils.isEmpty(buyList)) {
            groupLayout.setVisibility(View.VISIBLE);
            chargeCheckBox.setVisibility(View.VISIBLE);
            amountEdit.setVisibility(View.VISIBLE);
            upgradeCheckBox.setVisibility(View.GONE);
            chargeRecyclerView.setVisibility(View.GONE);
        } else if (CollectionUtils.isEmpty(chargeList) && CollectionUtils.isNotEmpty(buyList)) {
            groupLayout.setVisibility(View.VISIBLE);
            chargeCheckBox.setVisibility(View.GONE);
            amountEdit.setVisibility(View.GONE);
            upgradeCheckBox.setVisibility(View.VISIBLE);
            chargeRecyclerView.setVisibility(View.VISIBLE);
        } else {
            groupLayout.setVisibility(View.GONE);
            chargeCheckBox.setVisibility(View.GONE);
            amountEdit.setVisibility(View.GONE);
            upgradeCheckBox.setVisibility(View.GONE);
            chargeRecyclerView.setVisibility(View.GONE);
        }
        // The payment area is shown whenever at least one kind of offer exists.
        updatePayWayView(CollectionUtils.isNotEmpty(chargeList) || CollectionUtils.isNotEmpty(buyList));
    }

    @Override
    protected void initListeners() {
        // Tapping the background area closes the soft keyboard.
        hideKeyboardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(activity);
            }
        });
        // All five payment taps go to onClick and both checkboxes go to onCheckedChanged.
        onlinePayLayout.setOnClickListener(this);
        wechatPayLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        cashButton.setOnClickListener(this);
        cardButton.setOnClickListener(this);
        chargeCheckBox.setOnCheckedChangeListener(this);
        upgradeCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * Keeps charge and upgrade mutually exclusive and sets chargeType to match. Checking one box
     * calls setChecked(false) on the other, which re-enters this method. The unchecked branch
     * clears chargeType only if it still holds its own code, so the code just set survives. For
     * example, ticking charge sets 9002; the nested upgrade-unchecked call then sees 9002, not
     * 9001, and leaves it.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_charge:
                if (isChecked) {
                    if (CollectionUtils.isNotEmpty(chargeAmounts)) {
                        chargeAmounts.clear();
                    }
                    // Switching modes drops any amount picked before, so an amount chosen in the
                    // other mode is not carried over.
                    finalAmount = "";
                    inputAmount = "";
                    chargeRecyclerView.setVisibility(View.GONE);
                    amountEdit.setVisibility(View.VISIBLE);
                    chargeType = "9002";
                    upgradeCheckBox.setChecked(false);
                    chargeAdapter.notifyDataSetChanged();
                } else {
                    amountEdit.setVisibility(View.GONE);
                    if ("9002".equals(chargeType)) {
                        chargeType = null;
                    }
                }
                break;
            case R.id.cb_upgrade:
                // Rows are cleared on both check and uncheck; only the checked branch refills
                // them.
                KeyboardUtils.hideSoftInput(activity);
                if (CollectionUtils.isNotEmpty(chargeAmounts)) {
                    chargeAmounts.clear();
                }
                if (isChecked) {
                    finalAmount = "";
                    inputAmount = "";
                    amountEdit.setVisibility(View.GONE);
                    chargeRecyclerView.setVisibility(View.VISIBLE);
                    chargeType = "9001";
                    chargeCheckBox.setChecked(false);
                    // Rows are rebuilt from buyDescriptions in buyList order. onItemClick relies
                    // on that order to map a row position back to a BuyUpgradeItemResult.
                    for (String s : buyDescriptions) {
                        chargeAmounts.add(new ChargeAmount(s, false));
                    }
                } else {
                    // Unchecking hides the rows but keeps inputAmount. chargeType becomes null
                    // unless the other mode has already taken over, and onClick then refuses to
                    // pay.
                    chargeRecyclerView.setVisibility(View.GONE);
                    if ("9001".equals(chargeType)) {
                        chargeType = null;
                    }
                }
                chargeAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Checks the typed top-up amount and shows a toast for the first rule it breaks. A minimum of
     * 0 is replaced by 0.01 and written back into minChargeAmount. The lower check is strict and
     * the upper one inclusive: with a minimum of 50, 49.99 fails, 50 and 50000 pass, and 50000.01
     * fails.
     */
    public boolean validateChargeAmount(EditText editText) {
        boolean isValid = false;
        String amount = getInputText(editText);
        if (StringUtils.isEmpty(amount)) {
            showToast("请输入充值金额");
            return false;
        }
        double amountDouble = NumberUtils.toDouble(amount);
        if (minChargeAmount == 0d) {
            minChargeAmount = 0.01;
        }
        if (amountDouble < minChargeAmount) {
            showToast(String.format("充值金额必须大于%.2f", minChargeAmount));
            return false;
        }
        if (amountDouble > 50000) {
            showToast("充值金额不能超过五万");
            return false;
        }
        isValid = true;
        return isValid;
    }

    /**
     * Validates the pending payment and then routes the tapped view to submitPayment with that
     * channel's label and PaymentMode code.
     */
    @Override
    public void onClick(View v) {
        // A tap is ignored entirely while ReceiptBuilder.isFastClick() reports true. Checks then
        // run in order: a mode is chosen, its amount is valid or picked, the member and its id
        // exist, and only then does the tapped view pick the channel.
        if (!ReceiptBuilder.isFastClick()) {
            if (StringUtils.isEmpty(chargeType)) {
                showError("请勾选充值或购买升级");
                return;
            }
            if ("9002".equals(chargeType)) {
                if (!validateChargeAmount(amountEdit)) {
                    return;
                }
                //下单时传金额字段
                inputAmount = getInputText(amountEdit);
            } else if ("9001".equals(chargeType)) {
                // In upgrade mode the amount comes from a row tap in onItemClick, so an empty
                // value means no offer was picked.
                if (StringUtils.isEmpty(inputAmount)) {
                    showError("请勾选购买升级金额");
                    return;
                }
            }
            if (customer == null) {
                showError("Customer不能为空");
                return;
            }
            String userId = customer.getId();
            if (StringUtils.isEmpty(userId)) {
                showError("userId不能为空");
                return;
            }
            switch (v.getId()) {
                // The combined online entry passes an empty mode code. The scanner then opens, and
                // the mode the server reports fills it in later.
                case R.id.ll_online_pay:
                    submitPayment(userId, "在线收款", "");
                    break;
                case R.id.ll_wechat_pay:
                    submitPayment(userId, "微信收款", PaymentMode.WECHAT.getCode());
                    break;
                case R.id.ll_alipay:
                    submitPayment(userId, "支付宝收款", PaymentMode.ALI.getCode());
                    break;
                case R.id.btn_cash:
                    submitPayment(userId, "现金收款", PaymentMode.CASH.getCode());
                    break;
                case R.id.btn_card:
                    submitPayment(userId, "刷卡收款", PaymentMode.CARD.getCode());
                    break;
            }
        }
    }

    /**
     * Fixes the amount and channel for this attempt and asks the presenter to create an order,
     * whose result arrives in onPayOrderCreated. A new CardPayData is made each time, so trade
     * numbers, card fields or an auth code from an earlier attempt are not sent again.
     */
    private void submitPayment(String userId, String paymentModeText, String paymentModeCode) {
        this.finalAmount = inputAmount;
        this.paymentModeText = paymentModeText;
        this.paymentModeCode = paymentModeCode;
        cardPayData = new CardPayData();
        cardPayData.setPaymentMode(paymentModeCode);
        payPresenter.createPayOrder(userId, finalAmount, chargeType);
    }

    /**
     * Opens the code scanner for the customer's payment code, which comes back to onActivityResult
     * under request code 1.
     */
    private void startOnlinePay() {
        startActivityForResult(ScanActivity.createIntent(context, -1), 1);
    }

    /**
     * Asks for confirmation before a cash payment, or before a card payment that master staff
     * confirm by hand. The text follows chargeType and setCancelable(false) is applied. Confirming
     * sends checkPay for the current orderId, and position -1 calls resetPayState.
     */
    private void showConfirmDialog() {
        String msg = "";
        if ("9002".equals(chargeType)) {
            msg = "是否确认充值？";
        } else if ("9001".equals(chargeType)) {
            msg = "是否确认购买？";
        }
        AlertView alertView = new AlertView(R.drawable.icon_alert_warn, null,
                msg, "取消", new String[]{"确定"},
                null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                switch (position) {
                    case -1:
                        resetPayState();
                        break;
                    case 0:
                        payPresenter.checkPay(orderId, chargeType, cardPayData);
                        break;
                }
            }
        });
        alertView.setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        }).show();


    }

    /**
     * Handles both the scanner (request 1) and the card SDK pay or query screens (request 5). A
     * null Intent is checked first. For a card payment that was started it means the outcome is
     * unknown, so one card-side query is tried before the order is handed to the background
     * exception query.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logMessage(String.format("CustomerInfoActivity-onActivityResult-resultCode(%d)-", resultCode) + "data-" + data);
        if (data == null) {
            if (PaymentMode.CARD.getCode().equals(paymentModeCode)) {
                if (waitingCardResult) {
                    // Each provider branch works the same way. retryCount is 1 after
                    // startCardSdkPay, so the first null result passes the check, raises it to 2
                    // and queries by trade number; a second null result fails the check and exits.
                    // An empty trade number skips the query without raising retryCount, because &&
                    // stops before the increment. With no provider enabled the page exits at once.
                    if (PayWayHelper.isOpenLakalaPay()) {
                        //拉卡拉
                        if (cardPayData != null) {
                            String traceNo = cardPayData.getTradeNo();
                            if (StringUtils.isNotEmpty(traceNo) && retryCount++ <= 1) {
                                LogUtil.logMessage("CustomerInfoActivity---onActivityResult(data == null)---拉卡拉查询异常订单");
                                startCardQuery(traceNo);
                            } else {
                                //未获得订单
                                hideProgressDialog();
                                queryExceptRecordAndExit();
                            }
                        } else {
                            hideProgressDialog();
                            queryExceptRecordAndExit();
                        }
                    } else if (PayWayHelper.isOpenFuiouPay()) {
                        //富友
                        if (cardPayData != null) {
                            String traceNo = cardPayData.getTradeNo();
                            if (StringUtils.isNotEmpty(traceNo) && retryCount++ <= 1) {
                                LogUtil.logMessage("CustomerInfoActivity---onActivityResult(data == null)---富友查询异常订单");
                                startCardQuery(traceNo);
                            } else {
                                //未获得订单
                                hideProgressDialog();
                                queryExceptRecordAndExit();
                            }
                        } else {
                            hideProgressDialog();
                            queryExceptRecordAndExit();
                        }
                    } else if (PayWayHelper.isOpenShengPay()) {
                        //盛付通
                        if (cardPayData != null) {
                            String traceNo = cardPayData.getTradeNo();
                            if (StringUtils.isNotEmpty(traceNo) && retryCount++ <= 1) {
                                LogUtil.logMessage("CustomerInfoActivity---onActivityResult(data == null)---盛付通查询异常订单");
                                startCardQuery(traceNo);
                            } else {
                                //未获得订单
                                hideProgressDialog();
                                queryExceptRecordAndExit();
                            }
                        } else {
                            hideProgressDialog();
                            queryExceptRecordAndExit();
                        }
                    } else if (PayWayHelper.isOpenHuiFuPay()) {
                        //汇付天下
                        if (cardPayData != null) {
                            String traceNo = cardPayData.getTradeNo();
                            if (StringUtils.isNotEmpty(traceNo) && retryCount++ <= 1) {
                                LogUtil.logMessage("CustomerInfoActivity---onActivityResult(data == null)---汇付天下查询异常订单");
                                startCardQuery(traceNo);
                            } else {
                                //未获得订单
                                hideProgressDialog();
                                queryExceptRecordAndExit();
                            }
                        } else {
                            hideProgressDialog();
                            queryExceptRecordAndExit();
                        }
                    } else {
                        hideProgressDialog();
                        queryExceptRecordAndExit();
                    }
                } else {
                    // No card screen was started, so there is nothing to query.
                    hideProgressDialog();
                    resetPayState();
                }
            } else {
                // A null Intent outside card mode, such as a scanner closed without a result, only
                // resets the pay state.
                resetPayState();
            }
        } else {
            switch (requestCode) {
                case 1:
                    // -1 is Activity.RESULT_OK. The card fields are cleared and the scanned code
                    // becomes authCode, so checkPay sends a code payment on the same order.
                    if (resultCode == -1) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            scanCode = bundle.getString("result");
                            if (StringUtils.isNotEmpty(scanCode)) {
                                cardPayData.setTradeNo(null);
                                cardPayData.setBatchNo(null);
                                cardPayData.setCardNo(null);
                                cardPayData.setMerchantId(null);
                                cardPayData.setReferenceNo(null);
                                cardPayData.setTraceNo(null);
                                cardPayData.setTerminalId(null);
                                cardPayData.setTradeTime(null);
                                cardPayData.setAuthCode(scanCode);
                                // Without a network the scanned code is dropped before checkPay
                                // and only an error is shown.
                                if (!NetworkUtil.isNetworkAvailable()) {
                                    showError("网络异常，请检查手机网络设置");
                                    return;
                                }
                                payPresenter.checkPay(orderId, chargeType, cardPayData);
                            } else {
                                String error = getResources().getString(R.string.ssa_pay_code_error);
                                showFailedToast(error);
                                resetPayState();
                            }
                        } else {
                            resetPayState();
                        }
                    } else {
                        resetPayState();
                    }
                    break;
                case 5:
                    // A card result must not carry a scanned code, so authCode is cleared before a
                    // provider handler fills in the card fields.
                    cardPayData.setAuthCode(null);
                    // The handler is chosen by device type and enabled provider. A device matching
                    // none of these checks hands the order to the exception query and closes the
                    // page.
                    if (ReceiptBuilder.isLakalaDevice() || PayWayHelper.isOpenLakalaPay()) {
                        handleLakalaCardResult(resultCode, data);
                    } else if ((ReceiptBuilder.isFuiouDevice() || ReceiptBuilder.isLandiMode1201Printer())) {
                        if (PayWayHelper.isOpenFuiouPay()) {
                            handleFuiouCardResult(resultCode, data);
                        } else if (PayWayHelper.isOpenShengPay()) {
                            handleShengCardResult(resultCode, data);
                        }
                    } else if (ReceiptBuilder.isNewland()) {
                        //汇付天下
                        if (PayWayHelper.isOpenHuiFuPay()) {
                            handleHuiFuCardResult(resultCode, data);
                        }
                    } else {
                        hideProgressDialog();
                        queryExceptRecordAndExit();
                    }
                    break;
            }
        }
    }

    //刷卡查询异常、超时
    private void queryExceptRecordAndExit() {
        // Leaves the unresolved swipe to background handling: posts EvenQueryExceptRecord and
        // EventShowDealFragment, then closes this page through ActivityStack. The row in
        // exceptRecordDao is not deleted here, unlike in the resolved outcomes of the card
        // handlers.
        LogUtil.logMessage("CustomerInfoActivity---onActivityResult---通知刷卡服务查询异常刷卡订单");
        EventBusHelper.getInstance().post(new EvenQueryExceptRecord());
        EventBusHelper.getInstance().post(new EventShowDealFragment());
        ActivityStack.getInstance().finishActivityByClass(CustomerInfoActivity.class);
    }

    /**
     * Launches the provider's pay screen for finalAmount under the pre-code trade number, with
     * request code 5 so the result reaches the card handlers. The record goes into exceptRecordDao
     * before launch, so a swipe interrupted before any result still has a row keyed by its trade
     * number.
     */
    private void startCardSdkPay(String tradeNo) {
        PrintIntentProvider provider = PrintProviderSelector.getInstance().getProvider();
        if (provider != null) {
            Intent intent = provider.buildPayIntent(finalAmount, tradeNo);
            try {
                if (intent != null) {
                    //每次支付前都插入一条记录
                    exceptRecordDao.insert(payCardRecord);
                    //刷卡时将轮询次数置为1,只轮询一次
                    retryCount = 1;
                    startActivityForResult(intent, 5);
                    // Reached only after startActivityForResult returns; if the launch throws,
                    // this call does not set the flag.
                    waitingCardResult = true;
                } else {
                    hideProgressDialog();
                    showError("请先安装该设备的刷卡SDK");
                }
            } catch (ActivityNotFoundException e) {
                hideProgressDialog();
                showError("请先安装该设备的刷卡SDK");
                waitingCardResult = false;
            } catch (Exception e) {
                hideProgressDialog();
                if (e != null) {
                    String message = e.getMessage();
                    showError(StringUtils.isEmpty(message) ? "其它异常" : message);
                }
            }
        } else {
            hideProgressDialog();
            showError("请先安装该设备的刷卡SDK");
        }
    }

    /**
     * Starts the provider's order-query screen for a trade number under the same request code 5,
     * so its result is parsed by the same handler as a pay result. It neither inserts a record nor
     * resets retryCount; callers raise the count around it.
     */
    private void startCardQuery(String traceNo) {
        PrintIntentProvider provider = PrintProviderSelector.getInstance().getProvider();
        if (provider != null) {
            Intent intent = provider.buildOrderQueryIntent(traceNo);
            try {
                if (intent != null) {
                    startActivityForResult(intent, 5);
                    waitingCardResult = true;
                } else {
                    hideProgressDialog();
                    showError("请先安装该设备的刷卡SDK");
                }
            } catch (ActivityNotFoundException e) {
                hideProgressDialog();
                showError("请先安装该设备的刷卡SDK");
                waitingCardResult = false;
            } catch (Exception e) {
                hideProgressDialog();
                if (e != null) {
                    String message = e.getMessage();
                    showError(StringUtils.isEmpty(message) ? "其它异常" : message);
                }
            }
        } else {
            hideProgressDialog();
            showError("请先安装该设备的刷卡SDK");
        }
    }

    /**
     * Parses the parseHuiFuCardPay result and branches first on resultCode, then on the response
     * code inside it. Only RESULT_OK with response "00" and all six trade fields present counts as
     * paid. Every other outcome hides progress, deletes the except row and shows the SDK's message
     * or a fixed fallback.
     */
    private void handleHuiFuCardResult(int resultCode, Intent data) {
        PayResultParser cardPayResultParser = PayResultParser.getInstance();
        HuiFuCardPayData huiFuCardPayData = cardPayResultParser.parseHuiFuCardPay(data);
        LogUtil.logMessage("CustomerInfoActivity-汇付天下刷卡结果(huiFuCardPayData)---------" +
                huiFuCardPayData);
        switch (resultCode) {
            case -1:
                if (huiFuCardPayData != null) {
                    //返回码
                    String responseCode = huiFuCardPayData.getResponseCode();
                    if (StringUtils.isNotEmpty(responseCode)) {
                        switch (responseCode) {
                            case "00":
                                String tradeDate = huiFuCardPayData.getTransDate();
                                String tradeTimeStr = huiFuCardPayData.getTransTime();
                                // The date and time strings are joined, date first, and
                                // reformatted by formatTradeTime before being stored on both
                                // objects.
                                String originalTradeTime = tradeDate + tradeTimeStr;
                                String tradeTime = PayResultParser.getInstance().formatTradeTime(originalTradeTime);
                                //pos当前的批次号,凭证号，终端ID（设备ID）,商账单号
                                String batchNo = huiFuCardPayData.getBatchId();
                                String payCardId = huiFuCardPayData.getPayCardId();
                                // The getMemberId value is what fills the merchant id fields
                                // below.
                                String userId = huiFuCardPayData.getMemberId();
                                String commBillNo = huiFuCardPayData.getRefNo();
                                String voucherNo = huiFuCardPayData.getVoucherNo();
                                String termId = huiFuCardPayData.getDevsId();

                                boolean isValid = false;
                                if (StringUtils.isNotEmpty(batchNo) &&
                                        StringUtils.isNotEmpty(payCardId) &&
                                        StringUtils.isNotEmpty(userId) &&
                                        StringUtils.isNotEmpty(commBillNo) &&
                                        StringUtils.isNotEmpty(voucherNo) &&
                                        StringUtils.isNotEmpty(termId)) {
                                    isValid = true;
                                }
                                // A paid swipe is written to failRecordsDao as paid but
                                // unsubmitted before its except row is deleted, so it reaches the
                                // fail store before it leaves the except store; checkPay then
                                // reports it to the server on the same orderId.
                                if (isValid) {
                                    cardPayData.setPaymentMode(PaymentMode.CARD_TYPE_HUIFUPAY);
                                    cardPayData.setBatchNo(batchNo);
                                    cardPayData.setCardNo(payCardId);
                                    cardPayData.setMerchantId(userId);
                                    cardPayData.setReferenceNo(commBillNo);
                                    cardPayData.setTraceNo(voucherNo);
                                    cardPayData.setTerminalId(termId);
                                    cardPayData.setTradeTime(tradeTime);
                                    // authCode is set to an empty string here, while the other
                                    // card handlers keep the null set in onActivityResult.
                                    cardPayData.setAuthCode("");
                                    payCardRecord.setTradeTime(tradeTime);
                                    payCardRecord.setBatchNo(batchNo);
                                    payCardRecord.setCardNo(payCardId);
                                    payCardRecord.setMerchantId(userId);
                                    payCardRecord.setReferenceNo(commBillNo);
                                    payCardRecord.setTraceNo(voucherNo);
                                    payCardRecord.setTerminalId(termId);
                                    payCardRecord.setOrderState("刷卡支付结果未提交");
                                    payCardRecord.setPayState("已支付");
                                    failRecordsDao.insertRecord(payCardRecord);
                                    exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                    payPresenter.checkPay(orderId, chargeType, cardPayData);
                                } else {
                                    hideProgressDialog();
                                    resetPayState();
                                    //交易失败删除数据查询数据也要删除
                                    exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                    String message = huiFuCardPayData.getMessage();
                                    showFailedToast(StringUtils.isEmpty(message) ? "刷卡支付失败" : message);
                                }
                                break;
                            // Each listed response code has its own fallback text, used only when
                            // the SDK gives no message.
                            case "UF":
                                hideProgressDialog();
                                resetPayState();
                                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                String message = huiFuCardPayData.getMessage();
                                showFailedToast(StringUtils.isEmpty(message) ? "未查到" : message);
                                break;
                            case "PE":
                                hideProgressDialog();
                                resetPayState();
                                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                message = huiFuCardPayData.getMessage();
                                showFailedToast(StringUtils.isEmpty(message) ? "入参错误" : message);
                                break;
                            case "TF":
                                hideProgressDialog();
                                resetPayState();
                                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                message = huiFuCardPayData.getMessage();
                                showFailedToast(StringUtils.isEmpty(message) ? "交易失败" : message);
                                break;
                            case "UL":
                                hideProgressDialog();
                                resetPayState();
                                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                message = huiFuCardPayData.getMessage();
                                showFailedToast(StringUtils.isEmpty(message) ? "未登录或取消登录" : message);
                                break;
                            default:
                                hideProgressDialog();
                                resetPayState();
                                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                message = huiFuCardPayData.getMessage();
                                showFailedToast(StringUtils.isEmpty(message) ? "其他错误" : message);
                                break;
                        }
                    } else {
                        hideProgressDialog();
                        resetPayState();
                        //交易失败删除数据查询数据也要删除
                        exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                        showFailedToast("刷卡支付失败");
                    }
                } else {
                    hideProgressDialog();
                    resetPayState();
                    //交易失败删除数据查询数据也要删除
                    exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                    showFailedToast("刷卡支付失败");
                }
                break;
            // 0 is Activity.RESULT_CANCELED.
            case 0:
                hideProgressDialog();
                resetPayState();
                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                showFailedToast("刷卡支付取消");
                break;
            default:
                hideProgressDialog();
                resetPayState();
                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                showFailedToast("刷卡支付失败");
                break;
        }
    }

    private void resetPayState() {

    }

    /**
     * Follows the same flow as the handler above for the parseShengCardPay result: with RESULT_OK
     * and all six fields present, the swipe is stored as paid and checked with the server. With
     * RESULT_OK but a missing field, only the progress dialog is hidden and the except row
     * removed, with no toast and no reset.
     */
    private void handleShengCardResult(int resultCode, Intent data) {
        PayResultParser cardPayResultParser = PayResultParser.getInstance();
        ShengCardPayData shengCardPayData = cardPayResultParser.parseShengCardPay(data);
        LogUtil.logMessage("CustomerInfoActivity-盛付通刷卡结果(shengCardPayData)---------" +
                shengCardPayData.toString());
        String originalTradeTime;
        String tradeTime;
        String batchNo;
        String cardNo;
        String merchantId;
        String referenceNo;
        String traceNo;
        String terminalId;
        switch (resultCode) {
            case -1:
                String tradeDate = shengCardPayData.getTransDate();
                String tradeTimeStr = shengCardPayData.getTransTime();
                // Date and time are joined with no separator before formatTradeTime parses them.
                originalTradeTime = tradeDate + tradeTimeStr;
                tradeTime = PayResultParser.getInstance().formatTradeTime(originalTradeTime);
                //pos当前的批次号,凭证号，终端ID（设备ID）,商账单号
                batchNo = shengCardPayData.getBatchNo();
                cardNo = shengCardPayData.getCardNo();
                merchantId = shengCardPayData.getMerchantId();
                referenceNo = shengCardPayData.getReferenceNo();
                traceNo = shengCardPayData.getTraceNo();
                terminalId = shengCardPayData.getTerminalId();

                boolean isValid = false;
                if (StringUtils.isNotEmpty(batchNo) &&
                        StringUtils.isNotEmpty(cardNo) &&
                        StringUtils.isNotEmpty(merchantId) &&
                        StringUtils.isNotEmpty(referenceNo) &&
                        StringUtils.isNotEmpty(traceNo) &&
                        StringUtils.isNotEmpty(terminalId)) {
                    isValid = true;
                }
                if (isValid) {
                    cardPayData.setPaymentMode(PaymentMode.CARD_TYPE_SHENGPAY);
                    cardPayData.setBatchNo(batchNo);
                    cardPayData.setCardNo(cardNo);
                    cardPayData.setMerchantId(merchantId);
                    cardPayData.setReferenceNo(referenceNo);
                    cardPayData.setTraceNo(traceNo);
                    cardPayData.setTerminalId(terminalId);
                    cardPayData.setTradeTime(tradeTime);
                    payCardRecord.setTradeTime(tradeTime);
                    payCardRecord.setBatchNo(batchNo);
                    payCardRecord.setCardNo(cardNo);
                    payCardRecord.setMerchantId(merchantId);
                    payCardRecord.setReferenceNo(referenceNo);
                    payCardRecord.setTraceNo(traceNo);
                    payCardRecord.setTerminalId(terminalId);
                    payCardRecord.setOrderState("刷卡支付结果未提交");
                    payCardRecord.setPayState("已支付");
                    failRecordsDao.insertRecord(payCardRecord);
                    exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                    // Submits the swipe on the orderId created before the pre-code was requested.
                    payPresenter.checkPay(orderId, chargeType, cardPayData);
                } else {
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                }
                break;
            // On cancel the SDK's reason is shown when present.
            case 0:
                hideProgressDialog();
                resetPayState();
                //交易失败删除数据查询数据也要删除
                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                String message = shengCardPayData.getReason();
                showFailedToast(StringUtils.isEmpty(message) ? "刷卡支付取消" : message);
                break;
            default:
                hideProgressDialog();
                resetPayState();
                //交易失败删除数据查询数据也要删除
                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                showFailedToast("刷卡支付失败");
                break;
        }

    }

    /**
     * Parses the parseLakalaCardPay result. The local traceNo actually holds the pre-code trade
     * number from payCardRecord, which keys both the query and the except-row deletion. RESULT_OK
     * is accepted without a missing-field check, and batch, merchant, trace and terminal ids are
     * filled only when the transaction detail exists.
     */
    private void handleLakalaCardResult(int resultCode, Intent data) {
        PayResultParser cardPayResultParser = PayResultParser.getInstance();
        LakalaCardPayData lakalaCardPayData = cardPayResultParser.parseLakalaCardPay(data);
        LogUtil.logMessage("CustomerInfoActivity-拉卡拉刷卡结果(lakalaCardPayData)---------" +
                lakalaCardPayData.toString());
        String message = lakalaCardPayData.getReason();
        String traceNo = payCardRecord.getTradeNo();
        switch (resultCode) {
            case -1:
                cardPayData.setTradeTime(lakalaCardPayData.getTime_stamp());
                cardPayData.setCardNo(lakalaCardPayData.getCard_no());
                cardPayData.setReferenceNo(lakalaCardPayData.getRefernumber());
                cardPayData.setPaymentMode(PaymentMode.CARD_TYPE_LAKALAPAY);
                payCardRecord.setTradeTime(lakalaCardPayData.getTime_stamp());
                payCardRecord.setCardNo(lakalaCardPayData.getCard_no());
                payCardRecord.setReferenceNo(lakalaCardPayData.getRefernumber());
                payCardRecord.setOrderState("刷卡支付结果未提交");
                payCardRecord.setPayState("已支付");
                LakalaTransactionEntity lakalaTransactionEntity =
                        lakalaCardPayData.getTxndetail();
                if (lakalaTransactionEntity != null) {
                    String batchno = lakalaTransactionEntity.getBatchno();
                    String merchantId = lakalaTransactionEntity.getMerid();
                    String sysTraceNo = lakalaTransactionEntity.getSystraceno();
                    String terminalId = lakalaTransactionEntity.getTermid();
                    cardPayData.setBatchNo(batchno);
                    cardPayData.setMerchantId(merchantId);
                    cardPayData.setTraceNo(sysTraceNo);
                    cardPayData.setTerminalId(terminalId);
                    payCardRecord.setMerchantId(merchantId);
                    payCardRecord.setTraceNo(sysTraceNo);
                    payCardRecord.setTerminalId(terminalId);
                    payCardRecord.setBatchNo(batchno);
                }
                // Stored as paid but unsubmitted before the except row is removed, then sent to
                // the server with checkPay.
                failRecordsDao.insertRecord(payCardRecord);
                exceptRecordDao.deleteByTradeNo(traceNo);
                payPresenter.checkPay(orderId, chargeType, cardPayData);
                break;
            case 0:
                //取消不需要查询
                hideProgressDialog();
                resetPayState();
                exceptRecordDao.deleteByTradeNo(traceNo);
                showFailedToast(StringUtils.isEmpty(message) ? "刷卡支付取消" : message);
                break;
            // -2 and every other code except cancel get one card-side query. retryCount is 1 after
            // the swipe, so the first such result calls startCardQuery and raises it to 2, and a
            // second one ends the payment as failed.
            case -2:
                if (retryCount <= 1) {
                    startCardQuery(traceNo);
                    retryCount += 1;
                } else {
                    hideProgressDialog();
                    resetPayState();
                    exceptRecordDao.deleteByTradeNo(traceNo);
                    showFailedToast(StringUtils.isEmpty(message) ? "刷卡支付失败" : message);
                }
                break;
            default:
                if (retryCount <= 1) {
                    startCardQuery(traceNo);
                    retryCount += 1;
                } else {
                    hideProgressDialog();
                    resetPayState();
                    exceptRecordDao.deleteByTradeNo(traceNo);
                    showFailedToast("刷卡支付失败");
                }
                break;
        }
    }

    /**
     * Parses the parseFuiouCardPay result. RESULT_OK copies all card fields into cardPayData and
     * payCardRecord without a completeness check and submits them. Every other code, cancel
     * included, gets the single card-side query and then fails, as in the handler above.
     */
    private void handleFuiouCardResult(int resultCode, Intent data) {
        PayResultParser cardPayResultParser = PayResultParser.getInstance();
        FuiouCardPayData fuiouCardPayData = cardPayResultParser.parseFuiouCardPay(data);
        LogUtil.logMessage("CheckPayActivity-富友刷卡结果(fuiouCardPayData)---------" +
                fuiouCardPayData.toString());
        String traceNo = payCardRecord.getTradeNo();
        switch (resultCode) {
            case -1:
                cardPayData.setTradeTime(fuiouCardPayData.getTradeTime());
                cardPayData.setCardNo(fuiouCardPayData.getCardNo());
                cardPayData.setReferenceNo(fuiouCardPayData.getReferenceNo());
                cardPayData.setPaymentMode(PaymentMode.CARD_TYPE_FUIOUPAY);
                cardPayData.setBatchNo(fuiouCardPayData.getBatchNo());
                cardPayData.setMerchantId(fuiouCardPayData.getMerchantId());
                cardPayData.setTraceNo(fuiouCardPayData.getTraceNo());
                cardPayData.setTerminalId(fuiouCardPayData.getTerminalId());
                payCardRecord.setTradeTime(fuiouCardPayData.getTradeTime());
                payCardRecord.setCardNo(fuiouCardPayData.getCardNo());
                payCardRecord.setReferenceNo(fuiouCardPayData.getReferenceNo());
                payCardRecord.setBatchNo(fuiouCardPayData.getBatchNo());
                payCardRecord.setMerchantId(fuiouCardPayData.getMerchantId());
                payCardRecord.setTraceNo(fuiouCardPayData.getTraceNo());
                payCardRecord.setTerminalId(fuiouCardPayData.getTerminalId());
                payCardRecord.setOrderState("刷卡支付结果未提交");
                payCardRecord.setPayState("已支付");
                failRecordsDao.insertRecord(payCardRecord);
                exceptRecordDao.deleteByTradeNo(traceNo);
                payPresenter.checkPay(orderId, chargeType, cardPayData);
                break;
            default:
                if (retryCount <= 1) {
                    startCardQuery(traceNo);
                    retryCount += 1;
                } else {
                    hideProgressDialog();
                    resetPayState();
                    exceptRecordDao.deleteByTradeNo(traceNo);
                    showFailedToast("刷卡支付失败");
                }
                break;
        }

    }

    /**
     * Shows a one-button warning with setCancelable(false); tapping the button posts
     * EventShowDealFragment and removes this activity from ActivityStack. retryOrCheckPayment uses
     * it once card re-checks are exhausted.
     */
    protected void showAlertDialog(String title, String message, String btnMessage) {
        AlertView alertView = new AlertView(R.drawable.icon_alert_warn,
                title, message, btnMessage, null, null,
                context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                EventBusHelper.getInstance().post(new EventShowDealFragment());
                ActivityStack.getInstance().removeActivity(CustomerInfoActivity.this);
            }
        });
        alertView.setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        }).show();
    }

    /**
     * Errors from the presenter and from local checks are shown as a plain toast.
     */
    @Override
    public void showError(String error) {
        showToast(error);
    }

    /**
     * Receives the created order and branches on the chosen channel; a null order or empty order
     * id stops here with no message. A card payment on a featured terminal fills the shared record
     * and requests a pre-code. Elsewhere a card payment needs master staff and a confirm dialog.
     * Cash always confirms, and every other channel opens the scanner.
     */
    @Override
    public void onPayOrderCreated(PayOrder payOrder) {
        if (payOrder != null) {
            orderId = payOrder.getOrderId();
            if (StringUtils.isNotEmpty(orderId)) {
                if (PaymentMode.CARD.getCode().equals(paymentModeCode)) {
                    if (ReceiptBuilder.hasAnyFeature()) {
                        String actualPayMode = "";
                        // The record's mode is the first enabled provider in the order
                        // isOpenShengPay, isOpenFuiouPay, isOpenLakalaPay, isOpenHuiFuPay, which
                        // differs from the order updatePayWayView checks. With none enabled it
                        // stays an empty string.
                        if (PayWayHelper.isOpenShengPay()) {
                            //盛付通
                            actualPayMode = PaymentMode.CARD_TYPE_SHENGPAY;
                        } else if (PayWayHelper.isOpenFuiouPay()) {
                            //富友
                            actualPayMode = PaymentMode.CARD_TYPE_FUIOUPAY;
                        } else if (PayWayHelper.isOpenLakalaPay()) {
                            //拉卡拉
                            actualPayMode = PaymentMode.CARD_TYPE_LAKALAPAY;
                        } else if (PayWayHelper.isOpenHuiFuPay()) {
                            //汇付天下
                            actualPayMode = PaymentMode.CARD_TYPE_HUIFUPAY;
                        }
                        payCardRecord.setOrderId(orderId);
                        payCardRecord.setCreateTime(DateUtils.getCurrentMillis());
                        payCardRecord.setPaymentMode(actualPayMode);
                        payCardRecord.setUserId(customer.getId());
                        payCardRecord.setAmount(finalAmount);
                        payCardRecord.setType(chargeType);
                        // Consumer type is 2 for a top-up and 3 for an upgrade purchase.
                        if ("9002".equals(chargeType)) {
                            payCardRecord.setConsumerType(2);
                        } else if ("9001".equals(chargeType)) {
                            payCardRecord.setConsumerType(3);
                        }
                        payCardRecord.setStaffName(StaffInfoStore.getInstance().getNickname());
                        // The pre-code the server returns becomes the trade number in
                        // onPreCodeReceived.
                        payPresenter.requestPreCode(orderId, finalAmount, actualPayMode);
                    } else if (StaffInfoStore.getInstance().isMaster()) {
                        showConfirmDialog();
                    }
                } else if (PaymentMode.CASH.getCode().equals(paymentModeCode)) {
                    showConfirmDialog();
                } else {
                    startOnlinePay();
                }
            }
        }
    }

    @Override
    public void onLoadError(String error) {
        showError(error);
    }

    /**
     * Uses the server's pre-code as the trade number on both cardPayData and payCardRecord, the
     * key later used to find the record in each store. It then shows a non-cancellable progress
     * dialog and starts the SDK. A null or empty pre-code stops here with no message.
     */
    @Override
    public void onPreCodeReceived(PreCode preCode) {
        if (preCode != null) {
            String preCodeStr = preCode.getPreCode();
            if (StringUtils.isNotEmpty(preCodeStr)) {
                cardPayData.setTradeNo(preCodeStr);
                payCardRecord.setTradeNo(preCodeStr);
                showProgressDialogNoCancel("正在收款...");
                startCardSdkPay(preCodeStr);
            }
        }
    }

    @Override
    public void onMessage(String msg) {
        showToast(msg);
    }

    /**
     * Called once the server accepts the payment. For a card payment on a featured terminal, the
     * record is first marked "200", copied to finishRecordsDao and removed from failRecordsDao.
     * With a result record, CheckFinishHandler.processScanBenefit decides whether the success
     * dialog follows. With no result, the count event, voice prompt and success dialog all follow
     * directly.
     */
    @Override
    public void onBenefitChecked(CheckBenefitResult checkBenefitResult) {
        if (PaymentMode.CARD.getCode().equals(paymentModeCode) &&
                ReceiptBuilder.hasAnyFeature()) {
            payCardRecord.setOrderState("200");
            finishRecordsDao.insertRecord(payCardRecord);
            failRecordsDao.deleteByTradeNo(payCardRecord.getTradeNo());
        }
        if (checkBenefitResult != null) {
            RecordDetail record = checkBenefitResult.getRecord();
            if (record != null) {
                // The combined online entry left paymentModeCode empty, so the mode and its text
                // are taken from the server record; a mode already chosen is kept.
                if (StringUtils.isEmpty(paymentModeCode)) {
                    paymentModeCode = record.getPaymentMode();
                    paymentModeText = record.getPaymentModeText();
                }
                if (CheckFinishHandler.processScanBenefit(checkBenefitResult)) {
                    showPaySuccessDialog();
                }
            }
        } else {
            // The voice prompt is a check-type player event built from finalAmount and the current
            // mode code.
            EventBusHelper.getInstance().post(new EventCheckCount());
            EventPlayerSuccess eventPlayerSuccess = new EventPlayerSuccess();
            eventPlayerSuccess.setType(EventPlayerSuccess.PLAYER_TYPE_CHECK);
            eventPlayerSuccess.setFinalAmount(finalAmount);
            eventPlayerSuccess.setPaymentMode(paymentModeCode);
            eventPlayerSuccess.setOrderState("finish");
            CmppApp.getInstance().playVoice(eventPlayerSuccess);
            showPaySuccessDialog();
        }
    }

    @Override
    public void loadTokenIllegal(String error) {
        handleTokenIllegal(error);
    }

    @Override
    public void loadActivitiedCodeIllegal(String error) {
        handleActivatedCodeIllegal(error);
    }

    @Override
    public void showProgressDialogNoCancel(String message) {
        showLoadingNoCancel(message);
    }

    /**
     * Opens GainPayResultActivity for the current order id, amount and payment mode.
     */
    @Override
    public void openPayResultPage() {
        startActivity(GainPayResultActivity.createIntent(context, 18,
                18, orderId, finalAmount,
                paymentModeCode, paymentModeText, null));
    }

    /**
     * Card payments are left out because their failures go through retryOrCheckPayment instead of
     * the retry dialog.
     */
    @Override
    public void handleRetryIfNotCard() {
        if (!PaymentMode.CARD.getCode().equals(paymentModeCode)) {
            showPayFailedDialog("");
        }
    }

    /**
     * An order the server no longer has ends the flow: a toast, EventShowDealFragment, and removal
     * of this page from ActivityStack.
     */
    @Override
    public void onOrderNotExist() {
        showToast("订单不存在");
        EventBusHelper.getInstance().post(new EventShowDealFragment());
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * For card payments the swipe was already recorded as paid, so the fail row is marked "504"
     * and the server check is retried; this needs the record stores, so it runs only on featured
     * terminals. For the combined, WeChat and Alipay channels the order goes to
     * GainPayResultActivity with the same arguments openPayResultPage uses. Cash gets no handling
     * here.
     */
    @Override
    public void onPayFailed(String error) {
        if (PaymentMode.CARD.getCode().equals(paymentModeCode)) {
            showToast(error);
            if (ReceiptBuilder.hasAnyFeature()) {
                failRecordsDao.updateOrderState(payCardRecord.getTradeNo(), "504");
                retryOrCheckPayment();
            }
        } else if (StringUtils.isEmpty(paymentModeCode) ||
                PaymentMode.WECHAT.getCode().equals(paymentModeCode) ||
                PaymentMode.ALI.getCode().equals(paymentModeCode)) {
            if (StringUtils.isNotEmpty(orderId)) {
                startActivity(GainPayResultActivity.createIntent(context, 18,
                        18, orderId, finalAmount,
                        paymentModeCode, paymentModeText, null));
            }
        }
    }

    /**
     * Card payments are handled as in onPayFailed; every other channel, cash included, gets the
     * retry dialog with the error text.
     */
    @Override
    public void onPayError(String error) {
        if (PaymentMode.CARD.getCode().equals(paymentModeCode)) {
            showToast(error);
            if (ReceiptBuilder.hasAnyFeature()) {
                failRecordsDao.updateOrderState(payCardRecord.getTradeNo(), "504");
                retryOrCheckPayment();
            }
        } else if (StringUtils.isEmpty(paymentModeCode) ||
                PaymentMode.WECHAT.getCode().equals(paymentModeCode) ||
                PaymentMode.ALI.getCode().equals(paymentModeCode)) {
            showPayFailedDialog(error);
        } else {
            showPayFailedDialog(error);
        }
    }

    /**
     * Re-sends checkPay for the same order up to twice. orderRetryCount starts at 0, so the first
     * two failures re-check (at 0 and then 1). The third posts EventSubmitFaildOrder with the
     * trade number and shows the alert saying the order is already paid.
     */
    private void retryOrCheckPayment() {
        if (orderRetryCount <= 1) {
            payPresenter.checkPay(orderId, chargeType, cardPayData);
            orderRetryCount += 1;
        } else {
            hideProgressDialog();
            EventBusHelper.getInstance().post(new EventSubmitFaildOrder(cardPayData.getTradeNo()));
            String message = "该订单已支付！";
            showAlertDialog("提示", message, "我知道了");
        }
    }

    /**
     * Explains a server refusal in terms of the current mode: either no top-up activity is live,
     * or the amount does not meet the upgrade rule.
     */
    @Override
    public void onChargeActivityOffline() {
        String message = "";
        if ("9002".equals(chargeType)) {
            message = "本店还未上线充值活动";
        } else if ("9001".equals(chargeType)) {
            message = "购买金额不满足升级要求";
        }
        showToast(message);
    }

    @Override
    public void showProgressDialog(String message) {
        showLoading(message);
    }

    @Override
    public void hideProgressDialog() {
        hideLoading();
    }

    /**
     * Builds the success dialog. The title follows chargeType and the body joins mode text and
     * amount, e.g. 现金收款：¥100. Its button dismisses it, posts EventShowDealFragment and removes
     * this page from ActivityStack.
     */
    private void showPaySuccessDialog() {
        String title = "";
        if ("9002".equals(chargeType)) {
            title = "充值成功";
        } else if ("9001".equals(chargeType)) {
            title = "购买成功";
        }
        String content = String.format("%s：¥%s", paymentModeText, finalAmount);
        final DialogChargeFinish dialog = new DialogChargeFinish(
                context, title, content);
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                EventBusHelper.getInstance().post(new EventShowDealFragment());
                ActivityStack.getInstance().removeActivity(CustomerInfoActivity.this);
            }
        });
    }

    /**
     * Shows a non-cancellable retry dialog. An empty message falls back to a per-mode text, and
     * the body adds the amount on a second line, e.g. 充值失败！ then 待收款金额 ¥100. Retry reopens the
     * scanner, whose result goes to checkPay for the same orderId; cancel only closes the dialog.
     */
    private void showPayFailedDialog(String message) {
        if (StringUtils.isEmpty(message)) {
            if ("9002".equals(chargeType)) {
                message = "充值失败！";
            } else if ("9001".equals(chargeType)) {
                message = "购买失败！";
            }
        }
        String content = String.format("%s\n待收款金额 ¥%s", message,
                finalAmount);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(content);
        builder.setCancelable(false);
        builder.setTitle("提示");
        builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (payFailedDialog != null && payFailedDialog.isShowing()) {
                    payFailedDialog.dismiss();
                }
                startOnlinePay();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (payFailedDialog != null && payFailedDialog.isShowing()) {
                    payFailedDialog.dismiss();
                }
            }
        });
        payFailedDialog = builder.create();
        payFailedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        payFailedDialog.show();
    }

    /**
     * Makes the tapped row the only checked one and takes its amount. In upgrade mode the amount
     * comes from buyList at the same position: offers at 199 and 399 and a tap on row 1 give
     * inputAmount "399". A position at or past the end of the rows is logged and ignored.
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        if (position >= chargeAmounts.size()) {
            LogUtil.logMessage("越界了---position---" + position + "---size---" + chargeAmounts.size());
            return;
        }
        for (ChargeItemResult chargeAmount : chargeAmounts) {
            chargeAmount.setCheck(false);
        }
        ChargeItemResult chargeAmount = chargeAmounts.get(position);
        chargeAmount.setCheck(true);
        if ("9002".equals(chargeType)) {
            inputAmount = chargeAmount.getAmount();
        } else if ("9001".equals(chargeType)) {
            inputAmount = buyList.get(position).getAmount();
        }
        LogUtil.logMessage("onItemClick---mCurrentFinalAmount---" + inputAmount);
        chargeAdapter.notifyDataSetChanged();
    }

    /**
     * Long presses are not consumed.
     */
    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
