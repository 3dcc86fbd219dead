package com.jetbrains.beanreflect;

/**
 * Guard holder of the bean reflector: its checks take the working path when the table is present.
 */
final class StringTable {
    private static final String[] CURRENT = new String[0];

    private StringTable() {
    }

    static String[] current() {
        return CURRENT;
    }
}
