package com.bramelia.pianoplay;

import F.l_2;

import ads.AdShowLimiter;
import ads.SplashAd;

import base.AdSdkHolder;

import app.practice.GameViewModel;
import app.practice.PracticeScreenKt;

import app.sound.SoundPlayer;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelLazy;

import b.b_2;

import b2.v_2;

import n2.p_2;

import o2.z_2;

/**
 * 练习模式主页面：练习页统一由 Compose 绘制。
 */
public final class MusicActivity extends ComponentActivity {

	private SplashAd exitHelper;

	private final b2.e_2 practiceViewModel;

	/**
	 * The practice model is lazy and kept in this activity's ViewModelStore, so it survives
	 * configuration changes; it is created on the first getValue in onCreate.
	 */
	public MusicActivity() {
		MusicViewModelFactory factory = new MusicViewModelFactory(this);
		practiceViewModel = new ViewModelLazy(
			z_2.b(GameViewModel.class),
			new MusicViewModelStore(this),
			factory,
			new MusicCreationExtras(null, this)
		);
	}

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
		// A missing "songname" extra becomes an empty string, so the title is never built with
		// "null" in it.
		if (songName == null) {
			songName = "";
		}
		// Without the extra the session starts at index 0.
		int downLoadPosition = getIntent().getIntExtra("downLoadPosition", 0);
		// 歌名为空时只显示练习标题
		String displayTitle;
		if (w2.e_2.B(songName)) {
			displayTitle = getString(AdSdkHolder.practice_title);
		} else {
			displayTitle = songName + " - " + getString(AdSdkHolder.practice_title);
		}
		// The session starts before the content is set; startPlaying runs only after it, at the
		// end of onCreate.
		getPracticeViewModel().startSession(downLoadPosition, displayTitle);
		// Assigned before the content is set, since requestExit and showInterstitial read it
		// without a null check.
		exitHelper = new SplashAd(this);

		b_2.b(this, null, N.c_2.c(-143318689, true, new p_2() {
			// Back closes at once, while the exit callback waits for the PRACTICE_EXIT policy and
			// the ad callback shows without closing.
			private static final v_2 closeScreen(MusicActivity activity) {
				activity.finish();
				return v_2.a;
			}

			// 退出时按广告策略处理，之后关闭页面
			private static final v_2 requestExit(MusicActivity activity) {
				SplashAd exitInterstitialHelper = MusicActivity.exitHelperOf(activity);
				exitInterstitialHelper.runAfterPolicy(
					AdShowLimiter.ExitScene.PRACTICE_EXIT,
					() -> finishActivity(activity)
				);
				return v_2.a;
			}

			private static final void finishActivity(MusicActivity activity) {
				activity.finish();
			}

			private static final v_2 showInterstitial(MusicActivity activity) {
				SplashAd exitInterstitialHelper = MusicActivity.exitHelperOf(activity);
				exitInterstitialHelper.show();
				return v_2.a;
			}

			public final void content(l_2 composer, int changed) {
				if ((changed & 3) == 2 && composer.r()) {
					composer.z();
					return;
				}
				if (F.o_2.G()) {
					F.o_2.S(-143318689, changed, -1,
						"com.bramelia.pianoplay.MusicActivity.onCreate.<anonymous> (MusicActivity.kt:45)");
				}
				GameViewModel practiceViewModel = MusicActivity.practiceViewModelOf(MusicActivity.this);
				composer.e(358673933);
				boolean activityChanged = composer.k(MusicActivity.this);
				MusicActivity activity = MusicActivity.this;
				Object cachedOnBack = composer.f();
				// Each of the three lambdas has its own e/K block and is rebuilt only when k
				// reports a changed activity or the stored value equals l_2.a.a().
				if (activityChanged || cachedOnBack == l_2.a.a()) {
					cachedOnBack = (n2.a_2) () -> closeScreen(activity);
					composer.F(cachedOnBack);
				}
				n2.a_2 onBack = (n2.a_2) cachedOnBack;
				composer.K();
				composer.e(358675709);
				boolean activityChangedForExit = composer.k(MusicActivity.this);
				MusicActivity exitActivity = MusicActivity.this;
				Object cachedOnExit = composer.f();
				if (activityChangedForExit || cachedOnExit == l_2.a.a()) {
					cachedOnExit = (n2.a_2) () -> requestExit(exitActivity);
					composer.F(cachedOnExit);
				}
				n2.a_2 onExit = (n2.a_2) cachedOnExit;
				composer.K();
				composer.e(358682853);
				boolean activityChangedForAd = composer.k(MusicActivity.this);
				MusicActivity adActivity = MusicActivity.this;
				Object cachedOnShowAd = composer.f();
				if (activityChangedForAd || cachedOnShowAd == l_2.a.a()) {
					cachedOnShowAd = (n2.a_2) () -> showInterstitial(adActivity);
					composer.F(cachedOnShowAd);
				}
				n2.a_2 onShowAd = (n2.a_2) cachedOnShowAd;
				composer.K();
				PracticeScreenKt.drawScreen(practiceViewModel, onBack, onExit, onShowAd, null, composer, 0, 16);
				if (F.o_2.G()) {
					F.o_2.R();
				}
			}

			@Override
			public Object m(Object composer, Object changed) {
				content((l_2) composer, ((Number) changed).intValue());
				return v_2.a;
			}
		}), 1, null);
		getPracticeViewModel().startPlaying();
	}

	@Override
	protected void onDestroy() {
		// Null only if onCreate did not reach the assignment; scheduleShow runs before
		// super.onDestroy.
		SplashAd exitInterstitialHelper = exitHelper;
		if (exitInterstitialHelper != null) {
			exitInterstitialHelper.scheduleShow();
		}
		super.onDestroy();
	}
}
