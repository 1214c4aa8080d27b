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

/**
 * Stateless drawing helpers for note effects and the note glyph. All colours are fixed when the
 * class loads.
 */
public abstract class NoteRenderer {
    private static final long colorBlueDark;
    private static final long colorBlue;
    private static final long colorOrangeLight;
    private static final long colorYellow;
    private static final long colorGreenLight;
    private static final long colorGreen;
    /**
     * Glyph metrics keyed by the raw bits of the font size, so each distinct size is measured
     * once. Entries are never removed.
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
     * Flag precedence: z3 selects the highlight, otherwise z2 selects the soft glow, and only when
     * both are false is the burst drawn, coloured by z.
     */
    public static final void drawNoteBurst(DrawScope drawScope, float f, float f2, float f3, boolean z, float f4, boolean z2, boolean z3) {
        Intrinsics.checkNotNullParameter(drawScope, "<this>");
        if (z3) {
            drawHighlight(drawScope, f, f2, f3, f4);
            return;
        }
        if (z2) {
            drawSoftGlow(drawScope, f, f2, f3, f4);
            return;
        }
        Pair<Long, Long> tmpColors = z ?
                TuplesKt.to(colorOrangeLight, colorYellow) :
                TuplesKt.to(colorBlueDark, colorBlue);
        long first = tmpColors.component1();
        long second = tmpColors.component2();
        // Progress is clamped to 0..1. Values outside that range cannot grow radii or weights past
        // their limits.
        float safe = RangesKt.coerceIn(f3, 0.0f, 1.0f);
        // The core radius scales from 55% to 100% of f4, and the halo reaches 7 beyond it.
        // Example: f4 = 20 at progress 0.5 gives 20 × 0.775 = 15.5, halo 22.5.
        float safe2 = f4 * ((safe * 0.45f) + 0.55f);
        float f5 = safe2 + 7.0f;
        long getWhite = ColorKt.Color(0xFFFFFFFFL);
        // Stop weights scale with progress, so every stop but the last reaches 0 at progress 0.
        float tmpFade1 = safe * 0.90f;
        long copy1 = ComposeCalls.copy(getWhite, tmpFade1);

        float tmpFade2 = safe * 0.75f;
        long copy2 = ComposeCalls.copy(first, tmpFade2);

        float tmpFade3 = safe * 0.3f;
        long copy3 = ComposeCalls.copy(second, tmpFade3);
        List asList = CollectionsKt.listOf(new Long[]{
                copy1,
                copy2,
                copy3,
                ColorKt.Color(0x00000000L)
        });
        long pack = OffsetKt.Offset(f, f2);
        // The wide halo is drawn first so the core drawn next sits on top of it.
        ComposeCalls.drawCircle(drawScope, ComposeCalls.radialGradient(asList, pack, f5), f5, pack);
        List<Long> tmpList = CollectionsKt.listOf(new Long[]{
                ComposeCalls.copy(first, safe),
                ComposeCalls.copy(second, safe * 0.85f)
        });
        ComposeCalls.drawCircle(drawScope, ComposeCalls.radialGradient(tmpList, pack, safe2), safe2, pack);
    }

