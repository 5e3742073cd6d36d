/*
 * A PrivilegedExceptionAction that searches sun.misc.Unsafe's declared fields for one holding an
 * Unsafe instance and returns the first it finds. If none holds one, it throws NoSuchFieldError.
 */
package unnamed;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

public final class UnsafeLocator implements PrivilegedExceptionAction {
    @Override
    public Object run() throws IllegalAccessException {
        Unsafe current = UnsafeAtomics.unsafe;
        for(Field field : Unsafe.class.getDeclaredFields()) {
            // The fields are private, so each one is made accessible. get(null) then reads it as a
            // static field.
            field.setAccessible(true);
            Object value = field.get(null);
            if(Unsafe.class.isInstance(value)) {
                return Unsafe.class.cast(value);
            }
        }

        throw new NoSuchFieldError("the Unsafe");
    }
}
