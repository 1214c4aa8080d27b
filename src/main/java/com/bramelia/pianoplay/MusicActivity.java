/*
 * Hosts a practice session drawn with Compose. The constructor builds a lazy GameViewModel holder
 * from three Function0 helpers that supply the store, the factory and the creation extras.
 * onCreate reads the song name and catalog position from the intent, starts the session under a
 * display title, sets the content with back, exit and ad callbacks, then starts playback. onPause
 * and onResume stop and restart playback through a shared flag, and onDestroy schedules the ad
 * held by exitHelper.
 */
package com.bramelia.pianoplay;


import ads.AdShowLimiter;
import ads.SplashAd;


import app.practice.GameViewModel;
import app.practice.PlaybackState;
import app.practice.PracticeScreenKt;

import app.sound.SoundPlayer;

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
import kotlin.text.StringsKt;





/**
 * 练习模式主页面：练习页统一由 Compose 绘制。
 */
public final class MusicActivity extends ComponentActivity {

	/**
	 * Null until onCreate creates it; onDestroy checks for null, and the exit and ad callbacks
	 * read it through exitHelperOf.
	 */
	private SplashAd exitHelper;

	/**
	 * Resolved on the first getValue rather than in the constructor, so the activity's store and
	 * default factory are read only once the activity is usable.
	 */
	private final Lazy practiceViewModel;

	/** Set when onPause paused a playing session, so onResume plays it on. */
	private boolean pausedWhilePlaying;

	public MusicActivity() {
		MusicViewModelFactory factory = new MusicViewModelFactory(this);
		// A null extras producer makes MusicCreationExtras fall back to the activity's default
		// creation extras.
		practiceViewModel = new ViewModelLazy(
			Reflection.getOrCreateKotlinClass(GameViewModel.class),
			new MusicViewModelStore(this),
			factory,
			new MusicCreationExtras(null, this)
		);
	}

	/**
	 * Static accessors let the anonymous content class and its static helpers reach private
	 * members of the activity.
	 */
	public static final SplashAd exitHelperOf(MusicActivity activity) {
		return activity.exitHelper;
	}

	public static final GameViewModel practiceViewModelOf(MusicActivity activity) {
		return activity.getPracticeViewModel();
	}

	private final GameViewModel getPracticeViewModel() {
		return (GameViewModel) practiceViewModel.getValue();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN
		);
		SoundPlayer.init(this);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		String songName = getIntent().getStringExtra("songname");
		// A missing extra becomes an empty string, so the blank check below handles both absent
		// and empty names.
		if (songName == null) {
			songName = "";
		}
		// Defaults to 0 when the extra is absent; MusicSelecActivity puts the catalog index here.
		int downLoadPosition = getIntent().getIntExtra("downLoadPosition", 0);
		// 歌名为空时只显示练习标题
		String displayTitle;
		// Example: songName "Ode" gives "Ode - " followed by the practice title, while an empty or
		// whitespace-only name gives the practice title alone.
		if (StringsKt.isBlank(songName)) {
			displayTitle = getString(R.string.practice_title);
		} else {
			displayTitle = songName + " - " + getString(R.string.practice_title);
		}
		getPracticeViewModel().startSession(downLoadPosition, displayTitle);
		// Must be set before setContent, because the exit and ad callbacks fetch it through
		// exitHelperOf when they run.
		exitHelper = new SplashAd(this);

