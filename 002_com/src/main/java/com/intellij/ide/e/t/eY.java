package com.intellij.ide.e.t;

import java.util.Date;

/**
 * A query on a license payload: does the text hold for the given dates.
 */
public final class eY {
    private final String text;
    private final Date startDate;
    private final Date expiryDate;
    private final boolean flag;

    /**
     * Both dates are kept as given, not copied; the key and keyLow are dropped.
     */
    public eY(long key, byte keyLow, String text, Date startDate, Date expiryDate, boolean flag) {
        this.text = text;
        this.startDate = startDate;
        this.expiryDate = expiryDate;
        this.flag = flag;
    }
}
