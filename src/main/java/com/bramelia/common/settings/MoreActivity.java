/*
 * Builds the settings menu. onCreate finds ten rows, hides those the PrivacyConfig singleton turns
 * off, and gives each row a click handler. The handlers finish the activity, open another screen,
 * share, open the store, clear the cache, show a feedback dialog or run an update check. The
 * update check runs on a new thread, reports through updateHandler on the main looper, and
 * dismisses the loading dialog with runOnUiThread. The banner is created only when a position id
 * is configured, is loaded 500 ms after onCreate, and is released in onDestroy along with the
 * loading dialog.
 */
package com.bramelia.common.settings;

import privacy.PrivacyConfig;
import com.bramelia.pianoplay.R;

import app.banner.BannerAdController;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.List;

/**
 * The settings menu. Each row is shown or hidden by a PrivacyConfig flag, and the 1-pixel divider
 * after a row follows that row.
 */
public class MoreActivity extends AppCompatActivity {

    // UI Components
    private RelativeLayout backLayout;
    /**
     * These nine rows, unlike backLayout, are each shown or hidden by refreshItemVisibility.
     */
    private RelativeLayout shareLayout;
    private RelativeLayout rateLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout updateLayout;
    private RelativeLayout cacheLayout;
    private RelativeLayout privacyLayout;
    private RelativeLayout agreementLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout featureLayout;

    // Banner Ad
    private BannerAdController bannerAd;

    // Config
    private PrivacyConfig config;

    // Update Check Handler
    private Handler updateHandler;

    // Loading Dialog
    private Dialog loadingDialog;

    /**
     * Must run after every row has been found in onCreate, or setItemVisible receives null. Each
     * flag also drives the divider that follows its row.
     */
    private void refreshItemVisibility() {
        setItemVisible(cacheLayout, config.isClearCacheVisible());
        setItemVisible(updateLayout, config.isCheckUpdateVisible());
        setItemVisible(feedbackLayout, config.isFeedbackVisible());
        setItemVisible(featureLayout, config.isFeatureIntroVisible());
        setItemVisible(shareLayout, config.isShareVisible());
        setItemVisible(rateLayout, config.isRateVisible());
        setItemVisible(agreementLayout, config.isUserAgreementVisible());
        setItemVisible(privacyLayout, config.isPrivacyPolicyVisible());
        setItemVisible(aboutLayout, config.isAboutVisible());
    }

