/*
 * Loads one express-rendered feed ad at a time and places its rendered view into a FrameLayout,
 * keeping the view so later binds can reuse it. show() sets the request size and the hidden flag
 * and marks the loader configured. bindContainer then either reuses a rendered view or starts
 * requestAd, which initializes the SDK before loadAd asks for a single ad. The listener from
 * bindAdListeners attaches the view when rendering succeeds. Empty results, load or render
 * failures and dislikes all go through hideAndRelease, which drops the ad but keeps the loader
 * usable. After destroy() or once the activity is finishing, loads and callbacks return early.
 */
package ads;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * 信息流广告加载器，可复用已渲染的广告视图。
 * <p>
 * 只记录业务状态（rendered / destroyed / loading），并在 Activity 结束后停止一切加载与回调。
 */
public class FeedAdLoader {

    private static final String TAG = "FeedAd";

    private final AppCompatActivity activity;
    private final int slotIndex; // 信息流槽位索引，仅用于日志
    /**
     * Created on the first load and reused for later loads; only destroy clears it.
     */
    private TTAdNative adNative;
    private TTNativeExpressAd expressAd;
    private View adView;

    /**
     * True only after a successful render with a non-null view; together with adView it marks a
     * view that bindContainer can reuse.
     */
    private boolean rendered;

    /**
     * Set before SDK init in requestAd and cleared on every load outcome, so overlapping requests
     * are ignored.
     */
    private boolean loading;

    /** 是否已调用过 destroy */
    private boolean destroyed;

    /**
     * Latest container passed to bindContainer; loadAd empties it and a successful render fills
     * it.
     */
    private FrameLayout container;

    /** 期望宽度（dp），若为null则使用屏幕宽度 */
    private Float widthDp;
    /** 期望高度（dp），若为null则为0（自适应高度） */
    private Float heightDp;



    /** 填充后是否隐藏容器 */
    private boolean hidden;

    /** 是否已通过 show 配置过参数 */
    private boolean configured;

    /** 广告填充完成时的回调 */
    private Runnable onReady;

    /** 广告加载失败或关闭时的一次性回调 */
    private Runnable onClose;

    /** 用户选择不感兴趣后的回调 */
    private Runnable onDislike;

    public FeedAdLoader(AppCompatActivity activity, int slotIndex) {
        this.activity = activity;
        this.slotIndex = slotIndex;
    }

    /**
     * Fires only after show() has set configured, so bindContainer alone never calls back; it can
     * run again each time a rendered view is rebound.
     */
    private void runOnReady() {
        if (isUnusable() || !configured) {
            return;
        }
        if (onReady != null) {
            onReady.run();
        }
    }

    private void runOnClose() {
        if (isUnusable() || !configured) {
            return;
        }
        if (onClose != null) {
            // The field is cleared before running, so onClose fires at most once per setOnClose,
            // and a new callback set from inside it is kept.
            Runnable callback = onClose;
            onClose = null;
            callback.run();
        }
    }

    /**
     * 初始化 SDK 后请求信息流广告；加载中或已渲染时跳过。
     */
    public void requestAd() {
        if (isUnusable()) return;
        if (loading) return;
        if (rendered) return;

        // Marked before the asynchronous init so a second call during init returns early.
        loading = true;
        AdSdk.init(activity, new TTAdSdk.Callback() {
            @Override
            public void success() {
                if (isUnusable()) {
                    loading = false;
                    return;
                }
                // Loading moves to the UI thread because it clears and fills container views.
                activity.runOnUiThread(() -> loadAd());
            }

            @Override
            public void fail(int code, String msg) {
                if (isUnusable()) {
                    loading = false;
                    return;
                }
                loading = false;
                Log.e(TAG, "SDK未就绪，无法加载信息流 slot=" + slotIndex + ": code=" + code);
                // Init failure only notifies; the container is not hidden, unlike a load or render
                // failure.
                runOnClose();
            }
        });
    }

