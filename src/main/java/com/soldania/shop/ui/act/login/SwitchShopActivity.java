/*
 * Lists the shops bound to the account, 20 per page, and lets the user switch to one or unbind it,
 * with pull-to-refresh and load-more. Requests go through LoginPresenter4, and results come back
 * through the LoginView2 callbacks. The refreshing flag, set before each request, decides whether
 * showBindShops replaces shopList or appends to it. A switch first records the selected shop,
 * saves it to BindShopStore when the switch succeeds, then requests staff info. showStaffInfo
 * clears per-shop caches, restarts push for the new shop and opens MainActivity. An add-shop
 * success event reloads the first page.
 */
package com.soldania.shop.ui.act.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.base.BaseActivity;
import com.soldania.shop.cache2.OrderCache;
import com.soldania.shop.cache2.PeriodCache;
import com.soldania.shop.cache3.BindShopStore;
import com.soldania.shop.cache3.PromoterStaffStore;
import com.soldania.shop.cache3.StaffStore;
import com.soldania.shop.jpush.PushTagManager;
import com.soldania.shop.models.entity.BindShopResult;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.StaffInfoResult;
import com.soldania.shop.models.event.EvenAddShopSuccess;
import com.soldania.shop.ui.act.main.MainActivity;
import com.soldania.shop.ui.adapter.recyclerview.SwitchShopAdapter;
import com.soldania.shop.ui.widget.recyclerview.SpaceItemDecoration;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 切换门店
 */
