// Stand-in for the ad SDK's mediation privacy settings (the real SDK is an ad service, not served here).
package com.bytedance.sdk.openadsdk.mediation.init;

public interface IMediationPrivacyConfig {
    boolean isProgrammaticRecommend();

    boolean isLimitPersonalAds();

    boolean isCanUseOaid();
}
