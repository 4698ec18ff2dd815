/*
 * Shows one paged list of shop records, chosen by the integer passed as the "index" extra, and
 * routes each row action to a presenter whose callbacks come back into this activity. The index
 * sets the title and the brand flag, picks one of four adapters, and decides which presenter
 * request loadPage sends. Indexes 24, 25 and 32 fill their own flat lists, while the other handled
 * indexes go through loadRecordSuccess, which flattens date groups into header and detail rows for
 * RecordAdapter. Pull-to-refresh, load-more and the reload button all call loadPage, and the
 * shared refreshing flag and currentPageData tell the success callbacks whether to replace or
 * append. Row taps start refund, reprint, card-task, member, cashier-mark and take-out print
 * requests, and refund success events from the event bus update the matching row's state.
 */
package com.soldania.shop.ui.act.record;

import android.content.ActivityNotFoundException;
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
import com.soldania.shop.cmpp.manager.PayResultParser;
import com.soldania.shop.cmpp.manager.PrintIntentProvider;
import com.soldania.shop.cmpp.manager.PrintProviderSelector;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.listener.OnItemClickListener2;
import com.soldania.shop.models.entity.CardRefundData;
import com.soldania.shop.models.entity.MemberResult;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.Record;
import com.soldania.shop.models.entity.RecordData;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.entity.RefundResult;
import com.soldania.shop.models.entity.SalerResult;
import com.soldania.shop.models.entity.TakeOutResult;
import com.soldania.shop.models.entity.UesdCouponResult;
import com.soldania.shop.models.entity.UesdSalerRecordResult;
import com.soldania.shop.models.event.EvenRefundSuccess;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.models.print.LineCell;
import com.soldania.shop.print.PrintController;
import com.soldania.shop.ui.act.member.MemberInfoActivityV2;
import com.soldania.shop.ui.act.member.SalerImgActivity;
import com.soldania.shop.ui.adapter.recyclerview.RecordAdapter;
import com.soldania.shop.ui.adapter.recyclerview.TakeOutRecordAdapter;
import com.soldania.shop.ui.adapter.recyclerview.UsedCouponRecordAdapter;
import com.soldania.shop.ui.adapter.recyclerview.UsedSalerCardRecordAdapter;
import com.soldania.shop.ui.widget.dialog.DialogCommon;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for both presenters: RecordView callbacks carry record pages and per-row
 * results, MemberView callbacks carry member lookups, and this activity is also handed to
 * RecordAdapter as its OnRefundClick listener.
 */
