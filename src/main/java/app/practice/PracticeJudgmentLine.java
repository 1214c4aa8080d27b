/*
 * Draws the horizontal judgment line as a Compose Box that fills the available width: a tinted
 * band of bottomHeightPx, a breathing glow and a gradient line, and on top an optional flash for a
 * correct or wrong result. drawJudgmentLine converts bottomHeightPx to dp with the current
 * density, drives one breathing alpha from an infinite transition, and stacks each layer as a
 * child Box aligned to the bottom center. When its change flags show no input changed and the
 * composer allows skipping, the body is skipped; either way it registers drawJudgmentLine$restart
 * so Compose can run it again.
 */
package app.practice;

import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.EasingKt;
import androidx.compose.animation.core.InfiniteRepeatableSpec;
import androidx.compose.animation.core.InfiniteTransition;
import androidx.compose.animation.core.InfiniteTransitionKt;
import androidx.compose.animation.core.RepeatMode;
import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.State;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Holds only static members; being abstract, it cannot be instantiated.
 */
public abstract class PracticeJudgmentLine {

    /**
     * Packed color values; breathEdgeColor tints the glow and the ends of the line,
     * breathCoreColor its middle, each scaled by the breathing alpha.
     */
    private static final long breathEdgeColor = ColorKt.Color(4_280_731_354L);
    private static final long breathCoreColor = ColorKt.Color(3_875_536_895L);
    /**
     * Background of the band; unlike the other colors it is drawn with its own alpha, not a
     * computed one.
     */
    private static final long lineColor = ColorKt.Color(587_158_098);
    /**
     * Middle stop of the Correct flash; correctGlowColor supplies its ends and the halo.
     */
    private static final long correctCoreColor = ColorKt.Color(4_278_248_959L);
    private static final long correctGlowColor = ColorKt.Color(4_294_956_367L);
    /**
     * The Wrong flash uses this one color for all three stops, at different alphas.
     */
    private static final long wrongGlowColor = ColorKt.Color(4_294_922_834L);

