/*
 * commons-lang StrLookup backed by a map. A null map, a missing key or a null value gives null;
 * otherwise the result is the value's toString().
 */
package unnamed;

import java.util.Map;

import org.apache.commons.lang3.text.StrLookup;

public final class MapStrLookup extends StrLookup {
   public final Map map;

   public MapStrLookup(Map map) {
      this.map = map;
   }

   @Override
   public final String lookup(String key) {
      if(this.map == null) {
         return null;
      } else {
         Object value = this.map.get(key);
         return value == null?null:value.toString();
      }
   }
}
