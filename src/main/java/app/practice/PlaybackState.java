/*
 * Lists the four states a playback can be in.
 */
package app.practice;

public enum PlaybackState {
   Ready,
   Playing,
   Paused,
   Completed;

   private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
