/*
 * Checks how SoundPlayer maps a MIDI key to a sample: the playback rate is 2^(semitones/12) away
 * from that sample's pitch, and keys outside 21..108 play nothing. The ShadowSoundPool records
 * every playback per raw resource, so the test reads rates and counts from it.
 */
package app.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest {
    private static int raw(Context c, String name) {
        // getIdentifier returns 0 for a name with no raw resource.
        return c.getResources().getIdentifier(name, "raw", c.getPackageName());
    }

    @Test
    public void keyPlaysNearestSampleAtItsRateAndOutOfRangeKeysStaySilent() {
        Context context = ApplicationProvider.getApplicationContext();
        SoundPlayer.init(context);
        ShadowSoundPool pool = shadowOf(SoundPlayer.soundPool);

        SoundPlayer.playNote(61);   // one semitone above the c4 sample (60)
        SoundPlayer.playNote(21);   // lowest key, nine semitones below f_1 (30)
        SoundPlayer.playNote(108);  // highest key, three above a7 (105)
        SoundPlayer.playNote(20);
        SoundPlayer.playNote(109);

        // 2^(1/12) ≈ 1.0595 raises the C4 sample by one semitone.
        assertEquals(Math.pow(2, 1 / 12.0), pool.getResourcePlaybacks(raw(context, "c4vh")).get(0).rate, 1e-4);
        assertEquals(Math.pow(2, -9 / 12.0), pool.getResourcePlaybacks(raw(context, "f_1vh")).get(0).rate, 1e-4);
        assertEquals(Math.pow(2, 3 / 12.0), pool.getResourcePlaybacks(raw(context, "a7vh")).get(0).rate, 1e-4);
        int played = 0;
        // Summing playbacks over every sample in NoteTable catches an out-of-range key that played
        // any sample, so only the three in-range keys may count.
        for (int i = 0; i < NoteTable.size(); i++) {
            played += pool.getResourcePlaybacks(raw(context, NoteTable.resourceName(i))).size();
        }
        assertEquals(3, played);
        assertTrue(NoteTable.indexOfNote(109) == -1 && NoteTable.indexOfNote(20) == -1);
    }
}
