package com.intellij.ide.e.v.e;

/**
 * A composite session model that takes segment updates.
 */
public interface th {
    /**
     * Takes one segment's id together with a one-byte update.
     */
    void N(long segmentId, byte update);
}
