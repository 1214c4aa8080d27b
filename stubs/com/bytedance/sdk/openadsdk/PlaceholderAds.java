// Stand-in for the ad SDK's ad serving (the real SDK is an ad service, not served here): every load
// delivers one plain placeholder ad on the main thread; a banner or feed ad renders a labelled box of
// the requested size, and a full-screen ad reports shown, then closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;

final class PlaceholderAds implements TTAdManager {
    static final PlaceholderAds MANAGER = new PlaceholderAds();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
                loadNativeExpressAd(slot, listener);
            }

            // No request fails in this stub: onError is never called and each load yields one ad,
            // while the real SDK reports failed requests through onError.
            @Override
            public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
                ExpressAd ad = new ExpressAd(context, slot);
                MAIN.post(() -> listener.onNativeExpressAdLoad(Collections.singletonList(ad)));
            }

            @Override
            public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
                VideoAd ad = new VideoAd();
                MAIN.post(() -> {
                    listener.onFullScreenVideoAdLoad(ad);
                    listener.onFullScreenVideoCached(ad);
                });
            }
        };
    }

    private static final class ExpressAd implements TTNativeExpressAd {
        private final TextView view;
        private final AdSlot slot;
        private ExpressAdInteractionListener listener;

        ExpressAd(Context context, AdSlot slot) {
            this.slot = slot;
            float density = context.getResources().getDisplayMetrics().density;
            view = new TextView(context);
            view.setText("广告");
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            view.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    slot.widthDp > 0 ? (int) (slot.widthDp * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) ((slot.heightDp > 0 ? slot.heightDp : 60) * density)));
        }

        @Override
        public void render() {
            MAIN.post(() -> {
                if (listener != null) {
                    listener.onRenderSuccess(view, slot.widthDp, slot.heightDp);
                    listener.onAdShow(view, 0);
                }
            });
        }

        @Override
        public View getExpressAdView() {
            return view;
        }

        @Override
        public void destroy() {
            listener = null;
        }

        /**
         * The interval is ignored here; in the real SDK it sets how often a banner slot rotates to
         * a new ad.
         */
        @Override
        public void setSlideIntervalTime(int intervalMs) {
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        }
    }

    private static final class VideoAd implements TTFullScreenVideoAd {
        private FullScreenVideoAdInteractionListener listener;

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity) {
            FullScreenVideoAdInteractionListener shown = listener;
            MAIN.post(() -> {
                if (shown != null) {
                    shown.onAdShow();
                    shown.onAdClose();
                }
            });
        }
    }
}
