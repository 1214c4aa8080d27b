/*
 * Once registered as activity lifecycle callbacks, it waits for the first activity to resume,
 * unregisters itself, and shows a dialog on that activity that can't be cancelled. The dialog
 * links to the privacy policy and the user agreement. Agreeing writes the flag that
 * AdSdk.hasConsent reads and then configures and starts the ad SDK. Declining only closes the
 * dialog and stores nothing.
 */
package privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.AdSdk;

import com.bramelia.common.settings.SettingsHelper;
import com.bramelia.pianoplay.R;

/**
 * Asks for privacy consent once, when the app's first screen shows. The two titles open the privacy
 * policy and the user agreement; agreeing stores "app_prefs"/"privacy_accepted" and starts the ad SDK,
 * declining leaves ads off.
 */
public final class ConsentPrompt implements Application.ActivityLifecycleCallbacks {

    private final Application application;

    public ConsentPrompt(Application application) {
        this.application = application;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Unregistering first means that resuming this or another activity while the dialog is up
        // can't open a second dialog.
        application.unregisterActivityLifecycleCallbacks(this);
        PrivacyConfig config = PrivacyConfig.getInstance();
        LinearLayout links = new LinearLayout(activity);
        links.setOrientation(LinearLayout.VERTICAL);
        // Converts 20dp to pixels, so a density of 2.0 gives 40px at the sides and 20px at the
        // top.
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        links.setPadding(padding, padding / 2, padding, 0);
        TextView privacy = link(activity, config.getPrivacyTitleRes());
        privacy.setOnClickListener(v -> activity.startActivity(SettingsHelper.getPrivacyPolicyIntent(activity)));
        TextView agreement = link(activity, config.getAgreementTitleRes());
        agreement.setOnClickListener(v -> activity.startActivity(SettingsHelper.getUserAgreementIntent(activity)));
        links.addView(privacy);
        links.addView(agreement);
        new AlertDialog.Builder(activity)
                .setTitle(config.getAppNameRes())
                .setMessage(R.string.consent_message)
                .setView(links)
                .setCancelable(false)
                .setPositiveButton(R.string.consent_agree, (dialog, which) -> {
                    // Uses the same file and key that AdSdk.hasConsent reads. apply() updates the
                    // in-memory preferences at once, so the init call right after already sees
                    // consent while the disk write finishes later.
                    application.getSharedPreferences("app_prefs", Application.MODE_PRIVATE)
                            .edit().putBoolean("privacy_accepted", true).apply();
                    // init has to come before start, because start runs the SDK that init
                    // configured; both calls check consent again.
                    AdSdk.init(application);
                    AdSdk.start(application);
                })
                .setNegativeButton(R.string.consent_decline, null)
                .show();
    }

    private static TextView link(Activity activity, int title) {
        TextView view = new TextView(activity);
        view.setText(title);
        view.setTextColor(0xFF1E88E5);
        // These 12s are raw pixels, not scaled by density like the padding of the container.
        view.setPadding(0, 12, 0, 12);
        return view;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
