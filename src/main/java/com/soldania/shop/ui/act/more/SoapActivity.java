/*
 * Shows one fixed web page in an embedded WebView, with a network-error panel and a reload
 * control. initListeners finds the views and applies the WebView settings, and initViews then sets
 * the panel's visibility and starts loading. initViews attaches the page client only if the
 * network is up at that point, and that client reveals the panel whenever a load fails. onClick
 * retries the same page, and onDestroy tears the WebView down.
 */
package com.soldania.shop.ui.act.more;

import android.annotation.SuppressLint;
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
import com.soldania.shop.util.NetworkUtil;
import com.soldania.shop.util.ReceiptBuilder;

@SuppressLint({"SetJavaScriptEnabled", "HandlerLeak"})
public class SoapActivity extends BaseOrderTipActivity implements View.OnClickListener {
    // Parent view that the WebView is removed from in onDestroy before it is destroyed.
    private FrameLayout containerLayout;
    private WebView webView;

    private LinearLayout networkErrorLayout;
    private TextView reloadText;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_soap;
    }

    // Runs from initListeners, so webView must already be found. The network check here happens
    // once, so the cache mode does not change if connectivity returns later.
    private void initWebSettings() {
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        // Online, the normal cache rules apply; offline, any cached copy is used, even a stale
        // one, before the network is tried.
        webSetting.setCacheMode(NetworkUtil.isNetworkAvailable()
                ? WebSettings.LOAD_DEFAULT
                : WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //是否允许访问文件
        webSetting.setAllowFileAccess(true);
        //是否允许通过js打开Windw
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        //加载网页图片
        webSetting.setLoadsImagesAutomatically(true);
        //设置UTF-8字符集
        webSetting.setDefaultTextEncodingName("utf-8");
        //启用DOM存储
        webSetting.setDomStorageEnabled(true);
        //是否启用数据库
        webSetting.setDatabaseEnabled(true);
        //是否启用本地缓存
        webSetting.setAppCacheEnabled(true);
        //数据库与缓存路径
        String dbPath = getFilesDir().getAbsolutePath() + "/webcache";
        // Database storage and the application cache share one directory under the app's private
        // files directory.
        webSetting.setDatabasePath(dbPath);
        webSetting.setAppCachePath(dbPath);
    }

    // Installed only when initViews finds the network available. Without it, the WebView keeps its
    // default handling and load failures never raise the error panel.
    private void initWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // After creation, the panel is hidden again only when onClick finds the network
                // available.
                networkErrorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //在当前WebView中打开链接
                view.loadUrl(url);
                // Returning true tells the WebView the URL was handled here, so the loadUrl above
                // is the only load and links stay inside this screen.
                return true;
            }
        });
    }

    @Override
    protected void initViews() {
        // Relies on webView and networkErrorLayout, which initListeners assigns, so that method
        // must have run first.
        if (NetworkUtil.isNetworkAvailable()) {
            networkErrorLayout.setVisibility(View.GONE);
            initWebViewClient();
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
        }
        // The page is requested even when offline, where the cache mode set earlier lets a cached
        // copy appear.
        webView.loadUrl("https://www.storefront.example/agreement/agreement.html");

    }

    @Override
    protected void initListeners() {
        // Views must be looked up before initWebSettings runs, because it configures webView.
        containerLayout = findViewById(R.id.container_layout);
        webView = findViewById(R.id.web_view);

        networkErrorLayout = findViewById(R.id.order_create_network_error_layout);
        reloadText = findViewById(R.id.order_create_reload_text);

        initWebSettings();
    }

    @Override
    public String getTitleText() {
        // Sets the title bar background as a side effect each time the title text is fetched.
        titleLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorTitleWhite));
        return getResources().getString(R.string.soap_title);
    }

    @Override
    protected void onAfterCreate() {
        reloadText.setOnClickListener(this);
    }

    // Returns early when ReceiptBuilder.isRapidRepeat() reports true. Otherwise, a tap on the
    // reload text hides the panel and reloads the page only if the network is available; if not,
    // the panel stays visible.
    @Override
    public void onClick(View v) {
        if (ReceiptBuilder.isRapidRepeat())
            return;
        if (v.getId() == R.id.order_create_reload_text) {
            if (NetworkUtil.isNetworkAvailable()) {
                networkErrorLayout.setVisibility(View.GONE);
                webView.loadUrl("https://www.storefront.example/agreement/agreement.html");
                // reload() then requests whatever URL the WebView currently holds once more.
                webView.reload();
            } else {
                networkErrorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    // Blanks the page and clears its history before the view is detached and destroyed. The null
    // check and the final null assignment keep a second pass from touching a destroyed view.
    @Override
    protected void onDestroy() {
        if(webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            containerLayout.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, SoapActivity.class);
    }
}
