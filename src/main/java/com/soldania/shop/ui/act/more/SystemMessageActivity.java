/*
 * Shows a paged list of system notifications and remembers which ones were opened. initListeners
 * creates the presenter, and initViews builds the adapter and requests page 1 of 20. onAfterCreate
 * wires refresh, load-more and reload, all through loadMessagePage. Read ids live in Hawk under
 * "system_message_read" as one comma-terminated string. onItemClick adds to that string, and
 * showMessages reads it to set each loaded item's read flag. isRefreshing, set before each
 * request, decides whether showMessages replaces or extends messageList.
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

import com.orhanobut.hawk.Hawk;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.listener.OnItemClickListener2;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.SystemMessageResult;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.ui.adapter.recyclerview.SystemMessageAdapter;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageActivity extends BaseOrderTipActivity implements SystemMessageView, OnItemClickListener2 {

    @BindView(R.id.rv_system_message)
    RecyclerView mRvSystemMessage;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    @BindView(R.id.ll_network_no)
    LinearLayout mLlNetworkNo;
    @BindView(R.id.tv_network_error_msg)
    TextView mTvErrorMsg;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.btn_reload)
    Button mBtnReload;

    /**
     * Last page result received; load-more reads its page numbers to decide whether another page
     * exists.
     */
    private PageData pageData;
    private SystemMessagePresenterImpl presenter;
    /**
     * True for refresh and reload, false for load-more and for the first load; showMessages clears
     * the list first only when it is true.
     */
    private boolean isRefreshing;

    /**
     * The same list object is handed to SystemMessageAdapter, and onItemClick indexes into it by
     * position.
     */
    private List<SystemMessageResult> messageList;
    private SystemMessageAdapter messageAdapter;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_system_message;
    }

    @Override
    public String getTitleText() {
        return "通知列表";
    }

    @Override
    protected void initViews() {
        messageList = new ArrayList<>();
        messageAdapter = new SystemMessageAdapter(context, messageList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRvSystemMessage.setLayoutManager(layoutManager);
        mRvSystemMessage.setAdapter(messageAdapter);
        messageAdapter.setOnItemClickListener(this);
        loadMessagePage(1, 20, true);
    }

    @Override
    protected void initListeners() {
        presenter = new SystemMessagePresenterImpl(context);
        presenter.setView(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position is used directly as an index into messageList, so it must match the adapter's
        // current rows.
        SystemMessageResult systemMessageResult = messageList.get(position);
        if (systemMessageResult==null){
            return;
        }
        // The row is marked read in memory before the stored id list is touched.
        systemMessageResult.setRead(true);
        messageAdapter.notifyDataSetChanged();
        String id = systemMessageResult.getId();
        // idsStr stays empty unless Hawk.contains("system_message_read") is true.
        boolean hasRead = Hawk.contains("system_message_read");
        String idsStr = "";
        if (hasRead) {
            idsStr = Hawk.get("system_message_read", "");
        }
        // The builder starts from the stored string. Wrapping both sides in commas keeps partial
        // ids from matching: with "12,7," stored, id "7" matches ",12,7," and nothing is written,
        // while "2" is appended, giving "12,7,2,". Blank ids are never stored.
        StringBuilder builder = new StringBuilder();
        if (StringUtils.isNotBlank(idsStr)){
            builder.append(idsStr);
        }
        // 已读消息的id以逗号分隔保存
        if (!("," + idsStr).contains("," + id + ",") && StringUtils.isNotBlank(id)) {
            builder.append(id).append(",");
            Hawk.put("system_message_read", builder.toString());
        }
        // The detail screen opens whether or not the id was saved.
        startActivity(SystemMessageDetailActivity.getStartIntent(context,systemMessageResult));
    }

    @Override
    public void loadMandatoryUpdate(String version) {
        // Posts a new EventMandatoryUpdateApp on the shared event bus; the version string is not
        // carried in it.
        EventMandatoryUpdateApp eventMandatoryUpdateApp = new EventMandatoryUpdateApp();
        EventBusHelper.getInstance().post(eventMandatoryUpdateApp);
    }

    @Override
    public void showError(String msg) {
        // The message appears both as a short notice and inside the error panel; loaded rows stay
        // in messageList but are hidden.
        showMsg(msg);
        mTvErrorMsg.setText(msg);
        mLlNetworkNo.setVisibility(View.VISIBLE);
        mRvSystemMessage.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        // Clears only a non-empty list, then hides the list and the error panel and shows the
        // empty image.
        if (CollectionUtils.isNotEmpty(messageList)) {
            messageList.clear();
            messageAdapter.notifyDataSetChanged();
        }
        mLlNetworkNo.setVisibility(View.GONE);
        mRvSystemMessage.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessages(PageData<SystemMessageResult> newPageData) {
        mLlNetworkNo.setVisibility(View.GONE);
        // A null page shows the empty image and leaves messageList and pageData unchanged.
        if (newPageData != null) {
            pageData = newPageData;
            if (isRefreshing) {
                messageList.clear();
            }
            List<SystemMessageResult> items = pageData.getItems();
            if (CollectionUtils.isNotEmpty(items)) {
                // The stored id list is read once per page, and each new item's read flag is
                // replaced from it. With no stored ids, every item on the page becomes unread.
                boolean hasRead = Hawk.contains("system_message_read");
                String idsStr = "";
                if (hasRead) {
                    idsStr = Hawk.get("system_message_read", "");
                }
                if (StringUtils.isNotBlank(idsStr)) {
                    for (SystemMessageResult systemMessageResult : items) {
                        if (systemMessageResult == null) {
                            continue;
                        }
                        String resultId = systemMessageResult.getId();
                        if (("," + idsStr).contains("," + resultId + ",")) {
                            systemMessageResult.setRead(true);
                        } else {
                            systemMessageResult.setRead(false);
                        }
                    }
                } else {
                    for (SystemMessageResult systemMessageResult : items) {
                        if (systemMessageResult == null) {
                            continue;
                        }
                        systemMessageResult.setRead(false);
                    }
                }
                // Only this page's items are flagged; rows already in the list keep the flags they
                // had.
                messageList.addAll(items);
            }
            if (CollectionUtils.isNotEmpty(messageList)) {
                mRvSystemMessage.setVisibility(View.VISIBLE);
                mIvEmpty.setVisibility(View.GONE);
            } else {
                mRvSystemMessage.setVisibility(View.GONE);
                mIvEmpty.setVisibility(View.VISIBLE);
            }
            messageAdapter.notifyDataSetChanged();
        } else {
            mRvSystemMessage.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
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
                        loadMessagePage(1, 20, false);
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
                            loadMessagePage(page, 20, false);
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
                loadMessagePage(1, 20, false);
            }
        });
    }

    /**
     * Uses the presenter created in initListeners, so that method must have run before initViews
     * calls this.
     */
    private void loadMessagePage(int pageNumber, int pageSize, boolean isShowLoadingDialog) {
        presenter.loadMessages(pageNumber, pageSize, isShowLoadingDialog);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, SystemMessageActivity.class);
    }
}
