package R;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

final class ElementJoiner extends Lambda implements Function2 {
    public static final ElementJoiner Instance = new ElementJoiner();

    ElementJoiner() {
        // Arity 2 for the two-argument invoke.
        super(2);
    }

    public final String append(String s, Modifier.Element element) {
        // An empty accumulator means the first element, so no leading separator: "" then "a" then
        // "a, b".
        if (s.length() == 0) {
            return element.toString();
        }
        return s + ", " + element;
    }

    @Override
    public Object invoke(Object object, Object object2) {
        return this.append((String) object, (Modifier.Element) object2);
    }
}
