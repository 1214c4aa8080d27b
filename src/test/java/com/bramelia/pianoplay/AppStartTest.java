/*
 * Launches the app through the package manager's launcher intent, answers the first-start consent
 * dialog and checks the texts the home screen shows. collect walks a view tree depth first and
 * records visible, non-empty texts in layout order. It brackets the texts that sit in a clickable
 * ViewGroup or are clickable themselves. The consent dialog is read before it is accepted;
 * accepting must leave the ad SDK ready, and the home screen must then show exactly the title and
 * six button rows.
 */
package com.bramelia.pianoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app as Android would (DiaryApplication, then the launcher) and prints what the home screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The visible texts under a view, a clickable row's label marked as a button. */
    static void collect(View view, boolean inButton, List<String> out) {
        // A hidden view is dropped with its whole subtree, since the return comes before the
        // recursion.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only a clickable ViewGroup passes the flag down, so every text inside a clickable row
        // gets brackets, while a clickable TextView marks only itself.
        boolean button = inButton || (view.hasOnClickListeners() && view instanceof ViewGroup);
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add((button || view.hasOnClickListeners() ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText().toString()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), button, out);
            }
        }
    }

    @Test
    public void startsOnTheHomeScreen() {
        Context app = ApplicationProvider.getApplicationContext();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent resolves to MyActivity, the same way a home-screen tap would start
        // it.
        ActivityScenario<MyActivity> home = ActivityScenario.launch(launcher);

        AlertDialog consent = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        List<String> asked = new ArrayList<>();
        asked.add(shadowOf(consent).getTitle().toString());
        collect(consent.getWindow().getDecorView(), false, asked);
        System.out.println("First start asks: " + asked);
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what accepting the dialog posts to the main looper before the SDK check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TTAdSdk.isSdkReady());

        home.onActivity(activity -> {
            List<String> shown = new ArrayList<>();
            collect(activity.findViewById(android.R.id.content), false, shown);
            System.out.println("Home screen shows: " + shown);
            // Comparing the whole list fails on any added, missing or reordered visible text.
            assertEquals(List.of("钢琴练习", "[曲库试听]", "[跟弹练习]", "[自由弹奏]", "[多人琴模]", "[录音]", "[设置]"), shown); // no banner before consent
        });
    }
}
