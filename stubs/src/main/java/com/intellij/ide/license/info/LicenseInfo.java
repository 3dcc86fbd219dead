// Stand-in for the IDE licensing's LicenseInfo: what the license check of one entry reads (entry, product name, key file).
package com.intellij.ide.license.info;

import com.intellij.ide.async.ApplicationInfoSource;

import java.io.File;

public final class LicenseInfo implements ApplicationInfoSource {
  private final LicenseEntry entry;
  private final String productName;
  private final File file;

  public LicenseInfo(long key, byte keyLow, LicenseEntry entry, String productName, File file) {
    this.entry = entry;
    this.productName = productName;
    this.file = file;
  }
}
