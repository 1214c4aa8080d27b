package app.practice;

import F.o_2;

import b2.v_2;

final class TitleContent implements n2.p_2 {
   public static final TitleContent INSTANCE = new TitleContent();

   TitleContent() {
   }

   @Override
   public Object m(Object composer, Object changed) {
      // Casts both untyped arguments. Passing other types throws ClassCastException.
      this.invoke((F.l_2)composer, ((Number)changed).intValue());
      return v_2.a;
   }

   public final void invoke(F.l_2 $composer, int $changed) {
      if (($changed & 3) == 2 && $composer.r()) {
         $composer.z();
         return;
      }

      if (o_2.G()) {
         // This id must match the key ResultDialogComposables gives this content.
         o_2.S(1013118472, $changed, -1, "com.example.pianoplay.ui.practice.ComposableSingletons$PracticeResultDialogKt.lambda-3.<anonymous> (PracticeResultDialog.kt:30)");
      }

      w0.p_2 fontWeight = w0.p_2.b.a();
      // Unlike the button labels, the title passes a size of 20 and a weight, with flag values
      // that differ.
      D.E_2.b("练习结算", null, 0L, D0.u_2.e(20), null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 199686, 0, 131030);
      if (o_2.G()) {
         o_2.R();
      }

   }
}
