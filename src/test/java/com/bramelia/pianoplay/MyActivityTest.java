/*
 * Robolectric tests for the home screen MyActivity, which is built only after the privacy flag is
 * stored, so it opens as if consent had already been given. One test clicks each navigation button
 * and reads the Intent it started. One drives the back-press exit dialog through both of its
 * buttons. One checks that the banner's close button hides it. The main looper is idled after
 * setup and after each back press, so posted work has run before any view is checked.
 */
package com.bramelia.pianoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.test.core.app.ApplicationProvider;
import com.bramelia.common.settings.MoreActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {
    private MyActivity home;

    @Before
    public void openHomeAfterConsent() {
        // commit() finishes the write before the activity is built, so anything that reads
        // "privacy_accepted" during startup already sees true.
        ApplicationProvider.<Context>getApplicationContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                .edit().putBoolean("privacy_accepted", true).commit();
        home = Robolectric.buildActivity(MyActivity.class).setup().get();
        // Runs what startup posted to the main looper, such as ad load callbacks, before any test
        // looks at the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the button and takes the Intent it started; if the click started nothing this returns
     * null and the caller's getComponent call fails.
     */
    private Intent open(int button) {
        home.findViewById(button).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void eachButtonOpensItsScreen() {
        Intent listen = open(R.id.btn_music_select);
        assertEquals(MusicSelecActivity.class.getName(), listen.getComponent().getClassName());
        // Both list buttons open the same screen and differ only in the "moshi" extra: 101 here
        // and 201 for practice, the values MusicSelecActivityTest passes.
        assertEquals(101, listen.getIntExtra("moshi", 0));
        Intent practice = open(R.id.btn_practice);
        assertEquals(MusicSelecActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals(201, practice.getIntExtra("moshi", 0));
        assertEquals(MainActivity.class.getName(), open(R.id.btn_main).getComponent().getClassName());
        assertEquals(ReconrdAvctivityjianpan.class.getName(), open(R.id.btn_record).getComponent().getClassName());
        assertEquals(MoreActivity.class.getName(), open(R.id.btn_settings).getComponent().getClassName());
        assertEquals(RalleRoActivity.class.getName(), open(R.id.btn_duo_ren).getComponent().getClassName());
    }

    @Test
    public void backOpensTheExitDialogWhichStaysOrExits() {
        // The back press shows a dialog instead of finishing, and the looper must be idled before
        // that dialog can be read.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals(View.VISIBLE, exit.findViewById(R.id.ad_content).getVisibility()); // the feed ad
        // Dismissing closes only the dialog and the home screen keeps running; the second back
        // press builds a fresh dialog, which is fetched again with getLatestDialog.
        exit.findViewById(R.id.dismiss_button).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_button).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void bannerShowsAndItsCloseHidesIt() {
        View banner = home.findViewById(R.id.banner_placeholder);
        assertEquals(View.VISIBLE, banner.getVisibility());
        home.findViewById(R.id.close_button).performClick();
        assertEquals(View.GONE, banner.getVisibility());
    }
}
