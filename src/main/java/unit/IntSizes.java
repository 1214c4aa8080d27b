package unit;

/** Reads a packed IntSize (width in the high 32 bits, height in the low 32), which Compose keeps inline. */
public final class IntSizes {
    private IntSizes() {}

    public static int width(long size) {
        return (int) (size >> 32);
    }

    public static int height(long size) {
        return (int) size;
    }
}
