// Stand-in for the ad SDK's mediation privacy settings (the real SDK is an ad service, not served here).
package com.bytedance.sdk.openadsdk.mediation.init;

public abstract class MediationPrivacyConfig implements IMediationPrivacyConfig {
    @Override
    public boolean isProgrammaticRecommend() {
        return true;
    }

    @Override
    public boolean isLimitPersonalAds() {
        return false;
    }

    @Override
    public boolean isCanUseOaid() {
        return true;
    }
}
