/*
 * Lets the user pick a start and end time, requests the shop and brand daily summaries for that
 * range through StatisticsPresenter, and hands each result to PrintController or to a picture
 * screen. The activity is the presenter's view: the click handlers turn the displayed times into
 * request parameters and start a load, and the presenter answers through the show callbacks. The
 * handlers and those callbacks share fields: the range, the request parameters, the isBrandPrint
 * flag and the last shop and brand results. A combined request therefore relies on the brand
 * callback running before the shop load it starts. onAfterCreate restores the saved range, and
 * pressing either print button writes the range back.
 */
package com.soldania.shop.ui.act.statis;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.models.entity.TabulateStatistics;
import com.soldania.shop.prefs.StatistTimePrefs;
import com.soldania.shop.print.PrintController;
import com.soldania.shop.ui.act.record.StatisticsPresenter;
import com.soldania.shop.ui.act.record.StatisticsView;
import com.soldania.shop.util.DateFormatter;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.ui.widget.CheckSwitchButton;
import com.soldania.shop.cache2.AppSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Statistics screen. A time range is picked and the shop and brand summaries are printed (when
 * ReceiptBuilder.isAnyKnownPrinter()) or shown on picture screens. With the "print all" setting on, brand is
 * loaded first and shop is chained after it.
 */
public class StatisticalActivity extends BaseOrderTipActivity implements TimePickerView.OnTimeSelectListener, StatisticsView{

    /**
     * Builds a plain explicit intent; the screen takes no extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, StatisticalActivity.class);
    }

    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.btn_print_shop)
    Button mBtnPrintShop;
    @BindView(R.id.btn_print_brand)
    Button mBtnPrintBrand;
    @BindView(R.id.rl_print_all_statist)
    RelativeLayout mRlPrintAllStatist;
    @BindView(R.id.tv_print_all_statist)
    TextView mTvPrintAllStatist;
    /**
     * Toggle for the combined print-all mode. Its state is written straight to AppSettings, and
     * the result callbacks read that setting at the time each response arrives.
     */
    @BindView(R.id.csbtn_print_all_statist)
    CheckSwitchButton mCsbtnPrintAllStatist;

    /**
     * Created in initViews with this activity as its view, and detached in onDestroy.
     */
    private StatisticsPresenter presenter;
    /**
     * Built once in initViews and reused for both start and end selection; isSelectingStart
     * decides which end a confirmed date goes to.
     */
    private TimePickerView pickerView;

    /**
     * Displayed range in DateFormatter's date-time format; these strings are saved to
     * StatistTimePrefs and parsed again before each request.
     */
    private String startTime;
    private String endTime;

    private boolean isSelectingStart;
    /**
     * Title view inside the picker's custom layout, assigned in customLayout and relabelled before
     * each show to say which end is being set.
     */
    private TextView pickerMsgView;

    /**
     * Read once in initViews from ReceiptBuilder.isAnyKnownPrinter(), so later changes to the
     * printer state do not affect the labels or the print-versus-view choice while the screen is
     * open.
     */
    private boolean isBrandMode;

    /**
     * Range in yyyyMMddHHmmss form as sent with the last request; kept in fields so the shop load
     * chained from a brand callback uses the same range.
     */
    private String startTimeParam;
    private String endTimeParam;
    /**
     * True only after the brand button is pressed; it stops the brand callbacks from chaining a
     * shop load even when print-all is on.
     */
    private boolean isBrandPrint;

    /**
     * Latest results, kept so the shop callbacks can tell whether a brand summary was found and
     * can pass both to StatistAllPictureActivity. Each is reset to null when its next callback
     * starts.
     */
    private TabulateStatistics shopStatistics;
    private TabulateStatistics brandStatistics;

