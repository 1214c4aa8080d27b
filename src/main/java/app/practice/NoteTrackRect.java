/*
 * Immutable horizontal span of one note track in pixels, given by a left edge and a width, plus
 * whether it belongs to a black key. The left edge has no getter; it is read only through
 * getCenterPx, equals, hashCode and toString.
 */
package app.practice;

public final class NoteTrackRect {
    private final float leftPx;
    private final float widthPx;
    private final boolean isBlackKey;

    public NoteTrackRect(float leftPx, float widthPx, boolean isBlackKey) {
        this.leftPx = leftPx;
        this.widthPx = widthPx;
        this.isBlackKey = isBlackKey;
    }

    public final float getCenterPx() {
        // Midpoint of the span: left 100 and width 24 give 112.
        return this.leftPx + (this.widthPx * 0.5F);
    }

    public final float getWidthPx() {
        return this.widthPx;
    }

    public final boolean isBlackKey() {
        return this.isBlackKey;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NoteTrackRect)) return false;
        NoteTrackRect that = (NoteTrackRect) other;
        if (Float.compare(this.leftPx, that.leftPx) != 0) return false;
        if (Float.compare(this.widthPx, that.widthPx) != 0) return false;
        return this.isBlackKey == that.isBlackKey;
    }

    public int hashCode() {
        return (((Float.hashCode(this.leftPx) * 31) + Float.hashCode(this.widthPx)) * 31) + Boolean.hashCode(this.isBlackKey);
    }

    public String toString() {
        return "NoteTrackRect(leftPx=" + this.leftPx + ", widthPx=" + this.widthPx + ", isBlackKey=" + this.isBlackKey + ")";
    }
}
