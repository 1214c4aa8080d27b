/*
 * Wraps an InterstitialAdManager that preloads on construction, and gates its display through
 * AdShowLimiter using the creation time.
 */
package ads;

import android.app.Activity;
import android.os.SystemClock;

public final class SplashAd {

    private final InterstitialAdManager dialogController;
    private final long startedAtMillis;

    public SplashAd(Activity activity) {
        dialogController = new InterstitialAdManager(activity);
        // elapsedRealtime is passed with the scene to AdShowLimiter.shouldPrompt.
        startedAtMillis = SystemClock.elapsedRealtime();
        dialogController.preload();
    }

    public void scheduleShow() {
        dialogController.release();
    }

    public void show() {
        dialogController.preload();
    }

    /**
     * afterClose runs immediately when the policy declines, or otherwise from the manager's
     * callback. Null is allowed.
     */
    public void runAfterPolicy(AdShowLimiter.ExitScene scene, Runnable afterClose) {
        if (!AdShowLimiter.shouldPrompt(scene, startedAtMillis)) {
            if (afterClose != null) {
                afterClose.run();
            }
            return;
        }
        dialogController.show(() -> {
            if (afterClose != null) {
                afterClose.run();
            }
        });
    }
}