    /**
     * Detaches this activity from the presenter before teardown; the null check covers destruction
     * before initViews ran.
     */
    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_statistical;
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.act_statistical_title);
    }

    @Override
    protected void initViews() {
        presenter = new StatisticsPresenter(mContext);
        presenter.setView(this);
        isBrandMode = ReceiptBuilder.isAnyKnownPrinter();

        // Labels use print wording when a printer is known and view wording otherwise.
        if (isBrandMode) {
            mBtnPrintBrand.setText("打印品牌汇总");
            mTvPrintAllStatist.setText("本店&品牌汇总同时打印");
        } else {
            mBtnPrintBrand.setText("查看品牌汇总");
            mTvPrintAllStatist.setText("本店&品牌汇总同时查看");
        }

        // With print-all on, the brand button is hidden and the shop button starts the combined
        // request. This block applies the same rules as the toggle listener below, so the two must
        // be changed together.
        if (AppSettings.isStatisticsEnabled()) {
            mBtnPrintBrand.setVisibility(View.GONE);
            if (isBrandMode) {
                mBtnPrintShop.setText("打印本店&品牌汇总");
            } else {
                mBtnPrintShop.setText("查看本店&品牌汇总");
            }
        } else {
            mBtnPrintBrand.setVisibility(View.VISIBLE);
            if (isBrandMode) {
                mBtnPrintShop.setText("打印本店汇总");
            } else {
                mBtnPrintShop.setText("查看本店汇总");
            }
        }

        // The switch is set before its listener is attached, so restoring the saved state neither
        // writes it back nor relabels the buttons a second time.
        mCsbtnPrintAllStatist.setChecked(AppSettings.isStatisticsEnabled());
        mCsbtnPrintAllStatist.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Persisted immediately. The result callbacks read AppSettings rather than the
                // switch, so flipping it while a request is running changes how that response is
                // handled.
                AppSettings.setStatisticsEnabled(isChecked);
                if (isChecked) {
                    mBtnPrintBrand.setVisibility(View.GONE);
                    if (isBrandMode) {
                        mBtnPrintShop.setText("打印本店&品牌汇总");
                    } else {
                        mBtnPrintShop.setText("查看本店&品牌汇总");
                    }
                } else {
                    mBtnPrintBrand.setVisibility(View.VISIBLE);
                    if (isBrandMode) {
                        mBtnPrintShop.setText("打印本店汇总");
                    } else {
                        mBtnPrintShop.setText("查看本店汇总");
                    }
                }
            }
        });


        //时间选择器
        Calendar startCalendar = Calendar.getInstance();
        // The picker range runs from ten years ago up to the current moment, so future times
        // cannot be chosen.
        startCalendar.add(Calendar.YEAR, -10); // 作为开始时间
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(new Date());

        // Builds a minute-precision picker with this activity as its time-select listener and a
        // custom layout whose own finish and cancel controls are wired below.
        pickerView = new TimePickerView.Builder(this, this).setRangDate(startCalendar, endCalendar).setLayoutRes(R.layout.pickerview_statistical_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                final TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                pickerMsgView = (TextView) v.findViewById(R.id.tv_msg);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // returnData passes the wheel's current date to onTimeSelect before the
                        // dialog closes; cancel only dismisses, so the range stays unchanged.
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
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN)
                .isCenterLabel(false)
                .setDividerColor(0xFFFF0000)
                .build();
    }

    @Override
    protected void onAfterCreate() {
        // Rebuilds the range from the last saved one: the end keeps its time of day but moves to
        // today, and the start keeps the saved length.
        Calendar startCal = Calendar.getInstance();
        startCal.set(Calendar.SECOND, 0);
        startTime = StatistTimePrefs.getStartTime();

        Calendar endCal = Calendar.getInstance();
        endCal.set(Calendar.SECOND, 0);
        endTime = StatistTimePrefs.getEndTime();

        // Both saved values must be present. Otherwise, or if either fails to parse, the range
        // defaults to today's midnight through now.
        if (StringUtils.isNotEmpty(startTime) && StringUtils.isNotEmpty(endTime)) {
            try {
                Date dateStart = DateFormatter.getInstance().getDateTimeFormat().parse(startTime);
                Date dateEnd = DateFormatter.getInstance().getDateTimeFormat().parse(endTime);

                long startTimeMillis = dateStart.getTime();
                long diffTime = dateEnd.getTime() - startTimeMillis;

                // 结束时间取今天的同一时刻，并保持上次的时长
                Calendar endRecord = Calendar.getInstance();
                endRecord.setTime(dateEnd);
                // Only hour and minute are copied from the saved end; the date stays today.
                // Example: a saved range of 22:00 to 06:00 the next day gives an 8-hour diff, so
                // the new end is today 06:00 and the start is yesterday 22:00.
                endCal.set(Calendar.HOUR_OF_DAY, endRecord.get(Calendar.HOUR_OF_DAY));
                endCal.set(Calendar.MINUTE, endRecord.get(Calendar.MINUTE));
                long newEndTime = endCal.getTimeInMillis();

                startCal.setTimeInMillis(newEndTime - diffTime);

                // If that end time of day is still ahead of now, both ends move back one day so
                // the range lies in the past. In the example, opening the screen at 05:00 gives
                // 22:00 the day before yesterday to 06:00 yesterday.
                if(newEndTime > new Date().getTime()){
                    startCal.add(Calendar.DATE, -1);
                    endCal.add(Calendar.DATE, -1);
                }

            } catch (Exception e) {
                // On a parse failure the end stays at now and the start becomes today's midnight.
                startCal.set(Calendar.HOUR_OF_DAY, 0);
                startCal.set(Calendar.MINUTE, 0);
            }
        } else {
            startCal.set(Calendar.HOUR_OF_DAY, 0);
            startCal.set(Calendar.MINUTE, 0);
        }

        // Both ends are formatted with the same formatter the handlers later parse with.
        endTime = DateFormatter.getInstance().getDateTimeFormat().format(endCal.getTime());
        mTvEndTime.setText(endTime);

        startTime = DateFormatter.getInstance().getDateTimeFormat().format(startCal.getTime());
        mTvStartTime.setText(startTime);
    }

    @Override
    protected void initListeners() {

    }


    /**
     * Opens the picker on the current start, falling back to today's midnight when startTime does
     * not parse.
     */
    @OnClick(R.id.tv_start_time)
    public void selectStartTime(View view) {
        //选择开始时间
        Calendar selectedCalendar = Calendar.getInstance();
        selectedCalendar.set(Calendar.SECOND, 0);
        try {
            Date startRecord = DateFormatter.getInstance().getDateTimeFormat().parse(startTime);
            selectedCalendar.setTime(startRecord);
        } catch (Exception e) {
            selectedCalendar.set(Calendar.HOUR_OF_DAY, 0);
            selectedCalendar.set(Calendar.MINUTE, 0);
        }

        // Set before showing so that onTimeSelect writes into the start field.
        isSelectingStart = true;
        pickerView.setDate(selectedCalendar);
        pickerMsgView.setText("设置开始时间");
        pickerView.show();
    }

    /**
     * Mirrors selectStartTime for the end, clearing isSelectingStart so that onTimeSelect updates
     * endTime.
     */
    @OnClick(R.id.tv_end_time)
    public void selectEndTime(View view) {
        //选择结束时间
        Calendar selectedCalendar = Calendar.getInstance();
        selectedCalendar.set(Calendar.SECOND, 0);

        try {
            Date endRecord = DateFormatter.getInstance().getDateTimeFormat().parse(endTime);
            selectedCalendar.setTime(endRecord);
        } catch (Exception e) {
            selectedCalendar.set(Calendar.HOUR_OF_DAY, 0);
            selectedCalendar.set(Calendar.MINUTE, 0);
        }

        isSelectingStart = false;
        pickerView.setDate(selectedCalendar);
        pickerMsgView.setText("设置结束时间");
        pickerView.show();
    }

    /**
     * Sets only the end, to the current minute; the start stays as it was.
     */
    @OnClick(R.id.btn_curTime)
    public void curTime(View view){
        Calendar engCal = Calendar.getInstance();
        engCal.set(Calendar.SECOND, 0);
        endTime = DateFormatter.getInstance().getDateTimeFormat().format(engCal.getTime());
        mTvEndTime.setText(endTime);
    }

    @OnClick(R.id.btn_print_shop)
    public void printShopData(View view) {
        // The range is saved before loading, so the next onAfterCreate rebuilds its length from
        // these values.
        StatistTimePrefs.saveStartTime(startTime);
        StatistTimePrefs.saveEndTime(endTime);

        //打印本店汇总
        try {
            // Parses the displayed strings back and reformats them as yyyyMMddHHmmss for the
            // presenter. For example, a 09:30 end with zero seconds is sent ending in 093000.
            Date dateStart = DateFormatter.getInstance().getDateTimeFormat().parse(startTime);
            Date dateEnd = DateFormatter.getInstance().getDateTimeFormat().parse(endTime);

            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            startTimeParam = formatter.format(dateStart);
            endTimeParam = formatter.format(dateEnd);

            // In print-all mode this still starts with the brand load. isBrandPrint false tells
            // showBrandStatistics and showBrandNotFound to chain the shop load
            // afterwards.
            isBrandPrint = false;
            if (AppSettings.isStatisticsEnabled()) {
                presenter.loadBrandDailySummary(startTimeParam, endTimeParam);
            } else {
                presenter.loadShopDailySummary(startTimeParam, endTimeParam);
            }
        } catch (ParseException e) {
            // An unparsable range is only logged: no request is made and nothing is shown to the
            // user.
            e.printStackTrace();
        }
    }

    /**
     * Requests only the brand summary. Setting isBrandPrint to true keeps the brand callbacks from
     * chaining a shop load, whatever the print-all setting.
     */
    @OnClick(R.id.btn_print_brand)
    public void printBrandData(View view) {
        StatistTimePrefs.saveStartTime(startTime);
        StatistTimePrefs.saveEndTime(endTime);

        //打印品牌汇总
        try {
            Date dateStart = DateFormatter.getInstance().getDateTimeFormat().parse(startTime);
            Date dateEnd = DateFormatter.getInstance().getDateTimeFormat().parse(endTime);

            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            startTimeParam = formatter.format(dateStart);
            endTimeParam = formatter.format(dateEnd);

            isBrandPrint = true;
            presenter.loadBrandDailySummary(startTimeParam, endTimeParam);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the picker on confirm; the chosen date is formatted with the same formatter that
     * the range is parsed with.
     */
    @Override
    public void onTimeSelect(Date date, View v) {
        if (isSelectingStart) {
            startTime = DateFormatter.getInstance().getDateTimeFormat().format(date);
            mTvStartTime.setText(startTime);
        } else {
            endTime = DateFormatter.getInstance().getDateTimeFormat().format(date);
            mTvEndTime.setText(endTime);
        }
    }

    public void showError(String msg) {
        showErrorMessage(msg);
    }

    /**
     * Token and activation-code failures are handed to the base activity's handlers.
     */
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
    public void showShopStatistics(TabulateStatistics ts) {
        // Resetting first means a null result leaves shopStatistics null and does nothing else.
        shopStatistics = null;
        if(ts != null) {
            ts.setBrand(false);
            // In print-all mode the brand summary was already printed or stored by
            // showBrandStatistics. Here only the shop summary is printed, or both are handed to
            // the combined picture screen.
            if (AppSettings.isStatisticsEnabled()) {
                shopStatistics = ts;
                //汇总成功开始打印
                if(isBrandMode){
                    // A message reports the missing brand summary, but the shop summary is printed
                    // anyway.
                    if(brandStatistics == null){
                        showMessage("品牌汇总无记录");
                    }
                    PrintController.getInstance().startStatisticsPrint(ts);
                }else{
                    // brandStatistics is null here when the brand load found nothing.
                    startActivity(StatistAllPictureActivity.createIntent(mContext, brandStatistics, shopStatistics));
                }
            }else{
                if(isBrandMode){
                    PrintController.getInstance().startStatisticsPrint(ts);
                }else{
                    startActivity(StatistPictureActivity.newIntent(mContext, ts ));
                }
            }
        }
    }

    @Override
    public void showShopNotFound() {
        shopStatistics = null;
        if (AppSettings.isStatisticsEnabled()) {
            // In print mode a found brand summary was already printed, so only the shop's absence
            // is reported. In view mode the combined screen opens with the brand result alone and
            // a null shop.
            if(isBrandMode) {
                if (brandStatistics == null) {
                    showMessage("本店&品牌汇总无记录");
                } else {
                    showMessage("本店汇总无记录");
                }
            }else{
                if (brandStatistics == null) {
                    showMessage("本店&品牌汇总无记录");
                } else {
                    startActivity(StatistAllPictureActivity.createIntent(mContext, brandStatistics, shopStatistics));
                }
            }
        } else {
            showMessage("本店汇总无记录");
        }
    }

    @Override
    public void showShopError(String msg) {
        showErrorMessage(msg);
    }

    @Override
    public void showBrandStatistics(TabulateStatistics tabulateStatistics) {
        brandStatistics = null;
        if(tabulateStatistics != null) {
            tabulateStatistics.setBrand(true);
            // Chaining happens only for the combined request from the shop button. The brand
            // result is stored and, in print mode, printed; view mode waits for the shop result.
            // The shop load then starts with the same parameters.
            if (AppSettings.isStatisticsEnabled() && !isBrandPrint) {
                brandStatistics = tabulateStatistics;
                //打印品牌汇总
                if(isBrandMode){
                    PrintController.getInstance().startStatisticsPrint(tabulateStatistics);
                }
                //继续获取本店汇总
                presenter.loadShopDailySummary(startTimeParam, endTimeParam);
            }else{
                // For a brand-only request, or with print-all off, this single summary is printed
                // or shown.
                if(isBrandMode){
                    PrintController.getInstance().startStatisticsPrint(tabulateStatistics);
                }else{
                    startActivity(StatistPictureActivity.newIntent(mContext, tabulateStatistics ));
                }
            }
        }
    }

    @Override
    public void showBrandNotFound() {
        brandStatistics = null;
        // A missing brand summary still lets the combined request go on to the shop load, which
        // then sees brandStatistics as null.
        if (AppSettings.isStatisticsEnabled() && !isBrandPrint) {
            presenter.loadShopDailySummary(startTimeParam, endTimeParam);
        }else{
            showMessage("品牌汇总无记录");
        }
    }

    /**
     * This handler does not start the shop load, so a combined request that fails at the brand
     * step ends here.
     */
    @Override
    public void showBrandError(String msg) {
        showErrorMessage(msg);
    }
}
