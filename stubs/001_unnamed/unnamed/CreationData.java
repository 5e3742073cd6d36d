// Stands in for androidx.lifecycle's CreationExtras: the keyed values a view model factory gets.
package unnamed;

import java.util.LinkedHashMap;

public abstract class CreationData {
    public final LinkedHashMap<Object, Object> map = new LinkedHashMap<>();
}
