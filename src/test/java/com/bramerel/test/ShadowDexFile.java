/*
 * Supplies DexFile.getClassNameList under Robolectric by listing class names found under the
 * routes package on the test class path. getClassNameList visits every location of that package,
 * reading directory listings and jar entry lists. add() keeps only .class paths inside the package
 * and turns them into dotted names. The LinkedHashSet drops names found in more than one location
 * and keeps the order in which they were first seen.
 */
package com.bramerel.test;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import dalvik.system.DexFile;

/**
 * Robolectric runs no dex: this shadow stands in for the device's dex file, so that ARouter's own
 * scan of the app's classes finds the route tables that arouter-compiler generated (and
 * arouter-api's own) on the class path.
 */
@Implements(DexFile.class)
public class ShadowDexFile {

    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    @Implementation
    protected static String[] getClassNameList(Object cookie) throws Exception {
        Set<String> names = new LinkedHashSet<>();
        // getResources yields every class path root holding the package, whether an output
        // directory or a jar.
        Enumeration<URL> urls = ShadowDexFile.class.getClassLoader().getResources(ROUTES);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                File[] files = new File(url.toURI()).listFiles();
                // listFiles returns null when the directory can't be listed, and the empty array
                // then adds nothing.
                for (File file : files == null ? new File[0] : files) {
                    add(names, ROUTES + "/" + file.getName());
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    // A jar yields all its entries, not just the package's, and add() filters
                    // them.
                    add(names, e.nextElement().getName());
                }
            }
        }
        return names.toArray(new String[0]);
    }

    private static void add(Set<String> names, String path) {
        // A path such as com/alibaba/android/arouter/routes/Name.class becomes
        // com.alibaba.android.arouter.routes.Name. Paths containing $$Lambda are left out.
        if (path.startsWith(ROUTES + "/") && path.endsWith(".class") && !path.contains("$$Lambda")) {
            names.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
        }
    }
}
