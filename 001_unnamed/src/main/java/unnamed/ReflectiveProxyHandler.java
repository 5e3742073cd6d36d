/*
 * A proxy handler that routes interface calls to one named method on a target object through
 * commons-lang MethodUtils. An empty allow-list lets every call through. Otherwise, a call whose
 * method name is not listed does nothing and returns null.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.commons.lang3.reflect.MethodUtils;

public final class ReflectiveProxyHandler implements InvocationHandler {
    public final HashSet allowedMethods;
    final public String methodName;
    public final Object target;

    public ReflectiveProxyHandler(Object target, String name, String[] methods) {
        super();
        this.target = target;
        this.methodName = name;
        this.allowedMethods = new HashSet(Arrays.asList(methods));
    }

    @Override  // java.lang.reflect.InvocationHandler
    public final Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if(!this.allowedMethods.isEmpty() && !this.allowedMethods.contains(method.getName())) {
            return null;
        }

        Object target = this.target;
        Class targetClass = target.getClass();
        Class[] parameterTypes = method.getParameterTypes();
        String name = this.methodName;
        // When the target has an accessible method named methodName with the called method's
        // parameter types, the call's arguments are passed along. Otherwise methodName is invoked
        // with no arguments, and the call's arguments are dropped.
        Method accessible = MethodUtils.getAccessibleMethod(targetClass, name, parameterTypes);
        if(accessible != null) {
            return MethodUtils.invokeMethod(target, name, args);
        }

        return MethodUtils.invokeMethod(target, name);
    }
}
