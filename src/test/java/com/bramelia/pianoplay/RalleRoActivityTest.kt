/*
 * Compose UI test for RalleRoActivity's two keyboards. It presses one key on each keyboard with a
 * separate pointer and counts the voices held in SoundPlayer's static activeVoices array, read by
 * reflection. It then releases both keys, checks that the count drops to zero and taps the back
 * button.
 */
package com.bramelia.pianoplay

import android.os.Looper
import android.util.SparseArray
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import app.sound.SoundPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RalleRoActivityTest {
    /**
     * The empty rule creates no activity of its own; it finds the one ActivityScenario launches.
     */
    @get:Rule val rule = createEmptyComposeRule()

    private fun sounding() = ReflectionHelpers.getStaticField<SparseArray<*>>(SoundPlayer::class.java, "activeVoices").size()

    @Test
    fun twoKeyboardsPlayAtOnceAndExitLeaves() {
        val scenario = ActivityScenario.launch(RalleRoActivity::class.java)
        rule.onAllNodesWithText("A0").assertCountEquals(2)
        rule.onAllNodesWithText("C2").assertCountEquals(2) // ten white keys each
        // Pointers 0 and 1 are separate fingers, so the second down does not lift the first; both
        // notes must sound together for the count to reach 2.
        rule.onAllNodesWithText("C1")[0].performTouchInput { down(center) }
        rule.onAllNodesWithText("E1")[1].performTouchInput { down(1, center) } // a second finger, on the other keyboard
        assertEquals(2, sounding())
        rule.onAllNodesWithText("C1")[0].performTouchInput { up() }
        rule.onAllNodesWithText("E1")[1].performTouchInput { up(1) }
        // The releases get 400 ms of main-looper time before the voice count must fall to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(0, sounding())

        rule.onNodeWithContentDescription("返回").performClick()
        rule.waitForIdle()
        scenario.onActivity { assertTrue(it.isFinishing) }
    }
}