public class SwitchShopActivity extends BaseActivity implements View.OnClickListener, LoginView2 {
    private LoginPresenter4 presenter;
    @BindView(R.id.ll_root)
    LinearLayout ll_root;
    @BindView(R.id.tv_add_shop)
    TextView tv_add_shop;
    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.mRvShop)
    RecyclerView mRvShop;
    /**
     * Shared with SwitchShopAdapter, so it is changed in place and never reassigned after
     * initViews.
     */
    private List<BindShopResult> shopList;
    private SwitchShopAdapter shopAdapter;
    /**
     * When true, the next showBindShops clears the list first. Load-more sets it to false so that
     * pages append.
     */
    private boolean refreshing;
    /**
     * The last page received; load-more reads its page number to choose the next request.
     */
    private PageData pageData;
    /**
     * Set when a switch is requested and read in onSwitchSuccess; a second tap before the reply
     * overwrites it.
     */
    private BindShopResult selectedShop;

    @Override
    public int getLayoutResId() {
        return R.layout.layout_switch_shop_activity;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public String getTitleText() {
        return "切换门店";
    }

    @Override
    protected void initViews() {
        presenter = new LoginPresenter4(this);
        presenter.attachView(this);
        shopList = new ArrayList<>() ;
        int spaceHeight = context.getResources().getDimensionPixelSize(R.dimen.recyclerview_space_9);
        mRvShop.setLayoutManager(new LinearLayoutManager(context));
        mRvShop.addItemDecoration(new SpaceItemDecoration(spaceHeight));
        shopAdapter = new SwitchShopAdapter(context,shopList,new SwitchShopAdapter.SwitchShopClick() {
            @Override
            public void onSwitchShop(View view, int position) {
                // Ignores a position past the list end, e.g. a stale tap after a refresh has
                // emptied the list.
                if(shopList.size() > position) {
                    selectedShop = shopList.get(position);
                    if(selectedShop == null) {
                        showMsg("bindShopResult is null");
                        return;
                    }
                    presenter.switchShop(selectedShop.getId());

                }
            }

            @Override
            public void onUnBindShop(View view, int position) {
                if(shopList.size() > position) {
                    BindShopResult bindShopResult = shopList.get(position);
                    if(bindShopResult == null) {
                        showMsg("bindShopResult is null");
                        return;
                    }
                    presenter.unbindShop(bindShopResult.getId());

                }
            }
        });
        mRvShop.setAdapter(shopAdapter);
        // refreshing is still false here, so the first page is appended to the empty list.
        presenter.loadBindShops(1,20,true);
    }

    @Override
    protected void onAfterCreate() {
        ll_root.setOnClickListener(this);
        tv_add_shop.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                // Runs 1.5 s after the gesture; it closes the spinner, re-enables load-more
                // because paging restarts at page 1, and then reloads.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = true;
                        refreshlayout.finishRefresh();
                        refreshlayout.setLoadmoreFinished(false);
                        presenter.loadBindShops(1,20,false);
                    }
                }, 1500);
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = false;
                        refreshlayout.finishLoadmore();
                        // Stops when no page has arrived yet or when the page number reaches
                        // pageSize; e.g. page 2 with pageSize 20 requests page 3, while page 20
                        // stops.
                        if(pageData == null || pageData.getPage() >= pageData.getPageSize()){
                            ToastUtils.showShortToast("数据全部加载完毕");
                            refreshlayout.setLoadmoreFinished(true);
                        }else {
                            presenter.loadBindShops(pageData == null ? 0 : pageData.getPage() +1 , 20,false);
                        }
                    }
                }, 1500);
            }
        });

    }

    @Override
    public void showSwitchShopError(String errMsg) {
        showMsg(errMsg);
    }

    @Override
    public void onSwitchSuccess() {
        // Copies only the id, name and brand name into a new BindShopResult before saving it, then
        // asks the presenter for staff info.
        String brandName = selectedShop.getBrandName();
        String shopName = selectedShop.getName();
        String shopId = selectedShop.getId();
        BindShopResult bindShopResult = new BindShopResult();
        bindShopResult.setId(shopId);
        bindShopResult.setName(shopName);
        bindShopResult.setBrandName(brandName);
        BindShopStore.getInstance().saveBindShop(bindShopResult);
        presenter.loadStaffInfo();
    }

    @Override
    public void onClick(View view) {
        // Taps that repeat too quickly are dropped before any dispatch.
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        switch (view.getId()){
            case R.id.ll_root:
                KeyboardUtils.hideSoftKeyboard(SwitchShopActivity.this);
                break;
            case R.id.tv_add_shop:
                startActivity(AddShopActivity.newIntent(context));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if(presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();

    }

    /**
     * Runs on the main thread and reloads page 1 with refreshing set, so the list is replaced
     * rather than extended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVibrator(EvenAddShopSuccess evenAddShopSuccess){
        refreshing = true;
        presenter.loadBindShops(1,20,false);
    }

    @Override
    public void onUnbindSuccess() {
        refreshing = true;
        presenter.loadBindShops(1,20,false);
    }

    @Override
    public void showBindShops(PageData<BindShopResult> bindShopResultPageData) {
       // A null result leaves both the list and pageData unchanged. Otherwise pageData advances
       // even when items is empty; e.g. with refreshing false, 5 rows shown and 3 received give 8
       // rows.
       if(bindShopResultPageData != null){
           pageData = bindShopResultPageData;
           if(refreshing){
               shopList.clear();
           }
           List<BindShopResult> bindShopResults = pageData.getItems();
           if(CollectionUtils.isNotEmpty(bindShopResults)) {
               shopList.addAll(bindShopResults);
           }
           shopAdapter.notifyDataSetChanged();
       }
    }

    @Override
    public void showUnbindError(String errMsg) {
       showMsg(errMsg);
    }

    @Override
    public void showError(String errMsg) {
        showMsg(errMsg);
    }


    @Override
    public void showBindShopError(String errMsg) {
        showMsg(errMsg);
    }

    public static Intent newIntent(Context context) {
        return new Intent(context,SwitchShopActivity.class);
    }

    @Override
    public void showStaffInfo(StaffInfoResult staffInfoResult) {
        // Per-shop state is cleared and push is stopped before the null check, so a null result
        // still leaves caches empty and push stopped.
        clearSessionServices();
        StaffStore.getInstance().clear();
        PromoterStaffStore.getInstance().clear();
        OrderCache.clearOrders();
        PeriodCache.clearPeriods();
        JPushInterface.stopPush(getApplicationContext());
        if (staffInfoResult == null) {
            showMsg("staffInfoResult == null");
            return;
        }
        startPush(staffInfoResult.getPushKey(), staffInfoResult.getShopId());
        // Every other activity is finished before MainActivity starts, and this one is only
        // removed from the stack.
        ActivityStack.getInstance().finishAllExceptClass(SwitchShopActivity.class);
        startActivity(MainActivity.newIntent(context));
        //最后消除自己
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * Sets tags and alias from the staff push key and shop id before resuming push, so the new
     * shop's registration is in place when delivery restarts.
     */
    private void startPush(String pushKey, String shopId) {
        PushTagManager pushTagManager = new PushTagManager(context,pushKey,shopId);
        pushTagManager.setTags();
        pushTagManager.setAlias();
        JPushInterface.resumePush(getApplicationContext());
    }

}
