/*
 * Loads a single express banner ad through the ad SDK into a frame view and shows or hides the
 * surrounding container depending on the outcome. Callers bind the views first and then call
 * tryLoadAd, which polls SDK readiness with delayed retries before loadAd sends the request. The
 * load callback stores the ad, attaches interaction and dislike listeners and posts rendering, and
 * render success inserts the ad view into the frame. The destroyed flag and host-activity checks
 * guard the retry, load and render steps, and release cancels queued retries and destroys the ad.
 */
package app.banner;

import com.bramelia.pianoplay.R;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * Banner 广告控制器
 * 封装穿山甲 Banner 广告的加载、展示、错误处理与生命周期管理
 */
public class BannerAdController {

    private static final String TAG = "SettingsBannerAd";
    /**
     * Allows three readiness retries 2000 ms apart, so the SDK gets about six seconds after the
     * first attempt before loading is abandoned.
     */
    private static final int MAX_SDK_RETRY = 3;
    private static final int SDK_RETRY_INTERVAL_MS = 2000;

    private final AppCompatActivity activity;
    private String codeId;
    private FrameLayout adContainer;
    private FrameLayout bannerFrame;
    private ImageView closeButton;

    private TTAdNative adNative;
    private TTNativeExpressAd expressAd;
    /**
     * Only release sets this flag and nothing clears it, so a released controller never loads
     * again; BannerAdLoader builds a new controller instead.
     */
    private boolean destroyed;

    /**
     * loadRetryCount allows one timeout retry per load cycle; sdkRetryCount counts readiness
     * polls.
     */
    private int loadRetryCount;
    private int sdkRetryCount;

    /**
     * Both runnables are fields so cancelPendingRetry can remove the same instances from the
     * view's queue.
     */
    private final Runnable tryLoadRunnable = this::tryLoadAd;
    /**
     * This runs after a timeout delay, so it rechecks state in case the controller was released or
     * the activity finished in the meantime.
     */
    private final Runnable reloadTask = () -> { if (!destroyed && !isHostFinished()) { Log.d(TAG, "重新加载Banner广告"); loadAd(); } };

    public BannerAdController(AppCompatActivity activity, String codeId) {
        this.activity = activity;
        this.codeId = codeId;
    }

    // --- public API ---

    public void bindViews(View rootView) {
        // Any of these can be null if the layout lacks the id; tryLoadAd refuses to run without
        // the container and the frame, while the close button is optional.
        adContainer = rootView.findViewById(R.id.banner_container);
        bannerFrame = rootView.findViewById(R.id.banner_frame);
        closeButton = rootView.findViewById(R.id.banner_close);

        if (closeButton != null) {
            closeButton.setOnClickListener(this::onCloseClicked);
        }
    }

    public void release() {
        destroyed = true;
        // Drops queued retries; the destroyed flag also makes any retry that still runs return at
        // once.
        cancelPendingRetry();

        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
        adNative = null;
    }

    public void tryLoadAd() {
        if (destroyed || isHostFinished()) return;

        if (adContainer == null || bannerFrame == null) {
            Log.w(TAG, "Banner views not bound");
            return;
        }
        if (codeId == null || codeId.isEmpty()) {
            Log.w(TAG, "Banner position ID not configured");
            return;
        }

        // Example: if the SDK never becomes ready, calls happen at 0, 2, 4 and 6 seconds, and the
        // fourth logs the give-up message because the count has reached 3.
        if (!isSdkReady()) {
            if (sdkRetryCount < MAX_SDK_RETRY) {
                sdkRetryCount++;
                Log.w(TAG, "SDK not ready, retry " + sdkRetryCount + "/" + MAX_SDK_RETRY + " in " + SDK_RETRY_INTERVAL_MS / 1000 + " seconds...");
                adContainer.postDelayed(tryLoadRunnable, SDK_RETRY_INTERVAL_MS);
            } else {
                Log.w(TAG, "SDK not ready, give up after " + MAX_SDK_RETRY + " retries");
            }
            return;
        }

        // Both counters reset once the SDK is ready, so a later tryLoadAd starts with a full retry
        // budget.
        sdkRetryCount = 0;
        loadRetryCount = 0;
        loadAd();
    }

    // --- request & callbacks ---

