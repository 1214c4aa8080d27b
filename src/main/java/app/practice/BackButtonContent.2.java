package app.practice;

import D0.h_2;

import X.o0_2;

import b2.v_2;

/**
 * Body of the back button. The single stateless Instance is shared through
 * PracticeScreenSingletons.lambda1.
 */
final class BackButtonContent implements n2.p_2 {
    public static final BackButtonContent Instance = new BackButtonContent();

    public final void content(F.l_2 composer, int changed) {
        if ((changed & 3) == 2 && composer.r()) {
            composer.z();
            return;
        }
        // The key -782777744 matches the one lambda1 is built with, so change both together.
        if (F.o_2.G()) {
            F.o_2.S(-782777744, changed, -1, "com.example.pianoplay.ui.practice.ComposableSingletons$PracticeScreenKt.lambda-1.<anonymous> (PracticeScreen.kt:145)");
        }

        a0.b_2 painter = o0.c_2.d(R1.t_2.g, composer, 0);
        long color = o0_2.b.g();
        D.q_2.a(
                painter,
                "返回",
                androidx.compose.foundation.layout.k_2.i(R.g_2.a_5, h_2.f(24)),
                color,
                composer,
                3504,
                0
        );

        if (F.o_2.G()) {
            F.o_2.R();
        }
    }

    @Override
    public Object m(Object composer, Object changed) {
        content((F.l_2) composer, ((Number) changed).intValue());
        return v_2.a;
    }
}
