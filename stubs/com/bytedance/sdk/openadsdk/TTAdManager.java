// Stand-in for the ad SDK's ad manager (the real SDK is an ad service, not served here).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
