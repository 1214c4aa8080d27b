/*
 * Package-private immutable triple of float offsets: a head center measured from the left, a head
 * center measured from the baseline, and a glyph top measured from the baseline. It only stores
 * and returns these values; no unit, range or sign is checked here. equals and hashCode cover all
 * three through Float.compare and Float.hashCode, so two anchors with the same offsets compare
 * equal and hash alike.
 */
package app.practice;

final class GlyphAnchor {
    private final float headCenterFromLeft;
    private final float headCenterFromBaseline;
    private final float glyphTopFromBaseline;

    public GlyphAnchor(float headCenterFromLeft, float headCenterFromBaseline, float glyphTopFromBaseline) {
        this.headCenterFromLeft = headCenterFromLeft;
        this.headCenterFromBaseline = headCenterFromBaseline;
        this.glyphTopFromBaseline = glyphTopFromBaseline;
    }

    public final float getGlyphTopFromBaseline() {
        return this.glyphTopFromBaseline;
    }

    public final float getHeadCenterFromBaseline() {
        return this.headCenterFromBaseline;
    }

    public final float getHeadCenterFromLeft() {
        return this.headCenterFromLeft;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof GlyphAnchor)) return false;
        GlyphAnchor that = (GlyphAnchor) other;
        if (Float.compare(this.headCenterFromLeft, that.headCenterFromLeft) != 0) return false;
        if (Float.compare(this.headCenterFromBaseline, that.headCenterFromBaseline) != 0) return false;
        return Float.compare(this.glyphTopFromBaseline, that.glyphTopFromBaseline) == 0;
    }

    public int hashCode() {
        // Combines the three offsets in declaration order with multiplier 31.
        return (((Float.hashCode(this.headCenterFromLeft) * 31) + Float.hashCode(this.headCenterFromBaseline)) * 31) + Float.hashCode(this.glyphTopFromBaseline);
    }

    public String toString() {
        return "GlyphAnchor(headCenterFromLeft=" + this.headCenterFromLeft + ", headCenterFromBaseline=" + this.headCenterFromBaseline + ", glyphTopFromBaseline=" + this.glyphTopFromBaseline + ")";
    }
}
