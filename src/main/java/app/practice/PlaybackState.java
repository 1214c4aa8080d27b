package app.practice;

/**
 * Declaration order fixes the ordinals, so reordering changes ordinal() and values().
 */
public enum PlaybackState {
   Ready,
   Playing,
   Paused,
   Completed;

   private static final i2.a_2 ENTRIES = i2.b_2.a(values());
}
