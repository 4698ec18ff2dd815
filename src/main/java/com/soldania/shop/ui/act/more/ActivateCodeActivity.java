/*
 * Lists the shop's activation codes page by page, with pull-to-refresh and load-more, and hands a
 * tapped row's code to a dialog. The presenter fetches pages and reports back through
 * loadDataSuccess, loadDataEmpty, loadDataFail or loadMandatoryUpdate. These switch between the
 * list, an empty image and a no-network panel with a reload button. dataList is shared with the
 * adapter, so every change is followed by notifyDataSetChanged, and isRefreshing decides whether a
 * new page replaces the list or is appended.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.listener.OnItemClickListener2;
import com.soldania.shop.models.entity.ActivateCodeData;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.ui.adapter.recyclerview.ActivateCodeAdapter;
import com.soldania.shop.ui.widget.dialog.DialogActivateCode;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivateCodeActivity extends BaseOrderTipActivity implements ActivateCodeView, OnItemClickListener2 {

    /**
     * These five views are filled in by ActivateCodeActivity_ViewBinding and must exist in the
     * layout.
     */
    @BindView(R.id.ll_network_no)
    LinearLayout mLlNetworkNo;
    @BindView(R.id.btn_reload)
    Button mBtnReload;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_activate_code)
    RecyclerView mRvActivateCode;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;

    private ActivateCodePresenterImpl presenter;

    /**
     * True for pull-to-refresh and reload, false for load-more. loadDataSuccess clears dataList
     * before adding items only while it is true.
     */
    private boolean isRefreshing;

    public static Intent newIntent(Context context) {
        return new Intent(context, ActivateCodeActivity.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_activate_code;
    }

    @Override
    protected void initViews() {
        // The adapter keeps this list, so later code changes dataList in place instead of
        // replacing it.
        dataList = new ArrayList<>();
        int orangeColor = getResources().getColor(R.color.act_now_orange_bg);
        int greenColor = getResources().getColor(R.color.theme_green);
        adapter = new ActivateCodeAdapter(dataList, orangeColor, greenColor);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRvActivateCode.setLayoutManager(layoutManager);
        mRvActivateCode.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // The first page of 20 uses the presenter created in initListeners, so that method must
        // already have run. isRefreshing is still false here, which is harmless because the list
        // starts empty.
        loadData(1, 20, true);
    }

    @Override
    protected void initListeners() {
        presenter = new ActivateCodePresenterImpl(context);
        presenter.attachView(this);

        codeDialog = new DialogActivateCode(activity);

    }

    @Override
    protected void onAfterCreate() {
        //下拉刷新和加载回调
        mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(final com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // After 1.5 s the refresh indicator closes and load-more is re-enabled in case an
                // earlier load reached the end. Page 1 is then fetched without the loading
                // indicator.
                refreshLayout.getLayout().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        isRefreshing = true;
                        refreshLayout.finishRefresh();
                        refreshLayout.setLoadmoreFinished(false);
                        loadData(1, 20, false);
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
                        isRefreshing = false;
                        refreshLayout.finishLoadmore();

                        // Paging stops once the current page is at least getPageSize, which this
                        // check treats as the page count. Page 3 with getPageSize 3 ends the list,
                        // while page 2 requests page 3.
                        if (pageData == null || pageData.getPage() >= pageData.getPageSize()) {
                            ToastUtils.showShortToast("数据全部加载完毕");
                            refreshLayout.setLoadmoreFinished(true);
                        } else {
                            int pageNo = pageData == null ? 0 : pageData.getPage() + 1;
                            loadData(pageNo, 20, false);
                        }
                    }
                }, 1500);
            }
        });

        mBtnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload from the no-network panel restarts at page 1 and replaces whatever the
                // list held.
                isRefreshing = true;
                loadData(1, 20, false);
            }
        });
    }

    private void loadData(int pageNo, int pageSize, boolean showLoading) {
        presenter.fetchActivateCode(pageNo, pageSize, showLoading);
    }

    private PageData pageData;
    private List<ActivateCodeData> dataList;
    private ActivateCodeAdapter adapter;

    @Override
    public void loadDataEmpty() {
        // The list is cleared only when it holds items, which avoids an adapter refresh on an
        // already empty list.
        if (CollectionUtils.isNotEmpty(dataList)) {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }

        mLlNetworkNo.setVisibility(View.GONE);
        mRvActivateCode.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadDataFail(String message) {
        showMsg(message);
        mLlNetworkNo.setVisibility(View.VISIBLE);
        mRvActivateCode.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.GONE);
    }

    @Override
    public void loadDataSuccess(PageData<ActivateCodeData> pageData) {
        mLlNetworkNo.setVisibility(View.GONE);
        // A null page shows the empty image but leaves dataList and pageData unchanged.
        if (pageData != null) {
            this.pageData = pageData;
            if (isRefreshing) dataList.clear();
            List<ActivateCodeData> items = this.pageData.getItems();
            if (CollectionUtils.isNotEmpty(items)) {
                dataList.addAll(items);
            }

            // Visibility follows the whole list, not just this page, so an empty later page keeps
            // earlier rows on screen.
            if (CollectionUtils.isNotEmpty(dataList)) {
                mRvActivateCode.setVisibility(View.VISIBLE);
                mIvEmpty.setVisibility(View.GONE);
            } else {
                mRvActivateCode.setVisibility(View.GONE);
                mIvEmpty.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        } else {
            mRvActivateCode.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadMandatoryUpdate(String message) {
        //版本强制更新推送
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }

        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        if (codeDialog != null && codeDialog.isShowing()) {
            codeDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public String getTitleText() {
        return "查看本店激活码";
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes dataList directly because the adapter was built over this same list. A
        // blank code opens no dialog and shows a message instead.
        ActivateCodeData codeData = dataList.get(position);
        if (codeData != null) {
            String code = codeData.getCode();
            if (StringUtils.isNotBlank(code)) {
                codeDialog.setData(code);
            } else {
                showMsg("激活码不能为空");
            }
        }
    }

    private DialogActivateCode codeDialog;
}
