/*
 * Shows a reservation screen with a row of date buttons, five period tabs with a sliding cursor,
 * and a three-column grid of tables grouped under two collapsible titles. Data comes through
 * ReservePresenter. onFirstVisible asks for dates, and showTableList turns them into buttons and
 * loads the first date's tables. showReserveResult then rebuilds the grid. Tab clicks, date
 * clicks, pull-to-refresh and showEmptyTables all reload tables using the shared reserveDateParam
 * and periodType. Tapping a table opens a reused input dialog whose checked fields are submitted
 * with that same date and period.
 */
package com.soldania.shop.ui.fragment;

import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.base.BaseFragment;
import com.soldania.shop.cache2.PeriodCache;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.Period;
import com.soldania.shop.models.entity.ReserveDateResult;
import com.soldania.shop.models.entity.ReserveShopTable;
import com.soldania.shop.models.entity.ReserveTableData;
import com.soldania.shop.models.entity.ReserveTableResult;
import com.soldania.shop.models.entity.ReserveUserResult;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.models.provider.ReserveItemTableViewBinder;
import com.soldania.shop.models.provider.ReserveItemTitleViewBinder;
import com.soldania.shop.models.provider.TableTitleItem;
import com.soldania.shop.ui.widget.dialog.ReserveInputDialog;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DeviceUtils;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.MultiTypeAsserts;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Serves as the presenter's view and as the click listener for both item binders registered on the
 * adapter.
 */
public class ReserveFragment extends BaseFragment implements ReserveItemTitleViewBinder.OnTitleItemClickListener, ReserveItemTableViewBinder.OnTableItemClickListener, ReserveTableView {

    @BindView(R.id.hs_tab_date)
    HorizontalScrollView mHsTabDate;
    @BindView(R.id.ll_item_date)
    LinearLayout mLlItemDate;
    @BindView(R.id.ll_cursor)
    LinearLayout mLlCursor;
    @BindView(R.id.tv_morn)
    TextView mTvMorn;
    @BindView(R.id.tv_noon)
    TextView mTvNoon;
    @BindView(R.id.tv_tea)
    TextView mTvTea;
    @BindView(R.id.tv_evening)
    TextView mTvEvening;
    @BindView(R.id.tv_night)
    TextView mTvNight;
    @BindView(R.id.rv_reserve)
    RecyclerView mRvReserve;
    private GridLayoutManager layoutManager;
    /**
     * Laid-out pixel width of the cursor, read again each time the cursor is placed.
     */
    private int cursorWidth;
    private MultiTypeAdapter adapter;

    private ReserveItemTitleViewBinder titleBinder;
    private ReserveItemTableViewBinder tableBinder;

    /**
     * Backing list shared with the adapter, ordered as first title, shop tables, second title,
     * official tables; it is changed in place and then announced with notifyDataSetChanged.
     */
    private Items items = new Items();
    //当前预订的日期参数
    private String reserveDateParam;
    //当前时段
    private String periodType;
    /**
     * Position 0 to 4 of the selected tab, used for the cursor offset and tab colouring; each
     * place that sets it also sets the matching periodType.
     */
    private int periodIndex;
    /**
     * Created on the first table tap and reused for every later tap.
     */
    private ReserveInputDialog inputDialog;
    /**
     * shopTables fill the first group and officialTables the second; both are replaced on every
     * table result.
     */
    private List<ReserveShopTable> shopTables, officialTables;

    private ReservePresenter reservePresenter;

