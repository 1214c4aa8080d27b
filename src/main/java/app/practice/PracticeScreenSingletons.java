package app.practice;

import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.jvm.functions.Function2;

/**
 * Holds the two shared button bodies for the practice screen; both fields are built once, when the
 * class is first loaded, and every getter returns the same object.
 */
public final class PracticeScreenSingletons {

    public static final PracticeScreenSingletons Instance = new PracticeScreenSingletons();

    // <editor-fold defaultstate="collapsed" desc="lambda-1">
    public static Function2 lambda1 =
            ComposableLambdaKt.composableLambdaInstance(
                    -782777744,
                    false,
                    BackButtonContent.Instance
            );
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="lambda-2">
    public static Function2 lambda2 =
            ComposableLambdaKt.composableLambdaInstance(
                    889671480,
                    false,
                    RestartButtonContent.Instance
            );
    // </editor-fold>

    public final Function2 getLambda_1$app_release() {
        return lambda1;
    }

    public final Function2 getLambda_2$app_release() {
        return lambda2;
    }
}
