/*
 * Shows the app's agreement page in a WebView, with an error panel and a retry button for when
 * loading fails or there is no network. initViews configures the WebView. initData checks
 * connectivity, installs the page client when online and loads the page. A retry tap repeats the
 * check and the load. onDestroy tears the WebView down so the page does not outlive the screen.
 */
package com.soldania.shop.ui.act.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.NetworkUtil;

@SuppressLint({"SetJavaScriptEnabled", "HandlerLeak"})
public class SoapActivity extends BaseOrderTipActivity implements View.OnClickListener {

    private WebView webView;
    private FrameLayout flWebview;
    private LinearLayout llLoadError;
    private TextView tvRetry;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, SoapActivity.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_soap;
    }

    @Override
    public String getTitleText() {
        titleLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_ffffff));
        return getResources().getString(R.string.app_soap);
    }

    @Override
    protected void initViews() {
        flWebview = (FrameLayout) findViewById(R.id.fl_webview);
        webView = (WebView) findViewById(R.id.wv_soap);
        llLoadError = (LinearLayout) findViewById(R.id.ll_load_error);
        tvRetry = (TextView) findViewById(R.id.tv_retry);
        initWebSettings();
    }

    @Override
    protected void initData() {
        // Connectivity is checked once here. When offline, the error panel shows and no
        // WebViewClient is installed, but the page load below is still issued.
        if (NetworkUtil.isNetworkAvailable()) {
            llLoadError.setVisibility(View.GONE);
            setupWebViewClient();
        } else {
            llLoadError.setVisibility(View.VISIBLE);
        }
        webView.loadUrl("https://www.company.example/agreement/agreement.html");
    }

    private void setupWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            public void onPageFinished(WebView view, String url) {
            }

            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            // Keeps every link inside this WebView by loading it here and returning true, so no
            // external browser opens.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, int i, String description, String failingUrl) {
                super.onReceivedError(webView, i, description, failingUrl);
                // Any reported load error brings the error panel over the page, and only a
                // successful retry hides it again.
                llLoadError.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void initListeners() {
        tvRetry.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (ReceiptBuilder.isFastClick()) return;
        switch (view.getId()) {
            case R.id.tv_retry:
                // On retry with network, the panel hides, the page URL is loaded again and reload
                // is called. Without network, the panel stays shown.
                if (NetworkUtil.isNetworkAvailable()) {
                    llLoadError.setVisibility(View.GONE);
                    webView.loadUrl("https://www.company.example/agreement/agreement.html");
                    webView.reload();
                } else {
                    llLoadError.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    protected void onDestroy() {
        if (webView != null) {
            // The WebView is blanked and its history cleared, then removed from flWebview before
            // destroy. The field is set to null so a second call skips this block.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            flWebview.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    private void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // The cache mode is picked once, when the views are set up. It is LOAD_DEFAULT with
        // network, otherwise LOAD_CACHE_ELSE_NETWORK so cached copies are used first.
        settings.setCacheMode(NetworkUtil.isNetworkAvailable() ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        // Database and app cache storage share one webcache folder under the app's files
        // directory.
        String dir = this.getFilesDir().getAbsolutePath() + "/webcache";
        settings.setDatabasePath(dir);
        settings.setAppCachePath(dir);
    }
}
