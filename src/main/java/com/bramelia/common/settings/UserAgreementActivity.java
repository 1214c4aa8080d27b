/*
 * Shows the user agreement URL from PrivacyConfig in a WebView, with the same client, progress bar
 * and settings setup as the privacy policy screen. loadPage starts the load and configures the
 * view. The lifecycle overrides pause, resume and destroy the WebView along with the activity. The
 * back row finishes the activity.
 */
package com.bramelia.common.settings;

import privacy.PrivacyConfig;
import com.bramelia.pianoplay.R;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

public class UserAgreementActivity extends AppCompatActivity {

    // UI Components
    private WebView webView;
    private ProgressBar progressBar;
    private RelativeLayout backLayout;

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Called once from onCreate after webView and progressBar are found. Both clients capture
     * progressBar, so it must be set first.
     */
    private void loadPage(String url) {
        // 加载网页
        webView.loadUrl(url);

        // 设置WebChromeClient和WebViewClient
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 页面加载完成，隐藏进度条
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // 页面开始加载，显示进度条
                progressBar.setVisibility(View.VISIBLE);
            }
        });

        // 设置WebView
        WebSettings webSettings = webView.getSettings();
        // These settings apply to the already started load and to every later navigation in this
        // view.
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDefaultFontSize(14);
        webSettings.setMinimumFontSize(10);
        // 80 percent text zoom turns the default size 14 into about 11.2 on screen.
        webSettings.setTextZoom(80);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SettingsHelper.applyFullscreen(getWindow());
        setContentView(R.layout.activity_user_agreement);
        // Found before loadPage, because the page callbacks use the progress bar.
        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.web_view);

        // 设置返回功能
        backLayout = findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this::onBackClick);

        // 加载用户协议URL
        String agreementUrl = PrivacyConfig.getInstance().getUserAgreementUrl();
        loadPage(agreementUrl);
    }

    @Override
    protected void onDestroy() {
        // Null only if the layout lacks web_view. Destroying before super.onDestroy releases the
        // view while the activity still exists.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pauses the WebView after the activity pauses. The matching onResume resumes it.
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }
}
