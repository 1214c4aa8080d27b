/*
 * Supplies two composable bodies for back controls: a nested Function2 that draws a white back
 * icon, and a Function3 whose RowScope body writes the text 返回. Compose calls the generic invoke,
 * which unboxes the composer and change flags, forwards them to the typed method and returns Unit.
 * Both bodies follow one order: skip if Compose allows it, open a trace section only while tracing
 * is on, emit the UI, then close that section. This keeps every start paired with its end.
 */
package app.practice;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.res.PainterResources_androidKt;
import com.bramelia.pianoplay.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * The two back-button bodies. TOP_BAR_ICON is the practice top bar's back icon, shared through
 * PracticeScreenSingletons.backIcon; INSTANCE is the result dialog's 返回 label.
 */
final class BackButtonContent implements Function3 {
   public static final BackButtonContent INSTANCE = new BackButtonContent();

    // A separate class: Kotlin checks a composable lambda's arity, and one class can show only one.
    public static final Function2 TOP_BAR_ICON = new TopBarIcon();

    private static final class TopBarIcon implements Function2 {
        public final void content(Composer composer, int changed) {
            // When the low two change bits read 2 and the composer is skipping, nothing forces a
            // redraw, so the earlier output is kept. skipToGroupEnd must run before the early
            // return so the composer stays in step with its groups.
            if ((changed & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            // The key -782777744 matches the one backIcon is built with, so change both together.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-782777744, changed, -1, "com.example.pianoplay.ui.practice.ComposableSingletons$PracticeScreenKt.lambda-1.<anonymous> (PracticeScreen.kt:145)");
            }

            // painterResource needs the current composer, so the drawable is loaded during
            // composition rather than held in a field.
            Painter painter = PainterResources_androidKt.painterResource(R.drawable.ic_back, composer, 0);
            // Packed ARGB with every channel at full value: opaque white.
            long color = ColorKt.Color(0xFFFFFFFFL);
            ComposeCalls.icon(
                    painter,
                    "返回",
                    ComposeCalls.size(Modifier.Companion, 24F),
                    color,
                    composer,
                    0
            );

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        @Override
        public Object invoke(Object composer, Object changed) {
            // Function2 must return a value, so after the typed call the result is always Unit.
            content((Composer) composer, ((Number) changed).intValue());
            return Unit.INSTANCE;
        }
    }

   BackButtonContent() {
   }

   @Override
   public Object invoke(Object scope, Object composer, Object changed) {
      // Casts the generic arguments to RowScope, Composer and an int, then always returns Unit.
      this.invoke((RowScope)scope, (Composer)composer, ((Number)changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(RowScope rowScope, Composer $composer, int $changed) {
      // Same skip rule as the icon, but the mask is 17 because this body also receives a RowScope,
      // whose change state takes further bits.
      if (($changed & 17) == 16 && $composer.getSkipping()) {
         $composer.skipToGroupEnd();
         return;
      }

      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(66934829, $changed, -1, "com.example.pianoplay.ui.practice.ComposableSingletons$PracticeResultDialogKt.lambda-2.<anonymous> (PracticeResultDialog.kt:51)");
      }

      ComposeCalls.Text("返回", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 131070);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

   }
}
