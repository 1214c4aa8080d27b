package app.state;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import F.u0_2;
import F.v_2;

import java.util.Map;

import n2.l_2;

public abstract class SaveableFactory {

    @NonNull
    private static final u0_2 emptyHolder = v_2.e(EmptyProvider.INSTANCE);

    @NonNull
    public static StateRegistry create(@Nullable Map restored,
                                       @NonNull l_2 canBeSaved) {
        // Each call makes a new store; restored may be null.
        return new SaveableStore(restored, canBeSaved);
    }


    @NonNull
    public static u0_2 getEmptyHolder() {
        return emptyHolder;
    }

}
