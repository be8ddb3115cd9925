/*
 * Detects the device's system build by probing for markers. isEmui and isMiui load build.prop from
 * Environment.getRootDirectory() through BuildProp and look for specific keys. isFlyme checks
 * whether android.os.Build has a public hasSmartBar method. isYunos reads two system properties by
 * reflection on android.os.SystemProperties. Each check catches its exceptions and reports false,
 * and each call re-reads its source without caching.
 */
package com.fenriza.commoncore.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class RomUtils {
    private static final String emuiKey = "ro.build.version.emui";
    private static final String miuiVersionCodeKey = "ro.miui.ui.version.code";
    private static final String miuiVersionNameKey = "ro.miui.ui.version.name";
    private static final String miuiStorageKey = "ro.miui.internal.storage";

    // 检测是否为EMUI
    public static boolean isEmui() {
        boolean result = false;
        try {
            BuildProp prop = BuildProp.load();
            // Only presence matters. A key with any value, even an empty one, counts, because the
            // default null comes back only when the key is absent.
            if (prop.getPropertyOrDefault(emuiKey, null) != null) {
                result = true;
            }
        } catch (IOException e) {

        }
        return result;
    }

    // 判断是否为flyme
    public static boolean isFlyme() {
        boolean result = false;
        try {
            // getMethod throws NoSuchMethodException instead of returning null when the method is
            // absent, so the catch block is what yields false.
            Method method = Build.class.getMethod("hasSmartBar");
            if (method != null) {
                result = true;
            }
        } catch (final Exception e) {
            result = false;
        }
        return result;
    }

    // 检测是否为miui
    public static boolean isMiui() {
        boolean result = false;
        try {
            BuildProp prop = BuildProp.load();
            // Any one of the three keys is enough.
            if (prop.getPropertyOrDefault(miuiVersionCodeKey, null) != null ||
                    prop.getPropertyOrDefault(miuiVersionNameKey, null) != null ||
                    prop.getPropertyOrDefault(miuiStorageKey, null) != null) {
                result = true;
            }
        } catch (IOException e) {

        }
        return result;
    }

    // 检测是否为YunOS
    @SuppressLint("DefaultLocale")
    public static boolean isYunos() {
        boolean result = false;
        String vmName = null;
        String version = null;
        try {
            // If the reflective lookup or either call fails, both values stay null and the result
            // is false.
            Class clz = Class.forName("android.os.SystemProperties");
            Method m = clz.getMethod("get", new Class[]{String.class});
            version = (String) m.invoke(null, new Object[]{"ro.yunos.version"});
            vmName = (String) m.invoke(null, new Object[]{"java.vm.name"});
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Either condition is enough: a vm name containing "lemur" in any case, or a version value
        // that is not blank.
        if ((vmName != null && vmName.toLowerCase().contains("lemur")) ||
                (version != null && version.trim().length() > 0)) {
            result = true;
        }

        return result;
    }

    // 帮助类
    public static class BuildProp {
        /**
         * Holds the parsed build.prop. It is filled once in the constructor and never reloaded.
         */
        private final Properties props;

        // ------------------------- Constructors -----------------------

        private BuildProp() throws IOException {
            this.props = new Properties();
            // try-with-resources closes the stream even if load throws. An IOException, such as an
            // unreadable file, propagates to the callers of load().
            try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                this.props.load(in);
            }
        }

        // ------------------------- Public Methods -----------------------

        public static BuildProp load() throws IOException {
            // Each call reads the file anew. No instance is cached.
            return new BuildProp();
        }

        public boolean hasKey(final Object key) {
            return this.props.containsKey(key);
        }

        public boolean hasValue(final Object value) {
            return this.props.containsValue(value);
        }

        /**
         * keySet, values and entrySet return views backed by the internal Properties, so changes
         * made through getKeys, getValues or getEntries alter this instance.
         */
        public Set<Object> getKeys() {
            return this.props.keySet();
        }

        public Enumeration<Object> enumerateKeys() {
            return this.props.keys();
        }

        public int getSize() {
            return this.props.size();
        }

        public Collection<Object> getValues() {
            return this.props.values();
        }

        public Set<Map.Entry<Object, Object>> getEntries() {
            return this.props.entrySet();
        }

        public boolean isEmpty() {
            return this.props.isEmpty();
        }

        /**
         * Returns null when the name is absent, since no defaults table was given to the
         * Properties.
         */
        public String getProperty(final String name) {
            return this.props.getProperty(name);
        }

        public String getPropertyOrDefault(final String name, final String defaultValue) {
            return this.props.getProperty(name, defaultValue);
        }
    }

}
