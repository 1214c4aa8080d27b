package R;

import context.ExecutionContext;

import functions.BinaryFunction;

public interface WeightedElement extends ExecutionContext.Element {
    /**
     * Every implementation reports this same key, so lookups by KEY match any weighted element.
     */
    Key KEY = Key.Instance;

    @Override
    default ExecutionContext.Key getKey() {
        return KEY;
    }

    float getWeight();

    /**
     * Static forwards to the ExecutionContext defaults, so implementers can delegate these methods
     * instead of writing them.
     */
    abstract class ElementDelegates {
        public static Object foldIn(WeightedElement $this, Object object, BinaryFunction operation) {
            return ExecutionContext.Element.Defaults.fold($this, object, operation);
        }

        public static ExecutionContext.Element get(WeightedElement $this, ExecutionContext.Key key) {
            return ExecutionContext.Element.Defaults.get($this, key);
        }

        public static ExecutionContext minusKey(WeightedElement $this, ExecutionContext.Key key) {
            return ExecutionContext.Element.Defaults.minusKey($this, key);
        }

        public static ExecutionContext plus(WeightedElement $this, ExecutionContext context) {
            return ExecutionContext.Element.Defaults.plus($this, context);
        }
    }

    final class Key implements ExecutionContext.Key {
        static final Key Instance = new Key();

        /**
         * The private constructor keeps Instance as the only key.
         */
        private Key() {}
    }
}
