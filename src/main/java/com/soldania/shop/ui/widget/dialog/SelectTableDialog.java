/*
 * Shows a full-screen picker of tables and boxes grouped by region, with a row of region tabs
 * above a four-column grid. initData reads region data from the application singleton and fills
 * lookup maps keyed by region id. It also builds a combined list under the key ALL, then rebuilds
 * the tab row; touching a tab swaps the grid's contents for that region. The grid's adapter shares
 * the single items list, so each change to it is followed by notifyDataSetChanged. Pull-to-refresh
 * reruns initData and posts an unfinished-order refresh event.
 */
package com.soldania.shop.ui.widget.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.base.ScaledDialog;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.VibratorUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.entity.RegionResult;
import com.soldania.shop.models.entity.TableResultItem;
import com.soldania.shop.models.event.EventRefreshUnfinishOrder;
import com.soldania.shop.models.provider.SelectTableItemViewBinder;
import com.soldania.shop.models.provider.TableItemViewBinder;
import com.soldania.shop.models.provider.TableTitleItem;
import com.soldania.shop.ui.widget.recyclerview.SpaceItemDecoration;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAsserts;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

public class SelectTableDialog extends ScaledDialog implements View.OnClickListener {
    /**
     * Width of the grid in cells; title rows span all four cells, while each table or box takes
     * one.
     */
    private static final int SPAN_COUNT = 4;
    private GridLayoutManager mLayoutManager;
    private SelectTableItemViewBinder.OnItemClickListener mItemClickListener;
    @BindView(R.id.iv_close_dialog)
    ImageView mIvCloseDialog;
    @BindView(R.id.table_type_menu)
    HorizontalScrollView mTableTypeMenu;
    @BindView(R.id.top_table_layout)
    LinearLayout mTopTableLayout;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.rv_table)
    RecyclerView mRvTable;
    private MultiTypeAdapter mAdapter;

    /**
     * Backing list of the adapter; it is never reassigned, only cleared and refilled, so the
     * adapter keeps seeing the same list.
     */
    private Items items = new Items();
    //tab 对应的table区域
    private TreeMap<String, Items> mTableResultMap = new TreeMap<>();
    /**
     * Region id to the full RegionResult, used when one region tab is chosen to rebuild its list
     * with separate table and box headers.
     */
    private TreeMap<String, RegionResult> mRegionMap = new TreeMap<>();
    /**
     * Region id to tab caption; it also holds the caption for the ALL key, which is added after
     * the regions are read.
     */
    private TreeMap<String, String> mapTabText = new TreeMap<>();
    /**
     * Tab order: ALL first, then region ids in the order the app returned them; index 0 becomes
     * the selected tab.
     */
    private List<String> mAallRegionIds = new ArrayList<>();
    /**
     * Created here and handed to the item binder; this class does not read or change it.
     */
    private TreeSet<TableResultItem> mTreeSet;

    public SelectTableDialog(@NonNull Context context, SelectTableItemViewBinder.OnItemClickListener listener) {
        super(context, R.style.MyDialogStyle, R.layout.dialog_select_table, 1.0, 1.0);
        // Views must be bound before the grid setup below touches mRvTable and before setListener
        // uses the close button and refresh layout.
        ButterKnife.bind(this);
        mItemClickListener = listener;

        mLayoutManager = new GridLayoutManager(mContext, SPAN_COUNT);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: a region title followed by six tables fills one full row for the title,
                // then a row of four cells and a row of two.
                return items.get(position) instanceof TableTitleItem ? SPAN_COUNT : 1;
            }
        });
        mTreeSet = new TreeSet<>();
        mRvTable.setLayoutManager(mLayoutManager);
        mRvTable.addItemDecoration(new SpaceItemDecoration(CmppApp.dpToPx(2)));

        mAdapter = new MultiTypeAdapter(items);
        mRvTable.setAdapter(mAdapter);

        SelectTableItemViewBinder itemViewBinder = new SelectTableItemViewBinder(mTreeSet);
        itemViewBinder.setOnItemClickListener(mItemClickListener);

        // Both item types must be registered before initView runs, because initData asserts that
        // every item in the list has a binder.
        mAdapter.register(TableTitleItem.class, new TableItemViewBinder());
        mAdapter.register(TableResultItem.class, itemViewBinder);

        // initView only calls initData, so the grid and tabs are filled as soon as the dialog is
        // built.
        initView();
        setListener();
    }

    public void setListener(View.OnClickListener listener) {
    }

    /**
     * 初始化 Tab 列(TOP部分)
     */
    private void initTabColumn(List<String> regionIds) {
        // Old tabs are removed first, so repeated loads from pull-to-refresh do not duplicate
        // buttons.
        mTopTableLayout.removeAllViews();
        if (CollectionUtils.isNotEmpty(regionIds)) {

            mTableTypeMenu.setVisibility(View.VISIBLE);
            int index = 0;
            for (String regionId : regionIds) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                Button textView = new Button(mContext);
                // The id is the tab's position, 0 for ALL; the region id itself travels in the tag
                // set below.
                textView.setId(index);
                textView.setSingleLine();
                textView.setMaxLines(1);
                textView.setTextColor(mContext.getResources().getColor(R.color.color_E1E2E3));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                textView.setBackgroundResource(R.drawable.shape_right);
                textView.setGravity(Gravity.CENTER);

                int viewWith = CmppApp.dpToPx(1f);
                int paddingTB = CmppApp.dpToPx(2f);
                int paddingLR = CmppApp.dpToPx(5f);
                // The last tab gets a plain colour background and no extra right padding; earlier
                // tabs keep the divider shape with one more dp on the right.
                if (index == regionIds.size() - 1) {
                    textView.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);

                    textView.setBackgroundResource(R.color.color_01f1);
                } else {
                    textView.setPadding(paddingLR, paddingTB, paddingLR + viewWith, paddingTB);

                    textView.setBackgroundResource(R.drawable.shape_right);
                }
                textView.setText(mapTabText.get(regionId));
                textView.setTag(regionId);
                // The first tab, ALL, starts selected to match the combined list that initData has
                // already placed in the grid.
                if (index == 0) {
                    textView.setSelected(true);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    textView.setTextColor(mContext.getResources().getColor(R.color.color_ED8224));
                } else {
                    textView.setSelected(false);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    textView.setTextColor(mContext.getResources().getColor(R.color.color_E1E2E3));
                }

                mTopTableLayout.addView(textView, index, lp);
                index++;

                textView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning false lets the button and the scroll container still handle
                        // the touch, so the menu can scroll while the selection updates.
                        showSelectRegionTable(v);
                        return false;
                    }
                });
            }
        } else {
            mTableTypeMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Highlights the touched tab with larger orange text and resets the others, then replaces the
     * grid contents with the tab's region.
     */
    private void showSelectRegionTable(View view) {
        for (int i = 0; i < mTopTableLayout.getChildCount(); i++) {
            Button button = (Button) mTopTableLayout.getChildAt(i);
            if (button == view) {
                button.setSelected(true);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                button.setTextColor(mContext.getResources().getColor(R.color.color_ED8224));
            } else {
                button.setSelected(false);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                button.setTextColor(mContext.getResources().getColor(R.color.color_E1E2E3));
            }
        }
        // 显示Table列表
        String regionId = (String) view.getTag();
        // Cleared before the lookup, so a blank tag or a region with no tables and no boxes leaves
        // the grid empty.
        items.clear();
        if (StringUtils.isNotBlank(regionId)) {
            Items tableList = null;
            // ALL reuses the prebuilt combined list, whose headers are the region names.
            if ("ALL".equals(regionId)) {
                tableList = mTableResultMap.get(regionId);
            } else if (CollectionUtils.isNotEmpty(mTableResultMap.get(regionId))) {
                RegionResult regionResult = mRegionMap.get(regionId);
                List<TableResultItem> tables = regionResult.getTables();
                List<TableResultItem> boxes = regionResult.getBoxes();
                tableList = new Items();
                if (CollectionUtils.isNotEmpty(tables)) {
                    tableList.add(new TableTitleItem("桌台", true));
                    for (TableResultItem table : tables) {
                        if (table != null) tableList.add(table);
                    }
                }
                if (CollectionUtils.isNotEmpty(boxes)) {
                    tableList.add(new TableTitleItem("包厢", true));
                    for (TableResultItem box : boxes) {
                        if (box != null) tableList.add(box);
                    }
                }
            }
            if (CollectionUtils.isNotEmpty(tableList)) {
                items.addAll(tableList);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {

        // 重新加载时清空旧数据
        items.clear();
        // Every map and list is reset, so a reload from pull-to-refresh starts from the current
        // app data instead of merging with the old data.
        mTableResultMap.clear();
        mRegionMap.clear();
        mapTabText.clear();
        mAallRegionIds.clear();

        // When this is null or empty, the maps stay empty, mAallRegionIds stays empty and
        // initTabColumn hides the tab bar, leaving an empty grid.
        List<RegionResult> regionResults = CmppApp.getInstance().getRegionResults();

        //初始化全部列表
        List<String> allRegionIds = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(regionResults)) {

            for (RegionResult regionResult : regionResults) {
                if (regionResult == null)
                    continue;
                String regionId = regionResult.getId();
                String regionName = regionResult.getName();
                allRegionIds.add(regionId);

                mapTabText.put(regionId, regionName);
                mRegionMap.put(regionId, regionResult);

                List<TableResultItem> tables = regionResult.getTables();
                if (CollectionUtils.isNotEmpty(tables)) {
                    for (TableResultItem table : tables) {
                        if (table == null)
                            continue;
                        // The region's list is created lazily with the region name as its title,
                        // so a region whose tables and boxes are all null or missing gets no entry
                        // at all.
                        Items tableList = mTableResultMap.get(regionId);
                        if (tableList == null) {
                            tableList = new Items();
                            tableList.add(new TableTitleItem(regionName, true));
                            mTableResultMap.put(regionId, tableList);
                        }
                        tableList.add(table);
                    }
                }


                // Boxes are appended to the same per-region list after the tables, under the one
                // region title.
                List<TableResultItem> boxes = regionResult.getBoxes();
                if (CollectionUtils.isNotEmpty(boxes)) {
                    for (TableResultItem box : boxes) {
                        if (box == null)
                            continue;
                        Items tableList = mTableResultMap.get(regionId);
                        if (tableList == null) {
                            tableList = new Items();
                            tableList.add(new TableTitleItem(regionName, true));
                            mTableResultMap.put(regionId, tableList);
                        }
                        tableList.add(box);
                    }
                }
            }


            // 所有
            Items allTableList = new Items();
            // The combined list follows the region order from the app, not the sorted key order of
            // the TreeMap. Example: regions B then A, each with two tables, give title B, two
            // tables, title A, two tables.
            if (CollectionUtils.isNotEmpty(allRegionIds)) {
                for (String id : allRegionIds) {
                    Items tableList = mTableResultMap.get(id);
                    if (CollectionUtils.isNotEmpty(tableList)) {
                        allTableList.addAll(tableList);
                    }
                }
            }

            // The ALL caption and list are added only after the loop, so they never become part of
            // the combined list.
            mapTabText.put("ALL", "全部分区");
            mTableResultMap.put("ALL", allTableList);

            items.addAll(allTableList);
            mAallRegionIds.addAll(allRegionIds);
            // ALL is inserted at index 0, so it becomes the first, initially selected tab.
            mAallRegionIds.add(0, "ALL");

            // Fails fast if the class of any item has no registered binder.
            MultiTypeAsserts.assertAllRegistered(mAdapter, items);
        }

        mAdapter.notifyDataSetChanged();
        // Tabs are rebuilt last, once mapTabText holds every caption including ALL.
        initTabColumn(mAallRegionIds);

    }

    @Override
    protected void initView() {
        initData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close_dialog) {
            dismiss();
        }
    }

    @Override
    protected void setListener() {
        mIvCloseDialog.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // The reload waits 1500 ms and then runs on the refresh layout's view.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The spinner is closed first, then the region data is re-read and the
                        // tabs reset to ALL. The posted event signals an unfinished-order refresh
                        // to EventBus subscribers, and any running vibration is stopped.
                        refreshlayout.finishRefresh();
                        initData();
                        EventRefreshUnfinishOrder eventRefreshUnfinishOrder = new EventRefreshUnfinishOrder();
                        EventBusHelper.getInstance().post(eventRefreshUnfinishOrder);
                        VibratorUtils.cancelVibration();
                    }
                }, 1500);
            }
        });
    }

}
