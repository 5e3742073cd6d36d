/*
 * Exposes one shared instance, built in the static initializer when the class is first loaded.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class SingletonHolder {
    public static final SingletonHolder INSTANCE;

    static {
        SingletonHolder holder = new SingletonHolder();
        Map map = Collections.EMPTY_MAP;
        INSTANCE = holder;
    }

}
