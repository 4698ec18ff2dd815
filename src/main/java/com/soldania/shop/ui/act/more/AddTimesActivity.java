/*
 * Collects a named supply time slot (an alias plus start, end and latest order times) and submits
 * it through a presenter. Tapping one of the three time labels sets pickerType and opens one
 * shared hours-and-minutes picker, seeded from that field's last picked text. onTimeSelect writes
 * the confirmed time back to the field chosen by pickerType. The add button checks the fields in
 * order and reopens the picker for the first blank time. Once all are set it builds a TimesData
 * for the presenter, whose success callback posts an event and finishes the activity.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.base.BaseActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.TimesData;
import com.soldania.shop.models.event.EvenAddTimesSuccess;
import com.soldania.shop.util.DateFormatter;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

import java.util.Calendar;
import java.util.Date;

public class AddTimesActivity extends BaseActivity implements View.OnClickListener, AddTimesSupplyView, TimePickerView.OnTimeSelectListener {

    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.tv_last_order_time)
    TextView tv_last_order_time;
    @BindView(R.id.tv_add_time)
    TextView tv_add_time;
    @BindView(R.id.ll_root)
    LinearLayout ll_root;

    /**
     * Last formatted time picked for each field. Each stays null until its first pick, so
     * showTimePicker then opens at the current time.
     */
    private String startTimeText;
    private String endTimeText;
    private String lastOrderTimeText;


    /**
     * One picker instance serves all three fields; pickerTitle is the title view captured in
     * customLayout and retitled by showTimePicker for each field.
     */
    private TimePickerView timePicker;
    private TextView pickerTitle;
    /**
     * Tells onTimeSelect which field the picked time belongs to, so it must be set before the picker is
     * shown.
     */
    private int pickerType;
    /**
     * Created and attached in initViews and detached in onDestroy, so view callbacks stop after
     * the activity is destroyed.
     */
    private AddTimesSupplyPresenterImpl presenter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_times;
    }

    @Override
    public String getTitleText() {
        return "\u6dfb\u52a0\u4f9b\u5e94\u65f6\u6bb5";
    }

    @Override
    protected void initViews() {
        presenter = new AddTimesSupplyPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void initListeners() {
        // The second argument registers this activity as the OnTimeSelectListener, so every
        // confirmed pick arrives in onTimeSelect.
        TimePickerView.Builder timePickerViewBuilder = new TimePickerView.Builder(this, this);
        timePickerViewBuilder.setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                    // The custom layout supplies its own confirm and cancel views, so both must be
                    // wired here or the picker could not be closed.
                    TextView tvSubmit = (TextView) v.findViewById(R.id.tv_confirm);
                    TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                    pickerTitle = (TextView) v.findViewById(R.id.tv_picker_title);

                    tvSubmit.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // returnData pushes the wheel's current value to onTimeSelect before
                            // the dismiss; the cancel button only dismisses, leaving all fields
                            // unchanged.
                            timePicker.returnData();
                            timePicker.dismiss();
                        }
                    });
                    tvCancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            timePicker.dismiss();
                        }
                    });
            }
        });
        // Only hour and minute wheels are shown, and onTimeSelect stores the result solely through
        // DateFormatter's time format.
        timePickerViewBuilder.setType(TimePickerView.Type.HOURS_MINS);
        timePickerViewBuilder.isCenterLabel(false);
        timePickerViewBuilder.setDividerColor(0xFFFF0000);
        timePicker = timePickerViewBuilder.build();
    }


    @Override
    protected void onAfterCreate() {
        ll_root.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_last_order_time.setOnClickListener(this);
        tv_add_time.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap that ReceiptBuilder.isRapidRepeat() flags returns here, so it neither opens a
        // picker nor submits.
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_root:
                KeyboardUtils.hideSoftInput(activity);
                break;
            case R.id.tv_start_time:
                KeyboardUtils.hideSoftInput(activity);
                // pickerType must be set before the picker shows, because onTimeSelect reads it to
                // decide which field receives the result.
                pickerType = PICKER_START_TIME;
                showTimePicker(startTimeText,"\u9009\u62e9\u4f9b\u5e94\u5f00\u59cb\u65f6\u95f4");
                break;
            case R.id.tv_end_time:
                KeyboardUtils.hideSoftInput(activity);
                pickerType = PICKER_END_TIME;
                showTimePicker(endTimeText,"\u9009\u62e9\u4f9b\u5e94\u7ed3\u675f\u65f6\u95f4");
                break;
            case R.id.tv_last_order_time:
                KeyboardUtils.hideSoftInput(activity);
                pickerType = PICKER_LAST_ORDER_TIME;
                showTimePicker(lastOrderTimeText,"\u9009\u62e9\u6700\u665a\u4e0b\u5355\u65f6\u95f4");
                break;
            case R.id.tv_add_time:{
                // The checks below run in order: name, start, end, latest order time. Each failing
                // check shows one message and returns, so only the first gap is reported.
                String name = getTrimmedText(et_name);
                // Submitted times are the label texts, which this class sets only in onTimeSelect. Each is
                // either blank or in DateFormatter's time format.
                String startTime = (String) tv_start_time.getText();
                String endTime = (String) tv_end_time.getText();
                String lastOrderTime = (String) tv_last_order_time.getText();
                if (StringUtils.isBlank(name)) {
                    showMsg("\u8bf7\u8bbe\u7f6e\u522b\u540d");
                    // A blank name moves focus to the edit text and opens the keyboard. The
                    // keyboard is hidden only after the name passes, before any picker may open.
                    et_name.requestFocus();
                    et_name.requestFocusFromTouch();
                    KeyboardUtils.showSoftInput(context, et_name);
                    return;
                }
                KeyboardUtils.hideSoftInput(activity);
                // Each blank time also reopens the picker for that field, so the user can fill it
                // in straight away.
                if (StringUtils.isBlank(startTime)) {
                    showMsg("\u8bf7\u8bbe\u7f6e\u4f9b\u5e94\u8d77\u59cb\u65f6\u95f4");
                    pickerType = PICKER_START_TIME;
                    showTimePicker(startTimeText,"\u9009\u62e9\u4f9b\u5e94\u5f00\u59cb\u65f6\u95f4");
                    return;
                }
                if (StringUtils.isBlank(endTime)) {
                    showMsg("\u8bf7\u8bbe\u7f6e\u4f9b\u5e94\u7ed3\u675f\u65f6\u95f4");
                    pickerType = PICKER_END_TIME;
                    showTimePicker(endTimeText,"\u9009\u62e9\u4f9b\u5e94\u7ed3\u675f\u65f6\u95f4");
                    return;
                }
                if (StringUtils.isBlank(lastOrderTime)) {
                    showMsg("\u8bf7\u8bbe\u7f6e\u6700\u665a\u4e0b\u5355\u65f6\u95f4");
                    pickerType = PICKER_LAST_ORDER_TIME;
                    showTimePicker(lastOrderTimeText,"\u9009\u62e9\u6700\u665a\u4e0b\u5355\u65f6\u95f4");
                    return;
                }
                // The label strings go into TimesData unchanged. The presenter's answer returns
                // through onAddTimesSupplySuccess or showAddTimesSupplyError.
                TimesData timesData = new TimesData();
                timesData.setName(name);
                timesData.setStartTime(startTime);
                timesData.setEndTime(endTime);
                timesData.setLatestOrderTime(lastOrderTime);
                presenter.addTimesSupply(timesData);
            }
            break;
        }
    }


    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * The values only need to differ from each other and from pickerType's default of 0, since
     * they are compared solely in the switch statements.
     */
    private static final int PICKER_START_TIME = 16;
    private static final int PICKER_END_TIME = 17;
    private static final int PICKER_LAST_ORDER_TIME = 18;


    public static Intent newIntent(Context context) {
        return new Intent(context, AddTimesActivity.class);
    }

    /**
     * Starts from the current time and, when the field has text, replaces it with the parsed time.
     * If parsing throws, the trace is printed and the picker opens at the current time.
     */
    private void showTimePicker(String time,String title) {
        Calendar calendar = Calendar.getInstance();
        if (StringUtils.isNotBlank(time)) {
            try {
                calendar.setTime(DateFormatter.getInstance().getTimeFormat().parse(time));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        timePicker.setDate(calendar);
        // pickerTitle is only set once customLayout has run while the picker is built in
        // initListeners.
        pickerTitle.setText(title);
        timePicker.show();
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        // The round trip through Calendar yields the same instant as date, so selectedDat equals
        // the picked time.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(date);
        Date selectedDat = selectedDate.getTime();

        // Both the text field and the label are updated. The next showTimePicker reopens at this
        // time, and submit reads the label.
        switch (pickerType) {
            case PICKER_START_TIME:
                startTimeText = DateFormatter.getInstance().getTimeFormat().format(selectedDat);
                tv_start_time.setText(startTimeText);
                break;
            case PICKER_END_TIME:
                endTimeText = DateFormatter.getInstance().getTimeFormat().format(selectedDat);
                tv_end_time.setText(endTimeText);
                break;
            case PICKER_LAST_ORDER_TIME:
                lastOrderTimeText = DateFormatter.getInstance().getTimeFormat().format(selectedDat);
                tv_last_order_time.setText(lastOrderTimeText);
                break;
        }
    }


    @Override
    public void onAddTimesSupplySuccess() {
        // The event is posted before this activity is finished through ActivityStack, so
        // subscribers learn that a slot was added.
        EventBusHelper.getInstance().post(new EvenAddTimesSuccess());
        ActivityStack.getInstance().finishActivityByClass(AddTimesActivity.class);
    }

    @Override
    public void showAddTimesSupplyError(String errorMsg) {
        showTipDialog(errorMsg);
    }
}
