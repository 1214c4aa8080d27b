/*
 * Sets up the app-wide privacy configuration when the process starts, then decides whether ads may
 * start. A stored consent flag in the "app_prefs" preferences lets the ad SDK start at once.
 * Otherwise, if consent is required, a lifecycle callback is registered to ask for it.
 */
package com.bramelia.pianoplay;

import privacy.PrivacyConfig;

import privacy.ConsentPrompt;

import ads.AdSdk;

import android.app.Application;

/**
 * 应用入口
 * 
 * 未同意隐私条款时不初始化广告 SDK。
 */
public class DiaryApplication extends Application {

    private static DiaryApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();

        // 保存应用实例
        instance = this;

        // The configuration must be in place before the consent branch below, which reads it back
        // through PrivacyConfig.getInstance().
        PrivacyConfig.init(
            new PrivacyConfig.Builder()
                .setAppName(R.string.app_name)
                .setAppIcon(R.drawable.app_icon)
                .setPrivacyTitle(R.string.privacy_title)
                .setAgreementTitle(R.string.agreement_title)
                .setFontPath("fonts/LXGWWenKaiLite-Regular.ttf")
                .setPrivacyPolicyUrl("file:///android_asset/privacy_policy.html")
                .setUserAgreementUrl("file:///android_asset/user_agreement.html")
                .setRequireConsent(true)
                .setAppId("YOUR_APP_ID")
                .build()
        );

        // 用户已同意过隐私条款 → 初始化广告 SDK
        boolean privacyAccepted = getSharedPreferences("app_prefs", MODE_PRIVATE)
                .getBoolean("privacy_accepted", false);
        if (privacyAccepted) {
            // init runs before start, and both run only when the stored flag is true.
            AdSdk.init(this);
            AdSdk.start(this);
        } else if (PrivacyConfig.getInstance().isRequireConsent()) {
            // Only reached when no consent is stored and the configuration demands it; with
            // setRequireConsent(false), neither ads nor a prompt are set up here.
            registerActivityLifecycleCallbacks(new ConsentPrompt(this));
        }
    }
}
