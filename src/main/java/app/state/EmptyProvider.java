/*
 * Zero-argument Kotlin lambda, shared through one static instance, whose invoke always returns
 * null.
 */
package app.state;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EmptyProvider extends Lambda implements Function0 {
    public static final EmptyProvider INSTANCE = new EmptyProvider();

    EmptyProvider() {
        // Arity 0 matches Function0.
        super(0);
    }

    @Override
    public StateRegistry invoke() {
        return null;
    }
}
