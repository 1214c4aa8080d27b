/*
 * Holds one value together with the Saver, registry, key and args it was created with, and ties it
 * to a StateRegistry through Compose's RememberObserver callbacks. onRemembered registers a
 * provider that saves the current value through the Saver; onForgotten and onAbandoned unregister
 * it. update replaces the inputs and re-registers only when a registration exists and either the
 * registry instance or the key changed.
 */
package app.state;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.compose.runtime.RememberObserver;
import androidx.compose.runtime.saveable.Saver;
import androidx.compose.runtime.saveable.SaverScope;

import java.util.Arrays;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

final class StateHolder implements SaverScope, RememberObserver {

    @NonNull
    private final Function0 initializer;
    @Nullable
    private StateRegistry registry;
    private StateRegistry.Registration registration;
    private Saver provider;
    private Object value;
    @NonNull
    private String key;
    private Object[] args;

    public StateHolder(@NonNull Saver provider,
                       @Nullable StateRegistry registry,
                       @NonNull String key,
                       Object newValue,
                       Object[] args) {
        this.provider = provider;
        this.registry = registry;
        this.key = key;
        this.value = newValue;
        this.args = args;
        // The provider reads the provider and value fields when it is called, so later update
        // calls change what gets saved without re-registering; a null value throws.
        this.initializer = new Function0() {
            @Override
            public Object invoke() {
                Saver localProvider = StateHolder.this.provider;
                Object localInput = value;
                if (localInput == null){
                    throw new IllegalArgumentException("Value should be initialized");
                }
                return localProvider.save(StateHolder.this, localInput);
            }
        };
    }

    @Override
    public boolean canBeSaved(Object value) {
        // Without a registry every value counts as savable.
        return registry == null || registry.canSave(value);
    }

    private void register() {
        StateRegistry localRegistry = registry;
        // A second register without an unregister in between throws; update clears registration
        // before calling register again.
        if (registration != null) {
            throw new IllegalArgumentException("entry(" + registration + ") is not null")
;        }
        if (localRegistry != null) {
            // The current saved form goes to RegistryChecks.checkCanBeSaved before the provider is
            // registered under key.
            RegistryChecks.checkCanBeSaved(localRegistry, initializer.invoke());
            registration = localRegistry.register(key, initializer);
        }
    }

    @Override
    public void onAbandoned() {
        if (registration != null) {
            registration.unregister();
        }
    }

    @Override
    public void onForgotten() {
        if (registration != null) {
            registration.unregister();
        }
    }

    @Override
    public void onRemembered() {
        register();
    }

    @Nullable
    public Object valueFor(Object[] keys) {
        // Arrays.equals compares the arrays element by element, so a new array with equal contents
        // matches, and two null arrays also match.
        if (Arrays.equals(keys, args)) {
            return value;
        }
        return null;
    }

    public void update(Saver provider, StateRegistry registry, @NonNull String key, Object newValue, Object[] args) {
        boolean shouldReregister = false;
        // The registry is compared by identity, while the key is compared by equality.
        if (this.registry != registry) {
            this.registry = registry;
            shouldReregister = true;
        }
        if (!Intrinsics.areEqual(this.key, key)) {
            this.key = key;
            shouldReregister = true;
        }
        this.provider = provider;
        this.value = newValue;
        this.args = args;
        // A holder with no registration, for example because it had no registry when remembered,
        // is not registered here even if a registry arrives.
        if (registration != null && shouldReregister) {
            if (registration != null) {
                registration.unregister();
            }
            registration = null;
            register();
        }
    }
}
