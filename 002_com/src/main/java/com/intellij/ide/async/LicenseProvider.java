package com.intellij.ide.async;

/**
 * A source that provides a new license to apply.
 */
public interface LicenseProvider {
}
