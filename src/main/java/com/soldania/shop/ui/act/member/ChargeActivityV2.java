/*
 * Runs the member top-up screen: it shows the member passed in the intent, loads rechargeable
 * packages through MemberChargePresenter, and lets staff either type a principal and bonus amount,
 * pick a package, or switch to a gift-only mode. A payment button leads through onClick,
 * validateChargeAmount and showChargeConfirm to presenter.createChargeOrder, and the answer in
 * showPayOrder branches by paymentMode. The card branch (mode "1000") asks for a pre-pay code,
 * launches a terminal app with request code 6, and then goes through onActivityResult. Cash
 * ("1001") submits directly, and scan modes request the camera. Many fields (chargeMode,
 * paymentMode, paymentModeText, chargeAmount, orderId, cardPayData, payCardRecord) carry the order
 * in progress between these asynchronous callbacks, so each must be set before the presenter
 * answers. During card payments the PayCardRecord moves between the exception, fail and finish
 * DAOs, so a paid but unsubmitted swipe keeps a stored trace.
 */
package com.soldania.shop.ui.act.member;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.app.CheckFinishHandler;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.app.OrderCodeChecks;
import com.soldania.shop.base.BaseOrderTipScanActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.dao.PayCardExceptRecordDao;
import com.soldania.shop.dao.PayCardFailRecordsDao;
import com.soldania.shop.dao.PayCardFinishRecordsDao;
import com.soldania.shop.models.entity.CardPayData;
import com.soldania.shop.models.entity.ChargeItemResult;
import com.soldania.shop.models.entity.ChargeResult;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.CommonOrderDataV2;
import com.soldania.shop.models.entity.FuiouCardPayData;
import com.soldania.shop.models.entity.HuiFuCardPayData;
import com.soldania.shop.models.entity.LakalaCardPayData;
import com.soldania.shop.models.entity.LakalaTransactionEntity;
import com.soldania.shop.models.entity.MemberChargeResult;
import com.soldania.shop.models.entity.MemberResult;
import com.soldania.shop.models.entity.PayOrder;
import com.soldania.shop.models.entity.PreCode;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.entity.ShengCardPayData;
import com.soldania.shop.models.enumeration.PaymentMode;
import com.soldania.shop.models.event.EvenCharge;
import com.soldania.shop.models.event.EvenPushAdmin;
import com.soldania.shop.models.event.EvenQueryExceptRecord;
import com.soldania.shop.models.event.EvenValidatePhone;
import com.soldania.shop.models.event.EventActivityUpdate;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.models.event.EventShowDealFragment;
import com.soldania.shop.models.event.EventSubmitFaildOrder;
import com.soldania.shop.models.event.EventTableClickOrder;
import com.soldania.shop.models.provider.SelectTableItemViewBinder;
import com.soldania.shop.models.sql_entity.PayCardRecord;
import com.soldania.shop.cmpp.manager.PayResultParser;
import com.soldania.shop.cmpp.manager.PrintIntentProvider;
import com.soldania.shop.cmpp.manager.PrintProviderSelector;
import com.soldania.shop.ui.act.check.GainPayResultActivity;
import com.soldania.shop.ui.adapter.recyclerview.ChargeAdapterV2;
import com.soldania.shop.ui.widget.PpwHideKeyboard;
import com.soldania.shop.ui.widget.PpwUserCharge;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;
import com.soldania.shop.ui.widget.dialog.DialogChargeFinish;
import com.soldania.shop.ui.widget.dialog.DialogMsg;
import com.soldania.shop.ui.widget.dialog.PhoneValidateDialog;
import com.soldania.shop.ui.widget.dialog.SelectTableDialog;
import com.soldania.shop.ui.widget.recyclerview.GridSpacingItemDecoration;
import com.soldania.shop.ui.widget.recyclerview.MultiItemTypeAdapter;
import com.soldania.shop.ui.widget.recyclerview.layoutmanager.FullyGridLayoutManager;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.input.AmountInputFilter;
import com.soldania.shop.util.input.AmountTextWatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会员充值
 */
