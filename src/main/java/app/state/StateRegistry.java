/*
 * Contract for keyed savable state: check whether a value can be saved, take restored values,
 * collect everything, and register removable providers.
 */
package app.state;

import java.util.Map;

import kotlin.jvm.functions.Function0;

public interface StateRegistry {

     boolean canSave(Object value);

     Object consumeValue(String key);


    Map consumeAll();

    StateRegistry.Registration register(String key, Function0 value);

    interface Registration {
        void unregister();
    }

}
