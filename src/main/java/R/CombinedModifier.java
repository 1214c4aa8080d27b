/*
 * Joins two modifiers into one chain node, with outer before inner. Each operation delegates to
 * both halves in a fixed order: all, any and foldIn visit outer first, while foldOut visits inner
 * first. Nesting these nodes therefore gives a traversal of the whole chain in either direction.
 */
package R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.ui.Modifier;

import kotlin.jvm.internal.Intrinsics;

public final class CombinedModifier implements Modifier {
    private final Modifier inner;
    private final Modifier outer;

    public CombinedModifier(Modifier outer, Modifier inner) {
        this.outer = outer;
        this.inner = inner;
    }

    @Override
    public boolean all(Function1 predicate) {
        if (!this.outer.all(predicate)) {
            return false;
        }
        return this.inner.all(predicate);
    }

    @Override
    public Object foldIn(Object initial, Function2 operation) {
        // The outer fold's result becomes the inner fold's initial value, so elements are visited
        // from outer to inner.
        return this.inner.foldIn(this.outer.foldIn(initial, operation), operation);
    }

    @Override
    public boolean any(Function1 predicate) {
        return this.outer.any(predicate) || this.inner.any(predicate);
    }

    @Override
    public Object foldOut(Object initial, Function2 operation) {
        // Reversed order: inner is folded first and its result seeds the outer fold.
        return this.outer.foldOut(this.inner.foldOut(initial, operation), operation);
    }

    @Override
    public boolean equals(Object object) {
        boolean result;
        if ((object instanceof CombinedModifier) && Intrinsics.areEqual(this.outer, ((CombinedModifier) object).outer) && Intrinsics.areEqual(this.inner, ((CombinedModifier) object).inner)) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public final Modifier getInner() {
        return this.inner;
    }

    public final Modifier getOuter() {
        return this.outer;
    }

    public int hashCode() {
        return this.outer.hashCode() + this.inner.hashCode() * 31;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        // Folds from an empty string into a comma-separated list of element strings, for example
        // "[a, b]".
        sb.append((String) this.foldIn("", ElementJoiner.Instance));
        sb.append(']');
        return sb.toString();
    }
}
