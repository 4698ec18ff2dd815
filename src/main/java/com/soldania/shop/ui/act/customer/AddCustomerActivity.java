/*
 * Collects the SMS code, name and birthday for the customer passed in the intent and submits them
 * through AddCustomerPresenter. On success it opens CustomerInfoActivity with the new customer and
 * removes itself from ActivityStack. The presenter is attached in initPresenter and detached in
 * onDestroy. The birthday field is the shared value: initData pre-fills it, the date picker
 * overwrites it, and both the submit and success paths read it instead of the EditText text.
 */
package com.soldania.shop.ui.act.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.models.entity.Customer;
import com.soldania.shop.models.entity.SearchResult;
import com.soldania.shop.ui.widget.FrSmsView;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddCustomerActivity extends BaseOrderTipActivity implements View.OnClickListener, AddCustomerContract.View {


    private TextView phoneTipView;
    private FrSmsView smsView;
    private EditText codeEditText;
    private EditText nameEditText;
    private EditText birthdayEditText;
    private Button confirmButton;


    /**
     * Assigned from the intent's Customer in initData and by the date picker callback; this is
     * the value sent to addCustomer and stored
     * on success.
     */
    private String birthday;

    private TimePickerView pickerView;
    private String phone;
    private AddCustomerPresenter presenter;
    //静态工厂方法
    public static Intent createIntent(Context context, Customer customer) {
        Intent intent = new Intent(context, AddCustomerActivity.class);
        intent.putExtra("customer",customer);
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_customer;
    }

    @Override
    public String getTitleText() {
        // Each call also recolours the base class's titleText to white as a side effect, then
        // returns the title string.
        titleText.setTextColor(Color.WHITE);
        return getResources().getString(R.string.aca_top_center_message);
    }

    // BaseActivity runs initPresenter before initData and initListeners, which use these views.
    @Override
    protected void initPresenter() {
        presenter = new AddCustomerPresenter(this);
        presenter.attachView(this);

        phoneTipView = (TextView) findView(R.id.tv_phone_tip);
        smsView = (FrSmsView) findView(R.id.fsv_sms);
        codeEditText = (EditText) findView(R.id.edt_input_code);
        nameEditText = (EditText) findView(R.id.edt_input_name);
        birthdayEditText = (EditText) findView(R.id.edt_input_birthday);
        confirmButton = (Button) findView(R.id.btn_confirm);

        // Building the picker here means pickerView is already set when the birthday touch
        // listener, registered later, checks it for null.
        initPickerView();

    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        // With no key listener the birthday text cannot be typed, so it only changes through the
        // picker and stays in step with the birthday field.
        birthdayEditText.setKeyListener(null);

        Customer customer = (Customer) getIntent().getSerializableExtra("customer");
        // Without a Customer extra, phone and birthday stay null and the tip, SMS and input views
        // keep their layout defaults.
        if (customer != null) {
            phone = customer.getPhone();

            String name = customer.getNickname();
            birthday = customer.getBirthday();
            // The first tip string is formatted with the phone number; when the phone is empty,
            // the second tip string is shown unformatted.
            if (StringUtils.isNotEmpty(phone)) {
                phoneTipView.setText(
                        String.format(getResources().getString(R.string.aca_phone_tip_message),phone)
                );
                                        } else {
                phoneTipView.setText(
                        getResources().getString(R.string.aca_phone_tip_message_two)
                );
            }
            // The phone is locked to the intent's value; sendSmsCode and addCustomer use the phone
            // field, not this EditText's text.
            smsView.getEditText().setText(phone);
            smsView.getEditText().setEnabled(false);

            // A name or birthday that already exists is shown and locked; a missing one is left
            // editable.
            if (StringUtils.isNotEmpty(name)) {
                nameEditText.setText(name);
                nameEditText.setEnabled(false);
            } else {
                nameEditText.setEnabled(true);
            }

            if (StringUtils.isNotEmpty(birthday)) {
                birthdayEditText.setText(birthday);
                birthdayEditText.setEnabled(false);
            } else {
                birthdayEditText.setEnabled(true);
            }
        }
    }

    @Override
    protected void initListeners() {

        confirmButton.setOnClickListener(this);
        smsView.setOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests a code for the phone field, which is null when no Customer extra was
                // supplied.
                presenter.sendSmsCode(phone);
            }
        });

        birthdayEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The picker opens on the parsed birthday when it is in yyyy-MM-dd form, such as
                // "1990-05-12". It falls back to 30 years before today when the birthday is empty
                // or fails to parse.
                if (pickerView != null) {
                    Calendar defTime = Calendar.getInstance();
                    if (StringUtils.isNotEmpty(birthday)) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            Date defDate = sdf.parse(birthday);
                            defTime.setTime(defDate);
                        } catch (Exception e) {
                            defTime.add(Calendar.YEAR,-30);
                        }
                    } else {
                        defTime.add(Calendar.YEAR,-30);
                    }
                    pickerView.setDate(defTime);
                    pickerView.show();
                }
                // Returning false leaves the event unconsumed, so the EditText's own touch
                // handling still runs.
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Clicks for which ReceiptBuilder.isFastClick() is true are ignored.
        if (!ReceiptBuilder.isFastClick()) {
            switch (view.getId()) {
                case R.id.btn_confirm:
                    // The keyboard is hidden before submitting; birthday is the field value, not
                    // read back from the EditText.
                    KeyboardUtils.hideKeyboard(this);
                    // The code and name are read at click time; the birthday comes from the field,
                    // which the picker keeps current.
                    String code = getInputText(codeEditText);
                    String name = getInputText(nameEditText);
                    presenter.addCustomer(phone,name,birthday,code);
                    break;
            }
        }
    }

    /**
     * Selectable dates run from 90 years ago up to today, with the wheel first set 30 years back.
     * A confirmed date is formatted and written to both birthday and the EditText.
     */
    private void initPickerView() {
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR,-30);
        Calendar minDate = Calendar.getInstance();
        minDate.add(Calendar.YEAR,-90);
        Calendar maxDate =  Calendar.getInstance();
        pickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                birthday = formatDate(date);
                birthdayEditText.setText(birthday);
            }
        }).setDate(startDate)
                .setRangDate(minDate, maxDate)
                .setLayoutRes(R.layout.pickerview_user_birthday, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData delivers the wheel's current date to onTimeSelect
                                // before the dialog closes; Cancel only dismisses, so birthday is
                                // unchanged.
                                pickerView.returnData();
                                pickerView.dismiss();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pickerView.dismiss();
                            }
                        });
                    }
                })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .isCenterLabel(false)
                .setDividerColor(0xFFFF0000)
                .build();
    }

    /**
     * Uses the same yyyy-MM-dd pattern that the touch listener parses, so a picked date
     * round-trips. For example, 12 May 1990 becomes "1990-05-12".
     */
    private String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }



    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void showAlert(String msg) {
        // Shows an alert with a fixed title and a single confirm button around the presenter's
        // message.
        showAlertWithButton("提示",msg,"确定");
    }

    @Override
    public void showWarning(String msg) {
        showToast(msg);
    }

    @Override
    public void onAddSuccess(SearchResult result) {
        // The new Customer combines the entered name, birthday field and phone with the user id
        // from the result.
        showToast("会员添加成功");
        // The name is read again from the EditText, so it matches what was submitted unless edited
        // while the request ran.
        Customer customer = new Customer();
        customer.setNickname(getInputText(nameEditText));
        customer.setBirthday(birthday);
        customer.setPhone(phone);
        customer.setId(result.getId());
        // The info screen is started first, and then this activity is removed from ActivityStack.
        startActivity(CustomerInfoActivity.getStartIntent(mContext,customer));
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void showNotice(String msg) {
        showToast(msg);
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
    public void showProgressDialog(String msg) {
        showProgress(msg);
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

    @Override
    protected void onDestroy() {
        // Detaches before super.onDestroy so presenter callbacks stop reaching this view.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
