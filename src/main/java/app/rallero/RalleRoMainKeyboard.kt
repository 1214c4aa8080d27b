/*
 * Draws a ten-white-key piano strip starting at a given white-key index and turns multi-touch
 * input into note playback. Each pointer's current key is kept in highlightedKeys, keyed by
 * pointer id, so several fingers can hold different keys at once and slide between them. Presses
 * and releases go through KeyPressCounter together with the shared releasingKeys map, and
 * SoundPlayer is called from its callbacks. Drawing reads highlightedKeys, so a key shows as
 * pressed while any pointer holds it.
 */
package app.rallero

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.changedToDown
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import app.keyboard.KeyPressCounter
import app.keyboard.PianoKeys
import app.practice.NoteGeometry.INSTANCE as NoteGeometry
import app.practice.PracticeKeyboardLayout
import app.piano.BlackKey
import app.piano.WhiteKey
import app.sound.SoundPlayer

@Composable
fun RalleRoMainKeyboard(
    startIndex: Int,
    modifier: Modifier = Modifier,
) {
    // Maps each active pointer to the MIDI note it currently holds; a pointer with no key has no
    // entry.
    val highlightedKeys = remember { mutableStateMapOf<PointerId, Int>() }
    // Shared state handed to every KeyPressCounter press and release call, so it must live across
    // recompositions and gestures.
    val releasingKeys = remember { mutableStateMapOf<Int, Int>() }

    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .pointerInput(startIndex) {
                awaitEachGesture {
                    // Handles every event of one gesture and ends only once no pointer is pressed,
                    // so later fingers joining a held gesture are still processed.
                    do {
                        val event = awaitPointerEvent()
                        val keyHeight = size.height.toFloat()
                        val width = size.width.toFloat()
                        event.changes.forEach { pointerInput ->
                            val x = pointerInput.position.x
                            val y = pointerInput.position.y
                            // Touches within 2px of the edge count as outside the keyboard
                            val inside = x in 2f..(width - 2f) && y in 2f..(keyHeight - 2f)
                            // Branch order matters: the off-keyboard check runs first, so a
                            // pressed finger outside the margin is released rather than treated as
                            // a move.
                            when {
                                // Finger slid off the keyboard: release its key
                                !inside && pointerInput.pressed -> {
                                    releaseHighlight(pointerInput.id, highlightedKeys, releasingKeys)
                                    pointerInput.consume()
                                }
                                // New press
                                pointerInput.changedToDown() -> {
                                    // The layout uses the same startIndex and ten visible keys as
                                    // the drawing, so touches land on the keys that are shown.
                                    val midi = NoteGeometry.hitTestKey(
                                        x, y, keyHeight, PracticeKeyboardLayout(startIndex, 10), width,
                                    )
                                    // A negative result means the touch hit no key; nothing is
                                    // recorded or consumed.
                                    if (midi >= 0) {
                                        highlightedKeys[pointerInput.id] = midi
                                        KeyPressCounter.press(midi, releasingKeys) { SoundPlayer.playNote(midi) }
                                        pointerInput.consume()
                                    }
                                }
                                // Normal release
                                pointerInput.changedToUp() -> {
                                    releaseHighlight(pointerInput.id, highlightedKeys, releasingKeys)
                                    pointerInput.consume()
                                }
                                // Move across keys while pressed
                                pointerInput.pressed && inside -> {
                                    val oldMidi = highlightedKeys[pointerInput.id]
                                    val newMidi = NoteGeometry.hitTestKey(
                                        x, y, keyHeight, PracticeKeyboardLayout(startIndex, 10), width,
                                    )
                                    // Acts only when the finger reaches a different key or had
                                    // none, so small moves within one key do not retrigger the
                                    // note.
                                    if (oldMidi == null || oldMidi != newMidi) {
                                        if (oldMidi != null) {
                                            KeyPressCounter.release(oldMidi, releasingKeys) { SoundPlayer.stopNote(oldMidi) }
                                        }
                                        if (newMidi >= 0) {
                                            highlightedKeys[pointerInput.id] = newMidi
                                            KeyPressCounter.press(newMidi, releasingKeys) { SoundPlayer.playNote(newMidi) }
                                        } else {
                                            // Sliding onto a spot with no key drops the pointer's
                                            // entry; a later move onto a key presses it as new.
                                            highlightedKeys.remove(pointerInput.id)
                                        }
                                        pointerInput.consume()
                                    }
                                }
                            }
                        }
                    } while (event.changes.any { it.pressed })
                }
            },
    ) {
        // Ten equal white keys; with a 400 dp width each is 40 dp, black keys are 24 dp wide and
        // 60% of the height.
        val whiteKeyWidth = maxWidth / 10
        val blackKeyWidth = whiteKeyWidth * 0.6f
        val blackKeyHeight = maxHeight * 0.6f
        val density = LocalDensity.current
        val maxWidthPx = with(density) { maxWidth.toPx() }
        val whiteKeyWidthPx = with(density) { whiteKeyWidth.toPx() }
        val blackKeyWidthPx = with(density) { blackKeyWidth.toPx() }

        Row(modifier = Modifier.fillMaxSize()) {
            for (i in 0..<10) {
                val index = startIndex + i
                // Indices past either end of the white-key table are skipped, so near the ends
                // fewer than ten keys are drawn and the row's remaining keys take the space.
                if (index < 0 || index >= PianoKeys.whiteKeyMidis.size) {
                    continue
                }
                val midi = PianoKeys.whiteKeyMidis[index]
                val keyLabel = PianoKeys.whiteKeyLabels[index]

                Box(modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()) {
                    WhiteKey(
                        label = keyLabel,
                        isPressed = highlightedKeys.containsValue(midi),
                        needsPress = false,
                        modifier = Modifier.fillMaxSize(),
                    )
                }
            }
        }

        // Nine indices cover the gaps between ten white keys; black keys are drawn after the Row
        // so they sit on top of it.
        val indexRanges = startIndex until startIndex + 9
        for (index in indexRanges) {
            val blackKeyIndex = PianoKeys.blackKeyIndexByWhiteKey[index]
            // A null entry means no black key goes with this white key.
            if (null == blackKeyIndex) {
                continue
            }
            val offsetPx = NoteGeometry.blackKeyLeftX(index, PracticeKeyboardLayout(startIndex, 10), whiteKeyWidthPx, blackKeyWidthPx)
            // Skips a black key lying wholly left of zero or starting at or past the right edge.
            if (offsetPx + blackKeyWidthPx <= 0f || offsetPx >= maxWidthPx) {
                continue
            }
            val offset = with(density) {
                offsetPx.toDp()
            }
            val midi = PianoKeys.blackKeyMidis[blackKeyIndex]
            BlackKey(
                isPressed = highlightedKeys.containsValue(midi),
                needsPress = false,
                width = blackKeyWidth,
                height = blackKeyHeight,
                xOffset = offset,
            )
        }
    }
}

/**
 * Releases the key held by one pointer, if any; a pointer that never hit a key leaves nothing to
 * remove and makes no release call.
 */
private fun releaseHighlight(
    pointerId: PointerId,
    highlightedKeys: SnapshotStateMap<PointerId, Int>,
    releasingKeys: SnapshotStateMap<Int, Int>,
) {
    val midi = highlightedKeys.remove(pointerId)
    if (midi != null) {
        KeyPressCounter.release(midi, releasingKeys) { SoundPlayer.stopNote(midi) }
    }
}
