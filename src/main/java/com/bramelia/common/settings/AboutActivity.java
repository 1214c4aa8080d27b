/*
 * Shows an about screen with an optional app icon, an app name that can use a font loaded from
 * assets, a version line and a banner ad. onCreate reads every value from the PrivacyConfig
 * singleton. A resource id of 0 or an empty font path keeps the layout's default, except for the
 * icon, which is hidden instead. The banner loader lives as long as the activity and is released
 * in onDestroy.
 */
package com.bramelia.common.settings;

import privacy.PrivacyConfig;
import com.bramelia.pianoplay.R;

import app.banner.BannerAdLoader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {

    // UI Components
    private RelativeLayout backLayout;
    /**
     * Owned by this activity: showBannerAt in onCreate and release in onDestroy bracket its use.
     */
    private final BannerAdLoader adHelper = new BannerAdLoader();

    /**
     * Reads this package's versionName from the PackageManager. If the lookup fails, it prints the
     * stack trace and returns an empty string so the version line can still be formatted.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    private void showAppInfo(PrivacyConfig config) {
        TextView versionText = findViewById(R.id.version_text);
        // A format id of 0 means the config set none, so the bundled version_format is used. The
        // version name is the format's only argument.
        int versionTextFormatId = config.getVersionFormatRes() != 0 ? config.getVersionFormatRes() : R.string.version_format;
        versionText.setText(getString(versionTextFormatId, getVersionName(this)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SettingsHelper.applyFullscreen(getWindow());
        setContentView(R.layout.activity_about);

        PrivacyConfig config = PrivacyConfig.getInstance();

        // Init back button
        backLayout = findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this::onBackClick);

        // Init app icon
        ImageView iconImage = findViewById(R.id.app_icon);
        // GONE rather than INVISIBLE, so a missing icon takes no space.
        if (config.getAppIconRes() != 0) {
            iconImage.setImageResource(config.getAppIconRes());
        } else {
            iconImage.setVisibility(View.GONE);
        }

        // Init app name and custom font if provided
        TextView appNameText = findViewById(R.id.app_name_text);
        if (config.getAppNameRes() != 0) {
            appNameText.setText(config.getAppNameRes());
        }
        // A null or empty path keeps the default typeface. Any failure while loading the font is
        // swallowed, and the default stays.
        if (config.getAppNameFontPath() != null && !config.getAppNameFontPath().isEmpty()) {
            try {
                Typeface customFont = Typeface.createFromAsset(getAssets(), config.getAppNameFontPath());
                appNameText.setTypeface(customFont);
            } catch (Exception ignored) {}
        }

        // Init version info
        showAppInfo(config);

        // Show banner ad
        adHelper.showBannerAt(this, R.id.banner_container);
    }

    @Override
    protected void onDestroy() {
        adHelper.release();
        super.onDestroy();
    }
}
