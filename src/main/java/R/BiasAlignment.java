/*
 * Positions content by a bias per axis: the free space left after the content size is halved and
 * scaled by (1 + bias). A bias of -1 gives 0, a bias of 0 gives the centered offset and a bias of
 * 1 gives the whole free space. The outer class handles both axes on packed sizes and returns a
 * packed offset, while Horizontal and Vertical apply the same formula to one int axis. In
 * right-to-left layouts the horizontal bias is negated.
 */
package R;

import androidx.compose.ui.unit.IntOffsetKt;
import androidx.compose.ui.unit.LayoutDirection;

import kotlin.math.MathKt;

import unit.IntSizes;

public final class BiasAlignment implements Alignment {
    private final float horizontalBias;
    private final float verticalBias;

    public static final class Horizontal implements Alignment.HorizontalAlignment {
        private final float bias;

        public Horizontal(float bias) {
            this.bias = bias;
        }

        @Override
        public int align(int size, int space, LayoutDirection layoutDirection) {
            // Example: size 40, space 100 and bias 0.5 in Ltr give 30 * 1.5 = 45; in Rtl the bias
            // becomes -0.5, giving 30 * 0.5 = 15. Content larger than the space yields a negative
            // offset.
            return MathKt.roundToInt(((space - size) / 2.0f) * (1 + (layoutDirection == LayoutDirection.Ltr ? this.bias : -1 * this.bias)));
        }

        @Override
        public boolean equals(Object object) {
            boolean result;
            if (this == object) {
                return true;
            }
            if (!(object instanceof BiasAlignment.Horizontal)) {
                return false;
            }
            // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
            // keeps equals consistent with Float.hashCode.
            if (Float.compare(this.bias, ((BiasAlignment.Horizontal) object).bias) == 0) {
                result = true;
            } else {
                result = false;
            }
            return result;
        }

        public int hashCode() {
            return Float.hashCode(this.bias);
        }

        public String toString() {
            return "Horizontal(bias=" + this.bias + ')';
        }
    }

    public static final class Vertical implements Alignment.VerticalAlignment {
        private final float bias;

        public Vertical(float bias) {
            this.bias = bias;
        }

        @Override
        public int align(int size, int space) {
            // With bias 1, size 20 and space 100 this yields 40 * 2 = 80, so the content sits
            // flush with the bottom.
            return MathKt.roundToInt(((space - size) / 2.0f) * (1 + this.bias));
        }

        @Override
        public boolean equals(Object object) {
            boolean result;
            if (this == object) {
                return true;
            }
            if (!(object instanceof BiasAlignment.Vertical)) {
                return false;
            }
            if (Float.compare(this.bias, ((BiasAlignment.Vertical) object).bias) == 0) {
                result = true;
            } else {
                result = false;
            }
            return result;
        }

        public int hashCode() {
            return Float.hashCode(this.bias);
        }

        public String toString() {
            return "Vertical(bias=" + this.bias + ')';
        }
    }

    public BiasAlignment(float horizontalBias, float verticalBias) {
        super();
        this.horizontalBias = horizontalBias;
        this.verticalBias = verticalBias;
    }

    @Override
    public long align(long size, long space, LayoutDirection layoutDirection) {
        // Dividing by 2.0f keeps the half-space fractional, so an odd gap such as 5 stays 2.5
        // until the final rounding.
        float halfWidth = (IntSizes.width(space) - IntSizes.width(size)) / 2.0f;
        float halfHeight = (IntSizes.height(space) - IntSizes.height(size)) / 2.0f;
        float x = halfWidth * (((layoutDirection == LayoutDirection.Ltr) ? this.horizontalBias : -1 * this.horizontalBias) + 1);
        float y = (1 + this.verticalBias) * halfHeight;
        // Each axis is rounded on its own with roundToInt before both are packed into one
        // IntOffset.
        return IntOffsetKt.IntOffset(MathKt.roundToInt(x), MathKt.roundToInt(y));
    }

    @Override
    public boolean equals(Object object) {
        boolean result;
        if (this == object) {
            return true;
        }
        if (!(object instanceof BiasAlignment)) {
            return false;
        }
        if (Float.compare(this.horizontalBias, ((BiasAlignment) object).horizontalBias) != 0) {
            result = false;
        } else {
            result = Float.compare(this.verticalBias, ((BiasAlignment) object).verticalBias) == 0;
        }
        return result;
    }

    public int hashCode() {
        return Float.hashCode(this.verticalBias) + Float.hashCode(this.horizontalBias) * 31;
    }

    public String toString() {
        return "BiasAlignment(horizontalBias=" + this.horizontalBias + ", verticalBias=" + this.verticalBias + ')';
    }
}
