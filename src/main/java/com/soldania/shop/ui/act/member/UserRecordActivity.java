/*
 * Shows one paged list of a customer's records (consume, point, charge or upgrade), chosen by the
 * integer intentType in the launch intent. getTitleText reads the intent extras, and initViews
 * builds all four lists and adapters but attaches only the one that matches intentType.
 * loadRecords forwards page requests to UserRecordPresenter, which answers through the
 * show…Records, on…Empty and …Error callbacks. Pull-to-refresh and load-more share the isRefresh
 * flag and the last PageData to decide whether a result replaces the list or extends it. Refund
 * clicks fetch data through the presenter and open RefundActivity, and a later refund-success
 * event updates the matching row.
 */
package com.soldania.shop.ui.act.member;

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

import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.listener.OnItemClickListener2;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.RefundResult;
import com.soldania.shop.models.entity.UserChargeRecordResult;
import com.soldania.shop.models.entity.UserPointRecordResult;
import com.soldania.shop.models.entity.UserRecordResult;
import com.soldania.shop.models.entity.UserUpgradeRecordResult;
import com.soldania.shop.models.event.EvenRefundSuccess;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.ui.act.record.RefundActivity;
import com.soldania.shop.ui.adapter.recyclerview.UserChargeRecordAdapter;
import com.soldania.shop.ui.adapter.recyclerview.UserPointRecordAdapter;
import com.soldania.shop.ui.adapter.recyclerview.UserRecordAdapter;
import com.soldania.shop.ui.adapter.recyclerview.UserUpgradeRecordAdapter;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both adapter refund callbacks itself; onRefund treats its position as an index into
 * userRecords, and onChargeRefund treats its position as an index into chargeRecords.
 */
