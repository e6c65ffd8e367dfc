package com.rae.swift;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Turns an interface of getters and setters into SharedPreferences access: getX()/isX() read
 * the key "x", setX(v) writes it. Values are strings, or booleans for isX. Each interface has
 * its own preferences file, named after it.
 */
public class RaeSharedPreferences {

    private final Context mContext;

    public RaeSharedPreferences(Context context) {
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> clazz) {
        final SharedPreferences preferences = mContext.getSharedPreferences(clazz.getName(), Context.MODE_PRIVATE);
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                String name = method.getName();
                if (method.getDeclaringClass() == Object.class) {
                    if (name.equals("equals")) {
                        return proxy == args[0];
                    } else if (name.equals("hashCode")) {
                        return System.identityHashCode(proxy);
                    }
                    return clazz.getName() + preferences.getAll();
                }
                if (name.startsWith("set") && args != null && args.length == 1) {
                    put(preferences.edit(), key(name.substring(3)), args[0]).apply();
                    return null;
                }
                if (name.startsWith("get")) {
                    return get(preferences, key(name.substring(3)), method.getReturnType());
                }
                if (name.startsWith("is")) {
                    return get(preferences, key(name.substring(2)), method.getReturnType());
                }
                throw new UnsupportedOperationException(name);
            }
        });
    }

    private static String key(String property) {
        return Character.toLowerCase(property.charAt(0)) + property.substring(1);
    }

    private static Object get(SharedPreferences preferences, String key, Class<?> type) {
        if (type == boolean.class || type == Boolean.class) {
            return preferences.getBoolean(key, false);
        }
        return preferences.getString(key, null);
    }

    private static SharedPreferences.Editor put(SharedPreferences.Editor editor, String key, Object value) {
        if (value == null) {
            return editor.remove(key);
        } else if (value instanceof Boolean) {
            return editor.putBoolean(key, (Boolean) value);
        }
        return editor.putString(key, value.toString());
    }
}
