/*
 * An abstract ContextWrapper made without a base context, plus a static check on a context's
 * resources. checkResources calls getResources and, when the result is not WrappedResources, calls
 * it again and reads RequestFlags.none; it returns nothing.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

public abstract class ThemeCheckingContextWrapper extends ContextWrapper {
  public static final Object placeholder = null;

  public static void checkResources(Context context) {
    if (!(context.getResources() instanceof WrappedResources)) {
      context.getResources();
      int flag = RequestFlags.none;
    }
  }

  protected ThemeCheckingContextWrapper() {
    // With a null base, ContextWrapper methods that delegate to the base fail until a base context
    // is attached.
    super(null);
  }
}
