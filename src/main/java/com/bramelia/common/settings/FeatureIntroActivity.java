/*
 * Shows a static feature introduction layout, a back row that finishes the activity and a banner
 * ad. The ad loader is released in onDestroy.
 */
package com.bramelia.common.settings;

import com.bramelia.pianoplay.R;

import app.banner.BannerAdLoader;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

public class FeatureIntroActivity extends AppCompatActivity {

    // Banner ad helper
    private final BannerAdLoader adHelper = new BannerAdLoader();

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SettingsHelper.applyFullscreen(getWindow());
        setContentView(R.layout.activity_feature_intro);

        // Init back button
        RelativeLayout backLayout = findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this::onBackClick);

        // Show banner ad
        adHelper.showBanner(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the superclass tears the activity down.
        adHelper.release();
        super.onDestroy();
    }
}
