package app.practice;

import D0.h_2;

import F.I0_2;
import F.K0_2;
import F.f1_2;
import F.k1_2;
import F.o_2;
import F.w_2;
import F.y0_2;

import X.e0_2;
import X.o0_2;
import X.q0_2;

import androidx.compose.foundation.layout.f_2;
import androidx.compose.ui.platform.l0_2;

import b2.v_2;

import java.util.List;

import q.D_2;
import q.F_2;
import q.L_2;

/**
 * Draws the judgment band, a breathing glow, the line itself and an optional Correct or Wrong
 * flash. The base colors are fixed for the file.
 */
public abstract class PracticeJudgmentLine {

    /**
     * Every layer below scales these colors' alpha by an animated or flash factor, except
     * lineColor, which fills the band as-is.
     */
    private static final long breathEdgeColor = q0_2.d(4_280_731_354L);
    private static final long breathCoreColor = q0_2.d(3_875_536_895L);
    private static final long lineColor = q0_2.b(587_158_098);
    private static final long correctCoreColor = q0_2.d(4_278_248_959L);
    private static final long correctGlowColor = q0_2.d(4_294_956_367L);
    private static final long wrongGlowColor = q0_2.d(4_294_922_834L);

    // <editor-fold defaultstate="collapsed" desc="drawJudgmentLine">
    public static final void drawJudgmentLine(
            final FlashType flashType,
            final float flashAlpha,
            final float bottomHeightPx,
            R.g_2 modifier,
            F.l_2 composer, final int $changed, final int $default) {
        // $dirty gains two bits per parameter: 4/2 for flashType, 32/16 for flashAlpha, 256/128
        // for bottomHeightPx and 2048/1024 for modifier.
        int $dirty = $changed;
        o2.m_2.e(flashType, "flashType");
        final F.l_2 $composer = composer.o(-1993582755);
        // Compose change flags: parameters with defaults are marked as static, others are compared
        if (($default & 1) != 0) {
            $dirty = $changed | 6;
        } else if (($changed & 6) == 0) {
            $dirty = ($composer.O(flashType) ? 4 : 2) | $changed;
        }
        if (($default & 2) != 0) {
            $dirty |= 48;
        } else if (($changed & 48) == 0) {
            $dirty |= $composer.g(flashAlpha) ? 32 : 16;
        }
        if (($default & 4) != 0) {
            $dirty |= 384;
        } else if (($changed & 384) == 0) {
            $dirty |= $composer.g(bottomHeightPx) ? 256 : 128;
        }
        // Bit 8 of $default marks modifier as omitted. It is replaced by R.g_2.a_5 only after the
        // skip test, so a skipped call leaves it as passed.
        int defaultModifier = $default & 8;
        if (defaultModifier != 0) {
            $dirty |= 3072;
        } else if (($changed & 3072) == 0) {
            $dirty |= $composer.O(modifier) ? 2048 : 1024;
        }
        // 1171 keeps bit 1 plus the low flag of each pair. 1170 is reached only when every pair
        // has its low flag (2, 16, 128, 1024) and bit 1 is clear, and only then may the body be
        // skipped.
        if (($dirty & 1171) == 1170 && $composer.r()) {
            $composer.z();
        } else {
            if (defaultModifier != 0) {
                modifier = R.g_2.a_5;
            }
            if (o_2.G()) {
                o_2.S(-1993582755, $dirty, -1, "com.example.pianoplay.ui.practice.PracticeJudgmentLine (PracticeJudgmentLine.kt:39)");
            }
            final float bottomHeightDp = ((D0.d_2) $composer.p(l0_2.c())).a0(bottomHeightPx);
            // breathAlpha moves between 0.35 and 1.0, and every breathing color multiplies it. For
            // example, the line core's alpha ranges from 0.92 × 0.35 ≈ 0.32 up to 0.92.
            final f1_2 breathAlpha = F_2.a(
                    F_2.c("judgmentBreath", $composer, 6, 0),
                    0.35F,
                    1.0F,
                    q.i_2.d(q.i_2.f(1800, 0, q.y_2.d(), 2, null), L_2.Reverse, 0L, 4, null),
                    "breathAlpha",
                    $composer,
                    q.E_2.f | 0x61b0 | (D_2.d << 9),
                    0
            );
            R.g_2 fillWidth = androidx.compose.foundation.layout.k_2.g(modifier, 0.0F, 1, null);
            // The four e(...) calls and q() are matched by the four K() calls and the single L()
            // at the end, in reverse order. Keep them paired when editing.
            $composer.e(733_328_855);
            R.b_2.a_2 companion = R.b_2.a;
            j0.u_2 measurePolicy = androidx.compose.foundation.layout.b_2.g(companion.i(), false, $composer, 0);
            $composer.e(-1323940314);
            final int compositeKeyHash = F.i_2.a($composer, 0);
            w_2 localMap = $composer.C();
            l0.g_2.a_2 nodeCompanion = l0.g_2.H;
            n2.a_2 factory = nodeCompanion.a();
            n2.q_2 materializer = j0.o_2.a(fillWidth);
            if ($composer.t() == null) {
                F.i_2.b();
            }
            $composer.q();
            if ($composer.l()) {
                $composer.H(factory);
            } else {
                $composer.E();
            }
            F.l_2 composerForUpdate = k1_2.a($composer);
            k1_2.b(composerForUpdate, measurePolicy, nodeCompanion.c());
            k1_2.b(composerForUpdate, localMap, nodeCompanion.e());
            n2.p_2 setBlock = nodeCompanion.b();
            // The key hash is written only for a new node or when the stored value differs from
            // compositeKeyHash, so an unchanged node skips the update.
            if (composerForUpdate.l() || !o2.m_2.a(composerForUpdate.f(), compositeKeyHash)) {
                composerForUpdate.F(compositeKeyHash);
                composerForUpdate.y(compositeKeyHash, setBlock);
            }
            materializer.f(K0_2.a(K0_2.b($composer)), $composer, 0);
            $composer.e(2_058_660_585);
            u.b_2 boxScope = androidx.compose.foundation.layout.d_2.a;
            R.g_2.a_2 modifierCompanion = R.g_2.a_5;

            // Area below the judgment line
            androidx.compose.foundation.layout.b_2.a(
                    androidx.compose.foundation.c_2.d(
                            f_2.b(
                                    boxScope.a(androidx.compose.foundation.layout.k_2.h(androidx.compose.foundation.layout.k_2.g(modifierCompanion, 0.0F, 1, null), bottomHeightDp), companion.a()),
                                    0.0F,
                                    bottomHeightDp,
                                    1,
                                    null
                            ),
                            lineColor,
                            null,
                            2,
                            null
                    ),
                    $composer,
                    0
            );

            // Breathing glow above the line
            R.g_2 glowModifier = boxScope.a(androidx.compose.foundation.layout.k_2.h(androidx.compose.foundation.layout.k_2.g(modifierCompanion, 0.0F, 1, null), h_2.f(10)), companion.a());
            e0_2.a_2 brushCompanion = e0_2.b;
            o0_2[] glowColors = new o0_2[3];
            o0_2.a_2 colorCompanion = o0_2.b;
            glowColors[0] = o0_2.h(colorCompanion.e());
            long edgeColor = breathEdgeColor;
            // Three stops: colorCompanion.e(), then edgeColor at 0.08 and then 0.28 of
            // breathAlpha. At full breath the strongest glow stop is 0.28 alpha.
            glowColors[1] = o0_2.h(o0_2.l(edgeColor, drawJudgmentLine$getBreathAlpha(breathAlpha) * 0.08F, 0.0F, 0.0F, 0.0F, 14, null));
            glowColors[2] = o0_2.h(o0_2.l(edgeColor, drawJudgmentLine$getBreathAlpha(breathAlpha) * 0.28F, 0.0F, 0.0F, 0.0F, 14, null));
            androidx.compose.foundation.layout.b_2.a(
                    androidx.compose.foundation.c_2.b(
                            glowModifier,
                            e0_2.a_2.g(brushCompanion, c2.q_2.l(glowColors), 0.0F, 0.0F, 0, 14, null),
                            null,
                            0.0F,
                            6,
                            null
                    ),
                    $composer,
                    0
            );

            // The judgment line itself
            R.g_2 lineModifier = androidx.compose.foundation.layout.k_2.g(modifierCompanion, 0.0F, 1, null);
            // The base line and the flash line share this height, so the flash covers exactly the
            // same strip.
            float lineHeight = 2;
            // Edge stops at 0.45 and a core stop at 0.92 of breathAlpha. The stops are symmetric,
            // so the middle of the line is the most opaque.
            androidx.compose.foundation.layout.b_2.a(
                    androidx.compose.foundation.c_2.b(
                            boxScope.a(androidx.compose.foundation.layout.k_2.h(lineModifier, h_2.f(lineHeight)), companion.a()),
                            e0_2.a_2.b(
                                    brushCompanion,
                                    c2.q_2.l(new o0_2[]{
                                            o0_2.h(o0_2.l(edgeColor, drawJudgmentLine$getBreathAlpha(breathAlpha) * 0.45F, 0.0F, 0.0F, 0.0F, 14, null)),
                                            o0_2.h(o0_2.l(breathCoreColor, drawJudgmentLine$getBreathAlpha(breathAlpha) * 0.92F, 0.0F, 0.0F, 0.0F, 14, null)),
                                            o0_2.h(o0_2.l(edgeColor, drawJudgmentLine$getBreathAlpha(breathAlpha) * 0.45F, 0.0F, 0.0F, 0.0F, 14, null))
                                    }),
                                    0.0F,
                                    0.0F,
                                    0,
                                    14,
                                    null
                            ),
                            null,
                            0.0F,
                            6,
                            null
                    ),
                    $composer,
                    0
            );

            $composer.e(362_243_974);
            // Flash layers are added only for a positive flashAlpha with a Correct or Wrong type.
            if (flashAlpha > 0.0F && flashType != FlashType.None) {
                List flashColors;
                // Each list is glow, core, glow. Correct scales flashAlpha by 0.85 and 0.75, Wrong
                // by 0.9 and 0.65, so at flashAlpha 1.0 a Wrong flash has glow 0.9 and core 0.65.
                switch (flashType) {
                    case Correct: {
                        o0_2[] colors = new o0_2[3];
                        long glow = correctGlowColor;
                        float glowAlpha = flashAlpha * 0.85F;
                        colors[0] = o0_2.h(o0_2.l(glow, glowAlpha, 0.0F, 0.0F, 0.0F, 14, null));
                        colors[1] = o0_2.h(o0_2.l(correctCoreColor, flashAlpha * 0.75F, 0.0F, 0.0F, 0.0F, 14, null));
                        colors[2] = o0_2.h(o0_2.l(glow, glowAlpha, 0.0F, 0.0F, 0.0F, 14, null));
                        flashColors = c2.q_2.l(colors);
                        break;
                    }
                    case Wrong: {
                        o0_2[] colors = new o0_2[3];
                        long glow = wrongGlowColor;
                        float glowAlpha = flashAlpha * 0.9F;
                        colors[0] = o0_2.h(o0_2.l(glow, glowAlpha, 0.0F, 0.0F, 0.0F, 14, null));
                        colors[1] = o0_2.h(o0_2.l(glow, flashAlpha * 0.65F, 0.0F, 0.0F, 0.0F, 14, null));
                        colors[2] = o0_2.h(o0_2.l(glow, glowAlpha, 0.0F, 0.0F, 0.0F, 14, null));
                        flashColors = c2.q_2.l(colors);
                        break;
                    }
                    case None:
                        flashColors = c2.q_2.j();
                        break;
                    default:
                        throw new b2.j_2();
                }
                // The 14-high halo reads flashColors entries 1 and 0 after colorCompanion.e(), so
                // the list must have at least two entries. Both Correct and Wrong build three.
                androidx.compose.foundation.layout.b_2.a(
                        androidx.compose.foundation.c_2.b(
                                boxScope.a(androidx.compose.foundation.layout.k_2.h(androidx.compose.foundation.layout.k_2.g(modifierCompanion, 0.0F, 1, null), h_2.f(14)), companion.a()),
                                e0_2.a_2.g(brushCompanion, c2.q_2.l(new o0_2[]{o0_2.h(colorCompanion.e()), (o0_2) flashColors.get(1), (o0_2) flashColors.get(0)}), 0.0F, 0.0F, 0, 14, null),
                                null,
                                0.0F,
                                6,
                                null
                        ),
                        $composer,
                        0
                );
                // The flash line uses the full flashColors list at the same lineHeight as the base
                // line.
                androidx.compose.foundation.layout.b_2.a(
                        androidx.compose.foundation.c_2.b(
                                boxScope.a(androidx.compose.foundation.layout.k_2.h(androidx.compose.foundation.layout.k_2.g(modifierCompanion, 0.0F, 1, null), h_2.f(lineHeight)), companion.a()),
                                e0_2.a_2.b(brushCompanion, flashColors, 0.0F, 0.0F, 0, 14, null),
                                null,
                                0.0F,
                                6,
                                null
                        ),
                        $composer,
                        0
                );
            }
            $composer.K();
            $composer.K();
            $composer.L();
            $composer.K();
            $composer.K();
            if (o_2.G()) {
                o_2.R();
            }
        }
        // The registered restart calls drawJudgmentLine again with the same flashType, flashAlpha,
        // bottomHeightPx and $default, and with the modifier as resolved here.
        I0_2 scope = $composer.v();
        if (scope != null) {
            final R.g_2 finalModifier = modifier;
            scope.a((nextComposer, force) -> drawJudgmentLine$restart(flashType, flashAlpha, bottomHeightPx, finalModifier, $changed, $default, (F.l_2) nextComposer, (Integer) force));
        }
    }
    // </editor-fold>

    private static final float drawJudgmentLine$getBreathAlpha(f1_2 state) {
        return ((Number) state.getValue()).floatValue();
    }

    private static final v_2 drawJudgmentLine$restart(FlashType flashType, float flashAlpha, float bottomHeightPx, R.g_2 modifier, int $changed, int $default, F.l_2 nextComposer, int force) {
        // $default is passed unchanged, so a parameter omitted on the first call is still resolved
        // to its default on restart.
        drawJudgmentLine(flashType, flashAlpha, bottomHeightPx, modifier, nextComposer, y0_2.a($changed | 1), $default);
        return v_2.a;
    }

}
