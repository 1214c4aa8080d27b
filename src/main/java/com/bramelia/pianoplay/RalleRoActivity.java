/*
 * Hosts the multi-player screen drawn by ralleRoScreen. Two lazy view models, DuoRenViewModel and
 * PlayerViewModel, are resolved through the activity's ViewModelStore and default factory.
 * onCreate sets full screen and sound, calls init(21) on both models, creates exitHelper and sets
 * the Compose content. The content's exit callback runs the ad policy for RALLERO_EXIT before
 * finishing, and onDestroy schedules the ad held by exitHelper.
 */
package com.bramelia.pianoplay;


import ads.AdShowLimiter;
import ads.SplashAd;

import model.DuoRenViewModel;
import model.PlayerViewModel;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.lifecycle.ViewModelLazy;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

import app.rallero.RalleRoScreenKt;

import app.sound.SoundPlayer;





/**
 * 多人琴模 Activity：界面由 RalleRoScreen 绘制。
 */
public final class RalleRoActivity extends ComponentActivity {

	/**
	 * Null until onCreate; the exit callback reads it through exitHelperOf, so it is created
	 * before the content is set.
	 */
	private SplashAd exitHelper;

	private final Lazy duoViewModel;

	private final Lazy playerViewModel;

	/**
	 * Both holders read the same activity store, where view models are kept under class-based
	 * default keys, so the two types do not collide.
	 */
	public RalleRoActivity() {
		RalleRoViewModelFactory duoFactory = new RalleRoViewModelFactory(this);
		duoViewModel = new ViewModelLazy(
			Reflection.getOrCreateKotlinClass(DuoRenViewModel.class),
			new RalleRoViewModelStore(this),
			duoFactory,
			new RalleRoCreationExtras(null, this)
		);
		PlayerViewModelFactory playerFactory = new PlayerViewModelFactory(this);
		playerViewModel = new ViewModelLazy(
			Reflection.getOrCreateKotlinClass(PlayerViewModel.class),
			new PlayerViewModelStore(this),
			playerFactory,
			new PlayerCreationExtras(null, this)
		);
	}

	/**
	 * Static accessors let the anonymous content class reach the private view models and
	 * exitHelper.
	 */
	public static final PlayerViewModel playerViewModelOf(RalleRoActivity activity) {
		return activity.getPlayerViewModel();
	}

	public static final SplashAd exitHelperOf(RalleRoActivity activity) {
		return activity.exitHelper;
	}

	public static final DuoRenViewModel duoViewModelOf(RalleRoActivity activity) {
		return activity.getDuoViewModel();
	}

	private final PlayerViewModel getPlayerViewModel() {
		return (PlayerViewModel) playerViewModel.getValue();
	}

	private final DuoRenViewModel getDuoViewModel() {
		return (DuoRenViewModel) duoViewModel.getValue();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 全屏：隐藏状态栏
		getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN
		);
		// 初始化声音，并让音量键控制媒体音量
		SoundPlayer.init(this);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Both view models receive the same init value before exitHelper is created and before the
		// content is set.
		getDuoViewModel().init(21);
		getPlayerViewModel().init(21);
		exitHelper = new SplashAd(this);
		ComponentActivityKt.setContent(this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(-1651944703, true, new Function2() {
			// 退出时按广告策略处理，之后关闭页面
			private static final Unit requestExit(RalleRoActivity activity) {
				SplashAd exitInterstitialHelper = RalleRoActivity.exitHelperOf(activity);
				// finish is reached only through the callback handed to runAfterPolicy, not called
				// directly here.
				exitInterstitialHelper.runAfterPolicy(
					AdShowLimiter.ExitScene.RALLERO_EXIT,
					() -> finishActivity(activity)
				);
				return Unit.INSTANCE;
			}

			private static final void finishActivity(RalleRoActivity activity) {
				activity.finish();
			}

			public final void content(Composer composer, int changed) {
				// Compose skip check: with the low two bits equal to 2 while the composer is
				// skipping, nothing this body reads has changed, so the group is skipped.
				if ((changed & 3) == 2 && composer.getSkipping()) {
					composer.skipToGroupEnd();
					return;
				}
				if (ComposerKt.isTraceInProgress()) {
					ComposerKt.traceEventStart(-1651944703, changed, -1,
						"com.bramelia.pianoplay.RalleRoActivity.onCreate.<anonymous> (RalleRoActivity.kt:43)");
				}
				DuoRenViewModel duoViewModel = RalleRoActivity.duoViewModelOf(RalleRoActivity.this);
				PlayerViewModel playerViewModel = RalleRoActivity.playerViewModelOf(RalleRoActivity.this);
				// The remembered slot keeps one exit lambda instance across recompositions inside
				// its own replaceable group.
				composer.startReplaceableGroup(241716905);
				boolean activityChanged = composer.changedInstance(RalleRoActivity.this);
				RalleRoActivity activity = RalleRoActivity.this;
				Object cachedOnExit = composer.rememberedValue();
				// The exit lambda is rebuilt only when k reports a changed activity or the stored
				// value is Composer.Companion.getEmpty(); otherwise the same instance goes to ralleRoScreen.
				if (activityChanged || cachedOnExit == Composer.Companion.getEmpty()) {
					cachedOnExit = (Function0) () -> requestExit(activity);
					composer.updateRememberedValue(cachedOnExit);
				}
				Function0 onExit = (Function0) cachedOnExit;
				composer.endReplaceableGroup();
				// The default mask 8 has only bit 3 set, marking the fourth argument, passed as
				// null, as taking its default.
				RalleRoScreenKt.ralleRoScreen(duoViewModel, playerViewModel, onExit, null, composer, 0, 8);
				if (ComposerKt.isTraceInProgress()) {
					ComposerKt.traceEventEnd();
				}
			}

			@Override
			public Object invoke(Object composer, Object changed) {
				content((Composer) composer, ((Number) changed).intValue());
				return Unit.INSTANCE;
			}
		}));
	}

	@Override
	protected void onDestroy() {
		// exitHelper is null if onCreate never reached its creation, hence the check before
		// scheduling the ad.
		SplashAd exitInterstitialHelper = exitHelper;
		if (exitInterstitialHelper != null) {
			exitInterstitialHelper.scheduleShow();
		}
		super.onDestroy();
	}
}
