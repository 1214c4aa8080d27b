/*
 * Robolectric tests for the recording screen ReconrdAvctivityjianpan. They cover the microphone
 * permission dialogs, recording in paused and continued segments that merge into one file,
 * selecting and playing saved recordings, and each row's play, delete and rename buttons.
 * Recordings are saved in a Record folder under the app's external files directory. Robolectric's
 * MediaRecorder writes no audio, so writeSegment puts bytes at the path the recorder was given.
 * wait() advances the looper clock, and the app's recording times follow that clock, so no real
 * time passes.
 */
package com.bramelia.pianoplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The recorder's jobs; MainActivity's recorder is the same code and its test covers what differs. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.bramelia.pianoplay"}) // recording times (System.currentTimeMillis) follow the test's clock
public class RecorderTest {
    // The Record folder the activity saves to; setUp only names it, and a test that needs it
    // before the activity runs creates it itself.
    private File dir;

    @Before
    public void setUp() {
        // Without a mounted state, code that checks Environment.getExternalStorageState would
        // treat external storage as unavailable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dir = new File(ApplicationProvider.getApplicationContext().getExternalFilesDir(null), "Record");
        // Playback reports this 1000 ms length, so wait(1000) after a play lets that play run to
        // its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // every recording lasts a second
    }

    // Clicks, then idles the main looper, so the handlers the click posted run before the caller
    // asserts.
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Moves the looper clock forward by the given time and runs each task that falls due in that
    // span.
    static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // getLatestDialog returns a plain Dialog, so this cast fails if the last dialog shown was not
    // an AlertDialog.
    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Robolectric's MediaRecorder writes nothing: write the segment that it is recording. */
    static byte[] writeSegment(Activity a, String content) throws IOException {
        // The recorder comes from the activity's private mediaRecorder field, so this helper only
        // works while a segment is recording; the shadow's output path is the file the activity
        // chose for the current segment.
        MediaRecorder recorder = ReflectionHelpers.getField(a, "mediaRecorder");
        byte[] bytes = content.getBytes();
        // Replaces whatever is at that path, so the bytes must be written once per segment, before
        // the merge reads the segment.
        try (FileOutputStream out = new FileOutputStream(shadowOf(recorder).getOutputPath())) {
            out.write(bytes);
        }
        return bytes;
    }

    // Plays out one full recording through the given record and finish button ids. Traced: after
    // 500 ms, finish is refused with a toast; after 700 ms more (1200 ms in all), finish pauses;
    // the recording stays paused for 1000 ms; record continues; after 1200 ms more, finish is
    // pressed twice.
    static void recordTwoSegments(Activity a, int record, int finish) throws IOException {
        click(a, record);
        writeSegment(a, "#!AMR\nfirst");
        wait(500);
        click(a, finish); // under a second: refused, still recording
        assertEquals("录音时长至少需要 1 秒", ShadowToast.getTextOfLatestToast());
        wait(700);
        click(a, finish); // pause
        // The label change tells the two finish presses apart: the first one pauses, and a press
        // made while paused saves.
        assertEquals("继续", ((Button) a.findViewById(record)).getText().toString());
        assertEquals("完成", ((Button) a.findViewById(finish)).getText().toString());
        wait(1000);
        click(a, record); // continue
        writeSegment(a, "#!AMR\nsecond");
        wait(1200);
        // This press pauses the 1200 ms second segment; only the next press, made while paused,
        // merges.
        click(a, finish);
        click(a, finish); // finish: the two segments merge into one file
    }

