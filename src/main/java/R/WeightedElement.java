/*
 * A coroutine-context element carrying a float weight and keyed by one shared Key, so a context
 * holds at most one such element. getKey defaults to that key, and ElementDelegates forwards fold,
 * get, minusKey and plus to the standard Element default implementations.
 */
package R;

import kotlin.coroutines.CoroutineContext;

import kotlin.jvm.functions.Function2;

public interface WeightedElement extends CoroutineContext.Element {
    Key KEY = Key.Instance;

    @Override
    default CoroutineContext.Key getKey() {
        return KEY;
    }

    float getWeight();

    abstract class ElementDelegates {
        public static Object foldIn(WeightedElement $this, Object object, Function2 operation) {
            return CoroutineContext.Element.DefaultImpls.fold($this, object, operation);
        }

        public static CoroutineContext.Element get(WeightedElement $this, CoroutineContext.Key key) {
            return CoroutineContext.Element.DefaultImpls.get($this, key);
        }

        public static CoroutineContext minusKey(WeightedElement $this, CoroutineContext.Key key) {
            return CoroutineContext.Element.DefaultImpls.minusKey($this, key);
        }

        public static CoroutineContext plus(WeightedElement $this, CoroutineContext context) {
            return CoroutineContext.Element.DefaultImpls.plus($this, context);
        }
    }

    final class Key implements CoroutineContext.Key {
        /**
         * The private constructor leaves Instance as the only key, so KEY lookups find elements
         * that keep the default getKey.
         */
        static final Key Instance = new Key();

        private Key() {}
    }
}
