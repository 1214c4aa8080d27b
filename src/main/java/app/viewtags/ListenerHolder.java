package app.viewtags;

import java.util.ArrayList;

/**
 * Keeps listeners in the order they were added and allows duplicates. Remove drops only the first
 * equal entry.
 */
final class ListenerHolder {

    private final ArrayList listeners = new ArrayList();

    public final void addListener(ViewStateListener listener) {
        this.listeners.add(listener);
    }

    public final void removeListener(ViewStateListener listener) {
        this.listeners.remove(listener);
    }

}
