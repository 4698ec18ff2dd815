/*
 * Runs a screen that looks up a customer by phone number and then routes by the launch type, and
 * that also lets the user pick a duty staff member before opening promoter card, charge, coupon,
 * grade or share screens for that staff id. A phone search goes through MemberPresenter; the
 * presenter answers through the StaffSearchView callbacks below, which either open
 * PhoneValidateDialog or PhoneBindDialog for a six-digit code or move on to another activity. The
 * fields phone, customerRelationId, memberState, importUserId and memberId carry state between the
 * dialogs' click handlers and the callbacks, so each callback must store them before a dialog
 * button can reuse them. Staff data is loaded in pages of 50, sorted for the picker, and the
 * chosen staff is written back to PromoterStaffStore.
 */
package com.soldania.shop.ui.act.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.github.promeg.pinyinhelper.Pinyin;
import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.cache3.PromoterStaffStore;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.MemberResult;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.SearchResult;
import com.soldania.shop.models.entity.StaffBindTableData;
import com.soldania.shop.models.entity.StaffData;
import com.soldania.shop.models.event.EvenPhoneUpdate;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.models.event.EventPhoneCheck;
import com.soldania.shop.ui.widget.CircleImageView;
import com.soldania.shop.ui.widget.ClearEditText;
import com.soldania.shop.ui.widget.diaglogfragment.StaffBindTableDialogFragment;
import com.soldania.shop.ui.widget.dialog.PhoneBindDialog;
import com.soldania.shop.ui.widget.dialog.PhoneValidateDialog;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for MemberPresenter, as its own click listener for the hide-keyboard area and
 * confirm button, and as the item listener of the staff picker dialog.
 */
public class SearchMemberActivityV3 extends BaseOrderTipActivity implements View.OnClickListener, StaffSearchView, StaffBindTableDialogFragment.StaffItemClickListener {

    @BindView(R.id.ll_hide_keyboard)
    LinearLayout mLlHideKeyboard;

    @BindView(R.id.et_phone)
    ClearEditText mEtPhone;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;

    @BindView(R.id.sv_search_content)
    ScrollView sv_search_content;
    @BindView(R.id.ll_search_content)
    LinearLayout ll_search_content;

    @BindView(R.id.iv_staff_icon)
    CircleImageView iv_staff_icon;

    @BindView(R.id.tv_staff_name)
    TextView tv_staff_name;

    @BindView(R.id.iv_send_card)
    ImageView iv_send_card;
    @BindView(R.id.iv_buy_grade)
    ImageView iv_buy_grade;
    @BindView(R.id.iv_charge)
    ImageView iv_charge;
    @BindView(R.id.iv_coupon)
    ImageView iv_coupon;
    @BindView(R.id.tv_share_card)
    TextView tv_share_card;
    @BindView(R.id.iv_empty)
    ImageView iv_empty;

    @BindView(R.id.ll_promoter_staff)
    LinearLayout ll_promoter_staff;

    /**
     * Created in initListeners and detached in onDestroy; every search, code request and staff
     * load goes through it.
     */
    private MemberPresenter presenter;

    private PhoneValidateDialog validateDialog;
    private PhoneBindDialog bindDialog;

    /**
     * Launch type read from the intent, defaulting to 17; the switch statements on it decide
     * whether a result opens member info, posts EventPhoneCheck, loads customer detail or opens
     * the charge or upgrade screen.
     */
    private int intentType;

    private String phone;
    private String customerRelationId;
    /**
     * Last state returned by the server; the validate dialog's buttons compare it with
     * MemberResult.STATE_NO_VALIDATED and STATE_INPUT_MEMBER to choose between the validate path
     * and the add-member path.
     */
    private String memberState;
    /**
     * Set only from a search match in the input-member state and cleared before each new search
     * and after a phone update, so addMember never receives an id left over from an earlier
     * lookup.
     */
    private String importUserId;
    /**
     * Filled by showStaffMember and sent in EventPhoneCheck; it stays null if that callback has
     * not run yet.
     */
    private String memberId;

    /**
     * Records which of the two dialogs sent the last request, so success, duplicate and code-error
     * callbacks dismiss or reset the dialog that is actually open.
     */
    private boolean usingBindDialog;

