/*
 * Defines how to place content of one size inside a larger space by returning an offset, with
 * separate one-axis contracts for horizontal and vertical placement. The nested Companion holds
 * shared preset instances built from bias values, where -1 means start or top, 0 means center and
 * 1 means end or bottom. Callers reach the presets through Default and the getters, so every
 * lookup returns the same object.
 */
package R;

import androidx.compose.ui.unit.LayoutDirection;

public interface Alignment {
    /**
     * Default points at the single Companion instance, so presets are read as
     * Alignment.Default.getCenter().
     */
    Companion Default = Companion.Instance;

    /**
     * In BiasAlignment, size and space are packed integer pairs read through width and height
     * accessors, and the returned long is a packed x,y offset.
     */
    long align(long size, long space, LayoutDirection layoutDirection);

    final class Companion {
        static final Companion Instance = new Companion();
        /**
         * Each preset is a shared immutable BiasAlignment whose first argument is the horizontal
         * bias and second the vertical bias.
         */
        private static final Alignment topStart = new BiasAlignment(-1.0F, -1.0F);
        private static final Alignment topCenter = new BiasAlignment(0.0F, -1.0F);
        private static final Alignment topEnd = new BiasAlignment(1.0F, -1.0F);
        private static final Alignment centerStart = new BiasAlignment(-1.0F, 0.0F);
        private static final Alignment center = new BiasAlignment(0.0F, 0.0F);
        private static final Alignment centerEnd = new BiasAlignment(1.0F, 0.0F);
        private static final Alignment bottomStart = new BiasAlignment(-1.0F, 1.0F);
        private static final Alignment bottomCenter = new BiasAlignment(0.0F, 1.0F);
        private static final Alignment bottomEnd = new BiasAlignment(1.0F, 1.0F);
        private static final VerticalAlignment top = new BiasAlignment.Vertical(-1.0F);
        private static final VerticalAlignment centerVertically = new BiasAlignment.Vertical(0.0F);
        private static final VerticalAlignment bottom = new BiasAlignment.Vertical(1.0F);
        private static final HorizontalAlignment start = new BiasAlignment.Horizontal(-1.0F);
        private static final HorizontalAlignment centerHorizontally = new BiasAlignment.Horizontal(0.0F);
        private static final HorizontalAlignment end = new BiasAlignment.Horizontal(1.0F);

        private Companion() {}

        public final Alignment getBottomCenter() {
            return bottomCenter;
        }

        public final Alignment getCenter() {
            return center;
        }

        public final HorizontalAlignment getCenterHorizontally() {
            return centerHorizontally;
        }

        public final VerticalAlignment getCenterVertically() {
            return centerVertically;
        }

        public final HorizontalAlignment getEnd() {
            return end;
        }

        public final HorizontalAlignment getStart() {
            return start;
        }

        public final VerticalAlignment getTop() {
            return top;
        }

        public final Alignment getTopCenter() {
            return topCenter;
        }

        public final Alignment getTopStart() {
            return topStart;
        }
    }

    interface HorizontalAlignment {
        /**
         * Returns the start offset along one axis; layoutDirection lets implementations mirror
         * start and end in right-to-left layouts.
         */
        int align(int size, int space, LayoutDirection layoutDirection);
    }

    interface VerticalAlignment {
        /**
         * Vertical placement takes no layout direction because top and bottom do not flip.
         */
        int align(int size, int space);
    }
}
