/*
 * Lists the shop's staff accounts page by page and lets each account be enabled or disabled.
 * initListeners creates the presenter and attaches this activity as its view. initViews builds the
 * adapter and requests page 1 of 20 with a loading dialog, and onAfterCreate wires
 * pull-to-refresh, load-more and a reload button. The presenter answers through the loadData*
 * callbacks, which fill or clear staffList and switch between the list, the empty image and the
 * error panel. It also answers through the enable/disable callbacks, which update the row held in
 * selectedStaff.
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

import com.github.promeg.pinyinhelper.Pinyin;
import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.listener.OnItemClickListener2;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.StaffData;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.ui.adapter.recyclerview.StaffAdapter;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StaffActivity extends BaseOrderTipActivity implements StaffToggleView, OnItemClickListener2 {

    @BindView(R.id.rv_staff)
    RecyclerView mRvStaff;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    @BindView(R.id.ll_network_no)
    LinearLayout mLlNetworkNo;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.btn_reload)
    Button mBtnReload;

    /**
     * Last page result received; load-more reads its page numbers to decide whether another page
     * exists.
     */
    private PageData pageData;
    private StaffTogglePresenterImpl presenter;
    /**
     * True for refresh and reload, false for load-more. It starts false, so the first load appends
     * to the empty list; loadDataSuccess clears the list first only when it is true.
     */
    private boolean isRefreshing;
    /**
     * The same list object is handed to StaffAdapter, and each change here is followed by
     * notifyDataSetChanged.
     */
    private List<StaffData> staffList;
    private StaffAdapter staffAdapter;
    /**
     * Row whose toggle was tapped last; the success callbacks update this row, so it must still
     * point at the row of the pending request.
     */
    private StaffData selectedStaff;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_staff;
    }

    @Override
    public String getTitleText() {
        return "查看本店员工账号";
    }

    @Override
    protected void initViews() {
        staffList = new ArrayList<>();
        int groupColor = getResources().getColor(R.color.colorBlue_light);
        int color = getResources().getColor(R.color.colorWarning);
        staffAdapter = new StaffAdapter(context, staffList, groupColor, color, new StaffAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, boolean isEnable) {
                // Remembered before the request so that onStaffOnSuccess and onStaffOffSuccess
                // know which entry to change.
                selectedStaff = staffList.get(position);
                String uid = selectedStaff.getId();
                if (isEnable) {
                    presenter.enableStaff(uid);
                } else {
                    presenter.disableStaff(uid);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRvStaff.setLayoutManager(layoutManager);
        mRvStaff.setAdapter(staffAdapter);
        staffAdapter.setOnItemClickListener(this);
        // Uses the presenter created in initListeners, so that method must already have run.
        loadStaffPage(1, 20, true);
    }

    @Override
    protected void initListeners() {
        presenter = new StaffTogglePresenterImpl(context);
        presenter.attachView(this);
    }

    @Override
    protected void onAfterCreate() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // After 1500 ms, stops the refresh animation, re-enables load-more, then asks for
                // page 1 without a dialog.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRefreshing = true;
                        refreshLayout.finishRefresh();
                        refreshLayout.setLoadmoreFinished(false); //恢复上拉状态
                        loadStaffPage(1, 20, false);
                    }
                }, 1500);
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRefreshing = false;
                        refreshLayout.finishLoadmore();
                        // Another page is requested only while the current page number is below
                        // getPageSize(). For example, page 2 with getPageSize() 5 requests page 3,
                        // while page 5 shows the all-loaded toast and switches load-more off.
                        if (pageData != null && pageData.getPage() < pageData.getPageSize()) {
                            int page = pageData == null ? 0 : pageData.getPage() + 1;
                            loadStaffPage(page, 20, false);
                        } else {
                            ToastUtils.showShortToast("数据全部加载完毕");
                            refreshLayout.setLoadmoreFinished(true);
                        }
                    }
                }, 1500);
            }
        });
        mBtnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next successful result replaces the listed rows instead of extending them.
                isRefreshing = true;
                loadStaffPage(1, 20, false);
            }
        });
    }

    /**
     * Row taps do nothing here; enabling and disabling go through the StaffAdapter listener set in
     * initViews.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void loadMandatoryUpdate(String version) {
        // Posts a new EventMandatoryUpdateApp on the shared event bus; the version string is not
        // carried in it.
        EventMandatoryUpdateApp eventMandatoryUpdateApp = new EventMandatoryUpdateApp();
        EventBusHelper.getInstance().post(eventMandatoryUpdateApp);
    }

    @Override
    public void onStaffOnSuccess() {
        showMsg("启用成功");
        // The state is written locally, "0" here and "3" in onStaffOffSuccess, instead of
        // reloading the page.
        selectedStaff.setState("0");
        staffAdapter.notifyDataSetChanged();
    }

    @Override
    public void showStaffOnError(String msg) {
        showTipDialog(msg);
    }

    @Override
    public void onStaffOffSuccess() {
        showMsg("停用成功");
        selectedStaff.setState("3");
        staffAdapter.notifyDataSetChanged();
    }

    @Override
    public void showStaffOffError(String msg) {
        showTipDialog(msg);
    }

    @Override
    public void loadDataEmpty() {
        // Clears only a non-empty list, then hides the list and the error panel and shows the
        // empty image.
        if (CollectionUtils.isNotEmpty(staffList)) {
            staffList.clear();
            staffAdapter.notifyDataSetChanged();
        }
        mLlNetworkNo.setVisibility(View.GONE);
        mRvStaff.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadDataFail(String error) {
        // Rows already loaded stay in staffList but are hidden behind the error panel.
        showMsg(error);
        mLlNetworkNo.setVisibility(View.VISIBLE);
        mRvStaff.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.GONE);
    }

    @Override
    public void loadDataSuccess(PageData<StaffData> newPageData) {
        mLlNetworkNo.setVisibility(View.GONE);
        // A null page shows the empty image and leaves staffList and pageData unchanged.
        if (newPageData != null) {
            pageData = newPageData;
            if (isRefreshing) {
                staffList.clear();
            }
            List<StaffData> items = pageData.getItems();
            if (CollectionUtils.isNotEmpty(items)) {
                staffList.addAll(items);
            }
            if (CollectionUtils.isNotEmpty(staffList)) {
                // With three or more rows, the first stays in place and the rest are ordered by
                // nickname pinyin, with blank nicknames first. For example, for rows A, X, Y where
                // Y's pinyin sorts before X's, the result is A, Y, X. The whole tail is re-sorted
                // after each page, so new rows merge into earlier ones.
                if (staffList.size() > 2) {
                    // 首项保持不动，其余按昵称拼音排序
                    Collections.sort(staffList.subList(1, staffList.size()), new Comparator<StaffData>() {
                        @Override
                        public int compare(StaffData o1, StaffData o2) {
                            String nickname1 = o1.getNickname();
                            String nickname2 = o2.getNickname();
                            nickname1 = StringUtils.isNotBlank(nickname1) ? Pinyin.toPinyin(nickname1,"") : "";
                            nickname2 = StringUtils.isNotBlank(nickname2) ? Pinyin.toPinyin(nickname2,"") : "";
                            return nickname1.compareTo(nickname2);
                        }
                    });
                }
                mRvStaff.setVisibility(View.VISIBLE);
                mIvEmpty.setVisibility(View.GONE);
            } else {
                mRvStaff.setVisibility(View.GONE);
                mIvEmpty.setVisibility(View.VISIBLE);
            }
            staffAdapter.notifyDataSetChanged();
        } else {
            mRvStaff.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches this view from the presenter before the base class tears down.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, StaffActivity.class);
    }

    /**
     * Every call in this class passes 20 as the page size.
     */
    private void loadStaffPage(int pageNumber, int pageSize, boolean isShowLoadingDialog) {
        presenter.loadStaffs(pageNumber, pageSize, isShowLoadingDialog);
    }
}
