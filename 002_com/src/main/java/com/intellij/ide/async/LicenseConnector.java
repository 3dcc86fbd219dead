package com.intellij.ide.async;

/**
 * Connects a licensing entry to where its licenses come from.
 */
public interface LicenseConnector {
}
