/*
 * Access-ordered map that drops its least recently used entry whenever a put takes it past 32
 * entries.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruMap extends LinkedHashMap {
   public LruMap() {
      super(64, 0.75F, true);
   }

   @Override
   public final boolean removeEldestEntry(Map.Entry eldest) {
      return this.size() > 32;
   }
}