public class RecordActivity extends BaseOrderTipActivity implements RecordView,
        MemberView, RecordAdapter.OnRefundClick {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_record)
    RecyclerView mRvRecord;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    @BindView(R.id.ll_network_no)
    LinearLayout mLlNetworkNo;
    @BindView(R.id.btn_reload)
    Button mBtnReload;

    /**
     * Created and attached in initListeners and detached in onDestroy; loadPage and the row
     * actions send their requests through it.
     */
    private RecordDataPresenter2 recordPresenter;//记录数据presenter
    private SearchMemberPresenter memberPresenter;//会员数据presenter

    /**
     * Built in initListeners; its left button only dismisses it, while its right button dismisses
     * it and also finishes this activity.
     */
    private DialogCommon confirmDialog;

    /**
     * Every date group received so far, across all loaded pages. loadRecordSuccess appends to it
     * and rebuilds recordDataList from all of it on each page.
     */
    private List<Record> recordList;
    /**
     * Flat rows shown by recordAdapter: one header row per distinct sequence, followed by detail
     * rows. Positions passed to the row callbacks below index into this list.
     */
    private List<RecordData> recordDataList;
    private RecordAdapter recordAdapter;//购买、消费、升级记录数据adapter

    private List<UesdCouponResult> couponList;
    private UsedCouponRecordAdapter couponAdapter;//核销列表adapter

    private List<UesdSalerRecordResult> salerList;
    private UsedSalerCardRecordAdapter salerAdapter;//探店卡使用记录adapter

    private List<TakeOutResult> takeOutList;
    private TakeOutRecordAdapter takeOutAdapter;//外卖记录列表adapter

    /**
     * Read from the "index" extra in initListeners, with -1 when the extra is absent; -1 and any
     * other unlisted value land in the default branch of initTitleLayout and loadPage.
     */
    private int index;
    /**
     * True only for indexes 33 to 37. It is copied onto every Record and every detail row in
     * loadRecordSuccess.
     */
    private boolean brand;
    /**
     * Set by onRefund to the tapped row position before the refund data request is sent.
     */
    private int refundPosition;
    /**
     * Position of the row whose cashier mark was last tapped. loadUpdateCashierSuccess flips the row at this
     * position, so recordDataList must not be rebuilt between the tap and that callback.
     */
    private int clickedPosition;
    /**
     * Last page returned by any of the load*Success methods. The load-more gesture reads it to pick
     * the next page number. All list kinds share it, which works because one activity only ever
     * shows one kind.
     */
    private PageData currentPageData;
    /**
     * True after a pull-to-refresh and false after a load-more. The load*Success methods clear their
     * list before adding new items only while it is true, so load-more appends. The first load
     * leaves it as it was, and the reload button sets it.
     */
    private boolean refreshing;

    /**
     * The index stored here is what initListeners reads back, so it needs to be one of the values
     * handled in initTitleLayout and loadPage.
     */
    public static Intent newIntent(Context context, int index) {
        Intent newIntent = new Intent(context, RecordActivity.class);
        newIntent.putExtra("index", index);
        return newIntent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_record;
    }

    @Override
    protected void initViews() {
        recordList = new ArrayList<>();
        recordDataList = new ArrayList<>();

        couponList = new ArrayList<>();
        salerList = new ArrayList<>();
        takeOutList = new ArrayList<>();

        couponAdapter = new UsedCouponRecordAdapter(context, couponList);
        salerAdapter = new UsedSalerCardRecordAdapter(context, salerList);
        // The print button of a take-out row asks for that order's detail. The result comes back
        // through loadTakeoutDetailSuccess, which prints it.
        takeOutAdapter = new TakeOutRecordAdapter(context, takeOutList, new TakeOutRecordAdapter.IPrint() {
            @Override
            public void onPrint(String takeOutId) {
                recordPresenter.loadTakeoutDetail(takeOutId);
            }
        });

        recordAdapter = new RecordAdapter(recordDataList, context, index, RecordActivity.this);
        // Indexes 24, 25 and 32 get their flat adapters; every other index, including values that
        // hit the default branch of loadPage, uses recordAdapter.
        if (25 == index) {
            mRvRecord.setLayoutManager(new LinearLayoutManager(context));
            mRvRecord.setAdapter(salerAdapter);
        } else if (24 == index) {
            mRvRecord.setLayoutManager(new LinearLayoutManager(context));
            mRvRecord.setAdapter(couponAdapter);
        } else if (32 == index) {
            mRvRecord.setLayoutManager(new LinearLayoutManager(context));
            mRvRecord.setAdapter(takeOutAdapter);
        } else {
            mRvRecord.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            mRvRecord.setAdapter(recordAdapter);
        }

        // The first load shows the progress indicator and leaves refreshing at its default false,
        // so items are simply added to the still empty lists.
        loadPage(1, 20, true);
    }

    @Override
    protected void initListeners() {
        //1.初始化Activity传递的参数
        Intent intent = getIntent();
        if (intent != null) {
            index = intent.getIntExtra("index", -1);
            // initTitleLayout is called only when an intent exists; besides the title it sets
            // brand, which loadRecordSuccess copies onto the rows.
            initTitleLayout();
        }

        //2.数据
        recordPresenter = new RecordDataPresenter2(context);
        recordPresenter.attachView(this);

        memberPresenter = new SearchMemberPresenter(context);
        memberPresenter.setView(this);

        //3.提示对话框
        confirmDialog = new DialogCommon(context,
                "提示",
                "该订单由消费衍生而来，不允许单独发起退款，请前往消费记录中进行退款操作？",
                "暂不退款",
                "前往消费订单退款");
        confirmDialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_left:
                        confirmDialog.dismiss();
                        break;
                    case R.id.btn_right:
                        confirmDialog.dismiss();
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    protected void onAfterCreate() {
        takeOutAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position) {
                // position indexes takeOutList, the list shown by takeOutAdapter; a null item
                // shows a message and nothing is opened.
                TakeOutResult takeOutResult = takeOutList.get(position);
                if (takeOutResult == null) {
                    showMsg("takeOutResult is null");
                    return;
                }
                String takeOutId = takeOutResult.getId();
                startActivity(TakeOutDetailActivity.createIntent(context, takeOutId));
            }
        });

        // Works like an accordion keyed by order number: every row whose number equals the tapped
        // row's number flips its open state, and all other rows close. For example, with rows
        // numbered A, B, A and all closed, tapping row 0 opens rows 0 and 2 and leaves row 1
        // closed; tapping it again closes both. If the tapped row's number is blank, every row is
        // closed.
        recordAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position) {
                RecordData recordData = recordDataList.get(position);

                if (recordData == null) {
                    return;
                }

                String no = recordData.getNo();

                for (int i = 0; i < recordDataList.size(); i++) {
                    RecordData row = recordDataList.get(i);
                    if (row == null) {
                        continue;
                    }

                    if (StringUtils.isNotBlank(no) && no.equals(row.getNo())) {
                        row.setOpen(!row.isOpen());//改变展开关闭状态
                    } else {
                        row.setOpen(false);
                    }
                }

                // A full redraw is used because any number of rows may have changed open state in
                // the loop above.
                recordAdapter.notifyDataSetChanged();
            }
        });

        // After a 1.5 second delay, refreshing is set before loadPage so the success callback
        // clears the list, and load-more is re-enabled in case an earlier load-more had marked the
        // end.
        mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(final com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = true;
                        refreshLayout.finishRefresh();
                        refreshLayout.setLoadmoreFinished(false);
                        loadPage(1, 20, false);
                    }
                }, 1500);
            }
        });

        // After the same delay, refreshing is cleared so the next page is appended. The end check
        // compares currentPageData.getPage() with getPageSize(): with page 2 and pageSize 3 it
        // asks for page 3, while with page 3 and pageSize 3 it shows the finished toast and
        // disables further load-more. A null currentPageData, as before any success callback, also
        // counts as finished.
        mRefreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(final com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = false;
                        refreshLayout.finishLoadmore();

                        if (currentPageData == null || currentPageData.getPage() >= currentPageData.getPageSize()) {
                            ToastUtils.showShortToast("数据全部加载完毕");
                            refreshLayout.setLoadmoreFinished(true);
                        } else {
                            int currentPage = currentPageData == null ? 0 : currentPageData.getPage();
                            loadPage((currentPage + 1), 20, false);
                        }
                    }
                }, 1500);
            }
        });

        // Used from the no-network layout: it sets refreshing so the reload replaces the list, and
        // shows the progress indicator again as the first load does.
        mBtnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshing = true;
                loadPage(1, 20, true);
            }
        });
    }

    /**
     * Handles the result of the activity started with request code 18 in startCardSdkRefund. When
     * ReceiptBuilder.isMode1209Printer() is true, a tip dialog is shown and the returned data is
     * parsed and logged; otherwise only the progress dialog is hidden. Other request codes get
     * nothing beyond the superclass call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.logMessage(String.format("RecordActivity---onActivityResult---resultCode(%d)", resultCode));

        if (requestCode == 18) {
            if (ReceiptBuilder.isMode1209Printer()) {
                String tipText = "签购单若未打印出票，请前往\"富掌柜收银\"交易记录打印";
                showTipDialog(tipText);

                logFuiouPrintResult(resultCode, data);
            } else {
                hideProgressDialog();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Detaches both presenters, which were attached in initListeners; the null checks cover a
        // destroy that happens before they were created.
        super.onDestroy();

        if (recordPresenter != null) {
            recordPresenter.detachView();
        }

        if (memberPresenter != null) {
            memberPresenter.detachView();
        }
    }

    /**
     * Receives EvenRefundSuccess on the main thread. It looks for the first row in recordDataList,
     * then the first item in takeOutList, whose id (getOrderId or getId) equals
     * event.getOrderId(), sets its state to "1000" and redraws that adapter. Rows with a blank id
     * are skipped, and the break means only the first match in each list changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefundSuccess(EvenRefundSuccess event) {
        if (CollectionUtils.isNotEmpty(recordDataList)) {
            for (RecordData recordData : recordDataList) {
                if (recordData == null) {
                    continue;
                }

                String orderId = recordData.getOrderId();
                if (StringUtils.isNotBlank(orderId) && orderId.equals(event.getOrderId())) {
                    recordData.setState("1000");
                    recordAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        if (CollectionUtils.isNotEmpty(takeOutList)) {
            for (TakeOutResult takeOutResult : takeOutList) {
                if (takeOutResult == null) {
                    continue;
                }
                String takeOutId = takeOutResult.getId();
                if (StringUtils.isNotBlank(takeOutId) && takeOutId.equals(event.getOrderId())) {
                    takeOutResult.setState("1000");
                    takeOutAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * @param view     点击打印采购单View
     * @param position Index位置
     * @brief 点击打印采购单
     */
    @Override
    public void onPrintPurchaseOrder(View view, int position) {
        // The tapped row's order id goes to loadRePrint; the answer arrives in loadRePrintSuccess,
        // which launches the receipt intent, or in loadRePrintFail or loadRePrintError, which show
        // a tip dialog.
        RecordData refundRecordData = recordDataList.get(position);

        if (refundRecordData == null) {
            showMsg("refundRecordData is null");
            return;
        }

        String rePrintId = refundRecordData.getOrderId();

        //打印采购单
        recordPresenter.loadRePrint(rePrintId);
    }

    /**
     * @param view     点击的View
     * @param position Index位置
     * @brief 点击打印探店卡记录
     */
    @Override
    public void onPrintSaler(View view, int position) {

        RecordData recordData = recordDataList.get(position);
        if (recordData == null) {
            showMsg("salerRecordData is null");
            return;
        }
        // The row's task id is sent to loadSalerTask; loadSalerTaskSuccess then opens
        // SalerImgActivity with the result, and loadSalerTaskFail shows a tip dialog.
        String salerId = recordData.getTaskId();

        //获取探店卡数据
        recordPresenter.loadSalerTask(salerId);
    }

    /**
     * @param view     点击退款View
     * @param position Index位置
     * @brief 点击退款操作
     */
    @Override
    public void onRefund(View view, int position) {
        //1.退款Record定位
        refundPosition = position;

        //2.发起退款
        RecordData refundRecordData = recordDataList.get(refundPosition);

        if (refundRecordData == null) {
            showMsg("mRefundRecordData == null");
            return;
        }

        String orderId = refundRecordData.getOrderId();
        String no = refundRecordData.getNo();
        // Only the position and order number are logged; the order id is what the request below
        // carries.
        LogUtil.logMessage(String.format("position(%d),orderNo(%s)", refundPosition, no));

        // The answer arrives in loadRefundDataSuccess, which opens RefundActivity, or in
        // loadRefundDataFail, loadRefundDataRejected or loadRefundDataError, each of which shows a
        // tip dialog.
        recordPresenter.loadRefundData(orderId);
    }

    /**
     * @param v        点击的View
     * @param position Index位置
     * @brief 点击会员显示用户相关信息操作
     */
    @Override
    public void onShowUser(View v, int position) {
        RecordData recordData = recordDataList.get(position);
        if (recordData == null) {
            showMsg("recordData is null");
            return;
        }

        String customerRelationId = recordData.getCustomerRelationId();
        if (StringUtils.isBlank(customerRelationId)) {
            showMsg("customerRelationId is null");
            return;
        }
        // A blank relation id returns above, so searchMember is only called with a non-blank id;
        // the answer comes back through showMember, showMemberMessage or showMemberQueryError.
        memberPresenter.searchMember(customerRelationId);
    }

    /**
     * @param v        点击的View
     * @param position Index位置
     * @brief 收银标记状态更改
     */
    @Override
    public void onUpdateCashier(View v, int position) {
        clickedPosition = position;

        RecordData recordData = recordDataList.get(clickedPosition);
        if (recordData == null) {
            showMsg("recordData is null");
            return;
        }

        String orderId = recordData.getOrderId();
        // The state sent depends on the current mark: "1001" when the row is marked, "1000" when
        // it is not. The row itself is only flipped later, in loadUpdateCashierSuccess.
        String state = recordData.isCashier() ? "1001" : "1000";

        // A blank order id ends here, so no request is sent and the row's mark stays as it is.
        if (StringUtils.isBlank(orderId)) {
            showMsg("orderId is null");
            return;
        }

        recordPresenter.updateCashier(orderId, state);
    }

    /**
     * Flips the cashier mark of the row at clickedPosition and redraws only
     * that row.
     */
    @Override
    public void loadUpdateCashierSuccess() {
        RecordData recordData = recordDataList.get(clickedPosition);

        if (recordData == null) {
            showMsg("recordData is null");
            return;
        }

        // Example: a row whose isCashier() was true sent "1001" in onUpdateCashier and becomes
        // false here.
        recordData.setCashier(!recordData.isCashier());
        recordAdapter.notifyItemChanged(clickedPosition);
    }

    /**
     * Sets the title for the index. An unknown index, including the -1 default from initListeners,
     * shows a message and removes this activity from ActivityStack; loadPage has the same default
     * branch.
     */
    private void initTitleLayout() {
        switch (index) {
            case 19:
                brand = false;
                titleLayout.setTitle("充值");
                break;
            case 20:
                brand = false;
                titleLayout.setTitle("会员升级");
                break;
            case 21:
                brand = false;
                titleLayout.setTitle("抽奖购买");
                break;
            case 22:
                brand = false;
                titleLayout.setTitle("售券");
                break;
            case 23:
                brand = false;
                titleLayout.setTitle("打赏");
                break;
            case 24:
                brand = false;
                titleLayout.setTitle("券核销");
                break;
            case 17:
                brand = false;
                titleLayout.setTitle("惠买单消费");
                break;
            case 25:
                brand = false;
                titleLayout.setTitle("探长探店卡");
                break;
            case 32:
                brand = false;
                titleLayout.setTitle("代客下单");
                break;
            case 33:
                brand = true;
                titleLayout.setTitle("品牌店充值");
                break;
            case 34:
                brand = true;
                titleLayout.setTitle("品牌店会员升级");
                break;
            case 35:
                brand = true;
                titleLayout.setTitle("品牌店砍价购买");
                break;
            case 36:
                brand = true;
                titleLayout.setTitle("品牌店抽奖购买");
                break;
            case 37:
                brand = true;
                titleLayout.setTitle("品牌店售券");
                break;
            default:
                showMsg("该页面不存在");
                ActivityStack.getInstance().removeActivity(this);
                break;
        }
    }

    /**
     * Each index maps to one presenter request. The accepted values must stay in step with
     * initTitleLayout and with the adapter choice in initViews, where 24, 25 and 32 have their own
     * adapters and load*Success methods.
     */
    private void loadPage(int page, int pageSize, boolean isShowProgress) {
        // isShowProgress is passed unchanged to the presenter; only the first load and the reload
        // button pass true.
        switch (index) {
            case 19://充值
                recordPresenter.loadChargeRecord(page, pageSize, isShowProgress);
                break;
            case 20://会员升级
                recordPresenter.loadUpGradeRecord(page, pageSize, isShowProgress);
                break;
            case 21://抽奖购买
                recordPresenter.loadLotteryRecord(page, pageSize, isShowProgress);
                break;
            case 22://售券
                recordPresenter.loadBuyRecord(page, pageSize, isShowProgress);
                break;
            case 23://打赏
                recordPresenter.loadRewardRecord(page, pageSize, isShowProgress);
                break;
            case 24://券核销
                recordPresenter.loadUsedCouponRecord(page, pageSize, isShowProgress);
                break;
            case 17://惠买单消费
                recordPresenter.loadCheckRecord(page, pageSize, isShowProgress);
                break;
            case 25://探长探店卡
                recordPresenter.loadUsedSalerCardRecord(page, pageSize, isShowProgress);
                break;
            case 32: //代客下单
                recordPresenter.loadTakeoutsRecord(page, pageSize, isShowProgress);
                break;
            case 33://品牌店充值
                recordPresenter.loadWxChargeRecord(page, pageSize, isShowProgress);
                break;
            case 34://品牌店会员升级
                recordPresenter.loadWxUpGradeRecord(page, pageSize, isShowProgress);
                break;
            case 35://品牌店砍价购买
                recordPresenter.loadGrouponRecord(page, pageSize, isShowProgress);
                break;
            case 36://品牌店抽奖购买
                recordPresenter.loadWxLotteryRecord(page, pageSize, isShowProgress);
                break;
            case 37://品牌店售券
                recordPresenter.loadWxBuyRecord(page, pageSize, isShowProgress);
                break;
            default:
                showMsg("该页面不存在");
                ActivityStack.getInstance().removeActivity(this);
                break;
        }
    }

    @Override
    public void loadRecordSuccess(PageData<Record> data) {
        mLlNetworkNo.setVisibility(View.GONE);

        if (data == null) {
            mRvRecord.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
            return;
        }

        // Saved before the list work so that the next load-more reads the page number of this
        // response.
        currentPageData = data;

        // recordDataList is cleared here too, so a refresh whose page has no items leaves no old
        // rows behind when the empty image is shown.
        if (refreshing) {
            recordList.clear();
            recordDataList.clear();
        }

        List<Record> items = data.getItems();
        if (CollectionUtils.isNotEmpty(items)) {
            for (Record item : items) {
                // The header rows built below copy this value through record.isBrand().
                item.setBrand(brand);
            }
            recordList.addAll(items);
        }

        if (CollectionUtils.isNotEmpty(recordList)) {
            RecordData recordData;

            // Cleared again even when not refreshing, because recordDataList is always rebuilt
            // from all of recordList, which already holds the earlier pages.
            if (CollectionUtils.isNotEmpty(recordDataList)) {
                recordDataList.clear();
            }

            for (Record record : recordList) {
                if (record == null) {
                    continue;
                }

                // A header row of item type 16 is added the first time a sequence is met; later
                // records with the same sequence add only their detail rows. Example: records with
                // sequences 1, 1, 2 holding 2, 1 and 1 details give header 1, two details, one
                // detail, header 2, one detail.
                int sequence = record.getSequence();//日期排序序号

                // Both branches build the same header; the split only skips scanning when
                // recordDataList has no rows yet.
                if (CollectionUtils.isNotEmpty(recordDataList)) {
                    boolean exist = false;

                    for (RecordData existing : recordDataList) {
                        if (existing == null) {
                            continue;
                        }

                        if (sequence == existing.getSequence()) {
                            exist = true;
                            break;
                        }
                    }

                    if (!exist) {
                        recordData = new RecordData();//创建父类型Item
                        recordData.setItemType(16);//1.Item类型
                        recordData.setSequence(sequence);//日期排序序号
                        recordData.setDate(record.getDate());//日期
                        recordData.setSuccessed(record.getSuccessed());//成功个数
                        recordData.setFailed(record.getFailed());//失败个数
                        recordData.setBrand(record.isBrand());
                    } else {
                        recordData = null;
                    }
                } else {
                    recordData = new RecordData();//创建父类型Item
                    recordData.setItemType(16);//1.Item类型
                    recordData.setSequence(sequence);//日期排序序号
                    recordData.setDate(record.getDate());//日期
                    recordData.setSuccessed(record.getSuccessed());//成功个数
                    recordData.setFailed(record.getFailed());//失败个数
                    recordData.setBrand(record.isBrand());
                }

                if (recordData != null) {
                    recordDataList.add(recordData);//添加Date的Item那条
                }

                List<RecordDetail> recordDetailList = record.getRecords();

                if (CollectionUtils.isNotEmpty(recordDetailList)) {
                    for (RecordDetail detail : recordDetailList) {
                        if (detail == null) {
                            continue;
                        }

                        // Each detail becomes a row of item type 17 holding what the click
                        // handlers read: the number for the accordion, the order id for refund,
                        // reprint and cashier, the task id for the card task and the relation id
                        // for the member lookup. The open state comes from the RecordDetail, so
                        // taps made on the previous rows are not carried over by a rebuild.
                        RecordData subRecordData = new RecordData();//创建子类型Item

                        subRecordData.setItemType(17);
                        subRecordData.setBrand(brand);
                        //(1)Item详细数据
                        subRecordData.setOpen(detail.isOpen());//是否展开状态
                        subRecordData.setCategory(detail.getCategory());//记录类型
                        subRecordData.setTaskId(detail.getTaskId());

                        subRecordData.setCheckTime(detail.getCheckTime());//交易时间
                        subRecordData.setTableNo(detail.getTableNo());//台桌号

                        subRecordData.setAmount(detail.getAmount());
                        subRecordData.setPaymentMode(detail.getPaymentMode());
                        subRecordData.setPaymentModeText(detail.getPaymentModeText());

                        subRecordData.setNo(detail.getNo());//交易单号
                        subRecordData.setStaffName(detail.getStaffName());//店员名字

                        subRecordData.setCustomerRelationId(detail.getCustomerRelationId());
                        subRecordData.setMemberNo(detail.getMemberNo());
                        subRecordData.setNickName(detail.getNickName());

                        subRecordData.setReduceAmount(detail.getReduceAmount());//减免金额
                        subRecordData.setCashier(detail.isCashier());//收银标记
                        subRecordData.setState(detail.getState());//退款状态

                        subRecordData.setStrategy(detail.getStrategy());
                        subRecordData.setOrderId(detail.getOrderId());//订单Id
                        subRecordData.setAllocates(detail.getAllocates());//订单金额分账

                        recordDataList.add(subRecordData);//添加明细Item
                    }
                }
            }

            LogUtil.logMessage("RecordActivity", "loadExtractsRecordSuccess", "mRecordDatas.size()---" + recordDataList.size());
            mRvRecord.setVisibility(View.VISIBLE);
            mIvEmpty.setVisibility(View.GONE);
        } else {
            mRvRecord.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
        }

        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Same pattern as loadRecordSuccess, but the items are shown as received, with no grouping.
     */
    @Override
    public void loadUsedCouponRecordSuccess(PageData<UesdCouponResult> data) {
        mLlNetworkNo.setVisibility(View.GONE);

        if (data == null) {
            mRvRecord.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
            return;
        }

        currentPageData = data;

        if (refreshing) {
            couponList.clear();
        }

        List<UesdCouponResult> items = data.getItems();
        if (CollectionUtils.isNotEmpty(items)) {
            couponList.addAll(items);
        }

        if (CollectionUtils.isNotEmpty(couponList)) {
            mRvRecord.setVisibility(View.VISIBLE);
            mIvEmpty.setVisibility(View.GONE);
        } else {
            mRvRecord.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
        }

        couponAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadUsedSalerCardRecordSuccess(PageData<UesdSalerRecordResult> data) {
        mLlNetworkNo.setVisibility(View.GONE);

        if (data == null) {
            mRvRecord.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
            return;
        }

        currentPageData = data;
        if (refreshing) {
            salerList.clear();
        }

        List<UesdSalerRecordResult> items = data.getItems();
        if (CollectionUtils.isNotEmpty(items)) {
            salerList.addAll(items);
        }

        if (CollectionUtils.isNotEmpty(salerList)) {
            mRvRecord.setVisibility(View.VISIBLE);
            mIvEmpty.setVisibility(View.GONE);
        } else {
            mRvRecord.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
        }

        salerAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadTakeoutRecordSuccess(PageData<TakeOutResult> data) {
        mLlNetworkNo.setVisibility(View.GONE);

        if (data == null) {
            mRvRecord.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
            return;
        }

        currentPageData = data;
        if (refreshing) {
            takeOutList.clear();
        }

        List<TakeOutResult> items = data.getItems();
        if (CollectionUtils.isNotEmpty(items)) {
            takeOutList.addAll(items);
        }

        if (CollectionUtils.isNotEmpty(takeOutList)) {
            mRvRecord.setVisibility(View.VISIBLE);
            mIvEmpty.setVisibility(View.GONE);
        } else {
            mRvRecord.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
        }

        takeOutAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadRefundDataSuccess(RefundResult refundResult) {
        // A null result only shows a message; otherwise RefundActivity gets the whole result
        // together with its category.
        if (refundResult == null) {
            showMsg("refundResult == null");
            return;
        }

        String category = refundResult.getCategory();

        startActivity(RefundActivity.newIntent(context, category, refundResult));
    }

    @Override
    public void loadRePrintSuccess(CardRefundData cardRefundData) {
        if (cardRefundData == null) {
            showMsg("cardRefundData == null");
            return;
        }

        // Both numbers come from the card data and are passed on to startCardSdkRefund, which
        // builds the receipt intent from them.
        String tradeNo = cardRefundData.getTradeNo();//交易单号
        String traceNo = cardRefundData.getTraceNo();
        startCardSdkRefund(traceNo, tradeNo);
    }

    /**
     * @param traceNo
     * @param tradeNo
     * @brief 调起设备刷卡SDK进行退款
     */
    private void startCardSdkRefund(String traceNo, String tradeNo) {
        //1.获取设备刷卡SDK的交易Intent
        PrintIntentProvider intentProvider = PrintProviderSelector.getInstance().getProvider();
        // Asks the selected provider for a receipt intent built from traceNo and tradeNo and
        // starts it with request code 18, which onActivityResult reads back. A missing provider, a
        // null intent or a failed launch each hide the progress dialog and show a message, so the
        // dialog is not left open when nothing was started.
        if (intentProvider != null) {
            Intent payIntent = intentProvider.buildPrintReceiptIntent(traceNo, tradeNo);
            if (payIntent != null) {
                try {
                    LogUtil.logMessage("TEST", "RecordActivity", "tradeNo---" + tradeNo);
                    startActivityForResult(payIntent, 18);
                } catch (ActivityNotFoundException e) {
                    hideProgressDialog();
                    showMsg("请先安装该设备的刷卡SDK");
                } catch (Exception e) {
                    hideProgressDialog();
                    showMsg(e.getMessage());
                }
            } else {
                hideProgressDialog();
                showMsg("请先安装该设备的刷卡SDK");
            }
        } else {
            hideProgressDialog();
            showMsg("请先安装该设备的刷卡SDK");
        }
    }

    @Override
    public void loadSalerTaskSuccess(SalerResult salerResult) {
        // A null result shows a tip dialog; otherwise the whole SalerResult is passed to
        // SalerImgActivity.
        if (salerResult == null) {
            showTipDialog("salerResult is empty");
            return;
        }
        startActivity(SalerImgActivity.newIntent(context, salerResult));
    }

    @Override
    public void loadTakeoutDetailSuccess(TakeOutResult takeOutResult) {
        // Reached from the take-out print button through recordPresenter.loadTakeoutDetail; the
        // detail is turned into receipt lines by ReceiptBuilder and handed to PrintController for
        // printing.
        List<LineCell> receiptData = ReceiptBuilder.buildTakeOutReceipt(false, takeOutResult, true);
        PrintController.getInstance().startOnlineOrderPrint(receiptData, true);
    }

    /**
     * @param memberResult 会员详情
     * @brief 显示会员详情
     */
    @Override
    public void showMember(MemberResult memberResult) {
        if (memberResult == null) {
            showMsg("memberResult is empty");
            return;
        }

        // Only the customer relation id of the result is passed on to MemberInfoActivityV2.
        startActivity(MemberInfoActivityV2.newIntent(context, memberResult.getCustomerRelationId()));
    }

    @Override
    public void loadRefundDataFail(String error) {
        // A blank error falls back to a fixed text so the tip dialog does not open empty;
        // loadRefundDataError, loadSalerTaskFail and loadRePrintFail do the same.
        String errorStr = StringUtils.isBlank(error) ? "获取退款数据失败" : error;
        showTipDialog(errorStr);
    }

    @Override
    public void loadRePrintError(String error) {
        // Unlike loadRePrintFail, the error is shown unchanged, even when blank.
        showTipDialog(error);
    }

    @Override
    public void loadTakeoutDetailFail(String error) {
        showTipDialog(error);
    }

    @Override
    public void loadRefundDataRejected(String error) {
        showTipDialog(error);
    }

    @Override
    public void loadUsedSalerCardRecordFail(String error) {
        showTipDialog(error);
    }

    @Override
    public void loadTakeoutRecordFail(String error) {
        // Swaps the list and the empty image for the no-network layout, whose reload button calls
        // loadPage again with refreshing set.
        showMsg(error);
        mLlNetworkNo.setVisibility(View.VISIBLE);
        mRvRecord.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.GONE);
    }

    @Override
    public void loadRefundDataError(String errorMessage) {
        String errorMsg = StringUtils.isBlank(errorMessage) ? "获取退款数据失败" : errorMessage;
        showTipDialog(errorMsg);
    }

    @Override
    public void loadRecordFail(String error) {
        // Same handling as loadTakeoutRecordFail: the no-network layout replaces the list and the empty
        // image.
        showMsg(error);
        mLlNetworkNo.setVisibility(View.VISIBLE);
        mRvRecord.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.GONE);
    }

    @Override
    public void loadSalerTaskFail(String error) {
        error = StringUtils.isBlank(error) ? "获取转介绍数据失败" : error;
        showTipDialog(error);
    }

    @Override
    public void loadRePrintFail(String error) {
        error = StringUtils.isBlank(error) ? "获取打印数据失败" : error;
        showTipDialog(error);
    }

    @Override
    public void loadUsedCouponRecordFail(String error) {
        // Same handling as loadTakeoutRecordFail, for the coupon list.
        showMsg(error);
        mLlNetworkNo.setVisibility(View.VISIBLE);
        mRvRecord.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.GONE);
    }

    /**
     * Empties salerList, then shows the empty image.
     */
    @Override
    public void loadUsedSalerCardRecordNotFound() {
        if (CollectionUtils.isNotEmpty(salerList)) {
            salerList.clear();
            salerAdapter.notifyDataSetChanged();
        }
        mLlNetworkNo.setVisibility(View.GONE);
        mRvRecord.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Empties couponList, then shows the empty image.
     */
    @Override
    public void loadUsedCouponRecordNotFound() {
        if (CollectionUtils.isNotEmpty(couponList)) {
            couponList.clear();
            couponAdapter.notifyDataSetChanged();
        }
        mLlNetworkNo.setVisibility(View.GONE);
        mRvRecord.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Empties takeOutList, then shows the empty image.
     */
    @Override
    public void loadTakeoutRecordNotFound() {
        if (CollectionUtils.isNotEmpty(takeOutList)) {
            takeOutList.clear();
            takeOutAdapter.notifyDataSetChanged();
        }
        mLlNetworkNo.setVisibility(View.GONE);
        mRvRecord.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadMandatoryUpdate(String version) {
        // Posts EventMandatoryUpdateApp on the event bus and does nothing else here.
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void loadUpdateCashierFail(String cancelError) {
        // A failed cashier update shows the no-network layout in the same way as a failed list
        // load, hiding the list, and the row's mark stays unchanged because only
        // loadUpdateCashierSuccess flips it.
        showMsg(cancelError);
        mLlNetworkNo.setVisibility(View.VISIBLE);
        mRvRecord.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.GONE);
    }

    /**
     * @param message 会员提示
     */
    @Override
    public void showMemberMessage(String message) {
        // Member messages and member query errors both end in a tip dialog.
        showTipDialog(message);
    }

    /**
     * @param message 会员查询错误
     */
    @Override
    public void showMemberQueryError(String message) {
        showTipDialog(message);
    }

    /**
     * Clears recordList but not recordDataList. The next loadRecordSuccess rebuilds recordDataList
     * from the cleared list.
     */
    @Override
    public void loadRecordNotFound() {
        if (CollectionUtils.isNotEmpty(recordList)) {
            recordList.clear();
            recordAdapter.notifyDataSetChanged();
        }
        mLlNetworkNo.setVisibility(View.GONE);
        mRvRecord.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.VISIBLE);
    }

    private void logFuiouPrintResult(int resultCode, Intent data) {
        // Parses data with PayResultParser and writes it to the log after a fixed prefix; it is
        // called from onActivityResult for request code 18.
        StringBuilder builder = new StringBuilder();
        builder.append("富友打印签购单结果(fuiouCardPayReprintData)---------");
        builder.append(PayResultParser.getInstance().parseFuiouReprint(data).toString());
        LogUtil.logMessage("RecordActivity-" + builder.toString());
    }

    @Override
    public String getTitleText() {
        // Returns null; the title is set per index in initTitleLayout instead.
        return null;
    }
}
