/*
 * Lets the user pick a start and end time, then requests a shop, brand or combined summary for
 * that range and opens a picture activity with the result. Times are kept as display strings in
 * startTime and endTime. Each request turns them into compact yyyyMMddHHmmss strings before the
 * presenter is called, and the presenter answers through the StatisticsView callbacks. When the
 * persisted combined setting is on, a shop request first loads the brand summary and then chains
 * into the shop summary, so brandStatistics carries the brand result between the two callbacks.
 * Ranges that produce a shop result are saved, newest first, to StatisTimeStore and can be
 * reapplied from the history list.
 */
package com.soldania.shop.ui.act.record;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.soldania.shop.R;
import com.soldania.shop.cache2.AppSettings;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.StatisDateTimeData;
import com.soldania.shop.models.entity.TabulateStatistics;
import com.soldania.shop.models.event.EvenCheckSubmitVersion;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.cache3.StatisTimeStore;
import com.soldania.shop.ui.adapter.recyclerview.StatisTimeAdapter;
import com.soldania.shop.ui.widget.CheckSwitchButton;
import com.soldania.shop.ui.widget.dialog.DialogPrintMsg;
import com.soldania.shop.ui.widget.recyclerview.SpaceItemDecoration;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateFormatter;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StatisticalActivity extends BaseOrderTipActivity implements TimePickerView.OnTimeSelectListener, StatisticsView, StatisTimeAdapter.UseTimeClick{
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.tv_start_today)
    TextView mTvStartToday;
    @BindView(R.id.tv_start_yestoday)
    TextView mTvStartYestoday;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.tv_end_today)
    TextView mTvEndToday;
    @BindView(R.id.tv_end_yestoday)
    TextView mTvEndYestoday;
    @BindView(R.id.btn_print_brand_new)
    Button mBtnPrintBrandNew;
    @BindView(R.id.btn_print_shop_new)
    Button mBtnPrintShopNew;
    @BindView(R.id.rv_date_time)
    RecyclerView mRvDateTime;
    @BindView(R.id.ll_history)
    LinearLayout mLlHistory;
    @BindView(R.id.tv_print_all_statist)
    TextView mTvPrintAllStatist;
    @BindView(R.id.csBtn_print_all_statist)
    CheckSwitchButton mCsbtnPrintAllStatist;
    @BindView(R.id.rl_print_all_statist)
    RelativeLayout mRlPrintAllStatist;

    /**
     * Display strings in DateFormatter's full format. startTime is set in initViews; endTime stays
     * null until an end time is chosen, and both print buttons refuse to run while it is blank.
     */
    private String startTime;
    private String endTime;
    private String startTimeFormat; // yyyyMMddHHmmss
    private String endTimeFormat; // yyyyMMddHHmmss

    private TimePickerView timePicker;
    private TextView tvTitle;

    /**
     * Set just before the wheel picker is shown and read in onTimeSelect to decide which field
     * receives the picked date.
     */
    private boolean dateType; // true-开始日期，false-结束日期
    private StatisticsPresenter presenter;
    /**
     * Holds the brand result only while a combined query waits for its shop half. It is cleared at
     * the start of every brand or shop callback.
     */
    private TabulateStatistics brandStatistics;
    private TabulateStatistics shopStatistics;
    /**
     * True when the brand button started the query. In combined mode a false value makes the brand
     * callbacks continue with the shop query instead of showing a result.
     */
    private boolean isBrand;
    private DialogPrintMsg timeDialog;
    /**
     * Chooses the new or old picture activity. Both print buttons set it to true before querying.
     */
    private boolean useNewPrint = false;

    /**
     * The same list instance is handed to the adapter, so it is changed in place and then followed
     * by notifyDataSetChanged.
     */
    private List<StatisDateTimeData> dateTimeList;
    private StatisTimeAdapter timeAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_statistical;
    }

    @Override
    protected void initViews() {
        // The default start is midnight of the current day; for example, opening the screen at
        // 14:25:10 gives a start of 00:00:00 today.
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.HOUR_OF_DAY, 00);
        startDate.set(Calendar.MINUTE, 00);
        startDate.set(Calendar.SECOND, 00);
        startTime = DateFormatter.getInstance().getFullFormat().format(startDate.getTime());
        mTvStartTime.setText(startTime);
    }

    @Override
    protected void onAfterCreate() {
    }

    @Override
    public String getTitleText() {
        return "汇总打印(旧)";
    }

    @Override
    protected void initListeners() {
        // The presenter must exist before any button or callback uses it; onDestroy detaches it.
        presenter = new StatisticsPresenter(mContext);
        presenter.setView(this);

        mTvPrintAllStatist.setText("本店&品牌汇总同时查看");
        // The same flag drives the switch's initial state and the button layout. In combined mode
        // the brand button is hidden because the shop button already fetches both summaries.
        if (AppSettings.isStatisticsEnabled()) {
            mBtnPrintBrandNew.setVisibility(View.GONE);
            mBtnPrintShopNew.setText("查看本店&品牌汇总");
        } else {
            mBtnPrintBrandNew.setVisibility(View.VISIBLE);
            mBtnPrintShopNew.setText("查看本店汇总");
        }
        mCsbtnPrintAllStatist.setChecked(AppSettings.isStatisticsEnabled());
        // Each toggle persists the setting at once. queryShopStatistics and the callbacks read
        // AppSettings when they run, so a change affects the next query without reopening the
        // screen.
        mCsbtnPrintAllStatist.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AppSettings.setStatisticsEnabled(isChecked);
                if (isChecked) {
                    mBtnPrintBrandNew.setVisibility(View.GONE);
                    mBtnPrintShopNew.setText("查看本店&品牌汇总");
                } else {
                    mBtnPrintBrandNew.setVisibility(View.VISIBLE);
                    mBtnPrintShopNew.setText("查看本店汇总");
                }
            }
        });

        // The picker allows only dates from ten years ago up to the moment the picker is built.
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, -10);//设置开始日期
        Calendar endDate = Calendar.getInstance();//系统当前时间
        // This activity is passed as the OnTimeSelectListener, so a confirmed selection arrives in
        // onTimeSelect.
        TimePickerView.Builder pickerBuilder = new TimePickerView.Builder(this, this)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.custom_date_time_picker, new CustomListener() {
                    @Override
                    public void customLayout(View view) {
                        TextView ivCancel = (TextView) view.findViewById(R.id.iv_cancel);
                        TextView ivConfirm = (TextView) view.findViewById(R.id.iv_confirm);
                        tvTitle = (TextView) view.findViewById(R.id.title);

                        //滚轮选择器点击确认：返回所选时间并关闭弹窗
                        ivConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData delivers the wheel's current value to onTimeSelect
                                // before the picker is closed.
                                timePicker.returnData();
                                timePicker.dismiss();
                            }
                        });
                        //滚轮选择器点击取消关闭弹窗
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePicker.dismiss();
                            }
                        });
                    }
                })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN)
                .isCenterLabel(false);
        int titleColor = Color.RED;
        pickerBuilder.setDividerColor(titleColor);
        timePicker = pickerBuilder.build();

        EventBusHelper.getInstance().post(new EvenCheckSubmitVersion());

        dateTimeList = new ArrayList<>();
        timeAdapter = new StatisTimeAdapter(mContext, dateTimeList, this);
        int dividerWidth = mContext.getResources().getDimensionPixelSize(R.dimen.line);
        LinearLayoutManager llManager = new LinearLayoutManager(mContext);
        mRvDateTime.setLayoutManager(llManager);
        mRvDateTime.addItemDecoration(new SpaceItemDecoration(dividerWidth));
        mRvDateTime.setAdapter(timeAdapter);
        // The history saved by earlier successful shop queries is loaded into the list. The
        // history panel is shown only when that history is not empty.
        List<StatisDateTimeData> statisTimes = StatisTimeStore.getInstance().getStatisTimes();
        if (CollectionUtils.isNotEmpty(statisTimes)) {
            mLlHistory.setVisibility(View.VISIBLE);
            dateTimeList.addAll(statisTimes);
            timeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 请求品牌汇总
     */
    private void initTitleLayout() {
        // Converts both display strings to yyyyMMddHHmmss and requests the brand summary. The
        // converted strings are kept in fields because later callbacks reuse them for the chained
        // shop query. If either string fails to parse, the error is only printed and no request is
        // sent.
        try {
            Date startDate = DateFormatter.getInstance().getFullFormat().parse(startTime);
            Date endDate = DateFormatter.getInstance().getFullFormat().parse(endTime);

            SimpleDateFormat startSdf = new SimpleDateFormat("yyyyMMddHHmmss");
            startTimeFormat = startSdf.format(startDate);
            endTimeFormat = startSdf.format(endDate);

            // Marks the query as brand-only, so showBrandStatistics opens the single brand picture
            // even in combined mode.
            isBrand = true;
            presenter.loadBrandDailySummary(startTimeFormat, endTimeFormat);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求本店汇总
     */
    private void queryShopStatistics() {
        // Uses the same conversion as initTitleLayout. In combined mode it starts with the brand
        // request, and the brand callbacks then call loadShopDailySummary with the stored compact
        // strings.
        try {
            Date startDate = DateFormatter.getInstance().getFullFormat().parse(startTime);
            Date endDate = DateFormatter.getInstance().getFullFormat().parse(endTime);

            SimpleDateFormat startSdf = new SimpleDateFormat("yyyyMMddHHmmss");
            startTimeFormat = startSdf.format(startDate);
            endTimeFormat = startSdf.format(endDate);

            isBrand = false;
            if (AppSettings.isStatisticsEnabled()) {
                presenter.loadBrandDailySummary(startTimeFormat, endTimeFormat);
            } else {
                presenter.loadShopDailySummary(startTimeFormat, endTimeFormat);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the clock part of the current start and moves it to today's date. For example, a start
     * of 08:30:00 on an earlier day becomes 08:30:00 today. If the text cannot be parsed,
     * selectedDate stays at the current moment.
     */
    @OnClick(R.id.tv_start_today)
    public void selectStartToday(View v) {
        // 获取当前时间
        Calendar today = Calendar.getInstance();
        Calendar selectedDate = Calendar.getInstance();
        // 选择时间, 并拼接
        String startTime = mTvStartTime.getText().toString();
        if (StringUtils.isNotBlank(startTime)) {
            try {
                selectedDate.setTime(DateFormatter.getInstance().getFullFormat().parse(startTime));
                // Calendar.set(year, month, day) changes only the date fields, so the parsed hour,
                // minute and second survive.
                selectedDate.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        this.startTime = DateFormatter.getInstance().getFullFormat().format(selectedDate.getTime());
        mTvStartTime.setText(this.startTime);
    }

    /**
     * Moves the start to yesterday while keeping its clock part, so a start of 08:30:00 becomes
     * 08:30:00 yesterday. The date is applied outside the try block, so even after a parse failure
     * the result is yesterday at the current clock time.
     */
    @OnClick(R.id.tv_start_yestoday)
    public void selectStartYestoday(View v) {
        // 获取当前时间
        Calendar yestoday = Calendar.getInstance();
        yestoday.add(Calendar.DAY_OF_MONTH, -1);
        // 选择时间, 并拼接
        Calendar selectedDate = Calendar.getInstance();
        String startTime = mTvStartTime.getText().toString();
        if (StringUtils.isNotBlank(startTime)) {
            try {
                selectedDate.setTime(DateFormatter.getInstance().getFullFormat().parse(startTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        selectedDate.set(yestoday.get(Calendar.YEAR), yestoday.get(Calendar.MONTH), yestoday.get(Calendar.DAY_OF_MONTH));
        this.startTime = DateFormatter.getInstance().getFullFormat().format(selectedDate.getTime());
        mTvStartTime.setText(this.startTime);
    }

    /**
     * Same as selectStartToday but for the end field. These shortcut views are made visible only
     * after an end time has been set once.
     */
    @OnClick(R.id.tv_end_today)
    public void selectEndToday(View v) {
        // 获取当前时间
        Calendar today = Calendar.getInstance();
        // 选择时间, 并拼接
        Calendar selectedDate = Calendar.getInstance();
        String endTime = mTvEndTime.getText().toString();
        if (StringUtils.isNotBlank(endTime)) {
            try {
                selectedDate.setTime(DateFormatter.getInstance().getFullFormat().parse(endTime));
                selectedDate.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        this.endTime = DateFormatter.getInstance().getFullFormat().format(selectedDate.getTime());
        mTvEndTime.setText(this.endTime);
    }

    /**
     * Moves the end to yesterday's date while keeping its clock part. As with the start variant,
     * the date change is applied even when parsing fails.
     */
    @OnClick(R.id.tv_end_yestoday)
    public void selectEndYestoday(View v) {
        // 获取当前时间
        Calendar yestoday = Calendar.getInstance();
        yestoday.add(Calendar.DAY_OF_MONTH, -1);
        // 选择时间, 并拼接
        Calendar selectedDate = Calendar.getInstance();
        String endTime = mTvEndTime.getText().toString();
        if (StringUtils.isNotBlank(endTime)) {
            try {
                selectedDate.setTime(DateFormatter.getInstance().getFullFormat().parse(endTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        selectedDate.set(yestoday.get(Calendar.YEAR), yestoday.get(Calendar.MONTH), yestoday.get(Calendar.DAY_OF_MONTH));
        this.endTime = DateFormatter.getInstance().getFullFormat().format(selectedDate.getTime());
        mTvEndTime.setText(this.endTime);
    }

    /**
     * Opens the picker preset to the current start. A parse failure is caught and leaves the
     * picker at the current moment. tvTitle is the view found in the picker's custom layout
     * callback.
     */
    @OnClick(R.id.tv_start_time)
    public void selectStartTime(View v) {
        Calendar startDate = Calendar.getInstance();
        try {
            startDate.setTime(DateFormatter.getInstance().getFullFormat().parse(startTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dateType = true;
        // The picker shows minutes only, so the seconds are reset to zero here and again in
        // onTimeSelect.
        startDate.set(Calendar.SECOND, 00);
        timePicker.setDate(startDate);
        tvTitle.setText("选择起始时间");
        timePicker.show();
    }

    @OnClick(R.id.tv_end_time)
    public void selectEndTime(View v) {
        showEndTimeDialog();
    }

    @Override
    public void onTimeSelect(Date date, View view) {
        // A start is stored with second 00 and an end with second 59, so a range picked as 09:00
        // to 09:00 covers the whole minute, from 09:00:00 to 09:00:59.
        if (dateType) {
            Calendar startDate = Calendar.getInstance();
            startDate.setTime(date);
            startDate.set(Calendar.SECOND, 00);
            startTime = DateFormatter.getInstance().getFullFormat().format(startDate.getTime());
            mTvStartTime.setText(startTime);
        } else {
            Calendar endDate = Calendar.getInstance();
            endDate.setTime(date);
            endDate.set(Calendar.SECOND, 59);
            endTime = DateFormatter.getInstance().getFullFormat().format(endDate.getTime());
            mTvEndTime.setText(endTime);

            // Choosing an end time also reveals the end shortcuts and enables both print buttons.
            // The current-time option and onUseTime repeat the same steps.
            mTvEndToday.setVisibility(View.VISIBLE);
            mTvEndYestoday.setVisibility(View.VISIBLE);
            mBtnPrintBrandNew.setEnabled(true);
            mBtnPrintBrandNew.setBackgroundResource(R.drawable.btn_common_bg_selector);
            mBtnPrintShopNew.setEnabled(true);
            mBtnPrintShopNew.setBackgroundResource(R.drawable.btn_common_bg_selector);
        }
    }

    /**
     * 显示结束时间选择框
     */
    private void showEndTimeDialog() {
        // The dialog is built once and reused. The listeners are set again on every call, and they
        // read endTime at click time.
        if (timeDialog != null) {
            timeDialog.show();
        } else {
            timeDialog = new DialogPrintMsg(this, "选择结束时间", "当前时间", "其他时间");
        }
        timeDialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar selectedDate = Calendar.getInstance();
                // Second 59 matters only for the current-time option. The other-time option
                // overwrites it with the stored end, or keeps the current moment when no end has
                // been chosen yet.
                selectedDate.set(Calendar.SECOND, 59);
                switch (v.getId()) {
                    case R.id.tv_other_time:
                        try {
                            if (StringUtils.isNotBlank(endTime)) {
                                selectedDate.setTime(DateFormatter.getInstance().getFullFormat().parse(endTime));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block opens the picker even when the stored end cannot
                            // be parsed; in that case the wheel starts at the current time.
                            dateType = false;
                            timePicker.setDate(selectedDate);
                            tvTitle.setText("选择结束时间");
                            timePicker.show();
                            timeDialog.dismiss();
                        }
                        break;
                    case R.id.tv_current_time:
                        // Uses the current moment with second 59 as the end, for example 17:42:59
                        // when clicked at 17:42:13.
                        endTime = DateFormatter.getInstance().getFullFormat().format(selectedDate.getTime());
                        mTvEndTime.setText(endTime);

                        mTvEndToday.setVisibility(View.VISIBLE);
                        mTvEndYestoday.setVisibility(View.VISIBLE);
                        mBtnPrintBrandNew.setEnabled(true);
                        mBtnPrintBrandNew.setBackgroundResource(R.drawable.btn_common_bg_selector);
                        mBtnPrintShopNew.setEnabled(true);
                        mBtnPrintShopNew.setBackgroundResource(R.drawable.btn_common_bg_selector);
                        timeDialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Rejects the query when no end time has been chosen or when the start is later than the end.
     * Equal times are allowed.
     */
    @OnClick(R.id.btn_print_shop_new)
    public void printShopDataNew(View v) {
        if (StringUtils.isBlank(endTime)) {
            showMsg("请选择结束时间");
            return;
        }
        useNewPrint = true;
        if (DateUtils.parseToMillis(startTime) > DateUtils.parseToMillis(endTime)) {
            showMsg("起始时间不能超过结束时间");
            return;
        }
        queryShopStatistics();
    }

    /**
     * Uses the same checks as the shop button but always runs a brand-only query through
     * initTitleLayout.
     */
    @OnClick(R.id.btn_print_brand_new)
    public void printBrandDataNew(View v) {
        if (StringUtils.isBlank(endTime)) {
            showMsg("请选择结束时间");
            return;
        }
        useNewPrint = true;
        if (DateUtils.parseToMillis(startTime) > DateUtils.parseToMillis(endTime)) {
            showMsg("起始时间不能超过结束时间");
            return;
        }
        initTitleLayout();
    }

    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy keeps later presenter results from reaching this
        // activity.
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }

    /**
     * Handles a brand result. In combined mode, after a shop-button request, the result is stored
     * and the shop summary is requested next. Otherwise the single brand picture is opened.
     */
    @Override
    public void showBrandStatistics(TabulateStatistics brandStatistics) {
        this.brandStatistics = null;
        if (brandStatistics == null) {
            showTipDialog("品牌汇总无记录");
        } else {
            brandStatistics.setBrand(true);
            // isBrand separates the two routes into this callback: a brand-button query shows its
            // result directly even when combined mode is on.
            if (AppSettings.isStatisticsEnabled() && !isBrand) {
                this.brandStatistics = brandStatistics;
                presenter.loadShopDailySummary(startTimeFormat, endTimeFormat);
            } else {
                if(useNewPrint) {
                    startActivity(StatistPictureNewActivity.createIntent(mContext, brandStatistics));
                } else {
                    startActivity(StatistPictureOldActivity.createIntent(mContext, brandStatistics));
                }
            }
        }
    }

    /**
     * Records the range in history and then opens either the combined picture, using
     * brandStatistics from the chained brand step, or the single shop picture. Only shop results
     * are recorded; brand-only queries leave the history unchanged.
     */
    @Override
    public void showShopStatistics(TabulateStatistics shopStatistics) {
        this.shopStatistics = null;
        if (shopStatistics == null) {
            showTipDialog("本店汇总无记录");
        } else {
            StatisDateTimeData timeData = new StatisDateTimeData();
            timeData.setStartTime(startTime);
            timeData.setEndTime(endTime);
            // The newest entry goes first. With five or more entries the last one is removed
            // before inserting, so a full list of five stays at five, and the same range queried
            // twice appears twice.
            if(CollectionUtils.isNotEmpty(dateTimeList) && dateTimeList.size() >= 5){
                dateTimeList.remove(dateTimeList.size() - 1);
                dateTimeList.add(0, timeData);
            }else {
                dateTimeList.add(0, timeData);
                mLlHistory.setVisibility(View.VISIBLE);
            }
            timeAdapter.notifyDataSetChanged();
            // The whole list is saved on every success, so the history survives the next screen
            // open.
            StatisTimeStore.getInstance().setStatisTimes(dateTimeList);

            shopStatistics.setBrand(false);
            // In combined mode brandStatistics can be null when the brand step found nothing or
            // failed, and the combined picture then opens with only the shop data.
            if (AppSettings.isStatisticsEnabled()) {
                this.shopStatistics = shopStatistics;
                if(useNewPrint) {
                    startActivity(StatistAllPictureNewActivity.newIntent(mContext, brandStatistics, this.shopStatistics));
                } else {
                    startActivity(StatistAllPictureOldActivity.createIntent(mContext, brandStatistics, this.shopStatistics));
                }
            } else {
                if(useNewPrint) {
                    startActivity(StatistPictureNewActivity.createIntent(mContext, shopStatistics));
                } else {
                    startActivity(StatistPictureOldActivity.createIntent(mContext, shopStatistics));
                }
            }
        }
    }

    /**
     * When no brand record is found during a combined shop-button query, the shop query still
     * runs. For a brand-only query it shows the no-record tip.
     */
    @Override
    public void showBrandNotFound() {
        this.brandStatistics = null;
        if (AppSettings.isStatisticsEnabled() && !isBrand) {
            presenter.loadShopDailySummary(startTimeFormat, endTimeFormat);
        } else {
            showTipDialog("品牌汇总无记录");
        }
    }

    /**
     * A blank error message falls back to the no-record text. In combined mode the shop query
     * still runs, and the brand error itself is not shown.
     */
    @Override
    public void showBrandError(String errorMsg) {
        if (StringUtils.isBlank(errorMsg)) {
            errorMsg = "品牌汇总无记录";
        }
        this.brandStatistics = null;
        if (AppSettings.isStatisticsEnabled() && !isBrand) {
            presenter.loadShopDailySummary(startTimeFormat, endTimeFormat);
        } else {
            showTipDialog(errorMsg);
        }
    }

    /**
     * In combined mode a missing shop record still opens the combined picture when a brand result
     * exists, passing null for the shop. A tip is shown only when both are missing.
     */
    @Override
    public void showShopNotFound() {
        this.shopStatistics = null;
        if (AppSettings.isStatisticsEnabled()) {
            if (brandStatistics != null) {
                if(useNewPrint) {
                    startActivity(StatistAllPictureNewActivity.newIntent(mContext, brandStatistics, this.shopStatistics));
                } else {
                    startActivity(StatistAllPictureOldActivity.createIntent(mContext, brandStatistics, this.shopStatistics));
                }
            } else {
                showTipDialog("本店&品牌汇总无记录");
            }
        } else {
            showTipDialog("本店汇总无记录");
        }
    }

    /**
     * Shop errors show the presenter's message directly, without the fallback text used for brand
     * errors.
     */
    @Override
    public void showShopError(String errorMsg) {
        showMsg(errorMsg);
    }

    /**
     * Forwards the presenter's mandatory-update signal to the event bus; this activity does
     * nothing else with it.
     */
    @Override
    public void loadMandatoryUpdate(String event) {
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    /**
     * The launching context is the only input; the initial range is built in initViews.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, StatisticalActivity.class);
    }

    /**
     * Applies a saved range from the history list by position. Both fields are replaced, and the
     * end-related views and buttons are enabled the same way as after picking an end time.
     */
    @Override
    public void onUseTime(View v, int pos) {
        StatisDateTimeData dateTimeData = dateTimeList.get(pos);
        startTime = dateTimeData.getStartTime();
        mTvStartTime.setText(startTime);
        endTime = dateTimeData.getEndTime();
        mTvEndTime.setText(endTime);

        mTvEndToday.setVisibility(View.VISIBLE);
        mTvEndYestoday.setVisibility(View.VISIBLE);
        mBtnPrintBrandNew.setEnabled(true);
        mBtnPrintBrandNew.setBackgroundResource(R.drawable.btn_common_bg_selector);
        mBtnPrintShopNew.setEnabled(true);
        mBtnPrintShopNew.setBackgroundResource(R.drawable.btn_common_bg_selector);
    }
}
