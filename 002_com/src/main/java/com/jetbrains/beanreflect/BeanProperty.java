package com.jetbrains.beanreflect;

import java.lang.reflect.Method;

/**
 * A readable bean property: its name, type, getter and setter.
 */
final class BeanProperty {
    private final String name;
    private final Class<?> type;
    private final Method getter;
    private final Method setter;

    BeanProperty(String name, Class<?> type, Method getter, long key, Method setter) {
        this.name = name;
        this.type = type;
        this.getter = getter;
        this.setter = setter;
    }
}
