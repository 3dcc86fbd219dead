package com.jetbrains.beanreflect.config;

/**
 * One item of an XML descriptor: its name, two further attributes and its value.
 */
public final class ConfigItem {
    private final String name;
    private final String firstAttribute;
    private final String secondAttribute;
    private final String value;

    public ConfigItem(String name, String firstAttribute, String secondAttribute, String value) {
        this.name = name;
        this.firstAttribute = firstAttribute;
        this.secondAttribute = secondAttribute;
        this.value = value;
    }
}
