package com.intellij.ide.remote.proxy;

/**
 * A kind of model element.
 */
public interface t7 extends tO {
}
