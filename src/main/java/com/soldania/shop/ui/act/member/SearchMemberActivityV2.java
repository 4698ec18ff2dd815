/*
 * Screen where staff enter a phone number, look up the member behind it, and then open the
 * member's info page or hand the result back to the screen that opened it. Each search goes to
 * MemberSearchPresenter2, which answers through the MemberSearchView callbacks below. Those
 * callbacks read the member's state to choose between a validate dialog, a bind dialog or going
 * straight on. The `intentType` extra picks where a resolved member leads. Fields such as phone,
 * state, customerRelationId, importUserId and usingBindDialog are shared by the callbacks and the
 * two dialog click handlers, so later steps depend on what earlier callbacks stored.
 */
package com.soldania.shop.ui.act.member;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.MemberResult;
import com.soldania.shop.models.entity.SearchResult;
import com.soldania.shop.models.event.EvenPhoneUpdate;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.models.event.EventPhoneCheck;
import com.soldania.shop.ui.widget.ClearEditText;
import com.soldania.shop.ui.widget.dialog.PhoneBindDialog;
import com.soldania.shop.ui.widget.dialog.PhoneValidateDialog;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchMemberActivityV2 extends BaseOrderTipActivity implements View.OnClickListener, MemberSearchView {

    /**
     * Assigned by SearchMemberActivityV2_ViewBinding; clicks on this area only hide the keyboard.
     */
    @BindView(R.id.ll_hide_keyboard_area)
    LinearLayout mLlHideKeyboard;
    @BindView(R.id.et_member_phone)
    ClearEditText mEtPhone;
    @BindView(R.id.id_0062)
    Button mBtnConfirm;
    private MemberSearchPresenter2 presenter;
    /**
     * Read from the launching intent with 17 as the default. Values 16 to 20 choose the route
     * after a lookup; other values make the switches below do nothing.
     */
    private int intentType;
    private PhoneValidateDialog validateDialog;
    private PhoneBindDialog bindDialog;
    /**
     * Set by every search, add or detail callback, and passed to MemberInfoActivityV2,
     * validateMember and loadCustomerDetail.
     */
    private String customerRelationId;
    /**
     * Member state from the last callback. The validate dialog's buttons compare it with
     * MemberResult.STATE_NO_VALIDATED and STATE_INPUT_MEMBER to choose which presenter call to
     * make.
     */
    private String state;
    /**
     * Phone used for every presenter call. It is replaced by the server's phone when
     * showSearchMatch or showMemberDetail return a non-blank one.
     */
    private String phone;
    /**
     * Only set in showMemberResult, and sent with EventPhoneCheck.
     */
    private String memberId;
    /**
     * Chooses which dialog showSearchResult, showMemberError and showDuplicateError close or
     * reset. Bind dialog actions set it to true; validate dialog actions in the input-member state
     * set it to false.
     */
    private boolean usingBindDialog;
    /**
     * Reset to "" on each new search and on a phone update, and only filled in by showSearchMatch
     * in the input-member state. This keeps an import id from an earlier number out of addMember.
     */
    private String importUserId;

    /**
     * Starts a lookup for the trimmed text in the phone field. Intent type 16 uses loadMember, and
     * every other type uses searchMember.
     */
    private void initTitleLayout() {
        importUserId = "";
        KeyboardUtils.hideSoftInput(this);
        phone = getTrimmedText(mEtPhone);
        if (intentType == 16) {
            presenter.loadMember(phone);
        } else {
            presenter.searchMember(phone);
        }
    }

    @Override
    protected void initViews() {
        KeyboardUtils.showSoftInput(context, mEtPhone);
    }

    @Override
    protected void initListeners() {
        // The presenter and both dialogs are built here, so the callbacks and click handlers below
        // depend on this method having run first.
        presenter = new MemberSearchPresenter2(context);
        presenter.attachView(this);
        intentType = getIntent().getIntExtra("intentType", 17);
        // Type 18 arrives with a phone already chosen. The field is prefilled, the cursor is
        // placed at the end, and the search runs at once without waiting for input.
        if (intentType == 18) {
            phone = getIntent().getStringExtra("phone");
            if (StringUtils.isNotBlank(phone)) {
                mEtPhone.setText(phone);
                mEtPhone.setSelection(phone.length());
                presenter.searchMember(phone);
            }
        }
        // Bind dialog, shown by showSearchWarning for a number with no member. Its three buttons
        // request a code, submit a typed code, or add the member without one. Each sets
        // usingBindDialog so the outcome closes this dialog rather than the validate dialog.
        bindDialog = new PhoneBindDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.id_062f:
                        KeyboardUtils.hideSoftInput(bindDialog);
                        usingBindDialog = true;
                        presenter.requestAddMemberCode(phone);
                        break;
                    case R.id.btn_submit:
                        String code = getTrimmedText(bindDialog.getEtCode());
                        // A blank code returns with a message. A code of any length other than 6
                        // also only shows a message and leaves the dialog open, so nothing is sent
                        // until exactly 6 characters are typed.
                        if (StringUtils.isBlank(code)) {
                            showMsg("请输入验证码");
                            return;
                        } else if (code.length() != 6) {
                            showMsg("验证码长度不足6位");
                        } else {
                            KeyboardUtils.hideSoftInput(bindDialog);
                            usingBindDialog = true;
                            presenter.addMember(phone, code, importUserId);
                        }
                        break;
                    case R.id.id_063e:
                        KeyboardUtils.hideSoftInput(bindDialog);
                        usingBindDialog = true;
                        presenter.addMember(phone, "", importUserId);
                        break;
                }
            }
        });
        // Validate dialog, shown by showSearchMatch or showMemberDetail. Each of its buttons
        // branches on `state`, so the same button validates an existing member in the no-validated
        // state and adds an imported member in the input-member state.
        validateDialog = new PhoneValidateDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.id_0684:
                        KeyboardUtils.hideSoftInput(validateDialog);
                        // Lets the user change the number. The new phone comes back through
                        // onEvenPhoneUpdate.
                        startActivity(UpdatePhoneActivity.newIntent(context, phone, importUserId));
                        break;
                    case R.id.btn_submit:
                        String code = getTrimmedText(validateDialog.getEtCode());
                        if (StringUtils.isBlank(code)) {
                            showMsg("请输入验证码");
                            return;
                        } else if (code.length() != 6) {
                            showMsg("验证码长度不足6位");
                        } else {
                            KeyboardUtils.hideSoftInput(validateDialog);
                            // In any state other than these two, a valid code is accepted but no
                            // request is made.
                            if (MemberResult.STATE_NO_VALIDATED.equals(state)) {
                                presenter.validateMember(customerRelationId, phone, code);
                            } else if (MemberResult.STATE_INPUT_MEMBER.equals(state)) {
                                usingBindDialog = false;
                                presenter.addMember(phone, code, importUserId);
                            }
                        }
                        break;
                    case R.id.id_062f:
                        KeyboardUtils.hideSoftInput(validateDialog);
                        if (MemberResult.STATE_NO_VALIDATED.equals(state)) {
                            presenter.requestValidateMemberCode(customerRelationId, phone);
                        } else if (MemberResult.STATE_INPUT_MEMBER.equals(state)) {
                            usingBindDialog = false;
                            presenter.requestAddMemberCode(phone);
                        }
                        break;
                    // Skips the code step. A no-validated member is routed by intentType as if
                    // validation had finished, and an input-member is added with an empty code.
                    case R.id.id_063e:
                        if (MemberResult.STATE_NO_VALIDATED.equals(state)) {
                            validateDialog.dismiss();
                            switch (intentType) {
                                case 16:
                                case 17:
                                    startActivity(MemberInfoActivityV2.newIntent(context, customerRelationId));
                                    finish();
                                    break;
                                case 18:
                                    EventBusHelper.getInstance().post(new EventPhoneCheck(phone, memberId));
                                    finish();
                                    break;
                                case 19:
                                case 20:
                                    presenter.loadCustomerDetail(customerRelationId);
                                    break;
                            }
                        } else if (MemberResult.STATE_INPUT_MEMBER.equals(state)) {
                            usingBindDialog = false;
                            presenter.addMember(phone, "", importUserId);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_search_member_activity_v2;
    }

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
                // Searches on its own only when the text is exactly 11 characters and passes
                // StringUtils.isPhoneNumber; for example, typing the 11th digit of a valid number
                // starts initTitleLayout. It stops early when ReceiptBuilder.isRapidRepeat()
                // returns true, the same check onClick uses.
                if (StringUtils.isNotBlank(phone) && phone.length() == 11) {
                    if (ReceiptBuilder.isRapidRepeat()) {
                        return;
                    }
                    if (StringUtils.isPhoneNumber(phone)) {
                        //设置隐藏软键盘
                        KeyboardUtils.hideSoftInput(activity);
                        //发起搜索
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
                // The search runs on key-up only, so one Enter press starts it once. Returning
                // false lets the field still handle the key as usual.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    //发起搜索
                    initTitleLayout();
                }
                return false;
            }
        });
    }

    @Override
    public String getTitleText() {
        // Sets the field's hint while giving the base class the title.
        mEtPhone.setHint(R.string.member_phone_hint);
        return "会员服务";
    }

    @Override
    public void loadMandatoryUpdate(String packageUrl) {
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void onClick(View v) {
        // Returns before any click is handled when ReceiptBuilder.isRapidRepeat() reports true.
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_hide_keyboard_area:
                KeyboardUtils.hideSoftInput(this);
                break;
            case R.id.id_0062:
                initTitleLayout();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops presenter callbacks from reaching this destroyed activity. Dismissing
        // the dialogs keeps them from outliving its window.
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

    /**
     * Runs on the main thread because it touches views. setText fires the TextWatcher, so a new
     * valid 11-digit phone starts a fresh search by itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenPhoneUpdate(EvenPhoneUpdate event) {
        validateDialog.dismiss();
        phone = event.getPhone();
        importUserId = "";
        mEtPhone.setText(phone);
    }

    @Override
    public void showSearchWarning(String message) {
        if (StringUtils.isPhoneNumber(phone)) {
            bindDialog.setData(phone);
            bindDialog.show();
        } else {
            showTipDialog(message);
        }
    }

    @Override
    public void showSearchResult(SearchResult searchResult) {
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
        searchResult.setPhone(phone);
        customerRelationId = searchResult.getCustomerRelationId();
        state = searchResult.getState();
        switch (intentType) {
            case 16:
            case 17:
                startActivity(MemberInfoActivityV2.newIntent(context, customerRelationId));
                finish();
                break;
            case 18:
            case 19:
            case 20:
                presenter.loadCustomerDetail(customerRelationId);
                break;
        }
    }

    @Override
    public void showMemberResult(MemberResult memberResult) {
        if (memberResult == null) {
            showMsg("memberResult is null");
            return;
        }
        memberId = memberResult.getId();
        customerRelationId = memberResult.getCustomerRelationId();
        state = memberResult.getState();
        switch (intentType) {
            case 16:
            case 17:{
                startActivity(MemberInfoActivityV2.newIntent(context, customerRelationId));
                finish();
                break;
            }
            case 18:
                EventBusHelper.getInstance().post(new EventPhoneCheck(phone, memberId));
                finish();
                break;
            case 20:
                startActivity(BuyUpgradeActivityV2.createIntent(context, memberResult));
                finish();
                break;
            case 19:
                startActivity(ChargeActivityV2.newIntent(context, memberResult));
                finish();
                break;
        }
    }

    @Override
    public void showSearchMatch(SearchResult searchResult) {
        if (searchResult == null) {
            showMsg("searchResult is null");
            return;
        }
        String mobile = searchResult.getPhone();
        if (StringUtils.isNotBlank(mobile)) {
            phone = mobile;
        }
        searchResult.setPhone(phone);
        customerRelationId = searchResult.getCustomerRelationId();
        state = searchResult.getState();
        if (MemberResult.STATE_NO_VALIDATED.equals(state)) {
            if (StringUtils.isPhoneNumber(phone)) {
                validateDialog.onCanShowUpdatePhone(false);
                validateDialog.setData(phone);
                validateDialog.show();
            } else {
                validateDialog.dismiss();
                switch (intentType) {
                    case 16:
                    case 17:
                        startActivity(MemberInfoActivityV2.newIntent(context, customerRelationId));
                        finish();
                        break;
                    case 18:
                        EventBusHelper.getInstance().post(new EventPhoneCheck(phone, memberId));
                        finish();
                        break;
                    case 19:
                    case 20:
                        presenter.loadCustomerDetail(customerRelationId);
                        break;
                }
            }
        } else if (MemberResult.STATE_INPUT_MEMBER.equals(state)) {
            importUserId = searchResult.getImportUserId();
            validateDialog.onCanShowUpdatePhone(true);
            validateDialog.setData(phone);
            validateDialog.show();
        } else {
            switch (intentType) {
                case 16:
                case 17:
                    startActivity(MemberInfoActivityV2.newIntent(context, customerRelationId));
                    finish();
                    break;
                case 18:
                case 19:
                case 20:
                    presenter.loadCustomerDetail(customerRelationId);
                    break;
            }
        }
    }

    @Override
    public void showNoticeText(String text) {
        showTipDialog(text);
    }

    @Override
    public void showWarningText(String text) {
        showTipDialog(text);
    }

    @Override
    public void showSearchEmpty() {
        validateDialog.dismiss();
        showMsg("添加成功");
        state = MemberResult.STATE_VALIDATED;
        switch (intentType) {
            case 16:
            case 17:
                startActivity(MemberInfoActivityV2.newIntent(context, customerRelationId));
                finish();
                break;
            case 18:
            case 19:
            case 20:
                presenter.loadCustomerDetail(customerRelationId);
                break;
        }
    }

    @Override
    public void showMemberDetail(MemberResult memberResult) {
        customerRelationId = memberResult.getCustomerRelationId();
        state = memberResult.getState();
        String mobile = memberResult.getPhone();
        if (StringUtils.isNotBlank(mobile)) {
            phone = mobile;
        }
        if (MemberResult.STATE_NO_VALIDATED.equals(state)) {
            if (StringUtils.isPhoneNumber(phone)) {
                validateDialog.onCanShowUpdatePhone(false);
                validateDialog.setData(phone);
                validateDialog.show();
            } else {
                validateDialog.dismiss();
                switch (intentType) {
                    case 16:
                    case 17:
                        startActivity(MemberInfoActivityV2.newIntent(context, customerRelationId));
                        finish();
                        break;
                    case 18:
                        EventBusHelper.getInstance().post(new EventPhoneCheck(phone, memberId));
                        finish();
                        break;
                    case 19:
                    case 20:
                        presenter.loadCustomerDetail(customerRelationId);
                        break;
                }
            }
        } else {
            startActivity(MemberInfoActivityV2.newIntent(context, memberResult.getCustomerRelationId()));
            finish();
        }
    }

    @Override
    public void showStaffError(String message) {
        showMsg(message);
    }

    @Override
    public void showLoginError(String message) {
        showMsg(message);
    }

    @Override
    public void showSearchFailure(String message) {
        showMsg(message);
    }

    @Override
    public void showBindError(String message) {
        validateDialog.onSendCode();
        showMsg(message);
    }

    @Override
    public void showCardFailure(String message) {
        validateDialog.dismiss();
        showAlertWithButton("提示", message, "我知道了");
    }

    @Override
    public void showMemberError(String message) {
        if (usingBindDialog) {
            bindDialog.onSendCode();
        } else {
            validateDialog.onSendCode();
        }
        showMsg(message);
    }

    @Override
    public void showDuplicateError(String message) {
        if (usingBindDialog) {
            bindDialog.dismiss();
        } else {
            validateDialog.dismiss();
        }
        showAlertWithButton("提示", message, "我知道了");
    }

    @Override
    public void showStatusError(String message) {
        showMsg(message);
    }

    @Override
    public void showPointError(String message) {
        showMsg(message);
    }
}