    @Test
    public void recordAsksForTheMicrophoneThroughTheAppsDialogs() {
        ReconrdAvctivityjianpan a = Robolectric.buildActivity(ReconrdAvctivityjianpan.class).setup().get();
        click(a, R.id.record_start);
        // The app's own explanation dialog comes before the system request, and its positive
        // button is what calls requestPermissions.
        assertEquals("允许使用麦克风", shadowOf(dialog()).getTitle().toString());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
        // Robolectric does not answer permission requests, so the test delivers a denial by
        // calling the callback directly.
        a.onRequestPermissionsResult(1, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("未获得麦克风权限，暂时无法录音", ShadowToast.getTextOfLatestToast());

        click(a, R.id.record_start); // asked before: the settings dialog
        assertEquals("需要开启麦克风权限", shadowOf(dialog()).getTitle().toString());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // On the second attempt the positive button opens this app's details page in system
        // settings instead of asking again.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void recordPauseContinueFinishThenSelectPlayPauseStopAndDelete() throws IOException {
        // With the permission granted up front, no dialog appears and the first record click
        // starts recording.
        shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ReconrdAvctivityjianpan a = Robolectric.buildActivity(ReconrdAvctivityjianpan.class).setup().get();
        // 0 is View.VISIBLE: the empty view shows while the folder holds no recordings, and 8
        // (View.GONE) further down means it hid after saving.
        assertEquals(0, a.findViewById(R.id.empty_view).getVisibility());
        recordTwoSegments(a, R.id.record_start, R.id.record_finish);

        // The folder holds a single file after the merge, not one per segment.
        String[] files = dir.list();
        assertEquals(1, files.length);
        // The merged file holds the first segment whole and, from the second segment, only what
        // follows its 6-byte "#!AMR\n" header, so the header appears once.
        assertEquals("#!AMR\nfirstsecond", new String(Files.readAllBytes(new File(dir, files[0]).toPath())));
        ListView list = a.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(8, a.findViewById(R.id.empty_view).getVisibility());

        // populateItems lays out the list rows, so getChildAt returns a view that performItemClick
        // can use.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        // record_play acts on the row just selected; with playback running, stop becomes enabled.
        click(a, R.id.record_play);
        assertTrue(a.findViewById(R.id.record_stop).isEnabled());
        click(a, R.id.record_pause);
        assertEquals("继续播放", ((Button) a.findViewById(R.id.record_pause)).getText().toString());
        click(a, R.id.record_pause);
        assertEquals("暂停播放", ((Button) a.findViewById(R.id.record_pause)).getText().toString());
        click(a, R.id.record_stop);
        // Stop enables play again, which returns the screen to idle before the delete.
        assertTrue(a.findViewById(R.id.record_play).isEnabled());

        // Delete removes the selected recording's file and its row, and the empty view shows
        // again.
        click(a, R.id.record_delete);
        assertEquals(0, dir.list().length);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, a.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void recordingShowsItsTimeAndAFailedMergeKeepsTheSegments() throws Exception {
        shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ReconrdAvctivityjianpan a = Robolectric.buildActivity(ReconrdAvctivityjianpan.class).setup().get();
        click(a, R.id.record_start);
        Thread.sleep(1500); // the timer ticks each second of real time
        shadowOf(Looper.getMainLooper()).idle();
        TextView time = a.findViewById(R.id.record_time);
        assertEquals(View.VISIBLE, time.getVisibility());
        // The 1.5 s sleep covers one whole tick, shown as hours, minutes and seconds.
        assertEquals("00:00:01", time.getText().toString());

        writeSegment(a, "#!AMR\nfirst");
        // The first segment's path is read now, because continuing gives the recorder a new output
        // path.
        File first = new File(shadowOf((MediaRecorder) ReflectionHelpers.getField(a, "mediaRecorder")).getOutputPath());
        wait(1200);
        click(a, R.id.record_finish); // pause
        click(a, R.id.record_start); // continue into a segment that can't be read
        // Robolectric's recorder writes nothing, so a directory placed at the new segment's path
        // stays there until the merge tries to read it as a file.
        new File(shadowOf((MediaRecorder) ReflectionHelpers.getField(a, "mediaRecorder")).getOutputPath()).mkdir();
        wait(1200);
        click(a, R.id.record_finish);
        click(a, R.id.record_finish); // finish: the merge fails
        assertEquals("录音保存失败，请重新录制", ShadowToast.getTextOfLatestToast());
        assertTrue(first.exists()); // the recorded audio is kept
    }

    @Test
    public void rowButtonsPlayStopAndDeleteAndARenamedSelectionStillPlays() throws IOException {
        // The folder is filled before the activity starts, so its list loads these two empty
        // files.
        dir.mkdirs();
        new File(dir, "a.amr").createNewFile();
        new File(dir, "b.amr").createNewFile();
        ReconrdAvctivityjianpan a = Robolectric.buildActivity(ReconrdAvctivityjianpan.class).setup().get();
        ListView list = a.findViewById(R.id.list);
        shadowOf(list).populateItems();
        // The test does not rely on the list's order: b is the index of the row that holds b.amr.
        int b = "b.amr".equals(list.getAdapter().getItem(0)) ? 0 : 1;

        // The row's own play button plays that file without a selection first, which enables the
        // screen's stop button.
        list.getChildAt(b).findViewById(R.id.icon_play).performClick(); // row play
        assertTrue(a.findViewById(R.id.record_stop).isEnabled());
        // The rows are populated again so that getChildAt returns current row views after the
        // first click.
        shadowOf(list).populateItems();
        list.getChildAt(b).findViewById(R.id.icon_play).performClick(); // the playing row's play stops it
        assertFalse(a.findViewById(R.id.record_stop).isEnabled());
        assertTrue(a.findViewById(R.id.record_start).isEnabled()); // and recording can start again

        // Row delete removes b.amr from disk and from the list, which leaves a.amr at position 0.
        list.getChildAt(b).findViewById(R.id.row_delete).performClick();
        assertFalse(new File(dir, "b.amr").exists());
        assertEquals(1, list.getAdapter().getCount());

        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0); // select a.amr, then rename it
        // 0 is View.VISIBLE: the rename button shows on the selected row.
        assertEquals(0, list.getChildAt(0).findViewById(R.id.row_rename).getVisibility());
        list.getChildAt(0).findViewById(R.id.row_rename).performClick();
        AlertDialog rename = dialog();
        ((EditText) shadowOf(rename).getView()).setText("c.amr");
        // The dialog's view is the EditText, so the typed name, extension included, becomes the
        // new file name.
        press(rename, DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(dir, "c.amr").exists());
        assertEquals("c.amr", list.getAdapter().getItem(0));
        // Play uses the selection after the rename, so it finds c.amr rather than the a.amr that
        // no longer exists.
        click(a, R.id.record_play);
        assertTrue(a.findViewById(R.id.record_stop).isEnabled()); // it plays the renamed file
        list.performItemClick(list.getChildAt(0), 0, 0); // deselected while it plays
        // 1000 ms is the length setUp gives every recording, so playback finishes within this
        // wait.
        wait(1000); // then it ends
        assertFalse(a.findViewById(R.id.record_delete).isEnabled()); // nothing selected to delete
    }
}