    /**
     * f3 is read for the font size before it is reassigned to the text baseline further down, so
     * keep that order.
     */
    public static final void drawJudgment(DrawScope drawScope, float f, float f2, float f3, float f4, boolean z, Judgment judgment, float f5, int i) {
        float sign;
        Pair<Long, Long> colors;
        Intrinsics.checkNotNullParameter(drawScope, "<this>");
        Intrinsics.checkNotNullParameter(judgment, "judgment");
        float fontSizePx = NoteSizes.INSTANCE.getFontSizePx(f3, drawScope);
        GlyphAnchor noteMetrics = getNoteMetrics(fontSizePx);
        // Glyph strength per judgment. Wrong, at 0.45, gives a paint alpha of 255 × 0.45 = 114.
        switch (judgment) {
            case Pending: sign = 1.0f;
                break;
            case Correct: sign = 0.8f;
                break;
            case Wrong: sign = 0.45f;
                break;
            default: throw new NoWhenBranchMatchedException();
        }

        switch (judgment) {
            // Wrong uses its own fixed pair and ignores z. The other judgments share the z-based
            // pair with the burst.
            case Wrong:
                colors = TuplesKt.to(colorGreenLight, colorGreen);
                break;
            default:
                colors = z ?
                        TuplesKt.to(colorOrangeLight, colorYellow) :
                        TuplesKt.to(colorBlueDark, colorBlue);
                break;
        }

        long intValue = colors.component1();
        long intValue2 = colors.component2();
        // The pulse scale stays within 1 ± 0.04. The phase step of 0.71 per index i keeps
        // neighbouring notes from pulsing in step.
        float sin = ((((float) Math.sin((2.4f * f5) + (0.71f * i))) * 0.04f) + 1.0f);
        // Horizontal sway of up to 4% of the font size on a different frequency. Rings, pivot and
        // text all use this shifted x.
        f4 = f + ((float) Math.sin((1.6f * f5) + (i * 1.09f))) * fontSizePx * 0.04f;
        // Rings are drawn before the canvas save, so the pulse scale does not apply to them.
        drawRings(drawScope, f4, f2, fontSizePx * 0.22f, ComposeCalls.copy(intValue, sign), ComposeCalls.copy(intValue2, sign * 0.55f));
        // Baseline and left edge are chosen so the note head centre lands on (f4, f2).
        f3 = f2 - noteMetrics.getHeadCenterFromBaseline();
        float textX = f4 - noteMetrics.getHeadCenterFromLeft();
        // Every save here needs the matching restore below. Otherwise the scale would leak into
        // later drawing on this canvas.
        AndroidCanvas_androidKt.getNativeCanvas(drawScope.getDrawContext().getCanvas()).save();
        AndroidCanvas_androidKt.getNativeCanvas(drawScope.getDrawContext().getCanvas()).scale(sin, sin, f4, f2);
        Paint asPaint = new Paint(1);
        asPaint.setTextSize(fontSizePx);
        asPaint.setTypeface(Typeface.DEFAULT);
        asPaint.setAlpha(RangesKt.coerceIn((int) (255.0f * sign), 0, 255));
        // The vertical gradient runs from the glyph top to just below the head centre (8% of font
        // size). Beyond those ends CLAMP repeats the edge colours.
        asPaint.setShader(new LinearGradient(textX, f3 + noteMetrics.getGlyphTopFromBaseline(), textX, (noteMetrics.getHeadCenterFromBaseline() + f3) + (fontSizePx * 0.08f), new int[]{ComposeCalls.toArgb(ComposeCalls.copy(intValue, sign)), ComposeCalls.toArgb(ComposeCalls.copy(intValue2, sign))}, null, Shader.TileMode.CLAMP));
        AndroidCanvas_androidKt.getNativeCanvas(drawScope.getDrawContext().getCanvas()).drawText("♩", textX, f3, asPaint);
        AndroidCanvas_androidKt.getNativeCanvas(drawScope.getDrawContext().getCanvas()).restore();
    }

    /**
     * The radius scales from 50% to 105% of f4, with the outer glow 9 beyond it. Example: f4 = 20
     * at progress 1 gives 21 and 30.
     */
    private static final void drawHighlight(DrawScope drawScope, float f, float f2, float f3, float f4) {
        List<Long> asList;
        float progressVal = RangesKt.coerceIn(f3, 0.0f, 1.0f);
        f4 *= (progressVal * 0.55f) + 0.5f;
        asList = CollectionsKt.listOf(new Long[]{
                ComposeCalls.copy(ColorKt.Color(0xFFFFFFFFL), progressVal * 0.95f),
                ComposeCalls.copy(colorPinkLight, progressVal * 0.7f),
                ComposeCalls.copy(colorPink, progressVal * 0.45f),
                ColorKt.Color(0x00000000L)
        });
        float outerRadius = f4 + 9.0f;
        long pack = OffsetKt.Offset(f, f2);
        ComposeCalls.drawCircle(drawScope, ComposeCalls.radialGradient(asList, pack, outerRadius), outerRadius, pack);
        ComposeCalls.drawCircle(drawScope, ComposeCalls.copy(colorPink, progressVal * 0.92f), f4, OffsetKt.Offset(f, f2));
    }

