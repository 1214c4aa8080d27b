/*
 * Shifts a pixel position by a time offset that TimeToPixels converts to pixels.
 */
package app.practice;

public final class PositionCalculator {
   public static final PositionCalculator INSTANCE = new PositionCalculator();

   private PositionCalculator() {
   }

   public final float addScaledOffset(float base, float msOffset) {
      return base + TimeToPixels.INSTANCE.toPixels(msOffset);
   }
}
