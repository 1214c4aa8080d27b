package model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import app.keyboard.PianoKeys

/** One player's keyboard on the two-player screen: the first of its ten white keys. */
open class PlayerViewModel : ViewModel() {
    var startIndex by mutableIntStateOf(0)
        private set

    /** Starts the keyboard at the white key [startMidi]; any other note starts it at the lowest key. */
    fun init(startMidi: Int) {
        startIndex = PianoKeys.whiteKeyIndex(startMidi).coerceAtLeast(0)
    }
}