    private StaffBindTableDialogFragment staffBindTableDialog;
    private List<StaffData> staffList;
    /**
     * Staff selection shared with PromoterStaffStore; its staff id is passed to every promoter
     * screen and it is saved again whenever a staff entry is matched or picked.
     */
    private StaffBindTableData staffBindTable;
    private RequestOptions staffIconOptions;

    /**
     * True while the first staff page loads at start-up, so that result does not pop the picker; a
     * touch with an empty list sets it false so the reloaded page opens the picker.
     */
    private boolean initialStaffLoad;


    /**
     * Builds the launch intent; the "intentType" key must match the one read in initListeners.
     */
    public static Intent createIntent(Context context, int intentType) {
        Intent intent = new Intent(context, SearchMemberActivityV3.class);
        intent.putExtra("intentType", intentType);
        return intent;
    }

    /**
     * Same as createIntent but also passes a phone number, which initListeners only reads and
     * searches for when the type is 18.
     */
    public static Intent createIntentWithPhone(Context context, int intentType, String phone) {
        Intent intent = new Intent(context, SearchMemberActivityV3.class);
        intent.putExtra("intentType", intentType);
        intent.putExtra("phone", phone);
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_promoter_scheme_manager;
    }

    @Override
    protected void initViews() {

    }

    @Override
    public String getTitleText() {
        return "推广卡券";
    }

