/*
 * Drives an automatic falling-note playback of one catalog song, with Compose state fields for the
 * UI to observe. load picks the song, plans the keyboard viewport and clears visuals. play starts
 * a coroutine ticker that roughly every 16 ms moves notes down, decays the flash, ages particles
 * and scrolls the keyboard. The fall path needs a known viewport height, so it is built either in
 * play or later in updateLayout. Each note that crosses the hit line is struck automatically. Once
 * every note is struck, a delayed job publishes the next song index through pendingSelection.
 */
package app.playback

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.practice.BurstParticle
import app.practice.FallingNote
import app.practice.FlashType
import app.practice.Judgment
import app.practice.KeyboardViewportMode
import app.practice.NoteGeometry.INSTANCE as NoteGeometry
import app.practice.NoteSizes.INSTANCE as NoteSizes
import app.practice.PlayMode
import app.practice.PlaybackState
import app.practice.PracticeKeyboardState
import app.practice.SongCatalog.INSTANCE as SongCatalog
import app.practice.SongRangeCalculator.INSTANCE as SongRangeCalculator
import app.practice.Step
import app.practice.ViewportPlanner.INSTANCE as ViewportPlanner
import app.sound.SoundPlayer
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.random.Random

class PlaybackViewModel : ViewModel() {

    /**
     * Fixed to Appreciation, so the mode checks in scheduleAutoAdvance always pass.
     */
    val mode = PlayMode.Appreciation

    var state by mutableStateOf(PlaybackState.Ready)
        private set
    var title by mutableStateOf("")
        private set
    var keyboardState by mutableStateOf<PracticeKeyboardState?>(null)
        private set
    var elapsedTime by mutableFloatStateOf(0f)
        private set
    /**
     * Notes still falling; yPx grows downward and starts negative, above the viewport.
     */
    val pendingItems = mutableStateListOf<FallingNote>()
    val particles = mutableStateListOf<BurstParticle>()
    /**
     * Holds MIDI numbers of currently sounding keys, each at most once, not FallingNote ids.
     */
    val activeIds = mutableStateListOf<Int>()
    var feedback by mutableStateOf(FlashType.None)
        private set
    var feedbackLevel by mutableFloatStateOf(0f)
        private set
    var selectedIndex by mutableIntStateOf(0)
        private set
    /**
     * Set to the next catalog index after a song finishes; read and cleared through
     * consumePendingSelection.
     */
    var pendingSelection by mutableStateOf<Int?>(null)
        private set

    var viewportHeightPx by mutableFloatStateOf(0f)
        private set
    var viewportWidthPx by mutableFloatStateOf(0f)
        private set
    private var nextItemId = 0
    private var nextParticleId = 0
    /**
     * One release job per MIDI number; a repeat strike replaces the earlier job.
     */
    private val removalJobs = mutableMapOf<Int, Job>()
    private var tickJob: Job? = null
    private var autoAdvanceJob: Job? = null
    /**
     * Counts only Step.Note entries, so rests do not delay completion.
     */
    private var itemCount = 0
    private var hitCount = 0
    private var items: List<Step> = emptyList()
    /**
     * Keeps the fall path to one build per load; resetVisualState clears it.
     */
    private var pathBuilt = false

    /**
     * The hit line is the bottom edge of the viewport.
     */
    private val hitLinePx get() = viewportHeightPx
    /**
     * Constant speed: a note 300 px above the hit line reaches it in 2 s.
     */
    private fun noteSpeedPxPerSecond(): Float = 150f
    private fun itemSpacingPx(): Float = NoteSizes.getLineHeight()

    fun updateLayout(widthPx: Float, heightPx: Float) {
        viewportWidthPx = widthPx
        viewportHeightPx = heightPx
        // Covers play() having run while the height was still 0, which left the path unbuilt.
        if (state == PlaybackState.Playing && !pathBuilt && heightPx > 0f) {
            buildFallPath()
        }
    }

    /**
     * One-shot read: a second call returns null until the next song completion.
     */
    fun consumePendingSelection(): Int? {
        val v = pendingSelection
        pendingSelection = null
        return v
    }