    /**
     * 将 adView 添加到容器
     */
    private void attachView(FrameLayout target) {
        if (adView == null) return;
        // A view can have only one parent, so the cached view is detached from its old container
        // before moving, e.g. when bindContainer is called with a new container.
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) parent.removeView(adView);
        target.removeAllViews();
        target.addView(adView);
    }

    private void loadAd() {
        if (isUnusable()) { loading = false; return; }
        try {
            if (adNative == null) {
                adNative = AdSdk.getInstance().createAdNative(activity);
            }

            // 每次新加载前先清空容器
            if (container != null) {
                container.removeAllViews();
            }

            final float widthDp;
            if (this.widthDp != null) {
                widthDp = this.widthDp;
            } else {
                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                // Screen width in dp: 1080 px at density 2.75 gives about 392.7 dp.
                widthDp = dm.widthPixels / dm.density;
            }
            final float heightDp;
            if (this.heightDp != null) {
                heightDp = this.heightDp;
            } else {
                heightDp = 0; // 自适应高度
            }

            // Only one ad is requested, so only ads.get(0) is ever used below.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId("104179456")
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(widthDp, heightDp)
                    .build();

            adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // Results that arrive after destroy or activity finish are dropped without
                    // touching views.
                    if (isUnusable()) { loading = false; return; }
                    loading = false;
                    if (ads == null || ads.isEmpty()) {
                        Log.w(TAG, "信息流返回为空 slot=" + slotIndex);
                        // An empty fill is treated like a failure: the container is hidden and
                        // onClose fires.
                        hideAndRelease();
                        return;
                    }

                    expressAd = ads.get(0);
                    bindAdListeners(expressAd);
                    // 渲染完成后回调 onRenderSuccess
                    expressAd.render();
                }

                @Override
                public void onError(int code, String msg) {
                    if (isUnusable()) { loading = false; return; }
                    loading = false;
                    Log.e(TAG, "信息流加载失败 slot=" + slotIndex + ": code=" + code + ", message=" + msg);
                    hideAndRelease();
                }
            });
        } catch (Exception e) {
            // Any exception thrown while building or sending the request clears loading and goes
            // through the same failure path.
            loading = false;
            Log.e(TAG, "信息流请求异常 slot=" + slotIndex + ": " + e.getMessage());
            hideAndRelease();
        }
    }

    /**
     * Checked at the start of each callback so nothing runs after destroy() or once the activity
     * is finishing or destroyed.
     */
    private boolean isUnusable() {
        return destroyed || isActivityGone();
    }

    /** 根据 hidden 标志应用容器可见性（成功后填充即走这里） */
    private void applyVisibility(FrameLayout target) {
        if (target == null) return;
        // When hidden, the ad view stays attached but the container is GONE.
        target.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    private void bindAdListeners(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d(TAG, "信息流被点击 slot=" + slotIndex);
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d(TAG, "信息流展示 slot=" + slotIndex);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (isUnusable()) return;
                Log.e(TAG, "信息流渲染失败 slot=" + slotIndex + ": "
                        + msg + " code:" + code);
                hideAndRelease();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if (isUnusable()) return;
                Log.d(TAG, "信息流渲染成功 slot=" + slotIndex);
                // view 可能为null，回退到 expressAd.getExpressAdView()
                if (view == null) {
                    view = ad.getExpressAdView();
                }
                if (view == null) {
                    Log.e(TAG, "信息流广告视图为null slot=" + slotIndex);
                    hideAndRelease();
                    return;
                }
                // 标记填充完成，缓存 view 供后续复用
                rendered = true;
                adView = view;

                // 填充容器（如果容器已绑定）
                if (container != null) {
                    attachView(container);
                    applyVisibility(container);
                }
                // Called even when no container is bound yet; a later bindContainer then attaches
                // the view and calls onReady again.
                runOnReady();
            }
        });

        // Choosing a dislike reason removes the ad through finishLoad; cancelling the dialog
        // leaves it shown.
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {}

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                if (isUnusable()) return;
                finishLoad();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * hideAndRelease runs first, so onClose fires before onDislike.
     */
    private void finishLoad() {
        if (isUnusable()) return;
        hideAndRelease();
        if (onDislike != null) {
            onDislike.run();
        }
    }

    private void hideAndRelease() {
        // Hides, drops the failed or disliked ad so no later bind shows it again, then notifies.
        // The loader stays usable: a later bind loads a new ad.
        if (isUnusable()) return;
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
        adView = null;
        rendered = false;
        runOnClose();
    }

    // ========== Activity 生命周期检查 ==========

    private boolean isActivityGone() {
        return activity.isFinishing() || activity.isDestroyed();
    }

    // ========== 公开 API ==========

    /**
     * 设置广告就绪回调。广告填充完成（onReady）时触发。
     *
     * @param onReady 广告填充完成后执行的任务
     */
    public void setOnReady(Runnable onReady) {
        this.onReady = onReady;
    }

    /**
     * 设置广告关闭回调。广告加载失败、渲染失败或关闭时触发。
     * <p>触发一次后即清除。
     *
     * @param onClose 广告关闭后执行的任务
     */
    public void setOnClose(Runnable onClose) {
        this.onClose = onClose;
    }

    /**
     * 绑定信息流容器。
     * <p>如果已经 render 完成，立即填充广告 View；
     * <p>否则触发加载，加载中则等待 onRenderSuccess 时自动填充。
     * <p>可多次调用，每次都会重新绑定新容器。
     *
     * @param container 信息流广告容器 FrameLayout
     */
    public void bindContainer(FrameLayout container) {
        // A null container or an unusable loader is ignored; otherwise this container replaces the
        // earlier one as the render target.
        if (container == null || isUnusable()) return;
        this.container = container;

        if (rendered && adView != null) {
            // 广告已加载完成，立即填充（复用）
            attachView(container);
            applyVisibility(container);
            runOnReady();
        } else if (!loading) {
            // 广告尚未加载，触发加载
            requestAd();
        }
        // else: 正在加载中，等待 onRenderSuccess 填充
    }

    /**
     * 显示信息流广告；若尚未加载会自动拉取。
     * <p>以屏幕宽度、自适应高度请求广告。
     *
     * @param container 信息流容器
     * @param hidden    填充后是否隐藏容器
     */
    public void show(FrameLayout container, boolean hidden) {
        if (container == null) return;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Size is recomputed from the current screen on each call, but it only affects the next
        // load; an already rendered view is reused at its old size.
        this.widthDp = dm.widthPixels / dm.density;
        this.heightDp = 0f;
        // configured enables onReady and onClose; without show() they never fire.
        this.configured = true;
        this.hidden = hidden;
        bindContainer(container);
    }

    /**
     * 释放广告资源，之后本实例不再加载或回调。
     */
    public void destroy() {
        // destroyed is set first so any SDK callback still in flight sees isUnusable and returns.
        destroyed = true;
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
        adNative = null;
        adView = null;
        rendered = false;
        loading = false;
        container = null;
        widthDp = null;
        heightDp = null;
        configured = false;
        hidden = false;
        onReady = null;
        onClose = null;
    }

    /** 当前是否正在加载 */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Same test that bindContainer uses to decide on reuse.
     */
    public boolean isAdReady() {
        return rendered && adView != null;
    }
}
