/*
 * Shows the shop's tables and private rooms as a four-column grid grouped by region, with a
 * horizontal strip of region tabs above it and shortcuts to member search, fast pay and coupon
 * use. DealPresenter loads the regions, and showRegionList rebuilds every cache from that result:
 * per-region item lists, names, region objects, tab order and a flat table list shared through
 * CmppApp. The "ALL" entry of itemsByRegion holds the same TableResultItem objects that the
 * per-region tabs show. So the EventBus handlers change table state in place by walking that entry
 * and then refresh the adapter. Coupon events refill the coupon list, and its size drives the
 * badge and decides what a tap on the coupon icon opens.
 */
package com.soldania.shop.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.base.BaseScanFragment;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.ui.act.main.ActivatePresenter;
import com.soldania.shop.ui.act.main.ActivateView;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.VibratorUtils;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.models.entity.Order;
import com.soldania.shop.models.entity.RegionResult;
import com.soldania.shop.models.entity.TableResultItem;
import com.soldania.shop.models.enumeration.OrderState;
import com.soldania.shop.models.enumeration.TableState;
import com.soldania.shop.models.event.EvenAllBindCoupon;
import com.soldania.shop.models.event.EvenBindCoupon;
import com.soldania.shop.models.event.EvenOrderEmpty;
import com.soldania.shop.models.event.EvenUpdateTableState;
import com.soldania.shop.models.event.EventMainSinglePopData;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.models.event.EventOpenService;
import com.soldania.shop.models.event.EventRefreshUnfinishOrder;
import com.soldania.shop.models.event.EventTableClickOrder;
import com.soldania.shop.models.provider.TableItemViewBinder;
import com.soldania.shop.models.provider.TableResultItemViewBinder;
import com.soldania.shop.models.provider.TableTitleItem;
import com.soldania.shop.ui.act.check.CheckCouponInfoActivity;
import com.soldania.shop.ui.act.check.CheckUseCouponsActivity;
import com.soldania.shop.ui.act.check.UseCouponActivity;
import com.soldania.shop.ui.act.fastpay.FastPayActivity;
import com.soldania.shop.ui.act.member.CouponInfoActivity;
import com.soldania.shop.ui.act.member.SearchMemberActivityV3;
import com.soldania.shop.ui.widget.recyclerview.SpaceItemDecoration;
import com.soldania.shop.ui.widget.dialog.DialogCheckCoupon;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.MultiTypeAsserts;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Serves as the view for ActivatePresenter (activity data, mandatory update) and for DealPresenter
 * (regions, coupon lookup), and handles clicks on each table cell through
 * TableResultItemViewBinder.
 */