    /**
     * dateTimeFormat parses the incoming date-time strings, and dateFormat produces the date
     * parameter sent back to the presenter.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday is at index 0.
     */
    private String[] weekNames = new String[]{"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Flipped by title clicks and set back to true whenever a new table result arrives.
     */
    private boolean shopTablesExpanded = true;
    private boolean officialTablesExpanded = true;

    /**
     * Appends without clearing, so the caller must clear items first, as showReserveResult does. A
     * null or empty group still gets its title row.
     */
    private void resetVisibilityState() {
        shopTablesExpanded = true;
        officialTablesExpanded = true;
        items.add(new TableTitleItem("上宾专用预留桌台", true));
        if (CollectionUtils.isNotEmpty(shopTables)) {
            items.addAll(shopTables);
        }
        items.add(new TableTitleItem("其它桌台", true));
        if (CollectionUtils.isNotEmpty(officialTables)) {
            items.addAll(officialTables);
        }
        adapter.notifyDataSetChanged();
    }


    private void loadReserveUsers() {
        if (CollectionUtils.isNotEmpty(shopTables)) {
            for (ReserveShopTable shopTable : shopTables) {
                if (shopTable == null) {
                    continue;
                }
                shopTable.getReserveUser();
            }
        }

        if (CollectionUtils.isNotEmpty(officialTables)) {
            for (ReserveShopTable shopTable : officialTables) {
                if (shopTable == null) {
                    continue;
                }
                shopTable.getReserveUser();
            }
        }
    }

    /**
     * Starts with every tab disabled and dimmed. Each cached period whose type is one of the five
     * codes enables and labels its tab, and the period flagged by isTag becomes the selection. If
     * no period is flagged, periodType stays as it was, null on first use, and the cursor is not
     * moved.
     */
    private void initPeriodTabs() {
        mTvMorn.setTextColor(getResources().getColor(R.color.white_cannot_click));
        mTvNoon.setTextColor(getResources().getColor(R.color.white_cannot_click));
        mTvTea.setTextColor(getResources().getColor(R.color.white_cannot_click));
        mTvEvening.setTextColor(getResources().getColor(R.color.white_cannot_click));
        mTvNight.setTextColor(getResources().getColor(R.color.white_cannot_click));
        mTvMorn.setEnabled(false);
        mTvNoon.setEnabled(false);
        mTvTea.setEnabled(false);
        mTvEvening.setEnabled(false);
        mTvNight.setEnabled(false);

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mLlCursor.getLayoutParams();
        // Screen width minus 50dp (5dp on each side of five tabs), divided by five. For example, a
        // 1080px screen where 5dp is 10px gives (1080 - 100) / 5 = 196px.
        int width = (CmppApp.screenWidth - DeviceUtils.dpToPx(context, 50.0F)) / 5;
        linearParams.width = width;
        linearParams.leftMargin = DeviceUtils.dpToPx(context, 5.0F);
        linearParams.rightMargin = DeviceUtils.dpToPx(context, 5.0F);
        mLlCursor.setLayoutParams(linearParams);

        List<Period> periods = PeriodCache.getPeriods();
        if (CollectionUtils.isNotEmpty(periods)) {
            for (Period period : periods) {
                if (period == null) {
                    continue;
                }
                // Any other type code leaves index at -1, which matches no case below, so that
                // period's tab stays disabled.
                int index = -1;
                switch (period.getType()) {
                    case "1001":
                        index = 0;
                        break;
                    case "1002":
                        index = 1;
                        break;
                    case "1003":
                        index = 2;
                        break;
                    case "1004":
                        index = 3;
                        break;
                    case "1005":
                        index = 4;
                        break;
                }
                switch (index) {
                    case 0:
                        mTvMorn.setVisibility(View.VISIBLE);
                        mTvMorn.setText(period.getText());
                        mTvMorn.setTag(period.getType());
                        mTvMorn.setEnabled(true);
                        mTvMorn.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case 1:
                        mTvNoon.setVisibility(View.VISIBLE);
                        mTvNoon.setText(period.getText());
                        mTvNoon.setTag(period.getType());
                        mTvNoon.setEnabled(true);
                        mTvNoon.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case 2:
                        mTvTea.setVisibility(View.VISIBLE);
                        mTvTea.setText(period.getText());
                        mTvTea.setTag(period.getType());
                        mTvTea.setEnabled(true);
                        mTvTea.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case 3:
                        mTvEvening.setVisibility(View.VISIBLE);
                        mTvEvening.setText(period.getText());
                        mTvEvening.setTag(period.getType());
                        mTvEvening.setEnabled(true);
                        mTvEvening.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case 4:
                        mTvNight.setVisibility(View.VISIBLE);
                        mTvNight.setText(period.getText());
                        mTvNight.setTag(period.getType());
                        mTvNight.setEnabled(true);
                        mTvNight.setTextColor(getResources().getColor(R.color.white));
                        break;
                }
                // When several periods are flagged, the last one in the list wins.
                if (period.isTag()) {
                    periodType = period.getType();
                }
            }

            // Maps the selected code to its tab again so the tab can be highlighted and
            // periodIndex set.
            if (periodType != null) {
                int index = -1;
                switch (periodType) {
                    case "1001":
                        index = 0;
                        break;
                    case "1002":
                        index = 1;
                        break;
                    case "1003":
                        index = 2;
                        break;
                    case "1004":
                        index = 3;
                        break;
                    case "1005":
                        index = 4;
                        break;
                }
                switch (index) {
                    case 0:
                        mTvMorn.setTextColor(getResources().getColor(R.color.blue_select));
                        periodIndex = 0;
                        break;
                    case 1:
                        mTvNoon.setTextColor(getResources().getColor(R.color.blue_select));
                        periodIndex = 1;
                        break;
                    case 2:
                        mTvTea.setTextColor(getResources().getColor(R.color.blue_select));
                        periodIndex = 2;
                        break;
                    case 3:
                        mTvEvening.setTextColor(getResources().getColor(R.color.blue_select));
                        periodIndex = 3;
                        break;
                    case 4:
                        mTvNight.setTextColor(getResources().getColor(R.color.blue_select));
                        periodIndex = 4;
                        break;
                }

                // The cursor's width is not known until layout, so its offset is applied after the
                // next layout pass.
                scrollCursorAfterLayout(periodIndex);
            }
        }
    }

    /**
     * Builds one button per date, using the list position as the id and the reserve parameter as
     * the tag. The first button starts selected, sets reserveDateParam and triggers the first
     * table load. An empty list leaves the row empty, loads nothing and keeps the previous
     * reserveDateParam.
     */
    private void showDateButtons(List<ReserveDateResult> datList) {
        mLlItemDate.removeAllViews();
        int index = 0;
        for (ReserveDateResult date : datList) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            Button button = new Button(context);
            button.setTextColor(context.getResources().getColor(R.color.white_second));
            button.setTextSize(14);
            button.setGravity(Gravity.CENTER);
            int padding_v = CmppApp.dpToPx(2.0F);
            int padding_h = CmppApp.dpToPx(5.0F);
            button.setPadding(padding_h, padding_v, padding_h, padding_v);
            button.setId(index);
            button.setMaxLines(2);
            String reservate = date.getReserveParam();
            button.setText(date.getReserveDateName());
            button.setTag(reservate);
            if (index == 0) {
                reserveDateParam = reservate;
                button.setSelected(true);
                button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.fill_select_bg));
                // This runs while the loop is still adding buttons, so the first load is requested
                // before the whole row exists.
                reservePresenter.loadReserveTables(reserveDateParam, periodType);
            } else {
                button.setSelected(false);
                button.setBackgroundColor(context.getResources().getColor(R.color.bg_transparent));
            }
            mLlItemDate.addView(button, index, layoutParams);
            index++;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the tapped button ends up selected; every other child is reset to a
                    // transparent background.
                    for (int i = 0; i < mLlItemDate.getChildCount(); i++) {
                        View btnView = mLlItemDate.getChildAt(i);
                        if (btnView != v) {
                            btnView.setSelected(false);
                            btnView.setBackgroundColor(context.getResources().getColor(R.color.bg_transparent));
                        } else {
                            btnView.setSelected(true);
                            btnView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.fill_select_bg));
                        }
                    }
                    reserveDateParam = (String) v.getTag();
                    // A blank tag updates reserveDateParam but skips the reload.
                    if (StringUtils.isNotBlank(reserveDateParam)) {
                        reservePresenter.loadReserveTables(reserveDateParam, periodType);
                    }
                }
            });
        }
    }

    @Override
    public void showTableWarning(String message) {
        showMsg(message);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_reserve;
    }

    @Override
    protected void initViews() {
    }

    /**
     * Dismisses the input dialog if one exists, then reloads the tables for the current date and
     * period.
     */
    @Override
    public void showEmptyTables() {
        if (inputDialog != null) {
            inputDialog.dismiss();
        }
        reservePresenter.loadReserveTables(reserveDateParam, periodType);
    }

    @Override
    public void showReserveError(String message) {
        showMsg(message);
    }

    @Override
    protected void initData() {
        // The presenter must exist before initPeriodTabs and the listeners, since later callbacks
        // all call into it.
        reservePresenter = new ReservePresenter(context);
        reservePresenter.attachView(this);

        initPeriodTabs();

        layoutManager = new GridLayoutManager(context, 3);
        // Title rows span all three columns and table rows take one. For example, a title followed
        // by four tables gives a full-width row, then a row of three, then a row of one. Positions
        // outside items also get 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return CollectionUtils.isNotEmpty(items) && position <= items.size() - 1 && items.get(position) instanceof TableTitleItem ? 3 : 1;
            }
        });
        mRvReserve.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter(items);
        titleBinder = new ReserveItemTitleViewBinder();
        titleBinder.seOnTitleItemClickListener(this);
        tableBinder = new ReserveItemTableViewBinder();
        tableBinder.setOnTableItemClickListener(this);
        adapter.register(TableTitleItem.class, titleBinder);
        adapter.register(ReserveShopTable.class, tableBinder);
        // Seeds one title so the grid has a row before data arrives; assertAllRegistered then
        // checks that every item's class in items has a binder.
        items.add(new TableTitleItem("上宾专用预留桌台", true));
        MultiTypeAsserts.assertAllRegistered(adapter, items);
        mRvReserve.setAdapter(adapter);
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Dates are requested only on first visibility; tables follow through showTableList and
        // showDateButtons.
        reservePresenter.loadReserveDates();
    }

    @Override
    protected void initListeners() {
        //refreshLayout刷新回调
        final RefreshLayout refreshLayout = (RefreshLayout) getView().findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Waits 1500 ms, stops the spinner, and only then starts the reload, so the
                // spinner does not wait for the new data.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        reservePresenter.loadReserveTables(reserveDateParam, periodType);
                    }
                }, 1500);
            }
        });
    }

    @Override
    public boolean intercept() {
        return true;
    }

    @Override
    public void onCancelSuccess() {

    }

    @Override
    public void showCancelError(String message) {
        showMsg(message);
    }

    @Override
    public void loadMandatoryUpdate(String relUrl) {
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is created only in initData; the null check covers destruction before that
        // has run.
        if (reservePresenter != null) {
            reservePresenter.detachView();
        }
    }

    @Override
    public void onTableItemClick(int position, String tableId, String tableNo, ReserveUserResult userResult) {
        // ignore rapid repeated clicks
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        showReserveDialog(tableNo, tableId, userResult);

    }

    /**
     * Rebuilds the list from scratch. Collapsing one group forces the other open, so both are
     * never hidden together. For example, with both open, tapping the first title hides the shop
     * tables and tapping it again shows them. An unknown title changes no state but still rebuilds
     * the list.
     */
    @Override
    public void onTitleItemClick(String title) {
        items.clear();
        int step = -1;
        switch (title) {
            case "上宾专用预留桌台":
                step = 0;
                break;
            case "其它桌台":
                step = 1;
                break;
        }
        switch (step) {
            case 0:
                shopTablesExpanded = !shopTablesExpanded;
                if (!shopTablesExpanded) {
                    officialTablesExpanded = true;
                }
                break;
            case 1:
                officialTablesExpanded = !officialTablesExpanded;
                if (!officialTablesExpanded) {
                    shopTablesExpanded = true;
                }
                break;
        }

        items.add(new TableTitleItem("上宾专用预留桌台", true));
        if (CollectionUtils.isNotEmpty(shopTables) && shopTablesExpanded) {
            items.addAll(shopTables);
        }
        items.add(new TableTitleItem("其它桌台", true));
        if (CollectionUtils.isNotEmpty(officialTables) && officialTablesExpanded) {
            items.addAll(officialTables);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Order matters: the old tab is set back to white using the old periodIndex, then the index
     * and code change, then the new tab turns blue. Each tab's code is fixed here rather than read
     * from the tab's tag.
     */
    @OnClick({R.id.tv_morn, R.id.tv_noon, R.id.tv_tea, R.id.tv_evening, R.id.tv_night})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_morn:
                setPeriodTextColor(R.color.white);
                periodIndex = 0;
                periodType = "1001";
                setPeriodTextColor(R.color.blue_select);
                break;
            case R.id.tv_noon:
                setPeriodTextColor(R.color.white);
                periodIndex = 1;
                periodType = "1002";
                setPeriodTextColor(R.color.blue_select);
                break;
            case R.id.tv_tea:
                setPeriodTextColor(R.color.white);
                periodIndex = 2;
                periodType = "1003";
                setPeriodTextColor(R.color.blue_select);
                break;
            case R.id.tv_evening:
                setPeriodTextColor(R.color.white);
                periodIndex = 3;
                periodType = "1004";
                setPeriodTextColor(R.color.blue_select);
                break;
            case R.id.tv_night:
                setPeriodTextColor(R.color.white);
                periodIndex = 4;
                periodType = "1005";
                setPeriodTextColor(R.color.blue_select);
                break;
        }
        reservePresenter.loadReserveTables(reserveDateParam, periodType);
        // Moves the cursor straight away, since the tabs are already laid out by the time they can
        // be clicked.
        moveCursorTo(periodIndex);
    }

    @Override
    public void showTableList(List<String> tableList) {
        List<ReserveDateResult> dateList = new ArrayList<>();

        ReserveDateResult result;

        if (CollectionUtils.isNotEmpty(tableList)) {
            for (String time : tableList) {
                try {
                    Date date = dateTimeFormat.parse(time);
                    Calendar c = Calendar.getInstance();
                    c.setTime(date);

                    int month = c.get(Calendar.MONTH) + 1;
                    int day = c.get(Calendar.DAY_OF_MONTH);
                    int week = c.get(Calendar.DAY_OF_WEEK) - 1;
                    result = new ReserveDateResult();
                    result.setReserveDate(time);
                    result.setReserveDateName(String.format("%d/%d\n周%s", month, day, weekNames[week]));
                    result.setReserveParam(dateFormat.format(date));
                    dateList.add(result);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }
        showDateButtons(dateList);

    }

    /**
     * Recolours only the tab at the current periodIndex; any other index changes nothing.
     */
    private void setPeriodTextColor(int colorId) {
        switch (periodIndex) {
            case 0:
                mTvMorn.setTextColor(getResources().getColor(colorId));
                break;
            case 1:
                mTvNoon.setTextColor(getResources().getColor(colorId));
                break;
            case 2:
                mTvTea.setTextColor(getResources().getColor(colorId));
                break;
            case 3:
                mTvEvening.setTextColor(getResources().getColor(colorId));
                break;
            case 4:
                mTvNight.setTextColor(getResources().getColor(colorId));
                break;
        }
    }


    /**
     * Left margin = index tabs of cursor width, plus 5dp on both sides of each, plus this cursor's
     * own left 5dp. For example, with width 196px and 5dp = 10px, index 2 gives 392 + 5 × 10 =
     * 442px. cursorWidth is refreshed here from the cursor's laid-out width.
     */
    public void moveCursorTo(int index) {
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mLlCursor.getLayoutParams();
        cursorWidth = mLlCursor.getWidth();
        int marginLeft = cursorWidth * index + (index * 2 + 1) * DeviceUtils.dpToPx(context, 5.0F);
        linearParams.leftMargin = marginLeft;
        mLlCursor.setLayoutParams(linearParams);
    }

    /**
     * Uses the same offset formula as moveCursorTo, but inside a global layout listener, because
     * getWidth returns 0 before the cursor is laid out. The listener removes itself so it runs
     * only once.
     */
    public void scrollCursorAfterLayout(final int index) {
        final LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mLlCursor.getLayoutParams();
        mLlCursor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                cursorWidth = mLlCursor.getWidth();
                int marginLeft = cursorWidth * index + (index * 2 + 1) * DeviceUtils.dpToPx(context, 5.0F);
                linearParams.leftMargin = marginLeft;
                mLlCursor.setLayoutParams(linearParams);
                mLlCursor.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * A null result is ignored and the grid keeps its old rows; otherwise both groups are replaced
     * and shown expanded.
     */
    @Override
    public void showReserveResult(ReserveTableResult reserveTableResult) {
        if (reserveTableResult != null) {
            items.clear();
            shopTables = reserveTableResult.getShop();
            officialTables = reserveTableResult.getOffical();
            resetVisibilityState();
            loadReserveUsers();
        }
    }


    /**
     * The dialog and its listener are built once. Each call only updates the table number, table
     * id and user on the dialog, and a call made while the dialog is already showing does nothing.
     */
    public void showReserveDialog(String tableNo, String tableId, ReserveUserResult userResult) {
        if (inputDialog == null) {
            inputDialog = new ReserveInputDialog(context);
            inputDialog.setCanceledOnTouchOutside(false);
            inputDialog.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.btn_done:
                            EditText etName = inputDialog.getEtName();
                            EditText etPhone = inputDialog.getEtPhone();
                            EditText etRemark = inputDialog.getEtRemark();
                            KeyboardUtils.hideKeyboard(inputDialog);
                            // The table id is read from the dialog rather than from this method's
                            // parameter, because the listener was created on the first call and
                            // would otherwise keep that first table.
                            String tableId = inputDialog.getTableId();
                            String nameStr = getTrimmedText(etName);
                            String phoneStr = getTrimmedText(etPhone);
                            String remarkStr = getTrimmedText(etRemark);
                            // Rejects blank names and names shorter than two characters, then
                            // checks the phone number; each failure shows a message and keeps the
                            // dialog open.
                            if (StringUtils.isBlank(nameStr) || (StringUtils.isNotBlank(nameStr)) && nameStr.length() < 2) {
                                showMsg("姓名必须大于等于两个字符");
                                return;
                            }
                            if (!StringUtils.isPhoneNumber(phoneStr)) {
                                showMsg("手机号格式不正确");
                                return;
                            }
                            // The date and period come from the fragment's state at submit time,
                            // not from the moment the dialog opened.
                            ReserveTableData data = new ReserveTableData();
                            data.setDate(reserveDateParam);
                            data.setPeriod(periodType);
                            data.setTableId(tableId);
                            data.setName(nameStr);
                            data.setPhone(phoneStr);
                            data.setAdditional(remarkStr);
                            reservePresenter.submitReserve(data);
                            break;
                    }
                }
            });
        }
        if (!inputDialog.isShowing()) {
            inputDialog.setTableNo(tableNo);
            inputDialog.setTableId(tableId);
            inputDialog.setReserveUser(userResult);
            inputDialog.show();
        }
    }

}