    /**
     * The null and isShowing checks let both the end of the update check and onDestroy call this,
     * whether or not the dialog was ever created.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // The divider is the next sibling with a height of 1 pixel
    private View findDividerAfter(View item) {
        // A detached view, or one whose parent is not a ViewGroup, has no sibling, so null here
        // means "no divider".
        if (!(item.getParent() instanceof ViewGroup)) {
            return null;
        }
        ViewGroup parent = (ViewGroup) item.getParent();
        int index = parent.indexOfChild(item);
        // An index of -1 means the item is not a child, and the last child has no next sibling.
        if (index < 0 || index + 1 >= parent.getChildCount()) {
            return null;
        }
        View next = parent.getChildAt(index + 1);
        // The declared height, since the laid-out one is 0 until the parent's first layout pass,
        // which comes after onCreate.
        return (next != null && next.getLayoutParams().height == 1) ? next : null;
    }

    /**
     * Sends plain text from getShareText through a chooser titled share_title.
     */
    private void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, getShareText());
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_title)));
    }

    public static boolean isMarketAvailable(Context context) {
        Intent marketIntent = new Intent();
        marketIntent.setData(Uri.parse("market://details?id=android.browser"));
        List<ResolveInfo> marketApps = context.getPackageManager().queryIntentActivities(marketIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return marketApps != null && !marketApps.isEmpty();
    }

    /**
     * With a null or empty position id no controller is made, so bannerAd stays null. This is why
     * onDestroy checks it.
     */
    private void initBannerAd() {
        // Get Banner ad position ID
        String positionId = config.getBannerPositionId();

        // Initialize Banner ad if position ID is configured
        if (positionId != null && !positionId.isEmpty()) {
            Log.d("MoreActivity", "初始化Banner广告，广告位ID: " + positionId);

            bannerAd = new BannerAdController(this, positionId);
            // Binds the controller's views under the activity's content root.
            bannerAd.bindViews(findViewById(android.R.id.content));

            // Load Banner ad after a 500ms delay
            findViewById(android.R.id.content).postDelayed(this::loadBannerAd, 500);
        } else {
            Log.d("MoreActivity", "Banner position ID not configured, skipping banner ad");
        }
    }

    /**
     * Reached only through the delayed post set up in initBannerAd, so bannerAd is non-null here.
     */
    private void loadBannerAd() {
        Log.d("MoreActivity", "开始加载Banner广告");
        bannerAd.tryLoadAd();
    }

    /**
     * Runs on the worker thread started by startUpdateCheck. It waits one second, posts what == 1
     * to updateHandler, which shows the latest_version toast, and then hands the dismissal back to
     * the UI thread.
     */
    private void checkUpdateInBackground() {
        // 模拟检查更新，假设当前是最新版本
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Log.w("MoreActivity", "update check interrupted", e);
            // Restores the interrupt flag that catching the exception cleared. The check still
            // reports and dismisses the dialog afterwards.
            Thread.currentThread().interrupt();
        }

        // 发送消息到主线程
        updateHandler.sendEmptyMessage(1);

        // 关闭加载对话框
        runOnUiThread(this::dismissLoadingDialog);
    }

    /**
     * Each onXClick takes a View so it fits View.OnClickListener as a method reference.
     */
    private void onBackClick(View v) {
        finish();
    }

    private void onShareClick(View v) {
        shareApp();
    }

    private void onClearCacheClick(View v) {
        clearCache();
    }

    private void onRateClick(View v) {
        openMarket();
    }

    private void onUpdateClick(View v) {
        startUpdateCheck();
    }

    private void onPrivacyClick(View v) {
        startActivity(new Intent(this, PrivacyPolicyActivity.class));
    }

    private void onAgreementClick(View v) {
        startActivity(new Intent(this, UserAgreementActivity.class));
    }

    private void onFeedbackClick(View v) {
        showFeedbackDialog();
    }

    private void onFeatureClick(View v) {
        startActivity(new Intent(this, FeatureIntroActivity.class));
    }

    private void onAboutClick(View v) {
        startActivity(new Intent(this, AboutActivity.class));
    }

    /**
     * Both fields are trimmed, so a message of only spaces counts as empty: it shows
     * feedback_empty and leaves the dialog open. Otherwise the message and the contact, which may
     * be empty, are logged, feedback_submitted is shown and the dialog closes.
     */
    private void submitFeedback(EditText messageEdit, EditText contactEdit, Dialog dialog, View button) {
        String feedback = messageEdit.getText().toString().trim();
        String contact = contactEdit.getText().toString().trim();

        if (feedback.isEmpty()) {
            Toast.makeText(MoreActivity.this, getString(R.string.feedback_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        config.getFeedbackCallback();
        Log.i("MoreActivity", "Feedback content: " + feedback + ", contact: " + contact);

        Toast.makeText(MoreActivity.this, getString(R.string.feedback_submitted), Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

    /**
     * The loading dialog is shown on the UI thread before the worker starts, so it is already up
     * when the worker's dismissal runs.
     */
    private void startUpdateCheck() {
        config.getUpdateCallback();

        showLoadingDialog(getString(R.string.checking_update));

        // Start update check in background
        new Thread(this::checkUpdateInBackground).start();
    }

    /**
     * Empties getCacheDir but keeps the directory itself, then confirms with a toast.
     */
    private void clearCache() {
        config.getClearCacheCallback();
        deleteContents(getCacheDir());
        Toast.makeText(this, getString(R.string.cache_cleared), Toast.LENGTH_SHORT).show();
    }

    /**
     * Works depth-first, deleting each entry's children before the entry, because File.delete
     * fails on a non-empty directory. listFiles returns null for a plain file, which ends the
     * recursion.
     */
    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }

    /**
     * Order of precedence: a non-zero resource id, then non-empty config text, then the bundled
     * share_text. For example, id 0 with text "" falls through to share_text.
     */
    private CharSequence getShareText() {
        if (config.getShareTextRes() != 0) {
            return getString(config.getShareTextRes());
        }

        if (config.getShareText() != null && config.getShareText().length() > 0) {
            return config.getShareText();
        }

        return getString(R.string.share_text);
    }

    /**
     * GONE removes the row from the layout. Giving its divider the same visibility keeps a hidden
     * row from leaving a stray 1-pixel line.
     */
    private void setItemVisible(View item, boolean visible) {
        item.setVisibility(visible ? View.VISIBLE : View.GONE);

        View divider = findDividerAfter(item);
        if (divider != null) {
            divider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds a fresh dialog on every call, unlike loadingDialog, which is reused.
     */
    private void showFeedbackDialog() {
        Dialog feedbackDialog = new Dialog(MoreActivity.this, R.style.CustomDialog);
        feedbackDialog.setContentView(R.layout.dialog_feedback);
        feedbackDialog.setCancelable(true);

        Window window = feedbackDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // 85 percent of the screen width. On a 1080 px wide screen this gives (int)(1080 ×
            // 0.85) = 918 px.
            params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.85);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = android.view.Gravity.CENTER;
            window.setAttributes(params);
            // A transparent window background lets the layout's own background and shape show.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        EditText messageEdit = feedbackDialog.findViewById(R.id.feedback_content_edit);
        EditText contactEdit = feedbackDialog.findViewById(R.id.feedback_contact_edit);
        Button cancelBtn = feedbackDialog.findViewById(R.id.feedback_cancel_button);
        Button submitBtn = feedbackDialog.findViewById(R.id.feedback_submit_button);

        // Cancel only dismisses. Submit passes the captured fields and dialog to submitFeedback,
        // which dismisses only on success.
        cancelBtn.setOnClickListener(v -> feedbackDialog.dismiss());
        submitBtn.setOnClickListener(v -> submitFeedback(messageEdit, contactEdit, feedbackDialog, v));

        feedbackDialog.show();
    }

    /**
     * Creates one non-cancelable dialog lazily and reuses it. Later calls only replace its text
     * before showing it again.
     */
    private void showLoadingDialog(String message) {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.CustomDialog);
            loadingDialog.setContentView(R.layout.dialog_loading);
            loadingDialog.setCancelable(false);
        }

        TextView loadingText = loadingDialog.findViewById(R.id.loading_text);
        loadingText.setText(message);

        loadingDialog.show();
    }

    /**
     * Opens the store page for this app's own package. If no market handler exists, it shows
     * market_not_found instead of calling startActivity.
     */
    public void openMarket() {
        if (isMarketAvailable(this)) {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(marketIntent);
        } else {
            Toast.makeText(this, getString(R.string.market_not_found),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature and the fullscreen flags must come before setContentView.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SettingsHelper.applyFullscreen(getWindow());
        setContentView(R.layout.activity_more);

        config = PrivacyConfig.getInstance();

        // Init setting items
        backLayout = findViewById(R.id.back_layout);
        shareLayout = findViewById(R.id.share_layout);
        rateLayout = findViewById(R.id.rate_layout);
        aboutLayout = findViewById(R.id.about_layout);
        updateLayout = findViewById(R.id.update_layout);
        cacheLayout = findViewById(R.id.cache_layout);
        privacyLayout = findViewById(R.id.privacy_layout);
        agreementLayout = findViewById(R.id.agreement_layout);
        feedbackLayout = findViewById(R.id.feedback_layout);
        featureLayout = findViewById(R.id.feature_layout);

        // Runs once all rows are found and before any listener is set.
        refreshItemVisibility();

        backLayout.setOnClickListener(this::onBackClick);
        shareLayout.setOnClickListener(this::onShareClick);
        cacheLayout.setOnClickListener(this::onClearCacheClick);
        rateLayout.setOnClickListener(this::onRateClick);
        updateLayout.setOnClickListener(this::onUpdateClick);

        // Bound to the main looper, so messages sent from the worker thread are handled on the UI
        // thread where toasts can be shown. Only what == 1 does anything.
        updateHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    Toast.makeText(MoreActivity.this,
                            getString(R.string.latest_version), Toast.LENGTH_SHORT).show();
                }
            }
        };

        privacyLayout.setOnClickListener(this::onPrivacyClick);
        agreementLayout.setOnClickListener(this::onAgreementClick);
        feedbackLayout.setOnClickListener(this::onFeedbackClick);
        featureLayout.setOnClickListener(this::onFeatureClick);
        aboutLayout.setOnClickListener(this::onAboutClick);

        // Show banner ad
        initBannerAd();
    }

    @Override
    protected void onDestroy() {
        // bannerAd is null when initBannerAd found no position id.
        if (bannerAd != null) {
            bannerAd.release();
        }
        // A loading dialog still showing at destroy time is dismissed here.
        dismissLoadingDialog();
        super.onDestroy();
    }
}
