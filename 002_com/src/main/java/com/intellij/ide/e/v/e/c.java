package com.intellij.ide.e.v.e;

/**
 * The command element of a composite model.
 */
public interface c extends com.intellij.ide.remote.proxy.tO {
}
