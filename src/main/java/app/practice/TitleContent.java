/*
 * Composable title for the result dialog: the text 练习结算 in bold at 20 sp. The generic invoke
 * unboxes and forwards to the typed method, which may skip. Otherwise it wraps the Text call in a
 * trace section opened only while tracing is on.
 */
package app.practice;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class TitleContent implements Function2 {
   public static final TitleContent INSTANCE = new TitleContent();

   TitleContent() {
   }

   @Override
   public Object invoke(Object composer, Object changed) {
      this.invoke((Composer)composer, ((Number)changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(Composer $composer, int $changed) {
      if (($changed & 3) == 2 && $composer.getSkipping()) {
         $composer.skipToGroupEnd();
         return;
      }

      if (ComposerKt.isTraceInProgress()) {
         // The trace key must match the one ResultDialogComposables registers this body under.
         ComposerKt.traceEventStart(1013118472, $changed, -1, "com.example.pianoplay.ui.practice.ComposableSingletons$PracticeResultDialogKt.lambda-3.<anonymous> (PracticeResultDialog.kt:30)");
      }

      FontWeight fontWeight = FontWeight.Companion.getBold();
      // The trailing flag values differ from those of the other dialog texts because this call
      // also passes a size and a weight.
      ComposeCalls.Text("练习结算", null, 0L, TextUnitKt.getSp(20), null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 199686, 0, 131030);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

   }
}