public class DealFragment extends BaseScanFragment implements TableResultItemViewBinder.OnItemClickListener, ActivateView, CouponListView {
    private MultiTypeAdapter adapter;
    /**
     * The one list the adapter displays. It is cleared and refilled in place and never reassigned
     * after initData, so the adapter and the span lookup always read the current contents.
     */
    private Items items;
    private GridLayoutManager layoutManager;
    /**
     * Passed to TableResultItemViewBinder in its constructor; this class hands it over and does
     * not fill it.
     */
    private TreeSet<TableResultItem> tableSet;
    private RecyclerView recyclerView;
    @BindView(R.id.ic_deal_member)
    ImageView mIcDealMember;
    @BindView(R.id.ic_deal_use_coupon)
    ImageView mIcDealUseCoupon;
    private ActivatePresenter activatePresenter;
    private DealPresenter dealPresenter;
    /**
     * Replaced wholesale by the coupon events. When it is non-empty, tapping the coupon icon lists
     * these coupons instead of asking for the camera.
     */
    private List<Coupon>  coupons;
    private Badge couponBadge;
    /**
     * Read together with selectedCoupon by the check-coupon dialog listener to choose which screen
     * to open.
     */
    private String couponType;
    private Coupon selectedCoupon;
    private DialogCheckCoupon checkCouponDialog;
    private List<RegionResult> regions;
    /**
     * Maps a region id to that region's cells: one full-width TableTitleItem with the region name,
     * then its tables, then its boxes. The key "ALL" holds every region's list joined in server
     * order. Tab order comes from regionIds, not from this map's sorted keys.
     */
    private TreeMap<String, Items> itemsByRegion = new TreeMap<>();
    /**
     * Region objects by id; selectRegionTab takes its tables and boxes from here for a
     * single-region tab.
     */
    private TreeMap<String, RegionResult> regionsById = new TreeMap<>();
    private HorizontalScrollView regionScroll;
    private LinearLayout regionContainer;
    /**
     * Tab labels by region id, including the label stored for "ALL".
     */
    private TreeMap<String, String> regionNames = new TreeMap<>();
    /**
     * Tab order: "ALL" first, then region ids in the order the server returned them.
     */
    private List<String> regionIds = new ArrayList<>();
    /**
     * Every table and box from the latest load, handed to CmppApp as the cached table list.
     */
    private List<TableResultItem> allTables = new ArrayList<>();
    /**
     * Tapping this container opens FastPayActivity.
     */
    private LinearLayout fastPayContainer;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_deal;
    }

    @Override
    protected void initViews() {
        // Starts a fresh region list and asks the presenter for tables. The answer comes back
        // through showRegionList on success or hideLoading otherwise.
        regions = new ArrayList<>();
        dealPresenter.loadTables();
    }

    @Override
    protected void initData() {
        super.initData();
        checkCouponDialog = new DialogCheckCoupon(context);
        // Handles the two dialog actions, and each one dismisses the dialog after opening its
        // screen.
        checkCouponDialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_dialog_coupon_view_code:
                        // Coupon types "9031" and "902" both open the code screen with flag 16.
                        // Any other type only dismisses the dialog.
                        if ("9031".equals(couponType)) {
                            startActivity(CheckCouponInfoActivity.createIntent(context, 16, selectedCoupon));
                        } else  if ("902".equals(couponType)) {
                            startActivity(CheckCouponInfoActivity.createIntent(context, 16, selectedCoupon));
                        }
                        checkCouponDialog.dismiss();
                        break;
                    case R.id.tv_dialog_coupon_view_detail:
                        startActivity(CouponInfoActivity.createIntent(context, selectedCoupon));
                        checkCouponDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        activatePresenter = new ActivatePresenter(context);
        activatePresenter.attachView(this);
        dealPresenter = new DealPresenter(context);
        dealPresenter.setView(this);
        // These lookups use getView(), so initData relies on the fragment's view already being
        // inflated.
        regionScroll = (HorizontalScrollView) getView().findViewById(R.id.region_scroll);
        regionContainer = (LinearLayout) getView().findViewById(R.id.region_container);
        fastPayContainer = (LinearLayout) getView().findViewById(R.id.fast_pay_container);
        ImageView icDealScan = (ImageView) getView().findViewById(R.id.ic_deal_scan);
        recyclerView =  getView().findViewById(R.id.recycler_view);
        layoutManager = new GridLayoutManager(context, 4);
        // Title rows span all four columns and each table takes one cell. For example, a region
        // with six tables fills a full-width header, a row of four and a row of two.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return (items.get(i) instanceof TableTitleItem) ? 4 : 1;
            }
        });
        // Badge drawn on the coupon icon; its number is reset by each coupon event.
        couponBadge = new QBadgeView(context).bindTarget(mIcDealUseCoupon);
        tableSet = new TreeSet<>();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(CmppApp.dpToPx(2)));
        items = new Items();
        adapter = new MultiTypeAdapter();
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        // Both item types must be registered, because showRegionList asserts that every item in
        // the list has a binder.
        adapter.register(TableTitleItem.class,
                new TableItemViewBinder());
        TableResultItemViewBinder itemViewBinder =
                new TableResultItemViewBinder(tableSet);
        itemViewBinder.setOnItemClickListener(this);
        adapter.register(TableResultItem.class, itemViewBinder);
        coupons = new ArrayList<>();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initListeners() {
        // Opens member search with flag 17. Returning false lets the touch continue to the view's
        // normal handling.
        mIcDealMember.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                startActivity(SearchMemberActivityV3.createIntent(context, 17));
                return false;
            }
        });
        fastPayContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                startActivity(FastPayActivity.createIntent(context));
                return false;
            }
        });
        mIcDealUseCoupon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lists the bound coupons when there are any; otherwise requests the camera
                // permission with code 19.
                if (CollectionUtils.isNotEmpty(coupons)) {
                    startActivity(CheckUseCouponsActivity.createIntent(context, coupons));
                } else {
                    requestCameraPermission(19);
                }
                return false;
            }
        });
        final RefreshLayout refreshLayout = (RefreshLayout) getView().findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // After a 1.5 s delay it ends the pull-to-refresh animation, fetches activities
                // only if the app has not loaded them yet, reloads tables, asks other listeners to
                // refresh unfinished orders and stops any vibration.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        if (!CmppApp.getInstance().isActivityLoaded()) {
                            activatePresenter.fetchActivities();
                        }
                        dealPresenter.loadTables();
                        EventRefreshUnfinishOrder event = new EventRefreshUnfinishOrder();
                        EventBusHelper.getInstance().post(event);
                        VibratorUtils.cancelVibration();
                    }
                }, 1500);
            }
        });
    }

    @Override
    public void loadMandatoryUpdate(String updateCode) {
        // The update code is not inspected; every call posts the same event for another subscriber
        // to force the update.
        EventMandatoryUpdateApp event = new EventMandatoryUpdateApp();
        EventBusHelper.getInstance().post(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of request code 2, a scanned coupon code. The extra key depends on the device:
        // "return_txt" when ReceiptBuilder.isMode1209Printer(), otherwise "result".
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (null == bundle) {
                showMsg("bundle == null");
                return;
            }
            String result = null;
            // The Sunmi check comes first, so a device that passes both checks reads "result";
            // only the non-Sunmi 1209-mode printer reads "return_txt".
            if (ReceiptBuilder.isSunmi()) {
                result = bundle.getString("result");
            } else if (ReceiptBuilder.isMode1209Printer()) {
                result = bundle.getString("return_txt");
            } else {
                result = bundle.getString("result");
            }
            // A blank scan shows a message and does not query; a non-blank one goes to
            // DealPresenter, which answers through showCouponDetail or showToast.
            if (StringUtils.isNotBlank(result)) {
                dealPresenter.queryCoupon(result);
            } else {
                showMsg("券号不能为空");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so it does not outlive the fragment, then detaches both presenters
        // so later callbacks do not reach this view.
        if (checkCouponDialog != null) {
            checkCouponDialog.dismiss();
        }
        if (null != activatePresenter) {
            activatePresenter.detachView();
        }
        if (dealPresenter != null) {
            dealPresenter.detach();
        }
    }

    @Override
    public void onActivateSuccess() {

    }

    @Override
    public void showActivateError(String msg) {
        showTipDialog("活动信息：" + msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenUpdateTableState(EvenUpdateTableState event) {
        // Looks up the table by id in the "ALL" list. State 17 sets NORMAL and state 16 sets
        // TABLE_NO_SETTLE. Any other state leaves the item unchanged but still refreshes the
        // adapter once the id matches.
        int tableState = event.getState();
        String tableId = event.getTableId();
        Items cachedItems = itemsByRegion.get("ALL");
        if (CollectionUtils.isNotEmpty(cachedItems)){
            for (Object object : cachedItems) {
                if (!(object instanceof TableResultItem)) continue;
                TableResultItem item = (TableResultItem) object;
                if (item == null) continue;
                if (StringUtils.isNotBlank(tableId) && tableId.equals(item.getId())) {
                    if (17 == tableState) {
                        item.setState(TableState.NORMAL);
                    } else if (16 ==  tableState) {
                        item.setState(TableState.TABLE_NO_SETTLE);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAllCoupon(EvenAllBindCoupon evenCoupon) {
        // Flattens every list in the posted map into coupons, skipping empty or null lists. For
        // example, {a:[c1,c2], b:[c3]} gives three coupons and a badge of 3, and an empty map
        // gives badge 0.
        if (CollectionUtils.isNotEmpty(coupons)) {
            coupons.clear();
        }
        Map<String, List<Coupon>> couponMaps = evenCoupon.getCoupons();
        for (Map.Entry<String, List<Coupon>> couponEntry : couponMaps.entrySet()) {
            List<Coupon> couponList = couponEntry.getValue();
            if (CollectionUtils.isNotEmpty(couponList)) {
                coupons.addAll(couponList);
            }
        }
        if (CollectionUtils.isNotEmpty(coupons)) {
            couponBadge.setBadgeNumber(coupons.size());
        } else {
            couponBadge.setBadgeNumber(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCoupon(EvenBindCoupon evenCoupon) {
        // Replaces the coupon list with this event's list and sets the badge to its size, or 0
        // when it is empty.
        List<Coupon> couponList = evenCoupon.getCoupons();
        if (CollectionUtils.isNotEmpty(coupons)) {
            coupons.clear();
        }
        coupons.addAll(couponList);
        if (CollectionUtils.isNotEmpty(coupons)) {
            couponBadge.setBadgeNumber(coupons.size());
        } else {
            couponBadge.setBadgeNumber(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCoupon(EventMainSinglePopData eventTableState) {
        // Maps the popup's order state to a table state through TableState.convert and applies it
        // to the matching table.
        String tableId = eventTableState.getTableId();
        OrderState orderState = eventTableState.getOrderState();
        updateTableState(tableId, TableState.convert(orderState));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateTable(TreeMap<String, Order> orderMap) {
        updateTableOrders(orderMap);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateTableByTableNo(EvenOrderEmpty evenOrderEmpty) {
        // Only a non-blank order id triggers a reset; resetTableByOrderId relies on that and calls
        // equals on it.
        if (evenOrderEmpty != null) {
            String orderId = evenOrderEmpty.getOrderId();
            if (StringUtils.isNotBlank(orderId)) {
                resetTableByOrderId(orderId);
            }
        }
    }

    @Override
    public void showLoadError(String error) {
    }

    @Override
    public void onItemClick(String orderId, String tableId, String tableNo) {
        // Table clicks are refused until activity data has loaded, and each refused click also
        // starts a fetch. Clicks that ReceiptBuilder marks as rapid repeats are dropped before the
        // event is posted.
        if (!CmppApp.getInstance().isActivityLoaded()) {
            showMsg("活动信息暂未加载完成，请下拉刷新后再操作");
            activatePresenter.fetchActivities();
            return;
        }
        if (ReceiptBuilder.isRapidRepeat()) return;
        // Passes the clicked table's order id, table id and number on through the bus rather than
        // opening a screen here.
        EventTableClickOrder eventTableClickOrder = new EventTableClickOrder();
        eventTableClickOrder.setOrderId(orderId);
        eventTableClickOrder.setTableId(tableId);
        eventTableClickOrder.setTableNo(tableNo);
        EventBusHelper.getInstance().post(eventTableClickOrder);
    }

    @Override
    public void showCouponDetail(Coupon coupon) {
        startActivity(UseCouponActivity.getStartIntent(context, coupon));
    }

    @Override
    public void showRegionList(List<RegionResult> regionResults) {
        // Clears all caches, including allTables, so stale regions do not survive a reload; with
        // empty input everything stays empty.
        items.clear();
        itemsByRegion.clear();
        regionNames.clear();
        regionsById.clear();
        regions.clear();
        regionIds.clear();
        allTables.clear();
        List<String> regionIdList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(regionResults)) {
            regions.addAll(regionResults);
            for (RegionResult regionResult : regions) {
                if (regionResult == null) continue;
                String regionId = regionResult.getId();
                String regionName = regionResult.getName();
                // Keeps server order for tabs and for the "ALL" list, since the TreeMaps would
                // sort by id.
                regionIdList.add(regionId);
                regionNames.put(regionId, regionName);
                regionsById.put(regionId, regionResult);
                List<TableResultItem> tables = regionResult.getTables();
                if (CollectionUtils.isNotEmpty(tables)) {
                    for (TableResultItem item : tables) {
                        if (item == null) continue;
                        // The title is added lazily on the first non-null table, so a region with
                        // no tables and no boxes gets a tab but no cached list. Region "R" with
                        // tables t1, t2 and box b1 becomes [Title R, t1, t2, b1].
                        Items cachedItems = itemsByRegion.get(regionId);
                        if (cachedItems == null) {
                            cachedItems = new Items();
                            cachedItems.add(new TableTitleItem(regionName, true));
                            itemsByRegion.put(regionId, cachedItems);
                        }
                        cachedItems.add(item);
                        allTables.add(item);
                    }
                }
                List<TableResultItem> boxes = regionResult.getBoxes();
                if (CollectionUtils.isNotEmpty(boxes)) {
                    for (TableResultItem item : boxes) {
                        if (item == null) continue;
                        // Boxes go into the same list right after the tables, under the one region
                        // title.
                        Items cachedItems = itemsByRegion.get(regionId);
                        if (cachedItems == null) {
                            cachedItems = new Items();
                            cachedItems.add(new TableTitleItem(regionName, true));
                            itemsByRegion.put(regionId, cachedItems);
                        }
                        cachedItems.add(item);
                        allTables.add(item);
                    }
                }
            }
            // Joins the region lists in server order, so each region's title row separates its
            // cells inside the "ALL" view.
            Items allItems = new Items();
            if (CollectionUtils.isNotEmpty(regionIdList)) {
                for (String regionId : regionIdList) {
                    Items itemRegion = itemsByRegion.get(regionId);
                    if (CollectionUtils.isNotEmpty(itemRegion)) {
                        allItems.addAll(itemRegion);
                    }
                }
            }
            regionNames.put("ALL", "全部分区");
            itemsByRegion.put("ALL", allItems);
            items.addAll(allItems);
            regionIds.addAll(regionIdList);
            // Putting "ALL" at index 0 makes it the tab that renderRegionTabs marks as selected,
            // which matches the list just loaded into items.
            regionIds.add(0, "ALL");
            // Fails fast if any item lacks a registered binder.
            MultiTypeAsserts.assertAllRegistered(adapter, items);
        }
        // Runs even for an empty result; regionIds is then empty and the tab strip is hidden.
        renderRegionTabs(regionIds);
        EventOpenService event = new EventOpenService();
        EventBusHelper.getInstance().post(event);
        // Publishes the flat table list and the region list to the app after every load, including
        // empty ones.
        CmppApp.getInstance().setCachedTableItems(allTables);
        CmppApp.getInstance().setRegionResults(regions);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showToast(String msg) {
        showTipDialog(msg);
    }

    @Override
    public void hideLoading() {
        // Empties the display and the region caches the same way a load does and hides the tabs.
        // It leaves allTables and the app-level caches untouched and posts no event.
        items.clear();
        itemsByRegion.clear();
        regionNames.clear();
        regionsById.clear();
        regions.clear();
        regionIds.clear();
        adapter.notifyDataSetChanged();
        renderRegionTabs(regionIds);
    }

    /**
     * Builds one Button per id in regionIds. A button's view id is its position and its tag is the
     * region id, which selectRegionTab reads.
     */
    private void renderRegionTabs(List<String> regionIds) {
        regionContainer.removeAllViews();
        if (CollectionUtils.isNotEmpty(regionIds)) {
            regionScroll.setVisibility(View.VISIBLE);
            int position = 0;
            for (String regionId:regionIds) {
                LinearLayout.LayoutParams layoutParams =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                Button button = new Button(context);
                button.setId(position);
                button.setSingleLine();
                button.setMaxLines(1);
                button.setTextColor(context.getResources().getColor(R.color.colorMainDark3));
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                button.setBackgroundDrawable(null);
                button.setGravity(Gravity.CENTER);
                int paddingHorizontalDivider =  CmppApp.dpToPx(1);
                int paddingVertical =  CmppApp.dpToPx(2);
                int paddingHorizontal =  CmppApp.dpToPx(5);
                // Only the last button skips the extra 1 dp right padding and uses its own
                // background. The others use the selector drawable, which forms the divider
                // between tabs.
                if (position == regionIds.size() - 1) {
                    button.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
                    button.setBackgroundResource(R.color.tab_last_selector);
                } else {
                    button.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal + paddingHorizontalDivider, paddingVertical);//设置文字之间的间隔
                    button.setBackgroundResource(R.drawable.tab_selector);
                }
                button.setText(regionNames.get(regionId));
                button.setTag(regionId);
                // The first tab ("ALL" after a load) starts selected at 20 sp in white; the rest
                // use 18 sp in the dark color, the same pair of styles selectRegionTab applies.
                if (position == 0) {
                    button.setSelected(true);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    button.setTextColor(getResources().getColor(R.color.colorMainWhite));
                } else {
                    button.setSelected(false);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    button.setTextColor(getResources().getColor(R.color.colorMainDark3));
                }
                // Each touch on a button selects its tab; returning false leaves the touch to the
                // button's own handling.
                regionContainer.addView(button, position, layoutParams);
                position++;
                button.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        selectRegionTab(v);
                        return false;
                    }
                });
            }
        } else {
            regionScroll.setVisibility(View.GONE);
        }
    }

    private void selectRegionTab(View v) {
        // The cast assumes every child of regionContainer is a Button, which holds while
        // renderRegionTabs is the only code adding to it.
        for (int i = 0; i< regionContainer.getChildCount(); i ++) {
            Button button = (Button) regionContainer.getChildAt(i);
            if (button != v){
                button.setSelected(false);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                button.setTextColor(getResources().getColor(R.color.colorMainDark3));
            } else {
                button.setSelected(true);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                button.setTextColor(getResources().getColor(R.color.colorMainWhite));
            }
        }
        String tabRegionId = (String) v.getTag();
        items.clear();
        if (StringUtils.isNotBlank(tabRegionId)) {
            Items tabItems = null;
            // "ALL" reuses the cached joined list. A single region is rebuilt from its
            // RegionResult with separate headers for tables and boxes, and the cache is only
            // checked for being non-empty. For example, two tables and no boxes give [tables
            // header, t1, t2].
            if ("ALL".equals(tabRegionId)) {
                tabItems = itemsByRegion.get(tabRegionId);
            } else {
                Items itemsRegion = itemsByRegion.get(tabRegionId);
                if (CollectionUtils.isNotEmpty(itemsRegion)) {
                    RegionResult regionResult = regionsById.get(tabRegionId);
                    List<TableResultItem> tables = regionResult.getTables();
                    List<TableResultItem> boxs = regionResult.getBoxes();
                    tabItems = new Items();
                    if (CollectionUtils.isNotEmpty(tables)) {
                        tabItems.add(new TableTitleItem("桌台", true));
                        tabItems.addAll(tables);
                    }
                    if (CollectionUtils.isNotEmpty(boxs)) {
                        tabItems.add(new TableTitleItem("包厢", true));
                        tabItems.addAll(boxs);
                    }
                }
            }
            // If the region has nothing to show, items stays empty and the grid clears.
            if (CollectionUtils.isNotEmpty(tabItems)) {
                items.addAll(tabItems);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * orderMap is keyed by table id. A table with an order takes its order id, with the state
     * converted from the order, or BINDING when that id is blank. A table without an order is set
     * to TABLE_NO_SETTLE if the app has it among the selected tables. Otherwise it goes back to
     * NORMAL unless it is already BINDING or NORMAL. A null or empty map resets every table
     * instead.
     */
    private void updateTableOrders(TreeMap<String, Order> orderMap) {
        if (CollectionUtils.isNotEmpty(orderMap)) {
            Items cachedItems = itemsByRegion.get("ALL");
            if (CollectionUtils.isNotEmpty(cachedItems)){
                for (Object object : cachedItems) {
                    if (!(object instanceof TableResultItem)) continue;
                    TableResultItem item = (TableResultItem) object;
                    String tableId = item.getId();
                    Order order = orderMap.get(tableId);
                    if (order != null) {
                        String orderId = order.getOrderId();
                        item.setOrderId(orderId);
                        if (StringUtils.isNotBlank(orderId)) {
                            item.setState(TableState.convert(order.getState()));
                        } else {
                            item.setState(TableState.BINDING);
                        }
                    } else {
                        TableState tableState = item.getState();
                        TreeMap<String, String> selectedMap = CmppApp.getInstance().getSelectedTables();
                        if (CollectionUtils.isNotEmpty(selectedMap)) {
                            if (StringUtils.isNotBlank(tableId) && selectedMap.containsKey(tableId)) {
                                item.setOrderId(null);
                                item.setState(TableState.TABLE_NO_SETTLE);
                                // Skips the NORMAL check so a selected table keeps
                                // TABLE_NO_SETTLE.
                                continue;
                            }
                            // BINDING survives here, so a table being bound is not cleared just
                            // because it has no order yet.
                            if (!TableState.BINDING.equals(tableState) && !TableState.NORMAL.equals(tableState)) {
                                item.setOrderId(null);
                                item.setState(TableState.NORMAL);
                            }
                        } else {
                            if (!TableState.BINDING.equals(tableState) && !TableState.NORMAL.equals(tableState)) {
                                item.setOrderId(null);
                                item.setState(TableState.NORMAL);
                            }
                        }

                    }
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            resetAllTables();
        }

    }

    /**
     * Like the no-order branch of updateTableOrders, but BINDING is also reset: every table not in
     * the app's selected set becomes NORMAL with no order id.
     */
    private void resetAllTables() {
        Items cachedItems = itemsByRegion.get("ALL");
        if (CollectionUtils.isNotEmpty(cachedItems)){
            for (Object object : cachedItems) {
                if (object instanceof TableResultItem) {
                    TableResultItem item = (TableResultItem) object;
                    TableState tableState = item.getState();
                    String tableId = item.getId();
                    TreeMap<String, String> selectedMap = CmppApp.getInstance().getSelectedTables();
                    if (CollectionUtils.isNotEmpty(selectedMap)) {
                        if (StringUtils.isNotBlank(tableId) && selectedMap.containsKey(tableId)) {
                            item.setOrderId(null);
                            item.setState(TableState.TABLE_NO_SETTLE);
                            continue;
                        }
                        if (!TableState.NORMAL.equals(tableState)) {
                            item.setOrderId(null);
                            item.setState(TableState.NORMAL);
                        }
                    } else {
                        if (!TableState.NORMAL.equals(tableState)) {
                            item.setOrderId(null);
                            item.setState(TableState.NORMAL);
                        }
                    }
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the first table holding this order id is reset; the method returns after refreshing. It
     * becomes TABLE_NO_SETTLE if selected in the app, otherwise NORMAL, and its order id is
     * cleared either way.
     */
    private void resetTableByOrderId(String orderId) {
        Items cachedItems = itemsByRegion.get("ALL");
        if (CollectionUtils.isNotEmpty(cachedItems)){
            for (Object object : cachedItems) {
                if (!(object instanceof TableResultItem)) continue;
                TableResultItem item = (TableResultItem) object;
                if (item == null) continue;
                if (orderId.equals(item.getOrderId())) {
                    String tableId = item.getId();
                    TreeMap<String, String> selectedMap = CmppApp.getInstance().getSelectedTables();
                    if (CollectionUtils.isNotEmpty(selectedMap)) {
                        if (StringUtils.isNotBlank(tableId) && selectedMap.containsKey(tableId)) {
                            item.setOrderId(null);
                            item.setState(TableState.TABLE_NO_SETTLE);
                        } else {
                            item.setOrderId(null);
                            item.setState(TableState.NORMAL);
                        }
                    } else {
                        item.setOrderId(null);
                        item.setState(TableState.NORMAL);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }
            }
        }
    }

    /**
     * Sets the state of the first table whose id equals tableId, and clears its order id only when
     * the new state is NORMAL. The adapter refreshes even when no table matches.
     */
    private void updateTableState(String tableId, TableState tableState) {
        Items cachedItems = itemsByRegion.get("ALL");
        if (CollectionUtils.isNotEmpty(cachedItems)){
            for (Object object : cachedItems) {
                if (object instanceof TableResultItem) {
                    TableResultItem item = (TableResultItem) object;
                    if (item.getId().equals(tableId)) {
                        item.setState(tableState);
                        if (TableState.NORMAL.equals(tableState)) {
                            item.setOrderId(null);
                        }
                        break;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

}
