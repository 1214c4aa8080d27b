/*
 * Lists the two modes a session can run in.
 */
package app.practice;

public enum PlayMode {
   Practice,
   Appreciation;

   private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
