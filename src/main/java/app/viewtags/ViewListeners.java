package app.viewtags;

import androidx.customview.poolingcontainer.PoolingContainerListener;

import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewKt;

import java.util.Iterator;

/**
 * Stores per-view state in view tags: a ListenerHolder under one key, created on first access, and
 * a Boolean flag under another key. Adding and removing both go through getListenerHolder, so even
 * a removal on a fresh view attaches an empty holder.
 */
public abstract class ViewListeners {

    private static final int booleanTagKey = ViewTagKeys.booleanTagKeyValue;

    private static final int listenerTagKey = ViewTagKeys.listenerTagKeyValue;

    public static final void addListener(View view, PoolingContainerListener listener) {
        getListenerHolder(view).addListener(listener);
    }

    private static final ListenerHolder getListenerHolder(View view) {
        int key = listenerTagKey;
        // Whatever is stored under this key must be a ListenerHolder or null; any other type
        // throws ClassCastException.
        ListenerHolder listenerHolder = (ListenerHolder) view.getTag(key);
        if (listenerHolder == null) {
            listenerHolder = new ListenerHolder();
            view.setTag(key, listenerHolder);
        }
        return listenerHolder;
    }

    /**
     * A missing tag, or a tag that is not a Boolean, reads as false.
     */
    public static final boolean isFlagged(View view) {
        Boolean flag;
        Object tag = view.getTag(booleanTagKey);
        if (tag instanceof Boolean) {
            flag = (Boolean) tag;
        } else {
            flag = null;
        }
        if (flag != null) {
            return flag.booleanValue();
        }
        return false;
    }

    public static final boolean hasFlaggedAncestor(View view) {
        // Walks upward starting at the parent, so the view's own flag is not checked. Non-View
        // parents are skipped, and the walk stops at the first flagged ancestor.
        Iterator it = ViewKt.getAncestors(view).iterator();
        while (it.hasNext()) {
            ViewParent viewParent = (ViewParent) it.next();
            if ((viewParent instanceof View) && isFlagged((View) viewParent)) {
                return true;
            }
        }
        return false;
    }

    public static final void removeListener(View view, PoolingContainerListener listener) {
        getListenerHolder(view).removeListener(listener);
    }
}
