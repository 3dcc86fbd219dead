package com.intellij.ide.session;

import com.intellij.account.model.Descriptor;

/**
 * Where a license asset is kept: it can be written, read back, checked for and deleted.
 */
public interface LicenseStatus {
    boolean exists(long id);

    boolean delete(long id);

    void writeTo(long id, Descriptor descriptor, byte salt) throws AssetWriteException;

    Descriptor readAsset(long id);

    ApplicationInfoRecord readRecord(long id);
}
