/*
 * Drives one practice session through GameViewModel, with the frame clock following the main
 * looper's clock: notes fall, taps are judged, pause freezes the fall, unplayed notes become
 * misses and restart rebuilds the session. The calls come in this order: startSession, then the
 * canvas size through onTouchMove, then startPlaying.
 */
package app.practice

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.practice"]) // its frame clock (System.nanoTime) follows the test's clock
class GameViewModelTest {
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun practiceSessionFallsJudgesMissesPausesAndCompletes() {
        val vm = GameViewModel()
        vm.startSession(0, "星光序曲")
        vm.onTouchMove(1080f, 1200f) // the canvas reports its width and height
        vm.startPlaying()
        assertEquals(42, vm.notes.size)
        val firstY = vm.notes[0].yPx
        idle(1000)
        // About 170 px per second on a 1200 px tall canvas, within 10 px.
        assertEquals(firstY + 170f, vm.notes[0].yPx, 10f)

        assertEquals(ErrorDisplayMode.Normal, vm.onTapLane(60))
        assertEquals(1, vm.correctCount)
        assertEquals(1, vm.combo)
        assertEquals(FlashType.Correct, vm.feedback)
        // After the correct tap, MIDI 59 is not the due note, and the miss drops the combo to
        // zero.
        assertEquals(ErrorDisplayMode.MutedError, vm.onTapLane(59))
        assertEquals(1, vm.wrongCount)
        assertEquals(0, vm.combo)
        // Both judged notes leave the list: 42 − 2 = 40.
        assertEquals(40, vm.notes.size)

        vm.pause()
        val pausedY = vm.notes[0].yPx
        idle(1000)
        // A delta of 0: a paused session moves no note at all.
        assertEquals(pausedY, vm.notes[0].yPx, 0f)
        vm.startPlaying()
        idle(120_000) // every other note passes the line unplayed
        assertEquals(1, vm.correctCount)
        // The 40 notes still falling all count as misses, 1 + 40 = 41, so each note is judged
        // once.
        assertEquals(41, vm.wrongCount)
        assertEquals(PlaybackState.Completed, vm.state)
        assertTrue(vm.isPaused)
        // Once the session is completed, a tap is no longer treated as an error.
        assertEquals(ErrorDisplayMode.Normal, vm.onTapLane(60))

        vm.restart()
        assertEquals(PlaybackState.Playing, vm.state)
        assertEquals(0, vm.wrongCount)
        assertEquals(42, vm.notes.size)
    }
}
