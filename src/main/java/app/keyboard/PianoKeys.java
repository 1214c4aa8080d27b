package app.keyboard;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The 88 piano keys, MIDI 21 (A0) to 108 (C8): 52 white keys and 36 black keys, each listed low to high. */
public final class PianoKeys {
    private static final String[] NAMES = {"C", "", "D", "", "E", "F", "", "G", "", "A", "", "B"};

    public static final int[] whiteKeyMidis = new int[52];
    public static final String[] whiteKeyLabels = new String[52];
    public static final int[] blackKeyMidis = new int[36];
    /** For each black key, the index of the white key on its left. */
    public static final int[] blackKeyWhiteIndices = new int[36];
    /** White key index to the index of the black key on its right, for the white keys that have one. */
    public static final Map<Integer, Integer> blackKeyIndexByWhiteKey = new HashMap<>();

    static {
        int white = 0;
        int black = 0;
        for (int midi = 21; midi <= 108; midi++) {
            String name = NAMES[midi % 12];
            if (name.isEmpty()) {
                blackKeyMidis[black] = midi;
                blackKeyWhiteIndices[black] = white - 1;
                blackKeyIndexByWhiteKey.put(white - 1, black++);
            } else {
                whiteKeyMidis[white] = midi;
                whiteKeyLabels[white++] = name + (midi / 12 - 1);
            }
        }
    }

    private PianoKeys() {}

    /** Index of a white key among the 52, or -1 when the MIDI note is no white key. */
    public static int whiteKeyIndex(int midi) {
        return Math.max(-1, Arrays.binarySearch(whiteKeyMidis, midi));
    }

    /** Index of a black key among the 36, or -1 when the MIDI note is no black key. */
    public static int blackKeyIndex(int midi) {
        return Math.max(-1, Arrays.binarySearch(blackKeyMidis, midi));
    }
}
