package com.ice.simplelib.utils;

import java.lang.reflect.Method;

/**
 * Reaches classes by name, for tools that are not always on the class path. Nothing here throws.
 */
public class ReflectionHelper {

    /**
     * null when no class has that name.
     */
    @SuppressWarnings("rawtypes")
    public static Class getClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Calls the public method of clazz with that name and as many parameters as args. null
     * target for a static method; returns null when clazz or the method is missing or the call
     * fails.
     */
    @SuppressWarnings("rawtypes")
    public static Object invokeMethod(Object target, Class clazz, String name, Object... args) {
        if (clazz != null) {
            for (Method method : clazz.getMethods()) {
                if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                    try {
                        return method.invoke(target, args);
                    } catch (Exception e) {
                        L.e("invoke " + name + " failed: " + e);
                    }
                }
            }
        }
        return null;
    }
}
