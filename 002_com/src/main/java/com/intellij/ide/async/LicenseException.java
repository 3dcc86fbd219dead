package com.intellij.ide.async;

/**
 * A license that could not be read or verified.
 */
public class LicenseException extends Exception {
    /**
     * Checked, so callers must catch or declare it; only a message, no cause.
     */
    public LicenseException(String message) {
        super(message);
    }
}
