/*
 * Runs a falling-note practice session whose state Compose reads through private-setter
 * properties. startSession loads a song's steps and plans a keyboard viewport, and startPlaying
 * launches a coroutine loop that, about every 16 ms, moves notes, ages particles and flash timers,
 * and scrolls the viewport. Taps in onTapLane are judged against the latest due note, while notes
 * that fall too far are judged in updateNotes; both paths end in markCorrect or markWrong, which
 * update the counters and remove the note. Notes are built only once a positive canvas height is
 * known. After all notes are judged and gone, a delayed job switches the session to Completed.
 */
package app.practice

import app.practice.NoteSizes.INSTANCE as NoteSizes
import app.practice.SongCatalog.INSTANCE as SongCatalog
import app.practice.ViewportPlanner.INSTANCE as ViewportPlanner
import app.practice.SongRangeCalculator.INSTANCE as SongRangeCalculator
import app.practice.NextNoteFinder.INSTANCE as NextNoteFinder
import app.practice.PositionCalculator.INSTANCE as PositionCalculator
import app.practice.NoteGeometry.INSTANCE as NoteGeometry
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.random.Random

class GameViewModel : ViewModel() {
    /**
     * Fixed to Practice, but scheduleCompletion and canCompleteSession still check it.
     */
    val mode = PlayMode.Practice

    var state by mutableStateOf(PlaybackState.Ready)
        private set

    var isPaused by mutableStateOf(false)
        private set

    var title by mutableStateOf("")
        private set

    /**
     * Holds either the buildStatus line or the load-failure message set by startSession.
     */
    var comboText by mutableStateOf("")
        private set

    var combo by mutableIntStateOf(0)
        private set

    var maxCombo by mutableIntStateOf(0)
        private set

    var correctCount by mutableIntStateOf(0)
        private set

    var wrongCount by mutableIntStateOf(0)
        private set

    var totalNotes by mutableIntStateOf(0)
        private set

    /**
     * Null when the song has no notes, in which case sparks and viewport scrolling are skipped.
     */
    var chart by mutableStateOf<PracticeKeyboardState?>(null)
        private set

    /**
     * Replaced wholesale every frame by updateNotes; ids come from noteSeq and restart at 1 each
     * session.
     */
    val notes = mutableStateListOf<FallingNote>()
    val particles = mutableStateListOf<BurstParticle>()

    /**
     * Set only by a wrong tap and cleared when laneHighlight decays to zero.
     */
    var selectedLane by mutableStateOf<Int?>(null)
        private set

    var laneHighlight by mutableFloatStateOf(0f)
        private set

    var elapsedTime by mutableFloatStateOf(0f)
        private set

    var canvasWidthPx by mutableFloatStateOf(0f)
        private set

    var canvasHeightPx by mutableFloatStateOf(0f)
        private set

    var feedback by mutableStateOf(FlashType.None)
        private set

    /**
     * Set to 1 on each judgment and decays to 0 over 0.28 s, then feedback goes back to None.
     */
    var feedbackTimer by mutableFloatStateOf(0f)
        private set

    private var chartSteps: List<Step> = emptyList()
    /**
     * Holds the delayed completion check from scheduleCompletion; pause and resetSession cancel
     * it.
     */
    private var comboResetJob: Job? = null
    private var timerJob: Job? = null
    private var noteSeq = 0
    private var sparkSeq = 0
    /**
     * Guards spawnNotes so the note list is built at most once per session.
     */
    private var notesSpawned = false

    /**
     * Pixels per second, since every use multiplies it by dt in seconds; at dt 0.016 a note moves
     * 2.72 px.
     */
    private val scrollSpeed: Float
        get() = 170f

    /**
     * Reference height passed to findLatestDueNote for both tap judging and viewport scrolling.
     */
    private val judgeLineY: Float
        get() = PositionCalculator.addScaledOffset(canvasHeightPx, scrollSpeed)

