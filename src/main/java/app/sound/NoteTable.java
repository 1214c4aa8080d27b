package app.sound;

/**
 * Maps MIDI note numbers to the bundled piano samples.
 *
 * <p>Notes without a sample of their own are played by pitch-shifting the nearest sampled note
 * (see {@link SoundPlayer}).
 */
public abstract class NoteTable {

    // ---- Sampled notes (must stay in sync with the SOUND_NAMES table below) ------------------

    /** MIDI note number of each sampled sound, in ascending order. {@code SOUND_NAMES[i]} plays {@code MIDI_NOTES[i]}. */
    private static final int[] MIDI_NOTES = {
            30, 35, 36, 39, 42, 47, 51, 54, 57, 60, 63, 66, 69, 72, 75,
            78, 81, 84, 87, 90, 93, 95, 96, 99, 102, 105
    };

    /**
     * Resource names (inside {@code res/raw}, without the extension) of the sampled MIDI notes, aligned
     * 1:1 with {@link #MIDI_NOTES}.
     */
    private static final String[] SOUND_NAMES = {
            "f_1vh","b1vh", "c1vh", "d_2vh",
            "f_2vh", "b2vh", "d_3vh", "f_3vh",
            "a3vh", "c4vh", "d_4vh", "f_4vh",
            "a4vh", "c5vh", "d_5vh", "f_5vh",
            "a5vh", "c6vh", "d_6vh", "f_6vh",
            "a6vh", "b7vh","c7vh", "d_7vh", "f_7vh","a7vh",
    };

    /** Pitch-compensation ratio that plays a MIDI note using the sample recorded at another note. */
    public static float pitchRatio(int midiNote, int sampledNote) {
        // Example: note 21 uses the sample at 30, so 2^(-9/12) ≈ 0.59. Note 61 uses the sample at
        // 60, so 2^(1/12) ≈ 1.06.
        float ratio = (float) Math.pow(2.0, (midiNote - sampledNote) / 12.0);
        // SoundPool only accepts playback rates from 0.5 to 2.0
        return Math.max(0.5f, Math.min(2.0f, ratio));
    }

    /**
     * Index of the sampled MIDI note that should stand in for {@code midiNote}, or {@code -1} for a note
     * outside the piano range (21–108).
     */
    public static int indexOfNote(int midiNote) {
        // Notes outside 21–108 get -1 without searching, even if a sample is close.
        if (midiNote < 21 || midiNote > 108) return -1;
        int best = -1;
        int bestDiff = Integer.MAX_VALUE;
        for (int i = 0; i < MIDI_NOTES.length; i++) {
            int diff = Math.abs(midiNote - MIDI_NOTES[i]);
            // The strict < means a tie keeps the lower sample. Note 49 is 2 from both 47 and 51,
            // so it uses 47.
            if (diff < bestDiff) {
                bestDiff = diff;
                best = i;
                // An exact match cannot be beaten, so the search stops there.
                if (diff == 0) break;
            }
        }
        return best;
    }

    /** How many sampled notes are bundled. */
    public static int size() {
        return MIDI_NOTES.length;
    }

    /** MIDI note of the sampled sound at {@code index}, or {@code -1} if out of range. */
    public static int noteAt(int index) {
        return (index < 0 || index >= MIDI_NOTES.length) ? -1 : MIDI_NOTES[index];
    }

    /** Resource name of the sampled sound at {@code index}, or {@code null} if out of range. */
    public static String resourceName(int index) {
        // This checks against SOUND_NAMES' own length, so if the arrays ever differ in size it
        // returns null instead of throwing.
        return (index < 0 || index >= SOUND_NAMES.length) ? null : SOUND_NAMES[index];
    }
}
