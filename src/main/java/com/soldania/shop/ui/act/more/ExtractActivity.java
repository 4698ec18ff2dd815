/*
 * Runs the withdraw screen: it sends part of the user's balance to a bank card, pages through past
 * withdrawal records, and binds or unbinds a WeChat account. The card tail and usable balance
 * arrive as intent extras, and every network call goes through ExtractPresenter, which answers
 * through the ExtractView callbacks here. initViews uses the presenter that initListeners creates,
 * so initListeners must run first. The records list is shared with the adapter, the refreshing
 * flag decides whether a result replaces or extends it, and selectedId links a row tap to the
 * later cancel request and its success. EventBus subscribers refresh the card and WeChat rows when
 * other screens post changes.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.listener.OnItemClickListener2;
import com.soldania.shop.models.entity.BindWechatQrcodeResult;
import com.soldania.shop.models.entity.BindWechatResult;
import com.soldania.shop.models.entity.ExtractRecordResult;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.event.EvenExtractSuccess;
import com.soldania.shop.models.event.EvenSubmitWalletSuccess;
import com.soldania.shop.models.event.EvenWechatBind;
import com.soldania.shop.models.event.EvenWechatDisBind;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.ui.adapter.recyclerview.ExtractAdapter;
import com.soldania.shop.ui.widget.dialog.DialogCommon;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view and as the adapter's row-click listener, so presenter results and
 * row taps both land in this class.
 */
public class ExtractActivity extends BaseOrderTipActivity implements ExtractView, OnItemClickListener2 {
    @BindView(R.id.tv_extract_all_amount)
    TextView mTvExtractAllAmount;

    @BindView(R.id.rl_add_card)
    RelativeLayout mRlAddCard;
    @BindView(R.id.et_extract_amount)
    EditText mEtExtractAmount;
    @BindView(R.id.btn_confirm_extract)
    Button mBtnConfirmExtract;
    @BindView(R.id.rl_bind_wechat)
    RelativeLayout mRlBindWechat;

    /******************* recyclerView*************************/
    @BindView(R.id.rv_extractRecord)
    RecyclerView mRvExtractRecord;

    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;

