/*
 * Holds a project's license-check participant, name and integer value, each fixed at construction;
 * the class declares no methods of its own beyond implementing ApplicationInfoSource.
 */
package com.intellij.ide.session;

import com.intellij.ide.async.ApplicationInfoSource;
import com.intellij.ide.async.Participant;

/**
 * The information source of one project's license check.
 */
final class DefaultLicenseSession implements ApplicationInfoSource {
    private final Participant owner;
    private final String name;
    private final int value;

    DefaultLicenseSession(long key, Participant owner, String name, int value) {
        this.owner = owner;
        this.name = name;
        this.value = value;
    }
}
