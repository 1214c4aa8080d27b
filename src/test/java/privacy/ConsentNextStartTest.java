/*
 * Checks that once privacy_accepted is stored, calling DiaryApplication.onCreate again, as the
 * next start would, makes the ad SDK ready when it was not before.
 */
package privacy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import com.bramelia.pianoplay.DiaryApplication;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsentNextStartTest {
    @Test
    public void afterAgreementTheNextStartStartsTheSdk() {
        DiaryApplication app = ApplicationProvider.getApplicationContext();
        assertFalse(TTAdSdk.isSdkReady());
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putBoolean("privacy_accepted", true).commit();
        app.onCreate();
        assertTrue(TTAdSdk.isSdkReady());
    }
}
