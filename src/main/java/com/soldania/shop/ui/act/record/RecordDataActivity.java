/*
 * Shows one paged list of transaction records, taking the kind of record from the index extra.
 * Pages are loaded through RecordPresenter and rendered in a ListView, or an empty image shows
 * instead. The record type picks the title, whether records are flagged as virtual store records,
 * the adapter and the presenter call. Type 1 uses ConsumeRecordAdapter and every other handled
 * type uses BenefitRecordAdapter, with both backed by the same records list. Pull to refresh
 * reloads page 1 and replaces the list, load more appends the next page, and the presenter answers
 * through the view methods below.
 */
package com.soldania.shop.ui.act.record;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.Record;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.ToastUtils;
import com.soldania.shop.ui.adapter.record.BenefitRecordAdapter;
import com.soldania.shop.ui.adapter.record.ConsumeRecordAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class RecordDataActivity extends BaseOrderTipActivity implements RecordDataContract.RecordDataView {

    private RecordPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    private ListView lvRecord;
    private ImageView ivEmpty;
    /**
     * The record type from the intent: 1 to 7 for store records and 16 to 20 for virtual store
     * records. It is -1 when the extra is missing and 0 when there is no intent, and both are
     * handled as unknown.
     */
    private int recordType;
    /**
     * One list shared by both adapters, so clearing or appending here changes whichever adapter is
     * on the list.
     */
    private List<Record> records;
    private ConsumeRecordAdapter<Record> consumeAdapter;
    private BenefitRecordAdapter<Record> benefitAdapter;
    /**
     * True after a pull to refresh, which makes showPageData replace records; false after load
     * more, which makes it append. Its default of false lets the first load append into the empty
     * list.
     */
    private boolean isRefreshing;
    /**
     * The last page returned, which load more uses to decide whether another page exists.
     */
    private PageData pageData;
    /**
     * Set by setupTitle to true for types 16 to 20, then copied onto each loaded record.
     */
    private boolean virtualStore;


    /**
     * The record type travels as the int extra index, which initViews reads back.
     */
    public static Intent getStartIntent(Context context, int recordType) {
        Intent intent = new Intent(context, RecordDataActivity.class);
        intent.putExtra("index", recordType);
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_consume;
    }

    @Override
    public String getTitleText() {
        // No title text is given here; setupTitle sets the title bar from the record type instead.
        return null;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // Holds -1 when the extra is absent, which setupTitle and loadPage treat as an unknown
            // type.
            recordType = intent.getIntExtra("index", -1);
            //配置title
            setupTitle();
        }
        // loadPage calls the presenter and its results come back through this view, so the
        // presenter must be created and attached before the first load.
        presenter = new RecordPresenter(mContext);
        presenter.attachView(this);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        lvRecord = (ListView) findView(R.id.lv_record);
        ivEmpty = (ImageView) findView(R.id.iv_empty);
    }

    @Override
    protected void initData() {
        // records, both adapters and lvRecord from initViews must exist before the first load.
        // That load asks for page 1 of 20 with the loading flag on.
        records = new ArrayList<Record>();
        consumeAdapter = new ConsumeRecordAdapter<>(this, records);
        benefitAdapter = new BenefitRecordAdapter<>(this, records, recordType);
        loadPage(1, 20, true);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Both handlers wait 1.5 s, then close the refresh or load-more indicator before
                // sending the request, so the indicator does not stay up while data loads.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Marks the next result as a replacement and re-enables load more, which
                        // an earlier end of data may have switched off.
                        isRefreshing = true;
                        refreshLayout.finishRefresh();
                        refreshLayout.setLoadmoreFinished(false);
                        loadPage(1, 20, false);
                    }
                }, 1500);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRefreshing = false;
                        refreshLayout.finishLoadmore();
                        // Another page is requested only while the last page number is below the
                        // value getPageSize returns. For example, after page 1 with a value of 3,
                        // page 2 is requested. Otherwise the user is told all data is loaded, and
                        // load more stays disabled until the next refresh.
                        if (pageData != null && pageData.getPage() < pageData.getPageSize()) {
                            loadPage(pageData == null ? 0 : pageData.getPage() + 1, 20, false);
                        } else {
                            ToastUtils.showShortToast("数据全部加载完毕");
                            refreshLayout.setLoadmoreFinished(true);
                        }
                    }
                }, 1500);
            }
        });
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
    public void showError(String msg) {
        showMsg(msg);
    }

    @Override
    public void showPageData(PageData<Record> pageData) {
        if (pageData != null) {
            this.pageData = pageData;
            if (isRefreshing) {
                records.clear();
            }
            List<Record> current = pageData.getItems();
            if (CollectionUtils.isNotEmpty(current)) {
                for (Record record : current) {
                    record.setBrand(virtualStore);
                }
                records.addAll(current);
            }
            // Visibility follows the whole accumulated list, not just this page, so an empty later
            // page keeps earlier rows shown.
            if (CollectionUtils.isNotEmpty(records)) {
                lvRecord.setVisibility(View.VISIBLE);
                ivEmpty.setVisibility(View.GONE);
            } else {
                lvRecord.setVisibility(View.GONE);
                ivEmpty.setVisibility(View.VISIBLE);
            }
            // Only the adapter for the current type is notified, matching the one loadPage put on
            // the list.
            if (recordType == 1) {
                consumeAdapter.notifyDataSetChanged();
            } else {
                benefitAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showEmpty() {
        // Clears the shared list and notifies the matching adapter only when the list holds
        // records, then always shows the empty image.
        if (CollectionUtils.isNotEmpty(records)) {
            records.clear();
            if (recordType == 1) {
                consumeAdapter.notifyDataSetChanged();
            } else {
                benefitAdapter.notifyDataSetChanged();
            }
        }
        lvRecord.setVisibility(View.GONE);
        ivEmpty.setVisibility(View.VISIBLE);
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
    public void showMessage(String msg) {
        showMsg(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter after the base teardown. The null check covers the
        // case where initViews never created the presenter.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    private void setupTitle() {
        // Each known type sets the title and whether records belong to a virtual store. The same
        // types must also be handled in loadPage, or loadPage takes its unknown-type branch.
        switch (recordType) {
            case 1:
                //门店消费
                virtualStore = false;
                mTitleBar.setTitle("惠买单消费");
                break;
            case 2:
                //快速收款
                virtualStore = false;
                mTitleBar.setTitle("快速收款");
                break;
            case 3:
                //充值
                virtualStore = false;
                mTitleBar.setTitle("充值");
                break;
            case 4:
                //会员升级
                virtualStore = false;
                mTitleBar.setTitle("会员升级");
                break;
            case 5:
                //抽奖购买
                virtualStore = false;
                mTitleBar.setTitle("抽奖购买");
                break;
            case 6:
                //商城购买
                virtualStore = false;
                mTitleBar.setTitle("商城购买");
                break;
            case 7:
                //打赏
                virtualStore = false;
                mTitleBar.setTitle("打赏");
                break;
            case 16:
                //虚拟店铺充值
                virtualStore = true;
                mTitleBar.setTitle("虚拟店充值");
                break;
            case 17:
                //虚拟店铺会员升级
                virtualStore = true;
                mTitleBar.setTitle("虚拟店会员升级");
                break;
            case 18:
                //虚拟店铺砍价购买
                virtualStore = true;
                mTitleBar.setTitle("虚拟店砍价购买");
                break;
            case 19:
                //虚拟店铺抽奖购买
                virtualStore = true;
                mTitleBar.setTitle("虚拟店抽奖购买");
                break;
            case 20:
                //虚拟店铺商城购买
                virtualStore = true;
                mTitleBar.setTitle("虚拟店商城购买");
                break;
            default:
                showError("该页面不存在");
                // Unknown type: shows an error and finishes the activity through ActivityStack.
                ActivityStack.getInstance().removeActivity(this);
                break;
        }
    }

    /**
     * Attaches the matching adapter before each request if it is not already on the list, so
     * showPageData notifies the adapter that is actually on the list.
     */
    private void loadPage(int page, int pageSize, boolean isLoading) {
        // Every case here mirrors a case in setupTitle. page, pageSize and isLoading pass
        // unchanged to the presenter method for that type.
        switch (recordType) {
            case 1:
                //门店消费
                if (lvRecord.getAdapter() != consumeAdapter) lvRecord.setAdapter(consumeAdapter);
                presenter.loadConsumeRecords(page, pageSize, isLoading);
                break;
            case 2:
                //快速收款
                if (lvRecord.getAdapter() != benefitAdapter) lvRecord.setAdapter(benefitAdapter);
                presenter.loadQuickPayRecords(page, pageSize, isLoading);
                break;
            case 3:
                //充值
                if (lvRecord.getAdapter() != benefitAdapter) lvRecord.setAdapter(benefitAdapter);
                presenter.loadRechargeRecords(page, pageSize, isLoading);
                break;
            case 4:
                //会员升级
                if (lvRecord.getAdapter() != benefitAdapter) lvRecord.setAdapter(benefitAdapter);
                presenter.loadMemberUpgradeRecords(page, pageSize, isLoading);
                break;
            case 5:
                //抽奖购买
                if (lvRecord.getAdapter() != benefitAdapter) lvRecord.setAdapter(benefitAdapter);
                presenter.loadLotteryRecords(page, pageSize, isLoading);
                break;
            case 6:
                //商城购买
                if (lvRecord.getAdapter() != benefitAdapter) lvRecord.setAdapter(benefitAdapter);
                presenter.loadMallRecords(page, pageSize, isLoading);
                break;
            case 7:
                //打赏
                if (lvRecord.getAdapter() != benefitAdapter) lvRecord.setAdapter(benefitAdapter);
                presenter.loadRewardRecords(page, pageSize, isLoading);
                break;
            case 16:
                //虚拟店铺充值
                if (lvRecord.getAdapter() != benefitAdapter) lvRecord.setAdapter(benefitAdapter);
                presenter.loadVirtualRechargeRecords(page, pageSize, isLoading);
                break;
            case 17:
                //虚拟店铺会员升级
                if (lvRecord.getAdapter() != benefitAdapter) lvRecord.setAdapter(benefitAdapter);
                presenter.loadVirtualMemberUpgradeRecords(page, pageSize, isLoading);
                break;
            case 18:
                //虚拟店铺砍价购买
                if (lvRecord.getAdapter() != benefitAdapter) lvRecord.setAdapter(benefitAdapter);
                presenter.loadVirtualBargainRecords(page, pageSize, isLoading);
                break;
            case 19:
                //虚拟店铺抽奖购买
                if (lvRecord.getAdapter() != benefitAdapter) lvRecord.setAdapter(benefitAdapter);
                presenter.loadVirtualLotteryRecords(page, pageSize, isLoading);
                break;
            case 20:
                //虚拟店铺商城购买
                if (lvRecord.getAdapter() != benefitAdapter) lvRecord.setAdapter(benefitAdapter);
                presenter.loadVirtualMallRecords(page, pageSize, isLoading);
                break;
            // Reached for an unknown type, including -1 and 0. It shows the same error and makes
            // the same ActivityStack removal as setupTitle.
            default:
                showError("该页面不存在");
                ActivityStack.getInstance().removeActivity(this);
                break;
        }
    }
}
