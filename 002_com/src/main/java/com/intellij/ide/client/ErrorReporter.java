package com.intellij.ide.client;

import com.intellij.ide.async.LicenseConnector;
import com.intellij.ide.license.info.EntryKey;

/**
 * The license connector of one entry, known by its key.
 */
public class ErrorReporter implements LicenseConnector {
    private final EntryKey entryKey;

    /**
     * Only the entry key is kept; key and keyLow are dropped.
     */
    public ErrorReporter(long key, EntryKey entryKey, byte keyLow) {
        this.entryKey = entryKey;
    }
}
