/*
 * Robolectric tests for MusicSelecActivity. Each test starts the activity with a "moshi" extra,
 * reads rows straight from the song list's adapter, clicks a button on one row and checks the
 * Intent the activity started. With 201 the rows show practice buttons that open MusicActivity.
 * With 101 they show listen buttons that open SoundActivity. Both pass the row's position as
 * downLoadPosition.
 */
package com.bramelia.pianoplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicSelecActivityTest {

    /**
     * setup() runs create, start and resume, so the views and the list adapter exist before a test
     * reads them.
     */
    private static MusicSelecActivity open(int mode) {
        return Robolectric.buildActivity(MusicSelecActivity.class,
                new Intent().putExtra("moshi", mode)).setup().get();
    }

    /**
     * Builds the row by calling the adapter's getView with no recycled view, so a row can be
     * checked without the ListView ever being laid out.
     */
    private static View row(MusicSelecActivity activity, int position) {
        ListView list = activity.findViewById(R.id.song_list);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listShowsTheTenSongsAndPracticeRowsOpenPractice() {
        MusicSelecActivity activity = open(201);
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.song_list)).getAdapter();
        assertEquals(10, adapter.getCount());
        View row = row(activity, 3);
        assertEquals("花开桥段", ((TextView) row.findViewById(R.id.song_info)).getText().toString());
        assertEquals("中等", ((TextView) row.findViewById(R.id.song_singer)).getText().toString());
        // In practice mode the listen button is gone; the listen test checks the mirror case on
        // the practice button.
        assertEquals(View.GONE, row.findViewById(R.id.btn_song_sound).getVisibility());
        row.findViewById(R.id.btn_song_practice).performClick();
        // getNextStartedActivity removes the Intent it returns, so each call sees only what was
        // started since the previous call.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("花开桥段", started.getStringExtra("songname"));
        assertEquals(3, started.getIntExtra("downLoadPosition", -1));
    }

    @Test
    public void listenRowsOpenListenModeAndBackLeaves() {
        MusicSelecActivity activity = open(101);
        View row = row(activity, 9);
        assertEquals(View.GONE, row.findViewById(R.id.btn_song_practice).getVisibility());
        row.findViewById(R.id.btn_song_sound).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SoundActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(9, started.getIntExtra("downLoadPosition", -1));
        // The back button starts nothing, so isFinishing is the only thing left to check.
        activity.findViewById(R.id.btn_back).performClick();
        assertEquals(true, activity.isFinishing());
    }
}
