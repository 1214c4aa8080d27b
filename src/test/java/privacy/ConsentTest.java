/*
 * Checks that the ad SDK starts only after the privacy prompt is accepted. On a fresh activity, a
 * splash ad and a shown banner bring up the consent AlertDialog. Declining closes it and the SDK
 * stays off. A second DiaryApplication.onCreate makes the next screen ask again. Accepting starts
 * the SDK and stores privacy_accepted.
 */
package privacy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;
import ads.BannerAd;
import ads.SplashAd;
import com.bramelia.pianoplay.DiaryApplication;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    /**
     * A bare AppCompatActivity is used, so the ad classes are the only thing that can show the
     * prompt; the banner is inflated into a FrameLayout that is never added to the activity's
     * window.
     */
    private static AlertDialog promptOnNewScreen() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new SplashAd(activity);
        BannerAd banner = new BannerAd(activity);
        banner.bindViews(activity.getLayoutInflater().inflate(com.bramelia.pianoplay.R.layout.banner_ad, new FrameLayout(activity)));
        banner.showBanner();
        // Idles so that everything the ads posted, the prompt included, has run before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void noAdSdkStartBeforeAgreement() {
        DiaryApplication app = ApplicationProvider.getApplicationContext();
        AlertDialog prompt = promptOnNewScreen();
        assertTrue(prompt.isShowing());
        assertFalse(TTAdSdk.isSdkReady());
        // Declining leaves the flag unset, so the SDK stays unready even after the dialog closes.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertFalse(TTAdSdk.isSdkReady());

        app.onCreate(); // the next start asks again
        prompt = promptOnNewScreen();
        assertFalse(TTAdSdk.isSdkReady());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TTAdSdk.isSdkReady());
        // Accepting stores the same flag that ConsentNextStartTest writes by hand, the one with
        // which onCreate starts the SDK.
        assertTrue(app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getBoolean("privacy_accepted", false));
    }
}
