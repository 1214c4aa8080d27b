package app.practice;

/**
 * Declaration order fixes the ordinals, so reordering changes ordinal() and values().
 */
public enum PlayMode {
   Practice,
   Appreciation;

   private static final i2.a_2 ENTRIES = i2.b_2.a(values());
}
