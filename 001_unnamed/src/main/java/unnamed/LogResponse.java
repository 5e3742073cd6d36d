/*
 * Holds a wait interval parsed from a JSON response; parse scans the top-level object for
 * nextRequestWaitMillis, skipping other fields, and equality and hashing depend on that value
 * alone.
 */
package unnamed;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.BufferedReader;
import java.io.IOException;

public final class LogResponse {
  public final long nextRequestWaitMillis;

  public static LogResponse parse(BufferedReader reader) throws IOException {
    JsonReader json = new JsonReader(reader);
    try {
      json.beginObject();
      while (json.hasNext()) {
        if (json.nextName().equals("nextRequestWaitMillis")) {
          // Accepts the value as a JSON number or a numeric string, where a non-numeric string
          // throws NumberFormatException; the first matching field wins.
          if (json.peek() == JsonToken.STRING) {
            return new LogResponse(Long.parseLong(json.nextString()));
          }
          return new LogResponse(json.nextLong());
        }
        json.skipValue();
      }
      throw new IOException("Response is missing nextRequestWaitMillis field.");
    } finally {
      // Runs on every exit, including the missing-field IOException, closing the JsonReader and
      // the wrapped reader with it.
      json.close();
    }
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof LogResponse) {
      if (nextRequestWaitMillis == ((LogResponse) obj).nextRequestWaitMillis) return true;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    long j = nextRequestWaitMillis;
    // Folds the long's two halves into an int, then XORs 1000003, so a wait of 0 hashes to
    // 1000003.
    return ((int) (j ^ (j >>> 32))) ^ 1000003;
  }

  @Override
  public final String toString() {
    return "LogResponse{nextRequestWaitMillis=" + nextRequestWaitMillis + "}";
  }

  public LogResponse(long nextRequestWaitMillis) {
    this.nextRequestWaitMillis = nextRequestWaitMillis;
  }
}
