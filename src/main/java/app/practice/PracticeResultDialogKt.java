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
     * Bit 0 of i forces recomposition. Each parameter then takes a 3-bit slot, where 4 means
     * changed and 2 means unchanged. A slot already set by the caller is not rechecked.
     */
    public static final void showPracticeResultDialog(int correctCount, int wrongCount, int totalCount, int maxCombo, Function0 onRetry, Function0 onExit, Composer composer, int i) {
        Intrinsics.checkNotNullParameter(onRetry, "onRetry");
        Intrinsics.checkNotNullParameter(onExit, "onExit");
        Composer startRestartGroup = composer.startRestartGroup(1038399956);
        int tmpi = i;
        if ((i & 6) == 0) {
            tmpi = (startRestartGroup.changed(correctCount) ? 4 : 2) | i;
        }
        if ((i & 48) == 0) {
            tmpi |= startRestartGroup.changed(wrongCount) ? 32 : 16;
        }
        int tmpi2 = tmpi;
        if ((tmpi & 384) == 0) {
            tmpi2 |= startRestartGroup.changed(totalCount) ? 256 : 128;
        }
        int changed = tmpi2;
        if ((tmpi2 & 3072) == 0) {
            changed |= startRestartGroup.changed(maxCombo) ? 2048 : 1024;
        }
        int changed2 = changed;
        if ((changed & 24576) == 0) {
            changed2 |= startRestartGroup.changedInstance(onRetry) ? 16384 : 8192;
        }
        int changed3 = changed2;
        if ((196608 & changed2) == 0) {
            changed3 |= startRestartGroup.changedInstance(onExit) ? 131072 : 65536;
        }
        // Skips only when all six slots read unchanged and bit 0 is clear.
        if ((changed3 & 74899) == 74898 && startRestartGroup.getSkipping()) {
            startRestartGroup.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1038399956, changed3, -1, "com.example.pianoplay.ui.practice.PracticeResultDialog (PracticeResultDialog.kt:23)");
            }
            // The no-op callback is stored once in the composition, so the same instance is passed
            // on every recomposition.
            startRestartGroup.startReplaceableGroup(-555029783);
            Object tmpRememberedValue = startRestartGroup.rememberedValue();
            if (tmpRememberedValue == Composer.Companion.getEmpty()) {
                tmpRememberedValue = (Function0<Unit>) () -> doNothing();
                startRestartGroup.updateRememberedValue(tmpRememberedValue);
            }
            Function0<Unit> listener = (Function0<Unit>) tmpRememberedValue;
            startRestartGroup.endReplaceableGroup();
            ComposableLambda valueOf = ComposableLambdaKt.composableLambda(startRestartGroup, 1519417996, true, new Function2() {
                public final void invoke(Composer composer2, int i2) {
                    // Skips when the single-bit force flag is clear and the parent reports no
                    // change.
                    if ((i2 & 3) == 2 && composer2.getSkipping()) {
                        composer2.skipToGroupEnd();
                        return;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1519417996, i2, -1, "com.example.pianoplay.ui.practice.PracticeResultDialog.<anonymous> (PracticeResultDialog.kt:45)");
                    }
                    ButtonKt.TextButton(onRetry, null, false, null, null, null, null, null, null, ResultDialogComposables.INSTANCE.getReplayButtonContent(), composer2, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                @Override
                public Object invoke(Object obj, Object obj2) {
                    invoke((Composer) obj, ((Number) obj2).intValue());
                    return Unit.INSTANCE;
                }
            });
            ComposableLambda valueOf2 = ComposableLambdaKt.composableLambda(startRestartGroup, -881215414, true, new Function2() {
                public final void invoke(Composer composer2, int i2) {
                    if ((i2 & 3) == 2 && composer2.getSkipping()) {
                        composer2.skipToGroupEnd();
                        return;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-881215414, i2, -1, "com.example.pianoplay.ui.practice.PracticeResultDialog.<anonymous> (PracticeResultDialog.kt:50)");
                    }
                    ButtonKt.TextButton(onExit, null, false, null, null, null, null, null, null, ResultDialogComposables.INSTANCE.getBackButtonContent(), composer2, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                @Override
                public Object invoke(Object obj, Object obj2) {
                    invoke((Composer) obj, ((Number) obj2).intValue());
                    return Unit.INSTANCE;
                }
            });
            Function2 valueOf3 = ResultDialogComposables.INSTANCE.getTitleContent();
            // Guards against division by zero when there are no notes. Example: 7 of 8 gives 87.5.
            float f = totalCount > 0 ? correctCount * 100.0f / totalCount : 0.0f;
            float tmpF1 = f;
            ComposableLambda valueOf4 = ComposableLambdaKt.composableLambda(startRestartGroup, 1960285415, true, new Function2() {
                public final void invoke(Composer composer2, int i2) {
                    if ((i2 & 3) == 2 && composer2.getSkipping()) {
                        composer2.skipToGroupEnd();
                        return;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1960285415, i2, -1, "com.example.pianoplay.ui.practice.PracticeResultDialog.<anonymous> (PracticeResultDialog.kt:37)");
                    }
                    float tmpAccuracy = tmpF1;
                    int tmpMaxCombo = maxCombo;
                    int tmpCorrectCount = correctCount;
                    int tmpTotalCount = totalCount;
                    int tmpWrongCount = wrongCount;
                    // Group starts here must close in reverse order below: the inner group, the
                    // node, then the two outer groups.
                    composer2.startReplaceableGroup(-483455358);
                    Modifier.Companion companion = Modifier.Companion;
                    MeasurePolicy rememberColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getCenterHorizontally(), composer2, 0);
                    composer2.startReplaceableGroup(-1323940314);
                    int result = ComposablesKt.getCurrentCompositeKeyHash(composer2, 0);
                    CompositionLocalMap allMap = composer2.getCurrentCompositionLocalMap();
                    ComposeUiNode.Companion companion2 = ComposeUiNode.Companion;
                    Function0<ComposeUiNode> constructor = companion2.getConstructor();
                    Function3 modifier = LayoutKt.modifierMaterializerOf(companion);
                    if (composer2.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    composer2.startReusableNode();
                    if (composer2.getInserting()) {
                        composer2.createNode(constructor);
                    } else {
                        composer2.useNode();
                    }
                    Composer composer3 = composer2;
                    ComposeCalls.set(composer3, rememberColumnMeasurePolicy, companion2.getSetMeasurePolicy());
                    ComposeCalls.set(composer3, allMap, companion2.getSetResolvedCompositionLocals());
                    Function2 function2 = companion2.getSetCompositeKeyHash();
                    // The hash is reapplied only on first insert or when it differs from the
                    // stored one.
                    if (composer3.getInserting() || !Intrinsics.areEqual(composer3.rememberedValue(), Integer.valueOf(result))) {
                        composer3.updateRememberedValue(Integer.valueOf(result));
                        composer3.apply(Integer.valueOf(result), function2);
                    }
                    modifier.invoke(ComposeCalls.skippableUpdater(composer2), composer2, 0);
                    composer2.startReplaceableGroup(2058660585);
                    ColumnScope columnScope = ColumnScopeInstance.INSTANCE;
                    // The pattern is formatted with the default locale, so the decimal separator
                    // follows the device locale.
                    String tmpacc = String.format("%.1f", Arrays.copyOf(new Object[]{Float.valueOf(tmpAccuracy)}, 1));
                    Intrinsics.checkNotNullExpressionValue(tmpacc, "format(...)");
                    showResultLine("准确率", tmpacc + "%", composer2, 6);
                    showResultLine("最高连击", String.valueOf(tmpMaxCombo), composer2, 6);
                    showResultLine("正确音符", tmpCorrectCount + " / " + tmpTotalCount, composer2, 6);
                    showResultLine("失误音符", tmpWrongCount + " / " + tmpTotalCount, composer2, 6);
                    composer2.endReplaceableGroup();
                    composer2.endNode();
                    composer2.endReplaceableGroup();
                    composer2.endReplaceableGroup();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                @Override
                public Object invoke(Object obj, Object obj2) {
                    invoke((Composer) obj, ((Number) obj2).intValue());
                    return Unit.INSTANCE;
                }
            });
            // The flags passed here cover the callback and the four content lambdas.
            ComposeCalls.alertDialog(listener, (Function2) valueOf, (Function2) valueOf2, valueOf3, (Function2) valueOf4, startRestartGroup, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            // Re-entry point for recomposition, which replays the original arguments with bit 0
            // set.
            endRestartGroup.updateScope((Function2) (obj, i2) -> showPracticeResultDialogScoped(correctCount, wrongCount, totalCount, maxCombo, onRetry, onExit, i, (Composer) obj, ((Integer) i2).intValue()));
        }
    }

    private static final Unit doNothing() {
        return Unit.INSTANCE;
    }

    private static final Unit showPracticeResultDialogScoped(int correctCount, int wrongCount, int totalCount, int maxCombo, Function0<Unit> onRetry, Function0<Unit> onExit, int changed, Composer composer, int changed1) {
        showPracticeResultDialog(correctCount, wrongCount, totalCount, maxCombo, onRetry, onExit, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    private static final void drawResultLine(String str, String str2, Composer composer, int i) {
        int i2;
        Composer startRestartGroup = composer.startRestartGroup(-1046307737);
        if ((i & 6) == 0) {
            i2 = (startRestartGroup.changed(str) ? 4 : 2) | i;
        } else {
            i2 = i;
        }
        if ((i & 48) == 0) {
            i2 |= startRestartGroup.changed(str2) ? 32 : 16;
        }
        // Mask 19 covers bit 0 and the unchanged bit of both string slots.
        if ((i2 & 19) == 18 && startRestartGroup.getSkipping()) {
            startRestartGroup.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1046307737, i2, -1, "com.example.pianoplay.ui.practice.ResultLine (PracticeResultDialog.kt:58)");
            }
            // Label and value are joined into one text with the colon, followed by a spacer of 8.
            String str3 = str + "：" + str2;
            TextStyle textStyle = MaterialTheme.INSTANCE.getTypography(startRestartGroup, MaterialTheme.$stable).getBodyLarge();
            Modifier.Companion companion = Modifier.Companion;
            ComposeCalls.Text(str3, companion, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, startRestartGroup, 48, 0, 65532);
            SpacerKt.Spacer(ComposeCalls.height(companion, 8F), startRestartGroup, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((Function2) (obj, i3) -> drawResultLineScoped(str, str2, i, (Composer) obj, ((Integer) i3).intValue()));
        }
    }

    private static final Unit drawResultLineScoped(String str, String str2, int i, Composer composer, int i2) {
        drawResultLine(str, str2, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }

    /**
     * Forwards unchanged. resultIndex is passed on as the change-flag word.
     */
    public static final void showResultLine(String statusLabel, String statusValue, Composer composer, int resultIndex) {
        drawResultLine(statusLabel, statusValue, composer, resultIndex);
    }
}