public class ChargeActivityV2 extends BaseOrderTipScanActivity
        implements View.OnClickListener, MemberBenefitView, SelectTableItemViewBinder.OnItemClickListener {

    /**
     * Row that toggles gift-only mode: each click flips giftChecked, mirrors it on iv_check, and
     * switches chargeMode between 16 and 17.
     */
    @BindView(R.id.ll_send_charge)
    LinearLayout ll_send_charge;
    @BindView(R.id.iv_check)
    ImageView iv_check;
    @BindView(R.id.cl_bind_phone)
    ConstraintLayout cl_bind_phone;
    @BindView(R.id.tv_bind_phone)
    TextView tv_bind_phone;
    @BindView(R.id.iv_show)
    ImageView iv_show;
    /**
     * Opens chargePopup below itself; it is enabled, and iv_show is visible, only when the member
     * has chargeSub entries.
     */
    @BindView(R.id.ll_charge_amount)
    LinearLayout ll_charge_amount;
    /**
     * 会员昵称
     */
    @BindView(R.id.tv_nick_name)
    TextView mTvNickName;
    /**
     * 会员等级
     */
    @BindView(R.id.tv_member_grade)
    TextView mTvMemberGrade;
    /**
     * 会员手机号
     */
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    /**
     * 会员本金
     */
    @BindView(R.id.tv_charge)
    TextView tv_charge;
    /**
     * Frame around the principal input; applyChargeMode switches its background between focused
     * and normal styles depending on the mode.
     */
    @BindView(R.id.ll_charge_principal)
    LinearLayout ll_charge_principal;
    @BindView(R.id.tv_charge_principal_unit)
    TextView tv_charge_principal_unit;
    /**
     * Principal amount typed in mode 17; onClick reads it as the charge amount in that mode only.
     */
    @BindView(R.id.et_charge_principal)
    EditText et_charge_principal;
    @BindView(R.id.ll_charge_give)
    LinearLayout ll_charge_give;
    @BindView(R.id.tv_charge_give_unit)
    TextView tv_charge_give_unit;
    /**
     * Bonus amount: in mode 17 it is sent as the given amount, and in mode 16 it is the gift
     * amount for sendStoredValueGift.
     */
    @BindView(R.id.et_charge_give)
    EditText et_charge_give;
    /**
     * Shown instead of the cash button when cash is configured but the staff member is not the
     * master.
     */
    @BindView(R.id.tv_cash_tip)
    TextView tv_cash_tip;
    @BindView(R.id.ll_charge_principal_content)
    LinearLayout ll_charge_principal_content;
    /**
     * 充值列表
     */
    @BindView(R.id.rv_charge)
    RecyclerView mRvCharge;
    /**
     * 充值礼品
     */
    @BindView(R.id.tv_charge_gifs)
    TextView mTvChargeGifs;
    /**
     * 分割线
     */
    @BindView(R.id.v_line)
    View mVLine;
    /**
     * 扫码收款
     */
    @BindView(R.id.btn_scan_pay)
    Button mBtnScanPay;
    /**
     * 现金
     */
    @BindView(R.id.btn_cash_pay)
    Button mBtnCashPay;
    /**
     * 刷卡收款/确认已刷卡收款
     */
    @BindView(R.id.btn_card_pay)
    Button mBtnCardPay;
    /**
     * Visible only in mode 16; it submits a stored-value gift instead of a paid charge.
     */
    @BindView(R.id.btn_send_charge)
    Button mBtnSendCharge;
    /**
     * 原因
     */
    @BindView(R.id.et_reason)
    EditText mEtReason;
    /**
     * 支付区域
     */
    @BindView(R.id.ll_pay)
    LinearLayout mLlPay;
    /**
     * 现金/刷卡收款
     */
    @BindView(R.id.ll_card_cash_pay)
    LinearLayout mLlCardCashPay;
    /**
     * 充值区域
     */
    @BindView(R.id.ll_charge)
    LinearLayout mLlCharge;
    /**
     * 充值礼品区域
     */
    @BindView(R.id.ll_charge_gifts)
    LinearLayout mLlChargeGifts;
    @BindView(R.id.rl_member_info)
    RelativeLayout mRlMemberInfo;
    @BindView(R.id.sv_charge)
    ScrollView mSvCharge;
    /**
     * Reason row, visible only in mode 16, where a non-blank reason is required before a gift is
     * sent.
     */
    @BindView(R.id.ll_reason)
    LinearLayout ll_reason;
    /**
     * Root view whose global layout listener decides when the hide-keyboard popup appears.
     */
    @BindView(R.id.rl_hide_keyboard)
    RelativeLayout rl_hide_keyboard;

    /**
     * Created in initListeners and detached in onDestroy; the view callbacks below are the
     * MemberBenefitView methods it drives.
     */
    private MemberChargePresenter presenter;
    private MemberResult memberResult;

    private ChargeAdapterV2 chargeAdapter;
    /**
     * Shared by reference with chargeAdapter, so it is always cleared and refilled in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private List<ChargeItemResult> chargeItems;
    /**
     * Set only by selectChargeItem; onClick reads its amount whenever chargeMode is not 17.
     */
    private ChargeItemResult selectedItem;
    private String relationId, phone;
    /**
     * State of the order being built: paymentMode and paymentModeText are chosen in onClick,
     * scanPayMode and scanPayLabel come from updatePayOptions, activityId and ruleTupleId come
     * from a chosen package and are reset to "" in modes 16 and 17, and giftAmount and giftReason
     * belong to the gift flow.
     */
    private String orderId, paymentMode, paymentModeText, chargeAmount, giveAmount, activityId,
            ruleTupleId, giftAmount, giftReason, scanPayMode, scanPayLabel;
    /**
     * Only 16, 17 and 18 have cases in applyChargeMode; any other value leaves the screen
     * unchanged.
     */
    private int chargeMode = 17;//17充值,16赠送,18已选择充值项
    /**
     * Text returned by the request-code-1 scanner; it becomes the auth code of cardPayData.
     */
    private String authResult;

    private PayCardExceptRecordDao exceptRecordDao;//异常刷卡订单
    private PayCardFailRecordsDao failRecordsDao;//未提交刷卡订单
    private PayCardFinishRecordsDao finishRecordsDao;//提交成功刷卡订单
    private PayCardRecord payCardRecord;//刷卡订单
    private CardPayData cardPayData;//刷卡数据
    /**
     * Becomes true once a terminal activity has been launched. onActivityResult uses it to tell a
     * lost card result (started, no data) from a plain return.
     */
    private boolean cardPayStarted = false;
    private SelectTableDialog selectTableDialog;
    boolean giftChecked = false;
    /**
     * Starts at 0 and is never reset here. handleChargeRetry resubmits while it is at most 1, so 0
     * and then 1 give two resubmits, and at 2 it gives up.
     */
    private int retryCount;
    /**
     * Reset to 1 before each card launch. The "<= 1" checks allow exactly one terminal query per
     * payment: at 1 a query runs and the counter becomes 2, and any later failure is final.
     */
    private int cardPayAttempts = 1;
    private PpwUserCharge chargePopup;
    private PhoneValidateDialog phoneValidateDialog;
    private PpwHideKeyboard hideKeyboardPopup;

    /**
     * The extra is read back in initListeners under the same "memberResult" key, so this is the
     * required way to start the screen.
     */
    public static Intent newIntent(Context context, MemberResult memberResult) {
        Intent intent = new Intent(context, ChargeActivityV2.class);
        intent.putExtra("memberResult", memberResult);
        return intent;
    }

    @Override
    protected void initListeners() {
        // The screen cannot work without the member: a missing extra leaves memberResult null and
        // the next call fails.
        memberResult = (MemberResult) getIntent().getSerializableExtra("memberResult");
        String memberState = memberResult.getState();
        relationId = memberResult.getCustomerRelationId();
        phone = memberResult.getPhone();
        String nickName = memberResult.getNickname();
        String memberGradeName = memberResult.getMemberGradeName();
        String charge = memberResult.getCharge();
        // Both branches hide the bind row here; its final visibility is set further down, once
        // phoneValidateDialog exists to back the click.
        if (MemberResult.STATE_NO_VALIDATED.equals(memberState)) {
            cl_bind_phone.setVisibility(View.GONE);
        } else {
            cl_bind_phone.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(nickName)) {
            mTvNickName.setText(nickName);
        } else {
            mTvNickName.setText("暂无");
        }

        if (StringUtils.isNotBlank(memberGradeName)) {
            mTvMemberGrade.setVisibility(View.VISIBLE);
            mTvMemberGrade.setText(memberGradeName);
        } else {
            // The grade view is hidden when no grade name exists, so the placeholder text is never
            // seen.
            mTvMemberGrade.setVisibility(View.GONE);
            mTvMemberGrade.setText("暂无");
        }

        if (StringUtils.isNotBlank(phone)) {
            mTvPhone.setText(phone);
        } else {
            mTvPhone.setText("暂无");
        }

        mTvChargeGifs.setText("无");
        if (StringUtils.isNotBlank(charge)) {
            tv_charge.setText(charge);
        } else {
            // A missing balance is shown as "0", not as the placeholder used for the other fields.
            tv_charge.setText("0");
        }
        List<MemberChargeResult> chargeSubList = memberResult.getChargeSub();
        // The popup is built from chargeSubList either way; this check only decides whether the
        // row can be clicked and whether the arrow shows.
        if (CollectionUtils.isNotEmpty(chargeSubList)) {
            ll_charge_amount.setEnabled(true);
            iv_show.setVisibility(View.VISIBLE);
        } else {
            ll_charge_amount.setEnabled(false);
            iv_show.setVisibility(View.GONE);
        }
        chargePopup = new PpwUserCharge(context, chargeSubList);
        // Restores the white up-arrow when the popup closes, undoing the blue arrow set on open.
        chargePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_show.setImageResource(R.mipmap.ic_up_white);
            }
        });
        ll_charge_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_show.setImageResource(R.mipmap.ic_up_blue);
                // Below API 24 the popup drops down under the view. From API 24 on it is placed at
                // absolute screen coordinates 35dp below the view's top-left corner; for example,
                // a view at y=400px with a dp scale of 2 places the popup at y=470px.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    chargePopup.showAsDropDown(v);
                } else {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    chargePopup.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
                            location[1] + CmppApp.dpToPx(35));
                }
            }
        });

        // The DAOs and payCardRecord exist only when a card terminal feature is present and stay
        // null otherwise. Code that touches them must sit behind the same check or behind the card
        // flow that only this feature starts.
        if (ReceiptBuilder.hasAnyFeature()) {
            exceptRecordDao = new PayCardExceptRecordDao(this);
            failRecordsDao = new PayCardFailRecordsDao(this);
            finishRecordsDao = new PayCardFinishRecordsDao(this);
            payCardRecord = new PayCardRecord();
        }

        // One filter array instance is shared by both amount fields; each field gets its own text
        // watcher bound to that field.
        InputFilter[] filters = new InputFilter[]{
                new AmountInputFilter(),
        };
        et_charge_principal.setFilters(filters);
        et_charge_principal.addTextChangedListener(new AmountTextWatcher(et_charge_principal));
        et_charge_give.setFilters(filters);
        et_charge_give.addTextChangedListener(new AmountTextWatcher(et_charge_give));

        selectTableDialog = new SelectTableDialog(this, this);
        // Any dismissal of the table picker, including the one after a table is chosen, closes
        // this screen and MemberInfoActivityV2 as well.
        selectTableDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
                ActivityStack.getInstance().finishActivityByClass(MemberInfoActivityV2.class);
            }
        });

        presenter = new MemberChargePresenter(this);
        presenter.setView(this);

        chargeItems = new ArrayList<>();
        // Two-column grid with 10dp spacing; each cell is (screen width − 30dp) / 2 wide, for
        // example (1080 − 90) / 2 = 495px on a 1080px screen at 3x density.
        mRvCharge.setLayoutManager(new FullyGridLayoutManager(context, 2));
        mRvCharge.addItemDecoration(
                new GridSpacingItemDecoration(2, CmppApp.dpToPx(10), false));

        final int itemWidth = (CmppApp.screenWidth - CmppApp.dpToPx(30)) / 2;
        chargeAdapter = new ChargeAdapterV2(context, chargeItems, itemWidth, new ChargeAdapterV2.OnInputNotify() {
            @Override
            public void onInputNotifiy(String content) {
                if (!StringUtils.isNotBlank(content)) return;
                double inputDouble = NumberUtils.parseDoubleOrZero(content);
                if (CollectionUtils.isNotEmpty(chargeItems)) {
                    ChargeItemResult selectedItem = null;
                    for (ChargeItemResult item : chargeItems) {
                        if (null == item) continue;
                        String amountStr = item.getAmount();
                        if (StringUtils.isNotBlank(amountStr)) {
                            double amountDouble = NumberUtils.parseDoubleOrZero(amountStr);
                            if (NumberUtils.isEqualDouble(amountDouble, inputDouble)) {
                                selectedItem = item;
                                break;
                            }
                        }
                    }
                    if (null != selectedItem) {
                        mTvChargeGifs.setText(selectedItem.getGiftsContent());
                    } else {
                        mTvChargeGifs.setText("更多礼品，以实际到账为准");
                    }
                }
            }
        });
        mRvCharge.setAdapter(chargeAdapter);
        // Mode 17 forces the pay area visible, so updatePayOptions must run afterwards to hide it
        // again when no pay modes are configured.
        applyChargeMode();
        updatePayOptions();

        // Starts loading the package list for this member's phone; onEventActivityUpdate repeats
        // this call after clearing the list.
        presenter.loadChargeData(phone);
        // Dialog for binding the phone: "send code" asks the presenter for a code, and submit
        // validates the typed code locally before calling validateMember.
        phoneValidateDialog = new PhoneValidateDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.tv_cancel_validate:
                        phoneValidateDialog.dismiss();
                        break;
                    case R.id.tv_send_code:
                        KeyboardUtils.hideKeyboard(phoneValidateDialog);
                        presenter.sendValidateCode(relationId, phone);
                        break;
                    case R.id.btn_submit:
                        String code = getTrimmedText(phoneValidateDialog.getEtCode());
                        if (StringUtils.isBlank(code)) {
                            showMsg("请输入验证码");
                            return;
                        }
                        // The length is checked on the trimmed text, so "12345" is rejected and
                        // "123456" passes; the characters themselves are not checked here.
                        if (code.length() != 6) {
                            showMsg("验证码长度不足6位");
                            return;
                        }
                        KeyboardUtils.hideKeyboard(phoneValidateDialog);
                        presenter.validateMember(relationId, phone, code);
                        break;
                }
            }
        });
        phoneValidateDialog.onCanShowUpdatePhone(false);

        // Only unvalidated members get the bind row and its click handler; hideLoading hides it
        // again after a successful validation.
        if (MemberResult.STATE_NO_VALIDATED.equals(memberState)) {
            cl_bind_phone.setVisibility(View.VISIBLE);
            tv_bind_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    phoneValidateDialog.setData(phone);
                    phoneValidateDialog.show();
                }
            });
        } else {
            cl_bind_phone.setVisibility(View.GONE);
        }

        hideKeyboardPopup = new PpwHideKeyboard(context, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideKeyboard(activity);
                hideKeyboardPopup.dismiss();
            }
        });
        // Runs on every layout pass. The keyboard height is the screen height minus the bottom of
        // the visible frame, and anything over a quarter of the screen counts as an open keyboard.
        // For example, with a 1920px screen and rect.bottom at 1100, the height is 820 > 480, so
        // the popup sits 820px above the bottom (plus 50dp from API 24); when the height falls
        // back, the popup is dismissed.
        rl_hide_keyboard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rl_hide_keyboard.getWindowVisibleDisplayFrame(rect);
                int carInfoHeight = CmppApp.screenHeight - rect.bottom;
                if (carInfoHeight > CmppApp.screenHeight / 4) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        hideKeyboardPopup.showAtLocation(rl_hide_keyboard,
                                Gravity.BOTTOM, 0, carInfoHeight + CmppApp.dpToPx(50));
                    } else {
                        hideKeyboardPopup.showAtLocation(rl_hide_keyboard,
                                Gravity.BOTTOM, 0, carInfoHeight);
                    }
                } else {
                    hideKeyboardPopup.dismiss();
                }
            }
        });
    }

    @Override
    protected void initViews() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_charge_v2;
    }

    /**
     * Wires the buttons and mode switches; it uses chargeAdapter, so it relies on initListeners
     * having already built it.
     */
    @Override
    protected void onAfterCreate() {
        mBtnScanPay.setOnClickListener(this);
        mBtnCashPay.setOnClickListener(this);
        mBtnCardPay.setOnClickListener(this);
        ll_send_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking returns to plain charge mode 17, which also clears any package choice
                // and restores the pay area.
                giftChecked = !giftChecked;
                iv_check.setSelected(giftChecked);
                if (giftChecked) {
                    chargeMode = 16;
                } else {
                    chargeMode = 17;
                }
                applyChargeMode();
            }
        });
        // Touching the principal field always forces mode 17, which drops any chosen package.
        // Returning false lets the EditText still take focus and place the cursor. It fires for
        // every touch event, so the mode is reapplied several times per tap.
        et_charge_principal.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                chargeMode = 17;
                applyChargeMode();
                return false;
            }
        });
        // Gift mode 16 is kept while the bonus field is edited; only package mode 18 falls back to
        // 17.
        et_charge_give.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (chargeMode == 18) {
                    chargeMode = 17;
                }
                applyChargeMode();
                return false;
            }
        });
        mBtnSendCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // giftAmount is stored in the field before validation because showComplete later
                // formats it into the success dialog.
                giftAmount = getTrimmedText(et_charge_give);
                if (!checkAmountText(giftAmount)) {
                    et_charge_give.requestFocus();
                    return;
                }
                giftReason = getTrimmedText(mEtReason);
                if (StringUtils.isBlank(giftReason)) {
                    showMsg("请输入赠送原因");
                    mEtReason.requestFocus();
                    return;
                }
                presenter.sendStoredValueGift(relationId, giftAmount, giftReason);
            }
        });
        // Clicks beyond the list size are logged and ignored. Mode 18 is applied before
        // selectChargeItem because applyChargeMode(18) clears every item's check flag through
        // updateItemSelection; selecting afterwards keeps the chosen item checked.
        chargeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                int size = chargeItems.size();
                if (position >= size) {
                    LogUtil.logMessage("越界了---position---" + position
                            + "---size---" + size);
                    return;
                }
                LogUtil.logMessage("position---" + position);
                chargeMode = 18;
                applyChargeMode();
                selectChargeItem(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
    }

    /**
     * Builds the payment area from the configured mode codes and stores what the scan button will
     * send. When both 1005 and 1101 are present, scanPayMode is "", and the blank mode is later
     * treated as a scan payment in showTokenError, showEmpty and showMessage. For example, with
     * modes [1001] and a non-master user, the cash button is hidden and the tip is shown, the card
     * button is hidden, the card/cash row stays visible for the tip, and the divider is hidden.
     */
    private void updatePayOptions() {
        List<String> paymentModes = CmppApp.getInstance().getPayModes();
        if (!CollectionUtils.isEmpty(paymentModes)) {
            mLlPay.setVisibility(View.VISIBLE);

            // The terminal card flow needs both the 1000 code and a device feature; without both,
            // only the master gets the manual "confirmed swiped" button, whether or not 1000 is
            // configured.
            boolean hasCardFeature = OrderCodeChecks.containsCode1000(paymentModes) && ReceiptBuilder.hasAnyFeature();
            boolean showCardPay = true;
            boolean hasCashFeature = OrderCodeChecks.containsCode1001(paymentModes);
            if (OrderCodeChecks.containsCode1005(paymentModes) && OrderCodeChecks.containsCode1101(paymentModes)) {
                mBtnScanPay.setVisibility(View.VISIBLE);
                mBtnScanPay.setText("微信/支付宝收款");
                scanPayMode = "";
                scanPayLabel = "在线收款";
            } else if (OrderCodeChecks.containsCode1005(paymentModes)) {
                mBtnScanPay.setVisibility(View.VISIBLE);
                mBtnScanPay.setText("微信收款");
                scanPayMode = "1005";
                scanPayLabel = "微信收款";
            } else if (OrderCodeChecks.containsCode1101(paymentModes)) {
                mBtnScanPay.setVisibility(View.VISIBLE);
                mBtnScanPay.setText("支付宝收款");
                scanPayMode = "1101";
                scanPayLabel = "支付宝收款";
            } else mBtnScanPay.setVisibility(View.GONE);

            // 只有店长可直接现金收款,其他人显示提示
            if (hasCashFeature) {
                if (StaffInfoStore.getInstance().isMaster()) {
                    mBtnCashPay.setVisibility(View.VISIBLE);
                    tv_cash_tip.setVisibility(View.GONE);
                } else {
                    mBtnCashPay.setVisibility(View.GONE);
                    tv_cash_tip.setVisibility(View.VISIBLE);
                }
            } else {
                mBtnCashPay.setVisibility(View.GONE);
                tv_cash_tip.setVisibility(View.GONE);
            }

            if (hasCardFeature) {
                mBtnCardPay.setVisibility(View.VISIBLE);
                mBtnCardPay.setText("刷卡收款");
            } else if (StaffInfoStore.getInstance().isMaster()) {
                mBtnCardPay.setVisibility(View.VISIBLE);
                mBtnCardPay.setText("确认已刷卡收款");
            } else {
                mBtnCardPay.setVisibility(View.GONE);
                showCardPay = false;
            }
            // The row is hidden only when neither cash nor card applies, and the divider shows
            // only when both do.
            if (!hasCashFeature && !showCardPay) {
                mLlCardCashPay.setVisibility(View.GONE);
            } else {
                mLlCardCashPay.setVisibility(View.VISIBLE);
            }
            if (hasCashFeature && showCardPay) {
                mVLine.setVisibility(View.VISIBLE);
            } else {
                mVLine.setVisibility(View.GONE);
            }

        } else {
            mLlPay.setVisibility(View.GONE);
        }

    }

    //更新充值区显示,充值赠送区域显示,支付区域显示
    private void applyChargeMode() {
        // Modes 16 and 17 reset activityId and ruleTupleId and uncheck every package, so an order
        // built afterwards carries no package. Mode 18 changes only field styling, item selection
        // and the keyboard, leaving area visibility as it was.
        switch (chargeMode) {
            // Gift mode hides packages, gifts and payment, shows the reason row and send button,
            // and focuses the bonus field with the keyboard open.
            case 16:
                titleText.setText("赠送");
                ll_charge_principal_content.setVisibility(View.GONE);
                ll_reason.setVisibility(View.VISIBLE);
                mLlCharge.setVisibility(View.GONE);
                mLlChargeGifts.setVisibility(View.GONE);
                mLlPay.setVisibility(View.GONE);
                mBtnSendCharge.setVisibility(View.VISIBLE);

                ll_charge_give.setBackgroundResource(R.drawable.layer_et_focused);
                tv_charge_give_unit.setTextColor(getResources().getColor(R.color.c_2486fe));
                updateItemSelection(false);
                et_charge_give.requestFocus();
                KeyboardUtils.showKeyboard(context, et_charge_give);
                activityId = "";
                ruleTupleId = "";
                mTvChargeGifs.setText("无");
                break;

            case 17:
                titleText.setText("充值");
                ll_charge_principal_content.setVisibility(View.VISIBLE);
                ll_reason.setVisibility(View.GONE);
                // Packages and their gift line appear only once showChargeItems has filled the
                // list.
                if (CollectionUtils.isNotEmpty(chargeItems)) {
                    mLlCharge.setVisibility(View.VISIBLE);
                    mLlChargeGifts.setVisibility(View.VISIBLE);
                } else {
                    mLlCharge.setVisibility(View.GONE);
                    mLlChargeGifts.setVisibility(View.GONE);
                }
                mLlPay.setVisibility(View.VISIBLE);
                mBtnSendCharge.setVisibility(View.GONE);

                ll_charge_principal.setBackgroundResource(R.drawable.layer_et_focused);
                tv_charge_principal_unit.setTextColor(getResources().getColor(R.color.c_2486fe));
                ll_charge_give.setBackgroundResource(R.drawable.layer_et_focused);
                tv_charge_give_unit.setTextColor(getResources().getColor(R.color.c_2486fe));
                updateItemSelection(false);
                et_charge_principal.requestFocus();
                KeyboardUtils.showKeyboard(context, et_charge_principal);
                activityId = "";
                ruleTupleId = "";
                mTvChargeGifs.setText("无");
                break;

            // Package mode greys out both inputs, marks every item selectable, and closes the
            // keyboard so the grid is free to tap.
            case 18:
                titleText.setText("充值");
                ll_charge_principal.setBackgroundResource(R.drawable.layer_et_normal);
                tv_charge_principal_unit.setTextColor(getResources().getColor(R.color.c_turquoise));
                ll_charge_give.setBackgroundResource(R.drawable.layer_et_normal);
                tv_charge_give_unit.setTextColor(getResources().getColor(R.color.c_turquoise));
                updateItemSelection(true);
                et_charge_principal.clearFocus();
                et_charge_give.clearFocus();
                KeyboardUtils.hideKeyboard(activity);
                break;

            default:
                break;
        }
    }

    //onclick
    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped so one click cannot open two confirmations.
        if (ReceiptBuilder.isRapidRepeat()) return;
        String amount = null;
        // The amount comes from the typed principal in mode 17, with a blank bonus sent as "0";
        // otherwise it comes from the chosen package and stays null when none is chosen, which
        // validateChargeAmount then rejects.
        if (chargeMode == 17) {
            amount = getTrimmedText(et_charge_principal);
            giveAmount = getTrimmedText(et_charge_give);
            if (StringUtils.isBlank(giveAmount)) giveAmount = "0";
        } else {
            if (null != selectedItem) {
                amount = selectedItem.getAmount();
            }
        }

        switch (v.getId()) {
            case R.id.btn_card_pay://刷卡支付
                if (!validateChargeAmount(amount)) return;
                chargeAmount = amount;
                paymentModeText = "刷卡收款";
                paymentMode = "1000";
                showChargeConfirm();
                break;

            case R.id.btn_cash_pay://现金支付
                if (!validateChargeAmount(amount)) return;
                chargeAmount = amount;
                paymentModeText = "现金收款";
                paymentMode = "1001";
                showChargeConfirm();
                break;

            // Uses the mode and label prepared by updatePayOptions; the mode may be "" when both
            // scan codes are configured.
            case R.id.btn_scan_pay://扫码支付
                if (!validateChargeAmount(amount)) return;
                chargeAmount = amount;
                paymentModeText = scanPayLabel;
                paymentMode = scanPayMode;
                showChargeConfirm();
                break;

            default:
                break;
        }
    }

    //充值确认
    private void showChargeConfirm() {
        new AlertView(R.drawable.dude_old_style_alert, null, "是否确认充值？",
                "取消", new String[]{"立即充值"}, null, context,
                AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position != -1 && position == 0) {
                    cardPayData = new CardPayData();
                    cardPayData.setPaymentMode(paymentMode);
                    CommonOrderDataV2 orderData = new CommonOrderDataV2();
                    if (StringUtils.isNotBlank(activityId)) {
                        orderData.setActivityId(activityId);
                    }
                    if (StringUtils.isNotBlank(ruleTupleId)) {
                        orderData.setRuleTupleId(ruleTupleId);
                    }
                    // Mode 17 sends principal and given separately; package mode sends only the
                    // amount, with the package identified by activityId and ruleTupleId when they
                    // are non-blank.
                    if (chargeMode == 17) {
                        orderData.setPrincipal(chargeAmount);
                        orderData.setGiven(giveAmount);
                    } else {
                        orderData.setAmount(chargeAmount);
                    }
                    presenter.createChargeOrder(relationId, orderData, paymentMode);
                }
            }
        }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }).show();
    }

    @Override
    public void showComplete() {
        showChargeFinishDialog("赠送成功", String.format("赠送金额：%s元", giftAmount));
        EventBusHelper.getInstance().post(new EvenCharge());
    }

    @Override
    public void showMemberNotFound() {
        mLlCharge.setVisibility(View.GONE);
        mLlChargeGifts.setVisibility(View.GONE);
    }

    @Override
    public void loadMandatoryUpdate(String msg) {
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void showMemberError(String msg) {
        showMsg(msg);
    }

    /**
     * Card mode marks the unsubmitted record with state "504" and goes through handleChargeRetry,
     * but only with a card feature, because the DAO and record exist only then. Blank, 1005 and
     * 1101 modes offer a scan retry, and anything else just shows the message.
     */
    @Override
    public void showTokenError(String msg) {
        if ("1000".equals(paymentMode)) {
            showMsg(msg);
            if (ReceiptBuilder.hasAnyFeature()) {
                failRecordsDao.updateOrderState(payCardRecord.getTradeNo(), "504");
                handleChargeRetry();
            }
        } else if (StringUtils.isBlank(paymentMode)
                || "1005".equals(paymentMode)
                || "1101".equals(paymentMode)) {
            showRetryDialog(msg);
        } else {
            showMsg(msg);
        }
    }

    @Override
    public void showValidateMemberError(String msg) {
        showMsg(msg);
    }

    @Override
    public void showPayFailure(String msg) {
        // Also calls phoneValidateDialog.onSendCode before the message is shown.
        phoneValidateDialog.onSendCode();
        showMsg(msg);
    }

    @Override
    public void showChargeResult(ChargeResult chargeResult) {
        // A null result only shows a message, and the package list is left as it was.
        if (null == chargeResult) {
            showMsg("chargeResult==null");
            return;
        }
        showChargeItems(chargeResult);
    }

    @Override
    public void showSuccess() {
        showMsg("本店还未上线充值活动");
    }

    @Override
    public void showChargeError(String msg) {
        showMsg(msg);
    }

    /**
     * Refills the shared list in place. Items are sorted with their own natural order, every check
     * and select flag is reset, and each item is marked as type 16 so that selectChargeItem copies
     * its activityId and ruleTupleId. An empty or missing activity list shows a tip and hides the
     * package areas.
     */
    private void showChargeItems(ChargeResult chargeResult) {
        if (CollectionUtils.isNotEmpty(chargeItems)) {
            chargeItems.clear();
        }
        List<ChargeItemResult> activityItems = chargeResult.getActivity();
        if (CollectionUtils.isNotEmpty(activityItems)) {
            Collections.sort(activityItems);
            for (ChargeItemResult itemResult : activityItems) {
                if (null == itemResult) continue;
                itemResult.setCheck(false);
                itemResult.setSelect(false);
                itemResult.setType(16);
            }
            chargeItems.addAll(activityItems);
        } else {
            showTipDialog("本店还未上线充值活动");
        }
        chargeAdapter.notifyDataSetChanged();
        if (CollectionUtils.isNotEmpty(chargeItems)) {
            mLlCharge.setVisibility(View.VISIBLE);
            mLlChargeGifts.setVisibility(View.VISIBLE);
        } else {
            mLlCharge.setVisibility(View.GONE);
            mLlChargeGifts.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBenefitError(String msg) {
        showMsg(msg);
    }

    @Override
    public void showRetry() {
        showMsg("订单不存在");
        EventBusHelper.getInstance().post(new EventShowDealFragment());
        finish();
    }

    @Override
    public void showCouponError(String msg) {
        showMsg(msg);
    }

    /**
     * Failure without a message: scan modes get the retry dialog, which falls back to its own
     * default text, and other modes show a plain failure text.
     */
    @Override
    public void showEmpty() {
        if (StringUtils.isBlank(paymentMode)
                || "1005".equals(paymentMode)
                || "1101".equals(paymentMode)) {
            showRetryDialog("");
        } else {
            showMsg("充值失败");
        }
    }

    @Override
    public void hideLoading() {
        showMsg("验证成功");
        phoneValidateDialog.dismiss();
        EventBusHelper.getInstance().post(new EvenValidatePhone());
        memberResult.setState(MemberResult.STATE_VALIDATED);
        cl_bind_phone.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String msg) {
        if ("1000".equals(paymentMode)) {
            showMsg(msg);
            if (ReceiptBuilder.hasAnyFeature()) {
                failRecordsDao.updateOrderState(payCardRecord.getTradeNo(), "504");
                handleChargeRetry();
            }
        } else if (StringUtils.isBlank(paymentMode)
                || "1005".equals(paymentMode)
                || "1101".equals(paymentMode)) {
            if (StringUtils.isNotBlank(orderId)) {
                startActivity(
                        GainPayResultActivity.newIntent(context, 18, 18, orderId,
                                chargeAmount, paymentMode, paymentModeText, null));
            }
        }
    }

    @Override
    public void showBenefitCheck(CheckBenefitResult checkResult) {
        if ("1000".equals(paymentMode) && ReceiptBuilder.hasAnyFeature()) {
            payCardRecord.setOrderState("200");
            finishRecordsDao.insertRecord(payCardRecord);//添加刷卡订单到数据库
            failRecordsDao.deleteByTradeNo(payCardRecord.getTradeNo());//删除刷卡订单从数据库
        }
        // Formatted before paymentModeText may be replaced below, so the dialog keeps the label
        // chosen at click time, such as "在线收款" for the combined scan mode.
        String chargeInfo = String.format("%s：¥%s", paymentModeText, chargeAmount);
        if (null != checkResult) {
            RecordDetail recordDetail = checkResult.getRecord();
            if (null != recordDetail) {
                if (StaffInfoStore.getInstance().isMaster()) {
                    // This local orderId shadows the field and comes from the returned record.
                    String orderId = recordDetail.getOrderId();
                    EventBusHelper.getInstance().post(new EvenPushAdmin(orderId));
                }
                // A blank mode, which only the combined scan button produces, is replaced by the
                // mode the server recorded, so the receipt handling below gets a concrete mode.
                if (StringUtils.isBlank(paymentMode)) {
                    paymentMode = recordDetail.getPaymentMode();
                    paymentModeText = recordDetail.getPaymentModeText();
                }
            }
            // The master, or staff on a store with local order printing, processes the full
            // benefit result; other staff hand only the order id, amount and mode to
            // handleScanPayment.
            if (StaffInfoStore.getInstance().isMaster()) {
                CheckFinishHandler.processScanBenefit(checkResult);
            } else {
                if (CmppApp.getInstance().isLocalOrderPrint()) {
                    CheckFinishHandler.processScanBenefit(checkResult);//普通店员本地打印小票
                } else {
                    CheckFinishHandler.handleScanPayment(orderId, chargeAmount, paymentMode);
                }
            }
        } else {
            CheckFinishHandler.handleScanPayment(orderId, chargeAmount, paymentMode);
        }
        showChargeFinishDialog("充值成功", chargeInfo);
        EventBusHelper.getInstance().post(new EvenCharge());
    }

    //充值
    protected boolean validateChargeAmount(String amount) {
        if (chargeMode == 17) {
            if (StringUtils.isBlank(amount)) {
                showMsg("请输入充值金额");
                return false;
            }
        } else {
            if (StringUtils.isBlank(amount)) {
                showMsg("请选择充值金额");
                return false;
            }
        }
        double doubleAmount = NumberUtils.parseDoubleOrZero(amount);
        if (doubleAmount < 0.01 || doubleAmount > 50000) {
            showMsg("请选择0.01~50,000之间的数字金额");
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into a destroyed screen.
        if (null != presenter) presenter.detach();
    }

    /**
     * 更新item 选中状态
     */
    private void updateItemSelection(boolean isSelect) {
        if (CollectionUtils.isNotEmpty(chargeItems)) {
            for (ChargeItemResult item : chargeItems) {
                if (null == item) continue;
                item.setCheck(false);
                item.setSelect(isSelect);
            }
            chargeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showOrderError(String msg) {
        //显示错误提示
        showTipDialog(msg);
        mLlCharge.setVisibility(View.GONE);
        mLlChargeGifts.setVisibility(View.GONE);
    }

    /**
     * Stores the new orderId and starts the matching payment. When a card feature exists, card
     * mode picks the terminal's card type from the printer checks (a local that shadows the
     * field), fills payCardRecord, and requests a pre-pay code. Without the feature only the
     * master submits at once, as a manual confirmation, and for other staff nothing happens. Cash
     * submits directly, and any other mode is treated as a scan payment that waits for camera
     * permission.
     */
    @Override
    public void showPayOrder(PayOrder payOrder) {
        if (null != payOrder) {
            orderId = payOrder.getOrderId();
            if (StringUtils.isNotBlank(orderId)) {
                if ("1000".equals(paymentMode)) {
                    if (ReceiptBuilder.hasAnyFeature()) {
                        String paymentMode;
                        if (ReceiptBuilder.isMode1209Printer()) {
                            paymentMode = PaymentMode.CARD_TYPE_FUIOUPAY;
                        } else if (ReceiptBuilder.isMode1203Printer()) {
                            paymentMode = PaymentMode.CARD_TYPE_LAKALAPAY;
                        } else if (ReceiptBuilder.isLandiMode1201Printer()) {
                            paymentMode = PaymentMode.CARD_TYPE_SHENGPAY;
                        } else if (ReceiptBuilder.isNewlandPrinter()) {
                            paymentMode = PaymentMode.CARD_TYPE_HUIFUPAY;
                        } else {
                            paymentMode = "";
                        }
                        payCardRecord.setOrderId(orderId);
                        payCardRecord.setCreateTime(DateUtils.getCurrentMillis());
                        payCardRecord.setPaymentMode(paymentMode);
                        payCardRecord.setUserId(relationId);
                        payCardRecord.setAmount(chargeAmount);
                        // Record type "9002" and consumer type 2 are fixed for every card record
                        // made here.
                        payCardRecord.setType("9002");
                        payCardRecord.setConsumerType(2);
                        payCardRecord.setStaffName(StaffInfoStore.getInstance().getNickname());
                        presenter.createPrePayOrder(orderId, chargeAmount, paymentMode);
                    } else if (StaffInfoStore.getInstance().isMaster()) {
                        presenter.submitChargeOrder(orderId, cardPayData);
                    }
                } else if ("1001".equals(paymentMode)) {
                    presenter.submitChargeOrder(orderId, cardPayData);
                } else { // 扫码收款
                    // hasPendingRefresh comes from the base activity and is set before the
                    // permission request that starts scanning.
                    hasPendingRefresh = true;
                    requestCameraPermission(20);
                }
            }
        }
    }

    @Override
    public void showPreCode(PreCode preCodeResult) {
        if (null != preCodeResult) {
            String preCode = preCodeResult.getPreCode();
            if (StringUtils.isNotBlank(preCode)) {
                cardPayData.setTradeNo(preCode);
                payCardRecord.setTradeNo(preCode);//保存在未提交数据的tradeNo
                showProgressDialogNoCancel("正在收款...");
                startCardPayIntent(preCode);
            } else {
                showMsg("tradeNo is empty");
            }
        } else {
            showMsg("preCode != null");
        }
    }

    @Override
    public void showPreCodeError(String msg) {
        phoneValidateDialog.dismiss();
        showAlertWithButton("提示", msg, "我知道了");
    }

    /**
     * Request code 1 is the QR scanner and request code 6 is any card terminal activity, whether a
     * payment or a query.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logMessage(
                String.format("CustomerInfoActivity-onActivityResult-resultCode(%d)-", resultCode)
                        + "data-" + data);
        // A null result during a started card payment means the terminal gave no answer. For
        // recognised terminals the trade number is queried once: "cardPayAttempts++ <= 1" compares
        // the old value, so 1 passes and becomes 2, and a second null result gives up through
        // navigateAfterQueryError.
        if (null == data) {
            if ("1000".equals(paymentMode)) {//刷卡
                if (cardPayStarted) {
                    //刷卡未获取到刷卡结果
                    if (ReceiptBuilder.isMode1209Printer()) {
                        if (null != cardPayData) {
                            String tradeNo = cardPayData.getTradeNo();
                            if (StringUtils.isNotBlank(tradeNo) && cardPayAttempts++ <= 1) {
                                LogUtil.logMessage("CustomerInfoActivity---onActivityResult(data == null)---富友查询异常订单");
                                queryCardPayOrder(tradeNo);
                            } else {
                                hideProgressDialog();
                                navigateAfterQueryError();
                            }
                        } else {
                            hideProgressDialog();
                            navigateAfterQueryError();
                        }
                    } else if (ReceiptBuilder.isMode1203Printer()) {
                        if (null != cardPayData) {
                            String tradeNo = cardPayData.getTradeNo();
                            if (StringUtils.isNotBlank(tradeNo) && cardPayAttempts++ <= 1) {
                                LogUtil.logMessage("CustomerInfoActivity---onActivityResult(data == null)---拉卡拉查询异常订单");
                                queryCardPayOrder(tradeNo);
                            } else {
                                hideProgressDialog();
                                navigateAfterQueryError();
                            }
                        } else {
                            hideProgressDialog();
                            navigateAfterQueryError();
                        }
                    } else if (ReceiptBuilder.isLandiMode1201Printer()) {
                        if (null != cardPayData) {
                            String tradeNo = cardPayData.getTradeNo();
                            if (StringUtils.isNotBlank(tradeNo) && cardPayAttempts++ <= 1) {
                                LogUtil.logMessage("CustomerInfoActivity---onActivityResult(data == null)---盛付通查询异常订单");
                                queryCardPayOrder(tradeNo);
                            } else {
                                hideProgressDialog();
                                navigateAfterQueryError();
                            }
                        } else {
                            hideProgressDialog();
                            navigateAfterQueryError();
                        }
                    } else if (ReceiptBuilder.isNewlandPrinter()) {
                        if (null != cardPayData) {
                            String tradeNo = cardPayData.getTradeNo();
                            if (StringUtils.isNotBlank(tradeNo) && cardPayAttempts++ <= 1) {
                                LogUtil.logMessage("CustomerInfoActivity---onActivityResult(data == null)---汇付天下查询异常订单");
                                queryCardPayOrder(tradeNo);
                            } else {
                                hideProgressDialog();
                                navigateAfterQueryError();
                            }
                        } else {
                            hideProgressDialog();
                            navigateAfterQueryError();
                        }
                    } else {
                        hideProgressDialog();
                        navigateAfterQueryError();
                    }
                } else {
                    // The terminal was never launched, so there is no payment to recover and only
                    // the progress dialog is closed.
                    hideProgressDialog();
                }
            } else {
                hideProgressDialog();
            }
            return;
        }

        // The result key depends on the device: Mode1209 printers return "return_txt", all others
        // "result".
        if (requestCode == 1) {     //扫描二维码         request:1
            hideProgressDialog();
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    showMsg("bundle == null");
                    return;
                }
                if (ReceiptBuilder.isSunmi()) {
                    authResult = bundle.getString("result");
                } else if (ReceiptBuilder.isMode1209Printer()) {
                    authResult = bundle.getString("return_txt");
                } else {
                    authResult = bundle.getString("result");
                }

                // A scanned code replaces any card details on cardPayData before it is submitted
                // with the auth code, and without a network nothing is submitted.
                if (StringUtils.isNotBlank(authResult)) {
                    //清除带刷卡信息的
                    cardPayData.setTradeNo(null);
                    cardPayData.setBatchNo(null);
                    cardPayData.setCardNo(null);
                    cardPayData.setMerchantId(null);
                    cardPayData.setReferenceNo(null);
                    cardPayData.setTraceNo(null);
                    cardPayData.setTerminalId(null);
                    cardPayData.setTradeTime(null);
                    //保存现在的
                    cardPayData.setAuthCode(authResult);
                    if (!NetworkUtil.isNetworkAvailable()) {
                        showMsg("网络异常，请检查本机网络设置");
                        return;
                    }
                    presenter.submitChargeOrder(orderId, cardPayData);
                } else {
                    showTipDialog(getResources().getString(R.string.scan_result_err));
                }
            }
        } else if (requestCode == 6) {
            cardPayData.setAuthCode(null);
            if (ReceiptBuilder.isCenterm() || ReceiptBuilder.isMode1203Printer()) {
                handleLakalaCardResult(resultCode, data);
            } else if (ReceiptBuilder.isSunmiP2()) {
                if (OrderCodeChecks.isMode1209()) {
                    handleFuiouCardResult(resultCode, data);
                }
            } else if (ReceiptBuilder.isLandi()) {
                if (OrderCodeChecks.isMode1209()) {
                    handleFuiouCardResult(resultCode, data);
                } else if (OrderCodeChecks.isMode1201()) {
                    handleShengCardResult(resultCode, data);
                }
            } else if (ReceiptBuilder.isNewland()) {
                if (OrderCodeChecks.isMode1202()) {
                    handleHuiFuCardResult(resultCode, data);
                }
            } else {
                hideProgressDialog();
                navigateAfterQueryError();
            }
        }
    }

    /**
     * Runs on the main thread through EventBus: it empties the package list at once and reloads it
     * for the same phone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventActivityUpdate(EventActivityUpdate updateEvent) {
        if (CollectionUtils.isNotEmpty(chargeItems)) chargeItems.clear();
        chargeAdapter.notifyDataSetChanged();
        presenter.loadChargeData(phone);
    }

    /**
     * Leaves the stored exception record in place for a background query, shows the deal fragment,
     * and closes every ChargeActivityV2 on the stack.
     */
    private void navigateAfterQueryError() {
        LogUtil.logMessage("CustomerInfoActivity---onActivityResult---通知刷卡服务查询异常刷卡订单");
        EventBusHelper.getInstance().post(new EvenQueryExceptRecord());
        EventBusHelper.getInstance().post(new EventShowDealFragment());
        ActivityStack.getInstance().finishActivityByClass(ChargeActivityV2.class);
    }

    /**
     * 启动刷卡收款
     */
    private void startCardPayIntent(String tradeNo) {
        PrintIntentProvider provider = PrintProviderSelector.getInstance().getProvider();
        if (null != provider) {
            Intent intent = provider.buildPayIntent(chargeAmount, tradeNo);
            if (null != intent) {
                try {
                    exceptRecordDao.insert(payCardRecord);//添加数据到异常刷卡订单数据库
                    cardPayAttempts = 1;//启动刷卡前,先把异常刷卡订单查询次数记为1
                    startActivityForResult(intent, 6);
                    cardPayStarted = true;//已启动刷卡
                } catch (ActivityNotFoundException e) {
                    hideProgressDialog();
                    showMsg("请先安装该设备的刷卡SDK");
                    cardPayStarted = false;
                } catch (Exception e) {
                    hideProgressDialog();
                    String msg = e.getMessage();
                    showMsg(StringUtils.isBlank(msg) ? "其它异常" : msg);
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
     * 查询刷卡订单
     */
    private void queryCardPayOrder(String tradeNo) {
        PrintIntentProvider provider = PrintProviderSelector.getInstance().getProvider();
        if (null != provider) {
            Intent intent = provider.buildOrderQueryIntent(tradeNo);
            if (null != intent) {
                try {
                    startActivityForResult(intent, 6);
                    cardPayStarted = true;//已启动刷卡查询
                } catch (ActivityNotFoundException e) {
                    hideProgressDialog();
                    showMsg("请先安装该设备的刷卡SDK");
                    cardPayStarted = false;
                } catch (Exception e) {
                    hideProgressDialog();
                    String msg = e.getMessage();
                    showMsg(StringUtils.isBlank(msg) ? "其它异常" : msg);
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
     * 富友刷卡
     */
    private void handleFuiouCardResult(int resultCode, Intent data) {
        FuiouCardPayData fuiouCardPayData = PayResultParser.getInstance().parseFuiouCardPay(data);
        LogUtil.logMessage("CheckPayActivity-富友刷卡结果(fuiouCardPayData)---------" + fuiouCardPayData.toString());
        String tradeNo = payCardRecord.getTradeNo();
        String msg = fuiouCardPayData.getReason();
        switch (resultCode) {
            case RESULT_OK: // -1
                cardPayData.setTradeTime(fuiouCardPayData.getTradeTime());
                cardPayData.setCardNo(fuiouCardPayData.getCardNo());
                cardPayData.setReferenceNo(fuiouCardPayData.getReferenceNo());
                // 给 获取CardPayData 打上paymentMode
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
                // Insert before delete keeps the trade number stored in at least one DAO
                // throughout the move.
                failRecordsDao.insertRecord(payCardRecord);
                exceptRecordDao.deleteByTradeNo(tradeNo);
                presenter.submitChargeOrder(orderId, cardPayData);
                break;

            case RESULT_CANCELED: // 0
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(tradeNo);
                showTipDialog(
                        StringUtils.isBlank(msg) ? "刷卡支付取消" : msg);
                break;

            default:
                if (cardPayAttempts <= 1) {
                    queryCardPayOrder(tradeNo);
                    cardPayAttempts++;
                } else {
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(tradeNo);
                    showTipDialog(
                            StringUtils.isBlank(msg) ? "刷卡支付失败" : msg);
                }
        }
    }

    /**
     * 拉卡拉刷卡
     */
    private void handleLakalaCardResult(int resultCode, Intent data) {
        LakalaCardPayData lakalaCardPayData = PayResultParser.getInstance().parseLakalaCardPay(data);
        LogUtil.logMessage("CustomerInfoActivity-拉卡拉刷卡结果(lakalaCardPayData)---------" + lakalaCardPayData.toString());
        String msg = lakalaCardPayData.getReason();
        String tradeNo = payCardRecord.getTradeNo();
        switch (resultCode) {
            case -2:
                if (cardPayAttempts <= 1) {
                    queryCardPayOrder(tradeNo);
                    cardPayAttempts++;
                } else {
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(tradeNo);
                    showTipDialog(
                            StringUtils.isBlank(msg) ? "刷卡支付失败" : msg);
                }
                break;
            case RESULT_OK: // -1
                cardPayData.setTradeTime(lakalaCardPayData.getTime_stamp());
                cardPayData.setCardNo(lakalaCardPayData.getCard_no());
                cardPayData.setReferenceNo(lakalaCardPayData.getRefernumber());
                // 给 获取CardPayData 打上paymentMode
                cardPayData.setPaymentMode(PaymentMode.CARD_TYPE_LAKALAPAY);

                payCardRecord.setTradeTime(lakalaCardPayData.getTime_stamp());
                payCardRecord.setCardNo(lakalaCardPayData.getCard_no());
                payCardRecord.setReferenceNo(lakalaCardPayData.getRefernumber());
                payCardRecord.setOrderState("刷卡支付结果未提交");
                payCardRecord.setPayState("已支付");

                // Batch, merchant, trace and terminal ids come from the optional transaction
                // detail and stay unset when it is missing.
                LakalaTransactionEntity lakalaTransactionEntity = lakalaCardPayData.getTxndetail();
                if (null != lakalaTransactionEntity) {
                    String batchNo = lakalaTransactionEntity.getBatchno();
                    String merchantId = lakalaTransactionEntity.getMerid();
                    String traceNo = lakalaTransactionEntity.getSystraceno();
                    String terminalId = lakalaTransactionEntity.getTermid();
                    cardPayData.setBatchNo(batchNo);
                    cardPayData.setMerchantId(merchantId);
                    cardPayData.setTraceNo(traceNo);
                    cardPayData.setTerminalId(terminalId);

                    payCardRecord.setMerchantId(merchantId);
                    payCardRecord.setTraceNo(traceNo);
                    payCardRecord.setTerminalId(terminalId);
                    payCardRecord.setBatchNo(batchNo);
                }
                failRecordsDao.insertRecord(payCardRecord);
                exceptRecordDao.deleteByTradeNo(tradeNo);
                presenter.submitChargeOrder(orderId, cardPayData);
                break;

            case RESULT_CANCELED: // 0
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(tradeNo);
                showTipDialog(
                        StringUtils.isBlank(msg) ? "刷卡支付取消" : msg);
                break;

            default:
                if (cardPayAttempts <= 1) {
                    queryCardPayOrder(tradeNo);
                    cardPayAttempts++;
                } else {
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(tradeNo);
                    showTipDialog("刷卡支付失败");
                }
        }
    }

    /**
     * 盛付通刷卡
     */
    private void handleShengCardResult(int resultCode, Intent data) {
        ShengCardPayData shengCardPayData = PayResultParser.getInstance().parseShengCardPay(data);
        LogUtil.logMessage("CustomerInfoActivity-盛付通刷卡结果(shengCardPayData)---------" + shengCardPayData.toString());
        switch (resultCode) {
            case RESULT_CANCELED: // 0
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                String reason = shengCardPayData.getReason();
                showTipDialog(StringUtils.isBlank(reason) ? "刷卡支付取消" : reason);
                break;
            case RESULT_OK: // -1
                String tradesDate = shengCardPayData.getTransDate();
                String tradesTime = shengCardPayData.getTransTime();
                // Date and time strings are joined before formatTradeTime, so it receives them as
                // one string, for example "20240101" + "123000".
                String tradeTime = tradesDate + tradesTime;
                tradeTime = PayResultParser.getInstance().formatTradeTime(tradeTime);

                String batchNo = shengCardPayData.getBatchNo();
                String cardNo = shengCardPayData.getCardNo();
                String merchantId = shengCardPayData.getMerchantId();
                String referenceNo = shengCardPayData.getReferenceNo();
                String traceNo = shengCardPayData.getTraceNo();
                String terminalId = shengCardPayData.getTerminalId();

                boolean complete = StringUtils.isNotBlank(batchNo)
                        && StringUtils.isNotBlank(cardNo)
                        && StringUtils.isNotBlank(merchantId)
                        && StringUtils.isNotBlank(referenceNo)
                        && StringUtils.isNotBlank(traceNo)
                        && StringUtils.isNotBlank(terminalId);

                if (complete) {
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
                    presenter.submitChargeOrder(orderId, cardPayData);
                } else {
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                }
                break;
            default:
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                showTipDialog("刷卡支付失败");
        }
    }

    /**
     * 汇付天下刷卡
     */
    private void handleHuiFuCardResult(int resultCode, Intent data) {
        HuiFuCardPayData huiFuCardPayData = PayResultParser.getInstance().parseHuiFuCardPay(data);
        LogUtil.logMessage("CustomerInfoActivity-汇付天下刷卡结果(huiFuCardPayData)---------" + huiFuCardPayData.toString());
        switch (resultCode) {
            case RESULT_OK: // -1
                if (null != huiFuCardPayData) {
                    String tradeFlag = huiFuCardPayData.getResponseCode();
                    if (StringUtils.isNotBlank(tradeFlag)) {
                        switch (tradeFlag) {
                            case "00":// 00交易成功
                                String tradeDate = huiFuCardPayData.getTransDate();
                                String tradeTime = huiFuCardPayData.getTransTime();
                                String dateTime = tradeDate + tradeTime;
                                String formattedTradeTime = PayResultParser.getInstance().formatTradeTime(dateTime);

                                String batchId = huiFuCardPayData.getBatchId();
                                String payCardId = huiFuCardPayData.getPayCardId();
                                String memberId = huiFuCardPayData.getMemberId();
                                String refNo = huiFuCardPayData.getRefNo();
                                String voucherNo = huiFuCardPayData.getVoucherNo();
                                String devsId = huiFuCardPayData.getDevsId();

                                boolean complete = StringUtils.isNotBlank(batchId)
                                        && StringUtils.isNotBlank(payCardId)
                                        && StringUtils.isNotBlank(memberId)
                                        && StringUtils.isNotBlank(refNo)
                                        && StringUtils.isNotBlank(voucherNo)
                                        && StringUtils.isNotBlank(devsId);
                                // Terminal fields map onto card fields by position: batchId to
                                // batch, payCardId to card number, memberId to merchant, refNo to
                                // reference, voucherNo to trace and devsId to terminal. The auth
                                // code is set to "".
                                if (complete) {
                                    cardPayData.setPaymentMode(PaymentMode.CARD_TYPE_HUIFUPAY);
                                    cardPayData.setBatchNo(batchId);
                                    cardPayData.setCardNo(payCardId);
                                    cardPayData.setMerchantId(memberId);
                                    cardPayData.setReferenceNo(refNo);
                                    cardPayData.setTraceNo(voucherNo);
                                    cardPayData.setTerminalId(devsId);
                                    cardPayData.setTradeTime(formattedTradeTime);
                                    cardPayData.setAuthCode("");

                                    payCardRecord.setTradeTime(formattedTradeTime);
                                    payCardRecord.setBatchNo(batchId);
                                    payCardRecord.setCardNo(payCardId);
                                    payCardRecord.setMerchantId(memberId);
                                    payCardRecord.setReferenceNo(refNo);
                                    payCardRecord.setTraceNo(voucherNo);
                                    payCardRecord.setTerminalId(devsId);
                                    payCardRecord.setOrderState("刷卡支付结果未提交");
                                    payCardRecord.setPayState("已支付");

                                    failRecordsDao.insertRecord(payCardRecord);
                                    exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                    presenter.submitChargeOrder(orderId, cardPayData);
                                } else {
                                    hideProgressDialog();
                                    exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                    String msg = huiFuCardPayData.getMessage();
                                    showTipDialog(StringUtils.isBlank(msg) ? "刷卡支付失败" : msg);
                                }
                                break;
                            case "TF": // 交易失败
                                hideProgressDialog();
                                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                String msg = huiFuCardPayData.getMessage();
                                showTipDialog(StringUtils.isBlank(msg) ? "交易失败" : msg);
                                break;
                            case "PE": // 入参错误
                                hideProgressDialog();
                                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                String paramMsg = huiFuCardPayData.getMessage();
                                showTipDialog(StringUtils.isBlank(paramMsg) ? "入参错误" : paramMsg);
                                break;
                            case "UL": // 未登录或取消登录
                                hideProgressDialog();
                                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                String loginMsg = huiFuCardPayData.getMessage();
                                showTipDialog(StringUtils.isBlank(loginMsg) ? "未登录或取消登录" : loginMsg);
                                break;
                            case "UF": // 未查到
                                hideProgressDialog();
                                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                String notFoundMsg = huiFuCardPayData.getMessage();
                                showTipDialog(StringUtils.isBlank(notFoundMsg) ? "未查到" : notFoundMsg);
                                break;
                            default:
                                hideProgressDialog();
                                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                                String otherMsg = huiFuCardPayData.getMessage();
                                showTipDialog(StringUtils.isBlank(otherMsg) ? "其他错误" : otherMsg);
                        }
                    } else {
                        hideProgressDialog();
                        exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                        showTipDialog("刷卡支付失败");
                    }
                } else {
                    hideProgressDialog();
                    exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                    showTipDialog("刷卡支付失败");
                }
                break;
            case RESULT_CANCELED: // 0
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                showTipDialog("刷卡支付取消");
                break;
            default:
                hideProgressDialog();
                exceptRecordDao.deleteByTradeNo(payCardRecord.getTradeNo());
                showTipDialog("刷卡支付失败");
        }
    }

    @Override
    public void showNoBenefit() {
        startActivity(GainPayResultActivity.newIntent(context, 18, 18, orderId, chargeAmount,
                paymentMode, paymentModeText, null));
    }

    //选择桌台
    @Override
    public void onItemClick(String orderId, String tableId, String tableNo) {
        if (ReceiptBuilder.isRapidRepeat()) return;
        EventTableClickOrder bean = new EventTableClickOrder();
        bean.setOrderId(orderId);
        bean.setTableId(tableId);
        bean.setTableNo(tableNo);
        bean.setPhone(phone);
        EventBusHelper.getInstance().post(bean);
        EventBusHelper.getInstance().post(new EventShowDealFragment());
        selectTableDialog.dismiss();
        finish();
    }

    // 选择充值item
    private void selectChargeItem(int position) {
        for (ChargeItemResult item : chargeItems) {
            if (null == item) continue;
            item.setCheck(false);
        }
        selectedItem = chargeItems.get(position);
        selectedItem.setCheck(true);
        chargeAdapter.notifyDataSetChanged();
        int mode = selectedItem.getType();
        switch (mode) {
            case 16:
                KeyboardUtils.hideKeyboard(this);
                activityId = selectedItem.getActivityId();
                ruleTupleId = selectedItem.getRuleTupleId();
                break;
            case 17:
                activityId = "";
                ruleTupleId = "";
                break;
            default:
                break;
        }
        if (null != selectedItem) {
            String content = selectedItem.getGiftsContent();
            mTvChargeGifs.setText(content);
        } else {
            mTvChargeGifs.setText("更多礼品，以实际到账为准");
        }
    }

    /**
     * After a success, "check" opens the table picker, whose dismissal closes the screen, and
     * "finish" returns to the deal fragment.
     */
    private void showChargeFinishDialog(String msg1, String msg2) {
        DialogChargeFinish dialog = new DialogChargeFinish(context, msg1, msg2);
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.btn_check:
                        selectTableDialog.show();
                        dialog.dismiss();
                        break;
                    case R.id.btn_finish:
                        EventBusHelper.getInstance().post(new EventShowDealFragment());
                        dialog.dismiss();
                        finish();
                        break;
                }
            }
        });
    }

    private void showRetryDialog(String msg) {
        // For example, a blank message and amount "100" give "充值失败！\n待收款金额 ¥100".
        String tipMsg = String.format("%s\n待收款金额 ¥%s", StringUtils.isBlank(msg) ? "充值失败！" : msg, chargeAmount);
        DialogMsg dialog = new DialogMsg(context, "提示", tipMsg,
                "取消", "重试");
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.btn_ok:
                        dialog.dismiss();
                        break;
                    // Retry reuses the existing orderId and just requests the camera again, with
                    // the same request value that showPayOrder uses.
                    case R.id.btn_right:
                        dialog.dismiss();
                        requestCameraPermission(20);
                        break;
                }
            }
        });
    }

    @Override
    public String getTitleText() {
        return "充值";
    }

    //提交充值订单失败后重试一次,仍失败则通知存在未提交刷卡订单
    private void handleChargeRetry() {
        // Each call resubmits the same orderId and cardPayData. On the final failure the paid
        // trade number is announced through EventSubmitFaildOrder and the staff is told the order
        // is already paid.
        if (retryCount <= 1) {
            presenter.submitChargeOrder(orderId, cardPayData);
            retryCount++;
        } else {
            hideProgressDialog();
            //通知存在未提交刷卡订单(tradeNo)
            EventBusHelper.getInstance().post(new EventSubmitFaildOrder(cardPayData.getTradeNo()));
            showConfirmAlert("提示", "该订单已支付！", "我知道了");
        }
    }

    // 二次弹窗
    protected void showConfirmAlert(String title, String message, String positiveText) {
        new AlertView(R.drawable.dude_old_style_alert, title, message,
                positiveText, null, null, context,
                AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                EventBusHelper.getInstance().post(new EventShowDealFragment());
                finish();
            }
        }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        }).show();
    }

}
