/*
 * Screen that lets the user pick a start and end time, asks a presenter for shop and brand daily
 * summaries over that range, and opens a picture screen with the receipt lines built from the
 * results. Times are held as display strings in startTime and endTime. They are set by the picker,
 * the today/yesterday shortcuts, the end-time dialog or a tapped history entry, and are converted
 * to yyyyMMddHHmmss only when a query starts. When the combined setting is on, the shop button
 * runs the brand query first and each brand callback chains to the shop query, so brandCells
 * carries the brand lines into the shop callback. Each successful shop result puts its range at
 * the top of the history list, dropping the last entry when five or more are held, and passes the
 * list to StatisTimeStore.
 */
package com.soldania.shop.ui.act.record;

import android.content.Context;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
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

import com.soldania.shop.R;
import com.soldania.shop.cache2.AppSettings;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.cache3.StatisTimeStore;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.StatisDateTimeData;
import com.soldania.shop.models.entity.TabulateStatisticsV2;
import com.soldania.shop.models.event.EvenCheckSubmitVersion;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.models.print.LineCell;
import com.soldania.shop.ui.adapter.recyclerview.StatisTimeAdapter;
import com.soldania.shop.ui.widget.CheckSwitchButton;
import com.soldania.shop.ui.widget.dialog.DialogPrintMsg;
import com.soldania.shop.ui.widget.recyclerview.SpaceItemDecoration;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateFormatter;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the time picker's listener, the presenter's view and the history adapter's click
 * listener, so all three route back into this activity's fields.
 */