		ComponentActivityKt.setContent(this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(-143318689, true, new Function2() {
			private static final Unit closeScreen(MusicActivity activity) {
				activity.finish();
				return Unit.INSTANCE;
			}

			// 退出时按广告策略处理，之后关闭页面
			private static final Unit requestExit(MusicActivity activity) {
				SplashAd exitInterstitialHelper = MusicActivity.exitHelperOf(activity);
				exitInterstitialHelper.runAfterPolicy(
					AdShowLimiter.ExitScene.PRACTICE_EXIT,
					() -> finishActivity(activity)
				);
				return Unit.INSTANCE;
			}

			private static final void finishActivity(MusicActivity activity) {
				activity.finish();
			}

			// Shows the interstitial directly, without the exit policy that requestExit goes
			// through.
			private static final Unit showInterstitial(MusicActivity activity) {
				SplashAd exitInterstitialHelper = MusicActivity.exitHelperOf(activity);
				exitInterstitialHelper.show();
				return Unit.INSTANCE;
			}

			public final void content(Composer composer, int changed) {
				// Compose skip check: when the low two bits equal 2 and the composer is skipping,
				// no input of this body changed, so it jumps to the group end.
				if ((changed & 3) == 2 && composer.getSkipping()) {
					composer.skipToGroupEnd();
					return;
				}
				if (ComposerKt.isTraceInProgress()) {
					ComposerKt.traceEventStart(-143318689, changed, -1,
						"com.bramelia.pianoplay.MusicActivity.onCreate.<anonymous> (MusicActivity.kt:45)");
				}
				GameViewModel practiceViewModel = MusicActivity.practiceViewModelOf(MusicActivity.this);
				// Each callback sits in its own replaceable group with its own remembered slot;
				// reusing the stored lambda keeps the same callback instance across
				// recompositions.
				composer.startReplaceableGroup(358673933);
				boolean activityChanged = composer.changedInstance(MusicActivity.this);
				MusicActivity activity = MusicActivity.this;
				Object cachedOnBack = composer.rememberedValue();
				// Each of the three lambdas has its own e/K block and is rebuilt only when the
				// activity changed or nothing is stored yet.
				if (activityChanged || cachedOnBack == Composer.Companion.getEmpty()) {
					cachedOnBack = (Function0) () -> closeScreen(activity);
					composer.updateRememberedValue(cachedOnBack);
				}
				Function0 onBack = (Function0) cachedOnBack;
				composer.endReplaceableGroup();
				composer.startReplaceableGroup(358675709);
				boolean activityChangedForExit = composer.changedInstance(MusicActivity.this);
				MusicActivity exitActivity = MusicActivity.this;
				Object cachedOnExit = composer.rememberedValue();
				if (activityChangedForExit || cachedOnExit == Composer.Companion.getEmpty()) {
					cachedOnExit = (Function0) () -> requestExit(exitActivity);
					composer.updateRememberedValue(cachedOnExit);
				}
				Function0 onExit = (Function0) cachedOnExit;
				composer.endReplaceableGroup();
				composer.startReplaceableGroup(358682853);
				boolean activityChangedForAd = composer.changedInstance(MusicActivity.this);
				MusicActivity adActivity = MusicActivity.this;
				Object cachedOnShowAd = composer.rememberedValue();
				if (activityChangedForAd || cachedOnShowAd == Composer.Companion.getEmpty()) {
					cachedOnShowAd = (Function0) () -> showInterstitial(adActivity);
					composer.updateRememberedValue(cachedOnShowAd);
				}
				Function0 onShowAd = (Function0) cachedOnShowAd;
				composer.endReplaceableGroup();
				// The default mask 16 has only bit 4 set, which marks the fifth argument, passed
				// as null, as taking its default.
				PracticeScreenKt.PracticeScreen(practiceViewModel, onBack, onExit, onShowAd, null, composer, 0, 16);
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
		// Playback starts after the content is set; later restarts after a pause come only from
		// onResume.
		getPracticeViewModel().startPlaying();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The state is read before pause(), so the flag records whether playback was running when
		// the activity left the foreground.
		pausedWhilePlaying = getPracticeViewModel().getState() == PlaybackState.Playing;
		getPracticeViewModel().pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause sets the flag again before every later onResume.
		if (pausedWhilePlaying) {
			getPracticeViewModel().startPlaying();
		}
	}

	@Override
	protected void onDestroy() {
		SplashAd exitInterstitialHelper = exitHelper;
		if (exitInterstitialHelper != null) {
			// The ad is only scheduled here, not shown, before the activity is torn down.
			exitInterstitialHelper.scheduleShow();
		}
		super.onDestroy();
	}
}