    fun load(index: Int, songTitle: String) {
        // The ticker is cancelled but not nulled; startTicker checks isActive, so a later play
        // relaunches it.
        tickJob?.cancel()
        autoAdvanceJob?.cancel()
        // Clamps the index, e.g. 7 with 5 entries gives 4 and -2 gives 0; entryCount must be at
        // least 1 or coerceIn throws.
        selectedIndex = index.coerceIn(0, SongCatalog.entryCount() - 1)
        items = SongCatalog.notesAt(selectedIndex)
        itemCount = items.count { it is Step.Note }
        title = songTitle
        val song = ViewportPlanner.planViewport(items, SongRangeCalculator.computeSongRange(items))
        keyboardState = song
        resetVisualState()
        state = PlaybackState.Ready
    }

    fun loadAndPlay(index: Int, songTitle: String) {
        load(index, songTitle)
        play()
    }

    /**
     * Completed is ignored, so playback cannot be restarted from here.
     */
    fun togglePlayback() {
        when (state) {
            PlaybackState.Ready, PlaybackState.Paused -> play()
            PlaybackState.Playing -> pause()
            PlaybackState.Completed -> {}
        }
    }

    fun play() {
        when (state) {
            PlaybackState.Ready, PlaybackState.Paused -> {
                state = PlaybackState.Playing
                startTicker()
                // From Paused the path already exists, so notes resume from where they stopped.
                if (viewportHeightPx > 0f && !pathBuilt) buildFallPath()
            }
            PlaybackState.Playing -> {}
            PlaybackState.Completed -> {}
        }
    }

    /**
     * The ticker keeps running and only skips advance; the auto-advance is cancelled so no song
     * switch fires while paused, and it is re-armed on the next tick after resuming.
     */
    fun pause() {
        if (state == PlaybackState.Playing) {
            autoAdvanceJob?.cancel()
            state = PlaybackState.Paused
        }
    }

    /**
     * Notes and particles stay in place and state becomes Paused, so play() relaunches the nulled
     * ticker and continues.
     */
    fun stop() {
        tickJob?.cancel()
        tickJob = null
        autoAdvanceJob?.cancel()
        autoAdvanceJob = null
        removalJobs.values.forEach { it.cancel() }
        removalJobs.clear()
        activeIds.clear()
        state = PlaybackState.Paused
        SoundPlayer.stopAll()
    }

    override fun onCleared() {
        tickJob?.cancel()
        autoAdvanceJob?.cancel()
        removalJobs.values.forEach { it.cancel() }
        removalJobs.clear()
        SoundPlayer.stopAll()
        super.onCleared()
    }

    /**
     * Does not touch tickJob; load cancels it. Id counters restart so the first new note gets id
     * 1.
     */
    private fun resetVisualState() {
        autoAdvanceJob?.cancel()
        removalJobs.values.forEach { it.cancel() }
        removalJobs.clear()
        pendingItems.clear()
        particles.clear()
        activeIds.clear()
        nextItemId = 0
        nextParticleId = 0
        elapsedTime = 0f
        pathBuilt = false
        hitCount = 0
        feedback = FlashType.None
        feedbackLevel = 0f
    }

    // Stacks the song's notes above the viewport so they fall onto the hit line in order.
    private fun buildFallPath() {
        if (pathBuilt || viewportHeightPx <= 0f) return
        pendingItems.clear()

        // Starts one glyph height above the top so the first note enters just off screen; each
        // later step moves the cursor further up (more negative).
        var cursor = -NoteSizes.getDefaultGlyphHeight()
        for (step in items) {
            when (step) {
                is Step.Note -> {
                    pendingItems.add(
                        FallingNote(
                            ++nextItemId,
                            step.midi,
                            cursor,
                            step.durationBeats,
                            Judgment.Pending,
                        ),
                    )
                    // Spacing is the line height plus 12% of the stroke width.
                    cursor -= itemSpacingPx() + NoteSizes.getDefaultStrokeWidth() * 0.12f
                }
                is Step.Rest -> cursor -= (SongCatalog.getDurationMs() / 1000f) * noteSpeedPxPerSecond()
                is Step.End -> Unit
            }
        }
        pathBuilt = true
    }

