/*
 * Shows the privacy policy URL from PrivacyConfig in a WebView. A progress bar is visible while a
 * page loads and hidden when it finishes. loadPage starts the load and sets the clients and
 * WebSettings. The WebView is paused and resumed with the activity and destroyed in onDestroy. The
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

public class PrivacyPolicyActivity extends AppCompatActivity {

    // UI Components
    private WebView webView;
    private ProgressBar progressBar;
    private RelativeLayout backLayout;

    private void onBackClick(View v) {
        finish();
    }

    /**
     * The anonymous WebViewClient toggles the progress bar for each page the view loads, including
     * links followed inside it.
     */
    private void loadPage(String url) {
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // INVISIBLE rather than GONE keeps the bar's space, so the layout does not shift
                // when loading ends.
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }
        });

        // 设置WebView
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDefaultFontSize(14);
        webSettings.setMinimumFontSize(10);
        // Text zoom 80 scales page text to 80 percent, so the default size 14 shows at about 11.2.
        webSettings.setTextZoom(80);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because window features cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SettingsHelper.applyFullscreen(getWindow());
        setContentView(R.layout.activity_privacy_policy);

        // Init UI components
        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.web_view);

        // Init back button
        backLayout = findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this::onBackClick);

        // 加载隐私政策URL
        String policyUrl = PrivacyConfig.getInstance().getPrivacyPolicyUrl();
        loadPage(policyUrl);
    }

    @Override
    protected void onDestroy() {
        // webView is null only if the layout has no web_view. Destroying it frees the view before
        // the activity goes away.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // Pauses the WebView's processing while the activity is not in the foreground.
            // onResume undoes this.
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
