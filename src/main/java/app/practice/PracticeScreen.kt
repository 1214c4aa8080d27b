/*
 * Builds a full-screen practice view from a GameViewModel: a top bar with back, play/pause and
 * restart buttons, a falling-notes canvas above a keyboard in equal halves, and a result dialog.
 * The screen reads view-model state on each recomposition and sends button, back-press and key
 * events to the private action helpers at the bottom, which call into the view model. What a back
 * press does depends on the playback state and isPaused, and onPaused fires each time isPaused
 * turns true.
 */
package app.practice

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppTheme
import app.theme.topBarStyle

@Composable
fun PracticeScreen(
    viewModel: GameViewModel,
    onBack: () -> Unit,
    onExitAfterResult: () -> Unit,
    onPaused: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // chart may be null; the keyboard half is then left empty while the canvas still keeps its
    // half of the height.
    val keyboardLayout = viewModel.chart

    // Keyed on isPaused, so the effect reruns only when that value changes and calls onPaused only
    // on the change to true, not on the change back to false.
    LaunchedEffect(viewModel.isPaused) {
        if (viewModel.isPaused) onPaused()
    }

    // Swallow back presses while a song is playing
    BackHandler(enabled = viewModel.state == PlaybackState.Playing) {}

    // While isPaused is true, a back press is routed to requestStop instead of the default back
    // behaviour.
    BackHandler(enabled = viewModel.isPaused) {
        requestStop(viewModel)
    }

    AppTheme {
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(Color(0xFF121212))
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                PracticeTopBar(
                    title = viewModel.title,
                    chart = viewModel.comboText,
                    state = viewModel.state,
                    onBack = onBack,
                    onPlayPause = { togglePlayback(viewModel) },
                    onRestart = { restartPlayback(viewModel) }
                )
                // weight(1f) gives this column all height left under the top bar; its two children
                // each take weight 0.5f, so 800dp of remaining height splits into 400dp for the
                // canvas and 400dp for the keyboard.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                ) {
                    // Canvas layer for falling notes
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .weight(0.5f)
                    ) {
                        FallingNotesCanvas(
                            viewModel = viewModel,
                            modifier = Modifier.fillMaxSize()
                        )
                    }
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .weight(0.5f)
                    ) {
                        if (keyboardLayout != null) {
                            // laneHighlight is reduced to a flag: any positive value, such as
                            // 0.3f, marks selectedLane as highlighted, while zero or less shows no
                            // highlight. Key presses go straight to viewModel.onTapLane.
                            PracticeSongKeyboard(
                                keyboardLayout,
                                viewModel.selectedLane,
                                viewModel.laneHighlight > 0f,
                                modifier = Modifier.fillMaxSize(),
                                onKeyPressed = viewModel::onTapLane
                            )
                        }
                    }
                }
            }

            // Result dialog, shown once the session completes
            if (viewModel.isPaused) {
                // The dialog actions reuse the helpers: its restart action calls restartPlayback,
                // and its exit action goes through leaveScreen, which calls onPause before the
                // host callback.
                PracticeResultDialogKt.showPracticeResultDialog(
                    viewModel.correctCount,
                    viewModel.wrongCount,
                    viewModel.totalNotes,
                    viewModel.maxCombo,
                    { restartPlayback(viewModel) },
                    { leaveScreen(viewModel, onExitAfterResult) },
                    currentComposer,
                    0
                )
            }
        }
    }
}

// --- PracticeTopBar ---

@Composable
private fun PracticeTopBar(
    title: String,
    chart: String,
    state: PlaybackState,
    onBack: () -> Unit,
    onPlayPause: () -> Unit,
    onRestart: () -> Unit
) {
    // The three fixed-size icon buttons come first, and the weighted column after them takes the
    // remaining width for the title and chart text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .topBarStyle()
            .padding(horizontal = 4.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onBack) {
            PracticeScreenSingletons.backIcon(currentComposer, 0)
        }
        IconButton(onClick = onPlayPause) {
            PlayPauseIcon(state)
        }
        IconButton(onClick = onRestart) {
            PracticeScreenSingletons.restartIcon(currentComposer, 0)
        }
        Column(modifier = Modifier.weight(1f)) {
            Text(title, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Text(
                chart,
                color = Color(0xFFBDBDBD),
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

@Composable
private fun PlayPauseIcon(state: PlaybackState) {
    // Only Playing shows the pause glyph; Paused, Ready and Completed all show the play arrow,
    // matching togglePlayback, where those three states start or restart playback.
    val vector = if (state == PlaybackState.Playing) {
        Icons.Filled.Pause
    } else {
        Icons.Filled.PlayArrow
    }
    Icon(
        imageVector = vector,
        contentDescription = "播放/暂停",
        tint = Color.White
    )
}

// --- Actions ---

private fun requestStop(viewModel: GameViewModel) {
    // Maps to onPause, which is a separate view-model call from the pause used by the play/pause
    // button.
    viewModel.onPause()
}

private fun restartPlayback(viewModel: GameViewModel) {
    viewModel.restart()
}

/**
 * onPause runs before onExitAfterResult so the view model is updated before the host navigates
 * away.
 */
private fun leaveScreen(viewModel: GameViewModel, onExitAfterResult: () -> Unit) {
    viewModel.onPause()
    onExitAfterResult()
}

private fun togglePlayback(viewModel: GameViewModel) {
    // Covers every PlaybackState case; Completed goes through replay, which restarts from the
    // beginning instead of resuming.
    when (viewModel.state) {
        PlaybackState.Playing -> viewModel.pause()
        PlaybackState.Paused -> viewModel.startPlaying()
        PlaybackState.Ready -> viewModel.startPlaying()
        PlaybackState.Completed -> replay(viewModel)
    }
}

/**
 * Does the same as restartPlayback: both only call restart.
 */
private fun replay(viewModel: GameViewModel) {
    viewModel.restart()
}