    private fun startTicker() {
        // Prevents two tickers from advancing the same state.
        if (tickJob?.isActive == true) return
        tickJob = viewModelScope.launch {
            var last = System.nanoTime()
            while (isActive) {
                val now = System.nanoTime()
                // Seconds since the last tick, capped at 0.05 s, so a 200 ms stall moves notes 7.5
                // px instead of 30 px.
                val dt = ((now - last) / 1_000_000_000f).coerceAtMost(0.05f)
                if (state == PlaybackState.Playing && viewportHeightPx > 0f) {
                    advance(dt)
                }
                // Updated even while paused, so paused time is never added on resume.
                last = now
                delay(16L)
            }
        }
    }

    /**
     * Notes move before the scroll and completion check, so both see this tick's positions and
     * hits.
     */
    private fun advance(dt: Float) {
        elapsedTime += dt
        decayFeedback(dt)
        updateParticles(dt)
        moveItems(dt)
        scrollToNearestNote()
        scheduleAutoAdvance()
    }

    private fun scheduleAutoAdvance() {
        if (mode != PlayMode.Appreciation || state != PlaybackState.Playing || !pathBuilt) return
        // Done means every note was struck and none remain falling; particles may still be flying.
        if (itemCount > 0 && hitCount >= itemCount && pendingItems.isEmpty()) {
            if (autoAdvanceJob?.isActive == true) return
            autoAdvanceJob = viewModelScope.launch {
                // Conditions are re-checked after the delay because state may have changed
                // meanwhile.
                delay(900)
                if (mode != PlayMode.Appreciation || state != PlaybackState.Playing) return@launch
                if (itemCount > 0 && hitCount >= itemCount && pendingItems.isEmpty()) {
                    // Wraps around: index 4 of 5 entries gives 0.
                    pendingSelection = (selectedIndex + 1) % SongCatalog.entryCount()
                }
            }
        }
    }

    private fun moveItems(dt: Float) {
        val speed = noteSpeedPxPerSecond()
        val hitY = hitLinePx
        val hits = mutableListOf<Int>()
        val notes = pendingItems.map { note ->
            val nextY = note.yPx + speed * dt
            // A note counts as struck on the tick it crosses from above the hit line to on or
            // below it, and is snapped to the line so particles start there.
            if (note.judgment == Judgment.Pending && note.yPx < hitY && nextY >= hitY) {
                hits.add(note.id)
                note.copy(note.id, note.midi, hitY, note.durationBeats, note.judgment)
            } else {
                note.copy(note.id, note.midi, nextY, note.durationBeats, note.judgment)
            }
        }
        pendingItems.clear()
        pendingItems.addAll(notes)

        // Struck notes are removed right after registerHit, so they never reach the overshoot
        // check below.
        for (id in hits) {
            val note = pendingItems.firstOrNull { it.id == id } ?: continue
            registerHit(note)
            pendingItems.removeAll { it.id == id }
        }

        // Drops notes more than a glyph height past the hit line.
        val limit = hitLinePx + NoteSizes.getDefaultGlyphHeight()
        val passed = pendingItems.filter { it.yPx > limit }
        for (n in passed) pendingItems.removeAll { it.id == n.id }
    }

    private fun registerHit(note: FallingNote) {
        hitCount++
        markCorrect()
        spawnParticles(note)
        scheduleRemoval(note.midi)
        // Particles were placed against the viewport before this scroll changes it.
        keyboardState?.takeIf { it.mode == KeyboardViewportMode.ScrollingViewport }?.let { keyboard ->
            val offset = ViewportPlanner.scrollOffset(note.midi, keyboard.songRange)
            if (offset != keyboard.viewportLeftWhiteKeyIndex) {
                keyboardState = keyboard.copy(keyboard.songRange, keyboard.mode, offset)
            }
        }
    }

    private fun scheduleRemoval(midi: Int) {
        SoundPlayer.playNote(midi)
        if (midi !in activeIds) activeIds.add(midi)
        // A repeat strike within 220 ms cancels the earlier release, so the key stays lit until
        // 220 ms after the latest strike.
        removalJobs[midi]?.cancel()
        removalJobs[midi] = viewModelScope.launch {
            delay(220L)
            SoundPlayer.stopNote(midi)
            activeIds.remove(midi)
            removalJobs.remove(midi)
        }
    }