public class StatisticalActivityV2 extends BaseOrderTipActivity
        implements TimePickerView.OnTimeSelectListener, StatisticsV2View, StatisTimeAdapter.UseTimeClick {

    @BindView(R.id.csbtn_print_all_statist)
    CheckSwitchButton mCsbtnPrintAllStatist;

    @BindView(R.id.rv_date_time)
    RecyclerView mRvDateTime;

    @BindView(R.id.ll_history)
    LinearLayout mLlHistory;
    //开始时间
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    //今日
    @BindView(R.id.tv_start_today)
    TextView mTvStartToday;
    //昨日
    @BindView(R.id.tv_start_yestoday)
    TextView mTvStartYestoday;
    //结束时间
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    //今日
    @BindView(R.id.tv_end_today)
    TextView mTvEndToday;
    //昨日
    @BindView(R.id.tv_end_yestoday)
    TextView mTvEndYestoday;
    //查看本店汇总
    @BindView(R.id.btn_print_shop_new)
    Button mBtnPrintShopNew;
    //查看品牌汇总
    @BindView(R.id.btn_print_brand_new)
    Button mBtnPrintBrandNew;

    @BindView(R.id.rl_print_all_statist)
    RelativeLayout mRlPrintAllStatist;
    @BindView(R.id.tv_print_all_statist)
    TextView mTvPrintAllStatist;

    /**
     * Brand report lines kept between the brand callback and the shop callback in the combined
     * flow. Set to null when the brand step errors or finds nothing, so the shop step can tell
     * whether brand data exists.
     */
    private List<LineCell> brandCells;


    private StatisTimeAdapter timeAdapter;
    /**
     * The same list instance is handed to the adapter, so changing it here and then calling
     * notifyDataSetChanged is what updates the history rows.
     */
    private List<StatisDateTimeData> historyList;

    private TimePickerView timePicker;
    /**
     * Tells onTimeSelect which field the confirmed picker date goes to: true for start, false for
     * end. It is set right before each show of the shared picker.
     */
    private boolean pickingStartTime;

    /**
     * Display-format strings. initViews sets startTime to today's midnight, while endTime stays
     * null until chosen, and the print buttons reject a blank end time.
     */
    private String startTime;
    private String endTime;

    /**
     * The same range rewritten as yyyyMMddHHmmss for the presenter. It is kept in fields so the
     * brand callbacks can send the follow-up shop query with the identical range.
     */
    private String formattedStartTime;
    private String formattedEndTime;

    /**
     * Title view inside the picker's custom layout, captured in customLayout and retitled before
     * each show so one picker serves both start and end.
     */
    private TextView pickerTitleView;

    private StatisticsV2Presenter presenter;
    /**
     * True when the brand button started the query, which makes the brand callbacks show their
     * result or tip directly. False when the shop button started it, which lets the brand
     * callbacks chain to the shop query when the combined setting is on.
     */
    private boolean shopOnlyQuery;

    public static Intent newIntent(Context context) {
        return new Intent(context, StatisticalActivityV2.class);
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.statistical_query_104);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_statistical_v2;
    }

    @Override
    protected void initViews() {
        // The default start is today at 00:00:00; for example, opening the screen at 14:37 still
        // shows today 00:00:00.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        startTime = DateFormatter.getInstance().getFullFormat().format(calendar.getTime());
        mTvStartTime.setText(startTime);
    }

    @Override
    protected void onAfterCreate() {
        presenter = new StatisticsV2Presenter(mContext);
        presenter.setView(this);
        mTvPrintAllStatist.setText("本店&品牌汇总同时查看");

        // The combined setting decides the button layout. When it is on, the brand button is
        // hidden and the shop button runs both queries; when it is off, each button runs its own
        // query.
        if (AppSettings.isStatisticsEnabled()) {
            mBtnPrintBrandNew.setVisibility(View.GONE);
            mBtnPrintShopNew.setText("查看本店&品牌汇总");
        } else {
            mBtnPrintBrandNew.setVisibility(View.VISIBLE);
            mBtnPrintShopNew.setText("查看本店汇总");
        }
        mCsbtnPrintAllStatist.setChecked(AppSettings.isStatisticsEnabled());
        // Toggling writes the setting at once, and the query methods and callbacks read
        // AppSettings again when they run, so a change applies to the next query.
        mCsbtnPrintAllStatist
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        AppSettings.setStatisticsEnabled(isChecked);
                        if (isChecked) {
                            mBtnPrintBrandNew.setVisibility(View.GONE);
                            mBtnPrintShopNew.setText("查看本店&品牌汇总"); // 查看汇总数据
                        } else {
                            mBtnPrintBrandNew.setVisibility(View.VISIBLE);
                            mBtnPrintShopNew.setText("查看本店汇总");
                        }
                    }
                });

        //时间选择器
        Calendar startDate = Calendar.getInstance();
        // The picker range runs from ten years back up to the time this screen was built.
        startDate.add(Calendar.YEAR, -10);

        Calendar endDate = Calendar.getInstance();

        TimePickerView.Builder builder = new TimePickerView.Builder(this, this);
        builder.setRangDate(startDate, endDate);
        builder.setLayoutRes(R.layout.dialog_statistical_time_pick, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView changeTimeTv = (TextView) v.findViewById(R.id.ok_change_time_tv);
                TextView cancelTv = (TextView) v.findViewById(R.id.cancel_tv);
                pickerTitleView = (TextView) v.findViewById(R.id.pop_title_tv);
                changeTimeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData hands the selected date to onTimeSelect before the dialog
                        // closes. Cancel only dismisses, so startTime and endTime stay unchanged.
                        timePicker.returnData();
                        timePicker.dismiss();
                    }
                });
                cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePicker.dismiss();
                    }
                });
            }
        });
        builder.setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN);
        builder.isCenterLabel(false);
        builder.setDividerColor(Color.RED);
        timePicker = builder.build();

        //加载平台强制更新
        EventBusHelper.getInstance().post(new EvenCheckSubmitVersion());

        // The adapter receives this list before the stored history is added, so addAll plus
        // notifyDataSetChanged is enough to show it. The history panel is made visible here only
        // when stored entries exist.
        historyList = new ArrayList<>();
        timeAdapter = new StatisTimeAdapter(mContext, historyList, this);
        int spacingInPixels = mContext.getResources().getDimensionPixelSize(R.dimen.global_horizontal_padding);
        mRvDateTime.setLayoutManager(new LinearLayoutManager(mContext));
        mRvDateTime.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        mRvDateTime.setAdapter(timeAdapter);
        //加载统计历史
        List<StatisDateTimeData> list = StatisTimeStore.getInstance().getStatisTimes();
        if (CollectionUtils.isNotEmpty(list)) {
            mLlHistory.setVisibility(View.VISIBLE);
            historyList.addAll(list);
            timeAdapter.notifyDataSetChanged();
        }
    }

    private void initTitleLayout() {
        try {
            // Brand-only query: both display strings are parsed and rewritten as yyyyMMddHHmmss. A
            // parse failure is only logged, so no query is sent and no message is shown.
            Date sd = DateFormatter.getInstance().getFullFormat().parse(startTime);
            Date ed = DateFormatter.getInstance().getFullFormat().parse(endTime);
            SimpleDateFormat hisFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            formattedStartTime = hisFormat.format(sd);
            formattedEndTime = hisFormat.format(ed);
            // 查视图
            shopOnlyQuery = true;
            // Because shopOnlyQuery is true, the brand callbacks stop after showing their result
            // instead of chaining to the shop query.
            presenter.loadBrandDailySummaryV2(formattedStartTime, formattedEndTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_print_brand_new)
    public void printBrandData(View view) {
        // Both print buttons validate the same way. A blank end time, or a start later than the
        // end, stops with a message; an equal start and end passes.
        if (StringUtils.isBlank(endTime)) {
            showMsg("请选择结束时间");
            return;
        }
        if (DateUtils.parseToMillis(startTime) > DateUtils.parseToMillis(endTime)) {
            showMsg("起始时间不能超过结束时间");
            return;
        }
        initTitleLayout();
    }

    @OnClick(R.id.btn_print_shop_new)
    public void printShopData(View view) {
        if (StringUtils.isBlank(endTime)) {
            showMsg("请选择结束时间");
            return;
        }
        if (DateUtils.parseToMillis(startTime) > DateUtils.parseToMillis(endTime)) {
            showMsg("起始时间不能超过结束时间");
            return;
        }
        queryShopSummary();
    }

    private void queryShopSummary() {
        try {
            Date sd = DateFormatter.getInstance().getFullFormat().parse(startTime);
            Date ed = DateFormatter.getInstance().getFullFormat().parse(endTime);
            SimpleDateFormat hisFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            formattedStartTime = hisFormat.format(sd);
            formattedEndTime = hisFormat.format(ed);
            // 查视图
            shopOnlyQuery = false;
            // Order matters: the brand lines must be in brandCells before showShopStatistics merges
            // them with the shop lines.
            if (AppSettings.isStatisticsEnabled()) {
                // In the combined case only the brand query is sent here. showBrandStatistics,
                // showBrandError or showBrandNotFound then sends the shop query using
                // formattedStartTime and formattedEndTime.
                presenter.loadBrandDailySummaryV2(formattedStartTime, formattedEndTime);
            } else {
                // Without the combined setting brandCells is not touched, and the shop result
                // opens the single-report screen.
                presenter.loadShopDailySummaryV2(formattedStartTime, formattedEndTime);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showBrandError(String msg) {
        // Clearing brandCells lets the combined shop step go ahead with shop data only. A blank
        // error message falls back to the fixed no-brand-records text.
        brandCells = null;
        if (StringUtils.isBlank(msg)) {
            msg = "品牌汇总无记录";
        }
        if (AppSettings.isStatisticsEnabled() && !shopOnlyQuery) {
            presenter.loadShopDailySummaryV2(formattedStartTime, formattedEndTime);
        } else {
            showTipDialog(msg);
        }
    }

    @Override
    public void showBrandNotFound() {
        brandCells = null;
        if (AppSettings.isStatisticsEnabled() && !shopOnlyQuery) {
            presenter.loadShopDailySummaryV2(formattedStartTime, formattedEndTime);
        } else {
            showTipDialog("品牌汇总无记录");
        }
    }

    @Override
    public void showBrandStatistics(TabulateStatisticsV2 statistics) {
        // A null result ends the flow with a tip even in the combined case, so no shop query is
        // sent.
        if (statistics == null) {
            showTipDialog("品牌汇总无记录");
        } else {
            brandCells = ReceiptBuilder.buildStatisticsReport(true, statistics);
            if (AppSettings.isStatisticsEnabled() && !shopOnlyQuery) {
                presenter.loadShopDailySummaryV2(formattedStartTime, formattedEndTime);
            } else {
                // This runs on the brand-only path or when the combined setting is off, and opens
                // the single-report screen with the brand lines.
                Intent in = StatistPictureActivityV2.createIntent(mContext, true, brandCells);
                startActivity(in);
            }
        }
    }

    @Override
    public void showShopError(String msg) {
        // Shop errors show the message as given. They add no fallback text and no history entry,
        // and any brandCells from this run are not shown.
        showMsg(msg);
    }

    @Override
    public void showShopNotFound() {
        // In the combined flow, a shop miss still opens the combined screen with null shop lines
        // when brand lines exist. The no-records tip appears only when both are missing.
        if (AppSettings.isStatisticsEnabled()) {
            if (CollectionUtils.isNotEmpty(brandCells)) {
                Intent in = StatistAllPictureActivityV2.newIntent(mContext, null, brandCells);
                startActivity(in);
            } else {
                showTipDialog("本店&品牌汇总无记录");
            }
        } else {
            showTipDialog("本店汇总无记录");
        }
    }

    @Override
    public void showShopStatistics(TabulateStatisticsV2 statistics) {
        if (statistics == null) {
            showTipDialog("本店汇总无记录");
        } else {
            StatisDateTimeData timeData = new StatisDateTimeData();
            timeData.setStartTime(startTime);
            timeData.setEndTime(endTime);
            // History is newest first. With five or more entries the last one is removed before
            // inserting, so a list of five stays at five. With fewer, the entry is added and the
            // panel is made visible, because it stays hidden when the store was empty.
            if (CollectionUtils.isNotEmpty(historyList) && historyList.size() >= 5) {
                historyList.remove(historyList.size() - 1);
                historyList.add(0, timeData);
            } else {
                historyList.add(0, timeData);
                mLlHistory.setVisibility(View.VISIBLE);
            }
            timeAdapter.notifyDataSetChanged();
            // The updated list is passed to the store after every successful shop result.
            StatisTimeStore.getInstance().setStatisTimes(historyList);
            // brandCells may be null if the brand step failed.
            List<LineCell> shopCells = ReceiptBuilder.buildStatisticsReport(false, statistics);
            // The setting is read again here, so a combined run opens the two-report screen even
            // when brandCells is null.
            if (AppSettings.isStatisticsEnabled()) {
                Intent in = StatistAllPictureActivityV2.newIntent(mContext, shopCells, brandCells);
                startActivity(in);
            } else {
                Intent in = StatistPictureActivityV2.createIntent(mContext, false, shopCells);
                startActivity(in);
            }
        }
    }

    @Override
    public void loadMandatoryUpdate(final String verstion) {
        // The version argument is not used; only an event is posted.
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    //开始时间
    @OnClick(R.id.tv_start_time)
    public void selectStartTime(View view) {
        // Preloads the picker with the current start time, with seconds zeroed. If startTime
        // cannot be parsed, the picker opens at the current time instead.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(DateFormatter.getInstance().getFullFormat().parse(startTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        pickingStartTime = true;
        calendar.set(Calendar.SECOND, 0);
        timePicker.setDate(calendar);
        pickerTitleView.setText("选择起始时间");
        timePicker.show();
    }

    //开始时间 今日
    @OnClick(R.id.tv_start_today)
    public void selectStartToday(View view) {
        // Sets the start to the present moment, not to midnight as initViews does. For example,
        // tapping at 14:37 gives a start of today at 14:37 with the current seconds.
        Calendar calendar = Calendar.getInstance();
        startTime = DateFormatter.getInstance().getFullFormat().format(calendar.getTime());
        mTvStartTime.setText(startTime);
    }

    //开始时间 昨日
    @OnClick(R.id.tv_start_yestoday)
    public void selectStartYestoday(View view) {
        Calendar calendar = Calendar.getInstance();
        // Yesterday keeps the current clock time, moved one day back.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        startTime = DateFormatter.getInstance().getFullFormat().format(calendar.getTime());
        mTvStartTime.setText(startTime);
    }

    //结束时间
    @OnClick(R.id.tv_end_time)
    public void selectEndTime(View view) {
        showEndTimePicker();
    }

    //结束时间 今日
    @OnClick(R.id.tv_end_today)
    public void selectEndToday(View view) {
        // These end shortcuts set endTime and its label but leave the print buttons' enabled state
        // and background alone, unlike the picker, the end-time dialog and history selection.
        Calendar calendar = Calendar.getInstance();
        endTime = DateFormatter.getInstance().getFullFormat().format(calendar.getTime());
        mTvEndTime.setText(endTime);
    }

    //结束时间 昨日
    @OnClick(R.id.tv_end_yestoday)
    public void selectEndYestoday(View view) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        endTime = DateFormatter.getInstance().getFullFormat().format(calendar.getTime());
        mTvEndTime.setText(endTime);
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        // Start times get second 0 and end times get second 59, so a picked end of 18:30 covers
        // through 18:30:59 and the whole chosen minute is included.
        if (pickingStartTime) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.SECOND, 0);
            Date startDate = calendar.getTime();
            startTime = DateFormatter.getInstance().getFullFormat().format(startDate);
            mTvStartTime.setText(startTime);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.SECOND, 59);
            Date endDate = calendar.getTime();
            endTime = DateFormatter.getInstance().getFullFormat().format(endDate);
            mTvEndTime.setText(endTime);
            // Choosing an end time reveals the end shortcuts and enables both print buttons with
            // the submit background.
            mTvEndToday.setVisibility(View.VISIBLE);
            mTvEndYestoday.setVisibility(View.VISIBLE);
            // 开放打印按钮
            mBtnPrintBrandNew.setEnabled(true);
            mBtnPrintBrandNew.setBackgroundResource(R.drawable.shape_btn_submit_order_selector);
            mBtnPrintShopNew.setEnabled(true);
            mBtnPrintShopNew.setBackgroundResource(R.drawable.shape_btn_submit_order_selector);
        }
    }

    /**
     * 选取结束时间
     */
    private DialogPrintMsg printMsgDialog;

    private void showEndTimePicker() {
        // The dialog is created on first use and shown directly on later uses. Its listener is set
        // again on every call, replacing the previous one.
        if (printMsgDialog != null) {
            printMsgDialog.show();
        } else {
            printMsgDialog = new DialogPrintMsg(this, "选择结束时间", "当前时间", "其他时间");
        }
        printMsgDialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar calendar = Calendar.getInstance();
                // Both branches start from now with seconds set to 59, matching how onTimeSelect
                // fills end times.
                calendar.set(Calendar.SECOND, 59);
                switch (v.getId()) {
                    case R.id.btn_left: //当前时间
                        endTime = DateFormatter.getInstance().getFullFormat()
                                .format(calendar.getTime());
                        mTvEndTime.setText(endTime);
                        mTvEndToday.setVisibility(View.VISIBLE);
                        mTvEndYestoday.setVisibility(View.VISIBLE);
                        // 开放打印按钮
                        mBtnPrintBrandNew.setEnabled(true);
                        mBtnPrintBrandNew.setBackgroundResource(R.drawable.shape_btn_submit_order_selector);
                        mBtnPrintShopNew.setEnabled(true);
                        mBtnPrintShopNew.setBackgroundResource(R.drawable.shape_btn_submit_order_selector);
                        printMsgDialog.dismiss();
                        break;
                    case R.id.btn_right: //其他时间
                        try {
                            // Preloads the picker with the existing end time when there is one.
                            // The finally block opens the picker whether or not parsing succeeded,
                            // and sets pickingStartTime to false first so the result goes to
                            // endTime.
                            if (StringUtils.isNotBlank(endTime)) {
                                calendar.setTime(DateFormatter.getInstance().getFullFormat()
                                        .parse(endTime));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            pickingStartTime = false;
                            timePicker.setDate(calendar);
                            pickerTitleView.setText("选择结束时间");
                            timePicker.show();
                            printMsgDialog.dismiss();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onUseTime(View view, int posstion) {
        // Restores a saved range exactly as stored and enables the print buttons as if an end time
        // had been picked. The position must lie within historyList.
        StatisDateTimeData timeData = historyList.get(posstion);
        startTime = timeData.getStartTime();
        mTvStartTime.setText(startTime);
        endTime = timeData.getEndTime();
        mTvEndTime.setText(endTime);
        mTvEndToday.setVisibility(View.VISIBLE);
        mTvEndYestoday.setVisibility(View.VISIBLE);
        // 开放打印按钮
        mBtnPrintBrandNew.setEnabled(true);
        mBtnPrintBrandNew.setBackgroundResource(R.drawable.shape_btn_submit_order_selector);
        mBtnPrintShopNew.setEnabled(true);
        mBtnPrintShopNew.setBackgroundResource(R.drawable.shape_btn_submit_order_selector);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        // The presenter is created in onAfterCreate, so it can be null here if that never ran.
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
}
