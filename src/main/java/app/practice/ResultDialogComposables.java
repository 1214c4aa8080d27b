/*
 * Wraps the result dialog's replay, back and title bodies as Compose lambda instances and exposes
 * them through getters. Each is registered under the same key its body traces with. All three are
 * built once when the class loads. The false argument marks them as not tracked.
 */
package app.practice;

import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ResultDialogComposables {
   public static final ResultDialogComposables INSTANCE = new ResultDialogComposables();
   public static Function3 replayButtonContent = ComposableLambdaKt.composableLambdaInstance(-1827399057, false, ReplayButtonContent.INSTANCE);
   public static Function3 backButtonContent = ComposableLambdaKt.composableLambdaInstance(66934829, false, BackButtonContent.INSTANCE);
   public static Function2 titleContent = ComposableLambdaKt.composableLambdaInstance(1013118472, false, TitleContent.INSTANCE);

   public final Function3 getReplayButtonContent() {
      return replayButtonContent;
   }

   public final Function3 getBackButtonContent() {
      return backButtonContent;
   }

   public final Function2 getTitleContent() {
      return titleContent;
   }
}
