package ui

import androidx.compose.ui.platform.ComposeView
import app.piano.PianoKeyboard

object MainScreen {
    /** Shows the free piano for [viewModel] in [view]; the callbacks hear each key press and release. */
    @JvmStatic
    fun setContent(view: ComposeView, viewModel: MainViewModel, onKeyPress: ((Int) -> Unit)?, onKeyRelease: ((Int) -> Unit)?) =
        view.setContent { PianoKeyboard(viewModel, onKeyPress = onKeyPress, onKeyRelease = onKeyRelease) }
}
