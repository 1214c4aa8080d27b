/*
 * Draws the falling-notes play field of a practice session as a Compose canvas. The first
 * composable reads notes, particles, chart, timing and feedback values from GameViewModel and
 * passes them to a stateless drawer. The drawer measures its box in pixels and reports that size
 * through a callback. Once a keyboard layout exists, it paints the background, horizontal
 * reference lines and column dividers, then note glyphs and burst particles. A judgment line and
 * combo text are then layered above the canvas.
 */
package app.practice

import app.practice.NoteGeometry.INSTANCE as NoteGeometry
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Black fill at partial alpha (0xCC), painted over the whole canvas before anything else.
 */
private val backgroundColor = Color(0xCC000000)
private val lineColor = Color(0x22FFFFFF)
/**
 * Lower alpha than lineColor, so the horizontal reference lines appear fainter than the column
 * dividers.
 */
private val gridColor = Color(0x14FFFFFF)

/**
 * 演奏时的下落音符画布
 */
@Composable
fun FallingNotesCanvas(
    viewModel: GameViewModel,
    modifier: Modifier = Modifier,
) {
    // The chart becomes the keyboard state, feedback becomes the line flash, and feedbackTimer
    // becomes the flash level; the size callback is bound to onTouchMove, so that method receives
    // the canvas width and height.
    val fallingNotes = viewModel.notes
    val burstParticles = viewModel.particles
    val keyboardState = viewModel.chart
    val elapsedSeconds = viewModel.elapsedTime
    val judgmentLineFlash = viewModel.feedback
    val feedbackLevel = viewModel.feedbackTimer
    val combo = viewModel.combo
    FallingNotesCanvasState(
        fallingNotes = fallingNotes,
        burstParticles = burstParticles,
        keyboardState = keyboardState,
        elapsedSeconds = elapsedSeconds,
        judgmentLineFlash = judgmentLineFlash,
        feedbackLevel = feedbackLevel,
        combo = combo,
        onCanvasSize = viewModel::onTouchMove,
        modifier = modifier,
    )
}

/**
 * Takes every drawing input as a plain value, so it redraws from whatever lists and times the
 * caller passes.
 */
@Composable
fun FallingNotesCanvasState(
    fallingNotes: List<FallingNote>,
    burstParticles: List<BurstParticle>,
    keyboardState: PracticeKeyboardState?,
    elapsedSeconds: Float,
    judgmentLineFlash: FlashType,
    feedbackLevel: Float,
    combo: Int = 0,
    onCanvasSize: (Float, Float) -> Unit,
    modifier: Modifier = Modifier,
) {
    // A null keyboard state yields a null layout, which suppresses all drawing below but not the
    // size report.
    val keyboardLayout = keyboardState?.toLayout()
    val density = LocalDensity.current

    BoxWithConstraints(
        modifier = modifier,
    ) {
        val widthPx = with(density) { maxWidth.toPx() }
        val heightPx = with(density) { maxHeight.toPx() }

        // Keyed on both dimensions, so the callback runs on first composition and again only when
        // width or height changes; it sits before the null check, so the view model learns the
        // size even before a chart exists.
        LaunchedEffect(widthPx, heightPx) {
            onCanvasSize(widthPx, heightPx)
        }

        // Leaving here skips the canvas, judgment line and combo text together.
        if (keyboardLayout == null) return@BoxWithConstraints

        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            Canvas(
                modifier = Modifier.fillMaxSize(),
            ) {
                val canvasHeight = size.height

                drawRect(color = backgroundColor)

                // 按画布宽度计算列宽
                val colW = NoteGeometry.keyWidth(
                    size.width,
                    keyboardLayout
                )

                // 画布下部的水平参考线，间距为高度的 1/9
                val waitY = canvasHeight / 9f
                for (i in 1..4) {
                    // With a height of 900, waitY is 100 and the four lines fall at y = 800, 700,
                    // 600 and 500, counting up from the bottom edge.
                    val lineY = canvasHeight - i.toFloat() * waitY
                    drawLine(
                        color = gridColor,
                        start = Offset(0f, lineY),
                        end = Offset(size.width, lineY),
                        strokeWidth = 1f,
                    )
                }

                // 列分隔线
                val whiteCount = keyboardLayout.visibleWhiteKeyCount
                if (whiteCount >= 0) {
                    // The range is inclusive, so whiteCount + 1 dividers are drawn, from x = 0 to
                    // whiteCount × colW; seven white keys give eight lines.
                    for (row in 0..whiteCount) {
                        val rowX = row.toFloat() * colW
                        drawLine(
                            color = lineColor,
                            start = Offset(rowX, 0f),
                            end = Offset(rowX, canvasHeight),
                            strokeWidth = 1f,
                        )
                    }
                }

                // Notes are drawn after the grid so they cover it; a note whose keyRect comes back
                // null is skipped.
                fallingNotes.forEach { note ->
                    val noteRect = NoteGeometry.keyRect(note.midi, keyboardLayout, size.width) ?: return@forEach
                    // The glyph is sized from its key's width, sits on its key's column at the
                    // note's own height, and pulses on the session clock (seconds).
                    NoteRenderer.drawJudgment(
                        this,
                        noteRect.centerPx,
                        note.yPx,
                        noteRect.widthPx,
                        0f,
                        noteRect.isBlackKey,
                        note.judgment,
                        elapsedSeconds,
                        note.id,
                    )
                }

                // Particles are drawn last on the canvas, so bursts overlap the notes.
                burstParticles.forEach { p ->
                    NoteRenderer.drawNoteBurst(
                        this,
                        p.xPx,
                        p.yPx,
                        p.life,
                        p.isBlackKey,
                        p.radiusPx,
                        p.isWrongBurst,
                        p.isGoldenBurst,
                    )
                }
            }

            // Placed after the Canvas in the Box, so the line and combo text draw above the notes.
            // Both view models put the judge line at the canvas's bottom edge (the height reported
            // above), so no space lies under it.
            PracticeJudgmentLine.drawJudgmentLine(
                judgmentLineFlash,
                feedbackLevel,
                0f,
                Modifier.align(Alignment.BottomCenter),
                currentComposer,
                0,
                0,
            )

            // The text appears only from a combo of 2 upward, for example "Combo ×5"; 0 and 1 show
            // nothing.
            if (combo > 1) {
                Text(
                    text = "Combo ×$combo",
                    modifier = Modifier.align(Alignment.TopCenter),
                    color = Color(0xFFFFD54F),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}
