/*
 * Shows a cashier store authorisation page in a WebView whose URL comes from a presenter.
 * initListeners creates the presenter, looks up the views and configures the WebView. initViews,
 * which needs the presenter and errorLayout from that step, either requests the bind data or shows
 * the error layout when offline. onBindCashierSuccess stores the returned URL and loads it, and
 * the refresh button reloads that URL or asks the presenter again when there is none. onDestroy
 * detaches the presenter and tears the WebView down.
 */
package com.soldania.shop.ui.act.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.models.entity.BindCashierResult;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.ReceiptBuilder;

public class BindCashierActivity extends BaseOrderTipActivity implements View.OnClickListener, BindCashierView {
    private FrameLayout container;
    private WebView webView;
    private TextView refreshButton;
    private LinearLayout errorLayout;
    /**
     * Assigned on every non-null result, even a blank one; refresh treats a blank value as no URL
     * and requests the bind data again.
     */
    private String cashierUrl;
    private BindCashierPresenterImpl presenter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_bind_cashier;
    }

    private void initWebSettings() {
        WebSettings settings = webView.getSettings();
        // 启用JS脚本或者其他脚本
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 是否支持Zoom
        settings.setSupportZoom(true);
        // 设置是否支持多点触屏缩放
        settings.setBuiltInZoomControls(true);
        // 设置是否显示缩放按钮( 缩放控件本身)
        settings.setDisplayZoomControls(false);
        // 有网络时使用默认缓存策略，无网络时优先读取缓存
        settings.setCacheMode(NetworkUtil.isNetworkAvailable() ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 设置可以访问文件
        settings.setAllowFileAccess(true);
        // 设置是否自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置是支持自动加载图片
        settings.setLoadsImagesAutomatically(true);
        // 设置编码格式
        settings.setDefaultTextEncodingName("utf-8");
        // 打开本地缓存提供JS调用
        settings.setDomStorageEnabled(true);
        // 启用数据库
        settings.setDatabaseEnabled(true);
        // 开启application cache功能
        settings.setAppCacheEnabled(true);
        // 设置缓存数据库的存储路径
        String dir = this.getFilesDir().getAbsolutePath() + "/webcache";
        settings.setDatabasePath(dir);
        // 设置Application Cache的存储路径
        settings.setAppCachePath(dir);
    }


    private void initWebViewClient() {
        WebViewClient client = new WebViewClient(){

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The progress dialog is hidden both here and in onReceivedError, so it closes
                // whether the load succeeds or fails.
                hideProgressDialog();
            }

            //网页出错
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error layout is hidden again only by initViews or by a refresh made while
                // the network is available.
                errorLayout.setVisibility(View.VISIBLE);
                hideProgressDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
                view.loadUrl(url);
                // 相应完成返回true
                return true;
            }
        };
        webView.setWebViewClient(client);
    }

    @Override
    protected void initViews() {
        // Offline at start, no request is made; the error layout's refresh button is then the only
        // way to load.
        if (NetworkUtil.isNetworkAvailable()) {
            errorLayout.setVisibility(View.GONE);
            presenter.loadBindData();
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListeners() {
        // The lookups come before initWebSettings and initWebViewClient, which both need webView
        // set.
        presenter = new BindCashierPresenterImpl(context);
        presenter.attachView(this);
        container = (FrameLayout) findViewById(R.id.container);
        webView = (WebView) findViewById(R.id.webView);
        errorLayout = (LinearLayout) findViewById(R.id.errorLayout);
        refreshButton = (TextView) findViewById(R.id.refreshButton);
        initWebSettings();
        initWebViewClient();
    }

    @Override
    protected void onAfterCreate() {
        refreshButton.setOnClickListener(this);
    }

    @Override
    public String getTitleText() {
        // Besides returning the title, this sets the title bar background to white, which relies
        // on titleLayout already existing when the title is requested.
        titleLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        return "\u6536\u94f6\u95e8\u5e97\u6388\u6743";
    }

    @Override
    public void loadMandatoryUpdate(String url) {
        // The url argument is ignored; only EventMandatoryUpdateApp is posted, and handling the
        // update is left to its subscribers.
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    @Override
    public void onClick(View v) {
        if (ReceiptBuilder.isRapidRepeat()) {
            return;
        }

        switch (v.getId()) {
            case R.id.refreshButton:
                // Refresh re-checks the network. Online, it reloads the known URL or, when there
                // is none yet, fetches the bind data; offline, it keeps the error layout shown.
                if (NetworkUtil.isNetworkAvailable()) {
                    errorLayout.setVisibility(View.GONE);
                    if (StringUtils.isNotBlank(cashierUrl)) {
                        webView.loadUrl(cashierUrl);
                        webView.reload();
                    } else {
                        presenter.loadBindData();
                    }
                } else {
                    errorLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }

        if (webView != null) {
            // Teardown order: clear the content, drop the history, detach the view from container,
            // destroy it, then null the field so a repeated pass skips this block.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            container.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void showBindCashierError(String errorMsg) {
        showTipDialog(errorMsg);
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, BindCashierActivity.class);
    }

    @Override
    public void onBindCashierSuccess(BindCashierResult bindCashierResult) {
        // A null result and a blank URL each show a short message and leave the page as it was.
        if (bindCashierResult == null) {
            showMsg("cashier is null");
            return;
        }
        cashierUrl = bindCashierResult.getUrl();
        if (StringUtils.isBlank(cashierUrl)) {
            showMsg("mDiFireUrl is empty");
            return;
        } else {
            webView.loadUrl(cashierUrl);
        }
    }
}
