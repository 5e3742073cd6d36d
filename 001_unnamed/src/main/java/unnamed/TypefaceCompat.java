/*
 * Creates a Typeface from a single font family by calling Typeface.createFromFamiliesWithDefault
 * through reflection. getCreateMethod finds that method using parameter types built from the
 * family class. createTypeface then calls it with a one-element family array, "sans-serif" as the
 * fallback name and -1 for both int arguments.
 */
package unnamed;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class TypefaceCompat extends TypefaceCompatBase {
    @Override
    public final Typeface createTypeface(Object family) {
        try {
            Object[] params = new Object[4];
            params[0] = Array.newInstance(this.familyClass, 1);
            params[1] = "sans-serif";
            // The same boxed -1 is passed for both int parameters.
            Integer defaultValue = -1;
            params[2] = defaultValue;
            params[3] = defaultValue;
            Array.set(params[0], 0, family);
            // The method is static, so the receiver passed to invoke is null.
            return (Typeface)this.createMethod.invoke(null, params);
        }
        catch(IllegalAccessException e) {
            Assertions.reportError(((Throwable)e));
            return null;
        }
        catch(InvocationTargetException e) {
            Assertions.reportError(((Throwable)e));
            return null;
        }
    }

    @Override
    public final Method getCreateMethod(Class familyType) throws NoSuchMethodException {
        Class[] paramTypes = new Class[4];
        // Making a length-1 array of the family type and taking its class gives the array type;
        // for example, FontFamily gives FontFamily[].
        paramTypes[0] = Array.newInstance(familyType, 1).getClass();
        paramTypes[1] = String.class;
        paramTypes[3] = (paramTypes[2] = Integer.TYPE);
        Method method = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault", paramTypes);
        // The method is not public, so access must be enabled before invoke can call it.
        method.setAccessible(true);
        return method;
    }
}
