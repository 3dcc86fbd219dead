package com.intellij.ide.session;

/**
 * The key file of a cached entry could not be written.
 */
public class AssetStoreException extends AssetWriteException {
    public AssetStoreException(CachedFileEntry entry, Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
