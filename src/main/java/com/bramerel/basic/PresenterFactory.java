package com.bramerel.basic;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Builds a presenter from its contract interface, the way inject(Class) does for activities and
 * fragments: for {@code com.x.FooContract.Presenter} it loads {@code com.x.FooPresenterImpl} and
 * calls its (Context, view) constructor, where the view is the screen asking for it.
 */
public final class PresenterFactory {

    private static final String CONTRACT = "Contract";
    private static final String IMPL = "PresenterImpl";

    public static <P> P create(Class<P> presenterClass, Context context, Object view) {
        Class<?> contract = presenterClass.getEnclosingClass();
        String contractName = contract != null ? contract.getName() : presenterClass.getName();
        if (contractName.endsWith(CONTRACT)) {
            contractName = contractName.substring(0, contractName.length() - CONTRACT.length());
        }
        String implName = contractName + IMPL;
        try {
            Class<?> impl = Class.forName(implName, true, presenterClass.getClassLoader());
            for (Constructor<?> constructor : impl.getDeclaredConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                if (types.length == 2 && types[0].isAssignableFrom(Context.class) && types[1].isInstance(view)) {
                    constructor.setAccessible(true);
                    return presenterClass.cast(constructor.newInstance(context, view));
                }
            }
            throw new IllegalStateException(implName + " has no (Context, " + view.getClass().getName() + ") constructor");
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException("cannot create " + implName, cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + implName, e);
        }
    }
}
