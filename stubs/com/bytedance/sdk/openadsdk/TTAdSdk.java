// Stand-in for the ad SDK's entry point (the real SDK is an ad service, not served here): init keeps the
// configuration, start reports success once it has one, and the ad manager serves placeholder ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdConfig config;
    private static boolean ready;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private TTAdSdk() {}

    public static boolean init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        return true;
    }

    public static void start(Callback callback) {
        ready = config != null;
        if (callback == null) {
            return;
        }
        if (ready) {
            callback.success();
        } else {
            callback.fail(4000, "init() was not called");
        }
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return PlaceholderAds.MANAGER;
    }
}
