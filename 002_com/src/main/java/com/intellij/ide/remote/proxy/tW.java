package com.intellij.ide.remote.proxy;

/**
 * The session element of a composite model.
 */
public interface tW extends tO {
}
