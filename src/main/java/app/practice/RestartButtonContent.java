/*
 * Composes the restart button's icon: the default Refresh vector, a fixed text label and a fixed
 * color are handed to ComposeCalls.icon. invoke adapts the untyped Function2 call to content by
 * casting the composer and unboxing the change flags.
 */
package app.practice;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.RefreshKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.ColorKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Body of the restart button. The single stateless Instance is shared through
 * PracticeScreenSingletons.restartIcon.
 */
final class RestartButtonContent implements Function2 {
    public static final RestartButtonContent Instance = new RestartButtonContent();

    public final void content(Composer composer, int changed) {
        // Skips when bit 1 of changed is clear and bit 2 is set, and the composer allows skipping;
        // nothing else is read, so a skipped pass leaves the icon as it was.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // The key 889671480 matches the one restartIcon is built with, so keep them equal.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(889671480, changed, -1, "com.example.pianoplay.ui.practice.ComposableSingletons$PracticeScreenKt.lambda-2.<anonymous> (PracticeScreen.kt:155)");
        }

        // Passes the vector, the label as the second argument, an opaque color value and the
        // composer, with change flags 0.
        ComposeCalls.icon(
                RefreshKt.getRefresh(Icons.INSTANCE.getDefault()),
                "重新开始",
                ColorKt.Color(0xFFFFFFFFL),
                composer,
                0
        );

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // Casts the arguments to Composer and Number; arguments of other types throw
        // ClassCastException.
        content((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
