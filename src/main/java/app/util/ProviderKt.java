/*
 * Static accessor that returns ProvidedValue.Companion.getDefault().
 */
package app.util;

public abstract class ProviderKt {

    public static final ProvidedValue getDefault() {
        return ProvidedValue.Companion.getDefault();
    }
}
