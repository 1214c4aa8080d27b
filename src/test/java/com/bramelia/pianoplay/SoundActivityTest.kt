/*
 * Compose test for SoundActivity's automatic playback of a song chosen by name and list position.
 * It gets PlaybackViewModel from the activity's ViewModelProvider to check lit keys, play state
 * and the selected song. Clicks go through the on-screen controls, found by content description.
 * Because app.playback is instrumented, song time passes only as the test idles the main looper.
 */
package com.bramelia.pianoplay

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.playback.PlaybackViewModel
import app.practice.PlaybackState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.playback"]) // the playback clock (System.nanoTime) follows the test's clock
class SoundActivityTest {
    @get:Rule val rule = createEmptyComposeRule()

    /**
     * Runs the main-looper tasks that fall due in the given span, moving the test clock forward by
     * that amount.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun songPlaysByItselfWrapsAroundAndBackLeaves() {
        // Position 9 is the last song: "next" from it wraps to the first.
        val scenario = ActivityScenario.launch<SoundActivity>(
            Intent(ApplicationProvider.getApplicationContext(), SoundActivity::class.java)
                .putExtra("songname", "终场游行").putExtra("downLoadPosition", 9)
        )
        lateinit var vm: PlaybackViewModel
        // Asking with the activity as owner returns the activity's existing PlaybackViewModel, not
        // a new one.
        scenario.onActivity { vm = ViewModelProvider(it)[PlaybackViewModel::class.java] }
        rule.onNodeWithText("终场游行").assertExists()
        var waited = 0
        // Waits at most 300 steps of 50 ms, 15 s of test time, so a key that never lights fails at
        // the assert instead of looping forever.
        while (vm.activeIds.isEmpty() && waited++ < 300) idle(50) // the first note reaches the line and its key lights
        assertEquals(67, vm.activeIds.first()) // the song starts on G4

        // The same control toggles the state: Playing to Paused, then back to Playing.
        rule.onNodeWithContentDescription("播放/暂停").performClick()
        assertEquals(PlaybackState.Paused, vm.state)
        rule.onNodeWithContentDescription("播放/暂停").performClick()
        assertEquals(PlaybackState.Playing, vm.state)

        // From 9, next goes to index 0; previous returns to 9, and previous again reaches 8.
        rule.onNodeWithContentDescription("下一首").performClick() // the last song wraps to the first
        rule.onNodeWithText("星光序曲").assertExists()
        rule.onNodeWithContentDescription("上一首").performClick()
        rule.onNodeWithText("终场游行").assertExists()
        rule.onNodeWithContentDescription("上一首").performClick()
        rule.onNodeWithText("混合波浪").assertExists()

        waited = 0
        // Idles in 500 ms steps, at most 600 of them (300 s), until song 8 ends and the view model
        // moves on to 9 by itself.
        while (vm.selectedIndex == 8 && waited++ < 600) idle(500) // at the end the next song starts
        assertEquals(9, vm.selectedIndex)
        rule.onNodeWithText("终场游行").assertExists()

        // Back goes through the dispatcher, as a system back press would, and finishes the
        // activity.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
        scenario.onActivity { assertTrue(it.isFinishing) }
    }
}