    private static final void drawRings(DrawScope drawScope, float f, float f2, float f3, long j, long j2) {
        // Outermost ring first, k = 3..1: radius f3 + 4.48k, weights 0.18, 0.12 and 0.06 of j's
        // value.
        for (int tmpRade = 3; tmpRade > 0; tmpRade--) {
            ComposeCalls.drawCircle(drawScope, ComposeCalls.copy(j, ComposeCalls.alpha(j) * 0.06f * tmpRade), f3 + ((tmpRade * 14.0f) * 0.32f), OffsetKt.Offset(f, f2));
        }
        List<Long> tmpList = CollectionsKt.listOf(new Long[]{
                ComposeCalls.copy(j2, ComposeCalls.alpha(j2) * 0.32f),
                ComposeCalls.copy(j, ComposeCalls.alpha(j) * 0.14f),
                ColorKt.Color(0x00000000L)
        });
        float tmpRade2 = f3 + 7.7000003f;
        long pack = OffsetKt.Offset(f, f2);
        ComposeCalls.drawCircle(drawScope, ComposeCalls.radialGradient(tmpList, pack, tmpRade2), tmpRade2, OffsetKt.Offset(f, f2));
    }

    /**
     * The radius scales from 40% to 90% of f4, with the outer glow 5 beyond it.
     */
    private static final void drawSoftGlow(DrawScope drawScope, float f, float f2, float f3, float f4) {
        float progressVal = RangesKt.coerceIn(f3, 0.0f, 1.0f);
        f4 *= (progressVal * 0.5f) + 0.4f;
        List<Long> asList = CollectionsKt.listOf(new Long[]{
                ComposeCalls.copy(colorRedLight, progressVal * 0.55f),
                ComposeCalls.copy(colorRed, progressVal * 0.35f),
                ColorKt.Color(0x00000000L)
        });
        float outerRadius = f4 + 5.0f;

        long l = OffsetKt.Offset(f, f2);
        ComposeCalls.drawCircle(drawScope, ComposeCalls.radialGradient(asList, l, outerRadius), outerRadius, OffsetKt.Offset(f, f2));
        ComposeCalls.drawCircle(drawScope, ComposeCalls.copy(colorRed, progressVal * 0.75f), f4, OffsetKt.Offset(f, f2));
    }

    /**
     * Distance from the glyph top down to the head centre. The glyph top sits above the baseline,
     * so it is negated.
     */
    public static final float measureNoteHeight(float f) {
        GlyphAnchor noteMetrics = getNoteMetrics(f);
        return (-noteMetrics.getGlyphTopFromBaseline()) + noteMetrics.getHeadCenterFromBaseline();
    }

    /**
     * Built on first request. The values are x at 45% of the bounds width and y at 82% of the
     * height from the top, plus the top itself. All are relative to the baseline origin.
     */
    private static final GlyphAnchor getNoteMetrics(float f) {
        int floatToIntBits = Float.floatToIntBits(f);
        Map map = metricsCache;
        Integer valueOf = Integer.valueOf(floatToIntBits);
        Object obj = map.get(valueOf);
        if (obj == null) {
            Paint asPaint = new Paint(1);
            asPaint.setTextSize(f);
            asPaint.setTypeface(Typeface.DEFAULT);
            Rect rect = new Rect();
            asPaint.getTextBounds("♩", 0, 1, rect);
            GlyphAnchor noteHeadCenterFromLeft = new GlyphAnchor(rect.left + (rect.width() * 0.45f), rect.top + (rect.height() * 0.82f), rect.top);
            map.put(valueOf, noteHeadCenterFromLeft);
            obj = noteHeadCenterFromLeft;
        }
        return (GlyphAnchor) obj;
    }
}
