package com.intellij.ide.e.v.e;

/**
 * A kind of model element.
 */
public interface m extends com.intellij.ide.remote.proxy.tO {
}
