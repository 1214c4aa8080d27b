/*
 * Answers the ad SDK's privacy questions with fixed values: reading wifi state and the Android ID
 * is allowed, while phone state, location and external-storage writes are refused. The mediation
 * config it returns allows programmatic recommendation and OAID use and does not limit
 * personalized ads. Each method returns a constant, so any consent change means editing these
 * return values.
 */
package ads;

import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;

public class AdPrivacyController extends TTCustomController {

    @Override
    public boolean isCanUseWifiState() {
        return true;
    }

    @Override
    public boolean alist() {
        return false;
    }

    @Override
    public boolean isCanUseWriteExternal() {
        return false;
    }

    @Override
    public boolean isCanUsePhoneState() {
        return false;
    }

    @Override
    public boolean isCanUseAndroidId() {
        return true;
    }

    @Override
    public boolean isCanUseLocation() {
        return false;
    }

    @Override
    public IMediationPrivacyConfig getMediationPrivacyConfig() {
        return new MediationPrivacyConfig() {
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
        };
    }
}
