/*
 * Shows a full-width popup grid of tables that need staff attention, split into a request group
 * (check or settle requested) and a waiting group (waiting or binding). The constructor builds the
 * views, sets up the window, then sorts the held table list into mRequests and mWaits. Later calls
 * to refreshCheckTables sort it again into mNewRequests and mNewWaits and merge those into the
 * shown lists by table number. updateChecking flattens both lists with title rows into the
 * adapter's items. Clicking a table posts an EventTableClickOrder on the event bus, and dismissing
 * or touching stops the long vibration.
 */
package com.soldania.shop.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.ui.widget.recyclerview.SpaceItemDecoration;
import com.soldania.shop.cache2.AppSettings;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.TableResultItem;
import com.soldania.shop.models.enumeration.TableState;
import com.soldania.shop.models.event.EventTableClickOrder;
import com.soldania.shop.models.provider.CheckingItemViewBinder;
import com.soldania.shop.models.provider.CheckingTitleItemViewBinder;
import com.soldania.shop.models.provider.TitleItem;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.VibratorUtils;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.MultiTypeAsserts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 台桌位置
 */
public class PopTable extends PopupWindow implements CheckingItemViewBinder.OnItemClickListener, View.OnTouchListener, PopupWindow.OnDismissListener {

    /**
     * Grid columns. Title rows take all of them and each table takes one cell, so a group of 6
     * tables fills one row of 4 and a second row of 2.
     */
    private static final int SPAN_COUNT = 4;
    private Context mContext;
    private View popRootView;
    private CustomerHeightRecyclerView rcv_table;
    private Items items;
    private MultiTypeAdapter adapter;
    private GridLayoutManager layoutManager;
    private int bgColor;
    /**
     * Held by reference, not copied, so refreshCheckTables sorts whatever this same list object
     * holds at the time of the call.
     */
    private List<TableResultItem> mTables;
    /**
     * Groups currently shown in the grid. mRequests holds tables asking for check or settlement,
     * and mWaits holds tables that are waiting or binding.
     */
    private List<TableResultItem> mRequests;
    private List<TableResultItem> mWaits;
    /**
     * Scratch lists, refilled on each refreshCheckTables and then compared against mRequests and
     * mWaits.
     */
    private List<TableResultItem> mNewRequests;
    private List<TableResultItem> mNewWaits;
    /**
     * Scratch maps keyed by table number, shared by updateTableChecking and updateTableWait. Each
     * method clears them before use, so the two merges must run one after the other, never
     * interleaved.
     */
    private Map<String, TableResultItem> mCurTableMap;
    private Map<String, TableResultItem> mNewTableMap;
    private ImageView iv_close_dialog;

    /**
     * initView must run first: setPopupWindow needs the inflated root, close button and background
     * colour, and updateCheckTables needs the lists and adapter that initView creates.
     */
    public PopTable(Context context, List<TableResultItem> tableResultItems) {
        super(context);
        this.mContext = context;
        this.mTables = tableResultItems;
        initView();
        setPopupWindow();
        updateCheckTables();
    }

    /**
     * 将数据源tables重新整合出两个数据源，用于更新UI
     */
    public void refreshCheckTables() {
        // With tables present, each one is sorted by state into the scratch lists. States other
        // than the four listed go to neither group.
        if (CollectionUtils.isNotEmpty(mTables)) {
            mNewRequests.clear();
            mNewWaits.clear();
            for (TableResultItem item : mTables) {
                TableState state = item.getState();
                switch (state) {
                    case CHECK_REQUESTED:
                    case SETTLE_REQUESTED:
                        mNewRequests.add(item);
                        break;
                    case WAITING:
                    case BINDING:
                        mNewWaits.add(item);
                        break;
                }
            }
            // Both merges run before the result is tested, so the wait list is synced even when
            // the request list already changed. The grid is redrawn only if either merge reports a
            // change.
            boolean didCheckingUpdate = updateTableChecking();
            boolean didWaitUpdate = updateTableWait();
            if (didCheckingUpdate || didWaitUpdate) {
                updateChecking();
            }
        } else {
            // With no tables at all, every list is cleared and the grid is always redrawn, which
            // leaves it empty.
            mNewRequests.clear();
            mNewWaits.clear();
            mRequests.clear();
            mWaits.clear();
            updateChecking();
        }
    }

