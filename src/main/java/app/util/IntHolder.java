package app.util;

import androidx.annotation.NonNull;

public final class IntHolder {
    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    public IntHolder(int initial, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // When bit 0 of mask is set, initial is ignored and the value starts at 0.
        this(((mask & 1) != 0) ? 0 : initial);
    }

    @NonNull
    @Override
    public String toString() {
        return "IntRef(element = " + value + ")@" + Integer.toString(hashCode(), kotlin.text.CharsKt.checkRadix(16));
    }
}
