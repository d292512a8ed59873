/*
 * Thin wrappers over Java reflection. getMethod finds only public methods, inherited ones
 * included, whose parameter types match argTypes exactly. Any exception the called method throws
 * arrives wrapped in InvocationTargetException.
 */
package com.obterex.sdk.utils;

import java.lang.reflect.InvocationTargetException;

/**
 * Calls public methods found by name and parameter types.
 */
public class ReflectionUtils {

    public static Object invokeStaticMethod(String className, String methodName, Class[] argTypes, Object... args)
            throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // invoke takes a null receiver for a static method.
        return Class.forName(className).getMethod(methodName, argTypes).invoke(null, args);
    }

    public static Object invokeInstanceMethod(Object target, String methodName, Class[] argTypes, Object... args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        return target.getClass().getMethod(methodName, argTypes).invoke(target, args);
    }
}
