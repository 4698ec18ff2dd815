/*
 * Form for adding a staff member. Nickname, name and password are each capped at 20 characters,
 * and the password field is masked. Tapping the add button reads the three texts, turns the radio
 * buttons into a gender code and passes all four to the presenter. The presenter reports back
 * through the AddStaffView callbacks. On success, onAddStaffSuccess shows a confirmation and
 * removes this activity from ActivityStack. Tapping the close-keyboard area only hides the soft
 * keyboard.
 */
package com.soldania.shop.ui.act.addstaff;

import android.content.Context;
import android.content.Intent;
import androidx.core.app.ActivityCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.ui.act.more.AddStaffPresenterImpl;
import com.soldania.shop.ui.act.more.AddStaffView;
import com.soldania.shop.util.VibratorUtils;
import com.soldania.shop.ui.widget.InputEditText;

/**
 * 说明：新增服务员
 */
public class AddStaffActivity extends BaseOrderTipActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener, AddStaffView {

    /**
     * Builds an explicit intent for this screen; the caller starts it.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, AddStaffActivity.class);
    }

    private AddStaffPresenterImpl presenter;

    @BindView(R.id.ll_close_keyboard)
    LinearLayout mLlCloseKeyboard;
    @BindView(R.id.et_nickname)
    InputEditText mEtNickname;
    @BindView(R.id.rbtn_man)
    RadioButton rbtn_man;
    @BindView(R.id.rbtn_women)
    RadioButton rbtn_women;
    @BindView(R.id.rbtn_secrecy)
    RadioButton rbtn_secrecy;
    @BindView(R.id.et_name)
    InputEditText mEtName;
    @BindView(R.id.et_pwd)
    InputEditText mEtPwd;
    @BindView(R.id.btn_add_staff)
    Button mBtnAddStaff;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_staff;
    }

    @Override
    public String getTitleText() {
        return "新增服务员";
    }

    @Override
    protected void initPresenter() {
        // Created here and attached to this view, so it is ready before any click reaches onClick.
        presenter = new AddStaffPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void initViews() {
        // LengthFilter stops typing and pasting beyond 20 characters; it replaces any filters the
        // inner EditText already had.
        mEtNickname.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        mEtName.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        // The password variation masks the typed characters. The flags are OR-ed together because
        // the variation only applies within TYPE_CLASS_TEXT.
        mEtPwd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mEtPwd.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
    }

    @Override
    protected void initListeners() {
        // Both the close-keyboard area and the add button send their clicks to onClick, which
        // switches on the view id.
        mLlCloseKeyboard.setOnClickListener(this);
        mBtnAddStaff.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that ReceiptBuilder.isFastClick counts as fast doubles are dropped, so one tap submits only once.
        if (!ReceiptBuilder.isFastClick()) {
            switch (v.getId()) {
                case R.id.ll_close_keyboard:
                    KeyboardUtils.hideSoftInput(this);
                    break;
                case R.id.btn_add_staff:
                    // The keyboard is hidden before the fields are read and the request is sent.
                    KeyboardUtils.hideSoftInput(this);

                    String nickName = getInputText(mEtNickname.getEditText());
                    // Man gives "M" and women gives "F". Any other state, secrecy or nothing
                    // checked, gives "N".
                    String gender = rbtn_man.isChecked() ? "M" : rbtn_women.isChecked() ? "F" : rbtn_secrecy.isChecked() ? "N" : "N";
                    String name = getInputText(mEtName.getEditText());
                    String pwd = getInputText(mEtPwd.getEditText());

                    // Values go to the presenter exactly as read; this activity does no checking
                    // of its own.
                    presenter.addStaff(nickName, gender, name, pwd);
                    break;
            }
        }
    }

    @Override
    public void loadDataFail(String errorMsg) {
        displayMessage(errorMsg);
    }

    @Override
    public void loadTokenIllegal(String msg) {
        handleTokenIllegal(msg);
    }

    @Override
    public void loadActivitiedCodeIllegal(String msg) {
        handleActivatedCodeIllegal(msg);
    }

    @Override
    public void showProgressDialogNoCancel(String msg) {
        showProgressNoCancel(msg);
    }

    @Override
    public void onAddStaffSuccess() {
        displayMessage("新增服务员成功");

        // The activity is removed through ActivityStack rather than by calling finish here.
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void showMessage(String message) {
        displayMessage(message);
    }

    @Override
    public void showProgressDialog(String msg) {
        showProgress(msg);
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

    @Override
    protected void onDestroy() {
        // Stops any vibration still running before the presenter detaches.
        VibratorUtils.cancelVibration();

        if (presenter != null) presenter.detachView();

        super.onDestroy();
    }
}
