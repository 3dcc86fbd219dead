package com.intellij.ide.remote.proxy;

/**
 * A kind of model element.
 */
public interface tq extends tO {
}
