/*
 * Holds the two tag keys that ViewListeners copies into its constants once, when it initializes;
 * because of that copy, later reassignment here does not reach it.
 */
package app.viewtags;

public abstract class ViewTagKeys {
    public static int booleanTagKeyValue = 2131296517;
    public static int listenerTagKeyValue = 2131296574;
}