    // <editor-fold defaultstate="collapsed" desc="drawJudgmentLine">
    public static final void drawJudgmentLine(
            final FlashType flashType,
            final float flashAlpha,
            final float bottomHeightPx,
            Modifier modifier,
            Composer composer, final int $changed, final int $default) {
        // $dirty gathers one bit group per parameter (flashType 6, flashAlpha 48, bottomHeightPx
        // 384, modifier 3072); within each group the lower bit means unchanged and the upper bit
        // changed.
        int $dirty = $changed;
        Intrinsics.checkNotNullParameter(flashType, "flashType");
        // Opens the restart group that endRestartGroup closes after both the skipped and the full
        // path; the same key is used for the trace event.
        final Composer $composer = composer.startRestartGroup(-1993582755);
        // Compose change flags: parameters with defaults are marked as static, others are compared
        if (($default & 1) != 0) {
            $dirty = $changed | 6;
        } else if (($changed & 6) == 0) {
            // When the caller gave no flag for flashType, the composer compares it with the
            // previous value: 4 means changed, 2 means the same.
            $dirty = ($composer.changed(flashType) ? 4 : 2) | $changed;
        }
        if (($default & 2) != 0) {
            $dirty |= 48;
        } else if (($changed & 48) == 0) {
            $dirty |= $composer.changed(flashAlpha) ? 32 : 16;
        }
        if (($default & 4) != 0) {
            $dirty |= 384;
        } else if (($changed & 384) == 0) {
            $dirty |= $composer.changed(bottomHeightPx) ? 256 : 128;
        }
        // Bit 8 of $default marks modifier as omitted. It is replaced by Modifier.Companion only after the
        // skip test, so a skipped call leaves it as passed.
        int defaultModifier = $default & 8;
        if (defaultModifier != 0) {
            $dirty |= 3072;
        } else if (($changed & 3072) == 0) {
            $dirty |= $composer.changed(modifier) ? 2048 : 1024;
        }
        // 1171 selects bit 1 plus the lower bit of each group (1+2+16+128+1024); the test passes
        // only when every group reads unchanged or static and bit 1 is clear. Example: a changed
        // flashAlpha puts 32 in its group, the masked value becomes 1154, and the body runs.
        if (($dirty & 1171) == 1170 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (defaultModifier != 0) {
                modifier = Modifier.Companion;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1993582755, $dirty, -1, "com.example.pianoplay.ui.practice.PracticeJudgmentLine (PracticeJudgmentLine.kt:39)");
            }
            // Divides pixels by the density from LocalDensity: 96 px at density 2.0 gives 48 dp,
            // used for the band's height and its offset.
            final float bottomHeightDp = bottomHeightPx / $composer.consume(CompositionLocalsKt.getLocalDensity()).getDensity();
            // Remembered infinite transition animating the alpha linearly from 0.35 to 1.0 over
            // 1800 ms and back (Reverse), so one full breath takes 3600 ms; each new value read
            // during composition recomposes this scope.
            final State breathAlpha = InfiniteTransitionKt.animateFloat(
                    InfiniteTransitionKt.rememberInfiniteTransition("judgmentBreath", $composer, 6, 0),
                    0.35F,
                    1.0F,
                    ComposeCalls.repeatForever(AnimationSpecKt.tween(1800, 0, EasingKt.getLinearEasing()), RepeatMode.Reverse),
                    "breathAlpha",
                    $composer,
                    InfiniteTransition.$stable | 0x61b0 | (InfiniteRepeatableSpec.$stable << 9),
                    0
            );
            // No height is set here, so unless modifier sets one, the outer Box takes the height
            // of its tallest child.
            Modifier fillWidth = SizeKt.fillMaxWidth(modifier, 1.0F);
            // The four startReplaceableGroup calls and startReusableNode are matched by the four
            // endReplaceableGroup calls and the single endNode at the end, in reverse order. Keep
            // them paired when editing.
            $composer.startReplaceableGroup(733_328_855);
            Alignment.Companion companion = Alignment.Companion;
            // Top-start alignment with propagateMinConstraints false; every child below overrides
            // it with align(BottomCenter).
            MeasurePolicy measurePolicy = BoxKt.rememberBoxMeasurePolicy(companion.getTopStart(), false, $composer, 0);
            $composer.startReplaceableGroup(-1323940314);
            final int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash($composer, 0);
            CompositionLocalMap localMap = $composer.getCurrentCompositionLocalMap();
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 factory = nodeCompanion.getConstructor();
            Function3 materializer = LayoutKt.modifierMaterializerOf(fillWidth);
            // Fails at once if no applier is attached, since the node created next needs one.
            if ($composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            $composer.startReusableNode();
            // On first composition a new layout node is built from the factory; on later passes
            // the existing node is reused.
            if ($composer.getInserting()) {
                $composer.createNode(factory);
            } else {
                $composer.useNode();
            }
            Composer composerForUpdate = $composer;
            // Pushes the measure policy and then the resolved composition locals onto the node.
            ComposeCalls.set(composerForUpdate, measurePolicy, nodeCompanion.getSetMeasurePolicy());
            ComposeCalls.set(composerForUpdate, localMap, nodeCompanion.getSetResolvedCompositionLocals());
            Function2 setBlock = nodeCompanion.getSetCompositeKeyHash();
            // Writes the key hash only when inserting or when it differs from the remembered
            // value, so an unchanged hash costs no node update.
            if (composerForUpdate.getInserting() || !Intrinsics.areEqual(composerForUpdate.rememberedValue(), compositeKeyHash)) {
                composerForUpdate.updateRememberedValue(compositeKeyHash);
                composerForUpdate.apply(compositeKeyHash, setBlock);
            }
            // Applies the fillWidth modifier chain to the node.
            materializer.invoke(ComposeCalls.skippableUpdater($composer), $composer, 0);
            $composer.startReplaceableGroup(2_058_660_585);
            BoxScope boxScope = BoxScopeInstance.INSTANCE;
            // The band is full width and bottomHeightDp tall, aligned to the bottom center and
            // shifted by bottomHeightDp through ComposeCalls.offsetY, then painted with lineColor.
            Modifier.Companion modifierCompanion = Modifier.Companion;

            // Area below the judgment line
            BoxKt.Box(
                    ComposeCalls.background(
                            ComposeCalls.offsetY(
                                    boxScope.align(ComposeCalls.height(SizeKt.fillMaxWidth(modifierCompanion, 1.0F), bottomHeightDp), companion.getBottomCenter()),
                                    bottomHeightDp
                            ),
                            lineColor
                    ),
                    $composer,
                    0
            );

            // Breathing glow above the line
            Modifier glowModifier = boxScope.align(ComposeCalls.height(SizeKt.fillMaxWidth(modifierCompanion, 1.0F), 10F), companion.getBottomCenter());
            // The glow band is 10 dp tall and full width, aligned to the bottom center.
            Long[] glowColors = new Long[3];
            // Fully transparent color, also reused as the first stop of the flash halo.
            long transparent = ColorKt.Color(0x00000000L);
            glowColors[0] = transparent;
            long edgeColor = breathEdgeColor;
            // Three stops: transparent, then edgeColor at 0.08 and then 0.28 of
            // breathAlpha. At full breath the strongest glow stop is 0.28 alpha.
            glowColors[1] = ComposeCalls.copy(edgeColor, drawJudgmentLine$getBreathAlpha(breathAlpha) * 0.08F);
            glowColors[2] = ComposeCalls.copy(edgeColor, drawJudgmentLine$getBreathAlpha(breathAlpha) * 0.28F);
            BoxKt.Box(
                    BackgroundKt.background(
                            glowModifier,
                            ComposeCalls.verticalGradient(CollectionsKt.listOf(glowColors)),
                            RectangleShapeKt.getRectangleShape(),
                            1.0F
                    ),
                    $composer,
                    0
            );

            // The judgment line itself
            Modifier lineModifier = SizeKt.fillMaxWidth(modifierCompanion, 1.0F);
            // Line thickness in dp, shared with the flash line so the flash covers the breathing
            // line exactly.
            float lineHeight = 2;
            // The line's gradient puts edgeColor at 0.45 of the breathing alpha at both ends and
            // breathCoreColor at 0.92 in the middle; at the lowest breath, 0.35, the middle stop
            // is about 0.32.
            BoxKt.Box(
                    BackgroundKt.background(
                            boxScope.align(ComposeCalls.height(lineModifier, lineHeight), companion.getBottomCenter()),
                            ComposeCalls.horizontalGradient(
                                    CollectionsKt.listOf(new Long[]{
                                            ComposeCalls.copy(edgeColor, drawJudgmentLine$getBreathAlpha(breathAlpha) * 0.45F),
                                            ComposeCalls.copy(breathCoreColor, drawJudgmentLine$getBreathAlpha(breathAlpha) * 0.92F),
                                            ComposeCalls.copy(edgeColor, drawJudgmentLine$getBreathAlpha(breathAlpha) * 0.45F)
                                    })
                            ),
                            RectangleShapeKt.getRectangleShape(),
                            1.0F
                    ),
                    $composer,
                    0
            );

            // Group around the conditional flash, closed by the first endReplaceableGroup below,
            // so composing with or without a flash leaves later groups in place.
            $composer.startReplaceableGroup(362_243_974);
            // A flash is drawn only for a positive flashAlpha and a type other than None;
            // otherwise this group stays empty.
            if (flashAlpha > 0.0F && flashType != FlashType.None) {
                List flashColors;
                switch (flashType) {
                    case Correct: {
                        Long[] colors = new Long[3];
                        long glow = correctGlowColor;
                        // Correct uses correctGlowColor at 0.85 of flashAlpha at both ends and
                        // correctCoreColor at 0.75 in the middle; flashAlpha 0.5 gives 0.425,
                        // 0.375, 0.425.
                        float glowAlpha = flashAlpha * 0.85F;
                        colors[0] = ComposeCalls.copy(glow, glowAlpha);
                        colors[1] = ComposeCalls.copy(correctCoreColor, flashAlpha * 0.75F);
                        colors[2] = ComposeCalls.copy(glow, glowAlpha);
                        flashColors = CollectionsKt.listOf(colors);
                        break;
                    }
                    case Wrong: {
                        Long[] colors = new Long[3];
                        long glow = wrongGlowColor;
                        // Wrong uses wrongGlowColor at 0.9 of flashAlpha at both ends and 0.65 in
                        // the middle; flashAlpha 1 gives 0.9, 0.65, 0.9.
                        float glowAlpha = flashAlpha * 0.9F;
                        colors[0] = ComposeCalls.copy(glow, glowAlpha);
                        colors[1] = ComposeCalls.copy(glow, flashAlpha * 0.65F);
                        colors[2] = ComposeCalls.copy(glow, glowAlpha);
                        flashColors = CollectionsKt.listOf(colors);
                        break;
                    }
                    case None:
                        flashColors = CollectionsKt.emptyList();
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                // The 14-high halo reads flashColors entries 1 and 0 after transparent, so
                // the list must have at least two entries. Both Correct and Wrong build three.
                BoxKt.Box(
                        BackgroundKt.background(
                                boxScope.align(ComposeCalls.height(SizeKt.fillMaxWidth(modifierCompanion, 1.0F), 14F), companion.getBottomCenter()),
                                ComposeCalls.verticalGradient(CollectionsKt.listOf(new Long[]{transparent, (Long) flashColors.get(1), (Long) flashColors.get(0)})),
                                RectangleShapeKt.getRectangleShape(),
                                1.0F
                        ),
                        $composer,
                        0
                );
                // Flash line with the same 2 dp height and alignment as the breathing line;
                // composed later, it paints on top of it.
                BoxKt.Box(
                        BackgroundKt.background(
                                boxScope.align(ComposeCalls.height(SizeKt.fillMaxWidth(modifierCompanion, 1.0F), lineHeight), companion.getBottomCenter()),
                                ComposeCalls.horizontalGradient(flashColors),
                                RectangleShapeKt.getRectangleShape(),
                                1.0F
                        ),
                        $composer,
                        0
                );
            }
            $composer.endReplaceableGroup();
            $composer.endReplaceableGroup();
            $composer.endNode();
            $composer.endReplaceableGroup();
            $composer.endReplaceableGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // Non-null only when this scope can be recomposed; it then keeps a lambda that replays the
        // call with the same arguments.
        ScopeUpdateScope scope = $composer.endRestartGroup();
        if (scope != null) {
            // Final local for capture by the lambda; on the full path with an omitted modifier it
            // already holds Modifier.Companion.
            final Modifier finalModifier = modifier;
            scope.updateScope((nextComposer, force) -> drawJudgmentLine$restart(flashType, flashAlpha, bottomHeightPx, finalModifier, $changed, $default, (Composer) nextComposer, (Integer) force));
        }
    }
    // </editor-fold>

    private static final float drawJudgmentLine$getBreathAlpha(State state) {
        // Unboxes the animated Float from the State.
        return ((Number) state.getValue()).floatValue();
    }

    private static final Unit drawJudgmentLine$restart(FlashType flashType, float flashAlpha, float bottomHeightPx, Modifier modifier, int $changed, int $default, Composer nextComposer, int force) {
        // ORs in bit 1, which the 1171 mask of the skip test includes, and passes $default
        // unchanged so an omitted modifier is again replaced with Modifier.Companion.
        drawJudgmentLine(flashType, flashAlpha, bottomHeightPx, modifier, nextComposer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
        return Unit.INSTANCE;
    }

}
