/*
 * Exercises the home screen's piano, falling effect, navigation buttons and recorder. The piano's
 * sound is read from the shadowed SoundPool and from SoundPlayer's private activeVoices map, whose
 * size is the number of notes still sounding. The window buttons move MainViewModel's first white
 * key in steps of ten and one, clamped to 0..42, and the label shows keys first + 1 to first + 10
 * of 52. The recorder tests set up external storage and media timing first, then check which
 * controls each click enables and that only the screen in front reacts to a row's play button.
 */
package com.bramelia.pianoplay

import android.content.Context
import android.os.Looper
import android.util.SparseArray
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.click
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.sound.SoundPlayer
import com.dingmouren.fallingview.FallingView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val rule = createEmptyComposeRule()

    /**
     * Reflection reads the private static field by name, so renaming it in SoundPlayer breaks this
     * helper.
     */
    private fun sounding() = ReflectionHelpers.getStaticField<SparseArray<*>>(SoundPlayer::class.java, "activeVoices").size()

    @Test
    fun pianoPlaysTenKeysAndTheWindowMoves() {
        ActivityScenario.launch(MainActivity::class.java)
        rule.onNodeWithText("A0").assertExists()
        rule.onNodeWithText("C2").assertExists() // ten white keys: A0 .. C2
        rule.onNodeWithText("D2").assertDoesNotExist()

        rule.onNodeWithText("C1").performTouchInput { down(center) }
        val app = ApplicationProvider.getApplicationContext<Context>()
        val sample = app.resources.getIdentifier("f_1vh", "raw", app.packageName) // C1 plays from the F#1 sample
        assertEquals(1, shadowOf(SoundPlayer.soundPool).getResourcePlaybacks(sample).size)
        // One press adds exactly one voice.
        assertEquals(1, sounding())
        rule.onNodeWithText("C1").performTouchInput { up() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)) // the release fades out
        assertEquals(0, sounding())

        // At first key 0 there is nothing further to the left.
        rule.onNodeWithText("◀◀").assertIsNotEnabled()
        rule.onNodeWithText("▶▶").performClick()
        // ▶▶ adds 10 to the first key: 0 → 10, labelled 11–20.
        rule.onNodeWithText("白键 11–20 / 52").assertExists()
        rule.onNodeWithText("▶").performClick()
        rule.onNodeWithText("◀").performClick()
        rule.onNodeWithText("◀").performClick()
        // ▶ and then ◀ twice: 10 → 11 → 10 → 9, labelled 10–19.
        rule.onNodeWithText("白键 10–19 / 52").assertExists()
        repeat(4) { rule.onNodeWithText("▶▶").performClick() } // clamps at the last window
        // Four ▶▶ steps would reach 9 + 40 = 49; the clamp holds at 42, labelled 43–52.
        rule.onNodeWithText("白键 43–52 / 52").assertExists()
        rule.onNodeWithText("▶").assertIsNotEnabled()
        rule.onNodeWithText("◀◀").assertIsEnabled()

        rule.onRoot().performTouchInput { click(Offset(width / 2f, 15f)) } // the mini map's middle
        // Half of the width gives fraction 0.5, and round(0.5 × 52 − 5) = 21 lies within 0..42,
        // labelled 22–31; key 21 counted from A0 is A3.
        rule.onNodeWithText("白键 22–31 / 52").assertExists()
        rule.onNodeWithText("A3").assertExists()
    }

    @Test
    fun fallingEffectKeyboardButtonAndBack() {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity { a ->
            val falling = a.findViewById<FallingView>(R.id.falling_view)
            // Clearing the flag first means the check after the click proves that the click itself
            // invalidated the view.
            shadowOf(falling).clearWasInvalidated()
            a.findViewById<android.view.View>(R.id.btn_falling)!!.performClick()
            assertTrue(shadowOf(falling).wasInvalidated())

            a.findViewById<android.view.View>(R.id.btn_keyboard)!!.performClick()
            // The keyboard button starts ReconrdAvctivityjianpan by explicit class.
            assertEquals(ReconrdAvctivityjianpan::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
            a.findViewById<android.view.View>(R.id.btn_back)!!.performClick()
            assertTrue(a.isFinishing)
        }
    }

    @Test
    fun recorderRowPlayStopsAndOnlyTheVisibleScreenActsOnRowEvents() {
        // Mounted storage, plus a 1000 ms duration with no preparation delay for every media
        // source, lets the list read the Record folder and lets playback end on the looper clock.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0) }
        // The rows come from a Record folder under the app's external files directory, here
        // holding one empty a.amr.
        val dir = java.io.File(ApplicationProvider.getApplicationContext<Context>().getExternalFilesDir(null), "Record")
        dir.mkdirs()
        java.io.File(dir, "a.amr").createNewFile()
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity { a ->
            val list = a.findViewById<android.widget.ListView>(R.id.record_list)!!
            // populateItems makes the ListView build its row views, so getChildAt(0) is not null.
            shadowOf(list).populateItems()
            assertEquals(android.view.View.GONE, list.getChildAt(0).findViewById<android.view.View>(R.id.row_rename)!!.visibility)
            list.getChildAt(0).findViewById<android.view.View>(R.id.icon_play)!!.performClick()
            assertTrue(a.findViewById<android.view.View>(R.id.btn_stop)!!.isEnabled) // playing a.amr
            // Rebuilds the rows after the play click before the same row is clicked again.
            shadowOf(list).populateItems()
            list.getChildAt(0).findViewById<android.view.View>(R.id.icon_play)!!.performClick() // the playing row's play stops it
            assertFalse(a.findViewById<android.view.View>(R.id.btn_stop)!!.isEnabled)
            assertTrue(a.findViewById<android.view.View>(R.id.btn_record)!!.isEnabled)

            list.performItemClick(list.getChildAt(0), 0, 0) // select a.amr and play it
            a.findViewById<android.view.View>(R.id.btn_play)!!.performClick()
            list.performItemClick(list.getChildAt(0), 0, 0) // deselected while it plays
            // 1000 ms is the full duration set above, so playback completes while nothing is
            // selected.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)) // then it ends
            assertFalse(a.findViewById<android.view.View>(R.id.btn_delete)!!.isEnabled) // nothing selected to delete
        }

        // Moving to CREATED stops the home screen without destroying it, so its views and
        // listeners still exist.
        scenario.moveToState(androidx.lifecycle.Lifecycle.State.CREATED) // the recorder screen opens above it
        val recorder = org.robolectric.Robolectric.buildActivity(ReconrdAvctivityjianpan::class.java).setup().get()
        val list = recorder.findViewById<android.widget.ListView>(R.id.list)!!
        shadowOf(list).populateItems()
        list.getChildAt(0).findViewById<android.view.View>(R.id.icon_play)!!.performClick()
        assertTrue(recorder.findViewById<android.view.View>(R.id.record_stop)!!.isEnabled)
        scenario.onActivity { a -> assertFalse(a.findViewById<android.view.View>(R.id.btn_stop)!!.isEnabled) } // only the recorder plays
    }

    @Test
    fun recordingShowsItsTimeAndAFailedMergeKeepsTheSegments() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        // A granted RECORD_AUDIO permission and mounted storage let the record button start the
        // MediaRecorder.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        ActivityScenario.launch(MainActivity::class.java).onActivity { a ->
            fun segment() = java.io.File(shadowOf(ReflectionHelpers.getField<android.media.MediaRecorder>(a, "mRecorder")).outputPath)
            fun click(id: Int) = a.findViewById<android.view.View>(id)!!.performClick()
            click(R.id.btn_record)
            Thread.sleep(1500) // the timer ticks each second of real time; a segment lasts over a second
            shadowOf(Looper.getMainLooper()).idle()
            val time = a.findViewById<android.widget.TextView>(R.id.time)!!
            assertEquals(android.view.View.VISIBLE, time.visibility)
            assertEquals("00:00:01", time.text.toString())

            // The AMR header makes the first segment a readable file.
            val first = segment().apply { writeText("#!AMR\nfirst") }
            click(R.id.btn_pause) // pause
            click(R.id.btn_record) // continue into a segment that can't be read
            // Making the new segment's path a directory leaves nothing readable for the merge.
            segment().mkdir()
            Thread.sleep(1200)
            click(R.id.btn_pause)
            click(R.id.btn_pause) // finish: the merge fails
            assertEquals("录音保存失败，请重新录制", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
            // A failed merge must not delete the segments already recorded.
            assertTrue(first.exists()) // the recorded audio is kept
        }
    }
}
