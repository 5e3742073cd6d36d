/*
 * Caches a reflected Method with its initialized flag, and records whether the device runs API
 * level 27 or later.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.Method;

public abstract class Api27Helper {

  public static boolean initialized;

  public static Method method;

  public static final boolean isApi27OrLater = Build.VERSION.SDK_INT >= 27;
}
