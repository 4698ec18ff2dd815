/*
 * Lets staff enter a member's phone number and, depending on the integer intentType from the
 * launching Intent, runs a charge, upgrade, card-issue or member lookup through
 * MemberSearchPresenterImpl. getTitleText reads intentType, picks the title and hint, and finishes
 * the screen for any unknown value. initTitleLayout later uses the same field to choose the
 * presenter call. A search starts from the confirm button, the Enter key, or automatically at
 * eleven characters. The presenter answers through the MemberCardInfoView callbacks, which either
 * show a message or open the matching result screen and finish this one.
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
import com.soldania.shop.models.entity.BuyUpgradeResult;
import com.soldania.shop.models.entity.ChargeResult;
import com.soldania.shop.models.entity.MemberCardResult;
import com.soldania.shop.models.entity.MemberResult;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.ui.widget.ClearEditText;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

public class SearchMemberActivity extends BaseOrderTipActivity implements View.OnClickListener, MemberCardInfoView {

    @BindView(R.id.et_phone)
    ClearEditText mEtPhone;
    @BindView(R.id.ll_hide_keyboard)
    LinearLayout mLlHideKeyboard;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;

    private MemberSearchPresenterImpl presenter;
    /**
     * Saved at search time so the result callbacks pass the number that was searched on to the
     * next screen, even if the field is edited while the request runs.
     */
    private String phone;

    /**
     * Assigned only in getTitleText; -1 when the extra is absent, a value that matches no case in
     * initTitleLayout.
     */
    private int intentType;

    @Override
    protected void initViews() {
        KeyboardUtils.showKeyboard(context, mEtPhone);
    }

    @Override
    protected void initListeners() {
        // The presenter is created here, so a search must not start before initListeners has run;
        // onDestroy checks for null in case it never ran.
        presenter = new MemberSearchPresenterImpl(context);
        presenter.setView(this);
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
                // The check counts characters, not digits, so any 11-character text starts a
                // search, and so does each later edit that brings the length back to 11; a 12th
                // character or deleting down to 10 does not.
                String phoneNo = s.toString();
                // Search automatically once a full 11-digit phone number is entered
                if (StringUtils.isNotBlank(phoneNo) && 11 == phoneNo.length()) {
                    if (ReceiptBuilder.isRapidRepeat()) {
                        return;
                    }
                    KeyboardUtils.hideKeyboard(activity);
                    initTitleLayout();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtPhone.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up half of Enter triggers, so one press searches once; returning
                // false leaves the event to the field's own handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    initTitleLayout();
                }
                return false;
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_search_member;
    }

    @Override
    public String getTitleText() {
        String title = "输入手机号";

        // Besides returning the title, this getter sets intentType and the hint, so it must run
        // before any search; a missing or unknown type hides the keyboard and closes the screen.
        intentType = getIntent().getIntExtra("intentType", -1);
        mEtPhone.setHint(R.string.et_hint);
        switch (intentType) {
            case 16:
                title = "充值";
                break;
            case 17:
                title = "购买升级";
                break;
            case 18:
                title = "免费发卡";
                break;
            case 19:
                title = "查询";
                mEtPhone.setHint(R.string.et_hint2);
                break;
            default:
                KeyboardUtils.hideKeyboard(this);
                finish();
                break;
        }
        return title;
    }

    @Override
    public void showCardMessage(String msg) {
        showTipDialog(msg);
    }

    @Override
    public void loadMandatoryUpdate(String msg) {
        // The message text is ignored; only an EventMandatoryUpdateApp is posted, for whatever
        // listens on the bus.
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void showSearchError(String msg) {
        showTipDialog(msg);
    }

    @Override
    public void showUpgradeError(String msg) {
        showAlert("提示", msg, "我知道了");
    }

    @Override
    public void showChargeError(String msg) {
        showTipDialog(msg);
    }

    @Override
    public void showCardLoadError(String msg) {
        showTipDialog(msg);
    }

    @Override
    public void showMemberNotFound(String msg) {
        showTipDialog(msg);
    }

    @Override
    public void onClick(View v) {
        // The same rapid-repeat guard used by the text watcher also blocks both the
        // keyboard-hiding area and the confirm button.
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

    /**
     * The phone is trimmed and stored before dispatch, with no length or format check here, so
     * confirm or Enter sends whatever text is present, blank included, to the presenter.
     */
    private void initTitleLayout() {
        KeyboardUtils.hideKeyboard(this);
        phone = getTrimmedText(mEtPhone);
        switch (intentType) {
            case 16:
                presenter.loadChargeData(phone);
                break;
            case 17:
                presenter.loadBuyUpgradeData(phone);
                break;
            case 18:
                presenter.loadMemberCardData(phone);
                break;
            case 19:
                presenter.loadMemberData(phone);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void showWarning(String msg) {
        showTipDialog(msg);
    }

    @Override
    public void showFailure(String msg) {
        showAlert("提示", msg, "我知道了");
    }

    @Override
    public void showSuccess(String msg) {
        showTipDialog(msg);
    }

    @Override
    public void showNotice(String msg) {
        showTipDialog(msg);
    }

    @Override
    public void showChargeResult(ChargeResult chargeResult) {
        // Each success callback passes the saved phone or id on and finishes this activity, so
        // pressing back from the result screen skips the search screen.
        startActivity(ChargeActivity.createIntent(context, phone, chargeResult));
        finish();
    }

    @Override
    public void showMember(MemberResult memberResult) {
        // The lookup result screen receives only the customer relation id, not the phone number.
        startActivity(MemberInfoActivityV2.newIntent(context, memberResult.getCustomerRelationId()));
        finish();
    }

    @Override
    public void showUpgradeResult(BuyUpgradeResult buyUpgradeResult) {
        startActivity(BuyUpgradeActivity.newIntent(context, phone, buyUpgradeResult));
        finish();
    }

    @Override
    public void showMemberCard(MemberCardResult memberCardResult) {
        startActivity(MemberCardActivity.newIntent(context, phone, memberCardResult));
        finish();
    }

    /**
     * Unlike showTipDialog, this alert cannot be cancelled and closes the activity when dismissed,
     * so upgrade errors and failures end the search screen.
     */
    protected void showAlert(final String title, String msg, String rightBtn) {
        new AlertView(R.drawable.icon_error_sign_blue, title, msg,
                rightBtn, null, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
            }
        }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                finish();
            }
        }).show();
    }
}
