/*
 * Lists the shops bound to the current account, lets the user pick one or reuse the last stored
 * shop, and asks the presenter to switch to it. Pull-to-refresh reloads page 1 and replaces the
 * list, load-more fetches the next page and appends it, and an add-shop event also reloads page 1;
 * all results arrive in showBindShops. When the presenter calls showEmptyState, the shop held in
 * lastShop is saved and staff info is requested; showStaffInfo then registers push tags and an
 * alias and opens the main screen. lastShop must therefore be set before each switchShop call, and
 * refreshing must be set before each load.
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
import com.soldania.shop.cache3.BindShopStore;
import com.soldania.shop.jpush.PushTagManager;
import com.soldania.shop.models.entity.BindShopResult;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.StaffInfoResult;
import com.soldania.shop.models.event.EvenAddShopSuccess;
import com.soldania.shop.ui.act.main.MainActivity;
import com.soldania.shop.ui.adapter.recyclerview.SelectShopAdapter;
import com.soldania.shop.ui.widget.recyclerview.MultiItemTypeAdapter;
import com.soldania.shop.ui.widget.recyclerview.SpaceItemDecoration;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectShopActivity extends BaseActivity implements ShopBindView, View.OnClickListener {

    @BindView(R.id.ll_root)
    LinearLayout ll_root;

    @BindView(R.id.tv_add_shop)
    TextView tv_add_shop;

    @BindView(R.id.ll_last_shop)
    LinearLayout ll_last_shop;

    @BindView(R.id.tv_last_shop_name)
    TextView tv_last_shop_name;

    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.mRvShop)
    RecyclerView mRvShop;

    /**
     * This same list instance is handed to the adapter, so it is only changed in place and each
     * change is followed by notifyDataSetChanged.
     */
    private List<BindShopResult> shops;
    private LegacyLoginPresenter presenter;
    /**
     * Paging info from the last load; it stays null until showBindShops first receives a page, and
     * while null, load-more just reports that all data is loaded.
     */
    private PageData pageData;
    /**
     * True for refresh and event reloads, so showBindShops clears the list first; false for
     * load-more, so results are appended.
     */
    private boolean refreshing;
    private SelectShopAdapter adapter;

    /**
     * lastShopId and storedShop are a snapshot of the persisted shop taken in initViews; lastShop
     * is overwritten by item clicks, so the last-shop row restores it from storedShop.
     */
    private String lastShopId;
    private BindShopResult lastShop;
    private BindShopResult storedShop;

    @Override
    protected void initViews() {
        // The presenter is attached here and detached in onDestroy; all loading and switching
        // below goes through it.
        presenter = new LegacyLoginPresenter(this);
        presenter.attachView(this);

        lastShop = BindShopStore.getInstance().getBindShop();
        storedShop = lastShop;
        if (lastShop != null) {
            lastShopId = lastShop.getId();
            String shopName = lastShop.getName();
            String brandName = lastShop.getBrandName();
            // Banner text: both names give "Brand(Shop)", e.g. brand "Acme" and shop "North" show
            // "Acme(North)"; one name shows that name alone; neither hides the row, although
            // lastShopId is still kept.
            if (StringUtils.isNotBlank(brandName) && StringUtils.isNotBlank(shopName)) {
                ll_last_shop.setVisibility(View.VISIBLE);
                tv_last_shop_name.setText(String.format("%s(%s)", brandName, shopName));
            } else if (StringUtils.isNotBlank(brandName)) {
                ll_last_shop.setVisibility(View.VISIBLE);
                tv_last_shop_name.setText(brandName);
            } else if (StringUtils.isNotBlank(shopName)) {
                ll_last_shop.setVisibility(View.VISIBLE);
                tv_last_shop_name.setText(shopName);
            } else {
                ll_last_shop.setVisibility(View.GONE);
            }
        } else {
            ll_last_shop.setVisibility(View.GONE);
        }

        // The extra is absent when the activity is started without newIntent, giving null, which
        // the isNotEmpty check below skips.
        List<BindShopResult> bindShopResults = (List<BindShopResult>) getIntent().getSerializableExtra("bindShopResults");

        // The list is created before the adapter so that the adapter holds this exact instance.
        shops = new ArrayList<>();

        final int space = context.getResources().getDimensionPixelSize(R.dimen.recycler_view_space);
        mRvShop.setLayoutManager(new LinearLayoutManager(context));
        mRvShop.addItemDecoration(new SpaceItemDecoration(space));
        adapter = new SelectShopAdapter(context, shops);
        mRvShop.setAdapter(adapter);

        if (CollectionUtils.isNotEmpty(bindShopResults)) {
            shops.addAll(bindShopResults);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onAfterCreate() {
        ll_root.setOnClickListener(this);

        tv_add_shop.setOnClickListener(this);

        tv_last_shop_name.setOnClickListener(this);

        mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(final com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Both pull actions wait 1500 ms on the layout's handler before closing the
                // indicator and requesting data.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Set before the request so the page-1 result replaces the current list
                        // instead of extending it; load-more is re-enabled for the fresh list.
                        refreshing = true;
                        refreshLayout.finishRefresh();
                        refreshLayout.setLoadmoreFinished(false);
                        presenter.loadBindShops(1, 20, false);
                    }
                }, 1500);
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(final com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = false;
                        refreshLayout.finishLoadmore();
                        // More pages are fetched only while the current page is below
                        // getPageSize(); e.g. page 2 with getPageSize() 5 requests page 3, while
                        // page 5 with 5 shows the "all data loaded" toast and turns load-more off.
                        if (pageData != null
                                && pageData.getPage() < pageData.getPageSize()) {
                            int page = pageData == null ? 0 : pageData.getPage() + 1;
                            presenter.loadBindShops(page, 20, false);
                        } else {
                            ToastUtils.showShortToast("数据全部加载完毕");
                            refreshLayout.setLoadmoreFinished(true);
                        }
                    }
                }, 1500);
            }
        });

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The size check ignores clicks on positions the list no longer holds.
                if (shops.size() > position) {
                    lastShop = shops.get(position);
                    if (lastShop != null) {
                        // lastShop is assigned before switching because showEmptyState later reads
                        // the chosen shop from it.
                        presenter.switchShop(lastShop.getId());
                    } else {
                        showMsg("bindShopResult is null");
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_select_shop;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void showQrcodeError(String message) {
        showMsg(message);
    }

    /**
     * Expects lastShop to be non-null from the click that started the switch; only the id, name
     * and brand name are copied into the stored shop before staff info is loaded.
     */
    @Override
    public void showEmptyState() {
        String brandName = lastShop.getBrandName();
        String shopName = lastShop.getName();
        String shopId = lastShop.getId();

        BindShopResult bindShop = new BindShopResult();
        bindShop.setId(shopId);
        bindShop.setName(shopName);
        bindShop.setBrandName(brandName);

        BindShopStore.getInstance().saveBindShop(bindShop);
        presenter.loadStaffInfo();
    }

    @Override
    public void showBindShopError(String message) {
        showMsg(message);
    }

    @Override
    public void showBindShops(PageData<BindShopResult> pageData) {
        // A null page is ignored and leaves both the list and pageData unchanged.
        if (pageData != null) {
            this.pageData = pageData;
            if (refreshing) {
                shops.clear();
            }
            List<BindShopResult> items = this.pageData.getItems();
            if (CollectionUtils.isNotEmpty(items)) {
                shops.addAll(items);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showStaffInfoError(String message) {
        showMsg(message);
    }

    /**
     * The list is cast to Serializable for the extra, so callers must pass a Serializable list
     * such as ArrayList or the cast throws ClassCastException.
     */
    public static Intent newIntent(Context context, List<BindShopResult> datas) {
        Intent intent = new Intent(context, SelectShopActivity.class);
        intent.putExtra("bindShopResults", (Serializable) datas);
        return intent;
    }

    @Override
    public void showStaffInfo(StaffInfoResult staffInfoResult) {
        // On success push is set up with the staff's push key and shop id, the main screen is
        // opened, and this activity is taken off the app's ActivityStack.
        if (staffInfoResult != null) {
            startJPush(staffInfoResult.getPushKey(), staffInfoResult.getShopId());
            startActivity(MainActivity.newIntent(context));
            ActivityStack.getInstance().removeActivity(this);
        } else {
            showMsg("staffInfoResult == null");
        }
    }

    /**
     * Tags and alias are set on the push manager first, then JPush delivery is resumed on the
     * application context.
     */
    private void startJPush(String pushKey, String pushSuffix) {
        PushTagManager pushTagManager = new PushTagManager(context, pushKey, pushSuffix);
        pushTagManager.setTags();
        pushTagManager.setAlias();

        JPushInterface.resumePush(getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        // Clicks that ReceiptBuilder.isRapidRepeat() reports as rapid repeats are dropped before
        // any action.
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_root: //点击空白区需要隐藏软键盘
                KeyboardUtils.hideKeyboard(SelectShopActivity.this);
                break;
            case R.id.tv_add_shop:
                startActivity(AddShopActivity.newIntent(context));
                break;

            case R.id.tv_last_shop_name:
                // Restores the persisted shop into lastShop, since an earlier item click may have
                // replaced it, so showEmptyState saves the shop actually being switched to.
                lastShop = storedShop;
                presenter.switchShop(lastShopId);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the activity is torn down; the null check covers a
        // destroy that happens before initViews.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread for each EvenAddShopSuccess and reloads page 1 with refreshing set,
     * so the new shop list replaces the old one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVibrator(EvenAddShopSuccess event) {
        refreshing = true;
        presenter.loadBindShops(1, 20, false);
    }
}
