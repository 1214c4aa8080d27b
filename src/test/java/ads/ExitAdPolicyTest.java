/*
 * Checks SplashAd's exit-ad policy across three exit scenes, advancing the main looper's clock
 * instead of sleeping so that time on screen and the gaps between ads are exact. Each exit goes
 * through runAfterPolicy, and the helper tells a shown ad from none by whether the exit action ran
 * at once or only after the looper was idled. The ad count and spacing carry over between SplashAd
 * instances: the practice, listen and two-player ads add up to four, and after that a practice
 * exit shows nothing even ten minutes later.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitAdPolicyTest {
    private int runs;

    /** Runs the exit policy; returns true when a full-screen ad stood between the exit and the action. */
    private boolean exit(SplashAd ad, AdShowLimiter.ExitScene scene) {
        // When the policy shows no ad, the callback runs inside runAfterPolicy and runs is already
        // one higher on the next line; otherwise the action waits for the ad.
        int before = runs;
        ad.runAfterPolicy(scene, () -> runs++);
        boolean immediate = runs == before + 1;
        shadowOf(Looper.getMainLooper()).idle();
        // Idling lets a pending ad finish, so either way the action must have run exactly once,
        // never twice and never dropped.
        assertEquals(before + 1, runs);
        return !immediate;
    }

    /**
     * idleFor moves the looper clock forward and runs whatever falls due, so seconds on screen
     * pass without a real wait.
     */
    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void exitShowsAdOnlyAfterTimeOnScreenAtMostFourTimesTwoMinutesApart() {
        Context app = ApplicationProvider.getApplicationContext();
        // commit() writes synchronously, so the accepted flag is stored before any SplashAd is
        // built.
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putBoolean("privacy_accepted", true).commit();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SplashAd practice = new SplashAd(activity);
        wait(29);
        assertEquals(false, exit(practice, AdShowLimiter.ExitScene.PRACTICE_EXIT));
        wait(1);
        // 29 + 1 s reaches the 30 s the practice scene needs.
        assertEquals(true, exit(practice, AdShowLimiter.ExitScene.PRACTICE_EXIT));
        wait(119);
        // This exit comes 119 s after the last ad, one second short of the two-minute gap.
        assertEquals(false, exit(practice, AdShowLimiter.ExitScene.PRACTICE_EXIT));

        // listen mode: 60 s on screen, then every second qualifying exit
        SplashAd listen = new SplashAd(activity);
        wait(59);
        assertEquals(false, exit(listen, AdShowLimiter.ExitScene.APPRECIATION_EXIT));
        wait(1);
        assertEquals(true, exit(listen, AdShowLimiter.ExitScene.APPRECIATION_EXIT));
        wait(120);
        assertEquals(false, exit(listen, AdShowLimiter.ExitScene.APPRECIATION_EXIT));
        assertEquals(true, exit(listen, AdShowLimiter.ExitScene.APPRECIATION_EXIT));

        // two players: 45 s on screen; this is the fourth ad, and the last one of the run
        SplashAd duo = new SplashAd(activity);
        wait(44);
        assertEquals(false, exit(duo, AdShowLimiter.ExitScene.RALLERO_EXIT));
        wait(120);
        // After 44 s the duo was one second short of 45; after 120 more it has been on screen 164
        // s and the last ad was 164 s ago.
        assertEquals(true, exit(duo, AdShowLimiter.ExitScene.RALLERO_EXIT));
        wait(600);
        // Ads fell at 30, 209, 329 and 493 s of the test clock, which reaches the cap of four.
        assertEquals(false, exit(practice, AdShowLimiter.ExitScene.PRACTICE_EXIT));
    }
}
