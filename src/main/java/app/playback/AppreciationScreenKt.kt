/*
 * Builds the listen-along playback screen from a PlaybackViewModel. A top bar, an optional mini
 * map, and a falling-notes canvas above a read-only keyboard are stacked in a column, with a
 * floating control bar layered over them. A coroutine watches the view model's pending selection,
 * resolves the song title through the caller's callback and starts playback. The previous and next
 * buttons compute a wrapped catalog index and call the same loadAndPlay path. The canvas reports
 * its size back through updateLayout, and the keyboard only reflects activeIds.
 */
package app.playback

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.piano.PianoMiniMap
import app.practice.FallingNotesCanvasState
import app.practice.PlaybackState
import app.practice.PracticeSongKeyboard
import app.practice.SongCatalog.INSTANCE as SongCatalog
import app.theme.AppTheme
import app.theme.topBarInsetsPadding
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Shows a back button and the bold white title, padded with topBarInsetsPadding before the fixed
 * padding.
 */
@Composable
private fun TopBar(title: String, onBack: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().topBarInsetsPadding().padding(horizontal = 4.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onBack) {
            Icon(Icons.Default.ArrowBack, contentDescription = "返回")
        }
        Text(
            text = title,
            modifier = Modifier.padding(start = 4.dp),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Stateless transport bar that delegates every press to its callbacks. Only the middle icon
 * depends on state, switching between Pause and PlayArrow from isPlaying. The surface colour uses
 * an alpha of 0xCC, so the content behind stays faintly visible.
 */
@Composable
private fun ControlBar(
    isPlaying: Boolean,
    onPrevious: () -> Unit,
    onPlayPause: () -> Unit,
    onNext: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(28.dp),
        color = Color(0xCC2A2A2A),
        tonalElevation = 4.dp,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onPrevious) {
                Icon(Icons.Default.SkipPrevious, contentDescription = "上一首")
            }
            IconButton(onClick = onPlayPause) {
                Icon(
                    if (isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow,
                    contentDescription = "播放/暂停",
                    tint = Color(0xFFFFD54F),
                )
            }
            IconButton(onClick = onNext) {
                Icon(Icons.Default.SkipNext, contentDescription = "下一首")
            }
        }
    }
}

@Composable
fun AppreciationScreen(
    viewModel: PlaybackViewModel,
    onSongTitleForIndex: (Int) -> String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read once per composition; when it is null, the mini map and keyboard are omitted, but the
    // canvas still receives the null value.
    val keyboardState = viewModel.keyboardState

    // 监听待处理切歌事件并执行
    androidx.compose.runtime.LaunchedEffect(viewModel) {
        // The effect restarts only when viewModel changes. distinctUntilChanged drops a repeat of
        // the same value, and null emissions are ignored, so only a newly set index triggers a
        // load.
        snapshotFlow { viewModel.pendingSelection }.distinctUntilChanged().collect { index ->
            if (index != null) {
                // The title is resolved from the captured index, and the pending selection is
                // consumed before loadAndPlay starts.
                val title = onSongTitleForIndex(index)
                viewModel.consumePendingSelection()
                viewModel.loadAndPlay(index, title)
            }
        }
    }

    // Adding entryCount before the modulo keeps the index non-negative, so previous wraps to the
    // last song. For example, with 5 entries and selectedIndex 0: (0 - 1 + 5) % 5 = 4. This
    // assumes the catalog has at least one entry.
    val playPreviousTrack = {
        val prevIndex = (viewModel.selectedIndex - 1 + SongCatalog.entryCount()) % SongCatalog.entryCount()
        viewModel.loadAndPlay(prevIndex, onSongTitleForIndex(prevIndex))
    }

    // Wraps from the last song to the first. For example, with 5 entries and selectedIndex 4: (4 +
    // 1) % 5 = 0.
    val playNextTrack = {
        val nextIndex = (viewModel.selectedIndex + 1) % SongCatalog.entryCount()
        viewModel.loadAndPlay(nextIndex, onSongTitleForIndex(nextIndex))
    }

    // The Box layers the control bar on top of the column, so the bar overlaps the bottom of the
    // keyboard rather than taking its own height.
    AppTheme {
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(Color(0xFF0D0D0D)),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                TopBar(title = viewModel.title, onBack = onBack)
                if (keyboardState != null) {
                    // The visible range comes from the keyboard state's left white key index and
                    // its layout's visible white key count.
                    app.piano.PianoMiniMap(
                        startKey = keyboardState.viewportLeftWhiteKeyIndex,
                        endKey = keyboardState.toLayout().visibleWhiteKeyCount,
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)
                    )
                }
                // weight(1f) gives this column all the height left after the top bar and mini map.
                // That height is then split by the AppreciationLayout weights.
                Column(modifier = Modifier.weight(1f).fillMaxWidth()) {
                    Box(modifier = Modifier.fillMaxWidth().weight(AppreciationLayout.canvasWeight)) {
                        // The canvas is drawn even without a keyboard state and feeds its measured
                        // size to viewModel.updateLayout.
                        app.practice.FallingNotesCanvasState(
                            fallingNotes = viewModel.pendingItems,
                            burstParticles = viewModel.particles,
                            keyboardState = keyboardState,
                            elapsedSeconds = viewModel.elapsedTime,
                            judgmentLineFlash = viewModel.feedback,
                            feedbackLevel = viewModel.feedbackLevel,
                            onCanvasSize = viewModel::updateLayout,
                            modifier = Modifier.fillMaxSize(),
                        )
                    }
                    Box(modifier = Modifier.fillMaxWidth().weight(AppreciationLayout.keyboardWeight)) {
                        if (keyboardState != null) {
                            // Input is disabled, so the keyboard only mirrors activeIds. toSet
                            // drops duplicate ids and is rebuilt on every recomposition.
                            app.practice.PracticeSongKeyboard(
                                keyboardState = keyboardState,
                                highlightedKeys = viewModel.activeIds.toSet(),
                                keyboardEnabled = false,
                                modifier = Modifier.fillMaxSize(),
                            )
                        }
                    }
                }
            }
            // Only PlaybackState.Playing shows the pause icon; every other state shows play.
            val isPlaying = viewModel.state == PlaybackState.Playing
            app.playback.ControlBar(
                isPlaying = isPlaying,
                onPrevious = playPreviousTrack,
                onPlayPause = { viewModel.togglePlayback() },
                onNext = playNextTrack,
                modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 16.dp),
            )
        }
    }
}

/** How the listen screen splits its height between the falling notes and the keyboard, as practice does. */
object AppreciationLayout {
    /**
     * Weights are relative, so 0.5 and 0.5 give equal halves, just as 1 and 1 would.
     */
    const val canvasWeight = 0.5f
    const val keyboardWeight = 0.5f
}
