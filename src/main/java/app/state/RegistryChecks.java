package app.state;

final class RegistryChecks {
    private RegistryChecks() {}

    /** Throws when a registry is given a value that it can't save. */
    static void checkCanBeSaved(StateRegistry registry, Object value) {
        if (value != null && !registry.canSave(value)) {
            throw new IllegalArgumentException(value + " cannot be saved using the current StateRegistry.");
        }
    }
}
