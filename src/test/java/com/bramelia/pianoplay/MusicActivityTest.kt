/*
 * Runs MusicActivity on the song 星光序曲 in practice mode and checks its judging, sound, pause
 * behaviour and result dialog through Compose text nodes and the shadowed SoundPool. The status
 * line shows combo, correct and wrong counts out of 42 notes, so most checks look for its exact
 * text. The session's clock follows the looper, so idling two minutes is enough for every unplayed
 * note to pass the line.
 */
package com.bramelia.pianoplay

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.sound.SoundPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSoundPool
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.practice"]) // the session's frame clock (System.nanoTime) follows the test's clock
class MusicActivityTest {
    @get:Rule val rule = createEmptyComposeRule()

    /**
     * ActivityScenario.launch takes the activity to RESUMED before the test goes on.
     */
    private fun launch(): ActivityScenario<MusicActivity> = ActivityScenario.launch(
        Intent(ApplicationProvider.getApplicationContext(), MusicActivity::class.java)
            .putExtra("songname", "星光序曲").putExtra("downLoadPosition", 0)
    )

    /**
     * Every playback the SoundPool made of one raw resource, looked up by name.
     */
    private fun playbacks(name: String): List<ShadowSoundPool.Playback> {
        val app = ApplicationProvider.getApplicationContext<android.content.Context>()
        val id = app.resources.getIdentifier(name, "raw", app.packageName)
        return shadowOf(SoundPlayer.soundPool).getResourcePlaybacks(id)
    }

    /**
     * down and then up at the key's centre count as one press and release.
     */
    private fun tap(label: String) = rule.onNodeWithText(label).performTouchInput { down(center); up() }

    @Test
    fun keyPressJudgesTheDueNoteAndSoundsIt() {
        val scenario = launch()
        rule.onNodeWithText("星光序曲 - 练习").assertExists()
        rule.onNodeWithText("Combo 0 · 正确 0 · 失误 0 / 42").assertExists()
        tap("C4") // the song starts on C4
        rule.onNodeWithText("Combo 1 · 正确 1 · 失误 0 / 42").assertExists()
        // The correct key sounds its sample exactly once.
        assertEquals(1, playbacks("c4vh").size)
        tap("E4") // the next note is C4 again: a wrong key clicks instead
        rule.onNodeWithText("Combo 0 · 正确 1 · 失误 1 / 42").assertExists()
        // single() also fails if the sample played more than once, and the volume must be exactly
        // 0.18.
        assertEquals(0.18f, playbacks("d_4vh").single().leftVolume, 0f)
        rule.onNodeWithContentDescription("返回").performClick() // the top bar's back leaves at once
        scenario.onActivity { assertTrue(it.isFinishing) }
    }

    @Test
    fun leavingTheScreenPausesTheSessionAndComingBackPlaysOn() {
        val scenario = launch()
        // Moving down from RESUMED to STARTED pauses the activity without stopping it.
        scenario.moveToState(Lifecycle.State.STARTED) // another window covers it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        // Two minutes would carry every note past the line if the session kept running, so zero
        // misses shows it stood still.
        scenario.onActivity { assertEquals(0, MusicActivity.practiceViewModelOf(it).wrongCount) } // no note fell past the line
        scenario.moveToState(Lifecycle.State.RESUMED)
        tap("C4")
        // The first note is still due after resuming, so the session picks up where it stopped.
        rule.onNodeWithText("Combo 1 · 正确 1 · 失误 0 / 42").assertExists()
    }

    @Test
    fun topBarAndResultDialogOfAFinishedSession() {
        val scenario = launch()
        rule.onNodeWithContentDescription("播放/暂停").performClick() // pause
        tap("C4")
        rule.onNodeWithText("Combo 0 · 正确 0 · 失误 0 / 42").assertExists() // paused: nothing judged
        rule.onNodeWithContentDescription("播放/暂停").performClick() // resume
        tap("C4")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2)) // the rest pass the line unplayed
        rule.onNodeWithText("练习结算").assertExists()
        // 1 correct of 42 is 2.38 %, shown with one decimal as 2.4 %.
        rule.onNodeWithText("准确率：2.4%").assertExists()
        rule.onNodeWithText("最高连击：1").assertExists()
        rule.onNodeWithText("正确音符：1 / 42").assertExists()
        rule.onNodeWithText("失误音符：41 / 42").assertExists()
        rule.onNodeWithText("再来一次").performClick()
        // The retry starts over with all counts at zero.
        rule.onNodeWithText("Combo 0 · 正确 0 · 失误 0 / 42").assertExists()
        rule.onNodeWithContentDescription("重新开始").performClick()
        // After the restart, two more minutes end the session again and bring back the result
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        rule.onNodeWithText("返回").performClick() // leaves through the exit ad policy
        // waitForIdle lets the exit path settle before the finishing check.
        rule.waitForIdle()
        scenario.onActivity { assertTrue(it.isFinishing) }
    }
}
