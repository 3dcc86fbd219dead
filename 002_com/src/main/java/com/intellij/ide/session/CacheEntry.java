package com.intellij.ide.session;

import com.intellij.ide.license.info.LicenseEntry;
import com.intellij.ide.license.info.LicenseInfo;

/**
 * The session bridge of one license entry of a project check.
 */
public class CacheEntry extends SessionBridge {
    private final LicenseEntry entry;

    CacheEntry(FeatureFlags owner, long key, LicenseEntry entry, LicenseInfo info) {
        super(owner, info, key);
        this.entry = entry;
    }
}
