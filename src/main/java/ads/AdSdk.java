package ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import privacy.PrivacyConfig;

/**
 * Starts the ad SDK, and only once the user has accepted the privacy terms ("app_prefs"/"privacy_accepted").
 * The helpers call {@link #init(Context, TTAdSdk.Callback)} before every load: it may be called again and
 * again, and it always answers.
 */
public final class AdSdk {

    private AdSdk() {}

    public static boolean hasConsent(Context context) {
        return context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getBoolean("privacy_accepted", false);
    }

    /** Configures the SDK, with the app's privacy controller; does nothing before consent. */
    public static void init(Context context) {
        if (!hasConsent(context)) {
            return;
        }
        PrivacyConfig config = PrivacyConfig.getInstance();
        TTAdSdk.init(context.getApplicationContext(), new TTAdConfig.Builder()
                .appId(config.getAppId())
                .appName(config.getAppNameRes() != 0 ? context.getString(config.getAppNameRes()) : null)
                .customController(new AdPrivacyController())
                .build());
    }

    /** Starts the SDK that {@link #init(Context)} configured; does nothing before consent. */
    public static void start(Context context) {
        if (hasConsent(context)) {
            TTAdSdk.start(null);
        }
    }

    /** Answers success once the SDK is ready, starting it if need be; fail before consent. */
    public static void init(Context context, TTAdSdk.Callback callback) {
        if (!hasConsent(context)) {
            if (callback != null) {
                callback.fail(-1, "privacy terms not accepted");
            }
            return;
        }
        if (TTAdSdk.isSdkReady()) {
            if (callback != null) {
                callback.success();
            }
            return;
        }
        init(context);
        TTAdSdk.start(callback);
    }

    public static TTAdManager getInstance() {
        return TTAdSdk.getAdManager();
    }
}
