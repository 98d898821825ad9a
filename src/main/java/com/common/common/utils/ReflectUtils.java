/*
 * Reads and replaces static fields of a class found by name, including hidden framework fields.
 */
package com.common.common.utils;

import java.lang.reflect.Field;

public class ReflectUtils {

    private final Class<?> type;
    private final Object value;

    private ReflectUtils(Class<?> type, Object value) {
        this.type = type;
        this.value = value;
    }

    public static ReflectUtils reflect(String className) throws ClassNotFoundException {
        return new ReflectUtils(Class.forName(className), null);
    }

    private Field accessible(String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The static field's value, wrapped for get(). */
    public ReflectUtils field(String name) throws ReflectiveOperationException {
        return new ReflectUtils(type, accessible(name).get(null));
    }

    /** Replaces the static field's value. */
    public ReflectUtils field(String name, Object newValue) throws ReflectiveOperationException {
        accessible(name).set(null, newValue);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) value;
    }
}
