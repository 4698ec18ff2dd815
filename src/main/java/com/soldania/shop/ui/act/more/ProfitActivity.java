/*
 * Shows the user's profit balance and a paged list of profit records. Both are fetched through a
 * ProfitsPresenterImpl, which reports back through the ProfitView methods here. initViews uses the
 * presenter that initListeners creates, so initListeners must run first. Pull-to-refresh and the
 * reload button set refreshing so the next page-1 result replaces the list. Load-more clears it so
 * results are appended. showProfitsRecords reads that flag and stores pageData, which load-more
 * consults. EventBus events update the card number or reload the balance after a withdrawal.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.listener.OnItemClickListener2;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.ProfitResult;
import com.soldania.shop.models.entity.ProfitsRecordResult;
import com.soldania.shop.models.event.EvenExtractSuccess;
import com.soldania.shop.models.event.EvenSubmitWalletSuccess;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.ui.adapter.recyclerview.ProfitsRecordAdapter;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfitActivity extends BaseOrderTipActivity implements ProfitView, OnItemClickListener2 {
    @BindView(R.id.tv_profit_amount)
    TextView mTvProfitAmount;
    @BindView(R.id.tv_profit)
    TextView mTvProfit;
    @BindView(R.id.tv_total_profit)
    TextView mTvTotalProfit;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_profits_record)
    RecyclerView mRvProfitsRecord;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    @BindView(R.id.ll_network_no)
    LinearLayout mLlNetworkNo;
    @BindView(R.id.tv_error_msg)
    TextView mTvErrorMsg;
    @BindView(R.id.btn_reload)
    Button mBtnReload;

    private List<ProfitsRecordResult> records;
    private ProfitsRecordAdapter adapter;
    /**
     * When true, the next showProfitsRecords empties records before adding the new page; when
     * false, pages accumulate.
     */
    private boolean refreshing;
    /**
     * Metadata of the last page received. It stays null until a non-null page arrives, and
     * load-more treats null as nothing more to load.
     */
    private PageData pageData;
    /**
     * Together with usableAmount, this is handed to ExtractActivity by doProfits. Both stay null
     * until showProfit succeeds, though cardNo can also come from a wallet event.
     */
    private String cardNo;
    private String usableAmount;
    private ProfitsPresenterImpl presenter;

    @Override
    public void showProfit(ProfitResult result) {
        if (result == null) {
            LogUtil.logMessage("ProfitActivity", "loadProfitsSuccess", "profitResult==null");
            return;
        }
        // Kept in fields rather than read from the views, because doProfits needs the raw values,
        // not the formatted text.
        cardNo = result.getCardNo();
        usableAmount = result.getUsable();
        String totalAmount = result.getTotal();
        if (StringUtils.isNotBlank(usableAmount)) {
            mTvProfitAmount.setText(NumberUtils.formatStringAsTwoDecimals(usableAmount));
        } else {
            mTvProfitAmount.setText("0.00");
        }
        if (StringUtils.isNotBlank(totalAmount)) {
            // The total always carries the same suffix text, in both this branch and the blank
            // fallback.
            mTvTotalProfit.setText(NumberUtils.formatStringAsTwoDecimals(totalAmount) + "(已扣除20%手续费)");
        } else {
            mTvTotalProfit.setText("0.00(已扣除20%手续费)");
        }
    }

    @Override
    public void showProfitFail(String message) {
        mTvProfitAmount.setText("0.00");
        mTvTotalProfit.setText("0.00(已扣除20%手续费)");
    }

    @Override
    public void onRecordEmpty() {
        // Removes stale rows so an earlier page does not linger behind the empty image.
        if (CollectionUtils.isNotEmpty(records)) {
            records.clear();
            adapter.notifyDataSetChanged();
        }
        // Hides the error panel in case a previous failure left it visible.
        mLlNetworkNo.setVisibility(View.GONE);
        mRvProfitsRecord.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProfitEmpty() {
        mTvProfitAmount.setText("0.00");
        mTvTotalProfit.setText("0.00(已扣除20%手续费)");
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, ProfitActivity.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_profit;
    }

    @Override
    public String getTitleText() {
        return "我的奖金";
    }

    @Override
    protected void initViews() {
        records = new ArrayList<>();
        adapter = new ProfitsRecordAdapter(context, records);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRvProfitsRecord.setLayoutManager(layoutManager);
        mRvProfitsRecord.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Balance and records are requested separately, and each answers through its own callback.
        presenter.loadProfits();
        loadPage(1, 20);
    }

    @Override
    protected void initListeners() {
        presenter = new ProfitsPresenterImpl(context);
        presenter.attachView(this);
    }

    @Override
    protected void onAfterCreate() {
        mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // The work is delayed by 1500 ms on the layout's handler before the refresh
                // indicator is closed and data is requested.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = true;
                        refreshLayout.finishRefresh();
                        // Re-enables load-more, which the else branch below disables once all data
                        // is loaded.
                        refreshLayout.setLoadmoreFinished(false);
                        presenter.loadProfits();
                        loadPage(1, 20);
                    }
                }, 1500);
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared so the incoming page is appended to the existing records.
                        refreshing = false;
                        refreshLayout.finishLoadmore();
                        if (pageData != null && pageData.getPage() < pageData.getPageSize()) {
                            loadPage(pageData != null ? pageData.getPage() + 1 : 0, 20);
                        } else {
                            ToastUtils.showShortToast("数据全部加载完毕");
                            // Stops further load-more triggers until a refresh resets it.
                            refreshLayout.setLoadmoreFinished(true);
                        }
                    }
                }, 1500);
            }
        });
        mBtnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set so the retried page 1 replaces whatever the list held before the failure.
                refreshing = true;
                presenter.loadProfits();
                loadPage(1, 20);
            }
        });
    }

    @OnClick(R.id.tv_profit)
    public void doProfits(View view) {
        // Passes whatever cardNo and usableAmount currently hold, possibly null if the balance has
        // not loaded yet.
        startActivity(ExtractActivity.newIntent(context, cardNo, usableAmount));
    }

    @Override
    public void showProfitsRecords(PageData<ProfitsRecordResult> pageData) {
        // Any earlier error panel is hidden first, before both the null and the data path.
        mLlNetworkNo.setVisibility(View.GONE);
        if (pageData == null) {
            mRvProfitsRecord.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        // Stored before the merge so load-more can work out the next page number from it.
        this.pageData = pageData;
        // Example: with 20 rows shown, a refresh returning 20 items leaves 20, while a load-more
        // returning 20 leaves 40.
        if (refreshing) {
            records.clear();
        }
        List<ProfitsRecordResult> recordResults = this.pageData.getItems();
        if (CollectionUtils.isNotEmpty(recordResults)) {
            records.addAll(recordResults);
        }
        // Visibility is decided from the merged list, not from this page alone, so an empty
        // follow-up page keeps the existing rows visible.
        if (CollectionUtils.isNotEmpty(records)) {
            mRvProfitsRecord.setVisibility(View.VISIBLE);
            mIvEmpty.setVisibility(View.GONE);
        } else {
            mRvProfitsRecord.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    private void loadPage(int page, int pageSize) {
        presenter.loadProfitsRecord(page, pageSize);
    }

    @Override
    public void onItemClick(View v, int position) {
        ProfitsRecordResult profitsRecord = records.get(position);
        if (profitsRecord == null) {
            return;
        }
    }

    @Override
    public void showRecordFail(String message) {
        mTvErrorMsg.setText(message);
        mLlNetworkNo.setVisibility(View.VISIBLE);
        mRvProfitsRecord.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.GONE);
    }

    @Override
    public void loadMandatoryUpdate(String version) {
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    protected void onDestroy() {
        // presenter is only created in initListeners, so it may still be null here.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenSubmitWalletSuccess(EvenSubmitWalletSuccess event) {
        if (event != null) {
            // Updates the card number that the next doProfits will pass on.
            cardNo = event.getCardNo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventExtractSuccess(EvenExtractSuccess event) {
        // Reloads only the balance; the record list is left as it is.
        presenter.loadProfits();
    }
}
