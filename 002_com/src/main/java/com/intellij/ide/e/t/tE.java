package com.intellij.ide.e.t;

/**
 * The payload of a signed license record.
 */
public final class tE {
    private final Object value;

    /**
     * Keeps any value, null included; the key is not stored.
     */
    public tE(long key, Object value) {
        this.value = value;
    }
}
