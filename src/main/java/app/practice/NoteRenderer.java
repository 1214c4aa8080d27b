/*
 * Draws note effects onto a Compose DrawScope. drawNoteBurst sends each burst to drawHighlight, to
 * drawSoftGlow or to its own halo-and-core circles. drawJudgment draws drawRings around a swaying
 * point and then a gradient-filled ♩ glyph, placed by glyph anchors. getNoteMetrics measures that
 * glyph with an Android Paint and keeps one GlyphAnchor per font size in the static metricsCache,
 * which both drawJudgment and measureNoteHeight read. The colour constants are set once in the
 * static initializer and are used in pairs as first and second gradient colours.
 */
package app.practice;

import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.drawscope.DrawScope;


import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;

import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.ui.graphics.AndroidCanvas_androidKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class NoteRenderer {
    /**
     * Colours are stored as the long values that ColorKt.Color returns. The methods use them in
     * pairs (blue dark/blue, orange light/yellow, green light/green, pink light/pink, red
     * light/red), with the first colour at the inner gradient stop and the second further out.
     */
    private static final long colorBlueDark;
    private static final long colorBlue;
    private static final long colorOrangeLight;
    private static final long colorYellow;
    private static final long colorGreenLight;
    private static final long colorGreen;
    /**
     * Keys are Float.floatToIntBits of a font size and values are GlyphAnchor instances.
     * getNoteMetrics adds one entry the first time each size is used.
     */
    private static final Map metricsCache;
    private static final long colorRed;
    private static final long colorRedLight;
    private static final long colorPink;
    private static final long colorPinkLight;

    static {
        metricsCache = new LinkedHashMap();
        colorBlueDark = ColorKt.Color(4278252286L);
        colorBlue = ColorKt.Color(4283411710L);
        colorOrangeLight = ColorKt.Color(4294903876L);
        colorYellow = ColorKt.Color(4294947225L);
        colorGreenLight = ColorKt.Color(4290624957L);
        colorGreen = ColorKt.Color(4285887861L);
        colorRed = ColorKt.Color(4294922834L);
        colorRedLight = ColorKt.Color(4294937216L);
        colorPink = ColorKt.Color(4294956367L);
        colorPinkLight = ColorKt.Color(4294965473L);
    }

    /**
     * Flag precedence: isGoldenBurst selects the highlight, otherwise isWrongBurst selects the soft
     * glow, and only when both are false is the burst drawn, coloured by isBlackKey.
     */
    public static final void drawNoteBurst(DrawScope drawScope, float x, float y, float progress, boolean isBlackKey, float radius, boolean isWrongBurst, boolean isGoldenBurst) {
        Intrinsics.checkNotNullParameter(drawScope, "<this>");
        if (isGoldenBurst) {
            drawHighlight(drawScope, x, y, progress, radius);
            return;
        }
        if (isWrongBurst) {
            drawSoftGlow(drawScope, x, y, progress, radius);
            return;
        }
        // The highlight and soft-glow cases have already returned here, so only the plain burst
        // reads isBlackKey.
        Pair<Long, Long> colors = isBlackKey ?
                TuplesKt.to(colorOrangeLight, colorYellow) :
                TuplesKt.to(colorBlueDark, colorBlue);
        long first = colors.component1();
        long second = colors.component2();
        // Clamping keeps every radius factor and alpha factor below within range, so a progress of
        // 1.3 draws the same as 1.
        float clamped = RangesKt.coerceIn(progress, 0.0f, 1.0f);
        // The core radius scales from 55% to 100% of radius, and the halo reaches 7 beyond it.
        // Example: radius 20 at progress 0.5 gives 20 × 0.775 = 15.5, halo 22.5.
        float coreRadius = radius * ((clamped * 0.45f) + 0.55f);
        float haloRadius = coreRadius + 7.0f;
        // The halo stops fade from white through the two key colours to transparent at haloRadius.
        // Every stop's factor is clamped times a constant, so at progress 0 the whole burst gets
        // zero factors.
        List haloColors = CollectionsKt.listOf(new Long[]{
                ComposeCalls.copy(ColorKt.Color(0xFFFFFFFFL), clamped * 0.90f),
                ComposeCalls.copy(first, clamped * 0.75f),
                ComposeCalls.copy(second, clamped * 0.3f),
                ColorKt.Color(0x00000000L)
        });
        long center = OffsetKt.Offset(x, y);
        // The halo is drawn first so that the smaller core circle paints over its centre.
        ComposeCalls.drawCircle(drawScope, ComposeCalls.radialGradient(haloColors, center, haloRadius), haloRadius, center);
        List<Long> coreColors = CollectionsKt.listOf(new Long[]{
                ComposeCalls.copy(first, clamped),
                ComposeCalls.copy(second, clamped * 0.85f)
        });
        ComposeCalls.drawCircle(drawScope, ComposeCalls.radialGradient(coreColors, center, coreRadius), coreRadius, center);
    }

    /**
     * centerX is not read: it is set here to x plus the sway.
     */
    public static final void drawJudgment(DrawScope drawScope, float x, float y, float keyWidthPx, float centerX, boolean isBlackKey, Judgment judgment, float elapsedSeconds, int noteId) {
        float strength;
        Pair<Long, Long> colors;
        Intrinsics.checkNotNullParameter(drawScope, "<this>");
        Intrinsics.checkNotNullParameter(judgment, "judgment");
        // The DrawScope serves as the Density, so the key width in pixels becomes a clamped font
        // size in pixels.
        float fontSizePx = NoteSizes.INSTANCE.getFontSizePx(keyWidthPx, drawScope);
        GlyphAnchor noteMetrics = getNoteMetrics(fontSizePx);
        // Strength is the opacity factor used by the rings, the glyph alpha and the glyph
        // gradient. The default branch throws for any value not listed.
        switch (judgment) {
            case Pending: strength = 1.0f;
                break;
            case Correct: strength = 0.8f;
                break;
            case Wrong: strength = 0.45f;
                break;
            default: throw new NoWhenBranchMatchedException();
        }

        switch (judgment) {
            // Wrong uses its own fixed pair and ignores isBlackKey. The other judgments share the
            // isBlackKey-based pair with the burst.
            case Wrong:
                colors = TuplesKt.to(colorGreenLight, colorGreen);
                break;
            default:
                colors = isBlackKey ?
                        TuplesKt.to(colorOrangeLight, colorYellow) :
                        TuplesKt.to(colorBlueDark, colorBlue);
                break;
        }

        long first = colors.component1();
        long second = colors.component2();
        // The pulse scale stays within 1 ± 0.04. The phase step of 0.71 per note id keeps
        // neighbouring notes from pulsing in step.
        float pulseScale = ((((float) Math.sin((2.4f * elapsedSeconds) + (0.71f * noteId))) * 0.04f) + 1.0f);
        // The sway amplitude is 4% of the font size, so a 100 px font sways by up to ±4 px. Its
        // rate of 1.6 and id step of 1.09 differ from the pulse's, so the two motions drift apart.
        centerX = x + ((float) Math.sin((1.6f * elapsedSeconds) + (noteId * 1.09f))) * fontSizePx * 0.04f;
        // The rings use the swayed centre and a base radius of 22% of the font size, with the glow
        // colour at 55% of strength.
        drawRings(drawScope, centerX, y, fontSizePx * 0.22f, ComposeCalls.copy(first, strength), ComposeCalls.copy(second, strength * 0.55f));
        // Baseline and left edge are chosen so the note head centre lands on (centerX, y).
        float baselineY = y - noteMetrics.getHeadCenterFromBaseline();
        float textX = centerX - noteMetrics.getHeadCenterFromLeft();
        // Save, scale and restore bracket only the glyph, so the pulse scales it about (centerX,
        // y) while the rings drawn earlier keep their size.
        AndroidCanvas_androidKt.getNativeCanvas(drawScope.getDrawContext().getCanvas()).save();
        AndroidCanvas_androidKt.getNativeCanvas(drawScope.getDrawContext().getCanvas()).scale(pulseScale, pulseScale, centerX, y);
        // A new Paint is built on each call. Its text size and typeface match those used in
        // getNoteMetrics, so the cached anchors fit the drawn glyph.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSizePx);
        paint.setTypeface(Typeface.DEFAULT);
        // Alpha is 255 × strength, truncated: Correct gives 204 and Wrong gives 114.
        paint.setAlpha(RangesKt.coerceIn((int) (255.0f * strength), 0, 255));
        // The gradient runs vertically from the glyph's top edge to 8% of the font size below the
        // head centre. The top offset is negative, because it lies above the baseline. CLAMP holds
        // the end colours beyond that span.
        paint.setShader(new LinearGradient(textX, baselineY + noteMetrics.getGlyphTopFromBaseline(), textX, (noteMetrics.getHeadCenterFromBaseline() + baselineY) + (fontSizePx * 0.08f), new int[]{ComposeCalls.toArgb(ComposeCalls.copy(first, strength)), ComposeCalls.toArgb(ComposeCalls.copy(second, strength))}, null, Shader.TileMode.CLAMP));
        AndroidCanvas_androidKt.getNativeCanvas(drawScope.getDrawContext().getCanvas()).drawText("♩", textX, baselineY, paint);
        AndroidCanvas_androidKt.getNativeCanvas(drawScope.getDrawContext().getCanvas()).restore();
    }

    /**
     * The radius scales from 50% to 105% of radius, with the outer glow 9 beyond it. Example:
     * radius 20 at progress 1 gives 21 and 30.
     */
    private static final void drawHighlight(DrawScope drawScope, float x, float y, float progress, float radius) {
        List<Long> colors;
        float clamped = RangesKt.coerceIn(progress, 0.0f, 1.0f);
        // The radius is overwritten with the scaled value, and the incoming radius is not read
        // again.
        radius *= (clamped * 0.55f) + 0.5f;
        colors = CollectionsKt.listOf(new Long[]{
                ComposeCalls.copy(ColorKt.Color(0xFFFFFFFFL), clamped * 0.95f),
                ComposeCalls.copy(colorPinkLight, clamped * 0.7f),
                ComposeCalls.copy(colorPink, clamped * 0.45f),
                ColorKt.Color(0x00000000L)
        });
        float outerRadius = radius + 9.0f;
        long center = OffsetKt.Offset(x, y);
        // The gradient glow is drawn first, then the solid pink disc of the scaled radius on top
        // at 92% of clamped.
        ComposeCalls.drawCircle(drawScope, ComposeCalls.radialGradient(colors, center, outerRadius), outerRadius, center);
        ComposeCalls.drawCircle(drawScope, ComposeCalls.copy(colorPink, clamped * 0.92f), radius, OffsetKt.Offset(x, y));
    }

    /**
     * Draws three faint concentric rings, then a radial glow from glowColor into color. Each
     * factor multiplies the alpha of the incoming colour, so colours already weakened by
     * drawJudgment's strength stay proportionally weak.
     */
    private static final void drawRings(DrawScope drawScope, float x, float y, float radius, long color, long glowColor) {
        // Outermost ring first, ring = 3..1: radius + 4.48 × ring, weights 0.18, 0.12 and 0.06 of
        // color's alpha.
        for (int ring = 3; ring > 0; ring--) {
            ComposeCalls.drawCircle(drawScope, ComposeCalls.copy(color, ComposeCalls.alpha(color) * 0.06f * ring), radius + ((ring * 14.0f) * 0.32f), OffsetKt.Offset(x, y));
        }
        List<Long> glowColors = CollectionsKt.listOf(new Long[]{
                ComposeCalls.copy(glowColor, ComposeCalls.alpha(glowColor) * 0.32f),
                ComposeCalls.copy(color, ComposeCalls.alpha(color) * 0.14f),
                ColorKt.Color(0x00000000L)
        });
        // The glow reaches 7.7 beyond the base radius, past the innermost ring (4.48) but inside
        // the second ring (8.96).
        float glowRadius = radius + 7.7000003f;
        long center = OffsetKt.Offset(x, y);
        ComposeCalls.drawCircle(drawScope, ComposeCalls.radialGradient(glowColors, center, glowRadius), glowRadius, OffsetKt.Offset(x, y));
    }

    /**
     * The radius scales from 40% to 90% of radius, with the outer glow 5 beyond it.
     */
    private static final void drawSoftGlow(DrawScope drawScope, float x, float y, float progress, float radius) {
        float clamped = RangesKt.coerceIn(progress, 0.0f, 1.0f);
        // Example: radius 20 at progress 1 gives 18, with the outer glow at 23.
        radius *= (clamped * 0.5f) + 0.4f;
        List<Long> colors = CollectionsKt.listOf(new Long[]{
                ComposeCalls.copy(colorRedLight, clamped * 0.55f),
                ComposeCalls.copy(colorRed, clamped * 0.35f),
                ColorKt.Color(0x00000000L)
        });
        float outerRadius = radius + 5.0f;

        long center = OffsetKt.Offset(x, y);
        ComposeCalls.drawCircle(drawScope, ComposeCalls.radialGradient(colors, center, outerRadius), outerRadius, OffsetKt.Offset(x, y));
        // The solid red disc is drawn after the gradient so it sits on top of it.
        ComposeCalls.drawCircle(drawScope, ComposeCalls.copy(colorRed, clamped * 0.75f), radius, OffsetKt.Offset(x, y));
    }

    /**
     * The glyph top offset is negative, so negating it and adding the head-centre offset gives the
     * span from the glyph's top edge down to the note head.
     */
    public static final float measureNoteHeight(float fontSize) {
        GlyphAnchor noteMetrics = getNoteMetrics(fontSize);
        return (-noteMetrics.getGlyphTopFromBaseline()) + noteMetrics.getHeadCenterFromBaseline();
    }

    /**
     * The key is the float's bit pattern, so equal sizes share an entry, while 0.0 and -0.0 get
     * separate entries.
     */
    private static final GlyphAnchor getNoteMetrics(float fontSize) {
        int sizeBits = Float.floatToIntBits(fontSize);
        Integer key = Integer.valueOf(sizeBits);
        Object metrics = metricsCache.get(key);
        if (metrics == null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(fontSize);
            paint.setTypeface(Typeface.DEFAULT);
            Rect rect = new Rect();
            // getTextBounds reports the bounds relative to the baseline origin, so rect.top is
            // negative for ink above the baseline.
            paint.getTextBounds("♩", 0, 1, rect);
            // The anchor holds a point 45% across the bounds from their left edge, a point 82%
            // down from their top, and the top itself.
            GlyphAnchor measured = new GlyphAnchor(rect.left + (rect.width() * 0.45f), rect.top + (rect.height() * 0.82f), rect.top);
            metricsCache.put(key, measured);
            metrics = measured;
        }
        return (GlyphAnchor) metrics;
    }
}