    /**
     * 第一次启动，获取每个item的状态
     */
    public void updateCheckTables() {
        // On an empty list the current groups are left as they are, but the grid is still rebuilt
        // from them.
        if (CollectionUtils.isNotEmpty(mTables)) {
            mRequests.clear();
            mWaits.clear();
            for (TableResultItem item : mTables) {
                // Null entries are skipped here.
                if(item != null) {
                    TableState state = item.getState();
                    switch (state) {
                        case CHECK_REQUESTED:
                        case SETTLE_REQUESTED:
                            mRequests.add(item);
                            break;
                        case WAITING:
                        case BINDING:
                            mWaits.add(item);
                            break;
                    }
                }
            }
        }
        updateChecking();
    }

    private void initView() {
        // Inflated without a parent; the popup window supplies the container.
        popRootView = LayoutInflater.from(mContext).inflate(R.layout.pop_table_choose, null);
        rcv_table = (CustomerHeightRecyclerView) popRootView.findViewById(R.id.rcv_table);
        iv_close_dialog = (ImageView) popRootView.findViewById(R.id.iv_close_dialog);
        bgColor = mContext.getResources().getColor(R.color.pop_table_background);
        layoutManager = new GridLayoutManager(mContext, SPAN_COUNT);
        // The lookup reads items, which is assigned a few lines below. This works because spans
        // are only asked for during layout, after the constructor has finished.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (items.get(position) instanceof TitleItem) ? SPAN_COUNT : 1;
            }
        });
        // The adapter keeps this same Items instance, so updateChecking refills it in place and
        // then notifies.
        items = new Items();
        adapter = new MultiTypeAdapter();
        adapter.setItems(items);
        CheckingItemViewBinder checkingItemViewBinder = new CheckingItemViewBinder();
        checkingItemViewBinder.setOnItemClickListener(this);
        adapter.register(TitleItem.class, new CheckingTitleItemViewBinder());
        adapter.register(TableResultItem.class, checkingItemViewBinder);
        rcv_table.addItemDecoration(new SpaceItemDecoration(CmppApp.dpToPx(2.0F)));
        rcv_table.setLayoutManager(layoutManager);
        rcv_table.setAdapter(adapter);
        mRequests = new ArrayList<>();
        mWaits = new ArrayList<>();
        mCurTableMap = new HashMap<>();
        mNewRequests = new ArrayList<>();
        mNewWaits = new ArrayList<>();
        mNewTableMap = new HashMap<>();
    }

    private void setPopupWindow() {
        this.setContentView(popRootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, so a touch outside the popup or the back key can close
        // it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.update();
        this.setAnimationStyle(android.R.style.Animation_Dialog);
        ColorDrawable dw = new ColorDrawable(bgColor);
        this.setBackgroundDrawable(dw);
        // An ACTION_UP above the top edge of pop_layout_table, the part of the root over the
        // content panel, closes the popup. Returning true consumes every touch that reaches the
        // root.
        popRootView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = popRootView.findViewById(R.id.pop_layout_table).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        iv_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Builds one adapter list: a heading when either group has entries, then the request tables,
     * then an empty title row as a full-width spacer only when both groups have entries, then the
     * waiting tables. For 2 requests and 3 waits the list is heading, 2 tables, spacer, 3 tables,
     * which is 7 rows.
     */
    private void updateChecking() {
        items.clear();
        if (CollectionUtils.isNotEmpty(mRequests) || CollectionUtils.isNotEmpty(mWaits)) {
            TitleItem checkingTitleItem = new TitleItem("等待处理的桌台");
            items.add(checkingTitleItem);
        }
        items.addAll(mRequests);
        if (CollectionUtils.isNotEmpty(mRequests) && CollectionUtils.isNotEmpty(mWaits)) {
            TitleItem blankTitleItem = new TitleItem("");
            items.add(blankTitleItem);
        }
        items.addAll(mWaits);
        if (CollectionUtils.isNotEmpty(items)) {
            // Fails fast if any row's class has no registered binder; only TitleItem and
            // TableResultItem are registered.
            MultiTypeAsserts.assertAllRegistered(adapter, items);
        }
        // Full refresh, since the list is rebuilt from scratch each time.
        adapter.notifyDataSetChanged();
    }


    /**
     * Merges mNewRequests into mRequests and returns whether anything changed. When the sizes
     * differ, the new list replaces the old one in its own order. When the sizes match, the two
     * lists are compared through maps keyed by table number, which catches tables that came, went
     * or changed state.
     */
    private boolean updateTableChecking() {
        boolean needshuaxin = false;
        if (mNewRequests.size() == mRequests.size()) {
            // Entries that are null or have an empty number are left out of both maps, so they
            // drop out of mRequests if the list is rebuilt.
            mCurTableMap.clear();
            for (int i = 0; i < mRequests.size(); i++) {
                TableResultItem currentItem = mRequests.get(i);
                if(currentItem != null) {
                    String key = currentItem.getNo();
                    if (StringUtils.isNotEmpty(key)) {
                        mCurTableMap.put(key, currentItem);
                    }
                }
            }
            mNewTableMap.clear();
            for (int j = 0; j < mNewRequests.size(); j++) {
                TableResultItem newItem = mNewRequests.get(j);
                if(newItem != null) {
                    String key = newItem.getNo();
                    if (StringUtils.isNotEmpty(key)) {
                        mNewTableMap.put(key, newItem);
                    }
                }
            }
            // New numbers are added, and a known number whose state differs takes the new item.
            for (Map.Entry<String, TableResultItem> entry : mNewTableMap.entrySet()) {
                String key = entry.getKey();
                TableResultItem newItem = entry.getValue();
                if (StringUtils.isNotEmpty(key) && !mCurTableMap.containsKey(key)) {
                    mCurTableMap.put(key, newItem);
                    needshuaxin = true;
                    continue;
                }
                if (StringUtils.isNotEmpty(key) && mCurTableMap.containsKey(key)) {
                    TableResultItem currentItem = mCurTableMap.get(key);
                    if (currentItem != null && newItem != null && newItem.getState() != currentItem.getState()) {
                        mCurTableMap.put(key, newItem);
                        needshuaxin = true;
                        continue;
                    }
                }
            }
            // Numbers no longer present are removed. With equal sizes, each addition pairs with a
            // removal: current A and B with new A and C gives A and C.
            Iterator<Map.Entry<String, TableResultItem>> iterator = mCurTableMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, TableResultItem> entry = iterator.next();
                String key = entry.getKey();
                TableResultItem currentItem = entry.getValue();
                if (StringUtils.isNotEmpty(key) && !mNewTableMap.containsKey(key)) {
                    // remove through the iterator to avoid ConcurrentModificationException
                    iterator.remove();
                    needshuaxin = true;
                    continue;
                }
                if (StringUtils.isNotEmpty(key) && mNewTableMap.containsKey(key)) {
                    TableResultItem newItem = mNewTableMap.get(key);
                    if (currentItem != null && newItem != null && newItem.getState() != currentItem.getState()) {
                        mCurTableMap.put(key, newItem);
                        needshuaxin = true;
                        continue;
                    }
                }
            }
            // The list is rebuilt from HashMap values, so after a change the order follows the
            // map, not the incoming list. When nothing changed, the old items stay, even if fields
            // other than state differ.
            if (needshuaxin) {
                mRequests.clear();
                for (Map.Entry<String, TableResultItem> entry : mCurTableMap.entrySet()) {
                    TableResultItem currentItem = entry.getValue();
                    if (currentItem != null) {
                        mRequests.add(currentItem);
                    }
                }
            }
        } else {
            // On a size change the new list is taken as is. It reports a change only when the new
            // list has entries, so going from 3 tables to 0 clears mRequests and returns false.
            mRequests.clear();
            if (CollectionUtils.isNotEmpty(mNewRequests)) {
                needshuaxin = true;
                mRequests.addAll(mNewRequests);
            }
        }
        return needshuaxin;
    }

    /**
     * Same merge as updateTableChecking, applied to mNewWaits and mWaits, reusing the shared
     * scratch maps after clearing them.
     */
    private boolean updateTableWait() {
        boolean needshuaxin = false;
        if (mNewWaits.size() == mWaits.size()) {
            mCurTableMap.clear();
            for (int i = 0; i < mWaits.size(); i++) {
                TableResultItem currentItem = mWaits.get(i);
                if(currentItem != null) {
                    String key = currentItem.getNo();
                    if (StringUtils.isNotEmpty(key)) {
                        mCurTableMap.put(key, currentItem);
                    }
                }
            }
            // Null items and empty numbers are again left out of both maps.
            mNewTableMap.clear();
            for (int j = 0; j < mNewWaits.size(); j++) {
                TableResultItem newItem = mNewWaits.get(j);
                if(newItem != null) {
                    String key = newItem.getNo();
                    if (StringUtils.isNotEmpty(key)) {
                        mNewTableMap.put(key, newItem);
                    }
                }
            }
            for (Map.Entry<String, TableResultItem> entry : mNewTableMap.entrySet()) {
                String key = entry.getKey();
                TableResultItem newItem = entry.getValue();
                if (StringUtils.isNotEmpty(key) && !mCurTableMap.containsKey(key)) {
                    mCurTableMap.put(key, newItem);
                    needshuaxin = true;
                    continue;
                }
                if (StringUtils.isNotEmpty(key) && mCurTableMap.containsKey(key)) {
                    TableResultItem currentItem = mCurTableMap.get(key);
                    if (currentItem != null && newItem != null && newItem.getState() != currentItem.getState()) {
                        mCurTableMap.put(key, newItem);
                        needshuaxin = true;
                        continue;
                    }
                }
            }
            // Waiting tables whose numbers vanished are removed, and state changes are taken from
            // the new items.
            Iterator<Map.Entry<String, TableResultItem>> iterator = mCurTableMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, TableResultItem> entry = iterator.next();
                String key = entry.getKey();
                TableResultItem currentItem = entry.getValue();
                if (StringUtils.isNotEmpty(key) && !mNewTableMap.containsKey(key)) {
                    // remove through the iterator to avoid ConcurrentModificationException
                    iterator.remove();
                    needshuaxin = true;
                    continue;
                }
                if (StringUtils.isNotEmpty(key) && mNewTableMap.containsKey(key)) {
                    TableResultItem newItem = mNewTableMap.get(key);
                    if (currentItem != null && newItem != null && newItem.getState() != currentItem.getState()) {
                        mCurTableMap.put(key, newItem);
                        needshuaxin = true;
                        continue;
                    }
                }
            }
            // Rebuilt in map order, as for the request list.
            if (needshuaxin) {
                mWaits.clear();
                for (Map.Entry<String, TableResultItem> entry : mCurTableMap.entrySet()) {
                    TableResultItem currentItem = entry.getValue();
                    if (currentItem != null) {
                        mWaits.add(currentItem);
                    }
                }
            }
        } else {
            // On a size change the list is replaced. An empty new list clears it without reporting
            // a change.
            mWaits.clear();
            if (CollectionUtils.isNotEmpty(mNewWaits)) {
                needshuaxin = true;
                mWaits.addAll(mNewWaits);
            }
        }
        return needshuaxin;
    }


    /**
     * When the popup closes, the long vibration setting is turned off and any vibration in
     * progress is stopped.
     */
    @Override
    public void onDismiss() {
        AppSettings.setLongVibratorEnabled(false);
        VibratorUtils.cancelVibration();
    }

    /**
     * Called by the table cell binder. Taps that ReceiptBuilder.isRapidRepeat flags are dropped;
     * otherwise the order id, table id and table number are posted for whichever subscriber
     * handles them.
     */
    @Override
    public void onItemClick(String orderId, String tableId, String tableNo) {
        if (ReceiptBuilder.isRapidRepeat())
            return;
        EventTableClickOrder eventTableClickOrder = new EventTableClickOrder();
        eventTableClickOrder.setOrderId(orderId);
        eventTableClickOrder.setTableId(tableId);
        eventTableClickOrder.setTableNo(tableNo);
        EventBusHelper.getInstance().post(eventTableClickOrder);
    }

    /**
     * Any touch stops the vibration in the same way. Returning false lets the touch go on to the
     * view's own handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppSettings.setLongVibratorEnabled(false);
        VibratorUtils.cancelVibration();
        return false;
    }
}
