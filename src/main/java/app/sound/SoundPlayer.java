package app.sound;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays piano notes through a {@link SoundPool}.
 *
 * <p>Every note is played from the nearest bundled sample, pitch-shifted to the right key (see {@link NoteTable}).
 * A held voice fades in (~12 ms), then settles slightly quieter; on release it fades out (~220 ms) before it is
 * stopped, so there are no clicks from hard starts or stops. The fades are stepped on the main thread.
 */
public class SoundPlayer{

    public static SoundPlayer instance;

    public static SoundPool soundPool;

    /** Creates the shared player on first use, then (re)builds the SoundPool and loads every bundled sample. */
    public static SoundPlayer init(Context context) {
        // The instance is made once. Later calls keep it and only rebuild the pool and reload the
        // samples.
        if (instance == null){
            instance = new SoundPlayer();
        }
        appContext = context.getApplicationContext();

        // Releasing the pool invalidates its load and stream ids, so both maps are cleared before
        // the new pool is filled.
        if (soundPool != null) {
            soundPool.release();  // release any previous engine
        }
        // Queued fade steps and click stops hold the old pool's stream ids.
        mainHandler.removeCallbacksAndMessages(null);
        activeVoices.clear();
        loadedSounds.clear();

        // 88 streams is one per key in 21–108, so every key can sound at once.
        soundPool = new SoundPool.Builder()
                .setMaxStreams(88)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build())
                .build();

