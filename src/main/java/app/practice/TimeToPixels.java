/*
 * Converts milliseconds to pixels at 80 pixels per second through one shared instance.
 */
package app.practice;

public final class TimeToPixels {

    public static final TimeToPixels INSTANCE = new TimeToPixels();

    private TimeToPixels() {
    }

    public final float toPixels(float ms) {
        // Example: 500 ms gives 40 pixels.
        return 80.0F * ms / 1000;
    }

    public static float toPixels$default(TimeToPixels $this, float ms, int mask, Object marker) {
        if ((mask & 1) != 0) {
            // An omitted ms defaults to 170, giving 13.6 pixels.
            ms = 170.0F;
        }
        return $this.toPixels(ms);
    }
}
