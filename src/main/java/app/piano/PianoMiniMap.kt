/*
 * Draws a miniature keyboard of 52 keys with a teal box over the range from startKey to endKey,
 * and turns touches into a 0..1 position along its width. If onProgress is set, it reports
 * continuously while one finger drags. Otherwise, if only onSeek is set, it reports taps alone.
 * With neither, the map only displays. All painting happens in drawKeyboard on a Canvas that fills
 * the Box.
 */
package app.piano

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.keyboard.PianoKeys
import app.practice.NoteGeometry.INSTANCE as NoteGeometry
import app.practice.PracticeKeyboardLayout

// Draws the white keys, the black keys and the highlighted viewport over the canvas width.
private fun DrawScope.drawKeyboard(startKey: Int, endKey: Int, total: Int) {
    // With a width of 520 and 52 keys, keyW is 10, so black keys are 6 wide and 60% of the height
    // tall.
    val keyW = size.width / total
    val blackW = keyW * 0.6f
    val blackH = size.height * 0.6f
    for (i in 0 until total) {
        val xL = i * keyW
        // Subtracting 0.5 from the width leaves a thin gap between neighbouring keys.
        drawRect(Color(0xFFF5F5F5), topLeft = Offset(xL, 0f), size = Size(keyW - 0.5f, size.height))
        drawRect(Color(0xFFCCCCCC), topLeft = Offset(xL, 0f), size = Size(keyW - 0.5f, size.height),
            style = Stroke(width = 0.5f))
    }
    // Black keys are drawn after the white ones so they paint on top. Their x position comes from
    // NoteGeometry using a layout that spans keys 0 to total.
    for (i in 0 until PianoKeys.blackKeyMidis.size) {
        val left = NoteGeometry.blackKeyLeftX(PianoKeys.blackKeyWhiteIndices[i], PracticeKeyboardLayout(0, total), keyW, blackW)
        drawRoundRect(Color(0xFF2A2A2A), topLeft = Offset(left, 0f), size = Size(blackW, blackH),
            cornerRadius = CornerRadius(1f))
    }
    // The box edges are key indices scaled to the width. With startKey 13, endKey 26 and a width
    // of 520, x0 is 130 and x1 is 260.
    val x0 = startKey / total.toFloat() * size.width
    val x1 = endKey / total.toFloat() * size.width
    drawRect(Color(0x66009688), topLeft = Offset(x0, 0f), size = Size(x1 - x0, size.height))
    drawRect(Color(0xFF009688), topLeft = Offset(x0, 0f), size = Size(x1 - x0, size.height),
        style = Stroke(width = 1.5f))
}

@Composable
fun PianoMiniMap(
    startKey: Int,
    endKey: Int = 10,
    height: Dp = 30.dp,
    onSeek: ((Float) -> Unit)? = null,
    onProgress: ((Float) -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    Box(modifier.fillMaxWidth().height(height).let { m ->
        when {
            // onProgress wins when both callbacks are given. Keying pointerInput on the callback
            // restarts the handler when a new lambda arrives.
            onProgress != null -> m.pointerInput(onProgress) {
                awaitEachGesture {
                    // The first press is accepted even if another handler already consumed it.
                    val first = awaitFirstDown(requireUnconsumed = false)
                    reportProgress(onProgress, this, first.position.x)
                    // Follow the first pointer until it is lifted or disappears.
                    while (true) {
                        val event = awaitPointerEvent()
                        val change = event.changes.firstOrNull { it.id == first.id }
                        // Only the first pointer is tracked, and a missing or released pointer
                        // ends the gesture.
                        if (change == null || !change.pressed) break
                        reportProgress(onProgress, this, change.position.x)
                        change.consume()
                    }
                }
            }
            onSeek != null -> m.pointerInput(onSeek) {
                detectTapGestures(onTap = { onSeek((it.x / size.width).coerceIn(0f, 1f)) })
            }
            else -> m
        }
    }) {
        // The key count is fixed at 52, and startKey and endKey are interpreted against it.
        Canvas(Modifier.matchParentSize()) { drawKeyboard(startKey, endKey, 52) }
    }
}