        Resources res = appContext.getResources();
        String pkg = appContext.getPackageName();
        for (int i = 0; i < NoteTable.size(); i++) {
            String resName = NoteTable.resourceName(i);
            // A missing name or resource leaves that sample index unloaded. Notes mapped to it are
            // then silently skipped by startNote and playClick.
            if (resName == null){
                continue;
            }
            int resId = res.getIdentifier(resName, "raw", pkg);
            if (resId == 0){
                continue;
            }
            // Keyed by sample index, not by MIDI note. SoundPool loads asynchronously, so a play
            // before loading finishes can return stream 0.
            loadedSounds.put(i, soundPool.load(appContext, resId, 1));
        }
        return instance;
    }

    // sampleIndex -> soundPool load id
    static final android.util.SparseArray<Integer> loadedSounds = new android.util.SparseArray<>();

    /** midiNote -> the currently sounding voice. */
    private static final android.util.SparseArray<Voice> activeVoices = new android.util.SparseArray<>();

    static android.util.SparseArray<Voice> getActiveVoices() {
        return activeVoices;
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static Handler getMainHandler() {
        return mainHandler;
    }

    static Context appContext;
    /**
     * At 4 ms per step the attack takes 3 steps, the settle takes round(35/4) = 9 and the release
     * takes 55.
     */
    private static final int UPDATE_MS = 4;     // fade step interval
    private static final float FADE_IN_MS = 12f;        // click-free attack
    private static final float RELEASE_MS = 220f;       // soft ring-out tail
    private static final float QUIET_VOLUME = 0.88f;    // level a held note settles to after the attack

    private static final class Voice {
        final int noteId;
        final int streamId;
        boolean released;       // set once the key is let go
        float volume;           // current strike volume 0..1
        Runnable fadeTask;

        Voice(int noteId, int streamId) {
            this.noteId = noteId;
            this.streamId = streamId;
        }
    }

    private SoundPlayer() {
    }

    public static void stopNote(int midiNote){
        fadeOut(midiNote);
    }

    public static void playNote(int midiNote){
        startNote(midiNote);
    }

    private static void cancelFade(Voice voice) {
        if (voice.fadeTask != null) {
            mainHandler.removeCallbacks(voice.fadeTask);
            voice.fadeTask = null;
        }
    }

    public static void startNote(int midiNote) {
        // The same range as NoteTable, so out-of-range keys don't disturb an existing voice.
        if (midiNote < 21 || midiNote > 108) return;

        // Re-strike the same key: cut the previous ring immediately, then start fresh.
        Voice old = activeVoices.get(midiNote);
        // The pending fade is cancelled first so a queued step can't touch the stopped stream.
        if (old != null) {
            cancelFade(old);
            soundPool.stop(old.streamId);
            activeVoices.remove(midiNote);
        }

        int idx = NoteTable.indexOfNote(midiNote);
        if (idx == -1) return;  // no samples
        Integer loadId = loadedSounds.get(idx);
        // Null or 0 means this sample never loaded.
        if (loadId == null || loadId == 0) return;

        float ratio = NoteTable.pitchRatio(midiNote, NoteTable.noteAt(idx));
        // start silent; fadeIn raises the volume
        int streamId = soundPool.play(loadId, 0f, 0f, 1, 0, ratio);
        // A failed play records no voice, and the key stays silent.
        if (streamId == 0) return;

        Voice voice = new Voice(midiNote, streamId);
        // The voice must be registered before fadeIn, because a ramp toward a non-zero volume
        // stops as soon as its voice is not the active one.
        activeVoices.put(midiNote, voice);
        fadeIn(voice);
    }

    /** One-shot short click for a single note; does not track a voice. */
    public static void playClick(int midiNote) {
        if (midiNote < 21 || midiNote > 108) return;

        int idx = NoteTable.indexOfNote(midiNote);
        if (idx == -1) return;  // no samples
        Integer loadId = loadedSounds.get(idx);
        if (loadId == null || loadId == 0) return;

        float ratio = NoteTable.pitchRatio(midiNote, NoteTable.noteAt(idx));
        // quiet, slightly lowered sound that is cut off after 110 ms
        int streamId = soundPool.play(loadId, 0.18f, 0.18f, 1, 0, ratio * 0.92f);
        if (streamId != 0) {
            mainHandler.postDelayed(() -> soundPool.stop(streamId), 110);
        }
    }


    private static final class FadeStep implements Runnable {

        Voice voice;

        int count;
        float from,to,step;
        int steps;
        Runnable onDone;

        private FadeStep(Voice voice, float from, float to, int steps, float step, Runnable onDone) {
            this.voice = voice;
            this.from = from;
            this.to = to;
            this.steps = steps;
            this.step = step;
            this.onDone = onDone;
        }

        @Override
        public void run() {
            // Only ramps toward a non-zero volume give up when superseded. Fade-outs run to the
            // end so their stream still gets stopped.
            if (to > 0f && activeVoices.get(voice.noteId) != voice) {
                return;  // superseded by a newer voice on this key
            }
            count++;
            // The first run already applies one step. The last step is set exactly to `to` to
            // avoid float drift. Example: 0→1 over 3 steps gives 0.33, 0.67, 1.0.
            float v = (count >= steps) ? to : (from + step * count);
            voice.volume = v;
            soundPool.setVolume(voice.streamId, v,v);
            if (count < steps) {
                mainHandler.postDelayed(this, UPDATE_MS);
            } else {
                // The task is cleared before onDone because onDone may start the next ramp on this
                // voice.
                voice.fadeTask = null;
                if (onDone != null) onDone.run();
            }
        }
    }
    /** Linearly ramps the voice volume from {@code from} to {@code to} over {@code durationMs} in
     *  {@link #UPDATE_MS} steps on the main thread, then runs {@code onDone} (if non-null). A ramp toward a
     *  non-zero volume stops once the voice is no longer the active one on its key. */
    private static void rampVolume(Voice voice, float from, float to, float durationMs, Runnable onDone) {
        cancelFade(voice);

        // There is at least one step, so a zero duration jumps straight to `to` on the first run.
        int steps = Math.max(1, Math.round(durationMs / UPDATE_MS));
        voice.fadeTask = new FadeStep(voice,from,to,steps,(to - from) / steps, onDone);
        // The task is posted rather than run, so every step, including the first, runs on the main
        // thread.
        mainHandler.post(voice.fadeTask);
    }

    // ---- internals ----------------------------------------------------------------------


    /** Fades a new voice in to full volume, then lets it settle to {@link #QUIET_VOLUME} unless the key has
     *  been released in the meantime. */
    private static void fadeIn(Voice voice) {
        rampVolume(voice, 0f, 1f, FADE_IN_MS, () -> {
            // The settle is skipped if the key was released or re-struck during the attack.
            if (!voice.released && activeVoices.get(voice.noteId) == voice) {
                rampVolume(voice, 1f, QUIET_VOLUME, 35, null);
            }
        });
    }

    /** Slowly releases a voice to silence, then frees it. */
    private static void fadeOutAndStop(Voice voice) {
        // The ramp starts from the current volume, so releasing mid-attack or mid-settle doesn't
        // jump.
        rampVolume(voice, voice.volume, 0f, RELEASE_MS, () -> {
            soundPool.stop(voice.streamId);
            // The voice is removed only if it is still the active one, because a re-strike may
            // already have replaced it.
            if (activeVoices.get(voice.noteId) == voice) activeVoices.remove(voice.noteId);
        });
    }


    public static void fadeOut(int midiNote) {
        if (midiNote < 21 || midiNote > 108) return;
        Voice voice = activeVoices.get(midiNote);
        if (voice == null) return;
        // This flag stops fadeIn's follow-up settle from raising the volume again.
        voice.released = true;
        cancelFade(voice);
        fadeOutAndStop(voice);
    }

    /** Stops every sounding voice — call as the app exits so no sound lingers. */
    public static void stopAll() {
        // Streams are stopped directly with no fade. The map is emptied only after the loop.
        for (int i = activeVoices.size() - 1; i >= 0; i--) {
            Voice voice = activeVoices.valueAt(i);
            cancelFade(voice);
            soundPool.stop(voice.streamId);
        }
        activeVoices.clear();
    }

}
