/*
 * Lays out a piano screen as a column, with a mini map on top, the main keyboard filling the
 * middle and an optional navigation bar below. The mini map and the keyboard both read one start
 * key from the view model's offset state, so a change to it moves them together. Key press and
 * release events go straight to the caller's callbacks.
 */
package app.piano

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.sound.SoundPlayer
import androidx.compose.runtime.currentComposer
import ui.MainViewModel

@Composable
fun PianoKeyboard(
    viewModel: MainViewModel,
    modifier: Modifier = Modifier,
    highlightMidi: Int? = null,
    hideNavigationAndMiniMap: Boolean = false,
    onKeyPress: ((Int) -> Unit)? = null,
    onKeyRelease: ((Int) -> Unit)? = null,
) {
    // Delegated read of the offset state, so any change to it recomposes this screen.
    val totalKeyCount by viewModel.offset
    val context: Context = LocalContext.current

    // The same horizontal padding on the mini map and the keyboard row keeps their edges aligned,
    // and it drops to zero when navigation is hidden.
    val minimapPadding = if (hideNavigationAndMiniMap) 0.dp else 4.dp

    // Keyed on Unit, so the sound player is set up once when this enters composition rather than
    // on each recomposition.
    LaunchedEffect(Unit) { SoundPlayer.init(context) }

    Column(
        modifier = modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The mini map is always shown; tapping it only jumps when navigation is visible.
        PianoMiniMap(
            startKey = totalKeyCount,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = minimapPadding, vertical = 2.dp),
            onSeek = if (hideNavigationAndMiniMap) null else viewModel::jumpFromMiniMapTap,
        )

        // weight(1f) gives the keyboard all the height that the mini map and navigation bar leave.
        Row(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(horizontal = minimapPadding),
        ) {
            PianoMainKeyboard(
                startKey = totalKeyCount,
                selectedKey = highlightMidi,
                onKeyAdded = onKeyPress,
                onKeyRemoved = onKeyRelease,
                modifier = Modifier.fillMaxSize(),
            )
        }

        if (!hideNavigationAndMiniMap) {
            PianoNavigationBarKt.PianoNavigationBar(viewModel, Modifier, currentComposer, 0, 2)
        }
    }
}
