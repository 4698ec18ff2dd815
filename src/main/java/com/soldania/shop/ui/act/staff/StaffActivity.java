/*
 * Shows the shop's staff as a paged list with pull-to-refresh and pull-to-load-more. initPresenter
 * creates the presenter, and initViews wires the adapter to staffList and asks for page 1 with a
 * loading dialog. The refresh and load-more listeners each wait 1.5 seconds, set the refreshing
 * flag and request a page. The presenter answers through the StaffListView callbacks.
 * loadDataSuccess merges the new rows into staffList, sorts every row after the first by pinyin,
 * and switches between the list and the empty image.
 */
package com.soldania.shop.ui.act.staff;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.StaffData;
import com.soldania.shop.ui.act.more.StaffListPresenterImpl;
import com.soldania.shop.ui.act.more.StaffListView;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.ToastUtils;
import com.soldania.shop.ui.adapter.recyclerview.StaffAdapter;
import com.soldania.shop.listener.OnItemClickListener2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @Desc 本店服务员
 */
public class StaffActivity extends BaseOrderTipActivity implements StaffListView,OnItemClickListener2 {

    /**
     * Created in initPresenter and detached in onDestroy. loadStaff dereferences it, so
     * initPresenter must have run before initViews sends the first request.
     */
    private StaffListPresenterImpl presenter;
    /**
     * The three bound views are assigned by StaffActivity_ViewBinding from the layout returned by
     * getLayoutResId.
     */
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_staff)
    RecyclerView mRvStaff;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;

    /**
     * The one list behind the adapter. It is only changed in place (clear, addAll, sort), and each
     * change is followed by notifyDataSetChanged.
     */
    private List<StaffData> staffList;
    private StaffAdapter adapter;
    /**
     * The last successful page response, which load-more reads to pick the next page number. It
     * stays null until the first success, so a load-more before then goes to the end-of-data
     * branch.
     */
    private PageData pageData;
    /**
     * Decides whether the next loadDataSuccess replaces the list (true) or appends to it (false). It
     * is set inside the delayed runnables just before each request is sent.
     */
    private boolean refreshing = false;

    public static Intent createIntent(Context context) {
        return new Intent(context, StaffActivity.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_staff;
    }

    @Override
    public String getTitleText() {
        return "本店服务员";
    }


    @Override
    protected void initPresenter() {
        presenter = new StaffListPresenterImpl(mContext);
        presenter.attachView(this);
    }

    @Override
    protected void initViews() {
        staffList = new ArrayList<>();
        int commonInfoColor = getResources().getColor(R.color.color_a4a4a4);
        int itemTextColor = getResources().getColor(R.color.color_ff605c);
        adapter = new StaffAdapter(mContext,staffList,commonInfoColor,itemTextColor,new StaffAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, boolean isOpen) {
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRvStaff.setLayoutManager(layoutManager);
        mRvStaff.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // The first load asks for page 1 of 20 and shows the dialog. refreshing starts false, so
        // these rows are appended to the empty list.
        loadStaff(1,20,true);

    }

    @Override
    protected void initListeners() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // 下拉刷新
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = true;
                        refreshLayout.finishRefresh();
                        // Turns load-more back on after an earlier end-of-data state disabled it.
                        refreshLayout.setLoadmoreFinished(false);
                        // A reload always restarts at page 1. refreshing=true makes loadDataSuccess
                        // clear the rows already shown.
                        loadStaff(1,20,false);
                    }
                } ,1500);
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshLayout) {
                // 上拉加载
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Makes the coming result append to the rows already shown instead of
                        // replacing them.
                        refreshing = false;
                        refreshLayout.finishLoadmore();
                        //如果页数 >= 总页数显示没有更多数据
                        if (pageData != null && pageData.getPage() < pageData.getPageSize()) {
                            int page = pageData == null ? 0 : pageData.getPage() + 1;
                            loadStaff(page,20,false);
                        }else{
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.setLoadmoreFinished(true);
                        }
                    }
                } ,1500);

            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * 分页查询本店服务员
     */
    private void loadStaff(int page,int pageSize,boolean isNeedDialog){
        // Results come back asynchronously through loadDataSuccess, loadDataEmpty or loadDataFail.
        presenter.loadStaffs(page,pageSize,isNeedDialog);
    }

    @Override
    public void loadDataFail(String msg) {
        showToast(msg);
    }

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
        showLoadingNoCancel(msg);
    }


    @Override
    public void loadDataSuccess(PageData<StaffData> pageData) {
        // A null response is ignored, so the list, the empty image and pageData all stay as they
        // were.
        if (pageData != null) {
            this.pageData = pageData;
            if (refreshing) {
                staffList.clear();
            }
            List<StaffData> items = this.pageData.getItems();
            if (CollectionUtils.isNotEmpty(items)) {
                staffList.addAll(items);
            }
            if (CollectionUtils.isNotEmpty(staffList)) {
                // Sorting works on subList(1, size), a view of staffList, so row 0 stays first and
                // the rest are reordered in place. With two or fewer rows nothing is sorted. After
                // each load-more the whole tail is sorted again, so rows from different pages mix.
                // For example, tail pinyin strings C, A, B become A, B, C, compared with
                // case-sensitive String.compareTo.
                if (staffList.size() > 2) {
                    Collections.sort(staffList.subList(1,staffList.size()), new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareByPinyin((StaffData)o1,(StaffData)o2);
                        }

                        public int compareByPinyin(StaffData staffData1,StaffData staffData2) {
                            String nickName1 = staffData1.getNickname();
                            String nickName2 = staffData2.getNickname();
                            String pinyinStr1 = Pinyin.toPinyin(nickName1,"");
                            String pinyinStr2 = Pinyin.toPinyin(nickName2,"");
                            return pinyinStr1.compareTo(pinyinStr2);
                        }
                    });
                }
                // Any row left after the merge shows the list. Otherwise the empty image replaces
                // it.
                mRvStaff.setVisibility(View.VISIBLE);
                mIvEmpty.setVisibility(View.GONE);
            }else {
                mRvStaff.setVisibility(View.GONE);
                mIvEmpty.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadDataEmpty() {
        // Drops the rows already shown before showing the empty image.
        if (CollectionUtils.isNotEmpty(staffList)) {
            staffList.clear();
            adapter.notifyDataSetChanged();
        }
        mRvStaff.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void showProgressDialog(String msg) {
        showLoading(msg);
    }

    @Override
    public void hideProgressDialog() {
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // The null check covers a destroy that happens before initPresenter ran. Detaching
            // comes before the base-class teardown.
            presenter.detachView();
        }
        super.onDestroy();
    }
}
