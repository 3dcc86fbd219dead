package com.intellij.ide.session;

import com.intellij.account.model.Descriptor;

import java.util.Date;

/**
 * A license read from a key: its name, value, hash and validity dates.
 */
public class LicenseChecker implements Descriptor {
    private final String licenseName;
    private final String value;
    private final long hash;
    private final Date creationDate;
    private final Date expirationDate;

    public LicenseChecker(String licenseName, String value, long hash, Date creationDate, Date expirationDate) {
        this.licenseName = licenseName;
        this.value = value;
        this.hash = hash;
        this.creationDate = creationDate;
        this.expirationDate = expirationDate;
    }
}
