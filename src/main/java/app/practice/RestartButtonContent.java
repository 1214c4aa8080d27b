package app.practice;

import X.o0_2;

import b2.v_2;

/**
 * Body of the restart button. The single stateless Instance is shared through
 * PracticeScreenSingletons.lambda2.
 */
final class RestartButtonContent implements n2.p_2 {
    public static final RestartButtonContent Instance = new RestartButtonContent();

    public final void content(F.l_2 composer, int changed) {
        if ((changed & 3) == 2 && composer.r()) {
            composer.z();
            return;
        }
        // The key 889671480 matches the one lambda2 is built with, so keep them equal.
        if (F.o_2.G()) {
            F.o_2.S(889671480, changed, -1, "com.example.pianoplay.ui.practice.ComposableSingletons$PracticeScreenKt.lambda-2.<anonymous> (PracticeScreen.kt:155)");
        }

        D.q_2.b(
                B.c_2.a(A.a_2.a.a()),
                "重新开始",
                null,
                o0_2.b.g(),
                composer,
                3120,
                4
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
