package input

import app.sound.SoundPlayer

/** Sounds a piano key while it is held. */
object KeyInput {
    fun keyDown(midi: Int) = SoundPlayer.playNote(midi)

    fun keyUp(midi: Int) = SoundPlayer.stopNote(midi)
}