    /**
     * Any note beyond this y that is not Correct is dropped from the list by updateNotes.
     */
    private val hitWindow: Float
        get() = canvasHeightPx + NoteSizes.getDefaultGlyphHeight()

    /**
     * The only setter of canvasWidthPx and canvasHeightPx, which drive note placement, spark
     * positions and judging.
     */
    fun onTouchMove(widthPx: Float, heightPx: Float) {
        canvasWidthPx = widthPx
        canvasHeightPx = heightPx
        // Notes need a positive canvasHeightPx to be placed, so they spawn on the first positive
        // height during play. startPlaying covers a height that arrived earlier.
        if (state == PlaybackState.Playing && !notesSpawned && heightPx > 0f) {
            spawnNotes()
        }
    }

    fun startSession(songIndex: Int, title: String) {
        // Stops the timer loop too, so the new session only moves once startPlaying relaunches it.
        clearAllJobs()
        chartSteps = SongCatalog.notesAt(songIndex)
        totalNotes = chartSteps.count { it is Step.Note }
        // With no notes, chart stays null and totalNotes stays 0, so startPlaying returns at once.
        if (totalNotes <= 0) {
            this.totalNotes = 0
            this.title = title
            chart = null
            resetSession()
            state = PlaybackState.Ready
            comboText = "曲谱加载失败"
            return
        }

        this.title = title
        chart = ViewportPlanner.planViewport(
            chartSteps,
            SongRangeCalculator.computeSongRange(chartSteps)
        )
        resetSession()
        state = PlaybackState.Ready
        comboText = buildStatus()
    }

    /**
     * Returns Normal when not playing or on a correct key, MutedError when no note is due or the
     * key is wrong; e.g. tapping 60 while 62 is due records a miss and highlights lane 60.
     */
    fun onTapLane(midi: Int): ErrorDisplayMode {
        if (state != PlaybackState.Playing) return ErrorDisplayMode.Normal
        val target = NextNoteFinder.findLatestDueNote(notes, judgeLineY)
            ?: return ErrorDisplayMode.MutedError
        if (midi == target.midi) {
            markCorrect(target.id)
            return ErrorDisplayMode.Normal
        }
        // A wrong key consumes the due note as a miss and starts the 1 → 0 lane highlight.
        markWrong(target.id)
        selectedLane = midi
        laneHighlight = 1f
        return ErrorDisplayMode.MutedError
    }

    /**
     * Ignores an id that is missing or already judged, so a repeated call cannot count twice.
     */
    private fun markCorrect(id: Int) {
        val idx = notes.indexOfFirst { it.id == id }
        if (idx < 0) return
        val note = notes[idx]
        if (note.judgment != Judgment.Pending) return

        correctCount++
        combo++
        if (combo > maxCombo) maxCombo = combo
        feedback = FlashType.Correct
        feedbackTimer = 1f
        spawnHitSparks(note)
        notes.removeAt(idx)
        comboText = buildStatus()
    }

    /**
     * Because the note is removed after the first call, a second markWrong for the same id finds
     * nothing and returns.
     */
    private fun markWrong(id: Int) {
        val idx = notes.indexOfFirst { it.id == id }
        if (idx < 0) return
        val note = notes[idx]
        if (note.judgment != Judgment.Pending) return

        wrongCount++
        combo = 0
        feedback = FlashType.Wrong
        feedbackTimer = 1f
        spawnMissSparks(note)
        notes.removeAt(idx)
        comboText = buildStatus()
    }

    /**
     * From Completed this goes through restart, which resets to Ready and calls back into this
     * method.
     */
    fun startPlaying() {
        if (totalNotes <= 0) return
        when (state) {
            PlaybackState.Playing -> {}
            PlaybackState.Completed -> {
                restart()
            }
            PlaybackState.Ready, PlaybackState.Paused -> {
                state = PlaybackState.Playing
                isPaused = false
                // A no-op after pause, because the timer loop keeps running while paused.
                startTimerLoop()
                if (canvasHeightPx > 0f && !notesSpawned) {
                    spawnNotes()
                }
            }
        }
    }