    @BindView(R.id.ll_network_no)
    LinearLayout mLlNetworkNo;
    @BindView(R.id.btn_reload)
    Button mBtnReload;
    @BindView(R.id.tv_error_msg)
    TextView mTvErrorMsg;

    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.tv_wechat_name)
    TextView mTvWechatName;
    @BindView(R.id.tv_unbind_wechat)
    TextView mTvUnbindWechat;

    @BindView(R.id.tv_card_no)
    TextView mTvCardNo;
    @BindView(R.id.tv_card_update)
    TextView mTvCardUpdate;

    /**
     * Created in initListeners and detached in onDestroy; any call made before initListeners runs
     * would hit null.
     */
    private ExtractPresenter presenter;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<ExtractRecordResult> records;
    private ExtractAdapter adapter;
    /**
     * True means the next records result replaces the list (pull refresh, reload button); false
     * means it is appended (load more, first load into the empty list).
     */
    private boolean refreshing;
    /**
     * Last page returned; load more reads its page numbers to pick the next page or to stop.
     */
    private PageData pageData;

    /**
     * Replaced by EvenSubmitWalletSuccess; while blank, doConfirmExtract refuses to submit.
     */
    private String cardNo; // 卡号
    /**
     * Kept as text and parsed again at each use; nothing here changes it after initViews reads it.
     */
    private String usable; // 可用余额数

    /**
     * confirmDialog gets new listeners on each valid confirm so they capture that click's amount;
     * cancelDialog's listeners are set once and read selectedId when clicked.
     */
    private DialogCommon confirmDialog, cancelDialog;
    /**
     * Set in onItemClick before cancelDialog opens. Read again when the cancel is confirmed and
     * when showRevokeSuccess marks the matching record.
     */
    private String selectedId; // 选中的item正在提现的id号;

    @Override
    public int getLayoutResId() {
        return R.layout.act_extract;
    }

    @Override
    public String getTitleText() {
        return "提现";
    }

    @Override
    protected void initViews() {
        cardNo = getIntent().getStringExtra("cardNo");
        usable = getIntent().getStringExtra("usable");
        // A non-blank card tail shows the withdraw-to-card line plus the update link; otherwise
        // the row offers to add a card.
        if (StringUtils.isNotBlank(cardNo)) {
            mTvCardNo.setText(String.format("提现至银行卡(尾号 %s)", cardNo));
            mTvCardUpdate.setVisibility(View.VISIBLE);
        } else {
            mTvCardNo.setText("添加银行卡");
            mTvCardUpdate.setVisibility(View.GONE);
        }

        // Only a balance that parses above zero goes into the hint; blank text, or a value that
        // parses to zero or less, shows the 0.00 hint, and every branch leaves the field empty.
        if (StringUtils.isNotBlank(usable)) {
            double usableDouble = NumberUtils.parseDoubleOrZero(usable);
            if (usableDouble > 0) {
                mEtExtractAmount.setHint(String.format("可转出到卡%s元",
                        NumberUtils.formatStringAsTwoDecimals(usable)));
                mEtExtractAmount.setText(null);
            } else {
                mEtExtractAmount.setHint("可转出到卡0.00元");
                mEtExtractAmount.setText(null);
            }
        } else {
            mEtExtractAmount.setHint("可转出到卡0.00元");
            mEtExtractAmount.setText(null);
        }

        records = new ArrayList<>();
        // Rows are bound from records, and taps come back through onItemClick with an index into
        // the same list.
        adapter = new ExtractAdapter(context, records);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRvExtractRecord.setLayoutManager(layoutManager);
        mRvExtractRecord.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // First page of 20 with a progress indicator; refreshing is still false, so the rows are
        // appended to the empty list.
        loadRecords(1, 20, true);
        presenter.loadWechatBindData();
    }

    @Override
    protected void initListeners() {
        presenter = new ExtractPresenter(context);
        presenter.setView(this);
        confirmDialog = new DialogCommon(context, "提示", "是否确认提现？",
                "取消", "立即提现");
        cancelDialog = new DialogCommon(context, "提示", "是否取消该笔提现申请？",
                "暂不取消", "立即取消");

        // The right button sends the revoke for whichever id onItemClick stored last, so
        // selectedId must be set before this dialog opens.
        cancelDialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_left: //取消
                        cancelDialog.dismiss();
                        break;

                    case R.id.btn_right: // 确定
                        cancelDialog.dismiss();
                        presenter.revokeExtract(selectedId);
                        break;
                }
            }
        });
    }

    @Override
    protected void onAfterCreate() {
        // Pull-to-refresh waits 1500 ms, then ends the animation, re-enables load more (it may
        // have been marked finished), and reloads page 1 in replace mode.
        mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(final com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                //下拉刷新
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = true;
                        refreshLayout.finishRefresh();
                        refreshLayout.setLoadmoreFinished(false);
                        loadRecords(1, 20, false);
                    }
                }, 1500);
            }
        });

        // Load more waits 1500 ms, switches to append mode and ends the animation before deciding
        // whether another page exists.
        mRefreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(final com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                //上拉加载
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = false;
                        refreshLayout.finishLoadmore();
                        // The next page is requested while the last page number is below
                        // getPageSize(); for example page 2 with getPageSize() 5 requests page 3.
                        // With no page loaded yet, or once the number reaches that value, it shows
                        // the all-loaded toast and turns load more off.
                        if (pageData != null && pageData.getPage() < pageData.getPageSize()) {
                            loadRecords(pageData == null ? 0 : 1 + pageData.getPage(), 20, false);
                        } else {
                            ToastUtils.showShortToast("数据全部加载完毕");
                            refreshLayout.setLoadmoreFinished(true);
                        }
                    }
                }, 1500);
            }
        });

        // The reload button sits in the error panel; it reloads page 1 in replace mode without a
        // progress indicator.
        mBtnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshing = true;
                loadRecords(1, 20, false);
            }
        });
    }

    /**
     * Page numbers start at 1; the result comes back through showExtractRecords, showRecordsEmpty
     * or showRecordsError.
     */
    private void loadRecords(int page, int pageSize, boolean showProgress) {
        presenter.loadExtractRecords(page, pageSize, showProgress);
    }

    /**
     * Clears the list only in refresh mode, then adds the page's items; whether the list or the
     * empty image shows depends on the whole list, not just this page. refreshing is not reset
     * here, so it stays true until the next load more.
     */
    @Override
    public void showExtractRecords(PageData<ExtractRecordResult> data) {
        mLlNetworkNo.setVisibility(View.GONE);
        if (data != null) {
            pageData = data;
            if (refreshing) {
                records.clear();
            }
            List<ExtractRecordResult> items = pageData.getItems();
            if (CollectionUtils.isNotEmpty(items)) {
                records.addAll(items);
            }
            if (CollectionUtils.isNotEmpty(records)) {
                mRvExtractRecord.setVisibility(View.VISIBLE);
                mIvEmpty.setVisibility(View.GONE);
            } else {
                mRvExtractRecord.setVisibility(View.GONE);
                mIvEmpty.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        } else {
            // 数据空
            mRvExtractRecord.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the row in its unbound state: the bind row is tappable and the unbind link is disabled
     * and blank, the same as showUnbindSuccess and the EvenWechatDisBind subscriber.
     */
    @Override
    public void showBindNotFound() {
        mRlBindWechat.setEnabled(true);
        mTvWechatName.setText("还未绑定微信");
        mTvUnbindWechat.setEnabled(false);
        mTvUnbindWechat.setText("");
    }

    /**
     * Posts EvenExtractSuccess for other screens, opens the success screen, then removes this
     * activity from ActivityStack.
     */
    @Override
    public void showApplySuccess() {
        showMsg("提现成功");
        EventBusHelper.getInstance().post(new EvenExtractSuccess());
        // 申请提现成功跳转到提现成功界面
        startActivity(ExtractSuccessActivity.createIntent(context));
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * Clears and redraws only when rows exist, then hides the error panel and list and shows the
     * empty image.
     */
    @Override
    public void showRecordsEmpty() {
        if (CollectionUtils.isNotEmpty(records)) {
            records.clear();
            adapter.notifyDataSetChanged();
        }
        mLlNetworkNo.setVisibility(View.GONE);
        mRvExtractRecord.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the matching row as canceled on the spot instead of reloading; only the first row with
     * that id changes, and when none matches the list just redraws unchanged.
     */
    @Override
    public void showRevokeSuccess() {
        EventBusHelper.getInstance().post(new EvenExtractSuccess());

        if (CollectionUtils.isNotEmpty(records)) {
            for (ExtractRecordResult record : records) {
                if (record == null) {
                    continue;
                }
                String id = record.getId();
                // selectedId is non-blank here because onItemClick opens the cancel dialog only
                // then; a record with a null id simply does not match.
                if (selectedId.equals(id)) {
                    record.setState(ExtractRecordResult.STATE_CANCELED);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The server says an account is already bound, so the bind info is fetched again to show it.
     */
    @Override
    public void showWechatAlreadyBound(String msg) {
        showMsg(msg);
        presenter.loadWechatBindData();
    }

    @Override
    public void showBindInfoError(String msg) {
        showTipDialog(msg);
    }

    /**
     * A blank server message falls back to the generic apply-failed text.
     */
    @Override
    public void showApplyError(String msg) {
        showTipDialog(StringUtils.isBlank(msg) ? "申请提现失败" : msg);
    }

    /**
     * A blank server message falls back to the generic cancel-failed text.
     */
    @Override
    public void showCancelError(String msg) {
        showTipDialog(StringUtils.isBlank(msg) ? "撤销提现申请失败" : msg);
    }

    /**
     * Shows the message both as a toast and in the error panel, hiding the list and empty image;
     * the panel's reload button retries page 1.
     */
    @Override
    public void showRecordsError(String msg) {
        showMsg(msg);
        mTvErrorMsg.setText(msg);
        mLlNetworkNo.setVisibility(View.VISIBLE);
        mRvExtractRecord.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.GONE);
    }

    @OnClick(R.id.rl_add_card)
    public void doAddCard(View view) {
        startActivity(AddCardActivity.createIntent(context, cardNo));
    }

    /**
     * Fills the field with the whole balance only when it is within 0.01 to 10000. For example a
     * balance of "10500" gets the over-limit message, "0.005" the under-minimum message, and blank
     * text or a value that parses to zero or less gets the range message and the 0.00 hint; each
     * failing case clears the field.
     */
    @OnClick(R.id.tv_extract_all_amount)
    public void doAllAmount(View view) {
        if (StringUtils.isNotBlank(usable)) {
            double usableAmount = NumberUtils.parseDoubleOrZero(usable);
            if (usableAmount >= 0.01 && usableAmount <= 10000) {
                String amountText = NumberUtils.formatTwoDecimals(usableAmount);
                mEtExtractAmount.setText(amountText);
                // Puts the cursor after the inserted amount so further typing extends it.
                mEtExtractAmount.setSelection(amountText.length());
                mEtExtractAmount.setHint(String.format("可转出到卡%s元",
                        NumberUtils.formatStringAsTwoDecimals(usable)));
            } else if (usableAmount > 10000) {
                showMsg("提现金额不能超过1万元");
                mEtExtractAmount.setHint(String.format("可转出到卡%s元",
                        NumberUtils.formatStringAsTwoDecimals(usable)));
                mEtExtractAmount.setText(null);
            } else if (usableAmount > 0 && usableAmount < 0.01) {
                showMsg("提现金额不能低于0.01元");
                mEtExtractAmount.setHint(String.format("可转出到卡%s元",
                        NumberUtils.formatStringAsTwoDecimals(usable)));
                mEtExtractAmount.setText(null);
            } else {
                showMsg("提现金额最低0.01元，最高1万元");
                mEtExtractAmount.setHint("可转出到卡0.00元");
                mEtExtractAmount.setText(null);
            }
        } else {
            showMsg("提现金额最低0.01元，最高1万元");
            mEtExtractAmount.setHint("可转出到卡0.00元");
            mEtExtractAmount.setText(null);
        }
    }

    /**
     * Runs four checks in order: a card exists, the field is not blank, the amount is within 0.01
     * to 10000, and it does not exceed the balance. For example input 50 with balance 30 passes
     * the range check but fails the balance check, while input 20 opens the confirm dialog.
     */
    @OnClick(R.id.btn_confirm_extract)
    public void doConfirmExtract(View view) {
        // 您无满足的提现账户
        if (StringUtils.isBlank(cardNo)) {
            showMsg("请先添加银行卡");
            return;
        }

        String trimmedText = getTrimmedText(mEtExtractAmount);
        if (StringUtils.isBlank(trimmedText)) {
            showMsg("请输入提现金额");
            return;
        }
        final double amount = NumberUtils.parseDoubleOrZero(trimmedText);
        final double usableAmount = NumberUtils.parseDoubleOrZero(usable);
        if (amount >= 0.01 && amount <= 10000) {
            if (amount <= usableAmount) {
                // Listeners are rebuilt on each valid click so the dialog submits the amount from
                // this click, not an earlier one.
                confirmDialog.setListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_left: //取消
                                confirmDialog.dismiss();
                                break;

                            case R.id.btn_right:// 确定
                                confirmDialog.dismiss();
                                // 申请提现
                                presenter.applyExtract(NumberUtils.formatTwoDecimals(amount));
                                break;
                        }
                    }
                });
                confirmDialog.show();
            } else {
                showMsg(String.format("可提现额度为：%s",
                        NumberUtils.formatStringAsTwoDecimals(usable)));
                mEtExtractAmount.setHint(String.format("可转出到卡%s元",
                        NumberUtils.formatStringAsTwoDecimals(usable)));
            }
        } else if (amount > 10000) {
            showMsg("提现金额不能超过1万元");
            mEtExtractAmount.setHint(String.format("可转出到卡%s元",
                    NumberUtils.formatStringAsTwoDecimals(usable)));
        } else if (amount > 0 && amount < 0.01) {
            showMsg("提现金额不能低于0.01元");
            mEtExtractAmount.setHint(String.format("可转出到卡%s元",
                    NumberUtils.formatStringAsTwoDecimals(usable)));
        } else {
            showMsg("提现金额最低0.01元，最高1万元");
            mEtExtractAmount.setHint("可转出到卡0.00元");
        }
    }

    /**
     * Asks the presenter for a QR code, and showWechatQrcode opens the bind screen with it. The
     * row is disabled once an account is bound, so taps do nothing then.
     */
    @OnClick(R.id.rl_bind_wechat)
    public void doBindWechat(View view) {
        // 绑定微信
        presenter.loadWechatQrcode();
    }

    /**
     * Asks for confirmation first; the unbind request is sent only from the dialog's right button.
     */
    @OnClick(R.id.tv_unbind_wechat)
    public void doDisbindWechat(View view) {
        //解绑微信
        showUnbindDialog();
    }

    @Override
    public void showQrcodeError(String msg) {
        showTipDialog(msg);
    }

    @Override
    public void showWechatQrcode(BindWechatQrcodeResult result) {
        startActivity(BindWechatActivityV2.newIntent(context, result));
    }

    /**
     * A null result leaves the row unchanged; otherwise it locks the bind row, shows the nickname
     * or a placeholder, and enables the unbind link.
     */
    @Override
    public void showWechatBindInfo(BindWechatResult result) {
        if (result != null) {
            String name = result.getNickname();
            mRlBindWechat.setEnabled(false);
            if (StringUtils.isNotBlank(name)) {
                mTvWechatName.setText(name);
            } else {
                mTvWechatName.setText("暂无昵称");
            }
            mTvUnbindWechat.setEnabled(true);
            mTvUnbindWechat.setText("解绑");
        }
    }

    /**
     * Builds a new dialog on each call, so its listeners only ever apply to that one dialog.
     */
    public void showUnbindDialog() {
        // 显示解绑定微信
        final DialogCommon disbindDialog = new DialogCommon(context, "提示",
                "解绑后将无法收到赏金，确认解绑吗？", "取消", "立即解绑");
        disbindDialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_left:
                        disbindDialog.dismiss();
                        break;

                    case R.id.btn_right:
                        disbindDialog.dismiss();
                        presenter.unbindWechat();
                        break;
                }
            }
        });
        disbindDialog.show();
    }

    @Override
    public void showUnbindError(String msg) {
        showTipDialog(msg);
    }

    @Override
    public void showUnbindSuccess() {
        mRlBindWechat.setEnabled(true);
        mTvWechatName.setText("还未绑定微信");
        mTvUnbindWechat.setEnabled(false);
        mTvUnbindWechat.setText("");
    }

    /**
     * The code argument is not used; the screen only posts EventMandatoryUpdateApp.
     */
    @Override
    public void loadMandatoryUpdate(String code) {
        //需要强制更新
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    /**
     * Detaches the presenter before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /******************************************************* 跳转到该页面 *************************/
    public static Intent newIntent(Context context, String cardNo, String usable) {
        // The extra keys must match the ones initViews reads.
        Intent intent = new Intent(context, ExtractActivity.class);
        intent.putExtra("cardNo", cardNo);
        intent.putExtra("usable", usable);
        return intent;
    }

    /******************************************************** EventBus 通信 ***********************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenWechatBindFinish(EvenWechatBind bind) {
        //刷新数据
        if (bind == null) {
            return;
        }

        // Same row update as showWechatBindInfo, driven by an event posted after binding finishes
        // elsewhere.
        BindWechatResult result = bind.getBindWechatResult();
        if (result != null) {
            String name = result.getNickname();
            mRlBindWechat.setEnabled(false);
            if (StringUtils.isNotBlank(name)) {
                mTvWechatName.setText(name);
            } else {
                mTvWechatName.setText("暂无昵称");
            }
            mTvUnbindWechat.setEnabled(true);
            mTvUnbindWechat.setText("解绑");
        }
    }

    /**
     * 提现绑定或修改银行卡
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenSubmitWalletSuccess(EvenSubmitWalletSuccess event) {
        //刷新数据
        if (event == null) {
            return;
        }

        // The event's card tail replaces the stored one, even when blank, so a blank value
        // switches the row back to add-card and blocks withdrawals.
        cardNo = event.getCardNo();
        if (StringUtils.isNotBlank(cardNo)) {
            mTvCardNo.setText(String.format("提现至银行卡(尾号 %s)", cardNo));
            mTvCardUpdate.setVisibility(View.VISIBLE);
        } else {
            mTvCardNo.setText("添加银行卡");
            mTvCardUpdate.setVisibility(View.GONE);
        }
    }

    /**
     * Shares its name with the EvenWechatBind handler; EventBus picks the method by parameter
     * type, so this overload runs only for unbind events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenWechatBindFinish(EvenWechatDisBind bind) {
        //解绑微信
        mRlBindWechat.setEnabled(true);
        mTvWechatName.setText("还未绑定微信");
        mTvUnbindWechat.setEnabled(false);
        mTvUnbindWechat.setText("");
    }

    /**
     * position indexes records directly. An applied record stores its id and opens the cancel
     * dialog, a succeeded record opens its voucher image, and other or blank states do nothing.
     */
    @Override
    public void onItemClick(View view, int position) {
        ExtractRecordResult result = records.get(position);
        if (result == null) {
            return;
        }

        String state = result.getState();
        if (StringUtils.isNotBlank(state)) {
            if (ExtractRecordResult.STATE_APPLIED.equals(state)) {
                selectedId = result.getId();
                if (StringUtils.isNotBlank(selectedId)) {
                    cancelDialog.show();
                } else {
                    showMsg("id is empty");
                }
            } else if (ExtractRecordResult.STATE_SUCCEED.equals(state)) {
                //查看凭证
                String voucher = result.getVoucher();
                if (StringUtils.isNotBlank(voucher)) {
                    startActivity(PhotoViewActivity.newIntent(context, voucher));
                } else {
                    showMsg("voucher is empty");
                }
            }
        }
    }
}