    private void loadAd() {
        if (destroyed || isHostFinished()) return;

        try {
            if (adNative == null) {
                // The native loader is created lazily and reused across reloads until release
                // clears it.
                adNative = TTAdSdk.getAdManager().createAdNative(activity);
                Log.d(TAG, "TTAdNative created successfully");
            }

            bannerFrame.removeAllViews();

            AdSlot bannerSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(300.0F, 75.0F)
                    .build();

            Log.d(TAG, "开始加载Banner广告，广告位ID: " + codeId);

            adNative.loadBannerExpressAd(bannerSlot, new TTAdNative.NativeExpressAdListener() {

                @Override
                public void onError(int code, String message) {
                    if (destroyed || isHostFinished()) return;
                    Log.e(TAG, "Banner加载失败: code=" + code + ", message=" + message);

                    // Only a code -1 failure whose message contains "timeout" is retried, and only
                    // once, after 3 seconds. Any other error, or a second timeout, falls through
                    // to hiding the banner.
                    if (code == -1 && message != null && message.contains("timeout")) {
                        if (loadRetryCount < 1) {
                            loadRetryCount++;
                            Log.w(TAG, "网络超时，3秒后重试 (" + loadRetryCount + "/1)...");
                            adContainer.postDelayed(reloadTask, 3000L);
                            return;
                        }
                    }

                    bannerFrame.removeAllViews();
                    adContainer.setVisibility(View.GONE);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    if (destroyed || isHostFinished()) return;
                    // An empty result leaves the container visibility unchanged and schedules no
                    // retry.
                    if (ads == null || ads.isEmpty()) {
                        Log.w(TAG, "Banner返回为空");
                        return;
                    }
                    loadRetryCount = 0;
                    Log.d(TAG, "Banner广告加载成功");
                    expressAd = ads.get(0);
                    expressAd.setSlideIntervalTime(30000);
                    bindExpressAd(expressAd);
                    // Rendering is posted to the frame's queue, so it runs after this callback
                    // returns and after the listeners have been set.
                    bannerFrame.post(this::renderWhenAttached);
                }

                // Renders right away once the frame is attached, otherwise defers rendering by one post
                private void renderWhenAttached() {
                    if (destroyed || isHostFinished() || expressAd == null) return;
                    // A frame that is still detached gets one more post; renderAd then renders
                    // whether or not the frame is attached.
                    if (!bannerFrame.isAttachedToWindow()) {
                        bannerFrame.post(this::renderAd);
                        return;
                    }
                    expressAd.render();
                }

                private void renderAd() {
                    if (destroyed || isHostFinished() || expressAd == null) return;
                    expressAd.render();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Banner请求异常: " + e.getMessage(), e);
        }
    }

    // --- ad lifecycle ---

    private void bindExpressAd(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d(TAG, "Banner被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d(TAG, "Banner展示");
                if (closeButton != null) {
                    closeButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e(TAG, "Banner渲染失败: " + msg + " code:" + code);
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.d(TAG, "Banner渲染成功");
                // Falls back to the ad's own view when the callback passes null.
                if (view == null) view = ad.getExpressAdView();
                if (view == null) {
                    Log.e(TAG, "Banner广告视图为null，无法展示");
                    adContainer.setVisibility(View.GONE);
                    return;
                }
                bannerFrame.removeAllViews();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                // Sizes are treated as dp and converted to pixels with +0.5 rounding; for example,
                // 300 x 75 at density 2.0 gives 600 x 150 px. Non-positive sizes keep
                // WRAP_CONTENT.
                if (width > 0 && height > 0) {
                    float density = activity.getResources().getDisplayMetrics().density;
                    params.width = (int) (width * density + 0.5f);
                    params.height = (int) (height * density + 0.5f);
                }
                params.gravity = Gravity.CENTER_HORIZONTAL;
                bannerFrame.addView(view, params);
                adContainer.setVisibility(View.VISIBLE);
            }
        });

        bindDislikeCallback(ad);
    }

    private void bindDislikeCallback(TTNativeExpressAd ad) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Any dislike choice hides the banner, and no reload is scheduled afterwards.
                hideAd();
            }

            @Override
            public void onShow() {}

            @Override
            public void onCancel() {}
        });
    }

    private void hideAd() {
        ViewGroup frame = bannerFrame;
        if (frame != null) frame.removeAllViews();
        if (closeButton != null) closeButton.setVisibility(View.GONE);
        if (adContainer != null) adContainer.setVisibility(View.GONE);
    }

    private void onCloseClicked(View v) {
        hideAd();
    }

    // --- helpers ---

    private void cancelPendingRetry() {
        if (adContainer != null) {
            adContainer.removeCallbacks(tryLoadRunnable);
            adContainer.removeCallbacks(reloadTask);
        }
    }

    private boolean isHostFinished() {
        return activity.isFinishing() || activity.isDestroyed();
    }

    private boolean isSdkReady() {
        try {
            // Any exception from the readiness check counts as not ready, which feeds the retry
            // loop in tryLoadAd.
            return TTAdSdk.isSdkReady();
        } catch (Exception e) {
            Log.e(TAG, "Check SDK ready failed: " + e.getMessage());
            return false;
        }
    }

}
