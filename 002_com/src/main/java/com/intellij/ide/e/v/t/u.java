package com.intellij.ide.e.v.t;

/**
 * Guard holder of the options page: its checks take the working path when the table is present.
 */
final class u {
    private static final String[] CURRENT = new String[0];

    private u() {
    }

    /**
     * Always the same empty array, never null.
     */
    static String[] t() {
        return CURRENT;
    }
}
