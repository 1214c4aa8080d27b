/*
 * Holds the PoolingContainerListener entries for one view. Adding appends, duplicates included,
 * and removing drops only the first equal entry.
 */
package app.viewtags;

import androidx.customview.poolingcontainer.PoolingContainerListener;

import java.util.ArrayList;

final class ListenerHolder {

    private final ArrayList listeners = new ArrayList();

    public final void addListener(PoolingContainerListener listener) {
        this.listeners.add(listener);
    }

    public final void removeListener(PoolingContainerListener listener) {
        this.listeners.remove(listener);
    }

}
