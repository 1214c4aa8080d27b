/*
 * Draws a centered bar for paging a keyboard view held in MainViewModel, with two back buttons, a
 * range label and two forward buttons. PianoNavigationBar reads the offset once per call. It
 * disables the back pair at offset 0 or below and the forward pair at 42 or above, and labels the
 * range offset + 1 to offset + 10 out of 52. Each button is a NavButton whose click lambda is
 * remembered in the slot table and calls shiftOffset with -10, -1, 1 or 10. Both composables use
 * the composer's expanded calling form: changed bit masks decide skipping, groups must close in
 * the reverse of their opening order, and a restart lambda re-runs the function with the same
 * arguments.
 */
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
     * Material button with fixed colors and an 18 sp label. changed packs three bits per
     * parameter: text in bits 1–3, enabled in bits 4–6, onClick in bits 7–9, with bit 0 as the
     * force flag.
     */
    private static final void NavButton(String text, boolean enabled, Function0 onClick, Composer composer, int changed) {
        int dirty = changed;
        // This group is closed by endRestartGroup below on both the skip path and the full path.
        Composer restart = composer.startRestartGroup(-1409609345);
        if ((changed & 6) == 0) {
            // Example: slot 0 with a new text gives 4, the same text gives 2; a slot the caller
            // already filled, such as the 6 from PianoNavigationBar, is kept and not compared.
            dirty = (restart.changed(text) ? 4 : 2) | changed;
        }
        if ((changed & 48) == 0) {
            dirty |= restart.changed(enabled) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= restart.changedInstance(onClick) ? 256 : 128;
        }

        // 147 keeps bit 0 plus the low bit of each slot; 146 = 2 + 16 + 128 means all three slots
        // read same and no force. For example, dirty 146 skips, while 148 (text reported changed)
        // recomposes.
        if (((dirty & 147) == 146) && restart.getSkipping()) {
            restart.skipToGroupEnd();
        } else {

            if (ComposerKt.isTraceInProgress()) {
                // Tracing hooks run only while a trace is active, and each start is paired with a
                // traceEventEnd before the group closes.
                ComposerKt.traceEventStart(-1409609345, dirty, -1, "com.example.pianoplay.ui.components.NavButton (PianoNavigationBar.kt:77)");
            }

            // In the changed value, dirty >> 6 & 0xe moves onClick's slot into slot 0 and dirty <<
            // 3 & 0x380 moves enabled's slot into slot 2, matching their argument positions. The
            // final 490 sets bits 1, 3, 5, 6, 7 and 8, exactly the arguments passed as null, so
            // Button uses its own defaults for those.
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
                    
                // Content lambda of the button; it captures text from the enclosing call and draws
                // it as the only child.
                public final void invoke(RowScope scope, Composer contentComposer, int changed){

                    if ((changed & 0x11 ) == 16 && contentComposer.getSkipping()) {
                        contentComposer.skipToGroupEnd();
                        return;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(848823663, changed, -1, "com.example.pianoplay.ui.components.NavButton.<anonymous> (PianoNavigationBar.kt:86)");
                    }

                    // The last mask, 131062, has only bits 0 and 3 clear, lining up with the two
                    // supplied arguments, text and the 18 sp size; 3072 fills the size's slot,
                    // bits 10–12.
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
                    contentComposer,
                    3072,
                    0,
                    131062
                    );

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }

                }
                
                // Generic Function3 bridge: unboxes the three arguments, forwards them to the
                // typed invoke and returns Unit.
                @Override
                public Object invoke(Object scope, Object composer, Object changed){

                    invoke((RowScope) scope, (Composer) composer, ((Number) changed).intValue());
                    return Unit.INSTANCE;

                }

                }), restart, dirty >> 6 & 0xe | 0x30000000 | dirty << 3 & 0x380, 490);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }


        }
        // Only a non-null scope gets the restart lambda, which repeats this call with the same
        // text, enabled flag and click handler.
        ScopeUpdateScope endRestartGroup = restart.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((nextComposer, force) -> {
                
                return navButtonChanged(text, enabled, onClick, changed, nextComposer, force);

                });
        }

    }

    /**
     * Restart entry: ORs bit 0 into the original changed flags before updateChangedFlags, so the
     * re-run asks to recompose rather than skip.
     */
    private static final Unit navButtonChanged(String text, boolean enabled, Function0 onClick, int changed, Composer composer, int force) {

        NavButton(text, enabled, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;

    }


    /**
     * default_ value 1 covers viewModel and value 2 covers modifier. A set bit fills that slot of
     * dirty with 6 instead of comparing, and for modifier also swaps in Modifier.Companion once
     * past the skip test. (dirty & 19) == 18 needs both slots to read as same (2 + 16) with bit 0
     * clear. For example, dirty 22 (viewModel 6, modifier 16) skips.
     */
    public static final void PianoNavigationBar(MainViewModel viewModel, Modifier modifier, Composer composer, int changed, int default_) {
        int dirty = changed;
        Composer restart = composer.startRestartGroup(394810261);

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

        if ((dirty & 19 ) == 18 && restart.getSkipping()) {
            restart.skipToGroupEnd();
        } else {

            if ((default_ & 2 ) != 0) {
                modifier = Modifier.Companion;
            }

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(394810261, dirty, -1, "com.example.pianoplay.ui.components.PianoNavigationBar (PianoNavigationBar.kt:26)");
            }

            // Read once per call; every enabled flag and both label numbers below derive from this
            // one value.
            int offset=((Number)viewModel.getOffset().getValue()).intValue();
            // Example: offset 0 disables both back buttons, offset 42 or more disables both
            // forward buttons, and offset 5 enables all four.
            boolean atStart= offset <= 0;
            // the label shows ten of 52 white keys, so 42 is the last start offset
            boolean atEnd= offset >= 42;
                

            Arrangement arrangement = Arrangement.INSTANCE;


            // Fills the given modifier's width first, then applies the padding values 8 and 4
            // through ComposeCalls.padding.
            Modifier rowModifier= ComposeCalls.padding(
                SizeKt.fillMaxWidth(modifier, 1.0F),
                8F,
                4F);
                


            Arrangement.HorizontalOrVertical horizontalArrangement = arrangement.getCenter();
            Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();

            // Inline Row expansion: 693286680 wraps the Row, -1323940314 its layout node and
            // 2058660585 its content; the closing calls near the end of this method come in the
            // reverse order.
            restart.startReplaceableGroup(693286680);

            MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(horizontalArrangement, verticalAlignment, restart, 54);

            restart.startReplaceableGroup(-1323940314);
            // The composite key hash is taken before the node is emitted, and is written into the
            // node below only on insertion or when the remembered copy differs.
            int rowCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(restart, 0); 
            CompositionLocalMap rowLocalMap = restart.getCurrentCompositionLocalMap();

            ComposeUiNode.Companion companion = ComposeUiNode.Companion;
            Function0 rowFactory = companion.getConstructor();

            Function3 rowMaterializer = LayoutKt.modifierMaterializerOf(rowModifier);

            // Emitting a node needs an applier, so invalidApplier is called before any node work
            // when none is present.
            if (restart.getApplier() == null){
                ComposablesKt.invalidApplier();
            }

            
            restart.startReusableNode();
            // The first composition creates the layout node with the constructor factory; later
            // passes reuse the node already in the slot table.
            if (restart.getInserting()){
                restart.createNode(rowFactory);
            }
            else{
                restart.useNode();
            }

            Composer rowComposer = restart;
            ComposeCalls.set(rowComposer, rowMeasurePolicy, companion.getSetMeasurePolicy());
            ComposeCalls.set(rowComposer, rowLocalMap, companion.getSetResolvedCompositionLocals());


            Function2 rowSetKeyHash = companion.getSetCompositeKeyHash();

            // Example: on recomposition with an unchanged hash both tests fail and no apply is
            // queued; on insertion it is always written.
            if(rowComposer.getInserting() || !Intrinsics.areEqual(rowComposer.rememberedValue(), rowCompositeKeyHash)){
                rowComposer.updateRememberedValue(rowCompositeKeyHash);
                rowComposer.apply(rowCompositeKeyHash, rowSetKeyHash);
            }

            // Applies the Row's modifier to the node that was just created or reused.
            rowMaterializer.invoke(ComposeCalls.skippableUpdater(restart), restart, 0);

            restart.startReplaceableGroup(2058660585);
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;

            // Left group: its own top-aligned Row with spacing 6 between ◀◀ and ◀, nested inside
            // the centered outer Row.
            Arrangement.HorizontalOrVertical leftArrangement = ComposeCalls.spacedBy(6F);

            restart.startReplaceableGroup(693286680);

            Modifier.Companion leftModifier = Modifier.Companion;

            MeasurePolicy leftMeasurePolicy = RowKt.rowMeasurePolicy(leftArrangement, Alignment.Companion.getTop(), restart, 6);

            restart.startReplaceableGroup(-1323940314);
            int leftCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(restart, 0);

            CompositionLocalMap leftLocalMap = restart.getCurrentCompositionLocalMap();

            Function0 leftFactory = companion.getConstructor();

            Function3 leftMaterializer = LayoutKt.modifierMaterializerOf(leftModifier);
            if (restart.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            restart.startReusableNode();
            if (restart.getInserting()) {
                restart.createNode(leftFactory);
            } else {
                restart.useNode();
            }
            Composer leftComposer = restart;
            ComposeCalls.set(leftComposer, leftMeasurePolicy, companion.getSetMeasurePolicy());
            ComposeCalls.set(leftComposer, leftLocalMap, companion.getSetResolvedCompositionLocals());

            Function2 leftSetKeyHash = companion.getSetCompositeKeyHash();
            if (leftComposer.getInserting() || !Intrinsics.areEqual(leftComposer.rememberedValue(), leftCompositeKeyHash)) {
                leftComposer.updateRememberedValue(leftCompositeKeyHash);
                leftComposer.apply(leftCompositeKeyHash, leftSetKeyHash);
            }

            leftMaterializer.invoke(ComposeCalls.skippableUpdater(restart), restart, 0);
            restart.startReplaceableGroup(2058660585);

            boolean backTenEnabled =  !atStart ;
             
            // Each click lambda sits in its own replaceable group with a distinct key, so its
            // remembered slot stays apart from the others.
            restart.startReplaceableGroup(908047581);

            // 14 selects viewModel's slot, bits 1–3, and only value 4, reported different,
            // rebuilds the lambda. With default_ value 1 the slot holds 6, so the lambda is built
            // once, when the slot is empty, and then kept.
            boolean backTenChanged=(dirty & 14) == 4 ;
            Object backTenAction=restart.rememberedValue();

            if (backTenChanged || backTenAction == Composer.Companion.getEmpty()) {

                backTenAction=(Function0) 
                
                () -> {

                    shiftBackTen(viewModel);
                    return Unit.INSTANCE;

                }
                
                ;

                restart.updateRememberedValue(backTenAction);
            }
            Function0 backTenClick = (Function0) backTenAction;
            restart.endReplaceableGroup();
            // changed 6 fills only the text slot, so NavButton still compares enabled and onClick
            // itself.
            NavButton("◀◀", backTenEnabled, backTenClick, restart, 6);
            boolean backOneEnabled = !atStart;
 
            restart.startReplaceableGroup(908053664);

            boolean backOneChanged = (dirty & 14) == 4;
            Object backOneAction = restart.rememberedValue();

            if (backOneChanged || backOneAction == Composer.Companion.getEmpty()) {

                backOneAction = (Function0) 
                
                () -> {

                    shiftBackOne(viewModel);
                    return Unit.INSTANCE;

                };

                restart.updateRememberedValue(backOneAction);
            }
            Function0 backOneClick = (Function0) backOneAction;
            restart.endReplaceableGroup();
            NavButton("◀", backOneEnabled, backOneClick, restart, 6);
            // Closes the left Row in reverse order: content group, node, layout group, Row group.
            restart.endReplaceableGroup();
            restart.endNode();
            restart.endReplaceableGroup();
            restart.endReplaceableGroup();

            // Example: offset 0 gives 1–10, and offset 42 gives 43–52, ending at key 52.
            int firstShown = offset + 1;
            int lastShown = offset + 10;


            String rangeLabel = "白键 " + firstShown + "–" + lastShown + " / 52";
        
            TextStyle labelStyle = MaterialTheme.INSTANCE.getTypography(restart, MaterialTheme.$stable).getBodySmall();
    
            // Gray label in the theme's bodySmall style. The mask 65530 leaves bits 0 and 2 clear,
            // lining up with rangeLabel and the color; the style at index 16 lies beyond the mask
            // and is passed explicitly. 384 fills slot 2, bits 7–9.
            ComposeCalls.Text(
                rangeLabel,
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
                labelStyle,
                restart,
                384,
                0,
                65530
                );
            // The right group mirrors the left one, holding ▶ and ▶▶ with the same spacing of 6.
            Arrangement.HorizontalOrVertical rightArrangement = ComposeCalls.spacedBy(6F);

            restart.startReplaceableGroup(693286680);
            Modifier.Companion rightModifier = Modifier.Companion;

            MeasurePolicy rightMeasurePolicy = RowKt.rowMeasurePolicy(rightArrangement, Alignment.Companion.getTop(), restart, 6);

            restart.startReplaceableGroup(-1323940314);
            int rightCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(restart, 0);
            CompositionLocalMap rightLocalMap = restart.getCurrentCompositionLocalMap();

            Function0 rightFactory = ComposeUiNode.Companion.getConstructor();

            Function3 rightMaterializer = LayoutKt.modifierMaterializerOf(rightModifier);
            if (restart.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            restart.startReusableNode();
            if (restart.getInserting()) {
                restart.createNode(rightFactory);
            } else {
                restart.useNode();
            }
            
            Composer rightComposer = restart;
            ComposeCalls.set(rightComposer, rightMeasurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeCalls.set(rightComposer, rightLocalMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());

            Function2 rightSetKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (rightComposer.getInserting() || !Intrinsics.areEqual(rightComposer.rememberedValue(), rightCompositeKeyHash)) {
                rightComposer.updateRememberedValue(rightCompositeKeyHash);
                rightComposer.apply(rightCompositeKeyHash, rightSetKeyHash);
            }

            rightMaterializer.invoke(ComposeCalls.skippableUpdater(restart), restart, 0);
            restart.startReplaceableGroup(2058660585);

            boolean forwardOneEnabled = !atEnd;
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
            Function0 forwardOneClick = (Function0) forwardOneAction;
            restart.endReplaceableGroup();
            // The forward pair is enabled only while the offset is below 42; ▶ requests +1 and ▶▶
            // requests +10.
            NavButton("▶", forwardOneEnabled, forwardOneClick, restart, 6);
            boolean forwardTenEnabled = !atEnd;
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
            Function0 forwardTenClick = (Function0) forwardTenAction;
            restart.endReplaceableGroup();
            NavButton("▶▶", forwardTenEnabled, forwardTenClick, restart, 6);
            // Closing order: the right Row's content, node, layout group and Row group, then the
            // same four for the outer Row.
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

        // modifier may have been reassigned at the default step, so the restart lambda captures
        // this final copy; a restart passes it back along with the unchanged default_.
        final Modifier finalModifier = modifier;
 

        ScopeUpdateScope endRestartGroup = restart.endRestartGroup();
        if (endRestartGroup != null) {
             
            endRestartGroup.updateScope((nextComposer, force) -> {

                
                return pianoNavigationBarChanged(viewModel, finalModifier, changed, default_, nextComposer,
                        force);
 

            });

        }

    }

    /**
     * The shift helpers pass fixed steps to shiftOffset, and how far the offset may move is
     * decided there; this bar only disables buttons at the two ends.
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
     * Restart entry for PianoNavigationBar: keeps default_ as given and ORs bit 0 into changed
     * before updateChangedFlags.
     */
    private static final Unit pianoNavigationBarChanged(MainViewModel viewModel, Modifier modifier, int changed, int default_, Composer composer, int force) {

        PianoNavigationBar(viewModel, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), default_);
        return Unit.INSTANCE;

    }
}
