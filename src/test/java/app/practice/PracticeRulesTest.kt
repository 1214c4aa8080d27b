/*
 * Covers three pure helpers of the practice screen: picking the due note against the judgment
 * line, turning a song's MIDI notes into a range of white keys, and planning how the keyboard
 * shows that range. White keys are counted from A0 as 0, which puts C4 at 23. The planner either
 * stretches a narrow range across the screen or scrolls a twelve-key window over a wide one.
 */
package app.practice

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PracticeRulesTest {
    /**
     * Every built note gets the same duration of 1, so only the pitches matter to these tests.
     */
    private fun notes(vararg midis: Int) = midis.map { Step.Note(it, 1f) }

    @Test
    fun lowestPendingNoteAtOrAboveTheLineIsDueAndOnePastTheToleranceIsMissed() {
        val finder = NextNoteFinder.INSTANCE
        val notes = listOf(
            FallingNote(1, 60, 500f, 1f, Judgment.Pending),
            FallingNote(2, 62, 300f, 1f, Judgment.Pending),
            FallingNote(3, 64, 700f, 1f, Judgment.Wrong),
            FallingNote(4, 65, 900f, 1f, Judgment.Pending),
        )
        assertEquals(1, finder.findLatestDueNote(notes, 600f)!!.id)
        assertEquals(2, finder.findLatestDueNote(notes, 400f)!!.id)
        // At 200 every pending note lies below the line, so nothing is due.
        assertNull(finder.findLatestDueNote(notes, 200f))
        assertFalse(finder.isPastTolerance(613f, 600f, 170f)) // 170 ms is 13.6 px
        // 13.6 px for 170 ms is 0.08 px per ms; 613 − 600 = 13 stays inside the tolerance and 14
        // does not.
        assertTrue(finder.isPastTolerance(614f, 600f, 170f))
    }

    @Test
    fun songRangeCoversBlackKeysNeighboursAndDefaultsToMiddleC() {
        val calc = SongRangeCalculator.INSTANCE
        // C4 is white key 23; C#4 sits between 23 and 24
        assertEquals(SongRange(23, 25, 60, 64), calc.computeSongRange(notes(60, 64, 62)))
        // A black key widens the range to the white keys on both sides of it.
        assertEquals(SongRange(23, 24, 61, 61), calc.computeSongRange(notes(61)))
        // With no notes the range falls back to ten white keys from middle C, 23..32.
        assertEquals(SongRange(23, 32, 60, 60), calc.computeSongRange(listOf(Step.Rest.INSTANCE)))
    }

    @Test
    fun narrowSongStretchesAndWideSongScrollsATwelveKeyWindow() {
        val planner = ViewportPlanner.INSTANCE
        val narrow = notes(60, 62, 64, 65, 67, 69, 71, 72)
        val fixed = planner.planViewport(narrow, SongRangeCalculator.INSTANCE.computeSongRange(narrow))
        assertEquals(KeyboardViewportMode.StretchFixed, fixed.mode)
        // C4..C5 spans white keys 23..30, eight keys, few enough to stretch.
        assertEquals(PracticeKeyboardLayout(23, 8), fixed.toLayout())

        val wide = notes(48, 84, 60)
        val range = SongRangeCalculator.INSTANCE.computeSongRange(wide) // white keys 16..37
        val scrolling = planner.planViewport(wide, range)
        assertEquals(KeyboardViewportMode.ScrollingViewport, scrolling.mode)
        assertEquals(PracticeKeyboardLayout(16, 12), scrolling.toLayout()) // C3 - 6 clamps to the range start
        assertEquals(17, planner.scrollOffset(60, range)) // C4 (23) - 6
        // C6 is white key 37; 37 − 6 = 31 would overrun the range, so the twelve-key window starts
        // at 37 − 11 = 26.
        assertEquals(26, planner.scrollOffset(84, range)) // clamps so the window ends at the range end
    }
}
