/*
 * Holds one resource id in a static field that can be reassigned.
 */
package app.resources;

public abstract class ResourceIds
{
    public static int resourceId = 2131296731;
}
