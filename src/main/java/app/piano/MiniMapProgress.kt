package app.piano

import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/** Reports where the finger is, normalized to the component width and clamped to 0..1. */
internal fun reportProgress(onSeek: (Float) -> Unit, scope: AwaitPointerEventScope, x: Float) {
    // x 130 on a 520px component gives 0.25; positions outside clamp.
    onSeek((x / scope.size.width).coerceIn(0f, 1f))
}
