package app.practice;

import F.o_2;

import b2.v_2;

import u.w_2;

final class BackButtonContent implements n2.q_2 {
   public static final BackButtonContent INSTANCE = new BackButtonContent();

   BackButtonContent() {
   }

   @Override
   public Object f(Object scope, Object composer, Object changed) {
      // Casts the three untyped arguments. Passing other types throws ClassCastException.
      this.invoke((w_2)scope, (F.l_2)composer, ((Number)changed).intValue());
      return v_2.a;
   }

   public final void invoke(w_2 $this$TextButton, F.l_2 $composer, int $changed) {
      if (($changed & 17) == 16 && $composer.r()) {
         $composer.z();
         return;
      }

      if (o_2.G()) {
         // This id must match the key ResultDialogComposables gives this content.
         o_2.S(66934829, $changed, -1, "com.example.pianoplay.ui.practice.ComposableSingletons$PracticeResultDialogKt.lambda-2.<anonymous> (PracticeResultDialog.kt:51)");
      }

      // The label is a fixed literal here, not a string resource, so it does not follow the app
      // locale.
      D.E_2.b("返回", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 131070);
      if (o_2.G()) {
         o_2.R();
      }

   }
}
