package com.intellij.ide.async;

/**
 * The licensing status answered for a license-server response: a message and an optional description.
 */
public class LicenseStatus {
    private final String message;
    private final String description;

    /**
     * Only message and description are kept; key is not stored.
     */
    public LicenseStatus(long key, String message, String description) {
        this.message = message;
        this.description = description;
    }
}
