package app.piano;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.ButtonDefaults;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import app.practice.ComposeCalls;
import ui.MainViewModel;

public abstract class PianoNavigationBarKt {
    
    /**
     * Composable button used for the four shift buttons. Each parameter owns three bits of changed
     * starting at bit 1: text uses bits 1–3, enabled uses 4–6 and onClick uses 7–9. Bit 0 forces a
     * rerun.
     */
    private static final void NavButton(String text, boolean enabled, Function0 onClick, Composer composer, int changed) {
        int dirty = changed;
        Composer restart = composer.startRestartGroup(-1409609345);
        // Zero in these bits means the caller left text uncertain, so the composer compares it
        // here. 4 marks it changed and 2 marks it unchanged.
        if ((changed & 6) == 0) {
            dirty = (restart.changed(text) ? 4 : 2) | changed;
        }
        if ((changed & 48) == 0) {
            dirty |= restart.changed(enabled) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= restart.changedInstance(onClick) ? 256 : 128;
        }

        // 147 keeps bit 0 plus the low bit of each parameter. 146 means all three are unchanged
        // and nothing forces a rerun, which is the only case where the body is skipped.
        if (((dirty & 147) == 146) && restart.getSkipping()) {
            restart.skipToGroupEnd();
        } else {

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1409609345, dirty, -1, "com.example.pianoplay.ui.components.NavButton (PianoNavigationBar.kt:77)");
            }

