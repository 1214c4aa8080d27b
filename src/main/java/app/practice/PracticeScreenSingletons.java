/*
 * Holds two composable lambdas created once at class initialization and handed out through
 * getters: the back icon wraps BackButtonContent.TOP_BAR_ICON and the restart icon wraps
 * RestartButtonContent.Instance. Each is built with its own fixed key and the tracked flag false.
 */
package app.practice;

import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.jvm.functions.Function2;

public final class PracticeScreenSingletons {

    public static final PracticeScreenSingletons Instance = new PracticeScreenSingletons();

    // <editor-fold defaultstate="collapsed" desc="backIcon">
    public static Function2 backIcon =
            ComposableLambdaKt.composableLambdaInstance(
                    -782777744,
                    false,
                    BackButtonContent.TOP_BAR_ICON
            );
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="restartIcon">
    public static Function2 restartIcon =
            ComposableLambdaKt.composableLambdaInstance(
                    889671480,
                    false,
                    RestartButtonContent.Instance
            );
    // </editor-fold>

    public final Function2 getBackIcon() {
        // Returns the static field as currently set; it is public and not final, so a reassignment
        // shows through here.
        return backIcon;
    }

    public final Function2 getRestartIcon() {
        return restartIcon;
    }
}