    /**
     * Sets up the presenter, both code dialogs, the staff picker and the keyboard scroll handling,
     * and starts the first staff load.
     */
    @Override
    protected void initListeners() {
        presenter = new MemberPresenter(context);
        presenter.setView(this);

        intentType = getIntent().getIntExtra("intentType", 17);
        // With type 18 and a non-blank phone extra, the field is filled, the cursor moved to the
        // end and a search started at once, without waiting for a confirm click.
        if (intentType == 18) {
            phone = getIntent().getStringExtra("phone");
            if (StringUtils.isNotBlank(phone)) {
                mEtPhone.setText(phone);
                mEtPhone.setSelection(phone.length());
                presenter.searchMember(phone);
            }
        }
        // Bind dialog handlers: each path hides the keyboard and sets usingBindDialog to true
        // before calling the presenter, so the result callbacks act on this dialog.
        bindDialog = new PhoneBindDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_send_code: {//添加会员 重新获取验证码
                        KeyboardUtils.hideKeyboard(bindDialog);
                        usingBindDialog = true;
                        presenter.requestAddMemberCode(phone);
                        break;
                    }
                    case R.id.btn_submit: {//添加会员 确认
                        String code = getTrimmedText(bindDialog.getEtCode());
                        // A blank code and a code that is not exactly six characters are rejected
                        // with a message; only a six-character code reaches addMember.
                        if (StringUtils.isBlank(code)) {
                            showMsg("请输入验证码");
                        } else if (code.length() != 6) {
                            showMsg("验证码长度不足6位");
                        } else {
                            KeyboardUtils.hideKeyboard(bindDialog);
                            usingBindDialog = true;
                            presenter.addMember(phone, code, importUserId);
                        }
                        break;
                    }
                    // Skipping adds the member with an empty code instead of a verified one.
                    case R.id.tv_skip: {//添加会员
                        KeyboardUtils.hideKeyboard(bindDialog);
                        usingBindDialog = true;
                        presenter.addMember(phone, "", importUserId);
                        break;
                    }
                }
            }
        });
        // Validate dialog handlers branch on memberState: an unvalidated member is checked against
        // customerRelationId, an input member is added with importUserId; any other state does
        // nothing for send and submit.
        validateDialog = new PhoneValidateDialog(context, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_send_code: {//重新获取验证码
                        KeyboardUtils.hideKeyboard(validateDialog);
                        if (MemberResult.STATE_NO_VALIDATED.equals(memberState)) {
                            presenter.requestValidateMemberCode(customerRelationId, phone);
                        } else if (MemberResult.STATE_INPUT_MEMBER.equals(memberState)) {
                            usingBindDialog = false;
                            presenter.requestAddMemberCode(phone);
                        }
                        break;
                    }
                    case R.id.btn_submit: {//确认
                        String code = getTrimmedText(validateDialog.getEtCode());
                        if (StringUtils.isBlank(code)) {
                            showMsg("请输入验证码");
                        } else if (code.length() != 6) {
                            showMsg("验证码长度不足6位");
                        } else {
                            KeyboardUtils.hideKeyboard(validateDialog);
                            if (MemberResult.STATE_NO_VALIDATED.equals(memberState)) {
                                presenter.validateMember(customerRelationId, phone, code);
                            } else if (MemberResult.STATE_INPUT_MEMBER.equals(memberState)) {
                                usingBindDialog = false;
                                presenter.addMember(phone, code, importUserId);
                            }
                        }
                        break;
                    }
                    // Skipping for an unvalidated member leaves without checking the code and
                    // routes by launch type; for an input member it adds the member with an empty
                    // code.
                    case R.id.tv_skip: {
                        if (MemberResult.STATE_NO_VALIDATED.equals(memberState)) {
                            validateDialog.dismiss();
                            switch (intentType) {
                                case 16:
                                case 17: {
                                    startActivity(MemberInfoActivityV2.newIntent(context, customerRelationId));
                                    finish();
                                    break;
                                }
                                case 18: {
                                    EventPhoneCheck eventPhoneCheck = new EventPhoneCheck(phone, memberId);
                                    EventBusHelper.getInstance().post(eventPhoneCheck);
                                    finish();
                                    break;
                                }
                                case 19:
                                case 20: {
                                    presenter.loadCustomerDetail(customerRelationId);
                                    break;
                                }
                            }
                        } else if (MemberResult.STATE_INPUT_MEMBER.equals(memberState)) {//添加会员
                            usingBindDialog = false;
                            presenter.addMember(phone, "", importUserId);
                        }
                        break;
                    }
                    case R.id.tv_update_phone: {//更新手机号码
                        KeyboardUtils.hideKeyboard(validateDialog);
                        // Passes the current phone and import id so the update screen can change
                        // the number; its result comes back through onEvenPhoneUpdate.
                        Intent intent = UpdatePhoneActivity.newIntent(context, phone, importUserId);
                        startActivity(intent);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        staffBindTableDialog = new StaffBindTableDialogFragment();
        staffBindTableDialog.setOnItemClickListener(this);
        staffBindTable = PromoterStaffStore.getInstance().getPromoterStaff();
        staffList = new ArrayList<>();
        // Placeholder is whatever drawable the staff icon shows now, and a failed load falls back
        // to the default avatar.
        staffIconOptions = new RequestOptions().skipMemoryCache(false).dontAnimate().error(R.mipmap.default_avatar).placeholder(iv_staff_icon.getDrawable());

        initialStaffLoad = true;
        presenter.loadDutyStaffs(1, 50);
        // A touch on the staff row opens the picker when staff are already loaded, otherwise it
        // reloads them with initialStaffLoad false so showStaffPage opens the picker afterwards;
        // returning false leaves the touch event unconsumed.
        ll_promoter_staff.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (CollectionUtils.isNotEmpty(staffList)) {
                    staffBindTableDialog.setData(staffList);
                    staffBindTableDialog.show(((Activity) context).getFragmentManager(), "staffBindTableDialogFragment");
                } else {
                    initialStaffLoad = false;
                    presenter.loadDutyStaffs(1, 50);
                }
                return false;
            }
        });

        // Shows the stored staff icon and name right away; showStaffPage refreshes them once the
        // server list arrives.
        if (staffBindTable != null) {
            RequestBuilder<Drawable> nextRequestBuilder = Glide.with(context).load(staffBindTable.getStaffIcon());
            nextRequestBuilder.apply(staffIconOptions);
            nextRequestBuilder.into(iv_staff_icon);
            tv_staff_name.setText(staffBindTable.getStaffName());
        }
        adjustScrollOnKeyboard(mLlHideKeyboard);
    }

    /**
     * Wires clicks, the phone field's auto-search and key handling, and sizes the six promoter
     * tiles.
     */
    @Override
    protected void onAfterCreate() {
        mLlHideKeyboard.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);

        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = s.toString();
                // Auto-search only fires once the text is exactly 11 characters, passes the
                // rapid-repeat check and is a phone number; shorter or longer input waits for
                // confirm or Enter.
                if (StringUtils.isNotBlank(phone) && phone.length() == 11) {
                    if (ReceiptBuilder.isRapidRepeat()) {
                        return;
                    }
                    if (StringUtils.isPhoneNumber(phone)) {
                        KeyboardUtils.hideKeyboard(activity);
                        initTitleLayout();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtPhone.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is acted on at key-up only, so one press starts one search; returning
                // false still lets the field handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    initTitleLayout();
                }
                return false;
            }
        });

        // Two tiles share a row with 52dp taken away for spacing, and the height keeps a 462:264
        // ratio; if dpToPx(52) returns 156 on a 1080-pixel screen, width is (1080 - 156) / 2 = 462
        // and height is 462 / 462 * 264 = 264.
        int ivItemWidth = (CmppApp.screenWidth - CmppApp.dpToPx(52.0F)) / 2;
        int ivItemHeight = (int) (ivItemWidth / 462.0F * 264.0F);
        LinearLayout.LayoutParams ivLayoutParams = new LinearLayout.LayoutParams(ivItemWidth, ivItemHeight);
        LinearLayout.LayoutParams ivRightLayoutParams = new LinearLayout.LayoutParams(ivItemWidth, ivItemHeight);
        // The right-hand tile of each row gets a 36dp left margin so the two tiles sit apart.
        ivRightLayoutParams.setMargins(CmppApp.dpToPx(36.0F), 0, 0, 0);
        iv_send_card.setLayoutParams(ivLayoutParams);
        iv_buy_grade.setLayoutParams(ivRightLayoutParams);
        iv_charge.setLayoutParams(ivLayoutParams);
        iv_coupon.setLayoutParams(ivRightLayoutParams);
        tv_share_card.setLayoutParams(ivLayoutParams);
        iv_empty.setLayoutParams(ivRightLayoutParams);

    }

    /**
     * Each promoter button ignores rapid repeated taps and opens its screen with the staff id of
     * the current selection in staffBindTable.
     */
    @OnClick(R.id.iv_send_card)
    public void doPromoterCard(View view) {
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        String staffId = staffBindTable.getStaffId();
        startActivity(PromoterCardActivity.newIntent(context, staffId));
    }

    @OnClick(R.id.iv_charge)
    public void doPromoterCharge(View view) {
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        String staffId = staffBindTable.getStaffId();
        startActivity(PromoterChargeActivity.newIntent(context, staffId));
    }

    @OnClick(R.id.iv_coupon)
    public void doPromoterCoupon(View view) {
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        String staffId = staffBindTable.getStaffId();
        startActivity(PromoterCouponActivity.newIntent(context, staffId));

    }

    @OnClick(R.id.iv_buy_grade)
    public void doPromoterGrade(View view) {
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        String staffId = staffBindTable.getStaffId();
        startActivity(PromoterGradeActivity.newIntent(context, staffId));
    }

    @OnClick(R.id.tv_share_card)
    public void doPromoterShareCard(View view) {
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        String staffId = staffBindTable.getStaffId();
        startActivity(PromoterShareCardActivity.newIntent(context, staffId));
    }

    /**
     * Called after a member has been added; it closes whichever dialog sent the request, stores
     * the new relation id and state, then routes: types 16 and 17 open member info, types 18 to 20
     * load customer detail.
     */
    @Override
    public void showStaffSearchResult(SearchResult searchResult) {
        if (searchResult == null) {
            showMsg("searchResult is null");
            return;
        }
        if (usingBindDialog) {
            bindDialog.dismiss();
        } else {
            validateDialog.dismiss();
        }
        showMsg("添加成功");
        // The result gets the phone entered here written back, since this activity's phone is the
        // one the member was added with.
        searchResult.setPhone(phone);
        customerRelationId = searchResult.getCustomerRelationId();
        memberState = searchResult.getState();
        switch (intentType) {
            case 16:
            case 17: {
                startActivity(MemberInfoActivityV2.newIntent(context, customerRelationId));
                finish();
                break;
            }
            case 18:
            case 19:
            case 20: {
                presenter.loadCustomerDetail(customerRelationId);
                break;
            }
        }
    }

    /**
     * Handles a search hit: a phone in the result replaces the stored one only when it is
     * non-blank, then the member state decides between asking for a code and routing on directly.
     */
    @Override
    public void showStaffSearchMatch(SearchResult searchResult) {
        if (searchResult == null) {
            showMsg("searchResult is null");
            return;
        }
        String phone = searchResult.getPhone();
        if (StringUtils.isNotBlank(phone)) {
            this.phone = phone;
        }
        searchResult.setPhone(this.phone);
        customerRelationId = searchResult.getCustomerRelationId();
        memberState = searchResult.getState();
        // An unvalidated member with a valid phone must enter a code, and the update-phone option
        // is hidden; without a valid phone there is nothing to send a code to, so it routes on as
        // if skipped.
        if (MemberResult.STATE_NO_VALIDATED.equals(memberState)) {
            if (StringUtils.isPhoneNumber(this.phone)) {
                validateDialog.onCanShowUpdatePhone(false);
                validateDialog.setData(this.phone);
                validateDialog.show();
            } else {
                validateDialog.dismiss();
                switch (intentType) {
                    case 16:
                    case 17: {
                        startActivity(MemberInfoActivityV2.newIntent(context, customerRelationId));
                        finish();
                        break;
                    }
                    case 18: {
                        EventPhoneCheck eventPhoneCheck = new EventPhoneCheck(this.phone, memberId);
                        EventBusHelper.getInstance().post(eventPhoneCheck);
                        finish();
                        break;
                    }
                    case 19:
                    case 20: {
                        presenter.loadCustomerDetail(customerRelationId);
                        break;
                    }
                }
            }
        } else if (MemberResult.STATE_INPUT_MEMBER.equals(memberState)) {
            importUserId = searchResult.getImportUserId();
            validateDialog.onCanShowUpdatePhone(true);
            validateDialog.setData(this.phone);
            validateDialog.show();
        } else {
            switch (intentType) {
                case 16:
                case 17: {
                    startActivity(MemberInfoActivityV2.newIntent(context, customerRelationId));
                    finish();
                    break;
                }
                case 18:
                case 19:
                case 20: {
                    presenter.loadCustomerDetail(customerRelationId);
                    break;
                }

            }
        }
    }


    /**
     * Final member lookup; it stores the member id, relation id and state, then routes by launch
     * type, with 19 and 20 passing the whole result to the charge or upgrade screen.
     */
    @Override
    public void showStaffMember(MemberResult memberResult) {
        if (memberResult == null) {
            showMsg("memberResult is null");
            return;
        }
        memberId = memberResult.getId();
        customerRelationId = memberResult.getCustomerRelationId();
        memberState = memberResult.getState();
        switch (intentType) {
            case 16:
            case 17: {
                startActivity(MemberInfoActivityV2.newIntent(context, customerRelationId));
                finish();
                break;
            }
            case 18: {
                // Type 18 returns the checked phone and member id to the caller through the event
                // bus instead of opening a screen.
                EventPhoneCheck eventPhoneCheck = new EventPhoneCheck(phone, memberId);
                EventBusHelper.getInstance().post(eventPhoneCheck);
                finish();
                break;
            }
            case 19: {
                startActivity(ChargeActivityV2.newIntent(context, memberResult));
                finish();
                break;
            }
            case 20: {
                startActivity(BuyUpgradeActivityV2.createIntent(context, memberResult));
                finish();
                break;
            }
            default:
                break;
        }

    }

    /**
     * Treated as success after validation: closes the validate dialog, marks the state validated
     * and routes using the relation id already stored from the match.
     */
    @Override
    public void showStaffSearchEmpty() {
        validateDialog.dismiss();
        showMsg("添加成功");
        memberState = MemberResult.STATE_VALIDATED;
        switch (intentType) {
            case 16:
            case 17: {
                startActivity(MemberInfoActivityV2.newIntent(context, customerRelationId));
                finish();
                break;
            }
            case 18:
            case 19:
            case 20: {
                presenter.loadCustomerDetail(customerRelationId);
                break;
            }

        }
    }

    @Override
    public void showStaffSearchWarning(String msg) {
        // With a valid phone the search warning turns into the bind dialog prefilled with that
        // phone; otherwise the message is shown in a tip dialog.
        if (StringUtils.isPhoneNumber(phone)) {
            bindDialog.setData(phone);
            bindDialog.show();
        } else {
            showTipDialog(msg);
        }
    }

    @Override
    public void showStaffSearchFailure(String msg) {
        showTipDialog(msg);
    }

    @Override
    public void showStaffBindError(String msg) {
        showMsg(msg);
    }

    /**
     * The message is ignored; only an EventMandatoryUpdateApp is posted on the event bus.
     */
    @Override
    public void loadMandatoryUpdate(String msg) {
        EventMandatoryUpdateApp eventMandatoryUpdateApp = new EventMandatoryUpdateApp();
        EventBusHelper.getInstance().post(eventMandatoryUpdateApp);
    }

    /**
     * Customer detail result; an unvalidated member with a valid phone reopens the validate
     * dialog, any other state opens member info for the returned relation id.
     */
    @Override
    public void showStaffDetail(MemberResult memberResult) {
        customerRelationId = memberResult.getCustomerRelationId();
        memberState = memberResult.getState();
        String memberPhone = memberResult.getPhone();
        // A blank phone from the server keeps the one already entered.
        if (StringUtils.isNotBlank(memberPhone)) {
            phone = memberPhone;
        }
        if (MemberResult.STATE_NO_VALIDATED.equals(memberState)) {
            if (StringUtils.isPhoneNumber(phone)) {
                validateDialog.onCanShowUpdatePhone(false);
                validateDialog.setData(phone);
                validateDialog.show();
            } else {
                validateDialog.dismiss();
                switch (intentType) {
                    case 16:
                    case 17: {
                        startActivity(MemberInfoActivityV2.newIntent(context, customerRelationId));
                        finish();
                        break;
                    }
                    case 18: {
                        EventPhoneCheck eventPhoneCheck = new EventPhoneCheck(phone, memberId);
                        EventBusHelper.getInstance().post(eventPhoneCheck);
                        finish();
                        break;
                    }
                    case 19:
                    case 20: {
                        presenter.loadCustomerDetail(customerRelationId);
                        break;
                    }
                }
            }
        } else {
            startActivity(MemberInfoActivityV2.newIntent(context, memberResult.getCustomerRelationId()));
            finish();
        }

    }


    @Override
    public void showStaffCardFailure(String msg) {
        showMsg(msg);
    }

    @Override
    public void showStaffStatusText(String statusText) {
        showMsg(statusText);
    }

    @Override
    public void showStaffLoginError(String errorMsg) {
        showMsg(errorMsg);
    }

    @Override
    public void showStaffSaveError(String errorMsg) {
        showMsg(errorMsg);
    }

    @Override
    public void showStaffLoadError(String errorMsg) {
        showMsg(errorMsg);
    }

    /**
     * A code request failed, so the dialog that sent it is reset through onSendCode before the
     * error is shown.
     */
    @Override
    public void showStaffStatusError(String errorMsg) {
        if (usingBindDialog) {
            bindDialog.onSendCode();
        } else {
            validateDialog.onSendCode();
        }
        showMsg(errorMsg);

    }

    /**
     * The dialog that sent the request is closed and the message is shown in an alert with one
     * button.
     */
    @Override
    public void showStaffDuplicate(String errorMsg) {
        if (usingBindDialog) {
            bindDialog.dismiss();
        } else {
            validateDialog.dismiss();
        }
        showAlertWithButton("提示", errorMsg, "我知道了");
    }

    @Override
    public void showStaffNotice(String msg) {
        showTipDialog(msg);
    }

    @Override
    public void showStaffWarning(String msg) {
        validateDialog.dismiss();
        showAlertWithButton("提示", msg, "我知道了");
    }

    /**
     * Only the validate dialog is reset here, whatever usingBindDialog says.
     */
    @Override
    public void showStaffRemark(String msg) {
        validateDialog.onSendCode();
        showMsg(msg);
    }

    /**
     * After the phone is changed elsewhere, the old import id no longer applies; setting the new
     * number in the field can start a fresh search through the text watcher when it is 11
     * characters and a phone number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenPhoneUpdate(EvenPhoneUpdate evenPhoneUpdate) {
        validateDialog.dismiss();
        phone = evenPhoneUpdate.getPhone();
        importUserId = "";//importUserId不再有效
        mEtPhone.setText(phone);
    }

    /**
     * Detaches the presenter so late callbacks do not reach this activity, and closes both
     * dialogs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        if (validateDialog != null) {
            validateDialog.dismiss();
        }
        if (bindDialog != null) {
            bindDialog.dismiss();
        }

    }

    @Override
    public void onClick(View view) {
        // All clicks here share the rapid-repeat guard, so a double tap on confirm starts only one
        // search.
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_hide_keyboard: {
                KeyboardUtils.hideKeyboard(this);
                break;
            }
            case R.id.btn_confirm: {
                initTitleLayout();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Starts a lookup with the trimmed phone field: type 16 loads the member directly, every other
     * type searches first; the import id is cleared beforehand.
     */
    private void initTitleLayout() {
        importUserId = "";
        KeyboardUtils.hideKeyboard(this);
        phone = getTrimmedText(mEtPhone);
        if (intentType == 16) {
            presenter.loadMember(phone);
        } else {
            presenter.searchMember(phone);
        }
    }

    /**
     * Scrolls the content to the bottom while the keyboard is up and back to the top when it
     * closes, checked on every layout pass of the root view.
     */
    private void adjustScrollOnKeyboard(final View rootView) {
        final ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = CmppApp.screenHeight;
                // 可见区域底部比屏幕底部高出四分之一以上时视为键盘已弹出
                if (screenHeight - r.bottom > screenHeight / 4) {
                    sv_search_content.fullScroll(ScrollView.FOCUS_DOWN);

                } else {
                    sv_search_content.fullScroll(ScrollView.FOCUS_UP);
                }
            }
        });

    }

    /**
     * Replaces the staff list with the new page, sorts it, refreshes the stored staff from the
     * matching entry and opens the picker unless this is the start-up load.
     */
    @Override
    public void showStaffPage(PageData<StaffData> pageData) {
        if (pageData != null) {
            staffList.clear();
            List<StaffData> dataList = pageData.getItems();
            if (CollectionUtils.isNotEmpty(dataList)) {
                staffList.addAll(dataList);
            }
            // The first entry keeps its place and only the rest are sorted; with two or fewer
            // entries there is nothing to reorder.
            if (CollectionUtils.isNotEmpty(staffList) && staffList.size() > 2) {
                Collections.sort(staffList.subList(1, staffList.size()), new Comparator<StaffData>() {
                    @Override
                    public int compare(StaffData staffData1, StaffData staffData2) {
                        String name1 = staffData1.getNickname();
                        String name2 = staffData2.getNickname();
                        // Names are compared by their pinyin with no separator, and blank names
                        // become empty strings, so they sort before every non-empty name.
                        if (StringUtils.isNotBlank(name1)) {
                            name1 = Pinyin.toPinyin(name1, "");
                        } else {
                            name1 = "";
                        }
                        if (StringUtils.isNotBlank(name2)) {
                            name2 = Pinyin.toPinyin(name2, "");
                        } else {
                            name2 = "";
                        }
                        return name1.compareTo(name2);
                    }
                });
            }
        }
        if (CollectionUtils.isNotEmpty(staffList)) {
            for (StaffData staffData : staffList) {
                if (staffData == null) {
                    continue;
                }
                String staffId = staffData.getId();
                String sId = staffBindTable.getStaffId();
                // Entries are skipped when the stored staff id is blank or differs; the first
                // match updates the icon and name, saves the selection and ends the loop.
                if (!StringUtils.isNotBlank(sId) || !sId.equals(staffId)) {
                    continue;
                }
                staffBindTable.setStaffIcon(staffData.getAvatarUrl());
                staffBindTable.setStaffName(staffData.getNickname());
                RequestBuilder<Drawable> nextRequestBuilder = Glide.with(context).load(staffBindTable.getStaffIcon());
                nextRequestBuilder.apply(staffIconOptions);
                nextRequestBuilder.into(iv_staff_icon);
                tv_staff_name.setText(staffBindTable.getStaffName());
                PromoterStaffStore.getInstance().savePromoterStaff(staffBindTable);
                break;
            }
            if (!initialStaffLoad && CollectionUtils.isNotEmpty(staffList)) {
                staffBindTableDialog.setData(staffList);
                staffBindTableDialog.show(((Activity) context).getFragmentManager(), "staffBindTableDialogFragment");
            }
            return;
        }
        // Reached when the list is still empty after the load, including when pageData is null and
        // no earlier list exists.
        showMsg("服务员数据获取为空");
    }

    /**
     * Picking a staff entry makes it the current selection, shows its icon and name, saves it to
     * PromoterStaffStore and closes the picker.
     */
    @Override
    public void onItemClick(StaffData staffData) {
        String staffId = staffData.getId();
        staffBindTable.setStaffId(staffId);
        staffBindTable.setStaffIcon(staffData.getAvatarUrl());
        staffBindTable.setStaffName(staffData.getNickname());
        RequestBuilder<Drawable> nextRequestBuilder = Glide.with(context).load(staffBindTable.getStaffIcon());
        nextRequestBuilder.apply(staffIconOptions);
        nextRequestBuilder.into(iv_staff_icon);
        tv_staff_name.setText(staffBindTable.getStaffName());
        PromoterStaffStore.getInstance().savePromoterStaff(staffBindTable);
        staffBindTableDialog.dismiss();
    }
}
