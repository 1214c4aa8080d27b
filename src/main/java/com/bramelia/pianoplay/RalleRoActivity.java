package com.bramelia.pianoplay;

import F.l_2;

import ads.AdShowLimiter;
import ads.SplashAd;

import model.DuoRenViewModel;
import model.PlayerViewModel;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelLazy;

import app.rallero.RalleRoScreenKt;

import app.sound.SoundPlayer;

import b.b_2;

import b2.v_2;

import n2.p_2;

import o2.z_2;

/**
 * 多人琴模 Activity：界面由 RalleRoScreen 绘制。
 */
public final class RalleRoActivity extends ComponentActivity {

	private SplashAd exitHelper;

	private final b2.e_2 duoViewModel;

	private final b2.e_2 playerViewModel;

	/**
	 * Both view models are lazy and live in this activity's ViewModelStore, so they survive
	 * configuration changes; each is created on its first getValue in onCreate.
	 */
	public RalleRoActivity() {
		RalleRoViewModelFactory duoFactory = new RalleRoViewModelFactory(this);
		duoViewModel = new ViewModelLazy(
			z_2.b(DuoRenViewModel.class),
			new RalleRoViewModelStore(this),
			duoFactory,
			new RalleRoCreationExtras(null, this)
		);
		PlayerViewModelFactory playerFactory = new PlayerViewModelFactory(this);
		playerViewModel = new ViewModelLazy(
			z_2.b(PlayerViewModel.class),
			new PlayerViewModelStore(this),
			playerFactory,
			new PlayerCreationExtras(null, this)
		);
	}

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
		getDuoViewModel().init(21);
		getPlayerViewModel().init(21);
		// Assigned before the content is set, since the exit callback reads it through
		// exitHelperOf without a null check.
		exitHelper = new SplashAd(this);
		b_2.b(this, null, N.c_2.c(-1651944703, true, new p_2() {
			// 退出时按广告策略处理，之后关闭页面
			private static final v_2 requestExit(RalleRoActivity activity) {
				SplashAd exitInterstitialHelper = RalleRoActivity.exitHelperOf(activity);
				exitInterstitialHelper.runAfterPolicy(
					AdShowLimiter.ExitScene.RALLERO_EXIT,
					() -> finishActivity(activity)
				);
				return v_2.a;
			}

			private static final void finishActivity(RalleRoActivity activity) {
				activity.finish();
			}

			public final void content(l_2 composer, int changed) {
				if ((changed & 3) == 2 && composer.r()) {
					composer.z();
					return;
				}
				if (F.o_2.G()) {
					F.o_2.S(-1651944703, changed, -1,
						"com.bramelia.pianoplay.RalleRoActivity.onCreate.<anonymous> (RalleRoActivity.kt:43)");
				}
				DuoRenViewModel duoViewModel = RalleRoActivity.duoViewModelOf(RalleRoActivity.this);
				PlayerViewModel playerViewModel = RalleRoActivity.playerViewModelOf(RalleRoActivity.this);
				composer.e(241716905);
				boolean activityChanged = composer.k(RalleRoActivity.this);
				RalleRoActivity activity = RalleRoActivity.this;
				Object cachedOnExit = composer.f();
				// The exit lambda is rebuilt only when k reports a changed activity or the stored
				// value equals l_2.a.a(); otherwise the same instance goes to ralleRoScreen.
				if (activityChanged || cachedOnExit == l_2.a.a()) {
					cachedOnExit = (n2.a_2) () -> requestExit(activity);
					composer.F(cachedOnExit);
				}
				n2.a_2 onExit = (n2.a_2) cachedOnExit;
				composer.K();
				RalleRoScreenKt.ralleRoScreen(duoViewModel, playerViewModel, onExit, null, composer, 0, 8);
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