public class UserRecordActivity extends BaseOrderTipActivity implements UserRecordView,
        OnItemClickListener2, UserRecordAdapter.OnRefundClick,UserChargeRecordAdapter.OnRefundChargeClick {

    /**
     * Bound by UserRecordActivity_ViewBinding. mLlNetworkNo, with mTvErrorMsg and mBtnReload
     * inside it, is the error panel, and mIvEmpty is the empty state.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_user_record)
    RecyclerView mRvUserRecord;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    @BindView(R.id.ll_network_no)
    LinearLayout mLlNetworkNo;
    @BindView(R.id.tv_error_msg)
    TextView mTvErrorMsg;
    @BindView(R.id.btn_reload)
    Button mBtnReload;

    /**
     * Created only in initListeners, and loadRecords and both refund clicks dereference it, so
     * they need initListeners to have run first.
     */
    private UserRecordPresenter presenter;
    /**
     * Each list is assigned once in initViews and handed to its adapter, then mutated in place and
     * notified, so the adapter always sees the same instance.
     */
    private List<UserPointRecordResult> pointRecords;
    private List<UserRecordResult> userRecords;
    private List<UserUpgradeRecordResult> upgradeRecords;
    private List<UserChargeRecordResult> chargeRecords;
    /**
     * True makes the next show…Records call clear its list before appending (refresh, reload).
     * False makes it append (load more, and the first load into an empty list).
     */
    private boolean isRefresh;
    /**
     * The last non-null page received for any record type; load-more reads its page and pageSize
     * to choose the next request.
     */
    private PageData pageData;
    /**
     * Assigned only in getTitleText from the intent extras.
     */
    private String userId,memberCardNo;
    private UserRecordAdapter userRecordAdapter;
    private UserPointRecordAdapter pointRecordAdapter;
    private UserUpgradeRecordAdapter upgradeRecordAdapter;
    private UserChargeRecordAdapter chargeRecordAdapter;
    /**
     * 16 is consume, 17 point, 18 charge and 19 upgrade, matching the presenter calls in
     * loadRecords; it is -1 when the extra is missing.
     */
    private int intentType;
    /**
     * Position of the last row whose refund was requested, written into the log line.
     */
    private int position;
    /**
     * 16 after a consume-record refund click, 17 after a charge-record one; it selects how
     * onEventRefundSuccess updates a list. It stays 0 until a click, and with 0 the event matches
     * no case and changes nothing.
     */
    private int refundType;

    /**
     * The extra keys written here must match the ones getTitleText reads back.
     */
    public static Intent newIntent(Context context, String userId,String memberCardNo,int intentType) {
        Intent intent = new Intent(context, UserRecordActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("memberCardNo", memberCardNo);
        intent.putExtra("intentType", intentType);
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_user_record;
    }

    @Override
    protected void initViews() {
        // All four adapters are built whatever the type, so every callback can notify its adapter
        // without a null check.
        userRecords = new ArrayList<>();
        // memberCardNo is handed to the adapter here, so it holds a value only if getTitleText has
        // already run.
        userRecordAdapter = new UserRecordAdapter(context,memberCardNo, userRecords,this);
        pointRecords = new ArrayList<>();
        pointRecordAdapter = new UserPointRecordAdapter(context, pointRecords);
        upgradeRecords = new ArrayList<>();
        upgradeRecordAdapter = new UserUpgradeRecordAdapter(context, upgradeRecords);
        chargeRecords = new ArrayList<>();
        chargeRecordAdapter = new UserChargeRecordAdapter(context, chargeRecords,this,memberCardNo);
        //按照不同的记录类型加载不同的ItemView
        if(intentType == 17)
        {
            mRvUserRecord.setLayoutManager(new LinearLayoutManager(context));
            mRvUserRecord.setAdapter(pointRecordAdapter);
        }
        else if(intentType == 19)
        {
            mRvUserRecord.setLayoutManager(new LinearLayoutManager(context));
            mRvUserRecord.setAdapter(upgradeRecordAdapter);
        }
        else if(intentType == 18)
        {
            mRvUserRecord.setLayoutManager(new LinearLayoutManager(context));
            mRvUserRecord.setAdapter(chargeRecordAdapter);
        }
        else
        {
            // Any other type, including 16 and the -1 default, shows consume records, and this is
            // the only branch that wires item clicks.
            mRvUserRecord.setLayoutManager(new LinearLayoutManager(context));
            mRvUserRecord.setAdapter(userRecordAdapter);
            userRecordAdapter.setOnItemClickListener(this);
        }
        // First page of 20 with isStart true; isRefresh is still false, so this page is appended
        // to the empty list.
        loadRecords(1, 20, true);
    }
    @Override
    protected void initListeners() {
        // The view is attached right after construction so the presenter's callbacks have a
        // target.
        presenter = new UserRecordPresenter(context);
        presenter.setView(this);
    }

    @Override
    protected void onAfterCreate() {
        mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(final com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // The work runs 1500 ms later on the layout; it finishes the refresh indicator,
                // then reloads page 1 without the initial-load flag.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRefresh = true;
                        refreshLayout.finishRefresh();
                        // Turns load-more back on, since the load-more branch turns it off after
                        // the last page.
                        refreshLayout.setLoadmoreFinished(false);
                        loadRecords(1, 20, false);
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
                        isRefresh = false;
                        refreshLayout.finishLoadmore();
                        // Asks for the page after the stored one only while page is below
                        // pageSize. With page 2 and pageSize 5, page 3 is requested; with page 5
                        // and pageSize 5, the toast shows and further load-more is disabled. With
                        // no page stored yet it also stops.
                        if (pageData != null && pageData.getPage() < pageData.getPageSize()) {
                            int pageNumber = pageData == null ? 0 : pageData.getPage() + 1;
                            loadRecords(pageNumber, 20, false);
                        } else {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.setLoadmoreFinished(true);
                        }
                    }
                }, 1500);
            }
        });

        mBtnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload restarts from page 1 and replaces whatever the list held.
                isRefresh = true;
                loadRecords(1, 20, true);
            }
        });
    }

    /**
     * There is no default branch, so an unknown type such as -1 sends no request and the screen
     * keeps its initial state.
     */
    private void loadRecords(int page, int pageSize, boolean isStart) {
        switch (intentType) {
            case 17:
                presenter.loadPointRecords( page, pageSize, userId,isStart);
                break;
            case 18:
                presenter.loadChargeRecords( page, pageSize, userId,isStart);
                break;
            case 19:
                presenter.loadUpgradeRecords( page, pageSize, userId,isStart);
                break;
            case 16:
                presenter.loadConsumeRecords( page, pageSize, userId,isStart);
                break;
        }
    }

    @Override
    public void showConsumeRecords(PageData<UserRecordResult> pageData) {
        // Any response hides the error panel. A null page shows the empty image but leaves the
        // list and the stored pageData as they were.
        mLlNetworkNo.setVisibility(View.GONE);
        if (pageData == null){
            mRvUserRecord.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
        }else{
            // Stored before the list update so that the next load-more counts from this page.
            this.pageData = pageData;
            if (isRefresh) {
                userRecords.clear();
            }
            List<UserRecordResult> newUserRecordResults = this.pageData.getItems();
            if (CollectionUtils.isNotEmpty(newUserRecordResults)) {
                userRecords.addAll(newUserRecordResults);
            }
            // Visibility follows the accumulated list, not the new page, so an empty later page
            // keeps earlier rows on screen.
            if (CollectionUtils.isNotEmpty(userRecords)) {
                mRvUserRecord.setVisibility(View.VISIBLE);
                mIvEmpty.setVisibility(View.GONE);
            } else {
                mRvUserRecord.setVisibility(View.GONE);
                mIvEmpty.setVisibility(View.VISIBLE);
            }
            userRecordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showChargeRecords(PageData<UserChargeRecordResult> pageData) {
        // Same flow as showConsumeRecords, applied to chargeRecords and its adapter.
        mLlNetworkNo.setVisibility(View.GONE);
        if (pageData == null){
            mRvUserRecord.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
        }else{
            this.pageData = pageData;
            if (isRefresh) {
                chargeRecords.clear();
            }
            List<UserChargeRecordResult> newUserChargeRecordResults = this.pageData.getItems();
            if (CollectionUtils.isNotEmpty(newUserChargeRecordResults)) {
                chargeRecords.addAll(newUserChargeRecordResults);
            }
            if (CollectionUtils.isNotEmpty(chargeRecords)) {
                mRvUserRecord.setVisibility(View.VISIBLE);
                mIvEmpty.setVisibility(View.GONE);
            } else {
                mRvUserRecord.setVisibility(View.GONE);
                mIvEmpty.setVisibility(View.VISIBLE);
            }
            chargeRecordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showUpgradeRecords(PageData<UserUpgradeRecordResult> pageData) {
        // Same flow as showConsumeRecords, applied to upgradeRecords and its adapter.
        mLlNetworkNo.setVisibility(View.GONE);
        if (pageData == null){
            mRvUserRecord.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
        }else{
            this.pageData = pageData;
            if (isRefresh) {
                upgradeRecords.clear();
            }
            List<UserUpgradeRecordResult> newUserUpgradeRecordResults = this.pageData.getItems();
            if (CollectionUtils.isNotEmpty(newUserUpgradeRecordResults)) {
                upgradeRecords.addAll(newUserUpgradeRecordResults);
            }
            if (CollectionUtils.isNotEmpty(upgradeRecords)) {
                mRvUserRecord.setVisibility(View.VISIBLE);
                mIvEmpty.setVisibility(View.GONE);
            } else {
                mRvUserRecord.setVisibility(View.GONE);
                mIvEmpty.setVisibility(View.VISIBLE);
            }
            upgradeRecordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showPointRecords(PageData<UserPointRecordResult> pageData) {
        // Same flow as showConsumeRecords, applied to pointRecords and its adapter.
        mLlNetworkNo.setVisibility(View.GONE);
        if (pageData == null){
            mRvUserRecord.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
        }else{
            this.pageData = pageData;
            if (isRefresh) {
                pointRecords.clear();
            }
            List<UserPointRecordResult> newUserPointRecordResults = this.pageData.getItems();
            if (CollectionUtils.isNotEmpty(newUserPointRecordResults)) {
                pointRecords.addAll(newUserPointRecordResults);
            }
            if (CollectionUtils.isNotEmpty(pointRecords)) {
                mRvUserRecord.setVisibility(View.VISIBLE);
                mIvEmpty.setVisibility(View.GONE);
            } else {
                mRvUserRecord.setVisibility(View.GONE);
                mIvEmpty.setVisibility(View.VISIBLE);
            }
            pointRecordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConsumeRecordEmpty() {
        // Clears and notifies only when rows exist, then shows the empty state and hides the error
        // panel.
        if (CollectionUtils.isNotEmpty(userRecords)) {
            userRecords.clear();
            userRecordAdapter.notifyDataSetChanged();
        }
        mLlNetworkNo.setVisibility(View.GONE);
        mRvUserRecord.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onChargeRecordEmpty() {
        // Same as onConsumeRecordEmpty, for charge records.
        if (CollectionUtils.isNotEmpty(chargeRecords)) {
            chargeRecords.clear();
            chargeRecordAdapter.notifyDataSetChanged();
        }
        mLlNetworkNo.setVisibility(View.GONE);
        mRvUserRecord.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUpgradeRecordEmpty() {
        // Same as onConsumeRecordEmpty, for upgrade records.
        if (CollectionUtils.isNotEmpty(upgradeRecords)) {
            upgradeRecords.clear();
            upgradeRecordAdapter.notifyDataSetChanged();
        }
        mLlNetworkNo.setVisibility(View.GONE);
        mRvUserRecord.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPointRecordEmpty() {
        // Same as onConsumeRecordEmpty, for point records.
        if (CollectionUtils.isNotEmpty(pointRecords)) {
            pointRecords.clear();
            pointRecordAdapter.notifyDataSetChanged();
        }
        mLlNetworkNo.setVisibility(View.GONE);
        mRvUserRecord.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showConsumeRecordError(String toastMessage) {
        // The message appears both as a toast and in the error panel, with list and empty image
        // hidden; the panel's reload button restarts from page 1.
        showMsg(toastMessage);
        mTvErrorMsg.setText(toastMessage);
        mLlNetworkNo.setVisibility(View.VISIBLE);
        mRvUserRecord.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.GONE);
    }

    @Override
    public void showChargeRecordError(String toastMessage) {
        // Same error display as showConsumeRecordError.
        showMsg(toastMessage);
        mTvErrorMsg.setText(toastMessage);
        mLlNetworkNo.setVisibility(View.VISIBLE);
        mRvUserRecord.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.GONE);
    }

    @Override
    public void showUpgradeRecordError(String toastMessage) {
        // Same error display as showConsumeRecordError.
        showMsg(toastMessage);
        mTvErrorMsg.setText(toastMessage);
        mLlNetworkNo.setVisibility(View.VISIBLE);
        mRvUserRecord.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.GONE);
    }

    @Override
    public void showPointRecordError(String toastMessage) {
        // Same error display as showConsumeRecordError.
        showMsg(toastMessage);
        mTvErrorMsg.setText(toastMessage);
        mLlNetworkNo.setVisibility(View.VISIBLE);
        mRvUserRecord.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.GONE);
    }

    @Override
    public void showRefund(RefundResult refundResult) {
        // A null result shows a short message and does not open the refund screen.
        if(refundResult == null)
        {
            showMsg("refundResult == null");
            return;
        }
        String category = refundResult.getCategory();
        // The result's category is passed to RefundActivity together with the result itself.
        startActivity(RefundActivity.newIntent(context,category,refundResult));
    }

    @Override
    public void showRefundError(String toastMessage) {
        // Refund failures appear in a tip dialog rather than a toast.
        showTipDialog(toastMessage);
    }

    @Override
    public void loadMandatoryUpdate(String msg) {
        // The message text is not used; only the event is posted on the shared bus.
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public String getTitleText() {
        // Besides the title, this reads all three intent extras into fields. It is the only place
        // intentType, userId and memberCardNo are set, so initViews and loadRecords depend on it
        // having run; any type outside 16 to 19 gets the generic title.
        String title;
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        memberCardNo = intent.getStringExtra("memberCardNo");
        intentType = intent.getIntExtra("intentType", -1);
        switch (intentType) {
            case 17:
                title = "顾客积分记录";
                break;
            case 18:
                title = "顾客充值记录";
                break;
            case 19:
                title = "顾客升级记录";
                break;
            case 16:
                title = "顾客消费记录";
                break;
            default:
                title = "顾客其他记录";
                break;
        }
        return title;
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onRefund(View view, int position) {
        // Remembered so that the later refund-success event updates consume records rather than
        // charge records.
        refundType = 16;
        this.position = position;
        // The position indexes userRecords directly, and a null entry stops with a message before
        // any request.
        UserRecordResult result = userRecords.get(position);
        if(result == null)
        {
            showMsg("userRecordResult == null");
            return;
        }
        String orderNo = result.getOrderId();
        LogUtil.logMessage(String.format("position(%d),orderNo(%s)", this.position, orderNo));
        // The answer arrives through showRefund, showRefundNotFound, showRefundDataError or
        // showRefundError.
        presenter.loadRefundData(orderNo);
    }

    @Override
    public void showRefundNotFound(String message) {
        // An empty message falls back to a fixed text.
        showTipDialog(StringUtils.isEmpty(message) ? "获取退款数据失败" : message);
    }

    @Override
    public void showRefundDataError(String message) {
        // Same fallback as showRefundNotFound.
        showTipDialog(StringUtils.isEmpty(message) ? "获取退款数据失败" : message);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a teardown in which initListeners never created the presenter.
        if (null != presenter) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it changes lists and notifies adapters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefundSuccess(EvenRefundSuccess event)
    {
        // Branches on the type of the last refund click, not on anything carried by the event.
        switch (refundType)
        {
            case 16:
                if(CollectionUtils.isNotEmpty(userRecords))
                {
                    for (UserRecordResult userRecordResult:userRecords) {
                        if(userRecordResult == null)
                        {
                            continue;
                        }
                        String orderId = userRecordResult.getOrderId();
                        // Matches by order id; because of the break, only the first matching row
                        // is changed.
                        if(StringUtils.isNotEmpty(orderId) && orderId.equals(event.getOrderId()))
                        {
                            // The consume record stays in the list with its state set to "1000",
                            // and the adapter redraws it.
                            userRecordResult.setState("1000");
                            userRecordAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
            case 17:
                if(CollectionUtils.isNotEmpty(chargeRecords))
                {
                    for (UserChargeRecordResult chargeRecordResult:chargeRecords) {
                        if(chargeRecordResult == null)
                        {
                            continue;
                        }
                        String orderId = chargeRecordResult.getOrderId();
                        if(StringUtils.isNotEmpty(orderId) && orderId.equals(event.getOrderId()))
                        {
                            // Charge records are removed outright. The break right after is needed
                            // because continuing a for-each over the ArrayList after remove can
                            // throw ConcurrentModificationException.
                            chargeRecords.remove(chargeRecordResult);
                            chargeRecordAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onChargeRefund(View view, int position) {
        // Type 17 makes the success event remove the charge row; the position indexes
        // chargeRecords.
        refundType = 17;
        this.position = position;
        UserChargeRecordResult chargeRecordResult = chargeRecords.get(position);
        if(chargeRecordResult == null)
        {
            showMsg("userChargeRecordResult == null");
            return;
        }
        String orderNo = chargeRecordResult.getOrderId();
        LogUtil.logMessage(String.format("position(%d),orderNo(%s)", this.position, orderNo));
        // The answer comes back through the same refund callbacks as onRefund.
        presenter.loadRefundData(orderNo);
    }
}
