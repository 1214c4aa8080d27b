/*
 * Loads one express banner ad through the ad SDK into views taken from a layout the caller
 * supplies. The placeholder is shown only after the ad renders, and hidden on load or render
 * failure, on a dislike, or when the close button is tapped. bindViews() must run before
 * showBanner(), which initializes the SDK through AdSdk.init and, on success, requests the banner
 * on the UI thread. Every asynchronous callback first checks isReleased(), so views are not
 * touched after release() or once the activity is finishing or destroyed. Only one express ad is
 * held; a newer load destroys the previous one.
 */
package ads;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bramelia.pianoplay.R;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class BannerAd {
    private final AppCompatActivity activity;

    private FrameLayout adContainer;
    private ImageView closeButton;
    private FrameLayout placeholder;
    /**
     * Created on the first load and reused for later loads until release.
     */
    private TTAdNative adLoader;
    private TTNativeExpressAd expressAd;
    /**
     * Set by release and never cleared, so a released instance ignores later showBanner calls.
     */
    private boolean destroyed;

    public BannerAd(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void bindViews(View root) {
        placeholder = root.findViewById(R.id.banner_placeholder);
        adContainer = root.findViewById(R.id.ad_container);
        closeButton = root.findViewById(R.id.close_button);
        // The close button may be absent from the layout; every use of it is null-checked.
        if (closeButton != null) {
            closeButton.setOnClickListener(this::onCloseClicked);
        }
    }

    /**
     * Views are not cleared here; pending SDK callbacks see isReleased() and return early.
     */
    public void release() {
        destroyed = true;
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
        adLoader = null;
    }

    public void showBanner() {
        if (isReleased()) {
            return;
        }
        // If views were never bound, this logs and returns before any SDK initialization.
        if (placeholder == null || adContainer == null) {
            Log.w("BannerAd", "Banner views not bound");
            return;
        }
        AdSdk.init(activity, new TTAdSdk.Callback() {
            public void fail(int code, String msg) {
                if (isReleased()) {
                    return;
                }
                Log.e("BannerAd", "SDK未就绪，无法加载Banner: code=" + code + ", msg=" + msg);
            }

            public void success() {
                if (isReleased()) {
                    return;
                }
                // runOnUiThread runs at once if already on the UI thread and posts otherwise.
                activity.runOnUiThread(BannerAd.this::loadBannerAd);
            }
        });
    }

    private void loadBannerAd() {
        if (isReleased()) {
            return;
        }
        try {
            if (adLoader == null) {
                adLoader = AdSdk.getInstance().createAdNative(activity);
            }
            // Removes the previous ad view before a new request.
            adContainer.removeAllViews();

            // onRenderSuccess scales the rendered width and height by screen density to get
            // pixels, so these sizes are in density-independent units.
            AdSlot slot = new AdSlot.Builder()
                    .setCodeId("YOUR_BANNER_POS_ID")
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(300.0f, 75.0f)
                    .build();

            adLoader.loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
                public void onError(int code, String message) {
                    if (isReleased()) {
                        return;
                    }
                    Log.e("BannerAd", "Banner加载失败: code=" + code + ", message=" + message);
                    adContainer.removeAllViews();
                    placeholder.setVisibility(View.GONE);
                }

                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    if (isReleased()) {
                        return;
                    }
                    // An empty result leaves the placeholder as it was, unlike onError, which
                    // hides it.
                    if (ads == null || ads.isEmpty()) {
                        Log.w("BannerAd", "Banner返回为空");
                        return;
                    }
                    if (expressAd != null) {
                        expressAd.destroy();
                    }
                    expressAd = ads.get(0);
                    expressAd.setSlideIntervalTime(30000);
                    bindExpressListener(expressAd);
                    // The view is added only later, in onRenderSuccess or onRenderFail.
                    expressAd.render();
                }
            });
        } catch (Exception ex) {
            // Any exception from creating the loader or sending the request is only logged; the
            // placeholder is left unchanged.
            Log.e("BannerAd", "Banner请求异常: " + ex.getMessage());
        }
    }

    private void onCloseClicked(View view) {
        clearViews();
    }

    private void bindExpressListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            public void onAdClicked(View view, int type) {
                Log.d("BannerAd", "Banner被点击");
            }

            public void onAdShow(View view, int type) {
                if (isReleased()) {
                    return;
                }
                Log.d("BannerAd", "Banner展示");
                // The close button appears only once the SDK reports the ad as shown.
                if (closeButton != null) {
                    closeButton.setVisibility(View.VISIBLE);
                }
            }

            public void onRenderFail(View view, String message, int code) {
                if (isReleased()) {
                    return;
                }
                Log.e("BannerAd", "Banner渲染失败: " + message + " code:" + code);
                placeholder.setVisibility(View.GONE);
            }

            public void onRenderSuccess(View view, float width, float height) {
                if (isReleased()) {
                    return;
                }
                Log.d("BannerAd", "Banner渲染成功");
                View adView = view;
                if (adView == null) {
                    adView = ad.getExpressAdView();
                }
                if (adView == null) {
                    Log.e("BannerAd", "Banner广告视图为null，无法展示");
                    placeholder.setVisibility(View.GONE);
                    return;
                }
                adContainer.removeAllViews();
                FrameLayout.LayoutParams params =
                        new FrameLayout.LayoutParams(-2, -2);
                // Rounds to the nearest pixel; at density 2.75, 300 x 75 becomes (int) 825.5 = 825
                // by (int) 206.75 = 206. If either size is not positive, both stay WRAP_CONTENT.
                if (width > 0.0f && height > 0.0f) {
                    float density = activity.getResources().getDisplayMetrics().density;
                    params.width = (int) (width * density + 0.5f);
                    params.height = (int) (height * density + 0.5f);
                }
                // 1 is Gravity.CENTER_HORIZONTAL.
                params.gravity = 1;
                adContainer.addView(adView, params);
                placeholder.setVisibility(View.VISIBLE);
            }
        });
        bindDislike(ad);
    }

    private void bindDislike(TTNativeExpressAd ad) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            public void onCancel() {
            }

            public void onSelected(int position, String value, boolean enforce) {
                if (isReleased()) {
                    return;
                }
                // Any dislike reason hides the banner the same way the close button does; the ad
                // object is not destroyed.
                clearViews();
            }

            public void onShow() {
            }
        });
    }

    /**
     * Each view is null-checked, so this works even when bindViews found some views missing.
     */
    private void clearViews() {
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        if (closeButton != null) {
            closeButton.setVisibility(View.GONE);
        }
        if (placeholder != null) {
            placeholder.setVisibility(View.GONE);
        }
    }

    private boolean isActivityGone() {
        return activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * A finishing or destroyed activity counts as released even without a release() call.
     */
    private boolean isReleased() {
        return destroyed || isActivityGone();
    }
}
