package app.practice

/** The white keys a song spans (both ends included) and its lowest and highest MIDI notes. */
data class SongRange(val startWhiteKey: Int, val endWhiteKey: Int, val minMidi: Int, val maxMidi: Int) {
    val whiteKeySpan: Int get() = endWhiteKey - startWhiteKey + 1
}
