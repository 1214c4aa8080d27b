/*
 * Reads the banner position id from the privacy config and finds a root view. It then replaces any
 * previous controller with a new one bound to that view and starts loading 500 ms later. release
 * forwards to the current controller and drops it.
 */
package app.banner;

import privacy.PrivacyConfig;

import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Banner 广告加载器 — 公开 API 层
 * 委托 BannerAdController 管理广告生命周期
 */
public final class BannerAdLoader {

    private static final String TAG = "SettingsBannerAd";

    private BannerAdController bannerController;

    public void showBanner(AppCompatActivity activity) {
        showBannerAt(activity, 0);
    }

    public void showBannerAt(AppCompatActivity activity, int containerId) {
        String codeId = PrivacyConfig.getInstance().getBannerPositionId();
        if (codeId == null || codeId.isEmpty()) {
            Log.d(TAG, "Banner position ID not configured, skipping");
            return;
        }

        // A container id of 0 selects the activity's content view.
        View rootView = containerId != 0
                ? activity.findViewById(containerId)
                : activity.findViewById(android.R.id.content);

        if (rootView == null) {
            Log.w(TAG, "Banner root view not found");
            return;
        }

        // Releasing first keeps one live controller per loader, so repeated calls leave no old ad
        // or retry running.
        release();
        bannerController = new BannerAdController(activity, codeId);
        bannerController.bindViews(rootView);
        // The delayed call rechecks the controller and the activity, because either can go away
        // within the 500 ms.
        rootView.postDelayed(() -> onActivityResumed(activity), 500L);
    }

    public void release() {
        if (bannerController != null) {
            bannerController.release();
            bannerController = null;
        }
    }

    private void onActivityResumed(AppCompatActivity activity) {
        if (bannerController == null || activity.isFinishing()) return;
        bannerController.tryLoadAd();
    }
}
