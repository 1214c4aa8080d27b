package app.state;

import n2.a_2;
import o2.n_2;

final class EmptyProvider extends n_2 implements a_2 {
    public static final EmptyProvider INSTANCE = new EmptyProvider();

    EmptyProvider() {
        super(0);
    }

    @Override
    public StateRegistry invoke() {
        // Always null: this provider yields no registry.
        return null;
    }
}
