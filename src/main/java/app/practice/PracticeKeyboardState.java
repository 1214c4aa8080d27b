package app.practice;

public final class PracticeKeyboardState {
    private final SongRange songRange;

    private final KeyboardViewportMode mode;

    private final int viewportLeftWhiteKeyIndex;

    public PracticeKeyboardState(SongRange songRange, KeyboardViewportMode mode, int viewportLeftWhiteKeyIndex) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(songRange, "songRange");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mode, "mode");
        this.songRange = songRange;
        this.mode = mode;
        this.viewportLeftWhiteKeyIndex = viewportLeftWhiteKeyIndex;
    }

    public static PracticeKeyboardState copy$default(PracticeKeyboardState practiceKeyboardState, SongRange songRange, KeyboardViewportMode keyboardViewportMode, int viewportLeftWhiteKeyIndex, int mask, Object marker) {
        if ((mask & '\u0001') != 0) {
            songRange = practiceKeyboardState.songRange;
        }
        if ((mask & 2) != 0) {
            keyboardViewportMode = practiceKeyboardState.mode;
        }
        if ((mask & 4) != 0) {
            viewportLeftWhiteKeyIndex = practiceKeyboardState.viewportLeftWhiteKeyIndex;
        }
        return practiceKeyboardState.copy(songRange, keyboardViewportMode, viewportLeftWhiteKeyIndex);
    }

    public final PracticeKeyboardState copy(SongRange songRange, KeyboardViewportMode mode, int viewportLeftWhiteKeyIndex) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(songRange, "songRange");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mode, "mode");
        return new PracticeKeyboardState(songRange, mode, viewportLeftWhiteKeyIndex);
    }

    public final PracticeKeyboardLayout toLayout() {
        switch (this.mode) {
            case StretchFixed:
                return new PracticeKeyboardLayout(this.songRange.getStartWhiteKey(), this.songRange.getWhiteKeySpan());
            case ScrollingViewport:
                return new PracticeKeyboardLayout(this.viewportLeftWhiteKeyIndex, 12);
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    public final KeyboardViewportMode getMode() {
        return this.mode;
    }

    public final SongRange getSongRange() {
        return this.songRange;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PracticeKeyboardState)) return false;
        PracticeKeyboardState that = (PracticeKeyboardState) other;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.songRange, that.songRange)) return false;
        if (this.mode != that.mode) return false;
        return this.viewportLeftWhiteKeyIndex == that.viewportLeftWhiteKeyIndex;
    }

    public final int getViewportLeftWhiteKeyIndex() {
        return this.viewportLeftWhiteKeyIndex;
    }

    public int hashCode() {
        return (((this.songRange.hashCode() * 31) + this.mode.hashCode()) * 31) + Integer.hashCode(this.viewportLeftWhiteKeyIndex);
    }

    public String toString() {
        return "PracticeKeyboardState(songRange=" + this.songRange + ", mode=" + this.mode + ", viewportLeftWhiteKeyIndex=" + this.viewportLeftWhiteKeyIndex + ")";
    }
}