    fun pause() {
        // Only the completion job is cancelled; the timer loop stays alive but skips advanceFrame.
        if (state != PlaybackState.Playing) return
        comboResetJob?.cancel()
        state = PlaybackState.Paused
    }

    fun restart() {
        // Cancelling the timer here lets the startPlaying below launch a fresh loop.
        clearAllJobs()
        // Clears notesSpawned, so notes are rebuilt on the next positive height.
        resetSession()
        chart?.let { resetViewport(it) }
        state = PlaybackState.Ready
        isPaused = false
        comboText = buildStatus()
        startPlaying()
    }

    override fun onCleared() {
        clearAllJobs()
        super.onCleared()
    }

    /**
     * Clears only the isPaused flag; state is left unchanged.
     */
    fun onPause() {
        isPaused = false
    }

    private fun startTimerLoop() {
        // Prevents a second loop when resuming from pause.
        if (timerJob?.isActive == true) return
        timerJob = viewModelScope.launch {
            var last = System.nanoTime()
            while (isActive) {
                val now = System.nanoTime()
                // Capped at 0.05 s, so a 200 ms stall advances the game by only 50 ms.
                val dt = ((now - last) / 1_000_000_000f).coerceAtMost(0.05f)
                // The loop keeps running while paused or before the height is known, but it still
                // updates `last`, so resuming never produces one large jump.
                if (state == PlaybackState.Playing && canvasHeightPx > 0f) {
                    advanceFrame(dt)
                }
                last = now
                delay(16L)
            }
        }
    }

    /**
     * updateNotes runs before scrolling and completion so both see this frame's judged and removed
     * notes.
     */
    private fun advanceFrame(dt: Float) {
        elapsedTime += dt
        decayLaneHighlight(dt)
        decayFeedback(dt)
        moveParticles(dt)
        updateNotes(dt)
        scrollToDueNote()
        scheduleCompletion()
    }

    private fun decayLaneHighlight(dt: Float) {
        if (laneHighlight <= 0f) return
        // laneHighlight falls from 1 to 0 over 0.35 s. At zero the highlighted lane is cleared.
        laneHighlight -= dt / 0.35f
        if (laneHighlight <= 0f) {
            laneHighlight = 0f
            selectedLane = null
        }
    }

    private fun decayFeedback(dt: Float) {
        if (feedbackTimer <= 0f) return
        // At about 16 ms per frame the flash lasts about 18 frames.
        feedbackTimer -= dt / 0.28f
        if (feedbackTimer <= 0f) {
            feedbackTimer = 0f
            feedback = FlashType.None
        }
    }

    /**
     * Life falls from 1 to 0 over 0.38 s for miss bursts and 0.45 s for hit sparks; expired
     * particles are dropped and the rest rebuilt with updated position and velocity.
     */
    private fun moveParticles(dt: Float) {
        if (particles.isEmpty()) return
        val updated = particles.mapNotNull { p ->
            val duration = if (p.isWrongBurst) 0.38f else 0.45f
            val nextLife = p.life - dt / duration
            if (nextLife <= 0f) return@mapNotNull null
            BurstParticle(
                p.id,
                p.xPx + p.velocityXPx * dt,
                p.yPx + p.velocityYPx * dt,
                p.velocityXPx,
                p.velocityYPx + if (p.isWrongBurst) 180f * dt else -520f * dt,
                nextLife,
                p.isBlackKey,
                p.radiusPx,
                p.isWrongBurst,
                p.isGoldenBurst
            )
        }
        particles.clear()
        particles.addAll(updated)
    }

