package app.practice

import app.practice.NoteGeometry.INSTANCE as NoteGeometry
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.changedToDown
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import app.keyboard.KeyPressCounter
import app.keyboard.PianoKeys
import app.piano.BlackKey
import app.piano.WhiteKey
import app.sound.SoundPlayer

@Composable
fun PracticeSongKeyboard(
    keyboardState: PracticeKeyboardState,
    pressedKey: Int? = null,
    showPressed: Boolean = false,
    highlightedKeys: Set<Int> = emptySet(),
    keyboardEnabled: Boolean = true,
    modifier: Modifier = Modifier,
    onKeyPressed: ((Int) -> ErrorDisplayMode)? = null,
    onKeyReleased: ((Int) -> Unit)? = null
) {
    // Calculate layout from state
    val layout = keyboardState.toLayout()

    val context = LocalContext.current
    // Kept across recompositions, and a state map, so that the containsKey checks below redraw the
    // keys whenever an entry is added or removed; a key counts as held while it has an entry here.
    val pressedKeys =
        remember { mutableStateMapOf<Int, Int>() } // MIDI -> 按下次数
    // Tracking the key per pointer lets several fingers act on their own, and lets a lift or a
    // slide release exactly the key that pointer was holding, even if it now rests over a
    // different key.
    val keyStates =
        remember { mutableStateMapOf<PointerId, Int>() } // 指针 -> MIDI

    // Keyed on Unit, so the sound setup runs once when this keyboard enters composition, not on
    // each recomposition.
    LaunchedEffect(Unit) {
        SoundPlayer.init(context)
    }

    val responsiveModifier = modifier
        .fillMaxSize()

    // 每个指针按下、滑动、抬起时更新它所在的键，直到所有指针都抬起
    val finalModifier = responsiveModifier.then(
        if (keyboardEnabled) {
            // Restart the gesture handler when the visible range changes, because the handler
            // captures this layout for hit testing, and when the callbacks change, which it calls.
            Modifier.pointerInput(layout.getFirstWhiteKeyIndex(), layout.getVisibleWhiteKeyCount(), onKeyPressed, onKeyReleased) {
                // Each gesture starts with the first finger down; once the loop below ends,
                // awaitEachGesture waits for the next one.
                awaitEachGesture {
                    do {
                        val event = awaitPointerEvent()
                        // Read on every event, so hit tests use the current size if the keyboard
                        // is resized mid-gesture.
                        val width = size.width.toFloat()
                        val height = size.height.toFloat()
                        for (change in event.changes) {
                            if (change.changedToDown()) {
                                val key = NoteGeometry.hitTestKey(
                                    change.position.x,
                                    change.position.y,
                                    height,
                                    layout,
                                    width
                                )
                                // hitTestKey returns a negative value when the touch lands on no
                                // key, so such touches are ignored and get no pointer entry.
                                if (key >= 0) {
                                    keyStates[change.id] = key
                                    KeyPressCounter.press(key, pressedKeys) {
                                        pressKeyNote(onKeyPressed, key)
                                    }
                                }
                            } else if (change.changedToUp()) {
                                // remove both ends this pointer's tracking and gives back the key
                                // it was last holding; null means it was holding none (for example
                                // it slid off all keys), so nothing is released.
                                val midi = keyStates.remove(change.id)
                                if (midi != null) {
                                    KeyPressCounter.release(midi, pressedKeys) {
                                        releaseKeyNote(onKeyReleased, midi)
                                    }
                                }
                            } else if (change.pressed) {
                                // 拖动：离开原来的键时松开它，进入新键时按下
                                val previousKey = keyStates[change.id]
                                val key = NoteGeometry.hitTestKey(
                                    change.position.x,
                                    change.position.y,
                                    height,
                                    layout,
                                    width
                                )
                                // Example: a finger slides from MIDI 60 onto 62, so 60 is released
                                // and 62 pressed; further moves within 62 match previousKey and do
                                // nothing.
                                if (previousKey != key) {
                                    if (previousKey != null) {
                                        KeyPressCounter.release(previousKey, pressedKeys) {
                                            releaseKeyNote(onKeyReleased, previousKey)
                                        }
                                    }
                                    // Sliding into a gap or off the keyboard releases the old key
                                    // and drops the pointer's entry, so a later lift has nothing
                                    // to release.
                                    if (key >= 0) {
                                        keyStates[change.id] = key
                                        KeyPressCounter.press(key, pressedKeys) {
                                            pressKeyNote(onKeyPressed, key)
                                        }
                                    } else {
                                        keyStates.remove(change.id)
                                    }
                                }
                            }
                        }
                    } while (event.changes.any { it.pressed })
                }
            }
        } else {
            // With input off, no gesture handler is attached, but keys are still drawn, and
            // pressed or highlighted keys still show.
            Modifier
        }
    )

    BoxWithConstraints(modifier = finalModifier) {
        // Example: a 360dp-wide box showing 10 white keys gives 36dp white keys, 21.6dp black
        // keys, and black keys that are 60% of the full height.
        val whiteKeyWidth = maxWidth / layout.getVisibleWhiteKeyCount()
        val blackKeyWidth = whiteKeyWidth * 0.6f
        val blackKeyHeight = maxHeight * 0.6f
        val density = LocalDensity.current
        // Pixel values are needed because blackKeyLeftX works in pixels; the result is turned back
        // into dp for drawing.
        val widthPx = with(density) { maxWidth.toPx() }
        val whiteKeyWidthPx = with(density) { whiteKeyWidth.toPx() }
        val blackKeyWidthPx = with(density) { blackKeyWidth.toPx() }

        // 下面是白键行（下层）
        Row(modifier = Modifier.fillMaxSize()) {
            repeat(layout.getVisibleWhiteKeyCount()) { index ->
                val whiteKeyIndex = layout.getFirstWhiteKeyIndex() + index
                // Indices outside the white key table are skipped rather than read past its end.
                if (whiteKeyIndex >= 0 && whiteKeyIndex < PianoKeys.whiteKeyMidis.size) {
                    val midi = PianoKeys.whiteKeyMidis[whiteKeyIndex]
                    val label = PianoKeys.whiteKeyLabels[whiteKeyIndex]
                    Box(modifier = Modifier.weight(1f).fillMaxHeight()) {
                        // A key looks active either while a finger holds it or when the caller
                        // highlights it; needsPress separately marks the single key the caller
                        // expects, and only when showPressed is set.
                        val isActive = pressedKeys.containsKey(midi) || midi in highlightedKeys
                        WhiteKey(
                            label = label,
                            isPressed = isActive,
                            needsPress = showPressed && pressedKey != null && pressedKey == midi,
                            modifier = Modifier.fillMaxSize()
                        )
                    }
                }
            }
        }

        // 上面是黑键（上层）- 相对于父Box绝对位置，黑键会重叠在白键上
        val lastWhite = layout.getLastWhiteKeyIndex()
        val firstWhite = layout.getFirstWhiteKeyIndex()

        // The loop covers white indices from the first one up to, but not including, the last one;
        // white keys with no mapped black key are skipped.
        for (whiteKeyIndex in firstWhite until lastWhite) {
            val blackKeyIndex = PianoKeys.blackKeyIndexByWhiteKey[whiteKeyIndex] ?: continue
            val left =
                NoteGeometry.blackKeyLeftX(whiteKeyIndex, layout, whiteKeyWidthPx, blackKeyWidthPx)
            val right = left + blackKeyWidthPx
            // Only black keys wholly outside 0..widthPx are dropped; with widthPx 1000, a key at
            // left -20 and width 30 ends at 10 and is still drawn, clipped at the edge.
            if (right <= 0f || left >= widthPx) continue

            val xOffset = with(density) { left.toDp() }
            val midi = PianoKeys.blackKeyMidis[blackKeyIndex]
            val isActive = pressedKeys.containsKey(midi) || midi in highlightedKeys
            BlackKey(
                isPressed = isActive,
                needsPress = showPressed && pressedKey != null && pressedKey == midi,
                width = blackKeyWidth,
                height = blackKeyHeight,
                xOffset = xOffset
            )
        }
    }
}

// --- Sound Logic ---

private fun pressKeyNote(
    onKeyPressed: ((Int) -> ErrorDisplayMode)?,
    midi: Int
) {
    // The callback decides how the press sounds; with no callback the note plays normally.
    val mode = onKeyPressed?.invoke(midi) ?: ErrorDisplayMode.Normal

    when (mode) {
        ErrorDisplayMode.Normal -> {
            SoundPlayer.playNote(midi)
        }

        ErrorDisplayMode.MutedError -> {
            // A muted error plays a click for this MIDI note in place of the note itself.
            SoundPlayer.playClick(midi)
        }
    }
}

private fun releaseKeyNote(
    onKeyReleased: ((Int) -> Unit)?,
    midi: Int
) {
    // The note is stopped before the caller hears of the release, so the callback runs after the
    // sound has been told to end.
    SoundPlayer.stopNote(midi)

    onKeyReleased?.invoke(midi)
}
