/*
 * Lists card payments that were paid on the terminal but not yet recorded, and lets the user
 * finish recording each one. Rows come in pages of 20 from PayCardFailRecordsDao. Pull-to-refresh
 * and the EventCardPayRefreshUI event reload the first page, and load-more appends later pages.
 * Submitting a row sends its card data to the presenter straight away if the row already has a
 * trace and reference number. Otherwise the device's card SDK is started, and its result is
 * parsed, saved and then sent. On success the presenter's callbacks move the row to
 * PayCardFinishRecordsDao, delete it from the pending table and post a refresh event, which
 * reloads the list.
 */
package com.soldania.shop.ui.act.record;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.app.CheckFinishHandler;
import com.soldania.shop.app.OrderCodeChecks;
import com.soldania.shop.app.OrderNotifications;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.cache2.ActivateHelper;
import com.soldania.shop.cmpp.manager.PayResultParser;
import com.soldania.shop.cmpp.manager.PrintIntentProvider;
import com.soldania.shop.cmpp.manager.PrintProviderSelector;
import com.soldania.shop.dao.PayCardFailRecordsDao;
import com.soldania.shop.dao.PayCardFinishRecordsDao;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.ToastUtils;
import com.soldania.shop.models.entity.CardPayData;
import com.soldania.shop.models.entity.CheckBenefitResult;
import com.soldania.shop.models.entity.FuiouCardPayData;
import com.soldania.shop.models.entity.HuiFuCardPayData;
import com.soldania.shop.models.entity.LakalaCardPayData;
import com.soldania.shop.models.entity.LakalaTransactionEntity;
import com.soldania.shop.models.entity.Order;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.entity.ShengCardPayData;
import com.soldania.shop.models.entity.Strategy;
import com.soldania.shop.models.event.EventCardPayRefreshUI;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.models.sql_entity.PayCardRecord;
import com.soldania.shop.ui.adapter.recyclerview.CardPayRecordAdapter;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.soldania.shop.ui.widget.recyclerview.MultiItemTypeAdapter;
import com.soldania.shop.ui.widget.recyclerview.layoutmanager.FullyLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardPayRecordActivity extends BaseOrderTipActivity implements CardPayView, MultiItemTypeAdapter.OnItemClickListener, CardPayRecordAdapter.SubmitCardPayClick {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_card_pay_record)
    RecyclerView mRvCardPayRecord;
    @BindView(R.id.iv_record_empty)
    ImageView mIvRecordEmpty;
    /**
     * Source of the pending rows. Rows are updated here after an SDK result and deleted by trade
     * number once submission succeeds or fails with a card error.
     */
    private PayCardFailRecordsDao recordDao;
    /**
     * Backing list handed to the adapter. It is changed in place and followed by
     * notifyDataSetChanged, so it must stay the same list object the adapter holds.
     */
    private List<PayCardRecord> records;
    private CardPayRecordAdapter adapter;
    private PageData pageData;
    /**
     * True on pull-to-refresh and on the refresh event, false on load-more. loadRecords clears the
     * list only when it is true.
     */
    private boolean isRefresh;
    /**
     * Destination for rows whose submission succeeded, written with order state "200" before the
     * pending copy is deleted.
     */
    private PayCardFinishRecordsDao recordUpdater;
    private CardPayPresenterImpl presenter;
    /**
     * Row chosen in onSubmitCardPay. The SDK result handlers and initTitleLayout read and write
     * it, so it must be set before the card SDK returns.
     */
    private PayCardRecord currentRecord;
    /**
     * Trade number of currentRecord. It is passed to the card SDK and copied into the CardPayData
     * that is submitted.
     */
    private String tradeNo;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, CardPayRecordActivity.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_card_pay_record;
    }

    @Override
    public String getTitleText() {
        return "未入账刷卡记录(已完成支付)";
    }

    @Override
    protected void initViews() {
        //利用RecyclerView实现ListView的效果
        mRvCardPayRecord.setLayoutManager(new FullyLinearLayoutManager(context));
        mRvCardPayRecord.addItemDecoration(new DividerItemDecoration(context, 1));
        // The adapter gets the records list itself, so later changes to that list show up after
        // notifyDataSetChanged.
        adapter = new CardPayRecordAdapter(context, records, this);
        mRvCardPayRecord.setAdapter(adapter);
        loadRecords();
    }

    /**
     * Creates the DAOs, the records list, the page state and the presenter. setView(this) ties the
     * presenter to this activity's CardPayView callbacks.
     */
    @Override
    protected void initListeners() {
        recordDao = new PayCardFailRecordsDao(context);
        records = new ArrayList<>();
        pageData = new PageData();
        recordUpdater = new PayCardFinishRecordsDao(this);
        presenter = new CardPayPresenterImpl(this);
        presenter.setView(this);
    }

    /**
     * Recomputes the page count from the table size and reloads page 0. Rows are appended to
     * records, which is cleared first only when isRefresh is set.
     */
    private void loadRecords() {
        //设置每页多少条数据
        long recordCount = recordDao.countRecords();
        LogUtil.logMessage("数据库数据总条数---" + recordCount);
        // Page count is the ceiling of count / 20. For example, 45 rows gives 45 % 20 = 5, so 45 /
        // 20 + 1 = 3 pages; 40 rows gives exactly 2; 0 rows gives 0.
        int maxPage = 0;
        int count = (int) recordCount;
        if (count % 20 == 0) {
            maxPage = count / 20;
        } else {
            maxPage = count / 20 + 1;
        }
        // With 20 rows or fewer, everything fits on page 0, so load-more is switched off. The
        // refresh listener switches it back on before reloading.
        if (count <= 20) {
            mRefreshLayout.setLoadmoreFinished(true);
        }
        pageData.setCount(20);
        pageData.setPage(0);
        pageData.setPageSize(maxPage);
        pageData.setTotal(count);
        if (isRefresh && CollectionUtils.isNotEmpty(records)) {
            records.clear();
        }
        pageData.setPage(0);
        // The first argument is a row offset; page 0 gives offset 0 and a limit of 20.
        List<PayCardRecord> pageRecords = recordDao.queryPage(pageData.getPage(), pageData.getCount());
        if (CollectionUtils.isNotEmpty(pageRecords)) {
            records.addAll(pageRecords);
        }
        //24.通知适配器数据改变
        adapter.notifyDataSetChanged();
        //25.控制布局显示
        if (CollectionUtils.isNotEmpty(records)) {
            // Shows the list or the empty-state image depending on whether any row was loaded.
            mRvCardPayRecord.setVisibility(View.VISIBLE);
            mIvRecordEmpty.setVisibility(View.GONE);

        } else {
            mRvCardPayRecord.setVisibility(View.GONE);
            mIvRecordEmpty.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Registers the listeners once the views and adapter exist. Both the refresh and load-more
     * actions run after a 1500 ms delay on the layout's message queue.
     */
    @Override
    protected void onAfterCreate() {
        adapter.setOnItemClickListener(this);
        //刷新监听 -- 刷新
        mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(final com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        // Load-more is enabled again before loadRecords runs, and loadRecords may
                        // turn it off again if the table holds 20 rows or fewer.
                        refreshLayout.setLoadmoreFinished(false);
                        isRefresh = true;
                        loadRecords();
                    }
                }, 1500);
            }

        });
        //加载更多监听
        mRefreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(final com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                        isRefresh = false;
                        // More rows load only while a page follows the current one. The index is
                        // raised before the row range is worked out.
                        if (pageData.getPage() + 1 < pageData.getPageSize()) {
                            pageData.setPage(pageData.getPage() + 1);
                            // Page 1 calls queryPage(20, 20) and page 2 calls queryPage(40, 20).
                            int page = pageData.getPage() * pageData.getCount();
                            int pageMaxNum = pageData.getCount();
                            List<PayCardRecord> payCardRecords = recordDao.queryPage(page, pageMaxNum);
                            if (CollectionUtils.isNotEmpty(payCardRecords)) {
                                records.addAll(payCardRecords);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShortToast("数据全部加载完毕");
                            refreshLayout.setLoadmoreFinished(true);
                        }
                    }
                }, 1500);
            }

        });
    }

    /**
     * Success callback for consumer types 2 and 3. The row is stored as finished with state "200",
     * removed from the pending table, and the list is refreshed through the event bus.
     */
    @Override
    public void loadChargeSuccess(CheckBenefitResult result, PayCardRecord recordInfo) {
        recordInfo.setOrderState("200");
        recordUpdater.insertRecord(recordInfo);
        // Deleting by trade number after the insert means a row is not dropped from pending before
        // its finished copy is written.
        recordDao.deleteByTradeNo(recordInfo.getTradeNo());
        // This activity subscribes to the same event, so the post leads to onEventCardPayRefreshUI
        // reloading the list.
        EventBusHelper.getInstance().post(new EventCardPayRefreshUI());
        if (result != null) {
            RecordDetail record = result.getRecord();
            if (record != null) {
                String paymentModeStr = record.getPaymentModeText();
                String amountStr = record.getAmount();
                // Builds "<payment mode>：¥<amount>", with a blank amount shown as 0. Type 2 opens
                // the scan dialog and type 3 the cashier dialog; any other type shows no dialog.
                String result2 = String.format("%s：¥%s", paymentModeStr, (StringUtils.isBlank(amountStr) ? "0" : amountStr));
                //显示弹框信息
                switch (recordInfo.getConsumerType()) {
                    case 2:
                        CheckFinishHandler.showScanBenefitDialog(result, "充值成功", result2);
                        break;
                    case 3:
                        CheckFinishHandler.showCashierBenefitDialog(result, "升级成功", result2);
                        break;
                }
            }
        }
    }

    /**
     * Success callback for consumer type 4. It moves the row the same way as loadChargeSuccess,
     * then shows the collection dialog when the server returned a record.
     */
    @Override
    public void loadFastPaySuccess(RecordDetail record, PayCardRecord recordInfo) {
        recordInfo.setOrderState("200");
        recordUpdater.insertRecord(recordInfo);
        recordDao.deleteByTradeNo(recordInfo.getTradeNo());
        EventBusHelper.getInstance().post(new EventCardPayRefreshUI());
        if (record != null) {
            String paymentModeStr = record.getPaymentModeText();
            String amountStr = record.getAmount();
            String result = String.format("%s：¥%s", paymentModeStr, (StringUtils.isBlank(amountStr) ? "0" : amountStr));

            //显示收款成功信息
            CheckFinishHandler.showCashierFinishDialog(record, "收款成功", result);
        }
    }

    /**
     * Success callback for consumer type 1. After moving the row it builds an Order from the
     * stored row and passes it to OrderNotifications in both branches.
     */
    @Override
    public void loadSettleSuccess(CheckBenefitResult result, PayCardRecord recordInfo) {
        recordInfo.setOrderState("200");
        recordUpdater.insertRecord(recordInfo);
        recordDao.deleteByTradeNo(recordInfo.getTradeNo());
        EventBusHelper.getInstance().post(new EventCardPayRefreshUI());

        Order order = new Order();
        order.setOrderId(recordInfo.getOrderId());
        order.setFinalAmount(recordInfo.getAmount());
        String tableNo = recordInfo.getTableNo();
        LogUtil.logMessage("tableNo---" + tableNo);
        order.setTableNo(tableNo);
        // When printing is enabled and the server returned a result, the amount, table number,
        // strategy and payment mode fields from the server record replace the row's values. The
        // table number set just above is overwritten here.
        if (ActivateHelper.isPrintableEnabled() && result != null) {
            order.setPrintData(result);
            RecordDetail record = result.getRecord();
            if (record != null) {
                order.setAmount(record.getAmount());
                order.setTableNo(record.getTableNo());
                order.setStrategy(record.getStrategy());
                order.setPaymentMode(record.getPaymentMode());
                order.setPaymentModeText(record.getPaymentModeText());
            }
            Strategy strategy = order.getStrategy();
            if (strategy != null) {
                LogUtil.logMessage("finalAmount---" + strategy.getFinalAmount());
            }
            OrderNotifications.onSettleSuccess(order);
        } else {
            OrderNotifications.onSettleSuccess(order);
        }
    }

    @Override
    public void loadMandatoryUpdate(String result) { //强制更新
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    /**
     * The pending row is deleted and the list refreshed even though submission failed. The code
     * and message are then shown as "<code>:<message>".
     */
    @Override
    public void showCardError(int errorCode, String message, PayCardRecord recordInfo) {
        recordDao.deleteByTradeNo(recordInfo.getTradeNo());
        //刷新列表
        EventBusHelper.getInstance().post(new EventCardPayRefreshUI());
        showMsg(String.format("%d:%s", errorCode, message));
    }

    @Override
    public void showError(int errorCode, String message) {
        showMsg(String.format("%d:%s", errorCode, message));
    }

    /**
     * The presenter is detached before the base class is torn down.
     */
    @Override
    public void onDestroy() {
        LogUtil.logInfo("TEST", "CardPayRecordActivity", "onDestroy", "");
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Only logs a position that is past the end of the list; a click on a row does nothing else.
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        if (position >= records.size()) {
            LogUtil.logMessage("越界了---position---" + position + "---size---" + records.size());
            return;
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    //处理未完成的刷卡记录
    @Override
    public void onSubmitCardPay(View view, int position) {
        // Rows that already hold both a trace number and a reference number have a card result and
        // are submitted directly. Otherwise the card SDK is started for the row's trade number.
        currentRecord = records.get(position);
        if (currentRecord == null) {
            showMsg("onSubmitCardPay()---mPayCardRecord==null");
            return;
        }
        String orderState = currentRecord.getOrderState();
        tradeNo = currentRecord.getTradeNo();
        LogUtil.logMessage("CardPayRecordActivity", "doSubmitOrder", String.format("orderState(%s)--orderNo(%s)", orderState, tradeNo));

        //1.刷卡已得到结果
        String traceNo = currentRecord.getTraceNo();
        String referenceNo = currentRecord.getReferenceNo();
        if (StringUtils.isNotBlank(traceNo) && StringUtils.isNotBlank(referenceNo)) {
            initTitleLayout();
        } else {
            //进入刷卡界面
            launchCardSdk(tradeNo);
        }
    }

    /**
     * Asks the selected provider for an order-query intent and starts it with request code 17,
     * which onActivityResult matches. Each failure path hides the progress dialog and shows a
     * message instead.
     */
    private void launchCardSdk(String orderNo) {
        PrintIntentProvider provider = PrintProviderSelector.getInstance().getProvider();
        if (provider != null) {
            Intent intent = provider.buildOrderQueryIntent(orderNo);
            if (intent != null) {
                try {
                    startActivityForResult(intent, 17);
                } catch (ActivityNotFoundException e) {
                    hideProgressDialog();
                    //未找到相符合条件的activity
                    showMsg("请先安装该设备的刷卡SDK");
                } catch (Exception e) {
                    hideProgressDialog();
                    String message = e.getMessage();
                    showMsg(StringUtils.isBlank(message) ? "其它异常" : message);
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

    /**
     * Copies the stored card fields into a CardPayData and chooses the presenter call by consumer
     * type. Type 4 uses fast pay, types 2 and 3 use submit order, and type 1 also adds the order,
     * strategy and validate-result fields for settle. Any other type sends nothing.
     */
    private void initTitleLayout() {
        String orderId = currentRecord.getOrderId();
        CardPayData cardPayData = new CardPayData();
        cardPayData.setPaymentMode(currentRecord.getPaymentMode());
        cardPayData.setTradeNo(tradeNo);
        cardPayData.setCardNo(currentRecord.getCardNo());
        cardPayData.setReferenceNo(currentRecord.getReferenceNo());
        cardPayData.setTradeTime(currentRecord.getTradeTime());
        cardPayData.setBatchNo(currentRecord.getBatchNo());
        cardPayData.setTraceNo(currentRecord.getTraceNo());
        cardPayData.setMerchantId(currentRecord.getMerchantId());
        cardPayData.setTerminalId(currentRecord.getTerminalId());
        //按消费类型提交刷卡数据
        int paymentType = currentRecord.getConsumerType();
        switch (paymentType) {
            case 4:
                presenter.doFastPay2(orderId, cardPayData, currentRecord);
                break;
            case 2:
            case 3:
                presenter.doSubmitOrder2(orderId, cardPayData, currentRecord);
                break;
            case 1:
                cardPayData.setOrderId(currentRecord.getOrderId());
                cardPayData.setStrategyId(currentRecord.getStrategyId());
                cardPayData.setValidateResult(currentRecord.getValidateResult());
                presenter.settle(cardPayData, currentRecord);
                break;
        }
    }

    //处理汇付天下刷卡
    private void handleHuiFuResult(int resultCode, Intent data) {
        // Maps the parsed result fields onto currentRecord, saves them by trade number and
        // submits. The row is saved first, so the card result stays stored even if submission
        // fails.
        HuiFuCardPayData huiFuCardPayData = PayResultParser.getInstance().parseHuiFuCardPay(data);
        LogUtil.logMessage("MemberServicesFragment-汇付天下刷卡结果(huiFuCardPayData)---------" + huiFuCardPayData.toString());
        String transDate = huiFuCardPayData.getTransDate();
        String transTime = huiFuCardPayData.getTransTime();
        // Date and time come as two strings and are joined before formatTradeTime formats them.
        String dateTime = transDate + transTime;
        String tradeTime = PayResultParser.getInstance().formatTradeTime(dateTime);
        String cardNo = huiFuCardPayData.getPayCardId();
        String referenceNo = huiFuCardPayData.getRefNo();
        String batchNo = huiFuCardPayData.getBatchId();
        String traceNo = huiFuCardPayData.getVoucherNo();
        String merchantId = huiFuCardPayData.getMemberId();
        String terminalNo = huiFuCardPayData.getDevsId();
        currentRecord.setCardNo(cardNo);
        currentRecord.setReferenceNo(referenceNo);
        currentRecord.setTradeTime(tradeTime);
        currentRecord.setBatchNo(batchNo);
        currentRecord.setTraceNo(traceNo);
        currentRecord.setMerchantId(merchantId);
        currentRecord.setTerminalId(terminalNo);

        recordDao.updateByTradeNo(currentRecord);
        initTitleLayout();
    }

    //处理盛付通刷卡
    private void handleShengResult(int resultCode, Intent data) {
        ShengCardPayData shengCardPayData = PayResultParser.getInstance().parseShengCardPay(data);
        LogUtil.logMessage("MemberServicesFragment-盛付通刷卡结果(shengCardPayData)---------" + shengCardPayData.toString());
        String transDate = shengCardPayData.getTransDate();
        String transTime = shengCardPayData.getTransTime();
        String dateTime = transDate + transTime;
        String tradeTime = PayResultParser.getInstance().formatTradeTime(dateTime);
        String cardNo = shengCardPayData.getCardNo();
        String referenceNo = shengCardPayData.getReferenceNo();
        String batchNo = shengCardPayData.getBatchNo();
        String traceNo = shengCardPayData.getTraceNo();
        String merchantId = shengCardPayData.getMerchantId();
        String terminalNo = shengCardPayData.getTerminalId();
        currentRecord.setCardNo(cardNo);
        currentRecord.setReferenceNo(referenceNo);
        currentRecord.setTradeTime(tradeTime);
        currentRecord.setBatchNo(batchNo);
        currentRecord.setTraceNo(traceNo);
        currentRecord.setMerchantId(merchantId);
        currentRecord.setTerminalId(terminalNo);

        recordDao.updateByTradeNo(currentRecord);
        initTitleLayout();
    }

    //处理拉卡拉刷卡
    private void handleLakalaResult(Intent data) {
        // Batch, trace, merchant and terminal numbers live in the nested transaction detail.
        // Without that detail, nothing is saved or submitted and a message is shown.
        LakalaCardPayData lakalaCardPayData = PayResultParser.getInstance().parseLakalaCardPay(data);
        LogUtil.logMessage("MemberServicesFragment-拉卡拉刷卡结果(lakalaCardPayData)---------" + lakalaCardPayData.toString());
        String cardNo = lakalaCardPayData.getCard_no();
        String referenceNo = lakalaCardPayData.getRefernumber();
        String tradeTime = lakalaCardPayData.getTime_stamp();
        LakalaTransactionEntity txndetail = lakalaCardPayData.getTxndetail();
        if (txndetail != null) {
            String batchNo = txndetail.getBatchno();
            String traceNo = txndetail.getSystraceno();
            String merchantId = txndetail.getMerid();
            String terminalNo = txndetail.getTermid();
            currentRecord.setCardNo(cardNo);
            currentRecord.setReferenceNo(referenceNo);
            currentRecord.setTradeTime(tradeTime);
            currentRecord.setBatchNo(batchNo);
            currentRecord.setTraceNo(traceNo);
            currentRecord.setMerchantId(merchantId);
            currentRecord.setTerminalId(terminalNo);

            recordDao.updateByTradeNo(currentRecord);
            initTitleLayout();
        } else {
            showMsg("刷卡数据不存在");
        }
    }

    //处理富友刷卡
    private void handleFuiouResult(int resultCode, Intent data) {
        FuiouCardPayData fuiouCardPayData = PayResultParser.getInstance().parseFuiouCardPay(data);
        LogUtil.logMessage("CheckPayActivity-富友刷卡结果(fuiouCardPayData)---------" + fuiouCardPayData.toString());
        //富友刷卡
        String cardNo = fuiouCardPayData.getCardNo();
        String referenceNo = fuiouCardPayData.getReferenceNo();
        // Unlike the other handlers, this one uses the SDK's trade time as given, without
        // formatting.
        String tradeTime = fuiouCardPayData.getTradeTime();
        String batchNo = fuiouCardPayData.getBatchNo();
        String traceNo = fuiouCardPayData.getTraceNo();
        String merchantId = fuiouCardPayData.getMerchantId();
        String terminalNo = fuiouCardPayData.getTerminalId();
        currentRecord.setCardNo(cardNo);
        currentRecord.setReferenceNo(referenceNo);
        currentRecord.setTradeTime(tradeTime);
        currentRecord.setBatchNo(batchNo);
        currentRecord.setTraceNo(traceNo);
        currentRecord.setMerchantId(merchantId);
        currentRecord.setTerminalId(terminalNo);

        recordDao.updateByTradeNo(currentRecord);
        initTitleLayout();
    }

    /**
     * Only a RESULT_OK for request code 17 is handled. The parser is chosen by device check and
     * then by mode check, and results from other device and mode combinations are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logMessage2(String.format("MemberServicesFragment--onActivityResult--resultCode(%d)--", resultCode) + "data--" + data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 17:
                        // Centerm and the 1203 printer mode use the Lakala parser whatever mode
                        // check applies. Sunmi P2 is handled only in mode 1209, and Newland only
                        // in mode 1202.
                        if (ReceiptBuilder.isCenterm() || ReceiptBuilder.isMode1203Printer()) {
                            handleLakalaResult(data);
                        } else if (ReceiptBuilder.isSunmiP2()) {
                            if (OrderCodeChecks.isMode1209()) {
                                handleFuiouResult(resultCode, data);
                            }
                        } else if (ReceiptBuilder.isLandi()) {
                            if (OrderCodeChecks.isMode1209()) {
                                //富友
                                handleFuiouResult(resultCode, data);
                            } else if (OrderCodeChecks.isMode1201()) {
                                //盛付通
                                handleShengResult(resultCode, data);
                            }
                        } else if (ReceiptBuilder.isNewland()) {
                            if (OrderCodeChecks.isMode1202()) {
                                //汇付天下
                                handleHuiFuResult(resultCode, data);
                            }
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Runs on the main thread because it changes views. It reloads from page 0 with a clear, so
     * rows removed from the table disappear from the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCardPayRefreshUI(EventCardPayRefreshUI event) { //强制更新UI
        LogUtil.logMessage("CardPayRecordActivity---onEventCardPayRefreshUI()");
        isRefresh = true;
        loadRecords();
    }
}