    private fun updateNotes(dt: Float) {
        val speed = scrollSpeed
        val newlyWrong = mutableListOf<Int>()
        // Pending notes past the tolerance are only collected here and judged after the list is
        // replaced, so markWrong finds them by id in the new list.
        val updated = notes.map { note ->
            val nextY = note.yPx + speed * dt
            if (note.judgment == Judgment.Pending && NextNoteFinder.isPastTolerance(
                    nextY,
                    canvasHeightPx,
                    speed
                )
            ) {
                newlyWrong.add(note.id)
            }
            note.copy(note.id, note.midi, nextY, note.durationBeats, note.judgment)
        }
        notes.clear()
        notes.addAll(updated)
        for (id in newlyWrong) {
            markWrong(id)
        }

        // A second pass catches pending notes already beyond hitWindow that the tolerance check
        // missed.
        notes.filter { it.judgment == Judgment.Pending && it.yPx > hitWindow }
            .map { it.id }
            .forEach { markWrong(it) }
        // Correct notes were already removed by markCorrect, so this drops only notes judged wrong
        // that are still listed.
        notes.removeAll { it.judgment != Judgment.Correct && it.yPx > hitWindow }
        comboText = buildStatus()
    }

    private fun spawnNotes() {
        if (notesSpawned || canvasHeightPx <= 0f || totalNotes <= 0) return
        notes.clear()
        // The first note starts one glyph height above the top edge; each later note sits 1.12
        // line heights higher.
        var y = -NoteSizes.getDefaultGlyphHeight()
        for (step in chartSteps) {
            when (step) {
                is Step.Note -> {
                    notes.add(FallingNote(++noteSeq, step.midi, y, step.durationBeats, Judgment.Pending))
                    y -= NoteSizes.getLineHeight() + NoteSizes.getLineHeight() * 0.12f
                }
                is Step.Rest -> y -= SongCatalog.getDurationMs() / 1000f * scrollSpeed
                is Step.End -> {}
            }
        }
        // Only marks notes as spawned if something was added, so a later positive height can retry.
        notesSpawned = notes.isNotEmpty()
    }

    private fun scheduleCompletion() {
        if (mode != PlayMode.Practice || state != PlaybackState.Playing ||
            !notesSpawned || totalNotes <= 0 || !canCompleteSession() || notes.isNotEmpty()
        ) return
        // Stops the per-frame call from launching a new delayed job while one is still waiting.
        if (comboResetJob?.isActive == true) return
        comboResetJob = viewModelScope.launch {
            delay(1500L)
            // All conditions are checked again after the 1.5 s wait, since a pause or restart may
            // have happened meanwhile.
            if (mode != PlayMode.Practice || state != PlaybackState.Playing) return@launch
            if (totalNotes <= 0 || !canCompleteSession()) return@launch
            if (notes.isNotEmpty()) return@launch
            state = PlaybackState.Completed
            isPaused = true
            comboText = buildStatus()
        }
    }

    private fun scrollToDueNote() {
        val c = chart ?: return
        if (c.mode != KeyboardViewportMode.ScrollingViewport) return
        val target = NextNoteFinder.findLatestDueNote(notes, judgeLineY) ?: return
        val nextScroll = ViewportPlanner.scrollOffset(target.midi, c.songRange)
        // The chart is copied only when the offset changes, so state is not reassigned every
        // frame.
        if (nextScroll != c.viewportLeftWhiteKeyIndex) {
            chart = c.copy(c.songRange, c.mode, nextScroll)
        }
    }

