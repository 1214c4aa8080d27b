/*
 * Fold step for a modifier chain's text form: an empty accumulator marks the first element, which
 * is written alone, and later ones follow a comma and a space.
 */
package R;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

final class ElementJoiner extends Lambda implements Function2 {
    public static final ElementJoiner Instance = new ElementJoiner();

    ElementJoiner() {
        super(2);
    }

    public final String append(String joined, Modifier.Element element) {
        if (joined.length() == 0) {
            return element.toString();
        }
        return joined + ", " + element;
    }

    @Override
    public Object invoke(Object joined, Object element) {
        return this.append((String) joined, (Modifier.Element) element);
    }
}
