/*
 * Static entry points that build a SaveableStore-backed StateRegistry and expose one static
 * composition local. The local's default comes from EmptyProvider, so it reads null unless a value
 * is provided.
 */
package app.state;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public abstract class SaveableFactory {

    @NonNull
    private static final ProvidableCompositionLocal emptyHolder = CompositionLocalKt.staticCompositionLocalOf(EmptyProvider.INSTANCE);

    @NonNull
    public static StateRegistry create(@Nullable Map restored,
                                       @NonNull Function1 canBeSaved) {
        // A null restored map is allowed; the store then starts empty.
        return new SaveableStore(restored, canBeSaved);
    }


    @NonNull
    public static ProvidableCompositionLocal getEmptyHolder() {
        return emptyHolder;
    }

}
