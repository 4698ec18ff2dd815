/*
 * Lets a user replace a member's phone number. The activity reads the old number and an import
 * user id from its intent, validates the new number typed in, and asks MemberSearchPresenter to
 * check it; the presenter answers through the SearchMemberView callbacks. If the check reports a
 * benefit, a PhoneUpdateDialog collects a 6-digit verification code before addMember is called;
 * otherwise addMember runs at once with an empty code. A successful result posts the new number on
 * the event bus and closes the screen. The newPhone field, set only in initTitleLayout, is the
 * number every later step sends.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.SearchResult;
import com.soldania.shop.models.entity.UpdatePhoneResult;
import com.soldania.shop.models.event.EvenPhoneUpdate;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.ui.widget.ClearEditText;
import com.soldania.shop.ui.widget.dialog.PhoneUpdateDialog;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

public class UpdatePhoneActivity extends BaseOrderTipActivity implements View.OnClickListener, SearchMemberView {

    @BindView(R.id.ll_hide_keyboard)
    LinearLayout mLlHideKeyboard;
    @BindView(R.id.tv_original_phone)
    TextView tv_original_phone;
    @BindView(R.id.et_new_phone)
    ClearEditText mEtNewPhone;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;

    /**
     * Original number from the intent, shown when not blank.
     */
    private String phone;
    private String newPhone;
    private String importUserId;

    private MemberSearchPresenter presenter;
    private PhoneUpdateDialog phoneUpdateDialog;


    /**
     * initListeners reads the same two extra keys, so the key strings here and there must match.
     */
    public static Intent newIntent(Context packageContext, String phone, String importUserId) {
        Intent intent = new Intent(packageContext, UpdatePhoneActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("importUserId", importUserId);
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_update_phone;
    }

    @Override
    public String getTitleText() {
        return "修改手机号";
    }

    @Override
    protected void initViews() {
        KeyboardUtils.showKeyboard(context, mEtNewPhone);
    }

    @Override
    protected void initListeners() {
        // The presenter, intent values and dialog are all created here, so every callback below
        // and onDestroy rely on this having run first.
        presenter = new MemberSearchPresenter(context);
        presenter.setView(this);

        phone = getIntent().getStringExtra("phone");
        importUserId = getIntent().getStringExtra("importUserId");

        if (StringUtils.isNotBlank(phone)) {
            tv_original_phone.setText(phone);
        }

        phoneUpdateDialog = new PhoneUpdateDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both send-code and submit use the newPhone last stored by initTitleLayout.
                switch (v.getId()) {
                    case R.id.tv_send_code:
                        KeyboardUtils.hideKeyboard(phoneUpdateDialog);
                        presenter.sendValidateCode(newPhone);
                        break;
                    case R.id.btn_submit:
                        String code = getTrimmedText(phoneUpdateDialog.getEtCode());
                        if (StringUtils.isBlank(code)) {
                            showMsg("请输入验证码");
                            return;
                        }
                        // Blank was checked first, so this rejects only non-blank codes of another
                        // length, such as 5 or 7 characters after trimming.
                        if (code.length() != 6) {
                            showMsg("验证码长度不足6位");
                            return;
                        }
                        KeyboardUtils.hideKeyboard(phoneUpdateDialog);
                        presenter.addMember(newPhone, code, importUserId);
                        break;
                }
            }
        });
    }

    /**
     * Validates the typed number and starts the check: blank or invalid input only shows a
     * message; otherwise presenter.updatePhone runs and its answer arrives in
     * showUpdatePhoneResult. newPhone is stored before the checks.
     */
    private void initTitleLayout() {
        KeyboardUtils.hideKeyboard(this);
        newPhone = getTrimmedText(mEtNewPhone);

        if (StringUtils.isBlank(newPhone)) {
            showMsg("手机号不能为空");
            return;
        }
        if (!StringUtils.isPhoneNumber(newPhone)) {
            showMsg("请输入正确的手机号");
            return;
        }

        presenter.updatePhone(newPhone);
    }

    @Override
    protected void onAfterCreate() {
        mLlHideKeyboard.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mEtNewPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Auto-submits once the text is exactly 11 characters and a valid phone number,
                // such as on typing the eleventh digit; isRapidRepeat is checked first so a quick
                // repeat is skipped.
                String text = s.toString();
                if (StringUtils.isNotBlank(text) && text.length() == 11) {
                    if (ReceiptBuilder.isRapidRepeat()) {
                        return;
                    }
                    if (StringUtils.isPhoneNumber(text)) {
                        KeyboardUtils.hideKeyboard(activity);
                        initTitleLayout();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEtNewPhone.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter triggers, so one press submits once; returning false
                // leaves the event to the default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    initTitleLayout();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps on either view are ignored.
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_hide_keyboard:
                KeyboardUtils.hideKeyboard(this);
                break;
            case R.id.btn_confirm:
                initTitleLayout();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter calling back into this destroyed activity, and dismissing
        // the dialog avoids leaking its window.
        if (presenter != null) {
            presenter.detachView();
        }
        if (phoneUpdateDialog != null) {
            phoneUpdateDialog.dismiss();
        }
    }

    @Override
    public void loadMandatoryUpdate(String url) {
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void showCardError(String message) {
        showMsg(message);
    }

    @Override
    public void showUpdatePhoneResult(UpdatePhoneResult updatePhoneResult) {
        if (updatePhoneResult == null) {
            showMsg("updatePhoneResult is null");
            return;
        }
        // With a benefit, the code dialog opens for newPhone; without one, the member is added
        // straight away with an empty code and no verification.
        if (updatePhoneResult.isBenefit()) {
            phoneUpdateDialog.setData(newPhone);
            phoneUpdateDialog.show();
        } else {
            presenter.addMember(newPhone, "", importUserId);
        }
    }

    @Override
    public void showSearchResult(SearchResult result) {
        // Success path for addMember from either branch: it confirms, closes the dialog,
        // broadcasts the new number in EvenPhoneUpdate, and finishes.
        if (result == null) {
            showMsg("searchResult is null");
            return;
        }
        showMsg("手机号修改成功");
        phoneUpdateDialog.dismiss();
        EventBusHelper.getInstance().post(new EvenPhoneUpdate(newPhone));
        finish();
    }

    @Override
    public void showSearchError(String message) {
        phoneUpdateDialog.onSendCode();
        showMsg(message);
    }

    @Override
    public void showPhoneError(String message) {
        showAlertWithButton("提示", message, "我知道了");
    }

    @Override
    public void showNotFound(String warningMessage) {
        // The code dialog is closed first so the alert is not left behind it.
        phoneUpdateDialog.dismiss();
        showAlertWithButton("提示", warningMessage, "我知道了");
    }

    @Override
    public void showWarningMessage(String errorMessage) {
        showMsg(errorMessage);
    }
}
