package app.util;

/** A value with one shared default, read through {@link ProviderKt#getDefault()}. */
public final class ProvidedValue {
    public static final Companion Companion = new Companion();
    private static final ProvidedValue DEFAULT = new ProvidedValue();

    public static final class Companion {
        public ProvidedValue getDefault() {
            return DEFAULT;
        }
    }
}
