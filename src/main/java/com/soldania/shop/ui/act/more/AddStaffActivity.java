/*
 * Collects a new staff member's nickname, gender, user name and password and passes them to
 * AddStaffPresenterImpl. The presenter answers through onAddStaffSuccess, loadDataFail or
 * loadMandatoryUpdate. It is created and attached in initListeners and detached in onDestroy,
 * which also cancels any vibration. A tap on the outer layout hides the keyboard; the add button
 * hides it too before reading the fields.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.ui.widget.ClearEditText;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.VibratorUtils;

public class AddStaffActivity extends BaseOrderTipActivity implements View.OnClickListener, AddStaffView, ActivityCompat.OnRequestPermissionsResultCallback {
    @BindView(R.id.et_nickname)
    ClearEditText et_nickname;
    @BindView(R.id.mLlCloseKeyboard)
    LinearLayout mLlCloseKeyboard;
    @BindView(R.id.rbtn_man)
    RadioButton rbtn_man;
    @BindView(R.id.rbtn_women)
    RadioButton rbtn_women;
    @BindView(R.id.rbtn_secrecy)
    RadioButton rbtn_secrecy;
    @BindView(R.id.et_user_name)
    ClearEditText et_user_name;
    @BindView(R.id.et_user_pwd)
    ClearEditText et_user_pwd;
    @BindView(R.id.mBtnAddStaff)
    Button mBtnAddStaff;
    private AddStaffPresenterImpl mPresenter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_staff;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        mPresenter = new AddStaffPresenterImpl(this);
        mPresenter.attachView(this);
    }

    @Override
    protected void onAfterCreate() {
        mLlCloseKeyboard.setOnClickListener(this);
        mBtnAddStaff.setOnClickListener(this);
    }

    @Override
    public void onAddStaffSuccess() {
        showMsg("新增服务员成功");
        // After the success message, this screen is passed to ActivityStack.removeActivity.
        ActivityStack.getInstance().removeActivity(this);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, AddStaffActivity.class);
    }

    @Override
    public void loadDataFail(String msg) {
        showMsg(msg);
    }

    @Override
    public void loadMandatoryUpdate(String desc) {
        // A forced update is not handled here; it is posted as EventMandatoryUpdateApp, and desc
        // is not used.
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }



    @Override
    public void onClick(View v) {
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.mLlCloseKeyboard: {
                KeyboardUtils.hideKeyboard(this);
                break;
            }
            case R.id.mBtnAddStaff: {
                KeyboardUtils.hideKeyboard(this);
                // The fields are read trimmed and passed on without checks here.
                String nickName = getTrimmedText(et_nickname);
                // The gender code starts at N and becomes M for the man button or F for the women
                // button. The secrecy button, or no checked button, leaves it at N.
                String gender = "N";
                if (rbtn_man.isChecked()) {
                    gender = "M";
                } else if (rbtn_women.isChecked()) {
                    gender = "F";
                } else if (rbtn_secrecy.isChecked()) {
                    gender = "N";
                }
                String userName = getTrimmedText(et_user_name);
                String password = getTrimmedText(et_user_pwd);
                mPresenter.addStaff(nickName,gender,userName,password);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public String getTitleText() {
        return "新增服务员";
    }

    @Override
    protected void onDestroy() {
        // Any running vibration is cancelled before the presenter is detached.
        VibratorUtils.cancelVibration();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
