// Stand-in for the IDE licensing's LicenseEntry: one product or plugin that needs a license.
package com.intellij.ide.license.info;

public interface LicenseEntry {
}
