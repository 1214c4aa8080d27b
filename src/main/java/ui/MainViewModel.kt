package ui

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.ViewModel
import kotlin.math.roundToInt

/** The free piano's window: the first of its ten white keys, 0..42 of the 52. */
class MainViewModel : ViewModel() {
    private val firstKey = mutableIntStateOf(0)

    val offset: State<Int> get() = firstKey

    fun shiftOffset(delta: Int) {
        firstKey.intValue = (firstKey.intValue + delta).coerceIn(0, 42)
    }

    /** Centres the window on a mini-map tap at [fraction] (0..1) of the keyboard's width. */
    fun jumpFromMiniMapTap(fraction: Float) {
        firstKey.intValue = (fraction * 52 - 5).roundToInt().coerceIn(0, 42)
    }
}
