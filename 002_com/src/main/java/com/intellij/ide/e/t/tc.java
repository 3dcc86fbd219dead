package com.intellij.ide.e.t;

import java.util.Date;

/**
 * A signed license record: its name, payload, key and dates, and the checks made on it.
 */
public interface tc {
    String T(long seed);

    tE t_3(long seed);

    String t_4(long seed);

    Date t_5(long seed);

    boolean O(long keyHigh, byte keyLow);

    boolean t(long seed, boolean flag);

    Date v_4(long seed);

    String v(long seed);

    boolean e(long seed);

    boolean g(long keyHigh, byte keyLow);

    /**
     * Overloads differ only by parameter types. T(long) returns a String and T(long, byte) a
     * boolean, so the argument types choose which one runs.
     */
    boolean T(long keyHigh, byte keyLow);

    boolean v_3(long seed);

    boolean t(long keyHigh, byte keyLow);

    boolean n(long seed);

    int t(long seed);

    Date e_4(long seed);
}
