package app.state;

import java.util.Map;

import n2.a_2;

/**
 * SaveableStore implements this, and SaveableFactory.create returns it.
 */
public interface StateRegistry {

     boolean canSave(Object value);

     Object consumeValue(String key);


    Map consumeAll();

    StateRegistry.Registration register(String key, a_2 value);

    interface Registration {
        void unregister();
    }

}