            // Flags are remapped to Button's parameter order. dirty >> 6 & 0xe moves onClick from
            // bits 7–9 to 1–3, and dirty << 3 & 0x380 moves enabled from 4–6 to 7–9. 0x30000000
            // marks the content lambda, at bits 28–30, as static. The default mask 490 sets bits
            // 1, 3, 5, 6, 7 and 8, so only positions 0, 2 and 4 (onClick, enabled, colors) are
            // supplied.
            ButtonKt.Button(
                onClick,
                null,
                enabled,
                null,
                // container and disabled container colors
                ComposeCalls.buttonColors(ColorKt.Color(4284612846L), 0L, ColorKt.Color(4290624957L), 0L, restart,
                        ButtonDefaults.$stable << 12 | 0x186, 10),
                null,
                null,
                null,
                null,
                (Function3) ComposableLambdaKt.composableLambda(restart, 848823663, true, new Function3() {
                    
                // Button content, which is only the label text. It is skipped when the flags
                // report nothing new and the composer allows skipping.
                public final void invoke(RowScope NavButton_btnb_, Composer restart_, int changed){

                    if ((changed & 0x11 ) == 16 && restart_.getSkipping()) {
                        restart_.skipToGroupEnd();
                        return;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(848823663, changed, -1, "com.example.pianoplay.ui.components.NavButton.<anonymous> (PianoNavigationBar.kt:86)");
                    }

                    // 3072 is 0b011 shifted to bits 10–12, marking the font size argument static.
                    // The default mask 131062 leaves bits 0 and 3 clear, so only the text and font
                    // size are supplied.
                    ComposeCalls.Text(
                    text,
                    null,
                    0L,
                    TextUnitKt.getSp(18),
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    restart_,
                    3072,
                    0,
                    131062
                    );

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }

                }
                
                @Override
                public Object invoke(Object $noName_0, Object $noName_1, Object $noName_2){

                    invoke((RowScope) $noName_0, (Composer) $noName_1, ((Number) $noName_2).intValue());
                    return Unit.INSTANCE;

                }

                }), restart, dirty >> 6 & 0xe | 0x30000000 | dirty << 3 & 0x380, 490);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }


        }
        // A null result leaves no scope to register, so no restart lambda is stored.
        ScopeUpdateScope endRestartGroup = restart.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((composer_, changed_) -> {
                
                // The restart passes the caller's original changed, not dirty, so every comparison
                // runs again.
                return navButtonChanged(text, enabled, onClick, changed, (Composer) composer_, (Integer) changed_);

                });
        }

    }

    /**
     * Restart entry. Setting bit 0 of changed makes NavButton run its body instead of skipping.
     */
    private static final Unit navButtonChanged(String text, boolean enabled, Function0 onClick, int changed, Composer composer, int changed1) {

        NavButton(text, enabled, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;

    }


    /**
     * A row holding the back buttons, the visible key label and the forward buttons. viewModel
     * holds bits 1–3 of changed and modifier holds 4–6. Bits 0 and 1 of default_ mark arguments
     * the caller left out.
     */
    public static final void PianoNavigationBar(MainViewModel viewModel, Modifier modifier, Composer composer, int changed, int default_) {
        int dirty = changed;
        Composer restart = composer.startRestartGroup(394810261);

        // An omitted argument is marked static (0b011, written here as 6 and 48), so it is never
        // compared.
        if ((default_ & 1) != 0) {
            dirty = changed | 6;

        }
        else if ((changed & 6) == 0) {
            dirty = (restart.changed(viewModel) ? 4 : 2) | changed;
        }

        if ((default_ & 2) != 0) {
            dirty |= 48;

        }

        else if ((changed & 48) == 0) {
            dirty |= restart.changed(modifier) ? 32 : 16;
        }

        // 19 keeps bit 0 and each parameter's low bit. 18 means both parameters are unchanged and
        // no rerun is forced.
        if ((dirty & 19 ) == 18 && restart.getSkipping()) {
            restart.skipToGroupEnd();
        } else {

            // The default is substituted only when the body runs. On a skipped call, default_ is
            // still passed to the restart, which substitutes again.
            if ((default_ & 2 ) != 0) {
                modifier = Modifier.Companion;
            }

            Modifier label_labelMod = modifier;

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(394810261, dirty, -1, "com.example.pianoplay.ui.components.PianoNavigationBar (PianoNavigationBar.kt:26)");
            }

            // offset is the first visible white key. The enable flags and the label all come from
            // this single read, so they always agree.
            int offset=((Number)viewModel.getOffset().getValue()).intValue();
            // Buttons are disabled only at the exact bounds. From offset 5 the back-ten button
            // still sends -10, and from 40 forward-ten still sends +10.
            boolean atStart= offset <= 0;
            // the label shows ten of 52 white keys, so 42 is the last start offset
            boolean atEnd= offset >= 42;
            Modifier curveElementModifier=label_labelMod;
                

            Arrangement labelText_startBtn_labelMod = Arrangement.INSTANCE;


            Modifier curveElementModifier1= ComposeCalls.padding(
                SizeKt.fillMaxWidth(curveElementModifier, 1.0F),
                8F,
                4F);
                


            Arrangement.HorizontalOrVertical horizontalArrangement = labelText_startBtn_labelMod.getCenter();
            Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();

            // Outer row. Every group and node opened from here must be closed in reverse order
            // further down. An unbalanced or reordered end breaks the composition.
            restart.startReplaceableGroup(693286680);

            MeasurePolicy arrangementrowMeasurePolicy = RowKt.rowMeasurePolicy(horizontalArrangement, verticalAlignment, restart, 54);

            restart.startReplaceableGroup(-1323940314);
            int arrangementrowCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(restart, 0); 
            CompositionLocalMap arrangementrowLocalMap = restart.getCurrentCompositionLocalMap();

            ComposeUiNode.Companion companion = ComposeUiNode.Companion;
            Function0 arrangementrowFactory = companion.getConstructor();

            Function3 arrangementrowMaterializerOf = LayoutKt.modifierMaterializerOf(curveElementModifier1);

            // Nodes can only be emitted while the composer has an applier.
            if (restart.getApplier() == null){
                ComposablesKt.invalidApplier();
            }

            
            restart.startReusableNode();
            // A node is created only while inserting. On recomposition the existing node is
            // reused.
            if (restart.getInserting()){
                restart.createNode(arrangementrowFactory);
            }
            else{
                restart.useNode();
            }

            Composer arrangementrowComposer = restart;
            ComposeCalls.set(arrangementrowComposer, arrangementrowMeasurePolicy, companion.getSetMeasurePolicy());
            ComposeCalls.set(arrangementrowComposer, arrangementrowLocalMap, companion.getSetResolvedCompositionLocals());


            Function2 btnhorizontalCurve_btn_updater = companion.getSetCompositeKeyHash();

            // The key hash is written only when the node is new or the hash differs, so an
            // unchanged hash costs no update.
            if(arrangementrowComposer.getInserting() || !Intrinsics.areEqual(arrangementrowComposer.rememberedValue(), arrangementrowCompositeKeyHash)){
                arrangementrowComposer.updateRememberedValue(arrangementrowCompositeKeyHash);
                arrangementrowComposer.apply(arrangementrowCompositeKeyHash, btnhorizontalCurve_btn_updater);
            }

            arrangementrowMaterializerOf.invoke(ComposeCalls.skippableUpdater(restart), restart, 0);

            restart.startReplaceableGroup(2058660585);
            RowScopeInstance labelText_startBtn_labelMod_arrangementrowScopeInstance = RowScopeInstance.INSTANCE;

            Arrangement.HorizontalOrVertical verticalArrangement_start_labelMod = ComposeCalls.spacedBy(6F);

            // Left inner row, holding the two back buttons.
            restart.startReplaceableGroup(693286680);

            Modifier.Companion btn_count_mergedDescendants_companion = Modifier.Companion;

            MeasurePolicy arrangementcolumnMeasurePolicy = RowKt.rowMeasurePolicy(verticalArrangement_start_labelMod, Alignment.Companion.getTop(), restart, 6);

            restart.startReplaceableGroup(-1323940314);
            int arrangementcolumnCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(restart, 0);

            CompositionLocalMap arrangementcolumnLocalMap = restart.getCurrentCompositionLocalMap();

            Function0 arrangementcolumnFactory = companion.getConstructor();

            Function3 arrangementcolumnMaterializerOf = LayoutKt.modifierMaterializerOf(btn_count_mergedDescendants_companion);
            if (restart.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            restart.startReusableNode();
            if (restart.getInserting()) {
                restart.createNode(arrangementcolumnFactory);
            } else {
                restart.useNode();
            }
            Composer arrangementcolumnComposer = restart;
            ComposeCalls.set(arrangementcolumnComposer, arrangementcolumnMeasurePolicy, companion.getSetMeasurePolicy());
            ComposeCalls.set(arrangementcolumnComposer, arrangementcolumnLocalMap, companion.getSetResolvedCompositionLocals());

            Function2 btnverticalCurve_btn_updater = companion.getSetCompositeKeyHash();
            if (arrangementcolumnComposer.getInserting() || !Intrinsics.areEqual(arrangementcolumnComposer.rememberedValue(), arrangementcolumnCompositeKeyHash)) {
                arrangementcolumnComposer.updateRememberedValue(arrangementcolumnCompositeKeyHash);
                arrangementcolumnComposer.apply(arrangementcolumnCompositeKeyHash, btnverticalCurve_btn_updater);
            }

            arrangementcolumnMaterializerOf.invoke(ComposeCalls.skippableUpdater(restart), restart, 0);
            restart.startReplaceableGroup(2058660585);

            boolean showBack2 =  !atStart ;
             
            // Each remembered callback sits in its own group with a distinct key, so its slot
            // lines up on every recomposition.
            restart.startReplaceableGroup(908047581);

            // (dirty & 14) == 4 means viewModel was reported changed. The callback is rebuilt
            // then, or when nothing is remembered yet, so it never calls a previous viewModel.
            boolean invalidArraystartBtnstartIndex2staticC=(dirty & 14) == 4 ;
            Object backTenAction=restart.rememberedValue();

            if (invalidArraystartBtnstartIndex2staticC || backTenAction == Composer.Companion.getEmpty()) {

                backTenAction=(Function0) 
                
                () -> {

                    shiftBackTen(viewModel);
                    return Unit.INSTANCE;

                }
                
                ;

                restart.updateRememberedValue(backTenAction);
            }
            Function0 btnstartCurve_startRow_labelMod = (Function0) backTenAction;
            restart.endReplaceableGroup();
            // 6 marks the literal text static. enabled and onClick are still compared.
            NavButton("◀◀", showBack2, btnstartCurve_startRow_labelMod, restart, 6);
            boolean showBack = !atStart;
 
            restart.startReplaceableGroup(908053664);

            boolean nestCallinvalidArraystartBtnstartIndex22valueparam_0 = (dirty & 14) == 4;
            Object backOneAction = restart.rememberedValue();

            if (nestCallinvalidArraystartBtnstartIndex22valueparam_0 || backOneAction == Composer.Companion.getEmpty()) {

                backOneAction = (Function0) 
                
                () -> {

                    shiftBackOne(viewModel);
                    return Unit.INSTANCE;

                };

                restart.updateRememberedValue(backOneAction);
            }
            Function0 startRow_labelMod = (Function0) backOneAction;
            restart.endReplaceableGroup();
            NavButton("◀", showBack, startRow_labelMod, restart, 6);
            // Closes the left row: first the inner 2058660585 group, then the node, then
            // -1323940314 and 693286680.
            restart.endReplaceableGroup();
            restart.endNode();
            restart.endReplaceableGroup();
            restart.endReplaceableGroup();

            // One-based inclusive range: offset 0 shows 1–10 and offset 42 shows 43–52.
            int btn_labelMod = offset + 1;
            int startBtnstartRowlabelModendBtn = offset + 10;


            String label_labelMod_start_labelText_startBtn_labelMod_labelandidx = "白键 " + btn_labelMod + "–" + startBtnstartRowlabelModendBtn + " / 52";
        
            TextStyle endBtnstartRowlabelModcolumnScopeInstance_rightBtnstartRow = MaterialTheme.INSTANCE.getTypography(restart, MaterialTheme.$stable).getBodySmall();
    
            // 384 marks the color argument static (0b011 at bits 7–9). The default mask 65530
            // leaves bits 0 and 2 clear, and bit 16 is clear too, so text, color and style are
            // supplied.
            ComposeCalls.Text(
                label_labelMod_start_labelText_startBtn_labelMod_labelandidx,
                null,
                ColorKt.Color(0xFF888888L),
                0,
                null,
                null,
                null,
                0,
                null,
                null,
                0,
                0,
                false,
                0,
                0,
                null,
                endBtnstartRowlabelModcolumnScopeInstance_rightBtnstartRow,
                restart,
                384,
                0,
                65530
                );
            Arrangement.HorizontalOrVertical labelTextarrangement_horizontalCurve_btn = ComposeCalls.spacedBy(6F);

            // Right inner row with the two forward buttons. It is emitted after the label, so the
            // label sits between the two button pairs.
            restart.startReplaceableGroup(693286680);
            Modifier.Companion curveElement = Modifier.Companion;

            MeasurePolicy end = RowKt.rowMeasurePolicy(labelTextarrangement_horizontalCurve_btn, Alignment.Companion.getTop(), restart, 6);

            restart.startReplaceableGroup(-1323940314);
            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(restart, 0);
            CompositionLocalMap labelMaterializerOfcurveElementarrangementcolumnMeasurePolicy = restart.getCurrentCompositionLocalMap();

            Function0 updaterendupdaterendokrringsrahringcolumnScopeInstance_leftBtn = ComposeUiNode.Companion.getConstructor();

            Function3 btnhorizontalCurve_btn_btn_beginCurve = LayoutKt.modifierMaterializerOf(curveElement);
            if (restart.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            restart.startReusableNode();
            if (restart.getInserting()) {
                restart.createNode(updaterendupdaterendokrringsrahringcolumnScopeInstance_leftBtn);
            } else {
                restart.useNode();
            }
            
            Composer localMap = restart;
            ComposeCalls.set(localMap, end, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeCalls.set(localMap, labelMaterializerOfcurveElementarrangementcolumnMeasurePolicy, ComposeUiNode.Companion.getSetResolvedCompositionLocals());

            Function2 endUpdater = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (localMap.getInserting() || !Intrinsics.areEqual(localMap.rememberedValue(), compositeKeyHash)) {
                localMap.updateRememberedValue(compositeKeyHash);
                localMap.apply(compositeKeyHash, endUpdater);
            }

            btnhorizontalCurve_btn_btn_beginCurve.invoke(ComposeCalls.skippableUpdater(restart), restart, 0);
            restart.startReplaceableGroup(2058660585);

            boolean showRightBtn = !atEnd;
            restart.startReplaceableGroup(908068735);
            boolean forwardOneChanged = (dirty & 14) == 4;
            Object forwardOneAction = restart.rememberedValue();
            if (forwardOneChanged || forwardOneAction == Composer.Companion.getEmpty()) {
                forwardOneAction = (Function0) () -> {

                    shiftForwardOne(viewModel);
                    return Unit.INSTANCE;

                };
                restart.updateRememberedValue(forwardOneAction);
            }
            Function0 valueparam_3 = (Function0) forwardOneAction;
            restart.endReplaceableGroup();
            NavButton("▶", showRightBtn, valueparam_3, restart, 6);
            boolean showRightBtn2 = !atEnd;
            restart.startReplaceableGroup(908073884);
            boolean forwardTenChanged = (dirty & 14) == 4;
            Object forwardTenAction = restart.rememberedValue();
            if (forwardTenChanged || forwardTenAction == Composer.Companion.getEmpty()) {
                forwardTenAction = (Function0) () -> {

                    shiftForwardTen(viewModel);
                    return Unit.INSTANCE;

                };
                restart.updateRememberedValue(forwardTenAction);
            }
            Function0 floatMul = (Function0) forwardTenAction;
            restart.endReplaceableGroup();
            NavButton("▶▶", showRightBtn2, floatMul, restart, 6);
            // Closes the right row. The ends after it close the outer row's groups and node.
            restart.endReplaceableGroup();
            restart.endNode();
            restart.endReplaceableGroup();

            restart.endReplaceableGroup();

            restart.endReplaceableGroup();

            restart.endNode();

            restart.endReplaceableGroup();

            restart.endReplaceableGroup();

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        }

        // Captured for the restart lambda. It holds Modifier.Companion when the default was
        // substituted above.
        final Modifier curveElementModifier_final = modifier;
 

        ScopeUpdateScope endRestartGroup = restart.endRestartGroup();
        if (endRestartGroup != null) {
             
            endRestartGroup.updateScope((composer_, changed_) -> {

                
                // Passes the caller's changed and default_, so defaults are applied again on
                // restart.
                return pianoNavigationBarChanged(viewModel, curveElementModifier_final, changed, default_, (Composer) composer_,
                        (Integer) changed_);
 

            });

        }

    }

    /**
     * Click handlers send a signed step to shiftOffset as given. The enable flags are the only
     * check made here.
     */
    private static final Unit shiftBackTen(MainViewModel viewModel) {

        viewModel.shiftOffset(-10);
        return Unit.INSTANCE;

    }

    private static final Unit shiftBackOne(MainViewModel viewModel) {

        viewModel.shiftOffset(-1);
        return Unit.INSTANCE;

    }

    private static final Unit shiftForwardOne(MainViewModel viewModel) {

        viewModel.shiftOffset(1);
        return Unit.INSTANCE;

    }
 
    private static final Unit shiftForwardTen(MainViewModel viewModel) {

        viewModel.shiftOffset(10);
        return Unit.INSTANCE;

    }

    
    /**
     * Restart entry. Bit 0 forces the body to run.
     */
    private static final Unit pianoNavigationBarChanged(MainViewModel viewModel, Modifier curveElementModifier, int changed, int default_, Composer composer, int changed1) {

        PianoNavigationBar(viewModel, curveElementModifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), default_);
        return Unit.INSTANCE;

    }
}
