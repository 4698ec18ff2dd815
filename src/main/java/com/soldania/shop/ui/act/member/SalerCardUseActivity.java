/*
 * Shows one stored-value card passed in the launching Intent, lets the operator deduct an amount
 * from it, and lists the card's past deductions in a paged, pull-to-refresh list. The amount is
 * checked against the local balance in initTitleLayout, confirmed in DialogSalerCardUse, then sent
 * through SalerCardPresenterImpl2.checkCard, and the presenter answers through the SalerCardView2
 * callbacks. On success the shown balance is reduced locally, the records are reloaded from page 1
 * and SalerCardUseResultActivity is opened. Two tabs share one area: showingRecords picks between
 * the rule text and the record list, and the refresh and load-more gestures are enabled only on
 * the record tab.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.SalerCardResult;
import com.soldania.shop.models.entity.SalerCardRules;
import com.soldania.shop.models.entity.UesdSalerCardResult;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DeviceUtils;
import com.soldania.shop.util.KeyboardUtils;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.ToastUtils;
import com.soldania.shop.ui.adapter.UserUsedSalerCardRecordAdapter;
import com.soldania.shop.ui.widget.ClearEditText;
import com.soldania.shop.ui.widget.GlideRoundTransform;
import com.soldania.shop.ui.widget.dialog.DialogSalerCardUse;

import java.util.ArrayList;
import java.util.List;

public class SalerCardUseActivity extends BaseOrderTipActivity implements SalerCardView2 {
    /**
     * Builds the launch Intent; the card goes in as a Serializable extra under the key that
     * initViews reads back, so both keys must change together.
     */
    public static Intent newIntent(Context context, SalerCardResult cardResult) {
        Intent intent = new Intent(context, SalerCardUseActivity.class);
        intent.putExtra("salerCardResult", cardResult);
        return intent;
    }

    @BindView(R.id.refresh_layout)
    com.scwang.smartrefresh.layout.api.RefreshLayout mRefreshLayout;
    @BindView(R.id.iv_card_bg)
    ImageView iv_card_bg;
    @BindView(R.id.tv_nick_name)
    TextView tv_nick_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_card_name)
    TextView tv_card_name;
    @BindView(R.id.tv_card_amount)
    TextView tv_card_amount;
    @BindView(R.id.tv_use_rule)
    TextView tv_use_rule;
    @BindView(R.id.line_use_rule)
    View line_use_rule;
    @BindView(R.id.tv_use_record)
    TextView tv_use_record;
    @BindView(R.id.line_use_record)
    View line_use_record;
    @BindView(R.id.et_amount)
    ClearEditText et_amount;
    @BindView(R.id.tv_use_record_content)
    TextView tv_use_record_content;
    @BindView(R.id.rv_user_record)
    RecyclerView rv_user_record;
    @BindView(R.id.iv_empty)
    ImageView iv_empty;
    private SalerCardResult cardResult;
    private SalerCardPresenterImpl2 presenter;
    private String cardId;
    /**
     * Amount text saved when validation passes; the dialog's confirm button sends this stored
     * value, and showCheckSuccess subtracts and reports it.
     */
    private String inputAmount;
    /**
     * Balance as text, first taken from the card and then replaced by the locally computed balance
     * after each successful deduction; it is also the upper limit for the next deduction.
     */
    private String balance;
    /**
     * Last page returned by the presenter; load-more reads its page number to request the next
     * one.
     */
    private PageData pageData;
    private List<UesdSalerCardResult> recordList;
    private UserUsedSalerCardRecordAdapter recordAdapter;
    private DialogSalerCardUse useDialog;

    /**
     * True while the record tab is selected; the record callbacks use it to choose between the
     * list and the empty image, and load-more fetches only while it is set.
     */
    private boolean showingRecords;

    private double inputValue;
    private double balanceValue;

    /**
     * When true, the next showUsageRecords replaces recordList instead of appending to it;
     * pull-to-refresh and a successful deduction set it, and load-more clears it.
     */
    private boolean refreshing;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_saler_card_use;
    }

    @Override
    public String getTitleText() {
        return "核销";
    }

    @Override
    protected void initViews() {
        // Starts on the rule tab with both gestures disabled, the same view state that
        // onShowUseRule sets.
        showingRecords = false;
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setEnableRefresh(false);
        tv_use_rule.getPaint().setFakeBoldText(true);
        tv_use_rule.setText("使用规则");
        line_use_rule.setVisibility(View.VISIBLE);
        tv_use_record_content.setVisibility(View.VISIBLE);
        tv_use_record.getPaint().setFakeBoldText(false);
        tv_use_record.setText("使用记录");
        line_use_record.setVisibility(View.INVISIBLE);
        rv_user_record.setVisibility(View.GONE);
        iv_empty.setVisibility(View.GONE);
        // Without the card there is no id to load or deduct against, so the method stops after the
        // message and leaves the layout's default texts.
        cardResult = (SalerCardResult) getIntent().getSerializableExtra("salerCardResult");
        if (cardResult == null) {
            showMsg("salerCardResult is empty");
            return;
        }
        cardId = cardResult.getId();
        String picUrl = cardResult.getPicUrl();
        String nickname = cardResult.getNickname();
        String phone = cardResult.getPhone();
        String name = cardResult.getName();
        balance = cardResult.getAmount();
        if (StringUtils.isNotBlank(nickname)) {
            tv_nick_name.setText(nickname);
        } else {
            tv_nick_name.setText("无");
        }
        if (StringUtils.isNotBlank(phone)) {
            tv_phone.setText(phone);
        } else {
            tv_phone.setText("");
        }
        if (StringUtils.isNotBlank(name)) {
            tv_card_name.setText(name);
        }
        if (StringUtils.isNotBlank(balance)) {
            tv_card_amount.setText(String.format("%s元", balance));
        } else {
            tv_card_amount.setText("0元");
        }
        SalerCardRules salerCardRules = cardResult.getRules();
        if (salerCardRules != null) {
            String rules = salerCardRules.getRules();
            if (StringUtils.isNotBlank(rules)) {
                tv_use_record_content.setText(rules);
            } else {
                tv_use_record_content.setText("");
            }
        }
        // The card background is never cached on disk or in memory, so each opening fetches picUrl
        // again; the default card image covers loading and failure, and corners are rounded by
        // 10dp.
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .error(R.mipmap.bg_saler_card_default)
                .placeholder(R.mipmap.bg_saler_card_default)
                .skipMemoryCache(true)
                .transform(new GlideRoundTransform(DeviceUtils.dpToPx(this, 10f)));
        com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(context).load(picUrl);
        requestBuilder.apply(requestOptions);
        requestBuilder.into(iv_card_bg);
        mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(final com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // After a 1.5 s delay, marks the load as a refresh so the list is replaced, closes
                // the spinner, re-enables load-more and asks for page 1 with 20 items.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = true;
                        refreshLayout.finishRefresh();
                        refreshLayout.setLoadmoreFinished(false);
                        presenter.loadUsageRecords(cardId, 1, 20, false);
                    }
                }, 1500);
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(final com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // After the same delay, appends: the next page is requested only while pageData
                // exists, its page number is below getPageSize() and the record tab is showing;
                // otherwise load-more is marked finished until the next refresh. For example page
                // 2 with getPageSize() 5 requests page 3.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = false;
                        refreshLayout.finishLoadmore();
                        if (pageData != null && pageData.getPage() < pageData.getPageSize() && showingRecords) {
                            presenter.loadUsageRecords(cardId, pageData == null ? 0 : pageData.getPage() + 1, 20, false);
                        } else {
                            ToastUtils.showShortToast("数据全部加载完毕");
                            refreshLayout.setLoadmoreFinished(true);
                        }
                    }
                }, 1500);
            }
        });
        // Initial load of page 1, with the last argument true unlike the gesture loads; refreshing
        // is still false here, so items are appended to the empty list. presenter is assigned only
        // in initListeners, which must have run before this line.
        presenter.loadUsageRecords(cardId, 1, 20, true);
    }

    @Override
    protected void initListeners() {
        // The presenter, record adapter and dialog are created here and used by initViews and
        // every click path.
        presenter = new SalerCardPresenterImpl2(this);
        presenter.setView(this);
        recordList = new ArrayList<>();
        recordAdapter = new UserUsedSalerCardRecordAdapter(context, recordList);
        rv_user_record.setAdapter(recordAdapter);
        rv_user_record.setLayoutManager(new LinearLayoutManager(context));
        useDialog = new DialogSalerCardUse(context);
        // The left button only closes; the right button sends the amount saved by initTitleLayout
        // and closes without waiting, and the outcome arrives later in showCheckSuccess or
        // showCheckError.
        useDialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_left) {
                    useDialog.dismiss();
                } else if (id == R.id.btn_right) {
                    presenter.checkCard(cardId, inputAmount);
                    useDialog.dismiss();
                }

            }
        });
    }


    @Override
    protected void onAfterCreate() {
        et_amount.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Releasing Enter in the amount field runs the same validation as the use button;
                // returning false lets the field still handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    initTitleLayout();
                }
                return false;
            }

        });
    }

    @OnClick(R.id.btn_use_card)
    public void doUseCard(View view) {
        initTitleLayout();
    }

    /**
     * Validates the typed amount and opens the confirm dialog only if every check passes; each
     * failure shows a message, refocuses the field and returns. Blank text is caught first, then
     * text that parses to zero or less, then an amount above the balance. With balance "50", input
     * "60" fails the last check and "50" passes.
     */
    private void initTitleLayout() {
        inputAmount = getTrimmedText(et_amount);
        inputValue = NumberUtils.parseDoubleOrZero(inputAmount);
        // The limit is reparsed from the balance string each time, so after a deduction it
        // reflects the reduced balance.
        balanceValue = NumberUtils.parseDoubleOrZero(balance);
        if (StringUtils.isBlank(inputAmount)) {
            showMsg("请输入要核销的金额");
            et_amount.requestFocus();
            return;
        }
        if (NumberUtils.isNonPositive(inputValue)) {
            showMsg("核销的金额必须大于0");
            et_amount.requestFocus();
            return;
        }
        if (NumberUtils.isGreaterThan(inputValue, balanceValue)) {
            showMsg("核销的金额不能超过卡的余额");
            et_amount.requestFocus();
            return;
        }
        useDialog.initData(balance, inputAmount);
        useDialog.show();
    }

    @Override
    public void showCheckSuccess() {
        // Recomputes the balance locally as balanceValue minus inputValue through subtractRounded
        // instead of re-reading the card; for 50 and 12.5 the result is 37.5, and its string
        // becomes the next limit.
        balanceValue = NumberUtils.subtractRounded(2, balanceValue, inputValue);
        balance = NumberUtils.formatFlexible(balanceValue);
        if (StringUtils.isNotBlank(balance)) {
            tv_card_amount.setText(String.format("%s元", balance));
        } else {
            tv_card_amount.setText("0元");
        }
        et_amount.setText("");
        // Reloads page 1 as a refresh so the list is replaced rather than appended to.
        refreshing = true;
        presenter.loadUsageRecords(cardId, 1, 20, false);
        // The result screen receives the amount just deducted and the updated balance string.
        startActivity(SalerCardUseResultActivity.newIntent(context, inputAmount, balance));
    }

    @Override
    public void showCheckError(String msg) {
        showTipDialog(msg);
    }

    @Override
    public void loadMandatoryUpdate(String downloadApkUrl) {
        // The download URL is not passed on; only an EventMandatoryUpdateApp event is posted
        // through EventBusHelper.
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void showUsageRecords(PageData<UesdSalerCardResult> pageData) {
        // A null page leaves recordList and pageData unchanged; the empty image appears only when
        // the record tab is visible.
        if (pageData == null) {
            showMsg("pageData is empty");
            if (showingRecords) {
                rv_user_record.setVisibility(View.GONE);
                iv_empty.setVisibility(View.VISIBLE);
            } else {
                rv_user_record.setVisibility(View.GONE);
                iv_empty.setVisibility(View.GONE);
            }

            return;
        }
        this.pageData = pageData;
        // A refresh empties the list first; otherwise the new page is added after the rows already
        // held.
        if (refreshing) {
            recordList.clear();
        }
        List<UesdSalerCardResult> items = pageData.getItems();
        if (CollectionUtils.isNotEmpty(items)) {
            recordList.addAll(items);
        }
        // On the rule tab only the data changes; visibility is decided when onShowUseRecord
        // switches tabs.
        if (showingRecords) {
            if (CollectionUtils.isNotEmpty(recordList)) {
                rv_user_record.setVisibility(View.VISIBLE);
                iv_empty.setVisibility(View.GONE);
            } else {
                rv_user_record.setVisibility(View.GONE);
                iv_empty.setVisibility(View.VISIBLE);
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    public void showRecordError(String msg) {
        showMsg(msg);
        // Same visibility rule as for a null page: the empty image shows only on the record tab.
        if (showingRecords) {
            rv_user_record.setVisibility(View.GONE);
            iv_empty.setVisibility(View.VISIBLE);
        } else {
            rv_user_record.setVisibility(View.GONE);
            iv_empty.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because presenter is set only in initListeners.
        if (presenter != null) {
            presenter.release();
        }
    }


    @OnClick(R.id.ll_card_use_hide_keyboard)
    public void onHideKeyBoard(View view) {
        KeyboardUtils.hideKeyboard(this);
    }

    @OnClick(R.id.ll_use_rule)
    public void onShowUseRule(View view) {
        // Rule tab: gestures off, rule text shown, list and empty image hidden.
        showingRecords = false;
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setEnableRefresh(false);
        tv_use_rule.getPaint().setFakeBoldText(true);
        tv_use_rule.setText("使用规则");
        line_use_rule.setVisibility(View.VISIBLE);
        tv_use_record_content.setVisibility(View.VISIBLE);
        tv_use_record.getPaint().setFakeBoldText(false);
        tv_use_record.setText("使用记录");
        line_use_record.setVisibility(View.INVISIBLE);
        rv_user_record.setVisibility(View.GONE);
        iv_empty.setVisibility(View.GONE);
    }

    @OnClick(R.id.ll_use_record)
    public void onShowUseRecord(View view) {
        // Record tab: gestures on, rule text hidden; the list or the empty image appears depending
        // on records already loaded, without fetching again.
        showingRecords = true;
        mRefreshLayout.setEnableLoadmore(true);
        mRefreshLayout.setEnableRefresh(true);
        tv_use_rule.getPaint().setFakeBoldText(false);
        tv_use_rule.setText("使用规则");
        line_use_rule.setVisibility(View.INVISIBLE);
        tv_use_record_content.setVisibility(View.GONE);
        tv_use_record.getPaint().setFakeBoldText(true);
        tv_use_record.setText("使用记录");
        line_use_record.setVisibility(View.VISIBLE);
        if (CollectionUtils.isNotEmpty(recordList)) {
            rv_user_record.setVisibility(View.VISIBLE);
            iv_empty.setVisibility(View.GONE);
        } else {
            rv_user_record.setVisibility(View.GONE);
            iv_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNoRecords() {
        // Drops earlier records so the adapter and a later switch to the record tab both see an
        // empty list.
        if (CollectionUtils.isNotEmpty(recordList)) {
            recordList.clear();
            recordAdapter.notifyDataSetChanged();
        }
        if (showingRecords) {
            rv_user_record.setVisibility(View.GONE);
            iv_empty.setVisibility(View.VISIBLE);
        } else {
            rv_user_record.setVisibility(View.GONE);
            iv_empty.setVisibility(View.GONE);
        }
    }
}
