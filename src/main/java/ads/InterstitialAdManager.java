/*
 * Loads and shows one full-screen video interstitial at a time, letting show() wait for an ad that
 * is still loading. preload initializes the SDK and requestAd loads. An ad becomes ready once
 * videoAd is set and cached is true, either from the SDK's cached callback or from the 800 ms
 * cache timeout. show() either shows a ready ad or stores its callback and waits up to 3 s.
 * tryShowPending, failPending and onShowTimeout each take and clear that callback, so whichever
 * runs first completes it. After an ad closes or fails to show, state is reset and a new preload
 * starts.
 */
package ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class InterstitialAdManager {

    private static final String TAG = "InterstitialAd";
    /**
     * How long to wait for the SDK's cached callback after the ad object loads before treating the
     * ad as cached anyway.
     */
    private static final long CACHE_TIMEOUT_MS = 800;
    /**
     * How long show() waits for an ad before completing the caller without showing.
     */
    private static final long SHOW_TIMEOUT_MS = 3000;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TTAdNative adNative;
    private TTFullScreenVideoAd videoAd;
    /**
     * loading runs from requestAd until the ad is cached or fails; cached with a non-null videoAd
     * means ready; showing runs from showAd until onAdClose.
     */
    private boolean loading;
    private boolean cached;
    private boolean showing;

    /**
     * Holds either the caller waiting in show() for an ad or, while showing, the callback to run
     * on close.
     */
    private InterstitialCallback pendingCallback;
    private Runnable showTimeout;
    private Runnable cacheTimeout;

    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
    }

    public interface InterstitialCallback {
        /** 插屏流程结束（关闭、失败或跳过）后的回调 */
        void onComplete();
    }

    // ========== 公开 API ==========

    /**
     * 预加载插屏广告。
     * <p>已缓存时尝试展示挂起的请求，加载中则跳过。
     */
    public void preload() {
        // No reload while an ad is on screen, since requestAd would drop the videoAd being shown.
        if (showing) {
            return;
        }

        if (videoAd != null && cached) {
            Log.d(TAG, "插屏已缓存，跳过重复预加载");
            // A ready ad serves a waiting show() request, if any.
            tryShowPending();
            return;
        }

        if (loading) {
            Log.d(TAG, "插屏加载中，跳过重复预加载");
            return;
        }

        AdSdk.init(activity, new TTAdSdk.Callback() {
            @Override
            public void success() {
                activity.runOnUiThread(() -> requestAd());
            }

            @Override
            public void fail(int code, String msg) {
                Log.e(TAG, "SDK未就绪，无法预加载插屏: code=" + code);
                // Init failure completes a waiting show() caller at once instead of leaving it to
                // wait for the timeout.
                failPending();
            }
        });
    }

    /**
     * 展示插屏广告。
     * <p>广告未就绪时自动预加载并等待（最多 3 秒），超时跳过展示。
     *
     * @param cb 关闭回调，可为 null
     */
    public void show(InterstitialCallback cb) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            invokeCallback(cb);
            return;
        }

        // A second show() while one ad is on screen is completed without showing.
        if (showing) {
            invokeCallback(cb);
            return;
        }

        if (isReady()) {
            showAd(cb);
            return;
        }

        Log.d(TAG, "插屏未就绪，等待缓存… loading=" + loading + " cached=" + cached);
        // Replaces any earlier waiting callback; the old timer is cancelled so only one timeout is
        // pending.
        pendingCallback = cb;
        cancelShowTimeout();
        preload();
        showTimeout = this::onShowTimeout;
        // If preload has already completed the caller, this timer later finds no pending callback
        // and does nothing.
        handler.postDelayed(showTimeout, SHOW_TIMEOUT_MS);
    }

    /**
     * 释放所有资源，取消所有延迟任务，回调置 null。
     */
    public void release() {
        // Timers are cancelled and the waiting callback is dropped without being called, so
        // nothing fires after release.
        cancelShowTimeout();
        cancelCacheTimeout();
        pendingCallback = null;
        showing = false;
        loading = false;
        cached = false;
        resetState();
        adNative = null;
    }

    // ========== 内部方法 ==========

    /**
     * 向 SDK 请求插屏广告（全屏视频类型）。
     */
    private void requestAd() {
        if (loading || activity.isFinishing()) {
            return;
        }
        loading = true;
        // Any previous ad is dropped before the new request.
        cached = false;
        resetState();
        Log.d(TAG, "开始请求插屏, codeId=104179488");

        try {
            if (adNative == null) {
                adNative = AdSdk.getInstance().createAdNative(activity);
            }
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId("104179488")
                    .setOrientation(2)
                    .build();

            adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    loading = false;
                    Log.e(TAG, "插屏加载失败: code=" + code + ", message=" + msg);
                    failPending();
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    if (ad == null) {
                        loading = false;
                        Log.w(TAG, "插屏广告对象为null");
                        failPending();
                        return;
                    }
                    videoAd = ad;
                    bindVideoListener(ad);
                    Log.d(TAG, "插屏广告加载完成，等待视频缓存");
                    // The ad is held but not ready until cached; the timeout covers an SDK that
                    // never sends the cached callback.
                    scheduleCacheTimeout();
                }

                @Override
                public void onFullScreenVideoCached() {
                    loading = false;
                    cached = true;
                    cancelCacheTimeout();
                    Log.d(TAG, "插屏广告缓存完成");
                    tryShowPending();
                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                    // The overload with an ad replaces videoAd and rebinds listeners; both
                    // overloads end in the same ready state.
                    loading = false;
                    if (ad != null) {
                        videoAd = ad;
                        bindVideoListener(ad);
                    }
                    cached = true;
                    cancelCacheTimeout();
                    Log.d(TAG, "插屏广告缓存完成(带对象)");
                    tryShowPending();
                }
            });
        } catch (Exception e) {
            loading = false;
            Log.e(TAG, "插屏请求异常: " + e.getMessage());
            failPending();
        }
    }

    /**
     * 展示已缓存的广告，并挂回回调。
     */
    private void showAd(InterstitialCallback cb) {
        if (activity.isFinishing() || activity.isDestroyed() || videoAd == null) {
            invokeCallback(cb);
            return;
        }
        showing = true;
        // The callback is kept for onAdClose rather than run now.
        pendingCallback = cb;
        try {
            Log.d(TAG, "展示插屏");
            videoAd.showFullScreenVideoAd(activity);
        } catch (Exception e) {
            Log.e(TAG, "插屏展示异常: " + e.getMessage());
            showing = false;
            pendingCallback = null;
            // A failed show drops the ad, completes the caller and starts loading a fresh one.
            resetState();
            invokeCallback(cb);
            preload();
        }
    }

    /**
     * 若广告已就绪且不在展示中，展示挂起的待展示请求。
     */
    private void tryShowPending() {
        if (pendingCallback == null || showing
                || activity.isFinishing() || activity.isDestroyed() || !isReady()) {
            return;
        }
        // The show timer is cancelled so it cannot complete the caller while the ad is playing.
        cancelShowTimeout();
        InterstitialCallback cb = pendingCallback;
        pendingCallback = null;
        showAd(cb);
    }

    /**
     * 为广告对象绑定全屏视频事件监听器。
     */
    private void bindVideoListener(TTFullScreenVideoAd ad) {
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.d(TAG, "插屏展示");
                // Each show the SDK reports feeds AdShowLimiter's global count and interval.
                AdShowLimiter.recordShow();
            }

            @Override
            public void onAdVideoBarClick() {
                Log.d(TAG, "插屏点击");
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "插屏关闭");
                // showing is cleared before preload, which would otherwise return early.
                showing = false;
                InterstitialCallback cb = pendingCallback;
                pendingCallback = null;
                resetState();
                invokeCallback(cb);
                preload();
            }

            @Override
            public void onVideoComplete() {
                Log.d(TAG, "插屏视频播放完成");
            }

            @Override
            public void onSkippedVideo() {
                Log.d(TAG, "插屏视频被跳过");
            }
        });
    }

    /** 回调非空时触发 */
    private void invokeCallback(InterstitialCallback cb) {
        if (cb != null) {
            cb.onComplete();
        }
    }

    /** 判断当前是否有已缓存可用的广告 */
    private boolean isReady() {
        return videoAd != null && cached;
    }

    /** 调度缓存回调超时（SDK 未触发 Cached 时主动尝试展示） */
    private void scheduleCacheTimeout() {
        cancelCacheTimeout();
        cacheTimeout = this::onCacheTimeout;
        handler.postDelayed(cacheTimeout, CACHE_TIMEOUT_MS);
    }

    /** 取消缓存超时任务 */
    private void cancelCacheTimeout() {
        if (cacheTimeout != null) {
            handler.removeCallbacks(cacheTimeout);
            cacheTimeout = null;
        }
    }

    /** 取消展示超时任务 */
    private void cancelShowTimeout() {
        if (showTimeout != null) {
            handler.removeCallbacks(showTimeout);
            showTimeout = null;
        }
    }

    /** 清除广告对象与缓存状态 */
    private void resetState() {
        videoAd = null;
        cached = false;
    }

    /** 加载失败或出错时，通知挂起的回调直接跳过 */
    private void failPending() {
        // While showing, the pending callback belongs to the ad on screen and is left for
        // onAdClose.
        if (pendingCallback == null || showing) {
            return;
        }
        cancelShowTimeout();
        InterstitialCallback cb = pendingCallback;
        pendingCallback = null;
        invokeCallback(cb);
    }

    /** 缓存回调超时：如广告对象就绪则直接尝试展示 */
    private void onCacheTimeout() {
        if (cached || videoAd == null) {
            return;
        }
        Log.w(TAG, "未收到缓存回调，尝试直接展示");
        loading = false;
        // Treating the ad as cached lets isReady pass, so a waiting caller is shown the ad.
        cached = true;
        tryShowPending();
    }

    /** 展示等待超时：取消 pending，直接调用回调跳过 */
    private void onShowTimeout() {
        // Example: show() at 0 ms with no ad by 3000 ms completes the caller here; an ad cached
        // later stays ready for the next show().
        if (showing) {
            return;
        }
        Log.w(TAG, "等待插屏超时，跳过展示");
        InterstitialCallback cb = pendingCallback;
        pendingCallback = null;
        invokeCallback(cb);
    }
}
