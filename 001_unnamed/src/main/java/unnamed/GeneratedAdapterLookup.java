/*
 * Decides how a lifecycle observer class is to be called and caches the answer per class.
 * resolveCallType first looks for a generated adapter class named after the observer. Failing
 * that, it asks LifecycleMethodCache whether the class declares annotated callback methods.
 * Failing that too, it merges the adapter constructors already resolved for the class's
 * lifecycle-aware superclass and interfaces. Result 2 means constructors are stored in
 * constructorCache for instantiate to call with the observer. Result 1 covers classes with
 * annotated methods, with no canonical name, without lifecycle-aware supertypes, or with a
 * lifecycle-aware supertype of type 1.
 */
package unnamed;

import androidx.lifecycle.GeneratedAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class GeneratedAdapterLookup {
    /**
     * Maps a class to its list of one-argument adapter constructors; it is filled exactly for the
     * classes that resolve to 2.
     */
    public static final HashMap constructorCache = new HashMap<>();
    /**
     * Maps a class to its resolved call type, so each class is examined only once.
     */
    public static final HashMap typeCache = new HashMap<>();

    /**
     * Each reflection failure is rethrown as an unchecked exception that wraps the original.
     */
    public static GeneratedAdapter instantiate(Constructor c, LifecycleListener observer) {
        try {
            return (GeneratedAdapter) c.newInstance(new Object[]{observer});
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e2) {
            throw new RuntimeException(e2);
        } catch (InvocationTargetException e3) {
            throw new RuntimeException(e3);
        }
    }

    public static final String toAdapterName(String canonicalName) {
        StringBuilder stringBuilder = new StringBuilder();
        int argument = 0;
        // Example: "Outer.Inner" is rebuilt as "Outer_Inner" and then joined with the
        // "_LifecycleAdapter" suffix; a name without dots skips the loop.
        int index = canonicalName.indexOf(".", argument);
        if (index >= 0) {
            // every "." becomes "_"
            StringBuilder replaced = new StringBuilder(canonicalName.length());
            do {
                replaced.append(canonicalName, argument, index).append("_");
                argument = index + 1;
                if (index >= canonicalName.length()) {
                    break;
                }
                index = canonicalName.indexOf(".", argument);
            } while (index > 0);
            canonicalName = replaced.append(canonicalName, argument, canonicalName.length()).toString();
        }
        return MathUtils.concat(stringBuilder, canonicalName, "_LifecycleAdapter");
    }

    public static int resolveCallType(Class klass) {
        Integer b = (Integer) typeCache.get(klass);
        if (b != null) {
            return b;
        }
        // The default of 1 also covers classes with no canonical name, such as anonymous or local
        // classes, which skip all lookups below.
        int aType = 1;
        if (klass.getCanonicalName() != null) {
            List list = null;
            Object tmpCast;
            try {
                Package packageName = klass.getPackage();
                String name = klass.getCanonicalName();
                String className = packageName != null ? packageName.getName() : "";
                // The package prefix and its dot are cut off so that only nested-class dots get
                // replaced. For example, package "a.b" with "a.b.Outer.Inner" leaves
                // "Outer.Inner", and the package is put back in front of the adapter name
                // afterwards.
                if (!className.isEmpty()) {
                    name = name.substring(className.length() + 1);
                }
                name = toAdapterName(name);
                if (!className.isEmpty()) {
                    name = className + "." + name;
                }

                // The adapter must declare a constructor that takes exactly the observer class. A
                // missing adapter class falls through to the reflection check, but a missing
                // constructor goes to Assertions.fail, and if that returns, 0 comes back without
                // being cached.
                Constructor constructor = Class.forName(name).getDeclaredConstructor(new Class[]{klass});
                // This makes non-public adapter constructors callable from instantiate.
                if (!constructor.isAccessible()) {
                    constructor.setAccessible(true);
                }
                tmpCast = constructor;
            } catch (ClassNotFoundException e) {
                tmpCast = null;
            } catch (NoSuchMethodException e2) {
                Assertions.fail(e2);
                return 0;
            }
            if (tmpCast != null) {
                constructorCache.put(klass, Collections.singletonList(tmpCast));
                aType = 2;
            } else {
                LifecycleMethodCache a = LifecycleMethodCache.INSTANCE;
                // LifecycleMethodCache remembers per class whether annotated methods exist;
                // buildInfo records them as soon as the first one is found.
                Boolean bool = (Boolean) a.hasLifecycleMethods.get(klass);
                boolean flag1;
                if (bool != null) {
                    flag1 = bool.booleanValue();
                } else {
                    Method[] methods;
                    try {
                        methods = klass.getDeclaredMethods();
                    } catch (NoClassDefFoundError e3) {
                        throw new IllegalArgumentException("The observer class has some methods that use newer APIs which are not available in the current OS version. Lifecycles cannot access even other methods so you should make sure that your observer classes only access framework classes that are available in your min API level OR use lifecycle:compiler annotation processor.", e3);
                    }
                    int length = methods.length;
                    int i = 0;
                    while (true) {
                        if (i >= length) {
                            a.hasLifecycleMethods.put(klass, Boolean.FALSE);
                            flag1 = false;
                            break;
                        } else if (((OnLifecycleCallback) methods[i].getAnnotation(OnLifecycleCallback.class)) != null) {
                            a.buildInfo(klass, methods);
                            flag1 = true;
                            break;
                        } else {
                            i++;
                        }
                    }
                }
                if (!flag1) {
                    Class superclass = klass.getSuperclass();
                    // Superclasses that are not LifecycleListener subtypes are ignored.
                    if (superclass != null && LifecycleListener.class.isAssignableFrom(superclass)) {
                        // If any lifecycle-aware supertype resolves to 1, the whole class becomes
                        // 1 and no constructor list is stored for it.
                        if (resolveCallType(superclass) == 1) {
                            typeCache.put(klass, aType);
                            return aType;
                        }
                        // This read relies on the recursive call above having stored the
                        // superclass's list, which it does every time it returns 2.
                        list = new ArrayList((Collection) constructorCache.get(superclass));
                    }
                    Class[] interfaces = klass.getInterfaces();
                    for (Class cls : interfaces) {
                        if (cls != null && LifecycleListener.class.isAssignableFrom(cls)) {
                            if (resolveCallType(cls) == 1) {
                                typeCache.put(klass, aType);
                                return aType;
                            }
                            if (list == null) {
                                list = new ArrayList();
                            }
                            list.addAll((Collection) constructorCache.get(cls));
                        }
                    }
                    // A class with no lifecycle-aware supertypes keeps type 1 and gets no cache
                    // entry of constructors.
                    if (list != null) {
                        constructorCache.put(klass, list);
                        aType = 2;
                    }
                }
            }
        }
        typeCache.put(klass, aType);
        return aType;
    }
}
