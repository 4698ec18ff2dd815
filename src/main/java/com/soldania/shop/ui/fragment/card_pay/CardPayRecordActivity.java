/*
 * Lists stored PayCardRecord rows from PayCardFailRecordsDao in pages of 20, with pull-to-refresh
 * and load-more. loadRecords counts the rows, computes the number of pages, resets pageData to
 * page 0 and loads the first page. Load-more then advances pageData.page and appends the next
 * page. refreshing decides whether loadRecords clears records first, and records is the same list
 * the adapter shows. initPresenter must create repository, records and pageData before initViews
 * uses them, and initViews must create adapter before onAfterCreate registers listeners on it.
 */
package com.soldania.shop.ui.fragment.card_pay;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.dao.PayCardFailRecordsDao;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.event.EventCardPayRefreshUI;
import com.soldania.shop.models.sql_entity.PayCardRecord;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.ToastUtils;
import com.soldania.shop.ui.adapter.recyclerview.CardPayRecordAdapter;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.soldania.shop.ui.widget.recyclerview.MultiItemTypeAdapter;
import com.soldania.shop.ui.widget.recyclerview.layoutmanager.FullyLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷卡支付成功但未入账的记录列表
 */

public class CardPayRecordActivity extends BaseOrderTipActivity implements MultiItemTypeAdapter.OnItemClickListener {
    /**
     * Builds a plain launch intent with no extras.
     */
    public static Intent createIntent(Context context){
        return new Intent(context,CardPayRecordActivity.class);
    }
    @BindView(R.id.iv_record_empty)
    ImageView mIvRecordEmpty;
    private CardPayRecordAdapter adapter;

    private PayCardFailRecordsDao repository;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_card_pay_record)
    RecyclerView mRvCardPayRecord;
    /**
     * Handed to the adapter in initViews, so it must be cleared and appended in place and followed
     * by notifyDataSetChanged.
     */
    private List<PayCardRecord> records;
    /**
     * Holds the current page index, rows per page (count), number of pages (stored through
     * setPageSize) and total rows; load-more reads and advances it.
     */
    private PageData pageData;
    /**
     * True makes loadRecords empty records before loading page 0; starts false, which is harmless
     * because records is empty on the first load.
     */
    private boolean refreshing;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_card_pay_record;
    }

    @Override
    public String getTitleText() {
        return "未入账刷卡记录(已完成支付)";

    }

    @Override
    protected void initPresenter() {
        repository = new PayCardFailRecordsDao(context);
        records = new ArrayList<>();
        pageData = new PageData();
    }
    @Override
    protected void initViews() {
        //设置RecyclerView的布局管理器
        mRvCardPayRecord.setLayoutManager(new FullyLinearLayoutManager(context));
        //设置RecyclerView的分隔线样式
        mRvCardPayRecord.addItemDecoration(new DividerItemDecoration(context, 1));

        adapter = new CardPayRecordAdapter(context,records,null);
        mRvCardPayRecord.setAdapter(adapter);
        // First load runs with refreshing false; records is still empty, so nothing needs
        // clearing.
        loadRecords();
    }
    @Override
    protected void onAfterCreate() {
        // adapter is created in initViews, so this must run after it.
        adapter.setOnItemClickListener(this);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        // Undoes the setLoadmoreFinished(true) from the last-page branch, so
                        // load-more works again after a refresh restarts at page 0.
                        refreshLayout.setLoadmoreFinished(false);//恢复上拉状态
                        refreshing = true;
                        loadRecords();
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
                        refreshLayout.finishLoadmore();
                        refreshing = false;
                        // Example: 45 rows give 3 pages. From page 0, 1 < 3 loads page 1; from
                        // page 1, 2 < 3 loads page 2; from page 2, 3 < 3 fails and the last-page
                        // branch runs.
                        if(pageData.getPage() + 1 < pageData.getPageSize()){
                            pageData.setPage(pageData.getPage() + 1);
                            // With 20 per page, page 1 gives offset 20 and limit 20.
                            int offset = pageData.getPage() * pageData.getCount();
                            int limit = pageData.getCount();
                            // Reads rows offset to offset+limit-1 of the stored records; a short
                            // or empty last page still appends whatever it returns.
                            List<PayCardRecord> pageRecordList = repository.queryPage(offset,limit);
                            if(CollectionUtils.isNotEmpty(pageRecordList)){
                                records.addAll(pageRecordList);
                            }
                            adapter.notifyDataSetChanged();
                        }else{
                            // Reached once the last page has already been loaded.
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.setLoadmoreFinished(true);
                        }
                    }
                }, 1500);
            }
        });
    }
    /**
     * 加载
     */
    private void loadRecords(){
        // The long count is narrowed to int before the page arithmetic.
        long total_records = repository.countRecords();
        LogUtil.log("数据库数据总条数---" + total_records);
        int total = (int) total_records;
        //总页数-向上取整
        int page_size = total % 20 == 0 ? total / 20 : total / 20 + 1;
        if(total <= 20){
            //数据条数未达一页
            mRefreshLayout.setEnableAutoLoadmore(true);
        }

        // Resets the page index to 0, so a later load-more continues from the first page again.
        pageData.setCount(20);
        pageData.setPage(0);
        pageData.setPageSize(page_size);
        pageData.setTotal(total);
        // Only a refresh or event reload clears; the first call starts with an empty list.
        if(refreshing && CollectionUtils.isNotEmpty(records)){
            records.clear();
        }
        pageData.setPage(0);
        //加载第一页
        List<PayCardRecord> payCardRecordList = repository.queryPage(pageData.getPage(),pageData.getCount());
        if(CollectionUtils.isNotEmpty(payCardRecordList)){
            records.addAll(payCardRecordList);
        }

        adapter.notifyDataSetChanged();
        // With no rows at all, the empty image replaces the list.
        if(CollectionUtils.isNotEmpty(records)){
            mRvCardPayRecord.setVisibility(View.VISIBLE);
            mIvRecordEmpty.setVisibility(View.GONE);
        }else{
            mRvCardPayRecord.setVisibility(View.GONE);
            mIvRecordEmpty.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 刷新本页UI
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCardPayRefreshUI(EventCardPayRefreshUI even){
        LogUtil.log("CardPayRecordActivity---onEventCardPayRefreshUI()");
        // Runs on the main thread and reloads from page 0, replacing the shown records.
        refreshing = true;
        loadRecords();
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        if(position >= records.size()){
            LogUtil.log("越界了---position---" +position+"---size---"+records.size());
        }

    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
