/*
 * Static helpers for the settings screens: a fullscreen flag that each shown activity applies
 * before setContentView, and builders for intents that open the menu, privacy policy and user
 * agreement screens.
 */
package com.bramelia.common.settings;

import privacy.PrivacyConfig;

import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

public abstract class SettingsHelper {

    /**
     * Package-private. Does nothing for a null window or when the config's fullscreen flag is off.
     */
    static void applyFullscreen(Window window) {
        if (window != null && PrivacyConfig.getInstance().isFullscreen()) {
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }
    }

    public static Intent getMoreIntent(Context context) {
        return new Intent(context, MoreActivity.class);
    }

    public static Intent getPrivacyPolicyIntent(Context context) {
        return new Intent(context, PrivacyPolicyActivity.class);
    }

    public static Intent getUserAgreementIntent(Context context) {
        return new Intent(context, UserAgreementActivity.class);
    }
}
