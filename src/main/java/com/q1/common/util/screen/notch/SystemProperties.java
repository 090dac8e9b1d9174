/*
 * Reads Android system properties through reflection on the static
 * android.os.SystemProperties.get(String). The method is looked up once, when the lazily created
 * singleton is built, and kept in a static field. Callers take the instance from getInstance and
 * call get, which turns a missing class or method, a failed call or a null result into an empty
 * string instead of null or an exception.
 */
package com.q1.common.util.screen.notch;

import java.lang.reflect.Method;

/**
 * system属性操作
 *
 */
public class SystemProperties {

    private static SystemProperties sSystemProperties;
    private static Method getStringProperty;


    /**
     * SystemProperties构造
     */
    private SystemProperties() {
        // Resolution happens only here; if the class or method cannot be found the field stays
        // null and every later get returns "".
        getStringProperty = getMethod(getClass("android.os.SystemProperties"));
    }

    /**
     * @param className 类名
     * @return Class
     */
    private Class getClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Falls back to the system class loader when Class.forName fails; a null return means
            // neither loader found the class.
            try {
                return ClassLoader.getSystemClassLoader().loadClass(className);
            } catch (ClassNotFoundException e1) {
            }
        }
        return null;
    }

    /**
     * 单例
     *
     * @return SystemProperties单例对象
     */
    public static SystemProperties getInstance() {
        if (sSystemProperties == null) {
            synchronized (SystemProperties.class) {
                if (sSystemProperties == null) {
                    sSystemProperties = new SystemProperties();
                }
            }
        }
        return sSystemProperties;
    }

    /**
     * @param clazz Class
     * @return Method
     */
    private Method getMethod(Class clazz) {
        Method method = null;
        if (clazz != null) {
            try {
                method = clazz.getMethod("get", new Class[]{String.class});
            } catch (Exception e) {
            }
        }
        return method;
    }

    /**
     * 获取系统属性
     *
     * @param key 属性名
     * @return String 系统属性值
     */
    public final String get(String key) {
        if (key == null) {
            return "";
        }
        try {
            Method method = getStringProperty;
            String value;
            if (method != null) {
                // The receiver is null because the looked-up method is static; the result is
                // trimmed, so a stored value of " 1 " comes back as "1".
                value = (String) method.invoke(null, new Object[]{key});
            } else {
                value = null;
            }
            if (value != null) {
                return value.trim();
            }
        } catch (Exception e) {
        }
        return "";
    }
}
