package com.intellij.ide.e.t;

/**
 * Verifies a signed license record against its signature.
 */
public final class tz {
    private final t record;
    private final byte[] signature;

    /**
     * The signature array is held by reference, not copied; the key is dropped.
     */
    public tz(t record, byte[] signature, long key) {
        this.record = record;
        this.signature = signature;
    }
}
