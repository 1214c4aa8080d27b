/*
 * Shows a practice result dialog through the Compose runtime. showPracticeResultDialog computes an
 * accuracy percentage and passes ComposeCalls.alertDialog five parts: a remembered no-op dismiss
 * action, a retry button, an exit button, a title from ResultDialogComposables, and a centred
 * column of four label–value lines. Each line goes through showResultLine to drawResultLine, which
 * renders "label：value" followed by a spacer. Both composables follow one pattern: open a restart
 * group, build a dirty mask from which arguments changed, skip the body when nothing changed, and
 * register a lambda that reruns them with the force bit set.
 */
package app.practice;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public abstract class PracticeResultDialogKt {
    /**
     * Bit 0 of changed forces recomposition. Each parameter then takes a 3-bit slot, where 4 means
     * changed and 2 means unchanged. A slot already set by the caller is not rechecked.
     */
    public static final void showPracticeResultDialog(int correctCount, int wrongCount, int totalCount, int maxCombo, Function0 onRetry, Function0 onExit, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(onRetry, "onRetry");
        Intrinsics.checkNotNullParameter(onExit, "onExit");
        // The group key stays fixed for this call site, so the runtime can match stored state to
        // it across recompositions.
        Composer startRestartGroup = composer.startRestartGroup(1038399956);
        int dirty = changed;
        if ((changed & 6) == 0) {
            dirty = (startRestartGroup.changed(correctCount) ? 4 : 2) | changed;
        }
        if ((changed & 48) == 0) {
            dirty |= startRestartGroup.changed(wrongCount) ? 32 : 16;
        }
        if ((dirty & 384) == 0) {
            dirty |= startRestartGroup.changed(totalCount) ? 256 : 128;
        }
        if ((dirty & 3072) == 0) {
            dirty |= startRestartGroup.changed(maxCombo) ? 2048 : 1024;
        }
        if ((dirty & 24576) == 0) {
            // Function arguments are compared by instance, so a new lambda object from the caller
            // counts as changed even if it behaves the same.
            dirty |= startRestartGroup.changedInstance(onRetry) ? 16384 : 8192;
        }
        if ((196608 & dirty) == 0) {
            dirty |= startRestartGroup.changedInstance(onExit) ? 131072 : 65536;
        }
        // Mask 74899 keeps bit 0 and the unchanged bit of every slot. Only when all six arguments
        // are unchanged does dirty give 2|16|128|1024|8192|65536 = 74898, and the body is skipped
        // only then, and only if the composer allows skipping.
        if ((dirty & 74899) == 74898 && startRestartGroup.getSkipping()) {
            startRestartGroup.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1038399956, dirty, -1, "com.example.pianoplay.ui.practice.PracticeResultDialog (PracticeResultDialog.kt:23)");
            }
            startRestartGroup.startReplaceableGroup(-555029783);
            Object remembered = startRestartGroup.rememberedValue();
            // The slot is empty only on first composition, so the no-op is stored once. Later
            // passes reuse that same instance, so the dismiss action never appears changed.
            if (remembered == Composer.Companion.getEmpty()) {
                remembered = (Function0<Unit>) () -> doNothing();
                startRestartGroup.updateRememberedValue(remembered);
            }
            Function0<Unit> onDismiss = (Function0<Unit>) remembered;
            startRestartGroup.endReplaceableGroup();
            // Keyed composable lambdas keep their identity across recompositions, and the true
            // flag lets the runtime track them and recompose them on their own.
            ComposableLambda confirmButton = ComposableLambdaKt.composableLambda(startRestartGroup, 1519417996, true, new Function2() {
                public final void invoke(Composer contentComposer, int changed) {
                    // Bit 0 clear and bit 1 set mean nothing is forced and nothing changed, so the
                    // button content is skipped when the composer allows it.
                    if ((changed & 3) == 2 && contentComposer.getSkipping()) {
                        contentComposer.skipToGroupEnd();
                        return;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1519417996, changed, -1, "com.example.pianoplay.ui.practice.PracticeResultDialog.<anonymous> (PracticeResultDialog.kt:45)");
                    }
                    ButtonKt.TextButton(onRetry, null, false, null, null, null, null, null, null, ResultDialogComposables.INSTANCE.getReplayButtonContent(), contentComposer, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                // Untyped entry point used by the runtime: it unboxes the flags, calls the typed
                // invoke and returns Unit.
                @Override
                public Object invoke(Object composer, Object changed) {
                    invoke((Composer) composer, ((Number) changed).intValue());
                    return Unit.INSTANCE;
                }
            });
            ComposableLambda dismissButton = ComposableLambdaKt.composableLambda(startRestartGroup, -881215414, true, new Function2() {
                public final void invoke(Composer contentComposer, int changed) {
                    if ((changed & 3) == 2 && contentComposer.getSkipping()) {
                        contentComposer.skipToGroupEnd();
                        return;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-881215414, changed, -1, "com.example.pianoplay.ui.practice.PracticeResultDialog.<anonymous> (PracticeResultDialog.kt:50)");
                    }
                    ButtonKt.TextButton(onExit, null, false, null, null, null, null, null, null, ResultDialogComposables.INSTANCE.getBackButtonContent(), contentComposer, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                @Override
                public Object invoke(Object composer, Object changed) {
                    invoke((Composer) composer, ((Number) changed).intValue());
                    return Unit.INSTANCE;
                }
            });
            Function2 title = ResultDialogComposables.INSTANCE.getTitleContent();
            // A zero total gives 0.0 instead of a division by zero. Example: 45 correct of 60
            // gives 75.0. The text lambda captures this value.
            float accuracy = totalCount > 0 ? correctCount * 100.0f / totalCount : 0.0f;
            ComposableLambda text = ComposableLambdaKt.composableLambda(startRestartGroup, 1960285415, true, new Function2() {
                public final void invoke(Composer contentComposer, int changed) {
                    if ((changed & 3) == 2 && contentComposer.getSkipping()) {
                        contentComposer.skipToGroupEnd();
                        return;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1960285415, changed, -1, "com.example.pianoplay.ui.practice.PracticeResultDialog.<anonymous> (PracticeResultDialog.kt:37)");
                    }
                    // Builds a Column directly through the composer: a replaceable group, then a
                    // layout node with a top-arranged, horizontally centred measure policy. The
                    // groups are closed in reverse order further down.
                    contentComposer.startReplaceableGroup(-483455358);
                    Modifier.Companion companion = Modifier.Companion;
                    MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getCenterHorizontally(), contentComposer, 0);
                    contentComposer.startReplaceableGroup(-1323940314);
                    int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(contentComposer, 0);
                    CompositionLocalMap localMap = contentComposer.getCurrentCompositionLocalMap();
                    ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
                    Function0<ComposeUiNode> factory = nodeCompanion.getConstructor();
                    Function3 materializer = LayoutKt.modifierMaterializerOf(companion);
                    if (contentComposer.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    contentComposer.startReusableNode();
                    // A node is created only while inserting; otherwise the node already at this
                    // position is reused.
                    if (contentComposer.getInserting()) {
                        contentComposer.createNode(factory);
                    } else {
                        contentComposer.useNode();
                    }
                    ComposeCalls.set(contentComposer, columnMeasurePolicy, nodeCompanion.getSetMeasurePolicy());
                    ComposeCalls.set(contentComposer, localMap, nodeCompanion.getSetResolvedCompositionLocals());
                    Function2 setCompositeKeyHash = nodeCompanion.getSetCompositeKeyHash();
                    // The composite key hash is pushed to the node only on insert or when it
                    // differs from the remembered hash.
                    if (contentComposer.getInserting() || !Intrinsics.areEqual(contentComposer.rememberedValue(), Integer.valueOf(compositeKeyHash))) {
                        contentComposer.updateRememberedValue(Integer.valueOf(compositeKeyHash));
                        contentComposer.apply(Integer.valueOf(compositeKeyHash), setCompositeKeyHash);
                    }
                    materializer.invoke(ComposeCalls.skippableUpdater(contentComposer), contentComposer, 0);
                    contentComposer.startReplaceableGroup(2058660585);
                    ColumnScope columnScope = ColumnScopeInstance.INSTANCE;
                    // Formats to one decimal place using the default locale, so the decimal
                    // separator follows the device locale. The percent sign is appended
                    // afterwards.
                    String accuracyText = String.format("%.1f", Arrays.copyOf(new Object[]{Float.valueOf(accuracy)}, 1));
                    Intrinsics.checkNotNullExpressionValue(accuracyText, "format(...)");
                    // Flags 6 fill the label slot, so drawResultLine skips comparing the label and
                    // compares only the value.
                    showResultLine("准确率", accuracyText + "%", contentComposer, 6);
                    showResultLine("最高连击", String.valueOf(maxCombo), contentComposer, 6);
                    // The correct count and the wrong count are each shown over the same total.
                    showResultLine("正确音符", correctCount + " / " + totalCount, contentComposer, 6);
                    showResultLine("失误音符", wrongCount + " / " + totalCount, contentComposer, 6);
                    contentComposer.endReplaceableGroup();
                    contentComposer.endNode();
                    contentComposer.endReplaceableGroup();
                    contentComposer.endReplaceableGroup();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                @Override
                public Object invoke(Object composer, Object changed) {
                    invoke((Composer) composer, ((Number) changed).intValue());
                    return Unit.INSTANCE;
                }
            });
            // The parts are passed by position: dismiss action, confirm button, dismiss button,
            // title, then body.
            ComposeCalls.alertDialog(onDismiss, (Function2) confirmButton, (Function2) dismissButton, title, (Function2) text, startRestartGroup, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // A null scope means nothing read here can trigger a rerun, so no restart lambda is
        // registered.
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            // The lambda captures the original changed flags, not dirty, so a rerun recomputes the
            // argument comparisons.
            endRestartGroup.updateScope((nextComposer, force) -> showPracticeResultDialogScoped(correctCount, wrongCount, totalCount, maxCombo, onRetry, onExit, changed, nextComposer, force));
        }
    }

    private static final Unit doNothing() {
        return Unit.INSTANCE;
    }

    private static final Unit showPracticeResultDialogScoped(int correctCount, int wrongCount, int totalCount, int maxCombo, Function0<Unit> onRetry, Function0<Unit> onExit, int changed, Composer composer, int force) {
        // Bit 0 is set so that the rerun is forced, and updateChangedFlags adjusts the caller's
        // slot bits before they are reused.
        showPracticeResultDialog(correctCount, wrongCount, totalCount, maxCombo, onRetry, onExit, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    private static final void drawResultLine(String label, String value, Composer composer, int changed) {
        int dirty = changed;
        Composer startRestartGroup = composer.startRestartGroup(-1046307737);
        if ((changed & 6) == 0) {
            dirty = (startRestartGroup.changed(label) ? 4 : 2) | changed;
        }
        if ((changed & 48) == 0) {
            dirty |= startRestartGroup.changed(value) ? 32 : 16;
        }
        // Mask 19 keeps bit 0 and both unchanged bits. A value of 18 (2|16) means both arguments
        // are unchanged and nothing is forced, which is the only case that skips.
        if ((dirty & 19) == 18 && startRestartGroup.getSkipping()) {
            startRestartGroup.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1046307737, dirty, -1, "com.example.pianoplay.ui.practice.ResultLine (PracticeResultDialog.kt:58)");
            }
            // The label and the value are joined by a full-width colon.
            String line = label + "：" + value;
            TextStyle textStyle = MaterialTheme.INSTANCE.getTypography(startRestartGroup, MaterialTheme.$stable).getBodyLarge();
            Modifier.Companion companion = Modifier.Companion;
            ComposeCalls.Text(line, companion, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, startRestartGroup, 48, 0, 65532);
            // A spacer of height 8 below each line separates consecutive result lines.
            SpacerKt.Spacer(ComposeCalls.height(companion, 8F), startRestartGroup, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((nextComposer, force) -> drawResultLineScoped(label, value, changed, nextComposer, force));
        }
    }

    private static final Unit drawResultLineScoped(String label, String value, int changed, Composer composer, int force) {
        drawResultLine(label, value, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Forwards unchanged.
     */
    public static final void showResultLine(String statusLabel, String statusValue, Composer composer, int changed) {
        drawResultLine(statusLabel, statusValue, composer, changed);
    }
}