    /**
     * Emits six sparks at the key centre, ±0.175 font sizes across, moving at 200–290 px/s with
     * radius 3.5–6.
     */
    private fun spawnHitSparks(note: FallingNote) {
        val c = chart ?: return
        val layout = c.toLayout()
        val rect = NoteGeometry.keyRect(note.midi, layout, canvasWidthPx) ?: return
        val fontSize = NoteSizes.getFontSize(rect.widthPx)
        // Sparks start no lower than canvasHeightPx, even for a note judged after passing it.
        val impactY = min(note.yPx, canvasHeightPx)
        for (i in 0 until 6) {
            // degrees to radians
            val angle = (-115f + (i * (50f / 5.coerceAtLeast(1)))) * 0.017453292f
            val speed = Random.nextFloat() * 90f + 200f
            particles.add(
                BurstParticle(
                    ++sparkSeq,
                    rect.centerPx + Random.nextFloat() * fontSize * 0.35f - 0.175f * fontSize,
                    Random.nextFloat() * fontSize * 0.2f + impactY - 0.1f * fontSize,
                    cos(angle.toDouble()).toFloat() * speed,
                    sin(angle.toDouble()).toFloat() * speed,
                    1f,
                    rect.isBlackKey,
                    Random.nextFloat() * 2.5f + 3.5f,
                    false,
                    false
                )
            )
        }
    }

    /**
     * Emits six slower miss sparks (130–200 px/s, radius 2.5–4.5) starting at or just below
     * impactY.
     */
    private fun spawnMissSparks(note: FallingNote) {
        val c = chart ?: return
        val layout = c.toLayout()
        val rect = NoteGeometry.keyRect(note.midi, layout, canvasWidthPx) ?: return
        val fontSize = NoteSizes.getFontSize(rect.widthPx)
        val impactY = min(note.yPx, canvasHeightPx)
        for (i in 0 until 6) {
            // degrees to radians
            val angle = (-160f + (i * (140f / 5.coerceAtLeast(1)))) * 0.017453292f
            val speed = Random.nextFloat() * 70f + 130f
            particles.add(
                BurstParticle(
                    ++sparkSeq,
                    rect.centerPx + Random.nextFloat() * fontSize * 0.3f - fontSize * 0.15f,
                    Random.nextFloat() * fontSize * 0.15f + impactY,
                    cos(angle.toDouble()).toFloat() * speed,
                    sin(angle.toDouble()).toFloat() * speed,
                    1f,
                    rect.isBlackKey,
                    Random.nextFloat() * 2.0f + 2.5f,
                    true,
                    false
                )
            )
        }
    }

    private fun buildStatus(): String =
        "Combo $combo · 正确 $correctCount · 失误 $wrongCount / $totalNotes"

    /**
     * StretchFixed returns to the range's first white key; ScrollingViewport anchors on the first
     * note, or on minMidi when there is none.
     */
    private fun resetViewport(c: PracticeKeyboardState) {
        val firstNote = chartSteps.firstOrNull { it is Step.Note } as Step.Note?
        val anchorMidi = firstNote?.midi ?: c.songRange.minMidi
        chart = when (c.mode) {
            KeyboardViewportMode.StretchFixed ->
                c.copy(c.songRange, c.mode, c.songRange.startWhiteKey)
            KeyboardViewportMode.ScrollingViewport ->
                c.copy(c.songRange, c.mode, ViewportPlanner.scrollOffset(anchorMidi, c.songRange))
        }
    }

    /**
     * True once every note has been judged, counting both correct and wrong judgments.
     */
    private fun canCompleteSession(): Boolean =
        mode == PlayMode.Practice && totalNotes > 0 && correctCount + wrongCount >= totalNotes

    private fun clearAllJobs() {
        timerJob?.cancel()
        comboResetJob?.cancel()
    }

    /**
     * Leaves state, chart, title and totalNotes unchanged and does not stop the timer; callers set
     * those themselves.
     */
    private fun resetSession() {
        comboResetJob?.cancel()
        notes.clear()
        particles.clear()
        noteSeq = 0
        sparkSeq = 0
        notesSpawned = false
        combo = 0
        maxCombo = 0
        correctCount = 0
        wrongCount = 0
        selectedLane = null
        laneHighlight = 0f
        feedback = FlashType.None
        feedbackTimer = 0f
        elapsedTime = 0f
    }
}
