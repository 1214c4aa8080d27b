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

    public IntHolder(int p0, int mask0, kotlin.jvm.internal.DefaultConstructorMarker constructors) {
        // When bit 0 of mask0 is set, p0 is ignored and the value starts at 0.
        this(((mask0 & 1) != 0) ? 0 : p0);
    }

    @NonNull
    @Override
    public String toString() {
        return "IntRef(element = " + value + ")@" + Integer.toString(hashCode(), kotlin.text.CharsKt.checkRadix(16));
    }
}
