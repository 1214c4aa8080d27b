/*
 * Serves as the home menu: each button starts another screen, and two of them open the song list
 * with different mode extras. onCreate shows a banner and prepares an ad dialog. The back key
 * opens that dialog instead of leaving, and onDestroy releases the banner and destroys the dialog.
 */
package com.bramelia.pianoplay;


import ads.AdDialogController;
import ads.BannerAd;

import com.bramelia.common.settings.SettingsHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

public class MyActivity extends AppCompatActivity {

	/**
	 * Created in onCreate; showExitDialog builds a new one whenever it is null.
	 */
	private AdDialogController dialog;

	private BannerAd exitHelper;

	private long lastBackPressTime = 0L;

	private RelativeLayout musicSelectButton;
	private RelativeLayout mainButton;
	private RelativeLayout practiceButton;
	private RelativeLayout recordButton;
	private RelativeLayout settingsButton;
        private RelativeLayout ralleRoButton;

	/**
	 * A dialog built here is scheduled before it is shown, the same order onCreate uses.
	 */
	private void showExitDialog() {
		if (dialog == null) {
			dialog = new AdDialogController(this);
			dialog.scheduleShow();
		}
		dialog.show();
	}

	/**
	 * super.onBackPressed is not called, so the back key only shows the exit dialog and does not
	 * finish this activity here.
	 */
	@Override
	public void onBackPressed() {
            showExitDialog();
        }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_my);

		// 绑定各按钮控件
                musicSelectButton = findViewById(R.id.btn_music_select);
                mainButton = findViewById(R.id.btn_main);
                practiceButton = findViewById(R.id.btn_practice);
                recordButton = findViewById(R.id.btn_record);
                settingsButton = findViewById(R.id.btn_settings);
                ralleRoButton = findViewById(R.id.btn_duo_ren);

		// 设置点击监听器
		musicSelectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                                Intent mymusic = new Intent();
                                mymusic.setClass(MyActivity.this, MusicSelecActivity.class);
                                // Mode 101 makes each song-list row show its listen button and
                                // hide the practice button.
                                mymusic.putExtra("moshi", 101);
                                startActivity(mymusic);

			}
		});

		mainButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                                Intent mymusic = new Intent();
                                mymusic.setClass(MyActivity.this, MainActivity.class);
                                startActivity(mymusic);

			}
		});

		practiceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                                Intent mymusic = new Intent();
                                mymusic.setClass(MyActivity.this, MusicSelecActivity.class);
                                // Mode 201 makes each song-list row show its practice button and
                                // hide the listen button.
                                mymusic.putExtra("moshi", 201);
                                startActivity(mymusic);

			}
		});

		recordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                                Intent mymusic = new Intent();
                                mymusic.setClass(MyActivity.this, ReconrdAvctivityjianpan.class);
                                startActivity(mymusic);

			}
		});

		settingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                                // 打开设置页面
                                startActivity(SettingsHelper.getMoreIntent(MyActivity.this));

			}
		});

                ralleRoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // 跳转到多人琴模界面
                                Intent mymusic = new Intent();
                                mymusic.setClass(MyActivity.this, RalleRoActivity.class);
                                startActivity(mymusic);

                        }
                });

		// 初始化横幅与退出弹窗辅助类
		exitHelper = new BannerAd(this);
		// 绑定广告容器视图
		exitHelper.bindViews(findViewById(android.R.id.content));
		// 展示横幅
		exitHelper.showBanner();
		// The dialog is scheduled here, before any back press reaches showExitDialog.
		dialog = new AdDialogController(this);
		dialog.scheduleShow();
	}

        @Override
        protected void onDestroy() {
                // Each helper is released, then its field is set to null, so nothing else reaches
                // a released object through this activity.
                if (exitHelper != null) {
                        exitHelper.release();
                        exitHelper = null;
                }
                if (dialog != null) {
                    dialog.destroy();
                    dialog = null;
                }
                super.onDestroy();
        }
}
