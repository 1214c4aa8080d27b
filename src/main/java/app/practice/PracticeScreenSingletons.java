package app.practice;

/**
 * Holds the two shared button bodies for the practice screen; both fields are built once, when the
 * class is first loaded, and every getter returns the same object.
 */
public final class PracticeScreenSingletons {

    public static final PracticeScreenSingletons Instance = new PracticeScreenSingletons();

    // <editor-fold defaultstate="collapsed" desc="lambda-1">
    public static n2.p_2 lambda1 =
            N.c_2.c(
                    -782777744,
                    false,
                    BackButtonContent.Instance
            );
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="lambda-2">
    public static n2.p_2 lambda2 =
            N.c_2.c(
                    889671480,
                    false,
                    RestartButtonContent.Instance
            );
    // </editor-fold>

    public final n2.p_2 getLambda_1$app_release() {
        return lambda1;
    }

    public final n2.p_2 getLambda_2$app_release() {
        return lambda2;
    }
}
