/*
 * Edits one existing supply time slot. The entity from the launching intent fills a name field and
 * three time labels, and each label opens a single shared hour-and-minute picker. Because that
 * picker instance is shared, pickerType records which label the current session edits, and
 * onTimeSelect writes the chosen time back to that label. The update button checks the fields in
 * order and passes the values to the presenter. When the presenter reports success, an event
 * carrying the entity id and the submitted data is posted and this screen is finished.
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
import com.soldania.shop.models.entity.TimesEntity;
import com.soldania.shop.models.event.EvenUpdateTimesSuccess;
import com.soldania.shop.util.DateFormatter;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own click listener, presenter view and picker selection callback, so clicks, update
 * results and time picks all arrive on this one instance.
 */
public class UpdateTimesActivity extends BaseActivity implements View.OnClickListener, UpdateTimesView, TimePickerView.OnTimeSelectListener {
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.ll_root)
    LinearLayout ll_root;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.tv_last_order_time)
    TextView tv_last_order_time;
    @BindView(R.id.tv_update_time)
    TextView tv_update_time;

    // Field the picker edits: 16 start time, 17 end time, 18 latest order time
    private int pickerType;

    /**
     * The slot being edited, read from the intent extra in initViews; its id addresses both the
     * update call and the success event.
     */
    private TimesEntity timesEntity;
    /**
     * Built only after the update button passes every check, and kept so onUpdateSuccess posts the
     * same data that was sent.
     */
    private TimesData timesData;
    /**
     * Formatted copies of what the three time labels show; showTimePicker parses them to set the
     * wheels' starting position.
     */
    private String startTimeText, endTimeText, lastOrderTimeText;
    private UpdateTimesPresenterImpl presenter;

    private TimePickerView timePicker;
    /**
     * Title label inside the custom picker layout, assigned in the customLayout callback;
     * showTimePicker sets it before every show, so it must already be assigned by then.
     */
    private TextView pickerTitleView;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_old_times_update_or_add;
    }

    @Override
    public String getTitleText() {
        return "修改供应时段";
    }

    @Override
    public void showError(String message) {
        showTipDialog(message);
    }

    @Override
    protected void initViews() {
        // The presenter is attached here and detached in onDestroy.
        presenter = new UpdateTimesPresenterImpl(this);
        presenter.attachView(this);

        timesEntity = (TimesEntity) getIntent().getSerializableExtra("timesEntity");
        // Without the entity there is nothing to edit, so the screen shows a message and finishes,
        // skipping all the field setup below.
        if (timesEntity == null) {
            showMsg("mTimesEntity is null");
            finish();
            return;
        }
        String name = timesEntity.getName();
        String startTime = timesEntity.getStartTime();
        String endTime = timesEntity.getEndTime();
        String latestOrderTime = timesEntity.getLatestOrderTime();
        // Each calendar starts at the current time; if a stored time is blank or fails to parse,
        // the exception is only printed, and the label shows the current time instead of staying
        // empty.
        Calendar cStartTime = Calendar.getInstance();
        Calendar cEndTime = Calendar.getInstance();
        Calendar cLatestOrderTime = Calendar.getInstance();
        if (StringUtils.isNotBlank(name)) {
            et_name.setText(name);
        }
        if (StringUtils.isNotBlank(startTime)) {
            try {
                Date date = DateFormatter.getInstance().getTimeFormat().parse(startTime);
                cStartTime.setTime(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (StringUtils.isNotBlank(endTime)) {
            try {
                Date date = DateFormatter.getInstance().getTimeFormat().parse(endTime);
                cEndTime.setTime(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (StringUtils.isNotBlank(latestOrderTime)) {
            try {
                Date date = DateFormatter.getInstance().getTimeFormat().parse(latestOrderTime);
                cLatestOrderTime.setTime(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Formatting through the same formatter that showTimePicker later parses with keeps the
        // labels and the text fields in one format the picker can read back.
        startTimeText = DateFormatter.getInstance().getTimeFormat().format(cStartTime.getTime());
        tv_start_time.setText(startTimeText);
        endTimeText = DateFormatter.getInstance().getTimeFormat().format(cEndTime.getTime());
        tv_end_time.setText(endTimeText);
        lastOrderTimeText = DateFormatter.getInstance().getTimeFormat().format(cLatestOrderTime.getTime());
        tv_last_order_time.setText(lastOrderTimeText);
    }

    @Override
    protected void initListeners() {
        // The activity is passed as the selection listener, so a confirmed pick reaches
        // onTimeSelect.
        TimePickerView.Builder pickerBuilder = new TimePickerView.Builder(this, this);
        pickerBuilder.setLayoutRes(R.layout.layout_time_picker, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tv_submit = (TextView) v.findViewById(R.id.tv_submit);
                final TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
                pickerTitleView = (TextView) v.findViewById(R.id.tv_title);

                tv_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData hands the current wheel position to the selection listener
                        // before the dialog closes; cancel only dismisses, so the label keeps its
                        // old value.
                        timePicker.returnData();
                        timePicker.dismiss();
                    }
                });
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePicker.dismiss();
                    }
                });
            }
        });
        pickerBuilder.setType(TimePickerView.Type.HOURS_MINS);
        pickerBuilder.isCenterLabel(false);
        pickerBuilder.setDividerColor(0xFFFF0000);
        // Built once and reused for all three time labels.
        timePicker = pickerBuilder.build();
    }

    @Override
    protected void onAfterCreate() {
        ll_root.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_last_order_time.setOnClickListener(this);
        tv_update_time.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A click arriving too soon after the previous one is dropped, so a double tap can't open
        // the picker twice or send the update twice.
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_root:
                KeyboardUtils.hideKeyboard(activity);
                break;
            case R.id.tv_start_time:
                KeyboardUtils.hideKeyboard(activity);
                // pickerType must be set before the picker shows, because onTimeSelect uses it to
                // choose which label receives the pick.
                pickerType = 16;
                showTimePicker(startTimeText, "选择供应开始时间");
                break;
            case R.id.tv_end_time:
                KeyboardUtils.hideKeyboard(activity);
                pickerType = 17;
                showTimePicker(endTimeText, "选择供应结束时间");
                break;
            case R.id.tv_last_order_time:
                KeyboardUtils.hideKeyboard(activity);
                pickerType = 18;
                showTimePicker(lastOrderTimeText, "选择最晚下单时间");
                break;
            case R.id.tv_update_time:
                // The checks run name, start, end, latest order and stop at the first blank field.
                // A blank name gets focus and the keyboard, and a blank time reopens the picker
                // with that field's title.
                String name = getTrimmedText(et_name);
                String startTime = (String) tv_start_time.getText();
                String endTime = (String) tv_end_time.getText();
                String latestOrderTime = (String) tv_last_order_time.getText();
                if (StringUtils.isBlank(name)) {
                    showMsg("请设置别名");
                    et_name.requestFocus();
                    et_name.requestFocusFromTouch();
                    KeyboardUtils.showKeyboard(context, et_name);
                    return;
                }
                // The keyboard is hidden only after the name check, since the blank-name branch
                // above opens it.
                KeyboardUtils.hideKeyboard(activity);
                if (StringUtils.isBlank(startTime)) {
                    showMsg("请设置供应起始时间");
                    pickerType = 16;
                    showTimePicker(startTimeText, "选择供应开始时间");
                    return;
                }
                if (StringUtils.isBlank(endTime)) {
                    showMsg("请设置供应结束时间");
                    pickerType = 17;
                    showTimePicker(endTimeText, "选择供应结束时间");
                    return;
                }
                if (StringUtils.isBlank(latestOrderTime)) {
                    showMsg("请设置最晚下单时间");
                    pickerType = 18;
                    showTimePicker(lastOrderTimeText, "选择最晚下单时间");
                    return;
                }
                // A fresh TimesData holds only the entered values; timesEntity itself is not
                // changed here.
                timesData = new TimesData();
                timesData.setName(name);
                timesData.setStartTime(startTime);
                timesData.setEndTime(endTime);
                timesData.setLatestOrderTime(latestOrderTime);
                presenter.updateTimes(timesEntity.getId(), timesData);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Paired with attachView in initViews; the null check covers a destroy before initViews
        // assigned the presenter.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onUpdateSuccess() {
        // Posts the entity id together with the data that was submitted, then closes this screen
        // through the activity stack by class.
        EventBusHelper.getInstance().post(new EvenUpdateTimesSuccess(timesEntity.getId(), timesData));
        ActivityStack.getInstance().finishActivityByClass(UpdateTimesActivity.class);
    }

    /**
     * Stores the entity under the same key initViews reads back with getSerializableExtra.
     */
    public static Intent newIntent(Context context, TimesEntity timesEntity) {
        Intent intent = new Intent(context, UpdateTimesActivity.class);
        intent.putExtra("timesEntity", timesEntity);
        return intent;
    }

    private void showTimePicker(String time, String title){
        // Starts at the current time and moves to the given time when it parses. The wheels
        // therefore open at the label's value, or at the current time for blank or unparsable
        // text.
        Calendar selectedDate = Calendar.getInstance();
        if (StringUtils.isNotBlank(time)){
            try {
                Date date = DateFormatter.getInstance().getTimeFormat().parse(time);
                selectedDate.setTime(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        timePicker.setDate(selectedDate);
        pickerTitleView.setText(title);
        timePicker.show();
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        // The picked time is formatted and stored in both the text field and the label chosen by
        // pickerType; for example, 17 updates the end time. Any other pickerType value drops the
        // pick.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Date selTime = calendar.getTime();
        switch (pickerType) {
            case 16:
                startTimeText = DateFormatter.getInstance().getTimeFormat().format(selTime);
                tv_start_time.setText(startTimeText);
                break;
            case 17:
                endTimeText = DateFormatter.getInstance().getTimeFormat().format(selTime);
                tv_end_time.setText(endTimeText);
                break;
            case 18:
                lastOrderTimeText = DateFormatter.getInstance().getTimeFormat().format(selTime);
                tv_last_order_time.setText(lastOrderTimeText);
                break;
        }
    }
}
