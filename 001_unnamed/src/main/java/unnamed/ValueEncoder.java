/*
 * Encodes an object or long value for a field descriptor. Each write returns an encoder, so calls
 * can be chained, and either write may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface ValueEncoder {
  ValueEncoder writeObject(FieldDescriptor field, Object value)
      throws IOException;

  ValueEncoder writeLong(FieldDescriptor field, long value) throws IOException;
}
