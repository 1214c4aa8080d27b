/*
 * Describes a window of consecutive white keys by the index of the first one and how many are
 * shown. getLastWhiteKeyIndex and midiForWhiteKey derive further positions from those two numbers,
 * the latter by looking up a window-relative index in PianoKeys.whiteKeyMidis.
 */
package app.practice;

import app.keyboard.PianoKeys;

public final class PracticeKeyboardLayout {
    private final int firstWhiteKeyIndex;

    private final int visibleWhiteKeyCount;

    public PracticeKeyboardLayout(int firstWhiteKeyIndex, int visibleWhiteKeyCount) {
        this.firstWhiteKeyIndex = firstWhiteKeyIndex;
        this.visibleWhiteKeyCount = visibleWhiteKeyCount;
    }

    public final int getFirstWhiteKeyIndex() {
        return this.firstWhiteKeyIndex;
    }

    public final int getLastWhiteKeyIndex() {
        // Inclusive last index: first 5 with 12 visible gives 16; a count of 0 gives first minus
        // one.
        return (this.firstWhiteKeyIndex + this.visibleWhiteKeyCount) - 1;
    }

    public final int getVisibleWhiteKeyCount() {
        return this.visibleWhiteKeyCount;
    }

    public final Integer midiForWhiteKey(int whiteKeyIndex) {
        // Adds the relative index to firstWhiteKeyIndex and returns null instead of throwing when
        // the sum is negative or beyond whiteKeyMidis.
        return kotlin.collections.ArraysKt.getOrNull(PianoKeys.whiteKeyMidis, this.firstWhiteKeyIndex + whiteKeyIndex);
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PracticeKeyboardLayout)) return false;
        PracticeKeyboardLayout that = (PracticeKeyboardLayout) other;
        if (this.firstWhiteKeyIndex != that.firstWhiteKeyIndex) return false;
        return this.visibleWhiteKeyCount == that.visibleWhiteKeyCount;
    }

    public int hashCode() {
        return (Integer.hashCode(this.firstWhiteKeyIndex) * 31) + Integer.hashCode(this.visibleWhiteKeyCount);
    }

    public String toString() {
        return "PracticeKeyboardLayout(firstWhiteKeyIndex=" + this.firstWhiteKeyIndex + ", visibleWhiteKeyCount=" + this.visibleWhiteKeyCount + ")";
    }
}
