package com.rae.swift;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Turns an interface of getters and setters into SharedPreferences access: getX() reads the
 * string key "x", setX(v) writes it (null removes it). Each interface has its own preferences
 * file, named after it.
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
                if (name.startsWith("set") && args != null && args.length == 1) {
                    preferences.edit().putString(key(name.substring(3)), (String) args[0]).apply();
                    return null;
                }
                if (name.startsWith("get")) {
                    return preferences.getString(key(name.substring(3)), null);
                }
                throw new UnsupportedOperationException(name);
            }
        });
    }

    private static String key(String property) {
        return Character.toLowerCase(property.charAt(0)) + property.substring(1);
    }
}
