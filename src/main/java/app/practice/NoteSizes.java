/*
 * Singleton of sizing helpers that turn a glyph height or a key width into font sizes, stroke
 * widths and heights. The $default methods replace glyphHeight with 0 when bit 0 of mask is set,
 * and the getters treat 0 or less as font size 99. getGlyphHeight measures through
 * NoteRenderer.measureNoteHeight and so shares its metrics cache.
 */
package app.practice;

import androidx.compose.ui.unit.Density;


import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class NoteSizes {
    public static final NoteSizes INSTANCE;

    private NoteSizes() {
    }

    static {
        INSTANCE = new NoteSizes();
    }

    public static float getStrokeWidth$default(NoteSizes noteSizes, float glyphHeight, int mask, Object marker) {
        return noteSizes.getStrokeWidth((mask & 1) != 0 ? 0.0f : glyphHeight);
    }

    public static float getGlyphHeight$default(NoteSizes noteSizes, float glyphHeight, int mask, Object marker) {
        return noteSizes.getGlyphHeight((mask & 1) != 0 ? 0.0f : glyphHeight);
    }

    public final float getDefaultStrokeWidth() {
        return getStrokeWidth$default(this, 0.0f, 1, null);
    }

    public final float getDefaultGlyphHeight() {
        return getGlyphHeight$default(this, 0.0f, 1, null);
    }

    public final float getStrokeWidth(float glyphHeight) {
        // Example: a non-positive height gives 99 × 0.18 = 17.82.
        return (glyphHeight > 0.0f ? getFontSize(glyphHeight) : 99.0f) * 0.18f;
    }

    public final float getGlyphHeight(float glyphHeight) {
        float fontSize = glyphHeight > 0.0f ? getFontSize(glyphHeight) : 99.0f;

        return NoteRenderer.measureNoteHeight(fontSize);
    }

    public final float getFontSize(float glyphHeight) {
        // The result lies in 88..110. Example: height 300 gives 39.27, inside the clamp, so the
        // result is 108.
        return (RangesKt.coerceIn((glyphHeight / 2.75f) * 0.36f, 32.0f, 40.0f) * 2.75f);
    }

    public final float getShadowOffset(float glyphHeight) {
        return (getFontSize(glyphHeight) * 0.22f);
    }

    public final float getLineHeight() {
        return getDefaultGlyphHeight() * 1.75f;
    }

    public final float getFontSizePx(float dimension, Density density) {
        Intrinsics.checkNotNullParameter(density, "density");
        // The clamp works in dp. Example: width 100 px at density 2.75 gives 13.09, raised to 32,
        // so the result is 88 px.
        return RangesKt.coerceIn((dimension / density.getDensity()) * 0.36f, 32.0f, 40.0f) * density.getDensity();
    }
}