    private fun markCorrect() {
        feedback = FlashType.Correct
        feedbackLevel = 1f
    }

    private fun decayFeedback(dt: Float) {
        if (feedbackLevel <= 0f) return
        // Falls from 1 to 0 over 0.28 s; a 16 ms tick subtracts about 0.057.
        feedbackLevel = (feedbackLevel - dt / 0.28f).coerceAtLeast(0f)
        if (feedbackLevel <= 0f) feedback = FlashType.None
    }

    // Fans eight particles upward from the struck key.
    private fun spawnParticles(note: FallingNote) {
        // No particles when there is no keyboard state or keyRect gives null for this note.
        val keyboard = keyboardState ?: return
        val layout = keyboard.toLayout()
        val key = NoteGeometry.keyRect(
            note.midi,
            layout,
            viewportWidthPx,
        ) ?: return
        val shadow = NoteSizes.getShadowOffset(key.widthPx)
        val start = -120f
        val span = 60f
        val burstY = min(note.yPx, hitLinePx)
        for (i in 0 until 8) {
            // Angles run from -120° to -60° in steps of 60/7 ≈ 8.6°; negative sine points up on
            // screen, and -90° goes straight up.
            val angle = (start + i * (span / 7)) * (PI.toFloat() / 180f)
            // Launch speed is 220 to 320 px/s.
            val speed = 220f + Random.nextFloat() * 100f
            // x is jittered by ±15% of the shadow offset around the key centre; radius is 4 to 7
            // px; the two flags are isWrongBurst false and isGoldenBurst true.
            particles.add(
                BurstParticle(
                    ++nextParticleId,
                    key.centerPx + Random.nextFloat() * shadow * 0.3f - shadow * 0.15f,
                    burstY,
                    cos(angle.toDouble()).toFloat() * speed,
                    sin(angle.toDouble()).toFloat() * speed,
                    1f,
                    key.isBlackKey,
                    4f + Random.nextFloat() * 3f,
                    false,
                    true,
                ),
            )
        }
    }

    private fun updateParticles(dt: Float) {
        if (particles.isEmpty()) return
        val next = mutableListOf<BurstParticle>()
        for (p in particles) {
            // Life drops from 1 to 0 over 0.45 s for golden or non-wrong bursts, else 0.38 s.
            val dur = if (p.isGoldenBurst || !p.isWrongBurst) 0.45f else 0.38f
            // Particles whose life reaches 0 are dropped.
            val life = p.life - dt / dur
            if (life <= 0f) continue
            next.add(
                p.copy(
                    p.id,
                    p.xPx + p.velocityXPx * dt,
                    p.yPx + p.velocityYPx * dt,
                    p.velocityXPx,
                    p.velocityYPx + (if (p.isWrongBurst) 180f else -520f) * dt,
                    life,
                    p.isBlackKey,
                    p.radiusPx,
                    p.isWrongBurst,
                    p.isGoldenBurst,
                ),
            )
        }
        particles.clear()
        particles.addAll(next)
    }

    private fun scrollToNearestNote() {
        val keyboard = keyboardState ?: return
        if (keyboard.mode != KeyboardViewportMode.ScrollingViewport) return
        // Struck notes are already removed, so this picks the pending note nearest the hit line
        // from above, the next one to sound.
        val candidate = pendingItems
            .filter { it.judgment == Judgment.Pending && it.yPx <= hitLinePx + 120f }
            .maxByOrNull { it.yPx } ?: return
        scrollKeyboardTo(candidate.midi)
    }

    private fun scrollKeyboardTo(midi: Int) {
        val keyboard = keyboardState ?: return
        if (keyboard.mode != KeyboardViewportMode.ScrollingViewport) return
        val offset = ViewportPlanner.scrollOffset(midi, keyboard.songRange)
        // A new keyboard state is written only when the offset actually changes.
        if (offset != keyboard.viewportLeftWhiteKeyIndex) {
            keyboardState = keyboard.copy(keyboard.songRange, keyboard.mode, offset)
        }
    }
}
