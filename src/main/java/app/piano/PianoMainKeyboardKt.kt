/*
 * Draws a ten-white-key slice of a piano, starting at the white-key index startKey, and turns
 * multi-touch input into key presses and releases. A single pointerInput loop hit-tests each
 * pointer change through NoteGeometry and records in pointerToKey which key each pointer holds.
 * Presses and releases go through KeyPressCounter, with callbacks that fire KeyInput and the
 * optional onKeyAdded or onKeyRemoved. keyHighlights is handed to KeyPressCounter, and the drawing
 * code reads it to show pressed keys; selectedKey marks the key that needs pressing.
 */
package app.piano

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.changedToDown
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import input.KeyInput
import app.keyboard.KeyPressCounter
import app.keyboard.PianoKeys
import app.practice.NoteGeometry.INSTANCE as NoteGeometry
import app.practice.PracticeKeyboardLayout

@Composable
fun PianoMainKeyboard(
    startKey: Int,
    modifier: Modifier = Modifier,
    selectedKey: Int? = null,
    onKeyAdded: ((Int) -> Unit)? = null,
    onKeyRemoved: ((Int) -> Unit)? = null
) {
    // Remembered so it survives recomposition; drawing only checks whether a key number is
    // present, never the stored value.
    val keyHighlights = remember { mutableStateMapOf<Int, Int>() }
    // Rebuilt each composition from startKey alone; the 10 matches the ten white keys drawn below,
    // and the pointerInput block is keyed on startKey so it restarts with a matching window.
    val window = PracticeKeyboardLayout(startKey, 10)
    // A pointer with no entry holds no key, so an up event from a pointer that landed off the keys
    // releases nothing.
    val pointerToKey = remember { mutableStateMapOf<PointerId, Int>() }
    val gestureModifier = modifier
        .fillMaxSize()
        .pointerInput(startKey) {
            // Each gesture is read until no change in the latest event is still pressed.
            awaitEachGesture {
                do {
                    val event = awaitPointerEvent()
                    // Taken from the current size on every event, so hit testing follows layout
                    // changes.
                    val keyHeightPx = size.height.toFloat()

                    for (change in event.changes) {
                        val pid = change.id

                        when {
                            // Branch order matters: a just-pressed change also reports pressed, so
                            // the slide branch must come after down and up.
                            change.changedToDown() -> {
                                // 命中检测
                                val hitKey = NoteGeometry.hitTestKey(change.position.x, change.position.y, keyHeightPx, window, size.width.toFloat())

                                // A negative hitTestKey result means no key was hit, and that
                                // pointer is not tracked.
                                if (hitKey >= 0) {
                                    pointerToKey[pid] = hitKey
                                    // KeyInput.keyDown and onKeyAdded are handed to
                                    // KeyPressCounter as a lambda rather than called directly.
                                    KeyPressCounter.press(hitKey, keyHighlights) {
                                        KeyInput.keyDown(hitKey)
                                        onKeyAdded?.invoke(hitKey)
                                    }
                                }
                            }
                            change.changedToUp() -> {
                                // Removing the entry means a later pointer reusing this id starts
                                // with no key; null when the finger never hit a key.
                                val prevKey = pointerToKey.remove(pid)
                                if (prevKey != null) {
                                    KeyPressCounter.release(prevKey, keyHighlights) {
                                        KeyInput.keyUp(prevKey)
                                        onKeyRemoved?.invoke(prevKey)
                                    }
                                }
                            }
                            // Example: prevKey 60, newKey 62 releases 60, presses 62 and maps the
                            // pointer to 62; the same key on both sides does nothing.
                            change.pressed -> {
                                // 手指滑动：按键变化时先松开旧键再按下新键
                                val prevKey = pointerToKey[pid]
                                val newKey = NoteGeometry.hitTestKey(change.position.x, change.position.y, keyHeightPx, window, size.width.toFloat())
                                if (prevKey != newKey) {
                                    if (prevKey != null) {
                                        KeyPressCounter.release(prevKey, keyHighlights) {
                                            KeyInput.keyUp(prevKey)
                                            onKeyRemoved?.invoke(prevKey)
                                        }
                                    }
                                    if (newKey >= 0) {
                                        pointerToKey[pid] = newKey
                                        KeyPressCounter.press(newKey, keyHighlights) {
                                            KeyInput.keyDown(newKey)
                                            onKeyAdded?.invoke(newKey)
                                        }
                                    } else {
                                        // Slid off every key, so the pointer now holds nothing; if
                                        // prevKey was already null this removal changes nothing.
                                        pointerToKey.remove(pid)
                                    }
                                }
                            }
                        }
                    }

                    // 仍有手指按下时继续处理当前手势
                } while (event.changes.any { it.pressed })
            }
        }

    // Carries gestureModifier so touches anywhere over the keyboard reach the loop above.
    BoxWithConstraints(modifier = gestureModifier) {
        val maxWidth = maxWidth
        val maxHeight = maxHeight
        // Example: 400dp wide and 200dp tall gives 40dp white keys, 24dp black keys and 120dp
        // black-key height.
        val whiteKeyWidth = maxWidth / 10
        val blackKeyWidth = whiteKeyWidth * 0.6f
        val blackKeyHeight = maxHeight * 0.6f

        val density = LocalDensity.current
        // Pixel values are needed because blackKeyLeftX works in pixels; its result is turned back
        // into dp for BlackKey.
        val totalWidthPx = with(density) { maxWidth.toPx() }
        val whiteKeyWidthPx = with(density) { whiteKeyWidth.toPx() }
        val blackKeyWidthPx = with(density) { blackKeyWidth.toPx() }

        // 画面表示层：显示按键高亮，事件由上层 pointerInput 处理
        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 渲染白键
            for (i in 0 until 10) {
                val keyIndex = startKey + i
                // Indices past the end of whiteKeyMidis draw no box.
                if (keyIndex in 0 until PianoKeys.whiteKeyMidis.size) {
                    val keyNumber = PianoKeys.whiteKeyMidis[keyIndex]
                    val keyLabel = PianoKeys.whiteKeyLabels[keyIndex]
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        contentAlignment = Alignment.BottomCenter
                    ) {
                        // Reading the state map here makes highlight changes recompose this key.
                        val isHighlighted = keyHighlights.containsKey(keyNumber)
                        val isSelected = selectedKey == keyNumber
                        WhiteKey(
                            label = keyLabel,
                            isPressed = isHighlighted,
                            needsPress = isSelected,
                            modifier = Modifier.fillMaxSize()
                        )
                    }
                }
            }
        }

        // 渲染黑键（叠加在白键之上）
        val range = window.firstWhiteKeyIndex until window.lastWhiteKeyIndex
        // The range stops before lastWhiteKeyIndex; white keys with no entry in
        // blackKeyIndexByWhiteKey get no black key.
        for (i in range) {
            val blackIndex = PianoKeys.blackKeyIndexByWhiteKey[i]
            if (blackIndex != null) {
                val offsetPx = NoteGeometry.blackKeyLeftX(i, window, whiteKeyWidthPx, blackKeyWidthPx)
                // Skips black keys wholly outside the keyboard: offset -30px with width 24px ends
                // at -6px and is dropped.
                if (offsetPx + blackKeyWidthPx <= 0f || offsetPx >= totalWidthPx) continue
                val offsetDp = with(density) { offsetPx.toDp() }
                val keyNumber = PianoKeys.blackKeyMidis[blackIndex]
                val isHighlighted = keyHighlights.containsKey(keyNumber)
                val isSelected = selectedKey == keyNumber
                // Placed after the Row in the same box, so it is drawn over the white keys.
                BlackKey(
                    isPressed = isHighlighted,
                    needsPress = isSelected,
                    width = blackKeyWidth,
                    height = blackKeyHeight,
                    xOffset = offsetDp
                )
            }
        }
    }
}
