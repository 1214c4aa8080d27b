/*
 * Keeps restored values and pending value providers under string keys. consumeValue hands out the
 * restored values for a key one at a time, in list order. register appends a provider under a key
 * and returns a handle that removes it again. consumeAll copies the restored leftovers into a new
 * map and overlays the current output of every provider, checking each non-null output with the
 * canBeSaved predicate.
 */
package app.state;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

 final class SaveableStore implements StateRegistry {

    /**
     * Maps each key to its providers in registration order; a key with several providers yields
     * one list entry per provider in consumeAll.
     */
    private final Map<String, List<Function0>> pending;
    private final Map restored;
    private final Function1 canBeSaved;

    public static Map getPending(SaveableStore store) {
        return store.pending;
    }

    public SaveableStore(Map restored, Function1 canBeSaved) {
        this.canBeSaved = canBeSaved;
        // A null map starts empty; otherwise toMutableMap takes a copy, so the removals in
        // consumeValue leave the caller's map untouched.
        if (restored == null) {
            restored = new LinkedHashMap();
        } else {
            restored = MapsKt.toMutableMap(restored);
        }
        this.restored = restored;
        this.pending = new LinkedHashMap<>();
    }

    @Nullable
    public Object consumeValue(@NonNull String key) {
        Object consumedValue = null;
        // For a stored list [a, b], the first call returns a and puts back [b]; the second returns
        // b and leaves the key absent.
        List mRestored = (List) restored.remove(key);
        if (mRestored != null && !mRestored.isEmpty()) {
            if (mRestored.size() > 1) {
                restored.put(key, mRestored.subList(1, mRestored.size()));
            }
            consumedValue = mRestored.get(0);
        }
        return consumedValue;
    }

    @Override
    public boolean canSave(@NonNull Object value) {
        return (boolean) canBeSaved.invoke(value);
    }

    public Map consumeAll() {
        Map res = MapsKt.toMutableMap(restored);
        for (Map.Entry<String, List<Function0>> entry : pending.entrySet()) {
            String key = entry.getKey();
            List<Function0> listOfValueFunctions = entry.getValue();
            int size = listOfValueFunctions.size();
            // A single provider stores a one-element list; a null output skips the put, so any
            // restored leftover for that key stays in the result.
            if (size == 1) {
                Object saved = listOfValueFunctions.get(0).invoke();
                if (saved != null) {
                    if (!canSave(saved)) {
                        throw new IllegalStateException("item can't be saved");
                    }
                    res.put(key, CollectionsKt.arrayListOf(saved));
                }
            } else {
                // With several providers every output is kept, nulls included, so list positions
                // follow registration order.
                List<Object> mapSaveds = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    //just combine all fn and supply them to res.put()
                    Object saved = listOfValueFunctions.get(i).invoke();
                    if (saved != null && !canSave(saved)) {
                        throw new IllegalStateException("item can't be saved");
                    }
                    mapSaveds.add(saved);
                }
                res.put(key, mapSaveds);
            }
        }
        return res;
    }


    public StateRegistry.Registration register(@NonNull String key, Function0 valueProvider) {
        if (StringsKt.isBlank(key)) {
            throw new IllegalArgumentException("Registered key is empty or blank");
        }
        List<Function0> thisKeyRegistry = pending.get(key);
        if (thisKeyRegistry == null) {
            thisKeyRegistry = new ArrayList<>();
            pending.put(key, thisKeyRegistry);
        }
        thisKeyRegistry.add(valueProvider);
        return new StateRegistry.Registration() {
            @Override
            public void unregister() {
                // The list is put back only while providers remain, so the last unregister drops
                // the key; list.remove takes out the first equal provider.
                List<Function0> list = pending.remove(key);
                if (list != null) {
                    list.remove(valueProvider);
                }
                if (list != null && !list.isEmpty()) {
                    pending.put(key, list);
                }
            }
        };
    }
}
