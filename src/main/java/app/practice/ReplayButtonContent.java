/*
 * Composable body for the result dialog's replay button, writing the text 再来一次 inside a RowScope.
 * The generic invoke unboxes its arguments and forwards them to the typed invoke. That method may
 * skip, and otherwise wraps the Text call in a trace section opened only while tracing is on.
 */
package app.practice;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

final class ReplayButtonContent implements Function3 {
   public static final ReplayButtonContent INSTANCE = new ReplayButtonContent();

   ReplayButtonContent() {
   }

   @Override
   public Object invoke(Object scope, Object composer, Object changed) {
      this.invoke((RowScope)scope, (Composer)composer, ((Number)changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(RowScope rowScope, Composer $composer, int $changed) {
      if (($changed & 17) == 16 && $composer.getSkipping()) {
         $composer.skipToGroupEnd();
         return;
      }

      if (ComposerKt.isTraceInProgress()) {
         // This trace key matches the key ResultDialogComposables registers the body under, so
         // change both together.
         ComposerKt.traceEventStart(-1827399057, $changed, -1, "com.example.pianoplay.ui.practice.ComposableSingletons$PracticeResultDialogKt.lambda-1.<anonymous> (PracticeResultDialog.kt:46)");
      }

      ComposeCalls.Text("再来一次", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 131070);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

   }
}
