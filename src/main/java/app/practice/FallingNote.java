/*
 * Immutable value for one falling note: an integer id, a midi value, a vertical position in
 * pixels, a length in beats and a Judgment. Instances are never changed in place; copy and
 * copy$default build a new note, so moving a note or judging it means replacing it with a new
 * instance. equals and hashCode cover all five fields, the floats through Float.compare and
 * Float.hashCode, so two notes with equal fields count as the same value.
 */
package app.practice;

public final class FallingNote {
    private final int id;
    private final int midi;
    private final float yPx;
    private final float durationBeats;
    private final Judgment judgment;

    public FallingNote(int id, int midi, float yPx, float durationBeats, Judgment judgment) {
        // Kotlin's null check throws if judgment is null, so every note holds a non-null judgment,
        // which hashCode relies on.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(judgment, "judgment");
        this.id = id;
        this.midi = midi;
        this.yPx = yPx;
        this.durationBeats = durationBeats;
        this.judgment = judgment;
    }

    public FallingNote(int id, int midi, float yPx, float durationBeats, Judgment judgment, int defaultsMask, kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
        // Mask bit 8 replaces durationBeats with 1.0 and bit 16 replaces judgment with Pending; no
        // other bit is read, so id, midi and yPx are always taken as passed. Example: mask 24
        // builds a Pending note one beat long.
        this(id, midi, yPx, (defaultsMask & 8) != 0 ? 1.0F : durationBeats, (defaultsMask & 16) != 0 ? Judgment.Pending : judgment);
    }

    /**
     * Each set mask bit keeps the matching field of note: 1 id, 2 midi, 4 yPx, 8 durationBeats, 16
     * judgment. Example: mask 27 keeps everything but yPx, so the result is the same note at a new
     * position.
     */
    public static FallingNote copy$default(FallingNote note, int id, int midi, float yPx, float durationBeats, Judgment judgment, int mask, Object marker) {
        return note.copy(
                (mask & 1) != 0 ? note.id : id,
                (mask & 2) != 0 ? note.midi : midi,
                (mask & 4) != 0 ? note.yPx : yPx,
                (mask & 8) != 0 ? note.durationBeats : durationBeats,
                (mask & 16) != 0 ? note.judgment : judgment
        );
    }

    public final FallingNote copy(int id, int midi, float yPx, float durationBeats, Judgment judgment) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(judgment, "judgment");
        return new FallingNote(id, midi, yPx, durationBeats, judgment);
    }

    public final float getDurationBeats() {
        return this.durationBeats;
    }

    public final int getId() {
        return this.id;
    }

    public final Judgment getJudgment() {
        return this.judgment;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FallingNote)) return false;
        FallingNote that = (FallingNote) other;
        if (this.id != that.id) return false;
        if (this.midi != that.midi) return false;
        // Float.compare, unlike ==, treats NaN as equal to itself and 0.0 as different from -0.0,
        // which keeps equals consistent with Float.hashCode.
        if (Float.compare(this.yPx, that.yPx) != 0) return false;
        if (Float.compare(this.durationBeats, that.durationBeats) != 0) return false;
        return this.judgment == that.judgment;
    }

    public final int getMidi() {
        return this.midi;
    }

    public final float getYPx() {
        return this.yPx;
    }

    public int hashCode() {
        // Folds the five fields in declaration order with multiplier 31, using the same fields
        // equals compares.
        return (((((((Integer.hashCode(this.id) * 31) + Integer.hashCode(this.midi)) * 31) + Float.hashCode(this.yPx)) * 31) + Float.hashCode(this.durationBeats)) * 31) + this.judgment.hashCode();
    }

    public String toString() {
        return "FallingNote(id=" + this.id + ", midi=" + this.midi + ", yPx=" + this.yPx + ", durationBeats=" + this.durationBeats + ", judgment=" + this.judgment + ")";
    }
}
